/*
 * Builds a fixed title bar from the title_bar_view layout and hands its parts to the screen that
 * hosts it. The constructor inflates the layout and looks up each part once. The getters return
 * those same views, so a screen sets icons, text and visibility directly on them. Only the left
 * image button and the right text button get clicks through setBtnListener; the screen wires the
 * right image button itself through getIbtnRight.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.callback.ViewActionListener;

/**
 * The screens' own title bar: a status bar spacer, then a bar with a left image button, the
 * title, a red dot, a right image button and a right text button, then a bottom line.
 */
public class TitleBarView extends LinearLayout {

    /**
     * Each view field is found once in the constructor and never reassigned, so every getter
     * returns the same instance for the life of the bar.
     */
    private View statusBarView;
    private View statusBarLayout;
    private ImageButton btnLeft;
    private TextView titleView;
    private ImageView titlebar_red_iv;
    private ImageButton ibtnRight;
    private TextView btnRight;
    private View tob_line_view;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the spacer, the bar and the bottom line from the layout stack top to bottom
        // instead of side by side.
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's children straight to this
        // LinearLayout; the findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.title_bar_view, this);
        statusBarView = findViewById(R.id.status_bar_view);
        statusBarLayout = findViewById(R.id.title_bar_layout);
        // The casts assume the layout declares these ids with these widget types; a different type
        // there throws ClassCastException while the bar is built.
        btnLeft = (ImageButton) findViewById(R.id.btn_left);
        titleView = (TextView) findViewById(R.id.title_tv);
        titlebar_red_iv = (ImageView) findViewById(R.id.titlebar_red_iv);
        ibtnRight = (ImageButton) findViewById(R.id.ibtn_right);
        btnRight = (TextView) findViewById(R.id.btn_right);
        tob_line_view = findViewById(R.id.tob_line_view);
    }

    /**
     * The left button reports onViewShown, the right text button onViewClicked.
     */
    public void setBtnListener(final ViewActionListener listener) {
        // The listener is used without a null check, so a null listener only fails later, on the
        // first click.
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewShown(v);
            }
        });
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewClicked(v);
            }
        });
    }

    public View getStatusBarView() {
        return statusBarView;
    }

    public View getStatusBarLayout() {
        return statusBarLayout;
    }

    public ImageButton getBtnLeft() {
        return btnLeft;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getTitlebar_red_iv() {
        return titlebar_red_iv;
    }

    public ImageButton getIbtnRight() {
        return ibtnRight;
    }

    public TextView getBtnRight() {
        return btnRight;
    }

    public View getTob_line_view() {
        return tob_line_view;
    }
}
