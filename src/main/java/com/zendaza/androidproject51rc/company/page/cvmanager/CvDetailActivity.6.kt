package com.zendaza.androidproject51rc.company.page.cvmanager

import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.CvDetailTabAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyContactViewDialog

/**
 * Screen for one CV's details. Which contact fields appear depends on the company memberType read
 * from SharePreferenceManager.
 */
class CvDetailActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, CvDetailTabAdapter.CvDetailTabListener {
    /**
     * In viewContact, a value of 6 hides the top panel instead of showing the VIP prompt for
     * memberType 2.
     */
    var mCvType = 0

    /* 查看联系方式弹框 */
    private var mMyContactViewDialog: MyContactViewDialog? = null

    /* 是否可以显示查看联系方式弹框 */
    private var mIsCanShowContactView = false

    /**
     * True only while the contact block is shown with at least one non-empty field. Every branch
     * that hides the block sets it false, except when mCvType is 6.
     */
    private var mHasViewContact = false

    /**
     * Must hold a bean with non-null paMain before viewContact runs, and for memberType 2 a
     * non-null cvMain as well. Every access uses !!.
     */
    var mCvDetailBean: CvDetailBean? = null

    private var mDrawable1: Drawable? = null
    private var mDrawable2: Drawable? = null
    private var mDrawable3: Drawable? = null
    private var mDrawable4: Drawable? = null

    /**
     * 根据会员等级 判断显示隐藏 简历联系方式
     */
    private fun viewContact() {
        // Membership gate. cpMain present with memberType below 3 takes the restricted branches. A
        // null cpMain, or memberType 3 or higher, falls to the final else and sees every contact
        // field. Once the outer cpMain is non-null, the inner one is assumed non-null too.
        if (SharePreferenceManager.getInstance().cpMain != null && SharePreferenceManager.getInstance().cpMain!!.cpMain!!.memberType < 3) {
            findViewById<LinearLayout>(R.id.cv_detail_job_apply_bg_ll).visibility = View.VISIBLE
            if (SharePreferenceManager.getInstance().cpMain!!.cpMain!!.memberType == 2 && mCvDetailBean!!.cvMain!!.isOpen) {
                if (mIsCanShowContactView) {
                    // The flag is cleared before showing, so the dialog pops up once each time the
                    // flag is armed. Later calls only redraw the panels. mMyContactViewDialog must
                    // be non-null whenever the flag is true.
                    mIsCanShowContactView = false
                    mMyContactViewDialog!!.show()
                    // A no-argument Handler binds to the calling thread's Looper, so this must run
                    // on the main thread. The dialog closes after 1000 ms here, against 3000 ms in
                    // the full-access branch.
                    val handler = Handler()
                    handler.postDelayed({
                        mMyContactViewDialog!!.dismiss()
                    }, 1000)
                }
                findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cv_detail_un_vip_contact_ll).visibility = View.GONE
                mHasViewContact = true
                // With mobile, email, WeChat number and homepage all empty, both the contact block
                // and the apply background are hidden and mHasViewContact is reset. This undoes
                // the visibility just set above, so nothing is shown for this CV.
                if (TextUtils.isEmpty(mCvDetailBean!!.paMain!!.mobile) && TextUtils.isEmpty(mCvDetailBean!!.paMain!!.email) && TextUtils.isEmpty(mCvDetailBean!!.paMain!!.onlineContactNo) && TextUtils.isEmpty(mCvDetailBean!!.paMain!!.homepage)) {
                    findViewById<LinearLayout>(R.id.cv_detail_job_apply_bg_ll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.GONE
                    mHasViewContact = false
                    return
                }
                findViewById<LinearLayout>(R.id.cv_detail_job_apply_bg_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.VISIBLE
                mHasViewContact = true
                // mDrawable1 marks a mobile with no verify date and mDrawable2 one that has a
                // date. The row is shown either way.
                if (TextUtils.isEmpty(mCvDetailBean!!.paMain!!.mobileVerifyDate)) {
                    findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable1, null, null, null)
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable2, null, null, null)
                }
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).visibility = View.VISIBLE
                // Mobile and email rows always stay visible and show "未填写" in gray when empty.
                // WeChat and homepage rows are hidden when empty.
                if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.mobile)) {
                    findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).text = mCvDetailBean!!.paMain!!.mobile
                    findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).text = "未填写"
                    findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setTextColor(ContextCompat.getColor(this, R.color.text_gray1))
                }
                if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.onlineContactNo)) {
                    findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).text = mCvDetailBean!!.paMain!!.onlineContactNo
                    findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).visibility = View.GONE
                }
                // The icon follows weChatOpenId, not onlineContactNo. It is set even when the row
                // was just hidden, so the bound icon is seen only if a contact number also exists.
                if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.weChatOpenId)) {
                    findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_cv_wechat_bind), null, null, null)
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_cv_wechat), null, null, null)
                }
                // mDrawable3 and mDrawable4 play the same role for email, keyed on
                // emailVerifyDate.
                if (TextUtils.isEmpty(mCvDetailBean!!.paMain!!.emailVerifyDate)) {
                    findViewById<TextView>(R.id.cv_detail_contact_email_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable3, null, null, null)
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_email_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable4, null, null, null)
                }
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.email)) {
                    findViewById<TextView>(R.id.cv_detail_contact_email_tv).text = mCvDetailBean!!.paMain!!.email
                    findViewById<TextView>(R.id.cv_detail_contact_email_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_email_tv).text = "未填写"
                    findViewById<TextView>(R.id.cv_detail_contact_email_tv).setTextColor(ContextCompat.getColor(this, R.color.text_gray1))
                }

                if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.homepage)) {
                    findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).text = mCvDetailBean!!.paMain!!.homepage
                    findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).visibility = View.GONE
                }
            } else if (SharePreferenceManager.getInstance().cpMain!!.cpMain!!.memberType == 2) {
                // When mCvType is 6, only the top panel is hidden. The contact panels and
                // mHasViewContact keep whatever state they had before this call.
                if (mCvType != 6) {
                    findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.cv_detail_un_vip_contact_ll).visibility = View.VISIBLE
                    // memberType 2 viewing a CV that is not open is asked to open VIP. Other types
                    // below 3 fall to the next else and are asked to certify.
                    findViewById<TextView>(R.id.cv_detail_open_notes_tv).text = "开通VIP会员答复后即可查看简历联系方式"
                    findViewById<TextView>(R.id.cv_detail_open_vip_tv).text = "立即开通VIP"
                    mHasViewContact = false
                }else{
                    findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.GONE
                }
            } else {
                // Reached for any memberType below 3 other than 2. The contact block is replaced
                // by the certification prompt.
                findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.cv_detail_un_vip_contact_ll).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cv_detail_open_notes_tv).text = "认证即可查看开放式简历联系方式，好简历不等人，赶紧认证吧~"
                findViewById<TextView>(R.id.cv_detail_open_vip_tv).text = "去认证"
                mHasViewContact = false
            }
        }else{
            // Same one-shot dialog gate as above, but here it stays up for 3000 ms.
            if (mIsCanShowContactView) {
                mIsCanShowContactView = false
                mMyContactViewDialog!!.show()
                val handler = Handler()
                handler.postDelayed({
                    mMyContactViewDialog!!.dismiss()
                }, 3000)
            }
            findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cv_detail_un_vip_contact_ll).visibility = View.GONE
            // Same empty-contact exit as the memberType 2 branch. The un-VIP prompt is already
            // hidden above, so the top panel stays visible with neither block inside it.
            if (TextUtils.isEmpty(mCvDetailBean!!.paMain!!.mobile) && TextUtils.isEmpty(mCvDetailBean!!.paMain!!.email) && TextUtils.isEmpty(mCvDetailBean!!.paMain!!.onlineContactNo) && TextUtils.isEmpty(mCvDetailBean!!.paMain!!.homepage)) {
                findViewById<LinearLayout>(R.id.cv_detail_job_apply_bg_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.GONE
                mHasViewContact = false
                return
            }
            findViewById<LinearLayout>(R.id.cv_detail_job_apply_bg_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.VISIBLE
            mHasViewContact = true
            if (TextUtils.isEmpty(mCvDetailBean!!.paMain!!.mobileVerifyDate)) {
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable1, null, null, null)
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable2, null, null, null)
            }
            findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.mobile)) {
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).text = mCvDetailBean!!.paMain!!.mobile
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).text = "未填写"
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setTextColor(ContextCompat.getColor(this, R.color.text_gray1))
            }
            if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.onlineContactNo)) {
                findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).text = mCvDetailBean!!.paMain!!.onlineContactNo
                findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.weChatOpenId)) {
                findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_cv_wechat_bind), null, null, null)
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_cv_wechat), null, null, null)
            }
            if (TextUtils.isEmpty(mCvDetailBean!!.paMain!!.emailVerifyDate)) {
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable3, null, null, null)
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable4, null, null, null)
            }
            findViewById<TextView>(R.id.cv_detail_contact_email_tv).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.email)) {
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).text = mCvDetailBean!!.paMain!!.email
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).text = "未填写"
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).setTextColor(ContextCompat.getColor(this, R.color.text_gray1))
            }

            if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.homepage)) {
                findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).text = mCvDetailBean!!.paMain!!.homepage
                findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).visibility = View.GONE
            }
        }
    }

}
