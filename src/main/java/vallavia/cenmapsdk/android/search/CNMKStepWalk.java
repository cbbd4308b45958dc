/*
 * Holds one walking-route answer: start, end and via nodes, a distance summary, the list of
 * walking steps, a step count, a language code and a context string. Each is filled through its
 * setter and read back as stored. The only logic is the index fallback in getIndexRouteStep.
 */
package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.search.driver.CNMKDistsum;
import vallavia.cenmapsdk.android.search.driver.CNMKPlanNode;

import java.util.ArrayList;

public class CNMKStepWalk {

	private CNMKDistsum mDistsum;
	private CNMKPlanNode mStartNode;
	private CNMKPlanNode mEndNode;
	/**
	 * Starts as an empty list, so the single-node setViaNodeList can append without a list having
	 * been set first.
	 */
	private ArrayList<CNMKPlanNode> mViaNodeList = new ArrayList<CNMKPlanNode>();
	private String context;
	private int mSegcnt;
	private int langCode;

	public CNMKStepWalk() {

	}

	/**
	 * Starts empty, so getStepList returns a list rather than null until setmStepList replaces it.
	 */
	private ArrayList<CNMKStepWalkInfo> mStepList = new ArrayList<CNMKStepWalkInfo>();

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
		this.mStartNode = startNode;
	}

	public CNMKPlanNode getEndNode() {
		return mEndNode;
	}

	public void setEndNode(CNMKPlanNode endNode) {
		this.mEndNode = endNode;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String Context) {
		this.context = Context;
	}

	/*
	 * <p> 说明：获取路线对应的步骤列表.
	 * 
	 * @return ArrayList<CNMKStepWalkInfo> 返回类型
	 */
	public ArrayList<CNMKStepWalkInfo> getStepList() {
		return mStepList;
	}

	/**
	 * @param stepList
	 *            the mStepList to set
	 */
	public void setmStepList(ArrayList<CNMKStepWalkInfo> stepList) {
		this.mStepList = stepList;
	}

	/**
	 * <p>
	 * 说明：获得指定的路线路程信息.
	 * 
	 * @param index
	 *            参数类型
	 * @return CNMKStepWalkInfo 返回类型
	 */
	public CNMKStepWalkInfo getIndexRouteStep(int index) {
		if (index >= 0 && index < mStepList.size()) {
			return mStepList.get(index);
		}
		// Any out-of-range index, whether negative or too large, falls back to the first step.
		// With 3 steps, index 5 or -1 returns step 0. On an empty list this get(0) throws
		// IndexOutOfBoundsException.
		return mStepList.get(0);
	}

	public ArrayList<CNMKPlanNode> getViaNodeList() {
		return mViaNodeList;
	}

	public void setViaNodeList(CNMKPlanNode ItemViaNode) {
		// This overload appends one node to the current list. The ArrayList overload below
		// replaces the whole list, so calling it afterwards drops nodes appended earlier.
		this.mViaNodeList.add(ItemViaNode);
	}

	public void setViaNodeList(ArrayList<CNMKPlanNode> ViaNodeList) {
		this.mViaNodeList = ViaNodeList;
	}

	public int getLangCode() {
		return langCode;
	}

	public void setLangCode(int langCode) {
		this.langCode = langCode;
	}

	public int getStepCount() {
		// Returns the stored mSegcnt, which setStepCount sets separately. It is not derived from
		// mStepList.size().
		return mSegcnt;
	}

	public void setStepCount(int stepcount) {
		this.mSegcnt = stepcount;
	}
}
