/*
 * Shows a paged recommendation list with a banner header and native express ads placed among the
 * items, and asks the server for a coin reward when a logged-in user clicks an ad.
 * createSuccessView binds the views, then wires the list, adapter, swipe refresh and a hidden
 * banner header. onLoad or a swipe calls onRefresh, which clears state and fetches page 1, while
 * onLoadMore advances mPageIndex and fetches the next page. Each successful response appends to
 * mList, hands it to the adapter and resets the banner. Page-1 fetches also request ads, which are
 * inserted at fixed positions of the same list.
 */
package com.melnodex.novel.read.selected.frgt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.melnodex.novel.read.R;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.frgt.BaseFrgt;
import com.melnodex.novel.read.makemoney.entity.SendMoneyEntity;
import com.melnodex.novel.read.makemoney.response.SendMoneyResponse;
import com.melnodex.novel.read.model.SelectedModel;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.request.DDRequest;
import com.melnodex.novel.read.response.BaseResponse;
import com.melnodex.novel.read.selected.adapter.SelectedAdapter;
import com.melnodex.novel.read.selected.adapter.SelectedBannerHolder;
import com.melnodex.novel.read.selected.entity.SelectedEntity;
import com.melnodex.novel.read.selected.request.SelectedRequest;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.NetworkUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.LoadMoreRecycerView;
import com.melnodex.novel.read.view.LoadingStateView.LoadingState;
import com.melnodex.novel.read.view.decoration.DividerDecoration;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 精选
 */
public class SelectedFrgt extends BaseFrgt implements SwipeRefreshLayout.OnRefreshListener, SelectedAdapter.OnNavigateClickListener,
        LoadMoreRecycerView.OnLoadMoreListener, NativeExpressAD.NativeExpressADListener {
    /**
     * Index of the first ad; with ITEMS_PER_AD the i-th ad goes at FIRST_AD_POSITION +
     * ITEMS_PER_AD * i, e.g. 1, 4, 7 for the first three ads.
     */
    public static int FIRST_AD_POSITION = 1;
    public static int ITEMS_PER_AD = 3; // 每隔3条放置一条广告
    /**
     * Passed to loadAD as the number of ads to request; only those whose computed position falls
     * inside mList are placed.
     */
    public static final int AD_COUNT = 10; // 加载广告的数量
    public static final int MAX_ITEMS = 50;
    @BindView(R.id.list)
    LoadMoreRecycerView mRecyclerView;
    @BindView(R.id.swipe)
    BaseSwipeRefreshLayout mSwipeView;
    private SelectedAdapter mSelectedAdapter;
    /**
     * Accumulates the items of every page loaded since the last refresh. onRefresh clears it, and
     * each response appends entity.getList() before handing the whole list to the adapter. Its
     * size bounds where ads may be placed.
     */
    private ArrayList<Object> mList = new ArrayList<>();

    /**
     * Page count from the last successful response; onLoadMore compares mPageIndex against it
     * before asking for more.
     */
    private int mTotalPage = 1;
    /**
     * 1-based page of the latest request. onLoadMore advances it before a load-more request, and a
     * failed load-more rolls it back so the next try asks for the same page.
     */
    private int mPageIndex = 1;
    private NativeExpressAD mADManager;
    private List<NativeExpressADView> mAdViewList;
    // banner
    private ArrayList<SelectedEntity.Banner> mBannerList;
    ConvenientBanner mConvenientBanner;
    /**
     * Number of banners currently shown; zero while the banner is hidden, which makes onResume and
     * onPause skip starting or stopping the auto-turn.
     */
    private int mBannerSize;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.selected_frgt, null, false);
        ButterKnife.bind(this, view);
        initView();
        // Must follow ButterKnife.bind, because it dereferences the bound mRecyclerView and
        // mSwipeView.
        initData();
        return view;
    }

    @Override
    public void onLoad() {
        // onRefresh clears both BaseFrgt flags, so this starts a load only once until they are set
        // again.
        if (isAdded()) {
            if (isLoadData() && isFirstLoadData()) {
                this.onRefresh();
            }
        }
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.selected_main);
    }

    protected void initView() {
    }

    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSelectedAdapter = new SelectedAdapter(getActivity());
        mSelectedAdapter.setOnClickListener(this);
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, 0));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mSelectedAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mSelectedAdapter.setRealAdapter(mRecyclerView.getRealAdapter());
        mSwipeView.setOnRefreshListener(this);
        addHeaderView();
    }

    private void addHeaderView() {
        LinearLayout mHeadBanner = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.head_banner, null);
        mConvenientBanner = (ConvenientBanner) mHeadBanner.findViewById(R.id.convenient_banner);
        mRecyclerView.addHeaderView(mHeadBanner);
        mRecyclerView.setHeaderEnable(true);
        // The header is attached once and starts hidden; setBanner shows it only when a response
        // carries banners.
        mConvenientBanner.setVisibility(View.GONE);
    }

    private void setBanner(final ArrayList<SelectedEntity.Banner> banners) {

        // Null or empty input hides the banner and zeroes mBannerSize, which also keeps onResume
        // from starting the auto-turn.
        if (banners == null || banners.size() == 0) {
            mBannerSize = 0;
            mConvenientBanner.setVisibility(View.GONE);
            return;
        }
        mBannerSize = banners.size();
        mConvenientBanner.setVisibility(View.VISIBLE);
        mConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                // Returns a fresh holder on every call, since each SelectedBannerHolder keeps a
                // single image view.
                return newBannerHolder();
            }

            public SelectedBannerHolder newBannerHolder() {
                return new SelectedBannerHolder();
            }
        }, banners)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                        R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Returns early when SystemUtils reports a call within the last 500 ms,
                        // filtering rapid repeated taps.
                        if (SystemUtils.isCalledRecently(500L)) {
                            return;
                        }
                        if (banners == null) {
                            return;
                        }

                        // position indexes the same banners list that was passed to setPages and
                        // captured by this listener.
                        SelectedEntity.Banner banner = banners.get(position);
                        if (banner == null) {
                            return;
                        }

                        // Only type 1 banners respond: they open the book details for getBook_id
                        // and log a click event. Any other type does nothing.
                        int type = banner.getType();
                        if (type == 1) {
                            AppNavigator.openBookDetails(getActivity(), banner.getBook_id());
                            SystemUtils.sendEvent("recommend_banner_click");
                        }
                    }
                });
    }


    /**
     * Reads a static int field named variableName from class c by reflection, e.g. an id in a
     * resource class. Any failure, such as a missing field or a non-int type, prints the stack
     * trace and yields -1.
     */
    public static int getResId(String variableName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner turns every 5 seconds only while the fragment is resumed and banners are
        // shown; onPause stops it under the same condition.
        if (mBannerSize <= 0) {
            return;
        }
        mConvenientBanner.startTurning(5000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBannerSize <= 0) {
            return;
        }
        mConvenientBanner.stopTurning();
    }

    @Override
    public void onRefresh() {

        // Both lists are emptied, so the next response rebuilds them from page 1. mBannerList is
        // replaced only when that response carries banners; otherwise setBanner receives the empty
        // list and hides the banner.
        if (mBannerList != null) {
            mBannerList.clear();
        }
        if (mList != null) {
            mList.clear();
        }

        mPageIndex = 1;
        // Clearing both flags keeps onLoad from starting another refresh.
        setLoadData(false);
        setFirstLoadData(false);
        // A pull-to-refresh also uses type 0, so success reports SUCCEED to the loading state view
        // and failure reports ERROR.
        loadNetworkData(0);
    }

    @Override
    public void onLoadMore() {
        // Network type 0 counts as offline: a toast is shown, no request is sent and mPageIndex
        // stays unchanged.
        int netType = NetworkUtils.getNetworkType(getActivity());
        if (netType == 0) {
            ToastUtils.showLongToast(R.string.net_error);
            return;
        } else {
            if (!mRecyclerView.isAutoLoadMoreEnable()) {
                mRecyclerView.setAutoLoadMoreEnable(true);
            }
            // With mTotalPage 3, a load-more at mPageIndex 3 still requests page 4. Only the next
            // call, at mPageIndex 4, sets load state 1 and sends nothing.
            if (mTotalPage < mPageIndex) {
                mRecyclerView.setLoadState(1);
            } else {
                mPageIndex++;
                loadNetworkData(2);
            }
        }
    }

    // type: 0 首次加载, 1 刷新, 2 加载更多
    private void loadNetworkData(final int type) {
        // Offline: keeps whatever is already listed, or shows the error state when the list is
        // empty, and stops the refresh spinner.
        if (NetworkUtils.getNetworkType(getActivity()) == 0) {
            loadError(mList);
            mSwipeView.setRefreshing(false);
            return;
        }
        // Page 1 sends the current time as the second argument, and later pages send 0. The
        // callback closes over type to decide which loading UI to update.
        ApiClient.create(SelectedRequest.class).selected(mPageIndex, mPageIndex > 1 ? 0 : System.currentTimeMillis()).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object bean) {
                BaseResponse response = (BaseResponse) bean;
                handleResponse(response);
            }

            public void handleResponse(BaseResponse response) {
                // Every success callback stops the spinner and resets the list's load state, even
                // when the body turns out to be unusable.
                if (type == 2 || type == 1) {
                    mSwipeView.setRefreshing(false);
                }
                if (type == 0) {
                    mSwipeView.setRefreshing(false);
                    notifyLoadingState(LoadingState.SUCCEED);
                }

                mRecyclerView.setLoadState(0);
                if (response == null || response.getData() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    try {
                        Gson gson = new Gson();
                        // Round-trips the untyped data through Gson to get a SelectedEntity. Any
                        // exception from here on is swallowed, leaving whatever was already
                        // appended to mList in place.
                        SelectedEntity entity = gson.fromJson(gson.toJson(response.getData()), SelectedEntity.class);
                        mTotalPage = entity.getPageTotal();
                        if (mSelectedAdapter != null) {
                            // Appends this page, then gathers every BookItem loaded so far,
                            // skipping entries of other types, and saves them to SelectedModel.
                            mList.addAll(entity.getList());
                            List<SelectedEntity.BookItem> list = new ArrayList<>();
                            for (Object o : mList) {
                                if (o instanceof SelectedEntity.BookItem) {
                                    list.add((SelectedEntity.BookItem) o);
                                }
                            }
                            SelectedModel.getInstance().saveBookItems(list);
                            setData(mList);
                        }
                        // A page without banners does not overwrite the last non-empty banner
                        // list, so later pages keep it, while setBanner still re-sets the pages on
                        // each response.
                        if (entity.getBanner() != null && entity.getBanner().size() > 0) {
                            mBannerList = entity.getBanner();
                        }
                        setBanner(mBannerList);
                    } catch (Exception e) {
                    }

                }
            }

            @Override
            public void onFailure(String msg) {
                mRecyclerView.setLoadState(0);
                // Undoes the increment made in onLoadMore, so the same page is retried.
                if (type == 2) {
                    mPageIndex--;
                }
                if (type == 0) {
                    notifyLoadingState(LoadingState.ERROR);
                }
            }
        });
        // Ads are requested only with page-1 fetches. This runs right after the list request is
        // queued, so if ads arrive before the page does, mList may still be empty and no ad fits.
        if (mPageIndex == 1) {
            initNativeExpressAD();
        }
    }

    private void setData(ArrayList<Object> list) {
        // An empty list after a response shows NODATA; loadError differs only in showing ERROR.
        if (list != null && list.size() > 0) {
            if (mSelectedAdapter != null) {
                mSelectedAdapter.setData(list);
            }
        } else {
            notifyLoadingState(LoadingState.NODATA);
        }
    }

    private void loadError(ArrayList<Object> list) {
        if (list != null && list.size() > 0) {
            if (mSelectedAdapter != null) {
                mSelectedAdapter.setData(list);
            }
        } else {
            notifyLoadingState(LoadingState.ERROR);
        }
    }

    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // Requests full-width, auto-height express ads, with this fragment as the listener for
        // every ad callback below.
        mADManager = new NativeExpressAD(getActivity(), adSize, "YOUR_GDT_APP_ID",
                "YOUR_GDT_POS_ID", this);
        mADManager.loadAD(AD_COUNT);
    }

    @Override
    public void onNoAD(AdError error) {
        LogUtils.e("ahq", String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        if (adList == null) {
            return;
        }
        LogUtils.e("ahq", "onADLoaded: " + adList.size());
        if (mSelectedAdapter != null) {
            mAdViewList = adList;
            // 将广告交替添加到mSelectedAdapter的数据源
            for (int i = 0; i < mAdViewList.size(); i++) {
                // With a 5-item mList, ads 0 and 1 land at positions 1 and 4, and ad 2 at 7 is
                // skipped. Each placed view is recorded in the adapter's position map, which
                // onADClosed reads to remove it.
                int position = FIRST_AD_POSITION + (ITEMS_PER_AD * i);
                if (mList != null && position < mList.size()) {
                    mSelectedAdapter.getAdViewPositionMap().put(mAdViewList.get(i), position);
                    mSelectedAdapter.addADViewToPosition(position, mAdViewList.get(i));
                }
            }
            mSelectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        LogUtils.e("ahq", "onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        LogUtils.e("ahq", "onRenderSuccess: " + adView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        LogUtils.e("ahq", "onADExposure: " + adView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        LogUtils.e("ahq", "onADClicked: " + adView.toString());
        SystemUtils.sendEvent("ad_list_click");
        // 用户没有登录，不会奖励DD币
        if (!TokenModel.getInstance().getIsLogin()) {
            return;
        }
        if (UserInfoModel.getInstance().getUserInfo() == null || !SendDDIconMode.getInstance().hascheckAD()) {
            return;
        }
        // The user info, the constant 1007 and two zero values are built into params and encrypted
        // before being sent.
        ApiClient.create(DDRequest.class).sendDDIcon(CryptoUtils.encrypt(CryptoUtils.buildParams(UserInfoModel.getInstance().getUserInfo(), 1007, 0L, 0L))).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object bean) {
                SendMoneyResponse response = (SendMoneyResponse) bean;
                handleSendMoneyResponse(response);
            }

            public void handleSendMoneyResponse(SendMoneyResponse response) {
                // A non-200 or empty response is ignored. On success, the cached user's rmb and
                // ddcoin are replaced with the server's values and saved.
                if (response == null || response.getCode() != 200 || response.getData() == null) {
                    return;
                }
                UserInfoEntity userInfo = UserInfoModel.getInstance().getUserInfo();
                // A parsing error is swallowed and also skips the ad frequency increment at the
                // end of this block.
                try {
                    Gson gson = new Gson();
                    SendMoneyEntity entity = gson.fromJson(gson.toJson((Object) response.getData()), SendMoneyEntity.class);
                    if (userInfo != null) {
                        userInfo.setRmb(entity.getRmb());
                        userInfo.setDdcoin(entity.getDdcoin());
                        UserInfoModel.getInstance().setUserInfo(userInfo);
                    }
                    // The granted amount is shown in a toast only when the trigger rule exists and
                    // its tips flag equals 1.
                    if (TriggerRuleModel.getInstance().getTriggerRule() != null && TriggerRuleModel.getInstance().getTriggerRule()
                            .getShowSendDDcoinTips() == 1) {
                        ToastUtils.show("" + entity.getSendDDcoin());
                    }
                    // 广告频次+1
                    SendDDIconMode.getInstance().saveADRrequency(SendDDIconMode.getInstance().getADRrequency() + 1);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        LogUtils.e("ahq", "onADClosed: " + adView.toString());
        if (mSelectedAdapter != null) {
            // Looks up where onADLoaded placed this view and removes it from the adapter at that
            // position.
            int adPosition = mSelectedAdapter.getAdViewPositionMap().get(adView);
            mSelectedAdapter.removeADView(adPosition, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        LogUtils.e("ahq", "onADLeftApplication: " + adView.toString());
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        LogUtils.e("ahq", "onADOpenOverlay: " + adView.toString());
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        LogUtils.e("ahq", "onADCloseOverlay");
    }


    /**
     * Required by the implemented listener and base types; they do nothing here.
     */
    @Override
    public void onClick(String url, String value) {
    }

    @Override
    public void onForground() {
    }

    @Override
    public void onBackground() {
    }
}
