/*
 * Declares the dimanche table and opens dimanche.db through SQLiteOpenHelper, which runs onCreate
 * when the file is first created and onUpgrade when DATABASE_VERSION is higher than the stored
 * version. DimancheData builds its inserts, queries and column list from the constants here, so
 * renaming a constant changes both the schema and every query.
 */
package sn.safina.safinagroupe.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DimancheDatabase extends SQLiteOpenHelper{

    public static final String TABLE_DIMANCHE = "dimanche";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITRE = "dimanche_titre";
    public static final String COLUMN_HEUREDEBUT = "dimanche_debut";
    public static final String COLUMN_HEUREFIN = "dimanche_fin";
    public static final String COLUMN_PRESENTATEUR = "dimanche_prez";
    public static final String COLUMN_LOGO = "dimanche_logo";
    public static final String COLUMN_DESCRIPTION = "dimanche_description";




    public static final String DB = "dimanche.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * _id autoincrements, so each insert gets a fresh id for DimancheData to query back. The six
     * data columns are all text, matching the strings DimancheData reads with getString.
     */
    private static final String DATABASE_CREATE = " create table " +
            TABLE_DIMANCHE + "( " + COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_TITRE + " text,  " +
            COLUMN_HEUREDEBUT +" text, " +
            COLUMN_HEUREFIN +" text, " +
            COLUMN_PRESENTATEUR + " text, " +
            COLUMN_LOGO + " text,"+
            COLUMN_DESCRIPTION + " text" + ");";

    public DimancheDatabase(Context context){
        super(context, DB, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        Log.e("create tb streaminghd", DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Every upgrade drops the table and its rows, then onCreate recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_DIMANCHE);
        onCreate(db);
    }
}
