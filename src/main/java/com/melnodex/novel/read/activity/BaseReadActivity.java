/*
 * Base activity for reading screens: it removes the title bar and keeps the system status bar in
 * line with the reader library's ShowStatusBar option. The option is re-applied on every resume
 * and whenever the window regains focus while no reader popup is showing.
 */
package com.melnodex.novel.read.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.UiUtils;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

public class BaseReadActivity extends FragmentActivity {
    private static final String TAG = "BaseReadActivity";

    @Override
    protected void onCreate(Bundle icicle) {
        // The platform requires window features to be requested before any content is added, so
        // this call precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyWindowFlags();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtils.info(TAG, "onWindowFocusChanged***" + hasFocus);

        final ZLApplication application = FBReaderApp.Instance();
        // The reader application instance may not exist yet, so it is null-checked; flags are
        // re-applied only on gaining focus and only when no popup is reported as showing.
        if (application != null && hasFocus && !application.isPopupShowing()) {
            applyWindowFlags();
        }
    }

    private void applyWindowFlags() {
        final Config config = Config.Instance();

        // The option is read inside Config.runOnConnect, so the show or hide decision runs once
        // the configuration store is available rather than immediately.
        config.runOnConnect(new Runnable() {
            @Override
            public void run() {
                final boolean showStatusBar = ((ZLAndroidLibrary) ZLAndroidLibrary.Instance()).ShowStatusBarOption.getValue();
                if (showStatusBar) {
                    UiUtils.showSystemUi(getWindow());
                } else {
                    UiUtils.hideSystemUi(getWindow());
                }
            }
        });
    }

}
