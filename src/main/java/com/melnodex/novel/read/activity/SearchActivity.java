/*
 * Runs a book search screen. A keyword can come from typing into AssociateEditText, tapping a
 * stored history entry, or the keyboard's search action. Each search sends a paged request through
 * SearchResultModel, parses the JSON reply with Gson, appends the page to resultList and hands the
 * converted list back to the edit text's associate list. Every new search sets currentPage to 1
 * and calls clearResults before loadSearchResults, while onLoadMore advances the page, and
 * loadState picks which of the loading, error and no-data layouts shows. A first-page search also
 * requests native express ads, which onADLoaded slots into the result adapter, and an ad click can
 * send a coin reward request for a logged-in user.
 */
package com.melnodex.novel.read.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.melnodex.novel.read.adapter.SearchHistoryAdapter;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.net.HttpCallback;
import com.melnodex.novel.read.entity.SearchHistoryEntity;
import com.melnodex.novel.read.entity.SearchResultEntity;
import com.melnodex.novel.read.entity.UserInfoEntity;
import com.melnodex.novel.read.entity.response.NetWorkErrorResponse;
import com.melnodex.novel.read.entity.response.SearchResultResponse;
import com.melnodex.novel.read.entity.response.SendMoneyResponse;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.util.KeyboardUtil;
import com.melnodex.novel.read.util.LogUtil;
import com.melnodex.novel.read.util.StatusBarUtil;
import com.melnodex.novel.read.util.ToastUtil;
import com.melnodex.novel.read.util.ToastUtil2;
import com.melnodex.novel.read.util.ViewInflater;
import com.melnodex.novel.read.model.DataConversionModel;
import com.melnodex.novel.read.model.SearchResultModel;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.model.UserInfoModel;
import com.melnodex.novel.read.view.AssociateEditText;
import com.melnodex.novel.read.view.DividerDecoration;
import com.melnodex.novel.read.view.LoadMoreRecycerView;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.util.UIUtil;

/**
 * Acts as its own load-more listener for the associate list and as the listener for the ad loader
 * created in loadAd.
 */
public class SearchActivity extends BaseActivity implements LoadMoreRecycerView.OnLoadMoreListener, NativeExpressAD.NativeExpressADListener {


    /**
     * These view fields are filled by ButterKnife.bind in onCreate and set back to null by the
     * binding's unbind, which is why several methods check mAssociateEditText for null before use.
     */
    @BindView(R.id.status_bar_view)
    View mStatusBarView;
    @BindView(R.id.book_search_back)
    ImageView mBookBack;
    @BindView(R.id.booken_search_iv)
    ImageView mBookSearch;
    @BindView(R.id.book_search_et)
    AssociateEditText mAssociateEditText;
    @BindView(R.id.book_search_clear)
    ImageView mBookClear;
    @BindView(R.id.search_clear_context_tv)
    TextView mSearchClearTv;
    @BindView(R.id.book_search_recycle_history)
    RecyclerView mBookRecycleViewHistory;
    @BindView(R.id.book_search_associate_rlyt)
    RelativeLayout mAssociateRlyt = null;
    @BindView(R.id.search_history_listview_empty)
    LinearLayout mSearchHistorEmptyLayout;
    @BindView(R.id.no_file_layout)
    LinearLayout mNoDataLayout;
    @BindView(R.id.loadpage_loading_layout)
    FrameLayout mLoadpageLoadingLayout;
    @BindView(R.id.online_error_layout)
    LinearLayout mOnlineError;
    @BindView(R.id.online_error_btn_retry)
    Button mRetryBtn;

    private SearchHistoryAdapter historyAdapter = null;

    /**
     * Filled by loadSearchHistory from DaoHelper; searchClear empties it in place, so it must
     * already be loaded, which initData does during onCreate.
     */
    List<SearchHistoryEntity> historyList;
    /**
     * Holds the results of every page fetched so far for the current keyword; clearResults empties
     * it, onSuccess appends to it, and onADLoaded uses its size to limit where ads may go.
     */
    private List<Object> resultList = new ArrayList<>();

    /**
     * One listener serves the back, search and clear icons and picks the action by comparing view
     * ids.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == mBookBack.getId()) {
                handleBack();
            } else if (id == mBookSearch.getId()) {
                // The click is recorded before the empty check, so attempts with no text are
                // counted too.
                ClickUtils.recordClick("search_title_start_search");
                // With no text a toast is shown and nothing else changes: page, results and
                // history stay as they were.
                if (mAssociateEditText == null || TextUtils.isEmpty(mAssociateEditText.getText())) {
                    ToastUtil2.show("请输入搜索内容");
                    return;
                }
                // The order matters: the page is reset and the old results removed before the
                // request, so page 1 of the new keyword does not get appended to the previous
                // keyword's list.
                currentPage = 1;
                clearResults();
                saveSearchHistory();
                loadSearchResults();

            } else if (id == mBookClear.getId()) {
                if (mAssociateEditText == null) {
                    return;
                }
                // The clear icon reuses handleBack, which empties the input when the no-data
                // layout or result list is showing, then asks for NODATA; setLoadState ignores
                // that request if the state is already NODATA.
                handleBack();
                setLoadState(LoadState.NODATA);
            }

        }

    };

    private AssociateEditText.OnTextChangedListener textWatcher = new AssociateEditText.OnTextChangedListener() {

        @Override
        public void onTextChanged(CharSequence charSequence) {

            LogUtil.trace(TAG, "onTextChanged--");
            // Text that trims to nothing counts as empty, hiding the associate view and the clear
            // icon.
            if (TextUtils.isEmpty(charSequence.toString().trim())) {
                mAssociateEditText.removeAssociateView();
                mBookClear.setVisibility(View.GONE);
            } else {
                // Any real text drops earlier results, and the associate view is added only when
                // it is not already attached, so repeated keystrokes do not add it twice.
                clearResults();
                if (!mAssociateEditText.isAssociateViewAdded()) {
                    LogUtil.trace(TAG, "addview--");
                    mAssociateEditText.addAssociateView();
                }

                mBookClear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAfterTextChanged(CharSequence charSequence) {

            LogUtil.trace(TAG, "onAfterTextChanged--");

        }
    };
    /**
     * Set from each successful response and compared with currentPage in onLoadMore to stop
     * paging; currentPage counts from 1.
     */
    private int totalPages = 1;
    private int currentPage = 1;
    /**
     * Starts as null, so the UNLOADED call in initView differs from it and is not skipped by
     * setLoadState.
     */
    private LoadState loadState;
    /**
     * Fills the field with the tapped keyword, moves the cursor to its end and runs a page-1
     * search; the keyword passed in is saved rather than the field text.
     */
    private HistoryClickListener historyClickListener = new HistoryClickListener() {

        @Override
        public void onHistoryClick(String keyWord) {
            ClickUtils.recordClick("search_history_word_click");
            mAssociateEditText.setText(keyWord);
            mAssociateEditText.setSelection(keyWord.length());
            currentPage = 1;

            clearResults();
            loadSearchResults();
            saveHistoryKeyword(keyWord);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before binding, binding before initView touches
        // the views, and initView must create historyAdapter before initData's loadSearchHistory
        // uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_search);
        setEnterSwichLayout();
        ButterKnife.bind(this);
        initView();

        initData();
        setClickListeners();
    }

    /**
     * Sizes the status bar spacer, sets up the history list with its adapter and divider, connects
     * the edit text's load-more and associate layout, and starts in the UNLOADED state.
     */
    protected void initView() {

        StatusBarUtil.setHeight(mStatusBarView, StatusBarUtil.getStatusBarHeight(this));
        StatusBarUtil.setTranslucent(mStatusBarView);
        historyAdapter = new SearchHistoryAdapter(this);
        historyAdapter.setOnHistoryClickListener(historyClickListener);
        mBookRecycleViewHistory.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration dividerDecoration = new DividerDecoration();
        dividerDecoration.setDividerColor(getResources().getColor(R.color.center_line_color));
        dividerDecoration.setDividerSize(1);
        mBookRecycleViewHistory.addItemDecoration(dividerDecoration);
        mBookRecycleViewHistory.setAdapter(historyAdapter);
        // The edit text reports scroll-to-end events to onLoadMore in this activity.
        mAssociateEditText.setOnLoadMoreListener(this);
        mBookRecycleViewHistory.addItemDecoration(dividerDecoration);
        mAssociateEditText.setAssociateRlyt(mAssociateRlyt);
        // UNLOADED hides all three state layouts once the posted update runs.
        setLoadState(LoadState.UNLOADED);
    }

    protected void initData() {
        loadSearchHistory();
        setEditorActionListener();
        KeyboardUtil.getInstance().showKeyboard(this, mAssociateEditText);

    }


    /**
     * Removes history both in memory and in the stored table, then switches to the empty-history
     * layout.
     */
    @OnClick(R.id.search_clear_context_tv)
    public void searchClear(View v) {
        historyList.clear();
        DaoHelper.getInstance().delSearchHistoryEntityDatas();
        updateHistoryVisibility();
    }

    // 搜索历史信息
    private void loadSearchHistory() {

        historyList = DaoHelper.getInstance().getSearchHistoryEntityList();
        historyAdapter.setHistories(historyList);
        updateHistoryVisibility();
    }

    private void setClickListeners() {
        mBookBack.setOnClickListener(clickListener);
        mBookSearch.setOnClickListener(clickListener);
        mBookClear.setOnClickListener(clickListener);
        mAssociateEditText.setTextWatcherListener(textWatcher);
    }

    /**
     * Only IME_ACTION_SEARCH with non-empty text starts a search and consumes the event by
     * returning true; other actions return false and fall through to default handling, though the
     * click is still recorded for them.
     */
    private void setEditorActionListener() {
        mAssociateEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (mAssociateEditText == null || TextUtils.isEmpty(mAssociateEditText.getText())) {
                    ToastUtil2.show("请输入搜索内容");
                    return false;
                }
                ClickUtils.recordClick("search_keyboard_start_search");
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    clearResults();
                    saveSearchHistory();
                    loadSearchResults();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Repeats a full page-1 search for whatever text is in the field, saving that keyword again.
     */
    @OnClick(R.id.online_error_btn_retry)
    public void retry(View v) {
        currentPage = 1;
        clearResults();
        saveSearchHistory();
        loadSearchResults();
    }

    /**
     * Only zero-length text is skipped; the text is stored as typed, without trimming.
     */
    private void saveSearchHistory() {
        if (mAssociateEditText == null || TextUtils.isEmpty(mAssociateEditText.getText())) {
            return;
        }

        SearchHistoryEntity shistory = new SearchHistoryEntity();
        shistory.setKeyWord(mAssociateEditText.getText().toString());
        DaoHelper.getInstance().setSearchHistoryEntityList(shistory);
    }

    private void saveHistoryKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SearchHistoryEntity shistory = new SearchHistoryEntity();
        shistory.setKeyWord(keyword);
        DaoHelper.getInstance().setSearchHistoryEntityList(shistory);
    }

    /**
     * The keyword is read from the field and currentPage is passed at call time, so both are fixed
     * for this request even if they change before the reply arrives.
     */
    protected void loadSearchResults() {
        KeyboardUtil.getInstance().hideKeyboard(this, mAssociateEditText);
        // Only the first page shows the full loading layout; later pages are signalled through the
        // edit text's load-more state.
        if (currentPage == 1) {
            setLoadState(LoadState.LOADING);
        }
        SearchResultModel.getInstance().loadDatas(new HttpCallback() {

            @Override
            public void onSuccess(int statusCode, String response) {
                UIUtil.removeLoadingView();
                if (!TextUtils.isEmpty(response)) {
                    Log.w("info", "s = " + response);
                    Gson gson = new Gson();
                    SearchResultResponse result;
                    try {
                        result = gson.fromJson(response, SearchResultResponse.class);
                        // A reply that parses to null is treated as no data.
                        if (result == null) {
                            mAssociateEditText.setLoadMoreState(0);
                            setLoadState(LoadState.NODATA);
                            return;
                        }

                        // On code 200 the state goes back to UNLOADED and totalPages is refreshed
                        // before the page items are used.
                        if (result.getCode() == 200) {
                            mAssociateEditText.setLoadMoreState(0);
                            setLoadState(LoadState.UNLOADED);
                            SearchResultEntity entity = result.getData();
                            totalPages = entity.getTotalPage();
                            if (mAssociateEditText != null && entity != null && entity.getList() != null) {
                                // The new page is appended, then the whole accumulated list is
                                // converted and handed over, so the edit text always receives
                                // every page fetched so far.
                                resultList.addAll(entity.getList());
                                mAssociateEditText.setBookList(DataConversionModel.getInstance().fromSearchResultEntityBookItemToShelfBooks(resultList));
                                updateResultVisibility();
                                // Auto load-more stays on only when there are more than
                                // AUTO_LOAD_THRESHOLD results and currentPage is past 2. For
                                // example, page 1 with 50 results turns it off, while page 3 with
                                // 150 results turns it on.
                                if (resultList.size() > AUTO_LOAD_THRESHOLD && currentPage > 2) {
                                    mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
                                } else {
                                    mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(false);
                                }
                            }
                        } else {
                            mAssociateEditText.setLoadMoreState(0);
                            setLoadState(LoadState.NODATA);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mAssociateEditText.setLoadMoreState(0);
                        setLoadState(LoadState.NODATA);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure shows the error layout, whose retry button calls retry.
                mAssociateEditText.setLoadMoreState(0);
                setLoadState(LoadState.ERROR);
            }
        }, mAssociateEditText.getText().toString(), currentPage);

        // Ads are requested only with the first page, so paging through results does not request
        // ads again.
        if (currentPage == 1) {
            loadAd();
        }
    }

    /**
     * Advances to the next page and requests it unless that page would be past totalPages.
     */
    @Override
    public void onLoadMore() {
        // 自动加载更多
        if (!mAssociateEditText.getAssociateRecycleView().isAutoLoadMoreEnable()) {
            mAssociateEditText.getAssociateRecycleView().setAutoLoadMoreEnable(true);
        }
        currentPage++;

        // For example, with totalPages 3 and currentPage 3, the increment gives 4 > 3, so
        // setLoadMoreState(1) is called and no request is sent. currentPage keeps its increased
        // value until a new search resets it.
        if (totalPages < currentPage) {
            mAssociateEditText.setLoadMoreState(1);
            return;
        }

        loadSearchResults();
    }


    /**
     * Hides the associate list when there are no results and shows it otherwise; a null list
     * counts as showing.
     */
    private void updateResultVisibility() {
        if (mAssociateEditText != null && mAssociateEditText.getAssociateRecycleView() != null) {
            if (resultList != null && resultList.size() <= 0) {
                mAssociateEditText.getAssociateRecycleView().setVisibility(View.GONE);
            } else {
                mAssociateEditText.getAssociateRecycleView().setVisibility(View.VISIBLE);
            }
        }
    }


    // 历史扫尾
    private void updateHistoryVisibility() {
        if (historyList != null && historyList.size() <= 0) {
            mBookRecycleViewHistory.setVisibility(View.GONE);
            mSearchHistorEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mBookRecycleViewHistory.setVisibility(View.VISIBLE);
            mSearchHistorEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and sent to handleBack, so it steps back through the
        // screen's states before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 处理返回按钮
    private void handleBack() {
        if (mNoDataLayout != null && mNoDataLayout.getVisibility() == View.VISIBLE) {
            clearInput();
            // The layout is hidden directly, so loadState keeps its NODATA value.
            mNoDataLayout.setVisibility(View.GONE);
        }
        else if (mAssociateEditText != null && mAssociateEditText.getAssociateRecycleView() != null && mAssociateEditText.getAssociateRecycleView().getVisibility() == View.VISIBLE) {
            clearInput();
            loadSearchHistory();
            mAssociateEditText.getAssociateRecycleView().setVisibility(View.GONE);
            clearResults();
        } else {
            setExitSwichLayout();
        }

    }

    /**
     * Empties resultList in place, pushes the empty list to the edit text, scrolls back to the top
     * and turns auto load-more off; it is called before every page-1 request and on each non-empty
     * text change.
     */
    private void clearResults() {

        //clear search result adaptr data
        if (resultList != null) {
            resultList.clear();
            mAssociateEditText.setBookList(resultList);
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
     * A repeated state is ignored. The views update later through ViewInflater.post, and
     * updateStateViews reads loadState when it runs, so if two changes happen before the posted
     * run, both runs show the latest state.
     */
    public void setLoadState(LoadState loadState) {
        if (loadState == this.loadState) {
            return;
        }
        this.loadState = loadState;

        ViewInflater.post(new Runnable() {
            public void run() {
                updateStateViews();
            }
        });
    }


    /**
     * At most one of the three layouts is visible; the others become INVISIBLE rather than GONE,
     * and UNLOADED hides all three.
     */
    private void updateStateViews() {

        if (mLoadpageLoadingLayout != null) {
            mLoadpageLoadingLayout.setVisibility(loadState == LoadState.LOADING ? View.VISIBLE : View.INVISIBLE);
        }
        if (mOnlineError != null) {
            mOnlineError.setVisibility(loadState == LoadState.ERROR ? View.VISIBLE : View.INVISIBLE);
        }
        if (mNoDataLayout != null) {
            mNoDataLayout.setVisibility(loadState == LoadState.NODATA ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Each state carries a numeric value from 1 to 4; this class compares the constants themselves
     * and does not read the values.
     */
    public enum LoadState {
        UNLOADED(1),
        LOADING(2),
        ERROR(3),
        NODATA(4);

        int value = 0;

        LoadState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static final int PAGE_SIZE = 50;

    /**
     * Implemented by historyClickListener and given to SearchHistoryAdapter so taps on history
     * rows start a search.
     */
    public interface HistoryClickListener {
        void onHistoryClick(String keyWord);
    }


    /**
     * The result count that must be exceeded, together with currentPage > 2, for auto load-more to
     * stay on after a page loads.
     */
    public static final int AUTO_LOAD_THRESHOLD = 10;


    /**
     * Replaced by a new loader on every page-1 search.
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * Ad i is placed at AD_START_POSITION + AD_INTERVAL * i, giving positions 1, 4, 7 and so on.
     */
    public static int AD_START_POSITION = 1;
    public static int AD_INTERVAL = 3;
    private List<NativeExpressADView> adViews;

    /**
     * Asks for up to 10 full-width, auto-height ads, with this activity receiving the callbacks.
     */
    private void loadAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH,
                ADSize.AUTO_HEIGHT);
        nativeExpressAD = new NativeExpressAD(this, adSize,
                "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        nativeExpressAD.loadAD(10);
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.d("ahq", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * A null list is ignored. Each ad is placed at 1 + 3*i only if that position is below
     * resultList.size(). For example, with 8 results, ads 0, 1 and 2 go to positions 1, 4 and 7,
     * and ad 3 at position 10 is skipped. If the ads arrive before the first page of results, the
     * list is still empty and no ad is placed.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list == null) {
            return;
        }
        LogUtil.d("ahq", "onADLoaded: " + list.size());
        adViews = list;
        if (mAssociateEditText != null && mAssociateEditText.getCommonBookAdapter() != null) {

            for (int position, i = 0; i < adViews.size(); i++) {
                position = AD_START_POSITION + AD_INTERVAL * i;
                if (resultList != null && position < resultList.size()) {
                    // The position is recorded per ad view so onADClosed can find and remove the
                    // same entry later.
                    mAssociateEditText.getCommonBookAdapter().getAdPositionMap().put(adViews.get(i), position);
                    mAssociateEditText.getCommonBookAdapter().addAdView(position, adViews.get(i));
                }
            }

            // The adapter is refreshed once after all insertions rather than after each one.
            mAssociateEditText.getCommonBookAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        LogUtil.d("ahq", "onRenderFail: " + nativeExpressADView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogUtil.d("ahq", "onRenderSuccess: " + nativeExpressADView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        LogUtil.d("ahq", "onADExposure: " + nativeExpressADView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        LogUtil.d("ahq", "onADClicked: " + nativeExpressADView.toString());
        ClickUtils.recordClick("ad_list_click");
        // A reward request is sent only when the user is logged in, user info is present and
        // hascheckAD returns true.
        if (UserInfoModel.getInstance().getIsLogin()
                && UserInfoModel.getInstance().getUserInfo() != null
                && SendDDIconMode.getInstance().hascheckAD()) {
            SendDDIconMode.getInstance().loadDatas(new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    if (!TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        SendMoneyResponse result = null;
                        try {
                            // The reply is first read as a reward result; if that parse throws, it
                            // is read again as an error response.
                            result = gson.fromJson(response,
                                    SendMoneyResponse.class);
                        } catch (Exception e) {
                            LogUtil.d("ahq", "数据解析异常1－－－－－－－－－－");
                            NetWorkErrorResponse errorResponse = null;
                            try {
                                errorResponse = gson.fromJson(response, NetWorkErrorResponse.class);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            // On error code 501, when the stored ad-click count has reached the
                            // daily total from the trigger rule, the current time is saved and the
                            // count is reset to 0.
                            if (errorResponse != null && errorResponse.getCode() == 501) {
                                if (TriggerRuleModel.getInstance().getTriggerRule() != null && SendDDIconMode.getInstance()
                                        .getADRrequency() >= TriggerRuleModel.getInstance().getTriggerRule().getDayClickAdSendTotal()) {
                                    SendDDIconMode.getInstance().saveADTimeStamp(System.currentTimeMillis());
                                    SendDDIconMode.getInstance().saveADRrequency(0);
                                }
                            }
                        }

                        if (result != null) {
                            // On code 200 with data, the cached user's rmb and ddcoin are updated
                            // and saved, a toast shows the sent amount when showSendDDcoinTips is
                            // 1, and the stored ad-click count goes up by one.
                            if (result.getCode() == 200 && result.getData() != null) {
                                UserInfoEntity userInfo = UserInfoModel
                                        .getInstance().getUserInfo();
                                if (userInfo != null) {
                                    userInfo.setRmb(result.getData().getRmb());
                                    userInfo.setDdcoin(result.getData().getDdcoin());
                                    UserInfoModel.getInstance().setUserInfo(userInfo);
                                }
                                if (TriggerRuleModel.getInstance().getTriggerRule() != null
                                        && TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips()
                                        == 1) {
                                    ToastUtil.show(""
                                            + result.getData().getSendDDcoin());
                                }
                                SendDDIconMode.getInstance().saveADRrequency(SendDDIconMode.getInstance().getADRrequency() + 1);
                            }
                        }
                    }
                    // The raw reply is logged in every case, including an empty one.
                    LogUtil.d("ahq", "送币结果：" + response);
                }

                @Override
                public void onFailure(Throwable error) {

                }
            }, UserInfoModel.getInstance().getUserInfo(), 1007, 0L, 0L);

        }
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        LogUtil.d("ahq", "onADClosed: " + view.toString());
        if (mAssociateEditText != null && mAssociateEditText.getCommonBookAdapter() != null) {
            // Uses the position recorded in onADLoaded to remove this ad from the adapter.
            int position = mAssociateEditText.getCommonBookAdapter().getAdPositionMap().get(view);
            mAssociateEditText.getCommonBookAdapter().removeAdView(position, view);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        LogUtil.d("ahq", "onADLeftApplication: " + nativeExpressADView.toString());
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        LogUtil.d("ahq", "onADOpenOverlay: " + nativeExpressADView.toString());
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        LogUtil.d("ahq", "onADCloseOverlay");
    }
    /**
     * Log tag used by the text watcher's traces.
     */
    private static final String TAG = "SearchActivity";
}
