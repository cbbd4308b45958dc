/*
 * Runs request messages on a fixed pool of six worker HandlerThreads, dispatched by one manager
 * HandlerThread. init must be called first, since it starts the threads and creates their
 * handlers. sendMsg adds a message to the manager's pending list and wakes the manager. The
 * manager pops messages, marks an idle worker active and posts to it; the worker calls run and
 * then marks itself idle. removeMsg can withdraw a message only while it is still pending.
 */
package vallavia.cenmapsdk.android.control;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

class CNMKThreadMgr {
	// 消息队列自处理线程
	private HandlerThread[] mMsgThreads = null;
	private MsgThreadHandler[] mMsgThreadHandlers = null;
	private static int THREAD_MAX_COUNT = 6;

	// 消息队列管理线程
	private HandlerThread mMsgMgrThread = null;
	private MsgMgrThreadHandler mMsgMgrThreadHandler = null;

	CNMKThreadMgr() {
		// 构造所有线程
		mMsgThreads = new HandlerThread[THREAD_MAX_COUNT];
		mMsgThreadHandlers = new MsgThreadHandler[THREAD_MAX_COUNT];
	}

	public int start() {
		return 0;
	}

	/**
	 * Only slots that are still null are created, so repeated calls start no extra threads.
	 * getLooper waits until each new thread has its looper.
	 */
	public int init() {
		// 处理消息队列初始化
		for (int i = 0; i < THREAD_MAX_COUNT; i++) {
			if (mMsgThreads[i] == null) {
				mMsgThreads[i] = new HandlerThread("vallavia_msgthread" + i);
				mMsgThreads[i].start();
				mMsgThreadHandlers[i] = new MsgThreadHandler(
						mMsgThreads[i].getLooper());
			}
		}

		// 消息队列管理
		if (mMsgMgrThread == null) {
			mMsgMgrThread = new HandlerThread("vallavia_msgmgrthread");
			mMsgMgrThread.start();
		}

		if (mMsgMgrThreadHandler == null) {
			mMsgMgrThreadHandler = new MsgMgrThreadHandler(
					mMsgMgrThread.getLooper());
		}

		return 0;
	}

	public int stop() {
		destory();
		return 0;
	}

	public int destory() {
		return 0;
	}
	
	/**
	 * Before init the manager handler is null; the exception is swallowed and false is returned.
	 */
	public boolean removeMsg(ICNMKThreadMsg msg){
		boolean bRet = false;
		try{
			bRet = mMsgMgrThreadHandler.removeMsg(msg);
		}catch(Exception e){
		}
		return bRet;
	}

	/**
	 * The list carries the request, and the posted Message is empty and only triggers a drain.
	 * Because one drain empties the list, later posts can find nothing left to do.
	 */
	public void sendMsg(ICNMKThreadMsg msg) {
		mMsgMgrThreadHandler.pushMsg(msg);
		mMsgMgrThreadHandler.obtainMessage().sendToTarget();
	}

	/**
	 * Returns the lowest index whose worker is not active, or -1 when all six are busy.
	 */
	protected int findIdleThread() {
		int idleThreadIndex = THREAD_MAX_COUNT;
		for (idleThreadIndex = 0; idleThreadIndex < THREAD_MAX_COUNT; idleThreadIndex++) {
			if (!mMsgThreadHandlers[idleThreadIndex].isActived())
				break;
		}

		if (idleThreadIndex == THREAD_MAX_COUNT) {
			return -1;
		}

		return idleThreadIndex;
	}

	/*
	 * 线程处理类
	 */
	private class MsgThreadHandler extends Handler {

		public MsgThreadHandler(Looper looper) {
			super(looper);
		}

		public MsgThreadHandler() {
			mActived = false;
		}

		public synchronized boolean isActived() {
			return mActived;
		}

		public synchronized void enableActived() {
			mActived = true;
		}

		public synchronized void diableActived() {
			mActived = false;
		}

		public synchronized void setThreadMsg(ICNMKThreadMsg msg) {
			mThreadMsg = msg;
		}

		private ICNMKThreadMsg mThreadMsg = null;
		private boolean mActived = false;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Runs the request on this worker's thread, then clears it and marks the worker idle
			// so findIdleThread can choose it again.
			if (mThreadMsg != null)
				mThreadMsg.run();

			mThreadMsg = null;
			diableActived();
		}

	}

	/*
	 * 消息队列管理类
	 */
	private class MsgMgrThreadHandler extends Handler {
		public MsgMgrThreadHandler(Looper looper) {
			super(looper);
		}

		public MsgMgrThreadHandler() {
		}

		public synchronized ICNMKThreadMsg popMsg() {
			// Takes from the end of the list, so the most recently sent pending message is
			// dispatched first.
			int nNowPos = mMsgList.size() - 1;
			if (nNowPos < 0)
				return null;
			ICNMKThreadMsg cur = mMsgList.get(nNowPos);
			mMsgList.remove(nNowPos);
			return cur;
		}

		public synchronized void pushMsg(ICNMKThreadMsg msg) {
			mMsgList.add(msg);
		}

		// 从队列中移除指定消息
		public synchronized boolean removeMsg(ICNMKThreadMsg msg) {
			
			boolean bRet = false;
			
			int nMsgCount = mMsgList.size();
			for (int i = 0; i < nMsgCount; i++) {
				ICNMKThreadMsg iMsg = mMsgList.get(i);
				// Matches by identity, not equals, and removes at most one entry.
				if (iMsg == msg) {
					mMsgList.remove(i);
					bRet = true;
					break;
				}
			}
			
			return bRet;
		}

		public synchronized void clearMsg() {
			mMsgList.clear();
		}

		public synchronized int getMsgCount() {
			return mMsgList.size();
		}

		private ArrayList<ICNMKThreadMsg> mMsgList = new ArrayList<ICNMKThreadMsg>();

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 处理接受到的消息(从消息队列里取出自处理线程小于等于最大线程数的消息激活线程处理)
			while (getMsgCount() != 0) {
				// 1.找出空闲的线程
				int idleThreadIndex = findIdleThread();

				// While every worker is busy, the loop keeps polling on the manager thread until
				// one clears its active flag.
				if (idleThreadIndex == -1) // 没有空闲线程时继续等待
				{
					continue;
				}

				// 2.激活空闲线程处理
				ICNMKThreadMsg threadMsg = popMsg();
				if (threadMsg == null)
					break;

				MsgThreadHandler threadHandler = mMsgThreadHandlers[idleThreadIndex];

				// The worker is marked active before its message is posted, so the next pass of
				// the loop cannot choose it again.
				threadHandler.enableActived();
				threadHandler.setThreadMsg(threadMsg);
				Message threadHandlerMsg = threadHandler.obtainMessage();
				threadHandlerMsg.sendToTarget();
			}
		}
	}
}
