/*
 * Collects driving routes from one request along with an int status code and a response ID;
 * addRoute appends routes and getRoute reads them back by index.
 */
package vallavia.cenmapsdk.android.search.driver;

import java.util.ArrayList;

public class CNMKDriveRouteResult {

	public final static int ROUTE_TYPE_DRIVING = 1;

	private int mStatusCode;
	private String mResponseID;
	/**
	 * Starts empty, so getRouteCount returns 0 and getRoute throws IndexOutOfBoundsException until
	 * a route is added; routes keep insertion order.
	 */
	private ArrayList<CNMKRoute> mRoutes = new ArrayList<CNMKRoute>();

	public int getStatusCode() {
		return mStatusCode;
	}

	public void setStatusCode(int statusCode) {
		mStatusCode = statusCode;
	}

	public String getResponseID() {
		return mResponseID;
	}

	public void setResponseID(String responseID) {
		mResponseID = responseID;
	}

	public int getRouteCount() {
		return mRoutes.size();
	}

	public CNMKRoute getRoute(int index) {
		return mRoutes.get(index);
	}

	public void addRoute(CNMKRoute route) {
		mRoutes.add(route);
	}
}
