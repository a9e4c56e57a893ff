/*
 * Keeps Jeudi entries in the jeudi table of jeudi.db. createProgram writes one entry's six fields,
 * getAllPrograms returns every row as a Jeudi, and emptyProgram clears the table. Each of these
 * uses the database field, so open() must be called first and close() when finished.
 * cursorToChannel maps cursor positions to setters in the order given by allColumns.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.ProgramJeudi.Jeudi;
import sn.safina.safinagroupe.rest.modele_channel.Chaine;

public class JeudiData {

    // Database fields
    public SQLiteDatabase database;
    private JeudiDatabase dbHelper;
    /**
     * Index order relied on by cursorToChannel: 0 COLUMN_TITRE, 1 COLUMN_HEUREDEBUT, 2
     * COLUMN_HEUREFIN, 3 COLUMN_PRESENTATEUR, 4 COLUMN_LOGO, 5 COLUMN_DESCRIPTION. Reordering only
     * one side misplaces values. _id is not selected.
     */
    private String[] allColumns = {JeudiDatabase.COLUMN_TITRE,
            JeudiDatabase.COLUMN_HEUREDEBUT, JeudiDatabase.COLUMN_HEUREFIN, JeudiDatabase.COLUMN_PRESENTATEUR,JeudiDatabase. COLUMN_LOGO,
            JeudiDatabase.COLUMN_DESCRIPTION};


    /**
     * Building the helper does not open jeudi.db; open() does.
     */
    public JeudiData(Context context) {
        dbHelper = new JeudiDatabase(context);
    }

    public void open() {
        // The first call creates jeudi.db and its table through JeudiDatabase.onCreate.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts the program and reads the stored row back.
     *
     * @param program
     * @return a new empty Chaine
     */

    public Chaine createProgram(Jeudi program) {

        ContentValues values = new ContentValues();
        values.put(JeudiDatabase.COLUMN_TITRE, program.getTitre());
        values.put(JeudiDatabase.COLUMN_HEUREDEBUT, program.getHeuredebut());
        values.put(JeudiDatabase.COLUMN_HEUREFIN, program.getHeurefin());
        values.put(JeudiDatabase.COLUMN_PRESENTATEUR, program.getPresentateur());
        values.put(JeudiDatabase.COLUMN_LOGO, program.getLogo());
        values.put(JeudiDatabase.COLUMN_DESCRIPTION, program.getDescription());



        // The id from insert restricts the following query to the row just written.
        long insertId = database.insert(JeudiDatabase.TABLE_JEUDI, null,
                values);
        Log.e("size", "size" + values);
        Cursor cursor = database.query(JeudiDatabase.TABLE_JEUDI,
                allColumns, JeudiDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();

        return new Chaine();
    }


    public void emptyProgram() {

        // A null where clause deletes all rows and keeps the table.
        database.delete(JeudiDatabase.TABLE_JEUDI, null, null);

    }

    public ArrayList<Jeudi> getAllPrograms() {
        ArrayList<Jeudi> array_list = new ArrayList<>();

        Cursor cursor = database.query(JeudiDatabase.TABLE_JEUDI,
                allColumns, null, null, null, null, null);

        // With no rows, isAfterLast is already true, so an empty list is returned. Without ORDER
        // BY, the order is whatever SQLite returns.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Jeudi program = cursorToChannel(cursor);
            array_list.add(program);
            cursor.moveToNext();
        }

        cursor.close();
        return array_list;
    }

    private Jeudi cursorToChannel(Cursor cursor) {
        Jeudi program = new Jeudi();

        program.setTitre(cursor.getString(0));
        program.setHeuredebut(cursor.getString(1));
        program.setHeurefin(cursor.getString(2));
        program.setPresentateur(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        program.setDescription(cursor.getString(5));


        return program;
    }


}
