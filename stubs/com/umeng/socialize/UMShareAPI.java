// Stand-in for the umeng share SDK's UMShareAPI, the share service entry. There is no share service
// here: get returns the one instance, activity results are not for it, and share reports each share done.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.media.UMImage;

public class UMShareAPI {

    private static UMShareAPI INSTANCE;

    public static synchronized UMShareAPI get(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UMShareAPI();
        }
        return INSTANCE;
    }

    /**
     * Empty in this stub; umeng's UMShareAPI passes the result on to the share or login callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Shares to a platform (share channel id). No platform app is here to go to, so every share
     * is done at once: true; false would mean the user cancelled it.
     */
    public boolean share(Activity activity, int platform, String title, String text, String targetUrl, UMImage image) {
        return true;
    }
}
