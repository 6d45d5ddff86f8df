/*
 * Loads the company's base profile, lets the user edit each field through a picker screen or a
 * dictionary popup, and saves the whole set back. The server reply fills plain fields that mirror
 * the form. Picker screens return through onActivityResult by request code, and the two dictionary
 * popups return through DictionaryConfirmClick, where mPopupType tells which popup was open.
 * Saving checks the required fields in a fixed order, builds a JSON body from those fields and
 * posts it, showing the loading dialog created in onCreate while the request runs.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.bean.CpMainInfoBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.select.CpHopeIndustryActivity
import com.zendaza.androidproject51rc.company.select.CpIntroduceActivity
import com.zendaza.androidproject51rc.company.select.CpMapActivity
import com.zendaza.androidproject51rc.company.select.CpSelectNameActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.fragment_cp_base_info.*

import org.json.JSONException
import org.json.JSONObject

/**
 * 企业信息-企业基本信息：名称、行业、性质、规模、地址、简介和主页，读取并保存
 */
class CpBaseInfoFragment : BaseFragment(), View.OnClickListener,
    DictionaryPopupWindown.OnDictionaryDismissListener {

    /**
     * Company kind and size choices are read from the local database in initView and feed the two
     * dictionary popups.
     */
    private lateinit var mCpTypeList: ArrayList<Dictionary>
    private lateinit var mCpSizeList: ArrayList<Dictionary>
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Records which dictionary popup was opened last, 1 for company kind and 2 for company size,
     * so DictionaryConfirmClick knows which field the choice fills.
     */
    private var mPopupType = 1

    /**
     * Form state is kept apart from the views: these values, not the displayed text, are what the
     * save checks and sends. Ids are held as strings.
     */
    private var cpName = ""
    private var cvIndustryId = ""
    private var cvIndustry = ""
    private var cpTypeId = ""
    private var cpSizeId = ""
    private var dcRegionId = ""
    private var mSelectRegion = ""
    private var mSelectAddressStr = ""
    private var cpIntroduce = ""
    /**
     * The homepage is the only field edited inline, and its value is read from the edit text when
     * saving.
     */
    private var mCpIndex = ""
    /**
     * 0.0 means no coordinates, and the value stays so unless the server or the map screen
     * supplies one.
     */
    private var lat: Double = 0.0
    private var lng: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, before any request, because the load and save callbacks always
        // dismiss it.
        mMyLoadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cp_base_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    private fun initView() {
        mCpTypeList = ArrayList()
        mCpTypeList.addAll(DbManager(activity).dcCompanyKind)
        mCpSizeList = ArrayList()
        mCpSizeList.addAll(DbManager(activity).companySizeList)
        // The first load passes 0, so no loading dialog is shown; the callback still calls
        // dismiss.
        requestCpInfo(0)
    }

    private fun viewListener() {
        cp_baseinfo_cp_title_rl.setOnClickListener(this)
        cp_baseinfo_industry_rl.setOnClickListener(this)
        cp_baseinfo_cp_type_rl.setOnClickListener(this)
        cp_baseinfo_cp_size_rl.setOnClickListener(this)
        cp_baseinfo_cp_address_rl.setOnClickListener(this)
        cp_baseinfo_cp_introduce_rl.setOnClickListener(this)
        cp_baseinfo_save_tv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_baseinfo_cp_title_rl -> {
                //企业名称
                val mIntent = Intent(activity, CpSelectNameActivity::class.java)
                // Request codes pair with onActivityResult: 101 is the name, 104 the industry, 105
                // the introduction and 106 the address.
                mIntent.putExtra("flag", 1)
                mIntent.putExtra("name", cpName)
                startActivityForResult(mIntent, 101)
            }
            R.id.cp_baseinfo_industry_rl -> {
                //所属行业，最多三个
                val mIntent = Intent(activity, CpHopeIndustryActivity::class.java)
                mIntent.putExtra("mTitle", "选择现从事行业")
                // At most three industries may be picked. The current ids and names are passed in
                // so the picker starts from them.
                mIntent.putExtra("maxSelectNum", 3)
                mIntent.putExtra("cvIndustryId", cvIndustryId)
                mIntent.putExtra("cvIndustry", cvIndustry)
                mIntent.putExtra("flag", 3)
                startActivityForResult(mIntent, 104)
            }
            R.id.cp_baseinfo_cp_type_rl -> {
                //企业性质
                mPopupType = 1
                DictionaryPopupWindown(activity, false, 0, "选择企业性质", this, mCpTypeList, null, null, 1,
                    cp_baseinfo_cp_type_tv.text.toString().trim(), "", "").showPupopW(R.id.cp_common_back_iv)
            }
            R.id.cp_baseinfo_cp_size_rl -> {
                //企业规模
                mPopupType = 2
                DictionaryPopupWindown(activity, false, 0, "选择企业规模", this, mCpSizeList, null, null, 1,
                    cp_baseinfo_cp_size_tv.text.toString().trim(), "", "").showPupopW(R.id.cp_common_back_iv)
            }
            R.id.cp_baseinfo_cp_address_rl -> {
                //企业地址
                val mIntent = Intent(activity, CpMapActivity::class.java)
                // The current region, address and coordinates are passed in so the map screen
                // starts from them.
                mIntent.putExtra("flag", 2)
                mIntent.putExtra("regionId", dcRegionId)
                mIntent.putExtra("region", mSelectRegion)
                mIntent.putExtra("address", mSelectAddressStr)
                mIntent.putExtra("lat", lat)
                mIntent.putExtra("lng", lng)
                startActivityForResult(mIntent, 106)
            }
            R.id.cp_baseinfo_cp_introduce_rl -> {
                //企业介绍
                val mIntent = Intent(activity, CpIntroduceActivity::class.java)
                mIntent.putExtra("cpIntroduce", cpIntroduce)
                startActivityForResult(mIntent, 105)
            }
            R.id.cp_baseinfo_save_tv -> {
                //保存
                mCpIndex = update_phone_update_index_et.text.toString().trim()
                // Checks stop at the first empty field, in the order name, industry, kind, size,
                // region, introduction; the homepage may be empty. Industry is checked by its name
                // and the address by its region text.
                if (TextUtils.isEmpty(cpName)) {
                    toast("请填写企业名称")
                    return
                }
                if (TextUtils.isEmpty(cvIndustry)) {
                    toast("请选择所属行业")
                    return
                }
                if (TextUtils.isEmpty(cpTypeId)) {
                    toast("请选择企业性质")
                    return
                }
                if (TextUtils.isEmpty(cpSizeId)) {
                    toast("请选择企业规模")
                    return
                }
                if (TextUtils.isEmpty(mSelectRegion)) {
                    toast("请选择企业地址")
                    return
                }
                if (TextUtils.isEmpty(cpIntroduce)) {
                    toast("请填写企业介绍")
                    return
                }
                mMyLoadingDialog!!.show()
                // The body is rebuilt from the held fields on each save. A failure shows the
                // server message and leaves the form as it is.
                ApiRequest.saveCpInfo(requestParams(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                    override fun onSuccess(response: SuccessBean) {
                        mMyLoadingDialog!!.dismiss()
                        if (response.isSuccess) {
                            toast("保存成功")
                        }
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        toast(msg)
                    }
                })
            }
        }
    }

    /**
     * UpdateType is always 1. Coordinates are sent as numbers and ids as strings; if building the
     * JSON throws, an empty string is returned instead.
     */
    private fun requestParams(): String {
        val jsonObject = JSONObject()
        return try {
            jsonObject.put("dcCompanyKindId", cpTypeId)
            jsonObject.put("dcCompanySizeId", cpSizeId)
            jsonObject.put("dcIndustryIds", cvIndustryId)
            jsonObject.put("dcRegionId", dcRegionId)
            jsonObject.put("Address", mSelectAddressStr)
            jsonObject.put("HomePage", mCpIndex)
            jsonObject.put("Brief", cpIntroduce)
            jsonObject.put("Lng", lng)
            jsonObject.put("Lat", lat)
            jsonObject.put("Name", cpName)
            jsonObject.put("UpdateType", 1)
            jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 读取企业信息；flag 1（切换到本页时）显示加载框
     */
    fun requestCpInfo(flag: Int) {
        // Only flag 1 shows the loading dialog; any other value loads without it.
        if (flag == 1) {
            mMyLoadingDialog!!.show()
        }
        ApiRequest.CPINFO("", object : OkHttpUtils.ResultCallback<CpMainInfoBean>() {
            override fun onSuccess(response: CpMainInfoBean) {
                mMyLoadingDialog!!.dismiss()
                // The reply may arrive after the view is destroyed, and in that case the data is
                // dropped instead of being written to views that no longer exist.
                if (view != null) {
                    setShowCpInfo(response)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    private fun setShowCpInfo(mCpMainInfoBean: CpMainInfoBean) {
        // Name, kind and size are always overwritten from the reply. The other fields keep their
        // current values when the reply has them empty or null.
        cpName = mCpMainInfoBean.cpMain.name
        cp_baseinfo_cp_title_tv.text = cpName
        if (!TextUtils.isEmpty(mCpMainInfoBean.cpMain.dcIndustryIds)) {
            cvIndustryId = mCpMainInfoBean.cpMain.dcIndustryIds
        }
        if (!TextUtils.isEmpty(mCpMainInfoBean.cpMain.industry)) {
            cvIndustry = mCpMainInfoBean.cpMain.industry
            cp_baseinfo_industry_tv.text = cvIndustry
        }
        // The kind id is turned into a string and its label is looked up in the local database,
        // while the size label is taken from the reply's text.
        cpTypeId = "${mCpMainInfoBean.cpMain.dcCompanyKindId}"
        cp_baseinfo_cp_type_tv.text = DbManager(activity).getCpKindById(cpTypeId).value
        cpSizeId = "${mCpMainInfoBean.cpMain.dcCompanySizeId}"
        cp_baseinfo_cp_size_tv.text = mCpMainInfoBean.cpMain.companySize
        if (!TextUtils.isEmpty(mCpMainInfoBean.cpMain.dcRegionId)) {
            dcRegionId = mCpMainInfoBean.cpMain.dcRegionId
        }
        if (!TextUtils.isEmpty(mCpMainInfoBean.cpMain.region)) {
            mSelectRegion = mCpMainInfoBean.cpMain.region
        }
        if (!TextUtils.isEmpty(mCpMainInfoBean.cpMain.address)) {
            mSelectAddressStr = mCpMainInfoBean.cpMain.address
        }
        if (mCpMainInfoBean.cpMain.lat != null) {
            lat = mCpMainInfoBean.cpMain.lat
        }
        if (mCpMainInfoBean.cpMain.lng != null) {
            lng = mCpMainInfoBean.cpMain.lng
        }
        // Region and address are joined by two spaces: region A and address B show as "A  B", and
        // if both are empty only the two spaces show.
        cp_baseinfo_cp_address_tv.text = mSelectRegion + "  " + mSelectAddressStr
        if (!TextUtils.isEmpty(mCpMainInfoBean.cpMain.brief)) {
            cpIntroduce = mCpMainInfoBean.cpMain.brief
            cp_baseinfo_cp_introduce_tv.text = cpIntroduce
        }
        if (!TextUtils.isEmpty(mCpMainInfoBean.cpMain.homePage)) {
            mCpIndex = mCpMainInfoBean.cpMain.homePage
            update_phone_update_index_et.setText(mCpIndex)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns no data and changes nothing. The result code is not checked,
        // so any returned data is applied.
        if (data == null) {
            return
        }
        if (requestCode == 101) {
            cpName = data.getStringExtra("name")!!
            cp_baseinfo_cp_title_tv.text = cpName
        } else if (requestCode == 104) {
            cvIndustryId = data.getStringExtra("cvIndustryId")!!
            cvIndustry = data.getStringExtra("cvIndustry")!!
            cp_baseinfo_industry_tv.text = cvIndustry
        } else if (requestCode == 105) {
            cpIntroduce = data.getStringExtra("cpIntroduce")!!
            cp_baseinfo_cp_introduce_tv.text = cpIntroduce
        } else if (requestCode == 106) {
            // If the result has no coordinates, lat and lng fall back to 0.0.
            lat = data.getDoubleExtra("lat", 0.0)
            lng = data.getDoubleExtra("lng", 0.0)
            dcRegionId = data.getStringExtra("regionId")!!
            mSelectRegion = data.getStringExtra("region")!!
            mSelectAddressStr = data.getStringExtra("address")!!
            cp_baseinfo_cp_address_tv.text = mSelectRegion + "  " + mSelectAddressStr
        }
    }

    /**
     * 企业性质和规模回调
     */
    override fun DictionaryConfirmClick(flag: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?,
                                        mFirstId: Int, mSecondId: Int, mThirdId: Int) {
        // Only the first level's id and label are used, and mPopupType, not flag, picks the field
        // to fill.
        when (mPopupType) {
            1 -> {
                cpTypeId = mFirstId.toString()
                cp_baseinfo_cp_type_tv.text = mFirstStr
            }
            2 -> {
                cpSizeId = mFirstId.toString()
                cp_baseinfo_cp_size_tv.text = mFirstStr
            }
        }
    }

    override fun cpAddNewJob() {
    }
}
