package com.zendaza.androidproject51rc.company.page

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.CvSearchAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchJobListAdapter

/**
 * Search screen whose filter choices live in the fields below. The label colours and arrows are
 * derived from those fields each time a popup opens or closes.
 */
class CvSearchFragment : BaseFragment(), View.OnClickListener, CvSearchJobListAdapter.CvSearchJobListListener,
    CvSearchAdapter.CvSearchClickListener {

    /**
     * Each expand flag mirrors the visibility of its popup. This method keeps at most one of the
     * four true.
     */
    private var mJobExpand = false
    private var mSelectExpand = false
    /**
     * 0 means no sex filter. Any other value highlights the filter label.
     */
    private var mSelectSexStr = 0
    private var mWorkYearExpand = false
    private var mXueLiExpand = false
    /**
     * This and the following region, industry and age strings use "" for not set. Any non-empty
     * value, "0" included, marks the filter panel as active.
     */
    private var currentJobTypeId = ""
    private var mCurrentRegionIds = ""
    private var mAccountRegionIds = ""
    private var cvIndustryId = ""
    /**
     * Education and work-year ids use either "" or "0" for no selection.
     */
    private var mSelectXueliId = ""
    private var mSelectWorkYearId = ""
    /**
     * Ages are kept as strings and only tested for emptiness here, so no range or order between
     * MinAge and MaxAge is enforced.
     */
    private var MinAge = ""
    private var MaxAge = ""

    /// <summary>
    /// 筛选浮框切换
    /// </summary>
    /// <param name="flag">0默认 1选择职位 2选择学历 3选择工作年限 4选择筛选条件</param>
    fun setPopupShow(flag: Int) {
        // Flags outside 0..4 match no branch, so the call changes nothing. Every branch needs a
        // live view and an attached host that is a CpMainActivity: requireView(), activity!! and
        // the cast throw otherwise.
        when(flag) {
            // Closes all four popups, restores full bottom-bar opacity and recolours each label
            // from its selection. Unlike 1..4 this never toggles, so it is safe to call as a reset
            // whatever is open.
            0 -> {
                mJobExpand = false
                // The job image switches between the "more" and "close" icons to show whether the
                // job list is open.
                requireView().findViewById<ImageView>(R.id.cv_search_job_list_iv).setImageResource(R.mipmap.icon_cv_job_more)
                requireView().findViewById<LinearLayout>(R.id.cv_search_job_list_popup_ll).visibility = View.GONE

                mXueLiExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_xueli_popup_ll).visibility = View.GONE
                // "0" is treated the same as an empty id. Either one means no education filter, so
                // the label goes back to black with the plain arrow.
                if (mSelectXueliId.isNotEmpty() && mSelectXueliId != "0") {
                    // ContextCompat resolves the colour and drawable against the host activity, so
                    // the theme in use there applies to the label.
                    requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                } else {
                    requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                    requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                }

                mWorkYearExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_workyear_popup_ll).visibility = View.GONE
                if (mSelectWorkYearId.isNotEmpty() && mSelectWorkYearId != "0") {
                    requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                } else {
                    requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                    requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                }

                mSelectExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_select_popup_ll).visibility = View.GONE
                // The filter label is blue when any filter-panel value is set: sex other than 0,
                // or a non-empty age, region, industry, job type or account-region string. Unlike
                // education and work years, a "0" here still counts as set, because only emptiness
                // is checked.
                if (mSelectSexStr != 0 || !TextUtils.isEmpty(MinAge) || !TextUtils.isEmpty(MaxAge) || !TextUtils.isEmpty(mCurrentRegionIds) || !TextUtils.isEmpty(cvIndustryId) || !TextUtils.isEmpty(currentJobTypeId) || !TextUtils.isEmpty(mAccountRegionIds)) {
                    requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                } else {
                    requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                    requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                }
                (activity as CpMainActivity).setBottomAlpha(1.0f)
            }
            // Each of flags 1..4 first closes the other three popups, so at most one is open after
            // any call. The job popup shows its state only through its image, so its label is
            // never recoloured here.
            1 -> {
                mXueLiExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_xueli_popup_ll).visibility = View.GONE
                mWorkYearExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_workyear_popup_ll).visibility = View.GONE
                mSelectExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_select_popup_ll).visibility = View.GONE
                // The job popup toggles: a second call with the same flag closes what the first
                // opened.
                if (mJobExpand) {
                    mJobExpand = false
                    requireView().findViewById<ImageView>(R.id.cv_search_job_list_iv).setImageResource(R.mipmap.icon_cv_job_more)
                    requireView().findViewById<LinearLayout>(R.id.cv_search_job_list_popup_ll).visibility = View.GONE
                    (activity as CpMainActivity).setBottomAlpha(1.0f)
                } else {
                    // While a popup is open the bottom bar is dimmed to 0.3. Every close path sets
                    // it back to 1.0, so opening and closing must stay paired through this method.
                    mJobExpand = true
                    requireView().findViewById<ImageView>(R.id.cv_search_job_list_iv).setImageResource(R.mipmap.icon_cv_job_close)
                    requireView().findViewById<LinearLayout>(R.id.cv_search_job_list_popup_ll).visibility = View.VISIBLE
                    (activity as CpMainActivity).setBottomAlpha(0.3f)
                }
            }
            2 -> {
                mJobExpand = false
                requireView().findViewById<ImageView>(R.id.cv_search_job_list_iv).setImageResource(R.mipmap.icon_cv_job_more)
                requireView().findViewById<LinearLayout>(R.id.cv_search_job_list_popup_ll).visibility = View.GONE
                mWorkYearExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_workyear_popup_ll).visibility = View.GONE
                mSelectExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_select_popup_ll).visibility = View.GONE
                // Toggles the education popup. On close, the label falls back to its selection
                // state instead of staying blue.
                if (mXueLiExpand) {
                    mXueLiExpand = false
                    requireView().findViewById<LinearLayout>(R.id.cv_search_xueli_popup_ll).visibility = View.GONE
                    (activity as CpMainActivity).setBottomAlpha(1.0f)

                    if (mSelectXueliId.isNotEmpty() && mSelectXueliId != "0") {
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }
                } else {
                    // Opening education leaves the job, work-year and filter popups already hidden
                    // above, so only this popup is visible.
                    mXueLiExpand = true
                    requireView().findViewById<LinearLayout>(R.id.cv_search_xueli_popup_ll).visibility = View.VISIBLE
                    (activity as CpMainActivity).setBottomAlpha(0.3f)

                    // The label of the popup being opened is always blue with the up arrow, even
                    // with no selection. The colour marks it as the open popup, not as a chosen
                    // filter.
                    requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_top), null)

                    // The other labels are recomputed from their stored selections. This is what
                    // turns an up arrow left on a label back to a down arrow when a different
                    // popup is opened.
                    if (mSelectWorkYearId.isNotEmpty() && mSelectWorkYearId != "0") {
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }

                    if (mSelectSexStr != 0 || !TextUtils.isEmpty(MinAge) || !TextUtils.isEmpty(MaxAge) || !TextUtils.isEmpty(mCurrentRegionIds) || !TextUtils.isEmpty(cvIndustryId) || !TextUtils.isEmpty(currentJobTypeId) || !TextUtils.isEmpty(mAccountRegionIds)) {
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }
                }
            }
            3 -> {
                mJobExpand = false
                requireView().findViewById<ImageView>(R.id.cv_search_job_list_iv).setImageResource(R.mipmap.icon_cv_job_more)
                requireView().findViewById<LinearLayout>(R.id.cv_search_job_list_popup_ll).visibility = View.GONE
                mXueLiExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_xueli_popup_ll).visibility = View.GONE
                mSelectExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_select_popup_ll).visibility = View.GONE
                // Toggles the work-year popup, using the same open and close rules as education.
                if (mWorkYearExpand) {
                    mWorkYearExpand = false
                    requireView().findViewById<LinearLayout>(R.id.cv_search_workyear_popup_ll).visibility = View.GONE
                    (activity as CpMainActivity).setBottomAlpha(1.0f)

                    if (mSelectWorkYearId.isNotEmpty() && mSelectWorkYearId != "0") {
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }
                } else {
                    // Opening work years follows the same pattern: this popup visible, the bar
                    // dimmed, and every other label refreshed.
                    mWorkYearExpand = true
                    requireView().findViewById<LinearLayout>(R.id.cv_search_workyear_popup_ll).visibility = View.VISIBLE
                    (activity as CpMainActivity).setBottomAlpha(0.3f)

                    requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_top), null)

                    if (mSelectXueliId.isNotEmpty() && mSelectXueliId != "0") {
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }

                    if (mSelectSexStr != 0 || !TextUtils.isEmpty(MinAge) || !TextUtils.isEmpty(MaxAge) || !TextUtils.isEmpty(mCurrentRegionIds) || !TextUtils.isEmpty(cvIndustryId) || !TextUtils.isEmpty(currentJobTypeId) || !TextUtils.isEmpty(mAccountRegionIds)) {
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }
                }
            }
            4 -> {
                mJobExpand = false
                requireView().findViewById<ImageView>(R.id.cv_search_job_list_iv).setImageResource(R.mipmap.icon_cv_job_more)
                requireView().findViewById<LinearLayout>(R.id.cv_search_job_list_popup_ll).visibility = View.GONE
                mXueLiExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_xueli_popup_ll).visibility = View.GONE
                mWorkYearExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_workyear_popup_ll).visibility = View.GONE
                // Toggles the filter panel. On close, its label is recoloured by the same
                // seven-field check used in the other branches.
                if (mSelectExpand) {
                    mSelectExpand = false
                    requireView().findViewById<LinearLayout>(R.id.cv_search_select_popup_ll).visibility = View.GONE
                    (activity as CpMainActivity).setBottomAlpha(1.0f)
                    if (mSelectSexStr != 0 || !TextUtils.isEmpty(MinAge) || !TextUtils.isEmpty(MaxAge) || !TextUtils.isEmpty(mCurrentRegionIds) || !TextUtils.isEmpty(cvIndustryId) || !TextUtils.isEmpty(currentJobTypeId) || !TextUtils.isEmpty(mAccountRegionIds)) {
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }
                } else {
                    mSelectExpand = true
                    requireView().findViewById<LinearLayout>(R.id.cv_search_select_popup_ll).visibility = View.VISIBLE
                    (activity as CpMainActivity).setBottomAlpha(0.3f)

                    // The filter label turns blue with the up arrow while the panel is open,
                    // whether or not any field inside it is set.
                    requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_top), null)

                    if (mSelectXueliId.isNotEmpty() && mSelectXueliId != "0") {
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }

                    if (mSelectWorkYearId.isNotEmpty() && mSelectWorkYearId != "0") {
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }
                }
            }
        }
    }
}
