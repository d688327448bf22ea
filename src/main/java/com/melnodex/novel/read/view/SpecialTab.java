/*
 * Bottom tab item. The constructor inflates the layout and finds the icon, title and dot views,
 * and setChecked applies the resource and colour of the current state. initialize and both colour
 * setters reapply setChecked with the stored flag, so they can be called in any order and the look
 * stays in step. The protected constructor lets a subclass supply another layout, which must
 * contain the same three ids.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.novel.read.R;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * A bottom tab: icon over title, each in a default and a checked look, with a red message dot.
 */
public class SpecialTab extends BaseTabItem {

    private ImageView icon;
    private TextView title;
    private View messages;
    /**
     * The drawable ids and the colours stay 0 until initialize and the colour setters fill them.
     */
    private int defaultDrawable;
    private int checkedDrawable;
    private int defaultTextColor;
    private int checkedTextColor;
    private boolean checked;

    public SpecialTab(Context context) {
        this(context, R.layout.special_tab);
    }

    protected SpecialTab(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, this, true);
        icon = (ImageView) findViewById(R.id.tab_icon);
        title = (TextView) findViewById(R.id.tab_title);
        messages = findViewById(R.id.tab_messages);
    }

    public void initialize(int drawableRes, int checkedDrawableRes, String title) {
        this.defaultDrawable = drawableRes;
        this.checkedDrawable = checkedDrawableRes;
        this.title.setText(title);
        setChecked(checked);
    }

    public void setTextDefaultColor(int color) {
        defaultTextColor = color;
        setChecked(checked);
    }

    public void setTextCheckedColor(int color) {
        checkedTextColor = color;
        setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        icon.setImageResource(checked ? checkedDrawable : defaultDrawable);
        title.setTextColor(checked ? checkedTextColor : defaultTextColor);
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        // With no message the dot is gone rather than invisible, so it takes up no room.
        messages.setVisibility(hasMessage ? VISIBLE : GONE);
    }
}
