/*
 * Defines the SQLite schema for the vendredi table in vendredi.db and lets SQLiteOpenHelper create
 * or rebuild it when the file is first opened or the version changes. VendrediData uses these
 * column constants for every insert and query.
 */
package sn.safina.safinagroupe.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class VendrediDatabase extends SQLiteOpenHelper {

    public static final String TABLE_VENDREDI= "vendredi";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITRE = "vendredi_titre";
    public static final String COLUMN_HEUREDEBUT = "vendredi_debut";
    public static final String COLUMN_HEUREFIN = "vendredi_fin";
    public static final String COLUMN_PRESENTATEUR = "vendredi_prez";
    public static final String COLUMN_LOGO = "vendredi_logo";
    public static final String COLUMN_DESCRIPTION = "vendredi_description";


    public static final String DB = "vendredi.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops the table
     * and all its rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Six text columns follow an autoincrementing _id key, and their names come from the same
     * constants VendrediData uses, so the schema and the queries stay in step.
     */
    private static final String DATABASE_CREATE ="" +
            " create table "+TABLE_VENDREDI+
            "( "+ COLUMN_ID + " integer primary key autoincrement, " + COLUMN_TITRE + " text,  "+
            COLUMN_HEUREDEBUT + " text, " + COLUMN_HEUREFIN + " text, "+  COLUMN_PRESENTATEUR + " text, " +
            COLUMN_LOGO + " text,"+ COLUMN_DESCRIPTION +" text);";


    public VendrediDatabase(Context context) {
        super(context, DB, null, DATABASE_VERSION);

    }

    /**
     * Runs only when the database file does not exist yet, during the first getWritableDatabase
     * call.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.e("create tb streaminghd",DATABASE_CREATE);
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rows are not migrated: whatever the old and new versions are, the table is dropped and
        // recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VENDREDI);
        onCreate(db);
    }


}
