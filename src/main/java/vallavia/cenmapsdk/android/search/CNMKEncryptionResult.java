/*
 * Holds a list of GeoPoints returned by a search; getPt returns the stored list itself.
 */
package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.ArrayList;

public class CNMKEncryptionResult {

	private ArrayList<GeoPoint> mList;

	public ArrayList<GeoPoint> getPt() {

		return mList;
	}

	public void setPt(ArrayList<GeoPoint> mlst) {

		this.mList = mlst;
	}

}
