/*
 * Holds two corner coordinates as int longitude and latitude pairs; neither the constructor nor
 * the setters order or check them, so lon1 may exceed lon2.
 */
package vallavia.cenmapsdk.android.search.driver;

public class CNMKEnvelope {
	private int lon1;
	private int lat1;
	private int lon2;
	private int lat2;
	
	/**
	 * Leaves all four coordinates at 0.
	 */
	public CNMKEnvelope() {}
	
	public CNMKEnvelope(int lon1, int lat1, int lon2, int lat2) {
		this.lon1 = lon1;
		this.lat1 = lat1;
		this.lon2 = lon2;
		this.lat2 = lat2;
	}
	
	public int getLon1() {
		return lon1;
	}
	public void setLon1(int lon1) {
		this.lon1 = lon1;
	}
	public int getLat1() {
		return lat1;
	}
	public void setLat1(int lat1) {
		this.lat1 = lat1;
	}
	public int getLon2() {
		return lon2;
	}
	public void setLon2(int lon2) {
		this.lon2 = lon2;
	}
	public int getLat2() {
		return lat2;
	}
	public void setLat2(int lat2) {
		this.lat2 = lat2;
	}
	
}
