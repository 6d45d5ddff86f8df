/*
 * Renders a list of Dictionary entries as place rows, styled in one of five modes chosen by flag.
 * getView first resets each recycled row to default styling, then applies the current mode. Modes
 * 1 to 4 colour a row pink when its ID (or hotPlaceID in mode 4) equals a leading slice of
 * mSelectId. Mode 5 instead marks every occurrence of strKeyWords in red HTML. The setters only
 * store the new mode, selection or keyword, so a later redraw of the list is what makes them show.
 */
package com.zendaza.androidproject51rc.personal.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.personal.process.mine.HomeLocationActivity

/**
 * mList is kept as the caller's own list object, not a copy, so later changes to it alter the row
 * count and contents the next time the list asks for them.
 */
class WorkPlaceSelectAdapter(
    private val context: Context, private val mList: java.util.ArrayList<Dictionary>,
    private var flag: Int
) : BaseAdapter() {
    /**
     * Compared by prefix: the first 4, 6 or 8 characters, depending on mode and on how long this
     * string is.
     */
    private var mSelectId: String = ""
    /**
     * Read only in mode 5.
     */
    private var strKeyWords: String = ""

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    /**
     * The position doubles as the id, so an id follows the slot, not the entry, when mList is
     * reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertViews: View?, parent: ViewGroup): View {
        // Copied into a var because the parameter cannot be reassigned and a fresh view may need
        // to be inflated.
        var convertView = convertViews
        val holder: ViewHolder
        // A fresh view has its child views looked up once and cached in a ViewHolder tag; a
        // recycled view reuses that cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_place_select_layout, null)
            holder = ViewHolder()
            holder.item_job_place_select_tv = convertView!!.findViewById<View>(R.id.item_job_place_select_tv) as TextView
            holder.item_job_place_select_iv = convertView.findViewById<View>(R.id.item_job_place_select_iv) as ImageView
            holder.item_job_place_select_parent_ll1 = convertView.findViewById<View>(R.id.item_job_place_select_parent_ll1) as LinearLayout
            holder.item_job_place_select_parent_ll2 = convertView.findViewById<View>(R.id.item_job_place_select_parent_ll2) as LinearLayout
            holder.item_job_place_select_parent_ll3 = convertView.findViewById<View>(R.id.item_job_place_select_parent_ll3) as LinearLayout
            holder.item_job_place_home_tv = convertView.findViewById<View>(R.id.item_job_place_home_tv) as TextView
            holder.item_job_place_go_write_tv = convertView.findViewById<View>(R.id.item_job_place_go_write_tv) as TextView
            holder.item_job_place_edit_tv = convertView.findViewById<View>(R.id.item_job_place_edit_tv) as TextView
            holder.item_job_place_go_edit_tv = convertView.findViewById<View>(R.id.item_job_place_go_edit_tv) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // Rows are recycled, so layout and icon visibility, text size and colour go back to
        // defaults before each mode overrides them.
        holder.item_job_place_select_parent_ll1!!.visibility = View.VISIBLE
        holder.item_job_place_select_parent_ll2!!.visibility = View.GONE
        holder.item_job_place_select_parent_ll3!!.visibility = View.GONE
        holder.item_job_place_select_iv!!.visibility = View.INVISIBLE
        holder.item_job_place_select_tv!!.textSize = 14.0f
        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.black))
        // In mode 5 every row gets the shaded background, and its text is parsed as HTML so the
        // inserted font tags take effect.
        if (flag == 5) {
            holder.item_job_place_select_parent_ll1!!.setBackgroundColor(ContextCompat.getColor(context, R.color.black10))
            holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.black))
            // Highlight every occurrence of the search keyword
            var str: String = mList[position].value
            // Regex.escape makes the keyword match literally, and escapeReplacement keeps any $ or
            // \ in it from acting as group references. For example, value "Park Road" with keyword
            // "Road" becomes "Park <font color='#ff4a33'>Road</font>". Matching is case-sensitive.
            str = str.replace(Regex.escape(strKeyWords!!).toRegex(), "<font color='#ff4a33'>" + Regex.escapeReplacement(strKeyWords) + "</font>")
            // The two-argument fromHtml exists only from API 24; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.item_job_place_select_tv!!.text = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
            } else {
                holder.item_job_place_select_tv!!.text = Html.fromHtml(str)
            }
        } else {
            // Modes 1 to 4 show the value as plain text, and all of them use the same prefix test.
            holder.item_job_place_select_tv!!.text = mList[position].value
            if (flag == 1) {
                // The length check keeps substring from throwing on short IDs. For example,
                // mSelectId "12345678" and ID 1234 compare "1234" to "1234", so that row turns
                // pink.
                if (mSelectId.length >= 4 && mSelectId.substring(0, 4) == mList[position].ID.toString()) {
                    holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.pink2))
                } else {
                    holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.black))
                }
                // select must be non-null here, because !! throws on null. Selected rows are
                // shaded and the rest are white.
                if (mList[position].select!!) {
                    holder.item_job_place_select_parent_ll1!!.setBackgroundColor(ContextCompat.getColor(context, R.color.black10))
                } else {
                    holder.item_job_place_select_parent_ll1!!.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }
            } else if (flag == 2) {
                // The 6-character test wins whenever mSelectId is long enough. With "123456", a
                // row with ID 1234 compares "123456" to "1234" and stays black, even though its
                // first four characters match.
                if (mSelectId.length >= 6) {
                    if (mSelectId.substring(0, 6) == mList[position].ID.toString()) {
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.pink2))
                    } else {
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.black))
                    }
                } else if (mSelectId.length >= 4) {
                    if (mSelectId.substring(0, 4) == mList[position].ID.toString()) {
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.pink2))
                    } else {
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.black))
                    }
                }
                // Every mode-2 row is shaded; the ID checks below then choose which of the three
                // layouts is shown.
                holder.item_job_place_select_parent_ll1!!.setBackgroundColor(ContextCompat.getColor(context, R.color.black10))
                // The row whose ID is 961000 hides the main layout and shows its value in the
                // second layout, next to the go-write link.
                if (mList[position].ID == 961000) {
                    holder.item_job_place_select_tv!!.textSize = 12f
                    holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.black1))
                    holder.item_job_place_select_parent_ll1!!.visibility = View.GONE
                    holder.item_job_place_select_parent_ll2!!.visibility = View.VISIBLE
                    holder.item_job_place_select_parent_ll3!!.visibility = View.GONE
                    holder.item_job_place_home_tv!!.text = mList[position].value
                } else if (mList[position].ID == 962000) {
                    holder.item_job_place_select_tv!!.textSize = 12f
                    holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.black1))
                    holder.item_job_place_select_parent_ll1!!.visibility = View.GONE
                    holder.item_job_place_select_parent_ll2!!.visibility = View.GONE
                    holder.item_job_place_select_parent_ll3!!.visibility = View.VISIBLE
                    holder.item_job_place_edit_tv!!.text = mList[position].value
                } else {
                    holder.item_job_place_select_parent_ll1!!.visibility = View.VISIBLE
                    holder.item_job_place_select_parent_ll2!!.visibility = View.GONE
                    holder.item_job_place_select_parent_ll3!!.visibility = View.GONE
                    // Only ID 910000 shows the icon. Every other row keeps the INVISIBLE state set
                    // by the reset, so a recycled view never carries the icon over.
                    if (mList[position].ID == 910000) {
                        holder.item_job_place_select_tv!!.textSize = 12f
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.black1))
                        holder.item_job_place_select_iv!!.visibility = View.VISIBLE
                    }
                }
            } else if (flag == 3) {
                // Mode 3 uses mode 2's prefix rule for colour but takes its background from
                // select, as mode 1 does.
                if (mSelectId.length >= 6) {
                    if (mSelectId.substring(0, 6) == mList[position].ID.toString()) {
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.pink2))
                    } else {
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.black))
                    }
                } else if (mSelectId.length >= 4) {
                    if (mSelectId.substring(0, 4) == mList[position].ID.toString()) {
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.pink2))
                    } else {
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.black))
                    }
                }
                if (mList[position].select!!) {
                    holder.item_job_place_select_parent_ll1!!.setBackgroundColor(ContextCompat.getColor(context, R.color.black10))
                } else {
                    holder.item_job_place_select_parent_ll1!!.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }
            } else if (flag == 4) {
                // Mode 4 compares text to text against hotPlaceID, trying an 8-character prefix
                // first and then 6. For example, "11223344" matches hotPlaceID "11223344" but not
                // "112233".
                if (mSelectId.length >= 8) {
                    if (mSelectId.substring(0, 8) == mList[position].hotPlaceID) {
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.pink2))
                    } else {
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.black))
                    }
                } else if (mSelectId.length >= 6) {
                    if (mSelectId.substring(0, 6) == mList[position].hotPlaceID) {
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.pink2))
                    } else {
                        holder.item_job_place_select_tv!!.setTextColor(ContextCompat.getColor(context, R.color.black))
                    }
                }
                // Every mode-4 row gets the shaded background, whatever it holds.
                holder.item_job_place_select_parent_ll1!!.setBackgroundColor(ContextCompat.getColor(context, R.color.black10))
            }
            // Bound again on every call in modes 1 to 4, replacing the previous listener on the
            // recycled view. Both links start HomeLocationActivity, and mode 5 leaves earlier
            // listeners in place.
            holder.item_job_place_go_write_tv!!.setOnClickListener { v: View? -> context.startActivity(Intent(context, HomeLocationActivity::class.java)) }
            holder.item_job_place_go_edit_tv!!.setOnClickListener { v: View? -> context.startActivity(Intent(context, HomeLocationActivity::class.java)) }
        }
        return convertView
    }

    /**
     * None of the three setters refreshes the list by itself, so the caller has to trigger a
     * redraw for visible rows to pick up the change.
     */
    fun setType(flag: Int) {
        this.flag = flag
    }

    /**
     * The leading 4, 6 or 8 characters of this value decide which rows turn pink.
     */
    fun setCurrentSelect(mSelectId: String) {
        this.mSelectId = mSelectId
    }

    /**
     * Takes effect only while flag is 5.
     */
    fun setCurrentSearchStrt(strKeyWords: String) {
        this.strKeyWords = strKeyWords
    }

    /**
     * All nine fields are assigned together when a row is inflated, so the !! reads in getView
     * find them set.
     */
    inner class ViewHolder {
        var item_job_place_select_tv: TextView? = null
        var item_job_place_select_iv: ImageView? = null
        var item_job_place_select_parent_ll1: LinearLayout? = null
        var item_job_place_select_parent_ll2: LinearLayout? = null
        var item_job_place_select_parent_ll3: LinearLayout? = null
        var item_job_place_home_tv: TextView? = null
        var item_job_place_go_write_tv: TextView? = null
        var item_job_place_edit_tv: TextView? = null
        var item_job_place_go_edit_tv: TextView? = null
    }
}
