// Stand-in for FBReader's ZLTextRegion: a group of areas with an identity (a word, a link). A plain
// text page defines none, so the region queries find nothing.
package org.geometerplus.zlibrary.text.view;

import java.util.List;

public final class Region {
	public static abstract class Soul {
	}

	public interface Filter {
		boolean accepts(Region region);
	}

	public static final Filter AnyRegionFilter = new Filter() {
		public boolean accepts(Region region) {
			return true;
		}
	};

	private final Soul mySoul;
	private final List<ElementArea> myAreas;

	Region(Soul soul, List<ElementArea> areas) {
		mySoul = soul;
		myAreas = areas;
	}

	public Soul getSoul() {
		return mySoul;
	}

	public Hull hull() {
		return new Hull(myAreas);
	}
}
