/*
 * Entry screen for three bus lookups: a transfer route between two chosen stops, a line by name
 * and a stop by name. The start and end stops are held as Address objects. They are filled either
 * by SearchBusStationActivity results through onActivityResult or by start/end events through
 * onEvent, and each change also updates the matching label. onClick checks the input each query
 * needs and shows a toast when it is missing; otherwise it opens TransferQueryActivity,
 * LineQueryActivity or StationQueryActivity with the input as extras. Views must be bound in
 * onCreate before any handler runs, since the handlers write to bound views.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.bean.Address;

public class TrafficQueryActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which end of the route a stop picked in
     * SearchBusStationActivity belongs to; both labels open the same screen, so the code is the
     * only thing that tells the two results apart.
     */
    private static final int REQUEST_CODE_SEARCH_START_ADDRESS = 1;
    private static final int REQUEST_CODE_SEARCH_END_ADDRESS = 2;

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.btn_exchange)
    ImageView btnExchange;
    @BindView(R.id.txt_begin)
    TextView txtBegin;
    @BindView(R.id.txt_end)
    TextView txtEnd;
    @BindView(R.id.btn_transferQuery)
    Button btnTransfer;
    @BindView(R.id.txt_line)
    EditText txtLine;
    @BindView(R.id.btn_line)
    Button btnLine;

    @BindView(R.id.txt_stationName)
    EditText txtStation;
    @BindView(R.id.btn_stationQuery)
    Button btnStation;

    /**
     * Reused by each query branch of onClick; it only holds the most recently built Intent and
     * carries nothing from one click to the next.
     */
    private Intent intent;

    /**
     * Null until a stop is chosen; the transfer query refuses to run while either end is null.
     */
    private Address startAddress;
    private Address endAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_query);
        // Binding has to come after setContentView, because the views are looked up in the layout
        // just set, and before any bound field below is used.
        ButterKnife.bind(this);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("公交查询");
        hideToolBar();
    }

    /**
     * One handler serves all seven clickable views; the switch on the view id picks the action.
     */
    @OnClick({R.id.btn_back, R.id.btn_exchange, R.id.txt_begin, R.id.txt_end, R.id.btn_transferQuery, R.id.btn_line,
            R.id.btn_stationQuery})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_exchange:
                // Swaps the two ends and redraws both labels, showing a blank label for a missing
                // end. Example: start A with no end becomes no start (blank label) and end A.
                Address temp = startAddress;
                startAddress = endAddress;
                endAddress = temp;
                if (startAddress != null) {
                    txtBegin.setText(startAddress.name);
                } else {
                    txtBegin.setText("");
                }
                if (endAddress != null) {
                    txtEnd.setText(endAddress.name);
                } else {
                    txtEnd.setText("");
                }
                break;
            case R.id.txt_begin:
                // Both label taps open the same search screen; only the request code differs, so
                // the result lands on the right end.
                startActivityForResult(new Intent(this, SearchBusStationActivity.class), REQUEST_CODE_SEARCH_START_ADDRESS);
                break;
            case R.id.txt_end:
                startActivityForResult(new Intent(this, SearchBusStationActivity.class), REQUEST_CODE_SEARCH_END_ADDRESS);
                break;
            case R.id.btn_transferQuery:
                // Start is checked before end, so with both missing only the start prompt appears.
                if (startAddress == null) {
                    Toast.makeText(this, "请输入起点", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (endAddress == null) {
                    Toast.makeText(this, "请输入终点", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(this, TransferQueryActivity.class);
                // Address travels as a Serializable extra, which TransferQueryActivity reads back
                // under these same keys.
                intent.putExtra("startAddress", startAddress);
                intent.putExtra("endAddress", endAddress);
                startActivity(intent);
                break;
            case R.id.btn_line:
                String linename = txtLine.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so a name made only of
                // spaces still goes through to LineQueryActivity.
                if (TextUtils.isEmpty(linename)) {
                    Toast.makeText(this, "请输入线路名", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(this, LineQueryActivity.class);
                intent.putExtra("linename", linename);
                startActivity(intent);
                break;
            case R.id.btn_stationQuery:
                String name = txtStation.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请输入站点名", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(this, StationQueryActivity.class);
                intent.putExtra("stationname", name);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled searches are ignored and leave the current ends untouched; a successful result
        // replaces one end and its label, chosen by the request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SEARCH_START_ADDRESS:
                    startAddress = (Address) data.getSerializableExtra("address");
                    txtBegin.setText(startAddress.name);
                    break;
                case REQUEST_CODE_SEARCH_END_ADDRESS:
                    endAddress = (Address) data.getSerializableExtra("address");
                    txtEnd.setText(endAddress.name);
                    break;
            }
        }
    }

    @Override
    public void onEvent(EventBusMessage event) {
        // Handles the start and end tags that TransferQueryActivity posts when it runs a query, so
        // this screen shows the same stops; the event object must be an Address, and other tags
        // fall through the switch unchanged.
        switch (event.getTag()) {
            // start address chosen elsewhere
            case EventBusMessage.TAG_TRANSFER_QUERY_START:
                startAddress = (Address) event.getObj();
                txtBegin.setText(startAddress.name);
                break;
            // end address chosen elsewhere
            case EventBusMessage.TAG_TRANSFER_QUERY_END:
                endAddress = (Address) event.getObj();
                txtEnd.setText(endAddress.name);
                break;
        }
    }
}
