/*
 * Reading activity: it opens the book given under "basebook" and closes at once without one. It
 * reuses the FBReaderApp singleton, clearing its models, registering named actions and attaching
 * the shared popups to this screen's root view. ChapterReadTask loads chapters and calls back into
 * showChapter, onChapterShown, onChapterFailed and onNextChapterOpened. The public chapter state
 * fields are shared with that task, so they are volatile. The lifecycle methods save the position
 * on pause, keep paused time out of readStartTime and restore orientation and brightness on
 * resume.
 */
package org.geometerplus.android.fbreader;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.BaseReadActivity;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.reader.task.ChapterReadTask;
import com.melnodex.novel.read.share.view.ShareDialog;
import com.melnodex.novel.read.utils.BrightnessUtils;
import com.melnodex.novel.read.utils.ToastUtils;

import org.geometerplus.android.fbreader.pop.BrightnessPopup;
import org.geometerplus.android.fbreader.pop.FontSettingPopup;
import org.geometerplus.android.fbreader.pop.PopupPanel;
import org.geometerplus.android.fbreader.pop.ReadAddShelfPop;
import org.geometerplus.android.fbreader.pop.ReadMenuPopup;
import org.geometerplus.android.fbreader.pop.ReadOverPopup;
import org.geometerplus.android.fbreader.pop.ReadTopBatchDownLoadPopup;
import org.geometerplus.android.fbreader.pop.SelectionPopup;
import org.geometerplus.android.fbreader.pop.SpeakPopup;
import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.ColorProfile;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.core.application.ZLKeyBindings;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.FBView;
import org.geometerplus.zlibrary.text.view.Position;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

/**
 * The reading screen. It opens the "basebook" ShelfBookEntity, shows its text in the page widget
 * and hosts the reader's popups. The chapter task loads the chapters; this activity keeps the
 * chapter states the text view pages by.
 */
public class FBReader extends BaseReadActivity implements ZLApplicationWindow {
    /**
     * onChapterFailed shows the VIP message only for Vip and the network message for any other
     * state.
     */
    public enum ChapterState {
        First, Vip, Payment, Last, Error, Loading, Success
    }

    /**
     * Index 0 must stay the ReadMenuPopup and index 3 the SelectionPopup, because the share
     * receiver casts those lookups. Every id must name a popup registered in onCreate, since the
     * loop there casts and calls each lookup with no null check.
     */
    private static final String[] POPUPS = {"ShowMenuPopup", "control_font_option", "ReadOverPopup", "ReadSelectionPopup",
            "ReadAddShelfPop", "ReadTopBatchDownLoadPopup", "show_control_brightness", "SpeakPopup"};

    /**
     * Set from book_type 0. A local book also counts as finished and as a single chapter.
     */
    public boolean isLocalBook;
    public volatile boolean modelInitializing;
    public boolean isBookFinished;
    /**
     * Start of reading the current chapter, in milliseconds. Showing a chapter or moving into the
     * next one resets it. onResume shifts it by the paused time. For example, a start of 1000, a
     * pause at 5000 and a resume at 65000 move it to 61000, so the 60000 ms pause is not counted.
     */
    public long readStartTime;
    /**
     * 1 loading, 2 requested, 3 the neighbouring chapters are ready.
     */
    public volatile int nextChapterLoadState = 1;
    /**
     * 0 previous, 1 next.
     */
    public volatile int loadDirection;
    /**
     * Set in showChapter: 1 for a local book or when the chapter list is null, otherwise the list
     * size.
     */
    public int totalChapterCount;
    /**
     * volatile, so a read on any thread sees the latest write. showChapter resets both edges to
     * Success before the task recomputes them.
     */
    public volatile ChapterState nextChapterState = ChapterState.Success;
    public volatile ChapterState previousChapterState = ChapterState.Success;
    public ChapterReadTask chapterReadTask;
    public ShelfBookEntity bookInfo;
    public ChapterReadTask.ReadParams readParams;
    /**
     * A second params object. Only readParams is given to the task here and stopped in onDestroy.
     */
    public ChapterReadTask.ReadParams retryReadParams;
    /**
     * Set (by the menu, by the catalog) when the user changes chapter: the chapter loaded next is
     * opened instead of kept beside the current one.
     */
    public volatile boolean chapterChangedFromMenu;
    public volatile boolean chapterChangedFromCatalog;
    /**
     * Set by the catalog: the loading view shows when the reader comes back, if the chapter is
     * still loading.
     */
    public boolean returningFromCatalog;
    /**
     * 0 the cover, 1 a text page.
     */
    private int pageMode = 1;

    private FBReaderApp readerApp;
    private ZLAndroidWidget widget;
    private RelativeLayout rootView;
    /**
     * Pairs each showLoading with one hideLoading, so repeated calls add or remove the loading
     * view only once.
     */
    private boolean loadingShown;
    /**
     * Drives isReadRewardPaused, which is true whenever the screen is not in the foreground.
     */
    private boolean resumed;
    /**
     * Stays 0 until the first pause, so the first onResume does not shift readStartTime.
     */
    private long pausedAt;

    /**
     * The result of the share board (menu or selection share), broadcast under this class's name:
     * 0 shared, -1 to -6 cancelled.
     */
    private final BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "what" extra falls into the default 0 and counts as shared.
            final int what = intent.getIntExtra("what", 0);
            if (what == 0) {
                ToastUtils.showShortToastText("分享成功");
                // Both popups may have opened a share board. A popup whose dialog was never
                // created returns null and is skipped.
                for (ShareDialog dialog : new ShareDialog[]{((ReadMenuPopup) readerApp.getPopupById(POPUPS[0])).getShareDialog(),
                        ((SelectionPopup) readerApp.getPopupById(POPUPS[3])).getShareDialog()}) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                SendDDIconMode.getInstance().shareBook();
            } else if (what >= -6 && what <= -1) {
                ToastUtils.showShortToastText("分享取消");
            }
        }
    };

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Registered before the missing-book check can finish the activity, because onDestroy
        // unregisters with no condition. Unregistering a receiver that was never registered
        // throws.
        registerReceiver(shareReceiver, new IntentFilter("org.geometerplus.android.fbreader.FBReader"));
        setContentView(R.layout.reader_main);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        widget = (ZLAndroidWidget) findViewById(R.id.main_view);
        bookInfo = (ShelfBookEntity) getIntent().getSerializableExtra("basebook");
        if (bookInfo == null) {
            finish();
            return;
        }
        // book_type 0 marks a local book, and is_over 1 marks a finished one.
        isLocalBook = bookInfo.getBook_type() == 0;
        isBookFinished = isLocalBook || bookInfo.getIs_over() == 1;

        // The reader app object outlives activities. The existing one is reused, and a new one is
        // made only when none exists.
        readerApp = (FBReaderApp) FBReaderApp.Instance();
        if (readerApp == null) {
            readerApp = new FBReaderApp();
        }
        readerApp.setWindow(this);
        // a popup left open by an earlier reader would take this one's first tap
        readerApp.hideActivePopup();
        readerApp.Collection.bindToService(this, null);
        // Drops the models of any earlier book so nothing of it is drawn before showChapter sets
        // this book's model.
        readerApp.Model = readerApp.Model1 = readerApp.Model2 = null;
        readerApp.BookTextView.setModel(null);
        addActions();
        // The menu popup serves as the marker that all the popups already exist on this app
        // object. The loop below then finds each one by id in POPUPS.
        if (readerApp.getPopupById(POPUPS[0]) == null) {
            new ReadMenuPopup(readerApp);
            new FontSettingPopup(readerApp);
            new ReadOverPopup(readerApp);
            new SelectionPopup(readerApp);
            new ReadAddShelfPop(readerApp);
            new ReadTopBatchDownLoadPopup(readerApp);
            new BrightnessPopup(readerApp);
            new SpeakPopup(readerApp);
        }
        // The popups may have been made for an earlier reader activity, so each one is pointed at
        // this activity and its root view again.
        for (String id : POPUPS) {
            ((PopupPanel) readerApp.getPopupById(id)).setPanelInfo(this, rootView);
        }

        chapterReadTask = new ChapterReadTask(this, bookInfo);
        readParams = new ChapterReadTask.ReadParams();
        retryReadParams = new ChapterReadTask.ReadParams();
        // The params must be set before openBook so the first load uses them. The loading view
        // shown here stays until onChapterShown or onChapterFailed hides it.
        chapterReadTask.setReadParams(readParams);
        showLoading();
        chapterReadTask.openBook();
    }

    private void addActions() {
        readerApp.addAction("openChapter", new ZLApplication.ZLAction() {
            @Override
            protected void run(Object... params) {
                showLoading();
                // The action expects a Long chapter id as its first parameter; any other type
                // throws ClassCastException.
                chapterReadTask.jumpToChapter((Long) params[0]);
            }
        });
        readerApp.addAction("selectionCopyToClipboard", new ZLApplication.ZLAction() {
            @Override
            protected void run(Object... params) {
                final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", readerApp.BookTextView.getSelectedText()));
                ToastUtils.showShortToastText("已复制");
            }
        });
        readerApp.addAction("selectionBookmark", new ZLApplication.ZLAction() {
            @Override
            protected void run(Object... params) {
                final FBView view = readerApp.BookTextView;
                final BookModel model = readerApp.Model;
                // With no selection or no open model, nothing is saved and no message is shown.
                if (view.isSelectionEmpty() || model == null) {
                    return;
                }
                final Position start = view.getSelectionStartPosition();
                final Position end = view.getSelectionEndPosition();
                // Start and end are each stored as a paragraph, element and character index
                // triple, together with the chapter id of the open model.
                readerApp.Collection.saveBookmark(new Bookmark(model.Book, model.getBookRead2FB().getChapterId(), view.getSelectedText(),
                        new int[]{start.getParagraphIndex(), start.getElementIndex(), start.getCharIndex()},
                        new int[]{end.getParagraphIndex(), end.getElementIndex(), end.getCharIndex()}, true, HighlightingStyle.DEFAULT));
                ToastUtils.showShortToastText("已添加书签");
            }
        });
        readerApp.addAction("landscape", new ZLApplication.ZLAction() {
            @Override
            protected void run(Object... params) {
                // onResume applies the orientation option again, so this landscape request lasts
                // only until the next resume.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (pausedAt > 0) {
            readStartTime += System.currentTimeMillis() - pausedAt;
        }
        applyOrientation();
        applyBrightness();
        if (returningFromCatalog) {
            returningFromCatalog = false;
            if (chapterChangedFromCatalog) { // the chapter chosen in the catalog is still loading
                showLoading();
            }
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        pausedAt = System.currentTimeMillis();
        // Position and reading chapter are saved only when a chapter is open, and before
        // super.onPause.
        if (readerApp != null && readerApp.Model != null) {
            readerApp.storePosition();
            chapterReadTask.saveReadingChapter();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(shareReceiver);
        if (chapterReadTask != null) {
            // chapterReadTask is null when onCreate finished early for a missing book. Otherwise
            // loading is stopped, and the loading view is removed so it does not outlive the
            // screen.
            chapterReadTask.stopLoading(readParams);
            hideLoading();
        }
        super.onDestroy();
    }

    private void applyOrientation() {
        // An option value not matched below leaves the orientation unspecified, so the system
        // decides.
        final String value = ZLibrary.Instance().getOrientationOption().getValue();
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if ("sensor".equals(value)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        } else if ("portrait".equals(value)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if ("landscape".equals(value)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if ("reversePortrait".equals(value)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if ("reverseLandscape".equals(value)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        setRequestedOrientation(orientation);
    }

    /**
     * The system's brightness, or the day or night level of the theme in use.
     */
    public void applyBrightness() {
        final ZLAndroidLibrary library = (ZLAndroidLibrary) ZLAndroidLibrary.Instance();
        // The night level applies only under the night colour profile; every other profile uses
        // the day level.
        final int level = ColorProfile.NIGHT.equals(readerApp.ViewOptions.ColorProfileName.getValue()) ? library.ScreenBrightnessLevelNightOption.getValue() : library.ScreenBrightnessLevelDayOption.getValue();
        // The system brightness is used when the setting is on (the default is true) or when the
        // stored level is 0. For example, with the setting off, the night profile and a night
        // level of 30, the brightness is set to 30.
        if (MainApp.getSharePrefer().getBoolean("is_sys_brightness", true) || level == 0) {
            BrightnessUtils.useSystemBrightness(this);
        } else {
            BrightnessUtils.setBrightness(this, level);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the volume-key scroll bindings are handled here. Each starts an animated turn to
        // the next or previous page and consumes the key.
        final String action = new ZLKeyBindings().getBinding(keyCode, false);
        if ("volumeKeyScrollForward".equals(action) || "volumeKeyScrollBackward".equals(action)) {
            widget.startAnimatedScrolling("volumeKeyScrollForward".equals(action) ? ZLViewEnums.PageIndex.next : ZLViewEnums.PageIndex.previous, null, null);
            return true;
        }
        // Back first closes an open popup. Only with no popup open does it reach the default
        // handling and leave the reader.
        if (keyCode == KeyEvent.KEYCODE_BACK && readerApp != null && readerApp.isPopupShowing()) {
            readerApp.hideActivePopup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a chapter model as the current one, at the stored position (the cover first for a
     * book never opened).
     */
    public void showChapter(BookModel model, final Position position) {
        readerApp.Model = model;
        readerApp.Model1 = readerApp.Model2 = null;
        totalChapterCount = isLocalBook || chapterReadTask.getChapterList() == null ? 1 : chapterReadTask.getChapterList().size();
        final FBView view = readerApp.BookTextView;
        view.setModel(model.TextModel);
        // Both edges are marked ready before updateEdgeStates recomputes them for the new chapter.
        nextChapterLoadState = 3;
        nextChapterState = previousChapterState = ChapterState.Success;
        chapterReadTask.updateEdgeStates();
        // The view paints a cover only with a page animation, so without one there is none.
        final boolean cover = position == null && (bookInfo.getDraw_cover() == null || bookInfo.getDraw_cover() != 1)
                && view.getAnimationType() != ZLViewEnums.Animation.none;
        // Runs once the widget is ready to draw, so positioning and painting act on a measured
        // view.
        widget.runWhenPrepared(new Runnable() {
            public void run() {
                if (position != null) {
                    view.gotoPosition(position);
                }
                if (cover) {
                    view.setCover();
                } else {
                    view.resetData();
                }
                // Set after the first showing, so the cover appears at most once for this book
                // entity.
                bookInfo.setDraw_cover(1);
                chapterReadTask.saveReadingChapter();
                readStartTime = System.currentTimeMillis();
                widget.reset();
                widget.repaint();
                // Hides the loading view and re-enables touch before initModel runs.
                onChapterShown();
                view.initModel();
            }
        });
    }

    public void onChapterShown() {
        // Clearing both flags means the next loaded chapter is kept beside the current one again,
        // not opened.
        chapterChangedFromMenu = chapterChangedFromCatalog = false;
        hideLoading();
        widget.setCanTouch(true);
        widget.reset();
        widget.repaint();
    }

    /**
     * Same cleanup as onChapterShown, but the current page is kept and a message explains the
     * failure.
     */
    public void onChapterFailed(ChapterState state) {
        chapterChangedFromMenu = chapterChangedFromCatalog = false;
        hideLoading();
        widget.setCanTouch(true);
        ToastUtils.showShortToastText(state == ChapterState.Vip ? "本章为VIP章节" : "章节加载失败，请检查网络");
    }

    /**
     * The view has moved into the next chapter's model.
     */
    public void onNextChapterOpened() {
        readStartTime = System.currentTimeMillis();
        // The chapter just left becomes the previous one and is already loaded, so that edge is
        // Success.
        previousChapterState = ChapterState.Success;
        chapterReadTask.updateEdgeStates();
        chapterReadTask.saveReadingChapter();
    }

    public void updatePageMode(int mode) {
        pageMode = mode;
        if (chapterReadTask != null) {
            chapterReadTask.updateEdgeStates();
        }
    }

    /**
     * Shows the loading view.
     */
    public void showLoading() {
        if (!loadingShown) {
            loadingShown = true;
            UIUtil.addLoadingView(this, "加载中...");
        }
    }

    private void hideLoading() {
        if (loadingShown) {
            loadingShown = false;
            UIUtil.removeLoadingView();
        }
    }

    public boolean isLoadingShown() {
        return loadingShown;
    }

    public FBReaderApp getReaderApp() {
        return readerApp;
    }

    /**
     * Whether the status bar stays shown (the reader setting).
     */
    public boolean isStatusBarShown() {
        return ((ZLAndroidLibrary) ZLAndroidLibrary.Instance()).ShowStatusBarOption.getValue();
    }

    /**
     * The number of the page shown.
     */
    public int getCurrentPageNumber() {
        // Returns 0 while the cover is shown, otherwise the current page from the text view.
        return pageMode == 0 ? 0 : readerApp.BookTextView.pagePosition().Current;
    }

    public ZLAndroidWidget getViewWidget() {
        return widget;
    }

    public ChapterEntity getCurrentChapter() {
        final BookModel model = readerApp.Model;
        // null when no chapter model is open or it has no chapter data; otherwise the task's entry
        // for its chapter id.
        return model != null && model.getBookRead2FB() != null ? chapterReadTask.getChapter(model.getBookRead2FB().getChapterId()) : null;
    }

    public int getBatteryLevel() {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without registering anything. With no such intent the level reads as 100. The level is
        // returned raw, not divided by EXTRA_SCALE.
        final Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) : 100;
    }

    /**
     * The theme's index: 0 day, 1 eye care, 2 fresh, 3 night, 4 yellow.
     */
    public int getColorScheme() {
        // Stored under "bg_index"; with nothing stored it is 0, the day theme.
        return MainApp.getSharePrefer().getInt("bg_index", 0);
    }

    public boolean isReadRewardPaused() {
        return !resumed;
    }

    public void close() {
        finish();
    }
}
