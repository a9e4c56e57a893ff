/*
 * Keeps Even entries in the even_tb table of even.db. createProgram stores one entry's six fields,
 * getAllPrograms reads each row into an Even, and emptyProgram deletes all rows. open() must come
 * first because each of these uses the database field, and close() afterwards. cursorToChannel
 * reads by position in the order given by allColumns.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.even.Even;
import sn.safina.safinagroupe.rest.modele_channel.Chaine;

public class EvenData {

    // Database fields
    public SQLiteDatabase database;
    private EvenDatabase dbHelper;
    /**
     * cursorToChannel reads these by index: 0 COLUMN_TITRE, 1 COLUMN_DESCRIPTION, 2
     * COLUMN_DATEEVEN, 3 COLUMN_LIEU, 4 COLUMN_LOGO, 5 COLUMN_TYPEEVEN. Changing this order
     * without matching changes there puts values into the wrong fields. _id is not read.
     */
    private String[] allColumns = {EvenDatabase.COLUMN_TITRE,
            EvenDatabase.COLUMN_DESCRIPTION, EvenDatabase.COLUMN_DATEEVEN, EvenDatabase.COLUMN_LIEU,EvenDatabase. COLUMN_LOGO,
   EvenDatabase.COLUMN_TYPEEVEN };


    /**
     * Only builds the helper; even.db opens on open().
     */
    public EvenData(Context context) {
        dbHelper = new EvenDatabase(context);
    }

    public void open() {
        // On first use this runs EvenDatabase.onCreate to create even_tb.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts the event and reads the stored row back.
     *
     * @param program
     * @return a new empty Chaine
     */

    public Chaine createProgram(Even program) {
        ContentValues values = new ContentValues();
        values.put(EvenDatabase.COLUMN_TITRE, program.getTitre());
        values.put(EvenDatabase.COLUMN_DESCRIPTION, program.getDescription());
        values.put(EvenDatabase.COLUMN_DATEEVEN, program.getDateEven());
        values.put(EvenDatabase.COLUMN_LIEU, program.getLieu());
        values.put(EvenDatabase.COLUMN_LOGO, program.getLogo());
        values.put(EvenDatabase.COLUMN_TYPEEVEN, program.getTypeEven());


        // The new _id is used just below to query back only this row.
        long insertId = database.insert(EvenDatabase.TABLE_EVEN, null,
                values);
        Log.e("size", "size" + values);
        Cursor cursor = database.query(EvenDatabase.TABLE_EVEN,
                allColumns, EvenDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();

        return new Chaine();
    }


    public void emptyProgram() {


        // With no where clause, all rows are removed and the table is kept.
        database.delete(EvenDatabase.TABLE_EVEN, null, null);

    }

    public ArrayList<Even> getAllPrograms() {
        ArrayList<Even> array_list = new ArrayList<>();

        Cursor cursor = database.query(EvenDatabase.TABLE_EVEN,
                allColumns, null, null, null, null, null);

        // An empty table skips the loop and yields an empty list. Row order is unspecified because
        // there is no ORDER BY.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Even program = cursorToChannel(cursor);
            array_list.add(program);
            cursor.moveToNext();
        }

        cursor.close();
        return array_list;
    }

    private Even cursorToChannel(Cursor cursor) {
        Even even = new Even();

        even.setTitre(cursor.getString(0));
        even.setDescription(cursor.getString(1));
        even.setDateEven(cursor.getString(2));
        even.setLieu(cursor.getString(3));
        even.setLogo(cursor.getString(4));
        even.setTypeEven(cursor.getString(5));


        return even;
    }


}
