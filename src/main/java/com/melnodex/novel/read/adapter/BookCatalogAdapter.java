/*
 * RecyclerView adapter that lists a book's chapters and turns a tap into a reader jump. For a
 * shelf book with book_type 0, rows show only titles, and a tap jumps by table-of-contents
 * paragraph in the running FBReaderApp. Other books show a downloaded or not-downloaded label,
 * based on whether a per-chapter .txt file exists. A tap then either redirects an open reader's
 * chapter task or opens the reader at that chapter. setChapters supplies the list that addChapter
 * and removeChapter edit. setActivity supplies the screen that is closed after a jump and used to
 * open the reader.
 */
package com.melnodex.novel.read.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.FileUtils;

import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public class BookCatalogAdapter extends RecyclerView.Adapter {
    private final Context context;
    private ShelfBookEntity shelfBook;
    /**
     * Null until setChapters runs; getItemCount then reports 0 so no rows bind.
     */
    private List<ChapterEntity> chapters;
    /**
     * Sentinel index meaning "end of list" for addChapter and removeChapter.
     */
    public static final int POSITION_LAST = -1;
    private Activity activity;
    // true 时在阅读器内直接跳转章节，false 时打开阅读
    private boolean inReader;

    public BookCatalogAdapter(Context context, ShelfBookEntity shelfBook, boolean areaTag) {
        this.context = context;
        this.shelfBook = shelfBook;
        this.inReader = areaTag;
    }

    public void setChapters(List<ChapterEntity> chapterEntities) {

        // The caller's list is kept by reference, so later outside edits to it show only after
        // another notify call.
        this.chapters = chapterEntities;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (chapters != null) {
            return chapters.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCatalogViewHolder is the only way holders are made and
        // there is a single view type.
        bindCatalogViewHolder((CatalogViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCatalogViewHolder(parent, viewType);
    }

    public CatalogViewHolder createCatalogViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.details_catalog_item, parent,
                false);
        CatalogViewHolder viewHolder = new CatalogViewHolder(view);
        return viewHolder;
    }

    public void bindCatalogViewHolder(CatalogViewHolder holder, final int position) {
        if (shelfBook != null && shelfBook.getBook_type() == 0) {
            holder.title.setText(chapters.get(position).getChapter_title());
            holder.down.setVisibility(View.GONE);
        } else {
            holder.title.setText(chapters.get(position).getChapter_title());
            holder.down.setVisibility(View.VISIBLE);
            // The check uses the path bookId/chapterId.txt; for example, book 7, chapter 15 looks
            // for "7/15.txt".
            if (FileUtils.isAppFileExists(chapters.get(position).getBook_id()
                    + "/" + chapters.get(position)
                    .getChapter_id() + ".txt")) {
                holder.down.setText("已下载");
            } else {
                holder.down.setText("未下载");
            }
        }
        // A fresh listener is set on every bind, replacing the one left from the row's previous
        // position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shelfBook != null && shelfBook.getBook_type() == 0) {
                    // book_type 为 0 时按目录引用直接跳转
                    if (chapters != null && chapters.size() > position) {
                        ChapterEntity chapterVo = chapters.get(position);
                        TOCTree.Reference reference = chapterVo.getReference();
                        if (reference != null) {
                            final FBReaderApp fbreader = (FBReaderApp) ZLApplication.Instance();
                            fbreader.addInvisibleBookmark();
                            // Jumps to the start of the referenced paragraph, with element and
                            // character offsets both 0.
                            fbreader.BookTextView.gotoPosition(reference.ParagraphIndex, 0, 0);
                            fbreader.showBookTextView();
                            fbreader.storePosition();
                        }

                        // The catalog screen closes even when the chapter had no reference and no
                        // jump happened.
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                } else {
                    // 先判断有没有正在阅读
                    FBReaderApp fbReaderApp = (FBReaderApp) FBReaderApp
                            .Instance();
                    FBReader fbreader = null;
                    if (fbReaderApp != null) {
                        // When no reader application instance exists, fbreader stays null and the
                        // in-reader jump below is skipped.
                        fbreader = (FBReader) fbReaderApp.getWindow();
                    }

                    if (chapters != null && chapters.size() > position) {
                        if (inReader) {// 直接跳转
                            if (fbreader != null && fbreader.chapterReadTask != null) {
                                // Both flags are set before stopLoading and jumpToChapter, so the
                                // reader sees the catalog jump while it reloads.
                                fbreader.chapterChangedFromCatalog = true;
                                fbreader.returningFromCatalog = true;
                                fbreader.chapterReadTask.getShelfBook().setDraw_cover(1);
                                fbreader.chapterReadTask.stopLoading(fbreader.readParams);
                                fbreader.chapterReadTask.jumpToChapter(chapters.get(position).getChapter_id());
                            }
                            // The catalog closes even when no reader task was there to redirect.
                            if (activity != null) {
                                activity.finish();
                            }
                        } else {// 打开阅读
                            // The shared shelfBook object is changed in place and then handed to
                            // the reader with the chosen chapter.
                            shelfBook.setChapterID(chapters.get(position)
                                    .getChapter_id());
                            shelfBook.setChapterName(chapters.get(position)
                                    .getChapter_title());
                            shelfBook.setDraw_cover(1);
                            AppNavigator.openShelfBookReader(activity, shelfBook);
                        }
                    }
                }
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public static class CatalogViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.catalog_title)
        public TextView title;
        @BindView(R.id.catalog_down)
        public TextView down;
        @BindView(R.id.catalog_layout)
        RelativeLayout layout;

        public CatalogViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void addChapter(ChapterEntity chapter, int index) {
        // Example: with 5 chapters, POSITION_LAST becomes 5, which appends. Any other index goes
        // straight to List.add, which throws outside the range 0 to size.
        if (index == POSITION_LAST) {
            index = getItemCount();
        }
        this.chapters.add(index, chapter);
        notifyItemInserted(index);
    }

    public void removeChapter(int index) {
        // Example: with 5 chapters, POSITION_LAST becomes 4. On an empty list it stays -1, so the
        // range check below rejects it.
        if (index == POSITION_LAST && getItemCount() > 0) {
            index = getItemCount() - 1;
        }
        // Out-of-range indexes are ignored without any error or notification.
        if (index > -1 && index < getItemCount()) {
            this.chapters.remove(index);
            notifyItemRemoved(index);
        }
    }
}
