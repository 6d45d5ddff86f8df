/*
 * Shows a job's position on a Baidu map, estimates driving, mass-transit and walking times from
 * the user's saved location to it, and offers to hand navigation to an installed Baidu, Gaode or
 * Tencent map app. The job name, coordinates, city and address arrive as intent extras, and
 * onCreate draws the map and marker and builds the navigation popup up front. Each onResume either
 * starts route searches from the location saved in SharePreferenceManager.locMain or, when none is
 * saved, requests one fix whose listener saves it and then starts the searches. The three route
 * callbacks write times into text views, and a timer 1.5 s later reads those texts back to pick
 * the headline distance and to show or hide the panel.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.bean.LocationBean
import com.zendaza.androidproject51rc.bean.SiteInfoBean
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.GPSUtil
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PermissionLocUtils
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 职位所在地图，显示驾车、公交、步行的距离时间及导航
 */
class JobCPMapActivity : BaseActivity(), View.OnClickListener {
    /**
     * Map controller taken from mMapView in initView; it is null until then.
     */
    private var mBaiduMap: BaiduMap? = null
    private var mMapView: TextureMapView? = null
    private var mJobName: String = ""
    /**
     * lng and lat stay the raw strings from the intent. They are parsed for the marker, pasted as
     * text into the Baidu URI, and run through GPSUtil for the Gaode and Tencent links.
     */
    private var lng: String = ""
    private var lat: String = ""
    /**
     * city and address are the route-search destination, a PlanNode built from city and place
     * name, so route results do not depend on lat and lng.
     */
    private var city: String = ""
    private var address: String = ""

    /**
     * Replaced on every requestLocation call; onDestroy unregisters and stops whichever client is
     * current.
     */
    private var mLocationClient: LocationClient? = null
    private val myListener = MyLocationListener()

    private var popupWindow: PopupWindow? = null
    private var take_daohang_bd_tv: TextView? = null
    private var take_daohang_line_tv: TextView? = null
    private var take_daohang_gd_tv: TextView? = null
    private var take_daohang_cancel_btn: Button? = null
    private var take_daohang_line2_tv: TextView? = null
    private var take_daohang_tx_tv: TextView? = null
    /**
     * Set only to true, in DoaHangMap, so once an app is detected it stays counted for the life of
     * this activity.
     */
    private var mHasBDMap: Boolean = false
    private var mHasGDMap: Boolean = false
    private var mHasTecentMap: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_cpmap)
        // The map view has to be found before initView, which reads its map.
        mMapView = findViewById(R.id.job_cp_map_mapView) as TextureMapView
        initView()
        viewListener()
    }

    private fun initView() {
        //接收传递来的参数数据（职位、坐标、城市、地址）
        mJobName = intent.getStringExtra("mJobName")
        lng = intent.getStringExtra("lng")
        lat = intent.getStringExtra("lat")
        city = intent.getStringExtra("city")
        address = intent.getStringExtra("address")

        //设置头部标题、地址
        (findViewById(R.id.common_title_tv) as TextView).text = mJobName
        (findViewById(R.id.job_cp_map_city_tv) as TextView).text = city
        (findViewById(R.id.job_cp_map_address_tv) as TextView).text = address

        //获得BaiduMap对象，控制地图状态以及绘图都需要使用它
        mBaiduMap = mMapView!!.map
        //显示普通地图
        mBaiduMap!!.mapType = 1

        //设定中心点坐标
        val point = LatLng(Common.toDouble(lat, 0.0), Common.toDouble(lng, 0.0))
        LogUtil.logE("======", "point=" + point.toString())
        //定义地图状态
        val mMapStatus = MapStatusUpdateFactory.newLatLngZoom(point, 18.toFloat())
        //改变地图状态
        mBaiduMap!!.setMapStatus(mMapStatus)
        //定义Marker图标
        val bdA = BitmapDescriptorFactory.fromResource(R.mipmap.icon_loc_pink)
        //构建MarkerOption，用于在地图上添加Marker
        val option = MarkerOptions().position(point).icon(bdA)
        //在地图上添加Marker，并显示
        mBaiduMap!!.addOverlay(option)
        // Built here so the popup and its text views exist before any DoaHangMap call dereferences
        // them with !!.
        initDaoHangPopupWindown()
    }

    private fun viewListener() {
        (findViewById(R.id.common_back_iv) as ImageView).setOnClickListener(this)
        (findViewById(R.id.job_cp_map_length_daohang_tv) as TextView).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        // v is treated as non-null. Only the back icon and the navigation label register this
        // listener.
        when (v!!.id) {
            R.id.common_back_iv -> {
                this.finish()
            }
            R.id.job_cp_map_length_daohang_tv -> {
                //判断定位权限是否被禁止
                val op = PermissionLocUtils.checkOp(this, 2, "android:fine_location")
                val op2 = PermissionLocUtils.checkOp(this, 1, "android:fine_location")
                if (AppOpsManager.MODE_IGNORED == op || AppOpsManager.MODE_IGNORED == op2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only coarse location is requested. throttleFirst passes the first result
                        // and drops any further ones within the next 2 s.
                        RxPermissions(this).requestEach(Manifest.permission.ACCESS_COARSE_LOCATION)
                                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                                .subscribe(object : Consumer<Permission> {
                                    override fun accept(permission: Permission) {
                                        // On grant, a fresh fix is requested, and its listener
                                        // reruns the route searches. The popup opens at once,
                                        // without waiting for that fix.
                                        if (permission.granted) {
                                            requestLocation()
                                            DoaHangMap()
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            // Reached when the user denied but can still be asked
                                            // again; only a toast is shown and nothing is retried.
                                            toast("您已拒绝开启定位权限")
                                        } else {
                                            //点击了拒绝并未开启，提示用户到设置界面开启定位权限
                                            PaHintDialogUtil.showLRTwoDialog(this@JobCPMapActivity,
                                                    "您未开通定位，无法获取数据",
                                                    "拒绝",
                                                    "去设置",
                                                    object : PaHintDialogUtil.DialogOnclickListener {
                                                        // Left empty, as is DialogTwoConfirm; only
                                                        // DialogTwoCancel acts.
                                                        override fun DialogOneConfirm() {
                                                        }

                                                        override fun DialogTwoConfirm() {
                                                        }

                                                        override fun DialogTwoCancel() {
                                                            // Opens this app's details page in system settings,
                                                            // identified by its package name. onResume runs the
                                                            // location check again when the user comes back.
                                                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                            intent.data = Uri.fromParts("package", packageName, null)
                                                            startActivity(intent)
                                                        }

                                                    })
                                        }
                                    }
                                })
                    } else {
                        //低于android6.0系统版本，无法申请权限
                        DoaHangMap()
                    }
                } else {
                    DoaHangMap()
                }
            }
        }
    }

    /**
     * Starts driving, mass-transit and walking searches from the saved city and district to the
     * job's city and address, then reads back 1.5 s later what the callbacks wrote. The listener
     * is set on each call because the previous RoutePlanSearch is destroyed and replaced at the
     * end of every round.
     */
    private fun setRounteList() {
        mMapSearch.setOnGetRoutePlanResultListener(listener)
        //驾车
        val startNode = PlanNode.withCityNameAndPlaceName(SharePreferenceManager.getInstance().locMain.city, SharePreferenceManager.getInstance().locMain.district)
        val endNode = PlanNode.withCityNameAndPlaceName(city, address)
        mMapSearch.drivingSearch(DrivingRoutePlanOption().from(startNode).to(endNode))
        //公交地铁
        mMapSearch.masstransitSearch(MassTransitRoutePlanOption().from(startNode).to(endNode))
        //步行
        mMapSearch.walkingSearch(WalkingRoutePlanOption().from(startNode).to(endNode))
        // The 1.5 s delay is the only wait for the three asynchronous callbacks. A search whose
        // callback has not arrived by then leaves its text view as it was for this check.
        Handler().postDelayed({
            //销毁路线检索
            mMapSearch.destroy()
            // A fresh instance lets the next call, for example from the next onResume, search
            // again.
            mMapSearch = RoutePlanSearch.newInstance()
            //如果都请求失败
            if ("距离太远" == (findViewById(R.id.job_cp_map_length_car_tv) as TextView).text.toString().trim() && "距离太远" == (findViewById(R.id.job_cp_map_length_subway_tv) as TextView).text.toString().trim() && "距离太远" == (findViewById(R.id.job_cp_map_length_buxing_tv) as TextView).text.toString().trim()) {
                (findViewById(R.id.job_cp_map_length_parent_ll) as LinearLayout).visibility = View.GONE
            } else {
                //依次选取驾车、公交地铁、步行中第一个取得的时间
                if ("距离太远" == (findViewById(R.id.job_cp_map_length_car_tv) as TextView).text.toString().trim()
                        && "距离太远" == (findViewById(R.id.job_cp_map_length_subway_tv) as TextView).text.toString().trim()
                        && "距离太远" == (findViewById(R.id.job_cp_map_length_buxing_tv) as TextView).text.toString().trim()) {
                    (findViewById(R.id.job_cp_map_length_tv) as TextView).text = "未知距离"
                } else {
                    // Picks the fallback mode by which labels read 距离太远. When driving and transit
                    // both do, the walking route's first line supplies the time shown in the
                    // driving view and also the distance label. When only driving does, the
                    // mass-transit route's first line supplies them. Otherwise the driving route
                    // is written again.
                    if ("距离太远" == (findViewById(R.id.job_cp_map_length_car_tv) as TextView).text.toString().trim()
                            && "距离太远" == (findViewById(R.id.job_cp_map_length_subway_tv) as TextView).text.toString().trim()) {
                        // A null or empty route list leaves both labels untouched.
                        if (mResult1?.routeLines != null && mResult1!!.routeLines.size > 0) {
                            (findViewById(R.id.job_cp_map_length_car_tv) as TextView).text = getTime(mResult1!!.routeLines[0].duration)
                            // distance is an integer in metres. Above 1000 it is divided with
                            // truncation, so 2500 shows 2Km, while exactly 1000 shows 1000m.
                            if (mResult1!!.routeLines[0].distance > 1000) {
                                (findViewById(R.id.job_cp_map_length_tv) as TextView).text = "" + mResult1!!.routeLines[0].distance / 1000 + "Km"
                            } else {
                                (findViewById(R.id.job_cp_map_length_tv) as TextView).text = "" + mResult1!!.routeLines[0].distance + "m"
                            }
                        }
                    } else if ("距离太远" == (findViewById(R.id.job_cp_map_length_car_tv) as TextView).text.toString().trim()) {
                        if (mResult2?.routeLines != null && mResult2!!.routeLines.size > 0) {
                            (findViewById(R.id.job_cp_map_length_car_tv) as TextView).text = getTime(mResult2!!.routeLines[0].duration)
                            if (mResult2!!.routeLines[0].distance > 1000) {
                                (findViewById(R.id.job_cp_map_length_tv) as TextView).text = "" + mResult2!!.routeLines[0].distance / 1000 + "Km"
                            } else {
                                (findViewById(R.id.job_cp_map_length_tv) as TextView).text = "" + mResult2!!.routeLines[0].distance + "m"
                            }
                        }
                    } else {
                        if (mResult3?.routeLines != null && mResult3!!.routeLines.size > 0) {
                            (findViewById(R.id.job_cp_map_length_car_tv) as TextView).text = getTime(mResult3!!.routeLines[0].duration)
                            if (mResult3!!.routeLines[0].distance > 1000) {
                                (findViewById(R.id.job_cp_map_length_tv) as TextView).text = "" + mResult3!!.routeLines[0].distance / 1000 + "Km"
                            } else {
                                (findViewById(R.id.job_cp_map_length_tv) as TextView).text = "" + mResult3!!.routeLines[0].distance + "m"
                            }
                        }
                    }
                }
                (findViewById(R.id.job_cp_map_length_parent_ll) as LinearLayout).visibility = View.VISIBLE
            }
        }, 1500)
    }

    /**
     * Created when the activity is constructed, before onCreate; setRounteList swaps it for a new
     * instance after each round.
     */
    private var mMapSearch = RoutePlanSearch.newInstance()
    /**
     * Latest results, kept so the delayed check in setRounteList can reuse a fallback mode's first
     * route: 1 is walking, 2 is mass transit, 3 is driving.
     */
    private var mResult1: WalkingRouteResult? = null
    private var mResult2: MassTransitRouteResult? = null
    private var mResult3: DrivingRouteResult? = null

    /**
     * Each used callback stores its result and writes the first route's duration, or 距离太远 when
     * there is none; only the driving callback also sets the distance label. The transit, indoor
     * and biking callbacks are empty, and none of those searches is started.
     */
    internal var listener: OnGetRoutePlanResultListener = object : OnGetRoutePlanResultListener {
        override fun onGetWalkingRouteResult(walkingRouteResult: WalkingRouteResult) {
            mResult1 = walkingRouteResult
            if (mResult1?.routeLines != null && mResult1!!.routeLines.size > 0) {
                (findViewById(R.id.job_cp_map_length_buxing_tv) as TextView).text = getTime(mResult1!!.routeLines[0].duration)
            } else {
                (findViewById(R.id.job_cp_map_length_buxing_tv) as TextView).text = "距离太远"
            }
        }

        override fun onGetTransitRouteResult(transitRouteResult: TransitRouteResult) {

        }

        override fun onGetMassTransitRouteResult(massTransitRouteResult: MassTransitRouteResult) {
            mResult2 = massTransitRouteResult
            if (mResult2?.routeLines != null && mResult2!!.routeLines.size > 0) {
                (findViewById(R.id.job_cp_map_length_subway_tv) as TextView).text = getTime(mResult2!!.routeLines[0].duration)
            } else {
                (findViewById(R.id.job_cp_map_length_subway_tv) as TextView).text = "距离太远"
            }
        }

        override fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult) {
            mResult3 = drivingRouteResult
            if (mResult3?.routeLines != null && mResult3!!.routeLines.size > 0) {
                (findViewById(R.id.job_cp_map_length_car_tv) as TextView).text = getTime(mResult3!!.routeLines[0].duration)
                if (mResult3!!.routeLines[0].distance > 1000) {
                    (findViewById(R.id.job_cp_map_length_tv) as TextView).text = "" + mResult3!!.routeLines[0].distance / 1000 + "Km"
                } else {
                    (findViewById(R.id.job_cp_map_length_tv) as TextView).text = "" + mResult3!!.routeLines[0].distance + "m"
                }
            } else {
                (findViewById(R.id.job_cp_map_length_car_tv) as TextView).text = "距离太远"
            }
        }

        override fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult) {

        }

        override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult) {

        }
    }

    /**
     * Runs on every return to the activity, including back from the settings screen, so the panel
     * and routes are refreshed each time.
     */
    override fun onResume() {
        super.onResume()
        // activity 恢复时同时恢复地图控件
        mMapView!!.onResume()
        //判断权限是否打开
        val op = PermissionLocUtils.checkOp(this, 2, "android:fine_location")
        val op2 = PermissionLocUtils.checkOp(this, 1, "android:fine_location")
        // With location ignored, the distance panel is hidden and the label is reset to 未知距离
        // instead of searching.
        if (AppOpsManager.MODE_IGNORED == op || AppOpsManager.MODE_IGNORED == op2) {
            (findViewById(R.id.job_cp_map_length_tv) as TextView).text = "未知距离"
            (findViewById(R.id.job_cp_map_length_parent_ll) as LinearLayout).visibility = View.GONE
        } else {
            // A saved location lets the searches start at once. The lat and lng checks test their
            // string forms.
            if (SharePreferenceManager.getInstance().locMain != null
                    && !TextUtils.isEmpty(SharePreferenceManager.getInstance().locMain.lat.toString())
                    && !TextUtils.isEmpty(SharePreferenceManager.getInstance().locMain.lng.toString())) {
                setRounteList()
            } else {
                //没有保存的位置时重新定位
                requestLocation()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // activity 暂停时同时暂停地图控件
        mMapView!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // activity 销毁时同时销毁地图控件
        mMapView!!.onDestroy()
        // mLocationClient is null if no fix was ever requested.
        if (mLocationClient != null) {
            mLocationClient!!.unRegisterLocationListener(myListener)
            mLocationClient!!.stop()
        }
    }

    /**
     * Checks for the three map apps by package name, hides the entries and dividers of missing
     * ones, and shows the popup at the bottom of the window; with none installed, only a toast
     * appears. Nothing here makes a hidden entry visible again.
     */
    private fun DoaHangMap() {
        //初始化地图软件是否安装
        val installBd = AppUtils()
        val installGd = AppUtils()
        val installTx = AppUtils()
        if (installBd.appIsInstall("com.baidu.BaiduMap")) {
            // 百度地图
            mHasBDMap = true
        }
        if (installGd.appIsInstall("com.autonavi.minimap")) {
            // 高德地图
            mHasGDMap = true
        }
        if (installTx.appIsInstall("com.tencent.map")) {
            // 腾讯地图
            mHasTecentMap = true
        }

        if (mHasBDMap || mHasGDMap || mHasTecentMap) {
            if (!mHasBDMap) {
                // take_daohang_line_tv goes with the Baidu entry. take_daohang_line2_tv is hidden
                // when either Gaode or Tencent is missing, so it shows only when both are present.
                take_daohang_bd_tv!!.visibility = View.GONE
                take_daohang_line_tv!!.visibility = View.GONE
            }
            if (!mHasGDMap) {
                take_daohang_line2_tv!!.visibility = View.GONE
                take_daohang_gd_tv!!.visibility = View.GONE

            }
            if (!mHasTecentMap) {
                take_daohang_line2_tv!!.visibility = View.GONE
                take_daohang_tx_tv!!.visibility = View.GONE
            }
            // The back icon supplies the window for showAtLocation; Gravity.BOTTOM with zero
            // offsets pins the popup to the bottom edge.
            popupWindow!!.showAtLocation(findViewById<View>(R.id.common_back_iv), Gravity.BOTTOM, 0, 0)
            // Paired with backgroundAlpha(1f) in every popup button handler.
            backgroundAlpha(0.7f)
        } else {
            // 未安装任何地图软件
            toast("您未安装地图软件无法导航")
        }
    }

    /**
     * Formats seconds as hours and minutes, dropping whole days and leftover seconds. 5400 gives
     * 1小时30分钟, 90000 wraps to 3600 and gives 1小时0分钟, and 45 gives 0分钟.
     */
    private fun getTime(timeLength: Int): String {
        var mTime = ""
        val time = timeLength % 86400
        val hour = time / 3600
        val minutes = time % 3600 / 60
        if (hour > 0) {
            mTime = hour.toString() + "小时" + minutes.toString() + "分钟"
        } else {
            mTime = minutes.toString() + "分钟"
        }
        return if (TextUtils.isEmpty(mTime)) "距离太远" else mTime
    }

    /**
     * Inflates the navigation popup full-width and content-high. The true constructor argument
     * makes it focusable, so it takes touch and key focus while shown.
     */
    private fun initDaoHangPopupWindown() {
        val popupWindowView = LayoutInflater.from(this).inflate(R.layout.popup_take_daohang, null)
        //内容，宽度，高度
        popupWindow = PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        //初始化popupWindow内容
        setPopupWindowView(popupWindowView)
        //设置软件盘弹起popupwindow不跟着移动
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        //设置可触摸
        popupWindow!!.isTouchable = true
        //获取焦点
        popupWindow!!.isFocusable = true
        //设置背景
        popupWindow!!.setBackgroundDrawable(BitmapDrawable() as Drawable?)
        //当pop消失时，屏幕恢复正常亮度
        popupWindow!!.setOnDismissListener(PopupListener(this@JobCPMapActivity))
        //设置动画效果，出现和消失时的效果
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * Binds the popup's entries and gives each a handler. Every handler then dismisses the popup
     * and restores alpha, whether or not the map app opened.
     */
    private fun setPopupWindowView(view: View?) {
        take_daohang_bd_tv = view!!.findViewById(R.id.take_daohang_bd_tv) as TextView
        take_daohang_line_tv = view.findViewById(R.id.take_daohang_line_tv) as TextView
        take_daohang_gd_tv = view.findViewById(R.id.take_daohang_gd_tv) as TextView
        take_daohang_cancel_btn = view.findViewById(R.id.take_daohang_cancel_btn) as Button
        take_daohang_line2_tv = view.findViewById(R.id.take_daohang_line2_tv) as TextView
        take_daohang_tx_tv = view.findViewById(R.id.take_daohang_tx_tv) as TextView

        take_daohang_bd_tv!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Any failure to start the app, such as no activity matching the intent, is
                // swallowed.
                try {
                    val intent1 = Intent()
                    intent1.`package` = "com.baidu.BaiduMap"
                    // Baidu receives the original lat,lng strings in that order with no
                    // conversion, plus the URL-encoded address as the label.
                    val uri = Uri.parse("baidumap://map/geocoder?location=" + lat + "," + lng + "&name=" + Uri.encode(address) + "&coord_type=db0911")
                    intent1.data = uri
                    startActivity(intent1)    //启动调用
                } catch (e: Exception) {
                    // 无法打开地图时忽略
                }

                popupWindow!!.dismiss()
                backgroundAlpha(1f)

            }
        })

        take_daohang_gd_tv!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    // The Gaode and Tencent links first pass the coordinates through
                    // GPSUtil.bd09_To_gps84. Element 0 is sent as the latitude and element 1 as
                    // the longitude.
                    val point = GPSUtil.bd09_To_gps84(Common.toDouble(lat, 0.0), Common.toDouble(lng, 0.0))

                    // The !! throws when no site info is found. That exception lands in the catch
                    // below, so the popup just closes without navigating.
                    val webSite: SiteInfoBean = WebSiteManager().getWebSite(getString(R.string.website_id))!!
                    val siteName = webSite.siteName
                    // 导航到目标位置
                    val uri = Uri.parse("androidamap://route?sourceApplication={" + siteName + "}&dlat=" + point[0] + "&dlon=" + point[1] + "&dname=" + Uri.encode(address) + "&dev=0&m=0&t=0")
                    // No package is set, so the system resolves which app handles this URI.
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    startActivity(intent)
                } catch (e: Exception) {
                    // 无法打开地图时忽略
                }

                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })

        take_daohang_tx_tv!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    //打开腾讯地图
                    val webSite: SiteInfoBean = WebSiteManager().getWebSite(getString(R.string.website_id))!!
                    val siteName = webSite.siteName
                    val mTencentMapGs = GPSUtil.bd09_To_gps84(Common.toDouble(lat, 0.0), Common.toDouble(lng, 0.0))
                    val uri = Uri.parse("qqmap://map/routeplan?type=drive&to=" + Uri.encode(address) +
                            "&tocoord=" + mTencentMapGs[0] + "," + mTencentMapGs[1] + "&referer={" +
                            siteName + "}")

                    // This intent carries only the URI, with no action or package set.
                    val intent = Intent()
                    intent.data = uri
                    startActivity(intent)
                } catch (e: Exception) {
                    // 无法打开地图时忽略
                }

                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        // Cancel only closes the popup and restores alpha.
        take_daohang_cancel_btn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
    }


    /**
     * Each call creates a new LocationClient and registers the same listener. A scan span of 0
     * makes it a single request: its report overwrites the saved location and runs setRounteList.
     */
    internal fun requestLocation() {
        // Unregistering and stopping the old client first keeps an older client from still
        // reporting to myListener.
        mLocationClient?.unRegisterLocationListener(myListener)
        mLocationClient?.stop()
        mLocationClient = LocationClient(this)
        //注册监听函数
        mLocationClient!!.registerLocationListener(myListener)

        val option = LocationClientOption()

        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll")

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(0)

        // setIsNeedAddress(true) is what fills city, district and addrStr in the report. The
        // listener gives up when addrStr is null.
        option.isOpenGps = true
        option.setIsNeedAddress(true)
        option.setLocationNotify(false)
        //设置是否返回位置语义化信息，可以在BDLocation.getLocationDescribe()中得到数据，ex:"在天安门附近",可以用作地址信息的补充
        option.setIsNeedLocationDescribe(true)
        //设置是否返回POI
        option.setIsNeedLocationPoiList(true)
        option.setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false)
        option.setNeedDeviceDirect(false)
        option.setIsNeedAltitude(false)

        // The options are assigned before start, so the first request already uses them.
        mLocationClient!!.locOption = option

        //开始定位
        mLocationClient!!.start()
    }

    /**
     * Declared inner so the report can reach setRounteList and use the activity as context for
     * DbManager. It builds a LocationBean, resolves its region ID, saves it as locMain and reruns
     * the route searches.
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            //获取纬度信息
            var lat = location.latitude
            //获取经度信息
            var lng = location.longitude
            val loc = LocationBean()
            loc.province = location.province
            // A report of 莱芜市 is saved as 济南市, so the region lookup and the route start node both
            // use 济南市.
            loc.city = if (location.city == "莱芜市") "济南市" else location.city
            loc.lat = lat
            loc.lng = lng
            loc.district = location.district
            //判断区域的id
            val dbmanager = DbManager(this@JobCPMapActivity)
            // The first region whose value equals the city gives an ID, and that ID's child list
            // is scanned for the first entry matching the district. No city match, no children or
            // no district match leaves regionId unset.
            val cityList: ArrayList<Dictionary>? = dbmanager.getRegionListByValue(loc.city)
            if (cityList != null && cityList!!.size > 0) {
                val list: ArrayList<Dictionary>? = dbmanager.getRegionListById(cityList[0].ID)
                if (list != null && list!!.size > 0) {
                    var size = list!!.size
                    for (index in 0..size - 1) {
                        if (list!![index].value == loc.district) {
                            loc.regionId = "" + list!![index].ID
                            break
                        }
                    }
                }
            }

            //当前地址
            loc.address = location.addrStr?.replace("中国", "") ?: return
            // Reached only when addrStr is non-null, because the elvis return above exits first,
            // and every 中国 in it has been removed. The saved bean becomes the start node for
            // setRounteList.
            SharePreferenceManager.getInstance().locMain = loc
            //取得公交 地铁 导航距离时间
            setRounteList()
        }
    }
}
