/*
 * Backs a list view of PrivacyCpBean items, showing each item's name with matches of a search
 * keyword coloured. The owner supplies the list, calls setKeyword with the current search text,
 * and the list view then drives getCount, getItem and getView. getView inflates or recycles a row,
 * takes its TextView from the holder kept in the row's tag, and renders the name through
 * Html.fromHtml.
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
import com.zendaza.androidproject51rc.personal.bean.PrivacyCpBean

import java.util.ArrayList

class PrivacySearchCpAdapter(private val mContext: Context, private val mList: ArrayList<PrivacyCpBean>) : BaseAdapter() {
    /**
     * Search text to colour; getView asserts it non-null with !!, so setKeyword has to run before
     * any row is drawn.
     */
    private var keywords: String? = null

    /**
     * Caches the row's TextView so a recycled row skips findViewById.
     */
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
     * Ids are plain positions, so they shift whenever the list contents change.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setKeyword(keywords: String) {
        this.keywords = keywords
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: CvPrivancyCpHolder
        // Only a new row pays for inflation and lookup; a recycled one gets its holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_privacy_cp, null)
            holder = CvPrivancyCpHolder()
            holder.layout_search_privacy_cp_tv = convertView!!.findViewById<View>(R.id.layout_search_privacy_cp_tv) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as CvPrivancyCpHolder
        }
        if (!TextUtils.isEmpty(mList[position].name)) {
            val keyCV = mList[position].name
            // Highlight each occurrence of the search keyword
            var html = keyCV.replace(keywords!!, "<font color='#FF4A33'>" + keywords + "</font>")

            // Example: name "Java Developer" with keyword "Java" becomes "<font
            // color='#FF4A33'>Java</font> Developer", and matching is case-sensitive. The
            // two-argument fromHtml exists only from API 24 (N).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.layout_search_privacy_cp_tv!!.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                holder.layout_search_privacy_cp_tv!!.text = Html.fromHtml(html)
            }
        }

        return convertView
    }
}
