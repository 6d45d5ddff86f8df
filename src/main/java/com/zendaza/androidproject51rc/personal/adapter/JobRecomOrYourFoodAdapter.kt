/*
 * Feeds a ListView with job rows, using one recycled view holder per row. When the first item's
 * jobSecondId is "-1", the list is treated as having no results, and every row shows an
 * empty-state placeholder chosen by flag. Otherwise each row shows the job name, salary, an info
 * line, the refresh time, company badges and logo, and a divider. Call setFlag before rows are
 * drawn so the right placeholder shows. Tapping the refresh hint calls back to the host through
 * JobRecoomendListener.
 */
package com.zendaza.androidproject51rc.personal.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.personal.bean.job.JobListBean
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity
import com.zendaza.androidproject51rc.personal.process.job.JobSearchActivity
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.bumptech.glide.Glide

import java.text.SimpleDateFormat

/**
 * 说明: 您可能感兴趣、猜你喜欢列表
 */
class JobRecomOrYourFoodAdapter(private val mContext: Context, private var mList: List<JobListBean>, private val mJobRecoomendListener: JobRecoomendListener) : BaseAdapter() {
    /**
     * 标记 1:空列表时提示主动搜索 ；2：空列表时提示换个条件
     */
    private var flag: Int = 0

    /**
     * 1 shows a clickable prompt to search, and 2 shows a prompt to change conditions. Any other
     * value leaves the placeholder as the layout defines it. No redraw is requested here, so a new
     * value only shows on the next getView pass.
     */
    fun setFlag(flag: Int) {
        this.flag = flag
    }

    override fun getCount(): Int {
        // The count includes the "-1" item, so a list holding only that item gives one placeholder
        // row.
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    /**
     * The id is the position itself, so ids do not stay with an item if the list order changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Views are recycled: a null convertView is inflated and its children are cached in a holder,
     * while a reused view gets its holder back from the tag. Every visibility and drawable set
     * below must therefore be set on every call, or a recycled row keeps the old row's state.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: EducationBgHolder
        if (convertView == null) {
            // Inflating without a parent means the XML layout parameters of the root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_job_recom_or_foods_layout, null)
            holder = EducationBgHolder()
            holder.job_recommend_null_ll = convertView!!.findViewById<View>(R.id.job_recommend_null_ll) as LinearLayout
            holder.job_recommend_content_ll = convertView.findViewById<View>(R.id.job_recommend_content_ll) as LinearLayout
            holder.item_job_recommend_name_tv = convertView.findViewById<View>(R.id.item_job_recommend_name_tv) as TextView
            holder.item_job_recommend_salary_tv = convertView.findViewById<View>(R.id.item_job_recommend_salary_tv) as TextView
            holder.item_job_recommend_info_tv = convertView.findViewById<View>(R.id.item_job_recommend_info_tv) as TextView
            holder.item_job_recommend_time_tv = convertView.findViewById<View>(R.id.item_job_recommend_time_tv) as TextView
            holder.item_job_recommend_company_iv = convertView.findViewById<View>(R.id.item_job_recommend_company_iv) as ImageView
            holder.item_job_recommend_company_name_tv = convertView.findViewById<View>(R.id.item_job_recommend_company_name_tv) as TextView
            holder.item_job_recommend_line_tv = convertView.findViewById<View>(R.id.item_job_recommend_line_tv) as TextView
            holder.view_null_layout_hint_tv = convertView.findViewById<View>(R.id.view_null_layout_hint_tv) as TextView
            holder.view_null_layout_iv = convertView.findViewById<View>(R.id.view_null_layout_iv) as ImageView
            holder.job_recommend_content_hint_rl = convertView.findViewById<View>(R.id.job_recommend_content_hint_rl) as RelativeLayout
            convertView.tag = holder
        } else {
            holder = convertView.tag as EducationBgHolder
        }
        // This check reads the first item for every position, so it decides the mode of the whole
        // list. getView only runs when getCount is above zero, so index 0 exists here.
        if ("-1" == mList[0].jobSecondId) {//没有符合条件得到列表
            holder.job_recommend_content_ll!!.visibility = View.GONE
            holder.job_recommend_null_ll!!.visibility = View.VISIBLE
            if (flag == 1) {
                // Only the words "主动搜索" are wrapped in a red font tag, so only that part of the
                // hint is coloured.
                val str = "没有为您推荐合适的职位，建议主动搜索".replace("主动搜索".toRegex(), "<font color='#FF4A33'>主动搜索</font>")
                // The one-argument Html.fromHtml is deprecated from API 24. FROM_HTML_MODE_LEGACY
                // gives the same parsing on newer devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.view_null_layout_hint_tv!!.text = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    holder.view_null_layout_hint_tv!!.text = Html.fromHtml(str)
                }
                // The whole hint text is the click target. It opens the search screen with extras
                // flag=4 and type=1.
                holder.view_null_layout_hint_tv!!.setOnClickListener {
                    val intent = Intent(mContext, JobSearchActivity::class.java)
                    intent.putExtra("flag", 4)
                    intent.putExtra("type", 1)
                    mContext.startActivity(intent)
                }
            } else if (flag == 2) {
                holder.view_null_layout_iv!!.setImageResource(R.mipmap.icon_null_img3)
                holder.view_null_layout_hint_tv!!.text = "呃...搜不到你想要的内容呢，不如换个条件试试吧"
            }
        } else {//显示列表
            // Both containers are set on every call because a recycled view may come from the
            // placeholder mode.
            holder.job_recommend_content_ll!!.visibility = View.VISIBLE
            holder.job_recommend_null_ll!!.visibility = View.GONE
            // The hint is hidden first and shown again only when the item asks for it, so a
            // recycled row never keeps a stale hint.
            holder.job_recommend_content_hint_rl!!.visibility = View.GONE
            if (mList[position].isCanHintRefresh()) {
                holder.job_recommend_content_hint_rl!!.visibility = View.VISIBLE
            }
            // The listener is attached even when the hint is hidden. It only fires after the item
            // makes the hint visible.
            holder.job_recommend_content_hint_rl!!.setOnClickListener { mJobRecoomendListener.requestMoreCareer() }

            val drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_online)//显示在线
            // The online icon goes to the right of the job name. Clearing all four drawables
            // removes an icon left over from a recycled row.
            if (mList[position].isOnline()) {
                holder.item_job_recommend_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            } else {
                holder.item_job_recommend_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            val df = SimpleDateFormat("MM-dd HH:mm")
            holder.item_job_recommend_name_tv!!.text = mList[position].jobName
            holder.item_job_recommend_salary_tv!!.text = mList[position].salary
            // The info line is joined with " | ". For example, city "X", experience "工作经验不限" and
            // degree "Y" give "X | 经验不限 | Y". An empty experience drops that part, giving "X | Y".
            if (!TextUtils.isEmpty(mList[position].experience)) {
                if ("工作经验不限" == mList[position].experience) {
                    holder.item_job_recommend_info_tv!!.text = mList[position].city + " | " + "经验不限" + " | " + mList[position].degree
                } else {
                    holder.item_job_recommend_info_tv!!.text = mList[position].city + " | " + mList[position].experience + " | " + mList[position].degree
                }
            } else {
                holder.item_job_recommend_info_tv!!.text = mList[position].city + " | " + mList[position].degree
            }
            holder.item_job_recommend_time_tv!!.text = mList[position].refreshFormat
            // realName "1" picks the verified icon, or the verified-and-famous icon when the
            // company is famous. The famous test is (famousType not empty and contains "名企") or
            // isFamous == 1, because && binds tighter than ||.
            if ("1" == (mList[position].realName)) {
                if (!TextUtils.isEmpty(mList[position].famousType) && mList[position].famousType.contains("名企") || 1 == mList[position].isFamous) {
                    holder.item_job_recommend_company_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.icon_cp_shiming_famous), null)
                } else {
                    holder.item_job_recommend_company_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.icon_cp_shiming), null)
                }
            } else {
                if (!TextUtils.isEmpty(mList[position].famousType) && mList[position].famousType.contains("名企") || 1 == mList[position].isFamous) {
                    holder.item_job_recommend_company_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.icon_cp_famous), null)
                } else {
                    holder.item_job_recommend_company_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
            holder.item_job_recommend_company_name_tv!!.text = mList[position].companyName
            // A non-empty logo URL is cropped to a circle, and the launcher icon is used while
            // loading and on error.
            if (!TextUtils.isEmpty(mList[position].cpLogo)) {
                Glide.with(mContext)
                        .load(mList[position].cpLogo.replace("https", "http"))
                        .transform(GlideCircleTransform(mContext))
                        .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                        .into(holder.item_job_recommend_company_iv!!)
            } else {
                // The launcher icon is loaded through Glide rather than set directly, so Glide
                // replaces any pending logo request left on the recycled ImageView.
                Glide.with(mContext)
                        .load(R.mipmap.ic_launcher)
                        .into(holder.item_job_recommend_company_iv!!)
            }

            //最后一个或显示刷新提示时，没有底部横线
            if (position == mList.size - 1 || mList[position].isCanHintRefresh()) {
                // For example, with 5 items, position 4 hides the divider, and so does any row
                // showing the refresh hint.
                holder.item_job_recommend_line_tv!!.visibility = View.GONE
            } else {
                holder.item_job_recommend_line_tv!!.visibility = View.VISIBLE
            }
            // The lambda captures position and reads the item when tapped. It opens the detail
            // screen with mSource=1 and the item's jobSecondId as JobId.
            holder.job_recommend_content_ll!!.setOnClickListener {
                val jintent = Intent(mContext, JobDetailActivity::class.java)
                jintent.putExtra("mSource", 1)
                jintent.putExtra("JobId", mList[position].jobSecondId)
                mContext.startActivity(jintent)
            }

        }

        return convertView
    }

    /**
     * Implemented by the host and called when the refresh hint row is tapped, so the host can load
     * more jobs.
     */
    interface JobRecoomendListener {
        fun requestMoreCareer()
    }

    /**
     * The fields are nullable but filled once when the row is inflated, which is why getView reads
     * them with !!.
     */
    inner class EducationBgHolder {
        var item_job_recommend_name_tv: TextView? = null
        var item_job_recommend_salary_tv: TextView? = null
        var item_job_recommend_info_tv: TextView? = null
        var item_job_recommend_time_tv: TextView? = null
        var item_job_recommend_company_name_tv: TextView? = null
        var item_job_recommend_company_iv: ImageView? = null
        var item_job_recommend_line_tv: TextView? = null
        var job_recommend_null_ll: LinearLayout? = null
        var job_recommend_content_ll: LinearLayout? = null
        var job_recommend_content_hint_rl: RelativeLayout? = null
        var view_null_layout_iv: ImageView? = null
        var view_null_layout_hint_tv: TextView? = null
    }
}
