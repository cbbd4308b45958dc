/*
 * Holds one step of a driving route from the newer route search: distance, road names, direction
 * and action text, guide text, shape points with a stored point count, and a list of jam segments.
 * Data comes in through setters and the add method and leaves through getters, with no checks or
 * derived values.
 */
package vallavia.cenmapsdk.android.search.driver;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.ArrayList;

public class CNMKNewDriveRouteInfo {

    /**
     * Exposed through getDist and setDist despite the field name.
     */
    private Dist distStep     = new Dist();

    private String       chiRoadName; 
    private String       engRoadName;
    private String       dir;
    private String       action;

    private int clistcnt = 0;
    private ArrayList<GeoPoint> clist = new ArrayList<GeoPoint>();
    /**
     * Starts empty; setRjam swaps in the caller's list by reference, so later changes to that list
     * show here.
     */
    private ArrayList<CNMKNewJamInfo> rjam=new ArrayList<CNMKNewJamInfo>();

    private String       mGuideContent;

    public ArrayList<CNMKNewJamInfo> getRjam() {
		return rjam;
	}

	public void setRjam(ArrayList<CNMKNewJamInfo> rjam) {
		this.rjam = rjam;
	}

	public Dist getDist() {
        return distStep;
    }

    public void setDist(Dist dist) {
        this.distStep = dist;
    }

    public String getChiRoadName() {
        return chiRoadName;
    }

    public void setChiRoadName(String chiRoadName) {
        this.chiRoadName = chiRoadName;
    }

    public String getEngRoadName() {
        return engRoadName;
    }

    public void setEngRoadName(String engRoadName) {
        this.engRoadName = engRoadName;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
	 * @return the clistcnt
	 */
	public int getClistcnt() {
		return clistcnt;
	}

	/**
	 * @param clistcnt the clistcnt to set
	 */
	public void setClistcnt(int clistcnt) {
		// Only sets the count; clist is not resized or checked against it.
		this.clistcnt = clistcnt;
	}

	/**
	 * @return the clist
	 */
	public ArrayList<GeoPoint> getClist() {
		return clist;
	}

	public void addClist(GeoPoint pt){
		clist.add(pt);
	}

    public String getGuideContent() {
        return mGuideContent;
    }

    public void setGuideContent(String guideContent) {
        mGuideContent = guideContent;
    }
}
