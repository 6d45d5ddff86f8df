/*
 * Shows the operation log of one CV as a list page inside the activity's CV detail pager. The
 * builder constructor stores the fragment ID, job ID and CV ID in the arguments, and the getters
 * read them back from there on every access. When the view is created, the root view is registered
 * with the pager under the fragment ID. A list adapter is attached to an empty list, and a CV
 * detail request is sent. Its callback either fills that list from the first result's operation
 * log or shows the empty-state placeholder.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import androidx.core.os.bundleOf
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.CvDetailRecordsAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.view.MyCpViewPager
import com.zendaza.androidproject51rc.view.MyListView
import com.zendaza.androidproject51rc.view.MyLoadingDialog

class CvDetailRecordFragment() : BaseFragment() {
    // The framework rebuilds the fragment without arguments after a rotation or a restore, so what
    // it is built with is kept in its arguments, and the pager is the activity's.
    val mViewPager: MyCpViewPager get() = requireActivity().findViewById(R.id.cv_detail_vp)
    /**
     * `requireArguments` throws if no arguments were set, so these getters must only be read after
     * one of the constructors has run.
     */
    val fragmentID: Int get() = requireArguments().getInt("fragmentID")
    /**
     * A missing key yields an empty string, which later removes `jobId` from the query.
     */
    val jobId: String get() = requireArguments().getString("jobId", "")
    val cvSecondId: String get() = requireArguments().getString("cvSecondId", "")

    constructor(fragmentID: Int, jobId: String, cvSecondId: String) : this() {
        arguments = bundleOf("fragmentID" to fragmentID, "jobId" to jobId, "cvSecondId" to cvSecondId)
    }

    /**
     * The adapter keeps this same list instance, so results are copied into it with `clear` and
     * `addAll` instead of replacing the reference.
     */
    private var mList: ArrayList<CvDetailBean.OperateLogBean>? = null
    private var mAdapter: CvDetailRecordsAdapter? = null
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is created before any view exists, because `requestCvDetail` runs from
        // `onViewCreated` and relies on it with `!!`.
        mMyLoadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val mRootView = inflater.inflate(R.layout.fragment_cv_detail_record, container, false)
        // `fragmentID` is the position under which the pager stores this page's root view, and the
        // lookup needs the fragment to be attached to its activity.
        mViewPager.setObjectForPosition(mRootView, fragmentID)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    private fun initView() {
        mList = ArrayList()
        mAdapter = CvDetailRecordsAdapter(activity, mList)
        requireView().findViewById<MyListView>(R.id.cv_detail_records_lv).adapter = mAdapter
        requestCvDetail()
    }

    private fun requestCvDetail() {
        // No request is sent and no dialog is shown when the CV ID is empty.
        if (!TextUtils.isEmpty(cvSecondId)) {
            mMyLoadingDialog!!.show()
            // For example, a CV ID of 12 with an empty job ID builds `?id=12`, and with job ID 5
            // it builds `?id=12&jobId=5`.
            ApiRequest.requestCvDetail(if (TextUtils.isEmpty(jobId)) "?id=$cvSecondId" else "?id=$cvSecondId&jobId=$jobId", object : OkHttpUtils.ResultCallback<ArrayList<CvDetailBean>>() {
                override fun onSuccess(response: ArrayList<CvDetailBean>) {
                    // The dialog is dismissed before the view check, so it closes even when the
                    // reply arrives after the view is gone.
                    mMyLoadingDialog!!.dismiss()
                    if (this@CvDetailRecordFragment.view == null) return
                    // An empty result list leaves both views as the layout inflated them.
                    if (response.size > 0) {
                        // Only the first element's operation log is shown.
                        if (response[0].operateLog != null && response[0].operateLog.size > 0) {
                            requireView().findViewById<View>(R.id.cv_detail_records_null_include).visibility = View.GONE
                            requireView().findViewById<MyListView>(R.id.cv_detail_records_lv).visibility = View.VISIBLE
                            mList!!.clear()
                            mList!!.addAll(response[0].operateLog)
                            mAdapter!!.notifyDataSetChanged()
                        } else {
                            requireView().findViewById<View>(R.id.cv_detail_records_null_include).visibility = View.VISIBLE
                            requireView().findViewById<MyListView>(R.id.cv_detail_records_lv).visibility = View.GONE
                            // The placeholder include has its own label, which gets the no-records
                            // text here.
                            requireView().findViewById<TextView>(R.id.cp_data_null_tv).text = "暂无操作记录"
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    // A message of `[]` means no data, so it is not shown as an error.
                    if (msg != "[]") {
                        toast(msg)
                    }
                }
            })
        }
    }

    private fun viewListener() {}

}
