/*
 * Shows a floating bar with copy, share, bookmark and close buttons over a text selection. The
 * three-argument show builds a fresh panel and BasePopupWindow on each call, labels the buttons
 * from the selectionPopup resource and places the window above or below the selection. Each button
 * runs its selection action, then hides the window and the active popup; the window's dismiss
 * callback runs selectionClear. The framework show and show_ overrides are empty, so the bar is
 * driven only through the three-argument show and hide.
 */
package org.geometerplus.android.fbreader.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.fbreader.view.popup.BasePopupWindow;
import com.melnodex.novel.read.share.view.ShareDialog;
import com.melnodex.novel.read.utils.BrightnessUtils;
import com.melnodex.novel.read.utils.ShareHelper;
import com.melnodex.novel.read.utils.ToastUtils;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class SelectionPopup extends ReaderPopup implements View.OnClickListener{
	
	/**
	 * panelView and popupWindow are replaced on every three-argument show.
	 */
	private RelativeLayout panelView=null;
	private BasePopupWindow popupWindow=null;
	/**
	 * Keeps the most recently created share dialog so that getShareDialog can return it.
	 */
	private ShareDialog shareDialog;
	
	public SelectionPopup(FBReaderApp application) {
		super(application);
	}
	
	private void createPanel() {
		View layout = LayoutInflater.from(activity).inflate(R.layout.selection_panel_layout,null);
		panelView = (RelativeLayout) layout.findViewById(R.id.selection_panel);
		// The resource strings become content descriptions of the buttons, not their visible text.
		final ZLResource buttonResource =ZLResource.resource("selectionPopup");
		setButtonLabel(R.id.selection_panel_copy, buttonResource.getResource("copyToClipboard").getValue());
		setButtonLabel(R.id.selection_panel_share, buttonResource.getResource("share").getValue());
		setButtonLabel(R.id.selection_panel_bookmark, buttonResource.getResource("bookmark").getValue());
		setButtonLabel(R.id.selection_panel_close, buttonResource.getResource("close").getValue());
		createPopupWindow();
	}

	private void createPopupWindow() {
		popupWindow = new BasePopupWindow(panelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        //监听退出
        popupWindow.setDismissCallback(new BasePopupWindow.DismissCallback() {
            @Override
            public void onDismiss() {
                // Clears the selection whenever the window is dismissed, including by a touch
                // outside it.
                Application.runAction("selectionClear");
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	private void setButtonLabel(int buttonId, String text) {
		// Looks the button up inside panelView, so createPanel must assign panelView before
		// labelling.
		final View button = panelView.findViewById(buttonId);
		button.setOnClickListener(this);
		button.setContentDescription(text);
	}

    /**
     * @param startY 选择开始的Y坐标
     * @param y 选择结束的Y坐标
     * **/
	public void show(View decorView, int startY, int y) {
		Log.w("info", "---->>> show -- startY : y = " + startY + " : " + y);
        createPanel();
        // Example: with a screen height of 1920 and y of 1500, panelTop is 420. A startY of 600 is
        // above that, so the bar goes on top at 600 minus 80dp. At a density of 3 that is 600 -
        // 240 = 360.
        int panelTop =BrightnessUtils.getScreenHeight((Context) activity) -y;
        int height = BrightnessUtils.dipToPx(activity, 80.0F);
        if (startY > panelTop) {
            Log.e("info", "顶部显示");
            int h1 = startY  - height;
            // If the space above is 20 pixels or less, the bar is pinned to the top edge at 0.
            if(h1>20){
                popupWindow.showAtLocation(panelView, Gravity.NO_GRAVITY, 0, h1);
            }else {
                popupWindow.showAtLocation(panelView, Gravity.NO_GRAVITY, 0, 0);
            }
        } else {
            Log.e("info", "底部显示");
            // Otherwise the bar is placed at y, below the selection.
            popupWindow.showAtLocation(panelView, Gravity.NO_GRAVITY, 0, y);
        }

        panelView.startAnimation(popupWindow.createShowAnimation());
	}

    /**
     * 隐藏PopupWindow
     * **/
	public void hide() {
        Log.w("info", "---->>> hide --");
        // Safe to call before any show, and when the window is already closed.
        if(popupWindow!=null){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.selection_panel_copy:
				Application.runAction("selectionCopyToClipboard");
				break;
			case R.id.selection_panel_share:
				{
					// Sharing needs the shelf book from chapterReadTask. Without it a toast is
					// shown and the early return skips hide, so the bar stays open.
					if( activity != null && activity.chapterReadTask != null && activity.chapterReadTask.getShelfBook() != null){
						// The share dialog is built and shown on the UI thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ShelfBookEntity shelfBookInfo = activity.chapterReadTask.getShelfBook();
								shareDialog = new ShareDialog(activity, null, ShareHelper.buildShareEntity(shelfBookInfo, activity));
								shareDialog.show();
							}
						});

					}
					else{
						ToastUtils.showLongToastText("该书不能分享");
						return;
					}
				}
				break;
			case R.id.selection_panel_bookmark:
				Application.runAction("selectionBookmark");
				break;
			case R.id.selection_panel_close:
				Application.runAction("selectionClear");
				break;
			default:
				break;
		}
		// Runs after copy, bookmark, close, unknown ids and a successful share: the window is
		// closed first, then the application's active popup.
		hide();
		Application.hideActivePopup();
	}

	public ShareDialog getShareDialog() {
		return shareDialog;
	}

	@Override
	public String getId() {
		return "ReadSelectionPopup";
	}

	/**
	 * Empty: this popup is shown through show(View, int, int) instead.
	 */
	@Override
	public void show(FBReader activity, RelativeLayout mainLayout) {

	}

	@Override
	protected void show_(Object... params) {

	}


	@Override
	protected void update() {

	}
}
