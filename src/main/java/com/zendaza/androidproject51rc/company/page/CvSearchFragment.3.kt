package com.zendaza.androidproject51rc.company.page

import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CpOneTextAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchJobListAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchLXAdapter
import com.zendaza.androidproject51rc.view.RangeSeekBar

class CvSearchFragment : BaseFragment(), View.OnClickListener,
    CvSearchJobListAdapter.CvSearchJobListListener, CvSearchAdapter.CvSearchClickListener {
    /**
     * The trimmed text of the search field, or the value of a picked suggestion.
     */
    private var keyWord = ""

    private var mSelectXueliId = ""
    private var mSelectWorkYearId = ""
    /**
     * Holds the id of the chosen sex option, not text. It is 0 until an option is picked.
     */
    private var mSelectSexStr = 0

    //年龄的最小值
    private var MinAge = ""

    //年龄的最大值
    private var MaxAge = ""

    /**
     * Reset to 1 whenever the keyword, degree or work-year filter changes, before the list is
     * requested again.
     */
    private var pageNum = 1

    /**
     * 0 before the search field has ever changed, 1 while it is empty, 2 while it holds text.
     */
    private var mVoiceType = 0

    private var mXueLiList: ArrayList<Dictionary>? = null
    private var mXueLiAdapter: CpOneTextAdapter? = null

    private var mWorkYearList: ArrayList<Dictionary>? = null
    private var mWorkYearAdapter: CpOneTextAdapter? = null

    private var mSexList: ArrayList<Dictionary>? = null
    private var mSexAdapter: CpOneTextAdapter? = null

    private var mLastMinPosition = 0

    private var mCvSearchLXList: ArrayList<Dictionary>? = null
    private var mCvSearchLXAdapter: CvSearchLXAdapter? = null

    /**
     * 点击事件
     */
    private fun viewListener() {
        // Every lookup here uses getView()!!, so this must run only after the fragment's view
        // exists, or it throws.
        getView()!!.findViewById<ImageView>(R.id.layout_cv_search_voice_iv).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.layout_cv_search_cancel_tv).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.layout_cv_search_history_tv).setOnClickListener(this)
        getView()!!.findViewById<ImageView>(R.id.layout_cv_search_history_more_iv)
            .setOnClickListener(this)

        getView()!!.findViewById<TextView>(R.id.cv_search_tv).setOnClickListener(this)
        getView()!!.findViewById<ImageView>(R.id.cv_search_voice_iv).setOnClickListener(this)
        getView()!!.findViewById<ImageView>(R.id.cv_search_job_list_iv).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_jobtype_ll).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_workplace_ll).setOnClickListener(this)

        getView()!!.findViewById<LinearLayout>(R.id.cv_search_xueli_ll).setOnClickListener(this)

        getView()!!.findViewById<LinearLayout>(R.id.cv_search_workyear_ll).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_shaixuan_ll).setOnClickListener(this)

        getView()!!.findViewById<LinearLayout>(R.id.cv_search_none_ll1).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_none_ll2).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_none_ll3).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_none_ll4).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_select_popup_place_ll)
            .setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_select_popup_industry_ll)
            .setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_select_popup_job_ll)
            .setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_select_popup_grown_ll)
            .setOnClickListener(this)

        getView()!!.findViewById<TextView>(R.id.cv_search_select_popup_clear_tv)
            .setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.cv_search_select_popup_confirm_tv)
            .setOnClickListener(this)

        // The degree grid applies its filter and reloads results as soon as an item is tapped.
        getView()!!.findViewById<GridView>(R.id.cv_search_xueli_popup_gv)
            .setOnItemClickListener(object :
                AdapterView.OnItemClickListener {
                override fun onItemClick(
                    p0: AdapterView<*>?,
                    p1: View?,
                    position: Int,
                    l: Long
                ) {
                    // Single-select: after the click exactly one entry is marked selected and
                    // every other entry is cleared, so the grid never shows two highlighted
                    // degrees.
                    for (i in 0 until mXueLiList!!.size) {
                        if (i == position) {
                            mXueLiList!![i].isSelect = true
                            mSelectXueliId = mXueLiList!![i].id.toString()
                            // An id of 0 means no degree filter. The label then goes back to the
                            // "学历" placeholder in black with the default arrow, instead of showing
                            // the option's text in blue.
                            if (!TextUtils.isEmpty(mSelectXueliId) && mSelectXueliId != "0") {
                                getView()!!.findViewById<TextView>(R.id.cv_search_xueli_tv).text =
                                    mXueLiList!![i].value
                                getView()!!.findViewById<TextView>(R.id.cv_search_xueli_tv)
                                    .setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                                getView()!!.findViewById<TextView>(R.id.cv_search_xueli_tv)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        ContextCompat.getDrawable(
                                            activity!!,
                                            R.mipmap.icon_cv_search_bottom
                                        ),
                                        null
                                    )
                            } else {
                                getView()!!.findViewById<TextView>(R.id.cv_search_xueli_tv).text =
                                    "学历"
                                getView()!!.findViewById<TextView>(R.id.cv_search_xueli_tv)
                                    .setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                                getView()!!.findViewById<TextView>(R.id.cv_search_xueli_tv)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        ContextCompat.getDrawable(
                                            activity!!,
                                            R.mipmap.icon_bottom
                                        ),
                                        null
                                    )
                            }
                            // Close the popup and restart at page 1 before querying. Otherwise the
                            // new filter would be applied to whatever page was loaded last.
                            setPopupShow(0)

                            pageNum = 1
                            requestCvSearchList()
                        } else {
                            mXueLiList!![i].isSelect = false
                        }
                        // This is called inside the loop, so the grid refreshes once per entry
                        // rather than once per click.
                        mXueLiAdapter!!.notifyDataSetChanged()
                    }


                }

            })

        // The work-year grid also reloads results immediately on tap, using the same single-select
        // rule.
        getView()!!.findViewById<GridView>(R.id.cv_search_workyear_popup_gv)
            .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    l: Long
                ) {
                    for (i in 0 until mWorkYearList!!.size) {
                        if (i == position) {
                            mWorkYearList!![i].isSelect = true
                            mSelectWorkYearId = mWorkYearList!![i].id.toString()
                            // Same rule as the degree grid: id 0 means no work-experience filter,
                            // and the label falls back to "工作经验".
                            if (!TextUtils.isEmpty(mSelectWorkYearId) && mSelectWorkYearId != "0") {
                                getView()!!.findViewById<TextView>(R.id.cv_search_workyear_tv).text =
                                    mWorkYearList!![i].value
                                getView()!!.findViewById<TextView>(R.id.cv_search_workyear_tv)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.text_blue
                                        )
                                    )
                                getView()!!.findViewById<TextView>(R.id.cv_search_workyear_tv)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        ContextCompat.getDrawable(
                                            activity!!,
                                            R.mipmap.icon_cv_search_bottom
                                        ),
                                        null
                                    )
                            } else {
                                getView()!!.findViewById<TextView>(R.id.cv_search_workyear_tv).text =
                                    "工作经验"
                                getView()!!.findViewById<TextView>(R.id.cv_search_workyear_tv)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.black
                                        )
                                    )
                                getView()!!.findViewById<TextView>(R.id.cv_search_workyear_tv)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        ContextCompat.getDrawable(
                                            activity!!,
                                            R.mipmap.icon_bottom
                                        ),
                                        null
                                    )
                            }
                            setPopupShow(0)

                            pageNum = 1
                            requestCvSearchList()
                        } else {
                            mWorkYearList!![i].isSelect = false
                        }
                        mWorkYearAdapter!!.notifyDataSetChanged()
                    }
                }

            })

        getView()!!.findViewById<GridView>(R.id.cv_search_select_popup_sex_gv)
            .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    l: Long
                ) {
                    // Unlike the degree and work-year grids, choosing a sex only records the id
                    // and redraws the grid. It does not reset the page or start a search.
                    for (i in 0 until mSexList!!.size) {
                        if (i == position) {
                            mSexList!![i].isSelect = true
                            mSelectSexStr = mSexList!![i].id
                        } else {
                            mSexList!![i].isSelect = false
                        }
                    }
                    mSexAdapter!!.notifyDataSetChanged()
                }

            })

        getView()!!.findViewById<EditText>(R.id.layout_cv_search_et).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // This fires on every change to the field, including text set by code, and updates
            // both the input bar and the search label shown in the main panel.
            override fun onTextChanged(str: CharSequence, p1: Int, p2: Int, p3: Int) {
                // The text is trimmed, so input of only spaces is handled as an empty keyword.
                keyWord = str.toString().trim()

                // Empty keyword: the right-hand button reads "取消", the icon switches to voice, and
                // mVoiceType becomes 1. Any non-empty keyword sets mVoiceType to 2 and shows a
                // clear icon with "搜索" in green.
                if (TextUtils.isEmpty(keyWord)) {
                    mVoiceType = 1
                    getView()!!.findViewById<ImageView>(R.id.layout_cv_search_voice_iv)
                        .setImageResource(R.mipmap.icon_cv_voice)
                    getView()!!.findViewById<EditText>(R.id.layout_cv_search_et)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    getView()!!.findViewById<TextView>(R.id.layout_cv_search_cancel_tv).text = "取消"
                    getView()!!.findViewById<TextView>(R.id.layout_cv_search_cancel_tv)
                        .setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                    getView()!!.findViewById<TextView>(R.id.cv_search_tv).text =
                        "按职位/公司/学校/专业等关键词搜索"
                    getView()!!.findViewById<TextView>(R.id.cv_search_tv)
                        .setTextColor(ContextCompat.getColor(activity!!, R.color.text_gray1))

                    // The suggestion list is emptied and hidden here. Without this, stale
                    // suggestions for the previous text would stay on screen after the field is
                    // cleared.
                    mCvSearchLXList!!.clear()
                    mCvSearchLXAdapter!!.notifyDataSetChanged()
                    getView()!!.findViewById<ListView>(R.id.layout_cv_search_lv).visibility =
                        View.GONE
                } else {
                    mVoiceType = 2
                    getView()!!.findViewById<ImageView>(R.id.layout_cv_search_voice_iv)
                        .setImageResource(R.mipmap.icon_input_close)
                    getView()!!.findViewById<TextView>(R.id.layout_cv_search_cancel_tv).text = "搜索"
                    getView()!!.findViewById<TextView>(R.id.layout_cv_search_cancel_tv)
                        .setTextColor(ContextCompat.getColor(activity!!, R.color.text_green))

                    getView()!!.findViewById<TextView>(R.id.cv_search_tv).text = keyWord
                    getView()!!.findViewById<TextView>(R.id.cv_search_tv)
                        .setTextColor(ContextCompat.getColor(activity!!, R.color.black))

                    // A suggestion request is sent on every text change, including each typed
                    // character.
                    requestCvLXSearch(keyWord)
                    setClearSearch(1)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        getView()!!.findViewById<ListView>(R.id.layout_cv_search_lv)
            .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Choosing a suggestion replaces the typed keyword with the suggestion's
                    // value. It swaps the search panel for the results panel, restarts at page 1
                    // and writes the search history.
                    keyWord = mCvSearchLXList!![position].value

                    getView()!!.findViewById<TextView>(R.id.cv_search_tv).text = keyWord
                    getView()!!.findViewById<ListView>(R.id.layout_cv_search_lv).visibility =
                        View.GONE
                    getView()!!.findViewById<View>(R.id.cv_search_include).visibility = View.GONE
                    getView()!!.findViewById<View>(R.id.cv_search_result_include).visibility =
                        View.VISIBLE

                    pageNum = 1
                    requestCvSearchList()

                    // Writes the chosen keyword to the job history, passing mLastMinPosition along
                    // with it.
                    readOrWriteJobHistory(true, mLastMinPosition)

                }

            })

        // Empty strings mean no age filter. The label starts as "年龄(不限)" to match.
        MinAge = ""
        MaxAge = ""

        // Html.fromHtml(String) is deprecated from API 24 (N) on. Newer devices use the overload
        // with FROM_HTML_MODE_LEGACY, which keeps the same rendering as the old call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getView()!!.findViewById<TextView>(R.id.layout_cv_search_result_age_tv)
                .setText(Html.fromHtml("年龄<font color='#7857FF'>(不限)</font>", Html.FROM_HTML_MODE_LEGACY))
        } else {
            getView()!!.findViewById<TextView>(R.id.layout_cv_search_result_age_tv)
                .setText(Html.fromHtml("年龄<font color='#7857FF'>(不限)</font>"))
        }

        getView()!!.findViewById<RangeSeekBar>(R.id.layout_cv_search_result_age_rsb)
            .setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener{
                override fun onRangeChanged(minValue: Int, maxValue: Int) {

                    // The pair 16 to 60 is stored as empty strings, which means no age limit, and
                    // the label shows "(不限)". Any other pair is stored as numbers. For example, 20
                    // and 35 give MinAge "20", MaxAge "35" and the label "年龄(20-35岁)".
                    if(minValue ==16 && maxValue == 60){
                        MinAge = ""
                        MaxAge = ""
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getView()!!.findViewById<TextView>(R.id.layout_cv_search_result_age_tv)
                                .setText(Html.fromHtml("年龄<font color='#7857FF'>(不限)</font>", Html.FROM_HTML_MODE_LEGACY))
                        } else {
                            getView()!!.findViewById<TextView>(R.id.layout_cv_search_result_age_tv)
                                .setText(Html.fromHtml("年龄<font color='#7857FF'>(不限)</font>"))
                        }
                    }else{
                        MinAge = minValue.toString()
                        MaxAge = maxValue.toString()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getView()!!.findViewById<TextView>(R.id.layout_cv_search_result_age_tv)
                                .setText(Html.fromHtml("年龄<font color='#7857FF'>("+minValue+"-"+maxValue+"岁)</font>", Html.FROM_HTML_MODE_LEGACY))
                        } else {
                            getView()!!.findViewById<TextView>(R.id.layout_cv_search_result_age_tv)
                                .setText(Html.fromHtml("年龄<font color='#7857FF'>("+minValue+"-"+maxValue+"岁)</font>"))
                        }
                    }
                }
            })

        getView()!!.findViewById<RecyclerView>(R.id.cv_search_rv)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
            })
    }
}
