package com.melnodex.novel.read.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.entity.response.SendIdentifyingCodeResponse;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.switchlayout.LayoutSwitcher;
import com.melnodex.novel.read.switchlayout.SwitchLayoutHost;
import com.melnodex.novel.read.util.ImageLoader;
import com.melnodex.novel.read.util.LogUtil;
import com.melnodex.novel.read.util.ToastUtil2;
import com.melnodex.novel.read.model.SendIdentifyingCodeModel;
import com.melnodex.novel.read.view.PictureCodeInputView;
import com.google.gson.Gson;

import java.net.CookieStore;

/**
 * Screen that shows a server-issued picture code and submits the typed code together with the
 * phone number passed in by the caller.
 */
public class PictureCodeActivity extends FragmentActivity implements SwitchLayoutHost {
    @BindView(R.id.picture_code_iv)
    ImageView mPictureCodeIv;
    @BindView(R.id.picture_code_refresh)
    ImageView mPictureCodeRefresh;
    @BindView(R.id.picture_code_view)
    PictureCodeInputView mPictureCodeView;
    @BindView(R.id.error_tv)
    TextView mErrorTv;
    private String userPhone;
    private int checkRegister = 1;
    private CookieStore cookieStore = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_code);
        setEnterSwichLayout();
        // Binding must follow setContentView, because the bindings are looked up in the window's
        // decor view. Both calls below rely on the bound fields.
        ButterKnife.bind(this);

        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent i = getIntent();
        // Without an intent, userPhone stays null and checkRegister keeps its default of 1.
        if (i == null) {
            return;
        }

        userPhone = (String) i.getStringExtra("user_phone");
        checkRegister = i.getIntExtra("check_register", 1);
    }

    private void initViews() {
        mErrorTv.setVisibility(View.GONE);
        loadValidateCode();
        mPictureCodeView.setInputCompleteListener(new PictureCodeInputView.InputCompleteListener() {
            @Override
            public void onInputError() {

            }

            @Override
            public void onInputStart() {

            }

            @Override
            public void onInputComplete() {
                // Completing the input is the only thing that sends the code. No separate submit
                // button is bound.
                submitPictureCode();
            }

            @Override
            public void onInputClear() {

            }
        });
    }

    private void loadValidateCode() {
        ImageLoader.getInstance().displayImage(this, "http://api.reader.example/user/validateCode", mPictureCodeIv);
    }

    public Bitmap loadBitmap(String requestUrl) {
        return null;
    }

    private void submitPictureCode() {
        // The typed text is read once, when the request is built at input completion.
        SendIdentifyingCodeModel.getInstance().loadDatas(new HttpCallback() {
            @Override
            public void onSuccess(final int statusCode, final String response) {
                LogUtil.debug("ahq", "返回结果：" + response);
                // An empty response does nothing: the picture is not refreshed and no error is
                // shown.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    SendIdentifyingCodeResponse responseEntity = null;
                    try {
                        responseEntity = gson.fromJson(response, SendIdentifyingCodeResponse.class);
                    } catch (Exception ex) {
                        LogUtil.debug("ahq", "数据解析异常1－－－－－－－－－－");
                    }

                    // On code 200 the same broadcast (what = 10010) goes out under both action
                    // names, and then the screen exits.
                    if (responseEntity != null && responseEntity.getCode() == 200) {
                        ToastUtil2.show(responseEntity.getMessage());
                        Intent i = new Intent("com.melnodex.novel.read.activity.RegisterActivity");
                        i.putExtra("what", 10010);
                        sendBroadcast(i);

                        i = new Intent("com.melnodex.novel.read.activity.ForgetPasswordActivity");
                        i.putExtra("what", 10010);
                        sendBroadcast(i);

                        setExitSwichLayout();
                    } else {
                        // Any other result, including a response that failed to parse, fetches a
                        // new picture and clears the input. The error text appears only when the
                        // server sent a message.
                        loadValidateCode();
                        if (mPictureCodeView != null) {
                            mPictureCodeView.clearInput();
                        }

                        if (mErrorTv != null && responseEntity != null && !TextUtils.isEmpty(responseEntity.getMessage())) {
                            mErrorTv.setVisibility(View.VISIBLE);
                            mErrorTv.setText(responseEntity.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                // Network failures are only logged. The typed code and the current picture stay as
                // they are.
                LogUtil.debug("ahq", "返回错误结果：" + error.getMessage());
            }
        }, userPhone, mPictureCodeView.getTextContent(), checkRegister);
    }

    @OnClick(R.id.picture_code_refresh)
    public void clickRefresh(View v) {
        loadValidateCode();
    }

    @OnClick(R.id.input_del)
    public void clickDel(View v) {
        setExitSwichLayout();
    }

    @Override
    public void setEnterSwichLayout()
    {
        LayoutSwitcher.enter(this);
    }

    @Override
    public void setExitSwichLayout()
    {
        LayoutSwitcher.exit(this, true);
    }
}
