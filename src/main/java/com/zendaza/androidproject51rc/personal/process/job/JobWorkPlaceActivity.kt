/*
 * Lets the user pick a work location and hands it back to the caller through setResult(101, ...)
 * with the extras dcRegionId, workPlaceStr, workPlaceId and workPlaceFlag. Choices move through
 * four lists: mList1 holds top-level regions plus a nearby or near-home entry, mList2 holds
 * sub-regions or distance rows for the chosen mList1 row, mList3 holds landmarks that
 * requestDiBiao fetches for a chosen mList2 region, and mList4 holds keyword results from
 * requestSearch. The lists are created once and are only cleared and refilled in place, so the
 * adapters built around them in initView stay valid after each change is notified.
 * Location-permission state and the stored home place (paMain.mapPlace) decide which rows the
 * first two lists get, and setListShow works this out on create and again on every resume.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.WorkPlaceSelectAdapter
import com.zendaza.androidproject51rc.personal.bean.DiBiaoBean
import com.zendaza.androidproject51rc.personal.bean.WorkPlaceSearchBean
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PermissionLocUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.utils.WebSiteNameUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Each leaf choice ends the screen with result code 101. workPlaceFlag is 1 for the distance rows,
 * 2 for an "all" choice at any level, and 3 for a landmark or a search hit marked as one.
 */
class JobWorkPlaceActivity : BaseActivity(), View.OnClickListener {

    /**
     * Shown only while requestDiBiao is waiting, and dismissed in both of its callbacks.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Top-level rows shown in lv1, rebuilt by setListShow and by lv1 clicks.
     */
    private var mList1: ArrayList<Dictionary>? = null
    /**
     * Second-level rows behind mAdapter2, which both lv2 and lv3 display, so clicks on either list
     * index into this list.
     */
    private var mList2: ArrayList<Dictionary>? = null
    /**
     * Landmark rows filled by requestDiBiao, with a leading "全部" row at index 0.
     */
    private var mList3: ArrayList<Dictionary>? = null
    /**
     * Keyword search results filled by requestSearch and shown in lv5.
     */
    private var mList4: ArrayList<Dictionary>? = null
    private var mAdapter1: WorkPlaceSelectAdapter? = null
    private var mAdapter2: WorkPlaceSelectAdapter? = null
    private var mAdapter3: WorkPlaceSelectAdapter? = null
    private var mAdapter4: WorkPlaceSelectAdapter? = null
    private var workPlaceFlag: Int = 0
    private var workPlaceStr: String = ""
    private var workPlaceId: String = ""
    /**
     * Index of the last clicked lv1 row; the lv2 and lv3 "全部" handlers read mList1 at this index
     * to return the parent region.
     */
    private var mPosition1: Int = 0
    /**
     * Index of the last clicked lv2 or lv3 row; the lv4 "全部" handler reads mList2 at this index to
     * return the parent region.
     */
    private var mPosition2: Int = 0
    /**
     * Its meaning differs by writer: setListShow sets it true when either check returns 1, while
     * the lv1 handler sets it true only when neither returns 1.
     */
    private var isOpenLocation: Boolean = false
    /**
     * Its ID is compared against every new second-level row in the lv1 handler to preselect a
     * matching row. Within this class it keeps the default Dictionary() it starts with.
     */
    private var mSelectBean: Dictionary = Dictionary()
    /**
     * Taken from the launching intent and passed to the first three adapters as their current
     * selection.
     */
    private var dcRegionId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_work_place)
        initView()
        viewListener()
    }

    private fun initView() {
        val context: Context = this
        findViewById<TextView>(R.id.common_title_tv).text = "工作地点"
        mMyLoadingDialog = MyLoadingDialog(context)
        mList1 = ArrayList()
        mList2 = ArrayList()
        mList3 = ArrayList()
        mList4 = ArrayList()
        // The three extras are required; each !! throws if the caller left one out.
        dcRegionId = intent.getStringExtra("dcRegionId")!!
        workPlaceStr = intent.getStringExtra("workPlaceStr")!!
        workPlaceId = intent.getStringExtra("workPlaceId")!!
        // Runs before the adapters exist, so it is called with isFirstShow = true, which skips the
        // notifyDataSetChanged calls that would otherwise hit null adapters.
        setListShow(true)
        mAdapter1 = WorkPlaceSelectAdapter(context, mList1!!, 1)
        mAdapter2 = WorkPlaceSelectAdapter(context, mList2!!, 2)
        // The third adapter (type 4) wraps the landmark list and the fourth (type 5) wraps the
        // search results; the type numbers are only passed through to WorkPlaceSelectAdapter.
        mAdapter3 = WorkPlaceSelectAdapter(context, mList3!!, 4)
        mAdapter4 = WorkPlaceSelectAdapter(context, mList4!!, 5)
        mAdapter1!!.setCurrentSelect(dcRegionId)
        mAdapter2!!.setCurrentSelect(dcRegionId)
        mAdapter3!!.setCurrentSelect(dcRegionId)
        findViewById<ListView>(R.id.job_work_place_lv1).adapter = mAdapter1
        findViewById<ListView>(R.id.job_work_place_lv2).adapter = mAdapter2
        // lv3 shares mAdapter2 with lv2, so both lists show mList2. Their click handlers therefore
        // index mList2.
        findViewById<ListView>(R.id.job_work_place_lv3).adapter = mAdapter2
        // lv4 shows the landmarks in mList3, and lv5 shows the search results in mList4.
        findViewById<ListView>(R.id.job_work_place_lv4).adapter = mAdapter3
        findViewById<ListView>(R.id.job_work_place_lv5).adapter = mAdapter4
    }

    /**
     * onResume also runs right after onCreate, so the lists are built twice on first launch. Later
     * calls refresh them after the user comes back, for example from the settings screen opened by
     * the permission dialog.
     */
    override fun onResume() {
        super.onResume()
        setListShow(false)
    }

    /**
     * Refills mList1 and mList2 in place from the current permission state and the stored home
     * place. isFirstShow controls whether the permission dialog may appear and whether the
     * adapters are notified.
     */
    private fun setListShow(isFirstShow: Boolean) {
        val context: Context = this
        // Only the first two lists are reset here. Landmark and search results in mList3 and
        // mList4 survive a resume.
        mList1!!.clear()
        mList2!!.clear()
        // The same op is checked with two different mode arguments (2 and 1), and the combined
        // result is stored in isOpenLocation.
        val checkLocationRole1 = PermissionLocUtils.checkOp(context, 2, "android:fine_location")
        val checkLocationRole2 = PermissionLocUtils.checkOp(context, 1, "android:fine_location")
        // mode 1 means the location op is ignored
        isOpenLocation = checkLocationRole1 == 1 || checkLocationRole2 == 1
        // This branch needs both isOpenLocation false and a cached locMain, because the
        // no-home-place case below reads locMain.address.
        if (!isOpenLocation && SharePreferenceManager.getInstance().locMain != null) {
            // With no home place, lv1 starts with "看附近" (nearby) and lv2 offers the current
            // address, four distance rows and a prompt row (961000) to enter a home location.
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mapPlace)) {
                mList1!!.add(Dictionary(9700, "看附近", true))
                mList1!!.add(Dictionary(9800, WebSiteNameUtil.getJobProvinceName(context) + "全部", false))
                mList1!!.addAll(DbManager(context).getRegionListByWebsiteId())
                mList2!!.add(Dictionary(910000, SharePreferenceManager.getInstance().locMain.address, false))
                mList2!!.add(Dictionary(920000, "1公里", false))
                mList2!!.add(Dictionary(930000, "2公里", false))
                mList2!!.add(Dictionary(940000, "5公里", false))
                mList2!!.add(Dictionary(950000, "10公里", false))
                mList2!!.add(Dictionary(961000, "找离家近的工作，\n先填写家的位置哦~", false))
            } else {
                mList1!!.add(Dictionary(9700, "离家近", true))
                mList1!!.add(Dictionary(9800, WebSiteNameUtil.getJobProvinceName(context) + "全部", false))
                mList1!!.addAll(DbManager(context).getRegionListByWebsiteId())
                // This check repeats the one that led into the else branch, so mapPlace is already
                // known to be non-empty here.
                if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mapPlace)) {
                    mList2!!.add(Dictionary(962000, SharePreferenceManager.getInstance().paMain.mapPlace, false))
                }
                mList2!!.add(Dictionary(920000, "1公里", false))
                mList2!!.add(Dictionary(930000, "2公里", false))
                mList2!!.add(Dictionary(940000, "5公里", false))
                mList2!!.add(Dictionary(950000, "10公里", false))
            }
        } else {
            // With no home place, lv1 gets no nearby entry at all, only the province-wide row and
            // the regions, and lv2 stays empty.
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mapPlace)) {
                // The dialog appears only on the call from initView, not on each resume.
                if (isFirstShow) {
                    PaHintDialogUtil.showLRTwoDialog(context, WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName + "网申请获取定位权限", "拒绝", "允许", object : PaHintDialogUtil.DialogOnclickListener {
                        override fun DialogOneConfirm() {

                        }

                        // Opens this app's details page in system settings. If no activity handles
                        // that, it falls back to the general settings screen and only logs a
                        // second failure.
                        override fun DialogTwoCancel() {
                            val intent = Intent()
                            intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data = Uri.parse("package:$packageName")
                            // FLAG_ACTIVITY_NEW_TASK is set because the intent is started from
                            // inside a dialog callback.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                intent.action = android.provider.Settings.ACTION_SETTINGS
                                try {
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        override fun DialogTwoConfirm() {

                        }
                    })
                }
                mList1!!.add(Dictionary(9800, WebSiteNameUtil.getJobProvinceName(context) + "全部", false))
                mList1!!.addAll(DbManager(context).getRegionListByWebsiteId())
            } else {
                // Same lists as the home-place case above: near-home first, then the home place
                // and the distance rows in lv2.
                mList1!!.add(Dictionary(9700, "离家近", true))
                mList1!!.add(Dictionary(9800, WebSiteNameUtil.getJobProvinceName(context) + "全部", false))
                mList1!!.addAll(DbManager(context).getRegionListByWebsiteId())
                if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mapPlace)) {
                    mList2!!.add(Dictionary(962000, SharePreferenceManager.getInstance().paMain.mapPlace, false))
                }
                mList2!!.add(Dictionary(920000, "1公里", false))
                mList2!!.add(Dictionary(930000, "2公里", false))
                mList2!!.add(Dictionary(940000, "5公里", false))
                mList2!!.add(Dictionary(950000, "10公里", false))
            }
        }
        // Adapters exist only after initView has finished, so they are notified only on later
        // calls such as from onResume.
        if (!isFirstShow) {
            mAdapter1!!.notifyDataSetChanged()
            mAdapter2!!.notifyDataSetChanged()
        }
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.job_work_place_back_iv).setOnClickListener(this)
        // Each keystroke sends a new search. An empty field hides the results list and shows the
        // selection panel again.
        findViewById<EditText>(R.id.job_work_place_search_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    findViewById<LinearLayout>(R.id.job_work_place_selected_parent_ll).visibility = View.VISIBLE
                    findViewById<ListView>(R.id.job_work_place_lv5).visibility = View.GONE
                } else {
                    requestSearch(s.toString())
                }
            }
        })
        // A click on a top-level row either ends the screen with the whole province or rebuilds
        // mList1 and fills mList2 with that row's children, then marks the clicked index as
        // selected.
        findViewById<ListView>(R.id.job_work_place_lv1).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mPosition1 = position
                // The province-wide row is found by comparing its label with the same province
                // name + "全部" string that built it. It returns the website_id resource as both
                // region ids, with flag 2.
                if (mList1!![position].value == WebSiteNameUtil.getJobProvinceName(this@JobWorkPlaceActivity) + "全部") {
                    val intent = Intent()
                    intent.putExtra("dcRegionId", getString(R.string.website_id))
                    intent.putExtra("workPlaceStr", WebSiteNameUtil.getProvinceName(this@JobWorkPlaceActivity))
                    intent.putExtra("workPlaceId", getString(R.string.website_id))
                    intent.putExtra("workPlaceFlag", 2)
                    setResult(101, intent)
                    finish()
                } else {
                    val list = ArrayList<Dictionary>()
                    // A click on the nearby or near-home entry rebuilds mList1 from the current
                    // permission and home-place state. position is then used as an index into the
                    // rebuilt list.
                    if (mList1!![position].value == "看附近" || mList1!![position].value == "离家近") {
                        mList1!!.clear()
                        val checkLocationRole1 = PermissionLocUtils.checkOp(this@JobWorkPlaceActivity, 2, "android:fine_location")
                        val checkLocationRole2 = PermissionLocUtils.checkOp(this@JobWorkPlaceActivity, 1, "android:fine_location")
                        // Here true means neither check returned 1, which is the opposite test
                        // from the one in setListShow.
                        isOpenLocation = checkLocationRole1 != 1 && checkLocationRole2 != 1
                        if (isOpenLocation) {
                            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mapPlace)) {
                                mList1!!.add(Dictionary(9700, "看附近", true))
                                mList1!!.add(Dictionary(9800, WebSiteNameUtil.getJobProvinceName(this@JobWorkPlaceActivity) + "全部", false))
                                mList1!!.addAll(DbManager(this@JobWorkPlaceActivity).getRegionListByWebsiteId())
                                // This row reads locMain.address without the null check that
                                // setListShow applies to locMain.
                                list.add(Dictionary(910000, SharePreferenceManager.getInstance().locMain.address, false))
                                list.add(Dictionary(920000, "1公里", false))
                                list.add(Dictionary(930000, "2公里", false))
                                list.add(Dictionary(940000, "5公里", false))
                                list.add(Dictionary(950000, "10公里", false))
                                list.add(Dictionary(961000, "找离家近的工作，先填写家的位置哦~", false))
                            } else {
                                mList1!!.add(Dictionary(9700, "离家近", true))
                                mList1!!.add(Dictionary(9800, WebSiteNameUtil.getJobProvinceName(this@JobWorkPlaceActivity) + "全部", false))
                                mList1!!.addAll(DbManager(this@JobWorkPlaceActivity).getRegionListByWebsiteId())
                                // Index 0 is the near-home entry in the list just rebuilt, so it
                                // gets the home place and distances. Any other index loads the
                                // children of the region at that position.
                                if (position == 0) {
                                    if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mapPlace)) {
                                        list.add(Dictionary(962000, SharePreferenceManager.getInstance().paMain.mapPlace, false))
                                    }
                                    list.add(Dictionary(920000, "1公里", false))
                                    list.add(Dictionary(930000, "2公里", false))
                                    list.add(Dictionary(940000, "5公里", false))
                                    list.add(Dictionary(950000, "10公里", false))
                                } else {
                                    list.add(Dictionary(990000, "全部", false))
                                    list.addAll(DbManager(this@JobWorkPlaceActivity).getRegionListById(mList1!![position].ID))
                                }
                            }
                        } else {
                            // No nearby entry is added in this case. The children loaded come from
                            // whatever region now sits at position in the rebuilt list.
                            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mapPlace)) {
                                mList1!!.add(Dictionary(9800, WebSiteNameUtil.getJobProvinceName(this@JobWorkPlaceActivity) + "全部", false))
                                mList1!!.addAll(DbManager(this@JobWorkPlaceActivity).getRegionListByWebsiteId())
                                list.add(Dictionary(990000, "全部", false))
                                list.addAll(DbManager(this@JobWorkPlaceActivity).getRegionListById(mList1!![position].ID))
                            } else {
                                mList1!!.add(Dictionary(9700, "离家近", true))
                                mList1!!.add(Dictionary(9800, WebSiteNameUtil.getJobProvinceName(this@JobWorkPlaceActivity) + "全部", false))
                                mList1!!.addAll(DbManager(this@JobWorkPlaceActivity).getRegionListByWebsiteId())
                                if (position == 0) {
                                    if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mapPlace)) {
                                        list.add(Dictionary(962000, SharePreferenceManager.getInstance().paMain.mapPlace, false))
                                    }
                                    list.add(Dictionary(920000, "1公里", false))
                                    list.add(Dictionary(930000, "2公里", false))
                                    list.add(Dictionary(940000, "5公里", false))
                                    list.add(Dictionary(950000, "10公里", false))
                                } else {
                                    list.add(Dictionary(990000, "全部", false))
                                    list.addAll(DbManager(this@JobWorkPlaceActivity).getRegionListById(mList1!![position].ID))
                                }
                            }
                        }
                    } else {
                        // An ordinary region row: lv2 gets a "全部" row (990000) followed by that
                        // region's children from the local database.
                        list.add(Dictionary(990000, "全部", false))
                        list.addAll(DbManager(this@JobWorkPlaceActivity).getRegionListById(mList1!![position].ID))
                    }
                    // The rows are copied, the select flags are set so only the clicked index is
                    // true, and the copies are put back into mList1. This keeps the list object
                    // that mAdapter1 holds.
                    val list1 = ArrayList<Dictionary>()
                    list1.addAll(mList1!!)
                    for (i in list1.indices) {
                        list1[i].select = i == position
                    }
                    mList1!!.clear()
                    mList1!!.addAll(list1)
                    mAdapter1!!.notifyDataSetChanged()
                    // A child row is preselected only when its ID equals mSelectBean.ID; with
                    // mSelectBean's default ID, no real row is expected to match.
                    for (i in list.indices) {
                        list[i].select = list[i].ID == mSelectBean.ID
                    }
                    mList2!!.clear()
                    mList2!!.addAll(list)
                    mAdapter2!!.notifyDataSetChanged()
                }
            }
        }
        // A click on a second-level row. "全部" returns the parent region, the four distance IDs
        // return at once with flag 1, and any other row is marked selected and its landmarks are
        // requested.
        findViewById<ListView>(R.id.job_work_place_lv2).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mPosition2 = position
                // The parent comes from mList1 at mPosition1, the row clicked most recently in
                // lv1. For example, clicking "全部" under a region with ID 12 returns "12" as both
                // dcRegionId and workPlaceId, with that region's label.
                if (mList2!![position].value == "全部") {
                    val intent = Intent()
                    intent.putExtra("dcRegionId", mList1!![mPosition1].ID.toString())
                    intent.putExtra("workPlaceStr", mList1!![mPosition1].value)
                    intent.putExtra("workPlaceId", mList1!![mPosition1].ID.toString())
                    intent.putExtra("workPlaceFlag", 2)
                    setResult(101, intent)
                    finish()
                } else if (mList2!![position].ID == 920000) {
                    val intent = Intent()
                    intent.putExtra("dcRegionId", "920000")
                    intent.putExtra("workPlaceStr", "1000")
                    intent.putExtra("workPlaceId", "920000")
                    intent.putExtra("workPlaceFlag", 1)
                    setResult(101, intent)
                    finish()
                } else if (mList2!![position].ID == 930000) {
                    val intent = Intent()
                    intent.putExtra("dcRegionId", "930000")
                    intent.putExtra("workPlaceStr", "2000")
                    intent.putExtra("workPlaceId", "930000")
                    intent.putExtra("workPlaceFlag", 1)
                    setResult(101, intent)
                    finish()
                } else if (mList2!![position].ID == 940000) {
                    val intent = Intent()
                    intent.putExtra("dcRegionId", "940000")
                    intent.putExtra("workPlaceStr", "5000")
                    intent.putExtra("workPlaceId", "940000")
                    intent.putExtra("workPlaceFlag", 1)
                    setResult(101, intent)
                    finish()
                } else if (mList2!![position].ID == 950000) {
                    val intent = Intent()
                    intent.putExtra("dcRegionId", "950000")
                    intent.putExtra("workPlaceStr", "10000")
                    intent.putExtra("workPlaceId", "950000")
                    intent.putExtra("workPlaceFlag", 1)
                    setResult(101, intent)
                    finish()
                } else {
                    val list1 = ArrayList<Dictionary>()
                    list1.addAll(mList2!!)
                    for (i in list1.indices) {
                        list1[i].select = i == position
                    }
                    mList2!!.clear()
                    mList2!!.addAll(list1)
                    mAdapter2!!.notifyDataSetChanged()
                    // The request runs only after the selection is redrawn. The landmark list
                    // appears later, in requestDiBiao's success callback.
                    requestDiBiao(mList2!![position].ID.toString())
                }
            }
        }
        // lv3 shows the same mList2 through mAdapter2, so this handler repeats the lv2 logic
        // without the distance cases.
        findViewById<ListView>(R.id.job_work_place_lv3).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mPosition2 = position
                if (mList2!![position].value == "全部") {
                    val intent = Intent()
                    intent.putExtra("dcRegionId", mList1!![mPosition1].ID.toString())
                    intent.putExtra("workPlaceStr", mList1!![mPosition1].value)
                    intent.putExtra("workPlaceId", mList1!![mPosition1].ID.toString())
                    intent.putExtra("workPlaceFlag", 2)
                    setResult(101, intent)
                    finish()
                } else {
                    val list1 = ArrayList<Dictionary>()
                    list1.addAll(mList2!!)
                    for (i in list1.indices) {
                        list1[i].select = i == position
                    }
                    mList2!!.clear()
                    mList2!!.addAll(list1)
                    mAdapter2!!.notifyDataSetChanged()
                    requestDiBiao(mList2!![position].ID.toString())
                }
            }
        }
        // A click on a landmark row. Index 0 is the "全部" row added by requestDiBiao, which returns
        // the enclosing mList2 region at mPosition2 with flag 2. Any other row returns its
        // hotPlaceID as dcRegionId, its ID as workPlaceId and flag 3.
        findViewById<ListView>(R.id.job_work_place_lv4).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (mList3!![position].value == "全部") {
                    val intent = Intent()
                    intent.putExtra("dcRegionId", mList2!![mPosition2].ID.toString())
                    intent.putExtra("workPlaceStr", mList2!![mPosition2].value)
                    intent.putExtra("workPlaceId", mList2!![mPosition2].ID.toString())
                    intent.putExtra("workPlaceFlag", 2)
                    setResult(101, intent)
                    finish()
                } else {
                    val intent = Intent()
                    intent.putExtra("dcRegionId", mList3!![position].hotPlaceID)
                    intent.putExtra("workPlaceStr", mList3!![position].value)
                    intent.putExtra("workPlaceId", mList3!![position].ID.toString())
                    intent.putExtra("workPlaceFlag", 3)
                    setResult(101, intent)
                    finish()
                }
            }
        }
        // A click on a search hit returns at once. Hits marked 1 in requestSearch, which are ids
        // that held a "p", get flag 3, and all others get flag 2.
        findViewById<ListView>(R.id.job_work_place_lv5).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val intent = Intent()
                intent.putExtra("dcRegionId", mList4!![position].hotPlaceID)
                intent.putExtra("workPlaceStr", mList4!![position].value)
                if (mList4!![position].flag == 1) {
                    intent.putExtra("workPlaceFlag", 3)
                } else {
                    intent.putExtra("workPlaceFlag", 2)
                }
                intent.putExtra("workPlaceId", mList4!![position].ID.toString())
                setResult(101, intent)
                finish()
            }
        }
    }

    /**
     * v!! assumes a non-null view. Only the two back icons registered in viewListener reach this
     * method.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> {
                finish()
            }

            // Hides the landmark panel and puts mAdapter2 back to type 2. This undoes what
            // requestDiBiao's success callback does when it shows the panel.
            R.id.job_work_place_back_iv -> {
                mAdapter2!!.setType(2)
                findViewById<LinearLayout>(R.id.job_work_place_top_parent_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.job_work_place_top_parent_ll).animation = AnimationUtils.loadAnimation(this, R.anim.ani_left_sign_out)
            }
        }
    }

    /**
     * Fetches the landmarks of one region and shows them in the sliding panel above lv4. An empty
     * response leaves mList3 and the panel unchanged, apart from closing the loading dialog.
     */
    private fun requestDiBiao(regionid: String) {
        mMyLoadingDialog!!.show()
        ApiRequest.requestDiBiaoList("?regionid=$regionid", object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                if (!TextUtils.isEmpty(response)) {
                    // mAdapter2 is switched to type 3 while the panel is open, and the back icon
                    // sets it to 2 again.
                    mAdapter2!!.setType(3)
                    // The slide-in animation plays only when the panel was hidden, so picking
                    // another region while it is open just refreshes its contents.
                    if (findViewById<LinearLayout>(R.id.job_work_place_top_parent_ll).visibility == View.GONE) {
                        findViewById<LinearLayout>(R.id.job_work_place_top_parent_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.job_work_place_top_parent_ll).animation = AnimationUtils.loadAnimation(this@JobWorkPlaceActivity, R.anim.ani_right_get_into)
                    }
                    mList3!!.clear()
                    // This "全部" row always sits at index 0, which the lv4 handler relies on to
                    // return the parent region.
                    mList3!!.add(Dictionary(-10, "全部", false))
                    var listForm = ArrayList<DiBiaoBean>()
                    if (!TextUtils.isEmpty(response)) {
                        val listType = object : TypeToken<List<DiBiaoBean>>() {}.type
                        // The response is parsed as a JSON array of DiBiaoBean through Gson with a
                        // TypeToken, then cast to ArrayList.
                        listForm = Gson().fromJson<Any>(response, listType) as ArrayList<DiBiaoBean>
                    }
                    for (i in listForm.indices) {
                        // The third argument is the bean's dcRegionId followed by the index padded
                        // to two digits. For example, dcRegionId "3201" gives "320103" at index 3
                        // and "320112" at index 12. From index 100 on, three digits are appended.
                        if (i < 10) {
                            // Common.toInt is given 0 as the fallback for the id string.
                            mList3!!.add(Dictionary(Common.toInt(listForm[i].id, 0), listForm[i].name, listForm[i].dcRegionId + "0" + i.toString(), false))
                        } else {
                            mList3!!.add(Dictionary(Common.toInt(listForm[i].id, 0), listForm[i].name, listForm[i].dcRegionId + i.toString(), false))
                        }
                    }
                    mAdapter3!!.notifyDataSetChanged()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Sends one search per keystroke and fills mList4 with the hits. The adapter is given the
     * keyword first, before the reply arrives.
     */
    private fun requestSearch(keyword: String) {
        mAdapter4!!.setCurrentSearchStrt(keyword)
        // Uri.encode percent-escapes the keyword so spaces or other reserved characters do not
        // break the query string.
        ApiRequest.requestSearchWorkPlace("?keyword=${Uri.encode(keyword)}", object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                // Replies can arrive out of order. A reply whose keyword no longer matches the
                // field is dropped, so only the latest text's results are shown.
                if (findViewById<EditText>(R.id.job_work_place_search_et).text.toString() != keyword) {
                    return
                }
                // An empty reply hides the results list and shows the selection panel, the same as
                // clearing the field.
                if (TextUtils.isEmpty(response)) {
                    findViewById<LinearLayout>(R.id.job_work_place_selected_parent_ll).visibility = View.VISIBLE
                    findViewById<ListView>(R.id.job_work_place_lv5).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.job_work_place_selected_parent_ll).visibility = View.GONE
                    findViewById<ListView>(R.id.job_work_place_lv5).visibility = View.VISIBLE
                    val dataList = ArrayList<WorkPlaceSearchBean>()
                    dataList.addAll(Gson().fromJson<List<WorkPlaceSearchBean>>(response, object : TypeToken<List<WorkPlaceSearchBean>>() {}.type))
                    mList4!!.clear()
                    for (i in dataList.indices) {
                        // Ids that contain "p" have every "p" removed and are marked 1; other ids
                        // are marked 0. For example, "p315" becomes 315 marked 1 and "42" stays 42
                        // marked 0, so in lv5 they return flags 3 and 2.
                        if (dataList[i].id.contains("p")) {
                            mList4!!.add(Dictionary(Common.toInt(dataList[i].id.replace("p", ""), 0), dataList[i].name, dataList[i].dcRegionId, false, 1))
                        } else {
                            mList4!!.add(Dictionary(Common.toInt(dataList[i].id, 0), dataList[i].name, dataList[i].dcRegionId, false, 0))
                        }
                    }
                    mAdapter4!!.notifyDataSetChanged()
                }
            }

            // Only a toast is shown on failure, and the earlier results stay on screen.
            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }
}
