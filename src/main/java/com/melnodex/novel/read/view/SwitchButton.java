package com.melnodex.novel.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * An on/off switch showing a setting; its row handles the clicks and sets the state, which fades
 * in over the animation duration.
 */
public class SwitchButton extends CheckBox {
    private int animationDuration;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (animationDuration > 0) {
            setAlpha(0.4f);
            animate().alpha(1f).setDuration(animationDuration);
        }
    }
}
