/*
 * Lays out items in a staggered grid: each child, in adapter order, goes to the column whose
 * bottom is currently lowest, with ties going to the leftmost column. onMeasure measures every
 * child at the column width, then runs place without layout to get contentHeight, which sets the
 * view's own height. layoutChildren runs place again to position the children. Both passes must
 * see the same child heights, so place depends on measure having run first.
 */
package com.syrofen.chaogou.android.waterfull;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.syrofen.R;

/**
 * 瀑布流：条目按顺序放进当前最短的一列（默认两列，plaColumnNumber 可改）。
 */
public class MultiColumnListView extends PLA_AbsListView {

	private int columnNumber;
	private int columnPaddingLeft;
	private int columnPaddingRight;

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinterestLikeAdapterView);
		// The column count falls back to 2 and is clamped to at least 1, which keeps
		// getColumnWidth from dividing by zero.
		columnNumber = Math.max(1, a.getInt(R.styleable.PinterestLikeAdapterView_plaColumnNumber, 2));
		columnPaddingLeft = a.getDimensionPixelSize(R.styleable.PinterestLikeAdapterView_plaColumnPaddingLeft, 0);
		columnPaddingRight = a.getDimensionPixelSize(R.styleable.PinterestLikeAdapterView_plaColumnPaddingRight, 0);
		a.recycle();
	}

	/**
	 * Example: width 720 with no padding and two columns gives 360 each; integer division leaves
	 * any remainder unused at the right.
	 */
	private int getColumnWidth(int width) {
		return (width - getPaddingLeft() - getPaddingRight() - columnPaddingLeft - columnPaddingRight)
				/ columnNumber;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getColumnWidth(width), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int height = child.getLayoutParams().height;
			// A fixed pixel height in the layout params is kept exactly; the negative MATCH_PARENT
			// and WRAP_CONTENT values let the child choose its height.
			child.measure(childWidthSpec, height >= 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		place(false);
		setMeasuredDimension(width, resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec));
	}

	@Override
	protected void layoutChildren() {
		place(true);
	}

	/**
	 * 逐个把条目放到最短的列上，得出 contentHeight；layout 为 true 时同时摆放子 View。
	 */
	private void place(boolean layout) {
		// Uses the measured width, so both passes compute the same columns.
		int columnWidth = getColumnWidth(getMeasuredWidth());
		int[] bottoms = new int[columnNumber];
		for (int i = 0; i < getChildCount(); i++) {
			int column = 0;
			// Strict less-than keeps the lowest index on ties. Example: bottoms {300, 200} send
			// the next child to column 1, and {200, 200} send it to column 0.
			for (int c = 1; c < columnNumber; c++) {
				if (bottoms[c] < bottoms[column]) {
					column = c;
				}
			}
			View child = getChildAt(i);
			if (layout) {
				int left = getPaddingLeft() + columnPaddingLeft + column * columnWidth;
				int top = getPaddingTop() + bottoms[column];
				child.layout(left, top, left + columnWidth, top + child.getMeasuredHeight());
			}
			bottoms[column] += child.getMeasuredHeight();
		}
		contentHeight = 0;
		for (int c = 0; c < columnNumber; c++) {
			contentHeight = Math.max(contentHeight, bottoms[c]);
		}
	}
}
