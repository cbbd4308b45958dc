/*
 * Loads the roads for one diagram type, either from the local database or, when the database
 * returns null for that type, from the server as a single page of up to 999 items that is then
 * stored locally. The diagram messages passed at construction are copied into a private list, and
 * the cached path attaches roads to the matching entry of that copy. Results reach the view
 * through refreshList, and the loading indicator is shown only on the network path.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.bean.DiagramMessage;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.contract.DiagramSelectContract;
import com.vallavia.pad.database.DataBaseManager;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestDiagramMessage;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseDiagramMessage;
import com.vallavia.pad.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DiagramSelectPresenter implements DiagramSelectContract.Presenter {
    private static final String TAG = "DiagramSelectPresenter";
    private Context mContext;
    private DiagramSelectContract.View mDiagramSelectView;
    /**
     * Private copy of the list given to the constructor; adding or removing items in the caller's
     * list later does not change this one.
     */
    private List<DiagramMessage> listMessage;
    private DataBaseManager dataBaseManager;
    private RequestDiagramMessage requestDiagramMessage;
    private int type;

    public DiagramSelectPresenter(Context context, DiagramSelectContract.View logonView, List<DiagramMessage> list) {
        this.mDiagramSelectView = logonView;
        // The view is wired to this presenter here, so constructing the presenter is enough to
        // connect the two.
        this.mDiagramSelectView.setPresenter(this);
        this.mContext = context;
        dataBaseManager = new DataBaseManager(context);
        listMessage = new ArrayList<>();
        listMessage.addAll(list);
    }

    @Override
    public void start() {

    }

    @Override
    public void getList(final int roadType) {
        // A null result is the cache-miss signal; an empty but non-null list counts as cached and
        // skips the network.
        if (dataBaseManager.getDiagramList(roadType) == null) {
            mDiagramSelectView.showLoading();
            // Created on first use and then reused; page, size and type are set again on every
            // call.
            if (requestDiagramMessage == null) {
                requestDiagramMessage = new RequestDiagramMessage();
            }
            requestDiagramMessage.setPage(1);
            // Page 1 with size 999 asks for up to 999 roads in one response instead of paging.
            requestDiagramMessage.setPagesize(999);
            requestDiagramMessage.setType(roadType);
            ApiClient.getDiagramMessage(requestDiagramMessage, new Response.Listener<BaseResponse<ResponseDiagramMessage>>() {
                @Override
                public void onResponse(BaseResponse<ResponseDiagramMessage> response) {
                    if (response.status) {
                        ArrayList<Road> list = response.result.getRoads();
                        // Stored under the same roadType key that the null check above reads,
                        // before the view is refreshed.
                        dataBaseManager.insertDiagramList(list, roadType);
                        mDiagramSelectView.refreshList(roadType, list);
                        mDiagramSelectView.hideLoading();
                    } else {
                        ((BaseActivity) mDiagramSelectView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    }
                }
            }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
                @Override
                public void onErrorResponse(AppException ex) {
                    mDiagramSelectView.hideLoading();
                }
            }));
        } else {
            // cached roads: attach them to the message of the same type
            int index = 0;
            // Scans every entry and the last one whose type equals roadType wins; with no match
            // index stays 0, so the first entry receives the roads.
            for (int i = 0; i < listMessage.size(); i++) {
                if (roadType == listMessage.get(i).getType()) {
                    index = i;
                }
            }
            listMessage.get(index).setRoads(dataBaseManager.getDiagramList(roadType));
            mDiagramSelectView.refreshList(roadType, dataBaseManager.getDiagramList(roadType));
        }

    }
}
