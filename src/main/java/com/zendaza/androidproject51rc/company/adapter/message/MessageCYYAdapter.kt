/*
 * Shows each MsgCYYBean's msg text in a row and reports taps to a MessageCYYListener with an
 * action code and the row position. Rows reuse their views through a holder kept in the view's
 * tag. The mType field decides whether the edit and delete icons appear.
 */
package com.zendaza.androidproject51rc.company.adapter.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.MsgCYYBean

import java.util.ArrayList

class MessageCYYAdapter (
    private val mContext: Context,
    private val mList: ArrayList<MsgCYYBean>,
    private val mMessageCYYListener: MessageCYYListener
) : BaseAdapter() {
    /**
     * Starts at 2, so the icons stay hidden until setType(1) is called.
     */
    private var mType = 2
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
        val professionHolder: ProfessionHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_cyy_layout, null)
            professionHolder = ProfessionHolder()
            professionHolder.item_msg_cyy_tv = convertView!!.findViewById<View>(R.id.item_msg_cyy_tv) as TextView
            professionHolder.item_msg_cyy_edit_iv = convertView.findViewById<View>(R.id.item_msg_cyy_edit_iv) as ImageView
            professionHolder.item_msg_cyy_delete_iv = convertView.findViewById<View>(R.id.item_msg_cyy_delete_iv) as ImageView
            convertView.tag = professionHolder
        } else {
            professionHolder = convertView.tag as ProfessionHolder
        }
        professionHolder.item_msg_cyy_tv!!.text = mList[position].msg
        // Only type 1 shows the icons, and only from position 4 onward. With type 1, position 3
        // hides them and position 4 shows them; any other type hides them on every row.
        if (mType == 1 && position >= 4) {
            professionHolder.item_msg_cyy_edit_iv!!.visibility = View.VISIBLE
            professionHolder.item_msg_cyy_delete_iv!!.visibility = View.VISIBLE
            professionHolder.item_msg_cyy_delete_iv!!.visibility = View.VISIBLE
        } else {
            // Both branches set visibility because a recycled row may still carry the icons from
            // its previous position.
            professionHolder.item_msg_cyy_edit_iv!!.visibility = View.GONE
            professionHolder.item_msg_cyy_delete_iv!!.visibility = View.GONE
        }
        // Listeners are replaced on every bind, so the captured position matches the row now
        // shown. Code 3 is a tap on the text, 1 a tap on edit and 2 a tap on delete.
        professionHolder.item_msg_cyy_tv!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mMessageCYYListener.MessageClick(3, position)
            }
        })
        professionHolder.item_msg_cyy_edit_iv!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mMessageCYYListener.MessageClick(1, position)
            }
        })
        professionHolder.item_msg_cyy_delete_iv!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mMessageCYYListener.MessageClick(2, position)
            }
        })
        return convertView
    }

    /**
     * mType is read only in getView, so a new type affects a row only when getView next binds it.
     */
    fun setType(type: Int) {
        mType = type
    }

    interface MessageCYYListener {
        fun MessageClick(type: Int, position: Int)
    }

    inner class ProfessionHolder {
        var item_msg_cyy_tv: TextView? = null
        var item_msg_cyy_edit_iv: ImageView? = null
        var item_msg_cyy_delete_iv: ImageView? = null
    }
}
