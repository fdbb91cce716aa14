/*
 * Reads and writes rows of table u2i through DatabaseOpenHelper. Each call opens the database and
 * closes the helper before returning.
 */
package com.games.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.games.database.dto.U2i;

public class U2iDao {
	private DatabaseOpenHelper helper;

	public U2iDao(Context context){
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * The item count of that rowid, or null when there is none.
	 */
	public U2i load(Long rowid){
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query("u2i", new String[]{"rowid", "u2i_number"}, "rowid = ?",
				new String[]{String.valueOf(rowid)}, null, null, null);
		try{
			// No matching row gives null; otherwise column 0 is the rowid and column 1 the count,
			// in projection order.
			if(!c.moveToFirst()) return null;
			return new U2i(c.getLong(0), c.getInt(1));
		}finally{
			c.close();
			helper.close();
		}
	}

	public void save(U2i u2i){
		ContentValues values = new ContentValues();
		values.put("rowid", u2i.getRowid());
		values.put("u2i_number", u2i.getU2iNumber());
		// Replacing on conflict makes one call serve both cases: an existing rowid is overwritten,
		// a new one is inserted.
		helper.getWritableDatabase().insertWithOnConflict("u2i", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		helper.close();
	}
}
