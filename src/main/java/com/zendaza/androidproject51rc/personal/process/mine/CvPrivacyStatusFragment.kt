/*
 * Shows the user's resumes with their privacy flags in a list. When the view is created, initView
 * builds the loading dialog, binds an adapter to a list this fragment owns, then calls
 * requestCvList. The request callback parses a JSON array response into CvListBean items and
 * copies them into that same list before notifying the adapter, so the fragment and the adapter
 * share one list instance.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.CvPrivacyStatusAdapter
import com.zendaza.androidproject51rc.personal.bean.CvListBean
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import org.json.JSONArray
import org.json.JSONException

class CvPrivacyStatusFragment : BaseFragment() {

    /**
     * Created once in initView and handed to the adapter; it is refilled in place rather than
     * replaced, so the adapter keeps seeing the current rows.
     */
    private var mList: ArrayList<CvListBean>? = null
    private var mAdapter: CvPrivacyStatusAdapter? = null

    /**
     * 显示加载中对话框
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cv_privacy_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView calls requireView, so it must run here, after the view exists, and not in
        // onCreateView.
        initView()
        viewListener()
    }

    private fun initView() {

        mMyLoadingDialog = MyLoadingDialog(activity!!)

        mList = ArrayList()
        mAdapter = CvPrivacyStatusAdapter(activity!!, mList!!)
        val cv_privacy_status_lv = requireView().findViewById<ListView>(R.id.cv_privacy_status_lv)
        cv_privacy_status_lv.adapter = mAdapter

        requestCvList()
    }

    /**
     * 获取简历名称和隐私状态
     */
    private fun requestCvList() {
        // Shown before the call; both callbacks dismiss it.
        mMyLoadingDialog!!.show()
        ApiRequest.requestCvList(object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()

                // Items go into a local list first, so a JSONException partway through the array
                // leaves the displayed list unchanged.
                val list: ArrayList<CvListBean> = ArrayList()
                try {
                    if (!TextUtils.isEmpty(response)) {
                        val jSONArray = JSONArray(response)
                        val jSONArrayLength = jSONArray.length()
                        for (i in 0 until jSONArrayLength) {
                            val jsonObjcet = jSONArray.getJSONObject(i)
                            val info = CvListBean()
                            // Each key is optional; an absent key leaves that bean field at its
                            // default value.
                            if (jsonObjcet.has("id")) {
                                info.id = jsonObjcet.getString("id")
                            }
                            if (jsonObjcet.has("name")) {
                                info.name = jsonObjcet.getString("name")
                            }
                            if (jsonObjcet.has("jobName")) {
                                info.jobName = jsonObjcet.getString("jobName")
                            }
                            if (jsonObjcet.has("isNameHidden")) {
                                val isNameHidden = jsonObjcet.getString("isNameHidden")
                                // The flags arrive as strings and are turned into booleans by
                                // Common.toBoolean.
                                info.isNameHidden = Common.toBoolean(isNameHidden)
                            }
                            if (jsonObjcet.has("iscvHidden")) {
                                val iscvHidden = jsonObjcet.getString("iscvHidden")
                                info.isIscvHidden = Common.toBoolean(iscvHidden)
                            }
                            list.add(info)
                        }

                        // An empty response skips this whole block, so the previous rows stay on
                        // screen.
                        mList!!.clear()
                        mList!!.addAll(list)
                        mAdapter!!.notifyDataSetChanged()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Has no body; this fragment attaches no listeners.
     */
    private fun viewListener() {
    }
}
