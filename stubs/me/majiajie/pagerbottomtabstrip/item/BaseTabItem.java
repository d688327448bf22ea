// Stand-in for pager-bottom-tab-strip's BaseTabItem: one bottom tab. A subclass shows itself
// checked or not, and with or without a message mark; NavigationController tells it which.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);

    public abstract void setHasMessage(boolean hasMessage);
}
