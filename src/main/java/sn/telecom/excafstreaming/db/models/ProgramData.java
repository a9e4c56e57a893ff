package sn.telecom.excafstreaming.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sn.telecom.excafstreaming.rest.modele.Program;
import sn.telecom.excafstreaming.rest.modele_channel.Chaine;

public class ProgramData {

    public SQLiteDatabase database;

    private ProgramDatabase dbHelper;

    private String[] Programs = {ProgramDatabase.COLUMN_TITRE,ProgramDatabase.COLUMN_DESCRIPTION,ProgramDatabase.COLUMN_HEURE,ProgramDatabase.COLUMN_CODE,
            ProgramDatabase.COLUMN_IMG,ProgramDatabase.COLUMN_HEUREFIN,ProgramDatabase.COLUMN_DUREE,ProgramDatabase.COLUMN_PRESENTATEUR,ProgramDatabase.COLUMN_CHAINE};

    public ProgramData(Context context){
        dbHelper = new ProgramDatabase(context);
    }

    public void open(){
        database = dbHelper.getWritableDatabase();
    }

    public void close(){
        dbHelper.close();
    }

    public Chaine createProgram(Program programList){
        ContentValues values = new ContentValues();
        values.put(ProgramDatabase.COLUMN_TITRE,programList.getTitre());
        values.put(ProgramDatabase.COLUMN_DESCRIPTION,programList.getDescription());
        values.put(ProgramDatabase.COLUMN_HEURE,programList.getHeure());
        values.put(ProgramDatabase.COLUMN_CODE,programList.getCode());
        values.put(ProgramDatabase.COLUMN_IMG,programList.getLogo());
        values.put(ProgramDatabase.COLUMN_HEUREFIN,programList.getHeurefin());
        values.put(ProgramDatabase.COLUMN_DUREE,programList.getDuree());
        values.put(ProgramDatabase.COLUMN_PRESENTATEUR,programList.getPresentateur());
        values.put(ProgramDatabase.COLUMN_CHAINE,programList.getChaine());
        long insertId = database.insert(ProgramDatabase.TABLE_PROGRAMS,null,values);
        Log.e("size", "size"+values);
        Cursor cursor = database.query(ProgramDatabase.TABLE_PROGRAMS,
                Programs, ProgramDatabase.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursorToChannel(cursor);
        cursor.close();
        return new Chaine();
    }


    public void emptyProgram(){
        database.delete(ProgramDatabase.TABLE_PROGRAMS,null,null);
    }


    public ArrayList<Program> getAllPrograms() {
        ArrayList<Program> program= new ArrayList<Program>();

        Cursor cursor = database.query(ProgramDatabase.TABLE_PROGRAMS,Programs, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Program i = cursorToChannel(cursor);
            program.add(i);
            cursor.moveToNext();
        }

        cursor.close();
        return program;
    }

    private Program cursorToChannel(Cursor cursor) {

        Program program = new Program();

        program.setTitre(cursor.getString(0));
        program.setDescription(cursor.getString(1));
        program.setHeure(cursor.getString(2));
        program.setCode(cursor.getString(3));
        program.setLogo(cursor.getString(4));
        program.setHeurefin(cursor.getString(5));
        program.setDuree(cursor.getString(6));
        program.setPresentateur(cursor.getString(7));
        program.setChaine(cursor.getString(8));
        return program;
    }
}
