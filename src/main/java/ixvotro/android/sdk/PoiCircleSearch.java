/*
 * Runs a point-of-interest search inside a circle: the user picks province, city, district and
 * category from spinners, enters a center, radius and paging values, and presses a button to send
 * one request. Spinner contents arrive asynchronously through a single search listener, which
 * tells answers apart by comparing each callback's request id with the ids returned when the lists
 * were requested. Choosing a province asks for its cities, and choosing a city asks for its
 * districts, so each spinner is filled only after the one above it has a selection. A successful
 * POI answer is stored in the static PoiKeySearch.mCurResult and SearchPoiList is started to show
 * it. The listener is registered in onCreate, removed in onPause and registered again in onResume.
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

public class PoiCircleSearch extends FragmentActivity {
	

   
	private static List<String> mCityList = new ArrayList<String>();
	private static Map<String,String> mMapCitys = new HashMap<String, String>();
	private static List<String> mTypeList = new ArrayList<String>();
	private static Map<String,String> mMapTypes = new HashMap<String, String>();
	
	static boolean mCityFinished;
	static boolean mTypeFinished;
	
    /**
     * Searcher taken from the application's shared manager in onCreate; every list request and the
     * circle search go through it.
     */
    CNMKSearch mSearch = null;
    /** Registered only while this screen is in front, so results of other screens do not reach it. */
    ICNMKSearchListener mSearchListener = null;
	CNMKMapView mMapView = null;
	ScrollView sv = null;		
	int mCurID = 0;
    
    Spinner mSpinProvineSel , mSpinCitySel , mSpinDicSel , mSpinTypeSel;
    String mSelCity, mSelType;
    Button btnCircle, btnKey, btnRect;
    ScrollView btnSV;
  //----------------CNMKPoiKeyReqParam-----------------------------//  	
	CNMKPoiKeyReqParam a_oParam1;
	CNMKPoiRectReqParam a_oParam2;
	/**
	 * Circle-search request that the spinners and the circle button fill step by step; a province,
	 * city or district choice each overwrites its adcode, so the most recent choice wins.
	 */
	CNMKPoiCircleReqParam a_oParam3;
	EditText mEditName,mPageNum,mPageCount,mEditSearhtype,mLanguage,mEditInRadis,mEditSeq;
	EditText mEditCirLon,mEditCirLat,mEditCirRadius;
	EditText mEditRectLeft,mEditRectTop,mEditRectRight,mEditRectBottom;
	
	CheckBox mTypeall;
	
	/**
	 * Request ids returned by the searcher, used in the listener to route each city or category
	 * answer to the right spinner.
	 */
	int mProvID;
	int mCityID;
	int mDicID;
	int mTypeID;

    EditText p1,p2,p3,p4;
    	  
	ProgressDialog prDialog = null;
	SHTrafficApp app;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poicirclesearch);       	
		// Clears the result left by an earlier search so that SearchPoiList cannot show a stale
		// list.
		PoiKeySearch.mCurResult = null;
        
        app = (SHTrafficApp)this.getApplication();
        
		// The manager lives on the application object, so it is created and initialised with the
		// key only once and reused by later screens.
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(this.getApplication());
			app.mCNMKAPImgr.init(app.mStrKey, new SHTrafficApp.MyGeneralListener());
		}
		app.mCNMKAPImgr.start();
        
        mMapView = (CNMKMapView)findViewById(R.id.cnmapView);
        mMapView.init();
        
        mMapView.setBuiltInZoomControls(true);
        mMapView.setDrawOverlayWhenZooming( true);
        
        // The starting map center is built from two fixed values scaled by MapConstants.LV and
        // truncated to int.
        GeoPoint point =new GeoPoint((int) (MapConstants.LV * 3.990923E07), (int) (MapConstants.LV * 1.16397428E08));        
        mMapView.getController().setCenter(point);       
        
        mSearch = app.mCNMKAPImgr.getSearcher(); 
    		
		a_oParam1 = new CNMKPoiKeyReqParam();
		a_oParam2 = new CNMKPoiRectReqParam();
		a_oParam3 = new CNMKPoiCircleReqParam();
	    
		//------------------------- 省份选择框 --------------------------------// 
		mSpinProvineSel = (Spinner)findViewById(R.id.provselspinner);
		mSpinProvineSel.setPrompt("省份选择"); 

		// Asks for the top-level list with no parent code; the answer comes back in
		// onGetCityResult and is matched by mProvID.
		mProvID = mSearch.subCityListSearch(null, 0);   

		mSpinProvineSel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{ 
	      @Override 
	      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	      {   
	    	  // ArrayAdapter ids equal positions, so id 0 is the "请选择" placeholder at the head of
	    	  // the list and is skipped.
	    	  int selIntID = (int)id;
	    	  if(selIntID != 0)
	    	  {
		    	  String adCode1 = mSpinProvineSel.getSelectedItem().toString();
		    	  String adCode2 = null;
		    	  
		    	  // Entries are built as "name--code", so the code is the second part, e.g.
		    	  // "Name--123" gives "123"; text without "--" would have no second part.
		    	  String [] substr = adCode1.split("--");
		    	  
		    	  adCode2 = substr[1];
		    	  
		    	  // The province adcode goes to the key, rect and circle parameters.
		    	  a_oParam1.setAdcode(adCode2);
		    	  a_oParam2.setAdcode(adCode2);
		    	  a_oParam3.setAdcode(adCode2);
					
		      	  	  // Requests the cities under the chosen province; the answer fills the city
		      	  	  // spinner through the mCityID match.
		      	  	  mCityID = mSearch.subCityListSearch(adCode2, 1);	     		      	  	  
	    	  }
	      } 
	
	      @Override 
	      public void onNothingSelected(AdapterView<?> parent) 
	      { 	    	  
	    	  
	      } 
		}); 
		mSpinProvineSel.setVisibility(View.VISIBLE);		
		
		//-------------------------城市选择框--------------------------------//
		mSpinCitySel = (Spinner)findViewById(R.id.cityselspinner);
		mSpinCitySel.setPrompt("城市选择"); 
		
		mSpinCitySel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{ 
	      @Override 
	      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	      {    	  
	    	  int selIntID = (int)id;
	    	  if(selIntID != 0)
	    	  {
		    	  String adCode1 = mSpinCitySel.getSelectedItem().toString();
		    	  String adCode2 = null;
		    	  
		    	  String [] substr = adCode1.split("--");		    	  
		    	  adCode2 = substr[1];		    		    	  
		    	  // Only the circle request takes the city code, overriding the province code set
		    	  // earlier.
		    	  a_oParam3.setAdcode(adCode2);
	
					// Requests the districts under the chosen city; the answer fills the district
					// spinner through the mDicID match.
					mDicID = mSearch.subCityListSearch(adCode2, 2);					
	    	  }
	      } 
	
	      @Override 
	      public void onNothingSelected(AdapterView<?> parent) 
	      { 
	    	  
	      } 
		}); 
		//-------------------------区县选择框--------------------------------//
		mSpinDicSel = (Spinner)findViewById(R.id.dicselspinner);
		mSpinDicSel.setPrompt("区县选择");  
	
		mSpinDicSel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{ 
	      @Override 
	      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	      {    	  
	    	  int selIntID = (int)id;
	    	  if(selIntID != 0)
	    	  {
		    	  String adCode1 = mSpinDicSel.getSelectedItem().toString();
		    	  String adCode2 = null;
		    	  
		    	  String [] substr = adCode1.split("--");
		    	  
		    	  adCode2 = substr[1];	
		    	  // A district code overrides both the province and the city code on the circle
		    	  // request.
		    	  a_oParam3.setAdcode(adCode2);
	    	  }
	      } 
	
	      @Override 
	      public void onNothingSelected(AdapterView<?> parent) 
	      { 	    	  
	    	  
	      } 
		});
		
    	//-------------------------类型选择框--------------------------------// 
		mSpinTypeSel = (Spinner)findViewById(R.id.typeselspinner);
		mSpinTypeSel.setPrompt("类型选择"); 
		
		// Requests the category list; onGetCategorySearchResult fills the type spinner when the id
		// matches mTypeID.
		mTypeID = mSearch.categoryListSearch();		


		mSpinTypeSel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{ 
	      @Override 
	      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	      {    	  
	    	  // The type list has no placeholder, so every position, including the first, is a
	    	  // real category and is applied.
	    	  String code1 = mSpinTypeSel.getSelectedItem().toString();
	    	  String code2 = null;
    		  String [] substr= code1.split("--");	    		  
	    	  code2 = substr[1];
	    	  
	    	  // The code part must be integer text, e.g. "Name--5" gives category 5.
	    	  int mstrCode = Integer.parseInt(code2);
    		  // A single list object holding one code is given to all three requests.
    		  ArrayList<Integer> mCat = new ArrayList<Integer>();
    		  mCat.add(mstrCode);  		  
   	    	  a_oParam1.setCategory(mCat);
   	    	  a_oParam2.setCategory(mCat);
   	    	  a_oParam3.setCategory(mCat);
	      } 
	      
      
	      @Override 
	      public void onNothingSelected(AdapterView<?> parent) 
	      { 	    	  
	    	  
	      } 
		});
    	  
		mEditName = (EditText)findViewById(R.id.nameedit);		
 		mEditCirLon = (EditText)findViewById(R.id.cirlonedit);		
 		mEditCirLat = (EditText)findViewById(R.id.cirlatedit);		
 		mEditCirRadius = (EditText)findViewById(R.id.cirradiusedit);
 		
 		mPageNum  = (EditText)findViewById(R.id.pagenumber);
 		mPageCount = (EditText)findViewById(R.id.pagecount);
 		
 		mEditSearhtype = (EditText)findViewById(R.id.searhtype);
 		mLanguage = (EditText)findViewById(R.id.mLanguage);
 		mTypeall = (CheckBox)findViewById(R.id.typeall);   		
 		mEditInRadis = (EditText)findViewById(R.id.inRadis);
 		mEditSeq = (EditText)findViewById(R.id.mseq);
 		
 		p1 = (EditText) findViewById(R.id.p1);
 		p2 = (EditText)findViewById(R.id.p2);
 		p3 = (EditText)findViewById(R.id.p3);
 		p4 = (EditText)findViewById(R.id.p4);
 		
 		sv = (ScrollView)findViewById(R.id.sv);
 				
//--------------------------获取搜索结果---------------------------// 	 			
		mSearch.regListener(mSearchListener = new ICNMKSearchListener() {
			@Override
			public void onGetNewPoiResult(CNMKNewPoiResult result,
					int iError, boolean isBusError, String sMsg) {
				
			}
			
			@Override
			public void onGetPoiResult(CNMKPoiResult result, int iRequestId,
					boolean isBusError, String sMsg) {
				
				// Any error flag, missing result or missing POI list ends with a "not found" toast
				// and no navigation.
				if (isBusError != false || result == null || result.getPois() == null) {
					Toast.makeText(PoiCircleSearch.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
					return;
				}
				else
				{
					try{	
						// The result goes through a static field, not the Intent, and
						// SearchPoiList reads it from there.
						PoiKeySearch.mCurResult = result;
						
						Intent intent=new Intent();    	//声明Intent类
						intent.setClass(PoiCircleSearch.this, SearchPoiList.class);
						PoiCircleSearch.this.startActivity(intent); 
					}
					catch(Exception ex)
					{
						
					}
					
				}
			}

			@Override
			public void onGetStepWalkResult(CNMKStepWalkResult result,
					int iRequestId, boolean bError, String sMsg) {
				
			}

			@Override
			public void onGetReverseGeoCodingResult(CNMKReverseGeocodingResult result,
					int iRequestId, boolean bError, String sMsg) {
				
			}

			@Override
			public void onGetPOIAroundResult(CNMKPOIAroundResult result, int iRequestId,
					boolean bError, String sMsg) {
				
			}

			@Override
			public void onGetNewDriverRouteResult(
					CNMKNewDriveRouteResult result, int iRequestId, boolean bError,
					String sMsg) {
				
			}

			@Override
			public void onGetGeoCodingResult(CNMKGeocodingResult result, int iRequestId,
					boolean bError, String sMsg) {
				
			}

			@Override
			public void onGetEncryptionResult(CNMKEncryptionResult result,
					int iRequestId, boolean bError, String sMsg) {
				
			}

			@Override
			public void onGetDriverRouteResult(
					CNMKDriveRouteResult result, int iRequestId, boolean bError,
					String sMsg) {
				
			}

			@Override
			public void onGetCityResult(CNMKCityResult result, int iRequestId,
					boolean bError, String sMsg) {
				
				// A null result is ignored, so the matching spinner keeps its old entries.
				if(result == null)
				{
					return;
				}
				
				int num = 0,i = 0;
		    	
		    	// The request id picks which level this answer belongs to; an id that matches none
		    	// of the three is ignored.
		    	if(result != null && mProvID == iRequestId)
				{
		    		ArrayList<CNMKCityInfo> mCityResult1 = result.getCitys();
		    		
		        	// One extra slot holds the placeholder, e.g. 3 cities give an array of 4 with
		        	// the cities at 1 to 3.
		        	String[] city1 = new String[mCityResult1.size()+1];
		        	city1[0] = "请选择";
		        	for(i = 0, num = 1; i<mCityResult1.size(); i++, num++)
		        	{
		        		city1[num] = mCityResult1.get(i).getName()+"--"+mCityResult1.get(i).getCode();
		        			
		        	}
		        	
		        	// Setting a new adapter replaces the province entries; the spinner's selection
		        	// listener then maps selections to codes.
		        	ArrayAdapter<String> adapter1 = new ArrayAdapter <String>(app.getApplicationContext(), android.R.layout.simple_spinner_item, city1);
			        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
			        mSpinProvineSel.setAdapter(adapter1); 		        		
		        	return;
		        	
				}
		    	else if(result != null && mCityID == iRequestId)
				{
		    		ArrayList<CNMKCityInfo> mCityResult2 = result.getCitys();
		    		
		        	// Same layout as the province list: the placeholder first, then "name--code"
		        	// entries for the city spinner.
		        	String[] city2 = new String[mCityResult2.size()+1];
		        	city2[0] = "请选择";
		        	for(i = 0, num = 1; i<mCityResult2.size(); i++, num++)
		        	{
		        		city2[num] = mCityResult2.get(i).getName()+"--"+mCityResult2.get(i).getCode();	        		
		        	}
		        	
		        	ArrayAdapter<String> adapter2 = new ArrayAdapter <String>(app.getApplicationContext(), android.R.layout.simple_spinner_item, city2);
			        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
			        mSpinCitySel.setAdapter(adapter2); 
					return;
				}
		    	else if(result != null && mDicID == iRequestId)
		    	{		
		    		ArrayList<CNMKCityInfo> mCityResult3 = result.getCitys();
		    		
		        	// Same layout again for districts; a district choice only sets the circle
		        	// adcode and requests nothing further.
		        	String[] city3 = new String[mCityResult3.size()+1];
		        	city3[0] = "请选择";
		        	for(i = 0, num = 1; i<mCityResult3.size(); i++, num++)
		        	{
		        		city3[num] = mCityResult3.get(i).getName()+"--"+mCityResult3.get(i).getCode();
		        			
		        	}
		        	
		        	ArrayAdapter<String> adapter3 = new ArrayAdapter <String>(app.getApplicationContext(), android.R.layout.simple_spinner_item, city3);
			        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
			        mSpinDicSel.setAdapter(adapter3); 
					return;
		    	}
		    	
			}

			@Override
			public void onGetCategorySearchResult(
					CNMKCategoryResult result, int iRequestId, boolean bError,
					String sMsg) {
				if(result == null)
				{
					return;
				}	
	    		

		// Only the answer to the request made in onCreate fills the type spinner.
		if(mTypeID == iRequestId)
		{
			ArrayList<CNMKCategoryInfo> mType = result.getTypeList();
			
			// Unlike the city lists, no placeholder slot is added, so the array size equals the
			// category count.
			String[] type0 = new String[mType.size()];
        	for(int j = 0; j<mType.size();j++)
        	{
        		type0[j] = mType.get(j).getName()+"--"+mType.get(j).getCode();
        	}	    		
				
				ArrayAdapter<String> adapter0 = new ArrayAdapter <String>(app.getApplicationContext(), android.R.layout.simple_spinner_item, type0);
		        adapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		        mSpinTypeSel.setAdapter(adapter0); 
				return;
				
		}
				
			}

			@Override
			public void onGetAdminResult(CNMKAdminResult result, int iRequestID,
					boolean bError, String sMsg) {
				
			}

			@Override
			public void onGetTransitCityResult(CNMKCityResult result, int iRequestId,
					boolean bError, String sMsg) {
				
			}
		});

        
//--------------------弹出启动搜索按钮---------------------------// 

        btnSV = (ScrollView)findViewById(R.id.sv);
        btnCircle = (Button)findViewById(R.id.circlebtn);
        btnCircle.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v) {
        		
        		
        		// The longitude text is strParam0 and the latitude text is strParam1; the circle
        		// is built with latitude first.
        		String strParam0 = mEditCirLon.getText().toString();
        		String strParam1 = mEditCirLat.getText().toString();
        		String strParam2 = mEditCirRadius.getText().toString();
        		String strParam3 = mEditName.getText().toString();
        		String strParam5 = mPageNum.getText().toString();
        		String strParam6 = mPageCount.getText().toString();
        		
        		// A search needs an adcode from a spinner choice plus non-empty center and radius
        		// text, otherwise it stops with a toast.
        		if (   (a_oParam3.getAdcode() == null || strParam0 == null || strParam0.length()==0  || 
        				strParam1 == null || strParam1.length()==0 || strParam2 == null || strParam2.length()==0) )
        		{
        			Toast.makeText(PoiCircleSearch.this, "抱歉，不能搜索", Toast.LENGTH_LONG).show(); 
        			return ;
        		}
        		
        		int iLocalParam1,iLocalParam0;
        		try{
        			// Latitude and longitude must be integer text; a bad value ends the click
        			// without any message.
        			iLocalParam1 = Integer.valueOf(strParam1);
        		}
        		catch(NumberFormatException e)
        		{
        			return;
        		}
        		try{
        			iLocalParam0 = Integer.valueOf(strParam0);
        		}
        		catch(NumberFormatException e)
        		{
        			return;
        		}
        		int iLocalRadius = 0;
        		try{
        			// Unlike the center, a radius that is not integer text falls back to 0 and the
        			// search still goes ahead.
        			iLocalRadius = Integer.parseInt(strParam2);
        		}catch(NumberFormatException e){}
        		
        		// E.g. latitude "20", longitude "30", radius "500" give a circle built as (20, 30,
        		// 500).
        		GeoCircle mCircle = new GeoCircle(iLocalParam1,iLocalParam0,iLocalRadius);
        		a_oParam3.setCircle(mCircle);
        		a_oParam3.setKey(strParam3);
        		// Page number, page count and language must hold integer text; a bad value ends
        		// the click silently.
        		try{
        			a_oParam3.setPageNumber(Integer.valueOf(strParam5));
        			a_oParam3.setPageCount(Integer.valueOf(strParam6));
        			a_oParam3.setLanguage(Integer.valueOf(mLanguage.getText().toString()));
        		}
        		catch(NumberFormatException e)
        		{
        			return;
        		}
        		a_oParam3.setSearchtype(mEditSearhtype.getText().toString());
        		
        		
        		String strp1 = p1.getText().toString();
        		String strp2 = p2.getText().toString();
        		String strp3 = p3.getText().toString();
        		// The p1 to p3 fields override the spinner adcode; the first non-empty one wins,
        		// and all empty keeps the spinner choice.
        		if(!(strp1.equals("")))
        		{
        			a_oParam3.setAdcode(strp1);
        		}
        		else if(!(strp2.equals("")))
        		{
        			a_oParam3.setAdcode(strp2);
        		}
        		else if( !(strp3.equals("")) )
        		{
        			a_oParam3.setAdcode(strp3);
        		}
        		
				// "All types" clears the category, but a code list in p4 processed next replaces
				// it again.
				if(mTypeall.isChecked()){
					a_oParam3.setCategory(null);
				}
				ArrayList<Integer> category = new ArrayList<Integer>();				
				String strp4 = p4.getText().toString();
				if(! (strp4.equals("")))
				{
					String[] parts = null;
					int part = 0;
					try{
						parts =  p4.getText().toString().split(",");
					}
					catch(Exception ex){
						
					}
					// Codes are added in order until one is not integer text, e.g. "10,20,x,30"
					// gives [10, 20]; the same list is set after each addition.
					for (int i = 0; i < parts.length; i++)
					{
						try{
							part = Integer.valueOf(parts[i]);
						}
						catch(NumberFormatException e)
						{
							break;
						}
						category.add(part);
						a_oParam3.setCategory(category);
					}
				}
				// The inRadis and seq fields must also hold integer text; a bad value ends the
				// click silently.
				try{
					a_oParam3.setInRadis(Integer.valueOf(mEditInRadis.getText().toString()));
					a_oParam3.setSeq(Integer.valueOf(mEditSeq.getText().toString()));
				}
				catch(NumberFormatException e)
				{
					return;
				}
        		// The returned request id is kept in mCurID; the answer arrives in onGetPoiResult.
        		mCurID = mSearch.poiSearchInCircle(a_oParam3); 
        		// btnSV and sv are both looked up from R.id.sv, so both lines hide the same form
        		// to reveal the map.
        		btnSV.setVisibility(View.GONE);
        		sv.setVisibility(View.GONE);
        	}
     });   
        Button btnDisplay = (Button) findViewById(R.id.displaybtn);
		btnDisplay.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Brings the hidden form back so another search can be entered.
				btnSV.setVisibility(View.VISIBLE);
			}
        });

    }

	@Override
	protected void onPause() {
		// Unregistering first means no callback tries to update this screen's spinners or start
		// activities while it is not in front.
		mSearch.unregListener(mSearchListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Registers the listener again on return; onCreate has registered it once already before
		// the first onResume.
		mSearch.regListener(mSearchListener);
		super.onResume();
	}
}
