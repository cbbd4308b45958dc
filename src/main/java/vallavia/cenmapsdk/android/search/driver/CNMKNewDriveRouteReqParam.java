/*
 * Collects the inputs for a newer driving route request: start and end nodes, via nodes, language
 * code, avoid-area text, cost model, alternative route count, arrival and departure time strings
 * and a distance unit. Callers fill it through setters before it is read; nothing here validates
 * or converts a value.
 */
package vallavia.cenmapsdk.android.search.driver;

import java.util.ArrayList;

public class CNMKNewDriveRouteReqParam {

    private CNMKPlanNode        mStartPoint;
    private CNMKPlanNode        mEndPoint;
    /**
     * The two setViaPoint overloads act differently: the list form replaces this reference, while
     * the node form appends to whatever list is held.
     */
    private ArrayList<CNMKPlanNode> mViaPoint = new ArrayList<CNMKPlanNode>();
    private int                 mLangCode     = 1;
    private String				mAvoidArea;
    private int 				mCostModel;
    
    private int 				mAvoidKind;
    private int                 mNumAlt       = 1;
    private String              mArrivaltime;
    private String              mDeparturetime;
    /**
     * Defaults are language 1, one alternative route and unit "km"; the cost model starts at the
     * int default 0.
     */
    private String              mUnit         = "km";  
    
    public CNMKPlanNode getStartPoint() {
        return mStartPoint;
    }

    public void setStartPoint(CNMKPlanNode startPoint) {
        mStartPoint = startPoint;
    }

    public CNMKPlanNode getEndPoint() {
        return mEndPoint;
    }

    public void setEndPoint(CNMKPlanNode endPoint) {
        mEndPoint = endPoint;
    }

    public ArrayList<CNMKPlanNode> getViaPoint() {
        return mViaPoint;
    }

    public void setViaPoint(ArrayList<CNMKPlanNode> mViaPoint) {
		this.mViaPoint = mViaPoint;
	}

	public int getLangCode() {
        return mLangCode;
    }

    public void setLangCode(int langCode) {
        mLangCode = langCode;
    }

    
    public String getAvoidArea() {
		return mAvoidArea;
	}

	public void setAvoidArea(String mAvoidArea) {
		this.mAvoidArea = mAvoidArea;
	}

	public int getCostModel() {
		return mCostModel;
	}

	public void setCostModel(int mCostModel) {
		this.mCostModel = mCostModel;
	}

	public int getAvoidKind() {
		return mAvoidKind;
	}

	/**
     * @param viaPoint
     *        the via point to add
     */
    public void setViaPoint(CNMKPlanNode viaPoint) {
        mViaPoint.add(viaPoint);
    }

    public void clearViaPoint() {
        // The null check covers a null list passed to setViaPoint(ArrayList); clearing empties the
        // held list itself, so a list the caller handed in is emptied too.
        if (mViaPoint != null) {
            mViaPoint.clear();
        }
    }

    public int getNumAlt() {
		return mNumAlt;
	}

	public void setNumAlt(int mNumAlt) {
		this.mNumAlt = mNumAlt;
	}

	public String getArrivaltime() {
		return mArrivaltime;
	}

	public void setArrivaltime(String mArrivaltime) {
		this.mArrivaltime = mArrivaltime;
	}

	public String getDeparturetime() {
		return mDeparturetime;
	}

	public void setDeparturetime(String mDeparturetime) {
		this.mDeparturetime = mDeparturetime;
	}

	public String getUnit() {
		return mUnit;
	}

	public void setUnit(String mUnit) {
		this.mUnit = mUnit;
	}
    
}
