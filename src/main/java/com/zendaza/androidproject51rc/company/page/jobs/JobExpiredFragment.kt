/*
 * Shows a paged list of expired jobs, requested with State=2, in a pull-to-refresh RecyclerView,
 * and lets the user edit, delete or republish a job from it. Every load goes through
 * requestExpiredJobList, whose callback hands page 1 to refresh() and later pages to more().
 * pageNum, isLoading and isLoadingFailure are shared by the scroll listener and these callbacks to
 * decide which page to ask for next. Republish and delete both go through jobTermination, which on
 * success refetches the company base info and then reloads page 1. mPosition is stored by setMore
 * or setRePublish before a popup opens, and the popup callbacks read it later to pick the job.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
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
import com.zendaza.androidproject51rc.company.adapter.CpJobsAdapter
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.bean.CpCertBean
import com.zendaza.androidproject51rc.company.bean.CpJobsBean
import com.zendaza.androidproject51rc.company.bean.PopupBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.page.cert.CorporateCertActivity
import com.zendaza.androidproject51rc.company.page.cert.CpCertificationActivity
import com.zendaza.androidproject51rc.company.page.cert.EmailCertActivity
import com.zendaza.androidproject51rc.company.page.cert.GeneralCertActivity
import com.zendaza.androidproject51rc.company.page.cert.MoneyCertActivity
import com.zendaza.androidproject51rc.company.select.CpSelectPopupWindown
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import java.text.SimpleDateFormat
import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the adapter's row callbacks (setMore, setRePublish, setRefresh, jobClick) and the
 * date popup's confirm callback, so both report back into this fragment.
 */
class JobExpiredFragment : BaseFragment(), View.OnClickListener, CpJobsAdapter.CpJobsListener,
    DatePopupWindown.OnDateDismissListener{

    /**
     * Sent as RowCount on every request; the scroll listener only starts a load-more once the
     * adapter holds at least this many items, so a first page with fewer than 20 rows never pages.
     */
    private val pageSize = 20
    /**
     * One-based page index, read when a response arrives to choose refresh() or more(); onResume,
     * pull-to-refresh, reuqestUserDate and requestJobsExpiredData reset it to 1, and only the
     * scroll listener increments it.
     */
    private var pageNum = 1
    /**
     * The same list instance is handed to the adapter in initView, so it is changed in place with
     * clear/addAll followed by notifyDataSetChanged rather than reassigned.
     */
    lateinit var mList : ArrayList<CpJobsBean>
    private var isLoading = false
    /**
     * When true, the next load-more asks for the same pageNum again instead of incrementing it;
     * for example, if page 3 fails, pageNum stays 3 and the next scroll re-requests page 3.
     */
    private var isLoadingFailure = false
    private lateinit var mAdapter : CpJobsAdapter
    private lateinit var mMyLoadingDialog: MyLoadingDialog
    private var sdf = SimpleDateFormat("yyyy-MM-dd")

    //更多菜单
    private lateinit var mCpMorePopupWindown : CpSelectPopupWindown //更多菜单
    /**
     * The popup listener switches on the row index, so the entry order matters: 0 edits, 1
     * deletes, 2 cancels.
     */
    private lateinit var mMoreList : ArrayList<PopupBean>
    /**
     * Index into mList of the row whose menu or republish action was opened, set by setMore and
     * setRePublish and read by the popup and date callbacks.
     */
    var mPosition =0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment and shown only while jobTermination waits for the server.
        mMyLoadingDialog= MyLoadingDialog(activity as Context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_job_expired, container, false)
    }

    /**
     * initView and viewListener look views up through requireView, so they run here, once the
     * layout exists, not in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    /**
     * Reloads page 1 on every resume, so the list is fetched again after returning from the edit
     * screen.
     */
    override fun onResume() {
        super.onResume()
        pageNum =1
        requestExpiredJobList()
    }

    //初始化
    private fun initView(){
        // The empty-state layout's action button is shown with an add-job label; its click is
        // handled in onClick.
        requireView().findViewById<TextView>(R.id.cp_data_null_operation_tv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.cp_data_null_operation_tv).text = "新增职位"
        mList = ArrayList()
        mAdapter = CpJobsAdapter(activity as Context,mList,2,this)
        // mAdapter must already exist here, because setRecyclerView attaches it to the list.
        setSwipeRefreshLayout() //设置下拉刷新
        setRecyclerView() //初始化列表数据

        //日期选择的年、月、日列表
        mYearList1 = ArrayList()
        mMonthList = ArrayList()
        mAreaList = ArrayList()
        val calendar = Calendar.getInstance()
        // Two selectable years: in year Y the range Y until Y+2 yields Y and Y+1.
        for (year in calendar.get(Calendar.YEAR) until calendar.get(Calendar.YEAR) + 2) {
            mYearList1!!.add(year.toString())
        }
        // Months are zero-padded so the string joined in DateConfirmClick has two-digit parts,
        // e.g. month 3 becomes "03".
        for (month in 1..12) {
            if (month < 10) {
                mMonthList!!.add("0$month")
            } else {
                mMonthList!!.add(month.toString())
            }
        }
        // Day 0 rolls the calendar back to the last day of the previous month; the day list
        // below still uses the calendar's largest possible day count, since it serves every month.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 0)
        // For a Gregorian calendar the maximum is 31, so this yields "01" through "31".
        for (day in 1 until calendar.getMaximum(Calendar.DAY_OF_MONTH) + 1) {
            if (day < 10) {
                mAreaList!!.add("0$day")
            } else {
                mAreaList!!.add(day.toString())
            }
        }

        //更多菜单
        mMoreList = ArrayList()
        mMoreList.add(PopupBean("编辑职位",false,0))
        mMoreList.add(PopupBean("删除职位",false,0))
        mMoreList.add(PopupBean("取消",false,0))
        // Index 2, the cancel row, matches no branch, so choosing it does nothing here.
        var mCpMorePopupWindownListener = object:CpSelectPopupWindown.PopupWindownListener{
            override fun itemOnclick(position: Int) {
                when(position){
                    0 -> {
                        //编辑
                        val intent = Intent(context,CpJobAddOrEditActivity::class.java)
                        intent.putExtra("mJobId",mList[mPosition].id)
                        intent.putExtra("mScrollToBottom",false)
                        intent.putExtra("mSource",2)
                        startActivity(intent)
                    }

                    1 -> {
                        //删除
                        CpHintDialogUtil.showCommonDialog(
                            activity!!,
                            "",
                            "删除职位后相应的应聘简历会一起删除，\n确定要删除么？",
                            "",R.mipmap.icon_cp_failure,
                            "取消",
                            "确定",object:CpHintDialogUtil.DialogOnclickListener{
                                override fun DialogClose() {

                                }

                                override fun DialogOneConfirm() {

                                }

                                override fun DialogTwoLeft() {

                                }

                                override fun DialogTwoRight() {
                                    jobTermination(6,mList[mPosition].id,"")
                                }
                            })
                    }

                }
            }
        }
        // Built once with the fixed menu list and reused by every setMore call.
        mCpMorePopupWindown = CpSelectPopupWindown(activity as Context,mMoreList,mCpMorePopupWindownListener)
    }

    private fun viewListener(){
        requireView().findViewById<TextView>(R.id.cp_data_null_operation_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.cp_data_null_operation_tv->{
                // Only the empty-state button is handled; the listener sends one notification for
                // flag 1 and a different one for any other flag.
                Common.cpAddNewJob(activity as Context,object :Common.JobAddNewListener{
                    override fun applyService(flag: Int) {
                        if (flag == 1){
                            Common.sendNotify(activity as Context,"点击了“购买职位并发数”")
                        }else{
                            Common.sendNotify(activity as Context,"点击了“申请VIP会员”")
                        }
                    }
                })
            }
        }
    }

    //下拉刷新
    private fun refresh(result:List<CpJobsBean>?){
        // Page 1 came back, so the next load-more asks for page 2 again, not a page that failed.
        isLoadingFailure = false
        // A null or empty first page only switches to the empty layout; mList and the adapter keep
        // their previous rows.
        if (result == null || result.isEmpty()){
            requireView().findViewById<LinearLayout>(R.id.cp_expired_jobs_null_ll).visibility = View.VISIBLE
            requireView().findViewById<SwipeRefreshLayout>(R.id.cp_expired_jobs_srl).visibility = View.GONE
        }else{
            // Cleared only once new rows have arrived, so the list is replaced as a whole.
            mList.clear()
            requireView().findViewById<LinearLayout>(R.id.cp_expired_jobs_null_ll).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.cp_expired_jobs_srl).visibility = View.VISIBLE
            mList.addAll(result)
            mAdapter.notifyDataSetChanged()
            //滚动到顶部
            requireView().findViewById<RecyclerView>(R.id.cp_expired_jobs_rv).smoothScrollToPosition(0)
        }
    }

    //上拉加载
    private fun more(result:List<CpJobsBean>?){
        // Both flags are cleared, so the next scroll to the bottom advances to the following page.
        isLoadingFailure =false
        isLoading = false
        if (mAdapter.getFooterView() != null) {
            mAdapter.setFooterViewHide()
        }
        // An empty later page leaves the list unchanged, but pageNum has already advanced, so the
        // next trigger asks for the page after it.
        if (result != null && result.isNotEmpty()){
            mList.addAll(result)
            mAdapter.notifyDataSetChanged()
        }
    }

    //设置列表
    @SuppressLint("WrongConstant")
    private fun setRecyclerView(){
        requireView().findViewById<RecyclerView>(R.id.cp_expired_jobs_rv).setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity as Context,1,false)
        requireView().findViewById<RecyclerView>(R.id.cp_expired_jobs_rv).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.cp_expired_jobs_rv).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.cp_expired_jobs_rv).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // Fires only when the last adapter item is visible, the user scrolls down and at
                // least pageSize items are loaded; e.g. 20 items with last visible index 19 and dy
                // 5 gives 19 + 1 == 20, so a load starts.
                if (lastVisibleItemPosition + 1 == mAdapter.itemCount && dy > 0
                    && (mAdapter.itemCount >= pageSize)){
                    // requestExpiredJobList turns the refresh indicator on for every request, so
                    // this branch also catches scrolls while a load-more is still running, not
                    // only during a pull-to-refresh.
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.cp_expired_jobs_srl).isRefreshing){
                        if (mAdapter.getFooterView() != null) {
                            mAdapter.setFooterViewHide()
                        }
                        return
                    }else{
                        if (!isLoading){
                            // Set before the request so further scroll events ignore the trigger
                            // until more() or a failure callback clears it.
                            isLoading = true
                            // The footer is shown before the request and hidden again by more() or
                            // by the failure paths in onFailure.
                            setFooter(requireView().findViewById(R.id.cp_expired_jobs_rv))
                            if (!isLoadingFailure){
                                pageNum++
                            }
                            requestExpiredJobList()
                        }
                    }
                }
            }
        })
    }

    //设置下拉刷新
    private fun setSwipeRefreshLayout(){
        // The refresh listener is set once; it is the only path that reloads page 1 from a pull
        // gesture.
        requireView().findViewById<SwipeRefreshLayout>(R.id.cp_expired_jobs_srl).setColorSchemeColors(ContextCompat.getColor(activity!!,R.color.text_blue))
        requireView().findViewById<SwipeRefreshLayout>(R.id.cp_expired_jobs_srl).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // When offline, the spinner is stopped at once and no request is made, so pageNum
                // keeps its value.
                if (NetWorkUtils.isConnected(activity as Context)){
                    pageNum = 1
                    requestExpiredJobList()
                }else{
                    requireView().findViewById<SwipeRefreshLayout>(R.id.cp_expired_jobs_srl).isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    //设置刷新中FooterView
    private fun setFooter(recyclerView: RecyclerView) {
        // A new footer is inflated for each load-more and handed to the adapter; attachToRoot is
        // false because the list adds it itself.
        val footerView = LayoutInflater.from(activity as Context).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter.setFooterView(footerView)
    }

    //申请数据
    public fun requestExpiredJobList() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.cp_expired_jobs_srl).isRefreshing =true
        // The query string carries State=2, the page size and the current pageNum; pageNum is read
        // again when the response arrives, not captured here.
        ApiRequest.requestCpJobs( "?State=2&RowCount=$pageSize&page=$pageNum" , object : OkHttpUtils.ResultCallback<ArrayList<CpJobsBean>>(){
            override fun onSuccess(response: ArrayList<CpJobsBean>) {
                // If the view was destroyed while the request ran, the response is dropped, since
                // requireView would throw.
                if (view == null) return
                requireView().findViewById<SwipeRefreshLayout>(R.id.cp_expired_jobs_srl).isRefreshing =false
                if (pageNum == 1){
                    refresh(response)
                }else{
                    more(response)
                }
            }

            override fun onFailure(msg: String) {
                if (view == null) return
                requireView().findViewById<SwipeRefreshLayout>(R.id.cp_expired_jobs_srl).isRefreshing =false
                // A failure message of exactly "[]" is handled as an empty result; any other
                // message is shown as a toast, and on pages after the first it marks the failure
                // so the next load-more retries that page.
                if (msg != "[]"){
                    toast(msg)
                    if (pageNum > 1) {
                        isLoadingFailure = true
                        isLoading = false
                        if (mAdapter.getFooterView() != null) {
                            mAdapter.setFooterViewHide()
                        }
                    }
                }else{
                    // On the first page an empty result shows the empty layout, asks the host
                    // activity, cast to CpMainActivity, to reset its job counts, and fills the
                    // empty text only when both jobNumber and pauseJobNumber are zero; e.g.
                    // maxJobNumber 10 gives "10".
                    if (pageNum == 1){
                        requireView().findViewById<LinearLayout>(R.id.cp_expired_jobs_null_ll).visibility = View.VISIBLE
                        requireView().findViewById<SwipeRefreshLayout>(R.id.cp_expired_jobs_srl).visibility = View.GONE
                        //刷新数量

                        (activity as CpMainActivity).resetCpJobs()

                        val userInfo = SharePreferenceManager.getInstance().cpMain.userInfo
                        if (userInfo.jobNumber == 0 && userInfo.pauseJobNumber == 0) {
                            val countString = "您可以发布<font color='#FF4A33'>${userInfo.maxJobNumber - userInfo.jobNumber}</font>个职位，赶紧发布吧"
                            // Html.fromHtml with a mode flag exists from API 24 (N); older
                            // versions use the one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                requireView().findViewById<TextView>(R.id.cp_data_null_tv).text = Html.fromHtml(countString,Html.FROM_HTML_MODE_LEGACY)
                            }else{
                                requireView().findViewById<TextView>(R.id.cp_data_null_tv).text = Html.fromHtml(countString)
                            }
                        }
                    }
                    // These flags are cleared and the footer hidden for an empty result on any
                    // page.
                    isLoadingFailure = false
                    isLoading = false
                    if (mAdapter.getFooterView() != null) {
                        mAdapter.setFooterViewHide()
                    }
                }
            }
        })
    }

    //更多菜单
    override fun setMore(position: Int) {
        // The row index is stored before the popup opens, because the popup listener reads
        // mPosition rather than receiving the row.
        mPosition = position
        mCpMorePopupWindown.setShowPopupWindown(requireView().findViewById<SwipeRefreshLayout>(R.id.cp_expired_jobs_srl))
        backgroundAlpha(activity!!,0.7f)
    }

    //刷新职位
    override fun setRefresh(position: Int) {

    }

    //重新发布职位
    override fun setRePublish(position: Int) {
        val userInfo = SharePreferenceManager.getInstance().cpMain.userInfo
        // Republishing needs remaining quota; e.g. maxJobNumber 5 and jobNumber 5 give 0, which
        // leads to the explanatory dialog instead.
        if (userInfo.maxJobNumber - userInfo.jobNumber > 0){
            mPosition = position
            // The popup preselects the three "-"-separated parts of Common.getAfterMonth(2) as
            // year, month and day, so that string must split into at least three parts.
            var mCurrentDate = Common.getAfterMonth(2).split("-")
            DatePopupWindown(activity!!,this,mYearList1,mMonthList,mAreaList,"重新发布-选择截止日期",4, mCurrentDate[0],mCurrentDate[1],mCurrentDate[2]).showPupopW(R.id.cp_main_ll)
        }else{
            var tipStr = ""
            var confirmTextStr = ""
            var cancelTextStr = ""
            // memberType 3 with accountType 1 gets a buy button; other account types get only a
            // dismiss label and an empty confirm text; memberType 2 gets a VIP prompt; any other
            // memberType gets a certification prompt.
            if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 3){
                tipStr = if (SharePreferenceManager.getInstance().cpMain.caMain.accountType == 1){
                    confirmTextStr = "去购买"
                    cancelTextStr = "取消"
                    "您的职位并发数不足，请先购买"
                }else{
                    cancelTextStr = "我知道了"
                    "您的职位并发数不足，\n请联系管理员购买"
                }
            }else if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 2){
                confirmTextStr = "立即申请"
                cancelTextStr = "取消"
                tipStr = "您的职位并发数不足，请先申请VIP会员，\n获得更多职位并发数"
            }else{
                confirmTextStr = "去认证"
                cancelTextStr = "取消"
                tipStr = "您还未认证，请先认证，获得更多职位并发数"
            }
            // The right-button handler compares this captured text to choose its action, so the
            // confirm labels set above also act as action keys.
            val finalConfirmTextStr = confirmTextStr//确定按钮文字
            CpHintDialogUtil.showCommonDialog(context,
                "",
                tipStr,
                "",R.mipmap.icon_cp_failure,
                cancelTextStr,
                confirmTextStr,object: CpHintDialogUtil.DialogOnclickListener{
                    override fun DialogClose() {

                    }

                    override fun DialogOneConfirm() {

                    }

                    override fun DialogTwoLeft() {

                    }

                    override fun DialogTwoRight() {
                        if ("去购买" == finalConfirmTextStr){
                            Common.sendNotify(activity as Context,"点击了“购买职位并发数”")
                        }else if ("立即申请" == finalConfirmTextStr){
                            Common.sendNotify(activity as Context,"点击了“申请VIP会员”")
                        }else if ("去认证" == finalConfirmTextStr){
                            // The certification status decides the target page: "BEGIN" opens the
                            // overall certification screen, otherwise the first keyword found in
                            // progressing picks a specific page; no match, or a failed request,
                            // does nothing.
                            ApiRequest.requestCertStatus("", object :
                                OkHttpUtils.ResultCallback<CpCertBean>() {
                                override fun onSuccess(response: CpCertBean) {
                                    //按认证进度跳转到对应的认证页面
                                    if ("BEGIN" == response.go){
                                        val intent = Intent(context, CpCertificationActivity::class.java)
                                        intent.putExtra("mCurrentTag", 1)
                                        intent.putExtra("mSource",1)
                                        context!!.startActivity(intent)
                                    }else if (response.progressing.contains("营业执照")){//营业执照
                                        val intent = Intent(context, GeneralCertActivity::class.java)
                                        intent.putExtra("mCurrentTag", 1)
                                        intent.putExtra("mSource",3)
                                        context!!.startActivity(intent)
                                    }else if (response.progressing.contains("企业邮箱")){//企业邮箱
                                        val intent = Intent(context, EmailCertActivity::class.java)
                                        intent.putExtra("mCurrentTag", 1)
                                        intent.putExtra("mSource",3)
                                        context!!.startActivity(intent)
                                    }else if (response.progressing.contains("对公打款") || response.progressing.contains("企业打款")){ //对公打款或者企业打款
                                        val intent = Intent(context, MoneyCertActivity::class.java)
                                        intent.putExtra("mCurrentTag", 1)
                                        intent.putExtra("mSource",3)
                                        context!!.startActivity(intent)
                                    }else if (response.progressing.contains("法人实名")){//法人实名
                                        val intent = Intent(context, CorporateCertActivity::class.java)
                                        intent.putExtra("mCurrentTag", 1)
                                        intent.putExtra("mSource",3)
                                        context!!.startActivity(intent)
                                    }
                                }
                                override fun onFailure(msg: String) {
                                }
                            })
                        }
                    }
                })
        }
    }

    //职位点击
    override fun jobClick(position: Int) {

    }

    private var mYearList1: ArrayList<String>? = null
    private var mMonthList: ArrayList<String>? = null
    private var mAreaList: ArrayList<String>? = null

    /**
     * The flag is ignored; the picked parts are joined with "-", so month "03" and day "07" give
     * "<year>-03-07", which is sent as the new end date for the job at mPosition.
     */
    override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mDayStr: String?) {
        jobTermination(1,mList[mPosition].id,"$mYearStr-$mMonthStr-$mDayStr")
    }

    //职位发布、职位删除
    //operateType 1：重新发布 6：删除
    fun jobTermination(operateType: Int,jobId: String,date: String){
        mMyLoadingDialog.show()
        ApiRequest.jobManager(requestJobManager(operateType,jobId,date), object : OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(result: SuccessBean?) {
                mMyLoadingDialog.dismiss()
                if (result!!.isSuccess){
                    if (operateType == 1){
                        toast("职位已发布")
                        // User info is refetched before the list reloads, because setRePublish and
                        // the empty-state text read job counts from the stored user info.
                        reuqestUserDate() //刷新用户信息
                    }else if (operateType == 6){
                        toast("职位已删除")
                        reuqestUserDate()
                    }
                }
            }

            override fun onFailure(msg: String?) {
                mMyLoadingDialog.dismiss()
                msg?.let { toast(it) }
            }
        })
    }

    /**
     * For (6, id, "") this yields {"OperateType":6,"JobIds":id}; IssueEnd is added only for
     * operateType 1, and a JSONException returns an empty string.
     */
    private fun requestJobManager(operateType: Int,jobId: String,date: String): String {
        var mRequest = JSONObject()
        try {
            mRequest.put("OperateType",operateType)
            mRequest.put("JobIds", jobId)
            if (operateType ==1)
                mRequest.put("IssueEnd",date)

        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
        return mRequest.toString()
    }

    /**
     * Stores the new base info, then reloads page 1; a failed fetch still reloads page 1 against
     * the previously stored info.
     */
    private fun reuqestUserDate(){
        ApiRequest.CPBASEINFO("", object : OkHttpUtils.ResultCallback<CaBaseInfoBean>(){
            override fun onSuccess(result: CaBaseInfoBean?) {
                SharePreferenceManager.getInstance().setCpMain(result)
                pageNum =1
                requestExpiredJobList() //刷新
            }

            override fun onFailure(msg: String) {
                pageNum =1
                requestExpiredJobList()
            }
        })
    }

    /**
     * Public entry for reloading from page 1, the same steps onResume takes.
     */
    fun requestJobsExpiredData(){
        pageNum = 1
        requestExpiredJobList()
    }
}
