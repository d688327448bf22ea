/*
 * Checks four runtime permissions and, if any is missing, requests all four in a single system
 * dialog.
 */
package com.melnodex.novel.read.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {

    /**
     * Sent together with request code 1; the grant result reaches the activity's
     * onRequestPermissionsResult under that code.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_SETTINGS
    };

    //申请运行时权限
    public static void requestStoragePermissions(Activity activity) {
        if (activity == null) {
            return;
        }
        // Any exception from the checks or the request is swallowed, so a failure leaves
        // permissions as they were without any notice.
        try {
            int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission3 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            int permission4 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS);
            // One missing permission is enough to request the whole set again, including those
            // already granted.
            if (permission1 != PackageManager.PERMISSION_GRANTED ||
                    permission2 != PackageManager.PERMISSION_GRANTED ||
                    permission3 != PackageManager.PERMISSION_GRANTED ||
                    permission4 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        } catch (Exception ex) {

        }
    }
}
