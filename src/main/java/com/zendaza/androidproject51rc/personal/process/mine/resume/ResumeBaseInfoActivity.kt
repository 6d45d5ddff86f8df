/*
 * The form starts from the "baseInfo" bean. Its ids and display texts are copied into fields, and
 * the screen's texts are set from them. After that, the fields change only through the gender
 * taps, the date popup callback, the area popup callback and the LiveNowPlaceActivity result. The
 * display texts are refreshed in step. saveBaseInfo reads the name from the edit box and checks
 * every field. It then sends the JSON built by requestParams, which contains only ids and codes.
 * The screen closes when the server answers "true".
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvViewPaMainBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.AreaPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import java.util.ArrayList
import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

/**
 * 基本信息: edits the name, gender, birth month, live place (with its landmark, picked in
 * LiveNowPlaceActivity) and account place of the resume owner (the "baseInfo" extra), and saves
 * them with OperateType 13, the base-info update HomeLocationActivity also sends.
 */
class ResumeBaseInfoActivity : BaseActivity(), View.OnClickListener,
    DatePopupWindown.OnDateDismissListener, AreaPopupWindown.OnAreaDismissListener {

    /**
     * Request code for LiveNowPlaceActivity. onActivityResult also expects that screen to answer
     * with result code 100.
     */
    private val REQUEST_LIVE_PLACE = 100

    private var mMyLoadingDialog: MyLoadingDialog? = null

    private var gender = false//true 为女 false 为男
    /**
     * Six characters, year then two-digit month. For example, "199603" is shown as "1996年03月"; any
     * other length leaves the birth text unset.
     */
    private var birthday = ""//出生年月 199603
    /**
     * Display text for the live place; livePlaceId is the value that is sent.
     */
    private var livePlace = ""
    private var livePlaceId = ""
    /**
     * Landmark name and id, shown after the live place and sent as DcMapPlaceID.
     */
    private var mapPlace = ""
    private var mapPlaceId = ""
    /**
     * Not shown on screen: it comes from baseInfo or from the live-place result and is sent back
     * unchanged.
     */
    private var growPlaceId = ""
    private var accountPlaceId = ""

    private var mYearList: ArrayList<String>? = null
    private var mMonthList: ArrayList<String>? = null
    private var mProvinceList: ArrayList<Dictionary>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resume_base_info)
        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)
        findViewById<TextView>(R.id.common_title_tv).text = "基本信息"
        findViewById<LinearLayout>(R.id.common_right_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.common_right_tv).text = "保存"

        val baseInfo = intent.getSerializableExtra("baseInfo") as CvViewPaMainBean

        findViewById<EditText>(R.id.resume_base_info_name_et).setText(baseInfo.name)
        gender = baseInfo.isGender
        showGender()
        birthday = baseInfo.birthDay
        if (birthday.length == 6) {
            findViewById<TextView>(R.id.resume_base_info_birthday_tv).text =
                birthday.substring(0, 4) + "年" + birthday.substring(4, 6) + "月"
        }
        livePlace = baseInfo.livePlaceValue
        livePlaceId = baseInfo.livePlace
        mapPlace = baseInfo.mapPlace
        mapPlaceId = baseInfo.dcMapPlaceID
        growPlaceId = baseInfo.growPlace
        accountPlaceId = baseInfo.accountPlace
        showLivePlace()
        findViewById<TextView>(R.id.resume_base_info_account_place_tv).text = baseInfo.accountPlaceValue

        // Same choices as the quick resume: years from this year minus 16 down to 1950, months
        // "01" to "12".
        mYearList = ArrayList()
        // With the current year Y, the list runs Y-16, Y-17, … down to 1950 with the newest first.
        for (i in Calendar.getInstance().get(Calendar.YEAR) - 16 downTo 1950) {
            mYearList!!.add(i.toString())
        }
        mMonthList = ArrayList()
        for (i in 1..12) {
            // Zero-padded, so month 3 becomes "03". A picked month therefore keeps birthday at six
            // characters.
            mMonthList!!.add(if (i < 10) "0$i" else i.toString())
        }
        // Regions DbManager returns for 0; they feed the account-place popup.
        mProvinceList = DbManager(this).getRegionList(0)
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.common_right_ll).setOnClickListener(this)
        findViewById<TextView>(R.id.resume_base_info_man_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.resume_base_info_woman_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.resume_base_info_birthday_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.resume_base_info_live_place_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.resume_base_info_account_place_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> finish()
            R.id.common_right_ll -> saveBaseInfo()
            R.id.resume_base_info_man_tv -> {
                gender = false
                showGender()
            }
            R.id.resume_base_info_woman_tv -> {
                gender = true
                showGender()
            }
            R.id.resume_base_info_birthday_tv -> {
                // The popup opens on the stored year and month. With no valid birthday it opens on
                // the current year minus 28, month "01".
                val year = if (birthday.length == 6) birthday.substring(0, 4) else "${Calendar.getInstance().get(Calendar.YEAR) - 28}"
                val month = if (birthday.length == 6) birthday.substring(4, 6) else "01"
                DatePopupWindown(this, this, mYearList, mMonthList, "出生年月", 2, year, month)
                    .showPupopW(R.id.resume_base_info_parent_ll)
            }
            R.id.resume_base_info_live_place_tv -> {
                // The current place and landmark are passed so the picker starts from them; the
                // answer comes back in onActivityResult.
                val intent = Intent(this, LiveNowPlaceActivity::class.java)
                intent.putExtra("mMapPlace", mapPlace)
                intent.putExtra("mMapPlaceId", mapPlaceId)
                intent.putExtra("mLivePlace", livePlace)
                intent.putExtra("mLivePlaceId", livePlaceId)
                startActivityForResult(intent, REQUEST_LIVE_PLACE)
            }
            R.id.resume_base_info_account_place_tv -> {
                // Each tap builds a fresh popup; the choice comes back through AreaConfirmClick.
                AreaPopupWindown(this, "户口所在地", false, this, mProvinceList, 2, "", "", "")
                    .showPupopW(R.id.resume_base_info_parent_ll)
            }
        }
    }

    private fun showGender() {
        // The two options always have opposite selection states: gender false selects "man", true
        // selects "woman".
        findViewById<TextView>(R.id.resume_base_info_man_tv).isSelected = !gender
        findViewById<TextView>(R.id.resume_base_info_woman_tv).isSelected = gender
    }

    private fun showLivePlace() {
        // A landmark, when there is one, is shown after the region.
        findViewById<TextView>(R.id.resume_base_info_live_place_tv).text =
            if (TextUtils.isEmpty(mapPlace)) livePlace else "$livePlace $mapPlace"
    }

    override fun DateConfirmClick(flag: Int, year: String?, month: String?, day: String?) {
        // The day is not used. Year "2001" and month "07" give birthday "200107".
        findViewById<TextView>(R.id.resume_base_info_birthday_tv).text = "$year" + "年" + month + "月"
        birthday = "$year$month"
    }

    override fun AreaConfirmClick(type: Int, provinceStr: String, cityStr: String, areaStr: String, provinceId: Int, cityId: Int, areaId: Int) {
        // Without a city the province itself is the account place.
        if ("" == cityStr) {
            accountPlaceId = provinceId.toString()
            findViewById<TextView>(R.id.resume_base_info_account_place_tv).text = provinceStr
        } else {
            // The city id wins when a city was picked. The text joins province and city with no
            // space, and the area choice is ignored.
            accountPlaceId = cityId.toString()
            findViewById<TextView>(R.id.resume_base_info_account_place_tv).text = provinceStr + cityStr
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or any other result code leaves every place field as it was.
        if (requestCode == REQUEST_LIVE_PLACE && resultCode == 100 && data != null) {
            // Any missing extra becomes "". A missing mLivePlaceId thus clears the live place, and
            // saving will then ask for it again.
            livePlace = data.getStringExtra("mLivePlace") ?: ""
            livePlaceId = data.getStringExtra("mLivePlaceId") ?: ""
            mapPlace = data.getStringExtra("mMapPlace") ?: ""
            mapPlaceId = data.getStringExtra("mMapPlaceId") ?: ""
            growPlaceId = data.getStringExtra("mGrowPlaceId") ?: ""
            showLivePlace()
        }
    }

    /**
     * The name follows the quick resume's rule (Chinese, 2 to 6 characters); birth month, live
     * place and account place must be chosen.
     */
    private fun saveBaseInfo() {
        // Trimmed first, so leading and trailing spaces count neither as content nor toward the
        // length.
        val name = findViewById<EditText>(R.id.resume_base_info_name_et).text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            toast("请输入姓名")
            return
        }
        // The checks run in order and stop at the first failure. "张三" passes, "Tom" fails here,
        // and "张" fails the length check below.
        if (!Common.isChinese(name)) {
            toast("姓名格式应为中文格式")
            return
        }
        if (name.length < 2 || name.length > 6) {
            toast("姓名限制为2-6个字符")
            return
        }
        if (TextUtils.isEmpty(birthday)) {
            toast("请选择出生年月")
            return
        }
        if (TextUtils.isEmpty(livePlaceId)) {
            toast("请选择居住地点")
            return
        }
        if (TextUtils.isEmpty(accountPlaceId)) {
            toast("请选择户口所在地")
            return
        }
        // The dialog is shown before the request; both callbacks close it.
        mMyLoadingDialog!!.show()
        ApiRequest.saveCVBaseInfo(requestParams(name), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                // Only the exact body "true" counts as saved; anything else keeps the screen open
                // with a failure toast.
                if ("true" == response) {
                    toast("保存成功")
                    finish()
                } else {
                    toast("保存失败")
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    private fun requestParams(name: String): String {
        val obj = JSONObject()
        try {
            // OperateType 13 selects the base-info update; Gender goes as a boolean, true meaning
            // female.
            obj.put("OperateType", 13)
            obj.put("Name", name)
            obj.put("Gender", gender)
            obj.put("BirthDay", birthday)
            obj.put("LivePlace", livePlaceId)
            obj.put("DcMapPlaceID", mapPlaceId)
            obj.put("AccountPlace", accountPlaceId)
            obj.put("GrowPlace", growPlaceId)
            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Reached only after a JSONException, so the request is then sent with an empty body.
        return ""
    }
}
