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

    private String[] Channels = {ChannelDatabase.channelLabel,ChannelDatabase.channelImg,ChannelDatabase.channelLink};

    public ChannelData(Context context){
        dbHelper = new ChannelDatabase(context);
    }

    public void open(){
        database = dbHelper.getWritableDatabase();
    }

    public void close(){
        dbHelper.close();
    }

    public Chaine createChannel(Chaine channelList){
        ContentValues values = new ContentValues();
        values.put(ChannelDatabase.channelLabel,channelList.getLabel());
        values.put(ChannelDatabase.channelImg, channelList.getLogo());
        values.put(ChannelDatabase.channelLink,channelList.getLink());
        long insertId = database.insert(ChannelDatabase.channelTb,null,values);
        Log.e("size", "size"+values);
        Cursor cursor = database.query(ChannelDatabase.channelTb,
                Channels, ChannelDatabase.channelId + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        Chaine newChannel = cursorToChannel(cursor);
        cursor.close();
        return newChannel;
    }


    public void emptyChannels(){
        database.delete(ChannelDatabase.channelTb,null,null);
    }


    public ArrayList<Chaine> getAllChannels() {
        ArrayList<Chaine> channel= new ArrayList<Chaine>();

        Cursor cursor = database.query(ChannelDatabase.channelTb,Channels, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Chaine i = cursorToChannel(cursor);
            channel.add(i);
            cursor.moveToNext();
        }

        cursor.close();
        return channel;
    }

    private Chaine cursorToChannel(Cursor cursor) {

        Chaine channel = new Chaine();

        channel.setLabel(cursor.getString(0));
        channel.setLogo(cursor.getString(1));
        channel.setLink(cursor.getString(2));
        return channel;
    }
}
