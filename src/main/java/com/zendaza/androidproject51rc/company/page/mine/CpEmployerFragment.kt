/*
 * Lets a company user edit a personal signature and open editors for products, executives and
 * courses. Each time the fragment resumes, it fetches the company introduction for the company id
 * stored in preferences. It caches the result in mCpBaseBean and fills the signature box and three
 * "added" counters. The three rows ignore clicks until that cache is filled; each row then opens a
 * list screen if items exist, otherwise a detail screen. Saving posts the trimmed signature as
 * JSON and, on success, fetches again so the page matches the server.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.job.CpBaseBean
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.fragment_cp_employer.*

import org.json.JSONException
import org.json.JSONObject

class CpEmployerFragment : BaseFragment(), View.OnClickListener {
    /**
     * Built in onCreate and used by every request here, so requests rely on onCreate having run
     * first.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Holds the last introduction response. It stays null until a fetch succeeds, and while it is
     * null onClick ignores the three rows.
     */
    private var mCpBaseBean: CpBaseBean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMyLoadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cp_employer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    /**
     * Fetching on every resume lets the counters update after the user returns from the list or
     * detail screens opened in onClick.
     */
    override fun onResume() {
        super.onResume()
        requestCpIntroduce()
    }

    private fun initView() {
        // The two-argument fromHtml exists only from API 24 (N), so older versions use the
        // one-argument form. The counter starts at 0 of 20.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            cp_employer_sign_tv.text = Html.fromHtml("<font color='#7857FF'>0</font>/20", Html.FROM_HTML_MODE_LEGACY)
        } else {
            cp_employer_sign_tv.text = Html.fromHtml("<font color='#7857FF'>0</font>/20")
        }
    }

    private fun viewListener() {
        cp_employer_produce_introduce_rl.setOnClickListener(this)//产品介绍
        cp_employer_gg_introduce_rl.setOnClickListener(this)//高管介绍
        cp_employer_lc_rl.setOnClickListener(this)//企业课程
        cp_employer_save_tv.setOnClickListener(this)//保存
        // After each edit the counter is rebuilt from the text length; typing "abc" shows 3/20
        // with the 3 colored. The 20 is only displayed, since this code sets no length limit.
        cp_employer_sign_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(et: Editable?) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    cp_employer_sign_tv.text = Html.fromHtml("<font color='#7857FF'>${et!!.length}</font>/20", Html.FROM_HTML_MODE_LEGACY)

                } else {
                    cp_employer_sign_tv.text = Html.fromHtml("<font color='#7857FF'>${et!!.length}</font>/20")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /****
     * 点击事件监听
     */
    override fun onClick(v: View?) {
        // Save passes this check without loaded data because it only reads the text field. The
        // rows need mCpBaseBean to choose between the list and detail screens.
        if (mCpBaseBean == null && v!!.id != R.id.cp_employer_save_tv) {
            return
        }
        when (v!!.id) {
            // A non-empty product list opens the list screen. A null or empty list opens the
            // detail screen with mOperaType 1 so the first item can be added.
            R.id.cp_employer_produce_introduce_rl -> {//点击产品介绍
                if (mCpBaseBean!!.product != null && mCpBaseBean!!.product!!.size > 0) {
                    val intent3 = Intent(activity, CpEmployerListActivity::class.java)
                    intent3.putExtra("mFlag", 1)//产品介绍
                    // The company id comes from preferences on every click, not from the cached
                    // response; the same happens in the other branches.
                    val cpMain = SharePreferenceManager.getInstance().cpMain.cpMain
                    intent3.putExtra("companyid", cpMain.secondId)
                    startActivity(intent3)
                } else {
                    val intent2 = Intent(activity, CpEmployerDetailActivity::class.java)
                    intent2.putExtra("mFlag", 1)//产品介绍
                    val cpMain = SharePreferenceManager.getInstance().cpMain.cpMain
                    intent2.putExtra("companyid", cpMain.secondId)//企业id
                    intent2.putExtra("mOperaType", 1)//操作类型
                    startActivity(intent2)
                }
            }
            // Same choice as for products, using the leader list and mFlag 2.
            R.id.cp_employer_gg_introduce_rl -> {//点击高管介绍
                if (mCpBaseBean!!.leader != null && mCpBaseBean!!.leader!!.size > 0) {
                    val intent3 = Intent(activity, CpEmployerListActivity::class.java)
                    intent3.putExtra("mFlag", 2)//高管介绍
                    val cpMain = SharePreferenceManager.getInstance().cpMain.cpMain
                    intent3.putExtra("companyid", cpMain.secondId)
                    startActivity(intent3)
                } else {
                    val intent2 = Intent(activity, CpEmployerDetailActivity::class.java)
                    intent2.putExtra("mFlag", 2)//高管介绍
                    val cpMain = SharePreferenceManager.getInstance().cpMain.cpMain
                    intent2.putExtra("companyid", cpMain.secondId)//企业id
                    intent2.putExtra("mOperaType", 1)//操作类型
                    startActivity(intent2)
                }
            }
            // Same choice using the course list and mFlag 3; both branches also pass source 1.
            R.id.cp_employer_lc_rl -> {//点击企业课
                if (mCpBaseBean!!.course != null && mCpBaseBean!!.course!!.size > 0) {
                    val intent3 = Intent(activity, CpEmployerListActivity::class.java)
                    intent3.putExtra("mFlag", 3)//企业课
                    val cpMain =SharePreferenceManager.getInstance().cpMain.cpMain
                    intent3.putExtra("companyid", cpMain.secondId)
                    intent3.putExtra("source", 1)//来源
                    startActivity(intent3)
                } else {
                    val intent2 = Intent(activity, CpEmployerDetailActivity::class.java)
                    intent2.putExtra("mFlag", 3)//企业课
                    val cpMain = SharePreferenceManager.getInstance().cpMain.cpMain
                    intent2.putExtra("companyid", cpMain.secondId)//企业id
                    intent2.putExtra("mOperaType", 1)//操作类型
                    intent2.putExtra("source", 1)//来源
                    startActivity(intent2)
                }
            }
            R.id.cp_employer_save_tv -> {//点击保存
                // Trimming means input that is only whitespace counts as empty. That case shows a
                // toast and sends no request.
                if (TextUtils.isEmpty(cp_employer_sign_et.text.toString().trim())) {
                    toast("请填写个性签名")
                } else {
                    mMyLoadingDialog!!.show()
                    // On success the page is fetched again so the signature and counters reflect
                    // the server. If isSuccess is false, the dialog is only dismissed and no
                    // message appears.
                    ApiRequest.saveSignature(saveSignature(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                        override fun onSuccess(response: SuccessBean) {
                            mMyLoadingDialog!!.dismiss()
                            if (response.isSuccess) {
                                toast("保存成功")
                                requestCpIntroduce()
                            }
                        }

                        // The failure message from the callback is shown as a toast after the
                        // dialog closes.
                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            toast(msg)
                        }
                    })
                }
            }
        }

    }

    /****
     * 保存个性签名
     */
    private fun saveSignature(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("UpdateType", 2)//更新类型：个性签名
            jsonObject.put("Signature", cp_employer_sign_et.text.toString().trim())//个性签名
            return jsonObject.toString()
        } catch (e: JSONException) {
            // If building the JSON fails, the trace is printed and an empty string is returned as
            // the body.
            e.printStackTrace()
            return ""
        }
    }

    /***
     * 获取企业介绍
     */
    fun requestCpIntroduce() {
        // Both callbacks below dismiss the dialog, so it closes whether the request succeeds or
        // fails.
        mMyLoadingDialog!!.show()
        val cpMain = SharePreferenceManager.getInstance().cpMain.cpMain
        // The company id is sent as a query string; secondId 42 becomes "?companyid=42".
        ApiRequest.requestCpIntroduceData("?companyid=${cpMain.secondId}", object : OkHttpUtils.ResultCallback<CpBaseBean>() {
            override fun onSuccess(response: CpBaseBean) {
                mMyLoadingDialog!!.dismiss()
                // The response is cached before the view check. As a result, mCpBaseBean is
                // updated even when the view no longer exists and the UI is left alone.
                mCpBaseBean = response
                // The view is null after onDestroyView, and the synthetic widget lookups below
                // need it.
                if (view == null) return
                // A null or empty signature leaves the field as it is. Calling setText also fires
                // the TextWatcher, which updates the counter, and setSelection puts the cursor at
                // the end.
                if (!TextUtils.isEmpty(response.signature)) {   //个性签名
                    cp_employer_sign_et.setText(response.signature)
                    cp_employer_sign_et.setSelection(response.signature!!.length)
                }
                if (response.product != null && response.product!!.size > 0) {   //产品介绍
                    // Two products give "已添加2/3" with the 2 colored. The /3 is only displayed and
                    // is not enforced here.
                    val html = "已添加<font color='#7857FF'>" + response.product!!.size.toString() + "</font>/3"
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        cp_employer_produce_introduce_tv.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        cp_employer_produce_introduce_tv.text = Html.fromHtml(html)
                    }
                } else {
                    // A null or empty list clears the label instead of showing 0.
                    cp_employer_produce_introduce_tv.text = ""
                }
                if (response.leader != null && response.leader!!.size > 0) {   //高管介绍
                    // The executive counter is built in the same way from the leader list.
                    val html = "已添加<font color='#7857FF'>" + response.leader!!.size.toString() + "</font>/3"
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        cp_employer_gg_introduce_tv.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        cp_employer_gg_introduce_tv.text = Html.fromHtml(html)
                    }
                } else {
                    cp_employer_gg_introduce_tv.text = ""
                }
                if (response.course != null && response.course!!.size > 0) {   //企业课程
                    // Unlike the other two rows, the course counter has no maximum and ends with
                    // 条.
                    val html = "已添加<font color='#7857FF'>" + response.course!!.size.toString() + "</font>条"
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        cp_employer_lc_tv.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        cp_employer_lc_tv.text = Html.fromHtml(html)
                    }
                } else {
                    cp_employer_lc_tv.text = ""
                }
            }

            // On failure the previous mCpBaseBean is kept. The rows then act on older data, or
            // stay blocked if no fetch has ever succeeded.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

}
