package vallavia.cenmapsdk.android.search.driver;

import java.util.ArrayList;

/**
 * Request parameters for driving route planning. Defaults are language 1, cost model 1, one
 * alternative, criteria 0, shape flag 3 and unit "km".
 */
public class CNMKDriveRouteReqParam {

    /**
     * route calculation start point
     */
    private CNMKPlanNode        mStartPoint;
    /**
     * route calculation end point
     */
    private CNMKPlanNode        mEndPoint;
    /**
     * via points for planning the route
     */
    private ArrayList<CNMKPlanNode> mViaPoint = new ArrayList<CNMKPlanNode>();
    /**
     * language setting default is 1
     */
    private int                 mLangCode     = 1;
    /**
     * cost model default is 1
     */
    private int                 mCostModel    = 1;
    /**
     * alternative route counts default is 1
     */
    private int                 mNumAlt       = 1;
    /**
     * criteria default is 0
     */
    private int                 mCriteria     = 0;
    /**
     * shape flag default is 3
     */
    private int                 mShpflag      = 3;
    /**
     * distance unit default is km
     */
    private String              mUnit         = "km";

    /**
     * @return the startPoint
     */
    public CNMKPlanNode getStartPoint() {
        return mStartPoint;
    }

    /**
     * @param startPoint
     *        the startPoint to set
     */
    public void setStartPoint(CNMKPlanNode startPoint) {
        mStartPoint = startPoint;
    }

    /**
     * @return the endPoint
     */
    public CNMKPlanNode getEndPoint() {
        return mEndPoint;
    }

    /**
     * @param endPoint
     *        the endPoint to set
     */
    public void setEndPoint(CNMKPlanNode endPoint) {
        mEndPoint = endPoint;
    }

    /**
     * @return the langCode
     */
    public int getLangCode() {
        return mLangCode;
    }

    /**
     * @param langCode
     *        the langCode to set
     */
    public void setLangCode(int langCode) {
        mLangCode = langCode;
    }

    /**
     * @return the costModel
     */
    public int getCostModel() {
        return mCostModel;
    }

    /**
     * @param costModel
     *        the costModel to set
     */
    public void setCostModel(int costModel) {
        mCostModel = costModel;
    }

    /**
     * @return the mNumAlt
     */
    public int getNumAlt() {
        return mNumAlt;
    }

    /**
     * @param alt
     *        the mNumAlt to set
     */
    public void setNumAlt(int alt) {
        // No range check is made, and values below 1 are stored as given.
        mNumAlt = alt;
    }

    /**
     * @return the mCriteria
     */
    public int getCriteria() {
        return mCriteria;
    }

    /**
     * @param criteria
     *        the mCriteria to set
     */
    public void setCriteria(int criteria) {
        mCriteria = criteria;
    }

    /**
     * @return the mShpflag
     */
    public int getShpflag() {
        // There is no setter, so every request carries the default shape flag of 3.
        return mShpflag;
    }

    /**
     * @return the mUnit
     */
    public String getUnit() {
        return mUnit;
    }

    /**
     * @param unit
     *        the mUnit to set
     */
    public void setUnit(String unit) {
        mUnit = unit;
    }

    /**
     * @return the mViaPoint
     */
    public ArrayList<CNMKPlanNode> getViaPoint() {
        // Returns the live list, so adding through it has the same effect as setViaPoint.
        return mViaPoint;
    }

    /**
     * @param viaPoint
     *        the via point to add
     */
    public void setViaPoint(CNMKPlanNode viaPoint) {
        // Appends rather than replaces. Two calls leave two via points in call order, and
        // clearViaPoint starts over.
        mViaPoint.add(viaPoint);
    }

    /**
     * Empties the same list object that getViaPoint returns, so references taken earlier also
     * become empty.
     */
    public void clearViaPoint() {
        if (mViaPoint != null) {
            mViaPoint.clear();
        }
    }

}
