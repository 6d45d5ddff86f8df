/*
 * Forwards a CV to an email address together with a related job and a remark. On creation it reads
 * the CV and job ids from the intent, prefills the email with the address last saved in
 * SharePreferenceManager, and requests the company's job list. Jobs whose issue-end date is later
 * than the screen's opening time become the picker entries, and the one matching the passed job id
 * is preselected. The email field shows a clear icon while it has text and a suggestion list when
 * the text ends with "@". The job row opens a DictionaryPopupWindown whose confirm callback sets
 * the selected job. The send button checks the email and the job, saves the email, shows a toast
 * and closes the screen without making a request.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.bean.JobListBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.login.adapter.LoginEmailAdapter
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_share_to_email.*
import java.util.Date

class ShareToEmailActivity : BaseActivity(), View.OnClickListener,
    LoginEmailAdapter.LoginEmailCallBack, DictionaryPopupWindown.OnDictionaryDismissListener {

    private var cvSecondId = ""
    /**
     * Job id from the intent; once the list loads, the entry with this ID is preselected.
     */
    private var mJobId = ""

    /**
     * Picker entries, filled only in requestJobList's success callback, so the popup is empty if
     * it is opened before the response arrives.
     */
    private var mJobList: ArrayList<Dictionary>? = null
    private var mLoginEmailAdapter: LoginEmailAdapter? = null
    // 加载进度框
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Time in milliseconds captured in initView; a job is listed only if its issueEnd is strictly
     * later than this.
     */
    private var mCurrentDate: Long = 0

    /**
     * Selected job id. Empty means no job is chosen, which blocks sending; it is set either by the
     * preselect match or by DictionaryConfirmClick.
     */
    private var jobId: String = ""
    private var jobName: String = ""
    /**
     * Full "name(address)" label of the preselected job, passed to the popup as its current
     * choice; DictionaryConfirmClick does not update it.
     */
    private var mJobNameStr: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_to_email)
        // Created before initView because requestJobList shows the dialog at once.
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        // The caller must put both values in the intent as strings.
        cvSecondId = intent.getStringExtra("cvSecondId")
        mJobId = intent.getStringExtra("mJobId")
        cp_common_title_tv.text = "转发至邮箱"

        val instance: SharePreferenceManager = SharePreferenceManager.getInstance()
        val shareToEmail = instance.shareToEmail
        if (!TextUtils.isEmpty(shareToEmail)) {
            share_to_email_et.setText(shareToEmail)
            // Moves the cursor to the end of the prefilled address.
            share_to_email_et.setSelection(shareToEmail.length)
        }

        mLoginEmailAdapter = LoginEmailAdapter(this, this)
        share_to_email_lv.adapter = mLoginEmailAdapter

        mJobList = ArrayList()
        mCurrentDate = Date().time

        requestJobList()
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        share_to_job_ll.setOnClickListener(this)
        share_to_email_send_tv.setOnClickListener(this)
        share_to_email_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Example: typing "abc@" sets the adapter title to "abc@" and shows the suggestions;
            // typing "abc@q" hides them again. A lone "@" also hides them.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    share_to_email_et.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(this@ShareToEmailActivity, R.mipmap.icon_input_close),
                        null
                    )
                    if (s.length == 1) {
                        if (s.toString() == "@") {
                            share_to_email_lv.visibility = View.GONE
                        }
                    } else {
                        // Takes the last character typed.
                        val s1 = s.toString().substring(s.length - 1, s.length)
                        if (s1 == "@") {
                            mLoginEmailAdapter!!.setTitle(s.toString()) // 设置标题
                            share_to_email_lv.visibility = View.VISIBLE
                        } else {
                            share_to_email_lv.visibility = View.GONE
                        }
                    }
                } else {
                    share_to_email_lv.visibility = View.GONE
                    share_to_email_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        share_to_email_et.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Index 2 is the end-side drawable, which is set only while the field has text.
                val drawable = share_to_email_et.compoundDrawables[2]
                if (drawable != null) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        //看点击区域是否在x轴之内
                        val width: Int = share_to_email_et.width
                        //拿到控件的宽度后减掉该控件内间距和icon长度，得到icon的起始位置
                        val x = width - share_to_email_et.paddingRight - drawable.intrinsicWidth

                        if (event.x > x) {
                            // 点击叉图
                            share_to_email_et.setText("")
                            // Every path returns false, so the EditText still handles the touch
                            // itself (focus and cursor).
                            return false
                        } else {
                            return false
                        }
                    } else {
                        return false
                    }
                }
                return false
            }
        })

        share_to_email_bz_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against 2000, e.g. "15/2000"; this watcher only
                // displays the count and does not stop further input.
                cv_detail_bz_top_num_tv.text = """${s.toString().length}/2000"""
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    //点击事件公用这一个接口
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> finish()
            R.id.share_to_job_ll -> {
                // 招聘职位
                if (TextUtils.isEmpty(mJobNameStr)) {
                    val mDictionaryPopupWindown = DictionaryPopupWindown(
                        this@ShareToEmailActivity,
                        false,
                        0,
                        "选择相关职位",
                        this@ShareToEmailActivity,
                        mJobList,
                        null,
                        null,
                        1,
                        "",
                        "",
                        ""
                    )
                    // The popup's position is based on the back icon's view id.
                    mDictionaryPopupWindown.showPupopW(R.id.cp_common_back_iv)
                } else {
                    val mDictionaryPopupWindown = DictionaryPopupWindown(
                        this@ShareToEmailActivity,
                        false,
                        0,
                        "选择相关职位",
                        this@ShareToEmailActivity,
                        mJobList,
                        null,
                        null,
                        1,
                        mJobNameStr,
                        "",
                        ""
                    )
                    mDictionaryPopupWindown.showPupopW(R.id.cp_common_back_iv)
                }
            }
            R.id.share_to_email_send_tv -> {
                val emailStr = share_to_email_et.text.toString().trim() // 邮箱
                val share_to_email_bz_et_str = share_to_email_bz_et.text.toString().trim() // 备注

                // The checks run in order (empty, format, job), and the first one that fails shows
                // a toast and stops.
                if (TextUtils.isEmpty(emailStr)) {
                    toast("请输入邮箱")
                    return
                }
                if (!Common.isEmail(emailStr)) {
                    toast("邮箱格式错误")
                    return
                }

                if (TextUtils.isEmpty(jobId)) {
                    toast("请选择相关职位")
                    return
                }

                val instance: SharePreferenceManager = SharePreferenceManager.getInstance()
                // Saved so that initView prefills this address next time.
                instance.shareToEmail = emailStr

                toast("调用接口-发送成功")
                finish()
            }
        }
    }

    //得到最新职位列表
    private fun requestJobList() {
        mMyLoadingDialog!!.show()

        // Requests page 1 with up to 100 rows; the whole query string is sent as given.
        ApiRequest.CPJOBLIST(
            "?Page=1&RowCount=100&State=3",
            object : OkHttpUtils.ResultCallback<ArrayList<JobListBean>>() {
                override fun onSuccess(response: ArrayList<JobListBean>) {
                    mMyLoadingDialog!!.dismiss()

                    if (response.count() > 0) {
                        for (i in 0 until response.count()) {
                            // Each issueEnd must parse to a date, because the result of toDate is
                            // force-unwrapped.
                            if (Common.toDate(response[i].issueEnd)!!.time > mCurrentDate) {
                                mJobList!!.add(
                                    Dictionary(
                                        Common.toInt(response[i].id, 0),
                                        response[i].name + "(" + response[i].address + ")"
                                    )
                                )
                            }
                        }
                    }

                    // Finds the first entry whose ID matches the passed job id and sets it as the
                    // current selection.
                    for (i in 0 until mJobList!!.size) {
                        if (mJobId == mJobList!![i].ID.toString()) {
                            jobId = mJobId
                            mJobNameStr = mJobList!![i].value
                            // Keeps the text before the first "(", e.g. "Sales(North)" becomes
                            // "Sales".
                            jobName = mJobNameStr.split("(")[0]
                            share_to_job_tv.setText(jobName)
                            break
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    // A message of "[]" is handled as an empty result: the stored search job list
                    // is cleared and no toast is shown.
                    if (msg == "[]") {
                        val instance: SharePreferenceManager =
                            SharePreferenceManager.getInstance()
                        instance.setSearchJobList("")
                    } else {
                        toast(msg)
                    }
                }
            })
    }

    /**
     * The adapter passes a complete address. It replaces the text, moves the cursor to the end and
     * hides the suggestion list.
     */
    override fun EmailCallBack(title: String) {
        share_to_email_et.setText(title)
        share_to_email_et.setSelection(share_to_email_et.text.toString().trim().length)
        share_to_email_lv.visibility = View.GONE
    }

    override fun DictionaryConfirmClick(
        flag: Int, mFirstStr: String?, mSecondStr: String?,
        mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int
    ) {
        // Only the first level is used. mFirstId is the chosen entry's ID, and mFirstStr is its
        // label with the part from "(" onward cut off for display.
        jobId = mFirstId.toString()
        jobName = mFirstStr!!
        share_to_job_tv.setText(jobName.split("(")[0])
    }

    /**
     * Required by the popup listener; this screen does nothing here.
     */
    override fun cpAddNewJob() {
    }
}
