/*
 * Lets the reader set screen brightness from a bottom panel. show builds the views once per
 * activity, and show_ loads the stored level and the system flag into them each time the panel
 * opens. The listeners write user changes back and call apply, so the activity re-applies
 * brightness. The level is kept in one of two integer options, chosen by levelOption from the
 * current colour profile, so day and night keep separate values.
 */
package org.geometerplus.android.fbreader.pop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.utils.BrightnessUtils;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.ColorProfile;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

/**
 * Brightness panel: follow the system (pref is_sys_brightness) or a level of its own, kept as the
 * day or the night level after the theme in use.
 */
public class BrightnessPopup extends PopupPanel {
    private SeekBar levelBar;
    private CheckBox systemBox;

    public BrightnessPopup(FBReaderApp app) {
        super(app);
    }

    /**
     * The option is chosen again on every call, so a profile switch between two openings makes the
     * bar load and store the other level. Any profile name other than the night one uses the day
     * option.
     */
    private ZLIntegerRangeOption levelOption() {
        final ZLAndroidLibrary library = (ZLAndroidLibrary) ZLAndroidLibrary.Instance();
        return ColorProfile.NIGHT.equals(getReaderApp().ViewOptions.ColorProfileName.getValue()) ? library.ScreenBrightnessLevelNightOption : library.ScreenBrightnessLevelDayOption;
    }

    @Override
    public void show(FBReader activity, RelativeLayout mainLayout) {
        // Views are built once, and rebuilt only when the panel is shown for an activity other
        // than the one its container belongs to.
        if (container == null || activity != container.getActivity()) {
            container = new PopupContainer(activity, mainLayout, PopupContainer.PopupStyle.BottomTopMenu);
            final View view = activity.getLayoutInflater().inflate(R.layout.read_brightness_pop, container, false);
            container.addView(view);
            levelBar = (SeekBar) view.findViewById(R.id.brightness_seekbar);
            systemBox = (CheckBox) view.findViewById(R.id.brightness_system);
            view.findViewById(R.id.brightness_blank_area).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Application.hideActivePopup();
                    // Returning false closes the panel but leaves the touch unconsumed.
                    return false;
                }
            });
            levelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setProgress in show_ also triggers this callback, with fromUser false, and
                    // this check keeps that load from writing back. Progress is stored plus one:
                    // bar position 0 saves level 1, so level 0 is never written here.
                    if (fromUser) {
                        levelOption().setValue(progress + 1);
                        // Unchecking fires the box's own listener only if it was checked; that
                        // listener stores the flag as false and applies once more.
                        systemBox.setChecked(false);
                        apply();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            systemBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // commit writes the preference synchronously, so the new value is in place
                    // before apply runs.
                    MainApp.getSharePrefer().edit().putBoolean("is_sys_brightness", isChecked).commit();
                    apply();
                }
            });
        }
    }

    private void apply() {
        // Skipped while activity is null.
        if (activity != null) {
            activity.applyBrightness();
        }
    }

    @Override
    protected void show_() {
        final int level = levelOption().getValue();
        // A stored level of 0 makes the bar show the system brightness instead. With system 120
        // that gives progress 119, and a stored level of 5 gives 4. Math.max keeps a system value
        // of 0 from becoming -1.
        levelBar.setProgress(Math.max(0, (level == 0 ? BrightnessUtils.getSystemBrightness(activity) : level) - 1));
        // The flag defaults to true when it is absent. If this changes the box state, the listener
        // writes the same value back and applies.
        systemBox.setChecked(MainApp.getSharePrefer().getBoolean("is_sys_brightness", true));
        super.show_();
    }

    @Override
    protected void hide_() {
        if (container != null) {
            container.hide();
        }
    }

    @Override
    protected void update() {
    }

    @Override
    public String getId() {
        return "show_control_brightness";
    }
}
