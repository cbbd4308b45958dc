/*
 * Runs two keyword lookups for the bus station search view. `searchBusStation` sends the keyword
 * as `key` and shows the matching stations; `smartTips` sends it as `inputstr` and shows
 * suggestions. Each reply is checked against its response class's success status code. Any other
 * code, and any transport error, leave the view unchanged, since both calls use plain Volley error
 * listeners with empty bodies and show no loading indicator.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.pad.contract.SearchBusStationContract;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestSearchBusStation;
import com.vallavia.pad.network.request.RequestSmartTips;
import com.vallavia.pad.network.response.ResponseSearchBusStationData;
import com.vallavia.pad.network.response.ResponseSmartTipsData;
import com.vallavia.pad.network.response.ResponseSmartTips;
import com.vallavia.pad.network.response.ResponseSearchBusStation;

public class SearchBusStationPresenter implements SearchBusStationContract.Presenter {
    private SearchBusStationContract.View mSearchBusStationView;
    /**
     * Holds the last keyword passed to `searchBusStation`. It is written before each search and
     * read only to build that request.
     */
    private String mSearchKeyWord;

    public SearchBusStationPresenter(Context context, SearchBusStationContract.View view) {
        mSearchBusStationView = view;
        mSearchBusStationView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void searchBusStation(String keywords) {
        mSearchKeyWord = keywords;
        RequestSearchBusStation params = new RequestSearchBusStation();
        params.key = mSearchKeyWord;

        ApiClient.searchPoiByKeyWord(params, new Response.Listener<ResponseSearchBusStationData>() {
            @Override
            public void onResponse(ResponseSearchBusStationData response) {
                // The status code sits in the nested response object; only `STATUS_CODE_SUCCESS`
                // updates the result list.
                if (response.response.statusCode == ResponseSearchBusStation.STATUS_CODE_SUCCESS) {
                    mSearchBusStationView.updateSearchResultListView(response.response.result.keyresult);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void smartTips(String keywords) {
        // `smartTips` does not touch `mSearchKeyWord`, so fetching suggestions leaves the stored
        // search keyword as it was.
        RequestSmartTips params = new RequestSmartTips();
        params.inputstr = keywords;

        ApiClient.smartTips(params, new Response.Listener<ResponseSmartTipsData>() {
            @Override
            public void onResponse(ResponseSmartTipsData response) {
                if (response.response.statusCode == ResponseSmartTips.STATUS_CODE_SUCCESS) {
                    mSearchBusStationView.updateSmartTipsListView(response.response.result.infoList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
