/*
 * Declares the priere_tb table in priere.db, made of an autoincrement _id and three text columns.
 * The helper creates it when the file is first opened. A version bump drops the table and
 * recreates it, which loses stored rows.
 */
package sn.safina.safinagroupe.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PriereDatabase extends SQLiteOpenHelper {
    public static final String TABLE_PRIERE= "priere_tb";
    public static final String DB = "priere.db";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NOM = "priere_nom";
    public static final String COLUMN_DATE = "priere_date";
    public static final String COLUMN_LOGO = "priere_logo";


    /**
     * The prayer date is stored as text, so it is kept exactly as the string passed in.
     */
    private static final String DATABASE_CREATE =
            " create table " + TABLE_PRIERE + "( " + COLUMN_ID
                    + " integer primary key autoincrement, " + COLUMN_NOM
                    + " text, " + COLUMN_DATE+  " text, " + COLUMN_LOGO + " text "
                     + ");";

    private static final int DATABASE_VERSION = 1;



    public PriereDatabase(Context context) {
        super(context, DB, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("create tb streaminghd", "" + DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This runs only when the stored version is older than DATABASE_VERSION. The drop has to
        // precede onCreate, because a second create table on an existing table fails.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRIERE);
        onCreate(db);
    }
}
