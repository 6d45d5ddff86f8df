/*
 * Shows the company's paged order list, with pull-to-refresh, loading more rows when scrolled to
 * the bottom, and an empty-state panel whose button opens CpContactMeActivity. Every load goes
 * through requestMyOrderList, which reads the shared pageNum. A page-1 result goes to refresh,
 * which replaces the list, and any later page goes to more, which appends. onResume and the swipe
 * gesture reset pageNum to 1, while the scroll listener advances it. isLoading and
 * isLoadingFailure are shared between the scroll listener and the callbacks to block duplicate
 * page requests and to retry a failed page.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.CpOrderAdapter
import com.zendaza.androidproject51rc.company.bean.CpOrderBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

import kotlinx.android.synthetic.main.activity_my_cp_order.*

class CpMyOrderActivity : BaseActivity(), View.OnClickListener{

    // Rows asked for per request, and also the minimum item count before the scroll listener will
    // ask for another page.
    private val pageSize = 20
    // One-based page index sent with the next request and checked again in the callback to choose
    // between replacing and appending.
    private var pageNum = 1
    // Set while a later page is in flight so that repeated scroll events start only one request;
    // cleared by more or by a failed later-page callback.
    private var isLoading = false
    // True after a later page failed, so the next scroll retries the same page number instead of
    // skipping it; more clears it.
    private var isLoadingFailure = false

    // Backing list handed to the adapter by reference, so it is changed in place and each change
    // is followed by notifyDataSetChanged.
    private var mList: ArrayList<CpOrderBean>? = null
    private var mAdapter: CpOrderAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_cp_order)
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, reloading from the first page.
        pageNum = 1
        requestMyOrderList()
    }

    private fun initView(){
        cp_common_title_tv.text = "我的订单"
        cp_data_null_tv.text = "空空如也"

        var share = SharePreferenceManager.getInstance()
        val caBaseInfoBean = share.cpMain
        val consultantBean = caBaseInfoBean.consultant
        // The empty-state button text depends on whether a consultant id is stored; either way the
        // click opens the same contact screen.
        if(!TextUtils.isEmpty(consultantBean.id)){
            cp_data_null_operation_tv.text = "咨询顾问"
        }else{
            cp_data_null_operation_tv.text = "联系客服"
        }

        cp_data_null_operation_tv.visibility = View.VISIBLE
        // The list and adapter must exist before setRecyclerView, whose scroll listener
        // dereferences mAdapter.
        mList = ArrayList()
        mAdapter = CpOrderAdapter(this@CpMyOrderActivity, mList!!)
        setSwipeRefreshLayout()
        setRecyclerView()
    }

    private fun viewListener(){
        cp_common_back_iv.setOnClickListener(this@CpMyOrderActivity)
        cp_data_null_operation_tv.setOnClickListener(this@CpMyOrderActivity)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.cp_common_back_iv -> finish()
            R.id.cp_data_null_operation_tv -> startActivity(Intent(this@CpMyOrderActivity, CpContactMeActivity::class.java))
        }
    }

    // Handles page-1 results: a null or empty page shows the empty panel and hides the list
    // without clearing mList; otherwise the old rows are replaced and the list is made visible
    // again.
    private fun refresh(data: List<CpOrderBean>?){
        if(data == null || data.isEmpty()){
            my_cp_order_null_in.visibility = View.VISIBLE
            cp_my_order_record_srl.visibility = View.GONE
        }else{
            mList!!.clear()
            my_cp_order_null_in.visibility = View.GONE
            cp_my_order_record_srl.visibility = View.VISIBLE
            mList!!.addAll(data)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    // Handles later pages: it releases both loading guards and hides the footer first, so even an
    // empty page lets the next scroll fire, then appends any rows.
    private fun more(data: List<CpOrderBean>?){
        isLoadingFailure = false
        isLoading = false

        if(mAdapter!!.footerView != null){
            mAdapter!!.setFooterViewHide()
        }

        if(data != null && data.isNotEmpty()) {
            mList!!.addAll(data)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView(){
        cp_my_order_record_rv.setHasFixedSize(true)
        var linearLayoutManager = LinearLayoutManager(this@CpMyOrderActivity, LinearLayoutManager.VERTICAL, false)
        cp_my_order_record_rv.layoutManager = linearLayoutManager
        cp_my_order_record_rv.adapter = mAdapter
        cp_my_order_record_rv.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()//最后一个可见Item的num
                val totalItemCount = mAdapter!!.itemCount
                // Fires only when the last item is on screen, the user scrolls down and at least
                // one full page is loaded; with 20 items, position 19 visible and dy 5, 19 + 1 ==
                // 20 passes.
                if(lastVisibleItem + 1 == totalItemCount && dy >0 && totalItemCount >= pageSize  ){ //滑到底部自动加载
                    if (cp_my_order_record_srl.isRefreshing) { //如果正在刷新状态,就移除添加的布局
                        if(mAdapter!!.footerView != null){
                            mAdapter!!.setFooterViewHide()
                        }
                        return
                    }
                    // The guard is set before the request starts, so further scroll events during
                    // the same fetch are ignored.
                    if (!isLoading) {
                        isLoading = true
                        setFooter(cp_my_order_record_rv)
                        if (!isLoadingFailure) { //本次请求不是上次加载失败的情况下，自增页码
                            pageNum += 1
                        }

                        requestMyOrderList()
                    }
                }
            }
        })
    }

    private fun setSwipeRefreshLayout(){
        cp_my_order_record_srl.setColorSchemeColors(ContextCompat.getColor(this@CpMyOrderActivity, R.color.text_blue))
        cp_my_order_record_srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Offline, the spinner is stopped here because no request is sent and so no
                // callback will stop it.
                if(NetWorkUtils.isConnected(this@CpMyOrderActivity)){
                    pageNum = 1
                    requestMyOrderList()
                }else{
                    cp_my_order_record_srl.isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    // Adds a loading footer to the adapter; more and the failure callback hide it again.
    private fun setFooter(recyclerView: RecyclerView){
        val inflate = LayoutInflater.from(this@CpMyOrderActivity).inflate(R.layout.layout_footer_load, recyclerView, false)
        //获取该布局，此处为网络请求布局
        mAdapter!!.setFooterView(inflate)
    }

    private fun requestMyOrderList(){
        // The spinner is turned on for every request, including scroll-triggered pages, and both
        // callbacks turn it off.
        cp_my_order_record_srl.isRefreshing = true
        // With pageNum 3 this builds "?Page=3&RowCount=20&State=0".
        var requestParams = "?Page=" + pageNum + "&RowCount=" + pageSize + "&State=0"
        ApiRequest.getMyCpOrderList(requestParams, object : OkHttpUtils.ResultCallback<ArrayList<CpOrderBean>>() {
            override fun onSuccess(response: ArrayList<CpOrderBean>) {
                cp_my_order_record_srl.isRefreshing = false
                // pageNum is read when the response arrives to pick replace or append.
                if(pageNum == 1){
                    refresh(response)
                }else{
                    more(response)
                }
            }

            override fun onFailure(msg: String) {
                cp_my_order_record_srl.isRefreshing = false
                // The literal message "[]" is handled as an empty result rather than an error, so
                // it raises no toast.
                if("[]" != msg){
                    toast(msg)
                    // A failed later page keeps pageNum where it is but sets the failure flag, so
                    // the next scroll asks for that page again; page-1 errors only show the toast.
                    if(pageNum > 1){
                        isLoadingFailure = true
                        isLoading = false
                        if(mAdapter!!.footerView != null){
                            mAdapter!!.setFooterViewHide()
                        }
                    }
                }else{
                    // An empty page 1 shows the empty panel, as refresh does for an empty list.
                    if(pageNum == 1){
                        my_cp_order_null_in.visibility = View.VISIBLE
                        cp_my_order_record_srl.visibility = View.GONE
                        isLoadingFailure = false
                        isLoading = false

                        if(mAdapter!!.footerView != null){
                            mAdapter!!.setFooterViewHide()
                        }
                    }
                }
            }
        })
    }
}
