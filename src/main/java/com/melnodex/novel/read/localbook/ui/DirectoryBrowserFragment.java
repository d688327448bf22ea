/*
 * Lets the user walk the folder tree from the external storage root, tick book files whose suffix
 * is in the import-format list, and add them to the shelf. Each listing comes from FileUtils,
 * using the extension filter, the shelf paths DaoHelper reports for currentDir and a name
 * comparator. It lands in fileInfos, the list the DirectoryAdapter shows. Clicks flip each
 * FileInfo's Selected flag, and the two button methods recount those flags to set labels and
 * clickability. Importing goes through DaoHelper with handler, whose message 2016 reports
 * completion and triggers a reload of the same directory.
 */
package com.melnodex.novel.read.localbook.ui;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.callback.PageIndexListener;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.localbook.activity.ImportLocalFileActivity;
import com.melnodex.novel.read.localbook.adapter.DirectoryAdapter;
import com.melnodex.novel.read.localbook.adapter.FileListAdapter;
import com.melnodex.novel.read.localbook.entity.FileInfo;
import com.melnodex.novel.read.localbook.filter.ExtensionFileFilter;
import com.melnodex.novel.read.localbook.filter.FileInfoComparator;
import com.melnodex.novel.read.utils.FileUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.StorageUtils;
import com.melnodex.novel.read.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.util.UIUtil;

public class DirectoryBrowserFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener  {
    private TextView parentDirView;
    private TextView currentPathView;
    private Button importButton;
    private Button selectAllButton;
    private ListView fileListView;
    private PageIndexListener callback;
    private FileListAdapter fileAdapter;
    private ImportLocalFileActivity importActivity;
    private LinearLayout noFileLayout;
    /**
     * Stays "/" unless external storage is available, in which case initList replaces it with the
     * storage path.
     */
    private String rootPath = "/";
    /**
     * Stays empty when no external storage is present; the up button then does nothing, because it
     * returns on an empty currentDir.
     */
    private String currentDir = "";
    private ExtensionFileFilter fileFilter;
    private FileInfoComparator fileComparator;
    /**
     * loadDirectory and refreshFileList clear and refill this same list rather than replacing it.
     * loadDirectory then only calls notifyDataSetChanged, without passing the list to the adapter
     * again.
     */
    private List<FileInfo> fileInfos;
    /**
     * True means the next select-all press ticks every file not yet on the shelf; false means it
     * unticks them.
     */
    private boolean selectAllFlag = true;
    /**
     * Set by toggleSelectAll only when at least one eligible file had its flag written.
     */
    public boolean choseAllClicked = false;

    /**
     * 刷新文件列表的消息
     */
    public final int refreshWhat = 20151263;

    /**
     * If the host is not both an ImportLocalFileActivity and a PageIndexListener, the cast
     * exception is only printed and callback stays null, so page-index notifications are skipped.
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
        // Views are bound before initList because initList writes to the path label and the list
        // view. fileComparator must exist before any later loadDirectory call.
        View mobileDirectoryView = inflater.inflate(R.layout.mobile_directory,null);
        fileComparator = new FileInfoComparator();
        bindViews(mobileDirectoryView);
        initList();
        return mobileDirectoryView;
    }

    private void bindViews(View view) {
        parentDirView = (TextView) view.findViewById(R.id.parent_dir);
        currentPathView =(TextView) view.findViewById(R.id.cur_path);
        fileListView = (ListView) view.findViewById(R.id.file_list_view);
        importButton = (Button) view.findViewById(R.id.join_ok);
        selectAllButton = (Button)view.findViewById(R.id.join_cancel);
        noFileLayout = (LinearLayout) view.findViewById(R.id.no_file_layout);
        // join_ok acts as the import button and join_cancel as the select-all toggle; the
        // parent-directory label works as an up button.
        importButton.setText("加入书架(0)");
        selectAllButton.setText("全选");
        importButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        fileListView.setOnItemClickListener(this);
        parentDirView.setOnClickListener(this);
    }

    private void initList() {

        // Builds the first listing for the storage root and creates the adapter with handler so it
        // can post messages back. It then sets the initial button state.
        if (StorageUtils.isExternalStorageAvailable()) {
            rootPath = StorageUtils.getExternalStoragePath();
            currentDir = rootPath;
        }
        currentPathView.setText(FileUtils.shortenPath(currentDir));

        // The one-argument constructor includes directories, so folders stay visible for
        // navigation.
        fileFilter = new ExtensionFileFilter(getResources().getStringArray(R.array.import_formater));
        fileInfos = FileUtils.listFileInfosFromPath(currentDir,
                fileFilter, DaoHelper.getInstance().getBookPathInDB(currentDir),new FileInfoComparator());
        fileAdapter = new DirectoryAdapter(getActivity(),handler);
        fileListView.setAdapter(fileAdapter);
        fileAdapter.setFileInfos(fileInfos);
        updateButtonState();
    }

    public void loadDirectory(Context context, String dirPath, String currentPath, ExtensionFileFilter filter)
    {

        // The select-all state is reset before the early returns, so even a rejected path leaves
        // the button reading select-all. The shelf lookup below reads the field currentDir rather
        // than dirPath, so callers set currentDir to the target first, as each caller here does.
        selectAllButton.setText("全选");
        selectAllFlag = true;
        // An empty or null path, a null context or a missing directory leaves fileInfos and the
        // view unchanged.
        if (TextUtils.isEmpty(dirPath) || (context == null)) {
            return;
        }

        File dir = new File(dirPath);
        if (!dir.exists()) {
            return;
        }
        List<FileInfo> fileInfosList = FileUtils.listFileInfosInDir(dir, filter, DaoHelper.getInstance().getBookPathInDB(currentDir),fileComparator);
        // The list is cleared and refilled in place. A null listing yields an empty list and shows
        // the no-file layout.
        if (fileInfos != null) {
            fileInfos.clear();
        } else {
            fileInfos = new ArrayList<FileInfo>();
        }
        if (fileInfosList != null) {
            fileInfos.addAll(fileInfosList);
        }
        if (fileInfos.size() > 0) {
            noFileLayout.setVisibility(View.GONE);
        } else {
            noFileLayout.setVisibility(View.VISIBLE);
        }
        fileAdapter.notifyDataSetChanged();
        if (callback != null) {
            // Tells the host to show page 0.
            callback.onPageIndexChanged(0);
        }
    }

    public void updateSelectionUi(String requestPath)
    {
        // Recounts the selection from fileInfos and sets the path label, the import count and the
        // select-all label; requestPath is only logged and displayed.
        LogUtils.d("需要绘制在当前路径上的文字"+requestPath);

        if ((getActivity() == null) || (importButton == null) || (selectAllButton == null)) {
            return;
        }

        // With an empty or null list, only the import label is reset to a count of 0; the path
        // label keeps its old text.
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
                    LogUtils.d("fileInfo.Selected==="+fileInfo.Selected);
                    selCount++;
                }
                if ((fileInfo != null) && (!fileInfo.isDir) && (fileInfo.isInLocalShelf)) {
                    joinCount++;
                }
            }

            currentPathView.setText(requestPath);

            // A listing made only of folders disables both buttons, since there is nothing to
            // import.
            if ((dirs.size() > 0) && (dirs.size() == this.fileInfos.size())) {
                selectAllButton.setClickable(false);
                importButton.setClickable(false);
            } else {
                selectAllButton.setClickable(true);
                importButton.setClickable(true);

                if (selCount >= 0) {
                    importButton.setText(String.format(getActivity().getResources().getString(R.string.put_into_local_shelf),selCount+""));
                    // The select-all button turns to 取消 once every file not already on the shelf
                    // is ticked. For example, 5 files with 2 on the shelf and 3 ticked gives 3 ==
                    // 5 - 2, so the label changes and selectAllFlag becomes false. With no
                    // importable files, 0 == 0 also takes this branch.
                    if (selCount == (files.size() - joinCount)) {
                        selectAllButton.setText("取消");
                        this.selectAllFlag = false;
                    } else {
                        selectAllButton.setText("全选");
                        this.selectAllFlag = true;
                    }
                } else {
                    importButton.setText("放入书架(0)");
                }
            }
        } else {
            importButton.setText("放入书架(0)");
        }

    }

    private void updateButtonState()
    {
        // Uses the same counts as updateSelectionUi, but disables both buttons when the ticked
        // count equals the number of files not on the shelf. It always puts the select-all label
        // back to 全选 without touching selectAllFlag. For example, 3 files with 1 on the shelf and
        // 0 ticked gives 0 != 2, so both buttons stay clickable. An empty list changes nothing.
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

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.parent_dir :
                // Moves one level up.
                if (TextUtils.isEmpty(currentDir)) {
                    return;
                }
                File currentFile = new File(currentDir);
                if (currentFile.exists()) {
                    fileFilter = new ExtensionFileFilter(getResources().getStringArray(R.array.import_formater));
                    // At the filesystem root the host activity is finished. getParent then returns
                    // null, which loadDirectory rejects as an empty path.
                    if (currentFile.getParentFile() == null) {
                        getActivity().finish();
                    }

                    // Updated first so that loadDirectory's shelf lookup targets the new
                    // directory.
                    currentDir = currentFile.getParent();
                    loadDirectory(getActivity(), currentFile.getParent(), currentDir, fileFilter);
                    updateSelectionUi(FileUtils.shortenPath(currentDir));
                    // Called last, so its select-all label and clickability override what
                    // updateSelectionUi just set.
                    updateButtonState();
                }


                break;
            case R.id.join_ok:
                // Import needs at least one ticked file; ticked folders do not count.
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
                // The whole list is passed along with currentDir. Completion arrives on handler as
                // message 2016, which removes the loading view and reloads the directory.
                DaoHelper.getInstance().importFile2Shelf(fileInfos,currentDir,handler);
                updateSelectionUi(FileUtils.shortenPath(currentDir));
                break;
            case R.id.join_cancel:
                toggleSelectAll();
                // The recount after toggling can set the label and flag again from the actual
                // counts.
                updateSelectionUi(FileUtils.shortenPath(currentDir));
                break;
        }
    }

    /**
     * 全选  全不选
     */
    public void toggleSelectAll() {
        // Applies selectAllFlag to every file not on the shelf. Only if at least one such file
        // exists are the label swapped and the flag inverted. For example, with the flag true and
        // two eligible files, both become ticked, the label reads 取消 and the flag turns false.
        // With no eligible file, nothing changes.
        LogUtils.d("isChoseAll=="+selectAllFlag+"isChoseAllClic==="+choseAllClicked);
        choseAllClicked = false;
        if ((fileInfos != null) && (fileInfos.size() > 0)) {
            for (FileInfo fileInfo : fileInfos) {
                //如果不在书架中在修改为全选还是全不选
                if (fileInfo != null && (!fileInfo.isDir) && (!fileInfo.isInLocalShelf)) {
                    fileInfo.Selected = selectAllFlag;
                    choseAllClicked = true;
                }
            }
        }
        if (choseAllClicked) {
            LogUtils.d("11111");
            if (selectAllFlag) {
                selectAllButton.setText("取消");
            } else {
                selectAllButton.setText("全选");
            }
            selectAllFlag = !selectAllFlag;
            fileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshFileList()
    {
        // Relists currentDir with a fresh comparator and hands the list to the adapter. A null
        // listing keeps the old entries, and without an adapter, before onCreateView, this does
        // nothing.
        if (fileAdapter == null) {
            return;
        }
        List<FileInfo> fileInfosList = FileUtils.listFileInfosFromPath(currentDir, fileFilter, DaoHelper.getInstance().getBookPathInDB(currentDir), new FileInfoComparator());
        if (fileInfosList != null) {
            if (fileInfos != null) {
                fileInfos.clear();
            } else {
                fileInfos = new ArrayList<FileInfo>();
            }
            fileInfos.addAll(fileInfosList);
            fileAdapter.setFileInfos(fileInfos);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Ignores positions past the end of the list, and any click when no list exists.
        if((fileInfos==null)||(position>(fileInfos.size()-1))) {
            return;
        }
        FileInfo fileInfo = fileInfos.get(position);
        LogUtils.d("setOnItemClickListener:"+fileInfo.path);

        // A folder click enters that folder with a fresh filter, relists it and scrolls back to
        // the top.
        if(fileInfo.isDir) {
            fileFilter = new ExtensionFileFilter(getResources().getStringArray(R.array.import_formater));

            currentDir = fileInfo.path;
            loadDirectory(getActivity(),fileInfo.path,currentDir,fileFilter);
            updateSelectionUi(FileUtils.shortenPath(currentDir));
            selectAllButton.setText("全选");
            choseAllClicked = true;
            fileListView.setSelection(0);

        }
        else{
            // Files already on the shelf cannot be ticked.
            if(fileInfo.isInLocalShelf)  {
                return;
            }
            fileInfo.Selected  = !fileInfo.Selected;
            fileAdapter.notifyDataSetChanged();
            updateSelectionUi(FileUtils.shortenPath(currentDir));
        }

    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It receives 2016 when an
     * import finishes and refreshWhat to rebind the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 导入书架完成
                case 2016:
                    UIUtil.removeLoadingView();
                    ToastUtils.showShortToastText("已导入书架");

                    // Reloading the same directory repeats the shelf lookup for it.
                    loadDirectory(getActivity(), currentDir, currentDir, fileFilter);
                    // Unlike the other callers, this passes the full path rather than a shortened
                    // one.
                    updateSelectionUi(currentDir);
                    updateButtonState();
                    break;
                case refreshWhat:
                    if (fileAdapter != null) {
                        fileAdapter.setFileInfos(fileInfos);
                        fileAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
}
