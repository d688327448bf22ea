/*
 * Settings screen for the reader with four options: screen-off time, screen orientation,
 * volume-key page turning and status-bar display. The two pickers are overlay popups: a dimmed
 * layer plus a bottom sheet that animate in, and rows that map by index to checkboxes. Each option
 * is stored in a different place: the screen-off code in the "config" SharedPreferences,
 * orientation in the ZLibrary orientation option, volume keys in ZLKeyBindings, and the status bar
 * in ZLAndroidLibrary's option. onCreate must bind views before wiring listeners and filling the
 * row arrays, and must fill the arrays before the restore methods index into them. onResume only
 * reapplies the reader's brightness to this window.
 */
package com.melnodex.novel.read.fbreader.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.BrightnessUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.view.SwitchButton;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLKeyBindings;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

/**
 * 其它设置
 */
public class OtherSettingActivity extends BaseActivity implements View.OnClickListener {


    // 息屏
    @BindView(R.id.book_screen_close_layout)
    RelativeLayout mScreenCloseLayout;
    /**
     * Bottom sheet of the screen-off popup; its top edge is the line below which touches on the
     * dimmed layer are ignored.
     */
    @BindView(R.id.sys_time_bottom_id)
    LinearLayout mSysTimeBottomLayout; //弹出框的布局
    @BindView(R.id.sys_time_tv)
    TextView mSysTimeLayerTv; // View点击后，透明的灰色层
    @BindView(R.id.sys_time_popup)
    RelativeLayout mSysTimePopup;
    @BindView(R.id.book_screen_close_details)
    TextView mSysTimeTV;

    // 屏幕方向
    @BindView(R.id.book_screen_direction_layout)
    RelativeLayout mScreenDirectionLayout;
    @BindView(R.id.screen_direction_bottom_id)
    LinearLayout mScreenDirectionBottomLayout;
    @BindView(R.id.screen_direction_tv)
    TextView mScreenDirectionLayerTv; // View点击后，透明的灰色层
    @BindView(R.id.screen_direction_popup)
    RelativeLayout mScreenDirectionPopup;
    @BindView(R.id.book_screen_direction_details)
    TextView mScreenDirectionTv;

    //其它设置
    @BindView(R.id.read_display_statusbar_cb)
    SwitchButton mReadDisplayStatusbarCB;
    /**
     * Rows and checkboxes share positions 0..3 (five, fifteen, thirty, system), so index i of one
     * array must pair with index i of the other.
     */
    private RelativeLayout[] sysTimeLayouts = new RelativeLayout[4];
    private CheckBox[] sysTimeCheckBoxes = new CheckBox[4];
    /**
     * Position order 0..5 is system, sensor, portrait, landscape, reverse portrait, reverse
     * landscape, matching selectedIndex in restoreScreenDirectionSelection.
     */
    private RelativeLayout[] screenDirectionLayouts = new RelativeLayout[6];
    private CheckBox[] screenDirectionCheckBoxes = new CheckBox[6];
    @BindView(R.id.volume_turn_page_cb)
    SwitchButton mVolumeTurnPageCB;
    /**
     * Reads and writes the reader's key-to-action bindings; the volume toggle goes through this
     * one instance.
     */
    final ZLKeyBindings keyBindings = new ZLKeyBindings();
    /**
     * Cast of the shared library singleton, used for the status-bar option both when reading it
     * and inside the deferred write.
     */
    final ZLAndroidLibrary zlAndroidLibrary = (ZLAndroidLibrary) ZLAndroidLibrary.Instance();
    /**
     * Set from preferences in onResume; picks system brightness over the stored level.
     */
    private boolean sysBrightness = true;
    /**
     * On-screen mirror of the volume-key bindings, flipped on each tap of the volume row.
     */
    private boolean volumeKeyTurnPage = true;
    /**
     * Holds one of the codes 1, 3, 5 or 7 written by onClick and read by restoreSysTimeSelection,
     * not a checkbox index.
     */
    private int sysTimeOption;   // 息屏设置 默认5分钟
    /**
     * Local copy of ShowStatusBarOption, flipped on tap and then written back to the option.
     */
    private boolean statusBarShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_other_setting);
        // Must run before initListeners and the init methods, which dereference the bound fields.
        ButterKnife.bind(this);
        initTitleBar();
        initListeners();

        // Arrays are filled here first because both restore calls below index into them.
        initSysTimeViews();
        initScreenDirectionViews();
        restoreSysTimeSelection();
        restoreScreenDirectionSelection();

    }

    private void initListeners() {
        mScreenCloseLayout.setOnClickListener(this);
        mScreenDirectionLayout.setOnClickListener(this);
        findViewById(R.id.volume_layout_id).setOnClickListener(this);
        //状态栏显示/隐藏
        findViewById(R.id.show_status_bar_layout).setOnClickListener(this);
        // Counts as on only if both keys are bound to their scroll actions; if just one matches,
        // the switch starts off.
        volumeKeyTurnPage = keyBindings.getBinding(KeyEvent.KEYCODE_VOLUME_DOWN, false).equals("volumeKeyScrollForward") &&
                keyBindings.getBinding(KeyEvent.KEYCODE_VOLUME_UP, false).equals("volumeKeyScrollBackward");
        mVolumeTurnPageCB.setChecked(volumeKeyTurnPage);
        statusBarShown = zlAndroidLibrary.ShowStatusBarOption.getValue();
        if (zlAndroidLibrary != null && zlAndroidLibrary.ShowStatusBarOption != null) {
            mReadDisplayStatusbarCB.setChecked(statusBarShown);
        }
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The base class may leave the title bar unset for this layout, in which case there is
        // nothing to label.
        if (mTitleBarView == null) {
            return;
        }
        mTitleBarView.getTitleView().setText("其他设置");
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
    }

    /**
     * 息屏
     *
     */
    private void initSysTimeViews() {
        mSysTimePopup.setOnClickListener(this);
        // Fills rows and checkboxes in the same order so that a selection index addresses the
        // matching pair.
        sysTimeLayouts[0] = (RelativeLayout) findViewById(R.id.sys_time_five);
        sysTimeLayouts[1] = (RelativeLayout) findViewById(R.id.sys_time_fifteen);
        sysTimeLayouts[2] = (RelativeLayout) findViewById(R.id.sys_time_thirty);
        sysTimeLayouts[3] = (RelativeLayout) findViewById(R.id.sys_time_sys);
        for (int i = 0; i < sysTimeLayouts.length; i++) {
            sysTimeLayouts[i].setOnClickListener(this);
        }
        sysTimeCheckBoxes[0] = (CheckBox) findViewById(R.id.sys_time_five_cb);
        sysTimeCheckBoxes[1] = (CheckBox) findViewById(R.id.sys_time_fifteen_cb);
        sysTimeCheckBoxes[2] = (CheckBox) findViewById(R.id.sys_time_thirty_cb);
        sysTimeCheckBoxes[3] = (CheckBox) findViewById(R.id.sys_time_sys_cb);
        // Dismisses the popup when a finger lifts on the dimmed layer above the sheet, e.g. sheet
        // top 1200 and release at y 800 hides it, while release at 1300 does not.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                if (mSysTimeBottomLayout == null) {
                    return false;
                }
                int topHide = mSysTimeBottomLayout.getTop();
                int y = (int) e.getY();
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (y < topHide) {
                        hideSysTimePopup();
                    }
                }
                // Consumes every touch on the layer, including those not acted on, so views under
                // the overlay never receive them.
                return true;
            }
        };
        mSysTimeLayerTv.setOnTouchListener(onTouchListener);
    }

    /**
     * 屏幕方向
     *
     */
    private void initScreenDirectionViews() {
        // Same popup pattern as the screen-off picker, but with six rows.
        mScreenDirectionPopup.setOnClickListener(this);
        screenDirectionLayouts[0] = (RelativeLayout) findViewById(R.id.screen_direction_sys);
        screenDirectionLayouts[1] = (RelativeLayout) findViewById(R.id.screen_direction_equipment);
        screenDirectionLayouts[2] = (RelativeLayout) findViewById(R.id.screen_direction_vertical);
        screenDirectionLayouts[3] = (RelativeLayout) findViewById(R.id.screen_direction_horizontal);
        screenDirectionLayouts[4] = (RelativeLayout) findViewById(R.id.screen_direction_vertical_reverse);
        screenDirectionLayouts[5] = (RelativeLayout) findViewById(R.id.screen_direction_horizontal_reverse);
        for (int i = 0; i < screenDirectionLayouts.length; i++) {
            screenDirectionLayouts[i].setOnClickListener(this);
        }
        screenDirectionCheckBoxes[0] = (CheckBox) findViewById(R.id.screen_direction_sys_cb);
        screenDirectionCheckBoxes[1] = (CheckBox) findViewById(R.id.screen_direction_equipment_cb);
        screenDirectionCheckBoxes[2] = (CheckBox) findViewById(R.id.screen_direction_vertical_cb);
        screenDirectionCheckBoxes[3] = (CheckBox) findViewById(R.id.screen_direction_horizontal_cb);
        screenDirectionCheckBoxes[4] = (CheckBox) findViewById(R.id.screen_direction_vertical_reverse_cb);
        screenDirectionCheckBoxes[5] = (CheckBox) findViewById(R.id.screen_direction_horizontal_reverse_cb);

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                if (mScreenDirectionBottomLayout == null) {
                    return false;
                }
                int topHide = mScreenDirectionBottomLayout.getTop();
                int y = (int) e.getY();
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (y < topHide) {
                        hideScreenDirectionPopup();
                    }
                }
                return true;
            }
        };
        // Touches on the dimmed layer above the sheet close the popup, as in initSysTimeViews.
        mScreenDirectionLayerTv.setOnTouchListener(onTouchListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a reader instance the brightness is not reapplied and the window keeps whatever
        // it had.
        FBReaderApp fbReaderApp = (FBReaderApp) FBReaderApp.Instance();
        if (fbReaderApp == null) {
            return;
        }
        String colorProfileName = fbReaderApp.ViewOptions.ColorProfileName.getValue();
        SharedPreferences preferences = MainApp.getSharePrefer();
        // The night profile uses its own preference key (default false) and level option; any
        // other profile uses the day key (default true) and day level.
        if ("defaultDark".equals(colorProfileName)) {
            sysBrightness = preferences.getBoolean("is_sys_night_brightness", false);
            if (sysBrightness) {
                BrightnessUtils.useSystemBrightness(this);
            } else {
                int brightness = ((ZLAndroidLibrary) ZLAndroidLibrary.Instance()).ScreenBrightnessLevelNightOption.getValue();
                // A stored level of 0 means no level was set, so the current system brightness is
                // used instead.
                BrightnessUtils.setBrightness(this, brightness == 0 ? BrightnessUtils.getSystemBrightness(this) : brightness);
            }
        } else {
            sysBrightness = preferences.getBoolean("is_sys_brightness", true);
            if (sysBrightness) {
                BrightnessUtils.useSystemBrightness(this);
            } else {
                int brightness = ((ZLAndroidLibrary) ZLAndroidLibrary.Instance()).ScreenBrightnessLevelDayOption.getValue();
                BrightnessUtils.setBrightness(this, brightness == 0 ? BrightnessUtils.getSystemBrightness(this) : brightness);
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Fetched before the switch but only the landscape case uses it.
        FBReaderApp fbReader = (FBReaderApp) FBReaderApp.Instance();
        switch (view.getId()) {
            case R.id.sys_time_five:
                // Each row stores its code, updates the label, saves and closes: five gives 1,
                // fifteen 3, thirty 5, system 7.
                sysTimeOption = 1;
                mSysTimeTV.setText(R.string.bookpop_setting_sys_time_five);
                saveSysTimeOption();
                hideSysTimePopup();
                break;
            case R.id.sys_time_fifteen:
                sysTimeOption = 3;
                mSysTimeTV.setText(R.string.bookpop_setting_sys_time_fifteen);
                saveSysTimeOption();
                hideSysTimePopup();
                break;
            case R.id.sys_time_thirty:
                sysTimeOption = 5;
                mSysTimeTV.setText(R.string.bookpop_setting_sys_time_thirty);
                saveSysTimeOption();
                hideSysTimePopup();
                break;
            case R.id.sys_time_sys:
                sysTimeOption = 7;
                mSysTimeTV.setText(R.string.bookpop_setting_sys_time_sys);
                saveSysTimeOption();
                hideSysTimePopup();
                break;
            case R.id.screen_direction_sys:
                // The stored string is the only orientation state; restoreScreenDirectionSelection
                // maps it back to a row.
                ZLibrary.Instance().getOrientationOption().setValue("system");
                mScreenDirectionTv.setText(R.string.bookpop_setting_screen_direction_sys);
                hideScreenDirectionPopup();
                break;
            case R.id.screen_direction_equipment:
                ZLibrary.Instance().getOrientationOption().setValue("sensor");
                mScreenDirectionTv.setText(R.string.bookpop_setting_screen_direction_equipment);
                hideScreenDirectionPopup();
                break;
            case R.id.screen_direction_vertical:
                ZLibrary.Instance().getOrientationOption().setValue("portrait");
                mScreenDirectionTv.setText(R.string.bookpop_setting_screen_direction_vertical);
                hideScreenDirectionPopup();
                break;
            case R.id.screen_direction_horizontal:
                // Landscape alone also runs the reader's "landscape" action, and only when a
                // reader instance exists, before storing the option.
                if (fbReader != null) {
                    fbReader.runAction("landscape");
                }
                ZLibrary.Instance().getOrientationOption().setValue("landscape");
                mScreenDirectionTv.setText(R.string.bookpop_setting_screen_direction_horizontal);
                hideScreenDirectionPopup();
                break;
            case R.id.screen_direction_vertical_reverse:
                ZLibrary.Instance().getOrientationOption().setValue("reversePortrait");
                mScreenDirectionTv.setText(R.string.bookpop_setting_screen_direction_vertical_reverse);
                hideScreenDirectionPopup();
                break;
            case R.id.screen_direction_horizontal_reverse:
                ZLibrary.Instance().getOrientationOption().setValue("reverseLandscape");
                mScreenDirectionTv.setText(R.string.bookpop_setting_screen_direction_horizontal_reverse);
                hideScreenDirectionPopup();
                break;
            // Restoring right after showing re-checks the row that matches the saved value, not an
            // unsaved selection.
            case R.id.book_screen_close_layout:
                showSysTimePopup();
                restoreSysTimeSelection();
                break;
            case R.id.book_screen_direction_layout:
                showScreenDirectionPopup();
                restoreScreenDirectionSelection();
                break;
            case R.id.volume_layout_id: {
                // Flips the flag first, then rebinds both keys to match it; "none" unbinds them
                // when turning off.
                volumeKeyTurnPage = !volumeKeyTurnPage;
                if (volumeKeyTurnPage) {
                    keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "volumeKeyScrollForward");
                    keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "volumeKeyScrollBackward");
                } else {
                    keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "none");
                    keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "none");
                }
                // Animating the switch for keyboardDelayMs keeps it in step with the popups' hide
                // delay.
                mVolumeTurnPageCB.setAnimationDuration(AppConstants.keyboardDelayMs);
                mVolumeTurnPageCB.setChecked(volumeKeyTurnPage);
            }
            break;
            case R.id.show_status_bar_layout:
                statusBarShown = !statusBarShown;
                // The option write waits for the config connection, while the switch below updates
                // at once.
                Config.Instance().runOnConnect(new Runnable() {
                    @Override
                    public void run() {
                        zlAndroidLibrary.ShowStatusBarOption.setValue(statusBarShown);
                    }
                });

                mReadDisplayStatusbarCB.setAnimationDuration(AppConstants.keyboardDelayMs);
                mReadDisplayStatusbarCB.setChecked(statusBarShown);
                break;

        }
    }

    /**
     * 保存息屏时间的设置
     *
     */
    private void saveSysTimeOption() {
        // commit() writes synchronously, so the code is saved even when applying it below is
        // deferred.
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        sp.edit().putInt("read_light_time", sysTimeOption).commit();

        // On API 23 and later, writing the system timeout needs the write-settings grant; without
        // it the system screen for this package opens and the saved code is not applied now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(MainApp.getContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                SystemUtils.setScreenOffTimeout(sysTimeOption);
            }
        } else {
            SystemUtils.setScreenOffTimeout(sysTimeOption);
        }
    }


    /**
     * 息屏的弹出框
     *
     */
    private void showSysTimePopup() {
        if (mSysTimePopup == null || mSysTimeLayerTv == null || mSysTimeBottomLayout == null) {
            return;
        }
        // The fade on the layer and the slide on the sheet start together, then the popup is made
        // visible.
        Animation animationAlp = AnimationUtils.loadAnimation(this, R.anim.zz_show);
        mSysTimeLayerTv.startAnimation(animationAlp);
        Animation animationY = AnimationUtils.loadAnimation(this, R.anim.buy_show);
        mSysTimeBottomLayout.startAnimation(animationY);
        mSysTimePopup.setVisibility(View.VISIBLE);
    }

    /**
     * 息屏的弹出框的消失
     *
     */
    private void hideSysTimePopup() {
        if (mSysTimeBottomLayout != null && mSysTimeLayerTv != null) {
            Animation animationAlp = AnimationUtils.loadAnimation(this, R.anim.zz_hide);
            mSysTimeLayerTv.startAnimation(animationAlp);
            Animation animationY = AnimationUtils.loadAnimation(this, R.anim.buy_hide);
            mSysTimeBottomLayout.startAnimation(animationY);
        }
        // Hiding is delayed by keyboardDelayMs so the exit animations can finish before the popup
        // is set to GONE.
        Handler mHandlerHide = new Handler();
        mHandlerHide.postDelayed(new Runnable() {
            public void run() {
                if (mSysTimePopup != null && mSysTimePopup.getVisibility() == View.VISIBLE) {
                    mSysTimePopup.setVisibility(View.GONE);
                }
            }
        }, AppConstants.keyboardDelayMs);
    }


    /**
     * 恢复息屏时间的设置
     */
    public void restoreSysTimeSelection() {
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        // With nothing saved the code defaults to 1, the five row; a stored value outside 1, 3, 5,
        // 7 leaves label and checkboxes as they are.
        sysTimeOption = sp.getInt("read_light_time", 1);
        switch (sysTimeOption) {
            case 1: {
                mSysTimeTV.setText(R.string.bookpop_setting_sys_time_five);
                selectSysTimeCheckBox(0);
                break;
            }
            case 3: {
                mSysTimeTV.setText(R.string.bookpop_setting_sys_time_fifteen);
                selectSysTimeCheckBox(1);
                break;
            }
            case 5: {
                mSysTimeTV.setText(R.string.bookpop_setting_sys_time_thirty);
                selectSysTimeCheckBox(2);
                break;
            }
            case 7: {
                mSysTimeTV.setText(R.string.bookpop_setting_sys_time_sys);
                selectSysTimeCheckBox(3);
                break;
            }
        }
    }

    /**
     * Checks exactly the box at the given index and clears the rest; an index equal to the length
     * clears them all.
     */
    private void selectSysTimeCheckBox(int sysTimeOption) {
        if (sysTimeOption > sysTimeCheckBoxes.length) {
            return;
        }

        for (int i = 0; i < sysTimeCheckBoxes.length; i++) {
            if (sysTimeOption == i) {
                sysTimeCheckBoxes[i].setChecked(true);
            } else {
                sysTimeCheckBoxes[i].setChecked(false);
            }
        }
    }


    /**
     * 屏幕方向
     *
     */
    public void restoreScreenDirectionSelection() {
        // Unknown values fall through to index 0 and the system label, both preset below.
        String orientationValue = ZLibrary.Instance().getOrientationOption().getValue();
        int selectedIndex = 0;
        String tv = getString(R.string.bookpop_setting_screen_direction_sys);
        if (orientationValue.equals("system")) {
            selectedIndex = 0;
            tv = getString(R.string.bookpop_setting_screen_direction_sys);
        } else if (orientationValue.equals("sensor")) {
            selectedIndex = 1;
            tv = getString(R.string.bookpop_setting_screen_direction_equipment);
        } else if (orientationValue.equals("portrait")) {
            selectedIndex = 2;
            tv = getString(R.string.bookpop_setting_screen_direction_vertical);
        } else if (orientationValue.equals("landscape")) {
            selectedIndex = 3;
            tv = getString(R.string.bookpop_setting_screen_direction_horizontal);
        } else if (orientationValue.equals("reversePortrait")) {
            selectedIndex = 4;
            tv = getString(R.string.bookpop_setting_screen_direction_vertical_reverse);
        } else if (orientationValue.equals("reverseLandscape")) {
            selectedIndex = 5;
            tv = getString(R.string.bookpop_setting_screen_direction_horizontal_reverse);
        }
        mScreenDirectionTv.setText(tv);
        selectScreenDirectionCheckBox(selectedIndex);
    }

    /**
     * Same single-selection rule as selectSysTimeCheckBox, over six boxes.
     */
    private void selectScreenDirectionCheckBox(int selectedIndex) {
        if (selectedIndex > screenDirectionCheckBoxes.length) {
            return;
        }

        for (int i = 0; i < screenDirectionCheckBoxes.length; i++) {
            if (selectedIndex == i) {
                screenDirectionCheckBoxes[i].setChecked(true);
            } else {
                screenDirectionCheckBoxes[i].setChecked(false);
            }
        }
    }


    private void showScreenDirectionPopup() {
        if (mScreenDirectionPopup == null || mScreenDirectionLayerTv == null || mScreenDirectionBottomLayout == null) {
            return;
        }
        Animation animationAlp = AnimationUtils.loadAnimation(this, R.anim.zz_show);
        mScreenDirectionLayerTv.startAnimation(animationAlp);
        Animation animationY = AnimationUtils.loadAnimation(this, R.anim.buy_show);
        mScreenDirectionBottomLayout.startAnimation(animationY);
        mScreenDirectionPopup.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors hideSysTimePopup: animate out, then set GONE after keyboardDelayMs.
     */
    private void hideScreenDirectionPopup() {
        if (mScreenDirectionBottomLayout != null && mScreenDirectionLayerTv != null) {
            Animation animationAlp = AnimationUtils.loadAnimation(this, R.anim.zz_hide);
            mScreenDirectionLayerTv.startAnimation(animationAlp);
            Animation animationY = AnimationUtils.loadAnimation(this, R.anim.buy_hide);
            mScreenDirectionBottomLayout.startAnimation(animationY);
        }
        Handler mHandlerHide = new Handler();
        mHandlerHide.postDelayed(new Runnable() {
            public void run() {
                if (mScreenDirectionPopup != null && mScreenDirectionPopup.getVisibility() == View.VISIBLE) {
                    mScreenDirectionPopup.setVisibility(View.GONE);
                }
            }
        }, AppConstants.keyboardDelayMs);
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open direction popup first, then an open screen-off popup, each consuming
        // the key; only with neither open does it finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mScreenDirectionPopup != null && mScreenDirectionPopup.getVisibility() == View.VISIBLE) {
                hideScreenDirectionPopup();
                return true;
            }
            if (mSysTimePopup != null && mSysTimePopup.getVisibility() == View.VISIBLE) {
                hideSysTimePopup();
                return true;
            }
            // The key is still passed on to super after finishing.
            closeActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        this.finish();
    }
}
