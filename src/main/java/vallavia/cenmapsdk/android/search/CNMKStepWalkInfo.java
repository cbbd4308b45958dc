/*
 * Holds one step of a walking route as plain mutable state: a distance object, road names in two
 * languages, direction and action text, guide text, and the step's shape as a list of points with
 * a separately stored point count. Setters fill the fields and getters read them back; no method
 * computes or checks anything.
 */
package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.driver.Dist;

import java.util.ArrayList;

public class CNMKStepWalkInfo {

    private Dist           dist     = new Dist();

    private String         chiRoadName;
    private String         engRoadName;
    private String         dir;
    private String         action;
    /**
     * Stored independently of clist: neither addClist nor setClist changes it, so it matches
     * clist.size() only when the caller sets it to match.
     */
    private int            clistcnt = 0;
    private ArrayList<GeoPoint>  clist    = new ArrayList<GeoPoint>();
    private String         mGuideContent;

    public Dist getDist() {
        return dist;
    }

    public void setDist(Dist dist) {
        this.dist = dist;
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

    public int getClistcnt() {
        return clistcnt;
    }

    public void setClistcnt(int clistcnt) {
        this.clistcnt = clistcnt;
    }


    /**
     * Returns the live list, so changes made through it alter this step.
     */
    public ArrayList<GeoPoint> getClist() {
        return clist;
    }

    public void setClist(ArrayList<GeoPoint> clist) {
        this.clist = clist;
    }

    public void addClist(GeoPoint point) {
        clist.add(point);
    }

    public String getGuideContent() {
        return mGuideContent;
    }

    public void setGuideContent(String guideContent) {
        mGuideContent = guideContent;
    }

}
