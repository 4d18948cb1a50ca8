/*
 * Supplies consecutive integers from minValue to maxValue as wheel items, each formatted with a
 * String.format pattern.
 */
package com.lorvato.ss.wheelview;

/**
 * 数字滚轮适配器: min 到 max 的整数, 按 format 显示.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, "%d");
	}

	/** @param format 如 "%02d" */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included, e.g. 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// An index outside 0..count-1 yields null instead of throwing.
		return index < 0 || index >= getItemsCount() ? null : String.format(format, minValue + index);
	}

	@Override
	public int getMaximumLength() {
		// The longer of the two end values decides the width, e.g. 0..100 with "%d" gives 3 and
		// 1..12 with "%02d" gives 2.
		return Math.max(String.format(format, minValue).length(), String.format(format, maxValue).length());
	}
}
