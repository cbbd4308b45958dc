/*
 * Pairs a run of points with an int jam value; the point list starts empty and setList replaces it
 * by reference.
 */
package vallavia.cenmapsdk.android.search.driver;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.ArrayList;

public class CNMKNewJamInfo {

	private ArrayList<GeoPoint> list = new ArrayList<GeoPoint>();
	private int jam;
	
	public ArrayList<GeoPoint> getList() {
		return list;
	}
	public void setList(ArrayList<GeoPoint> list) {
		this.list = list;
	}
	public int getJam() {
		return jam;
	}
	public void setJam(int jam) {
		this.jam = jam;
	}

}
