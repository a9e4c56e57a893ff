/*
 * Creates the samedi table in its own samedi.db file, with an autoincrement _id and six text
 * columns, the first time the file is opened. SamediData uses the public constants to name the
 * table and its columns. If DATABASE_VERSION is raised, onUpgrade drops the table and recreates
 * it, so all stored rows are discarded.
 */
package sn.safina.safinagroupe.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SamediDatabase extends SQLiteOpenHelper {
    public static final String TABLE_SAMEDI= "samedi";
    public static final String DB = "samedi.db";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITRE = "samedi_titre";
    public static final String COLUMN_HEUREDEBUT = "samedi_debut";
    public static final String COLUMN_HEUREFIN = "samedi_fin";
    public static final String COLUMN_PRESENTATEUR = "samedi_prez";
    public static final String COLUMN_LOGO = "samedi_logo";
    public static final String COLUMN_DESCRIPTION = "samedi_description";

    /**
     * Every column except the key is plain text, so the start and end times are saved as whatever
     * strings they are given.
     */
    private static final String DATABASE_CREATE =
            " create table " + TABLE_SAMEDI + "( " + COLUMN_ID
                    + " integer primary key autoincrement, " + COLUMN_TITRE
                    + " text,  " + COLUMN_HEUREDEBUT+  " text, " + COLUMN_HEUREFIN + " text, "
                    + COLUMN_PRESENTATEUR + " text, "
                    + COLUMN_LOGO + " text,"
                    + COLUMN_DESCRIPTION + " text);";

    private static final int DATABASE_VERSION = 1;



    public SamediDatabase(Context context) {
        super(context,DB, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("create tb streaminghd",""+DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This is reached only when the file's stored version is lower than DATABASE_VERSION. The
        // table is dropped first because onCreate's create table fails on an existing table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAMEDI);
        onCreate(db);
    }
}
