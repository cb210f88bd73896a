/*
 * A Gallery subclass that adds no behaviour; its two constructors allow it to be created in code
 * or from an XML layout.
 */
package com.syrofen.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页广告图使用的Gallery
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
