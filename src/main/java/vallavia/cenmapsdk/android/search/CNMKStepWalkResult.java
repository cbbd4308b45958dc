/*
 * Holds the outcome of a walking route query: a status code and response ID as strings, and a list
 * of routes held by reference.
 */
package vallavia.cenmapsdk.android.search;

import java.util.ArrayList;

public class CNMKStepWalkResult {

    private String                  mStatusCode;
    private String                  mResponseID;
    /**
     * Null until setRoutes is called, so getRouteCount and getRoute throw NullPointerException
     * before then; getRoute throws IndexOutOfBoundsException for an index outside 0 to
     * getRouteCount() - 1.
     */
    private ArrayList<CNMKStepWalk> mRoutes;

    public String getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(String statusCode) {
        mStatusCode = statusCode;
    }

    public String getResponseID() {
        return mResponseID;
    }

    public void setResponseID(String responseID) {
        mResponseID = responseID;
    }

    public ArrayList<CNMKStepWalk> getRoutes() {
        return mRoutes;
    }
    
    public int getRouteCount() {
        return mRoutes.size();
    }

    public void setRoutes(ArrayList<CNMKStepWalk> routes) {
        mRoutes = routes;
    }

    public CNMKStepWalk getRoute(int index) {
        return mRoutes.get(index);
    }
}
