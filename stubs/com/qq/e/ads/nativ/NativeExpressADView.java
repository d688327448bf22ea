// Stand-in for the GDT (Tencent ads) SDK's NativeExpressADView: a plain placeholder, a coloured box
// with the word 广告. render() reports onRenderSuccess later on the main looper; a click on the box
// reports onADClicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeExpressADView extends TextView {

    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(
                size.width > 0 ? (int) (size.width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                size.height > 0 ? (int) (size.height * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        setMinHeight((int) (80 * density));
        setGravity(Gravity.CENTER);
        setText("广告");
        setTextColor(Color.rgb(0x5D, 0x40, 0x37));
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0xB2));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    /**
     * Rendering always succeeds here and no exposure is ever reported, while the SDK can report
     * onRenderFail and calls onADExposure once the ad is shown.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }
}
