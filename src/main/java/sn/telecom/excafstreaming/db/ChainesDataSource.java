/*
 * Stores channel records (label, link, logo) in the chaines table and reads them back as ChannelDb
 * objects. Callers construct it, then call open() to get the writable database before any insert,
 * delete or query, and call close() when finished. Every other method uses the mDatabase field
 * that open() sets. An insert returns the stored row, read again by its new id. cursorToChannel
 * turns each cursor row into a ChannelDb using the column order of mAllColumns.
 */
package sn.telecom.excafstreaming.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sn.telecom.excafstreaming.db.helper.Helperchannel;
import sn.telecom.excafstreaming.db.models.ChannelDb;
import sn.telecom.excafstreaming.rest.modele_channel.Chaine;

public class ChainesDataSource {
    /**
     * Comes from Helperchannel.getInstance, so every instance of this class works on the same
     * helper and the same database file.
     */
    private final Helperchannel mHelper;

    private SQLiteDatabase mDatabase;

    /**
     * Projection for every query here. cursorToChannel reads by position, so index 0 is the id, 1
     * the label, 2 the link and 3 the logo. This is not the table's creation order, which is
     * label, logo, link.
     */
    private final String[] mAllColumns = { Helperchannel.COLUMN_ID, Helperchannel.COLUMN_LABEL, Helperchannel.COLUMN_LINK,Helperchannel.COLUMN_LOGO };

    public ChainesDataSource(Context context) {
        mHelper = Helperchannel.getInstance(context);
    }

    public void open() throws SQLException {
        mDatabase = mHelper.getWritableDatabase();
    }

    /**
     * Closes the singleton helper's database, which every ChainesDataSource shares, so open() must
     * be called again before further use.
     */
    public void close() {
        mHelper.close();
    }

    public ChannelDb createChaines(Chaine chaine) {
        ContentValues values = new ContentValues();
        values.put(Helperchannel.COLUMN_LABEL, chaine.getLabel());
        values.put(Helperchannel.COLUMN_LINK, chaine.getLink());
        values.put(Helperchannel.COLUMN_LOGO, chaine.getLogo());
        Log.e("size", "size" + values);
        // insert returns the new row id, or -1 if the row is rejected, for example when a getter
        // returns null for one of the NOT NULL columns.
        long insertId = mDatabase.insert(Helperchannel.TABLE_CHAINES, null, values);

        // The id is concatenated straight into the selection. With -1 no row matches, moveToFirst
        // returns false and reading the cursor throws.
        Cursor cursor = mDatabase.query(Helperchannel.TABLE_CHAINES, mAllColumns, Helperchannel.COLUMN_ID + " = " + insertId, null, null, null, null);

        cursor.moveToFirst();
        ChannelDb newChannel = cursorToChannel(cursor);
        cursor.close();
        return newChannel;
    }

    /**
     * A null where clause deletes every row. Because _id is AUTOINCREMENT, later inserts keep
     * getting higher ids instead of restarting at 1.
     */
    public void emptyChannels() {
        mDatabase.delete(Helperchannel.TABLE_CHAINES, null, null);
    }

    public List<ChannelDb> getAllChannels() {
        List<ChannelDb> channels = new ArrayList<ChannelDb>();

        Cursor cursor = mDatabase.query(Helperchannel.TABLE_CHAINES, mAllColumns, null,
                null, null, null, null);

        // On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ChannelDb channel = cursorToChannel(cursor);
            channels.add(channel);
            cursor.moveToNext();
        }

        cursor.close();

        return channels;
    }

    private ChannelDb cursorToChannel(Cursor cursor) {
        ChannelDb channel = new ChannelDb();
        channel.setId(cursor.getLong(0));
        channel.setLabel(cursor.getString(1));
        channel.setLink(cursor.getString(2));
        channel.setLogo(cursor.getString(3));
        return channel;
    }
}
