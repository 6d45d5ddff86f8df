/*
 * Shows the company entries handed over by the launching screen, titled with the keyword sent
 * along with them. onCreate inflates the layout, then initView reads the "KeyWord" and "mList"
 * intent extras, copies the entries into a new list that backs JobSearchCpAdapter, and makes each
 * row tap show a toast. viewListener then hooks the back icon to onClick, which closes the screen.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.adapter.JobSearchCpAdapter
import com.zendaza.androidproject51rc.personal.bean.job.JobSearchCpBean

/**
 * 更多企业列表界面
 */
class JobSearchMoreCpActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mList: ArrayList<JobSearchCpBean>  //数据集
    private lateinit var mAdapter: JobSearchCpAdapter   //适配器

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_search_more_cp)

        initView()
        viewListener()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        findViewById<TextView>(R.id.common_title_tv).text = intent.getStringExtra("KeyWord")
        mList = ArrayList()
        // The launching intent must carry a serializable ArrayList under "mList"; if the extra is
        // missing, the cast of null to a non-null list throws and the screen fails to open.
        mList.addAll(intent.getSerializableExtra("mList") as ArrayList<JobSearchCpBean>)
        mAdapter = JobSearchCpAdapter(this, mList)
        findViewById<ListView>(R.id.job_search_more_cp_lv).adapter = mAdapter

        //设置列表item的监听器
        findViewById<ListView>(R.id.job_search_more_cp_lv).onItemClickListener= object : AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // position is the zero-based row index, so the first entry shows 0.
                toast("进入企业-$position")
            }
        }
    }

    /**
     * 定义控件监听事件
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
    }

    /**
     * 点击事件的回调
     */
    override fun onClick(v: View?) {
        // Only the back icon is registered with this listener, so any other id falls into the
        // empty branch.
        when(v!!.id) {
            R.id.common_back_iv -> finish()
            else ->{}
        }
    }
}
