/*
 * Groups ImageItem objects under a bucket name with a count.
 */
package com.syrofen.android.album;

import java.util.List;

/**
 * 相册类
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
