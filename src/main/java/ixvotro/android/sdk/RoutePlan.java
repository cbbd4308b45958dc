/*
 * Lets a user plan a driving route between typed start and end coordinates, optionally through two
 * via points, and draws the first returned route on a map with its spoken-guidance text. onCreate
 * starts the shared API manager kept on the application object, sets up the map, registers a
 * search listener, and wires buttons and spinners that all write into one shared request object,
 * routeReqParam. The three drive buttons fill or reuse that request and fire an asynchronous
 * driving search, keeping the returned request id in mID; the listener draws a result only when
 * its id matches. onPause and onResume remove and re-add the listener and stop and start the
 * manager, and a configuration change redraws the last stored result.
 */
package ixvotro.android.sdk;

import com.vallavia.pad.SHTrafficApp;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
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
import vallavia.cenmapsdk.android.map.CNMKOverlayRoute;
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
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKPaintStyle;
import vallavia.cenmapsdk.android.search.driver.CNMKPlanNode;

import java.util.ArrayList;

public class RoutePlan extends FragmentActivity {

	Button mBtnDrive = null; // 驾车搜索
	Button mReBtnDrive = null; // 驾车搜索 重新规划
	Button mReBtnTZDrive = null; // 驾车搜索 拖拽重规划
	Button mOption = null; 
	Button btnRemoveIcon = null; // 清除地图图标
	Button btnGuide = null; // 显示语音导航结果
	Button btnClose = null; // 关闭语音导航结果
	Button btnVIA = null; //有无途径点
	ScrollView guideSvCh = null; // 语音导航-中文 ScrollView
	ScrollView guideSvEn = null; // 语音导航-英文 ScrollView
	TextView guideTxt = null; // 语音导航-中文 显示的结果
	
	//带指定语种代码
	Spinner mSpinnerLangCode = null; // 导航结果语种代码
	Spinner mSpinnerCostMode = null; // 路径规划策略
	Spinner mSpinnerUnit = null;  // 路径规划单位
	Spinner mSpinnerIconMode = null; // 车标点标记打标
	
	CNMKMapView mMapView = null;
	CNMKSearch mSearch = null; // 搜索模块
	/** Registered only while this screen is in front, so results of other screens do not reach it. */
	ICNMKSearchListener mSearchListener = null;
	/**
	 * Id returned by the latest drivingSearch call; a result carrying any other id is announced
	 * but not drawn, so an older, slower response cannot replace the newer route.
	 */
	int mID = 0;
	/**
	 * Kind of the latest request; every search call here sets it to 0, the only value the listener
	 * draws for.
	 */
	int mType = 0;
	/**
	 * Last result handed to the listener, kept even when it failed so onConfigurationChanged can
	 * redraw it; that redraw checks its route count again.
	 */
	CNMKDriveRouteResult mRes;
	boolean mBRouteFlag = true;
	/**
	 * Route layer currently tracked on the map, removed before each new request and set again when
	 * a result is drawn.
	 */
	CNMKItemizedOverlay mOverlays = null; // 覆盖物容器
	CNMKOverlayRoute routeOverlay = null; // 路线图层
	/**
	 * One request object reused by every search: the spinners, the via toggle and the start/end
	 * parsing each change only their own part, so earlier choices carry over to later requests.
	 */
	CNMKDriveRouteReqParam routeReqParam = new CNMKDriveRouteReqParam();
	/**
	 * Read only when a new result is drawn, so changing the spinner affects the next route, not
	 * the one already shown.
	 */
	boolean mIconMode = true; //车标、点状标记打标模式
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.routeplan);

		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		// The API manager lives on the application object and is created and initialised once;
		// later screens reuse it and only start it.
		if (app.mCNMKAPImgr == null) {
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			app.mCNMKAPImgr.init(app.mStrKey, new SHTrafficApp.MyGeneralListener());// 创建api管理类
		}
		app.mCNMKAPImgr.start();// ApiManager 启动
		mMapView = (CNMKMapView) findViewById(R.id.cnmapView);
		mMapView.init();
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true);
	
		// Initial centre uses the integer GeoPoint constructor, as the via points do, while start
		// and end are parsed as doubles.
		GeoPoint p = new GeoPoint(39909230, 116397428);
		mMapView.getController().setCenter(p);
		
		mSearch = app.mCNMKAPImgr.getSearcher();// 获取搜索引擎
		// The listener is kept in a field so onPause and onResume can remove and re-add this same
		// instance.
		mSearch.regListener(mSearchListener = new ICNMKSearchListener() {
			@Override
			public void onGetDriverRouteResult(CNMKDriveRouteResult res, int id,
					boolean isError, String error) {
				// Stored before any check, so a failed or empty result also replaces the previous
				// one.
				mRes = res;
				// A result counts as usable only if no error was flagged, at least one route came
				// back and the first route's total distance is non-zero; otherwise the error text
				// is shown.
				if (!isError && res != null && res.getRouteCount() != 0 && res.getRoute(0).getDistsum().getValue() != 0) {
					Toast.makeText(RoutePlan.this, "共规划出" + res.getRouteCount() + "条路径", Toast.LENGTH_SHORT).show();
					try {
						// The count toast above shows for any usable result; only a response to
						// the latest request (matching mID) of type 0 goes on to be drawn.
						if (RoutePlan.this.mID == id && RoutePlan.this.mType == 0) {
							routeOverlay = new CNMKOverlayRoute(RoutePlan.this,
								mMapView);
							mOverlays = routeOverlay;
							CNMKPaintStyle routePS = new CNMKPaintStyle(true,
									5, Color.rgb(58, 107, 189), Color.WHITE);
							routeOverlay.setPaintStyle(routePS);
							routeOverlay.setRouteIcon(mIconMode);//设置路线上的车标或点状标记是否打标
							// Only the third slot carries the icon for the marker that follows the
							// route; the first two stay null.
							Drawable[] drawables = new Drawable[3];
							drawables[2] = getResources().getDrawable(R.drawable.iconmarka);
							//设置轨迹跟随车标Icon
							routeOverlay.setRouteMarkerIcon(drawables);
							routeOverlay.setData(res.getRoute(0));
							// Clearing all overlays before adding the new one leaves exactly one
							// route layer on the map.
							mMapView.getOverlays().clear();
							mMapView.getOverlays().add(routeOverlay);
							mMapView.getController().setCenter(res.getRoute(0).getStartNode().getPos());
							// postInvalidate queues a redraw and may be called from any thread,
							// whichever thread delivers this callback.
							mMapView.postInvalidate();
							
							// Each guide list is joined one fragment per line; the button that
							// reveals the text becomes visible only when a list has entries.
							ArrayList<String>guideFrags = routeOverlay.getChGuideFragmentInfo();
							if (guideFrags != null && guideFrags.size() > 0) {
								StringBuffer sb = new StringBuffer();
								for (String str : guideFrags) {
									sb.append(str);
									sb.append("\n");
								}
								guideTxt.setText(sb.toString());
								btnGuide.setVisibility(View.VISIBLE);
							}
							guideFrags = routeOverlay.getEnGuideFragmentInfo();
							if (guideFrags != null && guideFrags.size() > 0) {
								StringBuffer sb = new StringBuffer();
								for (String str : guideFrags) {
									sb.append(str);
									sb.append("\n");
								}
								guideTxt.setText(sb.toString());
								btnGuide.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception e) {
						// Any exception while drawing is logged and swallowed, so the callback
						// still returns normally.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(RoutePlan.this, "抱歉，未规划出结果【" + error + "】", Toast.LENGTH_SHORT).show();
				}
			}

			// The remaining callbacks are required by the listener interface and do nothing on
			// this screen.
			@Override
			public void onGetAdminResult(CNMKAdminResult result, int id, boolean isError, String error) {
			}

			@Override
			public void onGetCategorySearchResult(CNMKCategoryResult result, int id, boolean isError, String error) {
			}

			@Override
			public void onGetCityResult(CNMKCityResult result, int id, boolean isError, String error) {
			}

			@Override
			public void onGetEncryptionResult(CNMKEncryptionResult result, int id, boolean isError, String error) {
			}

			@Override
			public void onGetGeoCodingResult(CNMKGeocodingResult result, int id, boolean isError, String error) {
			}

			@Override
			public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult result, int id, boolean isError, String error) {
			}

			@Override
			public void onGetNewPoiResult(CNMKNewPoiResult result, int id, boolean isError, String error) {
			}

			@Override
			public void onGetPOIAroundResult(CNMKPOIAroundResult result, int id, boolean isError, String error) {
			}

			@Override
			public void onGetPoiResult(CNMKPoiResult result, int id, boolean isError, String error) {
			}

			@Override
			public void onGetReverseGeoCodingResult(CNMKReverseGeocodingResult result, int id, boolean isError, String error) {
			}

			@Override
			public void onGetStepWalkResult(CNMKStepWalkResult result, int id, boolean isError, String error) {
			}

			@Override
			public void onGetTransitCityResult(CNMKCityResult result, int id, boolean isError, String error) {
			}
		}); // 设置检索监听对象

		guideSvCh = (ScrollView) findViewById(R.id.guideLayCh);
		guideTxt = (TextView) findViewById(R.id.guideChTxt);
		btnGuide = (Button) findViewById(R.id.guide);
		// Shows the Chinese guide panel together with the close button; btnClose is looked up
		// further down, before any click can arrive.
		btnGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideSvCh.setVisibility(View.VISIBLE);
				btnClose.setVisibility(View.VISIBLE);
			}
		});
		
		btnVIA = (Button) findViewById(R.id.btnVIA);
		btnVIA.setOnClickListener(new View.OnClickListener() {
			// Toggle state is held by this listener; false means no via points are set in the
			// request.
			boolean viaFlag = false;
			@Override
			public void onClick(View v) {
				if (!viaFlag) {
					btnVIA.setText("有经由点");
					findViewById(R.id.viaLay1).setVisibility(View.VISIBLE);
					findViewById(R.id.viaLay2).setVisibility(View.VISIBLE);
					// Both via points are read once, when the toggle is switched on; editing the
					// fields afterwards does not change the request until the toggle is switched
					// off and on again. Values go through Integer.parseInt, so text with a decimal
					// point is rejected.
					try {
					CNMKPlanNode via1 = new CNMKPlanNode();
					via1.setChiName("经由点1");
					EditText vialatedit = (EditText) findViewById(R.id.via1latedit);
					EditText vialonedit = (EditText) findViewById(R.id.via1lonedit);
					GeoPoint viapt = new GeoPoint(
							Integer.parseInt(vialatedit.getText().toString()),
							Integer.parseInt(vialonedit.getText().toString()));
					via1.setPos(viapt);
					routeReqParam.setViaPoint(via1);
					
					CNMKPlanNode via2 = new CNMKPlanNode();
					via2.setChiName("经由点2");
					vialatedit = (EditText) findViewById(R.id.via2latedit);
					vialonedit = (EditText) findViewById(R.id.via2lonedit);
					viapt = new GeoPoint(
							Integer.parseInt(vialatedit.getText().toString()),
							Integer.parseInt(vialonedit.getText().toString()));
					via2.setPos(viapt);
					routeReqParam.setViaPoint(via2);					
					} catch (NumberFormatException e) {
						// If either point fails to parse, any point already added is removed and
						// viaFlag stays false, so the next press tries again while the fields stay
						// visible for correction.
						routeReqParam.clearViaPoint();
						btnVIA.setText("无经由点");
						Toast.makeText(RoutePlan.this, "经由点参数不符合要求，请确认！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						return;
					}
					viaFlag = true;
				} else {
					btnVIA.setText("无经由点");
					findViewById(R.id.viaLay1).setVisibility(View.GONE);
					findViewById(R.id.viaLay2).setVisibility(View.GONE);
					// Switching off removes both points from the request as well as hiding their
					// fields.
					routeReqParam.clearViaPoint();
					viaFlag = false;
				}
			}
		});
		
		btnClose = (Button) findViewById(R.id.close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideSvCh.setVisibility(View.GONE);
				btnClose.setVisibility(View.GONE);
			}
		});
		btnRemoveIcon = (Button) findViewById(R.id.removeIcon);
		btnRemoveIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the route's icons are deleted and the line stays; before any route is drawn
				// there is nothing to delete.
				if (routeOverlay != null) {
					routeOverlay.deleteRouteIcon();
					mMapView.invalidate();
				}
			}
		});
		mOption = (Button) findViewById(R.id.option);
		mOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RoutePlan.this.findViewById(R.id.mylay).setVisibility(View.VISIBLE);
			}
		});
		mBtnDrive = (Button) findViewById(R.id.drive1);
		mBtnDrive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first plan request disables this button and reveals the two re-plan buttons,
				// which then issue later requests.
				guideTxt.setText("");
				mBtnDrive.setEnabled(false);
				routeButtonProcess(v);
				RoutePlan.this.findViewById(R.id.mylay).setVisibility(View.GONE);
				mReBtnDrive.setVisibility(View.VISIBLE);
				mReBtnTZDrive.setVisibility(View.VISIBLE);
			}
		});
		
		mReBtnDrive = (Button) findViewById(R.id.drive2);
		mReBtnDrive.setVisibility(View.GONE);
		mReBtnDrive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideTxt.setText("");
				reRouteButtonProcess(v);
				RoutePlan.this.findViewById(R.id.mylay).setVisibility(View.GONE);
			}
		});
		
		mReBtnTZDrive = (Button) findViewById(R.id.drive3);
		mReBtnTZDrive.setVisibility(View.GONE);
		mReBtnTZDrive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideTxt.setText("");
				reRouteButtonTuoZhuaiProcess(v);
				RoutePlan.this.findViewById(R.id.mylay).setVisibility(View.GONE);
			}
		});
		
		//语音导航结果语种代码选择
		String[] spnArray = {"中文", "英文"};
		mSpinnerLangCode = (Spinner) findViewById(R.id.langCode);
		ArrayAdapter<String> spnAdaper = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spnArray);
		spnAdaper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerLangCode.setAdapter(spnAdaper);
		// For an ArrayAdapter the item id equals its position, so choosing the second entry sends
		// language code 2.
		mSpinnerLangCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				//前端中文为0，英文为1，后端中文为1，英文为2，所以在点击项的id值上再加1
				routeReqParam.setLangCode((int)id+1);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mSpinnerLangCode.setVisibility(View.VISIBLE);
		
		//路径规划单位选择
		String[] spnArrayUnit = {"km", "mile"};
		mSpinnerUnit = (Spinner) findViewById(R.id.unit);
		spnAdaper = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spnArrayUnit);
		spnAdaper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerUnit.setAdapter(spnAdaper);
		mSpinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Only positions 0 and 1 exist, so any non-zero id means mile.
				if ((int)id == 0) {
					routeReqParam.setUnit("km");
				} else {
					routeReqParam.setUnit("mile");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mSpinnerLangCode.setVisibility(View.VISIBLE);
		
		//路径规划策略选择
		String[] costModeItems = {"考虑动态交通的最快", "考虑动态交通的最短距离","考虑动态交通的最经济", 
								   "绿色模式", "不考虑动态交通的最快", "不考虑动态交通的最短距离"};
		mSpinnerCostMode = (Spinner) findViewById(R.id.costMode);
		spnAdaper = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, costModeItems);
		spnAdaper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerCostMode.setAdapter(spnAdaper);
		mSpinnerCostMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The six positions map to powers of two, 1 << id: for example the fourth entry
				// (id 3) gives 8. The 0 default would be sent only for an id outside 0 to 5.
				int costModel = 0;
				if ((int)id == 0) {
					costModel = 1; // 考虑动态交通的最快
				} else if ((int)id == 1) {
					costModel = 2; // 考虑动态交通的最短距离
				} else if ((int)id == 2) {
					costModel = 4; // 考虑动态交通的最经济
				} else if ((int)id == 3) {
					costModel = 8; // 绿色模式
				} else if ((int)id == 4) {
					costModel = 16; // 不考虑动态交通的最快
				} else if ((int)id == 5) {
					costModel = 32; // 不考虑动态交通的最短距离
				}
				
				routeReqParam.setCostModel(costModel);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mSpinnerCostMode.setVisibility(View.VISIBLE);		
		
		//车标、点状标记打标Icon模式
		String[] iconModeItems = {"是", "否"};
		mSpinnerIconMode = (Spinner) findViewById(R.id.iconMode);
		spnAdaper = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, iconModeItems);
		spnAdaper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerIconMode.setAdapter(spnAdaper);
		mSpinnerIconMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				if ((int)id == 0) {
					mIconMode = true;
				} else {
					mIconMode = false;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mSpinnerIconMode.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Parses start and end from four text fields as doubles; if any value is not a number a toast
	 * is shown, the request is left unchanged and nothing is sent. The search fires only when v is
	 * the first drive button.
	 */
	void routeButtonProcess(View v) {
		CNMKPlanNode stNode = null;
		CNMKPlanNode enNode = null;
		
		try {
			stNode = new CNMKPlanNode();
			stNode.setChiName("起点");
			EditText stlatedit = (EditText)findViewById(R.id.startlatedit);
			EditText stlonedit = (EditText)findViewById(R.id.startlonedit);
			
			GeoPoint ptst = new GeoPoint(
					Double.parseDouble(stlatedit.getText().toString()),
					Double.parseDouble(stlonedit.getText().toString()));
			stNode.setPos(ptst);

			enNode = new CNMKPlanNode();
			enNode.setChiName("终点");
			EditText enlatedit = (EditText)findViewById(R.id.stoplatedit);
			EditText enlonedit = (EditText)findViewById(R.id.stoplonedit);
			GeoPoint pten = new GeoPoint(
					Double.parseDouble(enlatedit.getText().toString()),
					Double.parseDouble(enlonedit.getText().toString()));
			enNode.setPos(pten);
		} catch (NumberFormatException e) {
			Toast.makeText(this, "起点、终点参数不符合要求，请确认！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}
		
		routeReqParam.setStartPoint(stNode);
		routeReqParam.setEndPoint(enNode);
		if (mBtnDrive.equals(v)) {		
			mID = mSearch.drivingSearch(routeReqParam); // 驾车规划
			mType = 0;
		}

		// The tracked route layer is removed after the request is sent, so the map shows no route
		// until the result is drawn.
		if (mOverlays != null) {
			mMapView.getOverlays().remove(mOverlays);
			mOverlays = null;
		}
	}

	/**
	 * Same parsing as routeButtonProcess, but the old route layer is removed before the search,
	 * and the request fires only when v is the first re-plan button.
	 */
	private void reRouteButtonProcess(View v) {
		CNMKPlanNode stNode = null;
		CNMKPlanNode enNode = null;
		
		try {
			stNode = new CNMKPlanNode();
			stNode.setChiName("起点");
			EditText stlatedit = (EditText)findViewById(R.id.startlatedit);
			EditText stlonedit = (EditText)findViewById(R.id.startlonedit);
			
			GeoPoint ptst = new GeoPoint(
					Double.parseDouble(stlatedit.getText().toString()),
					Double.parseDouble(stlonedit.getText().toString()));
			stNode.setPos(ptst);

			enNode = new CNMKPlanNode();
			enNode.setChiName("终点");
			EditText enlatedit = (EditText)findViewById(R.id.stoplatedit);
			EditText enlonedit = (EditText)findViewById(R.id.stoplonedit);
			GeoPoint pten = new GeoPoint(
					Double.parseDouble(enlatedit.getText().toString()),
					Double.parseDouble(enlonedit.getText().toString()));
			enNode.setPos(pten);
		} catch (NumberFormatException e) {
			Toast.makeText(this, "起点、终点参数不符合要求，请确认！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}
		
		routeReqParam.setStartPoint(stNode);
		routeReqParam.setEndPoint(enNode);
		
		if (mOverlays != null) {
			mMapView.getOverlays().remove(mOverlays);
			mOverlays = null;
		}
		if (mReBtnDrive.equals(v)) {
			mID = mSearch.drivingSearch(routeReqParam); // 驾车规划
			mType = 0;			
		}
	}
	
	/**
	 * Re-sends the request as it stands without re-reading the start and end fields, so changed
	 * spinner or via settings take effect while start and end stay as last parsed.
	 */
	private void reRouteButtonTuoZhuaiProcess(View v) {
		// 上次的起点、终点不符合要求时没有可用的条件
		if (routeReqParam.getStartPoint() == null || routeReqParam.getEndPoint() == null) {
			Toast.makeText(this, "起点、终点参数不符合要求，请确认！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mOverlays != null) {
			mMapView.getOverlays().remove(mOverlays);
			mOverlays = null;
		}
		mID = mSearch.drivingSearch(routeReqParam); // 驾车规划
		mType = 0;
	}
	
	@Override
	protected void onPause() {
		// Paired with onResume: while the screen is not in front its listener is removed and the
		// shared manager stopped.
		mSearch.unregListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Re-adds the same listener instance and restarts the manager before the screen returns.
		mSearch.regListener(mSearchListener);
		SHTrafficApp app = (SHTrafficApp) this.getApplication();
		app.mCNMKAPImgr.start();
		super.onResume();
	}
	
	/**
	 * Rebuilds the route layer from mRes instead of waiting for a new search: it draws the first
	 * route again, refills the guide text and animates to its start. Unlike the listener, it skips
	 * the request-id check and the icon-mode setting, and passes -1 rather than 5 as the second
	 * paint-style value.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// A stored result with no routes, as left by a failed search, is skipped and the map stays
		// as it is.
		if (mRes != null && mRes.getRouteCount() != 0) {
			CNMKOverlayRoute route = new CNMKOverlayRoute(RoutePlan.this,
					mMapView);
			mOverlays = route;
			CNMKPaintStyle routePS = new CNMKPaintStyle(true,
					-1, Color.rgb(58, 107, 189), Color.WHITE);
			route.setPaintStyle(routePS);
			Drawable[] drawables = new Drawable[3];
			drawables[2] = getResources().getDrawable(R.drawable.iconmarka);
			//设置轨迹跟随车标Icon
			route.setRouteMarkerIcon(drawables);
			route.setData(mRes.getRoute(0));
			// As in the listener, clearing first leaves only the rebuilt route layer on the map.
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(route);
			mMapView.invalidate();
			mMapView.getController().animateTo(
					mRes.getRoute(0).getStartNode().getPos());
			
			ArrayList<String>guideFrags = route.getChGuideFragmentInfo();
			if (guideFrags != null && guideFrags.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (String str : guideFrags) {
					sb.append(str);
					sb.append("\n");
				}
				guideTxt.setText(sb.toString());
				btnGuide.setVisibility(View.VISIBLE);
			}
			
			guideFrags = route.getEnGuideFragmentInfo();
			if (guideFrags != null && guideFrags.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (String str : guideFrags) {
					sb.append(str);
					sb.append("\n");
				}
				guideTxt.setText(sb.toString());
				btnGuide.setVisibility(View.VISIBLE);
			}
		}
	}
}
