/*
 * Provides a scrollable, adapter-backed view group for the waterfall list. Each adapter position
 * has exactly one child at the same index, kept in step by fillFromAdapter whenever the adapter is
 * set or its data changes. Scrolling is done with scrollTo on the whole group and clamped between
 * 0 and getMaxScroll, which depends on the contentHeight a subclass computes in layoutChildren.
 * Touch handling turns a vertical move past the system touch slop into a drag that takes the
 * gesture from children and parent; a release without a drag becomes an item click on the touched
 * child.
 */
package com.syrofen.chaogou.android.waterfull;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

/**
 * 可拖动的列表：第 i 个子 View 就是适配器第 i 项（不回收）。子类负责测量和摆放，并给出 contentHeight。
 * 拖动开始时报告 SCROLL_STATE_TOUCH_SCROLL，松手时报告 SCROLL_STATE_IDLE；没拖动的点按算条目点击。
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	private ListAdapter mAdapter;
	private OnScrollListener mOnScrollListener;
	private final int mTouchSlop;
	private float mDownY, mLastY;
	private boolean mDragging;
	/** 所有条目摆好后的总高度（不含上下内边距），由子类在 onLayout 中设置。 */
	protected int contentHeight;

	/**
	 * Both notifications rebuild the children the same way, handing the existing views back to the
	 * adapter for rebinding.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillFromAdapter();
		}

		@Override
		public void onInvalidated() {
			fillFromAdapter();
		}
	};

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so its changes stop rebuilding this view, then drops
		// all children and resets the scroll before filling from the new adapter.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		removeAllViewsInLayout();
		scrollTo(0, 0);
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillFromAdapter();
	}

	/**
	 * 让子 View 与适配器一致；已有的子 View 作为 convertView 交回适配器重新绑定。
	 */
	private void fillFromAdapter() {
		// With a null adapter the count is 0, so the loop never calls mAdapter and only the
		// trailing removal runs.
		int count = getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = mAdapter.getView(i, old, this);
			// When the adapter returns a different view instead of rebinding the old one, the
			// child at index i is replaced. A child without layout params gets full width and
			// wrap-content height.
			if (child != old) {
				if (old != null) {
					removeViewsInLayout(i, 1);
				}
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, i, lp != null ? lp
						: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
			}
		}
		// Drops leftover children when the data shrinks. Example: 10 children and 7 items removes
		// indices 7 to 9.
		if (getChildCount() > count) {
			removeViewsInLayout(count, getChildCount() - count);
		}
		requestLayout();
		invalidate();
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/**
	 * 露出在可见区域内的最大条目位置；没有条目时为 -1。
	 */
	public int getLastVisiblePosition() {
		// bottom is in content coordinates, because child tops don't move when scrolling. Example:
		// scrollY 400 and height 800 with no padding gives 1200, and any child whose top is above
		// that line counts.
		int bottom = getScrollY() + getHeight() - getPaddingBottom();
		int last = -1;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getTop() < bottom) {
				last = i;
			}
		}
		return last;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
		// 数据变少或尺寸变大后，不让内容停在底部以下
		scrollTo(0, Math.min(getScrollY(), getMaxScroll()));
	}

	protected abstract void layoutChildren();

	/**
	 * Example: contentHeight 2000 and height 800 with no padding allow scrolling to 1200; content
	 * shorter than the view gives 0.
	 */
	private int getMaxScroll() {
		return Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
	}

	private void startDrag(float y) {
		mDragging = true;
		mLastY = y;
		if (getParent() != null) {
			// Stops ancestors from intercepting the rest of the gesture once a drag starts.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		reportScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}

	private void reportScrollState(int state) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(this, state);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Intercepting only after the slop lets a plain tap reach the child; once this returns
			// true, the following events go to onTouchEvent.
			if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				startDrag(ev.getY());
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				startDrag(y);
			}
			if (mDragging) {
				// Moving the finger up (y below mLastY) raises scrollY by the difference, clamped
				// to 0 to maxScroll. Example: mLastY 500, y 480 and scrollY 100 give 120.
				int newY = Math.max(0, Math.min(getMaxScroll(), getScrollY() + (int) (mLastY - y)));
				mLastY = y;
				scrollTo(0, newY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			} else {
				// Adds scrollY to turn the touch point into the content coordinates that child
				// bounds use.
				clickAt(ev.getX(), y + getScrollY());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
			break;
		default:
			break;
		}
		// Returns true so the view keeps getting the gesture even when no child took the down
		// event.
		return true;
	}

	private void clickAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				performItemClick(child, i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
