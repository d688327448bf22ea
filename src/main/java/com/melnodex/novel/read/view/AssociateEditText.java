/*
 * Search field that forwards text edits to a SearchTextWatcher and manages a book result list that
 * sits outside its own layout. init builds the list, adapter, divider and header once. The screen
 * supplies the host layout with setAssociateRlyt, then attaches or detaches the list with
 * showAssociateView and hideAssociateView. setResults gives one list to both the adapter and the
 * click lookup, while setHeadView and setFooterState update the header text and the footer.
 */
package com.melnodex.novel.read.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.adapter.CommonBookAdapter;
import com.melnodex.novel.read.entity.BaseBookEntity;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.SystemUtils;

import java.util.List;

/**
 * The search box. Besides the text it owns the result list: a LoadMoreRecycerView of found (or
 * recommended) books with a keyword header row and a load-state footer. The list is shown in the
 * RelativeLayout given by setAssociateRlyt, above that layout's first child (the history) and
 * below its loading/error/no-data layouts. A tap on a book opens its details.
 */
public class AssociateEditText extends EditText {

    public interface SearchTextWatcher {
        void onAfterTextChanged(CharSequence s);

        void onTextChanged(CharSequence s);
    }

    private RelativeLayout associateRlyt;
    private LoadMoreRecycerView associateRecycleView;
    private CommonBookAdapter commonBookAdapter;
    private TextView headView;
    /**
     * This is the same list object the adapter holds; click positions index into it directly.
     */
    private List<Object> resultList;
    private SearchTextWatcher textWatcherListener;

    public AssociateEditText(Context context) {
        super(context);
        init();
    }

    public AssociateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context context = getContext();
        associateRecycleView = new LoadMoreRecycerView(context);
        associateRecycleView.setLayoutManager(new LinearLayoutManager(context));
        ListDividerDecoration dividerDecoration = new ListDividerDecoration();
        dividerDecoration.setColor(getResources().getColor(R.color.center_line_color));
        associateRecycleView.addItemDecoration(dividerDecoration);
        commonBookAdapter = new CommonBookAdapter(context);
        commonBookAdapter.setOnItemClickListener(new CommonBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // getResultItem checks bounds, so a stale or out-of-range position yields null and
                // nothing happens. Ad rows inserted by the adapter are not BaseBookEntity and are
                // ignored, as are clicks when the view's context is not itself an Activity.
                Object item = getResultItem(position);
                if (item instanceof BaseBookEntity && getContext() instanceof Activity) {
                    SystemUtils.sendEvent("search_result_booklist_click");
                    AppNavigator.openBookDetails((Activity) getContext(), ((BaseBookEntity) item).getBook_id());
                }
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
        associateRecycleView.setAdapter(commonBookAdapter);
        // The list starts GONE and showAssociateView only attaches it, so a caller must make it
        // visible through getAssociateRecycleView.
        associateRecycleView.setVisibility(View.GONE);
        associateRecycleView.setBackgroundColor(getResources().getColor(R.color.white));

        headView = new TextView(context);
        // The padding is in pixels, not dp.
        headView.setPadding(24, 24, 24, 24);
        headView.setTextColor(getResources().getColor(R.color.app_text_hint_color));
        // The header is added once here; setHeadView only changes its text.
        associateRecycleView.addHeaderView(headView);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcherListener != null) {
                    // With no listener set, edits are dropped; set it before typing starts to
                    // receive them.
                    textWatcherListener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatcherListener != null) {
                    textWatcherListener.onAfterTextChanged(s);
                }
            }
        });
    }

    private Object getResultItem(int position) {
        return resultList != null && position >= 0 && position < resultList.size() ? resultList.get(position) : null;
    }

    public void setAssociateRlyt(RelativeLayout associateRlyt) {
        this.associateRlyt = associateRlyt;
    }

    public void setTextWatcherListener(SearchTextWatcher textWatcherListener) {
        this.textWatcherListener = textWatcherListener;
    }

    public void setOnLoadMoreListener(LoadMoreRecycerView.OnLoadMoreListener listener) {
        associateRecycleView.setOnLoadMoreListener(listener);
    }

    public LoadMoreRecycerView getAssociateRecycleView() {
        return associateRecycleView;
    }

    public CommonBookAdapter getCommonBookAdapter() {
        return commonBookAdapter;
    }

    public boolean isAssociateViewShown() {
        // Shown means attached to a parent, not visible, so a list that is GONE but attached still
        // counts.
        return associateRecycleView.getParent() != null;
    }

    public void showAssociateView() {
        // Without a host layout, or when the list is already attached, nothing happens, so
        // setAssociateRlyt must come first and repeated calls add nothing.
        if (associateRlyt == null || isAssociateViewShown()) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The index is 0 for an empty host and 1 otherwise. For example, children history,
        // loading, error, nodata become history, list, loading, error, nodata, and later children
        // draw on top.
        associateRlyt.addView(associateRecycleView, Math.min(1, associateRlyt.getChildCount()), params);
    }

    public void hideAssociateView() {
        // Removes the list from its actual parent, which still works if setAssociateRlyt has since
        // been given another layout.
        if (isAssociateViewShown()) {
            ((ViewGroup) associateRecycleView.getParent()).removeView(associateRecycleView);
        }
    }

    /**
     * The list shown in the panel; the adapter keeps this list itself (ads are inserted into it).
     */
    public void setResults(List<Object> results) {
        resultList = results;
        // Passing the same reference keeps adapter positions and resultList aligned after the
        // adapter inserts ads.
        commonBookAdapter.setData(results);
    }

    /**
     * The header row text above recommendations: the keyword that found nothing.
     */
    public void setHeadView(String keyword) {
        headView.setText(getResources().getString(R.string.search_recommend_head, keyword));
    }

    /**
     * The list footer: 0 more can load, 1 no more (LoadMoreRecycerView load states).
     */
    public void setFooterState(int state) {
        associateRecycleView.setLoadState(state);
    }
}
