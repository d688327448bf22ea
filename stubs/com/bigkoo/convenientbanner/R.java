// Stand-in for ConvenientBanner's resource class R: cb_item_tag is the view tag key under which a
// page view keeps its holder (declared in values/libraries.xml).
package com.bigkoo.convenientbanner;

public final class R {

    public static final class id {
        public static final int cb_item_tag = com.melnodex.novel.read.R.id.cb_item_tag;
    }
}
