/*
 * Wraps ViewPager's touch interception so that an IllegalArgumentException thrown by it is logged
 * and treated as no interception; both standard constructors pass straight to ViewPager.
 */
package com.syrofen.fangchan.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager：多点缩放时ViewPager拦截触摸会抛IllegalArgumentException，这里吞掉并不拦截
 */
public class Fangchan_HackyViewPager extends ViewPager {

	public Fangchan_HackyViewPager(Context context) {
		super(context);
	}

	public Fangchan_HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Returning false leaves this event with the child view.
			return false;
		}
	}
}
