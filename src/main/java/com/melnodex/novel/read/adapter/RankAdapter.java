/*
 * Shows a list of rankings, each as a row with a cycling icon, a title and up to four book slots.
 * setRankList replaces the data and refreshes, onCreateViewHolder inflates frgt_rank_item, and
 * onBindViewHolder fills a row from one RankEntity and attaches click handlers. Tapping the row
 * opens the rank's detail list with its title and 'more' link, and tapping a book cover opens that
 * book's details by id. Both handlers cast the context to Activity, so the adapter must be built
 * with an Activity context.
 */
package com.melnodex.novel.read.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.entity.RankEntity;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.ImageLoader;

import java.util.ArrayList;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder> {
    private Context context;
    private ArrayList<RankEntity> rankList;
    private OnRankClickListener listener;
    public interface OnRankClickListener {
        void onRankClick(String title, String navigateLink);
    }

    public RankAdapter(Context context) {
        this.context = context;
    }
    public void setOnRankClickListener(OnRankClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list and redraws every row; passing null makes getItemCount report zero.
     */
    public void setRankList(ArrayList<RankEntity> rankList) {
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.frgt_rank_item, parent, false);
        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry is skipped without touching the row's views.
        final RankEntity entity = rankList.get(position);
        if (entity == null) {
            return;
        }

        // The 'more' link is stored as a view tag under R.id.navigate_link, and the row click
        // handler below also uses it directly.
        holder.rank_layout.setTag(R.id.navigate_link, entity.getMore());
        // Icons cycle by position; see getRankIcon.
        holder.rank_icon.setImageResource(getRankIcon(position));
        holder.rank_title.setText(entity.getTitle());
        ArrayList<RankEntity.BookItem> list = entity.getList();
        // A row with books always walks four slots. Slots past the list's end become INVISIBLE, so
        // they keep their space: a list of 2 shows slots 0 and 1 and hides 2 and 3. Items after
        // index 3 are never shown.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < 4; i++) {
                if (i > list.size() -1) {
                    holder.bookLayout[i].setVisibility(View.INVISIBLE);
                    continue;
                }
                final RankEntity.BookItem book = list.get(i);
                if (list != null) {
                    holder.bookLayout[i].setVisibility(View.VISIBLE);
                    holder.bookCover[i].setTag(R.id.navigate_link, book.getTarget_link());
                    holder.bookTitle[i].setText(book.getBook_name());
                    ImageLoader.getInstance().displayImage(context, book.getImage_link(), holder.bookCover[i]);
                } else {
                    holder.bookLayout[i].setVisibility(View.INVISIBLE);
                }

                // Each bind gives the cover a fresh listener that captures this slot's book,
                // replacing any listener left from an earlier bind of the recycled holder.
                holder.bookCover[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShelfBookEntity shelfBookEntity = new ShelfBookEntity();
                        shelfBookEntity.setBook_id(book.getBook_id());
                        shelfBookEntity.setBook_name(book.getBook_name());
                        shelfBookEntity.setAuthor(book.getAuthor());
                        shelfBookEntity.setBook_type(1);
                        shelfBookEntity.setImage_link(book.getImage_link());
                        shelfBookEntity.setWords(book.getWords());
                        shelfBookEntity.setProfiles(book.getProfiles());
                        shelfBookEntity.setScore(book.getScore());
                        shelfBookEntity.setIs_over(book.getIs_over());
                        shelfBookEntity.setLoadBookDetail(true);

                        // A context that is not an Activity throws ClassCastException here when
                        // the cover is clicked.
                        AppNavigator.openBookDetails((Activity) context, shelfBookEntity.getBook_id());
                    }
                });
            }
        } else {
            // A null or empty book list hides all four slots with GONE, so the row collapses to
            // its header.
            for (int i = 0 ; i < 4; i++) {
                holder.bookLayout[i].setVisibility(View.GONE);
            }
        }

        // The listener is reset on every bind so it captures the current entity rather than one
        // from a previous position.
        holder.rank_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openRankDetailsList((Activity) context, entity.getTitle(), entity.getMore());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setRankList supplies a non-null list.
        return rankList != null ? rankList.size() : 0;
    }

    /**
     * Seven icons repeat by position; for example, position 9 gives 9 % 7 = 2, the third entry,
     * ic_list_orange. The array is rebuilt on each call.
     */
    private int getRankIcon(int position) {
        final int icon[] = {R.drawable.ic_list_blue,
                R.drawable.ic_list_red,
                R.drawable.ic_list_orange,
                R.drawable.ic_list_yellow,
                R.drawable.ic_list_purple,
                R.drawable.ic_list_brown,
                R.drawable.ic_list_green
        };
        return icon[position % icon.length];
    }

    /**
     * Holds the row's views. The four-element arrays line up by slot with the book1 to book4 ids,
     * and ButterKnife.bind in the constructor replaces the preallocated arrays with the bound
     * ones.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_layout)
        LinearLayout rank_layout;
        @BindView(R.id.rank_icon)
        ImageView rank_icon;
        @BindView(R.id.rank_title)
        TextView rank_title;
        @BindViews({R.id.book1, R.id.book2, R.id.book3, R.id.book4})
        LinearLayout bookLayout[] = new  LinearLayout[4];
        @BindViews({R.id.book1_cover, R.id.book2_cover, R.id.book3_cover, R.id.book4_cover})
        ImageView bookCover[] = new ImageView[4];
        @BindViews({R.id.book1_title, R.id.book2_title, R.id.book3_title, R.id.book4_title})
        TextView bookTitle[] = new  TextView[4];

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
