/*
 * Read-only record of the newest version: five private fields with getters and no setters or
 * constructor, so each reads 0 or null until filled. It is Serializable, so it can be passed as a
 * whole.
 */
package com.melnodex.novel.read.entity;

import java.io.Serializable;

/**
 * The newest app version (version/update2): its code and name, the change notes, the APK address and
 * the APK file name (appCurProcessName).
 */
public class VersionEntity implements Serializable {

    private int versionCode;
    private String versionName;
    private String remark;
    private String downloadUrl;
    private String appCurProcessName;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getRemark() {
        return remark;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAppCurProcessName() {
        return appCurProcessName;
    }
}
