/*
 * A ScrollView subclass that adds no behaviour; its two constructors allow it to be created in
 * code or from an XML layout.
 */
package com.syrofen.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 竖直滚动的ScrollView
 */
public class MyVerScrollView extends ScrollView {

	public MyVerScrollView(Context context) {
		super(context);
	}

	public MyVerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
