/*
 * Builds and drives a bottom settings panel for font size, line spacing and page-turn animation.
 * show inflates the layout once per activity. bindViews caches the buttons into two arrays, and
 * setup reads the current base-style values, wires the listeners and paints the selected state.
 * Each click runs a named action on the application and then repaints the highlights, either from
 * the stored lineSpacing or from the page-turning option. show_ slides the bottom layout in, while
 * hide_ slides it out and hides the container only after a delay.
 */
package org.geometerplus.android.fbreader.pop;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.LogUtils;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

/**
 * Popup with the id control_font_option. Its container is created lazily in show and reused while
 * the activity stays the same.
 */
public class FontSettingPopup extends PopupPanel {

    /**
     * Typed application reference, used for ViewOptions, PageTurningOptions and runAction calls
     * that take an argument.
     */
    private FBReaderApp app;
    private LinearLayout bottomLayout;
    /**
     * Area outside the controls: lifting a finger on it closes the active popup.
     */
    private TextView emptyContentView;

    private TextView sizeText;
    /**
     * Index 0 is font decrease, 1 is font increase, and 2 to 4 are small, middle and big line
     * spacing. updateLineSpacingButtons relies on these fixed positions and only ever highlights
     * indexes 2 to 4.
     */
    private ImageButton[] spacingButtons = new ImageButton[5];
    /**
     * The order is cover, shift, simulation, none, and it must match the indexes that
     * updateAnimationButtons highlights for each animation type.
     */
    private TextView[] animationButtons = new TextView[4];


    /**
     * Line-spacing value that decides which spacing button is highlighted. It is read from the
     * base style in setup and overwritten by each spacing click.
     */
    private int lineSpacing;
    /**
     * The option object itself is kept rather than its value, so calling getValue after a font
     * action shows the size that action stored.
     */
    private ZLIntegerRangeOption textSize;

    public FontSettingPopup(FBReaderApp app) {
        super(app);
        this.app = app;
    }

    @Override
    protected void hide_() {
        // bottomLayout stays null until show has bound the views, so the slide-out is skipped if
        // hide_ runs first.
        if (activity != null && bottomLayout!=null) {
            Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_out);
            // Clearing a running slide-in lets the slide-out start cleanly. Fill-after keeps the
            // panel at its end position so it does not jump back before the container is hidden.
            bottomLayout.clearAnimation();
            slideDown.setFillAfter(true);
            bottomLayout.startAnimation(slideDown);
        }

        // The container is hidden only after AppConstants.keyboardDelayMs; hiding it at once would
        // cut the slide-out animation off.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(container!=null){
                    container.hide();
                }
            }
        };
        handler.postDelayed(runnable, AppConstants.keyboardDelayMs);
    }

    /**
     * Has no null checks, so it needs show to have set up the activity and bottomLayout first.
     */
    private void showAnimation(){
        Animation slideUp = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in);
        bottomLayout.startAnimation(slideUp);
    }

    @Override
    protected void show_(){
        // The container is made visible first so that the slide-in animation is seen.
        super.show_();
        showAnimation();
    }

    @Override
    public void show(FBReader activity, RelativeLayout mainLayout) {
        // The layout is rebuilt only on first use or when a different activity is passed, because
        // the old container belongs to the previous activity. Otherwise the existing views and
        // listeners are kept. The panel is not displayed here.
        if (container == null || activity != container.getActivity()) {
            container = new PopupContainer(activity, mainLayout,PopupContainer.PopupStyle.BottomTopMenu);
            LayoutInflater inflater = activity.getLayoutInflater();
            // The layout is inflated without attaching and then added explicitly, so it takes the
            // container's layout parameters.
            final View view= inflater.inflate(R.layout.book_setting_option, container,false);
            container.addView(view);
            bindViews(view);
            // Must follow bindViews, because setup attaches its listeners to the views that
            // bindViews found.
            setup();

        }
    }

    private void bindViews(View view) {
        emptyContentView = (TextView) view.findViewById(R.id.read_menu_empty_content);
        sizeText = (TextView) view.findViewById(R.id.tv_size);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);

        spacingButtons[0] = (ImageButton) view.findViewById(R.id.btn_font_small);
        spacingButtons[1] = (ImageButton) view.findViewById(R.id.btn_font_big);
        spacingButtons[2] = (ImageButton) view.findViewById(R.id.btn_font_row_spacing_small);
        spacingButtons[3] = (ImageButton) view.findViewById(R.id.btn_font_row_spacing_middle);
        spacingButtons[4] = (ImageButton) view.findViewById(R.id.btn_font_row_spacing_big);

        animationButtons[0] = (TextView) view.findViewById(R.id.page_cover);
        animationButtons[1] = (TextView) view.findViewById(R.id.page_shift);
        animationButtons[2] = (TextView) view.findViewById(R.id.page_simulation);
        animationButtons[3] = (TextView) view.findViewById(R.id.page_none);

    }

    private void setup() {
        // The line spacing is stored as a plain value, while the font size keeps its option
        // object.
        lineSpacing = app.ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.getValue();
        textSize = app.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption;

        // Appending an empty string turns the int into text; TextView.setText(int) would treat the
        // number as a resource id.
        sizeText.setText(textSize.getValue()+"");

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_font_small:
                        // The action has already changed the option, so the label is refreshed
                        // from textSize right after it.
                        Application.runAction("decreaseFont");
                        sizeText.setText(textSize.getValue()+"");
                        LogUtils.log("pre value:" + textSize.getValue());
                        break;
                    case R.id.btn_font_big:
                        Application.runAction("increaseFont");
                        sizeText.setText(textSize.getValue()+"");
                        break;
                    case R.id.btn_font_row_spacing_small:
                        // Sets lineSpacing to the same entry that updateLineSpacingButtons
                        // compares for button index 2, so the small button lights up after the
                        // action runs.
                        lineSpacing = org.geometerplus.zlibrary.text.c.a.b.c[0];
                        Application.runAction("control_line_space_small");
                        break;
                    case R.id.btn_font_row_spacing_middle:
                        lineSpacing = org.geometerplus.zlibrary.text.c.a.b.c[1];
                        Application.runAction("control_line_space_mid");
                        break;
                    case R.id.btn_font_row_spacing_big:
                        lineSpacing = org.geometerplus.zlibrary.text.c.a.b.c[2];
                        Application.runAction("control_line_space_large");
                        break;
                }
                // Runs after all five buttons, the font-size ones included: it resets the
                // activity's view widget and repaints the spacing highlight.
                activity.getViewWidget().reset();
                updateLineSpacingButtons(lineSpacing);
            }
        };

        View.OnClickListener animationListener=new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                ZLApplication.Instance().getCurrentView().getAnimationType();
                // Each id passes its ZLViewEnums.Animation value to
                // control_switch_page_animation_action. An id not listed falls back to
                // slideOldStyle, the same as the cover button.
                switch (v.getId())
                {
                    case R.id.page_shift:
                        app.runAction("control_switch_page_animation_action", org.geometerplus.zlibrary.core.view.ZLViewEnums.Animation.shift);//平移
                        break;
                    case R.id.page_cover:
                        app.runAction("control_switch_page_animation_action", org.geometerplus.zlibrary.core.view.ZLViewEnums.Animation.slideOldStyle);//覆盖
                        break;
                    case R.id.page_simulation:
                        app.runAction("control_switch_page_animation_action", org.geometerplus.zlibrary.core.view.ZLViewEnums.Animation.curl);//仿真
                        break;
                    case R.id.page_none:
                        app.runAction("control_switch_page_animation_action", org.geometerplus.zlibrary.core.view.ZLViewEnums.Animation.none);//无动画
                        break;
                    default:
                        app.runAction("control_switch_page_animation_action", org.geometerplus.zlibrary.core.view.ZLViewEnums.Animation.slideOldStyle);//覆盖
                }
                // Repaints from app.PageTurningOptions rather than from the clicked id, so the
                // highlight shows the value the action actually stored.
                updateAnimationButtons();
            }
        };

        emptyContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP closes the popup, so one tap closes it once. Returning false
                // leaves the event unconsumed.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(Application!=null){
                        Application.hideActivePopup();
                    }
                }
                return false;
            }
        });

        for (int i = 0; i < spacingButtons.length; i++) {
            spacingButtons[i].setOnClickListener(listener);
        }

        for (int i = 0; i < animationButtons.length; i++) {
            animationButtons[i].setOnClickListener(animationListener);
        }

        // Paints the initial selection before any click.
        updateLineSpacingButtons(lineSpacing);
        updateAnimationButtons();

    }

    /**
     * Resets the three spacing buttons to unselected, then selects the one whose entry of c equals
     * lineSpacing. A value matching none of entries 0 to 2 highlights the middle button. Buttons 0
     * and 1 are never restyled.
     */
    private void updateLineSpacingButtons(int lineSpacing) {
        LogUtils.log("setup type face");
        spacingButtons[2].setImageResource(R.drawable.ic_line_spacing_small_nor);
        spacingButtons[2].setBackgroundResource(R.drawable.book_setting_rounded_bg_unselected);
        spacingButtons[3].setImageResource(R.drawable.ic_line_spacing_middle_nor);
        spacingButtons[3].setBackgroundResource(R.drawable.book_setting_rounded_bg_unselected);
        spacingButtons[4].setImageResource(R.drawable.ic_line_spacing_big_nor);
        spacingButtons[4].setBackgroundResource(R.drawable.book_setting_rounded_bg_unselected);
        if (lineSpacing == org.geometerplus.zlibrary.text.c.a.b.c[0]) {
            spacingButtons[2].setImageResource(R.drawable.ic_line_spacing_small_pre);
            spacingButtons[2].setBackgroundResource(R.drawable.book_setting_rounded_bg_selected);
        } else if (lineSpacing == org.geometerplus.zlibrary.text.c.a.b.c[1]) {
            spacingButtons[3].setImageResource(R.drawable.ic_line_spacing_middle_pre);
            spacingButtons[3].setBackgroundResource(R.drawable.book_setting_rounded_bg_selected);
        } else if (lineSpacing == org.geometerplus.zlibrary.text.c.a.b.c[2]) {
            spacingButtons[4].setImageResource(R.drawable.ic_line_spacing_big_pre);
            spacingButtons[4].setBackgroundResource(R.drawable.book_setting_rounded_bg_selected);
        } else {
            spacingButtons[3].setImageResource(R.drawable.ic_line_spacing_middle_pre);
            spacingButtons[3].setBackgroundResource(R.drawable.book_setting_rounded_bg_selected);
        }

    }

    private void updateAnimationButtons()
    {
        // Colours are resolved through the activity's resources, so nothing is repainted until the
        // popup has an activity.
        if (app != null && activity != null)
        {

            // All four buttons are first reset to the unselected colour and background, so only
            // one ends up highlighted.
            animationButtons[0].setTextColor(activity.getResources().getColor(R.color.menupop_text));
            animationButtons[1].setTextColor(activity.getResources().getColor(R.color.menupop_text));
            animationButtons[2].setTextColor(activity.getResources().getColor(R.color.menupop_text));
            animationButtons[3].setTextColor(activity.getResources().getColor(R.color.menupop_text));

            animationButtons[0].setBackgroundResource(R.drawable.book_setting_rounded_bg_unselected);
            animationButtons[1].setBackgroundResource(R.drawable.book_setting_rounded_bg_unselected);
            animationButtons[2].setBackgroundResource(R.drawable.book_setting_rounded_bg_unselected);
            animationButtons[3].setBackgroundResource(R.drawable.book_setting_rounded_bg_unselected);

            // An animation type other than the four checked below leaves every button unselected.
            ZLViewEnums.Animation animationType = app.PageTurningOptions.Animation.getValue();
            if (animationType == ZLViewEnums.Animation.slideOldStyle)
            {
                animationButtons[0].setTextColor(activity.getResources().getColor(R.color.app_main_color));
                animationButtons[0].setBackgroundResource(R.drawable.book_setting_rounded_bg_selected);
            }
            else if (animationType == ZLViewEnums.Animation.shift)
            {
                animationButtons[1].setTextColor(activity.getResources().getColor(R.color.app_main_color));
                animationButtons[1].setBackgroundResource(R.drawable.book_setting_rounded_bg_selected);
            }
            else if (animationType == ZLViewEnums.Animation.curl)
            {
                animationButtons[2].setTextColor(activity.getResources().getColor(R.color.app_main_color));
                animationButtons[2].setBackgroundResource(R.drawable.book_setting_rounded_bg_selected);
            }
            else if (animationType == ZLViewEnums.Animation.none)
            {
                animationButtons[3].setTextColor(activity.getResources().getColor(R.color.app_main_color));
                animationButtons[3].setBackgroundResource(R.drawable.book_setting_rounded_bg_selected);
            }
        }
    }

    /**
     * No refresh work is done here; the panel repaints itself from its click handlers.
     */
    @Override
    protected void update() {

    }

    @Override
    public String getId() {
        return "control_font_option";
    }

}
