package com.zenmefen.film;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

// The remembered user, kept in the User table that UserDbHelper creates
public class UserDataStore {
	final UserDbHelper helper;
	final SQLiteDatabase db;

	/**
	 * Opens the database for writing at once, so every store must be closed.
	 */
	public UserDataStore(Context context) {
		helper = new UserDbHelper(this, context);
		db = helper.getWritableDatabase();
	}

	// The row's columns in table order; empty when there is no such row
	public ArrayList<Object> getUserRow(long id) {
		ArrayList<Object> row = new ArrayList<Object>();
		Cursor cursor = db.query("User", null, "id = ?", new String[] { String.valueOf(id) }, null, null, null);
		// Only the first matching row is read.
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Every column is read as a string, whatever type it is stored as.
				row.add(cursor.getString(i));
			}
		}
		cursor.close();
		return row;
	}

	public void deleteUser(long id) {
		// An id with no row deletes nothing.
		db.delete("User", "id = ?", new String[] { String.valueOf(id) });
	}

	public void close() {
		helper.close();
	}
}
