/*
 * Process-wide entry point that initializes the app and holds global static state read and written
 * by other screens. onCreate sets a per-process WebView data directory, and only in the main
 * process it registers an activity counter, picks a random server flag, starts the push, share and
 * map SDKs on a background looper thread, and refreshes the cached personal profile when a token
 * is stored. The lifecycle callbacks count started activities to detect moving to and from the
 * foreground, reconnecting the web socket and fetching province info on return. Static helpers
 * restart the app, bind the JPush registration id for personal or company accounts, run a one-shot
 * location lookup that is saved and announced by an event, and report privacy consent.
 */
package com.zendaza.androidproject51rc.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.bean.LocationBean;
import com.zendaza.androidproject51rc.company.bean.JobListBean;
import com.zendaza.androidproject51rc.event.LocationUpdateEvent;
import com.zendaza.androidproject51rc.http.personal.ApiRequest;
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils;
import com.zendaza.androidproject51rc.login.LauncherActivity;
import com.zendaza.androidproject51rc.personal.bean.PaMainBean;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.DbManager;
import com.zendaza.androidproject51rc.utils.LogUtil;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.zendaza.androidproject51rc.utils.WebSiteManager;
import com.zendaza.androidproject51rc.utils.WebSocketManagerUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends MultiDexApplication {

    /**
     * Possible values for APP_STATUS; nothing in this class assigns APP_STATUS, so it starts at 0,
     * equal to APP_STATUS_KILLED.
     */
    public static final int APP_STATUS_KILLED = 0;
    public static final int APP_STATUS_NORMAL =1;
    //当前APP的状态
    public static int APP_STATUS;
    // Debug标识是否开启 false关闭
    public static boolean logIsOutput = true;
    public static String mInputPhone = "";
    public static JobListBean mJobListBean = new JobListBean(0, "0");
    public static boolean isLoginHint = false;
    public static boolean isForcedUpdateResume = false;
    public static boolean isFinishCompanyDetail = false;
    public static boolean mCurrentReSelectJob = false;
    public static String mDownloadSelectJobStr = "";
    public static String mInviteJobStr = "";
    public static String mServerFlag = "";
    public static boolean mHasOperaRecomand = false;
    /**
     * Set and cleared by the lifecycle callbacks below as the started-activity count leaves and
     * returns to zero.
     */
    public static boolean mCurrentIsFront = false; //判断是否在前台
    public static boolean mIsShowMobileCert = false;
    public static boolean mIsShowVideoLottery = true;
    public static boolean mIsShowVideoLotteryUpload = true;
    public static boolean mAPPIsStarted = false;    //app是否已经启动
    public static boolean mPaIsChatFragment = false;
    public static boolean mPaIsChat = false;
    public static boolean mCpIsChatFragment = false;
    public static boolean mCpIsChat = false;
    public static boolean mVideoIsRunning = false;
    public static int mCurrentChatStatus = 0;
    public static boolean isCanShowAttentionMe = false;    //当APP退到后台就为false
    /**
     * Assigned in onCreate before anything else runs, and used by the static helpers, so they need
     * onCreate to have run first.
     */
    public static Context mBaseContext;
    private static MyApplication instance;
    /**
     * Holds the most recently resumed activity; it is replaced on each resume and never cleared.
     */
    public static Activity activity;
    /**
     * Number of activities currently between onStart and onStop; 0 means the app is in the
     * background.
     */
    private int activityAount = 0;
    public static int isTalentPay = 2;
    public static int PageFlag = 0;
    /**
     * Holds the location client from the latest requestLocation call so that the next call or the
     * listener can stop it.
     */
    private static LocationClient sLocationClient;

    /**
     * Foreground detection relies on start/stop pairing: A starts (0 to 1, foreground work runs),
     * B starts (1 to 2), A stops (2 to 1), B stops (1 to 0, background flags cleared).
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {
            activityAount -= 1;
            if (activityAount == 0) {
                isCanShowAttentionMe = false;
                mCurrentIsFront = false;
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the transition from 0 started activities counts as entering the foreground, so
            // switching between screens does not repeat this work.
            if (activityAount == 0) {
                mInputPhone = "";
                isCanShowAttentionMe = true;
                mCurrentIsFront = true;
                // Province info is fetched only while the cached value is empty, so a failed
                // request is retried on the next return to the foreground.
                if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getProvinceInfo())) {
                    requestProvinceInfo();
                }
                WebSocketManagerUtil.getInstance().initWebSocket(mBaseContext);
            }
            // Incremented after the zero check; incrementing first would make the check never see
            // 0.
            activityAount = activityAount + 1;
        }

        @Override
        public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume, not start, is used here, so the field tracks the activity the user is
            // interacting with.
            MyApplication.activity = activity;
        }

        @Override
        public void onActivityPaused(Activity arg0) {

        }

        @Override
        public void onActivityDestroyed(Activity arg0) {

        }

        @Override
        public void onActivityCreated(Activity arg0, Bundle arg1) {

        }
    };

    private String PROCESS = "com.zendaza.androidproject51rc";



    @Override
    public void onCreate() {
        super.onCreate();
        mBaseContext = this;
        instance = this;
        // May be null when the running-process list is missing or does not contain this pid.
        String processName = getProcessName(this, Process.myPid());
        // 判断是否应用的主进程
        if (!getPackageName().equals(processName)) {
            initPieWebView();
            return;
        }
        // Called before any other setup because the WebView data directory suffix has to be set
        // before a WebView is used in the process.
        initPieWebView();
        // Passing true turns log output off; the flag's initializer of true is overridden here.
        releaseCanLogSetting(true);
        if (TextUtils.isEmpty(processName)) {
            return;
        }
        if (processName.equals(PROCESS)) {
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                // An empty builder enables no detections, so this replaces any earlier VM policy
                // with one that checks nothing.
                StrictMode.setVmPolicy(builder.build());
            }

            //注册监听
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            SharePreferenceManager.init(mBaseContext);
            // mServerFlag is empty when the process starts, so each new main process picks a fresh
            // random flag.
            if (TextUtils.isEmpty(mServerFlag)) {
                getServerRandom();
            }
            if (processName.equals("com.zendaza.androidproject51rc")) {
                /**** 主进程的其他初始化 ****/
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Gives this thread a message queue so SDK code that posts to the current
                        // thread's looper during init has one to use.
                        Looper.prepare();
                        /*------------------Mob初始化-----------------*/
                        MobSDK.init(mBaseContext);
                        // Also started here at launch; onActivityStarted starts it again on every
                        // return to the foreground.
                        WebSocketManagerUtil.getInstance().initWebSocket(mBaseContext);
                        /*----------------极光推送初始化----------------*/

                        JPushInterface.setDebugMode(false);   // 关闭日志
                        JPushInterface.init(mBaseContext);     // 初始化 JPush
                        JPushInterface.setLatestNotificationNumber(mBaseContext, 3);  //最多显示的数量 3个

                        /*----------------百度地图初始化----------------*/

                        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
                        SDKInitializer.initialize(mBaseContext);
                        //设置坐标类型为BD09LL
                        SDKInitializer.setCoordType(CoordType.BD09LL);

                        // loop() blocks until the looper quits, so this thread stays alive for the
                        // life of the process.
                        Looper.loop();

                    }
                }.start();


                /*----------------个人主业初始化----------------*/
                if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getToken())) {
                    ApiRequest.requestPaMain(new OkHttpUtils.ResultCallback<PaMainBean>() {
                        @Override
                        public void onSuccess(PaMainBean paMainBean) {
                            if (paMainBean != null) {
                                // An id of "0" is treated as no valid profile: the cached profile,
                                // token and code are cleared so the user is logged out locally.
                                if ("0".equals(paMainBean.getId())) {
                                    //清理缓存
                                    SharePreferenceManager.getInstance().setPaMain(null);
                                    SharePreferenceManager.getInstance().setToken("");
                                    SharePreferenceManager.getInstance().setCode("");
                                } else {
                                    SharePreferenceManager.getInstance().setPaMain(paMainBean);
                                    SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    // Common.toDate parses the profile's add date, which is then
                                    // reformatted as yyyy-MM-dd HH:mm so the fixed substring
                                    // offsets below line up.
                                    String addTime = sdFormat.format(Common.toDate(paMainBean.getAddDate())).toString();
                                    // 时间各部分按 时年分日月 的顺序拼接成一个数字
                                    long timeValue = Common.toLong(addTime.substring(11, 13) + addTime.substring(0, 4) +
                                            addTime.substring(14, 16) + addTime.substring(8, 10) +
                                            addTime.substring(5, 7), 0);
                                    //计算MD5
                                    long clientTime = timeValue + Common.toLong(paMainBean.getId(), 0);
                                    String code = Common.GetMd5Code("" + clientTime);
                                    SharePreferenceManager.getInstance().setCode(code);
                                }
                            }


                        }

                        @Override
                        public void onFailure(String err) {

                        }
                    });
                }
            }
        }
    }


    public static void reInitApp() {
        // FLAG_ACTIVITY_NEW_TASK is required because mBaseContext is the application context, not
        // an activity, and CLEAR_TASK removes the existing back stack so the launcher starts
        // fresh.
        Intent LaunchIntent = new Intent(mBaseContext, LauncherActivity.class);
        LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mBaseContext.startActivity(LaunchIntent);
    }

    /**
     * APP开启log开关 AppSwitch
     *
     * @param AppSwitch true 关闭  false 打开
     */
    private void releaseCanLogSetting(boolean AppSwitch) {
        // Inverted mapping: true sets logIsOutput to false, disabling logs.
        if (AppSwitch) {
            logIsOutput = false;
        } else {
            logIsOutput = true;
        }
    }

    /**
     * 获取 APPCOntext.
     *
     * @return BaseContext
     */
    public static MyApplication instance() {
        return instance;
    }

    /**
     * 获得状态栏的高度
     *
     * @return
     */
    public static int getStateBar() {
        int statusHeight = 0;
        // 获得状态栏高度
        int resourceId = mBaseContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = mBaseContext.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }



    private void requestProvinceInfo() {
        // The site URL for this build's website id is passed to the server as a query parameter.
        String siteUrl = new WebSiteManager().getWebSite(getString(R.string.website_id)).getSiteUrl();
        String params = "?url=" + siteUrl;
        ApiRequest.getProvinceInfo(params, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw response string is cached as is; failures are ignored and leave the
                // cache empty.
                SharePreferenceManager.getInstance().setProvinceInfo(result);
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }


    public static void PaIosBindJPush() {
        // Sends the JPush registration id to the personal-side API; the response and failures are
        // ignored.
        String requestParams = MyApplication.requestThirdParams();
        ApiRequest.requestBindJpush(requestParams, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String err) {
            }
        });
    }


    public static void CpIosBindJPush() {
        // Same payload as PaIosBindJPush but sent through the company-side API and its own
        // callback type.
        String requestParams = MyApplication.requestThirdParams();
        com.zendaza.androidproject51rc.http.company.ApiRequest.requestBindJpush(requestParams, new com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String err) {

            }
        });
    }




    private static String requestThirdParams() {
        // Produces a JSON body of the form {"UniqueId": registrationId}; on a JSONException the
        // method returns an empty string instead.
        String mRegid = JPushInterface.getRegistrationID(mBaseContext);
        LogUtil.logE("======", "registerId=" + mRegid);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UniqueId", mRegid);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // Returns null both when the list is unavailable and when no entry has the given pid, so
        // callers must handle null.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    /**
     * Each call stops the previous client and creates a new client and listener. The client is
     * stopped once a location is received; a location with a city is saved.
     */
    public static void requestLocation() {
        if (sLocationClient != null) {
            sLocationClient.stop();
        }
        MyLocationListener myLocationListener = new MyLocationListener();
        LocationClient mLocationClient = new LocationClient(mBaseContext);
        sLocationClient = mLocationClient;
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        LocationClientOption option = new LocationClientOption();
        //可选，是否需要地址信息
        option.setIsNeedAddress(true);
        //高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
        //低功耗定位模式：这种定位模式下，不会使用GPS，只会使用网络定位（Wi-Fi和基站定位）
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(3000);
        //可选，是否需要地址信息
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        //可选，是否需要设备方向
        option.setNeedDeviceDirect(false);
        //可选，设置是否当gps有效时按照1S1次频率输出GPS结果，默认false
        option.setLocationNotify(false);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);
        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        //可选，是否需要位置描述信息
        option.setIsNeedLocationDescribe(true);
        //可选，是否需要海拔高度信息
        option.setIsNeedAltitude(false);
        //可选，是否需要POI信息
        option.setIsNeedLocationPoiList(true);
        //设置locationClientOption
        mLocationClient.setLocOption(option);
        //开始定位
        mLocationClient.start();

    }

    private static class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stops the client before reading the result so that no further callbacks arrive while
            // this one is processed.
            if (sLocationClient != null) {
                sLocationClient.stop();
            }
            // A failed fix (no permission or no network) has no city: the saved location stays.
            if (location.getCity() == null) {
                return;
            }
            LocationBean locationBean = new LocationBean();
            locationBean.setProvince(location.getProvince());
            // One city name is replaced by another before saving, so region lookups use the
            // replacement city.
            if (location.getCity().equals("莱芜市")) {
                locationBean.setCity("济南市");
            } else {
                locationBean.setCity(location.getCity());
            }
            locationBean.setLat(location.getLatitude());
            locationBean.setLng(location.getLongitude());
            locationBean.setDistrict(location.getDistrict());
            if (location.getAddrStr() != null) {
                // Strips a fixed string and the joined province, city and district from the full
                // address, leaving only the street-level remainder.
                locationBean.setAddress(location.getAddrStr().replace("中国", "").replace(location.getProvince() + location.getCity() + location.getDistrict(), ""));
            }
            // Region id lookup: find the city by name, take the first match's ID, load that city's
            // child regions, and store the ID of the child whose value equals the district; if
            // nothing matches, regionId stays unset.
            List<Dictionary> dictionaryLists = new DbManager(mBaseContext).getRegionListByValue(locationBean.getCity());
            if (dictionaryLists != null && dictionaryLists.size() > 0) {
                List<Dictionary> tempList = new DbManager(mBaseContext).getRegionListById(dictionaryLists.get(0).getID());
                if (tempList != null && tempList.size() > 0) {
                    for (int i = 0; i < tempList.size(); i++) {
                        if (tempList.get(i).getValue().equals(locationBean.getDistrict())) {
                            locationBean.setRegionId(tempList.get(i).getID() + "");
                            break;
                        }
                    }
                }
            }
            // The new location overwrites the saved one, and the event lets any subscribed screens
            // reload it from preferences.
            SharePreferenceManager.getInstance().setLocMain(locationBean);
            EventBus.getDefault().post(new LocationUpdateEvent());
        }
    }


    @Override
    public void onTerminate() {
        // Pairs with the registration in onCreate; the callbacks are only registered in the main
        // process.
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);//注销
        super.onTerminate();
    }

    public static void submitPrivacyGrantResult() {
        // Always reports consent as granted and stores whether the SDK accepted the report, so
        // callers should invoke this only after the user agrees.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                // 隐私政策授权成功
                SharePreferenceManager.getInstance().setMobResult(true);
            }

            @Override
            public void onFailure(Throwable t) {
                // 隐私政策授权失败
                SharePreferenceManager.getInstance().setMobResult(false);
            }
        });
    }

    private void getServerRandom() {
        Random random = new Random();
        // nextInt(100) returns 0 to 99, so values 0 to 49 give "4" and 50 to 99 give "7", each
        // with a 50% chance.
        int rand = random.nextInt(100);
        if (rand <= 49) {
            mServerFlag = "4";
        } else {
            mServerFlag = "7";
        }
    }

    private void initPieWebView() {
        // From Android P on, processes of one app may not share a WebView data directory, so each
        // process other than the default one gets its own suffix named after the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this, Process.myPid());
            if (processName != null && !PROCESS.equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
