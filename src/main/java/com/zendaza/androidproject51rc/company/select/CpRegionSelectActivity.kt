/*
 * Lets the user pick one or more regions from a three-level list (province, city, district) or
 * from a panel of common picks. It returns the choice to the caller as comma-separated ID and
 * value strings under result code 200. Region IDs have 2, 4 or 6 digits, and a region's parent is
 * read from its leading digits. Every counting, display and overlap rule here therefore works on
 * the ID's string length and prefix. onCreate runs initView, initData and viewListener in that
 * order. The click handlers pass every pick through addSelectedTemporary, which edits
 * mSelectRegionList and then refreshes the chip row and the per-row counters.
 */
package com.zendaza.androidproject51rc.company.select

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CpRegionSelectAdapter
import com.zendaza.androidproject51rc.event.LocationUpdateEvent
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.PermissionLocUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.FlowLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Dictionary's getID() reads in Kotlin as id; this screen calls it iD.
private val Dictionary.iD: Int get() = id

/**
 * 期望地点
 */
class CpRegionSelectActivity : BaseActivity(), View.OnClickListener {

    private var mTitle = "" //页面标题
    /**
     * The limit comes from the caller. A value of 1 makes each pick finish the screen at once, and
     * a value above 1 shows the n/max counter. With 0, the size check in addSelectedTemporary
     * never passes, so nothing can be added.
     */
    private var mMaxSelectNum = 0 //最多选择个数
    /**
     * Comma-separated IDs and values from the caller, paired by index in initData.
     * setResultDataAndBack rebuilds both from mSelectRegionList before returning them.
     */
    private var mSelectRegionIds = ""//默认选中ID  逗号分隔
    private var mSelectRegionValue = ""//默认选中值  逗号分隔

    /**
     * Rows of the province, city and district lists and of the recent grid. Each adapter is built
     * over one of these lists. After initData the code only clears and refills them in place,
     * followed by notifyDataSetChanged, and never reassigns them.
     */
    private lateinit var mList1: ArrayList<Dictionary>
    private lateinit var mList2: ArrayList<Dictionary>
    private lateinit var mList3: ArrayList<Dictionary>
    private lateinit var mRecentList: ArrayList<Dictionary>
    /**
     * The working selection, kept in pick order. That order becomes the order of the returned IDs
     * and of the chips.
     */
    private lateinit var mSelectRegionList: ArrayList<Dictionary> //选中的地区
    private lateinit var mAdapter1: CpRegionSelectAdapter
    private lateinit var mAdapter2: CpRegionSelectAdapter
    private lateinit var mAdapter3: CpRegionSelectAdapter
    private lateinit var mRecentAdapter: CpRegionSelectAdapter

    /**
     * Set by setShowLocation from PermissionLocUtils.checkOp and read only there.
     */
    private var isOpenLocation = false //是否开启定位

    /**
     * Index of the last clicked province row, where 0 is the common row. The city list's 'all' row
     * resolves back to mList1 through this index.
     */
    private var mSelectProvincePosition = 0//选择的省份位置
    /**
     * Index of the last clicked city row, read when the district 'all' row is picked. The district
     * list only fills after a city click, so this is set by then.
     */
    private var mSelectCityPosition = 0 //选择的城市位置

    /**
     * Scratch lists for updateSelectNum. addAll copies references, so these hold the same
     * Dictionary objects as mList1 and mList2, and counters set on them show in the adapters.
     */
    private val lists1 = ArrayList<Dictionary>() //存储一级选择项
    private val lists2 = ArrayList<Dictionary>() //存储二级选择项

    /**
     * initView must run first because it reads the intent fields that initData parses.
     * viewListener runs last, so no click can reach the lists before they exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_region_select)
        initView()
        initData()
        viewListener()
    }

    private fun initView() {
        // Each string extra is unwrapped with !!, so the caller must supply mTitle,
        // mSelectRegionIds and mSelectRegionValue or this throws. A missing mMaxSelectNum defaults
        // to 0.
        mTitle = intent.getStringExtra("mTitle")!!
        mMaxSelectNum = intent.getIntExtra("mMaxSelectNum", 0)
        mSelectRegionIds = intent.getStringExtra("mSelectRegionIds")!!
        mSelectRegionValue = intent.getStringExtra("mSelectRegionValue")!!
        findViewById<TextView>(R.id.cp_common_title_tv).text = mTitle
        findViewById<LinearLayout>(R.id.cp_common_right_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.cp_common_right_tv).text = "确定"
        if (mMaxSelectNum > 1) {
            findViewById<LinearLayout>(R.id.cp_region_selected_num_parent_ll).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.cp_region_selected_num_parent_ll).visibility = View.GONE
        }
        /**
         * 针对6.0以及以上版本做安全性校验
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestEach emits one result per permission, and throttleFirst drops repeats within
            // two seconds. Location is requested only on a grant; a denial leaves the panel as
            // setShowLocation computed it.
            val rxPermissions = RxPermissions(this@CpRegionSelectActivity)
            rxPermissions
                .requestEach(Manifest.permission.ACCESS_COARSE_LOCATION)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { permission ->
                    if (permission.granted) {
                        //已授权 开始定位
                        MyApplication.requestLocation()
                    }
                }
        } else {
            //低于6.0 直接定位
            MyApplication.requestLocation()
        }

        //前往开启获隐藏定位
        setShowLocation()
    }

    private fun initData() {
        mList1 = ArrayList()
        mList2 = ArrayList()
        mList3 = ArrayList()
        mRecentList = ArrayList()
        mSelectRegionList = ArrayList()
        mAdapter1 = CpRegionSelectAdapter(this@CpRegionSelectActivity, mList1, 1)
        mAdapter2 = CpRegionSelectAdapter(this@CpRegionSelectActivity, mList2, 2)
        mAdapter3 = CpRegionSelectAdapter(this@CpRegionSelectActivity, mList3, 3)
        mRecentAdapter = CpRegionSelectAdapter(this@CpRegionSelectActivity, mRecentList, 4)
        findViewById<ListView>(R.id.cp_region_select_lv1).adapter = mAdapter1
        findViewById<ListView>(R.id.cp_region_select_lv2).adapter = mAdapter2
        findViewById<ListView>(R.id.cp_region_select_lv3).adapter = mAdapter3
        findViewById<GridView>(R.id.cp_region_select_gv).adapter = mRecentAdapter

        /*将上个页面默认选中的地区添加至选择列表*/
        val mSelectRegionIds1 = mSelectRegionIds.split(",")
        // Splitting an empty string yields one empty element, whose length matches none of the
        // branches below, so an empty preselection adds nothing. Each value is taken at the same
        // index as its ID.
        val mSelectRegionValue1 = mSelectRegionValue.split(",")
        mSelectRegionList.clear()
        for (i in mSelectRegionIds1.indices) {
            // The parent ID is derived from the ID's length. A 2-digit ID gets parent 0, a 4-digit
            // ID its first two digits and a 6-digit ID its first four; for example 320101 gets
            // parent 3201 and 3201 gets parent 32. IDs of any other length are skipped.
            if (mSelectRegionIds1[i].length == 2) {
                mSelectRegionList.add(
                    Dictionary(
                        Common.toInt(mSelectRegionIds1[i], 0),
                        mSelectRegionValue1[i],
                        0
                    )
                )
            } else if (mSelectRegionIds1[i].length == 4) {
                mSelectRegionList.add(
                    Dictionary(
                        Common.toInt(mSelectRegionIds1[i], 0),
                        mSelectRegionValue1[i],
                        Common.toInt(
                            mSelectRegionIds1[i].substring(0, 2), 0
                        )

                    )
                )
            } else if (mSelectRegionIds1[i].length == 6) {
                mSelectRegionList.add(
                    Dictionary(
                        Common.toInt(mSelectRegionIds1[i], 0),
                        mSelectRegionValue1[i],
                        Common.toInt(
                            mSelectRegionIds1[i].substring(0, 4), 0
                        )

                    )
                )
            }
        }
        // Draws the chips for the preselected regions before the recent list is loaded.
        refreshRecentSelect()
        //获取最近选择
        mRecentList.addAll(SharePreferenceManager.getInstance().getRecentPlaceHistory())
        // Recent history comes from preferences. The grid keeps no selection marking of its own.
        mRecentAdapter.notifyDataSetChanged()

        //添加常用
        mList1.add(Dictionary(0, "常用"))
        // Row 0 is a synthetic entry with ID 0, placed ahead of the top-level regions read with
        // parent 0. It stands for the common panel, and the province click handler recognises it
        // by that ID.
        mList1.addAll(DbManager(this).getRegionList(0))
        mList1[0].isSelect = true
        mAdapter1.notifyDataSetChanged()
        //默认显示常用
        findViewById<LinearLayout>(R.id.cp_region_select_location_ll).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.cp_region_select_region_ll).visibility = View.GONE
        //更新选择地区项(选择地区项的坐标)
        updateSelectNum()
    }

    /**
     * Wires the header, the 'no limit' text, the located-city text, the settings text, the three
     * region lists and the recent grid. All View clicks go to onClick.
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_common_right_ll).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_region_buxian_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_region_select_location_city_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_region_select_setting_tv).setOnClickListener(this)
        findViewById<ListView>(R.id.cp_region_select_lv1).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Marks exactly one province row as selected and remembers its index for the
                    // city handler.
                    mSelectProvincePosition = position
                    for (i in mList1.indices) {
                        mList1[i].isSelect = i == position
                    }
                    mAdapter1.notifyDataSetChanged()
                    // ID 0 is the common row added in initData. Picking it shows the location and
                    // recent panel in place of the region lists.
                    if (mList1[position].iD == 0) {
                        // 常用
                        findViewById<LinearLayout>(R.id.cp_region_select_location_ll).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.cp_region_select_region_ll).visibility =
                            View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.cp_region_select_location_ll).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.cp_region_select_region_ll).visibility =
                            View.VISIBLE
                        mList2.clear()
                        // Row 0 of the city list reuses the province's own ID, so picking it
                        // selects the whole province. The other rows are loaded fresh from the
                        // database, so earlier isTextSelect flags are not carried over.
                        mList2.add(Dictionary(mList1[position].iD, mList1[position].value + "全部"))
                        mList2.addAll(
                            DbManager(this@CpRegionSelectActivity).getRegionList(mList1[position].iD)
                        )
                        //处理二级地区选中状态 针对直辖市
                        for (i in mList2.indices) {
                            // At level two, only selections whose parent is 10, 11, 30 or 60 get
                            // the text highlight, because a city pick under those parents is added
                            // directly. Other level-two rows are marked by the counters from
                            // updateSelectNum.
                            for (j in mSelectRegionList.indices) {
                                //针对直辖市
                                if (mSelectRegionList[j].parentID == 10 || mSelectRegionList[j].parentID == 11 || mSelectRegionList[j].parentID == 30 || mSelectRegionList[j].parentID == 60) {
                                    if (mList2[i].iD == mSelectRegionList[j].iD) {
                                        mList2[i].isTextSelect = true
                                        break
                                    }
                                }
                            }
                        }
                        mAdapter2.notifyDataSetChanged()
                        //清空第三级列表
                        mList3.clear()
                        // Emptied so the district list never shows children of the previous
                        // province.
                        mAdapter3.notifyDataSetChanged()
                    }
                    //更新选择地区项(选择地区项的坐标)
                    updateSelectNum()
                }

            }
        findViewById<ListView>(R.id.cp_region_select_lv2).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    mSelectCityPosition = position
                    //改变选中状态
                    for (i in mList2.indices) {
                        mList2[i].isSelect = i == position
                    }
                    mAdapter2.notifyDataSetChanged()
                    // Row 0 is the 'all' row. The province object itself is added rather than the
                    // row, though both carry the same ID.
                    if (position == 0) {
                        // 选择的是全部
                        addSelectedTemporary(mList1[mSelectProvincePosition])
                        //清空第三级列表
                        mList3.clear()
                        mAdapter3.notifyDataSetChanged()
                    } else {
                        //选择的是不是全部
                        //二级城市的选中状态
                        mList3.clear()
                        // The run block lets return@run skip district loading under parents 10,
                        // 11, 30 and 60, where a city pick is added at once. The notify and
                        // updateSelectNum after the block still run, so the counters may be
                        // recomputed twice, which only recounts.
                        run {
                            //判断是不是直辖市/特别行政区,如果是点击二级直接添加 针对直辖市
                            if (mList1[mSelectProvincePosition].iD == 10 || mList1[mSelectProvincePosition].iD == 11 || mList1[mSelectProvincePosition].iD == 30 || mList1[mSelectProvincePosition].iD == 60) {
                                addSelectedTemporary(mList2[position])
                                return@run
                            }
                            mList3.clear()
                            //添加三级地区
                            mList3.add(
                                Dictionary(
                                    mList2[position].iD,
                                    mList2[position].value.replace("市", "") + "全部"
                                )
                            )
                            // Row 0 of the district list carries the city's ID, with 市 removed
                            // from its label, so picking it selects the whole city. The districts
                            // from the database follow it.
                            mList3.addAll(
                                DbManager(this@CpRegionSelectActivity).getRegionList(
                                    mList2[position].iD
                                )
                            )

                            //处理三级地区选中状态
                            for (i in mList3.indices) {
                                for (j in mSelectRegionList.indices) {
                                    // A district that is already chosen gets the text highlight.
                                    // The break stops at the first match.
                                    if (mList3[i].iD == mSelectRegionList[j].iD) {
                                        mList3[i].isTextSelect = true
                                        break
                                    }
                                }
                            }
                        }

                        mAdapter3.notifyDataSetChanged()
                        //更新选择地区项(选择地区项的坐标)
                        updateSelectNum();
                    }
                }

            }
        findViewById<ListView>(R.id.cp_region_select_lv3).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    //改变选中状态
                    for (i in mList3.indices) {
                        mList3[i].isSelect = i == position
                    }
                    mAdapter3.notifyDataSetChanged()
                    // Row 0 is the city's 'all' row, so the city object is resolved through
                    // mSelectCityPosition. Any other row adds that district.
                    if (position == 0) {
                        // 选择的是全部
                        addSelectedTemporary(mList2[mSelectCityPosition])
                    } else {
                        // 选择的不是全部
                        addSelectedTemporary(mList3[position])
                    }
                }

            }
        findViewById<GridView>(R.id.cp_region_select_gv).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    //记录要选择的地区
                    addSelectedTemporary(mRecentList[position])
                }

            }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.cp_common_back_iv -> setResultDataAndBack()
            R.id.cp_common_right_ll -> {
                //从最近选择中去掉已选中的项
                val tempList = ArrayList<Dictionary>()
                // Drops recent entries whose ID is already chosen, so a current pick is not saved
                // twice. Current picks then go first in the history.
                for (dictionary in mRecentList){
                    var isHave = false
                    for (i in 0 until mSelectRegionList.size) {
                        if (dictionary.iD.equals(mSelectRegionList[i].iD)) {
                            isHave = true
                            break
                        }
                    }
                    if (!isHave){
                        tempList.add(dictionary)
                    }
                }
                mRecentList.clear()
                mRecentList.addAll(tempList)
                val allList = ArrayList<Dictionary>()
                allList.addAll(mSelectRegionList)
                allList.addAll(mRecentList)
                // History is capped at ten entries. With 3 picks and 8 remaining recent items,
                // allList has 11, and only the first 10 are saved: all three picks plus seven
                // recent ones. It is written even when nothing is chosen and the toast keeps the
                // screen open.
                if (allList.size > 10){
                    SharePreferenceManager.getInstance().setRecentPlaceHistory(allList.subList(0,10).toString())
                }else{
                    SharePreferenceManager.getInstance().setRecentPlaceHistory(allList.toString())
                }
                //mSelectRegionList 有没有选择的数据
                if (mSelectRegionList.size != 0) {
                    setResultDataAndBack()
                } else {
                    toast("请选择至少一个期望地点")
                }
            }
            // 'No limit' returns empty ID and value strings with the same result code 200 as a
            // normal return. It does not write the recent history.
            R.id.cp_region_buxian_tv -> {
                mSelectRegionList.clear()
                val intent = Intent()
                intent.putExtra("mSelectRegionIds", "")
                intent.putExtra("mSelectRegionValue", "")
                setResult(200, intent)
                finish()
            }
            R.id.cp_region_select_location_city_tv -> {
                val manager = DbManager(this@CpRegionSelectActivity)
                val locMain = SharePreferenceManager.getInstance().locMain
                // Looks up regions by the stored city name and adds the first match. No match does
                // nothing.
                val regionList = manager.getRegionListByValue(locMain.city)
                if (regionList != null && regionList.isNotEmpty()) {
                    //记录要选择的地区
                    addSelectedTemporary(regionList[0])
                }
            }
            R.id.cp_region_select_setting_tv -> {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:${packageName}")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The app-details page is tried first. If no activity handles it, the same intent
                // is retried with the general settings action, and a second failure is only
                // printed.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    intent.action = Settings.ACTION_SETTINGS
                    try {
                        startActivity(intent)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key returns the current selection like the back icon, rather than cancelling.
        // It reports the key as unhandled after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultDataAndBack()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setResultDataAndBack() {
        // Joins IDs and values in selection order, so picks 32 then 3201 give '32,3201'. An empty
        // selection yields two empty strings, the same as the 'no limit' path.
        mSelectRegionIds = ""
        mSelectRegionValue = ""
        for (i in mSelectRegionList.indices) {
            if (TextUtils.isEmpty(mSelectRegionIds)) {
                mSelectRegionIds = mSelectRegionList[i].iD.toString()
                mSelectRegionValue = mSelectRegionList[i].value
            } else {
                mSelectRegionIds += "," + mSelectRegionList[i].iD.toString()
                mSelectRegionValue += "," + mSelectRegionList[i].value
            }
        }

        val intent = Intent()
        intent.putExtra("mSelectRegionIds", mSelectRegionIds)
        intent.putExtra("mSelectRegionValue", mSelectRegionValue)
        setResult(200, intent)
        finish()
    }

    /**
     * 定位更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CpSmsLoginAllClose(event: LocationUpdateEvent) {
        // Recomputes the location panel on the main thread whenever a LocationUpdateEvent is
        // delivered.
        setShowLocation()
    }

    /**
     * 显示定位
     */
    private fun setShowLocation() {
        // True when either checkOp call returns 1; the two calls pass 2 and 1 with the same op
        // string.
        isOpenLocation = 1 == PermissionLocUtils.checkOp(
            this@CpRegionSelectActivity,
            2,
            "android:fine_location"
        ) || 1 == PermissionLocUtils.checkOp(
            this@CpRegionSelectActivity,
            1,
            "android:fine_location"
        )

        // When the flag is set or no location is stored, the no-location layout is shown. Only
        // otherwise is locMain read, so its city is never dereferenced while null.
        if (isOpenLocation || SharePreferenceManager.getInstance().locMain == null) {
            //化成隐藏模式
            findViewById<LinearLayout>(R.id.cp_region_select_no_location_ll).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.cp_region_select_had_location_ll).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.cp_region_select_no_location_ll).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.cp_region_select_had_location_ll).visibility =
                View.VISIBLE

            // The city label drops 市. The recent block is shown only when recent entries exist.
            // initView calls this method before initData creates mRecentList, which is why the
            // lateinit check comes first.
            findViewById<TextView>(R.id.cp_region_select_location_city_tv).text =
                SharePreferenceManager.getInstance().locMain.city.replace("市", "")
            //最近选择列表可能尚未初始化
            if (::mRecentList.isInitialized && mRecentList.size > 0) {
                findViewById<LinearLayout>(R.id.cp_region_select_recent_ll).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.cp_region_select_recent_ll).visibility = View.GONE
            }
        }
    }

    /**
     * 把data数据添加至mSelectRegionList 或者删除
     *
     */
    private fun addSelectedTemporary(data: Dictionary) {
        // A maximum of 1 skips the selection list entirely. The picked item is returned at once
        // with result 200, and the recent history is not written.
        if (mMaxSelectNum == 1) {
            val intent = Intent()
            intent.putExtra(
                "mSelectRegionIds", data.iD.toString()
            )
            intent.putExtra("mSelectRegionValue", data.value)
            setResult(200, intent)
            finish()
        } else {
            val iterator = mSelectRegionList.iterator()
            while (iterator.hasNext()){
                val it = iterator.next()
                // Any existing entry whose ID string starts with the new ID, or begins it,
                // is removed, so a region never sits beside its own parent or child. Picking 1001
                // drops 10 and 100101. Picking an entry that is already chosen removes it and then
                // adds it back, so it is never listed twice.
                if (it.iD == data.iD ||
                    data.iD.toString().startsWith(it.iD.toString()) ||
                    it.iD.toString().startsWith(data.iD.toString())){
                    iterator.remove()
                }
            }
            //选择数量没有超过上限
            if (mSelectRegionList.size < mMaxSelectNum) {
                //添加 注意需要判断过滤掉重复和父项
                mSelectRegionList.add(data)
            } else {
                // The overlap removal runs before the size check, so at the cap a pick that
                // replaces its own parent or child still fits. With a maximum of 3 and [32, 4401,
                // 5501], picking 3201 drops 32 and is added, while picking 6601 is refused. An
                // item picked again at the cap is removed and then added back.
                toast("最多选择$mMaxSelectNum" + "个")
            }
            //二级城市选中状态更新
            for (i in mList2.indices) {
                // Level-two highlights are recomputed from scratch, only for selections under
                // parents 10, 11, 30 and 60, the same rule the province click handler uses.
                mList2[i].isTextSelect = false
                for (j in mSelectRegionList.indices) {
                    //针对直辖市
                    if (mSelectRegionList[j].parentID == 10 || mSelectRegionList[j].parentID == 11 || mSelectRegionList[j].parentID == 30 || mSelectRegionList[j].parentID == 60) {
                        if (mList2[i].iD == mSelectRegionList[j].iD) {
                            mList2[i].isTextSelect = true
                            break
                        }
                    }
                }
            }
            mAdapter2.notifyDataSetChanged()
            //三级城市选中状态更新
            for (i in mList3.indices) {
                // Each district row is cleared and then highlighted if its ID is chosen, so an
                // entry dropped as an overlap loses its mark.
                mList3[i].isTextSelect = false
                for (j in mSelectRegionList.indices) {
                    if (mList3[i].iD == mSelectRegionList[j].iD) {
                        mList3[i].isTextSelect = true
                        break
                    }
                }
            }
            mAdapter3.notifyDataSetChanged()
            //刷新最近选择项
            refreshRecentSelect()
            //计算选中数量数量
            updateSelectNum()
        }
    }

    /**
     * 更新选择地区项
     *
     */
    private fun updateSelectNum() {
        // workYears serves here as a per-row count of the chosen regions inside that row. On every
        // call the counts are zeroed and rebuilt from mSelectRegionList.
        lists1.clear()
        lists2.clear()
        lists1.addAll(mList1)
        lists2.addAll(mList2)
        for (i in lists1.indices) {
            //初始化一级地区选择项
            lists1[i].workYears = 0
        }
        for (i in lists2.indices) {
            //初始化二级地区选择项
            lists2[i].workYears = 0
        }
        for (i in mSelectRegionList.indices) {
            // Each pick adds 1 to its province row, found by its first two digits, and 4- and
            // 6-digit picks also add to a city row. 3201 adds to 32 and to 3201 itself, and 320101
            // adds to 32 and to 3201. A 2-digit pick counts only on its own province row.
            if (mSelectRegionList[i].iD.toString().length == 2) {
                //遍历一级地区选择项
                for (j in lists1.indices) {
                    if (lists1[j].iD == mSelectRegionList[i].iD) {
                        //添加该地区父项
                        lists1[j].workYears = lists1[j].workYears + 1
                    }
                }
            } else if (mSelectRegionList[i].iD.toString().length == 4) {
                //遍历一级地区选择项
                for (j in lists1.indices) {
                    if (lists1[j].iD == Common.toInt(
                            mSelectRegionList[i].iD.toString().substring(0, 2), 0
                        )
                    ) {
                        lists1[j].workYears = lists1[j].workYears + 1
                    }
                }
                //遍历二级地区选择项
                for (j in lists2.indices) {
                    //直辖市过滤 除此之外才可累加
                    if (mSelectRegionList[i].parentID != 10 && mSelectRegionList[i].parentID != 11 && mSelectRegionList[i].parentID != 30 && mSelectRegionList[i].parentID != 60) {
                        // A level-two pick under parent 10, 11, 30 or 60 is not counted on its own
                        // row. Those rows are shown by the text highlight instead.
                        if (lists2[j].iD == mSelectRegionList[i].iD) {
                            lists2[j].workYears = lists2[j].workYears + 1
                        }
                    }
                }
            } else if (mSelectRegionList[i].iD.toString().length == 6) {
                //遍历一级地区选择项
                for (j in lists1.indices) {
                    if (lists1[j].iD == Common.toInt(
                            mSelectRegionList[i].iD.toString().substring(0, 2), 0
                        )
                    ) {
                        lists1[j].workYears = lists1[j].workYears + 1;
                    }
                }
                //遍历二级地区选择项
                for (j in lists2.indices) {
                    if (lists2[j].iD == Common.toInt(
                            mSelectRegionList[i].iD.toString().substring(0, 4), 0
                        )
                    ) {
                        lists2[j].workYears = lists2[j].workYears + 1
                    }
                }

            }
        }
        // Refilling with the same objects keeps the adapters on the lists they were built with.
        // Rows and order stay the same; only the counters change.
        mList1.clear()
        mList2.clear()
        mList1.addAll(lists1)
        mList2.addAll(lists2)
        mAdapter1.notifyDataSetChanged()
        mAdapter2.notifyDataSetChanged()
    }

    /**
     * 刷新最近选择
     */
    private fun refreshRecentSelect() {
        // Despite its name, this rebuilds the chip row for the current selection and the n/max
        // counter. It is called after every change to mSelectRegionList.
        findViewById<FlowLayout>(R.id.cp_region_selected_fl).removeAllViews()
        // Each chip's click handler captures this snapshot. The row is rebuilt after every change,
        // so the snapshot matches mSelectRegionList whenever a chip is tapped.
        val currentSelectList = ArrayList<Dictionary>()
        currentSelectList.addAll(mSelectRegionList)
        for (i in currentSelectList.indices) {
            val dictionaryTemp = currentSelectList[i]
            val linkTitle = TextView(this@CpRegionSelectActivity)
            //直辖市显示全称，其余二级地区去掉“市”
            if (dictionaryTemp.value == "北京市" || dictionaryTemp.value == "天津市" || dictionaryTemp.value == "上海市" || dictionaryTemp.value == "重庆市") {
                linkTitle.text = dictionaryTemp.value
            } else {
                if (dictionaryTemp.iD.toString().length == 4) {
                    linkTitle.text = dictionaryTemp.value.replace("市", "")
                } else {
                    linkTitle.text = dictionaryTemp.value
                }
            }
            linkTitle.textSize = 12f
            val parameter = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            parameter.setMargins(
                Common.dip2px(this@CpRegionSelectActivity, 3f),
                Common.dip2px(this@CpRegionSelectActivity, 5f),
                Common.dip2px(this@CpRegionSelectActivity, 3f),
                Common.dip2px(this@CpRegionSelectActivity, 5f)
            )
            linkTitle.layoutParams = parameter
            linkTitle.setTextColor(
                ContextCompat.getColor(
                    this@CpRegionSelectActivity,
                    R.color.text_blue
                )
            )
            linkTitle.setPadding(
                Common.dip2px(this@CpRegionSelectActivity, 7f),
                Common.dip2px(this@CpRegionSelectActivity, 1f),
                Common.dip2px(this@CpRegionSelectActivity, 7f),
                Common.dip2px(this@CpRegionSelectActivity, 1f)
            );
            linkTitle.maxLines = 1
            linkTitle.setBackgroundResource(R.drawable.shape_blue_corner_10_bg)
            linkTitle.compoundDrawablePadding = Common.dip2px(this@CpRegionSelectActivity, 4f)
            linkTitle.ellipsize = TextUtils.TruncateAt.END
            val mdrawable = ContextCompat.getDrawable(
                this@CpRegionSelectActivity,
                R.mipmap.icon_cp_close
            )
            // setCompoundDrawables draws only within explicit bounds, here the icon's minimum
            // size, with the icon placed on the right.
            mdrawable!!.setBounds(
                0, 0, mdrawable.minimumWidth,
                mdrawable.minimumHeight
            )
            linkTitle.setCompoundDrawables(null, null, mdrawable, null)
            //文字点击删除
            linkTitle.setOnClickListener { v ->
                currentSelectList.remove(dictionaryTemp);
                // Removing a chip replaces the whole selection with the snapshot minus that item,
                // then recomputes highlights and counts.
                mSelectRegionList.clear()
                mSelectRegionList.addAll(currentSelectList)
                //二级城市选中状态更新 针对直辖市
                for (j in mList2.indices) {
                    // Level-two highlights follow the same parent rule as addSelectedTemporary.
                    // This path relies on updateSelectNum to notify mAdapter2.
                    mList2[j].isTextSelect = mSelectRegionList.any {
                        (it.parentID == 10 || it.parentID == 11 || it.parentID == 30 || it.parentID == 60) && it.iD == mList2[j].iD
                    }
                }
                //三级城市选中状态更新
                for (j in mList3.indices) {
                    mList3[j].isTextSelect = false
                    for (k in mSelectRegionList.indices) {
                        if (mList3[j].iD == mSelectRegionList[k].iD) {
                            mList3[j].isTextSelect = true
                            break
                        }
                    }
                }
                mAdapter3.notifyDataSetChanged()
                //刷新最近选择项
                refreshRecentSelect()
                //计算选中数量数量
                updateSelectNum()
            }
            findViewById<FlowLayout>(R.id.cp_region_selected_fl).addView(linkTitle)
        }
        // Shows, for example, '2' and '/5）' for two picks under a limit of 5.
        findViewById<TextView>(R.id.cp_region_selected_num_tv).text =
            currentSelectList.size.toString()
        findViewById<TextView>(R.id.cp_region_total_num_tv).text = "/$mMaxSelectNum）"
    }
}
