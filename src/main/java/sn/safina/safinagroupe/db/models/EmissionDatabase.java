/*
 * Declares the emission table and opens emission.db through SQLiteOpenHelper, which calls onCreate
 * on first creation of the file and onUpgrade when DATABASE_VERSION exceeds the stored one.
 * EmissionData takes every table and column name it uses from these constants.
 */
package sn.safina.safinagroupe.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class EmissionDatabase extends SQLiteOpenHelper{

    public static final String TABLE_EMISSION = "emission";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITRE = "emission_titre";
    public static final String COLUMN_DESCRIPTION = "emission_description";
    public static final String COLUMN_HEUREDEBUT = "emission_debut";
    public static final String COLUMN_HEUREFIN = "emission_fin";
    public static final String COLUMN_LOGO = "emission_logo";
    public static final String COLUMN_PRESENTATEUR = "emission_prez";




    public static final String DB = "emission.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * _id autoincrements to give each insert a new id, which EmissionData queries back. The
     * remaining six columns are text, matching the strings read back with getString.
     */
    private static final String DATABASE_CREATE = " create table " +
            TABLE_EMISSION + "( " + COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_TITRE + " text,  " +
            COLUMN_DESCRIPTION +" text, " +
            COLUMN_HEUREDEBUT +" text, " +
            COLUMN_HEUREFIN +" text, " +
            COLUMN_LOGO + " text," +
            COLUMN_PRESENTATEUR + " text" +");";

    public EmissionDatabase(Context context){
        super(context, DB, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        Log.e("create tb streaminghd", DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Every version change discards the table and all its rows, then rebuilds it empty through
        // onCreate.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_EMISSION);
        onCreate(db);
    }
}
