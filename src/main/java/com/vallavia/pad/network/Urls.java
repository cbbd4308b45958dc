/*
 * Central list of the server endpoints and image addresses the app requests. Fixed endpoints are
 * constants built from one domain plus an interface root path. The GIS search addresses instead
 * start from a gateway base read once from a properties file in the app's assets, followed by a
 * per-minute TYMON_ timestamp segment. Most image addresses append the current time in
 * milliseconds as a tt query value, so each call returns a new string.
 */
package com.vallavia.pad.network;

import android.util.Log;

import com.vallavia.pad.SHTrafficApp;
import com.vallavia.util.TimeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Urls {

    /**
     * Every fixed endpoint constant and IMAGE_ROOT_PATH derive from this value, so changing it
     * moves all of them to another host.
     */
    private static final String DOMAIN = "http://www.traffic-portal.example";  // 域名
    /**
     * Interface root for the API constants below; image paths use IMAGE_ROOT_PATH instead.
     */
    private static final String ROOT_PATH = DOMAIN + "/dynamictraffic_interface"; // 地址
    public static final String IMAGE_ROOT_PATH = DOMAIN + "/jtcximg"; // 地址
    public static final String ABOUT = ROOT_PATH + "/personlcenter/about"; // 关于
    public static final String ADVICE_FEEDBACK = ROOT_PATH + "/personalcenter/advice"; // 意见反馈

    public static final String DEVICE_INFO = ROOT_PATH + "/base/deviceinfo"; // 设备信息
    public static final String EXPONENT_LIST = ROOT_PATH + "/home/exponent/line"; // 实时路况列表
    public static final String REALTIME = ROOT_PATH + "/home/busquery/realtime"; // 实时公交列表
    public static final String CHANGE = ROOT_PATH + "/home/busquery/change"; // 换乘
    public static final String ROADLIST = ROOT_PATH + "/home/list/road"; // 实时路况路段列表
    public static final String LINE = ROOT_PATH + "/home/busquery/line"; // 公交线路站点信息
    public static final String STATION = ROOT_PATH + "/home/busquery/station"; // 公交站点信息
    public static final String DIAGRAM_POINT = ROOT_PATH + "/web/road/list"; // 商圈停车场信息
    public static final String VIDEO_POINT = ROOT_PATH + "/web/conditionvadio/list"; //  视频点 影像点
    public static final String LOGIN = ROOT_PATH + "/base/logon"; // 登陆
    public static final String REGISTER = ROOT_PATH + "/base/regist"; // 注册
    public static final String MOTIFYPWD = ROOT_PATH + "/personalcenter/changepassword"; // 修改密码
    public static final String FORGETPWD = ROOT_PATH + "/base/forgetpassword"; // 忘记密码
    public static final String VERIFY = ROOT_PATH + "/base/auth/yzm"; // 获取验证码
    public static final String HISTORY_TRACK = ROOT_PATH + "/personlcenter/track"; // 历史轨迹
    public static final String GPS_UPLOAD = ROOT_PATH + "/base/gpsupload"; // 上传gps坐标
    public static final String PROTECT_BANNER = ROOT_PATH + "/home/roadprotect/banner"; // 路政管养banner列表
    public static final String PROTECT_INFO = ROOT_PATH + "/home/roadprotect/info";     // 路政管养详细信息

    public static final String TRAVEL_BANNER = ROOT_PATH + "/news/lst";    // 出行 事件
    public static final String TRAVEL_TOPIC = ROOT_PATH + "/travel/traveltopic"; // 出行 专题
    public static final String NEWS_CONTENT = ROOT_PATH + "/news/info"; // 新闻详情
    public static final String REPORT_INCIDENT = ROOT_PATH + "/travel/reportincident"; // 报料
    public static final String GET_STOKEN = ROOT_PATH + "/base/getstoken";   //获取token
    public static final String GET_DIAGRAM_VOICE = ROOT_PATH + "/home/diagram/voiceannouncements";   //获取警报信息

    public static final String USER_CARS = ROOT_PATH + "/personlcenter/illegal/usercars"; // 用户关联的车辆
    public static final String ADD_CAR = ROOT_PATH + "/personlcenter/illegal/addcar"; // 添加车辆
    public static final String DELETE_CAR = ROOT_PATH + "/personlcenter/illegal/deletecar"; // 删除车辆
    public static final String TRAVEL_INFO = ROOT_PATH + "/travel/travelinfo"; // 出行
    public static final String ROAD_EXPONENT = ROOT_PATH + "/home/exponent/roadexponent";   // 路段详细实时路况
    public static final String DIAGRAM_SEARCH = ROOT_PATH + "/home/diagramsearch";// 电子地图搜索
    public static final String DIAGRAM_REFRESH = ROOT_PATH + "/home/diagramrefresh";// 电子地图刷新
    public static final String LOGOUT = ROOT_PATH + "/base/logout";// 退出登录
    public static final String Get_Point = ROOT_PATH + "/personlcenter/integral";// 获取积分
    public static final String Add_Point = ROOT_PATH + "/personlcenter/addpoint";// 增加积分

    public static final String MAP_EVENT = ROOT_PATH + "/travel/map/info";  // 地图事件详细信息
    public static final String TRAFFIC_JAM = ROOT_PATH + "/home/exponent/info"; // 路况拥堵
    public static final String REPORT_HISTORY = ROOT_PATH + "/personlcenter/reporthistory"; // 求助足迹 我的报料

    public static final String HEATLIST = ROOT_PATH + "/home/heatlist";     // 热区列表
    public static final String HEAT = ROOT_PATH + "/home/heat";     // 热区 获取商圈、景区道路信息
    public static final String HIGHSPEED = ROOT_PATH + "/home/highspeed";     //  高速公路 获取高速公路上设备的实时信息

    // 搜索公交路线信息: the GIS gateway's address is the setting GIS_GATEWAY_URL in assets/cnmk_conf.properties
    public static final String SEARCH_BUS_LINE_DOMAIN = getConfig("GIS_GATEWAY_URL"); // 搜索公交路线

    /**
     * Runs during class initialisation of Urls through SEARCH_BUS_LINE_DOMAIN, for example on the
     * first call to one of the methods below. SHTrafficApp.getInstance() must already return the
     * application at that point. If the asset cannot be opened or read, the error is logged and
     * the empty Properties yields null, which stays in the constant for the life of the process.
     */
    private static String getConfig(String key) {
        Properties prop = new Properties();
        // try-with-resources closes the asset stream whether or not load succeeds.
        try (InputStream is = SHTrafficApp.getInstance().getAssets().open("cnmk_conf.properties")) {
            prop.load(is);
        } catch (IOException e) {
            Log.e("Urls", "cnmk_conf.properties", e);
        }
        // getProperty also returns null for a key missing from the file.
        return prop.getProperty(key);
    }

    public static String getSearchBusLineUrl() {
        // Builds base + "/TYMON_" + the current time formatted yyyyMMddHHmm (a 12-digit stamp down
        // to the minute) + the query path, so two calls within the same minute return the same
        // string. If SEARCH_BUS_LINE_DOMAIN is null, StringBuffer appends the text "null", and the
        // result starts with null/TYMON_.
        StringBuffer sb = new StringBuffer();
        sb.append(SEARCH_BUS_LINE_DOMAIN).append("/")
                .append("TYMON_").append(TimeUtil.getDate(System.currentTimeMillis(), "yyyyMMddHHmm"))
                .append("/gis/keyquery.json");
        return sb.toString();
    }

    // 搜索换乘约线路
    public static String getSearchTransferLineUrl() {
        // Uses the same gateway prefix and minute stamp as getSearchBusLineUrl, ending in the bus
        // transfer query path.
        StringBuffer sb = new StringBuffer();
        sb.append(SEARCH_BUS_LINE_DOMAIN).append("/")
                .append("TYMON_").append(TimeUtil.getDate(System.currentTimeMillis(), "yyyyMMddHHmm"))
                .append("/gis/busquery/bustransferquery.json");
        return sb.toString();
    }

    // 搜索公交车站
    public static String getSearchStationUrl() {
        // Produces exactly the same string as getSearchBusLineUrl within a given minute, since
        // both end in /gis/keyquery.json.
        StringBuffer sb = new StringBuffer();
        sb.append(SEARCH_BUS_LINE_DOMAIN).append("/")
                .append("TYMON_").append(TimeUtil.getDate(System.currentTimeMillis(), "yyyyMMddHHmm"))
                .append("/gis/keyquery.json");
        return sb.toString();
    }

    // 按id查询公交线路
    public static String getSearchBusLineByIdUrl() {
        // Shares the prefix and stamp; only the idquery.json suffix differs.
        StringBuffer sb = new StringBuffer();
        sb.append(SEARCH_BUS_LINE_DOMAIN).append("/")
                .append("TYMON_").append(TimeUtil.getDate(System.currentTimeMillis(), "yyyyMMddHHmm"))
                .append("/gis/keyquery/idquery.json");
        return sb.toString();
    }

    // 电子地图tips 提示内容
    public static String getSmartTipsUrl() {
        // Shares the prefix and stamp, ending in the smarttips path.
        StringBuffer sb = new StringBuffer();
        sb.append(SEARCH_BUS_LINE_DOMAIN).append("/")
                .append("TYMON_").append(TimeUtil.getDate(System.currentTimeMillis(), "yyyyMMddHHmm"))
                .append("/gis/smarttips.json");
        return sb.toString();
    }

    public static String getImageUrl(String id) {
        StringBuffer sb = new StringBuffer();
        // Example: id "42" yields IMAGE_ROOT_PATH + "/diagram/42.png?tt=" + the current
        // milliseconds. Because tt changes every millisecond, a cache keyed on the full address
        // never reuses an earlier image. The id is appended unescaped.
        sb.append(IMAGE_ROOT_PATH).append("/diagram/").append(id).append(".png").append("?tt=").append(String.valueOf(System.currentTimeMillis()));
        // Logs the time to the second; it reads the clock again, so it may differ slightly from
        // the tt value.
        Log.i("time", "getImageUrl: " + TimeUtil.getDate(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        return sb.toString();
    }

    //高清image2xpng
    public static String getImage2XUrl(String id) {
        StringBuffer sb = new StringBuffer();
        // Same scheme with a /2x/ directory: id "42" gives "/diagram/2x/42.png?tt=" +
        // milliseconds.
        sb.append(IMAGE_ROOT_PATH).append("/diagram/").append("2x").append("/").append(id).append(".png").append("?tt=").append(String.valueOf(System.currentTimeMillis()));
        return sb.toString();
    }

    public static String getImageCameraUrl(String id) {
        StringBuffer sb = new StringBuffer();
        // Camera images sit under /cityhot/ with the same per-millisecond tt value.
        sb.append(IMAGE_ROOT_PATH).append("/cityhot/").append(id).append(".png").append("?tt=").append(String.valueOf(System.currentTimeMillis()));
        return sb.toString();
    }

    public static String getNewsImage(String icon) {
        StringBuffer sb = new StringBuffer();
        // Unlike the other image helpers, this adds no .png suffix and no tt value. The icon name
        // is used exactly as given, and repeated calls return the same address.
        sb.append(IMAGE_ROOT_PATH).append("/news/").append(icon);
        return sb.toString();
    }

    public static String getHeatImageUrl(String id) {
        StringBuffer sb = new StringBuffer();
        // Adds an _App suffix after the id; with the extra "/" after "/cityhot/", id "7" gives
        // "/cityhot//7_App.png?tt=" + milliseconds.
        sb.append(IMAGE_ROOT_PATH).append("/cityhot/").append("/").append(id).append("_App").append(".png").append("?tt=").append(String.valueOf(System.currentTimeMillis()));
        return sb.toString();
    }

}
