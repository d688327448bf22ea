/*
 * Popup offering another way to log in: a phone-login row and a cancel button. Either one closes
 * the popup and then sends a different empty message code through getHandler(). The host
 * distinguishes the choice by 10013 for phone login and 10012 for cancel. Tapping outside closes
 * it too, through the base class.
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

public class SelectOtherLoginPop extends BasePop {
    private RelativeLayout phoneLoginLayout;
    private TextView cancelView;

    public SelectOtherLoginPop(Context context) {
        super(context);
    }

    public SelectOtherLoginPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectOtherLoginPop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.select_other_login, this);
        popLayout = (RelativeLayout) contentView.findViewById(R.id.pop_layout);
        popBottomLayout = (LinearLayout) contentView.findViewById(R.id.pop_bottom_layout);
        popFillTv = (TextView) contentView.findViewById(R.id.pop_fill_tv);
        phoneLoginLayout = (RelativeLayout) contentView.findViewById(R.id.btn_phone_login_layout);
        cancelView = (TextView) contentView.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void setListeners() {
        phoneLoginLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies. When getHandler() returns null, nothing is sent
                // and the only effect is that the popup closes.
                dismiss();//关闭pop
                Handler handler = getHandler();
                if (null != handler) {
                    handler.sendEmptyMessage(10013);
                }
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();//关闭pop
                Handler handler = getHandler();
                if (null != handler) {
                    handler.sendEmptyMessage(10012);
                }
            }
        });
        setupOutsideClose();
    }
}
