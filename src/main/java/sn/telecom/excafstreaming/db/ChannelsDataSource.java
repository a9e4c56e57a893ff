/*
 * Stores TV program entries in the programs table of the database managed by DbHelper and reads
 * them back as dbChannel objects. Table and column names are string literals here, so they must
 * match the schema DbHelper creates. open() must run before any other call, because every method
 * uses the mDatabase it assigns. close() closes the shared helper. Each row is mapped by
 * cursorToChannel according to the position of its column in mAllColumns.
 */
package sn.telecom.excafstreaming.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import sn.telecom.excafstreaming.db.helper.DbHelper;
import sn.telecom.excafstreaming.db.models.dbChannel;
import sn.telecom.excafstreaming.rest.modele.Program;

public class ChannelsDataSource {
    private final DbHelper mHelper;

    private SQLiteDatabase mDatabase;

    /**
     * Query projection. Positions 0 to 5 are what cursorToChannel reads; for example, position 3
     * is program_heure and goes to setHeur.
     */
    private final String[] mAllColumns = { "_id", "program_titre", "program_description","program_heure","program_code",
            "program_img" };

    public ChannelsDataSource(Context context) {
        mHelper = DbHelper.getInstance(context);
    }

    public void open() throws SQLException {
        mDatabase = mHelper.getWritableDatabase();
    }

    public void close() {
        mHelper.close();
    }

    public dbChannel createProgram(Program program) {
        ContentValues values = new ContentValues();
        values.put("program_titre", program.getTitre());
        values.put("program_description", program.getDescription());
        values.put("program_heure", program.getHeure());
        values.put("program_code", program.getCode());
        // The Program's logo is stored in the program_img column and comes back through setImage.
        values.put("program_img", program.getLogo());
        // Returns the new row id, or -1 when the insert fails.
        long insertId = mDatabase.insert("programs", null, values);

        // Reads the inserted row again by id so the caller gets the id the database assigned. With
        // an id of -1 no row matches and reading the cursor throws.
        Cursor cursor = mDatabase.query("programs", mAllColumns, "_id = " + insertId, null, null, null, null);

        cursor.moveToFirst();
        dbChannel newChannel = cursorToChannel(cursor);
        cursor.close();
        return newChannel;
    }

    public void emptyChannels() {
        // A null where clause removes every row of programs.
        mDatabase.delete("programs", null, null);
    }

    public List<dbChannel> getAllChannels() {
        List<dbChannel> channels = new ArrayList<dbChannel>();

        Cursor cursor = mDatabase.query("programs", mAllColumns, null,
                null, null, null, null);

        // An empty result leaves the cursor past the end, so the loop body never runs and the list
        // stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            dbChannel channel = cursorToChannel(cursor);
            channels.add(channel);
            cursor.moveToNext();
        }

        cursor.close();

        return channels;
    }

    private dbChannel cursorToChannel(Cursor cursor) {
        dbChannel channel = new dbChannel();
        channel.setId(cursor.getLong(0));
        channel.setTitre(cursor.getString(1));
        channel.setDescription(cursor.getString(2));
        channel.setHeur(cursor.getString(3));
        channel.setCode(cursor.getString(4));
        channel.setImage(cursor.getString(5));
        return channel;
    }
}
