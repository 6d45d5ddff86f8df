/*
 * Shows the certification notice screen. The notice is built from three appended strings, and only
 * the middle one links to a government notice page. The read button clears the certNotes
 * preference and opens certification through Common.goCert. Both the back icon and the hardware
 * back key go through finishActivity. That method finishes this activity only if a CpMainActivity
 * is in the tracked activity list; otherwise it launches one.
 */
package com.zendaza.androidproject51rc.company.page.cert

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import kotlinx.android.synthetic.main.activity_cp_cert_notes.*

/**
 * 显示认证须知
 */
class CpCertNotesActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_cert_notes)

        initView()
        viewListener()
    }

    private fun initView() {
        cp_common_title_tv.text = "认证须知"
        val title1 = SpannableString("人社部办公厅近日发布")
        val title2 = SpannableString("《关于进一步加强招聘信息管理的通知》")
        val tip = SpannableString("，要求在线招聘平台需进行实名认证，示例招聘网为贯彻这一通知，未进行企业认证的账号将影响相关操作权限。\n" +
            "示例招聘网企业认证分为普通认证和实名认证，两个不同级别的认证方式。普通认证通过企业邮箱验证或上传营业执照+个人认实名的方式完成认证。实名认证通过公对公小额打款或企业法人实名的方式完成认证。\n" +
            "若用户离职，可向顾问或客服人员申请解绑个人与企业关系，从企业账号下解除该员工绑定的个人信息。\n" +
            "账号使用人个人信息只作为招聘认证使用，不会以任何形式对外公开。")
        // SPAN_EXCLUSIVE_EXCLUSIVE over 0 to length covers all of title2, and the span does not
        // grow into text added at its edges.
        title2.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.mohrss.gov.cn/SYrlzyhshbzb/dongtaixinwen/buneiyaowen/201708/t20170818_275898.html")))
            }

            // Keeps the default link paint first, then switches the colour to text_blue and
            // removes the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@CpCertNotesActivity, R.color.text_blue)
                ds.isUnderlineText = false
            }
        }, 0, title2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        cp_cert_notes_tv.append(title1)
        cp_cert_notes_tv.append(title2)
        cp_cert_notes_tv.append(tip)
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        cp_cert_notes_tv.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_cert_notes_read_tv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // v!! throws on a null view, and ids other than the two registered ones are ignored.
        when (v!!.id) {
            R.id.cp_common_back_iv -> {
                finishActivity()
            }
            R.id.cp_cert_notes_read_tv -> {
                SharePreferenceManager.getInstance().certNotes = false
                //进入认证页面
                Common.goCert(this, false, 1, 2, 2, true)
            }
        }
    }

    private fun finishActivity() {
        // Any tracked activity whose localClassName contains CpMainActivity counts as a match, and
        // the loop stops at the first one.
        val size = CloseActivityUtil.activitieList.size
        var isExit = false
        for (i in 0 until size) {
            val activity = CloseActivityUtil.activitieList[i]
            val name = activity.localClassName
            if (name.contains("CpMainActivity")) {
                isExit = true
                break
            }
        }
        if (isExit) {
            finish()
        } else {
            // This branch starts CpMainActivity with mFragmentPosition 1 and mCTabFlag 0 and does
            // not finish the current activity.
            val intent = Intent(this, CpMainActivity::class.java)
            intent.putExtra("mFragmentPosition", 1)
            intent.putExtra("mCTabFlag", 0)
            startActivity(intent)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity()
            // super is skipped for the back key, so the default back handling does not run and
            // finishActivity alone decides what happens.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
