/*
 * Feeds a wheel with the consecutive integers from minValue to maxValue inclusive, computing each
 * item on demand instead of storing the list.
 */
package com.syrofen.android.wheel;

/**
 * 数字滚轮的 Adapter：min 到 max 的整数
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return String.valueOf(minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// This compares the digit counts of both ends, so min -5 and max 3 gives 2 because of the
		// minus sign.
		return Math.max(String.valueOf(minValue).length(),
				String.valueOf(maxValue).length());
	}
}
