// Stand-in for FBReader's ColorProfile: the page colours of the reader's five themes.
package org.geometerplus.fbreader.fbreader;

import java.util.HashMap;

import org.geometerplus.zlibrary.core.util.ZLColor;

public final class ColorProfile {
	public static final String DAY = "defaultLight";
	public static final String NIGHT = "defaultDark";

	private static final HashMap<String, ColorProfile> ourProfiles = new HashMap<String, ColorProfile>();

	static {
		add(DAY, 0xF4ECD8, 0x333333, 0x999080);
		add("defaultEye", 0xC7EDCC, 0x2F3E2F, 0x6F8A72);
		add("defaultByFresh", 0xE3E3E3, 0x333333, 0x8C8C8C);
		add(NIGHT, 0x121212, 0x6B6B6B, 0x4A4A4A);
		add("defaultYellow", 0xEAD9B0, 0x4A3A22, 0x8F7A55);
	}

	private static void add(String name, int background, int text, int headerFooter) {
		ourProfiles.put(name, new ColorProfile(new ZLColor(background), new ZLColor(text), new ZLColor(headerFooter)));
	}

	/**
	 * An unknown name falls back to the day profile in this stub, unlike FBReader, which creates a
	 * new profile under that name, keeps it in the map and returns it.
	 */
	public static ColorProfile get(String name) {
		final ColorProfile profile = ourProfiles.get(name);
		return profile != null ? profile : ourProfiles.get(DAY);
	}

	public final ZLColor Background;
	public final ZLColor RegularText;
	public final ZLColor HeaderFooter;
	public final ZLColor SelectionBackground = new ZLColor(0x82B1E0);

	private ColorProfile(ZLColor background, ZLColor regularText, ZLColor headerFooter) {
		Background = background;
		RegularText = regularText;
		HeaderFooter = headerFooter;
	}
}
