/*
 * Handles the reply to the CV manager index list request on behalf of `CvManagerIndexFragment`,
 * writing results and loading flags straight into that fragment. On success it stops the refresh
 * spinner, stores the recommendation flag, and routes the list to `refresh` or `more` depending on
 * whether page 1 was asked for. It may then offer to turn on job recommendation. That prompt is
 * gated by the application-wide `mHasOperaRecomand` flag, which every dialog button sets to true.
 * On failure, a `[]` message is treated as the end of the data and any other message is treated as
 * an error.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.company.bean.CvManagerListBean
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.page.CvManagerFragment
import com.zendaza.androidproject51rc.company.page.jobs.CpJobAddOrEditActivity
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

class CvManagerIndexRequestCallback(private val fragment: CvManagerIndexFragment) : OkHttpUtils.ResultCallback<CvManagerListBean>() {
    override fun onSuccess(response: CvManagerListBean) {
        // The reply can arrive after the fragment's view is destroyed, and the code below needs
        // that view.
        if (fragment.view == null) return
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.cv_manager_index_srl).isRefreshing = false
        fragment.isHasRecommendJob = response.isHasRecommendJob
        // Page 1 replaces the list contents and any later page appends to them.
        if (fragment.pageNum == 1) {
            fragment.refresh(response.list)
        } else {
            fragment.more(response.list)
        }

        // The prompt applies only when the fragment has a publishing job and the reply reports no
        // recommended job.
        if (fragment.hasPublishingJob && !fragment.isHasRecommendJob) {
            // The parent must be a `CvManagerFragment` showing tab 1, and the application flag
            // must not be set yet.
            if ((fragment.parentFragment as CvManagerFragment)!!.mCurrentShowTab == 1 && !MyApplication.mHasOperaRecomand!!) {
                CpHintDialogUtil.showCommonDialog(fragment.activity!!, "", "您未开启职位推荐,开启后会定期为您推荐合适人才", "", R.mipmap.icon_cp_failure, "取消",
                        "去开启", object : CpHintDialogUtil.DialogOnclickListener{
                    // Every button sets the flag, so the prompt is not offered again while the
                    // flag stays true.
                    override fun DialogTwoLeft() {
                        MyApplication.mHasOperaRecomand = true
                    }

                    override fun DialogTwoRight() {
                        // A missing application job, an empty ID or an ID of "0" all count as
                        // having no selected job.
                        if (MyApplication.mJobListBean == null || MyApplication.mJobListBean!!.id.isNullOrEmpty() || MyApplication.mJobListBean!!.id == "0"){
                            if (TextUtils.isEmpty(fragment.mFirstJobId)) {
                                (fragment.activity as CpMainActivity).setShowTab(4)
                                MyApplication.mHasOperaRecomand = true
                            } else {
                                // Opens the job editor for the fragment's first job with source 2,
                                // scrolled to the bottom.
                                val intent = Intent(fragment.activity!!, CpJobAddOrEditActivity::class.java)
                                intent.putExtra("mSource", 2)
                                intent.putExtra("mScrollToBottom", true)
                                intent.putExtra("mJobId", fragment.mFirstJobId)
                                fragment.startActivity(intent)
                                MyApplication.mHasOperaRecomand = true
                            }
                        }else{
                            val intent = Intent(fragment.activity!!, CpJobAddOrEditActivity::class.java)
                            intent.putExtra("mSource", 2)
                            intent.putExtra("mScrollToBottom", true)
                            // The null branch cannot be taken here because the outer check already
                            // excluded a null bean.
                            intent.putExtra("mJobId", if(MyApplication.mJobListBean==null) "" else MyApplication.mJobListBean!!.id)
                            fragment.startActivity(intent)
                            MyApplication.mHasOperaRecomand = true
                        }
                    }

                    override fun DialogClose() {
                        MyApplication.mHasOperaRecomand = true
                    }

                    override fun DialogOneConfirm() {
                        MyApplication.mHasOperaRecomand = true
                    }
                })
            }
        }
    }

    override fun onFailure(msg: String) {
        if (fragment.view == null) return
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.cv_manager_index_srl).isRefreshing = false
        if (msg != "[]") {
            fragment.toast(msg)
            // A failure is marked only for later pages, so page 3 sets it true and page 1 sets it
            // false.
            fragment.isLoadingFailure = fragment.pageNum > 1
            fragment.isLoading = false
        } else {
            // A `[]` reply on page 1 swaps the list for the empty layout, while on later pages it
            // only ends loading.
            if (fragment.pageNum == 1) {
                fragment.requireView().findViewById<LinearLayout>(R.id.cv_manager_index_null_ll).visibility = View.VISIBLE
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.cv_manager_index_srl).visibility = View.GONE
            }
            fragment.isLoading = false
            fragment.isLoadingFailure = false

            // The footer is hidden only when the adapter has one.
            if (fragment.mAdapter!!.getFooterView() != null) {
                fragment.mAdapter!!.setFooterViewHide()
            }
        }
    }
}
