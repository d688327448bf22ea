package com.melnodex.novel.read.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bookshelf.model.CheckinTaskModel;
import com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.user.model.TokenModel;

/**
 * The main screen after the splash: shows the tab host CurrentSlideMenuFrgt. Its layout also holds
 * the shelf's long-press and delete pops, which the shelf looks up in the activity.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        CheckinTaskModel.getInstance().loadCheckInRuleDatas();
        if (TokenModel.getInstance().getIsLogin()) {
            CheckinTaskModel.getInstance().loadCheckInStateDatas();
        }
        // The tabs read the reward rule as they build: the first start waits for it.
        boolean hasRule = TriggerRuleModel.getInstance().getTriggerRule() != null;
        TriggerRuleModel.getInstance().loadDatas(hasRule || savedInstanceState != null ? null : new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showTabs();
                }
            }
        });
        if (hasRule && savedInstanceState == null) {
            showTabs();
        }
    }

    private void showTabs() {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new CurrentSlideMenuFrgt())
                .commitAllowingStateLoss();
    }
}
