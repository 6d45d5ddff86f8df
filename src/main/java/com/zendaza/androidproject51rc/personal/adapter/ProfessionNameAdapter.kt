/*
 * Adapts a list of ProfessionNameBean entries for a list view, showing each majorName with every
 * literal occurrence of the search keyword wrapped in a coloured font tag. setKeyword stores the
 * search text, and the list view then asks getCount for the size and getView for each row. getView
 * reuses a recycled row when one is offered and formats the text with Html.fromHtml, using the
 * same row layout and TextView id as the privacy search adapter.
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
import com.zendaza.androidproject51rc.personal.bean.ProfessionNameBean

import java.util.ArrayList

class ProfessionNameAdapter(private val mContext: Context, private val mList: ArrayList<ProfessionNameBean>) : BaseAdapter() {
    /**
     * Must be set through setKeyword before getView runs, since getView dereferences it with !!.
     */
    private var keywords: String? = null

    inner class ProfessionHolder {
        var layout_search_privacy_cp_tv: TextView? = null
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    /**
     * Row ids equal positions, so they are not stable across list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setKeyword(keywords: String) {
        this.keywords = keywords
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ProfessionHolder
        // convertView is null only when no row can be recycled; the holder is then built once and
        // kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_privacy_cp, null)
            holder = ProfessionHolder()
            holder.layout_search_privacy_cp_tv = convertView!!.findViewById<View>(R.id.layout_search_privacy_cp_tv) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ProfessionHolder
        }
        if (!TextUtils.isEmpty(mList[position].majorName)) {
            val keyCV = mList[position].majorName
            // Highlight each occurrence of the search keyword
            val html = keyCV.replace(keywords!!, "<font color='#FF4A33'>$keywords</font>")
            // From API 24 fromHtml takes a mode flag, and FROM_HTML_MODE_LEGACY keeps the older
            // parsing. With keyword "Eng", "English" renders as a coloured "Eng" followed by
            // "lish".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.layout_search_privacy_cp_tv!!.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                holder.layout_search_privacy_cp_tv!!.text = Html.fromHtml(html)
            }
        }
        return convertView
    }
}
