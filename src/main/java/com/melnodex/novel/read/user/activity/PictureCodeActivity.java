/*
 * Shows a picture code image and, once the user has typed the full code, sends the phone number,
 * the typed code and a mode value to ask for an identifying code. The phone number and mode come
 * from the intent, and the views are bound with ButterKnife after the layout is set. On response
 * code 200, the register and forget-password screens get a bus event and this screen leaves with
 * its exit transition. Any other response loads a fresh image, clears the input and shows the
 * server's message. The refresh button reloads the image, and the delete button only closes the
 * screen.
 */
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
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.transition.LayoutSwitcher;
import com.melnodex.novel.read.transition.SwitchLayoutHost;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.user.response.SendIdentifyingCodeResponse;
import com.melnodex.novel.read.user.view.PictureCodeInputView;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.ImageLoader;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.ToastUtils;

import java.net.CookieStore;
import java.util.HashMap;
import java.util.Map;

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
    /**
     * Defaults to 1 when the extra is absent and is sent as the "mode" parameter.
     */
    private int checkRegister = 1;
    private CookieStore cookieStore = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_code);
        setEnterSwichLayout();
        // Binding happens after setContentView, because the annotated views must already exist.
        ButterKnife.bind(this);

        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent i = getIntent();
        // Without an intent userPhone stays null and checkRegister stays 1, and both are still
        // sent on submit.
        if (i == null) {
            return;
        }

        userPhone = (String) i.getStringExtra("user_phone");
        checkRegister = i.getIntExtra("check_register", 1);
    }

    private void initViews() {
        // The error text stays hidden until a failed submit shows a message.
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
                // Submission is triggered only when the input view reports the code as complete;
                // no other control sends it.
                submitPictureCode();
            }

            @Override
            public void onInputClear() {

            }
        });
    }

    private void loadValidateCode() {
        // Each load asks for a new code; the time keeps the image loader from showing a cached one.
        ImageLoader.getInstance().displayImage(this, "http://api.reader.example/user/validateCode?t=" + System.currentTimeMillis(), mPictureCodeIv);
    }

    public Bitmap loadBitmap(String requestUrl) {
        return null;
    }

    private void submitPictureCode() {
        // The whole parameter map is passed through CryptoUtils.encrypt and sent as one value.
        Map<String, String> params = new HashMap<>();
        params.put("phone", userPhone);
        params.put("picture_code", mPictureCodeView.getTextContent());
        params.put("mode", String.valueOf(checkRegister));
        // The request runs asynchronously, and exactly one of the callbacks below handles the
        // result.
        ApiClient.create(UserRequest.class).sendIdentifyingCode(CryptoUtils.encrypt(params)).enqueue(new ApiCallback<SendIdentifyingCodeResponse>() {
            @Override
            public void onSuccess(SendIdentifyingCodeResponse responseEntity) {
                LogUtils.debug("ahq", "返回结果：" + (responseEntity == null ? null : responseEntity.getMessage()));
                // On code 200 the same event (10010, start the countdown) goes to the register
                // and forget-password screens, which listen on RxBus, and then the screen exits.
                if (responseEntity != null && responseEntity.getCode() == 200) {
                    ToastUtils.showShortToastText(responseEntity.getMessage());
                    RxBus.getInstance().post("com.melnodex.novel.read.activity.RegisterActivity", new BusEvent(10010));
                    RxBus.getInstance().post("com.melnodex.novel.read.activity.ForgetPasswordActivity", new BusEvent(10010));

                    setExitSwichLayout();
                } else {
                    // A fresh image and an empty input make the user type a new code instead of
                    // retrying the rejected one.
                    loadValidateCode();
                    if (mPictureCodeView != null) {
                        mPictureCodeView.clearInput();
                    }

                    // The error is shown only for a non-empty server message; a null response
                    // leaves the error text as it was.
                    if (mErrorTv != null && responseEntity != null && !TextUtils.isEmpty(responseEntity.getMessage())) {
                        mErrorTv.setVisibility(View.VISIBLE);
                        mErrorTv.setText(responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(final String error) {
                // Transport failures are only logged, and the image, input and error text stay
                // unchanged.
                LogUtils.debug("ahq", "返回错误结果：" + error);
            }
        });
    }

    @OnClick(R.id.picture_code_refresh)
    public void clickRefresh(View v) {
        loadValidateCode();
    }

    @OnClick(R.id.input_del)
    public void clickDel(View v) {
        // The delete control closes the screen through the exit transition; it does not clear the
        // typed code.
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
