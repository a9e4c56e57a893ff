/*
 * Reads and writes rows of the lundi table as Lundi objects, through a LunDatabase helper. Callers
 * must call open() before any other method, because every query uses the database field that
 * open() sets, and close() afterwards to release the helper's connection. Both createProgram and
 * getAllPrograms map rows through cursorToChannel, which reads columns by position in the order of
 * allColumns. emptyProgram removes every row, and getAllPrograms reads back every stored row.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.ProgramLundi.Lundi;
import sn.safina.safinagroupe.rest.modele_channel.Chaine;

public class LunData {
    // Database fields
    public  SQLiteDatabase database;
    private LunDatabase dbHelper;

    /**
     * This order is the contract with cursorToChannel: index 0 is the title and index 5 is the
     * description. The _id column is left out, so it is never read back into a Lundi.
     */
    private String[] allColumns = {LunDatabase.COLUMN_TITRE,
            LunDatabase.COLUMN_HEUREDEBUT,
            LunDatabase.COLUMN_HEUREFIN,
            LunDatabase.COLUMN_PRESENTATEUR,
            LunDatabase.COLUMN_LOGO,
            LunDatabase.COLUMN_DESCRIPTION
    };

    public LunData(Context context) {
        dbHelper = new LunDatabase(context);
    }

    public  void open()  {
        database = dbHelper.getWritableDatabase();
    }

    public void close()  {
        dbHelper.close();
    }

    public Chaine createProgram(Lundi program) {
        ContentValues values = new ContentValues();
        values.put(LunDatabase.COLUMN_TITRE, program.getTitre());
        values.put(LunDatabase.COLUMN_HEUREDEBUT, program.getHeuredebut());
        values.put(LunDatabase.COLUMN_HEUREFIN, program.getHeurefin());
        values.put(LunDatabase.COLUMN_PRESENTATEUR, program.getPresentateur());
        values.put(LunDatabase.COLUMN_LOGO, program.getLogo());
        values.put(LunDatabase.COLUMN_DESCRIPTION, program.getDescription());
        // insert returns the new row's _id, and the query below uses that id to read the same row
        // back.
        long insertId = database.insert(LunDatabase.TABLE_LUNDI, null,
                values);

        Log.e("size","size"+values);

        Cursor cursor = database.query(LunDatabase.TABLE_LUNDI,
                allColumns, LunDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();
        // The returned Chaine is newly constructed and carries none of the inserted values.
        return new Chaine();
    }


    public void emptyProgram() {
        // A null where clause deletes every row. The table itself stays, so later inserts still
        // work without recreating it.
        database.delete(LunDatabase.TABLE_LUNDI, null, null);
    }


    public ArrayList<Lundi> getAllPrograms() {
        ArrayList<Lundi> programs = new ArrayList<>();

        Cursor cursor = database.query(LunDatabase.TABLE_LUNDI,
                allColumns, null, null, null, null, null);

        // On an empty table moveToFirst returns false and isAfterLast is already true, so the loop
        // never runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Lundi program = cursorToChannel(cursor);
            programs.add(program);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return programs;
    }

    private Lundi cursorToChannel(Cursor cursor) {
        Lundi program = new Lundi();
        program.setTitre(cursor.getString(0));
        program.setHeuredebut(cursor.getString(1));
        program.setHeurefin(cursor.getString(2));
        program.setPresentateur(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        program.setDescription(cursor.getString(5));
        return program;
    }
}
