package com.melnodex.novel.read.utils;

import com.melnodex.novel.read.bookshelf.model.CheckinTaskModel;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.model.ActivityModel;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;

/**
 * 清理用户数据
 */
public class UserDataCleaner {
    /**
     * Returns per-user state to a baseline. Tokens and user info are cleared, then check-in data is
     * reloaded (without a user), the three timestamps are set to 0L, and the user, login and task
     * caches are cleared.
     */
    public static void clearUserData() {
        // 清除token数据
        TokenModel.getInstance().setEmpAccessToken();
        TokenModel.getInstance().setEmpRefreshToken();
        
        // 清除用户信息
        UserInfoModel.getInstance().setEncryptionUserInfo("");
        // The encrypted form is set to an empty string, while the plain user info is set to null.
        UserInfoModel.getInstance().setUserInfo(null);
        // 重新加载签到信息
        CheckinTaskModel.getInstance().loadCheckInRuleDatas();
        CheckinTaskModel.getInstance().loadCheckInStateDatas();
        
        // 重置任务时间戳
        TriggerRuleModel.getInstance().saveTimeStampUpdate(0L);
        ActivityModel.getInstance().saveOpenBoxTimeStampUpdate(0L);
        ActivityModel.getInstance().saveTimeStampUpdate(0L);
        
        // 清除缓存
        CacheHelper.clearUserCache();
        CacheHelper.clearLoginCache();
        CacheHelper.clearTaskCache();
    }
}
