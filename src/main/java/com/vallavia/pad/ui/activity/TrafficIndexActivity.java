/*
 * Shows a traffic-index screen: a ring with the current congestion index, two tabs with road
 * rankings (expressways and surface roads), and a share button. User actions and EventBus messages
 * go to the presenter. Its callbacks (updateList, insertList, updateIndex, popDialog,
 * showFailedError) are sent to one of the two RoadRankFragment pages by the shared indexNum. A
 * ring click or a pop event asks for exponent lists, which drawBitmap turns into a line chart for
 * an IndexDialog. Sharing saves a screenshot, hands it to the ShareSDK platform picked in
 * ShareDialog, and reports each result as a toast through handler.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.bean.Exponent;
import com.vallavia.pad.bean.Trafficexponent;
import com.vallavia.pad.contract.TrafficIndexContract;
import com.vallavia.pad.network.request.RequestExponentList;
import com.vallavia.pad.network.request.RequestRoadExponent;
import com.vallavia.pad.presenter.TrafficIndexPresenter;
import com.vallavia.pad.ui.CustomRing;
import com.vallavia.pad.ui.IndexDialog;
import com.vallavia.pad.ui.NoScrollViewPager;
import com.vallavia.pad.ui.ShareDialog;
import com.vallavia.pad.ui.adapter.MyFragmentPagerAdapter;
import com.vallavia.pad.ui.fragment.RoadRankFragment;
import com.vallavia.util.BaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrafficIndexActivity extends BaseActivity implements TrafficIndexContract.View, PlatformActionListener, RoadRankFragment.RefreshRoadExponentListener {
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.btn_share)
    ImageButton btnShare;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.customRing)
    CustomRing customRing;
    @BindView(R.id.txt_index)
    TextView txtIndex;
    @BindView(R.id.txt_total)
    TextView txtTotal;
    @BindView(R.id.img_exponent)
    ImageView imgExponent;
    @BindView(R.id.btn_index)
    Button btnIndex;
    @BindView(R.id.layout_framelayout)
    FrameLayout layoutFramelayout;
    @BindView(R.id.tab_roadRank)
    TabLayout tabRoadRank;
    @BindView(R.id.vp_roadRank)
    NoScrollViewPager vpRoadRank;
    /**
     * Page 0 of the pager; built in initView with argument "type" 0 and the target of every
     * indexNum == 0 callback.
     */
    private RoadRankFragment roadRankFragmentA;
    /**
     * Page 1 of the pager; built with "type" 1 and the target of every indexNum == 1 callback.
     */
    private RoadRankFragment roadRankFragmentB;

    //将fragment装进列表中
    private List<Fragment> listFragment;
    //将名称加载tab名字列表
    private List<String> listTitle;
    //对应的ViewPager适配器
    private MyFragmentPagerAdapter roadRankFragmentPagerAdapter;
    private Bundle bundleA;
    private Bundle bundleB;
    /**
     * Currently selected tab (0 or 1), set only in onTabSelected. Every presenter callback reads
     * it when it runs to pick fragment A or B, and the ring click uses it for the chart title and
     * request type.
     */
    private int indexNum = 0;
    /**
     * Backing rows for fragment A; updateList clears and refills it in place, so the list object
     * handed to refreshList stays the same.
     */
    private List<Trafficexponent> listA = new ArrayList<>();
    /**
     * Backing rows for fragment B, managed exactly like listA.
     */
    private List<Trafficexponent> listB = new ArrayList<>();
    /**
     * Created in onCreate; setPresenter can replace it.
     */
    public TrafficIndexContract.Presenter mPresenter;
    private Intent intent;
    /**
     * Stays empty until the presenter calls getIndexDiagramURL; it is passed as is to
     * IndexDiagramActivity on the index button.
     */
    private String indexDiagramURL = "";
    private ShareDialog mShareDialog;
    /**
     * Chart heading drawn centred by drawBitmap; it must be set (ring click or TAG_POP_EXPONENT)
     * before the exponent list arrives in popDialog.
     */
    private String title = "";
    /**
     * Screenshot taken on the share button; the WeChat branches of onShare send this bitmap
     * directly.
     */
    private Bitmap mBitmap;
    /**
     * Scale from the 1080-unit design width to the screen width; every coordinate in drawBitmap is
     * multiplied by it.
     */
    private float ratio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_index);
        // Binding has to come before initView, which dereferences the bound views straight away.
        ButterKnife.bind(this);
        initView();
        hideToolBar();
        mPresenter = new TrafficIndexPresenter(this, this);
    }

    /**
     * Draws the exponent chart in a 1080 x 500 design space scaled by ratio. Value v maps to y =
     * 410 - 3v, so 0 sits on the baseline at 410 and 100 at 110. The blue (historical) series goes
     * down first, then the red (real-time) series on top of it. An empty or null red list returns
     * the chart with only the blue line; an empty blue list skips that line.
     */
    public Bitmap drawBitmap(List<Exponent> redExponentList, List<Exponent> blueExponentList) {
        int i = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a 720-pixel-wide screen gives ratio 0.6667, so the bitmap below is 720 x 333
        // pixels.
        ratio = (float) (metrics.widthPixels / 1080.0);
        Bitmap bitmap = Bitmap.createBitmap((int) (1080 * ratio), (int) (500 * ratio), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setTextSize(40 * ratio);
        paint.setColor(Color.BLACK);
        paint.setAlpha(200);
        paint.setStrokeWidth(ratio * 6);
        float width = paint.measureText(title);
        // Centres the title horizontally: x = (scaled width - text width) / 2.
        canvas.drawText(title, (1080 * ratio - width) / 2, 85 * ratio, paint);
        Paint pe = new Paint();
        pe.setColor(Color.GRAY);
        pe.setAlpha(200);
        pe.setStrokeWidth(ratio * 3);
        // Baseline (value 0) across the chart from x 50 to 1050.
        canvas.drawLine(ratio * 50, 410 * ratio, ratio * 1050, 410 * ratio, pe);
        Paint pe1 = new Paint();
        pe1.setColor(getResources().getColor(R.color.index01));
        pe1.setAlpha(200);
        pe1.setStrokeWidth(ratio * 6);
        // The vertical axis is four coloured bands: 410-320 (values 0-30), 320-260 (30-50),
        // 260-200 (50-70) and 200-110 (70-100).
        canvas.drawLine(ratio * 50, 410 * ratio, ratio * 50, 320 * ratio, pe1);
        Paint pe2 = new Paint();
        pe2.setColor(getResources().getColor(R.color.index02));
        pe2.setAlpha(200);
        pe2.setStrokeWidth(ratio * 6);
        canvas.drawLine(ratio * 50, 320 * ratio, ratio * 50, 260 * ratio, pe2);
        Paint pe3 = new Paint();
        pe3.setColor(getResources().getColor(R.color.index03));
        pe3.setAlpha(200);
        pe3.setStrokeWidth(ratio * 6);
        canvas.drawLine(ratio * 50, 260 * ratio, ratio * 50, 200 * ratio, pe3);
        Paint pe4 = new Paint();
        pe4.setColor(getResources().getColor(R.color.index04));
        pe4.setAlpha(200);
        pe4.setStrokeWidth(ratio * 6);
        canvas.drawLine(ratio * 50, 200 * ratio, ratio * 50, 110 * ratio, pe4);
        Paint pe5 = new Paint();
        pe5.setColor(Color.BLACK);
        pe5.setAlpha(200);
        pe5.setStrokeWidth(1);
        pe5.setPathEffect(new DashPathEffect(new float[]{1 * ratio,
                2 * ratio, 4 * ratio, 8 * ratio}, 1 * ratio));
        // Dashed grid lines every 30 units, one for each 10 index points, from 10 (y 380) up to 90
        // (y 140).
        canvas.drawLine(ratio * 50, 380 * ratio, ratio * 1050,
                380 * ratio, pe5);
        canvas.drawLine(ratio * 50, 350 * ratio, ratio * 1050,
                350 * ratio, pe5);
        canvas.drawLine(ratio * 50, 320 * ratio, ratio * 1050,
                320 * ratio, pe5);
        canvas.drawLine(ratio * 50, 290 * ratio, ratio * 1050,
                290 * ratio, pe5);
        canvas.drawLine(ratio * 50, 260 * ratio, ratio * 1050,
                260 * ratio, pe5);
        canvas.drawLine(ratio * 50, 230 * ratio, ratio * 1050,
                230 * ratio, pe5);
        canvas.drawLine(ratio * 50, 200 * ratio, ratio * 1050,
                200 * ratio, pe5);
        canvas.drawLine(ratio * 50, 170 * ratio, ratio * 1050,
                170 * ratio, pe5);
        canvas.drawLine(ratio * 50, 140 * ratio, ratio * 1050,
                140 * ratio, pe5);
        Paint pe6 = new Paint();
        pe6.setTextSize(30 * ratio);
        pe6.setColor(Color.BLACK);
        pe6.setAlpha(170);
        pe6.setStrokeWidth(ratio * 6);
        // Band labels, meaning smooth, fairly smooth, crowded and blocked, are placed inside their
        // coloured bands.
        canvas.drawText("畅通", ratio * 60, ratio * 390, pe6);
        canvas.drawText("较畅通", ratio * 60, ratio * 300, pe6);
        canvas.drawText("拥挤", ratio * 60, ratio * 240, pe6);
        canvas.drawText("堵塞", ratio * 60, ratio * 150, pe6);
        Paint pe7 = new Paint();
        pe7.setTextSize(20 * ratio);
        pe7.setColor(Color.BLACK);
        pe7.setAlpha(170);
        pe7.setStrokeWidth(ratio * 2);
        // Value labels sit 10 units below their grid lines; e.g. "10" at 390 labels the line at
        // 380.
        canvas.drawText("100", 5 * ratio, ratio * 120, pe7);
        canvas.drawText("90", 15 * ratio, 150 * ratio, pe7);
        canvas.drawText("80", 15 * ratio, 180 * ratio, pe7);
        canvas.drawText("70", 15 * ratio, 210 * ratio, pe7);
        canvas.drawText("60", 15 * ratio, ratio * 240, pe7);
        canvas.drawText("50", 15 * ratio, ratio * 270, pe7);
        canvas.drawText("40", 15 * ratio, ratio * 300, pe7);
        canvas.drawText("30", 15 * ratio, ratio * 330, pe7);
        canvas.drawText("20", 15 * ratio, ratio * 360, pe7);
        canvas.drawText("10", 15 * ratio, ratio * 390, pe7);
        canvas.drawText("0", 25 * ratio, ratio * 420, pe7);
        Paint pe8 = new Paint();
        pe8.setTextSize(18 * ratio);
        pe8.setColor(Color.BLACK);
        pe8.setAlpha(200);
        pe8.setStrokeWidth(ratio * 2);
        // Hour labels from 06:00 to 23:00 are 58 units apart, starting at x 50; 23:00 is 50 + 17 *
        // 58 = 1036.
        canvas.drawText("06:00", ratio * 50, ratio * 440, pe8);
        canvas.drawText("07:00", ratio * (108), ratio * 440, pe8);
        canvas.drawText("08:00", ratio * (166), ratio * 440, pe8);
        canvas.drawText("09:00", ratio * (224), ratio * 440, pe8);
        canvas.drawText("10:00", ratio * (282), ratio * 440, pe8);
        canvas.drawText("11:00", ratio * (340), ratio * 440, pe8);
        canvas.drawText("12:00", ratio * (398), ratio * 440, pe8);
        canvas.drawText("13:00", ratio * (456), ratio * 440, pe8);
        canvas.drawText("14:00", ratio * (514), ratio * 440, pe8);
        canvas.drawText("15:00", ratio * (572), ratio * 440, pe8);
        canvas.drawText("16:00", ratio * (630), ratio * 440, pe8);
        canvas.drawText("17:00", ratio * (688), ratio * 440, pe8);
        canvas.drawText("18:00", ratio * (746), ratio * 440, pe8);
        canvas.drawText("19:00", ratio * (804), ratio * 440, pe8);
        canvas.drawText("20:00", ratio * (862), ratio * 440, pe8);
        canvas.drawText("21:00", ratio * (920), ratio * 440, pe8);
        canvas.drawText("22:00", ratio * (978), ratio * 440, pe8);
        canvas.drawText("23:00", ratio * 1036, ratio * 440, pe8);
        Paint pe9 = new Paint();
        pe9.setTextSize(30 * ratio);
        pe9.setColor(Color.BLACK);
        pe9.setStrokeWidth(ratio * 6);
        // Legend: the red circle at x 500 marks the real-time series, and the blue circle, shifted
        // by the measured width of the first label, marks the historical series.
        canvas.drawText("实时交通拥堵指数", ratio * 520, ratio * 40, pe9);
        canvas.drawText("历史交通拥堵指数", ratio * 570 + pe9.measureText("实时交通拥堵指数"), ratio * 40, pe9);
        Paint pe10 = new Paint();
        pe10.setColor(Color.argb(255, 190, 75, 72));
        pe10.setStrokeWidth(ratio * 6);
        pe10.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(ratio * 500, ratio * 30, ratio * 10, pe10);
        Paint pe11 = new Paint();
        pe11.setColor(Color.argb(255, 74, 126, 187));
        pe11.setStrokeWidth(ratio * 6);
        pe11.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(ratio * 550 + pe9.measureText("实时交通拥堵指数"), ratio * 30, ratio * 10, pe11);
        // Blue points are evenly spaced and carry no timestamps. Point i is at x = 50 + i *
        // 9.6667, so six steps cover one 58-unit hour gap; point 12 lands at x 166, under the
        // 08:00 label.
        if (blueExponentList != null && blueExponentList.size() != 0) {
            Paint pe12 = new Paint();
            pe12.setColor(Color.argb(255, 74, 126, 187));
            pe12.setStyle(Paint.Style.STROKE);
            pe12.setStrokeJoin(Paint.Join.ROUND);
            pe12.setStrokeCap(Paint.Cap.ROUND);
            pe12.setStrokeWidth(ratio * 4);
            Exponent start = blueExponentList.get(0);
            float startY = (float) ((410 - start.getExponent() * 3) * ratio);
            for (i = 1; i < blueExponentList.size(); i++) {
                Exponent next = blueExponentList.get(i);
                double stopY = 410 - 3 * next.getExponent();
                canvas.drawLine((float) (ratio * (50 + (i - 1) * 9.66666667)),
                        startY, (float) (ratio * (50 + (i) * 9.66666667)), (float) (stopY * ratio), pe12);
                // The segment's end y becomes the next segment's start so the polyline stays
                // connected.
                startY = (float) (ratio * stopY);
            }
        }
        // Returning here keeps the blue series when there is no real-time data; popDialog has
        // already refused the case where both lists are empty.
        if (redExponentList == null || redExponentList.size() == 0) {
            return bitmap;
        }
        Paint pe13 = new Paint();
        pe13.setColor(Color.argb(255, 190, 75, 72));
        pe13.setStyle(Paint.Style.STROKE);
        pe13.setStrokeJoin(Paint.Join.ROUND);
        pe13.setStrokeCap(Paint.Cap.ROUND);
        pe13.setStrokeWidth(ratio * 4);
        // Red points are placed by their timestamps. getExpoentdate is split at the space, and the
        // second part supplies HH at characters 0-1 and mm at 3-4.
        Exponent start = redExponentList.get(0);
        float startY = (float) ((410 - start.getExponent() * 3) * ratio);
        String startH = "06";
        String startM = "00";
        String[] timeStr = start.getExpoentdate().split(" ");
        String startTimeH = timeStr[1].substring(0, 2);
        String startTimeM = timeStr[1].substring(3, 5);
        int startMinute = 0;
        // The first point's minutes after 06:00 are found by adding 60 when its hour is not "06".
        // Example: 07:15 gives 75 minutes, so x = 50 + 75 * 0.9667 = 122.5.
        if (startH.equals(startTimeH)) {
            startMinute = Integer.parseInt(startTimeM);
        } else {
            startMinute = Integer.parseInt(startTimeM) + 60;
        }
        int startNumM = Integer.parseInt(startM);
        // 0.9667 units per minute makes 60 minutes equal the 58-unit spacing of the hour labels.
        float x = (float) ((50 + (startMinute - startNumM) * 0.96666664) * ratio);
        for (i = 1; i < redExponentList.size(); i++) {
            Exponent next = redExponentList.get(i);
            double stopY = 410 - 3 * next.getExponent();
            float stopY1 = (float) (ratio * stopY);
            String[] nTimeStr = next.getExpoentdate().split(" ");
            String nTimeH = nTimeStr[1].substring(0, 2);
            String nTimeM = nTimeStr[1].substring(3, 5);
            int minute = 0;
            // The step from the previous point counts minutes within the same hour, or adds 60
            // when the hour changes. Example: 06:50 to 07:05 gives 65 - 50 = 15 minutes, about
            // 14.5 units. Consecutive samples are therefore expected to be in the same or adjacent
            // hours.
            if (startH.equals(nTimeH)) {
                minute = Integer.parseInt(nTimeM);
            } else {
                minute = Integer.parseInt(nTimeM) + 60;
            }
            startNumM = Integer.parseInt(startM);
            float newX = x + (minute - startNumM) * 0.96666664f * ratio;
            canvas.drawLine(x, startY, newX, stopY1, pe13);
            // The current point's hour and minute become the reference for the next step, so x
            // keeps adding up relative steps.
            startH = nTimeH;
            startM = nTimeM;
            startY = stopY1;
            x = newX;
        }
        return bitmap;
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("交通指数");
        btnShare.setVisibility(View.VISIBLE);
        // Each fragment gets this activity as its RefreshRoadExponentListener and a "type"
        // argument (0 or 1) that matches the tab position and indexNum.
        roadRankFragmentA = new RoadRankFragment(this);
        bundleA = new Bundle();
        bundleA.putInt("type", 0);
        roadRankFragmentA.setArguments(bundleA);
        roadRankFragmentB = new RoadRankFragment(this);
        bundleB = new Bundle();
        bundleB.putInt("type", 1);
        roadRankFragmentB.setArguments(bundleB);
        listFragment = new ArrayList<>();
        listFragment.add(roadRankFragmentA);
        listFragment.add(roadRankFragmentB);
        listTitle = new ArrayList<>();
        // The tab titles mean expressway ranking and surface-road ranking, in the same order as
        // listFragment.
        listTitle.add("快速路排行");
        listTitle.add("地面路排行");
        tabRoadRank.setTabMode(TabLayout.MODE_FIXED);
        tabRoadRank.addTab(tabRoadRank.newTab().setText(listTitle.get(0)));
        tabRoadRank.addTab(tabRoadRank.newTab().setText(listTitle.get(1)));
        roadRankFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), listFragment, listTitle);
        // The pager does not swipe, so the page changes only through the tab listener below.
        vpRoadRank.setNoScroll(true);
        vpRoadRank.setAdapter(roadRankFragmentPagerAdapter);
        tabRoadRank.setupWithViewPager(vpRoadRank);
        // Selecting a tab updates indexNum first, so the replies to the requests made here go to
        // that tab's fragment. It then reloads page 1 (10 rows) and the ring totals for that road
        // type, and switches the pager itself.
        tabRoadRank.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                indexNum = tab.getPosition();
                switch (indexNum) {
                    case 0:
                        mPresenter.refreshRoadExponent(0, 1, 10);
                        mPresenter.getTrafficJam(0, "total");
                        vpRoadRank.setCurrentItem(0);
                        break;
                    case 1:
                        mPresenter.refreshRoadExponent(1, 1, 10);
                        mPresenter.getTrafficJam(1, "total");
                        vpRoadRank.setCurrentItem(1);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A ring click sets the chart title for the current tab and asks for the "total" exponent
        // lists. The reply comes back through popDialog, which draws the chart.
        customRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (indexNum) {
                    case 0:
                        title = "快速路";
                        break;
                    case 1:
                        title = "地面路";
                        break;
                }
                mPresenter.getExponentList("total", indexNum);
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_share, R.id.btn_index, R.id.layout_framelayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                // The screenshot is both kept in mBitmap and saved under the name "交通指数". The
                // Weibo and QQ branches of onShare read it back from a path built from that same
                // name.
                mBitmap = BaseUtil.getScreenShot(this);
                BaseUtil.saveBitmapFile(mBitmap, "交通指数");
                mShareDialog = new ShareDialog(this);
                mShareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShareDialog.dismiss();
                    }
                });
                // Picking a platform shares first and then closes the dialog.
                mShareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onShare(parent, position);
                        mShareDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_index:
                intent = new Intent(TrafficIndexActivity.this, IndexDiagramActivity.class);
                intent.putExtra("indexNum", indexNum);
                intent.putExtra("indexDiagramURL", indexDiagramURL);
                startActivity(intent);
                break;
            case R.id.layout_framelayout:
                // Tapping the frame only hides the exponent image; it never shows it again.
                if (imgExponent.getVisibility() == View.VISIBLE) {
                    imgExponent.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 分享实现方法
     */
    private void onShare(AdapterView<?> parent, int position) {
        // 获取点击的Item的对应数据
        HashMap<String, Object> item = (HashMap<String, Object>) parent
                .getItemAtPosition(position);
        // 根据条目文字选择分享平台
        if (item.get("ItemText").equals(" 新浪微博 ")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImagePath(Environment.getExternalStorageDirectory()
                    .getPath() + "/交通指数.png");
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.setPlatformActionListener(this);
            weibo.share(sp);
        } else if (item.get("ItemText").equals(" 微信好友 ")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageData(mBitmap);
            Platform weibo = ShareSDK.getPlatform(Wechat.NAME);
            weibo.setPlatformActionListener(this);
            weibo.share(sp);
        } else if (item.get("ItemText").equals("微信朋友圈")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageData(mBitmap);
            Platform weibo = ShareSDK
                    .getPlatform(WechatMoments.NAME);
            weibo.setPlatformActionListener(this);
            weibo.share(sp);
        } else if (item.get("ItemText").equals(" QQ好友 ")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImagePath(Environment.getExternalStorageDirectory()
                    .getPath() + "/交通指数.png");
            Platform weibo = ShareSDK.getPlatform(QQ.NAME);
            weibo.setPlatformActionListener(this);
            weibo.share(sp);
        }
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
    public void updateList(List<Trafficexponent> mtrafficexponents) {
        switch (indexNum) {
            case 0:
                if (listA == null) {
                    listA = new ArrayList<>();
                }
                listA.clear();
                if (mtrafficexponents != null) {
                    listA.addAll(mtrafficexponents);
                }
                roadRankFragmentA.refreshList(listA);
                break;
            case 1:
                if (listB == null) {
                    listB = new ArrayList<>();
                }
                listB.clear();
                if (mtrafficexponents != null) {
                    listB.addAll(mtrafficexponents);
                }
                roadRankFragmentB.refreshList(listB);
                break;
        }
    }

    @Override
    public void updateIndex(Trafficexponent trafficexponent) {
        // A null index leaves the ring and number as they were. Otherwise the four ring segments
        // take G1, G2, Y and R, and the centre text shows the exponent.
        if (trafficexponent != null) {
            customRing.setRingOne(trafficexponent.getG1());
            customRing.setRingTwo(trafficexponent.getG2());
            customRing.setRingThree(trafficexponent.getY());
            customRing.setRingFour(trafficexponent.getR());
            txtIndex.setText("" + trafficexponent.getExponent());
        }
    }

    @Override
    public void insertList(List<Trafficexponent> mtrafficexponents) {
        switch (indexNum) {
            case 0:
                roadRankFragmentA.loadList(mtrafficexponents);
                break;
            case 1:
                roadRankFragmentB.loadList(mtrafficexponents);
                break;
        }
    }

    @Override
    public void popDialog(List<Exponent> redExponentList, List<Exponent> blueExponentList) {
        // Only when both series are empty does it show a "no data" toast and draw nothing; if
        // either series has points, the chart is drawn.
        if ((redExponentList == null || redExponentList.size() == 0)
                && (blueExponentList == null || blueExponentList.size() == 0)) {
            Toast.makeText(TrafficIndexActivity.this, "无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = drawBitmap(redExponentList, blueExponentList);
        IndexDialog d = new IndexDialog(TrafficIndexActivity.this, bitmap);
    }

    @Override
    public void getIndexDiagramURL(String indexDiagramURL) {
        this.indexDiagramURL = indexDiagramURL;
    }

    @Override
    public void showFailedError() {
        // The failure goes to whichever tab is selected when this callback runs.
        switch (indexNum) {
            case 0:
                roadRankFragmentA.showFailedError();
                break;
            case 1:
                roadRankFragmentB.showFailedError();
                break;
        }
    }

    @Override
    public void setPresenter(TrafficIndexContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onEvent(EventBusMessage event) {
        // TAG_POP_EXPONENT takes the title from the request's region name and asks for that
        // region's lists, which end in popDialog. TAG_INDEX_REFRESH reloads a page and the ring
        // totals for the given type. TAG_INDEX_LOAD fetches only the next page, leaving the ring
        // unchanged.
        switch (event.getTag()) {
            case EventBusMessage.TAG_POP_EXPONENT:
                title = ((RequestExponentList) event.getObj()).regionname;
                mPresenter.getExponentList(((RequestExponentList) event.getObj()).regionid, ((RequestExponentList) event.getObj()).type);
                break;
            case EventBusMessage.TAG_INDEX_REFRESH:
                int refreshType = ((RequestRoadExponent) event.getObj()).getType();
                int refreshPage = ((RequestRoadExponent) event.getObj()).getPage();
                int refreshPageSize = ((RequestRoadExponent) event.getObj()).getPagesize();
                mPresenter.refreshRoadExponent(refreshType, refreshPage, refreshPageSize);
                mPresenter.getTrafficJam(refreshType, "total");
                break;
            case EventBusMessage.TAG_INDEX_LOAD:
                int loadType = ((RequestRoadExponent) event.getObj()).getType();
                int loadPage = ((RequestRoadExponent) event.getObj()).getPage();
                int loadPageSize = ((RequestRoadExponent) event.getObj()).getPagesize();
                mPresenter.loadRoadExponent(loadType, loadPage, loadPageSize);
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Points are added only for a logged-in user, before the success toast is queued.
        if (SHTrafficApp.getInstance().isLogin()) {
            mPresenter.addPoint(SHTrafficApp.getInstance().getUser_2().userid, 2, 5, System.currentTimeMillis());
        }
        // Success codes: 1 Weibo, 2 WeChat friends, 4 WeChat Moments, 3 QQ. Another platform name
        // queues no toast.
        if (platform.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(1);
        } else if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(4);
        } else if (platform.getName().equals(QQ.NAME)) {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // Code 6 makes handleMessage show the generic share-failed toast.
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Code 5 makes handleMessage show the share-cancelled toast.
        handler.sendEmptyMessage(5);
    }

    /**
     * Created while the activity is constructed, so it is tied to that thread's looper. The share
     * callbacks post codes 1-6 here, and the toasts show on that thread whichever thread delivered
     * the callback. Codes outside 1-6 are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(TrafficIndexActivity.this, "微博分享成功",
                            Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(TrafficIndexActivity.this, "微信分享成功",
                            Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(TrafficIndexActivity.this, "QQ分享成功",
                            Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    Toast.makeText(TrafficIndexActivity.this, "朋友圈分享成功",
                            Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    Toast.makeText(TrafficIndexActivity.this, "取消分享",
                            Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(TrafficIndexActivity.this, "分享失败",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void refreshRoadExponent(int type, int page, int pageSize) {
        // Called back by a RoadRankFragment. Unlike the tab listener, it shows the loading dialog
        // before reloading the page and the ring totals for the given type.
        showLoadingDialog();
        mPresenter.refreshRoadExponent(type, page, pageSize);
        mPresenter.getTrafficJam(type, "total");
    }
}
