package vallavia.cenmapsdk.android.search.driver;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * CNMKRoute用クラス
 */
public class CNMKRoute {
    // 言語コード
    private int mLangCode;
    /**
     * Object fields start non-null, but the setters accept and store null.
     */
    private CNMKDistsum mDistsum = new CNMKDistsum();
    private CNMKPlanNode mStartNode = new CNMKPlanNode();
    private CNMKPlanNode mEndNode = new CNMKPlanNode();
    private ArrayList<CNMKPlanNode> mViaNodeList = new ArrayList<CNMKPlanNode>();
    private Duration mDuration = new Duration();
    private Consumption mConsumption = new Consumption();
    private int mCostModel;
    private int mRoadIndex;
    private int mToll;
    private int mTraffic;
    private CNMKEnvelope mEnvelope = new CNMKEnvelope();
    /**
     * The counts are stored apart from their lists and are not updated by adds, so they can differ
     * from the list sizes.
     */
    private int mClist1cnt;
    private List<GeoPoint> mClist1 = new ArrayList<GeoPoint>();
    private int mClist2cnt;
    private List<GeoPoint> mClist2 = new ArrayList<GeoPoint>();
    private int mVia1side;
    private int mVia1distance;
    private int mSegcnt;
    private ArrayList<CNMKDriveRouteInfo> mStepList=new ArrayList<CNMKDriveRouteInfo>();
    // CHECKSTYLE:OFF
    /**
     * 言語コードを取得する
     * @return (言語コード)
     */
    public int getLangCode(){
        return mLangCode;
    }
    /**
     * 言語コードを設定する
     * @param langcode (言語コード)
     */
    public void setLangCode(final int langcode){
        mLangCode = langcode;
    }
    /**
     * Distsumクラスを取得する
     * @return (Distsumクラス)
     */
    public CNMKDistsum getDistsum() {
        return mDistsum;
    }
    /**
     * Distsumクラスを設定する
     * @param obj (Distsumクラス)
     */
    public void setDistsum(final CNMKDistsum obj) {
        mDistsum = obj;
    }
    /**
     * 開始ノードを取得する
     * @return (開始ノード)
     */
    public CNMKPlanNode getStartNode() {
        return mStartNode;
    }
    /**
     * 開始ノードを設定する
     * @param startNode (開始ノード)
     */
    public void setStartNode(final CNMKPlanNode startNode) {
        mStartNode = startNode;
    }
    /**
     * 終了ノードを取得する
     * @return (終了ノード)
     */
    public CNMKPlanNode getEndNode() {
        return mEndNode;
    }
    /**
     * 終了ノードを設定する
     * @param endNode (終了ノード)
     */
    public void setEndNode(final CNMKPlanNode endNode) {
        mEndNode = endNode;
    }
    /**
     * Durationを取得する
     * @return (Duration)
     */
    public Duration getDuration() {
        return mDuration;
    }
    /**
     * Durationを設定する
     * @param duration (Duration)
     */
    public void setDuration(final Duration duration) {
        mDuration = duration;
    }
    /**
     * Consumptionを取得する
     * @return (Consumption)
     */
    public Consumption getConsumption() {
        return mConsumption;
    }
    /**
     * Consumptionを設定する
     * @param consumption (Consumption)
     */
    public void setConsumption(final Consumption consumption) {
        mConsumption = consumption;
    }
    /**
     * コストモデルを取得する
     * @return (コストモデル)
     */
    public int getCostModel() {
        return mCostModel;
    }
    /**
     * コストモデルを設定する
     * @param costModel (コストモデル)
     */
    public void setCostModel(final int costModel) {
        mCostModel = costModel;
    }
    /**
     * 公路インデックスを取得する
     * @return (公路インデックス)
     */
    public int getRoadIndex() {
        return mRoadIndex;
    }
    /**
     * 公路インデックスを設定する
     * @param roadIndex (公路インデックス)
     */
    public void setRoadIndex(final int roadIndex) {
        mRoadIndex = roadIndex;
    }
    /**
     * 料金情報を取得する
     * @return (料金情報)
     */
    public int getToll() {
        return mToll;
    }
    /**
     * 料金情報を設定する
     * @param toll (料金情報)
     */
    public void setToll(final int toll) {
        mToll = toll;
    }
    /**
     * 交通状況を取得する
     * @return (交通状況)
     */
    public int getTraffic() {
        return mTraffic;
    }
    /**
     * 交通状況を設定する
     * @param traffic （交通状況）
     */
    public void setTraffic(final int traffic) {
        mTraffic = traffic;
    }
    /**
     * CNMKEnvelopeを取得する
     * @return （CNMKEnvelope)
     */
    public CNMKEnvelope getEnvelope() {
        return mEnvelope;
    }
    /**
     * CNMKEnvelopeを設定する
     * @param env (CNMKEnvelope)
     */
    public void setEnvelope(final CNMKEnvelope env) {
        mEnvelope = env;
    }
    /**
     * ポイントの数を取得する
     * @return （ポイントの数）
     */
    public int getClist1cnt() {
        return mClist1cnt;
    }
    /**
     * ポイントの数を設定する
     * @param clist1cnt （ポイントの数）
     */
    public void setClist1cnt(final int clist1cnt) {
        mClist1cnt = clist1cnt;
    }
    /**
     * clist１を取得する
     * @return （GeoPointのリスト）
     */
    public List<GeoPoint> getClist1() {
        // Returns the live list, so changes made through it show up here.
        return mClist1;
    }
    /**
     * GeoPointを追加する
     * @param point （GeoPoint）
     */
    public void setClist1(final GeoPoint point) {
        // Appends rather than replacing the list. Repeated calls keep duplicates.
        mClist1.add(point);
    }
    /**
     * ポイントの数を取得する
     * @return （ポイントの数）
     */
    public int getClist2cnt() {
        return mClist2cnt;
    }
    /**
     * ポイントの数を設定する
     * @param clist2cnt （ポイントの数）
     */
    public void setClist2cnt(final int clist2cnt) {
        mClist2cnt = clist2cnt;
    }
 // CHECKSTYLE:ON
    /**
     * clist2を取得する
     * @return （GeoPointのリスト）
     */
    public List<GeoPoint> getClist2() {
        return mClist2;
    }
    /**
     * clist2にGeoPointを追加する
     * @param point （GeoPoint）
     */
    public void setClist2(final GeoPoint point) {
        // Appends, like setClist1. The stored count stays unchanged.
        mClist2.add(point);
    }
    /**
     * via1sideを取得する
     * @return （via1side）
     */
    public int getVia1side() {
        return mVia1side;
    }
    /**
     * via1sideを設定する
     * @param via1side （via1side）
     */
    public void setVia1side(final int via1side) {
        mVia1side = via1side;
    }
    /**
     * via1distanceを取得する
     * @return （via1distance）
     */
    public int getVia1distance() {
        return mVia1distance;
    }
    /**
     * via1distanceを設定する
     * @param via1distance （via1distance）
     */
    public void setVia1distance(final int via1distance) {
        mVia1distance = via1distance;
    }
    /**
     * ステップ数を取得する
     * @return （ステップ数）
     */
    public int getStepCount() {
        // Set only through setStepCount, so it need not match getStepList().size().
        return mSegcnt;
    }
    /**
     * ステップ数を設定する
     * @param segcnt （ステップ数）
     */
    public void setStepCount(final int segcnt) {
        mSegcnt = segcnt;
    }
    /**
     * ステップのリストを取得する
     * @return （CNMKDriveRouteInfoのリスト）
     */
    public ArrayList<CNMKDriveRouteInfo> getStepList(){
        // Returns the live list, not a copy.
        return mStepList;
    }
    /**
     * ステップを追加する
     * @param seg （CNMKDriveRouteInfo）
     */
    public void addStepList(final CNMKDriveRouteInfo seg) {
        // Steps keep the order in which they were added, and getShapePoints follows that order.
        mStepList.add(seg);
    }
    /**
     * 指定インデックスのステップを取得する
     * @param index （Index）
     * @return (CNMKDriveRouteInfo）
     */
    public CNMKDriveRouteInfo getIndexRouteStep(final int index){
        // An index outside 0 to size minus 1 throws IndexOutOfBoundsException.
        return mStepList.get(index);
    }
    /**
     * 各ステップの形状点リストを取得する
     * @return (形状点リストの配列）
     */
    public ArrayList<ArrayList<GeoPoint>> getShapePoints() {
        // A new outer list holding one entry per step, in step order. No steps gives an empty
        // list.
        final ArrayList<ArrayList<GeoPoint>> routeShapePoints = new ArrayList<ArrayList<GeoPoint>>();
        for (int ii = 0; ii < mStepList.size(); ii++) {
            final ArrayList<GeoPoint> segPoints = mStepList.get(ii).getClist();
            routeShapePoints.add(segPoints);
        }
        return routeShapePoints;
    }
    /**
     * ViaNodeListを取得する
     * @return (ViaNodeList)
     */
    public ArrayList<CNMKPlanNode> getViaNodeList() {
        // Returns the live list, so callers such as the marker classes share these nodes.
        return mViaNodeList;
    }
    /**
     * ViaNodeを追加する
     * @param viaNode (ViaNode)
     */
    public void setViaNodeList(final CNMKPlanNode viaNode) {
        // Appends one node, despite the setter name.
        mViaNodeList.add(viaNode);
    }
}
