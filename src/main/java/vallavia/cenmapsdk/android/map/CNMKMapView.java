/*
 * Hosts a map canvas (CNMKMap), a zoom button bar, an image view and caller-added child views,
 * placing each child either at a screen offset or at a projected geographic point. Each
 * constructor creates and starts a CNMKManager, takes its map manager, and builds the map,
 * projection and zoom controls; init() must then run to create the controller, attach the map
 * child, wire the zoom buttons and register for map updates. Zoom is tracked as a committed level
 * and a target level, both bounded by the map manager's min and max scale. Manager updates arrive
 * through MyMapListener, which replays animation callbacks and redraws. Key, touch and trackball
 * input goes to the map child first, and layer toggles (traffic, hot point, passable roads,
 * satellite) go to the manager and are mirrored in local flags.
 */
package vallavia.cenmapsdk.android.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ZoomControls;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKManager;
import vallavia.cenmapsdk.android.control.CNMKMapMgr;
import vallavia.cenmapsdk.android.control.ICNMapUpdateListener;

import java.util.List;

/**
 * 
 * @hide
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class CNMKMapView extends ViewGroup {
	
	/**
	 * MODE_VIEW places a child at its x,y screen offset; MODE_MAP anchors it at a projected
	 * GeoPoint plus that offset, and only MAP-mode children are laid out again by subViewLayout().
	 */
	public static int LayoutParams_MODE_VIEW = 1;
	public static int LayoutParams_MODE_MAP = 0;
	/**
	 * These alignment values are Gravity constants matched exactly in subViewLayout: only
	 * CENTER_HORIZONTAL, RIGHT, CENTER_VERTICAL, CENTER, BOTTOM and BOTTOM_CENTER move the child,
	 * while TOP_LEFT, TOP, LEFT and any other combination keep the anchor at the child's top-left
	 * corner.
	 */
	public static int LayoutParams_TOP_LEFT = Gravity.TOP|Gravity.LEFT; 
	public static int LayoutParams_TOP = Gravity.TOP;
	
	public static int LayoutParams_CENTER = Gravity.CENTER;
	public static int LayoutParams_CENTER_HORIZONTAL =  Gravity.CENTER_HORIZONTAL;
	public static int LayoutParams_CENTER_VERTICAL = Gravity.CENTER_VERTICAL;
	
	public static int LayoutParams_BOTTOM = Gravity.BOTTOM;
	public static int LayoutParams_BOTTOM_CENTER = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
	
	public static int LayoutParams_LEFT = Gravity.LEFT;
	public static int LayoutParams_RIGHT = Gravity.RIGHT;
	/**
	 * Static, so it is shared by every map view in the process.
	 */
	public static View mPopView;
	private ZoomControls mZoomControls;
	private ImageView mImageView;
	private CNMKMapControl mController;
	MyMapListener mMapListener;
	CNMKMap mMap;
	CNMKProjection mProjection;

	/**
	 * mScaleLevel is the committed level that getZoomLevel returns; mWillScaleLevel is the target
	 * that the zoom buttons step. init, setZoomLevel and updateZoom set them equal.
	 */
	private int mScaleLevel = 12;
	private int mWillScaleLevel = 12;
	
	static int mScale = 50;
	
	/**
	 * Initialised by construct from the manager's screen size, then overwritten by onLayout and
	 * onSizeChanged with this view's own size; layout, span and scale code all read them.
	 */
	public int mScreenWidth = 0;
	public int mScreenHeight = 0;
	
	private boolean mIsTraffic = false;
	private boolean mIsHotPoint = false;
	private boolean mIsSatellite = false;
	private boolean mIsPASS = false;

	/**
	 * Stored by animateTo and replayed by MyMapListener on each map update while the manager
	 * reports an animation.
	 */
	private Message mMseeage = null;
	private Runnable mRunnable = null;
	
	private CNMKScale mCNMKScale;
	private Activity mMapActivity = null; 
	
	/**
	 * Static and reassigned by every constructor, so all instances see the context of the most
	 * recently created view; setScale builds its scale view with it.
	 */
	public static Context mContext;
	
	/**
	 *@hide
	 */
	public boolean scaleflag=false;
	
	/**
	 * 
	 * @hide
	 *
	 */
	enum ReticleDrawMode {
		ReticleDrawMode0,
		ReticleDrawMode1,
		ReticleDrawMode2,
	}
	
	/**
	 * 
	 * CNMKMapTouchListener
	 *
	 *@hide
	 */
	ICNMKMapViewOnTouchListener mCNMKMapTouchListener = null;
	
	/**
	 *@hide
	 */
	private OnTouchListener  mOnTouchListener=null;

	/**
	 *@hide
	 */
	public CNMKMapMgr mMapMgr=null;
	
	/**
	 *@hide
	 */
	public CNMKManager mMgr=null;
	
	/**
	 * Static, so one traffic listener is shared by all map views.
	 */
	private static CNMKMapView.onTrafficUpdateListener mOnTrafficUpdateListerner;
	public static float density;
	public static int densityDpi;
	
	/**
	 * 获取地图画布的对象
	 * @return 地图画布的对象
	 */
	public CNMKMap getMap(){
		return mMap;
	}
	/**
	 * ViewGroup的布局参数
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * Defaults apply to the XML and copy constructors: VIEW mode, no point, zero offset,
		 * top-left alignment.
		 */
		public int mode = LayoutParams_MODE_VIEW;
		public GeoPoint point = null;
		public int x = 0;
		public int y = 0;
		public int alignment = LayoutParams_TOP_LEFT;
		/**
		 * Delegates with a zero pixel offset, so the child is anchored exactly on the point in MAP
		 * mode.
		 */
		public LayoutParams(int w, int h,GeoPoint point, int align) {
			this(w, h, point, 0, 0, align);
		}
		public LayoutParams(int w, int h, int x, int y, int align) {
			super(w, h);
			mode = LayoutParams_MODE_VIEW;
			this.x = x;
			this.y = y;
			alignment = align;
		}
		public LayoutParams(int width, int height,GeoPoint point, int x, int y, int align) {
			super(width, height);
			mode = LayoutParams_MODE_MAP;
			this.point = point;
			this.x = x;
			this.y = y;
			alignment = align;
		}
		/**
		 * Leaves mode VIEW, x and y at 0 and alignment TOP_LEFT.
		 */
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		/**
		 * ViewGroup calls generateLayoutParams with plain params whenever checkLayoutParams
		 * rejects them on addView; only width and height carry over, and mode stays VIEW.
		 */
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

	}

	/**
	 * 这个接口用于注册地图的Touch事件
	 * 
	 * @param l
	 *            对Touch事件的一些操作
	 */
	public void regCNMKMapTouchListener(OnTouchListener l)
	{
		mOnTouchListener = l;
	}

	/**
	 * 获取路况更新监听器
	 * @return	路况更新监听器
	 */
	public static onTrafficUpdateListener getTrafficUpdateListener()
	{
		return mOnTrafficUpdateListerner;
	}
	
	/**
	 * 设置路况更新监听器
	 *  @param l 路况更新监听器
	 */
	public static void setTrafficUpdateListener(CNMKMapView.onTrafficUpdateListener l)
	{
		mOnTrafficUpdateListerner = l;
	}
	
	/**
	 * 注册地图的触摸事件监听器
	 *@param event 地图触摸事件的监听器
	 */
	public void regCNMKMapViewOnTouchListener(ICNMKMapViewOnTouchListener event)
	{
		mCNMKMapTouchListener=event;
	}

	/**
	 * 
	 * <p>
	 * 生成一个CNMKMapView
	 * </p>
	 * @param context 上下文
	 */
	public CNMKMapView(Context context) {
		// The manager must be initialised and started before getMapMgr is read, and construct
		// reads the screen size from it. The context must be an Activity because construct casts
		// it. init() is still needed before use.
		super(context);
		mMgr = new CNMKManager(this);
		mMgr.init();
		mMgr.start();		
		mMapMgr = mMgr.getMapMgr();		
		mMap=new CNMKMap(context, this);
		mProjection=new CNMKProjection(this);
		mZoomControls=new ZoomControls(context);
		mImageView=new ImageView(context);
		mMapListener=new MyMapListener();
		construct(context);
		this.mContext=context;
	}

	/**
	 * 地图更新监听器
	 */
	class MyMapListener implements ICNMapUpdateListener
	{	
		/**
		 * While the manager is animating, a copy of the stored message goes to its own handler on
		 * every update; the message takes precedence, so the runnable runs only when no message
		 * was given, and a message without a target does nothing.
		 */
		public void onMapUpdated()
		{
			if(mMapMgr.isAnimate())
			{
				if(mMseeage != null)
				{
					Handler target = mMseeage.getTarget();			
					if(target != null)
					{
						target.sendMessage(Message.obtain(mMseeage));		
					}
				}
				else if(mRunnable != null)
				{
					mRunnable.run();
				}
			}
			
 			// Set on every update, animated or not, so the map child knows its buffer changed
 			// before the redraw.
 			mMap.mMapRawBufferUpdate = true;
			invalidate();
		}	
	}

	/**
	 * 
	 * <p>
	 * 生成一个CNMKMapView
	 * </p>
	 * @param context 上下文
	 * @param attrs AttributeSet
	 */
	public CNMKMapView(Context context, AttributeSet attrs){
		super(context, attrs);
		mMgr = new CNMKManager(this);
		mMgr.init();
		mMgr.start();		
		mMapMgr = mMgr.getMapMgr();		
		mMap=new CNMKMap(context, this);
		mProjection=new CNMKProjection(this);
		mZoomControls=new ZoomControls(context);
		mImageView=new ImageView(context);
		mMapListener=new MyMapListener();
		construct(context);
		this.mContext=context;
	}

	/**
	 * 
	 * <p>
	 * 生成一个CNMKMapView
	 * </p>
	 * @param context 上下文
	 * @param attrs AttributeSet
	 * @param defStyle 风格
	 */
	public CNMKMapView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mMgr = new CNMKManager(this);
		mMgr.init();
		mMgr.start();		
		mMapMgr = mMgr.getMapMgr();		
		mMap=new CNMKMap(context, this);
		mProjection=new CNMKProjection(this);
		mZoomControls=new ZoomControls(context);
		mImageView=new ImageView(context);
		mMapListener=new MyMapListener();
		construct(context);
		this.mContext=context;
	}
	
	private boolean construct(Context context) {
		// A non-Activity context throws ClassCastException here, which aborts the constructor.
		Activity act = (Activity)context;		
		
		
		int nWidth = mMgr.getScreenWidth();
		int nHeight =mMgr.getScreenHeight();

		mScreenWidth = nWidth;
		mScreenHeight = nHeight;
		
		
		mMapActivity=act;	
		this.mContext=context;
		 
		return true;
	}
	
	/**
	 * 
	 * <p>
	 * 初始化的方法
	 * </p>
	 * @return true 初始化成功
	 */
	public boolean init(){
		
		// Re-reads the map manager and creates the controller; the map child is added here, not in
		// the constructor, so calling init twice would add it twice.
		mMapMgr = mMgr.getMapMgr();	

		mController = new CNMKMapControl(this);
		
		addView(mMap);
		
		mZoomControls.setOnZoomOutClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				zoomOut();
			}
		});
		
		mZoomControls.setOnZoomInClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				zoomIn();
			}
		});
		
		mZoomControls.setFocusable(true);
		mZoomControls.setVisibility(View.VISIBLE);
		mZoomControls.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		
		mMap.setFocusable(true);
		mMap.setFocusableInTouchMode(true);
		
		// Without this registration no manager update reaches MyMapListener and the view never
		// redraws on map changes.
		mMapMgr.setMapUpdateListener(mMapListener);
		
		mIsTraffic = mMapMgr.hasTraffic();
		mIsHotPoint = mMapMgr.hasHotPoint();
		mIsPASS = mMapMgr.hasPASS();
		
		// Both levels start from the manager's current zoom so the buttons and getZoomLevel agree
		// with the map.
		mScaleLevel = mMapMgr.getZoom();
		mWillScaleLevel = mScaleLevel;

		return true;
	}



	/**
	 * 
	 * <p>
	 * 释放地图资源
	 * </p>
	 */
	public void destory(){
		// Walks the overlays from the end, turning off each my-location overlay before the list is
		// cleared; then the manager and the map are destroyed and the listeners dropped, so the
		// view must not be used afterwards.
		for(int i=getOverlays().size()-1; i>=0; i--){
			CNMKOverlay overlay = getOverlays().get(i);
			if(overlay instanceof CNMKOverlayMyLocation){
				CNMKOverlayMyLocation myLocationOverlay=(CNMKOverlayMyLocation)overlay;
				myLocationOverlay.disableMyLocation();
			}		
		}
		getOverlays().clear();
		mMgr.destroy();
	
		getMap().destory();		
		mMapListener = null;
		mOnTouchListener=null;
		System.gc();
	}


	private void adjustZoomControlsState() {
		// Example with min 3 and max 18: at target 3 zoom-out is disabled, at 18 zoom-in is
		// disabled, anywhere between both are enabled.
		mZoomControls.setIsZoomOutEnabled(mWillScaleLevel > mMapMgr.mMinScale);
		mZoomControls.setIsZoomInEnabled(mWillScaleLevel < mMapMgr.mMaxScale);
	}
	

	/**
	 * Forwards the event with this view as the source to the listener set by
	 * regCNMKMapTouchListener, and prints a notice when none is set.
	 */
	protected void onTouch(View v, MotionEvent event) {
		if (mOnTouchListener != null) {
			mOnTouchListener.onTouch(this, event);
		}else {
			System.out.println("mMapView "+"mOnTouchListener 为空");
		}
	}

	/**
	 * Only this class's LayoutParams pass, which makes addView convert other params and lets
	 * subViewLayout decide whether to apply offsets and alignment.
	 */
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof CNMKMapView.LayoutParams;
	}

	public void computeScroll() {
		super.computeScroll();
	}

	/**
	 * 
	 * <p>
	 * 地图画布的缩放按钮
	 * </p>
	 *    @param visible 是否显示按钮
	 */
	public void displayZoomControls(boolean visible) {
		// Removing first keeps a single copy attached and puts it last, so it draws above the
		// other children; focus is requested only when visible.
		removeView(mZoomControls);
		addView(mZoomControls);
		if (visible){
			requestChildFocus(mZoomControls,mZoomControls);
		}
	}

	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return super.generateDefaultLayoutParams();
	}

	/**
	 * 
	 * <p>
	 * 根据属性来生成一个ViewGroup.LayoutParams
	 * </p>
	 *  @param attrs 布局的属性
	 *    @return  返回生成好的ViewGroup.LayoutParams
	 */
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Built with the stored activity, so XML inflation yields VIEW-mode params.
		return new CNMKMapView.LayoutParams(mMapActivity,attrs);
	}

	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
			return new CNMKMapView.LayoutParams(p); }

	/**
	 * 
	 * <p>
	 * 获取地图的缩放控制器
	 * </p>
	 *@return	  返回地图的缩放控制器
	 */
	public CNMKMapControl getController()
	{
		return mController;
	}
	
	/**
	 * The first visible call creates the scale view and adds it with full-screen VIEW-mode params
	 * at 0,0, where alignment 0 hits the default case; later calls only toggle visibility, and
	 * hiding before creation only clears scaleflag.
	 */
	public void setScale(boolean visible,CNMKScaleSytle style)
	{
		if(visible)
		{
			 scaleflag=true;
			if(mCNMKScale==null)
			{
				mCNMKScale=new CNMKScale(mContext, this,style);
				 CNMKMapView.LayoutParams lp = new CNMKMapView.LayoutParams(this.mScreenWidth,this.mScreenHeight,0, 0, 0);
				 this.addView(mCNMKScale, lp);
			}
			mCNMKScale.setVisibility(View.VISIBLE);
		}
		else
		{   
			scaleflag=false;
			if(mCNMKScale!=null)
			{
				mCNMKScale.setVisibility(View.GONE);    
			} 
		}
	}

	/**
	 * 
	 * <p>
	 * 屏幕可见区域的纬度跨度
	 * </p>
	 * @return 屏幕可见区域的纬度跨度
	 */
	public int getLatitudeSpan() {
		// Projects the top-left and bottom-right pixels; for latitudes 39,950,000 and 39,900,000
		// (E6) it returns 50,000, that is 0.05 degrees.
		CNMKProjection projection = (CNMKProjection) getProjection();
		GeoPoint leftgp = projection.fromPixels(0, 0);
		GeoPoint rightgp = projection.fromPixels(mScreenWidth - 1, mScreenHeight - 1);
		return Math.abs(leftgp.getLatitudeE6() - rightgp.getLatitudeE6());
	}

	/**
	 * 
	 * <p>
	 * 屏幕可见区域的经度跨度
	 * </p>
	 * @return 屏幕可见区域的经度跨度
	 */
	public int getLongitudeSpan() {
		// Same corner projection as the latitude span, giving the absolute longitude difference in
		// E6 units.
		CNMKProjection projection = (CNMKProjection) getProjection();
		GeoPoint leftgp = projection.fromPixels(0, 0);
		GeoPoint rightgp = projection.fromPixels(mScreenWidth - 1, mScreenHeight - 1);
		return Math.abs(rightgp.getLongitudeE6() - leftgp.getLongitudeE6());
	}

	/**
	 * 
	 * <p>
	 * 获取图层中心点
	 * </p>
	 *  @return	 图层中心点
	 */
	public GeoPoint getCenter() {
		return mMapMgr.getMapCenter();
	}

	/**
	 * 
	 * <p>
	 * 地图的最大范围级别
	 * </p>
	 *   @return	地图的最大范围级别
	 */
	public int getMaxZoomLevel() {
		return mMapMgr.mMaxScale;
	}

	/**
	 * 获取Overlays
	 *@return Overlays
	 */
	public final List<CNMKOverlay> getOverlays() {
		return mMap.getOverlays();
	}

	/**
	 * 
	 * <p>
	 * 获取投影
	 * </p>
	 * @return	投影
	 */
	public ICNMKProjection getProjection() {
		return mProjection;
	}

	/**
	 * 
	 * <p>
	 * 获取地图缩放控制器
	 * </p>
	 *  @return	地图缩放控制器
	 */
	@Deprecated
	public View getZoomControls() {
		return mZoomControls;
	}

	/**
	 * 
	 * <p>
	 * 获取地图范围的Level
	 * </p>
	 *@return   地图范围的Level
	 */
	public int getZoomLevel() {
		// Returns the committed level, which button presses do not change; only setZoomLevel and
		// updateZoom do.
		return mScaleLevel;
	}

	/**
	 * 获取地图是否处于交通状态
	 *@return	 地图是否处于交通状态
	 */
	public boolean isTraffic() {
		return mIsTraffic;
	}
	
	/**
	 * 
	 * <p>
	 * 得到地图是否处于热点状态
	 * </p>
	 * @return	  地图是否处于热点状态
	 */
	public boolean isHotPoint()
	{
		return mIsHotPoint;
	}
	
	/**
	 * 
	 * <p>
	 * 得到地图是否显示可通行道路信息
	 * </p>
	 * @return	  地图是否显示可通行道路信息
	 */
	public boolean isPass()
	{
		return mIsPASS;
	}
	
	/**
	 * 
	 * <p>
	 * 当View在Window上分离时回调
	 * </p>
	 */
	@Override
	protected void onDetachedFromWindow(){
		removeView(mZoomControls);
		removeView(mMap);
		removeView(mImageView);
	}

	/**
	 * 
	 * <p>
	 * 焦点改变时回调  
	 * </p>
	 *   @param hasFocus 是否获得焦点
	 *   @param direction 方向
	 *   @param previouslyFocusedRect  Rect
	 * @see android.view.View#onFocusChanged(boolean, int, android.graphics.Rect)
	 
	 */
	@Override
	public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
		// The map child is told first, then the ViewGroup default runs.
		mMap.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
		super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
	}

	
	/**
	 * 
	 * <p>
	 * 按键按下时回调
	 * </p>
	 *   @param keyCode KeyEvent
	 *   @param event KeyEvent对应的事件
	 *     @return	 true 事件已被处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The map child consumes the key first; only unhandled keys reach ViewGroup. Key up, touch
		// and trackball follow the same order.
		if (mMap.onKeyDown(keyCode, event))
			return true;
		else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 
	 * <p>
	 * 用户释放KeyCode触发的事件 
	 * </p>
	 *   @param keyCode KeyEvent
	 *   @param event KeyEvent对应的事件
	 *     @return	 true 事件已被处理
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mMap.onKeyUp(keyCode, event))
			return true;
		else{
			return super.onKeyUp(keyCode, event);
		}
	}
	
	/**
	 * 
	 * <p>
	 * 触摸事件的回调
	 * </p>
	 *    @param event MotionEvent
	 *    @return	 true 事件已被处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMap.onTouchEvent(event))
		{
			return true;
		}
		else
		{
			return super.onTouchEvent(event);
		}
	}

	
	/**
	 * 
	 * <p>
	 * 轨迹球事件的回调
	 * </p>
	 *   @param event MotionEvent
	 *    @return	 true 事件已被处理
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (mMap.onTrackballEvent(event))
			return true;
		else{
			return super.onTrackballEvent(event);
		}
	}

	
	/**
	 * 
	 * @hide
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		
		// Sizes are relative to this view: for l=0, t=0, r=480, b=800 the map child fills 0,0 to
		// 480,800.
		int w = r - l;      mScreenWidth=w;
		int h = b - t;      mScreenHeight=h;
		
		//1. mMap 
		mMap.setLayoutParams (new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight));
		mMap.setVisibility(VISIBLE);		
		mMap.layout(0, 0, mScreenWidth, mScreenHeight);

		
		//2. mZoomControls
		mZoomControls.setLayoutParams (new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight));
		mZoomControls.setVisibility(VISIBLE);
		mZoomControls.measure(w, h);
        
		int px=10,py=5;
		int w1 = mZoomControls.getMeasuredWidth();
		int h1 = mZoomControls.getMeasuredHeight();
		
		int h2=0;		
		
		// Bottom-right with a 10 px right and 5 px bottom margin: a 160x48 bar in that 480x800
		// view is laid out at 310,747 to 470,795.
		mZoomControls.layout(w-w1-px,b-h1-py-t,w-px,b-py-t);
		
		//3. mImageView
		mImageView.setLayoutParams (new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight));
		mImageView.setVisibility(VISIBLE);
		mImageView.measure(w, h);
        
		int w2 = mImageView.getMeasuredWidth();
		int h3 = mImageView.getMeasuredHeight();
		// The image view sits at the bottom left; its bottom edge always lands on b-py-t, the same
		// line as the zoom bar's, and its top uses the taller of the two heights.
		if(h1>h3){
			h2 = h1;
		}else{h2 = h3;}
		mImageView.layout(px,b-h2-py-t,px+w2,b-py-t);
		
		//4. subViewLayout
		int count = getChildCount();
		// Every other child, VIEW or MAP mode, is placed by its params; the three built-in
		// children are skipped because they were placed above.
		for (int i = 0; i < count; i++) {
			View child = super.getChildAt(i);
			if (child == mImageView) continue;
			if (child == mZoomControls) continue;
			if (child == mMap) continue;
			
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			subViewLayout(child, lp);
		}
		
        
	}
	
	/**
	 * Re-places only MAP-mode children, whose screen position depends on the projection; VIEW-mode
	 * children keep the position from the last onLayout.
	 */
	void subViewLayout()
	{
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = super.getChildAt(i);
			if (child == mImageView) continue;
			if (child == mZoomControls) continue;
			if (child == mMap) continue;
			
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (checkLayoutParams(lp) == true) {
				CNMKMapView.LayoutParams msp = (CNMKMapView.LayoutParams)lp;
				if (msp.mode == LayoutParams_MODE_MAP) {
					subViewLayout(child, lp);
				}
			}
		}
	}
	
	private void subViewLayout(View child, ViewGroup.LayoutParams lp) {
		int childLeft, childTop;
		int childWidth, childHeight;
		
		// Measured first so WRAP_CONTENT can use the measured size.
		child.measure(mScreenWidth, mScreenHeight);
		childWidth = lp.width;
		childHeight = lp.height;
		// FILL_PARENT takes the full view size, WRAP_CONTENT the measured size, and any other
		// value is used as an exact pixel size.
		if (childWidth == LayoutParams.FILL_PARENT) {
			childWidth = mScreenWidth;
		}
		else if (childWidth == LayoutParams.WRAP_CONTENT) {
			childWidth = child.getMeasuredWidth();
		}
		if (childHeight == LayoutParams.FILL_PARENT) {
			childHeight = mScreenHeight;
		}
		else if (childHeight == LayoutParams.WRAP_CONTENT) {
			childHeight = child.getMeasuredHeight();
		}
		
		if (checkLayoutParams(lp) == true) {
			CNMKMapView.LayoutParams msp = (CNMKMapView.LayoutParams)lp;
			childLeft = msp.x; childTop = msp.y;
			if (msp.mode == LayoutParams_MODE_MAP) {
				if (msp.point != null) {
					// The point is projected to screen pixels and the offset added; a MAP-mode
					// child with a null point falls back to its plain x,y.
					Point scrpt = getProjection().toPixels(msp.point, null);
					childLeft = scrpt.x + msp.x; childTop = scrpt.y + msp.y;
				}
			}
			
			// Example: a 40x60 child with BOTTOM_CENTER projected to 200,300 gets left 180 and top
			// 240, so its bottom middle touches the point.
			switch (msp.alignment){
				case Gravity.CENTER_HORIZONTAL: childLeft -= childWidth / 2; break;
				case Gravity.RIGHT: childLeft -= childWidth; break;
				case Gravity.CENTER_VERTICAL: childTop -= childHeight / 2; break;
				case Gravity.CENTER: childLeft -= childWidth / 2; childTop -= childHeight / 2; break;
				case Gravity.BOTTOM: childTop -= childHeight; break;
				case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL: childLeft -= childWidth / 2; childTop -= childHeight; break;
				default:break;
			}
		}
		else {
			// Children with foreign params are placed at 0,0 with their resolved size.
			childLeft = 0; childTop = 0;
		}
		
		child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// setScale adds the scale view once; it is not added again on every draw.
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	
	/**
	 * 
	 * <p>
	 * 重新读取之前保存的数据
	 * </p>
	 *    @param inState Bundle对象，存储之前的数据
	 */
	public void onRestoreInstanceState(Bundle inState) {
		// A stored 0 counts as absent: the center is restored only when both latitude and
		// longitude are non-zero, and zoom only when non-zero, so a center on the equator or prime
		// meridian is not restored.
		int lat = inState.getInt("lat");
		int lon = inState.getInt("lon");
		if (lat != 0 && lon != 0) {
			setCenter(new GeoPoint(lat, lon));
		}
		int zoom = inState.getInt("zoom");
		if (zoom != 0) {
			setZoomLevel(zoom);
		}
		
		// A missing key reads as false, so traffic is switched off when the bundle lacks it.
		setTraffic( inState.getBoolean("traffic") );
	}
	
	/**
	 * 
	 * <p>
	 * 保存数据
	 * </p>
	 *   @param outState 保存的Bundle对象
	 */
	public void onSaveInstanceState(Bundle outState) {
		// Uses the same keys that onRestoreInstanceState reads; the saved zoom is the committed
		// level.
		GeoPoint center = this.getCenter();
		outState.putInt("lat", center.getLatitudeE6());
		outState.putInt("lon",center.getLongitudeE6() );
		outState.putInt("zoom", this.getZoomLevel());
		outState.putBoolean("traffic", this.isTraffic());
	}

	
	/**
	 * 
	 * <p>
	 * 当View的尺寸改变时调用，初始化时也会调用
	 * </p>
	 *   @param w 新View的宽
	 *   @param h 新View的高
	 *   @param oldw 旧View的宽
	 *   @param oldh 旧View的高
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w , h , oldw , oldh);
		mScreenWidth = w;
		mScreenHeight = h;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * 
	 * <p>
	 * 设置缩放时是否绘制覆盖物
	 * </p>
	 *   @param yes 缩放时是否绘制覆盖物
	 */
	public void setDrawOverlayWhenZooming(boolean yes){
		mMap.setDrawOverlayWhenZooming(yes);
	}
	
	/**
	 * 
	 * <p>
	 * 设置MapView的Zoom缩放
	 * </p>
	 *  @param visible  MapView的Zoom缩放是否有效
	 */
	public void setBuiltInZoomControls(boolean visible) {
		// Removing before adding keeps exactly one copy attached whichever way it is toggled.
		if (visible){
			removeView(mZoomControls);
			addView(mZoomControls);
		}
		else{
			removeView(mZoomControls);
		}
	}

	/**
	 * 
	 * @hide
	 */
	public void setReticleDrawMode(ReticleDrawMode mode) {
		// Throws for every mode.
		throw new RuntimeException("this feature is not implemented!!");
	}
	
	void setRotate(boolean mIsRotate)
	{
	}
	
	/**
	 * 
	 * <p>
	 * 设置Satellite
	 * </p>
	 *   @param satellite Satellite
	 */
	public void setSatellite(boolean satellite) {
		
		// Each layer toggle updates the manager, mirrors the flag locally, then refreshes the map
		// so the change shows at once.
		mMapMgr.setSatellite(satellite);
		mIsSatellite = satellite;
		mMgr.getMapMgr().flashMap();
	}

	/**
	 * 
	 * @hide
	 * @param enabled 街道视图是否有效
	 */
	public void setStreetView(boolean enabled) {
		throw new RuntimeException("this feature is not implemented!!");
	}

	/**
	 * 
	 * <p>
	 * 是否打开实时路况
	 * </p>
	 * 
	 *    @param enabled 实时路况值
	 */
	public void setTraffic(boolean enabled) {
		mMapMgr.setTraffic(enabled);
		mIsTraffic = enabled;
		mMgr.getMapMgr().flashMap();
	}
	
	/**
	 * 
	 * <p>
	 * 设置是否为HotPoint热点开关
	 * </p>
	 * @param enabled   开关状态
	 */
	public void setHotPoint(boolean enabled) {
		mMapMgr.setHotPoint(enabled);
		mIsHotPoint = enabled;
		mMgr.getMapMgr().flashMap();		
	}

	/**
	 * 
	 * <p>
	 * 是否打开可通行道路信息开关
	 * </p>
	 * @param enabled 是否有效             
	 */
	public void setPassableRoadInfo(boolean enabled) {
		mMapMgr.setPass(enabled);
		mIsPASS = enabled;
		mMgr.getMapMgr().flashMap();
	}

	
	/**
	 * 
	 * <p>
	 * 进行地图范围的放大
	 * </p>
	 *    @return	 是否能够进行地图范围的放大
	 */
	boolean zoomIn() {
		// Only the target level moves by one; the map child performs a one-step zoom and the
		// buttons are updated.
		if (mWillScaleLevel < mMapMgr.mMaxScale) {
			mWillScaleLevel++;
			mMap.zoom(1, 0, 0);
			adjustZoomControlsState();
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * 
	 * <p>
	 * 进行地图范围的缩小
	 * </p>
	 *    @return   是否能够进行地图范围的缩小
	 */
	boolean zoomOut() {
		if (mWillScaleLevel > mMapMgr.mMinScale) {
			mWillScaleLevel--;
			mMap.zoom(-1, 0, 0);
			adjustZoomControlsState();
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * 
	 * <p>
	 * 设置明确的地图范围的Level
	 * </p>
	 *    @param zoomLevel 地图范围的Level值
	 *    @return true
	 */
	public boolean setZoomLevel(int zoomLevel) {
		// Clamps first: with min 3 and max 18 a request of 25 becomes 18, and if 18 is already the
		// level nothing is sent to the manager. Always returns true.
		if (zoomLevel < mMapMgr.mMinScale) {
			zoomLevel = mMapMgr.mMinScale;
		}
		else if (zoomLevel > mMapMgr.mMaxScale) {
			zoomLevel = mMapMgr.mMaxScale;
		}
		if (mScaleLevel != zoomLevel) {
			mScaleLevel = zoomLevel;
			mWillScaleLevel = zoomLevel;
			mMapMgr.setZoom(zoomLevel);
			adjustZoomControlsState();
		}
		return true;
	}

	void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mMapMgr.zoomToSpan(latSpanE6, lonSpanE6);
		// The manager picks the level, which is then read back so both local levels and the
		// buttons match it; autoZoomLevel does the same for a bounding box.
		int newLevel = mMapMgr.mCurScale;
		updateZoom(newLevel);
	}

	void autoZoomLevel(int northLatE6, int westLonE6, int southLatE6, int eastLonE6) {
		mMapMgr.autoZoomLevel(northLatE6, westLonE6, southLatE6, eastLonE6);
		int newLevel = mMapMgr.mCurScale;
		updateZoom(newLevel);
	}
	
	void setCenter(GeoPoint point)
	{
		mMapMgr.setMapCenter(point);
	}
	
	boolean isZooming() {
		// The map's scale ratio is 1 when no zoom is in progress.
		return (mMap.mScaleRatio != 1);
	}
	
	/**
	 * 
	 * <p>
	 * 以动画方式移动到目标位置
	 * </p>		
	 * @param point 	 目标地理位置    
	 * @param msg   	 消息处理对象    
	 * @param runnable   动画过程中执行的动作
	 */
	public void animateTo(GeoPoint point,  Message msg, Runnable runnable) {
		// Stores the message and runnable that MyMapListener replays while the manager animates;
		// passing nulls for both stops any earlier callback.
		mMapMgr.animateTo(point);
		mMseeage = msg;
		mRunnable= runnable;
		this.invalidate();
	}
	
	/**
	 * @hide
	 * @see android.view.View#invalidate()
	 */
	public void invalidate() {
		super.invalidate();
		
		// Every invalidate, including those from MyMapListener and animateTo, also writes the
		// manager's current center back to it.
		this.setCenter(getCenter());
	}
	public void changeLanguage(String language)
	{
		// The language goes to the manager before the map is reinitialised and refreshed, so the
		// redraw uses the new language.
		mMgr.changeLanguage(language);
		mMgr.getMapMgr().reInitMap();
		mMapMgr.flashMap();
		invalidate();
	}
	
	public void stopAnimation(boolean gotoEnd)
	{
		// true ends the animation at its target; false stops it where it is.
		if(gotoEnd)
		{
			mMapMgr.finishAnimate();
		}
		else
		{
			mMapMgr.stopAnimate();
		}
	}
	
	void scrollMapByScrSpan(int x, int y)
	{
		mMapMgr.moveMapCenter(x, y);
		
	}
	
	@Override
	public void scrollBy(int x, int y) 
	{
		// Moves the map center through the manager instead of scrolling the view; a 0,0 move is
		// skipped.
		if(x != 0 || y != 0)
		{
			scrollMapByScrSpan(x, y);
		}
	}
	
	void updateZoom(int zoom) {
		mScaleLevel = zoom;
		mWillScaleLevel = zoom;
		adjustZoomControlsState();
	}

	double oneMeterToPixels() {
		// Returns 2 raised to the number of levels below the maximum: with max 18 and level 12
		// that is 2^6 = 64.
		int sl1 = mMapMgr.mMaxScale - mScaleLevel;
		return Math.pow(2.0, (double)sl1);
	}

	public static ViewGroup.LayoutParams newLayoutParams(int width, int height,	GeoPoint point, int alignment) {
		return new LayoutParams(width, height, point, alignment);
	}

	public static ViewGroup.LayoutParams newLayoutParams(int width, int height,	GeoPoint point, int x, int y, int alignment) {
		return new LayoutParams(width, height, point, x, y, alignment);
	}

	public static ViewGroup.LayoutParams newLayoutParams(int width, int height, int x, int y, int alignment) {
		return new LayoutParams(width, height, x, y, alignment);
	}
	
	public static ViewGroup.LayoutParams newLayoutParams(ViewGroup.LayoutParams lp) {
		return new LayoutParams(lp);
	}
	
	public static ViewGroup.LayoutParams newLayoutParams(Context c, AttributeSet attrs) {
		return new LayoutParams(c, attrs);
	}
	/**
	 * 实现屏幕坐标系到地图坐标系的一种转换：从屏幕坐标系转换为地图坐标系
	 *@param scrx 窗口X坐标位置
	 *@param scry 窗口Y坐标位置
	 *@return 地图坐标，即窗口某点的坐标信息
	 * @hide
	 */
	public GeoPoint convertScr2Map(int scrx,int scry){
		// Screen coordinates are multiplied by MapConstants.LV before conversion; convertMap2Scr
		// applies no such factor.
		scrx *= MapConstants.LV;
		scry *= MapConstants.LV;
		return mMgr.getMapMgr().convertScr2Map(scrx, scry);
	}
	
	/**
	 * 将地图坐标转换为屏幕坐标
	 *@param point 输入的地图坐标
	 *@return 	     屏幕坐标的Point对象
	 * @hide
	 */
	public Point convertMap2Scr(GeoPoint point){
		// The manager takes longitude first, then latitude.
		return mMgr.getMapMgr().convertMap2Scr(point.getLongitudeE6(), point.getLatitudeE6());
		
			
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Releases the map child's drawing cache when this view is collected.
		mMap.destroyDrawingCache();
		super.finalize();
	}

	public boolean isStreetView() {
		return false;
	}

	public void preLoad() {

	}

	/**
	 * Set through the static setTrafficUpdateListener, so one listener serves every map view.
	 */
	public interface onTrafficUpdateListener {
		public void onUpdate(int  trafficState,int distance,int duration);
	}

	public boolean isSatellite() {
		return false;
	}
}
