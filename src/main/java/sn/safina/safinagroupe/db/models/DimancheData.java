/*
 * Keeps Dimanche entries in the dimanche table of their own database file. createProgram stores
 * one entry's six fields, getAllPrograms rebuilds a Dimanche for each row, and emptyProgram
 * deletes them all. open() must be called first, since each of these uses the database field it
 * sets, and close() releases the connection. cursorToChannel reads values by position, so it
 * depends on the order of allColumns.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.ProgramDimanche.Dimanche;
import sn.safina.safinagroupe.rest.modele_channel.Chaine;

public class DimancheData {

    // Database fields
    public SQLiteDatabase database;
    private DimancheDatabase dbHelper;
    /**
     * cursorToChannel relies on this index order: 0 COLUMN_TITRE, 1 COLUMN_HEUREDEBUT, 2
     * COLUMN_HEUREFIN, 3 COLUMN_PRESENTATEUR, 4 COLUMN_LOGO, 5 COLUMN_DESCRIPTION. Moving a column
     * here without changing the setters there puts values into the wrong fields. _id is left out.
     */
    private String[] allColumns = {DimancheDatabase.COLUMN_TITRE,
            DimancheDatabase.COLUMN_HEUREDEBUT, DimancheDatabase.COLUMN_HEUREFIN, DimancheDatabase.COLUMN_PRESENTATEUR,DimancheDatabase. COLUMN_LOGO,
            DimancheDatabase.COLUMN_DESCRIPTION};


    /**
     * Only builds the helper; dimanche.db is not opened until open().
     */
    public DimancheData(Context context) {
        dbHelper = new DimancheDatabase(context);
    }

    public void open() {
        // On first use this triggers DimancheDatabase.onCreate, which creates the table.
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

    public Chaine createProgram(Dimanche program) {

        ContentValues values = new ContentValues();
        values.put(DimancheDatabase.COLUMN_TITRE, program.getTitre());
        values.put(DimancheDatabase.COLUMN_HEUREDEBUT, program.getHeuredebut());
        values.put(DimancheDatabase.COLUMN_HEUREFIN, program.getHeurefin());
        values.put(DimancheDatabase.COLUMN_PRESENTATEUR, program.getPresentateur());
        values.put(DimancheDatabase.COLUMN_LOGO, program.getLogo());
        values.put(DimancheDatabase.COLUMN_DESCRIPTION, program.getDescription());



        // The returned _id feeds the where clause of the query below, so only the row just written
        // is read.
        long insertId = database.insert(DimancheDatabase.TABLE_DIMANCHE, null,
                values);
        Log.e("size", "size" + values);
        Cursor cursor = database.query(DimancheDatabase.TABLE_DIMANCHE,
                allColumns, DimancheDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();

        return new Chaine();
    }


    public void emptyProgram() {

        // There is no where clause, so every row goes; the table remains for later inserts.
        database.delete(DimancheDatabase.TABLE_DIMANCHE, null, null);

    }

    public ArrayList<Dimanche> getAllPrograms() {
        ArrayList<Dimanche> array_list = new ArrayList<>();

        Cursor cursor = database.query(DimancheDatabase.TABLE_DIMANCHE,
                allColumns, null, null, null, null, null);

        // An empty table leaves the cursor past the end at once, so an empty list is returned.
        // Without ORDER BY, the row order is whatever SQLite returns.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Dimanche program = cursorToChannel(cursor);
            array_list.add(program);
            cursor.moveToNext();
        }

        cursor.close();
        return array_list;
    }

    private Dimanche cursorToChannel(Cursor cursor) {
        Dimanche program = new Dimanche();

        program.setTitre(cursor.getString(0));
        program.setHeuredebut(cursor.getString(1));
        program.setHeurefin(cursor.getString(2));
        program.setPresentateur(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        program.setDescription(cursor.getString(5));

        return program;
    }


}
