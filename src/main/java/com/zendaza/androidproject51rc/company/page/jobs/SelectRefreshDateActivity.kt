/*
 * Shows a scrollable month-by-month calendar from the current month up to a date two months ahead
 * and lets the user toggle days on it. The caller passes the current picks as a comma-joined
 * string in the "mSelectDate" extra; it is split into mSelectTimeList, which the adapter callbacks
 * grow and shrink as days are tapped. setCalendarList builds one CalendarBean per month, padded
 * into whole weeks of seven cells, and marks each day enabled and selected. Confirming joins the
 * list back into one string. Confirming and backing out both finish with result code 200 and the
 * same extra key.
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
import com.zendaza.androidproject51rc.company.adapter.CalendarFirstAdapter
import com.zendaza.androidproject51rc.company.bean.CalendarBean
import com.zendaza.androidproject51rc.utils.Common
import java.util.Calendar

/**
 * Acts as its own click listener for the title bar and as the CalendarListener the adapter calls
 * when a day is toggled, so all selection state stays in this activity.
 */
class SelectRefreshDateActivity : BaseActivity(), View.OnClickListener, CalendarFirstAdapter.CalendarListener {

    private var mCalendar: Calendar? = null
    private var mAdapter: CalendarFirstAdapter? = null
    /**
     * One CalendarBean per displayed month, in display order. The adapter keeps this same list
     * object, so it must be refilled in place, never reassigned.
     */
    private var mList: ArrayList<CalendarBean>? = null
    /**
     * Selected days as "key-day" strings, where key is the zero-padded "year-month" built in
     * setCalendarList. They are kept in insertion order, which is the order they are joined on
     * confirm.
     */
    private var mSelectTimeList: ArrayList<String>? = null
    /**
     * Comma-joined selection handed back to the caller. It holds the incoming value until confirm
     * overwrites it.
     */
    private var mSelectDate = ""
    /**
     * Snapshot of today's date taken once in initView; the month is 1-based. These three values
     * decide which days of the first month are disabled.
     */
    var mCurrentYear = 0
    var mCurrentMonth = 0
    var mCurrentDay = 0
    private var mPosition = 0
    var startYear = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_refresh_date)
        initView()
        viewListener()
    }

    /*
     * 控件初始化
     */
    private fun initView() {
        //标题初始化
        val cp_common_title_tv = findViewById<TextView>(R.id.cp_common_title_tv)
        cp_common_title_tv.text = "选择刷新时间"
        val cp_common_right_ll = findViewById<LinearLayout>(R.id.cp_common_right_ll)
        cp_common_right_ll.visibility = View.VISIBLE
        val cp_common_right_tv = findViewById<TextView>(R.id.cp_common_right_tv)
        cp_common_right_tv.text = "确定"
        cp_common_right_tv.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
        mSelectTimeList = ArrayList()
        // The caller must supply this extra; if it is absent, the !! throws and the activity fails
        // to open. An empty string splits into a single empty entry, and that entry never matches
        // a day because every key has a year-month prefix.
        mSelectDate = intent.getStringExtra("mSelectDate")!!
        val selectDate = mSelectDate.split(",").toTypedArray()
        for (str in selectDate) {
            mSelectTimeList!!.add(str)
        }
        mCalendar = Calendar.getInstance()
        mCurrentYear = mCalendar!!.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based month numbers used in
        // keys and loops below.
        mCurrentMonth = mCalendar!!.get(Calendar.MONTH) + 1
        mCurrentDay = mCalendar!!.get(Calendar.DAY_OF_MONTH)
        mList = ArrayList()
        // The adapter gets the still-empty list plus this activity as its listener. The later fill
        // in setCalendarList is shown through notifyDataSetChanged.
        mAdapter = CalendarFirstAdapter(this, mList!!, this)
        val select_refresh_date_lv = findViewById<ListView>(R.id.select_refresh_date_lv)
        select_refresh_date_lv.adapter = mAdapter
        // Must run after mSelectTimeList and the current-date fields are set, because each cell's
        // enabled and selected flags are read from them.
        setCalendarList(1)
    }

    /*
     *点击事件注册
     */
    private fun viewListener() {
        val cp_common_back_iv = findViewById<ImageView>(R.id.cp_common_back_iv)
        cp_common_back_iv.setOnClickListener(this)
        val cp_common_right_ll = findViewById<LinearLayout>(R.id.cp_common_right_ll)
        cp_common_right_ll.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> {
                val intent = Intent()
                intent.putExtra("mSelectDate", mSelectDate)
                // The same code and extra are used on every exit path, so the caller cannot tell a
                // cancel from a confirm by the code. It only sees whether the string changed.
                setResult(200, intent)
                finish()
            }
            R.id.cp_common_right_ll -> {
                val backTime = StringBuilder()
                // Joins entries with commas. The comma is placed only once the builder is
                // non-empty, so leading empty entries add nothing; ["", "a", "b"] becomes "a,b".
                for (i in mSelectTimeList!!.indices) {
                    if (TextUtils.isEmpty(backTime)) {
                        backTime.append(mSelectTimeList!![i])
                    } else {
                        backTime.append(",")
                        backTime.append(mSelectTimeList!![i])
                    }
                }
                // mSelectDate changes only here. Back navigation therefore returns whatever was
                // passed in, and toggles made on this page are dropped unless confirmed.
                // With nothing selected, the page stays open and only shows a hint.
                if (TextUtils.isEmpty(backTime)) {
                    toast("请选择刷新时间")
                } else {
                    mSelectDate = backTime.toString()
                    val intent = Intent()
                    intent.putExtra("mSelectDate", mSelectDate)
                    setResult(200, intent)
                    finish()
                }
            }
        }
    }

    /*
     * 生成从当前月到两个月后的日历数据
     */
    private fun setCalendarList(id: Int) {
        // Only id 1 builds anything. Any other value leaves mList and the adapter untouched.
        if (id == 1) {
            mList!!.clear()
            // The result is split on "-" and read as [year, month, day] of the end date: split[0]
            // is compared with the year, split[1] bounds the month loop, and split[2] is the first
            // day disabled in the end month.
            val afterDate = Common.getAfterMonth(2)
            val split = afterDate.split("-").toTypedArray()
            // When the end date falls in the current year, one loop covers the months from now to
            // the end month. Otherwise the else branch covers the rest of this year and then the
            // months of the next year.
            if (Common.toInt(split[0], 0) == mCurrentYear) {
                for (i in mCurrentMonth until Common.toInt(split[1], 0) + 1) {
                    val d = Common.getMonthFullDay(mCurrentYear, i)
                    val obtain = ArrayList<CalendarBean.CalendarSecondBean>()
                    val calendarBean = CalendarBean()
                    calendarBean.title = mCurrentYear.toString() + "-" + i
                    // Titles use the bare month number ("Y-7"), but keys pad it to two digits
                    // ("Y-07"). Selection entries must use the padded form to match.
                    val key = if (i < 10) {
                        "$mCurrentYear-0$i"
                    } else {
                        "$mCurrentYear-$i"
                    }
                    val dayOfWeek = Common.getDayOfWeek(mCurrentYear, i, 1)
                    for (j in 0..6) {
                        if (j < dayOfWeek) {
                            obtain.add(CalendarBean.CalendarSecondBean("", key, false, false))
                        }
                    }
                    if (obtain.size == 7) {
                        obtain.clear()
                    }
                    for (k in d.indices) {
                        var selectFlag = false
                        // A day counts as selected when an entry equals key plus "-" plus the raw
                        // day string from getMonthFullDay. A padded day such as "05" only matches
                        // an entry ending in "-05", even though the cell shows "5".
                        for (str in mSelectTimeList!!) {
                            val s: String = d[k]
                            if (str == "$key-$s") {
                                selectFlag = true
                                break
                            }
                        }
                        // Picks out zero-padded single-digit days; 10, 20 and 30 also contain a
                        // zero, so they are excluded. Every zero is then stripped for display, so
                        // "07" shows as "7".
                        if (d[k].contains("0") && d[k] != "10" && d[k] != "20" && d[k] != "30") {
                            val tempTime = d[k].replace("0", "")
                            var enable = true
                            // Days up to and including today are disabled. For example, if today
                            // is the 15th, the 1st through the 15th of this month cannot be
                            // picked.
                            if (mCurrentMonth == i && Common.toInt(tempTime, 0) <= mCurrentDay) {
                                enable = false
                            }
                            // In the end month, the end day and every day after it are disabled.
                            // With an end date on the 15th, only the 1st through the 14th of that
                            // month stay enabled.
                            if (i == Common.toInt(split[1], 0) && Common.toInt(d[k], 0) >= Common.toInt(split[2], 0)) {
                                enable = false
                            }
                            obtain.add(CalendarBean.CalendarSecondBean(tempTime, key, enable, selectFlag))
                        } else {
                            if (mCurrentMonth == i && Common.toInt(d[k], 0) <= mCurrentDay) {
                                obtain.add(
                                    CalendarBean.CalendarSecondBean(
                                        d[k],
                                        key,
                                        false,
                                        selectFlag
                                    )
                                )
                            } else if (i == Common.toInt(split[1], 0) && Common.toInt(d[k], 0) >= Common.toInt(
                                    split[2], 0
                                )
                            ) {
                                obtain.add(
                                    CalendarBean.CalendarSecondBean(
                                        d[k],
                                        key,
                                        false,
                                        selectFlag
                                    )
                                )
                            } else {
                                obtain.add(
                                    CalendarBean.CalendarSecondBean(
                                        d[k],
                                        key,
                                        true,
                                        selectFlag
                                    )
                                )
                            }
                        }
                    }
                    // Pads the last week with blank cells up to a multiple of 7. Example: 3
                    // leading blanks plus 31 days gives 34 cells, 34 % 7 = 6, so 1 blank is added
                    // for 35.
                    if (obtain.size % 7 != 0) {
                        for (j in 0 until 7 - obtain.size % 7) {
                            obtain.add(CalendarBean.CalendarSecondBean("", key, false, false))
                        }
                    }
                    calendarBean.calendarList = obtain
                    mList!!.add(calendarBean)
                }
            } else {
                // Months of the current year from now to December. Only the "today" cut-off
                // applies here, because the end date lies in the next year.
                for (i in mCurrentMonth..12) {
                    val d = Common.getMonthFullDay(mCurrentYear, i)
                    val obtain = ArrayList<CalendarBean.CalendarSecondBean>()
                    val calendarBean = CalendarBean()
                    calendarBean.title = mCurrentYear.toString() + "-" + i
                    val key = if (i < 10) {
                        "$mCurrentYear-0$i"
                    } else {
                        "$mCurrentYear-$i"
                    }
                    val dayOfWeek = Common.getDayOfWeek(mCurrentYear, i, 1)
                    for (j in 0..6) {
                        if (j < dayOfWeek) {
                            obtain.add(CalendarBean.CalendarSecondBean("", key, false, false))
                        }
                    }
                    if (obtain.size == 7) {
                        obtain.clear()
                    }
                    for (k in d.indices) {
                        var selectFlag = false
                        for (str in mSelectTimeList!!) {
                            val s: String = d[k]
                            if (str == "$key-$s") {
                                selectFlag = true
                                break
                            }
                        }
                        if (d[k].contains("0") && d[k] != "10" && d[k] != "20" && d[k] != "30") {
                            if (mCurrentMonth == i && Common.toInt(d[k].replace("0", ""), 0) <= mCurrentDay) {
                                obtain.add(
                                    CalendarBean.CalendarSecondBean(
                                        d[k].replace("0", ""),
                                        key,
                                        false,
                                        selectFlag
                                    )
                                )
                            } else {
                                obtain.add(
                                    CalendarBean.CalendarSecondBean(
                                        d[k].replace("0", ""),
                                        key,
                                        true,
                                        selectFlag
                                    )
                                )
                            }
                        } else {
                            if (mCurrentMonth == i && Common.toInt(d[k], 0) <= mCurrentDay) {
                                obtain.add(
                                    CalendarBean.CalendarSecondBean(
                                        d[k],
                                        key,
                                        false,
                                        selectFlag
                                    )
                                )
                            } else {
                                obtain.add(
                                    CalendarBean.CalendarSecondBean(
                                        d[k],
                                        key,
                                        true,
                                        selectFlag
                                    )
                                )
                            }
                        }
                    }
                    if (obtain.size % 7 != 0) {
                        for (j in 0 until 7 - obtain.size % 7) {
                            obtain.add(CalendarBean.CalendarSecondBean("", key, false, false))
                        }
                    }
                    calendarBean.calendarList = obtain
                    mList!!.add(calendarBean)
                }

                // Months 1 through the end month of the end date's year, keyed and titled with
                // that year from split[0]. Only the end-day cut-off applies here.
                for (i in 1 until Common.toInt(split[1], 0) + 1) {
                    val d = Common.getMonthFullDay(Common.toInt(split[0], 0), i)
                    val obtain = ArrayList<CalendarBean.CalendarSecondBean>()
                    val calendarBean = CalendarBean()
                    calendarBean.title = split[0] + "-" + i
                    val key = if (i < 10) {
                        "${split[0]}-0$i"
                    } else {
                        "${split[0]}-$i"
                    }
                    val dayOfWeek = Common.getDayOfWeek(Common.toInt(split[0], 0), i, 1)
                    for (j in 0..6) {
                        if (j < dayOfWeek) {
                            obtain.add(CalendarBean.CalendarSecondBean("", key, false, false))
                        }
                    }
                    if (obtain.size == 7) {
                        obtain.clear()
                    }
                    for (k in d.indices) {
                        var selectFlag = false
                        for (str in mSelectTimeList!!) {
                            val s: String = d[k]
                            if (str == "$key-$s") {
                                selectFlag = true
                                break
                            }
                        }
                        if (d[k].contains("0") && d[k] != "10" && d[k] != "20" && d[k] != "30") {
                            // The disabled test compares the unstripped string converted with
                            // Common.toInt against the end day from split[2], the same rule as the
                            // same-year branch.
                            if (i == Common.toInt(split[1], 0) && Common.toInt(d[k], 0) >= Common.toInt(split[2], 0)) {
                                obtain.add(
                                    CalendarBean.CalendarSecondBean(
                                        d[k].replace("0", ""),
                                        key,
                                        false,
                                        selectFlag
                                    )
                                )
                            } else {
                                obtain.add(
                                    CalendarBean.CalendarSecondBean(
                                        d[k].replace("0", ""),
                                        key,
                                        true,
                                        selectFlag
                                    )
                                )
                            }
                        } else {
                            if (i == Common.toInt(split[1], 0) && Common.toInt(d[k], 0) >= Common.toInt(split[2], 0)) {
                                obtain.add(
                                    CalendarBean.CalendarSecondBean(
                                        d[k],
                                        key,
                                        false,
                                        selectFlag
                                    )
                                )
                            } else {
                                obtain.add(
                                    CalendarBean.CalendarSecondBean(
                                        d[k],
                                        key,
                                        true,
                                        selectFlag
                                    )
                                )
                            }
                        }
                    }
                    if (obtain.size % 7 != 0) {
                        for (j in 0 until 7 - obtain.size % 7) {
                            obtain.add(CalendarBean.CalendarSecondBean("", key, false, false))
                        }
                    }
                    calendarBean.calendarList = obtain
                    mList!!.add(calendarBean)
                }
            }
            // A single refresh after every month has been added, so the list shows the full range
            // at once.
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Removes only the first entry equal to str. A string that is not present leaves the list
     * unchanged.
     */
    override fun deleteCalendar(str: String) {
        mSelectTimeList!!.remove(str)
    }

    /**
     * Appends without checking for an equal entry. Whether a day can be added twice therefore
     * depends on the adapter calling this only for unselected days.
     */
    override fun calendarSelect(str: String) {
        mSelectTimeList!!.add(str)
    }

    // 返回键时带回当前选择的日期并关闭页面
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("mSelectDate", mSelectDate)
            setResult(200, intent)
            finish()
            // The activity has already finished here, so the false return value has no visible
            // effect. Every other key goes to the default handling below.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
