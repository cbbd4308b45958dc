/*
 * Shows up to ten POI search results as lettered markers in an itemized overlay. setData stores
 * the list and calls populate, which builds items through size and createItem. Each marker file is
 * chosen by item index and by a density class computed in the constructor. Tapping an item focuses
 * it, animates the map to it and, if mUseToast is set, shows its name in a long toast.
 */
package vallavia.cenmapsdk.android.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.search.CNMKPoiInfo;

import java.util.ArrayList;

public class CNMKOverlayPois extends CNMKItemizedOverlay<CNMKOverlayItem> {

    public  ArrayList<CNMKPoiInfo> mPois = null;
    private CNMKMapView mMapView = null;
    private Context mActivityContext = null;
    private int mDispSizeType = 1;

    /** ポップアップでTOASTを表示する場合はTRUE */
    public boolean mUseToast = true;

    public CNMKOverlayPois(Activity activity, CNMKMapView mapView) {
        super((Drawable) null);
        
        mActivityContext = activity;
        mMapView = mapView;
        
        // The screen density is mapped to a size class; e.g. 160 dpi gives 1, which selects the
        // 'm' suffix.
        int dens = mMapView.mMgr.getScreenDesityDpi();
        if (dens <= 120) {
            mDispSizeType = 0;
        } else if (dens <= 180) {
            mDispSizeType = 1;
        } else {
            mDispSizeType = 2;
        }
    }

    public void setData(ArrayList<CNMKPoiInfo> pois) {
        // A null list is ignored and the previous data kept.
        if (pois != null) {
            mPois = pois;
            populate();
        }
    }

    public void animateTo() {
        // Centres on the first result by treating it as tapped.
        if (size() > 0) {
            onTap(0);
        }
    }
    
    @Override
    protected CNMKOverlayItem createItem(int i) {
        CNMKPoiInfo poi= mPois.get(i);
        CNMKOverlayItem item = new CNMKOverlayItem(poi.getGeoPoint(), poi.getName(), poi.getName());
        
        Drawable bmp = null;
        
        // Indexes stay below ten because size caps the count; e.g. index 2 at size class 2 loads
        // "icon_markc_h.png".
        if ( i < 10 ) {
            char chMarkType [] = {
                    'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j'
            };

            char chSizeType [] = {
                    'l', 'm', 'h'
            };

            StringBuilder sbFilePath = new StringBuilder(32);
            
            sbFilePath.append( "icon_mark" ).append( chMarkType[ i ] ).append( '_' ).append( chSizeType[ mDispSizeType ] ).append( ".png" );
        	bmp = CNMKCommon.loadBmp( mActivityContext, sbFilePath.toString() );
        }
        
        // The marker is anchored at its bottom centre; bmp stays null if the image could not be
        // loaded.
        item.setMarker(boundCenterBottom(bmp));
        return item;
    }

    @Override
    public int size()
    {
    	
        if ( mPois == null ) {
            return 0;
        }

        // The cap of ten matches the ten marker letters.
        int len = mPois.size();
        if ( len > 10 ) {
            len = 10;
        }
        
    	return len;
    }

    @Override
    protected boolean onTap(int index) {
        CNMKOverlayItem item = getItem(index);
        setFocus(item);
        
        mMapView.getController().animateTo(item.getPoint());

        // 名前ポップアップ
        if ( mUseToast ) {
            if (item.getTitle() != null) {
                Toast.makeText(mActivityContext, item.getTitle(), Toast.LENGTH_LONG).show();
            }
        }
        
        super.onTap( index );
        return true;
    }

    public CNMKPoiInfo getPoi(int index) {
        if (mPois == null) {
            return null;
        }
        // This reads the full list, not the ten-item view, and an index outside it throws
        // IndexOutOfBoundsException.
        return mPois.get(index);
    }
}
