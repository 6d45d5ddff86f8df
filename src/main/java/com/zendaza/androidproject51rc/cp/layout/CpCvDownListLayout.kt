/*
 * Shows a paged list of résumé rows for an employer account in one of three modes (downloaded,
 * favourited, browsed), chosen through setListType, which also loads the first page and the
 * dictionary used by the invite picker. Network calls run in doAsync blocks and their results are
 * applied inside uiThread, so cvList and the adapter are only changed on the UI thread. Page 1
 * replaces cvList, while later pages come from the endless scroll listener and are appended. Row
 * buttons open the résumé viewer or chat, start an interview request that may lead through notices
 * and a download-quota check, or open a wheel picker that sends an invitation.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.util.LruCache
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.base.ChatOnlineManager
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.cp.base.CvInfoManager
import com.zendaza.androidproject51rc.cp.activity.CpCvViewActivity
import com.zendaza.androidproject51rc.cp.activity.CpInterviewSendActivity
import com.zendaza.androidproject51rc.cp.bean.CpCvList as CpCvItem
import com.zendaza.androidproject51rc.widget.PopupDialog
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank

import java.text.SimpleDateFormat
import java.util.Calendar

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CpCvDownListLayout(context: Context) : BaseFrameLayout(context) {
    /**
     * Rows shown by the adapter; page 1 replaces the whole list and later pages append to it, so
     * getItemCount always matches what was last loaded.
     */
    private var cvList: ArrayList<CpCvItem> = arrayListOf()
    /**
     * Page number passed to the list request; set to 1 by pull-to-refresh and to the listener's
     * page by onLoadMore.
     */
    private var page: Int = 1
    private var noMoreData: Boolean = false
    /**
     * Selects the list request, the row texts, the date label and whether age is recomputed: 1
     * downloaded, 2 favourited, any other value browsed.
     */
    private var listType: Int = 1
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener
    private lateinit var adapter: BaseAdapter
    /**
     * Filled asynchronously by loadDictionaries; showWheelPicker does nothing while this is null
     * or empty.
     */
    private var dictionaries: ArrayList<Dictionary>? = null
    /**
     * Heap limit in kilobytes, so the cache budget and sizeOf use the same unit.
     */
    private val maxMemory: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    private val cacheSize: Int = maxMemory / 5
    /**
     * The cache budget is a fifth of the heap limit, in kilobytes. For example, a 256 MB limit gives 52428.
     */
    private val bitmapCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(cacheSize) {
        // Measures each bitmap in kilobytes as row bytes times height divided by 1024, so a
        // 200×200 ARGB_8888 image (800 row bytes) counts as 156.
        override fun sizeOf(key: String, bitmap: Bitmap): Int {
            return bitmap.rowBytes * bitmap.height / 1024
        }
    }

    /**
     * The view tree must exist before the adapter and scroll listener can be attached, so this
     * runs when the layout is constructed.
     */
    init {
        inflateLayout()
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_recyclerview_public
    }

    /**
     * Pull-to-refresh resets to the first page, and loadCvList then replaces the rows instead of
     * appending to them.
     */
    override fun bindWidgets(listener: View.OnClickListener?) {
        val swipe = findViewById<SwipeRefreshLayout>(R.id.srl_rv_main)
        swipe.setOnRefreshListener {
            page = 1
            loadCvList()
        }
    }

    override fun getClickListener(): View.OnClickListener {
        return NoopClick
    }

    private object NoopClick : View.OnClickListener {
        override fun onClick(v: View?) {
            val vId = v!!.id
            when (vId) {
            }
        }
    }

    /**
     * Builds a popup with a wheel of dictionary values for the given résumé. Type 2 is the
     * invitation mode: unverified members (member type 1) get a toast and no popup, and the rest
     * see a notice about the points cost. Type 3 only adds a title. Confirm sends the invite in
     * type 2 and closes the popup in every case.
     */
    private fun showWheelPicker(cvMainId: Int, type: Int) {
        // Returns silently until loadDictionaries has completed with a non-empty list.
        val dicArr = dictionaries ?: return
        if (dicArr.size == 0) return

        val popup = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.layout_popup_wheelview_notice, null)

        when (type) {
            2 -> {
                val memberType = getIntPref("CpMemberType")
                if (memberType == 1) {
                    showToast("未经过认证的的企业不能使用此功能，请到电脑端进行企业认证")
                    return
                }
                val noticeView = popupView.findViewById<TextView>(R.id.tv_popupwheelview_notice)
                noticeView.visibility = View.VISIBLE
                val text = Html.fromHtml("发送应聘邀请需要<font color='red'>5</font>个积分，求职者没有申请该职位返还<font color='red'>3</font>积分")
                noticeView.text = text
            }
            3 -> {
                val titleView = popupView.findViewById<TextView>(R.id.tv_popupwheelview_title)
                titleView.visibility = View.VISIBLE
                titleView.text = "选择一个适合他的职位"
            }
        }

        val wv = popupView.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        // The wheel position is mapped back through the same DicManager, so wheel index n always
        // gives the dictionary at index n.
        val dicManager = DicManager()
        dicManager.setDictionaries(dicArr)
        wv.data = dicManager.arrValues
        wv.selectedItemPosition = 0
        val cancel = popupView.findViewById<View>(R.id.tv_popupwheelview_cancel)
        cancel.setOnClickListener {
            popup.dismiss()
        }

        val confirm = popupView.findViewById<View>(R.id.tv_popupwheelview_confirm)
        confirm.setOnClickListener {
            when (type) {
                1 -> {

                }
                2 -> {
                    // Reads the position when confirm is pressed, not when the popup opens, so the
                    // user's final scroll choice is the one sent.
                    val dic = dicManager.getDicAtPosition(wv.currentItemPosition)
                    sendInvite(cvMainId, dic.getID())
                }
            }
            popup.dismiss()
        }
        popup.show(popupView)
    }

    /**
     * Fetches the résumé detail off the UI thread, then decides on the UI thread. A null detail
     * means a network error. A non-empty notice on a résumé that has not passed goes through
     * showNotice. Otherwise unverified members get a blocking popup and the rest open the
     * interview screen with the résumé id and the candidate name from the detail.
     */
    private fun sendInterviewRequest(cvMainId: Int, jobName: String) {
        val id = getIntPref("CaMainID")
        val code = getStringPref("CpCode")
        val cpId = getIntPref("CpMainID")
        doAsync {
            val cvDetail = CpApi.getCvDetail(id, code, cpId, cvMainId, 0)
            uiThread {
                if (cvDetail == null) {
                    showToast(getStringResource(R.string.notice_neterror))
                    return@uiThread
                }
                if (cvDetail.getStrNoticeTextNew().length != 0 && !cvDetail.isPassed) {
                    showNotice(cvDetail)
                    return@uiThread
                }
                val memberType = getIntPref("CpMemberType")
                if (memberType == 1) {
                    val popup = PopupDialog(context)
                    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val view = inflater.inflate(R.layout.layout_cp_chatnoprivi, null)
                    val titleView = view.findViewById<TextView>(R.id.tv_cpchatnoprivi_main)
                    titleView.text = "您的企业还未认证，请先到电脑端完成企业认证！"
                    val confirm = view.findViewById<TextView>(R.id.tv_cpchatnoprivi_confirm)
                    confirm.setOnClickListener {
                        popup.dismiss()
                    }
                    val cancel = view.findViewById<View>(R.id.tv_cpchatnoprivi_cancel)
                    cancel.setOnClickListener {
                        popup.dismiss()
                    }
                    popup.show(view)
                } else {
                    val intent = Intent(context, CpInterviewSendActivity::class.java)
                    intent.putExtra("CvMainID", cvMainId)
                    intent.putExtra("PaName", cvDetail.getPaName())
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * An empty notice goes straight to the quota check. A notice containing the "$$##" marker
     * shows only the text after the first marker, with confirm and cancel buttons. Any other
     * notice is shown whole with only a confirm button. Confirm always continues to
     * checkDownloadQuota.
     */
    private fun showNotice(cvDetail: CvMain) {
        val notice = cvDetail.getStrNoticeTextNew()
        if (notice.isEmpty()) {
            checkDownloadQuota(cvDetail)
        } else if (notice.indexOf("$\$##") > -1) {
            val dialog = AlertDialog.Builder(context)
            // For "head$$##body" the dialog shows "body"; any further segments are dropped.
            dialog.setMessage(notice.split("$\$##")[1])
            dialog.setTitle("提示")
            dialog.setPositiveButton("确认") { di, _ ->
                di.dismiss()
                checkDownloadQuota(cvDetail)
            }
            dialog.setNegativeButton("取消") { di, _ ->
                di.dismiss()
            }
            dialog.show()
        } else {
            val dialog = AlertDialog.Builder(context)
            dialog.setMessage(notice)
            dialog.setTitle("提示")
            dialog.setPositiveButton("确认") { di, _ ->
                checkDownloadQuota(cvDetail)
            }
            dialog.show()
        }
    }

    /**
     * Sends an invitation with the dictionary id chosen in the picker and turns the server's
     * string code into a toast; "1" is success, and codes it does not know fall to a generic retry
     * message.
     */
    private fun sendInvite(cvMainId: Int, id: Int) {
        doAsync {
            val caMainId = getIntPref("CaMainID")
            val cpMainId = getIntPref("CpMainID")
            val code = getStringPref("CpCode")
            val result = CpApi.sendInvite(caMainId, cpMainId, code, cvMainId, id)
            uiThread {
                val notice = when (result) {
                    "1" -> "发送应聘邀请成功！"
                    "-2" -> "参数错误！请退出后重试！"
                    "-3" -> "发送失败，您可能30天之内对此用户发过应聘邀请！"
                    "-4" -> "每天做多只能发送200个应聘邀请！"
                    "-100" -> getStringResource(R.string.notice_dataerror)
                    "-101" -> getStringResource(R.string.notice_neterror)
                    else -> "未知错误，请稍后重试！"
                }
                showToast(notice)
            }
        }
    }

    /**
     * Requested alongside the first page; the invite picker can only open after this result has
     * been stored on the UI thread.
     */
    private fun loadDictionaries() {
        val caId = getIntPref("CaMainID")
        val code = getStringPref("CpCode")
        doAsync {
            val dictionaries = CpApi.getDictionaries(caId, code)
            uiThread {
                this@CpCvDownListLayout.dictionaries = dictionaries
            }
        }
    }

    /**
     * Runs the request for the current listType and page in the background. On page 1 the refresh
     * ring is turned on first through the UI thread. When the request finishes the ring is turned
     * off and the empty view is enabled. A null result only shows a network error and leaves the
     * rows unchanged.
     */
    private fun loadCvList() {
        val caId = getIntPref("CaMainID")
        val code = getStringPref("CpCode")
        doAsync {
            uiThread {
                //显示刷新环
                if (page == 1) {
                    val swipe = findViewById<SwipeRefreshLayout>(R.id.srl_rv_main)
                    swipe.setRefreshing(true)
                }
            }

            // listType and page are read on the background thread when the request starts, so
            // setListType sets listType before calling this method.
            val result = when (listType) {
                1 -> CpApi.getDownloadList(caId, code, page)
                2 -> CpApi.getFavoriteList(caId, code, page)
                else -> CpApi.getBrowseList(caId, code, page)
            }
            uiThread {
                val swipe = findViewById<SwipeRefreshLayout>(R.id.srl_rv_main)
                swipe.setRefreshing(false)
                val rv = findViewById<RecyclerViewBlank>(R.id.rv_rv_main)
                rv.enableEmptyView()
                if (result == null) {
                    showToast(getStringResource(R.string.notice_neterror))
                } else if (result.size == 0) {
                    // An empty page marks the end of the data. An empty first page clears the
                    // rows; otherwise the existing rows stay in place and the adapter is not notified.
                    noMoreData = true
                    if (page == 1) {
                        this@CpCvDownListLayout.cvList = result
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    // A first page replaces the list, so a refresh does not leave stale rows below
                    // fresh ones.
                    if (page == 1) {
                        this@CpCvDownListLayout.cvList = result
                    } else {
                        for (item in result) {
                            this@CpCvDownListLayout.cvList.add(item)
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Asks the server whether this résumé can be opened under the account's quota. "1" opens the
     * interview screen and shows no toast. "-100", "-101" and "-2" map to fixed messages. A reply
     * containing the "#$" marker is treated as two parts: a category ("1", "2" or "3") and a code
     * within it. Any other reply is reported as an unknown error.
     */
    private fun checkDownloadQuota(cvDetail: CvMain) {
        doAsync {
            val id = getIntPref("CaMainID")
            val cpId = getIntPref("CpMainID")
            val code = getStringPref("CpCode")
            val result = CpApi.checkQuota(id, cpId, code, cvDetail.getCvMainID())
            uiThread {
                val notice = if (result == "1") {
                    val intent = Intent(context, CpInterviewSendActivity::class.java)
                    intent.putExtra("CvMainID", cvDetail.getCvMainID())
                    intent.putExtra("PaName", cvDetail.getPaName())
                    context.startActivity(intent)
                    return@uiThread
                } else if (result == "-100") {
                    getStringResource(R.string.notice_dataerror)
                } else if (result == "-101") {
                    getStringResource(R.string.notice_neterror)
                } else if (result == "-2") {
                    "参数错误！请退出后重试！"
                } else if (!result.contains("#$")) {
                    "未知错误"
                } else {
                    // For example "2#$-10" selects category 2 and code -10, which shows the
                    // no-valid-order message; an unlisted category or code returns without any
                    // toast.
                    val splits = result.split("#$")
                    when (splits[0]) {
                        "1" -> {
                            when (splits[1]) {
                                "0" -> "未知错误"
                                "-1" -> "您的企业信息或用户信息不正确，请修改后重试"
                                "-2" -> "简历联系方式不完整，不能下载该简历"
                                "-3" -> "本日赠送为0或空"
                                "-4" -> "本日赠送已经消耗完毕"
                                "-10" -> "操作错误"
                                "-11" -> "验证码不正确"
                                "False" -> "您剩余的每日系统赠送的简历下载数不足"
                                else -> return@uiThread
                            }
                        }
                        "2" -> {
                            when (splits[1]) {
                                "0" -> "未知错误"
                                "-1" -> "您的企业信息或用户信息不正确，请修改后重试"
                                "-2" -> "简历联系方式不完整，不能下载该简历"
                                "-3" -> "本日赠送为0或空"
                                "-4" -> "剩余点数剩余简历下载数不足"
                                "-10" -> "无有效订单"
                                "-11" -> "验证码不正确"
                                "False" -> "您剩余的简历下载数不足"
                                else -> return@uiThread
                            }
                        }
                        "3" -> {
                            when (splits[1]) {
                                "0" -> "未知错误"
                                "-1" -> "您的企业信息或用户信息不正确，请修改后重试"
                                "-2" -> "简历联系方式不完整，不能下载该简历"
                                "-3" -> "您没有积分，不能下载该简历"
                                "-4" -> "您的积分不足，不能下载该简历"
                                "-5" -> "您每天可使用网站积分查看简历的次数已全部用完"
                                else -> return@uiThread
                            }
                        }
                        else -> return@uiThread
                    }
                }
                showToast(notice)
            }
        }
    }

    /**
     * Computes age from a string whose first four characters are the year and whose remaining
     * characters are the month. An empty string gives 0, and any parse or substring exception is
     * logged and also gives 0.
     */
    private fun calculateAge(birthDay: String): Int {
        if (birthDay == "") {
            return 0
        }
        try {
            val calendar = Calendar.getInstance()
            // parseIntOrDefault turns an unreadable year into 0, which gives the current year as
            // the age instead of throwing.
            var age = calendar.get(Calendar.YEAR) - CommonUtils.parseIntOrDefault(birthDay.substring(0, 4), 0)
            val month = calendar.get(Calendar.MONTH) + 1
            // If the birth month is later than the current month, the birthday has not come yet
            // this year. For example, current month 5 and birth month 8 give -3, so the age drops
            // by one.
            val temp = month - CommonUtils.parseIntOrDefault(birthDay.substring(4, birthDay.length), 0)
            Log.e("calendar", "$age-$temp")
            if (temp < 0) {
                age--
            }
            return age
        } catch (e: Exception) {
            Log.e("ExceptionAge", e.toString())
            return 0
        }

    }

    /**
     * A cached bitmap is shown rounded straight away. Otherwise the default avatar is shown and
     * the ImageLoadTask is started with the shared bitmapCache and a placeholder.
     */
    private fun loadAvatar(url: String, iv: ImageView) {
        val task = ImageLoadTask(iv, bitmapCache, true)
        task.setPlaceholder(BitmapFactory.decodeResource(resources, R.drawable.pic_cpcvlist_head_man))
        val cache = task.getCachedBitmap(url)
        if (cache != null) {
            iv.setImageBitmap(CommonUtils.roundBitmap(cache))
        } else {
            iv.setImageResource(R.drawable.pic_cpcvlist_head_man)
            task.execute(url)
        }
    }

    /**
     * Binds each cvList row and wires its buttons. The same row layout is used for all three list
     * types, and only the text and date label differ.
     */
    private inner class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as ViewHolder
            val item = cvList[position]

            vh.nameView.text = CvInfoManager().getCvNameInfo(context, item)
            // Download lists show expected salary and college; the other list types show the
            // related job name.
            vh.salaryView.text = if (listType == 1) {
                "期望月薪${item.dcSalaryName} | 毕业于${item.college}"
            } else {
                "所属职位：${item.jobName}"
            }

            if (item.paPhoto.isNotEmpty()) {
                // Photo folders group ids per 100000, zero-padded to nine digits
                var folder = ((item.paMainID / 100000 + 1) * 100000).toString()
                for (i in 1..9 - folder.length) {
                    folder = "0$folder"
                }
                val photoUrl = "L$folder"
                val url = "http://images.example/imagefolder/Photo/$photoUrl/Processed/${item.paPhoto}"
                loadAvatar(url, vh.photoView)
            } else {
                // Without a photo, a default avatar is chosen by the gender flag, where true is
                // the female image.
                vh.photoView.setImageResource(if (item.gender) R.drawable.pic_cpcvlist_head_woman else R.drawable.pic_cpcvlist_head_man)
            }

            var infoText = if (item.gender) "女 | " else "男 | "
            if (listType == 3) {
                //birthday梳理
                Log.e("birthDay", item.birthDay + "-" + calculateAge(item.birthDay).toString())
                // In the browsed list the age is recomputed from the birthday and written back
                // into the item, so later binds see the computed value.
                item.age = calculateAge(item.birthDay)
            }
            infoText += "${item.age}岁 | "
            infoText += "${item.degreeName} | "
            infoText += when {
                item.relatedWorkYears == 0 -> "无工作经验"
                // A work-years value of 11 is shown as more than ten years; 0 is shown as no
                // experience.
                item.relatedWorkYears == 11 -> "10年以上工作经验"
                else -> "${item.relatedWorkYears}年工作经验"
            } + " | "
            infoText += item.livePlaceName
            vh.infoView.text = infoText

            // Formats the item's add date as year-month-day behind a label chosen by listType.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            vh.dateView.text = "${when (listType) {
                1 -> "下载日期："
                2 -> "收藏日期："
                else -> "查看日期："
            }}${dateFormat.format(item.addDate)}"

            vh.mainLayout.setOnClickListener {
                val intent = Intent(context, CpCvViewActivity::class.java)
                intent.putExtra("CvMainID", item.cvMainID)
                context.startActivity(intent)
            }

            // Chat is started from the row with the account values read at click time.
            vh.chatView.setOnClickListener {
                val chatLauncher = ChatOnlineManager(context)
                val caId = getIntPref("CaMainID")
                val cpId = getIntPref("CpMainID")
                val code = getStringPref("CpCode")
                chatLauncher.beginChat(caId, cpId, code, item.cvMainID, item.paName, 0)
            }

            // Unverified members (member type 1) get a popup and no request. Other members go to
            // sendInterviewRequest, which checks the member type again after the detail is
            // fetched.
            vh.interviewView.setOnClickListener {
                val memberType = getIntPref("CpMemberType")
                if (memberType == 1) {
                    val popup = PopupDialog(context)
                    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val view = inflater.inflate(R.layout.layout_cp_chatnoprivi, null)
                    val titleView = view.findViewById<TextView>(R.id.tv_cpchatnoprivi_main)
                    titleView.text = "您的企业还未认证，请先到电脑端完成企业认证！"
                    val confirm = view.findViewById<TextView>(R.id.tv_cpchatnoprivi_confirm)
                    confirm.setOnClickListener {
                        popup.dismiss()
                    }
                    val cancel = view.findViewById<View>(R.id.tv_cpchatnoprivi_cancel)
                    cancel.setOnClickListener {
                        popup.dismiss()
                    }
                    popup.show(view)
                } else {
                    sendInterviewRequest(item.cvMainID, item.paName)
                }
            }

            // Opens the picker in invitation mode for this row's résumé.
            vh.inviteView.setOnClickListener {
                showWheelPicker(item.cvMainID, 2)
            }
        }

        override fun getItemCount(): Int {
            return cvList.size
        }

        /**
         * Rows are inflated with the parent for layout params but are not attached, as
         * RecyclerView requires.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_cp_downcvlist, parent, false)
            return ViewHolder(view)
        }

        /**
         * Looks up every row view once when the holder is created, so binding does not search the
         * view tree again.
         */
        private inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            val mainLayout: LinearLayout
            val salaryView: TextView
            val chatView: TextView
            val photoView: ImageView
            val nameView: TextView
            val infoView: TextView
            val dateView: TextView
            val inviteView: TextView
            val interviewView: TextView

            init {
                mainLayout = itemView.findViewById(R.id.ll_itemcpdowncvlist_main)
                salaryView = itemView.findViewById(R.id.tv_itemcpdowncvlist_salary)
                chatView = itemView.findViewById(R.id.tv_itemcpdowncvlist_chat)
                photoView = itemView.findViewById(R.id.iv_itemcpdowncvlist_photo)
                nameView = itemView.findViewById(R.id.tv_itemcpdowncvlist_cvname)
                infoView = itemView.findViewById(R.id.tv_itemcpdowncvlist_cvbasicinfo)
                dateView = itemView.findViewById(R.id.tv_itemcpdowncvlist_date)
                inviteView = itemView.findViewById(R.id.tv_itemcpdowncvlist_invite)
                interviewView = itemView.findViewById(R.id.tv_itemcpdowncvlist_interview)
            }
        }
    }

    /**
     * Does nothing once rows are loaded, so calling it again cannot switch the type or reload.
     * Otherwise it sets the empty-view text for the type, stores listType, and starts loading the
     * first page and the dictionaries.
     */
    fun setListType(type: Int) {
        if (cvList.size > 0) return
        //简历列表类型，1：下载列表；2：收藏列表；3：浏览记录列表
        val rv = findViewById<RecyclerViewBlank>(R.id.rv_rv_main)
        val emptyText = when (type) {
            1 -> "呀！啥都没有\n当前没有下载的简历！"
            2 -> "呀！啥都没有\n当前没有收藏的简历！"
            else -> "呀！啥都没有\n当前没有被浏览的记录！"
        }
        rv.setEmptyViewText(emptyText)
        listType = type
        loadCvList()
        loadDictionaries()
    }

    /**
     * Attaches the layout manager, adapter and endless scroll listener to the same RecyclerView.
     * The adapter must exist before any load result calls notifyDataSetChanged.
     */
    private fun inflateLayout() {
        val layoutManager = LinearLayoutManager(context)
        val rv = findViewById<RecyclerViewBlank>(R.id.rv_rv_main)
        rv.setLayoutManager(layoutManager)
        adapter = BaseAdapter()
        val rvAdapter = findViewById<RecyclerViewBlank>(R.id.rv_rv_main)
        rvAdapter.setAdapter(adapter)

        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            // The listener supplies the next page number, and loadCvList appends that page because
            // it is not 1.
            override fun onLoadMore(currentPage: Int) {
                this@CpCvDownListLayout.page = currentPage
                loadCvList()
            }
        }
        val rvScrollListener = findViewById<RecyclerViewBlank>(R.id.rv_rv_main)
        rvScrollListener.addOnScrollListener(scrollListener)
    }
}
