/*
 * Builds data for sharing: parseShares turns a style string into a list of share ids, and
 * buildShareEntity fills a ShareEntity's title, description, link and UMeng image. The source of
 * the image depends on the input: the launcher icon for type 0 books, the image link for type 1
 * books, and for a ShareEntity either a URL or a Base64 bitmap.
 */
package com.melnodex.novel.read.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.entity.CustomShare;
import com.melnodex.novel.read.share.entity.ShareEntity;
import com.umeng.socialize.media.UMImage;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    // An empty style yields the share ids 1 to 6; otherwise every piece of the split style is one id.
    public static List<CustomShare> parseShares(String shareStyle) {
        List<CustomShare> shareList = new ArrayList<>();
        if (TextUtils.isEmpty(shareStyle)) {
            shareList.clear();
            for (int i = 1; i < 7; i++) {
                CustomShare share = new CustomShare();
                share.setShareId(i);
                shareList.add(share);
            }
        } else {
            String str = shareStyle;
            // Splitting on the empty pattern breaks the style into single characters, so each id
            // is one digit: "135" gives ids 1, 3 and 5. Any non-digit piece makes parseInt throw
            // NumberFormatException.
            String[] strs = str.split("");
            if (strs != null && strs.length > 0) {
                shareList.clear();
                for (int i = 0; i < strs.length; i++) {
                    CustomShare share = new CustomShare();
                    share.setShareId(Integer.parseInt(strs[i]));
                    shareList.add(share);
                }
            }
        }
        return shareList;
    }

    /**
     * A null argument, or an object that is neither a shelf book nor a ShareEntity, gives an empty
     * ShareEntity. A shelf book whose type is neither 0 nor 1 also comes back with no fields set.
     */
    public static ShareEntity buildShareEntity(Object o, Context context) {
        ShareEntity entity = new ShareEntity();
        if (o == null || context == null) {
            return entity;
        } else if (o instanceof ShelfBookEntity) {
            ShelfBookEntity book = (ShelfBookEntity) o;
            // Type 0 books share the bundled launcher icon with an empty link and an empty image
            // URL.
            if ((book).getBook_type() == 0) {
                UMImage image = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                entity.setLink("");
                entity.setTitle(context.getResources().getString(R.string.share_title));
                entity.setDesc(context.getResources().getString(R.string.local_share_desp));
                entity.setTitle("" + book.getBook_name() + "》一部非常好看的小说作品");
                entity.setImgsUrl("");
                entity.setShareImage(image);
            } else if (book.getBook_type() == 1) {
                UMImage image = new UMImage(context, book.getImage_link() + "");
                entity.setTitle("" + book.getBook_name() + "》一部非常好看的小说作品");
                // The share URL built from the book id is used as the link and is also appended to
                // the description.
                entity.setLink(SystemUtils.getShareUrl(book.getBook_id() + ""));
                entity.setDesc(String.format("我正在看 %s 的小说《 %s 》，很不错哦！#多多小说#分享给大家 %s", book.getAuthor(), book.getBook_name(), SystemUtils.getShareUrl(book.getBook_id() + "")));
                entity.setImgsUrl(book.getImage_link() + "");
                entity.setShareImage(image);
            }
            return entity;
        } else if (o instanceof ShareEntity) {
            // The given ShareEntity is changed in place and returned. Only its share image is set,
            // and only when its image string is non-empty.
            ShareEntity entity1 = (ShareEntity) o;
            if (!TextUtils.isEmpty(entity1.getImgsUrl())) {
                // URI.create throws IllegalArgumentException for text that is not valid URI
                // syntax, and this method passes that exception to the caller.
                URI uri = URI.create(entity1.getImgsUrl());
                // Without a scheme the image string is not a URL and is decoded locally
                if (!TextUtils.isEmpty(uri.getScheme())) {
                    entity1.setShareImage(new UMImage(context, entity1.getImgsUrl()));
                } else {
                    entity1.setShareImage(new UMImage(context, BitmapUtils.decodeBase64Bitmap(entity1.getImgsUrl())));
                }
            }
            return entity1;
        }
        return entity;
    }

}
