/*
 * Loads one news item by ID and shows it, and separately posts point changes. A single
 * `RequestNewsContent` is created on first use and reused, with only its news ID changed per call.
 * Reply title and text are copied into a new `News` for the view. Every reply path hides the
 * loading indicator. A server refusal is shown through the view cast to `BaseActivity`. `addPoint`
 * sends its request and ignores both reply and error.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.base.AppException;
import com.vallavia.pad.bean.News;
import com.vallavia.pad.contract.NewsContentContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestAddPoint;
import com.vallavia.pad.network.request.RequestNewsContent;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseNewsContent;
import com.vallavia.pad.ui.activity.BaseActivity;

public class NewsContentPresenter implements NewsContentContract.Presenter {
    private static final String TAG = "NewsContentPresenter";

    private NewsContentContract.View mNewsContentView;

    private Context mContext;

    /**
     * Created lazily in `getContent` and kept for later calls.
     */
    private RequestNewsContent requestNewsContent;

    public NewsContentPresenter(Context context, NewsContentContract.View view) {
        this.mNewsContentView = view;
        this.mNewsContentView.setPresenter(this);
        this.mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void getContent(int index) {
        mNewsContentView.showLoading();

        if (requestNewsContent == null) {
            requestNewsContent = new RequestNewsContent();
        }
        requestNewsContent.setNewsid(index);

        ApiClient.getNewsContent(requestNewsContent, new Response.Listener<BaseResponse<ResponseNewsContent>>() {

            @Override
            public void onResponse(BaseResponse<ResponseNewsContent> response) {
                if (response.status) {
                    // A successful reply with a null result shows nothing but still hides loading.
                    if (response.result != null) {
                        News news = new News();
                        news.setNewstitle(response.result.getNewstitle());
                        news.setNewstxt(response.result.getNewstxt());
                        mNewsContentView.showContent(news);
                    }
                    mNewsContentView.hideLoading();
                } else {
                    ((BaseActivity)mNewsContentView).showApiError(new AppException(AppException.ERRORTYPE.SERVER, response.message));
                    mNewsContentView.hideLoading();
                }
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                mNewsContentView.hideLoading();
            }
        }));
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
}
