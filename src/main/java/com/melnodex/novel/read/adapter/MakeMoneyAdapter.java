/*
 * Drives a RecyclerView from a list of entities, where each entity's type picks one of four row
 * kinds: a check-in header, a title row, expandable parent rows and child rows. Tapping a parent
 * row either inserts a child-typed copy right after it or removes the row after it, and the
 * optional position listener is told which index to keep in view. The header reads its reward
 * streak from CheckinTaskMode and flips between two randomly filled text lines. Its sign button
 * posts a check-in; on success the stored user info is updated, the list is redrawn and refresh
 * broadcasts are sent. An interstitial ad is created with the adapter and loaded after each
 * check-in reply, and clicking the ad starts a second reward request. The context must be an
 * Activity, because the ad and navigation calls cast it.
 */
package com.melnodex.novel.read.adapter;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.listener.ChildClickListener;
import com.melnodex.novel.read.listener.ExpandClickListener;
import com.melnodex.novel.read.listener.HttpCallback;
import com.melnodex.novel.read.entity.MakeMoneyParentEntity;
import com.melnodex.novel.read.entity.UserInfoEntity;
import com.melnodex.novel.read.entity.response.NetWorkErrorResponse;
import com.melnodex.novel.read.entity.response.SendMoneyResponse;
import com.melnodex.novel.read.util.BookNavigator;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.util.CryptoUtil;
import com.melnodex.novel.read.util.DateUtil;
import com.melnodex.novel.read.util.LogUtil;
import com.melnodex.novel.read.util.NetworkUtils;
import com.melnodex.novel.read.util.StatusBarUtil;
import com.melnodex.novel.read.util.ToastUtil;
import com.melnodex.novel.read.util.ToastUtil2;
import com.melnodex.novel.read.model.CheckinTaskMode;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.model.UserInfoModel;
import com.google.gson.Gson;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class MakeMoneyAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list: a row's position is its index here, and the entity's getType() is that row's
     * view type. It starts empty, so the adapter shows no rows until setEntities is called.
     */
    private List<MakeMoneyParentEntity> entities = new ArrayList<>();
    private ChildClickListener childClickListener;
    /**
     * May stay null; every call site checks for null before notifying it.
     */
    private OnPositionChangeListener positionListener;
    /**
     * Created in the constructor and reused by every loadAd call.
     */
    private InterstitialAD adInterstitial;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All layout choices live in createHolder, so a new view type needs a case there and a
        // matching case in bindHolder.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns BaseViewHolder subclasses.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        bindHolder(viewHolder, position);
    }

    public MakeMoneyAdapter(Context context, ChildClickListener childClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.childClickListener = childClickListener;
        // initAd casts the context to Activity, so any other Context makes the constructor throw
        // ClassCastException.
        initAd();
    }

    public void setEntities(List<MakeMoneyParentEntity> entities) {
        // Keeps the caller's list itself, not a copy. Later inserts and removes on expand or
        // collapse therefore change that same list, and every row is rebound.
        this.entities = entities;
        notifyDataSetChanged();
    }

    // view types: 0 header, 1 title, 2 parent, 3 child
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.recycleview_item_task, parent, false);
                holder = new MakeMoneyHeaderViewHoder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.recycleview_item_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.recycleview_item_parent, parent, false);
                holder = new ParentViewHolder(view);
                break;

            case 3:
                view = inflater.inflate(R.layout.recycleview_item_child, parent, false);
                holder = new ChildViewHolder(view);
                break;
            // Any other type number falls back to the parent row layout.
            default:
                view = inflater.inflate(R.layout.recycleview_item_parent, parent, false);
                holder = new ParentViewHolder(view);
                break;
        }

        return holder;
    }

    public void bindHolder(BaseViewHolder h, final int position) {
        // The type is read again from the entity, not from the holder's class, so an entity's type
        // must not change between creating and binding its row. Type numbers outside 0 to 3 get a
        // parent holder but nothing is bound into it.
        switch (getItemViewType(position)) {
            case 0:
                MakeMoneyHeaderViewHoder headerViewHolder = (MakeMoneyHeaderViewHoder) h;
                // The header does not use its entity's data. It reads the reward list from the
                // CheckinTaskMode singleton each time it is bound.
                headerViewHolder.bindSignData(CheckinTaskMode.getInstance().getJinBiRules(),position);
                break;
            case 1:
                TitleViewHolder titleViewHolder = (TitleViewHolder) h;
                // Title rows have no data to bind.
                break;
            case 2:
                final ParentViewHolder parentViewHolder = (ParentViewHolder) h;
                // Every parent row shares the single parentClickListener, which finds the row
                // again by ID at click time.
                parentViewHolder.bind(entities.get(position),
                        position, parentClickListener);
                break;
            case 3:
                final ChildViewHolder childViewHolder = ((ChildViewHolder) h);
                childViewHolder.bind(entities.get(position), position, childClickListener);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The entity at position i decides the row type, so it must be one of the type numbers
        // that createHolder handles.
        return entities.get(i).getType();
    }

    public class TitleViewHolder extends BaseViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shared expand and collapse handler. Expanding inserts a child copy right after the parent;
     * collapsing removes the row right after it. Both find the parent by ID because earlier
     * inserts may have moved it.
     */
    private ExpandClickListener parentClickListener = new ExpandClickListener() {
        @Override
        public void onExpand(MakeMoneyParentEntity entity) {
            // If no entity has this ID, index is -1 and the copy goes in at position 0.
            int index = indexOfId(entity.getID());
            MakeMoneyParentEntity c = copyAsChild(entity);
            if (null == c) {
                return;
            }
            MakeMoneyAdapter.this.insertEntity(c, index + 1);
            //最后一个要展开，要保证能显示出来
            if (index == entities.size() - 2) {
                if (null != positionListener) {
                    positionListener.onPositionChanged(index + 1);
                }
            }
        }

        @Override
        public void onCollapse(MakeMoneyParentEntity entity) {
            int index = indexOfId(entity.getID());
            // Nothing is removed unless the parent entity carries a child bean.
            if (null == entity.getChildBean()) {
                return;
            }
            // Assumes the row right after the parent is its child, which is where onExpand put it.
            removeEntity(index + 1);
            if (null != positionListener) {
                // Reports the parent's index, so the listener can scroll back to the row that was
                // closed.
                positionListener.onPositionChanged(index);
            }
        }
    };

    public class ParentViewHolder extends BaseViewHolder {
        @BindView(R.id.parent_left_text)
        TextView parentLeftView;
        @BindView(R.id.parent_right_text)
        TextView parentRightView;
        @BindView(R.id.expend)
        ImageView expand;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.container)
        RelativeLayout containerLayout;

        public ParentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bind(final MakeMoneyParentEntity entity, int position, final ExpandClickListener listener) {
            // Reads and sets back the same layout params, unchanged. The cast requires the arrow's
            // parent to be a LinearLayout, or binding throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expand.getLayoutParams();

            expand.setLayoutParams(layoutParams);
            parentLeftView.setText(entity.getParentLeftTxt());
            // The right-hand text is parsed as HTML, so markup in it is rendered rather than shown
            // as text.
            parentRightView.setText(Html.fromHtml(entity.getParentRightTxt()));
            // A negative id leaves the image as it was. A recycled holder can then still show the
            // icon of the row it was bound to before.
            if (entity.getIconResId() >= 0) {
                icon.setImageResource(entity.getIconResId());
            }
            // Puts the arrow directly at the end angle of the matching animation: 90 means open, 0
            // means closed.
            if (entity.isExpand()) {
                expand.setRotation(90);
            } else {
                expand.setRotation(0);
            }
            // A new click listener is set on every bind. A recycled holder therefore acts on the
            // entity it shows now.
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        if (entity.isExpand()) {
                            // The listener is called before the flag flips, so onCollapse and
                            // onExpand still see the old expanded state.
                            listener.onCollapse(entity);
                            entity.setExpand(false);
                            animateExpand(90.f, 0.0f);
                        } else {
                            listener.onExpand(entity);
                            entity.setExpand(true);
                            animateExpand(0.0f, 90.f);
                        }
                    }
                }
            });
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void animateExpand(float from, float to) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            // Turns the arrow from one angle to the other over 500 ms, slowing toward the end.
            // Each frame sets the rotation to the current animated value.
            ValueAnimator va = ValueAnimator.ofFloat(from, to);
            int mDuration = 500;
            va.setDuration(mDuration);
            final DecelerateInterpolator interpolator = new DecelerateInterpolator();
            va.setInterpolator(interpolator);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    expand.setRotation((Float) animation.getAnimatedValue());
                }
            });
            va.start();
        }
    }

    public class ChildViewHolder extends BaseViewHolder {
        @BindView(R.id.child_left_text)
        TextView childLeftText;
        @BindView(R.id.child_right_btn)
        Button childRightBtn;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final MakeMoneyParentEntity entity, int position, final ChildClickListener listener) {
            // The left text is rendered as HTML. The button label is plain text.
            childLeftText.setText(Html.fromHtml(entity.getChildLeftTxt()));
            childRightBtn.setText(entity.getChildRightBtn());
            childRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // Passes the bound entity to the listener given to the adapter's
                        // constructor. With a null listener the click does nothing.
                        listener.onChildClick(entity);
                    }
                }
            });
        }
    }

    public void insertEntity(MakeMoneyParentEntity entry, int index) {
        // The index must be between 0 and the list size, or List.add throws. Notifying just this
        // one position lets RecyclerView animate the single new row.
        entities.add(index, entry);
        notifyItemInserted(index);
    }

    protected void removeEntity(int index) {
        // The index must point at an existing row, or List.remove throws.
        entities.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Linear scan that ignores case and returns the first match. A child copy keeps its parent's
     * ID, so the parent is found as long as it sits before its child, and insertion at index + 1
     * keeps that true. A null id throws NullPointerException.
     */
    protected int indexOfId(String id) {
        for (int i = 0; i < entities.size(); i++) {
            if (id.equalsIgnoreCase(entities.get(i).getID())) {
                return i;
            }
        }
        return -1;
    }

    private MakeMoneyParentEntity copyAsChild(MakeMoneyParentEntity entity) {
        // Builds a new type-3 entity from the parent's ID and its four texts. The expand flag,
        // icon and child bean are not copied.
        MakeMoneyParentEntity c = new MakeMoneyParentEntity();
        c.setID(entity.getID());
        c.setType(3);
        c.setParentLeftTxt(entity.getParentLeftTxt());
        c.setParentRightTxt(entity.getParentRightTxt());
        c.setChildLeftTxt(entity.getChildLeftTxt());
        c.setChildRightBtn(entity.getChildRightBtn());
        return c;
    }


    public void setPositionListener(OnPositionChangeListener listener) {
        // Replaces any earlier listener; null turns notifications off.
        positionListener = listener;
    }

    public interface OnPositionChangeListener {
        void onPositionChanged(int position);
    }

    public class MakeMoneyHeaderViewHoder extends BaseViewHolder {

        @BindView(R.id.sign_make_money)
        TextView sign_make_money;
        @BindView(R.id.sign_iv)
        ImageView sign_iv;
        @BindView(R.id.sign_tv)
        TextView sign_tv;
        @BindView(R.id.viewFlipper)
        ViewFlipper viewFlipper;

        /**
         * Seven day slots: index i is day i + 1, and the three arrays share the same indexes.
         */
        @BindViews({R.id.one_layout, R.id.two_layout, R.id.three_layout, R.id.four_layout, R.id.five_layout, R.id.six_layout, R.id.seven_layout})
        RelativeLayout[] relativeLayouts;

        @BindViews({R.id.one_jinb, R.id.two_jinbi, R.id.three_iinbi, R.id.four_jinbi, R.id.five_jinbi, R.id.six_jinbi, R.id.seven_jinbi})
        TextView[] jinBiTvs;

        @BindViews({R.id.one_tv, R.id.two_tv, R.id.three_tv, R.id.four_tv, R.id.five_tv, R.id.six_tv, R.id.seven_tv})
        TextView[] tvs;

        /**
         * The two title views below live in the two flipper pages built in the constructor, not in
         * the row layout, so they are found by hand instead of by ButterKnife.
         */
        TextView title1;
        TextView title2;
        View inflatedView1;
        View inflatedView2;


        public MakeMoneyHeaderViewHoder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The pages are inflated without a parent and added to the flipper once per holder.
            // The flipper therefore always holds exactly these two pages, however often the holder
            // is rebound.
            inflatedView1 = View.inflate(context, R.layout.withdrawals_layout_one, null);
            title1 = (TextView) inflatedView1.findViewById(R.id.withdrawals_title_one);
            inflatedView2 = View.inflate(context, R.layout.withdrawals_layout_two, null);
            title2 = (TextView) inflatedView2.findViewById(R.id.withdrawals_title_two);
            viewFlipper.addView(inflatedView1);
            viewFlipper.addView(inflatedView2);
            // Either sizes the status_bar view through StatusBarUtil or hides it. The header
            // layout must contain a view with that id, or the hiding branch throws
            // NullPointerException.
            if (!StatusBarUtil.shouldHideStatusBar()) {
                StatusBarUtil.setupStatusBar(view.findViewById(R.id.status_bar));
            } else {
                View statusBarView = view.findViewById(R.id.status_bar);
                statusBarView.setVisibility(View.GONE);
            }
        }

        public void bindSignData(List<Integer> jinbiList, int position) {
           // The loop reads one entry per reward, so the labels are written only when jinbiList
           // holds at most seven rewards.
           if(jinbiList!=null&&jinbiList.size()>0&&jinbiList.size()<=jinBiTvs.length){
               for (int i = 0; i <jinbiList.size() ; i++) {
                   jinBiTvs[i].setText("+"+String.valueOf(jinbiList.get(i)));
               }
           }


            // stateList has one entry per claimed day, in order. Only the last entry is compared
            // with the server date. For example, with 3 entries where the last equals the previous
            // day, slots 0 and 1 are marked claimed, slot 2 is marked claimed, slot 3 becomes
            // claimable today, and sign_tv shows reward 3.
            List<String> stateList = CheckinTaskMode.getInstance().getJinBiStates();
            if (stateList!=null&&stateList.size()>0) {
                for (int i = 0; i < stateList.size(); i++) {
                    if (i == stateList.size() - 1) {
                         // The server time is formatted with DateUtil.formatDate, the same format
                         // signIn uses when it appends an entry. If the last entry matches neither
                         // today nor the previous day, this pass changes nothing for that slot.
                         if (stateList.get(i).equals(DateUtil.formatDate(String.valueOf(TriggerRuleModel.getInstance().geteServerTime())))) {
                            if(i<tvs.length){
                                tvs[i].setText("今天");
                                Drawable dwReceive = context.getResources().getDrawable(R.drawable.ic_has_been_receive);
                                tvs[i].setCompoundDrawablesWithIntrinsicBounds(null, dwReceive, null, null);
                                sign_iv.setImageResource(R.drawable.ic_tomorrow_sign_bg);
                            }
                            if (jinbiList != null && (i + 1) < jinbiList.size()) {
                                sign_tv.setText("+" + String.valueOf(jinbiList.get(i + 1)));
                            }
                            // Wraps around: if the last claimed day used the final reward, the
                            // next reward shown is the first one. With 7 rewards and i = 6, i + 1
                            // equals 7, which is the list size, so reward 0 is shown.
                            if (jinbiList != null && (i + 1) == jinbiList.size()) {
                                sign_tv.setText("+" + String.valueOf(jinbiList.get(0)));
                            }
                             if(i<jinBiTvs.length){
                                 jinBiTvs[i].setTextColor(context.getResources().getColor(R.color.associate_hot_line));
                             }
                             if(i<tvs.length){
                                 tvs[i].setTextColor(context.getResources().getColor(R.color.white_press));
                                 sign_tv.setTextColor(context.getResources().getColor(R.color.white));
                             }


                        } else if (stateList.get(i).equals(DateUtil.formatPreviousDate(String.valueOf(TriggerRuleModel.getInstance().geteServerTime())))) {
                             if(i<tvs.length){
                                 tvs[i].setText("已领取");
                                 tvs[i].setTextColor(context.getResources().getColor(R.color.white_press));
                                 Drawable dwReceive = context.getResources().getDrawable(R.drawable.ic_has_been_receive);
                                 tvs[i].setCompoundDrawablesWithIntrinsicBounds(null, dwReceive, null, null);
                                 sign_tv.setTextColor(context.getResources().getColor(R.color.white));
                             }
                            if(i<jinBiTvs.length){
                                jinBiTvs[i].setTextColor(context.getResources().getColor(R.color.associate_hot_line));
                            }
                                if (jinbiList != null && (i + 1) < jinbiList.size()) {
                                    if(i<jinBiTvs.length){
                                        jinBiTvs[i].setTextColor(context.getResources().getColor(R.color.white));
                                    }
                                    // Only fills the next slot when one exists. After day seven,
                                    // no slot is marked as today and only the wrap-around text
                                    // below applies.
                                    if((i+1)<tvs.length){
                                        tvs[i + 1].setText("今天");
                                        Drawable dwReceive = context.getResources().getDrawable(R.drawable.ic_can_receive);
                                        tvs[i + 1].setCompoundDrawablesWithIntrinsicBounds(null, dwReceive, null, null);
                                        sign_iv.setImageResource(R.drawable.ic_today_sign_bg);
                                        sign_tv.setText("+" + String.valueOf(jinbiList.get(i + 1)));
                                        sign_tv.setTextColor(context.getResources().getColor(R.color.register_color));

                                    }

                                }
                                if (jinbiList != null && (i + 1) == jinbiList.size()) {
                                    sign_tv.setText("+" + String.valueOf(jinbiList.get(0)));
                                }

                        }
                    } else {
                        // Slots before the last entry are always marked claimed. They are indexed
                        // without a bounds check, so stateList must hold at most seven entries.
                        tvs[i].setText("已领取");
                        jinBiTvs[i].setTextColor(context.getResources().getColor(R.color.associate_hot_line));
                        tvs[i].setTextColor(context.getResources().getColor(R.color.white_press));
                        Drawable dwReceive = context.getResources().getDrawable(R.drawable.ic_has_been_receive);
                        tvs[i].setCompoundDrawablesWithIntrinsicBounds(null, dwReceive, null, null);
                        sign_tv.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else {
                // With no claims yet, slot 0 is offered today with reward 0, and each later slot
                // shows its day number. For example, i = 2 is labelled 3 plus the day suffix. The
                // loop indexes the arrays directly, so jinbiList must hold at most seven rewards.
                if(jinbiList!=null&&jinbiList.size()>0) {
                    for (int i = 0; i < jinbiList.size(); i++) {
                        if (i == 0) {
                            tvs[0].setText("今天");
                            Drawable dwReceive = context.getResources().getDrawable(R.drawable.ic_can_receive);
                            tvs[0].setCompoundDrawablesWithIntrinsicBounds(null, dwReceive, null, null);
                            sign_iv.setImageResource(R.drawable.ic_today_sign_bg);
                            sign_tv.setText("+" + String.valueOf(jinbiList.get(0)));
                            jinBiTvs[i].setTextColor(context.getResources().getColor(R.color.white));
                            sign_tv.setTextColor(context.getResources().getColor(R.color.register_color));
                        } else {
                            tvs[i].setText(i+1+"天");
                            Drawable dwReceive = context.getResources().getDrawable(R.drawable.ic_sign);
                            tvs[i].setCompoundDrawablesWithIntrinsicBounds(null, dwReceive, null, null);
                            jinBiTvs[i].setTextColor(context.getResources().getColor(R.color.white));
                        }

                    }
                }
            }
            sign_make_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Casts the context to Activity to open the help page.
                    BookNavigator.openWebPage((Activity) context, "http://app.reader.example/user//issue", "如何赚钱");
                }
            });
            sign_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signIn();
                }
            });
            // Each page gets a line with three random digits and an amount drawn at random from
            // 30, 50 or 100. The amount sits in a coloured font tag, which is why the text goes
            // through Html.fromHtml.
            title1.setText(Html.fromHtml("书友100XXXX" + CryptoUtil.randomDigits(3) + "   今天  提现" + "<font color='#ffd921' font-size:14sp>" + CryptoUtil.randomOf(new int[]{30, 50, 100}) + "</font>元到支付宝"));
            title2.setText(Html.fromHtml("书友100XXXX" + CryptoUtil.randomDigits(3) + "   今天  提现" + "<font color='#ffd921' font-size:14sp>" + CryptoUtil.randomOf(new int[]{30, 50, 100}) + "</font>元到支付宝"));
            // The flipper must have in and out animations set in its layout, or these getters
            // return null and binding throws. The in-animation listener does nothing.
            viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            viewFlipper.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the outgoing page finishes leaving, the page that is now hidden gets a
                    // new line, so each page shows fresh text the next time it flips in. The pages
                    // must carry the tags layout_one and layout_two, or getTag() returns null and
                    // this line throws.
                    if (viewFlipper.getCurrentView().getTag().equals("layout_one")) {
                        title2.setText(Html.fromHtml("书友100XXXX" + CryptoUtil.randomDigits(3) + "   今天  提现" + "<font color='#ffd921' font-size:14sp>" + CryptoUtil.randomOf(new int[]{30, 50, 100}) + "</font>元到支付宝"));
                    } else if (viewFlipper.getCurrentView().getTag().equals("layout_two")) {
                        title1.setText(Html.fromHtml("书友100XXXX" + CryptoUtil.randomDigits(3) + "   今天  提现" + "<font color='#ffd921' font-size:14sp>" + CryptoUtil.randomOf(new int[]{30, 50, 100}) + "</font>元到支付宝"));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

        private void signIn() {
            // Stops quietly when NetworkUtils reports state 0.
            if (NetworkUtils.getNetworkState(context, true) == 0) {
                return;
            }
            ClickUtils.onEvent("make_money_sing");
            if (!UserInfoModel.getInstance().getIsLogin()) {
                // Users who are not logged in are sent to login, and no request is made.
                BookNavigator.openLogin((Activity) context);
            } else {
                CheckinTaskMode.getInstance().loadDatas(new HttpCallback() {
                    @Override
                    public void onSuccess(int status, String content) {
                        LogUtil.d("任务签到返回数据："+content);
                        if (!TextUtils.isEmpty(content)) {
                            // The ad is requested for every non-empty reply, before parsing, so it
                            // loads whether or not the check-in succeeded.
                            loadAd();
                            Gson gson = new Gson();
                            SendMoneyResponse response = null;
                            try {
                                // If the reply does not parse as SendMoneyResponse, it is parsed
                                // again as an error reply. Code 301 shows the server message and
                                // switches the sign image to the tomorrow image.
                                response = gson.fromJson(content, SendMoneyResponse.class);
                            } catch (Exception e) {
                                LogUtil.d("ahq", "数据解析异常1－－－－－－－－－－");
                                try {
                                    NetWorkErrorResponse errorResponse = gson.fromJson(content, NetWorkErrorResponse.class);
                                    if (errorResponse != null && errorResponse.getCode() == 301) {
                                        ToastUtil2.show(errorResponse.getMessage());
                                        if(sign_iv!=null){
                                            sign_iv.setImageResource(R.drawable.ic_tomorrow_sign_bg);
                                        }
                                    }
                                } catch (Exception e1) {
                                }
                            }
                            // Success needs code 200 and a data block. The stored user info then
                            // takes the new balances from it.
                            if (response != null && response.getCode() == 200 && response.getData() != null) {
                                ToastUtil2.show(response.getMessage());
                                UserInfoEntity userInfoEntity = UserInfoModel.getInstance().getUserInfo();
                                if (userInfoEntity != null) {
                                    userInfoEntity.setRmb(response.getData().getRmb());
                                    userInfoEntity.setDdcoin(response.getData().getDdcoin());
                                    UserInfoModel.getInstance().setUserInfo(userInfoEntity);
                                }
                                if (TriggerRuleModel.getInstance().getTriggerRule() != null && TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips() == 1) {
                                    ToastUtil.show(response.getData().getSendDDcoin() + "");
                                }
                                List<String> stringList = CheckinTaskMode.getInstance().getJinBiStates();
                                if(stringList==null){
                                    stringList = new ArrayList<>();
                                }
                                // Appends today's date to the local claim list, and
                                // notifyDataSetChanged redraws the header as claimed today before
                                // loadCheckInStateDatas brings back the server's state.
                                stringList.add(DateUtil.formatDate(String.valueOf(TriggerRuleModel.getInstance().geteServerTime())));
                                CheckinTaskMode.getInstance().setCheckinStateResponse(stringList);
                                notifyDataSetChanged();
                                CheckinTaskMode.getInstance().loadCheckInStateDatas();
                                // Sends what = 10001 to two named actions, which the receivers
                                // registered for those actions use as a refresh signal.
                                Intent mIntent = new Intent("com.melnodex.novel.read.frgt.LeftSlideMenuFrgt");
                                mIntent.putExtra("what", 10001);
                                context.sendBroadcast(mIntent);
                                Intent mIntent1 = new Intent("com.melnodex.novel.read.frgt.MyFrgt");
                                mIntent1.putExtra("what", 10001);
                                context.sendBroadcast(mIntent1);
                            } else if (response != null && response.getCode() == 301) {
                                ToastUtil2.show(response.getMessage());
                            }
                        }
                    }

                    // Network failures are ignored, and the header stays as it was.
                    @Override
                    public void onFailure(Throwable error) {

                    }
                });

            }
        }
    }

    private void initAd() {
        // Casts the context to Activity, which is why the adapter has to be built with an
        // Activity.
        adInterstitial = new InterstitialAD((Activity) context, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID");
    }

    public void loadAd() {
        // Sets a new listener on each call, replacing the old one. The ad shows as soon as it
        // arrives, and a click on it starts the reward request.
        adInterstitial.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {//请求广告失败
            }

            @Override
            public void onADReceive() {//广告请求成功
                adInterstitial.show();
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                sendMoneyAndNotify();
                ClickUtils.onEvent("ad_interteristal_click");
            }
        });
        adInterstitial.loadAD();//请求广告
    }
    private void sendMoneyAndNotify(){
        // Requests a reward only for a logged-in user who has stored user info and for whom
        // SendDDIconMode.hascheckAD() returns true. The request sends that user info with the
        // fixed values 1006, 0L and 0L.
        if (UserInfoModel.getInstance().getIsLogin()&&(UserInfoModel.getInstance().getUserInfo() != null)&&(SendDDIconMode.getInstance().hascheckAD())) {
            SendDDIconMode.getInstance().loadDatas(new HttpCallback() {
                @Override
                public void onSuccess(int status, String content) {
                    if (!TextUtils.isEmpty(content)) {
                        Gson gson = new Gson();
                        SendMoneyResponse response = null;
                        try {
                            response = gson.fromJson(content, SendMoneyResponse.class);
                        } catch (Exception e) {
                            LogUtil.d("ahq", "数据解析异常1－－－－－－－－－－");
                            NetWorkErrorResponse errorResponse = null;
                            try {
                                errorResponse = gson.fromJson(content, NetWorkErrorResponse.class);
                            } catch (Exception e1) {
                            }
                            // Code 501 resets the local click count and records the current time
                            // once the count has reached the daily total from the trigger rule.
                            // Below that total the count is kept.
                            if (errorResponse != null && errorResponse.getCode() == 501) {
                                if (TriggerRuleModel.getInstance().getTriggerRule() != null&&SendDDIconMode.getInstance().getADRrequency() >= (TriggerRuleModel.getInstance().getTriggerRule().getDayClickAdSendTotal())) {
                                    SendDDIconMode.getInstance().saveADTimeStamp(System.currentTimeMillis());
                                    SendDDIconMode.getInstance().saveADRrequency(0);
                                }
                            }
                        }

                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            UserInfoEntity userInfoEntity = UserInfoModel.getInstance().getUserInfo();
                            if (userInfoEntity != null) {
                                userInfoEntity.setRmb(response.getData().getRmb());
                                userInfoEntity.setDdcoin(response.getData().getDdcoin());
                            }
                            UserInfoModel.getInstance().setUserInfo(userInfoEntity);
                            if(TriggerRuleModel.getInstance().getTriggerRule()!=null&&TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips()==1){
                                ToastUtil.show(response.getData().getSendDDcoin() + "");
                            }
                            // Counts one more rewarded click. For example, a stored 2 becomes 3,
                            // and the 501 branch above later compares this count with the daily
                            // total.
                            int num = SendDDIconMode.getInstance().getADRrequency();
                            num++;
                            SendDDIconMode.getInstance().saveADRrequency(num);
                            // Sends the same refresh signal as check-in, and also to the
                            // make-money action.
                            Intent mIntent = new Intent("com.melnodex.novel.read.frgt.LeftSlideMenuFrgt");
                            mIntent.putExtra("what", 10001);
                            context.sendBroadcast(mIntent);
                            Intent mIntent1 = new Intent("com.melnodex.novel.read.frgt.MakeMoneyFrgt");
                            mIntent1.putExtra("what", 10001);
                            context.sendBroadcast(mIntent1);
                            Intent mIntent2 = new Intent("com.melnodex.novel.read.frgt.MyFrgt");
                            mIntent2.putExtra("what", 10001);
                            context.sendBroadcast(mIntent2);
                        }
                    }
                    // Logs every reply, including empty ones and ones that failed to parse.
                    LogUtil.d("ahq", "送币结果：" + content);
                }

                @Override
                public void onFailure(Throwable error) {

                }
            }, UserInfoModel.getInstance().getUserInfo(), 1006, 0L, 0L);
        }
    }

    public void closeAd() {
        if (adInterstitial != null) {
            // Closes the ad popup if one is showing. The null check covers a call that comes
            // before initAd has run.
            adInterstitial.closePopupWindow();
        }

    }
}
