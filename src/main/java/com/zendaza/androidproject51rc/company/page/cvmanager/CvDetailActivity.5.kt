package com.zendaza.androidproject51rc.company.page.cvmanager

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.CvDetailTabAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Date

class CvDetailActivity : BaseActivity(), View.OnClickListener,
    DictionaryPopupWindown.OnDictionaryDismissListener,
    CvDetailTabAdapter.CvDetailTabListener {

    //当前简历是否被收藏
    private var mCurrentIsCollected: Boolean = false
    private var mCvDetailBean: CvDetailBean? = null

    private var jobId: String = ""

    private var measuredHeight0: Int = 0

    private var mDrawable7: Drawable? = null
    private var mDrawable5: Drawable? = null
    private var mDrawable6: Drawable? = null


    // Fills the header views with the candidate's details, collection state, photo,
    // verification and application info, then starts the download request.
    fun notifyCpDetainIndex() {
        // The bean must be set before this runs. The `!!` on it, on `cvMain`, on `paMain` and on
        // `cvMain.isTop` throw if any of them is null.
        findViewById<LinearLayout>(R.id.cv_detail_null_parent_ll).visibility = View.GONE
        findViewById<LinearLayout>(R.id.cv_detail_has_data_parent_ll).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.cv_detail_collect_iv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.cv_detail_share_iv).visibility = View.VISIBLE
        // The resume counts as collected only when `favorite` exists and carries a non-empty id. A
        // null `favorite` or an empty id both show the uncollected icon.
        if (mCvDetailBean!!.favorite != null) {
            if (!TextUtils.isEmpty(mCvDetailBean?.favorite!!.id)) {
                findViewById<ImageView>(R.id.cv_detail_collect_iv).setImageResource(R.mipmap.icon_cp_collected)
                mCurrentIsCollected = true
            } else {
                findViewById<ImageView>(R.id.cv_detail_collect_iv).setImageResource(R.mipmap.icon_cp_uncollect)
                mCurrentIsCollected = false
            }
        } else {
            findViewById<ImageView>(R.id.cv_detail_collect_iv).setImageResource(R.mipmap.icon_cp_uncollect)
            mCurrentIsCollected = false
        }
        findViewById<TextView>(R.id.cv_detail_name_tv).text = mCvDetailBean?.paMain?.name //name
        // `isTop` and a non-empty `assess` list pick the badge beside the name: both set gives
        // mDrawable7, `isTop` alone gives mDrawable5, `assess` alone gives mDrawable6, and neither
        // clears the badge.
        if (mCvDetailBean!!.cvMain?.isTop!!) { //加V标志
            if (mCvDetailBean?.assess != null && (mCvDetailBean?.assess!!.size > 0)) {
                findViewById<TextView>(R.id.cv_detail_name_tv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    mDrawable7,
                    null
                )
            } else {
                findViewById<TextView>(R.id.cv_detail_name_tv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    mDrawable5,
                    null
                )
            }
        } else {
            if (mCvDetailBean?.assess != null && (mCvDetailBean?.assess!!.size > 0)) {
                findViewById<TextView>(R.id.cv_detail_name_tv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    mDrawable6,
                    null
                )
            } else {
                findViewById<TextView>(R.id.cv_detail_name_tv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
        }

        // Builds the summary from age, degree, place and work years, skipping empty parts and
        // putting " | " between the rest. With no age, for example, degree and place give "degree
        // | place".
        var text = ""
        if (!TextUtils.isEmpty(mCvDetailBean?.paMain?.age) && TextUtils.isEmpty("")) {
            text += (mCvDetailBean?.paMain?.age + "岁")
        }
        if (!TextUtils.isEmpty(mCvDetailBean?.cvMain!!.degreeValue)) {
            if (TextUtils.isEmpty(text)) {
                text += mCvDetailBean?.cvMain!!.degreeValue //学历
            } else {
                text += (" | " + mCvDetailBean?.cvMain!!.degreeValue)
            }
        }
        if (!TextUtils.isEmpty(mCvDetailBean?.cvMain!!.cvJobPlace)) {
            if (TextUtils.isEmpty(text)) {
                text += mCvDetailBean?.cvMain!!.cvJobPlace //所在地
            } else {
                text += (" | " + mCvDetailBean?.cvMain!!.cvJobPlace)
            }
        }
        if (!TextUtils.isEmpty(mCvDetailBean?.cvMain!!.relatedWorkYearsValue)) {
            if (TextUtils.isEmpty(text)) {
                text += mCvDetailBean?.cvMain!!.relatedWorkYearsValue //工作年限
            } else {
                text += (" | " + mCvDetailBean?.cvMain!!.relatedWorkYearsValue)
            }
        }
        findViewById<TextView>(R.id.cv_detail_info_tv).text = text
        // An empty career status shows a placeholder in white. Only a status containing "目前在职"
        // turns yellow.
        if (TextUtils.isEmpty(mCvDetailBean?.paMain!!.careerStatusValue)) {
            findViewById<TextView>(R.id.cv_detail_career_tv).text = "求职状态未填写"
            findViewById<TextView>(R.id.cv_detail_career_tv).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
        } else {
            findViewById<TextView>(R.id.cv_detail_career_tv).text = mCvDetailBean?.paMain!!.careerStatusValue//求职状态
            if (mCvDetailBean?.paMain!!.careerStatusValue!!.contains("目前在职")) {
                findViewById<TextView>(R.id.cv_detail_career_tv).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_yellow
                    )
                )
            } else {
                findViewById<TextView>(R.id.cv_detail_career_tv).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }
        }


        // When the login date is empty, the text view is not written, so it keeps whatever it
        // already showed.
        if (!TextUtils.isEmpty(mCvDetailBean?.paMain!!.lastLoginDate)) {
            findViewById<TextView>(R.id.cv_detail_last_login_tv).text =
                Common.GenNewRefreshDate(mCvDetailBean?.paMain!!.lastLoginDate) + "登录"//最近登录
        }
        if (mCvDetailBean?.paMain!!.isOnline) {
            findViewById<TextView>(R.id.cv_detail_isonline_tv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.cv_detail_isonline_tv).visibility = View.GONE
        }
        if (mCvDetailBean?.paMain!!.isGender) {
            // `isGender` true uses the women icon as placeholder and error image, false uses the
            // man icon. Any "https" in the photo URL is replaced with "http" before loading.
            if (!TextUtils.isEmpty(mCvDetailBean?.paMain!!.photoUrl)) {
                Glide.with(this)
                    .load(mCvDetailBean?.paMain!!.photoUrl!!.replace("https", "http"))
                    .transform(GlideCircleTransform(this))
                    .placeholder(R.mipmap.icon_cp_women)
                    .error(R.mipmap.icon_cp_women)
                    .into(findViewById<ImageView>(R.id.cv_detail_photo_iv))
            } else {//头像
                findViewById<ImageView>(R.id.cv_detail_photo_iv).setImageResource(R.mipmap.icon_cp_women)
            }
        } else {
            if (!TextUtils.isEmpty(mCvDetailBean?.paMain!!.photoUrl)) {
                Glide.with(this)
                    .load(mCvDetailBean?.paMain!!.photoUrl!!.replace("https", "http"))
                    .transform(GlideCircleTransform(this))
                    .placeholder(R.mipmap.icon_cp_man)
                    .error(R.mipmap.icon_cp_man)
                    .into(findViewById<ImageView>(R.id.cv_detail_photo_iv))
            } else {//头像
                findViewById<ImageView>(R.id.cv_detail_photo_iv).setImageResource(R.mipmap.icon_cp_man)
            }
        }

        //审核与未审核
        if (!TextUtils.isEmpty(mCvDetailBean?.cvMain!!.isVerified)) {
            // The unverified label shows only for a non-empty value other than "1". An empty value
            // hides it.
            if (mCvDetailBean?.cvMain!!.isVerified != "1") {
                findViewById<TextView>(R.id.cv_detail_cv_wun_shenhe_tv).visibility = View.VISIBLE //未审核
            } else {
                findViewById<TextView>(R.id.cv_detail_cv_wun_shenhe_tv).visibility = View.GONE //已审核
            }
        } else {
            findViewById<TextView>(R.id.cv_detail_cv_wun_shenhe_tv).visibility = View.GONE //已审核
        }

        if (mCvDetailBean?.apply != null) {
            // jobId is filled from the application only while it is still empty. requestCvDetail
            // therefore fires from here at most once, and a later call with jobId set does not
            // request again.
            if (TextUtils.isEmpty(jobId)) {
                if (!TextUtils.isEmpty(mCvDetailBean?.apply!!.jobID)) {
                    jobId = mCvDetailBean?.apply!!.jobID!!
                    requestCvDetail()
                }
            }


            findViewById<TextView>(R.id.cv_detail_linne_tv).visibility = View.VISIBLE //投递时显示
            findViewById<LinearLayout>(R.id.cv_detail_job_apply_ll).visibility = View.VISIBLE
            var string = "申请职位：" + mCvDetailBean?.apply!!.jobName
            // Text of 16 or more characters is cut to its first 16 and gets "..." appended. A
            // 20-character string shows as 16 characters plus "...".
            if (string.length >= 16) {
                findViewById<TextView>(R.id.cv_detail_job_apply_jobname_tv).text = string.substring(0, 16) + "..."
            } else {
                findViewById<TextView>(R.id.cv_detail_job_apply_jobname_tv).text = string
            }
            findViewById<TextView>(R.id.cv_detail_job_apply_cmach_tv).text = mCvDetailBean?.apply!!.cvMatch + "%"
            var format = SimpleDateFormat("yyyy")
            var format1 = SimpleDateFormat("yyyy-MM-dd")
            var format2 = SimpleDateFormat("MM-dd")
            if (!TextUtils.isEmpty(mCvDetailBean?.apply!!.addDate)) {
                // An application from the current year shows month-day only. One from any other
                // year shows the full year-month-day.
                if (format.format(Date()) == format.format(Common.toDate(mCvDetailBean?.apply!!.addDate))) {
                    findViewById<TextView>(R.id.cv_detail_job_apply_time_tv).text =
                        format2.format(Common.toDate(mCvDetailBean?.apply!!.addDate)) + "申请"
                } else {
                    findViewById<TextView>(R.id.cv_detail_job_apply_time_tv).text =
                        format1.format(Common.toDate(mCvDetailBean!!.apply!!.addDate)) + "申请"
                }
            }

        } else {
            findViewById<TextView>(R.id.cv_detail_linne_tv).visibility = View.GONE //投递时显示
            findViewById<LinearLayout>(R.id.cv_detail_job_apply_ll).visibility = View.GONE
        }
        // `measure(0, 0)` passes an UNSPECIFIED spec, so each view reports its natural height even
        // before layout.
        findViewById<LinearLayout>(R.id.cv_detail_top_parent_ll).measure(0, 0)
        findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).measure(0, 0)
        findViewById<LinearLayout>(R.id.cv_detail_three_tab_ll).measure(0, 0)
        // measuredHeight0 is the top LinearLayout's height plus the top RelativeLayout's height.
        // The three-tab row is measured but not added.
        measuredHeight0 =
            findViewById<LinearLayout>(R.id.cv_detail_top_parent_ll).measuredHeight + findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).measuredHeight
        ApiRequest.requestDownload(requestDownParams(), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
            }

            override fun onFailure(msg: String) {
            }
        })
    }
}
