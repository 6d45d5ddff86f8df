/*
 * Handles a tap in the company job list's action popup, acting on the job at fragment.mPosition in
 * fragment.mList. Option 0 fills the fragment's share fields and opens its share popup. Option 1
 * opens a date picker preset to the job's end date, or to today if none is set. Options 2 and 3
 * show confirmation dialogs whose right button is handled by JobTopDialogListener or
 * JobStopDialogListener. Option 4 opens the edit screen, and any other position does nothing;
 * every branch reads fragment state, so mList and mPosition must be set first.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.CpJobsBean
import com.zendaza.androidproject51rc.company.select.CpSelectPopupWindown
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.WebSiteManager
import java.util.Date

/**
 * The dialog listeners created below are given this object, and they reach the fragment through
 * its fragment property.
 */
class JobPublishingItemListener (val fragment: JobPublishingFragment): CpSelectPopupWindown.PopupWindownListener {
    override fun itemOnclick(position: Int) {
        when(position){
            0->{
                val builder = StringBuilder()
                // For job name N and site name S, strSiteName becomes "N招聘信息|N-S网".
                builder.append(fragment.mList!![fragment.mPosition].name).append("招聘信息|")
                builder.append(fragment.mList!![fragment.mPosition].name).append("-")
                builder.append(WebSiteManager().getWebSite(fragment.getString(R.string.website_id))!!.siteName).append("网")
                fragment.strSiteName=builder.toString()
                fragment.strShareContent="我们正在招聘小伙伴，一流的团队需要一流的你！"
                fragment.strLogoUrl=""
                // The company's stored logo file is used when it is non-empty; a null or empty
                // value falls back to the fixed share logo.
                if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().cpMain.cpMain.logoFile)) {
                    fragment.strLogoUrl = SharePreferenceManager.getInstance().cpMain.cpMain.logoFile
                }else{
                    fragment.strLogoUrl= MyContant.WECHAT_SHARE_LOGO
                }
                val sb1 = StringBuilder()
                sb1.append(WebSiteManager().getWebSite(fragment.getString(R.string.website_id))!!.siteUrl)
                    .append("/personal/jb")
                // For site URL U and secondId 12, the share link is U/personal/jb12.html.
                fragment.shareUrl = sb1.append(fragment.mList!![fragment.mPosition].secondId).append(".html").toString()
                fragment.mSharePopupWindown!!.showAtLocation(fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl), Gravity.BOTTOM, 0, 0)
                // The activity window is dimmed to alpha 0.7 while the share popup is shown.
                fragment.backgroundAlpha(fragment.activity!!, 0.7f)
            }
            1->{
                fragment.setShowUpdate(fragment.mPosition)
                if (!TextUtils.isEmpty(fragment.mList!![fragment.mPosition].issueEnd)) {

                    // The stored end date is reformatted with fragment.sdf and split on "-". The
                    // picker opens only when this gives exactly three parts, so any other format
                    // leaves the tap without effect.
                    val strTime = fragment.sdf.format(Common.toDate(fragment.mList!![fragment.mPosition].issueEnd))
                    val cutTime =
                        strTime.split("-").toTypedArray()
                    if (cutTime.size == 3) {

                        // The fragment is passed as the picker's callback, together with its year,
                        // month and day lists, a title, mode 4, and the current year, month and
                        // day as the preselected values.
                        val textPopupWindown = DatePopupWindown(
                            fragment.activity!!,
                            fragment,
                            fragment.mYearList1,
                            fragment.mMonthList,
                            fragment.mAreaList,
                            "修改截止日期",
                            4,
                            cutTime[0],
                            cutTime[1],
                            cutTime[2]
                        )
                        textPopupWindown.showPupopW(R.id.cp_pub_jobs_lv)
                    }
                }else{
                    // When no end date is set, the picker is seeded with today's date, formatted
                    // by the same sdf.
                    val cutTime =fragment.sdf.format(Date()).split("-").toTypedArray()
                    val textPopupWindown = DatePopupWindown(
                        fragment.activity!!,
                        fragment,
                        fragment.mYearList1,
                        fragment.mMonthList,
                        fragment.mAreaList,
                        "修改截止日期",
                        4,
                        cutTime[0],
                        cutTime[1],
                        cutTime[2]
                    )
                    textPopupWindown.showPupopW(R.id.cp_pub_jobs_lv)
                }
            }
            2->{
                fragment.setShowUpdate(fragment.mPosition)
                // Only the dialog's right button acts: it calls jobTermination with code 3 for the
                // selected job.
                CpHintDialogUtil.showCommonDialog(
                    fragment.activity!!,
                    "",
                    "确定要将该职位前置么？",
                    "",
                    R.mipmap.icon_cp_failure,
                    "取消",
                    "确定",
                    JobTopDialogListener(this) // 弹窗确认点击后，会执行JobTopDialogListener当中相应的确认按钮后的操作
                )
            }
            3->{
                fragment.setShowUpdate(fragment.mPosition)
                // The right button leads to jobTermination with code 2 for the selected job.
                CpHintDialogUtil.showCommonDialog(
                    fragment.activity!!,
                    "",
                    "确定要终止发布么？",
                    "",
                    R.mipmap.icon_cp_failure,
                    "取消",
                    "确定",
                    JobStopDialogListener(this)// this代表当弹窗确认点击后，会执行JobStopDialogListener当中相应的确认按钮后的操作
                )


            }
            4->{
                fragment.setShowUpdate(fragment.mPosition)
                // The job's id is sent with mSource 2 and mScrollToBottom false, so the edit
                // screen opens on this existing job.
                val intent2 =Intent(fragment.context,CpJobAddOrEditActivity::class.java)
                intent2.putExtra("mSource",2)
                intent2.putExtra("mScrollToBottom",false)

                intent2.putExtra("mJobId",fragment.mList!![fragment.mPosition].id)
                fragment.startActivity(intent2)
            }
        }
    }


}
