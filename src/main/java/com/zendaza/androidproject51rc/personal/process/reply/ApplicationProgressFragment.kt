/*
 * Shows a paged list of job applications with pull-to-refresh, loading more on scroll, and an
 * empty-state view with a button. onViewCreated builds the views and loads page 1. Becoming
 * visible, pulling down or the adapter's click callback reloads page 1, while scrolling to the
 * bottom asks for the next page. Each response is parsed from a JSON array into JobApplicationBean
 * objects; refresh then replaces the shared list for page 1 and more appends to it for later
 * pages. The flags isLoading and isLoadingFailure, shared by the scroll listener, the request
 * callbacks, refresh and more, stop overlapping page loads and let a failed page be requested
 * again.
 */
package com.zendaza.androidproject51rc.personal.process.reply

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.ApplicationProgressAdapter
import com.zendaza.androidproject51rc.personal.bean.JobApplicationBean
import com.zendaza.androidproject51rc.personal.process.job.JobSearchActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import kotlinx.android.synthetic.main.fragment_application_progress.*
import org.json.JSONArray
import org.json.JSONException

/**
 * Also serves as the adapter's listener, so the adapter can ask for a reload of page 1 through
 * ApplicationProgressClick.
 */
class ApplicationProgressFragment : BaseFragment(), ApplicationProgressAdapter.ApplicationProgressListener {
    //判断是上拉动作还是下拉动作
    private var isLoading = false
    //加载失败
    private var isLoadingFailure = false
    //当前页
    private var pageNum = 1
    /**
     * Page length used by the scroll listener: paging only starts once the adapter holds at least
     * this many items, so a first page shorter than 20 never triggers a load-more.
     */
    private val pageSize = 20
    /**
     * Stays false until onViewCreated, so a visibility change that arrives before the view exists
     * does not reload.
     */
    private var isCanRunUserVisibleHint = false
    /**
     * Created in initView and handed to the adapter; refresh and more change this list in place
     * and then notify that adapter.
     */
    private var mList: ArrayList<JobApplicationBean>? = null
    private var mApplicationProgressAdapter: ApplicationProgressAdapter? = null
    /**
     * Both views are reassigned each time setHeader inflates a new header.
     */
    private var application_progress_num_tv : TextView? = null
    private var application_progress_num_parent_ll : LinearLayout? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_application_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCanRunUserVisibleHint=true
        initView()
        viewListener()
    }

    /**
     * Every time the fragment becomes visible after its view exists, the list is reloaded from
     * page 1, replacing what is shown.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isCanRunUserVisibleHint&&isVisibleToUser){
            pageNum = 1
            requestData()
        }
    }

    private fun viewListener() {
        // The empty-state button opens the job search screen with the extras flag 7 and type 1.
        view_null_layout_test_btn.setOnClickListener {
            val intent = Intent(activity, JobSearchActivity::class.java)
            intent.putExtra("flag", 7)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
    }

    /**
     * Sets up the empty-state view, then the list and adapter, which must exist before the
     * recycler is given the adapter. It ends by requesting page 1, since pageNum starts at 1.
     */
    private fun initView() {
        view_null_layout_hint_tv.text = "投递简历让更多企业看到你的才华哦~"
        view_null_layout_test_btn.text = "去投递"
        view_null_layout_iv.setImageResource(R.mipmap.icon_null_img4)
        view_null_layout_test_btn.visibility = View.VISIBLE
        this.mList = ArrayList()
        mApplicationProgressAdapter = ApplicationProgressAdapter(activity, mList,this)
        setSwipeRefreshLayout()
        setRecyclerView()
        requestData()
    }

    /**
     * Handles a page-1 response: switches between the list and the empty state, shows or hides the
     * header, then replaces all list contents.
     */
    private fun refresh(lists: List<JobApplicationBean>) {
        this.isLoadingFailure = false
        if (lists!=null&&lists.isNotEmpty()){
                if (application_progress_null_include!=null){
                    application_progress_null_include.visibility = View.GONE
                }
                if (application_progress_rv!=null){
                    application_progress_rv.visibility = View.VISIBLE
                }
            // Only the first item's lastest value drives the header: 0 hides it; any other number,
            // e.g. 3, is shown in the header for 3000 ms and then hidden.
            if (lists[0].lastest==0){
                application_progress_rv?.let { hindHeader(it) }
            }else{
                application_progress_rv?.let { setHeader(it,lists[0].lastest.toString()) }
                // The delayed hide uses a safe call because the view may be gone by the time the 3
                // seconds have passed.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        application_progress_rv?.let { hindHeader(it) }
                    }
                },3000)
            }
        }else{
                if (application_progress_null_include!=null){
                    application_progress_null_include.visibility = View.VISIBLE
                }
                if (application_progress_rv!=null){
                    application_progress_rv.visibility = View.GONE
                }
        }
        if (this.mList != null) {
            if (this.mList!!.size > 0) {
                this.mList!!.clear()
            }
        }
        // Runs even when lists is empty, which leaves the adapter with no rows under the
        // empty-state view.
        this.mList!!.addAll(lists)
        this.mApplicationProgressAdapter!!.notifyDataSetChanged()
    }

    /**
     * Handles a later-page response: clears both loading flags, removes the loading footer and
     * appends the new items after the existing ones.
     */
    private fun more(lists: List<JobApplicationBean>) {
        this.isLoadingFailure = false
        this.isLoading = false
        if (this.mApplicationProgressAdapter!!.footerView != null) {
            this.mApplicationProgressAdapter!!.setFooterViewHide()
        }
        this.mList!!.addAll(lists)
        this.mApplicationProgressAdapter!!.notifyDataSetChanged()
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        application_progress_rv.setHasFixedSize(true)
        //设置布局管理器
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        application_progress_rv.setLayoutManager(manager)
        application_progress_rv.setAdapter(this.mApplicationProgressAdapter)
        application_progress_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val lastItemPosition = manager.findLastVisibleItemPosition()
                val itemCount = mApplicationProgressAdapter!!.itemCount
                // Fires when the last item is visible while scrolling down. For example, with 20
                // items the last position is 19, and 19 + 1 == 20 with itemCount >= 20, so the
                // next page is requested.
                if (lastItemPosition + 1 == itemCount && dy > 0 && itemCount >= pageSize) {
                    if (!application_progress_srl.isRefreshing) {
                        if (!isLoading) {
                            isLoading = true
                            setFooter(application_progress_rv)
                            // After a failed page, pageNum already points at that page, so it is
                            // not advanced. For example, if page 2 fails, the next scroll asks for
                            // page 2 again rather than 3.
                            if (!isLoadingFailure) {
                                pageNum++
                            }
                            requestData()
                        }
                    } else {
                        // While a pull-to-refresh is running, reaching the bottom does not load
                        // more; any loading footer is hidden instead.
                        if (mApplicationProgressAdapter!!.footerView != null) {
                            mApplicationProgressAdapter!!.setFooterViewHide()
                        }
                    }
                }
            }
        })
    }

    private fun setSwipeRefreshLayout() {
        application_progress_srl.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.pink1))
        application_progress_srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // When offline, the spinner is stopped and a toast is shown; pageNum and the list
                // are left unchanged.
                if (NetWorkUtils.isConnected(activity)) {
                    pageNum = 1
                    requestData()
                } else {
                    application_progress_srl!!.isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    /**
     * Inflates a fresh footer each time and gives it to the adapter as its footer view.
     */
    private fun setFooter(recyclerView: RecyclerView) {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mApplicationProgressAdapter!!.setFooterView(view)
    }

    /**
     * Inflates a fresh header each time, fills in the count and gives it to the adapter as its
     * header view.
     */
    private fun setHeader(recyclerView: RecyclerView,num : String) {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_applicatiion_jinzhan, recyclerView, false)
        application_progress_num_tv = view.findViewById(R.id.application_progress_num_tv)
        application_progress_num_parent_ll = view.findViewById(R.id.application_progress_num_parent_ll)
        application_progress_num_tv!!.text = num

        mApplicationProgressAdapter!!.setHeaderView(view)
    }
    /**
     * The recyclerView argument is not used; hiding goes through the adapter alone.
     */
    private fun hindHeader(recyclerView: RecyclerView) {
        mApplicationProgressAdapter!!.setHeaderViewHide()
    }
    //申请进展
    fun requestData() {
        // The spinner is shown for every request, including next-page loads, and each callback
        // turns it off again.
        if (application_progress_srl!=null){
            application_progress_srl.isRefreshing = true
        }
        // Captures the page asked for, so the callbacks pick refresh or more by this page even if
        // pageNum changes before the response arrives. For example, a pull-to-refresh that sets
        // pageNum to 1 while a page-2 request is pending does not turn that response into a
        // replacement.
        val page = this.pageNum
        ApiRequest.requestApplicationProgress(page, object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String?) {
                LogUtil.logE("======", "申请进展数据：" + response)
                if (null != application_progress_srl) {
                    application_progress_srl.isRefreshing = false
                }
                val list = ArrayList<JobApplicationBean>()
                try {
                    val jsonArray = JSONArray(response)
                    // Every field is optional: a missing key leaves the bean's default in place.
                    // The numeric fields go through Common.toInt with the fallback shown, -1 for
                    // reply and 0 for the rest.
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val jobApplicationBean = JobApplicationBean()
                        if (jsonObject.has("id")) {
                            jobApplicationBean.id = (jsonObject.getString("id"))
                        }
                        if (jsonObject.has("jobId")) {
                            jobApplicationBean.jobId = (jsonObject.getString("jobId"))
                        }
                        if (jsonObject.has("addDate")) {
                            jobApplicationBean.addDate = (Common.toDate(jsonObject.getString("addDate")))
                        }
                        if (jsonObject.has("reply")) {
                            jobApplicationBean.reply = (Common.toInt(jsonObject.getString("reply"), -1))
                        }
                        if (jsonObject.has("replyDate")) {
                            jobApplicationBean.replyDate = (Common.toDate(jsonObject.getString("replyDate")))
                        }
                        if (jsonObject.has("viewDate")) {
                            jobApplicationBean.viewDate = (Common.toDate(jsonObject.getString("viewDate")))
                        }
                        if (jsonObject.has("remindDate")) {
                            jobApplicationBean.remindDate = (Common.toDate(jsonObject.getString("remindDate")))
                        }
                        if (jsonObject.has("jobName")) {
                            jobApplicationBean.jobName = (jsonObject.getString("jobName"))
                        }
                        if (jsonObject.has("companyName")) {
                            jobApplicationBean.companyName = (jsonObject.getString("companyName"))
                        }
                        if (jsonObject.has("cpLogo")) {
                            jobApplicationBean.cpLogo = (jsonObject.getString("cpLogo"))
                        }
                        if (jsonObject.has("salary")) {
                            jobApplicationBean.salary = (jsonObject.getString("salary"))
                        }
                        if (jsonObject.has("city")) {
                            jobApplicationBean.city = (jsonObject.getString("city"))
                        }
                        if (jsonObject.has("education")) {
                            jobApplicationBean.education = (jsonObject.getString("education"))
                        }
                        if (jsonObject.has("experience")) {
                            jobApplicationBean.experience = (jsonObject.getString("experience"))
                        }
                        if (jsonObject.has("isAssess")) {
                            jobApplicationBean.isAssess = (jsonObject.getString("isAssess"))
                        }
                        if (jsonObject.has("jobValid")) {
                            jobApplicationBean.jobValid = (Common.toBoolean(jsonObject.getString("jobValid")))
                        }
                        if (jsonObject.has("isOnline")) {
                            jobApplicationBean.isOnline = (Common.toBoolean(jsonObject.getString("isOnline")))
                        }
                        if (jsonObject.has("jobSecondId")) {
                            jobApplicationBean.jobSecondId = (jsonObject.getString("jobSecondId"))
                        }

                        if (jsonObject.has("lastest")){
                            jobApplicationBean.lastest = (Common.toInt(jsonObject.getString("lastest"),0))
                        }

                        if (jsonObject.has("caName")){
                            jobApplicationBean.caName = (jsonObject.getString("caName"))
                        }
                        if (jsonObject.has("applyNumber")){
                            jobApplicationBean.applyNumber = (Common.toInt(jsonObject.getString("applyNumber"),0))
                        }
                        if (jsonObject.has("employType")){
                            jobApplicationBean.employType = (Common.toInt(jsonObject.getString("employType"),0))
                        }
                        if (jsonObject.has("partTimeSalary")){
                            jobApplicationBean.partTimeSalary = (jsonObject.getString("partTimeSalary"))
                        }
                        // Beans are added one by one, so if a later element throws, the ones
                        // already parsed are still kept in list.
                        list.add(jobApplicationBean)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Page 1 replaces the list and any other page appends to it.
                if (page==1){
                    refresh(list)
                }else{
                    more(list)
                }
            }

            override fun onFailure(msg: String) {
                // Stops the spinner, clears the loading state of a later page so it can be asked
                // for again, and shows the message. The list and the page number are
                // left as they were.
                if (null != application_progress_srl) {
                    application_progress_srl.isRefreshing = false
                }
                if (page != 1) {
                    isLoading = false
                    isLoadingFailure = true
                    if (mApplicationProgressAdapter!!.footerView != null) {
                        mApplicationProgressAdapter!!.setFooterViewHide()
                    }
                }
                toast(msg)
            }
        })
    }

    /**
     * Called by the adapter to reload the list from page 1.
     */
    override fun ApplicationProgressClick() {
        pageNum = 1
        requestData()
    }
}
