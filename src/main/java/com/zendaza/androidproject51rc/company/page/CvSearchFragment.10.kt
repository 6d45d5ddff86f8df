package com.zendaza.androidproject51rc.company.page

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CvSearchAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchJobListAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchLXAdapter
import com.zendaza.androidproject51rc.company.bean.CvWantSearchBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.event.FlowLayoutEvent
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.view.FlowLayout
import com.zendaza.androidproject51rc.view.HistoryFlowLayout
import com.baidu.speech.EventManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CvSearchFragment : BaseFragment(), View.OnClickListener,
    CvSearchJobListAdapter.CvSearchJobListListener, CvSearchAdapter.CvSearchClickListener {

    private var mCvSearchLXList: ArrayList<Dictionary>? = null
    private var mCvSearchLXAdapter: CvSearchLXAdapter? = null
    private var mHistoryIsExpand = false //记录是否扩展历史栏
    private var tabHeight = 0
    private var popup_cv_search_top_parent_ll: LinearLayout? = null
    private var popup_cv_search_start_parent_ll: LinearLayout? = null
    private var mAnimationDrawable1: AnimationDrawable? = null //声音波纹动画
    private var mVoiceIsInput = false //是否已经输入语音数据
    private var asr: EventManager? = null

    private var keyWord = "" //搜索关键字
    private var pageNum = 1 //页码

    private var mLastMinPosition = 0
    private var mLastMaxPosition = 0

    private fun requestWantSearchList() {
        ApiRequest.requestWantSearchList("", object : OkHttpUtils.ResultCallback<ArrayList<CvWantSearchBean>>() {
            override fun onSuccess(response: ArrayList<CvWantSearchBean>) {
                // The suggested-search section is shown only when the server returns at least one
                // entry. It stays hidden on an empty list or a failure.
                if (response.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.job_search_can_search_record_ll).visibility = View.VISIBLE
                    showWantSearch(response)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.job_search_can_search_record_ll).visibility = View.GONE
                }
            }

            override fun onFailure(msg: String?) {
                requireView().findViewById<LinearLayout>(R.id.job_search_can_search_record_ll).visibility = View.GONE
            }
        })
    }

    /**
     * 查询语义分析
     */
    private fun requestCvLXSearch(jobTypeStr: String?) {
        val list = DbManager(this@CvSearchFragment.activity).getJobTypeListByCvSearch(jobTypeStr)
        // A null or empty match list hides the list view. Matches are added to mCvSearchLXList,
        // and the adapter gets the current keyword before it refreshes.
        if (list != null && list.size > 0) {
            requireView().findViewById<ListView>(R.id.layout_cv_search_lv).visibility = View.VISIBLE
            mCvSearchLXList!!.addAll(list)
            mCvSearchLXAdapter!!.setKeyword(keyWord)
            mCvSearchLXAdapter!!.notifyDataSetChanged()
        } else {
            requireView().findViewById<ListView>(R.id.layout_cv_search_lv).visibility = View.GONE
        }
    }

    /**
     * 显示历史记录
     */
    private fun showHistoryList(historyJob: ArrayList<String>) {
        // Old tags are removed first so repeated calls do not stack duplicates.
        requireView().findViewById<HistoryFlowLayout>(R.id.layout_cv_search_history_fl).removeAllViews()
        for (i in 0 until historyJob.size) {
            val resumeExperienceTv = TextView(this@CvSearchFragment.activity)
            resumeExperienceTv.text = historyJob[i]
            resumeExperienceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val params = LinearLayout.LayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
            params.setMargins(0,
                Common.dip2px(this@CvSearchFragment.activity, 4f),
                Common.dip2px(this@CvSearchFragment.activity, 8f),
                Common.dip2px(this@CvSearchFragment.activity, 4f)
            )
            resumeExperienceTv.layoutParams = params
            resumeExperienceTv.setTextColor(ContextCompat.getColor(this@CvSearchFragment.activity!!, R.color.black))
            resumeExperienceTv.setPadding(
                Common.dip2px(this@CvSearchFragment.activity, 7f),
                Common.dip2px(this@CvSearchFragment.activity, 1f),
                Common.dip2px(this@CvSearchFragment.activity, 7f),
                Common.dip2px(this@CvSearchFragment.activity, 1f)
            )
            resumeExperienceTv.maxLines = 1
            resumeExperienceTv.setBackgroundResource(R.drawable.shape_corner_white_bg)
            resumeExperienceTv.ellipsize = TextUtils.TruncateAt.END
            requireView().findViewById<HistoryFlowLayout>(R.id.layout_cv_search_history_fl).addView(
                resumeExperienceTv
            )
            // The index is copied per iteration so each click handler reads its own history entry.
            val index: Int = i
            resumeExperienceTv.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    // A tag click hides the keyboard and swaps the search panel for the results
                    // panel. It then searches with the tag's text.
                    val imm = this@CvSearchFragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(requireView().findViewById<LinearLayout>(R.id.fragment_cv_search_ll).windowToken, 0)
                    requireView().findViewById<View>(R.id.cv_search_include).visibility = View.GONE
                    requireView().findViewById<View>(R.id.cv_search_result_include).visibility = View.VISIBLE
                    keyWord = historyJob[index]
                    requireView().findViewById<EditText>(R.id.layout_cv_search_et).setText(keyWord)
                    requireView().findViewById<TextView>(R.id.cv_search_tv).text = keyWord
                    requireView().findViewById<TextView>(R.id.cv_search_tv).setTextColor(ContextCompat.getColor(this@CvSearchFragment.activity!!, R.color.black))
                    // A new keyword always starts the result list again from the first page.
                    pageNum = 1
                    requestCvSearchList()
                    readOrWriteJobHistory(true, mLastMinPosition)
                }
            })
            // measure(0, 0) uses UNSPECIFIED specs, so this is the tag's natural height. The value
            // left in tabHeight comes from the last tag built.
            resumeExperienceTv.measure(0, 0)
            tabHeight = resumeExperienceTv.measuredHeight
        }
    }

    /**
     * 显示搜索列表
     */
    private fun showWantSearch(wantSearch: List<CvWantSearchBean>) {
        requireView().findViewById<FlowLayout>(R.id.layout_cv_search_want_search_fl).removeAllViews()
        var resumeExperienceTv: TextView
        var params: LinearLayout.LayoutParams
        for (i in wantSearch.indices) {
            // Entries with an empty jobType get no tag. Because of this, child positions in the
            // flow layout can differ from indices in wantSearch.
            if (!TextUtils.isEmpty(wantSearch[i].jobType)) {
                resumeExperienceTv = TextView(this@CvSearchFragment.activity)
                resumeExperienceTv.text = wantSearch[i].jobType
                resumeExperienceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                params = LinearLayout.LayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                )
                params.setMargins(Common.dip2px(this@CvSearchFragment.activity, 4f),
                    Common.dip2px(this@CvSearchFragment.activity, 4f),
                    Common.dip2px(this@CvSearchFragment.activity, 4f),
                    Common.dip2px(this@CvSearchFragment.activity, 4f)
                )
                resumeExperienceTv.layoutParams = params
                resumeExperienceTv.setTextColor(ContextCompat.getColor(this@CvSearchFragment.activity!!, R.color.black))
                resumeExperienceTv.setPadding(Common.dip2px(this@CvSearchFragment.activity, 7f),
                    Common.dip2px(this@CvSearchFragment.activity, 1f),
                    Common.dip2px(this@CvSearchFragment.activity, 7f),
                    Common.dip2px(this@CvSearchFragment.activity, 1f)
                )
                resumeExperienceTv.maxLines = 1
                resumeExperienceTv.setBackgroundResource(R.drawable.shape_corner_white_bg)
                resumeExperienceTv.compoundDrawablePadding = Common.dip2px(this@CvSearchFragment.activity, 4f)
                resumeExperienceTv.ellipsize = TextUtils.TruncateAt.END
                requireView().findViewById<FlowLayout>(R.id.layout_cv_search_want_search_fl).addView(
                    resumeExperienceTv
                )
                val index: Int = i
                resumeExperienceTv.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        val imm = this@CvSearchFragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(requireView().findViewById<LinearLayout>(R.id.fragment_cv_search_ll).windowToken, 0)
                        requireView().findViewById<View>(R.id.cv_search_include).visibility = View.GONE
                        requireView().findViewById<View>(R.id.cv_search_result_include).visibility = View.VISIBLE
                        // Only entries with a non-empty jobType got a tag, so the value here was
                        // non-empty when the tag was built.
                        keyWord = wantSearch[index].jobType!!
                        requireView().findViewById<EditText>(R.id.layout_cv_search_et).setText(keyWord)
                        requireView().findViewById<TextView>(R.id.cv_search_tv).text = keyWord
                        requireView().findViewById<TextView>(R.id.cv_search_tv).setTextColor(ContextCompat.getColor(this@CvSearchFragment.activity!!, R.color.black))
                        pageNum = 1
                        requestCvSearchList()
                        readOrWriteJobHistory(true, mLastMinPosition)
                    }
                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CvSearchflowLayoutEvent(event: FlowLayoutEvent) {
        // A value of -1 means the tag positions still have to be counted from this layout pass.
        // Each counter starts at -1, so it ends on the zero-based index of the last tag in the
        // first 3 rows (min) and the first 6 rows (max). For example, with rows of 4, 3 and 5
        // tags, min is -1 + 12 = 11.
        if (mLastMinPosition == -1) {
            mLastMinPosition = -1
            mLastMaxPosition = -1
            //前3行、前6行最后一个标签的位置
            for (i in event.list!!.indices) {
                for (j in event.list!![i].indices) {
                    if (i <= 2) {
                        mLastMinPosition++
                    }
                    if (i <= 5) {
                        mLastMaxPosition++
                    }
                }
            }
            if (mHistoryIsExpand) {
                requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).setImageResource(R.mipmap.icon_cp_top_gray)
                readOrWriteJobHistory(false, mLastMaxPosition)
            } else {
                // When collapsed, the toggle only appears once the tags take more than 3 lines.
                // The history is then passed the index of the last tag in the first 3 rows.
                if (event.lineNum > 3) {
                    requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).setImageResource(R.mipmap.icon_bottom)
                    readOrWriteJobHistory(false, mLastMinPosition)
                } else {
                    requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).visibility = View.GONE
                }
            }
        } else if (mLastMinPosition == mLastMaxPosition) {
            requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).visibility = View.GONE
        } else {
            if (mHistoryIsExpand) {
                requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).setImageResource(R.mipmap.icon_cp_top_gray)
            } else {
                requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).setImageResource(R.mipmap.icon_bottom)
            }
        }
    }

    /**
     * 对RecyclerView滑动的距离进行计算
     */
    private fun getScollYDistance(recyclerView: RecyclerView): Int {
        // This expects a LinearLayoutManager with at least one laid-out child. It assumes every
        // item has the same height as the first visible one.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        val position = layoutManager!!.findFirstVisibleItemPosition()
        val firstVisiableChildView = layoutManager.findViewByPosition(position)
        val itemHeight = firstVisiableChildView!!.height
        // For example, first visible position 3, item height 100 and top -40 give 3 * 100 - (-40)
        // = 340 pixels scrolled.
        return position * itemHeight - firstVisiableChildView.top
    }

    fun requestSearchList() {
        // Every external search request resets paging to the first page.
        pageNum = 1
        requestCvSearchList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops FlowLayoutEvent delivery after the fragment is destroyed.
        EventBus.getDefault().unregister(this)

    }

    override fun cvClick(position: Int) {}
    /**
     * This is the timeout for voice input. Only onFinish does any work; the ticks are ignored.
     */
    private class TimeUtils(private val fragment: CvSearchFragment, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            // If no speech arrived before the timer ended, recognition is cancelled and the start
            // panel comes back. The wave animation is stopped and reset to its first frame.
            if (!fragment.mVoiceIsInput) {
                fragment.popup_cv_search_top_parent_ll!!.visibility = View.GONE
                fragment.popup_cv_search_start_parent_ll!!.visibility = View.VISIBLE
                fragment.asr!!.send("asr.cancel", null, null, 0, 0)
                fragment.mAnimationDrawable1!!.stop()
                fragment.mAnimationDrawable1!!.selectDrawable(0)
            }
        }
    }
}
