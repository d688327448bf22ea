// Stand-in for FBReader's ZLEnumOption.
package org.geometerplus.zlibrary.core.options;

public class ZLEnumOption<T extends Enum<T>> extends ZLOption {
	private final T myDefaultValue;

	public ZLEnumOption(String group, String name, T defaultValue) {
		super(group, name, defaultValue.name());
		myDefaultValue = defaultValue;
	}

	public T getValue() {
		try {
			return Enum.valueOf(myDefaultValue.getDeclaringClass(), getConfigValue());
		} catch (IllegalArgumentException e) {
			return myDefaultValue;
		}
	}

	public void setValue(T value) {
		setConfigValue(value.name());
	}
}
