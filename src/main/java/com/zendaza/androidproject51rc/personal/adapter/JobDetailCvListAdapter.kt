/*
 * Shows one row per SelectCVBeanList, with the entry's name and an icon for whether it is
 * selected. Rows are recycled through a holder stored on the view's tag, and item ids are simply
 * positions.
 */
package com.zendaza.androidproject51rc.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.personal.bean.job.SelectCVBeanList

class JobDetailCvListAdapter(private val mContext:Context,private val mList:List<SelectCVBeanList>):BaseAdapter() {


    /**
     * Holds the icon and label of one row so that reused views skip findViewById.
     */
    inner class EducationBgHolder{
        var select_cv_layout_iv:ImageView? = null
        var select_cv_layout_tv:TextView? = null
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

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder:EducationBgHolder
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_can_select_cv_layout,null)
            holder = EducationBgHolder()
            holder.select_cv_layout_iv = convertView.findViewById(R.id.select_cv_layout_iv)
            holder.select_cv_layout_tv = convertView.findViewById(R.id.select_cv_layout_tv)
            convertView.tag = holder
        }else{
            holder = convertView.tag as EducationBgHolder
        }
        holder.select_cv_layout_tv!!.text = mList[position].name

        // Both branches set an image, so a recycled row never keeps the previous entry's selection
        // icon. A change to isSelect appears only when the list draws the row again.
        if(mList[position].isSelect){
            holder.select_cv_layout_iv!!.setImageResource(R.mipmap.icon_progress2)
        }else{
            holder.select_cv_layout_iv!!.setImageResource(R.mipmap.icon_progress4)
        }
        return convertView!!
    }

}
