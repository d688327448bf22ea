// Stand-in for MagicIndicator's obfuscated name of ViewPagerHelper (a = bind).
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class f extends ViewPagerHelper {

    public static void a(MagicIndicator magicIndicator, ViewPager viewPager) {
        bind(magicIndicator, viewPager);
    }
}
