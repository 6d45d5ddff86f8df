/*
 * Edits a company's basic profile. initData loads the record through CpApi on a background thread
 * and fills the views. Edits then flow into the single cpBasicInfo object: the two wheel-picker
 * dialogs write to it directly, and the industry, summary and region screens write to it through
 * onActivityResult. validateAndSave copies the text fields in, checks them in a fixed order and
 * submits the object. When the "IsMust" extra is set, the user cannot leave until a save succeeds.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.orDefault
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.cp.bean.CpBasicInfo
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.dictionary.DbManager
import com.zendaza.androidproject51rc.pa.activity.PaCpMainActivity
import com.zendaza.androidproject51rc.pa.activity.PaIndustrySelectActivity
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.PopupDialog

import kotlinx.android.synthetic.main.activity_cp_basic_info.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

class CpBasicInfoActivity : MySwipeBackActivity() {

    /**
     * Set from the "IsMust" extra. While true, both the toolbar navigation and the back key show a
     * toast instead of closing; only the finish() after a successful save leaves the screen.
     */
    private var mustComplete: Boolean = false
    /**
     * These request codes are matched in onActivityResult to decide which returned extras go into
     * which field of cpBasicInfo.
     */
    private val requestIndustry = 10001//所属行业
    private val requestSummary = 10002//企业介绍
    private val requestRegion = 10003//企业地点
    /**
     * Starts as an empty model and is replaced by the loaded record. Pickers and result handlers
     * then mutate it in place, and validateAndSave submits it.
     */
    private var cpBasicInfo = CpBasicInfo()
    private var accountType: String = ""

    override fun getLayoutId(): Int = R.layout.activity_cp_basic_info

    override fun bindWidgets(listener: View.OnClickListener) {
        setSupportActionBar(tb_cpbasicinfo_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        tb_cpbasicinfo_title.setNavigationOnClickListener { finish() }
        tv_cpbasicinfo_preview.setOnClickListener(listener)
        btn_cpbasicinfo_save.setOnClickListener(listener)
        rl_cpbasicinfo_industry.setOnClickListener(listener)
        rl_cpbasicinfo_cpkind.setOnClickListener(listener)
        rl_cpbasicinfo_cpsize.setOnClickListener(listener)
        rl_cpbasicinfo_region.setOnClickListener(listener)
        rl_cpbasicinfo_summary.setOnClickListener(listener)
        //账号类型为1时显示保存按钮
        accountType = intent.getStringExtra("AccountType")
        // The save row is shown only for account type "1"; for any other value the save button is
        // hidden and validateAndSave cannot be reached.
        if ("1" == accountType) {
            ll_cpbasicinfo_save.visibility = View.VISIBLE
        } else {
            ll_cpbasicinfo_save.visibility = View.GONE
        }
    }

    override fun initData() {
        mustComplete = intent.getBooleanExtra("IsMust", false)
        if (mustComplete) { //基本信息不完整时禁止返回
            // Assigning a new navigation listener replaces the finish() listener from bindWidgets,
            // so the toolbar arrow can no longer close the screen.
            tb_cpbasicinfo_title.setNavigationOnClickListener { toast("抱歉！您的基本信息不完整，请先填写企业基本信息") }
        }
        doAsync {
            // The network call runs off the UI thread. A null result is treated as a network error
            // and resultCode 0 as a data error; both close the screen before any view is filled.
            var data = CpApi.loadCpBasicInfo(getSettingIntValue("CaMainID"), getSettingStringValue("CpCode"))
            uiThread {
                if (data == null) {
                    toast(getString(R.string.notice_neterror))
                    finish()
                    return@uiThread
                } else if (data.resultCode == 0) {
                    toast(getString(R.string.notice_dataerror))
                    finish()
                    return@uiThread
                }
                cpBasicInfo = data

                // At two or more name changes the name stays in the read-only TextView. Otherwise
                // the EditText is shown, and validateAndSave reads the name from it only while it
                // is visible.
                if (cpBasicInfo.nameModifyCount >= 2) {
                    tv_cpbasicinfo_cpnamenotice.text = "企业名称（您的企业已经通过认证，无法修改企业名称）"
                } else {
                    tv_cpbasicinfo_cpname.visibility = View.GONE
                    et_cpbasicinfo_cpname.visibility = View.VISIBLE
                    et_cpbasicinfo_cpname.setText(cpBasicInfo.cpName)
                }
                tv_cpbasicinfo_cpname.text = cpBasicInfo.cpName
                tv_cpbasicinfo_industry.text = cpBasicInfo.industryName
                tv_cpbasicinfo_cpkind.text = cpBasicInfo.cpNatureName
                tv_cpbasicinfo_cpsize.text = cpBasicInfo.cpSizeName
                et_cpbasicinfo_zip.setText(cpBasicInfo.zip)
                et_cpbasicinfo_homepage.setText("http://" + cpBasicInfo.homepage)
                tv_cpbasicinfo_summary.text = cpBasicInfo.summary
                tv_cpbasicinfo_region.text = cpBasicInfo.regionName
                // The preview button is hidden only here at load time; choosing an address later
                // does not show it again.
                if (cpBasicInfo.address.length == 0) { //如果地址为空，则屏蔽预览坐标按钮
                    tv_cpbasicinfo_preview.visibility = View.GONE
                }

            }
        }
    }

    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { view: View ->
            when (view.id) {
                ///预览企业主页
                R.id.tv_cpbasicinfo_preview -> {
                    val previewIntent = Intent(this, PaCpMainActivity::class.java)
                    // The preview uses the CpMainID saved in settings, not any value held in
                    // cpBasicInfo.
                    previewIntent.putExtra("CpMainID", getSettingIntValue("CpMainID"))
                    startActivity(previewIntent)
                }
                /// 选择所属行业
                R.id.rl_cpbasicinfo_industry -> {
                    val industryIntent = Intent(this, PaIndustrySelectActivity::class.java)
                    // The current industry id is passed along with flags marking this as a company
                    // basic-info selection. The result returns under requestIndustry.
                    industryIntent.putExtra("IndustrySelect", cpBasicInfo.industryId)
                    industryIntent.putExtra("CpSelect", true)
                    industryIntent.putExtra("CpBasicSelect", true)
                    industryIntent.putExtra("Title", "所属行业")
                    startActivityForResult(industryIntent, requestIndustry)
                }
                /// 选择企业性质
                R.id.rl_cpbasicinfo_cpkind -> {
                    showKindPicker()
                }
                /// 选择企业规模
                R.id.rl_cpbasicinfo_cpsize -> {
                    showSizePicker()
                }
                /// 选择企业地点
                R.id.rl_cpbasicinfo_region -> {
                    openRegionEditor()
                }
                /// 编辑企业简介
                R.id.rl_cpbasicinfo_summary -> {
                    var summaryIntent = Intent(this, CpBasicInfoSummaryActivity::class.java)
                    summaryIntent.putExtra("DataDetail", cpBasicInfo.summary)
                    startActivityForResult(summaryIntent, requestSummary)
                }
                //保存数据
                R.id.btn_cpbasicinfo_save -> {
                    validateAndSave()
                }
            }
        }
    }

    /**
     * 保存信息
     */
    private fun validateAndSave() {
        if (et_cpbasicinfo_cpname.visibility == View.VISIBLE) {
            cpBasicInfo.cpName = et_cpbasicinfo_cpname.text.toString()
        }
        cpBasicInfo.zip = et_cpbasicinfo_zip.text.toString()
        var homepage = et_cpbasicinfo_homepage.text.toString()
        if (homepage.length >= 7 && homepage.substring(0, 7).toLowerCase() == "http://") {
            cpBasicInfo.homepage = homepage.substring(7)
        } else {
            cpBasicInfo.homepage = homepage
        }
        // The account and company identifiers always come from settings at save time, overwriting
        // whatever the load returned.
        cpBasicInfo.caMainId = getSettingIntValue("CaMainID")
        cpBasicInfo.cpMainId = getSettingIntValue("CpMainID")
        cpBasicInfo.cpCode = getSettingStringValue("CpCode")
        // The checks run in this order and only the first failure is reported, so the user fixes
        // one field per attempt.
        if (cpBasicInfo.cpName.trim().length == 0) {
            toast("请输入企业名称！")
        } else if (cpBasicInfo.industryId.length == 0) {
            toast("请选择所属行业！")
        } else if (cpBasicInfo.cpNatureId == 0) {
            toast("请选择企业性质！")
        } else if (cpBasicInfo.cpSizeId == 0) {
            toast("请选择企业规模！")
        } else if (cpBasicInfo.dcRegionID == 0 || (cpBasicInfo.dcRegionID.toString().length == 2 && cpBasicInfo.dcRegionID != 90 && cpBasicInfo.dcRegionID != 91 && cpBasicInfo.dcRegionID != 92 && cpBasicInfo.dcRegionID != 93)) {
            toast("请选择所在地区！")
        } else if (cpBasicInfo.address.length == 0) {
            toast("请填写公司的详细地址！")
        } else if (cpBasicInfo.summary.length == 0) {
            toast("请填写企业简介！")
        } else {
            doAsync {
                val result = CpApi.saveCpBasicInfo(cpBasicInfo)
                uiThread {
                    // Only the string "1" counts as success. Known codes map to specific messages
                    // and unknown ones fall back to a generic message; on failure the screen stays
                    // open with the edits kept.
                    if (result == "1") {
                        toast("保存成功！")
                        finish()
                    } else {
                        val errorMsg = when (result) {
                            "15" -> "详细地址不能为空"
                            "16" -> "详细地址长度不能低于五个字符"
                            "17" -> "企业主页格式不正确，请检查"
                            "18" -> "邮编为6位数字，格式不正确"
                            "20" -> "企业简介不能为空"
                            "23" -> "企业简介长度不能少于20个字符"
                            "-99" -> "修改失败，企业名称重复！"
                            "-3", "-100" -> getString(R.string.notice_dataerror)
                            "-101" -> getString(R.string.notice_neterror)
                            else -> "数据异常，请稍候重新提交！"
                        }
                        toast(errorMsg)
                    }
                }
            }
        }
    }

    /**
     * 打开地点选择编辑页
     */
    private fun openRegionEditor() {
        val addressIntent = Intent(this@CpBasicInfoActivity, CpJobLocEditActivity::class.java)
        // Coordinates, address and region id are handed to the location editor so it can open at
        // the current values. The IsBasciInfo flag marks the call as coming from this page.
        addressIntent.putExtra("Lat", cpBasicInfo.latitude.orDefault(0.0))
        addressIntent.putExtra("Lng", cpBasicInfo.longitude.orDefault(0.0))
        addressIntent.putExtra("Address", cpBasicInfo.address)
        addressIntent.putExtra("RegionID", cpBasicInfo.dcRegionID)
        addressIntent.putExtra("IsBasciInfo", true)// 标记为基本信息页
        startActivityForResult(addressIntent, requestRegion)
    }

    /// <summary>
    /// 企业规模的PickView
    /// </summary>
    private fun showSizePicker() {
        // A fresh dialog and dictionary are built on each open. The list comes from the local
        // DbManager, and getCurrentIndex positions the wheel at the current cpSizeId.
        val popupDialog = PopupDialog(this)
        val pickerView = layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
        val dicManager = DicManager()
        val wheelPicker = pickerView.findViewById<View>(R.id.wp_popupwheelview_main) as WheelPicker
        dicManager.setDictionaries(DbManager(this).getCpSizeList())
        wheelPicker.data = dicManager.getArrValues()
        wheelPicker.selectedItemPosition = dicManager.getCurrentIndex(cpBasicInfo.cpSizeId)
        pickerView.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener {
            popupDialog.dismiss()
        }
        pickerView.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            // The selection is read from currentItemPosition only on confirm, so cancelling or
            // dismissing leaves cpSizeId and its label unchanged.
            val currentDic = dicManager.getDicAtPosition(wheelPicker.currentItemPosition)
            cpBasicInfo.cpSizeId = currentDic.id
            tv_cpbasicinfo_cpsize.text = dicManager.getDicAtPosition(wheelPicker.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(pickerView)
    }

    /// <summary>
    /// 企业性质的PickView
    /// </summary>
    private fun showKindPicker() {
        // Mirrors showSizePicker using the same popup layout, but with the company-kind list and
        // the cpNatureId field.
        val popupDialog = PopupDialog(this)
        val pickerView = layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
        val wheelPicker = pickerView.findViewById<View>(R.id.wp_popupwheelview_main) as WheelPicker
        val dicManager = DicManager()
        dicManager.setDictionaries(DbManager(this).getCpKindList())
        wheelPicker.data = dicManager.getArrValues()
        wheelPicker.selectedItemPosition = dicManager.getCurrentIndex(cpBasicInfo.cpNatureId)
        pickerView.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener {
            popupDialog.dismiss()
        }
        pickerView.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            val currentDic = dicManager.getDicAtPosition(wheelPicker.currentItemPosition)
            // Writes the chosen dictionary id into cpNatureId, which validateAndSave requires to
            // be non-zero.
            cpBasicInfo.cpNatureId = currentDic.id
            tv_cpbasicinfo_cpkind.text = dicManager.getDicAtPosition(wheelPicker.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(pickerView)
    }

    /**
     * 接收 显示返回的结果
     */
    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with non-null data is handled; a cancelled child screen leaves the model
        // untouched.
        when (resultCode) {
            Activity.RESULT_OK -> {
                data ?: return
                if (requestCode == requestIndustry) {
                    cpBasicInfo.industryId = data.getStringExtra("SelectResultID")
                    tv_cpbasicinfo_industry.text = data.getStringExtra("SelectResultValue")
                } else if (requestCode == requestSummary) {//企业介绍
                    cpBasicInfo.summary = data.getStringExtra("DataResult")
                    tv_cpbasicinfo_summary.text = cpBasicInfo.summary
                } else if (requestCode == requestRegion) {//地址选择
                    cpBasicInfo.address = data.getStringExtra("Address")
                    // A missing RegionID extra becomes 0, which validateAndSave then rejects.
                    // Latitude and longitude are stored as strings, so 0.0 is stored as "0.0".
                    cpBasicInfo.dcRegionID = data.getIntExtra("RegionID", 0)
                    cpBasicInfo.latitude = data.getDoubleExtra("Lat", 0.0).toString()
                    cpBasicInfo.longitude = data.getDoubleExtra("Lng", 0.0).toString()
                    // The region label is looked up in the local database by id rather than taken
                    // from the returned extras.
                    tv_cpbasicinfo_region.text = DbManager(this).getOneRegionByID(cpBasicInfo.dcRegionID).value
                }
            }
        }
    }

    override fun onBackPressed() {
        // Matches the toolbar behaviour set in initData: while the profile is marked incomplete,
        // the back key only shows the notice.
        if (mustComplete) { //基本信息不完整时禁止返回
            toast("抱歉！您的基本信息不完整，请先填写企业基本信息")
        } else {
            super.onBackPressed()
        }
    }
}
