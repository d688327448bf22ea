/*
 * A BasePop whose initView inflates the layout into the pop fields the base class works with, and
 * whose setListeners wires three buttons through report and then turns on closing by an outside
 * tap. Each button closes the pop first and only then posts its code to the view's handler, so the
 * receiver hears of the choice after the dismissal has started.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.novel.read.R;

/**
 * Bottom pop for choosing the avatar source: camera (10010), gallery (10011) or cancel (10012),
 * reported as an empty message to the handler after the pop closes.
 */
public class ClipImagePop extends BasePop {

    public ClipImagePop(Context context) {
        super(context);
    }

    public ClipImagePop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.clip_image_pop, this);
        popLayout = (RelativeLayout) contentView.findViewById(R.id.pop_layout);
        popBottomLayout = (LinearLayout) contentView.findViewById(R.id.pop_bottom_layout);
        popFillTv = (TextView) contentView.findViewById(R.id.pop_fill_tv);
    }

    @Override
    protected void setListeners() {
        report(R.id.btn_camera, 10010);
        report(R.id.btn_gallery, 10011);
        report(R.id.btn_cancel, 10012);
        setupOutsideClose();
    }

    /**
     * Shared click wiring for the three buttons. When getHandler returns null, the code is dropped
     * without an error and nobody hears of the click.
     */
    private void report(int id, final int what) {
        findViewById(id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Handler handler = getHandler();
                if (null != handler) {
                    handler.sendEmptyMessage(what);
                }
            }
        });
    }
}
