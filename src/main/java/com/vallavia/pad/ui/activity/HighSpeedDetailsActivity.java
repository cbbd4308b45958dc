/*
 * Shows one road picked from HighSpeedListActivity. The title comes from the name extra, and
 * Picasso loads the picture from Urls.getImageUrl with the pid extra. Nothing is shown while the
 * picture loads, and R.mipmap.no_img replaces it if the load fails. The transformation reads
 * imgPic's current width, so its result depends on whether the view has been laid out when Picasso
 * runs it.
 */
package com.vallavia.pad.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.network.Urls;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class HighSpeedDetailsActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.im)
    ImageView imgPic;
    @BindView(R.id.txt_Title)
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_speed_details);
        ButterKnife.bind(this);
        hideToolBar();
        initView();
    }

    private void initView(){
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getIntent().getStringExtra("name"));
        Picasso.with(this)
                .load(Urls.getImageUrl(getIntent().getStringExtra("pid")))
                .transform(mTransformation)
                .noPlaceholder()
                .error(R.mipmap.no_img)
                .into(imgPic);
    }
    // Scales images narrower than the view up to the view's width, keeping the aspect ratio
    Transformation mTransformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = imgPic.getWidth();
            if (source.getWidth() < targetWidth) {
                // Example: a 400x300 source in an 800-wide view gives a ratio of 2.0 and an
                // 800x600 result. If the view has not been laid out its width is 0, this branch is
                // skipped, and the source is returned unchanged.
                double aspectRatio = (double) targetWidth / source.getWidth();
		/* Calculate the image's height with ratio. */
                int targetHeight = (int) (source.getHeight() * aspectRatio);
                if (targetHeight == 0 || targetWidth == 0) {
                    return source;
                }
                // filter false scales without bilinear filtering.
                Bitmap result = Bitmap.createScaledBitmap(source,
                        targetWidth, targetHeight, false);
                if (result != source) {
                    // createScaledBitmap may return the source itself,
                    // so check reference equality before recycling.
                    source.recycle();
                }
                return result;
            } else {
                return source;
            }
        }

        @Override
        public String key() {
            // Picasso combines this key with the request when it caches, so a fixed key means
            // cached results are not told apart by view width.
            return "transformation";
        }
    };
    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }
}
