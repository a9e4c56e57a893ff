/*
 * Opens programs.db through one shared SQLiteOpenHelper built on the application context. The
 * table is created on first open; on a version change it is dropped and recreated, which discards
 * its rows.
 */
package sn.telecom.excafstreaming.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of ChannelsDataSource: one table, programs.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "programs.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * IF NOT EXISTS leaves an existing table and its rows as they are.
     */
    private static final String DATABASE_SQL = "CREATE TABLE IF NOT EXISTS programs ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "program_titre TEXT, "
            + "program_description TEXT, "
            + "program_heure TEXT, "
            + "program_code TEXT, "
            + "program_img TEXT);";

    private static DbHelper mInstance = null;

    /**
     * The first call creates the instance; later calls return it and ignore the context they pass.
     */
    public static DbHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS programs");
        onCreate(db);
    }
}
