/*
 * Lets the user crop an image passed as the intent's data URI and returns the crop as a JPEG file
 * URI. The "type" extra (default 1) picks which of two ClipViewLayout views is shown, loaded and
 * clipped; the other stays hidden. OK clips the visible view and writes the result into the cache
 * directory at quality 90. It then returns RESULT_OK with that file's URI and closes. Cancel
 * closes without setting a result.
 */
package com.melnodex.novel.read.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.callback.ViewActionListener;
import com.melnodex.novel.read.view.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片裁剪
 */
@SuppressWarnings("deprecation")
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ClipImageActivity";
    private ClipViewLayout mClipLayoutFirst;
    private ClipViewLayout mClipLayoutSecond;
    private TextView mCancelButton, mOkButton;

    /**
     * 裁剪类型，为1时使用第一个裁剪视图
     */
    private int mType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        setEnterSwichLayout();

        // Any value other than 1 selects the second clip view.
        mType = getIntent().getIntExtra("type", 1);
        initTitleBar();
        initViews();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        mTitleBarView.getTitleView().setText(R.string.edit_head_phone);
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setText(getString(R.string.user_save));
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(R.color.white));
        // The title bar's shown-callback closes the screen; clicks on its buttons do nothing here.
        mTitleBarView.setBtnListener(new ViewActionListener() {
            @Override
            public void onViewShown(View v) {
                setExitSwichLayout();
            }

            @Override
            public void onViewClicked(View v) {

            }
        });
    }

    /**
     * 初始化组件
     */
    public void initViews() {
        mClipLayoutFirst = (ClipViewLayout) findViewById(R.id.clipViewLayout1);
        mClipLayoutSecond = (ClipViewLayout) findViewById(R.id.clipViewLayout2);
        mCancelButton = (TextView) findViewById(R.id.btn_cancel);
        mOkButton = (TextView) findViewById(R.id.bt_ok);
        mCancelButton.setOnClickListener(this);
        mOkButton.setOnClickListener(this);
    }

    /**
     * The image is set from the intent data again on every resume, into whichever view mType
     * selects.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mType == 1) {
            mClipLayoutFirst.setVisibility(View.VISIBLE);
            mClipLayoutSecond.setVisibility(View.GONE);
            mClipLayoutFirst.setImageSrc(getIntent().getData());
        } else {
            mClipLayoutSecond.setVisibility(View.VISIBLE);
            mClipLayoutFirst.setVisibility(View.GONE);
            mClipLayoutSecond.setImageSrc(getIntent().getData());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                cropAndReturn();
                break;
            case R.id.btn_cancel:
                setExitSwichLayout();
                break;
            default:
                break;
        }
    }

    /**
     * 裁切
     */
    private void cropAndReturn() {
        // A null clip is logged and the screen stays open with no result set.
        Bitmap zoomedCropBitmap;
        if (mType == 1) {
            zoomedCropBitmap = mClipLayoutFirst.clip();
        } else {
            zoomedCropBitmap = mClipLayoutSecond.clip();
        }

        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }
        Uri mSaveUri;
        // The current time in milliseconds keeps each saved crop's file name distinct.
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        mSaveUri = Uri.fromFile(file);
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                // The stream is closed in finally whether or not compress ran. An open failure is
                // only logged, and the URI is still returned below.
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                Log.e("android", "Cannot open file: " + mSaveUri, ex);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 将剪切后的图片uri返回给之前的activity
            Intent intent = new Intent();
            // The caller reads the cropped file's location from getData of the result intent.
            intent.setData(mSaveUri);
            setResult(RESULT_OK, intent);
            // 关闭正在显示的activity
            setExitSwichLayout();
        }
    }
}
