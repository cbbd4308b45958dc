/*
 * Sends a new car to the server and gives it back to the view together with the id the server
 * assigned. addCar shows loading, fills one reused RequestAddCar from the Car and the current
 * user, and calls ApiClient.addCar. On success the returned carid is written onto the same Car
 * before the view receives it. A false status is shown as a SERVER AppException through the view
 * cast to BaseActivity. Every branch, including the network error listener, ends with hideLoading.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.Car;
import com.vallavia.pad.contract.AddIllegalCarContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestAddCar;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseAddCar;
import com.vallavia.pad.ui.activity.BaseActivity;

/**
 * Desc：添加车辆 Presenter实现类
 */
public class AddIllegalCarPresenter implements AddIllegalCarContract.Presenter {

    private AddIllegalCarContract.View mAddIllegalCarView;
    private Context mContext;
    private static final String TAG = "AddIllegalCarPresenter";
    private RequestAddCar requestAddCar;

    public AddIllegalCarPresenter(Context context, AddIllegalCarContract.View view) {
        mAddIllegalCarView = view;
        mAddIllegalCarView.setPresenter(this);
        mContext = context;

    }

    @Override
    public void start() {

    }

    @Override
    public void addCar(final Car car) {
        mAddIllegalCarView.showLoading();
        // The request is created on first use and then reused, so later calls overwrite the six
        // fields set below before sending.
        if (requestAddCar==null){
            requestAddCar = new RequestAddCar();
        }
        // The user id comes from the application singleton, not from the Car, so a user must be
        // loaded in SHTrafficApp before this call.
        requestAddCar.setUserid(SHTrafficApp.getInstance().getUser_2().userid);
        requestAddCar.setAddress(car.getAddress());
        requestAddCar.setType(car.getType());
        requestAddCar.setCarnum(car.getCarnum());
        requestAddCar.setEnginenum(car.getEngiuenum());
        requestAddCar.setArea(car.getArea());
        ApiClient.addCar(requestAddCar, new Response.Listener<BaseResponse<ResponseAddCar>>() {
            @Override
            public void onResponse(BaseResponse<ResponseAddCar> response) {
                // The cast on the failure branch requires the view to be a BaseActivity; if it is
                // not, a ClassCastException is thrown before hideLoading runs.
                if (response.status) {

                    // The Car passed in is modified in place, so the caller's object also gains
                    // the server id before the view adds it.
                    car.setCarid(response.result.carid);
                    mAddIllegalCarView.addCar(car);
                    mAddIllegalCarView.hideLoading();
                } else {
                    ((BaseActivity) mAddIllegalCarView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    mAddIllegalCarView.hideLoading();
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                // This callback only stops the loading indicator and shows nothing itself; any
                // error display is left to ErrorResponseListener.
                mAddIllegalCarView.hideLoading();
            }
        }));
    }
}
