/*
 * Lets the user pick job categories from a three-level hierarchy read through DbManager, or from a
 * keyword search, and hands the chosen ids and names back to the caller through setResult.
 * onCreate runs initView first. initView parses the incoming "jobTypeId" and "jobType" extras into
 * mCurrentSelectList, opens the branch of the first preset entry and computes per-category
 * selection counts. viewListener then wires the five ListViews, the search box and the buttons.
 * mCurrentSelectList is the shared state: each handler edits it, then recomputes the textSelect
 * and selectedChildNum flags on mList1 to mList3 and calls refreshRecentSelect to redraw the
 * chips. An mMaxSelectNum of 1 makes any pick end the screen at once.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.personal.adapter.JobTypeSelectAdapter
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.view.FlowLayout

/**
 * Handles the back, confirm and collapse buttons through onClick. It also overrides the hardware
 * back key so that every exit path reports a result.
 */
class JobTypeActivity : BaseActivity(), View.OnClickListener {

    private var mTitle = ""//页面标题
    /**
     * Starts as the incoming id string and is replaced by a space-joined id string when the user
     * confirms. Both back paths return whatever it holds at that moment.
     */
    private var jobTypeId = ""//选中的类别id
    private var jobType = ""//选中的类别name
    /**
     * A value of 1 switches to single-choice mode. Any other value is both the cap on
     * mCurrentSelectList and the denominator in the "n/max" counter; it stays 0 when the extra is
     * absent.
     */
    private var mMaxSelectNum: Int = 0//最多选择的类别个数
    /**
     * When this is 1, the confirm button returns even an empty selection instead of showing a
     * toast.
     */
    private var flag1  = 0//标志位

    /**
     * The selection is kept only here. The list flags are always rebuilt from it, and never the
     * other way round.
     */
    private var mCurrentSelectList = ArrayList<Dictionary>() // 当前页面选中的类别列表
    /**
     * Each list is owned by one adapter and is refilled in place with clear plus addAll, so the
     * adapter keeps pointing at the same instance.
     */
    private var mList1: ArrayList<Dictionary>? = null //一级列表
    private var mList2: ArrayList<Dictionary>? = null //二级列表
    /**
     * When filled, its first row is a synthetic "全部" row that carries the open second-level
     * category's own id and parents.
     */
    private var mList3: ArrayList<Dictionary>? = null //三级列表
    private var mList4: ArrayList<Dictionary>? = null //搜索列表

    /**
     * The third constructor argument is a type tag: 1, 2, 4 and 5 here. mAdapter2 is later
     * switched between types 3 and 2 through setType.
     */
    private var mAdapter1: JobTypeSelectAdapter? = null
    private var mAdapter2: JobTypeSelectAdapter? = null
    private var mAdapter3: JobTypeSelectAdapter? = null
    private var mAdapter4: JobTypeSelectAdapter? = null
    /**
     * Holds the second-level row most recently tapped in job_type_lv2 or job_type_lv3.
     */
    private var mCurrentSecondDictionary: Dictionary? = null

    /**
     * initView must come before viewListener, because the listeners dereference the lists and
     * adapters with !! and those are created in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_type)
        initView()
        viewListener()
    }

    /** 初始化控件 */
    private fun initView() {
        (findViewById<TextView>(R.id.common_right_tv)).text = "确定"
        (findViewById<LinearLayout>(R.id.common_right_ll)).visibility = View.VISIBLE
        // The title extra is optional; without it, the fixed default title is shown.
        if (intent.hasExtra("mTitle")) {
            mTitle = intent.getStringExtra("mTitle")
            (findViewById<TextView>(R.id.common_title_tv)).text = mTitle
        } else {
            (findViewById<TextView>(R.id.common_title_tv)).text = "职位类别"
        }
        // "-1" in either extra means there is no preset, and the field then keeps its empty
        // default.
        if (intent.getStringExtra("jobTypeId") != "-1") {//面包屑
            jobTypeId = intent.getStringExtra("jobTypeId")
        }
        if (intent.getStringExtra("jobType") != "-1") {//面包屑
            jobType = intent.getStringExtra("jobType")
        }

        mMaxSelectNum = intent.getIntExtra("mMaxSelectNum", 0)
        flag1 = intent.getIntExtra("flag",0)
        // In single-choice mode a tap finishes the screen, so the confirm button and the "n/max"
        // counter are hidden.
        if (mMaxSelectNum == 1) {//只能单选-隐藏确定按钮
            (findViewById<LinearLayout>(R.id.common_right_ll)).visibility = View.GONE
            (findViewById<LinearLayout>(R.id.job_type_selected_num_parent_ll)).visibility = View.GONE
        } else {
            (findViewById<LinearLayout>(R.id.common_right_ll)).visibility = View.VISIBLE
            (findViewById<LinearLayout>(R.id.job_type_selected_num_parent_ll)).visibility = View.VISIBLE
        }
        // The four branches accept ids and names that are each separated by either commas or
        // spaces. The i-th id is paired with the i-th name by index. For example, ids "1201,1305"
        // with names "A,B" give two entries: (1201, A) and (1305, B).
        if (jobTypeId.contains(",")){
            if (jobType.contains(",")){
                val mJobTypeIdList: List<String> = jobTypeId.split(",")
                val mJobTypeList: List<String> = jobType.split(",")
                mCurrentSelectList.clear()
                if (jobTypeId.isNotEmpty()){
                    for (i in mJobTypeIdList.indices){
                        // Each id is looked up so its parent ids can be copied. An id the database
                        // does not know gets parents 0, 0, 0 and so never counts toward any
                        // category below.
                        val dictionaryList = DbManager(this).getJobTypeListById(Common.toInt(mJobTypeIdList[i], 0))
                        if (dictionaryList != null && dictionaryList.size > 0) {
                            mCurrentSelectList.add(Dictionary(Common.toInt(mJobTypeIdList[i], 0), mJobTypeList[i],dictionaryList[0].parentID,dictionaryList[0].parentID2, dictionaryList[0].parentID3))
                        } else {
                            mCurrentSelectList.add(Dictionary(Common.toInt(mJobTypeIdList[i], 0), mJobTypeList[i], 0, 0, 0))
                        }
                    }
                }
            }else{
                val mJobTypeIdList: List<String> = jobTypeId.split(",")
                val mJobTypeList: List<String> = jobType.split(" ")
                mCurrentSelectList.clear()
                if (jobTypeId.isNotEmpty()){
                    for (i in mJobTypeIdList.indices){
                        val dictionaryList = DbManager(this).getJobTypeListById(Common.toInt(mJobTypeIdList[i], 0))
                        if (dictionaryList != null && dictionaryList.size > 0) {
                            mCurrentSelectList.add(Dictionary(Common.toInt(mJobTypeIdList[i], 0), mJobTypeList[i],dictionaryList[0].parentID,dictionaryList[0].parentID2, dictionaryList[0].parentID3))
                        } else {
                            mCurrentSelectList.add(Dictionary(Common.toInt(mJobTypeIdList[i], 0), mJobTypeList[i], 0, 0, 0))
                        }
                    }
                }
            }
        }else{
            if (jobType.contains(",")){
                val mJobTypeIdList: List<String> = jobTypeId.split(" ")
                val mJobTypeList: List<String> = jobType.split(",")
                mCurrentSelectList.clear()
                if (jobTypeId.isNotEmpty()){
                    for (i in mJobTypeIdList.indices){
                        val dictionaryList = DbManager(this).getJobTypeListById(Common.toInt(mJobTypeIdList[i], 0))
                        if (dictionaryList != null && dictionaryList.size > 0) {
                            // This branch builds entries with the four-argument Dictionary
                            // constructor, with the name last, unlike the five-argument form used
                            // in the other three branches.
                            mCurrentSelectList.add(Dictionary(Common.toInt(mJobTypeIdList[i], 0),dictionaryList[0].parentID,dictionaryList[0].parentID2, mJobTypeList[i]))
                        } else {
                            mCurrentSelectList.add(Dictionary(Common.toInt(mJobTypeIdList[i], 0), 0, 0, mJobTypeList[i]))
                        }
                    }
                }
            }else{
                val mJobTypeIdList: List<String> = jobTypeId.split(" ")
                val mJobTypeList: List<String> = jobType.split(" ")
                mCurrentSelectList.clear()
                // An empty id string splits into a single empty element. This guard skips it, so
                // mCurrentSelectList stays empty.
                if (jobTypeId.isNotEmpty()){
                    for (i in mJobTypeIdList.indices){
                        val dictionaryList = DbManager(this).getJobTypeListById(Common.toInt(mJobTypeIdList[i], 0))
                        if (dictionaryList != null && dictionaryList.size > 0) {
                            mCurrentSelectList.add(Dictionary(Common.toInt(mJobTypeIdList[i], 0), mJobTypeList[i],dictionaryList[0].parentID,dictionaryList[0].parentID2, dictionaryList[0].parentID3))
                        } else {
                            mCurrentSelectList.add(Dictionary(Common.toInt(mJobTypeIdList[i], 0), mJobTypeList[i], 0, 0, 0))
                        }
                    }
                }
            }
        }

        // Draws the preset chips and the counter straight away. The chips' click handlers touch
        // mList1 to mList3 only when tapped, and by then those lists exist.
        refreshRecentSelect() // 已选择的

        mList1 = ArrayList<Dictionary>()
        mList2 = ArrayList<Dictionary>()
        mList3 = ArrayList<Dictionary>()
        mList4 = ArrayList<Dictionary>()

        /** 一级 */
        mList1!!.clear()
        // The first-level column is always filled, whether or not there is a preset.
        mList1!!.addAll(DbManager(this).jobTypeList1)
        if (TextUtils.isEmpty(jobTypeId)) {
            (findViewById<TextView>(R.id.pa_job_type_line_tv)).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.pa_job_type_line_tv)).visibility = View.VISIBLE
            // Only the first preset entry decides which branch is opened, and the digit count of
            // its id picks the level. 5 digits marks a first-level row, 4 digits opens the third
            // column, and 2 digits opens only the second column.
            if (mCurrentSelectList.isNotEmpty()) {
                if (mCurrentSelectList[0].id.toString().length == 5) {//5位id
                    /** 给已经选择的类别赋值 */
                    for (i in mList1!!.indices) {
                        if (mList1!![i].id == mCurrentSelectList[0].id) {
                            mList1!![i].setSelect(true)
                            break
                        }
                    }
                } else if (mCurrentSelectList[0].id.toString().length == 4) {//4位id
                    // Walks two levels up. The entry's own record gives its parentID, a
                    // second-level id, and that record's parentID is the first-level id. For
                    // example, preset 1201 with parentID 12 fetches record 12, whose parentID
                    // selects the first-level row. Both results are indexed at [0] directly, so
                    // the ids must exist in the database.
                    val jobTypeList3 = DbManager(this).getJobTypeListById(mCurrentSelectList[0].id)
                    val jobTypeList2 = DbManager(this).getJobTypeListById(jobTypeList3[0].parentID)
                    for (i in mList1!!.indices) {
                        if (mList1!![i].id == jobTypeList2[0].parentID) {
                            mList1!![i].setSelect(true)//一级选中
                            break
                        }
                    }
                    // Fills the second column under the found first-level row and highlights the
                    // second-level parent of the preset entry.
                    mList2!!.clear()
                    mList2!!.addAll(DbManager(this).getJobTypeList2(jobTypeList2[0].parentID))
                    for (i in mList2!!.indices) {
                        if (mList2!![i].id == jobTypeList3[0].parentID) {
                            mList2!![i].textSelect = true//二级选中
                            break
                        }
                    }
                    mList3!!.clear()
                    // Puts the synthetic "全部" row first. It carries the second-level id, so
                    // selecting it means the whole second-level category.
                    mList3!!.add(Dictionary(jobTypeList2[0].id, jobTypeList2[0].value + "全部", jobTypeList2[0].parentID, jobTypeList2[0].parentID2, jobTypeList2[0].parentID3,false,false))
                    // Every row whose id is anywhere in the selection is marked, not just the
                    // first entry. The header is marked when the second-level id itself was
                    // preset.
                    mList3!!.addAll(DbManager(this).getJobTypeList3(jobTypeList3[0].parentID))
                    for (i in mList3!!.indices) {
                        var isSelect = false
                        for (k in mCurrentSelectList.indices) {
                            if (mList3!![i].id == mCurrentSelectList[k].id) {
                                isSelect = true
                                break
                            }
                        }
                        mList3!![i].textSelect = isSelect//三级
                    }
                    //显示三级布局
                    (findViewById<LinearLayout>(R.id.job_type_top_parent_ll)).visibility = View.VISIBLE
                } else if (mCurrentSelectList[0].id.toString().length == 2) {//2位id
                    val jobTypeList2 = DbManager(this).getJobTypeListById(mCurrentSelectList[0].id)
                    for (i in mList1!!.indices) {
                        if (mList1!![i].id == jobTypeList2[0].parentID) {
                            mList1!![i].textSelect = true//一级选中
                            break
                        }
                    }
                    mList2!!.clear()
                    mList2!!.addAll(DbManager(this).getJobTypeList2(jobTypeList2[0].parentID))
                    for (i in mList2!!.indices) {
                        if (mList2!![i].id == mCurrentSelectList[0].id) {
                            mList2!![i].textSelect = true//二级选中
                            break
                        }
                    }
                }
            }
        }
        // In the layout, job_type_lv2 and job_type_lv3 both get mAdapter2, and job_type_lv4 gets
        // mAdapter3. So the lv3 handler works on mList2 and the lv4 handler works on mList3.
        mAdapter1 = JobTypeSelectAdapter(this, mList1, 1)
        mAdapter2 = JobTypeSelectAdapter(this, mList2, 2)
        mAdapter3 = JobTypeSelectAdapter(this, mList3, 4)
        mAdapter4 = JobTypeSelectAdapter(this, mList4, 5)

        if (TextUtils.isEmpty(jobTypeId)) {
            mAdapter1!!.setIsFirst(true)
        } else {
            mAdapter1!!.setIsFirst(false)
        }

        (findViewById<ListView>(R.id.job_type_lv1)).adapter = mAdapter1
        (findViewById<ListView>(R.id.job_type_lv2)).adapter = mAdapter2
        (findViewById<ListView>(R.id.job_type_lv3)).adapter = mAdapter2
        (findViewById<ListView>(R.id.job_type_lv4)).adapter = mAdapter3
        (findViewById<ListView>(R.id.job_type_lv5)).adapter = mAdapter4

        // Counts, for each first-level row, how many selected entries fall under it. An entry
        // counts if any of its three parent ids equals the row id. Failing that, it counts if the
        // record of its parentID or of its parentID2 has such a parent. The else-if chain adds at
        // most one per entry.
        val tempList1 = ArrayList<Dictionary>() // 一级
        tempList1.addAll(mList1!!)
        for (i in tempList1.indices) {  //一级
            var selectedChildNum = 0 // 当前分类下的选中个数
            for (k in mCurrentSelectList.indices) {
                // Two database lookups run per selected entry per first-level row, so the cost
                // grows with rows times selections.
                val dictionaryList = DbManager(this).getJobTypeListById(mCurrentSelectList[k].parentID)
                val dictionaryList2 = DbManager(this).getJobTypeListById(mCurrentSelectList[k].parentID2)
                if (mCurrentSelectList[k].parentID == tempList1[i].id ||
                        mCurrentSelectList[k].parentID2 == tempList1[i].id ||
                        mCurrentSelectList[k].parentID3 == tempList1[i].id) {
                    selectedChildNum++
                } else if (dictionaryList != null && dictionaryList.size > 0 &&
                        (dictionaryList[0].parentID == tempList1[i].id || dictionaryList[0].parentID2 == tempList1[i].id || dictionaryList[0].parentID3 == tempList1[i].id)) {
                    selectedChildNum++
                } else if (dictionaryList2 != null && dictionaryList2.size > 0 &&
                        (dictionaryList2[0].parentID == tempList1[i].id || dictionaryList2[0].parentID2 == tempList1[i].id || dictionaryList2[0].parentID3 == tempList1[i].id)) {
                    selectedChildNum++
                }
            }
            tempList1[i].selectedChildNum = selectedChildNum // 当前一级分类下选中的子集个数
        }
        mList1!!.clear()
        mList1!!.addAll(tempList1)
        mAdapter1!!.notifyDataSetChanged()

        // Second-level counts use only the entry's own parent fields, with no database lookups.
        val tempList2 = ArrayList<Dictionary>() // 二级
        tempList2.addAll(mList2!!)
        for (i in tempList2.indices) {
            var selectedChildNum = 0 // 当前二级分类下的选中个数
            for (k in mCurrentSelectList.indices) {
                if (mCurrentSelectList[k].parentID == tempList2[i].id || mCurrentSelectList[k].parentID2 == tempList2[i].id || mCurrentSelectList[k].parentID3 == tempList2[i].id) {
                    selectedChildNum++
                }
            }
            tempList2[i].selectedChildNum = selectedChildNum // 当前二级分类下选中的子集个数
        }
        mList2!!.clear()
        mList2!!.addAll(tempList2)
        mAdapter2!!.notifyDataSetChanged()
    }

    /** 监听事件 */
    private fun viewListener() {
        (findViewById<ImageView>(R.id.common_back_iv)).setOnClickListener(this)
        (findViewById<LinearLayout>(R.id.common_right_ll)).setOnClickListener(this)
        (findViewById<ImageView>(R.id.job_type_back_iv)).setOnClickListener(this)

        /** 搜索监听事件 */
        (findViewById<EditText>(R.id.job_type_search_et)).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Clearing the text restores the chip panel and hides the search results. Any other
            // text runs a new database search on each change and replaces mList4 in place.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.isEmpty()) {
                    (findViewById<LinearLayout>(R.id.job_type_selected_parent_ll)).visibility = View.VISIBLE
                    (findViewById<ListView>(R.id.job_type_lv5)).visibility = View.GONE
                } else {
                    // The keyword goes to the search adapter before the list refresh, so the rows
                    // are drawn with the current keyword.
                    mAdapter4!!.setKeyword(charSequence.toString())
                    (findViewById<LinearLayout>(R.id.job_type_selected_parent_ll)).visibility = View.GONE
                    (findViewById<ListView>(R.id.job_type_lv5)).visibility = View.VISIBLE
                    mList4!!.clear()
                    mList4!!.addAll(
                            DbManager(this@JobTypeActivity).getJobTypeListBySearch(charSequence.toString()))
                    mAdapter4!!.notifyDataSetChanged()
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        /** 点击右侧图标删除 */
        (findViewById<EditText>(R.id.job_type_search_et)).setOnTouchListener { _, event ->
            /** 获取右侧按钮图片，注意下标，表示第3个 */
            val editDrawable = (findViewById<EditText>(R.id.job_type_search_et)).compoundDrawables[2]
            if (null == editDrawable) {
                false
            } else {
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        val x = event.x
                        val width = (findViewById<EditText>(R.id.job_type_search_et)).width
                        val paddingRight = (findViewById<EditText>(R.id.job_type_search_et)).paddingRight
                        val directionDrawableWidth = editDrawable.intrinsicWidth
                        /** x 大于这个值说明点击的是右侧图标 */
                        val result = width - paddingRight - directionDrawableWidth
                        if (x > result) {
                            /** 清空搜索输入框 */
                            (findViewById<EditText>(R.id.job_type_search_et)).setText("")
                        }
                    }
                }
                false
            }
        }

        /** 左侧职位分类点击事件 */
        (findViewById<ListView>(R.id.job_type_lv1)).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            mAdapter1!!.setIsFirst(false)
            (findViewById<TextView>(R.id.pa_job_type_line_tv)).visibility = View.VISIBLE
            // Highlights only the tapped first-level row, then loads its children into the second
            // column with counts and no highlight. mList3 and the third column's visibility are
            // left as they are.
            val tempList = ArrayList<Dictionary>()
            tempList.addAll(mList1!!)
            for (i in tempList.indices) {
                tempList[i].textSelect = i == position
            }
            mList1!!.clear()
            mList1!!.addAll(tempList)
            mAdapter1!!.notifyDataSetChanged()
            /** 第二层 */
            val tempList2 = DbManager(this).getJobTypeList2(mList1!![position].id)
            for (i in tempList2.indices) {
                var selectedChildNum = 0 // 当前二级分类下的选中个数
                for (k in mCurrentSelectList.indices) {
                    if (mCurrentSelectList[k].parentID == tempList2[i].id || mCurrentSelectList[k].parentID2 == tempList2[i].id || mCurrentSelectList[k].parentID3 == tempList2[i].id) {
                        selectedChildNum++
                    }
                }
                tempList2[i].selectedChildNum = selectedChildNum // 当前二级分类下选中的子集个数
            }
            for (j in tempList2.indices) {
                tempList2[j].textSelect = false
            }
            mList2!!.clear()
            mList2!!.addAll(tempList2)
            mAdapter2!!.notifyDataSetChanged()
            // The selection has not changed here; the chips are only redrawn.
            refreshRecentSelect() // 展示面包屑
        }

        /** 二级  */
        (findViewById<ListView>(R.id.job_type_lv2)).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            /** 二级选择框的变化  */
            val tempList = ArrayList<Dictionary>()
            // Highlights only the tapped second-level row in its column.
            tempList.addAll(mList2!!)
            for (i in tempList.indices) {
                tempList[i].textSelect = i == position
            }
            mList2!!.clear()
            mList2!!.addAll(tempList)
            mAdapter2!!.notifyDataSetChanged()

            /** 三级 */
            val tempList2 = ArrayList<Dictionary>()
            val thirdListTemp2 = DbManager(this@JobTypeActivity).getJobTypeList3(mList2!![position].id)
            // The "全部" header is added before the database children, so the list has at least one
            // row and the size check below passes whenever this handler runs.
            tempList2.add(Dictionary(mList2!![position].id, mList2!![position].value + "全部", mList2!![position].parentID, mList2!![position].parentID2, mList2!![position].parentID3,false,false))
            tempList2.addAll(thirdListTemp2)
            if (tempList2.size > 0) {
                // Type 3 puts the second column into its narrowed mode while the third column is
                // open. The collapse button sets it back to 2.
                mAdapter2!!.setType(3)
                for (i in tempList2.indices) {
                    var selectedChildNum = 0 // 当前三级分类下的选中个数
                    for (k in mCurrentSelectList.indices) {
                        // Counts how many selected entries have this row's id among their parents.
                        if (mCurrentSelectList[k].parentID == tempList2[i].id || mCurrentSelectList[k].parentID2 == tempList2[i].id || mCurrentSelectList[k].parentID3 == tempList2[i].id) {
                            selectedChildNum++
                        }
                    }
                    tempList2[i].selectedChildNum = selectedChildNum // 当前三级分类下选中的子集个数
                }
                // Marks a third-level row, the header included, only when its own id is in the
                // selection.
                for (i in tempList2.indices) {
                    var isSelect = false
                    for (k in mCurrentSelectList.indices) {
                        if (mCurrentSelectList[k].id == tempList2[i].id) {
                            isSelect = true
                            break
                        }
                    }
                    tempList2[i].textSelect = isSelect // 三级列表是否被选中
                }
                mList3!!.clear()
                mList3!!.addAll(tempList2)
                mAdapter3!!.notifyDataSetChanged()
                (findViewById<LinearLayout>(R.id.job_type_top_parent_ll)).visibility = View.VISIBLE
                (findViewById<LinearLayout>(R.id.job_type_top_parent_ll)).animation = AnimationUtils.loadAnimation(this@JobTypeActivity, R.anim.ani_right_get_into)
            }
            mCurrentSecondDictionary = mList2!![position]
            refreshRecentSelect() // 更新选择框
        }

        /** 三级 */
        (findViewById<ListView>(R.id.job_type_lv3)).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            /** 二级选择框的变化  */
            val tempList = ArrayList<Dictionary>()
            // Because job_type_lv3 shares mAdapter2, this handler also indexes mList2. It repeats
            // the lv2 steps without the counts, setType and animation.
            tempList.addAll(mList2!!)
            for (i in tempList.indices) {
                tempList[i].textSelect = i == position
            }
            mList2!!.clear()
            mList2!!.addAll(tempList)
            mAdapter2!!.notifyDataSetChanged()

            /** 三级 */
            val tempList2 = ArrayList<Dictionary>()
            val thirdListTemp2 = DbManager(this@JobTypeActivity).getJobTypeList3(mList2!![position].id)
            tempList2.add(Dictionary(mList2!![position].id, mList2!![position].value + "全部", mList2!![position].parentID, mList2!![position].parentID2, mList2!![position].parentID3,false,false))
            tempList2.addAll(thirdListTemp2)
            for (i in tempList2.indices) {
                var isSelect = false
                for (k in mCurrentSelectList.indices) {
                    if (mCurrentSelectList[k].id == tempList2[i].id) {
                        isSelect = true
                        break
                    }
                }
                tempList2[i].textSelect = isSelect // 三级列表是否被选中
            }
            mList3!!.clear()
            mList3!!.addAll(tempList2)
            mAdapter3!!.notifyDataSetChanged()
            mCurrentSecondDictionary = mList2!![position]
            refreshRecentSelect() // 更新选择框
        }

        /* 中间第四列 */
        (findViewById<ListView>(R.id.job_type_lv4)).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (position == 0) {
                // Tapping the header at position 0 drops every selected row of this column, the
                // header itself included. Tapping a child drops the header. As a result, "全部" and
                // its own children are never selected together.
                for (k in mList3!!.indices){
                    val iterator = mCurrentSelectList.iterator()
                    while (iterator.hasNext()) {
                        val value = iterator.next()
                        if (mList3!![k].id == value.id) {
                            iterator.remove()
                        }
                    }
                }
            } else{
                val iterator = mCurrentSelectList.iterator()
                while (iterator.hasNext()) {
                    val value = iterator.next()
                    if (mList3!![0].id == value.id) {
                        iterator.remove()
                    }
                }
            }
            // textSelect still holds the state from before the removals above. Tapping a selected
            // row therefore deselects it, and tapping a selected header ends up removing it as
            // well.
            if (mList3!![position].textSelect) {
                val iterator = mCurrentSelectList.iterator()
                while (iterator.hasNext()) {
                    val value = iterator.next()
                    if (mList3!![position].id == value.id) {
                        iterator.remove()
                    }
                }
            } else {
                // In single-choice mode the tapped row is returned at once, with "全部" stripped
                // from its name. This path uses result code 200, while the other exits use 113.
                if (mMaxSelectNum == 1) {
                    val intent = Intent()
                    intent.putExtra("jobTypeId", mList3!![position].id.toString())
                    intent.putExtra("jobType", mList3!![position].value.replace("全部", ""))
                    setResult(200, intent)
                    finish()
                } else {
                    // The cap is checked after the removals above. For example, with a cap of 3
                    // and three children of one category selected, tapping that category's "全部"
                    // first removes the three, then adds the header.
                    if (mCurrentSelectList.size < mMaxSelectNum) {
                        var isExist = false
                        for (i in mCurrentSelectList.indices) {
                            // The !textSelect condition always holds in this branch, so the test
                            // reduces to an id match.
                            if (mCurrentSelectList[i].id == mList3!![position].id
                                    && !mList3!![position].textSelect) {// 已经存在
                                isExist = true
                                break
                            }
                        }
                        if (!isExist) {// 需要添加
                            mCurrentSelectList.add(mList3!![position])
                        }
                    } else {
                        toast("最多选择$mMaxSelectNum" + "个")
                    }
                }
            }
            // Rebuilds the third column's highlights from the updated selection.
            val tempList = ArrayList<Dictionary>()
            tempList.addAll(mList3!!)
            for (i in tempList.indices) {
                var isSelect = false
                for (k in mCurrentSelectList.indices) {
                    if (tempList[i].id == mCurrentSelectList[k].id) {
                        isSelect = true
                        break
                    }
                }
                tempList[i].textSelect = isSelect
            }
            mList3!!.clear()
            mList3!!.addAll(tempList)
            mAdapter3!!.notifyDataSetChanged()

//第二列
            val tempList2 = ArrayList<Dictionary>()
            tempList2.addAll(mList2!!)
            for (i in tempList2.indices) {
                var selectedChildNum = 0 // 当前二级分类下的选中个数
                for (k in mCurrentSelectList.indices) {
                    // Unlike the other second-level counts, this one also matches the entry's own
                    // id. That way a selected "全部" header, which carries the second-level id,
                    // counts toward its category.
                    if (mCurrentSelectList[k].id == tempList2[i].id || mCurrentSelectList[k].parentID == tempList2[i].id || mCurrentSelectList[k].parentID2 == tempList2[i].id || mCurrentSelectList[k].parentID3 == tempList2[i].id) {
                        selectedChildNum++
                    }
                }
                tempList2[i].selectedChildNum = selectedChildNum // 当前二级分类下选中的子集个数
            }
            mList2!!.clear()
            mList2!!.addAll(tempList2)
            mAdapter2!!.notifyDataSetChanged()

//第一列
            val tempList3 = ArrayList<Dictionary>()
            tempList3.addAll(mList1!!)
            for (i in tempList3.indices) {
                var selectedChildNum = 0 // 当前父级分类下的选中个数
                for (k in mCurrentSelectList.indices) {
                    // Uses the same three-way rule as initView: direct parents first, then the
                    // parents of parentID's record, then those of parentID2's record.
                    val dictionaryList = DbManager(this).getJobTypeListById(mCurrentSelectList[k].parentID)
                    val dictionaryList2 = DbManager(this).getJobTypeListById(mCurrentSelectList[k].parentID2)
                    if (mCurrentSelectList[k].parentID == tempList3[i].id ||
                            mCurrentSelectList[k].parentID2 == tempList3[i].id ||
                            mCurrentSelectList[k].parentID3 == tempList3[i].id) {
                        selectedChildNum++
                    } else if (dictionaryList != null && dictionaryList.size > 0 &&
                            (dictionaryList[0].parentID == tempList3[i].id || dictionaryList[0].parentID2 == tempList3[i].id || dictionaryList[0].parentID3 == tempList3[i].id)) {
                        selectedChildNum++
                    } else if (dictionaryList2 != null && dictionaryList2.size > 0 &&
                            (dictionaryList2[0].parentID == tempList3[i].id || dictionaryList2[0].parentID2 == tempList3[i].id || dictionaryList2[0].parentID3 == tempList3[i].id)) {
                        selectedChildNum++
                    }
                }
                tempList3[i].selectedChildNum = selectedChildNum // 当前一级分类下选中的子集个数
            }
            mList1!!.clear()
            mList1!!.addAll(tempList3)
            mAdapter1!!.notifyDataSetChanged()
            refreshRecentSelect() // 展示面包屑
        }

        /** 第五列 */
        (findViewById<ListView>(R.id.job_type_lv5)).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (mMaxSelectNum > 1) {// 多选逻辑
                // A full selection blocks adding a search result. Duplicates are detected by the
                // display value, not by id.
                if (mCurrentSelectList.size >= mMaxSelectNum) {
                    toast("最多选择$mMaxSelectNum" + "个")
                } else {
                    /** 如果当前选中的分类在集合里有，则不添加 */
                    var isExist = false
                    for (i in mCurrentSelectList.indices) {
                        if (mCurrentSelectList[i].value == mList4!![position].value) {// 是否存在
                            isExist = true
                        }
                    }

                    /** 不存在时，添加进去 */
                    if (!isExist) {
                        mCurrentSelectList.add(mList4!![position])

                        /** 对集合中数据进行过滤，与当前添加的分类存在父子关系的选项需要移除 */
                        val iterator = mCurrentSelectList.iterator()
                        while (iterator.hasNext()) {
                            val value = iterator.next()
                            /**  选择的数据是二级，选中了三级，把选中的三级过滤掉  */
                            if (mList4!![position].id.toString().length == 2 && value.id.toString().length >= 4 && value.id.toString().substring(0, 2) == mList4!![position].id.toString()) {
                                iterator.remove()
                            } else if (mList4!![position].id.toString().length == 4 && value.id.toString().length >= 2 && value.id.toString() == mList4!![position].id.toString()
                                    .substring(0, 2)) {
                                // 选择三级之后，二级被过滤
                                iterator.remove()
                            }
                        }
                    }
                }
                // After a search pick, the third column gets both the background flag and the text
                // flag. The first and second columns are highlighted only by a direct id match,
                // and selectedChildNum is not recomputed here.
                refreshRecentSelect()
                val tempList3 = ArrayList<Dictionary>() // 三级
                tempList3.addAll(mList3!!)
                for (i in tempList3.indices) {
                    var isTextSelect = false
                    for (k in mCurrentSelectList.indices) {
                        if (mCurrentSelectList[k].id == tempList3[i].id) {
                            isTextSelect = true
                            break
                        }
                    }
                    tempList3[i].setSelect(isTextSelect) // 是否背景选中
                    tempList3[i].textSelect = isTextSelect
                }
                mList3!!.clear()
                mList3!!.addAll(tempList3)
                mAdapter3!!.notifyDataSetChanged()

//第二列
                val tempList2 = ArrayList<Dictionary>() // 二级
                tempList2.addAll(mList2!!)
                for (i in tempList2.indices) {
                    var isTextSelect = false // 二级
                    for (k in mCurrentSelectList.indices) {
                        if (tempList2[i].id == mCurrentSelectList[k].id) {
                            isTextSelect = true
                            break
                        }
                    }
                    tempList2[i].textSelect = isTextSelect
                }
                mList2!!.clear()
                mList2!!.addAll(tempList2)
                mAdapter2!!.notifyDataSetChanged()

//第一列
                val tempList1 = ArrayList<Dictionary>() // 一级
                tempList1.addAll(mList1!!)
                for (i in tempList1.indices) {
                    var isTextSelect = false // 一级
                    for (k in mCurrentSelectList.indices) {
                        if (tempList1[i].id == mCurrentSelectList[k].id) {
                            isTextSelect = true
                            break
                        }
                    }
                    tempList1[i].textSelect = isTextSelect
                }
                mList1!!.clear()
                mList1!!.addAll(tempList1)
                mAdapter1!!.notifyDataSetChanged()

                (findViewById<LinearLayout>(R.id.job_type_selected_parent_ll)).visibility = View.VISIBLE
                (findViewById<ListView>(R.id.job_type_lv5)).visibility = View.GONE
            } else {// 单选逻辑
                // Single-choice search returns the raw value with result code 113.
                val intent = Intent()
                intent.putExtra("jobTypeId", mList4!![position].id.toString())
                intent.putExtra("jobType", mList4!![position].value)
                setResult(113, intent)
                finish()
            }
            /** 清空搜索框内容 */
            (findViewById<EditText>(R.id.job_type_search_et)).setText("")
        }
    }

    override fun onClick(v: View?) {
        // Non-null assertion on v. Only the three views registered in viewListener reach this
        // method.
        when (v!!.id) {
            /** 确定 */
            R.id.common_right_ll -> {
                // Joins the selection with single spaces and strips "全部" from names. For example,
                // entries (1201, "A") and (13, "B全部") give "1201 13" and "A B". Both fields are
                // overwritten before the checks, so a later back press returns these rebuilt
                // values, even when they are empty.
                jobTypeId = ""
                jobType = ""
                for (i in mCurrentSelectList.indices){
                    if (jobTypeId == ""){
                        jobTypeId = mCurrentSelectList[i].id.toString()
                        jobType = mCurrentSelectList[i].value.toString().replace("全部","")
                    }else {
                        jobTypeId = "${jobTypeId} ${mCurrentSelectList[i].id.toString()}"
                        jobType = "${jobType} ${mCurrentSelectList[i].value.toString().replace("全部","")}"
                    }
                }
                // With flag1 set to 1, an empty selection is returned as is. Otherwise an empty
                // result keeps the screen open and shows a toast.
                if (flag1 == 1){
                    val intent = Intent()
                    intent.putExtra("jobTypeId", jobTypeId)
                    intent.putExtra("jobType", jobType)
                    setResult(113, intent)
                    finish()
                }else{
                    if (TextUtils.isEmpty(jobTypeId) && TextUtils.isEmpty(jobType)) {
                        toast("请选择职位类别")
                    } else {
                        val intent = Intent()
                        intent.putExtra("jobTypeId", jobTypeId)
                        intent.putExtra("jobType", jobType)
                        setResult(113, intent)
                        finish()
                    }
                }

            }

            /**
             * 点击收起
             */
            R.id.job_type_back_iv -> {
                /**
                 * 点击收起时需要更新二级数据
                 */
                mAdapter2!!.setType(2)
                // Re-adds the same rows so that mAdapter2, now back on type 2, redraws in the
                // two-column layout. The third column is hidden with a slide-out, but mList3 and
                // the selection are kept.
                val tempList2 = ArrayList<Dictionary>()
                tempList2.addAll(mList2!!)
                mList2!!.clear()
                mList2!!.addAll(tempList2)
                mAdapter2!!.notifyDataSetChanged()
                (findViewById<LinearLayout>(R.id.job_type_top_parent_ll)).visibility = View.GONE
                (findViewById<LinearLayout>(R.id.job_type_top_parent_ll)).animation = AnimationUtils.loadAnimation(this@JobTypeActivity, R.anim.ani_left_sign_out)
            }
            /**
             * 点击返回
             */
            R.id.common_back_iv -> {
                // Returns the fields as they stand: the incoming values, or "" when they were
                // "-1", unless confirm has already rebuilt them. Unconfirmed on-screen changes are
                // not returned.
                val intent = Intent()
                intent.putExtra("jobTypeId", jobTypeId)
                intent.putExtra("jobType", jobType)
                setResult(113, intent)
                finish()
            }
            else -> {}
        }
    }

    /** 刷新当前选中的类别 */
    private fun refreshRecentSelect() {
        (findViewById<FlowLayout>(R.id.job_type_selected_fl)).removeAllViews()
        // Each chip's click handler captures this snapshot. A chip removes its item from the
        // snapshot and copies the snapshot back into mCurrentSelectList. This works because every
        // chip click rebuilds all the chips and a fresh snapshot. The counter below is set to "已选择
        // n/max" from the snapshot size.
        val currentSelectListTemp = ArrayList<Dictionary>()
        currentSelectListTemp.addAll(mCurrentSelectList)
        for (i in currentSelectListTemp.indices) {
            val item = currentSelectListTemp[i]
            val textView = TextView(this)
            textView.text = item.value.replace("全部","")
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // The margins and padding are given in dp and converted to pixels, so the chips look
            // the same across screen densities.
            params.setMargins(Common.dip2px(this, 3f), Common.dip2px(this, 5f), Common.dip2px(this, 3f), Common.dip2px(this, 5f))
            textView.layoutParams = params
            textView.setTextColor(ContextCompat.getColor(this, R.color.white))
            textView.setPadding(Common.dip2px(this, 7f), Common.dip2px(this, 1f), Common.dip2px(this, 7f), Common.dip2px(this, 1f))
            textView.maxLines = 1
            textView.setBackgroundResource(R.drawable.shape_red_corner_10_bg)
            textView.compoundDrawablePadding = Common.dip2px(this@JobTypeActivity, 4f)
            textView.ellipsize = TextUtils.TruncateAt.END
            val drawable = resources.getDrawable(R.mipmap.icon_white_close) //获取资源图片
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set first or the close icon would not appear.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight) //设置图片的位置

            textView.setCompoundDrawables(null, null, drawable, null) //画在右边
            textView.setOnClickListener {
                // Removing a chip updates the selection first. Every list below is then recomputed
                // from it.
                currentSelectListTemp.remove(item)
                mCurrentSelectList.clear()
                mCurrentSelectList.addAll(currentSelectListTemp)

                /** 根据当前选中的类别来刷新数据 */
                val tempList3 = ArrayList<Dictionary>()
                tempList3.addAll(mList3!!)
                for (i in tempList3.indices) {
                    var isSelect = false
                    for (k in mCurrentSelectList.indices) {
                        if (tempList3[i].id == mCurrentSelectList[k].id) {
                            isSelect = true
                            break
                        }
                    }
                    tempList3[i].textSelect = isSelect
                }
                mList3!!.clear()
                mList3!!.addAll(tempList3)
                mAdapter3!!.notifyDataSetChanged()

                // A second-level row keeps its highlight only if its own id is selected, so a
                // highlighted open row that is not itself selected loses it.
                val tempList2 = ArrayList<Dictionary>()
                tempList2.addAll(mList2!!)
                for (i in tempList2.indices) {
                    var isSelect = false
                    for (k in mCurrentSelectList.indices) {
                        if (tempList2[i].id == mCurrentSelectList[k].id) {
                            isSelect = true
                            break
                        }
                    }
                    tempList2[i].textSelect = isSelect
                }
                mList2!!.clear()
                mList2!!.addAll(tempList2)
                mAdapter2!!.notifyDataSetChanged()

                // First-level counts are recomputed with the same three-way rule used in initView.
                val tempList = ArrayList<Dictionary>()
                tempList.addAll(mList1!!)
                for (i in tempList.indices) {
                    var selectedChildNum = 0 // 当前父级分类下的选中个数
                    for (k in mCurrentSelectList.indices) {
                        val dictionaryList = DbManager(this@JobTypeActivity).getJobTypeListById(mCurrentSelectList[k].parentID)
                        val dictionaryList2 = DbManager(this@JobTypeActivity).getJobTypeListById(mCurrentSelectList[k].parentID2)
                        if (mCurrentSelectList[k].parentID == tempList[i].id ||
                                mCurrentSelectList[k].parentID2 == tempList[i].id ||
                                mCurrentSelectList[k].parentID3 == tempList[i].id) {
                            selectedChildNum++
                        } else if (dictionaryList != null && dictionaryList.size > 0 &&
                                (dictionaryList[0].parentID == tempList[i].id || dictionaryList[0].parentID2 == tempList[i].id || dictionaryList[0].parentID3 == tempList[i].id)) {
                            selectedChildNum++
                        } else if (dictionaryList2 != null && dictionaryList2.size > 0 &&
                                (dictionaryList2[0].parentID == tempList[i].id || dictionaryList2[0].parentID2 == tempList[i].id || dictionaryList2[0].parentID3 == tempList[i].id)) {
                            selectedChildNum++
                        }
                    }
                    tempList[i].selectedChildNum = selectedChildNum
                }
                mList1!!.clear()
                mList1!!.addAll(tempList)
                mAdapter1!!.notifyDataSetChanged()

                // Calls refreshRecentSelect again so the chips and counter match the shortened
                // selection.
                refreshRecentSelect() // 更新选择框
            }
            (findViewById<FlowLayout>(R.id.job_type_selected_fl)).addView(textView)
        }
        (findViewById<TextView>(R.id.job_type_selected_num_tv)).text = "已选择  " + currentSelectListTemp.size + "/" + mMaxSelectNum
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The hardware back key behaves like the on-screen back arrow: it returns the current
        // fields with code 113 and consumes the key by finishing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键的操作
            val intent = Intent()
            intent.putExtra("jobTypeId", jobTypeId)
            intent.putExtra("jobType", jobType)
            setResult(113, intent)
            finish()
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }
}
