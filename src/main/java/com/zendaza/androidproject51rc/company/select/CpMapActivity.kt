/*
 * Lets the user pick a region and a detailed address on a map, then returns region, address,
 * coordinates and region id to the caller with result code 200. initView reads the incoming extras
 * and picks a start point: the passed coordinates, else the cached location, else a one-shot
 * location request after the permission check. Typing in the search box geocodes region plus
 * address, and the geocode result recentres the map. Each finished map move runs a nearby POI
 * search that fills the dropdown list, and tapping a list item recentres the map again. mLat,
 * mLng, mAddress, mRegion and mRegionId hold the working selection that every callback rewrites,
 * and Save validates it before returning.
 */
package com.zendaza.androidproject51rc.company.select

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.bean.LocationBean
import com.zendaza.androidproject51rc.company.adapter.CpAddressAdapter
import com.zendaza.androidproject51rc.personal.process.popupwindown.AreaPopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdate
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_cp_map.*

import java.util.concurrent.TimeUnit

/**
 * 选择工作地点，地址
 */
class CpMapActivity : BaseActivity(), View.OnClickListener, AreaPopupWindown.OnAreaDismissListener {

    /**
     * Region tree passed to AreaPopupWindown for province, city and area picking, loaded from
     * DbManager with parent 0.
     */
    private var mProvinceList: ArrayList<Dictionary>? = null //省份数据

    private var mBaiduMap: BaiduMap? = null
    private var mLocationClient: LocationClient? = null
    private var mGeoCoder: GeoCoder? = null  //通过地址查询经纬度
    private var poiSearch: PoiSearch? = null  //定位在地点附近的公司、学校等
    private var mMapView: TextureMapView? = null
    /**
     * Working coordinates; 0.0 in either one means "not located yet", which onTextChanged, showMap
     * and the save check all test.
     */
    private var mLat: Double? = 0.0    //经纬度
    private var mLng: Double? = 0.0
    /**
     * Working region text, built as province + city + district with no separator; AreaConfirmClick
     * and the location callback both rebuild it that way.
     */
    private var mRegion = ""  //地区
    private var mAddress = ""  //详细地址
    /**
     * Save requires this id to be at least 4 characters, and exactly 4 is accepted only for the
     * four names listed in onClick.
     */
    private var mRegionId = "" //地区id
    private val myListener = MyLocationListener()
    /**
     * Set when a dropdown item is tapped; while true, onGetPoiResult keeps the current list
     * instead of replacing it. It is cleared when the typed text changes or a different region is
     * confirmed.
     */
    private var mIsClickDB = false  //是否搜索地址的时候，在下拉列表点击选择地址

    /**
     * Only chooses the title in initView (values 1 to 4 are handled) and, for 1, the area popup
     * title.
     */
    private var flag: Int = 0  //1新增工作地点 2企业地址

    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place and
     * then the adapter is notified.
     */
    private var mList: ArrayList<PoiInfo>? = null
    private var mAdapter: CpAddressAdapter? = null
    private var mMyLoadingDialog: MyLoadingDialog? = null

    // 关键字搜索的时候，是否弹出搜索列表（第一次自动触发搜索的时候不需要显示，之后显示）
    private var mSearchListIsSecond = false

    /**
     * 二次进来接收传递的参数｛有经纬度才显示为二次进来，二次进来着重显示｝
     */
    private var mSelectArea = ""  //所在城市
    /**
     * The mSelect* fields hold what the caller passed in; back (icon or key) returns them, so
     * leaving without saving hands the input back.
     */
    private var mSelectRegion = ""  //地区
    private var mSelectAddressStr = ""  //详细地址
    /**
     * A tap on a dropdown item overwrites these two with the tapped point, so back after a tap
     * returns the tapped coordinates with the original text.
     */
    private var mSelectLat: Double? = 0.0    //经纬度
    private var mSelectLng: Double? = 0.0
    private var mSelectRegionId = "" //地区id

    /**
     * Order matters: the layout must exist before initView touches the synthetic views, and
     * initView creates mBaiduMap, mGeoCoder and poiSearch, which viewListener dereferences with
     * !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_map)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        cp_common_right_tv.text = "保存"
        cp_common_right_tv.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
        cp_common_right_ll.visibility = View.VISIBLE

        flag = intent.getIntExtra("flag", 0)
        // These extras go into non-null String fields, so callers pass region, regionId and
        // address every time, empty when there is nothing to preselect.
        mSelectRegion = intent.getStringExtra("region")
        mSelectRegionId = intent.getStringExtra("regionId")
        mSelectAddressStr = intent.getStringExtra("address")
        // Missing coordinates default to 0.0, which the check below reads as a first entry.
        mSelectLat = intent.getDoubleExtra("lat", 0.0)
        mSelectLng = intent.getDoubleExtra("lng", 0.0)

        if (flag == 1) {
            cp_common_title_tv.text = "新增工作地点"
        } else if (flag == 2) {
            cp_common_title_tv.text = "企业地址"
        } else if (flag == 3) {
            cp_common_title_tv.text = "新增地址"
        } else if (flag == 4) {
            cp_common_title_tv.text = "修改工作地点"
        }

        // The split region's last part becomes the city that scopes geocoding: with two parts the
        // second, with three the third; any other size leaves mSelectArea empty.
        if (!TextUtils.isEmpty(mSelectRegion)) {
            val s = Common.getSelectRegion(mSelectRegion,
                3)
            if (s.size == 2) {
                mSelectArea = s[1]
            } else if (s.size == 3) {
                mSelectArea = s[2]
            }
        }
        cp_map_location_tv.text = mSelectRegion
        // This setText runs before viewListener attaches the TextWatcher, so prefilling does not
        // start a geocode; the caret is moved to the end.
        if (!TextUtils.isEmpty(mSelectAddressStr)) {
            cp_map_search_et.setText(mSelectAddressStr)
            cp_map_search_et.setSelection(mSelectAddressStr.length)
        }

        mProvinceList = ArrayList()
        mProvinceList = DbManager(this).getRegionListOther(0)
        mList = ArrayList()
        mAdapter = CpAddressAdapter(this, mList)
        cp_map_lv.adapter = mAdapter

        mMapView = cp_map_mapview as TextureMapView

        mBaiduMap = mMapView!!.map

        mGeoCoder = GeoCoder.newInstance()  //地理编码检索模块
        poiSearch = PoiSearch.newInstance()
        // Defaults to showing POI results; a second entry turns it off so the automatic search
        // after the first recentring does not pop the list open.
        mSearchListIsSecond = true

        // Both values must be non-zero; a point with either coordinate exactly 0.0 is treated as a
        // first entry.
        if (mSelectLat != 0.0 && mSelectLng != 0.0) {  //第二次进入
            mSearchListIsSecond = false
            mLat = mSelectLat
            mLng = mSelectLng
            mRegion = mSelectRegion
            mAddress = mSelectAddressStr
            mRegionId = mSelectRegionId

            showMap()  //自定义中心点
        } else {
            //定位
            if (SharePreferenceManager.getInstance().getLocMain() != null && SharePreferenceManager.getInstance()
                    .getLocMain().getLat() != 0.0) {
                mLat = SharePreferenceManager.getInstance().getLocMain().getLat()
                mLng = SharePreferenceManager.getInstance().getLocMain().getLng()
                mAddress = SharePreferenceManager.getInstance().getLocMain().getAddress()
                mRegion = SharePreferenceManager.getInstance().getLocMain().getProvince() +
                        SharePreferenceManager.getInstance().getLocMain().getCity() +
                        SharePreferenceManager.getInstance().getLocMain().getDistrict()
                mRegionId = SharePreferenceManager.getInstance().getLocMain().getRegionId()
                cp_map_location_tv.text = mRegion
                // Also runs before the TextWatcher exists, so only showMap's recentring follows,
                // not a geocode.
                cp_map_search_et.setText(mAddress)
                showMap()  //自定义中心点
            } else {
                // From API 23 the coarse location permission is asked through RxPermissions;
                // throttleFirst drops further emissions within 2000 ms. Granted starts the
                // one-shot request, a denial with rationale only toasts, and a permanent denial
                // shows the dialog. Older versions request directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RxPermissions(this).requestEach(
                            Manifest.permission.ACCESS_COARSE_LOCATION).throttleFirst(2000, TimeUnit.MILLISECONDS)
                            .subscribe(object : Consumer<Permission> {
                                override fun accept(t: Permission) {
                                    if (t.granted) {
                                        requestLocation()
                                    } else {
                                        if (t.shouldShowRequestPermissionRationale) {
                                            toast("您已拒绝开启定位权限")
                                        } else {
                                            // Of the three callbacks only DialogTwoCancel acts,
                                            // opening this package's app details settings page.
                                            PaHintDialogUtil.showLRTwoDialog(this@CpMapActivity, "您未开通定位，无法获取数据", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                                                override fun DialogOneConfirm() {

                                                }

                                                override fun DialogTwoConfirm() {

                                                }

                                                override fun DialogTwoCancel() {
                                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                    intent.data = Uri.fromParts("package", packageName, null)
                                                    startActivity(intent)
                                                }
                                            })
                                        }
                                    }
                                }
                            })
                } else {
                    requestLocation()
                }
            }
        }
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_common_right_ll.setOnClickListener(this)
        cp_map_location_ll.setOnClickListener(this)

        //地图状态监听
        mBaiduMap!!.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {

            override fun onMapStatusChangeStart(mapStatus: MapStatus?) {}
            override fun onMapStatusChangeStart(mapStatus: MapStatus?, reason: Int) {}
            override fun onMapStatusChange(mapStatus: MapStatus?) {}

            // Runs after every finished move, including the programmatic ones from showMap and
            // list taps. With an address present, the map centre becomes the new coordinates and
            // companies within 1000 m are searched, 10 per page. Dragging changes mLat/mLng but
            // never mAddress or mRegion.
            override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                if (!TextUtils.isEmpty(mAddress)) {
                    mLat = mapStatus.target.latitude
                    mLng = mapStatus.target.longitude

                    //获取地图中心点位置的地点描述信息
                    poiSearch!!.searchNearby(PoiNearbySearchOption().location(
                            LatLng(mLat!!, mLng!!))
                            .radius(1000) //检索半径
                            .keyword("公司")
                            .pageCapacity(10))
                } else {
                    // With no address, any earlier results are dropped and the list is hidden.
                    mList!!.clear()
                    mAdapter!!.notifyDataSetChanged()
                    cp_map_lv.visibility = View.GONE
                }
            }
        })

        //通过地址查询经纬度
        mGeoCoder!!.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {

            // A successful geocode recentres the map; that move ends in onMapStatusChangeFinish,
            // which starts the POI search, so typing leads to geocode, then recentre, then list
            // refresh.
            override fun onGetGeoCodeResult(p0: GeoCodeResult?) {
                //获取地理编码结果
                if (p0 != null && p0!!.location != null) {
                    val lat = p0!!.location.latitude
                    val lng = p0!!.location.longitude

                    mLat = p0!!.location.latitude
                    mLng = p0!!.location.longitude
                    showMap()
                }
            }

            override fun onGetReverseGeoCodeResult(p0: ReverseGeoCodeResult?) {
                //获取反向地理编码结果
            }
        })

        //搜索框
        cp_map_search_et.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Fires on every edit, including programmatic setText calls from the location
            // callback, AreaConfirmClick and the clearing below. Each change sends one geocode
            // request for mRegion + mAddress scoped to mSelectArea; for example region "AB" and
            // text "C" geocode "ABC".
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Any edit makes later POI results visible again, undoing the second-entry
                // suppression.
                mSearchListIsSecond = true
                if (mAddress != charSequence.toString()) {
                    mIsClickDB = false
                }
                mAddress = charSequence.toString()

                if (mLat != 0.0 && mLng != 0.0) {  //当前位置已经定位
                    if (!TextUtils.isEmpty(mAddress)) {  //地址不为空
                        mGeoCoder!!.geocode(GeoCodeOption().address(mRegion + mAddress).city(mSelectArea))
                    } else {
                        mList!!.clear()
                        mAdapter!!.notifyDataSetChanged()
                        cp_map_lv.visibility = View.GONE
                    }
                } else {  //当前没有定位，作何操作
                    // Before any location exists, non-empty text is wiped; the setText("")
                    // re-enters this method with empty text, which then does nothing in this
                    // branch.
                    if (!TextUtils.isEmpty(mAddress)) {
                        toast("请先选择所在城市")
                        cp_map_search_et.setText("")
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        //参数代表搜索的一些结果数据
        poiSearch!!.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            // The list is replaced only when the search succeeded, returned POIs and the move did
            // not come from a list tap; isPano is reset to false on each new item and later marks
            // the tapped one. On an error the previous contents stay, and visibility then depends
            // only on list size and mSearchListIsSecond.
            override fun onGetPoiResult(poiResult: PoiResult) {
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (poiResult.allPoi != null) {
                        if (!mIsClickDB) {  //不是点击的下拉列表
                            mList!!.clear()
                            for (i in 0..poiResult.allPoi.size - 1) {
                                poiResult.allPoi[i].isPano = false
                                mList!!.add(poiResult.allPoi[i])
                            }
                        }
                    }
                }

                if (mList != null && mList!!.size > 0) {
                    if (mSearchListIsSecond) {
                        cp_map_lv.visibility = View.VISIBLE
                        mAdapter!!.notifyDataSetChanged()
                    } else {
                        cp_map_lv.visibility = View.GONE
                    }
                } else {
                    cp_map_lv.visibility = View.GONE
                }
            }

            override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?) {
            }

            override fun onGetPoiDetailResult(poiDetailResult: PoiDetailSearchResult) {
            }

            override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {

            }
        })

        //地址下拉列表点击
        cp_map_lv.setOnItemClickListener { parent, view, position, id ->
            for (i in 0..mList!!.size - 1)
                // Exactly one item, the tapped position, gets isPano = true; all others are reset.
                mList!![i].isPano = position == i
            mAdapter!!.notifyDataSetChanged()

            // The tapped point goes into mSelectLat/mSelectLng, not mLat/mLng; the working
            // coordinates change only when the map move below finishes and onMapStatusChangeFinish
            // reads the new centre.
            mSelectLat = mList!![position].location.latitude
            mSelectLng = mList!![position].location.longitude
            var mapStatusUpdate: MapStatusUpdate? = null
            if (mSelectLat != 0.0 && mSelectLng != 0.0) {
                val latLng = LatLng(mSelectLat!!, mSelectLng!!)
                mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 18f)
                // Setting this before the move keeps the POI search that the move triggers from
                // replacing the list the user just tapped.
                mIsClickDB = true
            }
            if (mapStatusUpdate == null) {
                throw KotlinNullPointerException()
            }
            // Zoom 18 matches showMap, so a tapped item is centred at the same scale as the start
            // point.
            mBaiduMap!!.setMapStatus(mapStatusUpdate)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Back and save both use result code 200, so the caller can tell them apart only by
            // the values returned.
            R.id.cp_common_back_iv -> {
                val intent = Intent()
                intent.putExtra("region", mSelectRegion)
                intent.putExtra("address", mSelectAddressStr)
                intent.putExtra("lat", mSelectLat)
                intent.putExtra("lng", mSelectLng)
                intent.putExtra("regionId", mSelectRegionId)
                setResult(200, intent)
                finish()
            }
        //保存、确认
            R.id.cp_common_right_ll -> {  //返回地点
                // Checks run in order and the first failure toasts. A region id of 4 characters
                // such as "1234" is rejected unless mRegion contains one of the four listed names;
                // a 6-character id passes to the address checks.
                if (!TextUtils.isEmpty(mRegion) && mRegionId.length >= 4) {
                    if (mRegionId.length == 4 && !mRegion.contains("北京") && !mRegion.contains("天津") &&
                            !mRegion.contains("上海") && !mRegion.contains("重庆")) {
                        toast("请选择到区县")
                    } else if (mLat == 0.0 || mLng == 0.0 || TextUtils.isEmpty(mAddress)) {
                        toast("请填写详细地址")
                    } else if (Common.isNumeric(mAddress)) {
                        toast("详细地址不能全为数字")
                    } else if (mAddress.length < 5) {
                        toast("详细地址请填写至少5个字符")
                    } else {
                        // On success the working values are returned, not the mSelect* input.
                        val intent = Intent()
                        intent.putExtra("region", mRegion)
                        intent.putExtra("address", mAddress)
                        intent.putExtra("lat", mLat)
                        intent.putExtra("lng", mLng)
                        intent.putExtra("regionId", mRegionId)
                        setResult(200, intent)
                        finish()
                    }
                } else {
                    toast("请选择所在城市")
                }
            }
        //地址
            R.id.cp_map_location_ll -> {
                // Only flag 1 gets its own popup title; every other flag uses the city prompt.
                val title = if (flag == 1) "新增工作地点" else "请选择所在城市"
                // The label's current region is split; with at least three parts the popup opens
                // preselected on them, otherwise with empty preselection. The choice comes back
                // through AreaConfirmClick.
                val region = cp_map_location_tv.text.toString()
                val s = Common.getSelectRegion(region.trim(),
                        3)
                if (s != null && s.size >= 3) {
                    AreaPopupWindown(this,
                            title,
                            true,
                            this,
                            mProvinceList,
                            3,
                            s[0], s[1], s[2]
                    ).showPupopW(R.id.cp_common_back_iv)
                } else {
                    AreaPopupWindown(this,
                            title,
                            true,
                            this,
                            mProvinceList,
                            3,
                            "", "", ""
                    ).showPupopW(R.id.cp_common_back_iv)
                }
            }
        }
    }

    fun requestLocation() {
        // A new client is built on each call with the single shared myListener; onDestroy
        // unregisters it and stops the client, and only when this method has run.
        mLocationClient = LocationClient(this)
        mLocationClient!!.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.setIsNeedAddress(true)//是否需要百度服务的地址
        option.locationMode =
                LocationClientOption.LocationMode.Hight_Accuracy//可选，设置定位模式，默认高精度。LocationMode.Hight_Accuracy：高精度；LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll")//可选，设置返回经纬度坐标类型，默认gcj02。gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        // A span of 0 makes this a single request. Its callback rewrites the fields and the
        // address box and recentres the map.
        option.setScanSpan(0)//可选，设置发起定位请求的间隔，int类型，单位ms。如果设置为0，则代表单次定位，即仅定位一次，默认为0。如果设置非0，需设置1000ms以上才有效。

        option.setIsNeedAddress(true)//可选，设置是否需要地址信息，默认不需要

        option.setIsNeedLocationDescribe(true)//可选，设置是否需要地址描述。当前位置的语义化描述信息。示例：在北京市海淀区苏州街靠近中关村软件园(北门)；

        option.setNeedDeviceDirect(false)//可选，设置是否需要设备方向，默认不需要。

        option.setLocationNotify(false)//可选，是否当GPS有效时按照1S/1次频率输出GPS结果。

        option.setIgnoreKillProcess(true)//可选，默认true，定位SDK内部是一个service，并放到了独立进程，设置是否在Stop的时候杀死这个进程，默认杀死。

        option.setIsNeedLocationDescribe(true)//可选，设置是否需要地址描述。当前位置的语义化描述信息。示例：在北京市海淀区苏州街靠近中关村软件园(北门)；

        option.setIsNeedLocationPoiList(true)  //可选，设置是否需要poi。

        option.SetIgnoreCacheException(false)  //可选，默认false。设置是否收集Crash信息，默认收集。

        option.setOpenGps(true)//可选，默认false,设置是否使用gps

        option.setIsNeedAltitude(false)//可选，默认false，设置定位时是否需要海拔信息，默认不需要

        // Options are set before start() so the single request uses high accuracy, bd09ll
        // coordinates and address data.
        mLocationClient!!.setLocOption(option)
        mLocationClient!!.start()
    }

    inner class MyLocationListener : BDAbstractLocationListener() {
        /**
         * Builds a LocationBean, caches it and copies it into the working fields, which also
         * drives the search box and map.
         */
        override fun onReceiveLocation(location: BDLocation) {
            val locationBean = LocationBean()
            locationBean.province = location.province
            // The city is rewritten before the region lookup below, so the lookup and the cached
            // city use the replacement name.
            if (location.city == "莱芜市") {
                locationBean.city = "济南市"
            } else {
                locationBean.city = location.city
            }
            locationBean.lat = location.latitude
            locationBean.lng = location.longitude
            locationBean.district = location.district
            // Without an address string the callback returns early, leaving the working fields,
            // the cache and the map untouched.
            var address = location.addrStr ?: return
            // Strips the country text and then location's province + city + district, so "中国" + P
            // + C + D + "Road 1" becomes "Road 1". The strip uses the reported city, not the
            // rewritten one.
            address = address.replace("中国", "")
            address = address.replace(location.province +
                    location.city + location.district, "")
            locationBean.address = address

            //经纬度、省、地市县、详细地址、regionid
            //根据城市获取regionid
            val regionList = DbManager(this@CpMapActivity).getRegionListByValue(locationBean.city)
            if (regionList != null && regionList.size > 0) {
                val list = DbManager(this@CpMapActivity).getRegionListById(regionList!![0].id)
                if (list != null && list.size > 0) {
                    val count = list!!.size
                    var i = 0
                    while (i < count) {
                        if (list!![i].value == locationBean.district) {
                            locationBean.regionId = list!![i].id.toString() + ""
                            break
                        }
                        i++
                    }
                }
            }
            // Cached so the next entry takes the stored-location branch in initView and skips the
            // location request.
            SharePreferenceManager.getInstance().setLocMain(locationBean)

            mLat = locationBean.lat
            mLng = locationBean.lng
            mAddress = locationBean.address
            // Read back from the cache, so the region text uses the rewritten city.
            mRegion = SharePreferenceManager.getInstance().getLocMain().getProvince() +
                    SharePreferenceManager.getInstance().getLocMain().getCity() +
                    SharePreferenceManager.getInstance().getLocMain().getDistrict()
            mRegionId = locationBean.regionId
            cp_map_location_tv.text = mRegion
            // The TextWatcher is attached by now, so this setText also starts a geocode of the
            // address; showMap recentres right away.
            cp_map_search_et.setText(mAddress)
            showMap()//自定义中心点
        }
    }

    /**
     * 确定当前位置
     */
    private fun showMap() {
        // With either coordinate at 0.0 the map falls back to a fixed point; both cases zoom to
        // 18.
        mBaiduMap!!.mapType = BaiduMap.MAP_TYPE_NORMAL

        val latLng = if (mLat != 0.0 && mLng != 0.0) {
            LatLng(mLat!!, mLng!!)
        } else LatLng(39.9125, 116.404269)
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        val mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 18f)
        // This move ends in onMapStatusChangeFinish, which runs the POI search when an address is
        // set.
        mBaiduMap!!.setMapStatus(mapStatusUpdate)
    }

    //确定选择的城市(调整城市时重新搜索)
    override fun AreaConfirmClick(flag: Int, mProvince: String, mCity: String, mArea: String, mProvinceId: Int, mCityId: Int, mAreaId: Int) {
        // Results of the region's geocode chain are shown in the list.
        mSearchListIsSecond = true
        // Compares against the caller's original region, not the current mRegion: choosing a
        // different region clears the address, which also fires the TextWatcher and hides the
        // list, while re-choosing the original keeps the typed address.
        if (mSelectRegion != mProvince + mCity + mArea) {
            mAddress = ""
            cp_map_search_et.setText(mAddress)
            mIsClickDB = false
        }
        mRegion = mProvince + mCity + mArea
        cp_map_location_tv.text = mRegion

        // An empty area means a city-level pick: the city scopes geocoding and its id becomes
        // mRegionId, which the save check rejects at 4 characters unless a listed name is present.
        if (!TextUtils.isEmpty(mArea)) {
            mSelectArea = mArea
            mRegionId = "${mAreaId}"
        } else {
            mSelectArea = mCity
            mRegionId = "${mCityId}"
        }

        // Geocodes the new region, plus the address if it was kept, so the map moves to the chosen
        // region.
        mGeoCoder!!.geocode(GeoCodeOption().address(mRegion + mAddress).city(mSelectArea))
    }

    //手机返回键监听
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // The hardware back key returns the caller's original values exactly like the back
            // icon.
            KeyEvent.KEYCODE_BACK -> {
                val intent = Intent()
                intent.putExtra("region", mSelectRegion)
                intent.putExtra("address", mSelectAddressStr)
                intent.putExtra("lat", mSelectLat)
                intent.putExtra("lng", mSelectLng)
                intent.putExtra("regionId", mSelectRegionId)
                setResult(200, intent)
                finish()

                return false
            }

            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Releases the search, location, geocoding and map objects; each is null-checked because the
     * location client exists only when requestLocation ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (poiSearch != null) {
            poiSearch!!.destroy()
        }
        if (mLocationClient != null) {
            mLocationClient!!.unRegisterLocationListener(myListener)
            mLocationClient!!.stop()
        }
        if (mGeoCoder != null) {
            mGeoCoder!!.destroy()
        }
        if (mMapView != null) {
            mMapView!!.onDestroy()
        }
    }

}
