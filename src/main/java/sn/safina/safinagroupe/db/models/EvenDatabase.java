/*
 * Declares the even_tb table and opens even.db through SQLiteOpenHelper, which runs onCreate when
 * the file is first created and onUpgrade when DATABASE_VERSION is above the stored version.
 * EvenData builds all its SQL calls from these name constants.
 */
package sn.safina.safinagroupe.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class EvenDatabase extends SQLiteOpenHelper{

    public static final String TABLE_EVEN = "even_tb";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITRE = "even_titre";
    public static final String COLUMN_DESCRIPTION = "even_description";
    public static final String COLUMN_DATEEVEN = "even_date";
    public static final String COLUMN_LIEU = "even_lieu";
    public static final String COLUMN_LOGO = "even_logo";
    public static final String COLUMN_TYPEEVEN = "even_type";

    public static final String DB = "even.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * _id autoincrements so every insert gets an id EvenData can query back. The six data columns,
     * including COLUMN_DATEEVEN, are text and are read back as strings.
     */
    private static final String DATABASE_CREATE = " create table " +
            TABLE_EVEN + "( " + COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_TITRE + " text, " +
            COLUMN_DESCRIPTION +" text, " +
            COLUMN_DATEEVEN +" text,"+
            COLUMN_LIEU +" text, "+
            COLUMN_LOGO + " text, " +
            COLUMN_TYPEEVEN + " text" +" );";

    public EvenDatabase(Context context){
        super(context, DB, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        Log.e("create tb streaminghd", DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Any upgrade drops the table with its rows and calls onCreate to recreate it empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_EVEN);
        onCreate(db);
    }
}
