/*
 * Shows a list of orders fetched by PaApi.getMyOrderList, with pull-to-refresh and load-more on
 * scroll. onCreate builds the RecyclerView, adapter and scroll listener. onResume, the refresh
 * gesture and load-more all call initData, which fetches on a background thread and then, on the
 * UI thread, swaps the contents of mMyOrderBeanList and notifies the adapter. BaseAdapter reads
 * that same list by position to fill each row. Tapping a row whose status text is 待支付 opens
 * PaConfirmOrderRePayActivity for that order number.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.personal.bean.MyOrderBean
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.AppConfig
import com.zendaza.androidproject51rc.widget.LoadingDialog
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import java.text.SimpleDateFormat

class MyOrderActivity : MySwipeBackActivity() {
    // 加载动画
    private lateinit var loadingIndicator: LoadingDialog
    // 分页索引
    private var pageIndex = 1
    // 订单数据绑定
    private var mMyOrderBeanList = arrayListOf<MyOrderBean>()
    // 分页加载
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener
    // 适配器
    private lateinit var adapter: BaseAdapter
    // 微信Api
    private lateinit var wxApi: IWXAPI

    override fun getLayoutId(): Int = R.layout.genc_activity_my_order

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        // Creates the WeChat API handle and registers the app id from AppConfig. The handle is
        // kept in wxApi for the life of the activity.
        wxApi = WXAPIFactory.createWXAPI(this, null)
        wxApi.registerApp(AppConfig.WechatAppIds.appId)

        loadingIndicator= LoadingDialog(this)
        // 标题栏
        val titleBar = findViewById<Toolbar>(R.id.tb_my_order_title)
        titleBar!!.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // 下拉刷新
        val sfRefresh = findViewById<SwipeRefreshLayout>(R.id.consult_my_order_srf)
        sfRefresh!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resets both the page index and the scroll listener's paging state to page 1
                // before reloading, so load-more counting starts over. scrollListener is lateinit
                // and is assigned in initRecyclerView.
                pageIndex = 1
                scrollListener.resetState(pageIndex)
                initData()
            }
        })
    }

    /**
     * Shows the refresh spinner, reads PaMainID and Code, and fetches orders off the main thread.
     * The spinner is cleared and the views are updated back on the UI thread.
     */
    override fun initData() {
        val refreshIndicator = findViewById<SwipeRefreshLayout>(R.id.consult_my_order_srf)
        refreshIndicator!!.isRefreshing = true
        doAsync {
            // 加载数据
            val paMainID = readInt("PaMainID")
            val code = readString("Code")
            val result = PaApi.getMyOrderList(paMainID!!, code)

            uiThread {
                refreshIndicator!!.isRefreshing = false
                // Only a non-empty result replaces the list. A null or empty result keeps the
                // previous rows and only hides the header text. For example, a refresh that
                // returns 0 orders still shows the 5 rows already loaded.
                if (result != null && result!!.size > 0) {
                    val titleTextView = findViewById<TextView>(R.id.consult_server_title_tv)
                    titleTextView!!.visibility = View.VISIBLE
                    this@MyOrderActivity.mMyOrderBeanList.clear()
                    this@MyOrderActivity.mMyOrderBeanList.addAll(result!!)
                    adapter!!.notifyDataSetChanged()
                } else {
                    val titleTextView = findViewById<TextView>(R.id.consult_server_title_tv)
                    titleTextView!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Every click lands in the empty else branch, so clicks routed through this listener do
     * nothing.
     */
    override fun getClickListener(): View.OnClickListener = View.OnClickListener { view ->
        when (view.id) {
            else -> {

            }
        }
    }

    /**
     * initRecyclerView runs here, before onResume, so adapter and scrollListener are assigned
     * before initData first uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRecyclerView()
    }

    /**
     * Reloads on every resume, so the list is fetched again after returning from the repay screen.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initRecyclerView() {
        var layoutManage = LinearLayoutManager(this)
        var recyclerView = findViewById<RecyclerViewBlank>(R.id.consult_server_list_rcv)
        recyclerView!!.layoutManager = layoutManage
        adapter = BaseAdapter()
        recyclerView!!.adapter = adapter
        recyclerView!!.setEmptyViewText("呀！啥都没有")
        // Each load-more stores the page number the listener reports and reloads through initData.
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManage) {
            override fun onLoadMore(currentPage: Int) {
                pageIndex = currentPage
                initData()
            }
        }
        recyclerView!!.addOnScrollListener(scrollListener!!)
    }

    // 主列表适配器
    inner class BaseAdapter : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A new formatter is built for each bound row and formats times to the minute.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            if (mMyOrderBeanList!![position].submitTime != null)
                holder!!.timeText.text = "订单提交时间：" + dateFormat.format(mMyOrderBeanList!![position].submitTime)
            holder!!.orderNoText.text = "订单号：" + mMyOrderBeanList!![position].orderNo
            holder!!.titleText.text = mMyOrderBeanList!![position].title
            // A non-empty discountMoney adds a voucher part to the price. With price 30 and
            // discountMoney 5 the text is 30元+5元代金券; with an empty discountMoney it is just 30元.
            if (mMyOrderBeanList!![position].discountMoney.isNotEmpty() && mMyOrderBeanList!![position].discountMoney.length > 0) {
                holder!!.priceText.text = "${mMyOrderBeanList!![position].price}元+${mMyOrderBeanList!![position].discountMoney}元代金券"
            } else {
                holder!!.priceText.text = "${mMyOrderBeanList!![position].price}元"
            }
            // Only pay types "1" (WeChat) and "2" (Alipay) set this text; any other value clears
            // it.
            if ("1" == mMyOrderBeanList!![position].payType) {
                holder!!.payTypeText.text = "(微信付款)"
            } else if ("2" == mMyOrderBeanList!![position].payType) {
                holder!!.payTypeText.text = "(支付宝付款)"
            } else {
                holder!!.payTypeText.text = ""
            }
            if (mMyOrderBeanList!![position].topStartTime != null && mMyOrderBeanList!![position].topEndTime != null) {
                holder!!.zhidingTimeText.visibility = View.VISIBLE
                holder!!.zhidingTimeText.text = "置顶时间：" + dateFormat.format(mMyOrderBeanList!![position].topStartTime) + "至" + dateFormat.format(mMyOrderBeanList!![position].topEndTime)
            } else {
                holder!!.zhidingTimeText.visibility = View.GONE
            }

            // An empty cvName shows the deleted-resume placeholder instead of a blank name.
            if (mMyOrderBeanList!![position].cvName.length > 0) {
                holder!!.sourceText.text = "简历：" + mMyOrderBeanList!![position].cvName
            } else {
                holder!!.sourceText.text = "简历：(简历已删除)"
            }
            holder!!.statusText.text = mMyOrderBeanList!![position].statusText
            // This runs after the top-time check, so for status "3" both rows are hidden, and for
            // any other status the top-time row is visible only when both times are set.
            if ("3" == mMyOrderBeanList!![position].statusCode) {
                holder!!.sourceText.visibility = View.GONE
                holder!!.zhidingTimeText.visibility = View.GONE
            } else {
                holder!!.sourceText.visibility = View.VISIBLE
                holder!!.zhidingTimeText.visibility = if (mMyOrderBeanList!![position].topStartTime != null && mMyOrderBeanList!![position].topEndTime != null) View.VISIBLE else View.GONE
            }
            // The click compares the status text, not statusCode, so only rows whose text is
            // exactly 待支付 open the repay screen. The order number is passed as the orderNum extra.
            holder!!.parentLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if ("待支付" == mMyOrderBeanList!![position].statusText) {
                        val intent = Intent(this@MyOrderActivity, PaConfirmOrderRePayActivity::class.java)
                        intent.putExtra("orderNum", mMyOrderBeanList!![position].orderNo)
                        startActivity(intent)
                    }
                }
            })
        }

        /**
         * Row count follows the shared list, which is why initData must notify the adapter after
         * replacing its contents.
         */
        override fun getItemCount(): Int = mMyOrderBeanList!!.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(this@MyOrderActivity).inflate(R.layout.item_my_order_layout, parent, false))
        }

        /**
         * Looks up each row view once when the holder is created. Each as cast throws if the
         * inflated layout lacks that id or has a view of another type.
         */
        inner class ViewHolder(private val viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            val timeText = viewRoot.findViewById<View>(R.id.item_order_time_tv) as TextView
            val orderNoText = viewRoot.findViewById<View>(R.id.item_order_no_tv) as TextView
            val titleText = viewRoot.findViewById<View>(R.id.item_order_title_tv) as TextView
            val priceText = viewRoot.findViewById<View>(R.id.item_order_price_tv) as TextView
            val payTypeText = viewRoot.findViewById<View>(R.id.item_order_pay_type_tv) as TextView
            val zhidingTimeText = viewRoot.findViewById<View>(R.id.item_order_zhiding_time_tv) as TextView
            val sourceText = viewRoot.findViewById<View>(R.id.item_order_source_tv) as TextView
            val statusText = viewRoot.findViewById<View>(R.id.item_order_status_tv) as TextView
            val parentLayout = viewRoot.findViewById<View>(R.id.item_order_parent_rl) as RelativeLayout
        }
    }

}
