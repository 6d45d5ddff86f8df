/*
 * Shows the result screen after a job application. Intent extras supply the ids and names, and an
 * optional JobApplyBean JSON string supplies recommended jobs and the applicant's rank for the job
 * just applied to. initView fills this state and picks either the rank panel or the plain panel.
 * viewListener then wires clicks, which read mList and mAdapter, so it must run after initView.
 * Tapping recommended jobs toggles their selection, the apply button sends all selected ids in one
 * request, and the chat button fetches a chat id before opening the message screen.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.JobApplyListAdapter
import com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean
import com.zendaza.androidproject51rc.personal.bean.job.JobApplyBean
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

class JobApplySuccessActivity : BaseActivity(), View.OnClickListener {

    /**
     * Recommended jobs; each item's isSelect flag is the only record of what the user picked for
     * the batch apply.
     */
    private var mList: ArrayList<JobListRecomendBean>? = null
    private var mAdapter:JobApplyListAdapter? = null
    /**
     * Shared by goChat and applyJob; each callback dismisses it on both success and failure.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Raw JSON from the intent; when empty, mJobApplyBean stays null and the screen shows no
     * recommendations and the plain panel.
     */
    private var mJobApplyBeanStr = ""
    private var mJobApplyBean:JobApplyBean? = null
    private var mApplyId = ""
    private var mCvId = ""
    private var mCaMainId = ""
    private var mJobId = ""
    private var mCaName = ""
    private var mCpName = ""
    private var mJobName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_apply_success)
        // The dialog is created before initView and viewListener, so any later click can use it.
        mMyLoadingDialog = MyLoadingDialog(this)

        initView()

        viewListener()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        mApplyId = intent.getStringExtra("mApplyId")
        mCvId = intent.getStringExtra("mCvId")
        mJobId = intent.getStringExtra("mJobId")
        mCaMainId = intent.getStringExtra("mCaMainId")
        mCaName = intent.getStringExtra("mCaName")
        mCpName = intent.getStringExtra("mCpName")
        mJobName = intent.getStringExtra("mJobName")
        mJobApplyBeanStr = intent.getStringExtra("mJobApplyBean") ?: ""
        mList = ArrayList()
        if(!TextUtils.isEmpty(mJobApplyBeanStr)){
            val gson = Gson()
            // The anonymous TypeToken subclass carries the JobApplyBean type to Gson for
            // deserialising.
            mJobApplyBean = gson.fromJson(mJobApplyBeanStr,object: TypeToken<JobApplyBean>(){
            }.type)
        }

        // A missing or empty recommendList leaves mList empty, which hides the recommendation
        // block below.
        if(mJobApplyBean?.recommendList != null){
            if(mJobApplyBean!!.recommendList.size > 0){
                mList?.addAll(mJobApplyBean!!.recommendList)
            }
        }

        // Clears every selection flag so nothing starts out chosen and the apply button needs an
        // explicit pick.
        for(i in 0 until mList!!.size){
            mList!![i].isSelect = false
        }

        mAdapter = JobApplyListAdapter(this,mList!!)
        val listview = findViewById<ListView>(R.id.job_apply_success_recommend_lv)
        listview.adapter = mAdapter!!
        // The recommendation container is shown only when at least one job exists.
        if(mList!!.size > 0){
            val joblist_ll = findViewById<LinearLayout>(R.id.job_apply_success_joblist_ll)
            joblist_ll.visibility = View.VISIBLE
        } else {
            val joblist_ll = findViewById<LinearLayout>(R.id.job_apply_success_joblist_ll)
            joblist_ll.visibility = View.GONE
        }

        // The rank panel appears only with more than one applicant, which also keeps the divisor
        // applyCount - 1 at one or more in the layout listener.
        if(mJobApplyBean != null && mJobApplyBean!!.applyJob.size > 0 && mJobApplyBean!!.applyJob[0].applyCount>1) {
            val ll_1 = findViewById<LinearLayout>(R.id.job_apply_success_parent_ll1)
            ll_1.visibility = View.VISIBLE
            val ll_2 = findViewById<RelativeLayout>(R.id.job_apply_success_parent_ll2)
            ll_2.visibility = View.GONE
            val jobname_tv = findViewById<TextView>(R.id.job_apply_success_jobname_tv)
            jobname_tv.text = "【$mJobName】"
            val applycount_tv = findViewById<TextView>(R.id.job_apply_success_applycount_tv)
            applycount_tv.text = "${mJobApplyBean!!.applyJob[0].applyCount}"
            val order_num_tv = findViewById<TextView>(R.id.job_apply_success_order_num_tv)
            order_num_tv.text = "第${mJobApplyBean!!.applyJob[0].rankNum}名"
            val jdt_ll = findViewById<LinearLayout>(R.id.job_apply_success_jdt_ll)
            // Position the rank label along the progress bar once its width is known
            jdt_ll.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val jdt_ll = findViewById<LinearLayout>(R.id.job_apply_success_jdt_ll)
                    // Removing the listener on its first call keeps the positioning from running
                    // again on later layout passes.
                    jdt_ll.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    jdt_ll.viewTreeObserver.removeOnGlobalLayoutListener { }
                    val jdt_ll_width = jdt_ll.width
                    // Width of one rank step along the bar: a 600 px bar with applyCount 4 gives
                    // 200 px per step.
                    val per_rankWidth = jdt_ll_width.toDouble() * 1f / (mJobApplyBean!!.applyJob[0].applyCount-1)
                    val order_num_tv = findViewById<TextView>(R.id.job_apply_success_order_num_tv)
                    // Measuring with UNSPECIFIED specs gives the label's natural width before its
                    // margin is set.
                    order_num_tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED))
                    val order_num_tv_w = order_num_tv.measuredWidth
                    val marginLeftNum: Int
                    // The label is placed at (rankNum - 1) steps, or pushed left so it stays
                    // inside the bar. With 600 px, 200 px steps and an 80 px label, rank 4 gives
                    // 600 - 600 = 0 < 80, so the margin is 520. Rank 2 gives 600 - 200 = 400, so
                    // the margin is 200.
                    if(jdt_ll_width.toDouble() - per_rankWidth*(mJobApplyBean!!.applyJob[0].rankNum -1)<order_num_tv_w){
                        marginLeftNum = jdt_ll_width - order_num_tv_w
                    } else {
                        marginLeftNum = (per_rankWidth*(mJobApplyBean!!.applyJob[0].rankNum -1)).toInt()
                    }

                    val layoutparams = order_num_tv.layoutParams as LinearLayout.LayoutParams
                    layoutparams.setMargins(marginLeftNum,0,0,0)
                    val order_num_tv1 = findViewById<TextView>(R.id.job_apply_success_order_num_tv)
                    order_num_tv1.layoutParams = layoutparams

                    // The background matches the label position. A margin under half the label
                    // width uses the left icon, for example rank 1 with margin 0 and 0 < 40. A
                    // label touching the right end uses the right icon, for example 600 - 520 = 80
                    // <= 80.
                    when{
                        marginLeftNum < order_num_tv_w/2 -> findViewById<TextView>(R.id.job_apply_success_order_num_tv).setBackgroundResource(R.mipmap.icon_jzl_left)
                        jdt_ll_width-marginLeftNum <= order_num_tv_w -> findViewById<TextView>(R.id.job_apply_success_order_num_tv).setBackgroundResource(R.mipmap.icon_jzl_right)
                        else -> findViewById<TextView>(R.id.job_apply_success_order_num_tv).setBackgroundResource(R.mipmap.icon_jzl_center)
                    }
                }
            })
        } else {
            val ll_1 = findViewById<LinearLayout>(R.id.job_apply_success_parent_ll1)
            ll_1.visibility = View.GONE
            val ll_2 = findViewById<RelativeLayout>(R.id.job_apply_success_parent_ll2)
            ll_2.visibility = View.VISIBLE
        }
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.job_apply_success_close_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.job_apply_success_view_jzl_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.job_apply_success_chat_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.job_apply_success_applyjob_tv).setOnClickListener(this)
        // The item click flips the tapped job's isSelect flag, reloads mList from the copy, and
        // notifies the adapter so the row redraws with its new state.
        findViewById<ListView>(R.id.job_apply_success_recommend_lv).setOnItemClickListener { _, _, i, _ ->
            val temp = ArrayList<JobListRecomendBean>()
            temp.addAll(mList!!)
            temp[i].isSelect = !temp[i].isSelect
            mList!!.clear()
            mList!!.addAll(temp)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.job_apply_success_close_iv -> finish()
            // Opens the analysis screen for this application, passing only the apply id.
            R.id.job_apply_success_view_jzl_tv -> {
                val intent = Intent(this,JobAnalysisActivity::class.java)
                intent.putExtra("mApplyId",mApplyId)
                startActivity(intent)
            }
            R.id.job_apply_success_chat_tv -> goChat()
            // Joins the jobId of every selected item with commas, so selected ids 12 and 34 become
            // "12,34". With no selection, a prompt is shown and no request is made.
            R.id.job_apply_success_applyjob_tv -> {
                var jobids = ""
                for(i in 0 until mList!!.size){
                    if(mList!![i].isSelect){
                        jobids = if("" == jobids){
                            mList!![i].jobId
                        } else {
                            "$jobids,${mList!![i].jobId}"
                        }
                    }
                }
                if(!TextUtils.isEmpty(jobids)){
                    applyJob(jobids)
                } else {
                    toast("请选择职位进行投递")
                }
            }
        }
    }

    /**
     * Requests a chat id for mJobId. On success it opens the message detail screen with that id
     * and the contact and company names from the intent. On failure it shows the returned message.
     */
    private fun goChat() {
        mMyLoadingDialog!!.show()
        ApiRequest.requestChatId(requestChatIdParams(), object: OkHttpUtils.ResultCallback<SendSuccessBean>() {
            override fun onSuccess(response: SendSuccessBean) {
                mMyLoadingDialog!!.dismiss()
                val intent = Intent(this@JobApplySuccessActivity, PaMessageDetailActivity::class.java)
                intent.putExtra("chatId", response.chatId)
                intent.putExtra("caMainId", mCaMainId)
                intent.putExtra("name", mCaName)
                intent.putExtra("cpName", mCpName)
                startActivity(intent)
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds {"jobId": mJobId}. If JSONException occurs, the empty string is sent instead.
     */
    private fun requestChatIdParams(): String {
        var result = ""
        val jo = JSONObject()
        try {
            jo.put("jobId",mJobId)
            result = jo.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Sends one apply request for all selected jobs and shows the server's message. The selection
     * flags are left unchanged afterwards.
     */
    private fun applyJob(jobids: String) {
        mMyLoadingDialog!!.show()
        ApiRequest.requestApplyJobs(requestParams(jobids),object: OkHttpUtils.ResultCallback<JobApplyBean>() {
            override fun onSuccess(response: JobApplyBean) {
                mMyLoadingDialog!!.dismiss()
                toast(response.message)
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds {"CvId": mCvId, "JobIds": "12,34"}. A JSONException leaves the result as the empty
     * string.
     */
    private fun requestParams(jobids: String): String {
        var result = ""
        val jo = JSONObject()
        try {
            jo.put("CvId",mCvId)
            jo.put("JobIds",jobids)
            result = jo.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }
}
