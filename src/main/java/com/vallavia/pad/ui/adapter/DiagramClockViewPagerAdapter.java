/*
 * Pages through road diagram images in a ViewPager with pinch zoom. Each page inflates a fresh
 * layout and shows the road's bundled asset bitmap when one exists. Picasso then downloads the
 * image whose path sits at the page's index in the URL list, and a PhotoViewAttacher is refreshed
 * once the download succeeds. The page count is fixed at four, so the URL list needs at least four
 * entries.
 */
package com.vallavia.pad.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallavia.pad.R;
import com.vallavia.pad.base.DiagramManager;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.network.Urls;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 简图分页适配器
 */

public class DiagramClockViewPagerAdapter extends PagerAdapter {
    /**
     * Holds the attacher of the page most recently instantiated. Each page's Picasso callback
     * refreshes its own attacher, not this field.
     */
    private PhotoViewAttacher mAttacher;
    private List<ImageView> views;
    private Context context;
    private Road road;
    private List<String> listUrl;
    private int count;
    private String PID;

    /**
     * Scales a bitmap so its width matches the display width, keeping the aspect ratio, and
     * recycles the source when a new bitmap is made. On a 1080-wide display, 540x300 becomes
     * 1080x600 and 2160x1000 becomes 1080x500. If truncation makes a side 0, as when a 4000x1
     * strip is shrunk to 1080 wide, the source is kept. context must be an Activity, since it is
     * cast to one.
     */
    Transformation mTransformation=new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            //按屏幕宽度等比缩放图片
            Bitmap result;
            int maxWidth = ((Activity)context).getWindowManager().getDefaultDisplay() .getWidth();
            if(maxWidth>source.getWidth()) {
                double scale = ((double) maxWidth / (double) source.getWidth());
                int finalheight = (int) ((double) source.getHeight() * scale);
                int finalWidth = (int) ((double) source.getWidth() * scale);
                if (finalheight == 0 || finalWidth == 0) {
                    result = source;
                } else {
                    result = Bitmap.createScaledBitmap(source, finalWidth, finalheight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                }
            }else if(maxWidth<source.getWidth()){
                double scale = ( (double)source.getWidth()/(double)maxWidth);
                int finalheight = (int) ((double) source.getHeight() / scale);
                int finalWidth = (int) ((double) source.getWidth() / scale);
                if (finalheight == 0 || finalWidth == 0) {
                    result = source;
                } else {
                    result = Bitmap.createScaledBitmap(source, finalWidth, finalheight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                }
            }
            else {
                result=source;
            }
            return result;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell transformed results apart in its cache, and it is the
            // same for every image.
            return "transformation";
        }
    };

    public DiagramClockViewPagerAdapter(Context context, Road road, List<String> list) {
        views = new ArrayList<>();
        this.listUrl = list;
        this.context = context;
        this.road = road;
        // The loop creates four ImageViews and count is taken from their number, so the pager
        // reports four pages no matter how many URLs the list holds.
        for (int i = 0; i < 4; i++) {
            views.add(new ImageView(context));
        }
        count = views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page root returned by instantiateItem, so removing it undoes the addView
        // done there.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_clock, container, false);
        container.addView(view);
        final ImageView imgView = (ImageView) view.findViewById(R.id.img_diagram);
        DiagramManager diagramManager = new DiagramManager(this.context);
        // The road's pid selects a bundled diagram bitmap. When none is found, the image view
        // stays empty until the download arrives.
        Bitmap bitmap = diagramManager.getDiagramBitmap4Assets(road.getPid());
        if (bitmap != null) {
            imgView.setImageBitmap(bitmap);
        }
           // The attacher wraps imgView for zoom and pan. It is created after the asset bitmap is
           // set, so the immediate update sees that image.
           final PhotoViewAttacher attacher = new PhotoViewAttacher(imgView);
           mAttacher = attacher;
            // noPlaceholder keeps Picasso from drawing a placeholder over the asset bitmap while
            // the download runs. onSuccess calls update so the zoom matrix fits the new drawable's
            // size, and a failed load leaves the asset bitmap in place.
            Picasso.with(this.context).load(Urls.getImageUrl(listUrl.get(position))).noPlaceholder().into(imgView, new Callback() {
                @Override
                public void onSuccess() {
                    attacher.update();
                }

                @Override
                public void onError() {
                }
            });
            mAttacher.update();
        return view;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the inflated view itself, so comparing identity is enough.
        return view == obj;
    }

}
