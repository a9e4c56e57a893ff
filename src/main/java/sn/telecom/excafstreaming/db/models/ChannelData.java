/*
 * Saves channel entries (label, logo, link) into channels_tb of streaminghd.db and reads them back
 * as Chaine objects, the same model the network layer uses. Each instance builds its own
 * ChannelDatabase helper. open() assigns the public database field that every other method relies
 * on, so it must run first. cursorToChannel reads columns by their position in allColumns.
 */
package sn.telecom.excafstreaming.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.telecom.excafstreaming.rest.modele_channel.Chaine;

public class ChannelData {

    public SQLiteDatabase database;

    private ChannelDatabase dbHelper;

    /**
     * The id column is not in this projection, so the returned Chaine objects carry only the label
     * at index 0, the logo at 1 and the link at 2.
     */
    private String[] allColumns = {ChannelDatabase.channelLabel,ChannelDatabase.channelImg,ChannelDatabase.channelLink};

    public ChannelData(Context context){
        dbHelper = new ChannelDatabase(context);
    }

    public void open(){
        database = dbHelper.getWritableDatabase();
    }

    public void close(){
        dbHelper.close();
    }

    public Chaine createChannel(Chaine chaine){
        ContentValues values = new ContentValues();
        values.put(ChannelDatabase.channelLabel,chaine.getLabel());
        values.put(ChannelDatabase.channelImg, chaine.getLogo());
        values.put(ChannelDatabase.channelLink,chaine.getLink());
        // insert returns the row id, which equals the id column because that column is declared
        // integer primary key. On failure it returns -1.
        long insertId = database.insert(ChannelDatabase.channelTb,null,values);
        Log.e("size", "size"+values);
        // Reads back the row selected by that id. The returned Chaine is built from the stored
        // values, not from the argument, and with -1 the empty cursor throws when read.
        Cursor cursor = database.query(ChannelDatabase.channelTb,
                allColumns, ChannelDatabase.channelId + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        Chaine newChannel = cursorToChannel(cursor);
        cursor.close();
        return newChannel;
    }


    public void emptyChannels(){
        // Removes all rows from channels_tb.
        database.delete(ChannelDatabase.channelTb,null,null);
    }


    public ArrayList<Chaine> getAllChannels() {
        ArrayList<Chaine> channels= new ArrayList<Chaine>();

        Cursor cursor = database.query(ChannelDatabase.channelTb,allColumns, null, null, null, null, null);

        // For an empty table the cursor is already past the end, which gives an empty list.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Chaine channel = cursorToChannel(cursor);
            channels.add(channel);
            cursor.moveToNext();
        }

        cursor.close();
        return channels;
    }

    private Chaine cursorToChannel(Cursor cursor) {

        Chaine channel = new Chaine();

        channel.setLabel(cursor.getString(0));
        channel.setLogo(cursor.getString(1));
        channel.setLink(cursor.getString(2));
        return channel;
    }
}
