/*
 * Scans everything under the external storage path for files in the import formats, groups them by
 * how recently they were modified, and lets the user tick files to add to the shelf. The scan runs
 * on a pool thread, assigns fileInfos and posts scanWhat with arg1 10000. The handler then binds
 * the list to the adapter, hides the loading view and tells the host activity the scan is done.
 * After an import, message 2016 clears the ticks and recomputes the shelf marks. That posts
 * scanWhat again with arg1 0, so the rebinding repeats without the scan-finished call.
 */
package com.melnodex.novel.read.localbook.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.callback.PageIndexListener;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.localbook.activity.ImportLocalFileActivity;
import com.melnodex.novel.read.localbook.adapter.ScannedFileAdapter;
import com.melnodex.novel.read.localbook.entity.FileInfo;
import com.melnodex.novel.read.localbook.filter.ExtensionFileFilter;
import com.melnodex.novel.read.localbook.filter.FileInfoComparator;
import com.melnodex.novel.read.utils.FileUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.StorageUtils;
import com.melnodex.novel.read.utils.ThreadPoolUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.util.UIUtil;

public class ScannedFileFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PinnedHeaderListView fileListView;
    private Button importButton;
    private Button selectAllButton;
    private PageIndexListener callback;
    private ScannedFileAdapter fileAdapter;
    private ImportLocalFileActivity importActivity;
    private LinearLayout noFileLayout;
    /**
     * Read when the fragment is constructed; every scan, shelf lookup and import uses this one
     * root.
     */
    private String currentPath = StorageUtils.getExternalStoragePath();
    /**
     * Assigned on the scan thread, so setupAdapter can run before the scan ends. The scanWhat
     * message then rebinds the adapter to whatever the scan produced.
     */
    private List<FileInfo> fileInfos;
    /**
     * True means the next select-all press ticks every file not on the shelf; false means it
     * unticks them.
     */
    private boolean selectAll = true;

    public boolean choseAllClicked = false;
    /**
     * 文件扫描结束的消息
     */
    public final int scanWhat = 20151163;
    private boolean suppressClick = false;



    /**
     * If the host is not both an ImportLocalFileActivity and a PageIndexListener, the exception is
     * printed and callback stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            importActivity = (ImportLocalFileActivity) activity;
            callback = (PageIndexListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The loading view goes up before the scan starts and comes down in the scanWhat handler.
        // scanFiles runs before setupAdapter, but because the scan is asynchronous, the adapter is
        // built with whatever fileInfos holds at that moment.
        View intelligenceGuideView = inflater.inflate(R.layout.intelligence_guide,null);
        bindViews(intelligenceGuideView);
        UIUtil.addLoadingView(getActivity(),"正在扫描中");
        scanFiles();
        setupAdapter();
        return intelligenceGuideView;
    }

    private void bindViews(View view) {
        fileListView = (PinnedHeaderListView) view.findViewById(R.id.file_list_view);
        // The pinned header is inflated against the list for its layout parameters but is not
        // attached to it.
        View headerView =  getActivity().getLayoutInflater().inflate(
                R.layout.listview_item_header, fileListView, false);
        fileListView.setPinnedHeader(headerView);
        importButton = (Button) view.findViewById(R.id.join_ok);
        selectAllButton = (Button)view.findViewById(R.id.join_cancel);
        noFileLayout = (LinearLayout) view.findViewById(R.id.no_file_layout);
        importButton.setText("加入书架(0)");
        selectAllButton.setText("全选");
        importButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        fileListView.setOnItemClickListener(this);
    }



    /**
     * Bound to the looper of the thread that constructs the fragment, so list and view updates
     * sent from the scan thread are handled there.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message paramMessage)
        {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                // 导入书架完成
                case 2016:
                    UIUtil.removeLoadingView();
                    ToastUtils.showShortToastText("已导入书架");
                    // resetSelection clears every tick, recomputes the shelf marks and posts
                    // scanWhat to rebind.
                    resetSelection();
                    updateSelectionUi(currentPath);
                    break;
                case scanWhat:
                    UIUtil.removeLoadingView();
                    if (fileAdapter != null) {
                        fileAdapter.setFileInfos(fileInfos);
                        if ((fileInfos != null) && (fileInfos.size() > 0)) {
                            noFileLayout.setVisibility(View.GONE);
                        } else {
                            noFileLayout.setVisibility(View.VISIBLE);
                        }
                        fileAdapter.notifyDataSetChanged();
                        // updateJoinButtons runs last, so its clickability and select-all label
                        // override those just set by updateSelectionUi.
                        updateSelectionUi(currentPath);
                        updateJoinButtons();

                    }
                    // Only the scan sets arg1 to 10000, so the host hears once per scan and not
                    // after shelf refreshes.
                    if (paramMessage.arg1 == 10000) {
                        if (getActivity() != null) {
                            ((ImportLocalFileActivity) getActivity()).onScanFinished();
                        }
                    }
                    break;
            }
        }
    };

    private void setupAdapter() {
        fileAdapter = new ScannedFileAdapter(fileInfos, getActivity(), handler);
        fileListView.setAdapter(fileAdapter);
        fileListView.setOnScrollListener(fileAdapter);
    }

    private void scanFiles() {

        // The filter accepts folders as well as files with a matching suffix.
        final ExtensionFileFilter filter =new ExtensionFileFilter(getResources().getStringArray(R.array.import_formater));

        ThreadPoolUtils.executeFixed(new Runnable() {
            public void run() {
                // A deep listing of currentPath, with shelf paths for marking and the name
                // comparator for order; the grouping below keeps that order within each group.
                fileInfos = FileUtils.listFileInfosDeepFromPath(currentPath,
                        filter,
                        DaoHelper.getInstance().getBookPathInDB(currentPath), new FileInfoComparator());
                if ((fileInfos != null) && (fileInfos.size() > 0)) {

                    List<FileInfo> dayfileInfos = new ArrayList<FileInfo>();
                    List<FileInfo> weekfileInfos = new ArrayList<FileInfo>();
                    List<FileInfo> monthfileInfos = new ArrayList<FileInfo>();
                    for (int i = 0; i < fileInfos.size(); i++) {
                        FileInfo fileInfo = fileInfos.get(i);
                        if (fileInfo != null) {

                            // Age is now minus the modification time, in milliseconds. Under
                            // 86,400,000 (one day) gives type 1, between one and 30 days gives
                            // type 2, and over 2,592,000,000 (30 days) gives type 3. For example,
                            // a file three days old has an age of 259,200,000, so it gets type 2.
                            // The 30-day limit is a long because it exceeds int range, while the
                            // one-day figure fits in an int.
                            long reduce = System.currentTimeMillis() - fileInfo.modifiedDate ;
                            if (reduce < 1000 * 60 *60 * 24) {
                                fileInfo.setDateType(1);
                                dayfileInfos.add(fileInfo);
                            } else if (reduce > 1000 * 60 * 60 * 24 && reduce < 1000L * 60 * 60 * 24 * 30) {
                                fileInfo.setDateType(2);
                                weekfileInfos.add(fileInfo);
                            } else if (reduce > 1000L * 60 * 60 * 24 * 30) {
                                fileInfo.setDateType(3);
                                monthfileInfos.add(fileInfo);
                            }
                        }
                    }
                    // The list is non-null here; it is emptied and refilled with recent entries
                    // first, then those within 30 days, then older ones.
                    if (fileInfos != null) {
                        fileInfos.clear();
                    } else {
                        fileInfos = new ArrayList<FileInfo>();
                    }
                    for (int i = 0; i< dayfileInfos.size(); i++) {
                        fileInfos.add(dayfileInfos.get(i));
                    }
                    dayfileInfos.clear();
                    for (int i = 0; i< weekfileInfos.size(); i++) {
                        fileInfos.add(weekfileInfos.get(i));
                    }
                    weekfileInfos.clear();
                    for (int i = 0; i< monthfileInfos.size(); i++) {
                        fileInfos.add(monthfileInfos.get(i));
                    }
                    monthfileInfos.clear();
                }
                // Posted even when the scan found nothing, so the loading view is still removed.
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = scanWhat;
                    msg.arg1 = 10000;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    //加完之后标注一下下
    private void markShelfFiles() {

        // When currentPath is empty, this returns before any marking or rebind message.
        if (TextUtils.isEmpty(currentPath)) {
            return;
        }
        // Every entry loses its tick. isInLocalShelf is recomputed from the shelf map only when
        // the map has entries, so with an empty or null map the old marks stay.
        Map<String, Integer> booksInShelf = DaoHelper.getInstance().getBookPathInDB(currentPath);
        if ((fileInfos != null) && (fileInfos.size() > 0)) {
            for (int i = 0; i < fileInfos.size(); i++) {
                FileInfo fileInfo = fileInfos.get(i);
                fileInfo.Selected = false;
                if ((booksInShelf != null) && (booksInShelf.size() > 0)) {
                    fileInfo.isInLocalShelf = (booksInShelf
                            .containsKey(fileInfo.path));
                }
            }

        }

        if (handler != null) {
            // The rebind happens through handler rather than directly, with arg1 at 0.
            handler.sendEmptyMessage(scanWhat);
        }

        if (callback != null) {
            // Tells the host to show page 1.
            callback.onPageIndexChanged(1);
        }
    }



    public void resetSelection()
    {
        // The select-all state is restored before marking, so the next select-all press ticks
        // again.
        selectAllButton.setText("全选");
        selectAll = true;
        markShelfFiles();
    }


    public void updateSelectionUi(String cPath)
    {
        // Counts files, ticked files and files on the shelf. For example, 4 files with 1 on the
        // shelf and 3 ticked gives 3 == 4 - 1, so the label becomes 取消 and selectAll becomes
        // false. No case here disables the buttons.
        if ((getActivity() == null) || (importButton == null) || (selectAllButton == null)) {
            return;
        }
        if ((fileInfos != null) && (fileInfos.size() > 0)) {
            int Selectedcount = 0;
            int Joincount = 0;
            int Filecount = 0;
            for (FileInfo fileInfo : fileInfos) {
                if ((fileInfo != null) && (!fileInfo.isDir)) {
                    Filecount++;
                }
                if ((fileInfo != null) && (!fileInfo.isDir) && (fileInfo.Selected)) {
                    Selectedcount++;
                    LogUtils.d("updateUI" + fileInfo.Selected);
                }
                if ((fileInfo != null) && (!fileInfo.isDir) && (fileInfo.isInLocalShelf)) {
                    Joincount++;
                }
            }
            if (Selectedcount >= 0) {
                importButton.setText(String.format(getActivity().getResources().getString(R.string.put_into_local_shelf),Selectedcount+""));
                if (Selectedcount == Filecount-Joincount) {
                    selectAllButton.setText("取消");
                    selectAll = false;
                } else {
                    selectAllButton.setText("全选");
                    selectAll = true;
                }
            } else {
                importButton.setText("加入书架" + "(0)");
            }
        } else {
            importButton.setText("加入书架" + "(0)");
        }
    }



    private void updateJoinButtons()
    {
        // Disables both buttons when the ticked count equals the number of files not on the shelf,
        // for example after a refresh where every file is already shelved (0 == 0). It always
        // resets the select-all label to 全选 without changing selectAll. An empty list changes
        // nothing.
        if ((getActivity() == null) || (importButton == null) || (selectAllButton == null)) {
            return;
        }
        if ((fileInfos != null) && (fileInfos.size() > 0)) {
            List<FileInfo> files = new ArrayList<FileInfo>();
            List<FileInfo> dirs = new ArrayList<FileInfo>();
            int selCount = 0;
            int joinCount = 0;
            for (FileInfo fileInfo : fileInfos) {
                if ((fileInfo != null) && (!fileInfo.isDir)) {
                    files.add(fileInfo);
                }
                if ((fileInfo != null) && (fileInfo.isDir)) {
                    dirs.add(fileInfo);
                }
                if ((fileInfo != null) && (!fileInfo.isDir) && (fileInfo.Selected)) {
                    selCount++;
                }
                if ((fileInfo != null) && (!fileInfo.isDir) && (fileInfo.isInLocalShelf)) {
                    joinCount++;
                }
            }
            if (selCount >= 0) {
                importButton.setText(String.format(getActivity().getResources().getString(R.string.put_into_local_shelf),selCount+""));
                if (selCount == files.size() - joinCount) {
                    selectAllButton.setClickable(false);
                    importButton.setClickable(false);
                } else {
                    selectAllButton.setClickable(true);
                    importButton.setClickable(true);
                }
                selectAllButton.setText("全选");
            }
        }
    }

    public void toggleSelectAll() {
        // Writes selectAll into every file not on the shelf. Only if at least one was written are
        // the label swapped and selectAll inverted, so a list whose files are all shelved stays as
        // it is.
        LogUtils.d("isChoseAll=="+selectAll+"isChoseAllClic==="+choseAllClicked);
        choseAllClicked = false;
        if ((fileInfos != null) && (fileInfos.size() > 0)) {
            for (FileInfo fileInfo : fileInfos) {
                //如果不在书架中在修改为全选还是全不选
                if (fileInfo != null && (!fileInfo.isDir) && (!fileInfo.isInLocalShelf)) {
                    fileInfo.Selected = selectAll;
                    choseAllClicked = true;
                }
            }
        }
        if (choseAllClicked) {
            LogUtils.d("11111");
            if (selectAll) {
                selectAllButton.setText("取消");
            } else {
                selectAllButton.setText("全选");
            }
            selectAll = !selectAll;
            fileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshShelfState()
    {
        // Lets the host recompute the shelf marks, which also clears every tick.
        markShelfFiles();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        suppressClick = false;
        // Out-of-range positions and a list not yet scanned are ignored.
        if ((fileInfos == null) || (position > fileInfos.size() - 1)) {
            return;
        }
        FileInfo fileInfo = fileInfos.get(position);
        // Shelved files cannot be ticked.
        if (fileInfo.isInLocalShelf) {
            return;
        }

        fileInfo.Selected = !fileInfo.Selected;
        fileAdapter.notifyDataSetChanged();
        updateSelectionUi(FileUtils.shortenPath(currentPath));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_ok:
                // Import needs at least one ticked entry that is not a folder.
                boolean selected = false;
                if (fileInfos != null && fileInfos.size() > 0) {
                    for (int i = 0; i < fileInfos.size(); i++) {
                        if (fileInfos.get(i) != null && fileInfos.get(i).Selected && !fileInfos.get(i).isDir) {
                            selected = true;
                            break;
                        }
                    }
                }
                if (!selected) {
                    ToastUtils.showShortToastText("请选择导入的图书");
                    return;
                }
                UIUtil.addLoadingView(getActivity(),"正在导入");
                // Completion arrives on handler as message 2016.
                DaoHelper.getInstance().importFile2Shelf(fileInfos, currentPath, handler);
                updateSelectionUi(FileUtils.shortenPath(currentPath));
                break;
            case R.id.join_cancel:
                toggleSelectAll();
                updateSelectionUi(FileUtils.shortenPath(currentPath));
                break;
            case R.id.parent_dir:
                break;
        }
    }
}
