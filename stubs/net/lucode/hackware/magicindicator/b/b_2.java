// Stand-in for MagicIndicator's obfuscated name of UIUtil (a = dip2px).
package net.lucode.hackware.magicindicator.b;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class b_2 extends UIUtil {

    public static int a(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }
}
