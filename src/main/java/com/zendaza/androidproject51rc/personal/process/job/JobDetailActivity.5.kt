package com.zendaza.androidproject51rc.personal.process.job

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.adapter.JobDetailRecommendAdapter
import com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean
import com.zendaza.androidproject51rc.personal.bean.job.JobIndexBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.FlowLayout
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat

/**
 * Job detail screen, opened either by a job seeker (mSource 1) or by a company (mSource 2). The
 * source decides which panels and buttons appear.
 */
class JobDetailActivity : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener {
    //来自哪：1个人；2企业
    private var mSource: Int = 1

    /**
     * Must be loaded before setShowView runs. That method dereferences job, job.caMain, job.cpMain
     * and, for mSource 1, cvMain with !!, so any of them being null throws.
     */
    var mJobIndexBean: JobIndexBean? = null

    /**
     * Backing list of mAdapter. Both must exist before setShowView, which clears and refills this
     * same instance instead of replacing it.
     */
    private var mList: ArrayList<JobListRecomendBean>? = null
    private var mAdapter: JobDetailRecommendAdapter? = null

    // Binds the loaded job data to the job detail screen: titles, salary, company, contact and recommendation views.
    private fun setShowView() {
        //活跃HR
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.caMain!!.activeLabel)) {
            // The activity tag and its arrow are shown or hidden together, only when activeLabel
            // is non-empty.
            findViewById<TextView>(R.id.job_detail_msg_hyd_tag_tv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.job_detail_msg_hyd_right_iv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.job_detail_msg_hyd_tag_tv).text = mJobIndexBean!!.job!!.caMain!!.activeLabel
        } else {
            findViewById<TextView>(R.id.job_detail_msg_hyd_tag_tv).visibility = View.GONE
            findViewById<ImageView>(R.id.job_detail_msg_hyd_right_iv).visibility = View.GONE
        }

        //企业查看职位详情
        if (mSource == 2) {
            // The company panel appears only when a company is logged in and its id equals the
            // job's cpMainId. A company viewing another company's job does not get it.
            var cpResult = false
            if (SharePreferenceManager.getInstance().cpMain != null) {
                if (mJobIndexBean!!.job!!.cpMainId == SharePreferenceManager.getInstance().cpMain.cpMain.id) {
                    //已登录并且是该企业发布的职位
                    cpResult = true
                }
            }
            if (cpResult) {
                findViewById<LinearLayout>(R.id.job_company_detail_ll).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.job_company_detail_ll).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.job_company_detail_ll).visibility = View.GONE
        }
        // Collect, chat and apply controls exist only for the job seeker view. For mSource 2 the
        // whole collect block is hidden.
        if (mSource == 1) {
            findViewById<LinearLayout>(R.id.job_detail_collect_ll).visibility = View.VISIBLE
            if (mJobIndexBean!!.job!!.isAttention) {
                findViewById<ImageView>(R.id.job_detail_collect_iv).setImageResource(R.mipmap.icon_collected)
                findViewById<TextView>(R.id.job_detail_collect_tv).text = "已收藏"
            } else {
                findViewById<ImageView>(R.id.job_detail_collect_iv).setImageResource(R.mipmap.icon_collect)
                findViewById<TextView>(R.id.job_detail_collect_tv).text = "收藏"
            }
            mJobIndexBean!!.job!!.isApply
            //投递未投递
            if (mJobIndexBean!!.job!!.isOnline) {
                findViewById<TextView>(R.id.job_detail_liuyan_tv).text = "与HR聊聊"
            } else {
                findViewById<TextView>(R.id.job_detail_liuyan_tv).text = "给HR留言"
            }
            // The two buttons swap styles. Before applying, chat is outlined and apply is filled.
            // After applying, chat becomes filled.
            if (mJobIndexBean!!.job!!.isApply) {
                // applyNumber 2 or more adds the competitiveness link. With 1 the button shows a
                // plain gray "已投递".
                if (mJobIndexBean!!.job!!.applyNumber > 1) {
                    findViewById<TextView>(R.id.job_detail_liuyan_tv).setBackgroundResource(R.drawable.shape_login_button_bg)
                    findViewById<TextView>(R.id.job_detail_liuyan_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
                    findViewById<TextView>(R.id.job_detail_apply_tv).text = "已投递,查看竞争力"
                    findViewById<TextView>(R.id.job_detail_apply_tv).setBackgroundResource(R.drawable.shape_pink_corner_layout)
                    findViewById<TextView>(R.id.job_detail_apply_tv).setTextColor(ContextCompat.getColor(this, R.color.pink2))
                } else {
                    findViewById<TextView>(R.id.job_detail_liuyan_tv).setBackgroundResource(R.drawable.shape_login_button_bg)
                    findViewById<TextView>(R.id.job_detail_liuyan_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
                    findViewById<TextView>(R.id.job_detail_apply_tv).text = "已投递"
                    findViewById<TextView>(R.id.job_detail_apply_tv).setBackgroundResource(R.drawable.shape_gray_bg)
                    findViewById<TextView>(R.id.job_detail_apply_tv).setTextColor(ContextCompat.getColor(this, R.color.black1))
                }
            } else {
                findViewById<TextView>(R.id.job_detail_liuyan_tv).setBackgroundResource(R.drawable.shape_pink_corner_layout)
                findViewById<TextView>(R.id.job_detail_liuyan_tv).setTextColor(ContextCompat.getColor(this, R.color.pink2))
                findViewById<TextView>(R.id.job_detail_apply_tv).text = "投递简历"
                findViewById<TextView>(R.id.job_detail_apply_tv).setBackgroundResource(R.drawable.shape_login_button_bg)
                findViewById<TextView>(R.id.job_detail_apply_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
            }
        } else {
            findViewById<LinearLayout>(R.id.job_detail_collect_ll).visibility = View.GONE
        }
        //职位名称,区分普通职位 置顶 兼职 置顶兼职
        findViewById<TextView>(R.id.job_detail_jobname_tv).text = mJobIndexBean!!.job!!.name
        // The title icon depends on three flags: isOnline, isTop == 1 and employType == 3
        // (part-time), giving eight cases. Only offline, non-top, full-time clears the icon.
        if (mJobIndexBean!!.job!!.isOnline) {
            if (mJobIndexBean!!.job!!.isTop == 1) {
                if (mJobIndexBean!!.job!!.employType == 3) {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_ji_online_jianzhi), null)
                } else {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_top_online), null)
                }
            } else {
                if (mJobIndexBean!!.job!!.employType == 3) {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_online_jianzhi), null)
                } else {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_online), null)
                }
            }
        } else {
            if (mJobIndexBean!!.job!!.isTop == 1) {
                if (mJobIndexBean!!.job!!.employType == 3) {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_ji_jianzhi), null)
                } else {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_top), null)
                }
            } else {
                if (mJobIndexBean!!.job!!.employType == 3) {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_jianzhi), null)
                } else {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
        }
        findViewById<TextView>(R.id.job_detail_salary_tv).text = mJobIndexBean!!.job!!.salary
        findViewById<TextView>(R.id.job_detail_pushtime_tv).text = mJobIndexBean!!.job!!.refreshFormat

        //兼职
        if (mJobIndexBean!!.job!!.employType == 3) {
            // Part-time summary. Each non-empty field is appended with a " | " separator, in the
            // order degree, region, need count (prefixed "招"), pay cycle. With all four set the
            // result reads "A | B | 招5 | C".
            var jobinfo = ""
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.degree)) {
                jobinfo += mJobIndexBean!!.job!!.degree + " | "
            }
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.region)) {
                jobinfo += mJobIndexBean!!.job!!.region + " | "
            }
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.parttimeNeedNumber)) {
                jobinfo += "招" + mJobIndexBean!!.job!!.parttimeNeedNumber + " | "
            }
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.parttimeSalaryCycle)) {
                jobinfo += mJobIndexBean!!.job!!.parttimeSalaryCycle
            }
            findViewById<TextView>(R.id.job_detail_job_info_tv).text = jobinfo
        } else {
            var jobinfo = ""
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.experience)) {
                // The full "工作经验不限" label is shortened to "经验不限". Any other experience text is
                // kept as is.
                jobinfo += if (mJobIndexBean!!.job!!.experience == "工作经验不限") {
                    "经验不限 | "
                } else {
                    mJobIndexBean!!.job!!.experience + " | "
                }
            }
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.degree)) {
                jobinfo += mJobIndexBean!!.job!!.degree + " | "
            }
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.age)) {
                jobinfo += mJobIndexBean!!.job!!.age + " | "
            }
            // employTypeValue always ends the line. needNumberValue gets a trailing separator only
            // when employTypeValue follows it.
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.employTypeValue)) {
                if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.needNumberValue)) {
                    jobinfo += mJobIndexBean!!.job!!.needNumberValue + " | "
                }
                jobinfo += mJobIndexBean!!.job!!.employTypeValue
            } else {
                if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.needNumberValue)) {
                    jobinfo += mJobIndexBean!!.job!!.needNumberValue
                }
            }
            findViewById<TextView>(R.id.job_detail_job_info_tv).text = jobinfo
        }
        //匹配度
        if (mSource == 1) {
            if (TextUtils.isEmpty(mJobIndexBean!!.cvMain!!.cvMatch)) {
                findViewById<TextView>(R.id.job_detail_job_ppd_tv).visibility = View.GONE
            } else {
                // The match badge is shown only at 80 or above, with 0.0 passed as the fallback
                // for text that does not parse. For example, "85" shows "匹配度85%", while "79.5"
                // hides the badge.
                if (Common.toDouble(mJobIndexBean!!.cvMain!!.cvMatch, 0.0) >= 80) {
                    findViewById<TextView>(R.id.job_detail_job_ppd_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.job_detail_job_ppd_tv).text = "匹配度" + mJobIndexBean!!.cvMain!!.cvMatch + "%"
                } else {
                    findViewById<TextView>(R.id.job_detail_job_ppd_tv).visibility = View.GONE
                }
            }
        } else {
            findViewById<TextView>(R.id.job_detail_job_ppd_tv).visibility = View.GONE
        }
        //福利待遇
        if (TextUtils.isEmpty(mJobIndexBean!!.job!!.welfare)) {
            findViewById<FlowLayout>(R.id.job_detail_fuli_fl).visibility = View.GONE
        } else {
            findViewById<FlowLayout>(R.id.job_detail_fuli_fl).visibility = View.VISIBLE
            // Welfare items are separated by '|'. Kotlin's String.split treats the delimiter
            // literally, not as a regex, so no escaping is needed.
            refreshRecentSelect(mJobIndexBean!!.job!!.welfare.split("|"))
        }
        //位置
        if (TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.lat) || TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.lng)) {
            findViewById<ImageView>(R.id.job_detail_location_view_iv).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.job_detail_location_view_iv).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.job_detail_location_title_tv).text = mJobIndexBean!!.job!!.city
        findViewById<TextView>(R.id.job_detail_location_info_tv).text = mJobIndexBean!!.job!!.cpMain!!.address

        // When logoFile is empty, the image view is left untouched and keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.logoFile)) {
            Glide.with(this).load(mJobIndexBean!!.job!!.cpMain!!.logoFile.replace("https", "http"))
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                    .into(findViewById<ImageView>(R.id.job_detail_company_iv))
        }
        findViewById<TextView>(R.id.job_detail_company_name_tv).text = mJobIndexBean!!.job!!.cpMain!!.name
        if ("1" == mJobIndexBean!!.job!!.cpMain!!.realName) {
            // && binds tighter than ||. So isFamous == 1 alone selects the famous variant, even
            // when famousType is empty.
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.famousType) && mJobIndexBean!!.job!!.cpMain!!.famousType.contains("名企") || mJobIndexBean!!.job!!.cpMain!!.isFamous == 1) {
                findViewById<TextView>(R.id.job_detail_company_name_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_shiming_famous), null)
            } else {
                findViewById<TextView>(R.id.job_detail_company_name_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_shiming), null)
            }
        } else {
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.famousType) && mJobIndexBean!!.job!!.cpMain!!.famousType.contains("名企")) {
                ContextCompat.getDrawable(this, R.mipmap.icon_cp_famous)
            } else {
                if (mJobIndexBean!!.job!!.cpMain!!.isFamous == 1) {
                    ContextCompat.getDrawable(this, R.mipmap.icon_cp_famous)
                } else {
                    // With neither verification nor famous status, the icon is cleared so nothing
                    // is left from an earlier binding.
                    findViewById<TextView>(R.id.job_detail_company_name_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
        }

        var companyinfo = ""
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.companyKind)) {
            companyinfo += mJobIndexBean!!.job!!.cpMain!!.companyKind + " | "
        }
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.companySize)) {
            companyinfo += mJobIndexBean!!.job!!.cpMain!!.companySize + " | "
        }
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.industry)) {
            companyinfo += mJobIndexBean!!.job!!.cpMain!!.industry
        }
        findViewById<TextView>(R.id.job_detail_company_info_tv).text = companyinfo
        // Part-time dates are shown only for employType 3. Full-time jobs go straight to the
        // description.
        if (mJobIndexBean!!.job!!.employType == 3) {
            //兼职时间 ，普通职位不显示
            val format = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
            var partTimeBegin = ""
            var partTimeEnd = ""
            var workTimeBegin = ""
            var workTimeEnd = ""
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.parttimeBeginDate) && !TextUtils.isEmpty(mJobIndexBean!!.job!!.parttimeEndDate)) {
                var partTimeDetailBegin = format.format(Common.toDate(mJobIndexBean!!.job!!.parttimeBeginDate)).split(" ")
                var partTimeDetailEnd = format.format(Common.toDate(mJobIndexBean!!.job!!.parttimeEndDate)).split(" ")
                if (partTimeDetailBegin.size == 2 && partTimeDetailEnd.size == 2) {
                    // A date part equal to this literal day is treated as no date set.
                    partTimeBegin = if (partTimeDetailBegin[0] != "1970年01月01日") {
                        partTimeDetailBegin[0]
                    } else {
                        ""
                    }
                    partTimeEnd = if (partTimeDetailEnd[0] != "1970年01月01日") {
                        partTimeDetailEnd[0]
                    } else {
                        ""
                    }
                    // A time of 00:00 is treated as no working hours. For example, 09:00 and 18:00
                    // give "上班时段：09:00-18:00". If either end is 00:00, that row is hidden.
                    workTimeBegin = if (partTimeDetailBegin[1] != "00:00") {
                        partTimeDetailBegin[1]
                    } else {
                        ""
                    }
                    workTimeEnd = if (partTimeDetailEnd[1] != "00:00") {
                        partTimeDetailEnd[1]
                    } else {
                        ""
                    }
                    // The section is shown when either both dates or both times are known. &&
                    // binds tighter than ||, so each pair must be complete on its own.
                    if (partTimeBegin != "" && partTimeEnd != "" || workTimeBegin != "" && workTimeEnd != "") {
                        findViewById<TextView>(R.id.job_detail_job_part_time_title_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.job_detail_job_part_time_detail_ll).visibility = View.VISIBLE
                        if (partTimeBegin != "" && partTimeEnd != "") {
                            findViewById<TextView>(R.id.job_detail_job_part_time1_tv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.job_detail_job_part_time2_tv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.job_detail_job_part_time1_tv).text = "开始日期：" + partTimeBegin
                            findViewById<TextView>(R.id.job_detail_job_part_time2_tv).text = "结束日期：" + partTimeEnd
                        } else {
                            findViewById<TextView>(R.id.job_detail_job_part_time1_tv).visibility = View.GONE
                            findViewById<TextView>(R.id.job_detail_job_part_time2_tv).visibility = View.GONE
                        }
                        if (workTimeBegin != "" && workTimeEnd != "") {
                            findViewById<TextView>(R.id.job_detail_job_part_time3_tv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.job_detail_job_part_time3_tv).text = "上班时段：" + workTimeBegin + "-" + workTimeEnd
                        } else {
                            findViewById<TextView>(R.id.job_detail_job_part_time3_tv).visibility = View.GONE
                        }

                    } else {
                        findViewById<TextView>(R.id.job_detail_job_part_time_title_tv).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.job_detail_job_part_time_detail_ll).visibility = View.GONE
                    }
                }
            }
            //职位描述
            findViewById<TextView>(R.id.job_detail_job_title_tv).text = "兼职描述"
            // A responsibility equal to the bare five-heading template counts as empty, and the
            // text view is hidden.
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.responsibility) && mJobIndexBean!!.job!!.responsibility != "薪资构成：\n上班时间：\n地点描述：\n工作内容：\n工作要求：") {
                findViewById<TextView>(R.id.job_detail_job_detail_tv).visibility = View.VISIBLE
                var str = mJobIndexBean!!.job!!.responsibility
                // Each heading is wrapped in a black font tag and followed by a line break. All
                // headings except the first also get two breaks before them, which separates the
                // blocks once rendered as HTML.
                str = str.replace("薪资构成：", "<font color='#000000'>薪资构成：</font> <br/>")
                str = str.replace("上班时间：", "<br/> <br/> <font color='#000000'>上班时间：</font> <br/>")
                str = str.replace("地点描述：", "<br/> <br/> <font color='#000000'>地点描述：</font> <br/>")
                str = str.replace("工作内容：", "<br/> <br/> <font color='#000000'>工作内容：</font> <br/>")
                str = str.replace("工作要求：", "<br/> <br/> <font color='#000000'>工作要求：</font> <br/>")
                // FROM_HTML_MODE_LEGACY exists from API 24 (N). Older versions use the
                // single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findViewById<TextView>(R.id.job_detail_job_detail_tv).text = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    findViewById<TextView>(R.id.job_detail_job_detail_tv).text = Html.fromHtml(str)
                }
            } else {
                findViewById<TextView>(R.id.job_detail_job_detail_tv).visibility = View.GONE
            }
            // This reads back the texts set on the part-time views above, so it must run after
            // them.
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.responsibility) || findViewById<TextView>(R.id.job_detail_job_part_time1_tv).text.toString().trim().isNotEmpty() ||
                    findViewById<TextView>(R.id.job_detail_job_part_time2_tv).text.toString().trim().isNotEmpty() ||
                    findViewById<TextView>(R.id.job_detail_job_part_time3_tv).text.toString().trim().isNotEmpty()) {
                findViewById<LinearLayout>(R.id.job_detail_job_detail_ll).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.job_detail_job_detail_ll).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.job_detail_job_title_tv).text = "职位描述"
            // Full-time description. Either part may be missing, and each present part gets its
            // own heading. With both empty, the whole block is hidden.
            if (TextUtils.isEmpty(mJobIndexBean!!.job!!.responsibility)) {
                if (TextUtils.isEmpty(mJobIndexBean!!.job!!.demand)) {
                    findViewById<LinearLayout>(R.id.job_detail_job_detail_ll).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.job_detail_job_detail_ll).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.job_detail_job_detail_tv).text = "岗位要求：\n" + mJobIndexBean!!.job!!.demand
                }
            } else {
                findViewById<LinearLayout>(R.id.job_detail_job_detail_ll).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.demand)) {
                    findViewById<TextView>(R.id.job_detail_job_detail_tv).text = "岗位职责：\n" + mJobIndexBean!!.job!!.responsibility + "\n岗位要求：\n" + mJobIndexBean!!.job!!.demand
                } else {
                    findViewById<TextView>(R.id.job_detail_job_detail_tv).text = "岗位职责：\n" + mJobIndexBean!!.job!!.responsibility
                }
            }
        }

        //个人信息
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.caMain!!.gender)) {
            // gender is a text flag. "false" selects the male icon and "true" the female one. Any
            // other non-empty value leaves the current image, and empty falls back to the male
            // icon.
            if ("false" == mJobIndexBean!!.job!!.caMain!!.gender) {
                findViewById<ImageView>(R.id.job_detail_msg_iv).setImageResource(R.mipmap.icon_leader_man)
            } else if ("true" == mJobIndexBean!!.job!!.caMain!!.gender) {
                findViewById<ImageView>(R.id.job_detail_msg_iv).setImageResource(R.mipmap.icon_leader_woman)
            }
        } else {
            findViewById<ImageView>(R.id.job_detail_msg_iv).setImageResource(R.mipmap.icon_leader_man)
        }
        findViewById<TextView>(R.id.job_detail_msg_name_tv).text = mJobIndexBean!!.job!!.caMain!!.name
        // With an empty dept the position text is not set at all. The title alone is never shown.
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.caMain!!.dept)) {
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.caMain!!.title))
                findViewById<TextView>(R.id.job_detail_msg_zhiwu_tv).text = mJobIndexBean!!.job!!.caMain!!.dept + "   " + mJobIndexBean!!.job!!.caMain!!.title
            else {
                findViewById<TextView>(R.id.job_detail_msg_zhiwu_tv).text = mJobIndexBean!!.job!!.caMain!!.dept
            }
        }
        if (mSource == 1) {
            //联系方式
            if (mJobIndexBean!!.job!!.isApply) {
                // and/or here are Kotlin infix Boolean operators, which evaluate both sides
                // without short-circuiting. telephone and mobile must both be non-null.
                if (mJobIndexBean!!.job!!.caMain!!.telephone.contains("不对外公开") and (mJobIndexBean!!.job!!.caMain!!.mobile.contains("不对外公开"))) {
                    findViewById<LinearLayout>(R.id.chatline_parent).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).text = "应单位要求，不对外公开"
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).setTextColor(ContextCompat.getColor(this, R.color.black1))
                } else if (!(mJobIndexBean!!.job!!.caMain!!.telephone.contains("未查看") or mJobIndexBean!!.job!!.caMain!!.mobile.contains("未查看") or
                                mJobIndexBean!!.job!!.caMain!!.mobile.contains("*") or mJobIndexBean!!.job!!.caMain!!.telephone.contains("*"))) {
                    findViewById<LinearLayout>(R.id.chatline_parent).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.job_detail_msg_contact_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).visibility = View.GONE
                    //联系方式
                    if (!(mJobIndexBean!!.job!!.caMain!!.mobile.contains("不对外公开") or mJobIndexBean!!.job!!.caMain!!.mobile.contains("未投递") or mJobIndexBean!!.job!!.caMain!!.mobile.contains("未查看"))) {
                        findViewById<TextView>(R.id.mobile_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mobile_tv).text = mJobIndexBean!!.job!!.caMain!!.mobile
                    } else {
                        findViewById<TextView>(R.id.mobile_tv).visibility = View.GONE
                    }
                    if (!(mJobIndexBean!!.job!!.caMain!!.telephone.contains("不对外公开") or mJobIndexBean!!.job!!.caMain!!.telephone.contains("未投递") or mJobIndexBean!!.job!!.caMain!!.telephone.contains("未查看"))) {
                        findViewById<TextView>(R.id.telephone_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.telephone_tv).text = mJobIndexBean!!.job!!.caMain!!.telephone
                    } else {
                        findViewById<TextView>(R.id.telephone_tv).visibility = View.GONE
                    }
                } else if (mJobIndexBean!!.job!!.caMain!!.telephone.contains("未查看") or (mJobIndexBean!!.job!!.caMain!!.mobile.contains("未查看"))) {
                    findViewById<LinearLayout>(R.id.chatline_parent).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_tv).text = "查看联系方式"
                } else {
                    findViewById<LinearLayout>(R.id.chatline_parent).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).text = "企业未认证，暂不公开联系方式"
                }
            } else {
                // Before applying, no contact data is shown, only the prompt to apply.
                findViewById<LinearLayout>(R.id.chatline_parent).visibility = View.GONE
                findViewById<TextView>(R.id.job_detail_msg_contact_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).visibility = View.GONE
                findViewById<TextView>(R.id.job_detail_msg_contact_tv).text = "投递简历，查看联系方式"
            }
        } else {
            // In the company view only the contact button is hidden. The other contact views keep
            // their layout defaults.
            findViewById<TextView>(R.id.job_detail_msg_contact_tv).visibility = View.GONE
        }
        // Recommendations appear only when there are more than 4, capped at the first 6. For
        // example, 4 hides the block with an empty list, 5 shows all 5, and 9 shows the first 6.
        var list: ArrayList<JobListRecomendBean> = ArrayList<JobListRecomendBean>()
        if (mSource == 1) {
            if (mJobIndexBean!!.recommendList == null) {
                findViewById<LinearLayout>(R.id.job_detail_more_job_ll).visibility = View.GONE
            } else {
                if (mJobIndexBean!!.recommendList!!.size > 4) {
                    findViewById<LinearLayout>(R.id.job_detail_more_job_ll).visibility = View.VISIBLE
                    if (mJobIndexBean!!.recommendList.size > 6) {
                        list.addAll(mJobIndexBean!!.recommendList.subList(0, 6))
                    } else {
                        list.addAll(mJobIndexBean!!.recommendList)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.job_detail_more_job_ll).visibility = View.GONE
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.job_detail_more_job_ll).visibility = View.GONE
        }
        // Always refilled, even when the block is hidden, so the adapter never keeps items from an
        // earlier binding.
        mList!!.clear()
        mList!!.addAll(list)
        mAdapter!!.notifyDataSetChanged()
    }
}
