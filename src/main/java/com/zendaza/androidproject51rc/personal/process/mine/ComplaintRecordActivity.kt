/*
 * Shows the user's complaint records in a paged list with pull-to-refresh and load-more on scroll.
 * requestData fetches page pageNum through ApiRequest and parses the JSON array into
 * ComplaintRecordBean items. It then passes them to refresh when pageNum is 1, which replaces the
 * list, or to more otherwise, which appends. The scroll and refresh listeners only set pageNum and
 * call requestData. isLoading and isLoadingFailure are shared between the scroll listener and the
 * callbacks, so scrolling starts no second page load while one is pending and a failed page is
 * asked for again instead of skipped.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.ComplaintRecordAdapter
import com.zendaza.androidproject51rc.personal.bean.ComplaintRecordBean
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.NetWorkUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ComplaintRecordActivity : BaseActivity(), View.OnClickListener {

    /**
     * Backing list for the adapter. The adapter holds this same reference, so every change here
     * must be followed by a notify call on mComplaintRecordAdapter.
     */
    private var mList: ArrayList<ComplaintRecordBean>? = null
    private var mComplaintRecordAdapter: ComplaintRecordAdapter? = null
    /**
     * 1-based page sent as the Page query value. Pull-to-refresh resets it to 1. Scrolling raises
     * it only when the previous load-more did not fail.
     */
    private var pageNum = 1
    /**
     * Not sent to the server; it is used only as a threshold, so a list with fewer than 5 adapter
     * items never asks for another page.
     */
    private val pageSize = 5
    /**
     * True from the scroll trigger until more() or onFailure clears it; while set, further scrolls
     * to the bottom start no request.
     */
    private var isLoading = false
    /**
     * Set when a load-more request fails, so the next scroll requests the same pageNum again
     * instead of incrementing past the lost page.
     */
    private var isLoadingFailure = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint_record)
        initView()
        viewListener()
    }

    private fun initView() {
        findViewById<TextView>(R.id.common_title_tv).text = "投诉记录"
        findViewById<TextView>(R.id.common_bottom_line_tv).visibility = View.VISIBLE
        // The list must exist before the adapter is built, and the adapter before setRecyclerView
        // attaches it.
        mList = ArrayList()
        mComplaintRecordAdapter = ComplaintRecordAdapter(this, mList)
        setSwipeRefreshLayout()
        setRecyclerView()
        // First request runs with pageNum 1, so its result goes through refresh().
        requestData()
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> finish()
        }
    }

    /**
     * Replaces the whole list with page 1. An empty result leaves the view empty.
     */
    private fun refresh(lists: List<ComplaintRecordBean>) {
        if (mList?.size!! > 0) mList?.clear()
        mList?.addAll(lists)
        mComplaintRecordAdapter!!.notifyDataSetChanged()
    }

    /**
     * Appends a later page and clears both loading flags. An empty page appends nothing but still
     * clears isLoading, so the next scroll to the bottom asks for pageNum + 1.
     */
    private fun more(lists: List<ComplaintRecordBean>) {
        isLoadingFailure = false
        isLoading = false
        // Hides the footer that setFooter added when this load started.
        if (mComplaintRecordAdapter!!.getFooterView() != null) {
            mComplaintRecordAdapter?.setFooterViewHide()
        }
        mList!!.addAll(lists)
        mComplaintRecordAdapter?.notifyDataSetChanged()
    }

    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.complaint_record_rv).setHasFixedSize(true)
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.complaint_record_rv).layoutManager = manager
        findViewById<RecyclerView>(R.id.complaint_record_rv).adapter = mComplaintRecordAdapter
        findViewById<RecyclerView>(R.id.complaint_record_rv)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Load the next page once the last item is reached while scrolling down
                    val lastPosition = manager.findLastVisibleItemPosition()
                    val itemCount = mComplaintRecordAdapter!!.itemCount
                    // Example: with 5 items and last visible position 4, 4 + 1 == 5. Together with
                    // dy > 0 (scrolling down), this starts a load.
                    if (lastPosition + 1 == itemCount &&
                        dy > 0 && itemCount >= pageSize
                    ) {
                        // requestData turns the spinner on for every request, so this branch also
                        // returns while a load-more request is still in flight.
                        if (findViewById<SwipeRefreshLayout>(R.id.complaint_record_srl).isRefreshing) {
                            mComplaintRecordAdapter?.notifyItemRemoved(
                                mComplaintRecordAdapter?.itemCount!!
                            )
                            return
                        }
                        if (!isLoading) {
                            isLoading = true
                            setFooter(findViewById(R.id.complaint_record_rv))
                            // After a failure the flag stays set and pageNum stays put, so page 3
                            // is asked for again rather than page 4. more() clears the flag on
                            // success.
                            if (!isLoadingFailure) {
                                pageNum++
                            }
                            requestData()
                        }
                    }
                }
            })
    }

    private fun setSwipeRefreshLayout() {
        findViewById<SwipeRefreshLayout>(R.id.complaint_record_srl).setColorSchemeColors(
            ContextCompat.getColor(this, R.color.text_blue)
        )
        findViewById<SwipeRefreshLayout>(R.id.complaint_record_srl)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    if (NetWorkUtils.isConnected(this@ComplaintRecordActivity)) {
                        // Resetting to 1 routes the response to refresh(), so the list is replaced
                        // instead of appended to.
                        pageNum = 1
                        requestData()
                    } else {
                        // Without a connection, no request is made, so the spinner must be stopped
                        // here by hand.
                        findViewById<SwipeRefreshLayout>(R.id.complaint_record_srl).isRefreshing =
                            false
                        toast(resources.getString(R.string.network_error))
                    }
                }
            })
    }

    /**
     * Inflates a fresh footer on each load-more. recyclerView is passed only for layout params;
     * attachToRoot is false because the adapter places the view.
     */
    private fun setFooter(recyclerView: RecyclerView) {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.layout_footer_load, recyclerView, false)
        mComplaintRecordAdapter!!.setFooterView(view)
    }

    private fun requestData() {
        // The spinner shows for load-more requests too, which is what blocks the scroll branch
        // above until the response arrives.
        findViewById<SwipeRefreshLayout>(R.id.complaint_record_srl).isRefreshing = true
        ApiRequest.requestComplaintRecord("?Page=$pageNum", object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                findViewById<SwipeRefreshLayout>(R.id.complaint_record_srl).isRefreshing = false
                // Each key is optional. A missing key leaves that bean field at its default.
                val lists: ArrayList<ComplaintRecordBean> = ArrayList()
                try {
                    val jsonArray = JSONArray(response)
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val info = ComplaintRecordBean()
                        if (jsonObject.has("id")) {
                            info.setId(jsonObject.getString("id"))
                        }
                        if (jsonObject.has("paMainID")) {
                            info.setPaMainID(jsonObject.getString("paMainID"))
                        }
                        if (jsonObject.has("caMainID")) {
                            info.setCaMainID(jsonObject.getString("caMainID"))
                        }
                        if (jsonObject.has("jobID")) {
                            info.setJobID(jsonObject.getString("jobID"))
                        }
                        if (jsonObject.has("plaint")) {
                            info.setPlaint(jsonObject.getString("plaint"))
                        }
                        if (jsonObject.has("addDate")) {
                            // Dates are passed through Common.toDate before they are stored on the
                            // bean.
                            info.setAddDate(Common.toDate(jsonObject.getString("addDate")))
                        }
                        if (jsonObject.has("replyType")) {
                            info.setReplyType(jsonObject.getString("replyType"))
                        }
                        if (jsonObject.has("replyMan")) {
                            info.setReplyMan(jsonObject.getString("replyMan"))
                        }
                        if (jsonObject.has("isViewed")) {
                            info.setIsViewed(jsonObject.getString("isViewed"))
                        }
                        if (jsonObject.has("processMessage")) {
                            info.setProcessMessage(jsonObject.getString("processMessage"))
                        }
                        if (jsonObject.has("processDate")) {
                            info.setProcessDate(Common.toDate(jsonObject.getString("processDate")))
                        }
                        if (jsonObject.has("name")) {
                            info.setName(jsonObject.getString("name"))
                        }
                        if (jsonObject.has("telephone")) {
                            info.setTelephone(jsonObject.getString("telephone"))
                        }
                        if (jsonObject.has("email")) {
                            info.setEmail(jsonObject.getString("email"))
                        }
                        if (jsonObject.has("ip")) {
                            info.setIp(jsonObject.getString("ip"))
                        }
                        if (jsonObject.has("companyName")) {
                            info.setCompanyName(jsonObject.getString("companyName"))
                        }
                        if (jsonObject.has("secondID")) {
                            info.setSecondID(jsonObject.getString("secondID"))
                        }
                        lists.add(info)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Parse errors are only logged. Items read before the bad element are still
                // delivered, and a response that is not a JSON array yields an empty list, which
                // on page 1 clears the view.
                if (pageNum == 1) {
                    refresh(lists)
                } else {
                    more(lists)
                }
            }

            override fun onFailure(msg: String) {
                // On failure the list stays as it was; the spinner and footer are stopped and the
                // message shown. A failed page load asks for the same page on the next scroll.
                findViewById<SwipeRefreshLayout>(R.id.complaint_record_srl).isRefreshing = false
                // Only a load-more has isLoading set. A failed first load or refresh just stops
                // the spinner and shows the message.
                if (isLoading) {
                    isLoadingFailure = true
                    isLoading = false
                    if (mComplaintRecordAdapter!!.getFooterView() != null) {
                        mComplaintRecordAdapter?.setFooterViewHide()
                    }
                }
                toast(msg)
            }
        })
    }
}
