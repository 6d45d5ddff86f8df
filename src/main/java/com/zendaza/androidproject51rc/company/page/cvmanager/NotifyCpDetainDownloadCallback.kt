/*
 * Turns the result of a resume download-status request into the bottom action area of a
 * CvDetailActivity. onSuccess checks three cases in order: already downloaded (hasDownload == 1),
 * a non-empty disableInfo, and neither. The disableInfo case then splits on mCvType and on whether
 * the resume's cvMain is open. Each path works by toggling the activity's views, looked up by id,
 * and by writing fields the activity holds, such as downloadInfo, disableInfo, mButtonState,
 * mCvFlag and mCvInterview. The open-resume path also saves a guide counter through
 * SharePreferenceManager and posts a NotifyCpDetainOnSuccessRunnable five seconds later. onFailure
 * falls back to the activity's list data, or to the download-button layout when mCvType is 6.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.CvDownloadBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

/**
 * 企业端简历详情：根据下载状态设置底部操作栏
 */
class NotifyCpDetainDownloadCallback(val detailActivity: CvDetailActivity) : OkHttpUtils.ResultCallback<CvDownloadBean>() {
    /**
     * Views are looked up on the held activity at every call, so the activity's layout must
     * already be inflated when the response is delivered.
     */
    override fun onSuccess(response: CvDownloadBean) {
        // These two lines run before any branch, so every outcome starts with the status row
        // hidden and the bottom bar shown. Only the pending-reply path below turns the status row
        // back on.
        detailActivity.findViewById<LinearLayout>(R.id.cv_detail_status_parent_ll).visibility = View.GONE
        detailActivity.findViewById<LinearLayout>(R.id.cv_detail_bottom_parent_ll).visibility = View.VISIBLE
        // Only the exact value 1 counts as downloaded. Any other value, including 0, falls through
        // to the disableInfo check.
        if (response.hasDownload == 1) {
            //已下载
            detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.VISIBLE
            // A downloaded resume gets contact details and list data from the activity, and the
            // download button below is never set up on this path.
            detailActivity.viewContact() //查看联系方式
            detailActivity.setShowCvListData()
        } else if (!TextUtils.isEmpty(response.disableInfo)) {
            detailActivity.viewContact() //查看联系方式
            // mCvType 6 skips the open/closed check and gets the same download-button layout as
            // the final else branch. For every other type the top area is shown first.
            if (detailActivity.mCvType != 6) {
                detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.VISIBLE
                // mCvDetailBean is force-unwrapped here and again below. For any type other than
                // 6, the activity's detail bean must already be set when this response arrives, or
                // the call throws.
                if (detailActivity.mCvDetailBean!!.cvMain.isOpen) {
                    detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_null_data_rl).visibility = View.GONE
                    detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_has_data_rl).visibility = View.VISIBLE
                    detailActivity.findViewById<LinearLayout>(R.id.cv_detail_unreply_parent_ll).visibility = View.VISIBLE // 当前状态待答复层
                    detailActivity.findViewById<LinearLayout>(R.id.cv_detail_other_parent_ll).visibility = View.GONE
                    // Re-shows the status row hidden at the start of onSuccess and marks it as
                    // pending reply in the brown text colour.
                    detailActivity.findViewById<LinearLayout>(R.id.cv_detail_status_parent_ll).visibility = View.VISIBLE
                    detailActivity.findViewById<TextView>(R.id.cv_detail_status_tv).text = "待答复"
                    detailActivity.findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(detailActivity, R.color.text_brown))
                    // The hope-reply text is shown only when an apply record exists and has a
                    // non-empty remindDate. A null apply or a blank date hides it.
                    if (detailActivity.mCvDetailBean!!.apply != null && !TextUtils.isEmpty(detailActivity.mCvDetailBean!!.apply.remindDate)) {
                        detailActivity.findViewById<TextView>(R.id.cv_detail_hope_reply_tv).visibility = View.VISIBLE
                    } else {
                        detailActivity.findViewById<TextView>(R.id.cv_detail_hope_reply_tv).visibility = View.GONE
                    }
                    // 引导层最多展示三次，次数保存在本地
                    if (detailActivity.isViewNum < 3) {
                        detailActivity.findViewById<LinearLayout>(R.id.cv_detail_yindao_parent_ll).visibility = View.VISIBLE
                        // Worked example: a count of 2 shows the guide, steps to 3 and is saved,
                        // so a later load with 3 hides it. Counts of 0 and 1 step up the same way.
                        detailActivity.isViewNum++
                        if (detailActivity.isViewNum >= 3) {
                            detailActivity.isViewNum = 3
                        }
                        // The updated count is written through SharePreferenceManager each time
                        // the guide is shown. The activity field alone would only hold it for this
                        // screen instance.
                        val manager = SharePreferenceManager.getInstance()
                        manager.setCPCvDetail(detailActivity.isViewNum)
                    } else {
                        detailActivity.findViewById<LinearLayout>(R.id.cv_detail_yindao_parent_ll).visibility = View.GONE
                    }
                    // The guide image is chosen from the activity's mHasViewContact flag. It is
                    // set even when the guide layer above was hidden.
                    if (detailActivity.mHasViewContact) {
                        detailActivity.findViewById<ImageView>(R.id.cv_detail_yindao_iv).setImageResource(R.mipmap.icon_cv_yindao1)
                    } else {
                        detailActivity.findViewById<ImageView>(R.id.cv_detail_yindao_iv).setImageResource(R.mipmap.icon_cv_yindao2)
                    }
                    // Handler() with no arguments binds to the looper of the calling thread, so
                    // this code must run on a thread that has one. The runnable is given this
                    // callback and runs 5000 ms later.
                    val handler = Handler()
                    handler.postDelayed(NotifyCpDetainOnSuccessRunnable(this@NotifyCpDetainDownloadCallback), 5000)
                } else {
                    // For a resume whose cvMain is not open, types 0 and 2 only load list data.
                    // Every other type except 6 gets the download-button layout.
                    if (detailActivity.mCvType == 0 || detailActivity.mCvType == 2) {
                        detailActivity.setShowCvListData()
                    } else {
                        // Unlike the type-6 and final branches, this path also hides
                        // cv_detail_linne_tv before building the download-button layout.
                        detailActivity.findViewById<TextView>(R.id.cv_detail_linne_tv).visibility = View.GONE
                        detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.GONE
                        detailActivity.findViewById<TextView>(R.id.cv_detail_other_phone_tv).visibility = View.VISIBLE
                        // Null or empty server values are stored as "", so on this path both
                        // activity fields always end up with a non-null string.
                        if (!TextUtils.isEmpty(response.downloadInfo)) {
                            detailActivity.downloadInfo = response.downloadInfo
                        } else {
                            detailActivity.downloadInfo = ""
                        }
                        // This branch is only reached with a non-empty disableInfo, so the
                        // response value is what gets stored here.
                        if (!TextUtils.isEmpty(response.disableInfo)) {
                            detailActivity.disableInfo = response.disableInfo
                        } else {
                            detailActivity.disableInfo = ""
                        }

                        // The numeric states set here (5 for mButtonState, 2 for mCvFlag and
                        // mCvInterview) are the same on every download-button path, in both
                        // onSuccess and onFailure.
                        detailActivity.findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "下载简历"
                        detailActivity.mButtonState = 5
                        detailActivity.findViewById<LinearLayout>(R.id.cv_detail_unreply_parent_ll).visibility = View.GONE
                        detailActivity.findViewById<LinearLayout>(R.id.cv_detail_other_parent_ll).visibility = View.VISIBLE
                        detailActivity.findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).visibility = View.VISIBLE
                        detailActivity.findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).text = "转发"

                        // The forward icon is placed as the top compound drawable at its intrinsic
                        // size, with the left, right and bottom sides left empty.
                        detailActivity.findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(detailActivity, R.mipmap.icon_cv_detail_zhuanfa), null, null)
                        detailActivity.mCvFlag = 2
                        // In this layout the chubei button and its divider are hidden, while the
                        // interview button, its divider and the chat button are shown.
                        detailActivity.findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.GONE
                        detailActivity.findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.GONE

                        detailActivity.findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.VISIBLE
                        detailActivity.findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.VISIBLE
                        detailActivity.findViewById<TextView>(R.id.cv_detail_other_interview_tv).text = "应聘邀请"
                        detailActivity.mCvInterview = 2
                        detailActivity.findViewById<TextView>(R.id.cv_detail_other_chat_tv).visibility = View.VISIBLE
                        detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_null_data_rl).visibility = View.GONE
                        detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_has_data_rl).visibility = View.VISIBLE
                    }
                }
            } else {
                // Type 6 with a disableInfo gets the same download-button layout as a closed
                // resume of another type, except that cv_detail_linne_tv is left as it was.
                detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.GONE
                detailActivity.findViewById<TextView>(R.id.cv_detail_other_phone_tv).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(response.downloadInfo)) {
                    detailActivity.downloadInfo = response.downloadInfo
                } else {
                    detailActivity.downloadInfo = ""
                }
                if (!TextUtils.isEmpty(response.disableInfo)) {
                    detailActivity.disableInfo = response.disableInfo
                } else {
                    detailActivity.disableInfo = ""
                }

                detailActivity.findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "下载简历"
                detailActivity.mButtonState = 5
                detailActivity.findViewById<LinearLayout>(R.id.cv_detail_unreply_parent_ll).visibility = View.GONE
                detailActivity.findViewById<LinearLayout>(R.id.cv_detail_other_parent_ll).visibility = View.VISIBLE
                detailActivity.findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).visibility = View.VISIBLE
                detailActivity.findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).text = "转发"
                detailActivity.findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(detailActivity, R.mipmap.icon_cv_detail_zhuanfa), null, null)
                detailActivity.mCvFlag = 2
                detailActivity.findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.GONE
                detailActivity.findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.GONE

                detailActivity.findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.VISIBLE
                detailActivity.findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.VISIBLE
                detailActivity.findViewById<TextView>(R.id.cv_detail_other_interview_tv).text = "应聘邀请"
                detailActivity.mCvInterview = 2
                detailActivity.findViewById<TextView>(R.id.cv_detail_other_chat_tv).visibility = View.VISIBLE
                detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_null_data_rl).visibility = View.GONE
                detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_has_data_rl).visibility = View.VISIBLE
            }
        } else {
            // Neither downloaded nor carrying a disableInfo, this path does not call viewContact,
            // unlike the two branches above. It goes straight to the download-button layout.
            detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.GONE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_phone_tv).visibility = View.VISIBLE
            // downloadInfo is copied when present. disableInfo always ends up as "" on this path,
            // since a non-empty value would have taken the branch above.
            if (!TextUtils.isEmpty(response.downloadInfo)) {
                detailActivity.downloadInfo = response.downloadInfo
            } else {
                detailActivity.downloadInfo = ""
            }
            if (!TextUtils.isEmpty(response.disableInfo)) {
                detailActivity.disableInfo = response.disableInfo
            } else {
                detailActivity.disableInfo = ""
            }

            detailActivity.findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "下载简历"
            detailActivity.mButtonState = 5
            detailActivity.findViewById<LinearLayout>(R.id.cv_detail_unreply_parent_ll).visibility = View.GONE
            detailActivity.findViewById<LinearLayout>(R.id.cv_detail_other_parent_ll).visibility = View.VISIBLE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).visibility = View.VISIBLE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).text = "转发"
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(detailActivity, R.mipmap.icon_cv_detail_zhuanfa), null, null)
            detailActivity.mCvFlag = 2
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.GONE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.GONE

            detailActivity.findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.VISIBLE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.VISIBLE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_interview_tv).text = "应聘邀请"
            detailActivity.mCvInterview = 2
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_chat_tv).visibility = View.VISIBLE
            detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_null_data_rl).visibility = View.GONE
            detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_has_data_rl).visibility = View.VISIBLE
        }
    }

    /**
     * On a failed request, msg is not used. The screen still requests contact details and switches
     * to the data view.
     */
    override fun onFailure(msg: String) {
        // Unlike onSuccess, failure swaps the empty-data view for the data view before branching.
        // It leaves the status and bottom parent rows as they were.
        detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_null_data_rl).visibility = View.GONE
        detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_has_data_rl).visibility = View.VISIBLE
        detailActivity.viewContact() //查看联系方式
        // Any type other than 6 only loads list data. Type 6 gets the download-button layout, but
        // downloadInfo and disableInfo are not written, so those activity fields keep their
        // earlier values.
        if (detailActivity.mCvType != 6) {
            detailActivity.setShowCvListData()
        } else {
            // This block matches the download-button layout in onSuccess, but it does not touch
            // the empty-data and has-data views again, since they were already switched above.
            detailActivity.findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.GONE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_phone_tv).visibility = View.VISIBLE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "下载简历"
            detailActivity.mButtonState = 5
            detailActivity.findViewById<LinearLayout>(R.id.cv_detail_unreply_parent_ll).visibility = View.GONE
            detailActivity.findViewById<LinearLayout>(R.id.cv_detail_other_parent_ll).visibility = View.VISIBLE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).visibility = View.VISIBLE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).text = "转发"
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(detailActivity, R.mipmap.icon_cv_detail_zhuanfa), null, null)
            detailActivity.mCvFlag = 2
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.GONE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.GONE

            detailActivity.findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.VISIBLE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.VISIBLE
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_interview_tv).text = "应聘邀请"
            detailActivity.mCvInterview = 2
            detailActivity.findViewById<TextView>(R.id.cv_detail_other_chat_tv).visibility = View.VISIBLE
        }
    }
}
