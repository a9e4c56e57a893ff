/*
 * Stores and reads rows of the mardi table as Mardi objects, using a MardiDatabase helper. open()
 * must run before insert, delete or query calls, since they all use the database field it assigns,
 * and close() ends the helper's connection. Rows are turned into objects by cursorToChannel, which
 * depends on the column positions fixed in allColumns. A typical cycle is to call emptyProgram to
 * clear the table, then createProgram for each item, then getAllPrograms to read them all.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.ProgramMardi.Mardi;
import sn.safina.safinagroupe.rest.modele_channel.Chaine;

public class MardiData {
    // Database fields
    public  SQLiteDatabase database;
    private MardiDatabase dbHelper;

    /**
     * cursorToChannel reads by index, so title is index 0, start time 1, end time 2, presenter 3,
     * logo 4 and description 5. Reordering this array changes which setter receives which value.
     */
    private String[] allColumns = {MardiDatabase.COLUMN_TITRE,
            MardiDatabase.COLUMN_HEUREDEBUT,
            MardiDatabase.COLUMN_HEUREFIN,
            MardiDatabase.COLUMN_PRESENTATEUR,
            MardiDatabase.COLUMN_LOGO,
            MardiDatabase.COLUMN_DESCRIPTION,

    };

    public MardiData(Context context) {
        dbHelper = new MardiDatabase(context);
    }

    public  void open()  {
        database = dbHelper.getWritableDatabase();
    }

    public void close()  {
        dbHelper.close();
    }

    public Chaine createProgram(Mardi program) {

        ContentValues values = new ContentValues();
        values.put(MardiDatabase.COLUMN_TITRE, program.getTitre());
        values.put(MardiDatabase.COLUMN_HEUREDEBUT, program.getHeuredebut());
        values.put(MardiDatabase.COLUMN_HEUREFIN, program.getHeurefin());
        values.put(MardiDatabase.COLUMN_PRESENTATEUR, program.getPresentateur());
        values.put(MardiDatabase.COLUMN_LOGO, program.getLogo());
        values.put(MardiDatabase.COLUMN_DESCRIPTION, program.getDescription());
        // The returned row id becomes the where value below. For example, an id of 7 gives the
        // clause "_id = 7".
        long insertId = database.insert(MardiDatabase.TABLE_MARDI, null,
                values);


        Log.e("size","size"+values);

        Cursor cursor = database.query(MardiDatabase.TABLE_MARDI,
                allColumns, MardiDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();
        // The caller receives a new Chaine that is not filled from the inserted row.
        return new Chaine();
    }


    public void emptyProgram() {
        // Passing null as the where clause removes every row of the table but keeps its structure.
        database.delete(MardiDatabase.TABLE_MARDI, null, null);
    }


    public ArrayList<Mardi> getAllPrograms() {
        ArrayList<Mardi> programs = new ArrayList<>();

        Cursor cursor = database.query(MardiDatabase.TABLE_MARDI,
                allColumns, null, null, null, null, null);

        // If the table has no rows, isAfterLast is true right after moveToFirst, so the result is
        // an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Mardi program = cursorToChannel(cursor);
            programs.add(program);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return programs;
    }

    private Mardi cursorToChannel(Cursor cursor) {
        Mardi program = new Mardi();
        program.setTitre(cursor.getString(0));
        program.setHeuredebut(cursor.getString(1));
        program.setHeurefin(cursor.getString(2));
        program.setPresentateur(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        program.setDescription(cursor.getString(5));

        return program;
    }
}
