// Stand-in for the umeng share SDK's UMShareAPI, the share service entry. There is no share service
// here: get returns the one instance, and activity results are not for it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI INSTANCE;

    public static synchronized UMShareAPI get(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UMShareAPI();
        }
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
