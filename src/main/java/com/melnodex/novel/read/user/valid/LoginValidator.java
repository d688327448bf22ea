/*
 * Implements Valid with the login state: check reads the shared TokenModel login flag, and doValid
 * opens the login screen using the context kept at construction.
 */
package com.melnodex.novel.read.user.valid;

import android.content.Context;

import com.melnodex.novel.read.user.interceptor.action.Valid;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.utils.AppNavigator;

/**
 * Passes when the user is logged in; otherwise opens the login screen.
 */
public class LoginValidator implements Valid {

    private Context context;

    public LoginValidator(Context context) {
        this.context = context;
    }

    @Override
    public boolean check() {
        return TokenModel.getInstance().getIsLogin();
    }

    @Override
    public void doValid() {
        // Only navigates; nothing here changes the TokenModel flag that check reads.
        AppNavigator.openLogin(context);
    }
}
