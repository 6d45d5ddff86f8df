/*
 * Loads one account's contact profile, lets the user edit it and choose which items are public,
 * then posts it back as JSON. initView builds the popups and calls requestBaseInfo, whose callback
 * fills the inputs and the flag fields (nameIsOpen, sexSelect, mEmailSelectPosition and the rest).
 * Click handlers flip the same flags, and the save button validates the inputs and hands them to
 * requestSaveParams. Mobile and landline are edited in other screens whose results come back
 * through onActivityResult. A new avatar goes through camera or gallery, then a crop activity, and
 * lands in photoStream for the next save.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.bean.PopupBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.select.CpSelectPopupWindown
import com.zendaza.androidproject51rc.company.select.TelephoneActivity
import com.zendaza.androidproject51rc.event.RefreshCaInfoEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.login.adapter.LoginEmailAdapter
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_cp_user_info.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/*
* 我的，页面，用户信息，个人信息
* */
class CpUserInfoActivity : BaseActivity(), View.OnClickListener, LoginEmailAdapter.LoginEmailCallBack {

    /**
     * Created in onCreate before initView, because initView calls requestBaseInfo, which shows
     * this dialog at once. Every request callback dismisses it, on success or failure.
     */
    private lateinit var mMyLoadingDialog: MyLoadingDialog

    /**
     * mDrawable1 is the unselected icon and mDrawable2 the selected one, both loaded in initView.
     * They are set as the left compound drawable of the name, mobile and landline visibility
     * labels.
     */
    private var mDrawable1: Drawable? = null
    private var mDrawable2: Drawable? = null

    /**
     * Visibility flags, where true means the item is public. Each is set from the negation of the
     * server's matching hide value after loading, toggled by its click handler, and turned back
     * into a hide flag by requestSaveParams. phoneIsOpen starts true and the rest start false
     * until the load returns.
     */
    private var nameIsOpen: Boolean = false
    private var qqIsOpen: Boolean = false
    private var wechatIsOpen: Boolean = false
    private var phoneIsOpen: Boolean = true
    private var telephoneIsOpen: Boolean = false

    /**
     * Sent unchanged as the Gender field. The load maps the server's gender string "true" to 1 and
     * any other non-empty string to 0.
     */
    private var sexSelect: Int = -1             //-1:都不选,0:男,1:女
    /**
     * Starts true, is replaced by isReceiveSms after the load, and is sent as IsReceiveSms 1 or 0.
     */
    private var smsIsSelect: Boolean = true     //是否接收短信

    /**
     * The three landline parts, filled by parsing the loaded telephone string or from the
     * TelephoneActivity result. The save joins them as quhao-telephonePhone and appends 转 plus
     * zhuanjiehao only when zhuanjiehao is non-empty.
     */
    private var quhao: String = ""
    private var telephonePhone = ""
    private var zhuanjiehao = ""

    //发送邮箱
    private var mList: ArrayList<PopupBean>? = null

    /**
     * Bottom popup listing mList; the item callback built in initView writes mEmailSelectPosition
     * and the label text.
     */
    private var mCpSelectPopupWindown: CpSelectPopupWindown? = null
    /**
     * Index into mList. The 取消 entry at index 3 is never stored, because choosing it resets this
     * to -1. requestSaveParams sends EmailSentType only when this is 0 or more.
     */
    private var mEmailSelectPosition: Int = -1      //-1:都不选,0:每周一,1:周一到周五,2:不发送

    /**
     * Suggestion list adapter: the email TextWatcher hands it the typed text, and EmailCallBack
     * receives the chosen entry.
     */
    private var mLoginEmailAdapter: LoginEmailAdapter? = null

    /**
     * Image data of the cropped avatar from BitmapManagerUtils.getImageBinary. It stays empty
     * until a crop finishes, and requestSaveParams adds Stream and FileExt only when it is
     * non-empty, so a save without a new photo leaves the avatar out.
     */
    private var photoStream: String = ""
    private var successUpFileName: String = ""

    //popupWindow
    private var popupWindow: PopupWindow? = null

    /**
     * Target file of the last camera shot, read back when REQUEST_CAPTURE returns. It is kept in
     * the instance state bundle because the activity can be recreated while the camera app is in
     * front, which would otherwise lose the path.
     */
    private var tempFile: File? = null
    /**
     * Request codes told apart in onActivityResult. The phone and landline screens use the literal
     * codes 103 and 113, which must not collide with these three.
     */
    private val REQUEST_CAPTURE = 1021  //拍摄
    private val REQUEST_PICK = 1022     //接受相册选择的请求码
    private val REQUEST_CROP_PHOTO = 1023 //裁剪
    /**
     * Uri the crop activity writes to. getCropImageIntent sets it, and onActivityResult reads it
     * when REQUEST_CROP_PHOTO returns.
     */
    private var uritempFile: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera target before anything else, so a capture result that arrives after
        // recreation still finds its file.
        savedInstanceState?.getString("tempFile")?.let { tempFile = File(it) }
        setContentView(R.layout.activity_cp_user_info)
        mMyLoadingDialog = MyLoadingDialog(this)
        // initView fills the title bar, builds both popups and starts the profile request;
        // viewListener then attaches the click and text listeners.
        initView()
        viewListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the path is stored; onCreate rebuilds the File from the "tempFile" key.
        tempFile?.let { outState.putString("tempFile", it.absolutePath) }
    }

    private fun initView() {
        // Reuses the shared title bar. The right-hand text becomes the save button, handled as
        // cp_common_right_ll in onClick.
        cp_common_title_tv.text = "用户信息"
        cp_common_right_ll.visibility = View.VISIBLE
        cp_common_right_tv.text = "保存"

        mDrawable1 = ContextCompat.getDrawable(this, R.mipmap.icon_cp_userinfo_unselect)
        mDrawable2 = ContextCompat.getDrawable(this, R.mipmap.icon_cp_userinfo_selected)

        //填写登录邮箱
        mLoginEmailAdapter = LoginEmailAdapter(this, this)
        cp_user_info_email_lv.adapter = mLoginEmailAdapter

        //初始化拍照相册，PopupWindow
        initPhotoPopupWindown()

        //初始化选择邮件类型数据
        mList = ArrayList()
        // The order of these four entries is what the server mapping relies on: index 0 is weekly,
        // 1 is weekdays, 2 is none, and the last entry cancels. requestBaseInfo and
        // requestSaveParams both translate between these indexes and emailSentType, so reordering
        // the entries means updating both.
        mList!!.add(PopupBean("每周一发送，每周一封", false, 0))
        mList!!.add(PopupBean("周一到周五，每天一封", false, 0))
        mList!!.add(PopupBean("不发送", false, 0))
        mList!!.add(PopupBean("取消", false, 0))
        mCpSelectPopupWindown = CpSelectPopupWindown(
            this, mList!!,
            object : CpSelectPopupWindown.PopupWindownListener {
                override fun itemOnclick(position: Int) {
                    // The last entry is 取消: it clears every selection and the label, so the save
                    // leaves out EmailSentType. Example: picking index 3 of 4 sets
                    // mEmailSelectPosition to -1.
                    if (position == mList?.size!! - 1) {
                        mEmailSelectPosition = -1
                        for (i in 0..mList?.size!! - 1) {
                            mList!!.get(i).setSelect(false)
                        }
                        cp_user_info_email_tv.text = ""
                    } else {
                        // Any other index becomes the only selected entry. Example: picking 1
                        // marks only the second bean and shows "周一到周五，每天一封".
                        mEmailSelectPosition = position
                        for (i in 0..mList?.size!! - 1) {
                            mList!!.get(i).setSelect(i == position)
                        }
                        cp_user_info_email_tv.text = mList!!.get(position).title
                    }
                }
            })

        // Started last, after mList and the popups exist, because the load callback writes into
        // mList.
        requestBaseInfo()
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_common_right_ll.setOnClickListener(this)
        cp_user_info_photo_ll.setOnClickListener(this)    //上传头像
        cp_user_info_name_tv.setOnClickListener(this)     //是否显示姓名

        cp_userinfo_sex_man_rl.setOnClickListener(this)  //选择性别，男
        cp_userinfo_sex_woman_rl.setOnClickListener(this)  //选择性别，女

        // The label and the button for the same setting share one onClick branch, so a tap on
        // either flips phoneIsOpen; the landline pair below works the same way.
        cp_user_info_phone_tv.setOnClickListener(this)     //是否显示手机
        cp_userinfo_open_phone_rl.setOnClickListener(this)     //是否显示手机
        cp_user_info_telephone_tv.setOnClickListener(this)         //是否显示电话
        cp_userinfo_open_telephone_rl.setOnClickListener(this)         //是否显示电话

        cp_user_info_email_parent_ll.setOnClickListener(this)

        cp_user_info_sms_iv.setOnClickListener(this)
        // These two texts open CpUpdatePhoneActivity and TelephoneActivity instead of toggling
        // anything.
        cp_user_info_phone_info_tv.setOnClickListener(this)
        cp_user_info_telephone_info_tv.setOnClickListener(this)

        cp_userinfo_open_wechat_rl.setOnClickListener(this)
        cp_userinfo_open_qq_rl.setOnClickListener(this)

        // Shows the domain suggestion list only while the text ends with @ after at least one
        // other character.
        cp_user_info_email_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Example: typing "abc@" gives length 4 ending in @, so the adapter gets "abc@"
                // and the list appears; the next letter hides it again. A lone "@" keeps the list
                // hidden, and clearing the field hides it.
                if (s.length > 0) {
                    if (s.length == 1) {
                        if (s.toString() == "@") {
                            cp_user_info_email_lv.visibility = View.GONE
                        }
                    } else {
                        var startStr: String =
                            s.toString().substring(s.length - 1, s.length);
                        if (startStr == "@") {
                            mLoginEmailAdapter!!.setTitle(s.toString())
                            cp_user_info_email_lv.visibility = View.VISIBLE
                        } else {
                            cp_user_info_email_lv.visibility = View.GONE
                        }
                    }
                } else {
                    cp_user_info_email_lv.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.cp_common_back_iv -> {
                finish()
            }
            R.id.cp_common_right_ll -> {    //保存
                // Reads trimmed values. Dept, position, WeChat and QQ may be empty and are sent as
                // they are.
                var name: String = cp_user_info_name_et.text.toString().trim()
                var phone: String = cp_user_info_phone_info_tv.text.toString().trim()
                var email: String = cp_user_info_email_et.text.toString().trim()
                var dept: String = cp_user_info_bumen_et.text.toString().trim()
                var position: String = cp_user_info_position_et.text.toString().trim()
                var telephone: String = ""
                // Joins the landline parts. Example: quhao "010", telephonePhone "555" and
                // zhuanjiehao "8" give "010-555转8"; with no zhuanjiehao the result is "010-555".
                if (TextUtils.isEmpty(zhuanjiehao)) {
                    telephone = "$quhao-$telephonePhone"
                } else {
                    telephone = "$quhao-$telephonePhone" + "转" + "$zhuanjiehao"
                }
                var wechat: String = cp_user_info_wechat_et.text.toString().trim()
                var qq: String = cp_user_info_qq_et.text.toString().trim()

                // The checks run in this order and stop at the first failure with a toast. Only
                // name, mobile and email are required, and nothing is sent until all checks pass.
                if (TextUtils.isEmpty(name)) {
                    toast("请输入姓名")
                    return
                }
                // The name must be 2 to 6 characters long and pass Common.isChinese. A
                // two-character name passes the length check; a one- or seven-character name does
                // not.
                if (name.length < 2 || name.length > 6 || !Common.isChinese(name)) {
                    toast("姓名2-6个字符，只能输入汉字")
                    return
                }

                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号")
                    return
                }
                if (TextUtils.isEmpty(email)) {
                    toast("请输入邮箱")
                    return
                }

                if (!Common.isEmail(email)) {
                    toast("请输入正确的邮箱")
                    return
                }

                saveBaseInfo(name, phone, email, dept, position, telephone, wechat, qq)
            }
            R.id.cp_user_info_photo_ll -> {   //企业或个人形象照片
                // Opens the camera/gallery chooser at the bottom of the window that holds the back
                // icon. backgroundAlpha(0.7f) here is paired with backgroundAlpha(1f) when the
                // popup's buttons close it.
                popupWindow!!.showAtLocation(cp_common_back_iv, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
            R.id.cp_user_info_name_tv -> {   //是否显示姓名
                // Toggles nameIsOpen and swaps the label's left icon: mDrawable2 when the name is
                // shown, mDrawable1 when it is hidden.
                if (nameIsOpen) {
                    nameIsOpen = false
                    cp_user_info_name_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawable1,
                        null, null, null
                    )
                } else {
                    nameIsOpen = true
                    cp_user_info_name_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawable2,
                        null, null, null
                    )
                }
            }
            R.id.cp_userinfo_sex_man_rl -> {    //选择性别，男
                // Choosing a gender highlights its button (blue background, white text, visible
                // check icon) and resets the other to gray with black text. Tapping the already
                // chosen button again leaves it selected.
                sexSelect = 0
                cp_userinfo_sex_man_tv.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.shape_blue_5_bg
                    )
                )
                cp_userinfo_sex_man_iv.visibility = View.VISIBLE
                cp_userinfo_sex_man_tv.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )

                cp_userinfo_sex_woman_tv.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.shape_gray_5_bg
                    )
                )
                cp_userinfo_sex_woman_iv.visibility = View.INVISIBLE
                cp_userinfo_sex_woman_tv.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
            }
            R.id.cp_userinfo_sex_woman_rl -> {   //选择性别，女
                // Mirror of the male branch, with sexSelect 1 and the female button highlighted.
                sexSelect = 1
                cp_userinfo_sex_man_tv.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.shape_gray_5_bg
                    )
                )
                cp_userinfo_sex_man_iv.visibility = View.INVISIBLE
                cp_userinfo_sex_man_tv.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )

                cp_userinfo_sex_woman_tv.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.shape_blue_5_bg
                    )
                )
                cp_userinfo_sex_woman_iv.visibility = View.VISIBLE
                cp_userinfo_sex_woman_tv.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }
            R.id.cp_userinfo_open_phone_rl, R.id.cp_user_info_phone_tv -> {  //是否显示手机
                // Flips phoneIsOpen and keeps both indicators, the label icon and the blue or gray
                // button, in step with it.
                if (phoneIsOpen) {
                    phoneIsOpen = false
                    cp_user_info_phone_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawable1,
                        null, null, null
                    )
                    cp_userinfo_open_phone_tv.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    cp_userinfo_open_phone_tv.background =
                        ContextCompat.getDrawable(this, R.drawable.shape_gray_5_bg)
                    cp_userinfo_open_phone_iv.visibility = View.INVISIBLE
                } else {
                    phoneIsOpen = true
                    cp_user_info_phone_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawable2,
                        null, null, null
                    )
                    cp_userinfo_open_phone_tv.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    cp_userinfo_open_phone_tv.background =
                        ContextCompat.getDrawable(this, R.drawable.shape_blue_5_bg)
                    cp_userinfo_open_phone_iv.visibility = View.VISIBLE
                }
            }
            R.id.cp_userinfo_open_telephone_rl, R.id.cp_user_info_telephone_tv -> {  //是否显示电话
                // Same pattern as the mobile toggle, applied to the landline and telephoneIsOpen.
                if (telephoneIsOpen) {
                    telephoneIsOpen = false
                    cp_user_info_telephone_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawable1,
                        null, null, null
                    )
                    cp_userinfo_open_telephone_tv.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    cp_userinfo_open_telephone_tv.background =
                        ContextCompat.getDrawable(this, R.drawable.shape_gray_5_bg)
                    cp_userinfo_open_telephone_iv.visibility = View.INVISIBLE
                } else {
                    telephoneIsOpen = true
                    cp_user_info_telephone_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawable2,
                        null, null, null
                    )
                    cp_userinfo_open_telephone_tv.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    cp_userinfo_open_telephone_tv.background =
                        ContextCompat.getDrawable(this, R.drawable.shape_blue_5_bg)
                    cp_userinfo_open_telephone_iv.visibility = View.VISIBLE
                }
            }
            R.id.cp_user_info_email_parent_ll -> {  //选择邮件类型
                // Anchored like the photo popup. The choice comes back through the itemOnclick
                // callback built in initView.
                mCpSelectPopupWindown!!.setShowPopupWindown(cp_common_back_iv)
                backgroundAlpha(0.7f)
            }
            R.id.cp_user_info_sms_iv -> {    //是否接收短信
                // Flips smsIsSelect and swaps the switch image; the save sends the new value as
                // IsReceiveSms.
                if (smsIsSelect) {
                    smsIsSelect = false
                    cp_user_info_sms_iv.setImageResource(R.mipmap.icon_cp_switch_close)
                } else {
                    smsIsSelect = true
                    cp_user_info_sms_iv.setImageResource(R.mipmap.icon_cp_switch_open)
                }
            }
            R.id.cp_user_info_phone_info_tv -> {    //修改手机号
                // Passes the displayed mobile. Request code 103 brings the new number back in the
                // "phone" extra, and onActivityResult writes it into this same text.
                val toUpdatePhone = Intent(this, CpUpdatePhoneActivity::class.java)
                toUpdatePhone.putExtra("phone",cp_user_info_phone_info_tv.text.toString().trim())
                startActivityForResult(toUpdatePhone,103)
            }
            R.id.cp_user_info_telephone_info_tv -> {    //修改电话
                // Passes the current parts so the editor can prefill them. On code 113 the three
                // extras come back and replace these fields.
                var telephoneActivity = Intent(this, TelephoneActivity::class.java)
                telephoneActivity.putExtra("quhao", quhao)
                telephoneActivity.putExtra("telephonePhone", telephonePhone)
                telephoneActivity.putExtra("zhuanjiehao", zhuanjiehao)
                startActivityForResult(telephoneActivity, 113)
            }
            R.id.cp_userinfo_open_wechat_rl -> {    //是否公开微信号
                // WeChat can be made public only when its field has non-blank text. With a blank
                // field, any tap forces wechatIsOpen to false and the gray style; otherwise the
                // tap flips the flag.
                var weixin = cp_user_info_wechat_et.text.toString()
                var weixinStr = weixin.trim()
                if (TextUtils.isEmpty(weixinStr)) {
                    wechatIsOpen = false
                    cp_userinfo_open_wechat_iv.visibility = View.INVISIBLE
                    cp_userinfo_open_wechat_tv.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    cp_userinfo_open_wechat_tv.background =
                        ContextCompat.getDrawable(this, R.drawable.shape_gray_5_bg)
                } else {
                    if (wechatIsOpen) {
                        wechatIsOpen = false
                        cp_userinfo_open_wechat_iv.visibility = View.INVISIBLE
                        cp_userinfo_open_wechat_tv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.black
                            )
                        )
                        cp_userinfo_open_wechat_tv.background =
                            ContextCompat.getDrawable(this, R.drawable.shape_gray_5_bg)
                    } else {
                        wechatIsOpen = true
                        cp_userinfo_open_wechat_iv.visibility = View.VISIBLE
                        cp_userinfo_open_wechat_tv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.white
                            )
                        )
                        cp_userinfo_open_wechat_tv.background =
                            ContextCompat.getDrawable(this, R.drawable.shape_blue_5_bg)
                    }
                }
            }
            R.id.cp_userinfo_open_qq_rl -> {    //是否公开QQ号
                // Same rule as for WeChat: blank QQ text always forces qqIsOpen off.
                var qqStr = cp_user_info_qq_et.text.toString()
                if (TextUtils.isEmpty(qqStr.trim())) {
                    qqIsOpen = false
                    cp_userinfo_open_qq_iv.visibility = View.INVISIBLE
                    cp_userinfo_open_qq_tv.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    cp_userinfo_open_qq_tv.background =
                        ContextCompat.getDrawable(this, R.drawable.shape_gray_5_bg)
                } else {
                    if (qqIsOpen) {
                        qqIsOpen = false
                        cp_userinfo_open_qq_iv.visibility = View.INVISIBLE
                        cp_userinfo_open_qq_tv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.black
                            )
                        )
                        cp_userinfo_open_qq_tv.background =
                            ContextCompat.getDrawable(this, R.drawable.shape_gray_5_bg)
                    } else {
                        qqIsOpen = true
                        cp_userinfo_open_qq_iv.visibility = View.VISIBLE
                        cp_userinfo_open_qq_tv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.white
                            )
                        )
                        cp_userinfo_open_qq_tv.background =
                            ContextCompat.getDrawable(this, R.drawable.shape_blue_5_bg)
                    }
                }
            }
        }
    }

    /*
    请求基本信息
     */
    private fun requestBaseInfo() {
        // The dialog opened here is dismissed in both callbacks.
        mMyLoadingDialog.show()
        // The id comes from the stored cpMain.caMain and is sent as a query string, so id 42 gives
        // "?id=42". requestSaveParams reads the same id for CaMainId.
        val caMain = SharePreferenceManager.getInstance().cpMain.caMain
        ApiRequest.CPBASEINFOBYID("?id=" + caMain.id!!, object :
            OkHttpUtils.ResultCallback<CaBaseInfoBean>() {
            override fun onSuccess(response: CaBaseInfoBean) {
                mMyLoadingDialog.dismiss()
                // The avatar loads only when a non-empty fileUrl exists; otherwise the layout's
                // own image stays. The URL has "https" replaced by "http" before loading, the
                // circle transform rounds the image, and one icon serves as both placeholder and
                // error image.
                if (response?.photo != null && !TextUtils.isEmpty(response?.photo?.fileUrl)) {
                    Glide.with(this@CpUserInfoActivity)
                        .load(response.photo?.fileUrl?.replace("https", "http"))
                        .transform(GlideCircleTransform(this@CpUserInfoActivity))
                        .placeholder(R.mipmap.icon_cp_feedback)
                        .error(R.mipmap.icon_cp_feedback)
                        .into(cp_user_info_photo_riv)
                }

                cp_user_info_name_et.setText(response?.caMain?.name)
                // Every visibility flag is the negation of the server's hide flag. Example:
                // isNameHide false makes nameIsOpen true, so the label gets mDrawable2.
                nameIsOpen = !response?.caMain?.isNameHide!!
                if (nameIsOpen!!) {
                    cp_user_info_name_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawable2, null, null, null
                    )
                } else {
                    cp_user_info_name_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawable1, null, null, null
                    )
                }

                // Gender handling: an empty value leaves both buttons gray and sexSelect at -1,
                // the string "true" selects the female button (1), and any other value selects the
                // male button (0).
                if (TextUtils.isEmpty(response?.caMain?.gender)) {
                    sexSelect = -1
                    cp_userinfo_sex_man_tv.setBackground(
                        ContextCompat.getDrawable(
                            this@CpUserInfoActivity,
                            R.drawable.shape_gray_5_bg
                        )
                    )
                    cp_userinfo_sex_man_iv.visibility = View.INVISIBLE
                    cp_userinfo_sex_man_tv.setTextColor(
                        ContextCompat.getColor(
                            this@CpUserInfoActivity,
                            R.color.black
                        )
                    )

                    cp_userinfo_sex_woman_tv.setBackground(
                        ContextCompat.getDrawable(
                            this@CpUserInfoActivity,
                            R.drawable.shape_gray_5_bg
                        )
                    )
                    cp_userinfo_sex_woman_iv.visibility = View.INVISIBLE
                    cp_userinfo_sex_woman_tv.setTextColor(
                        ContextCompat.getColor(
                            this@CpUserInfoActivity,
                            R.color.black
                        )
                    )
                } else {
                    if (response?.caMain?.gender == "true") {
                        sexSelect = 1
                        cp_userinfo_sex_man_tv.setBackground(
                            ContextCompat.getDrawable(
                                this@CpUserInfoActivity,
                                R.drawable.shape_gray_5_bg
                            )
                        )
                        cp_userinfo_sex_man_iv.visibility = View.INVISIBLE
                        cp_userinfo_sex_man_tv.setTextColor(
                            ContextCompat.getColor(
                                this@CpUserInfoActivity,
                                R.color.black
                            )
                        )

                        cp_userinfo_sex_woman_tv.setBackground(
                            ContextCompat.getDrawable(
                                this@CpUserInfoActivity,
                                R.drawable.shape_blue_5_bg
                            )
                        )
                        cp_userinfo_sex_woman_iv.visibility = View.VISIBLE
                        cp_userinfo_sex_woman_tv.setTextColor(
                            ContextCompat.getColor(
                                this@CpUserInfoActivity,
                                R.color.white
                            )
                        )
                    } else {
                        sexSelect = 0
                        cp_userinfo_sex_man_tv.setBackground(
                            ContextCompat.getDrawable(
                                this@CpUserInfoActivity,
                                R.drawable.shape_blue_5_bg
                            )
                        )
                        cp_userinfo_sex_man_iv.visibility = View.VISIBLE
                        cp_userinfo_sex_man_tv.setTextColor(
                            ContextCompat.getColor(
                                this@CpUserInfoActivity,
                                R.color.white
                            )
                        )

                        cp_userinfo_sex_woman_tv.setBackground(
                            ContextCompat.getDrawable(
                                this@CpUserInfoActivity,
                                R.drawable.shape_gray_5_bg
                            )
                        )
                        cp_userinfo_sex_woman_iv.visibility = View.INVISIBLE
                        cp_userinfo_sex_woman_tv.setTextColor(
                            ContextCompat.getColor(
                                this@CpUserInfoActivity,
                                R.color.black
                            )
                        )
                    }
                }


                // The mobile is shown as text only, because it is changed through
                // CpUpdatePhoneActivity. Its visibility flag styles both indicators.
                cp_user_info_phone_info_tv.text = response?.caMain?.mobile
                phoneIsOpen = !response?.caMain?.isMobileHide!!
                if (phoneIsOpen) {
                    cp_user_info_phone_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawable2,
                        null, null, null
                    )
                    cp_userinfo_open_phone_tv.setTextColor(
                        ContextCompat.getColor(
                            this@CpUserInfoActivity,
                            R.color.white
                        )
                    )
                    cp_userinfo_open_phone_tv.background =
                        ContextCompat.getDrawable(this@CpUserInfoActivity, R.drawable.shape_blue_5_bg)
                    cp_userinfo_open_phone_iv.visibility = View.VISIBLE
                } else {
                    cp_user_info_phone_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawable1,
                        null, null, null
                    )
                    cp_userinfo_open_phone_tv.setTextColor(
                        ContextCompat.getColor(
                            this@CpUserInfoActivity,
                            R.color.black
                        )
                    )
                    cp_userinfo_open_phone_tv.background =
                        ContextCompat.getDrawable(this@CpUserInfoActivity, R.drawable.shape_gray_5_bg)
                    cp_userinfo_open_phone_iv.visibility = View.INVISIBLE
                }

                // Email, department and title are written only when non-empty, so an empty server
                // value leaves the field as it is in the layout.
                if (!TextUtils.isEmpty(response?.caMain?.email))
                    cp_user_info_email_et.setText(response?.caMain?.email)

                if (!TextUtils.isEmpty(response?.caMain?.dept))
                    cp_user_info_bumen_et.setText(response?.caMain?.dept)

                if (!TextUtils.isEmpty(response?.caMain?.title))
                    cp_user_info_position_et.setText(response?.caMain?.title)

                // Splits the stored landline. Example: "010-555转8" splits on 转 into "010-555" and
                // "8", then on "-" into quhao "010" and telephonePhone "555". The display joins
                // the parts as "010-555-8".
                if (!TextUtils.isEmpty(response?.caMain?.telephone)) {
                    if (response?.caMain?.telephone!!.contains("转")) {
                        val rstStrSecond = response?.caMain?.telephone?.split("转")
                        val strs = rstStrSecond!![0].split("-")
                        quhao = strs[0]
                        telephonePhone = strs[1]
                        zhuanjiehao = rstStrSecond[1]
                        cp_user_info_telephone_info_tv.text = "$quhao-$telephonePhone-$zhuanjiehao"
                    } else {
                        // Without 转, "010-555" gives the same two parts and an empty zhuanjiehao.
                        val strs = response?.caMain?.telephone?.split("-")
                        quhao = strs!![0]
                        telephonePhone = strs[1]
                        zhuanjiehao = ""
                        // The display drops the dash when one part is empty, showing "010" alone
                        // or "555" alone.
                        if (!TextUtils.isEmpty(quhao)) {
                            if (!TextUtils.isEmpty(telephonePhone)) {
                                cp_user_info_telephone_info_tv.text = "$quhao-$telephonePhone"
                            } else {
                                cp_user_info_telephone_info_tv.text = quhao
                            }
                        } else {
                            if (!TextUtils.isEmpty(telephonePhone)) {
                                cp_user_info_telephone_info_tv.text = telephonePhone
                            } else {
                                cp_user_info_telephone_info_tv.text = ""
                            }
                        }
                    }
                }

                // Landline visibility is applied even when no landline is stored.
                telephoneIsOpen = !response?.caMain?.isPhoneHide!!
                if (telephoneIsOpen) {
                    cp_user_info_telephone_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawable2,
                        null, null, null
                    )
                    cp_userinfo_open_telephone_tv.setTextColor(
                        ContextCompat.getColor(
                            this@CpUserInfoActivity,
                            R.color.white
                        )
                    )
                    cp_userinfo_open_telephone_tv.background =
                        ContextCompat.getDrawable(this@CpUserInfoActivity, R.drawable.shape_blue_5_bg)
                    cp_userinfo_open_telephone_iv.visibility = View.VISIBLE
                } else {
                    cp_user_info_telephone_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawable1,
                        null, null, null
                    )
                    cp_userinfo_open_telephone_tv.setTextColor(
                        ContextCompat.getColor(
                            this@CpUserInfoActivity,
                            R.color.black
                        )
                    )
                    cp_userinfo_open_telephone_tv.background =
                        ContextCompat.getDrawable(this@CpUserInfoActivity, R.drawable.shape_gray_5_bg)
                    cp_userinfo_open_telephone_iv.visibility = View.INVISIBLE
                }

                // A stored WeChat id is shown with the cursor at its end, and its public state
                // follows isWechatHide. With none stored, WeChat is forced private, which matches
                // the rule in onClick.
                if (!TextUtils.isEmpty(response?.caMain?.wechat)) {
                    cp_user_info_wechat_et.setText(response?.caMain?.wechat.toString())
                    cp_user_info_wechat_et.setSelection(cp_user_info_wechat_et.text.toString().trim().length)        //设置光标都最后
                    if (!response?.caMain?.isWechatHide!!) {
                        wechatIsOpen = true
                        cp_userinfo_open_wechat_iv.visibility = View.VISIBLE
                        cp_userinfo_open_wechat_tv.setTextColor(
                            ContextCompat.getColor(
                                this@CpUserInfoActivity,
                                R.color.white
                            )
                        )
                        cp_userinfo_open_wechat_tv.background =
                            ContextCompat.getDrawable(this@CpUserInfoActivity, R.drawable.shape_blue_5_bg)
                    } else {
                        wechatIsOpen = false
                        cp_userinfo_open_wechat_iv.visibility = View.INVISIBLE
                        cp_userinfo_open_wechat_tv.setTextColor(
                            ContextCompat.getColor(
                                this@CpUserInfoActivity,
                                R.color.black
                            )
                        )
                        cp_userinfo_open_wechat_tv.background =
                            ContextCompat.getDrawable(this@CpUserInfoActivity, R.drawable.shape_gray_5_bg)
                    }
                } else {
                    wechatIsOpen = false
                    cp_userinfo_open_wechat_iv.visibility = View.INVISIBLE
                    cp_userinfo_open_wechat_tv.setTextColor(
                        ContextCompat.getColor(
                            this@CpUserInfoActivity,
                            R.color.black
                        )
                    )
                    cp_userinfo_open_wechat_tv.background =
                        ContextCompat.getDrawable(this@CpUserInfoActivity, R.drawable.shape_gray_5_bg)
                }


                // Same handling for QQ, using isQQHide.
                if (!TextUtils.isEmpty(response?.caMain?.qq)) {
                    cp_user_info_qq_et.setText(response?.caMain?.qq.toString())
                    cp_user_info_qq_et.setSelection(cp_user_info_qq_et.text.toString().trim().length)        //设置光标都最后
                    if (!response?.caMain?.isQQHide!!) {
                        qqIsOpen = true
                        cp_userinfo_open_qq_iv.visibility = View.VISIBLE
                        cp_userinfo_open_qq_tv.setTextColor(
                            ContextCompat.getColor(
                                this@CpUserInfoActivity,
                                R.color.white
                            )
                        )
                        cp_userinfo_open_qq_tv.background =
                            ContextCompat.getDrawable(this@CpUserInfoActivity, R.drawable.shape_blue_5_bg)
                    } else {
                        qqIsOpen = false
                        cp_userinfo_open_qq_iv.visibility = View.INVISIBLE
                        cp_userinfo_open_qq_tv.setTextColor(
                            ContextCompat.getColor(
                                this@CpUserInfoActivity,
                                R.color.black
                            )
                        )
                        cp_userinfo_open_qq_tv.background =
                            ContextCompat.getDrawable(this@CpUserInfoActivity, R.drawable.shape_gray_5_bg)
                    }
                } else {
                    qqIsOpen = false
                    cp_userinfo_open_qq_iv.visibility = View.INVISIBLE
                    cp_userinfo_open_qq_tv.setTextColor(
                        ContextCompat.getColor(
                            this@CpUserInfoActivity,
                            R.color.black
                        )
                    )
                    cp_userinfo_open_qq_tv.background =
                        ContextCompat.getDrawable(this@CpUserInfoActivity, R.drawable.shape_gray_5_bg)
                }

                // Converts the server's emailSentType to a list index: 0 (none) becomes 2, 1
                // (weekly) becomes 0, and 2 (weekdays) becomes 1. A negative value clears the
                // selection. requestSaveParams applies the reverse mapping, so loading and then
                // saving keeps the value unchanged.
                if (response?.caMain?.emailSentType!! < 0) {
                    mEmailSelectPosition = -1
                    for (i in 0..mList?.size!! - 1) {
                        mList!!.get(i).setSelect(false)
                    }
                    cp_user_info_email_tv.text = ""
                } else {
                    // Clears every bean first, so exactly one ends up selected.
                    for (i in 0..mList?.size!! - 1) {
                        mList!!.get(i).setSelect(false)
                    }

                    if (response?.caMain?.emailSentType == 0) {
                        mEmailSelectPosition = 2
                    } else if (response?.caMain?.emailSentType == 1) {
                        mEmailSelectPosition = 0
                    } else if (response?.caMain?.emailSentType == 2) {
                        mEmailSelectPosition = 1
                    }
                    mList!!.get(mEmailSelectPosition).setSelect(true)
                    cp_user_info_email_tv.text = mList!!.get(mEmailSelectPosition).title
                }

                // isReceiveSms is read directly; the switch shows open for true and closed for
                // false.
                smsIsSelect = response.caMain?.isReceiveSms!!
                if (smsIsSelect) {
                    cp_user_info_sms_iv.setImageResource(R.mipmap.icon_cp_switch_open)
                } else {
                    cp_user_info_sms_iv.setImageResource(R.mipmap.icon_cp_switch_close)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog.dismiss()
                // On failure the form keeps its layout defaults and initial flag values, and the
                // message is shown as a toast.
                toast(msg)
            }
        })
    }

    /*
     保存基本信息
      */
    private fun saveBaseInfo(
        name: String,
        phone: String,
        email: String,
        dept: String,
        position: String,
        telephone: String,
        wechat: String,
        qq: String
    ) {
        // Shows the dialog; both callbacks dismiss it.
        mMyLoadingDialog.show()
        ApiRequest.saveBaseInfo(
            requestSaveParams(name, phone, email, dept, position, telephone, wechat, qq),
            object : OkHttpUtils.ResultCallback<SuccessBean>() {
                override fun onSuccess(response: SuccessBean) {
                    mMyLoadingDialog.dismiss()
                    // Only a successful result shows a toast, posts RefreshCaInfoEvent so
                    // listening screens reload, and closes the screen. An unsuccessful SuccessBean
                    // leaves the user on the form with their edits.
                    if (response!!.isSuccess) {
                        toast("保存成功")
                        EventBus.getDefault().post(RefreshCaInfoEvent())     //刷新用户信息
                        finish()
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog.dismiss()
                    // A failure keeps the form open with its edits, so the same save can be tried
                    // again.
                    toast(msg)
                }
            })
    }

    private fun requestSaveParams(
        name: String,
        phone: String,
        email: String,
        dept: String,
        position: String,
        telephone: String,
        wechat: String,
        qq: String
    ): String {
        var jsonObject = JSONObject()
        try {
            // CaMainId comes from the same stored caMain as the load request's id.
            jsonObject.put("CaMainId", SharePreferenceManager.getInstance().cpMain.caMain.id)
            jsonObject.put("Name", name)// 姓名
            // The name, mobile and landline hide flags are the inverse of the open fields, sent as
            // integers: nameIsOpen true sends IsNameHide 0.
            jsonObject.put("IsNameHide", if (nameIsOpen!!) 0 else 1)// 是否隐藏姓名
            // sexSelect goes as it is, so -1 is sent when no gender was loaded or picked.
            jsonObject.put("Gender", sexSelect!!)// 性别 -1未选/0男/1女
            jsonObject.put("Mobile", phone)// 手机号码
            jsonObject.put("IsMobileHide", if (phoneIsOpen!!) 0 else 1)// 是否隐藏手机号码
            jsonObject.put("Email", email)// 邮箱
            jsonObject.put("Dept", dept)// 所在部门
            jsonObject.put("Title", position)// 职务
            // The string joined in onClick, such as "010-555转8", in the same shape requestBaseInfo
            // parses.
            jsonObject.put("Telephone", telephone)// 电话
            jsonObject.put("IsPhoneHide", if (telephoneIsOpen!!) 0 else 1)// 是否隐藏电话
            // Unlike the integer hide flags above, the WeChat and QQ hide flags are sent as JSON
            // booleans: wechatIsOpen true gives IsWechatHide false.
            jsonObject.put("IsWechatHide", !wechatIsOpen!!)// 是否隐藏微信
            jsonObject.put("Wechat", wechat)// 微信
            jsonObject.put("IsQQHide", !qqIsOpen!!)// 是否隐藏QQ
            jsonObject.put("QQ", qq)// QQ
            // Reverse of the load mapping: index 0 sends 1, index 1 sends 2, and index 2 sends 0.
            // With no selection (-1) the field is left out.
            if (mEmailSelectPosition >= 0) {
                var emailSentType = 0    //0不发送 //1周一 //2周一到周五
                emailSentType = if (mEmailSelectPosition == 0) 1 else if (mEmailSelectPosition == 1) 2 else 0
                jsonObject.put("EmailSentType", emailSentType)//邮件发送频率
            }
            jsonObject.put("IsReceiveSms", if (smsIsSelect) 1 else 0)// 是否接收系统短信
            // The avatar fields are present only after a crop finished during this screen's life.
            if (!TextUtils.isEmpty(photoStream)) {
                jsonObject.put("FileExt", "jpg")// 文件扩展，头像更新时必传
                jsonObject.put("Stream", photoStream)// base64数据
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // On a JSON error the body becomes the empty string, which saveBaseInfo still passes
            // to ApiRequest.saveBaseInfo.
            return ""
        }
        return jsonObject.toString()
    }

    /*
选择邮件
 */
    override fun EmailCallBack(title: String?) {
        // Called by LoginEmailAdapter with the chosen address. setText runs the TextWatcher again,
        // and the list is hidden explicitly afterwards, whatever that check decided.
        cp_user_info_email_et.setText(title)
        cp_user_info_email_et.setSelection(cp_user_info_email_et.text.toString().trim().length)        //设置光标都最后
        cp_user_info_email_lv.visibility = View.GONE
    }

    /*
拍照或相册，PopupWindow
 */
    private fun initPhotoPopupWindown() {
        // Inflated once here and reused for every avatar tap.
        val view = LayoutInflater.from(this).inflate(R.layout.popup_take_picorphoto, null)
        //设置布局
        //PopupWindow声明
        popupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // Wires the popup's buttons before it is ever shown.
        setPopupWindowView(view)
        popupWindow!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        popupWindow!!.setTouchable(true) //设置PopupWindow可触摸
        popupWindow!!.setFocusable(true) //设置PopupWindow可获得焦点
        // A non-null background drawable is what lets a focusable PopupWindow close on outside
        // touches on older platform versions.
        popupWindow!!.setBackgroundDrawable(BitmapDrawable()) //设置非PopupWindow区域可触摸

        //替代背景的方法
        popupWindow!!.setOnDismissListener(PopupListener(this))

        popupWindow!!.setAnimationStyle(R.style.popup_anim_style)
    }

    private fun setPopupWindowView(view: View) {
        // Looks up the three buttons inside the popup's own layout, not the activity's.
        val tv_camera = view.findViewById(R.id.tv_camera) as TextView
        val tv_picture = view.findViewById(R.id.tv_picture) as TextView
        val btn_cancel = view.findViewById(R.id.btn_cancel) as Button

        //取消
        btn_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Cancel closes the popup without choosing a source and restores the background
                // with backgroundAlpha(1f).
                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        tv_picture.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Gallery and camera go through permission checks first; those methods also close
                // the popup.
                picturePermission()
            }
        })

        tv_camera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cameraPermission()
            }
        })
    }

    /*
    拍照权限判断
     */
    private fun cameraPermission() {
        // Below API 23 permissions are granted at install, so the else branch opens the camera
        // directly. requestEachCombined emits one result for both permissions, granted only when
        // the camera and storage are both granted, so the camera opens at most once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rxPermission = RxPermissions(this)
            rxPermission.requestEachCombined(
                //同时判断的权限写在这里
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
                .throttleFirst(2000, TimeUnit.MILLISECONDS)//过滤两秒内重复点击事件
                .subscribe { permission ->
                    if (permission.granted) {
                        // A denied result does nothing: the popup is already closed and no message
                        // is shown.
                        gotoCamera()
                    }
                }
        } else {
            gotoCamera()
        }

        // The popup closes right after the request is issued, not after the user answers the
        // permission dialog.
        popupWindow!!.dismiss()
        backgroundAlpha(1f)
    }

    /**
     * Gallery access needs only READ_EXTERNAL_STORAGE. requestEach emits one result per permission
     * (exactly one here), and only a granted result opens the picker. As with the camera, the
     * popup closes immediately.
     */
    private fun picturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rxPermission = RxPermissions(this)
            rxPermission.requestEach(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
                .throttleFirst(2000, TimeUnit.MILLISECONDS)//过滤两秒内重复点击事件
                .subscribe { permission ->
                    if (permission.granted) {
                        gotoPhoto()
                    }
                }
        } else {
            gotoPhoto()
        }
        popupWindow!!.dismiss()
        backgroundAlpha(1f)
    }

    /**
     * 调出相册选择头像
     */
    fun gotoPhoto() {
        // 跳转到选择图片的界面
        val intent_photo = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        // The chooser lets the user pick among gallery apps. The selection comes back under
        // REQUEST_PICK with its content Uri in data.
        startActivityForResult(
            Intent.createChooser(intent_photo, "请选择图片"),
            REQUEST_PICK
        )
    }

    /**
     * 调出照相机拍照
     */
    fun gotoCamera() {
        // 拼接文件名
        val shotFilePath: String
        // From Android 10 the photo goes to this app's own Pictures directory; below that it goes
        // to the external storage root. The name is the current time in milliseconds plus ".jpg",
        // so each shot gets a new file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shotFilePath = FileHelper.checkDirPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath + "/") +
                    System.currentTimeMillis().toString() + ".jpg"
        } else {
            shotFilePath = FileHelper.checkDirPath(
                Environment.getExternalStorageDirectory().absolutePath + "/"
            ) +
                    System.currentTimeMillis().toString() + ".jpg"
        }
        // Stored in the field before launching, so onActivityResult and a recreated activity can
        // find the file. Because EXTRA_OUTPUT is set, the camera app writes the full-size image
        // there instead of returning a thumbnail.
        tempFile = File(shotFilePath)
        val iPhTemp = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 兼容各版本，获取Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            iPhTemp.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            iPhTemp.putExtra(
                MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                    this, "com.zendaza.androidproject51rc.fileProvider",
                    tempFile!!
                )
            )
        } else {
            iPhTemp.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
        }
        startActivityForResult(iPhTemp, REQUEST_CAPTURE)
    }

    /**
     * 该方法中显示对应的选中图片/调用摄像头
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Non-OK results of the three photo requests are ignored. The phone and landline branches
        // depend only on data being present, not on resultCode.
        if (requestCode == REQUEST_CAPTURE) {
            if (resultCode === Activity.RESULT_OK) {
                // 拍摄完成进入图片裁切
                doCropPhoto(tempFile!!)
            }
        } else if (requestCode == REQUEST_PICK) {
            if (resultCode === Activity.RESULT_OK) {
                // 拿到Uri后将其转化为文件
                val u = data!!.getData()
                // The picked content Uri is turned into a file path by FileHelper, and that file
                // goes to the crop step just like a camera shot.
                doCropPhoto(File(FileHelper.getRealFilePathFromUri(this, u)))
            }
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            if (resultCode === Activity.RESULT_OK) {
                // 让刚才选择裁剪得到的图片显示在界面上
                var path =
                    FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext, uritempFile)
                // The crop output at uritempFile is turned into a path; the path is shrunk into a
                // bitmap for display and separately converted into the upload data.
                var bitmap = BitmapManagerUtils.getSmallBitmap(path)
                cp_user_info_photo_riv.setImageBitmap(bitmap)
                //转换图片字节，准备上传头像
                photoStream = BitmapManagerUtils.getImageBinary(path)
            }
        } else if (requestCode == 113 && data != null) {    //电话
            // Takes all three parts as returned. The label shows "010-555-8" with zhuanjiehao and
            // "010-555" without it, and is blank unless both quhao and telephonePhone are
            // non-empty. The fields are replaced even when the label ends up blank.
            quhao = data!!.getStringExtra("quhao")!!
            telephonePhone = data!!.getStringExtra("telephonePhone")!!
            zhuanjiehao = data!!.getStringExtra("zhuanjiehao")!!
            if (!TextUtils.isEmpty(quhao) && !TextUtils.isEmpty(telephonePhone)) {
                if (!TextUtils.isEmpty(zhuanjiehao)) {
                    cp_user_info_telephone_info_tv.text = "$quhao-$telephonePhone-$zhuanjiehao"
                } else {
                    cp_user_info_telephone_info_tv.text = "$quhao-$telephonePhone"
                }
            } else {
                cp_user_info_telephone_info_tv.text = ""
            }
        } else if (requestCode == 103 && data != null) {    //点击修改手机号
            // Only the displayed text changes here; the save reads the mobile back from this view.
            cp_user_info_phone_info_tv.text = data!!.getStringExtra("phone")
        }
    }

    /**
     * 裁切图片
     */
    fun doCropPhoto(f: File) {
        // When no activity can start the crop action, a toast is shown and the exception is
        // logged.
        try {
            // 启动gallery去剪辑这个照片
            startActivityForResult(getCropImageIntent(f), REQUEST_CROP_PHOTO)
        } catch (e: Exception) {
            toast("连接图库程序失败！")
            e.printStackTrace()
        }
    }

    /**
     * 获取照片剪切页面的Intent
     */
    fun getCropImageIntent(f: File): Intent {
        // Targets the crop action by its action string. Which app answers depends on the device,
        // and doCropPhoto handles the case where none does.
        var intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // On Android 7 and later the input image goes as a content Uri, which the crop app can
        // read because of the grant flag added above.
        intent.setDataAndType(getUriForFile(this, f), "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        // 宽高比
        intent.putExtra("aspectX", 5)
        // aspectX and aspectY of 5 and 5 give a square crop, and outputX and outputY ask for
        // 100×100 pixels.
        intent.putExtra("aspectY", 5)
        intent.putExtra("outputX", 100)
        intent.putExtra("outputY", 100)
        // With return-data false, the crop app writes the image to EXTRA_OUTPUT instead of putting
        // a bitmap in the result.
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true)

        // 因为intent.putExtra("return-data", false)所以这里设置图片的输出路径
        uritempFile = getUriForFile(this, File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "caphoto.jpg"))
        // Putting the output Uri in clipData as well lets the grant flags cover it, since grant
        // flags apply to the Uris in an intent's data and clipData.
        intent.clipData = ClipData.newRawUri("", uritempFile)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // The output always goes to caphoto.jpg in this app's Pictures directory, so each crop
        // overwrites the last one. From Android 10 on the crop app can write neither the storage
        // root nor a path there, so on N and later it gets the file as a FileProvider Uri with a
        // write grant. uritempFile is a field because onActivityResult reads it back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile)
        // Asks for JPEG output, which matches the "jpg" FileExt sent with the upload.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        return intent
    }

    /**
     * 通过传统方式获取Uri，7.0后的版本直接通过这种方式获取会无权限
     */
    private fun getUriForFile(context: Context?, file: File?): Uri {
        // Both arguments are required; a null in either throws before any Uri is built.
        if (context == null || file == null) {
            throw NullPointerException()
        }
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match the FileProvider declared for the app and is the
            // same one gotoCamera uses. The file must lie in a path that provider exposes.
            uri = FileProvider.getUriForFile(
                context.applicationContext,
                "com.zendaza.androidproject51rc.fileProvider",
                file
            )
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }
}
