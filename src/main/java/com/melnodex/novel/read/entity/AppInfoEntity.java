/*
 * Serializable holder of an app download's name, APK address and package name, with plain getters
 * and setters; every field is null until set.
 */
package com.melnodex.novel.read.entity;

import java.io.Serializable;

/**
 * The app to download, handed to DownloadService: its name, the APK address and the package name,
 * which names the saved APK file.
 */
public class AppInfoEntity implements Serializable {

    private String name;
    private String url;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
