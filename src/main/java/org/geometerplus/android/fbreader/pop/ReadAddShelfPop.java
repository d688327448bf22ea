/*
 * Shows a two-button bottom panel whose buttons both go through onClick. On confirm, onClick
 * writes the reading task's shelf book to the database and notifies the shelf screen. With either
 * button it then hides the panel and closes the reader window. show builds the views once per
 * activity.
 */
package org.geometerplus.android.fbreader.pop;

import android.view.View;
import android.widget.RelativeLayout;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.utils.ToastUtils;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * Asked when leaving the reader with a book that is not on the shelf: add it (as the details
 * screen does) or not; the reader closes either way.
 */
public class ReadAddShelfPop extends BasePopup implements View.OnClickListener {

    public ReadAddShelfPop(FBReaderApp app) {
        super(app);
    }

    @Override
    public void show(FBReader activity, RelativeLayout mainLayout) {
        if (container == null || activity != container.getActivity()) {
            container = new PopupContainer(activity, mainLayout, PopupContainer.PopupStyle.BottomTopMenu);
            final View view = activity.getLayoutInflater().inflate(R.layout.read_add_shelf_pop, container, false);
            container.addView(view);
            view.findViewById(R.id.add_shelf_confirm).setOnClickListener(this);
            view.findViewById(R.id.add_shelf_cancel).setOnClickListener(this);
        }
    }

    @Override
    protected void hide_() {
        if (container != null) {
            container.hide();
        }
    }

    @Override
    public void onClick(View v) {
        // With no activity or reading task, confirm leaves the shelf untouched but still falls
        // through to closing.
        if (v.getId() == R.id.add_shelf_confirm && activity != null && activity.chapterReadTask != null) {
            final ShelfBookEntity book = activity.chapterReadTask.getShelfBook();
            // The open time is the current epoch milliseconds as a decimal string.
            book.setOpen_time(System.currentTimeMillis() + "");
            // insertOrReplace overwrites a book that is already stored rather than adding a second
            // copy.
            DaoHelper.getInstance().getShelfBookDao().insertOrReplace(book);
            // The event is addressed by the shelf fragment's class name, used as the key.
            RxBus.getInstance().post("com.melnodex.novel.read.bookshelf.frgt.BookShelfFrgt", new BusEvent(10023));
            ToastUtils.showShortToastText("已加入书架");
        }
        // Both buttons reach these lines, and the panel is hidden before the window closes.
        Application.hideActivePopup();
        Application.closeWindow();
    }

    @Override
    protected void update() {
    }

    @Override
    public String getId() {
        return "ReadAddShelfPop";
    }
}
