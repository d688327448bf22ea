package com.melnodex.novel.read.selected.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.Holder;
import com.melnodex.novel.read.R;
import com.melnodex.novel.read.selected.entity.SelectedEntity;
import com.melnodex.novel.read.utils.ImageLoader;

/**
 * bannerImage is created only by createView(Context), so that call must come before UpdateUI on the
 * same instance; each instance keeps one view.
 */
public class SelectedBannerHolder implements Holder<SelectedEntity.Banner> {
    private ImageView bannerImage;

    @Override
    public View createView(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        bannerImage = new ImageView(context);
        bannerImage.setLayoutParams(params);
        bannerImage.setImageResource(R.drawable.ic_selected_banner_bg);
        return bannerImage;
    }

    @Override
    public void UpdateUI(Context context, int position, SelectedEntity.Banner data) {
        // Null data leaves the default drawable from createView(Context) in place.
        if (data == null) {
            return;
        }
        ImageLoader.init();
        ImageLoader.display(context, data.getImage_link(), bannerImage);
    }
}
