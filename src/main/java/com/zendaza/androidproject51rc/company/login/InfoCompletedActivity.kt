/*
 * Shows the screen that follows a company account's registration. It reads the cached company data
 * from SharePreferenceManager and shows either a plain image or a consultant card with a photo, a
 * name and a WeChat QR code. Long-pressing the QR loads it again as a bitmap and saves it through
 * GenerateImageUtil; from Android M onward it first asks for storage permissions. One button
 * refreshes base info and then starts the add-job flow, and the other opens certification. Both
 * post LoginGoPageEvent and CpRegisterSuccessEvent and then finish, and both back paths go through
 * finishActivity.
 */
package com.zendaza.androidproject51rc.company.login

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.event.CpRegisterSuccessEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.event.LoginGoPageEvent
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.GenerateImageUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.makeramen.roundedimageview.RoundedImageView
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class InfoCompletedActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in onCreate. It is shown before the base-info request and dismissed in both the
     * success and the failure callback, so it stays up until one of them runs.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_completed)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        findViewById<TextView>(R.id.cp_common_title_tv).text = "注册完成"
        // Assumes cpMain and consultant are cached: each !! throws NullPointerException if either
        // is null. An empty consultant id hides the consultant card and shows the plain image
        // instead.
        val mConsult = SharePreferenceManager.getInstance()!!.cpMain!!.consultant
        if (TextUtils.isEmpty(mConsult!!.id)) {
            findViewById<ImageView>(R.id.info_completed_iv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.info_completed_consult_ll).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.info_completed_iv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.info_completed_consult_ll).visibility = View.VISIBLE
            // An empty photoUrl skips the network load and sets the launcher icon directly.
            // Otherwise that icon serves as both placeholder and error image, with a rounding
            // radius of 35 passed to GlideRoundTransform.
            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance()!!.cpMain!!.consultant!!.photoUrl))
                Glide.with(this)
                    .load(SharePreferenceManager.getInstance()!!.cpMain!!.consultant!!.photoUrl!!)
                    .transform(GlideRoundTransform(this, 35))
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(findViewById<RoundedImageView>(R.id.info_completed_consult_riv))
            else
                findViewById<RoundedImageView>(R.id.info_completed_consult_riv).setImageResource(R.mipmap.ic_launcher)
            findViewById<TextView>(R.id.info_completed_consult_name_tv).text =
                SharePreferenceManager.getInstance()!!.cpMain!!.consultant!!.name
            // When wechatQr is empty nothing is loaded, so the QR view keeps whatever its layout
            // gives it.
            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance()!!.cpMain!!.consultant!!.wechatQr))
                Glide.with(this)
                    .load(SharePreferenceManager.getInstance()!!.cpMain!!.consultant!!.wechatQr!!)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(findViewById<ImageView>(R.id.info_completed_consult_code_iv))
        }
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_info_completed_rz_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_info_completed_fbzw_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.info_completed_consult_code_iv).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                // Loads the QR URL again with asBitmap instead of reading the ImageView, so the
                // saver gets a decoded Bitmap. onResourceReady runs later, once the load
                // completes, not inside this listener call.
                Glide.with(this@InfoCompletedActivity)
                    .load(SharePreferenceManager.getInstance()!!.cpMain!!.consultant!!.wechatQr)
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(bitmap: Bitmap, anim: GlideAnimation<in Bitmap>) {
                            // Runtime permission requests exist only from M onward. Below that,
                            // storage permissions are granted at install, so the bitmap is saved
                            // at once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                val rxPermissions = RxPermissions(this@InfoCompletedActivity)
                                // requestEach emits one Permission result per requested
                                // permission. throttleFirst(2000 ms) passes the first result and
                                // drops any others that arrive within two seconds, so when both
                                // results come together only the first one is acted on.
                                rxPermissions
                                    .requestEach(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                    )
                                    .throttleFirst(2000, TimeUnit.MILLISECONDS)
                                    .subscribe(object : Consumer<Permission> {
                                        @Throws(Exception::class)
                                        override fun accept(permission: Permission) {
                                            // Three cases: granted saves the bitmap. Denied while
                                            // a rationale may still be shown gives a centered
                                            // toast. Denied without rationale, meaning the system
                                            // will no longer prompt, opens a dialog instead.
                                            if (permission.granted) {
                                                    GenerateImageUtil.saveBitmap2file(bitmap, this@InfoCompletedActivity)
                                            } else if (permission.shouldShowRequestPermissionRationale) {
                                                val pross = Toast.makeText(this@InfoCompletedActivity.applicationContext, "您已拒绝开启存储权限", Toast.LENGTH_SHORT)
                                                pross.setGravity(Gravity.CENTER, 0, 0)
                                                pross.show()
                                            } else {
                                                // Only DialogTwoCancel does anything: it opens this
                                                // app's system details page so storage can be
                                                // granted there. The other two callbacks are empty.
                                                PaHintDialogUtil.showLRTwoDialog(this@InfoCompletedActivity, "您未开通存储权限，无法进行保存", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                                                    override fun DialogOneConfirm() {}
                                                    override fun DialogTwoConfirm() {}
                                                    override fun DialogTwoCancel() {
                                                        val i = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                        i.data = Uri.fromParts("package", this@InfoCompletedActivity.packageName, null)
                                                        this@InfoCompletedActivity.startActivity(i)
                                                    }
                                                })
                                            }
                                        }
                                    })
                            } else {
                                GenerateImageUtil.saveBitmap2file(bitmap, this@InfoCompletedActivity)
                            }
                        }
                    })
                // Returning false reports the long press as not consumed.
                return false
            }
        })
    }

    override fun onClick(v: View?) {
        // A null view throws here because of !!. Ids not listed fall to the empty else branch.
        when (v!!.id) {
            R.id.cp_common_back_iv -> finishActivity()
            R.id.cp_info_completed_fbzw_tv -> {
                mMyLoadingDialog!!.show()
                // The fresh response replaces the cached cpMain before Common.cpAddNewJob runs, so
                // the add-job flow works from current company data.
                ApiRequest.CPBASEINFO("", object : OkHttpUtils.ResultCallback<CaBaseInfoBean>() {
                    override fun onSuccess(response: CaBaseInfoBean) {
                        mMyLoadingDialog!!.dismiss()
                        SharePreferenceManager.getInstance()!!.cpMain = response

                        Common.cpAddNewJob(this@InfoCompletedActivity, object : Common.JobAddNewListener {
                            // A checkItem of 1 means buying concurrent job slots. Any other value
                            // is treated as applying for VIP. Both cases only send a notification.
                            override fun applyService( checkItem: Int) {
                                //点击了“购买职位并发数”
                                if (checkItem == 1)  Common.sendNotify(this@InfoCompletedActivity, "点击了“购买职位并发数”") else
                                //点击了“申请VIP会员”
                                    Common.sendNotify(this@InfoCompletedActivity, "点击了“申请VIP会员”")

                            }
                        })

                        // Both events are posted and this screen finishes right after the add-job
                        // flow is started, so this screen does not stay open behind it.
                        EventBus.getDefault().post(LoginGoPageEvent())
                        EventBus.getDefault().post(CpRegisterSuccessEvent())

                        finish()
                    }

                    // On failure the user sees the message and the screen stays open, so the
                    // button can be pressed again.
                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        toast(msg)
                    }
                })
            }
            R.id.cp_info_completed_rz_tv -> {
                // The arguments go to Common.goCert unchanged. After that this screen posts the
                // same two events as the job-posting path and closes.
                Common.goCert(this, true, 1, 2, 2, false)
                EventBus.getDefault().post(LoginGoPageEvent())
                EventBus.getDefault().post(CpRegisterSuccessEvent())
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * Shared by the title back icon and the hardware back key. If CpMainActivity is already open,
     * this screen just closes. Otherwise CpMainActivity is started first so the user is not left
     * without a main screen.
     */
    private fun finishActivity() {
        val activitieList = CloseActivityUtil.activitieList
        var isOld = false
        for (i in activitieList.indices) {
            // Matches on a substring of localClassName, so any tracked activity whose class name
            // contains that text counts as an existing main screen.
            if (activitieList[i].localClassName.contains("CpMainActivity")) {
                isOld = true
                break
            }
        }
        if (isOld) {
            finish()
        } else {
            val intent = Intent(this@InfoCompletedActivity, CpMainActivity::class.java)
            // CpMainActivity receives these extra values unchanged, as mFragmentPosition 5 and
            // mCTabFlag 0.
            intent.putExtra("mFragmentPosition", 5)
            intent.putExtra("mCTabFlag", 0)
            startActivity(intent)
            // The events are posted only on this path. When an existing CpMainActivity is found,
            // the screen finishes without posting them.
            EventBus.getDefault().post(LoginGoPageEvent())
            EventBus.getDefault().post(CpRegisterSuccessEvent())

            finish()
        }
    }

    /**
     * For the back key, finishActivity runs and false is returned without calling super, so the
     * default back handling does not also run. Every other key goes to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
