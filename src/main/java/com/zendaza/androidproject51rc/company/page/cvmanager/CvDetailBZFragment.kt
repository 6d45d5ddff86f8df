/*
 * Shows the remark history of one CV and lets the user add a new remark to it. After inflation the
 * view is handed to the activity's pager under fragmentID. initView then builds the adapter and
 * the preset phrases and loads the remarks through requestCvDetail. The submit button posts the
 * typed text with submitCvPj and reloads the list on success. The help button opens a
 * DictionaryPopupWindown whose confirm callback, DictionaryConfirmClick, appends the chosen phrase
 * to the input. The loading dialog made in onCreate is shared by every request and must exist
 * before any of them runs.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import androidx.core.os.bundleOf
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CvManagerBZAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.view.MyCpViewPager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.fragment_cv_detail_bz.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as click listener for its own buttons and as the listener handed to the phrase popup, so
 * popup choices come back through DictionaryConfirmClick.
 */
class CvDetailBZFragment() : BaseFragment(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener{

    /**
     * Shown before each request and dismissed in both callbacks; the !! uses assume onCreate has
     * already run.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * The same list instance is given to the adapter, so refreshes clear and refill it in place
     * and then notify the adapter.
     */
    private var mList: ArrayList<CvDetailBean.RemarBean>? = null
    private var mAdapter: CvManagerBZAdapter? = null

    /**
     * Preset phrases offered by the popup; each has id 0 and is unselected.
     */
    private var mBeiZhuList: ArrayList<Dictionary>? = null

    // The framework rebuilds the fragment without arguments after a rotation or a restore, so what
    // it is built with is kept in its arguments, and the pager is the activity's.
    val mViewPager: MyCpViewPager get() = requireActivity().findViewById(R.id.cv_detail_vp)
    /**
     * Read from the arguments on every access; a missing key yields 0 here and an empty string for
     * the two below.
     */
    val fragmentID: Int get() = requireArguments().getInt("fragmentID")
    val jobId: String get() = requireArguments().getString("jobId", "")
    val cvSecondId: String get() = requireArguments().getString("cvSecondId", "")

    /**
     * Stores the values in the arguments bundle so the getters above can read them back.
     */
    constructor(fragmentID: Int, jobId: String, cvSecondId: String) : this() {
        arguments = bundleOf("fragmentID" to fragmentID, "jobId" to jobId, "cvSecondId" to cvSecondId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMyLoadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_cv_detail_bz, container, false)
        // Passes the inflated view and fragmentID to the pager's setObjectForPosition before the
        // view is returned.
        mViewPager.setObjectForPosition(view, fragmentID)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    private fun initView() {
        mList = ArrayList()
        mAdapter = CvManagerBZAdapter(activity, mList)
        cv_detail_bz_lv.adapter = mAdapter
        mBeiZhuList = ArrayList()
        mBeiZhuList!!.add(Dictionary(0, "我认为此简历符合要求。", false))
        mBeiZhuList!!.add(Dictionary(0, "简历不符合要求，此人淘汰。", false))
        mBeiZhuList!!.add(Dictionary(0, "通过了我的面试，建议发offer。", false))
        mBeiZhuList!!.add(Dictionary(0, "通过了我的面试，可以进入复面。", false))
        mBeiZhuList!!.add(Dictionary(0, "没有通过我的面试。", false))
        mBeiZhuList!!.add(Dictionary(0, "HR面试不通过。", false))

        // The Handler is bound to the looper of the calling thread, which is the main thread here,
        // so the focus request runs there 200 ms later.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                cv_detail_bz_top_et.requestFocus()
            }
        }, 200)

        // First load of the remarks; later loads happen only after a successful submit.
        requestCvDetail()

    }

    private fun viewListener() {
        cv_detail_bz_top_help_tv.setOnClickListener(this)
        cv_detail_bz_top_submit_tv.setOnClickListener(this)
        cv_detail_bz_top_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                // Counts untrimmed characters, so typing "ab " shows "3/2000".
                cv_detail_bz_top_num_tv.text = s.toString().length.toString() + "/2000"
            }

        })
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.cv_detail_bz_top_help_tv-> {
                // The popup gets the preset list and this fragment as its listener, and is shown
                // against the parent layout.
                val mBeiZhuPopupWindown: DictionaryPopupWindown = DictionaryPopupWindown(activity, false, 0, "快速填写", this, mBeiZhuList, null
                    , null, 1, "", "", "")
                mBeiZhuPopupWindown.showPupopW(R.id.cp_cv_manager_parent_ll)
            }
            R.id.cv_detail_bz_top_submit_tv-> {
                // Trimmed before the check, so input made only of whitespace is refused with a
                // toast and nothing is sent.
                val s = cv_detail_bz_top_et.text.toString().trim()
                if (TextUtils.isEmpty(s)) {
                    toast("请填写备注内容")
                } else {
                    mMyLoadingDialog!!.show()
                    ApiRequest.submitCvPj(requesPjParams(s), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                        override fun onSuccess(response: SuccessBean) {
                            mMyLoadingDialog!!.dismiss()
                            // When isSuccess is false, the dialog closes and nothing else happens:
                            // the text stays and the list is not reloaded.
                            if (response.isSuccess) {
                                toast("提交成功")
                                cv_detail_bz_top_et.setText("")
                                requestCvDetail()
                            }
                        }

                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            // A failure message of exactly "[]" is dropped silently; any other
                            // message is shown as a toast.
                            if ("[]" != msg)
                                toast(msg)
                        }

                    })
                }
            }
        }
    }

    /**
     * Builds a body such as {"Ids":"12","Remark":"text"} from cvSecondId and the trimmed remark;
     * returns an empty string if JSONObject throws.
     */
    private fun requesPjParams(s: String): String {
        val json = JSONObject()
        try {
            json.put("Ids", cvSecondId)
            json.put("Remark", s)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun requestCvDetail() {
        // Without a cvSecondId nothing is requested and no dialog is shown.
        if (!TextUtils.isEmpty(cvSecondId)) {
            mMyLoadingDialog!!.show()
            // The jobId part is added only when it is present: cvSecondId "12" gives "?id=12", and
            // with jobId "5" it gives "?id=12&jobId=5".
            ApiRequest.requestCvDetail(if(TextUtils.isEmpty(jobId)) "?id=" + cvSecondId else "?id=" + cvSecondId + "&jobId=" + jobId,
                object : OkHttpUtils.ResultCallback<ArrayList<CvDetailBean>>() {
                    override fun onSuccess(response: ArrayList<CvDetailBean>) {
                        mMyLoadingDialog!!.dismiss()
                        // Only the first element is read; an empty array leaves both views and the
                        // list exactly as they were.
                        if (response.size > 0) {
                            if (response[0].remark != null && response[0].remark.size > 0) {
                                cv_detail_bz_lv.visibility = View.VISIBLE
                                cv_detail_bz_null_ll.visibility = View.GONE
                                mList!!.clear()
                                mList!!.addAll(response[0].remark)
                                mAdapter!!.notifyDataSetChanged()
                            } else {
                                cv_detail_bz_lv.visibility = View.GONE
                                cv_detail_bz_null_ll.visibility = View.VISIBLE
                            }
                        }
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        if ("[]" != msg)
                            toast(msg)
                    }

                })
        }
    }

    override fun DictionaryConfirmClick(
        flag: Int,
        mFirstStr: String?,
        mSecondStr: String?,
        mThirdStr: String?,
        mFirstId: Int,
        mSecondId: Int,
        mThirdId: Int
    ) {
        // An empty choice is ignored. Otherwise blank input is replaced by the phrase, and other
        // input is trimmed and gets the phrase on a new line, so "A " plus "B" becomes "A\nB".
        if (!TextUtils.isEmpty(mFirstStr)) {
            if (TextUtils.isEmpty(cv_detail_bz_top_et.text.toString().trim())) {
                cv_detail_bz_top_et.setText(mFirstStr)
            } else {
                cv_detail_bz_top_et.setText(cv_detail_bz_top_et.text.toString().trim() + "\n" + mFirstStr)
            }
            // Moves the cursor to the end of the new text.
            cv_detail_bz_top_et.setSelection(cv_detail_bz_top_et.text.toString().length)
        }
    }

    /**
     * Overridden with an empty body, so a call here has no effect.
     */
    override fun cpAddNewJob() {

    }
}
