package com.games.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The player's credit (table user) and item counts (table u2i). User 0 starts with 100 points of
 * credit; the item rows the panels read start at 0.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
	private static final String NAME = "samurai.db";
	private static final int VERSION = 1;
	private static final long[] ITEMS = {1, 2, 3, 4, 5, 6, 11, 12};

	public DatabaseOpenHelper(Context context){
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		db.execSQL("CREATE TABLE user (rowid INTEGER PRIMARY KEY, user_point01 INTEGER NOT NULL)");
		db.execSQL("CREATE TABLE u2i (rowid INTEGER PRIMARY KEY, u2i_number INTEGER NOT NULL)");
		ContentValues user = new ContentValues();
		user.put("rowid", 0L);
		user.put("user_point01", 100);
		db.insert("user", null, user);
		for(long rowid : ITEMS){
			ContentValues u2i = new ContentValues();
			u2i.put("rowid", rowid);
			u2i.put("u2i_number", 0);
			db.insert("u2i", null, u2i);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
	}
}
