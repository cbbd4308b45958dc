/*
 * Describes one public transit leg as a step, adding boarding and alighting stations, a
 * via-station count, a line title and a line type on top of the inherited step state.
 */
package vallavia.cenmapsdk.android.search;

public class CNMKTransitStep extends CNMKStep {

    public static final int TRANSIT_TYPE_SUBWAY = 1;
    public static final int TRANSIT_TYPE_BUS    = 2;

    private CNMKPoiInfo     mOnStation;
    private CNMKPoiInfo     mOffStation;
    private int             mNumViaStations = 0;
    private String          mLineTitle;
    /**
     * Defaults to TRANSIT_TYPE_BUS; setTransitType stores any int without checking it against the
     * two constants.
     */
    private int             mLineType       = TRANSIT_TYPE_BUS;

    public CNMKTransitStep() {
        // Sets the inherited step type field, which is separate from mLineType.
        mType = 2;
    }

    public CNMKPoiInfo getOnStation() {
        return mOnStation;
    }

    public void setOnStation(CNMKPoiInfo onStation) {
        mOnStation = onStation;
    }

    public CNMKPoiInfo getOffStation() {
        return mOffStation;
    }

    public void setOffStation(CNMKPoiInfo offStation) {
        mOffStation = offStation;
    }

    public int getNumViaStations() {
        return mNumViaStations;
    }

    public void setNumViaStations(int numViaStations) {
        mNumViaStations = numViaStations;
    }

    public String getTitle() {
        return mLineTitle;
    }

    public void setTitle(String title) {
        mLineTitle = title;
    }

    public int getTransitType() {
        return mLineType;
    }

    public void setTransitType(int type) {
        mLineType = type;
    }

}
