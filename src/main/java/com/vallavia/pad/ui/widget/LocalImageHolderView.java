/*
 * A banner page holder that creates one ImageView and fills it for each TripBanner. The title
 * becomes the content description, and Urls turns the mobile banner file name into an image
 * address that Picasso loads.
 */
package com.vallavia.pad.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.vallavia.pad.bean.TripBanner;
import com.vallavia.pad.network.Urls;
import com.squareup.picasso.Picasso;

/**
 * 出行页轮播图：一页一张资讯图片
 *
 * Loads the banner's mobile image (mobilebanner) from the news image path; a banner without one
 * stays blank. The news title is the page's content description.
 */
public class LocalImageHolderView implements Holder<TripBanner> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // createView has to run before UpdateUI, which writes into this view.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, TripBanner data) {
        imageView.setContentDescription(data.newstitle);
        // A null or empty file name starts no image load.
        if (!TextUtils.isEmpty(data.mobilebanner)) {
            Picasso.with(context).load(Urls.getNewsImage(data.mobilebanner)).into(imageView);
        }
    }
}
