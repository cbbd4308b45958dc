/*
 * Lets the user search for bus stations and pick one to return to the caller. Each edit to the
 * search field asks the presenter for smart tips. The keyboard's send action, the Enter key or any
 * menu item runs a full station search. The presenter answers through updateSmartTipsListView or
 * updateSearchResultListView, each of which shows one RecyclerView and hides the other. Picking a
 * tip copies its name into the field, and picking a station ends the activity with an Address
 * extra under KEY_EXTRA_ADDRESS.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.Address;
import com.vallavia.pad.bean.BusStation;
import com.vallavia.pad.bean.SmartTips;
import com.vallavia.pad.contract.SearchBusStationContract;
import com.vallavia.pad.presenter.SearchBusStationPresenter;
import com.vallavia.pad.ui.adapter.AdapterLvBusStation;
import com.vallavia.pad.ui.adapter.AdapterLvSmartTips;
import android.support.v7.widget.DividerItemDecoration;

import java.util.ArrayList;

public class SearchBusStationActivity extends BaseActivity implements SearchBusStationContract.View,
        AdapterLvBusStation.OnRecyclerViewItemClickListener, AdapterLvSmartTips.OnRecyclerViewItemClickListener {

    public final static String KEY_EXTRA_ADDRESS = "address";
    private static final String TAG = "SearchBusStationActivity";
    /**
     * Set only by setPresenter. The station search and the text watcher both call through it.
     */
    public SearchBusStationContract.Presenter mPresenter;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclear_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tips_list)
    RecyclerView tipsListView;

    ArrayList<BusStation> mBusStationList;

    ArrayList<SmartTips> mSmartTipsList;

    AdapterLvBusStation mAdapter;

    AdapterLvSmartTips adapterLvSmartTips;

    LinearLayoutManager mLinearLayoutManager;

    LinearLayoutManager linearLayoutManager;

    /**
     * Set by a tip click just before setText, so that text change does not request tips again; the
     * watcher clears it after one change.
     */
    private boolean isTips = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bus_station);
        initView();
        new SearchBusStationPresenter(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map_search_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, whatever its id, runs a search with the current text.
        searchBusStation(etSearch.getText().toString());
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        setTitle("");
        etSearch.setVisibility(View.VISIBLE);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the send action or an Enter key. Anything else returns false so the
                // field's default handling runs.
                if (actionId != EditorInfo.IME_ACTION_SEND
                        && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                // IME actions arrive without a key event
                if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                    // For a hardware Enter, the key-down is consumed without searching, so the
                    // search runs once, on key-up.
                    return true;
                }
                String search = etSearch.getText().toString();
                // Empty text is consumed without a search and without hiding the keyboard.
                if (TextUtils.isEmpty(search)) return true;
                searchBusStation(search);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        });
        etSearch.addTextChangedListener(watcher);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        
        linearLayoutManager = new LinearLayoutManager(this);
        tipsListView.setLayoutManager(linearLayoutManager);
        tipsListView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    private void searchBusStation(String search) {
        // Blank queries stop here, which covers the menu path too.
        if (TextUtils.isEmpty(search)) return;
        mPresenter.searchBusStation(search);
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void updateSearchResultListView(ArrayList list) {
        // A null or empty reply shows a toast and returns, leaving the earlier list and its
        // visibility unchanged.
        if (list == null || list.size() == 0) {
            Toast.makeText(this, "搜索无结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mRecyclerView.getVisibility() == View.GONE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        
        if(tipsListView.getVisibility() == View.VISIBLE){
            tipsListView.setVisibility(View.GONE);
        }
        
        // The first non-empty result creates the adapter around mBusStationList. Later results
        // refill that same list, and notifyDataSetChanged makes the adapter show them.
        if (mAdapter == null) {
            mBusStationList = new ArrayList<>();
            mBusStationList.addAll(list);
            mAdapter = new AdapterLvBusStation(this, mBusStationList);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mBusStationList.clear();
            mBusStationList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void updateSmartTipsListView(ArrayList list) {
        if (list == null || list.size() == 0) {
            Toast.makeText(this, "无结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tipsListView.getVisibility() == View.GONE) {
            tipsListView.setVisibility(View.VISIBLE);
        }

        if(mRecyclerView.getVisibility() == View.VISIBLE){
            mRecyclerView.setVisibility(View.GONE);
        }
        
        // Same setup as the station list, backed by mSmartTipsList.
        if (adapterLvSmartTips == null) {
            mSmartTipsList = new ArrayList<>();
            mSmartTipsList.addAll(list);
            adapterLvSmartTips = new AdapterLvSmartTips(this, mSmartTipsList);
            adapterLvSmartTips.setOnItemClickListener(this);
            tipsListView.setAdapter(adapterLvSmartTips);
        } else {
            mSmartTipsList.clear();
            mSmartTipsList.addAll(list);
            adapterLvSmartTips.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, BusStation data, int pos) {
        Address address = new Address();
        address.name = data.name;
        address.address = data.address;
        // A station without geometry or coordinates can't be returned, so a toast asks for another
        // choice and the activity stays open.
        if (data.geom == null||data.geom.coordinates==null||data.geom.coordinates.size()<=0) {
           showToast("地理位置错误,请选择其他地址");
            return;
        }
        // The first coordinate pair gives lon from index 0 and lat from index 1. Each is
        // multiplied by 1,000,000 and truncated to int, so 116.3971285 becomes 116397128.
        address.lon = (int) (data.geom.coordinates.get(0)[0] * 1000000);
        address.lat = (int) (data.geom.coordinates.get(0)[1] * 1000000);
        Intent intent = new Intent();
        intent.putExtra(KEY_EXTRA_ADDRESS, address);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * onTextChanged keeps the latest text and afterTextChanged sends it for tips, including an
     * empty string once the field is cleared. The request is skipped when isTips marks the change
     * as coming from a tip click.
     */
    private TextWatcher watcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(!isTips){
                mPresenter.smartTips(temp.toString());
            }
            isTips = false;
        }
    };

    @Override
    public void setPresenter(SearchBusStationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onItemClick(View view, SmartTips data, int pos) {
        // setText fires the watcher synchronously, so the flag has to be set first to keep the
        // chosen name from requesting tips.
        isTips = true;
        etSearch.setText(data.name);
        if(tipsListView.getVisibility() == View.VISIBLE){
            tipsListView.setVisibility(View.GONE);
        }
    }
}
