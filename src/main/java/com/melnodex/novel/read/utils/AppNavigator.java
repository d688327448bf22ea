/*
 * Static helpers that start the app's screens, the reader, a browser, a mail app, an app market
 * and a group-join link. Methods that take an Activity or Context do nothing when it is null, so
 * callers need no checks of their own. The two reader methods first sync the passed shelf book
 * with its stored row and refresh the cache, then launch the reader. The two catalog methods read
 * the current chapter from the shared reader application instance when one exists. Extras travel
 * under fixed string keys, and target screens read them back by the same names.
 */
package com.melnodex.novel.read.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.MainActivity;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.bookshelf.model.BookClickStatisticsModel;
import com.melnodex.novel.read.activity.ClassificationDetalActivity;
import com.melnodex.novel.read.bookstore.activity.RankDetailsListActivity;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.activity.DetailsActivity;
import com.melnodex.novel.read.activity.DetailsCatalogActivity;
import com.melnodex.novel.read.fbreader.activity.OtherSettingActivity;
import com.melnodex.novel.read.activity.ReadCatalogActivity;
import com.melnodex.novel.read.localbook.activity.ImportLocalFileActivity;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.my.activity.NewsActivity;
import com.melnodex.novel.read.search.activity.SearchActivity;
import com.melnodex.novel.read.activity.AboutActivity;
import com.melnodex.novel.read.setting.activity.FeedbackActivity;
import com.melnodex.novel.read.activity.SettingActivity;
import com.melnodex.novel.read.activity.UpdateVersionActivity;
import com.melnodex.novel.read.entity.response.VersionRespone;
import com.melnodex.novel.read.activity.EditPassWordActivity;
import com.melnodex.novel.read.activity.EditUserActivity;
import com.melnodex.novel.read.activity.EditUserNameActivity;
import com.melnodex.novel.read.user.activity.EditUserSexActivity;
import com.melnodex.novel.read.activity.ForgetPasswordActivity;
import com.melnodex.novel.read.activity.InputInvitationCodeActivity;
import com.melnodex.novel.read.activity.LoginDialogActivity;
import com.melnodex.novel.read.activity.LoginActivity;
import com.melnodex.novel.read.activity.LoginPhoneActivity;
import com.melnodex.novel.read.user.activity.PictureCodeActivity;
import com.melnodex.novel.read.user.activity.RegisterActivity;
import com.melnodex.novel.read.activity.BrowserActivity;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class AppNavigator {

    /* 应用主页 */
    public static void openMainActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // No flags are added, unlike openMainActivityClearTop, so this relies on an Activity as
        // the starting context.
        activity.startActivity(intent);
    }

    /* 应用主页 */
    public static void openMainActivityClearTop(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // NEW_TASK allows starting from a non-Activity context such as the application. CLEAR_TOP
        // finishes any activities above an existing MainActivity in its task, so the user lands
        // back on the main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /* 阅读本地书籍 */
    public static void openShelfBookReader(Activity activity, ShelfBookEntity item) {
        if (item == null || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FBReader.class);
        // The open time is written as the current epoch milliseconds in string form, before any
        // database step, so the reader always receives a fresh value.
        item.setOpen_time(System.currentTimeMillis() + "");
        boolean inDb = DaoHelper.getInstance().isBookInDB(item.getBook_id());
        if (inDb) {
            ShelfBookEntity book = DaoHelper.getInstance().getShelfBookEntity(item.getBook_id());
            // Copying the stored row id onto the item makes insertOrReplace overwrite that row
            // instead of adding a second one, and is_new is cleared because the book is being
            // opened. A book not in the database is passed on with only its open time changed, and
            // nothing is written.
            if (book != null && book.getId() >= 0) {
                item.setId(book.getId());
                item.setIs_new(0);
                //更新书籍
                DaoHelper.getInstance().getShelfBookDao().insertOrReplace(item);
                CacheHelper.refreshCache();
            }
        }
        // The extra and action are set after the sync, so the reader gets the item carrying the
        // stored row id.
        intent.putExtra("basebook", item);
        intent.setAction("action.fromShelf");
        activity.startActivity(intent);
    }

    /* 阅读本地书籍 For Result*/
    public static void openShelfBookReaderForResult(DetailsActivity activity, ShelfBookEntity item, int requestCode) {
        if (item == null || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FBReader.class);
        item.setOpen_time(System.currentTimeMillis() + "");
        boolean inDb = DaoHelper.getInstance().isBookInDB(item.getBook_id());
        if (inDb) {
            ShelfBookEntity book = DaoHelper.getInstance().getShelfBookEntity(item.getBook_id());
            if (book != null && book.getId() >= 0) {
                item.setId(book.getId());
                item.setIs_new(0);
                // Unlike openShelfBookReader, the cover drawing state and the last chapter id and
                // name are taken from the stored row. Without this, an item built on the details
                // screen would overwrite the saved reading position.
                item.setDraw_cover(book.getDraw_cover());
                item.setChapterID(book.getChapterID());
                item.setChapterName(book.getChapterName());
                //更新书籍
                DaoHelper.getInstance().getShelfBookDao().insertOrReplace(item);
                CacheHelper.refreshCache();
            }
        }
        intent.putExtra("basebook", item);
        intent.setAction("action.fromShelf");
        // The reader's result comes back to this DetailsActivity's onActivityResult under
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /* 书籍详情 */
    public static void openBookDetails(Activity activity, long bookId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("basebook_id", bookId);
        activity.startActivity(intent);
        //书籍点击率统计
        BookClickStatisticsModel.getInstance().loadDatas(bookId);
    }

    /* 书籍目录 */
    public static void openBookCatalog(Activity activity, ShelfBookEntity baseBook) {
        if (baseBook == null || activity == null) {
            return;
        }
        // Chapter position comes from the shared reader application instance, which is
        // null-checked along with its model.
        FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
        Intent intent = new Intent(activity, DetailsCatalogActivity.class);
        intent.putExtra("basebook", baseBook);
        // toc_index is added only when a reader model with chapter data exists; otherwise the
        // catalog gets only the book.
        if (app != null && app.Model != null && app.Model.getBookRead2FB() != null) {
            intent.putExtra("toc_index",
                    app.Model.getBookRead2FB().getChapterIndex());
        }
        activity.startActivity(intent);
    }

    /* 其他设置 */
    public static void openMoreSettings(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, OtherSettingActivity.class));
    }

    /* 排行列表 */
    public static void openRankDetailsList(Context context, String bookListTitle, String bookListType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RankDetailsListActivity.class);
        // Title and type are forwarded unchanged, null included, for the rank list screen to read.
        intent.putExtra("book_list_title", bookListTitle);
        intent.putExtra("book_list_type", bookListType);
        context.startActivity(intent);
    }

    /* 搜索*/
    public static void openSearch(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, SearchActivity.class));
        }
    }

    /* 官网 */
    public static void openHomepage(Activity activity) {
        if (activity != null) {
            Uri uri = Uri.parse("http://" + activity.getResources().getString(R.string.about_homepage_data));
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /* 问题和建议 */
    public static void sendFeedbackEmail(Activity activity) {
        if (activity != null) {
            String[] addrs = {activity.getResources().getString(R.string.about_email_data)};
            Intent intent = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL takes a String array of recipients; here it holds the single address
            // from resources.
            intent.putExtra(Intent.EXTRA_EMAIL, addrs);
            intent.setType("text/plain");
            // The second setType replaces the first, so only handlers of message/rfc822, that is
            // mail apps, are offered.
            intent.setType("message/rfc822");
            activity.startActivity(intent);
        }
    }

    /* 关于 */
    public static void openAbout(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AboutActivity.class));
        }
    }

    /* 本地导入 */
    public static void openImportLocalFile(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, ImportLocalFileActivity.class));
        }
    }

    /* 类型详情界面 */
    public static void openClassificationDetails(Context context, String pinyin, String title) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ClassificationDetalActivity.class);
        intent.putExtra("classification_detal_pingyin", pinyin);
        intent.putExtra("classification_detal_title", title);
        context.startActivity(intent);
    }

    /* APP版本升级 */
    public static void openUpgrade(Context context, VersionRespone respone) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UpdateVersionActivity.class);
        // The response must be Serializable or Parcelable for putExtra to accept it, and it is
        // passed as given.
        intent.putExtra("version_respone", respone);
        context.startActivity(intent);
    }

    /* 打开目录查看 */
    public static void openCatalog(Activity activity, ShelfBookEntity baseBook) {
        if (baseBook == null || activity == null) {
            return;
        }
        FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
        Intent intent = new Intent(activity, ReadCatalogActivity.class);
        intent.putExtra("basebook", baseBook);
        // Same toc_index rule as openBookCatalog.
        if (app != null && app.Model != null && app.Model.getBookRead2FB() != null) {
            intent.putExtra("toc_index",
                    app.Model.getBookRead2FB().getChapterIndex());
        }
        // Unlike openBookCatalog, this also hands over the reader's current Book and a bookmark
        // made by createBookmark(80, true), so the catalog receives the exact reading position.
        // Both are skipped when no reader instance exists.
        if (app != null) {
            //当前书
            FBReaderIntents.putBookExtra(intent, app.getCurrentBook());
            // 当前位置
            FBReaderIntents.putBookmarkExtra(intent, app.createBookmark(80, true));
        }
        activity.startActivity(intent);
    }

    /* 登录 (微信登录, 其他方式登录) */
    public static void openLogin(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /* 登录 第一步输入手机号界面 */
    public static void openLoginPhone(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, LoginPhoneActivity.class));
    }

    /* 注册 */
    public static void openRegister(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /* webView */
    public static void openWebPage(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        // The URL is passed unchecked; BrowserActivity receives whatever string the caller gives,
        // null included.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /* 输入邀请码 */
    public static void openInputInvitationCode(Activity activity, boolean isFromRegister) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, InputInvitationCodeActivity.class);
        // The flag is forwarded under is_from_register_invitation for the invitation screen to
        // branch on.
        intent.putExtra("is_from_register_invitation", isFromRegister);
        activity.startActivity(intent);
    }

    /**
     * 修改用户信息界面
     */
    public static void openUserInfo(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, EditUserActivity.class));
    }

    /**
     * 修改用户昵称界面
     */
    public static void openEditUserName(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, EditUserNameActivity.class));
    }

    /**
     * 修改用户性别界面
     */
    public static void openEditUserSex(Activity activity, int sex) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EditUserSexActivity.class);
        // The current sex value is forwarded as an int under user_sex.
        intent.putExtra("user_sex", sex);
        activity.startActivity(intent);
    }

    /**
     * 设置界面
     */
    public static void openSettings(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * 修改密码界面
     */
    public static void openEditPassword(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, EditPassWordActivity.class));
    }

    /**
     * 忘记密码界面
     */
    public static void openForgetPassword(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ForgetPasswordActivity.class));
    }

    /**
     * 验证图形验证码界面
     */
    public static void openPictureCode(Activity activity, String userName, int checkRegister) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureCodeActivity.class);
        intent.putExtra("user_phone", userName);
        // userName travels under the key user_phone, and checkRegister is forwarded unchanged as
        // an int.
        intent.putExtra("check_register", checkRegister);
        activity.startActivity(intent);
    }

    /**
     * 登录弹窗页
     */
    public static void openLoginDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, LoginDialogActivity.class));
    }

    public static void joinQQGroup(Activity activity) {
        // The group key comes from the trigger rule, so without a loaded rule the method returns
        // without doing anything.
        if (activity == null || TriggerRuleModel.getInstance().getTriggerRule() == null) {
            return;
        }
        Intent intent = new Intent();
        // The trigger rule's group key is appended raw to the end of this fixed URI, with no
        // encoding of its own.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" +
                TriggerRuleModel.getInstance().getTriggerRule().qqGroupKey));
        // startActivity throws when no installed app handles the URI; the catch shows a long toast
        // instead of crashing. overridePendingTransition is reached only after a successful start.
        try {
            activity.startActivity(intent);
            //无动画
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.showLongToastText("未安装手Q或安装的版本不支持");
        }
    }

    /**
     * 意见反馈界面
     **/
    public static void openFeedback(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    /**
     * 打开应用市场
     **/
    public static void openAppStore(String packageName) {
        // The application context is used, so any caller can open the market without an Activity.
        // A failure such as no installed market app is only printed.
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is required because the application context has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApp.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息界面
     **/
    public static void openNews(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, NewsActivity.class));
    }


}
