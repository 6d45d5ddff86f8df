/*
 * Builds a shareable poster image for one job or one company, fills it from network data, and
 * sends it to WeChat, WeChat Moments or QQ, or saves it to the device. initView reads the intent
 * extras, picks which panel to show, starts the matching requests and draws a QR code. The request
 * callbacks fill the poster views and share one loading dialog. One second after setup, the poster
 * layout is captured into mBitmap, and every share or save path in onClick uses that bitmap.
 * Saving on Android M and above first goes through a runtime permission request whose results are
 * handled by PermissionResultConsumer.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.http.company.ApiRequest as CpApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils as CpOkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.job.CpBaseBean
import com.zendaza.androidproject51rc.personal.bean.job.JobIndexBean
import com.zendaza.androidproject51rc.personal.bean.job.JobSelectIndexBean
import com.zendaza.androidproject51rc.utils.AnimationUtil
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.GenerateImageUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.utils.ZXingUtils
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform
import com.zendaza.androidproject51rc.view.FlowLayout
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 企业版职位分享海报
 */
class CpJobShareActivity : BaseActivity(), View.OnClickListener {

    /**
     * Root layout of the poster; its drawn content is what becomes mBitmap.
     */
    private var mScrollView: LinearLayout? = null
    /**
     * Snapshot of the poster. It stays null until the delayed capture in initView runs. It is
     * public because PermissionResultConsumer reads it when storage permission is granted.
     */
    var mBitmap: Bitmap? = null

    /**
     * Only the value 1 selects the personal-side job detail API. Any other value selects the
     * company-side API. It only matters when mType is 1.
     */
    private var mSource: Int = 1 //来源，1+就是个人端分享出来的海报，2+来源是从企业职位列表跳转的

    /**
     * If the value is neither 1 nor 2, no panel is toggled and no request starts. The QR image and
     * the capture still run.
     */
    private var mType: Int = 1 //1为职位分享海报，2为企业分享海报

    /**
     * Sent by the company-side request as its id query parameter.
     */
    private var jobId: String = "" //职位ID
    /**
     * Sent as JobId by the personal-side request and also embedded in the job QR code URL.
     */
    private var jobSecondId: String = "" //职位二级ID
    private var companyid: String = ""
    /**
     * Each success callback sets a fixed slogan here: one text for job posters and another for
     * company posters.
     */
    private var strShareContent: String = ""

    /**
     * One dialog is shared by the job detail and company intro requests. Each request shows it
     * before the call and dismisses it on both success and failure.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * The content view must be set before any findViewById call. initView runs before the click
     * listeners are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_job_share)
        mScrollView = findViewById(R.id.cp_job_share_top_sv)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        mSource = intent.getIntExtra("mSource", 1)
        mType = intent.getIntExtra("mType", 1)

        if (mType == 1) {
            findViewById<LinearLayout>(R.id.cp_share_job_parent_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cp_share_cp_parent_ll).visibility = View.GONE
            // The `!!` throws if the extra is missing, so callers must pass both jobId and
            // jobSecondId when mType is 1.
            jobId = intent.getStringExtra("jobId")!!
            jobSecondId = intent.getStringExtra("jobSecondId")!!
            // mSource decides which backend fills the poster. Both paths write to the same view
            // IDs, so the layout is the same either way.
            if (mSource == 1) {
                //如果是个人端分享出来的海报
                requestPaJobShareData()
            } else {
                //如果是从企业端分享出来的海报
                requestCpJobShareData()
            }

            // The QR code encodes the job page URL built from jobSecondId, rendered at 400x400.
            val svr = "https://m.jobsite.example/personal/jb$jobSecondId.html"
            val bitmap = ZXingUtils.createQRImage(
                svr, 400,
                400
            )

            // If QR generation returns null, the ImageView keeps whatever the layout gives it.
            if (bitmap != null) {
                findViewById<ImageView>(R.id.qr_code_iv).setImageBitmap(bitmap)
            }
        } else if (mType == 2) {
            findViewById<LinearLayout>(R.id.cp_share_job_parent_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cp_share_cp_parent_ll).visibility = View.VISIBLE
            // This is required for company posters. The `!!` throws if the caller did not supply
            // it.
            companyid = intent.getStringExtra("companyid")!!
            // Both requests run at the same time and fill separate views. Only requestCpIntroduce
            // shows the loading dialog.
            requestCpIntroduce()
            requestJobList()

            val svr = "https://m.jobsite.example/personal/cp$companyid.html"
            val bitmap = ZXingUtils.createQRImage(
                svr, 400,
                400
            )
            if (bitmap != null) {
                findViewById<ImageView>(R.id.qr_code_iv).setImageBitmap(bitmap)
            }
        }

        var cpCommonTitleTv = findViewById<TextView>(R.id.cp_common_title_tv)
        cpCommonTitleTv.text = "图片分享"

        // With website_id "32", the logo row is hidden and the alternate image is shown. For any
        // other ID, the row is shown and its logo comes from WebSiteManager. The `!!` calls throw
        // if that ID has no entry or no logo.
        if (this@CpJobShareActivity.resources.getString(R.string.website_id) != "32") {
            findViewById<LinearLayout>(R.id.cp_job_share_other_ll).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.cp_job_share_other_iv).visibility = View.GONE
            val cpJobShareLogoIv = findViewById<ImageView>(R.id.cp_job_share_logo_iv)
            val manager = WebSiteManager()
            val webSite = manager.getWebSite(this@CpJobShareActivity.resources.getString(R.string.website_id))!!
            cpJobShareLogoIv.setImageResource(webSite.picLogo!!)
        } else {
            findViewById<LinearLayout>(R.id.cp_job_share_other_ll).visibility = View.GONE
            findViewById<ImageView>(R.id.cp_job_share_other_iv).visibility = View.VISIBLE
        }

        // The poster is captured after a fixed 1000 ms delay, whether or not the requests have
        // finished. Whatever is drawn at that moment is what gets shared. The share bar slides in
        // only after the capture, so the buttons appear once mBitmap has been set.
        Handler().postDelayed({
            mBitmap = GenerateImageUtil.getBitmapByViewLl(mScrollView)
            AnimationUtil
                .with()
                .bottomMoveToViewLocation(findViewById<LinearLayout>(R.id.cp_job_share_bottom_ll), 200)
            findViewById<LinearLayout>(R.id.cp_job_share_bottom_ll).visibility = View.VISIBLE
        }, 1000)
    }

    /**
     * All six clickable views route to onClick, which dispatches on the view ID.
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_job_share_wechat_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_job_share_wechat_friend_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_job_share_QQ_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_job_share_picture_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_job_share_cancel_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The `!!` assumes the framework always passes the clicked view.
        when (v!!.id) {
            R.id.cp_common_back_iv, R.id.cp_job_share_cancel_tv -> {
                finish()
            }

            R.id.cp_job_share_wechat_tv -> { //微信分享
                // WeChat sharing only goes ahead if the WeChat package is installed. Otherwise a
                // toast says the client is missing. No file path is passed for WeChat.
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    ShareSdkUtils.sharePicture(Wechat.NAME, mBitmap, "")
                } else {
                    toast("您当前尚未安装微信客户端")
                }
            }

            R.id.cp_job_share_wechat_friend_tv -> { //朋友圈分享
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    ShareSdkUtils.sharePicture(WechatMoments.NAME, mBitmap, "")
                } else {
                    toast("您当前尚未安装微信客户端")
                }
            }

            R.id.cp_job_share_QQ_tv -> { //QQ分享
                if (AppUtils().appIsInstall("com.tencent.mobileqq")) {
                    // QQ sharing also gets a file path: the bitmap is first written to a file, and
                    // that path is passed along with the bitmap.
                    ShareSdkUtils.sharePicture(QQ.NAME, mBitmap, GenerateImageUtil.saveBitmap2filePath(mBitmap,this@CpJobShareActivity))
                } else {
                    toast("您当前尚未安装QQ客户端")
                }
            }

            R.id.cp_job_share_picture_tv -> { //保存本地相册
                // From Android M onward, storage permissions must be granted at runtime before
                // saving. On older versions the bitmap is saved directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val rxPermissions = RxPermissions(this)
                    rxPermissions.requestEach(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                        .throttleFirst(2000, TimeUnit.MILLISECONDS)
                        .subscribe(PermissionResultConsumer(this))

                } else {
                    GenerateImageUtil.saveBitmap2file(mBitmap, this@CpJobShareActivity)
                }
            }
        }
    }

    /**
     * 请求职位详情的数据
     */
    private fun requestPaJobShareData() {
        // This is the personal-side job detail request, keyed by jobSecondId. The dialog is
        // dismissed in both callbacks.
        mMyLoadingDialog!!.show()
        ApiRequest.requestJobDetailData(
            "?JobId=$jobSecondId",
            object : OkHttpUtils.ResultCallback<JobIndexBean>() {
                override fun onSuccess(response: JobIndexBean) {
                    mMyLoadingDialog!!.dismiss()
                    val job = response.job
                    findViewById<TextView>(R.id.cp_job_share_name_tv).text = job.name
                    // info joins the non-empty fields in a fixed order with " | " between them.
                    // For example, experience "3年", degree empty and age "25岁" give "3年 | 25岁".
                    var info = ""
                    if (!TextUtils.isEmpty(job.salary)) {
                        findViewById<TextView>(R.id.cp_job_share_salary_tv).text = job.salary
                    } else {
                        // The salary is cleared explicitly, so an empty value never leaves layout
                        // placeholder text on the poster.
                        findViewById<TextView>(R.id.cp_job_share_salary_tv).text = ""
                    }

                    if (!TextUtils.isEmpty(job.experience)) {
                        info = job.experience
                    }

                    if (!TextUtils.isEmpty(job.degree)) {
                        if (!TextUtils.isEmpty(info)) {
                            info = "$info | ${job.degree}"
                        } else {
                            info = job.degree
                        }
                    }

                    if (!TextUtils.isEmpty(job.age)) {
                        if (!TextUtils.isEmpty(info)) {
                            info = "$info | ${job.age}"
                        } else {
                            info = job.age
                        }
                    }

                    if (!TextUtils.isEmpty(job.needNumberValue)) {
                        if (!TextUtils.isEmpty(info)) {
                            info = "$info | ${job.needNumberValue}"
                        } else {
                            info = job.needNumberValue
                        }
                    }

                    if (!TextUtils.isEmpty(job.employTypeValue)) {
                        if (!TextUtils.isEmpty(info)) {
                            info = "$info | ${job.employTypeValue}"
                        } else {
                            info = job.employTypeValue
                        }
                    }
                    findViewById<TextView>(R.id.cp_job_share_info_tv).text = info

                    if (!TextUtils.isEmpty(job.welfare)) {
                        findViewById<FlowLayout>(R.id.cp_job_share_info_fl).visibility = View.VISIBLE
                        // Welfare arrives as one string separated by "|". Each piece becomes one
                        // tag, and two separators in a row produce an empty tag.
                        val welfareList = job.welfare.split("|")
                        refreshRecentPaSelect(welfareList)
                    } else {
                        findViewById<FlowLayout>(R.id.cp_job_share_info_fl).visibility = View.GONE
                    }

                    val cpMain = job.cpMain
                    if (!TextUtils.isEmpty(cpMain.logoFile)) {
                        // Every "https" in the logo URL is replaced with "http" before loading.
                        // The image is drawn with rounded corners of radius 5, and the launcher
                        // icon is used as both placeholder and error image.
                        Glide.with(this@CpJobShareActivity).load(cpMain.logoFile.replace("https", "http"))
                            .transform(GlideRoundTransform(this@CpJobShareActivity, 5))
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(findViewById<ImageView>(R.id.cp_job_share_cp_logo_iv))
                    } else {
                        findViewById<ImageView>(R.id.cp_job_share_cp_logo_iv).setImageResource(R.mipmap.ic_launcher)
                    }

                    findViewById<TextView>(R.id.cp_job_share_company_name_tv).text = cpMain.name

                    // City and address are joined with no separator. If both are empty, the
                    // TextView is left unchanged.
                    if (!TextUtils.isEmpty(cpMain.city)) {
                        if (!TextUtils.isEmpty(cpMain.address)) {
                            findViewById<TextView>(R.id.cp_job_share_company_address_tv).text = cpMain.city + cpMain.address
                        } else {
                            findViewById<TextView>(R.id.cp_job_share_company_address_tv).text = cpMain.city
                        }
                    } else {
                        if (!TextUtils.isEmpty(cpMain.address)) {
                            findViewById<TextView>(R.id.cp_job_share_company_address_tv).text = cpMain.address
                        }
                    }

                    strShareContent = "我们正在招聘小伙伴，一流的团队需要一流的你！"
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            }
        )
    }

    /**
     * 刷新福利标签数据
     */
    private fun refreshRecentPaSelect(selectFl: List<String>) {
        // The existing tags are cleared first, so calling this again replaces the tags instead of
        // appending to them. The styling matches refreshRecentSelect.
        findViewById<FlowLayout>(R.id.cp_job_share_info_fl).removeAllViews()
        for (selectStr in selectFl) {
            val tv = TextView(this)
            tv.text = selectStr
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margins and padding are given in dp and converted to pixels with Common.dip2px, so
            // tags keep the same spacing across screen densities.
            layoutParams.setMargins(Common.dip2px(this, 3f), Common.dip2px(this, 5f), Common.dip2px(this, 3f), Common.dip2px(this, 5f))
            tv.layoutParams = layoutParams
            tv.setTextColor(ContextCompat.getColor(this, R.color.text_black))
            tv.setBackgroundResource(R.drawable.shape_cp_job_detail_fuli)
            tv.setPadding(Common.dip2px(this, 7f), Common.dip2px(this, 1f), Common.dip2px(this, 7f), Common.dip2px(this, 1f))
            tv.maxLines = 1
            tv.compoundDrawablePadding = Common.dip2px(this, 4f)
            tv.ellipsize = TextUtils.TruncateAt.END
            findViewById<FlowLayout>(R.id.cp_job_share_info_fl).addView(tv)
        }
    }

    /**
     * 请求企业端的职位详情数据
     */
    private fun requestCpJobShareData() {
        // This is the company-side job detail request, keyed by jobId. The poster's logo and
        // company name come from stored company info, not from this response.
        mMyLoadingDialog!!.show()
        CpApiRequest.requestCpJobDetail("?id=$jobId", object : CpOkHttpUtils.ResultCallback<CpJobDetailBean>() {
            override fun onSuccess(response: CpJobDetailBean) {
                mMyLoadingDialog!!.dismiss()
                val job = response.job

                findViewById<TextView>(R.id.cp_job_share_name_tv).text = job.name

                // 选择了兼职
                var info = ""
                // employType "3" is treated as part-time. Its salary is built as HTML: amount and
                // unit in red, a run of spaces, then the pay cycle in black.
                if (job.employType == "3") {
                    val parttimeSalary = job.parttimeSalary
                    val parttimeSalaryType = job.parttimeSalaryType
                    val parttimeSalaryCycle = job.parttimeSalaryCycle
                    val jobSalary = "" +
                            "<font color='#FF1041'>$parttimeSalary$parttimeSalaryType</font>" +
                            "            " +
                            "<font color='#000000'>$parttimeSalaryCycle</font>" +
                            "" +
                            ""
                    // The two-argument fromHtml exists only from Android N. Older versions use the
                    // one-argument form.
                    val salary = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(jobSalary, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        Html.fromHtml(jobSalary)
                    }
                    findViewById<TextView>(R.id.cp_job_share_salary_tv).text = salary
                } else { //非兼职
                    // If both bounds are present, they show as a range, for example "5000" and
                    // "8000" give "5000-8000". If only one is present, it shows alone. If neither
                    // is present, the salary is cleared.
                    if (!TextUtils.isEmpty(job.salaryMin)) {
                        if (!TextUtils.isEmpty(job.salaryMax)) {
                            findViewById<TextView>(R.id.cp_job_share_salary_tv).text = "${job.salaryMin}-${job.salaryMax}"
                        } else {
                            findViewById<TextView>(R.id.cp_job_share_salary_tv).text = job.salaryMin
                        }
                    } else {
                        if (!TextUtils.isEmpty(job.salaryMax)) {
                            findViewById<TextView>(R.id.cp_job_share_salary_tv).text = job.salaryMax
                        } else {
                            findViewById<TextView>(R.id.cp_job_share_salary_tv).text = ""
                        }
                    }
                }

                if (!TextUtils.isEmpty(job.experience)) {
                    info = job.experience
                }

                if (!TextUtils.isEmpty(job.education)) {
                    if (!TextUtils.isEmpty(info)) {
                        info = "$info | ${job.education}"
                    } else {
                        info = job.education
                    }
                }

                // If only one age bound is present, it is shown alone with "岁". If both are
                // present, the next branch formats them as a range. If neither is present, nothing
                // is added.
                if (TextUtils.isEmpty(job.minAge) &&
                    !TextUtils.isEmpty(job.maxAge)
                ) {
                    if (!TextUtils.isEmpty(info)) {
                        info = "$info | ${job.maxAge}岁"
                    } else {
                        info = "${job.maxAge}岁"
                    }
                } else if (!TextUtils.isEmpty(job.minAge) &&
                    TextUtils.isEmpty(job.maxAge)
                ) {
                    if (!TextUtils.isEmpty(info)) {
                        info = "$info | ${job.minAge}岁"
                    } else {
                        info = "${job.minAge}岁"
                    }
                } else if (!TextUtils.isEmpty(job.minAge) &&
                    !TextUtils.isEmpty(job.maxAge)
                ) {
                    // Here "99" is treated as no limit. For example, min "18" and max "99" give
                    // "18岁以上", min "99" and max "99" give "年龄不限", and min "20" and max "35" give
                    // "20-35岁".
                    val minAge: String = if (job.minAge == "99") "不限" else job.minAge
                    val maxAge: String = if (job.maxAge == "99") "不限" else job.maxAge
                    // The two branches differ only in the leading " | ", which is added only when
                    // earlier fields already filled info.
                    if (!TextUtils.isEmpty(info)) {
                        if (minAge == "不限") {
                            info = if (maxAge == "不限") {
                                "$info | 年龄不限"
                            } else {
                                "$info | ${maxAge}岁以下"
                            }
                        } else {
                            info = if (maxAge == "不限") {
                                "$info | ${minAge}岁以上"
                            } else {
                                // Equal bounds collapse to a single age, for example "30" and "30"
                                // give "30岁" instead of "30-30岁".
                                if (minAge == maxAge) {
                                    "$info | ${minAge}岁"
                                } else {
                                    "$info | ${job.minAge}-${job.maxAge}岁"
                                }
                            }
                        }
                    } else {
                        // info is empty in this branch, so the `${info}` prefix adds nothing.
                        info = if (minAge == "不限") {
                            if (maxAge == "不限") {
                                "${info}年龄不限"
                            } else {
                                "${info}${maxAge}岁以下"
                            }
                        } else {
                            if (maxAge == "不限") {
                                "$info${minAge}岁以上"
                            } else {
                                if (minAge == maxAge) {
                                    "$info${minAge}岁"
                                } else {
                                    "$info${job.minAge}-${job.maxAge}岁"
                                }
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(job.needNumberValue)) {
                    if (!TextUtils.isEmpty(info)) {
                        info = "$info | ${job.needNumberValue}"
                    } else {
                        info = job.needNumberValue
                    }
                }

                // The employment type is appended only when info already has content. Types "1",
                // "3" and "4" add full-time, part-time or internship, and any other type adds
                // nothing. For example, "3年 | 本科" with type "1" becomes "3年 | 本科 | 全职".
                if(!TextUtils.isEmpty(info)){
                    if (job.employType == "1") {
                        info = "$info | 全职"
                    } else if (job.employType == "3") {
                        info = "$info | 兼职"
                    } else if (job.employType == "4") {
                        info = "$info | 实习"
                    }
                }

                findViewById<TextView>(R.id.cp_job_share_info_tv).text = info

                // If the response has no welfare list, the tag area is hidden, and job tags are
                // not shown either, because checkFuLi is only called in the else branch.
                if (response.welfare == null || response.welfare.size == 0) {
                    findViewById<FlowLayout>(R.id.cp_job_share_info_fl).visibility = View.GONE
                } else {
                    findViewById<FlowLayout>(R.id.cp_job_share_info_fl).visibility = View.VISIBLE
                    val fuliList = checkFuLi(response)
                    refreshRecentSelect(fuliList)
                }

                // Logo and company name come from the company info saved in preferences. If none
                // is saved, only the placeholder logo is set and the name view is left unchanged.
                val instance = SharePreferenceManager.getInstance()
                val cpInfo = instance.cpInfo

                if (cpInfo != null) {
                    val logoBean = cpInfo.logo
                    if (!TextUtils.isEmpty(logoBean.fileUrl)) {
                        Glide.with(this@CpJobShareActivity).load(logoBean.fileUrl.replace("https", "http"))
                            .transform(GlideRoundTransform(this@CpJobShareActivity, 5))
                            .placeholder(R.mipmap.icon_cp_guwen)
                            .error(R.mipmap.icon_cp_guwen)
                            .into(findViewById<ImageView>(R.id.cp_job_share_cp_logo_iv))
                    } else {
                        findViewById<ImageView>(R.id.cp_job_share_cp_logo_iv).setImageResource(R.mipmap.icon_cp_guwen)
                    }

                    val cpMain = cpInfo.cpMain
                    findViewById<TextView>(R.id.cp_job_share_company_name_tv).text = cpMain.name
                } else {
                    findViewById<ImageView>(R.id.cp_job_share_cp_logo_iv).setImageResource(R.mipmap.icon_cp_guwen)
                }

                // Region and address are joined with no separator. If both are empty, the address
                // view keeps its previous text.
                if (!TextUtils.isEmpty(job.region)) {
                    if (!TextUtils.isEmpty(job.address)) {
                        findViewById<TextView>(R.id.cp_job_share_company_address_tv).text = job.region + job.address
                    } else {
                        findViewById<TextView>(R.id.cp_job_share_company_address_tv).text = job.region
                    }
                } else {
                    if (!TextUtils.isEmpty(job.address)) {
                        findViewById<TextView>(R.id.cp_job_share_company_address_tv).text = job.address
                    }
                }

                strShareContent = "我们正在招聘小伙伴，一流的团队需要一流的你！"
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 点选福利值
     */
    private fun checkFuLi(response: CpJobDetailBean): ArrayList<String> {
        // The result lists welfare descriptions ordered by flag number, followed by the job tags.
        val arrayList: ArrayList<String> = ArrayList()
        val indexFuLi = ArrayList<Any>()
        // Collects the numbers 1 to 19 of every welfare flag that is set on the job.
        val welfare = ArrayList<Int>()
        val job = response.job
        if (job.isWelfare1()) {
            welfare.add(1)
        }
        if (job.isWelfare2()) {
            welfare.add(2)
        }
        if (job.isWelfare3()) {
            welfare.add(3)
        }
        if (job.isWelfare4()) {
            welfare.add(4)
        }
        if (job.isWelfare5()) {
            welfare.add(5)
        }
        if (job.isWelfare6()) {
            welfare.add(6)
        }
        if (job.isWelfare7()) {
            welfare.add(7)
        }
        if (job.isWelfare8()) {
            welfare.add(8)
        }
        if (job.isWelfare9()) {
            welfare.add(9)
        }
        if (job.isWelfare10()) {
            welfare.add(10)
        }
        if (job.isWelfare11()) {
            welfare.add(11)
        }
        if (job.isWelfare12()) {
            welfare.add(12)
        }
        if (job.isWelfare13()) {
            welfare.add(13)
        }
        if (job.isWelfare14()) {
            welfare.add(14)
        }
        if (job.isWelfare15()) {
            welfare.add(15)
        }
        if (job.isWelfare16()) {
            welfare.add(16)
        }
        if (job.isWelfare17()) {
            welfare.add(17)
        }
        if (job.isWelfare18()) {
            welfare.add(18)
        }
        if (job.isWelfare19()) {
            welfare.add(19)
        }
        // Each set flag number is compared, as a string, with the welfare entry IDs from the
        // response, and the first matching description is added. For example, flags 2 and 5 with
        // entries whose IDs are "2" and "5" add those two descriptions in that order. A flag with
        // no matching entry is skipped.
        for (i in welfare.indices) {
            for (j in response.welfare.indices) {
                if (welfare[i].toString() == response.welfare[j].id) {
                    arrayList.add(response.welfare[j].description)
                    break
                }
            }
        }
        // jobTags is split on "@", and every piece, including empty ones, is appended after the
        // welfare descriptions.
        if (!TextUtils.isEmpty(job.jobTags)) {
            val splitTag = job.jobTags.split("@")
            for (tagStr in splitTag) {
                arrayList.add(tagStr)
            }
        }

        return arrayList
    }

    /**
     * 刷新福利标签数据
     */
    private fun refreshRecentSelect(selectRegionList: ArrayList<String>) {
        // The tags are rebuilt from scratch on every call. Each tag is a single line and is cut
        // off with an ellipsis at the end.
        findViewById<FlowLayout>(R.id.cp_job_share_info_fl).removeAllViews()
        for (selectStr in selectRegionList) {
            val tv = TextView(this)
            tv.text = selectStr
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(Common.dip2px(this, 3f), Common.dip2px(this, 5f), Common.dip2px(this, 3f), Common.dip2px(this, 5f))
            tv.layoutParams = layoutParams
            tv.setTextColor(ContextCompat.getColor(this, R.color.text_black))
            tv.setBackgroundResource(R.drawable.shape_cp_job_detail_fuli)
            tv.setPadding(Common.dip2px(this, 7f), Common.dip2px(this, 1f), Common.dip2px(this, 7f), Common.dip2px(this, 1f))
            tv.maxLines = 1
            tv.compoundDrawablePadding = Common.dip2px(this, 4f)
            tv.ellipsize = TextUtils.TruncateAt.END
            findViewById<FlowLayout>(R.id.cp_job_share_info_fl).addView(tv)
        }
    }

    /**
     * 获取企业的简介数据
     */
    private fun requestCpIntroduce() {
        // This request loads the company header for company posters. It shows the shared loading
        // dialog and dismisses it in both callbacks.
        mMyLoadingDialog!!.show()
        ApiRequest.requestCpIntroduceData(
            "?companyid=$companyid",
            object : OkHttpUtils.ResultCallback<CpBaseBean>() {
                override fun onSuccess(response: CpBaseBean) {
                    mMyLoadingDialog!!.dismiss()
                    // The real-name badge is shown only when realName is exactly "1".
                    if ("1" == response.realName) {
                        findViewById<TextView>(R.id.cp_share_cp_realname_tv).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.cp_share_cp_realname_tv).visibility = View.GONE
                    }

                    findViewById<TextView>(R.id.cp_share_cp_cpname_tv).text = response.name

                    if (!TextUtils.isEmpty(response.logoFile)) {
                        // Unlike the job logo, this one has no rounded-corner transform. If
                        // logoFile is empty, no image is set and the view keeps its layout
                        // default.
                        Glide.with(this@CpJobShareActivity).load(response.logoFile.replace("https", "http"))
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(findViewById<ImageView>(R.id.cp_share_cp_logo_iv))
                    }

                    // finalInfo builds "kind | size | industry" from whichever parts are present.
                    // A missing industry leaves a trailing separator, for example kind "民营" alone
                    // gives "民营 | ".
                    var finalInfo = ""
                    if (!TextUtils.isEmpty(response.companyKind)) {
                        finalInfo = "${response.companyKind} | "
                    }

                    if (!TextUtils.isEmpty(response.companySize)) {
                        finalInfo = "$finalInfo${response.companySize} | "
                    }

                    if (!TextUtils.isEmpty(response.industry)) {
                        finalInfo = "$finalInfo${response.industry}"
                    }

                    findViewById<TextView>(R.id.cp_share_cp_cpinfo_tv).text = finalInfo
                    findViewById<TextView>(R.id.cp_share_cp_location_tv).text = response.address

                    strShareContent = "快来实现你的理想，超级战队就差你了！"
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            })
    }

    /**
     * 请求招聘职位数据
     */
    private fun requestJobList() {
        // Only the first page is requested, with all filters left blank. No loading dialog is
        // shown for this call.
        ApiRequest.requestJobListData(
            "?CompanyId=$companyid" + "&Page=1&JobTypeId=&jobRegionId=&workYears=&salaryId=",
            object : OkHttpUtils.ResultCallback<JobSelectIndexBean>() {
                override fun onSuccess(response: JobSelectIndexBean) {
                    val jobList = response.list
                    var jobName = ""
                    if (jobList != null && jobList.size > 0) {
                        // At most 5 job names are joined with "/". For example, a list of 7 jobs
                        // shows only the first five names.
                        val count = if (jobList.size > 5) {
                            5
                        } else {
                            jobList.size
                        }

                        for (i in 0 until count) {
                            jobName = if (TextUtils.isEmpty(jobName)) {
                                jobList[i].name
                            } else {
                                "$jobName/${jobList[i].name}"
                            }
                        }
                    }

                    // If no names were collected, the divider, label and names row are all hidden,
                    // so the poster shows no empty jobs section.
                    if (TextUtils.isEmpty(jobName)) {
                        findViewById<TextView>(R.id.cp_share_cp_jobs_line_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.cp_share_cp_jobs_name_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.cp_share_cp_jobs_tv).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.cp_share_cp_jobs_line_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_share_cp_jobs_name_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_share_cp_jobs_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_share_cp_jobs_tv).text = jobName
                    }
                }

                override fun onFailure(msg: String) {
                    // On failure only a toast is shown, and the jobs views keep their layout
                    // state.
                    toast(msg)
                }
            })
    }
}
