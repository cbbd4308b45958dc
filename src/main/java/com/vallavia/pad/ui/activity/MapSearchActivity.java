/*
 * Lets the user search for a place and return it to the calling map screen. Typing asks the
 * presenter for smart tips, and the send key, Enter or any menu item other than home runs a full
 * search. The presenter answers through updateSmartTipsListView or updateSearchResultListView,
 * which each show one RecyclerView and hide the other. Picking a tip fills the field and searches,
 * while picking a result returns its Address through setResult. The isTips flag coordinates the
 * text watcher with tip clicks, and onDestroy unregisters the presenter's listener.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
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
import com.vallavia.pad.bean.SmartTips;
import com.vallavia.pad.contract.MapSearchContract;
import com.vallavia.pad.presenter.MapSearchPresenter;
import com.vallavia.pad.ui.adapter.AdapterLvAddress;
import com.vallavia.pad.ui.adapter.AdapterLvSmartTips;

import java.util.ArrayList;

/**
 * 地图地点搜索：输入时显示智能提示，搜索后列出地点，点击地点把 Address（经纬度×1000000）返回给地图页
 */
public class MapSearchActivity extends BaseActivity implements MapSearchContract.View,
        AdapterLvAddress.OnRecyclerViewItemClickListener, AdapterLvSmartTips.OnRecyclerViewItemClickListener {

    /**
     * Key of the Address extra returned to the caller when a place is picked.
     */
    public final static String KEY_EXTRA_ADDRESS = "address";
    /**
     * Written only by setPresenter; onCreate does not keep the MapSearchPresenter it constructs,
     * yet searchMap and the watcher call this field without a null check.
     */
    public MapSearchContract.Presenter mPresenter;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclear_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tips_list)
    RecyclerView tipsListView;

    /**
     * Created with mAdapter on the first non-empty result and later cleared and refilled, so the
     * adapter keeps the same list instance.
     */
    ArrayList<Object> mSearchList;

    ArrayList<SmartTips> mSmartTipsList;

    AdapterLvAddress mAdapter;

    AdapterLvSmartTips adapterLvSmartTips;

    /**
     * Set just before the text is filled in from a picked tip, so that change asks for no tips.
     */
    private boolean isTips = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        initView();
        // The constructed presenter is not stored here; mPresenter is set only through
        // setPresenter.
        new MapSearchPresenter(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map_search_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes to the base handling; every other menu item searches the current text, even
        // when it is empty, which searchMap then ignores.
        if (item.getItemId() == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        searchMap(etSearch.getText().toString());
        return true;
    }

    private void initView() {
        setTitle("");
        etSearch.setVisibility(View.VISIBLE);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action or an Enter key event is handled; anything else returns
                // false so the framework processes it.
                if (actionId != EditorInfo.IME_ACTION_SEND
                        && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                // IME actions arrive without a key event
                if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                    // The Enter key-down is consumed without searching, so a hardware Enter
                    // triggers exactly one search, on its key-up.
                    return true;
                }
                searchMap(etSearch.getText().toString());
                return true;
            }
        });
        etSearch.addTextChangedListener(watcher);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        tipsListView.setLayoutManager(new LinearLayoutManager(this));
        tipsListView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    private void searchMap(String search) {
        // Empty text makes no request and leaves the keyboard open.
        if (TextUtils.isEmpty(search)) return;
        mPresenter.searchMap(search);
        // The keyboard is hidden from the focused view's window after the request is sent; with no
        // focused view this step is skipped.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showEmptyView() {
        Toast.makeText(this, "搜索无结果", Toast.LENGTH_SHORT).show();
    }

    /**
     * Items are CNMKPoiInfo (POI search) or CNMKGeocodingInfo (geocoding fallback). The result
     * list is shown and the tips list hidden.
     */
    @Override
    public void updateSearchResultListView(ArrayList list) {
        // An empty result only shows a toast; the previously visible list, tips or results, stays
        // as it was.
        if (list == null || list.size() == 0) {
            showEmptyView();
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        tipsListView.setVisibility(View.GONE);

        // The first non-empty answer builds the adapter and registers this activity for clicks,
        // and later answers reuse it.
        if (mAdapter == null) {
            mSearchList = new ArrayList<>();
            mSearchList.addAll(list);
            mAdapter = new AdapterLvAddress(this, mSearchList);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mSearchList.clear();
            mSearchList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tips are shown and the result list hidden; an empty answer keeps the old tips.
     */
    @Override
    public void updateSmartTipsListView(ArrayList list) {
        if (list == null || list.size() == 0) {
            return;
        }
        tipsListView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        // Same lazy setup as the result list, which keeps one adapter and one list instance for
        // the tips.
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

    /**
     * A picked place goes back to the map with its coordinates (E6 ints, as GeoPoint holds them).
     */
    @Override
    public void onItemClick(View view, Address address, int position) {
        // Both coordinates being zero is taken as having no position; for example, lat 0 with lon
        // 121000000 still passes.
        if (address.lat == 0 && address.lon == 0) {
            showToast("地理位置错误,请选择其他地址");
            return;
        }
        Intent intent = new Intent();
        // The caller receives RESULT_OK with the Address under KEY_EXTRA_ADDRESS; the back key
        // leaves no result set.
        intent.putExtra(KEY_EXTRA_ADDRESS, address);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A tip has no coordinates: its name is filled in and searched.
     */
    @Override
    public void onItemClick(View view, SmartTips data, int position) {
        // Must be set before setText, because setText fires the watcher synchronously.
        isTips = true;
        etSearch.setText(data.name);
        etSearch.setSelection(etSearch.getText().length());
        // Tips are hidden right away; the results list becomes visible only when
        // updateSearchResultListView gets a non-empty answer.
        tipsListView.setVisibility(View.GONE);
        searchMap(data.name);
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing "a" with isTips false requests tips. A tip click sets isTips, its setText
            // skips the request, and the flag is reset here so the next keystroke asks again.
            // Clearing the field never requests tips.
            if (!isTips && !TextUtils.isEmpty(s)) {
                mPresenter.smartTips(s.toString());
            }
            isTips = false;
        }
    };

    @Override
    public void setPresenter(MapSearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against setPresenter never having been called.
        if (mPresenter != null) {
            mPresenter.unregListener();
        }
    }
}
