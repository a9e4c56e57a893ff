/*
 * Stores and reads VOD entries in the vod SQLite table through VodDatabase. open() must be called
 * first, because every insert, delete and query goes through the database field it sets, and
 * close() releases the helper. createProgram writes the five text fields of a Vod and queries the
 * new row back by its generated id. getAllPrograms walks every row and builds a Vod from each one
 * with cursorToChannel, whose column indices follow allColumns.
 */
package sn.telecom.excafstreaming.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.telecom.excafstreaming.rest.modele_channel.Chaine;
import sn.telecom.excafstreaming.rest.vod.Vod;

public class VodData {
    public SQLiteDatabase database;
    private VodDatabase dbHelper;
    /**
     * The order here fixes the indices that cursorToChannel reads: titre 0, description 1, heure
     * 2, link 3, logo 4. The _id column is not selected.
     */
    private String[] allColumns = {VodDatabase.COLUMN_TITRE, VodDatabase.COLUMN_DESCRIPTION,
             VodDatabase.COLUMN_HEURE, VodDatabase.COLUMN_Link, VodDatabase.COLUMN_LOGO};
    public VodData(Context context) {

        dbHelper = new VodDatabase(context);

    }
    /**
     * The database field stays null until this runs, so every other method depends on it.
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }
    public void close() {
        dbHelper.close();
    }

    public Chaine createProgram(Vod program) {
        ContentValues values = new ContentValues();
        values.put(VodDatabase.COLUMN_TITRE, program.getTitre());

        values.put(VodDatabase.COLUMN_DESCRIPTION, program.getDescription());
        values.put(VodDatabase.COLUMN_HEURE, program.getHeure());
        values.put(VodDatabase.COLUMN_Link, program.getLink());
        values.put(VodDatabase.COLUMN_LOGO, program.getLogo());
        // insert returns the new row's _id, or -1 if the insert fails, and the query below selects
        // by that id.
        long insertId = database.insert(VodDatabase.TABLE_VOD, null,
                values);
        Log.e("size", "size" +values);

        Cursor cursor = database.query(VodDatabase.TABLE_VOD,
                allColumns, VodDatabase.COLUMN_ID + " = " + insertId,
                null, null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();
        return new Chaine();
    }
    /**
     * A null where clause matches every row, so the whole table is cleared.
     */
    public void emptyProgram(){
        database.delete(VodDatabase.TABLE_VOD,null,null);
    }
    public ArrayList<Vod> getAllPrograms() {
        ArrayList<Vod> programs = new ArrayList<Vod>();

        Cursor cursor = database.query(VodDatabase.TABLE_VOD,
                allColumns, null, null, null, null, null);

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Vod program = cursorToChannel(cursor);
            programs.add(program);
            cursor.moveToNext();
        }
        cursor.close();
        return programs;
    }

    private Vod cursorToChannel(Cursor cursor) {
        Vod program = new Vod();
        program.setTitre(cursor.getString(0));
        program.setDescription(cursor.getString(1));
        program.setHeure(cursor.getString(2));
        program.setLink(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        return program;
    }
}
