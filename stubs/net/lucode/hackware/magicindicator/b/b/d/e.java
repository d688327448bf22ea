// Stand-in for MagicIndicator's obfuscated colour-transition title view: a SimplePagerTitleView
// whose text colour blends from the normal to the selected colour as it becomes selected.
package net.lucode.hackware.magicindicator.b.b.d;

import android.animation.ArgbEvaluator;
import android.content.Context;

import net.lucode.hackware.magicindicator.b.b.a.d;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class e extends SimplePagerTitleView implements d {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public e(Context context) {
        super(context);
    }

    @Override
    public void setSelectedFraction(float fraction) {
        setTextColor((Integer) evaluator.evaluate(fraction, normalColor, selectedColor));
    }
}
