/*
 * Lets the user pick or type a company name (flag 1), a job name (flag 2) or a hand-entered job
 * name (flag 3), then returns it to the caller with result code 100. initView reads the flag and
 * starting values from the Intent and must run before viewListener, which wires the text box, the
 * list and the buttons. In modes 1 and 2, typing two or more characters sends a keyword search,
 * and its reply fills the shared list. Tapping a row only copies it into the text box. The save
 * button checks the text and commits it, while going back returns the values as they stood.
 */
package com.zendaza.androidproject51rc.company.select

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.SelectCpNameAdapter
import com.zendaza.androidproject51rc.company.bean.SelectCpNameBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common

import kotlinx.android.synthetic.main.activity_select_cp_name.*
import java.net.URLEncoder

/**
 * 功能说明：选择职位或者是企业的名称
 */

class CpSelectNameActivity : BaseActivity(), View.OnClickListener {

    /**
     * Backing list held by the adapter; it is cleared and refilled in place and then followed by
     * notifyDataSetChanged, so the adapter always sees this same instance.
     */
    private var mList: ArrayList<SelectCpNameBean>? = null
    private var mAdapter: SelectCpNameAdapter? = null
    /**
     * Read once from the "flag" extra, with 1 as the default; any other value takes the job-name
     * branches in row taps, saving and the result.
     */
    private var flag = 1 //选择企业名称  1   选择职位    2   手动输入职位名称  3
    private var name = ""
    private var jobTypeId = ""
    private var jobTypeName = ""
    /**
     * Set only by a row tap outside mode 1, and copied to jobTypeId and jobTypeName on save only
     * when the id is non-empty, so without a tap the Intent's values are returned.
     */
    private var mPickJobTypeId = "" //列表中选中但尚未保存的职位类别
    private var mPickJobTypeName = ""


    private var mSelectName = "" //输入框内容
    /**
     * Text that code last put in the box; when the watcher sees the same text it skips the search,
     * so filling the box after a row tap, e.g. with "ABC Ltd", does not search for that name
     * again.
     */
    private var mCurrentInput = "" //记录输入框内容

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_cp_name)
        initView()
        viewListener()
    }

    override fun onStop() {
        super.onStop()
        // Keeps the soft keyboard hidden when this window next gets focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

    }

    private fun initView() {
        flag = intent.getIntExtra("flag", 1)
        when (flag) {
            1 ->{
                //选择企业
                cp_common_title_tv.text = "企业名称"
                select_name_title_tv.visibility = View.VISIBLE
                select_et.hint = "请输入企业名称"
            }
            2 ->{
                //选择职位
                jobTypeId = intent.getStringExtra("jobTypeId")
                jobTypeName = intent.getStringExtra("jobTypeName")
                cp_common_title_tv.text = "职位名称"
                select_name_title_tv.visibility = View.GONE
                select_et.hint = "请输入职位名称"
            }
            3 ->{
                //手动输入的职位
                cp_common_title_tv.text = "职位名称"
                select_name_title_tv.visibility = View.GONE
                select_et.hint = "请输入职位名称"
            }
        }

        // Runs before viewListener adds the text watcher, so setting the starting text here starts
        // no search; the caller is expected to supply the "name" extra.
        name = intent.getStringExtra("name")
        mSelectName = name
        select_et.setText(name)
        select_et.setSelection(name.length)

        if (!TextUtils.isEmpty(name)) {
            mCurrentInput = name
            // Shows the clear icon as the right drawable; the touch listener uses the icon's width
            // to find taps on it.
            select_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_input_close), null)
        }

        cp_common_right_ll.visibility = View.VISIBLE
        cp_common_right_tv.text = "保存"
        cp_common_right_tv.setTextColor(ContextCompat.getColor(this, R.color.text_blue))

        mList = ArrayList()
        mAdapter = SelectCpNameAdapter(this, mList, flag)
        select_lv.adapter = mAdapter
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_common_right_tv.setOnClickListener(this)

        // On a row tap, mode 1 takes the row's name and the other modes take its description and
        // id; the list is then emptied, and nothing is returned until save.
        select_lv.setOnItemClickListener { _, _, position, _ ->
            //有企业补充的数据
            if (flag == 1) {
                mSelectName = mList!![position].name
            } else {
                //有职位补充的数据
                mSelectName = mList!![position].description
                mPickJobTypeId = mList!![position].id
                mPickJobTypeName = mList!![position].description
            }
            mCurrentInput = mSelectName
            select_et.setText(mSelectName) //选择之后填充到输入框内，因为选择之后需要点保存才生效
            select_et.setSelection(mSelectName.length)
            if (!TextUtils.isEmpty(mSelectName)) {
                select_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_input_close), null)
            }
            mList!!.clear()
            mAdapter!!.notifyDataSetChanged()
        }

        select_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    select_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpSelectNameActivity, R.mipmap.icon_input_close), null)
                    mSelectName = s.toString()
                    // Left empty on purpose: text equal to mCurrentInput was set by code, not
                    // typed.
                    if (mSelectName == mCurrentInput) {
                    } else {
                        // A search needs at least two characters and runs only in modes 1 and 2;
                        // e.g. "a" sends nothing and "ab" sends keyword "ab", while mode 3 never
                        // searches.
                        if (mSelectName.length >= 2 && (flag == 2)) {
                            requestJobSearchList(mSelectName)
                        } else if (mSelectName.length >= 2 && (flag == 1)) {
                            requestSearchList(mSelectName)
                        }
                    }
                } else {
                    // Emptying the box, by typing or by the clear icon, removes the icon and the
                    // suggestion list.
                    mSelectName = ""
                    select_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    mList!!.clear()
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        select_et.setOnTouchListener { _, event ->
            val drawableRight = select_et.compoundDrawables[2]
            if (drawableRight != null) {
                if (event.action != MotionEvent.ACTION_UP) {
                    return@setOnTouchListener false
                }
                //清除输入框数据
                if (event.x > (select_et.width - select_et.paddingRight - drawableRight.intrinsicWidth)) {
                    select_et.setText("")
                }
            }
            // Returns false so the EditText still handles the touch itself, moving the cursor and
            // taking focus.
            false
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> {
                finishResult()
            }
            R.id.cp_common_right_tv -> {
                // Checks run in order and only the first failure shows its toast; e.g. "ab" fails
                // the length check before special characters are looked at.
                if (flag == 1) {//选择后的企业名称  添加校验规则
                    if (TextUtils.isEmpty(mSelectName)) {
                        toast("请填写企业名称")
                    } else if (mSelectName.length < 4) {
                        toast("企业名称至少包含4个字符")
                    } else if (nameContains(mSelectName)) {
                        toast("企业全称不能使用 */_-!@#\$%^&=|?~<> 等特殊字符")
                    } else if (Common.isNumeric(mSelectName)) {
                        toast("企业名称不能全为数字")
                    } else {
                        // Only a passing save changes name; the back icon returns the name the
                        // caller passed in.
                        name = mSelectName
                        finishResult()
                    }
                } else {//选择后的职位名称  添加校验规则
                    if (TextUtils.isEmpty(mSelectName)) {
                        toast("请填写职位名称")
                    } else if (nameContains(mSelectName)) {
                        toast("职位 全称不能使用 *_-!@#\\\$%^&=|?~<> 等特殊字符")
                    } else {
                        name = mSelectName
                        if (mPickJobTypeId.isNotEmpty()) {
                            jobTypeId = mPickJobTypeId
                            jobTypeName = mPickJobTypeName
                        }

                        finishResult()
                    }
                }
            }
        }
    }

    private fun nameContains(str: String): Boolean {
        // True if the text contains any of these 17 characters anywhere: * _ \ - ! @ # $ % ^ & = |
        // ? ~ < >; a single match rejects the name.
        return str.contains("*") || str.contains("_") || str.contains("\\") || str.contains("-")
                || str.contains("!") || str.contains("@") || str.contains("#") || str.contains("$")
                || str.contains("%") || str.contains("^") || str.contains("&") || str.contains("=")
                || str.contains("|") || str.contains("?") || str.contains("~") || str.contains("<") || str.contains(">")
    }

    //根据输入内容搜索列表
    private fun requestSearchList(keyword: String) {
        // The keyword is URL-encoded as UTF-8 and appended as the query string.
        ApiRequest.GetCompany("?keyword=" + URLEncoder.encode(keyword, "UTF-8"), object : OkHttpUtils.ResultCallback<ArrayList<SelectCpNameBean>>() {
            override fun onSuccess(response: ArrayList<SelectCpNameBean>) {
                // Drops replies whose keyword no longer matches the text box, e.g. a late reply
                // for "ab" after the user typed "abc", so only the latest search fills the list.
                if (keyword != mSelectName) return
                if (response.size > 0) {
                    mAdapter!!.setKeyword(keyword)
                    mList!!.clear()
                    mList!!.addAll(response)
                    mAdapter!!.notifyDataSetChanged()
                } else {
                    mList!!.clear()
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            // Failures are ignored and leave the current list as it is.
            override fun onFailure(msg: String) {
            }
        })
    }

    //根据输入内容搜索职位列表
    private fun requestJobSearchList(keyword: String) {
        // Same flow as requestSearchList but for job names; on a tap, each row is read through its
        // id and description.
        ApiRequest.GetJobName("?keyword=" + URLEncoder.encode(keyword, "UTF-8"), object : OkHttpUtils.ResultCallback<ArrayList<SelectCpNameBean>>() {
            override fun onSuccess(response: ArrayList<SelectCpNameBean>) {
                if (keyword != mSelectName) return
                if (response.size > 0) {
                    mAdapter!!.setKeyword(keyword)
                    mList!!.clear()
                    mList!!.addAll(response)
                    mAdapter!!.notifyDataSetChanged()
                } else {
                    mList!!.clear()
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onFailure(msg: String) {
            }

        })
    }

    private fun finishResult(){
        val intent = Intent()
        if (flag == 1) {
            intent.putExtra("name", name)
        } else {
            intent.putExtra("name", name)
            intent.putExtra("jobTypeId", jobTypeId)
            intent.putExtra("jobTypeName", jobTypeName)
        }
        // Every exit goes through here with result code 100; mode 1 sends only name, and the other
        // modes also send both job type extras.
        setResult(100, intent)
        finish()
    }

    // 按返回键时带上结果关闭页面
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns the current values through finishResult, just as the back icon
            // does, instead of the default back handling.
            finishResult()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
