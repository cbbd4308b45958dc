package vallavia.cenmapsdk.android;

/**
 * 描述一个地理坐标点
 *
 */
public class GeoPoint
{	
	/**
	 * Public and mutable, in degrees × 1E6 × LV.
	 */
	public int lat; //纬度
	public int lon;	//经度
	
	/**
	 * 构造函数
	 */
	public GeoPoint(){}
	
	/**
	 * 构造函数
	 * @param nLatitudeE6  纬度
	 * @param nLongitudeE6 经度
	 */
	public GeoPoint(int nLatitudeE6, int nLongitudeE6)
	{
		lat = nLatitudeE6;
		lon = nLongitudeE6;
	}
	
	/**
	 * 构造函数
	 * @param dbLatitude  纬度
	 * @param dbLongitude 经度
	 */
	public GeoPoint(double dbLatitude, double dbLongitude)
	{
		// The cast truncates toward zero: 1.0000005 becomes 1000000 with LV 1.
		this((int) (dbLatitude * 1E6 * MapConstants.LV), (int) (dbLongitude * 1E6 * MapConstants.LV));
	}
	
	/**
	 * 获取纬度
	 * @return 纬度
	 */
	public int getLatitudeE6()
	{
		return lat;
	}
	
	/**
	 * 获取经度
	 * @return 经度
	 */
	public int getLongitudeE6()
	{
		return lon;
	}
	
	/**
	 * 设置纬度
	 * @param nLatitudeE6 纬度
	 */
	public void  setLatitudeE6(int nLatitudeE6)
	{
		lat = nLatitudeE6;
	}
	
	/**
	 * 设置经度
	 * @param nLongitudeE6 经度
	 */
	public void setLongitudeE6(int nLongitudeE6)
	{
		lon = nLongitudeE6;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {		
		// Built from the same lat and lon that equals compares, so equal points hash equally.
		return this.toString().hashCode();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer result=new StringBuffer("");
		result.append("GeoPoint: ");
		result.append("Latitude: ");
		result.append(lat);
		result.append(", ");
		result.append("Longitude: ");
		result.append(lon);
		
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
		if(obj.getClass()!=this.getClass()){
			return false;
		}
		return (this.lat==((GeoPoint)obj) .lat && this.lon==((GeoPoint)obj) .lon);
	}

}
