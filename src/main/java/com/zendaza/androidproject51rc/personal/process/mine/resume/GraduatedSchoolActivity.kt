/*
 * Lets the user edit a school name passed in under the "graduateColleage" extra, suggesting
 * matching schools from a server search as they type. Every non-empty text change gives the text
 * to the adapter as its keyword and calls requestSearchData, including when the text is back to
 * the starting value. The request callback refills the shared mList in place and notifies the
 * adapter. Tapping a suggestion or the confirm button returns the name under "graduateColleage"
 * with result code 111 and finishes, while back finishes with no result. initView must run before
 * viewListener, because the listeners dereference mAdapter and mList with !!.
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
import com.zendaza.androidproject51rc.personal.adapter.ColleageNameAdapter
import com.zendaza.androidproject51rc.personal.bean.ColleageNameBean
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_graduated_school.*

import org.json.JSONArray
import java.net.URLEncoder

/**
 * @desc 毕业院校
 */
class GraduatedSchoolActivity : BaseActivity(), View.OnClickListener {

    /**
     * Starting school name from the caller, shown in the field when the screen opens.
     */
    private var graduateColleage = ""

    /**
     * Same instance the adapter holds, so results are swapped in place; item clicks read from it
     * by position.
     */
    private var mList: ArrayList<ColleageNameBean>? = null

    private var mAdapter: ColleageNameAdapter? = null
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_graduated_school)
        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)
        graduateColleage = intent.getStringExtra("graduateColleage")
        // The watcher is attached later in viewListener, so filling in the starting value starts
        // no search.
        graduated_school_et.setText(graduateColleage)
        // Puts the cursor at the trimmed length, so for "abc  " it lands at 3, before the spaces.
        graduated_school_et.setSelection(graduated_school_et.text.toString().trim().length)

        common_title_tv.text = "学校名称"
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "确定"

        mList = ArrayList()
        mAdapter = ColleageNameAdapter(this, mList!!)
        graduated_school_lv.adapter = mAdapter
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_tv.setOnClickListener(this)

        graduated_school_et.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every change, including an empty one, before deciding whether to search.
                mAdapter!!.setKeyword(s.toString())
                if (!TextUtils.isEmpty(s.toString())){
                    // The list stays hidden or shows old results until a matching reply makes it
                    // visible in onSuccess.
                    requestSearchData(s.toString())
                }else{
                    graduated_school_lv.visibility = View.GONE
                }
            }

        })

        graduated_school_lv.setOnItemClickListener { parent, view, position, id ->
            val intent = Intent()
            // Same result code and extra key as the confirm button, so the caller gets both paths
            // the same way.
            intent.putExtra("graduateColleage", mList!![position].name)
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
                // Trimmed, so input of only spaces counts as empty and shows a toast instead of
                // returning.
                val words = graduated_school_et.text.toString().trim()
                if (TextUtils.isEmpty(words)){
                    toast("请填写学校名称")
                }else{
                    val intent = Intent()
                    intent.putExtra("graduateColleage", words)
                    setResult(111, intent)
                    finish()
                }
            }
        }
    }

    /**
     * @desc 搜索学校名称
     */
    private fun requestSearchData(keyWords: String) {
        // The keyword is URL-encoded as UTF-8 and sent as the query string.
        ApiRequest.RequestSearchColleageData("?keyword=" + URLEncoder.encode(keyWords, "UTF-8"), object : OkHttpUtils.ResultCallback<String>() {

                override fun onSuccess(response: String) {
                    // Drops stale replies: after typing "ab" then "abc", a late reply for "ab" is
                    // ignored because the field now holds "abc".
                    if (keyWords != graduated_school_et.text.toString()) return
                    if (!TextUtils.isEmpty(response)) {
                        // Any non-empty body is parsed as a JSON array and makes the list visible
                        // before parsing.
                        graduated_school_lv.visibility = View.VISIBLE
                        val colleageNameList = ArrayList<ColleageNameBean>()

                        val asJsonArray = JSONArray(response)

                        var i = 0
                        run {
                            val size = asJsonArray.length()
                            while (i < size) {
                                val bean = ColleageNameBean()

                                val asJsonObject = asJsonArray.getJSONObject(i)

                                if (asJsonObject.has("id"))
                                    bean.id = asJsonObject.getString("id")

                                if (asJsonObject.has("id"))
                                    bean.id = asJsonObject.getString("id")

                                // A missing key leaves that bean field at its default.
                                if (asJsonObject.has("name"))
                                    bean.name = asJsonObject.getString("name")

                                colleageNameList.add(bean)
                                i++
                            }
                        }
                        // The shared list is replaced only after the whole array has been read.
                        mList!!.clear()
                        mList!!.addAll(colleageNameList)
                        mAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onFailure(msg: String) {
                    // The message is shown as a toast, and the list and its visibility stay
                    // unchanged.
                    toast(msg)
                }
            })
    }
}
