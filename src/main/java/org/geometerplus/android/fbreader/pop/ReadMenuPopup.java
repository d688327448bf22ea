/*
 * Drives the reader's tap menu: a top bar and a bottom bar inflated into a PopupContainer, with a
 * day/night toggle, a progress seekbar, previous and next chapter buttons, back, share, listen,
 * four option items and a batch download button. createControlPanel builds the views once per
 * activity, filling the view fields before any listener is attached to them. show_ syncs the
 * seekbar with the current reading position before the container appears and plays the enter
 * animations. hide_ plays the exit animations and hides the container after a delay. The seekbar
 * has two modes: for local books its progress is a page of the text view; otherwise it is an index
 * into chapterReadTask's chapter list, and progressIndex carries that index between the chapter
 * buttons and syncProgressUi.
 */
package org.geometerplus.android.fbreader.pop;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.share.view.ShareDialog;
import com.melnodex.novel.read.user.interceptor.action.Action;
import com.melnodex.novel.read.user.interceptor.action.SingleCall;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.valid.LoginValidator;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.BrightnessUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.NetworkUtils;
import com.melnodex.novel.read.utils.ShareHelper;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.utils.UiUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.text.view.FBView;
import org.geometerplus.zlibrary.text.view.PagedTextView;

/**
 * Registered under the id "ShowMenuPopup". The class's own onClick serves only the four option
 * items and the batch download button; the other buttons share a separate listener built in
 * bindListeners.
 */
public class ReadMenuPopup extends PopupPanel implements View.OnClickListener {
	
	private LinearLayout topMenu;
	private LinearLayout bottomMenu;
	private LinearLayout chapterLayout;
	
	/**
	 * Touching this area closes the active popup, so taps outside the two bars dismiss the menu.
	 */
	private volatile RelativeLayout blankArea;
	
	private View menuView;
	// 昼夜模式切换按钮
	private ImageView dayNightToggle;
	
	private SeekBar progressSeekBar;
	
	private TextView prevChapterButton;
	private TextView nextChapterButton;
	private TextView chapterTitleText;
	private TextView progressTitleText;//seekbar的title
	
	private ImageButton backArrowButton;
	
	private ImageView shareButton;
	
	private ImageView listenButton;
	
	private ShareDialog shareDialog;
	
	/**
	 * Filled in bindViews in the order directory, brightness, reading option, other setting.
	 * bindListeners loops over the full length, so every slot must be assigned or the loop throws
	 * on a null entry.
	 */
	private TextView[] menuItems = new TextView[4];
	private TextView[] batchDownloadButtons = new TextView[1];
	
	/**
	 * Chapter index last read from the model. It survives between calls, so when the model has no
	 * info, syncProgressUi reuses the previous value.
	 */
	int progressIndex = 0;
	
	protected FBReaderApp readerApp;
	
	public ReadMenuPopup(FBReaderApp fbreader) {
		super(fbreader);
		readerApp = fbreader;
	}
	
	@Override
	public void createControlPanel(final FBReader activity, RelativeLayout rootView) {
		// A container that already belongs to this same activity is reused and only its padding is
		// refreshed. A different activity gets a new container, new views and fresh listeners.
		if (popupContainer != null && activity == popupContainer.getContext()) {
			updatePadding();
			return;
		}
		
		popupContainer = new PopupContainer(activity, rootView, PopupContainer.PopupStyle.BottomTopMenu);
		menuView = activity.getLayoutInflater().inflate(R.layout.menu_pop, popupContainer, false);
		popupContainer.addView(menuView);
		
		// Must run after menuView is assigned, because updatePadding returns early while menuView
		// is null.
		updatePadding();
		
		bindViews(menuView);
		
		// Runs after bindViews because every listener dereferences the view fields that bindViews
		// fills.
		bindListeners();
		
		updateDayNightIcon();// 更新日夜切换按钮icon
	}
	
	private void bindViews(View menuView) {
		topMenu = (LinearLayout) menuView.findViewById(R.id.menu_top);
		bottomMenu = (LinearLayout) menuView.findViewById(R.id.menu_bottom);
		
		blankArea = (RelativeLayout) menuView.findViewById(R.id.read_blank_area);
		
		dayNightToggle = (ImageView) menuView.findViewById(R.id.toggle_day_night);
		
		menuItems[0] = (TextView) menuView.findViewById(R.id.book_directory);
		menuItems[1] = (TextView) menuView.findViewById(R.id.book_brightness);
		menuItems[2] = (TextView) menuView.findViewById(R.id.book_reading_option);
		menuItems[3] = (TextView) menuView.findViewById(R.id.book_other_setting);
		
		progressSeekBar = (SeekBar) menuView.findViewById(R.id.schedule_seekbar_seek);
		
		chapterLayout = (LinearLayout) menuView.findViewById(R.id.read_chapter_layout);
		chapterTitleText = (TextView) menuView.findViewById(R.id.read_chapter_progress_id);//章节标题
		progressTitleText = (TextView) menuView.findViewById(R.id.progress_title);//百分比
		
		prevChapterButton = (TextView) menuView.findViewById(R.id.btn_progress_left);
		nextChapterButton = (TextView) menuView.findViewById(R.id.btn_progress_right);
		
		batchDownloadButtons[0] = (TextView) menuView.findViewById(R.id.read_title_btn_batch_download);
		
		// 顶部
		backArrowButton = (ImageButton) this.menuView.findViewById(R.id.read_title_left_arrow);
		shareButton = (ImageView) this.menuView.findViewById(R.id.read_share);// 分享
		listenButton = (ImageView) this.menuView.findViewById(R.id.listen_to_book);// 听书
		
	}
	
	private void bindListeners() {
		// Returns false, so the listener does not consume the touch after asking for the popup to
		// close.
		blankArea.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (Application != null) {
					Application.hideActivePopup();
				}
				return false;
			}
		});
		
		dayNightToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Light profiles save their own name before switching to night, so a later switch
				// back can restore the same background. bg_index pairs are defaultLight 0,
				// defaultEye 1, defaultByFresh 2, night 3 and defaultYellow 4. Any other profile
				// name changes nothing here except playing the toggle animation.
				String colorValue = readerApp.ViewOptions.ColorProfileName.getValue();
				if (colorValue.equals("defaultLight") || colorValue.equals("defaultByFresh") || colorValue.equals("defaultEye") || colorValue.equals("defaultYellow")) {
					saveBgValue(colorValue);
					Application.runAction("night");// 切换到夜间
					
					MainApp.getSharePrefer().edit().putInt("bg_index", 3).commit();
					
				} else if (colorValue.equals("defaultDark")) {
					
					// getSavedBgValue falls back to "defaultLight", and any unrecognised saved
					// value also lands on the day branch with index 0.
					String bgvalue = getSavedBgValue();
					
					if (bgvalue.equals("defaultLight")) {
						Application.runAction("day");
						MainApp.getSharePrefer().edit().putInt("bg_index", 0).commit();
						
					} else if (bgvalue.equals("defaultByFresh")) {
						Application.runAction("by_fresh");
						MainApp.getSharePrefer().edit().putInt("bg_index", 2).commit();
						
					} else if (bgvalue.equals("defaultEye")) {
						Application.runAction("eye");
						MainApp.getSharePrefer().edit().putInt("bg_index", 1).commit();
						
					} else if (bgvalue.equals("defaultYellow")) {
						Application.runAction("yellowish");
						MainApp.getSharePrefer().edit().putInt("bg_index", 4).commit();
					} else {
						Application.runAction("day");
						MainApp.getSharePrefer().edit().putInt("bg_index", 0).commit();
					}
				}
				
				// The toggle slides out over 500 ms. After a matching 500 ms delay, the icon is
				// swapped and the toggle slides back in, so the icon changes while it is out of
				// sight.
				slideToggleOut();
				
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						updateDayNightIcon();
						slideToggleIn();
					}
				}, 500L);
				
			}
		});
		
		for (int i = 0; i < menuItems.length; i++) {
			menuItems[i].setOnClickListener(this);
		}
		for (int i = 0; i < batchDownloadButtons.length; i++) {
			batchDownloadButtons[i].setOnClickListener(this);
		}
		
		// Local books show the listen button and hide batch download; all other books show batch
		// download and hide listen.
		if (readerActivity.isLocalBook) {
			batchDownloadButtons[0].setVisibility(View.GONE);
			listenButton.setVisibility(View.VISIBLE);
		} else {
			batchDownloadButtons[0].setVisibility(View.VISIBLE);
			listenButton.setVisibility(View.GONE);
		}
		
		progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Only chapter-based books show the chapter layout with the current chapter's
				// title while dragging; local books skip it.
				if (readerActivity == null || readerActivity.chapterReadTask == null || readerActivity.chapterReadTask.getCurrentChapter() == null || readerActivity.isLocalBook) {
					return;
				}
				showChapterLayout();
				chapterTitleText.setText(readerActivity.chapterReadTask.getCurrentChapter().getTitle());
			}
			
			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
				// The progress must be a valid index into the chapter list. Local books are
				// handled live in onProgressChanged instead, so nothing happens here for them.
				if (readerActivity == null || readerActivity.chapterReadTask == null || readerActivity.chapterReadTask.getChapterList() == null || readerActivity.chapterReadTask.getChapterList().size() <= seekBar.getProgress()  || readerActivity.isLocalBook) {
					return;
				}
				
				// The current load is stopped and the loading view shown before the popup closes,
				// and the jump itself waits keyboardDelayMs.
				readerActivity.chapterChangedFromMenu = true;
				readerActivity.chapterReadTask.stopLoading(readerActivity.readParams);
				readerActivity.showLoading();
				
				readerApp.hideActivePopup();
				hideChapterLayout();
				
				if (readerActivity.chapterReadTask != null) {
					readerActivity.chapterReadTask.getShelfBook().setDraw_cover(1);
				}
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// This runs after the popup is hidden. It reads chapterReadTask and the chapter list
						// again at run time rather than holding the values from the check above.
						readerActivity.chapterReadTask.jumpToChapter(readerActivity.chapterReadTask.getChapterList().get(seekBar.getProgress()).getChapter_id());
					}
				}, AppConstants.keyboardDelayMs);
				
			}

			// Page 1 goes through gotoHome and every other page through gotoPage. The view widget
			// is then reset and repainted so the new page is drawn at once.
			private void seekToPage(int current) {
				FBView textView = getReaderApp().getTextView();
				if (current == 1) {
					textView.gotoHome();
				} else {
					textView.gotoPage(current);
				}
				getReaderApp().getViewWidget().reset();
				getReaderApp().getViewWidget().repaint();
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && readerActivity != null && readerActivity.isLocalBook) {
					if (seekBar != null) {
						// Seekbar progress is 0-based while pages are 1-based, so progress 0 is
						// page 1 and a max of 99 means 100 pages.
						int current = progress + 1;
						int total = seekBar.getMax() + 1;
						seekToPage(current);
						
						if (progressTitleText != null) {
							progressTitleText.setText("" + formatProgress(current, total));
						}
						
						// After a page seek in a local book, the chapter states are forced to Last
						// and First.
						readerActivity.nextChapterState = FBReader.ChapterState.Last;
						readerActivity.previousChapterState = FBReader.ChapterState.First;
					}
				} else if (fromUser) {
					// For chapter books, progress is the chapter index. With 11 chapters the max
					// is 10, and progress 4 gives (4+1)/(10+1)*100 = 45.45%.
					if (progressTitleText != null) {
						// 计算百分比
						progressTitleText.setText(formatProgress(progress, seekBar.getMax()));
					}
					
					// The title is only updated when progress is an index inside the chapter list.
					if (chapterTitleText != null && readerActivity != null && readerActivity.chapterReadTask != null && readerActivity.chapterReadTask.getChapterList() != null && readerActivity.chapterReadTask.getChapterList().size() > progress) {
						chapterTitleText.setText(readerActivity.chapterReadTask.getChapterList().get(progress).getChapter_title());
					}
					
				}
				
			}
		});
		
		// 上一章、下一章、返回键、分享、听书，监听事件
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps come to nothing while SystemUtils.isCalledRecently(500L) reports true,
				// which throttles repeated presses.
				if (SystemUtils.isCalledRecently(500L)) {
					return;
				}
				
				// Every button on this listener, back and share included, does nothing while
				// chapterReadTask is null.
				if (readerActivity.chapterReadTask == null) {
					return;
				}
				
				// Set before the id branches, so back, share and listen set it as well.
				readerActivity.chapterChangedFromMenu = true;
				if (v.getId() == R.id.btn_progress_left) {
					// 上一章
					if (readerActivity.chapterReadTask.getCurrentChapter() != null && readerActivity.chapterReadTask.getCurrentChapter().isFirst()) {
						ToastUtils.showShortToastText("本章已是第一章");
						return;
					}
					showChapterLayout();
					readerActivity.chapterReadTask.stopLoading(readerActivity.readParams);
					readerActivity.showLoading();
					
					if (readerActivity.getReaderApp().Model != null && readerActivity.getReaderApp().Model.getBookRead2FB() != null) {
						readerActivity.chapterReadTask.loadPreviousChapter(readerActivity.getReaderApp().Model.getBookRead2FB().getChapterId());
					}
					
					if (readerApp != null && readerApp.Model != null && readerApp.Model.getBookRead2FB() != null) {
						// The seekbar is moved only when the index read from the model lies within
						// 0..max; otherwise it keeps its old progress.
						progressIndex = readerApp.Model.getBookRead2FB().getChapterIndex();
					}
					
					readerApp.hideActivePopup();
					hideChapterLayout();
					
					if (progressIndex < 0 || progressIndex > progressSeekBar.getMax()) {
						return;
					}
					progressSeekBar.setProgress(progressIndex);
					
				} else if (v.getId() == R.id.btn_progress_right) {
					// 下一章
					readerActivity.chapterReadTask.stopLoading(readerActivity.readParams);
					
					if (readerActivity.chapterReadTask.getCurrentChapter() != null && readerActivity.chapterReadTask.getCurrentChapter().isLast()) {
						ToastUtils.showShortToastText("本章已是最后一章");
						return;
					}
					
					readerActivity.showLoading();
					showChapterLayout();
					
					// While the book's cover is shown, next jumps to the first chapter instead of
					// calling loadNextChapter, and the seekbar is left unchanged.
					if ((readerApp != null) && (readerApp.BookTextView != null) && (readerApp.BookTextView.getIsCover())) {
						readerActivity.chapterReadTask.getShelfBook().setDraw_cover(1);
						readerActivity.chapterReadTask.jumpToFirstChapter();
					} else {
						if (readerActivity.getReaderApp().Model != null && readerActivity.getReaderApp().Model.getBookRead2FB() != null) {
							readerActivity.chapterReadTask.loadNextChapter(readerActivity.getReaderApp().Model.getBookRead2FB().getChapterId());
						}
						
						if (readerApp != null && readerApp.Model != null && readerApp.Model.getBookRead2FB() != null) {
							progressIndex = readerApp.Model.getBookRead2FB().getChapterIndex();
						}
						
						if (progressIndex >= 0 && progressIndex <= progressSeekBar.getMax()) {
							progressSeekBar.setProgress(progressIndex);
						}
					}
					
					readerApp.hideActivePopup();
					hideChapterLayout();
					
				} else if (v.getId() == R.id.read_title_left_arrow) {
					// 返回
					if (readerActivity != null && !readerActivity.chapterReadTask.isAddedToShelf()) {
						// 如果书不在数据库中，弹加入书架弹窗
						if (!DaoHelper.getInstance().isBookInDB(Long.valueOf(readerActivity.chapterReadTask.getCurrentChapter().getBookId()))) {
							readerApp.hideActivePopup();
							hideChapterLayout();
							readerApp.showPopup("ReadAddShelfPop");
						} else {
							readerApp.closeWindow();
						}
					} else {
						readerApp.closeWindow();
					}
				} else if (v.getId() == R.id.read_share) {
					// 分享
					readerApp.hideActivePopup();
					
					// The popup is hidden first, so the toast or dialog appears with the menu
					// already dismissed.
					if (readerActivity == null || readerActivity.chapterReadTask == null || readerActivity.chapterReadTask.getShelfBook() == null) {
						ToastUtils.showLongToastText("该书不能分享");
						return;
					}
					// The dialog is built and shown on the UI thread and kept in shareDialog,
					// where getShareDialog can reach it.
					readerActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ShelfBookEntity shelfBookEntity = readerActivity.chapterReadTask.getShelfBook();
							shareDialog = new ShareDialog(readerActivity, null, ShareHelper.buildShareEntity(shelfBookEntity, readerActivity));
							shareDialog.show();
						}
					});
					
				} else if (v.getId() == R.id.listen_to_book) {
					// 听书
					readerApp.hideActivePopup();
					
					// A network type of 0 is treated as no connection and stops speech with an
					// error toast.
					if (readerActivity != null && NetworkUtils.getNetworkType(readerActivity) == 0) {
						ToastUtils.showLongToast(R.string.net_error);
						return;
					}
					
					// 判断当前界面
					if (readerActivity == null || readerApp.getTextView().isFirst()) {
						ToastUtils.showLongToastText("当前界面不支持人声朗读");
						return;
					}
					
					SystemUtils.sendEvent("read_menu_speech_read_aloud");
					readerApp.showPopup("SpeakPopup");
				}
			}
		};
		
		shareButton.setOnClickListener(listener);
		backArrowButton.setOnClickListener(listener);
		prevChapterButton.setOnClickListener(listener);// 上一章
		nextChapterButton.setOnClickListener(listener);// 下一章
		listenButton.setOnClickListener(listener);
	}
	
	/**
	 * 保存选中的颜色
	 */
	private void saveBgValue(String value) {
		// The key "bg_vaule" is spelled as it stands, and getSavedBgValue must read the exact same
		// key.
		MainApp.getSharePrefer().edit().putString("bg_vaule", value).commit();
	}
	
	/**
	 * 获取保存的背景颜色值
	 */
	private String getSavedBgValue() {
		return MainApp.getSharePrefer().getString("bg_vaule", "defaultLight");
		
	}
	
	private void updatePadding() {
		// Called both when building and when reusing the container; it does nothing until the
		// views and activity exist.
		if (menuView == null || readerActivity == null) {
			return;
		}
		// When isStatusBarShown() is false the menu is pushed down by the status bar height so its top
		// row is not covered.
		if (readerActivity.isStatusBarShown()) {
			menuView.setPadding(0, 0, 0, 0);
		} else {
			LogUtils.debug("ahq", "isShowSystemUI---" + readerActivity.isStatusBarShown());
			int statusBarHeight = BrightnessUtils.getStatusBarHeight(readerActivity);
			menuView.setPadding(0, statusBarHeight, 0, 0);
		}
	}
	
	/**
	 * Neither the parameterised show_ nor update does any work for this menu.
	 */
	@Override
	protected void show_(Object... params) {}
	
	@Override
	protected void update() {}
	
	/**
	 * System UI is hidden first when the status bar is not shown. After super.show_, the seekbar
	 * is synced before the container becomes visible, so it never shows stale values, and the
	 * enter animations run last.
	 */
	@Override
	public void show_() {
		// The activity is taken from FBReaderApp.Instance() rather than from readerActivity.
		FBReader acticity = (FBReader) ((FBReaderApp) FBReaderApp.Instance()).getWindow();
		if (acticity != null && !acticity.isStatusBarShown()) {
			hideSystemUi();
		}
		
		super.show_();
		
		if (popupContainer != null) {
			syncProgressUi();// 同步Seekbar
			
			popupContainer.show();
			
			startEnterAnimation();
		}
		
	}
	
	@Override
	public void hide_() {
		// Any exception thrown while hiding is caught and dropped, so hide_ never throws to its
		// caller.
		try {
			LogUtils.info("ahq", "ReadMenuPop ---->>>>>hide_");
			
			Animation anim = AnimationUtils.loadAnimation(readerActivity, R.anim.push_top_out);
			topMenu.clearAnimation();
			// Fill-after keeps both bars at their pushed-out positions until the container itself
			// is hidden.
			anim.setFillAfter(true);
			topMenu.startAnimation(anim);
			
			Animation anim_bottom = AnimationUtils.loadAnimation(readerActivity, R.anim.push_bottom_out);
			bottomMenu.clearAnimation();
			anim_bottom.setFillAfter(true);
			bottomMenu.startAnimation(anim_bottom);
			
			hideToggleWithRotation();
			
			// The container is hidden keyboardDelayMs later, which leaves time for the exit
			// animations to play.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 延迟关闭界面
					if (popupContainer != null) {
						popupContainer.hide();// 关闭界面
					}
				}
			}, AppConstants.keyboardDelayMs);
			
			// This mirrors show_: system UI is restored under the same isStatusBarShown() condition under
			// which it was hidden.
			if (readerActivity != null && !readerActivity.isStatusBarShown()) {
				restoreSystemUi();
			}
			
		} catch (Exception e) {}
	}
	
	// 动画效果显示
	private void startEnterAnimation() {
		// The toggle slides in 300 ms after the bars start moving, and it is made visible again to
		// undo the GONE set by hideToggleWithRotation.
		Animation anim = AnimationUtils.loadAnimation(readerActivity, R.anim.push_top_in);
		topMenu.startAnimation(anim);
		
		Animation anim_bottom = AnimationUtils.loadAnimation(readerActivity, R.anim.push_bottom_in);
		bottomMenu.startAnimation(anim_bottom);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				slideToggleIn();
				dayNightToggle.setVisibility(View.VISIBLE);
			}
		}, 300L);
	}
	
	/**
	 * The switch to fullscreen layout is posted to the current thread's handler. When
	 * readerActivity or its window is missing, it falls back to the window of the app's current
	 * activity.
	 */
	public void hideSystemUi() {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				
				if (readerActivity != null && readerActivity.getWindow() != null) {
					UiUtils.enableLayoutFullscreen(readerActivity.getWindow());
				} else {
					UiUtils.enableLayoutFullscreen(((FBReader) ((FBReaderApp) FBReaderApp.Instance()).getWindow()).getWindow());
				}
			}
		});
		
	}
	
	/**
	 * Fullscreen layout is turned off after a delay of AppConstants.defaultPageSize milliseconds.
	 * readerActivity is not checked here; hide_ checks it before calling.
	 */
	public void restoreSystemUi() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				UiUtils.disableLayoutFullscreen(readerActivity.getWindow());
			}
		}, AppConstants.defaultPageSize);
		
	}
	
	/**
	 * Returns early only when both references are null. Light profiles show the night icon and
	 * defaultDark shows the day icon; any other profile keeps the current icon.
	 */
	private void updateDayNightIcon() {
		if (readerApp == null && readerActivity == null) {
			return;
		}
		String colorValue = readerApp.ViewOptions.ColorProfileName.getValue();
		if (colorValue.equals("defaultLight") || colorValue.equals("defaultByFresh") || colorValue.equals("defaultEye") || colorValue.equals("defaultYellow")) {
			dayNightToggle.setImageResource(R.drawable.ic_night);
		} else if (colorValue.equals("defaultDark")) {
			dayNightToggle.setImageResource(R.drawable.ic_day);
		}
	}
	
	private void slideToggleIn() {
		// Integer division sets the offset: 480 dpi gives 480/160 = 3, so 300 px; 240 dpi
		// truncates 1.5 to 1, so 100 px. Below 160 dpi the offset is 0 and the toggle does not
		// move.
		int dpi = ZLibrary.Instance().getDisplayDPI() / 160 * 100;
		TranslateAnimation anim = new TranslateAnimation(0, 0, dpi, 0);
		dayNightToggle.clearAnimation();
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setInterpolator(new AnticipateOvershootInterpolator());
		dayNightToggle.setAnimation(anim);
		anim.start();
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {}
		});
	}
	
	private void slideToggleOut() {
		int dpi = ZLibrary.Instance().getDisplayDPI() / 160 * 100;
		// The mirror of slideToggleIn: the toggle moves from its rest position down by the same
		// offset, using an anticipate curve.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, dpi);
		dayNightToggle.clearAnimation();
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setFillEnabled(false);
		anim.setInterpolator(new AnticipateInterpolator());
		dayNightToggle.setAnimation(anim);
		anim.start();
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {}
		});
	}
	
	/**
	 * 旋转，缩小动画
	 */
	private void hideToggleWithRotation() {
		// The toggle spins a full turn while shrinking to zero about its centre over 300 ms. When
		// the animation ends, it is set to GONE.
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AnimationSet chapterAnimSet = new AnimationSet(readerActivity, null);
		dayNightToggle.clearAnimation();
		chapterAnimSet.addAnimation(scaleAnimation);
		chapterAnimSet.addAnimation(animation);
		chapterAnimSet.setDuration(300);
		chapterAnimSet.setFillAfter(true);
		dayNightToggle.startAnimation(chapterAnimSet);
		chapterAnimSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {}
			@Override
			public void onAnimationRepeat(Animation anim) {}
			@Override
			public void onAnimationEnd(Animation anim) {
				dayNightToggle.setVisibility(View.GONE);
			}
		});
	}
	
	
	/**
	 * 显示章节布局
	 */
	private void showChapterLayout() {
		if (chapterLayout != null) {
			chapterLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏章节布局
	 */
	public void hideChapterLayout() {
		if (chapterLayout != null) {
			chapterLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public String getId() {
		return "ShowMenuPopup";
	}
	
	/**
	 * The seekbar and the two titles are looked up again by id from menuView rather than taken
	 * from the fields.
	 */
	private void syncProgressUi() {
		if (readerActivity == null) {
			return;
		}
		
		SeekBar progressSeekBar = (SeekBar) menuView.findViewById(R.id.schedule_seekbar_seek);
		TextView progressTitle = (TextView) menuView.findViewById(R.id.progress_title);//百分比
		TextView chapterTitle = (TextView) menuView.findViewById(R.id.read_chapter_progress_id);//章节标题
		
		if (readerActivity.isLocalBook) {
			// For local books, max is the total page count and progress the current page. Both,
			// and the percentage, are only rewritten when either value differs.
			PagedTextView.PagePosition pp = getReaderApp().getTextView().pagePosition();
			
			if (progressSeekBar.getMax() != pp.Total || progressSeekBar.getProgress() != pp.Current) {
				progressSeekBar.setMax(pp.Total);
				progressSeekBar.setProgress(pp.Current);
				
				String percentage = formatProgress(pp.Current, pp.Total);
				progressTitle.setText(percentage);
			}
		} else {
			if (readerActivity != null && readerActivity.chapterReadTask != null) {
				List<ChapterEntity> catalogs = readerActivity.chapterReadTask.getChapterList();
				if (catalogs != null) {
					// The max is the list size minus one, so progress equals the chapter index; 20
					// chapters give a max of 19.
					progressSeekBar.setMax(catalogs.size() - 1);
					// progressIndex is refreshed only when the model holds info; otherwise the
					// previous value is used.
					if ((readerApp != null) && (!readerApp.modelInfoIsEmpty(FBReaderApp.MODEL_INDEX.Model))) {
						progressIndex = readerApp.Model.getBookRead2FB().getChapterIndex();
					}
					// An out-of-range index returns before the progress and the titles are set,
					// leaving them as they were.
					if (progressIndex < 0 || progressIndex >= catalogs.size()) {
						return;
					}
					progressSeekBar.setProgress(progressIndex);
					progressTitle.setText(formatProgress(progressIndex, progressSeekBar.getMax()));
					chapterTitle.setText(catalogs.get(progressIndex).getChapter_title());
				}
			}
		}
	}
	
	/**
	 * A total of 0 returns "0.00%" before any division. Otherwise the result is
	 * (current+1)/(total+1)*100 with two decimals, for example current 9 and total 9 give 100.00%.
	 * DecimalFormat uses the default locale's symbols.
	 */
	private String formatProgress(int current, int total) {
		if (total == 0) {
			return "0.00%";
		}

		float percentage = (float) (current + 1) / (float) (total + 1) * 100;
		DecimalFormat format = new DecimalFormat("0.00");
		String percentageStr_ = format.format(percentage) + "%";
		return percentageStr_;
	}

	/**
	 * Any showing popup, this menu included, is hidden first. The chosen action runs after
	 * defaultPageSize + keyboardDelayMs, which is longer than the keyboardDelayMs hide_ waits
	 * before hiding the container.
	 */
	@Override
	public void onClick(final View view) {
		// 批量下载、亮度、目录、阅读设置、更多设置
		
		if ((readerApp != null) && (readerApp.isPopupShowing())) {
			readerApp.hideActivePopup();
		}
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				switch (view.getId()) {
				case R.id.book_brightness:
					readerApp.showPopup("show_control_brightness");// 亮度调节弹窗
					break;
				case R.id.book_directory:
					if (readerActivity != null && readerActivity.chapterReadTask != null && readerActivity.chapterReadTask.getShelfBook() != null) {
						AppNavigator.openCatalog(readerActivity, readerActivity.chapterReadTask.getShelfBook());
					}
					break;
				case R.id.book_other_setting:
					AppNavigator.openMoreSettings((Context) readerActivity);// 更多设置
					break;
				case R.id.book_reading_option:
					readerApp.showPopup("control_font_option");// 阅读设置
					break;
				case R.id.read_title_btn_batch_download:
					// The batch download popup opens through SingleCall only once LoginValidator
					// passes. The not-logged-in toast is checked after doCall.
					SingleCall.getInstance().addAction(new Action() {
						@Override
						public void call() {
							readerApp.showPopup("ReadTopBatchDownLoadPopup");// 批量下载弹窗
						}
					}).addValid(new LoginValidator(readerActivity)).doCall();
					if (!TokenModel.getInstance().getIsLogin()) {
						ToastUtils.showShortToastText("请登录，再批量下载");
					}
					break;
				default:
					break;
				}
				
			}
		}, AppConstants.defaultPageSize + AppConstants.keyboardDelayMs);
		
	}
	
	/**
	 * 获取Share弹窗对象。
	 */
	public ShareDialog getShareDialog() {
		return shareDialog;
	}
	
}
