/*
 * Lets a GridView show grouped data, where each group is a full-width title row followed by its
 * items and short rows are padded with empty cells. setAdapter builds a HeadersAdapter whose cells
 * array maps every grid position to a data position, a filler or a group title. Both the click
 * wrapper and dispatchDraw read that array. dispatchDraw then paints a copy of the current group's
 * title over the top of the grid and pushes it up as the next title scrolls in. The column count
 * must already be set when setAdapter runs, because the cell layout is computed only once, in that
 * call.
 */
package com.android.stickygridview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组表格：每组前面一行是整行宽的标题，组内条目占格子，不满一行的用空格子补齐。
 * 列数取 android:numColumns（须是固定数）。点击只报告条目，position 为适配器中的位置。
 * 适配器是 StickyGridHeadersSimpleAdapter 时，相邻且 getHeaderId 相同的条目为一组；
 * 其他 ListAdapter 照常显示、不分组。
 * 顶部那一组的标题滚出去后仍画在表格顶上，下一组的标题上来时把它往上推走。
 */
public class StickyGridHeadersGridView extends GridView {

	/** 在父类构造时经 setNumColumns 写入，故不能带初始值。 */
	private int requestedColumns;
	/**
	 * Null when the adapter is not a StickyGridHeadersSimpleAdapter; in that case clicks pass
	 * through unchanged and no sticky title is drawn.
	 */
	private HeadersAdapter headersAdapter;
	/** 画在顶上的标题，每次重新绑定时作为 convertView 复用 */
	private View stickyHeader;

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		requestedColumns = numColumns;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The HeadersAdapter constructor reads requestedColumns, so calling setNumColumns later
		// does not regroup the cells until setAdapter is called again.
		if (adapter instanceof StickyGridHeadersSimpleAdapter) {
			headersAdapter = new HeadersAdapter((StickyGridHeadersSimpleAdapter) adapter);
			super.setAdapter(headersAdapter);
		} else {
			headersAdapter = null;
			super.setAdapter(adapter);
		}
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Title and filler cells hold negative values and are dropped here. Item cells
				// report the data position instead of the grid position; for example, with 3
				// columns, grid cell 3 is data item 0.
				int data = headersAdapter == null ? position : headersAdapter.cells[position];
				if (data >= 0) {
					listener.onItemClick(parent, view, data, id);
				}
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children are drawn first, so the sticky title lands on top of them.
		super.dispatchDraw(canvas);
		if (headersAdapter == null || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int[] cells = headersAdapter.cells;
		int headerCell = first;
		// Walks back from the first visible cell to the nearest title marker. Items are
		// non-negative and fillers are -1, so both are at least FILLER, while titles are -2 or
		// lower. Cell 0 is always a title, so the walk stops there at the latest.
		while (cells[headerCell] >= HeadersAdapter.FILLER) {
			headerCell--;
		}
		// 本组的标题格子自己完整地显示在顶上时不用另画
		if (headerCell == first && getChildAt(0).getTop() >= getListPaddingTop()) {
			return;
		}
		// Reverses the -(group+2) encoding; for example, -4 gives group 2.
		int header = -cells[headerCell] - 2;
		stickyHeader = headersAdapter.data.getHeaderView(headersAdapter.headerFirst.get(header), stickyHeader, this);
		// 与标题格子同宽
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = stickyHeader.getMeasuredHeight();
		// The sticky view has no parent, so it is measured and laid out by hand at the origin
		// before each draw.
		stickyHeader.layout(0, 0, width, height);
		// 下一组的标题格子离顶部不到一个标题高时，把顶上的标题推上去
		int offset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// The next group's title marker is -(header+3). Example: with a title height of 50 and
			// that cell's top 30 px below the padding, offset is -20 and the sticky title moves up
			// 20 px; at 50 px or more, the min keeps offset at 0.
			if (cells[first + i] == -(header + 3)) {
				offset = Math.min(0, getChildAt(i).getTop() - getListPaddingTop() - height);
				break;
			}
		}
		canvas.save();
		// Clipping at the list padding keeps a pushed-up title from painting into the top padding.
		canvas.clipRect(0, getListPaddingTop(), getWidth(), getHeight());
		canvas.translate(getListPaddingLeft(), getListPaddingTop() + offset);
		stickyHeader.draw(canvas);
		canvas.restore();
	}

	/**
	 * 把分组的数据排成格子：cells[格子位置] 为条目位置（>=0）、FILLER，或 -(组号+2) 表示标题。
	 */
	private class HeadersAdapter extends BaseAdapter {
		/**
		 * Fillers are -1 and titles start at -2, so every negative value is a non-item and the two
		 * kinds never collide.
		 */
		private static final int FILLER = -1;
		private final StickyGridHeadersSimpleAdapter data;
		/**
		 * Holds the data position of the first item in each group, indexed by group number;
		 * getHeaderView is always called with that position.
		 */
		private final List<Integer> headerFirst = new ArrayList<Integer>();
		private int[] cells;

		HeadersAdapter(StickyGridHeadersSimpleAdapter data) {
			this.data = data;
			// A column value below 1 collapses to a single column.
			int columns = Math.max(1, requestedColumns);
			List<Integer> counts = new ArrayList<Integer>();
			for (int i = 0; i < data.getCount(); i++) {
				String id = data.getHeaderId(i);
				// A new group starts at position 0 and wherever the header ID differs from the
				// previous item's, with two nulls counting as equal. Equal IDs that are not
				// adjacent form separate groups.
				if (i == 0 || !(id == null ? data.getHeaderId(i - 1) == null : id.equals(data.getHeaderId(i - 1)))) {
					headerFirst.add(i);
					counts.add(0);
				}
				counts.set(counts.size() - 1, counts.get(counts.size() - 1) + 1);
			}
			List<Integer> list = new ArrayList<Integer>();
			for (int h = 0; h < headerFirst.size(); h++) {
				// Each title takes a whole row: its marker goes in the first column, followed by
				// columns-1 fillers.
				list.add(-(h + 2));
				for (int c = 1; c < columns; c++) {
					list.add(FILLER);
				}
				for (int i = 0; i < counts.get(h); i++) {
					list.add(headerFirst.get(h) + i);
				}
				// Pads the group's last row. Example with 3 columns and 4 items: 4 % 3 = 1, so c
				// runs 1 and 2 and adds 2 fillers, giving a title row, a full item row, then 1
				// item plus 2 fillers. A full last row gives 0 and adds nothing.
				for (int c = counts.get(h) % columns; c > 0 && c < columns; c++) {
					list.add(FILLER);
				}
			}
			cells = new int[list.size()];
			for (int i = 0; i < cells.length; i++) {
				cells[i] = list.get(i);
			}
		}

		@Override
		public int getCount() {
			return cells.length;
		}

		@Override
		public Object getItem(int position) {
			return cells[position] >= 0 ? data.getItem(cells[position]) : null;
		}

		@Override
		public long getItemId(int position) {
			return cells[position] >= 0 ? data.getItemId(cells[position]) : -1;
		}

		@Override
		public int getViewTypeCount() {
			// Adds two view types: data.getViewTypeCount() for titles and the next number for
			// fillers. This keeps recycled HeaderCell and FillerCell views from ever being passed
			// to the data adapter.
			return data.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (cells[position] >= 0) {
				return data.getItemViewType(cells[position]);
			}
			return data.getViewTypeCount() + (cells[position] == FILLER ? 1 : 0);
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the grid ask isEnabled for each position, and that call turns
			// off titles and fillers.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return cells[position] >= 0 && data.isEnabled(cells[position]);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int cell = cells[position];
			if (cell >= 0) {
				return data.getView(cell, convertView, parent);
			}
			if (cell == FILLER) {
				View filler = convertView != null ? convertView : new FillerCell(getContext());
				// 复用的空格子也要按本行重新量高
				filler.forceLayout();
				return filler;
			}
			int header = -cell - 2;
			// The cast holds because titles have their own view type, so the grid only hands back
			// HeaderCell views for this position.
			HeaderCell headerCell = convertView != null ? (HeaderCell) convertView : new HeaderCell(getContext());
			View old = headerCell.getChildCount() > 0 ? headerCell.getChildAt(0) : null;
			View view = data.getHeaderView(headerFirst.get(header), old, headerCell);
			// The cell's child is replaced only when the adapter returns a new view rather than
			// rebinding the old one.
			if (view != old) {
				headerCell.removeAllViews();
				headerCell.addView(view);
			}
			return headerCell;
		}
	}

	/**
	 * 标题格子：占第一列，但按整个表格的宽度测量和摆放。
	 */
	private class HeaderCell extends FrameLayout {
		HeaderCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the grid's content width instead of the column width, so the title spans every
			// column. Before the grid has a width, it falls back to the offered spec.
			int width = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
					- StickyGridHeadersGridView.this.getPaddingRight();
			if (width <= 0) {
				width = MeasureSpec.getSize(widthMeasureSpec);
			}
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * 空格子：与同一行中它左边的格子一样高，下一行才不会压到本行上。
	 */
	private class FillerCell extends View {
		FillerCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int index = StickyGridHeadersGridView.this.indexOfChild(this);
			// Copies the measured height of the child just before this one, which is the previous
			// cell in the row. A filler at child index 0, or one that is not yet a child, gets
			// height 0.
			int height = index > 0 ? StickyGridHeadersGridView.this.getChildAt(index - 1).getMeasuredHeight() : 0;
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}
}
