// Stand-in for FBReader's ZLTextElementAreaVector: a page's element areas in reading order.
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public final class ElementAreaVector {
	public static final class RegionPair {
		public Region Before;
		public Region After;
	}

	private final List<ElementArea> myAreas = Collections.synchronizedList(new ArrayList<ElementArea>());

	public void clear() {
		myAreas.clear();
	}

	public int size() {
		return myAreas.size();
	}

	public boolean add(ElementArea area) {
		return myAreas.add(area);
	}

	public ElementArea get(int index) {
		return myAreas.get(index);
	}

	public List<ElementArea> areas() {
		return myAreas;
	}

	public ElementArea getFirstArea() {
		synchronized (myAreas) {
			return myAreas.isEmpty() ? null : myAreas.get(0);
		}
	}

	public ElementArea getLastArea() {
		synchronized (myAreas) {
			return myAreas.isEmpty() ? null : myAreas.get(myAreas.size() - 1);
		}
	}

	// The area at the point; areas run line by line, top to bottom and left to right.
	public ElementArea binarySearch(int x, int y) {
		synchronized (myAreas) {
			int left = 0;
			int right = myAreas.size();
			while (left < right) {
				final int middle = (left + right) / 2;
				final ElementArea area = myAreas.get(middle);
				if (area.YStart > y || area.YEnd >= y && area.XStart > x) {
					right = middle;
				} else if (area.YEnd < y || area.XEnd < x) {
					left = middle + 1;
				} else {
					return area;
				}
			}
			return null;
		}
	}

	public ElementArea findNearest(int x, int y) {
		ElementArea best = null;
		synchronized (myAreas) {
			for (ElementArea area : myAreas) {
				if (area.Element instanceof Word && (best == null || area.distanceTo(x, y) < best.distanceTo(x, y))) {
					best = area;
				}
			}
		}
		return best;
	}

	public ElementArea getFirstAfter(Position position) {
		synchronized (myAreas) {
			for (ElementArea area : myAreas) {
				if (area.compareToIgnoreChar(position) >= 0) {
					return area;
				}
			}
		}
		return null;
	}

	public ElementArea getLastBefore(Position position) {
		synchronized (myAreas) {
			for (int i = myAreas.size() - 1; i >= 0; --i) {
				if (myAreas.get(i).compareToIgnoreChar(position) <= 0) {
					return myAreas.get(i);
				}
			}
		}
		return null;
	}

	List<ElementArea> between(Position start, Position end) {
		final List<ElementArea> result = new ArrayList<ElementArea>();
		synchronized (myAreas) {
			for (ElementArea area : myAreas) {
				if (area.compareToIgnoreChar(start) >= 0 && area.compareToIgnoreChar(end) <= 0) {
					result.add(area);
				}
			}
		}
		return result;
	}

	/**
	 * Always null here, since no regions are built, while FBReader finds the region with that soul
	 * among the page's areas.
	 */
	public Region getRegion(Region.Soul soul) {
		return null;
	}

	public Region findRegion(int x, int y, int maxDistance, Region.Filter filter) {
		return null;
	}

	/**
	 * Both halves stay null here, while FBReader fills them with the regions around the point.
	 */
	public RegionPair findRegionsPair(int x, int y, int columnIndex, Region.Filter filter) {
		return new RegionPair();
	}

	/**
	 * Null here, while FBReader steps to the adjacent region in that direction.
	 */
	public Region nextRegion(Region currentRegion, ZLViewEnums.Direction direction, Region.Filter filter) {
		return null;
	}
}
