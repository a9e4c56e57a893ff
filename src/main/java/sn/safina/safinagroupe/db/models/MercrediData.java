/*
 * Handles the mercredi table, turning rows into Mercredi objects and storing Mercredi objects as
 * rows, with MercrediDatabase owning the file. Every operation uses the database field, so open()
 * has to run first, and close() releases the connection when the caller is done. Both reading
 * paths go through cursorToChannel, which maps cursor columns by position following allColumns.
 * emptyProgram clears the whole table, while getAllPrograms returns every row in the order the
 * query yields them.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.ProgramMercredi.Mercredi;
import sn.safina.safinagroupe.rest.modele_channel.Chaine;

public class MercrediData {
    // Database fields
    public  SQLiteDatabase database;
    private MercrediDatabase dbHelper;

    /**
     * The projection fixes the indexes read in cursorToChannel: 0 is the title, 1 the start, 2 the
     * end, 3 the presenter, 4 the logo and 5 the description. The _id column is not selected.
     */
    private String[] allColumns = {MercrediDatabase.COLUMN_TITRE,
            MercrediDatabase.COLUMN_HEUREDEBUT,
            MercrediDatabase.COLUMN_HEUREFIN,
            MercrediDatabase.COLUMN_PRESENTATEUR,
            MercrediDatabase.COLUMN_LOGO,
            MercrediDatabase.COLUMN_DESCRIPTION,

    };

    public MercrediData(Context context) {
        dbHelper = new MercrediDatabase(context);
    }

    public  void open()  {
        database = dbHelper.getWritableDatabase();
    }

    public void close()  {
        dbHelper.close();
    }

    public Chaine createProgram(Mercredi program) {

        ContentValues values = new ContentValues();
        values.put(MercrediDatabase.COLUMN_TITRE, program.getTitre());
        values.put(MercrediDatabase.COLUMN_HEUREDEBUT, program.getHeuredebut());
        values.put(MercrediDatabase.COLUMN_HEUREFIN, program.getHeurefin());
        values.put(MercrediDatabase.COLUMN_PRESENTATEUR, program.getPresentateur());
        values.put(MercrediDatabase.COLUMN_LOGO, program.getLogo());
        values.put(MercrediDatabase.COLUMN_DESCRIPTION, program.getDescription());
        // The _id that insert returns is placed directly into the selection string, so the query
        // fetches only the row just added.
        long insertId = database.insert(MercrediDatabase.TABLE_MERCREDI, null,
                values);


        Log.e("size","size"+values);

        Cursor cursor = database.query(MercrediDatabase.TABLE_MERCREDI,
                allColumns, MercrediDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();
        // Whatever cursorToChannel built is discarded, and the caller gets an empty new Chaine.
        return new Chaine();
    }


    public void emptyProgram() {
        // With no where clause, this deletes all rows. Because the table remains, later inserts
        // work at once.
        database.delete(MercrediDatabase.TABLE_MERCREDI, null, null);
    }


    public ArrayList<Mercredi> getAllPrograms() {
        ArrayList<Mercredi> programs = new ArrayList<>();

        Cursor cursor = database.query(MercrediDatabase.TABLE_MERCREDI,
                allColumns, null, null, null, null, null);

        // For zero rows, moveToFirst fails and the cursor already counts as after the last row, so
        // nothing is added and the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Mercredi program = cursorToChannel(cursor);
            programs.add(program);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return programs;
    }

    private Mercredi cursorToChannel(Cursor cursor) {
        Mercredi program = new Mercredi();
        program.setTitre(cursor.getString(0));
        program.setHeuredebut(cursor.getString(1));
        program.setHeurefin(cursor.getString(2));
        program.setPresentateur(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        program.setDescription(cursor.getString(5));

        return program;
    }
}
