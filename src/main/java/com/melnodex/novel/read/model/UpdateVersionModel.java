/*
 * Sends the installed version code and the app channel to the server's version endpoint, but only
 * while a network connection is reported. It passes the text reply or the failure to an optional
 * DataListener. It is a lazily created singleton.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.utils.AppVersionUtils;
import com.melnodex.novel.read.utils.ChannelUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.NetworkUtils;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 更新版本
 */
public class UpdateVersionModel extends BaseModel {
    public static UpdateVersionModel instance;

    public static UpdateVersionModel getInstance() {
        if (instance == null) {
            instance = new UpdateVersionModel();
        }
        return instance;
    }

    private UpdateVersionModel() {

    }


    @Override
    public void loadDatas(final DataListener callback) {
        //仅在网络可用时请求
        if (NetworkUtils.getNetworkState(MainApp.getContext(), true) > 0) {
            try {
                // The version code and channel are read before the request is built. Any exception
                // here or while queueing is caught below and only printed, so the listener is
                // never told about it.
                final int version = AppVersionUtils.getVersionCode();
                final String environment = ChannelUtils.getChannel(MainApp.getContext());

                LogUtils.d(version + "");
                LogUtils.d(environment);

                // The channel comes first in the path, then the version code, so channel "x" with
                // version 7 gives a path ending in /x/7.
                OkHttpProxy.get()
                        .url("http://app.reader-service.example/version/update2/" + environment + "/" + version)
                        .tag(MainApp.getContext())
                        .enqueue(new OkCallback<String>(new OkTextParser()) {
                            @Override
                            public void onSuccess(int i, String s) {
                                if (callback != null) {
                                    callback.onSuccess(i, s);
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                if (callback != null) {
                                    callback.onFailure(throwable);
                                }

                            }

                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
