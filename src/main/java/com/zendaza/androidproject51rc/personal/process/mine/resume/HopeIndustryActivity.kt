/*
 * Lets the user pick industries for a resume from a two-level list read through DbManager, with a
 * keyword search as a third list, and returns the picks to the caller with result code 114.
 * initView parses the preselected ids and names from the intent into selectIndustry and builds the
 * parent, child and search adapters. The list click handlers, the search click handler and the
 * chip close handlers all edit selectIndustry, then recompute the select and isTextSelect flags on
 * mList2 and mList1 and call refreshRecentSelect. The confirm button joins selectIndustry into
 * space-separated id and name strings, and single-select mode returns a pick as soon as it is
 * tapped.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.personal.adapter.IndusSelectAdapter
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.view.FlowLayout
import kotlinx.android.synthetic.main.activity_hope_industry.*

class HopeIndustryActivity : BaseActivity(), View.OnClickListener{

    // Read from the "flag" extra; when it is 1 the confirm button returns a result even if nothing
    // is selected.
    private var flag1 = 0
    // The current selection, shared by every handler and rendered as chips by refreshRecentSelect;
    // its size is capped by maxSelectNum when adding.
    private var selectIndustry : ArrayList<Dictionary>? = null
    // Parent industries (parent id 0); the tapped row has select set, and a row has isTextSelect
    // set when any selected child has it as parentID.
    private var mList1 : ArrayList<Dictionary>? = null
    // Children of the parent last tapped in the first list, refilled on every parent tap.
    private var mList2 : ArrayList<Dictionary>? = null
    // Results of the keyword search, refilled on each non-empty text change and left as they are
    // when the text is cleared.
    private var mList3 : ArrayList<Dictionary>? = null
    private var mAdapter1 : IndusSelectAdapter? = null
    private var mAdapter2 : IndusSelectAdapter? = null
    private var mAdapter3 : IndusSelectAdapter? = null
    // From the "maxSelectNum" extra, default 0; with 0 the add branches fail the size check and
    // only show the toast, and with 1 a tap returns at once.
    private var maxSelectNum = 0
    private var mTitle = ""


    // Space-separated ids built on confirm, such as "12 34"; the incoming value may instead be
    // comma-separated.
    private var cvIndustryId = ""
    //选择的行业名称，用空格隔开
    private var cvIndustry = ""

    // initView must run before viewListener, because the listeners dereference the lists and
    // adapters it creates with !!.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hope_industry)
        initView()
        viewListener()
    }

    // Builds the initial selection and the three lists; the chips are drawn before the lists
    // exist, which refreshRecentSelect allows because it reads only selectIndustry.
    private fun initView() {

        selectIndustry = ArrayList<Dictionary>()

        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "确定"

        // "-1" in either extra means no preselection, so the field keeps its empty default.
        if (intent.getStringExtra("cvIndustryId") != "-1"){
            cvIndustryId = intent.getStringExtra("cvIndustryId")
        }
        if (intent.getStringExtra("cvIndustry") != "-1"){
            cvIndustry = intent.getStringExtra("cvIndustry")
        }
        maxSelectNum = intent.getIntExtra("maxSelectNum",0)
        flag1 = intent.getIntExtra("flag", 0)

        if (intent.hasExtra("mTitle")){
            mTitle = intent.getStringExtra("mTitle")
            common_title_tv.text = mTitle
        }else{
            common_title_tv.text = "从事行业"
        }

        // Both the counter and the confirm button are shown only in multi-select mode; with one
        // allowed pick the child tap itself returns the result.
        if(maxSelectNum > 1){
            hope_industry_selected_num_parent_ll.visibility = View.VISIBLE
            common_right_tv.visibility = View.VISIBLE
        }else{
            hope_industry_selected_num_parent_ll.visibility = View.GONE
            common_right_tv.visibility = View.GONE
        }

        // Each string is split on commas if it contains one, otherwise on spaces, and the i-th id
        // is paired with the i-th name; for example "12,34" with "IT 金融" gives (12,"IT") and
        // (34,"金融").
        if (cvIndustryId.contains(",")){
            if (cvIndustry.contains(",")){
                var ids = cvIndustryId.split(",")
                var values = cvIndustry.split(",")
                selectIndustry!!.clear()
                // An empty id string split on a space yields one empty element, so this length
                // check keeps an empty id string from adding an entry.
                if (cvIndustryId.length > 0){
                    for (i in 0 until ids.size){
                        selectIndustry!!.add(
                            Dictionary(Common.toInt(ids[i], 0),values[i])
                        )
                    }
                }
            }else{
                var ids = cvIndustryId.split(",")
                var values = cvIndustry.split(" ")
                selectIndustry!!.clear()
                if (cvIndustryId.length > 0){
                    for (i in 0 until ids.size){
                        selectIndustry!!.add(
                            Dictionary(Common.toInt(ids[i], 0),values[i])
                        )
                    }
                }
            }
        }else{
            if (cvIndustry.contains(",")){
                var ids = cvIndustryId.split(" ")
                var values = cvIndustry.split(",")
                selectIndustry!!.clear()
                if (cvIndustryId.length > 0){
                    for (i in 0 until ids.size){
                        selectIndustry!!.add(
                            Dictionary(Common.toInt(ids[i], 0),values[i])
                        )
                    }
                }
            }else{
                var ids = cvIndustryId.split(" ")
                var values = cvIndustry.split(" ")
                selectIndustry!!.clear()
                if (cvIndustryId.length > 0){
                    for (i in 0 until ids.size){
                        selectIndustry!!.add(
                            Dictionary(Common.toInt(ids[i], 0),values[i])
                        )
                    }
                }
            }
        }
        // Draws the preselected items as chips and sets the "n/max" counter before the lists are
        // built.
        refreshRecentSelect()
        mList1 = ArrayList<Dictionary>()
        mList1!!.addAll(DbManager(this@HopeIndustryActivity).getIndustryList(0))
        if (mList1 != null){
            if (mList1!!.size > 0){
                // The first parent starts highlighted, matching the child list loaded from
                // mList1[0] below.
                mList1!![0].select = true
            }
        }

        // Looks up each selected child's parentID so that every parent holding at least one pick
        // gets isTextSelect; for example a pick whose parentID is 3 marks the parent with id 3.
        val parentIds = ArrayList<Int>()
        for (j in 0 until selectIndustry!!.size){
            parentIds.add(DbManager(this@HopeIndustryActivity).getIndustryById(selectIndustry!![j].id).parentID)
        }

        for (i in 0 until mList1!!.size){
            mList1!![i].isTextSelect = parentIds.count { it == mList1!![i].id } > 0
        }

        mAdapter1 = IndusSelectAdapter(
            this@HopeIndustryActivity,
            mList1,1
        )
        hope_industry_lv1.adapter = mAdapter1

        mList2 = ArrayList<Dictionary>()

        // The initial child list always belongs to the first parent, whatever the preselection
        // holds.
        mList2!!.addAll(DbManager(this@HopeIndustryActivity).getIndustryList(mList1!![0].id))

        for (i in 0 until mList2!!.size){
            // A child is shown as selected when its id appears anywhere in selectIndustry.
            mList2!![i].isTextSelect = selectIndustry!!.count { it.id == mList2!![i].id } > 0
            mList2!![i].select = selectIndustry!!.count { it.id == mList2!![i].id } > 0
        }


        mAdapter2 = IndusSelectAdapter(
            this@HopeIndustryActivity,
            mList2,2
        )
        hope_industry_lv2.adapter = mAdapter2

        mList3 = ArrayList<Dictionary>()
        mAdapter3 = IndusSelectAdapter(
            this@HopeIndustryActivity,
            mList3,3
        )
        hope_industry_search_lv.adapter = mAdapter3
    }

    // Registers the back and confirm clicks, live search, and the click handlers of the three
    // lists.
    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_ll.setOnClickListener(this)


        hope_industry_search_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Non-empty text swaps the chip panel for the search list and reruns the database
                // search on each keystroke; clearing the text only swaps the panels back.
                if (s.isNotEmpty()) {
                    mAdapter3!!.setKeyword(s.toString())
                    hope_industry_selected_parent_ll.visibility = View.GONE
                    hope_industry_search_lv.visibility = View.VISIBLE
                    mList3!!.clear()
                    mList3!!.addAll(DbManager(this@HopeIndustryActivity).getIndustryListBySearch(s.toString()))
                    mAdapter3!!.notifyDataSetChanged()
                }else{
                    hope_industry_selected_parent_ll.visibility = View.VISIBLE
                    hope_industry_search_lv.visibility = View.GONE
                }
            }

        })

        // A parent tap moves the highlight to that row and reloads the child list with that
        // parent's children, flagged against the current selection.
        hope_industry_lv1.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The copy holds the same Dictionary objects, so setting select on it also changes
                // the items of mList1, and the clear and refill keep the same order.
                val list = ArrayList<Dictionary>()
                list.addAll(mList1!!)
                for (i in 0 until mList1!!.size){
                    list[i].select = i == position
                }
                mList1!!.clear()
                mList1!!.addAll(list)
                mAdapter1!!.notifyDataSetChanged()
                mList2!!.clear()
                mList2!!.addAll(DbManager(this@HopeIndustryActivity).getIndustryList(mList1!![position].id))
                for (i in 0 until mList2!!.size){
                    mList2!![i].isTextSelect = selectIndustry!!.count { it.id == mList2!![i].id } > 0
                    mList2!![i].select = selectIndustry!!.count { it.id == mList2!![i].id } > 0
                }
                mAdapter2!!.notifyDataSetChanged()
            }
        }

        // A child tap toggles that child in the selection, then recomputes the flags of both lists
        // and redraws the chips.
        hope_industry_lv2.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val list = ArrayList<Dictionary>()
                list.addAll(mList2!!)

                // Deselection removes only the first selected entry whose name equals the tapped
                // child's name; it matches by value, not by id.
                if (list[position].select){
                    run {
                        var j = 0
                        while (j < selectIndustry!!.size) {
                            if (selectIndustry!![j].value == list[position].value) {
                                selectIndustry!!.removeAt(j)
                                break
                            }
                            j++
                        }
                    }
                }else{
                    // In single-select mode the tapped child is returned at once; finish() does
                    // not leave this method, so the refresh below still runs before the activity
                    // closes.
                    if (maxSelectNum == 1){
                        var intent = Intent()
                        intent.putExtra("cvIndustryId",mList2!![position].id.toString())
                        intent.putExtra("cvIndustry",mList2!![position].value)
                        setResult(114, intent)
                        finish()
                    }else{
                        // The limit is maxSelectNum, and the toast text is fixed whatever that
                        // limit is.
                        if (selectIndustry!!.size < maxSelectNum){
                            selectIndustry!!.add(
                                Dictionary(list[position].id,list[position].value)
                            )
                        }else{
                            toast("最多选择5个所属行业")
                        }
                    }
                }

                // Both flags are rebuilt from selectIndustry, so a child's highlight always
                // matches whether its id is in the selection.
                for (i in 0 until list.size){
                    list[i].isTextSelect = selectIndustry!!.count { it.id == list[i].id } > 0
                    list[i].select = selectIndustry!!.count { it.id == list[i].id } > 0
                }

                mList2!!.clear()
                mList2!!.addAll(list)
                mAdapter2!!.notifyDataSetChanged()

                val list4 = ArrayList<Dictionary>()
                list4.addAll(mList1!!)

                // Parent flags are recomputed from scratch after any change, so a parent loses
                // isTextSelect once its last selected child is removed.
                val parentIds = ArrayList<Int>()
                for (i in 0 until selectIndustry!!.size){
                    parentIds.add(DbManager(this@HopeIndustryActivity).getIndustryById(selectIndustry!![i].id).parentID)
                }

                for (i in 0 until list4.size){
                    list4[i].isTextSelect = parentIds.count { it == list4[i].id }>0
                }
                mList1!!.clear()
                mList1!!.addAll(list4)
                mAdapter1!!.notifyDataSetChanged()
                refreshRecentSelect()
            }

        }

        // Picking a search result adds it without duplicates (matched by id), then closes the
        // search and returns to the chip panel.
        hope_industry_search_lv.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (maxSelectNum == 1){
                    val intent = Intent()
                    intent.putExtra("cvIndustryId",mList3!![position].id.toString())
                    intent.putExtra("cvIndustry",mList3!![position].value)
                    setResult(114, intent)
                    finish()
                }else{
                    run {
                        var j = 0
                        // The loop leaves j at the index of an entry with the same id, or at the
                        // size of selectIndustry when none matches, and the empty branch ignores
                        // an item that is already picked.
                        while (j < selectIndustry!!.size) {
                            if (mList3!![position].id == selectIndustry!![j].id) {
                                break
                            }
                            j++
                        }
                        if (j < selectIndustry!!.size) {

                        } else if (selectIndustry!!.size < maxSelectNum) {
                            // Unlike the child-list branch, this adds the search result object
                            // itself rather than a new Dictionary built from its id and value.
                            selectIndustry!!.add(mList3!![position])
                        } else {
                            toast("最多选择5个所属行业")
                        }
                    }
                }
                val list = ArrayList<Dictionary>()
                list.addAll(mList2!!)

                for (i in 0 until list.size){
                    list[i].isTextSelect = selectIndustry!!.count { it.id == list[i].id } > 0
                    list[i].select = selectIndustry!!.count { it.id == list[i].id } > 0
                }

                mList2!!.clear()
                mList2!!.addAll(list)
                mAdapter2!!.notifyDataSetChanged()

                val list4 = ArrayList<Dictionary>()
                list4.addAll(mList1!!)

                val parentIds = ArrayList<Int>()
                for (i in 0 until selectIndustry!!.size){
                    parentIds.add(DbManager(this@HopeIndustryActivity).getIndustryById(selectIndustry!![i].id).parentID)
                }

                for (i in 0 until list4.size){
                    list4[i].isTextSelect = parentIds.count { it == list4[i].id }>0
                }
                mList1!!.clear()
                mList1!!.addAll(list4)
                mAdapter1!!.notifyDataSetChanged()
                refreshRecentSelect()
                hope_industry_selected_parent_ll.visibility = View.VISIBLE
                hope_industry_search_lv.visibility = View.GONE
                // Clearing the field fires onTextChanged with empty text, which also restores the
                // panels set just above.
                hope_industry_search_et.setText("")
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Any view attached to this window gives a usable token for hiding the keyboard;
                // the back icon is used here.
                inputMethodManager.hideSoftInputFromWindow(common_back_iv.windowToken,0)
            }

        }

    }

    // The back icon closes without a result; the confirm button rebuilds the output strings from
    // selectIndustry and may return them.
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.common_back_iv ->{
                finish()
            }
            R.id.common_right_ll ->{
                // Both strings are reset before joining, so the incoming comma format never
                // reaches the result; the first pick starts each string and later picks are added
                // after a space, for example (12,"IT"),(34,"金融") gives "12 34" and "IT 金融".
                cvIndustryId = ""
                cvIndustry = ""
                for (i in 0 until selectIndustry!!.size){
                    if (TextUtils.isEmpty(cvIndustryId)){
                        cvIndustryId = selectIndustry!![i].id.toString()
                        cvIndustry = selectIndustry!![i].value.toString()
                    }else{
                        cvIndustryId = cvIndustryId + " " + selectIndustry!![i].id.toString()
                        cvIndustry = cvIndustry + " " + selectIndustry!![i].value.toString()
                    }
                }
                // With flag 1 or a limit of exactly 5 the result is returned even when empty; in
                // any other case an empty selection shows a toast and the screen stays open.
                if (flag1 == 1){
                    val intent = Intent()
                    intent.putExtra("cvIndustryId",cvIndustryId)
                    intent.putExtra("cvIndustry",cvIndustry)

                    setResult(114, intent)
                    finish()
                }else{
                    if (maxSelectNum == 5){
                        var intent = Intent()
                        intent.putExtra("cvIndustryId",cvIndustryId)
                        intent.putExtra("cvIndustry",cvIndustry)
                        setResult(114, intent)
                        finish()
                    }else{
                        if (TextUtils.isEmpty(cvIndustryId) && TextUtils.isEmpty(cvIndustry)){
                            toast("请选择所属行业")
                        }else{
                            var intent = Intent()
                            intent.putExtra("cvIndustryId",cvIndustryId)
                            intent.putExtra("cvIndustry",cvIndustry)
                            setResult(114, intent)
                            finish()
                        }
                    }
                }
            }
        }
    }

    // Rebuilds the chip row and the "n/max" counter from a snapshot of selectIndustry; every edit
    // path calls it after changing the selection.
    private fun refreshRecentSelect(){
        hope_industry_selected_fl.removeAllViews()
        // Each chip's close handler captures this snapshot, which matches selectIndustry because
        // the chips are rebuilt after every change.
        val currentSelectList = ArrayList<Dictionary>()
        currentSelectList.addAll(selectIndustry!!)
        for (region in currentSelectList) {
            val view = TextView(this@HopeIndustryActivity)
            view.text = region.value
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            // Margins, padding and text size are set in code from dp and sp values, so chips are
            // styled here rather than in a layout file.
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(
                Common.dip2px(this@HopeIndustryActivity, 3f),
                Common.dip2px(this@HopeIndustryActivity, 5f),
                Common.dip2px(this@HopeIndustryActivity, 3f),
                Common.dip2px(this@HopeIndustryActivity, 5f)
            )
            view.layoutParams = layoutParams
            view.setTextColor(ContextCompat.getColor(this@HopeIndustryActivity, R.color.white))
            view.setPadding(
                Common.dip2px(this@HopeIndustryActivity, 7f),
                Common.dip2px(this@HopeIndustryActivity, 1f), Common.dip2px(
                    this@HopeIndustryActivity,
                    7f
                ), Common.dip2px(this@HopeIndustryActivity, 1f)
            )
            view.maxLines = 1
            view.setBackgroundResource(R.drawable.shape_red_corner_10_bg)
            view.compoundDrawablePadding = Common.dip2px(this@HopeIndustryActivity, 4f)
            view.ellipsize = TextUtils.TruncateAt.END
            // The close icon needs explicit bounds from its intrinsic minimum size, because
            // setCompoundDrawables draws nothing for a drawable without bounds.
            val drawable_up = resources.getDrawable(R.mipmap.icon_white_close)
            drawable_up.setBounds(0, 0, drawable_up.minimumWidth, drawable_up.minimumHeight)
            view.setCompoundDrawables(null, null, drawable_up, null)
            //添加点击自己删除的监听
            view.setOnClickListener(object : View.OnClickListener {
                // Removes this chip's item from the snapshot, makes the snapshot the new
                // selection, then reflags both lists and calls this method again to redraw the
                // chips.
                override fun onClick(view: View?) {
                    currentSelectList.remove(region)
                    selectIndustry!!.clear()
                    selectIndustry!!.addAll(currentSelectList)
                    val list = ArrayList<Dictionary>()
                    list.addAll(mList2!!)

                    for (i in 0 until mList2!!.size){
                        list[i].isTextSelect = selectIndustry!!.count { it.id == list[i].id } > 0
                        list[i].select = selectIndustry!!.count { it.id == list[i].id } > 0
                    }
                    mList2!!.clear()
                    mList2!!.addAll(list)
                    mAdapter2!!.notifyDataSetChanged()

                    val list4 = ArrayList<Dictionary>()
                    list4.addAll(mList1!!)

                    val parentIds = ArrayList<Int>()
                    for (i in 0 until selectIndustry!!.size){
                        parentIds.add(DbManager(this@HopeIndustryActivity).getIndustryById(selectIndustry!![i].id).parentID)
                    }

                    for (i in 0 until list4.size){
                        list4[i].isTextSelect = parentIds.count { it == list4[i].id }>0
                    }
                    mList1!!.clear()
                    mList1!!.addAll(list4)
                    mAdapter1!!.notifyDataSetChanged()
                    refreshRecentSelect()
                }
            })
            // This looks up the same FlowLayout that was cleared at the start, so the chips are
            // added where removeAllViews ran.
            findViewById<FlowLayout>(R.id.hope_industry_selected_fl).addView(view)
        }
        // Shows the selection count against the limit, for example "已选择  2/5" with two picks and a
        // limit of 5.
        hope_industry_selected_num_tv.text = "已选择  ${currentSelectList.size}/${maxSelectNum}"
    }
}
