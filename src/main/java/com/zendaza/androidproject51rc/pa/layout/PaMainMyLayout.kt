/*
 * Shows the job seeker's personal-centre panel and switches it between a logged-in and a
 * logged-out state according to the saved preferences "PaMainID" and "Code". inflateLayout reads
 * those preferences and fetches the profile on an AsyncTask; setResult then fills the views and
 * starts a photo download on a worker thread, or falls back to showLoggedOutView when the server
 * returns an empty code. A single click listener sends each tap either to a login redirect, a
 * native activity, or PaWebViewActivity with a site URL and a title. The avatar flow runs through
 * UpPhotoAlertDialog, whose activity results the host passes back through handleActivityResult.
 * setOnPaLoginOutListener must be called before inflateLayout, because the logged-out path calls
 * the listener with a non-null assertion.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.activity.SwitcherActivity
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.pa.activity.MyOrderActivity
import com.zendaza.androidproject51rc.pa.activity.PaCompanyShowActivity
import com.zendaza.androidproject51rc.pa.activity.PaLoginActivity
import com.zendaza.androidproject51rc.pa.activity.PaWebViewActivity
import com.zendaza.androidproject51rc.pa.activity.TalentAssessmentActivity
import com.zendaza.androidproject51rc.pa.bean.PaData
import com.zendaza.androidproject51rc.pa.widget.UpPhotoAlertDialog
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pager.utils.NotificationUtils
import com.zendaza.androidproject51rc.widget.PopupDialog

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class PaMainMyLayout(context: Context) : BaseFrameLayout(context) {

    /**
     * Set only through setOnPaLoginOutListener; showLoggedOutView dereferences it with !!, so a
     * panel shown logged out without a listener throws.
     */
    private var loginOutListener: OnPaLoginOutListener? = null
    /**
     * Copy of the saved PaMainID, taken when inflateLayout runs; the click handlers re-read the
     * preference instead of using this copy.
     */
    private var paId: Int = 0
    /**
     * Stays null until the profile fetch succeeds; showCareerStatusPicker reads it with !!, which
     * only works because the status row becomes clickable in setResult right before this field is
     * assigned.
     */
    private var paData: PaData? = null

    /**
     * Written by PhotoLoadThread on its worker thread and read by setLoadPhoto after the handler
     * post, so the post order is what makes the value visible.
     */
    private var photo: Bitmap? = null
    /**
     * File name of the processed photo taken from the profile; PhotoLoadThread appends it to the
     * folder path.
     */
    private var photoPath: String? = null

    /**
     * Created anew on each avatar tap while logged in; handleActivityResult uses it with !!, so
     * results must only arrive after that tap.
     */
    private var photoPicker: UpPhotoAlertDialog? = null

    /**
     * Resets every profile widget to its placeholder state, notifies the listener, re-enables the
     * header and avatar as login entry points, and hides the career-status row and logout button.
     * Called on first show when no account is saved, after the logout confirmation, and when
     * setResult sees an invalid login.
     */
    private fun showLoggedOutView() {
        loginOutListener!!.onLogout()
        findViewById<LinearLayout>(R.id.ll_mainpamy_top).setOnClickListener(getClickListener())
        findViewById<TextView>(R.id.tv_mainpamy_paname).text = "登录/注册"
        findViewById<TextView>(R.id.tv_mainpamy_mobile).text = "找到好工作，成就更好的自己"
        findViewById<RelativeLayout>(R.id.rl_mainpamy_careerstatus).visibility = View.GONE
        // The row is hidden and loses its handler, so the career-status picker, which needs
        // paData, cannot be opened while logged out.
        findViewById<RelativeLayout>(R.id.rl_mainpamy_careerstatus).setOnClickListener(null)
        findViewById<ImageView>(R.id.iv_mainpamy_photo).setImageResource(R.drawable.pic_mainpa_photo_default)
        findViewById<ImageView>(R.id.iv_mainpamy_photo).setOnClickListener(getClickListener())
        findViewById<TextView>(R.id.tv_mainpamy_mobilecerstatus).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_mainpamy_logout).visibility = View.GONE
        findViewById<TextView>(R.id.tv_mainpamy_mobilecer).text = "认证手机号"

        // cancelAll removes all notifications this app has posted, so no notices from the previous
        // account stay in the tray.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()//清除所有通知
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_pamain_my
    }

    /**
     * Builds a new listener on each call; setResult and showLoggedOutView each attach a fresh one
     * to the avatar, header and status row. Branches that yield a title string fall through to the
     * shared tail, which adds "Title" and starts the intent. Branches that launch something
     * themselves, or redirect to login, return early.
     */
    override fun getClickListener(): View.OnClickListener {
        return object : OnClickListener {
            /**
             * Built once per listener instance and reused by every branch that has to send a
             * logged-out user to the login screen.
             */
            internal var loginIntent = Intent(context, PaLoginActivity::class.java)

            override fun onClick(v: View) {
                // Shadows the view's own context; branches that fall through to the tail must set
                // both of these locals, or the !! calls at the end throw.
                var context: Context? = null
                var intent: Intent? = null
                val title: String = when(v.id) {
                    R.id.iv_mainpamy_photo -> {//头像按钮
                        // Login is judged only by a positive saved PaMainID, not by whether paData
                        // has loaded.
                        if (intPref("PaMainID") > 0) {//已登录，选择头像
                            photoPicker = UpPhotoAlertDialog(getContext())
                            photoPicker!!.setImagePhoto(findViewById<ImageView>(R.id.iv_mainpamy_photo))
                            photoPicker!!.show()
                        }else{//未登录
                            getContext().startActivity(loginIntent)
                        }
                        return
                    }
                    R.id.ll_mainpamy_mobilecer -> {
                        if (intPref("PaMainID") > 0) {
                            context = getContext()
                            intent = Intent(context, PaWebViewActivity::class.java)
                            // The page gets the account id and saved Code as query parameters;
                            // loadSiteInfo is asserted non-null, so a site id with no entry throws
                            // here.
                            intent.putExtra("Url", SiteInfoLoader().loadSiteInfo(this@PaMainMyLayout.context.getString(R.string.website_id))!!.siteMurl + "/personal/sys/mobilecer?PaMainID=" + intPref("PaMainID") + "&Code=" + stringPref("Code"))
                            // The title is the current text of the phone-verification label, so
                            // the web page is titled with whichever label setResult or
                            // showLoggedOutView last wrote.
                            findViewById<TextView>(R.id.tv_mainpamy_mobilecer).text.toString()
                        }else{
                            this@PaMainMyLayout.showToast("您还未登录，请先登录！")
                            getContext().startActivity(loginIntent)
                            return
                        }
                    }
                    R.id.ll_mainpamy_modifypwd -> {
                        if(intPref("PaMainID") > 0) {
                            context = getContext()
                            intent = Intent(context, PaWebViewActivity::class.java)
                            intent.putExtra("Url", SiteInfoLoader().loadSiteInfo(this@PaMainMyLayout.context.getString(R.string.website_id))!!.siteMurl + "/personal/sys/password?PaMainID=" + intPref("PaMainID") + "&Code=" + stringPref("Code"))
                            "修改密码"
                        }else{
                            this@PaMainMyLayout.showToast("您还未登录，请先登录！")
                            getContext().startActivity(loginIntent)
                            return
                        }
                    }
                    //登录/注册
                    R.id.ll_mainpamy_top -> {
                        // Reached only while logged out, because setResult clears this handler
                        // after a successful login.
                        context =  getContext()
                        intent = Intent(context, PaLoginActivity::class.java)
                        getContext().startActivity(intent)
                        return
                    }
                //退出
                    R.id.ll_mainpamy_logout -> {
                        val builder = AlertDialog.Builder(getContext())
                        builder.setMessage("确定要退出么？")
                        builder.setTitle("提示")
                        // The order matters: PushRegisterThread is built before PaMainID is
                        // cleared, so it still reads the old account. The host activity is
                        // finished after the login screen starts, which requires the view's
                        // context to be an Activity.
                        builder.setPositiveButton("确认") { _, _ ->
                            showLoggedOutView()
                            PushRegisterThread().start()
                            saveString("PaMainID", null)
                            getContext().startActivity(Intent(getContext(), PaLoginActivity::class.java))
                            (getContext() as Activity).finish()
                        }
                        builder.setNegativeButton("取消", DialogDismissListener)
                        builder.show()
                        return
                    }
                    R.id.ll_mainpamy_username -> {
                        if (intPref("PaMainID") > 0) {
                            context = getContext()
                            intent = Intent(context, PaWebViewActivity::class.java)
                            intent.putExtra("Url", SiteInfoLoader().loadSiteInfo(this@PaMainMyLayout.context.getString(R.string.website_id))!!.siteMurl + "/personal/sys/username?PaMainID=" + intPref("PaMainID") + "&Code=" + stringPref("Code"))
                            "修改用户名"
                        }else{
                            this@PaMainMyLayout.showToast("您还未登录，请先登录！")
                            getContext().startActivity(loginIntent)
                            return
                        }
                    }
                    R.id.ll_mainpamy_yourfood -> {
                        if (intPref("PaMainID") > 0) {
                            context =  getContext()
                            intent = Intent(context, PaWebViewActivity::class.java)
                            intent.putExtra("Url", SiteInfoLoader().loadSiteInfo(this@PaMainMyLayout.context.getString(R.string.website_id))!!.siteMurl + "/personal/sys/yourfood?PaMainID=" + intPref("PaMainID") + "&Code=" + stringPref("Code"))
                            "设置你的菜儿"
                        }else{
                            this@PaMainMyLayout.showToast("您还未登录，请先登录！")
                            getContext().startActivity(loginIntent)
                            return
                        }
                    }
                    // Opens without a login check, unlike the account rows above.
                    R.id.rl_mainpamy_company_show -> {
                        context = getContext()
                        intent = Intent(context, PaCompanyShowActivity::class.java)
                        "企业秀"
                    }
                //求职状态
                    R.id.rl_mainpamy_careerstatus -> {
                        showCareerStatusPicker()
                        return
                    }
                    R.id.rl_mainpamy_myorder -> {
                        context = getContext()
                        intent = Intent(context, MyOrderActivity::class.java)
                        context!!.startActivity(intent)
                        return
                    }
                //查工资
                    R.id.rl_mainpamy_salary -> {
                        context =  getContext()
                        intent = Intent(context, PaWebViewActivity::class.java)
                        // Sends the id and Code even when logged out; the id is then whatever the
                        // preference returns for a missing value.
                        intent.putExtra("Url", SiteInfoLoader().loadSiteInfo(this@PaMainMyLayout.context.getString(R.string.website_id))!!.siteMurl + "/personal/news/salaryanalysisjob?PaMainID=" + intPref("PaMainID") + "&Code=" + stringPref("Code"))
                        "查工资"
                    }
                //就业资讯
                    R.id.rl_mainpamy_newslist -> {
                        context =  getContext()
                        intent = Intent(context, PaWebViewActivity::class.java)
                        // The only web page here that gets no account parameters.
                        intent.putExtra("Url", SiteInfoLoader().loadSiteInfo(this@PaMainMyLayout.context.getString(R.string.website_id))!!.siteMurl + "/personal/news/newslist")
                        "就业资讯"
                    }
                //评测中心
                    R.id.rl_mainpamy_rctest -> {
                        context = getContext()
                        intent = Intent(context, TalentAssessmentActivity::class.java)
                        context!!.startActivity(intent)
                        return
                    }
                //招聘会
                    R.id.rl_mainpamy_rm -> {
                        context = getContext()
                        intent = Intent(context, PaWebViewActivity::class.java)
                        intent.putExtra("Url", SiteInfoLoader().loadSiteInfo(this@PaMainMyLayout.context.getString(R.string.website_id))!!.siteMurl + "/zhaopinhui/?PaMainID=" + intPref("PaMainID") + "&Code=" + stringPref("Code"))
                        "招聘会"
                    }

                    R.id.rl_mainpamy_feedback -> {
                        context = getContext()
                        intent = Intent(context, PaWebViewActivity::class.java)
                        intent.putExtra("Url", SiteInfoLoader().loadSiteInfo(this@PaMainMyLayout.context.getString(R.string.website_id))!!.siteMurl + "/personal/sys/feedback?PaMainID=" + intPref("PaMainID") + "&Code=" + stringPref("Code"))
                        "意见反馈"
                    }
                //推送通知设置
                    R.id.rl_mainpamy_tuisong_notify -> {
                        // On API 26 and above the check goes through the channel-aware helper. In
                        // both branches the settings screen opens only when notifications are off;
                        // when they are on, the tap does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val isOpened = NotificationUtils.isNotificationChannelEnabled(getContext())
                            if (isOpened) {
                                return
                            }
                            NotificationUtils.openNotificationSetting(getContext())
                        }else{
                            val isOpened = NotificationUtils.isNotificationEnabled(getContext())
                            if (isOpened) {
                                return
                            }
                            NotificationUtils.openNotificationSetting(getContext())
                        }
                        return
                    }
                    R.id.rl_mainpamy_switch -> {//切换模块
                        context =  getContext()
                        intent = Intent(context, SwitcherActivity::class.java)
                        getContext().startActivity(intent)
                        return
                    }
                //关于我们
                    R.id.rl_mainpamy_aboutus -> {
                        context = getContext()
                        intent = Intent(context, PaWebViewActivity::class.java)
                        // Passes the app's version name instead of account data.
                        intent.putExtra("Url", SiteInfoLoader().loadSiteInfo(this@PaMainMyLayout.context.getString(R.string.website_id))!!.siteMurl + "/home/aboutus?strVersion=" + CommonUtils.getVersionName(getContext()))
                        "关于我们"
                    }
                    else -> return
                }
                // Reached only by branches that produce a title, each of which has set intent and
                // context.
                intent!!.putExtra("Title", title)
                context!!.startActivity(intent)

            }
        }
    }

    /**
     * Routes the three UpPhotoAlertDialog request codes: a gallery pick is turned into a file and
     * sent to crop, a crop result is shown through setPicToView, and a camera capture is cropped
     * from the fixed temp file. resultCode is not checked. A null data on pick or crop, as happens
     * after cancelling, does nothing, while the camera branch always runs.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == UpPhotoAlertDialog.PHOTO_PICKED_WITH_DATA)
        {
            if(data != null)
            {
                // The returned content URI is turned into a file-system path because doCropPhoto
                // takes a File.
                var realPathFromURI:String= CommonUtils.getRealPath(context,data.data);
                var file:File = File(realPathFromURI)
                photoPicker!!.doCropPhoto(file)
            }
        }else if(requestCode == UpPhotoAlertDialog.PHOTO_CROP_WITH_DATA)
        {
            if(data != null)
            {
                photoPicker!!.setPicToView(data)
            }
        }else if(requestCode == UpPhotoAlertDialog.CAMERA_WITH_DATA)
        {
            //temp.jpg
            var file:File = File(Environment.getExternalStorageDirectory().toString() + "/.Zendaza", "temp.jpg")
            photoPicker!!.doCropPhoto(file)
        }
    }

    /**
     * Shows a wheel of four fixed career statuses with the current one preselected, and on confirm
     * saves the choice both locally and on the server. Requires paData to be loaded.
     */
    private fun showCareerStatusPicker() {
        val popup = PopupDialog(context)
        val popupView = (context as Activity).layoutInflater
                .inflate(R.layout.layout_popup_wheelview, null)
        val llPopup = popupView as LinearLayout
        val wpMain = llPopup.findViewById<View>(R.id.wp_popupwheelview_main) as WheelPicker

        val dicManager = DicManager()
        dicManager.addDic(Dictionary(1, "目前处于离职状态，可即刻上岗"))
        dicManager.addDic(Dictionary(2, "目前在职，正在寻找更好机会"))
        dicManager.addDic(Dictionary(3, "目前在职，短期内无换新工作计划"))
        dicManager.addDic(Dictionary(4, "应届毕业生"))
        wpMain.data = dicManager.arrValues
        // getCurrentIndex turns the stored status id into a wheel position; the ids 1 to 4 above
        // follow the list order.
        wpMain.setSelectedItemPosition(dicManager.getCurrentIndex(paData!!.dcCareerStatusID))

        llPopup.findViewById<View>(R.id.tv_popupwheelview_cancel)
                .setOnClickListener(PopupCancelListener(popup))
        llPopup.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The wheel position is mapped back through the same DicManager, so the id
                        // sent matches the text shown.
                        val id1 = dicManager.getDicAtPosition(wpMain.currentItemPosition).id
                        // Account values are read here on the UI thread and captured by the
                        // background task.
                        val paIdValue = intPref("PaMainID")
                        val code = stringPref("Code")

                        // paData and the label are updated before the request, so they keep the
                        // new status even when the server call fails.
                        paData!!.dcCareerStatusID = id1
                        findViewById<TextView>(R.id.tv_mainpamy_careerstatus).text = dicManager.getDicAtPosition(wpMain.currentItemPosition).value//显示求职状态
                        object : AsyncTask<Void, Void, Int?>() {
                            override fun doInBackground(vararg params: Void): Int? {
                                return PaApi.updateCareerStatus(paIdValue, code, id1)
                            }

                            override fun onPostExecute(c: Int?) {
                                super.onPostExecute(c)
                                // Only a return value of exactly 1 counts as success; null,
                                // meaning no answer, and any other code both show the
                                // network-error toast.
                                if (c != 1) {
                                    this@PaMainMyLayout.showToast(stringResource(R.string.notice_neterror))
                                    return
                                }
                                this@PaMainMyLayout.showToast("求职状态更新成功！")
                                // The popup has already been dismissed below once the task was
                                // started, so this second dismiss only repeats that.
                                popup.dismiss()
                            }
                        }.execute()
                        popup.dismiss()
                    }
                }
        )//确定按钮事件，开启异步任务更新后台数据

        popup.show(llPopup)
    }

    /**
     * Syncs the notification prompt with the current permission state, then loads the profile if
     * an account is saved. Otherwise it switches straight to the logged-out view. Meant to be
     * called again whenever the panel needs refreshing.
     */
    fun inflateLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val isOpened = NotificationUtils.isNotificationChannelEnabled(context)
            if (isOpened) {
                // When notifications are on, the "open" row is hidden and the two confirmation
                // texts are shown; the else branch does the reverse. The pre-O branch below
                // repeats this using the app-wide check.
                findViewById<RelativeLayout>(R.id.rl_open_notify).visibility = View.GONE
                findViewById<TextView>(R.id.tv_opened_notify).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_opened_hint_notify).visibility = View.VISIBLE
            }else{
                findViewById<RelativeLayout>(R.id.rl_open_notify).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_opened_notify).visibility = View.GONE
                findViewById<TextView>(R.id.tv_opened_hint_notify).visibility = View.GONE
            }
        }else{
            val isOpened = NotificationUtils.isNotificationEnabled(context)
            if (isOpened) {
                findViewById<RelativeLayout>(R.id.rl_open_notify).visibility = View.GONE
                findViewById<TextView>(R.id.tv_opened_notify).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_opened_hint_notify).visibility = View.VISIBLE
            }else{
                findViewById<RelativeLayout>(R.id.rl_open_notify).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_opened_notify).visibility = View.GONE
                findViewById<TextView>(R.id.tv_opened_hint_notify).visibility = View.GONE
            }
        }

        paId = intPref("PaMainID")
        val code = stringPref("Code")

        // Any id of 0 or below, including a cleared preference, counts as logged out.
        if (paId > 0) {
            object : AsyncTask<Void, Void, PaData>() {

                override fun doInBackground(vararg params: Void): PaData? {
                    return PaApi.fetchPaInfo(paId, code)
                }

                override fun onPostExecute(result: PaData?) {
                    super.onPostExecute(result)
                    // A null profile means the request failed. The spinner is hidden, the views
                    // keep their previous state, and paData stays unchanged.
                    if (result == null) {
                        findViewById<ProgressBar>(R.id.pb_mainpamy_loadinfo).visibility = View.GONE
                        this@PaMainMyLayout.showToast(stringResource(R.string.notice_neterror))
                        return
                    }
                    // setResult runs before paData is assigned; this is safe because the status
                    // picker it enables can only be opened by a later tap.
                    this@PaMainMyLayout.setResult(result)
                    this@PaMainMyLayout.paData = result
                    findViewById<ProgressBar>(R.id.pb_mainpamy_loadinfo).visibility = View.GONE
                }

                /**
                 * Runs on the UI thread before doInBackground, so the spinner is visible for the
                 * whole request.
                 */
                override fun onPreExecute() {
                    super.onPreExecute()
                    findViewById<ProgressBar>(R.id.pb_mainpamy_loadinfo).visibility = View.VISIBLE
                }
            }.execute()
        } else {
            showLoggedOutView()
        }
    }

    /**
     * Attaches the shared listener to the fixed rows. The avatar, header and career-status row are
     * wired separately in setResult and showLoggedOutView, because their handlers depend on login
     * state.
     */
    override fun bindWidgets(clickListener: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.ll_mainpamy_top).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_mainpamy_logout).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_mainpamy_modifypwd).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_mainpamy_username).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_mainpamy_mobilecer).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_mainpamy_yourfood).setOnClickListener(clickListener)
        findViewById<RelativeLayout>(R.id.rl_mainpamy_myorder).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.rl_mainpamy_company_show).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.rl_mainpamy_rm).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.rl_mainpamy_salary).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.rl_mainpamy_newslist).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.rl_mainpamy_rctest).setOnClickListener(clickListener)
        findViewById<RelativeLayout>(R.id.rl_mainpamy_feedback).setOnClickListener(clickListener)
        findViewById<RelativeLayout>(R.id.rl_mainpamy_switch).setOnClickListener(clickListener)
        findViewById<RelativeLayout>(R.id.rl_mainpamy_aboutus).setOnClickListener(clickListener)
        findViewById<RelativeLayout>(R.id.rl_mainpamy_tuisong_notify).setOnClickListener(clickListener)
    }

    /**
     * Fills the panel from a fetched profile. The order-row visibility is applied first, so it
     * follows status even when the login then turns out to be invalid.
     */
    private fun setResult(data: PaData) {
        val status = data.status
        if (status == 1) {
            findViewById<RelativeLayout>(R.id.rl_mainpamy_myorder).visibility = View.VISIBLE
            findViewById<View>(R.id.view_mainpamy_myorder_line).visibility = View.VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.rl_mainpamy_myorder).visibility = View.GONE
            findViewById<View>(R.id.view_mainpamy_myorder_line).visibility = View.GONE
        }

        // An empty code means the saved login is no longer accepted: the panel resets, the push
        // registration is sent for the old id, PaMainID is cleared, and no other field is filled.
        if (data.code == "") {//登录无效
            showLoggedOutView()
            PushRegisterThread().start()
            saveString("PaMainID", null)
            return
        }else{//登录成功
            // Removing the header handler stops a logged-in user from reaching the login screen
            // through it.
            findViewById<LinearLayout>(R.id.ll_mainpamy_top).setOnClickListener(null)
        }

        findViewById<TextView>(R.id.tv_mainpamy_paname).text = data.name

        // A non-empty mobile is shown together with its verification state, judged by a non-empty
        // mobileVerifyDate. Otherwise the email is shown and the status badge is hidden.
        if (data.mobile.length > 0) {
            findViewById<TextView>(R.id.tv_mainpamy_mobile).text = data.mobile
            if (data.mobileVerifyDate.length > 0) {
                findViewById<TextView>(R.id.tv_mainpamy_mobilecerstatus).visibility = View.VISIBLE//认证状态
                findViewById<TextView>(R.id.tv_mainpamy_mobilecerstatus).text = "已认证"//显示已认证

                var d = resources.getDrawable(R.drawable.ico_mainpa_mobilecered)
                // setCompoundDrawables needs explicit bounds; the drawable's minimum size is used
                // as its natural size.
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                findViewById<TextView>(R.id.tv_mainpamy_mobilecerstatus).setCompoundDrawables(d, null, null, null)
                findViewById<TextView>(R.id.tv_mainpamy_mobilecer).text = "修改手机号"
            } else {
                findViewById<TextView>(R.id.tv_mainpamy_mobilecerstatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_mainpamy_mobilecerstatus).text = "未认证"

                var dwake = resources.getDrawable(R.drawable.ico_mainpa_mobileuncer)
                dwake.setBounds(0, 0, dwake.minimumWidth, dwake.minimumHeight)
                findViewById<TextView>(R.id.tv_mainpamy_mobilecerstatus).setCompoundDrawables(dwake, null, null, null)
                findViewById<TextView>(R.id.tv_mainpamy_mobilecer).text = "认证手机号"
            }
        } else {
            findViewById<TextView>(R.id.tv_mainpamy_mobile).text = data.email
            findViewById<TextView>(R.id.tv_mainpamy_mobilecerstatus).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_mainpamy_careerstatus).text = data.careerStatusText
        findViewById<RelativeLayout>(R.id.rl_mainpamy_careerstatus).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_mainpamy_careerstatus).setOnClickListener(getClickListener())

        // With no processed photo, the avatar keeps whatever image it already shows.
        if (data.photoProcessed.length > 0) {
            photoPath = data.photoProcessed
            PhotoLoadThread().start()
        }
        findViewById<ImageView>(R.id.iv_mainpamy_photo).setOnClickListener(getClickListener())
        findViewById<LinearLayout>(R.id.ll_mainpamy_logout).visibility = View.VISIBLE
    }

    /**
     * Downloads the avatar off the UI thread, then hands it to setLoadPhoto through handler. The
     * folder name comes from the account id. For example, PaMainID 1234567 gives 1234567 / 100000
     * = 12, so (12 + 1) * 100000 = 1300000; this is zero-padded to nine digits as 001300000 and
     * prefixed to L001300000.
     */
    private inner class PhotoLoadThread : Thread() {
        override fun run() {
            var id = intPref("PaMainID") / 100000
            var parentFolderName = (id + 1) * 100000
            var parentFolderNameStr: String = parentFolderName.toString()
            // When the number already has nine or more digits, the range 1..0 is empty and no
            // padding is added.
            for (i in 1..(9 - parentFolderNameStr.length)) {
                parentFolderNameStr = "0" + parentFolderNameStr
            }
            parentFolderNameStr = "L$parentFolderNameStr"

            val url = "http://down.example/imagefolder/Photo/$parentFolderNameStr/Processed/$photoPath"

            photo = downloadBitmap(url)
            // The view is not touched from this worker thread; setLoadPhoto runs wherever handler
            // delivers it.
            handler.post(setLoadPhoto)
        }

        /**
         * Returns null when the connection or read throws IOException, or when BitmapFactory
         * cannot decode the stream.
         */
        private fun downloadBitmap(pathurl: String): Bitmap? {
            var bitmap: Bitmap? = null
            var url: URL? = null
            var connection: HttpURLConnection? = null
            var inputStream: InputStream? = null
            try {
                url = URL(pathurl)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
            try {
                connection = url!!.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                inputStream = connection.getInputStream()
                bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return bitmap
        }
    }

    /**
     * Rounds the downloaded photo and scales it to the placeholder drawable's pixel size, so the
     * avatar keeps the same footprint as the default picture.
     */
    internal var setLoadPhoto: Runnable = Runnable {
        val ctx = context
        val defaultImg = BitmapFactory.decodeResource(ctx.resources, R.drawable.pic_mainpa_photo_default)
        val result = CommonUtils.toRoundBitmap(photo)

        val resizeResult = CommonUtils.scaleBitmap(result, defaultImg.width, defaultImg.height)

        val photoImgView = findViewById<ImageView>(R.id.iv_mainpamy_photo)
        photoImgView.setImageBitmap(resizeResult)
    }

    fun setOnPaLoginOutListener(onPaLoginOutListener: OnPaLoginOutListener) {
        loginOutListener = onPaLoginOutListener
    }

    /**
     * Sends the device's JPush registration id along with the captured account id and Code; both
     * the logout and the invalid-login paths start one.
     */
    private inner class PushRegisterThread : Thread() {
        // Read when the thread is created, before the caller clears PaMainID, so the unbind is
        // sent for the account being logged out.
        private val paIdValue = intPref("PaMainID")
        private val code = stringPref("Code")

        override fun run() {
            val jPushRegId = JPushInterface.getRegistrationID(context)
            PaApi.registerJPush(paIdValue, jPushRegId, code)
        }
    }

    /**
     * Holds the popup it closes, so each picker gets its own instance.
     */
    private class PopupCancelListener(private val popup: PopupDialog) : View.OnClickListener {

        override fun onClick(view: View) {
            popup.dismiss()
        }
    }

    /**
     * Stateless, so a single object is shared by every confirmation dialog.
     */
    private object DialogDismissListener : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * 用于响应注销的事件监听器
     */
    interface OnPaLoginOutListener {
        /**
         * Called from showLoggedOutView, so it fires on an explicit logout, on an invalid saved
         * login, and on first show when no account is stored.
         */
        fun onLogout()
    }
}
