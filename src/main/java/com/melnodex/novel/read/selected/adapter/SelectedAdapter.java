/*
 * Feeds a RecyclerView a mixed list of book rows, banner rows and native ad views, all held in one
 * Object list and told apart by runtime class. getItemViewType maps each element's class to a view
 * type, and onCreateViewHolder inflates the matching holder. onBindViewHolder casts the holder
 * according to the data's class, so the two mappings must stay in step. setData and the addData
 * methods announce changes on the adapter passed to setRealAdapter, so that must be set first.
 */
package com.melnodex.novel.read.selected.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.selected.entity.SelectedEntity;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.HtmlTextUtils;
import com.melnodex.novel.read.utils.ImageLoader;
import com.melnodex.novel.read.utils.SystemUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    static final int TYPE_AD = 3;
    /**
     * Maps each ad view to the position it was last bound at. Binding the same ad at a new
     * position overwrites its value.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<>();
    private Context mContext;
    private OnNavigateClickListener mOnClickListener;
    private ArrayList<Object> mList;
    /**
     * Receives the change notifications from setData, addDataInEnd and addDataInStart. Those calls
     * throw a NullPointerException until setRealAdapter has run.
     */
    private RecyclerView.Adapter mRealAdapter;

    public SelectedAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setRealAdapter(RecyclerView.Adapter mRealAdapter) {
        this.mRealAdapter = mRealAdapter;
    }

    public void setOnClickListener(OnNavigateClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Stores the caller's list itself, not a copy, so later adds through this adapter change that
     * same list.
     */
    public void setData(ArrayList<Object> list) {
        mList = list;
        mRealAdapter.notifyDataSetChanged();
    }

    /**
     * Needs setData to have run first; with mList still null, addAll throws.
     */
    public void addDataInEnd(ArrayList<SelectedEntity.BookItem> list) {
        mList.addAll(list);
        mRealAdapter.notifyDataSetChanged();
    }

    public void addDataInStart(ArrayList<SelectedEntity.BookItem> list) {
        mList.addAll(0, list);
        mRealAdapter.notifyItemRangeInserted(1, list.size());
    }

    /**
     * Elements of any other class, and every position when the list is null or empty, give -1.
     */
    @Override
    public int getItemViewType(int position) {
        // 0: 书籍, 1: 横幅, 2: 广告
        if (mList != null && mList.size() > 0) {
            if (mList.get(position) instanceof SelectedEntity.BookItem) {
                return 0;
            }
            if (mList.get(position) instanceof SelectedEntity.Banner) {
                return 1;
            }
            if (mList.get(position) instanceof NativeExpressADView) {
                return 2;
            }

        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                // Inflated against the parent without attaching it, so the row gets RecyclerView
                // layout params while RecyclerView adds the row itself.
                view = LayoutInflater.from(mContext).inflate(R.layout.book_item, parent, false);
                return new VHSingleBook(view);
            case 1:
                View viewAd = LayoutInflater.from(mContext).inflate(R.layout.selected_banner, parent, false);
                return new VHAd(viewAd);
            case 2:
                View viewAds = LayoutInflater.from(mContext).inflate(R.layout.item_express_ad, parent, false);
                return new CustomViewHolder(viewAds);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        if (holder == null) {
            return;
        }
        // The element's class picks the branch, and the holder is cast to the type created for
        // that class.
        Object data = mList.get(position);
        if (data == null) return;

        if ( data instanceof SelectedEntity.BookItem){
            final SelectedEntity.BookItem bookItem = (SelectedEntity.BookItem) data;
            doVHSingleBook((VHSingleBook) holder, bookItem);
            // The listener captures this row's book, so each rebind replaces the listener with one
            // for the new book.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casting mContext means the adapter must be built with an Activity context
                    // for book taps to work.
                    AppNavigator.openBookDetails((Activity) mContext, bookItem.getBook_id());
                    SystemUtils.sendEvent("recommend_booklist_click");
                }
            });
        }else if (data instanceof SelectedEntity.Banner){
            final SelectedEntity.Banner bannerItem = (SelectedEntity.Banner) data;
            ImageLoader.getInstance().loadImage(mContext, bannerItem.getImage_link(), ((VHAd) holder).banner);
            // Banner taps go to this adapter's own onClick.
            holder.itemView.setOnClickListener(this);
        }else if (data instanceof NativeExpressADView){
            NativeExpressADView adView = (NativeExpressADView) data;
            CustomViewHolder adHolder = (CustomViewHolder) holder;
            adViewPositionMap.put(adView, position); // 把每个广告在列表中位置记录下来
            // If this ad is already the container's child, the bind stops here and the ad is not
            // rendered again.
            if (adHolder.container.getChildCount() > 0
                    && adHolder.container.getChildAt(0) == adView) {
                return;
            }

            // A recycled container may still hold a different ad; clearing it keeps one ad per
            // row.
            if (adHolder.container.getChildCount() > 0) {
                adHolder.container.removeAllViews();
            }

            // 先把广告View从原来的父容器中移除
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // A View can have only one parent, so the detach above must come first, or addView
            // throws IllegalStateException.
            adHolder.container.addView(adView);
            adView.render();
        }

    }

    /**
     * Fills a book row. An author longer than 10 characters is cut to its first 10 plus "..", so a
     * 12-character name shows 10 characters and two dots.
     */
    private void doVHSingleBook(VHSingleBook holder, SelectedEntity.BookItem bookItem) {

        ImageLoader.getInstance().loadImage(mContext, bookItem.getImage_link(), holder.icon);
        holder.title.setText(bookItem.getBook_name());
        if (!TextUtils.isEmpty(bookItem.getProfiles())) {
            holder.comment.setText(HtmlTextUtils.removeWhitespace(HtmlTextUtils.htmlToText(bookItem.getProfiles().toString())));
        }
        String author = bookItem.getAuthor();
        if (!TextUtils.isEmpty(author) && author.length() > 10) {
            author = author.substring(0, 10) + "..";
        }
        holder.author.setText(author);

        // Word counts are shown in units of ten thousand, rounded down: 123456 gives 12万字. A null
        // getWords result becomes the text "null"; parseLong rejects that, and the catch shows
        // 0万字.
        try {
            if (TextUtils.isEmpty(bookItem.getWords()+"")) {
                holder.word.setText("0万字");
            } else {
                long words = Long.parseLong(bookItem.getWords()+"");
                holder.word.setText((words / 10000) + "万字");
            }
        } catch (Exception e) {
            holder.word.setText("0万字");
            e.printStackTrace();

        }

        // is_new == 1 wins, so a new free book shows the recommend badge. Otherwise is_vip == 0
        // shows the free badge, and anything else hides it.
        if (bookItem.getIs_new() == 1) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageResource(R.drawable.ic_book_recommend_bg);
        } else if (bookItem.getIs_vip() == 0) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageResource(R.drawable.ic_book_free_bg);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        // Any is_over value other than 0 or 1 hides the label.
        if (bookItem.getIs_over() == 0) {
            holder.isOver.setVisibility(View.VISIBLE);
            holder.isOver.setText("连载中");
        } else if (bookItem.getIs_over() == 1) {
            holder.isOver.setVisibility(View.VISIBLE);
            holder.isOver.setText("完结");
        } else {
            holder.isOver.setVisibility(View.GONE);
        }

    }

    private Object getItem(int position) {
        if (mList != null) {
            return mList.get(position);
        }
        return null;
    }

    class VHSingleBook extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.comment)
        TextView comment;

        @BindView(R.id.tag_one)
        TextView tag_one;
        @BindView(R.id.tag_two)
        TextView tag_two;

        @BindView(R.id.author)
        TextView author;
        @BindView(R.id.word)
        TextView word;

        @BindView(R.id.book_status_view)
        ImageView status;
        @BindView(R.id.is_over)
        TextView isOver;

        public VHSingleBook(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    class VHAd extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView banner;

        public VHAd(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives banner taps; this adapter's onClick always passes null as the second argument.
     */
    public interface OnNavigateClickListener {
        void onClick(String type, String booKId);
    }

    /**
     * Only banner rows use this adapter as their listener. The tag is cast to String and is null
     * when the view has no tag under that key.
     */
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            String type = (String) v.getTag(R.id.navigate_link);
            mOnClickListener.onClick(type, null);
        }
    }

    /**
     * 增加/删除广告数据
     * @param index 增加/删除位置
     * @param nativeExpressADView 广告数据
     */

    public void addADViewToPosition(int index, NativeExpressADView nativeExpressADView) {
        // Inserts only when 0 <= index < size, so an ad can't be appended after the last element.
        // A null ad or an out-of-range index is ignored, and no change notification is sent here.
        if (mList == null) {
            return;
        }
        if (index >= 0 && index < mList.size()) {
            if (nativeExpressADView != null) {
                mList.add(index, nativeExpressADView);
            }
        }

    }

    /**
     * ArrayList.remove throws IndexOutOfBoundsException for an index outside 0 to size-1. The
     * notifications here go to this adapter itself.
     */
    public void removeADView(int index, NativeExpressADView nativeExpressADView) {
        if (mList == null ) {
            return;
        }
        mList.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(0, mList.size() - 1);
    }

    /**
     * 存放列表位置与item对应的字典
     */
    public HashMap<NativeExpressADView, Integer> getAdViewPositionMap() {
        // Returns the live map, so callers see positions updated as rows bind.
        return adViewPositionMap;
    }

    public void setAdViewPositionMap(HashMap<NativeExpressADView, Integer> adViewPositionMap) {
        this.adViewPositionMap = adViewPositionMap;
    }


    /**
     * Holder for an ad row. onBindViewHolder keeps at most one ad view in its container.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.express_ad_container)
        ViewGroup container;

        public CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
