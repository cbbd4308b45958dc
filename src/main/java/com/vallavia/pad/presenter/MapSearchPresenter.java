/*
 * Runs the map search screen. Typed keywords get tips over HTTP, and submitted keywords go through
 * the shared map searcher. `searchMap` stores the keyword and starts a POI search. If that finds
 * nothing, `onGetPoiResult` geocodes the same keyword as an address. `onGetGeoCodingResult` then
 * shows those matches or an empty view. The searcher reports back only through the listener
 * methods, so `start` must register before any search and `unregListener` should undo it.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import vallavia.cenmapsdk.android.search.CNMKAdminResult;
import vallavia.cenmapsdk.android.search.CNMKCategoryResult;
import vallavia.cenmapsdk.android.search.CNMKCityResult;
import vallavia.cenmapsdk.android.search.CNMKEncryptionResult;
import vallavia.cenmapsdk.android.search.CNMKGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.CNMKPOIAroundResult;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.CNMKReverseGeocodingResult;
import vallavia.cenmapsdk.android.search.CNMKSearch;
import vallavia.cenmapsdk.android.search.CNMKStepWalkResult;
import vallavia.cenmapsdk.android.search.ICNMKSearchListener;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.poi.CNMKGeocodingReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiKeyReqParam;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.contract.MapSearchContract;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestSmartTips;
import com.vallavia.pad.network.response.ResponseSmartTipsData;
import com.vallavia.pad.network.response.ResponseSmartTips;

public class MapSearchPresenter implements MapSearchContract.Presenter, ICNMKSearchListener {

    private MapSearchContract.View mMapSearchView;

    private CNMKSearch mSearch;
    /**
     * Last submitted keyword, kept because the geocoding fallback in `onGetPoiResult` needs it; a
     * newer `searchMap` call replaces it.
     */
    private String mSearchKeyWord;

    /**
     * Registers with the view and starts the searcher at once, so searches can be sent right after
     * construction.
     */
    public MapSearchPresenter(Context context, MapSearchContract.View view) {
        this.mMapSearchView = view;
        this.mMapSearchView.setPresenter(this);

        start();
    }

    @Override
    public void start() {
        // Starts the shared map manager and subscribes this presenter to its search replies.
        SHTrafficApp app = SHTrafficApp.getInstance();
        app.mCNMKAPImgr.start();
        mSearch = app.mCNMKAPImgr.getSearcher();
        mSearch.regListener(this);
    }

    @Override
    public void smartTips(String keyWord) {
        RequestSmartTips requestSmartTips = new RequestSmartTips();
        requestSmartTips.inputstr = keyWord;

        ApiClient.smartTips(requestSmartTips, new Response.Listener<ResponseSmartTipsData>() {

            @Override
            public void onResponse(ResponseSmartTipsData response) {
                if (response.response.statusCode == ResponseSmartTips.STATUS_CODE_SUCCESS) {
                    mMapSearchView.updateSmartTipsListView(response.response.result.infoList);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });
    }

    @Override
    public void searchMap(String keyWord) {
        mSearchKeyWord = keyWord;

        CNMKPoiKeyReqParam params = new CNMKPoiKeyReqParam();
        params.setLanguage(0);
        params.setAdcode("310000");
        params.setPageNumber(1);
        params.setPageCount(100);
        params.setKey(mSearchKeyWord);
        mSearch.poiSearch(params);
    }

    @Override
    public void onGetGeoCodingResult(CNMKGeocodingResult result, int iError,
                                     boolean hasResult, String strError) {
        if (result != null && result.getGeoCodeinfos() != null && result.getGeoCodeinfos().size() > 0) {
            mMapSearchView.updateSearchResultListView(result.getGeoCodeinfos());
        } else {
            mMapSearchView.showEmptyView();
        }
    }

    @Override
    public void onGetPoiResult(CNMKPoiResult poiResult, int arg1,
                               boolean arg2, String strInfo) {
        if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
            mMapSearchView.updateSearchResultListView(poiResult.getPois());
        } else {
            // No POI found, fall back to geocoding the keyword as an address
            CNMKGeocodingReqParam params = new CNMKGeocodingReqParam();
            params.setLanguage(0);
            // The city is fixed, so the fallback only finds addresses there.
            params.setCity("上海");
            params.setAddr(mSearchKeyWord);
            mSearch.geocoding(params);
        }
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
    public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult result, int iError, boolean hasRoute,
                                          String strError) {

    }

    @Override
    public void onGetCategorySearchResult(
            CNMKCategoryResult categoryResult, int iError,
            boolean hasResult, String resultDesc) {

    }


    @Override
    public void onGetReverseGeoCodingResult(
            CNMKReverseGeocodingResult result, int iError, boolean hasResult,
            String strError) {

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

    @Override
    public void unregListener() {
        if (mSearch != null) {
            mSearch.unregListener(this);
        }
    }

}
