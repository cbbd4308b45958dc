/*
 * Shows one bus line on the map. The BusLine from the intent is drawn as a blue polyline, followed
 * by station markers and then start and end icons, and the view zooms to the route's end points.
 * drawBusLine must run before the zoom check because it fills geoPoints. Each draw step is skipped
 * when the line or its data is missing.
 */
package com.vallavia.pad.ui.activity;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import butterknife.BindView;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayPolyline;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.BusLine;
import com.vallavia.pad.bean.Station;

public class BusLineMapActivity extends BaseActivity {

    @BindView(R.id.cnmapView)
    CNMKMapView cnmapView;

    @BindView(R.id.txt_busline_name)
    TextView txtBusLineName;

    private BusLine mBusLine;

    private GeoPoint[] geoPoints;

    static View mPopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseActivity.setContentView, which binds cnmapView and txtBusLineName
        // before they are used below.
        setContentView(R.layout.activity_bus_line_map);
        cnmapView.displayZoomControls(false);
        cnmapView.init(); // 初始化地图
        cnmapView.setZoomLevel(12); // 设置地图级别为12级
        // 缩放时也绘制覆盖物
        cnmapView.setDrawOverlayWhenZooming(true);
        mBusLine = (BusLine) getIntent().getSerializableExtra("busLine");
        if (mBusLine != null && !TextUtils.isEmpty(mBusLine.name)) {
            txtBusLineName.setText(mBusLine.name);
        }
        // A single hidden pop-up view, centred at the bottom of the map. It is static, so it
        // belongs to the class rather than to this screen instance.
        mPopView = super.getLayoutInflater().inflate(R.layout.popview, null);
        cnmapView.addView(mPopView, CNMKMapView.newLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                null, CNMKMapView.LayoutParams_BOTTOM_CENTER));
        mPopView.setVisibility(View.GONE);

        drawBusLine();
        drawStationItem();
        drawStarAndEndIcon();
        // Zooms only when drawBusLine has set geoPoints with at least one point.
        if (geoPoints != null && geoPoints.length > 0) {
            // autoZoomLevel receives only the first and last polyline points, not the whole track.
            cnmapView.getController().autoZoomLevel(geoPoints[0], geoPoints[geoPoints.length - 1]);
        }
    }

    private void drawBusLine() {
        // geoPoints is reset to null when there is no line, so onCreate's zoom check then sees no
        // data.
        geoPoints = mBusLine == null ? null : mBusLine.getLineGeoPointList();
        if (mBusLine == null || geoPoints == null || geoPoints.length <= 0) {
            return;
        }
        // 设置轨迹数据，这里是一系列轨迹点。
        CNMKOverlayPolyline item = new CNMKOverlayPolyline();
        // 画笔颜色与线宽
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.blue));
        paint.setStrokeWidth(15);
        // 设置画笔
        item.setPaint(paint);
        item.setData(geoPoints);
        // 将画的轨迹加入覆盖物对象集中
        cnmapView.getOverlays().add(item);
        cnmapView.invalidate();// 执行刷新地图
    }

    private void drawStarAndEndIcon() {
        if (mBusLine != null && mBusLine.getStationList() != null && mBusLine.getStationList().size() > 0) {
            Drawable drawable = getResources().getDrawable(R.mipmap.start_icon);
            // With a single station, the start and end icons sit on the same station.
            OverItemIcon startIcon = new OverItemIcon(drawable, BusLineMapActivity.this, mBusLine.getStationList().get(0));
            Drawable drawableEnd = getResources().getDrawable(R.mipmap.end_icon);
            OverItemIcon endIcon = new OverItemIcon(drawableEnd, BusLineMapActivity.this,
                    mBusLine.getStationList().get(mBusLine.getStationList().size() - 1));
            cnmapView.getOverlays().add(startIcon);
            cnmapView.getOverlays().add(endIcon);
        }
    }

    private void drawStationItem() {
        if (mBusLine != null && mBusLine.getStationList() != null && mBusLine.getStationList().size() > 0) {
            Drawable icon = getResources().getDrawable(R.drawable.icon_map_station);
            // One overlay covers the whole station list. It is added after the polyline and before
            // the icons, so the overlay list ends up ordered line, stations, start, end.
            OverItemStation itemMarker = new OverItemStation(icon, BusLineMapActivity.this, mBusLine.getStationList(), cnmapView);
            cnmapView.getOverlays().add(itemMarker);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. Overlays are cleared before the map is destroyed, and then
        // its child views, including the pop-up, are removed.
        cnmapView.getOverlays().clear();
        cnmapView.destory();
        cnmapView.removeAllViews();
        cnmapView = null;
    }
}
