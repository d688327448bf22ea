/*
 * Connects RegisterActivity's four text inputs, two image views and two buttons to the matching
 * fields. Clicks on the validation-code button go to getValidationCodeClick, and clicks on the
 * register button go to registerOnClick. Construction must happen after the layout holding these
 * IDs is inflated. unbind then detaches both listeners and nulls every field, and it works only
 * once because it clears target before anything else.
 */
package com.melnodex.novel.read.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;
    private View viewGetValidationCode;
    private View viewRegisterBtn;

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its ID is missing from source and names the field in the
        // message, so a changed layout ID fails at bind time rather than later as a null field.
        target.mRegisterUserName = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'mRegisterUserName'", EditText.class);
        target.mRegisterPictureCode = Utils.findRequiredViewAsType(source, R.id.register_picture_code, "field 'mRegisterPictureCode'", EditText.class);
        target.mRegisterPictureCodeIv = Utils.findRequiredViewAsType(source, R.id.register_picture_code_iv, "field 'mRegisterPictureCodeIv'", ImageView.class);
        target.mRegisterPictureCodeRefresh = Utils.findRequiredViewAsType(source, R.id.register_picture_code_refresh, "field 'mRegisterPictureCodeRefresh'", ImageView.class);
        target.mRegisterVerificationCode = Utils.findRequiredViewAsType(source, R.id.register_verification_code, "field 'mRegisterVerificationCode'", EditText.class);
        target.mRegisterPassword = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'mRegisterPassword'", EditText.class);
        // Each button is looked up once as a plain view and then cast, because the same view backs
        // both a field and a click handler and must be kept for unbind.
        view = Utils.findRequiredView(source, R.id.register_get_validation_code, "field 'mRegisterGetVerificationCode' and method 'getValidationCodeClick'");
        target.mRegisterGetVerificationCode = Utils.castView(view, R.id.register_get_validation_code, "field 'mRegisterGetVerificationCode'", Button.class);
        viewGetValidationCode = view;
        // Debouncing drops a repeated tap that arrives before the previous click is handled, so a
        // quick double tap starts one registration check, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getValidationCodeClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_register_btn, "field 'mRegisterRegisterBtn' and method 'registerOnClick'");
        target.mRegisterRegisterBtn = Utils.castView(view, R.id.register_register_btn, "field 'mRegisterRegisterBtn'", Button.class);
        viewRegisterBtn = view;
        // The register button gets the same debouncing, so a double tap sends one register request
        // and adds one loading view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.registerOnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets RegisterActivity's own null checks, such as the one in
        // updateCountdownButton, see that the views are gone.
        target.mRegisterUserName = null;
        target.mRegisterPictureCode = null;
        target.mRegisterPictureCodeIv = null;
        target.mRegisterPictureCodeRefresh = null;
        target.mRegisterVerificationCode = null;
        target.mRegisterPassword = null;
        target.mRegisterGetVerificationCode = null;
        target.mRegisterRegisterBtn = null;

        // The kept view references are the only way this object can reach the buttons after their
        // fields are nulled, so the listeners are removed through them and then dropped.
        viewGetValidationCode.setOnClickListener(null);
        viewGetValidationCode = null;
        viewRegisterBtn.setOnClickListener(null);
        viewRegisterBtn = null;
    }
}
