package vallavia.cenmapsdk.android;

/**
 * 描述一个圆形区域
 *
 */
public class GeoCircle{
	/**
	 * The field is kept by reference from the first constructor and returned as-is by
	 * getCenterPos.
	 */
	private GeoPoint centerPos;
	private int radius;

	/**
	 * 构造函数
	 * @param centerPos 圆心的坐标
	 * @param radius 圆的半径
	 */	
	public GeoCircle(GeoPoint centerPos, int radius) {
		this.centerPos = centerPos;
		this.radius = radius;
	}
	
	/**
	 * 构造函数
	 * @param nLatitudeE6
	 * @param nLongitudeE6
	 * @param radius
	 */
	public GeoCircle(int nLatitudeE6, int nLongitudeE6, int radius) {
		centerPos = new GeoPoint(nLatitudeE6, nLongitudeE6);
		this.radius = radius;
	}
	
	/**
	 * @param dbLatitude
	 * @param dbLongitude
	 * @param radius
	 */
	public GeoCircle(double dbLatitude, double dbLongitude, int radius){
		// Degrees are scaled by 1E6 × LV and truncated.
		centerPos = new GeoPoint(dbLatitude, dbLongitude);
		this.radius=radius;
	}
	
	/**
	 * @return 返回圆心的坐标
	 * @hide
	 */
	public GeoPoint getCenterPos() {
		return centerPos;
	}

	/**
	 * 设置圆心坐标
	 * @param centerPos 圆心的坐标
	 * @hide
	 */
	public void setCenterPos(GeoPoint centerPos) {
		// Copies the coordinates into the existing point and does not keep the argument, so anyone
		// holding that point sees the change.
		this.centerPos.setLongitudeE6(centerPos.getLongitudeE6());
		this.centerPos.setLatitudeE6(centerPos.getLatitudeE6());
	}

	/**
	 * 获取圆的半径
	 * @return 圆的半径
	 * @hide
	 */
	public int getRadius() {
		return radius;
	}

	/**
	 * 设置圆的半径
	 * @param radius 圆的半径
	 * @hide
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {		
		// Hashes the toString text, which holds the same lat, lon and radius that equals compares.
		return this.toString().hashCode();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer result=new StringBuffer("");
		result.append("GeoCircle: ");
		result.append("Latitude: ");
		result.append(centerPos.getLatitudeE6());
		result.append(", ");
		result.append("Longitude: ");
		result.append(centerPos.getLongitudeE6());
		result.append(", ");
		result.append("Radius: ");
		result.append(radius);
		return result.toString();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if(null==obj){
			return false;
		}
		// Needs an exact class match, so a subclass instance is never equal.
		if(obj.getClass()!=this.getClass()){
			return false;
		}
		return (this.radius==((GeoCircle)obj).radius && centerPos.equals(((GeoCircle)obj).centerPos));
	}
}
