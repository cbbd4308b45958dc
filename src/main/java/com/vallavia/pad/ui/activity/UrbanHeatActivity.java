/*
 * Shows a pinch-zoomable heat-map image and lets the user switch between areas with a picker.
 * onCreate binds the views, attaches the zoom handler and asks the presenter for the area list.
 * initHeatlist receives that list of Road objects and fills two parallel lists: names for the
 * picker and pids for image URLs. It then loads the first area's image. Every load, from the first
 * area or a picker choice, goes through Picasso with mTransformation and ends in mAttacherUpdater,
 * which re-syncs the zoom handler with the new bitmap.
 */
package com.vallavia.pad.ui.activity;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.vallavia.pad.R;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.contract.UrbanHeatContract;
import com.vallavia.pad.network.Urls;
import com.vallavia.pad.presenter.UrbanHeatPresenter;
import com.vallavia.pad.ui.widget.LinearGradientView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class UrbanHeatActivity extends BaseActivity implements UrbanHeatContract.View {
    private static final String TAG = UrbanHeatActivity.class.getSimpleName();
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.btn_list)
    ImageButton btnList;
    @BindView(R.id.img_heat)
    ImageView imgHeat;
    @BindView(R.id.img_staff)
    LinearGradientView imgStaff;
    private PhotoViewAttacher mAttacher;
    private UrbanHeatPresenter mUrbanHeatPresenter;
    private OptionsPickerView pvPic;
    /**
     * Parallel to listPid: entry i of the picker names the area whose pid is listPid.get(i). Both
     * lists are appended together in initHeatlist and never cleared, so each further call adds its
     * roads after the existing ones.
     */
    private ArrayList<String> optionsPic = new ArrayList<>();
    private List<String> listPid = new ArrayList<>();
    private LinearGradient linearGradient = null;
    /**
     * Runs after Picasso has set a bitmap into imgHeat, so the zoom handler recomputes its matrix
     * for the new drawable size. A failed load does nothing and leaves the previous image and zoom
     * state in place.
     */
    private final Callback mAttacherUpdater = new Callback() {
        @Override
        public void onSuccess() {
            mAttacher.update();
        }

        @Override
        public void onError() {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urban_heat);
        ButterKnife.bind(this);
        hideToolBar();
        initView();
        mUrbanHeatPresenter = new UrbanHeatPresenter(this, this);
        // The picker is not built here; until the list arrives, the list button does nothing.
        mUrbanHeatPresenter.getHeatlist(1, 999, 7);
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("城市热力");
        btnList.setVisibility(View.VISIBLE);
        // The attacher adds pinch-zoom and pan to imgHeat; it is refreshed through update() each
        // time a heat image has finished loading.
        mAttacher=new PhotoViewAttacher(imgHeat);
    }

    @OnClick({R.id.btn_back, R.id.btn_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_list:
                // The picker only exists once the heat list has been loaded
                if (pvPic != null) {
                    pvPic.show();
                }
                break;
        }
    }

    @Override
    public void setPresenter(UrbanHeatContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showFailedError() {

    }

    /**
     * Widens a bitmap narrower than imgHeat to the view's width and scales the height by the same
     * ratio. For example, a 400x300 source in an 800-pixel view gives a ratio of 2.0 and an
     * 800x600 result. Sources at least as wide pass through unchanged, and so does every source
     * while the view has not been laid out, because its width is then 0.
     */
    Transformation mTransformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = imgHeat.getWidth();
            if (source.getWidth() < targetWidth) {
                double aspectRatio = (double) targetWidth / source.getWidth();
                int targetHeight = (int) (source.getHeight() * aspectRatio);
                // createScaledBitmap rejects a zero width or height, so these sizes fall back to
                // the untouched source.
                if (targetHeight != 0 && targetWidth != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                    return result;
                } else {
                    return source;
                }
            } else {
                return source;
            }
        }

        @Override
        public String key() {
            // Picasso folds this key into the cache key of the transformed image, so results
            // cached under it do not vary with the view's width.
            return "transformation";
        }
    };

    @Override
    public void initHeatlist(List<Road> list) {
        // The same picker instance is reused if the list is delivered again.
        if (pvPic == null) {
            pvPic = new OptionsPickerView(this);
        }
        for (Road road : list) {
            optionsPic.add(road.getName());
            listPid.add(road.getPid());
        }
        pvPic.setPicker(optionsPic);
        pvPic.setTitle("选择热力图区域");
        pvPic.setCyclic(false);
        // Preselects index 0 so the picker agrees with the image loaded just below.
        pvPic.setSelectOptions(0);
        if (!listPid.isEmpty()) {
            Picasso.with(this).load(Urls.getHeatImageUrl(listPid.get(0)))
                    .transform(mTransformation).noPlaceholder()
                    .into(imgHeat, mAttacherUpdater);
        }
        // Called at once, while the load is still in flight; mAttacherUpdater calls update() again
        // once the bitmap is actually in place.
        mAttacher.update();
        //监听确定选择按钮
        pvPic.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the index in optionsPic, and it picks the pid at the same index. The
                // other two indices belong to picker levels that are never set.
                Picasso.with(UrbanHeatActivity.this).load(Urls.getHeatImageUrl(listPid.get(options1)))
                        .transform(mTransformation).noPlaceholder()
                        .into(imgHeat, mAttacherUpdater);
            }
        });
    }
}
