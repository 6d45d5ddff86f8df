/*
 * Backs an AdapterView of emoji images with a BaseAdapter over a list of EmoijBean. Each row shows
 * its bean's drawable resource id, and row views are reused through a holder stored in the view's
 * tag.
 */
package com.zendaza.androidproject51rc.company.adapter.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.EmoijBean

import java.util.ArrayList

class EmoijAdapter (
    private val mContext: Context,
    private val mList: ArrayList<EmoijBean>
) : BaseAdapter() {
    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    /**
     * The position doubles as the id, so ids are not stable when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val emoijHolder: EmoijHolder
        // A fresh view is inflated and its ImageView is looked up once. Recycled views take the
        // holder from the tag and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_emoij_layout, null)
            emoijHolder = EmoijHolder()
            emoijHolder.item_emoij_iv = convertView!!.findViewById<View>(R.id.item_emoij_iv) as ImageView
            convertView.tag = emoijHolder
        } else {
            emoijHolder = convertView.tag as EmoijHolder
        }
        emoijHolder.item_emoij_iv!!.setImageResource(mList[position].emoijSourceId)
        return convertView
    }

    inner class EmoijHolder {
        var item_emoij_iv: ImageView? = null
    }
}
