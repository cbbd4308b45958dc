package com.vallavia.pad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.base.SettingManager;
import com.vallavia.pad.bean.HistoryTrack;
import com.vallavia.pad.database.DataBaseManager;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestAddPoint;
import com.vallavia.pad.network.request.RequestGpsUpload;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseGpsUpload;
import com.vallavia.util.BaseUtil;
import com.vallavia.util.DeviceUtil;
import com.vallavia.util.TimeUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Only usable through startService, since onBind throws. Three self-restarting timers drive the
 * work: a 2 s point check, a 15 s upload sent only in the foreground, and a 60 s point award sent
 * only when logged in and in the foreground.
 */
public class LocationUploadService extends Service {
    private static final String TAG = "LocationUploadService";
    private LocationManager locationManager;
    private SensorManager sensorManager;
    private String provider;
    private DataBaseManager dataBaseManager;
    private double mLongitude = 0;
    private double mLatitude = 0;
    private double mSpeed = 0;
    private float mBearing = 0;
    private int gpstype = 0;
    float sumDistance = 0;
    float sumTime = 0;
    Location lastLocation = null;
    /**
     * Static, so every instance shares it; each onCreate replaces it.
     */
    private static LocationUtil lu;

    private SettingManager settingManager;
    private NumberFormat numberFormat2;
    private NumberFormat numberFormat6;

    private postLocationTimeCount postLocationTime;//提交位置定时器 15秒
    private addPointTimeCount addPointTime;//添加积分定时器 60秒

    private popDiagramTimeCount popDiagramTime;//弹框判断

    /**
     * 设置通知提示的时间间隔，单位：毫秒
     */
    private int locTime = 500;
    /**
     * 设置通知提示的最小距离，单位：米
     */
    private int locDistance = 1;
    private String lastPicName = "";
    private long lastTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        settingManager = new SettingManager(this);
        lu = new LocationUtil();
        lu.am = getResources().getAssets();
        lu.init();

        dataBaseManager = new DataBaseManager(this);

        numberFormat2 = NumberFormat.getNumberInstance(Locale.US);
        numberFormat2.setMaximumFractionDigits(2);	//设置保留的最大位小数
        numberFormat2.setMinimumFractionDigits(2);	//设置保留的最小位小数
        numberFormat2.setRoundingMode(RoundingMode.HALF_UP);

        numberFormat6 = NumberFormat.getNumberInstance(Locale.US);
        numberFormat6.setMaximumFractionDigits(6);	//设置保留的最大位小数
        numberFormat6.setMinimumFractionDigits(6);	//设置保留的最小位小数
        numberFormat6.setRoundingMode(RoundingMode.HALF_UP);

        initLocationService();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The names are crossed: magneticSensor holds the accelerometer and accelerometerSensor
        // the magnetic sensor. The listener tells them apart by event type, so both still register
        // correctly.
        Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(listener, magneticSensor, SensorManager.SENSOR_DELAY_GAME);//注册加速度传感器
        sensorManager.registerListener(listener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);//注册磁场传感器

        // The timers may fire before any fix arrives, and then they use the starting 0,0 position.
        popDiagramTimeStart();
        postLocationTimeStart();
        addPointTimeStart();
    }

    /**
     * 初始化系统定位服务
     */
    private void initLocationService() {
        openGPSSettings();
    }

    /**
     * 获取LocationManager并开始定位
     */
    private void openGPSSettings() {
        // 获取LocationManager服务
        locationManager = (LocationManager) getSystemService(this
                .LOCATION_SERVICE);

        getLocation();
    }

    private void getLocation ( ) {
        // 查找最适合的设置
        Criteria criteria = new Criteria();
        // 查找的类型
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 不要求海拔信息
        criteria.setAltitudeRequired(false);
        // 允许付费
        criteria.setCostAllowed(true);
        // 功耗要求
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        // 获取最好的服务提供者
        String best = locationManager.getBestProvider(criteria, true);

        // A null best provider (none enabled) makes this block throw before updates are
        // requested, so the network branch takes over. A missing last-known fix is skipped by
        // showLocation, and updates are still requested.
        try {
            // 获取位置
            Location location = locationManager.getLastKnownLocation(best);
            //获取最基位置
            showLocation(location);
            // 绑定监听：设备、更新周期(毫秒)、最小位移(米)、监听
            locationManager.requestLocationUpdates(best, locTime, locDistance,
                    locationListener);
            gpstype = LocationManager.GPS_PROVIDER.equals(best) ? 0 : 1;
        } catch (NullPointerException | IllegalArgumentException e) {
            try {
                // 没有可用位置时改用网络定位
                showLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, locTime, locDistance,
                        locationListener);
                gpstype = 1;
            } catch (NullPointerException e2) {

            }
        }
    }

    /**
     * 数字指南针
     */
    private SensorEventListener listener = new SensorEventListener() {
        float[] accelerometerValues = new float[3];
        float[] magneticValues = new float[3];

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values.clone();//需要clone()一下否则接下来的修改会影响前面的赋值,由于不是深拷贝
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = event.values.clone();
            }

            // Runs on every event of either sensor with the newest reading of the other. Both
            // arrays hold zeros until their first reading arrives.
            float[] R = new float[9];
            float[] values = new float[3];
            SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues);
            SensorManager.getOrientation(R, values);
            // values[0] is azimuth in radians (-π..π), so mBearing falls in -180..180 degrees at
            // two decimals. For example, 1.0 rad gives 57.30.
            BigDecimal bd = new BigDecimal(Math.toDegrees(values[0]));
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            mBearing = bd.floatValue();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; start this service with startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    // 定义一个LocationListener
    private final LocationListener locationListener = new LocationListener() {
        // 当位置变化的时候会调用的方法
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }

        //位置状态发生改变时会回调此方法
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                // GPS状态为可见时
                case LocationProvider.AVAILABLE:
                    // 获取位置
                    android.location.Location location = locationManager.getLastKnownLocation(provider);
                    //获取最基位置
                    showLocation(location);
                    // 重新绑定监听，更新周期 locTime 毫秒，最小位移 locDistance 米
                    locationManager.requestLocationUpdates(provider, locTime, locDistance,
                            locationListener);
                    break;
                // GPS状态为服务区外时
                case LocationProvider.OUT_OF_SERVICE:
                    break;
                // GPS状态为暂停服务时
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    break;
            }

        }

        //Provider被enable时会触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {
            android.location.Location location = locationManager.getLastKnownLocation(provider);
            //获取最基位置
            showLocation(location);
            // 重新绑定监听，更新周期 locTime 毫秒，最小位移 locDistance 米
            locationManager.requestLocationUpdates(provider, locTime, locDistance,
                    locationListener);
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                gpstype = 0;
            } else {
                gpstype = 1;
            }
        }

        //Provider被disable时会触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {
            //如果GPS关闭
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                // Stays 0 if the network switch below throws; it becomes 1 only after the switch
                // succeeds.
                gpstype = 0;
                try {
                    // 获取位置
                    android.location.Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    //获取最基位置
                    showLocation(location);

                    // 改用网络定位，更新周期 locTime 毫秒，最小位移 locDistance 米
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, locTime, locDistance,
                            locationListener);
                    gpstype = 1;
                } catch (NullPointerException e2) {
                    // Removes every request of this listener, so the position freezes at its last
                    // value.
                    if (locationManager != null) {
                        locationManager.removeUpdates(locationListener);
                    }
                }
            } else {
                try {
                    // 获取位置
                    android.location.Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    //获取最基位置
                    showLocation(location);
                    // 改用GPS定位，更新周期 locTime 毫秒，最小位移 locDistance 米
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, locTime, locDistance,
                            locationListener);
                    gpstype = 0;
                } catch (NullPointerException e2) {
                    if (locationManager != null) {
                        locationManager.removeUpdates(locationListener);
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        if (popDiagramTime != null) {
            popDiagramTime.cancel();
        }
        if (postLocationTime != null) {
            postLocationTime.cancel();
        }
        if (addPointTime != null) {
            addPointTime.cancel();
        }
    }

    /**
     * 显示位置
     * @param location
     */
    private void showLocation(Location location) {
        // A provider without a cached fix gives null: the position stays as it was.
        if (location == null) {
            return;
        }
        // The first fix only sets the position; speed is computed from the second fix onward.
        if(this.lastLocation != null) {
            double distance = location.distanceTo(this.lastLocation);//两点间距离 米
            double timeCnt = (location.getTime() - this.lastLocation.getTime()) / 1000.0;//多少秒
            // Metres per second. For example, 30 m between fixes 2 s apart gives 15.00.
            double speed = distance / timeCnt;//移动速度公式
            try {
                mSpeed = Double.parseDouble(this.numberFormat2.format(speed));
                // A repeated timestamp gives 0/0 (NaN) or d/0 (infinity). The NaN check or the
                // catch below turns either into 0, and the catch also handles text with grouping
                // such as 1,234.50.
                if(Double.isNaN(mSpeed)) {
                    mSpeed = 0;
                }
            } catch (NumberFormatException e) {
                mSpeed = 0;
            }
        }

        // Six decimals, HALF_UP: 31.2304166 becomes 31.230417. Latitude and longitude stay below
        // 1000, so no grouping separator reaches parseDouble.
        mLatitude = Double.parseDouble(this.numberFormat6.format(location.getLatitude()));
        mLongitude = Double.parseDouble(this.numberFormat6.format(location.getLongitude()));
        // Updated after the speed calculation so the next fix is measured from this one.
        this.lastLocation = location;
    }

    private RequestGpsUpload getRequestGpsUpload(Context context) {
        RequestGpsUpload loginRequestExtras = new RequestGpsUpload();
        SHTrafficApp.getInstance().isLogin();
        loginRequestExtras.setDeviceno("A-" + DeviceUtil.getDeviceID(context));
        // This is the upload time in milliseconds, not the time of the fix.
        loginRequestExtras.setUpdatetime(System.currentTimeMillis());
        // Sends whatever the listeners last stored, which may be an older fix.
        loginRequestExtras.setLon(mLongitude);
        loginRequestExtras.setLat(mLatitude);
        loginRequestExtras.setDirection(mBearing);
        loginRequestExtras.setSpeed(mSpeed);
        loginRequestExtras.setGpstype(gpstype);
        return loginRequestExtras;
    }

    private void postLocation() {
        ApiClient.gpsUpload(getRequestGpsUpload(this), new Response.Listener<BaseResponse<ResponseGpsUpload>>() {
            @Override
            public void onResponse(BaseResponse<ResponseGpsUpload> response) {
                boolean state = response.status;
            }
        },new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                // Errors are only logged; the next timer cycle sends fresh values about 15 s
                // later.
                Log.i(TAG, "onErrorResponse: "+e.getErrorMsg());
            }
        },false));
    }

    private void addPoint(int userID, int point, int type, long dateTime) {
        RequestAddPoint requestAddPoint = new RequestAddPoint();
        requestAddPoint.setAddpoint(point);
        requestAddPoint.setType(type);
        requestAddPoint.setDatetime(dateTime);

        ApiClient.addPoint(requestAddPoint, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                boolean state = response.status;
            }
        },new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
            @Override
            public void onErrorResponse(AppException e) {
                Log.i(TAG, "onErrorResponse: "+e.getErrorMsg());
            }
        },false));
    }

    private void popDiagram() {
        // Runs only while the flag is false.
        if(!this.settingManager.getPopDiagramFlag()) {//未设置不再弹出时才判断
            // Null when the current position matches no entry; nothing is posted or stored then.
            String trustKey = lu.getPicIDByCoordinateWithIOS(mLongitude, mLatitude);
            if(trustKey != null) {
                HistoryTrack historyTrack = new HistoryTrack();
                HistoryTrack trust = LocationUtil.trustMap.get(trustKey);
                historyTrack.setType(trust.getType());
                historyTrack.setFilename(trustKey);

                // Posted on every 2 s check while the position matches, whether or not a history
                // row is written.
                EventBusMessage eventBusMessage = new EventBusMessage(EventBusMessage.TAG_POP_DiagramDialog, historyTrack);
                EventBus.getDefault().post(eventBusMessage);

                //到达新的点，或在相同点超过20分钟时 写入历史轨迹
                if(!lastPicName.equals(trustKey)) {
                    historyTrack.setName(trust.getName());
                    historyTrack.setDirection(trust.getDirection());
                    historyTrack.setUpdatetime(TimeUtil.getDateWithSecond(System.currentTimeMillis()));
                    this.dataBaseManager.insertHistoryTrack(historyTrack);
                    lastPicName = trustKey;
                    lastTime = System.currentTimeMillis();
                } else {
                    // Whole minutes by integer division: 1,199,999 ms gives 19, so no row is
                    // written until a full 20 minutes have passed.
                    if(lastPicName.equals(trustKey) && (System.currentTimeMillis() - lastTime) / (1000 * 60) >= 20) {
                        historyTrack.setName(trust.getName());
                        historyTrack.setDirection(trust.getDirection());
                        historyTrack.setUpdatetime(TimeUtil.getDateWithSecond(System.currentTimeMillis()));
                        this.dataBaseManager.insertHistoryTrack(historyTrack);
                        lastPicName = trustKey;
                        lastTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    /**
     * Each timer is created once and restarted from its own onFinish, so the period is its length
     * plus the work time. Timers made in onCreate call back on the main thread, so the database
     * insert runs there.
     */
    private void popDiagramTimeStart() {
        if (popDiagramTime == null)
            popDiagramTime = new popDiagramTimeCount(2000, 1000);
        popDiagramTime.start();
    }

    private class popDiagramTimeCount extends CountDownTimer {

        private popDiagramTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            popDiagram();
            popDiagramTimeStart();
        }

        /**
         * Ticks are unused; only the end of each countdown matters.
         */
        @Override
        public void onTick(long p1) {
        }
    }

    private void postLocationTimeStart() {
        if (postLocationTime == null)
            postLocationTime = new postLocationTimeCount(15000, 1000);
        postLocationTime.start();
    }

    private class postLocationTimeCount extends CountDownTimer {

        private postLocationTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // In the background the upload is skipped but the timer keeps cycling.
            boolean isbg = BaseUtil.isBackground(LocationUploadService.this);
            if(!isbg) {
                postLocation();
            }
            postLocationTimeStart();
        }

        @Override
        public void onTick(long p1) {
        }
    }

    private void addPointTimeStart() {
        if (addPointTime == null)
            addPointTime = new addPointTimeCount(60000, 1000);
        addPointTime.start();
    }

    private class addPointTimeCount extends CountDownTimer {

        addPointTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Awards one point per 60 s cycle, and only when the user is logged in and the app is
            // in the foreground.
            if(SHTrafficApp.getInstance().isLogin()) {
                if(!BaseUtil.isBackground(LocationUploadService.this)) {
                    addPoint(SHTrafficApp.getInstance().getUser_2().userid, 1, 2, System.currentTimeMillis());
                }
            }
            addPointTimeStart();
        }

        @Override
        public void onTick(long p1) {
        }
    }
}
