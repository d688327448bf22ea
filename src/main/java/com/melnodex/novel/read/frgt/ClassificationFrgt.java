/*
 * Shows the category list, using cached data when it exists and is current, otherwise fetching it,
 * with pull-to-refresh and opening a category's detail screen on tap. onCreate reads the cache
 * from the model before any view exists, and createSuccessView builds the list and attaches the
 * listeners. onLoad runs once, using the base-class flags, and chooses between cache and network.
 * loadData parses the reply; on code 200 it stores the time, the new list and the raw reply as
 * cache, and otherwise it falls back to the list already held. showList and showCache turn an
 * empty list into a no-data or error state.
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
import com.melnodex.novel.read.adapter.ClassifyAdapter;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.entity.ClassifyEntity;
import com.melnodex.novel.read.entity.response.ClassifyResponse;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.NetworkUtils;
import com.melnodex.novel.read.utils.UiUtils;
import com.melnodex.novel.read.model.ClassificationModel;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.LoadingStateView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ClassificationFrgt extends BaseFrgt implements
		SwipeRefreshLayout.OnRefreshListener, ClassifyAdapter.OnCategoryClickListener {
	private static final String TAG = "ClassificationFrgt";

	@BindView(R.id.list)
	RecyclerView mListView;
	@BindView(R.id.swipe)
	BaseSwipeRefreshLayout mSwipeView;
	private ClassifyAdapter adapter;
	private ArrayList<ClassifyEntity> classifyList;
	private boolean hasLoaded = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cache may be null or empty here, which hasCache treats as no cache.
		classifyList = ClassificationModel.getInstance().getCacheData();
	}

	@Override
	protected View createSuccessView() {
		View view = UiUtils.inflateLayout(R.layout.classification_frgt);
		ButterKnife.bind(this,view);

		adapter = new ClassifyAdapter(getActivity());
		mListView.setAdapter(adapter);
		mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter.setOnCategoryClickListener(this);

		mSwipeView.setOnRefreshListener(this);
		return view;
	}

	@Override
	protected void onLoad() {
		// Proceeds only when added and both flags are set, then clears the flags so later calls
		// return at once.
		if (!isAdded() || !isLoadData() || !isFirstLoadData()) {
			return;
		}
		setLoadData(false);
		setFirstLoadData(false);

		if (hasCache()) {
			// With a cache present, the network is used only when the model's update check returns
			// true; otherwise the cached list is shown.
			if (ClassificationModel.getInstance().hascheckUpdate()) { // 缓存存在，判断是否需要更新
				LogUtils.d("ahq", "Classification超过24获取数据");
				loadData(0);
			} else { // 缓存存在
				LogUtils.d("ahq", "Classification获取缓存数据");
				showList(classifyList);
			}
		} else {
			LogUtils.d("ahq", "Classification获取无缓存数据");
			loadData(0); //无缓存
		}
	}
	
	@Override
	protected boolean hasCache() {
		if (classifyList == null || classifyList.size() == 0) {
			return false;
		}
		return true;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.classification_main);
	}

	@Override
	public void onRefresh() {
		// The saved time is reset to 0 before refreshing with type 2.
		ClassificationModel.getInstance().saveTimeStamp(0L);
		loadData(2);
	}

	@Override
	public void onCategoryClick(ClassifyEntity.ClassifyItem categoryItem) {
		// Taps within 500 ms of an earlier call are ignored.
		if (SystemUtils.isCalledRecently(500L)) {
			return;
		}
		if (categoryItem == null) return;
		openCategory(categoryItem.getPingyin(), categoryItem.getTitle());
	}

	private void openCategory(String category, String title) {
		AppNavigator.openClassificationDetails(getActivity(), category, title);
	}

	@Override
	public void onCategoryOpen(String category, String title) {

	}

	// loadType: 0 首次加载，2 下拉刷新
	private void loadData(final int loadType) {
		// Without a network the spinner stops; a first load shows the cache or the error state.
		if (NetworkUtils.getNetworkType(getActivity()) == 0) { // 0 表示无网络
			mSwipeView.setRefreshing(false);
			if (loadType == 0) {
				showCache(classifyList);
			}
			return;
		}
			ClassificationModel.getInstance().loadDatas(new DataListener() {

				@Override
				public void onSuccess(int statusCode, String response) {
					// Types 1 and 2 stop the refresh spinner; type 0 instead marks the loading
					// state succeeded.
					if (loadType == 2 || loadType == 1) {
						mSwipeView.setRefreshing(false);//下拉刷新,数据请求加载成功之后，调用setRefreshing(false)才会收起进度条。
					}
					if (loadType == 0) {
						notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
					}
					// An empty reply leaves the current list and cache untouched.
					if (!TextUtils.isEmpty(response)) {
						ClassificationModel instance = ClassificationModel.getInstance();
						ClassifyResponse classifyResponse = null;
                        Gson gson = new Gson();
                        try {
                            // On a parse error the cache is shown, and the null check below then
                            // returns.
                            classifyResponse = gson.fromJson(response, ClassifyResponse.class);
                        }catch (Exception e){
                            LogUtils.d("ahq","数据解析异常－－－－－－－－－－");
                            showCache(classifyList);
                            e.printStackTrace();
                        }
						if (classifyResponse == null) return;

						// Any code other than 200 keeps the previous list and does not touch the
						// timestamp or cache.
						if(classifyResponse.getCode() == 200) {
							instance.saveTimeStamp(System.currentTimeMillis());
							classifyList = classifyResponse.getData();
							// The raw JSON reply is stored as the cache, not the parsed list.
							instance.saveCacheData(response);
							showList(classifyList);
						} else {
							showCache(classifyList);
						}
					}
				}

				@Override
				public void onFailure(Throwable error) {
					showCache(classifyList);
				}
			});
	}

	private void showList(ArrayList<ClassifyEntity> list) {
		// Unlike showCache, an empty list here gives NODATA rather than ERROR, and a non-empty
		// list does not set the loading state.
		if (list == null || list.size() <= 0) {
			notifyLoadingState(LoadingStateView.LoadingState.NODATA);
		} else {
			if (adapter != null) {
				adapter.setList(list);
			}
		}
	}

	private void showCache(ArrayList<ClassifyEntity> list) {
		// An empty fallback list gives ERROR; otherwise the held list is shown with SUCCEED.
		if (list == null || list.size() <= 0) {
			notifyLoadingState(LoadingStateView.LoadingState.ERROR);
		} else {
			notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
			if (adapter != null) {
				adapter.setList(list);
			}
		}
	}


	@Override
	public void onBackground() {

	}

	@Override
	public void onForground() {

	}
}
