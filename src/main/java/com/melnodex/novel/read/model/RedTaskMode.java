/*
 * Keeps three independent boolean red-dot flags in the app's shared preferences, one per key
 * below. Each save writes synchronously with commit, and each read defaults to false when nothing
 * was saved. The class keeps no flag in memory, so every read goes to preferences.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;

/**
 * 标记小红点Model
 */

public class RedTaskMode {

    private static final String MAKE_MONEY_APPRENTICE_TASK = "make_money_apprentice_task";//标记赚钱是否有师徒任务

    private static final String MY_APPRENTICE_TASK = "my_apprentice_task";//标记我的是否有师徒任务

    private static final String LEFT_APPRENTICE_TASK = "left_apprentice_task";//标记我左边导航栏图标按钮是否有师徒任务

    public static RedTaskMode instance;

    private RedTaskMode() {

    }

    /**
     * Lazily creates the instance on first call, without locking; the instance only forwards to
     * preferences.
     */
    public static RedTaskMode getInstance() {
        if (instance == null) {
            instance = new RedTaskMode();
        }
        return instance;
    }

    /**
     * 赚钱窗口，我的信息的展示小红点
     *
     * @param isShowRedTask
     */
    public void saveMakeMoneyApprenticeTask(boolean isShowRedTask) {
        // commit blocks until the value is written and returns whether it succeeded; that result
        // is ignored here and in the other two save methods.
        MainApp.getSharePrefer().edit().putBoolean(MAKE_MONEY_APPRENTICE_TASK, isShowRedTask).commit();
    }

    public boolean getMakeMoneyApprenticeTask() {
        return MainApp.getSharePrefer().getBoolean(MAKE_MONEY_APPRENTICE_TASK, false);
    }

    /**
     * 赚钱窗口，我的信息的展示小红点
     *
     * @param isShowRedTask
     */
    public void saveMyApprenticeTask(boolean isShowRedTask) {
        MainApp.getSharePrefer().edit().putBoolean(MY_APPRENTICE_TASK, isShowRedTask).commit();
    }

    public boolean getMyApprenticeTask() {
        return MainApp.getSharePrefer().getBoolean(MY_APPRENTICE_TASK, false);
    }

    /**
     * 左边导航窗口，我的图标展示小红点
     *
     * @param isShowRedTask
     */
    public void saveLeftApprenticeTask(boolean isShowRedTask) {
        MainApp.getSharePrefer().edit().putBoolean(LEFT_APPRENTICE_TASK, isShowRedTask).commit();
    }

    public boolean getLeftApprenticeTask() {
        return MainApp.getSharePrefer().getBoolean(LEFT_APPRENTICE_TASK, false);
    }
}
