/*
 * Reads the device's image MediaStore into albums keyed by bucket ID, each holding its images with
 * their file and thumbnail paths. A single shared instance caches the result. init stores a
 * ContentResolver, and getImagesBucketList builds the album list the first time and again only
 * when refresh is true. Each build first loads a map from image ID to thumbnail path, then walks
 * all images and attaches each thumbnail by ID.
 */
package com.syrofen.android.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取手机相册：按相册（bucket）分组的图片列表
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;
	// 图片ID → 缩略图路径
	private HashMap<String, String> thumbnailList = new HashMap<String, String>();
	// 相册ID → 相册
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context counts. The application context's resolver is kept, so the shared
		// instance holds no activity.
		if (cr == null) {
			cr = context.getApplicationContext().getContentResolver();
		}
	}

	/**
	 * 得到相册列表，refresh为true时重新读取
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// Returns a new list each time, but the ImageBucket objects inside it are the cached ones.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void getThumbnail() {
		thumbnailList.clear();
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Cursor cur = null;
		try {
			// Exceptions are printed and swallowed, keeping any rows read before the failure.
			// Images with no thumbnail row later get a null thumbnailPath.
			cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				int imageIdColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
				int dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
				do {
					thumbnailList.put(cur.getString(imageIdColumn), cur.getString(dataColumn));
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
		}
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		// Without init the result is empty. Because this return skips the flag set below, the next
		// call tries to build again.
		if (cr == null) {
			return;
		}
		getThumbnail();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cur = null;
		try {
			cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				int photoIDIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
				int bucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
				int bucketDisplayNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				do {
					String id = cur.getString(photoIDIndex);
					String bucketId = cur.getString(bucketIdIndex);
					// The LinkedHashMap keeps albums in the order their first image appears in the
					// cursor.
					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.imageList = new ArrayList<ImageItem>();
						bucket.bucketName = cur.getString(bucketDisplayNameIndex);
						bucketList.put(bucketId, bucket);
					}
					ImageItem imageItem = new ImageItem();
					imageItem.imageId = id;
					imageItem.imagePath = cur.getString(photoPathIndex);
					imageItem.thumbnailPath = thumbnailList.get(id);
					bucket.imageList.add(imageItem);
					// count rises with each added image, so for buckets built here it matches the
					// size of imageList.
					bucket.count++;
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
		}
		hasBuildImagesBucketList = true;
	}
}
