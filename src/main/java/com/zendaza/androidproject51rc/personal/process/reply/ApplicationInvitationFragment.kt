/*
 * Shows a paged list of ApplicationInvitationBean items fetched by
 * ApiRequest.requestInvitationData, with pull-to-refresh and load-more on scroll. requestData is
 * the single fetch path. Its success callback sends page 1 to refresh, which replaces the list and
 * switches between the list and the empty layout, and any other page to more, which appends.
 * pageNum, isLoading and isLoadingFailure are shared by the scroll listener and the callbacks.
 * Views must exist before requestData runs, so isCanRunUserVisibleHint only turns true in
 * onViewCreated.
 */
package com.zendaza.androidproject51rc.personal.process.reply

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.ApplicationInvitationAdapter
import com.zendaza.androidproject51rc.personal.bean.ApplicationInvitationBean
import com.zendaza.androidproject51rc.personal.process.job.JobSearchActivity
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_application_invitation.*
import kotlinx.android.synthetic.main.view_null_layout.*

/**
 * 个人版--投递简历
 */
class ApplicationInvitationFragment : BaseFragment(), ApplicationInvitationAdapter.ReplyOnclickListener {
    // The same list instance is handed to the adapter, so refresh and more change it in place and
    // then notify; assigning a new list here would leave the adapter showing the old one.
    private var mList: ArrayList<ApplicationInvitationBean>? = null
    private var mApplicationInvitationAdapter: ApplicationInvitationAdapter? = null
    // Only used as a threshold in the scroll listener; requestInvitationData receives just
    // pageNum.
    private val pageSize = 5
    private var pageNum = 1

    // Stops the scroll listener from starting a second load-more while one is in flight; cleared
    // by more, and by onFailure when pageNum is not 1.
    private var isLoading = false
    // Set when a page after the first fails; while true the scroll listener keeps pageNum
    // unchanged, so the failed page is requested again.
    private var isLoadingFailure = false
    // setUserVisibleHint can arrive before the view is inflated; this stays false until the
    // synthetic views can be used.
    private var isCanRunUserVisibleHint = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_application_invitation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCanRunUserVisibleHint = true
        initView()
        viewListener()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint (isVisibleToUser)
        // Every time the fragment becomes visible after its view exists, the list is reloaded from
        // page 1. This is in addition to the request made in initView.
        if (isCanRunUserVisibleHint && isVisibleToUser) {
            pageNum = 1
            requestData()
        }
    }

    private fun initView() {
        //view_null_layout.xml         信息有缺省时用到的布局文件
        view_null_layout_hint_tv.text = "投递简历让更多企业看到你的才华哦~"
        view_null_layout_test_btn.text = "去投递"
        view_null_layout_iv.setImageResource(R.mipmap.icon_null_img4)
        view_null_layout_test_btn.visibility = View.VISIBLE

        // Created before the adapter because the adapter is built around this reference.
        mList = ArrayList()
        mApplicationInvitationAdapter = ApplicationInvitationAdapter(activity, mList,this@ApplicationInvitationFragment)
        setSwipeRefreshLayout()
        setRecyclerView()

        requestData()
    }

    private fun viewListener() {
        //view_null_layout.xml         信息有缺省时用到的布局文件
        view_null_layout_test_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@ApplicationInvitationFragment.activity, JobSearchActivity::class.java)
                intent.putExtra("flag", 7)
                intent.putExtra("type", 1)
                this@ApplicationInvitationFragment.startActivity(intent)
            }
        })
    }

    private fun refresh(lists: List<ApplicationInvitationBean>?) {
        isLoadingFailure = false
        // requestData always passes a non-null list, so in practice emptiness decides. An empty
        // page 1 shows the view_null_layout include with its 去投递 button.
        if (lists != null && lists!!.isNotEmpty()) {
            application_invitation_null_include.visibility = View.GONE
            application_invitation_rv.visibility = View.VISIBLE
        } else {
            application_invitation_null_include.visibility = View.VISIBLE
            application_invitation_rv.visibility = View.GONE
        }

        // Clear then addAll replaces the contents while keeping the adapter's list instance.
        if (mList != null && mList!!.size > 0) {
            mList!!.clear()
        }
        mList!!.addAll(lists!!)
        mApplicationInvitationAdapter!!.notifyDataSetChanged()
    }

    // An empty later page appends nothing and leaves the list/empty-layout visibility as it was.
    private fun more(lists: List<ApplicationInvitationBean>?) {
        isLoadingFailure = false
        isLoading = false

        if (mApplicationInvitationAdapter!!.footerView != null)
            mApplicationInvitationAdapter!!.setFooterViewHide()

        mList!!.addAll(lists!!)
        mApplicationInvitationAdapter!!.notifyDataSetChanged()
    }

    /**
     * 设置RecyclerView
     */
    private fun setRecyclerView() {
        application_invitation_rv.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        application_invitation_rv.layoutManager = manager
        application_invitation_rv.adapter = mApplicationInvitationAdapter
        //recyclerView触底监听
        application_invitation_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: if the adapter reports 5 items and the last visible position is 4 while
                // scrolling down, then 4 + 1 == 5 and 5 >= pageSize, so a load-more starts.
                val lastPosition = manager.findLastVisibleItemPosition()
                if (lastPosition + 1 == mApplicationInvitationAdapter!!.itemCount
                    && dy > 0 && mApplicationInvitationAdapter!!.itemCount >= pageSize) {
                    // While a pull-to-refresh is running, load-more is skipped and any footer is
                    // hidden, so the two requests don't overlap.
                    if (application_invitation_srl.isRefreshing) {
                        if (mApplicationInvitationAdapter!!.footerView != null) {
                            mApplicationInvitationAdapter!!.setFooterViewHide()
                        }
                        return
                    }

                    if (!this@ApplicationInvitationFragment.isLoading) {
                        this@ApplicationInvitationFragment.isLoading = true
                        // The loading footer stays until more or onFailure hides it.
                        setFooter(application_invitation_rv)
                        if (!isLoadingFailure)
                            pageNum ++
                        requestData()
                    }
                }
            }
        })
    }

    /**
     * 设置SwipeRefreshLayout
     */
    private fun setSwipeRefreshLayout() {
        //设置进度条颜色
        application_invitation_srl.setColorSchemeColors(
            ContextCompat.getColor(activity!!, R.color.pink1))

        application_invitation_srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Offline, the spinner is stopped and a toast is shown; no request is made and
                // pageNum is kept.
                if (!NetWorkUtils.isConnected(this@ApplicationInvitationFragment.activity)) {
                    application_invitation_srl.setRefreshing(false)
                    toast(resources.getString(R.string.network_error))
                } else {
                    pageNum = 1
                    requestData()
                }
            }
        })
    }

    private fun setFooter(recyclerView: RecyclerView) {
        val footerView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_footer_load, recyclerView, false)
        mApplicationInvitationAdapter!!.setFooterView(footerView)
    }

    /**
     * 加载投递或加载邀请数据
     */
    private fun requestData() {
        // The synthetic lookup can be null once the fragment has no view, for example when a
        // callback arrives after the view is gone.
        if (application_invitation_srl != null)
            application_invitation_srl.setRefreshing(true)

        ApiRequest.requestInvitationData(pageNum, object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String?) {
                if (application_invitation_srl != null)
                    application_invitation_srl.setRefreshing(false)

                val lists = ArrayList<ApplicationInvitationBean>()
                // A null or empty body yields an empty list, so on page 1 the empty layout is
                // shown.
                if (!TextUtils.isEmpty(response)) {
                    lists.addAll(Gson().fromJson(response, object: TypeToken<ArrayList<ApplicationInvitationBean>>(){}.type))
                }

                // pageNum picks the path. Example: after two successful scroll loads pageNum is 3,
                // so the result goes to more and is appended.
                if (pageNum == 1) {
                    refresh(lists)
                } else {
                    more(lists)
                }
            }

            override fun onFailure(msg: String) {
                if (application_invitation_srl != null)
                    application_invitation_srl.setRefreshing(false)

                // A page 1 failure only shows the toast; the current list and the visibility of
                // the list and empty layout stay as they were.
                if (pageNum != 1) {
                    isLoadingFailure = true
                    isLoading = false
                    if (mApplicationInvitationAdapter!!.footerView != null)
                        mApplicationInvitationAdapter!!.setFooterViewHide()
                }

                toast(msg)
            }
        })
    }

    // Requests page 1 again, which replaces the list.
    override fun jobApplyClick() {
        // Called by the adapter through ReplyOnclickListener.
        pageNum = 1
        requestData()
    }
}
