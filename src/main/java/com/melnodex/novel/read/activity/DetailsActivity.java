/*
 * Shows one book's detail screen: a zooming blurred cover header, title, author, word count,
 * score, synopsis, a chapter count linking to the catalog, and a list of related entries, with
 * buttons to start reading or add the book to the shelf. onCreate resolves shelfBook from the
 * intent first, then builds the views that read it, then starts loading, so that order must hold.
 * Data comes from three places: the local DAO, a catalog download whose extracted JSON is read
 * back through chapterHandler, and a remote detail request that replaces shelfBook and refreshes
 * the header. The scroll offset drives the title bar's transparency, and a broadcast receiver
 * handles book reloads and share results.
 */
package com.melnodex.novel.read.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.adapter.BookDetailAdapter;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.callback.DownloadListener;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.details.model.DownLoadCatalogModel;
import com.melnodex.novel.read.entity.DetailBook;
import com.melnodex.novel.read.entity.response.BookDetailResponse;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.model.DataConversionModel;
import com.melnodex.novel.read.model.DetailsModel;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.search.activity.SearchActivity;
import com.melnodex.novel.read.share.view.ShareDialog;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.ChapterParser;
import com.melnodex.novel.read.utils.FileUtils;
import com.melnodex.novel.read.utils.HtmlTextUtils;
import com.melnodex.novel.read.utils.ImageLoader;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.ShareHelper;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.utils.UiUtils;
import com.melnodex.novel.read.view.pulltozoomview.PullToZoomScrollViewEx;
import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 书籍详情页面
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Registered in onCreate for the action string equal to this class's full name, and
     * unregistered in onDestroy.
     */
    protected   MsgReceiver     receiver;
    private     BookDetailAdapter   adapter;
    /**
     * The book shown; it is replaced by loadBookFromIntent and by the detail response and read by
     * almost every method, so it must be set before initHeaderAndContent runs.
     */
    private     ShelfBookEntity     shelfBook;
    private     LinearLayout        chapterEntryLayout;
    private     TextView            chapterTotalText;
    private     ShareDialog shareDialog;
    /**
     * One list handed to the adapter; fillBookList clears and refills it rather than allocating a
     * new one.
     */
    private     List<DetailBook>   bookDetails = new ArrayList<DetailBook>();
    private     ImageView coverImage;
    private     TextView nameText;
    private     TextView authorText;
    private     TextView profilesText;
    private     TextView wordsOrPriceText;
    private     SimpleRatingBar ratingBar;
    private     TextView scoreText;
    /**
     * Null until the first setLoadState call, so that first call always passes the equality check.
     */
    private     SearchActivity.LoadState  loadState;
    @BindView(R.id.scroll_view)
    PullToZoomScrollViewEx mScrollView;
    @BindView(R.id.free_trials_tv)
    TextView mFreeTrialsTv;
    @BindView(R.id.add_shelf_tv)
    TextView mAddShelfTv;
    @BindView(R.id.no_file_layout)
    LinearLayout mNoDataLayout;
    @BindView(R.id.loadpage_loading_layout)
    FrameLayout mLoadpageLoadingLayout;
    @BindView(R.id.online_error_layout)
    LinearLayout mOnlineError;
    @BindView(R.id.online_error_btn_retry)
    Button mRetryBtn;

    /**
     * Handed to the catalog extraction started in loadChapterListIfMissing; only a message with
     * what == 300 is acted on, and any other message is ignored.
     */
    private Handler chapterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 300) {
                // Reads the extracted catalog JSON at the external root plus
                // /melnodexRead/file/<id>/<id>.json, so for book id 42 the path ends in
                // /file/42/42.json.
                String jsondata = FileUtils.readFile(AppConstants.StorageConfig.externalStorageRoot+ "/melnodexRead/file/"+shelfBook.getBook_id()+"/"+shelfBook.getBook_id()+".json");
                List<ChapterEntity> chapterlist = ChapterParser.parse(jsondata);
                // A null parse result leaves both the shown count and the stored list unchanged.
                if(chapterlist != null){
                    if(chapterTotalText != null){
                        chapterTotalText.setText("共"+chapterlist.size()+"章");
                    }
                    // Storing the list lets later getChapterCount and loadChapterListIfMissing
                    // calls find it locally instead of downloading again.
                    DaoHelper.getInstance().setChapterList(chapterlist);
                }
            }
        }
    };
    /**
     * 滑动监听
     */
    private PullToZoomScrollViewEx.ScrollListener scrollListener = new PullToZoomScrollViewEx.ScrollListener() {

        @Override
        public void onScrollChanged(View who, int l, int t, int oldl, int oldt) {
            // Maps the scroll offset onto 0..1 over the first 330 px: t=99 gives 0.3, t=495 clamps
            // to 1, and a negative offset clamps to 0.
            float percentage = t / 330f;
            if (percentage < 0) {
                percentage = 0f;
            }
            if (percentage > 1) {
                percentage = 1f;
            }
            updateTitleBarAlpha(percentage);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_details);
        setEnterSwichLayout();
        ButterKnife.bind(this);
        receiver = new MsgReceiver();
        registerReceiver(receiver, new IntentFilter("com.melnodex.novel.read.activity.DetailsActivity"));
        // Must come before initTitleBar and initHeaderAndContent, which dereference shelfBook
        // straight away.
        loadBookFromIntent(null);
        initTitleBar();
        // Creates the adapter and chapterTotalText that loadData relies on, so it runs before
        // loadData.
        initHeaderAndContent();
        loadData();
        bindScrollListener();
        SystemUtils.sendEvent("detail_pv");
    }

    /**
     * Uses the given intent when non-null (an activity result or a broadcast), otherwise the
     * launching one. A full entity under basebook wins; with only basebook_id the stored shelf
     * entry is used, or else a bare entity holding just the id until a detail response replaces
     * it.
     */
    private void loadBookFromIntent(Intent fallback) {
        Intent intent = fallback != null ? fallback : getIntent();
        shelfBook = (ShelfBookEntity) intent.getSerializableExtra("basebook");
        if (shelfBook == null && intent.hasExtra("basebook_id")) { // AppNavigator.openBookDetails passes only the id
            long bookId = intent.getLongExtra("basebook_id", 0);
            shelfBook = DaoHelper.getInstance().getShelfBookEntity(bookId);
            if (shelfBook == null) { shelfBook = new ShelfBookEntity(); shelfBook.setBook_id(bookId); }
        }
    }

    /**
     * 填充ScrollView的头部布局和其他布局
     */
    protected void initHeaderAndContent() {
        // Three separate views: head (cover, name, author, score), content (synopsis, chapter
        // entry, related list) and the zoomable blurred cover; all are handed to mScrollView
        // below.
        View head = LayoutInflater.from(this).inflate(R.layout.book_details_head, null, false);
        View content = LayoutInflater.from(this).inflate(R.layout.book_details_content, null, false);
        View contentHeader = LayoutInflater.from(this).inflate(R.layout.book_details_zoom, null, false);

        ImageView imageView = (ImageView) contentHeader.findViewById(R.id.book_details_iv);
        coverImage = (ImageView) head.findViewById(R.id.book_cover);
        nameText = (TextView) head.findViewById(R.id.book_name);
        authorText = (TextView) head.findViewById(R.id.book_author);
        profilesText = (TextView) content.findViewById(R.id.book_profiles);
        wordsOrPriceText = (TextView) head.findViewById(R.id.book_word_or_price);
        ratingBar = (SimpleRatingBar) head.findViewById(R.id.book_ratingbar);
        scoreText = (TextView) head.findViewById(R.id.book_score);
        chapterEntryLayout = (LinearLayout) content.findViewById(R.id.chapterlist_entry);
        chapterEntryLayout.setOnClickListener(this);
        chapterTotalText = (TextView) content.findViewById(R.id.chapterlist_total);

        RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.chapterlist_recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setFocusable(false);
        adapter = new BookDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        String coverUrl = null;
        // For banner-launched books the cover path is built from the id, e.g.
        // images/cover/42_cover.jpg, and written back to shelfBook, replacing any existing link.
        if(shelfBook.isFromBanner()) {
            coverUrl =  "images/cover/"+shelfBook.getBook_id()+"_cover.jpg";
            shelfBook.setImage_link(coverUrl);
        }else{
            coverUrl =  shelfBook.getImage_link();
        }
        ImageLoader.getInstance().load(this, coverUrl, imageView, new BlurTransformation(this));
        // Shows the locally known count, 0 when no catalog is stored yet; chapterHandler updates
        // the text after a download.
        long chapter_num = getChapterCount();
        chapterTotalText.setText("共"+chapter_num+"章");
        bindBookInfo();
        showScore(shelfBook.getScore());
        mScrollView.setHeaderView(head);
        mScrollView.setZoomView(contentHeader);
        mScrollView.setScrollContentView(content);
        mScrollView.setVerticalScrollBarEnabled(false);

        if(mTitleBarView != null) {
            mTitleBarView.getTitleView().setText(shelfBook.getBook_name());
            mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        }

        if (shelfBook != null) {
            // A book already on the shelf gets a disabled, greyed already-on-shelf button from the
            // start.
            if (DaoHelper.getInstance().isBookInDB(shelfBook.getBook_id())) {
                mAddShelfTv.setClickable(false);
                mAddShelfTv.setText(R.string.already_shelf);
                mAddShelfTv.setTextColor(getResources().getColor(R.color.app_text_hint_color));
            }
        }
        // 调整头部高度,标题栏初始为全透明
        adjustHeaderHeight();
        // Starts fully transparent to match a scroll offset of 0.
        updateTitleBarAlpha(0);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if(mTitleBarView == null){
            return;
        }
        mTitleBarView.getIbtnRight().setVisibility(View.VISIBLE);
        mTitleBarView.getIbtnRight().setImageResource(R.drawable.detail_share_selected);
        mTitleBarView.getIbtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is kept in shareDialog so MsgReceiver can dismiss it once a share
                // succeeds.
                if(shelfBook == null){
                    ToastUtils.showShortToastText("该书不能分享");
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareDialog = new ShareDialog(DetailsActivity.this, null, ShareHelper.buildShareEntity(shelfBook, DetailsActivity.this));
                        shareDialog.show();
                    }
                });
            }
        });
    }

    /**
     * Fills the header from shelfBook; it is called during setup and again after a detail response
     * replaces shelfBook.
     */
    private void bindBookInfo() {
        String coverUrl = null;
        if(shelfBook.isFromBanner()) {
            coverUrl =  "images/cover/"+shelfBook.getBook_id()+"_cover.jpg";
            shelfBook.setImage_link(coverUrl);
        }else{
            coverUrl =  shelfBook.getImage_link();
        }
        ImageLoader.getInstance().load(this, coverUrl, coverImage);
        nameText.setText(HtmlTextUtils.htmlToText(shelfBook.getBook_name()));
        authorText.setText(shelfBook.getAuthor());
        // Synopsis HTML is converted to text and indented only when present; otherwise the
        // previous text stays.
        if(!TextUtils.isEmpty(shelfBook.getProfiles())) {
            String formatStr = HtmlTextUtils.htmlToText(shelfBook.getProfiles().toString());
            profilesText.setText(HtmlTextUtils.formatIndent(formatStr));
        }
        // Words are shown raw for book_type 0 and otherwise in units of 10,000, truncated by
        // integer division, so 253000 shows as 25万字.
        String wordstr = shelfBook.getWords()+"";
        long words = Long.parseLong(wordstr);
        if (shelfBook.getBook_type() == 0) {
            wordsOrPriceText.setText(words+"字");
        } else {
            wordsOrPriceText.setText(words/10000+"万字");
        }
    }

    /**
     * 设置评分
     */
    private void showScore(int score) {
        // The score is on a 10-point scale and halved for the stars: 7 shows 7分 and 3.5 stars.
        scoreText.setText(score+"分");
        float rating = Float.parseFloat(score+"")/(float)2;
        ratingBar.setRating(rating);
    }

    /**
     * 当前章节总数
     */
    private int getChapterCount(){
        // Returns 0 when no catalog is stored; otherwise the list is fetched from the DAO a second
        // time for its size.
        if(DaoHelper.getInstance().getChapterList(shelfBook.getBook_id()) == null){
           return 0;
        }
        return DaoHelper.getInstance().getChapterList(shelfBook.getBook_id()).size();
    }

    /*************************************详情页数据加载*******************************************/
    /**
     * 各种数据加载判断
     */
    protected void loadData() {
        // Order: related entries from DetailsModel's cached data, then a catalog download if none
        // is stored, then the remote detail request that drives the load-state overlays.
        fillBookList(); //加载详情数据
        loadChapterListIfMissing();
        if (shelfBook != null) {
            if (DaoHelper.getInstance().isBookInDB(shelfBook.getBook_id())) {
                mAddShelfTv.setClickable(false);
            }
        }
        loadBookDetail();
    }

    /**
     * 设置加载状态
     */
    public void setLoadState(final SearchActivity.LoadState state) {
        // Skipping a repeated state means the same state never posts a second UI refresh.
        if(state == loadState){
            return;
        }
        loadState = state;
        // This may be called from model callbacks, so the view update is posted through
        // UiUtils.runOnUiThread.
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLoadState();
            }
        });
    }

    /**
     * 更新加载状态栏的显示
     */
    private void refreshLoadState(){
        // Each overlay is visible only in its own state; UNLOADED hides all three, and INVISIBLE
        // keeps their layout space.
        if(mLoadpageLoadingLayout != null){
            mLoadpageLoadingLayout.setVisibility(loadState == SearchActivity.LoadState.LOADING ? View.VISIBLE : View.INVISIBLE);
        }
        if(mOnlineError != null){
            mOnlineError.setVisibility(loadState == SearchActivity.LoadState.ERROR ? View.VISIBLE : View.INVISIBLE);
        }
        if(mNoDataLayout != null){
            mNoDataLayout.setVisibility(loadState == SearchActivity.LoadState.NODATA ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 加载详情数据
     */
    private void fillBookList() {
        // Clearing first keeps repeated calls from duplicating entries.
        bookDetails.clear();
        List<DetailBook> conentbook = DetailsModel.getInstance().getBookData();
        bookDetails.addAll(conentbook);
        adapter.setDetails(bookDetails);
    }

    /**
     * 本地没有目录时下载目录数据
     */
    private void loadChapterListIfMissing() {
        List<ChapterEntity> chapterlist = DaoHelper.getInstance().getChapterList(shelfBook.getBook_id());
        // Downloads only when nothing usable is stored locally; an empty list counts as missing.
        if (chapterlist == null || chapterlist.size() <= 0) {
            DownloadListener callback = new DownloadListener() {
                @Override
                public void onDownloaded(int what, File file) {
                    // After the catalog file arrives, extraction runs and reports back through
                    // chapterHandler.
                    DownLoadCatalogModel.getInstance().extractorTask(shelfBook, chapterHandler);
                }
                @Override
                public void onDownloadFailed(Throwable e) {
                }

            };
            DownLoadCatalogModel.getInstance().loadDatas(callback, shelfBook.getBook_id());
        }
    }

    /**
     * 加载详情页数据
     */
    private void loadBookDetail(){
        // When the entity does not ask for a detail request, the overlays are simply cleared.
        if(shelfBook.isLoadBookDetail()) {
            setLoadState(SearchActivity.LoadState.LOADING);
            DetailsModel.getInstance().loadDatas(new DataListener() {
                @Override
                public void onSuccess(int what, String response) {
                    // Overlays are cleared before parsing, so an empty or unparseable response
                    // leaves the existing data on screen with no error state.
                    setLoadState(SearchActivity.LoadState.UNLOADED);
                    if(!TextUtils.isEmpty(response)){
                        BookDetailResponse detailResponse = null;
                        Gson gson = new Gson();
                        try {
                            detailResponse = gson.fromJson(response, BookDetailResponse.class);
                        } catch (Exception e) {
                            LogUtils.debug("dev","数据解析异常－－－－－－－－－－");
                            e.printStackTrace();
                        }
                        if (detailResponse == null)
                            return;
                        // The converted entity replaces shelfBook entirely, so later reading,
                        // sharing and shelf adds use the server data.
                        shelfBook = DataConversionModel.getInstance().fromBookDetailToShelfBook(detailResponse.getData());
                        // 刷新头部: the screen may have opened with the book id only
                        bindBookInfo();
                        showScore(shelfBook.getScore());
                        // The blurred zoom cover is found by id through the activity because it
                        // was attached to mScrollView as the zoom view.
                        ImageLoader.getInstance().load(DetailsActivity.this, shelfBook.getImage_link(), (ImageView) findViewById(R.id.book_details_iv), new BlurTransformation(DetailsActivity.this));
                        if (mTitleBarView != null) mTitleBarView.getTitleView().setText(shelfBook.getBook_name());
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // Shows the error overlay, whose retry button calls loadBookDetail again.
                    setLoadState(SearchActivity.LoadState.ERROR);
                }
            }, shelfBook.getBook_id());
        } else{
            setLoadState(SearchActivity.LoadState.UNLOADED);
        }

    }

    /**************************************详情页数据加载*******************************************/

    /**
     * 调整头部布局的高度,让它的高度为屏幕宽度的9/16
     */
    private void adjustHeaderHeight() {
        // Sizes the header to 16:9 of the screen width: a 1080 px wide screen gives 9 * 67.5 =
        // 607.5, truncated to 607 px.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        mScrollView.setHeaderLayoutParams(localObject);
    }

    @OnClick(R.id.online_error_btn_retry)
    public void retry(View v) {
        loadBookDetail();
    }

    @OnClick(R.id.free_trials_tv)
    public void freeTrials(View v) {
        SystemUtils.sendEvent("detail_start_read_click");
        // Request code 100 is matched in onActivityResult.
        AppNavigator.openShelfBookReaderForResult(this, shelfBook, 100);
    }

    @OnClick(R.id.add_shelf_tv)
    public void addShelf(View v) {
        SystemUtils.sendEvent("detail_add_shelf_click");
        // The button is switched to the on-shelf state before the insert runs.
        mAddShelfTv.setText(R.string.already_shelf);
        ToastUtils.showShortToast(R.string.already_add_shelf);
        mAddShelfTv.setClickable(false);
        mAddShelfTv.setTextColor(getResources().getColor(R.color.app_text_hint_color));
        // Open time is stored as a millisecond string, and insertOrReplace makes a repeated add
        // overwrite the existing row.
        shelfBook.setOpen_time(System.currentTimeMillis()+"");
        DaoHelper.getInstance().getShelfBookDao().insertOrReplace(shelfBook);
        //发送广播通知书架
        RxBus.getInstance().post("com.melnodex.novel.read.bookshelf.frgt.BookShelfFrgt", new BusEvent(10023));
    }

    private void bindScrollListener() {
        mScrollView.setScrollViewListener(scrollListener);
    }

    /**
     * 根据滚动距离,更新title_Bar透明值
     *
     * @param percentage 0到1之间的滚动比例
     */
    private void updateTitleBarAlpha(float percentage) {
        if (mTitleBarView == null) {
            return;
        }
        // Past halfway the buttons use back_selector and the default share icon with alpha 2p (0.8
        // gives 1.6); below halfway the detail icons fade as 1 - 2p (0.3 gives 0.4). At exactly
        // 0.5 neither branch runs, and the buttons keep their previous icons and alpha.
        if (percentage > 0.5 && percentage <= 1) {
            mTitleBarView.getBtnLeft().setAlpha(2 * percentage);
            mTitleBarView.getIbtnRight().setAlpha(2 * percentage);
            mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
            mTitleBarView.getIbtnRight().setImageResource(R.drawable.detail_share_default_selected);

        } else if(percentage >= 0 && percentage < 0.5){
            mTitleBarView.getBtnLeft().setAlpha(1 - 2 * percentage);
            mTitleBarView.getIbtnRight().setAlpha(1 - 2 * percentage);
            mTitleBarView.getBtnLeft().setImageResource(R.drawable.detail_back_selected);
            mTitleBarView.getIbtnRight().setImageResource(R.drawable.detail_share_selected);
            //分享按钮--变色
        }
        // Dark status-bar text is turned on only when fully scrolled (an offset of 330 px or
        // more); any smaller offset turns it off.
        if(percentage < 1.0) {
            setImmersionMode(false);
        }else {
            setImmersionMode(true);
        }
        // Title, status bar and divider follow the scroll fraction directly.
        mTitleBarView.getTitleView().setAlpha(percentage);
        mTitleBarView.getStatusBarView().setAlpha(percentage);
        mTitleBarView.getTob_line_view().setAlpha(percentage);
        mTitleBarView.getStatusBarLayout().setAlpha(percentage);
    }

    /**
     * 设置沉浸模式
     */
    protected void setImmersionMode(boolean flag) {
        // Builds a new ImmersionBar into the inherited mImmersionBar on every call, with a
        // transparent status bar.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(flag, 0.3f).statusBarColor(R.color.completely_transparent).init();
    }

    /**
     * 是否支持沉浸式
     */
    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the chapter entry row is registered with this listener, in initHeaderAndContent.
        if(v.getId() == R.id.chapterlist_entry){
            AppNavigator.openBookCatalog(this, shelfBook);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so its share callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Result 101 from the reader launched with request 100 replaces shelfBook using the
        // returned intent's extras.
        if(requestCode == 100 && resultCode == 101){
            loadBookFromIntent(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is consumed and runs the exit transition unless
        // SystemUtils.isCalledRecently(400L) reports true, in which case default handling runs.
        if (!SystemUtils.isCalledRecently(400L) && keyCode == KeyEvent.KEYCODE_BACK) {// 返回键被点击
            setExitSwichLayout();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        if (receiver != null) {
         unregisterReceiver(receiver);
        }
    }

    public class MsgReceiver extends  BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            // A missing what extra reads as 0, which the second switch treats as a share success.
            int what = intent.getIntExtra("what", 0);
            switch (what){
                // Reloads shelfBook from the broadcast's extras and greys the shelf button if that
                // book is stored.
                case 20160722:
                    loadBookFromIntent(intent);
                    if (shelfBook != null) {
                        if (DaoHelper.getInstance().isBookInDB(shelfBook.getBook_id())) {
                            mAddShelfTv.setClickable(false);
                            mAddShelfTv.setText(R.string.already_shelf);
                            mAddShelfTv.setTextColor(getResources().getColor(R.color.app_text_hint_color));
                        }
                    }
                    break;
                default:
                    break;
            }
            // A second, independent switch on the same value: 0 reports a share success and -1 to
            // -6 a cancellation.
            switch (what){
                case 0: // 分享成功
                    ToastUtils.showShortToastText("分享成功");
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                        // Only reported when the dialog this screen opened is still referenced.
                        SendDDIconMode.getInstance().shareBook();
                    }
                    break;
                case -1:
                case -2:
                case -3:
                case -4:
                case -5:
                case -6:
                    ToastUtils.showShortToastText("分享取消");
                    break;
            }
        }
    }

    /** 加载状态 */
    public enum LoadState {
        /**
         * Each state carries an int code from 1 to 4, which setValue can change at runtime.
         */
        UNLOADED(1), LOADING(2), ERROR(3), NODATA(4);

        LoadState(int value) {
            this.value = value;
        }

        int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
