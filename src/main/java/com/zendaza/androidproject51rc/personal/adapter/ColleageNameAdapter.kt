/*
 * Shows a list of names with a search keyword picked out in red. getView inflates a row or reuses
 * a recycled one, takes the name at that position, wraps each keyword match in a font tag and
 * renders the result as HTML. The keyword is shared state, kept in one field and set through
 * setKeyword, and every row that is drawn reads it.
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
import com.zendaza.androidproject51rc.personal.bean.ColleageNameBean

class ColleageNameAdapter(private val mContext: Context, private val mList: ArrayList<ColleageNameBean>) : BaseAdapter() {

    inner class ColleageHolder {
        var layout_search_privacy_cp_tv: TextView? = null
    }

    private var keywords: String? = null
    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ColleageHolder
        // A row is inflated only when no recycled view is offered, and its TextView is cached in a
        // holder on the tag so that reuse skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_privacy_cp, null)
            holder = ColleageHolder()
            holder.layout_search_privacy_cp_tv = convertView.findViewById(R.id.layout_search_privacy_cp_tv)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ColleageHolder
        }
        val name = mList[position].name
        // When the name is empty the text view is left alone, so a recycled row keeps the text it
        // showed before.
        if (!TextUtils.isEmpty(name)) {
            // setKeyword must be called before rows are drawn, since the keyword is required here.
            // It is matched as plain text, so characters such as '(' or '$' match themselves. Each
            // match is replaced by the keyword wrapped in a red font tag.
            var pattemsCharWithColor = name.replace(keywords!!, "<font color='#FF4A33'>$keywords</font>")
            // For the name "Li Ming" and the keyword "Ming", the string is Li <font
            // color='#FF4A33'>Ming</font>. From API 24 it is parsed in legacy mode, and older
            // devices use the one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.layout_search_privacy_cp_tv!!.text = Html.fromHtml(pattemsCharWithColor, Html.FROM_HTML_MODE_LEGACY)
            } else {
                holder.layout_search_privacy_cp_tv!!.text = Html.fromHtml(pattemsCharWithColor)
            }
        }
        return convertView!!
    }

    /**
     * Only stores the keyword and does not refresh the list, so rows already on screen keep their
     * old highlight until the adapter draws them again.
     */
    fun setKeyword(keywords: String) {
        this.keywords = keywords
    }
}
