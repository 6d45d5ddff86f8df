/*
 * Shows a paged, pull-to-refresh list of interview invitations for the logged-in user. From each
 * row the user can open the job, dial the contact, or answer whether they will attend. Pages are
 * fetched on background AsyncTasks through PaApi, using the stored "PaMainID" and "Code" values.
 * Results land in one shared list that the inner adapter reads directly. The swipe listener resets
 * paging and bumps a refresh counter, the endless-scroll listener advances the page, and both feed
 * into loadData; answering an invitation goes through a popup, a second background call, and then
 * an in-place update of the matching list item.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.util.LruCache
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.IconSpan
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.bean.InterviewListItem
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.DividerItemDecoration
import com.zendaza.androidproject51rc.widget.PopupDialog
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank

import java.text.SimpleDateFormat

class PaInterviewActivity : MySwipeBackActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerViewBlank
    private lateinit var adapter: BaseAdapter
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener

    /**
     * Page that the next loadData call requests; set to 1 on refresh and to the scroll listener's
     * page number on scroll.
     */
    private var page = 1
    /**
     * Backing list read by the adapter; replaced by a fresh page 1 result and appended to by later
     * pages, and in this file it is only touched from main-thread callbacks.
     */
    private var interviewListItems = ArrayList<InterviewListItem>()
    /**
     * Set when a page comes back empty; while true, loadData returns without a request until a
     * pull-to-refresh clears it.
     */
    private var noMoreData = false
    /**
     * Generation counter for refreshes; each in-flight load remembers the value it started with so
     * results from before the latest refresh can be dropped.
     */
    private var refreshCount = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_pa_interview

    }

    // in KB, the same unit that sizeOf returns
    private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    /**
     * One fifth of the heap limit goes to logos; for a 262144 KB limit that is 52428 KB.
     */
    private val cacheSize = maxMemory / 5
    private val imageCache = object :LruCache<String,Bitmap>(cacheSize){
        override fun sizeOf(key: String, value: Bitmap): Int {
            // Charges each bitmap by its pixel bytes in KB; a 100 by 100 bitmap with 400 row bytes
            // costs 40000 / 1024 = 39 with integer division.
            return value.rowBytes * value.height / 1024
        }
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        toolbar = findViewById(R.id.tb_painterview_title)
        toolbar.setNavigationOnClickListener {
            finish()
        }


        swipeRefreshLayout = findViewById(R.id.srl_painterview_main)
        // Order matters: noMoreData and page are cleared before loadData, otherwise the guard
        // would return at once or a later page would be fetched, and the counter increment makes
        // any load still running discard its result.
        swipeRefreshLayout.setOnRefreshListener {
            noMoreData  = false
            page = 1
            refreshCount++
            scrollListener.resetState(1)
            loadData()
        }


        recyclerView =  findViewById(R.id.rv_painterview_main)

    }


    /**
     * Builds the list UI: adapter, divider, the empty-state text for RecyclerViewBlank, and the
     * endless-scroll listener whose onLoadMore writes the requested page number into page before
     * loading.
     */
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        adapter = BaseAdapter()
        recyclerView.adapter = adapter
        val itemDecoration = DividerItemDecoration(this, 1)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.setEmptyViewText("呀！啥都没有\n多申请职位可增加就业机会哦~")
        scrollListener = object :EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(current_page: Int) {
                page = current_page
                loadData()
            }
        }
        recyclerView.addOnScrollListener(scrollListener)

    }

    /**
     * Fetches one page in the background and merges it into the list. page and refreshCount are
     * copied into locals first because both can change while the request runs. Example: page 3 is
     * in flight when the user pulls to refresh, refreshCount goes from 1 to 2, and the page 3
     * result arrives carrying 1, so it is ignored instead of being appended to the fresh page 1.
     */
    private fun loadData() {
        if (noMoreData){
            swipeRefreshLayout.isRefreshing = false
            return
        }

        val loginId = getSharedInt("PaMainID")
        val code  = getSharedString("Code")
        val requestPage = page
        val requestRefresh = refreshCount

        // A null result is reported as a network error; an empty list means there are no further
        // pages.
        object :AsyncTask<Void, Void, ArrayList<InterviewListItem>?>(){
            override fun doInBackground(vararg params: Void?): ArrayList<InterviewListItem>? {
                return PaApi.getInterviewList(loginId, code, requestPage)
            }

            override fun onPostExecute(result: ArrayList<InterviewListItem>?) {
                super.onPostExecute(result)
                // Stale result from before the latest refresh; the newer load owns the spinner and
                // the list.
                if (requestRefresh != refreshCount){
                    return
                }
                swipeRefreshLayout.isRefreshing = false
                recyclerView.checkIfEmpty()
                if (result == null){
                    showToast(getString(R.string.notice_neterror))
                    return
                }

                if (result.size > 0){
                    if (requestPage == 1){
                        // A first page replaces the list reference itself, dropping every earlier
                        // page.
                        interviewListItems = result
                    }else{
                        for (i in 0 until result.size){
                            interviewListItems.add(result[i])
                        }
                    }
                    adapter.notifyDataSetChanged()

                }else{
                    // An empty page stops further paging; on page 1 it also empties the list so
                    // rows from before the refresh disappear.
                    noMoreData = true
                    if (requestPage == 1){
                        interviewListItems.clear()
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onPreExecute() {
                super.onPreExecute()
                // Only first-page loads show the pull spinner; later pages load without it.
                if (requestPage == 1){
                    swipeRefreshLayout.isRefreshing = true
                }
            }
        }.execute()

    }

    override fun initData() {
        loadData()
    }

    override fun getClickListener(): View.OnClickListener? {
        return NoOpClickListener
    }

    private object NoOpClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            when(v!!.id){

            }
        }
    }

    /**
     * The adapter and scroll listener created here are lateinit; the refresh listener and load
     * callbacks dereference them, so they must be set up before either can run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRecyclerView()
    }


    /**
     * Binds items from interviewListItems by position. The branches below set visibility and
     * listeners on both sides of each condition, because a recycled holder keeps whatever the
     * previous item left on it.
     */
    private inner class BaseAdapter : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(this@PaInterviewActivity).inflate(R.layout.item_painterview_list, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return interviewListItems.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = interviewListItems[position]

            val showOnline = item.getOnline()!!
            val jobTitle : CharSequence
            if (showOnline) {
                // The placeholder token is appended to the job name and then drawn as the
                // online-chat icon by an IconSpan covering exactly the token; for a 5-character
                // name the span runs from 5 to 20.
                val itemStr = item.getJobName() + "[IcoChatOnline]"
                val jobTitleSpanable = SpannableStringBuilder(itemStr)
                jobTitleSpanable.setSpan(IconSpan(this@PaInterviewActivity, R.drawable.pic_pa_joblist_chat, 1),
                        itemStr.indexOf("[IcoChatOnline]"), itemStr.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                jobTitle = jobTitleSpanable
            } else {
                jobTitle = SpannableStringBuilder(item.getJobName())
            }

            holder.jobNameView.text = jobTitle
            holder.cpNameView.text = item.getCpName()

            // The pattern has no year, so only month, day and time of the add date are shown.
            val sdf = SimpleDateFormat("MM-dd HH:mm")
            holder.dateView.text = sdf.format(item.getAddDate())

            if (item.getCpLogoUrl().isNotEmpty()){
                loadLogo(item.getCpLogoUrl(), holder.logoView)
            }else{
                holder.logoView.setImageResource(R.drawable.pic_joblist_nologo)
            }

            // The if expression also sets the invalid badge: a valid job hides it and gets a
            // listener opening PaJobMainActivity with its IDs; an invalid job shows it and passes
            // null, clearing any listener left on a recycled row.
            val cpValid = item.getJobValid()!!
            holder.cpAreaLayout.setOnClickListener(if (cpValid){
                holder.unvalidView.visibility = View.GONE
                View.OnClickListener {
                    val intent = Intent(this@PaInterviewActivity, PaJobMainActivity::class.java)
                    intent.putExtra("JobID", item.getJobID())
                    intent.putExtra("CpMainID", item.getCpMainID())
                    intent.putExtra("strSecondID", "")
                    startActivity(intent)
                }
            }else{
                holder.unvalidView.visibility = View.VISIBLE
                null
            })

            holder.interviewDateView.text = item.getInterviewDate()
            holder.addressView.text = item.getInterviewPlace()
            holder.linkmanView.text = item.getLinkMan()

            if (item.getRemark().isNotEmpty()){
                holder.remarkRow.visibility = View.VISIBLE
                holder.remarkView.text = item.getRemark()
            }else{
                holder.remarkRow.visibility = View.GONE
            }

            val phoneStr = item.getTel()
            // Phone number, icon token and dial label in one string; the icon span covers the
            // 10-character token and the color span runs from the label to the end. For an
            // 11-digit number the token spans 13 to 23 and the label starts at 25.
            val phoneText = "$phoneStr  [PhoneIco]  拨打"
            val spannablePhone = SpannableStringBuilder(phoneText)
            spannablePhone.setSpan(
                    IconSpan(this@PaInterviewActivity, R.drawable.ico_jobmain_tel,
                            1), phoneText.indexOf("[PhoneIco]"),
                    phoneText.indexOf("[PhoneIco]") + "[PhoneIco]".length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val colorSpan = ForegroundColorSpan(this@PaInterviewActivity.resources.getColor(R.color.borderGreen))
            spannablePhone.setSpan(colorSpan, phoneText.indexOf("拨打"), phoneText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.phoneView.text = spannablePhone
            // Opens the dialer prefilled with the number rather than placing the call.
            holder.phoneView.setOnClickListener {
                val uri = Uri.parse("tel:" + item.getTel())
                val intent = Intent(Intent.ACTION_DIAL, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                this@PaInterviewActivity.startActivity(intent)
            }


            // Status 1 shows the attend label, and any other nonzero value shows the not-attend
            // label; clickability is set in both branches since holders are reused across
            // statuses.
            if (item.getReplyStatus() == 0){//0：尚未回复，显示回复按钮
                holder.replyView.visibility = View.VISIBLE
                holder.replyDivider.visibility = View.VISIBLE
                holder.statusView.visibility = View.GONE
                holder.replyView.isClickable = true
                holder.replyView.setOnClickListener {
                    // A new dialog and inflated popup are built on each tap, so no answer state
                    // carries over between rows or taps.
                    val popupDialog = PopupDialog(this@PaInterviewActivity)
                    val popupView = layoutInflater.inflate(R.layout.layout_popup_replyinterview, null) as LinearLayout
                    popupDialog.setPopupView(popupView)
                    showReplyPopup(popupDialog,item)
                }

            }else{
                holder.replyView.visibility = View.GONE
                holder.replyDivider.visibility = View.GONE
                holder.statusView.visibility = View.VISIBLE
                holder.replyView.isClickable = false
                if (item.getReplyStatus() == 1){
                    holder.statusView.text = "赴约"
                    holder.statusView.setBackgroundResource(R.drawable.bg_radius_tran_orange_3)
                    holder.statusView.setTextColor(this@PaInterviewActivity.resources.getColor(R.color.bgOrangeMain))
                }else{
                    holder.statusView.text = "不赴约"
                    holder.statusView.setBackgroundResource(R.drawable.bg_radius_tran_green_3)
                    holder.statusView.setTextColor(this@PaInterviewActivity.resources.getColor(R.color.borderGreen))

                }
            }

        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val logoView:ImageView = itemView.findViewById(R.id.iv_itempainterview_logo)
            val unvalidView:ImageView = itemView.findViewById(R.id.iv_itempainterviewlist_unvalid)

            val jobNameView:TextView = itemView.findViewById(R.id.tv_itempainterview_jobname)
            val cpNameView:TextView = itemView.findViewById(R.id.tv_itempainterview_cpname)
            val statusView:TextView = itemView.findViewById(R.id.tv_itempainterview_status)
            val dateView:TextView = itemView.findViewById(R.id.tv_itempainterview_date)
            val interviewDateView:TextView = itemView.findViewById(R.id.tv_itempainterview_interviewdate)
            val addressView:TextView = itemView.findViewById(R.id.tv_itempainterview_address)
            val linkmanView:TextView = itemView.findViewById(R.id.tv_itempainterview_linkman)
            val phoneView:TextView = itemView.findViewById(R.id.tv_itempainterview_phone)
            val remarkView:TextView = itemView.findViewById(R.id.tv_itempainterview_remark)
            val replyView:TextView = itemView.findViewById(R.id.tv_itempainterview_reply)


            val cpAreaLayout:RelativeLayout = itemView.findViewById(R.id.rl_itempainterviewlist_cparea)
            val remarkRow:TableRow = itemView.findViewById(R.id.tr_itempainterview_remark)
            val replyDivider:View = itemView.findViewById(R.id.view_itempainterviewlist_replyhr)

        }

        /**
         * Shows a cached logo right away; on a miss it shows the no-logo placeholder and starts an
         * ImageLoadTask that shares imageCache to fetch the URL for this view.
         */
        private fun loadLogo(url: String, logoIcon: ImageView) {
            val task = ImageLoadTask(logoIcon, imageCache)
            task.setDefaultBitmap(BitmapFactory.decodeResource(resources,
                    R.drawable.pic_joblist_nologo))
            //默认图片
            val bitmap = task.getCachedBitmap(url)
            if (bitmap == null) {
                //没有缓存图片则设置默认的
                logoIcon.setImageResource(R.drawable.pic_joblist_nologo)
                task.execute(url)
            } else {
                logoIcon.setImageBitmap(bitmap)
            }
        }
    }


    /**
     * Wires the popup's buttons; the dialog is dismissed only after the answer passes both checks
     * and replyInterview has been started, so a rejected answer leaves the popup open for
     * correction.
     */
    private fun showReplyPopup(popupDialog: PopupDialog, interviewItem: InterviewListItem) {
        val popupView = popupDialog.getPopupView()
        val confirmView = popupView.findViewById<View>(R.id.tv_popupreplyinterview_confirm)
        confirmView.setOnClickListener {

            val rbAttend = popupView.findViewById<RadioButton>(R.id.rb_popupreplyinterview_no)
            // Checking the "no" radio button gives reply type 2; otherwise type 1.
            val resultCode = if (rbAttend.isChecked) 2 else 1
            val noReason = popupView.findViewById<EditText>(R.id.et_popupreplyinterview_message).text.toString()
            // A reason is required only when declining; trimming every char up to ' ' also strips
            // control characters, so a reason of only spaces or tabs counts as blank.
            if (resultCode == 2 && noReason.trim { it <= ' ' }.isEmpty()){
                showToast("请填写不能准时参加面试的理由！")
                return@setOnClickListener
            }
            // The emoji check runs on the reason text whether or not the user declined.
            if (CommonUtils.containsEmoji(noReason)){
                showToast("输入有不支持字符！")
                return@setOnClickListener
            }
            replyInterview(interviewItem.getID(), resultCode, noReason)
            popupDialog.dismiss()
        }

        val cancelView = popupView.findViewById<View>(R.id.tv_popupreplyinterview_cancel)
        cancelView.setOnClickListener(DismissClickListener(popupDialog))
    }

    private class DismissClickListener(private val dialog: PopupDialog) : View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }

    /**
     * Sends the answer in the background with the stored login values and the website ID from
     * resources, passed through CommonUtils.toInt with 0 as the fallback argument.
     */
    private fun replyInterview(interviewId: Int, replyType: Int, noReason: String){
        val loginId = getSharedInt("PaMainID")
        val code = getSharedString("Code")
        val websiteId = CommonUtils.toInt(getString(R.string.website_id), 0)
        object : AsyncTask<Void, Void, Int?>(){
            override fun doInBackground(vararg params: Void?): Int? {
                return PaApi.replyInterview(interviewId, replyType, noReason, loginId, code, websiteId)
            }

            override fun onPostExecute(result: Int?) {
                super.onPostExecute(result)
                // Only -1 counts as failure here; every other result takes the success path.
                if (result == -1){
                    showToast(getString(R.string.notice_neterror))
                }else{
                    showToast("您的面试通知已经成功回复!")
                    // Updates the first item with the matching ID in place; rebinding after
                    // notifyDataSetChanged then hides its reply button and shows the label for the
                    // new status.
                    for (i in 0 until interviewListItems.size){
                        val item = interviewListItems[i]
                        if (item.getID() == interviewId){
                            val temp= interviewListItems[i]
                            temp.setReplyStatus(replyType)
                            interviewListItems[i] = temp
                            break
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }.execute()
    }

}
