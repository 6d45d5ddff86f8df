/*
 * Supplies list rows for Dictionary entries, rendering each entry's value with every
 * case-sensitive match of the search keyword shown in the highlight colour. The owner hands over
 * the list and calls setKeyword, and the list view calls getView for each visible position.
 * getView inflates or recycles a row, fetches the TextView from the holder saved as the tag, and
 * sets text parsed by Html.fromHtml. Entries whose value is empty leave the row blank.
 */
package com.zendaza.androidproject51rc.personal.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.Dictionary

import java.util.ArrayList

class SearchJobNameAdapter(private val mContext: Context, private val mList: ArrayList<Dictionary>) : BaseAdapter() {
    /**
     * Read with !! in getView, so setKeyword must precede the first layout pass.
     */
    private var keywords: String? = null

    inner class CvPrivancyCpHolder {
        var layout_search_privacy_cp_tv: TextView? = null
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    /**
     * Positions serve as ids.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setKeyword(keywords: String) {
        this.keywords = keywords
    }

    override fun getView(position: kotlin.Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: CvPrivancyCpHolder
        // First use of a row: inflate with no parent and cache the TextView; later passes read the
        // cached holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_privacy_cp, null)
            holder = CvPrivancyCpHolder()
            holder.layout_search_privacy_cp_tv =
                convertView!!.findViewById<View>(R.id.layout_search_privacy_cp_tv) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as CvPrivancyCpHolder
        }
        if (!TextUtils.isEmpty(mList[position].value)) {
            val keyCV = mList[position].value
            // Highlight each occurrence of the search keyword
            val html = keyCV.replace(keywords!!, "<font color='#FF4A33'>$keywords</font>")
            // Example: value "Data Analyst" and keyword "Analyst" give "Data <font
            // color='#FF4A33'>Analyst</font>". When the keyword is absent, the value passes
            // through unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.layout_search_privacy_cp_tv!!.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                holder.layout_search_privacy_cp_tv!!.text = Html.fromHtml(html)
            }
        } else {
            // Clearing matters because convertView may carry text from an earlier item.
            holder.layout_search_privacy_cp_tv!!.text = ""
        }
        return convertView
    }
}
