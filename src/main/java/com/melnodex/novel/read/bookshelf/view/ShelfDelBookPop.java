/*
 * Confirmation popup for removing one book from the shelf. showDeleteConfirm puts the book name in
 * the title and binds the OK and Cancel buttons to that book. On OK the popup closes and, if the
 * checkbox is ticked, the downloaded files are removed. The shelf database record is then deleted,
 * the cache is refreshed and a toast appears. The layout fields inherited from BasePop are filled
 * in initView so the base class can run its show, dismiss and outside-tap behaviour.
 */
package com.melnodex.novel.read.bookshelf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.FileUtils;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.view.BasePop;

import java.util.ArrayList;
import java.util.List;

public class ShelfDelBookPop extends BasePop {
    private TextView   titleView;
    private CheckBox   delCheckBox;
    private Button     okButton;
    private Button     cancelButton;

    public ShelfDelBookPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShelfDelBookPop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShelfDelBookPop(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Inflates into this view and assigns the three base-class layout fields that BasePop
        // relies on, along with this popup's own controls.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.shelf_del_book, this);
        popLayout = (RelativeLayout) contentView.findViewById(R.id.pop_layout);
        popBottomLayout = (LinearLayout) contentView.findViewById(R.id.pop_bottom_layout);
        popFillTv = (TextView) contentView.findViewById(R.id.pop_fill_tv);
        delCheckBox = (CheckBox) contentView.findViewById(R.id.del_book_cb);
        okButton = (Button) contentView.findViewById(R.id.ok);
        cancelButton = (Button) contentView.findViewById(R.id.cancel);
        titleView = (TextView) contentView.findViewById(R.id.del_title_tv);
    }

    @Override
    protected void setListeners() {
        // Only outside-tap closing is set up here, because the button listeners depend on the book
        // and are bound in showDeleteConfirm.
        setupOutsideClose();
    }

    /**
     * A null book returns without touching the buttons. Each call replaces both listeners, so OK
     * deletes whichever book was passed most recently.
     */
    public void showDeleteConfirm(final ShelfBookEntity book) {
        if (null == book) {
            return;
        }
        titleView.setText("确认删除<<" + book.getBook_name() + ">>?");
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The book is wrapped in a one-element list because deleteBookFiles works on
                // lists.
                List<ShelfBookEntity> list = new ArrayList<>();
                list.add(book);
                // Files on disk are removed only when the checkbox is ticked, but the shelf record
                // is deleted either way.
                if (delCheckBox.isChecked()) {
                    deleteBookFiles(list);
                }
                DaoHelper.getInstance().delShelfBookEntity(book);
                // The shelf reloads its list from the database (RxBus code 10022).
                CacheHelper.refreshCache();
                ToastUtils.showShortToastText("已删除");
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A book of type 0 is one file at book_path. Any other type is a directory named by the book
     * id under rootPath/melnodexRead/file/. A null or empty list deletes nothing.
     */
    private void deleteBookFiles(List<ShelfBookEntity> list) {
        String filePath = AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/file/";
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getBook_type() == 0) {
                    FileUtils.deleteFile(list.get(i).getBook_path());
                } else {
                    FileUtils.deleteDirectory(filePath + list.get(i).getBook_id());
                }
            }
        }
    }
}
