/*
 * An Android screen that plans a driving route from typed start and end coordinates, up to two via
 * points and the language, unit, cost-model and icon choices, all gathered into one shared
 * routeReqParam. The three drive buttons fill or reuse that request and pass it to the
 * application-wide searcher, which answers later through the anonymous listener registered in
 * onCreate. That listener draws the first returned route as a map overlay with traffic colours and
 * fills the guide text. mID keeps the value returned by the latest newDrivingSearch call, and only
 * a result whose second callback argument equals it is drawn. onPause and onResume unregister and
 * register the listener and stop and start the shared map manager.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.map.CNMKItemizedOverlay;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKNewOverlayRoute;
import vallavia.cenmapsdk.android.search.CNMKAdminResult;
import vallavia.cenmapsdk.android.search.CNMKCategoryResult;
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
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteInfo;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewJamInfo;
import vallavia.cenmapsdk.android.search.driver.CNMKNewPaintStyle;
import vallavia.cenmapsdk.android.search.driver.CNMKNewRoute;
import vallavia.cenmapsdk.android.search.driver.CNMKPlanNode;

import java.util.ArrayList;

public class NewRoutePlan extends FragmentActivity
{

	Button mBtnDrive = null;
	Button mReBtnDrive = null;
	Button mReBtnTZDrive = null;
	Button mOption = null;
	Button btnRemoveIcon = null;
	/**
	 * Last result handed to the listener, assigned before any check, so it may also hold an empty
	 * or failed result.
	 */
	CNMKNewDriveRouteResult mRes;
	Button btnGuide = null;
	Button btnClose = null;
	Button btnVIA = null;
	ScrollView guideSvCh = null;
	ScrollView guideSvEn = null;

	TextView guideTxt = null;

	Spinner mSpinnerLangCode = null;
	Spinner mSpinnerCostMode = null;
	Spinner mSpinnerUnit = null;
	Spinner mSpinnerIconMode = null;

	CNMKMapView mMapView = null;
	CNMKSearch mSearch = null;
	/** Registered only while this screen is in front, so results of other screens do not reach it. */
	ICNMKSearchListener mSearchListener = null;
	/**
	 * Value returned by the most recent newDrivingSearch; the listener compares it with its second
	 * argument to drop answers to older requests.
	 */
	int mID = 0;
	/**
	 * Set to 0 by every search path, and the listener draws only when it is 0.
	 */
	int mType = 0;
	boolean mBRouteFlag = true;

	/**
	 * Overlay that the next search removes from the map; it is set to null after removal while
	 * routeOverlay keeps pointing at the last drawn route.
	 */
	CNMKItemizedOverlay mOverlays = null;
	CNMKNewOverlayRoute routeOverlay = null;
	/**
	 * Single request object for the whole screen: the spinners, the via button and the drive
	 * buttons all write into it, so settings persist between searches.
	 */
	CNMKNewDriveRouteReqParam routeReqParam = new CNMKNewDriveRouteReqParam();
	/**
	 * Read only when a result is drawn, so a change on the icon spinner affects the next route,
	 * not the one on screen.
	 */
	boolean mIconMode = true;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeplan);

		// The map manager is created and initialised once per process and kept on the application
		// object, so later screens reuse it; start is called on every create.
		SHTrafficApp app = (SHTrafficApp)this.getApplication();
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(this.getApplication());
			app.mCNMKAPImgr.init(app.mStrKey, new SHTrafficApp.MyGeneralListener());
		}
		app.mCNMKAPImgr.start();

       	mMapView = (CNMKMapView) findViewById(R.id.cnmapView);
       	mMapView.init();
		mMapView.setBuiltInZoomControls(true);
        mMapView.setDrawOverlayWhenZooming(true);
		GeoPoint center = new GeoPoint(39909230, 116397428);

		mMapView.getController().setCenter(center);

		// The searcher comes from the shared manager, so the listener must be registered here and
		// detached in onPause to avoid receiving other screens' results.
		mSearch = app.mCNMKAPImgr.getSearcher();
		mSearch.regListener(mSearchListener = new ICNMKSearchListener(){
			public void onGetCityResult(CNMKCityResult res, int type, boolean isAll, String text) {};
			public void onGetPoiResult(CNMKPoiResult res, int type, boolean isAll, String text) {};
			public void onGetNewPoiResult(CNMKNewPoiResult res, int type, boolean isAll, String text) {};
			public void onGetGeoCodingResult(CNMKGeocodingResult res, int type, boolean isAll, String text) {};
			public void onGetEncryptionResult(CNMKEncryptionResult res, int type, boolean isAll, String text) {};
			public void onGetPOIAroundResult(CNMKPOIAroundResult res, int type, boolean isAll, String text) {};
			public void onGetTransitCityResult(CNMKCityResult res, int type, boolean isAll, String text) {};
			public void onGetReverseGeoCodingResult(CNMKReverseGeocodingResult res, int type, boolean isAll, String text) {};
			public void onGetAdminResult(CNMKAdminResult res, int type, boolean isAll, String text) {};
			public void onGetStepWalkResult(CNMKStepWalkResult res, int type, boolean isAll, String text) {};
			public void onGetCategorySearchResult(CNMKCategoryResult res, int type, boolean isAll, String text) {};
			public void onGetDriverRouteResult(CNMKDriveRouteResult res, int type, boolean isAll, String text) {};

			// Only the new driving route callback does work; every other callback is empty.
			public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult res, int error, boolean isAll, String text) {
				
				mRes = res;
				// A result is shown only when it is final-for-this-call (isAll false), non-null
				// and has at least one route; anything else falls through to the failure toast
				// with the returned text.
				if (isAll == false && res != null && res.getRouteCount() != 0)
				{
					Toast.makeText(NewRoutePlan.this, "共规划出" + res.getRouteCount() + "条路径", Toast.LENGTH_SHORT).show();

					try{
					CNMKNewRoute r = res.getRoutes().get(0);
					CNMKNewDriveRouteInfo info = r.getmStepList().get(0);
					CNMKNewJamInfo jam = info.getRjam().get(0);

					jam.getJam();  

					}catch (Exception e){
					}
					try{
						// Example: a search returns 7 into mID, and a callback arriving with 7 is
						// drawn, while a late callback for an earlier request carrying 6 is
						// ignored.
						if (mID == error && mType == 0)
						{
							routeOverlay = new CNMKNewOverlayRoute(NewRoutePlan.this, mMapView);
							mOverlays = routeOverlay;

							int green = Color.rgb(0, 205, 0);
							int orange = Color.rgb(255, 127, 0);
							int red = Color.rgb(255, 0, 0);

							// Three traffic colours, green, orange and red, handed to the paint
							// style for the route line.
							int colors[] = {green, orange, red};
							CNMKNewPaintStyle paintStyle = new CNMKNewPaintStyle(true, 5, colors, -1);


							routeOverlay.setPaintStyle(paintStyle);

							// Must be set before setData so the chosen icon mode applies when the
							// route data is laid out.
							routeOverlay.setRouteIcon(mIconMode);
							// Only the third marker slot gets a drawable; the first two stay null.
							Drawable drawableMaker[] = new Drawable[3];
							drawableMaker[0] = null;
							drawableMaker[1] = null;
							drawableMaker[2] =(getResources().getDrawable(R.drawable.iconmarka));
							routeOverlay.setRouteMarkerIcon(drawableMaker);

							routeOverlay.setData(res.getRoute(0));

							// Clearing all overlays first leaves the new route as the only overlay
							// on the map.
							mMapView.getOverlays().clear();
							mMapView.getOverlays().add(routeOverlay);
							mMapView.getController().setCenter(res.getRoute(0).getStartNode().getPos());
							mMapView.postInvalidate();



							// Chinese guide lines are joined one per line into guideTxt and reveal
							// the guide button.
							ArrayList<String> route_info =  routeOverlay.getChGuideFragmentInfo();
							if (route_info != null && route_info.size() > 0)
							{
								StringBuffer route_buffer = new StringBuffer();
								for (String route: route_info)
								{
									route_buffer.append(route + "\n");
								}	
								guideTxt.setText(route_buffer.toString());
								btnGuide.setVisibility(View.VISIBLE);
							}

							// English guide lines go into the same TextView, so when both lists
							// are non-empty the English text is what remains visible.
							ArrayList<String> guide_info =  routeOverlay.getEnGuideFragmentInfo();
							if (guide_info != null && guide_info.size() > 0)
							{
								StringBuffer guide_buffer = new StringBuffer();
								for (String guide: guide_info)
								{
									guide_buffer.append(guide + "\n");
								}	
								guideTxt.setText(guide_buffer.toString());
								btnGuide.setVisibility(View.VISIBLE);

							}

						}

					}catch (Exception e){

					}





				}
				else
				{
					Toast.makeText(NewRoutePlan.this, "抱歉，未规划出结果【" + text + "】", Toast.LENGTH_SHORT).show();

				}


			};



		});


		guideSvCh = (ScrollView) findViewById(R.id.guideLayCh);
		guideTxt = (TextView) findViewById(R.id.guideChTxt);
		btnGuide = (Button) findViewById(R.id.guide);
		// Opens the guide panel together with its close button; the close button hides both again.
		btnGuide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				guideSvCh.setVisibility(View.VISIBLE);
				btnClose.setVisibility(View.VISIBLE);

			}
		});

		btnVIA = (Button) findViewById(R.id.btnVIA);
		// Toggles via points on and off; viaFlag lives in this listener instance and records
		// whether via points are currently set in the request.
		btnVIA.setOnClickListener(new View.OnClickListener() {

		   boolean viaFlag = false;
			@Override
			public void onClick(View v) {
                if (!viaFlag) {
                    
                	// Via coordinates are read only at this tap, so edits made afterwards are not
                	// sent until via points are switched off and on again.
                	btnVIA.setText("有经由点");

                    findViewById(R.id.viaLay1).setVisibility(View.VISIBLE);
                    findViewById(R.id.viaLay2).setVisibility(View.VISIBLE);
                                        
                    try {
                    {
                        CNMKPlanNode viaPoint = new CNMKPlanNode();
                        viaPoint.setChiName("经由点1");
                        EditText via_latEditText = (EditText) findViewById(R.id.via1latedit);
                        EditText via_lonEditText = (EditText) findViewById(R.id.via1lonedit);
                        // Via fields use Integer.parseInt, so a value such as "39.9" throws
                        // NumberFormatException, unlike the start and end fields, which accept
                        // decimals.
                        viaPoint.setPos(new GeoPoint(Integer.parseInt(via_latEditText.getText().toString()),
                                Integer.parseInt(via_lonEditText.getText().toString())));
                    
                      routeReqParam.setViaPoint(viaPoint);
                    }
                    
                    {
                        CNMKPlanNode viaPoint = new CNMKPlanNode();
                        viaPoint.setChiName("经由点2");
                        EditText via_latEditText = (EditText) findViewById(R.id.via2latedit);
                        EditText via_lonEditText = (EditText) findViewById(R.id.via2lonedit);
                        viaPoint.setPos(new GeoPoint(Integer.parseInt(via_latEditText.getText().toString()),
                                Integer.parseInt(via_lonEditText.getText().toString())));
                    
                      routeReqParam.setViaPoint(viaPoint);
                    }
                    } catch (NumberFormatException e) {
                        // On any bad via value the request's via points are cleared and the method
                        // returns before viaFlag is set, so the panels stay open and the next tap
                        // tries again.
                        routeReqParam.clearViaPoint();
                        btnVIA.setText("无经由点");
                        Toast.makeText(NewRoutePlan.this, "经由点参数不符合要求，请确认！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    viaFlag = true;
                }
                else {
                    btnVIA.setText("无经由点");
                    findViewById(R.id.viaLay1).setVisibility(View.GONE);
                    findViewById(R.id.viaLay2).setVisibility(View.GONE);
                    
                  // Switching off hides both via panels and removes the via points from the
                  // request.
                  routeReqParam.clearViaPoint();
                  viaFlag = false;
                }
            }});


		 // 关闭
        btnClose = (Button) findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
            	guideSvCh.setVisibility(View.GONE);
                
                btnClose.setVisibility(View.GONE);
            }
        });


		//删除路线图标
		btnRemoveIcon = (Button) findViewById(R.id.removeIcon);
		// Acts on routeOverlay, the last drawn route, even after mOverlays was cleared by a new
		// search.
		btnRemoveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				if(routeOverlay != null){
					routeOverlay.deleteRouteIcon();
					mMapView.invalidate();

				}

			}
		});

		mOption = (Button)findViewById(R.id.option);
		mOption.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.mylay).setVisibility(View.VISIBLE);


			}
		});


		// First search button: it disables itself after one tap and reveals the two re-route
		// buttons, which carry all later searches.
		mBtnDrive = (Button) findViewById(R.id.drive1);
		mBtnDrive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				guideTxt.setText("");
				mBtnDrive.setEnabled(false);//first Calc for Route,Drive Button disAble;

				NewRoutePlan.this.routeButtonProcess(v);
				findViewById(R.id.mylay).setVisibility(View.GONE);
				mReBtnDrive.setVisibility(View.VISIBLE);
				mReBtnTZDrive.setVisibility(View.VISIBLE);

			}
		});



		mReBtnDrive = (Button) findViewById(R.id.drive2);
		mReBtnDrive.setVisibility(View.GONE);
		mReBtnDrive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				guideTxt.setText("");
				NewRoutePlan.this.reRouteButtonProcess(v);
				findViewById(R.id.mylay).setVisibility(View.GONE);

			}
		});

		mReBtnTZDrive = (Button) findViewById(R.id.drive3);
		mReBtnTZDrive.setVisibility(View.GONE);
		mReBtnTZDrive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				guideTxt.setText("");
				NewRoutePlan.this.reRouteButtonTuoZhuaiProcess(v);
				findViewById(R.id.mylay).setVisibility(View.GONE);

			}
		});

		String[] langCodes = new String[2];
		langCodes[0] = "中文";
		langCodes[1] = "英文";
		mSpinnerLangCode = (Spinner) findViewById(R.id.langCode);
        ArrayAdapter<String> langCodeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, langCodes);//加载数据
        langCodeAdapter
       .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerLangCode.setAdapter(langCodeAdapter);
        mSpinnerLangCode.setOnItemSelectedListener(new OnItemSelectedListener(){

    		@Override
    		public void onItemSelected(AdapterView<?> arg0, View arg1,
    				int arg2, long arg3) {
    			// The adapter item id is the position, so Chinese sends 1 and English sends 2;
    			// spinners also report their initial selection, so the request starts with a
    			// language set.
    			routeReqParam.setLangCode((int)arg3+1);

    		}

    		@Override
    		public void onNothingSelected(AdapterView<?> arg0) {

    			}

    		});
		mSpinnerLangCode.setVisibility(View.VISIBLE);

    		String[] unitx = new String[2];
		   unitx[0] = "km";
		   unitx[1] = "mile";

		   mSpinnerUnit = (Spinner) findViewById(R.id.unit);
           ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, unitx);//加载数据
           unitAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
           mSpinnerUnit.setAdapter(unitAdapter);
           mSpinnerUnit.setOnItemSelectedListener(new OnItemSelectedListener(){

    		@Override
    		public void onItemSelected(AdapterView<?> arg0, View arg1,
    				int arg2, long arg3) {
    			// Position 0 sends "km"; any other position sends "mile".
    			if ((int) arg3 == 0)
    				routeReqParam.setUnit("km");
    			else
    				routeReqParam.setUnit("mile");

    		}

    		@Override
    		public void onNothingSelected(AdapterView<?> arg0) {

    			}

    		});
    mSpinnerLangCode.setVisibility(View.VISIBLE);

    		String[] cost_modesx = new String[6];
    		cost_modesx[0] = "考虑动态交通的最快";
    		cost_modesx[1] = "考虑动态交通的最短距离";
    		cost_modesx[2] = "考虑动态交通的最经济";
    		cost_modesx[3] = "绿色模式";
    		cost_modesx[4] = "不考虑动态交通的最快";
    		cost_modesx[5] = "不考虑动态交通的最短距离";


    		mSpinnerCostMode = (Spinner) findViewById(R.id.costMode);
            ArrayAdapter<String> cost_modesxAdapter = new ArrayAdapter<String>(this,
                 android.R.layout.simple_spinner_item, cost_modesx);//加载数据
            cost_modesxAdapter
                 .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerCostMode.setAdapter(cost_modesxAdapter);
            mSpinnerCostMode.setOnItemSelectedListener(new OnItemSelectedListener(){

     		@Override
     		public void onItemSelected(AdapterView<?> arg0, View arg1,
     				int arg2, long arg3) {
     		    // cost model flags sent with the route request
     		    int mode = 0;
     			switch ((int) arg3) {
     			case 0:
     			    mode = 1;
     			    break;
     			case 1:
     			    mode = 2;
     			    break;
     			case 2:
                    mode = 4;
     			    break;
     			case 3:
     			    mode = 8;
     			    break;
     			case 4:
     			    mode = 16;
     			    break;
     			case 5:
                    mode = 32;
     			    break;
                default:
                    break;
     			}
     			 routeReqParam.setCostModel(mode);

     		}

     		@Override
     		public void onNothingSelected(AdapterView<?> arg0) {

     			}

     		});
    mSpinnerCostMode.setVisibility(View.VISIBLE);


    //icon  
    String[] icons = new String[2];
	icons[0] = "是";
	icons[1] = "否";


	mSpinnerIconMode = (Spinner) findViewById(R.id.iconMode);
    ArrayAdapter<String> iconAdapter = new ArrayAdapter<String>(this,
         android.R.layout.simple_spinner_item, icons);//加载数据
    iconAdapter
         .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mSpinnerIconMode.setAdapter(iconAdapter);
    mSpinnerIconMode.setOnItemSelectedListener(new OnItemSelectedListener(){

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		
		// Position 0 (the yes entry) turns route icons on; any other position turns them off.
		if ((int) arg3 == 0)
			mIconMode = true;
		else
			mIconMode = false;
			

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

		}

	});
mSpinnerIconMode.setVisibility(View.VISIBLE);

	}

	/**
	 * Reads start and end from the text fields, stores them in the request, searches only when v
	 * is the first drive button, then removes the previous overlay.
	 */
	void routeButtonProcess(View v)
	{
		CNMKPlanNode startPoint = null;
		CNMKPlanNode endPoint = null;
		// A parse failure shows a toast but the method continues; e.g. start latitude "abc" throws
		// before endPoint is created, so null end is stored in the request.
		try{

			startPoint = new CNMKPlanNode();
			startPoint.setChiName("起点");
			EditText start_latEditText = (EditText) findViewById(R.id.startlatedit);
			EditText start_lonEditText = (EditText) findViewById(R.id.startlonedit);
			startPoint.setPos(new GeoPoint(Double.parseDouble(start_latEditText.getText().toString()),
					Double.parseDouble(start_lonEditText.getText().toString())));
			
			endPoint = new CNMKPlanNode();
			endPoint.setChiName("终点");
			EditText stop_latEditText = (EditText) findViewById(R.id.stoplatedit);
			EditText stop_lonEditText = (EditText) findViewById(R.id.stoplonedit);
			endPoint.setPos(new GeoPoint(Double.parseDouble(stop_latEditText.getText().toString()),
					Double.parseDouble(stop_lonEditText.getText().toString())));

		}catch (NumberFormatException e){
			Toast.makeText(NewRoutePlan.this, "起点、终点参数不符合要求，请确认！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

		routeReqParam.setStartPoint(startPoint);
		routeReqParam.setEndPoint(endPoint);

		// Guards the search so this method only sends a request for the first drive button.
		if (mBtnDrive.equals(v))
		{
			mID = mSearch.newDrivingSearch(routeReqParam);
			mType = 0;
		}




		// Here the old overlay is removed after the search is sent; the route drawn by the
		// listener replaces all overlays anyway.
		if (mOverlays != null)
		{
			mMapView.getOverlays().remove(mOverlays);
			mOverlays = null;
		}
	}

	/**
	 * Same reading of start and end as routeButtonProcess, but the old overlay is removed before
	 * the search, which runs only for the re-route button.
	 */
	private void reRouteButtonProcess(View v)
	{
		// 获取起点、终点.
		CNMKPlanNode startPoint = null;
		CNMKPlanNode endPoint = null;
		try{

			startPoint = new CNMKPlanNode();
			startPoint.setChiName("起点");
			EditText start_latEditText = (EditText) findViewById(R.id.startlatedit);
			EditText start_lonEditText = (EditText) findViewById(R.id.startlonedit);
			startPoint.setPos(new GeoPoint(Double.parseDouble(start_latEditText.getText().toString()),
					Double.parseDouble(start_lonEditText.getText().toString())));
			
			endPoint = new CNMKPlanNode();
			endPoint.setChiName("终点");
			EditText stop_latEditText = (EditText) findViewById(R.id.stoplatedit);
			EditText stop_lonEditText = (EditText) findViewById(R.id.stoplonedit);
			endPoint.setPos(new GeoPoint(Double.parseDouble(stop_latEditText.getText().toString()),
					Double.parseDouble(stop_lonEditText.getText().toString())));

		}catch (NumberFormatException e){
			Toast.makeText(NewRoutePlan.this, "起点、终点参数不符合要求，请确认！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

		routeReqParam.setStartPoint(startPoint);
		routeReqParam.setEndPoint(endPoint);

		if (mOverlays != null)
		{
			mMapView.getOverlays().remove(mOverlays);
			mOverlays = null;
		}



		if (mReBtnDrive.equals(v))
		{
			mID = mSearch.newDrivingSearch(routeReqParam);
			mType = 0;
		}
	}


	/**
	 * Re-runs the search with the start and end already stored in the request, without reading the
	 * text fields again, so only option and via changes since the last search take effect.
	 */
	private void reRouteButtonTuoZhuaiProcess(View v)
	{
		// 上次的起点、终点不符合要求时没有可用的条件
		if (routeReqParam.getStartPoint() == null || routeReqParam.getEndPoint() == null)
		{
			Toast.makeText(NewRoutePlan.this, "起点、终点参数不符合要求，请确认！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mOverlays != null)
		{
			mMapView.getOverlays().remove(mOverlays);
			mOverlays = null;
		}


		// mID is replaced, so a result for any earlier request no longer matches and is not drawn.
		mID = mSearch.newDrivingSearch(routeReqParam);
		mType = 0;


	}



	@Override
	protected void onPause() {
		// Detaching the listener before stopping the manager keeps results from reaching this
		// screen while it is hidden.
		mSearch.unregListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp)this.getApplication();
		app.mCNMKAPImgr.stop();

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Reattaches the listener and restarts the shared manager that onPause stopped.
		mSearch.regListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp)this.getApplication();
		app.mCNMKAPImgr.start();
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

}
