/*
 * Builds the share board in its constructor. It styles the window as a full-width bottom sheet,
 * asks ShareHelper to turn the share style into channels, and adds one equally weighted button per
 * channel. Clicking a channel dismisses the board and calls UMShareAPI with the entity's title,
 * description, link and image. The boolean outcome becomes a result code, which sendResult
 * delivers over RxBus to the shelf fragment or as a broadcast named after the opening activity's
 * class.
 */
package com.melnodex.novel.read.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.entity.CustomShare;
import com.melnodex.novel.read.share.entity.ShareEntity;
import com.melnodex.novel.read.utils.ShareHelper;
import com.umeng.socialize.UMShareAPI;

/**
 * Share board: one button per share channel (ids 1 to 6 unless a share style names others), and
 * a cancel button. A channel shares the entity through umeng and reports the result to the page
 * that opened the board: 0 = shared, -id = the share to channel id was cancelled.
 */
public class ShareDialog extends Dialog {

    /**
     * Icons are in channel-id order at index id - 1, matching the share_channels string array.
     * Both must keep the same order for ids 1 to 6.
     */
    private static final int[] CHANNEL_ICONS = {R.drawable.share_wechat, R.drawable.share_wechat_moments, R.drawable.share_qq,
            R.drawable.share_qzone, R.drawable.share_weibo, R.drawable.share_sms};

    private final Activity activity;
    private final ShareEntity shareEntity;

    public ShareDialog(Activity activity, String shareStyle, ShareEntity shareEntity) {
        super(activity);
        this.activity = activity;
        this.shareEntity = shareEntity;
        // a bottom board across the screen, without the legacy dialog's title and frame
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        String[] channelNames = activity.getResources().getStringArray(R.array.share_channels);
        LinearLayout channelLayout = (LinearLayout) findViewById(R.id.share_channel_layout);
        for (final CustomShare share : ShareHelper.parseShares(shareStyle)) {
            Button button = new Button(activity);
            // Example: id 3 gives index 2, the third name and icon. An id of 0 or below falls
            // outside the range, so its button shows the raw id as text and has no icon.
            int index = share.getShareId() - 1;
            boolean known = index >= 0 && index < channelNames.length;
            button.setText(known ? channelNames[index] : String.valueOf(share.getShareId()));
            button.setCompoundDrawablesWithIntrinsicBounds(0, known ? CHANNEL_ICONS[index] : 0, 0, 0);
            button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(share.getShareId());
                }
            });
            // Width 0 with weight 1 splits the row equally between all channel buttons, whatever
            // their text length.
            channelLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        findViewById(R.id.share_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void share(int shareId) {
        // The board is dismissed before sharing, so it is gone whatever the share call does.
        dismiss();
        boolean shared = UMShareAPI.get(activity).share(activity, shareId, shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getLink(), shareEntity.getShareImage());
        // Example: a failed share to channel 2 sends -2. Success sends 0 for every channel, so the
        // receiver cannot tell which channel succeeded.
        sendResult(shared ? 0 : -shareId);
    }

    /**
     * The shelf (a tab of the main screen) listens on RxBus; the other pages listen for a
     * broadcast named after their class, with the code in the int extra "what".
     */
    private void sendResult(int code) {
        String page = activity.getClass().getName();
        // Pages are told apart by their full class name, so a renamed or moved activity changes
        // the broadcast action its receiver must listen for.
        if ("com.melnodex.novel.read.activity.MainActivity".equals(page)) {
            RxBus.getInstance().post("com.melnodex.novel.read.bookshelf.frgt.BookShelfFrgt", new BusEvent(code));
        } else {
            Intent intent = new Intent(page);
            intent.putExtra("what", code);
            activity.sendBroadcast(intent);
        }
    }
}
