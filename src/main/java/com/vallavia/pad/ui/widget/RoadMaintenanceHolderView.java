/*
 * A banner page holder for Protectbanner items. createView makes one center-cropped ImageView, and
 * UpdateUI, which must come after it, loads the item's file name through Urls.getNewsImage and
 * Picasso into that view.
 */
package com.vallavia.pad.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.vallavia.pad.bean.Protectbanner;
import com.vallavia.pad.network.Urls;
import com.squareup.picasso.Picasso;

/**
 * 路政管养轮播图：一页一张图片
 *
 * Loads the banner's image file from the same image path as the news banners; a banner without
 * one stays blank.
 */
public class RoadMaintenanceHolderView implements Holder<Protectbanner> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Protectbanner data) {
        // A null or empty file name starts no image load.
        if (!TextUtils.isEmpty(data.getFilename())) {
            Picasso.with(context).load(Urls.getNewsImage(data.getFilename())).into(imageView);
        }
    }
}
