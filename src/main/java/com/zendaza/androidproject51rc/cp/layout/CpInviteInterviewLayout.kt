/*
 * Shows the employer's sent interview invitations as a paged, pull-to-refresh list. The
 * constructor builds the RecyclerView with an endless-scroll listener. Both that listener and the
 * refresh gesture set page and call loadData. loadData fetches one page off the UI thread, then on
 * the UI thread replaces items for page 1 or appends to it for later pages, and notifies the inner
 * adapter. The adapter reads items on every bind, and tapping a row opens CpInterviewMainActivity
 * for that interview.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.parseIntOrDefault
import com.zendaza.androidproject51rc.cp.activity.CpInterviewMainActivity
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.cp.bean.CpInterview as InterviewInfo
import kotlinx.android.synthetic.main.layout_recyclerview_public.view.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.textColor
import org.jetbrains.anko.uiThread
import java.util.Calendar

/**
 * 雇主中心-邀请的面试 列表页面
 *
 * Description: 雇主中心-邀请的面试 列表页面 CpInviteInterviewLayout
 */

class CpInviteInterviewLayout(context: Context) : BaseFrameLayout(context) {
    /**
     * Backing list for the adapter. It is reassigned to the fetched list on page 1 and grown in
     * place on later pages, and only inside uiThread blocks.
     */
    private var items: ArrayList<InterviewInfo> = ArrayList()
    /**
     * Page number passed to fetchInterviews. Refresh sets it to 1 and the scroll listener sets it
     * to the page it asks for.
     */
    private var page: Int = 1
    private var noData: Boolean? = false
    private var adapter: BaseAdapter? = null
    private var scrollListener: EndlessRecyclerOnScrollListener? = null

    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { view ->
            when (view.id) {
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.layout_recyclerview_public

    override fun bindWidgets(listener: View.OnClickListener?) {
        srl_rv_main.setOnRefreshListener {
            // Resetting to 1 makes loadData replace items instead of appending to them.
            page = 1
            loadData()
        }
    }

    init {
        setupRecycler()
    }

    private fun setupRecycler() {
        val linearLayoutManager = LinearLayoutManager(context)
        rv_rv_main.layoutManager = linearLayoutManager
        adapter = BaseAdapter()
        rv_rv_main.adapter = adapter
        rv_rv_main.setEmptyViewText("呀！啥都没有\n当前还没有发送过面试通知！")
        scrollListener = object : EndlessRecyclerOnScrollListener(linearLayoutManager) {
            // The listener supplies the page number. Storing it in page makes the following
            // loadData fetch that page and append its rows.
            override fun onLoadMore(current_page: Int) {
                page = current_page
                loadData()
            }
        }
        rv_rv_main.addOnScrollListener(scrollListener!!)
    }


    fun loadData() {
        // Preferences are read on the calling thread, before the background block starts.
        val intCaMainID = getIntPref("CaMainID")
        val strCode = getStringPref("CpCode")
        doAsync {
            uiThread {
                // Only a first-page load shows the refresh spinner, so loading more rows while
                // scrolling does not show the pull-down indicator.
                if (page == 1) {
                    srl_rv_main.isRefreshing = true
                }
            }
            // Runs on the background thread. A null result is treated as a network failure, and an
            // empty list means the page has no rows.
            var result: ArrayList<InterviewInfo>? = CpApi.fetchInterviews(intCaMainID, strCode, page)
            uiThread {
                srl_rv_main.isRefreshing = false
                rv_rv_main.enableEmptyView() //设置无数据作为空白页时，设置该参数
                // On failure a toast is shown and the method returns early, so items and the
                // adapter are left unchanged.
                if (result == null) {
                    showToast(getStringResource(R.string.notice_neterror))
                    return@uiThread
                }
                // An empty later page sets noData and returns without notifying the adapter, so rows
                // already loaded stay on screen.
                if (result.size == 0) {
                    noData = true
                    if (page == 1) {
                        // An empty first page replaces items with the empty list, and the notify
                        // below then clears any rows still on screen.
                        items = result
                    } else return@uiThread
                } else {
                    //数据处理
                    //加入新的记录
                    if (page == 1) {
                        items = result
                    } else {
                        // Appends in order, so 10 new rows after 20 loaded ones give 30 items.
                        for (i in 0..(result.size - 1)) {
                            items.add(result[i])
                        }
                    }
                }
                // Redraws the whole list, because the code does not track which rows changed.
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    fun inflateLayout() {
        // Fetches only while the list is empty. Calling this again after data has loaded does not
        // refetch, and new data then comes only from refresh.
        if (items.size > 0)
            return
        loadData()
    }

    private inner class BaseAdapter : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {
        /**
         * Looks up each row's child views once, when the row is inflated, so binding only assigns
         * values.
         */
        inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            private val rootView = viewRoot

            //控件
            val mainLayout: LinearLayout = rootView.findViewById<View>(R.id.ll_cpinviteinterviewitem_main) as LinearLayout
            val cvName: TextView = rootView.findViewById<View>(R.id.tv_cpinviteinterviewitem_cvname) as TextView
            val reply: TextView = rootView.findViewById<View>(R.id.tv_cpinviteinterviewitem_reply) as TextView
            val cvBasicInfo: TextView = rootView.findViewById<View>(R.id.tv_cpinviteinterviewitem_cvbasicinfo) as TextView
            val date: TextView = rootView.findViewById<View>(R.id.tv_cpinviteinterviewitem_date) as TextView
            val job: TextView = rootView.findViewById<View>(R.id.tv_cpinviteinterviewitem_job) as TextView
            val msgSend: TextView = rootView.findViewById<View>(R.id.tv_cpinviteinterviewitem_msgsend) as TextView
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cpinvite_interviewlist, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            val item = items[i]
            holder.cvName.text = item.cvName
            //状态
            when (item.replyStatus) {
                0 -> {
                    holder.reply.text = "未回复"
                    holder.reply.backgroundColor = ContextCompat.getColor(context, R.color.bgGrayMain)
                    holder.reply.textColor = ContextCompat.getColor(context, R.color.Black)
                }
                1 -> {
                    holder.reply.text = "赴约"
                    holder.reply.backgroundColor = ContextCompat.getColor(context, R.color.fontGreenLink)
                    holder.reply.textColor = ContextCompat.getColor(context, R.color.White)
                }
                2 -> {
                    holder.reply.text = "不赴约"
                    holder.reply.backgroundColor = ContextCompat.getColor(context, R.color.bgPurpleMain)
                    holder.reply.textColor = ContextCompat.getColor(context, R.color.White)
                }
            }
            //基本信息
            var info = ""
            // A true gender value shows 女 and false shows 男.
            info += if (item.gender) ("女 | ") else ("男 | ")
            //年龄
            info = info + (Calendar.getInstance().get(Calendar.YEAR) - item.birthDay.substring(0, 4).parseIntOrDefault(0)) + "岁 | "
            info += item.degree + " | "
            //工作经验
            info += (if (item.experienceYears == 0) {
                "无工作经验"
            } else if (item.experienceYears == 11) {
                "10年以上工作经验"
            } else {
                item.experienceYears.toString() + "年工作经验"
            }) + " | "
            info += item.residence
            holder.cvBasicInfo.text = info
            //面试日期
            holder.date.text = "面试时间：" + item.interviewDate
            //面试职位
            holder.job.text = "面试职位：" + item.jobName + if (item.jobDeleted) {
                ("（已删除的职位）")
            } else {
                ("（" + item.jobRemark + "）")
            }
            //短信发送通知提示
            if (item.smsNotice.isNotEmpty()) {
                holder.msgSend.text = "已短信通知"
                holder.msgSend.visibility = View.VISIBLE
            } else {
                holder.msgSend.visibility = View.GONE
            }
            //点击查看详情
            holder.mainLayout.setOnClickListener {
                val intent = Intent(context, CpInterviewMainActivity::class.java)
                intent.putExtra("InterviewID", item.interviewId)
                context.startActivity(intent)
            }
        }

        override fun getItemCount(): Int {
            // The count comes straight from items, so it matches whatever list the last load
            // produced.
            return items.size
        }
    }


}
