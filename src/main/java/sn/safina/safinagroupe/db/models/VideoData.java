/*
 * Stores Video rows in the table defined by VideoDatabase and reads them back as a list. open()
 * must run first to fill the shared database field, and close() releases the helper afterwards.
 * Inserts map each Video getter to one column. Reads go through allColumns and cursorToChannel,
 * which share one column order.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.modele_channel.Chaine;
import sn.safina.safinagroupe.rest.video.Video;

public class VideoData {

    // Database fields
    public SQLiteDatabase database;
    private VideoDatabase dbHelper;
    /**
     * The order here fixes the indices cursorToChannel reads: titre 0, description 1, logo 2, link
     * 3, heure 4. _id is not selected.
     */
    private String[] allColumns = {VideoDatabase.COLUMN_TITRE, VideoDatabase.COLUMN_DESCRIPTION, VideoDatabase.COLUMN_LOGO
            ,VideoDatabase.COLUMN_LINK,VideoDatabase.COLUMN_HEURE};


    public VideoData(Context context) {
        dbHelper = new VideoDatabase(context);
    }

    public void open() {
        // Must be called before createProgram, emptyProgram or getAllPrograms, since the database
        // field is null until then.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

   public  Chaine createProgram(Video program) {
        ContentValues values = new ContentValues();
        values.put(VideoDatabase.COLUMN_TITRE, program.getTitre());
        values.put(VideoDatabase.COLUMN_DESCRIPTION, program.getDescription());
        values.put(VideoDatabase.COLUMN_LOGO, program.getLogo());
        values.put(VideoDatabase.COLUMN_LINK, program.getLink());
        values.put(VideoDatabase.COLUMN_HEURE, program.getHeure());

        // insert returns the new _id, or -1 on failure, in which case the query below matches no
        // row.
        long insertId = database.insert(VideoDatabase.TABLE_VIDEO, null,
                values);
       Log.e("size","size"+values);

        Cursor cursor = database.query(VideoDatabase.TABLE_VIDEO,
                allColumns, VideoDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        // The converted row is not used, and the caller gets a new Chaine from its no-argument
        // constructor.
        cursorToChannel(cursor);
        cursor.close();
        return new Chaine();
    }

  public   void emptyProgram() {
        // With no where clause, every video row is removed.
        database.delete(VideoDatabase.TABLE_VIDEO, null, null);
    }

   public ArrayList<Video> getAllPrograms() {
        ArrayList<Video> programs = new ArrayList<Video>();

        Cursor cursor = database.query(VideoDatabase.TABLE_VIDEO,
                allColumns, null, null, null, null, null);

        // An empty table leaves the cursor after its last row at once, so an empty list is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Video program = cursorToChannel(cursor);
            programs.add(program);
            cursor.moveToNext();
        }
        cursor.close();
        return programs;
    }

    private Video cursorToChannel(Cursor cursor) {
        Video program = new Video();
        program.setTitre(cursor.getString(0));
        program.setDescription(cursor.getString(1));
        program.setLogo(cursor.getString(2));
        program.setLink(cursor.getString(3));
        program.setHeure(cursor.getString(4));
        return program;
    }

}
