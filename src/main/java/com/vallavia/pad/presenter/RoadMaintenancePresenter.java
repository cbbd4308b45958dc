/*
 * Loads the road maintenance list and banner for a view and records point awards.
 * `updateRoadMaintenance` sends a fixed first-page list request and a banner request together.
 * `loadRoadMaintenance` sends a page built by the caller and appends the reply. `addPoint` reports
 * points and discards the reply. The last two check connectivity through `DeviceUtil` first; when
 * offline they show a failure on the view and send nothing, which is the only use of the stored
 * context.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.base.AppException;
import com.vallavia.pad.contract.RoadMaintenanceContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.BaseRequest;
import com.vallavia.pad.network.request.RequestAddPoint;
import com.vallavia.pad.network.request.RequestPage;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseProtectBanner;
import com.vallavia.pad.network.response.ResponseProtectInfo;
import com.vallavia.pad.ui.fragment.BaseFragment;
import com.vallavia.util.DeviceUtil;

public class RoadMaintenancePresenter implements RoadMaintenanceContract.Presenter {
    private RoadMaintenanceContract.View mRoadMaintenanceView;
    private Context mContext;

    public RoadMaintenancePresenter(Context context, RoadMaintenanceContract.View view) {
        mRoadMaintenanceView = view;
        mContext = context;
        mRoadMaintenanceView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void updateRoadMaintenance() {
        // One loading indicator covers two independent requests. The banner reply hides it, whether
        // it succeeds, fails or never arrives; the list reply does not touch it.
        mRoadMaintenanceView.showLoading();

        RequestPage param = new RequestPage();
        // Page 1 with 10 items per page; later pages come from the caller through
        // `loadRoadMaintenance`.
        param.page = 1;
        param.pagesize = 10;

        ApiClient.getRoadMaintenance(param, new Response.Listener<BaseResponse<ResponseProtectInfo>>() {
            @Override
            public void onResponse(BaseResponse<ResponseProtectInfo> response) {
                // A false status leaves the list as it was and shows nothing; only the banner
                // reply reports server errors.
                if (response.status) {
                    mRoadMaintenanceView.updateRoadMaintenanceListView(response.result.protectinfos);
                }
            }
        }, new ErrorResponseListener());

        ApiClient.getRoadMaintenanceBanner(new BaseRequest(), new Response.Listener<BaseResponse<ResponseProtectBanner>>() {
            @Override
            public void onResponse(BaseResponse<ResponseProtectBanner> response) {
                // A failed banner reply is shown through the view cast to `BaseFragment`, so the
                // view must be a `BaseFragment` subclass.
                if (response.status) {
                    mRoadMaintenanceView.updateRoadMaintenanceBanner(response.result.protectbanners);
                    mRoadMaintenanceView.hideLoading();
                } else {
                    ((BaseFragment) mRoadMaintenanceView).showApiError(
                            new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    mRoadMaintenanceView.hideLoading();
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException ex) {
                mRoadMaintenanceView.hideLoading();
            }
        }));
    }

    @Override
    public void loadRoadMaintenance(RequestPage param) {
        // When no network is available, `showFailedError` is called and no request is made.
        if (!DeviceUtil.isNetworkAvailable(mContext)) {
            mRoadMaintenanceView.showFailedError();
            return;
        }
        ApiClient.getRoadMaintenance(param, new Response.Listener<BaseResponse<ResponseProtectInfo>>() {
            @Override
            public void onResponse(BaseResponse<ResponseProtectInfo> response) {
                if (response.status) {
                    // The page is appended to the list rather than replacing it, and a false
                    // status is dropped without any message.
                    mRoadMaintenanceView.insertRoadMaintenanceListView(response.result.protectinfos);
                }
            }
        }, new ErrorResponseListener());
    }

    @Override
    public void addPoint(int type, int addpoint, int filetype, long datetime) {
        if (!DeviceUtil.isNetworkAvailable(mContext)) {
            mRoadMaintenanceView.showFailedError();
            return;
        }
        RequestAddPoint params = new RequestAddPoint();
        // The request carries `addpoint`, `filetype` as its type, and `datetime`; the `type`
        // parameter is not sent.
        params.setAddpoint(addpoint);
        params.setType(filetype);
        params.setDatetime(datetime);
        // Both the reply and the error are discarded, so the caller gets no signal whether the
        // points were recorded.
        ApiClient.addPoint(params, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
