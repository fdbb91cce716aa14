/*
 * Reads and writes rows of table user through DatabaseOpenHelper. Each call opens the database and
 * closes the helper before returning.
 */
package com.games.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.games.database.dto.User;

public class UserDao {
	private DatabaseOpenHelper helper;

	public UserDao(Context context){
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * The user of that rowid, or null when there is none.
	 */
	public User load(Long rowid){
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query("user", new String[]{"rowid", "user_point01"}, "rowid = ?",
				new String[]{String.valueOf(rowid)}, null, null, null);
		try{
			// An absent rowid yields null; otherwise the columns come back in projection order,
			// rowid then user_point01.
			if(!c.moveToFirst()) return null;
			return new User(c.getLong(0), c.getInt(1));
		}finally{
			c.close();
			helper.close();
		}
	}

	public void save(User user){
		ContentValues values = new ContentValues();
		values.put("rowid", user.getRowid());
		values.put("user_point01", user.getUserPoint01());
		// Replacing on conflict lets the same call create a user row or overwrite the credit of an
		// existing one.
		helper.getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		helper.close();
	}
}
