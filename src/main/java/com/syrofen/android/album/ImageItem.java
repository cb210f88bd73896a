/*
 * Holds one image's id, thumbnail and full paths, and selection flag.
 */
package com.syrofen.android.album;

import java.io.Serializable;

/**
 * 图片类
 * 
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
