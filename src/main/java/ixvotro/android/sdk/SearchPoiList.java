/*
 * Lists the pages of a POI search, with one row per POI plus footer rows, and loads further pages
 * on request. fillData turns each result page into rows in mData and keeps the page itself in
 * mSearchRets, so both lists grow together, and it rebuilds the footer rows after every page.
 * MyAdapter renders mData with two row layouts. onListItemClick maps a tap either to a footer
 * action or, by walking the stored pages, to the tapped POI. Next pages are requested from the
 * shared searcher and come back through MyPoiListSearchListener, which passes them to fillData.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import vallavia.cenmapsdk.android.search.CNMKAdminResult;
import vallavia.cenmapsdk.android.search.CNMKCategoryResult;
import vallavia.cenmapsdk.android.search.CNMKCityResult;
import vallavia.cenmapsdk.android.search.CNMKEncryptionResult;
import vallavia.cenmapsdk.android.search.CNMKGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.CNMKPOIAroundResult;
import vallavia.cenmapsdk.android.search.CNMKPoiInfo;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.CNMKReverseGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKSearch;
import vallavia.cenmapsdk.android.search.CNMKStepWalkResult;
import vallavia.cenmapsdk.android.search.ICNMKSearchListener;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Interface displays the query result.
 * {@link #mAdapter} shows the preliminary result.
 * {@link SearchPoiDetail} shows the POI detail infomation
 */
public class SearchPoiList extends ListActivity {
	/**
	 * Rows shown by the adapter. POI rows carry the poi_name, poi_addr and poi_pid keys, and
	 * footer rows carry only poi_search. After each fillData the last row is the map row.
	 */
	ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
	/**
	 * Every page appended so far, in the order received. The list position of a POI row is found
	 * by summing getPoiCount over these pages.
	 */
	ArrayList<CNMKPoiResult> mSearchRets = new ArrayList<CNMKPoiResult>();

	boolean mIsHasAddLine = false;   // true when a <b>More Results</b> line precedes the <b>Please goto the map</b> line
	
	/**
	 * A single listener instance, so onPause can unregister exactly the object that onCreate and
	 * onResume registered.
	 */
	MyPoiListSearchListener mISearchListener = new MyPoiListSearchListener();
	
	/** 
	 * 将查询结果填充到Data数据中
	 * @param res
	 */
	void fillData(CNMKPoiResult res)
	{
		// Before a new page is appended, the last two rows are dropped. These are the page-count
		// row and the map row that the previous call added when more pages remained.
		if(mData.size()!=0){
			mData.remove(mData.size()-1);
			mData.remove(mData.size()-1);
		}
		// POI item
		for(int i=0; i<res.getPoiCount(); i++)
		{
			// Stops at the first null POI, so a page can yield fewer rows than its getPoiCount.
			CNMKPoiInfo p = res.getPoi(i);
			if(p == null)
				break;
			HashMap<String, String> tmp = new HashMap<String, String>();
			tmp.put("poi_name", p.getName());
			tmp.put("poi_addr", p.getAddress());
			tmp.put("poi_pid", p.getPid());
			mData.add(tmp);
		}
		
		// The result PoiResult to mSearchRets
		mSearchRets.add(res);
		
		// in the Data add the following information
		// <b>Ready...For More...</b>
		if(res.getPageIndex() == res.getNumPages())
		{
			// On the last page, where the index equals the page count, no page-count row is added,
			// so only the map row follows the POIs.
			mIsHasAddLine = false;
		}else
		{
			// Add line about More...
			String addInfoLeft = "共";
			String strNum = String.valueOf(res.getNumPages());
			String addInfoRight = "页。搜索";
			String strIndex = String.valueOf(res.getPageIndex());
			String addInfoEnd = "页。";
			// Builds the page-count row. For example, getNumPages 5 and getPageIndex 2 give
			// 共5页。搜索2页。
			String data = addInfoLeft + strNum +addInfoRight +strIndex + addInfoEnd;
			
			HashMap<String, String> tmp = new HashMap<String, String>();
			tmp.put("poi_search", data);
			mData.add(tmp);
			// add line about the result which will be show<b>More results</b>
			mIsHasAddLine = true;
		}
		
		// Add line about the result which will be show<b>Please goto the Map</b>
		HashMap<String, String> tmp = new HashMap<String, String>();
		// The map row is always appended last, so onListItemClick and getItemViewType find it at
		// mData.size()-1.
		tmp.put("poi_search", "去地图");
		mData.add(tmp);

	}
	MyAdapter mAdapter = null;
	ProgressDialog prDialog = null;
	CNMKSearch mSearch = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchpoilist);
		
		SHTrafficApp app = (SHTrafficApp)this.getApplication();
		mSearch = app.mCNMKAPImgr.getSearcher();
		// Registration is needed here because later pages come back only through this listener,
		// while the first page is filled directly below.
		mSearch.regListener(mISearchListener);
		
		prDialog = new ProgressDialog(this);
		prDialog.setTitle("正在搜索中....");
		prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		prDialog.setIndeterminate(true);
		prDialog.setCancelable(true);
		// The dialog is built once and kept hidden. Tapping the page-count row shows it, and each
		// result callback hides it.
		prDialog.hide();
		
		// The first page is taken from PoiKeySearch.mCurResult, which must be non-null when this
		// screen starts, since fillData reads it at once.
		fillData(PoiKeySearch.mCurResult);
		
		mAdapter = new MyAdapter(this);
		setListAdapter(mAdapter);
	}
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// The page-count row sits just above the map row, at mData.size()-2, and exists only while
		// mIsHasAddLine is true.
		if(mIsHasAddLine && position ==(mData.size() -2)){
			String dialog = "共";
			
			String strNum = String.valueOf(mSearchRets.get(0).getNumPages());
			String dialogRight = "页。搜索";
			// The next page number is the number of stored pages plus one. For example, with one
			// stored page the size is 1, so page 2 is requested.
			String strCurPage = String.valueOf(mSearchRets.size()+1);
			String pageDialog = "页";
			String data = dialog + strNum +dialogRight +strCurPage + pageDialog;
			
			prDialog.setMessage(data);
			prDialog.show();
			// goToPoiPage gets the last stored result and the next page number. Its answer reaches
			// onGetPoiResult, which appends it through fillData.
			mSearch.goToPoiPage(mSearchRets.get(mSearchRets.size()-1), mSearchRets.size()+1);
			return;
		}
		if(position == (mData.size() -1)){
			// Hands all stored pages to the map screen through its static field before starting
			// that screen.
			SearchPoiMap.mSearchRets = mSearchRets;
			Intent mapView = new Intent();
			mapView.setClass(this, SearchPoiMap.class);
			startActivity(mapView);
		}else{
		// Finds the page with a running offset. For example, with two pages of 10 POIs and
		// position 13, page 0 covers positions 0 to 9, so countAll becomes 10 and page 1 yields
		// its POI 3.
		int countAll = 0;
		for(int i=0; i<mSearchRets.size(); i++)
		{
			if(position>=countAll && position < (countAll + mSearchRets.get(i).getPoiCount()))
			{
				SearchPoiDetail.mPoi = mSearchRets.get(i).getPoi(position -countAll);
				break;
			}
			countAll += mSearchRets.get(i).getPoiCount();
		}
		
		Intent ShowDetail = new Intent();
		ShowDetail.setClass(this, SearchPoiDetail.class);
		startActivity(ShowDetail);
		}
		
	}
	
	class MyPoiListSearchListener implements ICNMKSearchListener {

		/**
		 * Appends each result page via {@link #fillData(CNMKPoiResult)}
		 * and refreshes the ListView display.
		 */
		@Override
		public void onGetPoiResult(CNMKPoiResult res, int arg1, boolean isError, String err) {
			
			// On error only a toast is shown and the dialog is hidden. mData and mSearchRets stay
			// as they were, footer rows included.
			if(isError){
				Toast.makeText(SearchPoiList.this, "抱歉，未找到结果 error="+err, Toast.LENGTH_LONG).show();
				prDialog.hide();
			}else{
				fillData(res);
				prDialog.hide();
				// The adapter reads mData directly, so it must be notified after fillData changes
				// that list.
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onGetStepWalkResult(CNMKStepWalkResult arg0, int arg1, boolean arg2, String arg3) {
			
		}

		@Override
		public void onGetCityResult(CNMKCityResult arg0, int arg1, boolean arg2, String arg3) {
			
		}

		@Override
		public void onGetTransitCityResult(CNMKCityResult arg0, int arg1, boolean arg2, String arg3) {
			
		}


		@Override
		public void onGetCategorySearchResult(CNMKCategoryResult arg0, int arg1, boolean arg2, String arg3) {
			
		}

		@Override
		public void onGetDriverRouteResult(CNMKDriveRouteResult arg0, int arg1, boolean arg2, String arg3) {
			
		}

		@Override
		public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult arg0, int arg1, boolean arg2, String arg3) {
			
		}

		@Override
		public void onGetEncryptionResult(CNMKEncryptionResult result, int err, boolean isError, String arg3) {
			
		}

		@Override
		public void onGetNewPoiResult(CNMKNewPoiResult arg0, int arg1, boolean arg2, String arg3) {
			
		}

		@Override
		public void onGetPOIAroundResult(CNMKPOIAroundResult result, int arg1, boolean arg2, String arg3) {
			
		}

		@Override
		public void onGetAdminResult(CNMKAdminResult result, int arg1, boolean arg2, String arg3) {
			
		}

		@Override
		public void onGetGeoCodingResult(CNMKGeocodingResult result, int err, boolean isError, String arg3) {
			
		}

		@Override
		public void onGetReverseGeoCodingResult(CNMKReverseGeocodingResult arg0, int arg1, boolean arg2, String arg3) {
			
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered on pause and registered again on resume, so page results reach this list
		// only while it is in front.
		mSearch.unregListener(mISearchListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSearch.regListener(mISearchListener);
	}

	/**
	 *  The container for List View
	 */
	public final class ViewHolder {
		public TextView name;
		public TextView addr;
		public TextView pid;
	}
	
	/**
	 * Adapter which extends <b>BaseAdapter</b>
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemViewType(int position) {
			// Footer positions follow the same rule as onListItemClick: the map row is last and,
			// when mIsHasAddLine is true, the page-count row comes just before it.
			if((mIsHasAddLine && position == (mData.size() -2)) || position == (mData.size() -1))
				return TYPE_FINAL_ITEM;
			return TYPE_POI_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			// Two row layouts are used. The type values 0 and 1 below must stay under this count
			// for view recycling to work.
			return 2;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			int type = getItemViewType(position);
			// A row view is inflated only when no recycled one is given. Recycled views come back
			// with the same view type, so the holder stored in the tag matches the layout.
			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {
				case TYPE_POI_ITEM:	
					convertView = mInflater.inflate(R.layout.poi_list, null);
					holder.name = (TextView) convertView.findViewById(R.id.poi_name);
					holder.addr = (TextView) convertView.findViewById(R.id.poi_addr);
					holder.pid = (TextView) convertView.findViewById(R.id.poi_pid);
					break;
				case TYPE_FINAL_ITEM:	
					convertView = mInflater.inflate(R.layout.poi_list_final, null);
					holder.name = (TextView) convertView.findViewById(R.id.poi_search);
					break;
				}
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			switch (type) {
			case TYPE_POI_ITEM:
				holder.name.setText(mData.get(position).get("poi_name"));
				holder.addr.setText(mData.get(position).get("poi_addr"));
				holder.pid.setText(mData.get(position).get("poi_pid"));
				break;
			case TYPE_FINAL_ITEM:
				holder.name.setText(mData.get(position).get("poi_search"));
				// Footer text is drawn fake-bold through the paint of that row's text view.
				holder.name.getPaint().setFakeBoldText(true);
				break;
			}
			
			
			return convertView;
		}
		
		private static final int TYPE_POI_ITEM = 0; 
		private static final int TYPE_FINAL_ITEM = 1;  
	}
}
