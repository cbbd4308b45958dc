/*
 * Shows one public-transport transfer route on a map. initView reads the start address, end
 * address, route and an int "time" flag from the launching Intent and fills the summary header,
 * and the draw methods then add overlays to the shared map view. onCreate fixes the order because
 * every draw step reads fields that initView sets, and the final zoom uses both addresses. Route
 * polylines share two Paint objects that are built on first use, while the two inner overlay
 * classes turn addresses and transfer stops into marker items. onDestroy clears the overlays and
 * tears the map down.
 */
package com.vallavia.pad.ui.activity;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKItemizedOverlay;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayItem;
import vallavia.cenmapsdk.android.map.CNMKOverlayPolyline;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.Address;
import com.vallavia.pad.bean.TransferInfo;
import com.vallavia.pad.bean.TransferLine;
import com.vallavia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class TransferQueryMapActivity extends BaseActivity {

    private static final String TAG = "TransferQueryMap";
    /**
     * Bound fields stay package-private because the binding class in this package assigns them
     * directly.
     */
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.txt_first)
    TextView txtFirst;
    @BindView(R.id.txt_hasSecond)
    TextView txtHasSecond;
    @BindView(R.id.txt_second)
    TextView txtSecond;
    @BindView(R.id.txt_hasThird)
    TextView txtHasThird;
    @BindView(R.id.txt_third)
    TextView txtThird;
    @BindView(R.id.txt_shortTime)
    TextView txtShortTime;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_distance)
    TextView txtDistance;
    @BindView(R.id.img_hasWalk)
    ImageView imgHasWalk;
    @BindView(R.id.txt_distanceWalk)
    TextView txtDistanceWalk;
    @BindView(R.id.cnmapView)
    CNMKMapView cnmapView;

    private Address startAddress;
    private Address endAddress;
    /**
     * Set from Intent extras in initView; every drawing method uses these fields without a null
     * check.
     */
    private TransferLine transferLine;
    /**
     * Read from the "time" extra, which defaults to 4; only the value 0 makes txtShortTime
     * visible.
     */
    private int shortTime;
    /**
     * Each paint is created the first time drawLine needs it, and every later polyline of the same
     * kind reuses it.
     */
    private Paint walkLinePaint;
    private Paint clistPaint;

    /**
     * Working values for the header; walk accumulates inside initView's loop, so its total holds
     * only because initView runs once per instance.
     */
    int hour = 0, min = 0, time = 0;
    float walk = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_query_map);
        ButterKnife.bind(this);
        hideToolBar();
        initView();
        drawLine();
        drawTransferItem();
        drawStarAndEndIcon();
        // Runs after every overlay has been added, using the start and end coordinates that
        // initView read.
        cnmapView.getController().autoZoomLevel(new GeoPoint(startAddress.lat, startAddress.lon), new GeoPoint(endAddress.lat, endAddress.lon));
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("换乘查询");
        cnmapView.displayZoomControls(false);
        cnmapView.init();
        cnmapView.setZoomLevel(12);
        cnmapView.setDrawOverlayWhenZooming(true);

        startAddress = (Address) getIntent().getSerializableExtra("startAddress");
        endAddress = (Address) getIntent().getSerializableExtra("endAddress");
        transferLine = (TransferLine) getIntent().getSerializableExtra("transferLine");
        shortTime = getIntent().getIntExtra("time", 4);

        txtShortTime.setVisibility(shortTime == 0 ? View.VISIBLE : View.INVISIBLE);

        // The lazy regex drops each parenthesised part of a line name, so "K1(North-Station)"
        // becomes "K1"; lineInfo must hold at least one entry.
        txtFirst.setText(transferLine.lineInfo.get(0).linename.replaceAll("\\((.*?)\\)", ""));
        // Up to three line names appear; with more than three entries the third slot is hidden as
        // well, since it needs a size of exactly 3.
        txtHasSecond.setVisibility(transferLine.lineInfo.size() >= 2 ? View.VISIBLE : View.GONE);
        txtSecond.setText(transferLine.lineInfo.size() >= 2 ? transferLine.lineInfo.get(1).linename.replaceAll("\\((.*?)\\)", "") : "");
        txtHasThird.setVisibility(transferLine.lineInfo.size() == 3 ? View.VISIBLE : View.GONE);
        txtThird.setText(transferLine.lineInfo.size() == 3 ? transferLine.lineInfo.get(2).linename.replaceAll("\\((.*?)\\)", "") : "");

        // brltime is parsed as whole minutes: "75" gives hour 1 and min 15, shown as 1小时15分钟, and
        // an hour of 0 is still printed here.
        time = Integer.parseInt(transferLine.brltime);
        hour = time / 60;
        min = time - hour * 60;

        txtTime.setText(String.valueOf(hour) + "小时" + String.valueOf(min) + "分钟");
        // Rounds to one decimal: "12.34" times 10 is 123.4, which rounds to 123, and float
        // division by 10 gives 12.3.
        txtDistance.setText(String.valueOf((float) Math.round(Float.parseFloat(transferLine.brldist) * 10) / 10) + "公里");

        // The walking total is each line's walkdist plus toEndDist, and empty strings are skipped
        // so parseFloat never receives them.
        for (TransferInfo info : transferLine.lineInfo) {
            if (!TextUtils.isEmpty(info.walkdist))
                walk += Float.parseFloat(info.walkdist);
        }
        if (!TextUtils.isEmpty(transferLine.toEndDist)) {
            walk += Float.parseFloat(transferLine.toEndDist);
        }
        // The walking icon and its text appear only when that total is non-zero.
        imgHasWalk.setVisibility(walk == 0 ? View.GONE : View.VISIBLE);
        txtDistanceWalk.setText(walk != 0 ? "步行" + String.valueOf((float) Math.round(walk * 10) / 10) + "公里" : "");

    }

    /**
     * For each transfer line this draws the ride path solid blue and the walk path as a dashed
     * green line, then draws the final walk to the destination. The loop returns from the method
     * when a line has no ride points, and skips only the walk part when a line has no walk points.
     */
    private void drawLine() {
        if (transferLine.lineInfo == null) return;
        GeoPoint[] clistGeoPointList;
        GeoPoint[] walkGeoPointList;
        for (TransferInfo info : transferLine.lineInfo) {
            clistGeoPointList = info.getClistGeoPointList();
            walkGeoPointList = info.getWalkLineGeoPointList();
            if (clistGeoPointList == null || clistGeoPointList.length <= 0) return;

            CNMKOverlayPolyline clistOverlay = new CNMKOverlayPolyline();
            if (clistPaint == null) {
                clistPaint = new Paint();
                clistPaint.setColor(getResources().getColor(R.color.blue));
                clistPaint.setStrokeWidth(15);
            }
            clistOverlay.setPaint(clistPaint);
            clistOverlay.setData(clistGeoPointList);
            cnmapView.getOverlays().add(clistOverlay);

            if (walkGeoPointList == null || walkGeoPointList.length <= 0) continue;

            CNMKOverlayPolyline walkLineOver = new CNMKOverlayPolyline();
            if (walkLinePaint == null) {
                walkLinePaint = new Paint();
                walkLinePaint.setColor(getResources().getColor(R.color.light_green));
                walkLinePaint.setStrokeWidth(15);
                // The dash pattern draws 40 px and then leaves a 20 px gap, with a phase offset of
                // 1.
                PathEffect pathEffect = new DashPathEffect(new float[]{40, 20}, 1);
                walkLinePaint.setPathEffect(pathEffect);
            }
            walkLineOver.setPaint(walkLinePaint);
            walkLineOver.setData(walkGeoPointList);
            cnmapView.getOverlays().add(walkLineOver);
        }
        GeoPoint[] endStartList;
        endStartList = transferLine.getToDistLineGeoPointList();
        if (endStartList == null || endStartList.length <= 0) return;
        // Same on-demand setup as in the loop, needed when no transfer line supplied a walk path.
        if (walkLinePaint == null) {
            walkLinePaint = new Paint();
            walkLinePaint.setColor(getResources().getColor(R.color.light_green));
            walkLinePaint.setStrokeWidth(15);
            PathEffect pathEffect = new DashPathEffect(new float[]{40, 20}, 1);
            walkLinePaint.setPathEffect(pathEffect);
        }
        CNMKOverlayPolyline walkLineOver = new CNMKOverlayPolyline();
        walkLineOver.setPaint(walkLinePaint);
        walkLineOver.setData(endStartList);
        cnmapView.getOverlays().add(walkLineOver);
        // Redraws the map once all polylines are in the overlay list.
        cnmapView.invalidate();
    }

    /**
     * Adds one overlay that holds the boarding and alighting stops of every transfer line, all
     * drawn with the transfer icon.
     */
    private void drawTransferItem() {
        Drawable marker = getResources().getDrawable(R.mipmap.transfer_icon);
        OverItemTransfer overItemT = new OverItemTransfer(marker, this, transferLine.lineInfo);
        cnmapView.getOverlays().add(overItemT);
    }

    /**
     * Start and end get separate single-item overlays so that each can carry its own icon.
     */
    private void drawStarAndEndIcon() {
        Drawable markerStart = getResources().getDrawable(R.mipmap.start_icon);
        OverItemIcon overItemStart = new OverItemIcon(markerStart, this, startAddress);
        Drawable markerEnd = getResources().getDrawable(R.mipmap.end_icon);
        OverItemIcon overItemEnd = new OverItemIcon(markerEnd, this, endAddress);
        cnmapView.getOverlays().add(overItemStart);
        cnmapView.getOverlays().add(overItemEnd);
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cnmapView.getOverlays().clear();
        cnmapView.destory();
        cnmapView.removeAllViews();
        cnmapView = null;
    }

    /**
     * Overlay with exactly one item placed at an address, using its name as both title and
     * snippet; the marker goes through boundCenterBottom, unlike the boundCenter used for transfer
     * stops.
     */
    class OverItemIcon extends CNMKItemizedOverlay {
        private List<CNMKOverlayItem> mGeoList = new ArrayList();
        private Drawable marker;
        private Context mContext;

        public OverItemIcon(Drawable drawable, Context context, Address address) {
            super(boundCenterBottom(drawable));
            marker = drawable;
            mContext = context;
            GeoPoint gp1 = new GeoPoint(address.lat, address.lon);
            mGeoList.add(new CNMKOverlayItem(gp1, address.name, address.name));
            // populate() is called only after mGeoList holds the item; createItem and size below
            // read from that same list.
            populate();
        }

        @Override
        protected CNMKOverlayItem createItem(int i) {
            return mGeoList.get(i);
        }

        @Override
        public int size() {
            return mGeoList.size();
        }
    }

    /**
     * Holds two items per TransferInfo, the boarding stop (usname) followed by the alighting stop
     * (dsname), so three lines give six markers.
     */
    class OverItemTransfer extends CNMKItemizedOverlay {
        private List<CNMKOverlayItem> mGeoList = new ArrayList<CNMKOverlayItem>();
        private Drawable marker;
        private Context mContext;

        public OverItemTransfer(Drawable marker, Context mContext, ArrayList<TransferInfo> transList) {
            super(boundCenter(marker));
            this.marker = marker;
            this.mContext = mContext;
            int sx, sy;
            int ex, ey;
            for (TransferInfo info : transList) {
                // Coordinates arrive as integer strings and pass through BaseUtil.wgs84ToE6, with
                // y as the first GeoPoint argument and x as the second, matching the lat, lon
                // order used for addresses.
                sx = Integer.parseInt(info.spx);
                sy = Integer.parseInt(info.spy);
                GeoPoint gp = new GeoPoint(BaseUtil.wgs84ToE6(sy), BaseUtil.wgs84ToE6(sx));
                mGeoList.add(new CNMKOverlayItem(gp, info.usname, info.usname));

                ex = Integer.parseInt(info.epx);
                ey = Integer.parseInt(info.epy);
                GeoPoint gpe = new GeoPoint(BaseUtil.wgs84ToE6(ey), BaseUtil.wgs84ToE6(ex));
                mGeoList.add(new CNMKOverlayItem(gpe, info.dsname, info.dsname));
            }

            populate();
        }

        @Override
        protected CNMKOverlayItem createItem(int i) {
            return mGeoList.get(i);
        }

        @Override
        public int size() {
            return mGeoList.size();
        }
    }

}
