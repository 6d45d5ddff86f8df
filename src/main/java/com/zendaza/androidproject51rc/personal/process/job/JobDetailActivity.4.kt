package com.zendaza.androidproject51rc.personal.process.job

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.job.JobIndexBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

// Job detail screen: loads the job detail for the personal or company flow
// and fills in the views, share text and share URL from the result.
class JobDetailActivity : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener {

    var mJobIndexBean: JobIndexBean? = null;
    var mMyLoadingDialog: MyLoadingDialog? = null;
    private var JobId = "";
    private var mSource = 1;
    private var mDrawable: Drawable? = null;
    private var strSiteName = "";
    private var strShareContent = "";
    private var strLogoUrl = "";
    private var shareUrl = "";

    private fun requestJobDetail() {
        // mMyLoadingDialog must be set before this runs. Both callbacks dismiss it first, so a
        // failure never leaves it showing.
        mMyLoadingDialog!!.show();
        // Any mSource other than 1 falls through to the company API, so the default of 1 selects
        // the personal flow.
        if (mSource == 1) {
            // JobId goes into the query unencoded, e.g. "?JobId=123".
            ApiRequest.requestJobDetailData("?JobId=${JobId}", object : OkHttpUtils.ResultCallback<JobIndexBean>() {
                override fun onSuccess(response: JobIndexBean) {
                    mMyLoadingDialog!!.dismiss();
                    findViewById<LinearLayout>(R.id.job_detail_null_ll).visibility = View.GONE;
                    findViewById<NestedScrollView>(R.id.job_detail_sv).visibility = View.VISIBLE;
                    mJobIndexBean = response;
                    setShowView();
                    // Share title format: "<job name>招聘信息|<company name>-<siteName>网". It throws
                    // if the site for R.string.website_id is not found.
                    strSiteName = "${mJobIndexBean!!.job!!.name}招聘信息|${mJobIndexBean!!.job!!.cpMain.name}-${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName}网";
                    strShareContent = "我们正在招聘小伙伴，一流的团队需要一流的你！";
                    strLogoUrl = "";
                    // An empty company logo falls back to the fixed share logo, so strLogoUrl is
                    // never left empty here.
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain.logoFile)) {
                        strLogoUrl = mJobIndexBean!!.job!!.cpMain.logoFile;
                    } else {
                        strLogoUrl = MyContant.WECHAT_SHARE_LOGO;
                    }
                    shareUrl = "${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteUrl}/personal/jb${JobId}.html";
                }

                // Only a toast here. The empty-state and scroll views keep whatever visibility
                // they had before.
                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss();
                    toast(msg);
                }
            });
        } else {
            com.zendaza.androidproject51rc.http.company.ApiRequest.requestJobDetailData("?JobId=${JobId}", object : com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<JobIndexBean>() {
                override fun onSuccess(response: JobIndexBean) {
                    mMyLoadingDialog!!.dismiss();
                    mJobIndexBean = response;
                    findViewById<LinearLayout>(R.id.job_detail_null_ll).visibility = View.GONE;
                    findViewById<NestedScrollView>(R.id.job_detail_sv).visibility = View.VISIBLE;
                    // A valid job shows its repub button as "刷新" with no delete. An invalid one
                    // adds delete and relabels the button "重新发布".
                    if (mJobIndexBean!!.job!!.isValid) {
                        findViewById<LinearLayout>(R.id.job_company_detail_edit_ll).visibility = View.VISIBLE;
                        findViewById<LinearLayout>(R.id.job_company_detail_delete_ll).visibility = View.GONE;
                        findViewById<LinearLayout>(R.id.job_company_detail_repub_ll).visibility = View.VISIBLE;
                        findViewById<TextView>(R.id.job_company_detail_repub_tv).setText("刷新");
                        // The icon marks a job with refresh already set. If mDrawable is still
                        // null, no icon is shown either way.
                        if (mJobIndexBean!!.job!!.isSetRefresh) {
                            findViewById<TextView>(R.id.job_company_detail_repub_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
                        } else {
                            findViewById<TextView>(R.id.job_company_detail_repub_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.job_company_detail_edit_ll).visibility = View.VISIBLE;
                        findViewById<LinearLayout>(R.id.job_company_detail_delete_ll).visibility = View.VISIBLE;
                        findViewById<LinearLayout>(R.id.job_company_detail_repub_ll).visibility = View.VISIBLE;
                        findViewById<TextView>(R.id.job_company_detail_repub_tv).setText("重新发布");
                        findViewById<TextView>(R.id.job_company_detail_repub_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    setShowView();
                    strSiteName = "${mJobIndexBean!!.job!!.name}招聘信息|${mJobIndexBean!!.job!!.cpMain.name}-${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName}网";
                    strShareContent = "我们正在招聘小伙伴，一流的团队需要一流的你！";
                    strLogoUrl = "";
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain.logoFile)) {
                        strLogoUrl = mJobIndexBean!!.job!!.cpMain.logoFile;
                    } else {
                        strLogoUrl = MyContant.WECHAT_SHARE_LOGO;
                    }
                    // Both flows share the personal page path, e.g. siteUrl +
                    // "/personal/jb123.html" for JobId 123.
                    shareUrl = "${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteUrl}/personal/jb${JobId}.html";
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss();
                    toast(msg);
                }
            });
        }
    }

}
