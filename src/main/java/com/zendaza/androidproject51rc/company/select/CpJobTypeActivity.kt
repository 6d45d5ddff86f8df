/*
 * Runs a job-category picker with three cascading columns, a keyword search list and a strip of
 * removable chips for the current picks. It hands the result back through setResult(200, ...) with
 * the extras jobTypeId and jobType. onCreate calls initView, which parses the incoming picks into
 * mCurrentSelectList, preselects rows and builds the adapters, and then viewListener, which wires
 * up clicks and search. mCurrentSelectList is the one piece of state every handler edits; each
 * handler then recomputes the textSelect flags and selectedChildNum counts of mList1 to mList3 and
 * calls refreshRecentSelect to redraw the chips. mMaxSelectNum chooses between single mode, where
 * a tapped third-column row or search hit is returned at once, and multi mode, where picks build
 * up until the confirm button is pressed.
 */
package com.zendaza.androidproject51rc.company.select

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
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
import com.zendaza.androidproject51rc.company.adapter.CpJobTypeSelectAdapter
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.view.FlowLayout

import java.util.ArrayList

//选择多个职位类别
class CpJobTypeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Ids as received, separated by commas or spaces. Confirm rebuilds it from the picks and
     * restores it if the confirm is refused, so back and the title-bar back button return exactly
     * what the screen was opened with.
     */
    private var jobTypeId: String = ""
    /**
     * Names matched to jobTypeId by position, using the same separator rules.
     */
    private var jobType: String = ""
    private var mTitle: String = ""
    /**
     * Read from the extra "flag"; when it is 1, confirm may return an empty selection instead of
     * showing a toast.
     */
    private var flag1 = 0
    /**
     * A value of 1 means single mode. With the default 0, the confirm bar is shown, adding in the
     * third column only toasts because size < 0 never holds, and a search hit is returned at once
     * because that handler tests for values above 1.
     */
    private var mMaxSelectNum = 0
    /**
     * Current picks in the order they were added; confirm joins them in this order and the chips
     * are drawn in it.
     */
    private var mCurrentSelectList = arrayListOf<Dictionary>()
    /**
     * Rows of the first column. This list, like mList2 to mList4, is cleared and refilled rather
     * than reassigned, so it stays the same object that was handed to its adapter.
     */
    private var mList1: ArrayList<Dictionary> = arrayListOf()
    /**
     * Rows of the second column, shown by both lv2 and lv3 through mAdapter2.
     */
    private var mList2: ArrayList<Dictionary> = arrayListOf()
    /**
     * Rows of the third-column panel. Index 0 is always a synthetic "全部" row that carries the id
     * of the opened second-column row.
     */
    private var mList3: ArrayList<Dictionary> = arrayListOf()
    /**
     * Keyword search hits shown in lv5.
     */
    private var mList4: ArrayList<Dictionary> = arrayListOf()
    private var mAdapter1: CpJobTypeSelectAdapter? = null
    private var mAdapter2: CpJobTypeSelectAdapter? = null
    private var mAdapter3: CpJobTypeSelectAdapter? = null
    private var mAdapter4: CpJobTypeSelectAdapter? = null
    /**
     * Set to the second-column row opened last by lv2 or lv3.
     */
    private var mCurrentSecondDictionary:Dictionary? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_job_type)
        // initView must run first, because the handlers wired in viewListener dereference the
        // adapters it creates with !!.
        initView()
        viewListener()
    }

    private fun initView() {
        mTitle = intent.getStringExtra("mTitle")
        findViewById<TextView>(R.id.cp_common_title_tv).text = mTitle
        findViewById<TextView>(R.id.cp_common_right_tv).text = "确定"
        findViewById<LinearLayout>(R.id.cp_common_right_ll).visibility = View.VISIBLE
        jobTypeId = intent.getStringExtra("jobTypeId")
        jobType = intent.getStringExtra("jobType")
        mMaxSelectNum = intent.getIntExtra("mMaxSelectNum", 0)
        flag1 = intent.getIntExtra("flag", 0)
        // Single mode hides the confirm button and the "n/max" counter, since a tap there finishes
        // the screen immediately.
        if (mMaxSelectNum == 1) {
            findViewById<LinearLayout>(R.id.cp_common_right_ll).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.cp_job_type_selected_num_parent_ll).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.cp_common_right_ll).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.cp_job_type_selected_num_parent_ll).visibility =
                View.VISIBLE
        }
        // The four branches below differ only in their separators: ids split on commas if
        // jobTypeId contains one and on spaces otherwise, and names split by their own string in
        // the same way. Example: jobTypeId "1203 12" with jobType "A,B" takes the branch at 131
        // and gives ids [1203, 12] and names [A, B].
        if (jobTypeId.contains(",")) {
            if (jobType.contains(",")) {
                val idarr = jobTypeId.split(",")
                val sarr = jobType.split(",")
                mCurrentSelectList.clear()
                // An empty jobTypeId still splits into one empty piece, so this check keeps the
                // list empty. Names are read by the same index as ids, so jobType must hold at
                // least as many pieces as jobTypeId.
                if (jobTypeId.isNotEmpty()) {

                    for (i in idarr.indices) {
                        // Each id is looked up only to copy its record's parentID, parentID2 and
                        // parentID3 onto the pick, because the count loops match on those. An id
                        // with no record is kept with all three set to 0.
                        val tempList =
                            DbManager(this).getJobTypeListById(Common.toInt(idarr[i], 0))
                        if (!tempList.isNullOrEmpty() && tempList.size > 0) {
                            mCurrentSelectList.add(
                                Dictionary(
                                    Common.toInt(idarr[i], 0),
                                    sarr[i],
                                    tempList[0].parentID,
                                    tempList[0].parentID2,
                                    tempList[0].parentID3
                                )
                            )
                        } else {
                            mCurrentSelectList.add(Dictionary(Common.toInt(idarr[i], 0), sarr[i], 0, 0, 0))
                        }
                    }
                }
            } else {
                val idarr = jobTypeId.split(",")
                val sarr = jobType.split(" ")
                mCurrentSelectList.clear()
                if (jobTypeId.isNotEmpty()) {

                    for (i in idarr.indices) {
                        val tempList =
                            DbManager(this).getJobTypeListById(Common.toInt(idarr[i], 0))
                        if (!tempList.isNullOrEmpty() && tempList.size > 0) {
                            mCurrentSelectList.add(
                                Dictionary(
                                    Common.toInt(idarr[i], 0),
                                    sarr[i],
                                    tempList[0].parentID,
                                    tempList[0].parentID2,
                                    tempList[0].parentID3
                                )
                            )
                        } else {
                            mCurrentSelectList.add(Dictionary(Common.toInt(idarr[i], 0), sarr[i], 0, 0, 0))
                        }
                    }
                }
            }

        } else {
            if (jobType.contains(",")) {
                val idarr = jobTypeId.split(" ")
                val sarr = jobType.split(",")
                mCurrentSelectList.clear()
                if (jobTypeId.isNotEmpty()) {

                    for (i in idarr.indices) {
                        val tempList =
                            DbManager(this).getJobTypeListById(Common.toInt(idarr[i], 0))
                        if (!tempList.isNullOrEmpty() && tempList.size > 0) {
                            mCurrentSelectList.add(
                                Dictionary(
                                    Common.toInt(idarr[i], 0),
                                    sarr[i],
                                    tempList[0].parentID,
                                    tempList[0].parentID2,
                                    tempList[0].parentID3
                                )
                            )
                        } else {
                            mCurrentSelectList.add(Dictionary(Common.toInt(idarr[i], 0), sarr[i], 0, 0, 0))
                        }
                    }
                }
            } else {
                val idarr = jobTypeId.split(" ")
                val sarr = jobType.split(" ")
                mCurrentSelectList.clear()
                if (jobTypeId.isNotEmpty()) {

                    for (i in idarr.indices) {
                        val tempList =
                            DbManager(this).getJobTypeListById(Common.toInt(idarr[i], 0))
                        if (!tempList.isNullOrEmpty() && tempList.size > 0) {
                            mCurrentSelectList.add(
                                Dictionary(
                                    Common.toInt(idarr[i], 0),
                                    sarr[i],
                                    tempList[0].parentID,
                                    tempList[0].parentID2,
                                    tempList[0].parentID3
                                )
                            )
                        } else {
                            mCurrentSelectList.add(Dictionary(Common.toInt(idarr[i], 0), sarr[i], 0, 0, 0))
                        }
                    }
                }
            }

        }
        //近期选择
        refreshRecentSelect()

        // Fresh instances are made before the adapters are built, so each adapter receives exactly
        // these list objects.
        mList1 = arrayListOf()
        mList2 = arrayListOf()
        mList3 = arrayListOf()
        mList4 = arrayListOf()
        //一级职位类别
        mList1.clear()
        mList1.addAll(DbManager(this).jobTypeList1)
        //判断职位类别是否已经选择
        if (TextUtils.isEmpty(jobTypeId)) {
            findViewById<TextView>(R.id.cp_job_type_line_tv).visibility =
                View.GONE
        } else {
            findViewById<TextView>(R.id.cp_job_type_line_tv).visibility =
                View.VISIBLE
            if(mCurrentSelectList.size > 0){
                // Only the first pick opens columns, and the number of decimal digits in its id
                // decides how far. Example: 1203 has 4 digits, so its record's parentID (say 12)
                // is looked up, and that record's own parentID selects the first-column row.
                if (mCurrentSelectList[0].id.toString().length == 5) {
                    for (i in mList1.indices) {
                        if (mList1[i].id == mCurrentSelectList[0].id) {
                            // Five-digit ids set select, a different flag from the textSelect used
                            // everywhere else, and open no further column.
                            mList1[i].select = true
                            break
                        }
                    }
                } else if(mCurrentSelectList[0].id.toString().length == 4){
                    // list2 is the pick's own record and list1 is its parent's record. Both are
                    // read at index 0 with no size check, so these ids must exist in the database.
                    val list2 = DbManager(this).getJobTypeListById(mCurrentSelectList[0].id)
                    val list1 = DbManager(this).getJobTypeListById(list2[0].parentID)
                    for (i in mList1.indices) {
                        if (mList1[i].id == list1[0].parentID) {
                            mList1[i].select = true
                            break
                        }
                    }
                    // The second column lists the children of the grandparent, with the pick's
                    // parent highlighted.
                    mList2.clear()
                    mList2.addAll(DbManager(this).getJobTypeList2(list1[0].parentID))
                    for (i in mList2.indices) {
                        if (mList2[i].id == list2[0].parentID) {
                            mList2[i].textSelect = true
                            break
                        }
                    }
                    mList3.clear()
                    // The head row reuses the parent's id and parents, appends "全部" to its name
                    // and passes two false flags. The third-column handler treats index 0 as this
                    // row.
                    mList3.add(Dictionary(list1[0].id,list1[0].value + "全部",list1[0].parentID,list1[0].parentID2,list1[0].parentID3,false,false))
                    mList3.addAll(DbManager(this).getJobTypeList3(list2[0].parentID))
                    // Every pick present in the third column is highlighted, not just the first
                    // one.
                    for (i in mList3.indices) {
                        var isSelect = false
                        for (j in mCurrentSelectList.indices) {
                            if (mList3[i].id == mCurrentSelectList[j].id) {
                                isSelect = true
                                break
                            }
                        }
                        mList3[i].textSelect = isSelect
                    }
                    // The third-column panel opens here without the slide-in animation used by the
                    // lv2 handler.
                    findViewById<LinearLayout>(R.id.cp_job_type_top_parent_ll).visibility = View.VISIBLE
                } else if(mCurrentSelectList[0].id.toString().length == 2){
                    // Two-digit ids look up their own record. Its parentID highlights a
                    // first-column row, its siblings fill the second column, and the pick itself
                    // is highlighted there; the third column stays empty.
                    val list1 = DbManager(this).getJobTypeListById(mCurrentSelectList[0].id)
                    for (i in mList1.indices) {
                        if (mList1[i].id == list1[0].parentID) {
                            mList1[i].textSelect = true
                            break
                        }
                    }
                    mList2.clear()
                    mList2.addAll(DbManager(this).getJobTypeList2(list1[0].parentID))
                    for (i in mList2.indices) {
                        if (mList2[i].id == mCurrentSelectList[0].id) {
                            mList2[i].textSelect = true
                            break
                        }
                    }
                }

            }

        }

        // The last argument is the adapter's type; mAdapter2 is later switched between 2 and 3 by
        // the lv2 handler and the panel's back button.
        mAdapter1 = CpJobTypeSelectAdapter(this, mList1, 1)
        mAdapter2 = CpJobTypeSelectAdapter(this, mList2, 2)
        mAdapter3 = CpJobTypeSelectAdapter(this, mList3, 4)
        mAdapter4 = CpJobTypeSelectAdapter(this, mList4, 5)

        if (TextUtils.isEmpty(jobTypeId)) {
            // The flag is true only when the screen opened with no picks; the lv1 handler clears
            // it on the first tap.
            mAdapter1!!.setIsFirst(true)
        } else {
            mAdapter1!!.setIsFirst(false)
        }
        findViewById<ListView>(R.id.cp_job_type_lv1).adapter = mAdapter1
        findViewById<ListView>(R.id.cp_job_type_lv2).adapter = mAdapter2
        // lv2 and lv3 share mAdapter2, so both display mList2, and their click handlers below are
        // near copies.
        findViewById<ListView>(R.id.cp_job_type_lv3).adapter = mAdapter2
        findViewById<ListView>(R.id.cp_job_type_lv4).adapter = mAdapter3
        findViewById<ListView>(R.id.cp_job_type_lv5).adapter = mAdapter4

        //更新数据
        val tempList3 = arrayListOf<Dictionary>()
        // A pick counts toward a first-column row when the row id equals one of the pick's three
        // parent ids, or a parent id of the record found for the pick's parentID, or one of its
        // parentID2. The else-if chain counts each pick at most once per row. Example: a pick with
        // parentID 12 and the others 0, where record 12 has parentID 1, adds 1 to row 1.
        tempList3.addAll(mList1)
        for (i in tempList3.indices) {
            var selectNum = 0
            for (j in mCurrentSelectList.indices) {
                // Both lookups run for every row and pick pair, even when the direct test already
                // matched.
                val list2 = DbManager(this).getJobTypeListById(mCurrentSelectList[j].parentID)
                val list1 = DbManager(this).getJobTypeListById(mCurrentSelectList[j].parentID2)
                if (mCurrentSelectList[j].parentID == tempList3[i].id || mCurrentSelectList[j].parentID2 == tempList3[i].id || mCurrentSelectList[j].parentID3 == tempList3[i].id) {
                    selectNum++
                } else if(list2 != null && list2.size > 0){
                    if(list2[0].parentID == tempList3[i].id || list2[0].parentID2 == tempList3[i].id || list2[0].parentID3 == tempList3[i].id){
                        selectNum++
                    } else if(list1 != null && list1.size > 0){
                        if(list1[0].parentID == tempList3[i].id || list1[0].parentID2 == tempList3[i].id || list1[0].parentID3 == tempList3[i].id){
                            selectNum++
                        }
                    }
                } else if(list1 != null && list1.size > 0){
                    if(list1[0].parentID == tempList3[i].id || list1[0].parentID2 == tempList3[i].id || list1[0].parentID3 == tempList3[i].id){
                        selectNum++
                    }
                }
            }
            tempList3[i].selectedChildNum = selectNum
        }
        // Copying, clearing and refilling keeps the same list object. The elements are the same
        // objects, so the counts written through tempList3 are on the rows being shown.
        mList1.clear()
        mList1.addAll(tempList3)
        mAdapter1!!.notifyDataSetChanged()

        val tempList4 = arrayListOf<Dictionary>()
        tempList4.addAll(mList2)
        for (i in tempList4.indices) {
            var selectNum = 0
            for (j in mCurrentSelectList.indices) {
                // Unlike the first-column rule, the pick's own id also counts here, so a picked
                // second-column row counts itself.
                if (mCurrentSelectList[j].id == tempList4[i].id || mCurrentSelectList[j].parentID == tempList4[i].id || mCurrentSelectList[j].parentID2 == tempList4[i].id || mCurrentSelectList[j].parentID3 == tempList4[i].id) {
                    selectNum++
                }
            }
            tempList4[i].selectedChildNum = selectNum
        }
        mList2.clear()
        mList2.addAll(tempList4)
        mAdapter2!!.notifyDataSetChanged()
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_common_right_ll).setOnClickListener(this)
        findViewById<ImageView>(R.id.cp_job_type_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_job_type_buxian_tv).setOnClickListener(this)
        //根据输入内容显示对应职位名称
        findViewById<EditText>(R.id.cp_job_type_search_et).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The empty branch is also reached when the clear icon is tapped and when a search
                // hit calls setText(""). It removes the icon, brings the chip panel back and hides
                // the hit list.
                if (s.isEmpty()) {
                    findViewById<EditText>(R.id.cp_job_type_search_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    findViewById<LinearLayout>(R.id.cp_job_type_selected_parent_ll).visibility =
                        View.VISIBLE
                    findViewById<ListView>(R.id.cp_job_type_lv5).visibility = View.GONE
                } else {
                    // The right-hand clear icon exists only while there is text. The touch
                    // listener below depends on this to know when to react.
                    val drawable: Drawable? =
                        ContextCompat.getDrawable(this@CpJobTypeActivity, R.mipmap.icon_input_close)
                    findViewById<EditText>(R.id.cp_job_type_search_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawable,
                        null
                    )
                    // The keyword is set before the list is refilled. Every keystroke runs a fresh
                    // database search with the full text.
                    mAdapter4!!.setKeyword(s.toString())
                    findViewById<LinearLayout>(R.id.cp_job_type_selected_parent_ll).visibility =
                        View.GONE
                    findViewById<ListView>(R.id.cp_job_type_lv5).visibility = View.VISIBLE
                    mList4.clear()
                    mList4.addAll(DbManager(this@CpJobTypeActivity).getJobTypeListBySearch(s.toString()))
                    mAdapter4!!.notifyDataSetChanged()

                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<EditText>(R.id.cp_job_type_search_et).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Index 2 of compoundDrawables is the right drawable. It is null while the field
                // is empty, so taps then do nothing here.
                val drawableRight : Drawable? = findViewById<EditText>(R.id.cp_job_type_search_et).compoundDrawables[2]
                if (drawableRight != null) {
                    when(event.action){
                        MotionEvent.ACTION_UP -> {
                            val eventX = event.x

                            // A tap counts as hitting the icon when it lifts right of the icon's
                            // left edge. Example: width 600, paddingRight 20 and an icon 40 wide
                            // give a threshold of 540.
                            if(eventX > findViewById<EditText>(R.id.cp_job_type_search_et).width - findViewById<EditText>(R.id.cp_job_type_search_et).paddingRight - drawableRight.intrinsicWidth){
                                findViewById<EditText>(R.id.cp_job_type_search_et).setText("")
                            }

                        }
                    }
                }
                // Returning false lets the EditText go on handling the touch for focus and cursor,
                // even after clearing.
                return false
            }

        })
        // A first-column tap highlights only the tapped row and loads its children into the second
        // column. It leaves the third column and the picks untouched.
        findViewById<ListView>(R.id.cp_job_type_lv1).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                mAdapter1!!.setIsFirst(false)
                findViewById<TextView>(R.id.cp_job_type_line_tv).visibility = View.VISIBLE
                val tempList = arrayListOf<Dictionary>()
                tempList.addAll(mList1)
                for (i in tempList.indices) {
                    // Only textSelect changes here; a select flag set by initView on a five-digit
                    // id stays as it was.
                    tempList[i].textSelect = (i == position)
                }
                mList1.clear()
                mList1.addAll(tempList)
                mAdapter1!!.notifyDataSetChanged()
                // The children are new objects from the database, so their counts are computed
                // here with the second-column rule, and every highlight is cleared so no
                // second-column row appears opened.
                val list2 = DbManager(this).getJobTypeList2(mList1[position].id)
                for(i in list2.indices){
                    var selectNum = 0
                    for(j in mCurrentSelectList.indices){
                        if(mCurrentSelectList[j].id == list2[i].id || mCurrentSelectList[j].parentID == list2[i].id || mCurrentSelectList[j].parentID2 == list2[i].id || mCurrentSelectList[j].parentID3 == list2[i].id){
                            selectNum++
                        }
                    }
                    list2[i].selectedChildNum = selectNum
                }
                for (i in list2.indices) {
                    list2[i].textSelect = false
                }
                mList2.clear()
                mList2.addAll(list2)
                mAdapter2!!.notifyDataSetChanged()
                // The picks have not changed; the chips are simply redrawn.
                refreshRecentSelect()
            }
        // A second-column tap highlights the row, fills the third column with its "全部" row plus
        // its children, and slides the panel in.
        findViewById<ListView>(R.id.cp_job_type_lv2).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                //选择二级类别
                val tempList1 = arrayListOf<Dictionary>()
                tempList1.addAll(mList2)
                for (i in tempList1.indices) {
                    tempList1[i].textSelect = (i == position)
                }
                mList2.clear()
                mList2.addAll(tempList1)
                mAdapter2!!.notifyDataSetChanged()
                //展示三级类别
                val tempList2 = arrayListOf<Dictionary>()
                // Index 0 must be this head row, because the lv4 handler treats position 0 as "all
                // of this row".
                tempList2.add(Dictionary(mList2[position].id, mList2[position].value + "全部",mList2[position].parentID,mList2[position].parentID2,mList2[position].parentID3,false,false))
                tempList2.addAll(DbManager(this).getJobTypeList3(mList2[position].id))
                // This always holds because the head row was just added. setType(3) switches the
                // shared adapter, and the panel's back button sets it back to 2.
                if (tempList2.size > 0) {
                    mAdapter2!!.setType(3)
                    for(k in tempList2.indices){
                        var selectNum = 0
                        for(j in mCurrentSelectList.indices){
                            // Third-column counts use only the parent ids, so a row's own pick
                            // does not count. The head row, which shares the second-column id,
                            // counts every pick beneath that row.
                            if(mCurrentSelectList[j].parentID ==tempList2[k].id || mCurrentSelectList[j].parentID2 == tempList2[k].id || mCurrentSelectList[j].parentID3 == tempList2[k].id){
                                selectNum++
                            }
                        }
                        tempList2[k].selectedChildNum = selectNum
                    }
                    for(k in tempList2.indices){
                        var isTextSelect = false
                        for(j in mCurrentSelectList.indices){
                            if(tempList2[k].id == mCurrentSelectList[j].id){
                                isTextSelect = true
                                break
                            }
                        }
                        // A row is highlighted when its own id is among the picks, which includes
                        // the head row when the whole second-column row was picked.
                        tempList2[k].textSelect = isTextSelect
                    }
                    mList3.clear()
                    mList3.addAll(tempList2)
                    mAdapter3!!.notifyDataSetChanged()
                    findViewById<LinearLayout>(R.id.cp_job_type_top_parent_ll).visibility =
                        View.VISIBLE
                    // The panel is animated in each time, even if it was already visible.
                    findViewById<LinearLayout>(R.id.cp_job_type_top_parent_ll)!!.animation =
                        AnimationUtils.loadAnimation(this@CpJobTypeActivity,R.anim.ani_right_get_into)
                }
                // Stored on every tap in this handler and in the lv3 handler.
                mCurrentSecondDictionary = mList2[position]
                //刷新选择个数
                refreshRecentSelect()
            }
        // Same as the lv2 handler, but without the adapter type switch, the third-column counts
        // and the panel show and animation.
        findViewById<ListView>(R.id.cp_job_type_lv3).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val tempList1 = arrayListOf<Dictionary>()
                tempList1.addAll(mList2)
                for (i in tempList1.indices) {
                    tempList1[i].textSelect = (i == position)
                }
                mList2.clear()
                mList2.addAll(tempList1)
                mAdapter2!!.notifyDataSetChanged()
                //展示三级类别
                val tempList2 = arrayListOf<Dictionary>()
                tempList2.add(Dictionary(mList2[position].id, mList2[position].value + "全部",mList2[position].parentID,mList2[position].parentID2,mList2[position].parentID3,false,false))
                tempList2.addAll(DbManager(this).getJobTypeList3(mList2[position].id))
                for(k in tempList2.indices){
                    var isTextSelect = false
                    for(j in mCurrentSelectList.indices){
                        if(tempList2[k].id == mCurrentSelectList[j].id){
                            isTextSelect = true
                            break
                        }
                    }
                    tempList2[k].textSelect = isTextSelect
                }
                mList3.clear()
                mList3.addAll(tempList2)
                mAdapter3!!.notifyDataSetChanged()
                mCurrentSecondDictionary = mList2[position]
                //刷新选择个数
                refreshRecentSelect()
            }
        // A third-column tap toggles one pick. Picking the "全部" row and picking specific rows
        // exclude each other.
        findViewById<ListView>(R.id.cp_job_type_lv4).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                if (position == 0) {
                    for (x in mList3.indices) {
                        val iterator: MutableIterator<Dictionary> = mCurrentSelectList.iterator()
                        while (iterator.hasNext()) {
                            val dict = iterator.next()
                            if (mList3[x].id == dict.id) {
                                iterator.remove()
                            }
                        }
                    }
                } else {
                    val iterator: MutableIterator<Dictionary> = mCurrentSelectList.iterator()
                    while (iterator.hasNext()) {
                        val dict = iterator.next()
                        if (mList3[0].id == dict.id) {
                            iterator.remove()
                        }
                    }
                }

                // textSelect still holds the flag from before the removals above, so tapping a
                // highlighted row deselects it even if it was already removed.
                if (mList3[position].textSelect) {
                    val iterator: MutableIterator<Dictionary> = mCurrentSelectList.iterator()
                    while (iterator.hasNext()) {
                        val dict = iterator.next()
                        if (mList3[position].id == dict.id) {
                            iterator.remove()
                        }
                    }
                } else {
                    // In single mode the tapped row is returned at once, with "全部" stripped so the
                    // head row returns the second-column row's id and plain name.
                    if (mMaxSelectNum == 1) {
                        val intent = Intent()
                        intent.putExtra("jobTypeId", mList3[position].id.toString())
                        intent.putExtra("jobType", mList3[position].value.replace("全部", ""))
                        setResult(200, intent)
                        finish()
                    } else {
                        // The limit is checked against the list after the exclusion removals, so
                        // replacing an "all" pick with a child is allowed at the limit.
                        if (mCurrentSelectList.size < mMaxSelectNum) {
                            var isHasSelect = false
                            for (i in mCurrentSelectList.indices) {
                                // textSelect is false in this branch, so this is a plain duplicate
                                // check by id.
                                if (mCurrentSelectList[i].id == mList3[position].id && !mList3[position].textSelect) {
                                    isHasSelect = true
                                    break
                                }
                            }
                            if (!isHasSelect) {
                                mCurrentSelectList.add(mList3[position])
                            }
                        } else {
                            toast("最多选择" + mMaxSelectNum + "个")
                        }
                    }
                }
                // Highlights in the third column are rebuilt from the picks rather than toggled,
                // so they always match mCurrentSelectList.
                val tempList3 = arrayListOf<Dictionary>()
                tempList3.addAll(mList3)
                for (i in tempList3.indices) {
                    var isSelect = false
                    for (j in mCurrentSelectList.indices) {
                        if (tempList3[i].id == mCurrentSelectList[j].id) {
                            isSelect = true
                            break
                        }
                    }
                    tempList3[i].textSelect = isSelect
                }
                mList3.clear()
                mList3.addAll(tempList3)
                mAdapter3!!.notifyDataSetChanged()

                //更新二级数据
                val tempList4 = arrayListOf<Dictionary>()
                tempList4.addAll(mList2)
                for(i in tempList4.indices){
                    var selectNum = 0
                    for(j in mCurrentSelectList.indices){
                        if(mCurrentSelectList[j].id == tempList4[i].id || mCurrentSelectList[j].parentID == tempList4[i].id || mCurrentSelectList[j].parentID2 == tempList4[i].id || mCurrentSelectList[j].parentID3 == tempList4[i].id){
                            selectNum++
                        }
                    }
                    tempList4[i].selectedChildNum = selectNum
                }
                mList2.clear()
                mList2.addAll(tempList4)
                mAdapter2!!.notifyDataSetChanged()

                // First-column counts, using the same three-way rule and the same two lookups per
                // row and pick pair as initView.
                val tempList5 = arrayListOf<Dictionary>()
                tempList5.addAll(mList1)
                for(i in tempList5.indices){
                    var selectNum = 0
                    for(j in mCurrentSelectList.indices){
                        val list2 = DbManager(this).getJobTypeListById(mCurrentSelectList[j].parentID)
                        val list1 = DbManager(this).getJobTypeListById(mCurrentSelectList[j].parentID2)
                        if(mCurrentSelectList[j].parentID == tempList5[i].id || mCurrentSelectList[j].parentID2 == tempList5[i].id || mCurrentSelectList[j].parentID3 == tempList5[i].id){
                            selectNum++
                        } else if(list2 != null && list2.size > 0){
                            if(list2[0].parentID == tempList5[i].id || list2[0].parentID2 == tempList5[i].id || list2[0].parentID3 == tempList5[i].id){
                            selectNum++
                        } else if(list1 != null && list1.size > 0){
                            if(list1[0].parentID == tempList5[i].id || list1[0].parentID2 == tempList5[i].id || list1[0].parentID3 == tempList5[i].id){
                                selectNum++
                            }
                        }
                        } else if(list1 != null && list1.size > 0){
                            if(list1[0].parentID == tempList5[i].id || list1[0].parentID2 == tempList5[i].id || list1[0].parentID3 == tempList5[i].id){
                                selectNum++
                            }
                        }
                    }
                    tempList5[i].selectedChildNum = selectNum
                }
                mList1.clear()
                mList1.addAll(tempList5)
                mAdapter1!!.notifyDataSetChanged()
                //刷新选择个数
                refreshRecentSelect()
            }
        // A search-hit tap adds the hit in multi mode, or returns it immediately otherwise.
        findViewById<ListView>(R.id.cp_job_type_lv5).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                if (mMaxSelectNum > 1) {
                    // The limit is checked before the duplicate test, so tapping an already-picked
                    // hit at the limit still shows the toast.
                    if (mCurrentSelectList.size >= mMaxSelectNum) {
                        toast("最多选择" + mMaxSelectNum + "个")
                    } else {
                        var isHasSelect = false
                        for (i in mCurrentSelectList.indices) {
                            // Duplicates are detected by value (the shown name), not by id.
                            if (mCurrentSelectList[i].value == mList4[position].value) {
                                isHasSelect = true
                            }
                        }
                        if (!isHasSelect) {
                            mCurrentSelectList.add(mList4[position])
                            //添加和全部互斥的逻辑
                            val iterator: MutableIterator<Dictionary> =
                                mCurrentSelectList.iterator()
                            while (iterator.hasNext()) {
                                val dict = iterator.next()
                                // This reads as (hit has 2 digits and pick has 4 or more digits
                                // starting with it) or (hit has 4 digits and pick equals its first
                                // two digits). Example: adding 12 drops 1203 and 120311, and
                                // adding 1203 drops 12. The new entry never matches itself.
                                if (mList4[position].id.toString().length == 2 && (dict.id.toString().length >= 4 && dict.id.toString().substring(0,2).equals(mList4[position].id.toString())) || (mList4[position].id.toString().length == 4 && dict.id.toString().length >= 2 && dict.id.toString().equals(mList4[position].id.toString().substring(0,2)))){
                                    iterator.remove()
                                }
                            }
                        }
                    }
                    /* 刷新选择个数 */
                    refreshRecentSelect()

                    //更新三级类别
                    val tempList = arrayListOf<Dictionary>()
                    tempList.addAll(mList3)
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
                    mList3.clear()
                    mList3.addAll(tempList)
                    mAdapter3!!.notifyDataSetChanged()

                    //更新二级类别
                    val tempList2 = arrayListOf<Dictionary>()
                    tempList2.addAll(mList2)
                    // In this handler textSelect on second-column rows is set by whether the row's
                    // own id is picked, not by which row is opened.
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
                    mList2.clear()
                    mList2.addAll(tempList2)
                    mAdapter2!!.notifyDataSetChanged()

                    //更新一级类别
                    val tempList3 = arrayListOf<Dictionary>()
                    tempList3.addAll(mList1)
                    // The same own-id rule is used for the first column. Its counts are not
                    // recomputed here.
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
                    mList1.clear()
                    mList1.addAll(tempList3)
                    mAdapter1!!.notifyDataSetChanged()

                    // The chip panel returns right away; the setText("") below takes the watcher
                    // through its empty branch as well.
                    findViewById<LinearLayout>(R.id.cp_job_type_selected_parent_ll).visibility =
                        View.VISIBLE
                    findViewById<ListView>(R.id.cp_job_type_lv5).visibility = View.GONE
                } else {
                    // Single mode returns the hit's value as is, without stripping "全部".
                    val intent = Intent()
                    intent.putExtra("jobTypeId", mList4[position].id.toString())
                    intent.putExtra("jobType", mList4[position].value)
                    setResult(200, intent)
                    finish()
                }
                // Clearing the field fires the watcher's empty branch; in single mode this runs
                // after finish().
                findViewById<EditText>(R.id.cp_job_type_search_et).setText("")
            }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key returns the values the screen was opened with, marked with the
        // same result code 200 as a real pick. finish() has already run, so super is not called.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            val intent = Intent()
            intent.putExtra("jobTypeId", jobTypeId)
            intent.putExtra("jobType", jobType)
            setResult(200, intent)
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The title-bar back button behaves exactly like the back key.
            R.id.cp_common_back_iv -> {
                val intent = Intent()
                intent.putExtra("jobTypeId", jobTypeId)
                intent.putExtra("jobType", jobType)
                setResult(200, intent)
                finish()
            }
            R.id.cp_job_type_buxian_tv -> {
                // "不限" returns empty strings for both extras without checking flag1.
                mCurrentSelectList.clear()

                val intent = Intent()
                intent.putExtra("jobTypeId", "")
                intent.putExtra("jobType", "")
                setResult(200, intent)
                finish()
            }
            R.id.cp_job_type_back_iv -> {
                // Closes the third-column panel. The picks stay as they are; mList2 is refilled
                // with its own items so the adapter redraws under type 2.
                mAdapter2!!.setType(2)
                val tempList = arrayListOf<Dictionary>()
                tempList.addAll(mList2)
                mList2.clear()
                mList2.addAll(tempList)
                mAdapter2!!.notifyDataSetChanged()
                findViewById<LinearLayout>(R.id.cp_job_type_top_parent_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.cp_job_type_top_parent_ll)!!.animation =
                    AnimationUtils.loadAnimation(this@CpJobTypeActivity, R.anim.ani_left_sign_out)
            }
            R.id.cp_common_right_ll -> {
                // The old values are kept so they can be restored if the confirm is refused, which
                // lets back still return the original selection.
                val oldJobTypeId = jobTypeId
                val oldJobType = jobType
                jobTypeId = ""
                jobType = ""
                for (i in mCurrentSelectList.indices) {
                    // The first piece goes in without a leading space. Example: picks (1203, "A")
                    // and (12, "B全部") give "1203 12" and "A B"; initView's space-separated
                    // branches read this format back.
                    if (jobTypeId.isBlank()) {
                        jobTypeId += mCurrentSelectList[i].id.toString()
                        jobType += mCurrentSelectList[i].value.toString().replace("全部","")
                    } else {
                        jobTypeId += " " + mCurrentSelectList[i].id.toString()
                        jobType += " " + mCurrentSelectList[i].value.toString().replace("全部","")
                    }
                }
                // When flag1 is 1, an empty selection is returned as two empty strings.
                if (flag1 == 1) {
                    val intent = Intent()
                    intent.putExtra("jobTypeId", jobTypeId)
                    intent.putExtra("jobType", jobType)
                    setResult(200, intent)
                    finish()
                } else {
                    // An empty selection is refused with a toast, and both fields are restored.
                    if(TextUtils.isEmpty(jobTypeId) && TextUtils.isEmpty(jobType)){
                        toast("请选择至少一个职位类别")
                        jobTypeId = oldJobTypeId
                        jobType = oldJobType
                    } else {
                        val intent = Intent()
                        intent.putExtra("jobTypeId", jobTypeId)
                        intent.putExtra("jobType", jobType)
                        setResult(200, intent)
                        finish()
                    }
                }
            }
        }
    }

    //刷新选择个数
    private fun refreshRecentSelect() {
        // Every call rebuilds all chips from scratch.
        findViewById<FlowLayout>(R.id.cp_job_type_selected_fl).removeAllViews()
        val tempSelectList = arrayListOf<Dictionary>()
        // Each chip's click handler captures this snapshot and its own item. Every handler that
        // changes mCurrentSelectList redraws afterwards, so the snapshot matches the list when a
        // chip is tapped.
        tempSelectList.addAll(mCurrentSelectList)
        for (i in tempSelectList.indices) {
            val selectedItem = tempSelectList[i]

            with(TextView(this)) {
                text = selectedItem.value.replace("全部","")
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    Common.dip2px(this@CpJobTypeActivity, 3f),
                    Common.dip2px(this@CpJobTypeActivity, 5f),
                    Common.dip2px(this@CpJobTypeActivity, 3f),
                    Common.dip2px(this@CpJobTypeActivity, 5f)
                )
                layoutParams = params
                setTextColor(ContextCompat.getColor(this@CpJobTypeActivity, R.color.text_blue))
                setPadding(
                    Common.dip2px(this@CpJobTypeActivity, 7f),
                    Common.dip2px(this@CpJobTypeActivity, 1f),
                    Common.dip2px(this@CpJobTypeActivity, 7f),
                    Common.dip2px(this@CpJobTypeActivity, 1f)
                )
                maxLines = 1
                setBackgroundResource(R.drawable.shape_blue_corner_10_bg)
                compoundDrawablePadding = Common.dip2px(this@CpJobTypeActivity, 4f)
                ellipsize = TextUtils.TruncateAt.END
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first or the icon would not show.
                val drawable: Drawable = ContextCompat.getDrawable(this@CpJobTypeActivity, R.mipmap.icon_cp_close)!!
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                //绘制在控件的右边
                setCompoundDrawables(null,null,drawable,null)
                this@CpJobTypeActivity.findViewById<FlowLayout>(R.id.cp_job_type_selected_fl).addView(this)

                setOnClickListener {
                    // Removing from the snapshot and copying it back replaces mCurrentSelectList
                    // with every pick except this chip's.
                    tempSelectList.remove(selectedItem)
                    mCurrentSelectList.clear()
                    mCurrentSelectList.addAll(tempSelectList)
                    // Third-column highlights are rebuilt from the remaining picks, as in the
                    // other handlers.
                    val tempList3 = arrayListOf<Dictionary>()
                    tempList3.addAll(mList3)
                    for (m in tempList3.indices) {
                        var isSelect = false
                        for (k in mCurrentSelectList.indices) {
                            if (tempList3[m].id == mCurrentSelectList[k].id) {
                                isSelect = true
                                break
                            }
                        }
                        tempList3[m].textSelect = isSelect
                    }
                    mList3.clear()
                    mList3.addAll(tempList3)
                    mAdapter3!!.notifyDataSetChanged()

                    // Second-column counts, using the same own-id-or-parent rule as elsewhere.
                    val tempList4 = arrayListOf<Dictionary>()
                    tempList4.addAll(mList2)
                    for (m in tempList4.indices) {
                        var selectNum = 0
                        for (k in mCurrentSelectList.indices) {
                            if (mCurrentSelectList[k].id == tempList4[m].id || mCurrentSelectList[k].parentID == tempList4[m].id || mCurrentSelectList[k].parentID2 == tempList4[m].id || mCurrentSelectList[k].parentID3 == tempList4[m].id) {
                                selectNum++
                            }
                        }
                        tempList4[m].selectedChildNum = selectNum
                    }
                    mList2.clear()
                    mList2.addAll(tempList4)
                    mAdapter2!!.notifyDataSetChanged()

                    //更新一级类别
                    val tempList5 = arrayListOf<Dictionary>()
                    tempList5.addAll(mList1)
                    // First-column counts, using the same three-way rule as initView.
                    for(x in tempList5.indices){
                        var selectNum = 0
                        for(y in mCurrentSelectList.indices){
                            val list2 = DbManager(this@CpJobTypeActivity).getJobTypeListById(mCurrentSelectList[y].parentID)
                            val list1 = DbManager(this@CpJobTypeActivity).getJobTypeListById(mCurrentSelectList[y].parentID2)
                            if(mCurrentSelectList[y].parentID == tempList5[x].id || mCurrentSelectList[y].parentID2 == tempList5[x].id || mCurrentSelectList[y].parentID3 == tempList5[x].id){
                                selectNum++
                            } else if(list2 != null && list2.size > 0){
                                if(list2[0].parentID == tempList5[x].id || list2[0].parentID2 == tempList5[x].id || list2[0].parentID3 == tempList5[x].id){
                                    selectNum++
                                } else if(list1 != null && list1.size > 0){
                                    if(list1[0].parentID == tempList5[x].id || list1[0].parentID2 == tempList5[x].id || list1[0].parentID3 == tempList5[x].id){
                                        selectNum++
                                    }
                                }
                            } else if(list1 != null && list1.size > 0){
                                if(list1[0].parentID == tempList5[x].id || list1[0].parentID2 == tempList5[x].id || list1[0].parentID3 == tempList5[x].id){
                                    selectNum++
                                }
                            }
                        }
                        tempList5[x].selectedChildNum = selectNum
                    }
                    mList1.clear()
                    mList1.addAll(tempList5)
                    mAdapter1!!.notifyDataSetChanged()
                    // The recursive redraw drops this chip and refreshes the counter.
                    refreshRecentSelect()
                }
            }

        }
        // The counter shows the picks as "n", followed by "/max）".
        findViewById<TextView>(R.id.cp_job_type_selected_num_tv).text =
            tempSelectList.size.toString()
        findViewById<TextView>(R.id.cp_job_type_total_num_tv).text = "/" + mMaxSelectNum + "）"
    }

}
