package vallavia.cenmapsdk.android;

/**
 * 地图描述区域的坐标类
 *
 */

public class GeoRect
{
	public int leftLon, rightLon; //左边和右边经度
	public int topLat, bottomLat; //顶部和底部纬度 (即, topLat > bottomLat)
	
	/** 
	 * 构造
	 * @param topLat 顶部纬度
	 * @param bottomLat 底部纬度
	 * @param leftLon 左边界经度
	 * @param rightLon 右边界经度
	 */
	public GeoRect(int topLat, int bottomLat, int leftLon, int rightLon) {
		// The argument order is top, bottom, left, right. Nothing checks that top is greater than
		// bottom.
		this.leftLon = leftLon;
		this.rightLon = rightLon;
		this.topLat = topLat;
		this.bottomLat = bottomLat;
	}
	
	/**
	 * Degrees are scaled by 1E6 × LV and truncated, in the same order as the int constructor.
	 */
	public GeoRect(double dbTop, double dbBottom, double dbLeft, double dbRight){
		this((int) (dbTop * 1E6 * MapConstants.LV), (int) (dbBottom * 1E6 * MapConstants.LV), 
				(int) (dbLeft * 1E6 * MapConstants.LV), (int) (dbRight * 1E6 * MapConstants.LV));
	}
	
	/**
	 * 获取上边界纬度
	 * @return 返回上边界纬度
	 */
	public int getTopLatitudeE6(){
		return topLat;
	}
	
	/**
	 * 获取下边界纬度
	 * @return 返回下边界纬度
	 */
	public int getBottomLatitudeE6(){
		return bottomLat;
	}
	
	/**
	 * 获取左边界经度
	 * @return 返回左边界经度
	 */
	public int getLeftLongitudeE6(){
		return leftLon;
	}
	
	/**
	 * 获取右边界经度
	 * @return 返回右边界经度
	 */
	public int getRightLongitudeE6(){
		return rightLon;
	}
	
	/**
	 * 设置上边界纬度
	 * @param topLat 顶部纬度
	 */
	public void setTopLatitudeE6(int topLat){
		this.topLat = topLat;
	}
	
	/**
	 * 设置下边界纬度
	 * @param bottomLat 底部纬度
	 */
	public void setBottomLatitudeE6(int bottomLat){
		this.bottomLat = bottomLat;
	}
	
	/**
	 * 设置左边界经度
	 * @param leftLon 左边界经度
	 */
	public void setLeftLongitudeE6(int leftLon){
		this.leftLon = leftLon;
	}
	
	/**
	 * 设置右边界经度
	 * @param rightLon 右边界经度
	 */
	public void setRightLongitudeE6(int rightLon){
		this.rightLon = rightLon;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {		
		// The toString text holds all four edges, matching equals.
		return this.toString().hashCode();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer result=new StringBuffer("");
		result.append("GeoRect: ");
		result.append("Top: ");
		result.append(topLat);
		result.append(", ");
		result.append("Bottom: ");
		result.append(bottomLat);
		result.append(", ");
		result.append("Left: ");
		result.append(leftLon);
		result.append( ", ");
		result.append("Right: ");
		result.append(rightLon);
		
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
		return (this.topLat==((GeoRect)obj).topLat 
				&& this.bottomLat==((GeoRect)obj).bottomLat 
				&& this.leftLon==((GeoRect)obj) .leftLon 
				&& this.rightLon==((GeoRect)obj).rightLon);
	}
	
	/**
	 * Edges are inclusive, so rectangles that only touch count as crossing. Assumes leftLon ≤
	 * rightLon and bottomLat ≤ topLat in both rectangles.
	 */
	public boolean isCrossing(GeoRect boxRegion){
		return (boxRegion.rightLon>=this.leftLon && boxRegion.leftLon<=this.rightLon
				&& boxRegion.topLat>=this.bottomLat && boxRegion.bottomLat<=this.topLat);
	}
}
