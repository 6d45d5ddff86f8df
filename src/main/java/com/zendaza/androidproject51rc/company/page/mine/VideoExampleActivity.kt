/*
 * Shows a screen of sample videos: a list with a fixed header view, filled by one network request
 * made during onCreate. The list object is shared with the adapter, so the success callback
 * appends to it and then notifies the adapter. A loading dialog covers the request and is
 * dismissed on both success and failure.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.CpExampleVideoAdapter
import com.zendaza.androidproject51rc.company.bean.VideoDetailBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.view.MyLoadingDialog

class VideoExampleActivity : BaseActivity(), View.OnClickListener {

    private var mMyLoadingDialog: MyLoadingDialog?=null
    /**
     * The same instance is handed to the adapter, so rows come from here; it is only appended to,
     * never replaced.
     */
    private var mList: ArrayList<VideoDetailBean>?= null
    private var mAdapter: CpExampleVideoAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_example)
        // Must be created before initView, because initView calls requestData, which shows this
        // dialog.
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        findViewById<TextView>(R.id.common_title_tv).text = "样例视频"
        mList = ArrayList()
        mAdapter = CpExampleVideoAdapter(this,mList)
        findViewById<ListView>(R.id.video_example_lv).adapter = mAdapter
        // Inflated with no parent, so the layout parameters on the header's XML root are not
        // applied.
        val topView = LayoutInflater.from(this).inflate(R.layout.example_top_view, null)
        findViewById<ListView>(R.id.video_example_lv).addHeaderView(topView)
        requestData()
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v==null) throw NullPointerException()
        when (v?.id){
            R.id.common_back_iv->finish()
        }
    }

    private fun requestData() {
        mMyLoadingDialog?:throw NullPointerException()
        mMyLoadingDialog!!.show()
        ApiRequest.requestExampleVideoList("",object :OkHttpUtils.ResultCallback<ArrayList<VideoDetailBean>>(){
            override fun onSuccess(response: ArrayList<VideoDetailBean>) {
                mMyLoadingDialog?:throw NullPointerException()
                mMyLoadingDialog!!.dismiss()
                mList?:throw NullPointerException()
                // Appends rather than replaces; since the request runs once per creation, the list
                // starts empty and ends holding just the response.
                mList!!.addAll(response)
                mAdapter?:throw NullPointerException()
                mAdapter!!.notifyDataSetChanged()
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog?:throw NullPointerException()
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }
}
