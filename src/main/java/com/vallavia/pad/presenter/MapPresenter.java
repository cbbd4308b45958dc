/*
 * Keeps the map screen's overlays filled with incidents, diagram points and video points, and
 * reports new incidents for the user. Each list is fetched with an `ApiClient` call, and a
 * successful reply is handed straight to the view. The diagram points are the exception: their
 * four replies are merged through `mDiagramPoints`, so the view always gets every type at once.
 * Reporting takes two steps. `reportIncident(int, GeoPoint)` stores the type and point and asks
 * the shared map searcher for a reverse geocode. `onGetReverseGeoCodingResult` then builds a `Loc`
 * from them and posts it. Incident polling is a chain of one-shot timers held in `mTimer`.
 */
package com.vallavia.pad.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.CNMKAdminResult;
import vallavia.cenmapsdk.android.search.CNMKCategoryResult;
import vallavia.cenmapsdk.android.search.CNMKCityResult;
import vallavia.cenmapsdk.android.search.CNMKEncryptionResult;
import vallavia.cenmapsdk.android.search.CNMKGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.CNMKPOIAroundResult;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.CNMKReverseGeocodingInfo;
import vallavia.cenmapsdk.android.search.CNMKReverseGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKSearch;
import vallavia.cenmapsdk.android.search.CNMKStepWalkResult;
import vallavia.cenmapsdk.android.search.ICNMKSearchListener;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.poi.CNMKReverseGeocodingReqParam;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.base.AppException;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.base.SettingManager;
import com.vallavia.pad.bean.DiagramPoint;
import com.vallavia.pad.bean.Loc;
import com.vallavia.pad.contract.MapContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.BaseRequest;
import com.vallavia.pad.network.request.RequestAddPoint;
import com.vallavia.pad.network.request.RequestGetDiagram;
import com.vallavia.pad.network.request.RequestReportIncident;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseGetDiagram;
import com.vallavia.pad.network.response.ResponseGetVideo;
import com.vallavia.pad.network.response.ResponseMapEvent;
import com.vallavia.pad.ui.fragment.BaseFragment;
import com.vallavia.util.DeviceUtil;
import com.vallavia.parse.MyLog;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapPresenter implements MapContract.Presenter, ICNMKSearchListener {

    private static final String TAG = "MapPresenter";

    /**
     * Context used to read the refresh setting and the device ID.
     */
    Context mContext;

    MapContract.View mTripMapView;


    /**
     * Searcher taken from the app-wide map manager in `start()`; its replies come back through the
     * listener methods below.
     */
    private CNMKSearch mSearch;
    /**
     * Current polling timer; non-null while a refresh is scheduled, and null after
     * `cancelRefreshIncidentList`, which lets the next `getIncidentList` start polling again.
     */
    private CountDownTimer mTimer;
    /**
     * Incident type of the pending report, kept until the reverse geocoding reply arrives.
     */
    private int type;
    /**
     * Point of the pending report; a later `reportIncident` call replaces it, so the reply always
     * uses the most recently stored type and point.
     */
    private GeoPoint geoPoint;
    /**
     * The latest diagram points of each requested type (1, 2, 3, 5), by type.
     */
    private final Map<Integer, CopyOnWriteArrayList<DiagramPoint>> mDiagramPoints = new TreeMap<Integer, CopyOnWriteArrayList<DiagramPoint>>();

    /**
     * Registers with the view and calls `start()` at once, so the searcher listener is live as
     * soon as the presenter exists.
     */
    public MapPresenter(Context context, MapContract.View view) {
        this.mContext = context;

        this.mTripMapView = view;
        this.mTripMapView.setPresenter(this);

        start();
    }

    @Override
    public void start() {
        // Starts the shared map manager and registers this presenter for search replies; pair it
        // with `unregListener` when the screen goes away.
        SHTrafficApp app = SHTrafficApp.getInstance();
        app.mCNMKAPImgr.start();
        mSearch = app.mCNMKAPImgr.getSearcher();
        mSearch.regListener(this);
    }

    @Override
    public void reportIncident(int type, GeoPoint p) {
        this.type = type;
        this.geoPoint = p;

        CNMKReverseGeocodingReqParam params = new CNMKReverseGeocodingReqParam();
        params.setGeoPoint(p);
        params.setSearchType(1);
        params.setLanguage(0);
        mSearch.reverseGeocoding(params);
    }


    @Override
    public void getIncidentList() {

        BaseRequest requestGetIncident = new BaseRequest();
        ApiClient.getMapEvent(requestGetIncident, new Response.Listener<BaseResponse<ResponseMapEvent>>() {

            @Override
            public void onResponse(BaseResponse<ResponseMapEvent> response) {
                if (response.status) {
                    mTripMapView.refreshIncidentItemizedOverlay(response.result.events);
                }
            }
        }, new ErrorResponseListener());

        // When called from the timer's `onFinish`, `mTimer` still holds the finished timer, so no
        // second chain starts here; `refreshIncidentList` replaces it right after.
        if (mTimer == null) {
            refreshIncidentList();
        }

    }

    @Override
    public void getDiagramPoint() {

        RequestGetDiagram requestRoad = new RequestGetDiagram();
        requestRoad.type = 1;
        ApiClient.getDiagramPointList(requestRoad, new Response.Listener<BaseResponse<ResponseGetDiagram>>() {

            @Override
            public void onResponse(BaseResponse<ResponseGetDiagram> response) {
                if (response.status) {
                    refreshDiagramPoints(1, response.result.roads);
                }
            }
        }, new ErrorResponseListener());

        RequestGetDiagram requestRoad2 = new RequestGetDiagram();
        requestRoad2.type = 2;
        ApiClient.getDiagramPointList(requestRoad2, new Response.Listener<BaseResponse<ResponseGetDiagram>>() {

            @Override
            public void onResponse(BaseResponse<ResponseGetDiagram> response) {
                if (response.status) {
                    refreshDiagramPoints(2, response.result.roads);
                }
            }
        }, new ErrorResponseListener());

        RequestGetDiagram requestRoad3 = new RequestGetDiagram();
        requestRoad3.type = 3;
        ApiClient.getDiagramPointList(requestRoad3, new Response.Listener<BaseResponse<ResponseGetDiagram>>() {

            @Override
            public void onResponse(BaseResponse<ResponseGetDiagram> response) {
                if (response.status) {
                    refreshDiagramPoints(3, response.result.roads);
                }
            }
        }, new ErrorResponseListener());

        RequestGetDiagram requestRoad4 = new RequestGetDiagram();
        requestRoad4.type = 5;
        ApiClient.getDiagramPointList(requestRoad4, new Response.Listener<BaseResponse<ResponseGetDiagram>>() {

            @Override
            public void onResponse(BaseResponse<ResponseGetDiagram> response) {
                if (response.status) {
                    refreshDiagramPoints(5, response.result.roads);
                }
            }
        }, new ErrorResponseListener());


    }

    /**
     * Keeps the reply of each diagram type and hands the view the points of all types together,
     * so no reply replaces the points of another type.
     */
    private void refreshDiagramPoints(int type, CopyOnWriteArrayList<DiagramPoint> points) {
        // A null list drops that type, so stale points of a type vanish instead of lingering.
        if (points == null) {
            mDiagramPoints.remove(type);
        } else {
            mDiagramPoints.put(type, points);
        }
        // Rebuilt on each reply from the `TreeMap`, so the list is ordered by type. Example: with
        // 4 points stored for type 1 and 2 for type 3, a type 2 reply with 3 points gives the view
        // 9 points, in the order 1, 2, 3.
        CopyOnWriteArrayList<DiagramPoint> allPoints = new CopyOnWriteArrayList<DiagramPoint>();
        for (CopyOnWriteArrayList<DiagramPoint> typePoints : mDiagramPoints.values()) {
            allPoints.addAll(typePoints);
        }
        mTripMapView.refreshDiagramItemizedOverlay(allPoints);
    }

    @Override
    public void getVideoPoint() {
        BaseRequest request = new BaseRequest();
        ApiClient.getVideoPointList(request, new Response.Listener<BaseResponse<ResponseGetVideo>>() {

            @Override
            public void onResponse(BaseResponse<ResponseGetVideo> response) {
                if (response.status) {
                    mTripMapView.refreshVideoItemizedOverlay(response.result.vidaos);
                }
            }
        }, new ErrorResponseListener());
    }


    @Override
    public void cancelRefreshIncidentList() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void refreshIncidentList () {
        // The setting is read in seconds on each round, so a changed value applies from the next
        // timer on; for example, 30 becomes 30000 ms.
        int refreshTime = new SettingManager(mContext).getIncidentRefreshTime() * 1000;
        // Duration and tick interval are equal, so only `onFinish` matters; `onTick` is empty.
        mTimer = new RefreshIncidentListTimer(refreshTime, refreshTime);
        mTimer.start();
    }

    @Override
    public void addPoint(int userId, int addpoint, int type, long datetime) {
        RequestAddPoint requestAddPoint = new RequestAddPoint();
        requestAddPoint.setAddpoint(addpoint);
        requestAddPoint.setType(type);
        requestAddPoint.setDatetime(datetime);

        ApiClient.addPoint(requestAddPoint, new Response.Listener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });
    }


    @Override
    public void unregListener() {
        if (mSearch != null)
        {
            mSearch.unregListener(this);
        }
    }

    /**
     * Second step of a report: posts the type, the named location and this device's ID. The view
     * must be a `BaseFragment`, since it is cast to show the toast or the server's error message.
     */
    public void reportIncident(int selectType, Loc loc) {
        RequestReportIncident requestReportIncident = new RequestReportIncident();
        requestReportIncident.type = selectType;
        requestReportIncident.location = loc;
        requestReportIncident.deviceid = DeviceUtil.getDeviceID(mContext);
        ApiClient.reportIncident(requestReportIncident, new Response.Listener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                if (response.status) {
                    // On success the report dialog is closed before the success toast is shown.
                    mTripMapView.hideReportDialog();
                    ((BaseFragment)mTripMapView).showToast("事件上报成功");
                } else {
                    ((BaseFragment)mTripMapView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                }
            }

        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {

            }
        }));
    }

    @Override
    public void onGetCategorySearchResult(
            CNMKCategoryResult categoryResult, int iError,
            boolean hasResult, String resultDesc) {

    }

    @Override
    public void onGetPoiResult(CNMKPoiResult poiResult, int arg1,
                               boolean arg2, String strInfo) {

    }

    @Override
    public void onGetCityResult(CNMKCityResult poiResult, int arg1,
                                boolean arg2, String strInfo) {

    }

    @Override
    public void onGetDriverRouteResult(CNMKDriveRouteResult result, int iError,
                                       boolean hasRoute, String strError) {

    }

    @Override
    public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult result,int iError, boolean hasRoute,
                                          String strError) {

    }

    @Override
    public void onGetGeoCodingResult(CNMKGeocodingResult result, int iError,
                                     boolean hasResult, String strError) {

    }

    @Override
    public void onGetReverseGeoCodingResult(
            CNMKReverseGeocodingResult result, int iError, boolean hasError,
            String strError) {
        // Finishes the report begun in `reportIncident(int, GeoPoint)`; a name is looked up only
        // when the third flag is false and a result exists.
        MyLog.e(TAG, "onGetReverseGeoCodingResult");
        String name = "";

        // Prefer the road name of the first match, otherwise its rest name
        if (!hasError && result != null) {
            // Any exception while reading the match leaves the name empty, but the report still
            // goes out below.
            try {
                if (result.getReverseGeoCodeinfos().size() > 0) {
                    CNMKReverseGeocodingInfo rInfo = result
                            .getReverseGeoCodeinfos().get(0);

                    if (!TextUtils.isEmpty(rInfo.getRoadname())) {
                        name = rInfo.getRoadname();
                    } else if (!TextUtils.isEmpty(rInfo.getRestname())) {
                        name = rInfo.getRestname();
                    }
                }

            } catch (Exception e) {
                e.getStackTrace();
            }
        }



        // Nothing is reported if no point was stored. The stored coordinates are divided by 1E6,
        // so a `lon` of 121500000 becomes 121.5.
        if (geoPoint != null) {
            double lon = geoPoint.lon / 1E6;
            double lat = geoPoint.lat / 1E6;
            Loc loc = new Loc(lon, lat, name);
            reportIncident(type, loc);
        }
    }

    @Override
    public void onGetNewPoiResult(CNMKNewPoiResult result, int iError,
                                  boolean hasResult, String strError) {

    }


    @Override
    public void onGetTransitCityResult(CNMKCityResult cityResult,
                                       int iError, boolean hasResult, String strError) {

    }


    @Override
    public void onGetStepWalkResult(CNMKStepWalkResult result,
                                    int iError, boolean hasRoute, String strError) {

    }


    @Override
    public void onGetAdminResult(CNMKAdminResult arg0, int arg1, boolean arg2,
                                 String arg3) {

    }

    @Override
    public void onGetEncryptionResult(CNMKEncryptionResult arg0, int arg1,
                                      boolean arg2, String arg3) {

    }

    @Override
    public void onGetPOIAroundResult(CNMKPOIAroundResult arg0, int arg1,
                                     boolean arg2, String arg3) {

    }

    /**
     * One-shot timer; each run fetches incidents and schedules the next timer, forming a repeating
     * poll.
     */
    class RefreshIncidentListTimer extends CountDownTimer {

        public RefreshIncidentListTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // Fetches first, while `mTimer` is still non-null, so `getIncidentList` does not start
            // an extra chain; the next line then replaces `mTimer`.
            getIncidentList();
            refreshIncidentList();
        }
    }

}
