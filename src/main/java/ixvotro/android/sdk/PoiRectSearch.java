/*
 * Runs a map point-of-interest search inside a typed rectangle. It fills cascading region pickers,
 * loads a category picker, reads bounds and options from text fields, and opens a result list when
 * hits arrive. Each lookup on the shared searcher returns a request id, kept in mProvID, mCityID,
 * mDicID, mTypeID or mCurID. The one search listener routes each reply by comparing the id it
 * receives with those fields. Picking a province starts the city lookup and picking a city starts
 * the district lookup, so the spinners fill in that order. The listener and the app-wide map
 * manager are detached in onPause and attached again in onResume.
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

/**
 * The three parameter objects live across clicks. Any value a later click does not overwrite stays
 * from earlier picks, such as the adcode, the category, or paging after bad input.
 */
public class PoiRectSearch extends FragmentActivity {
	private static List<String> mCityList = new ArrayList<String>();
	private static Map<String, String> mMapCitys = new HashMap<String, String>();
	private static List<String> mTypeList = new ArrayList<String>();
	private static Map<String, String> mMapTypes = new HashMap<String, String>();

	CNMKSearch mSearch=null;
	/** Registered only while this screen is in front, so results of other screens do not reach it. */
	ICNMKSearchListener mSearchListener = null;
	Spinner mSpinProvineSel,mSpinCitySel,mSpinDicSel,mSpinTypeSel;
	/**
	 * Request ids returned by the searcher. onGetCityResult and onGetCategorySearchResult compare
	 * them with the id of each reply to decide which spinner the reply fills.
	 */
	int mProvID,mCityID,mDicID,mTypeID;
	String mSelCity,mSelType;
	static boolean mCityFinished,mTypeFinished;
	CNMKMapView mMapView=null;
	EditText mEditName,mEditRectLeft,mEditRectRight,mEditRectTop,mEditRectBottom,mEditSearhtype;
	EditText mEditCirLat,mEditCirLon,mEditCirRadius;
	EditText mPageNum,mPageCount,mLanguage,mEditAdcode1,mEditAdcode2,mEditAdcode3,mEditCategory;
	ScrollView sv = null;
	Button btnRect,btnKey,btnCircle;
	CheckBox mTypeall;

	ScrollView btnSV;
	CNMKPoiKeyReqParam keyParam;
	CNMKPoiRectReqParam rectParam;
	CNMKPoiCircleReqParam circleParam;
	SHTrafficApp app;
	
	/**
	 * Id of the latest rect search. onGetPoiResult does not compare against it, so any POI reply
	 * that reaches the listener opens the list.
	 */
	int mCurID = 0;
	ProgressDialog prDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poirectsearch);
		// Clears the shared result slot, so the list screen started later cannot show a result
		// left from an earlier search.
		PoiKeySearch.mCurResult = null;
		app = (SHTrafficApp)this.getApplication();
		// The manager is kept on the application object and is created and initialised only the
		// first time. Later screens reuse it and only start it.
		if(app.mCNMKAPImgr == null)
		{
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			app.mCNMKAPImgr.init(app.mStrKey, new SHTrafficApp.MyGeneralListener());
		}
		app.mCNMKAPImgr.start();
		mMapView = (CNMKMapView)findViewById(R.id.cnmapView);
		mMapView.init();
        mMapView.setBuiltInZoomControls(true);
        mMapView.setDrawOverlayWhenZooming(true);
        // Latitude then longitude, each scaled by MapConstants.LV into the integer units GeoPoint
        // takes. The typed rectangle bounds get the same scaling.
        GeoPoint pt1 = new GeoPoint((int)(3.990923E7 * MapConstants.LV), (int)(1.16397428E8 * MapConstants.LV));
        mMapView.getController().setCenter(pt1);
		mSearch = app.mCNMKAPImgr.getSearcher(); 
		keyParam = new CNMKPoiKeyReqParam();
		rectParam = new CNMKPoiRectReqParam();
		circleParam = new CNMKPoiCircleReqParam();
		mSpinProvineSel = (Spinner)findViewById(R.id.provselspinner);
		mSpinProvineSel.setPrompt("省份选择");
		// Level 0 with a null parent asks for the top-level list. The reply arrives later in
		// onGetCityResult, which fills this spinner only when the reply id equals mProvID.
		mProvID = mSearch.subCityListSearch(null, 0);  //调用省份搜索
		mSpinProvineSel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView <?>parent,
					View view,
					int pos,
					long id){
				// Row 0 is the placeholder added in onGetCityResult. ArrayAdapter ids equal
				// positions, so id 0 means nothing real is chosen and no lookup starts.
				if((int)id==0)
					return ;
				String mSelItem = mSpinProvineSel.getSelectedItem().toString();
				// Rows are built as name--code. For a row "A--12" the split gives {"A","12"}, and
				// index 1 is the code.
				String []mItem = mSelItem.split("--");
				String mSearchItem = mItem[1];
				// A province sets the adcode on all three parameter objects. City and district
				// picks later narrow only rectParam, leaving it with the most specific region
				// chosen.
				keyParam.setAdcode(mSearchItem);
				rectParam.setAdcode(mSearchItem);
				circleParam.setAdcode(mSearchItem);
				// Level 1 lists the children of the chosen code. The reply whose id matches
				// mCityID fills the city spinner.
				mCityID = mSearch.subCityListSearch(mSearchItem,1);
			}
			@Override
			public void onNothingSelected(AdapterView<?>parent) {
			}
		});
		mSpinProvineSel.setVisibility(View.VISIBLE); 
		mSpinCitySel = (Spinner)findViewById(R.id.cityselspinner);
		mSpinCitySel.setPrompt("城市选择");	
		mSpinCitySel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?>parent,
					View view,
					int pos,
					long id){
				if((int)id==0)
					return ;
				String mSelItem = mSpinCitySel.getSelectedItem().toString();
				String []mItem = mSelItem.split("--");
				String mSearchItem = mItem[1];
				rectParam.setAdcode(mSearchItem);
				// Level 2 requests the districts of the chosen city. The reply matching mDicID
				// fills the district spinner.
				mDicID = mSearch.subCityListSearch(mSearchItem, 2);
			}
			@Override
			public void onNothingSelected(AdapterView<?>parent) {
			}
		});
		mSpinDicSel = (Spinner)findViewById(R.id.dicselspinner);
		mSpinDicSel.setPrompt("区县选择");	
		mSpinDicSel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?>parent,
					View view,
					int pos,
					long id){
				if((int)id==0)
					return ;
				String mSelDic = mSpinDicSel.getSelectedItem().toString();
				String []mItem = mSelDic.split("--");
				String mDicItem = mItem[1];
				// District is the last level, so it only sets the adcode and starts no further
				// lookup.
				rectParam.setAdcode(mDicItem);
			}	
			@Override
			public void onNothingSelected(AdapterView<?>parent) {
			}
		});
		mSpinTypeSel = (Spinner)findViewById(R.id.typeselspinner);	
		mSpinTypeSel.setPrompt ("类型选择");
		mTypeID = mSearch.categoryListSearch();//调用类型搜索
		mSpinTypeSel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?>parent,
					View view,
					int pos,
					long id){
				// The category list has no placeholder row, so every position, including 0, is a
				// real category. Each pick replaces rectParam's category with a one-element list
				// holding the code parsed as an int.
				String mSelType = mSpinTypeSel.getSelectedItem().toString();
				String []mItem = mSelType.split("--");
				String mTypeItem = mItem[1];
				int mTypeid = Integer.parseInt(mTypeItem);
				ArrayList<Integer> mTypelist = new ArrayList<Integer>();
				mTypelist.add(mTypeid);
				rectParam.setCategory(mTypelist);
			}	
			@Override
			public void onNothingSelected(AdapterView<?>parent) {
			}
		});
		mEditName = (EditText)findViewById(R.id.nameedit);
		mEditRectLeft = (EditText)findViewById(R.id.rectleftedit);
		mEditRectRight = (EditText)findViewById(R.id.rectrightedit);	
		mEditRectTop = (EditText)findViewById(R.id.recttopedit);
		mEditRectBottom = (EditText)findViewById(R.id.rectbottomedit);
		mPageNum = (EditText)findViewById(R.id.pagenumber);
		mPageCount = (EditText)findViewById(R.id.pagecount);
		mEditSearhtype = (EditText)findViewById(R.id.searhtype);
		mLanguage=(EditText)findViewById(R.id.mLanguage);
		mTypeall = (CheckBox)findViewById(R.id.typeall);
		mEditAdcode1 = (EditText)findViewById(R.id.p1);
		mEditAdcode2 = (EditText)findViewById(R.id.p2);
		mEditAdcode3 = (EditText)findViewById(R.id.p3);
		mEditCategory = (EditText)findViewById(R.id.p4);
		sv = (ScrollView)findViewById(R.id.sv);
		// One listener serves every request sent through mSearch. Callbacks this screen does not
		// use are left empty.
		mSearch.regListener(mSearchListener = new ICNMKSearchListener(){

			@Override
			public void onGetPoiResult(CNMKPoiResult arg0, int arg1, boolean arg2, String arg3) {
				// A set arg2 flag, a null result or a null POI list all count as no hits and only
				// show a toast.
				if(arg2|| arg0==null || arg0.getPois()==null){
					Toast.makeText(PoiRectSearch.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
					return;
				}
				try{
					// The result is placed in the static PoiKeySearch.mCurResult before
					// SearchPoiList starts. Any exception while starting is swallowed.
					PoiKeySearch.mCurResult = arg0;
					Intent it = new Intent();
					it.setClass(PoiRectSearch.this, SearchPoiList.class);
					startActivity(it);
				}catch(Exception e){}
			}

			@Override
			public void onGetCityResult(CNMKCityResult arg0, int arg1, boolean arg2, String arg3) {
				// arg1 is the request id. The branches are tried in the order province, city,
				// district; a null result or an id matching none of them is dropped.
				if(arg0!=null && mProvID == arg1){
					ArrayList<CNMKCityInfo> info = arg0.getCitys();
					// One extra slot holds the placeholder at index 0. A reply with 3 entries
					// gives an array of 4, with entries at indexes 1 to 3.
					String[] mProviceItems = new String[info.size()+1];
					mProviceItems[0]="请选择";
					for(int i = 0;i<info.size();i++){
					mProviceItems[i+1] =info.get(i).getName()+"--"+info.get(i).getCode();						
					}
					ArrayAdapter<String> proviceAdapter = new ArrayAdapter<String>(app.getApplicationContext(),android.R.layout.simple_spinner_item, mProviceItems);
			    	proviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    	mSpinProvineSel.setAdapter(proviceAdapter);
				}else if(arg0!=null && mCityID == arg1){
					ArrayList<CNMKCityInfo> infoC = arg0.getCitys();
					String[] mCityItems = new String[infoC.size()+1];
					mCityItems[0]="请选择";
					for(int i = 0;i<infoC.size();i++){
					mCityItems[i+1] =infoC.get(i).getName()+"--"+infoC.get(i).getCode();						
					}
					ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(app.getApplicationContext(),
							android.R.layout.simple_spinner_item, mCityItems);
			    	cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    	mSpinCitySel.setAdapter(cityAdapter);
				}else if(arg0!=null && mDicID == arg1){
					ArrayList<CNMKCityInfo> infoD = arg0.getCitys();
					String[] mDicItems = new String[infoD.size()+1];
					mDicItems[0]="请选择";
					for(int i = 0;i<infoD.size();i++){
					mDicItems[i+1] =infoD.get(i).getName()+"--"+infoD.get(i).getCode();						
					}
					ArrayAdapter<String> dicAdapter = new ArrayAdapter<String>(app.getApplicationContext(),
							android.R.layout.simple_spinner_item, mDicItems);
			    	dicAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    	mSpinDicSel.setAdapter(dicAdapter);
				}
			}

			@Override
			public void onGetCategorySearchResult(CNMKCategoryResult arg0, int arg1, boolean arg2, String arg3) {
				// Unlike the region lists there is no placeholder, so the array size equals the
				// category count.
				if(arg0!= null && mTypeID == arg1){	
					ArrayList<CNMKCategoryInfo> typeinfo = arg0.getTypeList();
					String[] mTypeItems = new String[typeinfo.size()];
				    for (int i = 0; i < typeinfo.size(); i++) {
				    	mTypeItems[i] = typeinfo.get(i).getName()+"--"+typeinfo.get(i).getCode();	
				    }  
				    ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(app.getApplicationContext(),
							android.R.layout.simple_spinner_item, mTypeItems);
				    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				    mSpinTypeSel.setAdapter(typeAdapter);
				}
			}

			// The remaining callbacks do nothing on this screen.
			@Override
			public void onGetAdminResult(CNMKAdminResult result, int iError,
					boolean bFlag, String strError)
			{
			}
			@Override
			public void onGetDriverRouteResult(CNMKDriveRouteResult arg0, int arg1, boolean arg2, String arg3) {
						
			}

			@Override
			public void onGetGeoCodingResult(CNMKGeocodingResult pResult, int iError, boolean bFlag, String strError) {
					
			}

			@Override
			public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult arg0,
					int arg1, boolean arg2, String arg3) {
				
			}

			@Override
			public void onGetNewPoiResult(CNMKNewPoiResult arg0, int arg1,
					boolean arg2, String arg3) {
				
			}

			@Override
			public void onGetPOIAroundResult(CNMKPOIAroundResult arg0, int arg1,
					boolean arg2, String arg3) {
				
			}

			@Override
			public void onGetReverseGeoCodingResult(
					CNMKReverseGeocodingResult arg0, int arg1, boolean arg2,
					String arg3) {
				
			}

			@Override
			public void onGetStepWalkResult(CNMKStepWalkResult arg0, int arg1,
					boolean arg2, String arg3) {
				
			}

			@Override
			public void onGetTransitCityResult(CNMKCityResult arg0, int arg1,
					boolean arg2, String arg3) {
				
			}

			@Override
			public void onGetEncryptionResult(CNMKEncryptionResult arg0, int arg1, boolean arg2, String arg3) {
				
			}

		});
		btnSV = (ScrollView) findViewById(R.id.sv);
		btnRect = (Button)findViewById(R.id.rectbtn);
		btnRect.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
						// All inputs are read as strings first. The length checks below reject any
						// empty bound field.
						String mLeft = mEditRectLeft.getText().toString();
						String mRight = mEditRectRight.getText().toString();
						String mTop = mEditRectTop.getText().toString();
						String mBottom = mEditRectBottom.getText().toString();
						String mKey = mEditName.getText().toString();
						String mPage = mPageNum .getText().toString();
						String mCount = mPageCount.getText().toString(); 
						// No search is sent without an adcode, and only a province pick or a
						// deeper pick sets one. The p1 to p3 overrides are applied later and
						// cannot pass this check on their own.
						if(rectParam.getAdcode() == null || mLeft == null || mLeft.length() == 0 
								|| mRight == null || mRight.length() == 0 
								|| mTop == null || mTop.length() == 0 || mBottom == null || mBottom.length() == 0){
							Toast.makeText(PoiRectSearch.this, "抱歉，不能搜索", Toast.LENGTH_LONG).show();
							return;
						}			
						// Bounds must be whole numbers (E6 units); other input such as "39.9" shows
						// the same toast. Left and right give the longitude range, top and bottom the
						// latitude range.
						int minLongitudeE6, maxLongitudeE6, maxLatitudeE6, minLatitudeE6;
						try{
							minLongitudeE6 =(int)(Integer.parseInt(mLeft) * MapConstants.LV);
							maxLongitudeE6 = (int)(Integer.parseInt(mRight) * MapConstants.LV);
							maxLatitudeE6 =(int)(Integer.parseInt(mTop) * MapConstants.LV);
							minLatitudeE6 = (int)(Integer.parseInt(mBottom) * MapConstants.LV);
						}catch (NumberFormatException e){
							Toast.makeText(PoiRectSearch.this, "抱歉，不能搜索", Toast.LENGTH_LONG).show();
							return;
						}
		                // GeoRect takes the latitudes first (top, bottom), then the longitudes.
		                GeoRect rect = new GeoRect(maxLatitudeE6, minLatitudeE6, minLongitudeE6, maxLongitudeE6);
						rectParam.setKey(mKey);
						rectParam.setGeoRect(rect);
						// A page number or count that fails to parse, including an empty field, is
						// ignored. rectParam then keeps the value from an earlier click or its
						// default.
						try{
							rectParam.setPageNumber(Integer.valueOf(mPage));
						}catch (NumberFormatException e){
						}
						try{
							rectParam.setPageCount(Integer.valueOf(mCount));
						}catch (NumberFormatException e){
						}
						// keyParam gets the same key, paging, language and search type, but this
						// handler only sends the rect search built from rectParam.
						keyParam.setKey(mKey);
						try{
							keyParam.setPageNumber(Integer.valueOf(mPage));
						}catch (NumberFormatException e){
						}
						try{
							keyParam.setPageCount(Integer.valueOf(mCount));
						}catch (NumberFormatException e){
						}
						// Language falls back to 0 when the field is empty or not a number.
						int languageId = 0;
						try{
							languageId=Integer.valueOf(mLanguage.getText().toString());
						} catch(NumberFormatException e){}
						keyParam.setLanguage(languageId);
						keyParam.setSearchtype(mEditSearhtype.getText().toString());
						// The first non-empty field of p1, p2 and p3 overrides the adcode picked
						// in the spinners. p2 is read only when p1 is empty, and p3 only when both
						// are empty.
						if(!mEditAdcode1.getText().toString().equals("")){
							rectParam.setAdcode(mEditAdcode1.getText().toString());
						}else if(!mEditAdcode2.getText().toString().equals("")){
							rectParam.setAdcode(mEditAdcode2.getText().toString());
						}else if(!mEditAdcode3.getText().toString().equals("")){
							rectParam.setAdcode(mEditAdcode3.getText().toString());
						}
						// The all-types box clears the category picked in the spinner. Codes typed
						// into p4 below can still set a new list.
						if(mTypeall.isChecked()){
							rectParam.setCategory(null);
						}
						ArrayList<Integer> mTypelist = new ArrayList<Integer>();
						// p4 holds comma-separated codes, so "10,20" gives [10, 20]. One
						// non-numeric code ends the click before any search is sent, but codes
						// parsed before it are already set on rectParam.
						if(!mEditCategory.getText().toString().equals("")){
							String[] code = null;
							try{
								code = mEditCategory.getText().toString().split(",");
							}catch(Exception e){	
							}
							for(int i = 0;i<code.length;i++){
								int	 mTypeid = 0;
								try{
									mTypeid = Integer.valueOf(code[i]);
								}catch (NumberFormatException e){
									return;
								}
								mTypelist.add(mTypeid);
								rectParam.setCategory(mTypelist);
							}
						}
						rectParam.setSearchtype(mEditSearhtype.getText().toString());
						rectParam.setLanguage(languageId);					
						// The returned id is stored in mCurID, and hits arrive later in
						// onGetPoiResult.
						mCurID = mSearch.poiSearchInRect(rectParam);
						// btnSV and sv were both looked up from R.id.sv, so these two lines hide
						// the same view.
						btnSV.setVisibility(View.GONE);
						sv.setVisibility(View.GONE);
					}
				});
		Button btn_displaybtn = (Button)findViewById(R.id.displaybtn);
		btn_displaybtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Shows the form view again after a search hid it.
				btnSV.setVisibility(View.VISIBLE);
			}
		});
	}
	@Override
	protected void onPause() {
		// Detaching first keeps replies away from this screen while it is hidden. Stopping the
		// manager stops the shared app-level instance until some screen starts it again.
		mSearch.unregListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp)this.getApplication();
		app.mCNMKAPImgr.stop();
		super.onPause();
	}
	@Override
	protected void onResume() {
		// Re-attaches the listener saved in mSearchListener and restarts the manager that onPause
		// stopped.
		mSearch.regListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp)this.getApplication();
		app.mCNMKAPImgr.start();
		super.onResume();
	}
}
