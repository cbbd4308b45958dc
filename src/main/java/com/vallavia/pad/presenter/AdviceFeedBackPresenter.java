/*
 * Submits user feedback and records a point award through the API, showing the view's loading
 * indicator around each call. commitAdvice sends a request built by the caller; on a true status
 * it calls commitComplete, and on a false status it shows the server message through the view cast
 * to BaseActivity. addPoint builds its own request and calls addPointComplete whatever happens: on
 * success, on a false status and on a network error alike. The constructor does not keep the
 * context it receives.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.base.AppException;
import com.vallavia.pad.contract.AdviceFeedBackContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestAddPoint;
import com.vallavia.pad.network.request.RequestAdviceFeedBack;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.ui.activity.BaseActivity;

/**
 * Desc：意见反馈 Presenter实现类
 */
public class AdviceFeedBackPresenter implements AdviceFeedBackContract.Presenter {
    private AdviceFeedBackContract.View mAdviceFeedBackView;

    /**
     * Only the view is stored; setPresenter links the view back to this instance while it is being
     * constructed.
     */
    public AdviceFeedBackPresenter(Context context, AdviceFeedBackContract.View view) {
        mAdviceFeedBackView = view;
        mAdviceFeedBackView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void commitAdvice(RequestAdviceFeedBack requestAdviceFeedBack) {
        mAdviceFeedBackView.showLoading();
        ApiClient.commitAdvice(requestAdviceFeedBack, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // On a false status the server message is wrapped in a SERVER AppException and
                // shown by the activity; both branches hide loading.
                if (response.status) {
                    mAdviceFeedBackView.commitComplete();
                    mAdviceFeedBackView.hideLoading();
                } else {
                    ((BaseActivity) mAdviceFeedBackView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    mAdviceFeedBackView.hideLoading();
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                // A network failure only hides loading here, and commitComplete is not called.
                mAdviceFeedBackView.hideLoading();
            }
        }));
    }

    @Override
    public void addPoint(int userId, int point, int type, long datetime) {
        mAdviceFeedBackView.showLoading();
        // A new request is built on each call, unlike the reused request objects in the other
        // presenters.
        RequestAddPoint requestAddPoint = new RequestAddPoint();
        requestAddPoint.setAddpoint(point);
        requestAddPoint.setType(type);
        requestAddPoint.setDatetime(datetime);
        ApiClient.addPoint(requestAddPoint, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Completion is reported without reading response.status, so the view continues in
                // the same way whether or not the server accepted the points.
                mAdviceFeedBackView.addPointComplete();
                mAdviceFeedBackView.hideLoading();
            }
        }, new Response.ErrorListener() {
            // A plain Volley ErrorListener is used here instead of ErrorResponseListener, and it
            // also reports completion, so the view's flow continues after a network failure.
            @Override
            public void onErrorResponse(VolleyError error) {
                mAdviceFeedBackView.addPointComplete();
                mAdviceFeedBackView.hideLoading();
            }
        });
    }
}
