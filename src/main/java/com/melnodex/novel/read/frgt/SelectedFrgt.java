/*
 * Shows the recommended-books list with a banner header and in-feed native ads, paging through
 * SelectedModel. onLoad or a pull-to-refresh clears the lists and calls loadNetworkData. When
 * offline, loadNetworkData falls back to the model's cached items; otherwise it requests one page,
 * appends it to mList and writes the accumulated books, banners, page index and timestamp back to
 * SelectedModel. Load-more raises mPageIndex before requesting and lowers it again on failure. On
 * page 1 an ad batch is also requested, and onADLoaded inserts the ads at spaced positions kept in
 * the adapter's position map, which onADClosed uses to remove them.
 */
package com.melnodex.novel.read.frgt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.MainActivity;
import com.melnodex.novel.read.adapter.BannerHolder;
import com.melnodex.novel.read.adapter.SelectedAdapter;
import com.melnodex.novel.read.entity.SelectedEntity;
import com.melnodex.novel.read.entity.ShelfBookEntity;
import com.melnodex.novel.read.entity.UserInfoEntity;
import com.melnodex.novel.read.entity.response.NetWorkErrorResponse;
import com.melnodex.novel.read.entity.response.SelectedResponse;
import com.melnodex.novel.read.entity.response.SendMoneyResponse;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.util.BookNavigator;
import com.melnodex.novel.read.util.LogUtil;
import com.melnodex.novel.read.util.NetworkUtils;
import com.melnodex.novel.read.util.ToastUtil;
import com.melnodex.novel.read.util.ToastUtil2;
import com.melnodex.novel.read.util.ViewInflater;
import com.melnodex.novel.read.model.DataConversionModel;
import com.melnodex.novel.read.model.SelectedModel;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.model.UserInfoModel;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.decoration.DividerItemDecoration;
import com.melnodex.novel.read.view.LoadMoreRecycerView;
import com.melnodex.novel.read.view.PageStateView;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SelectedFrgt extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, SelectedAdapter.OnTagClickListener,
        LoadMoreRecycerView.OnLoadMoreListener, NativeExpressAD.NativeExpressADListener {

    @BindView(R.id.list)
    LoadMoreRecycerView mRecyclerView;
    @BindView(R.id.swipe)
    BaseSwipeRefreshLayout mSwipeView;
    private SelectedAdapter mSelectedAdapter;
    /**
     * Accumulates every list entry received since the last clear; setData hands it to the adapter,
     * and the success path filters it for book items to cache.
     */
    private ArrayList<Object> mList = new ArrayList<>();

    ConvenientBanner mConvenientBanner;
    /**
     * Last non-empty banner list; a page that comes without banners leaves it unchanged, so the
     * earlier banners keep showing.
     */
    private ArrayList<SelectedEntity.Banner> mBannerList;
    /**
     * Number of banners shown by setBanner; zero makes onResume and onPause skip starting or
     * stopping the banner's auto-turn.
     */
    private int mBannerSize;
    /**
     * Page count from the last accepted response; it starts at 1, so load-more is allowed before
     * any reply arrives.
     */
    private int mTotalPage = 1;
    /**
     * One-based page the next request asks for, mirrored into SelectedModel so onLoad can resume
     * from it.
     */
    private int mPageIndex = 1;
    private List<NativeExpressADView> mAdViewList;
    private NativeExpressAD mADManager;
    /**
     * With FIRST_AD_POSITION 1 and ITEMS_PER_AD 3, onADLoaded places ads at list positions 1, 4, 7
     * and so on.
     */
    public static int FIRST_AD_POSITION = 1;
    public static int ITEMS_PER_AD = 3;
    /**
     * Number of ads asked for in each loadAD call.
     */
    public static final int AD_COUNT = 10;
    public static final int MAX_ITEMS = 50;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createSuccessView() {
        View view = ViewInflater.inflate(R.layout.selected_frgt);
        // Binding has to happen before initData, which uses the bound recycler and swipe views.
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }


    protected void initView() {
    }

    @Override
    protected void onLoad() {
        // The BaseFragment flags gate this to one run: both branches clear them before loading, so
        // a later onLoad does nothing until they are set again.
        if (isAdded() && isLoadData() && isFirstLoadData()) {
            if (mBannerList != null) {
                mBannerList.clear();
            }
            if (mList != null) {
                mList.clear();
            }
            // If the model asks for an update check, a full refresh from page 1 runs; otherwise
            // loading resumes at the saved index, so a saved index of 3 requests page 3 into the
            // just-cleared list.
            if (SelectedModel.getInstance().hascheckUpdate()) {
                onRefresh();
            } else {
                mPageIndex = SelectedModel.getInstance().getPageIndex();
                setLoadData(false);
                setFirstLoadData(false);
                loadNetworkData(0);
            }
        }
    }

    @Override
    protected boolean hasCache() {
        // True when the model holds at least one cached book item; used as the fallback when
        // offline or when a response fails to parse.
        return (SelectedModel.getInstance().getBookItems() != null && SelectedModel.getInstance().getBookItems() != null)
                && (SelectedModel.getInstance().getBookItems().size() > 0);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.selected_main);
    }

    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSelectedAdapter = new SelectedAdapter(getActivity());
        mSelectedAdapter.setOnClickListener(this);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, 0));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mSelectedAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mSelectedAdapter.setRealAdapter(mRecyclerView.getRealAdapter());

        mSwipeView.setOnRefreshListener(this);
        addHeaderView();
    }

    private void addHeaderView() {
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.head_banner, null);
        mConvenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenient_banner);
        ((MainActivity) getActivity()).addIgnoredView(mConvenientBanner);
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setHeaderEnable(true);//是否添加头部
        mConvenientBanner.setVisibility(View.GONE);//首次默认不可见
    }

    private void setBanner(final ArrayList<SelectedEntity.Banner> banners) {
        // Null or empty banners hide the header and set mBannerSize to zero, so the lifecycle
        // hooks skip auto-turning.
        if (banners == null || banners.size() == 0) {
            mBannerSize = 0;
            mConvenientBanner.setVisibility(View.GONE);
            return;
        }
        mBannerSize = banners.size();
        mConvenientBanner.setVisibility(View.VISIBLE);
        mConvenientBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolder();
            }
        }, banners)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // A click within 500 ms of the previous one is dropped.
                        if (ClickUtils.isFastClick(500L)) {
                            return;
                        }
                        if (banners == null) return;
                        SelectedEntity.Banner banner = banners.get(position);
                        if (banner == null) {
                            return;
                        }
                        final int type = banner.getType();
                        // Only type 1 banners act: they are converted to a shelf book marked as
                        // coming from a banner with detail loading off, opened and reported; other
                        // types are ignored.
                        switch (type) {
                            case 1:
                                ShelfBookEntity book = DataConversionModel.getInstance().fromBannerEntityToShelfBook(banner);
                                book.setLoadBookDetail(false);
                                book.setFromBanner(true);
                                BookNavigator.openBook(getActivity(), book);
                                ClickUtils.reportEvent("recommend_banner_click");
                                break;

                        }
                    }
                });//设置点击监听事件

    }

    /**
     * Reads an int field of class c by name through reflection; for a static field the object
     * argument is ignored, and any lookup or access failure returns -1.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field field = c.getDeclaredField(variableName);
            return field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if (mBannerSize <= 0) return;
        mConvenientBanner.startTurning(5000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        if (mBannerSize <= 0) return;
        mConvenientBanner.stopTurning();
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForground() {

    }

    @Override
    public void onClick(String linkType, String value) {

    }

    @Override
    public void onRefresh() {
        if (mBannerList != null) {
            mBannerList.clear();
        }
        if (mList != null) {
            mList.clear();
        }
        // Resets to page 1 and clears the saved timestamp and page index before reloading, so the
        // success handler stores a fresh timestamp for page 1.
        mPageIndex = 1;
        SelectedModel.getInstance().saveTimeStamp(0L);
        SelectedModel.getInstance().savePageIndex(mPageIndex);
        setLoadData(false);
        setFirstLoadData(false);
        loadNetworkData(0);
    }

    @Override
    public void onLoadMore() {
        //检查网络
        if (NetworkUtils.getNetworkType(getActivity()) == 0) {
            ToastUtil2.showToast(R.string.net_error);
            return;
        }

        if (!mRecyclerView.isAutoLoadMoreEnable()) {
            mRecyclerView.setAutoLoadMoreEnable(true);
        }

        //没有更多数据了
        if (mTotalPage < mPageIndex) {
            mRecyclerView.setLoadMoreState(1);
            return;
        }

        // The raised index is saved before the request so a restart resumes from it; onFailure
        // rolls both values back.
        mPageIndex += 1;
        SelectedModel.getInstance().savePageIndex(mPageIndex);
        loadNetworkData(2);
    }

    /**
     * type 0 comes from onLoad and onRefresh and drives the page state view; type 2 comes from
     * onLoadMore and makes a failed request undo the page increment.
     */
    private void loadNetworkData(final int type) {
        //检查网络
        if (NetworkUtils.getNetworkType(getActivity()) == 0) {
            if (hasCache()) {

                mList.addAll(SelectedModel.getInstance().getBookItems());
                mBannerList = SelectedModel.getInstance().getBanners();
                setData(mList);
                setBanner(mBannerList);
                initNativeExpressAD();//广告
            } else {
                loadError(mList);
            }
            mSwipeView.setRefreshing(false);
            return;
        }

        SelectedModel.getInstance().loadDatas(new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                // Every success stops the refresh spinner; only type 0 also sets the page state to
                // succeeded, before the body is checked.
                if (type == 2 || type == 1) {
                    mSwipeView.setRefreshing(false);
                }
                if (type == 0) {
                    mSwipeView.setRefreshing(false);
                    notifyLoadingState(PageStateView.LoadState.SUCCEED);
                }
                // Resetting the load-more state to 0 lets the recycler trigger further loads.
                mRecyclerView.setLoadMoreState(0);

                // An empty body leaves the list and the cache untouched.
                if (TextUtils.isEmpty(result)) return;

                SelectedModel model = SelectedModel.getInstance();

                Gson gson = new Gson();
                SelectedResponse response = null;


                // A parse failure falls back to the cache as the offline path does; response then
                // stays null, so none of the code below runs.
                try {
                    response = gson.fromJson(result, SelectedResponse.class);
                } catch (Exception e) {
                    LogUtil.debug("ahq", "数据解析异常－－－－－－－－－－");
                    if (hasCache()) {

                        mList.addAll(SelectedModel.getInstance().getBookItems());
                        mBannerList = SelectedModel.getInstance().getBanners();
                        setData(mList);
                        setBanner(mBannerList);
                        initNativeExpressAD();//广告
                    } else {
                        loadError(mList);
                    }
                    e.printStackTrace();
                }

                // A response without list entries is ignored entirely, including its timestamp and
                // banners.
                if (response != null && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                    // Timestamps are stored only for page 1: the server's value and the local time
                    // of this update.
                    if (mPageIndex == 1) {
                        model.saveTimeStamp(response.getTimestamp());
                        model.saveTimeStampUpdate(System.currentTimeMillis());
                    }

                    if (response.getCode() == 200) {

                        SelectedEntity data = response.getData();
                        mTotalPage = data.getPageTotal();

                        if (mSelectedAdapter != null) {
                            // New entries are appended, then every BookItem in the whole mList is
                            // copied out and cached, so the cache holds all pages loaded since the
                            // last clear and not only this one.
                            mList.addAll(data.getList());
                            List<SelectedEntity.BookItem> items = new ArrayList<>();
                            for (Object item : mList) {
                                if (item instanceof SelectedEntity.BookItem) {
                                    items.add((SelectedEntity.BookItem) item);
                                }
                            }
                            model.saveBookItems(items);//最新的列表数据
                            setData(mList);
                        }
                        // Banners are replaced only when this page carries a non-empty list; the
                        // current list is still shown and saved either way.
                        if (data.getBanner() != null && data.getBanner().size() > 0) {
                            mBannerList = data.getBanner();
                        }
                        setBanner(mBannerList);
                        model.saveBanners(mBannerList);//最新的banner数据
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                mRecyclerView.setLoadMoreState(0);
                if (type == 2) {
                    mPageIndex -= 1;
                    SelectedModel.getInstance().savePageIndex(mPageIndex);
                }
                if (type == 0) {
                    notifyLoadingState(PageStateView.LoadState.ERROR);
                }
            }
        }, mPageIndex);

        // The ad request starts right after the data request is sent, not after it returns, so ads
        // may arrive before the list is filled; onADLoaded then skips positions past the current
        // list size.
        if (mPageIndex == 1) {
            initNativeExpressAD();
        }
    }

    private void setData(ArrayList<Object> list) {
        // An empty list shows the no-data state and leaves the adapter's earlier data in place.
        if (list != null && list.size() > 0) {
            if (mSelectedAdapter != null) {
                mSelectedAdapter.setData(list);
            }
        } else {
            notifyLoadingState(PageStateView.LoadState.NODATA);
        }
    }

    private void loadError(ArrayList<Object> list) {
        // Same as setData, except that an empty list shows the error state.
        if (list != null && list.size() > 0) {
            if (mSelectedAdapter != null) {
                mSelectedAdapter.setData(list);
            }
        } else {
            notifyLoadingState(PageStateView.LoadState.ERROR);
        }
    }

    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(-1, -2);
        // Each call builds a new ad manager in place of the previous one; this fragment receives
        // all of its callbacks.
        mADManager = new NativeExpressAD(getActivity(), adSize,
                "YOUR_APP_ID",
                "YOUR_AD_POSITION_ID",
                this);
        mADManager.loadAD(AD_COUNT);
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.debug("ahq", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list == null) return;
        LogUtil.debug("ahq", "onADLoaded: " + list.size());
        if (mSelectedAdapter != null) {
            mAdViewList = list;
            // Ad i goes to FIRST_AD_POSITION + ITEMS_PER_AD * i. With 8 list entries, ads 0 to 2
            // land at 1, 4 and 7, while ad 3 (position 10) and later ones are dropped. Each placed
            // ad's position is recorded in the adapter's map for onADClosed.
            for (int i = 0; i < mAdViewList.size(); i++) {
                int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
                if (mList != null && (position < mList.size())) {//只能添加在范围内的数据的item position后面
                    mSelectedAdapter.getAdViewPositionMap().put(mAdViewList.get(i), position);
                    mSelectedAdapter.addADViewToPosition(position, mAdViewList.get(i));//添加广告为指定位置的item
                }
            }
            mSelectedAdapter.notifyDataSetChanged();
        }
    }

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
        ClickUtils.reportEvent("ad_list_click");
        // The reward request is sent only for a logged-in user with stored info and when
        // SendDDIconMode.hascheckAD allows it.
        if (UserInfoModel.getInstance().getIsLogin() && UserInfoModel.getInstance().getUserInfo() != null && SendDDIconMode.getInstance().hascheckAD()) {
            SendDDIconMode.getInstance().loadDatas(new HttpCallback() {
                @Override
                public void onSuccess(int code, String result) {
                    if (!TextUtils.isEmpty(result)) {

                        Gson gson = new Gson();
                        SendMoneyResponse response = null;
                        try {
                            // A body that does not parse as SendMoneyResponse is parsed again as
                            // NetWorkErrorResponse.
                            response = gson.fromJson(result, SendMoneyResponse.class);
                        } catch (Exception e) {
                            LogUtil.debug("ahq", "数据解析异常1－－－－－－－－－－");
                            NetWorkErrorResponse errorResponse = null;
                            try {
                                errorResponse = gson.fromJson(result, NetWorkErrorResponse.class);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            // Code 501 with the click counter at or above the trigger rule's daily
                            // total saves the current time as the ad timestamp and resets the
                            // counter to 0.
                            if (errorResponse != null && errorResponse.getCode() == 501) {
                                if (TriggerRuleModel.getInstance().getTriggerRule() != null && SendDDIconMode.getInstance().getADRrequency() >= TriggerRuleModel.getInstance().getTriggerRule().getDayClickAdSendTotal()) {
                                    SendDDIconMode.getInstance().saveADTimeStamp(System.currentTimeMillis());
                                    SendDDIconMode.getInstance().saveADRrequency(0);
                                }
                            }

                        }
                        if (response != null) {
                            // On code 200 the stored user's rmb and ddcoin are replaced from the
                            // response and saved back, a toast shows the sent amount when the
                            // rule's tip flag is 1, and the click counter goes up by one.
                            if (response.getCode() == 200 && response.getData() != null) {
                                UserInfoEntity entity = UserInfoModel.getInstance().getUserInfo();
                                if (entity != null) {
                                    entity.setRmb(response.getData().getRmb());
                                    entity.setDdcoin(response.getData().getDdcoin());
                                    UserInfoModel.getInstance().setUserInfo(entity);
                                }
                                if (TriggerRuleModel.getInstance().getTriggerRule() != null && TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips() == 1) {
                                    ToastUtil.show("" + response.getData().getSendDDcoin());
                                }
                                SendDDIconMode.getInstance().saveADRrequency(SendDDIconMode.getInstance().getADRrequency() + 1);
                            }
                        }
                    }
                    LogUtil.debug("ahq", "送币结果：" + result);
                }


                @Override
                public void onFailure(Throwable e) {

                }
            }, UserInfoModel.getInstance().getUserInfo(), 1007, 0L, 0L);
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        LogUtil.debug("ahq", "onADClosed: " + nativeExpressADView.toString());
        if (mSelectedAdapter != null) {
            // Uses the position recorded for this view in onADLoaded to remove it from the
            // adapter.
            int position = (Integer) mSelectedAdapter.getAdViewPositionMap().get(nativeExpressADView);
            mSelectedAdapter.removeADView(position, nativeExpressADView);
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
