/*
 * Shows a picker for the hours at which a job is refreshed, split into four grids of six hours
 * each (6–11, 12–17, 18–23, 0–5), and returns the choice to the caller. initView fills the four
 * hour lists, marks the hours named in the incoming "mSelectTime" string, and binds each list to
 * its grid. viewListener must run after initView, because its handlers and onClick force-unwrap
 * those lists and adapters. Confirming gathers the marked hours, compresses them with
 * setSelectItem into a string such as "6-8,10,11,13" and returns it with result code 200. Back
 * returns the original string, also with code 200.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.CpJobSelectAdapter
import com.zendaza.androidproject51rc.company.bean.CpJobSelectBean
import com.zendaza.androidproject51rc.utils.Common

import kotlinx.android.synthetic.main.activity_select_refresh_time.*

/**
 * 描述	      选择刷新时间点
 */
class SelectRefreshTimeActivity : BaseActivity() ,View.OnClickListener {
    // Hour groups 6–11, 12–17, 18–23 and 0–5. Each bean's isSelected flag is the only selection
    // state, read again on confirm.
    private var mList1 : ArrayList<CpJobSelectBean>? = null
    private var mList2 : ArrayList<CpJobSelectBean>? = null
    private var mList3 : ArrayList<CpJobSelectBean>? = null
    private var mList4 : ArrayList<CpJobSelectBean>? = null
    // Each adapter wraps the list instance of the same number, so toggling a bean and calling
    // notifyDataSetChanged redraws that grid.
    private var mAdapter1 : CpJobSelectAdapter? = null
    private var mAdapter2 : CpJobSelectAdapter? = null
    private var mAdapter3 : CpJobSelectAdapter? = null
    private var mAdapter4 : CpJobSelectAdapter? = null
    // The string passed in by the caller, kept so that cancelling can hand it back unchanged.
    private var mSelectTime: String = ""
    // Written only by setSelectItem and read on confirm; empty means no hour was chosen.
    private var mCurrentSelect : String = ""

    // initView has to come first: the click handlers set up in viewListener dereference the lists
    // and adapters with !!.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_refresh_time)
        initView()
        viewListener()
    }

    // Builds the hour lists, restores the caller's selection, and only then creates the adapters,
    // so the grids first draw with the restored marks.
    private fun initView(){
        cp_common_title_tv.text = "选择刷新时间点"
        cp_common_right_ll.visibility = View.VISIBLE
        cp_common_right_tv.text = "确定"
        cp_common_right_tv.setTextColor(ContextCompat.getColor(this,R.color.text_blue))

        // Every group holds six hours. The single-hour restore loops below walk every group by
        // mList1's indices, so the groups must stay the same length.
        mList1 = ArrayList()
        mList2 = ArrayList()
        mList3 = ArrayList()
        mList4 = ArrayList()

        // Bean names are the hour followed by "时". Matching and parsing later strip that suffix to
        // get the bare number.
        for (i in 6..11){
            mList1!!.add(CpJobSelectBean("0", "$i" + "时", false))
        }
        for (i in 12..17){
            mList2!!.add(CpJobSelectBean("0", "$i" + "时", false))
        }
        for (i in 18..23){
            mList3!!.add(CpJobSelectBean("0", "$i" + "时", false))
        }
        // The early-morning hours go last, and this order fixes where they appear in the confirmed
        // string.
        for (i in 0..5){
            mList4!!.add(CpJobSelectBean("0", "$i" + "时", false))
        }

        // The caller must supply this extra; the !! throws if it is absent.
        mSelectTime = intent.getStringExtra("mSelectTime")!!

        // 按已选时间（如 "6-8,13"）回显选中状态
        if(!TextUtils.isEmpty(mSelectTime)){
            val split = mSelectTime.split(",")
            for (i in split.indices) {
                if(split[i].contains("-")){
                    val indexOf = split[i].split("-")
                    // The branch is chosen by the range's start hour, and k marks hours in that group
                    // or any later group among 6–23, since a range may run on past the group's end.
                    if (6 <= Common.toInt(indexOf[0], 0) && 11 >= Common.toInt(indexOf[0], 0)){
                        // The range is inclusive, because of until with +1. "6-8" marks 6, 7 and
                        // 8, and an end below the start marks nothing.
                        for (k in Common.toInt(indexOf[0], 0) until Common.toInt(indexOf[1], 0)+1) {
                            for (bean in mList1!! + mList2!! + mList3!!) {
                                if("$k" == bean.name.replace("时", "")) {
                                    bean.isSelected = true
                                    break
                                }
                            }
                        }
                    }else if(12 <= Common.toInt(indexOf[0], 0) && 17 >= Common.toInt(indexOf[0], 0)){
                        // A range starting at 12–17 may run into the evening group, so both later
                        // lists are searched. Numbers past 23 match no bean.
                        for (k in Common.toInt(indexOf[0], 0) until Common.toInt(indexOf[1], 0)+1) {
                            for (bean in mList2!! + mList3!!) {
                                if("$k" == bean.name.replace("时", "")) {
                                    bean.isSelected = true
                                    break
                                }
                            }
                        }
                    }else if(18 <= Common.toInt(indexOf[0], 0) && 23 >= Common.toInt(indexOf[0], 0)){
                        // Ranges starting at 18–23 can only mark evening hours.
                        for (k in Common.toInt(indexOf[0], 0) until Common.toInt(indexOf[1], 0)+1) {
                            for (j in mList3!!.indices) {
                                if("$k" == mList3!![j].name.replace("时", "")) {
                                    mList3!![j].isSelected = true
                                    break
                                }
                            }
                        }
                    }else if(0 <= Common.toInt(indexOf[0], 0) && 5 >= Common.toInt(indexOf[0], 0)){
                        // Ranges starting at 0–5 stay inside the early-morning group.
                        for (k in Common.toInt(indexOf[0], 0) until Common.toInt(indexOf[1], 0)+1) {
                            for (j in mList4!!.indices) {
                                if("$k" == mList4!![j].name.replace("时", "")) {
                                    mList4!![j].isSelected = true
                                    break
                                }
                            }
                        }
                    }
                }else {
                    // A single hour is matched by its exact text. "13" falls into the 12–17 branch
                    // and marks the "13时" bean of mList2.
                    if(6 <= Common.toInt(split[i], 0) && 11 >= Common.toInt(split[i], 0)){
                        for (k in mList1!!.indices) {
                            if(mList1!![k].name.replace("时", "") == split[i]) {
                                mList1!![k].isSelected = true
                                break
                            }
                        }
                    }else if(12 <= Common.toInt(split[i], 0) && 17 >= Common.toInt(split[i], 0)){
                        for (k in mList1!!.indices) {
                            if(mList2!![k].name.replace("时", "") == split[i]) {
                                mList2!![k].isSelected = true
                                break
                            }
                        }
                    }else if(18 <= Common.toInt(split[i], 0) && 23 >= Common.toInt(split[i], 0)){
                        for (k in mList1!!.indices) {
                            if(mList3!![k].name.replace("时", "") == split[i]) {
                                mList3!![k].isSelected = true
                                break
                            }
                        }
                    }else if(0 <= Common.toInt(split[i], 0) && 5 >= Common.toInt(split[i], 0)){
                        for (k in mList1!!.indices) {
                            if(mList4!![k].name.replace("时", "") == split[i]) {
                                mList4!![k].isSelected = true
                                break
                            }
                        }
                    }
                }
            }

        }

        // The same list instances go to the adapters, so later edits to the beans show after
        // notifyDataSetChanged.
        mAdapter1 = CpJobSelectAdapter(this, mList1!!)
        mAdapter2 = CpJobSelectAdapter(this, mList2!!)
        mAdapter3 = CpJobSelectAdapter(this, mList3!!)
        mAdapter4 = CpJobSelectAdapter(this, mList4!!)
        smart_refresh_time_gv1.adapter = mAdapter1
        smart_refresh_time_gv2.adapter = mAdapter2
        smart_refresh_time_gv3.adapter = mAdapter3
        smart_refresh_time_gv4.adapter = mAdapter4
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_common_right_ll.setOnClickListener(this)

        // Each tap flips one bean and redraws only that group's grid.
        smart_refresh_time_gv1.setOnItemClickListener { parent, view, position, id ->
            mList1!![position].isSelected = !mList1!![position].isSelected
            mAdapter1!!.notifyDataSetChanged()
        }
        smart_refresh_time_gv2.setOnItemClickListener { parent, view, position, id ->
            mList2!![position].isSelected = !mList2!![position].isSelected
            mAdapter2!!.notifyDataSetChanged()
        }
        smart_refresh_time_gv3.setOnItemClickListener { parent, view, position, id ->
            mList3!![position].isSelected = !mList3!![position].isSelected
            mAdapter3!!.notifyDataSetChanged()
        }
        smart_refresh_time_gv4.setOnItemClickListener { parent, view, position, id ->
            mList4!![position].isSelected = !mList4!![position].isSelected
            mAdapter4!!.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            // Cancel hands back the untouched incoming string, so toggles made on this screen are
            // dropped. The caller gets code 200 here too.
            R.id.cp_common_back_iv -> {
                val intent = Intent()
                intent.putExtra("mSelectTime",mSelectTime)
                setResult(200,intent)
                finish()
            }
            R.id.cp_common_right_ll ->{
                // Collects the marked hours of each group in grid order.
                val arrTemp1 = ArrayList<Int>()
                val arrTemp2 = ArrayList<Int>()
                val arrTemp3 = ArrayList<Int>()
                val arrTemp4 = ArrayList<Int>()
                val arrTemp5 = ArrayList<Int>()

                for (i in mList1!!.indices) {
                    if (mList1!![i].isSelected) {
                        arrTemp1.add(Common.toInt(mList1!![i].name.replace("时", ""),0))
                    }
                }
                for (i in mList2!!.indices) {
                    if (mList2!![i].isSelected) {
                        arrTemp2.add(Common.toInt(mList2!![i].name.replace("时", ""),0))
                    }
                }
                for (i in mList3!!.indices) {
                    if (mList3!![i].isSelected) {
                        arrTemp3.add(Common.toInt(mList3!![i].name.replace("时", ""),0))
                    }
                }
                for (i in mList4!!.indices) {
                    if (mList4!![i].isSelected) {
                        arrTemp4.add(Common.toInt(mList4!![i].name.replace("时", ""),0))
                    }
                }

                // Hours are joined as 6–23 followed by 0–5. After 23 the next hour can only be 0,
                // which is not 23 + 1, so no range ever wraps past midnight.
                arrTemp5.addAll(arrTemp1)
                arrTemp5.addAll(arrTemp2)
                arrTemp5.addAll(arrTemp3)
                arrTemp5.addAll(arrTemp4)

                setSelectItem(arrTemp5)

                // With nothing marked the screen stays open with a prompt, and no result is set.
                if(TextUtils.isEmpty(mCurrentSelect)){
                    toast("请选择刷新时间")
                }else{
                    val intent = Intent()
                    intent.putExtra("mSelectTime",mCurrentSelect)
                    setResult(200,intent)
                    finish()
                }
            }
        }
    }


    // 将连续的小时合并为区间（如 6,7,8 -> "6-8"），两个相邻的小时仍分开列出
    private fun setSelectItem(arrTemp : ArrayList<Int>) {
        // First pass: extends the last entry while each hour is one more than that entry's end.
        // [6,7,8,10,11,13] becomes "6-8", "10-11", "13".
        val jsTemp = ArrayList<String>()
        for ((j, i) in arrTemp.withIndex()) {
            if (jsTemp.size == 0) {
                jsTemp.add("$i")
            } else {
                val s = jsTemp[jsTemp.size - 1]
                if (s.indexOf("-") > -1) {
                    val split = s.split("-")
                    // Only the end of an existing range is compared; its start is kept.
                    if (Common.toInt(split[1],0) == i - 1) {
                        jsTemp[jsTemp.size - 1] = "" + split[0] + "-" + i
                    } else {
                        jsTemp.add("$i")
                    }
                } else {
                    if (Common.toInt(s,0) == i - 1) {
                        jsTemp[jsTemp.size - 1] = "$s-$i"
                    } else {
                        jsTemp.add("$i")
                    }
                }
            }
        }
        // Second pass: a range spanning exactly two hours is written as two single hours. "10-11"
        // becomes "10", "11", giving "6-8", "10", "11", "13".
        val jsTemp2 = ArrayList<String>()
        for (i in jsTemp.indices) {
            if (jsTemp[i].contains("-")) {
                val split = jsTemp[i].split("-")
                if (Common.toInt(split[1],0) - Common.toInt(split[0],0) == 1) {
                    jsTemp2.add(split[0])
                    jsTemp2.add(split[1])
                } else {
                    jsTemp2.add(jsTemp[i])
                }
            } else {
                jsTemp2.add(jsTemp[i])
            }
        }
        // Reset so that a second confirm does not append to the result of an earlier one.
        mCurrentSelect = ""
        for (j in jsTemp2.indices) {
            if (TextUtils.isEmpty(mCurrentSelect)) {
                mCurrentSelect = jsTemp2[j]
            } else {
                mCurrentSelect = "$mCurrentSelect,${jsTemp2[j]}"
            }
        }
    }
    // The hardware back key behaves like the back icon: it returns the original string with code
    // 200 and closes. Other keys go to the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            val intent = Intent()
            intent.putExtra("mSelectTime",mSelectTime)
            setResult(200,intent)
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
