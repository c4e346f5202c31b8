/*
 * Opens the "smartsinema" SQLite database at version 1 and, when it is first created, creates a
 * User table. The table has an integer primary key plus text columns for the user id, credentials,
 * names and a remember flag.
 */
package com.zenmefen.film;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class UserDbHelper extends SQLiteOpenHelper {    
	final UserDataStore owner;
    
    public UserDbHelper(UserDataStore ds,Context context) {   
        
        // A null cursor factory makes SQLite use its default cursors.
        super(context, "smartsinema", null, 1);        
        owner = ds;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table User ("
        		+"id integer primary key not null,"
                + "UserID text,"
                + "UserName text,"
                + "Password text,"
                + "Name text,"
                + "Surname text,"
                + "isRemember text"
                + ");");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
