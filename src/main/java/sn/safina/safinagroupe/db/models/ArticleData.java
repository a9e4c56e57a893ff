/*
 * Keeps a local copy of articles in the article table: createProgram writes one Article as a row,
 * getAllPrograms reads every row back as Article objects, and emptyProgram clears the table. Each
 * of these uses the database field, so open() must run first and close() afterwards. Reading goes
 * through cursorToChannel, which takes values by cursor position in the order set by allColumns.
 */
package sn.safina.safinagroupe.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.safina.safinagroupe.rest.article.Article;
import sn.safina.safinagroupe.rest.modele_channel.Chaine;

public class ArticleData {

    // Database fields
    public SQLiteDatabase database;
    private ArticleDatabase dbHelper;
    /**
     * The order of this array sets the cursor indices that cursorToChannel reads. For example,
     * index 2 is COLUMN_DATE and goes to setDatecreation, so reordering one side without the other
     * swaps fields. The _id column is not selected.
     */
    private String[] allColumns = {ArticleDatabase.COLUMN_TITRE,
            ArticleDatabase.COLUMN_LOGO, ArticleDatabase.COLUMN_DATE, ArticleDatabase.COLUMN_DESCRIPTION, ArticleDatabase.COLUMN_CONTENU,
            ArticleDatabase.COLUMN_AUTHOR};


    /**
     * Only builds the helper; no database file is opened until open() is called.
     */
    public ArticleData(Context context) {
        dbHelper = new ArticleDatabase(context);
    }

    public void open() {
        // The first call creates article.db and its table through ArticleDatabase.onCreate; before
        // this call, database is null.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts the article and reads the stored row back.
     * @param article
     * @return a new empty Chaine
     */

    public Chaine createProgram(Article article){

        ContentValues values = new ContentValues();
        values.put(ArticleDatabase.COLUMN_TITRE,article.getTitre());
        values.put(ArticleDatabase.COLUMN_LOGO,article.getLogo());
        values.put(ArticleDatabase.COLUMN_DATE,article.getDatecreation());
        values.put(ArticleDatabase.COLUMN_DESCRIPTION,article.getDescription());
        values.put(ArticleDatabase.COLUMN_CONTENU,article.getContenu());
        values.put(ArticleDatabase.COLUMN_AUTHOR,article.getAuthor());

        // insert gives the new row's _id, which the query below uses to select only that row.
        long insertId = database.insert(ArticleDatabase.TABLE_ARTICLES, null,
                values);
        Log.e("size", "size"+values);
        Cursor cursor = database.query(ArticleDatabase.TABLE_ARTICLES,
                allColumns, ArticleDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();

        return new Chaine();
    }


    public void emptyProgram() {

        // A null where clause deletes every row but keeps the table.
        database.delete(ArticleDatabase.TABLE_ARTICLES, null, null);

    }




    public ArrayList<Article> getAllPrograms() {
        ArrayList<Article> array_list = new ArrayList<>();

        Cursor cursor = database.query(ArticleDatabase.TABLE_ARTICLES,
                allColumns, null, null, null, null, null);

        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list comes back.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Article program = cursorToChannel(cursor);
            array_list.add(program);
            cursor.moveToNext();
        }

        cursor.close();
        return array_list;
    }

    private Article cursorToChannel(Cursor cursor) {
        Article program = new Article();

        program.setTitre(cursor.getString(0));
        program.setLogo(cursor.getString(1));
        program.setDatecreation(cursor.getString(2));
        program.setDescription(cursor.getString(3));
        program.setContenu(cursor.getString(4));
        program.setAuthor(cursor.getString(5));

        return program;
    }


}
