/*
 * Binds a list of recommended-job beans to rows of a ListView, one reusable row layout per bean.
 * getView inflates a row or reuses a recycled one and keeps its child views in a holder stored in
 * the view tag. It then fills the title badge, title, salary, a joined info line, refresh time, an
 * optional company block chosen by flag, and a divider. Tapping the row opens JobDetailActivity
 * with a job id, which is picked from the bean and depends on mSource. Each bind re-reads mList at
 * the given position, so the list must not shrink while rows are shown.
 */
package com.zendaza.androidproject51rc.personal.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.bumptech.glide.Glide

/**
 * flag 1 shows the company block and flag 2 hides it. Any other value leaves that block as the
 * recycled row last had it. mSource is always passed to the detail screen, and the value 2 also
 * adds the bean id.
 */
class JobDetailRecommendAdapter(
    private val mContext: Context,
    private val mList: List<JobListRecomendBean>,
    private val flag: Int,
    private val mSource: Int
) : BaseAdapter() {

    /**
     * An empty list gives zero rows, so getView is never called.
     */
    override fun getCount(): Int = mList.size

    override fun getItem(position: Int): Any = mList[position]

    /**
     * The id is only the position and is not tied to the bean, so it changes whenever items move.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: EducationBgHolder
        val view: View
        if (convertView == null) {
            // The row is inflated with no parent, so the root's layout_ attributes from the XML
            // are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_job_recom_or_foods_layout, null)
            holder = EducationBgHolder()
            holder.item_job_recommend_company_ll = view.findViewById<View>(R.id.item_job_recommend_company_ll) as LinearLayout
            holder.job_recommend_null_ll = view.findViewById<View>(R.id.job_recommend_null_ll) as LinearLayout
            holder.job_recommend_content_ll = view.findViewById<View>(R.id.job_recommend_content_ll) as LinearLayout
            holder.item_job_recommend_name_tv = view.findViewById<View>(R.id.item_job_recommend_name_tv) as TextView
            holder.item_job_recommend_salary_tv = view.findViewById<View>(R.id.item_job_recommend_salary_tv) as TextView
            holder.item_job_recommend_info_tv = view.findViewById<View>(R.id.item_job_recommend_info_tv) as TextView
            holder.item_job_recommend_time_tv = view.findViewById<View>(R.id.item_job_recommend_time_tv) as TextView
            holder.item_job_recommend_company_iv = view.findViewById<View>(R.id.item_job_recommend_company_iv) as ImageView
            holder.item_job_recommend_company_name_tv = view.findViewById<View>(R.id.item_job_recommend_company_name_tv) as TextView
            holder.item_job_recommend_line_tv = view.findViewById<View>(R.id.item_job_recommend_line_tv) as TextView
            holder.view_null_layout_hint_tv = view.findViewById<View>(R.id.view_null_layout_hint_tv) as TextView
            // Storing the holder in the tag lets recycled rows skip findViewById, and the cast
            // when reusing a row depends on every row having come from this branch.
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as EducationBgHolder
        }


        // Three bean values pick the title's end drawable across eight cases. For example, online
        // with isTop 1 and employType 3 gives icon_cp_ji_online_jianzhi, and offline with isTop 0
        // and employType 1 gives no drawable. Every branch sets the drawable, so a recycled row
        // never keeps the previous item's badge.
        if (mList[position].isOnline) {
            if (mList[position].isTop == 1) {
                if (mList[position].employType == 3) {
                    holder.item_job_recommend_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.mipmap.icon_cp_ji_online_jianzhi),
                        null
                    )
                } else {
                    holder.item_job_recommend_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.mipmap.icon_top_online),
                        null
                    )
                }
            } else {
                if (mList[position].employType == 3) {
                    holder.item_job_recommend_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.mipmap.icon_cp_online_jianzhi),
                        null
                    )
                } else {
                    holder.item_job_recommend_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.mipmap.icon_online),
                        null
                    )
                }
            }
        } else {
            if (mList[position].isTop == 1) {
                if (mList[position].employType == 3) {
                    holder.item_job_recommend_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.mipmap.icon_cp_ji_jianzhi),
                        null
                    )
                } else {
                    holder.item_job_recommend_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.mipmap.icon_top),
                        null
                    )
                }
            } else {
                if (mList[position].employType == 3) {
                    holder.item_job_recommend_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.mipmap.icon_cp_jianzhi),
                        null
                    )
                } else {
                    holder.item_job_recommend_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                }
            }
        }

        // The title falls back to name when jobName is null or empty.
        if (TextUtils.isEmpty(mList[position].jobName)) {
            holder.item_job_recommend_name_tv!!.text = mList[position].name
        } else {
            holder.item_job_recommend_name_tv!!.text = mList[position].jobName
        }
        // The content layout is shown and the empty-state layout hidden on every bind, so a
        // recycled row always shows its content.
        holder.job_recommend_content_ll!!.visibility = View.VISIBLE
        holder.job_recommend_null_ll!!.visibility = View.GONE
        holder.item_job_recommend_salary_tv!!.text = mList[position].salary
        // Non-empty parts are joined with " | ". For city "A", experience "3y" and an empty
        // degree, the text is built as "A | 3y | " and then trimmed to "A | 3y". With only city
        // and degree it becomes "A | BA", and with all three empty it stays "".
        var info = ""
        if (!TextUtils.isEmpty(mList[position].city)) {
            info = mList[position].city + " | "
        }
        if (!TextUtils.isEmpty(mList[position].experience)) {
            info += mList[position].experience + " | "
        }
        if (!TextUtils.isEmpty(mList[position].degree)) {
            info += mList[position].degree
        } else if (info.endsWith(" | ")) {
            info = info.substring(0, info.length - 3)
        }
        holder.item_job_recommend_info_tv!!.text = info
        holder.item_job_recommend_time_tv!!.text = mList[position].refreshFormat
        // The company block is filled only for flag 1: the name, a verification badge, and a logo.
        if (flag == 1) {
            holder.item_job_recommend_company_ll!!.visibility = View.VISIBLE
            holder.item_job_recommend_company_name_tv!!.text = mList[position].companyName
            // realName is compared as the string "1". The company counts as famous when famousType
            // contains the given marker text or isFamous is 1. That gives four badges: verified
            // plus famous, verified only, famous only, or none.
            if ("1" == mList[position].realName) {
                if (
                    (!TextUtils.isEmpty(mList[position].famousType) && mList[position].famousType.contains("名企")) || mList[position].isFamous == 1
                ) {
                    holder.item_job_recommend_company_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.mipmap.icon_cp_shiming_famous),
                        null
                    )

                } else {
                    holder.item_job_recommend_company_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.mipmap.icon_cp_shiming),
                        null
                    )

                }
            } else {
                if (!TextUtils.isEmpty(mList[position].famousType) && mList[position].famousType.contains("名企")
                    || mList[position].isFamous == 1
                ) {
                    holder.item_job_recommend_company_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.mipmap.icon_cp_famous),
                        null
                    )

                } else {
                    // The badge is cleared explicitly so a recycled row does not keep one from an
                    // earlier company.
                    holder.item_job_recommend_company_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )

                }

            }

            // The logo is requested only for a non-empty cpLogo; otherwise the launcher icon is shown.
            if (!TextUtils.isEmpty(mList[position].cpLogo)) {
                // Every "https" in the logo URL is replaced with "http" before loading, and the
                // result is cropped by GlideCircleTransform. The launcher icon shows while the
                // logo loads and if loading fails.
                Glide.with(mContext).load(mList[position].cpLogo.replace("https", "http"))
                    .transform(GlideCircleTransform(mContext))
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                    .into(holder.item_job_recommend_company_iv!!)
            } else {
                // The launcher icon is loaded through Glide instead of being set directly, which
                // replaces any logo request still pending on this recycled ImageView.
                Glide.with(mContext).load(R.mipmap.ic_launcher).into(holder.item_job_recommend_company_iv!!)
            }
        } else if (flag == 2) {
            // For flag 2 the company block is only hidden, and its old name and logo stay in the
            // hidden views.
            holder.item_job_recommend_company_ll!!.visibility = View.GONE
        }

        // The divider is hidden only on the last row, so with a single item no divider shows.
        if (position == mList.size - 1) {
            holder.item_job_recommend_line_tv!!.visibility = View.GONE
        } else {
            holder.item_job_recommend_line_tv!!.visibility = View.VISIBLE
        }

        // A new listener is set on every bind and replaces the old one, so a recycled row opens
        // its current item. The listener reads mList at click time using the captured position.
        holder.job_recommend_content_ll!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(mContext, JobDetailActivity::class.java)
                intent.putExtra("mSource", mSource)
                // JobId prefers jobSecondId and falls back to secondId when jobSecondId is null or
                // empty.
                if (TextUtils.isEmpty(mList[position].jobSecondId)) {
                    intent.putExtra("JobId", mList[position].secondId)
                } else {
                    intent.putExtra("JobId", mList[position].jobSecondId)
                }
                // The extra "id" is added only when mSource is 2, so the detail screen gets it
                // only in that case.
                if (mSource == 2) {
                    intent.putExtra("id", mList[position].id)
                }
                mContext.startActivity(intent)
            }
        })
        return view
    }

    /**
     * The holder's fields are set once when a row is inflated and read on every bind, which is why
     * getView dereferences them with !!. As an inner class, each holder keeps a reference to this
     * adapter.
     */
    inner class EducationBgHolder {
        var item_job_recommend_company_ll: LinearLayout? = null
        var job_recommend_null_ll: LinearLayout? = null
        var job_recommend_content_ll: LinearLayout? = null
        var item_job_recommend_name_tv: TextView? = null
        var item_job_recommend_salary_tv: TextView? = null
        var item_job_recommend_info_tv: TextView? = null
        var item_job_recommend_time_tv: TextView? = null
        var item_job_recommend_company_iv: ImageView? = null
        var item_job_recommend_company_name_tv: TextView? = null
        var item_job_recommend_line_tv: TextView? = null
        var view_null_layout_hint_tv: TextView? = null
    }
}
