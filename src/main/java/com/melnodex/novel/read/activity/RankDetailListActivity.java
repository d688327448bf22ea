/*
 * Shows one ranking list of books, chosen by a type and title passed in the intent, and pages
 * through it with load-more scrolling. It also places native express ads among the books and
 * requests a coin reward when an ad is clicked. loadRankDetails fetches the page in currentPage
 * and appends the parsed books to dataList, then pushes the whole list to the adapter. onLoadMore
 * advances the page and stops once it passes totalPages. The first page's request also starts the
 * ad load. Loaded ads go into the adapter at fixed positions, and onADClosed later looks up and
 * removes them. onADClicked checks login and the ad state, then sends a reward request and updates
 * the cached user balances and click count.
 */
package com.melnodex.novel.read.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.adapter.CommonBookAdapter;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.entity.RankDetailEntity;
import com.melnodex.novel.read.entity.ShelfBookEntity;
import com.melnodex.novel.read.entity.UserInfoEntity;
import com.melnodex.novel.read.entity.response.NetWorkErrorResponse;
import com.melnodex.novel.read.entity.response.RankDetailListResponse;
import com.melnodex.novel.read.entity.response.SendMoneyResponse;
import com.melnodex.novel.read.util.AppConstants;
import com.melnodex.novel.read.util.BookNavigator;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.util.LogUtil;
import com.melnodex.novel.read.util.NetworkUtils;
import com.melnodex.novel.read.util.ToastUtil;
import com.melnodex.novel.read.util.ToastUtil2;
import com.melnodex.novel.read.model.DataConversionModel;
import com.melnodex.novel.read.model.RankDetailListModel;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.model.UserInfoModel;
import com.melnodex.novel.read.view.LoadMoreRecycerView;
import com.melnodex.novel.read.view.PageStateView;
import com.melnodex.novel.read.view.decoration.ListItemDecoration;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class RankDetailListActivity extends BaseActivity2 implements LoadMoreRecycerView.OnLoadMoreListener, NativeExpressAD.NativeExpressADListener{
    private String title = null;
    private String bookListType = null;
    @BindView(R.id.recycler_view_list)
    LoadMoreRecycerView mRecyclerView;
    private CommonBookAdapter adapter;
    /**
     * Holds the books from every page loaded so far, in order; the item click handler casts
     * entries to ShelfBookEntity.
     */
    private ArrayList<Object> dataList = new ArrayList<>();

    //广告
    public static final int AD_LOAD_COUNT = 10;
    public static final int PAGE_SIZE = 50;
    /**
     * Ad i is placed at adFirstPosition + adInterval * i, giving positions 1, 4, 7, and so on.
     */
    public static int adFirstPosition = 1;
    public static int adInterval = 3;
    private NativeExpressAD nativeExpressAD;
    private List<NativeExpressADView> adViews;

    // 分页加载
    private int totalPages = 1;    // 总页数
    /**
     * onLoadMore raises this before checking totalPages, so it ends up one past the last page once
     * the list is exhausted.
     */
    private int currentPage = 1; // 当前页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so the title and list type are already set
        // when the base class setup runs.
        readIntentArgs();
        super.onCreate(savedInstanceState);

        setEnterSwichLayout();
    }

    @Override
    protected View createContentView() {
        // The layout is inflated without a parent and bound directly, because it is not yet the
        // activity's content; initRecyclerView needs mRecyclerView already bound.
        View view = LayoutInflater.from(this).inflate(R.layout.book_list, null);
        ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    @Override
    protected void onRetry() {
        // A retry waits AppConstants.DELAY_MILLIS and then reloads the current page; on page one
        // this also starts a new ad load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRankDetails();
            }
        }, AppConstants.DELAY_MILLIS);
    }


    @Override
    protected String getTitleText() {
        return title;
    }

    private void readIntentArgs() {
        // Both extras are cast from Serializable and stay null if the intent lacks them.
        bookListType = (String) getIntent().getSerializableExtra("book_list_type");
        title = (String) getIntent().getSerializableExtra("book_list_title");
    }

    protected void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ListItemDecoration(this, 1, 0));
        adapter = new CommonBookAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnLoadMoreListener(this);

        adapter.setLoadMoreEnable(true);
        adapter.setBookItemClickListener(new CommonBookAdapter.BookItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The clicked position indexes dataList directly and marks the book so the detail
                // screen loads its full details.
                if (dataList != null && dataList.size() > 0) {
                    ShelfBookEntity book = (ShelfBookEntity) dataList.get(position);
                    book.setLoadBookDetail(true);
                    BookNavigator.openBookDetail(RankDetailListActivity.this, book);
                }

            }

            @Override
            public void onItemLongClick(int position) {

            }

        });
    }

    @Override
    public void onLoadMore() {
        // A network type of 0 is treated as offline, so a toast is shown and the page number is
        // left as it is.
        if (NetworkUtils.getNetworkType(this) == 0) {
            ToastUtil2.show(R.string.net_error);
            return;
        }

        if (mRecyclerView.isAutoLoadMoreEnable() == false) {
            mRecyclerView.setAutoLoadMoreEnable(true);
        }

        // Example: with totalPages 3 and currentPage 3, the increment gives 4, which is past 3, so
        // load-more state 1 is set and no request is sent.
        currentPage++;
        if (totalPages < currentPage) {
            mRecyclerView.setLoadMoreState(1);
            return;
        }

        loadRankDetails();
    }

    private void loadRankDetails() {
        // The request carries bookListType and the current page number; the callbacks below run
        // once the response arrives.
        RankDetailListModel.getInstance().loadDatas(new HttpCallback() {
            @Override
            public void onSuccess(final int statusCode, final String response) {
                // The success state and load-more state 0 are set before parsing, so the page
                // spinner clears even for an empty or unparsable body.
                showLoadState(PageStateView.LoadState.SUCCEED);
                mRecyclerView.setLoadMoreState(0);

                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    RankDetailListResponse responseEntity = null;
                    // A parse failure is only logged and leaves responseEntity null, so the next
                    // check returns without changing the list.
                    try {
                        responseEntity = gson.fromJson(response, RankDetailListResponse.class);
                    } catch (Exception ex) {
                        LogUtil.debug("ahq", "数据解析异常－－－－－－－－－－");
                        ex.printStackTrace();
                    }

                    if (responseEntity == null || responseEntity.getData() == null || responseEntity.getData() == null) {
                        return;
                    }

                    if (responseEntity.getCode() == 200) {
                        RankDetailEntity detailEntity = responseEntity.getData();
                        // totalPages is refreshed from every successful page, which bounds the
                        // next onLoadMore.
                        totalPages = detailEntity.getPageTotal();
                        if (adapter != null && detailEntity != null && detailEntity.getList() != null && detailEntity.getList().size() > 0) {
                            ArrayList<ShelfBookEntity> books = DataConversionModel.getInstance().fromRankDetailListEntityBookItemToShelfBooks(detailEntity.getList());
                            // Either way the new books are appended, so pages accumulate in
                            // request order.
                            if (dataList != null && dataList.size() > 0) {
                                dataList.addAll(books);
                            } else {
                                dataList.addAll(books);
                            }
                            // The adapter always gets the whole accumulated list, not just the new
                            // page.
                            showBooks(dataList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                showLoadState(PageStateView.LoadState.ERROR);
            }

        }, bookListType, currentPage);

        // Ads are requested only with page one, right after that request is sent and without
        // waiting for it, so ads and books can arrive in either order.
        if(currentPage == 1) {
            loadNativeAd();
        }
    }


    private void showBooks(final ArrayList bookList) {
        if (adapter != null) {
            adapter.updateData(bookList);
            updateEmptyView();
        }

    }

    /**
     * 更新空视图
     */
    private void updateEmptyView() {
        // With no books the list is hidden at once, and the no-data state appears after
        // AppConstants.DELAY_MILLIS.
        if (dataList != null && dataList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoadState(PageStateView.LoadState.NODATA);
                }

            }, AppConstants.DELAY_MILLIS);
            mRecyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * 加载广告
     */
    private void loadNativeAd() {
        ADSize adSize = new ADSize(-1, -2);
        nativeExpressAD = new NativeExpressAD(this, adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_NATIVE_POS_ID", this);
        // Up to AD_LOAD_COUNT (10) ads are requested; results arrive in onADLoaded or onNoAD.
        nativeExpressAD.loadAD(AD_LOAD_COUNT);
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.debug("ahq", String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null ad list is ignored; an empty one places nothing and still refreshes the adapter.
        if (list == null) {
            return;
        }

        LogUtil.debug("ahq", "onADLoaded: " + list.size());
        if (adapter != null) {
            adViews = list;
            for (int i = 0; i < adViews.size(); i ++) {
                // An ad is placed only if its position is within the current book count. Example:
                // with 5 books, ads 0 and 1 go to positions 1 and 4 and the rest are skipped. If
                // the books have not arrived yet, no ad is placed.
                int position = adFirstPosition + ( adInterval * i );
                if(dataList != null && position < dataList.size()) {
                    // The map keeps each ad's position so onADClosed can remove that ad.
                    adapter.getAdPositionMap().put(adViews.get(i), position);
                    adapter.addAdView(position, adViews.get(i));
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This and the following render, exposure, leave-application and overlay callbacks only write
     * a log line.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        LogUtil.debug("ahq", "onRenderFail: " + nativeExpressADView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogUtil.debug("ahq", "onRenderSuccess: " + nativeExpressADView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        LogUtil.debug("ahq", "onADExposure: " + nativeExpressADView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        LogUtil.debug("ahq", "onADClicked: " + nativeExpressADView.toString());

        // The click is reported before the checks below, so it is counted whether or not a reward
        // is requested.
        ClickUtils.reportClick("ad_list_click");

        // A reward is requested only for a logged-in user with cached user info, and only when
        // SendDDIconMode.hascheckAD allows it.
        if (!UserInfoModel.getInstance().getIsLogin()) {
            return;
        }

        if(UserInfoModel.getInstance().getUserInfo() == null) {
            return;
        }

        // 检查广告
        if(!SendDDIconMode.getInstance().hascheckAD()) {
            return;
        }

        SendDDIconMode.getInstance().loadDatas(new HttpCallback() {
            @Override
            public void onSuccess(final int statusCode, final String response) {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    SendMoneyResponse responseEntity = null;
                    try {
                        // If the body is not a reward response, it is parsed again as an error
                        // response. Code 501 with the click count at or above the rule's daily
                        // total records the current time and resets the count to 0.
                        responseEntity = gson.fromJson(response, SendMoneyResponse.class);
                    } catch (Exception ex) {
                        LogUtil.debug("ahq", "数据解析异常1－－－－－－－－－－");
                        NetWorkErrorResponse tmpResponse = null;
                        try {
                            tmpResponse = gson.fromJson(response, NetWorkErrorResponse.class);
                        } catch (Exception ex2) {
                            LogUtil.debug("ahq", "数据解析异常2－－－－－－－－－－");
                        }
                        if(tmpResponse != null && tmpResponse.getCode() == 501 && TriggerRuleModel.getInstance().getTriggerRule() != null && SendDDIconMode.getInstance().getADRrequency() >= TriggerRuleModel.getInstance().getTriggerRule().getDayClickAdSendTotal()) {
                            SendDDIconMode.getInstance().saveADTimeStamp(System.currentTimeMillis());
                            SendDDIconMode.getInstance().saveADRrequency(0);
                        }

                    }

                    // On code 200 with data, the returned rmb and ddcoin values are copied into
                    // the cached user info and saved back.
                    if (responseEntity != null && responseEntity.getCode() == 200 && responseEntity.getData() != null) {
                        UserInfoEntity entity = UserInfoModel.getInstance().getUserInfo();
                        if(entity != null) {
                            entity.setRmb(responseEntity.getData().getRmb());
                            entity.setDdcoin(responseEntity.getData().getDdcoin());
                            UserInfoModel.getInstance().setUserInfo(entity);
                        }

                        // The amount sent is shown as a toast only when the trigger rule's tips
                        // flag is 1.
                        if(TriggerRuleModel.getInstance().getTriggerRule() != null && TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips() == 1) {
                            ToastUtil.show("" + responseEntity.getData().getSendDDcoin());
                        }

                        // Each rewarded click adds one to the stored count, which the 501 branch
                        // compares against getDayClickAdSendTotal.
                        SendDDIconMode.getInstance().saveADRrequency(SendDDIconMode.getInstance().getADRrequency() + 1);
                    }
                }

                // The raw response is logged whether or not it parsed.
                LogUtil.debug("ahq", "送币结果：" + response);
            }

            // A failed reward request is ignored, and the stored click count is left unchanged.
            @Override
            public void onFailure(final Throwable error) {

            }
        }, UserInfoModel.getInstance().getUserInfo(), 1007, 0L, 0L);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        LogUtil.debug("ahq", "onADClosed: " + nativeExpressADView.toString());
        if (adapter != null) {
            // The position comes from the map filled in onADLoaded and is unboxed before the ad is
            // removed from the adapter.
            int remvePosition = (Integer) adapter.getAdPositionMap().get(nativeExpressADView);
            adapter.removeAdView(remvePosition, nativeExpressADView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        LogUtil.debug("ahq", "onADLeftApplication: " + nativeExpressADView.toString());
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        LogUtil.debug("ahq", "onADOpenOverlay: " + nativeExpressADView.toString());
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        LogUtil.debug("ahq", "onADCloseOverlay");
    }

}
