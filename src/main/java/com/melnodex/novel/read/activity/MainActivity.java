/*
 * Hosts the app's main tab fragment and starts loading check-in data. The check-in rules are
 * requested on every start, and the per-user check-in state only when logged in.
 */
package com.melnodex.novel.read.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bookshelf.model.CheckinTaskModel;
import com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt;
import com.melnodex.novel.read.user.model.TokenModel;

/**
 * The main screen after the splash: shows the tab host CurrentSlideMenuFrgt. Its layout also holds
 * the shelf's long-press and delete pops, which the shelf looks up in the activity.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        CheckinTaskModel.getInstance().loadCheckInRuleDatas();
        if (TokenModel.getInstance().getIsLogin()) {
            // The state request carries the user's encrypted info, so it is skipped for a
            // logged-out user.
            CheckinTaskModel.getInstance().loadCheckInStateDatas();
        }
        // The reward rule is fetched as the tabs are selected (CurrentSlideMenuFrgt).
        if (savedInstanceState == null) {
            // Runs only on a fresh start. After recreation the fragment manager restores the tab
            // host itself, and replacing again would build a second one.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new CurrentSlideMenuFrgt())
                    .commitAllowingStateLoss();
        }
    }
}
