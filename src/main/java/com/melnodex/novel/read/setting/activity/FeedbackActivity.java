/*
 * Feedback screen. onCreate sets up the text field and submit button and plays the shared enter
 * transition. Each tap on submit sends the current text, encrypted by CryptoUtils, through the
 * UserRequest feedback call. The asynchronous reply is shown as a toast, and only code 200 runs
 * the exit transition. On any other code or a failure the user stays on the screen to edit and
 * retry.
 */
package com.melnodex.novel.read.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.response.BaseResponse;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈：sends the text the user wrote through UserRequest.feedback (field "content"); the
 * server's message is shown, and the screen closes when it answers 200.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mContentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        setEnterSwichLayout();
        initTitleBar();
        mTitleBarView.getTitleView().setText(R.string.feedback);
        mContentEt = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap builds and sends a new request with the text as it is at that moment, even
        // when it is empty or an earlier request is still pending.
        Map<String, String> params = new HashMap<>();
        params.put("content", mContentEt.getText().toString());
        ApiClient.create(UserRequest.class).feedback(CryptoUtils.encrypt(params)).enqueue(new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A null body is ignored silently: no toast is shown and the screen stays open.
                if (response == null) {
                    return;
                }
                ToastUtils.showLongToastText(response.getMessage());
                if (response.getCode() == 200) {
                    setExitSwichLayout();
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure message is appended directly after the prefix, with no separator.
                ToastUtils.showLongToastText("提交失败" + msg);
            }
        });
    }
}
