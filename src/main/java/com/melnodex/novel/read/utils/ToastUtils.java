package com.melnodex.novel.read.utils;

import android.widget.Toast;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.app.MainApp;

/**
 * 奖励金币提示。
 */
public class ToastUtils {

    /**
     * @param ddcoin 获得的金币数
     */
    public static void show(String ddcoin) {
        if (MainApp.getContext() == null) {
            return;
        }
        Toast.makeText(MainApp.getContext(), MainApp.getContext().getString(R.string.toast_send_ddcoin, ddcoin),
                Toast.LENGTH_SHORT).show();
    }
}
