/*
 * Moves Samedi objects into and out of the samedi table, with SamediDatabase owning the database
 * file. Every method except the constructor and close() uses the database field, so open() must be
 * called first, and close() closes the helper's connection. Row-to-object mapping is done in
 * cursorToChannel, which reads columns by index in the order listed in allColumns. emptyProgram
 * wipes the table, and getAllPrograms returns one Samedi per stored row.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.ProgramSamedi.Samedi;
import sn.safina.safinagroupe.rest.modele_channel.Chaine;

public class SamediData {
    // Database fields
    public  SQLiteDatabase database;
    private SamediDatabase dbHelper;

    /**
     * cursorToChannel relies on this exact order: index 0 is the title, 1 the start time, 2 the
     * end time, 3 the presenter, 4 the logo and 5 the description. Reordering it would mix up the
     * fields.
     */
    private String[] allColumns = {SamediDatabase.COLUMN_TITRE,
            SamediDatabase.COLUMN_HEUREDEBUT,
            SamediDatabase.COLUMN_HEUREFIN,
            SamediDatabase.COLUMN_PRESENTATEUR,
            SamediDatabase.COLUMN_LOGO,
            SamediDatabase.COLUMN_DESCRIPTION,

    };

    public SamediData(Context context) {
        dbHelper = new SamediDatabase(context);
    }

    public  void open()  {
        database = dbHelper.getWritableDatabase();
    }

    public void close()  {
        dbHelper.close();
    }

    public Chaine createProgram(Samedi program) {

        ContentValues values = new ContentValues();
        values.put(SamediDatabase.COLUMN_TITRE, program.getTitre());
        values.put(SamediDatabase.COLUMN_HEUREDEBUT, program.getHeuredebut());
        values.put(SamediDatabase.COLUMN_HEUREFIN, program.getHeurefin());
        values.put(SamediDatabase.COLUMN_PRESENTATEUR, program.getPresentateur());
        values.put(SamediDatabase.COLUMN_LOGO, program.getLogo());
        values.put(SamediDatabase.COLUMN_DESCRIPTION, program.getDescription());
        // The returned _id is concatenated into the selection below, for example "_id = 3", so
        // that only that row is read.
        long insertId = database.insert(SamediDatabase.TABLE_SAMEDI, null,
                values);


        Log.e("size","size"+values);

        Cursor cursor = database.query(SamediDatabase.TABLE_SAMEDI,
                allColumns, SamediDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();
        // This always returns a new, empty Chaine, not the row that was stored.
        return new Chaine();
    }


    public void emptyProgram() {
        // A null where clause removes every row, while the table stays available for the next
        // inserts.
        database.delete(SamediDatabase.TABLE_SAMEDI, null, null);
    }


    public ArrayList<Samedi> getAllPrograms() {
        ArrayList<Samedi> programs = new ArrayList<>();

        Cursor cursor = database.query(SamediDatabase.TABLE_SAMEDI,
                allColumns, null, null, null, null, null);

        // When the table has no rows, the loop condition is false at once, so an empty list comes
        // back.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Samedi program = cursorToChannel(cursor);
            programs.add(program);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return programs;
    }

    private Samedi cursorToChannel(Cursor cursor) {
        Samedi program = new Samedi();
        program.setTitre(cursor.getString(0));
        program.setHeuredebut(cursor.getString(1));
        program.setHeurefin(cursor.getString(2));
        program.setPresentateur(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        program.setDescription(cursor.getString(5));
        return program;
    }
}
