/*
 * Shows the seven weekdays as tappable chips and turns the user's choice into a seven-character
 * code and a short display text. renderDays reads an incoming code such as "1010000" and makes one
 * TextView per day, in Monday-to-Sunday order. Each chip gets green-on-white styling when
 * selected, and each is added to the FlowLayout that findCachedView finds by id. Every chip's
 * click handler flips the matching item in dayItems. That list is the shared state that
 * getRecommendSelect and getRecommednSelectShow read afterwards.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.cp.bean.RecommendDayItem
import com.zendaza.androidproject51rc.widget.FlowLayout

class CpJobRecommendSelect constructor(context: Context) : BaseFrameLayout(context) {
    /**
     * Short numerals paired by index with weekDayLabels. Both arrays have seven entries, which
     * fixes the list size and the code length.
     */
    private val dayNumbers = arrayOf("一","二","三","四","五","六","七")
    private val weekDayLabels = arrayOf("星期一","星期二","星期三","星期四","星期五","星期六","星期天")
    private val dayItems = ArrayList<RecommendDayItem>()

    init {
        // Builds the items in Monday-to-Sunday order. Position i here is position i in every
        // selection code.
        for (i in 0 until weekDayLabels.size) {
            val dayItem = RecommendDayItem(dayNumbers[i], weekDayLabels[i])
            dayItems.add(dayItem)
        }
    }

    override fun getLayoutResId() = R.layout.layout_cp_jobrecommendselect

    override fun getClickListener() = View.OnClickListener { view -> view.id }

    override fun bindWidgets(listener: View.OnClickListener) {}

    /** 加载推送工作日列表  */
    fun renderDays(strSelectDay:String) {
        var strSelectDay = strSelectDay
        // A code shorter than seven characters falls back to all days unselected. Any characters
        // after the seventh are ignored.
        if (strSelectDay.length < 7) strSelectDay = "0000000"
        //遍历dayItems，设置选中
        for (i in 0 until dayItems.size) {
            val dayItem = dayItems[i]
            var s = strSelectDay.substring(i, i + 1)
            // Only "1" selects a day, and this branch never clears a day that is already selected.
            if (s == "1") {
                dayItem.isSelected = true
                dayItems[i] = dayItem
            }
            //生成单个textView
            val textView = TextView(this.context)
            textView.text = dayItem.weekDayLabel
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val linearLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            linearLayout.setMargins(CommonUtils.dpToPx(context, 5f), CommonUtils.dpToPx(context, 8f), CommonUtils.dpToPx(context, 5f), CommonUtils.dpToPx(context, 8f))
            textView.layoutParams = linearLayout
            textView.setPadding(CommonUtils.dpToPx(context,10f), CommonUtils.dpToPx(context,4f), CommonUtils.dpToPx(context,10f), CommonUtils.dpToPx(context,4f))
            textView.maxLines = 1
            if (dayItem.isSelected) {
                textView.setBackgroundResource(R.drawable.bg_gray_green)
                textView.setTextColor(ContextCompat.getColor(context, R.color.White))

            } else {
                textView.setBackgroundResource(R.drawable.bg_gray_white)
                textView.setTextColor(ContextCompat.getColor(context, R.color.Black))
            }
            //自定义TextView的属性
            textView.ellipsize = TextUtils.TruncateAt.END //设置省略号显示在最后一行
            // The handler reads dayItems[i] when it is clicked, not when it is built, so repeated
            // taps alternate between selected and unselected.
            textView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    if (dayItems[i].isSelected) {
                        val day = dayItems[i]
                        day.isSelected = false
                        dayItems[i] = day
                        textView.setBackgroundResource(R.drawable.bg_gray_white)
                        textView.setTextColor(ContextCompat.getColor(context, R.color.Black))
                    } else {
                        val day = dayItems[i]
                        day.isSelected = true
                        dayItems[i] = day
                        textView.setBackgroundResource(R.drawable.bg_gray_green)
                        textView.setTextColor(ContextCompat.getColor(context, R.color.White))
                    }
                }

            })

            //添加到布局文件
            var flowLayout: FlowLayout = findCachedView(R.id.fl_cpjobrecommendselect_main) as FlowLayout
            flowLayout.addView(textView)
        }
    }


    /** 获取标签的选择码  */
    fun getRecommendSelect(): String {
        // Appends one digit per item in list order. For example, Monday and Wednesday selected
        // gives "1010000".
        var s = ""
        for (dayItem in dayItems) {
            if (dayItem.isSelected) s += "1" else s += "0"
        }
        return s
    }

    /** 获取标签的选择文字汇总 */
    fun getRecommednSelectShow(): String {
        var s = ""
        for (dayItem in dayItems) {
            // For Monday and Wednesday this builds "、一、三", with a leading separator.
            if (dayItem.isSelected) s = s + "、" + dayItem.dayNumber
        }
        // Dropping the first character leaves "一、三". With nothing selected, the result stays an
        // empty string.
        if (s.isNotEmpty()) s = s.substring(1)
        return s
    }






    /**
     * Created lazily on the first lookup and kept for the life of this view.
     */
    private var viewCache:HashMap<Int, View>? = null
    /** 按id查找视图并缓存 */
    fun findCachedView(resId: Int):View? {
        if (viewCache == null) viewCache = HashMap()
        var view:View? = viewCache!!.get(resId)
        // A null result from findViewById is stored but reads back as null, so a missing id is
        // looked up again on every call.
        if (view == null) {
            view = findViewById(resId)
            viewCache!!.put(resId, view)
        }
        return view

    }

}
