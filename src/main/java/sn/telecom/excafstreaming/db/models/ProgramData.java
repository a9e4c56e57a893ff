/*
 * Stores full program records in programs_tb of program.db and reads them back as Program objects,
 * the same model the REST layer uses. Nine values are written per program: title, description,
 * start hour, code, image, end hour, duration, presenter and channel. Each instance owns its
 * ProgramDatabase helper. open() sets the public database field that the other methods use, so it
 * must be called before them, and close() closes the helper. cursorToChannel converts a row by
 * reading the columns at the positions listed in allColumns.
 */
package sn.telecom.excafstreaming.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.telecom.excafstreaming.rest.modele.Program;
import sn.telecom.excafstreaming.rest.modele_channel.Chaine;

public class ProgramData {

    public SQLiteDatabase database;

    private ProgramDatabase dbHelper;

    /**
     * Both queries share this projection, and its order defines the cursor indices; for example,
     * COLUMN_IMG is index 4 and COLUMN_CHAINE is index 8. _id is left out, so loaded programs
     * carry no id.
     */
    private String[] allColumns = {ProgramDatabase.COLUMN_TITRE,ProgramDatabase.COLUMN_DESCRIPTION,ProgramDatabase.COLUMN_HEURE,ProgramDatabase.COLUMN_CODE,
            ProgramDatabase.COLUMN_IMG,ProgramDatabase.COLUMN_HEUREFIN,ProgramDatabase.COLUMN_DUREE,ProgramDatabase.COLUMN_PRESENTATEUR,ProgramDatabase.COLUMN_CHAINE};

    public ProgramData(Context context){
        dbHelper = new ProgramDatabase(context);
    }

    public void open(){
        database = dbHelper.getWritableDatabase();
    }

    public void close(){
        dbHelper.close();
    }

    public Chaine createProgram(Program program){
        ContentValues values = new ContentValues();
        values.put(ProgramDatabase.COLUMN_TITRE,program.getTitre());
        values.put(ProgramDatabase.COLUMN_DESCRIPTION,program.getDescription());
        values.put(ProgramDatabase.COLUMN_HEURE,program.getHeure());
        values.put(ProgramDatabase.COLUMN_CODE,program.getCode());
        // The Program's logo goes into the program_img column and comes back through setLogo.
        values.put(ProgramDatabase.COLUMN_IMG,program.getLogo());
        values.put(ProgramDatabase.COLUMN_HEUREFIN,program.getHeurefin());
        values.put(ProgramDatabase.COLUMN_DUREE,program.getDuree());
        values.put(ProgramDatabase.COLUMN_PRESENTATEUR,program.getPresentateur());
        values.put(ProgramDatabase.COLUMN_CHAINE,program.getChaine());
        // Returns the new _id, or -1 when the insert fails.
        long insertId = database.insert(ProgramDatabase.TABLE_PROGRAMS,null,values);
        Log.e("size", "size"+values);
        // Looks the row up again by that id. With -1 no row matches, and reading the empty cursor
        // throws.
        Cursor cursor = database.query(ProgramDatabase.TABLE_PROGRAMS,
                allColumns, ProgramDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        // The mapped Program is not kept, and a newly constructed Chaine is returned instead of
        // the stored values.
        cursorToChannel(cursor);
        cursor.close();
        return new Chaine();
    }


    public void emptyProgram(){
        // A null where clause removes every row. AUTOINCREMENT keeps later ids increasing from the
        // last one used.
        database.delete(ProgramDatabase.TABLE_PROGRAMS,null,null);
    }


    public ArrayList<Program> getAllPrograms() {
        ArrayList<Program> programs= new ArrayList<Program>();

        // Reads every row of programs_tb. There is no ordering clause, so SQLite decides the
        // order.
        Cursor cursor = database.query(ProgramDatabase.TABLE_PROGRAMS,allColumns, null, null, null, null, null);

        // An empty table leaves the cursor past the end, so the loop is skipped and an empty list
        // is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Program program = cursorToChannel(cursor);
            programs.add(program);
            cursor.moveToNext();
        }

        cursor.close();
        return programs;
    }

    private Program cursorToChannel(Cursor cursor) {

        Program program = new Program();

        program.setTitre(cursor.getString(0));
        program.setDescription(cursor.getString(1));
        program.setHeure(cursor.getString(2));
        program.setCode(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        // Indices 5 to 8 are the four columns that come after program_img in allColumns: end hour,
        // duration, presenter and channel.
        program.setHeurefin(cursor.getString(5));
        program.setDuree(cursor.getString(6));
        program.setPresentateur(cursor.getString(7));
        program.setChaine(cursor.getString(8));
        return program;
    }
}
