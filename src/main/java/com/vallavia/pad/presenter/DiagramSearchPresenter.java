/*
 * Supplies road lists for nine diagram categories and a name search, reading each category from
 * the local database before asking the network. listMessage holds one DiagramMessage per type, in
 * slot type - 1. getList fills a slot from DataBaseManager when it has data; otherwise it fetches
 * the type's roads in one page, stores them in the database and then fills the slot. Each update
 * passes the whole list to refreshList. searchDiagram sends the text to the server and hands the
 * matching roads straight to the view, without storing them.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.bean.DiagramMessage;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.contract.DiagramSearchContract;
import com.vallavia.pad.database.DataBaseManager;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestDiagramMessage;
import com.vallavia.pad.network.request.RequestDiagramSearch;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseDiagramMessage;
import com.vallavia.pad.network.response.ResponseDiagramSearch;
import com.vallavia.pad.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Desc：图文集查询 Presenter实现类
 */
public class DiagramSearchPresenter implements DiagramSearchContract.Presenter {

    private static final String TAG = "DiagramSearchPresenter";
    private DiagramSearchContract.View mDiagramSearchView;
    private Context mContext;
    /**
     * Both request objects are created on first use and reused, and their fields are overwritten
     * on each call.
     */
    private RequestDiagramMessage requestDiagramMessage;
    private RequestDiagramSearch requestDiagramSearch;
    /**
     * Slot type - 1 holds the latest roads loaded for that type, either from the database or from
     * the network.
     */
    private List<DiagramMessage> listMessage;
    private DataBaseManager dataBaseManager;
    private int count = 0;
    private int type;


    public DiagramSearchPresenter(Context context, DiagramSearchContract.View view) {
        mDiagramSearchView = view;
        mDiagramSearchView.setPresenter(this);
        mContext = context;
        // Nine empty placeholders are added so getList can replace the entry at index type - 1
        // without going past the end.
        listMessage = new LinkedList<>();
        // LinkedList.set(index) accepts indexes 0 to size - 1, so with 9 entries every menu type (1
        // to 9) is valid; type 0 throws IndexOutOfBoundsException.
        for (int i = 0; i < 9; i++) {
            DiagramMessage diagramMessage = new DiagramMessage();
            listMessage.add(diagramMessage);
        }
        // The same DataBaseManager serves getList for both reading cached roads and storing
        // fetched roads.
        dataBaseManager = new DataBaseManager(mContext);
    }

    @Override
    public void start() {

    }

    @Override
    public void getList(int type) {
        // The database is queried twice, once for the check and again for the value. Only a null
        // result falls through to the network; a non-null empty list is used as it is.
        if (dataBaseManager.getDiagramList(type) != null) {
            // For type 3, the database roads are wrapped in a new DiagramMessage that replaces
            // index 2, and the other eight slots stay untouched.
            DiagramMessage diagramMessage = new DiagramMessage();
            diagramMessage.setRoads(dataBaseManager.getDiagramList(type));
            diagramMessage.setType(type);
            // set replaces the entry at index type - 1, so the list keeps its size and each slot
            // matches its type.
            listMessage.set(type - 1, diagramMessage);
            // Returning here skips showLoading, so types already in the database are shown without
            // the loading indicator.
            mDiagramSearchView.refreshList(listMessage);
            return;
        }
        mDiagramSearchView.showLoading();
        if (requestDiagramMessage == null) {
            requestDiagramMessage = new RequestDiagramMessage();
        }
        // Page 1 with a page size of 999 covers up to 999 roads of the type in one call, and no
        // later page is requested.
        requestDiagramMessage.setPage(1);
        requestDiagramMessage.setPagesize(999);
        requestDiagramMessage.setType(type);
        ApiClient.getDiagramMessage(requestDiagramMessage, new Response.Listener<BaseResponse<ResponseDiagramMessage>>() {
            @Override
            public void onResponse(BaseResponse<ResponseDiagramMessage> response) {
                if (response.status) {
                    // A null or empty road list shows the empty view and returns before the slot
                    // or the database is touched.
                    if (response.result.getRoads() == null || response.result.getRoads().size() == 0) {
                        mDiagramSearchView.hideLoading();
                        mDiagramSearchView.showEmptyView();
                        return;
                    }
                    ArrayList<Road> roads = response.result.getRoads();
                    DiagramMessage diagramMessage = new DiagramMessage();
                    diagramMessage.setRoads(roads);
                    diagramMessage.setType(type);
                    // In this listener, type is getList's parameter, not the presenter field of
                    // the same name, so the slot matches the type that was requested.
                    DiagramSearchPresenter.this.listMessage.set(type - 1, diagramMessage);
                    // The roads are written to the database after the slot is set, so later
                    // getList calls for this type can be served locally.
                    dataBaseManager.insertDiagramList(roads, type);
                    mDiagramSearchView.refreshList(listMessage);

                    mDiagramSearchView.hideLoading();
                } else {
                    ((BaseActivity) mDiagramSearchView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                // A network failure hides loading and shows the failure view; the slot keeps
                // whatever it held before.
                mDiagramSearchView.hideLoading();
                mDiagramSearchView.showFailedError();
            }
        }));
    }

    @Override
    public void searchDiagram(String text) {
        mDiagramSearchView.showLoading();
        if (requestDiagramSearch == null) {
            requestDiagramSearch = new RequestDiagramSearch();
        }
        // The search text is placed unchanged into the reused request's name field.
        requestDiagramSearch.setName(text);
        ApiClient.queryDiagramMessage(requestDiagramSearch, new Response.Listener<BaseResponse<ResponseDiagramSearch>>() {
            @Override
            public void onResponse(BaseResponse<ResponseDiagramSearch> response) {
                if (response.status) {
                    // Search results go straight to the view and are neither cached nor put into
                    // listMessage.
                    mDiagramSearchView.getQueryResult(response.result.roads);
                    mDiagramSearchView.hideLoading();
                } else {
                    ((BaseActivity) mDiagramSearchView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                // As in getList, a network failure hides loading and shows the failure view.
                mDiagramSearchView.hideLoading();
                mDiagramSearchView.showFailedError();
            }
        }));
    }
}
