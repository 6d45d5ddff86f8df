package com.zendaza.androidproject51rc.company.page.cvmanager

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CvDetailTabAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.company.page.mine.CpProduceCenterActivity
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import java.util.ArrayList

/**
 * This activity is its own click handler, the dismiss listener for the dictionary popup, and the
 * listener for the tab adapter.
 */
class CvDetailActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, CvDetailTabAdapter.CvDetailTabListener {

    private var mCvDetailBean: CvDetailBean? = null
    private var mReserveFlag = 1
    private var mReplyTag = 1
    private var mReasonList: ArrayList<Dictionary>? = null


    // Asks to mark an unreplied application first, then checks the member permission before opening the chat
    private fun goChat() {
        // A null apply skips this prompt and goes straight to the permission checks. Reply is
        // compared as the string "0", not as a number.
        if (mCvDetailBean!!.apply != null && mCvDetailBean!!.apply!!.reply == "0") {
            CpHintDialogUtil.showCommonDialog(this, "", "标记即可开启聊天权限，还可获得3积分~", "", R.mipmap.icon_cp_success,
                "标为储备", "标为合适", object : CpHintDialogUtil.DialogOnclickListener {
                    override fun DialogOneConfirm() {

                    }

                    override fun DialogTwoRight() {
                        // The right button passes 2 to replyOk, while the left button opens the
                        // reason popup instead.
                        replyOk(2)
                    }

                    override fun DialogTwoLeft() {
                        // These fields are set before the reason popup opens, and this activity is
                        // passed to that popup. Keep the assignments above the show call.
                        mReserveFlag = 2
                        mReplyTag = 1
                        // mReasonList is passed as it stands, so the popup gets null if the
                        // reasons have not been filled.
                        val popWindow = DictionaryPopupWindown(this@CvDetailActivity, false, 0, "请选择原因", this@CvDetailActivity,
                                mReasonList, null, null, 1, "", "", "")
                        popWindow.showPupopW(R.id.cp_cv_manager_parent_ll)
                    }

                    override fun DialogClose() {

                    }

                })
        } else {
            // An open CV blocks only members below type 2. A closed CV also sends type 2 to the
            // VIP offer.
            if (mCvDetailBean!!.cvMain.isOpen) {
                // If cpMain is null, this check is skipped and the chat opens without any
                // permission prompt.
                if (SharePreferenceManager.getInstance().cpMain != null && SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 2) {
                    CpHintDialogUtil.showCommonDialog(this, "", "没有权限呢", "认证即可获得权限，赶紧认证吧~", R.mipmap.icon_cp_success,
                            "取消", "去认证", object : CpHintDialogUtil.DialogOnclickListener {
                        override fun DialogOneConfirm() {

                        }

                        override fun DialogTwoLeft() {


                        }

                        override fun DialogTwoRight() {
                            Common.goCert(this@CvDetailActivity, true, 1, 2, 2, false)
                        }

                        override fun DialogClose() {

                        }

                    })

                    // Return here so goMessageChat runs only when the check passes, not alongside
                    // the prompt.
                    return
                }
                goMessageChat()

            } else {
                if (SharePreferenceManager.getInstance().cpMain != null && SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 2) {
                    CpHintDialogUtil.showCommonDialog(this, "", "没有权限呢", "认证即可获得权限，赶紧认证吧~", R.mipmap.icon_cp_success,
                            "取消", "去认证", object : CpHintDialogUtil.DialogOnclickListener {
                        override fun DialogOneConfirm() {


                        }

                        override fun DialogTwoLeft() {

                        }

                        override fun DialogTwoRight() {
                            Common.goCert(this@CvDetailActivity, true, 1, 2, 2, false)

                        }

                        override fun DialogClose() {

                        }

                    })
                    return
                }
                // The check for type below 2 has already returned, so this branch sees exactly
                // type 2. Types above 2 fall through to the chat.
                if (SharePreferenceManager.getInstance().cpMain != null && SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 2) {
                    CpHintDialogUtil.showCommonDialog(this, "", "没有权限呢", "此简历只对VIP会员开放，请申请VIP套餐", R.mipmap.icon_cp_success,
                            "取消", "立即申请", object : CpHintDialogUtil.DialogOnclickListener {
                        override fun DialogOneConfirm() {


                        }

                        override fun DialogTwoLeft() {

                        }

                        override fun DialogTwoRight() {
                            startActivity(Intent(this@CvDetailActivity, CpProduceCenterActivity::class.java))

                        }

                        override fun DialogClose() {

                        }

                    })

                    // Stop after the VIP prompt so a type 2 member never reaches goMessageChat for
                    // a closed CV.
                    return

                }
                goMessageChat()
            }
        }

    }


    /**
     * Flag 0, 1 or 2 highlights one of the three tabs: blue text, bold face and a visible
     * indicator, with the others reset. Any other flag changes nothing.
     */
    private fun setShowTag(flag: Int) {
        when (flag) {
            0 -> {
                findViewById<TextView>(R.id.cv_detail_tv1).setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                findViewById<TextView>(R.id.cv_detail_tv2).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.cv_detail_tv3).setTextColor(ContextCompat.getColor(this, R.color.black))

                findViewById<ImageView>(R.id.cv_detail_iv1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cv_detail_iv2).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.cv_detail_iv3).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.cv_detail_tv1).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.cv_detail_tv2).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.cv_detail_tv3).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            1 -> {
                findViewById<TextView>(R.id.cv_detail_tv1).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.cv_detail_tv2).setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                findViewById<TextView>(R.id.cv_detail_tv3).setTextColor(ContextCompat.getColor(this, R.color.black))

                findViewById<ImageView>(R.id.cv_detail_iv1).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.cv_detail_iv2).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cv_detail_iv3).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.cv_detail_tv1).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.cv_detail_tv2).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.cv_detail_tv3).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            2 -> {
                findViewById<TextView>(R.id.cv_detail_tv1).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.cv_detail_tv2).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.cv_detail_tv3).setTextColor(ContextCompat.getColor(this, R.color.text_blue))

                findViewById<ImageView>(R.id.cv_detail_iv1).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.cv_detail_iv2).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.cv_detail_iv3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cv_detail_tv1).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.cv_detail_tv2).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.cv_detail_tv3).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    /**
     * Swaps the content area for the empty-state layout. It also hides the collect and share
     * icons, since there is no CV left to act on.
     */
    private fun setShowDeleteCv() {
        findViewById<LinearLayout>(R.id.cv_detail_null_parent_ll).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.cv_detail_has_data_parent_ll).visibility = View.GONE
        findViewById<ImageView>(R.id.cv_detail_collect_iv).visibility = View.GONE
        findViewById<ImageView>(R.id.cv_detail_share_iv).visibility = View.GONE
        findViewById<TextView>(R.id.cp_data_null_tv).text = "该简历已删除，看看其他简历吧"
    }
}
