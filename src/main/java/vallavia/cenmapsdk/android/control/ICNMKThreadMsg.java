package vallavia.cenmapsdk.android.control;

/**
 * 线程任务：由CNMKThreadMgr在工作线程中执行
 */
public interface ICNMKThreadMsg {
	/**
	 * 执行任务
	 */
	public int run();
}
