// Stand-in for FBReader's ZLIntegerRangeOption: an int kept inside [MinValue, MaxValue].
package org.geometerplus.zlibrary.core.options;

public class ZLIntegerRangeOption extends ZLOption {
	public final int MinValue;
	public final int MaxValue;

	public ZLIntegerRangeOption(String group, String name, int minValue, int maxValue, int defaultValue) {
		super(group, name, String.valueOf(defaultValue));
		MinValue = minValue;
		MaxValue = maxValue;
	}

	public int getValue() {
		try {
			return Math.max(MinValue, Math.min(MaxValue, Integer.parseInt(getConfigValue())));
		} catch (NumberFormatException e) {
			return MinValue;
		}
	}

	public void setValue(int value) {
		setConfigValue(String.valueOf(Math.max(MinValue, Math.min(MaxValue, value))));
	}
}
