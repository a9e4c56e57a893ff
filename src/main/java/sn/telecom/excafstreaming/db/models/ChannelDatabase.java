/*
 * Defines and creates the channels_tb table in streaminghd.db for ChannelData, with an
 * auto-incrementing id and three text columns. onCreate runs the creation SQL the first time the
 * file is opened. onUpgrade drops and recreates the table when DATABASE_VERSION rises.
 */
package sn.telecom.excafstreaming.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ChannelDatabase extends SQLiteOpenHelper {

    public static final String channelTb = "channels_tb";
    /**
     * Named id rather than _id. As an integer primary key it aliases the SQLite rowid, so it
     * equals the value insert returns.
     */
    public static final String channelId = "id";
    public static final String channelLabel = "label";
    public static final String channelLink = "link";
    public static final String channelImg = "logo";

    public static final String DB = "streaminghd.db";

    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE = " create table "
            + channelTb
            + "( "
            + channelId
            + " integer primary key autoincrement, "
            + channelLabel
            +" text, "
            +channelLink
            +" text, "
            + channelImg
            + " text);";


    public ChannelDatabase(Context context) {
        // A null factory selects the default cursor, and version 1 means onUpgrade does not run
        // until this number is raised.
        super(context, DB, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        // Logs the creation statement at error level before executing it.
        Log.e("create tb streaminghd", DATABASE_CREATE);
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every row is discarded on upgrade, because the table is dropped before onCreate rebuilds
        // it.
        db.execSQL("DROP TABLE IF EXISTS " + channelTb);
        onCreate(db);
    }
}
