/*
 * Shows the about screen: the app version, a marker for an available update, and links to the home
 * page and feedback email. onCreate sets the layout, binds the views, sets up the title bar and
 * fills the views from the stored haveUpdate flag. Tapping the update row queries the version
 * service and rewrites that flag. It then opens the upgrade screen when the server reports a
 * higher version code whose URL is not already downloading.
 */
package com.melnodex.novel.read.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.download.DownloadManager;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.entity.response.VersionRespone;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.AppVersionUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.model.UpdateVersionModel;
import com.google.gson.Gson;

/**
 * @ClassName: AboutActivity
 * @Description: 关于
 */

public class AboutActivity extends BaseActivity {
    @BindView(R.id.check_update)
    LinearLayout mLinearLayout;
    @BindView(R.id.about_homepage)
    LinearLayout mAboutHomepage;
    @BindView(R.id.about_email)
    LinearLayout mAboutEmail;
    @BindView(R.id.about_image)
    ImageView mAboutImage;
    @BindView(R.id.about_version)
    TextView mAboutVersion;
    @BindView(R.id.about_has_newversion)
    TextView mNewVersion;
    private int mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setEnterSwichLayout();
        // Binding must follow setContentView and come before refreshViews, which reads the bound
        // version views.
        ButterKnife.bind(this);
        initTitleBar();
        refreshViews();

    }

    protected void refreshViews() {
        if (mTitleBarView != null) {
            mTitleBarView.getTitleView().setText(R.string.about_app_name);
            mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        }
        mState = 0;
        // The marker reflects the flag saved by the last check and stays hidden when nothing has
        // been saved.
        if (MainApp.getSharePrefer().getBoolean("haveUpdate", false)) {
            mNewVersion.setVisibility(View.VISIBLE);
        } else {
            mNewVersion.setVisibility(View.GONE);
        }
        mAboutVersion.setText(AppVersionUtils.getVersionName());
    }

    @OnClick(R.id.check_update)
    public void checkUpDate(View view) {
        // Taps for which isCalledRecently(1000) reports true are dropped without sending a
        // request.
        if (SystemUtils.isCalledRecently(1000)) {
            return;
        }
        UpdateVersionModel.getInstance().loadDatas(new DataListener() {

            @Override
            public void onSuccess(int code, String content) {
                // An empty reply, and below it a reply without data or without a download URL,
                // leaves the stored flag untouched.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Gson gson = new Gson();
                VersionRespone respone = null;
                try {
                    respone = gson.fromJson(content, VersionRespone.class);
                    if (respone == null || respone.getData() == null || TextUtils.isEmpty(respone.getData().getDownloadUrl())) {
                        return;
                    }
                    // The flag is true only when the server code is higher: local 12 with server
                    // 13 stores true, while 13 with 13 stores false. The on-screen marker changes
                    // only the next time refreshViews runs.
                    MainApp.getSharePrefer().edit().putBoolean("haveUpdate", AppVersionUtils.getVersionCode() < respone.getData().getVersionCode()).apply();
                    //是否正在下载当前apk
                    if (!DownloadManager.getInstance().isDownloading(respone.getData().getDownloadUrl())
                            && AppVersionUtils.getVersionCode() < respone.getData().getVersionCode()) {
                        // Reached only when that URL is not already downloading and the server
                        // version is newer.
                        AppNavigator.openUpgrade(AboutActivity.this, respone);
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from the steps above ends up here and shows
                    // the up-to-date toast rather than an error.
                    LogUtils.d("ahq", "数据解析错误－－－－－－－－>>>>>>>>>>>>");
                    ToastUtils.showShortToastText("当前为最新版本");
                    e.printStackTrace();
                }
            }

            // Network failures are ignored and show no toast.
            @Override
            public void onFailure(Throwable e) {
            }


        });
    }

    @OnClick(R.id.about_homepage)
    public void homePage(View view) {
        AppNavigator.openHomepage(this);
    }

    @OnClick(R.id.about_email)
    public void email(View view) {
        AppNavigator.sendFeedbackEmail(this);
    }

    @OnClick(R.id.about_image)
    public void image(View view) {

    }
}
