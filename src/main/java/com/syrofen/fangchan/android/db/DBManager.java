package com.syrofen.fangchan.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 数据库管理类
 */
public class DBManager {
	//包名称
	public static final String PACKAGE_NAME = "com.syrofen";
	//与assets中的数据库文件名保持一致
	public static final String DB_NAME = "area.db";
	/**
	 * Folder that holds the copied database; openDatabase appends DB_NAME to it.
	 */
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
	private Context context;
	private SQLiteDatabase database;
	private final int BUFFER_SIZE = 400000;

	public DBManager(Context context) {
	  this.context = context;
	}

	public void openDatabase(){
	  this.database = insertData(DB_PATH + "/" + DB_NAME);
	}

	//首次使用时从assets复制数据库文件，再打开
	private SQLiteDatabase insertData(String dbfile) {
		SQLiteDatabase tmpDatabase = null;
		try {
			// The asset is copied only when no file exists yet, so a database already on disk is
			// reused as it is. The copy goes to a temporary file that takes the database's name only
			// once complete, so a copy cut off partway is made again on the next run.
			if(!(new File(dbfile)).exists()){
				InputStream is = this.context.getAssets().open(DB_NAME); 
				FileOutputStream fos = new FileOutputStream(dbfile + ".tmp");
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				new File(dbfile + ".tmp").renameTo(new File(dbfile));
			}
			tmpDatabase = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			return tmpDatabase;
		} catch (Exception e) { 
			e.printStackTrace();
		}
		// Gives null when the copy or the open throws.
		return tmpDatabase;
	}
	
	public List<AreaBean> findAll(boolean isleft,String textleft,String id) {
		// The database is opened again on every call, and the close below pairs with this open.
		openDatabase();
		List<AreaBean> tempList = new ArrayList<AreaBean>();
		try{
			// With isleft set, the list starts with an entry that has empty ids and textleft as
			// its name, ahead of the queried rows.
			if(isleft){
				AreaBean a1 = new AreaBean("","",textleft);
				tempList.add(a1);
			}
			// id goes into the SQL text as is, so it must form a valid literal such as a number.
			Cursor cursor = database.rawQuery("select * from arealist where depclass_id="+id,null);
			while(cursor.moveToNext()){
				AreaBean admin = new AreaBean();
				admin.setClass_id(cursor.getString(cursor.getColumnIndex("class_id")));
				admin.setDepclass_id(cursor.getString(cursor.getColumnIndex("depclass_id")));
				admin.setClass_name(cursor.getString(cursor.getColumnIndex("class_name")));
				tempList.add(admin);
			}
			cursor.close();
			database.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return tempList;
	}
	
}
