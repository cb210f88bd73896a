/*
 * Shows a caller-built layout as a styled dialog and keeps its leftBtn and rightBtn views, so the
 * caller can attach cancel and confirm handlers after construction.
 */
package com.syrofen.android.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.syrofen.R;

/**
 * 滚轮选择对话框：显示给定的布局，布局中的 leftBtn 为取消、rightBtn 为确定
 */
public class WheelDialog extends Dialog {
	private View leftBtn;
	private View rightBtn;

	public WheelDialog(Context context, View layout, int style) {
		super(context, style);
		setContentView(layout);
		// The layout must contain both ids for the two setters below to have a button to act on.
		leftBtn = layout.findViewById(R.id.leftBtn);
		rightBtn = layout.findViewById(R.id.rightBtn);
	}

	public void setLeftButtonListener(View.OnClickListener listener) {
		leftBtn.setOnClickListener(listener);
	}

	public void setRightButtonListener(View.OnClickListener listener) {
		rightBtn.setOnClickListener(listener);
	}
}
