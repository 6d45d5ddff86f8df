/*
 * Lets the user pick one job from the company's job list and stores it in
 * MyApplication.mJobListBean. initView sets the title from the stored job and requests the list;
 * on success the rows are rebuilt with an all-jobs entry first and scrolled to the stored job.
 * Tapping a row flags whether the choice changed, saves it and finishes.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.SelectJobListAdapter
import com.zendaza.androidproject51rc.company.bean.JobListBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

/**
 * 选择搜索的职位
 */
class SelectJobActivity : BaseActivity(), View.OnClickListener {
    private var mList: ArrayList<JobListBean>? = null            //列表数据
    private var mAdapter: SelectJobListAdapter? = null           //adapter
    /**
     * Stays 0, the all-jobs row, when no stored job matches any row.
     */
    private var mSelectPosition: Int = 0                         //之前选中的item,打开的时候定位到上次选中的职位

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_job)
        initView()
        viewListener()
    }

    private fun initView() {
        val titleName = findViewById<TextView>(R.id.cp_common_title_tv)
        // A null stored job or an empty name both fall back to the all-jobs title.
        if (MyApplication.mJobListBean == null || TextUtils.isEmpty(MyApplication.mJobListBean!!.name)) {
            titleName.text = "全部职位"
        } else {
            titleName.text = MyApplication.mJobListBean!!.name
        }
        mList = ArrayList()
        // Rows are later refreshed by changing mList in place and calling notifyDataSetChanged.
        mAdapter = SelectJobListAdapter(this, mList!!)
        val listView = findViewById<ListView>(R.id.select_job_lv)
        listView.adapter = mAdapter
        requestJobList()

    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<ListView>(R.id.select_job_lv).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Only the index equal to the tapped position acts, so each tap handles one row.
                for (i in mList!!.indices) {
                    if (position == i) {
                        // True when nothing was chosen before or the id differs: switching from id
                        // 5 to 7 gives true, tapping 5 again gives false.
                        MyApplication.mCurrentReSelectJob = if (MyApplication.mJobListBean != null) mList!![position].id != MyApplication.mJobListBean!!.id else true
                        MyApplication.mJobListBean = mList!![position]
                        finish()
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> finish()
        }
    }

    /**
     * 获取全部职位
     */
    private fun requestJobList() {
        ApiRequest.CPJOBLIST("?Page=1&RowCount=100&State=3", object : OkHttpUtils.ResultCallback<ArrayList<JobListBean>>() {
            override fun onSuccess(response: ArrayList<JobListBean>) {
                // An empty response leaves current rows as they were.
                if (response.size > 0) {
                    mList!!.clear()
                    // Row 0 is a synthetic all-jobs entry with id 0.
                    mList!!.add(JobListBean(0, "0", "全部职位", "", ""))
                    mList!!.addAll(response)
                    // If several rows share the stored id, the last match wins.
                    for (i in 0 until mList!!.size) {
                        if(MyApplication.mJobListBean!=null){
                            if (MyApplication.mJobListBean!!.id == mList!![i].id) {
                                mSelectPosition = i
                            }
                        }
                    }
                    mAdapter!!.notifyDataSetChanged()
                    findViewById<ListView>(R.id.select_job_lv).setSelection(mSelectPosition)
                }
            }

            override fun onFailure(msg: String) {
                // A message of "[]" is treated as an empty list, not an error: rows are cleared
                // and the saved search job list is reset.
                if (msg != "[]") {
                    toast(msg)
                } else {
                    mList!!.clear()
                    mAdapter!!.notifyDataSetChanged()
                    SharePreferenceManager.getInstance().setSearchJobList("")
                }
            }
        })
    }
}
