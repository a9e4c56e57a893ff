/*
 * Defines programs_tb in program.db with an auto-incrementing _id and nine text columns: title,
 * description, start hour, code, image, end hour, duration, presenter and channel.
 * SQLiteOpenHelper calls onCreate to run DATABASE_CREATE when the file is first opened. It calls
 * onUpgrade when DATABASE_VERSION rises, and onUpgrade drops the table and recreates it empty.
 */
package sn.telecom.excafstreaming.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ProgramDatabase extends SQLiteOpenHelper {

    public static final String TABLE_PROGRAMS = "programs_tb";
    /**
     * An integer primary key, so it aliases the rowid that insert returns, which ProgramData uses
     * to find the new row.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITRE = "program_titre";
    public static final String COLUMN_DESCRIPTION = "program_description";
    public static final String COLUMN_HEURE = "program_heure";
    public static final String COLUMN_CODE = "program_code";
    public static final String COLUMN_IMG = "program_img";
    public static final String COLUMN_HEUREFIN = "program_heurefin";
    public static final String COLUMN_DUREE = "program_duree";
    public static final String COLUMN_PRESENTATEUR = "program_presentateur";
    public static final String COLUMN_CHAINE = "program_chaine";

    /**
     * A separate file from the other helpers' databases, so this table lives in its own database.
     */
    public static final String DB = "program.db";

    /**
     * Only an increase above the version stored in program.db triggers onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE = " create table "
            + TABLE_PROGRAMS
            + "( "
            + COLUMN_ID
            + " integer primary key autoincrement, "
            + COLUMN_TITRE
            +" text, "
            +COLUMN_DESCRIPTION
            +" text, "
            +COLUMN_HEURE
            +" text,"
            +COLUMN_CODE
            +" text, "
            + COLUMN_IMG
            + " text, "
            + COLUMN_HEUREFIN
            +" text,"
            +COLUMN_DUREE
            +" text, "
            + COLUMN_PRESENTATEUR
            + " text, "
            + COLUMN_CHAINE
            + " text );";


    /**
     * Each instance opens program.db with the default cursor factory.
     */
    public ProgramDatabase(Context context) {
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
        // The table is dropped before onCreate rebuilds it, so every stored program is lost on
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROGRAMS);
        onCreate(db);
    }
}
