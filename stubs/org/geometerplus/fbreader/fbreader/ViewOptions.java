// Stand-in for FBReader's ViewOptions: the colour theme and the text styles.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.text.view.TextStyleCollection;

public final class ViewOptions {
	public final ZLStringOption ColorProfileName = new ZLStringOption("Options", "ColorProfile", ColorProfile.DAY);

	private TextStyleCollection myTextStyleCollection;

	public synchronized TextStyleCollection getTextStyleCollection() {
		if (myTextStyleCollection == null) {
			myTextStyleCollection = new TextStyleCollection("Style", ZLibrary.Instance().getDisplayDPI());
		}
		return myTextStyleCollection;
	}

	public ColorProfile getColorProfile() {
		return ColorProfile.get(ColorProfileName.getValue());
	}
}
