package vallavia.cenmapsdk.android.search.simpleimage;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;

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
		// instance, which is handed to the manager so results fan out to mListeners.
		mSearchWatcher = new MySearchWatcher();
		CNMKAPImgr.getMgr().getSimpleImageMgr().setSimpleImageListener(mSearchWatcher);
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
		// Only detaches the watcher; mListeners keeps its entries and a later init reattaches them.
		CNMKAPImgr.getMgr().getSimpleImageMgr().setSimpleImageListener(null);
	};
	
	/*
	 * Each request returns -1 before the permission is granted, 3 without network, otherwise the
	 * id (from 101) that the listener callback carries.
	 */
	
	/**
	 * 下载简图，结果回调onGetSimpleImageResult
	 * @param picName 简图名称
	 * @param curBmp 底图
	 * @return int downID
	 */
	public int downSimpleImage(String picName, Bitmap curBmp){
		return CNMKAPImgr.getMgr().getSimpleImageMgr().downSimpleImage(picName, curBmp);
	}
	
	/**
	 * 生成首页简图，结果回调onGetInitHomeImageResult
	 * @param picName 简图名称
	 * @param curBmp 底图
	 * @return int downID
	 */
	public int downInitHomeImage(String picName, Bitmap curBmp){
		return CNMKAPImgr.getMgr().getSimpleImageMgr().downInitHomeImage(picName, curBmp);
	}
	
	/**
	 * 指数TOP，结果回调onGetIndex_TOPResult
	 * @param clientId 终端标识
	 * @param dataViewName 视图名
	 * @return int downID
	 */
	public int downIndex_TOP(String clientId, String dataViewName){
		return CNMKAPImgr.getMgr().getSimpleImageMgr().downIndex_TOP(clientId, dataViewName);
	}
	
	/**
	 * 指数曲线，结果回调onGetIndex_LINEResult
	 * @return int downID
	 */
	public int downIndex_Line(String clientId, String hisLine_VIEWNAME, String curLine_VIEWNAME,
			String title_REALTIME_INFO, String region_id, String date_offset){
		return CNMKAPImgr.getMgr().getSimpleImageMgr().downIndex_Line(clientId, hisLine_VIEWNAME,
				curLine_VIEWNAME, title_REALTIME_INFO, region_id, date_offset);
	}
	
	/**
	 * 出行提醒，结果回调onGetIndex_PushAndNoticeResult
	 * @param clientId 终端标识
	 * @return int downID
	 */
	public int downIndex_PushAndNotice(String clientId){
		return CNMKAPImgr.getMgr().getSimpleImageMgr().downIndex_PushAndNotice(clientId);
	}
	
	/**
	 * 养路计划，结果回调onGetIndex_RotutePlanResult
	 * @param clientId 终端标识
	 * @return int downID
	 */
	public int downIndex_RoutePlan(String clientId){
		return CNMKAPImgr.getMgr().getSimpleImageMgr().downIndex_RoutePlan(clientId);
	}
	
	/**
	 * 资源更新，结果回调onGetDataUpdateRes
	 * @return int downID
	 */
	public int downUpdateRes(SharedPreferences userInfo, SharedPreferences list_HomeCustomInfo,
			SharedPreferences homecustom_list){
		return CNMKAPImgr.getMgr().getSimpleImageMgr().downUpdateRes(userInfo, list_HomeCustomInfo, homecustom_list);
	}
	
	/**
	 * 取消下载：排队中的请求被移除，已在执行的请求不再回调
	 * @param downID 请求id
	 * @return 0，未知id时-1
	 */
	public int cancelID(int downID){
		return CNMKAPImgr.getMgr().getSimpleImageMgr().cancelID(downID);
	}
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
