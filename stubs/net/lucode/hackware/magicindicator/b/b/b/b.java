// Stand-in for MagicIndicator's obfuscated name of LinePagerIndicator.
package net.lucode.hackware.magicindicator.b.b.b;

import android.content.Context;

import net.lucode.hackware.magicindicator.b.b.a.c;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class b extends LinePagerIndicator implements c {

    public b(Context context) {
        super(context);
    }
}
