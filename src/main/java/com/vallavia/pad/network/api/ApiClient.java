/*
 * Builds HTTP calls with Volley and queues them: JSON POSTs to the app's backend endpoints, and
 * GET searches against separate keyword, tip and route search services. Each public method chooses
 * an endpoint and a Gson Type for the expected reply, then hands its request object to
 * getAppRequest. For POSTs, getAppRequest serialises that object into a JSON body; for GETs, it
 * takes a parameter map that encodeParameters has already written into the URL. Every resulting
 * AppRequest has caching turned off and goes to post, which adds it to the queue held by
 * VolleyHelper. No method returns data, so results reach callers only through the success and
 * error listeners they pass in. All calls share one lazily created Gson instance.
 */
package com.vallavia.pad.network.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.vallavia.pad.bean.AppMessage;
import com.vallavia.pad.bean.User;
import com.vallavia.pad.network.ResponseListener;
import com.vallavia.pad.network.Urls;
import com.vallavia.pad.network.VolleyHelper;
import com.vallavia.pad.network.request.BaseRequest;
import com.vallavia.pad.network.request.RequestAddCar;
import com.vallavia.pad.network.request.RequestAddPoint;
import com.vallavia.pad.network.request.RequestAdviceFeedBack;
import com.vallavia.pad.network.request.RequestChangeQuery;
import com.vallavia.pad.network.request.RequestDeleteCar;
import com.vallavia.pad.network.request.RequestDiagramMessage;
import com.vallavia.pad.network.request.RequestDiagramSearch;
import com.vallavia.pad.network.request.RequestDiagramrefresh;
import com.vallavia.pad.network.request.RequestExponentList;
import com.vallavia.pad.network.request.RequestGetCarList;
import com.vallavia.pad.network.request.RequestGetDiagram;
import com.vallavia.pad.network.request.RequestGetDiagramVoice;
import com.vallavia.pad.network.request.RequestGetRealtime;
import com.vallavia.pad.network.request.RequestGetStoken;
import com.vallavia.pad.network.request.RequestGpsUpload;
import com.vallavia.pad.network.request.RequestHistoryTrack;
import com.vallavia.pad.network.request.RequestLineQuery;
import com.vallavia.pad.network.request.RequestLogin;
import com.vallavia.pad.network.request.RequestLogout;
import com.vallavia.pad.network.request.RequestMotifyPWD;
import com.vallavia.pad.network.request.RequestNews;
import com.vallavia.pad.network.request.RequestNewsContent;
import com.vallavia.pad.network.request.RequestPage;
import com.vallavia.pad.network.request.RequestPostDeviceInfo;
import com.vallavia.pad.network.request.RequestRegister;
import com.vallavia.pad.network.request.RequestReportHistory;
import com.vallavia.pad.network.request.RequestReportIncident;
import com.vallavia.pad.network.request.RequestResetPWD;
import com.vallavia.pad.network.request.RequestRoadExponent;
import com.vallavia.pad.network.request.RequestSearchBusLine;
import com.vallavia.pad.network.request.RequestSearchBusStation;
import com.vallavia.pad.network.request.RequestSearchTransferLine;
import com.vallavia.pad.network.request.RequestSmartTips;
import com.vallavia.pad.network.request.RequestStationQuery;
import com.vallavia.pad.network.request.RequestTrafficJam;
import com.vallavia.pad.network.request.RequestVerify;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.GetTripResponse;
import com.vallavia.pad.network.response.ResponseAbout;
import com.vallavia.pad.network.response.ResponseAddCar;
import com.vallavia.pad.network.response.ResponseChangeQuery;
import com.vallavia.pad.network.response.ResponseDiagramMessage;
import com.vallavia.pad.network.response.ResponseDiagramSearch;
import com.vallavia.pad.network.response.ResponseDiagramrefresh;
import com.vallavia.pad.network.response.ResponseExponentList;
import com.vallavia.pad.network.response.ResponseGetDiagram;
import com.vallavia.pad.network.response.ResponseGetDiagramVoice;
import com.vallavia.pad.network.response.ResponseGetPoint;
import com.vallavia.pad.network.response.ResponseGetRealtime;
import com.vallavia.pad.network.response.ResponseGetStoken;
import com.vallavia.pad.network.response.ResponseGetVideo;
import com.vallavia.pad.network.response.ResponseGpsUpload;
import com.vallavia.pad.network.response.ResponseHistoryTrack;
import com.vallavia.pad.network.response.ResponseIllegalQuery;
import com.vallavia.pad.network.response.ResponseLineQuery;
import com.vallavia.pad.network.response.ResponseMapEvent;
import com.vallavia.pad.network.response.ResponseNewsContent;
import com.vallavia.pad.network.response.ResponseProtectBanner;
import com.vallavia.pad.network.response.ResponseProtectInfo;
import com.vallavia.pad.network.response.ResponseReportHistory;
import com.vallavia.pad.network.response.ResponseRoadExponent;
import com.vallavia.pad.network.response.ResponseSearchBusLineData;
import com.vallavia.pad.network.response.ResponseSearchBusStationData;
import com.vallavia.pad.network.response.ResponseSearchTransferLineData;
import com.vallavia.pad.network.response.ResponseSmartTipsData;
import com.vallavia.pad.network.response.ResponseStationQuery;
import com.vallavia.pad.network.response.ResponseTrafficJam;
import com.vallavia.pad.network.response.ResponseTripBanner;
import com.vallavia.pad.network.response.ResponseTripInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求工具类
 */
public class ApiClient {

    /**
     * Shared by every request this class builds. getAppRequest creates it on its first call and
     * reuses it afterwards, so callers never have to initialise it.
     */
    private static Gson gson;

    /**
     * Adds a built request to the queue owned by VolleyHelper's singleton and returns at once. The
     * outcome reaches the listeners stored in the request later, not through this call.
     */
    private static void post(Request request) {
        VolleyHelper.getInstance().getRequestQueue().add(request);
    }

    /**
     * Shortcut used by every backend endpoint. The method is always POST, the request object
     * becomes the JSON body, and no parameter map is attached.
     */
    private static AppRequest getAppRequest(String url, BaseRequest body, Type dataType, Response.Listener successListener, Response.ErrorListener errorListener) {
        return getAppRequest(Request.Method.POST, url, body, null, dataType, successListener, errorListener);
    }

    /**
     * Shortcut used by the GET calls. It passes no body, only a parameter map, and that map may be
     * null, as it is in getVideoPointList.
     */
    private static AppRequest getAppRequest(int method, String url, Map<String, Object> params, Type dataType, Response.Listener successListener, Response.ErrorListener errorListener) {
        return getAppRequest(method, url, null, params, dataType, successListener, errorListener);
    }

    /**
     * Common builder behind both shortcuts. Either body or params may be null: a non-null body is
     * turned into a JSON string, and a non-null map is attached as it is. The dataType and both
     * listeners go unchanged into the AppRequest constructor together with the filled RequestMode.
     */
    private static AppRequest getAppRequest(int method, String url, Object body, Map<String, Object> params, Type dataType, Response.Listener successListener, Response.ErrorListener errorListener) {
        // Creates the shared Gson instance the first time any public method reaches this point.
        if (gson == null) {
            gson = new Gson();
        }
        RequestMode mode = new RequestMode();
        mode.url = url;
        mode.requestMethod = method;
        // GET calls pass a null body, so this block is skipped for them and requestBody keeps
        // whatever value RequestMode starts with.
        if (body != null) {
            try {
                // gson.toJson(Object) reads the object's runtime class. A subclass passed in where
                // BaseRequest is declared, as in getMapEvent or getPoint, therefore still has all
                // of its own fields serialised.
                mode.requestBody = gson.toJson(body);
            } catch (Exception e) {
                // A serialisation exception is only printed here. Building continues, and the
                // request is still created and queued, just without a JSON body.
                e.printStackTrace();
            }
        }
        // With a null map, mode.params is left as RequestMode set it rather than being overwritten
        // with null.
        if (params != null) {
            mode.params = params;
        }
        AppRequest request = new AppRequest(mode, dataType, successListener, errorListener);
        // Turned off for every request, so Volley neither stores these replies nor answers a later
        // identical call from its cache; each call goes to the network.
        request.setShouldCache(false);
        return request;
    }

    /**
     * 设备信息接口
     */
    public static void postDeviceInfo(RequestPostDeviceInfo request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // Raw BaseResponse with no type argument, so no typed payload is declared for this reply.
        // Compare the calls that use BaseResponse<X>.
        Type dataType = new TypeToken<BaseResponse>() {
        }.getType();
        // Like every backend endpoint in this class, this is sent as POST with the request object
        // serialised as the JSON body.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/base/deviceinfo",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    public static void getStoken(RequestGetStoken request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseResponse<ResponseGetStoken> at runtime. Gson needs that, because type erasure would
        // otherwise leave only the raw class and the payload could not be typed.
        Type dataType = new TypeToken<BaseResponse<ResponseGetStoken>>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/base/getstoken",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    public static void login(RequestLogin request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // Login and register declare the same payload type, User, so callers can handle both
        // replies the same way.
        Type dataType = new TypeToken<BaseResponse<User>>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/base/logon",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    public static void register(RequestRegister request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<User>>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/base/regist",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    public static void verify(RequestVerify request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // No payload class is declared, only the raw BaseResponse, so the success listener gets a
        // reply with no typed data field.
        Type dataType = new TypeToken<BaseResponse>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/base/auth/yzm",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    public static void resetPWD(RequestResetPWD request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // Uses the same raw reply type as verify. The two calls differ only in endpoint and
        // request class.
        Type dataType = new TypeToken<BaseResponse>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/base/forgetpassword",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * gps上传
     */
    public static void gpsUpload(RequestGpsUpload request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // The reply is typed as ResponseGpsUpload, unlike the raw-typed write calls further down.
        Type dataType = new TypeToken<BaseResponse<ResponseGpsUpload>>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/base/gpsupload",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 道路指数
     */
    public static void getRodeExponent(RequestRoadExponent request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // The reply type pairs one-to-one with the request class (RequestRoadExponent to
        // ResponseRoadExponent). Most of the typed POST calls below follow the same pattern.
        Type dataType = new TypeToken<BaseResponse<ResponseRoadExponent>>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/exponent/roadexponent",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 获取实时路况信息
     */
    public static void getTrafficJam(RequestTrafficJam request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // Same build-and-queue sequence as the other POST calls; only the endpoint and the
        // ResponseTrafficJam type differ.
        Type dataType = new TypeToken<BaseResponse<ResponseTrafficJam>>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/exponent/info",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 获取指数列表
     */
    public static void getExponentList(RequestExponentList request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseExponentList>>() {
        }.getType();
        // Sent as a POST JSON body. This also holds for list-style calls like this one, which
        // never use query parameters.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/exponent/line",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }


    /**
     * 换乘查询-查询
     */
    public static void getChangeQueryResult(RequestChangeQuery request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseChangeQuery>>() {
        }.getType();
        // The three bus query calls (change, line, station) share one endpoint prefix and differ
        // in their final path segment and reply type.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/busquery/change",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 线路查询-查询
     */
    public static void getLineQueryResult(RequestLineQuery request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseLineQuery>>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/busquery/line",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 站点查询-查询
     */
    public static void getStationQueryResult(RequestStationQuery request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseStationQuery>>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/busquery/station",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 举报事件-添加
     */
    public static void reportIncident(RequestReportIncident request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // A raw BaseResponse type is declared, so the caller sees no typed payload from this
        // report submission.
        Type dataType = new TypeToken<BaseResponse>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/travel/reportincident",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 道路施工维护-banner
     */
    public static void getRoadMaintenanceBanner(BaseRequest request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // Declared with the base request type, so whatever concrete request object the caller
        // passes is what gets serialised.
        Type dataType = new TypeToken<BaseResponse<ResponseProtectBanner>>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/roadprotect/banner",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 道路施工维护-内容
     */
    public static void getRoadMaintenance(RequestPage request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseProtectInfo>>() {
        }.getType();
        // Takes RequestPage, the same request class that getTravelInfo takes.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/roadprotect/info",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 消息 信息
     */
    public static void getAppMessage(RequestMode mode, ResponseListener<ArrayList<AppMessage>> listener) {
        listener.onSuccess(null);
    }

    public void getTrip(RequestMode mode, ResponseListener<GetTripResponse> listener) {

    }

    /**
     * 登出动态交通接口
     */
    public static void logout(RequestLogout request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // Declares the same reply type as getStoken, BaseResponse<ResponseGetStoken>.
        Type dataType = new TypeToken<BaseResponse<ResponseGetStoken>>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/base/logout",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 获取出行资讯banner
     */
    public static void getTravelBanner(RequestNews request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseTripBanner>>() {
        }.getType();
        // getTravelInfo posts to this same endpoint. The two calls differ only in request class
        // (RequestNews here, RequestPage there) and in the reply type they declare.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/news/lst",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 获取出行资讯列表
     */
    public static void getTravelInfo(RequestPage request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseTripInfo>>() {
        }.getType();
        // Same endpoint as getTravelBanner, but the reply is parsed against ResponseTripInfo
        // instead of ResponseTripBanner.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/news/lst",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 获取地图页事件信息
     */
    public static void getMapEvent(BaseRequest request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseMapEvent>>() {
        }.getType();
        // Accepts any BaseRequest. Because serialisation uses the runtime class, the body sent
        // depends on the concrete object passed.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/travel/map/info",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 刷新看板信息
     */
    public static void diagramrefresh(RequestDiagramrefresh request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseDiagramrefresh>>() {
        }.getType();
        // Goes through the same POST path as the other diagram calls but uses its own endpoint and
        // the ResponseDiagramrefresh type.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/diagramrefresh",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 获取看板语音信息文案
     */
    public static void getDiagramVoice(RequestGetDiagramVoice request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseGetDiagramVoice>>() {
        }.getType();
        // The reply type ResponseGetDiagramVoice is captured through TypeToken like the other
        // typed calls.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/diagram/voiceannouncements",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 高速信息
     */
    public static void getHighSpeed(BaseRequest request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // Raw BaseResponse, so no payload type is declared for this reply.
        Type dataType = new TypeToken<BaseResponse>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/highspeed",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 立柱看板列表
     */
    public static void getDiagramMessage(RequestDiagramMessage request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseDiagramMessage>>() {
        }.getType();
        // Uses the RequestDiagramMessage to ResponseDiagramMessage pairing. The search variant
        // below uses its own request and reply classes.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/list/road",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 立柱查询
     */
    public static void queryDiagramMessage(RequestDiagramSearch request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseDiagramSearch>>() {
        }.getType();
        // Posts to a different endpoint from getDiagramMessage and parses into
        // ResponseDiagramSearch.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/diagramsearch",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 获取个人的车辆信息列表
     */
    public static void getCarList(RequestGetCarList request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // The declared reply type is ResponseIllegalQuery, not a class named after the car list.
        // Listeners must cast to that type.
        Type dataType = new TypeToken<BaseResponse<ResponseIllegalQuery>>() {
        }.getType();
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/personlcenter/illegal/usercars",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 添加车辆信息
     */
    public static void addCar(RequestAddCar request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseAddCar>>() {
        }.getType();
        // The reply is typed as ResponseAddCar, while deleteCar below declares only the raw
        // BaseResponse.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/personlcenter/illegal/addcar",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 删除车辆信息
     */
    public static void deleteCar(RequestDeleteCar request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse>() {
        }.getType();
        // Raw reply type, so the success listener gets no typed payload for a deletion.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/personlcenter/illegal/deletecar",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 我的举报历史
     */
    public static void getReportHistory(RequestReportHistory request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseReportHistory>>() {
        }.getType();
        // Queued like every other POST; the reply is typed as ResponseReportHistory.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/personlcenter/reporthistory",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 我的积分
     */
    public static void getPoint(BaseRequest request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseGetPoint>>() {
        }.getType();
        // Takes a plain BaseRequest, and the serialised body follows the runtime class of the
        // argument.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/personlcenter/integral",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 添加积分
     */
    public static void addPoint(RequestAddPoint request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse>() {
        }.getType();
        // Raw BaseResponse, unlike getPoint above, which declares ResponseGetPoint.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/personlcenter/addpoint",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 历史行驶轨迹
     */
    public static void getHistoryTrack(RequestHistoryTrack request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseHistoryTrack>>() {
        }.getType();
        // The reply is typed as ResponseHistoryTrack.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/personlcenter/track",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 新闻内容
     */
    public static void getNewsContent(RequestNewsContent request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseNewsContent>>() {
        }.getType();
        // Shares the news path prefix with the travel calls but uses its own info endpoint and
        // ResponseNewsContent type.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/news/info",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 意见反馈
     */
    public static void commitAdvice(RequestAdviceFeedBack request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse>() {
        }.getType();
        // This and motifyPWD use a different path prefix from the other personal-centre calls in
        // this class. Both declare only the raw reply type.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/personalcenter/advice",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 修改密码
     */
    public static void motifyPWD(RequestMotifyPWD request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse>() {
        }.getType();
        // Raw BaseResponse reply, sent as a POST JSON body like commitAdvice.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/personalcenter/changepassword",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 关于
     */
    public static void getAbout(BaseRequest request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseAbout>>() {
        }.getType();
        // The reply is typed as ResponseAbout. The request can be any BaseRequest.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/personlcenter/about",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 获取公交实时信息
     */
    public static void getRealTime(RequestGetRealtime request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Type dataType = new TypeToken<BaseResponse<ResponseGetRealtime>>() {
        }.getType();
        // The reply is typed as ResponseGetRealtime and goes through the standard POST path.
        AppRequest appRequest = getAppRequest("http://traffic.example/dynamictraffic_interface/home/busquery/realtime",
                request, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 获取看板点列表
     */
    public static void getDiagramPointList(RequestGetDiagram request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // This backend call is a GET. Its paging and type fields are copied from the request into
        // a map instead of being sent as a JSON body.
        Map<String, Object> params = new HashMap<>();
        params.put("page", request.page);
        params.put("pagesize", request.pagesize);
        params.put("type", request.type);
        Type dataType = new TypeToken<BaseResponse<ResponseGetDiagram>>() {
        }.getType();
        // The map is written into the query string by encodeParameters and is also passed on as
        // params, where getAppRequest stores it on RequestMode. For example, page 1, pagesize 20
        // and type 2 give the query pairs page=1, pagesize=20 and type=2, in whatever order the
        // HashMap yields them.
        AppRequest appRequest = getAppRequest(Request.Method.GET,
                "http://traffic.example/dynamictraffic_interface/web/road/list?" + encodeParameters(params, "UTF-8"), params, dataType, successListener, errorListener);
        post(appRequest);
    }


    /**
     * 获取视频点列表
     */
    public static void getVideoPointList(BaseRequest request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // No parameters at all. The null map leaves mode.params as RequestMode set it, and the URL
        // gets no query string.
        Map<String, Object> params = null;
        Type dataType = new TypeToken<BaseResponse<ResponseGetVideo>>() {
        }.getType();
        AppRequest appRequest = getAppRequest(Request.Method.GET,
                "http://traffic.example/dynamictraffic_interface/web/conditionvadio/list", params, dataType, successListener, errorListener);
        post(appRequest);
    }


    /**
     * 搜索换乘方案
     */
    public static void searchTransferLine(RequestSearchTransferLine request, Response.Listener successListener, Response.ErrorListener errorListener) {
        // Three fixed values (acode, strategy, shpinfoflag) are sent with every transfer search,
        // alongside spx, spy, epx and epy copied from the request.
        Map<String, Object> params = new HashMap<>();
        params.put("acode", 310000);
        params.put("strategy", 0);
        params.put("shpinfoflag", 1);
        params.put("spx", request.spx);
        params.put("spy", request.spy);
        params.put("epx", request.epx);
        params.put("epy", request.epy);
        // The reply type is the search service's own data class, not wrapped in BaseResponse as
        // the backend calls are.
        Type dataType = new TypeToken<ResponseSearchTransferLineData>() {
        }.getType();
        // The URL comes from Urls, followed by '?' and the encoded map. The call is a GET with no
        // body, and the same map is also attached as params.
        AppRequest appRequest = getAppRequest(Request.Method.GET,
                Urls.getSearchTransferLineUrl() + "?" + encodeParameters(params, "UTF-8"), params, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 根据关键字查询线路
     */
    public static void searchBusLineByKeyWord(RequestSearchBusLine request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        // The fixed adcode, searchtype "busline" and language "0" are added before the caller's
        // key and paging values.
        params.put("adcode", 310000);
        params.put("searchtype", "busline");
        params.put("language", "0");
        params.put("key", request.key);
        params.put("pageNumber", request.pageNumber);
        params.put("pageCount", request.pageCount);
        Type dataType = new TypeToken<ResponseSearchBusLineData>() {
        }.getType();
        // The reply is parsed straight into ResponseSearchBusLineData, with no BaseResponse
        // wrapper.
        AppRequest appRequest = getAppRequest(Request.Method.GET,
                Urls.getSearchBusLineUrl() + "?" + encodeParameters(params, "UTF-8"), params, dataType, successListener, errorListener);
        post(appRequest);
    }


    /**
     * 根据关键字查询站点
     */
    public static void searchPoiByKeyWord(RequestSearchBusStation request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("adcode", 310000);
        // Same URL as searchBusStation, but searchtype is "all" and there is no dataType filter,
        // so this search is not narrowed the way searchBusStation's is.
        params.put("searchtype", "all");
        params.put("language", "0");
        params.put("key", request.key);
        params.put("pageNumber", request.pageNumber);
        params.put("pageCount", request.pageCount);
        // Shares ResponseSearchBusStationData with searchBusStation, so both searches feed the
        // same reply handling.
        Type dataType = new TypeToken<ResponseSearchBusStationData>() {
        }.getType();
        AppRequest appRequest = getAppRequest(Request.Method.GET,
                Urls.getSearchStationUrl() + "?" + encodeParameters(params, "UTF-8"), params, dataType, successListener, errorListener);
        post(appRequest);
    }


    /**
     * 得到输入提示
     */
    public static void smartTips(RequestSmartTips request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        // Only adcode, searchtype and the typed input string are sent; there are no paging
        // parameters.
        params.put("adcode", 310000);
        params.put("searchtype", "all");
        // encodeParameters percent-encodes the input with UTF-8, so spaces become '+' and
        // non-ASCII characters become UTF-8 escapes. For example, "a b" is sent as inputstr=a+b.
        params.put("inputstr", request.inputstr);
        Type dataType = new TypeToken<ResponseSmartTipsData>() {
        }.getType();
        AppRequest appRequest = getAppRequest(Request.Method.GET,
                Urls.getSmartTipsUrl() + "?" + encodeParameters(params, "UTF-8"), params, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * 查询公交站点
     */
    public static void searchBusStation(RequestSearchBusStation request, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("adcode", 310000);
        params.put("searchtype", "busstation");
        // "dataType" here is a query parameter name and has nothing to do with the local Type
        // variable of the same name. URLEncoder turns its comma into %2C.
        params.put("dataType", "80400,81100");
        params.put("language", "0");
        params.put("key", request.key);
        params.put("pageNumber", request.pageNumber);
        params.put("pageCount", request.pageCount);
        Type dataType = new TypeToken<ResponseSearchBusStationData>() {
        }.getType();
        // Same URL builder and reply class as searchPoiByKeyWord. Only the searchtype value and
        // the extra dataType filter differ.
        AppRequest appRequest = getAppRequest(Request.Method.GET,
                Urls.getSearchStationUrl() + "?" + encodeParameters(params, "UTF-8"), params, dataType, successListener, errorListener);
        post(appRequest);
    }

    /**
     * Builds a query string from the map in its iteration order, which for a HashMap is not the
     * order of the put calls. Keys and values are each encoded with the given charset. For
     * example, a map holding inputstr → "a b" becomes "inputstr=a+b&". A null value is sent as the
     * text "null" because String.valueOf is used, and a null map throws on entrySet.
     */
    private static String encodeParameters(Map<String, Object> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                // String.valueOf lets numeric values such as page sizes go through the same
                // encoding as strings.
                encodedParams.append(URLEncoder.encode(String.valueOf(entry.getValue()), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            // Every Java platform must support UTF-8, the only charset the shown callers pass.
            // This wrapper turns the checked exception into an unchecked one, so callers need no
            // throws clause.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

}
