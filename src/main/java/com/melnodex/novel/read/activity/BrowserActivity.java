/*
 * Shows one web page, named by the "url" intent extra with an optional fixed title, in a WebView
 * that WebViewPresenter configures. Page callbacks drive the progress bar, whether pull-to-refresh
 * is enabled, the title text and the switch to an error layout whose retry button reloads. The
 * back key and the title bar listener both step back through the page history, or leave the screen
 * when there is none. A broadcast receiver registered in onCreate and unregistered in onDestroy
 * turns share results into toasts. onCreate has to read the extras, bind the views and create the
 * message handler before loadWebPage uses them.
 */
package com.melnodex.novel.read.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.callback.ViewActionListener;
import com.melnodex.novel.read.callback.WebViewCallback;
import com.melnodex.novel.read.transition.LayoutSwitcher;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.webpage.view.WebViewPresenter;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.geometerplus.android.util.UIUtil;

public class BrowserActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, WebViewCallback{

    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.swipe_container)
    BaseSwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.webview_layout)
    RelativeLayout mWebViewLayout;
    @BindView(R.id.online_error_layout)
    LinearLayout mOnlineErrLayout;
    @BindView(R.id.online_error_btn_retry)
    Button mOnlineErrBtn;

    private MsgReceiver msgReceiver;
    private String url;

    /**
     * A title containing any one of & ? . = / counts as a URL; for example, "example.com" matches
     * while "新闻" does not.
     */
    private static final String URL_SPLIT_REGEX = "[&?.=/]";

    private Handler messageHandler;
    /**
     * When non-empty, page titles never replace this one.
     */
    private String customTitle = null;         //自定义标题

    private WebViewPresenter webViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //关闭侧滑返回功能
        setSwipeBackEnable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);
        //注册广播
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melnodex.novel.read.activity.BrowserActivity");
        registerReceiver(msgReceiver, intentFilter);
        // Extras are read before initTitleBar and loadWebPage, which use customTitle and url.
        readIntentExtras();
        setEnterSwichLayout();
        // Binding must come before the retry listener and loadWebPage, both of which use the bound
        // views.
        ButterKnife.bind(this);
        mOnlineErrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重试: the web content comes back and the page reloads, as the pull-to-reload does
                mOnlineErrLayout.setVisibility(View.GONE);
                mWebViewLayout.setVisibility(View.VISIBLE);
                onRefresh();
            }
        });
        initTitleBar();
        // The handler must exist before loadWebPage hands it to the presenter, otherwise the
        // presenter would receive null.
        initMessageHandler();
        loadWebPage();
    }

    /**
     * 接收传入的参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        url = intent.getStringExtra("url");
        customTitle = intent.getStringExtra("webview_custom_title");
        LogUtils.debug("web", "网络访问URL：" + url );
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        // Without a custom title, the title starts empty and is later filled by onTitleReceived.
        mTitleBarView.getTitleView().setText(customTitle);
        mTitleBarView.getBtnRight().setVisibility(View.GONE);    //浏览界面隐藏右侧按钮
        mTitleBarView.getBtnRight().setText(getString(R.string.scan_sd_file));
        mTitleBarView.getBtnRight().setTextColor(this.getResources().getColor(R.color.app_main_color));
        // onViewShown runs the same back-or-exit logic as the hardware back key; onViewClicked
        // does nothing.
        mTitleBarView.setBtnListener(new ViewActionListener() {

            @Override
            public void onViewShown(View v) {
                goBackOrExit();
            }

            @Override
            public void onViewClicked(View v) {
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //友盟分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    protected void loadWebPage() {
        webViewHelper = WebViewPresenter.create(this, this, messageHandler);
        // The presenter returns the WebView to use, and the field is replaced with that return
        // value.
        mWebView = webViewHelper.setupWebView(mWebView);
        mWebView.loadUrl(url);
    }

    private void initMessageHandler() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    // A message with what 1009 posted to this handler shows a copy-success toast;
                    // other codes are ignored.
                    case 1009:
                        ToastUtils.showShortToastText("复制成功");
                        break;
                }

            }

        };
    }

    @Override
    public void onRefresh() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // Every progress update makes the bar visible again, since onPageFinished hides it.
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setProgress(progress);
        mProgress.clearAnimation();
        // Pull-to-refresh stays disabled while a page loads, and comes back once it has loaded.
        mSwipeLayout.setEnabled(progress == 100);
        mSwipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onPageStarted() {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Ends the pull-to-refresh spinner started by onRefresh.
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
        // The bar fades out with its end state kept, and is then set to GONE.
        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        mProgress.startAnimation(animation);
        mProgress.setVisibility(View.GONE);
        onTitleReceived(webView, webView.getTitle());
    }

    public void onTitleReceived(WebView webview, String title) {
        // The page title is ignored when it is empty, when a custom title was given, or when it
        // looks like a URL. For example, "Home" is shown, while "m.site.com/a" is rejected.
        if (TextUtils.isEmpty(title) || !TextUtils.isEmpty(customTitle) || URLUtil.isHttpsUrl(title) || URLUtil.isHttpsUrl(title) ||
                isUrlTitle(title)) {
            return;
        }
        // The platform's page-not-found title is replaced with the app's own error string.
        if (title.trim().equals("找不到网页")) {
            mTitleBarView.getTitleView().setText(this.getResources().getString(R.string.online_error_fail));
        } else {
            mTitleBarView.getTitleView().setText(title);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Swaps the web content for the error layout; the retry button reverses this swap.
        mTitleBarView.getTitleView().setText(this.getResources().getString(R.string.online_error_fail));
        mWebViewLayout.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mOnlineErrLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 简单判断网页显示的title是否为url（从网络中获取的title）并非正确的title
     */
    private boolean isUrlTitle(String title) {
        // find succeeds on a single separator anywhere in the title, not only on a full URL.
        Matcher mat = Pattern.compile(URL_SPLIT_REGEX).matcher(title);
        if (mat.find()) {
            return true;
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no loading dialog, back is fully handled here and consumed. With one showing,
            // the loading view is removed and default back handling continues.
            if (!LoadingDialog.isShowing()) {
                goBackOrExit();
                return true;
            } else {
                UIUtil.removeLoadingView();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 短时间内重复点击不处理；网页可以后退则后退，否则退出
     */
    private void goBackOrExit() {
        //快速点击后退键，不处理
        if (SystemUtils.isCalledRecently(500L)) {
            return;
        }
        // Steps back through the page history while there is any; otherwise the exit transition
        // leaves the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            setExitSwichLayout();
        }
    }

    public void openScanner() {
        LayoutSwitcher.exit(this, true);
    }



    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // An intent without the extra reads as 0 and takes the success branch. Codes -6 to -1
            // show the cancel toast, and any other code is ignored.
            int whatCode = intent.getIntExtra("what", 0);
            switch (whatCode) {
                //取消分享
                case -6:
                case -5:
                case -4:
                case -3:
                case -2:
                case -1:
                    ToastUtils.showShortToastText("分享取消");
                    break;
                case 0:   //分享成功
                    ToastUtils.showShortToastText("分享成功");
                    // Each link of the chain is null-checked before the share dialog is dismissed.
                    if (webViewHelper != null && webViewHelper.getShareHelper() != null &&
                            webViewHelper.getShareHelper().getDialog() != null) {
                        webViewHelper.getShareHelper().getDialog().dismiss();
                    }
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate. The WebView is then emptied, its
        // cache cleared and the field dropped.
        unregisterReceiver(msgReceiver);
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.clearCache(true);
            mWebView = null;
        }
    }


}
