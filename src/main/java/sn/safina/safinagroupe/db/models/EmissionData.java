/*
 * Keeps Emission entries in the emission table of emission.db. createProgram writes one entry's
 * six fields, getAllPrograms turns each row into an Emission, and emptyProgram removes all rows.
 * Every one of these uses the database field, so open() must run before them and close() after.
 * Rows are mapped back by cursor position, so cursorToChannel and allColumns must list columns in
 * the same order.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.Emission.Emission;
import sn.safina.safinagroupe.rest.modele_channel.Chaine;

public class EmissionData {

    // Database fields
    public SQLiteDatabase database;
    private EmissionDatabase dbHelper;
    /**
     * Index order used by cursorToChannel: 0 COLUMN_TITRE, 1 COLUMN_DESCRIPTION, 2
     * COLUMN_HEUREDEBUT, 3 COLUMN_HEUREFIN, 4 COLUMN_LOGO, 5 COLUMN_PRESENTATEUR. This differs
     * from the Dimanche and Jeudi order, so their mappers cannot be copied across unchanged. _id
     * is not selected.
     */
    private String[] allColumns = {EmissionDatabase.COLUMN_TITRE,
           EmissionDatabase.COLUMN_DESCRIPTION,  EmissionDatabase.COLUMN_HEUREDEBUT, EmissionDatabase.COLUMN_HEUREFIN, EmissionDatabase. COLUMN_LOGO,
           EmissionDatabase.COLUMN_PRESENTATEUR};


    /**
     * The constructor only builds the helper; open() is what opens the file.
     */
    public EmissionData(Context context) {
        dbHelper = new EmissionDatabase(context);
    }

    public void open() {
        // The first call creates emission.db and runs EmissionDatabase.onCreate.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts the emission and reads the stored row back.
     *
     * @param program
     * @return a new empty Chaine
     */

    public Chaine createProgram(Emission program) {

        ContentValues values = new ContentValues();
        values.put(EmissionDatabase.COLUMN_TITRE, program.getTitre());
        values.put(EmissionDatabase.COLUMN_DESCRIPTION, program.getDescription());
        values.put(EmissionDatabase.COLUMN_HEUREDEBUT, program.getHeuredebut());
        values.put(EmissionDatabase.COLUMN_HEUREFIN, program.getHeurefin());
        values.put(EmissionDatabase.COLUMN_LOGO, program.getLogo());
        values.put(EmissionDatabase.COLUMN_PRESENTATEUR, program.getPresentateur());



        // The id returned here narrows the following query to the single row just inserted.
        long insertId = database.insert(EmissionDatabase.TABLE_EMISSION, null,
                values);
        Log.e("size", "size" + values);
        Cursor cursor = database.query(EmissionDatabase.TABLE_EMISSION,
                allColumns, EmissionDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();

        return new Chaine();
    }


    public void emptyProgram() {


        // A null where clause removes every row while the table stays.
        database.delete(EmissionDatabase.TABLE_EMISSION, null, null);

    }

    public ArrayList<Emission> getAllPrograms() {
        ArrayList<Emission> array_list = new ArrayList<>();

        Cursor cursor = database.query(EmissionDatabase.TABLE_EMISSION,
                allColumns, null, null, null, null, null);

        // With no rows, moveToFirst fails and isAfterLast is true, so the result is an empty list.
        // No ORDER BY is given, so the order is SQLite's own.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Emission program = cursorToChannel(cursor);
            array_list.add(program);
            cursor.moveToNext();
        }

        cursor.close();
        return array_list;
    }

    private Emission cursorToChannel(Cursor cursor) {
        Emission program = new Emission();

        program.setTitre(cursor.getString(0));
        program.setDescription(cursor.getString(1));
        program.setHeuredebut(cursor.getString(2));
        program.setHeurefin(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        program.setPresentateur(cursor.getString(5));


        return program;
    }


}
