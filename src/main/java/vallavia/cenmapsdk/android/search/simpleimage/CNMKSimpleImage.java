package vallavia.cenmapsdk.android.search.simpleimage;

import java.util.ArrayList;

/**
 * Keeps the registered listeners and forwards each watcher callback to all of them, in
 * registration order.
 */
public class CNMKSimpleImage {
	private ArrayList<ICNMKSimpleImageListener> mListeners = new ArrayList<ICNMKSimpleImageListener>();
	private MySearchWatcher mSearchWatcher = null;
	
	/***
	 * 初始化
	 */
	public 	void init(){
		// The watcher exists only after init(); calling init() again replaces it with a new
		// instance.
		mSearchWatcher = new MySearchWatcher();
	};
	public void regListener(ICNMKSimpleImageListener listener){
		// Compared by identity, so one instance is added at most once, but two equal yet distinct
		// objects are both kept.
		for(int i = 0; i <mListeners.size();i++){
			if(listener == mListeners.get(i))
				return;
			}
		mListeners.add(listener);
	}
	public void unregListener(ICNMKSimpleImageListener listener){

		// Removes only the first identical instance; a listener that was never registered leaves
		// the list unchanged.
		for(int i = 0; i < mListeners.size();i++){
			if(listener == mListeners.get(i))
				{
				mListeners.remove(i);
				return;
				}
			}
	}
	/***
	 * 销毁
	 */
	public void destory(){
		 
	};
	/**
	 * Implements the same listener interface and passes every argument unchanged to each
	 * registered listener.
	 */
	private class MySearchWatcher implements ICNMKSimpleImageListener{

		@Override
		public void onGetSimpleImageResult(CNMKSimpleImageResult res, int type, boolean result, String resString) {
			// The size is read again on every pass, so a listener added during dispatch is also
			// called in that round.
			for(int i = 0; i < mListeners.size();i++){
				mListeners.get(i).onGetSimpleImageResult(res, type, result, resString);
			}
		}

		@Override
		public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> arrayList, int type,
				boolean result, String resString) {
			for(int i = 0; i < mListeners.size();i++){
				mListeners.get(i).onGetIndex_TOPResult(arrayList, type, result, resString);
			}
		}

		@Override
		public void onGetIndex_LINEResult(ZhiShuDisplayInfo res, int type, boolean result,
				String resString) {
			for(int i = 0; i < mListeners.size();i++){
				mListeners.get(i).onGetIndex_LINEResult(res, type, result, resString);
			}
		}

		@Override
		public void onGetIndex_PushAndNoticeResult(
				ArrayList<PushAndNotice> arrayList, int type, boolean result, String resString) {
			for(int i = 0; i < mListeners.size();i++){
				mListeners.get(i).onGetIndex_PushAndNoticeResult(arrayList, type, result, resString);
			}
		}

		@Override
		public void onGetIndex_RotutePlanResult(
				ArrayList<ZhiShuRoutePlan> arrayList, int type, boolean result,
				String resString) {
			for(int i = 0; i < mListeners.size();i++){
				mListeners.get(i).onGetIndex_RotutePlanResult(arrayList, type, result, resString);
			}
		}

		@Override
		public void onGetDataUpdateRes(DataUpdateResulit res, int type,
				boolean result, String resString) {
			for(int i = 0; i < mListeners.size();i++){
				mListeners.get(i).onGetDataUpdateRes(res, type, result, resString);
			}
		}

		@Override
		public void onGetInitHomeImageResult(CNMKSimpleImageResult res,
				int type, boolean result, String resString) {
			for(int i = 0; i < mListeners.size();i++){
				mListeners.get(i).onGetInitHomeImageResult(res, type, result, resString);
			}
		}
		
	};
}
