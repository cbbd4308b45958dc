/*
 * Runs a keyword point-of-interest search screen on top of a map SDK, letting the user narrow the
 * search by administrative area, category, paging, language and typed codes. onCreate starts the
 * shared SDK manager and map, then fires asynchronous list requests whose ids are kept in fields;
 * one listener matches each reply's id against those fields to fill the province, city, district
 * and category spinners. Each spinner selection writes its code into the reused request parameter
 * objects, and the search button completes the key parameter and calls poiSearch. A successful
 * reply is parked in the static mCurResult before SearchPoiList is started, and onPause and
 * onResume stop and restart the manager and listener.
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

public class PoiKeySearch extends FragmentActivity {
	ScrollView sv = null;
	CNMKSearch mSearch = null;
	/** Registered only while this screen is in front, so results of other screens do not reach it. */
	ICNMKSearchListener mSearchListener = null;
	CNMKMapView mMapView = null;
	String mSelType;
	String mSelCity;
	SHTrafficApp app = null;
	/**
	 * Public and static so the reply outlives this screen; onGetPoiResult sets it just before
	 * starting SearchPoiList, and onCreate clears it so an earlier screen's result is not shown
	 * again.
	 */
	public static CNMKPoiResult mCurResult = null;
	static boolean mCityFinished;
	static boolean mTypeFinished;
	private static List<String> mCityList = new ArrayList<String>();
	private static Map<String, String> mMapCitys = new HashMap<String, String>();

	private static List<String> mTypeList = new ArrayList<String>();
	private static Map<String, String> mMapTypes = new HashMap<String, String>();

	Spinner mSpinProvineSel;
	Spinner mSpinCitySel;
	Spinner mSpinDicSel;

	Spinner mSpinTypeSel;

	EditText mEditName;

	EditText mPageNum;
	EditText mPageCount;
	
	EditText mEditSearhtype;
	EditText mLanguage;
	
	CheckBox mTypeall;

	EditText p1;
	EditText p2;
	EditText p3;
	EditText p4;

	EditText mEditCirLat;
	EditText mEditCirLon;
	EditText mEditCirRadius;
	EditText mEditRectBottom;
	EditText mEditRectLeft;
	EditText mEditRectRight;
	EditText mEditRectTop;

	Button btnCircle;
	Button btnKey;
	Button btnRect;
	ScrollView btnSV;

	ProgressDialog prDialog = null;

	/**
	 * Request ids returned by the searcher; onGetCityResult and onGetCategorySearchResult compare
	 * a reply's type argument with these to decide which spinner the reply fills.
	 */
	int mProvID;
	int mCityID;
	int mDicID;
	int mTypeID;

	/**
	 * Created once per onCreate and reused for every click, so any value not overwritten by a
	 * later click, such as page number or category, carries over from the previous search. The
	 * spinners keep the adcode and category of all three in step, but only the key parameter is
	 * sent.
	 */
	CNMKPoiKeyReqParam a_oParam1;
	CNMKPoiRectReqParam a_oParam2;
	CNMKPoiCircleReqParam a_oParam3;

	/**
	 * Holds the id returned by the latest poiSearch call.
	 */
	int mCurID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.poikeysearch);

		mCurResult = null;

		app = (SHTrafficApp) this.getApplication();
		// The manager lives on the application object, so it is created and initialised with the
		// app key only by the first screen that needs it; later screens reuse it.
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			// 如果使用地图SDK，请初始化地图Engine
			app.mCNMKAPImgr.init(app.mStrKey,
					new SHTrafficApp.MyGeneralListener());
		}

		app.mCNMKAPImgr.start();

		mMapView = (CNMKMapView) findViewById(R.id.cnmapView);
		mMapView.init();

		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true);

		// Both coordinates are scaled by MapConstants.LV and truncated to int, since GeoPoint
		// takes integer values.
		GeoPoint iP = new GeoPoint((int) (MapConstants.LV * 3.990923E07),
				(int) (MapConstants.LV * 1.16397428E08));
		mMapView.getController().setCenter(iP);

		// 初始化搜索模块，注册搜索事件监听

		mSearch = app.mCNMKAPImgr.getSearcher();

		a_oParam1 = new CNMKPoiKeyReqParam();
		a_oParam2 = new CNMKPoiRectReqParam();
		a_oParam3 = new CNMKPoiCircleReqParam();

		mSpinProvineSel = (Spinner) findViewById(R.id.provselspinner);
		mSpinProvineSel.setPrompt("省份选择");
		// Asks for the top-level list; the reply reaches onGetCityResult with type equal to
		// mProvID and fills the province spinner.
		mProvID = mSearch.subCityListSearch(null, 1);
		mSpinProvineSel
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// ArrayAdapter uses the row position as the item id, so id 0 is the "请选择"
						// placeholder prepended in onGetCityResult and is ignored.
						int p = (int) id;
						if (p != 0) {
							// Rows read "name--code", so index 1 of the split is the
							// administrative code.
							String code = mSpinProvineSel.getSelectedItem()
									.toString().split("--")[1];

							a_oParam1.setAdcode(code);
							a_oParam2.setAdcode(code);
							a_oParam3.setAdcode(code);

							// Picking a province requests its cities at level 1; the reply is
							// matched by mCityID. The province code is also written to all
							// parameters, so a search can run before a city is chosen.
							mCityID = mSearch.subCityListSearch(code, 1);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		mSpinProvineSel.setVisibility(View.VISIBLE);

		mSpinCitySel = (Spinner) findViewById(R.id.cityselspinner);
		mSpinCitySel.setPrompt("城市选择");
		mSpinCitySel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int p = (int) id;
				if (p != 0) {
					String code = mSpinCitySel.getSelectedItem().toString()
							.split("--")[1];

					a_oParam1.setAdcode(code);
					a_oParam2.setAdcode(code);
					a_oParam3.setAdcode(code);

					// Level 2 asks for the districts under the chosen city; the reply is matched
					// by mDicID. Because each level overwrites the adcode, the deepest selection
					// made is the one sent.
					mDicID = mSearch.subCityListSearch(code, 2);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mSpinDicSel = (Spinner) findViewById(R.id.dicselspinner);
		mSpinDicSel.setPrompt("区县选择");
		mSpinDicSel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int p = (int) id;
				// Districts start no further request; selecting one only narrows the adcode.
				if (p != 0) {
					String code = mSpinDicSel.getSelectedItem().toString()
							.split("--")[1];

					a_oParam1.setAdcode(code);
					a_oParam2.setAdcode(code);
					a_oParam3.setAdcode(code);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mSpinTypeSel = (Spinner) findViewById(R.id.typeselspinner);
		mSpinTypeSel.setPrompt("类型选择");

		mTypeID = mSearch.categoryListSearch();

		mSpinTypeSel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The category list has no placeholder row, so every row, including position 0,
				// sets a one-element category list that all three parameters receive.
				int iC = Integer.parseInt(mSpinTypeSel.getSelectedItem()
						.toString().split("--")[1]);
				ArrayList<Integer> category = new ArrayList<Integer>();

				category.add(iC);
				a_oParam1.setCategory(category);
				a_oParam2.setCategory(category);
				a_oParam3.setCategory(category);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mEditName = (EditText) findViewById(R.id.nameedit);

		mPageNum = (EditText) findViewById(R.id.pagenumber);
		mPageCount = (EditText) findViewById(R.id.pagecount);
		
		mEditSearhtype = (EditText) findViewById(R.id.searhtype);
		mLanguage = (EditText) findViewById(R.id.mLanguage);
		mTypeall =(CheckBox) findViewById(R.id.typeall);
		p1 = (EditText)findViewById(R.id.p1);
		p2 = (EditText)findViewById(R.id.p2);
		p3 = (EditText)findViewById(R.id.p3);
		p4 = (EditText)findViewById(R.id.p4);

		sv = (ScrollView) findViewById(R.id.sv);

		mSearch.regListener(mSearchListener = new ICNMKSearchListener() {

			@Override
			public void onGetPoiResult(CNMKPoiResult res, int type, boolean error,String iserror) {
				// An error flag, a missing result or a result without a POI list all end in the
				// same "not found" toast.
				if (error || res == null || res.getPois() == null) {
					Toast.makeText(PoiKeySearch.this, "抱歉，未找到结果",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					try {
						// Stored before startActivity so the result is already in place when
						// SearchPoiList starts.
						mCurResult = res;
						Intent iNew = new Intent();
						iNew.setClass(PoiKeySearch.this, SearchPoiList.class);
						startActivity(iNew);

					} catch (Exception ie) {

					}

				}
			}

			@Override
			public void onGetCityResult(CNMKCityResult arg0, int type,
					boolean error,String iserror) {
				if (arg0 != null) {
					// The three branches build the same "name--code" array and differ only in the
					// spinner they fill. Example: a reply with 3 entries gives a 4-element array,
					// "请选择" at index 0 and the entries at 1 to 3.
					if (mProvID == type) {
						ArrayList<CNMKCityInfo> citys = arg0.getCitys();
						String[] strs = new String[citys.size() + 1];
						strs[0] = "请选择";
						for (int i = 0; i < citys.size(); i++) {
							strs[i + 1] = citys.get(i).getName() + "--"
									+ citys.get(i).getCode();
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								app.getApplicationContext(),
								android.R.layout.simple_spinner_item, strs);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mSpinProvineSel.setAdapter(adapter);
					} else if (mCityID == type) {
						ArrayList<CNMKCityInfo> citys = arg0.getCitys();
						String[] strs = new String[citys.size() + 1];
						strs[0] = "请选择";
						for (int i = 0; i < citys.size(); i++) {
							strs[i + 1] = citys.get(i).getName() + "--"
									+ citys.get(i).getCode();
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								app.getApplicationContext(),
								android.R.layout.simple_spinner_item, strs);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mSpinCitySel.setAdapter(adapter);
					} else if (mDicID == type) {
						ArrayList<CNMKCityInfo> citys = arg0.getCitys();
						String[] strs = new String[citys.size() + 1];
						strs[0] = "请选择";
						for (int i = 0; i < citys.size(); i++) {
							strs[i + 1] = citys.get(i).getName() + "--"
									+ citys.get(i).getCode();
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								app.getApplicationContext(),
								android.R.layout.simple_spinner_item, strs);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mSpinDicSel.setAdapter(adapter);
					}
				}
			}

			@Override
			public void onGetTransitCityResult(CNMKCityResult arg0, int arg1,
					boolean arg2,String arg3) {
				
				
			}

			@Override
			public void onGetGeoCodingResult(CNMKGeocodingResult arg0, int arg1,
					boolean arg2,String arg3) {
				

			}

			@Override
			public void onGetReverseGeoCodingResult(
					CNMKReverseGeocodingResult arg0, int arg1, boolean arg2,String arg3) {
				

			}

			@Override
			public void onGetDriverRouteResult(CNMKDriveRouteResult arg0,
					int arg1, boolean arg2,String arg3) {
				

			}

			@Override
			public void onGetCategorySearchResult(CNMKCategoryResult arg0,
					int arg1, boolean arg2,String arg3) {

				// Only the reply whose id equals mTypeID is used.
				if (arg0 != null) {
					if (mTypeID == arg1) {
						ArrayList<CNMKCategoryInfo> types = arg0.getTypeList();
						// No placeholder slot here, so the array is exactly the size of the type
						// list.
						String[] strs = new String[types.size()];
						for (int i = 0; i < types.size(); i++) {
							strs[i] = types.get(i).getName() + "--"
									+ types.get(i).getCode();
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								app.getApplicationContext(),
								android.R.layout.simple_spinner_item, strs);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mSpinTypeSel.setAdapter(adapter);
					}

				}

			}

		

			@Override
			public void onGetAdminResult(CNMKAdminResult arg0, int arg1,
					boolean arg2,String arg3) {
				
			}

			@Override
			public void onGetEncryptionResult(CNMKEncryptionResult arg0,
					int arg1, boolean arg2,String arg3) {
				
			}

			@Override
			public void onGetStepWalkResult(CNMKStepWalkResult arg0, int arg1,
					boolean arg2,String arg3) {
				
			}

			@Override
			public void onGetPOIAroundResult(CNMKPOIAroundResult arg0,
					int arg1, boolean arg2,String arg3) {
				
			}

			@Override
			public void onGetNewDriverRouteResult(
					CNMKNewDriveRouteResult arg0, int arg1, boolean arg2,String arg3) {
				
			}

			@Override
			public void onGetNewPoiResult(CNMKNewPoiResult arg0, int arg1,
					boolean arg2,String arg3) {
				
			}

			

		});
		btnSV=(ScrollView) findViewById(R.id.sv);
		btnKey=(Button)findViewById(R.id.keybtn);
		// Searches by keyword using the current key parameter plus whatever the text fields add.
		btnKey.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String keyStr=mEditName.getText().toString();
				String strPageNum=mPageNum.getText().toString();
				String strPageCount = mPageCount.getText().toString();
				//验证
				if(a_oParam1.getAdcode()!=null && mEditName.getText().toString()!=null && mEditName.getText().toString().length() != 0){
					
					a_oParam1.setKey(keyStr);
					try {
		                // Empty or non-numeric page fields are ignored, leaving the page values of
		                // the previous click on the reused parameter.
		                a_oParam1.setPageNumber(Integer.valueOf(strPageNum));
		            } catch (NumberFormatException e) {
		                
		            }
		            try {
		                a_oParam1.setPageCount(Integer.valueOf(strPageCount));
		            } catch (NumberFormatException e) {
		                
		            }
		            // Defaults to 0 when the language field is empty or not a number, so unlike
		            // paging it is always rewritten.
		            int mLanguageStr = 0;
					
		            try {
		            	mLanguageStr = Integer.valueOf(mLanguage.getText().toString());
		            } catch (NumberFormatException e) {
		                
		            }
		           
					a_oParam1.setLanguage(mLanguageStr);
					a_oParam1.setSearchtype(mEditSearhtype.getText().toString());
					
					
					
					//优先级 输入框1>输入框2>输入框3
					if(!p1.getText().toString().equals("")){
						a_oParam1.setAdcode(p1.getText().toString());
					} else if(!p2.getText().toString().equals("")){
						a_oParam1.setAdcode(p2.getText().toString());
					} else if(!p3.getText().toString().equals("")){
						a_oParam1.setAdcode(p3.getText().toString());
					}
					
					//选中全部类型时清空类别
					if(mTypeall.isChecked()){
						// Clearing runs before p4 is read, so codes typed in p4 still take effect
						// even with the checkbox ticked.
						a_oParam1.setCategory(null);
					}
					ArrayList<Integer> category = new ArrayList<Integer>();
					
					if(!p4.getText().toString().equals("")){
						String[]  mAdcodeEdit4str= null;
						try{
							mAdcodeEdit4str=p4.getText().toString().split(",");
						}catch(Exception e){
							
						}
						// Parses comma-separated codes in order and stops at the first non-number.
						// Example: "3,x,5" gives [3]; "x,5" adds nothing, so the category stays as
						// set earlier or cleared above.
						for (int i = 0; i < mAdcodeEdit4str.length; i++) {
							int mAdcodeEdit4Str = 0;
							
				            try {
				            	mAdcodeEdit4Str = Integer.valueOf(mAdcodeEdit4str[i]);
				            	
				            } catch (NumberFormatException e) {
				            	break;
				            }
							category.add(mAdcodeEdit4Str);
							a_oParam1.setCategory(category);
						}
					}
					// The reply arrives asynchronously through onGetPoiResult on the registered
					// listener.
					mCurID = mSearch.poiSearch(a_oParam1);
					
					// btnSV and sv both refer to the R.id.sv view, so this hides the one panel;
					// the display button below shows it again.
					btnSV.setVisibility(View.GONE);
					sv.setVisibility(View.GONE);
					
					
				}
				else{
					Toast.makeText(PoiKeySearch.this, "抱歉，不能搜索", Toast.LENGTH_LONG).show();
				}
			}
		});
		Button btnDisShow = (Button)findViewById(R.id.displaybtn);
		btnDisShow.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				btnSV.setVisibility(View.VISIBLE);
			}
		});
		
		
	}

	@Override
	protected void onPause() {
		// The listener is removed before the shared manager stops so replies do not reach this
		// screen while it is paused.
		mSearch.unregListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		// Stopping here and starting again in onResume ties the manager's running state to this
		// screen being in front.
		app.mCNMKAPImgr.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Re-registers the same listener that onPause removed, so list and search replies resume
		// after returning to this screen.
		mSearch.regListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.start();
		super.onResume();
	}
}
