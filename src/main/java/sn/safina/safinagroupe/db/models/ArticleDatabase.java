/*
 * Defines the article table schema and opens the article.db file through SQLiteOpenHelper. The
 * helper calls onCreate the first time the file is opened and onUpgrade when DATABASE_VERSION is
 * above the stored version. ArticleData builds its inserts, queries and column list from the
 * column constants here.
 */
package sn.safina.safinagroupe.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ArticleDatabase extends SQLiteOpenHelper{

    public static final String TABLE_ARTICLES = "article_tb";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITRE = "article_titre";
    public static final String COLUMN_LOGO = "article_logo";
    public static final String COLUMN_DATE = "article_date";
    public static final String COLUMN_DESCRIPTION = "article_description";
    public static final String COLUMN_CONTENU = "article_contenu";
    public static final String COLUMN_AUTHOR = "article_author";

    public static final String DB = "article.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * _id autoincrements, so each insert gets a new id that ArticleData uses to query the stored
     * row back. The six data columns are all text, matching the strings read with getString.
     */
    private static final String DATABASE_CREATE = " create table " +
            TABLE_ARTICLES + "( " + COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_TITRE + " text, " +
            COLUMN_LOGO +" text, " +
            COLUMN_DATE +" text," +
            COLUMN_DESCRIPTION + " text, " +
            COLUMN_CONTENU + " text, " +
            COLUMN_AUTHOR + " text );";


    public ArticleDatabase(Context context){
        super(context, DB, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        Log.e("create tb streaminghd", DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Any version change drops the table with all its rows and recreates it empty, so stored
        // articles are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_ARTICLES);
        onCreate(db);
    }
}
