/*
 * Shows the summary and step list of one transfer route. initView reads the start and end
 * addresses, the route and a "time" flag from the launching Intent, and fills the same header
 * fields that the map screen uses. It then hands the route and both address names to
 * TransferSecondListAdapter for the list. The map button forwards the same objects to
 * TransferQueryMapActivity under the keys that screen reads, so both screens describe one route.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.Address;
import com.vallavia.pad.bean.Location;
import com.vallavia.pad.bean.TransferInfo;
import com.vallavia.pad.bean.TransferLine;
import com.vallavia.pad.ui.adapter.TransferSecondListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TransferQuerySecondActivity extends BaseActivity{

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
    @BindView(R.id.lv_transferList)
    ListView lvTransferList;
    @BindView(R.id.btn_map)
    ImageView btnMap;
    private Address startAddress;
    private Address endAddress;
    private TransferLine transferLine;
    private TransferSecondListAdapter transferListAdapter;
    private List<Location> listLocation = new ArrayList<>();

    /**
     * walk is summed inside initView, so its total is correct only because initView runs once,
     * from onCreate.
     */
    int hour = 0, min = 0, time = 0;
    float walk = 0;
    private int shortTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_query_second);
        ButterKnife.bind(this);
        hideToolBar();
        initView();
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("换乘查询");

        startAddress = (Address) getIntent().getSerializableExtra("startAddress");
        endAddress = (Address) getIntent().getSerializableExtra("endAddress");
        // The route is read under the key "TransferLine" and is dereferenced right away, so it
        // must be present.
        transferLine = (TransferLine) getIntent().getSerializableExtra("TransferLine");
        shortTime = getIntent().getIntExtra("time",4);

        // Parenthesised text is stripped from each line name; only the first three entries are
        // shown, and the third only when there are exactly three.
        txtFirst.setText(transferLine.lineInfo.get(0).linename.replaceAll("\\((.*?)\\)", ""));
        txtHasSecond.setVisibility(transferLine.lineInfo.size() >= 2 ? View.VISIBLE : View.GONE);
        txtSecond.setText(transferLine.lineInfo.size() >= 2 ? transferLine.lineInfo.get(1).linename.replaceAll("\\((.*?)\\)", "") : "");
        txtHasThird.setVisibility(transferLine.lineInfo.size() == 3 ? View.VISIBLE : View.GONE);
        txtThird.setText(transferLine.lineInfo.size() == 3 ? transferLine.lineInfo.get(2).linename.replaceAll("\\((.*?)\\)", "") : "");

        time = Integer.parseInt(transferLine.brltime);
        hour = time/60;
        min = time - hour*60;
        // Unlike the map screen, a zero hour is left out: brltime "45" shows 45分钟 and "75" shows
        // 1小时15分钟.
        if (hour==0){
            txtTime.setText(String.valueOf(min)+"分钟");
        }else {
            txtTime.setText(String.valueOf(hour)+"小时"+String.valueOf(min)+"分钟");
        }

        // Keeps one decimal place: "8.06" becomes 80.6, rounds to 81 and divides to 8.1.
        txtDistance.setText(String.valueOf((float)Math.round(Float.parseFloat(transferLine.brldist)*10)/10)+"公里");

        // The walking total adds every non-empty walkdist and toEndDist; when it is 0 the walk
        // icon is hidden and the text is empty.
        for (TransferInfo info: transferLine.lineInfo){
            if (!TextUtils.isEmpty(info.walkdist))
            walk+=Float.parseFloat(info.walkdist);
        }
        if (!TextUtils.isEmpty(transferLine.toEndDist)){
            walk+=Float.parseFloat(transferLine.toEndDist);
        }

        imgHasWalk.setVisibility(walk==0 ? View.GONE:View.VISIBLE);
        txtDistanceWalk.setText(walk!=0?"步行"+String.valueOf((float)Math.round(walk*10)/10)+"公里":"");
        // startAddress and endAddress are dereferenced here, so both extras are required.
        transferListAdapter = new TransferSecondListAdapter(this,transferLine,startAddress.name,endAddress.name);
        lvTransferList.setAdapter(transferListAdapter);

    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.btn_back, R.id.btn_map})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_map:
                Intent intent = new Intent(this, TransferQueryMapActivity.class);
                // These keys match the ones TransferQueryMapActivity reads: "transferLine",
                // "startAddress", "endAddress" and "time".
                intent.putExtra("transferLine",transferLine);
                intent.putExtra("startAddress",startAddress);
                intent.putExtra("time",shortTime);
                intent.putExtra("endAddress",endAddress);
                startActivity(intent);
                break;
        }
    }
}
