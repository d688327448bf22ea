/*
 * Main screen with five pages in a ViewPager, a bottom tab strip, a title bar and a floating
 * red-packet button shown to logged-out users. selectTab is the common path: it stores the index,
 * sets the title, moves the pager and runs per-tab loading in onTabSelected. The pager's
 * page-change listener and most RxBus events also lead to it. Events are subscribed in onAttach
 * under the class-name key, unregistered in onDestroy, and ignored while the fragment is not
 * added. Tab indices 0–4 must match both the order of the fragments list and the order of the tab
 * items built in initViewPager.
 */
package com.melnodex.novel.read.frgt;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.adapter.FragmentTabAdapter;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.bookshelf.frgt.BookShelfFrgt;
import com.melnodex.novel.read.bookshelf.model.CheckinTaskModel;
import com.melnodex.novel.read.callback.ViewActionListener;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.makemoney.frgt.MakeMoneyFrgt;
import com.melnodex.novel.read.model.RedTaskMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.my.frgt.MyFrgt;
import com.melnodex.novel.read.selected.frgt.SelectedFrgt;
import com.melnodex.novel.read.user.interceptor.action.Action;
import com.melnodex.novel.read.user.interceptor.action.SingleCall;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.valid.LoginValidator;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.StatusBarUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.view.NoScrollViewPager;
import com.melnodex.novel.read.view.SpecialTab;
import com.melnodex.novel.read.view.SpecialTabRound;
import com.melnodex.novel.read.view.TitleBarView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class CurrentSlideMenuFrgt extends Fragment {

    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;

    @BindView(R.id.red_ibtn)
    ImageButton mRedIBtn;

    @BindView(R.id.bottom_tab_layout)
    PageNavigationView bottom_tab_layout;

    /**
     * Built in initViewPager after the first selectTab call and null before that, hence the null
     * checks in the event cases.
     */
    private NavigationController tabController;

    /**
     * Order is shelf, selected, make money, stacks, my; onTabSelected casts by index and relies on
     * it.
     */
    private List<Fragment> fragments;

    private Context context;

    /**
     * Last index passed to selectTab; starts at 0.
     */
    private int currentTab = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Subscribing on attach means events can arrive before onCreateView. updateTitle and
        // setTitleBarVisibility return early while the title bar is still null.
        subscribeEvents();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Inflated with no parent, so the layout params on the root of main_current_frgt are not
        // resolved against container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_current_frgt, null, false);
        ButterKnife.bind(this, view);
        // Assigns the same views ButterKnife.bind has just set.
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        mTitleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
        mRedIBtn = (ImageButton) view.findViewById(R.id.red_ibtn);
        bottom_tab_layout = (PageNavigationView) view.findViewById(R.id.bottom_tab_layout);
        // This replaces the listener ButterKnife set for the @OnClick method, so each click calls
        // clickRedIBtn once.
        mRedIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRedIBtn(v);
            }
        });
        // Title bar first: initViewPager's selectTab calls into updateTitle and onTabSelected, and
        // both use mTitleBarView.
        initTitleBar();
        initViewPager();
        return view;
    }

    protected void initTitleBar() {
        if (mTitleBarView == null) {
            return;
        }
        //right=go to settings
        mTitleBarView.setBtnListener(new ViewActionListener() {
            @Override
            public void onViewClicked(View view) {

            }

            @Override
            public void onViewShown(View view) {
                SystemUtils.sendEvent("title_search_click");
                AppNavigator.openSearch(getActivity());
            }
        });
        mTitleBarView.getIbtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openSettings(getActivity());
            }
        });

        mTitleBarView.getBtnLeft().setImageResource(R.drawable.search_selected);
        mTitleBarView.getIbtnRight().setImageResource(R.drawable.ic_setting);
        mTitleBarView.getIbtnRight().setVisibility(View.VISIBLE);

        //设置状态栏高度
        StatusBarUtils.setViewHeight(mTitleBarView.getStatusBarView(), StatusBarUtils.getStatusBarHeight(getActivity
                ()));
        StatusBarUtils.setViewVisible(mTitleBarView.getStatusBarView());

        // Shows the red dot on the title bar when either preference flag calls for it.
        updateRedDot();
    }

    private void updateRedDot() {
        // The dot shows if haveUpdate is true or readlocalsendmoney is true. readlocalsendmoney
        // defaults to true, so with neither key stored the dot is visible.
        if (MainApp.getSharePrefer().getBoolean("haveUpdate", false) || MainApp.getSharePrefer().getBoolean
                ("readlocalsendmoney", true)) {
            mTitleBarView.getTitlebar_red_iv().setVisibility(View.VISIBLE);
        } else {
            mTitleBarView.getTitlebar_red_iv().setVisibility(View.GONE);
        }
    }

    private void subscribeEvents() {
        // The key is the class's full name, the same string onDestroy unregisters. The raw
        // Consumer casts every item to BusEvent.
        RxBus.getInstance().register("com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt", BusEvent.class).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                handleEvent((BusEvent) obj);
            }

            public void handleEvent(BusEvent obj) {
                if (obj == null) {
                    return;
                }
                // Drops events while the fragment is not attached to an activity.
                if (!CurrentSlideMenuFrgt.this.isAdded()) {
                    return;
                }
                switch (obj.type) {
                    case 10011:
                        setTitleBarVisibility(View.VISIBLE);
                        selectTab(1);
                        break;
                    case 10026:
                        setTitleBarVisibility(View.GONE);
                        selectTab(0);
                        break;
                    case 10027:
                        setTitleBarVisibility(View.GONE);
                        selectTab(3);
                        break;
                    case 10030:
                        setTitleBarVisibility(View.GONE);
                        selectTab(4);
                        break;
                    // Like selectTab(3), but passes sub tab 1 to StacksFrgt.selectSubTab, and
                    // currentTab is not set here.
                    case 10028:
                        setTitleBarVisibility(View.GONE);
                        updateTitle(3);
                        setCurrentPage(3);
                        onTabSelected(3, 1);
                        break;
                    case 10031:
                        updateRedDot();
                        break;
                    case 10029:
                        setTitleBarVisibility(View.GONE);
                        // Moves the pager to page 2 without calling selectTab here, so neither the
                        // title nor currentTab is set by this case.
                        setCurrentPage(2);
                        break;
                    case 10012:
                        if (tabController != null) {
                            // The dot on tab 2 shows while getMakeMoneyApprenticeTask is false.
                            // Selecting tab 2 next stores that flag as true through onTabSelected.
                            if (RedTaskMode.getInstance().getMakeMoneyApprenticeTask()) {
                                tabController.setHasMessage(2, false);
                            } else {
                                tabController.setHasMessage(2, true);
                            }
                        }
                        selectTab(2);
                        break;
                    case 10013:
                        if (tabController != null) {
                            if (!RedTaskMode.getInstance().getMakeMoneyApprenticeTask()) {
                                tabController.setHasMessage(2, true);
                            } else {
                                tabController.setHasMessage(2, false);
                            }
                        }
                        break;
                    case 10018:
                        if (tabController != null) {
                            // The dot on tab 4 is hidden only when all three hold: the
                            // my-apprentice task is true, haveUpdate is false and
                            // readlocalsendmoney has been stored false. This is the same rule
                            // initViewPager uses.
                            if (RedTaskMode.getInstance().getMyApprenticeTask() && !MainApp.getSharePrefer().getBoolean
                                    ("haveUpdate", false) && !MainApp.getSharePrefer().getBoolean("readlocalsendmoney",
                                    true)) {
                                tabController.setHasMessage(4, false);
                            } else {
                                tabController.setHasMessage(4, true);
                            }
                        }
                        break;
                    case 10004:
                        // Hides the button only once the user is logged in.
                        hideRedButton();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    protected void initViewPager() {
        // Each page reuses a fragment of that class already held by the activity's
        // FragmentManager, for example after recreation, and falls back to the new instance.
        fragments = new ArrayList<>();
        fragments.add(findOrCreate(BookShelfFrgt.class, new BookShelfFrgt()));
        fragments.add(findOrCreate(SelectedFrgt.class, new SelectedFrgt()));
        fragments.add(findOrCreate(MakeMoneyFrgt.class, new MakeMoneyFrgt()));
        fragments.add(findOrCreate(StacksFrgt.class, new StacksFrgt()));
        fragments.add(findOrCreate(MyFrgt.class, new MyFrgt()));
        FragmentTabAdapter adapter = new FragmentTabAdapter(getActivity().getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // A limit of 5 covers the 4 other pages, so all five fragments stay alive and the casts in
        // onTabSelected reach them.
        mViewPager.setOffscreenPageLimit(5);
        // Logged-out users get the red button with its wiggle animation; logged-in users don't see
        // it.
        if (TokenModel.getInstance().getIsLogin()) {
            mRedIBtn.setVisibility(View.GONE);
        } else {
            mRedIBtn.setVisibility(View.VISIBLE);
            CurrentSlideMenuFrgt.rotateView(mRedIBtn);
        }
        // The first launch opens tab 1 and stores false, and later launches open tab 0. This runs
        // before tabController and the page-change listener exist.
        boolean isFirstSelected = MainApp.getSharePrefer().getBoolean("is_first_selected", true);
        if (isFirstSelected) {
            selectTab(1);
            MainApp.getSharePrefer().edit().putBoolean("is_first_selected", false).commit();
        } else {
            selectTab(0);
        }

        // The items must be added in the same order as the fragments; index 2 is the round
        // make-money tab.
        tabController = bottom_tab_layout.custom().addItem(createTab(R.drawable.ic_book_shelf_main, R.drawable
                .ic_book_shelf_main_pre, getString(R.string.bookshelf_main))).addItem(createTab(R.drawable
                .ic_selected_main, R.drawable.ic_selected_main_pre, getString(R.string.selected_main))).addItem
                (createRoundTab(R.drawable.ic_makemoney_main, R.drawable.ic_makemoney_main_pre, getString(R
                        .string.makemoney_main))).addItem(createTab(R.drawable.ic_stacks_main, R.drawable
                .ic_stacks_main_pre, getString(R.string.stacks_main))).addItem(createTab(R.drawable.ic_my_main,
                R.drawable.ic_my_main_pre, getString(R.string.my_main))).build();
        // Ties the tab items to the pager's pages.
        tabController.setupWithViewPager(mViewPager);
        // Same dot rules for tabs 2 and 4 as events 10013 and 10018.
        if (!RedTaskMode.getInstance().getMakeMoneyApprenticeTask()) {
            tabController.setHasMessage(2, true);
        } else {
            tabController.setHasMessage(2, false);
        }
        if (RedTaskMode.getInstance().getMyApprenticeTask() && !MainApp.getSharePrefer().getBoolean("haveUpdate",
                false) && !MainApp.getSharePrefer().getBoolean("readlocalsendmoney", true)) {
            tabController.setHasMessage(4, false);
        } else {
            tabController.setHasMessage(4, true);
        }
        // Routes page changes through selectTab so the title, currentTab and tab loading follow
        // the pager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private Fragment findOrCreate(Class<? extends Fragment> cls, Fragment created) {
        // The list can be null and is guarded. The first fragment that is an instance of cls wins,
        // so a subclass of cls would also match.
        List<Fragment> existing = getActivity().getSupportFragmentManager().getFragments();
        if (existing != null) {
            for (Fragment f : existing) {
                if (cls.isInstance(f)) {
                    return f;
                }
            }
        }
        return created;
    }

    private BaseTabItem createTab(int drawable, int checkedDrawable, String title) {
        // Uses the context stored in onAttach.
        SpecialTab mainTab = new SpecialTab(context);
        mainTab.initialize(drawable, checkedDrawable, title);
        mainTab.setTextDefaultColor(getResources().getColor(R.color.app_bottom_pre_color));
        mainTab.setTextCheckedColor(getResources().getColor(R.color.app_main_color));
        return mainTab;
    }

    private BaseTabItem createRoundTab(int drawable, int checkedDrawable, String title) {
        SpecialTabRound mainTab = new SpecialTabRound(context);
        mainTab.initialize(drawable, checkedDrawable, title);
        mainTab.setTextDefaultColor(getResources().getColor(R.color.app_bottom_pre_color));
        mainTab.setTextCheckedColor(getResources().getColor(R.color.app_main_color));
        return mainTab;
    }

    private void hideRedButton() {
        if (mRedIBtn == null || !TokenModel.getInstance().getIsLogin()) {
            return;
        }
        mRedIBtn.setVisibility(View.GONE);
    }

    public static void rotateView(View view) {
        // Rotation swings between -20 and 20 degrees and returns to 0 while the scale grows from
        // 0.8 to 1 on both axes.
        ObjectAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat
                ("Rotation", 0, -20, 20, -20, 20, -20, 20, -20, 0), PropertyValuesHolder.ofFloat("ScaleX", 0.8f, .85f,
                .9f, 1f), PropertyValuesHolder.ofFloat("ScaleY", 0.8f, .85f, .9f, 1f));
        rotation.setDuration(1000);
        rotation.setRepeatMode(ObjectAnimator.REVERSE);
        // Five repeats plus the first run make six 1000 ms runs, about 6 s. REVERSE plays every
        // other run backward.
        rotation.setRepeatCount(5);
        rotation.start();
    }

    @OnClick(R.id.red_ibtn)
    public void clickRedIBtn(View v) {
        SystemUtils.sendEvent("read_ibtn_click"); // 展现阅读红包
        // The action is added together with a LoginValidator and started by doCall. It returns
        // early if the fragment has lost its activity by the time it runs.
        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {

                if (getActivity() == null) {
                    return;
                }
                CacheHelper.handleRedButtonClick();
            }
        }).addValid(new LoginValidator(getActivity())).doCall();
    }

    //设置当前tab
    public void selectTab(int currentTab) {
        // Order: store the index, set the title, move the pager, then run the per-tab work.
        this.currentTab = currentTab;

        updateTitle(currentTab);

        setCurrentPage(currentTab);

        selectTabPage(currentTab);
    }

    public void setCurrentPage(int currentTab) {
        mViewPager.setCurrentItem(currentTab, false);
    }

    private void updateTitle(int currentTab) {
        String title = null;
        // Indices map to the same strings as the bottom tabs; any other index leaves the title
        // null.
        switch (currentTab) {
            case 0://书架
                title = getResources().getString(R.string.bookshelf_main);
                break;
            case 1://精选
                title = getResources().getString(R.string.selected_main);
                break;
            case 2://赚钱
                title = getResources().getString(R.string.makemoney_main);
                break;
            case 3://书库
                title = getResources().getString(R.string.stacks_main);
                break;
            case 4://我的
                title = getResources().getString(R.string.my_main);
                break;
            default:
                break;
        }
        if (mTitleBarView == null) {
            return;
        }
        mTitleBarView.getTitleView().setText(title);
    }

    private void selectTabPage(int currentTab) {
        // -1 means no sub tab was requested when StacksFrgt.selectSubTab runs.
        onTabSelected(currentTab, -1);
    }

    private void onTabSelected(int currentTab, int subTab) {
        // false only for tab 2. The value is handed to CacheHelper.setShowBoy at the end of every
        // call, and unknown indices leave it true.
        boolean hasShowBoy = true;
        // The reward rule's amounts show on several tabs: a missing or outdated rule is fetched.
        TriggerRuleModel.getInstance().loadDatas();
        // So is the check-in rule when a start without network left it missing.
        if (CheckinTaskModel.getInstance().getJinBiRules().isEmpty()) {
            CheckinTaskModel.getInstance().loadCheckInRuleDatas();
        }
        // Tabs 0, 1 and 4 show the title bar, while 2 and 3 hide it. Tabs 0, 1, 2 and 4 mark their
        // fragment to load and call onLoad.
        switch (currentTab) {
            case 0:
                mTitleBarView.setVisibility(View.VISIBLE);
                ((BookShelfFrgt) fragments.get(currentTab)).setLoadData(true);
                ((BookShelfFrgt) fragments.get(currentTab)).onLoad();
                SystemUtils.sendEvent("tab_shelf_click"); // 书架点击


                break;
            case 1:
                mTitleBarView.setVisibility(View.VISIBLE);
                ((SelectedFrgt) fragments.get(currentTab)).setLoadData(true);
                ((SelectedFrgt) fragments.get(currentTab)).onLoad();
                SystemUtils.sendEvent("tab_recommend_click"); // 推荐点击


                break;
            case 2:
                mTitleBarView.setVisibility(View.GONE);
                // Visiting tab 2 stores the flag that later dot updates read to hide its dot.
                RedTaskMode.getInstance().saveMakeMoneyApprenticeTask(true);
                ((MakeMoneyFrgt) fragments.get(currentTab)).setLoadData(true);
                ((MakeMoneyFrgt) fragments.get(currentTab)).onLoad();
                SystemUtils.sendEvent("tab_makemoney_click"); // 赚钱点击

                hasShowBoy = false;
                break;
            case 3:
                mTitleBarView.setVisibility(View.GONE);
                ((StacksFrgt) fragments.get(currentTab)).selectSubTab(subTab);
                SystemUtils.sendEvent("tab_stacks_click"); // 书库点击

                break;
            case 4:
                mTitleBarView.setVisibility(View.VISIBLE);
                ((MyFrgt) fragments.get(currentTab)).setLoadData(true);
                ((MyFrgt) fragments.get(currentTab)).onLoad();
                ((MyFrgt) fragments.get(currentTab)).showOpenBoxDialog();
                // The my tab also calls showOpenBoxDialog each time it is selected.
                SystemUtils.sendEvent("tab_my_click"); // 我的点击

                break;
            default:
                break;
        }
        CacheHelper.setShowBoy(hasShowBoy);
    }


    public int getCurrentTab() {
        // -1 is reported as tab 0.
        if (currentTab == -1) {
            return 0;
        }
        return currentTab;
    }

    public List<Fragment> getFragments() {
        // Returns the live list, which is null until initViewPager has run.
        return fragments;
    }

    public void setTitleBarVisibility(int visibility) {
        if (mTitleBarView == null) {
            return;
        }
        mTitleBarView.setVisibility(visibility);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same key used in subscribeEvents.
        RxBus.getInstance().unregister("com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt", (Observable) null);
    }
}
