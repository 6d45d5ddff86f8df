/*
 * Loads and shows a company's resume-download quota. inflateLayout fetches the quota off the main
 * thread, using stored account IDs, the stored code and pageIndex. Back on the UI thread it picks
 * one of three outcomes: a verification notice, a zero-quota message, or setResultView.
 * setResultView writes the order summary and rebuilds the per-account list inside
 * ll_cpaccountquota_calist.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.cp.bean.CpAccountInfo as CpCaQuotaEntry
import com.zendaza.androidproject51rc.cp.bean.CpCaQuotaInfo
import kotlinx.android.synthetic.main.item_cpaccountquota_calist.view.*
import kotlinx.android.synthetic.main.layout_cp_account_quota.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CpCaQuotaLayout(context: Context) : BaseFrameLayout(context){
    /**
     * This is private and only read here, so every request sends page 0.
     */
    private var pageIndex = 0

    override fun getLayoutResId(): Int {
        return R.layout.layout_cp_account_quota
    }

    override fun bindWidgets(listener: View.OnClickListener) {
        tv_cpaccountquota_orderinfo.setOnClickListener(listener)
    }

    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener {
            when(it.id){

            }
        }
    }

    private fun setResultView(caQuotaInfo: CpCaQuotaInfo){
        // The used count is derived rather than fetched. For example, totalCount 10 with
        // remainingCount 4 shows 6 used.
        tv_cpaccountquota_orderinfo.text = Html.fromHtml("VIP订单号：${caQuotaInfo.orderNo}<br />" +
                "共有<font color='#E60012'>${caQuotaInfo.totalCount}</font>个简历下载数，" +
                "已用<font color='#E60012'>${caQuotaInfo.totalCount - caQuotaInfo.remainingCount}</font>个，" +
                "剩余<font color='#E60012'>${caQuotaInfo.remainingCount}</font>个")
        // Rows are cleared before adding so a repeated load does not duplicate them. This also
        // runs when entries is empty, so an empty list leaves no rows.
        ll_cpaccountquota_calist.removeAllViews()
        if(caQuotaInfo.entries.size > 0){
            for(entry in caQuotaInfo.entries){
                // The row is inflated with no parent and then attached by addView below.
                val item = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .inflate(R.layout.item_cpaccountquota_calist, null)
                // Only role 1 gets the administrator label; any other value gets the regular-user
                // label.
                val caRole = if(entry.role == 1){
                    "管理员"
                }else{
                    "普通用户"
                }
                // For a paused account, the pause tag replaces the role label.
                item.tv_cpaccountquotacalist_username.text = Html.fromHtml(entry.prefix
                        + if(entry.paused){
                                  "[暂停]"
                              }else{
                                  "<font color='#00B40D'>$caRole</font>"
                              })
                // accounts without a quota of their own draw from the shared pool
                item.tv_cpaccountquotacalist_quota.text = Html.fromHtml(if(entry.hasOwnQuota){
                    entry.quota.toString()
                }else{
                    "<font color='#E60012'>共享</font>"
                })
                // The used count is shown for every row, whether or not the account has its own
                // quota.
                item.tv_cpaccountquotacalist_usequota.text = entry.usedQuota.toString()
                item.tv_cpaccountquotacalist_name.text = entry.name
                ll_cpaccountquota_calist.addView(item)
            }
        }
    }

    fun inflateLayout(){
        doAsync {
            // A null result is treated as a network failure below.
            val caQuotaResult = CpApi.fetchCaQuota(
                    getIntPref("CaMainID"),
                    getIntPref("CpMainID"),
                    getSettingStringValue("CpCode"),
                    pageIndex
            )
            // Views are only touched inside this block, since the fetch ran on a background
            // thread.
            uiThread {
                if(caQuotaResult != null){
                    // Member type 1 is checked before orderNo, so these accounts see the
                    // verification notice even when quota data came back. The existing rows are
                    // left in place.
                    if(getIntPref("CpMemberType") == 1){
                        tv_cpaccountquota_orderinfo.text = "您当前还未认证，请到电脑端完成认证。"
                    }else{
                        // An orderNo of 0 means nothing was bought, so stale rows from an earlier
                        // load are cleared.
                        if(caQuotaResult.orderNo == 0){
                            tv_cpaccountquota_orderinfo.text = "当前简历下载数为0个。 购买简历下载数"
                            ll_cpaccountquota_calist.removeAllViews()
                        }else{
                            setResultView(caQuotaResult)
                        }
                    }
                }else{
                    // On failure the previous text and rows stay as they were.
                    showToast(getStringResource(R.string.notice_neterror))
                }
            }
        }
    }

}
