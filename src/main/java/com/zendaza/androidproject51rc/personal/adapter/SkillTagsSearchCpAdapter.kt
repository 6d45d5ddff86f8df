/*
 * Shows SkillTagsBean items in a list view, each row holding the bean's tag text with the search
 * keyword coloured. setKeyword records the keyword, after which the list view calls getCount and
 * getView. getView recycles rows through a holder kept in the view's tag and marks up every
 * literal match with a font tag. It then parses the result with Html.fromHtml, choosing the
 * overload by API level. Beans with an empty tag produce an empty row.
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
import com.zendaza.androidproject51rc.personal.bean.SkillTagsBean

import java.util.ArrayList

class SkillTagsSearchCpAdapter(private val mContext: Context, private val mList: ArrayList<SkillTagsBean>) : BaseAdapter() {
    /**
     * Must be non-null when getView runs; setKeyword is the only writer.
     */
    private var keywords: String? = null

    /**
     * Saved as the row view's tag, which is unrelated to the bean's own tag field.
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

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setKeyword(keywords: String) {
        this.keywords = keywords
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: CvPrivancyCpHolder
        // Inflation and findViewById happen once per row view; recycled views skip both.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_privacy_cp, null)
            holder = CvPrivancyCpHolder()
            holder.layout_search_privacy_cp_tv = convertView!!.findViewById<View>(R.id.layout_search_privacy_cp_tv) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as CvPrivancyCpHolder
        }
        if (!TextUtils.isEmpty(mList[position].tag)) {
            val keyCV = mList[position].tag
            // Highlight each occurrence of the search keyword
            var html = keyCV.replace(keywords!!, "<font color='#FF4A33'>$keywords</font>")

            // Example: tag "SQL" with keyword "S" yields "<font color='#FF4A33'>S</font>QL". Every
            // match is wrapped, not just the first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.layout_search_privacy_cp_tv!!.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                holder.layout_search_privacy_cp_tv!!.text = Html.fromHtml(html)
            }
        } else {
            // Reset so a reused row never shows a stale tag.
            holder.layout_search_privacy_cp_tv!!.text = ""
        }
        return convertView
    }
}
