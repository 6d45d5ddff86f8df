/*
 * Shows the welfare options from CommonUtils.defaultWelfareItems as tappable chips, and converts
 * between those selections and a comma-separated code of "1"/"0" flags. renderWelfares splits the
 * incoming code and marks an item selected when the flag at position id − 1 is "1". It then builds
 * one styled TextView per item and adds it to the FlowLayout found through findCachedView. Click
 * handlers toggle isSelect on arrWelfares, which getWelfareSelect and getWelfareNameSelect later
 * read. Positions in the code come from each item's id, not from its place in the list.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.widget.FlowLayout

class CpJobWelfareSelectLayout constructor(context: Context) : BaseFrameLayout(context) {
    /**
     * Public and mutable. Selection state lives on these items, and the ids are expected to run
     * from 1 to the list size.
     */
    var arrWelfares = CommonUtils.defaultWelfareItems()

    override fun getLayoutResId() = R.layout.layout_cp_jobwelfareselect

    override fun getClickListener() = View.OnClickListener { view -> view.id }

    override fun bindWidgets(listener: View.OnClickListener) {}

    /** 加载工作福利文字列表  */
    fun renderWelfares(selectWelfare:String) {
        Log.e("selectWelfare", selectWelfare)
        // For example, "0,1,0" splits into three flags, and the item with id 2 is the only one
        // marked selected.
        var strSelectWelfare = selectWelfare.split(',')
        //遍历arrWelfares，设置选中
        for (i in 0 until arrWelfares.size) {
            val welfareItem = arrWelfares[i]
            // The split code needs at least as many entries as the largest id, or get throws.
            var s = strSelectWelfare.get(welfareItem.id - 1)
            // Only "1" selects an item, and items already selected stay selected.
            if (s == "1") {
                welfareItem.isSelect = true
                arrWelfares[i] = welfareItem
            }
            //生成单个textView
            val textView = TextView(this.context)
            textView.text = welfareItem.name
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val linearLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            linearLayout.setMargins(CommonUtils.dpToPx(context, 5f), CommonUtils.dpToPx(context, 8f), CommonUtils.dpToPx(context, 5f), CommonUtils.dpToPx(context, 8f))
            textView.layoutParams = linearLayout
            textView.setPadding(CommonUtils.dpToPx(context,10f), CommonUtils.dpToPx(context,4f), CommonUtils.dpToPx(context,10f), CommonUtils.dpToPx(context,4f))
            textView.maxLines = 1
            if (welfareItem.isSelect) {
                textView.setBackgroundResource(R.drawable.bg_gray_green)
                textView.setTextColor(ContextCompat.getColor(context, R.color.White))

            } else {
                textView.setBackgroundResource(R.drawable.bg_gray_white)
                textView.setTextColor(ContextCompat.getColor(context, R.color.Black))
            }
            //自定义TextView的属性
            textView.ellipsize = TextUtils.TruncateAt.END //设置省略号显示在最后一行
            // Toggles the item's current state at click time and restyles this chip to match.
            textView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    if (arrWelfares[i].isSelect) {
                        val welfare = arrWelfares[i]
                        welfare.isSelect = false
                        arrWelfares[i] = welfare
                        textView.setBackgroundResource(R.drawable.bg_gray_white)
                        textView.setTextColor(ContextCompat.getColor(context, R.color.Black))
                    } else {
                        val welfare = arrWelfares[i]
                        welfare.isSelect = true
                        arrWelfares[i] = welfare
                        textView.setBackgroundResource(R.drawable.bg_gray_green)
                        textView.setTextColor(ContextCompat.getColor(context, R.color.White))
                    }
                }

            })

            //添加到布局文件
            var flowLayout: FlowLayout = findCachedView(R.id.fl_cpjobwelfareselect_main) as FlowLayout
            flowLayout.addView(textView)
        }
    }


    /** 获取福利的选择码  */
    fun getWelfareSelect(): String {
        // The array is indexed by id − 1, so the output order follows ids even if the list order
        // differs. Any slot with no matching id stays null and is joined as "null".
        var s = arrayOfNulls<String>(arrWelfares.size)
        for (i in 0 until arrWelfares.size) {
            val welfareItem = arrWelfares[i]
            if (welfareItem.isSelect) {
                s[welfareItem.id - 1] = "1"
            } else {
                s[welfareItem.id - 1] = "0"
            }
        }
        // For ids 1–3 with only id 2 selected, this returns "0,1,0", which renderWelfares reads
        // back the same way.
        return s.joinToString(",")
    }

    /** 获取福利的选择名称 */
    fun getWelfareNameSelect(): String {
        var s = ""
        for (welfareItem in arrWelfares) {
            if (welfareItem.isSelect) {
                // Names are joined with "+". Each one is prefixed with the separator, so two
                // selected names give "+A+B" before trimming.
                s = s + "+" + welfareItem.name
            }
        }
        // Removes the leading "+". With nothing selected, the result is an empty string.
        if (!s.isEmpty()) s = s.substring(1)
        return s
    }

    /**
     * Lazily created id-to-view map that saves repeated findViewById lookups.
     */
    private var viewCache:HashMap<Int, View>? = null
    /** 按id查找视图并缓存 */
    fun findCachedView(resId: Int):View? {
        if (viewCache == null) viewCache = HashMap()
        var view:View? = viewCache!!.get(resId)
        // A null lookup is stored but reads back as null, so a missing view is searched for again
        // on the next call.
        if (view == null) {
            view = findViewById(resId)
            viewCache!!.put(resId, view)
        }
        return view

    }

}
