/*
 * Lets the user type a job title, looks up matching titles on the server as they type, and hands
 * the choice back to the caller with result code 115 and the extras jobName, jobTypeName and
 * jobTypeId. onCreate builds the views first and only then attaches listeners. Each edit runs
 * requestSearch, which turns the JSON reply into Dictionary rows in mList, the same list the
 * adapter shows. Tapping a row returns that row's fields. The confirm button returns the typed
 * text together with the type name and id received at launch.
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
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.bean.JobNameBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.SearchJobNameAdapter
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 职位名称选择页
 */
class JobNameActivity:BaseActivity(), View.OnClickListener{
    /**
     * The adapter holds this same list object, so it is changed in place with clear and add,
     * followed by notifyDataSetChanged, rather than replaced.
     */
    private var mList: ArrayList<Dictionary>? = null
    private var mAdapter: SearchJobNameAdapter? = null
    private var mMyLoadingDialog:MyLoadingDialog? = null
    /**
     * The title passed in at launch; while the field text equals it, no search runs.
     */
    private var jobName = ""
    private var jobTypeName = ""
    private var jobTypeId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_name)
        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)
        //标题头
        findViewById<TextView>(R.id.common_title_tv).text = "职位名称"
        findViewById<LinearLayout>(R.id.common_right_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.common_right_tv).text = "确定"

        // The launching intent is expected to carry all three extras, because they are assigned to
        // non-null String properties.
        jobName = intent.getStringExtra("jobName")
        jobTypeName = intent.getStringExtra("jobTypeName")
        jobTypeId = intent.getStringExtra("jobTypeId")
        //初始化数据
        findViewById<EditText>(R.id.job_name_et).setText(jobName)
        // Puts the caret at the length of the trimmed text; for "Sales" that is position 5, the
        // end of the field.
        findViewById<EditText>(R.id.job_name_et).setSelection(findViewById<EditText>(R.id.job_name_et).text.toString().trim().length)
        //列表
        mList = ArrayList<Dictionary>()

        mAdapter = SearchJobNameAdapter(this, mList!!)
        findViewById<ListView>(R.id.job_name_lv).adapter = mAdapter
    }

    private fun viewListener() {
        //返回键的点击事件
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        //右边确定的点击事件
        findViewById<TextView>(R.id.common_right_tv).setOnClickListener(this)
        //职位名称输入框的输入监听
        findViewById<EditText>(R.id.job_name_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Three cases: text equal to the original title hides the list, any other
                // non-empty text searches, and empty text hides and clears the list.
                if (s.isNotEmpty()) {
                    if(jobName == s.toString()){
                        findViewById<ListView>(R.id.job_name_lv).visibility = View.GONE
                    }else {
                        //搜索
                        mAdapter!!.setKeyword(s.toString())
                        requestSearch(s.toString())
                    }
                } else {
                    //清空
                    findViewById<ListView>(R.id.job_name_lv).visibility = View.GONE
                    mList!!.clear()
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        //Listview条目的点击监听
        findViewById<ListView>(R.id.job_name_lv).onItemClickListener=object :AdapterView.OnItemClickListener{
            // Returns the row's value, hotPlaceID and id (as a string) in the same extras the
            // confirm button uses.
            override fun onItemClick(adapter: AdapterView<*>?, v: View?, position: Int, rowId: Long) {
                val intent = Intent()
                intent.putExtra("jobName",mList!![position].value)
                intent.putExtra("jobTypeName",mList!![position].hotPlaceID)
                intent.putExtra("jobTypeId",mList!![position].id.toString())
                setResult(115, intent)
                finish()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            //返回键的点击事件
            R.id.common_back_iv -> {
                finish()
            }
            //右边确定的点击事件
            R.id.common_right_tv -> {
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // toast.
                val jobName: String = findViewById<EditText>(R.id.job_name_et).text.toString().trim()
                if (TextUtils.isEmpty(jobName)) {
                    toast("请填写职位名称")
                } else {
                    val intent = Intent()
                    intent.putExtra("jobName", jobName)
                    intent.putExtra("jobTypeName",this.jobTypeName)
                    intent.putExtra("jobTypeId",this.jobTypeId)
                    setResult(115, intent)
                    finish()
                }
            }
        }
    }

    /**
     * 请求职位名称搜索
     */
    private fun requestSearch(keyword:String){
        // An empty keyword sends no request.
        if(!TextUtils.isEmpty(keyword)){
            mAdapter!!.setKeyword(keyword)

            // The keyword is URL-encoded as UTF-8, so a space becomes "+" in the query string.
            ApiRequest.requestJobName("?keyword=${java.net.URLEncoder.encode(keyword, "UTF-8")}",object : OkHttpUtils.ResultCallback<String>() {
                override fun onSuccess(response: String) {
                    // Every keystroke sends a request, and replies can arrive out of order. A
                    // reply is dropped unless its keyword still matches the field, so older
                    // results cannot overwrite newer ones.
                    if (findViewById<EditText>(R.id.job_name_et).text.toString() != keyword) return
                    mList!!.clear()
                    // An empty reply leaves the list cleared without changing its visibility.
                    if(!TextUtils.isEmpty(response)) {
                        findViewById<ListView>(R.id.job_name_lv).visibility = View.VISIBLE
                        val listData = ArrayList<JobNameBean>()
                        listData.addAll(Gson().fromJson<List<JobNameBean>>(response, object : TypeToken<List<JobNameBean>>() {}.type))
                        for (bean in listData) {
                            // An id that Common.toInt cannot parse becomes 0.
                            mList!!.add(Dictionary(Common.toInt(bean.dcJobTypeId,0), bean.keyWord, bean.jobType,false))
                        }
                    }
                    mAdapter!!.notifyDataSetChanged()
                }

                override fun onFailure(msg: String) {
                    // On failure the current rows are kept and only the message is shown.
                    toast(msg)
                }
            })
        }
    }
}
