/*
 * Starts simple-image, home-image and index jobs on CNMKAPImgr's thread manager, each under an id
 * from one shared counter, and keeps each job in a map by id until its finish message arrives.
 * procMsg takes the manager's messages, looks up the id, reads the job's result and error fields,
 * calls the listener and drops the entry. Requests fail fast before onPermissionOk or when there
 * is no network. cancelID and destory remove entries, so late results go nowhere.
 */
package vallavia.cenmapsdk.android.control;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import vallavia.cenmapsdk.android.search.simpleimage.ICNMKSimpleImageListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 简图、指数接口管理（简图、首页简图、指数TOP、指数曲线、出行提醒、养路计划、资源更新）
 * 
 * Queues the jobs on CNMKAPImgr's thread manager and hands the finished messages to the
 * simple-image listener, the way CNMKSearchMgr does for searches.
 */
public class CNMKSimpleImageMgr {

	/**
	 * Set only by onPermissionOk. Until then every request method returns -1.
	 */
	private boolean 						mPermissionOk;
	/**
	 * May be null. Finished jobs are then still removed from their maps, but no callback is made.
	 */
	private ICNMKSimpleImageListener		mSimpleImageListener;
	
	/**
	 * One map per kind of request. The simple image and the home image run the same job
	 * (CNMKInitHomeImageMsg), so the map the id is in tells which callback gets the result.
	 */
	private Map<Integer, CNMKInitHomeImageMsg>	mMapSimpleImageMsgs;
	private Map<Integer, CNMKInitHomeImageMsg>	mMapInitHomeImageMsgs;
	private Map<Integer, ICNMKThreadMsg>		mMapIndexMsgs;
	
	/**
	 * One counter for all maps, so an id is unique across them. The first id is 101, apart from
	 * the -1 and 3 error returns.
	 */
	private int	mDownIDs;		//id从100开始算起
	
	public CNMKSimpleImageMgr()
	{
		mPermissionOk			= false;
		mSimpleImageListener	= null;
		mMapSimpleImageMsgs		= new HashMap<Integer, CNMKInitHomeImageMsg>();
		mMapInitHomeImageMsgs	= new HashMap<Integer, CNMKInitHomeImageMsg>();
		mMapIndexMsgs			= new HashMap<Integer, ICNMKThreadMsg>();
		mDownIDs				= 100;
	}
	
	int init()
	{
		return 0;
	}

	/**
	 * Queued jobs are removed and running ones lose their result. stop() leaves the requests
	 * alone: screens cancel their own requests with cancelID.
	 */
	int destory()
	{
		clearDownloadMsg();
		return 0;
	}

	void onPermissionOk() {
		// Nothing in this class clears the flag again.
		this.mPermissionOk = true;
	}
	
	public void setSimpleImageListener(ICNMKSimpleImageListener listener) {
		this.mSimpleImageListener = listener;
	}
	
	/**
	 * Handles the finish messages of the jobs queued here; msg.obj is the Integer id. Returns
	 * false for any other message. An id that was cancelled is gone from its map, so it produces
	 * no callback.
	 */
	boolean procMsg(Message msg)
	{
		// msg.obj must be the Integer id, because the cast below fails for anything else.
		if (msg.what == CNMKAPImgr.MSG_DOWNLOAD_SIMPLEIMAGE_FINISH
				|| msg.what == CNMKAPImgr.MSG_DOWNLOAD_INITHOMEIMAGE_FINISH) {
			// The job posts SIMPLEIMAGE_FINISH when no picture was made and INITHOMEIMAGE_FINISH
			// with the picture, for either request.
			int id = (Integer)(msg.obj);
			// An id sits in at most one map, so removing it from both gives at most one callback.
			// For example, an id from downInitHomeImage is absent from the simple map, so only
			// onGetInitHomeImageResult fires.
			CNMKInitHomeImageMsg msg1 = mMapSimpleImageMsgs.remove(id);
			if ((null != msg1) && (null != this.mSimpleImageListener)) {
				this.mSimpleImageListener.onGetSimpleImageResult(msg1.mResult, id, msg1.mError, msg1.mErrorContent);
			}
			msg1 = mMapInitHomeImageMsgs.remove(id);
			if ((null != msg1) && (null != this.mSimpleImageListener)) {
				this.mSimpleImageListener.onGetInitHomeImageResult(msg1.mResult, id, msg1.mError, msg1.mErrorContent);
			}
			return true;
		}
		else if (msg.what == CNMKAPImgr.MSG_ZHISHU_TOP_FINISH) {
			int id = (Integer)(msg.obj);
			// Looked up with get and removed below, so the entry goes even when the listener is
			// null or the job is of another type.
			final ICNMKThreadMsg msg1 = mMapIndexMsgs.get(id);
			if ((null != msg1) && (null != this.mSimpleImageListener)) {
				// mMapIndexMsgs holds five job types, so the type is checked before the cast. A
				// mismatch gives no callback.
				if (msg1 instanceof CNMKIndex_TOPMsg) {
					final CNMKIndex_TOPMsg msg2 = (CNMKIndex_TOPMsg)msg1;
					this.mSimpleImageListener.onGetIndex_TOPResult(msg2.mTopList, id, msg2.mError, msg2.mErrorContent);
				}
			}
			// Removal happens whether or not a callback was made, so a repeated finish message for
			// the same id does nothing.
			mMapIndexMsgs.remove(id);
			return true;
		}
		else if (msg.what == CNMKAPImgr.MSG_ZHISHU_LINE_FINISH) {
			int id = (Integer)(msg.obj);
			final ICNMKThreadMsg msg1 = mMapIndexMsgs.get(id);
			if ((null != msg1) && (null != this.mSimpleImageListener)) {
				if (msg1 instanceof CNMKIndex_LINEMsg) {
					final CNMKIndex_LINEMsg msg2 = (CNMKIndex_LINEMsg)msg1;
					this.mSimpleImageListener.onGetIndex_LINEResult(msg2.mZhiShuDisplayInfo, id, msg2.mError, msg2.mErrorContent);
				}
			}
			mMapIndexMsgs.remove(id);
			return true;
		}
		else if (msg.what == CNMKAPImgr.MSG_ZHISHU_PUSH_NOTICE) {
			int id = (Integer)(msg.obj);
			final ICNMKThreadMsg msg1 = mMapIndexMsgs.get(id);
			if ((null != msg1) && (null != this.mSimpleImageListener)) {
				if (msg1 instanceof CNMKIndex_PushAndNoticeMsg) {
					final CNMKIndex_PushAndNoticeMsg msg2 = (CNMKIndex_PushAndNoticeMsg)msg1;
					this.mSimpleImageListener.onGetIndex_PushAndNoticeResult(msg2.mPushAndNoticeList, id, msg2.mError, msg2.mErrorContent);
				}
			}
			mMapIndexMsgs.remove(id);
			return true;
		}
		else if (msg.what == CNMKAPImgr.MSG_ZHISHU_ROUTE_PLAN) {
			int id = (Integer)(msg.obj);
			final ICNMKThreadMsg msg1 = mMapIndexMsgs.get(id);
			if ((null != msg1) && (null != this.mSimpleImageListener)) {
				if (msg1 instanceof CNMKIndex_RotutePlanMsg) {
					final CNMKIndex_RotutePlanMsg msg2 = (CNMKIndex_RotutePlanMsg)msg1;
					this.mSimpleImageListener.onGetIndex_RotutePlanResult(msg2.mRoutePlanList, id, msg2.mError, msg2.mErrorContent);
				}
			}
			mMapIndexMsgs.remove(id);
			return true;
		}
		else if (msg.what == CNMKAPImgr.MSG_DOWNLOAD_DATADOWN_FINISH) {
			int id = (Integer)(msg.obj);
			final ICNMKThreadMsg msg1 = mMapIndexMsgs.get(id);
			if ((null != msg1) && (null != this.mSimpleImageListener)) {
				if (msg1 instanceof CNMKIndex_downUpdateMsg) {
					final CNMKIndex_downUpdateMsg msg2 = (CNMKIndex_downUpdateMsg)msg1;
					this.mSimpleImageListener.onGetDataUpdateRes(msg2.mResult, id, msg2.mError, msg2.mErrorContent);
				}
			}
			mMapIndexMsgs.remove(id);
			return true;
		}
		return false;
	}
	
	/**
	 * Returns -1 before onPermissionOk, 3 when there is no network, and otherwise the new id.
	 */
	private int checkState() {
		if (!this.mPermissionOk) {
			Log.i("cennavisdk_simpleimage", "mPermissionFailed");
			return -1;
		}
		// Checked only after permission, so -1 wins when both checks fail.
		if (!CNMKAPImgr.isNetworkConn()) {
			return 3;
		}
		// A result of 0 means go on. Any other value is returned to the caller as is.
		return 0;
	}
	
	/**
	 * The entry is put in its map before the job is queued, so the finish message finds it.
	 */
	private int send(Map map, ICNMKThreadMsg threadMsg, int downID) {
		// A raw Map lets one helper serve both value types. The key is autoboxed to Integer,
		// matching the lookups in procMsg.
		map.put(downID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return downID;
	}
	
	/**
	 * 下载简图
	 * @param picName 简图名称
	 * @param curBmp 底图
	 * @return int downID
	 */
	public int downSimpleImage(String picName, Bitmap curBmp) {
		// The checks run before an id is taken, so -1 and 3 are returned without touching any map.
		int state = checkState();
		if (state != 0) return state;
		// Incremented only after both checks pass, so refused requests use no id.
		int downID = ++mDownIDs;
		CNMKInitHomeImageMsg threadMsg = new CNMKInitHomeImageMsg();
		threadMsg.mID = downID;
		// The job is built and its id set before send, because send queues it straight away.
		threadMsg.buildParam(picName, curBmp);
		return send(mMapSimpleImageMsgs, threadMsg, downID);
	}
	
	/**
	 * 生成首页简图
	 * @param picName 简图名称
	 * @param curBmp 底图
	 * @return int downID
	 */
	public int downInitHomeImage(String picName, Bitmap curBmp) {
		int state = checkState();
		if (state != 0) return state;
		int downID = ++mDownIDs;
		CNMKInitHomeImageMsg threadMsg = new CNMKInitHomeImageMsg();
		threadMsg.mID = downID;
		threadMsg.buildParam(picName, curBmp);
		// Same job as downSimpleImage. Only the map chosen here routes the result to
		// onGetInitHomeImageResult.
		return send(mMapInitHomeImageMsgs, threadMsg, downID);
	}
	
	/**
	 * 指数TOP
	 * @param clientId 终端标识
	 * @param dataViewName 视图名
	 * @return int downID
	 */
	public int downIndex_TOP(String clientId, String dataViewName) {
		int state = checkState();
		if (state != 0) return state;
		int downID = ++mDownIDs;
		CNMKIndex_TOPMsg threadMsg = new CNMKIndex_TOPMsg();
		threadMsg.mID = downID;
		threadMsg.buildParam(clientId, dataViewName);
		// Each index request follows the same steps: check, take a new id, build, then store and
		// queue in mMapIndexMsgs.
		return send(mMapIndexMsgs, threadMsg, downID);
	}
	
	/**
	 * 指数曲线（历史曲线、当前曲线、实时信息）
	 * @return int downID
	 */
	public int downIndex_Line(String clientId, String hisLine_VIEWNAME, String curLine_VIEWNAME,
			String title_REALTIME_INFO, String region_id, String date_offset) {
		int state = checkState();
		if (state != 0) return state;
		int downID = ++mDownIDs;
		CNMKIndex_LINEMsg threadMsg = new CNMKIndex_LINEMsg();
		threadMsg.mID = downID;
		threadMsg.buildParam(clientId, hisLine_VIEWNAME, curLine_VIEWNAME, title_REALTIME_INFO, region_id, date_offset);
		return send(mMapIndexMsgs, threadMsg, downID);
	}
	
	/**
	 * 出行提醒
	 * @param clientId 终端标识
	 * @return int downID
	 */
	public int downIndex_PushAndNotice(String clientId) {
		int state = checkState();
		if (state != 0) return state;
		int downID = ++mDownIDs;
		CNMKIndex_PushAndNoticeMsg threadMsg = new CNMKIndex_PushAndNoticeMsg();
		threadMsg.mID = downID;
		threadMsg.buildParam(clientId);
		return send(mMapIndexMsgs, threadMsg, downID);
	}
	
	/**
	 * 养路计划
	 * @param clientId 终端标识
	 * @return int downID
	 */
	public int downIndex_RoutePlan(String clientId) {
		int state = checkState();
		if (state != 0) return state;
		int downID = ++mDownIDs;
		CNMKIndex_RotutePlanMsg threadMsg = new CNMKIndex_RotutePlanMsg();
		threadMsg.mID = downID;
		threadMsg.buildParam(clientId);
		return send(mMapIndexMsgs, threadMsg, downID);
	}
	
	/**
	 * 资源更新
	 * @return int downID
	 */
	public int downUpdateRes(SharedPreferences userInfo, SharedPreferences list_HomeCustomInfo,
			SharedPreferences homecustom_list) {
		int state = checkState();
		if (state != 0) return state;
		int downID = ++mDownIDs;
		CNMKIndex_downUpdateMsg threadMsg = new CNMKIndex_downUpdateMsg();
		threadMsg.mID = downID;
		threadMsg.buildParam(userInfo, list_HomeCustomInfo, homecustom_list);
		return send(mMapIndexMsgs, threadMsg, downID);
	}
	
	/**
	 * 取消下载
	 * Removes the job from the queue if it has not started, and forgets the id either way, so a
	 * result that still arrives reports nothing. Returns 0, or -1 for an unknown id.
	 */
	public int cancelID(int downID) {
		// Searched in the same maps as procMsg. Because ids are unique, at most one removal
		// succeeds.
		ICNMKThreadMsg threadMsg = mMapSimpleImageMsgs.remove(downID);
		if (null == threadMsg) threadMsg = mMapInitHomeImageMsgs.remove(downID);
		if (null == threadMsg) threadMsg = mMapIndexMsgs.remove(downID);
		// Also returns -1 for ids that have already finished, since procMsg removed them.
		if (null == threadMsg) return -1;
		// Reached only for a known id, so removeMsg is called only for jobs this manager queued.
		CNMKAPImgr.getMgr().getThreadMgr().removeMsg(threadMsg);
		return 0;
	}
	
	private void clearDownloadMsg()
	{
		// Covers all three maps, so destory cancels every kind of request.
		Map[] maps = { mMapSimpleImageMsgs, mMapInitHomeImageMsgs, mMapIndexMsgs };
		for (Map map : maps) {
			Iterator iter = map.values().iterator();
			while (iter.hasNext()) {
				CNMKAPImgr.getMgr().getThreadMgr().removeMsg((ICNMKThreadMsg)iter.next());
			}
			// Cleared after the removals, so finish messages that still arrive find no entry and
			// give no callback.
			map.clear();
		}
	}
}
