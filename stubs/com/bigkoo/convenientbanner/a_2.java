// Stand-in for ConvenientBanner's obfuscated resource class (R): a_3 holds its ids; cb_item_tag is
// the view tag key under which a page view keeps its holder (declared in values/libraries.xml).
package com.bigkoo.convenientbanner;

public final class a_2 {

    public static final class a_3 {
        public static final int cb_item_tag = com.melnodex.novel.read.R.id.cb_item_tag;
    }
}
