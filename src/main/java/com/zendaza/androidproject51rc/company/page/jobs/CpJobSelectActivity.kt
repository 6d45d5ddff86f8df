/*
 * Lets the user pick tags from a grid in one of three modes set by the "mJobSelectFlag" extra:
 * weekdays, welfare items passed in, or job attraction tags passed in. It returns the picks as one
 * space-separated string. initView builds mList from the intent and then marks the entries whose
 * names match the incoming "mSelectNames" string. The grid and button handlers then change each
 * entry's isSelected flag and, in mode 3, the ordered mSelectList, which is capped at five.
 * refreshRecentSelect redraws the removable chips from mSelectList and runs after every change to
 * that list. Saving sends the rebuilt string with result code 200, while back and cancel send the
 * original string unchanged.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.CpJobSelectAdapter
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean
import com.zendaza.androidproject51rc.company.bean.CpJobSelectBean
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.view.FlowLayout

class CpJobSelectActivity : BaseActivity(), View.OnClickListener {

    /**
     * Bound to the grid and built on mList itself, so edits to mList entries appear only after
     * notifyDataSetChanged.
     */
    private var mAdapter: CpJobSelectAdapter? = null
    /**
     * Grid entries. Their isSelected flags are the selection in modes 1 and 2, and in mode 3 they
     * mirror mSelectList by name.
     */
    private var mList: ArrayList<CpJobSelectBean>? = null
    /**
     * Ordered picks used in mode 3. Names can come from the grid or from typed text, so this list
     * may hold names that no grid entry has.
     */
    private var mSelectList: ArrayList<CpJobSelectBean>? = null
    // 1:推荐简历，2：福利待遇，3：职位诱惑
    private var flag: Int = 1

    // 已选择的名称，以空格分隔
    private var mSelectNames: String = ""
    // 职位诱惑该职位的诱惑点
    private var mJobTags: ArrayList<CpJobDetailBean.JobTags>? = null

    // 福利待遇
    private var mWelfareList: ArrayList<CpJobDetailBean.Welfare>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_job_select)

        initView()
        viewListener()

    }

    private fun initView() {
        val right_text = findViewById<LinearLayout>(R.id.cp_common_right_ll)
        right_text.visibility = View.VISIBLE
        findViewById<TextView>(R.id.cp_common_right_tv).text = "保存"
        findViewById<TextView>(R.id.cp_common_right_tv).setTextColor(ContextCompat.getColor(this, R.color.text_blue))

        mList = ArrayList()
        mSelectList = ArrayList()

        // The adapter is created over the empty list, and each mode fills that same list
        // afterwards.
        mAdapter = CpJobSelectAdapter(this, mList!!)
        findViewById<GridView>(R.id.cp_job_select_gv).adapter = mAdapter

        // Any value other than 1, 2 or 3 leaves mList empty and keeps the layout's default title
        // and top area.
        flag = intent.getIntExtra("mJobSelectFlag", 1)
        // 1:推荐简历，2：福利待遇，3：职位诱惑
        if (flag == 1) {
            findViewById<TextView>(R.id.cp_common_title_tv).text = "推荐简历"

            findViewById<TextView>(R.id.cp_job_select_top_time_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cp_job_select_top_line_tv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cp_job_select_top_ll).visibility = View.GONE

            // Every weekday entry uses id "0". Selections are matched and returned by name only.
            mList!!.add(CpJobSelectBean("0", "周一", false))
            mList!!.add(CpJobSelectBean("0", "周二", false))
            mList!!.add(CpJobSelectBean("0", "周三", false))
            mList!!.add(CpJobSelectBean("0", "周四", false))
            mList!!.add(CpJobSelectBean("0", "周五", false))
            mList!!.add(CpJobSelectBean("0", "周六", false))
            mList!!.add(CpJobSelectBean("0", "周日", false))
            mAdapter!!.notifyDataSetChanged()

        } else if (flag == 2){
            findViewById<TextView>(R.id.cp_common_title_tv).text = "福利待遇"

            findViewById<TextView>(R.id.cp_job_select_top_line_tv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cp_job_select_top_ll).visibility = View.GONE

            mWelfareList = ArrayList<CpJobDetailBean.Welfare>()
            // A missing extra, or one of another type, makes this cast throw.
            mWelfareList!!.addAll(intent.getSerializableExtra("dataList") as ArrayList<CpJobDetailBean.Welfare>)

            val size = mWelfareList!!.size

            for (i in 0 until size) {
                val id: String = mWelfareList!![i].id
                val name: String = mWelfareList!![i].description

                // Welfare entries keep their id, but selection is still matched by description.
                mList!!.add(CpJobSelectBean(id, name, false))
            }
            mAdapter!!.notifyDataSetChanged()

        } else if (flag == 3){
            findViewById<TextView>(R.id.cp_common_title_tv).text = "职位诱惑"

            findViewById<TextView>(R.id.cp_job_select_top_line_tv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cp_job_select_top_ll).visibility = View.VISIBLE

            mJobTags = ArrayList<CpJobDetailBean.JobTags>()
            mJobTags!!.addAll(intent.getSerializableExtra("dataList") as ArrayList<CpJobDetailBean.JobTags>)

            val size = mJobTags!!.size

            for (i in 0 until size) {
                val name: String = mJobTags!![i].description

                // Tag entries all get id "0", because only the description takes part in matching.
                mList!!.add(CpJobSelectBean("0", name, false))
            }
            mAdapter!!.notifyDataSetChanged()
        }

        // This extra is required; if it is absent, the !! throws.
        mSelectNames = intent.getStringExtra("mSelectNames")!!

        if (!TextUtils.isEmpty(mSelectNames)) {
            // For example, "周一 周三" splits into two picks, so a single name with a space inside it
            // comes back as two picks.
            val split = mSelectNames.split(" ")
            mSelectList!!.clear()
            for (s in split) {
                mSelectList!!.add(CpJobSelectBean("0", s, false))
            }

            // In mode 3, incoming names become chips even when no grid entry has them, such as
            // text typed in an earlier session.
            if (flag == 3) refreshRecentSelect()

            // An entry is marked selected exactly when its name equals some pick. Entries with no
            // match are cleared.
            val listSize = mList!!.size
            for (i in 0 until listSize) {
                mList!![i].isSelected = false

                val selectListSize = mSelectList!!.size
                for (j in 0 until selectListSize) {
                    if (mList!![i].name == mSelectList!![j].name) {
                        mList!![i].isSelected = true

                        break
                    }
                }
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_common_right_ll).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_job_select_top_add_tv).setOnClickListener(this)
        findViewById<GridView>(R.id.cp_job_select_gv).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Modes 1 and 2 only toggle the flag. The saved string is built later by walking
                // mList in grid order.
                if (flag == 1 || flag == 2) {
                    mList!![position].isSelected = !mList!![position].isSelected
                } else if (flag == 3) {
                    // Deselecting removes every pick with that name from mSelectList, not just the
                    // first one.
                    if (mList!![position].isSelected) {
                        mList!![position].isSelected = false
                        val iterator = mSelectList!!.iterator()
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            if (next.name == mList!![position].name) {
                                iterator.remove()
                            }
                        }

                        refreshRecentSelect()

                    } else {
                        // Cap of five picks. When five are already chosen, tapping an unselected
                        // tile only shows a toast and changes nothing.
                        if (mSelectList!!.size < 5) {
                            mList!![position].isSelected = true

                            // Set when the name is already a pick, for example one typed by hand,
                            // so the same name is not added twice.
                            var remove = false
                            val selectListSize = mSelectList!!.size
                            for (j in 0 until selectListSize) {
                                if (mSelectList!![j].name == mList!![position].name) {
                                    remove = true

                                    break
                                }
                            }
                            if (!remove) {
                                // Adds the grid bean itself, so this object is shared by
                                // mSelectList and mList.
                                mSelectList!!.add(mList!![position])
                            }

                            refreshRecentSelect()
                        } else {
                            toast("最多填写5个职位诱惑标签")
                        }
                    }
                }

                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // 取消
            R.id.cp_common_back_iv -> {
                // Returns the string received at start, so any changes made on this screen are
                // dropped.
                val intent = Intent()
                intent.putExtra("mSelectNames", mSelectNames)
                setResult(200, intent)
                finish()
            }
            // 保存
            R.id.cp_common_right_ll -> {
                // 1:推荐简历，2：福利待遇，3：职位诱惑
                var select = ""
                // Example: with 周一 and 周三 selected, select becomes "周一 周三". With nothing selected
                // it stays empty.
                if (flag == 1 || flag == 2) {
                    for (i in 0 until mList!!.size) {
                        if (mList!![i].isSelected) {
                            if (TextUtils.isEmpty(select)) {
                                select = mList!![i].name
                            } else {
                                select += " " + mList!![i].name
                            }
                        }
                    }
                } else if (flag == 3) {
                    // Mode 3 joins in the order the picks were made, and it includes typed tags
                    // that have no grid entry.
                    for (i in 0 until mSelectList!!.size) {
                        if (TextUtils.isEmpty(select)) {
                            select = mSelectList!![i].name
                        } else {
                            select += " " + mSelectList!![i].name
                        }
                    }
                }
                val intent = Intent()
                intent.putExtra("mSelectNames", select)
                setResult(200, intent)
                finish()
            }
            // 添加
            R.id.cp_job_select_top_add_tv -> {
                // Typed tags and grid picks share the same cap of five.
                if (mSelectList!!.size < 5) {
                    val select = findViewById<EditText>(R.id.cp_job_select_top_et).text.toString()
                    // The text is trimmed before it is checked and stored. Blank input only shows
                    // a toast.
                    if (!TextUtils.isEmpty(select.trim())) {
                        var isRepeatSelect = false
                        val selectListSize = mSelectList!!.size
                        for (i in 0 until selectListSize) {
                            if (mSelectList!![i].name == select.trim()) {
                                isRepeatSelect = true

                                break
                            }
                        }
                        // A duplicate name is ignored without a message, but the input field is
                        // still cleared below.
                        if (!isRepeatSelect) {
                            mSelectList!!.add(CpJobSelectBean("0", select.trim(), false))

                            refreshRecentSelect()

                            // Re-marking every tile makes a typed name that matches a grid entry
                            // show that tile as selected.
                            val listSize = mList!!.size
                            for (i in 0 until listSize) {
                                mList!![i].isSelected = false

                                val selectListSize = mSelectList!!.size
                                for (j in 0 until selectListSize) {
                                    if (mList!![i].name == mSelectList!![j].name) {
                                        mList!![i].isSelected = true

                                        break
                                    }
                                }
                            }
                            mAdapter!!.notifyDataSetChanged()
                        }
                        findViewById<EditText>(R.id.cp_job_select_top_et).setText("")

                    } else {
                        toast("请输入职位诱惑")
                    }
                } else {
                    toast("最多填写5个职位诱惑标签")
                }
            }
        }
    }

    /**
     * 刷新最近的选择
     */
    private fun refreshRecentSelect() {
        // 设置添加标签颜色
        if (mSelectList!!.size == 5) {
            // At exactly five picks the add button turns gray. Any other count restores the blue
            // style.
            findViewById<TextView>(R.id.cp_job_select_top_add_tv).setTextColor(ContextCompat.getColor(this, R.color.text_gray1))
            findViewById<TextView>(R.id.cp_job_select_top_add_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
        } else {
            findViewById<TextView>(R.id.cp_job_select_top_add_tv).setTextColor(ContextCompat.getColor(this, R.color.text_blue))
            findViewById<TextView>(R.id.cp_job_select_top_add_tv).setBackgroundResource(R.drawable.shape_blue_corner_5_bg)
        }

        // The chips are rebuilt from scratch on every call.
        findViewById<FlowLayout>(R.id.cp_job_select_top_fl).removeAllViews()

        val currentSelectList = ArrayList<CpJobSelectBean>()
        // The chip handlers edit this copy and then write it back into mSelectList, so after a
        // chip click the two lists hold the same entries.
        currentSelectList.addAll(mSelectList!!)

        val select_list = currentSelectList
        val size = select_list.size
        for (i in 0 until size) {
            val jobType = select_list[i]

            val textView = TextView(this)
            textView.text = jobType.name
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

            val layoutParams = LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(Common.dip2px(this, 3f), Common.dip2px(this, 5f), Common.dip2px(this, 3f), Common.dip2px(this, 5f))
            textView.layoutParams = layoutParams
            textView.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
            textView.setPadding(
                Common.dip2px(this, 7f),
                Common.dip2px(this, 1f),
                Common.dip2px(this, 7f),
                Common.dip2px(this, 1f)
            )
            textView.maxLines = 1
            textView.setBackgroundResource(R.drawable.shape_blue_corner_10_bg)
            textView.compoundDrawablePadding = Common.dip2px(this, 4f)
            // One line with an end ellipsis stops a long tag from wrapping inside the flow layout.
            textView.ellipsize = TextUtils.TruncateAt.END

            // The close icon is placed on the right of each chip, and tapping anywhere on the chip
            // removes that tag.
            val drawable = ContextCompat.getDrawable(this, R.mipmap.icon_cp_close)
            //设置图片的范围(如果不设置，将不会显示图片)
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            //设置图片在文字的右边
            textView.setCompoundDrawables(null, null, drawable, null)

            // Removes this name from the copy and re-marks the grid from the remaining picks. It
            // then copies them back into mSelectList and redraws, which replaces this chip's own
            // view.
            textView.setOnClickListener {
                val selectListSize = currentSelectList.iterator()
                while (selectListSize.hasNext()) {
                    val next = selectListSize.next()
                    if (next.name == jobType.name) {
                        selectListSize.remove()
                    }
                }

                val listSize = mList!!.size
                for (i in 0 until listSize) {
                    mList!![i].isSelected = false

                    val selectListSize = currentSelectList.size
                    for (j in 0 until selectListSize) {
                        if (mList!![i].name == currentSelectList[j].name) {
                            mList!![i].isSelected = true

                            break
                        }
                    }
                }

                mSelectList!!.clear()
                mSelectList!!.addAll(currentSelectList)

                mAdapter!!.notifyDataSetChanged()

                // The redraw updates the counter and can turn the add button blue again once the
                // count drops below five.
                refreshRecentSelect()
            }

            findViewById<FlowLayout>(R.id.cp_job_select_top_fl).addView(textView)
        }

        // Shows the number of picks, which the cap limits to between 0 and 5 as long as at most
        // five names arrive in the intent.
        findViewById<TextView>(R.id.cp_job_select_top_num_tv).text = currentSelectList.size.toString()
    }


    /**
     * The hardware back key does the same as the back icon: it returns the original string with
     * result 200.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("mSelectNames", mSelectNames)
            setResult(200, intent)
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
