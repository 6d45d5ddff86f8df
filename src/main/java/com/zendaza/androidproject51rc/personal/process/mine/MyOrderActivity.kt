/*
 * Shows the user's orders in a paged, pull-to-refresh list and lets each row confirm a service,
 * open an evaluation screen or start a chat with a consultant. Every load runs through
 * requestMyOrderList: onResume, pull-to-refresh and a confirmed service first set pageNum to 1,
 * and the scroll listener raises it. The request parses the JSON array into MyOrderBean objects,
 * then hands them to refresh (page 1, replace) or more (later pages, append). The list, pageNum
 * and the two loading flags are shared between the scroll listener and the request callbacks. Row
 * actions come back through OrderRecordClick.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.MyOrderRecordAdapter
import com.zendaza.androidproject51rc.personal.bean.MyOrderBean
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.ServerEvaActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Description : 我的订单
 */
class MyOrderActivity : BaseActivity(),
    View.OnClickListener,
    MyOrderRecordAdapter.OrderRecordListener {

    /**
     * Created once in initView and passed to the adapter. refresh and more change it in place and
     * then call notifyDataSetChanged, and OrderRecordClick reads rows from it by adapter position.
     */
    var mList: ArrayList<MyOrderBean>? = null
    private var mAdapter: MyOrderRecordAdapter? = null
    /**
     * Sent as the Page query value. A value of 1 makes a successful response replace the list, and
     * any higher value appends to it.
     */
    var pageNum = 1
    /**
     * Not sent to the server; it only gates paging in the scroll listener, so a first page with
     * fewer than 20 rows never triggers a next-page load.
     */
    private val pageSize = 20
    /**
     * Set when the scroll listener starts a next-page request and cleared in more or in onFailure
     * for pages above 1, so repeated scroll events don't start duplicate requests.
     */
    private var isLoading = false//是否正在加载中
    /**
     * Set when a page above 1 fails, so the next scroll retries the same pageNum instead of
     * skipping it; for example, page 2 fails, pageNum stays 2, and the next scroll asks for page 2
     * again. refresh and more clear it.
     */
    private var isLoadingFailure = false//是否加载失败
    /**
     * Blocks the screen while the confirm and chat-id requests run; each of their callbacks
     * dismisses it.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order)

        mMyLoadingDialog = MyLoadingDialog(this)

        // onResume runs after onCreate, so the adapter and list built here exist before the first
        // request fills them.
        initView()
        viewListener()
    }

    private fun initView() {
        findViewById<TextView>(R.id.common_title_tv).text = "我的订单"
        mList = ArrayList()
        // The activity is passed both as the context and as the listener that receives row clicks
        // in OrderRecordClick.
        mAdapter = MyOrderRecordAdapter(this, mList!!, this)
        setSwipeRefreshLayout()
        setRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is fetched again from page 1 after returning from the
        // evaluation or chat screens.
        pageNum = 1
        requestMyOrderList()
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Only the back icon is registered in viewListener, so every other id falls through
            // and does nothing.
            R.id.common_back_iv -> finish()
            else -> {
            }
        }
    }

    private fun refresh(lists: List<MyOrderBean>) {
        isLoadingFailure = false
        // Clearing before addAll makes page 1 a full replacement; an empty array from the server
        // empties the visible list.
        if (mList != null) {
            if (mList!!.size > 0) {
                mList!!.clear()
            }
        }
        mList!!.addAll(lists)
        mAdapter!!.notifyDataSetChanged()
    }

    private fun more(lists: List<MyOrderBean>) {
        isLoadingFailure = false
        isLoading = false
        // Removes the loading footer that setFooter added when this page was requested.
        if (mAdapter!!.getFooterView() != null) {
            mAdapter!!.setFooterViewHide()
        }
        mList!!.addAll(lists)
        mAdapter!!.notifyDataSetChanged()
    }

    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.my_order_record_rv).setHasFixedSize(true)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.my_order_record_rv).layoutManager = manager
        findViewById<RecyclerView>(R.id.my_order_record_rv).adapter = mAdapter
        findViewById<RecyclerView>(R.id.my_order_record_rv)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Loading triggers when the last item is visible, the user is scrolling down
                    // and at least pageSize items are present. With 20 items, the last visible
                    // position 19 gives 19 + 1 == 20, so the next page loads.
                    val lastItem = manager.findLastVisibleItemPosition()
                    val count = mAdapter!!.itemCount
                    if (lastItem + 1 == count && dy > 0 && count >= pageSize) {
                        //下拉刷新专门用来请求数据了
                        if (findViewById<SwipeRefreshLayout>(R.id.my_order_record_srl).isRefreshing) {
                            if (mAdapter!!.getFooterView() != null) {
                                mAdapter!!.setFooterViewHide()
                            }
                        } else {
                            //只有没有在下拉刷新的时候检查加载的情况
                            if (!isLoading) {//判断是否已经在加载
                                isLoading = true
                                setFooter(findViewById<RecyclerView>(R.id.my_order_record_rv))
                                // After a failure, pageNum is left unchanged so the retry asks for
                                // the page that failed.
                                if (!isLoadingFailure) {
                                    pageNum++
                                }
                                requestMyOrderList()
                            }
                        }
                    }
                }
            })
    }

    private fun setSwipeRefreshLayout() {
        findViewById<SwipeRefreshLayout>(R.id.my_order_record_srl)
            .setColorSchemeColors(ContextCompat.getColor(this, R.color.text_blue))
        findViewById<SwipeRefreshLayout>(R.id.my_order_record_srl)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // The connectivity check happens only here; other calls to requestMyOrderList
                    // go out without it, and onFailure reports their errors.
                    if (NetWorkUtils.isConnected(this@MyOrderActivity)) {
                        pageNum = 1
                        requestMyOrderList()
                    } else {
                        findViewById<SwipeRefreshLayout>(R.id.my_order_record_srl).isRefreshing =
                            false
                        // The spinner is turned off at once because no request is made that would
                        // clear it.
                        toast(resources.getString(R.string.network_error))
                    }
                }
            })
    }

    private fun setFooter(recyclerView: RecyclerView) {
        // A new footer view is inflated for each next-page load. Passing the RecyclerView as
        // parent with attach false gives it proper layout params without adding it to the view
        // tree.
        val footer = LayoutInflater.from(this)
            .inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.setFooterView(footer)
    }

    internal fun requestMyOrderList() {
        // The spinner is shown for every request, scroll loads included, and both callbacks turn
        // it off.
        findViewById<SwipeRefreshLayout>(R.id.my_order_record_srl).isRefreshing = true
        ApiRequest.requestMyOrder(
            "?Page=${pageNum}",
            object : OkHttpUtils.ResultCallback<String>() {
                override fun onSuccess(response: String) {
                    findViewById<SwipeRefreshLayout>(R.id.my_order_record_srl).isRefreshing = false
                    // An empty body changes nothing, so the current rows stay. A non-empty body is
                    // read as a JSON array of order objects.
                    if (!TextUtils.isEmpty(response)) {
                        val data = JSONArray(response)
                        val list: ArrayList<MyOrderBean> = ArrayList<MyOrderBean>()
                        for (i in 0 until data.length()) {
                            val entity = MyOrderBean()
                            val jsonObj = data.getJSONObject(i)
                            // Each field is copied only when its key is present, so a missing key
                            // leaves the bean's default value.
                            if (jsonObj.has("id")) {
                                entity.setId(jsonObj.getString("id"))
                            }
                            if (jsonObj.has("paMainID")) {
                                entity.setPaMainID(jsonObj.getString("paMainID"))
                            }
                            if (jsonObj.has("cvMainID")) {
                                entity.setCvMainID(jsonObj.getString("cvMainID"))
                            }
                            if (jsonObj.has("dcPaOrderServiceID")) {
                                entity.setDcPaOrderServiceID(jsonObj.getString("dcPaOrderServiceID"))
                            }
                            if (jsonObj.has("serviceName")) {
                                entity.setServiceName(jsonObj.getString("serviceName"))
                            }
                            if (jsonObj.has("money")) {
                                entity.setMoney(jsonObj.getString("money"))
                            }
                            if (jsonObj.has("paOrderDiscountID")) {
                                entity.setPaOrderDiscountID(jsonObj.getString("paOrderDiscountID"))
                            }
                            if (jsonObj.has("discountMoney")) {
                                entity.setDiscountMoney(jsonObj.getString("discountMoney"))
                            }
                            if (jsonObj.has("orderStatus")) {
                                entity.setOrderStatus(jsonObj.getString("orderStatus"))
                            }
                            if (jsonObj.has("payMethod")) {
                                entity.setPayMethod(jsonObj.getString("payMethod"))
                            }
                            if (jsonObj.has("payFrom")) {
                                entity.setPayFrom(jsonObj.getString("payFrom"))
                            }
                            if (jsonObj.has("tradeNo")) {
                                entity.setTradeNo(jsonObj.getString("tradeNo"))
                            }
                            if (jsonObj.has("tradeVoucher")) {
                                entity.setTradeVoucher(jsonObj.getString("tradeVoucher"))
                            }
                            if (jsonObj.has("beginDate")) {
                                // The four date fields go through Common.toDate before they are
                                // stored; the other fields are kept as text.
                                entity.setBeginDate(Common.toDate(jsonObj.getString("beginDate")))
                            }
                            if (jsonObj.has("endDate")) {
                                entity.setEndDate(Common.toDate(jsonObj.getString("endDate")))
                            }
                            if (jsonObj.has("receiveDate")) {
                                entity.setReceiveDate(Common.toDate(jsonObj.getString("receiveDate")))
                            }
                            if (jsonObj.has("addDate")) {
                                entity.setAddDate(Common.toDate(jsonObj.getString("addDate")))
                            }
                            if (jsonObj.has("cvName")) {
                                entity.setCvName(jsonObj.getString("cvName"))
                            }
                            if (jsonObj.has("orderType")) {
                                entity.setOrderType(jsonObj.getString("orderType"))
                            }
                            if (jsonObj.has("orderName")) {
                                entity.setOrderName(jsonObj.getString("orderName"))
                            }
                            if (jsonObj.has("hasConfirm")) {
                                // hasConfirm is the only field read as a boolean. getString turns
                                // numeric JSON values into text for the rest.
                                entity.setHasConfirm(jsonObj.getBoolean("hasConfirm"))
                            }
                            if (jsonObj.has("score")) {
                                entity.setScore(jsonObj.getString("score"))
                            }
                            if (jsonObj.has("remark")) {
                                entity.setRemark(jsonObj.getString("remark"))
                            }
                            list.add(entity)
                        }
                        // pageNum is read when the response arrives. If onResume or a refresh has
                        // reset it to 1 meanwhile, the response replaces the list instead of
                        // appending.
                        if (pageNum == 1) {
                            refresh(list)
                        } else {
                            more(list)
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    findViewById<SwipeRefreshLayout>(R.id.my_order_record_srl).isRefreshing = false
                    // Only next-page failures touch the paging flags and footer. A failure on page
                    // 1 just shows the message and keeps the current rows.
                    if (pageNum > 1) {
                        isLoading = false
                        isLoadingFailure = true
                        if (mAdapter!!.getFooterView() != null) {
                            mAdapter!!.setFooterViewHide()
                        }
                    }
                    toast(msg)
                }
            })
    }

    /**
     * flag  1  确认完成  2  评价服务 3 联系老师
     */
    override fun OrderRecordClick(position: Int, flag: Int) {
        // The flag values come from the adapter as documented above: 1 opens a confirm dialog, 2
        // opens the evaluation screen, 3 starts a consultant chat. Other values do nothing.
        if (flag == 1) {
            PaHintDialogUtil.ResumeHasTitleDialog(
                this, "服务完成确认",
                "${mList!![position].orderName}-${mList!![position].serviceName}", mList!![position].remark,
                "取消", "服务已完成",
                object : PaHintDialogUtil.DialogOnclickListener {
                    // Only DialogTwoCancel acts in this dialog; the other two callbacks are empty.
                    override fun DialogOneConfirm() {

                    }

                    override fun DialogTwoConfirm() {

                    }

                    override fun DialogTwoCancel() {
                        mMyLoadingDialog!!.show()
                        // Sends the order id as {"orderId": id}. On success, it reloads from page
                        // 1 so the row shows its new status. A response with isSuccess false only
                        // closes the loading dialog.
                        ApiRequest.submitEvaluation(
                            requestParams(mList!![position].id),
                            object : OkHttpUtils.ResultCallback<SuccessBean>() {
                                override fun onSuccess(response: SuccessBean) {
                                    mMyLoadingDialog!!.dismiss()
                                    if (response.isSuccess) {
                                        toast("服务确认完成")
                                        pageNum = 1
                                        requestMyOrderList()
                                    }
                                }

                                override fun onFailure(msg: String) {
                                    mMyLoadingDialog!!.dismiss()
                                    toast(msg)
                                }

                            })
                    }

                })
        } else if (flag == 2) {
            val intent = Intent(this, ServerEvaActivity::class.java)
            // The title passed on is "orderName-serviceName", the same text shown in the confirm
            // dialog, and the order id goes under the ChatLogId key.
            intent.putExtra("serviceName", "${mList!![position].orderName}-${mList!![position].serviceName}")
            intent.putExtra("ChatLogId", mList!![position].id)
            startActivity(intent)
        } else if (flag == 3) {
            goContactTeacher()
        }
    }

    /**
     * Returns the JSON text {"orderId": id}. The empty string comes back only if put throws
     * JSONException.
     */
    internal fun requestParams(id: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("orderId", id)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun goContactTeacher() {
        mMyLoadingDialog!!.show()
        // Asks the server for a chat id, then opens the chat screen in service mode. The
        // consultant name shown comes from the stored paMain profile, not from the order row.
        ApiRequest.requestChatId(
            getChatIdParams(),
            object : OkHttpUtils.ResultCallback<SendSuccessBean>() {
                override fun onSuccess(response: SendSuccessBean) {
                    mMyLoadingDialog!!.dismiss()
                    val intent = Intent(this@MyOrderActivity, PaMessageDetailActivity::class.java)
                    intent.putExtra("isService", true)
                    // The chatId comes from the response without a success check, unlike the
                    // confirm request, which checks isSuccess.
                    intent.putExtra("chatId", response.chatId)
                    intent.putExtra("name", SharePreferenceManager.getInstance().paMain.consultantName)
                    startActivity(intent)
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            })
    }

    private fun getChatIdParams(): String {
        val jsonObject = JSONObject()
        try {
            // The body carries the fixed Message and MessageType values and the consultant id from
            // the stored profile. The empty string comes back only if building the JSON fails.
            jsonObject.put("Message", "1")
            jsonObject.put("MessageType", 7)
            jsonObject.put("PersonConsultantId", SharePreferenceManager.getInstance().paMain.consultantId)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
}
