/*
 * Fills each row of a job list from the bean at that position. A row shows a selection icon, the
 * job title, the salary, a line joining city, experience and degree, the refresh time, the company
 * name and a round company logo. getView reuses recycled rows through a holder kept on the view's
 * tag, and it writes all eight holder views on every call, so nothing from an earlier row shows
 * through. The beans hold the selection state, and the adapter only reads it.
 */
package com.zendaza.androidproject51rc.personal.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.bumptech.glide.Glide

class JobApplyListAdapter(private val mContext: Context, private val mList: List<JobListRecomendBean>) : BaseAdapter() {

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    inner class JobApplyListHolder{
        var item_job_apply_select_iv:ImageView? = null
        var item_job_apply_name_tv:TextView? = null
        var item_job_apply_salary_tv:TextView? = null
        var item_job_apply_info_tv:TextView? = null
        var item_job_apply_time_tv:TextView? = null
        var item_job_apply_company_iv:ImageView? = null
        var item_job_apply_company_name_tv:TextView? = null
        var item_job_apply_line_tv:TextView? = null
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

    override fun getView(position: Int, convertView: View?, parent:ViewGroup): View {
        var convertView = convertView
        val holder:JobApplyListHolder
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_job_apply_layout,null)
            holder = JobApplyListHolder()
            holder.item_job_apply_select_iv = convertView.findViewById(R.id.item_job_apply_select_iv)
            holder.item_job_apply_name_tv = convertView.findViewById(R.id.item_job_apply_name_tv)
            holder.item_job_apply_salary_tv = convertView.findViewById(R.id.item_job_apply_salary_tv)
            holder.item_job_apply_info_tv = convertView.findViewById(R.id.item_job_apply_info_tv)
            holder.item_job_apply_time_tv = convertView.findViewById(R.id.item_job_apply_time_tv)
            holder.item_job_apply_company_iv = convertView.findViewById(R.id.item_job_apply_company_iv)
            holder.item_job_apply_company_name_tv = convertView.findViewById(R.id.item_job_apply_company_name_tv)
            holder.item_job_apply_line_tv = convertView.findViewById(R.id.item_job_apply_line_tv)
            convertView.tag = holder
        }else{
            holder = convertView.tag as JobApplyListHolder
        }
        // icon_progress2 marks a selected job and icon_progress4 an unselected one. Because both
        // cases are set, a recycled row never keeps its old state.
        if(mList[position].isSelect){
            holder.item_job_apply_select_iv!!.setImageResource(R.mipmap.icon_progress2)
        }else{
            holder.item_job_apply_select_iv!!.setImageResource(R.mipmap.icon_progress4)
        }
        // Falls back to the bean's getName() when jobName is null or empty.
        if(TextUtils.isEmpty(mList[position].jobName)){
            holder.item_job_apply_name_tv!!.text = mList[position].getName()
        }else{
            holder.item_job_apply_name_tv!!.text = mList[position].jobName
        }
        holder.item_job_apply_salary_tv!!.text = mList[position].salary
        // Each present part is appended with a trailing " | " and one trailing separator is
        // stripped at the end. For example, city "Jinan", experience "3 years" and an empty degree
        // give "Jinan | 3 years | ", which becomes "Jinan | 3 years". If all three parts are
        // empty, the text is "".
        var info:String = ""
        if(!TextUtils.isEmpty(mList[position].city)){
            info  = mList[position].city!! + " | "
        }
        if(!TextUtils.isEmpty(mList[position].experience)){
            info += mList[position].experience!! + " | "
        }
        if(!TextUtils.isEmpty(mList[position].degree)){
            info += mList[position].degree
        }
        holder.item_job_apply_info_tv!!.text = info.removeSuffix(" | ")
        holder.item_job_apply_time_tv!!.text = mList[position].refreshFormat
        holder.item_job_apply_company_name_tv!!.text = mList[position].companyName
        // Every "https" in a non-empty logo URL becomes "http" before loading. The circle
        // transform crops the image round, and the launcher icon shows while loading and on
        // failure.
        if(!TextUtils.isEmpty(mList[position].cpLogo)){
            Glide.with(mContext).load(mList[position].cpLogo!!.replace("https","http"))
                    .transform(GlideCircleTransform(mContext))
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                    .into(holder.item_job_apply_company_iv!!)
        }else{
            // With no logo, the launcher icon still goes through Glide, which also replaces any
            // request still pending on this reused ImageView.
            Glide.with(mContext).load(R.mipmap.ic_launcher).into(holder.item_job_apply_company_iv!!)
        }
        // Only the final position hides the divider, and the else branch shows it again on a row
        // recycled from the end.
        if(position ==mList.size-1){
            holder.item_job_apply_line_tv!!.visibility = View.GONE
        }else{
            holder.item_job_apply_line_tv!!.visibility = View.VISIBLE
        }
        return convertView!!
    }
}
