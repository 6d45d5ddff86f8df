/*
 * Shows a paged list of sent job-application invitations in a swipe-to-refresh RecyclerView,
 * loading each page from CpApi on a background thread. loadData applies each result on the UI
 * thread: page 1 replaces the shared items list and later pages are appended to it. The inner
 * adapter reads that same list to draw each invite's status badge, profile summary and job line.
 * Its rows also offer a confirm-then-delete action and a button that opens the interview-sending
 * screen.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.cp.activity.CpInterviewSendActivity
import com.zendaza.androidproject51rc.cp.bean.CpInvite as InviteItem
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.widget.PopupDialog
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank

import java.util.Calendar

import kotlinx.android.synthetic.main.layout_recyclerview_public.view.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CpInviteInviteLayout(context: Context) : BaseFrameLayout(context) {
    private var adapter: BaseAdapter? = null
    /**
     * The backing list the adapter reads directly; in the shown code it is replaced or mutated
     * only inside uiThread blocks.
     */
    private var items = ArrayList<InviteItem>()
    private var scrollListener: EndlessRecyclerOnScrollListener? = null
    /**
     * 1-based page to request next; reset to 1 by a pull-to-refresh and overwritten by the scroll
     * listener's page number before each load.
     */
    private var page = 1
    private var emptyFlag: Boolean? = false

    init {
        setupViews()
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_recyclerview_public
    }

    override fun getClickListener(): OnClickListener? =
        ViewIdClickListener

    /**
     * Loads only when the list is still empty, so repeat calls keep the rows already shown; if the
     * first load returned nothing, a later call tries again.
     */
    fun inflateLayout() {
        if (items.size > 0)
            return

        loadData()
    }

    override fun bindWidgets(listener: View.OnClickListener) {
        // Resetting page to 1 makes loadData replace the list instead of appending to it.
        srl_rv_main.setOnRefreshListener {
            page = 1
            loadData()
        }
    }

    private fun setupViews() {
        val layoutManager = LinearLayoutManager(context)
        rv_rv_main.layoutManager = layoutManager
        adapter = BaseAdapter()
        rv_rv_main.adapter = adapter
        rv_rv_main.setEmptyViewText("呀！啥都没有\n当前还没有发送过应聘邀请！")

        // Copies the listener's page number into page so loadData fetches and appends that page.
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(current_page: Int) {
                page = current_page
                loadData()
            }
        }

        rv_rv_main.addOnScrollListener(scrollListener!!)
    }

    /**
     * Preferences are read on the calling thread before the background work; the network call runs
     * off the UI thread and every view or list change goes through uiThread.
     */
    fun loadData() {
        val caMainID = getIntPref("CaMainID")
        val memberCode = getStringPref("CpCode")

        doAsync {
            uiThread {
                // The refresh spinner is shown only for the first page; later pages load without
                // it.
                if (page == 1)
                    srl_rv_main.isRefreshing = true
            }

            val result = CpApi.getInviteList(caMainID, memberCode, page)

            uiThread {
                srl_rv_main.isRefreshing = false
                // The empty view is switched on only once a response arrives, including a failed
                // one.
                rv_rv_main.enableEmptyView()

                // A null result counts as a network failure; the current rows are left untouched.
                if (result == null) {
                    showToast(getStringResource(R.string.notice_neterror))
                    return@uiThread
                }

                // An empty later page keeps what is loaded, while an empty page 1 replaces the
                // list, clearing the old rows so the empty text can show.
                if (result.size == 0) {
                    emptyFlag = true
                    if (page != 1)
                        return@uiThread

                    items = result
                    adapter!!.notifyDataSetChanged()
                } else {
                    // For example, a first page of 10 invites sets items to those 10, and a second
                    // page of 10 appends them for 20 rows.
                    if (page == 1)
                        items = result
                    else
                        for (i in 0..result.size - 1) {
                            items.add(result[i])
                        }

                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Every view id falls through to an empty branch, so clicks routed here do nothing.
     */
    private object ViewIdClickListener : OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                else -> {
                }
            }
        }
    }

    inner class BaseAdapter : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {

        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_cpinvite_invitelist, group, false)

            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]

            holder.cvNameView.text = item.paName

            var statusTextColor = R.color.White
            // Status 0 is "not interested", 1 "applied" and 2 "deleted by the person". Any other
            // value shows "not applied" with a gray background and black text instead of white.
            when (item.status) {
                0 -> {
                    holder.statusView.text = "不感兴趣"
                    holder.statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.bgPurpleMain))
                    holder.statusView.setTextColor(ContextCompat.getColor(context, statusTextColor))
                }
                1 -> {
                    holder.statusView.text = "已应聘"
                    holder.statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.Green))
                    holder.statusView.setTextColor(ContextCompat.getColor(context, statusTextColor))
                }
                2 -> {
                    holder.statusView.text = "个人已删除"
                    holder.statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.bgPurpleMain))
                    holder.statusView.setTextColor(ContextCompat.getColor(context, statusTextColor))
                }
                else -> {
                    holder.statusView.text = "未应聘"
                    holder.statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.bgGrayMain))
                    holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.Black))
                }
            }

            // Builds a line such as "女 | 25岁 | education | 3年工作经验 | city".
            val info = with(StringBuilder()) {
                append(if (item.isFemale()) "女 | " else "男 | ")
                // Age is the current year minus the first four characters of birthDate. A prefix
                // of 1990 read 25 years later gives 25岁. A birthDate shorter than four characters
                // makes substring throw.
                append("${Calendar.getInstance().get(Calendar.YEAR) - CommonUtils.parseInt(item.birthDate.substring(0, 4), 0)}岁 | ")

                append("${item.education} | ")

                // A value of 0 means no experience and 11 is shown as "over 10 years"; any other
                // value n prints as n年工作经验.
                val workYears = if (item.workYears == 0) "无工作经验"
                    else if (item.workYears == 11) "10年以上工作经验"
                    else "${item.workYears}年工作经验"
                append("$workYears | ")

                append(item.cityName)

                toString()
            }
            holder.cvInfoView.text = info

            holder.matchView.text = "匹配度" + item.matchPercent + "%"

            val jobName = with(StringBuilder()) {
                append(item.jobTitle)
                // A deleted job shows the deleted marker in place of its jobStatus.
                append(if (item.jobDeleted) "（已删除的职位）" else "（" + item.jobStatus + "）")

                toString()
            }
            holder.jobNameView.text = "邀请职位：" + jobName

            // 整项点击不做处理
            holder.mainLayout.setOnClickListener { }

            // Asks for confirmation first. On "是" it reads the member preferences, closes the
            // dialog and sends the delete request in the background.
            holder.deleteView.setOnClickListener {
                val ad = AlertDialog.Builder(context)

                ad.apply {
                    setMessage("确定要删除此应聘邀请么？")
                    setTitle("提示")
                    setPositiveButton("是", { dialog, whichButton ->
                        val CpMainId = getIntPref("CpMainID")
                        val CaMainId = getIntPref("CaMainID")
                        val Code = getStringPref("CpCode")

                        dialog.dismiss()

                        // Inside apply, this is the dialog Builder, so the adapter is named
                        // explicitly as the async receiver; Anko holds it weakly and skips
                        // uiThread if it is gone.
                        this@BaseAdapter.doAsync {
                            val result = CpApi.deleteInvite(CaMainId, Code, item.inviteId, CpMainId)

                            uiThread {
                                // A null result means a network error and -100 means a data error.
                                // Any other value removes the item by identity, so the right row
                                // goes even if positions have shifted since binding.
                                if (result == null) {
                                    showToast(getStringResource(R.string.notice_neterror))
                                } else if (result == -100) {
                                    showToast(getStringResource(R.string.notice_dataerror))
                                } else {
                                    items.remove(item)
                                    adapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    })
                    setNegativeButton("否", { dialog, whichButton ->
                        dialog.dismiss()
                    })
                }

                ad.show()
            }

            holder.interviewView.setOnClickListener {
                // Member type 1 gets a popup saying the company must first be certified on a
                // computer, and the click stops there. Every other type goes on to the interview
                // screen.
                if (getIntPref("CpMemberType") == 1) {
                    val popupDialog = PopupDialog(context)
                    val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_cp_chatnoprivi, null)

                    view.findViewById<TextView>(R.id.tv_cpchatnoprivi_main).text = "您的企业还未认证，请先到电脑端完成企业认证！"
                    view.findViewById<TextView>(R.id.tv_cpchatnoprivi_confirm).setOnClickListener {
                        popupDialog.dismiss()
                    }
                    view.findViewById<View>(R.id.tv_cpchatnoprivi_cancel).setOnClickListener {
                        popupDialog.dismiss()
                    }

                    popupDialog.show(view)
                    return@setOnClickListener
                }

                // The interview screen receives the résumé id and the person's name as extras.
                val intent = Intent(context, CpInterviewSendActivity::class.java)
                intent.putExtra("CvMainID", item.cvMainId)
                intent.putExtra("PaName", item.paName)
                context.startActivity(intent)
            }
        }

        /**
         * Each row's views are looked up once when the holder is created and reused on every bind.
         */
        inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            internal val mainLayout: LinearLayout = viewRoot.findViewById(R.id.ll_cpinviteinviteitem_main)
            internal val cvNameView: TextView = viewRoot.findViewById(R.id.tv_cpinviteinviteitem_cvname)
            internal val matchView: TextView = viewRoot.findViewById(R.id.tv_cpinviteinviteitem_match)
            internal val cvInfoView: TextView = viewRoot.findViewById(R.id.tv_cpinviteinviteitem_cvbasicinfo)
            internal val jobNameView: TextView = viewRoot.findViewById(R.id.tv_cpinviteinviteitem_jobname)
            internal val statusView: TextView = viewRoot.findViewById(R.id.tv_cpinviteinviteitem_status)
            internal val deleteView: TextView = viewRoot.findViewById(R.id.tv_cpinviteinviteitem_del)
            internal val interviewView: TextView = viewRoot.findViewById(R.id.tv_cpinviteinviteitem_interview)
        }
    }
}
