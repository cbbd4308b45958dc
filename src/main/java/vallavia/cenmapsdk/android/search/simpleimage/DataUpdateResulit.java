/*
 * Holds progress for a resource update as a total count, a current progress value and an info
 * message, passed to onGetDataUpdateRes.
 */
package vallavia.cenmapsdk.android.search.simpleimage;

public class DataUpdateResulit {

		/**
		 * The counts start at 0 and the message at an empty string, so a fresh instance reads as
		 * no progress rather than null.
		 */
		private int UpdateDataSUM = 0; 
		private int UpdateCurYProgress = 0; 
		private String UpdateInfo = ""; 
		public int getUpdateDataSUM() {
			return UpdateDataSUM;
		}
		public void setUpdateDataSUM(int updateDataSUM) {
			UpdateDataSUM = updateDataSUM;
		}
		public int getUpdateCurYProgress() {
			return UpdateCurYProgress;
		}
		public void setUpdateCurYProgress(int updateCurYProgress) {
			UpdateCurYProgress = updateCurYProgress;
		}
		public String getUpdateInfo() {
			return UpdateInfo;
		}
		public void setUpdateInfo(String updateInfo) {
			UpdateInfo = updateInfo;
		}
		
}
