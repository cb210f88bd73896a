/*
 * Static helpers shared across sections: dialogs, keyboard hiding, package queries, input checks,
 * storage state, wheel text size, area data from assets, a city id lookup in an SQLite file, the
 * share image file, and JPEG compression for thumbnails. The only state held is two precompiled
 * patterns. Most helpers that touch storage, the database or assets catch their failures and
 * return null or "", but writerImage throws.
 */
package com.syrofen.android.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syrofen.R;
import com.google.gson.Gson;
import com.syrofen.android.common.Constant;
import com.syrofen.android.wheel.AeraListBean;
import com.syrofen.android.wheel.WheelView;
import com.syrofen.fangchan.android.db.DBManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Static helpers shared by every section. Nothing here reads Constant in a static initializer:
 * Constant's own initializer calls sdCardMounted.
 */
public class Tools {

	/**
	 * Eleven digits: a leading 1, a second digit from 3 to 9, then nine more. "13800000000"
	 * matches and "12800000000" does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/**
	 * 提示框：一个确定按钮，点击后自动关闭。消息可以为空。
	 */
	public static void showErrorDialog(Context context, String msg) {
		// Skips the dialog when the activity is already finishing, because its window may be gone
		// by the time the dialog shows.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(R.string.center_dialog_title)
				.setMessage(msg == null ? "" : msg)
				.setPositiveButton(R.string.center_dialog_submit, null)
				.show();
	}

	/**
	 * 确认框：两个按钮，AlertDialog 在任一按钮的回调之后自行关闭。
	 */
	public static void showDialog(Context context, String title, String msg, String posText, String negText,
			DialogInterface.OnClickListener pos, DialogInterface.OnClickListener neg) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg == null ? "" : msg)
				.setPositiveButton(posText, pos)
				.setNegativeButton(negText, neg)
				.show();
	}

	public static void hideSoftKeyboard(Context context, View view) {
		// A view without a window token is not attached, so there is no input window to hide.
		if (view == null || view.getWindowToken() == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 版本名称，取不到时返回 ""。
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info.versionName != null) {
				return info.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String formatRefreshTime() {
		// Month-day hour:minute on a 24-hour clock, in the device's default time zone; a new
		// formatter is built on each call.
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}

	public static boolean isValidMobiNumber(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean haveInstallApp(Context context, String packageName) {
		try {
			// Flag 0 asks only whether the package exists; NameNotFoundException is the sole sign
			// that it is absent.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean sdCardMounted() {
		// Only the plain mounted state counts, so storage mounted read-only returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 按屏幕宽度设置滚轮的文字大小
	 */
	public static void setTextSize(Context context, WheelView wheel) {
		// Example: a 720-pixel-wide screen gives size 30, and integer division drops any
		// remainder.
		wheel.setTextSize(getDisplayMetric(context).widthPixels / 24);
	}

	/**
	 * 读取assets中的省市区数据
	 */
	public static AeraListBean getAssertData(Context context) {
		try {
			// Any failure while opening, reading or parsing area.json returns null, so callers
			// must handle a missing area list.
			InputStreamReader reader = new InputStreamReader(context.getAssets().open("area.json"), "UTF-8");
			try {
				return new Gson().fromJson(reader, AeraListBean.class);
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static DisplayMetrics getDisplayMetric(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * 把分享用的图片写到缓存目录，QQ 分享没有图片地址时读取它。
	 */
	public static void writerImage(Context context) throws Exception {
		// decodeResource returns null for a resource it cannot decode, and then nothing is
		// written.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.center_icon_jinticenter_share);
		if (bitmap == null) {
			return;
		}
		// initCachePath is called again for the file path, so both calls must return the same
		// directory for the file to land inside the one just created.
		File dir = new File(Constant.initCachePath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Replaces any existing share image. PNG is lossless, so the quality argument 100 has no
		// effect.
		FileOutputStream fos = new FileOutputStream(new File(Constant.initCachePath() + Constant.SHARETU));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} finally {
			fos.close();
		}
	}

	/**
	 * 城市名称转城市id，查 DBManager 复制出来的 area.db 的 arealist 表；查不到返回 ""。
	 */
	public static String getAreaid(Context context, String cityName) {
		String id = "";
		if (cityName == null) {
			return id;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// The database is opened read-only on each call and closed in finally, so no
			// connection is held between lookups. A missing file makes opening throw, and the
			// result stays "".
			db = SQLiteDatabase.openDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null,
					SQLiteDatabase.OPEN_READONLY);
			// The city name is a bound parameter, so quotes in it need no escaping. If several
			// rows share the name, the first one returned is used.
			cursor = db.rawQuery("select class_id from arealist where class_name=?", new String[] { cityName });
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				id = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return id;
	}

	/**
	 * JPEG 字节，质量逐步降低直到不超过 32K（微信缩略图的限制）。
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		int option = 100;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, option, output);
		// Quality steps 100, 80, 60, 40, 20, 0. The size check uses integer division, so up to
		// 33791 bytes still counts as 32. If quality 0 is still over the limit, the loop stops
		// there and that output is returned.
		while (output.toByteArray().length / 1024 > 32 && option > 0) {
			option -= 20;
			output.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, option, output);
		}
		if (needRecycle) {
			// Recycling happens after the last compress, so the returned bytes are complete. When
			// needRecycle is true, the caller must not use bmp again.
			bmp.recycle();
		}
		return output.toByteArray();
	}

	public static Bitmap loadSDImage(String path) {
		try {
			// A missing file returns null without decoding; decodeFile also returns null for bytes
			// it cannot read as an image.
			if (path == null || !new File(path).exists()) {
				return null;
			}
			return BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
