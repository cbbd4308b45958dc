/*
 * Shows transfer routes between a start stop and an end stop and lets the user refine them. The
 * stops arrive as Intent extras from the previous screen and can be changed through
 * SearchBusStationActivity results or the swap button. They are sent to a
 * TransferQueryContract.Presenter, which reports back through showLoading, hideLoading,
 * refreshList and showFailedError. refreshList fills a list whose items open
 * TransferQuerySecondActivity with the chosen route and both stops. A query started from the
 * button also posts both stops on the default EventBus so another screen can mirror them.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.bean.Address;
import com.vallavia.pad.bean.TransferLine;
import com.vallavia.pad.contract.TransferQueryContract;
import com.vallavia.pad.presenter.TransferQueryPresenter;
import com.vallavia.pad.ui.adapter.TransferListAdapter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransferQueryActivity extends BaseActivity implements TransferQueryContract.View {

    private static final String TAG = "TransferQueryActivity";

    private static final int REQUEST_CODE_SEARCH_START_ADDRESS = 1;
    private static final int REQUEST_CODE_SEARCH_END_ADDRESS = 2;

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.lv_transferList)
    ListView lvTransferList;
    @BindView(R.id.btn_exchange)
    ImageView btnExchange;
    @BindView(R.id.txt_begin)
    TextView txtBegin;
    @BindView(R.id.txt_end)
    TextView txtEnd;
    @BindView(R.id.btn_transferQuery)
    ImageView btnTransferQuery;

    private Intent intent;

    /**
     * Created in onCreate; setPresenter can replace it, and every query goes to whichever
     * presenter was set last.
     */
    private TransferQueryContract.Presenter mPresenter;
    /**
     * Created on the first refresh and afterwards only cleared and refilled, never replaced,
     * because the adapter keeps a reference to this exact list.
     */
    private List<TransferLine> listTransferLine;
    private TransferListAdapter transferListAdapter;
    private Address startAddress;
    private Address endAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_query);
        ButterKnife.bind(this);
        hideToolBar();
        initView();
        // The presenter must exist before the automatic query below is issued.
        mPresenter = new TransferQueryPresenter(this,this);
        // Both extras must be present for the automatic first query; with either one missing, the
        // labels stay blank and nothing is requested until the user picks stops and presses query.
        startAddress = (Address) getIntent().getSerializableExtra("startAddress");
        endAddress = (Address) getIntent().getSerializableExtra("endAddress");
        if (startAddress != null && endAddress != null) {
            txtBegin.setText(startAddress.name);
            txtEnd.setText(endAddress.name);
            mPresenter.getQueryResult(startAddress, endAddress);
        }
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("换乘查询");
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
    public void refreshList(List<TransferLine> listLines) {
        // Reuses one list: old rows are cleared and new ones copied in, so a null result shows an
        // empty list. Example: a first call with 3 routes creates the adapter over 3 rows; a later
        // call with 1 route keeps the same adapter, now over 1 row, and only notifies it.
        if (listTransferLine == null) listTransferLine = new ArrayList<>();
        listTransferLine.clear();
        if (listLines != null) listTransferLine.addAll(listLines);
        if (transferListAdapter == null) {
            transferListAdapter = new TransferListAdapter(this, listTransferLine);

            Log.i(TAG, "listTransferLine: " + listTransferLine);

            lvTransferList.setAdapter(transferListAdapter);
        } else {
            transferListAdapter.notifyDataSetChanged();
        }

        // The listener is set again on each refresh, replacing the last one; it reads the list and
        // both stops at tap time, so a swap made after the query is what gets sent.
        lvTransferList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(TransferQueryActivity.this, TransferQuerySecondActivity.class);
                // first entry uses time mode 0, all others mode 4
                intent.putExtra("time", position == 0 ? 0 : 4);
                // The cast selects the Serializable putExtra overload; it fails at runtime if
                // TransferLine does not implement Serializable.
                intent.putExtra("TransferLine", (Serializable) listTransferLine.get(position));
                intent.putExtra("startAddress", startAddress);
                intent.putExtra("endAddress", endAddress);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showFailedError() {
        Toast.makeText(this, "未找到结果！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(TransferQueryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick({R.id.btn_back, R.id.btn_exchange, R.id.txt_begin, R.id.txt_end, R.id.btn_transferQuery})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_exchange:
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
                startActivityForResult(new Intent(this, SearchBusStationActivity.class), REQUEST_CODE_SEARCH_START_ADDRESS);
                break;
            case R.id.txt_end:
                startActivityForResult(new Intent(this, SearchBusStationActivity.class), REQUEST_CODE_SEARCH_END_ADDRESS);
                break;
            case R.id.btn_transferQuery:
                if (startAddress == null) {
                    Toast.makeText(this, "请输入起点", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (endAddress == null) {
                    Toast.makeText(this, "请输入终点", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unlike the swap button, which only changes the labels, this branch sends a new
                // query for the current stops.
                mPresenter.getQueryResult(startAddress, endAddress);
                // tell other screens about the chosen start (11) and end (12) addresses
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_TRANSFER_QUERY_START, startAddress));
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_TRANSFER_QUERY_END, endAddress));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results count; the request code decides whether the picked stop replaces the
        // start or the end.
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
}
