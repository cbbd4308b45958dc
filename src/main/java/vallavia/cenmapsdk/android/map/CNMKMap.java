/*
 * Shows a map image that the map manager renders into an offscreen stage bitmap, and turns touch
 * gestures into panning and zooming. onTouchEvent records drag offsets, pinch scale ratios and
 * double taps, and sets mDrawAction. onDraw then acts on that state: it re-renders the stage when
 * the buffer is flagged, draws the stage shifted or scaled during gestures, snaps pinch scales to
 * whole zoom levels, and steps through requested zooms before it commits the new center and zoom
 * to the manager. Two equal-sized bitmaps from adjustBoundary are swapped at the end of a direct
 * zoom. Touch, key and trackball events reach overlays from the top of the list down.
 */
package vallavia.cenmapsdk.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKMapMgr;

import java.lang.reflect.Method;
import java.util.List;

public class CNMKMap extends View {
    /**
     * Draw-action codes select the branch in onDraw, whose switch uses the literals 1 and 2 for
     * the two touch states.
     */
    private static final int DRAW_ACTION_COMMON = 0;

    private static final int DRAW_ACTION_DIRECT_ZOOM = 3;

    private static final int DRAW_ACTION_TOW_POINT_TOUCHING = 1;

    private static final int DRAW_ACTION_TWO_POINT_TOUCHED = 2;
    /**
     * Time of the move event that is tested for a long press against lastDownTime.
     */
    private long eventTime;
    /**
     * Half the distance between the two pointers; its ratio to mPreFirstSecondTouchPointLenghHalf
     * becomes the pinch scale.
     */
    private float mCurFirstSecondTouchPointLenghHalf;
    private float mFirstTouchPointX;
    private float mFirstTouchPointY;
    private float mPreFirstSecondTouchPointLenghHalf;
    private float mSecondTouchPointX;
    private float mSecondTouchPointY;
    /**
     * Second stage bitmap and canvas, kept the same size as mStageBmp so the two can be swapped
     * after a direct zoom.
     */
    private Bitmap mTmpStageBmp = null;
    private Canvas mTmpCanvas = null;
    private Bitmap mStageBmp = null;
    private Canvas mStage = null;
    /**
     * Stage size rounded up to a multiple of four; it lets adjustBoundary skip reallocation, and
     * zoom commits measure the zoom center from its middle.
     */
    private int mStageWidth = 0;
    private int mStageHeight = 0;
    /**
     * When true and no finger is down, the next common draw re-renders the stage from the manager.
     */
    boolean mMapRawBufferUpdate = false;
    private int mTouchActionDownX = 0;
    private int mTouchActionDownY = 0;
    private int mPreTouchActionUpX = 0;
    private int mPreTouchActionUpY = 0;
    private CNMKMapView mMapView = null;
    private List<CNMKOverlay> mOverlays = null;
    /**
     * Drag translation in pixels applied to the stage when drawing; it is reset on render,
     * ACTION_DOWN and ACTION_UP.
     */
    int mOffsetX = 0;
    int mOffsetY = 0;
    private boolean mTouchActionDowned = false;
    /**
     * Double-tap tracking: tap count plus the times of the first and latest counted taps.
     */
    private long mContinuousClickCount = 0;
    private long mContinuousClickFirstTimeMillis = 0;
    private long mContinuousClickLastTimeMillis = 0;
    /**
     * Scale applied to the stage around mCenterScrX/mCenterScrY; 1.0 draws it unscaled.
     */
    double mScaleRatio = 1.0;
    private int mDrawAction = 0;
    int mCenterScrX = 0;
    int mCenterScrY = 0;
    /**
     * Zoom levels requested through zoom() and not yet committed; calls made before the next draw
     * add up.
     */
    private int mNeedZoomSpan = 0;
    private boolean mIsDrawOverlayWhenZooming = false;


    private Paint mPaint = new Paint();
    /**
     * Reflective handles for pointer count and indexed coordinates, looked up on the first touch
     * event and then reused.
     */
    private Method mMethodMotionEvent_getPointerCount = null;
    private Method mMethodMotionEvent_getY = null;
    private Method mMethodMotionEvent_getX = null;
    /**
     * Its ordinal chooses the order of the overlay and other levels when the stage is re-rendered.
     */
    private CNMKMapView.ReticleDrawMode mReticleDrawMode = CNMKMapView.ReticleDrawMode.ReticleDrawMode1;
    private CNMKMapMgr mMapMgr = null;
    /**
     * When set, the next common draw without a re-render moves the center by one E6 unit of
     * latitude through animateTo, then clears the flag.
     */
    protected boolean mInitRouteLine = false;
    /**
     * Long-press state: the test runs on moves only until a press is detected, and ACTION_UP
     * resets both flags.
     */
    private boolean isfirstMove = true;
    private boolean mIsLongPressed = false;

    public CNMKMap(Context context, CNMKMapView mapView) {
        super(context);
        mMapView = mapView;
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.STROKE);

        // mMapView must be non-null here because it is dereferenced before the check below.
        mMapMgr = mMapView.mMgr.getMapMgr();
        mOverlays = new CNMKArrayList<CNMKOverlay>(mMapView);
        // If the view has no positive size yet, adjustBoundary returns without allocating and
        // onLayout allocates later.
        if (mMapView != null && mStageBmp == null) {
            adjustBoundary(mMapView.getLeft(), mMapView.getTop(),
                    mMapView.getRight(), mMapView.getBottom());
        }
    }

    /**
     * 尺寸发生变化时被调用，重新调整位图的大小
     *
     * @param l   左边界
     * @param t   上边界
     * @param r   宽度
     * @param b   高度
     */
    void adjustBoundary(int l, int t, int r, int b) {
        // A non-positive width or height allocates nothing.
        if (b <= 0 || r <= 0) {
            return;
        }
        // Rounds up to a multiple of four, e.g. 481 gives 484 and 480 stays 480.
        int w = (r + 3) / 4 * 4;
        int h = (b + 3) / 4 * 4;
        // An unchanged size keeps the existing bitmaps, so repeated layout passes cost nothing.
        if (mStageWidth == w && mStageHeight == h) {
            return;
        }
        // The manager gets the rounded stage size before it renders into the new bitmaps.
        mMapView.mMgr.getMapMgr().setMapStageSize(w, h);

        mTmpStageBmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mTmpCanvas = new Canvas(mTmpStageBmp);

        mStageBmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mStage = new Canvas(mStageBmp);
        mStageWidth = w;
        mStageHeight = h;
    }


    protected void drawMapLevel(Canvas canvas) {
        // The gray fill shows wherever a shifted or shrunk stage leaves the view uncovered.
        canvas.drawRGB(192, 192, 192);
        Matrix matrix = new Matrix();
        if (mStageBmp != null) {
            if (mScaleRatio != 1.0) {
                float f = (float) Math.abs(mScaleRatio);
                // Scales about the zoom center, then shifts by the drag offset; with ratio 2 and
                // center (240,400), the stage pixel (340,400) lands at (440,400) before the shift.
                matrix.postScale(f, f, mCenterScrX, mCenterScrY);
                matrix.postTranslate(mOffsetX, mOffsetY);
                canvas.drawBitmap(mStageBmp, matrix, null);
            } else {
                canvas.drawBitmap(mStageBmp, mOffsetX, mOffsetY, null);
            }
        }
    }

    private void drawOverlaysLevel(Canvas canvas) {
        // nanoTime × 1000 / 10^9 gives milliseconds; every overlay gets the same timestamp and is
        // drawn in list order, so later overlays lie on top.
        long elapsedRealtime = (System.nanoTime() * 1000) / 1000000000;
        for (CNMKOverlay overlay : mOverlays) {
            overlay.draw(canvas, mMapView, false, elapsedRealtime);
        }
    }

    public void zoom(int zoomSpan, int centerX, int centerY) {
        mNeedZoomSpan += zoomSpan;
        mDrawAction = DRAW_ACTION_DIRECT_ZOOM;
        // A center of (0,0) means the middle of the stage; this needs mStageBmp to have been
        // allocated by adjustBoundary.
        if (centerX == 0 && centerY == 0) {
            mCenterScrX = this.mStageBmp.getWidth() / 2;
            mCenterScrY = this.mStageBmp.getHeight() / 2;
        } else {
            mCenterScrX = centerX;
            mCenterScrY = centerY;
        }
        // The redraw runs the DIRECT_ZOOM branch of onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Child views are laid out again on every frame before the map is drawn.
        mMapView.subViewLayout();
        switch (mDrawAction) {
            case 0:
                // While a finger is down the old stage stays on screen, shifted by the drag
                // offset, instead of being re-rendered.
                if (mMapRawBufferUpdate && !mTouchActionDowned) {
                    mMapMgr.render(mStage);
                    // The fresh render already reflects any move or zoom, so offset and scale go
                    // back to neutral.
                    mOffsetX = 0;
                    mOffsetY = 0;
                    mMapRawBufferUpdate = false;
                    mScaleRatio = 1.0;
                    // Ordinal 0 draws overlays only, 1 draws overlays then the other level, and 2
                    // or higher draws the other level first.
                    switch (mReticleDrawMode.ordinal()) {
                        case 0:
                            drawOverlaysLevel(mStage);
                            break;
                        case 1:
                            drawOverlaysLevel(mStage);
                            drawOtherLevel(mStage);
                            break;
                        case 2:
                            drawOtherLevel(mStage);
                            drawOverlaysLevel(mStage);
                            break;
                        default:
                            drawOtherLevel(mStage);
                            drawOverlaysLevel(mStage);
                            break;
                    }
                } else if (mInitRouteLine) {
                    GeoPoint point = new GeoPoint(mMapView.getCenter().getLatitudeE6() + 1, mMapView.getCenter().getLongitudeE6());
                    mMapView.getController().animateTo(point);
                    mInitRouteLine = false;
                }
                drawMap(canvas);
                break;
            // Pinch in progress: the stage is drawn scaled by the ratio that onTouchEvent sets.
            case 1:
                drawMap(canvas);
                break;
            case 2:
                // Pinch ended: dVal is the scale as log2 and f rounds it to the nearest level,
                // half away from zero; e.g. ratio 1.5 gives dVal ≈ 0.585 and f = 1.
                double dVal = Math.log(mScaleRatio) / Math.log(2.0);
                int f;
                if (dVal >= 0.0) {
                    f = (int) (0.5 + dVal);
                } else {
                    f = (int) (dVal - 0.5);
                }
                double aimVal = (double) f - dVal;
                // Truncation makes any gap under 0.1 count as reached; from 0.585 the scale steps
                // by 0.1 per frame to 0.985, and then the else branch snaps it to 2^1.
                int tenthsAimVal = (int) (aimVal * 10);
                if (tenthsAimVal != 0) {
                    if (tenthsAimVal > 0)
                        mScaleRatio = Math.pow(2.0, dVal+0.1);
                    else
                        mScaleRatio = Math.pow(2.0, dVal-0.1);
                    drawMap(canvas);
                    if(mScaleRatio == 0.0) {
                        //缩放锁定
                        mMapMgr.moveMapCenterAndZoom(
                                mCenterScrX + mOffsetX - mStageWidth / 2,
                                mCenterScrY + mOffsetY - mStageHeight / 2,
                                mMapMgr.getZoom() + f);
                        mMapView.updateZoom(mMapMgr.getZoom());
                        mDrawAction = DRAW_ACTION_COMMON;
                    }
                    // Schedules the next step frame until the gap closes.
                    postInvalidate();
                }else {
                    // The scale snaps exactly to 2^f so the last frame shows a whole zoom level.
                    mScaleRatio = Math.pow(2.0, (double) f);
                    drawMap(canvas);
                    // A scale of exactly 1 changes neither the zoom nor the center.
                    if (dVal != 0.0) {
                        // The new center is the zoom center plus the drag offset, measured from
                        // the stage middle; the zoom changes by f.
                        mMapMgr.moveMapCenterAndZoom(
                                mCenterScrX + mOffsetX - mStageWidth / 2,
                                mCenterScrY + mOffsetY - mStageHeight / 2,
                                mMapMgr.getZoom() + f);
                        mMapView.updateZoom(mMapMgr.getZoom());
                    }
                    mDrawAction = DRAW_ACTION_COMMON;
                }
                break;
            case DRAW_ACTION_DIRECT_ZOOM:
                // Step size is 2^i/10 per frame when zooming in and 2^i/20 when zooming out, with
                // i the truncated log2 of the current scale.
                double dTmp = Math.log(mScaleRatio) / Math.log(2.0);
                int i = (int) dTmp;
                if (mNeedZoomSpan > 0) {
                    mScaleRatio+= Math.pow(2.0, (double) i) / 10.0;
                } else if (mNeedZoomSpan < 0) {
                    mScaleRatio-= Math.pow(2.0, (double) i) / 20.0;
                }
                // Animation continues while the scale is short of its target; for a span of 1 it
                // grows from 1.0 by 0.1 until it reaches about 2, and for -1 it shrinks by 0.05
                // until it reaches 0.5.
                if ((mScaleRatio>0.0 && mScaleRatio < (2 * mNeedZoomSpan))
                     || (mNeedZoomSpan < 0 && (mScaleRatio > ((float) -1.0/(2 * mNeedZoomSpan)))) ) {
                    drawMap(canvas);
                    postInvalidate();
                    break;
                }
                // The final frame is also drawn into the spare bitmap, and then the two swap, so
                // the stage holds the zoomed image until the next render.
                drawMap(canvas);
                mTmpCanvas .drawRGB(255, 255, 255);
                drawMap(mTmpCanvas);

                // The canvas and bitmap swap together so that mStage always draws into mStageBmp.
                Canvas tmpstage = mTmpCanvas;
                mTmpCanvas = mStage;
                mStage = tmpstage;

                Bitmap tmpbitstage = mStageBmp;
                mStageBmp = mTmpStageBmp;
                mTmpStageBmp = tmpbitstage;

                //缩放锁定
                mMapMgr.moveMapCenterAndZoom(
                        mCenterScrX + mOffsetX - mStageWidth / 2,
                        mCenterScrY + mOffsetY - mStageHeight / 2,
                        mMapMgr.getZoom() + mNeedZoomSpan);
                mDrawAction = DRAW_ACTION_COMMON;
                mNeedZoomSpan = 0;
                mMapView.updateZoom(mMapMgr.getZoom());
                break;
            default:
                drawMap(canvas);
        }
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
    }


    /**
     * 长按调用逻辑
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    protected void drawMap(Canvas canvas) {
        canvas.drawRGB(226, 226, 226);

        drawMapLevel(canvas);

        if (mIsDrawOverlayWhenZooming == false) {
            if (mScaleRatio != 1.0) {
                return;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int button) {
        super.onLayout(changed, left, top, right, button);
        // Width and height are passed as r and b, so the stage matches the view size whatever its
        // position; the parameter named button is the bottom edge.
        adjustBoundary(left, top, right - left, button - top);
    }


    /**
     * 界面滑动响应事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int ptrCount = 0;

        // Above SDK level 4 the pointer count is read through cached reflection; if reflection
        // throws, ptrCount stays 0 and the event is handled as single-pointer.
        if (Integer.parseInt(Build.VERSION.SDK) > 4) {
            try {
                if (mMethodMotionEvent_getPointerCount == null) {
                    Class motionEventClass = Class.forName("android.view.MotionEvent");
                    mMethodMotionEvent_getPointerCount = motionEventClass.getMethod("getPointerCount");
                    mMethodMotionEvent_getX = motionEventClass.getMethod("getX", Integer.TYPE);
                    mMethodMotionEvent_getY = motionEventClass.getMethod("getY", Integer.TYPE);
                }

                ptrCount = (Integer) mMethodMotionEvent_getPointerCount.invoke(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ptrCount = 1;
        }

        // Only exactly two pointers are taken as a pinch; any other count goes to the else branch.
        if (ptrCount == 2) {
            try {
                mFirstTouchPointX = (Float) (mMethodMotionEvent_getX.invoke(event, 0));
                mFirstTouchPointY = (Float) (mMethodMotionEvent_getY.invoke(event, 0));
                mSecondTouchPointX = (Float) (mMethodMotionEvent_getX.invoke(event, 1));
                mSecondTouchPointY = (Float) (mMethodMotionEvent_getY.invoke(event, 1));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // 像素级的长度
            int xlen = (int) (mFirstTouchPointX - mSecondTouchPointX);
            int ylen = (int) (mFirstTouchPointY - mSecondTouchPointY);

            // 两个触点形成的线段的长度的1/2
            mCurFirstSecondTouchPointLenghHalf = (float) (java.lang.Math.sqrt(xlen * xlen + ylen * ylen) / 2.0);

            if (mDrawAction == DRAW_ACTION_COMMON) {
                // 如果两个触点间距离的一半大于屏幕密度的30倍，则认为是要启动地图缩放功能
                if (mCurFirstSecondTouchPointLenghHalf > mMapView.mMgr.getScreenDensity() * 30) {
                    // Clearing the down flag makes the later ACTION_UP return early, so neither a
                    // tap nor a pan is applied.
                    mTouchActionDowned = false;
                    // Midpoint of the fingers minus the drag offset, in stage coordinates; fingers
                    // at (100,200) and (300,400) with offset (10,0) give (190,300).
                    mCenterScrX = (int) ((mFirstTouchPointX
                            + mSecondTouchPointX
                            - mOffsetX * 2) / 2.0);
                    mCenterScrY = (int) ((mFirstTouchPointY
                            + mSecondTouchPointY
                            - mOffsetY * 2) / 2.0);
                    mPreFirstSecondTouchPointLenghHalf = mCurFirstSecondTouchPointLenghHalf;
                    mDrawAction = DRAW_ACTION_TOW_POINT_TOUCHING;
                }
            } else {
                // The scale is relative to the pinch start; a half distance growing from 50 to 100
                // gives 2.0.
                mScaleRatio = mCurFirstSecondTouchPointLenghHalf
                        / mPreFirstSecondTouchPointLenghHalf;
                this.invalidate();
            }
        } else {
            if (mDrawAction == DRAW_ACTION_TOW_POINT_TOUCHING) {

                // Leaving the two-pointer state hands the scale to onDraw for snapping; the
                // listener gets code 1.
                mDrawAction = DRAW_ACTION_TWO_POINT_TOUCHED;

                this.invalidate();

                if(mMapView.mCNMKMapTouchListener != null)
                    mMapView.mCNMKMapTouchListener.onTouch(event, 1);
            }
        }

        // While any zoom state is active, events are neither consumed nor passed to overlays.
        if (mDrawAction != DRAW_ACTION_COMMON) {
            return false;
        }

        // 上层的Overlay比底层的优先处理事件
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            CNMKOverlay overlay = mOverlays.get(i);
            if (overlay.onTouchEvent(event, mMapView)) {
                return true;
            }
        }
        int x, y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchActionDownX = (int) event.getX();
                mTouchActionDownY = (int) event.getY();

                mOffsetX = 0;
                mOffsetY = 0;
                mTouchActionDowned = true;
                // The down time is the start of the long-press interval.
                lastDownTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_UP:
                mIsLongPressed = false;
                isfirstMove = true;

                // Returns early when a pinch cleared the down flag.
                if (!mTouchActionDowned) {
                    return true;
                }
                mTouchActionDowned = false;

                // The drag offset is dropped here because a pan is committed below through
                // moveMapCenter.
                if (mOffsetX != 0 || mOffsetY != 0) {
                    mOffsetX = 0;
                    mOffsetY = 0;
                }

                x = (int) event.getX();
                y = (int) event.getY();

                // Double-tap tolerance is 20 × density pixels, and taps must fall within 1000 ms.
                int offsetX = (int) (mMapView.mMgr.getScreenDensity() * 20);
                int offsetY = (int) (mMapView.mMgr.getScreenDensity() * 20);

                // 双击
                if (mContinuousClickLastTimeMillis - mContinuousClickFirstTimeMillis < 1000
                        && Math.abs(x - mTouchActionDownX) < offsetX
                        && Math.abs(y - mTouchActionDownY) < offsetY) {
                    mContinuousClickCount += 1;
                }
                if (mContinuousClickCount == 1) {
                    mContinuousClickFirstTimeMillis = System
                            .currentTimeMillis();
                } else if (mContinuousClickCount >= 2) {
                    mContinuousClickLastTimeMillis = System
                            .currentTimeMillis();
                    // The second tap must come within 1000 ms of the first and near the previous
                    // up point; it then zooms in one level at the tap unless the maximum is
                    // reached, and the listener gets code 0.
                    if (mContinuousClickLastTimeMillis
                            - mContinuousClickFirstTimeMillis < 1000
                            && Math.abs(mPreTouchActionUpX - x) < offsetX
                            && Math.abs(mPreTouchActionUpY - y) < offsetY) {
                        if (mMapView.getZoomLevel() < this.mMapMgr.mMaxScale) {
                            this.zoom(1, x, y);
                            if(mMapView.mCNMKMapTouchListener != null)
                                mMapView.mCNMKMapTouchListener.onTouch(event, 0);
                        }
                        mContinuousClickCount = 0;
                        mContinuousClickFirstTimeMillis = 0;
                        mContinuousClickLastTimeMillis = 0;
                        // A double tap skips single-tap handling and overlay taps.
                        break;
                    } else {
                        // A slow or distant second tap resets the count and is handled as a single
                        // tap below.
                        mContinuousClickCount = 0;
                        mContinuousClickFirstTimeMillis = 0;
                        mContinuousClickLastTimeMillis = 0;
                    }
                }

                // 单击
                offsetX = (int) (mMapView.mMgr.getScreenDensity() * 10);
                offsetY = (int) (mMapView.mMgr.getScreenDensity() * 10);
                if (Math.abs(mTouchActionDownX - x) < offsetX
                        && Math.abs(mTouchActionDownY - y) < offsetY) {
                    x = mTouchActionDownX;
                    y = mTouchActionDownY;
                } else {
                    // A drag moves the center by down minus up, e.g. from (300,300) to (250,320)
                    // gives moveMapCenter(50,-20); the listener gets code 2.
                    mMapMgr.moveMapCenter(mTouchActionDownX - x, mTouchActionDownY - y);
                    if(mMapView.mCNMKMapTouchListener != null)
                        mMapView.mCNMKMapTouchListener.onTouch(event, 2);
                }
                // Stored for the next double-tap proximity test.
                mPreTouchActionUpX = x;
                mPreTouchActionUpY = y;

                // touch poi
                if (Math.abs(x - mTouchActionDownX) < 20 && Math.abs(y - mTouchActionDownY) < 20) {
                    for (int i = mOverlays.size() - 1; i >= 0; i--) {
                        CNMKOverlay overlay = mOverlays.get(i);
                        // The hit point uses the raw event position, and the topmost overlay that
                        // handles it ends the search.
                        GeoPoint point = mMapView.getProjection().fromPixels((int) event.getX(), (int) event.getY());

                        // 判断是否实现了CNMKItemizedOverlay的接口
                        if (overlay instanceof CNMKItemizedOverlay) {
                            CNMKItemizedOverlay itemized = (CNMKItemizedOverlay) overlay;
                            if (itemized.onTap(point, mMapView)) {
                                return true;
                            }
                        } else if (overlay.onTap(point, mMapView)) {
                            return true;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (isfirstMove) {
                    if (!mIsLongPressed) {
                        eventTime = System.currentTimeMillis();

                        // A long press needs the finger within 10 px of the down point after at
                        // least 200 ms.
                        mIsLongPressed = isLongPressed(mTouchActionDownX,
                                mTouchActionDownY, event.getX(), event.getY(),
                                lastDownTime, eventTime, 200);

                    }

                    if (mIsLongPressed) {
                        isfirstMove = false;
                    }
                }

                if (mIsLongPressed) {
                    if (mMapView != null) {
                        // A long press is forwarded to the map view once, and the flag is cleared
                        // so the map does not move for this event.
                        mMapView.onTouch(this, event);
                        mIsLongPressed = false;
                        break;
                    } else {
                        System.out.println("mMapView 为空");
                    }
                }

                if (mIsLongPressed) {
                    break;
                }
                // The offset runs from the down point; drawMapLevel shifts the stage by it until
                // the pan is committed on ACTION_UP.
                mOffsetX = ((int) event.getX()) - mTouchActionDownX;
                mOffsetY = ((int) event.getY()) - mTouchActionDownY;
                // 当地图拖动时，更新自定义控件的坐标位置
                if (CNMKOverlayRoute.mMarkerPoint != null) {
                    CNMKOverlayRoute.mMarkerPoint.reloadRouteMarkerPoint(mMapView);
                }
                if (CNMKNewOverlayRoute.mMarkerPoint != null) {
                    CNMKNewOverlayRoute.mMarkerPoint.reloadRouteMarkerPoint(mMapView);
                }
                if (CNMKOverlayStepWalk.mMarkerPoint != null) {
                    CNMKOverlayStepWalk.mMarkerPoint.reloadRouteMarkerPoint(mMapView);
                }
                this.invalidate();
                break;

            default:
                // Other actions are not consumed.
                return false;
        }
        return true;
    }

    /**
     * 点击事件的发生时间
     */
    private long lastDownTime;


    /**
     * 判断是否长按地图产生事件
     *
     * @param x      按下x坐标
     * @param y      按下y坐标
     * @param x1     当前x坐标
     * @param y1     当前y坐标
     * @param down   按下的时间
     * @param up     当前事件的时间
     * @param period 产生点击事件的最短时间，在此之前若手指移动，这判定为拖动
     */
    private boolean isLongPressed(float x, float y, float x1, float y1,
                                  long down, long up, long period) {
        // 在指定时间内设置了不允许移动的距离
        float mOffset = 10;
        // E.g. down at (100,100), now at (105,108) after 250 ms with period 200 gives true; both
        // limits are inclusive.
        float xOffset = Math.abs(x1 - x);
        float yOffset = Math.abs(y1 - y);
        // 持续时间
        long time = up - down;
        // 是否长击
        boolean islong = false;
        // 如果持续时间不少于period，且没有移动，则认为长击，否则认为拖动
        if (xOffset <= mOffset && yOffset <= mOffset) {
            if (time >= period) {
                islong = true;
            }
        }
        return islong;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction,
                               Rect previouslyFocusedRect) {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The topmost overlay sees the key first, and the first overlay that consumes it stops the
        // loop.
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            CNMKOverlay overlay = mOverlays.get(i);
            if (overlay.onKeyDown(keyCode, event, mMapView)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            CNMKOverlay overlay = mOverlays.get(i);
            if (overlay.onTrackballEvent(event, mMapView)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            CNMKOverlay overlay = mOverlays.get(i);
            if (overlay.onKeyUp(keyCode, event, mMapView)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the list held by this view, so callers add and remove overlays on it directly.
     */
    public final List<CNMKOverlay> getOverlays() {
        return mOverlays;
    }

    /**
     * 设置缩放过程中是否绘制覆盖物
     */
    void setDrawOverlayWhenZooming(boolean drawOverlayWhenZooming) {
        mIsDrawOverlayWhenZooming = drawOverlayWhenZooming;
    }

    boolean isHasMyLocationOverlay() {
        // True if any overlay in the list is a CNMKOverlayMyLocation.
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            CNMKOverlay overlay = mOverlays.get(i);
            if (overlay instanceof CNMKOverlayMyLocation) {
                return true;
            }
        }
        return false;
    }

    private void drawOtherLevel(Canvas canvas) {
    }

    public void destory() {
        // Recycles both stage bitmaps and drops them; after this drawMapLevel no longer draws a
        // stage.
        if(mTmpStageBmp != null)
            mTmpStageBmp.recycle();
        mTmpStageBmp = null;
        if(mStageBmp != null)
            mStageBmp.recycle();
        mStageBmp = null;
        System.gc();
    }
}
