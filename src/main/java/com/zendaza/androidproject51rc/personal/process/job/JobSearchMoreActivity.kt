/*
 * Shows six job-search filter groups as grids: company size, education, experience, welfare, work
 * type and online status. It sends the chosen values back to the screen that opened it. onCreate
 * runs initView first, which reads the current selections from the launching intent, builds one
 * Dictionary list per group and marks the matching entries. viewListener then attaches the click
 * handlers, which read those lists and adapters. Five groups are single-choice and update their
 * mSelectStr field on every tap; the welfare group is multi-choice and is only turned into strings
 * when confirm is pressed. Confirm returns all selections under the same extra keys with result
 * code 104.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.personal.adapter.JobSearchMoreAdapter
import com.zendaza.androidproject51rc.personal.bean.job.JobSearchWelfareBean
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.view.MyGridView
import java.io.Serializable

/**
 * 搜索条件——更多
 */
class JobSearchMoreActivity : BaseActivity(), View.OnClickListener {

    /**
     * Each mListN backs one grid and is handed to the matching mAdapterN; the select flag on its
     * Dictionary entries is the state the click handlers toggle and the adapter is told to redraw.
     */
    private var mList1 : ArrayList<Dictionary>? = null
    private var mAdapter1 : JobSearchMoreAdapter?= null
    private var mList2 : ArrayList<Dictionary>? = null
    private var mAdapter2 : JobSearchMoreAdapter?= null
    private var mList3 : ArrayList<Dictionary>? = null
    private var mAdapter3 : JobSearchMoreAdapter?= null
    private var mList4 : ArrayList<Dictionary>? = null
    private var mAdapter4 : JobSearchMoreAdapter?= null
    private var mList5 : ArrayList<Dictionary>? = null
    private var mAdapter5 : JobSearchMoreAdapter?= null
    private var mList6 : ArrayList<Dictionary>? = null
    private var mAdapter6 : JobSearchMoreAdapter?= null
    /**
     * Welfare options come from the intent, not the database; initView replaces this empty list
     * with the passed one.
     */
    private var welfare:ArrayList<JobSearchWelfareBean>? = ArrayList()

    /**
     * Current single-choice selection per group, returned on confirm; an empty value means nothing
     * is chosen in that group.
     */
    private var mSelectStr1 : Dictionary = Dictionary()
    private var mSelectStr2 : Dictionary = Dictionary()
    private var mSelectStr3 : Dictionary = Dictionary()
    /**
     * Welfare selection as two parallel space-separated strings, names and IDs in the same order;
     * both are rebuilt from mList4 on confirm.
     */
    private var mSelectStrs4 : String = ""
    private var mSelectIds4 : String = ""
    private var mSelectStr5 : Dictionary = Dictionary()
    private var mSelectStr6 : Dictionary = Dictionary()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_job_search_more)

        initView()

        viewListener()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.common_right_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.common_title_tv).text = "选择更多"
        findViewById<TextView>(R.id.common_right_tv).text = "确定"

        // All seven extras must be present: the non-null casts and the String assignments throw if
        // the caller leaves one out.
        welfare = intent.getSerializableExtra("welfare") as ArrayList<JobSearchWelfareBean>?
        mSelectStr1 = intent.getSerializableExtra("gsgm") as Dictionary
        mSelectStr2 = intent.getSerializableExtra("xlyq") as Dictionary
        mSelectStr3 = intent.getSerializableExtra("jyyq") as Dictionary
        mSelectStrs4 = intent.getStringExtra("fldy1")
        mSelectIds4 = intent.getStringExtra("fldy2")
        mSelectStr5 = intent.getSerializableExtra("gzxz") as Dictionary
        mSelectStr6 = intent.getSerializableExtra("zxzt") as Dictionary

        //公司规模
        mList1 = ArrayList()
        // The leading "全部" entry starts selected only when no company size was passed in;
        // otherwise the loop below marks the entry whose value equals the incoming one.
        if (TextUtils.isEmpty(mSelectStr1.value)) mList1!!.add(Dictionary(0, "全部",true))
        else mList1!!.add(Dictionary(0, "全部",false))
        mList1!!.addAll(DbManager(this@JobSearchMoreActivity).companySizeList)
        for (i in 0..mList1!!.size-1) {
            if (mList1!!.get(i).value == mSelectStr1.value) mList1!!.get(i).select = true
        }
        mAdapter1 = JobSearchMoreAdapter(this@JobSearchMoreActivity, mList1)
        findViewById<MyGridView>(R.id.job_search_more_gsgm_gv).adapter = mAdapter1

        //学历要求
        mList2 = ArrayList()
        if (TextUtils.isEmpty(mSelectStr2.value)) mList2!!.add(Dictionary(0, "全部",true))
        else mList2!!.add(Dictionary(0, "全部",false))
        // ID 100 marks the "no requirement" entry here, as it does for experience below.
        mList2!!.add(Dictionary(100,"学历不限"))
        var lists10 = DbManager(this@JobSearchMoreActivity).education
        // 高中、中专、中技 are each shown as 高中/中专
        for (i in 0..lists10.size-1) {
            // Each education row named 高中, 中专 or 中技 becomes a new 高中/中专 entry with ID 2, so
            // several identical entries can appear in a row.
            if (lists10.get(i).value.equals("高中") || lists10.get(i).value.equals("中专") || lists10.get(i).value.equals("中技")) mList2!!.add(Dictionary(2,"高中/中专",false))
            else mList2!!.add(lists10.get(i))
        }
        // Removes by fixed position: index 3 first, then index 4 of the shortened list, which was
        // index 5 before. With "全部" at 0 and "学历不限" at 1, this depends on the database returning
        // education rows in a fixed order; a change there removes different entries.
        mList2!!.removeAt(2+1)
        mList2!!.removeAt(3+1)
        // Matching is by value, so an incoming 高中/中专 marks every copy of it that is left.
        for (i in 0..mList2!!.size-1) {
            if (mList2!!.get(i).value == mSelectStr2.value) mList2!!.get(i).select = true
        }
        mAdapter2 = JobSearchMoreAdapter(this@JobSearchMoreActivity, mList2)
        findViewById<MyGridView>(R.id.job_search_more_xlyq_gv).adapter = mAdapter2

        //经验要求
        mList3 = ArrayList()
        // Experience uses -1 for "全部", and its deselect handler resets the ID to -1 to match.
        if (TextUtils.isEmpty(mSelectStr3.value)) mList3!!.add(Dictionary(-1, "全部",true))
        else mList3!!.add(Dictionary(-1, "全部",false))
        mList3!!.addAll(DbManager(this@JobSearchMoreActivity).needWorkYearsList)
        // The first database row is relabelled 经验不限 with ID 100 before matching, so an incoming
        // 经验不限 selects that row.
        mList3!!.get(1).ID = 100
        mList3!!.get(1).value = "经验不限"
        for (i in 0..mList3!!.size-1) {
            if (mList3!!.get(i).value == mSelectStr3.value) mList3!!.get(i).select = true
        }
        mAdapter3 = JobSearchMoreAdapter(this@JobSearchMoreActivity, mList3)
        findViewById<MyGridView>(R.id.job_search_more_jyyq_gv).adapter = mAdapter3

        //福利待遇
        mList4 = ArrayList()
        // Welfare IDs arrive as strings and go through Common.toInt, which gets 0 as the fallback.
        for (i in 0..welfare!!.size-1) {
            var id = Common.toInt(welfare!!.get(i).id, 0)
            var value = welfare!!.get(i).value
            mList4!!.add(Dictionary(id, value,false))
        }
        // The incoming names are split on single spaces, and an entry is marked when its value
        // equals any piece. For example, "A B" marks the entries named A and B.
        var selects = mSelectStrs4.split(" ")
        for (i in 0..mList4!!.size-1) {
            for (j in selects.indices) {
                if (mList4!!.get(i).value == selects[j]) {
                    mList4!!.get(i).select = true
                    break
                }
            }
        }
        mAdapter4 = JobSearchMoreAdapter(this@JobSearchMoreActivity, mList4)
        findViewById<MyGridView>(R.id.job_search_more_fldy_gv).adapter = mAdapter4

        //工作性质
        mList5 = ArrayList()
        // This group has no "全部" entry, so with an empty incoming value nothing is marked unless a
        // row itself has an empty value.
        mList5!!.addAll(DbManager(this@JobSearchMoreActivity).workXingZhiexportPart)
        for (i in 0..mList5!!.size-1) {
            if (mList5!!.get(i).value == mSelectStr5.value) mList5!!.get(i).select = true
        }
        mAdapter5 = JobSearchMoreAdapter(this@JobSearchMoreActivity, mList5)
        findViewById<MyGridView>(R.id.job_search_more_gzxz_gv).adapter = mAdapter5

        //在线状态
        mList6 = ArrayList()
        // A single option, so the grid works as an on/off switch.
        mList6!!.add(Dictionary(1,"在线"))
        for (i in 0..mList6!!.size-1) {
            mList6!!.get(i).select = mList6!!.get(i).value == mSelectStr6.value
        }
        mAdapter6 = JobSearchMoreAdapter(this@JobSearchMoreActivity, mList6)
        findViewById<MyGridView>(R.id.job_search_more_zxzt_gv).adapter = mAdapter6
    }

    /**
     * Wires the back icon and the confirm area to onClick and gives each grid its click handler.
     * It must run after initView, because the handlers dereference the lists and adapters with !!.
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.common_right_ll).setOnClickListener(this)

        //公司规模
        findViewById<MyGridView>(R.id.job_search_more_gsgm_gv).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Single-choice toggle. Tapping the selected entry clears it and resets
                // mSelectStr1 to an empty value and ID 0. Tapping any other entry selects it,
                // copies its value and ID, and deselects the rest. For example, with entry 2
                // selected, tapping 0 selects 0, clears 2 and stores entry 0's value. Tapping "全部"
                // stores "全部" itself as the value.
                var list = ArrayList<Dictionary>()
                list.addAll(mList1!!)
                for (i in 0..list.size-1) {
                    if (i == position) {
                        if (list.get(i).select) {
                            list.get(i).select = false
                            mSelectStr1.value = ""
                            mSelectStr1.ID = 0
                        }
                        else {
                            list.get(i).select = true
                            mSelectStr1.value = list.get(i).value
                            mSelectStr1.ID = list.get(i).ID
                        }
                    }
                    else list.get(i).select = false
                }
                // The copy holds the same Dictionary objects, so the flags are already changed;
                // the field is refilled in place so it still refers to the list the adapter was
                // built with.
                mList1!!.clear()
                mList1!!.addAll(list)
                mAdapter1!!.notifyDataSetChanged()
            }
        }

        //学历要求
        findViewById<MyGridView>(R.id.job_search_more_xlyq_gv).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var list = ArrayList<Dictionary>()
                list.addAll(mList2!!)
                for (i in 0..list.size-1) {
                    if (i == position) {
                        if (list.get(i).select) {
                            list.get(i).select = false
                            mSelectStr2.value = ""
                            mSelectStr2.ID = 0
                        }
                        else {
                            list.get(i).select = true
                            mSelectStr2.value = list.get(i).value
                            mSelectStr2.ID = list.get(i).ID
                        }
                    }
                    else list.get(i).select = false
                }
                mList2!!.clear()
                mList2!!.addAll(list)
                mAdapter2!!.notifyDataSetChanged()
            }
        }

        //经验要求
        findViewById<MyGridView>(R.id.job_search_more_jyyq_gv).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var list = ArrayList<Dictionary>()
                list.addAll(mList3!!)
                for (i in 0..list.size-1) {
                    if (i == position) {
                        if (list.get(i).select) {
                            list.get(i).select = false
                            mSelectStr3.value = ""
                            // Reset to -1, the same ID the "全部" entry carries in this group.
                            mSelectStr3.ID = -1
                        }
                        else {
                            list.get(i).select = true
                            mSelectStr3.value = list.get(i).value
                            mSelectStr3.ID = list.get(i).ID
                        }
                    }
                    else list.get(i).select = false
                }
                mList3!!.clear()
                mList3!!.addAll(list)
                mAdapter3!!.notifyDataSetChanged()
            }
        }

        //福利待遇
        findViewById<MyGridView>(R.id.job_search_more_fldy_gv).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var list = ArrayList<Dictionary>()
                list.addAll(mList4!!)
                // Multi-choice: only the tapped entry flips and the others keep their state;
                // nothing is stored in mSelectStrs4 or mSelectIds4 until confirm.
                list.get(position).select = !list.get(position).select
                mList4!!.clear()
                mList4!!.addAll(list)
                mAdapter4!!.notifyDataSetChanged()
            }
        }

        //工作性质
        findViewById<MyGridView>(R.id.job_search_more_gzxz_gv).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var list = ArrayList<Dictionary>()
                list.addAll(mList5!!)
                for (i in 0..list.size-1) {
                    if (i == position) {
                        if (list.get(i).select) {
                            list.get(i).select = false
                            mSelectStr5.value = ""
                            mSelectStr5.ID = 0
                        }
                        else {
                            list.get(i).select = true
                            mSelectStr5.value = list.get(i).value
                            mSelectStr5.ID = list.get(i).ID
                        }
                    }
                    else list.get(i).select = false
                }
                mList5!!.clear()
                mList5!!.addAll(list)
                mAdapter5!!.notifyDataSetChanged()
            }
        }

        //在线状态
        findViewById<MyGridView>(R.id.job_search_more_zxzt_gv).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var list = ArrayList<Dictionary>()
                list.addAll(mList6!!)
                for (i in 0..list.size-1) {
                    if (i == position) {
                        if (list.get(i).select) {
                            list.get(i).select = false
                            mSelectStr6.value = ""
                            mSelectStr6.ID = 0
                            // Unlike the other single-choice groups, this one also keeps the
                            // returned Dictionary's own select flag in step.
                            mSelectStr6.select = false
                        }
                        else {
                            list.get(i).select = true
                            mSelectStr6.value = list.get(i).value
                            mSelectStr6.ID = list.get(i).ID
                            mSelectStr6.select = true
                        }
                    }
                    else list.get(i).select = false
                }
                mList6!!.clear()
                mList6!!.addAll(list)
                mAdapter6!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Handles the two header buttons: back discards, confirm returns the result.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> {
                // Leaves without setResult, so the caller receives no extras and the edits made
                // here are dropped.
                finish()
            }
            R.id.common_right_ll -> {
                mSelectStrs4 = ""
                mSelectIds4 = ""
                // Joins the selected welfare entries in list order. For example, selected values X
                // and Z with IDs 3 and 7 give "X Z" and "3 7"; with none selected, both strings
                // stay empty.
                for (i in 0..mList4!!.size-1) {
                    if (mList4!!.get(i).select) {
                        if (TextUtils.isEmpty(mSelectStrs4)) mSelectStrs4 = mList4!!.get(i).value
                        else mSelectStrs4 = mSelectStrs4 + " " + mList4!!.get(i).value
                        if (TextUtils.isEmpty(mSelectIds4)) mSelectIds4 = mList4!!.get(i).ID.toString()
                        else mSelectIds4 = mSelectIds4 + " " + mList4!!.get(i).ID.toString()
                    }
                }
                var intent = Intent()
                intent.putExtra("gsgm", mSelectStr1 as Serializable)
                intent.putExtra("xlyq", mSelectStr2 as Serializable)
                intent.putExtra("jyyq", mSelectStr3 as Serializable)
                intent.putExtra("fldy1", mSelectStrs4)
                intent.putExtra("fldy2", mSelectIds4)
                intent.putExtra("gzxz", mSelectStr5 as Serializable)
                intent.putExtra("zxzt", mSelectStr6 as Serializable)
                // The keys match the ones initView reads, so the caller can pass this result
                // straight back when it opens the screen again; it must check result code 104 to
                // pick it up.
                setResult(104, intent)
                finish()
            }
        }
    }
}
