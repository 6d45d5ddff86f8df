package com.zendaza.androidproject51rc.company.page

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.CvSearchAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchJobListAdapter
import com.zendaza.androidproject51rc.company.bean.CvSearchBean
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.WaveView
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import kotlinx.android.synthetic.main.fragment_cv_search.*
import org.json.JSONObject

class CvSearchFragment : BaseFragment(), View.OnClickListener,
    CvSearchJobListAdapter.CvSearchJobListListener,
    CvSearchAdapter.CvSearchClickListener {


    private var popup_cv_search_top_iv: ImageView? = null
    private var popup_cv_search_top_parent_ll: LinearLayout? = null
    private var popup_cv_search_start_parent_ll: LinearLayout? = null
    private var cv_search_waveview: WaveView? = null

    private var keyWord = ""
    private var mVoiceIsInput = false
    private var mTimeUtils: TimeUtils? = null
    private var popupWindow: PopupWindow? = null
    private var asr: EventManager? = null
    private var mAnimationDrawable1: AnimationDrawable? = null
    private var json = ""


    private var pageNum = 1
    private var mAdapter: CvSearchAdapter? = null
    private var mList: ArrayList<CvSearchBean.CvJobBean>? = null
    private var isLoading = false
    private var isLoadingFailure = false
    private var mIsCanLocation = false

    private fun setSwipeRefreshLayout() {
        //设置刷新时动画的颜色，可以设置4个
        cv_search_srl.setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.text_blue))
        cv_search_srl.setOnRefreshListener {
            if (NetWorkUtils.isConnected(activity)) {
                // A refresh always restarts from the first page.
                pageNum = 1
                requestCvSearchList()
            } else {
                // Without this, the refresh spinner keeps spinning when there is no network.
                cv_search_srl.isRefreshing = false
                toast(resources.getString(R.string.network_error))
            }
        }
    }

    private fun setFooter(recyclerView: RecyclerView) {
        // Inflated with the RecyclerView as parent but not attached, so it gets the right layout
        // params.
        val footerView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.setFooterView(footerView)
    }


    private fun refresh(data: List<CvSearchBean.CvJobBean>?) {
        // An empty or null first page shows the empty view. mList keeps its old items, hidden.
        if (data == null || data.isEmpty()) {
            cv_search_null_ll.visibility = View.VISIBLE
            cv_search_srl.visibility = View.GONE
        } else {
            mList!!.clear()
            cv_search_null_ll.visibility = View.GONE
            cv_search_srl.visibility = View.VISIBLE
            mList!!.addAll(data)
            mAdapter!!.notifyDataSetChanged()
            // Jumps back to the top unless location mode is on.
            if (!mIsCanLocation) {
                cv_search_rv.smoothScrollToPosition(0)
            }
        }

    }

    private fun more(data: List<CvSearchBean.CvJobBean>?) {
        // Flags are cleared before the data check so an empty page still allows later load
        // attempts.
        isLoadingFailure = false
        isLoading = false
        // The footer is hidden after every load, empty or not.
        if (mAdapter!!.footerView != null) {
            mAdapter!!.setFooterViewHide()
        }
        if (data != null && !data.isEmpty()) {
            mList!!.addAll(data)
            mAdapter!!.notifyDataSetChanged()
            if (mIsCanLocation) {
            } else {
            }
        }
    }

    /**
     * 自定义语音识别弹框
     */
    private fun initCvSearchPopupWindown() {
        val popview = LayoutInflater.from(activity).inflate(R.layout.popup_cv_search, null)
        popupWindow = PopupWindow(
            popview,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        setPopupWindowView(popview)
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        // A background drawable lets touches outside the popup dismiss it.
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(activity))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * 弹窗布局设置
     * @param view
     */
    private fun setPopupWindowView(view: View) {
        val popup_cv_search_close_iv = view.findViewById<View>(R.id.popup_cv_search_close_iv) as ImageView
        val popup_cv_search_start_iv = view.findViewById<View>(R.id.popup_cv_search_start_iv) as ImageView
        cv_search_waveview = view.findViewById<View>(R.id.cv_search_waveview) as WaveView
        popup_cv_search_top_iv = view.findViewById<View>(R.id.popup_cv_search_top_iv) as ImageView
        popup_cv_search_top_parent_ll = view.findViewById<View>(R.id.popup_cv_search_top_parent_ll) as LinearLayout
        popup_cv_search_start_parent_ll = view.findViewById<LinearLayout>(R.id.popup_cv_search_start_parent_ll)
        popup_cv_search_top_iv!!.setImageResource(R.drawable.animation_cpsearch_voice)
        mAnimationDrawable1 = popup_cv_search_top_iv!!.drawable as AnimationDrawable
        popup_cv_search_close_iv.setOnClickListener{
            // Stops the running recognition before the popup views are reset and closed.
            asr!!.send("asr.cancel", null,null, 0, 0)
            mAnimationDrawable1!!.stop()
            mAnimationDrawable1!!.selectDrawable(0)
            cv_search_waveview!!.stop()
            popup_cv_search_top_parent_ll!!.visibility = View.GONE
            popup_cv_search_start_parent_ll!!.visibility = View.VISIBLE
            popupWindow!!.dismiss()
            // Restores the full opacity that startVoice lowered to 0.7.
            backgroundAlpha(activity!!, 1.0f)
        }
        popup_cv_search_start_iv.setOnClickListener{
            startVoice(2)
        }

        popup_cv_search_top_iv!!.setOnClickListener{
            mVoiceIsInput = false
            if (mTimeUtils != null) {
                mTimeUtils!!.cancel()
                mTimeUtils=null
            }

            // The new timer is only created here, not started. The next startVoice call starts it,
            // so it must not be null before startVoice runs.
            mTimeUtils = TimeUtils(this, 3500, 1000)
            asr!!.send("asr.cancel", null,null, 0, 0)
            mAnimationDrawable1!!.stop()
            mAnimationDrawable1!!.selectDrawable(0)
            cv_search_waveview!!.stop()
            popup_cv_search_top_parent_ll!!.visibility = View.GONE
            popup_cv_search_start_parent_ll!!.visibility = View.VISIBLE
        }

    }

    /**
     * 调用百度语音识别
     */
    private fun initBDVoice() {
        asr = EventManagerFactory.create(activity, "asr")
        asr!!.registerListener(yourListener)
        val params = LinkedHashMap<String, Any>()
        params["accept-audio-volume"] = false
        params["vad.endpoint-timeout"] = 0 // 长语音
        // The same JSON is reused by every asr.start in startVoice.
        json = JSONObject(params as Map<*, *>).toString()
    }
    /**
     * 百度开始录音
     * @param flag 1：搜索框中语音 2：弹窗中语音
     */
    fun startVoice(flag : Int){

        if (flag == 1){
            // Flag 1 comes from the search box and opens the popup. Flag 2 is already inside the
            // popup.
            popupWindow!!.showAtLocation(fragment_cv_search_ll, Gravity.BOTTOM, 0, 0)
            backgroundAlpha(activity!!, 0.7f)
        }

        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard before recording starts.
        imm.hideSoftInputFromWindow(layout_cv_search_ll.windowToken, 0)
        popup_cv_search_top_parent_ll!!.visibility = View.VISIBLE
        popup_cv_search_start_parent_ll!!.visibility = View.GONE
        mAnimationDrawable1!!.start()
        cv_search_waveview!!.start()
        asr!!.send("asr.start", json, null, 0, 0)
        mVoiceIsInput = false
        // This needs mTimeUtils to be set beforehand (by the top icon click or a partial result),
        // or it throws.
        mTimeUtils!!.start()
    }


    /**
     * 读取搜索记录
     * @param isWrite true：写入 false:读出
     */
    private fun readOrWriteJobHistory(isWrite : Boolean, needReadCount : Int) {
        if (isWrite) {
            layout_cv_search_history_ll.visibility = View.VISIBLE
            val cvSearchHistory = SharePreferenceManager.getInstance().cvSearchHistory
            // Splitting an empty history gives one empty entry. Readers skip empty entries.
            val cvSearchHistoryArr = cvSearchHistory.split(",")
            val notNullHistoryList = ArrayList<String?>()
            for (i in cvSearchHistoryArr.indices) {
                    notNullHistoryList.add(cvSearchHistoryArr[i])
            }
            //先去重再添加
            for (i in notNullHistoryList.indices) {
                // Only the first match is removed. The break also stops the index loop from
                // running past the shortened list.
                if (notNullHistoryList[i] == keyWord){
                    notNullHistoryList.removeAt(i)
                    break
                }
            }
            var newHistory = ""
            for (i in notNullHistoryList.indices) {
                //最多保留前24条
                if (i < 24) {
                    if (i == 0){
                        newHistory = notNullHistoryList[i].toString()
                    }else{
                        newHistory = newHistory + "," + notNullHistoryList[i].toString()
                    }
                }
            }
            if (!TextUtils.isEmpty(keyWord)) {
                // With an empty old history this stores "keyword," with a trailing comma. The
                // empty tail is skipped when reading.
                newHistory = "$keyWord,$newHistory"
            }
            SharePreferenceManager.getInstance().cvSearchHistory = newHistory
        }else {
            val cvSearchHistoryStr = SharePreferenceManager.getInstance().cvSearchHistory
            if (TextUtils.isEmpty(cvSearchHistoryStr)) {
                layout_cv_search_history_ll.visibility = View.GONE

            }else {
                val finalHistoryList = ArrayList<String>()
                 layout_cv_search_history_ll.visibility = View.VISIBLE
                val cvSearchHistoryArr = cvSearchHistoryStr!!
                    .split(",").toTypedArray()
                for (i in cvSearchHistoryArr.indices) {
                    //跳过空记录，needReadCount >= 0 时只读取到该下标
                    if (needReadCount >= 0){
                        // Indices 0..needReadCount are examined, so 5 covers six entries. Empty
                        // ones are skipped, so fewer may be shown.
                        if (i <= needReadCount &&  !TextUtils.isEmpty(cvSearchHistoryArr[i])) {
                            finalHistoryList.add(cvSearchHistoryArr[i])
                        }
                    }else {
                        if (!TextUtils.isEmpty(cvSearchHistoryArr[i])) {
                            finalHistoryList.add(cvSearchHistoryArr[i])
                        }
                    }
                }
                showHistoryList(finalHistoryList)
            }
        }

    }

    internal var yourListener: EventListener = EventListener { name, params, data, offset, length ->
        when (name) {
            "asr.volume" -> {
                // This is integer division, so an offset of 149 gives a loudness of 2.
                cv_search_waveview!!.loudness = offset / 50
            }

            "asr.partial" -> {
                if (params.contains("\"best_result\":\"")) {
                    mVoiceIsInput = true
                    if (mTimeUtils != null) {
                        mTimeUtils!!.cancel()
                        mTimeUtils = null
                    }
                    mTimeUtils = TimeUtils(this, 3500, 1000)
                    mTimeUtils!!.start()

                    //识别结果不为空
                    if (params.contains("\"best_result\""))  {
                        // 16 is the length of the prefix {"best_result":" so the recognized text
                        // runs from index 16 up to the next double quote.
                        val results_recognition = params.substring(16, params.indexOf("\"", 16 ))
                        cv_search_et.setText(results_recognition)
                        cv_search_et.setSelection(results_recognition.length)
                    }

                }
                // Every asr.partial event ends the recording UI and dismisses the popup, whether
                // or not it carried a best_result.
                mAnimationDrawable1!!.stop()
                mAnimationDrawable1!!.selectDrawable(0)
                cv_search_waveview!!.stop()
                popup_cv_search_top_parent_ll!!.visibility = View.GONE
                popup_cv_search_start_parent_ll!!.visibility = View.VISIBLE
                // This resets the flag that was set to true above in the same event.
                mVoiceIsInput = false
                popupWindow!!.dismiss()
                // The callback can arrive after the fragment is detached, so a null activity is
                // skipped instead of asserted.
                activity?.let{backgroundAlpha(it, 1.0f) }
            }
            "asr.finish" -> {
                // 识别结束： 结束录音
                mAnimationDrawable1!!.stop()
                mAnimationDrawable1!!.selectDrawable(0)
                cv_search_waveview!!.stop()
                popup_cv_search_top_parent_ll!!.visibility = View.GONE
                popup_cv_search_start_parent_ll!!.visibility = View.VISIBLE
                mVoiceIsInput = false
                popupWindow!!.dismiss()
                activity?.let{backgroundAlpha(it, 1.0f) }
                //显示历史记录
                readOrWriteJobHistory(false, -1)
            }
        }
    }


}
