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
    private String[] Programs = {"journal_titre",
            "journal_logo", "journal_date", "program_description", "journal_link",
            "journal_prez", "journal_langue"};


    public JournalData(Context context) {
        dbHelper = new JournalDatabase(context);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts the journal and reads the stored row back.
     *
     * @param programList
     * @return a new empty Chaine
     */

    public Chaine createProgram(Journal programList) {

        ContentValues values = new ContentValues();
        values.put("journal_titre", programList.getTitre());
        values.put("journal_logo", programList.getLogo());
        values.put("journal_date", programList.getDatejournal());
        values.put("program_description", programList.getDescription());
        values.put("journal_link", programList.getLink());
        values.put("journal_prez", programList.getPresentateur());
        values.put("journal_langue", programList.getLangue());


        long insertId = database.insert("journal", null,
                values);
        Log.e("size", "size" + values);
        Cursor cursor = database.query("journal",
                Programs, "_id = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();

        return new Chaine();
    }


    public void emptyProgram() {


        database.delete("journal", null, null);

    }

    public ArrayList<Journal> getAllPrograms() {
        ArrayList<Journal> array_list = new ArrayList<>();

        Cursor cursor = database.query("journal",
                Programs, null, null, null, null, null);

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
