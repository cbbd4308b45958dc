/*
 * Bundles the three lists behind an index curve result passed to onGetIndex_LINEResult: historical
 * and current line points as ZhiShuLineData, plus current info records.
 */
package vallavia.cenmapsdk.android.search.simpleimage;

import java.util.ArrayList;

public class ZhiShuDisplayInfo {

	/**
	 * The lists start as null, and each setter keeps the caller's list itself, so later changes to
	 * that list show through the getters.
	 */
	private ArrayList<ZhiShuLineData> mHisInfoList;
	private ArrayList<ZhiShuLineData> mCurInfoList;
	private ArrayList<ZhiShuCurInfoData> mZhiShuCurInfoList;
	
	
	public ArrayList<ZhiShuLineData> getmHisInfoList() {
		return mHisInfoList;
	}

	public void setmHisInfoList(ArrayList<ZhiShuLineData> list) {
		this.mHisInfoList = list;
	}

	public ArrayList<ZhiShuLineData> getmCurInfoList() {
		return mCurInfoList;
	}

	public void setmCurInfoList(ArrayList<ZhiShuLineData> list) {
		this.mCurInfoList = list;
	}

	public ArrayList<ZhiShuCurInfoData> getmZhiShuCurInfoList() {
		return mZhiShuCurInfoList;
	}

	public void setmZhiShuCurInfoList(ArrayList<ZhiShuCurInfoData> list) {
		this.mZhiShuCurInfoList = list;
	}

	
}
