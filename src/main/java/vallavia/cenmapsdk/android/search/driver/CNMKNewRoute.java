/*
 * Holds one route from the newer driving search: start, end and via nodes, a context string, a
 * distance summary, language code, two time summaries, the ordered step list and a traffic string.
 * Steps and via nodes are kept as lists the caller can replace, or mutate through the returned
 * reference; the summaries are stored as given, not computed from the steps.
 */
package vallavia.cenmapsdk.android.search.driver;

import java.util.ArrayList;

public class CNMKNewRoute {	
	
    private CNMKPlanNode       mStartNode;
    private CNMKPlanNode       mEndNode;
    /**
     * setViaNodeList with a single node appends to this list, while the list overload replaces it;
     * appending after passing null to the list form throws NullPointerException.
     */
    private ArrayList<CNMKPlanNode>	mViaNodeList = new ArrayList<CNMKPlanNode>();
    private String             context;
    private CNMKDistsum 		mDistsum;
    private int 				langCode;
    /**
     * Stored separately from mTimesum; neither is derived from the other or from the steps.
     */
    private CNMKTimesum  		mTimesum2;
    private CNMKTimesum  		mTimesum;
    private ArrayList<CNMKNewDriveRouteInfo> mStepList = new ArrayList<CNMKNewDriveRouteInfo>();
    private String 				traffic;    
    
	public CNMKDistsum getDistsum() {
        return mDistsum;
    }

    public void setDistsum(CNMKDistsum distsum) {
        this.mDistsum = distsum;
    }

    public CNMKPlanNode getStartNode() {
        return mStartNode;
    }

    public void setStartNode(CNMKPlanNode startNode) {
        mStartNode = startNode;
    }

    public CNMKPlanNode getEndNode() {
        return mEndNode;
    }

    public void setEndNode(CNMKPlanNode endNode) {
        mEndNode = endNode;
    }

    public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public ArrayList<CNMKNewDriveRouteInfo> getmStepList() {
		return mStepList;
	}

	public void setmStepList(ArrayList<CNMKNewDriveRouteInfo> mStepList) {
		this.mStepList = mStepList;
	}

	public ArrayList<CNMKPlanNode> getViaNodeList() {
		return mViaNodeList;
	}

	public void setViaNodeList(CNMKPlanNode viaNode) {
		mViaNodeList.add(viaNode);
	}
	
	public void setViaNodeList(ArrayList<CNMKPlanNode> viaNodeList) {
		mViaNodeList = viaNodeList;
	}

	public int getLangCode() {
		return langCode;
	}

	public void setLangCode(int langCode) {
		this.langCode = langCode;
	}


	public CNMKTimesum getTimesum() {
		return mTimesum;
	}

	public void setTimesum(CNMKTimesum mTimesum) {
		this.mTimesum = mTimesum;
	}

	public CNMKTimesum getTimesum2() {
		return mTimesum2;
	}

	public void setTimesum2(CNMKTimesum mTimesum2) {
		this.mTimesum2 = mTimesum2;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

}
