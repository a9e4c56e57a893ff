/*
 * Defines the lundi table in lundi.db: an auto-incrementing _id plus text columns for title, start
 * hour, end hour, channel and logo. SQLiteOpenHelper calls onCreate to run DATABASE_CREATE when
 * the file is first opened. It calls onUpgrade when DATABASE_VERSION is raised, and onUpgrade
 * drops the table and creates it again empty.
 */
package sn.telecom.excafstreaming.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LundiDatabase extends SQLiteOpenHelper {
    public static final String TABLE_LUNDI = "lundi";

    /**
     * An integer primary key, so it equals the row id that insert returns.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITRE = "titre";
    public static final String COLUMN_HEUREDEBUT = "heuredebut";
    public static final String COLUMN_HEUREFIN = "heurefin";
    public static final String COLUMN_CHAINE = "chaine";
    public static final String COLUMN_LOGO = "logo";

    public static final String DB = "lundi.db";

    /**
     * Only an increase above the version stored in lundi.db makes onUpgrade run.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE = " create table "
            + TABLE_LUNDI
            + "( "
            + COLUMN_ID
            + " integer primary key autoincrement, "
            + COLUMN_TITRE
            +" text, "
            +COLUMN_HEUREDEBUT
            +" text, "
            +COLUMN_HEUREFIN
            +" text,"
            +COLUMN_CHAINE
            +" text, "
            + COLUMN_LOGO
            + " text);";
    /**
     * Each instance opens lundi.db with the default cursor factory.
     */
    public LundiDatabase(Context context) {
        super(context, DB, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        // Logs the creation statement at error level before executing it.
        Log.e("create tb streaminghd", DATABASE_CREATE);
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating means an upgrade discards all stored rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LUNDI);
        onCreate(db);
    }

}
