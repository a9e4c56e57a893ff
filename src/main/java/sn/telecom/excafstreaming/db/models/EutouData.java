/*
 * Stores program entries (title, description, hour, link, logo) in the eutou table of eutou.db and
 * reads them back as Eutou objects. Each instance owns an EutouDatabase helper. open() sets the
 * public database field that the insert, delete and query methods use, so it must be called first,
 * and close() closes the helper. cursorToChannel converts each row by reading values at their
 * positions in allColumns.
 */
package sn.telecom.excafstreaming.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.telecom.excafstreaming.rest.eutou.Eutou;
import sn.telecom.excafstreaming.rest.modele_channel.Chaine;

public class EutouData {

    public SQLiteDatabase database;

    private EutouDatabase dbHelper;

    /**
     * A projection without _id. cursorToChannel reads indices 0 to 4 in this order, so index 3 is
     * program_link and index 4 is program_logo.
     */
    private String[] allColumns = {EutouDatabase.COLUMN_TITRE,EutouDatabase.COLUMN_DESCRIPTION,
            EutouDatabase.COLUMN_HEURE,EutouDatabase.COLUMN_Link,EutouDatabase.COLUMN_LOGO};

    public EutouData(Context context){
        dbHelper = new EutouDatabase(context);
    }

    public void open(){
        database = dbHelper.getWritableDatabase();
    }

    public void close(){
        dbHelper.close();
    }

    public Chaine createProgram(Eutou program){
        ContentValues values = new ContentValues();
        values.put(EutouDatabase.COLUMN_TITRE,program.getTitre());
        values.put(EutouDatabase.COLUMN_DESCRIPTION, program.getDescription());
        values.put(EutouDatabase.COLUMN_HEURE,program.getHeure());
        values.put(EutouDatabase.COLUMN_Link,program.getLink());
        values.put(EutouDatabase.COLUMN_LOGO,program.getLogo());
        // Returns the new row id, which equals _id because that column is an integer primary key,
        // or -1 on failure.
        long insertId = database.insert(EutouDatabase.TABLE_Eutou,null,values);
        Log.e("size", "size"+values);
        // Fetches the inserted row by id. With -1 no row matches, and reading the empty cursor
        // throws.
        Cursor cursor = database.query(EutouDatabase.TABLE_Eutou,
                allColumns, EutouDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);

        cursor.moveToFirst();
        // The converted Eutou is not kept, and the caller receives a newly constructed Chaine
        // instead of the stored values.
        cursorToChannel(cursor);
        cursor.close();
        return new Chaine();
    }

    public void emptyProgram(){
        // Deletes every row of eutou. AUTOINCREMENT keeps later ids rising from the last one used.
        database.delete(EutouDatabase.TABLE_Eutou,null,null);
    }


    public ArrayList<Eutou> getAllPrograms() {
        ArrayList<Eutou> programs= new ArrayList<Eutou>();

        Cursor cursor = database.query(EutouDatabase.TABLE_Eutou,allColumns, null, null, null, null, null);

        // An empty table leaves the cursor past the last row, so an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Eutou program = cursorToChannel(cursor);
            programs.add(program);
            cursor.moveToNext();
        }

        cursor.close();
        return programs;
    }

    private Eutou cursorToChannel(Cursor cursor) {

        Eutou program = new Eutou();

        program.setTitre(cursor.getString(0));
        program.setDescription(cursor.getString(1));
        program.setHeure(cursor.getString(2));
        program.setLink(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        return program;
    }
}
