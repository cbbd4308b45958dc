/*
 * Pairs a data version string with an app version string; both start as null and are stored as
 * given, with no parsing or comparison.
 */
package vallavia.cenmapsdk.android.search.simpleimage;

public class Version_Data_APP {

	 private String dataversion;
	 private String appversion;
	 
	public String getDataversion() {
		return dataversion;
	}
	public void setDataversion(String dataversion) {
		this.dataversion = dataversion;
	}
	public String getAppversion() {
		return appversion;
	}
	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}
	 
}
