/*
 * Lets the user change their password. The title bar gets a back icon and a title, and clickOk
 * checks the three fields before sending the old and new passwords to the server. The request
 * parameters go through CryptoUtils.encrypt, and a loading view covers the screen until either
 * callback removes it. On a 200 reply the screen plays its exit transition and sends a broadcast
 * to the settings action.
 */
package com.melnodex.novel.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.callback.ViewActionListener;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.user.response.EditPassWordResponse;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.android.util.UIUtil;

public class EditPassWordActivity extends BaseActivity {
    @BindView(R.id.old_password)
    EditText mOldPassword;
    @BindView(R.id.new_password)
    EditText mNewPassword;
    @BindView(R.id.ok_new_password)
    EditText mOkNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_password);
        setEnterSwichLayout();
        ButterKnife.bind(this);
        initTitleBar();
        initData();
    }

    protected void initData(){
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        mTitleBarView.getTitleView().setText(R.string.edit_password);
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setText(getString(R.string.user_save));
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(R.color.white));
        mTitleBarView.setBtnListener(new ViewActionListener() {
            @Override
            public void onViewShown(View view) {
                setExitSwichLayout();
            }

            @Override
            public void onViewClicked(View v) {

            }
        });
    }

    /**
     * The checks run in this order and stop at the first failure with a toast: each field
     * non-empty, new password length 6 to 20 inclusive, new different from old, and confirmation
     * equal to new. Lengths count spaces, while both comparisons trim. Example: old "abc123" and
     * new "abc123 " pass the length check at 7 but are rejected as equal.
     */
    @OnClick(R.id.ok_btn)
    public void clickOk(View v){
        if (mOldPassword.length() <= 0) {
            ToastUtils.showLongToastText("旧密码不能为空");
            return;
        }
        if (mNewPassword.length() <= 0) {
            ToastUtils.showLongToastText("新密码不能为空");
            return;
        }
        if (mOkNewPassword.length() <= 0) {
            ToastUtils.showLongToastText("确认新密码不能为空");
            return;
        }
        if (mNewPassword.length() < 6||mNewPassword.length() > 20) {
            ToastUtils.showLongToastText("新密码不在(6-20为之间)");
            return;
        }
        if (mOldPassword.getText().toString().trim().equals(mNewPassword.getText().toString().trim())) {
            ToastUtils.showLongToastText("新旧密码一样");
            return;
        }
        if (!mOkNewPassword.getText().toString().trim().equals(mNewPassword.getText().toString().trim())) {
            ToastUtils.showLongToastText("两次密码不一样");
            return;
        }
        // Shown before the request is sent; each callback removes it.
        UIUtil.addLoadingView(this, "修改中");
        Map<String, String> params = new HashMap<>();
        // The raw, untrimmed text is sent, so spaces that the comparisons ignored still reach the
        // server.
        params.put("old_password", mOldPassword.getText().toString());
        params.put("new_password", mNewPassword.getText().toString());
        ApiClient.create(UserRequest.class).editPassword(CryptoUtils.encrypt(params)).enqueue(new ApiCallback<EditPassWordResponse>() {
            
            @Override
            public void onSuccess(EditPassWordResponse entity) {
                LogUtils.debug("devlog","修改密码返回结果：" + (entity == null ? null : entity.getMessage()));
                UIUtil.removeLoadingView();
                // An empty response ends silently with no toast.
                if (entity == null) {
                    return;
                }
                // Only code 200 counts as success; any other code shows the server's message and
                // skips both the exit transition and the broadcast.
                if (entity.getCode() == 200) {
                    ToastUtils.showLongToastText(entity.getMessage());
                    setExitSwichLayout();
                    // A receiver registered for this action string gets the "what" extra set to
                    // 10008.
                    Intent intent = new Intent("com.melnodex.novel.read.activity.SettingActivity");
                    intent.putExtra("what", 10008);
                    sendBroadcast(intent);

                } else {
                    ToastUtils.showLongToastText(entity.getMessage());
                }
            }
            
            @Override
            public void onFailure(String e) {
                // The error text is appended directly after the fixed prefix, with no separator.
                ToastUtils.showLongToastText("修改密码失败" + e);
                UIUtil.removeLoadingView();
            }
        });
    }
}
