/*
 * Holds a list of GeoPoints and an int type starting at 0; the list is stored by reference and is
 * null until setPt.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.ArrayList;

public class CNMKEncryptionReqParam {
	private ArrayList<GeoPoint> mArray;
	private int mType;

	public CNMKEncryptionReqParam(){
		mType = 0;
	}
	public ArrayList<GeoPoint> getPt() {
		return mArray;
	}

	public void setPt(ArrayList<GeoPoint> mArray) {
		this.mArray = mArray;
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

}
