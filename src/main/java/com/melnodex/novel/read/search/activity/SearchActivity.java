/*
 * Drives a book search screen where a keyword is submitted from the keyboard's search action, the
 * search icon or a tapped history entry, and each path resets the paging fields, clears shown
 * results and calls doSearch. doSearch fetches one page of results into searchResults and hands
 * the whole list to the AssociateEditText; when a first search yields nothing, fails or returns a
 * non-200 code, recommendMode is set and loadRecommend fetches recommendation pages instead.
 * onLoadMore continues whichever mode is active, and native ads requested on the first page are
 * inserted into the result adapter at fixed intervals. A vertical fling over the results slides
 * the top bar by animating its top margin through the shared animProgress.
 */
package com.melnodex.novel.read.search.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.makemoney.entity.SendMoneyEntity;
import com.melnodex.novel.read.makemoney.response.SendMoneyResponse;
import com.melnodex.novel.read.model.DataConversionModel;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.request.DDRequest;
import com.melnodex.novel.read.search.adapter.SearchHistoryAdapter;
import com.melnodex.novel.read.search.entity.SearchHistoryEntity;
import com.melnodex.novel.read.search.entity.SearchResultEntity;
import com.melnodex.novel.read.search.request.SearchRequest;
import com.melnodex.novel.read.search.response.SearchResultResponse;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.utils.CollectionUtils;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.KeyboardManager;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.StatusBarUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.utils.UiUtils;
import com.melnodex.novel.read.view.AssociateEditText;
import com.melnodex.novel.read.view.InterceptorLayout;
import com.melnodex.novel.read.view.ListDividerDecoration;
import com.melnodex.novel.read.view.LoadMoreRecycerView;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also acts as the load-more listener for the result list inside mAssociateEditText and as the
 * listener for every native ad callback below.
 */
public class SearchActivity extends BaseActivity implements LoadMoreRecycerView.OnLoadMoreListener,NativeExpressAD.NativeExpressADListener {

    private final String tag = "SearchActivity";

    @BindView(R.id.book_search_top)
    View book_search_top;
    @BindView(R.id.book_search_back)
    ImageView mBookBack;
    @BindView(R.id.book_search_et)
    AssociateEditText mAssociateEditText;
    @BindView(R.id.booken_search_iv)
    ImageView mBookSearch;
    @BindView(R.id.book_search_associate_rlyt)
    RelativeLayout mAssociateRlyt = null;
    @BindView(R.id.book_search_clear)
    ImageView mBookClear;

    @BindView(R.id.book_search_recycle_history)
    RecyclerView mBookRecycleViewHistory;
    private SearchHistoryAdapter historyAdapter = null;
    /**
     * Holds results from every page fetched since the last clearResults, search and recommendation
     * alike; its size also limits where ads may be inserted.
     */
    private List<Object> searchResults = new ArrayList<>();

    @BindView(R.id.loadpage_loading_layout)
    FrameLayout mLoadpageLoadingLayout;
    @BindView(R.id.no_file_layout)
    LinearLayout mNoDataLayout;
    @BindView(R.id.online_error_layout)
    LinearLayout mOnlineError;
    @BindView(R.id.online_error_btn_retry)
    Button mRetryBtn;
    @BindView(R.id.status_bar_view)
    View mStatusBarView;

    @BindView(R.id.interceptor_layout)
    InterceptorLayout interceptor_layout;
    /**
     * Obtained on the first tracked touch and reused afterwards so velocities span the whole
     * gesture.
     */
    private VelocityTracker velocityTracker = null;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Shared by both animators: 0 leaves the top bar at topMargin 0, 1 moves it up by its full
     * height.
     */
    private float animProgress = 0;


    /**
     * Each state other than UNLOADED makes one overlay visible in updateLoadStateViews; UNLOADED
     * hides all three.
     */
    public enum LoadState {
        UNLOADED(1),
        LOADING(2),
        ERROR(3),
        NODATA(4);

        int value;

        LoadState(int value) {
            this.value = value;
        }
    }

    List<SearchHistoryEntity> searchHistoryList;

    /**
     * Starts as null, so the first setLoadState(UNLOADED) in initViews is not skipped by the
     * equality check.
     */
    private LoadState loadState;



    @BindView(R.id.search_clear_context_tv)
    TextView mSearchClearTv;

    @BindView(R.id.search_history_listview_empty)
    LinearLayout
            mSearchHistorEmptyLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_search);
        // Views must be bound before initViews and initEvents touch them.
        ButterKnife.bind(this);
        initViews();
        initEvents();
        bindClickListeners();
    }

    protected void initViews() {
        // Sizes the spacer view to the status bar height so the layout starts below it.
        StatusBarUtils.setViewHeight(mStatusBarView, StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setViewVisible(mStatusBarView);
        historyAdapter = new SearchHistoryAdapter(this);


        // Tapping a history entry runs historyClickListener, which fills the field and searches.
        historyAdapter.setKeyWordListener(historyClickListener);
        mBookRecycleViewHistory.setLayoutManager(new LinearLayoutManager(this));
        ListDividerDecoration dividerDecoration = new ListDividerDecoration();
        dividerDecoration.setColor(this.getResources().getColor(R.color.center_line_color));
        dividerDecoration.setDividerHeight(1);
        mBookRecycleViewHistory.addItemDecoration(dividerDecoration);
        mBookRecycleViewHistory.setAdapter(historyAdapter);
        // Paging of the result list reaches this activity through onLoadMore.
        mAssociateEditText.setOnLoadMoreListener(this);
        mBookRecycleViewHistory.addItemDecoration(dividerDecoration);

        mAssociateEditText.setAssociateRlyt(mAssociateRlyt);

        // Hides every overlay, since the previous state is null.
        setLoadState(LoadState.UNLOADED);
    }

    protected void initEvents() {
        interceptor_layout.setDispatchTouchEventListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While only the history list is on screen, touches are not tracked, so flings
                // there never move the top bar.
                if(mAssociateEditText.getAssociateRecycleView().getVisibility() == View.GONE
                        && mBookRecycleViewHistory.getVisibility() == View.VISIBLE){
                    return false;
                }
                if(velocityTracker == null){
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        // Units of 1000 give pixels per second, so the thresholds below are 600
                        // px/s; a positive Y velocity means the finger moved down.
                        velocityTracker.computeCurrentVelocity(1000);
                        float yvelocity = velocityTracker.getYVelocity(0);
                        // A downward fling runs hideSearchBar, which animates the margin back to
                        // 0; an upward fling runs showSearchBar, which moves the bar up off the
                        // top.
                        if(yvelocity > 600){
                            hideSearchBar();
                        }else if(yvelocity < -600){
                            showSearchBar();
                        }
                        break;
                }
                // Always returns false so the event still reaches the child views and the list
                // keeps scrolling.
                return false;
            }
        });
        // The first recommendation page is picked at random between 1 and 10.
        recommendPage = randomPage();
        loadSearchHistory();
        bindEditorAction();
        KeyboardManager.getInstance().showSoftInput(this, mAssociateEditText);
    }

    @OnClick(R.id.search_clear_context_tv)
    public void searchClear(View view) {
        // Clears both the in-memory list and the stored rows, then updateHistoryVisibility swaps
        // in the empty-history layout because the size is now 0.
        searchHistoryList.clear();
        DaoHelper.getInstance().delSearchHistoryEntityDatas();
        updateHistoryVisibility();
    }

    private void loadSearchHistory() {
        // Reloaded from storage each time, so keywords saved by earlier searches appear when
        // handleBack returns to this list.
        searchHistoryList = DaoHelper.getInstance().getSearchHistoryEntityList();
        historyAdapter.setHistoryList(searchHistoryList);
        updateHistoryVisibility();
    }

    private void bindClickListeners() {
        mBookBack.setOnClickListener(clickListener);
        mBookSearch.setOnClickListener(clickListener);
        mBookClear.setOnClickListener(clickListener);
        mAssociateEditText.setTextWatcherListener(textWatcher);
    }

    private void bindEditorAction() {
        mAssociateEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty field shows a short toast and returns false, leaving the key event to
                // the default handling.
                if (mAssociateEditText == null || TextUtils.isEmpty(mAssociateEditText.getText())) {
                    ToastUtils.showShortToastText("请输入搜索内容");
                    return false;
                }
                // The event is sent for every editor action with non-empty text, before the action
                // id is checked.
                SystemUtils.sendEvent("search_keyboard_start_search");
                // Only the search action starts a search; any other action falls through and
                // returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 执行搜索
                    maxPage = 1;
                    searchPage = 1;
                    recommendPage = 1;
                    recommendMode = false;
                    recommendPage = randomPage();
                    mAssociateEditText.getAssociateRecycleView().setLoadingMore(false);
                    clearResults();
                    saveCurrentKeyword();
                    doSearch();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Built lazily on first use because the bar's height is only known after layout; the height is
     * captured once, so later size changes are not reflected.
     */
    private void initAnimators(){
        if (showAnimator != null && hideAnimator != null){
            return ;
        }
        final int height = book_search_top.getHeight();

        // The two animators differ only in direction and share one update listener.
        showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        showAnimator.setDuration(300);

        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps progress to a negative top margin: with a height of 150 px and progress 0.4
                // the margin becomes -60.
                animProgress = (Float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) book_search_top.getLayoutParams();
                layoutParams.topMargin = -(int) (animProgress * height);
                book_search_top.requestLayout();
            }
        };

        showAnimator.addUpdateListener(updateListener);

        hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        hideAnimator.setDuration(300);

        hideAnimator.addUpdateListener(updateListener);

    }

    /**
     * Ignores repeat calls while running, cancels the opposite animation and starts only if the
     * bar is not already at progress 1.
     */
    private void showSearchBar(){
        initAnimators();
        if (showAnimator.isRunning()){
            return ;
        }

        if (hideAnimator.isRunning()){
            hideAnimator.cancel();
        }
        // ValueAnimator.start begins from the start value, so after a hide cancelled at 0.5 this
        // animation restarts at 0 and the bar first jumps back to margin 0.
        if(animProgress <1.0f){
            showAnimator.start();
        }

    }

    /**
     * Mirror of showSearchBar: starts only when progress is above 0 and animates toward margin 0.
     */
    private void hideSearchBar(){
        initAnimators();
        if (hideAnimator.isRunning()){
            return ;
        }

        if (showAnimator.isRunning()){
            showAnimator.cancel();
        }
        if(animProgress > 0.0f){
            hideAnimator.start();
        }

    }








    /**
     * Repeats the search reset from the error overlay's retry button; the later assignment leaves
     * recommendPage at 1 rather than the random page.
     */
    @OnClick(R.id.online_error_btn_retry)
    public void retry(View view) {
        maxPage = 1;
        searchPage = 1;
        recommendPage = randomPage();
        recommendPage = 1;
        recommendMode = false;
        mAssociateEditText.getAssociateRecycleView().setLoadingMore(false);
        clearResults();
        saveCurrentKeyword();
        doSearch();
    }

    /**
     * Each change disables the result header; non-empty text also clears current results and opens
     * the associate view, while empty text closes it and hides the clear button.
     */
    private AssociateEditText.SearchTextWatcher textWatcher = new AssociateEditText.SearchTextWatcher() {
        @Override
        public void onAfterTextChanged(CharSequence arg0) {
            LogUtils.e(tag, "onAfterTextChanged--");
        }

        @Override
        public void onTextChanged(CharSequence s) {
            LogUtils.e(tag, "onTextChanged--");
            mAssociateEditText.getAssociateRecycleView().setHeaderEnable(false);
            if (TextUtils.isEmpty(s.toString().trim())) {

                mAssociateEditText.hideAssociateView();
                mBookClear.setVisibility(View.GONE);
            } else {
                // Runs on every keystroke, so results from a previous search disappear as soon as
                // the keyword is edited.
                clearResults();
                if (!mAssociateEditText.isAssociateViewShown()) {
                    LogUtils.e(tag, "addview--");
                    mAssociateEditText.showAssociateView();
                }
                mBookClear.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Dispatches by comparing the clicked view's id with the back, search and clear views.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == mBookBack.getId()) {
                handleBack();

            } else if (id == mBookSearch.getId()) {
                SystemUtils.sendEvent("search_title_start_search");
                // Same empty-text guard as the keyboard path, but the event is sent even when the
                // field is empty.
                if (mAssociateEditText == null || TextUtils.isEmpty(mAssociateEditText.getText())) {
                    ToastUtils.showShortToastText("请输入搜索内容");
                    return;
                }
                maxPage = 1;
                searchPage = 1;
                recommendPage = 1;
                recommendMode = false;
                recommendPage = randomPage();
                mAssociateEditText.getAssociateRecycleView().setLoadingMore(false);
                clearResults();
                saveCurrentKeyword();
                doSearch();
            } else if (id == mBookClear.getId()) {
                if (mAssociateEditText != null) {

                    // Clearing the field also hides the result list, leaving the history list
                    // underneath.
                    mAssociateEditText.getAssociateRecycleView().setHeaderEnable(false);

                    mAssociateEditText.setText("");
                    mAssociateEditText.hideAssociateView();

                    mBookClear.setVisibility(View.GONE);
                    mAssociateEditText.getAssociateRecycleView().setVisibility(View.GONE);

                }
            }
        }
    };

    /**
     * Persists the typed keyword through DaoHelper; empty text is never saved.
     */
    private void saveCurrentKeyword() {
        if (mAssociateEditText != null && !TextUtils.isEmpty(mAssociateEditText.getText())) {
            SearchHistoryEntity entity = new SearchHistoryEntity();
            entity.setKeyWord(mAssociateEditText.getText().toString());
            DaoHelper.getInstance().setSearchHistoryEntityList(entity);
        }
    }


    /**
     * Callback through which the history adapter reports the tapped keyword.
     */
    public interface KeywordClickListener {
        void onWordClick(String keyword);
    }

    private KeywordClickListener historyClickListener = new KeywordClickListener() {
        @Override
        public void onWordClick(String keyword) {
            SystemUtils.sendEvent("search_history_word_click");
            // Puts the cursor after the inserted keyword.
            mAssociateEditText.setText(keyword);
            mAssociateEditText.setSelection(keyword.length());
            maxPage = 1;
            searchPage = 1;
            recommendPage = 1;
            recommendMode = false;
            recommendPage = randomPage();
            mAssociateEditText.getAssociateRecycleView().setLoadingMore(false);
            clearResults();
            // Unlike the other search paths, the keyword is saved after the request is sent.
            doSearch();
            saveSearchHistory(keyword);
        }
    };

    private void saveSearchHistory(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            SearchHistoryEntity entity = new SearchHistoryEntity();
            entity.setKeyWord(keyword);
            DaoHelper.getInstance().setSearchHistoryEntityList(entity);
        }
    }

    /**
     * Total page count from the last successful response; onLoadMore stops search paging once
     * searchPage exceeds it.
     */
    private int maxPage = 1;
    private int searchPage = 1;
    private int recommendPage = 1;
    /**
     * Chooses which request onLoadMore continues: true after a search falls back to
     * recommendations.
     */
    private boolean recommendMode = false;

    // 执行搜索
    protected void doSearch() {
        // Hides the keyboard so the results are not covered.
        KeyboardManager.getInstance().hideSoftInput(this, mAssociateEditText);
        // Only the first page shows the full-screen loading overlay; later pages are signalled by
        // the list footer.
        if (searchPage == 1) {
            setLoadState(LoadState.LOADING);
        }
        // Sends the current field text with the 1-based page number; the outcome arrives through
        // the callback below.
        ApiClient.create(SearchRequest.class).searchRequest(mAssociateEditText.getText().toString(), searchPage).enqueue(new ApiCallback<SearchResultResponse>() {
            @Override
            public void onSuccess(SearchResultResponse response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(String errorString) {
                // With nothing on screen the search falls back to recommendations with the header
                // shown; with results already shown it only sets the footer to state 1, the state
                // also used once searchPage passes maxPage.
                if (CollectionUtils.isEmpty(searchResults)) {
                    mAssociateEditText.setFooterState(0);
                    mAssociateEditText.getAssociateRecycleView().setHeaderEnable(true);
                    recommendMode = true;

                    loadRecommend();

                } else {
                    mAssociateEditText.setFooterState(1);
                    mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
                    mAssociateEditText.getAssociateRecycleView().setLoadingMore(true);

                }
            }

            // A null body falls back to recommendations, code 200 appends results, and any other
            // code falls back as well.
            public void handleResponse(SearchResultResponse response) {
                if (response == null) {
                    mAssociateEditText.setFooterState(0);
                    mAssociateEditText.getAssociateRecycleView().setHeaderEnable(true);
                    recommendMode = true;

                    loadRecommend();

                } else if (response.getCode() == 200) {
                    mAssociateEditText.setFooterState(0);
                    mAssociateEditText.getAssociateRecycleView().setHeaderEnable(false);
                    setLoadState(LoadState.UNLOADED);
                    try {
                        Gson json = new Gson();
                        // The untyped data is serialized and parsed again to obtain a
                        // SearchResultEntity.
                        SearchResultEntity entity = json.fromJson(json.toJson(response.getData()), SearchResultEntity.class);

                        // If parsing yields null, this call throws and the catch block below takes
                        // over.
                        maxPage = entity.getTotalPage();
                        if (mAssociateEditText != null && entity != null && entity.getList() != null) {
                            // Pages accumulate, and the whole list is converted and handed to the
                            // view each time rather than just the new page.
                            searchResults.addAll(entity.getList());
                            mAssociateEditText.setResults(DataConversionModel.getInstance().fromSearchResultEntityBookItemToShelfBooks(searchResults));

                            updateResultVisibility();
                            // Size is the running total, so with 20 items per page this mainly
                            // fires on a short first page: 12 items gives 12 < 20 and sets footer
                            // state 1.
                            if (searchResults.size() < 20 || searchPage < 1) {
                                mAssociateEditText.setFooterState(1);
                                mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
                                mAssociateEditText.getAssociateRecycleView().setLoadingMore(true);

                            } else {
                                mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
                            }

                        }
                    } catch (Exception e) {
                        // A parse failure is treated like a network failure: fallback when empty,
                        // footer state 1 otherwise.
                        if (CollectionUtils.isEmpty(searchResults)) {
                            mAssociateEditText.setFooterState(0);
                            mAssociateEditText.getAssociateRecycleView().setHeaderEnable(true);
                            recommendMode = true;

                            loadRecommend();

                        } else {
                            mAssociateEditText.setFooterState(1);
                            mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
                            mAssociateEditText.getAssociateRecycleView().setLoadingMore(true);

                        }
                    }
                } else {
                    // A non-200 code switches to recommendations even when earlier pages are
                    // shown, so recommendations are appended after them.
                    mAssociateEditText.setFooterState(0);
                    mAssociateEditText.getAssociateRecycleView().setHeaderEnable(true);
                    recommendMode = true;
                    loadRecommend();
                }
            }

        });
        // Ads are requested only with the first page of a search.
        if (searchPage == 1) {
            loadNativeAd();
        }
    }

    /**
     * Makes the result list visible before the request and asks for recommendPage with a page size
     * of 20.
     */
    private void loadRecommend() {
        mAssociateEditText.getAssociateRecycleView().setVisibility(View.VISIBLE);
        ApiClient.create(SearchRequest.class).searchRecommend(recommendPage, 20).enqueue(new ApiCallback<SearchResultResponse>() {
            @Override
            public void onSuccess(SearchResultResponse response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(String errorString) {
                if (CollectionUtils.isEmpty(searchResults)) {
                    mAssociateEditText.setFooterState(0);
                    setLoadState(LoadState.ERROR);
                } else {
                    mAssociateEditText.setFooterState(1);
                    mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
                    mAssociateEditText.getAssociateRecycleView().setLoadingMore(true);
                }
            }

            public void handleResponse(SearchResultResponse response) {
                // A null response or null data is handled the same way as a failed request.
                if (response == null || response.getData() == null) {
                    onFailure(null);
                    return;
                }
                // The data check repeats the guard above, so this branch depends only on the code
                // being 200.
                if (response.getData() != null && response.getCode() == 200) {

                    mAssociateEditText.setFooterState(0);
                    setLoadState(LoadState.UNLOADED);
                    try {
                        Gson json = new Gson();
                        SearchResultEntity entity = json.fromJson(json.toJson(response.getData()), SearchResultEntity.class);

                        maxPage = entity.getTotalPage();
                        if (mAssociateEditText != null && entity != null && !CollectionUtils.isEmpty(entity.getList())) {
                            searchResults.addAll(entity.getList());
                            mAssociateEditText.setResults(DataConversionModel.getInstance().fromSearchResultEntityBookItemToShelfBooks(searchResults));

                            // Sets the list header from the current keyword above the
                            // recommendations.
                            mAssociateEditText.setHeadView(mAssociateEditText.getText().toString());

                            updateResultVisibility();
                            if (searchResults.size() < 20 || recommendPage < 1) {
                                mAssociateEditText.setFooterState(1);
                                mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
                            } else {
                                mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
                            }
                        } else if (CollectionUtils.isEmpty(searchResults)) {
                            mAssociateEditText.setFooterState(0);
                            setLoadState(LoadState.NODATA);
                        } else {
                            mAssociateEditText.setFooterState(1);
                            mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
                            mAssociateEditText.getAssociateRecycleView().setLoadingMore(true);
                        }
                    } catch (Exception e) {
                        if (CollectionUtils.isEmpty(searchResults)) {
                            mAssociateEditText.setFooterState(0);
                            setLoadState(LoadState.ERROR);
                        } else {
                            mAssociateEditText.setFooterState(1);
                            mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
                            mAssociateEditText.getAssociateRecycleView().setLoadingMore(true);
                        }
                    }
                } else {
                    // For a non-200 code the error overlay appears only when no results are shown;
                    // existing results stay visible.
                    mAssociateEditText.setFooterState(0);
                    mAssociateEditText.getAssociateRecycleView().setHeaderEnable(true);
                    if (CollectionUtils.isEmpty(searchResults)) {
                        setLoadState(LoadState.ERROR);
                    }
                }

            }

        });
        // When a first-page search falls back with recommendPage at 1, as after retry, a second ad
        // request follows the one made in doSearch.
        if (recommendPage == 1) {
            loadNativeAd();

        }
    }

    /**
     * nextInt(10) yields 0 to 9, so pages 1 to 10 are equally likely.
     */
    private int randomPage() {
        return new Random().nextInt(10) + 1;
    }


    /**
     * Recommendation paging has no upper bound here; search paging compares against maxPage after
     * incrementing.
     */
    @Override
    public void onLoadMore() {
        if (!mAssociateEditText.getAssociateRecycleView().isLoadingMore()) {
            mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
        }
        if (recommendMode) {
            recommendPage++;
            loadRecommend();
        } else {
            searchPage++;
            // With maxPage 3, a call that makes searchPage 4 sends no request and sets footer
            // state 1; searchPage stays past maxPage, so later calls stop the same way.
            if (maxPage < searchPage) {

                mAssociateEditText.setFooterState(1);
                mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
                mAssociateEditText.getAssociateRecycleView().setLoadingMore(true);
                return;
            }
            doSearch();
        }

    }


    private void updateResultVisibility() {
        if (mAssociateEditText == null || mAssociateEditText.getAssociateRecycleView() == null) {
            return;
        }
        // A null list falls into the else branch and shows the result list.
        if (searchResults != null && searchResults.size() <= 0) {
            mAssociateEditText.getAssociateRecycleView().setVisibility(View.GONE);
        } else {
            mAssociateEditText.getAssociateRecycleView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows either the history list or the empty-history layout; a null list leaves the history
     * list visible.
     */
    private void updateHistoryVisibility() {
        if (searchHistoryList != null && searchHistoryList.size() <= 0) {
            mBookRecycleViewHistory.setVisibility(View.GONE);
            mSearchHistorEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mBookRecycleViewHistory.setVisibility(View.VISIBLE);
            mSearchHistorEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Back is always consumed here, so handleBack decides whether the screen closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Unwinds one level per press: the no-data overlay first, then the result list back to
     * history, and only then closes the activity.
     */
    private void handleBack() {

        if (mNoDataLayout != null && mNoDataLayout.getVisibility() == View.VISIBLE) {
            hideSearchBar();
            clearInput();
            mNoDataLayout.setVisibility(View.GONE);
        } else if (mAssociateEditText != null && mAssociateEditText.getAssociateRecycleView() != null
                && mAssociateEditText.getAssociateRecycleView().getVisibility() == View.VISIBLE) {
            hideSearchBar();
            clearInput();
            // Reloads history so the keyword just searched appears before the result list is
            // hidden.
            loadSearchHistory();
            mAssociateEditText.getAssociateRecycleView().setVisibility(View.GONE);
            clearResults();
        } else {
            finish();
        }
    }

    /**
     * Empties the shared list in place, passes it to the view, scrolls to the top and turns off
     * auto load more until a response enables it again.
     */
    private void clearResults() {
        if (searchResults != null) {
            searchResults.clear();
            mAssociateEditText.setResults(searchResults);
            mAssociateEditText.getAssociateRecycleView().scrollToPosition(0);
            mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(false);
        }
    }

    private void clearInput() {
        if (mAssociateEditText != null) {
            mAssociateEditText.clearFocus();
            mAssociateEditText.setText("");
        }
    }


    /**
     * Repeated states are ignored; the view update is posted through UiUtils.runOnUiThread and
     * reads the loadState field when it runs, so two quick calls both show the later state.
     */
    public void setLoadState(final LoadState loadType) {
        if (loadType == loadState) {
            return;
        }
        this.loadState = loadType;
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLoadStateViews();
            }
        });
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden overlays keep their layout space.
     */
    private void updateLoadStateViews() {
        if (mLoadpageLoadingLayout != null) {
            mLoadpageLoadingLayout.setVisibility(loadState == LoadState.LOADING ? View.VISIBLE
                    : View.INVISIBLE);
        }
        if (mOnlineError != null) {
            mOnlineError.setVisibility(loadState == LoadState.ERROR ? View.VISIBLE
                    : View.INVISIBLE);
        }
        if (mNoDataLayout != null) {
            mNoDataLayout.setVisibility(loadState == LoadState.NODATA ? View.VISIBLE
                    : View.INVISIBLE);
        }
    }
    /**
     * Static, so the values are shared by every instance: ad i goes at index 1 + 3i, giving 1, 4,
     * 7, 10 and so on.
     */
    public static int adStartIndex = 1;
    public static int adInterval = 3;
    //广告
    private NativeExpressAD nativeExpressAD;
    private List<NativeExpressADView> adViews;


    /**
     * Creates a new ad loader on each call and asks it for up to 10 ads, with this activity
     * receiving the callbacks.
     */
    private void loadNativeAd(){
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        nativeExpressAD = new NativeExpressAD(this, adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_PLACEMENT_ID", this);
        nativeExpressAD.loadAD(10);
    }
    @Override
    public void onNoAD(AdError adError) {
        LogUtils.i("SearchAd", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adViews) {
        if (adViews == null){
            return;
        }
        LogUtils.i("SearchAd","onADLoaded: " + adViews.size());
        this.adViews = adViews;
        if(mAssociateEditText == null || mAssociateEditText.getCommonBookAdapter() == null){
            return;
        }
        for (int i = 0; i < this.adViews.size(); i++) {
            int insertIndex = adStartIndex + i * adInterval;
            // With 8 results, indices 1, 4 and 7 fit and index 10 does not, so 3 ads are inserted;
            // if ads arrive before any results, none are inserted.
            if (searchResults != null && insertIndex < searchResults.size()){
                mAssociateEditText.getCommonBookAdapter().getAdPositionMap().put(adViews.get(i),insertIndex);
                mAssociateEditText.getCommonBookAdapter().addAdView(insertIndex,adViews.get(i));
            }
        }
        mAssociateEditText.getCommonBookAdapter().notifyDataSetChanged();
    }


    @Override
    public void onRenderFail(NativeExpressADView adView) {
        LogUtils.i("SearchAd","onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        LogUtils.i("SearchAd","onRenderSuccess: " + adView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        LogUtils.i("SearchAd","onADExposure: " + adView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        LogUtils.i("SearchAd","onADClicked: " + adView.toString());
        SystemUtils.sendEvent("ad_list_click");
        if (TokenModel.getInstance().getIsLogin() && UserInfoModel.getInstance().getUserInfo() != null
                && SendDDIconMode.getInstance().hascheckAD()) {
            // The request parameters are built from the cached user info and encrypted before
            // sending; a failed request is ignored.
            ApiClient.create(DDRequest.class).sendDDIcon(CryptoUtils.encrypt(CryptoUtils.buildParams(UserInfoModel.getInstance().getUserInfo(), 1007, 0L, 0L))).enqueue(new ApiCallback<SendMoneyResponse>() {
                @Override
                public void onSuccess(SendMoneyResponse response) {
                    handleResponse(response);
                }

                @Override
                public void onFailure(String errorString) {

                }

                public void handleResponse(SendMoneyResponse response) {
                    // Any response without code 200 or data is ignored.
                    if (response == null || response.getCode() != 200 || response.getData() == null) {
                        return;
                    }
                    UserInfoEntity userInfo = UserInfoModel.getInstance().getUserInfo();
                    try {
                        Gson json = new Gson();
                        SendMoneyEntity money = json.fromJson(json.toJson(response.getData()), SendMoneyEntity.class);
                        //数据更新
                        if (userInfo != null) {
                            // Copies the new balances into the cached user info and stores it back
                            // through UserInfoModel.
                            userInfo.setRmb(money.getRmb());
                            userInfo.setDdcoin(money.getDdcoin());
                            UserInfoModel.getInstance().setUserInfo(userInfo);
                        }
                        // The reward toast appears only when the trigger rule exists and its flag
                        // equals 1.
                        if (TriggerRuleModel.getInstance().getTriggerRule() != null &&
                                TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips() == 1) {
                            ToastUtils.show(money.getSendDDcoin() + "");
                        }
                        // Counts the rewarded click by saving the stored count plus one.
                        SendDDIconMode.getInstance().saveADRrequency(SendDDIconMode.getInstance().getADRrequency() + 1);
                    } catch (Exception e) {

                    }
                }

            });
        }


    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        LogUtils.i("SearchAd","onADClosed: " + adView.toString());
        if(mAssociateEditText == null || mAssociateEditText.getCommonBookAdapter() == null){
            return;
        }
        // Reads the index recorded in onADLoaded to remove that ad from the adapter.
        int index = mAssociateEditText.getCommonBookAdapter().getAdPositionMap().get(adView);
        mAssociateEditText.getCommonBookAdapter().removeAdView(index,adView);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        LogUtils.i("SearchAd","onADLeftApplication: " + adView.toString());
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        LogUtils.i("SearchAd","onADOpenOverlay: " + adView.toString());
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        LogUtils.i("SearchAd","onADCloseOverlay");
    }
    /**
     * Hides the keyboard on every exit, including the back path through handleBack.
     */
    @Override
    public void finish() {
        super.finish();
        KeyboardManager.getInstance().hideSoftInput(this,mAssociateEditText);
    }
}
