/*
 * Lets the user edit a company name passed in under the "words" extra, suggesting matching
 * companies from a server search as they type. Each text change gives the text to the adapter as
 * its keyword and, unless the text is empty or equals the starting value, calls requestSearchData,
 * whose callback refills the shared mList and notifies the adapter. Tapping a suggestion or the
 * confirm button returns the name under "words" with result code 111 and finishes, while back
 * finishes with no result. initView must run before viewListener, since the listeners dereference
 * mAdapter and mList with !!.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.PrivacySearchCpAdapter
import com.zendaza.androidproject51rc.personal.bean.PrivacyCpBean
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_company_name.*

import org.json.JSONArray
import java.net.URLEncoder

/**
 * @desc 企业名称
 */
class CompanyNameActivity : BaseActivity(), View.OnClickListener {

    /**
     * Starting name from the caller; text equal to it hides the suggestions instead of searching.
     */
    private var words = ""
    /**
     * Same instance the adapter holds, so results are swapped in place; item clicks read from it
     * by position.
     */
    private var mList: ArrayList<PrivacyCpBean>? = null

    private var mAdapter: PrivacySearchCpAdapter? = null
    private var mMyLoadingDialog: MyLoadingDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_name)
        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)
        common_title_tv.text = "企业名称"
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "确定"

        words = intent.getStringExtra("words")
        // The watcher is attached later in viewListener, so filling in the starting value starts
        // no search.
        company_name_et.setText(words)

        // Puts the cursor at the trimmed length, so for "abc  " it lands at 3, before the spaces.
        company_name_et.setSelection(company_name_et.text.toString().trim().length)

        mList = ArrayList()
        mAdapter = PrivacySearchCpAdapter(this, mList!!)
        company_name_lv.adapter = mAdapter
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_tv.setOnClickListener(this)

        company_name_et.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every change, including an empty one, before any visibility decision.
                mAdapter!!.setKeyword(s.toString())
                if (!TextUtils.isEmpty(s.toString())){
                    // For example, opened with "abc", editing back to exactly "abc" hides the list
                    // and sends no request.
                    if (words == s.toString()){
                        company_name_lv.visibility = View.GONE
                    }else{
                        requestSearchData(s.toString())
                        // Shown at once, so earlier results stay visible until the new response
                        // arrives.
                        company_name_lv.visibility = View.VISIBLE
                    }
                }else{
                    company_name_lv.visibility = View.GONE
                }
            }
        })

        company_name_lv.setOnItemClickListener { parent, view, position, id ->
            val intent = Intent()
            intent.putExtra("words", mList!![position].name)
            // Same result code and extra key as the confirm button, so the caller gets both paths
            // the same way.
            setResult(111, intent)
            finish()
        }
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.common_back_iv -> {
                finish()
            }
            R.id.common_right_tv ->{
                // Trimmed, so input of only spaces counts as empty; this local hides the field of
                // the same name.
                val words = company_name_et.text.toString().trim()
                if (TextUtils.isEmpty(words)){
                    toast("请填写企业名称")
                }else{
                    val intent = Intent()
                    intent.putExtra("words", words)
                    setResult(111, intent)
                    finish()
                }
            }
        }
    }

    /**
     * @desc  搜索企业名称
     */
    private fun requestSearchData(keyword: String) {
        // The keyword is URL-encoded as UTF-8 and sent as the query string.
        ApiRequest.RequestSearchCpData("?keyword=" + URLEncoder.encode(keyword, "UTF-8"), object : OkHttpUtils.ResultCallback<String>() {

                override fun onSuccess(response: String) {
                    // Drops stale replies: after typing "ab" then "abc", a late reply for "ab" is
                    // ignored because the field now holds "abc".
                    if (keyword != company_name_et.text.toString()) return
                    if (!TextUtils.isEmpty(response)) {

                        // The body is parsed only when it contains "["; otherwise the current list
                        // stays as it is.
                        if (response.contains("[")) {
                            company_name_lv.visibility = View.VISIBLE
                            val privacyList = ArrayList<PrivacyCpBean>()

                            val asJsonArray = JSONArray(response)

                            run {
                                var i = 0
                                val size = asJsonArray.length()
                                while (i < size) {
                                    val bean = PrivacyCpBean()

                                    val asJsonObject = asJsonArray.getJSONObject(i)

                                    // A missing key leaves that bean field at its default.
                                    if (asJsonObject.has("id"))
                                        bean.id = asJsonObject.getString("id")

                                    if (asJsonObject.has("secondId"))
                                        bean.secondId = asJsonObject.getString("secondId")

                                    if (asJsonObject.has("name"))
                                        bean.name = asJsonObject.getString("name")

                                    privacyList.add(bean)

                                    i++
                                }
                            }

                            // The shared list is replaced only after the whole array has been
                            // read.
                            mList!!.clear()
                            mList!!.addAll(privacyList)
                            mAdapter!!.notifyDataSetChanged()
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    // The message is shown as a toast, and the list and its visibility stay
                    // unchanged.
                    toast(msg)
                }
            }
        )
    }
}
