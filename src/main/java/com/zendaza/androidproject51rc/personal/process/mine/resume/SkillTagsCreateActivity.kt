/*
 * Lets the user pick or type a custom skill tag and returns it to the calling screen as the
 * "words" extra with result code 111. As the user types, each non-empty change passes the text to
 * the adapter as a keyword and queries ApiRequest.getPaTags. Each successful non-empty reply
 * replaces the contents of mList and shows the suggestion list. Tapping a suggestion returns that
 * tag, while the right-hand title button returns the trimmed typed text. Both paths fill the
 * single mSkillTagsBean field, mark it selected and finish.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.SkillTagsSearchCpAdapter
import com.zendaza.androidproject51rc.personal.bean.SkillTagsBean
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONArray
import org.json.JSONObject

import java.net.URLEncoder

/**
 * 自定义技能标签Activity
 */
class SkillTagsCreateActivity : BaseActivity(), View.OnClickListener {
    private var mMyLoadingDialog: MyLoadingDialog? = null

    private var mList: ArrayList<SkillTagsBean>? = null
    private var mAdapter: SkillTagsSearchCpAdapter? = null
    /**
     * One bean is reused for whichever exit path runs, and its tag and isSelected are overwritten
     * just before it is put into the result intent.
     */
    private var mSkillTagsBean = SkillTagsBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_skill_tags_create)

        initView()

        viewListener()
    }

    /** 初始化界面元素 */
    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)

        findViewById<TextView>(R.id.common_title_tv).text = "自定义标签"
        findViewById<LinearLayout>(R.id.common_right_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.common_right_tv).text = "确定"

        mList = ArrayList()
        // mList is handed to the adapter here. Later, requestSkillTags clears and refills it in
        // place and then calls notifyDataSetChanged.
        mAdapter = SkillTagsSearchCpAdapter(this, mList!!)

        findViewById<ListView>(R.id.skill_tags_create_name_lv).adapter = mAdapter
    }

    /** 绑定监听器 */
    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.common_right_tv).setOnClickListener(this)

        findViewById<EditText>(R.id.skill_tags_create_name_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A request is sent on every change that leaves text in the field. Clearing the
                // field only hides the list and leaves the old suggestions in mList.
                if (!TextUtils.isEmpty(s.toString())) {
                    mAdapter!!.setKeyword(s.toString())
                    requestSkillTags(s.toString())
                } else {
                    findViewById<ListView>(R.id.skill_tags_create_name_lv).visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        findViewById<ListView>(R.id.skill_tags_create_name_lv).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val intent = Intent()

                // Copies the tapped suggestion's tag into the shared bean rather than returning
                // the list item itself.
                mSkillTagsBean.tag = mList!![position].tag
                mSkillTagsBean.isSelected = true

                intent.putExtra("words", mSkillTagsBean)

                setResult(111, intent)

                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> {
                finish()
            }
            R.id.common_right_tv -> {
                val findViewById = findViewById<EditText>(R.id.skill_tags_create_name_et)

                // Because the text is trimmed, input of only spaces counts as empty and triggers
                // the toast instead of returning.
                val words = findViewById.text.toString().trim()

                if (TextUtils.isEmpty(words)) {
                    toast("请填写自定义标签")
                } else {
                    mSkillTagsBean.tag = words
                    mSkillTagsBean.isSelected = true

                    val intent = Intent()
                    intent.putExtra("words", mSkillTagsBean)

                    setResult(111, intent)

                    finish()
                }
            }
        }
    }

    /** 请求匹配关键字的技能标签 */
    private fun requestSkillTags(keyword: String) {
        // The keyword is URL-encoded before it is appended to the query string.
        ApiRequest.getPaTags("?Keyword=" + URLEncoder.encode(keyword, "UTF-8"), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                // An empty reply changes nothing, leaving the previous suggestions and the list's
                // visibility as they were.
                if (!TextUtils.isEmpty(response)) {
                    findViewById<ListView>(R.id.skill_tags_create_name_lv).visibility = View.VISIBLE

                    mList!!.clear()

                    val array = JSONArray(response)

                    // Each array element is read as an object with a "tag" string, and every
                    // parsed bean is marked selected before it is added.
                    for (i in 0 until array.length()) {
                        val skillTagsBean = SkillTagsBean()
                        val obj = array.get(i) as JSONObject

                        skillTagsBean.tag = obj.getString("tag")
                        skillTagsBean.isSelected = true

                        mList!!.add(skillTagsBean)
                    }

                    mAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
            }
        })
    }
}
