/*
 * Shows one book category as a paged list, with native express ads mixed in. The category is
 * identified by a pinyin string from the intent. loadData asks ClassificationDetalModel for
 * mCurrentPage and parses the JSON reply with Gson. It appends the converted books to mBooks and
 * hands the whole list to the adapter. onLoadMore advances the page until it passes mTotalPages,
 * and the first page also requests a batch of ads. onADLoaded places those ads at fixed intervals
 * within the current list, and ad clicks by logged-in users are reported to the server so the
 * cached coin balance and a daily click counter can be updated.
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
import com.melnodex.novel.read.activity.base.BaseActivity2;
import com.melnodex.novel.read.adapter.CommonBookAdapter;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.bookstore.entity.ClassificationDetailsEntity;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.entity.response.ClassificationDetalResponse;
import com.melnodex.novel.read.entity.response.NetWorkErrorResponse;
import com.melnodex.novel.read.entity.response.SendMoneyResponse;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.model.ClassificationDetalModel;
import com.melnodex.novel.read.model.DataConversionModel;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.view.LoadMoreRecycerView;
import com.melnodex.novel.read.view.LoadingStateView;
import com.melnodex.novel.read.view.decoration.DividerDecoration;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class ClassificationDetalActivity extends BaseActivity2 implements LoadMoreRecycerView.OnLoadMoreListener, NativeExpressAD.NativeExpressADListener {

    public static final int MAX_PAGE_SIZE = 50;

    /**
     * Number of ads asked for in the single loadAD call made for page 1.
     */
    public static final int AD_LOAD_COUNT = 10;
    @BindView(R.id.recycler_view_list)
    LoadMoreRecycerView mRecyclerView;
    private CommonBookAdapter mAdapter;
    //广告开始index
    public static int DEFAULT_AD_START_INDEX = 1;
    //广告间隔
    public static int AD_INTERVAL = 3;
    /**
     * Books from every page loaded so far; null until the first successful response creates it.
     */
    private ArrayList<Object> mBooks = null;
    private String mTitle = null;
    private String mPinyin = null;
    private NativeExpressAD mNativeExpressAD;
    private List<NativeExpressADView> mAdViews;
    /**
     * Page count taken from the latest response. Before any response it is 1, so an early
     * onLoadMore (page 2) stops at once.
     */
    private int mTotalPages = 1;
    /**
     * 1-based page that loadData requests; only onLoadMore advances it.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, so mTitle and mPinyin are already set for any base-class
        // code reached from it.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        setEnterSwichLayout();
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.book_classification_detal, null);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    protected void onLoad() {
        // The first load and each retry wait AppConstants.keyboardDelayMs, then load the current
        // page. mCurrentPage is not reset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, AppConstants.keyboardDelayMs);
    }

    @Override
    protected String getTitleBarName() {
        return mTitle;
    }

    private void readIntentExtras() {
        mTitle = getIntent().getStringExtra("classification_detal_title");
        mPinyin = getIntent().getStringExtra("classification_detal_pingyin");
    }

    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, 1, 0));
        mAdapter = new CommonBookAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        // Clicking a row casts the entry at that index of mBooks to ShelfBookEntity, clears its
        // load-detail flag and opens the details screen by book id.
        mAdapter.setOnItemClickListener(new CommonBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mBooks != null && mBooks.size() > 0) {
                    ShelfBookEntity shelfBookEntity = (ShelfBookEntity) mBooks.get(position);
                    shelfBookEntity.setLoadBookDetail(false);
                    AppNavigator.openBookDetails(ClassificationDetalActivity.this, shelfBookEntity.getBook_id());
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    /**
     * Pages past the last are refused without a request. For example, with mTotalPages 3, calls
     * fetch pages 2 and 3. The next call raises mCurrentPage to 4, sets load state 1 and returns.
     * The page is not rolled back, so each further call keeps counting upward.
     */
    @Override
    public void onLoadMore() {
        if (!mRecyclerView.isAutoLoadMoreEnable()) {
            mRecyclerView.setAutoLoadMoreEnable(true);
        }
        mCurrentPage++;
        if (mTotalPages < mCurrentPage) {
            mRecyclerView.setLoadState(1);
            return;
        }
        loadData();
    }

    /**
     * The ad request is issued right after the data request, not after its reply. It only happens
     * for page 1.
     */
    private void loadData() {
        ClassificationDetalModel.getInstance().loadDatas(new DataListener() {
            @Override
            public void onSuccess(int code, String response) {
                // SUCCEED and load state 0 are set before the body is checked, so an empty or
                // unparsable body still leaves the success state showing with no list change.
                notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
                mRecyclerView.setLoadState(0);
                if (!TextUtils.isEmpty(response)) {
                    ClassificationDetalModel model = ClassificationDetalModel.getInstance();
                    ClassificationDetalResponse classificationDetalResponse = null;
                    Gson gson = new Gson();
                    try {
                        classificationDetalResponse = gson.fromJson(response, ClassificationDetalResponse.class);
                    } catch (Exception e) {
                        LogUtils.d("ahq", "数据解析异常－－－－－－－－－－");
                        e.printStackTrace();
                    }

                    if (classificationDetalResponse != null) {
                        // The raw response is cached whenever it parses, even when its code is not
                        // 200.
                        model.saveCacheData(response);
                        if (classificationDetalResponse.getCode() == 200) {
                            ClassificationDetailsEntity entity = classificationDetalResponse.getData();
                            mTotalPages = entity.getPageTotal();
                            if (mAdapter != null) {
                                // The first non-empty page replaces mBooks; later pages are
                                // appended, so showBooks always passes the full accumulated list.
                                if (mBooks != null && mBooks.size() > 0) {
                                    mBooks.addAll(DataConversionModel.getInstance().fromClassificationDetailsBookItemToShelfBooks(entity.getList()));
                                } else {
                                    mBooks = DataConversionModel.getInstance().fromClassificationDetailsBookItemToShelfBooks(entity.getList());
                                }
                                showBooks(mBooks);
                            }
                        } else {
                            // A parsed reply with a non-200 code is treated like a network failure
                            // and shows the ERROR state.
                            onFailure(null);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Throwable error) {
                notifyLoadingState(LoadingStateView.LoadingState.ERROR);
            }
        }, mPinyin, mCurrentPage);

        if (mCurrentPage == 1) {
            loadAd();
        }
    }

    private void showBooks(ArrayList<Object> mBooks) {

        if (mAdapter != null) {
            mAdapter.setData(mBooks);
            updateListVisibility();
        }
    }

    private void updateListVisibility() {
        // An empty list hides the RecyclerView and shows NODATA after keyboardDelayMs.
        if (mBooks != null && mBooks.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyLoadingState(LoadingStateView.LoadingState.NODATA);
                }
            }, AppConstants.keyboardDelayMs);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载广点通广告
     */
    private void loadAd() {
        // Full-width, auto-height express ads; this activity receives every ad callback.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        mNativeExpressAD = new NativeExpressAD(this, adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        mNativeExpressAD.loadAD(AD_LOAD_COUNT);
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.d("ahq", String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * Ads go at index 1 + i * 3 (1, 4, 7, … up to 28 for ten ads), but only below the current list
     * size. With 20 books, ads land at 1, 4, 7, 10, 13, 16 and 19, and the other three are kept in
     * mAdViews but not shown. If the ads arrive before the first page, mBooks is null and none are
     * placed.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        if (adList == null) {
            return;
        }

        LogUtils.d("ahq", "onADLoaded: " + adList.size());

        //存贮列表广告
        if (mAdapter != null) {
            mAdViews = adList;
            for (int i = 0; i < mAdViews.size(); i++) {
                int position = DEFAULT_AD_START_INDEX + i * AD_INTERVAL;
                //确保列表长度超过广告index
                if (mBooks != null && position < mBooks.size()) {
                    // The recorded index is what onADClosed later uses to remove this ad.
                    mAdapter.getAdPositionMap().put(
                            mAdViews.get(i),
                            position);
                    mAdapter.addAdView(
                            position,
                            mAdViews.get(i)
                    );
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        LogUtils.d("ahq", "onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        LogUtils.d("ahq", "onRenderSuccess: " + adView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        LogUtils.d("ahq", "onADExposure: " + adView.toString());
    }

    /**
     * The reward request is sent only when the user is logged in, user info is cached and
     * SendDDIconMode.hascheckAD allows it.
     */
    @Override
    public void onADClicked(NativeExpressADView adView) {
        LogUtils.d("ahq", "onADClicked: " + adView.toString());
        SystemUtils.sendEvent("ad_list_click");
        if (TokenModel.getInstance().getIsLogin() && UserInfoModel.getInstance().getUserInfo() != null
                && SendDDIconMode.getInstance().hascheckAD()) {//用户已经登陆需要向服务器发送点击广告信号
            SendDDIconMode.getInstance().loadDatas(new DataListener() {
                @Override
                public void onSuccess(int code, String response) {
                    if (!TextUtils.isEmpty(response)) {
                        SendMoneyResponse sendMoneyResponse = null;
                        Gson gson = new Gson();
                        try {
                            // The reply is first read as a reward result. If that fails, it is
                            // read as an error reply, and code 501 with the counter at the daily
                            // limit stamps the current time and resets the counter to 0.
                            sendMoneyResponse = gson.fromJson(response, SendMoneyResponse.class);
                        } catch (Exception e) {
                            LogUtils.d("ahq", "数据解析异常1－－－－－－－－－－");
                            NetWorkErrorResponse networkErrorResponse = null;
                            try {
                                networkErrorResponse = gson.fromJson(response, NetWorkErrorResponse.class);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            if (networkErrorResponse != null && networkErrorResponse.getCode() == 501) {
                                if (TriggerRuleModel.getInstance().getTriggerRule() != null && SendDDIconMode.getInstance().getADRrequency() >= TriggerRuleModel.getInstance().getTriggerRule().getDayClickAdSendTotal()) {//已经加过1，判断大于等于的时候，就说明超出天花板了
                                    SendDDIconMode.getInstance().saveADTimeStamp(System.currentTimeMillis());
                                    SendDDIconMode.getInstance().saveADRrequency(0);
                                }
                            }
                        }

                        // On success the cached user's rmb and ddcoin come from the reply. A toast
                        // shows the granted coins when the trigger rule's showSendDDcoinTips is 1,
                        // and the daily click counter goes up by one.
                        if (sendMoneyResponse != null && sendMoneyResponse.getCode() == 200 && sendMoneyResponse.getData() != null) {
                            UserInfoEntity userInfo = UserInfoModel.getInstance().getUserInfo();
                            if (userInfo != null) {
                                userInfo.setRmb(sendMoneyResponse.getData().getRmb());
                                userInfo.setDdcoin(sendMoneyResponse.getData().getDdcoin());
                                UserInfoModel.getInstance().setUserInfo(userInfo);
                            }
                            if (TriggerRuleModel.getInstance().getTriggerRule() != null && TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips() == 1) {
                                ToastUtils.show(sendMoneyResponse.getData().getSendDDcoin() + "");
                            }
                            SendDDIconMode.getInstance().saveADRrequency(SendDDIconMode.getInstance().getADRrequency() + 1);
                        }

                    }
                    LogUtils.d("ahq", "送币结果：" + response);
                }

                // A failed reward request is ignored: no state changes and nothing is shown.
                @Override
                public void onFailure(Throwable error) {

                }
            }, UserInfoModel.getInstance().getUserInfo(), 1007, 0L, 0L);
        }
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        LogUtils.d("ahq", "onADClosed: " + adView.toString());
        if (mAdapter != null) {
            // Uses the index stored for this ad view in onADLoaded to remove it from the adapter.
            int position = (Integer) mAdapter.getAdPositionMap().get(adView);
            mAdapter.removeAdView(position, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        LogUtils.d("ahq", "onADLeftApplication: " + adView.toString());
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        LogUtils.d("ahq", "onADOpenOverlay: " + adView.toString());
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        LogUtils.d("ahq", "onADCloseOverlay");

    }
}
