/*
 * Shows one interview notice to a company user and lets them record whether the candidate was
 * hired. initData reads InterviewID from the intent and fetches the details off the main thread
 * with CpApi.getInterviewInfo. It then fills the views on the UI thread. Pull-to-refresh and each
 * successful reply call initData again. The two buttons go through the shared click listener into
 * showReplyDialog, which sends CpApi.submitReply once the user confirms. InterviewID is shared
 * state that initData sets and showReplyDialog reads, so no reply can be sent until initData has
 * stored a nonzero id.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.app.AlertDialog
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

class CpInterviewMainActivity : MySwipeBackActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_cp_interview_main
    }

    /**
     * Holds 0 until initData stores the id from the intent; showReplyDialog does nothing while it
     * is 0.
     */
    private var InterviewID=0

    /**
     * Status 1 builds the hire question and any other value builds the no-hire question; the same
     * status is then sent unchanged to CpApi.submitReply.
     */
    private fun showReplyDialog(status:Int){
        if(InterviewID==0)return
        val builder=AlertDialog.Builder(this)
        var msg="确定要答复为"
        msg+=if(status==1)"录用" else "不录用"
        msg+="么？"
        builder.setMessage(msg)
        builder.setTitle("提示")
        builder.setPositiveButton("是"){dialog,which->
            val intCaMainID=getIntParam("CaMainID")
            val strCode=getStringParam("CpCode")
            dialog.dismiss()
            doAsync {
                val result=CpApi.submitReply(intCaMainID,strCode,InterviewID,status)
                uiThread {
                    // A null result is shown as a network error and -100 as a data error. Any
                    // other value counts as success and reloads the page, so the outcome line
                    // replaces the reply buttons.
                    if(result==null)
                        it.toast(R.string.notice_neterror)
                    else if(result==-100)
                        it.toast(R.string.notice_dataerror)
                    else
                        initData()
                }
            }

        }
        builder.setNegativeButton("否"){dialog,which->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * The toolbar back arrow closes the screen, and both reply buttons share the listener from
     * getClickListener. Pulling down reloads the data through initData.
     */
    override fun bindWidgets(listener: View.OnClickListener) {
        val tb:Toolbar=findViewById(R.id.tb_cpinterviewmain_title)
        setSupportActionBar(tb)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        tb.setNavigationOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_cpinterviewmain_nopass).setOnClickListener(listener)
        findViewById<Button>(R.id.btn_cpinterviewmain_pass).setOnClickListener(listener)
        val srl: SwipeRefreshLayout = findViewById(R.id.srl_cpinterviewmain_main)
        srl.setOnRefreshListener {
            initData()
        }
    }

    override fun initData() {
        // Read again on every call, so a refresh or a reload after a reply fetches the same
        // interview; a missing extra gives 0.
        InterviewID=intent.getIntExtra("InterviewID",0)
        val intCaMainID=getIntParam("CaMainID")
        val strCode=getStringParam("CpCode")
        doAsync {
            // The spinner is turned on with a UI-thread call before the blocking fetch, and it is
            // turned off again when the result arrives.
            uiThread {
                val srl: SwipeRefreshLayout = it.findViewById(R.id.srl_cpinterviewmain_main)
                srl.isRefreshing=true
            }
            val result= CpApi.getInterviewInfo(intCaMainID, strCode, InterviewID)
            uiThread {
                val srl: SwipeRefreshLayout = it.findViewById(R.id.srl_cpinterviewmain_main)
                srl.isRefreshing=false
                // A result with cvId 0 is treated like bad data and reaches the data-error toast
                // at the end.
                if(result!=null && result.cvId!=0) {
                    it.findViewById<TextView>(R.id.tv_cpinterviewmain_cvname).text = result.cvName
                    val tvReply:TextView=it.findViewById(R.id.tv_cpinterviewmain_reply)
                    // A replyStatus outside 0, 1 and 2 leaves tvReply with its earlier text and
                    // colours.
                    when(result.replyStatus){
                        0->{
                            tvReply.text="未回复"
                            tvReply.setBackgroundColor(ContextCompat.getColor(it,R.color.bgGrayMain))
                            tvReply.setTextColor(ContextCompat.getColor(it,R.color.Black))
                        }
                        1->{
                            tvReply.text="赴约"
                            tvReply.setBackgroundColor(ContextCompat.getColor(it,R.color.fontGreenLink))
                            tvReply.setTextColor(ContextCompat.getColor(it,R.color.White))
                        }
                        2->{
                            tvReply.text="不赴约"
                            tvReply.setBackgroundColor(ContextCompat.getColor(it,R.color.bgPurpleMain))
                            tvReply.setTextColor(ContextCompat.getColor(it,R.color.White))
                        }
                    }
                    var data=""
                    data+=if(result.isFemale)"女 | " else "男 | "
                    // The age is the current year minus the first four characters of the birthday,
                    // so a birthday shorter than four characters makes substring throw.
                    data+=(Calendar.getInstance().get(Calendar.YEAR)-CommonUtils.parseYear(result.birthday.substring(0,4),0)).toString()+"岁 | "
                    data+=result.education+" | "
                    // 11 stands for "more than 10 years"
                    data+=when(result.workYears){
                        0->"无工作经验"
                        11->"10年以上工作经验"
                        else->"${result.workYears}年工作经验"
                    }
                    data+=" | "
                    data+=result.salary
                    it.findViewById<TextView>(R.id.tv_cpinterviewmain_cvdata).text=data
                    it.findViewById<TextView>(R.id.tv_cpinterviewmain_date).text="面试时间："+result.interviewTime
                    // The deleted flag takes priority; only a job that still exists shows its
                    // jobStatus in parentheses.
                    val job=result.jobName+if(result.isJobDeleted)"（已删除的职位）" else "（${result.jobStatus}）"
                    it.findViewById<TextView>(R.id.tv_cpinterviewmain_job).text="面试职位："+job
                    it.findViewById<TextView>(R.id.tv_cpinterviewmain_linkman).text="联系人："+result.linkman
                    it.findViewById<TextView>(R.id.tv_cpinterviewmain_tel).text="联系电话："+result.tel
                    it.findViewById<TextView>(R.id.tv_cpinterviewmain_remark).text="备注："+result.remark
                    // An empty reason leaves this view untouched. Otherwise status 1 labels the
                    // reason as a message, and any other status labels it as the reason for
                    // declining.
                    if(!result.replyReason.isEmpty()){
                        val tv=it.findViewById<TextView>(R.id.tv_cpinterviewmain_reply2)
                        tv.text=if(result.replyStatus==1)"留言：${result.replyReason}" else "不赴约的理由：${result.replyReason}"
                    }
                    val sdf= SimpleDateFormat("yyyy-MM-dd")
                    it.findViewById<TextView>(R.id.tv_cpinterviewmain_adddate).text="通知时间："+sdf.format(result.noticeDate)
                    // unless the invitation was accepted, the reply section stays hidden for a day after the notice
                    if(result.replyStatus!=1&&result.noticeDate!!.time>=Date().time-1000*60*60*24){
                        it.findViewById<LinearLayout>(R.id.ll_cpinterviewmain_replymain).visibility=View.GONE
                        it.findViewById<LinearLayout>(R.id.ll_cpinterviewmain_main).visibility=View.VISIBLE
                    }else{
                        it.findViewById<LinearLayout>(R.id.ll_cpinterviewmain_replymain).visibility=View.VISIBLE
                        // A replyResult of -1 means no outcome has been recorded yet, so the hire
                        // and no-hire buttons are shown instead of the outcome text.
                        if(result.replyResult==-1){
                            it.findViewById<LinearLayout>(R.id.ll_cpinterviewmain_replybtn).visibility=View.VISIBLE
                            it.findViewById<TextView>(R.id.tv_cpinterviewmain_replystatus).visibility=View.GONE
                        }else{
                            it.findViewById<LinearLayout>(R.id.ll_cpinterviewmain_replybtn).visibility=View.GONE
                            val tvResult=it.findViewById<TextView>(R.id.tv_cpinterviewmain_replystatus)
                            tvResult.visibility=View.VISIBLE
                            // A replyResult of 1 shows the hire label and any other value the
                            // no-hire label, followed by replyDate in yyyy-MM-dd format.
                            tvResult.text=(if(result.replyResult==1)"录用" else "不录用")+ sdf.format(result.replyDate)
                        }
                        it.findViewById<LinearLayout>(R.id.ll_cpinterviewmain_main).visibility=View.VISIBLE
                    }
                }else
                    it.toast(it.getString(if (result==null)R.string.notice_neterror else R.string.notice_dataerror))
            }
        }
    }

    /**
     * The no-pass button maps to status 0 and the pass button to status 1. Clicks from any other
     * view are ignored.
     */
    override fun getClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            when(it.id){
                R.id.btn_cpinterviewmain_nopass->{
                    showReplyDialog(0)
                }
                R.id.btn_cpinterviewmain_pass->{
                    showReplyDialog(1)
                }
            }
        }
    }


}
