/*
 * Shows the ranking list, preferring entries cached by RankingModel and fetching from the network
 * when there is no cache, when the model reports an update is due, or when the user pulls to
 * refresh. onCreate reads the cache, createSuccessView builds the list, and onLoad picks between
 * cache and network. fetchRankData parses the response with Gson, saves the raw body, and on code
 * 200 saves a timestamp, replaces cachedRanks and hands it to the adapter. A loadType of 0 lets
 * the call change the page state on failure or missing network; the refresh also passes 0.
 */
package com.melnodex.novel.read.frgt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.adapter.RankAdapter;
import com.melnodex.novel.read.entity.RankEntity;
import com.melnodex.novel.read.entity.response.RankResponse;
import com.melnodex.novel.read.utils.UiUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.NetworkUtils;
import com.melnodex.novel.read.model.RankingModel;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.decoration.DividerDecoration;
import com.melnodex.novel.read.view.LoadingStateView;
import com.melnodex.novel.read.callback.DataListener;
import com.google.gson.Gson;

import java.util.ArrayList;

public class RankingFrgt extends BaseFrgt implements SwipeRefreshLayout.OnRefreshListener, RankAdapter.OnRankClickListener {
    private static final String TAG = "RankFrgt";
    @BindView(R.id.list)
    RecyclerView mListView;

    @BindView(R.id.swipe)
    BaseSwipeRefreshLayout mSwipeView;

    private RankAdapter adapter;
    /**
     * Starts as the model's cache, is replaced on each successful fetch, and is emptied on refresh
     * so hasCache reads false afterwards.
     */
    private ArrayList<RankEntity> cachedRanks;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here, before any views exist, so that onLoad can already decide between cache and
        // network.
        cachedRanks = RankingModel.getInstance().getCacheData();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.ranking_main);
    }

    @Override
    protected View createSuccessView() {
        View view = UiUtils.inflateLayout(R.layout.ranking_frgt);
        ButterKnife.bind(this, view);
        // The list, adapter and listeners are set up before onLoad can show data; showRankList
        // skips the adapter while it is still null.
        setupRecyclerView();
        return view;
    }

    private void setupRecyclerView() {
        adapter = new RankAdapter(getActivity());
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration itemDecorator = new DividerDecoration(getActivity(),
                1, 1);
        mListView.addItemDecoration(itemDecorator);
        mListView.setAdapter(adapter);
        adapter.setOnRankClickListener(this);
        mSwipeView.setOnRefreshListener(this);
    }

    @Override
    protected void onLoad() {
        // Both flags are cleared right below before any work, so later onLoad calls return here
        // unless something sets them again.
        if (!isAdded() || !isLoadData() || !isFirstLoadData()) {
            return;
        }
        setLoadData(false);
        setFirstLoadData(false);
        if (hasCache()) {
            // Even with a cache, the model can report that an update is due, in which case the
            // network is used instead.
            if (RankingModel.getInstance().hascheckUpdate()) {
                LogUtils.d("ahq", "Ranking超过24获取数据");
                fetchRankData(0);
            } else {
                LogUtils.d("ahq", "Ranking获取缓存数据");
                showRankList(cachedRanks);
            }
        } else {
            LogUtils.d("ahq", "Ranking获取无缓存数据");
            fetchRankData(0);
        }
    }

    @Override
    public void onRankClick(String type, String name) {
        // Taps arriving while SystemUtils reports a call within the 500L window return early.
        if (SystemUtils.isCalledRecently(500L)) {
            return;
        }
    }

    @Override
    protected boolean hasCache() {
        // An empty list counts as no cache, the same as null.
        return cachedRanks != null && cachedRanks.size() != 0;
    }

    @Override
    public void onRefresh() {
        if (cachedRanks != null) {
            // After clearing, a failed or offline fetch reaches showCachedList with an empty list
            // and shows the error state.
            cachedRanks.clear();
        }
        // The saved timestamp is zeroed before refetching; a successful 200 response writes a new
        // one.
        RankingModel.getInstance().saveTimeStamp(0L);
        fetchRankData(0);
    }


    private void fetchRankData(final int loadType) {
        //无网络时结束刷新，首次加载显示缓存或错误页
        if (NetworkUtils.getNetworkType(getActivity()) == 0) {
            mSwipeView.setRefreshing(false);
            if (loadType == 0) {
                showCachedList(cachedRanks);
            }
            return;
        }
        RankingModel.getInstance().loadDatas(new DataListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // Every call in this class passes 0, so in practice the branch below handles the
                // spinner and the success state.
                if (loadType == 2 || loadType == 1) {
                    mSwipeView.setRefreshing(false);
                }
                if (loadType == 0) {
                    notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
                    mSwipeView.setRefreshing(false);
                }
                if (!TextUtils.isEmpty(response)) {
                    RankingModel rankModel = RankingModel.getInstance();
                    Gson gson = new Gson();
                    RankResponse rankResponse = null;
                    try {
                        rankResponse = gson.fromJson(response, RankResponse.class);
                    } catch (Exception e) {
                        LogUtils.d("ahq", "数据解析异常－－－－－－－－－－");
                        // After showing the cache, rankResponse is still null, so the check below
                        // returns.
                        showCachedList(cachedRanks);
                        e.printStackTrace();
                    }
                    if (rankResponse == null) {
                        return;
                    }
                    // The raw body is saved before the code check, so a non-200 reply is cached
                    // too; only a 200 updates the timestamp and the list.
                    rankModel.saveCacheData(response);
                    if (rankResponse.getCode() == 200) {
                        rankModel.saveTimeStamp(System.currentTimeMillis());
                        // The parsed list replaces the cache field, so hasCache and a later
                        // refresh act on the new data.
                        cachedRanks = rankResponse.getData();
                        showRankList(cachedRanks);
                    }
                }

            }

            @Override
            public void onFailure(Throwable error) {
                // Only the initial load changes the page state: the cached list, or the error state
                // without one.
                if (loadType == 0) {
                    showCachedList(cachedRanks);
                }
            }
        });
    }

    private void showRankList(ArrayList<RankEntity> list) {
        // An empty or null list shows the no-data state; otherwise the adapter receives it, if it
        // exists yet.
        if (list != null && list.size() > 0) {
            if (adapter != null) {
                adapter.setRankList(list);
            }
        } else {
            notifyLoadingState(LoadingStateView.LoadingState.NODATA);
        }
    }

    /**
     * Unlike showRankList, a null or empty list here means the error state; a list shows the page.
     */
    private void showCachedList(ArrayList<RankEntity> list) {
        if (list != null && list.size() > 0) {
            // The success state is set before the list is handed over, so the page shows even when
            // the adapter is not built yet.
            notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
            if (adapter != null) {
                adapter.setRankList(list);
            }
        } else {
            notifyLoadingState(LoadingStateView.LoadingState.ERROR);
        }
    }

    @Override
    public void onForground() {

    }

    @Override
    public void onBackground() {

    }
}
