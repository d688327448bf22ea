/*
 * Extends the plain rows with a group title taken from each FileInfo's date type.
 * getPinnedHeaderState and configurePinnedHeader answer the PinnedHeaderListView, and onScroll
 * hands it the first visible row on each scroll, so the adapter must also be set as the list's
 * scroll listener.
 */
package com.melnodex.novel.read.localbook.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.localbook.entity.FileInfo;
import com.melnodex.novel.read.view.PinnedHeaderListView;

import java.util.List;

/**
 * The scanned books, in age groups (date type 1 one day, 2 one month, 3 older): the first row of
 * each group shows the group's title, and the list pins the title of the group on top.
 */
public class ScannedFileAdapter extends FileListAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    public ScannedFileAdapter(List<FileInfo> fileInfos, Context context, Handler handler) {
        super(fileInfos, context, handler);
    }

    private boolean isGroupStart(int position) {
        // Groups are runs of equal date types, so the list has to be ordered by date type; with
        // types [1, 1, 2, 3] titles show at rows 0, 2 and 3.
        return position == 0 || getItem(position).getDateType() != getItem(position - 1).getDateType();
    }

    private int getGroupTitle(int position) {
        switch (getItem(position).getDateType()) {
            case 1:
                return R.string.scan_group_day;
            case 2:
                return R.string.scan_group_month;
            default:
                // Any date type other than 1 or 2 falls here.
                return R.string.scan_group_older;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView groupView = (TextView) view.findViewById(R.id.file_group);
        groupView.setVisibility(isGroupStart(position) ? View.VISIBLE : View.GONE);
        groupView.setText(getGroupTitle(position));
        return view;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || position >= getCount()) {
            return PINNED_HEADER_GONE;
        }
        // When the next row starts a group, the pinned title is pushed up by the one coming in;
        // with types [1, 1, 2], row 1 gives PUSHED_UP and row 0 gives VISIBLE.
        if (position + 1 < getCount() && isGroupStart(position + 1)) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        ((TextView) header.findViewById(R.id.file_group)).setText(getGroupTitle(position));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Re-places the pinned header after each scroll step, for the first visible row.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }
}
