/*
 * Lets a company account view and edit its contact person's profile: avatar, name, gender, mobile,
 * email, title, landline and WeChat, plus switches that hide or show the name, mobile and
 * landline. On creation it loads the stored record through ApiRequest.CPBASEINFOBYID and copies it
 * into the views and into the activity's state fields. Taps then change those fields, and the save
 * button checks the text inputs and posts them, together with the fields, as JSON through
 * ApiRequest.saveBaseInfo. The avatar comes from a bottom popup that checks runtime permissions,
 * launches the camera or the gallery, then the system crop screen; the cropped result becomes the
 * photoStream sent with the next save. Landline and mobile are edited on separate screens whose
 * results return through onActivityResult, and EventBus stays registered for the activity's
 * lifetime so a registration-success event can close it.
 */
package com.zendaza.androidproject51rc.company.login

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
import android.provider.Settings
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
import com.zendaza.androidproject51rc.company.page.mine.CpUpdatePhoneActivity
import com.zendaza.androidproject51rc.company.select.CpSelectPopupWindown
import com.zendaza.androidproject51rc.company.select.TelephoneActivity
import com.zendaza.androidproject51rc.event.CpRegisterSuccessEvent
import com.zendaza.androidproject51rc.event.CpSmsLoginSuccessEvent
import com.zendaza.androidproject51rc.event.RefreshCaInfoEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.login.adapter.LoginEmailAdapter
import com.zendaza.androidproject51rc.personal.event.LoginGoPageEvent
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_cp_complete_user_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements View.OnClickListener so that one onClick routes every tappable view by id. It
 * implements LoginEmailAdapter.LoginEmailCallBack so that the email suggestion list can hand back
 * the address the user picked.
 */
class CpCompleteUserInfoActivity : BaseActivity(), View.OnClickListener, LoginEmailAdapter.LoginEmailCallBack {
    /**
     * Backs the suggestion list under the email field. It is created in initView and receives the
     * typed text whenever that text ends with @.
     */
    private var mLoginEmailAdapter: LoginEmailAdapter? = null
    /**
     * True means the name is shown publicly. It is saved as IsNameHide 0, and false is saved as 1.
     * It starts false but is replaced from the server response.
     */
    private var nameIsOpen = false
    /**
     * Gender chosen in the UI: 0 for the man button, 1 for the woman button, and -1 when nothing
     * is chosen. It is sent unchanged as Gender on save.
     */
    private var sexSelect = -1
    /**
     * Same shown/hidden meaning as nameIsOpen, applied to the mobile number and IsMobileHide.
     */
    private var phoneIsOpen = true
    /**
     * Same shown/hidden meaning, applied to the landline and IsPhoneHide.
     */
    private var telephoneIsOpen = false
    /**
     * Unselected icon, drawn to the left of a toggle label while its field is hidden. mDrawable2
     * is the selected icon, used while the field is shown.
     */
    private var mDrawable1: Drawable? = null
    private var mDrawable2: Drawable? = null
    /**
     * Landline parts: area code, number and extension. They are filled from the server record or
     * from TelephoneActivity's result, and are joined into one string only at save time.
     */
    private var quhao = ""
    private var telephonePhone = ""
    private var zhuanjiehao = ""
    /**
     * Avatar data produced after a crop. It stays empty until a crop completes, and only a
     * non-empty value adds the FileExt and Stream keys to the save request.
     */
    private var photoStream = ""
    /**
     * Created in onCreate before any request. It is shown around both network calls and dismissed
     * in each of their callbacks.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    private var successUpFileName = ""
    private var mList: ArrayList<PopupBean>? = null
    private var mCpSelectPopupWindown: CpSelectPopupWindown? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera target file and the crop output Uri if the system recreated this
        // activity while the camera or crop screen was open. onActivityResult dereferences both,
        // so they must survive recreation.
        savedInstanceState?.getString("tempFile")?.let { tempFile = File(it) }
        savedInstanceState?.getParcelable<Uri>("uritempFile")?.let { uritempFile = it }
        setContentView(R.layout.activity_cp_complete_user_info)
        // Registered once here and unregistered in onDestroy. The @Subscribe method at the end of
        // the class is what EventBus needs in order to accept the registration.
        EventBus.getDefault().register(this)
        mMyLoadingDialog=MyLoadingDialog(this)
        // initView also sends the base-info request, and every view its callback touches has
        // already been inflated by setContentView above.
        initView()
        viewListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the absolute path rather than the File, since a Bundle takes strings; onCreate
        // rebuilds the File from it. Nothing is written while no capture or crop has started.
        tempFile?.let { outState.putString("tempFile", it.absolutePath) }
        uritempFile?.let { outState.putParcelable("uritempFile", it) }
    }

    private fun initView() {
        findViewById<TextView>(R.id.cp_common_title_tv).text = "用户信息"
        // Callers pass flag 1 to show the back arrow and 2 to hide it. Any other value, including
        // the default 0 for a missing extra, leaves the arrow as the layout declares it.
        flag = intent.getIntExtra("flag", 0)
        when(flag){
            1->{
                cp_common_back_iv.visibility = View.VISIBLE
            }
            2->{
                cp_common_back_iv.visibility = View.GONE
            }
        }
        // Loaded once and reused by all three hide toggles and by the server-response handler.
        mDrawable1 = ContextCompat.getDrawable(this, R.mipmap.icon_cp_userinfo_unselect)
        mDrawable2 = ContextCompat.getDrawable(this, R.mipmap.icon_cp_userinfo_selected)
        mLoginEmailAdapter = LoginEmailAdapter(this, this)
        cp_complete_user_info_email_lv.adapter = mLoginEmailAdapter
        // The popup must exist before the photo row can be tapped, because onClick uses
        // popupWindow with !!.
        initPhotoPopupWindown()
        requestBaseInfo()
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_complete_user_info_save_tv.setOnClickListener(this)
        cp_complete_user_info_photo_ll.setOnClickListener(this)
        cp_complete_user_info_name_tv.setOnClickListener(this)
        cp_userinfo_sex_man_rl.setOnClickListener(this)
        cp_userinfo_sex_woman_rl.setOnClickListener(this)
        cp_complete_user_info_phone_tv.setOnClickListener(this)
        cp_complete_user_info_telephone_tv.setOnClickListener(this)
        cp_complete_user_info_phone_info_tv.setOnClickListener(this)
        cp_complete_user_info_telephone_info_tv.setOnClickListener(this)
        // Watches the email input and decides whether the suggestion list appears. The before and
        // after hooks are left empty.
        cp_complete_user_info_email_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Shows the list only when the text is longer than one character and its last
            // character is @. For example, typing abc@ hands abc@ to the adapter and shows the
            // list, and typing abc@q hides it again. A lone @ and empty text also hide it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    if (s.length == 1) {
                        if (s.toString() == "@") {
                            cp_complete_user_info_email_lv.visibility = View.GONE
                        }
                    } else {
                        //提取出输入框最后一位字符，如果是@则弹出指定显示view
                        val lastS = s.toString().substring(s.length - 1, s.length)
                        if (lastS == "@") {
                            // setTitle receives the whole text, including the trailing @, so the
                            // adapter can build full addresses from it.
                            mLoginEmailAdapter!!.setTitle(s.toString())
                            cp_complete_user_info_email_lv.visibility = View.VISIBLE
                        } else {
                            cp_complete_user_info_email_lv.visibility = View.GONE
                        }
                    }
                } else {
                    cp_complete_user_info_email_lv.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Overwritten in initView from the launching intent before any click can arrive.
     */
    private var flag=1
    override fun onClick(v: View?) {
        // Android passes the clicked view here, and the !! relies on that.
        when (v!!.id) {
            R.id.cp_common_back_iv -> finish()

            R.id.cp_complete_user_info_save_tv ->{
                    //先保存然后跳转下一个页面
                    val name = cp_complete_user_info_name_et.text.toString().trim()
                    // Read from the info label rather than from an input, so it changes only
                    // through the server response or through the result for request code 103.
                    val mobile = cp_complete_user_info_phone_info_tv.text.toString().trim()
                    val email = cp_complete_user_info_email_et.text.toString().trim()
                    val position = cp_complete_user_info_position_et.text.toString().trim()
                    // Joined from the state fields, not from the label. With quhao 0531,
                    // telephonePhone 8888 and zhuanjiehao 12 this gives 0531-8888转12, and without
                    // an extension it gives 0531-8888. This is the same format requestBaseInfo
                    // splits apart.
                    val telephone = if (TextUtils.isEmpty(zhuanjiehao))
                        "$quhao-$telephonePhone"
                    else
                        "$quhao-$telephonePhone" + "转" + zhuanjiehao
                    val wechat = cp_complete_user_info_wechat_et.text.toString().trim()
                    // Checks run in order and stop at the first failure with a toast: name
                    // present, name 2 to 6 characters and passing Common.isChinese, mobile
                    // present, email present, email passing Common.isEmail. Title, landline and
                    // WeChat are not checked.
                    if (TextUtils.isEmpty(name)) {
                        toast("请输入姓名")
                        return
                    }
                    if (name.length < 2 || name.length > 6 || !Common.isChinese(name)) {
                        toast("姓名2-6个字符，只能输入汉字")
                        return
                    }
                    if (TextUtils.isEmpty(mobile)) {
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
                    // Gender, the hide switches and the photo are not parameters here;
                    // requestSaveParams reads them from the fields.
                    saveBaseInfo(name, mobile, email, position, telephone, wechat)
                }

            R.id.cp_complete_user_info_photo_ll -> {//添加头像
                    // The back arrow serves only as the parent view that supplies the window.
                    // Gravity.BOTTOM with zero offsets places the popup at the bottom edge.
                    popupWindow!!.showAtLocation(
                        cp_common_back_iv,
                        Gravity.BOTTOM, 0, 0
                    )
                    // Dims the screen behind the popup. Cancel, camera and gallery each reset the
                    // alpha to 1.
                    backgroundAlpha(0.7f)

                }
            // Each tap flips the shown state and swaps the icon: mDrawable2 when shown, mDrawable1
            // when hidden. The phone and landline toggles below follow the same pattern.
            R.id.cp_complete_user_info_name_tv ->
                //名字隐藏
                if (nameIsOpen) {
                    nameIsOpen = false
                    var drawable1 = mDrawable1
                    cp_complete_user_info_name_tv.setCompoundDrawablesWithIntrinsicBounds ( drawable1, null, null, null)
                } else {
                    nameIsOpen = true
                    var drawable2 = mDrawable2
                    cp_complete_user_info_name_tv.setCompoundDrawablesWithIntrinsicBounds ( drawable2, null, null, null)
                }
            R.id.cp_userinfo_sex_man_rl -> {
                // Records man as 0 and restyles both buttons so exactly one looks selected. The
                // woman branch mirrors this with 1.
                sexSelect = 0
                cp_userinfo_sex_man_tv.background =
                    ContextCompat.getDrawable(this, R.drawable.shape_blue_5_bg)
                cp_userinfo_sex_man_iv.visibility = View.VISIBLE
                cp_userinfo_sex_man_tv.setTextColor(ContextCompat.getColor(this, R.color.white))
                cp_userinfo_sex_woman_tv.background =
                    ContextCompat.getDrawable(this, R.drawable.shape_gray_5_bg)
                cp_userinfo_sex_woman_iv.visibility = View.INVISIBLE
                cp_userinfo_sex_woman_tv.setTextColor(ContextCompat.getColor(this, R.color.black))
            }
            R.id.cp_userinfo_sex_woman_rl -> {
                sexSelect = 1
                cp_userinfo_sex_woman_tv.background =
                    ContextCompat.getDrawable(this, R.drawable.shape_blue_5_bg)
                cp_userinfo_sex_woman_iv.visibility = View.VISIBLE
                cp_userinfo_sex_woman_tv.setTextColor(ContextCompat.getColor(this, R.color.white))
                cp_userinfo_sex_man_tv.background =
                    ContextCompat.getDrawable(this, R.drawable.shape_gray_5_bg)
                cp_userinfo_sex_man_iv.visibility = View.INVISIBLE
                cp_userinfo_sex_man_tv.setTextColor(ContextCompat.getColor(this, R.color.black))
            }

            R.id.cp_complete_user_info_phone_info_tv -> {
                //更改手机号
                val intent =
                    Intent(this@CpCompleteUserInfoActivity, CpUpdatePhoneActivity::class.java)
                // Passes the current number so the next screen can show it. The new number comes
                // back under request code 103.
                intent.putExtra("phone", cp_complete_user_info_phone_info_tv.text.toString().trim())
                startActivityForResult(intent, 103)
            }

            R.id.cp_complete_user_info_telephone_info_tv -> {
                //固定电话   进入页面
                val intent = Intent(this@CpCompleteUserInfoActivity, TelephoneActivity::class.java)
                // Hands over the three landline parts unchanged. TelephoneActivity answers under
                // request code 113 with the same three keys.
                intent.putExtra("quhao", quhao)
                intent.putExtra("telephonePhone", telephonePhone)
                intent.putExtra("zhuanjiehao", zhuanjiehao)
                startActivityForResult(intent, 113)
            }



            R.id.cp_complete_user_info_telephone_tv -> {
                //固定电话是否隐藏
                if (telephoneIsOpen) {
                    telephoneIsOpen = false
                    val drawable = mDrawable1
                    cp_complete_user_info_telephone_tv.setCompoundDrawablesWithIntrinsicBounds ( drawable, null, null, null)
                } else {
                    telephoneIsOpen = true
                    val drawable = mDrawable2
                    cp_complete_user_info_telephone_tv.setCompoundDrawablesWithIntrinsicBounds ( drawable, null, null, null)
                }
            }
            R.id.cp_complete_user_info_phone_tv -> {
                //是否手机号隐藏
                if (phoneIsOpen) {
                    phoneIsOpen = false
                  var drawable = mDrawable1
                    cp_complete_user_info_phone_tv.setCompoundDrawablesWithIntrinsicBounds ( drawable, null, null, null)
                } else {
                    phoneIsOpen = true
                    var drawable = mDrawable2
                    cp_complete_user_info_phone_tv.setCompoundDrawablesWithIntrinsicBounds ( drawable, null, null, null)
                }
            }
        }
    }

    /**
     * 描述：请求基本信息
     */
    private fun requestBaseInfo() {
        // Reads the company account id from the stored session and sends it as an id query string.
        // The loading dialog stays up until either callback runs.
        mMyLoadingDialog!!.show()
        val mCpMain = SharePreferenceManager.getInstance().cpMain
        ApiRequest.CPBASEINFOBYID("?id=" + mCpMain.caMain.id, object: OkHttpUtils.ResultCallback<CaBaseInfoBean>() {
            override fun onSuccess(response: CaBaseInfoBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.photo != null) {
                    if (!TextUtils.isEmpty(response.photo.fileUrl)) {
                        Glide.with(this@CpCompleteUserInfoActivity)
                            .load(response.photo.fileUrl.replace("https", "http"))
                            .transform(GlideCircleTransform(this@CpCompleteUserInfoActivity))
                            .placeholder(R.mipmap.icon_cp_feedback)
                            .error(R.mipmap.icon_cp_feedback)
                            .into(cp_complete_user_info_photo_riv)
                    }
                }
                // Every state field the save request reads is set from this record, so saving
                // without touching a control sends back the server's values.
                cp_complete_user_info_name_et.setText(response.caMain.name)
                // The server stores hidden flags while this screen tracks shown flags. Each flag
                // is therefore inverted on the way in, and again as 0 or 1 on the way out.
                nameIsOpen = !response.caMain.isNameHide
                if (nameIsOpen) {
                    val drawable = mDrawable2
                    cp_complete_user_info_name_tv.setCompoundDrawablesWithIntrinsicBounds ( drawable, null, null, null)
                } else {
                    var drawable = mDrawable1
                    cp_complete_user_info_name_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                }
                // 0 男   1 女
                if (TextUtils.isEmpty(response.caMain.gender)) {
                    // gender arrives as text. Empty leaves both buttons unselected with sexSelect
                    // -1, "true" selects woman as 1, and any other non-empty value selects man as
                    // 0.
                    sexSelect = -1
                    cp_userinfo_sex_man_tv.background =
                        ContextCompat.getDrawable(this@CpCompleteUserInfoActivity, R.drawable.shape_gray_5_bg)
                    cp_userinfo_sex_man_iv.visibility = View.INVISIBLE
                    cp_userinfo_sex_man_tv.setTextColor(ContextCompat.getColor(this@CpCompleteUserInfoActivity, R.color.black))
                    cp_userinfo_sex_woman_tv.background =
                        ContextCompat.getDrawable(this@CpCompleteUserInfoActivity, R.drawable.shape_gray_5_bg)
                    cp_userinfo_sex_woman_iv.visibility = View.INVISIBLE
                    cp_userinfo_sex_woman_tv.setTextColor(ContextCompat.getColor(this@CpCompleteUserInfoActivity, R.color.black))
                } else if (response.caMain.gender == "true") {
                    sexSelect = 1
                    cp_userinfo_sex_man_tv.background =
                        ContextCompat.getDrawable(this@CpCompleteUserInfoActivity, R.drawable.shape_gray_5_bg)
                    cp_userinfo_sex_man_iv.visibility = View.INVISIBLE
                    cp_userinfo_sex_man_tv.setTextColor(ContextCompat.getColor(this@CpCompleteUserInfoActivity, R.color.black))
                    cp_userinfo_sex_woman_tv.background =
                        ContextCompat.getDrawable(this@CpCompleteUserInfoActivity, R.drawable.shape_blue_5_bg)
                    cp_userinfo_sex_woman_iv.visibility = View.VISIBLE
                    cp_userinfo_sex_woman_tv.setTextColor(ContextCompat.getColor(this@CpCompleteUserInfoActivity, R.color.white))
                } else {
                    sexSelect = 0
                    cp_userinfo_sex_man_tv.background =
                        ContextCompat.getDrawable(this@CpCompleteUserInfoActivity, R.drawable.shape_blue_5_bg)
                    cp_userinfo_sex_man_iv.visibility = View.VISIBLE
                    cp_userinfo_sex_man_tv.setTextColor(ContextCompat.getColor(this@CpCompleteUserInfoActivity, R.color.white))
                    cp_userinfo_sex_woman_tv.background =
                        ContextCompat.getDrawable(this@CpCompleteUserInfoActivity, R.drawable.shape_gray_5_bg)
                    cp_userinfo_sex_woman_iv.visibility = View.INVISIBLE
                    cp_userinfo_sex_woman_tv.setTextColor(ContextCompat.getColor(this@CpCompleteUserInfoActivity, R.color.black))
                }
                cp_complete_user_info_phone_info_tv.text = response.caMain.mobile
                phoneIsOpen = !response.caMain.isMobileHide
                if (phoneIsOpen) {
                    var drawable = mDrawable2
                    cp_complete_user_info_phone_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                } else {
                    var drawable = mDrawable1
                    cp_complete_user_info_phone_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }
                // An empty email, title or WeChat leaves its field untouched instead of writing
                // empty text.
                if (!TextUtils.isEmpty(response.caMain.email)) {
                    cp_complete_user_info_email_et.setText(response.caMain.email)
                }
                if (!TextUtils.isEmpty(response.caMain.title)) {
                    cp_complete_user_info_position_et.setText(response.caMain.title)
                }
                // For example, 0531-8888转12 splits at 转 into 0531-8888 and 12, then at - into 0531
                // and 8888. The label then shows 0531-8888-12.
                if (!TextUtils.isEmpty(response.caMain.telephone)) {
                    //两种 一种 区号-号码     一种 区号-号码转转接号
                    if (response.caMain.telephone.contains("转")) {
                        val tempArray = response.caMain.telephone.split("转")//把转前后分割成数组
                        val tempArrayQuHao = tempArray[0].split("-")//把区号和电话分割成数组
                        quhao = tempArrayQuHao[0]
                        telephonePhone = tempArrayQuHao[1]
                        zhuanjiehao = tempArray[1]
                        cp_complete_user_info_telephone_info_tv.text =
                            quhao + "-" + telephonePhone + "-" + zhuanjiehao
                    } else {
                        // Without 转, 0531-8888 gives quhao 0531, telephonePhone 8888 and an empty
                        // extension. If the area code is empty, as in -8888, the label shows only
                        // 8888; with 0531- it shows only 0531.
                        val tempArray = response.caMain.telephone.split("-")//把区号和电话分割成数组
                        quhao = tempArray[0]
                        telephonePhone = tempArray[1]
                        zhuanjiehao = ""
                        //	“区号”与“固定电话”任意为空时处理逻辑更改为：    区号    固定电话
//							1	有数据           有数据		显示数据区号-固定电话
//							2	有数据           无数据		显示数据区号
//							3	无数据           有数据		显示数据固定电话
                        if (!TextUtils.isEmpty(quhao)) {
                            if (!TextUtils.isEmpty(telephonePhone)) {
                                //有数据           有数据
                                cp_complete_user_info_telephone_info_tv.text = quhao + "-" + telephonePhone
                            } else {
                                //有数据           无数据
                                cp_complete_user_info_telephone_info_tv.text = quhao
                            }
                        } else {
                            if (!TextUtils.isEmpty(telephonePhone)) {
                                //无数据           有数据
                                cp_complete_user_info_telephone_info_tv.text = telephonePhone
                            } else {
                                cp_complete_user_info_telephone_info_tv.text = ""
                            }
                        }
                    }
                }
                // Same inversion for the landline, applied even when the record has no landline.
                telephoneIsOpen = !response.caMain.isPhoneHide
                if (telephoneIsOpen) {
                    val drawable = mDrawable2
                    cp_complete_user_info_telephone_tv.setCompoundDrawablesWithIntrinsicBounds ( drawable, null, null, null)
                } else {
                    val drawable = mDrawable1
                    cp_complete_user_info_telephone_tv.setCompoundDrawablesWithIntrinsicBounds (drawable, null, null, null)
                }
                if (!TextUtils.isEmpty(response.caMain.wechat)) {
                    cp_complete_user_info_wechat_et.setText(response.caMain.wechat)
                    // Puts the cursor after the restored WeChat id.
                    cp_complete_user_info_wechat_et.setSelection(cp_complete_user_info_wechat_et.text.toString().trim().length)
                }
            }

            // On failure the fields keep their initial values unless the user changes them. A save
            // would then send nameIsOpen false, phoneIsOpen true, telephoneIsOpen false and gender
            // -1.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    private fun saveBaseInfo(
        name: String,
        mobile: String,
        email: String,
        position: String,
        telephone: String,
        wechat: String
    ) {
        // The dialog is shown before the call and dismissed in both callbacks.
        mMyLoadingDialog!!.show()
        ApiRequest.saveBaseInfo(
            requestSaveParams(
                name,
                mobile,
                email,
                position,
                telephone,
                wechat
            ), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                override fun onSuccess(response: SuccessBean) {
                    mMyLoadingDialog!!.dismiss()
                    // A response with isSuccess false only dismisses the dialog, and the user
                    // stays on the form with no message.
                    if (response.isSuccess)
                    {
                        toast("保存成功")
                        // These three events are posted in this order before leaving, so any
                        // registered subscribers can react.
                        EventBus.getDefault().post(LoginGoPageEvent())
                        EventBus.getDefault().post(CpSmsLoginSuccessEvent())
                        EventBus.getDefault().post(RefreshCaInfoEvent())
                        // Opens the completion screen and closes this one, so pressing back does
                        // not return to the form.
                        startActivity(Intent(this@CpCompleteUserInfoActivity, InfoCompletedActivity::class.java))
                        finish()
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            })
    }

    /**
     * 描述：保存编辑的请求参数
     */
    private fun requestSaveParams(
        name: String,
        mobile: String,
        email: String,
        position: String,
        telephone: String,
        wechat: String
    ): String {
        // Keys use the server's capitalised names. Hide flags go out as 1 for hidden and 0 for
        // shown.
        val mJSONObject = JSONObject()
        try {
            val mCpMain = SharePreferenceManager.getInstance().cpMain
            mJSONObject.put("CaMainId", mCpMain.caMain.id)
            mJSONObject.put("Name", name)
            mJSONObject.put("IsNameHide", if (nameIsOpen) 0 else 1)
            // Sent as -1 when the user never picked a gender and the record had none.
            mJSONObject.put("Gender", sexSelect)
            mJSONObject.put("Mobile", mobile)
            mJSONObject.put("IsMobileHide", if (phoneIsOpen) 0 else 1)
            mJSONObject.put("Email", email)
            mJSONObject.put("Title", position)
            mJSONObject.put("Telephone", telephone)
            mJSONObject.put("IsPhoneHide", if (telephoneIsOpen) 0 else 1)
            mJSONObject.put("Wechat", wechat)
            // The photo keys are added only after a crop in this session; otherwise the request
            // carries no FileExt or Stream.
            if (!TextUtils.isEmpty(photoStream)) {
                mJSONObject.put("FileExt", "jpg")
                mJSONObject.put("Stream", photoStream)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // On a JSON error the caller posts an empty string as the request body.
            return ""
        }
        return mJSONObject.toString()
    }

    /**
     * 码表中的EmailList的回掉方法
     */
    override fun EmailCallBack(title: String?) {
        // The adapter returns the full address the user picked. Setting it re-runs the text
        // watcher, and the list is then hidden explicitly.
        cp_complete_user_info_email_et.setText(title)
        cp_complete_user_info_email_et.setSelection(cp_complete_user_info_email_et.text.toString().trim().length)
        cp_complete_user_info_email_lv.visibility = View.GONE
    }

    private var popupWindow: PopupWindow? = null

    /**
     * 加载头像PopupWindow
     */
    private fun initPhotoPopupWindown() {
        // Inflated without a parent, so the PopupWindow size given below applies: full width,
        // wrapped height.
        val itemView = LayoutInflater.from(this).inflate(R.layout.popup_take_picorphoto, null)
        //1.创建PopupWindow对象，指定宽、高
        popupWindow = PopupWindow(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Wires the three buttons. Their handlers read popupWindow, which is already assigned at
        // this point.
        setPopupWindowView(itemView)
        popupWindow!!.softInputMode=WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        //3.设置PopupWindow的一些属性
        popupWindow!!.isTouchable = true//点击PopupWindow内部可以操作
        popupWindow!!.isFocusable = true//PopupWindow获取焦点(可编辑)
        // A background drawable lets PopupWindow treat touches outside it as a dismissal.
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())//背景图
        popupWindow!!.setOnDismissListener(PopupListener(this))//添加监听
        popupWindow!!.animationStyle = R.style.popup_anim_style  //设置动画
    }

    private fun setPopupWindowView(itemView: View) {
        val tvCamera = itemView.findViewById<View>(R.id.tv_camera) as TextView
        val btnCancel = itemView.findViewById<View>(R.id.btn_cancel) as Button
        val tvPicture = itemView.findViewById<View>(R.id.tv_picture) as TextView
        //取消
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Cancel closes the popup and undoes the dimming set in onClick.
                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        //相册
        tvPicture.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                picturePermission() //6.0有权限回调
            }
        })
        //拍摄
        tvCamera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cameraPermission() //6.0有权限回调
            }
        })
    }

    /**
     * 拍照
     */
    private fun cameraPermission() {
        // Below Android 6.0 permissions are granted at install time, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestEachCombined emits one result for both permissions, granted only when the
            // camera and storage are both granted, so the camera cannot open twice.
            RxPermissions(this@CpCompleteUserInfoActivity)
                .requestEachCombined(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) //动态申请相机和写的权限
                .throttleFirst(2000, TimeUnit.MILLISECONDS)//2秒钟内首次有效
                .subscribe { permission ->
                    if (permission.granted) {// 用户已经同意该权限
                        // A grant opens the camera, and a plain denial only shows a toast. A
                        // denial with never-ask-again shows a dialog: its DialogTwoCancel callback
                        // opens this app's details page in system settings, and the other two
                        // callbacks do nothing.
                        gotoCamera()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时。还会提示请求权限的对话框
                        toast("您已拒绝开启相机和存储权限")
                    } else {// 用户拒绝了该权限，并且选中『不再询问』
                        PaHintDialogUtil.showLRTwoDialog(
                            this@CpCompleteUserInfoActivity,
                            "您未开通相机和存储权限，无法进行拍照",
                            "拒绝",
                            "去设置",
                            object : PaHintDialogUtil.DialogOnclickListener {
                                override fun DialogOneConfirm() {

                                }

                                override fun DialogTwoConfirm() {

                                }

                                override fun DialogTwoCancel() {
                                    // ACTION_APPLICATION_DETAILS_SETTINGS expects a package-scheme
                                    // Uri carrying this app's package name.
                                    val mIntent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    mIntent.data = Uri.fromParts(
                                        "package",
                                        this@CpCompleteUserInfoActivity.getPackageName(),
                                        null
                                    )
                                    this@CpCompleteUserInfoActivity.startActivity(mIntent)
                                }
                            })
                    }
                }
        } else {
            gotoCamera()
        }
        // Runs right after subscribing, without waiting for the permission answer, so the popup
        // closes whether or not access is granted.
        popupWindow!!.dismiss()
        backgroundAlpha(1f)
    }

    /**
     *  相片
     */
    private fun picturePermission() {
        // Same flow as cameraPermission, but for the single read-storage permission and ending in
        // the gallery instead of the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this@CpCompleteUserInfoActivity)
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)//2秒钟内首次有效
                .subscribe { permission ->
                    if (permission.granted) {// 用户已经同意该权限
                        gotoPhoto()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时。还会提示请求权限的对话框
                        toast("您已拒绝开启存储权限")
                    } else {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        PaHintDialogUtil.showLRTwoDialog(
                            this,
                            "您未开通存储权限，无法查看相册",
                            "拒绝",
                            "去设置",
                            object : PaHintDialogUtil.DialogOnclickListener {
                                override fun DialogOneConfirm() {

                                }

                                override fun DialogTwoConfirm() {

                                }

                                override fun DialogTwoCancel() {
                                    val mIntent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    mIntent.data = Uri.fromParts(
                                        "package",
                                        this@CpCompleteUserInfoActivity.getPackageName(),
                                        null
                                    )
                                    this@CpCompleteUserInfoActivity.startActivity(mIntent)
                                }
                            })
                    }
                }
        } else {
            gotoPhoto()
        }

        popupWindow!!.dismiss()
        backgroundAlpha(1f)
    }


    /**
     * Request codes for the avatar flow. They differ from the 103 and 113 used by the phone and
     * landline screens, so onActivityResult can tell all five apart.
     */
    private val REQUEST_CAPTURE = 1021 //拍照标记
    private val REQUEST_PICK = 1022  //相册标记
    private val REQUEST_CROP_PHOTO = 1023 //裁剪标记
    /**
     * Target file of the current camera capture. It is set in gotoCamera, saved in
     * onSaveInstanceState and read when the capture returns.
     */
    private var tempFile: File? = null
    /**
     * 调用系统相册
     */
    fun gotoPhoto(){
        // Wraps the pick intent in a chooser so the user can pick the gallery app. The result
        // comes back under REQUEST_PICK.
        startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),                "请选择图片"),
            REQUEST_PICK
        )
    }

    /**
     *  调用系统相机,跳转到拍照界面;
     */
    fun gotoCamera() {

        var tempFilePath: String?
        // 创建文件夹
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the picture goes to this app's external Pictures directory; below
            // that it goes to the storage root. The directory prefix comes from
            // FileHelper.checkDirPath, and the file is named with the current millisecond count
            // plus .jpg.
            tempFilePath = FileHelper.checkDirPath( getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.getAbsolutePath() + "/" ) + System.currentTimeMillis().toString() + ".jpg";
        }else {
            val fileDir = Environment.getExternalStorageDirectory()
            tempFilePath = FileHelper.checkDirPath(fileDir.getAbsolutePath() + "/") + System.currentTimeMillis().toString() + ".jpg";
        }
        // Kept in a field because the camera reports only success, not the file, and the crop step
        // needs the file.
        tempFile = File(tempFilePath)

        var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // setFlags replaces all existing flags with the write grant, so the camera app can
            // write into the shared Uri.
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    this,
                    "com.zendaza.androidproject51rc.fileProvider", tempFile!!
                )
            )
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
        }
        startActivityForResult(intent, REQUEST_CAPTURE)
    }
    /**
     * Crop output Uri. It is set by getCropImageIntent, read when REQUEST_CROP_PHOTO returns, and
     * saved across recreation together with tempFile.
     */
    private var uritempFile: Uri? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Capture and pick both feed doCropPhoto, so the avatar always passes through the crop
        // screen. Only the crop result changes the preview and photoStream.
        if (requestCode == REQUEST_CAPTURE) { // 拍照返回结果
            if (resultCode == Activity.RESULT_OK) {
                doCropPhoto(tempFile!!) // 对图片进行剪裁操作
            }
        } else if (requestCode == REQUEST_PICK) {// 访问相册结果
            if (resultCode == Activity.RESULT_OK) {
                // The gallery returns a Uri, which FileHelper turns into a file path for the crop
                // intent.
                val uri = data!!.data
                doCropPhoto(File(FileHelper.getRealFilePathFromUri(this, uri)))// 对图片进行剪裁操作
            }
        } else if (requestCode == REQUEST_CROP_PHOTO) { // 取得裁剪后的图片
            if (resultCode == Activity.RESULT_OK) {
                // Reads the crop output back from the caphoto.jpg Uri. The preview uses
                // BitmapManagerUtils.getSmallBitmap and photoStream uses getImageBinary, both
                // built from this same path.
                val upFileName = FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext,uritempFile)
                val bitmap = BitmapManagerUtils.getSmallBitmap(upFileName)
                cp_complete_user_info_photo_riv.setImageBitmap(bitmap)
                photoStream = BitmapManagerUtils.getImageBinary(upFileName)
            }
        }else if(requestCode==113 && data != null){
                //点击区号和转接号后进来
                quhao = data!!.getStringExtra("quhao")!!
                // The !! on each extra requires TelephoneActivity to return all three keys; empty
                // strings are allowed.
                telephonePhone = data!!.getStringExtra("telephonePhone")!!
                zhuanjiehao = data!!.getStringExtra("zhuanjiehao")!!
                // The label needs both an area code and a number; with only one it is cleared,
                // while the three fields keep what was returned and save joins them as usual. With
                // 0531, 8888 and 12 the label reads 0531-8888-12, and with no extension 0531-8888.
                if (!TextUtils.isEmpty(quhao) && !TextUtils.isEmpty(
                        telephonePhone
                    )
                ) {
                    if (!TextUtils.isEmpty(zhuanjiehao)) {
                        cp_complete_user_info_telephone_info_tv.text =
                            quhao + "-" + telephonePhone + "-" + zhuanjiehao
                    } else {
                        cp_complete_user_info_telephone_info_tv.text = quhao + "-" + telephonePhone
                    }
                } else {
                    cp_complete_user_info_telephone_info_tv.text = ""
                }
        }else if(requestCode==103 && data != null){
            // Shows the number CpUpdatePhoneActivity returns. The save button reads the mobile
            // from this label.
            cp_complete_user_info_phone_info_tv.setText(data!!.getStringExtra("phone"))
        }
    }
    /**
     * 对图片进行裁剪处理
     *
     * @param file
     */
    fun doCropPhoto(file: File) {
        // After showing the toast the stack trace is printed, and the caller carries on without a
        // crop.
        try { // 启动系统裁剪图片操作
            // A device with no app for the crop action makes startActivityForResult throw, and
            // control lands in the catch.
            val intent = getCropImageIntent(file)
            startActivityForResult(intent, REQUEST_CROP_PHOTO)
        } catch (e: Exception) {
            toast("连接图库程序失败！")
            e.printStackTrace()
        }

    }
    /**
     *  构建裁剪的Intent
     */
    fun getCropImageIntent(file: File): Intent {
        // The crop action is not part of the public SDK, so it works only where an installed app
        // handles it.
        val intent = Intent("com.android.camera.action.CROP")
        // Lets the crop app read the FileProvider Uri of the source image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(getUriForFile(this, file), "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)  //裁剪比例系数
        // Equal aspect values give a square crop box, and the output is scaled to 100 by 100.
        intent.putExtra("aspectX", 5)
        intent.putExtra("aspectY", 5)
        intent.putExtra("outputX", 100)
        intent.putExtra("outputY", 100)
        // The cropped image is written to the output Uri rather than returned in the result
        // intent, which is why uritempFile is kept.
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true) // no face detection
        // 裁剪输出路径
        // A fixed name in this app's Pictures directory, so each crop overwrites the previous
        // caphoto.jpg. From Android 10 on the crop app can write neither the storage root nor a
        // path there, so on N and later it gets the file as a FileProvider Uri with a write grant.
        uritempFile = getUriForFile(this, File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "caphoto.jpg"))
        // Placing the output Uri in clipData makes the grant flags cover it as well as the data
        // Uri, so the crop app can write the result.
        intent.clipData = ClipData.newRawUri("", uritempFile)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        return intent
    }
    private fun getUriForFile(context: Context?, file: File?): Uri {
        if (context == null || file == null) {
            throw NullPointerException()
        }
        val result: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = FileProvider.getUriForFile(
                context.applicationContext,
                "com.zendaza.androidproject51rc.fileProvider", file
            )
        } else {
            result = Uri.fromFile(file)
        }
        return result
    }

    /**
     * Closes this screen when a registration-success event is posted, delivered on the main thread
     * whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CpRegisterAllClose(event: CpRegisterSuccessEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so EventBus drops its reference to the finished
        // activity.
        EventBus.getDefault().unregister(this)
    }
}
