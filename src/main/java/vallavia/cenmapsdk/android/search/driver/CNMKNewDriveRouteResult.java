/*
 * Holds the outcome of a newer driving route query: a string status code, a response ID, and a
 * list of routes set as one reference.
 */
package vallavia.cenmapsdk.android.search.driver;

import java.util.ArrayList;

public class CNMKNewDriveRouteResult {

    private String                  mStatusCode;
    private String                  mResponseID;
    /**
     * Null until setRoutes runs, so getRouteCount and getRoute throw NullPointerException before
     * then; getRoute also throws IndexOutOfBoundsException for an index outside the list.
     */
    private ArrayList<CNMKNewRoute> mRoutes;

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

    public ArrayList<CNMKNewRoute> getRoutes() {
        return mRoutes;
    }
    
    public int getRouteCount() {
        return mRoutes.size();
    }

    public void setRoutes(ArrayList<CNMKNewRoute> routes) {
        mRoutes = routes;
    }

    public CNMKNewRoute getRoute(int index) {
        return mRoutes.get(index);
    }
}
