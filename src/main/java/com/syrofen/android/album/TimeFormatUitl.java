/*
 * Builds a photo path from Constant.IMGDIR and the current time, down to the millisecond.
 */
package com.syrofen.android.album;

import com.syrofen.android.common.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按时间生成照片文件名
 */
public class TimeFormatUitl {

	/**
	 * 返回照片的完整路径：相册缓存目录 + 时间 + .jpg
	 */
	public static String getFileTimeName() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The name is appended to IMGDIR with no separator added: 17 digits, then .jpg.
		return Constant.IMGDIR + format.format(new Date()) + ".jpg";
	}
}
