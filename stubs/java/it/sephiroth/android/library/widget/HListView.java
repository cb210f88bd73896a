/*
 * Stand-in for HListView of the horizontal list view library
 * (it.sephiroth.android.library.widget), which no package registry serves. It does no service
 * work: a small horizontal list that shows every item view of its adapter side by side in one
 * scrolling row, rebuilds the row when the adapter's data change, scrolls an item to the left edge
 * on setSelection and reports item taps to the OnItemClickListener. The library's own attributes
 * (hlv_*) are ignored.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {

	private LinearLayout mRow;
	private ListAdapter mAdapter;
	private int mPendingSelection = -1;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any data change rebuilds every item view and keeps the scroll offset, where the
			// library's list refills only what is visible.
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The row that holds the item views; it is the scroll view's only child.
	 */
	private void init(Context context) {
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		scrollTo(0, 0);
		fillRow();
	}

	/**
	 * Scrolls so that the item at position starts at the left edge, or as near as the row allows;
	 * before the first layout this waits for it.
	 */
	public void setSelection(int position) {
		mPendingSelection = position;
		if (isLaidOut() && !isLayoutRequested()) {
			applySelection();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		applySelection();
	}

	private void applySelection() {
		if (mPendingSelection < 0) {
			return;
		}
		if (mPendingSelection < mRow.getChildCount()) {
			scrollTo(mRow.getChildAt(mPendingSelection).getLeft(), 0);
		}
		mPendingSelection = -1;
	}

	/**
	 * One item view a position, from the adapter; item views the adapter made without layout
	 * parameters get their own width and the row's height.
	 */
	private void fillRow() {
		mRow.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			// convertView is always null and every position is built at once, so no item view is
			// recycled or made lazily as in the library's list.
			final View item = mAdapter.getView(position, null, mRow);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(item, position, mAdapter.getItemId(position));
				}
			});
			mRow.addView(item);
		}
	}
}
