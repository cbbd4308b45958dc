/*
 * Shows a walking route between two typed coordinates on a map view, using the map engine and
 * searcher that are kept on the Application object. onCreate starts the engine, registers one
 * search listener and wires the buttons and spinners. The first two route buttons parse the typed
 * coordinates into the shared routeReqParam, the third reuses what is already stored there, and
 * each one calls stepWalkSearch and keeps the returned id in mID. The walking-result callback
 * draws route 0 only when its type equals mID, fills the guide text and keeps the result in mRes
 * so the route can be redrawn after a configuration change. onPause and onResume unregister and
 * re-register the listener, and stop and start the engine.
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
import vallavia.cenmapsdk.android.map.CNMKOverlayStepWalk;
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
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKPaintStyle;
import vallavia.cenmapsdk.android.search.driver.CNMKPlanNode;
import vallavia.cenmapsdk.android.search.driver.CNMKStepWalkReqParam;

import java.util.ArrayList;

public class StepWalk extends FragmentActivity {
	
	Button mBtnDrive = null;  // 步行导航按钮
	Button mReBtnDrive = null;  // 脱诱步行导航按钮
	Button mReBtnTZDrive = null;  // 脱诱指定路线按钮
	Button mOption = null; // 测试控制按钮
	Button btnRemoveIcon = null;
	Button btnGuide = null; // 显示导航
	Button btnClose = null; // 关闭导航信息

	Button btnVIA = null;  // 途经点

	ScrollView guideSvCh = null; //中文情景模式
	ScrollView guideSvEn = null; //英文情景模式
	
	/**
	 * Shared by the Chinese and English guide lists; whichever list is filled last decides its
	 * text.
	 */
	TextView guideTxt = null;
	
	Spinner mSpinnerLangCode = null;  // 语言编号
	Spinner mSpinnerCostMode = null;  // 路线模式
	Spinner mSpinnerUnit = null;      // 单位：km:公里 ,mile:英里
	Spinner mSpinnerIconMode = null;   // 路线图标资源

	CNMKMapView mMapView = null;    // 地图View
	CNMKSearch mSearch = null;    // 搜索模块
	/** Registered only while this screen is in front, so results of other screens do not reach it. */
	ICNMKSearchListener mSearchListener = null;

	/**
	 * Id returned by the last stepWalkSearch call; the result callback draws only when its type
	 * argument equals this value, so a reply to an earlier request is dropped.
	 */
	int mID = 0;           // 搜索ID
	/**
	 * Every search method in this class sets this to 0, so the walking branch of the callback is
	 * the only one that runs.
	 */
	int mType = 0;         // 搜索类型 0：步行搜索
	boolean mBRouteFlag = true;
	/**
	 * Points at the overlay currently on the map, so each new search can remove it before or after
	 * issuing its request.
	 */
	CNMKItemizedOverlay mOverlays = null;      // 地图覆盖物
	CNMKOverlayStepWalk routeOverlay = null;       // 路线覆盖层
	/**
	 * Created once and reused by all three search methods: the language and unit spinners write
	 * into it, and the start and end nodes stay from the last successful parse.
	 */
	CNMKStepWalkReqParam routeReqParam = new CNMKStepWalkReqParam();   // 路线请求参数模型
	/**
	 * Read by onConfigurationChanged to redraw route 0 and its guide text without searching again.
	 */
	CNMKStepWalkResult mRes;
	/**
	 * Read only when a result overlay is built, so a change in the icon spinner takes effect on
	 * the next result, not on the route already drawn.
	 */
	boolean mIconMode = true;    // 是否显示路线图标
	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stepwalk);

		// 初始化CenNavi地图引擎
		SHTrafficApp app = (SHTrafficApp)this.getApplication();   // 得到全局应用程序：使用地图模块为全局唯一实例
		// The engine lives on the Application, so it is created and initialised only by the first
		// screen that needs it; start is called on every create.
		if (app.mCNMKAPImgr == null) {         // 判断地图引擎是否初始化
			app.mCNMKAPImgr = CNMKAPImgr.createMgr(getApplication());
			app.mCNMKAPImgr.init(app.mStrKey, new SHTrafficApp.MyGeneralListener());  // 第一个参数为开发者自己的开发者秘钥，第二个为通用监听类
		}
		app.mCNMKAPImgr.start();          // 启动地图引擎
		
		mMapView = (CNMKMapView)findViewById(R.id.cnmapView);     // 拿到地图模型
		mMapView.init();
		mMapView.setBuiltInZoomControls(true);              // 开启缩放控件
		mMapView.setDrawOverlayWhenZooming(true);      // 开启在缩放时绘画方式
		GeoPoint point = new vallavia.cenmapsdk.android.GeoPoint(39909230,116397428);    // 创建新的地理信息点
		mMapView.getController().setCenter(point);         // 设置地图中心点为该点
		// The searcher is shared, so this listener must be unregistered in onPause; otherwise
		// results requested by other screens would reach it.
		mSearch = app.mCNMKAPImgr.getSearcher();   // 得到搜索对象，并注册相关事件
		// 注册监听事件
		mSearch.regListener(mSearchListener = new ICNMKSearchListener() {

			// Of all the listener methods, only onGetStepWalkResult does any work; the others are
			// left empty.
			public void onGetAdminResult(CNMKAdminResult result,
					int type, boolean valid, String info) {
				
			}

			public void onGetCategorySearchResult(
					CNMKCategoryResult result, int type,
					boolean valid, String info) {
				
			}

			public void onGetCityResult(CNMKCityResult result,
					int type, boolean valid, String info) {
				
			}

			public void onGetDriverRouteResult(
					CNMKDriveRouteResult result, int type,
					boolean valid, String info) {
				
			}

			public void onGetEncryptionResult(
					CNMKEncryptionResult result, int type,
					boolean valid, String info) {
				
			}

			public void onGetGeoCodingResult(
					CNMKGeocodingResult result, int type,
					boolean valid, String info) {
				
			}

			public void onGetNewDriverRouteResult(
					CNMKNewDriveRouteResult result, int type,
					boolean valid, String info) {
				
			}

			public void onGetNewPoiResult(CNMKNewPoiResult result,
					int type, boolean valid, String info) {
				
			}

			public void onGetPOIAroundResult(
					CNMKPOIAroundResult result, int type,
					boolean valid, String info) {
				
			}

			public void onGetPoiResult(CNMKPoiResult result, int type,
					boolean valid, String info) {
				
			}

			public void onGetReverseGeoCodingResult(
					CNMKReverseGeocodingResult result,
					int type, boolean valid, String info) {
				
			}

			public void onGetTransitCityResult(CNMKCityResult result,
					int type, boolean valid, String info) {
				
			}

			public void onGetStepWalkResult(
					CNMKStepWalkResult result, int type,
					boolean valid, String info) {

				// Stored before the checks and cleared again when unusable, so onConfigurationChanged
				// rebuilds the overlay only from a usable result. valid is the searcher's isError
				// flag (ICNMKSearchListener), so true means the search failed.
				mRes = result;
								//判断是否为空，是否获取路径。加以相关提示信息
				if (valid || result == null || result.getRouteCount() == 0
						|| result.getRoute(0)
								.getDistsum().getValue() == 0) {
					mRes = null;
					

					
					Toast.makeText(
							StepWalk.this,
							"抱歉，未规划出结果【" + info
									+ "】",
							Toast.LENGTH_SHORT).show();
					
					return;
				}
				
				Toast.makeText(StepWalk.this, "共规划出"+result.getRouteCount()+"条路径", Toast.LENGTH_SHORT).show();
				try {
					// The type argument is compared with mID so that only the reply to the newest
					// request is drawn.
					if(mID == type) {
						if(mType == 0) {
							//步行搜索返回结果
							routeOverlay = new CNMKOverlayStepWalk(StepWalk.this, mMapView
									);					
							mOverlays = routeOverlay;
							routeOverlay.setPaintStyle(new CNMKPaintStyle(true, 5f,
									Color.rgb(58,107,189), Color.WHITE));   // 设置路线样式
							routeOverlay.setRouteIcon(mIconMode);   // 是否开启步行起始图标
							// Only index 2 is filled; the other two slots stay null when passed to
							// setRouteMarkerIcon.
							Drawable[] marks = new Drawable[3];
							marks[2] = getResources().getDrawable(R.drawable.iconmarka);
							routeOverlay.setRouteMarkerIcon(marks);
							routeOverlay.setData(result.getRoute(0));   // 设置路线数据
							// The overlay list is cleared before the route is added, so any
							// earlier route overlay is removed even if the search methods did not
							// remove it.
							mMapView.getOverlays().clear();  // 地图绘画覆盖物的list容器清空
							mMapView.getOverlays().add(routeOverlay); // 添加覆盖物
							// Centers the map on the route start rather than the fixed point set
							// in onCreate.
							mMapView.getController().setCenter(result.getRoute(0).getStartNode().getPos());  // 设置地图中心点为起始点
							mMapView.postInvalidate();    //地图刷新
							
							ArrayList<String> mList = routeOverlay.getChGuideFragmentInfo();  // 得到步行中文路段信息
							if(mList != null && mList.size() > 0) {
								StringBuffer sb = new StringBuffer();
								java.util.Iterator<String> it = mList.iterator();
								while(it.hasNext())
								{
									sb.append(it.next()).append("\n");
								}
								// 导航按钮显示
								guideTxt.setText(sb.toString());
								btnGuide.setVisibility(Button.VISIBLE);
								
							}		

							// 得到步行英文路段信息
							ArrayList<String> mList_en = routeOverlay.getEnGuideFragmentInfo();
							if(mList_en != null && mList_en.size() > 0) {
								StringBuffer sb = new StringBuffer();
								java.util.Iterator<String> it = mList_en.iterator();
								while(it.hasNext())
								{
									sb.append(it.next()).append("\n");
								}
								// 导航按钮显示
								guideTxt.setText(sb.toString());
								btnGuide.setVisibility(Button.VISIBLE);
							}	
							
						}

					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		});

		//路线导航信息
		guideSvCh = (ScrollView)findViewById(R.id.guideLayCh);
		guideTxt = (TextView)findViewById(R.id.guideChTxt);
		
		btnGuide = (Button)findViewById(R.id.guide);
		// Shows only the Chinese scroll view, which wraps guideTxt; the close button is revealed
		// together with it so the panel can be hidden again.
		btnGuide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示中文导航信息
				
					guideSvCh.setVisibility(ScrollView.VISIBLE);
					btnClose.setVisibility(Button.VISIBLE);
			}
		});

		btnVIA = (Button)findViewById(R.id.btnVIA);
		
		// 关闭导航按钮
		btnClose = (Button)findViewById(R.id.close);
		
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				guideSvCh.setVisibility(ScrollView.GONE);
				
				
				btnClose.setVisibility(Button.GONE);
			}
		});
		
		btnRemoveIcon = (Button)findViewById(R.id.removeIcon);   // 移除起始值图标
		btnRemoveIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Without a drawn route there is no icon to delete, so clicking does nothing.
				if(routeOverlay!=null)
				{
					routeOverlay.deleteRouteIcon();
					mMapView.invalidate();
				}
			}
		});

		mOption = (Button)findViewById(R.id.option);
		// Reveals the input panel; each search button hides it again after starting a search.
		mOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.mylay).setVisibility(View.VISIBLE);    //显示中间的控制输入布局
			}
		});

		//得到步行按钮
		mBtnDrive =(Button)findViewById(R.id.drive1);

		//添加点击事件
		mBtnDrive.setOnClickListener(new View.OnClickListener() {

			// Clears the old guide text before searching, so a failed search leaves no stale
			// steps.
			public void onClick(View arg0) {
				guideTxt.setText("");
				//使步行按钮不可点击
				mBtnDrive.setEnabled(false);       
				routeButtonProcess(arg0);        //开始步行搜索
				findViewById(R.id.mylay).setVisibility(View.GONE);     //隐藏布局信息
				//显示重新规划路线按钮和脱诱路线按钮
				mReBtnDrive.setVisibility(Button.VISIBLE);
				mReBtnTZDrive.setVisibility(Button.VISIBLE);
			}
		});


		mReBtnDrive =(Button)findViewById(R.id.drive2);
		// The re-route buttons start hidden and appear only after the first walking search.
		mReBtnDrive.setVisibility(Button.GONE);
		mReBtnDrive.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				guideTxt.setText("");
				reRouteButtonProcess(arg0);     //重新规划路线
				findViewById(R.id.mylay).setVisibility(View.GONE);   //隐藏布局控制信息
			}
		});


		mReBtnTZDrive =(Button)findViewById(R.id.drive3);
		mReBtnTZDrive.setVisibility(Button.GONE);
		mReBtnTZDrive.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				guideTxt.setText("");
				reRouteButtonTuoZhuaiProcess(arg0);   // 指定路线规划
				findViewById(R.id.mylay).setVisibility(View.GONE);
			}
		});

		// 地图模型中语言下拉框设置：支持中文、英文两种模式
		String[] langCodeArr = {"中文","英文"};
		mSpinnerLangCode = (Spinner)findViewById(R.id.langCode);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, langCodeArr); 
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		mSpinnerLangCode.setAdapter(adapter);
		mSpinnerLangCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				int itemID = (int) arg3;      // 获取数组下标
				// Spinner position maps to the language code by adding 1: position 0 (Chinese)
				// gives 1 and position 1 (English) gives 2.
				routeReqParam.setLanguage(itemID+1);  // 1：中文 ，2：英文
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		mSpinnerLangCode.setVisibility(Spinner.VISIBLE);

		//单位
		String[] unitArr = {"km","mile"};
		mSpinnerUnit = (Spinner)findViewById(R.id.unit);  // 获取unit 图标模型
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, unitArr); 
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		mSpinnerUnit.setAdapter(adapter1);
		mSpinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				int itemID = (int) arg3;
				// Position 0 sends "km"; any other position sends "mile".
				if(itemID == 0) {
					routeReqParam.setUnit("km");
				}
				else {
					routeReqParam.setUnit("mile");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		mSpinnerLangCode.setVisibility(Spinner.VISIBLE);
		
		//路线图标资源
		String[] iconModeArr = {"是","否"};
		mSpinnerIconMode = (Spinner)findViewById(R.id.iconMode);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, iconModeArr); 
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		mSpinnerIconMode.setAdapter(adapter2);
		mSpinnerIconMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				int itemID = (int) arg3;
				if(itemID == 0) {
					mIconMode = true;
				}
				else {
					mIconMode = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		mSpinnerIconMode.setVisibility(Spinner.VISIBLE);
		
	}

	/**
	 * 步行按钮监听函数
	 * @param v 点击的按钮
	 */
	void routeButtonProcess(View v) {
		// Parses the four text fields into start and end nodes, stores them in routeReqParam, and
		// then starts a walking search when v is mBtnDrive.
		CNMKPlanNode stNode = null;     // 计算起始节点
		CNMKPlanNode enNode = null;    // 计算终点节点
		try {

			//起始点
			stNode = new CNMKPlanNode();
			stNode.setChiName("起点");
			EditText lanEdit = (EditText)findViewById(R.id.startlatedit);
			EditText lonEdit = (EditText)findViewById(R.id.startlonedit);
			// The first GeoPoint argument comes from the latitude field and the second from the
			// longitude field.
			stNode.setPos(new GeoPoint(Double.parseDouble(lanEdit.getText().toString()),
					Double.parseDouble(lonEdit.getText().toString())));
			
			//终点
			enNode = new CNMKPlanNode();
			enNode.setChiName("终点");
			EditText lanEditEn = (EditText)findViewById(R.id.stoplatedit);
			EditText lonEditEn = (EditText)findViewById(R.id.stoplonedit);

			enNode.setPos(new GeoPoint(Double.parseDouble(lanEditEn.getText().toString()),
					Double.parseDouble(lonEditEn.getText().toString())));
		} catch(NumberFormatException e) {      // 数据传输异常
			Toast.makeText(this, "起点、终点参数不符合要求，请确认！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}
		routeReqParam.setStartPoint(stNode);   // 设置起始节点
		routeReqParam.setEndPoint(enNode);   // 设置结束节点

		if(mBtnDrive.equals(v)) {
			mID = mSearch.stepWalkSearch(routeReqParam);   // 进入步行搜索结果
			mType = 0;        // 类型设置为0
		}
		// The old overlay is removed after the request is sent; the result callback clears the
		// overlay list again before it draws.
		if(mOverlays != null) {
			mMapView.getOverlays().remove(mOverlays);  // 移除路线覆盖物
			mOverlays = null;
		}

	}

	/**
	 * 路径重新规划方法
	 * @param v  点击的按钮
	 */
	private void reRouteButtonProcess(View v) {
		// Same parsing as routeButtonProcess, but the old overlay is removed before the search,
		// and the search runs only when v is mReBtnDrive.
		CNMKPlanNode stNode = null;     // 设置起始节点
		CNMKPlanNode enNode = null;     // 设置终点节点
		try {

			//起始点
			stNode = new CNMKPlanNode();
			stNode.setChiName("起点");
			EditText lanEdit = (EditText)findViewById(R.id.startlatedit);   // 获取文本输入框
			EditText lonEdit = (EditText)findViewById(R.id.startlonedit);   // 获取文本输入框
			stNode.setPos(new GeoPoint(Double.parseDouble(lanEdit.getText().toString()),
					Double.parseDouble(lonEdit.getText().toString())));   // 设置起始节点
			
			//终点
			enNode = new CNMKPlanNode();
			enNode.setChiName("终点");
			EditText laEditEn = (EditText)findViewById(R.id.stoplatedit);
			EditText lonEditEn = (EditText)findViewById(R.id.stoplonedit);
			
			enNode.setPos(new GeoPoint(Double.parseDouble(laEditEn.getText().toString()),
					Double.parseDouble(lonEditEn.getText().toString())));    // 设置终点节点
		} catch(NumberFormatException e) {
			Toast.makeText(this, "起点、终点参数不符合要求，请确认！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}
		routeReqParam.setStartPoint(stNode);   // 设置路线参数的起始节点
		routeReqParam.setEndPoint(enNode);     // 设置路线参数的终点节点
		
		if(mOverlays != null) {
			mMapView.getOverlays().remove(mOverlays);  // 移除路线覆盖物
			mOverlays = null;
		}
		if(mReBtnDrive.equals(v)) {
			mID = mSearch.stepWalkSearch(routeReqParam);   // 将参数进入进行搜索
			mType = 0;      // 类型设置为0
		}
	}

	/**
	 * 脱诱规则
	 */
	private void reRouteButtonTuoZhuaiProcess(View v) {
		// 上次的起点、终点不符合要求时没有可用的条件
		if(routeReqParam.getStartPoint() == null || routeReqParam.getEndPoint() == null) {
			Toast.makeText(this, "起点、终点参数不符合要求，请确认！", Toast.LENGTH_SHORT).show();
			return;
		}

		if(mOverlays != null) {
			mMapView.getOverlays().remove(mOverlays);   //删除路线覆盖物
			mOverlays = null;
		}
		mID = mSearch.stepWalkSearch(routeReqParam);   // 进行步行搜索
		mType = 0;         // 类型设置为0

	}
// 程序暂时挂起是调用
	@Override
	protected void onPause() {
		// The listener is unregistered before the engine stops, and in onResume it is registered
		// again before the engine starts.
		mSearch.unregListener(mSearchListener);
		SHTrafficApp am = (SHTrafficApp)this.getApplication();   // 得到全局应用程序
		am.mCNMKAPImgr.stop();  // 关掉引擎服务
		super.onPause();
	}

// 程序重新执行是调用 
	@Override
	protected void onResume() {
		mSearch.regListener(mSearchListener);
		SHTrafficApp am = (SHTrafficApp)this.getApplication();  // 得到全局应用程序
		am.mCNMKAPImgr.start();     // 打开引擎服务
		super.onResume();
	}


	/**
	 * 横竖屏切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Android calls this in place of recreating the activity when the activity handles the
		// change itself; the route is rebuilt from the stored mRes, so no new search is sent.
		if(mRes != null) {
			CNMKOverlayStepWalk newOverlays = new CNMKOverlayStepWalk(this, mMapView
					);			
			mOverlays = newOverlays;
			// This overlay is given a different width value than the one in the result callback,
			// and setRouteIcon is not called, so mIconMode is not applied here.
			newOverlays.setPaintStyle(new CNMKPaintStyle(true, -1f, 
					Color.rgb(58,107,189), Color.WHITE));
			Drawable[] marks = new Drawable[3];
			marks[2] = getResources().getDrawable(R.drawable.iconmarka);
			newOverlays.setRouteMarkerIcon(marks);
			newOverlays.setData(mRes.getRoute(0));
			
			// The list is cleared before the rebuilt overlay is added, so the route is not drawn
			// twice.
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(newOverlays);
			mMapView.invalidate();
			// Moves the view to the route start with animateTo, where the result callback uses
			// setCenter.
			mMapView.getController().animateTo(mRes.getRoute(0).getStartNode().getPos());
			
			//中文路线信息
			
				ArrayList<String> mList = newOverlays.getChGuideFragmentInfo();
				// Builds one string with a newline after each Chinese step and shows the guide
				// button.
				if(mList != null && mList.size() > 0) {
					StringBuffer sb = new StringBuffer();
					
					java.util.Iterator<String> it = mList.iterator();
					while(it.hasNext())
					{
						sb.append(it.next()).append("\n");
					}
					
					guideTxt.setText(sb.toString());
					btnGuide.setVisibility(Button.VISIBLE);	
				}
	
			//英文路线信息
			
				ArrayList<String> mList_en = newOverlays.getEnGuideFragmentInfo();
				// Runs after the Chinese block, so when both lists are non-empty guideTxt is left
				// showing the English steps, the same as in the result callback.
				if(mList_en != null && mList_en.size() > 0) {
					StringBuffer sb = new StringBuffer();
					
					java.util.Iterator<String> it = mList_en.iterator();
					while(it.hasNext())
					{
						sb.append(it.next()).append("\n");
					}
					// 情景模式是否可见
					guideTxt.setText(sb.toString());
					btnGuide.setVisibility(Button.VISIBLE);
				}
			
		}
	}
}
