/*
 * Lets the user enter a profession name, searching the server by keyword on each edit and listing
 * the matches. Edits in the text field call requestSearchData, whose callback refills mList, the
 * list the adapter shows and the item click handler reads. Picking a row, or confirming typed
 * text, returns result code 112 with the extras professionName, professionType and
 * professionTypeId. Typed text returns empty type and id. initView must run before viewListener,
 * because the listeners use mAdapter and mList.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.ProfessionNameAdapter
import com.zendaza.androidproject51rc.personal.bean.ProfessionNameBean
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_professional_name.*

import org.json.JSONArray
import java.net.URLEncoder

/**
 * 功能:专业名称
 */
class ProfessionalNameActivity : BaseActivity(), View.OnClickListener {
    private var professionName = ""
    private var mMyLoadingDialog: MyLoadingDialog? = null
    private var mList: ArrayList<ProfessionNameBean>? = null
    private var mAdapter: ProfessionNameAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_professional_name)
        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this@ProfessionalNameActivity)
        // The caller supplies the starting name in the "professionName" extra.
        professionName = intent.getStringExtra("professionName")
        //专业名称
        professional_name_et.setText(professionName)
        // The cursor goes to the length of the trimmed text, so "abc " puts it before the trailing
        // space.
        professional_name_et.setSelection(professional_name_et.text.toString().trim().length)
        common_title_tv.text = "专业名称"
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "确定"
        mList = ArrayList()
        // The adapter holds this same list instance, so clear and addAll in onSuccess show up once
        // notifyDataSetChanged runs.
        mAdapter = ProfessionNameAdapter(this@ProfessionalNameActivity, mList!!)
        professional_name_lv.adapter = mAdapter
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_tv.setOnClickListener(this)
        //输入框内容
        professional_name_et!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //输入内容，关键词高亮
                mAdapter!!.setKeyword(s.toString())
                if (!TextUtils.isEmpty(s.toString())) {
                    //查询列表数据
                    professional_name_lv.visibility = View.VISIBLE
                    // Each edit sends its own request. onSuccess drops replies whose keyword no
                    // longer matches the field.
                    requestSearchData(s.toString())
                } else {
                    // Clearing the field only hides the list. mList keeps its old rows.
                    professional_name_lv.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        //列表点击
        professional_name_lv!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            val intent = Intent()
            // Index i is valid in mList because the adapter shows this same list.
            intent.putExtra("professionName", mList!![i].majorName)
            intent.putExtra("professionType", mList!![i].major)
            intent.putExtra("professionTypeId", mList!![i].dcMajorId)
            setResult(112, intent)
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv ->                 //返回
                finish()
            R.id.common_right_tv -> {
                //确定
                val professionName = professional_name_et.text.toString().trim()
                if (TextUtils.isEmpty(professionName)) {
                    toast("请填写专业名称")
                } else {
                    val intent = Intent()
                    intent.putExtra("professionName", professionName)
                    // Empty type and id mark a name typed by hand rather than picked from the
                    // list.
                    intent.putExtra("professionType", "")
                    intent.putExtra("professionTypeId", "")
                    setResult(112, intent)
                    finish()
                }
            }
        }
    }

    /**
     * 方法功能:请求专业名称
     */
    private fun requestSearchData(str: String) {
        // The keyword is URL-encoded as UTF-8, so "a b" is sent as "a+b".
        val params = "?KeyWord=" + URLEncoder.encode(str, "UTF-8")
        ApiRequest.RequestProfessionName(
            params,
            object : OkHttpUtils.ResultCallback<String>() {

                override fun onSuccess(response: String) {
                    // This drops stale replies: after typing "ab" then "abc", the reply for "ab"
                    // is ignored because the field no longer equals "ab". The comparison uses the
                    // untrimmed text.
                    if (str != professional_name_et.text.toString()) return
                    // An empty reply leaves the current list as it is.
                    if (!TextUtils.isEmpty(response)) {
                        //成功
                        professional_name_lv.visibility = View.VISIBLE
                        val beans = ArrayList<ProfessionNameBean>()
                        // The reply is parsed as a JSON array of objects. A missing key leaves
                        // that bean field at its default.
                        val jsonArray = JSONArray(response)
                        for (i in 0 until jsonArray.length()) {
                            val bean = ProfessionNameBean()
                            val jsonObject = jsonArray.getJSONObject(i)
                            if (jsonObject.has("majorName")) {
                                //专业名称
                                bean.majorName = jsonObject.getString("majorName")
                            }
                            if (jsonObject.has("dcMajorId")) {
                                //专业id
                                bean.dcMajorId = jsonObject.getString("dcMajorId")
                            }
                            if (jsonObject.has("major")) {
                                //专业大类
                                bean.major = jsonObject.getString("major")
                            }
                            beans.add(bean)
                        }
                        // The list is replaced only after the whole reply has been parsed, so rows
                        // from two replies never mix.
                        mList!!.clear()
                        mList!!.addAll(beans)
                        mAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onFailure(msg: String) {
                    // A failure only shows the message and keeps the current rows.
                    toast(msg)
                }
            })
    }
}
