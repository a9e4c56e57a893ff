/*
 * Keeps Journal entries in the table named by JournalDatabase.TABLE_JOURNAL. createProgram writes
 * one entry's seven fields, getAllPrograms rebuilds a Journal for each row, and emptyProgram
 * deletes every row. Each of these uses the database field, so open() must be called before them
 * and close() afterwards. cursorToChannel reads the seven values by position, so its setter order
 * must follow allColumns.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.journal.Journal;
import sn.safina.safinagroupe.rest.modele_channel.Chaine;

public class JournalData {

    // Database fields
    public SQLiteDatabase database;
    private JournalDatabase dbHelper;
    /**
     * Seven columns are read, so cursorToChannel uses indices 0 to 6. For example, index 4 is
     * COLUMN_Link and goes to setLink, and index 6 is COLUMN_LANGUE and goes to setLangue. Adding
     * or moving a column here requires the same change there. _id is not selected.
     */
    private String[] allColumns = {JournalDatabase.COLUMN_TITRE,
            JournalDatabase.COLUMN_LOGO, JournalDatabase.COLUMN_DATE, JournalDatabase.COLUMN_DESCRIPTION, JournalDatabase.COLUMN_Link,
            JournalDatabase.COLUMN_PRESENTATEUR, JournalDatabase.COLUMN_LANGUE};


    /**
     * Only builds the helper; the database is opened in open().
     */
    public JournalData(Context context) {
        dbHelper = new JournalDatabase(context);
    }

    public void open() {
        // The first call lets the JournalDatabase helper create its database before returning it.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts the journal and reads the stored row back.
     *
     * @param program
     * @return a new empty Chaine
     */

    public Chaine createProgram(Journal program) {

        ContentValues values = new ContentValues();
        values.put(JournalDatabase.COLUMN_TITRE, program.getTitre());
        values.put(JournalDatabase.COLUMN_LOGO, program.getLogo());
        values.put(JournalDatabase.COLUMN_DATE, program.getDatejournal());
        values.put(JournalDatabase.COLUMN_DESCRIPTION, program.getDescription());
        values.put(JournalDatabase.COLUMN_Link, program.getLink());
        values.put(JournalDatabase.COLUMN_PRESENTATEUR, program.getPresentateur());
        values.put(JournalDatabase.COLUMN_LANGUE, program.getLangue());


        // The returned _id is used in the where clause below to read back only this row.
        long insertId = database.insert(JournalDatabase.TABLE_JOURNAL, null,
                values);
        Log.e("size", "size" + values);
        Cursor cursor = database.query(JournalDatabase.TABLE_JOURNAL,
                allColumns, JournalDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();

        return new Chaine();
    }


    public void emptyProgram() {


        // No where clause, so every journal row is removed while the table stays.
        database.delete(JournalDatabase.TABLE_JOURNAL, null, null);

    }

    public ArrayList<Journal> getAllPrograms() {
        ArrayList<Journal> array_list = new ArrayList<>();

        Cursor cursor = database.query(JournalDatabase.TABLE_JOURNAL,
                allColumns, null, null, null, null, null);

        // For an empty table the loop never runs and an empty list is returned. There is no ORDER
        // BY, so the row order is SQLite's.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Journal program = cursorToChannel(cursor);
            array_list.add(program);
            cursor.moveToNext();
        }

        cursor.close();
        return array_list;
    }

    private Journal cursorToChannel(Cursor cursor) {
        Journal program = new Journal();

        program.setTitre(cursor.getString(0));
        program.setLogo(cursor.getString(1));
        program.setDatejournal(cursor.getString(2));
        program.setDescription(cursor.getString(3));
        program.setLink(cursor.getString(4));
        program.setPresentateur(cursor.getString(5));
        program.setLangue(cursor.getString(6));


        return program;
    }

}
