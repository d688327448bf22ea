/*
 * Shows an end-of-book panel that slides in from the right over the reading screen. show inflates
 * the layout once per activity and binds three views. Every show_ then reapplies the wallpaper and
 * title colour, restores the screen brightness from preferences and wires the click listeners.
 * Tapping the panel closes the popup, the bookstore button closes the reader, and hide_ slides the
 * container out and hides it after a delay.
 */
package org.geometerplus.android.fbreader.pop;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.BitmapUtils;
import com.melnodex.novel.read.utils.BrightnessUtils;
import com.melnodex.novel.read.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class ReadOverPopup extends BasePopup {
    /**
     * Set in show and used as the context for animations, brightness and bitmaps; it is null until
     * show runs.
     */
    private FBReader reader;
    private View rootView;
    private RelativeLayout afterLayout;
    private FBReaderApp app;
    private TextView titleView;
    private Button bookstoreButton;
    /**
     * The default of true matches the default used when the is_sys_brightness preference is read.
     */
    private boolean systemBrightness = true;
    private int brightness = 1;

    public ReadOverPopup(FBReaderApp app) {
        super(app);
        this.app=app;
    }

    @Override
    public void show(FBReader activity, RelativeLayout mainLayout) {
        // The layout is rebuilt only on first use or for a new activity; otherwise the bound views
        // are reused.
        if(container==null||activity!=container.getActivity()){
            reader=activity;
            container = new PopupContainer(activity, mainLayout, PopupContainer.PopupStyle.BottomTopMenu);
            LayoutInflater inflater = activity.getLayoutInflater();
            rootView = inflater.inflate(R.layout.after_read_book, container,false);
            container.addView(rootView);
            bindViews(rootView);
        }
    }


    @Override
    protected void show_() {
        super.show_();
        LogUtils.d("ahq", "show_----");
        // setupControls uses the bound views, so it runs only once a container exists.
        if(container!=null){
            setupControls();
        }
        showAnimation();
    }

    private void showAnimation() {
        LogUtils.d("ahq", "show----");
        if(container!=null){
            Animation slideUp = AnimationUtils.loadAnimation(reader, R.anim.push_right_in);
            container.startAnimation(slideUp);
        }
    }

    @Override
    protected void hide_() {
        // super.hide_ runs before the slide-out animation starts.
        super.hide_();
        if(container!=null) {
            Animation slideDown = AnimationUtils.loadAnimation(reader, R.anim.push_right_out);
            container.startAnimation(slideDown);
            // The container is hidden after AppConstants.keyboardDelayMs, so the slide-out
            // animation has time to play.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    container.hide();
                }
            };
            handler.postDelayed(runnable, AppConstants.keyboardDelayMs);
        }
    }

    private void bindViews(View rootView) {
        afterLayout = (RelativeLayout) rootView.findViewById(R.id.after_layout_id);
        bookstoreButton = (Button) rootView.findViewById(R.id.going_bookstore);
        titleView = (TextView) rootView.findViewById(R.id.over_title);
    }

    private void setupControls() {
        // The theme is reapplied on every show, so wallpaper or colour changes made since the last
        // show are picked up.
        applyTheme(currentPage());
        // When is_sys_brightness is false, the stored day brightness level from ZLAndroidLibrary
        // is applied to the reader instead of the system brightness.
        systemBrightness = MainApp.getSharePrefer().getBoolean("is_sys_brightness",true);
        if(systemBrightness){
            BrightnessUtils.useSystemBrightness(reader);
        }else{
            if(app!=null){
                brightness = ((org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary) org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary.Instance()).ScreenBrightnessLevelDayOption.getValue();
                BrightnessUtils.setBrightness(reader,brightness);
            }
        }

        // setOnClickListener replaces any earlier listener, so re-wiring on every show does not
        // stack handlers.
        afterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(app!=null){
                    app.hideActivePopup();
                }
            }
        });

        bookstoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reader!=null){
                    // Calls close on the reader activity rather than only hiding this popup.
                    reader.close();
                }
            }
        });
    }

    private int currentPage() {
        // Returns 0 when show has not yet supplied a reader.
        return reader==null?0:reader.getCurrentPageNumber();
    }


    private void applyTheme(int currentPage) {
        // With no wallpaper file the background is left unchanged. An IOException is printed, and
        // the title colour is still applied.
        ZLFile wallpaperFile = app.BookTextView.getWallpaperFile();
        if (wallpaperFile != null) {
            try {
                InputStream stream = wallpaperFile.getInputStream();
                afterLayout.setBackgroundDrawable(BitmapUtils.createBitmapDrawable(reader,stream));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The title takes the text colour of the hyperlink style, converted to an Android colour
        // int.
        titleView.setTextColor(org.geometerplus.zlibrary.ui.android.util.ZLAndroidColorUtil.rgb(
                app.getTextView().getTextColor(app.getTextView().getTextStyle().Hyperlink)));
    }

    @Override
    protected void update() {
    }

    @Override
    public String getId() {
        return "ReadOverPopup";
    }


}
