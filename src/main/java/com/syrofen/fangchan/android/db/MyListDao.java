/*
 * Reads and writes rows in whichever table name the caller passes, which must be one of the tables
 * SQliteHelper creates, since those share the columns used here. Each method gets a database from
 * the helper, runs one statement and closes it before returning, so no connection is held between
 * calls.
 */
package com.syrofen.fangchan.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的操作封装类
 */
public class MyListDao {

	private SQliteHelper dbOpenHelper;
	
	public MyListDao(Context context){
		dbOpenHelper  = new SQliteHelper(context);
	}
	
	/**
	 * _id is left out so SQLite's autoincrement assigns it; the six bean values bind to the
	 * placeholders in the listed order.
	 */
	public void addAdmin(MyListBean list,String table){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("insert into "+table+"(roomId,photoUrl,roomTitle,roomStyle,writeTime,style)values(?,?,?,?,?,?)"
			,new String[]{list.getRoomId(),list.getPhotoUrl(),list.getRoomTitle(),list.getRoomStyle(),list.getWriteTime(),list.getStyle()});
		db.close();
	}
	public void deleteAdmin(int id,String table){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from "+table+" where _id=?",new String[]{String.valueOf(id)});
		db.close();
	}
	/**
	 * id is the row's _id as text and binds to the last placeholder; all six other columns are
	 * overwritten from the bean.
	 */
	public void updteAdmin(MyListBean list,String table,String id){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("update "+table+" set roomId=?,photoUrl=?,roomTitle=?,roomStyle=?,writeTime=?,style=? where _id=?",
				new String[]{list.getRoomId(),list.getPhotoUrl(),list.getRoomTitle(),list.getRoomStyle(),list.getWriteTime(),list.getStyle(),id});
		db.close();
	}
	/**
	 * There is no ORDER BY, so rows come in SQLite's own order; an empty table yields an empty
	 * list, never null.
	 */
	public List<MyListBean> findAll(String table){
		List<MyListBean> tempList = new ArrayList<MyListBean>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from "+table,null);
		while(cursor.moveToNext()){
			MyListBean list = new MyListBean();
			list.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			list.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
			list.setPhotoUrl(cursor.getString(cursor.getColumnIndex("photoUrl")));
			list.setRoomTitle(cursor.getString(cursor.getColumnIndex("roomTitle")));
			list.setRoomStyle(cursor.getString(cursor.getColumnIndex("roomStyle")));
			list.setWriteTime(cursor.getString(cursor.getColumnIndex("writeTime")));
			list.setStyle(cursor.getString(cursor.getColumnIndex("style")));
			tempList.add(list);
		}
		cursor.close();
		db.close();
		return tempList;
	}

}
