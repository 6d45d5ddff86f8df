/*
 * A two-pane picker for a part-time job type: the left list shows categories loaded from the
 * server, and the right list shows the children of the tapped category. The current choice arrives
 * in the "mTypeId" and "mTypeName" extras. After loading, it is used to highlight the category and
 * child that match it. Tapping a child, the back icon or the back key all go through
 * finishActivity, which returns the id and name with result code 200. Both lists are refilled in
 * place, so the adapters built in initView keep watching the same ArrayList objects.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.JobPartTimeBean
import com.zendaza.androidproject51rc.company.bean.JobPartTimeChildrenBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.PartTimeJobTypeAdapter
import com.zendaza.androidproject51rc.personal.adapter.PartTimeJobTypeRightAdapter
import com.zendaza.androidproject51rc.view.MyLoadingDialog

/**
 * 兼职类别
 */

class PartTimeJobTypeActivity : BaseActivity(), View.OnClickListener {
    private var mList1: ArrayList<JobPartTimeBean>? = null
    private var mList2: ArrayList<JobPartTimeChildrenBean>? = null
    private var mAdapter1: PartTimeJobTypeAdapter? = null
    private var mAdapter2: PartTimeJobTypeRightAdapter? = null
    /**
     * Id of the chosen child, compared with child ids to set their selected flags; an empty string
     * means nothing has been chosen yet.
     */
    private var mTypeId = ""
    private var mTypeName = ""
    private var mMyLoadingDialog: MyLoadingDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_part_time_job_type)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }


    private fun initView() {
        findViewById<TextView>(R.id.common_title_tv).text = "兼职类别"

        // The caller must supply both extras, because each is assigned straight into a non-null
        // String.
        mTypeId = intent.getStringExtra("mTypeId")
        mTypeName = intent.getStringExtra("mTypeName")

        mList1 = arrayListOf()
        mAdapter1 = PartTimeJobTypeAdapter(this, mList1)
        findViewById<ListView>(R.id.part_time_job_lv1).adapter = mAdapter1

        mList2 = arrayListOf()
        mAdapter2 = PartTimeJobTypeRightAdapter(this, mList2)
        findViewById<ListView>(R.id.part_time_job_lv2).adapter = mAdapter2

        // Started only after both adapters exist, because the callback writes into mList1 and
        // mList2.
        requestPartTimeCategory()
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        // Marks only the tapped category as clicked, then swaps the right list to that category's
        // children. Their selected flags are recomputed from mTypeId, so the current choice stays
        // highlighted only when it belongs to this category.
        findViewById<ListView>(R.id.part_time_job_lv1).setOnItemClickListener { parent,
                                                                                view,
                                                                                position,
                                                                                id ->
            for (i in 0 until mList1!!.size) {
                mList1!![i].clicked = i == position
            }
            mAdapter1!!.notifyDataSetChanged()
            mList2!!.clear()
            mList2!!.addAll(mList1!![position].children)

            for (i in 0 until mList2!!.size) {
                mList2!![i].selected = mList2!![i].id == mTypeId
            }
            mAdapter2!!.notifyDataSetChanged()
        }

        // Tapping a child commits it at once and closes the picker, returning that child's id and
        // name.
        findViewById<ListView>(R.id.part_time_job_lv2).setOnItemClickListener { parent,
                                                                                view,
                                                                                position,
                                                                                id ->
            mTypeId = mList2!![position].id
            mTypeName = mList2!![position].name
            finishActivity()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> finishActivity()
        }
    }

    private fun requestPartTimeCategory() {
        mMyLoadingDialog!!.show()
        ApiRequest.requestPartTimeData("", object : OkHttpUtils.ResultCallback<List<JobPartTimeBean>>() {
            override fun onSuccess(response: List<JobPartTimeBean>) {
                mMyLoadingDialog!!.dismiss()
                // Stays 0 when no child matches mTypeId. If several categories contain a match,
                // the last one wins because the loop keeps overwriting it.
                var position = 0
                mList1!!.clear()
                mList1!!.addAll(response)
                // Mark the category containing the current type as clicked and selected
                for (i in 0 until mList1!!.size) {
                    mList1!![i].clicked = false
                    mList1!![i].selected = false
                    for (j in 0 until mList1!![i].children.size) {
                        if (mList1!![i].children[j].id == mTypeId) {
                            mList1!![i].clicked = true
                            mList1!![i].selected = true
                            position = i
                        }
                    }
                }

                // With no current type, the first category is highlighted, and position is still
                // 0. So its children fill the right list. If mTypeId is set but not found, no
                // category is clicked, yet category 0's children are shown.
                if (TextUtils.isEmpty(mTypeId)) {
                    mList1!![0].clicked = true
                }
                mAdapter1!!.notifyDataSetChanged()

                mList2!!.clear()
                mList2!!.addAll(mList1!![position].children)
                for (i in 0 until mList2!!.size) {
                    mList2!![i].selected = mList2!![i].id == mTypeId
                }
                mAdapter2!!.notifyDataSetChanged()
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // A "[]" message is treated as an empty result and shown without a toast.
                if (msg != "[]") {
                    toast(msg)
                }
            }
        })
    }

    private fun finishActivity() {
        val intent = Intent()
        intent.putExtra("mTypeId", mTypeId)
        intent.putExtra("mTypeName", mTypeName)
        // Uses 200 instead of RESULT_OK, so the caller must check for 200 to read the extras.
        setResult(200, intent)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK->{
                finishActivity()
                // The back key is routed through finishActivity so that the current id and name
                // are still returned.
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
