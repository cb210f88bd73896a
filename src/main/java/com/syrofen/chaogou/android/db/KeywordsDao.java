/*
 * Stores search keywords in a small SQLite database. Each call opens the database through the
 * helper, runs one statement and closes it again, so no connection is held between calls. The
 * table name comes from keyType and is placed into the SQL text, while values are bound as
 * parameters. The helper creates the single goods table the first time the database is opened.
 */
package com.syrofen.chaogou.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录的数据库操作。keyType 是表名（只有 "goods"），值都作为参数传入。
 */
public class KeywordsDao {

	private KeywordsHelper dbOpenHelper;

	public KeywordsDao(Context context) {
		dbOpenHelper = new KeywordsHelper(context);
	}

	public void addAdmin(KeyWords keyWords, String keyType) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Only the name is written and _id comes from autoincrement, so inserting the same keyword
		// twice gives two rows.
		db.execSQL("insert into " + keyType + "(name)values(?)", new Object[] { keyWords.getName() });
		db.close();
	}

	public void deleteAdmin(int id, String keyType) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from " + keyType + " where _id=?", new Object[] { id });
		db.close();
	}

	/**
	 * 按插入先后排列，最早的在前；没有记录时返回空列表。
	 */
	public List<KeyWords> findAll(String keyType) {
		List<KeyWords> tempList = new ArrayList<KeyWords>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Ascending _id matches insertion order because autoincrement ids only grow.
		Cursor cursor = db.rawQuery("select _id,name from " + keyType + " order by _id", null);
		while (cursor.moveToNext()) {
			KeyWords keyWords = new KeyWords();
			keyWords.setId(cursor.getInt(0));
			keyWords.setName(cursor.getString(1));
			tempList.add(keyWords);
		}
		cursor.close();
		db.close();
		return tempList;
	}

	private static class KeywordsHelper extends SQLiteOpenHelper {

		public KeywordsHelper(Context context) {
			super(context, "chaogou_keywords.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The name column has no declared type, so SQLite accepts any value in it.
			db.execSQL("create table goods(_id integer primary key autoincrement,name)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
