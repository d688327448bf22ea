/*
 * Drives the RecyclerView for the earn-money screen from a flat list of MakeMoneyParentEntity,
 * where each entity's type picks one of four row kinds: check-in header, title, expandable parent
 * and child detail. Expanding a parent inserts a child row copied from it just after it, and
 * collapsing removes the row after it, so an open parent's child always sits at the parent's index
 * plus one. The header draws the weekly check-in state held in CheckinTaskModel and sends the
 * check-in request. On success it records today's date, rebinds and clears caches. Every check-in
 * result starts an interstitial ad load, and a click on that ad can request a coin award.
 */
package com.melnodex.novel.read.makemoney.adapter;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.ad.BannerAdModel;
import com.melnodex.novel.read.adapter.BaseViewHolder;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.bookshelf.model.CheckinTaskModel;
import com.melnodex.novel.read.bookshelf.request.BookShelfRequest;
import com.melnodex.novel.read.callback.MakeMoneyActionListener;
import com.melnodex.novel.read.callback.MakeMoneyListener;
import com.melnodex.novel.read.makemoney.entity.MakeMoneyParentEntity;
import com.melnodex.novel.read.makemoney.entity.SendMoneyEntity;
import com.melnodex.novel.read.makemoney.response.SendMoneyResponse;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.request.DDRequest;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.interceptor.action.Action;
import com.melnodex.novel.read.user.interceptor.action.SingleCall;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.user.valid.LoginValidator;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.DateFormatHelper;
import com.melnodex.novel.read.utils.NetworkUtils;
import com.melnodex.novel.read.utils.StatusBarUtils;
import com.melnodex.novel.read.utils.StringRandomUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.google.gson.Gson;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class MakeMoneyAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflation and also cast to Activity for the banner, the interstitial and web
     * navigation, so it must be an Activity or those casts throw ClassCastException.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backs every position. Parents and their open child rows are interleaved here, and
     * getItemViewType reads each element's type.
     */
    private List<MakeMoneyParentEntity> entities = new ArrayList<>();
    /**
     * Optional; it receives a row index after an expand or collapse changes the list.
     */
    private PositionListener listener;
    /**
     * Outside receiver for child-button taps; it is passed unchanged to each ChildViewHolder.
     */
    private MakeMoneyListener clickListener;
    /**
     * Set by each header holder when it is constructed; closeBannerAd acts on the most recent one.
     */
    private BannerAdModel bannerAd;
    /**
     * Replaced on every showInterstitialAd call; adListener always calls show on whichever
     * instance is stored here.
     */
    private InterstitialAD interstitialAd;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only returns BaseViewHolder subclasses.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Receives the index of a row affected by the most recent expand or collapse.
     */
    public interface PositionListener {
        void onPositionChanged(int pos);
    }

    public MakeMoneyAdapter(Context context, MakeMoneyListener clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * the adapter. notifyDataSetChanged then rebinds every row.
     */
    public void setEntities(List<MakeMoneyParentEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * viewType is the entity type: 0 header, 1 title, 2 parent, 3 child.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case 0://头部
                itemView = inflater.inflate(R.layout.recycleview_item_task, parent, false);
                return new MakeMoneyHeaderViewHoder(itemView);
            case 1://标题
                itemView = inflater.inflate(R.layout.recycleview_item_title, parent, false);
                return new TitleViewHolder(itemView);
            case 2://父布局
                itemView = inflater.inflate(R.layout.recycleview_item_parent, parent, false);
                return new ParentViewHolder(itemView);
            case 3://子布局
                itemView = inflater.inflate(R.layout.recycleview_item_child, parent, false);
                return new ChildViewHolder(itemView);
        }
        // Any other type gets a parent holder, but bindViewHolder has no case for that type, so
        // the row stays unbound.
        itemView = inflater.inflate(R.layout.recycleview_item_parent, parent, false);
        return new ParentViewHolder(itemView);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // Switches on the same type used at creation, so each cast matches the holder built for
        // that position.
        switch (getItemViewType(position)) {
            case 0:
                MakeMoneyHeaderViewHoder makeMoneyhodler = (MakeMoneyHeaderViewHoder) holder;
                // The header ignores its entity and reads the reward rules from the shared
                // CheckinTaskModel on every bind.
                makeMoneyhodler.bindSignState(CheckinTaskModel.getInstance().getJinBiRules(), position);
                break;
            case 1:
                // Title rows carry no data to bind.
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                break;
            case 2:
                ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
                // Parents get entityListener, so their clicks insert or remove child rows in this
                // adapter's own list.
                parentViewHolder.bind(entities.get(position), position, entityListener);
                break;
            case 3:
                ChildViewHolder childViewHolder = (ChildViewHolder) holder;
                // Child rows forward button taps to the outside clickListener instead.
                childViewHolder.bind(entities.get(position), position, clickListener);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the entity, so each entity must hold 0 to 3 to get a
        // matching, bound holder.
        return entities.get(position).getType();
    }

    /**
     * position may equal the current size to append; a larger index makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public void insertEntity(MakeMoneyParentEntity entity, int position) {
        entities.add(position, entity);
        notifyItemInserted(position);
    }

    protected void removeEntity(int pos) {
        entities.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Scans from index 0 for the first case-insensitive ID match and returns -1 if none is found.
     * A parent and its inserted child share an ID, but the parent always comes first, so a lookup
     * by a parent's ID returns the parent. recordID must not be null.
     */
    protected int findPosition(String recordID) {
        for (int i = 0; i < entities.size(); i ++) {
            if (recordID.equalsIgnoreCase(entities.get(i).getID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Makes a new type-3 entity holding the parent's ID and its four text fields. The icon and
     * expand state are not copied. The shared ID is what lets findPosition find the parent again
     * from either row.
     */
    private MakeMoneyParentEntity buildChildEntity(MakeMoneyParentEntity parentEntity) {
        MakeMoneyParentEntity entity = new MakeMoneyParentEntity();
        entity.setID(parentEntity.getID());
        entity.setType(3);
        entity.setParentLeftTxt(parentEntity.getParentLeftTxt());
        entity.setParentRightTxt(parentEntity.getParentRightTxt());
        entity.setChildLeftTxt(parentEntity.getChildLeftTxt());
        entity.setChildRightBtn(parentEntity.getChildRightBtn());
        return entity;
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the one-child-after-parent layout in step with clicks. ParentViewHolder calls these
     * methods before it flips the entity's expand flag.
     */
    private MakeMoneyActionListener entityListener = new MakeMoneyActionListener() {
        @Override
        public void onMakeMoneyShown(MakeMoneyParentEntity entityO) {
            // If the ID is not in the list, pos is -1 and the child is inserted at index 0.
            int pos = findPosition(entityO.getID());
            MakeMoneyParentEntity entity = buildChildEntity(entityO);
            if (entity == null) {
                return;
            }
            // Example: a parent at 4 gets its child at 5, and every later row moves down by one.
            insertEntity(entity, pos + 1);
            // 展开的是最后一项时，通知新子项的位置
            if (pos == entities.size() - 2) {
                if (listener != null) {
                    listener.onPositionChanged(pos + 1);
                }
            }
        }

        @Override
        public void onMakeMoneyClicked(MakeMoneyParentEntity entityO) {
            int pos = findPosition(entityO.getID());
            // Removal happens only when the entity's child bean is non-null; otherwise the list
            // and the listener are left untouched.
            if (entityO.getChildBean() == null) {
                return;
            }
            // Assumes the row right after the parent is its child, as onMakeMoneyShown placed it.
            removeEntity(pos + 1);
            if (listener != null) {
                // Collapse always reports the parent's index, while expand reports the child's
                // index and only when the parent was the last row.
                listener.onPositionChanged(pos);
            }
        }
    };

    /**
     * 签到头部VH
     */
    public class MakeMoneyHeaderViewHoder extends BaseViewHolder {

        /**
         * Seven reward labels, one per day starting at index 0; bindSignState writes "+" and the
         * rule value into them.
         */
        @BindViews({R.id.one_jinb, R.id.two_jinbi, R.id.three_iinbi, R.id.four_jinbi, R.id.five_jinbi, R.id.six_jinbi, R.id.seven_jinbi})
        TextView[] jinBiTvs;
        /**
         * Seven day captions that run parallel to jinBiTvs.
         */
        @BindViews({R.id.one_tv, R.id.two_tv, R.id.three_tv, R.id.four_tv, R.id.five_tv, R.id.six_tv, R.id.seven_tv})
        TextView[] tvs;
        @BindViews({R.id.one_layout, R.id.two_layout, R.id.three_layout, R.id.four_layout, R.id.five_layout, R.id.six_layout, R.id.seven_layout})
        RelativeLayout[] relativeLayouts;
        @BindView(R.id.sign_make_money)
        TextView sign_make_money;
        @BindView(R.id.sign_iv)
        ImageView sign_iv;
        @BindView(R.id.sign_tv)
        TextView sign_tv;
        @BindView(R.id.book_details_item_ad_layout)
        FrameLayout book_details_item_ad_layout;
        @BindView(R.id.viewFlipper)
        ViewFlipper viewFlipper;


        /**
         * Titles inside the two ticker pages, kept so the flipper's out-animation listener can
         * rewrite the page that has just gone off screen.
         */
        TextView titleOne;
        TextView titleTwo;
        /**
         * The two ticker pages, inflated without a parent and then added to the flipper.
         */
        View layoutOne;
        View layoutTwo;

        /**
         * Both ticker pages are built and added to the flipper once per holder, so rebinding does
         * not add more pages. Each construction also creates a new BannerAdModel and stores it in
         * the adapter's bannerAd field, replacing the previous one.
         */
        public MakeMoneyHeaderViewHoder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            layoutOne = View.inflate(context, R.layout.withdrawals_layout_one, null);
            titleOne = layoutOne.findViewById(R.id.withdrawals_title_one);
            layoutTwo = View.inflate(context, R.layout.withdrawals_layout_two, null);
            titleTwo = layoutTwo.findViewById(R.id.withdrawals_title_two);
            viewFlipper.addView(layoutOne);
            viewFlipper.addView(layoutTwo);
            if (book_details_item_ad_layout != null) {
                bannerAd = new BannerAdModel();
                // The context must be an Activity for this cast.
                bannerAd.showBannerAdView((Activity)context, book_details_item_ad_layout);
            }
            StatusBarUtils.setViewVisible(itemView.findViewById(R.id.status_bar));
        }

        /**
         * Draws the seven-day strip from jinBiRules, one reward per day, and from
         * CheckinTaskModel's states, a list of claimed-day date strings to which a successful
         * check-in appends today's date at the end. Only the last state is compared with the
         * server date. If it is today or yesterday, the big sign button shows the matching image
         * and the next reward. With no states, day 0 is offered as today. The method then wires
         * both clicks and refreshes the ticker text.
         */
        public void bindSignState(final List<Integer> jinBiRules, final int position) {
            // Rewards are written only when there are between 1 and 7 rules. More rules than slots
            // skips the loop entirely rather than truncating.
            if (jinBiRules != null && jinBiRules.size() > 0 && jinBiRules.size() <= jinBiTvs.length) {
                for (int i = 0; i < jinBiRules.size(); i ++) {
                    jinBiTvs[i].setText("+" + String.valueOf(jinBiRules.get(i)));
                }
            }
            // 最后一项为已领取，下一项为可以领取
            final List<String> states = CheckinTaskModel.getInstance().getJinBiStates();
            if (states != null && states.size() > 0) {
                for (int i = 0; i < states.size(); i ++) {
                    // Only the last state decides what sign_iv and sign_tv show. If its date
                    // matches neither today nor yesterday, that slot gets no styling on this bind.
                    if (i == states.size() - 1) {
                        // Last claim was today. Example: with 3 states and 7 rules, i = 2 and
                        // number = 3, so sign_tv shows rule 3. With 7 states, number = 7 equals
                        // the rule count, so the reward wraps to rule 0.
                        if (states.get(i).equals(DateFormatHelper.formatDate(String.valueOf(TriggerRuleModel.getInstance().geteServerTime())))) {
                            if (i < tvs.length) {
                                tvs[i].setText("今天");
                                Drawable doneD = context.getResources().getDrawable(R.drawable.ic_has_been_receive);
                                tvs[i].setCompoundDrawablesWithIntrinsicBounds(null, doneD, null, null);
                                sign_iv.setImageResource(R.drawable.ic_tomorrow_sign_bg);
                            }
                            int number = i + 1;
                            if (number < jinBiRules.size()) {
                                sign_tv.setText("+" + String.valueOf(jinBiRules.get(number)));
                            }
                            if (number == jinBiRules.size()) {
                                sign_tv.setText("+" + String.valueOf(jinBiRules.get(0)));
                            }
                            if (i < jinBiTvs.length) {
                                jinBiTvs[i].setTextColor(context.getResources().getColor(R.color.associate_hot_line));
                            }
                            if (i < tvs.length) {
                                tvs[i].setTextColor(context.getResources().getColor(R.color.white_press));
                                sign_tv.setTextColor(context.getResources().getColor(R.color.white));
                            }

                        } else if (states.get(i).equals(DateFormatHelper.formatYesterday(String.valueOf(TriggerRuleModel.getInstance().geteServerTime())))) {
                            if (i < tvs.length) {
                                tvs[i].setText("已领取");
                                tvs[i].setTextColor(context.getResources().getColor(R.color.white_press));
                                Drawable doneD = context.getResources().getDrawable(R.drawable.ic_has_been_receive);
                                tvs[i].setCompoundDrawablesWithIntrinsicBounds(null, doneD, null, null);
                                sign_tv.setTextColor(context.getResources().getColor(R.color.white));
                            }
                            if (i < jinBiTvs.length) {
                                jinBiTvs[i].setTextColor(context.getResources().getColor(R.color.associate_hot_line));
                            }
                            int n = i + 1;
                            if (n < jinBiRules.size()) {
                                if (i < jinBiTvs.length) {
                                    // This overrides the colour set a few lines above, so when a
                                    // next day exists, the day just claimed ends with white reward
                                    // text.
                                    jinBiTvs[i].setTextColor(context.getResources().getColor(R.color.white));
                                }
                                if (n < tvs.length) {
                                    tvs[n].setText("今天");
                                    Drawable canD = context.getResources().getDrawable(R.drawable.ic_can_receive);
                                    tvs[n].setCompoundDrawablesWithIntrinsicBounds(null, canD, null, null);
                                    sign_iv.setImageResource(R.drawable.ic_today_sign_bg);
                                    sign_tv.setText("+" + String.valueOf(jinBiRules.get(n)));
                                    sign_tv.setTextColor(context.getResources().getColor(R.color.register_color));
                                }
                            }
                            // Yesterday was the last day of the cycle: sign_tv wraps to rule 0 and
                            // no slot is marked as today.
                            if (n == jinBiRules.size()) {
                                sign_tv.setText("+" + String.valueOf(jinBiRules.get(0)));
                            }
                        }
                    } else {
                        // Every state before the last one is drawn as claimed, whatever its date.
                        tvs[i].setText("已领取");
                        jinBiTvs[i].setTextColor(context.getResources().getColor(R.color.associate_hot_line));
                        tvs[i].setTextColor(context.getResources().getColor(R.color.white_press));
                        Drawable doneD = context.getResources().getDrawable(R.drawable.ic_has_been_receive);
                        tvs[i].setCompoundDrawablesWithIntrinsicBounds(null, doneD, null, null);
                        sign_tv.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else if (jinBiRules != null && jinBiRules.size() > 0) {
                // Bounded by all three lengths, so with fewer rules the later slots keep their
                // previous text.
                for (int i = 0; i < jinBiRules.size() && i < tvs.length && i < jinBiTvs.length; i ++) {
                    if (i == 0) {
                        tvs[0].setText("今天");
                        Drawable doneD = context.getResources().getDrawable(R.drawable.ic_can_receive);
                        tvs[0].setCompoundDrawablesWithIntrinsicBounds(null, doneD, null, null);
                        sign_iv.setImageResource(R.drawable.ic_today_sign_bg);
                        sign_tv.setText("+" + String.valueOf(jinBiRules.get(0)));
                        jinBiTvs[i].setTextColor(context.getResources().getColor(R.color.white));
                        sign_tv.setTextColor(context.getResources().getColor(R.color.register_color));
                    } else {
                        tvs[i].setText((i + 1) + "天");
                        Drawable doneD = context.getResources().getDrawable(R.drawable.ic_sign);
                        tvs[i].setCompoundDrawablesWithIntrinsicBounds(null, doneD, null, null);
                        jinBiTvs[i].setTextColor(context.getResources().getColor(R.color.white));
                    }

                }
            }
            // Click listeners are replaced on every bind rather than added, so repeated binds do
            // not stack them.
            sign_make_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openWebPage((Activity)context, "http://app.reader.example/user/issue");
                }
            });

            sign_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkin2();
                }
            });

            // On every bind each ticker page gets a random three-digit suffix and an amount picked
            // from 30, 50 or 100.
            titleOne.setText(Html.fromHtml("书友_100XXXX" + StringRandomUtils.randomDigits(3) + "   今天  " +
                    "提现<font color='#ffd921' font-size:14sp>" + StringRandomUtils.randomChoice(new int[]{30,50,100}) + "</font>元到支付宝"));
            titleTwo.setText(Html.fromHtml("书友_100XXXX" + StringRandomUtils.randomDigits(3) + "   今天  " +
                    "提现<font color='#ffd921' font-size:14sp>" + StringRandomUtils.randomChoice(new int[]{30,50,100}) + "</font>元到支付宝"));
            // These empty callbacks replace any listener already set on the flipper's
            // in-animation.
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
                    // When a page has finished sliding out, the page not showing gets new text. If
                    // layout_one is current, titleTwo is rewritten, so each page is refreshed
                    // before it comes round again. The match relies on the pages' tag strings.
                    if (viewFlipper.getCurrentView().getTag().equals("layout_one")) {
                        titleTwo.setText(Html.fromHtml("书友100XXXX" + StringRandomUtils.randomDigits(3) + "   今天  " +
                                "提现<font color='#ffd921' font-size:14sp>" + StringRandomUtils.randomChoice(new int[]{30,50,100}) + "</font>元到支付宝"));
                    } else if (viewFlipper.getCurrentView().getTag().equals("layout_two")) {
                        titleOne.setText(Html.fromHtml("书友100XXXX" + StringRandomUtils.randomDigits(3) + "   今天  " +
                                "提现<font color='#ffd921' font-size:14sp>" + StringRandomUtils.randomChoice(new int[]{30,50,100}) + "</font>元到支付宝"));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        /**
         * Checks the network and logs an event. It then hands the check-in request to SingleCall
         * with a LoginValidator attached and calls doCall.
         */
        private void checkin2() {
            int flag = NetworkUtils.checkNetwork(context, true);
            // A flag of 0 ends the attempt before any event is logged or request is made.
            if (flag == 0) {

                return;
            }
            SystemUtils.sendEvent("make_money_sing");
            SingleCall.getInstance().addAction(new Action() {
                @Override
                public void call() {
                    ApiClient.create(BookShelfRequest.class).checkin().enqueue(new ApiCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleResponse((SendMoneyResponse)result);
                        }

                        public void handleResponse(SendMoneyResponse response) {
                            // An ad load starts for every response, including null and error
                            // codes.
                            showInterstitialAd();
                            // Only code 200 with data changes state. Code 301 only shows the
                            // server message, and any other code does nothing more.
                            if (response != null && response.getCode() == 200 && response.getData() != null) {
                                ToastUtils.showShortToastText(response.getMessage());
                                UserInfoEntity entity = UserInfoModel.getInstance().getUserInfo();
                                try {
                                    Gson gson = new Gson();
                                    // Round-trips the untyped payload through JSON to read it as a
                                    // SendMoneyEntity.
                                    String jsonStr = gson.toJson(response.getData());
                                    SendMoneyEntity sendMoneyEntity = gson.fromJson(jsonStr, SendMoneyEntity.class);
                                    // Balances are updated only when a user is cached; the rest of
                                    // the block runs either way.
                                    if (entity != null) {
                                        entity.setRmb(sendMoneyEntity.getRmb());
                                        entity.setDdcoin(sendMoneyEntity.getDdcoin());
                                        UserInfoModel.getInstance().setUserInfo(entity);
                                    }
                                    if (TriggerRuleModel.getInstance().getTriggerRule() != null && TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips() == 1) {
                                        ToastUtils.show("" + sendMoneyEntity.getSendDDcoin());
                                    }
                                    List<String> state = CheckinTaskModel.getInstance().getJinBiStates();
                                    if (state == null) {
                                        state = new ArrayList<>();
                                    }
                                    // Appends today's server date. The next bindSignState sees it
                                    // as the last state and takes the today branch.
                                    state.add(DateFormatHelper.formatDate(String.valueOf(TriggerRuleModel.getInstance().geteServerTime())));
                                    CheckinTaskModel.getInstance().setCheckinStateResponse(state);
                                    // Rebinds every row so the header redraws from the updated
                                    // state, before the state is reloaded and the user, task and
                                    // check-in caches are cleared.
                                    notifyDataSetChanged();
                                    CheckinTaskModel.getInstance().loadCheckInStateDatas();
                                    CacheHelper.clearUserCache();
                                    CacheHelper.clearTaskCache();
                                    CacheHelper.clearCheckinCache();
                                } catch (Exception e) {}
                            } else if (response != null && response.getCode() == 301) {
                                ToastUtils.showShortToastText(response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // Failure also starts an ad load, shows the message and switches the
                            // sign image to the tomorrow picture; sign_iv is checked for null
                            // before that.
                            showInterstitialAd();
                            ToastUtils.showShortToastText(message);
                            if (sign_iv != null) {
                                sign_iv.setImageResource(R.drawable.ic_tomorrow_sign_bg);
                            }
                        }
                    });
                }
            }).addValid(new LoginValidator(context)).doCall();
        }

    }

    /**
     * Title rows have no bound fields; ButterKnife.bind is still called on them.
     */
    public class TitleViewHolder extends BaseViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 父布局VH
     */
    public class ParentViewHolder extends BaseViewHolder {
        @BindView(R.id.container)
        RelativeLayout containerLayout;
        @BindView(R.id.parent_left_text)
        TextView parentLeftView;
        @BindView(R.id.parent_right_text)
        TextView parentRightView;
        @BindView(R.id.expend)
        ImageView expand;
        @BindView(R.id.icon)
        ImageView icon;

        public ParentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the row from entity and makes the container click toggle expansion. The arrow
         * angle is reset from isExpand on every bind, so a recycled holder shows the right state.
         */
        public void bind(final MakeMoneyParentEntity entity, final int position, final MakeMoneyActionListener listener) {
            ViewGroup.LayoutParams params = expand.getLayoutParams();
            // The arrow's layout params must be LinearLayout.LayoutParams, or this cast throws
            // ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)params;
            expand.setLayoutParams(layoutParams);
            parentLeftView.setText(entity.getParentLeftTxt());
            parentRightView.setText(Html.fromHtml(entity.getParentRightTxt()));
            // A negative icon id skips the call, so a recycled holder keeps the previous image.
            if (entity.getIconResId() >= 0) {
                icon.setImageResource(entity.getIconResId());
            }
            if (entity.isExpand()) {
                expand.setRotation(90.0F);
            } else {
                expand.setRotation(0.0F);
            }
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, a click does nothing, not even the arrow. The listener
                    // runs before the flag flips: collapse removes the child while isExpand is
                    // still true, and expand inserts it while isExpand is still false.
                    if (listener != null) {
                        if (entity.isExpand()) {
                            listener.onMakeMoneyClicked(entity);
                            entity.setExpand(false);
                            animateExpand(90.0F, 0.0F);
                        } else {
                            listener.onMakeMoneyShown(entity);
                            entity.setExpand(true);
                            animateExpand(0.0F, 90.0F);
                        }
                    }
                }
            });
        }

        @TargetApi(11)
        private void animateExpand(float start, float end) {
            // Rotates the arrow between the two angles over 500 ms with deceleration. On platforms
            // older than that version nothing animates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ValueAnimator va = ValueAnimator.ofFloat(start, end);
                int mDuration = 500; //动画时长
                va.setDuration(mDuration);
                va.setInterpolator(new DecelerateInterpolator());
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        expand.setRotation((Float) animation.getAnimatedValue());
                    }
                });
                va.start();
            }
        }
    }

    /**
     * 子布局VH
     */
    public class ChildViewHolder extends BaseViewHolder {
        @BindView(R.id.child_left_text)
        TextView childLeftText;
        @BindView(R.id.child_right_btn)
        Button childRightBtn;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A button tap passes the whole entity to the outside listener; with a null listener the
         * button does nothing.
         */
        public void bind(final MakeMoneyParentEntity entity, final int position, final MakeMoneyListener listener) {
            childLeftText.setText(Html.fromHtml(entity.getChildLeftTxt()));
            childRightBtn.setText(entity.getChildRightBtn());
            childRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMakeMoneyLoaded(entity);
                    }
                }
            });
        }
    }

    /**
     * Shared by every interstitial instance that showInterstitialAd creates.
     */
    private AbstractInterstitialADListener adListener = new AbstractInterstitialADListener() {
        @Override
        public void onNoAD(AdError adError) {
        }

        @Override
        public void onADReceive() {
            // Calls show on the instance stored in the field, which a later showInterstitialAd
            // call may already have replaced.
            interstitialAd.show();//收到广告后立即展示
        }

        @Override
        public void onADClicked() {
            // A click also asks for a coin award and logs an event.
            super.onADClicked();
            requestSendIcon();
            SystemUtils.sendEvent("ad_interteristal_click");
        }
    };

    /**
     * Builds a new instance on every call, replacing the field.
     */
    private void initInterstitialAd() {
        interstitialAd = new InterstitialAD((Activity)context, "YOUR_APP_ID", "YOUR_POS_ID");
    }

    /**
     * Creates a fresh ad and calls closeInterstitialAd, which now targets that new instance. It
     * then attaches adListener and starts the load; onADReceive shows the ad.
     */
    public void showInterstitialAd() {
        initInterstitialAd();
        closeInterstitialAd();
        interstitialAd.setADListener(adListener);
        interstitialAd.loadAD();
    }

    /**
     * Returns early unless the user is logged in, a user is cached and SendDDIconMode allows it.
     * Parameters built from the user are encrypted into request bodies before sending.
     */
    private void requestSendIcon() {
        if (!TokenModel.getInstance().getIsLogin() || UserInfoModel.getInstance().getUserInfo() == null || !SendDDIconMode.getInstance().hascheckAD()) {
            return;
        }
        DDRequest request = ApiClient.create(DDRequest.class);
        Map<String, String> params = CryptoUtils.buildParams(UserInfoModel.getInstance().getUserInfo(), 1006, 0L, 0L);
        Map<String, RequestBody> param = CryptoUtils.encrypt(params);
        request.sendDDIcon(param).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((SendMoneyResponse)result);
            }

            public void handleResponse(SendMoneyResponse response){
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    UserInfoEntity entity = UserInfoModel.getInstance().getUserInfo();
                    try {
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(response.getData());
                        SendMoneyEntity sendMoneyEntity = gson.fromJson(jsonStr, SendMoneyEntity.class);
                        if (entity != null) {
                            entity.setRmb(sendMoneyEntity.getRmb());
                            entity.setDdcoin(sendMoneyEntity.getDdcoin());
                        }
                        // Unlike the check-in path, setUserInfo is called here even when entity is
                        // null.
                        UserInfoModel.getInstance().setUserInfo(entity);
                        if (TriggerRuleModel.getInstance().getTriggerRule() != null && TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips() == 1) {
                            ToastUtils.show("" + sendMoneyEntity.getSendDDcoin());
                        }
                        // Adds one to the stored ad count after each successful award.
                        SendDDIconMode.getInstance().saveADRrequency(SendDDIconMode.getInstance().getADRrequency() + 1);
                        CacheHelper.clearUserCache();
                        CacheHelper.clearTaskCache();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Does nothing if no interstitial has been created yet.
     */
    public void closeInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.closePopupWindow();
        }
    }

    /**
     * Acts only on the banner created by the most recently constructed header holder.
     */
    public void closeBannerAd() {
        if (bannerAd != null) {
            bannerAd.closeBannerAdView();
        }
    }
}
