/*
 * Shows the system-message list in a RecyclerView and keeps it current by polling. onCreate builds
 * the list and sends the first request. onResume starts a Timer that posts to mHandler every 3
 * seconds, and mHandler repeats the request while the app is in front. Each non-empty response
 * that differs from the shown list goes to refresh, which refills mList in place, notifies the
 * adapter, may vibrate and may scroll to the top, steered by isFirstRequest and by isCanLocation
 * from the scroll listener.
 */
package com.zendaza.androidproject51rc.company.page.messages

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.message.CpMessageSystemDetailAdapter
import com.zendaza.androidproject51rc.company.bean.ChatSystemMessageListBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.TipHelper
import com.zendaza.androidproject51rc.view.WrapContentLinearLayoutManager

import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

class CpMessageSystemActivity : BaseActivity(), View.OnClickListener {

    /**
     * Backing list shared with the adapter; refresh clears and refills this same instance rather
     * than replacing it, so the adapter keeps seeing the current data.
     */
    private var mList: ArrayList<ChatSystemMessageListBean>? = null
    private var mAdapter: CpMessageSystemDetailAdapter? = null
    private var mTimer: Timer? = null
    private var mIsCanRequestMore = true
    /**
     * True when the user is within three items of the list's end; set only by the scroll listener,
     * so it stays false until the first scroll.
     */
    private var isCanLocation = false
    private var isLoading = false
    private var isLoadingFailure = false
    // 提示震动时间
    private var mLong: LongArray? = null
    /**
     * Set just before the first request so that refresh skips vibration once and scrolls to the
     * top once, then clears it.
     */
    private var isFirstRequest = false
    private var pageSize = 20
    private var pageNum = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_message_system)
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        if (mTimer == null) {
            mTimer = Timer()
            // The null check keeps repeated onResume calls from stacking timers; the first tick
            // comes after 3000 ms, then every 3000 ms, and the background task only posts message
            // 0 so the request starts from mHandler.
            mTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    mHandler.sendEmptyMessage(0)
                }
            }, 3000, 3000)
        }
    }

    private fun initView() {
        // 设置标题
        val cp_message_system_name_tv: TextView = findViewById(R.id.cp_message_system_name_tv)
        cp_message_system_name_tv.setText("系统消息")
        setRecyclerView()
        // 第一次请求应该调这个
        isFirstRequest = true
        pageNum = 1
        requestHistoryMessageList()
    }

    private fun viewListener() {
        val cp_message_system_back_iv: ImageView = findViewById(R.id.cp_message_system_back_iv)
        cp_message_system_back_iv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.getId()) {
            R.id.cp_message_system_back_iv -> this@CpMessageSystemActivity.finish()
            else -> {
            }
        }
    }

    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.cp_message_sysytem_chat_rv).setHasFixedSize(true)
        val manager = WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.cp_message_sysytem_chat_rv).setLayoutManager(manager)
        mList = ArrayList()
        mAdapter = CpMessageSystemDetailAdapter(this, mList)
        findViewById<RecyclerView>(R.id.cp_message_sysytem_chat_rv).setAdapter(mAdapter)
        findViewById<RecyclerView>(R.id.cp_message_sysytem_chat_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: with 20 items and item 17 the last fully visible, 20 - 17 = 3 gives
                // true; with item 10 last visible it gives 10, so false.
                isCanLocation = mAdapter!!.getItemCount() - manager.findLastCompletelyVisibleItemPosition() <= 3
            }
        })
    }

    private fun refresh(mMessageList: ArrayList<ChatSystemMessageListBean>) {
        // Vibrates with the 800/1000 pattern only on a later poll, while the user is not near the
        // end, and only when the new list is longer than the shown one.
        if (!isFirstRequest && !isCanLocation) {
            if (mLong == null) {
                mLong = longArrayOf(800, 1000)
            }
            if (mMessageList.size > mList!!.size) {
                TipHelper.Vibrate(this, mLong!!, false)
            }
        }
        // Copying first keeps the incoming items even if the caller passed mList itself, which the
        // clear below would otherwise empty.
        val tList = ArrayList<ChatSystemMessageListBean>()
        tList.addAll(mMessageList)
        mList?.let {
            if (it.size > 0) {
                it.clear()
            }
        }
        mList!!.addAll(tList)
        mAdapter!!.notifyDataSetChanged()
        if (isFirstRequest) {
            isFirstRequest = false
            removeToTop()
        } else if (isCanLocation) {
            removeToTop()
        }
    }

    private fun more(mMessageList: ArrayList<ChatSystemMessageListBean>) {

    }

    /**
     * Builds a JSON body from the current pageNum and the given id; on a JSONException it prints
     * the trace and returns an empty string.
     */
    private fun requestMsgListParams(s: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("PageNo", pageNum)
            jsonObject.put("CpMainID", s)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

    }

    private fun requestHistoryMessageList() {
        // 消息接口
        ApiRequest.requestHistorySystemMessageList("?chatId=0", object : OkHttpUtils.ResultCallback<ArrayList<ChatSystemMessageListBean>>() {

            override fun onSuccess(response: ArrayList<ChatSystemMessageListBean>) {
                if (0 < response.size) {
                    // A change is detected by comparing the items' fields (a bean's toString is
                    // its JSON), so a same-size response with different content is shown.
                    if (response.toString() == mList.toString()) {
                        // 数据一致没有更新
                    } else {
                        if (pageNum == 1) {
                            // 刷新
                            refresh(response)
                        } else {
                            // 加载更多
                            more(response)
                        }
                    }
                }
            }

            override fun onFailure(msg: String) {
                // A failure message of exactly "[]" counts as an empty result, so refresh clears
                // the shown list.
                if (msg == "[]") {
                    refresh(ArrayList())
                }
            }
        })
    }

    private fun removeToTop() {
        findViewById<RecyclerView>(R.id.cp_message_sysytem_chat_rv).scrollToPosition(0)
    }

    // 定时轮询消息，仅在应用处于前台时请求
    private val mHandler = object : Handler() {
        // Handler() binds to the looper of the thread that builds the activity, so the request
        // starts on the main thread; ticks while the app is not in front are dropped.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (MyApplication.mCurrentIsFront) {
                requestHistoryMessageList()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
        // Cancelling the timer and removing queued messages keeps later ticks from starting
        // requests after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
    }
}
