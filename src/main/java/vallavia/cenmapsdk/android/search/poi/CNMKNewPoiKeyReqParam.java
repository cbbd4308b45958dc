/*
 * Request holder for the new keyword POI search. The constructor sets the defaults, and each field
 * can then be replaced through its setter.
 */
package vallavia.cenmapsdk.android.search.poi;

/**
 * 新版关键字POI检索参数：关键字、每页个数和页码（从0开始）
 */
public class CNMKNewPoiKeyReqParam {

	private String mKey;		//关键字
	private int mPage_size;		//每页个数
	private int mPage_num;		//页码，从0开始

	/**
	 * The key starts empty, ten results per page, first page 0.
	 */
	public CNMKNewPoiKeyReqParam() {
		// Starts as an empty key rather than null, so reading it before setKey never gives null.
		// setKey(null) can still store null.
		mKey = "";
		mPage_size = 10;
		// Pages count from zero, so with 10 per page, page 2 covers results 21 to 30.
		mPage_num = 0;
	}

	public String getKey() {
		return mKey;
	}

	public void setKey(String key) {
		this.mKey = key;
	}

	public int getPage_size() {
		return mPage_size;
	}

	public void setPage_size(int page_size) {
		this.mPage_size = page_size;
	}

	public int getPage_num() {
		return mPage_num;
	}

	public void setPage_num(int page_num) {
		this.mPage_num = page_num;
	}

}
