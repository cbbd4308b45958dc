/*
 * Places a draggable, clickable icon on a map view for each route node in a list, and keeps the
 * nodes' positions in step with drags. initViaPoint must run first: it projects each node to
 * screen pixels and wraps an ImageView in its own screen-sized AbsoluteLayout layer. It stores the
 * layer, params and image at the node's index. Dragging writes the new map coordinate straight
 * into the node's GeoPoint, and reloadRouteMarkerPoint re-projects every node to move the icons.
 * deleteViaPoint empties the layers and turns later reloads into no-ops.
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
import vallavia.cenmapsdk.android.map.CNMKNewOverlayRoute;
import vallavia.cenmapsdk.android.map.CNMKOverlayRoute;

import java.util.ArrayList;

/**
 * ルートMarkerのレイアウト後へ移動可能なviewgroupクラス
 */
public class CNMKNewRouteMarkerPoint {
	/**
	 * The three lists run in parallel: index i holds the layer, params and image for node i of
	 * mViaPointList, and reloadRouteMarkerPoint depends on that pairing.
	 */
	protected ArrayList<AbsoluteLayout> mALayouts = new ArrayList<AbsoluteLayout>();
	protected ArrayList<AbsoluteLayout.LayoutParams> mLayoutParams = new ArrayList<AbsoluteLayout.LayoutParams>();
	protected ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();

	/**
	 * Static, so icons given to setDrawables apply to every instance: index 0 is the start icon, 1
	 * the end icon and 2 the icon for all later nodes.
	 */
	private static Drawable[] mDrawables;

	private ArrayList<CNMKPlanNode> mViaPointList;
	CNMKMapView mMapView;
	/**
	 * Scratch point reused by every projection to screen pixels.
	 */
	Point out = new Point();

	/**
	 * アイコン削除済みフラグ
	 */
	private boolean removeIconFlag = false;

	/**
	 * アイコンをセットする
	 *
	 * @param drawables (Drawable配列)
	 */
	public static void setDrawables(Drawable[] drawables) {
		mDrawables = new Drawable[drawables.length];
		for (int i = 0; i < drawables.length; ++i) {
			mDrawables[i] = drawables[i];
		}
	}

	/**
	 * 地図上表示豊富
	 *
	 * @param listPlannode
	 * @param mview
	 */
	public void initViaPoint(ArrayList<CNMKPlanNode> listPlannode, CNMKMapView mview) {
		// The list is kept rather than copied, so drags change the caller's nodes and later
		// reloads read those changes.
		mViaPointList = listPlannode;
		mMapView = mview;
		if (listPlannode.size() > 0) {
			for (int i = 0; i < listPlannode.size(); i++) {
				mview.getProjection().toPixels(listPlannode.get(i).getPos(), out);
				AbsoluteLayout aLayout = new AbsoluteLayout(mview.getContext());

				/**
				 * 画像表示
				 **/
				ImageView imageview = new ImageView(mview.getContext());
				imageview.setClickable(true);
				// Needs mMapView, assigned above, because when no preset icon exists the fallback
				// loads a bitmap through its context.
				final Drawable d = createRouteMarkerIcon(i);
				imageview.setImageDrawable(d);
				// The id doubles as the node index that both listeners use to find their node.
				imageview.setId(i);

				// 画像ドラッグ リスナ
				imageview.setOnTouchListener(new View.OnTouchListener() {
					int[] temp = {0, 0};

					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								temp[0] = (int) event.getX();
								// Offsets from the finger to the view's left and top edges, so the
								// icon keeps its grip point instead of jumping under the finger.
								temp[1] = (int) event.getRawY() - v.getTop();
								aLayout.bringChildToFront(v);
								v.postInvalidate();
								break;
							case MotionEvent.ACTION_MOVE:
								// 設置位置を設定する。
								int leftm = (int) event.getRawX() - temp[0];
								int topm = (int) event.getRawY() - temp[1];
								// Example: touched 10 px right of the left edge with the finger
								// now at raw x 250, so left becomes 240.
								v.layout(leftm, topm, leftm + v.getWidth(), topm + v.getHeight());
								//移動位置へ表示点を変更する。
								GeoPoint geo = mMapView.mMgr.getMapMgr().convertScr2Map(leftm + d.getIntrinsicWidth() / 2, topm + d.getIntrinsicHeight());
								// 移動したrouteマーカーのponstionをセットする
								GeoPoint pos = mViaPointList.get(imageview.getId()).getPos();
								// The converted point is the icon's bottom-centre, the same anchor
								// used for placement, and the node's GeoPoint is changed in place.
								pos.lon = geo.lon;
								pos.lat = geo.lat;
								v.postInvalidate();
								break;
							default:
								break;
						}
						// Returning false leaves the event unconsumed, so the view's own handling
						// still runs and taps reach the click listener.
						return false;
					}
				});
				// クリック時に地点名を表示する
				imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String name = mViaPointList.get(imageview.getId()).getChiName();
						if (name != null) {
							Toast.makeText(mMapView.getContext(), name, Toast.LENGTH_LONG).show();
						}
					}
				});

				/**
				 * レイヤーレイド設置
				 **/
				AbsoluteLayout.LayoutParams mlayoutparams = new AbsoluteLayout.LayoutParams(d.getIntrinsicWidth(), d
						.getIntrinsicHeight(), out.x - d.getIntrinsicWidth() / 2, out.y - d.getIntrinsicHeight());
				// The icon's bottom-centre sits on the node. For example, a 40 by 60 icon at pixel
				// (200, 300) gets x 180 and y 240.
				aLayout.addView(imageview, mlayoutparams);
				Log.d("route", "marker：h=" + d.getIntrinsicHeight() + ",w=" + d.getIntrinsicWidth() + ",x=" + out.x + ",y=" + out.y);
				mview.addView(aLayout, CNMKNewOverlayRoute.mScreenWidth, CNMKNewOverlayRoute.mScreenHeight);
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
	public void reloadRouteMarkerPoint(CNMKMapView mview) {
		// Once deleteViaPoint has set the flag, reloads do nothing.
		if (!removeIconFlag) {
			for (int i = 0; i < mLayoutParams.size(); i++) {
				// The image is removed and added back so the new x and y take effect, and since
				// positions come from the nodes, dragged markers stay where they were dropped.
				mALayouts.get(i).removeAllViews();

				mview.getProjection().toPixels(mViaPointList.get(i).getPos(), out);
				mLayoutParams.get(i).x = out.x - mImageViews.get(i).getDrawable().getIntrinsicWidth() / 2;
				mLayoutParams.get(i).y = out.y - mImageViews.get(i).getDrawable().getIntrinsicHeight();

				mALayouts.get(i).addView(mImageViews.get(i), mLayoutParams.get(i));

			}
		}

	}

	/**
	 * ルートマーカーのアイコンを作成する。
	 *
	 * @param position
	 * @return
	 */
	private Drawable createRouteMarkerIcon(int position) {
		char[] dispsize = {'l', 'm', 'h'};
		String[] positionNames = {"start", "end", "via"};
		StringBuilder soImagePath = new StringBuilder(32);
		// Position 0 picks the start icon, 1 the end icon, and any other index the via icon. A
		// non-null preset wins; otherwise a file name is built, such as icon_nav_start_m.png for
		// display size type 1.
		if (position == 0) {
			if (mDrawables != null && mDrawables[0] != null) {
				return mDrawables[0];
			}
			soImagePath.append("icon_nav_");
			soImagePath.append(positionNames[0]);
			soImagePath.append('_');
			soImagePath.append(dispsize[CNMKOverlayRoute.getDispSizeType()]);
			soImagePath.append(".png");
		} else if (position == 1) {
			if (mDrawables != null && mDrawables[1] != null) {
				return mDrawables[1];
			}

			soImagePath.append("icon_nav_");
			soImagePath.append(positionNames[1]);
			soImagePath.append('_');
			soImagePath.append(dispsize[CNMKOverlayRoute.getDispSizeType()]);
			soImagePath.append(".png");
		} else {
			if (mDrawables != null && mDrawables[2] != null) {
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
	 * MapViewより、並びstopoverマーカーのＭapviewを削除する
	 *
	 * @param mapView
	 */
	public void deleteViaPoint(CNMKMapView mapView) {
		removeIconFlag = true;
		for (int i = 0; i < mLayoutParams.size(); i++) {
			// Only the images are removed; the layers stay attached to the map view.
			mALayouts.get(i).removeAllViews();
		}

	}
}
