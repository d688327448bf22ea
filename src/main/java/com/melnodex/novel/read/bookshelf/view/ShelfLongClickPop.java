/*
 * Builds the long-press menu of one shelf book on top of BasePop: initView inflates the layout and
 * fills the pop fields BasePop uses, and setListeners wires the outside tap and the two buttons.
 * setBook stores the book that both buttons act on and writes its name into the view found by
 * initView, so initView must have run first. If no delete pop has been set through
 * setShelfDelBookPop, the delete button only closes the menu.
 */
package com.melnodex.novel.read.bookshelf.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.share.view.ShareDialog;
import com.melnodex.novel.read.utils.ShareHelper;
import com.melnodex.novel.read.view.BasePop;

/**
 * The menu of a long-pressed shelf book: share it (share board) or delete it (the delete
 * confirmation pop given by setShelfDelBookPop).
 */
public class ShelfLongClickPop extends BasePop {
    private TextView bookNameView;
    private ShelfBookEntity book;
    /**
     * Null until setShelfDelBookPop is called.
     */
    private ShelfDelBookPop shelfDelBookPop;
    private ShareDialog customShareView;

    public ShelfLongClickPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShelfLongClickPop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShelfLongClickPop(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Passing this as the root attaches the inflated layout to the pop itself, so findViewById
        // on the pop reaches the buttons.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.shelf_long_click_pop, this);
        popLayout = (RelativeLayout) contentView.findViewById(R.id.pop_layout);
        popBottomLayout = (LinearLayout) contentView.findViewById(R.id.pop_bottom_layout);
        popFillTv = (TextView) contentView.findViewById(R.id.pop_fill_tv);
        bookNameView = (TextView) contentView.findViewById(R.id.long_click_book_name_tv);
    }

    @Override
    protected void setListeners() {
        setupOutsideClose();
        findViewById(R.id.long_click_share_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The context is cast to Activity, so the pop must be built with one; the board
                // gets the share data built from the current book and replaces any earlier board.
                customShareView = new ShareDialog((Activity) getContext(), null, ShareHelper.buildShareEntity(book, getContext()));
                customShareView.show();
            }
        });
        findViewById(R.id.long_click_del_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (shelfDelBookPop != null) {
                    // show comes before showDeleteConfirm, which receives the book last given to
                    // setBook.
                    shelfDelBookPop.show();
                    shelfDelBookPop.showDeleteConfirm(book);
                }
            }
        });
    }

    public void setBook(ShelfBookEntity book) {
        this.book = book;
        // book must not be null, as its name is read here.
        bookNameView.setText(book.getBook_name());
    }

    public void setShelfDelBookPop(ShelfDelBookPop shelfDelBookPop) {
        this.shelfDelBookPop = shelfDelBookPop;
    }

    /**
     * The share board last opened from this pop, or null.
     */
    public ShareDialog getCustomShareView() {
        return customShareView;
    }
}
