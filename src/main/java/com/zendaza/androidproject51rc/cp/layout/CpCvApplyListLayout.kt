/*
 * Shows an employer's list of received job applications as a paged list with a job filter,
 * avatars, and reply and chat actions for each row. Three paths reload the list: the first call to
 * inflateLayout, a swipe refresh or resetAndLoad, and a filter change through setJobTypeId. Each
 * runs requestCvList and requestJobTypes, and scrolling to the end fetches the next page. A fetch
 * runs off the main thread, and its result replaces or extends cvList on the UI thread before the
 * inner adapter redraws. Reply outcomes come back through replySuccess, which updates the matching
 * row in place.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.content.ContextCompat
import android.support.v4.util.LruCache
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.cp.base.ChatOnlineManager
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.cp.base.CvInfoManager
import com.zendaza.androidproject51rc.cp.base.CvReplyManager
import com.zendaza.androidproject51rc.cp.activity.CpCvViewActivity
import com.zendaza.androidproject51rc.cp.bean.CpCvList as CpCvItem
import com.zendaza.androidproject51rc.cp.bean.CpJobListItem
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.layout_recyclerview_applylist.view.*
import org.jetbrains.anko.async
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.uiThread

/**
 * Implements CvReplyManager.OnReplySuccess because every reply popup opened from a row is given
 * this layout, so a finished reply can update that row's status here.
 */
class CpCvApplyListLayout(context: Context) : BaseFrameLayout(context), CvReplyManager.OnReplySuccess {
    private val maxMemory: Int
    private val cacheSize: Int
    private val bitmapCache: LruCache<String, Bitmap>

    /**
     * Kept as a field so it can be registered with the RecyclerView after it is built in
     * initViews.
     */
    private var scrollListener: EndlessRecyclerOnScrollListener? = null
    private var adapter: BaseAdapter? = null
    /**
     * A value of 0 means no job filter, which is what the first menu entry sets. Any other value
     * is the id of the job chosen in the menu.
     */
    private var jobTypeId: Int = 0
    private var jobTypes: ArrayList<CpJobListItem> = arrayListOf()

    private var cvList: ArrayList<CpCvItem> = arrayListOf()
    /**
     * A 1-based page number. When it is 1, a fetched page replaces cvList. When it is higher, the
     * page is appended.
     */
    private var pageIndex: Int
    private var noMoreData: Boolean? = false

    init {
        // The cache budget, in kilobytes, is one fifth of the heap limit reported by the runtime.
        maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        cacheSize = maxMemory / 5
        // Cached bitmaps are keyed by image URL. ImageLoadTask fills this cache, and loadHeadImage
        // reads it.
        bitmapCache = object : LruCache<String, Bitmap>(cacheSize) {
            override fun sizeOf(key: String, value: Bitmap): Int {
                // Measures each entry in kilobytes so it matches the kilobyte budget in cacheSize.
                // For example, a 200x200 ARGB_8888 bitmap has 800 row bytes, so it counts as 800 *
                // 200 / 1024 = 156.
                return value!!.rowBytes * value.height / 1024
            }
        }

        pageIndex = 1

        initViews()
    }

    private fun initViews() {
        val layoutManager = LinearLayoutManager(context)
        rv_rv_main.layoutManager = layoutManager

        adapter = BaseAdapter()
        rv_rv_main.adapter = adapter
        rv_rv_main.setEmptyViewText("呀！啥都没有\n当前没有应聘的简历！")

        // Loads the next page when the list is scrolled near its end. The page number comes from
        // the listener, and job types are requested again under the guard in requestJobTypes.
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(currentPage: Int) {
                pageIndex = currentPage
                requestCvList()
                requestJobTypes()
            }
        }

        rv_rv_main.addOnScrollListener(scrollListener!!)
    }

    private fun requestCvList() {
        val caMainId = getIntPref("CaMainID")
        val cpCode = getStringPref("CpCode")

        // Both the account id and the company code must be stored first. Otherwise nothing is
        // fetched and the refresh indicator is left as it is.
        if (caMainId == 0 || cpCode.isNullOrEmpty()) return

        async() {
            uiThread {
                // The pull-to-refresh spinner is shown only for the first page, so loading further
                // pages does not show it.
                if (pageIndex == 1) srl_rv_main.isRefreshing = true
            }

            // Runs on the background thread started by anko's async. Only the uiThread blocks
            // touch views or cvList.
            var result = CpApi.fetchCvList(caMainId, cpCode, pageIndex, jobTypeId)

            uiThread {
                srl_rv_main.isRefreshing = false
                // The empty view is turned on only once a response has come back, null or not, so
                // the empty message does not show while the first request is still running.
                rv_rv_main.enableEmptyView()

                // A null result is reported as a network error, and the current list stays as it
                // is.
                if (result == null) {
                    showToast(getStringResource(R.string.notice_neterror))
                    return@uiThread
                }

                // An empty page leaves the current list untouched and skips the adapter notify,
                // unless pageIndex is 1.
                if (result.size == 0) {
                    noMoreData = true
                    if (pageIndex == 1)
                        // An empty first page still replaces the list, so rows from a previous
                        // filter or refresh are cleared and the empty view can show.
                        this@CpCvApplyListLayout.cvList = result
                    else
                        return@uiThread
                } else {
                    if (pageIndex == 1) {
                        this@CpCvApplyListLayout.cvList = result
                    } else {
                        // Appends in server order after the rows already shown, so the list grows
                        // page by page.
                        for (item in result) this@CpCvApplyListLayout.cvList.add(item)
                    }
                }

                this@CpCvApplyListLayout.adapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun requestJobTypes() {
        val caMainId = getIntPref("CaMainID")
        val cpCode = getStringPref("CpCode")

        // Job types are fetched again unless a list is already loaded and a specific job is
        // selected. With the "all" filter, where jobTypeId is 0, every reload requests them again.
        if (jobTypes.size > 0&& jobTypeId>0) return

        async() {
            uiThread {
                if (pageIndex == 1) srl_rv_main.isRefreshing = true
            }

            // This request does not depend on pageIndex or jobTypeId.
            var result = CpApi.getJobList(caMainId, cpCode, 1, 1)
            Log.e("resultresult",result?.size.toString())
            uiThread {
                srl_rv_main.isRefreshing = false
                rv_rv_main.enableEmptyView()

                if (result == null) {
                    showToast(getStringResource(R.string.notice_neterror))
                    return@uiThread
                }

                this@CpCvApplyListLayout.jobTypes = result
                // Rebuilds the filter menu from scratch each time a response arrives, so the menu
                // always matches the latest job list.
                buildJobTypeMenu()
            }
        }
    }

    /**
     * Fills the filter panel with an "all" entry first, followed by one entry per loaded job type.
     * Every click hides the panel and goes through setJobTypeId, which reloads from page 1. While
     * building, the header label is set to the name of the job whose id matches the current
     * filter.
     */
    private fun buildJobTypeMenu() {
        this@CpCvApplyListLayout.ll_rv_jobtypecontent!!.removeAllViews()
        val tvType = TextView(context)
        tvType.text = "全部"
        tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val layoutTvParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutTvParams.setMargins(CommonUtils.dpToPx(context, 3f), CommonUtils.dpToPx(context, 7f), CommonUtils.dpToPx(context, 3f), CommonUtils.dpToPx(context, 10f))
        tvType.layoutParams = layoutTvParams
        tvType.setTextColor(ContextCompat.getColor(context, R.color.Black))
        tvType.setPadding(CommonUtils.dpToPx(context, 7f), CommonUtils.dpToPx(context, 1f), CommonUtils.dpToPx(context, 7f), CommonUtils.dpToPx(context, 1f))
        // Each entry is made as wide as the display so the whole row can be tapped. The cast
        // requires this layout's context to be an Activity, or a ClassCastException is thrown.
        tvType.width = (context as Activity).windowManager.defaultDisplay.width
        tvType.compoundDrawablePadding = CommonUtils.dpToPx(context, 4f)
        tvType.setOnClickListener {
            this@CpCvApplyListLayout.ll_rv_jobtype.visibility = View.GONE
            setJobTypeId(0)
        }
        this@CpCvApplyListLayout.ll_rv_jobtypecontent!!.addView(tvType)
        for (jobType in this@CpCvApplyListLayout.jobTypes) {
            val tvType = TextView(context)
            tvType.text = jobType.jobName
            if(jobType.id==this@CpCvApplyListLayout.jobTypeId){
                tv_apply_jobtype.text=jobType.jobName
            }
            tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val layoutTvParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutTvParams.setMargins(CommonUtils.dpToPx(context, 3f), CommonUtils.dpToPx(context, 7f), CommonUtils.dpToPx(context, 3f), CommonUtils.dpToPx(context, 10f))
            tvType.layoutParams = layoutTvParams
            tvType.setTextColor(ContextCompat.getColor(context, R.color.Black))
            tvType.setPadding(CommonUtils.dpToPx(context, 7f), CommonUtils.dpToPx(context, 1f), CommonUtils.dpToPx(context, 7f), CommonUtils.dpToPx(context, 1f))
            tvType.width = (context as Activity).windowManager.defaultDisplay.width
            tvType.compoundDrawablePadding = CommonUtils.dpToPx(context, 4f)
            tvType.setOnClickListener {
                this@CpCvApplyListLayout.ll_rv_jobtype.visibility = View.GONE
                this@CpCvApplyListLayout.tv_apply_jobtype.text = jobType.jobName
                setJobTypeId(jobType.id)
            }
            this@CpCvApplyListLayout.ll_rv_jobtypecontent!!.addView(tvType)
        }
    }

    /**
     * The close button hides the job filter panel, and the job-type label toggles it between shown
     * and hidden. Other ids wired to this listener do nothing.
     */
    override fun getClickListener(): OnClickListener {
        return object : OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.btn_rv_close -> {
                        ll_rv_jobtype.visibility = View.GONE
                    }
                    R.id.tv_apply_jobtype -> {
                        if (ll_rv_jobtype.visibility == View.GONE) {
                            ll_rv_jobtype.visibility = View.VISIBLE
                        } else {
                            ll_rv_jobtype.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the first row with a matching application id is updated. If no row matches, the list is
     * still redrawn.
     */
    override fun replySuccess(applyId: Int, applyStatus: Int) {
        for (item in cvList) {
            if (item.id == applyId) {
                item.reply = applyStatus
                break
            }
        }
        this.adapter!!.notifyDataSetChanged()
    }

    /**
     * Does nothing once any rows are loaded, so repeated calls do not refetch. If a load returned
     * no rows, the next call requests them again.
     */
    fun inflateLayout() {
        if (this@CpCvApplyListLayout.cvList.size > 0) return
        requestCvList()
        requestJobTypes()
        // The stored rate is a fraction that is turned into a percentage, with 0.0 passed as the
        // fallback. The string is cut to one decimal place, not rounded: 0.1234 gives 12.34, which
        // becomes "12.3", and 0.5 gives "50.0".
        var replyRateString = (CommonUtils.toDoubleOrDefault(getStringPref("CpReplyRate"), 0.0) * 100).toString()
        if (replyRateString.indexOf(".") > -1) {
            replyRateString = replyRateString.substring(0, replyRateString.indexOf(".") + 2)
        }

        // Only the percentage is coloured, through the font tag that Html.fromHtml interprets.
        this@CpCvApplyListLayout.tv_apply_replypercent.text = Html.fromHtml("答复率：<font color='#00B01A'>" + replyRateString + "%</font>")
    }
    fun setJobTypeId(jobTypeId: Int){
        // The filter change restarts at page 1, so the fetched page replaces the list.
        this@CpCvApplyListLayout.jobTypeId=jobTypeId
        pageIndex = 1
        requestCvList()
        requestJobTypes()
        var replyRateString = (CommonUtils.toDoubleOrDefault(getStringPref("CpReplyRate"), 0.0) * 100).toString()
        if (replyRateString.indexOf(".") > -1) {
            replyRateString = replyRateString.substring(0, replyRateString.indexOf(".") + 2)
        }

        this@CpCvApplyListLayout.tv_apply_replypercent.text = Html.fromHtml("答复率：<font color='#00B01A'>" + replyRateString + "%</font>")
    }
    /**
     * A swipe refresh goes back to page 1 and keeps the current job filter.
     */
    override fun bindWidgets(clickListener: View.OnClickListener) {
        tv_apply_jobtype.setOnClickListener(clickListener)
        srl_rv_main.setOnRefreshListener ({
            pageIndex = 1
            requestCvList()
            requestJobTypes()
        })
        ll_rv_jobtype.setOnClickListener(clickListener)
    }

    /**
     * Reloads the first page with the current filter, replacing the rows on screen.
     */
    fun  resetAndLoad(){
        pageIndex = 1
        requestCvList()
        requestJobTypes()
    }
    /**
     * Reads cvList from the outer layout each time it is asked, so replacing that list and then
     * calling notifyDataSetChanged is enough to show new data.
     */
    inner class BaseAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * A cached bitmap is rounded and shown at once. On a cache miss, the default head image is
         * shown while ImageLoadTask fetches the URL and fills bitmapCache.
         */
        private fun loadHeadImage(imgUrl: String, imgView: ImageView) {
            val bitmapLoadTask = ImageLoadTask(imgView, bitmapCache, true)
            bitmapLoadTask.setPlaceholder(BitmapFactory.decodeResource(resources, R.drawable.pic_cpcvlist_head_man))

            val cachedBitmap = bitmapLoadTask.getBitmapFromCache(imgUrl)

            if (cachedBitmap != null) {
                imgView.setImageBitmap(CommonUtils.roundBitmap(cachedBitmap))
                return
            } else {
                imgView.setImageResource(R.drawable.pic_cpcvlist_head_man)
                bitmapLoadTask.execute(imgUrl)
                return
            }
        }

        /**
         * Looks up each row's views once when the holder is created, so binding does not search
         * the view tree again.
         */
        inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            val mainLayout: LinearLayout
            val applyJobView: TextView
            val matchView: TextView
            val photoView: ImageView
            val cvNameView: TextView
            val cvInfoView: TextView
            val dateView: TextView

            val chatView: TextView
            val replyView: TextView

            init {
                mainLayout = viewRoot.findViewById<View>(R.id.ll_itemcpapplycvlist_main) as LinearLayout
                applyJobView = viewRoot.findViewById<View>(R.id.tv_itemcpapplycvlist_applyjob) as TextView
                matchView = viewRoot.findViewById<View>(R.id.tv_itemcpapplycvlist_match) as TextView
                photoView = viewRoot.findViewById<View>(R.id.iv_itemcpapplycvlist_photo) as ImageView
                cvNameView = viewRoot.findViewById<View>(R.id.tv_itemcpapplycvlist_cvname) as TextView
                cvInfoView = viewRoot.findViewById<View>(R.id.tv_itemcpapplycvlist_cvbasicinfo) as TextView
                dateView = viewRoot.findViewById<View>(R.id.tv_itemcpapplycvlist_date) as TextView
                chatView = viewRoot.findViewById<View>(R.id.tv_itemcpapplycvlist_chat) as TextView
                replyView = viewRoot.findViewById<View>(R.id.tv_itemcpapplycvlist_reply) as TextView
            }
        }

        override fun getItemCount(): Int {
            return cvList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as ViewHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        @SuppressLint("SetTextI18n")
        fun bindItem(holder: ViewHolder, position: Int) {
            val item = cvList[position]

            holder.matchView.text = "${item.cvMatch}%"

            holder.cvNameView.text = CvInfoManager().getCvNameInfo(this@CpCvApplyListLayout.context, item)

            if (item.paPhoto.isNotEmpty()) {
                // Photo folders are named "L" plus the id rounded up to the next 100000, zero-padded to nine digits
                var codeInt: Int = item.paMainID / 100000 + 1
                codeInt *= 100000
                var code: String = codeInt.toString()
                for (i in 1..(9 - codeInt.toString().length)) {
                    code = "0" + code
                }
                code = "L" + code
                val imgUrl = "http://images.recruit.example/imagefolder/Photo/$code/Processed/${item.paPhoto}"

                loadHeadImage(imgUrl, holder.photoView)
            } else
                holder.photoView.setImageResource(if (item.gender) R.drawable.pic_cpcvlist_head_woman else R.drawable.pic_cpcvlist_head_man)

            // Work years 0 reads as no experience, 11 reads as more than 10 years, and any other
            // value is printed as the number of years, so 3 becomes "3年工作经验".
            holder.cvInfoView.text = "${if (item.gender) "女" else "男"} | ${item.age}岁 | ${item.livePlaceName} | ${if (item.relatedWorkYears == 0) "无工作经验" else if (item.relatedWorkYears == 11) "10年以上工作经验" else "${item.relatedWorkYears}年工作经验"} | ${item.degreeName}"

            holder.applyJobView.text = "应聘职位：${item.jobName}"
            // The date is formatted with the device's default locale and time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            holder.dateView.text = "应聘日期：${sdf.format(item.addDate)}"

            // Opens the resume view for this row's resume and job through the CvMainID and JobID
            // extras.
            holder.mainLayout.setOnClickListener {
                val intent = Intent(this@CpCvApplyListLayout.context, CpCvViewActivity::class.java)
                intent.putExtra("CvMainID", item.cvMainID)
                intent.putExtra("JobID", item.jobID)
                context.startActivity(intent)
            }

            holder.chatView.setOnClickListener {
                // The chat starts with the account and company ids from preferences together with
                // this row's resume, applicant name and job.
                ChatOnlineManager(this@CpCvApplyListLayout.context).beginChat(getIntPref("CaMainID"), getIntPref("CpMainID"), getStringPref("CpCode"), item.cvMainID, item.paName, item.jobID)
            }

            // Resets the reply label's styling because holders are reused. Without this, a row
            // previously bound with status 0 would keep the green background and white text.
            holder.replyView.backgroundResource = R.color.Transparent
            holder.replyView.setTextColor(ContextCompat.getColor(context, R.color.Black))

            // This listener is set for every status, so the reply popup can also be opened from
            // rows that have already been answered.
            holder.replyView.setOnClickListener {
                CvReplyManager(this@CpCvApplyListLayout.context, this@CpCvApplyListLayout).showReplyPopup(item.paName, item.cvMainID, item.id)
            }

            // Status 0 shows a green reply button. Status 1 shows that the applicant meets the
            // requirements. Statuses 2 and 3 show reserve, and 5 shows reserve with a red
            // automatic marker. Any other value leaves the label's text as it was.
            when (item.reply) {
                0 -> {
                    holder.replyView.text = "答复"
                    holder.replyView.setTextColor(ContextCompat.getColor(context, R.color.White))
                    holder.replyView.backgroundResource = R.color.fontGreenLink
                    holder.replyView.setOnClickListener {
                        CvReplyManager(this@CpCvApplyListLayout.context, this@CpCvApplyListLayout).showReplyPopup(item.paName, item.cvMainID, item.id)
                    }
                }
                1 -> holder.replyView.text = "符合要求"

                2 -> holder.replyView.text = "储备"
                3 -> holder.replyView.text = "储备"
                5 -> holder.replyView.text = Html.fromHtml("储备<font color=\"red\">（自动）</font>")
            }
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The row is inflated with the parent's layout params, but not attached, because the
            // RecyclerView adds it itself.
            val v = LayoutInflater.from(context).inflate(R.layout.item_cp_applycvlist, parent, false)
            return ViewHolder(v)
        }
    }

    /**
     * This resource holds the views that the synthetic accessors such as rv_rv_main, srl_rv_main
     * and ll_rv_jobtype refer to.
     */
    override fun getLayoutResId(): Int {
        return R.layout.layout_recyclerview_applylist
    }
}
