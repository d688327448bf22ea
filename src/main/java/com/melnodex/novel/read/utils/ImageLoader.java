/*
 * Loads remote images into ImageViews through Glide. The static display does the work, and the
 * lazy singleton from getInstance adds instance methods that all forward to it, so static and
 * instance calls behave the same. init only creates the singleton.
 */
package com.melnodex.novel.read.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

/**
 * 网络图片加载（Glide）。
 */
public class ImageLoader {

    private static ImageLoader INSTANCE;

    public static synchronized ImageLoader getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ImageLoader();
        }
        return INSTANCE;
    }

    public static void init() {
        getInstance();
    }

    public static void display(Context context, String url, ImageView imageView) {
        // A null context or view returns before Glide.with is reached, so no load starts.
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public void display(String url, ImageView imageView) {
        if (imageView != null) {
            display(imageView.getContext(), url, imageView);
        }
    }

    public void displayImage(String url, ImageView imageView) {
        display(url, imageView);
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        display(context, url, imageView);
    }

    public void loadImage(String url, ImageView imageView) {
        display(url, imageView);
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        display(context, url, imageView);
    }

    public void load(Context context, String url, ImageView imageView) {
        display(context, url, imageView);
    }

    public void load(Context context, String url, ImageView imageView, Transformation<Bitmap> transformation) {
        if (context == null || imageView == null) {
            return;
        }
        // The transformation is applied to the decoded bitmap before it is set on the view, for
        // example to crop or round it.
        Glide.with(context).load(url).bitmapTransform(transformation).into(imageView);
    }
}
