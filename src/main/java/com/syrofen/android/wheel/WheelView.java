/*
 * Draws a vertical picker from a WheelAdapter, with the current item in the center bar, its
 * neighbours above and below, and an optional label right of the centered text. Dragging feeds
 * pixel deltas into doScroll, which builds up a sub-row scrollingOffset. doScroll turns each whole
 * row of offset into a change of currentItem through setCurrentItem and keeps the remainder, which
 * onDraw uses to shift every row. On release the offset snaps to the nearest row and is cleared.
 * Listeners hear about every item change, whether it comes from setCurrentItem or from dragging.
 */
package com.syrofen.android.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syrofen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动选择一项，中间一行为当前项，可循环滚动，当前项右侧显示标签
 */
public class WheelView extends View {
	// 默认显示的行数
	private static final int DEF_VISIBLE_ITEMS = 5;
	// 默认文字大小 (sp)
	private static final int DEF_TEXT_SIZE_SP = 18;
	// 左右留白 (px)
	private static final int PADDING = 10;

	/**
	 * This is null until setAdapter, and every count lookup treats null as zero items.
	 */
	private WheelAdapter adapter;
	/**
	 * Index into the adapter, kept within 0..count-1 by setCurrentItem and setAdapter.
	 */
	private int currentItem = 0;
	/**
	 * The number of rows the measured height aims for; onDraw also uses it to decide how many
	 * neighbour rows to draw.
	 */
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private String label;

	/**
	 * Size in pixels, which also sets the row height at twice this value.
	 */
	private int textSize;
	private Paint itemPaint;
	/**
	 * Bold black paint for the settled current item and the label. itemPaint paints every other
	 * row, including the current item while it is being dragged.
	 */
	private Paint valuePaint;
	private Drawable wheelBg;
	private Drawable centerBar;

	// 拖动状态
	private float lastTouchY;
	/**
	 * Pixel shift of all rows from their rest positions, positive downward. doScroll keeps its
	 * size below one row height, and setAdapter and the end of each gesture reset it to zero.
	 */
	private int scrollingOffset;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Converts the default sp size to pixels using the font scale, e.g. 18 sp at scale 2.0
		// gives 36 px text and 72 px rows.
		textSize = (int) (DEF_TEXT_SIZE_SP * context.getResources()
				.getDisplayMetrics().scaledDensity);
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setColor(Color.GRAY);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setFakeBoldText(true);
		applyTextSize();
		wheelBg = context.getResources().getDrawable(
				R.drawable.mango_datetime_wheel_bg);
		centerBar = context.getResources().getDrawable(
				R.drawable.mango_datetime_wheel_val);
	}

	private void applyTextSize() {
		itemPaint.setTextSize(textSize);
		valuePaint.setTextSize(textSize);
	}

	/**
	 * 设置文字大小（像素）
	 */
	public void setTextSize(int px) {
		textSize = px;
		applyTextSize();
		// Text size changes both the row height and the measured width, so the view needs a new
		// measure as well as a redraw.
		requestLayout();
		invalidate();
	}

	/**
	 * 设置数据；当前项超出新数据范围时改为最后一项
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// If the new data is shorter, currentItem moves to its last row without notifying
		// listeners, e.g. item 9 with a 5-item adapter becomes 4; an empty adapter gives 0.
		if (currentItem > count - 1) {
			currentItem = Math.max(count - 1, 0);
		}
		// This drops any partial drag offset left over from the previous data.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		// The current index is valid in either mode, so only a redraw is needed; the new mode
		// takes effect on the next setCurrentItem or drag.
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项；循环模式下超出范围的序号会绕回，否则取最近的一端
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no data nothing is stored, so an index set before setAdapter is dropped.
		if (count == 0) {
			return;
		}
		if (isCyclic) {
			// The double modulo keeps negatives positive: with 12 items, -1 becomes 11 and 13
			// becomes 1.
			index = ((index % count) + count) % count;
		} else {
			// In non-cyclic mode out-of-range input clamps to the nearest end, so -1 becomes 0 and
			// 20 becomes count-1.
			index = Math.max(0, Math.min(index, count - 1));
		}
		// Listeners fire only on an actual change and receive the old and new indices.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			notifyChangingListeners(old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		// The loop runs over a copy, so a listener may add listeners during the callback without
		// disturbing the iteration.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(
				changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// Row height is twice the text size, e.g. 36 px text gives 72 px rows, and measuring,
		// drawing and snapping all share this value.
		return textSize * 2;
	}

	private int getLabelWidth() {
		if (label == null || label.length() == 0) {
			return 0;
		}
		// This is the label width plus PADDING as the gap before it, or 0 when there is no label,
		// so the text stays centered in the full width.
		return (int) valuePaint.measureText(label) + PADDING;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Without an exact width, the view measures the widest item in the bold paint, then adds
		// the label and PADDING on both sides. Under AT_MOST this is capped by the parent's limit.
		if (widthMode != MeasureSpec.EXACTLY) {
			float itemWidth = 0;
			// This visits every adapter item, so the cost of measuring grows with the size of the
			// data.
			for (int i = 0; i < getItemsCount(); i++) {
				String item = adapter.getItem(i);
				if (item != null) {
					itemWidth = Math.max(itemWidth, valuePaint.measureText(item));
				}
			}
			int desired = (int) itemWidth + getLabelWidth() + 2 * PADDING;
			width = widthMode == MeasureSpec.AT_MOST ? Math.min(desired, width)
					: desired;
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			// The desired height fits visibleItems rows, e.g. 5 rows of 72 px gives 360.
			int desired = getItemHeight() * visibleItems;
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(desired,
					height) : desired;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int itemHeight = getItemHeight();
		int centerY = height / 2;

		wheelBg.setBounds(0, 0, width, height);
		wheelBg.draw(canvas);
		// The center bar spans exactly one row height around the vertical middle.
		centerBar.setBounds(0, centerY - itemHeight / 2, width, centerY
				+ itemHeight / 2);
		centerBar.draw(canvas);

		int count = getItemsCount();
		// The background and bar are still drawn when there is no data.
		if (count == 0) {
			return;
		}
		int labelWidth = getLabelWidth();
		// Text centers within the width left of the label, e.g. a width of 300 with a 60 px label
		// centers at 120.
		float textCenterX = (width - labelWidth) / 2f;
		// Ascent is negative and descent positive, so this moves the baseline down by half the
		// glyph box, which centers the text on each row's y.
		float baseShift = -(valuePaint.ascent() + valuePaint.descent()) / 2f;
		// One extra row is drawn past each visible edge, so rows sliding in during a drag already
		// have text; 5 visible rows draw i from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				// In cyclic mode the neighbours wrap, so the row above item 0 of 12 shows item 11.
				// Otherwise, rows past either end stay blank.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// The bold paint marks the center only when the wheel is settled; during a drag every
			// row is gray.
			Paint paint = (i == 0 && scrollingOffset == 0) ? valuePaint
					: itemPaint;
			// Each row sits one row height further from the center per step, plus the current drag
			// offset.
			float y = centerY + i * itemHeight + scrollingOffset + baseShift;
			canvas.drawText(text, textCenterX - paint.measureText(text) / 2f,
					y, paint);
		}
		if (labelWidth > 0) {
			String current = adapter.getItem(currentItem);
			float currentWidth = current == null ? 0 : valuePaint
					.measureText(current);
			// The label follows the right edge of the current item's text with half a PADDING gap,
			// and it stays on the center row rather than moving with the drag.
			canvas.drawText(label, textCenterX + currentWidth / 2f + PADDING
					/ 2f, centerY + baseShift, valuePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is consumed even when the view is disabled or empty, so views behind it never
		// receive the gesture.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				// This stops scrolling parents from intercepting the rest of the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move passes only the change since the last event, so the deltas sum to the
			// total drag.
			int delta = (int) (event.getY() - lastTouchY);
			lastTouchY = event.getY();
			doScroll(delta);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 停在最近的一项
			int itemHeight = getItemHeight();
			// This rounds to the nearest row. Past half a row it scrolls the remaining distance so
			// doScroll steps once more, e.g. with 72 px rows an offset of 40 scrolls 32 more.
			if (scrollingOffset > itemHeight / 2) {
				doScroll(itemHeight - scrollingOffset);
			} else if (scrollingOffset < -itemHeight / 2) {
				doScroll(-itemHeight - scrollingOffset);
			}
			// Any remainder, including a non-cyclic overdrag at an end, is discarded here.
			scrollingOffset = 0;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 拖动 delta 像素：向下拖显示前面的项，每满一行当前项变化一次
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		// Dragging down moves to earlier items. An offset of 150 with 72 px rows gives steps 2,
		// target current-2 and a remainder of 6. Division truncates toward zero, so -150 gives
		// steps -2 and a remainder of -6.
		int steps = scrollingOffset / itemHeight;
		int target = currentItem - steps;
		if (!isCyclic) {
			// A non-cyclic target clamps to the ends, and steps is recomputed as the rows actually
			// moved, so the remainder subtraction below matches the real move.
			if (target < 0) {
				steps = currentItem;
				target = 0;
			} else if (target > count - 1) {
				steps = currentItem - (count - 1);
				target = count - 1;
			}
		}
		scrollingOffset -= steps * itemHeight;
		if (!isCyclic) {
			// 到头后最多再拖半行
			if (target == 0 && scrollingOffset > 0) {
				// e.g. 72 px rows allow at most 36 px of stretch past the first item.
				scrollingOffset = Math.min(scrollingOffset, itemHeight / 2);
			}
			if (target == count - 1 && scrollingOffset < 0) {
				scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2);
			}
		}
		// This goes through setCurrentItem, so a cyclic target such as -1 wraps and listeners are
		// notified here.
		setCurrentItem(target);
		invalidate();
	}
}
