/*
 * Lets a company fill in and save its basic profile: name, industry, type, size, address with map
 * coordinates, introduction and home page. On creation it loads the type and size option lists
 * from the local DbManager and fetches the company's current info, which setShowCpInfo copies into
 * the private fields and views. Each row opens a picker: activities return through
 * onActivityResult by request code, and the type and size popups return through
 * DictionaryConfirmClick. Save checks the fields in order, sends them as JSON through
 * ApiRequest.saveCpInfo, and on success moves on to CpCompleteUserInfoActivity. The screen closes
 * when a CpRegisterSuccessEvent arrives on the EventBus.
 */
package com.zendaza.androidproject51rc.company.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.bean.CpMainInfoBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.select.CpHopeIndustryActivity
import com.zendaza.androidproject51rc.company.select.CpIntroduceActivity
import com.zendaza.androidproject51rc.company.select.CpMapActivity
import com.zendaza.androidproject51rc.company.select.CpSelectNameActivity
import com.zendaza.androidproject51rc.event.CpRegisterSuccessEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_cp_base_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class CpBaseInfoActivity : BaseActivity(),View.OnClickListener,
    DictionaryPopupWindown.OnDictionaryDismissListener {

    /**
     * Option lists for the company type and size popups, filled from DbManager in initView before
     * any popup can be opened.
     */
    private lateinit var mCpTypeList :ArrayList<Dictionary>
    private lateinit var mCpSizeList :ArrayList<Dictionary>
    private var mMyLoadingDialog : MyLoadingDialog?=null
    /**
     * Records which popup is open, because the type and size popups share one listener. 1 means
     * company type and 2 means size.
     */
    private var mPopupType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_base_info)
        // Registered here and unregistered in onDestroy, so CpRegisterAllClose receives events
        // only while this activity exists.
        EventBus.getDefault().register(this)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        val mTtitle = findViewById<TextView>(R.id.cp_common_title_tv) as TextView
        mTtitle.text = "企业基本信息"
        // The back icon is hidden, yet it still gets a click listener and its id is passed to both
        // popups' showPupopW.
        val mBakIv = findViewById<ImageView>(R.id.cp_common_back_iv) as ImageView
        mBakIv.visibility = View.GONE
        val mBaseTopLl = findViewById<LinearLayout>(R.id.cp_base_info_top_ll) as LinearLayout
        mBaseTopLl.visibility = View.GONE

        mCpTypeList = ArrayList()
        mCpTypeList.addAll(DbManager(this).dcCompanyKind)
        mCpSizeList = ArrayList()
        mCpSizeList.addAll(DbManager(this).companySizeList)
        // The company info request starts only after both option lists are filled.
        requestCpInfo()
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.cp_baseinfo_cp_title_rl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_baseinfo_industry_rl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_baseinfo_cp_type_rl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_baseinfo_cp_size_rl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_baseinfo_cp_address_rl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_baseinfo_cp_introduce_rl).setOnClickListener(this)

        findViewById<TextView>(R.id.cp_baseinfo_save_tv).setOnClickListener(this)
    }

    /**
     * Current form state, first filled by setShowCpInfo and then replaced by picker results. Ids
     * go into the save JSON and labels go to the views. Empty strings make the save checks reject
     * any field that was never set.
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
    private var mCpIndex = ""
    /**
     * Stay 0.0 unless the server or the map picker supplies coordinates, and 0.0 is what gets sent
     * in that case.
     */
    private var lat:Double = 0.0
    private var lng:Double = 0.0
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv->finish()
            R.id.cp_baseinfo_cp_title_rl-> {
                //点击选择企业title
                val mIntent = Intent(this, CpSelectNameActivity::class.java)
                mIntent.putExtra("flag", 1)
                mIntent.putExtra("name", cpName)
                // Each picker gets its own request code, which onActivityResult uses to choose
                // which fields to update: 101 name, 104 industry, 105 introduction, 106 address.
                startActivityForResult(mIntent, 101)
            }

            R.id.cp_baseinfo_industry_rl->{
                //点击现从事行业
                val mIntent = Intent(this, CpHopeIndustryActivity::class.java)
                mIntent.putExtra("mTitle", "选择现从事行业")
                // At most 3 industries can be chosen. The current ids and labels are passed in so
                // the picker can start from them.
                mIntent.putExtra("maxSelectNum", 3)
                mIntent.putExtra("cvIndustryId",cvIndustryId)
                mIntent.putExtra("cvIndustry",cvIndustry)
                mIntent.putExtra("flag",3)
                startActivityForResult(mIntent, 104)
            }
            R.id.cp_baseinfo_cp_type_rl->{
                //点击选择企业性质
                mPopupType = 1
                // If a type is already shown, its trimmed label is passed to the popup. Otherwise
                // an empty string is passed. The size branch below does the same.
                if (!TextUtils.isEmpty(cp_baseinfo_cp_type_tv.text.toString().trim())) {
                    DictionaryPopupWindown(this,false,0,"选择企业性质",this,mCpTypeList, null,null,1,cp_baseinfo_cp_type_tv.text.toString().trim(),"","").showPupopW(R.id.cp_common_back_iv)
                } else {
                    DictionaryPopupWindown(this,false,0,"选择企业性质",this,mCpTypeList, null,null,1,"","","").showPupopW(R.id.cp_common_back_iv)
                }
            }
            R.id.cp_baseinfo_cp_size_rl->{
                //点击选择企业规模
                mPopupType = 2
                if (!TextUtils.isEmpty(cp_baseinfo_cp_size_tv.text.toString().trim())) {
                    DictionaryPopupWindown(this,false,0,"选择企业规模",this,mCpSizeList, null,null,1,cp_baseinfo_cp_size_tv.text.toString().trim(),"","").showPupopW(R.id.cp_common_back_iv)
                } else {
                    DictionaryPopupWindown(this,false,0,"选择企业规模",this,mCpSizeList, null,null,1,"","","").showPupopW(R.id.cp_common_back_iv)
                }
            }
            R.id.cp_baseinfo_cp_address_rl->{
                //点击选择所在地区
                val mIntent = Intent(this, CpMapActivity::class.java)
                // The current region id, region, address and coordinates are sent along, so the
                // map picker starts from the saved location.
                mIntent.putExtra("flag", 2)
                mIntent.putExtra("regionId",dcRegionId)
                mIntent.putExtra("region",mSelectRegion)
                mIntent.putExtra("address",mSelectAddressStr)
                mIntent.putExtra("lat",lat)
                mIntent.putExtra("lng",lng)
                startActivityForResult(mIntent, 106)
            }
            R.id.cp_baseinfo_cp_introduce_rl->{
                //点击企业描述
                val mIntent = Intent(this, CpIntroduceActivity::class.java)
                mIntent.putExtra("cpIntroduce",cpIntroduce)
                startActivityForResult(mIntent, 105)
            }
            R.id.cp_baseinfo_save_tv->{
                //点击保存
                val str = update_phone_update_index_et.text.toString()
                mCpIndex = str.trim()
                // The checks run in form order and stop at the first missing field, so only one
                // toast appears per tap. For example, with a name but no industry, only "请选择所属行业"
                // is shown.
                if(TextUtils.isEmpty(cpName)) {
                    toast("请填写企业名称")
                    return
                }
                if(TextUtils.isEmpty(cvIndustry)) {
                    toast("请选择所属行业")
                    return
                }
                if(TextUtils.isEmpty(cpTypeId)) {
                    toast("请选择企业性质")
                    return
                }
                if(TextUtils.isEmpty(cpSizeId)) {
                    toast("请选择企业规模")
                    return
                }
                if(TextUtils.isEmpty(mSelectRegion)) {
                    toast("请选择企业地址")
                    return
                }
                if(TextUtils.isEmpty(cpIntroduce)) {
                    toast("请填写企业介绍")
                    return
                }
                //保存数据
                mMyLoadingDialog!!.show()
                // The loading dialog is dismissed on both success and failure. When isSuccess is
                // false, no toast is shown and the screen stays as it was.
                ApiRequest.saveCpInfo(requestParams(),object : OkHttpUtils.ResultCallback<SuccessBean>(){
                    override fun onSuccess(response: SuccessBean) {
                        mMyLoadingDialog!!.dismiss()
                        if(response.isSuccess) {
                            toast("保存成功")
                            val mIntent = Intent(this@CpBaseInfoActivity,CpCompleteUserInfoActivity::class.java)
                            mIntent.putExtra("flag",1)
                            // This activity is not finished here. It closes later, when
                            // CpRegisterAllClose receives the success event.
                            startActivity(mIntent)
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
     * Builds the save body from the current fields. UpdateType is always 1. If a JSONException is
     * thrown, an empty string is returned and still passed to saveCpInfo.
     */
    private fun requestParams(): String {
        val jsonObject = JSONObject()
        try{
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
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }



    private fun requestCpInfo() {
        mMyLoadingDialog!!.show()
        // The dialog opened above is dismissed on both outcomes. On failure the fields keep their
        // empty defaults.
        ApiRequest.CPINFO("",object : OkHttpUtils.ResultCallback<CpMainInfoBean>(){
            override fun onSuccess(response: CpMainInfoBean) {
                mMyLoadingDialog!!.dismiss()
                setShowCpInfo(response)
            }
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    private fun setShowCpInfo(mCpMainInfoBean: CpMainInfoBean) {
        cpName = mCpMainInfoBean.cpMain.name
        // The name row is made visible whenever info is loaded, and the name is copied without an
        // emptiness check.
        findViewById<RelativeLayout>(R.id.cp_baseinfo_cp_title_rl).visibility = View.VISIBLE
        cp_baseinfo_cp_title_tv.text = cpName
        if(!TextUtils.isEmpty(mCpMainInfoBean.cpMain.dcIndustryIds) ) {
            cvIndustryId = mCpMainInfoBean.cpMain.dcIndustryIds
        }
        if(!TextUtils.isEmpty(mCpMainInfoBean.cpMain.industry)) {
            cvIndustry = mCpMainInfoBean.cpMain.industry
            cp_baseinfo_industry_tv.text = cvIndustry
        }

        // The type label comes from the local DB lookup by id, while the size label below uses the
        // server's companySize text.
        cpTypeId = "${mCpMainInfoBean.cpMain.dcCompanyKindId}"
        cp_baseinfo_cp_type_tv.text = DbManager(this).getCpKindById("${mCpMainInfoBean.cpMain.dcCompanyKindId}").value
        if(!TextUtils.isEmpty("${mCpMainInfoBean.cpMain.dcCompanySizeId}")) {
            cpSizeId = "${mCpMainInfoBean.cpMain.dcCompanySizeId}"
            cp_baseinfo_cp_size_tv.text = mCpMainInfoBean.cpMain.companySize
        }
        if(!TextUtils.isEmpty(mCpMainInfoBean.cpMain.dcRegionId)) {
            dcRegionId = mCpMainInfoBean.cpMain.dcRegionId
        }

        if(!TextUtils.isEmpty(mCpMainInfoBean.cpMain.region) ) {
            // A region equal to "山东省" is treated as unset. The address text below is still shown,
            // but save will stop with "请选择企业地址" until a region is picked on the map.
            if(mCpMainInfoBean.cpMain.region == "山东省") {
                mSelectRegion = ""
            } else {
                mSelectRegion = mCpMainInfoBean.cpMain.region
            }
        }
        if(!TextUtils.isEmpty(mCpMainInfoBean.cpMain.address)) {
            mSelectAddressStr = mCpMainInfoBean.cpMain.address
        }
        // Coordinates are copied only when present, so missing values leave the 0.0 defaults.
        if(mCpMainInfoBean.cpMain.lat != null) {
            lat = mCpMainInfoBean.cpMain.lat
        }
        if(mCpMainInfoBean.cpMain.lng != null) {
            lng = mCpMainInfoBean.cpMain.lng
        }
        if(!TextUtils.isEmpty(mCpMainInfoBean.cpMain.region) && !TextUtils.isEmpty(mCpMainInfoBean.cpMain.address)) {
            // The address line is shown only when both region and address exist, joined by two
            // spaces. onActivityResult uses the same format.
            cp_baseinfo_cp_address_tv.text = mCpMainInfoBean.cpMain.region + "  " + mCpMainInfoBean.cpMain.address
        }
        if(!TextUtils.isEmpty(mCpMainInfoBean.cpMain.brief)) {
            cpIntroduce = mCpMainInfoBean.cpMain.brief
            cp_baseinfo_cp_introduce_tv.text = cpIntroduce
        }
        if(!TextUtils.isEmpty(mCpMainInfoBean.cpMain.homePage)) {
            mCpIndex = mCpMainInfoBean.cpMain.homePage
            update_phone_update_index_et.setText(mCpIndex)
            // Places the cursor at the end of the prefilled home page.
            update_phone_update_index_et.setSelection(mCpIndex.length)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no Intent, for example when the picker is closed without choosing, leaves
        // all fields unchanged. resultCode is not checked.
        if (data == null) return
        //选择企业名称
        if (requestCode == 101) {
            cpName = data!!.getStringExtra("name")
            cp_baseinfo_cp_title_tv.text = cpName
         } else if (requestCode == 104) {   //选择现从事行业
            cvIndustryId = data!!.getStringExtra("cvIndustryId")
            cvIndustry = data.getStringExtra("cvIndustry")
            cp_baseinfo_industry_tv.text =cvIndustry
        } else if(requestCode == 105) {
            cpIntroduce = data!!.getStringExtra("cpIntroduce")
            cp_baseinfo_cp_introduce_tv.text = cpIntroduce
        } else if (requestCode == 106) {
            // Missing coordinates in the result become 0.0. The region id, region and address are
            // replaced together with the coordinates.
            lat = data!!.getDoubleExtra("lat",0.0)
            lng = data.getDoubleExtra("lng",0.0)
            dcRegionId = data.getStringExtra("regionId")
            mSelectRegion = data.getStringExtra("region")
            mSelectAddressStr = data.getStringExtra("address")
            cp_baseinfo_cp_address_tv.text = mSelectRegion + "  " + mSelectAddressStr
        }
    }

    /**
     * 企业性质和规模回调函数
     */
    override fun DictionaryConfirmClick(
        flag: Int,
        mFirstStr: String?,
        mSecondStr: String?,
        mThirdStr: String?,
        mFirstId: Int,
        mSecondId: Int,
        mThirdId: Int
    ) {
        // mPopupType was set when the popup opened, and it decides whether the first id and label
        // go to type or to size. Only the first-level values are used.
        when(mPopupType) {
            1->{
                cpTypeId = mFirstId.toString()
                cp_baseinfo_cp_type_tv.text = mFirstStr
            }
            2->{
                cpSizeId = mFirstId.toString()
                cp_baseinfo_cp_size_tv.text = mFirstStr
            }
        }
    }


    /**
     * Runs on the main thread because finish() touches the activity. The event content is not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CpRegisterAllClose(mCpRegisterSuccessEvent: CpRegisterSuccessEvent) {
        finish()
    }

    /**
     * This listener callback does nothing in this screen.
     */
    override fun cpAddNewJob() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the bus stops holding this activity.
        EventBus.getDefault().unregister(this)
    }
}
