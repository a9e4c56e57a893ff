/*
 * Wraps DissoDatabase with open and close, plus three operations on TABLE_DISSO: insert one Vod,
 * delete all rows, and read every row back as Vod objects. open() must run before any of them,
 * because they use the database field it sets. After close(), a later open() gets a writable
 * handle again.
 */
package sn.telecom.excafstreaming.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sn.telecom.excafstreaming.rest.vod.Vod;

/** The Disso tab's store: the same five fields as VodData, in DissoDatabase. */
public class DissoData {
    public SQLiteDatabase database;
    private DissoDatabase dbHelper;
    /**
     * This column order fixes the cursor indexes in getAllPrograms: 0 title, 1 description, 2
     * time, 3 link, 4 logo.
     */
    private String[] allColumns = {DissoDatabase.COLUMN_TITRE, DissoDatabase.COLUMN_DESCRIPTION,
            DissoDatabase.COLUMN_HEURE, DissoDatabase.COLUMN_Link, DissoDatabase.COLUMN_LOGO};

    public DissoData(Context context) {
        dbHelper = new DissoDatabase(context);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public void createProgram(Vod program) {
        ContentValues values = new ContentValues();
        values.put(DissoDatabase.COLUMN_TITRE, program.getTitre());
        values.put(DissoDatabase.COLUMN_DESCRIPTION, program.getDescription());
        values.put(DissoDatabase.COLUMN_HEURE, program.getHeure());
        values.put(DissoDatabase.COLUMN_Link, program.getLink());
        values.put(DissoDatabase.COLUMN_LOGO, program.getLogo());
        database.insert(DissoDatabase.TABLE_DISSO, null, values);
    }

    public void emptyProgram() {
        // A null where-clause deletes every row of the table.
        database.delete(DissoDatabase.TABLE_DISSO, null, null);
    }

    public ArrayList<Vod> getAllPrograms() {
        ArrayList<Vod> programs = new ArrayList<Vod>();
        Cursor cursor = database.query(DissoDatabase.TABLE_DISSO, allColumns, null, null, null, null, null);
        // On an empty table, moveToFirst leaves the cursor past the end, so the loop is skipped
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Vod program = new Vod();
            program.setTitre(cursor.getString(0));
            program.setDescription(cursor.getString(1));
            program.setHeure(cursor.getString(2));
            program.setLink(cursor.getString(3));
            program.setLogo(cursor.getString(4));
            programs.add(program);
            cursor.moveToNext();
        }
        cursor.close();
        return programs;
    }
}
