// Stand-in for MagicIndicator's obfuscated name of CommonNavigator (it takes the obfuscated adapter
// b.b.a.a_2, which is a CommonNavigatorAdapter).
package net.lucode.hackware.magicindicator.b.b;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class a_2 extends CommonNavigator {

    public a_2(Context context) {
        super(context);
    }
}
