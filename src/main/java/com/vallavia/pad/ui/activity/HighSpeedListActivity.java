/*
 * Lists highways. onCreate asks a HighSpeedPresenter for the list, and refreshList, called back
 * because the activity is the presenter's view, shows the roads in a ListView through
 * HighSpeedListAdapter. Each row shows an icon decoded from an app asset named after the road's
 * highwaymark, plus the road's name and direction. Tapping a row opens HighSpeedDetailsActivity
 * with that road's pid and name. The adapter sets the activity's assetManager field when it is
 * built and getView reads it, so rows can be drawn only once an adapter exists.
 */
package com.vallavia.pad.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.contract.HighSpeedContract;
import com.vallavia.pad.presenter.HighSpeedPresenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HighSpeedListActivity extends BaseActivity implements HighSpeedContract.View{
    private AssetManager assetManager;    //Android Asset文件管理器
    private HighSpeedListAdapter highSpeedListAdapter;
    private HighSpeedPresenter mHighSpeedPresenter;
    @BindView(R.id.highway_list)
    ListView listHighWay;
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_speed_list);
        ButterKnife.bind(this);
        hideToolBar();
        initView();
        mHighSpeedPresenter = new HighSpeedPresenter(this, this);
        mHighSpeedPresenter.getHighSpeedlist(1,999,6);
    }

    private void initView(){
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("高速公路列表");
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    @Override
    public void setPresenter(HighSpeedContract.Presenter presenter) {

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

    @Override
    public void refreshList(final List<Road> listHighSpeed) {
        // The adapter is built only on the first call and keeps that first list; later calls
        // attach the same adapter again.
        if (highSpeedListAdapter == null) {
            highSpeedListAdapter = new HighSpeedListAdapter(HighSpeedListActivity.this, R.layout.item_high_speed, listHighSpeed);
        }
        listHighWay.setAdapter(highSpeedListAdapter);
        // The listener captures the list given to this call and looks up the tapped position in
        // it.
        listHighWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(HighSpeedListActivity.this, HighSpeedDetailsActivity.class);
                intent.putExtra("pid",listHighSpeed.get(i).getPid());
                intent.putExtra("name",listHighSpeed.get(i).getName());
                startActivity(intent);

            }
        });
    }

    private class HighSpeedListAdapter extends ArrayAdapter<Road> {
        private Context context;
        private int resourceID;
        private List<Road> list;

        public HighSpeedListAdapter(Context context, int resource, List<Road> listHighSpeed){
            super(context,resource,listHighSpeed);
            this.context = context;
            this.resourceID = resource;
            this.list = listHighSpeed;
            // Fills the outer activity's field, which getView needs before it can open any asset.
            assetManager = getAssets();
        }

        @Override
        public Road getItem(int i){
            // Reads from the list held here rather than from ArrayAdapter's own storage.
            return list.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Road highSpeed = getItem(i);
            ViewHolder viewHolder;
            // Inflates only when no recycled row is given, and keeps the holder in the tag so
            // reused rows skip the view lookups. Because the parent is null, layout params from
            // the item's root view are not applied.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(resourceID, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            Bitmap bm = null;
            // Cleared first so that a recycled row never keeps the previous road's icon when this
            // road's icon cannot be loaded.
            viewHolder.imgHighway.setImageDrawable(null);
            try {
                // The path is built from highwaymark: a mark of G2 opens highwaypng/G2.png. A
                // missing file throws IOException, which is caught below and leaves the image
                // empty.
                InputStream bf = assetManager.open("highwaypng/"+highSpeed.getHighwaymark()+".png");
                if(null!=bf){
                    try{
                        bm = BitmapFactory.decodeStream(bf);
                        bf.close();
                    }catch(OutOfMemoryError e){
                        bf.close();
                        System.gc();System.gc();System.gc();System.gc();System.runFinalization();
                    }
                    try{
                        // Sets the bitmap only if decoding produced one that has not been
                        // recycled.
                        if(null!=bm&&!bm.isRecycled()){
                            viewHolder.imgHighway.setImageBitmap(bm);
                        }
                    }catch(RuntimeException e){

                    }
                }
            } catch (IOException e) {
            }

            viewHolder.txtName.setText(highSpeed.getName());
            viewHolder.txtDirection.setText(highSpeed.getDirection());

            return view;
        }
    }

    static class ViewHolder {
        @BindView(R.id.img_highway)
        ImageView imgHighway;
        @BindView(R.id.txt_name)
        TextView txtName;
        @BindView(R.id.txt_direction)
        TextView txtDirection;
        ViewHolder(View view) {
            // Binding through HighSpeedListActivity$ViewHolder_ViewBinding fills the three fields
            // from this row's view.
            ButterKnife.bind(this, view);
        }
    }
}
