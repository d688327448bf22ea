// Stand-in for FBReader's ZLTextHyperlink (plain text has no links: every style uses NO_LINK).
package org.geometerplus.zlibrary.text.view;

public final class Hyperlink {
	public static final Hyperlink NO_LINK = new Hyperlink(null);

	public final String Id;

	public Hyperlink(String id) {
		Id = id;
	}
}
