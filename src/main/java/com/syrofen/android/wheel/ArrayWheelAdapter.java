/*
 * Feeds a wheel from a fixed array and shows each element's toString text. An index outside the
 * array yields null, and the wheel skips null rows when it draws.
 */
package com.syrofen.android.wheel;

/**
 * 数组滚轮的 Adapter
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// This is the widest text in characters, and 0 for an empty array.
		int max = 0;
		for (int i = 0; i < items.length; i++) {
			max = Math.max(max, items[i].toString().length());
		}
		return max;
	}
}
