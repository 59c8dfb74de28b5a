package com.meituan.android.common.locate.locator;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.offline.Geohash;
import com.meituan.android.common.locate.provider.ApplicationInfos;
import com.meituan.android.common.locate.provider.BeaconInfoProvider;
import com.meituan.android.common.locate.provider.CacheLocationInfoProvider;
import com.meituan.android.common.locate.provider.CellInfo;
import com.meituan.android.common.locate.provider.DualCellInfoProvider;
import com.meituan.android.common.locate.provider.DualTelephonyInfoProvider;
import com.meituan.android.common.locate.provider.GpsInfo;
import com.meituan.android.common.locate.provider.RadioInfoProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.remote.IGearsLocatorApi;
import com.meituan.android.common.locate.remote.MtRetrofitFactory;
import com.meituan.android.common.locate.reporter.CollectorJarDownloader;
import com.meituan.android.common.locate.reporter.CollectorJarManager;
import com.meituan.android.common.locate.reporter.LocationDbManager;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.RSAUtils;
import com.meituan.android.common.locate.util.ReporterUtils;
import com.meituan.android.common.locate.util.SimpleAsyncTask;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天启定位
 * 通过wifi和基站信息请求经纬度
 */
public class GearsLocator extends AbstractLocator implements IGpsStateListener, ResponseHandler<Location> {
    public static final String MT_CITY_ID = "cityid_mt";
    public static final String DP_CITY_ID = "cityid_dp";
    public static final String GEARS_PROVIDER = "gears";
    public static final String ADDRESS = "address";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String DISTRICT = "district";
    public static final String CITY = "city";
    public static final String DETAIL = "detail";
    public static final String INDOOR = "indoor";
    public static final String MALL = "mall";
    public static final String MALL_ID = "id";
    public static final String MALL_ID_TYPE = "idtype";
    public static final String MALL_NAME = "name";
    public static final String MALL_WEIGHT = "weight";
    public static final String MALL_TYPE = "malltype";
    public static final String MALL_FLOOR = "floor";
    private static final String GEARS_URL = "https://api.mobile.example/locate/v2/sdk/loc?";
    //上传applist控制
    private static final int MAX_UPLOAD_LIST_LENGTH = 500;
    //自动定位handler
    private static final int AUTO_LOCATE = 1;
    //定位结果解析错误
    private static final int DECODE_ERROR = 3;
    private static final int WIFI_SCAN = 0;
    //数据库数据初始化完成
    private static final int INIT_DB_FINISH = 2;

    private final HttpClient httpClient;
    private final WifiInfoProvider wifiInfoProvider;
    private final RadioInfoProvider radioInfoProvider;
    private final TelephonyManager telephonyManager;
    private final Context context;
    private final String byWhat;
    private final Location defaultLocation;
    private final Object mCacheLock;
    private Retrofit retrofit;
    private IGearsLocatorApi mGearsLocatorApi;
    private boolean running;
    private int postId;
    private LocationDbManager dbManager;
    private BeaconInfoProvider beaconInfoProvider = null;
    private PhoneStateListener phoneStateListener;
    private String authKey;
    private int tryCount = 0;
    private GearHandler myHandler = new GearHandler(this);
    private ApplicationInfos applicationInfos;
    private long autoLocateInterval = 0L;
    private long cacheOverdue = 0L;
    private volatile boolean posting;
    private long lastLocateTime = 0;
    private boolean uploadAppList = false;
    private long firstAutoLocInterval = 5 * 60 * 1000L; // 接口下发的首次自动定位时间间隔 默认为 5min
    private boolean hasFirstAutoLoc = false; // 首次自动定位只执行一次
    private volatile boolean initDbFinish = false;
    private String token;
    private Map<String, ArrayList<GearsInfo>> gearsInfoMap;
    private int request_cityid = 0;
    private SharedPreferences sp;
    private Lastloc lastloc;
    private DualTelephonyInfoProvider mDualSimInfoProvider = null;
    private DualCellInfoProvider mDualCellInfo = null;
    private Location lastGpsLocation = null;
    private long lastGpsNotifyTime = 0;
    /**
     * 监听wifi的接收
     */
    private BroadcastReceiver wifiResultBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            FakeMainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())
                                || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                                LogUtils.d("GearsLocator wifi scan result available new");
                                //添加wifi更新时间
                                wifiInfoProvider.updateWifiAge();
                            } else {
                                LogUtils.d("GearsLocator wifi state change");
                            }
                            notifyChange(true);
                        } else {
                            LogUtils.d("GearsLocatoraction content is :" + intent.getAction());
                        }
                    } else {
                        LogUtils.d("GearsLocatorintent or its action is null");
                    }
                }
            });
        }
    };

    /**
     * @param context    context
     * @param httpClient client
     * @param strategy   策略
     * @param authkey    authority key
     * @param cityid     default cityid
     */
    public GearsLocator(Context context, HttpClient httpClient, String strategy, String authkey, int cityid) {
        this.context = context;
        this.httpClient = httpClient;
        this.mCacheLock = new Object();
        this.request_cityid = cityid;
        retrofit = MtRetrofitFactory.getMtRetrofit();
        if (retrofit != null) {
            mGearsLocatorApi = retrofit.create(IGearsLocatorApi.class);
        }
        try {
            phoneStateListener = new gearsPhoneListener();
        } catch (Throwable t) {
            LogUtils.log(getClass(), t);
        }
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        radioInfoProvider = new RadioInfoProvider(context);
        wifiInfoProvider = WifiInfoProvider.getSingleton(context);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                beaconInfoProvider = new BeaconInfoProvider(context);
            }
        } catch (Throwable t) {
            LogUtils.log(getClass(), t);
        }
        byWhat = strategy;
        authKey = TextUtils.isEmpty(authkey) ? "defAuth" : authkey;
        sp = context.getSharedPreferences("collectorConfig", Context.MODE_PRIVATE);
        applicationInfos = ApplicationInfos.getInstance(context);
        mDualSimInfoProvider = new DualTelephonyInfoProvider(context);
        if (mDualSimInfoProvider.isDualSIMSupported()) {
            mDualCellInfo = new DualCellInfoProvider(context, mDualSimInfoProvider);
        }
        defaultLocation = getDefaultLocation();
        initDb();
        initUUid(sp);
    }

    @Override
    public void onGpsEnable() {

    }

    @Override
    public void onGpsDisable() {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (lastGpsLocation == null) {
                    return;
                }
                LogUtils.d("GearsLocator onGpsDisable post immediately");
                notifyChange(true);
                lastGpsNotifyTime = System.currentTimeMillis();
            }
        });
    }

    @Override
    public void onGpsResultGot(final Location location) {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    float[] results = new float[1];
                    if (lastGpsLocation == null) {

                    } else if (System.currentTimeMillis() - lastGpsNotifyTime > 10 * 1000
                            && SystemClock.elapsedRealtime() - wifiInfoProvider.getWifiAge() > 30 * 1000) {
                        Location.distanceBetween(lastGpsLocation.getLatitude(), lastGpsLocation.getLongitude(), location.getLatitude(), location.getLongitude(), results);
                        if (results[0] > 15) {
                            LogUtils.d("onGpsResultGot notifyChange");
                            notifyChange(true);
                            lastGpsNotifyTime = System.currentTimeMillis();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("onGpsResultGot exception: " + e.getMessage());
                }
                lastGpsLocation = location;
            }
        });
    }

    @Override
    public void onGpsInfoRefresh(final GpsInfo info) {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info.available > 3) {
                    return;
                }

                if(lastGpsLocation == null) {
                    return;
                }

                if (System.currentTimeMillis() - lastGpsLocation.getTime() < 3 * 1000) {
                    return;
                }
                LogUtils.d("GearsLocator onGpsInfoRefresh post immediately");
                notifyChange(true);
                lastGpsNotifyTime = System.currentTimeMillis();
                lastGpsLocation = null;
            }
        });
    }

    @Override
    protected int onStart() {
        if (httpClient == null || context == null) {
            notifyLocatorMsg(new MtLocation(defaultLocation, 1));
        } else if (telephonyManager == null || radioInfoProvider == null
                || wifiInfoProvider == null || sp == null || applicationInfos == null) {
            notifyLocatorMsg(new MtLocation(defaultLocation, 9));
        }
        if (!running) {
            if (lastloc == null) {
                if (sp != null && sp.getBoolean("lastloc", false)) {//是否有记录最后定位信息
                    try {
                        lastloc = new Lastloc(Double.parseDouble(sp.getString("lastloc_lat", "0")),
                                Double.parseDouble(sp.getString("lastloc_lon", "0")),
                                Double.parseDouble(sp.getString("lastloc_accu", "0")),
                                sp.getLong("lastloc_age", 0));
                        LogUtils.d("GearsLocator init lastloc");
                    } catch (Exception e) {
                        LogUtils.d("GearsLocator init lastloc exception: " + e.getMessage());
                    }
                }
            }
            if (beaconInfoProvider != null) {
                beaconInfoProvider.start();
            }
            running = true;
            if (hasFirstAutoLoc && autoLocateInterval > 0) {
                myHandler.sendEmptyMessageDelayed(AUTO_LOCATE, autoLocateInterval);
            }
            try {
                notifyChange(true);
                LocateThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (phoneStateListener != null) {
                                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE
                                        | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                            }
                        } catch (Exception e) {
                            LogUtils.log(getClass(), e);
                        }
                    }
                });
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                context.registerReceiver(wifiResultBroadcastReceiver, filter, Manifest.permission.ACCESS_WIFI_STATE, null);
                myHandler.sendEmptyMessage(WIFI_SCAN);
            } catch (Throwable t) {
                LogUtils.log(getClass(), t);
                notifyLocatorMsg(new MtLocation(defaultLocation, 9));
            }

        }
        return 1;
    }

    @Override
    protected void onStop() {
        if (running) {
            running = false;
            myHandler.removeMessages(AUTO_LOCATE);
            tryCount = 0;
            LogUtils.d("GearsLocator tryCount is 0");
            try {
                if (phoneStateListener != null) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            } catch (Exception e) {
                LogUtils.log(getClass(), e);
                notifyLocatorMsg(new MtLocation(defaultLocation, 8));
            }
            try {
                context.unregisterReceiver(wifiResultBroadcastReceiver);
            } catch (Exception e) {
                LogUtils.log(getClass(), e);
                notifyLocatorMsg(new MtLocation(defaultLocation, 8));
            }
            try {
                if (null != dbManager) {
                    synchronized (mCacheLock) {
                        dbManager.closeDB();
                        LogUtils.d("Gears close database success");
                    }
                }
            } catch (Exception e) {
                LogUtils.d("Gears close database exception: " + e.getMessage());
                notifyLocatorMsg(new MtLocation(defaultLocation, 8));
            }
            if (beaconInfoProvider != null) {
                beaconInfoProvider.stop();
            }
            try {// 记录最后定位信息到sp
                if (lastloc != null) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("lastloc", true);
                    editor.putString("lastloc_lat", String.valueOf(lastloc.lat));
                    editor.putString("lastloc_lon", String.valueOf(lastloc.lon));
                    editor.putString("lastloc_accu", String.valueOf(lastloc.accu));
                    editor.putLong("lastloc_age", lastloc.age);
                    editor.apply();
                    LogUtils.d("GearsLocator record lastloc");
                }
            } catch (Exception e) {
                LogUtils.d("GearsLocator record lastloc exception: " + e.getMessage());
            }
        }
    }

    private void initDb() {
        gearsInfoMap = new HashMap<>();
        try {
            dbManager = new LocationDbManager(context);
        } catch (Throwable exc) {
            return;
        }
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (mCacheLock) {
                        if (null != dbManager) {
                            postId = dbManager.getCurrId();
                            dbManager.deleteExpireInfo();
                            dbManager.getInfo(gearsInfoMap);
                            LogUtils.d("Gears load locations from database success");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("GearsLocator create LocationDbManager exception: " + e.getMessage());
                    notifyLocatorMsg(new MtLocation(defaultLocation, 9));
                } finally {
                    myHandler.sendEmptyMessage(INIT_DB_FINISH);
                }
                LogUtils.d("GearsLocator initDb successful");
            }
        });
    }

    /**
     * @return default location.
     */
    private Location getDefaultLocation() {
        Location location = new Location("");
        try {
            Bundle bundle = new Bundle();
            // http 步骤
            bundle.putInt("step", 1);
            // locate 类型
            bundle.putInt("type", 1);
            location.setExtras(bundle);
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }
        return location;
    }

    private void startScanWifi() {
        try {
            wifiInfoProvider.startScan();
        } catch (Exception e) {
            LogUtils.d("GearsLocator startScanWifi exception : " + e.getMessage());
            notifyLocatorMsg(new MtLocation(defaultLocation, 8));
        }
    }

    private void startAutoLocate() {
        if (!running) {
            return;
        }
        try {
            if (myHandler.hasMessages(AUTO_LOCATE)) {
                myHandler.removeMessages(AUTO_LOCATE);
                LogUtils.d("GearsLocator remove auto locate message");
            }
            post(true, true);
        } catch (Exception e) {
            LogUtils.d("GearsLocator startAutoLocate exception: " + e.getMessage());
        }
        if (null != myHandler && autoLocateInterval > 0) {
            myHandler.sendEmptyMessageDelayed(AUTO_LOCATE, autoLocateInterval);
            LogUtils.d("GearsLocator send auto locate message");
        }
    }

    private void notifyChange(boolean isUserRequest) {
        LogUtils.d("notifyChange " + SystemClock.elapsedRealtime());
        if (!isIstantStrategy()) {
            if (tryCount >= 3) {
                return;
            }
        }
        if (!this.posting) {
            tryCount++;
            post(false, isUserRequest);
        }
    }

    private void post(final boolean isAutoLocate, final boolean isUserRequest) {
        posting = true;
        // 宣告异步任务
        new SimpleAsyncTask<Location>() {

            private int id = ++postId;
            private GearsInfo gearsInfo;
            private String key;
            private String pureCgiKey;

            @Override
            protected Location doInBackground(Void... params) {
                LogUtils.d("GearsLocator post isAutoLocate" + isAutoLocate);
                Location cachedLocation = null;
                if (!isAutoLocate && initDbFinish) {
                    synchronized (mCacheLock) {
                        cachedLocation = getValidCachedLocation();
                    }
                }
                if (null != cachedLocation) {
                    LogUtils.d("Gears notify Valid Cached");
                    posting = false;
                    return new MtLocation(cachedLocation, 0);
                }

                if (!LocationUtils.isNetworkConnected(context)) {
                    LogUtils.d("network unconnected!");
                    posting = false;
                    return new MtLocation(defaultLocation, 4);
                }

                if (SystemClock.elapsedRealtime() - lastLocateTime < 300L) {
                    LogUtils.d("post gap is too short");
                    return new MtLocation(defaultLocation, 8);
                }
                lastLocateTime = SystemClock.elapsedRealtime();
                LogUtils.d("lastLocateTime: " + lastLocateTime);
                LogUtils.d("Gears notify post");

                JsonObject holder = new JsonObject();
                try {
                    holder.addProperty("version", "2.1.6");
                    holder.addProperty("request_address", true);
                    holder.addProperty("request_indoor", true);
                    holder.addProperty("appname", applicationInfos.platformName);
                    holder.addProperty("appver", applicationInfos.platformVersion);
                    holder.addProperty("auth_key", authKey);
                    holder.addProperty("model", Build.MODEL);
                    holder.addProperty("osver", Build.VERSION.RELEASE);
                    holder.addProperty("nettype", wifiInfoProvider.getConnectedWifiInfo() == null ? "mobile" : "wifi");
                    holder.addProperty("lackperm", LocationUtils.checkLocateLackPermission(context));
                    holder.addProperty("app_bg", LocationUtils.isAppRunningInBackground(context) ? "1" : "0");
                    holder.addProperty("roaming", wifiInfoProvider.isRoaming() ? "1" : "0");
                    holder.addProperty("wifi_enabled", wifiInfoProvider.wifiEnabled() ? "1" : "0");
                    holder.addProperty("request_cityid", request_cityid);
                    try {
                        if (mDualSimInfoProvider != null) {
                            holder.addProperty("deviceid", mDualSimInfoProvider.getIMEI(0));
                            holder.addProperty("imsi1", mDualSimInfoProvider.getIMSI(0));
                            LogUtils.d("IMEI1: " + mDualSimInfoProvider.getIMEI(0));
                            LogUtils.d("IMSI1: " + mDualSimInfoProvider.getIMSI(0));
                            LogUtils.d("support dual sim？" + mDualSimInfoProvider.isDualSIMSupported());
                            if (mDualSimInfoProvider.isDualSIMSupported()) {
                                holder.addProperty("deviceid2", mDualSimInfoProvider.getIMEI(1));
                                holder.addProperty("imsi2", mDualSimInfoProvider.getIMSI(1));
                                LogUtils.d("IMEI2: " + mDualSimInfoProvider.getIMEI(1));
                                LogUtils.d("IMSI2: " + mDualSimInfoProvider.getIMSI(1));
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.d("getDeviceId exception: " + e.getMessage());
                    }
                    try {
                        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        holder.addProperty("isScreenOn", pm.isScreenOn() ? 1 : 0);
                    } catch (Exception e) {
                        LogUtils.d("isScreenOn exception : " + e.getMessage());
                    }

                    holder.addProperty("buildserial", Build.SERIAL);
                    // 耗时操作
                    holder.addProperty("sdkver", new CollectorJarDownloader.LocationSDKInfos(context).getSdkVersion());
                    holder.addProperty("reqid", id);
                    holder.addProperty("vpn", LocationUtils.checkVPNConnected(context) ? 1 : 0);
                    holder.addProperty("request_from", isAutoLocate ? "autoloc" : "");

                    boolean hasRadioInfo = radioInfoProvider.addCellInfoForLocate(holder);
                    if (mDualSimInfoProvider.isDualSIMSupported() && mDualCellInfo != null) {
                        mDualCellInfo.addCellInfoForLocate(holder, 1);
                    }
                    boolean hasWifiInfo = wifiInfoProvider.addWifiInfoForLocate(holder);
                    if (beaconInfoProvider != null) {
                        beaconInfoProvider.addBeaconInfoForLocate(holder);
                    }
                    //是否模拟位置
                    CacheLocationInfoProvider.CachelocationWrapper gpsWrapper = CacheLocationInfoProvider.getGpsCachedLocationWrapper();
                    holder.addProperty("ismock", (LocationUtils.isMockGps(context, gpsWrapper != null ? gpsWrapper.cacheLocation : null)) ? 1 : 0);
                    holder.addProperty("colver", CollectorJarManager.getCollectVersion());//收集器版本号
                    if ((null != gpsWrapper) && (null != gpsWrapper.cacheLocation)) {
                        // 关键 gps 信息
                        JsonObject gpsInfo = new JsonObject();
                        gpsInfo.addProperty("glat", gpsWrapper.cacheLocation.getLatitude());
                        gpsInfo.addProperty("glon", gpsWrapper.cacheLocation.getLongitude());
                        gpsInfo.addProperty("gaccu", gpsWrapper.cacheLocation.getAccuracy());
                        gpsInfo.addProperty("gspeed", gpsWrapper.cacheLocation.getSpeed());
                        holder.add("gps", gpsInfo);
                    }
                    if (lastloc != null) {//把最后一次的定位信息上传到天启
                        JsonObject lastLoc = new JsonObject();
                        lastLoc.addProperty("lat", lastloc.lat);
                        lastLoc.addProperty("lon", lastloc.lon);
                        lastLoc.addProperty("accu", lastloc.accu);
                        lastLoc.addProperty("age", System.currentTimeMillis() - lastloc.age);
                        holder.add("lastloc", lastLoc);
                    }
                    // 关键 gpsage
                    if (gpsWrapper != null) {
                        holder.addProperty("gpsage", String.valueOf(SystemClock.elapsedRealtime() - gpsWrapper.time));
                    }

                    // 蓝牙开关状态
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    holder.addProperty("bht", (null != mBluetoothAdapter) && mBluetoothAdapter.isEnabled() ? "1" : "0");

                    JsonObject extrasData = new JsonObject();
                    boolean upload = sp.getBoolean("upload_access_points", false);
                    LogUtils.d("Gears upload_access_points : " + upload);
                    if (!upload) {
                        JsonArray accessPointList = wifiInfoProvider.getAccessPoints();
                        if (null != accessPointList) {
                            extrasData.add("mem_access_points", accessPointList);
                            sp.edit().putBoolean("upload_access_points", true).apply();
                        }
                    }

                    if (isAutoLocate) {
                        addAppListString(extrasData);
                    }

                    holder.add("extras", extrasData);
                    if (!hasRadioInfo && !hasWifiInfo) {
                        LogUtils.d("error: no hasRadioInfo or hasWifiInfo,so no request");
                        return new MtLocation(defaultLocation, 2);
                    }
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    LogUtils.d("Gears elapstime: " + elapsedRealtime);
                    long cgiage = (elapsedRealtime - radioInfoProvider.getCgiAge()) / 1000;
                    if (cgiage > 127) {
                        cgiage = 127;
                    }
                    holder.addProperty("cgiage", (int) cgiage);
                    long wifiage = (elapsedRealtime - wifiInfoProvider.getWifiAge()) / 1000;
                    if (wifiage > 127) {
                        wifiage = 127;
                    }
                    holder.addProperty("wifiage", (int) wifiage);
                    LogUtils.d("Gears cgiage: " + cgiage);
                    LogUtils.d("Gears wifiage: " + wifiage);

                    if (!isAutoLocate) {
                        if (initDbFinish) {
                            synchronized (mCacheLock) {
                                clearGearsInfoIfNeed();
                                // 有基站时: 有wifi为MIX, 仅基站为CGI
                                key = getGearsInfoKey(hasWifiInfo, radioInfoProvider.getCellInfos());
                                if (!key.endsWith("CGI")) {
                                    pureCgiKey = getGearsInfoKey(false, radioInfoProvider.getCellInfos());
                                }
                                // 若 key 不存在
                                if (!gearsInfoMap.containsKey(key)) {
                                    gearsInfoMap.put(key, new ArrayList<GearsInfo>());
                                    LogUtils.d("gearsInfoMap put new key : " + key);
                                } else {
                                    List<GearsInfo> gearsInfoList = gearsInfoMap.get(key);
                                    // 避免某一个 key 数据过多
                                    if (gearsInfoList != null && gearsInfoList.size() > 50) {
                                        gearsInfoList.clear();
                                        dbManager.deleteKey(key);
                                    }
                                }
                            }
                        }

                        List<ScanResult> wifiInfos = wifiInfoProvider.getWifiInfos();
                        // 对于没有扫描结果或者结果不可用, 但wifi已连接,使用当前的连接
                        if ((wifiInfos == null || wifiInfos.size() == 0) && wifiInfoProvider.wifiConnected()) {
                            WifiInfo wifiInfo = wifiInfoProvider.getConnectedWifiInfo();
                            List<GearsInfo.MyScanResult> myScanResults = new ArrayList<>();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                myScanResults.add(new GearsInfo.MyScanResult(wifiInfo.getBSSID(), wifiInfo.getBSSID(),
                                        "", wifiInfo.getRssi(), wifiInfo.getFrequency()));
                            } else {
                                myScanResults.add(new GearsInfo.MyScanResult(wifiInfo.getBSSID(), wifiInfo.getBSSID(),
                                        "", wifiInfo.getRssi(), 0));
                            }
                            gearsInfo = new GearsInfo(id, myScanResults, radioInfoProvider.getCellInfos(), GearsInfo.MyScanResult.class);
                        } else {
                            gearsInfo = new GearsInfo(id, wifiInfoProvider.getWifiInfos(), radioInfoProvider.getCellInfos(), ScanResult.class);
                        }
                    }
                } catch (Throwable t) {
                    posting = false;
                    LogUtils.log(getClass(), t);
                    return new MtLocation(defaultLocation, 3);
                }


                String uri = GEARS_URL + "ci=" + sp.getString("uuid", "defaultUserId");
                LogUtils.d("GearsLocator post URI: " + uri);
                byte[] encrypt = null;
                if (isUserRequest) {
                    encrypt = encryptRequestStr(holder.toString());
                }

                if (mGearsLocatorApi != null) {
                    final boolean finalIsUserRequest = isUserRequest;
                    final byte[] finalEncrypt = encrypt;
                    Call<ResponseBody> call;
                    if (finalIsUserRequest && finalEncrypt != null) {
                        RequestBody body = RequestBodyBuilder.build(finalEncrypt, "text/plain");
                        call = mGearsLocatorApi.sendWithGzipped(sp.getString("uuid", "defaultUserId"), body);
                    } else {
                        RequestBody body = RequestBodyBuilder.build(holder.toString().getBytes(), "text/plain");
                        call = mGearsLocatorApi.sendWithPlain(sp.getString("uuid", "defaultUserId"), body);
                    }

                    Response<ResponseBody> response;
                    try {
                        response = call.execute();
                    } catch (Throwable throwable) {
                        LogUtils.d("GearsLocator retrofit request error: " + throwable.getMessage());
                        return new MtLocation(defaultLocation, 4);
                    }
                    if (response.isSuccessful()) {
                        return onResponseGot(response);
                    } else {
                        LogUtils.d("GearsLocator retrofit response failed");
                        return new MtLocation(defaultLocation, 6);
                    }

                } else {
                    try {
                        HttpPost request = new HttpPost(uri);
                        if (isUserRequest && encrypt != null) {
                            request.addHeader("gzipped", "1");//标识gzip压缩
                            request.addHeader("encryptv", "1");//标识加密用
                            ByteArrayEntity entity = new ByteArrayEntity(encrypt);
                            entity.setContentType("application/octet-stream");
                            request.setEntity(entity);
                        } else {
                            request.addHeader("gzipped", "0");
                            request.setEntity(new StringEntity(holder.toString(), "UTF-8"));
                        }
                        long start = System.currentTimeMillis();
                        Location location = httpClient.execute(request, GearsLocator.this);
                        LogUtils.d("this post cost time: " + (System.currentTimeMillis() - start));
                        return location;
                    } catch (Throwable throwable) {
                        posting = false;
                        LogUtils.log(getClass(), throwable);
                        return new MtLocation(defaultLocation, 4);
                    }
                }
            }

            @Override
            protected void onPostExecute(final Location location) {
                if (LocationUtils.locCorrect(location)) {
                    try {
                        Bundle extras = location.getExtras();
                        if (null == extras) {
                            extras = new Bundle();
                            location.setExtras(extras);
                        }
                        extras.putInt("step", 1); // http 步骤
                        extras.putInt("type", 1); // locate 类型

                        if (TextUtils.isEmpty(extras.getString("from"))) {
                            extras.putString("from", "post");
                        }

                        // 返回附加额外信息,通过网络，wifi，基站定位
                        extras.putParcelableArrayList("wifiInfo", (ArrayList<? extends android.os.Parcelable>) wifiInfoProvider.getWifiInfos());

                        WifiInfo connectedWifiInfo = wifiInfoProvider.getConnectedWifiInfo();
                        // if null also insert null
                        extras.putParcelable("connectWifi", connectedWifiInfo);
                        LocateThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String geoHashStr = Geohash
                                            .from(location.getLatitude(),
                                                    location.getLongitude(), 7).toBase32String();
                                    LogUtils.d("GearsLocator add geoHashStr: " + geoHashStr);
                                    Bundle extras = location.getExtras();
                                    if (extras != null) {
                                        if (extras.getString(ADDRESS) != null) {
                                            LocationUtils.addGeoHash(
                                                    context,
                                                    geoHashStr,
                                                    (COUNTRY + ": " + location.getExtras().getString(COUNTRY) +
                                                            PROVINCE + ": " + location.getExtras().getString(PROVINCE) +
                                                            DISTRICT + ": " + location.getExtras().getString(DISTRICT) +
                                                            CITY + ": " + location.getExtras().getString(CITY))
                                            );
                                        }
                                    }
                                } catch (Throwable t) {
                                    LogUtils.log(getClass(), t);
                                }
                            }
                        });
                        if (gearsInfoMap == null || !initDbFinish) {
                        } else {
                            synchronized (mCacheLock) {
                                // 先加当前请求信息
                                if (!TextUtils.isEmpty(key)) {
                                    List<GearsInfo> gearsInfoList = gearsInfoMap.get(key);
                                    if (gearsInfoList != null && gearsInfo != null && location != null &&
                                            (GEARS_PROVIDER.equalsIgnoreCase(location.getProvider()))) {
                                        gearsInfo.setLocation(location);
                                        if (key.endsWith("CGI") && gearsInfoList.size() != 0) {
                                            gearsInfoList.clear();
                                            LogUtils.d("GearsInfo list clear");
                                        }
                                        gearsInfoList.add(gearsInfo);
                                        if (dbManager != null) {
                                            LocateThreadPool.getInstance().submit(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LogUtils.d("addInfo");
                                                    dbManager.addInfo(gearsInfo, key);
                                                }
                                            });
                                        }
                                    }
                                }

                                if (!TextUtils.isEmpty(pureCgiKey) && !gearsInfoMap.containsKey(pureCgiKey)) {
                                    Bundle cgiExtras = location.getExtras();
                                    Bundle cgiBundle = cgiExtras.getBundle("cgiCoord");
                                    // 只有扩展信息中存在Cgi坐标时
                                    if (cgiExtras != null && cgiBundle != null) {
                                        ArrayList<GearsInfo> gearsInfoList = new ArrayList<>();
                                        Location cgiLocation = new Location("gears");
                                        cgiLocation.setLatitude(cgiBundle.getDouble("lat"));
                                        cgiLocation.setLongitude(cgiBundle.getDouble("lng"));
                                        cgiLocation.setAccuracy(cgiBundle.getFloat("accuracy"));
                                        cgiLocation.setTime(System.currentTimeMillis());
                                        // mapkey: 只有cgiinfo
                                        GearsInfo cgiGearsInfo = new GearsInfo(id, null, radioInfoProvider.getCellInfos(), ScanResult.class);
                                        cgiGearsInfo.setLocation(cgiLocation);
                                        gearsInfoList.add(cgiGearsInfo);
                                        gearsInfoMap.put(pureCgiKey, gearsInfoList);
                                        LogUtils.d("gearsInfoMap put new key : " + pureCgiKey);
                                    }
                                }
                            }
                        }
                    } catch (Throwable t) {
                        LogUtils.log(getClass(), t);
                    }
                    notifyLocatorMsg(location);
                } else {
                    notifyLocatorMsg(location);
                }
                posting = false;
            }

        }.executeUrgently();
        LogUtils.d("GearsLocator networkType:" + LocationUtils.getNetworkType(context));
    }

    private Location handleJsonString(String result) {
        try {
            LogUtils.d("response str is: " + result);
            JSONObject oriObject = new JSONObject(result);
            this.token = oriObject.optString("access_token", this.token);
            JSONObject dataObject = oriObject.getJSONObject("data");
            JSONObject coordsObject = dataObject.getJSONObject("coords");
            JSONObject extrasObject = dataObject.optJSONObject("extras");
            int code = oriObject.getInt("code");
            if (code == 6 || code == 7) {
                return new MtLocation(this.defaultLocation, code);
            }
            // 解析扩展字段下发的信息
            if (extrasObject != null) {
                try {
                    String ctrl = extrasObject.getString("ctrl");
                    if (!TextUtils.isEmpty(ctrl)) {
                        int len = ctrl.length();
                        if (len >= 14){
                            try {
                                long interval = Integer.parseInt(ctrl.substring(len - 4, len)) * 60 * 1000L;
                                //设置定位间隔时间
                                if ((autoLocateInterval != interval)) {
                                    autoLocateInterval = interval;
                                    LogUtils.d("GearsLocator locate interval : " + autoLocateInterval);
                                }
                            } catch (Exception e) {
                                LogUtils.d("GearsLocator parse interval exception :" + e.getMessage());
                                return new MtLocation(this.defaultLocation, 6);
                            }

                            try {
                                cacheOverdue = Integer.parseInt(ctrl.substring(len - 8, len - 4))
                                        * 60 * 1000L;
                                LogUtils.d("GearsLocator cacheOverdue : " + cacheOverdue);
                            } catch (Exception e) {
                                LogUtils.d("GearsLocator parse cacheLocation overdue exception :" + e.getMessage());
                                return new MtLocation(this.defaultLocation, 6);
                            }

                            try {
                                String flag = ctrl.substring(len - 9, len - 8);
                                uploadAppList = flag.equals("1");
                            } catch (Exception e) {
                                LogUtils.d("GearsLocator parse uploadAppList exception :" + e.getMessage());
                                return new MtLocation(this.defaultLocation, 6);
                            }

                            try {
                                long firstAutoInterval = Integer.parseInt(ctrl.substring(len - 14, len - 12))
                                        * 60 * 1000L;
                                if (firstAutoLocInterval != firstAutoInterval && firstAutoInterval != 0) {
                                    firstAutoLocInterval = firstAutoInterval;
                                    LogUtils.d("GearsLocator locate firstAutoLocInternal : " + firstAutoLocInterval);
                                }
                                if(!hasFirstAutoLoc){//首次自动定位只执行一次
                                    hasFirstAutoLoc = true;
                                    // 首次延迟自动定位，首次延迟时间
                                    myHandler.sendEmptyMessageDelayed(AUTO_LOCATE, firstAutoLocInterval);
                                    LogUtils.d("GearsLocatro firstAutoLocInterval: " + firstAutoLocInterval);
                                }

                            } catch (Exception e) {
                                LogUtils.d("GearsLocator parse firstAutoLocInterval exception: " + e.getMessage());
                                return new MtLocation(this.defaultLocation, 11);
                            }
                            LogUtils.d("GearsLocator uploadAppList: " + uploadAppList);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("GearsLocator parse ctrl exception: " + e.getMessage());
                }
            }

            if (coordsObject != null) {
                Location newLocation = new Location(GEARS_PROVIDER);
                newLocation.setLatitude(coordsObject.getDouble("lat"));
                newLocation.setLongitude(coordsObject.getDouble("lng"));
                // 海拔
                newLocation.setAltitude(coordsObject.optDouble("altitude"));
                // 定位结果精度 默认单位 M
                newLocation.setAccuracy((Double.valueOf(coordsObject.getDouble("accuracy"))).intValue());
                //时间
                newLocation.setTime(System.currentTimeMillis());
                Bundle locationExtras = new Bundle();
                locationExtras.putString("locationID", dataObject.optString("locationID", ""));
                // 根据使用需求添加所需信息
                locationExtras.putString("locationType", "mars");
                locationExtras.putDouble("gpslat", coordsObject.has("gpslat") ? coordsObject.getDouble("gpslat") : 0);
                locationExtras.putDouble("gpslng", coordsObject.has("gpslng") ? coordsObject.getDouble("gpslng") : 0);
                LogUtils.d("Gears gps coordinates: " + locationExtras.getDouble("gpslat") + " " + locationExtras.getDouble("gpslng"));

                // get cgi info
                try {
                    JSONObject cgiObject = dataObject.getJSONObject("cgiCoords");
                    if (cgiObject != null) {
                        Bundle cgiCoord = new Bundle();
                        cgiCoord.putDouble("lng", cgiObject.getDouble("lng"));
                        cgiCoord.putDouble("lat", cgiObject.getDouble("lat"));
                        cgiCoord.putDouble("gpslng", cgiObject.getDouble("gpslng"));
                        cgiCoord.putDouble("gpslat", cgiObject.getDouble("gpslat"));
                        cgiCoord.putFloat("accuracy", (float) cgiObject.getDouble("radius"));
                        locationExtras.putBundle("cgiCoord", cgiCoord);
                    }
                } catch (Exception e) {
                    LogUtils.d("Gears get cgiCoords exception: " + e.getMessage());
                }

                //get address info
                try {
                    JSONObject addressObject = dataObject.getJSONObject("address");
                    if (addressObject != null) {
                        locationExtras.putString(ADDRESS, (COUNTRY + ": " + addressObject.optString("country", "")
                                + PROVINCE + ": " + addressObject.optString("province", "")
                                + " " + DISTRICT + ": " + addressObject.optString("district", "")
                                + " " + CITY + ": " + addressObject.optString("city", "")
                                + " " + DETAIL + ": " + addressObject.optString("detail", "")));

                        locationExtras.putString(COUNTRY, addressObject.optString("country", ""));
                        locationExtras.putString(PROVINCE, addressObject.optString("province", ""));
                        locationExtras.putString(DISTRICT, addressObject.optString("district", ""));
                        locationExtras.putString(CITY, addressObject.optString("city", ""));
                        locationExtras.putString(DETAIL, addressObject.optString("detail", ""));
                    }
                } catch (Exception e) {
                    LogUtils.d("Gears Locator get address failed " + e.getMessage());
                }

                try {
                    locationExtras.putLong(MT_CITY_ID, dataObject.optLong("cityid_mt", 0));
                    locationExtras.putLong(DP_CITY_ID, dataObject.optLong("cityid_dp", 0));
                } catch (Throwable t) {
                    LogUtils.log(getClass(), t);
                }

                //get indoor info
                try {
                    locationExtras.putString(INDOOR, dataObject.getString(INDOOR));
                } catch (Exception e) {
                    LogUtils.d("Gears Locator get indoors failed " + e.getMessage());
                }

                //get mall info
                try {
                    JSONObject mallObject = dataObject.getJSONObject(MALL);
                    if(mallObject!= null){
                        locationExtras.putString(MALL_ID, mallObject.optString(MALL_ID, ""));
                        locationExtras.putString(MALL_ID_TYPE, mallObject.optString(MALL_ID_TYPE, ""));
                        locationExtras.putString(MALL_NAME, mallObject.optString(MALL_NAME, ""));
                        locationExtras.putString(MALL_WEIGHT, mallObject.optString(MALL_WEIGHT, ""));
                        locationExtras.putString(MALL_TYPE, String.valueOf(mallObject.optInt(MALL_TYPE.substring(4, 8))));
                        locationExtras.putString(MALL_FLOOR, mallObject.optString(MALL_FLOOR, ""));
                    }
                } catch (Exception e) {
                    LogUtils.d("Gears Locator get mall info failed " + e.getMessage());
                }

                newLocation.setExtras(locationExtras);

                if (code == 0) {
                    if (lastloc == null) {//新建一份最后定位数据
                        lastloc = new Lastloc(locationExtras.getDouble("gpslat"), locationExtras.getDouble("gpslng"), newLocation.getAccuracy(), newLocation.getTime());
                    } else {//更新最后定位数据
                        lastloc.accu = newLocation.getAccuracy();
                        lastloc.lat = locationExtras.getDouble("gpslat");
                        lastloc.lon = locationExtras.getDouble("gpslng");
                        lastloc.age = newLocation.getTime();
                    }
                    LogUtils.d("lastloc.lat: " + lastloc.lat + " lastloc.lon: " + lastloc.lon + " lastloc.accu: "
                            + lastloc.accu + " lastloc.age: " + lastloc.age);
                    return new MtLocation(newLocation, code);
                }
            }
            return new MtLocation(defaultLocation, 6);
        } catch (JSONException e) {
            LogUtils.d("Gears Locator handle response JsonException : " + e.getMessage());
            try{
                JSONObject errorObject = new JSONObject(result);
                JSONObject error = errorObject.getJSONObject("error");
                if( error.getInt("code") == 400 ){
                    posting = false;
                    myHandler.sendEmptyMessage(DECODE_ERROR);
                }
            }catch (Exception e1) {
                LogUtils.d("Gears handle JSONException exception: " + e1.getMessage());
            }
            return new MtLocation(defaultLocation, 5);
        } catch (Throwable t) {
            LogUtils.d("Gears Locator handle response exception " + t.getMessage());
            return new MtLocation(defaultLocation, 8);
        }
    }

    @Override
    public Location handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        if (null != response && null != response.getEntity()) {
            String result = EntityUtils.toString(response.getEntity());
            return handleJsonString(result);
        } else {
            LogUtils.d("handle response or entity is null");
            return new MtLocation(defaultLocation, 6);
        }
    }

    private Location onResponseGot(Response<ResponseBody> response) {
        ResponseBody body = response.body();
        String result = body.string();
        return handleJsonString(result);
    }

    private byte[] encryptRequestStr(String requestStr) {
        if (TextUtils.isEmpty(requestStr)) {
            return null;
        } else {
            try {
                byte[] bytes = requestStr.getBytes("UTF-8");
                for (int i = 0; i < bytes.length; i++) {
                    byte y = (byte) (((byte) ~bytes[i]) ^ 0x7F);
                    bytes[i] = y;
                }

                return ReporterUtils.gz(bytes);
            } catch (UnsupportedEncodingException e) {
                LogUtils.d("encryptRequestStr exception: " + e.getMessage());
                return null;
            }
        }
    }

    private void initUUid(SharedPreferences sp) {
        String uuid = sp.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            try {
                uuid = UUID.randomUUID().toString();
                LogUtils.d("uuid has been generated: " + uuid);
                sp.edit().putString("uuid", uuid).apply();
            } catch (Exception e) {
                LogUtils.log(getClass(), e);
                notifyLocatorMsg(new MtLocation(defaultLocation, 9));
            }
        }
    }

    /**
     * 太过庞大的信息列表直接清空。
     */
    private synchronized void clearGearsInfoIfNeed() {
        if (!initDbFinish) {
            return;
        }
        int count = gearsInfoMap.size();
        if (count > 50) {
            clearAllCache();
        }
    }

    private void clearAllCache() {
        gearsInfoMap.clear();
        dbManager.deleteAll();
    }

    private synchronized void addAppListString(JsonObject extras) {
        //防止多线程同时进行上传操作

        long lastCal = sp.getLong("last_upload_applist", 0L);
        LogUtils.d("Gears last upload applist time: " + lastCal);
        long currentTimeMillis = System.currentTimeMillis();

        if (uploadAppList && currentTimeMillis - lastCal > 86400000L) {
            LogUtils.d("upload applist");
            try {
                PackageManager packageManager = this.context.getPackageManager();
                List<PackageInfo> installPackageList = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
                StringBuilder sb = new StringBuilder();
                String applist;
                int index = 0;

                sb.append("1##");

                for (PackageInfo packageInfo : installPackageList) {
                    if (++index > MAX_UPLOAD_LIST_LENGTH) {
                        break;
                    }

                    sb.append(packageInfo.packageName + '-' + packageInfo.versionName + ';');
                }

                try{
                    applist = LocationUtils.ba2hex(RSAUtils.RSAEncode(sb.toString().getBytes("UTF-8")));
                    extras.addProperty("apps_ver", "2");
                }catch (Exception e){
                    LogUtils.d("RSAEncode exception: " + e.getMessage());

                    try {
                        applist = LocationUtils.ba2hex(sb.toString().getBytes("UTF-8"));
                        LogUtils.d("applist: " + LocationUtils.hex2ba(applist));
                        extras.addProperty("apps_ver", "1");
                    }catch (Exception e1) {
                        applist = sb.toString();

                        LogUtils.d("applist ba2hex exception: " + e1.getMessage());
                        LogUtils.d("applist: " + applist);
                    }
                }

                extras.addProperty("apps", applist);
                sp.edit().putLong("last_upload_applist", currentTimeMillis).apply();
            } catch (Exception e) {
                LogUtils.d("Gears get app list exception : " + e.getMessage());
            }

        }
    }

    /**
     * gears内存中的数据，wifi和cell信息有详细信息
     */
    private Location getValidCachedLocation() {
        if (!initDbFinish) {
            LogUtils.d("GearsLocator getValidCachedLocation is null");
            return null;
        }

        boolean hasWifiInfo = wifiInfoProvider.hasWifiInfo();

        List<CellInfo> cellInfos = radioInfoProvider.getCellInfos();
        String key = getGearsInfoKey(hasWifiInfo, cellInfos);
        LogUtils.d("Gears getValidCachedLocation key: " + key);
        ArrayList<GearsInfo> gearsInfoList = null;
        Location location = null;

        // 针对可用的 cell 信息
        if (radioInfoProvider.hasRadioInfo(cellInfos)) {
            if (gearsInfoMap.isEmpty() || !gearsInfoMap.containsKey(key)) {
                if (gearsInfoMap.isEmpty()) {
                    LogUtils.d("gearsinfoMap is empty");
                }
                if (!gearsInfoMap.containsKey(key)) {
                    LogUtils.d("gearsInfoMap not contain key: " + key);
                }
            } else {
                gearsInfoList = gearsInfoMap.get(key);
                if (key.endsWith("CGI")) {
                    LogUtils.d("Gears pure cell Location");
                    // 假如没有wifi相匹配，那么直接查看 cellinofList。
                    // 如果有值就看值，如果没有值就继续执行联网
                    if (gearsInfoList != null && gearsInfoList.size() != 0) {
                        location = gearsInfoList.get(0).getLocation();
                        if (location == null || System.currentTimeMillis() - location.getTime() > cacheOverdue) {
                            gearsInfoList.clear();
                            dbManager.deleteKey(key);
                            location = null;
                        }
                    }
                } else if (key.endsWith("MIX")) {
                    LogUtils.d("Gears mix Location");
                    location = getValidWifiCacheLocation(gearsInfoList);
                }
            }
        // 针对仅有 wifi 的缓存
        } else if (hasWifiInfo) {
            if (gearsInfoMap.isEmpty() || !gearsInfoMap.containsKey(key)) {
                // do nothing
            } else {
                gearsInfoList = gearsInfoMap.get(key);
                if (key.endsWith("WIFI")) {
                    LogUtils.d("Gears pure wifi Location");
                    location = getValidWifiCacheLocation(gearsInfoList);
                }
            }
        }

        // 不合法则清空数据
        if (location != null && !LocationUtils.locCorrect(location)
                && gearsInfoList != null && dbManager != null) {
            gearsInfoList.clear();
            dbManager.deleteKey(key);
            location = null;
        }

        // 标记来源及附加wifi信息
        if (location != null) {
            Bundle locationExtras = location.getExtras();
            if (null != locationExtras) {
                locationExtras.putString("from", "db");
                locationExtras.putParcelableArrayList("wifiInfo", (ArrayList<? extends android.os.Parcelable>) wifiInfoProvider.getWifiInfos());
                locationExtras.putParcelable("connectWifi", wifiInfoProvider.getConnectedWifiInfo());
            }
        }
        // 缓存时间
        if (cacheOverdue != 0) {
            if (location != null && (System.currentTimeMillis() - location.getTime() > cacheOverdue)) {
                location = null;
            }
            if (location != null && !LocationUtils.locCorrect(location)) {
                location = null;
            }
        }
        return location;
    }

    // key 由 cell 信息采集情况 + wifi 信息采集情况 构成
    private String getGearsInfoKey(boolean hasWifiInfo, List<CellInfo> cellInfoList) {
        StringBuilder keySB = new StringBuilder();
        // 所有 cell 信息都无法获取 返回 key: WIFI 或者空串
        if (!radioInfoProvider.hasRadioInfo(cellInfoList)) {
            if(hasWifiInfo){
                keySB.append("WIFI");
            }
            return keySB.toString();
        } else {
            CellLocation cellLocation = null;
            // build cellLocation instance
            try {
                // 使用第一个 cell 生成
                if (cellInfoList != null && cellInfoList.size() != 0){
                    CellInfo cellInfo = cellInfoList.get(0);
                    if ("gsm".equals(cellInfo.radio_type)) {
                        cellLocation = new GsmCellLocation();
                        ((GsmCellLocation) cellLocation).setLacAndCid((int) cellInfo.lac, (int) cellInfo.cid);
                    } else if ("cdma".equals(cellInfo.radio_type)) {
                        cellLocation = new CdmaCellLocation();
                        ((CdmaCellLocation) cellLocation).setCellLocationData(
                                (int) cellInfo.bid, 0, 0, (int) cellInfo.sid, (int) cellInfo.nid);
                    }
                }

                if (null == cellLocation) {
                    LogUtils.d("cellLocation is null");
                }
            } catch (Exception e) {
                LogUtils.d("get cellLocation exception: " + e.getMessage());
                keySB.append(hasWifiInfo ? "MIX" : "CGI");
                return keySB.toString();
            }

            String mcc = "0";
            String mnc = "0";
            try {
                String[] mccMNC = radioInfoProvider.getMccMnc();
                mcc = mccMNC[0];
                mnc = mccMNC[1];
            } catch (Exception e) {
                mcc = "0";
            }
            keySB.append(mcc);
            keySB.append("#");
            keySB.append(mnc);
            keySB.append("#");
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                keySB.append(gsmCellLocation.getLac());
                keySB.append("#");
                keySB.append(gsmCellLocation.getCid());
                keySB.append("#");
            }
            if (cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                keySB.append(cdmaCellLocation.getSystemId());
                keySB.append("#");
                keySB.append(cdmaCellLocation.getNetworkId());
                keySB.append("#");
                keySB.append(cdmaCellLocation.getBaseStationId());
                keySB.append("#");
            }
            keySB.append(hasWifiInfo ? "MIX" : "CGI");
            return keySB.toString();
        }
    }

    /**
     * 在上次位置列表中搜寻是否有wifi和最新wifi相似
     *
     * @return 有相似的上一次位置的话返回，否则返回空
     */
    private Location getValidWifiCacheLocation(ArrayList<GearsInfo> gearsInfoList) {
        if (gearsInfoList != null && gearsInfoList.size() != 0) {
            Iterator<GearsInfo> iterator = gearsInfoList.iterator();
            while (iterator.hasNext()) {
                GearsInfo gearsInfo = iterator.next();
                if (gearsInfo == null) {
                    continue;
                }
                List<GearsInfo.MyScanResult> oriScanList = gearsInfo.getWifi();
                if (!WifiInfoProvider.wifiChanged(oriScanList, wifiInfoProvider.getWifiInfos())) {
                    LogUtils.d("Gears wifi similar" + " " + gearsInfo.getPostId());
                    Location cacheLocation = gearsInfo.getLocation();
                    if (oriScanList == null
                            || System.currentTimeMillis() - cacheLocation.getTime() > cacheOverdue) {
                        LogUtils.d("getValidWifiCacheLocation cacheOverdue : " + cacheOverdue);
                        iterator.remove();
                    } else {
                        return gearsInfo.getLocation();
                    }
                }
            }
        }
        return null;
    }

    static class GearHandler extends Handler {
        WeakReference<GearsLocator> gearsLocatorWeakReference;

        GearHandler(GearsLocator gearsLocator) {
            gearsLocatorWeakReference = new WeakReference<>(gearsLocator);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GearsLocator gearsLocator = gearsLocatorWeakReference.get();
            if (null == gearsLocator) {
                LogUtils.d("GearsLocator is null");
                return;
            }
            if (msg.what == WIFI_SCAN) {
                gearsLocator.startScanWifi();
            } else if (msg.what == AUTO_LOCATE) {
                LogUtils.d("GearsLocator receive auto locate");
                gearsLocator.startAutoLocate();
            } else if (msg.what == INIT_DB_FINISH) {
                gearsLocator.initDbFinish = true;
            } else if (msg.what == DECODE_ERROR) {
                gearsLocator.notifyChange(false);
            }
        }

    }

    public static class GearsInfo {
        private static final int MAX_ITEM = 50;
        private int postId;
        private List<MyScanResult> wifi;
        private List<CellInfo> cell;
        private Location location;

        public <T> GearsInfo(int postid, List<T> scanResultList, List<CellInfo> cellInfo, Class clz) {
            this.postId = postid;

            this.wifi = new ArrayList<>();
            if (ScanResult.class == clz && scanResultList != null) {
                for (T t : scanResultList) {
                    ScanResult scanResult = (ScanResult) t;
                    this.wifi.add(new MyScanResult(scanResult.SSID, scanResult.BSSID, scanResult.capabilities, scanResult.level, scanResult.frequency));
                }
            }
            if (MyScanResult.class == clz && scanResultList != null) {
                for (T t : scanResultList) {
                    MyScanResult myScanResult = (MyScanResult) t;
                    this.wifi.add(new MyScanResult(myScanResult.SSID, myScanResult.BSSID, myScanResult.capabilities, myScanResult.level, myScanResult.frequency));
                }
            }
            this.cell = cellInfo;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public Location getLocation() {
            return location;
        }

        public int getPostId() {
            return postId;
        }

        public List<MyScanResult> getWifi() {
            return wifi;
        }

        public List<CellInfo> getCell() {
            return cell;
        }

        public static class MyScanResult {
            public String SSID;
            public String BSSID;
            public String capabilities;
            public int level;
            public int frequency;

            public MyScanResult(String SSID, String BSSID, String capabilities, int level, int frequency) {
                this.SSID = SSID;
                this.BSSID = BSSID;
                this.capabilities = capabilities;
                this.level = level;
                this.frequency = frequency;
            }
        }
    }

    private class Lastloc {
        double lat;
        double lon;
        double accu;
        long age;

        public Lastloc(double lat, double lon, double accu, long age) {
            this.lat = lat;
            this.lon = lon;
            this.accu = accu;
            this.age = age;
        }
    }

    private class gearsPhoneListener extends PhoneStateListener {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
            LogUtils.d("serviceStateChanged");
            notifyChange(true);
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            super.onCellLocationChanged(location);
            LogUtils.d("cellLocationChanged");
            notifyChange(true);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            LogUtils.d("signalStrengthChanged");
        }

    }
}
