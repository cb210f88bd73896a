/*
 * Writes a byte array to a path, creating any missing parent directories, and returns the file, or
 * null on any failure.
 */
package com.syrofen.android.album;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 照片保存
 */
public class PhotoUtil {

	/**
	 * 把拍照得到的数据写入path，失败返回null
	 */
	public static File getFileFromBytes(byte[] data, String path) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists())
				dir.mkdirs();
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed on both the success path and the failure path, and a failing
			// close is only printed.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
