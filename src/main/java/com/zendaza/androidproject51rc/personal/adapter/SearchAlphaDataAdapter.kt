/*
 * Lists JobSearchAlphaBean items in a list view, each row showing jobName with the current search
 * keyword coloured wherever it occurs. Callers set the keyword with setKeyword, and the list view
 * pulls rows through getView. getView recycles rows via a holder in the view tag and builds styled
 * text with Html.fromHtml. Items with an empty jobName get a blank row instead.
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
import com.zendaza.androidproject51rc.personal.bean.JobSearchAlphaBean

import java.util.ArrayList

class SearchAlphaDataAdapter(private val mContext: Context, private val mList: ArrayList<JobSearchAlphaBean>) : BaseAdapter() {
    /**
     * Held until setKeyword replaces it; getView needs it set because of the !! assertion.
     */
    private var keywords: String? = null

    /**
     * One per inflated row, reached through the row's tag.
     */
    inner class ColleageHolder {
        var layout_search_privacy_cp_tv: TextView? = null
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setKeyword(keywords: String) {
        this.keywords = keywords
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ColleageHolder
        // Inflate and wire up a row only when the list view has none to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_privacy_cp, null)
            holder = ColleageHolder()
            holder.layout_search_privacy_cp_tv = convertView!!.findViewById<View>(R.id.layout_search_privacy_cp_tv) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ColleageHolder
        }
        if (!TextUtils.isEmpty(mList[position].jobName)) {
            val keyCV = mList[position].jobName
            // Highlight each occurrence of the search keyword
            val html = keyCV.replace(keywords!!, "<font color='#FF4A33'>$keywords</font>")
            // Example: jobName "Sales Manager" with keyword "Sales" is parsed from "<font
            // color='#FF4A33'>Sales</font> Manager". Devices below API 24 fall back to the
            // deprecated one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.layout_search_privacy_cp_tv!!.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                holder.layout_search_privacy_cp_tv!!.text = Html.fromHtml(html)
            }
        } else {
            // A recycled row may still show the previous item's text, so an empty name clears it.
            holder.layout_search_privacy_cp_tv!!.text = ""
        }

        return convertView
    }
}
