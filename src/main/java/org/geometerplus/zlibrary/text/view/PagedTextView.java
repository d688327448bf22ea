/*
 * Lays out a chapter's text model into screen pages and paints them, keeping three TextPage
 * objects (previous, current, next) that swap roles when a page-turn animation ends. Each page
 * carries a PaintState; preparePaintInfo turns it into lines via buildInfos, processTextLine and
 * findStart, and paint places and draws them with prepareTextLine and drawTextLine. canScroll and
 * nextPageCanScroll gate turns past a chapter's first or last page, swapping in the neighbouring
 * chapter's model and starting chapter loads through ireaderingListenerImpl. onScrollingFinished
 * also stores positions and sends sendDDIcon requests once reading time passes a threshold.
 */
package org.geometerplus.zlibrary.text.view;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.entity.TriggerRuleEntity;
import com.melnodex.novel.read.fbreader.entity.BatchChapterEntity;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.makemoney.entity.SendMoneyEntity;
import com.melnodex.novel.read.makemoney.response.SendMoneyResponse;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.reader.task.ChapterReadTask;
import com.melnodex.novel.read.request.DDRequest;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.utils.BatteryIconUtils;
import com.melnodex.novel.read.utils.BrightnessUtils;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.DateFormatHelper;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.TextMeasureUtils;
import com.melnodex.novel.read.utils.ThreadPoolUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.libraryService.LibraryServiceClient;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.BookmarkHighlighting;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.RationalNumber;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.SelectionCursor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.hyphenation.HyphenationInfo;
import org.geometerplus.zlibrary.text.hyphenation.Hyphenator;
import org.geometerplus.zlibrary.text.model.ZLTextMark;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.model.ZLTextParagraph;
import org.geometerplus.zlibrary.text.punctuation.PunctuationUtils;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

/**
 * Subclasses supply the scrollbar mode and the image and extension hooks declared abstract at the
 * end. All other state (three pages, highlight set, selection, line cache, model) is owned here
 * and is mostly touched from methods synchronized on this view.
 */
public abstract class PagedTextView extends TextViewBase {
	/**
	 * Scrollbar modes returned by scrollbarType(): isScrollbarShown is true for 1 and 2, and mode
	 * 2 pins the thumb position to 0 so the thumb grows from the top like a progress bar.
	 */
	public static final int SCROLLBAR_HIDE = 0;
	public static final int SCROLLBAR_SHOW = 1;
	public static final int SCROLLBAR_SHOW_AS_PROGRESS = 2;

	private final String TAG = "ZLTextView";
	/**
	 * Copied from the FBReader window in setModel; local books skip the chapter-title block in
	 * layout and painting, and use page-based progress and page-based coin requests.
	 */
	public boolean isLocalBook;
	/**
	 * Set by onScrollingFinished when the current page both starts and ends the text, then read
	 * and cleared by nextPageCanScroll, which uses it to load the neighbouring chapter directly.
	 */
	private boolean isSinglePageChapter = false; //当前页是否只有一页
	/**
	 * 上一页、本页、下一页，各自记录起始及终止坐标
	 */
	private TextPage myPreviousPage = new TextPage();
	/**
	 * The three pages are swapped, not copied, in onScrollingFinished, so one TextPage object
	 * moves between roles. Any repositioning of the current page (gotoPosition, turnPage, search)
	 * resets the other two so they are re-derived from its boundaries.
	 */
	private TextPage myCurrentPage = new TextPage();
	private TextPage myNextPage = new TextPage();

	/**
	 * Maps a line's starting state to its laid-out TextLineInfo so repeated passes over the same
	 * paragraph (buildInfos, paragraphSize, skip) reuse work. processTextLineInternal fills it,
	 * preparePaintInfo also seeds it with the page's old lines, and it is cleared at the end of
	 * each preparePaintInfo and in rebuildPaintInfo.
	 */
	private final HashMap<TextLineInfo,TextLineInfo> myLineInfoCache = new HashMap<TextLineInfo,TextLineInfo>();
	
	/**
	 * Turned on by outlineRegion and off by hideOutline; paintPage draws the outlined region only
	 * while this is true.
	 */
	private boolean myShowOutline = true;

	private final Selection mySelection = new Selection(this);
	/**
	 * A synchronized TreeSet: single calls are atomic, but every iteration here is wrapped in
	 * synchronized(myHighlightings), as the Collections.synchronizedSet contract requires.
	 */
	private final Set<Highlighting> myHighlightings = Collections.synchronizedSet(new TreeSet<Highlighting>());

	/**
	 * Set in setModel only when the model reports a language: exactly "zh" makes it true, any
	 * other language false, and a null language keeps the previous value. It picks the per-element
	 * spacing branch and the end-of-line punctuation adjustment in prepareTextLine.
	 */
	private boolean mIsChinese = true;
	/**
	 * Extra height reserved for the chapter-title block, computed by initDrawHeight. It is
	 * non-zero only on a non-local book's chapter-start page and is subtracted from the usable
	 * text height in buildInfos, computeCharsPerPage and findStartOfPrevousPage.
	 */
	private int mTitleAreaHeight = 0;
	/**
	 * Held by PageLoadThread around each chapter load, so a previous-chapter load and a
	 * next-chapter load started from page turns run one at a time.
	 */
	private Object createModelLock = new Object();
	/**
	 * Stored by outlineRegion and resolved against the current page's element map each time the
	 * outline is drawn or queried.
	 */
	private Region.Soul myOutlinedRegionSoul;
	/**
	 * myOverlappingValue and myScrollingMode are recorded by turnPage and consumed by the next
	 * preparePaintInfo of a page in state 4 or 5, so they only matter between those two calls.
	 */
	private int myOverlappingValue;
	private int myScrollingMode;
	public PagedTextView(ZLApplication application) {
		super(application);
	}
	/**
	 * Sample text for the average character width: up to 512 chars copied from the model.
	 * myLettersModel remembers which model they came from, and a myCharWidth of -1 means the width
	 * must be measured again (clearCaches sets it back).
	 */
	private final char[] myLettersBuffer = new char[512];
	private int myLettersBufferLength = 0;
	private ZLTextModel myLettersModel = null;
	private float myCharWidth = -1.0F;
	/**
	 * Replaces the text model and resets all view state tied to it: cursor cache, selection,
	 * highlights and the three pages. The cursor manager must exist before the current page's
	 * start is moved to paragraph 0, because that cursor is fetched from it. A null or
	 * paragraph-less model leaves all three pages reset with no start cursor.
	 */
	public synchronized void setModel(ZLTextModel model) {
		ParagraphCursorCache.clear();
		myCursorManager = model != null ? new CursorManager(model, getExtensionManager()) : null;
		
		mySelection.clear();
		myHighlightings.clear();
		myModel = model;
		myCurrentPage.reset();
		myPreviousPage.reset();
		myNextPage.reset();
		if (myModel != null && myModel.getParagraphsNumber() > 0) {
			myCurrentPage.moveStartCursor((ParagraphCursor) myCursorManager.get(Integer.valueOf(0)));
		}
		Application.getViewWidget().reset();
		// "zh".toString() is simply "zh", so a tag such as "zh-CN" counts as non-Chinese here.
		if (myModel != null && myModel.getLanguage() != null) {
			mIsChinese = myModel.getLanguage().equals("zh".toString());
		}
		// The window is expected to be an FBReader; its isLocalBook flag is mirrored here for
		// painting, progress and coin logic.
		FBReaderApp fba = (FBReaderApp) Application;
		if (fba != null) {
			isLocalBook = ((FBReader)fba.getWindow()).isLocalBook;
		}
	}
	public final ZLTextModel getModel() {
		return myModel;
	}
	
	/**
	 * Lays out the current page first when its start is unknown, so callers get a cursor from the
	 * present layout; getEndCursor does the same for the end.
	 */
	public TextCursor getStartCursor() {
		if (myCurrentPage.StartCursor.isNull()) {
			preparePaintInfo(myCurrentPage);
		}
		return myCurrentPage.StartCursor;
	}

	public TextCursor getEndCursor() {
		if (myCurrentPage.EndCursor.isNull()) {
			preparePaintInfo(myCurrentPage);
		}
		return myCurrentPage.EndCursor;
	}

	/**
	 * Moves the current page until the given search mark lies on it. First the page is laid out.
	 * If it starts in a different paragraph or already past the mark, the view jumps to the start
	 * of the mark's paragraph. It then turns forward one page at a time until the page's end mark
	 * is no longer before the mark. Reset and repaint happen only when the page changed or had to
	 * be laid out.
	 */
	private synchronized void gotoMark(ZLTextMark mark) {
		if (mark == null) {
			return;
		}

		myPreviousPage.reset();
		myNextPage.reset();
		boolean doRepaint = false;
		if (myCurrentPage.StartCursor.isNull()) {
			preparePaintInfo(myCurrentPage);
			doRepaint = true;
		}
		if (myCurrentPage.StartCursor.isNull()) {
			return;
		}
		// Example: a mark in paragraph 40 while the page starts in paragraph 38 gives a jump to
		// paragraph 40, element 0. A mark earlier in the same paragraph as the page start also
		// forces the jump, which re-lays the page from that paragraph's beginning.
		if ((myCurrentPage.StartCursor.getParagraphIndex() != mark.ParagraphIndex) || (myCurrentPage.StartCursor.getMark().compareTo(mark) > 0)) {
			gotoPosition(mark.ParagraphIndex, 0, 0);
			preparePaintInfo(myCurrentPage);
			doRepaint = true;
		}
		if (myCurrentPage.EndCursor.isNull()) {
			preparePaintInfo(myCurrentPage);
		}
		// compareTo > 0 means the mark lies after the page end, so each iteration shows the next
		// page; the loop stops on the first page whose end mark is at or past the mark.
		while (mark.compareTo(myCurrentPage.EndCursor.getMark()) > 0) {
			turnPage(true, 0, 0);
			preparePaintInfo(myCurrentPage);
			doRepaint = true;
		}
		if (doRepaint) {
			if (myCurrentPage.StartCursor.isNull()) {
				preparePaintInfo(myCurrentPage);
			}
			Application.getViewWidget().reset();
			Application.getViewWidget().repaint();
		}
	}

	/**
	 * Same walk as gotoMark, but the stop test is whether the highlighting intersects the current
	 * page instead of comparing marks. The jump targets the start of the paragraph holding the
	 * highlighting's start position.
	 */
	public synchronized void gotoHighlighting(Highlighting h) {
		myPreviousPage.reset();
		myNextPage.reset();
		boolean doRepaint = false;
		if (myCurrentPage.StartCursor.isNull()) {
			preparePaintInfo(myCurrentPage);
			doRepaint = true;
		}
		if (myCurrentPage.StartCursor.isNull()) {
			return;
		}
		if (!h.intersects(myCurrentPage)) {
			gotoPosition(h.getStartPosition().getParagraphIndex(), 0, 0);
			preparePaintInfo(myCurrentPage);
		}
		if (myCurrentPage.EndCursor.isNull()) {
			preparePaintInfo(myCurrentPage);
		}
		while (!h.intersects(myCurrentPage)) {
			turnPage(true, 0, 0);
			preparePaintInfo(myCurrentPage);
			doRepaint = true;
		}
		if (doRepaint) {
			if (myCurrentPage.StartCursor.isNull()) {
				preparePaintInfo(myCurrentPage);
			}
			Application.getViewWidget().reset();
			Application.getViewWidget().repaint();
		}
	}

	/**
	 * Marks every match in the whole model. If the current page has a layout, the view is rebuilt
	 * and moved to the next match after the page start, or the previous one when backward is set,
	 * or to the first or last match when wholeText is set. Returns the match count, or 0 for a
	 * null model or empty text. The count is returned even when no page is laid out and nothing
	 * moved.
	 */
	public synchronized int search(final String text, boolean ignoreCase, boolean wholeText, boolean backward, boolean thisSectionOnly) {
		if ((myModel == null) || (text.length() == 0)) {
			return 0;
		}

		int count = myModel.getParagraphsNumber();
		count = myModel.search(text, 0, count, ignoreCase);
		myPreviousPage.reset();
		myNextPage.reset();
		if (!myCurrentPage.StartCursor.isNull()) {
			rebuildPaintInfo();
			if (count > 0) {
				ZLTextMark mark = myCurrentPage.StartCursor.getMark();
				if (!wholeText) {
					gotoMark(backward ? myModel.getPreviousMark(mark) : myModel.getNextMark(mark));
				} else {
					gotoMark(backward ? myModel.getLastMark() : myModel.getFirstMark());
				}
			}
			Application.getViewWidget().reset();
			Application.getViewWidget().repaint();
		}
		return count;
	}

	/**
	 * True only when the page end is known, a model exists and some mark lies after the end mark;
	 * findNext then jumps there through gotoMark.
	 */
	public boolean canFindNext() {
		final TextCursor end = myCurrentPage.EndCursor;
		return !end.isNull() && (myModel != null) && (myModel.getNextMark(end.getMark()) != null);
	}

	public synchronized void findNext() {
		final TextCursor end = myCurrentPage.EndCursor;
		if (!end.isNull()) {
			gotoMark(myModel.getNextMark(end.getMark()));
		}
	}

	public boolean canFindPrevious() {
		final TextCursor start = myCurrentPage.StartCursor;
		return !start.isNull() && (myModel != null) && (myModel.getPreviousMark(start.getMark()) != null);
	}
	
	public synchronized void findPrevious() {
		final TextCursor start = myCurrentPage.StartCursor;
		if (!start.isNull()) {
			gotoMark(myModel.getPreviousMark(start.getMark()));
		}
	}

	/**
	 * Does nothing when there are no marks; otherwise removes them all, rebuilds the layout and
	 * repaints.
	 */
	public void clearFindResults() {
		if (!findResultsAreEmpty()) {
			myModel.removeAllMarks();
			rebuildPaintInfo();
			Application.getViewWidget().reset();
			Application.getViewWidget().repaint();
		}
	}
	
	public boolean findResultsAreEmpty() {
		return (myModel == null) || myModel.getMarks().isEmpty();
	}

	/**
	 * Called when a page-turn animation ends. It rotates the three pages in the turn's direction,
	 * re-links the neighbour boundaries, starts the asynchronous load of the adjacent chapter at a
	 * chapter edge, and handles coin requests. After the switch it stores the reading position for
	 * mid-chapter pages and flags chapters that fit on one page.
	 */
	@Override
	public synchronized void onScrollingFinished(ZLViewEnums.PageIndex pageIndex) {
		FBReader readerOverride = (FBReader) Application.getWindow();
		switch (pageIndex) {
			case previous: {
				// Backward turn: the old next page is recycled as the new previous page and reset,
				// and the old current page becomes the next page.
				TextPage swap = myNextPage;
				myNextPage = myCurrentPage;
				myCurrentPage = myPreviousPage;
				myPreviousPage = swap;
				myPreviousPage.reset();
				readerOverride.updatePageMode(1);
				// When the turn landed on the cover, page mode is switched to 0 and the method
				// returns before any position storing or chapter loading.
				if (isFirst) {
					readerOverride.updatePageMode(0);
					isCover = true;
					return;
				}
				// A new current page with nothing laid out takes its end from the next page's
				// start and is later laid out backwards (state 3). If it is laid out but its end
				// no longer meets the next page's start, the next page is reset to start at the
				// current end instead.
				if (myCurrentPage.PaintState == 0) {
					preparePaintInfo(myNextPage);
					myCurrentPage.EndCursor.setCursor(myNextPage.StartCursor);
					myCurrentPage.PaintState = 3;
				} else if (!myCurrentPage.EndCursor.isNull() && !myNextPage.StartCursor.isNull() && !myCurrentPage.EndCursor.samePositionAs(myNextPage.StartCursor)) {
					myNextPage.reset();
					myNextPage.StartCursor.setCursor(myCurrentPage.EndCursor);
					myNextPage.PaintState = 2;
					Application.getViewWidget().reset();
					LogUtils.d(TAG, "pppp");
				}
				// On the chapter's first page (pageIsStart) the previous chapter is fetched on a
				// PageLoadThread, unless nextChapterLoadState is already 2, the value the load
				// methods set while issuing a request.
				LogUtils.d(TAG, "mycurr:" + myCurrentPage.StartCursor.toString());
				//倒退到本章第一页时，异步加载上一章数据
				if (pageIsStart(myCurrentPage)) {
					LogUtils.d(TAG, "onScrollingFinished");
					readerOverride.nextChapterState = FBReader.ChapterState.Success;
					if (readerOverride.nextChapterLoadState != 2) {
						LogUtils.d(TAG, "\u5f53\u524d\u7ae0\u7b2c\u4e00\u9875,\u5f02\u6b65\u52a0\u8f7d\u4e0a\u4e00\u7ae0\u6570\u636e");
						new PageLoadThread(PageLoadThread.LOAD_PRE_CHAPTER).start();
					}
				}
			}
			break;
			case next: {
				LogUtils.d(TAG, "next");
				readerOverride.updatePageMode(1);
				isCover = false;
				isFirst = false;
				// Forward turn: mirror image of the backward case; the old previous page is
				// recycled as the next page and reset.
				TextPage swap = myPreviousPage;
				myPreviousPage = myCurrentPage;
				myCurrentPage = myNextPage;
				myNextPage = swap;
				myNextPage.reset();
				// State 0 means the new current page has no layout, so its start is taken from the
				// previous page's end. State 1 means it is laid out, so the next page is seeded
				// from its end. Other states are resolved later in preparePaintInfo.
				switch (myCurrentPage.PaintState) {
					case 0:
						LogUtils.d(TAG, "NOTHING_TO_PAINT");
						preparePaintInfo(myPreviousPage);
						myCurrentPage.StartCursor.setCursor(myPreviousPage.EndCursor);
						myCurrentPage.PaintState = 2;
						break;
					case 1:
						myNextPage.StartCursor.setCursor(myCurrentPage.EndCursor);
						myNextPage.PaintState = 2;
						break;
					default:
						break;
				}
				LogUtils.i(TAG, "next2");
				readerOverride.updatePageMode(1);
				LogUtils.i(TAG, "nextChapterLoadState:----->>>>" + readerOverride.nextChapterLoadState);
				// Local books send a coin request every N pages, N coming from the trigger rule:
				// it fires on a page whose estimated number is a multiple of N, e.g. N = 15 fires
				// on pages 15, 30 and 45. The elapsed time since readStartTime is checked again in
				// readLocalSendMoney.
				if (readerOverride.isLocalBook && !readerOverride.isReadRewardPaused()) {
					PagePosition pp = pagePosition();
					LogUtils.i(TAG, "\u9605\u8bfb\u672c\u5730\u56fe\u4e66\u9001\u5e01--------" + pp.Current);
					final TriggerRuleEntity triggerRuleEntity = TriggerRuleModel.getInstance().getTriggerRule();
					if (pp != null && triggerRuleEntity != null && pp.Current % triggerRuleEntity.getLocalReadSendDDcoinNum() == 0) {
						LogUtils.i(TAG, "\u9605\u8bfb\u672c\u5730\u56fe\u4e66\u9001\u5e01--------AAAA");
						((FBReader) Application.getWindow()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								readLocalSendMoney(System.currentTimeMillis() - ((FBReader) Application.getWindow()).readStartTime);
							}
						});
					}
				}
				//阅读时间校验，只有阅读完一个章节后才发赠币请求
				if (myCurrentPage.EndCursor.isEndOfText()) {
					// At the chapter's end the chapter-completion request is attempted with the
					// time since readStartTime, and the next chapter is loaded; both are skipped
					// when nextChapterLoadState is 2.
					readerOverride.previousChapterState = FBReader.ChapterState.Success;
					if (readerOverride.nextChapterLoadState != 2) {
						LogUtils.i(TAG, "\u5f53\u524d\u7ae0\u6700\u540e\u4e00\u9875,\u5f02\u6b65\u52a0\u8f7d\u4e0b\u4e00\u7ae0\u6570\u636e");
						LogUtils.i("devlog", "\u5f53\u524d\u65f6\u95f4\uff1a" + System.currentTimeMillis());
						LogUtils.i("devlog", "\u8bfb\u5b8c\u4e00\u7ae0\u8282\u9700\u8981\u603b\u5171\u8017\u65f6\uff1a" + readerOverride.readStartTime);
						readSendMoney(System.currentTimeMillis() - readerOverride.readStartTime);
						new PageLoadThread(PageLoadThread.LOAD_NEXT_CHAPTER).start();
					}
				}
			}
			break;
			default:
				break;
		}

		// The position is stored only for pages strictly inside a chapter; first and last pages
		// are left out.
		if (!pageIsStart(myCurrentPage) && !myCurrentPage.EndCursor.isEndOfText()) {
			LogUtils.i(TAG, "!first && !last");
			((FBReaderApp) Application).storePosition();
		}
		
		if (pageIsStart(myCurrentPage) && myCurrentPage.EndCursor.isEndOfText()) {
			LogUtils.v(TAG, "onScrollingFinished \u8be5\u7ae0\u53ea\u6709\u4e00\u9875");
			isSinglePageChapter = true;
		}
	}
	/**
	 * Sends the local-book sendDDIcon request (with 1014 and zero ids) when the elapsed time
	 * reaches the threshold, the user is logged in and both SendDDIconMode checks pass.
	 * readStartTime restarts on every reply, success or failure. A reply with code 200 and data
	 * updates the cached user's rmb and ddcoin, shows the granted amount, increments the stored
	 * read count and refreshes the user cache; exceptions while parsing are swallowed.
	 */
	private void readLocalSendMoney(float readLocalTotalTime) {
		final FBReaderApp fba = (FBReaderApp)Application;
		if (this.isReadLocalSendMoney(readLocalTotalTime)
				&& TokenModel.getInstance().getIsLogin()
				&& UserInfoModel.getInstance().getUserInfo() != null
				&& SendDDIconMode.getInstance().hascheckRead()
				&& SendDDIconMode.getInstance().hascheckRequest()) {
			
			ApiClient.create(DDRequest.class)
			         .sendDDIcon(CryptoUtils.encrypt(CryptoUtils.buildParams(UserInfoModel.getInstance().getUserInfo(),
			        		 1014, 0L, 0L)))
			         .enqueue(new ApiCallback<SendMoneyResponse>() {
				@Override
				public void onSuccess(SendMoneyResponse t) {
					((FBReader) Application.getWindow()).readStartTime = System.currentTimeMillis();
					if (t == null) {
						return;
					}
					if (t.getCode() != 200) {
						return;
					}
					if (t.getData() == null)
						return;

					UserInfoEntity userInfo = UserInfoModel.getInstance().getUserInfo();

					try {
						Gson gson = new Gson();
						// Round-trips the data through Gson to convert whatever object the
						// response holds into a SendMoneyEntity.
						SendMoneyEntity moneyData = gson.fromJson(gson.toJson((Object) t.getData()), SendMoneyEntity.class);
						if (userInfo != null) {
							userInfo.setRmb(moneyData.getRmb());
							userInfo.setDdcoin(moneyData.getDdcoin());
						}

						UserInfoModel.getInstance().setUserInfo(userInfo);

						ToastUtils.show(moneyData.getSendDDcoin()+"");

						int lastCount = SendDDIconMode.getInstance().getReadRrequency();
						lastCount++;
						SendDDIconMode.getInstance().saveReadRrequency(lastCount);

						CacheHelper.clearUserCache();
						CacheHelper.notifyUserInfoUpdated();
					} catch (Exception e) {
					}
				}

				@Override
				public void onFailure(String err_msg) {
					((FBReader)Application.getWindow()).readStartTime = System.currentTimeMillis();
				}
			});
		}
	}

	/**
	 * Chapter-completion variant: passes 1005 with the book and chapter ids from fba.Model's
	 * BookRead2FB, and needs that model to be present. Reply handling matches readLocalSendMoney,
	 * but readStartTime is not restarted here.
	 */
	private void readSendMoney(float readTotalTime) {
		final FBReaderApp fba = (FBReaderApp)Application;
		if (this.isReadSendMoney(readTotalTime) 
				&& fba != null 
				&& fba.Model != null
				&& fba.Model.getBookRead2FB() != null
				&& TokenModel.getInstance().getIsLogin()
				&& UserInfoModel.getInstance().getUserInfo() != null
				&& SendDDIconMode.getInstance().hascheckRead()
				&& SendDDIconMode.getInstance().hascheckRequest()) {
			
			ApiClient.create(DDRequest.class)
					.sendDDIcon(CryptoUtils.encrypt(CryptoUtils.buildParams(UserInfoModel.getInstance().getUserInfo(),
							1005, fba.Model.getBookRead2FB().getBookId(),
							fba.Model.getBookRead2FB().getChapterId())))
					.enqueue(new ApiCallback<SendMoneyResponse>() {
				@Override
				public void onSuccess(SendMoneyResponse t) {
					if (t == null) {
						return;
					}
					if (t.getCode() != 200) {
						return;
					}
					if (t.getData() == null)
						return;

					UserInfoEntity userInfo = UserInfoModel.getInstance().getUserInfo();

					try {
						Gson gson = new Gson();
						SendMoneyEntity moneyData = gson.fromJson(gson.toJson((Object) t.getData()), SendMoneyEntity.class);
						if (userInfo != null) {
							userInfo.setRmb(moneyData.getRmb());
							userInfo.setDdcoin(moneyData.getDdcoin());
						}

						UserInfoModel.getInstance().setUserInfo(userInfo);

						ToastUtils.show(moneyData.getSendDDcoin()+"");

						int lastCount = SendDDIconMode.getInstance().getReadRrequency();
						lastCount++;
						SendDDIconMode.getInstance().saveReadRrequency(lastCount);

						CacheHelper.clearUserCache();
						CacheHelper.notifyUserInfoUpdated();
					} catch (Exception e) {
					}
				}

				@Override
				public void onFailure(String err_msg) {
				}
			});
		}
	}

	/**
	 * Threshold for local books: the trigger rule's page count times the per-page unit times 1000,
	 * compared with elapsed milliseconds. Example: 15 pages and a unit of 20 give 300000 ms, so at
	 * least five minutes must have passed. Returns false when the page position or trigger rule is
	 * missing.
	 */
	private boolean isReadLocalSendMoney(float readLocalTotalTime) {
		PagePosition pp = pagePosition();
		float unit = TriggerRuleModel.getInstance().getTriggerRuleNum();
		TriggerRuleEntity triggerRuleEntity = TriggerRuleModel.getInstance().getTriggerRule();
		if (pp == null || triggerRuleEntity == null) {
			return false;
		}

		float totalTime = triggerRuleEntity.getLocalReadSendDDcoinNum() * unit * 1000;
		LogUtils.i("devlog", "\u8bfb\u5b8c15\u9875\u771f\u5b9e\u8017\u65f6\uff1a" + readLocalTotalTime);
		LogUtils.i("devlog", "\u8bfb\u5b8c15\u9875\u9700\u8981\u603b\u5171\u8017\u65f6\uff1a" + totalTime);
		if (readLocalTotalTime >= totalTime) {
			return true;
		}

		return false;
	}
	
	/**
	 * Chapter threshold: the chapter's estimated page count (pp.Total) times the unit times 1000.
	 * Example: a 12-page chapter with unit 10 needs 120000 ms since readStartTime.
	 */
	private boolean isReadSendMoney(float readTotalTime) {
		PagePosition pp = pagePosition();
		float unit = TriggerRuleModel.getInstance().getTriggerRuleNum();
		if (pp == null) {
			return false;
		}

		float totalTime = pp.Total * unit * 1000;
		LogUtils.i("devlog", "\u8bfb\u5b8c\u4e00\u7ae0\u8282\u771f\u5b9e\u8017\u65f6\uff1a" + readTotalTime);
		LogUtils.i("devlog", "\u8bfb\u5b8c\u4e00\u7ae0\u8282\u9700\u8981\u603b\u5171\u8017\u65f6\uff1a" + totalTime);
		if (readTotalTime >= totalTime) {
			return true;
		}

		return false;
	}
	
	/**
	 * True when the page begins the text, except while previousChapterState is First; the book's
	 * first chapter start page is therefore handled like a middle page by onScrollingFinished.
	 */
	public boolean pageIsStart(TextPage readerPage) {
		return ((FBReader)Application.getWindow()).previousChapterState != FBReader.ChapterState.First 
				&& readerPage != null
				&& readerPage.StartCursor != null
				&& readerPage.StartCursor.isStartOfText();
	}

	/**
	 * Removes every highlighting that is an instance of the given class, subclasses included, and
	 * reports whether any went; callers use the result to decide on a repaint.
	 */
	public boolean removeHighlightings(Class<? extends Highlighting> type) {
		synchronized (myHighlightings) {
			boolean removed = false;
			for (Iterator<Highlighting> iterator = myHighlightings.iterator(); iterator.hasNext(); ) {
				if (type.isInstance(iterator.next())) {
					iterator.remove();
					removed = true;
				}
			}
			return removed;
		}
	}

	/**
	 * Keeps at most one SimpleHighlighting: any existing one is dropped before the new range is
	 * added.
	 */
	public void highlight(Position start, Position end) {
		removeHighlightings(SimpleHighlighting.class);
		addHighlighting(new SimpleHighlighting(this, start, end));
	}

	/**
	 * Resets and repaints the widget even when the set already held an equal entry.
	 */
	public final void addHighlighting(Highlighting h) {
		myHighlightings.add(h);
		Application.getViewWidget().reset();
		Application.getViewWidget().repaint();
	}

	public final void addHighlightings(Collection<Highlighting> hilites) {
		myHighlightings.addAll(hilites);
		Application.getViewWidget().reset();
		Application.getViewWidget().repaint();
	}

	public void clearHighlighting() {
		if (removeHighlightings(SimpleHighlighting.class)) {
			Application.getViewWidget().reset();
			Application.getViewWidget().repaint();
		}
	}

	/**
	 * The touch y is moved up by half the base font size before hit-testing, the same offset
	 * initSelection applies, so dragging and starting a selection agree on which line is hit.
	 */
	protected void moveSelectionCursorTo(SelectionCursor.Which which, int x, int y) {
		y -= getTextStyleCollection().getBaseStyle().getFontSize() / 2;
		mySelection.setCursorInMovement(which, x, y);
		mySelection.expandTo(myCurrentPage, x, y);
		Application.getViewWidget().reset();
		Application.getViewWidget().repaint();
	}

	protected void releaseSelectionCursor() {
		mySelection.stop();
		Application.getViewWidget().reset();
		Application.getViewWidget().repaint();
	}

	protected SelectionCursor.Which getSelectionCursorInMovement() {
		return mySelection.getCursorInMovement();
	}

	/**
	 * Where a selection handle sits on this page. The handle being dragged uses the drag point.
	 * The left handle sits at the left edge, mid-height, of the selection's first area; the right
	 * one at the right edge of its last area. Null when the selection continues beyond the page on
	 * that side or its area is not on the page.
	 */
	private Selection.Point getSelectionCursorPoint(TextPage page, SelectionCursor.Which cursor) {
		if (cursor == null) {
			return null;
		} else if (cursor == mySelection.getCursorInMovement()) {
			return mySelection.getCursorInMovementPoint();
		} else if (cursor == SelectionCursor.Which.Left) {
			if (mySelection.hasPartBeforePage(page)) {
				return null;
			}
			ElementArea area = mySelection.getStartArea(page);
			if (area != null) {
				return new Selection.Point(area.XStart, (area.YStart + area.YEnd) / 2);
			}
		} else {
			if (mySelection.hasPartAfterPage(page)) {
				return null;
			}
			ElementArea area = mySelection.getEndArea(page);
			if (area != null) {
				return new Selection.Point(area.XEnd, (area.YStart + area.YEnd) / 2);
			}
		}
		return null;
	}

	/**
	 * Squared distance, so no square root is taken; a handle with no point gets Float.MAX_VALUE
	 * and can never be the nearer one.
	 */
	private float distance2ToCursor(int x, int y, SelectionCursor.Which cursor) {
		Selection.Point point = getSelectionCursorPoint(myCurrentPage, cursor);
		if (point == null) {
			return Float.MAX_VALUE;
		}
		final float dX = x - point.X;
		final float dY = y - point.Y;
		return dX * dX + dY * dY;
	}

	protected SelectionCursor.Which findSelectionCursor(int x, int y) {
		return findSelectionCursor(x, y, Float.MAX_VALUE);
	}

	/**
	 * maxDistance is compared with squared distances, so a limit of 400 accepts touches within 20
	 * px. On a tie the left handle wins; an empty selection yields null.
	 */
	protected SelectionCursor.Which findSelectionCursor(int x, int y, float maxDistance) {
		if (mySelection.isEmpty()) {
			return null;
		}
		final float dstLeft = distance2ToCursor(x, y, SelectionCursor.Which.Left);
		final float dstRight = distance2ToCursor(x, y, SelectionCursor.Which.Right);
		if (dstRight < dstLeft) {
			return (dstRight <= maxDistance) ? SelectionCursor.Which.Right : null;
		} else {
			return (dstLeft <= maxDistance) ? SelectionCursor.Which.Left : null;
		}
	}

	private void drawSelectionCursor(ZLPaintContext context, TextPage page, SelectionCursor.Which cursor) {
		Selection.Point point = getSelectionCursorPoint(page, cursor);
		if (point != null) {
			SelectionCursor.draw(context, cursor, point.X, point.Y, getSelectionBackgroundColor());
		}
	}
	
	/**
	 * isFirst marks that the view is heading to or sitting on the cover before the first chapter
	 * (set by preCanScroll and setCover, cleared on forward turns); isCover marks that the cover
	 * is showing and blocks further backward turns.
	 */
	private boolean isFirst = false;
	private boolean isCover = false;

	/**
	 * Context and page from the latest preparePage or paint. computeCharsPerPage passes both to
	 * initDrawHeight; buildInfos passes the context with its own page, so layout outside paint
	 * depends on a context having been stored.
	 */
	private ZLPaintContext tmpZlPaintContext;
	private TextPage tmpZlTextPage;
	/**
	 * Lays out a page ahead of painting so its cursors are known, storing the context for later
	 * measuring.
	 */
	@Override
	public synchronized void preparePage(ZLPaintContext context, ZLViewEnums.PageIndex pageIndex) {
		tmpZlPaintContext = context;
		setContext(tmpZlPaintContext);
		tmpZlTextPage = getPage(pageIndex);
		preparePaintInfo(tmpZlTextPage);
	}
	@Override
	public synchronized void paint(ZLPaintContext paintContext, ZLViewEnums.PageIndex pageIndex) {
		tmpZlPaintContext = paintContext;
		tmpZlTextPage = getPage(pageIndex);
		paint(tmpZlPaintContext, pageIndex, true);
	}
	/**
	 * Clears to the wallpaper or background colour before checking the model, so an empty or
	 * missing model still yields a blank page. A previous or next page without layout is derived
	 * from the current page's start or end (state 3 or 2) and laid out below.
	 */
	public synchronized void paint(ZLPaintContext context, ZLViewEnums.PageIndex pageIndex, boolean isChanged) {
		setContext(context);
		final ZLFile wallpaper = getWallpaperFile();
		if (wallpaper != null) {
			context.clear(wallpaper, getFillMode());
		} else {
			context.clear(getBackgroundColor());
		}
		TextPage page;
		if ((myModel == null) || (myModel.getParagraphsNumber() == 0)) {
			return;
		}
		switch (pageIndex) {
			case previous:
				LogUtils.d(TAG, "paint previous");
				page = myPreviousPage;
				if (myPreviousPage.PaintState == 0) {
					preparePaintInfo(myCurrentPage);
					myPreviousPage.EndCursor.setCursor(myCurrentPage.StartCursor);
					myPreviousPage.PaintState = 3;
				}
				break;
			case next:
				LogUtils.d(TAG, "paint next");
				isFirst = false;
				page = myNextPage;
				if (myNextPage.PaintState == 0) {
					preparePaintInfo(myCurrentPage);
					myNextPage.StartCursor.setCursor(myCurrentPage.EndCursor);
					myNextPage.PaintState = 2;
				}
				break;
			default:
				LogUtils.d(TAG, "paint current");
				page = myCurrentPage;
				break;
		}

		page.TextElementMap.clear();

		FBReader readerOverride = (FBReader) Application.getWindow();
		FBReaderApp readerApp = readerOverride.getReaderApp();

		// The cover replaces the text only when isFirst is set and page animation is on, and only
		// while nextChapterLoadState is not 1 and no model is being created or position stored.
		// After painting the cover, the next page is pointed at the current page's start so
		// turning forward shows the chapter's opening text.
		if (isFirst && ZLApplication.Instance().getCurrentView().getAnimationType() != ZLViewEnums.Animation.none) {
			if (readerOverride != null && readerOverride.nextChapterLoadState != 1 && !synDoingCreateMode && !firstGoingStorePosition) {
				if (readerApp != null) {
					context.setBookNameTextSize(((FBReader)readerApp.getWindow()).getResources().getDimensionPixelSize(R.dimen.bookname_font_size));
					context.setAuthorTextSize(((FBReader)readerApp.getWindow()).getResources().getDimensionPixelSize(R.dimen.author_font_size));
				}

				paintCover(context);
				page.IsCoverPage = true;
				myNextPage.StartCursor.setCursor(myCurrentPage.StartCursor);
				myNextPage.PaintState = 2;
			}
		} else {
			// Layout is skipped under the same busy conditions; paintPage then draws whatever
			// layout the page already has, or returns at once when its cursors are null.
			if (readerOverride != null 
					&& readerOverride.nextChapterLoadState != 1 
					&& !synDoingCreateMode
					&& !firstGoingStorePosition) {
				preparePaintInfo(page);
			}
			paintPage(page, context);
			page.IsCoverPage = false;
		}
	}
	
	

		/**
		 * Draws the cover: a local book shows its title and a fixed author label, an online book
		 * its BookRead2FB name in brackets and author. The title is centred on the column, starts
		 * at half the text-area height and is cut to two lines; the author goes below by the
		 * title's measured height plus one author line height.
		 */
		private void paintCover(ZLPaintContext context) {
			if (context == null) {
				return;
			}
			
			FBReaderApp readerApp = (FBReaderApp)Application;
			context.setAuthorColor(getTextColor(getTextStyle().Hyperlink));
			context.setBookNameTextColor(getTextColor(getTextStyle().Hyperlink));
			String bookName = "";
			String bookAuthorName = "";
			if (((FBReader) Application.getWindow()).isLocalBook && readerApp.Model != null && readerApp.Model.Book != null) {
				bookName = readerApp.Model.Book.getTitle();
				bookAuthorName = "\u4f5c\u8005\uff1a\u533f\u540d";
			} else {
				if (readerApp != null && !readerApp.modelInfoIsEmpty(FBReaderApp.MODEL_INDEX.Model)) {
					bookName = "\u300a" + readerApp.Model.getBookRead2FB().getBookName() + "\u300b";
					bookAuthorName = "\u4f5c\u8005\uff1a" 
									+ readerApp.Model.getBookRead2FB().getAuthorName();
				}
			}
			
			//书名与标题竖直方向的起始位置
			int verticalY = getTextAreaHeight() / 2;
			String displayBookName = TextMeasureUtils.ellipsizeToLines(bookName, context.getBookNamePaint(), 2, getTextColumnWidth());
			context.drawBookNameString(getLeftMargin() + getTextColumnWidth() / 2, verticalY, TextMeasureUtils.splitTextLines(context.getBookNamePaint(), displayBookName, getTextColumnWidth()));
			
			verticalY += TextMeasureUtils.measureTextHeight(context.getBookNamePaint(), displayBookName, getTextColumnWidth()) //加上书名的像素大小
					+ BrightnessUtils.textSizeToHeight(context.getAuthorPaint().getTextSize()); //加上作者文字的高度
			context.drawBookAuthorString(getLeftMargin() + getTextColumnWidth() / 2, verticalY, TextMeasureUtils.splitTextLines(context.getAuthorPaint(), bookAuthorName, getTextColumnWidth()));
		}
		
		/**
		 * 初始化文件首行标题高度
		 * @param context
		 * @param textPage
		 */
		private void initDrawHeight(ZLPaintContext context, TextPage textPage) {
			// Recomputes mTitleAreaHeight with the same vertical steps paintPage uses for the
			// chapter-title block (head line, gap, wrapped title, gap, rule, gap), so layout
			// reserves what painting will draw. The top content margin is subtracted because text
			// on other pages already starts there. A null context changes nothing; pages without a
			// title get 0.
			final FBReader readerOverride = (FBReader) Application.getWindow();
			FBReaderApp readerApp = readerOverride.getReaderApp();
			if (context != null) {
				int textSizeOption = readerApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.getValue();
				context.setHeadTextSize(((FBReader)readerApp.getWindow()).getResources().getDimensionPixelSize(R.dimen.head_font_size));
				context.setTitleTextSize((int)(textSizeOption * 1.4D));
				if (!readerOverride.isLocalBook && textPage.StartCursor != null && textPage.StartCursor.isStartOfText()) {
					String chapterName = null;
					if (readerApp == null || readerApp.modelInfoIsEmpty(FBReaderApp.MODEL_INDEX.Model)) {
						chapterName = null;
					} else {
						chapterName = readerApp.Model.getBookRead2FB().getChapterTitle();
					}
					
					mTitleAreaHeight = 0;
					mTitleAreaHeight += getTopMargin(); //顶部间距
					mTitleAreaHeight += BrightnessUtils.textSizeToHeight(context.getHeadPaint().getTextSize()); //书名高度
					mTitleAreaHeight += readerOverride.getResources().getDimensionPixelSize(R.dimen.title_distance_head_height); //顶部间距
					mTitleAreaHeight += TextMeasureUtils.measureLinesHeight(context.getTitlePaint(), 
							TextMeasureUtils.splitTextLines(context.getTitlePaint(), chapterName, getTextColumnWidth())); //标题高度
					mTitleAreaHeight += readerOverride.getResources().getDimensionPixelSize(R.dimen.title_distance_title_line_height); //章节与下一个标题线间距
					mTitleAreaHeight += BrightnessUtils.textSizeToHeight(context.getTitleLinePaint().getTextSize()); //标题线的高度
					mTitleAreaHeight += readerOverride.getResources().getDimensionPixelSize(R.dimen.text_distance_title_line_height); //标题与文本间距
					mTitleAreaHeight -= getTopContentMargin();
				} else {
					mTitleAreaHeight = 0;
				}
			}
		}
		

		/**
		 * 正文内容页面
		 * @param page
		 * @param context
		 */
		private void paintPage(TextPage page, ZLPaintContext context) {
			// Draws a laid-out page in order: header (book name left, chapter title
			// right-aligned), optional chapter-title block, line placement, text, highlight hulls,
			// outline, selection handles and footer. Nothing is drawn when either cursor is null,
			// so the page must have been laid out first.
			if (page.StartCursor.isNull() || page.EndCursor.isNull()) {
				return;
			}
			final ArrayList<TextLineInfo> lineInfos = page.LineInfos;
			// labels[i] is the element-map size after placing line i-1, so line i's areas run from
			// labels[i] to labels[i+1]. Example: lines with 5, 4 and 6 areas give {0, 5, 9, 15}.
			final int[] labels = new int[lineInfos.size() + 1];
			int left = getLeftMargin();
			int top = getTopMargin();
			String bookName = "";
			String categoryName = "";
			final FBReader readerOverride = (FBReader) Application.getWindow();
			FBReaderApp readerApp = readerOverride.getReaderApp();
			if (readerApp != null && readerApp.Model != null && readerApp.Model.getBookRead2FB() != null) {
				bookName = readerApp.Model.getBookRead2FB().getBookName();
				categoryName = readerApp.Model.getBookRead2FB().getChapterTitle();
			}
			
			LogUtils.w("devlog", "\u8bbe\u5907\u7684dpi\u4e3a\uff1a" + ((ZLAndroidLibrary) ZLAndroidLibrary.Instance()).getDisplayDPI());
			context.setTitleLineColor(getTextColor(getTextStyle().Hyperlink));
			context.setHeadTextColor(getHeaderAndFooterBackgroundColor());
			context.setBookNameTextColor(getTextColor(getTextStyle().Hyperlink));
			context.setTitleColor(getTextColor(getTextStyle().Hyperlink));
			context.setAuthorColor(getHeaderAndFooterBackgroundColor());
			
			if (readerApp != null) {
				int textSizeOption = readerApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.getValue();
				context.setHeadTextSize(((FBReader)readerApp.getWindow()).getResources().getDimensionPixelSize(R.dimen.head_font_size));
				context.setTitleTextSize((int)(textSizeOption * 1.4D));
			}
			
			bookName = TextMeasureUtils.ellipsizeText(context.getHeadPaint(), bookName, getTextColumnWidth());
			context.drawHeadString(left, top, TextMeasureUtils.splitTextLines(context.getHeadPaint(), "\u300a" + bookName + "\u300b", getTextColumnWidth()));
			context.drawHeadString(getLeftMargin() + getTextColumnWidth() - TextMeasureUtils.measureTextWidth(context.getHeadPaint(), categoryName), top, 
					TextMeasureUtils.splitTextLines(context.getHeadPaint(), categoryName, getTextColumnWidth()));
			
			// The title block is drawn only for online books on a chapter's first page, advancing
			// top by the same amounts initDrawHeight adds; other pages start their text at the top
			// content margin.
			if (!readerOverride.isLocalBook && page.StartCursor != null && page.StartCursor.isStartOfText()) {
				top += BrightnessUtils.textSizeToHeight(context.getHeadPaint().getTextSize());
				top += readerOverride.getResources().getDimensionPixelSize(R.dimen.title_distance_head_height);
				top += context.drawTitleString(left, top, TextMeasureUtils.splitTextLines(context.getTitlePaint(), categoryName, getTextColumnWidth()));
				top += readerOverride.getResources().getDimensionPixelSize(R.dimen.title_distance_title_line_height);
				context.drawTitleLine(left, top, getLeftMargin() + getTextColumnWidth(), top);
				top += BrightnessUtils.textSizeToHeight(context.getTitleLinePaint().getTextSize());
				top += readerOverride.getResources().getDimensionPixelSize(R.dimen.text_distance_title_line_height);
			} else {
				top = getTopContentMargin();
				LogUtils.i("devlog", "\u6587\u5b57\u8ddd\u79bb\u4e0a\u8fb9\u8ddd\u79bb getTopContentMargin():" + getTopContentMargin());
			}
			
			TextLineInfo info = null;
			// 页尾剩余的高度平均分配到各行之间
			int endDecorationHeight = page.RemainingHeight;
			// Example: 10 px left over on a 4-line page gives gaps of 3, 3 and 4 after the first
			// three lines (10/3, 7/2, 4/1) and 0 after the last.
			int listInfoCount = lineInfos.size() - 1;
			int ydrretten = 0;
			int countfenpei = 1;
			int lineIndex = 0;
			for (TextLineInfo lineInfo : lineInfos) {
				lineInfo.adjust(info);
				prepareTextLine(page, lineInfo, left, top, 1);
				// Paragraph spacing follows an end-of-paragraph line only when a non-empty line
				// has been placed since the last spacing (countfenpei 0) and some non-empty line
				// has appeared on the page (ydrretten 1); compare the getParaSpaceHeight deduction
				// in buildInfos, which reserves this space during layout.
				int h = lineInfo.Height + lineInfo.VSpaceAfter;
				if (h != 0) {
					countfenpei = 0;
				}
				top += h;
				if (h != 0 && (ydrretten == 0)) {
					ydrretten = 1; 
				}
				if ((lineInfo.isEndOfParagraph() && (ydrretten != 0) && (countfenpei == 0))) {
					top += getParaSpaceHeight();
					countfenpei = 1;
				}
				int deltaReserved;
				if (listInfoCount > 0) {
					deltaReserved = endDecorationHeight / listInfoCount;
				} else {
					deltaReserved = endDecorationHeight;
				}
				top += deltaReserved;
				endDecorationHeight -= deltaReserved;
				--listInfoCount;
				labels[++lineIndex] = page.TextElementMap.size();
				info = lineInfo;
			}
			
			List<Highlighting> highlightings = findHilites(page);
			int leftMargin = getLeftMargin();
			int topMargin = getTopContentMargin();
			int labelIndex = 0;
			// Draws each line with its slice of the element map; labelIndex reaching
			// page.Column0Height marks the switch to the second column.
			for (TextLineInfo info3 : lineInfos) {
				int elementIndex = labels[labelIndex++];
				int start = labels[labelIndex];
				drawTextLine(page, highlightings, info3, elementIndex, start);
				if ((labelIndex == (page.Column0Height))) {
					topMargin = getTopContentMargin();
					leftMargin += page.getTextWidth() + getSpaceBetweenColumns();
				}
			}
			
			leftMargin = getLeftMargin();
			topMargin = getTopMargin();
			labelIndex = 0;
			for (TextLineInfo info2 : lineInfos) {
				int elementIndex = labels[labelIndex++];
				int start = labels[labelIndex];
				drawTextLine(page, highlightings, info2, elementIndex, start);
				topMargin += (info2.Height + info2.Descent + info2.VSpaceAfter);
				if ((labelIndex == (page.Column0Height))) {
					topMargin = getTopMargin();
					leftMargin += page.getTextWidth() + getSpaceBetweenColumns();
				}
			}

			// Each hull is drawn with a mode built from bits: 1 fills with the background colour
			// at alpha 128, 2 strokes the outline colour. Example: outline only gives 2, both give
			// 3, neither draws nothing.
			for (Highlighting h : highlightings) {
				int temp = 1;
				final ZLColor bgColor = h.getBackgroundColor();
				if (bgColor != null) {
					context.setFillColor(bgColor, 128);
				} else {
					temp = 0;
				}
				final ZLColor outlineColor = h.getOutlineColor();
				if (outlineColor != null) {
					context.setLineColor(outlineColor);
					temp |= 2;
				}
				if (temp != 0) {
					h.hull(page).draw(getContext(), temp);
				}
			}

			final Region outline = getOutlinedRegion(page);
			if ((outline != null) && myShowOutline) {
				context.setLineColor(getSelectionBackgroundColor());
				outline.hull().draw(context, 2);
			}
			
			drawSelectionCursor(context, page, SelectionCursor.Which.Left);
			drawSelectionCursor(context, page, SelectionCursor.Which.Right);
			
			//页脚：电量、时间、应用名称、进度
			SharedPreferences mainAp = MainApp.getSharePrefer();
			// Footer: battery icon on the left, the clock right of it (shifted by the icon width
			// plus 8 px), the app label centred and the progress string right-aligned, all raised
			// 48 dp above their bottom margins.
			int reason = 0;
		    Bitmap mFrameBitmap = BatteryIconUtils.getBatteryBitmap(readerOverride, mainAp.getInt("bg_index", 0), readerOverride.getBatteryLevel());
			int startBatX = getLeftMargin();
			int startBatY = getContextHeight() - getBottomImageMargin();
			if (mFrameBitmap != null) {
				reason = mFrameBitmap.getWidth();
				context.drawBatteryBitmap(mFrameBitmap, startBatX, startBatY - BrightnessUtils.dpToPx(48.0F));
			}
			
			int startTextY = getContextHeight() - getBottomMargin();
			context.drawHeadString(startBatX + 8 + reason, startTextY - BrightnessUtils.dpToPx(48.0F), TextMeasureUtils.splitTextLines(context.getHeadPaint(), DateFormatHelper.formatNow("HH:mm"), getTextColumnWidth()));
			context.drawHeadString(getLeftMargin() + getTextColumnWidth() / 2 - TextMeasureUtils.measureTextWidth(context.getHeadPaint(), "\u4e66\u9999\u9605\u8bfb") / 2, startTextY - BrightnessUtils.dpToPx(48.0F), TextMeasureUtils.splitTextLines(context.getHeadPaint(), "\u4e66\u9999\u9605\u8bfb", getTextColumnWidth()));
			final String progress = getProgressStr();
			context.drawHeadString(startBatX + getTextColumnWidth() - TextMeasureUtils.measureTextWidth(context.getHeadPaint(), progress), startTextY - BrightnessUtils.dpToPx(48.0F), TextMeasureUtils.splitTextLines(context.getHeadPaint(), progress, getTextColumnWidth()));
		}

		/**
		 * Fills the background of every highlight, selection included, that overlaps elements
		 * minIndex to maxIndex-1 of one line. A highlight starting before the range starts at the
		 * line's left; one ending after it reaches the column's right edge and also covers the
		 * line's VSpaceAfter, so consecutive lines join into one block. An empty range or no
		 * intersecting highlight draws nothing.
		 */
		private void drawHighlightings(TextPage page, TextLineInfo line, int minIndex, int maxIndex, int left, int top) {
			if (minIndex == maxIndex) {
				return;
			}
			final List<Highlighting> hilites = new LinkedList<Highlighting>();
			if (mySelection.intersects(page)) {
				hilites.add(mySelection);
			}
			synchronized (myHighlightings) {
				for (Highlighting h : myHighlightings) {
					if (h.intersects(page)) {
						hilites.add(h);
					}
				}
			}
			if (hilites.isEmpty()) {
				return;
			}

			final ElementArea firstArea = page.TextElementMap.get(minIndex);
			final ElementArea lastArea = page.TextElementMap.get(maxIndex - 1);
			for (Highlighting h : hilites) {
				final ZLColor color = h.getBackgroundColor();
				if (color == null) {
					continue;
				}
				final ElementArea startArea = h.getStartArea(page);
				if ((startArea == null) || (startArea.compareTo(lastArea) > 0)) {
					continue;
				}
				final ElementArea endArea = h.getEndArea(page);
				if ((endArea == null) || (endArea.compareTo(firstArea) < 0)) {
					continue;
				}

				int y = top + line.Height;
				final int leftX = (startArea.compareTo(firstArea) < 0) ? left : startArea.XStart;
				final int rightX;
				if (endArea.compareTo(lastArea) > 0) {
					rightX = left + page.getTextWidth() - 1;
					y += line.VSpaceAfter;
				} else {
					rightX = endArea.XEnd;
				}
				getContext().setFillColor(color);
				getContext().fillRectangle(leftX, top + 1, rightX, y);
			}
		}

	/**
	 * Local books show page progress from pagePosition; online books show chapter progress, the
	 * 0-based chapter index plus one over totalChapterCount. Example: index 4 of 50 chapters gives
	 * 5/50, formatted as 10.00%. With no window or data it shows 0 of 1.
	 */
	public String getProgressStr() {
		int len = 0;
		int textLength = 1;
		final FBReader readerOverride = (FBReader) Application.getWindow();
		if (readerOverride != null) {
			if (readerOverride.isLocalBook) {
				PagePosition pp = pagePosition();
				if (pp != null) {
					len = pp.Current;
					textLength = pp.Total;
					LogUtils.i("devlog", "\u5f53\u524d\u9875\u6570\u548c\u603b\u5171\u9875\u6570\uff1a" + len + "/" + textLength);
				} 
			} else if (readerOverride.getReaderApp() != null && readerOverride.getReaderApp().Model != null && readerOverride.getReaderApp().Model.getBookRead2FB() != null) {
				len = readerOverride.getReaderApp().Model.getBookRead2FB().getChapterIndex() + 1;
				textLength = readerOverride.totalChapterCount;
				LogUtils.i("devlog", "\u5f53\u524d\u9875\u6570\u548c\u603b\u5171\u9875\u6570\uff1a" + len + "/" + textLength);
			}
			
		}
		return makeProgressText(len, textLength);
	}

	/**
	 * Two-decimal percentage; a zero total gives 0.00% instead of dividing by zero. Example: 1 of
	 * 3 gives 33.33%.
	 */
	private String makeProgressText(int len, int textLength) {
		if (0 != textLength) {
			return new DecimalFormat("0.00").format((float) len / (float) textLength * 100) + "%";
		}
		return "0.00%";
	}

	/**
	 * Unknown indices fall back to the current page.
	 */
	public TextPage getPage(ZLViewEnums.PageIndex index) {
		switch (index) {
			default:
			case current:
				return myCurrentPage;
			case previous:
				return myPreviousPage;
			case next:
				return myNextPage;
		}
	}

	public abstract int scrollbarType();
	
	@Override
	public final boolean isScrollbarShown() {
		return scrollbarType() == SCROLLBAR_SHOW ||
		       scrollbarType() == SCROLLBAR_SHOW_AS_PROGRESS;
	}

	/**
	 * getTextLength(n) is cumulative through paragraph n, so asking for n - 1 gives the characters
	 * before paragraph n.
	 */
	protected final synchronized int sizeOfTextBeforeParagraph(int paragraphNumber) {
		return (myModel != null) ? myModel.getTextLength(paragraphNumber - 1) : 0;
	}

	/**
	 * Returns 1 rather than 0 for an empty text so the value can serve as a divisor and as a
	 * scrollbar size.
	 */
	protected final synchronized int sizeOfFullText() {
		return ((myModel != null) && (myModel.getParagraphsNumber() != 0)) ? myModel.getTextLength(myModel.getParagraphsNumber() - 1) : 1;
	}

	/**
	 * Char offset of a page's start or end, laying the page out first. The end form falls back to
	 * total length minus one when the end cursor has no paragraph, and never returns less than 1.
	 */
	private final synchronized int getCurrentCharNumber(ZLViewEnums.PageIndex pageIndex, boolean startNotEnd) {
		if ((myModel == null) || (myModel.getParagraphsNumber() == 0)) {
			return 0;
		}
		TextPage page = getPage(pageIndex);
		preparePaintInfo(page);
		if (startNotEnd) {
			return Math.max(0, sizeOfTextBeforeCursor(page.StartCursor));
		} else {
			final int nChars = sizeOfTextBeforeCursor(page.EndCursor);
			return Math.max(1, nChars != -1 ? nChars : myModel.getTextLength(myModel.getParagraphsNumber() - 1) - 1);
		}
	}

	@Override
	public final synchronized int getScrollbarFullSize() {
		return sizeOfFullText();
	}

	@Override
	public final synchronized int getScrollbarThumbPosition(ZLViewEnums.PageIndex index) {
		return (scrollbarType() == SCROLLBAR_SHOW_AS_PROGRESS) ? 0 : getCurrentCharNumber(index, true);
	}

	/**
	 * The thumb spans from the start offset (0 in progress mode) to the end offset, at least 1.
	 */
	@Override
	public final synchronized int getScrollbarThumbLength(ZLViewEnums.PageIndex index) {
		final int from = (scrollbarType() == SCROLLBAR_SHOW_AS_PROGRESS) ? 0 : getCurrentCharNumber(index, true);
		final int to = getCurrentCharNumber(index, false);
		return Math.max(1, to - from);
	}

	/**
	 * Estimates characters before a cursor by interpolating inside its paragraph by element index.
	 * Example: a paragraph at offset 1000, 200 chars long with 50 elements, cursor on element 10,
	 * gives 1000 + 200*10/50 = 1040. Returns -1 when the cursor has no paragraph.
	 */
	private int sizeOfTextBeforeCursor(TextCursor cursor) {
		final ParagraphCursor paragraphCursor = cursor.getParagraphCursor();
		if (paragraphCursor == null) {
			return -1;
		}
		final int paragraphNumber = paragraphCursor.Index;
		int sizeOfTextBeforeParagraph = myModel.getTextLength(paragraphNumber - 1);
		final int paragraphLength = paragraphCursor.getParagraphLength();
		if (paragraphLength > 0) {
			final int sizeOfParagraph = myModel.getTextLength(paragraphNumber) - sizeOfTextBeforeParagraph;
			sizeOfTextBeforeParagraph += sizeOfParagraph * cursor.getElementIndex() / paragraphLength;
		}
		return sizeOfTextBeforeParagraph;
	}

	/**
	 * Estimates characters per page from averages instead of real layout: characters per
	 * paragraph, character width, line height, and text height minus the title area. It first
	 * re-runs initDrawHeight on the stored page and switches to the base text style, so it relies
	 * on an earlier preparePage or paint and leaves the base style set.
	 */
	private synchronized float computeCharsPerPage() {
		//返回每页平均多少字数
		
		initDrawHeight(tmpZlPaintContext, tmpZlTextPage);
		
		setTextStyle(getTextStyleCollection().getBaseStyle());
		final int columnWidth = getTextColumnWidth();
		final int height = getTextAreaHeight() - mTitleAreaHeight;
		final int nParagraphs = myModel.getParagraphsNumber();
		final float nCharsPerParagraph = (float) myModel.getTextLength(nParagraphs - 1) / (float) nParagraphs;
		final float charWidth = computeCharWidth();
		final int indent = getElementWidth(TextElement.Indent, 0);
		// Per-line capacity: column width minus (indent plus half a line) spread over the
		// paragraph's characters, divided by character width, capped at 1.2 paragraph lengths.
		// Example: width 1000, indent 60, 100 chars per paragraph and char width 40 give (1000 -
		// 5.6) / 40 ≈ 24.9.
		final float nCharsInParagraphLine = (columnWidth - (indent + 0.5f * columnWidth) / nCharsPerParagraph) / charWidth;
		final float nCharsInLine = Math.min(nCharsInParagraphLine, 1.2f * nCharsPerParagraph);
		final int wordHeight = getWordHeight() + getContext().getDescent();
		final int lineHeight = wordHeight <= 0 ? 1 : wordHeight;
		// Division binds tighter than subtraction, so only the spacing is divided by the paragraph
		// length. Example: height 1600, spacing 20 and 100 chars per paragraph give (int)(1600 -
		// 0.2) = 1599, and 1599 / 60 px lines = 26 lines, for about 24.9 * 26 ≈ 647 chars per
		// page.
		final int nLinesPerPage = (int) (height - (getTextStyle().getSpaceBefore(metrics()) + (getTextStyle().getSpaceAfter(metrics()) / 2)) / nCharsPerParagraph) / lineHeight;
		final float result = nCharsInLine * nLinesPerPage;
		return result;

	}

	/**
	 * Maps a character offset to a 1-based page number: offset / charsPerPage + 1 minus half a
	 * character's share, truncated, at least 1. Example: 647 chars per page and offset 1300 give
	 * about 3.01, so page 3; offset 0 gives page 1.
	 */
	private synchronized int computeTextPageNumber(int textSize) {
		if ((myModel == null) || (myModel.getParagraphsNumber() == 0)) {
			return 1;
		}
		final float nCharsPerPage = computeCharsPerPage();
		float increment = 1.0f / nCharsPerPage;
		final float result = (textSize * increment + 1.0f) - 0.5f * increment;
		return Math.max((int) result, 1);
	}

	/**
	 * 计算每一个字平均宽度
	 * @return
	 */
	private float computeCharWidth() {
		// Refills the sample only when the model changed. For texts longer than the buffer it
		// starts at the paragraph holding the middle 512 characters and copies text entries until
		// full. Example: a 10000-char text starts at the paragraph containing offset 4744. A model
		// with no text entries falls back to ourDefaultLetters.
		if (myLettersModel != myModel) {
			myLettersModel = myModel;
			myLettersBufferLength = 0;
			myCharWidth = -1;

			final int maxLettersBufferLength = myLettersBuffer.length;
			final int textSize = myModel.getTextLength(myModel.getParagraphsNumber() - 1);
			int paragraphIndex = 0;
			if (textSize > maxLettersBufferLength) {
				paragraphIndex = myModel.findParagraphByTextLength((textSize - maxLettersBufferLength) / 2);
			}
			while (paragraphIndex < myModel.getParagraphsNumber()) {
				if (myLettersBufferLength >= myLettersBuffer.length) {
					break;
				}

				ZLTextParagraph.EntryIterator iterator = myModel.getParagraph(paragraphIndex++).iterator();
				while (myLettersBufferLength < myLettersBuffer.length && iterator.next()) {
					// 1: 文本条目
					if (iterator.getType() == 1) {
						final int nLetters = Math.min(iterator.getTextLength(), myLettersBuffer.length - myLettersBufferLength);
						System.arraycopy(iterator.getTextData(), iterator.getTextOffset(), myLettersBuffer, myLettersBufferLength, nLetters);
						myLettersBufferLength += nLetters;
					}
				}
			}

			if (myLettersBufferLength == 0) {
				myLettersBufferLength = Math.min(myLettersBuffer.length, ourDefaultLetters.length);
				System.arraycopy(ourDefaultLetters, 0, myLettersBuffer, 0, myLettersBufferLength);
			}
		}
		// The width is measured lazily with the current context; clearCaches sets myCharWidth to
		// -1 so new font settings are picked up.
		if (myCharWidth < 0) {
			myCharWidth = computeCharWidth(myLettersBuffer, myLettersBufferLength);
		}
		return myCharWidth;
	}

	/**
	 * Average width per character over the sample, in the context's units.
	 */
	private final float computeCharWidth(char[] letters, int length) {
		final ZLPaintContext context = getContext();
		return (float) context.getStringWidth(letters, 0, length) / length;
	}

	/**
	 * Fallback sample, used only when the model yields no text to measure.
	 */
	private static final char[] ourDefaultLetters = "System developers have used modeling languages for decades to specify, visualize, construct, and document systems. The Unified Modeling Language (UML) is one of those languages. UML makes it possible for team members to collaborate by providing a common language that applies to a multitude of different systems. Essentially, it enables you to communicate solutions in a consistent, tool-supported language."
			.toCharArray();
	private static final char[] SPACE = new char[] { ' ' };

	/**
	 * Page number and count for the current page. With more than three estimated pages the
	 * estimate is returned directly; for short texts real pages are counted from layout instead,
	 * which lays out the previous and next pages as a side effect.
	 */
	public final synchronized PagePosition pagePosition() {
		int pageNumber = computeTextPageNumber(getCurrentCharNumber(ZLViewEnums.PageIndex.current, false));
		final int lastPageNumber = computeTextPageNumber(sizeOfFullText());

		if (lastPageNumber > 3) {
			return new PagePosition(pageNumber, lastPageNumber);
		}
		preparePaintInfo(myCurrentPage);
		final TextCursor start = myCurrentPage.StartCursor;
		if ((start == null) || start.isNull()) {
			return new PagePosition(pageNumber, lastPageNumber);
		}
		// Page 1 at the text start; otherwise 2 when the previous page starts the text, else 3.
		if (start.isStartOfText()) {
			pageNumber = 1;
		} else {
			TextCursor prev = myPreviousPage.StartCursor;
			if ((prev == null) || prev.isNull()) {
				preparePaintInfo(myPreviousPage);
				prev = myPreviousPage.StartCursor;
			}
			if ((prev != null) && !prev.isNull()) {
				pageNumber = prev.isStartOfText() ? 2 : 3;
			}
		}

		final TextCursor end = myCurrentPage.EndCursor;
		if ((end == null) || end.isNull()) {
			return new PagePosition(pageNumber, pageNumber);
		}
		int pageCount = pageNumber;
		// Total: a current page ending the text keeps pageNumber, a next page ending it adds one,
		// otherwise two are added. Example: on page 2 with the next page at the end, 2 of 3.
		if (!end.isEndOfText()) {
			TextCursor next = myNextPage.EndCursor;
			if ((next == null) || next.isNull()) {
				preparePaintInfo(myNextPage);
				next = myNextPage.EndCursor;
			}
			if (next != null) {
				pageCount = pageNumber + (next.isEndOfText() ? 1 : 2);
			}
		}
		return new PagePosition(pageNumber, pageCount);
	}

	public final RationalNumber getProgress() {
		final PagePosition pp = pagePosition();
		return RationalNumber.create(pp.Current, pp.Total);
	}
	
	/**
	 * Jumps to an estimated page: page times chars per page becomes a paragraph, empty paragraphs
	 * (same cumulative length as the one before) are skipped backwards, and the page is laid out
	 * so it ends at that paragraph's end. Example: page 3 at 600 chars per page targets offset
	 * 1800.
	 */
	public final synchronized void gotoPage(int page) {
		//跳到第几页
		if ((myModel == null) || (myModel.getParagraphsNumber() == 0)) {
			return;
		}
		
		final int textSize = (int) (page * computeCharsPerPage());
		int paragraphIndex = myModel.findParagraphByTextLength(textSize);
		// findParagraphByTextLength may return the paragraph whose cumulative length passes the
		// target; stepping back keeps the target at or after that paragraph's end.
		if ((paragraphIndex > 0) && (myModel.getTextLength(paragraphIndex) > textSize)) {
			--paragraphIndex;
		}
		int paragraphLength;
		int currentTextLength = myModel.getTextLength(paragraphIndex);
		int previousTextLength = myModel.getTextLength(paragraphIndex - 1);
		
		while (paragraphIndex > 0 && currentTextLength == previousTextLength) {
			--paragraphIndex;
			currentTextLength = previousTextLength;
			previousTextLength = myModel.getTextLength(paragraphIndex - 1);
		}
		if (currentTextLength - previousTextLength == 0) {
			paragraphLength = 0;
		} else {
			preparePaintInfo(myCurrentPage);
			// A copy of the end cursor is used only to reach the target paragraph and read its
			// length; with no laid-out page there is no paragraph cursor and nothing happens.
			final TextCursor cursor0 = new TextCursor(myCurrentPage.EndCursor);
			if (cursor0.getParagraphCursor() == null) {
				return;
			}
			cursor0.moveToParagraph(paragraphIndex);
			paragraphLength = cursor0.getParagraphCursor().getParagraphLength();
		}
		gotoPositionByEnd(paragraphIndex, paragraphLength, 0);
	}

	/**
	 * Skips the jump when the page already starts at the beginning of paragraph 0.
	 */
	public void gotoHome() {
		final TextCursor cursor3 = getStartCursor();
		if (cursor3.isNull() || !cursor3.isStartOfParagraph() || (cursor3.getParagraphIndex() != 0)) {
			gotoPosition(0, 0, 0);
			preparePaintInfo();
		}
	}

	/**
	 * The selection is listed first, so getWordHilite prefers its foreground colour on words
	 * covered by several highlights.
	 */
	private List<Highlighting> findHilites(TextPage page) {
		List<Highlighting> highlightings = new LinkedList<Highlighting>();
		if (mySelection.intersects(page)) {
			highlightings.add(mySelection);
		}
		synchronized (myHighlightings) {
			for (Highlighting highlighting : myHighlightings) {
				if (highlighting.intersects(page)) {
					highlightings.add(highlighting);
				}
			}
		}
		return highlightings;
	}

	/**
	 * 绘制每一行的文本
	 * @param page
	 * @param highlightings
	 * @param lineInfo
	 * @param from
	 * @param to
	 */
	private void drawTextLine(TextPage page, List<Highlighting> highlightings,TextLineInfo lineInfo, int from, int to) {
		// Draws one line by walking its elements from RealStartElementIndex and the areas from
		// from to to together: an element is drawn only when the next area belongs to it, since
		// skipped spaces and style-change elements have none. A hyphenated tail left after the
		// loop is drawn from the remaining area. Returns early when the map holds fewer areas than
		// to.
		final ZLPaintContext context = getContext();
		final ParagraphCursor paragraphCursor = lineInfo.ParagraphCursor;
		int index = lineInfo.RealStartElementIndex;
		int charIndex = lineInfo.RealStartCharIndex;
		final int endIndex = lineInfo.EndElementIndex;
		List<ElementArea> list = page.TextElementMap.areas();
		if (to > list.size()) {
			return;
		}

		while ((index != endIndex) && (from < to)) {
			final TextElement element = paragraphCursor.getElement(index);
			final ElementArea area = page.TextElementMap.get(from);
			if (element == area.Element) {
				++from;
				if (area.ChangeStyle) {
					setTextStyle(area.Style);
				}
				final int left = area.XStart;
				// Baseline: area bottom minus the element's descent and the style's
				// vertical-alignment offset.
				final int top = area.YEnd - getElementDescent(element) - getTextStyle().getVerticalAlign(metrics());
				if (element instanceof Word) {
					final Highlighting hilite = getWordHilite(new FixedPosition(lineInfo.ParagraphCursor.Index, index, 0), highlightings);
					final ZLColor color = (hilite != null) ? hilite.getForegroundColor() : null;
					drawWord(left, top, (Word) element, charIndex, -1, false, (color != null) ? color : getTextColor(getTextStyle().Hyperlink));
				} else if (element instanceof ImageElement) {
					final ImageElement image = (ImageElement) element;
					context.drawImage(left, top, image.ImageData, getTextAreaSize(), getScalingType(image), getAdjustingModeForImages());
				} else if (element instanceof VideoElement) {
					context.setLineColor(getTextColor(Hyperlink.NO_LINK));
					context.setFillColor(new ZLColor(127, 127, 127));
					final int w = 10;
					final int x0 = area.XStart + w;
					final int x1 = area.XEnd - w;
					final int y0 = area.YStart + w;
					final int y1 = area.YEnd - w;
					context.fillRectangle(x0, y0, x1, y1);
					context.drawLine(x0, y0, x0, y1);
					context.drawLine(x0, y1, x1, y1);
					context.drawLine(x1, y1, x1, y0);
					context.drawLine(x1, y0, x0, y0);
					final int dx = x1 - x0;
					final int x[] = new int[] { x0 + 7 * dx / 16, x0 + 7 * dx / 16, x0 + 10 * dx / 16 };
					final int dy = y1 - y0;
					final int y[] = new int[] { y0 + 2 * dy / 6, y0 + 4 * dy / 6, y0 + dy / 2 };
					context.setFillColor(new ZLColor(196, 196, 196));
					context.fillPolygon(x, y);
				} else if (element == TextElement.HSpace) {
					final int w = context.getSpaceWidth();
					// An HSpace area is filled with space glyphs one space width apart across its
					// width.
					for (int points = 0; points < area.XEnd - area.XStart; points += w) {
						context.drawString(left + points, top, SPACE, 0, 1);
					}
				}
			}
			++index;
			charIndex = 0;
		}

		if (from != to) {
			final ElementArea area = list.get(from);
			if (area.ChangeStyle) {
				setTextStyle(area.Style);
			}
			final int y;
			// The tail's chars start at StartCharIndex when the line begins and ends inside the
			// same word, else at 0, and run to EndCharIndex; the hyphen is drawn when the area
			// says so.
			if (lineInfo.StartElementIndex == lineInfo.EndElementIndex) {
				y = lineInfo.StartCharIndex;
			} else {
				y = 0;
			}
			final int x = lineInfo.EndCharIndex - y;
			final Word word = (Word) paragraphCursor.getElement(lineInfo.EndElementIndex);
			final Highlighting hilite = getWordHilite(new FixedPosition(lineInfo.ParagraphCursor.Index, lineInfo.EndElementIndex, 0), highlightings);
			final ZLColor color = (hilite != null) ? hilite.getForegroundColor() : null;
			drawWord(area.XStart, area.YEnd - context.getDescent() - getTextStyle().getVerticalAlign(metrics()), word, y, x, area.AddHyphenationSign, (color != null) ? color : getTextColor(getTextStyle().Hyperlink));
		}
	}

	/**
	 * First highlight whose start is not after the word and whose end is not before it, comparing
	 * positions without char offsets; null if none.
	 */
	private Highlighting getWordHilite(Position w, List<Highlighting> highlightings) {
		for (Highlighting h : highlightings) {
			if (!(h.getStartPosition().compareToIgnoreChar(w) > 0) && !(w.compareToIgnoreChar(h.getEndPosition()) > 0)) {
				return h;
			}
		}
		return null;
	}

	
	
	/**
	 * Lays out lines from start until the page height, less the title area, runs out or a section
	 * ends, appending non-empty lines to LineInfos and leaving end after the last fitted line.
	 * Unused pixels go into RemainingHeight for paintPage to spread between lines. end is set to
	 * start first, so the two may be the page's own cursors.
	 */
	private void buildInfos(TextPage textPage, TextCursor start, TextCursor end) {
		initDrawHeight(tmpZlPaintContext, textPage);
		end.setCursor(start);
		final int textHeight = textPage.getTextHeight((FBReader) Application.getWindow()) - mTitleAreaHeight;	//每页文本的高度
		textPage.LineInfos.clear();
		textPage.RemainingHeight = 0;
		TextLineInfo info = null;
		int sumHeight = textHeight;
		boolean lineProcessed = false;
		for (;;) { //通过 resetTextStyle() 进行样式记录的重置
			resetTextStyle();
			final ParagraphCursor cursor = end.getParagraphCursor();
			if (cursor == null) { 
				break;
			}
			final int elementIndex = end.getElementIndex();
			applyStyleChanges(cursor, 0, elementIndex);
			TextLineInfo prev = new TextLineInfo(cursor, elementIndex, end.getCharIndex(), getTextStyle());
			final int paragraphLength = prev.ParagraphCursorLength;
			boolean flag = true;
			while (true) {
				// A line already at the paragraph's end closes the inner loop, which also covers
				// an empty remainder of the paragraph.
				if (prev.EndElementIndex == paragraphLength) {
					info = prev;
					break;
				}
				
				prev = processTextLine(textPage, cursor, prev.EndElementIndex, prev.EndCharIndex, paragraphLength, info);
				if (prev.Height != 0) {
					flag = false;
				}
				// A first line taller than the whole page is clamped to the page height so it
				// still fits; otherwise no page could hold it and paging could not advance.
				if (prev.Height > textHeight && textHeight == sumHeight) {
					prev.Height = textHeight; //如果这个高度大于一页的高度，并且是页面第一行
				}
				sumHeight -= prev.Height; //这页剩余高度
				
				//已经小于0了，按理应该换页了
				if (sumHeight < 0) {
					// A line that does not fit gets its height back and the cursor is not moved,
					// so it becomes the first line of the next page.
					sumHeight += prev.Height;
					info = prev;
					lineProcessed = true;
					break;
				}
				end.moveTo(prev.EndElementIndex, prev.EndCharIndex);
				// Zero-height lines advance the cursor but are not stored; stored lines lose
				// VSpaceAfter because paragraph spacing is charged separately through
				// getParaSpaceHeight.
				if (prev.Height != 0) {
					prev.VSpaceAfter = 0;
					textPage.LineInfos.add(prev);
				}
				lineProcessed = true;
			}
			
			// nextParagraph is only tried at a paragraph end, thanks to short-circuiting, and
			// moves end into the next paragraph; bool2 records that move.
			final boolean bool2 = end.isEndOfParagraph() && end.nextParagraph();

			// Paragraph spacing is charged only after a paragraph that produced a non-empty line;
			// if what remains is less than a word's height, the page stops and the charged spacing
			// is handed back into RemainingHeight.
			if (bool2 && lineProcessed && !flag) {
				sumHeight -= getParaSpaceHeight();
				if ((sumHeight < 0) || (sumHeight - getWordHeight() < 0)) {
					textPage.RemainingHeight = sumHeight + getParaSpaceHeight();
					break;
				}
			}

			if ((sumHeight < 0) || (sumHeight - getWordHeight() < 0)) {
				textPage.RemainingHeight = sumHeight; //当处于页尾时，剩余高度为轻微的正数
				break;
			}
			// Continues into the next paragraph unless it ends a section; otherwise the page ends
			// here.
			if (bool2 && !end.getParagraphCursor().isEndOfSection()) {
				continue;
			}
			break;
		}
		resetTextStyle();
	}

	/**
	 * 是否进行断字处理
	 * @return
	 */
	private boolean isHyphenationPossible() {
		// Hyphenation needs both the global auto-hyphenation option and the current style allowing
		// it.
		return getTextStyleCollection().getBaseStyle().AutoHyphenationOption.getValue() && getTextStyle().allowHyphenations();
	}

	/**
	 * One-entry cache of the last word's hyphenation info; the getter is synchronized so word and
	 * info are updated together.
	 */
	private volatile HyphenationInfo myCachedInfo;
	private volatile Word myCachedWord;
	private final synchronized HyphenationInfo getHyphenationInfo(Word word) {
		if (myCachedWord != word) {
			myCachedWord = word;
			myCachedInfo = Hyphenator.Instance().getInfo(word);
		}
		return myCachedInfo;
	}
	
	/**
	 * 整个文章进行分段后，每行进行调整
	 * @param page
	 * @param paragraphCursor
	 * @param start
	 * @param startCharIndex
	 * @param end
	 * @param info 
	 * @return
	 */
 	private TextLineInfo processTextLine(TextPage page, ParagraphCursor paragraphCursor, int start, int startCharIndex, int end, TextLineInfo info) {
		// Guarantees progress: a line that consumed nothing is stretched to the paragraph's end,
		// so the loops in buildInfos, paragraphSize and skip advance.
		TextLineInfo result = processTextLineInternal(page, paragraphCursor, start, startCharIndex, end, info);
		if (result.EndElementIndex == start && result.EndCharIndex == startCharIndex) {
			result.EndElementIndex = paragraphCursor.getParagraphLength();
			result.EndCharIndex = 0;
		}
		return result;
	}

	/**
	 * Greedy line breaking for one line starting at (start, startCharIndex) and ending no later
	 * than element end. It adds element widths until the line overflows, remembering the last
	 * allowed break, then tries to split the overflowing word, and finally adds vertical spacing
	 * and caches the result. info is the previous line, used to collapse spacing.
	 */
	private TextLineInfo processTextLineInternal(TextPage page, ParagraphCursor paragraphCursor, int start, int startCharIndex, int end, TextLineInfo info) {
		final ZLPaintContext context = getContext();
		final TextLineInfo line = new TextLineInfo(paragraphCursor, start, startCharIndex, getTextStyle());
		// A cached line is adjusted to the new previous line, and the style changes it spans are
		// replayed so the current style ends where fresh processing would leave it.
		final TextLineInfo cached = myLineInfoCache.get(line);
		if (cached != null) {
			cached.adjust(info);
			applyStyleChanges(paragraphCursor, start, cached.EndElementIndex);
			return cached;
		}

		int currentElementIndex = start;
		// At a paragraph start, leading style changes are applied and leading ideographic or ASCII
		// spaces skipped; RealStart* then point at the first visible element, where placement and
		// drawing begin.
		final boolean isStartOfParagraph = (start == 0) && (startCharIndex == 0);
		if (isStartOfParagraph) {
			TextElement element = paragraphCursor.getElement(currentElementIndex);
			while (isStyleChangeElement(element)) {
				applyStyleChangeElement(element);
				if (++currentElementIndex == end) {
					startCharIndex = 0;
					break;
				}
				element = paragraphCursor.getElement(currentElementIndex);
				startCharIndex = 0;
			}

			//跳过段首的全角空格和半角空格
			while ((element instanceof Word) && (((((Word)element).Data[((Word)element).Offset] == '\u3000') || (((Word)element).Data[((Word)element).Offset] == ' ')))) {
				if (++currentElementIndex == end) {
					startCharIndex = 0;
					break;
				}
				element = paragraphCursor.getElement(currentElementIndex);
				startCharIndex = 0;
			}

			//记录样式
			line.StartStyle = getTextStyle();
			line.RealStartElementIndex = currentElementIndex;
			line.RealStartCharIndex = startCharIndex;
		}

		TextStyle style = getTextStyle();
		final int spaceLeft = page.getTextWidth() - style.getRightIndent(metrics());
		line.LeftIndent = style.getLeftIndent(metrics());
		if (isStartOfParagraph) {
			LogUtils.i("devlog", "\u6bcf\u6bb5\u9996\u884c---metrics()\uff1a" + style.getFirstLineIndent(metrics()));
			line.LeftIndent += style.getFirstLineIndent(metrics());
		}

		// An indent leaving under 20 px of room is cut to three quarters of the room. Example: 100
		// px of room and a 90 px indent give 75 px.
		if (line.LeftIndent > (spaceLeft - 20)) {
			line.LeftIndent = spaceLeft * 3 / 4;
		}

		line.Width = line.LeftIndent;

		// Nothing visible remains before end, so an empty line ending at the real start is
		// returned.
		if (line.RealStartElementIndex == end) {
			line.EndElementIndex = line.RealStartElementIndex;
			line.EndCharIndex = line.RealStartCharIndex;
			return line;
		}

		int newWidth = line.Width;
		int newHeight = line.Height;
		boolean appendedAreaLengthLessThanWidth = false;
		boolean appendLeadingSpaces = false;
		boolean removeLastSpace = false;
		int spaceCounter = 0;
		int spaceWidth = 0;
		int currentCharIndex = startCharIndex;

		while (true) {
			final TextElement element = paragraphCursor.getElement(currentElementIndex);
			newWidth += getElementWidth(element, currentCharIndex);
			newHeight = Math.max(newHeight, getElementHeight(element));
			if (element == TextElement.HSpace) {
				if (appendLeadingSpaces) {
					++spaceCounter;
					spaceWidth = context.getSpaceWidth();
					newWidth += spaceWidth;
					appendLeadingSpaces = false;
				}
			} else if ((element instanceof Word) || (element instanceof ImageElement) || (element instanceof VideoElement)) {
				appendLeadingSpaces = true;
				appendedAreaLengthLessThanWidth = true;
			} else if (isStyleChangeElement(element)) {
				applyStyleChangeElement(element);
			}
			// Stops at the first overflowing element, but only once a break has been committed
			// (EndElementIndex differs from start) or the element is a Word; a leading non-word
			// element is kept even when it overflows.
			if ((newWidth > spaceLeft) && ((line.EndElementIndex != start) || (element instanceof Word))) { //绝大部分情况下都是到这里
				break;
			}
			++currentElementIndex;
			// A break after this element is allowed at the end limit, or when the next element is
			// neither an image, nor an extension element, nor a Word following a non-word. So two
			// adjacent Words may break between them, while a space directly before a word is not a
			// break point.
			boolean flag = currentElementIndex == end;
			if (!flag) {
				final TextElement nextElement = paragraphCursor.getElement(currentElementIndex);
				flag = !(((nextElement instanceof Word) && !(element instanceof Word))
						|| (nextElement instanceof ImageElement)
						|| (nextElement instanceof ExtensionElement));
			}
			
			// Commits the line up to here; removeLastSpace notes that the last counted space is
			// trailing, so its width comes off later.
			if (flag) {
				line.IsVisible = appendedAreaLengthLessThanWidth;
				line.Width = newWidth;
				if (line.Height < newHeight) {
					line.Height = newHeight;
				}
				line.EndElementIndex = currentElementIndex;
				line.EndCharIndex = 0;
				line.SpaceCounter = spaceCounter;
				style = getTextStyle();
				removeLastSpace = !appendLeadingSpaces && (spaceCounter > 0);
			}
			currentCharIndex = 0;
			if (currentElementIndex == end) {
				break;
			}
		}

		// A split of the overflowing word is tried when hyphenation is enabled, and always when
		// nothing was committed, because then the word must be split to make progress.
		if ((currentElementIndex != end) && (isHyphenationPossible() || (line.EndElementIndex == start))) {
			final TextElement element = paragraphCursor.getElement(currentElementIndex);
			if (element instanceof Word) {
				final Word word = (Word) element;
				final int w = newWidth - getWordWidth(word, currentCharIndex);
				final int wordSpaceLeft = spaceLeft - w;
				// Only words longer than 3 chars with more than two space widths of room are
				// split, except when nothing else fit.
				if (((word.Length > 3) && (wordSpaceLeft > 2 * context.getSpaceWidth())) || (line.EndElementIndex == start)) {
					final HyphenationInfo info2 = getHyphenationInfo(word);
					int hyphenationRight = word.Length - 1;
					int hyphenationLeft = currentCharIndex;
					int hyphenationPosition = currentCharIndex;
					int subwordWidth = 0;
					//二分查找可断开的位置
					while (hyphenationRight > hyphenationLeft) {
						// Binary search for the largest hyphenation point whose prefix, plus a
						// hyphen unless the previous char is '-', is narrower than the room. Each
						// probe walks left from mid to the nearest allowed point; finding none
						// above hyphenationLeft raises the lower bound to mid.
						final int mid = (hyphenationRight + hyphenationLeft + 1) / 2;
						int subword = mid;
						while ((subword > hyphenationLeft) && !info2.isHyphenationPossible(subword)) { //在可断开的地方进行折放
							--subword;
						}
						if (subword > hyphenationLeft) {
							final int subwordWidth2 = getWordWidth(word, currentCharIndex, subword - currentCharIndex, word.Data[word.Offset + subword - 1] != '-');
							if (subwordWidth2 < wordSpaceLeft) {
								subwordWidth = subwordWidth2;
								hyphenationPosition = subword;
								hyphenationLeft = mid;
							} else {
								hyphenationRight = mid - 1;
							}
						} else {
							hyphenationLeft = mid;
						}
					}

					//行首单词放不下时强行断开
					if ((hyphenationPosition == currentCharIndex) && (line.EndElementIndex == start)) {
						// Forced split when a line's first word has no usable hyphenation point:
						// binary search over plain character positions, keeping at least one char.
						// Example: a 10-char word from char 0 searches positions 1 to 9 for the
						// longest prefix not wider than the room.
						subwordWidth = getWordWidth(word, currentCharIndex, 1, false);
						int left = currentCharIndex + 1;
						if (word.Length == left) {
							hyphenationPosition = word.Length;
						} else {
							hyphenationPosition = word.Length - 1;
						}
						while (hyphenationPosition > left) {
							final int mid = (hyphenationPosition + left + 1) / 2;
							final int subwordWidth2 = getWordWidth(word, currentCharIndex, mid - currentCharIndex, word.Data[word.Offset + mid - 1] != '-');
							if (subwordWidth2 <= wordSpaceLeft) {
								subwordWidth = subwordWidth2;
								left = mid;
							} else {
								hyphenationPosition = mid - 1;
							}
						}
					}
					if (hyphenationPosition > currentCharIndex) {
						line.IsVisible = true;
						line.Width = w + subwordWidth;
						if (line.Height < newHeight) {
							line.Height = newHeight;
						}
						line.EndElementIndex = currentElementIndex;
						line.EndCharIndex = hyphenationPosition;
						line.SpaceCounter = spaceCounter;
						style = getTextStyle();
						removeLastSpace = false;
					}
				}
			}
		}

		if (removeLastSpace) {
			line.Width -= spaceWidth;
			--line.SpaceCounter;
		}

		setTextStyle(style);
		// Paragraph top spacing collapses with the previous line's bottom spacing. Example:
		// VSpaceBefore 12 after a line with VSpaceAfter 8 adds 4; with no previous line the full
		// 12 is added.
		if (isStartOfParagraph) {
			line.VSpaceBefore = line.StartStyle.getSpaceBefore(metrics());
			if (info != null) {
				line.PreviousInfoUsed = true;
				line.Height += Math.max(0, line.VSpaceBefore - info.VSpaceAfter);
			} else {
				line.PreviousInfoUsed = false;
				line.Height += line.VSpaceBefore;
			}
		}
		if (line.isEndOfParagraph()) {
			line.VSpaceAfter = getTextStyle().getSpaceAfter(metrics());
		}
		// Lines cut short by an end limit before the paragraph end, as paragraphSize uses for a
		// partial paragraph, are not cached, since a full-paragraph pass may break that line
		// differently.
		if ((line.EndElementIndex != end) || (end == line.ParagraphCursorLength)) {
			myLineInfoCache.put(line, line);
		}
		return line;		
	}

	/**
	 * 计算一行中每个元素的显示区域
	 * @param page
	 * @param line
	 * @param x
	 * @param y
	 * @param labelIndex
	 */
	private void prepareTextLine(TextPage page, TextLineInfo line, int x, int y, int labelIndex) {
		// Places one line: computes each element's screen area from x, y, the line's indent and
		// alignment, and appends it to page.TextElementMap for drawTextLine and hit-testing. y is
		// clamped to the text area's bottom. Justification spreads spaceAppend over counted
		// spaces, or over all elements for Chinese text.
		final int topMargin = getTopContentMargin();
		final int textHeight = page.getTextHeight((FBReader) Application.getWindow()) - 1;
		y = Math.min(y, topMargin + textHeight);
		final ZLPaintContext context = getContext();
		final ParagraphCursor paragraphCursor = line.ParagraphCursor;
		setTextStyle(line.StartStyle);
		int spaceCounter = line.SpaceCounter;
		final boolean endOfParagraph = line.isEndOfParagraph();
		x += line.LeftIndent;
		LogUtils.v(TAG, "spaceCounter***" + spaceCounter + "***info.LeftIndent***" + line.LeftIndent + "***endOfParagraph***" + endOfParagraph);
		
		int spaceAppend = 0;
		final int alignment = getTextStyle().getAlignment();
		int left = page.getTextWidth();
		switch (alignment) {
			case 2: // 右对齐
				spaceAppend = 0;
				x = x + left - getTextStyle().getRightIndent(metrics()) - line.Width;
				break;
			case 3: // 居中
				spaceAppend = 0;
				x = x + (left - getTextStyle().getRightIndent(metrics()) - line.Width) / 2;
				break;
			case 4: // 两端对齐
				// Justification is skipped on a paragraph's last line and when the line ends right
				// before AfterParagraph.
				if (!endOfParagraph && (paragraphCursor.getElement(line.EndElementIndex) != TextElement.AfterParagraph)) {
					spaceAppend = left - getTextStyle().getRightIndent(metrics()) - line.Width;
				}
				break;
			default:
			{
				spaceAppend = 0;
			}
		}
		
		//中文标点符号的特殊处理

		final int paragraphIndex = paragraphCursor.Index;
		int charIndex = line.RealStartCharIndex;
		int endIndex = line.EndElementIndex;
		LogUtils.v(TAG, "paragraphIndex***" + paragraphIndex + "***endElementIndex***" + endIndex + "***charIndex***" + charIndex);
		
		// For Chinese text not ending a paragraph, a last element of two chars ending in
		// punctuation gets extra room: a quarter of its width for end punctuation, closing
		// brackets and half-width marks, three eighths for other full-width marks. Example: an 80
		// px element gets 20 or 30 px; with integer division a 75 px element gets 18 or 27.
		if (!endOfParagraph && mIsChinese) {
			TextElement elementax = paragraphCursor.getElement(endIndex - 1);
			if (elementax instanceof Word) {
				Word lastWord = (Word)elementax;
				if (lastWord.Length == 2) { 
					char nextWord = lastWord.Data[lastWord.Offset + 1];
					if (PunctuationUtils.isEndPunctuation(nextWord) 
							|| PunctuationUtils.isClosingBracket(nextWord)) {
						spaceAppend += getElementWidth(elementax, 0) / 4;
					} else if (PunctuationUtils.isFullWidthPunctuation(nextWord)) {
						spaceAppend += getElementWidth(elementax, 0) / 8 * 3;
					} else if (PunctuationUtils.isHalfWidthPunctuation(nextWord)) {
						spaceAppend += getElementWidth(elementax, 0) / 4;
					}
					LogUtils.v(TAG, "fullCorrection***" + spaceAppend);
				}
			}
		}
		
		boolean wasSpace = true;
		
		if (mIsChinese) {
			// rrrx counts gaps still to the right; each placed element or counted space pushes x
			// by spaceAppend / rrrx, and the last element gets nothing. Example: 30 px over four
			// elements gives 10, 10, 10 and 0.
			int rrrx = endIndex - line.RealStartElementIndex - 1;
			ElementArea lastArea = null;
			boolean wordOccurred = false;
			for (int index = line.RealStartElementIndex; index != endIndex; index++) {
				final TextElement element = paragraphCursor.getElement(index);
				final int wordWidth = getElementWidth(element, charIndex);
				int moveCursorValue = 0;
				if (rrrx > 0) {
					moveCursorValue = spaceAppend / rrrx;
				}
				
				if (element == TextElement.HSpace) {
					if (wordOccurred && (spaceCounter > 0)) {
						final int spaceWidth = context.getSpaceWidth();
						if (getTextStyle().isUnderline()) {
							// Underlined spaces get an area, but it is added only when another
							// word follows, so trailing spaces are not underlined.
							lastArea = new ElementArea(paragraphIndex, index, 0, 0, true, false, false, getTextStyle(), element, x, x + spaceWidth, y, y, labelIndex);
						} else {
							lastArea = null;
						}
						x += spaceWidth;
						if ((rrrx != 0) && !endOfParagraph) {
							x += moveCursorValue;
							spaceAppend -= moveCursorValue;
						}
						--spaceCounter;
						wordOccurred = false;
					}
				} else {
					if ((element instanceof Word) || (element instanceof ImageElement) || (element instanceof VideoElement)) {
						final int elementHeight = getElementHeight(element);
						final int elementDescent = getElementDescent(element);
						int len = 0;
						if (element instanceof Word) {
							len = ((Word) element).Length;
						}
						if (lastArea != null) {
							page.TextElementMap.add(lastArea);
							lastArea = null;
						}
						page.TextElementMap.add(new ElementArea(paragraphIndex, index, charIndex, len - charIndex, true, false, wasSpace, getTextStyle(), element, x, x + wordWidth - 1, y - elementHeight + 1, y + elementDescent, labelIndex));
						if (rrrx != 0 && !endOfParagraph) {
							x += moveCursorValue;
							spaceAppend -= moveCursorValue;
						}
						wordOccurred = true;
						wasSpace = false;
					} else if (isStyleChangeElement(element)) {
						applyStyleChangeElement(element);
						wasSpace = true;
					}
				}
				--rrrx;
				x += wordWidth;
				charIndex = 0;
			}
		} else {
			ElementArea lastArea = null;
			boolean wordOccurred = false;
			for (int index = line.RealStartElementIndex; index != endIndex; index++) {
				final TextElement element = paragraphCursor.getElement(index);
				final int wordWidth = getElementWidth(element, charIndex);
				
				if (element == TextElement.HSpace) {
					if (wordOccurred && (spaceCounter > 0)) {
						// Each counted space is widened by an even share of what remains. Example:
						// 10 px over 3 spaces gives 3, 3 and 4.
						final int diff = spaceAppend / spaceCounter;
						final int spaceWidth = context.getSpaceWidth() + diff;
						if (getTextStyle().isUnderline()) {
							lastArea = new ElementArea(paragraphIndex, index, 0, 0, true, false, false, getTextStyle(), element, x, x + spaceWidth, y, y, labelIndex);
						} else {
							lastArea = null;
						}
						x += spaceWidth;
						spaceAppend -= diff;
						--spaceCounter;
						wordOccurred = false;
					}
				} else {
					if ((element instanceof Word) || (element instanceof ImageElement) || (element instanceof VideoElement)) {
						final int elementHeight = getElementHeight(element);
						final int elementDescent = getElementDescent(element);
						int len = 0;
						if (element instanceof Word) {
							len = ((Word) element).Length;
						}
						if (lastArea != null) {
							page.TextElementMap.add(lastArea);
							lastArea = null;
						}
						page.TextElementMap.add(new ElementArea(paragraphIndex, index, charIndex, len - charIndex, true, false, wasSpace, getTextStyle(), element, x, x + wordWidth - 1, y - elementHeight + 1, y + elementDescent, labelIndex));
						wordOccurred = true;
						wasSpace = false;
					} else if (isStyleChangeElement(element)) {
						applyStyleChangeElement(element);
						wasSpace = true;
					}
				}
				x += wordWidth;
				charIndex = 0;
			}
		}
		
		// A line ending inside a word gets an area for that word's chars up to EndCharIndex,
		// marked hyphenated unless the char before the break is already '-'.
		if (!endOfParagraph) {
			final int last = line.EndCharIndex;
			if (last > 0) {
				final int index = line.EndElementIndex;
				final Word wordElement = (Word) paragraphCursor.getElement(index);
				final boolean hyphenated = wordElement.Data[wordElement.Offset + last - 1] != '-';
				final int width = getWordWidth(wordElement, 0, last, hyphenated);
				final int height = getElementHeight(wordElement);
				final int descent = context.getDescent();
				page.TextElementMap.add(new ElementArea(paragraphIndex, index, 0, last, false, hyphenated, wasSpace, getTextStyle(), wordElement, x, x + width - 1, y - height + 1, y + descent, labelIndex));
			}
		}
	}

	/**
	 * Only marks a ready page (state 1) for a forward (4) or backward (5) turn and records the
	 * scroll mode and amount; the new position is computed by the next preparePaintInfo of this
	 * page. The neighbours are reset since they will no longer border the page.
	 */
	public final synchronized void turnPage(boolean forward, int scrollingMode, int value) {
		preparePaintInfo(myCurrentPage);
		myPreviousPage.reset();
		myNextPage.reset();
		if (myCurrentPage.PaintState == 1) {
			myCurrentPage.PaintState = forward ? 4 : 5;
			myScrollingMode = scrollingMode;
			myOverlappingValue = value;
		}
	}
	
	public final synchronized void gotoPosition(Position position) {
		if (position != null) {
			gotoPosition(position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
		}
	}

	/**
	 * Moves the current page to start at the given position and lays it out; an empty result is
	 * turned forward so a blank page is stepped over.
	 */
	public final synchronized void gotoPosition(int paragraphIndex, int wordIndex, int charIndex) {
		LogUtils.d("ZLTextView", "paragraphIndex/wordIndex/charIndex:" + paragraphIndex + "/" + wordIndex + "/" + charIndex);
		if ((myModel == null) || (myModel.getParagraphsNumber() <= 0)) {
			return;
		}
		Application.getViewWidget().reset();
		
		myCurrentPage.moveStartCursor(paragraphIndex, wordIndex, charIndex);
		myPreviousPage.reset();
		myNextPage.reset();
		preparePaintInfo(myCurrentPage);
		if (myCurrentPage.isEmptyPage()) {
			turnPage(true, 0, 0);
		}
	}
	
	/**
	 * Positions the page by its end instead; an empty result is turned backward.
	 */
	private synchronized void gotoPositionByEnd(int paragraphIndex, int wordIndex, int charIndex) {
		if ((myModel == null) || (myModel.getParagraphsNumber() <= 0)) {
			return;
		}
		
		myCurrentPage.moveEndCursor(paragraphIndex, wordIndex, charIndex);
		myPreviousPage.reset();
		myNextPage.reset();
		preparePaintInfo(myCurrentPage);
		if (myCurrentPage.isEmptyPage()) {
			turnPage(false, 0, 0);
		}
	}

	/**
	 * Lays out the current page afresh with both neighbours reset.
	 */
	protected synchronized void preparePaintInfo() {
		myPreviousPage.reset();
		myNextPage.reset();
		preparePaintInfo(myCurrentPage);
	}
	
	// 页面状态: 0 无内容, 1 已就绪, 2 起点已知, 3 终点已知, 4 向后翻页, 5 向前翻页
	// 滚动方式: 0 不重叠, 1 保留行, 2 按行滚动, 3 按百分比滚动
	private synchronized void preparePaintInfo(TextPage page) {//准备信息
		// Turns a page's pending state into a layout. The size is updated on every call; states 0
		// (nothing) and 1 (ready) return right after. The page's existing lines seed
		// myLineInfoCache so rebuilding reuses them.
		page.setSize(getTextColumnWidth(), getTextAreaHeight(), twoColumnView(), page == myPreviousPage);

		if ((page.PaintState == 0) || (page.PaintState == 1)) {
			return;
		}

		final int oldState = page.PaintState;
		final HashMap<TextLineInfo,TextLineInfo> infoMap = myLineInfoCache;
		for (TextLineInfo info : page.LineInfos) {
			infoMap.put(info, info);
		}
		
		switch (page.PaintState) {
			// State 2 lays out forward from the start; state 3 first finds the start one page
			// height back from the end, then lays out forward.
			case 2:
				if (!page.StartCursor.isNull()) {
					buildInfos(page, page.StartCursor, page.EndCursor);
				}
				break;
			case 3:
				if (!page.EndCursor.isNull()) {
					page.StartCursor.setCursor(findStartOfPrevousPage(page, page.EndCursor));
					buildInfos(page, page.StartCursor, page.EndCursor);
				}
				break;
			// Forward turn: a start is picked inside the old page per scroll mode (1 keeps lines
			// from the end, 2 skips lines, 3 skips a percentage) and moved one line on if it
			// equals the old start. The trial layout is kept unless empty or, in mode 1, it ends
			// where the old page did. Mode 0 leaves the cursor null, so the new page starts where
			// the old one ended.
			case 4:
				if (!page.EndCursor.isEndOfText()) {
					final TextCursor cursor = new TextCursor();
					switch (myScrollingMode) {
						case 1:
							page.findLineFromEnd(cursor, myOverlappingValue);
							break;
						case 2:
							page.findLineFromStart(cursor, myOverlappingValue);
							if (cursor.isEndOfParagraph()) {
								cursor.nextParagraph();
							}
							break;
						case 3:
							page.findPercentFromStart(cursor, myOverlappingValue);
							break;
						default:
							break;
					}

					if (!cursor.isNull() && cursor.samePositionAs(page.StartCursor)) {
						page.findLineFromStart(cursor, 1);
					}
					if (!cursor.isNull()) {
						final TextCursor end = new TextCursor();
						buildInfos(page, cursor, end);
						if (!page.isEmptyPage() && ((myScrollingMode != 1) || !end.samePositionAs(page.EndCursor))) {
							page.StartCursor.setCursor(cursor);
							page.EndCursor.setCursor(end);
							break;
						}
					}

					page.StartCursor.setCursor(page.EndCursor);
					buildInfos(page, page.StartCursor, page.EndCursor);
				}
				break;
			case 5:
				// Backward turn: the new start comes from findStart one page height back (mode 0),
				// back from an overlap line (1), by lines (2) or by a percentage of the page
				// height (3); an empty result moves one more line back.
				if (!page.StartCursor.isStartOfText()) {
					switch (myScrollingMode) {
						case 0:
							page.StartCursor.setCursor(findStartOfPrevousPage(page, page.StartCursor));
							break;
						case 1: {
							final TextCursor end = new TextCursor();
							page.findLineFromStart(end, myOverlappingValue);
							if (!end.isNull() && end.samePositionAs(page.EndCursor)) {
								page.findLineFromEnd(end, 1);
							}
							if (!end.isNull()) {
								final TextCursor cursor = findStartOfPrevousPage(page, end);
								page.StartCursor.setCursor(cursor.samePositionAs(page.StartCursor) ? findStartOfPrevousPage(page, page.StartCursor) : cursor);
							} else {
								page.StartCursor.setCursor(findStartOfPrevousPage(page, page.StartCursor));
							}
							break;
						}
						case 2:
							page.StartCursor.setCursor(findStart(page, page.StartCursor, 1, myOverlappingValue));
							break;
						case 3:
							// Example: a 1600 px page at 25% moves back by 400 px.
							page.StartCursor.setCursor(findStart(page, page.StartCursor, 0, page.getTextHeight((FBReader) Application.getWindow()) * myOverlappingValue / 100));
							break;
						default:
							break;
					}
					buildInfos(page, page.StartCursor, page.EndCursor);
					if (page.isEmptyPage()) {
						page.StartCursor.setCursor(findStart(page, page.StartCursor, 1, 1));
						buildInfos(page, page.StartCursor, page.EndCursor);
					}
				}
				break;
			default:
				break;
		}

		// The page is now ready; the line cache is emptied since it only serves this pass.
		page.PaintState = 1;
		myLineInfoCache.clear();

		// When the current page was rebuilt, a neighbour is kept only if built against the
		// boundary that stayed fixed: the previous page survives a state-2 build (start fixed),
		// the next page a state-3 build (end fixed).
		if (page == myCurrentPage) {
			if (oldState != 2) {
				myPreviousPage.reset();
			}
			if (oldState != 3) {
				myNextPage.reset();
			}
		}
	}

	public TextPage getCurrentPage() {
		return myCurrentPage;
	}
	
	public void resetCurrentPage() {
		if (myCurrentPage != null) {
			myCurrentPage.reset();
		}
	}

	/**
	 * Drops metrics, layout and the measured char width so the next layout uses new font settings.
	 */
	public void clearCaches() {
		resetMetrics();
		rebuildPaintInfo();
		Application.getViewWidget().reset();
		myCharWidth = -1;
	}

	/**
	 * Keeps whichever boundary the current page knows, rebuilds that cursor against fresh
	 * paragraph cursors, clears the other and marks the page for re-layout from it (state 2 from
	 * the start, 3 from the end). A page in state 0 is left untouched.
	 */
	protected synchronized void rebuildPaintInfo() {
		myPreviousPage.reset();
		myNextPage.reset();
		ParagraphCursorCache.clear();
		if (myCursorManager != null) {
			myCursorManager.evictAll();
		}
		if (myCurrentPage.PaintState != 0) {
			myCurrentPage.LineInfos.clear();
			if (!myCurrentPage.StartCursor.isNull()) {
				myCurrentPage.StartCursor.rebuild();
				myCurrentPage.EndCursor.reset();
				myCurrentPage.PaintState = 2;
			} else if (!myCurrentPage.EndCursor.isNull()) {
				myCurrentPage.EndCursor.rebuild();
				myCurrentPage.StartCursor.reset();
				myCurrentPage.PaintState = 3;
			}
		}
		myLineInfoCache.clear();
	}

	/**
	 * Line size for page filling: value 0 measures pixels (height, descent, space after); any
	 * other value counts a visible line as 1, which is how line-based scrolling reuses the same
	 * code.
	 */
	private int infoSize(TextLineInfo info, int value) {
		if (value == 0) {//当前段落描述高度
			return info.Height + info.Descent + info.VSpaceAfter;
		}
		return info.IsVisible ? 1 : 0;
	}

	/**
	 * Height of a paragraph span plus its first line's space-before and last line's space-after,
	 * which findStart uses to collapse spacing between paragraphs.
	 */
	private static class PageSize {
		public int height;
		public int topMargin;
		public int bottomMargin;
	}

	/**
	 * 1-based page number and page count, estimated or counted as pagePosition decides.
	 */
	public static class PagePosition {
		public final int Current;
		public final int Total;

		PagePosition(int current, int total) {
			Current = current;
			Total = total;
		}
	}

	/**
	 * Measures a paragraph from its beginning either up to the cursor (exceptLast) or entirely, in
	 * infoSize units. A whole paragraph with at least one non-empty line also counts
	 * getParaSpaceHeight, as buildInfos charges it. A cursor without a paragraph gives an all-zero
	 * size.
	 */
	private PageSize paragraphSize(TextPage page, TextCursor start, boolean exceptLast, int value) {
		final PageSize size = new PageSize();
		final ParagraphCursor paragraphCursor = start.getParagraphCursor();
		if (paragraphCursor == null) {
			return size;
		}

		final int endIndex = exceptLast ? start.getElementIndex() : paragraphCursor.getParagraphLength();
		int elementIndex = 0;
		int charIndex = 0;
		TextLineInfo previous = null;
		resetTextStyle();
		boolean isFirstLine = true;
		boolean processedBeple = false;

		while (elementIndex != endIndex) {
			final TextLineInfo info = processTextLine(page, paragraphCursor, elementIndex, charIndex, endIndex, previous);
			elementIndex = info.EndElementIndex;
			charIndex = info.EndCharIndex;
			size.height += infoSize(info, value);
			isFirstLine = isFirstLine & (info.Height == 0);
			if (previous == null) {
				size.topMargin = info.VSpaceBefore;
			}
			size.bottomMargin = info.VSpaceAfter;
			previous = info;
			processedBeple = true;
		}
		if (!exceptLast && processedBeple && !isFirstLine) {
			size.height += getParaSpaceHeight();
		}
		return size;
	}

	/**
	 * Moves the cursor forward line by line inside its paragraph until dy units are used up or the
	 * paragraph ends; style changes before the cursor are replayed first so line widths match.
	 */
	private void skip(TextPage textPage, TextCursor textCursor, int value0, int dy) {
		final ParagraphCursor wordCursor = textCursor.getParagraphCursor();
		if (wordCursor == null) {
			return;
		}

		final ParagraphCursor paragraphCursor = wordCursor;
		int paragraphLength = wordCursor.getParagraphLength();
		resetTextStyle();
		applyStyleChanges(paragraphCursor, 0, textCursor.getElementIndex());
		TextLineInfo info = null;
		while (!textCursor.isEndOfParagraph() && dy > 0) {
			final TextLineInfo next = processTextLine(textPage, paragraphCursor, textCursor.getElementIndex(), textCursor.getCharIndex(), paragraphLength, info);
			textCursor.moveTo(next.EndElementIndex, next.EndCharIndex);
			dy -= infoSize(next, value0);
			info = next;
		}
	}
	
	/**
	 * Where the page ending at the cursor would start: one text height back, less the title area.
	 */
	private TextCursor findStartOfPrevousPage(TextPage textPage, TextCursor textCursor) {
		LogUtils.d("ZLTextView", "" + textPage.getTextHeight((FBReader) Application.getWindow()));
		return findStart(textPage, textCursor, 0, textPage.getTextHeight((FBReader) Application.getWindow()) - mTitleAreaHeight);
	}
	
	/**
	 * Walks backwards from the cursor: the part of its paragraph before it is measured, then whole
	 * previous paragraphs are subtracted from maxEndY (in infoSize units of mode menu) until the
	 * budget goes negative, each pair of adjacent margins collapsing by the smaller one. The
	 * overshoot -y is then skipped forward inside the earliest paragraph. The walk stops at a
	 * section end once a paragraph has been entered.
	 */
	private TextCursor findStart(TextPage textPage, TextCursor textCursor, int menu, int maxEndY) { //maxEndY为一页剩余应该占用的空间
		TextCursor tmpcursor = new TextCursor(textCursor);
		PageSize pageSize = paragraphSize(textPage, tmpcursor, true, menu);
		int y = maxEndY - pageSize.height;
		boolean flag = !tmpcursor.isStartOfParagraph();
		tmpcursor.moveToParagraphStart();
		while ((y > 0) && (!flag || !tmpcursor.getParagraphCursor().isEndOfSection()) && tmpcursor.previousParagraph()) {
			if (!tmpcursor.getParagraphCursor().isEndOfSection()) {
				flag = true;
			}
			PageSize pageSize2 = paragraphSize(textPage, tmpcursor, false, menu);
			y = y - pageSize2.height;
			if (pageSize != null) {
				y = y + Math.min(pageSize2.bottomMargin, pageSize.topMargin);
			}
			pageSize = pageSize2;
		}

		skip(textPage, tmpcursor, menu, -y);
		// In pixel mode a result that did not move back (same position, or the end of the
		// paragraph just before the cursor) is replaced by one line back, so a backward turn moves
		// at least one line.
		if (menu == 0) {
			boolean b = tmpcursor.samePositionAs(textCursor);
			if (!b && tmpcursor.isEndOfParagraph() && textCursor.isStartOfParagraph()) {
				final TextCursor wordIndex = new TextCursor(tmpcursor);
				wordIndex.nextParagraph();
				b = wordIndex.samePositionAs(textCursor);
			}
			if (b) {
				tmpcursor.setCursor(findStart(textPage, textCursor, 1, 1));
			}
		}
		return tmpcursor;
	}
	
	/**
	 * Hit-tests the current page's element areas, which paintPage fills; the map is empty until
	 * the page has been painted.
	 */
	protected ElementArea getElementByCoordinates(int x, int y) {
		return myCurrentPage.TextElementMap.binarySearch(x,y);
	}
	
	public final void outlineRegion(Region region) {
		outlineRegion((region != null) ? region.getSoul() : null);
	}

	public final void outlineRegion(Region.Soul soul) {
		myShowOutline = true;
		myOutlinedRegionSoul = soul;
	}

	public void hideOutline() {
		myShowOutline = false;
		Application.getViewWidget().reset();
	}

	private Region getOutlinedRegion(TextPage textPage) {
		return textPage.TextElementMap.getRegion(myOutlinedRegionSoul);
	}
	
	public Region getOutlinedRegion() {
		return getOutlinedRegion(myCurrentPage);
	}
	
	/**
	 * Returns the first highlighting with a background colour that intersects the region nearest
	 * the touch within maxDistance.
	 */
	protected Highlighting findHighlighting(int x, int y, int maxDistance) {
		Region region = findRegion(x, y, maxDistance, Region.AnyRegionFilter);
		if (region != null) {
			synchronized (myHighlightings) {
				for (Highlighting h : myHighlightings) {
					if ((h.getBackgroundColor() != null) && h.intersects(region)) {
						return h;
					}
				}
			}
		}
		return null;
	}	
	/**
	 * The default radius is close to Integer.MAX_VALUE, so any region counts as near.
	 */
	protected Region findRegion(int x, int y, Region.Filter filter) {
		return findRegion(x, y, 2147483646, filter);
	}

	protected Region findRegion(int x, int y, int maxDistance, Region.Filter filter) {
		return myCurrentPage.TextElementMap.findRegion(x, y, maxDistance, filter);
	}
	
	protected ElementAreaVector.RegionPair findRegionsPair(int x, int y, Region.Filter filter) {
		return myCurrentPage.TextElementMap.findRegionsPair(x, y, getColumnIndex(x), filter);
	}
	
	/**
	 * Starts a selection at the touch point shifted up by half the base font size; repaints only
	 * when the selection started.
	 */
	protected boolean initSelection(int x, int y) {
		y -= getTextStyleCollection().getBaseStyle().getFontSize() / 2;
		if (!mySelection.start(x, y)) {
			return false;
		}
		Application.getViewWidget().reset();
		Application.getViewWidget().repaint();
		return true;
	}

	public void clearSelection() {
		if (mySelection.clear()) {
			Application.getViewWidget().reset();
			Application.getViewWidget().repaint();
		}
	}

	public Highlighting getSelectionHighlighting() {
		return mySelection;
	}

	/**
	 * Top of the selection on this page. If its start is off-page: the first area's top when it
	 * begins before the page, otherwise the last area's bottom. 0 for an empty selection or an
	 * empty page.
	 */
	public int getSelectionStartY() {
		if (mySelection.isEmpty()) {
			return 0;
		}
		ElementArea area = mySelection.getStartArea(myCurrentPage);
		if (area != null) {
			return area.YStart;
		}
		if (mySelection.hasPartBeforePage(myCurrentPage)) {
			area = myCurrentPage.TextElementMap.getFirstArea();
			return (area != null) ? area.YStart : 0;
		}
		area = myCurrentPage.TextElementMap.getLastArea();
		return (area != null) ? area.YEnd : 0;
	}

	/**
	 * Mirror of getSelectionStartY for the selection's bottom edge.
	 */
	public int getSelectionEndY() {
		if (mySelection.isEmpty()) {
			return 0;
		}
		ElementArea area = mySelection.getEndArea(myCurrentPage);
		if (area != null) {
			return area.YEnd;
		}
		if (mySelection.hasPartAfterPage(myCurrentPage)) {
			area = myCurrentPage.TextElementMap.getLastArea();
			return (area != null) ? area.YEnd : 0;
		}
		area = myCurrentPage.TextElementMap.getFirstArea();
		return (area != null) ? area.YStart : 0;
	}

	public Position getSelectionStartPosition() {
		return mySelection.getStartPosition();
	}
	
	public Position getSelectionEndPosition() {
		return mySelection.getEndPosition();
	}

	public boolean isSelectionEmpty() {
		return mySelection.isEmpty();
	}
	
	public Region nextRegion(ZLViewEnums.Direction direction, Region.Filter filter) {
		return myCurrentPage.TextElementMap.nextRegion(getOutlinedRegion(), direction, filter);
	}

	/**
	 * Decides whether a turn gesture may start. Away from chapter edges and the cover it returns
	 * true. At an edge during an animation, crossing needs !BookModel.isReading and
	 * nextChapterLoadState 3; then the neighbouring chapter's model is swapped in on FBReaderApp
	 * (updateModelToModel1 backward, updateModelToModel2 forward). On the cover a backward turn is
	 * refused with a toast, skipped when SystemUtils.isCalledRecently(2000L) is true.
	 */
	@Override
	public boolean canScroll(ZLViewEnums.PageIndex index) {
		FBReaderApp fbReader = (FBReaderApp) Application;
		FBReader readerOverride = (FBReader) Application.getWindow();
		LogUtils.i("PageIndex", "pageindex:" + index);
		switch (index) {
			case previous: {
				TextCursor textCursor = getStartCursor();
				LogUtils.i("devlog", "\u4e0a\u7ffb");
				if (isCover || myCurrentPage.IsCoverPage) {
					setIsCover(true);
					if (SystemUtils.isCalledRecently(2000L)) {
						return false;
					}
					ToastUtils.showShortToastText("\u5df2\u662f\u7b2c\u4e00\u7ae0");
					return false;
				}
				// Backward from a chapter's first page: preCanScroll may refuse and handle the
				// chapter state; isFirst allows turning onto the cover; otherwise the previous
				// model is swapped in and an empty previous page is pointed at that chapter's last
				// page.
				if ((textCursor != null) && !textCursor.isNull() && textCursor.isStartOfText() && inProgress()) {
					LogUtils.i("devlog", "pre3");
					if (!preCanScroll()) {
						return false;
					}
					if (isFirst) {
						return true;
					}
					if (!BookModel.isReading && readerOverride.nextChapterLoadState == 3) {
						LogUtils.i("devlog", "\u7b2c\u4e00\u9875\u4e0a\u7ffb");
						fbReader.updateModelToModel1();
						if (myPreviousPage.isEmptyPage()) {
							moveCursorToPreChapter();
						}
						return true;
					}
					return false;
				}
				// A backward turn from a chapter's last page also requires the loaded state and
				// swaps in Model1.
				TextCursor ee = getEndCursor();
				if (ee != null && !ee.isNull() && ee.isEndOfText() && inProgress()) {
					LogUtils.i("devlog", "reader.nextChapterLoadState0------" + readerOverride.nextChapterLoadState);
					if (!BookModel.isReading && readerOverride.nextChapterLoadState == 3) {
						LogUtils.i("devlog", "\u7b2c\u4e00\u9875\u4e0a\u7ffb");
						fbReader.updateModelToModel1();
						return true;
					}
					return false;
				}
				return true;
			}
			// Forward from the last page: nextCanScroll may refuse; otherwise Model2 is swapped
			// in, the next page starts at its paragraph 0 and the window is told through
			// onNextChapterOpened. Forward from a chapter's first page swaps in Model2 without
			// moving cursors.
			case next: {
				readerOverride.updatePageMode(1);
				if (isCover || myCurrentPage.IsCoverPage) {
					return true;
				}
				TextCursor ee = getEndCursor();
				LogUtils.i("devlog", "\u4e0b\u7ffb");
				LogUtils.i("devlog", "cursor.isEndOfText():" + ee.isEndOfText());
				LogUtils.i("devlog", "inProgress():" + inProgress());
				if ((ee != null) && !ee.isNull() && ee.isEndOfText() && inProgress()) {
					if (!nextCanScroll()) {
						return false;
					}
					LogUtils.i("devlog", "\u6700\u540e\u4e00\u9875\u4e0b\u7ffb");
					if (!BookModel.isReading && readerOverride.nextChapterLoadState == 3) {
						fbReader.updateModelToModel2();
						moveCursorToNextChapter();
						readerOverride.onNextChapterOpened();
						return true;
					}
					return false;
				}
				TextCursor textCursor = getStartCursor();
				if ((textCursor != null) && !textCursor.isNull() && textCursor.isStartOfText() && inProgress()) {
					if (!BookModel.isReading && readerOverride.nextChapterLoadState == 3) {
						LogUtils.i("devlog", "\u7b2c\u4e00\u9875\u4e0b\u7ffb");
						fbReader.updateModelToModel2();
						return true;
					}
					return false;
				}
				return true;
			}
			default:
				return true;
		}
	}

	/**
	 * Variant of canScroll without the animation test. It also loads the neighbouring chapter
	 * directly for single-page chapters (isSinglePageChapter), and when leaving the cover forward
	 * it switches to Model1 if the next page is not at the text start and points the next page at
	 * paragraph 0. At a chapter edge it returns false unless !BookModel.isReading and
	 * nextChapterLoadState is 3.
	 */
	public boolean nextPageCanScroll(ZLViewEnums.PageIndex index) {
		FBReaderApp fbReader = (FBReaderApp) Application;
		FBReader readerOverride = (FBReader) Application.getWindow();

		switch (index) {
			case previous:
				if (isCover || myCurrentPage.IsCoverPage) {
					setIsCover(true);
					if (SystemUtils.isCalledRecently(2000L)) {
						return false;
					}
					ToastUtils.showShortToastText("\u5df2\u662f\u7b2c\u4e00\u7ae0");
					return false;
				}
				TextCursor cursor = getStartCursor();
				if (cursor != null && !cursor.isNull() && cursor.isStartOfText()) {				
					if (preCanScroll()) {
						if (isFirst) {
							return true;
						} else {
							TextCursor ee = getEndCursor();
							if (ee != null && !ee.isNull() && ee.isEndOfText()) {
								if (isSinglePageChapter) {
									LogUtils.v(TAG, "canScroll \u8be5\u7ae0\u53ea\u6709\u4e00\u9875");
									ireaderingListenerImpl.loadPreviousChapter();
								}
								isSinglePageChapter = false;
							}
							if(!BookModel.isReading && readerOverride.nextChapterLoadState == 3){
								fbReader.updateModelToModel1();
								if (myPreviousPage.isEmptyPage()) {
									LogUtils.d(TAG, "the start of text go previousChapter and move cursor to preChapter");
									moveCursorToPreChapter();
								}
							} else {
								return false;
							}
							return true;
						}
					} else {
						return false;
					}
				} else {
					TextCursor ee = getEndCursor();
					if (ee != null && !ee.isNull() && ee.isEndOfText()) {
						if(!BookModel.isReading && readerOverride.nextChapterLoadState == 3){
							LogUtils.d(TAG, "updown the end of text go previous page and update model ");
							fbReader.updateModelToModel1();
						} else {
							return false;
						}
					}
				}
				break;
			case next:
				if (isCover || myCurrentPage.IsCoverPage) {
					if (fbReader.Model1 != null && fbReader.Model1.getBookRead2FB() != null && !myNextPage.StartCursor.isStartOfText()) {
						LogUtils.d(TAG, "isCover readerApp.Model1:" + fbReader.Model1.getBookRead2FB().getChapterTitle());
						fbReader.updateModelToModel1();
					}
					moveCursorToNextChapter();
					return true;
				}
				cursor = getEndCursor();
				if (cursor != null && !cursor.isNull() && cursor.isEndOfText()) {
					if (nextCanScroll()) {
						cursor = getStartCursor();
						if (cursor != null && !cursor.isNull() && cursor.isStartOfText()) {
							if (isSinglePageChapter) {
								LogUtils.v(TAG, "canScroll \u8be5\u7ae0\u53ea\u6709\u4e00\u9875");
								ireaderingListenerImpl.loadNextChapter();
								isSinglePageChapter = false;
							}
						}
						//当前章已经铺完页面，但是与异步更新冲突
						if(!BookModel.isReading && readerOverride.nextChapterLoadState == 3){
							LogUtils.d(TAG, "updown the end of text go nextChapter and update model and move cursor");
							//正好到当前章的最后一页
							fbReader.updateModelToModel2();
							moveCursorToNextChapter();
						} else {
							return false;
						}
						return true;
					} else {
						return false;
					}
				} else {
					cursor = getStartCursor();
					if (cursor != null && !cursor.isNull() && cursor.isStartOfText()) {
						if(!BookModel.isReading && readerOverride.nextChapterLoadState == 3){
							LogUtils.d(TAG, "updown the start of text go next page and update model ");
							fbReader.updateModelToModel2();
						} else {
							return false;
						}
					}
				}
				break;
			default:
				break;
		}
		return true;
	}

	public boolean getIsCover(){
		return isCover;
	}
	
	public void setIsCover(boolean isCrvr) {
		isCover = isCrvr;
	}

	public boolean isCover(TextPage tmpTextPage) {
		if (tmpTextPage != null) {
			return tmpTextPage.IsCoverPage;
		}
		return false;
	}

	public boolean isFirst() {
		return isFirst;
	}
	
	public void setFirst(boolean is) {
		isFirst = is;
	}

	public void resetData() {
		isFirst = false;
		isCover = false;
	}

	public void setCover() {
		isFirst = true;
		isCover = true;
	}

	/**
	 * Starts the first neighbouring-chapter load for a freshly opened chapter and sets
	 * modelInitializing. If the current page already ends the text, the next chapter is loaded on
	 * a cached pool thread. Otherwise the previous chapter is loaded on a new thread after 200 ms,
	 * unless the chapter is VIP and not bought; then modelInitializing is cleared and
	 * previousChapterState becomes Error.
	 */
	public void initModel() {
		LogUtils.d("move", "initmodel");
		((FBReader)Application.getWindow()).modelInitializing = true ;
		final FBReader readerOverride = (FBReader) Application.getWindow();
		
		LogUtils.d("move", myCurrentPage.StartCursor.getParagraphIndex() + "/" 
				+ myCurrentPage.StartCursor.getElementIndex() + "/" +myCurrentPage.StartCursor.getCharIndex());
		if(myCurrentPage.EndCursor.isEndOfText()){
			LogUtils.d("nextChapter", "\u5f53\u524d\u7ae0\u6700\u540e\u4e00\u9875,\u5f02\u6b65\u52a0\u8f7d\u4e0b\u4e00\u7ae0\u6570\u636e");
			ThreadPoolUtils.executeCached(new Runnable() {
				@Override
				public void run() {
					ireaderingListenerImpl.loadNextChapter();
				}
			});
		} else {
			LogUtils.d("pageIndex", "initModel");
			
			FBReaderApp readerApp = (FBReaderApp)Application;
			boolean isVip = false;
			boolean isBuy = false;
			// The chapter id from BookRead2FB is looked up in chapterReadTask; when the chapter is
			// not found, isVip stays false and the load goes ahead.
			if (readerApp != null && readerApp.Model != null && readerApp.Model.getBookRead2FB() != null && readerOverride != null && readerOverride.chapterReadTask != null && readerOverride.chapterReadTask.getChapter(readerApp.Model.getBookRead2FB().getChapterId()) != null) {
				Long bookId = readerApp.Model.getBookRead2FB().getChapterId();
				isVip = readerOverride.chapterReadTask.getChapter(bookId.longValue()).getIs_vip() == 1;
				isBuy = readerOverride.chapterReadTask.isChapterBought(bookId);
			}
			if (!isVip || isBuy) {
				readerOverride.nextChapterState = FBReader.ChapterState.Success;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						ireaderingListenerImpl.loadPreviousChapter();
					}
				}).start();	
			} else {
				((FBReader)Application.getWindow()).modelInitializing = false ;
				readerOverride.previousChapterState = FBReader.ChapterState.Error;
			}
		}
	}

	/**
	 * Gate for leaving a chapter backwards, by previousChapterState. First allows turning onto the
	 * cover (sets isFirst) unless the cover is already shown; Vip and Payment hide the active
	 * popup and refuse, Vip also requesting book info; Last refuses; Error re-issues the
	 * previous-chapter load with the retry params and refuses this turn. Other states, or a
	 * missing app or window, allow it.
	 */
	private boolean preCanScroll() {
		final FBReaderApp app = (FBReaderApp) Application;
		FBReader window = (FBReader) Application.getWindow();
		if (app != null && window != null) {
			LogUtils.i("preCanScroll", "precanscroll");
			switch (window.previousChapterState) {
				case First:
					if (isCover) {
						ToastUtils.showShortToastText("\u5df2\u662f\u7b2c\u4e00\u7ae0");
						return false;
					}
					isFirst = true;
					return true;
				case Vip:
					app.hideActivePopup();
					if (window.bookInfo != null) {
						window.chapterReadTask.getBookInfo();
					}
					return false;
				case Payment:
					window.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FBReader window1 = (FBReader) Application.getWindow();
							BatchChapterEntity entity1 = new BatchChapterEntity();
							if (window1 != null && window1.getCurrentChapter() != null) {
								entity1.setChapter(window1.getCurrentChapter().getChapter_title());
								entity1.setCurrency(window1.getCurrentChapter().getPrice());
							}
							app.hideActivePopup();
						}
					});
					return false;
				case Last:
					return false;
				case Error:
					if (window.chapterReadTask != null) {
						window.chapterReadTask.setReadParams(window.retryReadParams);
						window.loadDirection = 0;
						window.nextChapterLoadState = 3;
						if (!app.modelInfoIsEmpty(FBReaderApp.MODEL_INDEX.Model)) {
							window.previousChapterState = FBReader.ChapterState.Loading;
							window.chapterReadTask.loadPreviousChapter(app.Model.getBookRead2FB().getChapterId());
						}
					}
					return false;
				default:
					break;
			}
		}
		return true;
	}

	/**
	 * Forward counterpart using nextChapterState: Loading and First refuse; Last shows a toast for
	 * unfinished online books (throttled by isCalledRecently) or the ReadOverPopup otherwise;
	 * Error re-issues the next-chapter load with loadDirection 1 and refuses.
	 */
	private boolean nextCanScroll() {
		final FBReaderApp app = (FBReaderApp) Application;
		FBReader window = (FBReader) Application.getWindow();
		LogUtils.i("devlog", "next\uff1a" + window.nextChapterState);
		if (app != null && window != null) {
			switch (window.nextChapterState) {
				case First:
					return false;
				case Vip:
					app.hideActivePopup();
					if (window.bookInfo != null) {
						window.chapterReadTask.getBookInfo();
					}
					return false;
				case Payment:
					window.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FBReader window1 = (FBReader) Application.getWindow();
							BatchChapterEntity entity1 = new BatchChapterEntity();
							if (window1 != null && window1.getCurrentChapter() != null) {
								entity1.setChapter(window1.getCurrentChapter().getChapter_title());
								entity1.setCurrency(window1.getCurrentChapter().getPrice());
							}
							app.hideActivePopup();
						}
					});
					return false;
				case Last:
					LogUtils.i("devlog", "book:" + window.chapterReadTask.getBookInfo());
					if (!window.isBookFinished && !window.isLocalBook) {
						if (SystemUtils.isCalledRecently(2000L)) {
							return false;
						}
						ToastUtils.showShortToastText("\u5df2\u662f\u6700\u540e\u4e00\u7ae0,\u540e\u7eed\u6709\u66f4\u65b0,\u8bf7\u671f\u5f85...");
					} else {
						app.showPopup("ReadOverPopup");
					}
					return false;
				case Error:
					window.chapterReadTask.setReadParams(window.retryReadParams);
					window.loadDirection = 1;
					window.nextChapterLoadState = 3;
					if (!app.modelInfoIsEmpty(FBReaderApp.MODEL_INDEX.Model)) {
						window.chapterReadTask.loadNextChapter(app.Model.getBookRead2FB().getChapterId());
					}
					return false;
				case Loading:
					return false;
				default:
					break;
			}
		}
		return true;
	}

	/**
	 * Runs one chapter load off the UI thread. The constructor clears modelInitializing on the
	 * creating thread; run holds createModelLock so loads from successive turns execute one after
	 * another.
	 */
	private class PageLoadThread extends Thread {
		
		
		public final static int LOAD_NEXT_CHAPTER = 0 ;
		public final static int LOAD_PRE_CHAPTER = 1 ; 
		private int loadType = LOAD_NEXT_CHAPTER;
		
		PageLoadThread(int loadType) {
			this.loadType = loadType;
			((FBReader)Application.getWindow()).modelInitializing = false ;
		}
		
		@Override
		public void run() {
			switch (this.loadType) {
				case LOAD_NEXT_CHAPTER:
					synchronized (createModelLock) {
						LogUtils.d("init", "next init");
						ireaderingListenerImpl.loadNextChapter();
					}
					break;
				case LOAD_PRE_CHAPTER:
					synchronized (createModelLock) {
						ireaderingListenerImpl.loadPreviousChapter();
					}
					break;
			}
		}
	}

	/**
	 * Swaps the model only: unlike setModel it keeps the pages, selection, highlights and the
	 * cursor manager built for the old model.
	 */
	public void updateModel(final ZLTextModel model){
		this.myModel = model;
	}
	
	/**
	 * Points the previous page at the start of the current model's last page, found by laying out
	 * the whole chapter, and marks it for forward layout; canScroll calls it after swapping in the
	 * previous chapter's model.
	 */
	public void moveCursorToPreChapter() {
		if (myModel != null) {
			int paragraphIndex = myModel.getParagraphsNumber();
			if (paragraphIndex > 0) {
				TextCursor cursor = getLastPageCursor(myModel);
				LogUtils.i("devlog", "last:" + cursor);
				myPreviousPage.StartCursor.setCursor(cursor);
				myPreviousPage.PaintState = 2;
			} else {
				LogUtils.i("devlog", "paragraphsNumber: " + paragraphIndex);
			}
		}
	}

	/**
	 * Points the next page at paragraph 0 of the current model for forward layout; an empty model
	 * leaves it unchanged.
	 */
	public void moveCursorToNextChapter() {
		if (myModel != null) {
			int paragraphIndex = myModel.getParagraphsNumber();
			
			if (paragraphIndex > 0) {
				LogUtils.d("move", "moveCursorToNextChapter, model:" + myModel.hashCode());
				myNextPage.StartCursor.setCursor(ParagraphCursor.cursor(myModel, 0));
				LogUtils.d("move", "next start:" + myNextPage.StartCursor);
				myNextPage.PaintState = 2;
			} else {
				LogUtils.d("move", "paragraphsNumber: " + paragraphIndex);
			}
		}
	}

	//逐页排版到章末，返回最后一页的起始光标
	protected TextCursor getLastPageCursor(ZLTextModel model) {
		// Lays the model out page by page from paragraph 0, each page starting at the previous
		// one's end, until a page ends at the end of text, and returns that page's start; cost
		// grows with chapter length. Pages are sized single-column and not as previous pages.
		TextPage page = new TextPage();
		int index = 0;

		while (!page.EndCursor.isEndOfText()) {
			if (index == 0) { 
				page.StartCursor.setCursor(ParagraphCursor.cursor(model, 0));
			} else {
				final TextCursor start = page.EndCursor;
				page = new TextPage();
				page.StartCursor.setCursor(start);
			}
			final int h = getTextAreaHeight();
			page.setSize(getTextColumnWidth(), h, false, false);
			buildInfos(page, page.StartCursor, page.EndCursor);
			index++;
		}
		return page.StartCursor;
	}

	/**
	 * True while the page-turn animation provider exists and is busy or in progress; canScroll
	 * crosses chapter edges only then.
	 */
	private boolean inProgress() {
		ZLAndroidWidget androidWidget = (ZLAndroidWidget) Application.getViewWidget();
		return androidWidget != null && androidWidget.getAnimationProvider() != null && (!androidWidget.getAnimationProvider().isIdle() || androidWidget.getAnimationProvider().inProgress());
	}

	ParagraphCursor cursor(int index) {
		return (ParagraphCursor) myCursorManager.get(index);
	}

	public interface ChapterLoadListener {
		void loadPreviousChapter() ;
		void loadNextChapter() ;
	}
	
	/**
	 * Chapter-load hooks used by page turns and initModel. Both set nextChapterLoadState to 1 then
	 * 2, disable touch, and ask chapterReadTask for the adjacent chapter of the current
	 * BookRead2FB with the window's readParams and loadDirection (1 next, 0 previous).
	 * loadNextChapter returns with the state at 2 and touch disabled; loadPreviousChapter sets 3
	 * and re-enables touch after issuing the request.
	 */
	public ChapterLoadListener ireaderingListenerImpl = new ChapterLoadListener() {
		@Override
		public void loadNextChapter() {
			((FBReader)Application.getWindow()).nextChapterLoadState = 1;
			final ChapterReadTask modelReadTask = ((FBReader)Application.getWindow()).chapterReadTask;
			final FBReader Reader = ((FBReader)Application.getWindow());
			final FBReaderApp fbReader = (FBReaderApp) Application;
			final ZLAndroidWidget viewWidget = (ZLAndroidWidget) Application.getViewWidget();
			viewWidget.setCanTouch(false);
			Reader.nextChapterLoadState = 2;
			
			if (modelReadTask != null && Reader != null) {
				Reader.loadDirection = 1;
				modelReadTask.setReadParams(Reader.readParams);
				if (fbReader != null && fbReader.Model != null && fbReader.Model.getBookRead2FB() != null && !fbReader.modelInfoIsEmpty(FBReaderApp.MODEL_INDEX.Model)) {
					modelReadTask.loadNextChapter(fbReader.Model.getBookRead2FB().getChapterId());
				}
			}
		}
		
		@Override
		public void loadPreviousChapter() {
			((FBReader)Application.getWindow()).nextChapterLoadState = 1;
			final ChapterReadTask modelReadTask = ((FBReader)Application.getWindow()).chapterReadTask;
			final FBReader Reader = ((FBReader)Application.getWindow());
			final FBReaderApp fbReader = (FBReaderApp) Application;
			final ZLAndroidWidget viewWidget = (ZLAndroidWidget) Application.getViewWidget();
			viewWidget.setCanTouch(false);
			Reader.nextChapterLoadState = 2;
			if (modelReadTask != null && Reader != null) {
				LogUtils.d(TAG, "\u6ed1\u52a8\u65f6\u5df2\u7ecf\u662f\u7b2c\u4e00\u9875");
				Reader.loadDirection = 0;
				modelReadTask.setReadParams(Reader.readParams);
				if (fbReader != null && fbReader.Model != null && fbReader.Model.getBookRead2FB() != null && !fbReader.modelInfoIsEmpty(FBReaderApp.MODEL_INDEX.Model)) {
					modelReadTask.loadPreviousChapter(fbReader.Model.getBookRead2FB().getChapterId());
				}
			}
			Reader.nextChapterLoadState = 3;
			viewWidget.setCanTouch(true);
		}
	};

	/**是否为同步创建model,true表示同步 false异步*/
	public boolean synDoingCreateMode = false;
	
	/**
	 * While this flag or synDoingCreateMode is true, paint skips both the cover and layout and
	 * redraws the page as it stands.
	 */
	public boolean firstGoingStorePosition = false;
	
	private ZLTextModel myModel;
	
	/**
	 * Built in setModel for the current model; rebuildPaintInfo evicts its cursors and
	 * cursor(index) reads from it.
	 */
	private CursorManager myCursorManager;
	
	/**
	 * Binds the library service and, once bound, deletes the bookmark behind every highlighting
	 * whose background equals ZLColor(66, 193, 144), then repaints; such highlightings are cast to
	 * BookmarkHighlighting to reach their bookmark.
	 */
	public void clearAllSpeakHighlighting() {
		final LibraryServiceClient libraryService = new LibraryServiceClient();
		libraryService.bind(ZLAndroidApplication.getInstance(), new Runnable() {
			@Override
			public void run() {
				if (myHighlightings != null) {
					synchronized (myHighlightings) {
						for (Highlighting h : myHighlightings) {
							if (new ZLColor(66, 193, 144).equals(h.getBackgroundColor())) {
								Bookmark b = ((BookmarkHighlighting)h).Bookmark;
								libraryService.deleteBookmark(b);
							}
						}
						FBReaderApp theReader = (FBReaderApp)Application;
						if (Application != null && theReader != null) {
							theReader.getViewWidget().reset();
							theReader.getViewWidget().repaint();
						}
					}
				}
			}
		});
		libraryService.unbind();
	}
	
	/**
	 * 一个页面的坐标容器，其页面的布局逻辑都由这个容器来处理
	 * @return
	 */
	public ElementAreaVector getZLTextElementAreaVector() {
		return myCurrentPage.TextElementMap;
	}
	
	public ElementAreaVector getNextZLTextElementAreaVector() {
		return myNextPage.TextElementMap;
	}
	
	public ZLPaintContext getTmpZlPaintContext() {
		return tmpZlPaintContext;
	}

	/**
	 * Subclass hooks: the colour-adjusting mode used when drawing images, and the extension
	 * manager handed to the cursor manager in setModel.
	 */
	protected abstract ZLPaintContext.ColorAdjustingMode getAdjustingModeForImages();

	protected abstract ExtensionElementManager getExtensionManager();
}
