/*
 * Opens the app's local database at schema version 1 and, when the file is first created, builds
 * three tables that share one layout.
 */
package com.syrofen.fangchan.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQliteHelper extends SQLiteOpenHelper{

	private static final int VERSION = 1;
	private static final String DBNAME = "jintifangchan.db";
	
	public SQliteHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only _id is typed; the other columns carry no type, so each keeps values as they are
		// bound.
		db.execSQL("create table collect(_id integer primary key autoincrement,roomId,photoUrl,roomTitle,roomStyle,writeTime,style)");
		db.execSQL("create table scan(_id integer primary key autoincrement,roomId,photoUrl,roomTitle,roomStyle,writeTime,style)");
		db.execSQL("create table call(_id integer primary key autoincrement,roomId,photoUrl,roomTitle,roomStyle,writeTime,style)");
	}

	/**
	 * Left empty, so a higher VERSION keeps the existing tables as they are, and onCreate does not
	 * run again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
