/*
 * Searches bus stations by name, shows the results in an expandable list whose groups are kept
 * open, and hands station coordinates to StationQueryMapActivity. onCreate binds the views and
 * sets up the list and the load-more footer, then creates the presenter and asks it for page 1 of
 * the key from the "stationname" extra. refreshList replaces the shown stations and insertList
 * appends to them. Both drop stations through getFiterBusStation. When filtering leaves a page
 * empty, refreshList requests the next page with getQueryResult and insertList does so with
 * loadMoreQueryResult. The search button, the footer and both callbacks all share the field page.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vallavia.cenmapsdk.android.MapConstants;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.BusStation;
import com.vallavia.pad.bean.Location;
import com.vallavia.pad.contract.StationQueryContract;
import com.vallavia.pad.network.request.RequestSearchBusStation;
import com.vallavia.pad.presenter.StationQueryPresenter;
import com.vallavia.pad.ui.ISLoadMoreFooterView;
import com.vallavia.pad.ui.adapter.StationExpandableListAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StationQueryActivity extends BaseActivity implements StationQueryContract.View{
	
	private static final String TAG = StationQueryActivity.class.getSimpleName();
	@BindView(R.id.btn_back) LinearLayout btnBack;
	@BindView(R.id.txt_Title) TextView txtTitle;
	@BindView(R.id.lv) ExpandableListView elvStation;
	@BindView(R.id.load_more_list_view_container) LoadMoreListViewContainer loadMoreListViewContainer;
	@BindView(R.id.btn_map) ImageView btnMap;
	@BindView(R.id.btn_stationQuery) ImageView btnStationQuery;
	@BindView(R.id.txt_stationQuery) EditText txtStation;
	/**
	 * Stations currently shown, after filtering. It stays null until the first result arrives. The
	 * list is then cleared and refilled in place, and notifyDataSetChanged is called on the
	 * adapter that was built from this same object.
	 */
	private List<BusStation> listStation;
	private StationQueryContract.Presenter mPresenter;
	private StationExpandableListAdapter stationListAdapter;
	/**
	 * Scratch lists passed to the map screen as extras. Both are cleared before each use and kept
	 * index-aligned, with one address per location.
	 */
	private List<Location> listLocation = new ArrayList<Location>();
	private List<String> listAddress = new ArrayList<String>();
	private String station;
	private ISLoadMoreFooterView footerView;
	/**
	 * Last page number requested for the current key. Requests always use pageCount 10, which
	 * matches pagesize. A raw page of exactly pagesize items is taken as a sign that more may
	 * follow.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * True while a load-more request is in flight, so repeated footer triggers send only one
	 * request. It is cleared once a page with shown stations, or an empty page, arrives.
	 */
	private boolean isRefreshing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_query);
		ButterKnife.bind(this);
		hideToolBar();
		// The search key is sent as is, and it is null when the extra is absent.
		station = getIntent().getStringExtra("stationname");
		initView();
        initLoadMore();
		// The presenter must exist before the first request below and before any footer or
		// callback request.
		mPresenter = new StationQueryPresenter(this, this);
		RequestSearchBusStation requestSearchBusStation = new RequestSearchBusStation();
		requestSearchBusStation.key = station;
		requestSearchBusStation.pageNumber = 1;
		requestSearchBusStation.pageCount = 10;
		// Only this first search shows the loading dialog, and refreshList hides it on every call.
		showLoading();
		mPresenter.getQueryResult(requestSearchBusStation);
	}

	private void initView() {
		btnBack.setVisibility(View.VISIBLE);
		txtTitle.setText("站点查询");
		txtStation.setText(station);
		elvStation.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
		// 点击站点分组时在地图上显示该站点
		elvStation
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// The shared lists are reused, so the map receives only the tapped
						// station.
						listLocation.clear();
						listAddress.clear();
						BusStation station = listStation.get(groupPosition);
						// A station without coordinates opens no map, yet the click is still
						// consumed.
						if(station.geom!=null && station.geom.coordinates!=null && station.geom.coordinates.size()>0){
							// Degrees are scaled by 1E6 and then by MapConstants.LV before truncating to
							// int, e.g. 121.4737 gives 121473700 before the MapConstants.LV factor. Index 0
							// is read as longitude, 1 as latitude.
							int lon = (int) (station.geom.coordinates.get(0)[0]*1E6* MapConstants.LV);
							int lat = (int) (station.geom.coordinates.get(0)[1]*1E6* MapConstants.LV);
			    			Location location = new Location(lat, lon, station.name);
				    		listLocation.add(location);
				    		listAddress.add(station.address);
				    		Intent intent = new Intent(StationQueryActivity.this, StationQueryMapActivity.class);
				    		intent.putExtra("location", (Serializable)listLocation);
				    		intent.putExtra("address", (Serializable)listAddress);
				    		startActivity(intent);
						}
						// Returning true consumes the click, so ExpandableListView does not
						// collapse the group and groups stay expanded.
						return true;
					}
				});
	}
	
	private void initLoadMore() {
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                 //load more
				if(!isRefreshing){
					isRefreshing = true;
					page++;
					RequestSearchBusStation requestSearchBusStation = new RequestSearchBusStation();
					requestSearchBusStation.key = station;
					requestSearchBusStation.pageNumber = page;
					requestSearchBusStation.pageCount = 10;
					mPresenter.loadMoreQueryResult(requestSearchBusStation);
				}
            }
        });

        // Further pages are not loaded automatically when the list end is reached.
        loadMoreListViewContainer.setAutoLoadMore(false);
        // modify default footer
        if (footerView == null) {
            footerView = new ISLoadMoreFooterView(loadMoreListViewContainer.getContext());
        }
        // The custom footer starts hidden and is registered both as the footer view and as the
        // load-more UI handler.
        footerView.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreView(footerView);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
    }

	@Override
	public void setPresenter(StationQueryContract.Presenter presenter) {
		mPresenter = presenter;
	}
	
	@OnClick({R.id.btn_back,R.id.btn_map,R.id.btn_stationQuery})
	public void onClick(View view){
		switch(view.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_map:
			listLocation.clear();
			listAddress.clear();
			// At most the first 10 stations are sent, so 25 loaded stations give at most 10
			// markers. Stations without coordinates are skipped. listStation is non-null only once
			// a result has arrived.
			if(listStation.size()>10){
				for (BusStation station : listStation.subList(0, 10)) {
					if(station.geom!=null && station.geom.coordinates!=null && station.geom.coordinates.size()>0){
						int lon = (int) (station.geom.coordinates.get(0)[0]*1E6* MapConstants.LV);
						int lat = (int) (station.geom.coordinates.get(0)[1]*1E6* MapConstants.LV);
		    			Location location = new Location(lat, lon, station.name);
			    		listLocation.add(location);
			    		listAddress.add(station.address);
					}
				}
			}else{
				for (BusStation station : listStation) {
					if(station.geom!=null && station.geom.coordinates!=null && station.geom.coordinates.size()>0){
						int lon = (int) (station.geom.coordinates.get(0)[0]*1E6* MapConstants.LV);
						int lat = (int) (station.geom.coordinates.get(0)[1]*1E6* MapConstants.LV);
		    			Location location = new Location(lat, lon, station.name);
			    		listLocation.add(location);
			    		listAddress.add(station.address);
					}
				}
			}
    		// The map opens even when no station had coordinates, and then gets empty lists.
    		Intent intent = new Intent(StationQueryActivity.this, StationQueryMapActivity.class);
    		intent.putExtra("location", (Serializable)listLocation);
    		intent.putExtra("address", (Serializable)listAddress);
    		startActivity(intent);
			break;
		case R.id.btn_stationQuery:
			// A new search resets page to 1. An empty box shows only a toast and sends nothing.
			if(!TextUtils.isEmpty(txtStation.getText().toString())){
				station = txtStation.getText().toString();
				page = 1;
				RequestSearchBusStation requestSearchBusStation = new RequestSearchBusStation();
				requestSearchBusStation.key = station;
				requestSearchBusStation.pageNumber = 1;
				requestSearchBusStation.pageCount = 10;
				mPresenter.getQueryResult(requestSearchBusStation);
			}else{
				Toast.makeText(this, "请输入站点名", Toast.LENGTH_SHORT).show();
			}
			break;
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
	public void refreshList(List<BusStation> listData) {
		// The list is created lazily because either this method or insertList may run first.
		if (listStation == null) {
			listStation = new ArrayList<>();
		}
		// A fresh search replaces the old results, so a null listData leaves the list empty.
		listStation.clear();
		if(listData!=null){
			// A page is shown when at least one station survives filtering. For example, 10 raw
			// stations with 3 dropped show 7, and since the raw size 10 equals pagesize, further
			// pages stay enabled.
			if(getFiterBusStation(listData).size()>0){
				listStation.addAll(getFiterBusStation(listData));
				if (stationListAdapter == null) {
					stationListAdapter = new StationExpandableListAdapter(this,listStation);
					elvStation.setAdapter(stationListAdapter);
				} else {
					stationListAdapter.notifyDataSetChanged();
				}
				elvStation.setGroupIndicator(null);
				// 展开elvStation
				for (int i = 0; i < stationListAdapter.getGroupCount(); i++) {
					elvStation.expandGroup(i);
				}
				// A new search may load more again when its page is full, even after the last search
				// ran out.
				loadMoreListViewContainer.loadMoreFinish(false, listData.size() == pagesize);
			}else{
				// The whole page was filtered out, so the list stays empty and the next page is
				// requested with getQueryResult under the same key.
				if (stationListAdapter != null) {
					stationListAdapter.notifyDataSetChanged();
				}
				RequestSearchBusStation requestSearchBusStation = new RequestSearchBusStation();
				requestSearchBusStation.key = station;
				page++;
				requestSearchBusStation.pageNumber = page;
				requestSearchBusStation.pageCount = 10;
				mPresenter.getQueryResult(requestSearchBusStation);
			}
		}
		// This runs for every outcome, including a null result, so the dialog from onCreate is
		// closed.
		hideLoading();
	}

	@Override
	public void insertList(List<BusStation> listData) {
		if (listStation == null) {
			listStation = new ArrayList<>();
		}
		// A null or empty page takes the else branch and ends paging.
		if(listData!=null && listData.size()>0){
			if(getFiterBusStation(listData).size()>0){
				// New stations are appended to those already shown, whereas refreshList clears the
				// list first.
				listStation.addAll(getFiterBusStation(listData));
				if (stationListAdapter == null) {
					stationListAdapter = new StationExpandableListAdapter(this,listStation);
					elvStation.setAdapter(stationListAdapter);
				} else {
					stationListAdapter.notifyDataSetChanged();
				}
				elvStation.setGroupIndicator(null);
				// 展开elvStation
				for (int i = 0; i < stationListAdapter.getGroupCount(); i++) {
					elvStation.expandGroup(i);
				}
				// Further pages are offered only when the raw page, before filtering, held exactly
				// pagesize (10) items.
				loadMoreListViewContainer.loadMoreFinish(listData == null || listData.isEmpty(), listData != null && listData.size() == pagesize);
				// This releases the guard set in the load-more handler.
				isRefreshing = false;
			}else{
				// Every station of this page was filtered out: load the next page onto the list.
				if (stationListAdapter != null) {
					stationListAdapter.notifyDataSetChanged();
				}
				RequestSearchBusStation requestSearchBusStation = new RequestSearchBusStation();
				requestSearchBusStation.key = station;
				page++;
				requestSearchBusStation.pageNumber = page;
				requestSearchBusStation.pageCount = 10;
				// isRefreshing stays set, so footer triggers are ignored while this follow-up
				// request runs.
				mPresenter.loadMoreQueryResult(requestSearchBusStation);
			}
			
		}else{
			// An empty or failed page: nothing more to load.
			loadMoreListViewContainer.loadMoreFinish(listStation.isEmpty(), false);
			isRefreshing = false;
		}
	}
	
	/**
	 * Returns a new list in the same order, leaving out stations whose name ends in 号口. The input
	 * is left unchanged, and each station's name must be non-null.
	 */
	private ArrayList<BusStation> getFiterBusStation(List<BusStation> listData){
		ArrayList<BusStation> listStations = new ArrayList<>();
		for(BusStation station:listData){
			if(!station.name.endsWith("号口")){
				listStations.add(station);
			}
		}
		return listStations;
	}

	@Override
	public void showFailedError() {
		Toast.makeText(this, "未找到结果！", Toast.LENGTH_SHORT).show();
	}
}
