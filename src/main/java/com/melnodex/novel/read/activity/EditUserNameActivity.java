/*
 * Edits the user name on its own screen. It fills the field from UserInfoModel, and the edit
 * button broadcasts the text back to EditUserActivity with code 10005. The stored user is not
 * changed here; EditUserActivity shows the name and sends it on its own save.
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
import com.melnodex.novel.read.user.model.UserInfoModel;

public class EditUserNameActivity extends BaseActivity {
    @BindView(R.id.edit_user_name)
    EditText mEditUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user_name);
        setEnterSwichLayout();
        ButterKnife.bind(this);
        initTitleBar();
        loadUserName();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        mTitleBarView.getTitleView().setText(R.string.edit_user_name);
        // The right title button is hidden, so its empty click handler is never reached.
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setText(getString(R.string.user_save));
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(R.color.white));
        mTitleBarView.setBtnListener(new ViewActionListener() {
            @Override
            public void onViewShown(View v) {
                //和进入的方向，保持一致
                setExitSwichLayout();
            }

            @Override
            public void onViewClicked(View v) {

            }
        });

    }


    /**
     * 加载用户名
     */
    protected void loadUserName() {
        // The field is filled only when a stored user with a non-empty name exists. The cursor is
        // then placed after the last character.
        if (UserInfoModel.getInstance().getUserInfo() != null&&
                !TextUtils.isEmpty(UserInfoModel.getInstance().getUserInfo().getUsername())) {
            mEditUserName.setText(UserInfoModel.getInstance().getUserInfo().getUsername());
            //光标设置到最后
            mEditUserName.setSelection(UserInfoModel.getInstance().getUserInfo().getUsername().length());
        }
    }

    @OnClick(R.id.edit_btn)
    public void clickEdit(View view) {
        //发送广播（userName）
        Intent intent = new Intent(EditUserActivity.class.getName());
        intent.putExtra("what", 10005);
        intent.putExtra("obj", mEditUserName.getText().toString());
        sendBroadcast(intent);
        //和进入的方向，保持一致
        setExitSwichLayout();
    }


}
