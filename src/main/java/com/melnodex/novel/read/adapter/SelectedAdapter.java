/*
 * Feeds a mixed recommendation list to a RecyclerView, with book items, banners and ready-made
 * express ad views sharing one ArrayList of Object. getItemViewType maps each entry's class to a
 * type number, onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. A
 * tap opens a book or passes a banner tap to the OnTagClickListener, and an ad view is placed into
 * its container. setData and the add methods report changes to mRealAdapter, so setRealAdapter
 * must be called first, while removeADView notifies this adapter itself. adViewPositionMap records
 * where each ad view was last bound.
 */
package com.melnodex.novel.read.adapter;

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
import com.melnodex.novel.read.entity.SelectedEntity;
import com.melnodex.novel.read.entity.ShelfBookEntity;
import com.melnodex.novel.read.util.BookNavigator;
import com.melnodex.novel.read.util.TextFormatter;
import com.melnodex.novel.read.util.ImageLoader;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.model.DataConversionModel;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private RecyclerView.Adapter mRealAdapter;
    private OnTagClickListener mOnClickListener;
    /**
     * Holds SelectedEntity.BookItem, SelectedEntity.Banner and NativeExpressADView objects;
     * getItemViewType, onCreateViewHolder and onBindViewHolder must agree on this set.
     */
    private ArrayList<Object> mList;
    static final int TYPE_AD = 3;
    /**
     * Maps each ad view to the last position it was bound at. onBindViewHolder overwrites the
     * entry on every bind, and callers can read or replace the whole map.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<>();

    public SelectedAdapter(Context context) {
        this.mContext = context;
    }

    public void setRealAdapter(RecyclerView.Adapter mAdapter) {
        this.mRealAdapter = mAdapter;
    }

    public void setOnClickListener(OnTagClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Keeps the caller's list by reference, so later add and remove calls change that list too;
     * mRealAdapter must already be set.
     */
    public void setData(ArrayList<Object> list){
        this.mList = list;
        mRealAdapter.notifyDataSetChanged();
    }

    /**
     * Needs setData to have run first, since it appends to mList directly.
     */
    public void addDataInEnd(ArrayList<SelectedEntity.BookItem> list){
        mList.addAll(list);
        mRealAdapter.notifyDataSetChanged();
    }

    public void addDataInStart(ArrayList<SelectedEntity.BookItem> list){
        mList.addAll(0,list);
        // The inserted range is reported to mRealAdapter starting at position 1 and covering
        // list.size() items.
        mRealAdapter.notifyItemRangeInserted(1,list.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a book, 1 a banner and 2 an ad view. Any other class, or an unset or empty
        // list, yields -1, for which onCreateViewHolder returns null.
        if (mList != null && mList.size() > 0){
            if (mList.get(position) instanceof SelectedEntity.BookItem)
                return 0;
            else  if (mList.get(position) instanceof SelectedEntity.Banner)
                return 1; //如果是广告
            else   if (mList.get(position) instanceof NativeExpressADView)
                    return 2;
            return -1;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                View view = LayoutInflater.from(mContext).inflate(R.layout.book_item, parent, false);
                return new VHSingleBook(view);
            case 1:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.selected_banner, parent, false);
                return new VHAd(view1);
            case 2:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_express_ad, parent, false);
                return new CustomViewHolder(view2);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding when the list is unset or empty, the holder is missing, or the entry at
        // position is null.
        if (mList == null || mList.size() == 0 || holder == null) {
            return;
        }
        final Object item = getItem(position);
        if (item == null) {
            return;
        }
        if (item instanceof SelectedEntity.BookItem){
            final SelectedEntity.BookItem bookItem = (SelectedEntity.BookItem)item;
            doVHSingleBook((VHSingleBook) holder,bookItem);
            // The listener is set again on every bind, so a recycled row opens the book it now
            // shows; BookNavigator needs mContext to be an Activity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShelfBookEntity book = DataConversionModel.getInstance().fromSelectedEntityBookItemToShelfBook(bookItem);
                    book.setLoadBookDetail(false);
                    BookNavigator.openBook((Activity) mContext,book);

                    ClickUtils.recordClick("recommend_booklist_click");
                }
            });
        }else if (item instanceof SelectedEntity.Banner){
            final SelectedEntity.Banner banner = (SelectedEntity.Banner)item;
            ImageLoader.getInstance().loadImage(mContext,banner.getImage_link(),((VHAd) holder).banner);
            // Banner rows share this adapter's onClick, which reads the link from the row view's
            // tag stored under navigate_link.
            holder.itemView.setOnClickListener(this);
        }else if (item instanceof NativeExpressADView){
            NativeExpressADView view = (NativeExpressADView)item;
            CustomViewHolder ejectorHolder = (CustomViewHolder) holder;
            // Recorded before the early return, so the map stays current even when the view is
            // already in place.
            adViewPositionMap.put(view,position);
            // When this container already shows the same ad view, nothing is re-added or
            // re-rendered.
            if (ejectorHolder.container.getChildCount() > 0
                    && ejectorHolder.container.getChildAt(0) == view) {
                return;
            }
            if (ejectorHolder.container.getChildCount() > 0) {
                ejectorHolder.container.removeAllViews();
            }
            // A View can have only one parent; addView would throw IllegalStateException if the ad
            // view were still attached to another row's container.
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            ejectorHolder.container.addView(view);
            view.render();
        }
    }

    private void doVHSingleBook(VHSingleBook holder,SelectedEntity.BookItem item){
        ImageLoader.getInstance().loadImage(mContext,item.getImage_link(),holder.icon);
        holder.title.setText(item.getBook_name());
        if (!TextUtils.isEmpty(item.getProfiles())) {
            holder.comment.setText(TextFormatter.simplify(TextFormatter.toHtmlText(item.getProfiles().toString())));
        } else {
            holder.comment.setText("");
        }
        String author = item.getAuthor();
        // Names over 10 characters are cut to their first 10 characters followed by "..", so a
        // 12-character name loses its last two.
        if (!TextUtils.isEmpty(author) && author.length()>10){
            author = author.substring(0,10) +"..";
        }
        holder.author.setText(author);
        try{
            // The count is shown in units of ten thousand by integer division, so 2350000 becomes
            // "235万字". A value that fails to parse, such as "null", falls to the catch and shows
            // "0万字".
            if (TextUtils.isEmpty(item.getWords()+"")){
                holder.word.setText("0"+"万字");
            }else {
                long count = Long.parseLong(item.getWords()+"");
                holder.word.setText(count/10000+"万字");
            }
        }catch (Exception e){
            holder.word.setText("0"+"万字");
            e.printStackTrace();
        }
        // is_over 0 and 1 select the two status labels; any other value hides the label.
        if (item.getIs_over() == 0){
            holder.isOver.setVisibility(View.VISIBLE);
            holder.isOver.setText("连载中");
        }else if (item.getIs_over() == 1){
            holder.isOver.setVisibility(View.VISIBLE);
            holder.isOver.setText("完结");
        }else {
            holder.isOver.setVisibility(View.GONE);
        }
    }

    private Object getItem(int position){
        if (mList != null ){
            return mList.get(position);
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if (mOnClickListener != null){
            // The tag must be a String or null, or this cast throws ClassCastException;
            // inner_query is always passed as null.
            String query = (String)view.getTag(R.id.navigate_link);
            mOnClickListener.onClick(query,null);
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.express_ad_container)
        ViewGroup container;

        public CustomViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
        }
    }

    class VHSingleBook extends RecyclerView.ViewHolder {

        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.comment) TextView comment;
        @BindView(R.id.author) TextView author;
        @BindView(R.id.word) TextView word;
        @BindView(R.id.tag_one) TextView tag_one;
        @BindView(R.id.tag_two) TextView tag_two;
        @BindView(R.id.book_status_view) ImageView status;
        @BindView(R.id.is_over) TextView isOver;//是否完结

        public VHSingleBook(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    class VHAd extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView banner;

        public VHAd(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface OnTagClickListener {
        void onClick(String query, String inner_query);
    }

    public void addADViewToPosition(int position,NativeExpressADView nativeExpressADView){
        if (mList == null){
            return;
        }
        // Inserts only when position lies inside the current list, so it cannot append at the end.
        // No adapter is notified, so the caller must refresh.
        if (position >= 0 && position < mList.size() && nativeExpressADView != null){
            mList.add(position,nativeExpressADView);
        }
    }

    public void removeADView(int position, NativeExpressADView adView){
        if (mList == null){
            return;
        }
        // Removes whatever entry sits at position, then notifies this adapter, not mRealAdapter,
        // of the removal and of a change over size-1 items from 0.
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0,mList.size()-1);
    }

    public HashMap<NativeExpressADView, Integer> getAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setAdViewPositionMap( HashMap<NativeExpressADView, Integer> adViewPositionMap) {
        this.adViewPositionMap = adViewPositionMap;
    }
}
