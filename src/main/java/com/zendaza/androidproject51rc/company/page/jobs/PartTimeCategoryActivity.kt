/*
 * Lets the user pick one part-time category from a two-level list fetched from the server, and
 * hands the choice back to the calling screen. onCreate builds the views, reads the incoming id
 * and name from the intent and starts the request. On success, every child whose id matches the
 * incoming id is marked selected. Taps reported by the adapter move the pending selection and
 * re-mark all children. Save returns the pending values, while the back arrow and back key return
 * the original ones; every path sets result code 200 and finishes.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.JobPartTimeAdapter
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.view.MyLoadingDialog

class PartTimeCategoryActivity : BaseActivity(), View.OnClickListener, JobPartTimeAdapter.JobPartTimeListener {

    /**
     * Created in onCreate before initView runs, because initView starts the request that shows
     * this dialog through a non-null assertion.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Groups, each holding children; the adapter keeps this same list reference, so it is cleared
     * and refilled in place rather than replaced.
     */
    private var mList: ArrayList<com.zendaza.androidproject51rc.company.bean.JobPartTimeBean>? = null
    private var mAdapter: JobPartTimeAdapter? = null
    //选中的兼职类别ID
    private var mSelectId = ""
    //选中的兼职类别Name
    private var mSelectName = ""
    //当前选中的兼职类别ID
    private var mCurrentSelectId = ""
    //当前选中的兼职类别Name
    private var mCurrentSelectName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_part_time_category)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        val mTitle = findViewById<View>(R.id.cp_common_title_tv) as TextView
        mTitle.text = "兼职类别"

        val mRightBtn = findViewById<View>(R.id.cp_common_right_tv) as TextView
        mRightBtn.text = "保存"
        mRightBtn.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
        val mRightLL = findViewById<LinearLayout>(R.id.cp_common_right_ll)
        mRightLL.visibility = View.VISIBLE
        val mLine = findViewById<TextView>(R.id.cp_common_bottom_line_tv)
        mLine.visibility = View.VISIBLE

        mSelectId = intent.getStringExtra("JZTypeId")
        mSelectName = intent.getStringExtra("JZTypeName")
        // Pending values start equal to the incoming ones, so Save without any tap returns the
        // incoming choice.
        mCurrentSelectId = mSelectId
        mCurrentSelectName = mSelectName

        mList = ArrayList()
        mAdapter = JobPartTimeAdapter(this@PartTimeCategoryActivity, mList, this)
        findViewById<ListView>(R.id.part_time_category_lv).adapter = mAdapter

        // Started only after the adapter is attached, so onSuccess can notify it.
        requestPartTimeCategory()
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_common_right_ll).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> {
                val up = Intent()
                up.putExtra("JZTypeId", mSelectId)
                up.putExtra("JZTypeName", mSelectName)
                setResult(200, up)
                finish()
            }

            R.id.cp_common_right_ll -> {
                // An empty pending id, such as when the caller passed an empty one and nothing was
                // tapped, shows a toast and keeps the screen open.
                if (TextUtils.isEmpty(mCurrentSelectId)) {
                    toast("请选择兼职类别")
                } else {
                    val up = Intent()
                    up.putExtra("JZTypeId", mCurrentSelectId)
                    up.putExtra("JZTypeName", mCurrentSelectName)
                    setResult(200, up)
                    finish()
                }
            }
        }
    }

    //请求兼职类别
    private fun requestPartTimeCategory() {
        mMyLoadingDialog!!.show()
        ApiRequest.requestPartTimeData("", object : OkHttpUtils.ResultCallback<List<com.zendaza.androidproject51rc.company.bean.JobPartTimeBean>>() {
            override fun onSuccess(response: List<com.zendaza.androidproject51rc.company.bean.JobPartTimeBean>) {
                mMyLoadingDialog!!.dismiss()
                mList!!.run {
                    clear()
                    addAll(response)
                }
                // Marks by the original id rather than the pending one. If the same id appears
                // under two groups, both children are marked.
                for (i in 0 until mList!!.size) {
                    for (j in 0 until mList!![i].children.size) {
                        mList!![i].children[j].selected = mList!![i].children[j].id == mSelectId
                    }
                }
                mAdapter!!.notifyDataSetChanged()
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // A message equal to "[]" gets no toast; the dialog is dismissed in both cases.
                if (msg != "[]") {
                    toast(msg)
                }
            }
        })
    }

    /**
     * position indexes the group and position1 indexes the child within it.
     */
    override fun JobPartClick(position: Int, position1: Int) {
        mCurrentSelectId = mList!![position].children[position1].id
        mCurrentSelectName = mList!![position].children[position1].name
        for (i in 0 until mList!!.size) {
            for (j in 0 until mList!![i].children.size) {
                // Clears every other child, so exactly the tapped one stays selected. For example,
                // tapping (1, 2) leaves only group 1, child 2 true.
                mList!![i].children[j].selected = i == position && j == position1
            }
        }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key discards any pending tap and returns the original values, the same as
            // the back arrow.
            val up = Intent()
            up.putExtra("JZTypeId", mSelectId)
            up.putExtra("JZTypeName", mSelectName)
            setResult(200, up)
            finish()
            // Returns false after finishing instead of passing the key to super.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
