/*
 * Runs a point-of-interest search screen over a map. Three cascading spinners pick a province,
 * city and district area code, a fourth picks a category, and three buttons send a keyword,
 * rectangle or circle search. Spinner handlers and buttons all write into three request objects,
 * one per search kind, so the latest area or category choice applies to every later search.
 * Requests go through the searcher of the shared map manager. Answers come back to one listener,
 * which matches each answer to its request by comparing the iError argument with the id the
 * request returned. A found POI result is handed to the list screen through a static field before
 * that screen starts.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoCircle;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.GeoRect;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.search.CNMKAdminResult;
import vallavia.cenmapsdk.android.search.CNMKCategoryInfo;
import vallavia.cenmapsdk.android.search.CNMKCategoryResult;
import vallavia.cenmapsdk.android.search.CNMKCityInfo;
import vallavia.cenmapsdk.android.search.CNMKCityResult;
import vallavia.cenmapsdk.android.search.CNMKEncryptionResult;
import vallavia.cenmapsdk.android.search.CNMKGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.CNMKPOIAroundResult;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.CNMKReverseGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKSearch;
import vallavia.cenmapsdk.android.search.CNMKStepWalkResult;
import vallavia.cenmapsdk.android.search.ICNMKSearchListener;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiKeyReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiRectReqParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchKeyMain extends FragmentActivity
{
	SHTrafficApp app;
	CNMKSearch mSearch = null;
	/** Registered only while this screen is in front, so results of other screens do not reach it. */
	ICNMKSearchListener mSearchListener = null;
	CNMKMapView mMapView = null;
	
	/**
	 * One request object per search kind, kept for the screen's life. Spinner handlers update area
	 * code and category on all three, while each button sets key, paging, language and geometry on
	 * its own object just before sending.
	 */
	CNMKPoiKeyReqParam a_oParam1;
	CNMKPoiRectReqParam a_oParam2;
	CNMKPoiCircleReqParam a_oParam3;
	
	Button btnKey = null;
	Button btnRect = null;
	Button btnCircle = null;
	ScrollView btnSV = null;
	EditText mEditName = null;
	EditText mEditRectLeft = null;
	EditText mEditRectRight = null;
	EditText mEditRectTop = null;
	EditText mEditRectBottom = null;
	EditText mEditCirLon = null;
	EditText mEditCirLat = null;
	EditText mEditCirRadius = null;
	EditText mPageNum = null;
	EditText mPageCount = null;
	EditText mEditSearhtype = null;
	EditText mLanguage = null;
	CheckBox mTypeall = null;
	/**
	 * Holds the id returned by whichever POI search request was sent last, from any of the three
	 * buttons.
	 */
	int mCurID = 0;
	/**
	 * Ids returned by the province, city and district list requests. The listener compares the
	 * iError argument of each area answer with them to decide which spinner to refill.
	 */
	int mProvID = 0;
	int mCityID = 0;
	int mDicID = 0;
	/**
	 * Id returned by the category list request, matched against iError in
	 * onGetCategorySearchResult.
	 */
	int mTypeID = 0;
	ProgressDialog prDialog = null;
	
	Spinner mSpinProvineSel = null;
	Spinner mSpinCitySel = null;
	Spinner mSpinDicSel = null;
	Spinner mSpinTypeSel = null;
	static boolean mCityFinished;
	static boolean mTypeFinished;
	private static List<String> mCityList = new ArrayList<String>();
	private static Map<String, String> mMapCitys = new HashMap<String, String>();
	private static List<String> mTypeList = new ArrayList<String>();
	private static Map<String, String> mMapTypes = new HashMap<String, String>();
	String mSelCity =null;
	String mSelType =null;
	static public CNMKPoiResult mCurResult = null;
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchmain);

		app = (SHTrafficApp)this.getApplication();
		// The map manager lives on the Application object, so it is created and initialised with
		// the app key only the first time any screen gets here. start is called on every creation,
		// whether or not the manager was just built.
		if (app.mCNMKAPImgr == null) 
		{
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			app.mCNMKAPImgr.init(app.mStrKey, new SHTrafficApp.MyGeneralListener());
		}
		app.mCNMKAPImgr.start();

		
		mMapView = (CNMKMapView) findViewById(R.id.cnmapView);
		mMapView.init();
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true);
		// Each constant is multiplied by MapConstants.LV and truncated to int by the cast before
		// the point is built and used as the map center.
		GeoPoint p=new GeoPoint((int)(MapConstants.LV*3.990923E7), (int)(MapConstants.LV*1.16397428E8));
		mMapView.getController().setCenter(p);
		
		// 搜索相关初始化
		mSearch = app.mCNMKAPImgr.getSearcher();
		a_oParam1 = new CNMKPoiKeyReqParam();
		a_oParam2 = new CNMKPoiRectReqParam();
		a_oParam3 = new CNMKPoiCircleReqParam();
		mSpinProvineSel = (Spinner) this.findViewById(R.id.provselspinner);
		mSpinProvineSel.setPrompt("省份选择");
		// Requests the top level of the area list: level 0 with no parent code. The answer fills
		// the province spinner through onGetCityResult, and the returned id is kept to recognise
		// it.
		mProvID = mSearch.subCityListSearch(null,0);
		mSpinProvineSel.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
		  public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3){
			  // ArrayAdapter reports the position as the row id, so id 0 is the '请选择' placeholder
			  // that onGetCityResult puts first; choosing it leaves the area code and the lower
			  // spinners unchanged.
			  if((int)arg3!=0)
			  {
			      String strSelProv = mSpinProvineSel.getSelectedItem().toString();
			      // Rows read 'name--code', so index 1 after splitting is the code; a row
			      // 'Name--12' yields '12'.
			      String[] infos = strSelProv.split("--");
			      String proid = infos[1];
			      // The province code becomes the area code of all three requests. A level-1
			      // request then asks for that province's cities, and its id is saved so the
			      // answer lands in the city spinner.
			      a_oParam1.setAdcode(proid);
			      a_oParam2.setAdcode(proid);
			      a_oParam3.setAdcode(proid );
			      mCityID =mSearch.subCityListSearch(proid,1);
			      
			  }
		  }
		  public void onNothingSelected(AdapterView<?> arg0){
		    
		  }
		 });
		mSpinProvineSel.setVisibility(View.VISIBLE);
		
		mSpinCitySel = (Spinner) this.findViewById(R.id.cityselspinner);
		mSpinCitySel.setPrompt("城市选择");
		mSpinCitySel.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
		  public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3){
			  if((int)arg3!=0)
			  {
			      // Same pattern one level down. The city code replaces the province code as area
			      // code, and a level-2 request asks for its districts.
			      String strCityProv = mSpinCitySel.getSelectedItem().toString();
			      String[] infos = strCityProv.split("--");
			      String cityid = infos[1];
			      a_oParam1.setAdcode(cityid );
			      a_oParam2.setAdcode(cityid );
			      a_oParam3.setAdcode(cityid );
			      mDicID = mSearch.subCityListSearch(cityid,2);
			  }
		  }
		  public void onNothingSelected(AdapterView<?> arg0){
		    
		  }
		 });
		mSpinDicSel = (Spinner) this.findViewById(R.id.dicselspinner);
		mSpinDicSel.setPrompt("区县选择");
		mSpinDicSel.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
		  public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3){
			  if((int)arg3!=0)
			  {
			      // The district is the last level, so selecting it only sets the area code.
			      // Whichever level was picked last is the code every later search uses.
			      String strDicCenProv = mSpinDicSel.getSelectedItem().toString();
			      String[] infos = strDicCenProv.split("--");
			      String disid = infos[1];
			      a_oParam1.setAdcode(disid );
			      a_oParam2.setAdcode(disid );
			      a_oParam3.setAdcode(disid);
			  }
		  }
		  public void onNothingSelected(AdapterView<?> arg0){
		    
		  }
		 });
		
		mSpinTypeSel= (Spinner) this.findViewById(R.id.typeselspinner);
		mSpinTypeSel.setPrompt("类型选择");
		// Requests the category list. The answer fills the type spinner, and it has no placeholder
		// row.
		mTypeID =mSearch.categoryListSearch();
		mSpinTypeSel.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
		  public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3){
			  
			      // Every row is parsed, since this spinner has no placeholder. The code after
			      // '--' goes through Integer.parseInt, so it must be a whole number.
			      String strSelType = mSpinTypeSel.getSelectedItem().toString();
			      String[] infos = strSelType.split("--");
			      int mtype = Integer.parseInt(infos[1]);
			      // Each selection builds a one-element list holding that code and gives the same
			      // list to all three requests, replacing any earlier category.
			      ArrayList<Integer> mycondition = new ArrayList<Integer>();
			      mycondition.add(mtype);
			      a_oParam1.setCategory(mycondition );
			      a_oParam2.setCategory(mycondition);
		          a_oParam3.setCategory(mycondition);
		  }
		  public void onNothingSelected(AdapterView<?> arg0){
		    
		  }
		 });
		
		 mEditName = (EditText) findViewById(R.id.nameedit);
		 mEditRectLeft = (EditText) findViewById(R.id.rectleftedit);
		 mEditRectRight = (EditText) findViewById(R.id.rectrightedit);
		 mEditRectTop = (EditText) findViewById(R.id.recttopedit);
		 mEditRectBottom = (EditText) findViewById(R.id.rectbottomedit);
		 mEditCirLon = (EditText) findViewById(R.id.cirlonedit);
		 mEditCirLat = (EditText) findViewById(R.id.cirlatedit);
		 mEditCirRadius = (EditText) findViewById(R.id.cirradiusedit);
		 mPageNum = (EditText) findViewById(R.id.pagenumber);
		 mPageCount = (EditText) findViewById(R.id.pagecount);
		 mEditSearhtype =  (EditText) findViewById(R.id.searhtype);
		 mLanguage = (EditText) findViewById(R.id.mLanguage);
		 mTypeall = (CheckBox) findViewById(R.id.typeall);
		
		// Answers to any request reach this listener only while it is registered. onPause removes
		// this same object and onResume adds it back.
		mSearch.regListener(mSearchListener = new MyKeySearchListener());
		btnSV = (ScrollView) findViewById(R.id.sv);
		btnKey = (Button) findViewById(R.id.keybtn);
		btnKey.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean mflag = false;
				String pKey = mEditName.getText().toString();
				String pageNum = mPageNum.getText().toString();
				String pageCou = mPageCount.getText().toString();
				// Only the area code and key are checked here. Page and language fields that do not
				// hold integers are rejected below with a message.
				if(a_oParam1.getAdcode()== null ||mEditName.getText().toString()== null||mEditName.getText().toString().length()==0)
					mflag = true;
				
				if(mflag == true)
				{
					Toast.makeText(SearchKeyMain.this, "抱歉，不能搜索", Toast.LENGTH_LONG).show();
				}
				else
				{
				// The key is set only after validation passes, but the page and language parsing
				// below can still stop the search after this point.
				a_oParam1.setKey(pKey);
				try
				{
					a_oParam1.setPageNumber(Integer.valueOf(pageNum));
					a_oParam1.setPageCount(Integer.valueOf(pageCou));
					a_oParam1.setLanguage(Integer.valueOf(mLanguage.getText().toString()));
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(SearchKeyMain.this, "抱歉，不能搜索", Toast.LENGTH_LONG).show();
					return;
				}
				a_oParam1.setSearchtype(mEditSearhtype.getText().toString());
				
				// Checking the all-types box clears the category on the shared key request. It
				// stays cleared for later key searches until the type spinner reports a new
				// selection.
				if(mTypeall.isChecked() == true )
				{
					a_oParam1.setCategory(null);
				}
				// The searcher returns an id at once, and the answer comes later through
				// onGetPoiResult.
				mCurID = mSearch.poiSearch(a_oParam1);
				// Hiding the scroll view that holds the form leaves the map in view. The display
				// button makes the form visible again.
				btnSV.setVisibility(View.GONE);
				}
			}
		});
		btnRect = (Button) findViewById(R.id.rectbtn);
		btnRect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean mflag = false;
				String sLeft = mEditRectLeft.getText().toString();
				String sRight = mEditRectRight.getText().toString();
				String sTop = mEditRectTop.getText().toString();
				String sBottom = mEditRectBottom.getText().toString();
				String pKey = mEditName.getText().toString();
				String pageNum = mPageNum.getText().toString();
				String pageCou = mPageCount.getText().toString();
				
				// The key and all four edges must be non-empty, and the rectangle request must
				// hold an area code, before anything is parsed.
				if(a_oParam2.getAdcode()== null ||  pKey == null || pKey.length() == 0||sLeft == null || sLeft.length() == 0
						|| sRight == null || sRight.length() == 0||sTop == null||sTop.length() == 0
						|| sBottom == null || sBottom.length() == 0)
					mflag = true;
				
				if(mflag == true)
				{
					Toast.makeText(SearchKeyMain.this, "抱歉，不能搜索", Toast.LENGTH_LONG).show();
				}
				else
				{
					// The edges are parsed as whole numbers and passed to GeoRect in top, bottom,
					// left, right order.
					int fLeft = Integer.parseInt(sLeft);
					int fRight = Integer.parseInt(sRight);
					int fTop = Integer.parseInt(sTop);
					int fBottom = Integer.parseInt(sBottom);
					GeoRect aRect = new GeoRect(fTop, fBottom, fLeft, fRight);
				
					a_oParam2.setKey(pKey);
					a_oParam2.setGeoRect(aRect);
					a_oParam2.setPageNumber(Integer.valueOf(pageNum));
					a_oParam2.setPageCount(Integer.valueOf(pageCou));
					// As in the key search, clearing the category here lasts for later rectangle
					// searches until the type spinner fires again.
					if(mTypeall.isChecked() == true )
					{
						a_oParam2.setCategory(null);
					}
					a_oParam2.setSearchtype(mEditSearhtype.getText().toString());
					a_oParam2.setLanguage(Integer.valueOf(mLanguage.getText().toString()));
					// The returned id overwrites mCurID, so it refers to the most recent search of
					// any of the three kinds.
					mCurID = mSearch.poiSearchInRect(a_oParam2);
						
					btnSV.setVisibility(View.GONE);
				}
			}
		});

		btnCircle = (Button) findViewById(R.id.circlebtn);
		btnCircle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String sLon = mEditCirLon.getText().toString();
				String sLat = mEditCirLat.getText().toString();
				String sRadius = mEditCirRadius.getText().toString();
				String pKey = mEditName.getText().toString();
				String pageNum = mPageNum.getText().toString();
				String pageCou = mPageCount.getText().toString();
				boolean mflag = false;
				
				// The key, longitude, latitude and radius must be non-empty, and the circle
				// request must hold an area code.
				if(a_oParam3.getAdcode()== null || pKey == null || pKey.length() == 0||sLon == null || sLon.length() == 0
						|| sLat == null || sLat.length() == 0||sRadius == null||sRadius.length() == 0)
					mflag = true;
				
				if(mflag == true)
				{
					Toast.makeText(SearchKeyMain.this, "抱歉，不能搜索", Toast.LENGTH_LONG).show();
				}
				else
				{
					int fLon = Integer.parseInt(sLon);
					int fLat = Integer.parseInt(sLat);
					int fRadius = Integer.parseInt(sRadius);
					// The constructor receives the latitude field first, then longitude, then
					// radius, all parsed as whole numbers.
					GeoCircle aCircle = new GeoCircle( fLat, fLon, fRadius);
					a_oParam3.setCircle(aCircle);
					a_oParam3.setKey(pKey);
					a_oParam3.setPageNumber(Integer.valueOf(pageNum));
					a_oParam3.setPageCount(Integer.valueOf(pageCou));
					a_oParam3.setLanguage(Integer.valueOf(mLanguage.getText().toString()));
					a_oParam3.setSearchtype(mEditSearhtype.getText().toString());
					
					if(mTypeall.isChecked() == true )
					{
						a_oParam3.setCategory( null);
					}
					mCurID = mSearch.poiSearchInCircle(a_oParam3);

					btnSV.setVisibility(View.GONE);
				}
			}
		});

		// Shows the search form again after a search has hidden it.
		Button btnDisplay = (Button) findViewById(R.id.displaybtn);
		btnDisplay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnSV.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Receives every answer the searcher sends while registered. Only POI, area-list and
	 * category-list answers are acted on, and the remaining callbacks do nothing.
	 */
	private class MyKeySearchListener implements ICNMKSearchListener
	{
		@Override
		public void onGetPoiResult(CNMKPoiResult result, int iError, boolean bError, String retStr)
		{
			// 获取POI检索结果 
			if (bError || result == null || result.getPois() == null ) {
                // A failed search, a null result or a result without a POI list all end here with
                // a message, and no screen is opened.
                Toast.makeText(SearchKeyMain.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
                return;
            }else{
                try {
                    // The result is stored in the static field SearchPoiList reads before the list
                    // activity is launched, so it is already set when that activity starts.
                    PoiKeySearch.mCurResult = result;
                    // An explicit intent opens the list screen. Any exception while starting it is
                    // caught, and this screen then stays as it is.
                    Intent intent = new Intent();
                    intent.setClass(SearchKeyMain.this,
                            SearchPoiList.class);
                    SearchKeyMain.this
                            .startActivity(intent);
                } catch (Exception e) {

                }
                return;
            }
		}

		@Override
		public void onGetCityResult(CNMKCityResult result, int iError, boolean bError, String retStr) {
			// One handler serves all three area levels. iError is compared with the saved ids in
			// province, city, district order, and an answer matching none of them changes nothing.
			int num=0;
			// On an error flag, a null result or a null list, every spinner keeps its current
			// rows.
			if (bError || result == null || result.getCitys() == null)
				return;
			if(mProvID == iError)
			{
				ArrayList InfoList = result.getCitys();
				// The array is one longer than the list so slot 0 can hold the placeholder; two
				// areas A and B give {'请选择', 'A--codeA', 'B--codeB'}.
				String[] items = new String[InfoList.size()+1];
				items[0] = "请选择";
				for (num=0;num<InfoList.size();num++)
				{
					// Writing name and code joined by '--' is the format the spinner handlers
					// split apart to recover the code.
					items[num+1] = ((CNMKCityInfo)InfoList.get(num)).getName()+"--"+((CNMKCityInfo)InfoList.get(num)).getCode();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						app.getApplicationContext(), android.R.layout.simple_spinner_item, items);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Setting a new adapter replaces all province rows with this answer.
				mSpinProvineSel.setAdapter(adapter);
			}
			else if(mCityID == iError)
			{
				// A city answer rebuilds the city spinner the same way, with the placeholder
				// first, so its handler again skips row 0.
				ArrayList InfoList = result.getCitys();
				String[] items = new String[InfoList.size()+1];
				items[0] = "请选择";
				for (num=0;num<InfoList.size();num++)
				{
					items[num+1] = ((CNMKCityInfo)InfoList.get(num)).getName()+"--"+((CNMKCityInfo)InfoList.get(num)).getCode();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						app.getApplicationContext(), android.R.layout.simple_spinner_item, items);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mSpinCitySel.setAdapter(adapter);
			}
			else if(mDicID == iError)
			{
				// A district answer fills the last spinner. Its handler sets only the area code
				// and sends no further request.
				ArrayList InfoList = result.getCitys();
				String[] items = new String[InfoList.size()+1];
				items[0] = "请选择";
				for (num=0;num<InfoList.size();num++)
				{
					items[num+1] = ((CNMKCityInfo)InfoList.get(num)).getName()+"--"+((CNMKCityInfo)InfoList.get(num)).getCode();
				}
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						app.getApplicationContext(), android.R.layout.simple_spinner_item, items);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mSpinDicSel.setAdapter(adapter);
			}
			
		}

		@Override
		public void onGetTransitCityResult(CNMKCityResult result, int iError, boolean bError, String retStr) {
			
		}

		@Override
		public void onGetDriverRouteResult(CNMKDriveRouteResult result, int iError, boolean bError, String retStr) {
			
		}

		@Override
		public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult result, int iError, boolean bError, String retStr) {
			
		}

		@Override
		public void onGetStepWalkResult(CNMKStepWalkResult result, int iError, boolean bError, String retStr) {
			
		}

		@Override
		public void onGetPOIAroundResult(CNMKPOIAroundResult result, int iError, boolean bError, String retStr) {
			
		}

		@Override
		public void onGetReverseGeoCodingResult(CNMKReverseGeocodingResult result, int iError, boolean bError, String retStr) {
			
		}

		@Override
		public void onGetGeoCodingResult(CNMKGeocodingResult result, int iError, boolean bError, String retStr) {
			
		}

		@Override
		public void onGetCategorySearchResult(CNMKCategoryResult result, int iError, boolean bError, String retStr) {
			int num = 0;
			// The error flag is not consulted here. Only a null result or a null type list leaves
			// the spinner unchanged.
			if (result == null || result.getTypeList() == null)
				return;
				if(mTypeID == iError)
				{
					ArrayList InfoList = result.getTypeList();
					// No placeholder slot is reserved, so slot 0 is the first category; three
					// categories give an array of three.
					String[] items = new String[InfoList.size()];
					for (num=0;num<InfoList.size();num++)
					{
						items[num] = (((CNMKCategoryInfo)InfoList.get(num)).getName()+"--"+((CNMKCategoryInfo)InfoList.get(num)).getCode());
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							app.getApplicationContext(), android.R.layout.simple_spinner_item, items);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// This replaces the type spinner's rows. Its handler parses whichever row
					// becomes selected into the category of all three requests.
					mSpinTypeSel.setAdapter(adapter);
				}
		}



		@Override
		public void onGetNewPoiResult(CNMKNewPoiResult result, int iError, boolean bError, String retStr) {
			
		}


		@Override
		public void onGetAdminResult(CNMKAdminResult result, int iError, boolean bError, String retStr) {
			
		}



		@Override
		public void onGetEncryptionResult(CNMKEncryptionResult result, int iError, boolean bError, String retStr) {
			
		}
	}

	@Override
	protected void onPause() {
		// Removing the listener here means answers arriving while another screen, such as the
		// launched list, is in front are not handled by this screen.
		mSearch.unregListener(mSearchListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Adds back the listener removed in onPause, so answers to requests sent after returning
		// are handled here again.
		mSearch.regListener(mSearchListener);
		super.onResume();
	}
}
