/*
 * Stores Vendredi program rows in the table defined by VendrediDatabase and reads them back. A
 * caller builds it with a Context and calls open() to fill the shared database field. It then uses
 * createProgram, emptyProgram or getAllPrograms, and calls close() at the end. Every read uses the
 * allColumns projection and cursorToChannel, which depend on one shared column order.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.ProgramVendredi.Vendredi;
import sn.safina.safinagroupe.rest.modele_channel.Chaine;

public class VendrediData {

    // Database fields
    public SQLiteDatabase database;
    private VendrediDatabase dbHelper;
    /**
     * Column order here is the index order cursorToChannel reads: titre at 0 through description
     * at 5. _id is not selected, so reordering this array means changing the getString indices
     * too.
     */
    private String[] allColumns = {VendrediDatabase.COLUMN_TITRE, VendrediDatabase.COLUMN_HEUREDEBUT, VendrediDatabase.COLUMN_HEUREFIN
            ,VendrediDatabase.COLUMN_PRESENTATEUR,VendrediDatabase.COLUMN_LOGO, VendrediDatabase.COLUMN_DESCRIPTION};


    public VendrediData(Context context) {
        dbHelper = new VendrediDatabase(context);
    }

    public void open() {
        // Must be called before any other method, because they all use the database field, which
        // stays null until this runs.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

   public  Chaine createProgram(Vendredi program) {
        ContentValues values = new ContentValues();
        values.put(VendrediDatabase.COLUMN_TITRE, program.getTitre());
        values.put(VendrediDatabase.COLUMN_HEUREDEBUT, program.getHeuredebut());
        values.put(VendrediDatabase.COLUMN_HEUREFIN, program.getHeurefin());
        values.put(VendrediDatabase.COLUMN_PRESENTATEUR, program.getPresentateur());
        values.put(VendrediDatabase.COLUMN_LOGO, program.getLogo());
        values.put(VendrediDatabase.COLUMN_DESCRIPTION, program.getDescription());

        // insert returns the new row's _id, or -1 if the insert fails; in that case the following
        // query matches no row.
        long insertId = database.insert(VendrediDatabase.TABLE_VENDREDI, null,
                values);
       Log.e("size","size"+values);

        Cursor cursor = database.query(VendrediDatabase.TABLE_VENDREDI,
                allColumns, VendrediDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        // The row read back is converted but not kept, and the method returns a new Chaine from
        // its no-argument constructor.
        cursorToChannel(cursor);
        cursor.close();
        return new Chaine();
    }

  public   void emptyProgram() {
        // A null where clause deletes every row of the table.
        database.delete(VendrediDatabase.TABLE_VENDREDI, null, null);
    }

   public ArrayList<Vendredi> getAllPrograms() {
        ArrayList<Vendredi> programs = new ArrayList<Vendredi>();

        Cursor cursor = database.query(VendrediDatabase.TABLE_VENDREDI,
                allColumns, null, null, null, null, null);

        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Vendredi program = cursorToChannel(cursor);
            programs.add(program);
            cursor.moveToNext();
        }
        cursor.close();
        return programs;
    }

    private Vendredi cursorToChannel(Cursor cursor) {
        Vendredi program = new Vendredi();
        program.setTitre(cursor.getString(0));
        program.setHeuredebut(cursor.getString(1));
        program.setHeurefin(cursor.getString(2));
        program.setPresentateur(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        program.setDescription(cursor.getString(5));
        return program;
    }

}
