/*
 * Shows a two-level picker for a major category. The left list holds the top-level categories that
 * DbManager returns for parent 0, and the right list holds the children of the clicked left row.
 * The incoming "makorTypeId" extra marks the preselected child, and that child's parentID
 * highlights the text of its parent row. Both lists are filled in initView and then changed in
 * place by the click listeners, so each adapter keeps pointing at the same list. Clicking a right
 * row returns that child and closes the screen.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.personal.adapter.IndusSelectAdapter
import com.zendaza.androidproject51rc.utils.DbManager

class ProfessionalTypeActivity : BaseActivity(), View.OnClickListener {

    private var mList1: ArrayList<Dictionary>? = null
    private var mList2: ArrayList<Dictionary>? = null
    private var mAdapter1: IndusSelectAdapter? = null
    private var mAdapter2: IndusSelectAdapter? = null
    private var makorTypeId = ""          //专业类别Id
    private var majorType = ""         //专业类别

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_professional_type)
        initView()
        viewListener()
    }

    private fun initView() {
        (findViewById(R.id.common_title_tv) as TextView).text = "专业类别"
        (findViewById(R.id.common_right_ll) as LinearLayout).visibility = View.VISIBLE
        makorTypeId = intent.getStringExtra("makorTypeId")           //得到专业类别id
        majorType = intent.getStringExtra("majorType")           //得到专业类别
        mList1 = ArrayList()
        mList1!!.addAll(DbManager(this).getMajorTypeList(0))
        // The first top-level row starts selected, which matches the right list loaded from
        // mList1[0] below; this needs at least one top-level entry.
        mList1!![0].isSelect = true

        val ma = DbManager(this).getMajorTypeById(makorTypeId)
        // The parent id decides which left row gets isTextSelect. For example, if parentID is 3,
        // only the row with id 3 is highlighted, while isSelect stays on row 0.
        val majorTypeId = ma.parentID
        for (i in mList1!!.indices) {
            mList1!![i].isTextSelect = mList1!![i].id == majorTypeId
        }

        mAdapter1 = IndusSelectAdapter(this, mList1, 1)
        (findViewById(R.id.professional_type_lv1) as ListView).adapter = mAdapter1

        mList2 = ArrayList()
        // At first the right list shows the children of the first top-level row, not of the
        // preselected child's parent.
        mList2!!.addAll(DbManager(this).getMajorTypeList(mList1!![0].id))
        for (i in mList2!!.indices) {
            // Ids are compared as strings because the extra arrives as a String.
            mList2!![i].isSelect = mList2!![i].id!!.toString() == makorTypeId
            mList2!![i].isTextSelect = mList2!![i].id!!.toString() == makorTypeId
        }
        mAdapter2 = IndusSelectAdapter(this, mList2, 2)
        (findViewById(R.id.professional_type_lv2) as ListView).adapter = mAdapter2
    }

    private fun viewListener() {
        (findViewById(R.id.common_back_iv) as ImageView).setOnClickListener(this)

        (findViewById(R.id.professional_type_lv1) as ListView).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // newList copies references, so setting isSelect on its items changes the same
                // objects that mList1 holds. The clear and re-add below keep the same items with
                // their new flags.
                val newList = java.util.ArrayList<Dictionary>()
                newList.addAll(mList1!!)
                for (i in newList.indices) {
                    newList[i].isSelect = i == position
                }

                val ma = DbManager(this@ProfessionalTypeActivity).getMajorTypeById(makorTypeId)
                val majorTypeId = ma.parentID
                for (i in mList1!!.indices) {
                    mList1!![i].isTextSelect = mList1!![i].id == majorTypeId
                }
                mList1!!.clear()
                mList1!!.addAll(newList)
                mAdapter1!!.notifyDataSetChanged()
                mList2!!.clear()
                // Loads the children of the clicked row, then marks them against makorTypeId
                // again, so the original choice stays marked whenever it is in this group.
                mList2!!.addAll(DbManager(this@ProfessionalTypeActivity).getMajorTypeList(mList1!![position].id))

                for (i in mList2!!.indices) {
                    mList2!![i].isSelect = mList2!![i].id!!.toString() == makorTypeId
                    mList2!![i].isTextSelect = mList2!![i].id!!.toString() == makorTypeId
                }
                mAdapter2!!.notifyDataSetChanged()
            }
        }

        (findViewById(R.id.professional_type_lv2) as ListView).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val intent = Intent()
                // The extras use the same keys that initView reads, so the value can be passed
                // back in when the screen opens again.
                intent.putExtra("makorTypeId", mList2!![position].id!!.toString())  //专业类别Id
                intent.putExtra("majorType", mList2!![position].value)//专业类别
                // Result code 113 carries the chosen id and its display value.
                setResult(113, intent)
                finish()
            }
        }
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> finish()
        }
    }
}
