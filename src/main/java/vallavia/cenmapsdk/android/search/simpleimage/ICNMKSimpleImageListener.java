package vallavia.cenmapsdk.android.search.simpleimage;

import java.util.ArrayList;

/**
 * Every callback receives a payload, the request id, the error flag and the error text.
 * CNMKSimpleImage's watcher forwards each call unchanged to every listener.
 */
public interface ICNMKSimpleImageListener {

	void onGetSimpleImageResult(CNMKSimpleImageResult res, int type, boolean result, String resString);
	void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> arrayList, int type, boolean result, String resString);
	void onGetIndex_LINEResult(ZhiShuDisplayInfo res, int type, boolean result, String resString);
	void onGetIndex_PushAndNoticeResult(ArrayList<PushAndNotice> arrayList, int type, boolean result, String resString);
	void onGetIndex_RotutePlanResult(ArrayList<ZhiShuRoutePlan> arrayList, int type, boolean result, String resString);
	void onGetDataUpdateRes(DataUpdateResulit res, int type, boolean result, String resString);
	void onGetInitHomeImageResult(CNMKSimpleImageResult res, int type, boolean result,
			String resString);
	
}
