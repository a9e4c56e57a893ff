/*
 * Persists Priere objects in the priere_tb table and reads them back, with PriereDatabase managing
 * the file. The database field is set only by open(), so that call has to come before
 * createProgram, emptyProgram or getAllPrograms. Rows become objects in cursorToChannel, which
 * reads three columns by position in the same order as allColumns: name, date and logo.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.modele_channel.Chaine;
import sn.safina.safinagroupe.rest.priere.Priere;

public class PriereData {
    // Database fields
    public  SQLiteDatabase database;
    private PriereDatabase dbHelper;

    /**
     * The order here sets the indexes used by cursorToChannel: 0 is the name, 1 is the date and 2
     * is the logo. The _id column is not read.
     */
    private String[] allColumns = {
            PriereDatabase.COLUMN_NOM,
            PriereDatabase.COLUMN_DATE,
           PriereDatabase.COLUMN_LOGO
    };

    public PriereData(Context context) {
        dbHelper = new PriereDatabase(context);
    }

    public  void open()  {
        database = dbHelper.getWritableDatabase();
    }

    public void close()  {
        dbHelper.close();
    }

    public Chaine createProgram(Priere priere) {
        ContentValues values = new ContentValues();
        values.put(PriereDatabase.COLUMN_NOM, priere.getNompriere());
        values.put(PriereDatabase.COLUMN_DATE, priere.getDatepriere());
        values.put(PriereDatabase.COLUMN_LOGO, priere.getLogo());

        // The new row id returned by insert drives the lookup that follows.
        long insertId = database.insert(PriereDatabase.TABLE_PRIERE, null,
                values);

        Log.e("size","size"+values);

        Cursor cursor = database.query(PriereDatabase.TABLE_PRIERE,
                allColumns, PriereDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();
        // The result is a new Chaine and does not hold the prayer that was just stored.
        return new Chaine();
    }


    public void emptyProgram() {
        // Deletes all rows and leaves the table in place.
        database.delete(PriereDatabase.TABLE_PRIERE, null, null);
    }


    public ArrayList<Priere> getAllPrograms() {
        ArrayList<Priere> programs = new ArrayList<>();

        Cursor cursor = database.query(PriereDatabase.TABLE_PRIERE,
                allColumns, null, null, null, null, null);

        // An empty table skips the loop, because isAfterLast is already true after moveToFirst,
        // and the method returns an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Priere program = cursorToChannel(cursor);
            programs.add(program);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return programs;
    }

    private Priere cursorToChannel(Cursor cursor) {
        Priere priere = new Priere();
        priere.setNompriere(cursor.getString(0));
        priere.setDatepriere(cursor.getString(1));
        priere.setLogo(cursor.getString(2));

        return priere;
    }
}
