/*
 * Drives the trip news screen through its view. A refresh sends two independent requests, one for
 * the banner and one for the given news page, while a load-more sends only the news request.
 * Refresh results replace the list through updateTripNewsListView, and load-more results are
 * appended through insertTripNewsListView. Both receive null when the reply fails or has no
 * result, and the two refresh replies may arrive in either order.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.contract.TripContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestNews;
import com.vallavia.pad.network.request.RequestPage;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseTripBanner;
import com.vallavia.pad.network.response.ResponseTripInfo;

/**
 * 出行资讯：刷新时取banner与第一页资讯，加载更多时取下一页资讯
 */
public class TripPresenter implements TripContract.Presenter {
    private Context mContext;
    private TripContract.View mTripView;

    public TripPresenter(Context context, TripContract.View tripView) {
        this.mContext = context;
        this.mTripView = tripView;
        this.mTripView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void refreshTrip(RequestPage requestPage) {
        // banner: 类别1中在手机端轮播的资讯
        RequestNews requestNews = new RequestNews();
        // The banner query is fixed at page 1 with up to 5 items and mobileshow 1, whatever page
        // is passed in.
        requestNews.categoryid = 1;
        requestNews.page = 1;
        requestNews.pagesize = 5;
        requestNews.mobileshow = 1;
        ApiClient.getTravelBanner(requestNews, new Response.Listener<BaseResponse<ResponseTripBanner>>() {
            @Override
            public void onResponse(BaseResponse<ResponseTripBanner> response) {
                // A failed or empty banner reply leaves the current banner unchanged. Banner
                // network errors go only to a default ErrorResponseListener, with no callback
                // here.
                if (response.status && response.result != null) {
                    mTripView.updateBannerView(response.result.lst);
                }
            }
        }, new ErrorResponseListener());
        ApiClient.getTravelInfo(requestPage, new Response.Listener<BaseResponse<ResponseTripInfo>>() {
            @Override
            public void onResponse(BaseResponse<ResponseTripInfo> response) {
                mTripView.updateTripNewsListView(response.status && response.result != null ? response.result.lst : null);
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                // 加载框只在updateTripNewsListView中关闭，失败时也要调用
                mTripView.updateTripNewsListView(null);
            }
        }));
    }

    @Override
    public void loadTrip(RequestPage requestPage) {
        ApiClient.getTravelInfo(requestPage, new Response.Listener<BaseResponse<ResponseTripInfo>>() {
            @Override
            public void onResponse(BaseResponse<ResponseTripInfo> response) {
                mTripView.insertTripNewsListView(response.status && response.result != null ? response.result.lst : null);
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                // Also called with null on error, so the view hears back once for every load-more
                // request, success or not.
                mTripView.insertTripNewsListView(null);
            }
        }));
    }
}
