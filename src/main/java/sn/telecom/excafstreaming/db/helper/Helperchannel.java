/*
 * Creates and owns the chaines.db SQLite file, which holds a single chaines table, and hands it
 * out as one process-wide instance through getInstance. On the first open, SQLiteOpenHelper calls
 * onCreate, which runs the creation SQL. A higher DATABASE_VERSION makes it call onUpgrade, which
 * drops the table and rebuilds it empty.
 */
package sn.telecom.excafstreaming.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Helperchannel extends SQLiteOpenHelper {

    public static final String TABLE_CHAINES = "chaines";
    /**
     * ChainesDataSource uses these column names in both its inserts and its projection, so
     * renaming one changes the schema and the queries together.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_LABEL = "label";
    public static final String COLUMN_LINK = "link";
    public static final String COLUMN_LOGO = "logo";

    private static final String DATABASE_NAME = "chaines.db";

    /**
     * Raising this number triggers onUpgrade, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_CHAINES + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_LABEL + " TEXT NOT NULL, "
            + COLUMN_LOGO + " TEXT NOT NULL, "
            + COLUMN_LINK + " TEXT NOT NULL);";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static Helperchannel mInstance = null;

    public static Helperchannel getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new Helperchannel(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * constructeur.
     *
     * @param context context
     */
    private Helperchannel(Context context) {
        // A null factory means the default cursor factory is used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop and recreate, so existing rows are lost on any version increase.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAINES);
        onCreate(db);
    }
}
