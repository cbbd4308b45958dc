/*
 * Draws the device's own position on the map as an icon centred on the projected point, plus a
 * translucent circle sized by the fix's accuracy. enableMyLocation registers this overlay with the
 * shared location manager and seeds the position from the manager's current fix. After that,
 * onLocationChanged updates the shared fields mLocation and mMyPos and asks the map view to
 * redraw, and disableMyLocation clears them and unregisters. draw renders only while both fields
 * are set. runOnFirstFix either runs a callback at once or holds it until the next non-null fix
 * arrives.
 */
package vallavia.cenmapsdk.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.GpsStatus;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.location.CNMKLocation;
import vallavia.cenmapsdk.android.location.ICNMKLocationListener;

import java.io.InputStream;

/**
 * 我的位置描画用のオーバーレイのクラスです。
 * <p>
 * 我的位置レイヤに自分の位置を描画します。
 * </p>
 * <p>
 * 位置情報はSDK内部で取得します。
 * </p>
 * 
 * @see vallavia.cenmapsdk.android.map.CNMKOverlay CNMKOverlay.java
 * 
 */
public class CNMKOverlayMyLocation extends CNMKOverlay implements ICNMKLocationListener, CNMKOverlay.Snappable {

    /** 自分の位置情報 */
    private CNMKLocation mLocation = null;
    /** 自分の位置座標 */
    private GeoPoint mMyPos = null;
    /** 自分の位置座標取得待機時に実行させるRunnableクラス */
    private Runnable mRunnable = null;

    /** 地図画面のビュークラス */
    private CNMKMapView mMapView = null;
    /** アイコンの画像のビットマップ */
    private Bitmap mIconMyPos = null;
    /** 我的位置を表示中か否か */
    private boolean mIsEnableMyPos = false;

    /**
     * Paint for the accuracy circle, configured once in the constructor and reused on every draw.
     */
    private Paint mPaint = null;

    /**
     * コンストラクタです。
     * 
     * @param context
     *            Activity クラス
     * @param mapView
     *            MapView クラス
     * 
     * @throws IllegalArgumentException
     */
    public CNMKOverlayMyLocation(Context context, CNMKMapView mapView) {
    	
        // The view is required because every state change below calls invalidate on it.
        if (mapView == null) {
            throw new IllegalArgumentException("mapView is null");
        }
        mMapView = mapView;

        mPaint = new Paint();
        // Alpha 35 out of 255 makes the dark blue circle faint enough for the map to show through.
        mPaint.setARGB(35, 0, 0, 128);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);

        try {
        	// The icon comes from the app's assets; if loading fails, mIconMyPos stays null, so
        	// draw skips the icon and onTap finds no hit area.
        	InputStream is = context.getAssets().open("icon_vallavia.png");
            mIconMyPos = BitmapFactory.decodeStream(is);
            is.close();
            
        } catch (Exception e) {
            // アイコン画像を読み込めない場合は無視する
        }
        
    }

    /*
     * 位置情報が通知された時に呼ばれるコールバックメソッドです。
     * 
     * @param location 位置情報
     */
    public void onLocationChanged(CNMKLocation location) {

        // A null fix clears the position so the next draw shows nothing; a pending runnable is
        // kept for a later non-null fix.
        if (location == null) {
            mLocation = null;
            mMyPos = null;
            mMapView.invalidate();
            return;
        }

        GeoPoint geoPoint = new GeoPoint(location.getLatitude(), location
                .getLongitude());

        mLocation = location;
        mMyPos = geoPoint;
        mMapView.invalidate();
        // The pending runnable runs once and is then dropped, so later fixes do not repeat it.
        if (mRunnable != null) {
            mRunnable.run();
            mRunnable = null;
        }
    }

    /**
     * 自分の位置情報取得を開始します。
     * 
     * @return 常に true
     * 
     */
    public boolean enableMyLocation() {

        // Listening starts before the current fix is read, so a callback may replace the seeded
        // values below.
        CNMKAPImgr.getMgr().getLocationManager().requestLocationUpdates(this);
        CNMKLocation locationInfo = CNMKAPImgr.getMgr().getLocationManager().getCurLocationInfo();
        if (locationInfo != null) {
            GeoPoint geoPoint = new GeoPoint(locationInfo.getLatitude(), locationInfo.getLongitude());
            mLocation = locationInfo;
            mMyPos = geoPoint;

        } else {
            mLocation = null;
            mMyPos = null;
        }
        // The display flag is set even when no fix exists yet; having a position is tracked
        // separately by mLocation and mMyPos.
        mIsEnableMyPos = true;
        mMapView.invalidate();
        return true;
    }

    /**
     * 我的位置表示を終了します。
     * 
     */
    public void disableMyLocation() {

        mIsEnableMyPos = false;
        mLocation = null;
        mMyPos = null;
        // The fields are already cleared here, so a redraw after this shows nothing.
        CNMKAPImgr.getMgr().getLocationManager().removeUpdates(this);
        mMapView.invalidate();
    }

    /**
     * 我的位置情報を表示中か否かを検査します。
     * 
     * @return true : 表示中 / false : 非表示中
     * 
     */
    public boolean isMyLocationEnabled() {

        return mIsEnableMyPos;
    }

    /**
     * 手が触れられたときの処理
     * 
     * @param p
     *            地理座標
     * @param mapView
     *            MapViewクラス
     * @return boolean ターゲットが手が触れられたかどうか
     * 
     */
    @Override
    public boolean onTap(GeoPoint p, CNMKMapView mapView)
    {
        boolean ret = false;

        // The hit area is the icon's bounding box centred on the position; e.g. a 40x30 icon at
        // pixel (100,200) gives the box (80,185)-(120,215), so a tap at (110,190) reaches
        // dispatchTap.
        GeoPoint bkPoint = getMyLocation();
        if (bkPoint != null)
        {
            Point ptLocalMyLocation = mapView.getProjection().toPixels(
                    bkPoint, null);

            // Without an icon there is no hit area, so no tap is claimed.
            if (mIconMyPos == null) {
                return false;
            }

            int r1 = mIconMyPos.getWidth() / 2;
            int r2 = mIconMyPos.getHeight() / 2;

            Rect rect = new Rect(ptLocalMyLocation.x - r1,
                    ptLocalMyLocation.y - r2, ptLocalMyLocation.x + r1,
                    ptLocalMyLocation.y + r2);

            Point point = mapView.getProjection().toPixels(p, null);

            if (rect.contains(point.x, point.y))
            {
                ret = dispatchTap();
            }
        }

        return ret;
    }

    /**
     * シェープオーバーレイの描画
     * 
     * @param canvas
     *            キャンバス
     * @param mapView
     *            MapViewクラス
     * @param shadow
     *            影
     * @param when
     *            呼出時間
     * @return boolean 処理実行結果
     * 
     */
    @Override
    public boolean draw(Canvas canvas, CNMKMapView mapView,
            boolean shadow, long when) {

        // Nothing is drawn in the shadow pass.
        if (shadow) {
            return false;
        }

        if (mLocation != null && mMyPos != null) {
            drawMyLocation(canvas, mapView, mLocation, mMyPos, when);
        }
        return true;
    }

    /** 我的位置の描画処理
     * @param canvas        キャンバス
     * @param mapView       MapViewクラス
     * @param mylocation    自分の位置情報
     * @param geofix        自分の位置座標
     * @param when          呼び出し時間
     */
    protected void drawMyLocation(Canvas canvas, CNMKMapView mapView,
            CNMKLocation mylocation, GeoPoint geofix, long when) {

        if (geofix == null) {
            return;
        }

        Point screenPos = mapView.getProjection().toPixels(geofix, null);

        if (mIconMyPos != null) {
            // Subtracting half the width and height centres the bitmap on the projected point.
            int cx = screenPos.x - mIconMyPos.getWidth() / 2;
            int cy = screenPos.y - mIconMyPos.getHeight() / 2;
            canvas.drawBitmap(mIconMyPos, cx, cy, null);
        }

        if (mylocation.hasAccuracy()) {

            float accuracy = mylocation.getAccuracy();
            // The accuracy in metres is converted to a pixel radius at the projection's equator
            // scale.
            float radius = mapView.getProjection().metersToEquatorPixels(
                    accuracy);
            canvas.drawCircle(screenPos.x, screenPos.y, radius, mPaint);
        }
    }

    /**
     * 自分の位置を示すGeoPointを返す
     * 
     * @return GeoPoint
     */
    public GeoPoint getMyLocation() {
        return mMyPos;
    }

    /**
     * 最後に取得した位置情報を返す
     * 
     * @return 位置情報
     */
    public CNMKLocation getLastFix() {

        return mLocation;
    }

    /**
     * 指定したRunnableを、最初のロケーションフィックスが取れた後に実行する
     * 
     * @return 位置情報取得済みで即時実行した場合は true
     * @param runnable
     *            最初のロケーションフィックス時に実行するRunnable
     */
    public boolean runOnFirstFix(Runnable runnable) {

        // With a fix already known, the runnable runs at once on the caller's thread; otherwise it
        // replaces any earlier pending runnable.
        if (mLocation != null) {
            runnable.run();
            return true;
        } else {
            mRunnable = runnable;
            return false;
        }
    }


	/**
	 * The provider callbacks only toggle the display flag; they do not register or unregister
	 * location updates.
	 */
	public void onProviderDisabled(String provider) {
		mIsEnableMyPos = false;
	}


	public void onProviderEnabled(String provider) {
		mIsEnableMyPos = true;
	}

	/**
	 * GPS status changes are ignored.
	 */
	@Override
	public void onGPSStatusChanged(GpsStatus status) {
	}


    /**
     * This overlay never snaps to a point.
     */
    @Override
    public boolean onSnapToItem(int x, int y, Point snapPoint, CNMKMapView mapView) 
    {
        return false;
    }

    /**
     * Hook for taps inside the icon; it returns false here, so subclasses override it to handle
     * the tap.
     */
    protected boolean dispatchTap() {
    	return false;
    }
}
