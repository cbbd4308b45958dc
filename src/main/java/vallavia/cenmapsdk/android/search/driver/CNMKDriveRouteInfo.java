/*
 * Holds one step of a driving route: distance, road names in two languages, direction and action
 * strings with matching int flags, guide text, and the step's shape points. Every member is a
 * plain getter or setter except addClist, which appends a point; no value is derived from another.
 */
package vallavia.cenmapsdk.android.search.driver;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.ArrayList;

public class CNMKDriveRouteInfo {

    private Dist         dist     = new Dist();

    /** chinese expression */
    private String       chiRoadName;
    /** english expression */
    private String       engRoadName;
    private String       dir;
    private String       action;

    /** coordinates list count */
    private int          clistcnt = 0;
    /** coordinates list */
    private ArrayList<GeoPoint> clist    = new ArrayList<GeoPoint>();
    /**
     * Starts at 0 and is set apart from the dir string, never derived from it; the same holds for
     * actionFlag and action.
     */
    private int          dirFlag;
    private int          actionFlag;

    private String       mGuideContent;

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

    /**
     * Does not touch clist; the count stays whatever the caller last set, 0 by default, even after
     * points are added.
     */
    public void setClistcnt(int clistcnt) {
        this.clistcnt = clistcnt;
    }

    /**
     * Returns the live list; with no setter this one list serves for the object's life and grows
     * through addClist or through changes made to the returned reference.
     */
    public ArrayList<GeoPoint> getClist() {
        return clist;
    }

    public void addClist(GeoPoint point) {
        clist.add(point);
    }

    public int getDirFlag() {
        return dirFlag;
    }

    public void setDirFlag(int dirFlag) {
        this.dirFlag = dirFlag;
    }

    public int getActionFlag() {
        return actionFlag;
    }

    public void setActionFlag(int actionFlag) {
        this.actionFlag = actionFlag;
    }

    public String getGuideContent() {
        return mGuideContent;
    }

    public void setGuideContent(String guideContent) {
        mGuideContent = guideContent;
    }

}
