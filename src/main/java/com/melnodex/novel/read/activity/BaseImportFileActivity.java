/*
 * Lists the files of a directory into fileList, which backs fileAdapter, tracks which rows are
 * selected, and copies the selected files into the shelf database. loadFileList fills the list and
 * resets the select-all state, toggleSelectAll flips every eligible row, and showPath turns the
 * selection count into the import button's label. importBooks writes the new shelf entries on a
 * worker thread and then posts message 2016 to a handler, which clears the loading UI and
 * broadcasts to the shelf screen. The views and fileAdapter are never assigned here, so they must
 * be set before these methods run.
 */
package com.melnodex.novel.read.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.adapter.FileListAdapter;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.scan.FileFilter;
import com.melnodex.novel.read.scan.FileScanCallback;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.entity.FileInfo;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.util.FileUtils;
import com.melnodex.novel.read.util.LogUtil;
import com.melnodex.novel.read.util.ThreadUtil;
import com.melnodex.novel.read.util.ToastUtil2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.util.UIUtil;

public class BaseImportFileActivity extends BaseActivity {
    ListView fileListView;
    FileListAdapter fileAdapter;
    /**
     * Once created, this list is cleared and refilled in place rather than replaced, so anyone
     * holding the reference sees the new contents.
     */
    List<FileInfo> fileList;
    FileScanCallback scanCallback;
    FileFilter fileFilter;
    TextView pathView;
    TextView titleView;
    Button importButton;
    Button selectAllButton;
    public final static int CODE_FIRST = 20141114;
    public final static int CODE_SECOND = 20141111;
    public final static int CODE_THIRD = 20141113;
    View loadingView;
    /**
     * When non-null, importBooks sends its completion message here instead of to importHandler;
     * nothing in this class assigns it.
     */
    Handler handler;
    String rootPath = "/";
    String currentDir = "";
    /**
     * Holds the value the next toggleSelectAll will apply to selectable rows: true means the next
     * tap selects them. loadFileList resets it to true.
     */
    boolean chooseAll = true;
    /**
     * Set by toggleSelectAll only when at least one row was eligible to change.
     */
    boolean chooseAllClicked = false;
    /**
     * Built while the activity is constructed, so it is bound to the looper of the thread creating
     * the activity; this lets the worker in importBooks hand UI work back to that thread.
     */
    private Handler importHandler = new ImportHandler(this);

    /**
     * Static and holding only a weak reference, so a queued message does not keep a destroyed
     * activity alive; messages that arrive after collection are dropped.
     */
    private static class ImportHandler extends Handler {
        private WeakReference<Context> activityRef;

        public ImportHandler(Context ref) {
            this.activityRef = new WeakReference<Context>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is typed as Context but is cast here, so the handler must be
            // constructed with a BaseImportFileActivity.
            BaseImportFileActivity baseImportFileActivity = (BaseImportFileActivity) activityRef.get();
            if (baseImportFileActivity == null) {
                return;
            }
            baseImportFileActivity.getApplicationContext();
            switch (msg.what) {
                // Handles the completion message from importBooks: it removes the loading view,
                // shows a toast, hides loadingView and broadcasts an intent whose action names the
                // shelf fragment, carrying a "what" extra.
                case 2016:
                    UIUtil.removeLoadingView();
                    ToastUtil2.show("已导入书架");
                    if (baseImportFileActivity.loadingView != null) {
                        baseImportFileActivity.loadingView.setVisibility(View.GONE);
                    }
                    Intent intent = new Intent("com.melnodex.novel.read.frgt.BookShelfFrgt");
                    intent.putExtra("what", 20160721);
                    MainApp.getContext().sendBroadcast(intent);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFileFilter();
    }

    protected void initFileFilter() {
        fileFilter = new FileFilter();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued completion message, so the handler never touches a destroyed activity;
        // a database write already running on the worker still finishes.
        importHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 加载目录下的文件列表
     */
    public void loadFileList(Context ctx, String path, String dirScan, FileScanCallback fsCall) {
        // The select-all state is reset before the early returns, so even an empty or missing path
        // puts the button back to its initial label.
        selectAllButton.setText("全选");
        chooseAll = true;
        if (TextUtils.isEmpty(path) || ctx == null)
            return;
        File f = new File(path);
        if (f != null) {
            if (!f.exists()) {
                return;
            }
            // The lister receives the map of book paths already stored for dirScan together with
            // the filter; a null result leaves the list empty.
            List<FileInfo> list = FileUtils.listFiles(f, fsCall,
                    DaoHelper.getInstance().getBookPathInDB(dirScan), fileFilter);
            if (fileList != null)
                fileList.clear();
            else
                fileList = new ArrayList<FileInfo>();
            if (list != null)
                fileList.addAll(list);
            fileAdapter.notifyDataSetChanged();
        }
    }

    public void showPath(String currentFolderName) {
        LogUtil.print("需要绘制在当前路径上的文字" + currentFolderName);
        // Counts the selected rows to build the import label; for example, three selected rows
        // format the put_into_local_shelf string with "3", and zero rows or an empty list fall
        // back to the plain label.
        if (fileList != null && fileList.size() > 0) {
            int selectCount = 0;
            for (FileInfo fileInfo : fileList) {
                if (fileInfo != null && fileInfo.Selected) {
                    LogUtil.print("fileInfo.Selected===" + fileInfo.Selected);
                    selectCount++;
                }
            }
            if (selectCount > 0) {
                importButton
                        .setText(String.format(
                                getApplicationContext().getResources().getString(
                                        R.string.put_into_local_shelf), "" + selectCount));
            } else {
                importButton.setText("放入书架");
            }
        } else
            importButton.setText("放入书架");
        pathView.setText(currentFolderName);
    }

    /**
     * The parameter shadows the field, so the selection is read from the list passed in. A null or
     * empty list returns before any loading view is shown.
     */
    public void importBooks(final List<FileInfo> fileList,
                            final String dirScan) {
        if (fileList == null || fileList.size() <= 0){
            return;
        }

        LogUtil.print("fileList.size():" + fileList.size());
        UIUtil.addLoadingView(BaseImportFileActivity.this, "正在导入");
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                // The stored paths are read again on the worker, so a selected file whose path is
                // already a key in the map is skipped rather than added twice.
                Map<String, Integer> bookPathMap = DaoHelper.getInstance()
                        .getBookPathInDB(dirScan);
                List<ShelfBookEntity> booksList = new ArrayList<ShelfBookEntity>();
                for (FileInfo fileInfo : fileList) {
                    // Only selected rows that are not directories become shelf entries.
                    if (fileInfo != null && fileInfo.Selected
                            && !fileInfo.isDir) {
                        LogUtil.print("selectMap: name:!!!!!!!" + fileInfo.fileName
                                + fileInfo.Selected + "\t:" + fileInfo.path);
                        if (bookPathMap != null
                                && bookPathMap.containsKey(fileInfo.path))
                            continue;
                        ShelfBookEntity temp = new ShelfBookEntity();
                        temp.setAuthor("匿名");
                        temp.setBook_path(fileInfo.path);
                        temp.setBook_id(ClickUtils.generateId());
                        temp.setBook_type(0);
                        temp.setIs_over(1);
                        temp.setBook_name(FileUtils.getFileName(fileInfo.path));
                        temp.setIs_vip(0);
                        // A non-empty fileSize string is parsed as a long and narrowed to int for
                        // the word count; a null or empty size leaves words unset.
                        if (fileInfo.fileSize != null
                                && fileInfo.fileSize.length() > 0) {
                            temp.setWords((int) Long
                                    .parseLong(fileInfo.fileSize));
                        }
                        booksList.add(temp);
                    }
                }
                // The whole batch is saved in one call, and completion is signalled even when the
                // batch is empty, for example when every selected file was already on the shelf.
                DaoHelper.getInstance().setShelfBookList(booksList);
                // Completion is signalled through the handler field, or through importHandler
                // when that field is null.
                Handler target = handler != null ? handler : importHandler;
                target.sendEmptyMessage(2016);
            }
        });
    }

    /**
     * 点击全选，切换当前选择状态
     */
    public void toggleSelectAll() {
        // Applies chooseAll to every non-directory row not already on the shelf. If no row
        // qualifies, the label and chooseAll stay as they are. For example, a first tap over three
        // eligible files selects all three, switches the label to 取消 and sets chooseAll to false;
        // a second tap clears them again.
        LogUtil.print("isChoseAll==" + chooseAll + "isChoseAllClic===" + chooseAllClicked);
        chooseAllClicked = false;
        if (fileList != null && fileList.size() > 0) {
            for (FileInfo fileInfo : fileList) {
                if (fileInfo != null && !fileInfo.isDir && !fileInfo.isInLocalShelf) {
                    fileInfo.Selected = chooseAll;
                    chooseAllClicked = true;
                }
            }
        }
        if (chooseAllClicked) {
            LogUtil.print("11111");
            if (chooseAll)
                selectAllButton.setText("取消");
            else
                selectAllButton.setText("全选");
            chooseAll = !chooseAll;
            fileAdapter.notifyDataSetChanged();
        }
    }
}
