/*
 * Defines the eutou table in eutou.db: an auto-incrementing _id plus text columns for title,
 * description, hour, link and logo. SQLiteOpenHelper runs onCreate, which executes
 * DATABASE_CREATE, the first time the file is opened. It runs onUpgrade when DATABASE_VERSION
 * rises, and onUpgrade drops and rebuilds the table.
 */
package sn.telecom.excafstreaming.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class EutouDatabase extends SQLiteOpenHelper {

    public static final String TABLE_Eutou = "eutou";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITRE = "program_titre";
    public static final String COLUMN_DESCRIPTION = "program_description";
    public static final String COLUMN_HEURE = "program_heure";
    /**
     * EutouData uses these constants for both writes and reads, so a rename here applies to both.
     */
    public static final String COLUMN_Link = "program_link";
    public static final String COLUMN_LOGO = "program_logo";

    public static final String DB = "eutou.db";

    /**
     * Only a value above the version stored in eutou.db triggers onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE = " create table "
            + TABLE_Eutou
            + "( "
            + COLUMN_ID
            + " integer primary key autoincrement, "
            + COLUMN_TITRE
            +" text, "
            +COLUMN_DESCRIPTION
            +" text, "
            +COLUMN_HEURE
            +" text,"
            +COLUMN_Link
            +" text, "
            + COLUMN_LOGO
            + " text);";
    /**
     * Each instance opens eutou.db with the default cursor factory.
     */
    public EutouDatabase(Context context) {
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
        // The table is dropped before onCreate rebuilds it, so an upgrade loses every stored row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Eutou);
        onCreate(db);
    }
}
