/*
 * A dialog that takes its theme from the style argument and shows the given view as its whole
 * content.
 */
package com.syrofen.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 自定义对话框：用给定的样式显示给定的布局
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, View layout, int style) {
		super(context, style);
		setContentView(layout);
	}
}
