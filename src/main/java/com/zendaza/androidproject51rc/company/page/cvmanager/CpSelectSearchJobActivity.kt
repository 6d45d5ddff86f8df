/*
 * Sets up a job selection screen. An empty JobListBean list is bound through
 * SelectJobSearchListAdapter to a ListView. The back icon and the search text view both share this
 * activity as their click listener.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.SelectJobSearchListAdapter
import com.zendaza.androidproject51rc.company.bean.JobListBean

class CpSelectSearchJobActivity : BaseActivity(), View.OnClickListener {
    /**
     * The adapter is given this same list instance, so the two must stay paired.
     */
    private var mList: ArrayList<JobListBean>? = null
    private var mAdapter: SelectJobSearchListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_select_search_job)
        initView()
        viewListener()
    }


    private fun initView() {
        // The list starts empty, and nothing in this class adds items to it.
        mList = java.util.ArrayList()
        mAdapter = SelectJobSearchListAdapter(this, mList!!)
        (findViewById<ListView>(R.id.cp_select_search_lv) as ListView).adapter = mAdapter

    }

    private fun viewListener() {
        (findViewById<ImageView>(R.id.job_select_search_back_iv) as ImageView).setOnClickListener(this)
        (findViewById<TextView>(R.id.job_select_search_tv) as TextView).setOnClickListener(this)
    }

    /**
     * Only the back icon id has an action here. Clicks on other views, the search text view
     * included, fall through to the empty branch.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.job_select_search_back_iv -> finish()
            else -> {
            }
        }
    }

}
