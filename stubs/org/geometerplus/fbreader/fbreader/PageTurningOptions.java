// Stand-in for FBReader's PageTurningOptions: the page-turn animation.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.options.ZLEnumOption;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public final class PageTurningOptions {
	public final ZLEnumOption<ZLViewEnums.Animation> Animation = new ZLEnumOption<ZLViewEnums.Animation>("Options", "Animation", ZLViewEnums.Animation.slideOldStyle);
}
