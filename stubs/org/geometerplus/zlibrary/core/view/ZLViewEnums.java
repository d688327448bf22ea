// Stand-in for FBReader's ZLViewEnums: the page, animation and direction enums of the engine.
package org.geometerplus.zlibrary.core.view;

public interface ZLViewEnums {
	enum PageIndex {
		previous, current, next
	}

	enum Direction {
		leftToRight(true), rightToLeft(true), up(false), down(false);

		public final boolean IsHorizontal;

		Direction(boolean isHorizontal) {
			IsHorizontal = isHorizontal;
		}
	}

	enum Animation {
		none, curl, slideOldStyle, shift
	}
}
