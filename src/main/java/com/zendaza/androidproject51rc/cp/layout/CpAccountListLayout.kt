/*
 * Shows a company's sub-accounts in a RecyclerView, lets the viewer pause or resume, reset the
 * password of, or edit each account, and opens a page to buy more user seats. inflateLayout clears
 * the list and calls loadAccountList, which fetches on a background thread through
 * CpApi.getAccountList. Back on the UI thread, a result with a non-zero quota goes to
 * setResultView, which swaps in the new list and refreshes the adapter and the quota text. A
 * confirmed pause or resume goes to toggleAccount, which calls inflateLayout again on success so
 * the list reloads. The constructor's accountType value "1" is what unlocks seat buying and the
 * pause control.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.cp.activity.CpAccountEditActivity
import com.zendaza.androidproject51rc.cp.activity.CpAccountSetActivity
import com.zendaza.androidproject51rc.cp.activity.CpWebViewActivity
import com.zendaza.androidproject51rc.cp.bean.CpAccountManager as CpAccountListResult
import com.zendaza.androidproject51rc.cp.bean.CpAccountInfo as CpCaQuotaEntry
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * accountType describes the viewer, not the rows. Only "1" may open the purchase page, and only
 * "1" sees the pause control on entries whose caType is not 1.
 */
class CpAccountListLayout (context: Context, private val accountType: String): BaseFrameLayout(context) {
    override fun getLayoutResId(): Int {
        return R.layout.layout_cp_accountlist
    }

    override fun bindWidgets(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_cpaccountlist_buyuser).setOnClickListener(listener)
    }

    override fun getClickListener(): View.OnClickListener
    {
        return object : View.OnClickListener {
            override fun onClick(view: View)
            {
                when(view.id)
                {
                    R.id.tv_cpaccountlist_buyuser ->
                    {
                        // Any viewer type other than "1", including an empty string, gets the
                        // permission toast instead of the purchase page.
                        if ("1" == accountType)
                        {
                            val caMainID = getIntPref("CaMainID")
                            val cpCode = getSettingStringValue("CpCode")

                            val buyUrlIntent = Intent(context, CpWebViewActivity::class.java)

                            // The !! throws if loadSiteInfo returns null. The URL is siteMurl plus
                            // the order path with the caller's values; for example, caMainID 42
                            // and code ab end the URL with &caMainID=42&Code=ab.
                            val siteInfo = SiteInfoLoader().loadSiteInfo(getStringResource(R.string.website_id))
                            val buyUrl = StringBuilder().append(siteInfo!!.siteMurl).append("/Company/Order/ApplySubOrder?OrderType=11&caMainID=").append(caMainID).append("&Code=").append(cpCode).toString()

                            buyUrlIntent.putExtra("Url", buyUrl)
                            buyUrlIntent.putExtra("Title", "用户数")

                            context.startActivity(buyUrlIntent)
                        }
                        else
                        {
                            showToast("您没有权限")
                        }
                    }
                }
            }
        }
    }

    /**
     * Backs the adapter. The inner adapter reads this property on every call, so setResultView can
     * replace the whole list object and the rows follow after a notify.
     */
    private var accountList = arrayListOf<CpCaQuotaEntry>()

    /**
     * This initializer runs before the init block below because it is declared first. If init were
     * moved above it, this null would overwrite the adapter that init creates.
     */
    private var adapter: BaseAdapter? = null

    /**
     * The RecyclerView lookup needs the layout from getLayoutResId to be in place already when
     * this block runs.
     */
    init
    {
        initRecyclerView()
    }

    /**
     * 载入数据
     */
    fun inflateLayout()
    {
        // The old list is emptied before the request, and the adapter is notified so the
        // visible rows match it until setResultView swaps in the new list.
        accountList.clear()
        adapter?.notifyDataSetChanged()
        loadAccountList()
    }

    /**
     * 列表
     */
    private fun initRecyclerView()
    {
        val linearLayoutManager = LinearLayoutManager(context)

        findViewById<RecyclerViewBlank>(R.id.rv_cpaccountlist_main).layoutManager = linearLayoutManager

        adapter = BaseAdapter()

        findViewById<RecyclerViewBlank>(R.id.rv_cpaccountlist_main).adapter = adapter
    }

    inner class BaseAdapter: RecyclerView.Adapter<BaseAdapter.ViewHolder>()
    {
        inner class ViewHolder(viewRoot: View): RecyclerView.ViewHolder(viewRoot)
        {
            val mainLayout = viewRoot.findViewById<View>(R.id.tv_itemcpaccountlist_main) as LinearLayout
            val usernameView = viewRoot.findViewById<View>(R.id.tv_itemcpaccountlist_username) as TextView
            val nameView = viewRoot.findViewById<View>(R.id.tv_itemcpaccountlist_name) as TextView
            val emailView = viewRoot.findViewById<View>(R.id.tv_itemcpaccountlist_email) as TextView
            val mobileView = viewRoot.findViewById<View>(R.id.tv_itemcpaccountlist_mobile) as TextView

            val pauseLayout = viewRoot.findViewById<View>(R.id.rl_itemcpaccountlist_pause) as RelativeLayout
            val pwdLayout = viewRoot.findViewById<View>(R.id.rl_itemcpaccountlist_pwd) as RelativeLayout
            val editLayout = viewRoot.findViewById<View>(R.id.rl_itemcpaccountlist_edit) as RelativeLayout

            val pauseText = viewRoot.findViewById<View>(R.id.tv_itemcpaccountlist_pause) as TextView
        }

        override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ViewHolder
        {
            // attachToRoot is false because the RecyclerView attaches the row itself. The parent
            // is still passed so the row's layout params resolve.
            val viewRoot = LayoutInflater.from(context).inflate(R.layout.item_cp_accountlist, p0, false)
            return ViewHolder(viewRoot)
        }

        override fun getItemCount(): Int
        {
            return accountList.size
        }

        override fun onBindViewHolder(p0: ViewHolder, p1: Int)
        {
            // p1 indexes directly into accountList, so the list must not change without a matching
            // notify.
            val accountEntry = accountList[p1]

            val accountType: String

            // 主账号无权暂停自己
            if ("1" == this@CpAccountListLayout.accountType)
            {
                // caType 1 is labelled an admin and never gets the pause control. Any other value,
                // such as 0 or 2, is labelled an ordinary user.
                if (accountEntry.caType != 1)
                {
                    p0.pauseLayout.visibility = View.VISIBLE
                    accountType = "[普通用户]"
                }
                else
                {
                    p0.pauseLayout.visibility = View.GONE
                    accountType = "[管理员]"
                }
            }
            else
            {
                // Every branch sets the visibility because holders are recycled. Without this, a
                // row bound earlier as VISIBLE would keep the control.
                p0.pauseLayout.visibility = View.GONE

                if (accountEntry.caType != 1)
                {
                    accountType = "[普通用户]"
                }
                else
                {
                    accountType = "[管理员]"
                }
            }

            // The label follows two non-breaking spaces in green. For example, admin "li" renders
            // as li  [管理员], with the bracket text coloured.
            p0.usernameView.text = Html.fromHtml(accountEntry.caUserName+"&nbsp;&nbsp;<font color='#00B40D'>"+accountType+"</font>")
            p0.nameView.text = accountEntry.caName
            p0.emailView.text = accountEntry.email
            p0.mobileView.text = accountEntry.mobile

            // statusText names the action to take, not the current state. A paused entry shows 启用
            // (resume) and an active one shows 暂停 (pause). The same word is reused in the dialog
            // message.
            val statusText: String

            if (accountEntry.isPaused)
            {
                statusText = "启用"
                val drawable = ContextCompat.getDrawable(context, R.drawable.ico_cpaccountlist_start)!!
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first; otherwise the icon would have no size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                p0.pauseText.setCompoundDrawables(drawable, null, null, null)
                p0.pauseText.text = "启用"
            }
            else
            {
                statusText = "暂停"
                val drawable = ContextCompat.getDrawable(context, R.drawable.ico_cpaccountlist_pause)!!
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                p0.pauseText.setCompoundDrawables(drawable, null, null, null)
                p0.pauseText.text = "暂停"
            }

            // The listener is set again on each bind. It captures this row's accountEntry and
            // statusText, so a recycled holder acts on the entry it currently shows.
            p0.pauseLayout.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view: View)
                {
                    val builder = AlertDialog.Builder(context)
                    // This produces, for example, 确定要暂停该用户么？ for an active account.
                    builder.setMessage("确定要$statusText"+"该用户么？")
                    builder.setTitle("提示")
                    builder.setPositiveButton("确认") { dialog: DialogInterface, which: Int ->
                        run {
                            // 切换用户状态
                            this@CpAccountListLayout.toggleAccount(accountEntry.id)
                            dialog.dismiss()
                        }
                    }

                    builder.setNegativeButton("取消") { dialog: DialogInterface, which: Int ->
                        run {
                            dialog.dismiss()
                        }
                    }

                    // 创建Dialog并且显示
                    builder.show()
                }
            })

            p0.pwdLayout.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view: View)
                {
                    val pwdIntent = Intent(context, CpAccountSetActivity::class.java)
                    // Here "CaMainID" carries the selected account's id, not the logged-in
                    // caller's id that the same name holds in prefs.
                    pwdIntent.putExtra("CaMainID", accountEntry.id)
                    pwdIntent.putExtra("CaUserName", accountEntry.caUserName)
                    pwdIntent.putExtra("CaName", accountEntry.caName)

                    context.startActivity(pwdIntent)
                }
            })

            p0.editLayout.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view: View)
                {
                    val editIntent = Intent(context, CpAccountEditActivity::class.java)
                    editIntent.putExtra("CaMainID", accountEntry.id)

                    context.startActivity(editIntent)
                }
            })
        }
    }

    /**
     * 暂停或启用用户
     */
    private fun toggleAccount(caMainId: Int)
    {
        // The network call runs off the main thread. Toasts and the reload run in uiThread because
        // they touch views.
        doAsync()
        {
            // caMainID is the caller's id from prefs, while the caMainId parameter is the target
            // account. CpApi receives both.
            val caMainID = getIntPref("CaMainID")
            val cpCode = getSettingStringValue("CpCode")
            val toggleResult = CpApi.changeAccountStatus(caMainID, cpCode, caMainId)

            uiThread {
                // Only "-2", "-100" and "-101" count as failures. Any other returned string,
                // including an unexpected one, is shown as success and triggers a full reload.
                when(toggleResult)
                {
                    "-2" -> showToast(getStringResource(R.string.notice_dataerror))
                    "-100" -> showToast(getStringResource(R.string.notice_dataerror))
                    "-101" -> showToast(getStringResource(R.string.notice_neterror))
                    else ->
                    {
                        showToast("修改成功！")
                        inflateLayout()
                    }
                }
            }
        }
    }

    /**
     * 加载数据
     */
    private fun loadAccountList()
    {
        // Prefs are read on the calling thread before doAsync, whereas toggleAccount reads them
        // inside the background block.
        val caMainID = getIntPref("CaMainID")
        val cpCode = getSettingStringValue("CpCode")

        doAsync()
        {
            val accountListResult = CpApi.getAccountList(caMainID, cpCode)

            uiThread {
                // 请求是否成功
                if (null == accountListResult)
                {
                    showToast(getStringResource(R.string.notice_neterror))
                }
                else
                {
                    // A quota of 0 is reported as a data error, and the list is not shown even if
                    // caList has entries.
                    if (0 != accountListResult.quota)
                    {
                        setResultView(accountListResult)
                    }
                    else
                    {
                        showToast(getStringResource(R.string.notice_dataerror))
                    }
                }
            }
        }
    }

    /**
     * 设置内容
     */
    private fun setResultView(accountListResult: CpAccountListResult)
    {
        // The quota number is wrapped in a red font tag; for example, 5 renders 当前用户数配额为 5 个 with
        // the 5 in red.
        findViewById<TextView>(R.id.tv_cpaccountlist_remaincount).text = Html.fromHtml("当前用户数配额为 <font color='#FF0101'>" + accountListResult.quota + "</font> 个")

        // After this assignment, accountList is the result's own caList object, so the next
        // inflateLayout clears that same object.
        accountList = accountListResult.caList

        // The !! holds because init always assigns the adapter before any load can finish.
        this.adapter!!.notifyDataSetChanged()
    }
}
