/*
 * Declares the video table in video.db: an autoincrementing _id plus five text columns.
 * SQLiteOpenHelper creates the table on first open and rebuilds it on a version change.
 */
package sn.safina.safinagroupe.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class VideoDatabase extends SQLiteOpenHelper {

    public static final String TABLE_VIDEO= "video";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITRE = "video_titre";
    public static final String COLUMN_DESCRIPTION = "video_description";
    public static final String COLUMN_LOGO = "video_logo";
    public static final String COLUMN_LINK = "video_link";
    /**
     * The column holding the heure value is named video_prez.
     */
    public static final String COLUMN_HEURE = "video_prez";


    public static final String DB = "video.db";
    /**
     * A higher value triggers onUpgrade on the next open, which discards all stored videos.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Column names come from the constants above, the same ones VideoData uses in its projection
     * and inserts.
     */
    private static final String DATABASE_CREATE ="" +
            " create table "+TABLE_VIDEO+
            "( "+ COLUMN_ID + " integer primary key autoincrement, " + COLUMN_TITRE + " text,  "+
            COLUMN_DESCRIPTION + " text, " + COLUMN_LOGO + " text, "+  COLUMN_LINK + " text, " +
            COLUMN_HEURE + " text);";


    public   VideoDatabase(Context context) {
        super(context, DB, null, DATABASE_VERSION);

    }

    /**
     * Called once, when the database file is created by the first getWritableDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.e("create tb streaminghd",DATABASE_CREATE);
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped and recreated empty whatever the versions are, so no rows carry
        // over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO);
        onCreate(db);
    }


}
