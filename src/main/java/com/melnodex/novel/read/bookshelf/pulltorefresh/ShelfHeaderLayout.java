/*
 * A FrameLayout header for the bookshelf's pull-to-refresh that shows a progress ring and a
 * looping banner of cards: a check-in card, a local-book import card and recommended books. The
 * constructor inflates the layout and builds the banner from the cached models. It then requests
 * fresh recommendations, which rebuild the banner when they arrive. Rebuilds go through
 * refreshBanner: loadBannerEntities fills the cards and dots, buildBannerViews adds wrap-around
 * copies of the last and first cards, and updateBannerPosition selects the first real page and
 * starts auto-scroll. Page-change callbacks snap from a wrap copy to its real page, and the
 * pull-state methods forward to abstract hooks that subclasses implement.
 */
package com.melnodex.novel.read.bookshelf.pulltorefresh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.adapter.ShelfBannerAdapter;
import com.melnodex.novel.read.bookshelf.entity.ShelfSignEntity;
import com.melnodex.novel.read.bookshelf.model.CheckinTaskModel;
import com.melnodex.novel.read.bookshelf.model.IndexRecomModel;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.Mode;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.Orientation;
import com.melnodex.novel.read.bookshelf.request.BookShelfRequest;
import com.melnodex.novel.read.entity.response.IndexRecomResponse;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.entity.BaseBookEntity;
import com.melnodex.novel.read.localbook.entity.InputLocalBookEntity;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.BrightnessUtils;
import com.melnodex.novel.read.utils.DateFormatHelper;
import com.melnodex.novel.read.utils.ImageLoader;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.NetworkUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.view.AutoScrollViewPager;
import com.melnodex.novel.read.view.RoundProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public abstract class ShelfHeaderLayout extends FrameLayout implements ViewPager.OnPageChangeListener, LoadingLayout {
    /**
     * Shared with subclasses, for example by RotateHeaderLayout's rotation.
     */
    static final Interpolator linearInterpolator = new LinearInterpolator();
    private TextView headerText;
    /**
     * Subclasses may read this field, but it stays null until initViews has run inside the
     * constructor.
     */
    protected RoundProgressBar progressBar;
    protected final Mode mode;
    protected final Orientation orientation;
    private RelativeLayout innerLayout;
    private boolean isAnimationDrawable;
    private AutoScrollViewPager bannerViewPager;
    private AutoScrollViewPager bannerEmptyViewPager;
    private ShelfBannerAdapter bannerAdapter;
    /**
     * Card models in display order. With n > 1 cards, card i sits on pager page i + 1 and owns dot
     * i.
     */
    private List<Object> entities = new ArrayList<Object>();
    private List<ImageView> dotViews = new ArrayList<ImageView>();
    /**
     * Pages handed to the adapter. With n > 1 cards it holds n + 2 views because of the two
     * wrap-around copies.
     */
    private List<View> bannerViews = new ArrayList<View>();
    /**
     * Set on each page selection and cleared once scrolling goes idle, so that the pager snaps to
     * currentPage only after the swipe animation has finished.
     */
    private boolean scrollPending = false;
    /**
     * Zero-based index of the dot that setCurrentDot last enabled. It is forced to 0 when only one
     * card exists.
     */
    private int currentDotIndex = 1;
    private ViewGroup dotViewGroup;
    private PullToRefreshBase pullToRefreshBase;
    /**
     * Real pager position, from 1 to n, that a wrap copy maps to. It is applied when scrolling
     * goes idle.
     */
    private int currentPage = 1;
    private int initialIndex = 0;

    public ShelfHeaderLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.orientation = scrollDirection;
        // Horizontal scrolling uses its own layout, and any other orientation falls back to the
        // vertical layout.
        switch (scrollDirection) {
            case HORIZONTAL:
                LayoutInflater.from(context).inflate(R.layout.shelf_header_horizontal, this);
                break;
            case VERTICAL:
            default:
                LayoutInflater.from(context).inflate(R.layout.shelf_header_vertical, this);
                break;
        }
        // initViews must run first, because the banner rebuild uses the dot group, the adapter and
        // the pager that it looks up. requestRecommend returns at once and rebuilds the banner
        // again later.
        initViews();
        refreshBanner();
        requestRecommend();
        // Pins the inner content to the edge that meets the list. PULL_FROM_END uses top or left,
        // and every other mode uses bottom or right.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
        switch (mode) {
            case PULL_FROM_END:
                lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
                break;
            default:
                lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
                break;
        }
        if (attrs.hasValue(7)) {
            Drawable background = attrs.getDrawable(7);
            if (null != background) {
                ViewUtils.setBackground(this, background);
            }
        }
        // Drawable precedence: index 2 is the base choice. For PULL_FROM_END, index 4 overrides
        // it, or else index 3. Any other mode is overridden by index 5, or else index 6. If none
        // is set, getDefaultDrawableResId is used.
        Drawable imageDrawable = null;
        if (attrs.hasValue(2)) {
            imageDrawable = attrs.getDrawable(2);
        }
        switch (mode) {
            case PULL_FROM_END:
                if (attrs.hasValue(4)) {
                    imageDrawable = attrs.getDrawable(4);
                } else if (attrs.hasValue(3)) {
                    imageDrawable = attrs.getDrawable(3);
                }
                break;
            default:
                if (attrs.hasValue(5)) {
                    imageDrawable = attrs.getDrawable(5);
                } else if (attrs.hasValue(6)) {
                    imageDrawable = attrs.getDrawable(6);
                }
                break;
        }
        if (imageDrawable == null) {
            imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
        }
        // The drawable must be set before startLoading, because that call reads
        // isAnimationDrawable. Both calls reach subclass hooks before the subclass constructor
        // body has run.
        setLoadingDrawable(imageDrawable);
        startLoading();
    }

    private void initViews() {
        innerLayout = (RelativeLayout) findViewById(R.id.fl_inner);
        // The ring, both pagers and the header text are looked up inside fl_inner, while the dot
        // group is looked up in the whole header. Only the main pager reports page changes to this
        // class.
        progressBar  = (RoundProgressBar) innerLayout.findViewById(R.id.pull_to_refresh_image);
        bannerViewPager = (AutoScrollViewPager) innerLayout.findViewById(R.id.banner_vp);
        bannerEmptyViewPager = (AutoScrollViewPager) innerLayout.findViewById(R.id.banner_empt_vp);
        dotViewGroup = (ViewGroup) findViewById(R.id.banner_dot_view_group);
        bannerAdapter = new ShelfBannerAdapter();
        bannerViewPager.setOnPageChangeListener(this);
        headerText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_image_tv);
    }

    private void requestRecommend() {
        // A network type of 0 skips the request, and the banner is rebuilt from whatever
        // recommendations the model already holds.
        if (0 == NetworkUtils.getNetworkType(getContext())) {
            refreshBanner();
            return;
        }
        ApiClient.create(BookShelfRequest.class)
                .indeRecom()
                .enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((IndexRecomResponse) o);
                    }

                    public void handleSuccess(IndexRecomResponse response) {
                        // A null response or null data, a code other than 200, or a parse
                        // exception leaves the model and the banner untouched. A failure does
                        // nothing either.
                        if (null == response || response.getData() == null)
                            return;
                        if (response.getCode() == 200) {
                            try {
                                // The data is serialised back to JSON and parsed as a
                                // List<BaseBookEntity>, giving a typed list. That list replaces
                                // the model's books before the banner is rebuilt.
                                Gson gson = new Gson();
                                String json = gson.toJson(response.getData());
                                List<BaseBookEntity> bookList = gson.fromJson(json, new TypeToken<List<BaseBookEntity>>() {
                                }.getType());
                                IndexRecomModel.getInstance().setBaseBookEntities(bookList);
                                refreshBanner();
                            } catch (Exception e) {
                                return;
                            }

                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

    /**
     * 装载banner实体类（签到、导入、推荐)
     */
    private void loadBannerEntities() {
        // The list is cleared in place rather than replaced, so the same list object is kept
        // across rebuilds.
        if (entities != null) {
            entities.clear();
        } else {
            entities = new ArrayList<Object>();
        }

        // The check-in card is decided from the last stored date string, compared against the
        // formatted server time. If the list is empty, the card is added. If the last entry is
        // yesterday, the card is added. If it is today or any older day, no card is added.
        List<String> list = CheckinTaskModel.getInstance().getJinBiStates();
        int position = list.size() - 1;
        if (list != null && list.size() > 0 && position >= 0) {
            if (!list.get(position).equals(DateFormatHelper.formatDate(String.valueOf(TriggerRuleModel.getInstance().geteServerTime())))) {
                if (list.get(position).equals(DateFormatHelper.formatYesterday(String.valueOf(TriggerRuleModel.getInstance().geteServerTime())))) {
                    entities.add(new ShelfSignEntity());
                }

            }
        } else {
            entities.add(new ShelfSignEntity());
        }

        // The import card is always present, so after this step the list holds at least one card
        // unless the model's book list is null.
        entities.add(new InputLocalBookEntity());
        entities.addAll(IndexRecomModel.getInstance().getBaseBookEntities());

        // Rebuilds one dot per card, with 3dp of padding on each side and 8dp at the bottom. Only
        // the first dot starts enabled, matching page 1 of the pager.
        if (entities != null) {//封装浮标集合
            if (dotViews != null && dotViews.size() > 0) {
                dotViews.clear();
            } else {
                dotViews = new ArrayList<ImageView>();
            }
            if (dotViewGroup != null) {
                dotViewGroup.removeAllViews();
            }
            for (int i = 0; i < entities.size(); i++) {
                ImageView pointView = new ImageView(getContext());
                pointView.setPadding(BrightnessUtils.dpToPx(getContext(), 3.0F), 0, BrightnessUtils.dpToPx(getContext(), 3.0F), BrightnessUtils.dpToPx(getContext(), 8.0F));
                pointView.setImageResource(R.drawable.dot_round);
                dotViews.add(pointView);
                if (i==0){
                    dotViews.get(i).setEnabled(true);
                }else {
                    dotViews.get(i).setEnabled(false);}
                dotViewGroup.addView(dotViews.get(i));
            }
        }
    }

    /**
     * 封装banner显示实体集合（签到、导入、推荐）
     */
    private void buildBannerViews() {
        // For n > 1 the pages are last, 0..n-1, first. With n = 3 that is [E2, E0, E1, E2, E0], so
        // swiping past either end lands on a copy that onPageSelected maps back to the real page.
        if (bannerViews != null && bannerViews.size() > 0) {
            bannerViews.clear();
        } else {
            bannerViews = new ArrayList<View>();
        }

        if (entities != null) {
            if (entities.size() > 1) {
                createBannerView(entities.size() - 1);
                for (int i = 0; i < entities.size(); i++) {
                    createBannerView(i);
                }
                createBannerView(0);
            } else {
                // With exactly one card there are no copies. With zero cards, createBannerView
                // returns early and the page list stays empty.
                createBannerView(0);
                currentDotIndex = 0;
            }
            // The adapter receives the new pages here, but it is attached to the pager only in
            // showBanner.
            bannerAdapter.setViews(bannerViews);
        }
    }

    /**
     * 创建banner view
     */
    private void createBannerView(int pos) {
        if (getContext() == null)
            return;
        // This guard is what keeps buildBannerViews' unconditional createBannerView(0) from
        // failing when there are no cards.
        if (entities == null || entities.size() <= 0)
            return;
        Object obj = entities.get(pos);
        if (obj == null)
            return;
        View bannerView = null;
        if (obj instanceof BaseBookEntity) {
            // The host context is cast to Activity, so this header must be created with an
            // Activity context.
            bannerView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.shelf_header_vertical_item, null);
        } else if (obj instanceof ShelfSignEntity) {
            bannerView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.shelf_header_vertical_sign_item, null);
        } else if (obj instanceof InputLocalBookEntity) {
            bannerView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.shelf_header_vertical_input_local_book, null);
        }

        bindBannerView(bannerView, obj);
        bannerViews.add(bannerView);
    }

    /**
     * 绑定banner实体（签到、导入、推荐）
     */
    private void bindBannerView(View view, Object obj) {
        if (view == null || obj == null)
            return;

        if (obj instanceof BaseBookEntity) {
            final BaseBookEntity entity = ((BaseBookEntity) obj);
            ImageView imageView = (ImageView) view.findViewById(R.id.book_image_name);
            ImageLoader.getInstance().displayImage(entity.getImage_link(), imageView);

            final TextView tv_book_name = (TextView) view.findViewById(R.id.book_name);
            tv_book_name.setText(entity.getBook_name().trim());

            final TextView tv_book_desc = (TextView) view.findViewById(R.id.book_desc);
            tv_book_desc.setText(entity.getProfiles().trim());

            // Shortens the description to two lines once it has been laid out. For example, if the
            // second line ends at character 40, the first 38 characters are kept and "..." is
            // appended. The listener removes itself first, so the layout pass caused by setText
            // does not run it again.
            tv_book_desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tv_book_desc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int lineCount = tv_book_desc.getLineCount();
                    if (lineCount > 2) {
                        int lineEnd = tv_book_desc.getLayout().getLineEnd(1);
                        String text = tv_book_desc.getText().subSequence(0, lineEnd - 2) + "...";
                        tv_book_desc.setText(text);
                    }
                }
            });
            tv_book_name.setTextColor(getResources().getColor(R.color.app_text_color));
            tv_book_desc.setTextColor(getResources().getColor(R.color.app_text_hint_color));

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBook(entity);
                }
            });
        } else if (obj instanceof ShelfSignEntity) {
            // For a logged-in user the reward shown is chosen from the last check-in entry. If
            // that entry is today, rule[position] is shown. If it is yesterday, the next day's
            // rule[position + 1] is shown when it exists. With no entries, rule[0] is shown, and
            // in any other case 0. For example, three entries ending yesterday show rule[3].
            List<Integer> ruleList = CheckinTaskModel.getInstance().getJinBiRules();
            List<String> dayList = CheckinTaskModel.getInstance().getJinBiStates();
            String text = "";
            int money = 0;
            if (TokenModel.getInstance().getIsLogin()) {
                if (dayList != null && dayList.size() > 0) {
                    int position = dayList.size() - 1;
                    if (ruleList != null && ruleList.size() > 0 && position >= 0) {
                        if (dayList.get(position).equals(DateFormatHelper.formatDate(String.valueOf(TriggerRuleModel.getInstance().geteServerTime())))) {
                            money = ruleList.get(position);
                        } else if (dayList.get(position).equals(DateFormatHelper.formatYesterday(String.valueOf(TriggerRuleModel.getInstance().geteServerTime())))) {
                            if (position + 1 < ruleList.size()) {
                                money = ruleList.get(position + 1);
                            }
                        }
                    }
                } else {
                    if (ruleList != null && ruleList.size() > 0) {
                        money = ruleList.get(0);
                    }
                }
                text = "今日签到奖励<font color='#fb4e46' font-size:14sp>" + money + "</font>金币";
            } else {
                // A logged-out user sees the sum of every daily rule, as the total that a full
                // streak would earn.
                if (ruleList != null) {
                    for (Integer value : ruleList) {
                        money += value;
                    }
                }
                text = "登录后连续7天签到可得<font color='#fb4e46' font-size:14sp>" + money + "</font>金币";
            }

            final TextView day_tv = ((TextView) view.findViewById(R.id.shelf_banner_day_tv));
            final TextView money_tv = ((TextView) view.findViewById(R.id.shelf_banner_money_tv));
            final Button sign_btn = (Button) view.findViewById(R.id.shelf_banner_sign_btn);
            day_tv.setTextColor(getResources().getColor(R.color.app_text_color));
            money_tv.setTextColor(getResources().getColor(R.color.app_text_color));
            day_tv.setText(Html.fromHtml("每天签到,金币多多"));
            // fromHtml renders the font tag, so the amount appears in red.
            money_tv.setText(Html.fromHtml(text));
            sign_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSignClicked();
                }
            });

        } else if (obj instanceof InputLocalBookEntity) {
            final TextView input_title_tv = ((TextView) view.findViewById(R.id.shelf_banner_input_title_tv));
            // Without a trigger rule, the title keeps the text from the inflated layout.
            if (TriggerRuleModel.getInstance().getTriggerRule() != null) {
                input_title_tv.setText(Html.fromHtml("阅读本地书籍，最多可获得<font color='#fb4e46' font-size:14sp>" + TriggerRuleModel.getInstance().getTriggerRule().getDayRead() + "</font>金币"));
            }
            final Button book_btn = ((Button) view.findViewById(R.id.shelf_banner_input_btn));
            book_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLocalBookClicked();
                }
            });
        }
    }

    private void openBook(BaseBookEntity entity) {
        if (getContext() == null || entity == null)
            return;
        // Each click handler records an analytics event first and then navigates. Each one needs
        // the Activity context that createBannerView already assumes.
        SystemUtils.sendEvent("bookshelf_banner_book");
        AppNavigator.openBookDetails((Activity) getContext(), entity.getBook_id());
    }

    private void onSignClicked() {
        if (getContext() == null)
            return;
        SystemUtils.sendEvent("bookshelf_banner_sing");
        CacheHelper.signIn();
    }

    private void onLocalBookClicked() {
        if (getContext() == null)
            return;
        SystemUtils.sendEvent("bookshelf_banner_input_localbook");
        AppNavigator.openImportLocalFile((Activity) getContext());
    }

    /**
     * 设置当前滚动的浮标
     */
    private void setCurrentDot(int pos) {
        // Pager positions are offset by the leading wrap copy, so position 3 lights dot 2. A
        // position outside the cards, or the dot already lit, changes nothing.
        int newDotIndex = pos - 1;
        if ((newDotIndex) < 0 || (newDotIndex) > (entities.size() - 1) || currentDotIndex == newDotIndex) {
            return;
        }
        if (dotViews != null && dotViews.size() > 0) {
            for (int i = 0; i < dotViews.size(); i++) {
                if (newDotIndex == i) {
                    dotViews.get(i).setEnabled(true);
                } else {
                    dotViews.get(i).setEnabled(false);
                }
            }
        }
        currentDotIndex = newDotIndex;
    }

    /**
     * Unlike setCurrentDot, this takes a dot index directly, with no pager offset. An index past
     * the last dot is ignored.
     */
    private void setDelCurrentDot(int pos) {
        if (dotViews != null && dotViews.size() > 0) {
            if (pos < dotViews.size()) {
                for (int i = 0; i < dotViews.size(); i++) {
                    if (pos == i) {
                        dotViews.get(i).setEnabled(true);
                    } else {
                        dotViews.get(i).setEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int pState) {
        // Jumping only once the pager is idle keeps the swipe onto a copy animating smoothly. The
        // jump itself runs without animation, so the change of pages is not visible.
        if (pState == ViewPager.SCROLL_STATE_IDLE && scrollPending) {
            scrollPending = false;
            bannerViewPager.setCurrentItem(currentPage, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        scrollPending = true;
        // Maps wrap copies back to real pages. With n = 3, page 4 (the copy of the first card)
        // becomes 1, and page 0 (the copy of the last card) becomes 3. Real pages 1 to 3 keep
        // their own positions.
        if (position > entities.size()) {
            currentPage = 1;
        } else if (position < 1) {
            currentPage = entities.size();
        } else {
            currentPage = position;
        }

        LogUtils.d("ahq", "onPageSelected -------->>>>>>pState:" + currentPage);
        setCurrentDot(currentPage);
    }

    /**
     * 播放入场动画
     */
    public void playEntranceAnimation() {
        if (bannerViewPager == null)
            return;
        bannerViewPager.clearAnimation();
        // Slides the pager down from one inner-layout height above to its resting place in 300 ms.
        // The dots, which hideBanner hid, reappear when the slide ends.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -innerLayout.getHeight(), 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setFillEnabled(false);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        bannerViewPager.setAnimation(animation);
        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (dotViewGroup != null)
                    dotViewGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Needs layout params to be present already, that is, the header must be attached to a parent.
     */
    public final void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    public final void setWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    /**
     * Measures along the scroll axis. The result is 0 until the inner layout has been laid out.
     */
    public final int getContentSize() {
        switch (orientation) {
            case HORIZONTAL:
                return innerLayout.getWidth();
            case VERTICAL:
            default:
                return innerLayout.getHeight();
        }
    }

    public final void onPullProgress(float percentagePulled) {
        // When the loading drawable animates itself, the pull, refresh and start-loading hooks are
        // skipped, while the release and reset hooks always run.
        if (!isAnimationDrawable) {
            updatePull(percentagePulled);
        }
    }

    public final void onRelease() {
        doRelease();
    }

    public final void onRefreshStart() {
        if (!isAnimationDrawable) {
            doRefresh();
        }
    }

    public final void onReset() {
        doReset();
    }

    public final void startLoading() {
        // The ring is shown even when the subclass hook is skipped.
        progressBar.setVisibility(VISIBLE);
        if (!isAnimationDrawable) {
            doStartLoading();
        }
    }

    public final void setLoadingDrawable(Drawable imageDrawable) {
        // The flag must be set before the subclass hook runs, because the later pull and loading
        // calls depend on it.
        isAnimationDrawable = (imageDrawable instanceof AnimationDrawable);
        onLoadingDrawableSet(imageDrawable);
    }

    public void setLastUpdatedLabel(CharSequence label) {

    }

    /**
     * The ring's look comes from two flags: the arc and the circle together show progress, the
     * circle alone is an idle ring, and neither flag hides it.
     */
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setIsDrawArc(true);
            progressBar.setIsDrawCircle(true);
            progressBar.invalidate();
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setIsDrawArc(false);
            progressBar.setIsDrawCircle(false);
            progressBar.invalidate();
        }
    }

    /**
     * Also reveals the header text, whereas hideHeaderText hides both the text and the ring.
     */
    public void showCircleOnly() {
        if (headerText != null) {
            headerText.setVisibility(VISIBLE);
        }

        if (progressBar != null) {
            progressBar.setIsDrawArc(false);
            progressBar.setIsDrawCircle(true);
            progressBar.invalidate();
        }
    }

    public void hideHeaderText() {
        if (headerText != null) {
            headerText.setVisibility(GONE);
        }

        if (progressBar != null) {
            progressBar.setIsDrawArc(false);
            progressBar.setIsDrawCircle(false);
            progressBar.invalidate();
        }
    }

    public void showBanner() {
        if (bannerViewPager != null) {
            bannerViewPager.setBackgroundResource(R.drawable.ic_shelf_banner_bg);
        }
        if (bannerViewPager != null && bannerAdapter != null) {
            // Re-attaching the adapter loads the pages built by the last refreshBanner. Resetting
            // the position then selects the first real page.
            bannerViewPager.setAdapter(bannerAdapter);
            updateBannerPosition();
        }
    }

    public void hideBanner() {
        stopAutoScroll();
        if (bannerViewPager != null) {
            // Removes the pager's child views and makes its background transparent. The dots stay
            // hidden until playEntranceAnimation ends.
            bannerViewPager.removeAllViews();
            bannerViewPager.setBackgroundColor(getContext().getResources().getColor(R.color.completely_transparent));
        }

        if (dotViewGroup != null)
            dotViewGroup.setVisibility(View.GONE);
    }

    public void startAutoScroll() {
        // A single card has no wrap copies to loop through, so auto-scroll is never started or
        // stopped for fewer than two cards.
        if (bannerViewPager == null || entities == null || entities.size() <= 1)
            return;
        bannerViewPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        if (bannerViewPager == null || entities == null || entities.size() <= 1)
            return;
        bannerViewPager.stopAutoScroll();
    }

    public void refreshBanner() {
        // Scrolling stops before the rebuild so that the pager does not advance over pages that
        // are being replaced. The order is cards, then pages, then position, because each step
        // uses the one before it.
        stopAutoScroll();
        loadBannerEntities();
        buildBannerViews();
        updateBannerPosition();
    }

    /**
     * The shelf's data changed (RxBus 10025 success / 10024 failed, the latter also after the
     * check-in state was loaded): either way the cards are rebuilt from what the models now hold.
     */
    public void onRefreshSuccess() {
        refreshBanner();
    }

    public void onRefreshFailed() {
        refreshBanner();
    }

    /**
     * The shelf resumed or paused while the header is open: the banner's scrolling follows.
     */
    public void onResumeRefresh() {
        startAutoScroll();
    }

    public void onPauseRefresh() {
        stopAutoScroll();
    }

    private void updateBannerPosition() {
        if (bannerViewPager == null)
            return;
        // Two or more cards start on page 1, the first real card after the leading copy. One card
        // sits on page 0 without scrolling. No cards are reported to the pull-to-refresh host,
        // which has not been set yet while the constructor is running.
        if (entities != null && entities.size() > 1) {
            bannerViewPager.setCurrentItem(1, false);
            startAutoScroll();
        } else if (entities != null && entities.size() == 1) {
            bannerViewPager.setCurrentItem(0, false);
            stopAutoScroll();
        } else if (entities != null && entities.size() == 0) {
            if (pullToRefreshBase != null)
                pullToRefreshBase.onBannerEmpty();
            stopAutoScroll();
        }
    }

    public AutoScrollViewPager getBannerEmptViewPager() {
        return bannerEmptyViewPager;
    }

    public AutoScrollViewPager getBannerViewPager() {
        return bannerViewPager;
    }

    public RoundProgressBar getHeaderProgress() {
        return progressBar;
    }

    public void setPullToRefreshBase(PullToRefreshBase base) {
        this.pullToRefreshBase = base;
    }

    public PullToRefreshBase getPullToRefreshBase() {
        return pullToRefreshBase;
    }

    /**
     * True for a null list as well as an empty one.
     */
    public boolean isDataEmpty() {
        if (entities == null || entities.size() <= 0)
            return true;

        return false;
    }

    /**
     * 删除签到 entity
     */
    public void removeSignEntity() {
        // Removes check-in cards from the current list, but refreshBanner then reloads the cards
        // from the models, so the check-in card stays away only if CheckinTaskModel no longer
        // calls for it.
        if (entities != null && entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                Object obj = entities.get(i);
                if (obj instanceof ShelfSignEntity) {
                    entities.remove(obj);
                }

            }
            refreshBanner();
        }
    }

    /**
     * Allows sub-Layouts to change the View itself when the Drawable is
     * changed.
     */
    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    /**
     * Called with the pulled fraction while the user is pulling.
     */
    protected abstract void updatePull(float scaleOfLayout);

    /**
     * Supplies the drawable used when no styled attribute provides one. It is called from the base
     * constructor, before any subclass field has been assigned.
     */
    protected abstract int getDefaultDrawableResId();

    /**
     * Called from {@link #onRelease()}.
     */
    protected abstract void doRelease();

    /**
     * Called when refreshing starts.
     */
    protected abstract void doRefresh();

    /**
     * Called when the header is reset.
     */
    protected abstract void doReset();

    /**
     * Called when loading starts.
     */
    protected abstract void doStartLoading();

}
