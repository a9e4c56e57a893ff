/*
 * Defines the schema of a single journal table kept in its own database file, journal.db, and
 * creates it the first time the helper opens that file. The public name constants let other code
 * build queries against the same table and columns. When DATABASE_VERSION is raised, the table is
 * dropped and rebuilt, so any stored rows are lost.
 */
package sn.safina.safinagroupe.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class JournalDatabase extends SQLiteOpenHelper {
    public static final String DB = "journal.db";

    public static final String TABLE_JOURNAL = "journal";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITRE = "journal_titre";
    public static final String COLUMN_LOGO = "journal_logo";

    public static final String COLUMN_DATE = "journal_date";
    public static final String COLUMN_DESCRIPTION = "program_description";
    public static final String COLUMN_Link = "journal_link";
    public static final String COLUMN_PRESENTATEUR = "journal_prez";
    public static final String COLUMN_LANGUE = "journal_langue";


    /**
     * Every column except the autoincrement _id is declared as text, so dates and links are stored
     * as the strings they are given.
     */
    private static final String DATABASE_CREATE =
            " create table " + TABLE_JOURNAL + "( " + COLUMN_ID
                    + " integer primary key autoincrement, " + COLUMN_TITRE
                    + " text, " + COLUMN_LOGO+  " text, " + COLUMN_DATE + " text,"
                    + COLUMN_DESCRIPTION + " text, "
                    + COLUMN_Link + " text, "
                    + COLUMN_PRESENTATEUR + " text, "
                    + COLUMN_LANGUE + " text);";

    private static final int DATABASE_VERSION = 1;




    public JournalDatabase(Context context) {
        super(context,DB, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("create tb streaminghd",""+DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This runs only when the stored version is lower than DATABASE_VERSION. The drop must
        // come first because onCreate issues a plain create table, which fails if the table
        // already exists.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_JOURNAL);
        onCreate(db);
    }
}
