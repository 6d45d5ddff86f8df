/*
 * Shows a splash screen, then sends the user to the personal main screen, a company screen or
 * identity selection, based on stored login state and launch parameters. onCreate sets the window
 * mode and reads the paFlag, paType, cpFlag and cpType extras. initView then starts a background
 * copy of the bundled dictionary database when the stored version differs, and picks the splash
 * image from a saved download or the site's built-in resource. onResume reads the "jump" parameter
 * and calls goJump either at once or after the privacy dialog is accepted; goJump posts one
 * delayed Runnable that chooses the destination and finishes this activity. requestLaunchImage
 * only updates the stored flag and image file, which are read on the next launch.
 */
package com.zendaza.androidproject51rc.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.bean.LaunchBean
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.login.CpBaseInfoActivity
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.page.cert.MoneyCertActivity
import com.zendaza.androidproject51rc.company.page.mine.CpUserInfoActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest.CPBASEINFO
import com.zendaza.androidproject51rc.http.company.OkHttpUtils as CpOkHttpUtils
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.SaveImageToRaw
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * App启动页（闪屏页）
 */
class LauncherActivity : AppCompatActivity() {

    /**
     * Selects the routing branch in goJump; it stays 0 unless the launch URI carries a "jump"
     * query parameter, and a value other than 0, 1 or 2 matches no branch, so the Runnable then
     * starts nothing.
     */
    var mType: Int = 0//跳转的首页  0:默认的页面；1：极速简历；2：企业

    /**
     * paFlag and paType reach PaMainActivity as "flag" and "type" only in the mType 0 personal
     * path; they keep 1 and 0 unless the launching intent supplies them.
     */
    var paFlag = 1//跳转的tab标记
    var paType=0//跳转标示
    /**
     * cpFlag and cpType become "mFragmentPosition" and "mCTabFlag" for CpMainActivity only in the
     * mType 0 company path; the mType 2 path passes fixed 1 and 0 instead.
     */
    var cpFlag =1

    var cpType=0

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so the jump Runnable runs on the UI thread.
     */
    private val mJumpHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.APP_STATUS = 1
        // At a getStateBar value of 80 or more, Android P and later let the layout extend into the
        // cutout through short-edges mode; below 80, the title is hidden and the window goes
        // fullscreen.
        if (MyApplication.getStateBar() >= 80) {
            // 刘海屏全屏显示FLAG
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = this.window.attributes
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                this.window.attributes = lp
            }
        } else {
            // requestWindowFeature has to run before setContentView below, because the framework
            // throws once content has been added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        setContentView(R.layout.activity_launcher)

        if (intent.hasExtra("paFlag")) {
            paFlag = intent.getIntExtra("paFlag", 1)
        }
        if (intent.hasExtra("paType")) {
            paType = intent.getIntExtra("paType", 0)
        }

        if (intent.hasExtra("cpFlag")) {
            cpFlag = intent.getIntExtra("cpFlag", 1)
        }
        if (intent.hasExtra("cpType")) {
            cpType = intent.getIntExtra("cpType", 0)
        }

        initView()
    }

    private fun initView() {
        val sharePreferenceManager = SharePreferenceManager.getInstance()
        if (sharePreferenceManager.db != getLocalVersionName()) {
            copyLocalDataBase()
        }

        val sharePreferenceManager_ = SharePreferenceManager.getInstance()
        // The launchImage flag comes from requestLaunchImage on an earlier launch. The saved
        // "launch.jpg" is tried first; a null bitmap falls back to the site's built-in image, and
        // an exception also clears the flag so later launches skip the file.
        if (sharePreferenceManager_.launchImage) {
            try {
                val savarImage = SaveImageToRaw(this@LauncherActivity)
                val bitmap = savarImage.getImage("launch.jpg")
                if (bitmap != null) {
                    findViewById<ImageView>(R.id.launcher_iv).setImageBitmap(bitmap)
                } else {
                    findViewById<ImageView>(R.id.launcher_iv).setImageResource(WebSiteManager().getWebSite(getString(R.string.website_id))!!.lanchureImg)
                }
            } catch (e: Exception) {
                val sharePreferenceManager_2 = SharePreferenceManager.getInstance()
                sharePreferenceManager_2.launchImage = false
                findViewById<ImageView>(R.id.launcher_iv).setImageResource(WebSiteManager().getWebSite(getString(R.string.website_id))!!.lanchureImg)
            }
        } else {
            findViewById<ImageView>(R.id.launcher_iv).setImageResource(WebSiteManager().getWebSite(getString(R.string.website_id))!!.lanchureImg)
        }
        // The request runs only when province info is stored, and it changes only what the next
        // launch shows, because the image has already been set above.
        if (!TextUtils.isEmpty(sharePreferenceManager_.provinceInfo)) {
            requestLaunchImage()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs each time the activity comes to the foreground. A deep link such as
        // ?jump=2 sets mType to 2, and a missing or unparsable value goes to Common.toInt with 1
        // as the fallback.
        val uri = intent.data
        if (uri != null) {
            mType = Common.toInt(uri.getQueryParameter("jump"), 1)
        }

        val isPrivateRead = SharePreferenceManager.getInstance().privateRead
        // A stored acceptance gives a 3000 ms splash. Otherwise the privacy dialog appears, and
        // either confirm button stores acceptance and jumps after 1500 ms. Cancel stores false and
        // finishes, so the dialog shows again next launch.
        if (isPrivateRead) {
            goJump(3000)
        } else {
            PaHintDialogUtil.showPrivateDialog(this, object : PaHintDialogUtil.DialogOnclickListener {
                override fun DialogOneConfirm() {
                    SharePreferenceManager.getInstance().privateRead = true
                    goJump(1500)
                }

                override fun DialogTwoConfirm() {
                    SharePreferenceManager.getInstance().privateRead = true
                    goJump(1500)
                }

                override fun DialogTwoCancel() {
                    SharePreferenceManager.getInstance().privateRead = false
                    finish()
                }
            })
        }
    }

    private fun goJump(delayMillis: Long) {
        // Clearing every pending callback first means repeated onResume calls leave only one
        // scheduled jump, and the new delay restarts from now.
        mJumpHandler.removeCallbacksAndMessages(null)
        mJumpHandler.postDelayed(object : Runnable {
            override fun run() {
                if (mType == 0) {//默认跳转
                    // Only loginType "2" takes the company branch; any other value, including
                    // none, takes the personal branch. With a company token, fresh base info is
                    // fetched before routing; without one, the user goes to SelectIdentityActivity
                    // with type 2.
                    if ("2" == SharePreferenceManager.getInstance().loginType) {// cp
                        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().cpToken)) {
                            //进入首页
                            CPBASEINFO("", object : CpOkHttpUtils.ResultCallback<CaBaseInfoBean>() {
                                override fun onSuccess(mCaBaseInfoBean: CaBaseInfoBean) {
                                    SharePreferenceManager.getInstance().setCpMain(mCaBaseInfoBean)
                                    // A realName above 1 (e.g. 2) opens MoneyCertActivity with tag
                                    // 1, source 1, the company name and the mobile; a value of 0
                                    // or 1 moves on to the member type check.
                                    if (mCaBaseInfoBean.cpMain.realName > 1) {
                                        val intent = Intent(this@LauncherActivity,MoneyCertActivity::class.java)
                                        intent.putExtra("mCurrentTag",1)
                                        intent.putExtra("mSource", 1)
                                        intent.putExtra("companyName", mCaBaseInfoBean.cpMain.name)
                                        intent.putExtra("mobile", mCaBaseInfoBean.caMain.mobile)
                                        startActivity(intent)
                                    } else {
                                        if (null != SharePreferenceManager.getInstance().getCpMain() && SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 0) {
                                            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().cpMain.address)){
                                                startActivity(Intent(this@LauncherActivity, CpUserInfoActivity::class.java))
                                                finish()
                                                return
                                            }else {
                                                startActivity(Intent(this@LauncherActivity,CpBaseInfoActivity::class.java))
                                                finish()
                                                return
                                            }
                                        }else {
                                            val intent = Intent(this@LauncherActivity, CpMainActivity::class.java)
                                            intent.putExtra("mFragmentPosition", cpFlag)
                                            intent.putExtra("mCTabFlag", cpType)
                                            startActivity(intent)
                                        }
                                    }
                                    finish()
                                }
                                // Any failure of the base info request is routed the same way as a
                                // missing token, to identity selection with type 2.
                                override fun onFailure(msg: String) {
                                    val intent = Intent(this@LauncherActivity, SelectIdentityActivity::class.java)
                                    intent.putExtra("type", 2)
                                    startActivity(intent)
                                    finish()
                                }
                            })
                        } else {
                            val intent = Intent(this@LauncherActivity, SelectIdentityActivity::class.java)
                            intent.putExtra("type", 2)
                            startActivity(intent)
                            finish()
                        }
                    } else {//个人登录的tab
                        // The personal main screen needs both a stored paMain and a non-empty
                        // token. cvMainId is the string "null", not a Kotlin null.
                        if (null != SharePreferenceManager.getInstance().getPaMain() && !TextUtils.isEmpty(SharePreferenceManager.getInstance().token)) {
                            //进入首页
                            LogUtil.logE("######", "个人端")
                            val intent = Intent(this@LauncherActivity, PaMainActivity::class.java)
                            intent.putExtra("flag", paFlag)  //个人
                            intent.putExtra("type", paType)
                            intent.putExtra("cvMainId","null")
                            startActivity(intent)

                        } else {
                            val intent = Intent(this@LauncherActivity, SelectIdentityActivity::class.java)
                            intent.putExtra("type", 2)
                            startActivity(intent)
                        }
                        finish()
                    }

                } else if (mType == 1) {//极速简历
                    // Uses the same login check as the personal default path, but passes a fixed
                    // flag 1 and no "type" extra.
                    if (null != SharePreferenceManager.getInstance().getPaMain() && !TextUtils.isEmpty(SharePreferenceManager.getInstance().token)) {
                        //进入首页
                        val intent = Intent(this@LauncherActivity, PaMainActivity::class.java)
                        intent.putExtra("flag", 1)  //个人
                        intent.putExtra("cvMainId","null")
                        startActivity(intent)

                    } else {
                        val intent = Intent(this@LauncherActivity, SelectIdentityActivity::class.java)
                        intent.putExtra("type", 2)
                        startActivity(intent)
                    }
                    finish()
                } else if (mType == 2) {//商家
                    // Unlike mType 0, this path makes no network request and routes from the
                    // cached cpMain using the same memberType and address rules, or opens
                    // CpMainActivity at position 1 with tab 0.
                    if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().cpToken)) {
                        val caBaseInfoBean = SharePreferenceManager.getInstance().cpMain
                        if (caBaseInfoBean != null && caBaseInfoBean.cpMain.memberType == 0) {
                            if (!TextUtils.isEmpty(caBaseInfoBean.cpMain.address)) {
                                startActivity(Intent(this@LauncherActivity, CpUserInfoActivity::class.java))
                            } else {
                                startActivity(Intent(this@LauncherActivity, CpBaseInfoActivity::class.java))
                            }
                        } else {
                            val intent = Intent(this@LauncherActivity, CpMainActivity::class.java)
                            intent.putExtra("mFragmentPosition", 1)  //第二个
                            intent.putExtra("mCTabFlag", 0)
                            startActivity(intent)
                        }
                    } else {
                        val intent = Intent(this@LauncherActivity, SelectIdentityActivity::class.java)
                        intent.putExtra("type", 2)
                        startActivity(intent)
                    }
                    finish()
                }
            }
        }, delayMillis)
    }

    private fun copyLocalDataBase() {
        // The asset copy runs on its own thread so the splash does not block on I/O; goJump can
        // navigate before the copy ends.
        CopyDataBases(this).start()
    }

    @SuppressLint("SdCardPath")
    private inner class CopyDataBases(private val context: Context) : Thread() {
        override fun run() {
            var `is`: InputStream?
            try {
                // Copies the bundled dictionary.db into the app's databases directory at a fixed
                // path, deleting any existing file first so the copy replaces it.
                `is` = context.assets.open("dictionary.db")
                val pathf: String
                val pathfile: String
                pathf = "/data/data/com.zendaza.androidproject51rc/databases/"
                pathfile = "/data/data/com.zendaza.androidproject51rc/databases/dictionary.db"
                val dir_file = File(pathf)
                if (!dir_file.exists()) {
                    // mkdir creates only the last directory level; it relies on the app data
                    // directory already existing.
                    dir_file.mkdir()
                }
                val file = File(pathfile)
                if (file.exists()) {
                    file.delete()
                }
                val fos = FileOutputStream(pathfile)
                val buffer = ByteArray(1024)
                var count: Int
                // Reads 1024-byte chunks until read returns -1 at end of stream, and writes only
                // count bytes so the last partial chunk adds no padding.
                while (true) {
                    count = `is`!!.read(buffer)
                    if (count <= 0) {
                        break
                    }
                    fos.write(buffer, 0, count)
                }
                val sharePreferenceManager = SharePreferenceManager.getInstance()
                // Any IOException is swallowed. If one occurs before this line, db keeps its old
                // value and initView retries the copy on the next launch.
                sharePreferenceManager.db = getLocalVersionName()
                fos.flush()
                fos.close()
                `is`!!.close()
            } catch (e: IOException) {
            }

        }
    }

    /**
     * Returns an empty string when the package lookup fails; that matches no stored version name
     * other than an empty one.
     */
    private fun getLocalVersionName(): String {
        var versionName = ""
        try {
            val pi = application.packageManager.getPackageInfo(packageName, 0)
            versionName = pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }

    /**
     * 等比例放大或缩小图片，不改变宽高比，同时以屏幕切中的部分显示。
     */
    private fun scaleImage(imageView: View, resId: Int) {
        // Scales the bitmap to the screen width at the same aspect ratio. For example, a 1080 px
        // wide screen and a 720x1600 bitmap give newHeight round(1600*1080/720) = 2400.
        val screenSize = Point()
        val wm = window.windowManager
        val display = wm.defaultDisplay
        display.getSize(screenSize)
        val bitmap: Bitmap? = BitmapFactory.decodeResource(resources, resId)
        if (bitmap != null) {
            val newHeight = Math.round(bitmap.height.toFloat() * screenSize.x * 1.0f / bitmap.width)
            val newWidth = screenSize.x
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false)
            imageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

                override fun onPreDraw(): Boolean {
                    // onPreDraw fires before every frame. Once scaledBitmap has been recycled,
                    // later passes skip the crop, and returning true lets drawing continue.
                    if (scaledBitmap.isRecycled) {
                        return true
                    }
                    // 计算切图的位置
                    val drawHeight = imageView.measuredHeight
                    // Crops centred to the view's measured height. For a 2000 px view, y =
                    // (2400-2000)/2 = 200 and the crop height is 2400-400 = 2000.
                    val y = (scaledBitmap.height - drawHeight) / 2
                    val finalBitmap = Bitmap.createBitmap(scaledBitmap, 0, y, scaledBitmap.width, scaledBitmap.height - y * 2)
                    // createBitmap can return the source itself when the crop covers the whole
                    // bitmap (y of 0), so the source is recycled only when a new bitmap was made.
                    if (finalBitmap != scaledBitmap) {
                        scaledBitmap.recycle()
                        System.gc()
                    }
                    imageView.setBackgroundDrawable(BitmapDrawable(resources, finalBitmap))
                    return true
                }
            })
        }
    }


    private fun requestLaunchImage() {
        // The response is parsed as a JSON list of LaunchBean, and only the first element counts:
        // a non-empty imageFile sets the flag and saves it as "launch.jpg". An empty body, "[]",
        // an empty list, a parse error, an empty imageFile or a request failure each clear the
        // flag.
        ApiRequest.requestLaunchImage("?picType=23", object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                if (!TextUtils.isEmpty(response) && "[]" != response) {
                    try {
                        val data = java.util.ArrayList<LaunchBean>()
                        data.addAll(Gson().fromJson(response, object : TypeToken<List<LaunchBean>>() {

                        }.type))
                        if (data.size > 0) {
                            if (TextUtils.isEmpty(data[0].imageFile)) {
                                SharePreferenceManager.getInstance().setLaunchImage(false)
                            } else {
                                SharePreferenceManager.getInstance().setLaunchImage(true)
                                val savarImage = SaveImageToRaw(this@LauncherActivity)
                                savarImage.savaImage("launch.jpg", data[0].imageFile!!)
                            }
                        } else {
                            SharePreferenceManager.getInstance().setLaunchImage(false)
                        }
                    } catch (e: Exception) {
                        SharePreferenceManager.getInstance().setLaunchImage(false)
                    }

                } else {
                    SharePreferenceManager.getInstance().setLaunchImage(false)
                }
            }

            override fun onFailure(msg: String) {
                SharePreferenceManager.getInstance().setLaunchImage(false)
            }
        })
    }

}
