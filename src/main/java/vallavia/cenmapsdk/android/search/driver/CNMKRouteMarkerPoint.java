/*
 * Shows one draggable, tappable icon per route node on a map view and keeps each node's coordinate
 * in step with where its icon is dragged. initViaPoint has to run before the other calls. It
 * records the node list and map view, projects each node to pixels, and adds each icon in its own
 * AbsoluteLayout sized from CNMKOverlayRoute's screen size. It stores layer, params and image at
 * the node's index. reloadRouteMarkerPoint moves the icons to the nodes' current projections, and
 * deleteViaPoint clears the icons and blocks further reloads. Icons come from the static array
 * given to setDrawables, shared by all instances, or else from a bitmap file.
 */
package vallavia.cenmapsdk.android.search.driver;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.Toast;

import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKOverlayRoute;

import java.util.ArrayList;

/**
 * ルートMarkerのレイアウト後へ移動可能なviewgroupクラス
 */
public class CNMKRouteMarkerPoint {
    /**
     * Parallel lists filled together in initViaPoint: entry ii of each belongs to node ii of
     * mViaPointList.
     */
    protected ArrayList<AbsoluteLayout> mALayouts = new ArrayList<AbsoluteLayout>();
    protected ArrayList<AbsoluteLayout.LayoutParams> mLayoutParams = new ArrayList<AbsoluteLayout.LayoutParams>();
    protected ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();

    /**
     * Shared by all instances. Only indexes 0, 1 and 2 are read, for the start, end and via icons,
     * and a null entry falls back to loading a bitmap.
     */
    private static Drawable[] mDrawables;
    
    /**
     * The caller's own list; drags write new coordinates into its nodes.
     */
    private ArrayList<CNMKPlanNode> mViaPointList;
    CNMKMapView mMapView;
    /**
     * Reused as the pixel output of every projection, so its value only matters right after
     * toPixels.
     */
    Point out = new Point();
    
    /**
     * アイコン削除済みフラグ
     */
    private boolean removeIconFlag=false;
    
    /**
     * アイコンをセットする
     * 
     * @param dras (Drawable配列)
     */
    public static void setDrawables(final Drawable[] dras) {
        // Copies the references into a new array, so later changes to the caller's array do not
        // alter the icons.
        mDrawables = new Drawable[dras.length];
        for(int ii = 0; ii < dras.length; ++ii){
            mDrawables[ii] = dras[ii];
        }
    }
    /**
     * 地図上表示豊富
     * 
     * @param listPlannode
     * @param mview
     */
    public void initViaPoint(final ArrayList<CNMKPlanNode> listPlannode,final CNMKMapView mview) {
        mViaPointList = listPlannode;
        mMapView = mview;
        // An empty list adds nothing and leaves all three lists empty, so reload and delete then
        // loop zero times.
        if (listPlannode.size() > 0) {
            for (int ii = 0; ii < listPlannode.size(); ++ii) {
                mview.getProjection().toPixels(listPlannode.get(ii).getPos(), out);
                final AbsoluteLayout aLayout = new AbsoluteLayout(mview.getContext());

                /**
                 * 画像表示
                 **/
                final ImageView imageview = new ImageView(mview.getContext());
                imageview.setClickable(true);
                // Must come after mMapView is set above, because the bitmap fallback reads its
                // context.
                final Drawable dra = createRouteMarkerIcon(ii);
                imageview.setImageDrawable(dra);
                // The id is the node index that both listeners use to look up their node.
                imageview.setId(ii);

             // 画像ドラッグ リスナ 
                imageview.setOnTouchListener(new View.OnTouchListener() {
                    // Holds the finger's offset within the icon, captured on press and reused for
                    // every move of the same drag.
                    int[] temp ={0,0}; 
                 //CHECKSTYLE:OFF
                    public boolean onTouch(final View view, final MotionEvent event) {
                        switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            temp[0] = (int)event.getX();
                            // Horizontal offset is the touch x inside the view; vertical offset is
                            // raw screen y minus the view's top.
                            temp[1] = (int)event.getRawY() - view.getTop();
                            aLayout.bringChildToFront(view);
                            view.postInvalidate();
                            break;
                        case MotionEvent.ACTION_MOVE:
                    // 設置位置を設定する。
                            int leftm = (int)event.getRawX() - temp[0]; 
                            // Subtracting the press offsets keeps the same point of the icon under
                            // the finger; for instance, raw y 500 with offset 20 gives top 480.
                            int topm = (int)event.getRawY() - temp[1];  
                            // Moves the view directly, so the icon follows the finger without
                            // changing its stored layout params.
                            view.layout(leftm, topm, leftm+view.getWidth(), topm+view.getHeight());
                        //移動位置へ表示点を変更する。
                            GeoPoint geo = mMapView.mMgr.getMapMgr().convertScr2Map(leftm + dra.getIntrinsicWidth()/2, topm + dra.getIntrinsicHeight());
                 //移動したrouteマーカーのponstionをセットする
                            GeoPoint pos = mViaPointList.get(imageview.getId()).getPos();
                            // The node's GeoPoint takes the map coordinate of the icon's
                            // bottom-centre, the point that sits on the node when the icon is
                            // placed.
                            pos.lon = geo.lon;   
                            pos.lat = geo.lat;
                            
                            view.postInvalidate();
                            break;
                        default:
                            break;  
                        }  
                        // Not consuming the event lets the view's normal handling continue, so
                        // taps still fire the click listener.
                        return false;  
                    }
                 // CHECKSTYLE:ON
              });  

                // クリック時に地点名を表示する
                imageview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View cView) {
                        String cName = mViaPointList.get(imageview.getId()).getChiName();
                        // A node without a name shows no toast.
                        if (null != cName) {
                            Toast.makeText(mMapView.getContext(), cName, Toast.LENGTH_LONG).show();
                        }
                    }
                });

            /**
             * レイヤーレイド設置
             **/
                final AbsoluteLayout.LayoutParams mlayoutparams = new AbsoluteLayout.LayoutParams(dra.getIntrinsicWidth(),
                        dra.getIntrinsicHeight(), out.x - dra.getIntrinsicWidth() / 2, out.y - dra.getIntrinsicHeight());
                // The icon is anchored by its bottom-centre. For example, a 30 by 50 icon over
                // pixel (100, 400) is placed at x 85, y 350.
                aLayout.addView(imageview, mlayoutparams);
                Log.d("route", "marker：h=" + dra.getIntrinsicHeight() + ",w=" + dra.getIntrinsicWidth() + ",x=" 
                        + out.x + ",y=" + out.y);
                // One screen-sized layer per marker is added to the map view.
                mview.addView(aLayout, CNMKOverlayRoute.mScreenWidth, CNMKOverlayRoute.mScreenHeight);
                // add instance
                mImageViews.add(imageview);
                mALayouts.add(aLayout);
                mLayoutParams.add(mlayoutparams);
            }
        }
    }

    /**
     * LayoutParamsを更新する。
     * 
     * @param mview
     */
    public void reloadRouteMarkerPoint(final CNMKMapView mview) {
        // Set for good by deleteViaPoint, after which this method does nothing.
        if(!removeIconFlag){
            for (int ii = 0; ii < mLayoutParams.size(); ++ii) {
                // Removing and re-adding the image applies the updated x and y in its params.
                mALayouts.get(ii).removeAllViews();

                // Projects the node's current position, which a drag may have changed, so a
                // dragged icon is redrawn where it was dropped.
                mview.getProjection().toPixels(mViaPointList.get(ii).getPos(), out);
                mLayoutParams.get(ii).x = out.x - mImageViews.get(ii).getDrawable().getIntrinsicWidth() / 2;
                mLayoutParams.get(ii).y = out.y - mImageViews.get(ii).getDrawable().getIntrinsicHeight();

                mALayouts.get(ii).addView(mImageViews.get(ii), mLayoutParams.get(ii));

            }
        }
    }

    /**
     * ルートマーカーのアイコンを作成する。
     * 
     * @param position
     * @return
     */
    private Drawable createRouteMarkerIcon(final int position) {
        // Indexed by CNMKOverlayRoute.getDispSizeType(), so that value is expected to be 0, 1 or
        // 2.
        final char[] dispsize = {'l','m','h'};
        final String[] positionNames = { "start", "end", "via"};
        final StringBuilder soImagePath = new StringBuilder(32);

        // Position 0 is the start node, 1 the end node, and every other index a via node.
        if(position == 0){

            if(mDrawables != null && mDrawables[0] != null){
                return mDrawables[0];
            }

            soImagePath.append("icon_nav_");
            soImagePath.append(positionNames[0]);
            soImagePath.append('_');
            // For example, position 1 with size type 2 builds icon_nav_end_h.png.
            soImagePath.append(dispsize[CNMKOverlayRoute.getDispSizeType()]);
            soImagePath.append(".png");
        }
        else if(position == 1){
            if(mDrawables != null && mDrawables[1] != null){
                return mDrawables[1];
            }
            
            soImagePath.append("icon_nav_");
            soImagePath.append(positionNames[1]);
            soImagePath.append('_');
            soImagePath.append(dispsize[CNMKOverlayRoute.getDispSizeType()]);
            soImagePath.append(".png");
        }
        else{
            if(mDrawables != null && mDrawables[2] != null){
                return mDrawables[2];
            }

            soImagePath.append("icon_nav_");
            soImagePath.append(positionNames[2]);
            soImagePath.append('_');
            soImagePath.append(dispsize[CNMKOverlayRoute.getDispSizeType()]);
            soImagePath.append(".png");
        }
        return CNMKCommon.loadBmp(mMapView.getContext(), soImagePath.toString());
    }

    /**
     * MapViewより、并びstopoverマーカーのＭapviewを削除する
     *
     * @param mapView
     */
    public void deleteViaPoint(final CNMKMapView mapView) {
        // Left set so later reloads cannot re-add the icons.
        removeIconFlag = true;
        for (int ii = 0; ii < mLayoutParams.size(); ++ii) {
            // Only the images go; each empty layer remains attached to the map view.
            mALayouts.get(ii).removeAllViews();
        }

    }
}
