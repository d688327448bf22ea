/*
 * Shows one ranking list as a paged, auto-loading book list with native ads mixed into the first
 * page. onCreate reads the list type and title from the intent, createSuccessView binds and
 * configures the RecyclerView, and onLoad fetches the current page after a short delay. Each page
 * response is converted into ShelfBookEntity items and appended to the shared books list, which
 * the adapter displays. onLoadMore advances currentPage until it passes pageTotal. Ads are
 * requested along with page 1 and inserted at fixed intervals, and a click on an ad can trigger a
 * reward request that updates the stored user balance.
 */
package com.melnodex.novel.read.bookstore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity2;
import com.melnodex.novel.read.adapter.CommonBookAdapter;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.bookstore.entity.RankDetailEntity;
import com.melnodex.novel.read.bookstore.request.BookStoreRequest;
import com.melnodex.novel.read.bookstore.response.RankDetailListResponse;
import com.melnodex.novel.read.makemoney.entity.SendMoneyEntity;
import com.melnodex.novel.read.makemoney.response.SendMoneyResponse;
import com.melnodex.novel.read.model.DataConversionModel;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.request.DDRequest;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.CollectionUtils;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.NetworkUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.ToastUtils;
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

public class RankDetailsListActivity extends BaseActivity2 implements LoadMoreRecycerView.OnLoadMoreListener,NativeExpressAD.NativeExpressADListener{

    /**
     * Accumulates every loaded page in request order and is never cleared here. Ad positions are
     * checked against its size, and clicks index into it directly.
     */
    private ArrayList<Object> books = new ArrayList<>();
    private String bookListTitle = null;
    private String bookListType = null;
    /**
     * Starts at 1 and is overwritten by each parsed response, so before the first response only
     * page 1 counts as available.
     */
    private int pageTotal = 1;
    private int currentPage = 1;
    @BindView(R.id.recycler_view_list)
    LoadMoreRecycerView mRecyclerView;
    private CommonBookAdapter adapter;

    private List<NativeExpressADView> adViews;
    /**
     * Public and static, so a change affects every instance. With start 1 and interval 3, ads go
     * at positions 1, 4, 7 and so on.
     */
    public static int adStartPosition = 1;
    public static int adInterval = 3;

    private NativeExpressAD nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the type and title are already set when the base class's
        // creation work runs.
        readIntentExtras();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createSuccessView() {
        View v = LayoutInflater.from(this).inflate(R.layout.book_list, null);
        // Fills mRecyclerView from the inflated view, which setupRecyclerView needs immediately
        // afterwards.
        ButterKnife.bind(this, v);

        setupRecyclerView();
        return v;
    }

    @Override
    protected void onLoad() {
        // Fetches whatever currentPage holds after AppConstants.keyboardDelayMs, first clearing
        // the view's loading-more flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setLoadingMore(false);
                loadRankDetails();
            }
        }, AppConstants.keyboardDelayMs);
    }

    @Override
    protected String getTitleBarName() {
        return bookListTitle;
    }

    private void readIntentExtras() {
        // Both extras are cast to String. A missing extra leaves null, which then goes into the
        // request as the type or becomes the title.
        bookListType = (String) getIntent().getSerializableExtra("book_list_type");
        bookListTitle = (String) getIntent().getSerializableExtra("book_list_title");
    }

    protected void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, 1, 0));
        adapter = new CommonBookAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mRecyclerView.setLoadingMore(false);
        adapter.setShowRank(true);
        adapter.setOnItemClickListener(new CommonBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (books == null || books.size() <= 0) return;
                // Only ShelfBookEntity entries open the details screen; any other object at that
                // index is ignored.
                if (books.get(position) instanceof ShelfBookEntity) {
                    ShelfBookEntity book = (ShelfBookEntity) books.get(position);
                    AppNavigator.openBookDetails(RankDetailsListActivity.this, book.getBook_id());
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    @Override
    public void onLoadMore() {
        // When NetworkUtils reports type 0, a toast is shown and the page number is left
        // unchanged, so the same page is tried again next time.
        if (NetworkUtils.getNetworkType(this) == 0) {
            ToastUtils.showLongToast(R.string.net_error);
            return;
        }
        // The page number is advanced before the check. With pageTotal 3 and currentPage 3, it
        // becomes 4, which exceeds 3, so no request is made. Each later call increments it again
        // and stops the same way.
        this.currentPage += 1;
        // no more pages: show the "all loaded" footer
        if (pageTotal < this.currentPage) {
            mRecyclerView.setLoadState(1);
            mRecyclerView.setLoadingMore(true);
            return;
        }
        loadRankDetails();
    }

    private void loadRankDetails() {
        // Requests the list for bookListType at currentPage; the callback below either appends the
        // results or switches to an error state.
        ApiClient.create(BookStoreRequest.class)
                .rankDetail(bookListType, currentPage).enqueue(new ApiCallback<RankDetailListResponse>() {

            @Override
            public void onSuccess(RankDetailListResponse result) {
                // A code other than 200 is handled like a failed request. Otherwise the loading
                // state is marked succeeded and the footer reset before the data is checked. A null
                // result or null data then ends silently and keeps the current list.
                if (result != null && result.getCode() != 200) {
                    onFailure(null);
                    return;
                }
                notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
                mRecyclerView.setLoadState(0);
                if (result == null || result.getData() == null) return;
                if (result.getCode() != 200) return;
                RankDetailEntity listEntity;
                try {
                    Gson gson = new Gson();
                    // The untyped data is serialized back to JSON and parsed as RankDetailEntity.
                    // pageTotal is taken before the empty-list check, so an empty page still
                    // updates the total.
                    listEntity = gson.fromJson(gson.toJson(result.getData()), RankDetailEntity.class);
                    pageTotal = listEntity.getPageTotal();
                    if (adapter == null || listEntity == null || listEntity.getList() == null || listEntity.getList().size() <= 0)
                        return;
                    //书籍类型转换
                    ArrayList<ShelfBookEntity> bookEntities = DataConversionModel.getInstance().fromRankDetailListEntityBookItemToShelfBooks(listEntity.getList());

                    // New items are appended after the items already shown.
                    if (books != null && books.size() > 0) {
                        books.addAll(bookEntities);
                    } else {
                        books.addAll(bookEntities);
                    }
                    // The whole accumulated list is handed to the adapter on each page, not only
                    // the new items.
                    showBooks(books);
                } catch (Exception e) {
                    // A parse or conversion error is handled like onFailure: an error screen if
                    // nothing is shown yet, otherwise the list stays and loading more stops.
                    if (CollectionUtils.isEmpty(books)) {
                        notifyLoadingState(LoadingStateView.LoadingState.ERROR);
                    } else {
                        notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
                        mRecyclerView.setLoadState(1);
                        mRecyclerView.setLoadingMore(true);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // The full-screen error appears only when no books are shown yet. Otherwise the
                // list stays and the footer takes the same state 1 used when the last page is
                // passed.
                if (CollectionUtils.isEmpty(books)) {
                    notifyLoadingState(LoadingStateView.LoadingState.ERROR);
                } else {
                    notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
                    mRecyclerView.setLoadState(1);
                    mRecyclerView.setLoadingMore(true);
                }
            }
        });

        //加载广告
        if (currentPage == 1){
            // Starts at the same time as the page request rather than after it. If the ads arrive
            // before the first page, books is still empty and onADLoaded inserts none.
            loadNativeAd();
        }
    }

    private void showBooks(ArrayList<Object> books){
        if (adapter != null){
            // The data is set before the empty check, so the adapter is updated even when the list
            // is hidden.
            adapter.setData(books);
            updateEmptyState();
        }
    }

    private void updateEmptyState() {
        if (books != null && books.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // The list is hidden at once, but the NODATA state is reported only after the same
            // delay used by onLoad.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyLoadingState(LoadingStateView.LoadingState.NODATA);
                }
            }, AppConstants.keyboardDelayMs);

            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void loadNativeAd(){
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT);
        // A new ad object is created on each call, with full width, automatic height and this
        // activity as listener; loadAD asks for up to 10 ads.
        nativeAd = new NativeExpressAD(this,adSize, "YOUR_GDT_APP_ID","YOUR_GDT_POS_ID",this);
        nativeAd.loadAD(10);
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed ad request is only logged, and the list is shown without ads.
        LogUtils.log("ahq", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list == null)
            return;

        LogUtils.log("ahq", "onADLoaded: " + list.size());
        if (adapter != null){
            adViews = list;
            // insert an ad at every adInterval-th item, starting at adStartPosition
            for (int i = 0; i < adViews.size();i++){
                // For ad i the position is start + i × interval. With 5 books only positions 1 and
                // 4 pass the check, and the remaining ads are dropped. Each inserted ad's position
                // is recorded so onADClosed can remove it.
                int position = adStartPosition + (i * adInterval);
                if (books != null && position < books.size()){
                    adapter.getAdPositionMap().put(adViews.get(i),position);
                    adapter.addAdView(position,adViews.get(i));
                }
            }
            // One full refresh is done after all insertions instead of one per ad.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        LogUtils.log("ahq","onRenderFail: " + nativeExpressADView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogUtils.log("ahq","onRenderSuccess: " + nativeExpressADView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        LogUtils.log("ahq","onADExposure: " + nativeExpressADView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        LogUtils.log("ahq","onADClicked: " + nativeExpressADView.toString());
        // The click event is sent on every click. The reward request is sent only for a logged-in
        // user with cached user info when SendDDIconMode.hascheckAD allows it.
        SystemUtils.sendEvent("ad_list_click");
        if (TokenModel.getInstance().getIsLogin() && UserInfoModel.getInstance().getUserInfo() != null && SendDDIconMode.getInstance().hascheckAD()) {
            // The parameters are built from the cached user info and the fixed values shown, then
            // encrypted before sending. A failed request is ignored.
            ApiClient.create(DDRequest.class).sendDDIcon(CryptoUtils.encrypt(CryptoUtils.buildParams(UserInfoModel.getInstance().getUserInfo(),1007,0L,0L))).enqueue(new ApiCallback<SendMoneyResponse>() {
                @Override
                public void onSuccess(SendMoneyResponse result) {
                    // Only a 200 response with data changes anything.
                    if (result != null && result.getCode() == 200 && result.getData() != null) {
                        UserInfoEntity userInfoEntity = UserInfoModel.getInstance().getUserInfo();
                        try {
                            Gson gson = new Gson();
                            // The returned rmb and ddcoin values overwrite the cached user's
                            // values and are saved back. The toast appears only when the trigger
                            // rule flag equals 1. Any exception is swallowed before the counter is
                            // incremented, so a failed parse leaves the counter unchanged.
                            SendMoneyEntity sendMoneyEntity = gson.fromJson(gson.toJson(result.getData()), SendMoneyEntity.class);
                            if (userInfoEntity != null) {
                                userInfoEntity.setRmb(sendMoneyEntity.getRmb());
                                userInfoEntity.setDdcoin(sendMoneyEntity.getDdcoin());
                                UserInfoModel.getInstance().setUserInfo(userInfoEntity);
                            }
                            if (TriggerRuleModel.getInstance().getTriggerRule() != null && TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips() == 1)
                            {
                                ToastUtils.show("" + sendMoneyEntity.getSendDDcoin());
                            }
                            SendDDIconMode.getInstance().saveADRrequency(SendDDIconMode.getInstance().getADRrequency() + 1);
                        } catch (Exception ignored) {
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        LogUtils.log("ahq","onADClosed: " + nativeExpressADView.toString());
        if (adapter != null){
            // Looks up the position recorded for this ad when it was inserted, then removes the ad
            // at that position.
            int postion = (Integer) adapter.getAdPositionMap().get(nativeExpressADView);
            adapter.removeAdView(postion,nativeExpressADView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        LogUtils.log("ahq","onADLeftApplication: " + nativeExpressADView.toString());
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        LogUtils.log("ahq","onADOpenOverlay: " + nativeExpressADView.toString());
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        LogUtils.log("ahq","onADCloseOverlay");
    }
}
