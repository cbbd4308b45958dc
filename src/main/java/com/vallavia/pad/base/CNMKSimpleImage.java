/*
 * Fans out search-result callbacks for simple images, index tops, index lines, push notices, route
 * plans, data updates and the home image to every registered listener. regListener and
 * unregListener maintain the shared listener list. The inner MySearchWatcher, built by init,
 * implements the same listener interface. Each of its seven callbacks passes all four arguments
 * unchanged to each listener, in the order the listeners were registered.
 */
package com.vallavia.pad.base;

import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImageResult;
import vallavia.cenmapsdk.android.search.simpleimage.DataUpdateResulit;
import vallavia.cenmapsdk.android.search.simpleimage.ICNMKSimpleImageListener;
import vallavia.cenmapsdk.android.search.simpleimage.PushAndNotice;
import vallavia.cenmapsdk.android.search.simpleimage.V_INDEX_TOP;
import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuDisplayInfo;
import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuRoutePlan;

import java.util.ArrayList;

public class CNMKSimpleImage {
	/**
	 * Registration-ordered listeners; regListener's identity check keeps each object here at most
	 * once, so a listener is called once per event.
	 */
	private ArrayList<ICNMKSimpleImageListener> mListeners = new ArrayList<ICNMKSimpleImageListener>();
	/**
	 * Stays null until init runs; each init call replaces it with a new watcher.
	 */
	private MySearchWatcher mSearchWatcher = null;
    
    /**
     * 构造函数
     */
    public CNMKSimpleImage() {
        
    }
    
    /**
     * 初始化 CNMKSimpleImage
     */
    public void init(){
    	mSearchWatcher = new MySearchWatcher();
    }
    
    /**
     * 添加检索的事件监听者
     */
    public void regListener(ICNMKSimpleImageListener iCNMKPlanningSearchListener) {
    	// Compares with == rather than equals, so registering the same object twice is a no-op
    	// while two distinct but equal objects are both kept.
    	for(int i = 0; i < mListeners.size(); ++i) {
    		if (iCNMKPlanningSearchListener == mListeners.get(i)) {
    			return;
    		}
    	}
    	mListeners.add(iCNMKPlanningSearchListener);
    }
    
    /**
     * 移除检索的事件监听者
     */
    public void unregListener(ICNMKSimpleImageListener iCNMKPlanningSearchListener) {
    	// Removes the first reference-equal entry only, which is enough because regListener never
    	// stores duplicates; an unknown listener leaves the list unchanged.
    	for(int i = 0; i < mListeners.size(); ++i) {
    		if (iCNMKPlanningSearchListener == mListeners.get(i)) {
    			mListeners.remove(i);
    			return;
    		}
    	}
    }

	public void cancelID(int searchID){

	}
    
    private class MySearchWatcher implements ICNMKSimpleImageListener {

		@Override
		public void onGetSimpleImageResult(CNMKSimpleImageResult searchResult, int nError, boolean bValid, String strSpanErr) {
			// Walks the live list by index each time, so a listener added before this callback
			// runs receives it.
			for(int i = 0; i < mListeners.size(); ++i){
				mListeners.get(i).onGetSimpleImageResult(searchResult, nError, bValid, strSpanErr);
			}
		}

		@Override
		public void onGetIndex_TOPResult(ArrayList<V_INDEX_TOP> index_TOP, int nError, boolean bValid, String strSpanErr) {
			for(int i = 0; i < mListeners.size(); ++i){
				mListeners.get(i).onGetIndex_TOPResult(index_TOP, nError, bValid, strSpanErr);
			}
		}

		@Override
		public void onGetIndex_LINEResult(ZhiShuDisplayInfo displayInfo, int nError, boolean bValid, String strSpanErr) {
			for(int i = 0; i < mListeners.size(); ++i){
				mListeners.get(i).onGetIndex_LINEResult(displayInfo, nError, bValid, strSpanErr);
			}
		}

		@Override
		public void onGetIndex_PushAndNoticeResult(ArrayList<PushAndNotice> pushAndNotice, int nError, boolean bValid, String strSpanErr) {
			for(int i = 0; i < mListeners.size(); ++i){
				mListeners.get(i).onGetIndex_PushAndNoticeResult(pushAndNotice, nError, bValid, strSpanErr);
			}
		}

		@Override
		public void onGetIndex_RotutePlanResult(ArrayList<ZhiShuRoutePlan> rotutePlan, int nError, boolean bValid, String strSpanErr) {
			for(int i = 0; i < mListeners.size(); ++i){
				mListeners.get(i).onGetIndex_RotutePlanResult(rotutePlan, nError, bValid, strSpanErr);
			}
		}

		@Override
		public void onGetDataUpdateRes(DataUpdateResulit dataUpdateResulit, int nError, boolean bValid, String strSpanErr) {
			for(int i = 0; i < mListeners.size(); ++i){
				mListeners.get(i).onGetDataUpdateRes(dataUpdateResulit, nError, bValid, strSpanErr);
			}
		}

		@Override
		public void onGetInitHomeImageResult(CNMKSimpleImageResult searchResult, int nError, boolean bValid, String strSpanErr) {
			for(int i = 0; i < mListeners.size(); ++i){
				mListeners.get(i).onGetInitHomeImageResult(searchResult, nError, bValid, strSpanErr);
			}
		}
    	
    }
    
    public void destory(){

	}
    
}
