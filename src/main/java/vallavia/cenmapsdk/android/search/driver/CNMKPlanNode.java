package vallavia.cenmapsdk.android.search.driver;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * PlaneNodeクラス
 */
public class CNMKPlanNode {
    private String mChiName;
    private String mEngName;
    /**
     * Never null unless setPos is given null. The constructors copy coordinates into it.
     */
    private GeoPoint mPT = new GeoPoint();

    public CNMKPlanNode() {
    }

    /**
     * GeoPointを設定する
     * @param pt (実座標)
     */
    public CNMKPlanNode(final GeoPoint pt) {
        // Copies lat and lon, so later changes to pt do not move this node. A null pt throws.
        mPT.lat = pt.lat;
        mPT.lon = pt.lon;
    }

    /**
     * 地名と実座標の変数を設定する
     * @param name (地名)
     * @param pt (実座標)
     */
    public CNMKPlanNode(final String name, final GeoPoint pt) {
        mChiName = name;
        mPT.lat = pt.lat;
        mPT.lon = pt.lon;
    }

    /**
     * 中国語名,英語名と実座標を設定する
     * @param chiname (中国語名)
     * @param engname (英語名)
     * @param pt (実座標)
     */
    public CNMKPlanNode(final String chiname, final String engname, final GeoPoint pt) {
        mChiName = chiname;
        mEngName = engname;
        mPT.lat = pt.lat;
        mPT.lon = pt.lon;
    }

 // CHECKSTYLE:OFF
    /**
     * 中国語名を取得する
     * @return (中国語名)
     */
    public String getChiName() {
        return mChiName;
    }
    /**
     * 中国語名を設定する
     * @param chiName (中国語名)
     */
    public void setChiName(final String chiName) {
        mChiName = chiName;
    }
    /**
     * 英語名を取得する
     * @return (英語名)
     */
    public String getEngName() {
        return mEngName;
    }
    /**
     * 英語名を設定する
     * @param engName (英語名)
     */
    public void setEngName(final String engName) {
        mEngName = engName;
    }
 // CHECKSTYLE:ON
    /**
     * 実座標を取得する
     * @return (実座標)
     */
    public GeoPoint getPos() {
        // Returns the stored instance, so changing it, as marker drags do, moves the node.
        return mPT;
    }
    /**
     * 実座標を設定する
     * @param pt (実座標)
     */
    public void setPos(final GeoPoint pt) {
        // Stores the reference itself, so the node then shares that GeoPoint with the caller.
        mPT = pt;
    }
}
