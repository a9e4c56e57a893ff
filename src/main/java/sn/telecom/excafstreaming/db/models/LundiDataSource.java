/*
 * Saves schedule entries (title, start hour, end hour, channel, logo) in the lundi table of
 * lundi.db and reads them back as Lundi objects. Each instance owns a LundiDatabase helper. open()
 * assigns the public database field used by createProgram and getAllPrograms, so it must come
 * first, and close() closes the helper. cursorToChannel maps a row by the positions of the columns
 * in allColumns.
 */
package sn.telecom.excafstreaming.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.telecom.excafstreaming.rest.Lundi.Lundi;
import sn.telecom.excafstreaming.rest.modele_channel.Chaine;

public class LundiDataSource {

    public SQLiteDatabase database;

    private LundiDatabase dbHelper;

    /**
     * No _id in the projection. The indices run 0 titre, 1 heuredebut, 2 heurefin, 3 chaine, 4
     * logo.
     */
    private String[] allColumns = {LundiDatabase.COLUMN_TITRE,LundiDatabase.COLUMN_HEUREDEBUT,LundiDatabase.COLUMN_HEUREFIN,LundiDatabase.COLUMN_CHAINE,LundiDatabase.COLUMN_LOGO};

    public LundiDataSource(Context context){
        dbHelper = new LundiDatabase(context);
    }

    public void open(){
        database = dbHelper.getWritableDatabase();
    }

    public void close(){
        dbHelper.close();
    }

    public Chaine createProgram(Lundi program){
        ContentValues values = new ContentValues();
        values.put(LundiDatabase.COLUMN_TITRE,program.getTitre());
        values.put(LundiDatabase.COLUMN_HEUREDEBUT, program.getHeuredebut());
        values.put(LundiDatabase.COLUMN_HEUREFIN,program.getHeurefin());
        values.put(LundiDatabase.COLUMN_CHAINE,program.getChaine());
        values.put(LundiDatabase.COLUMN_LOGO,program.getLogo());
        // The row id of the new entry, or -1 if the insert fails.
        long insertId = database.insert(LundiDatabase.TABLE_LUNDI,null,values);
        Log.e("size", "size"+values);
        // Selects the inserted row by its _id, which aliases the rowid. An id of -1 matches
        // nothing, and reading the cursor then throws.
        Cursor cursor = database.query(LundiDatabase.TABLE_LUNDI,
                allColumns, LundiDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);

        cursor.moveToFirst();
        // The mapped Lundi is not kept, and a newly constructed Chaine is returned instead of the
        // stored values.
        cursorToChannel(cursor);
        cursor.close();
        return new Chaine();
    }

    public ArrayList<Lundi> getAllPrograms() {
        ArrayList<Lundi> programs= new ArrayList<Lundi>();

        // No ordering clause is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = database.query(LundiDatabase.TABLE_LUNDI,allColumns, null, null, null, null, null);

        // For an empty table the cursor is already past the end, so the list stays empty.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Lundi program = cursorToChannel(cursor);
            programs.add(program);
            cursor.moveToNext();
        }

        cursor.close();
        return programs;
    }

    private Lundi cursorToChannel(Cursor cursor) {

        Lundi program = new Lundi();
        program.setTitre(cursor.getString(0));
        program.setHeuredebut(cursor.getString(1));
        program.setHeurefin(cursor.getString(2));
        program.setChaine(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        return program;
    }
}
