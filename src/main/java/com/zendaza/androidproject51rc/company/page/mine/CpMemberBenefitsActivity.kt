/*
 * Shows a company account's membership-benefits page. It chooses which panels, labels and quota
 * figures appear from the cached member type and real-name flag. onCreate builds the loading
 * dialog, then initView fills the screen and viewListener wires the buttons to the single onClick
 * handler. initView sends an asynchronous certification-status request for the info line, then
 * checks the cached CpMain and UserInfo against five member-type and real-name cases. The two VIP
 * cases also call requestOtherService for the extra service counts. onClick either closes the
 * page, re-queries certification status to route to a certification screen, or starts
 * certification or sends a notice, depending on member type.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.bean.CpCertBean
import com.zendaza.androidproject51rc.company.bean.OtherServiceBean
import com.zendaza.androidproject51rc.company.page.cert.CorporateCertActivity
import com.zendaza.androidproject51rc.company.page.cert.CpCertificationActivity
import com.zendaza.androidproject51rc.company.page.cert.MoneyCertActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import java.text.SimpleDateFormat

/**
 * 会员权益
 */
class CpMemberBenefitsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Loading overlay shown only while the extra-service request is in flight; both its success
     * and failure callbacks dismiss it.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_benefits)
        // Must run before initView: requestOtherService, reachable from initView, shows and
        // dismisses this dialog through !!, which would throw if the field were still null.
        mMyLoadingDialog = MyLoadingDialog(this)
        // initView sets texts and visibility first. viewListener then registers this activity as
        // the click listener of seven views, so onClick tells them apart by view id.
        initView()
        viewListener()
    }

    /**
     * Property initializers run when the activity is constructed, so this formatter is ready even
     * though it is declared after onCreate. It renders the VIP expiry as year-month-day
     * hour:minute in the device's default locale.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")

    /**
     * Picks a layout from getMemberType and getRealName: type 1; type 2 without real name; type 2
     * with real name; type 3 without real name; type 3 with real name. A member type matching none
     * of these leaves the inflated layout unchanged, apart from the title and the asynchronous
     * info line.
     */
    private fun initView() {
        findViewById<TextView>(R.id.cp_common_title_tv).text = "会员权益"
        // The callback fires only after the response arrives, so its choice for
        // member_benefits_info_tv replaces the visibility that the member-type branches below set
        // synchronously. A failure is ignored, leaving the info line as those branches left it.
        ApiRequest.requestCertStatus("", object : OkHttpUtils.ResultCallback<CpCertBean>() {
            override fun onSuccess(response: CpCertBean) {
                // Only a go value of "STATUS" shows the certification method and date; any other
                // value clears and hides the line.
                if ("STATUS" == response.go) {
                    findViewById<TextView>(R.id.member_benefits_info_tv).text =
                        "认证方式：" + response.cerType + "  认证时间：" + response.cerDate
                    findViewById<TextView>(R.id.member_benefits_info_tv).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.member_benefits_info_tv).text = ""
                    findViewById<TextView>(R.id.member_benefits_info_tv).visibility = View.GONE
                }
            }

            override
            fun onFailure(msg: String) {}
        })
        // Read once for the type-1 test; every later test re-reads the same cached object through
        // SharePreferenceManager.
        val cpMain: CaBaseInfoBean.CpMain =
            SharePreferenceManager.getInstance().getCpMain().getCpMain()
        // Uncertified member: the first status layout offers free posting of three jobs, and the
        // right button starts certification. There is no return here, but the blocks below only
        // match types 2 and 3.
        if (cpMain.getMemberType() == 1) {
            findViewById<LinearLayout>(R.id.certified_status_ll1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.certified_status_ll2).visibility = View.GONE
            findViewById<TextView>(R.id.member_benefits_hy_name_tv).text = "未认证会员"
            findViewById<TextView>(R.id.member_benefits_info_tv).visibility =View.GONE
            findViewById<View>(R.id.member_benefits_layout1).visibility = View.VISIBLE
            findViewById<View>(R.id.member_benefits_layout2).visibility = View.VISIBLE
            // trimIndent removes the common leading indentation and the blank first and last
            // lines, leaving two lines of text.
            findViewById<TextView>(R.id.layout_certified_status_info_tv).text =
                """
    您可以：
    免费发布3个职位
    """.trimIndent()
            findViewById<TextView>(R.id.layout_certified_status_right_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.layout_certified_status_right_tv).text = "立即认证"
        } else if (SharePreferenceManager.getInstance().getCpMain()
                .getCpMain().getMemberType() == 2
        ) {
            // Type 2 without real name switches to the second status layout, with both left and
            // right buttons, and returns early so the real-name block is skipped. Example: type 2
            // with realName 0 ends here; type 2 with realName 1 fails this test, skips the return
            // and reaches the next block.
            if (SharePreferenceManager.getInstance().getCpMain()
                    .getCpMain().getRealName() != 1
            ) {
                findViewById<LinearLayout>(R.id.certified_status_ll1).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.certified_status_ll2).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.member_benefits_hy_name_tv).text = "普通认证会员"
                findViewById<TextView>(R.id.member_benefits_apply_shiming_tv).visibility = View.GONE
                findViewById<TextView>(R.id.member_benefits_info_tv).visibility = View.VISIBLE
                findViewById<View>(R.id.member_benefits_layout1).visibility = View.VISIBLE
                findViewById<View>(R.id.member_benefits_layout3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layout_certified_status_info_tv).text =
                    "您可以：\n1、免费发布5个职位，\n2、查看开放简历的联系方式（搜索简历每月12份）"
                findViewById<TextView>(R.id.layout_certified_status_left_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layout_certified_status_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layout_certified_status_right_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layout_certified_status_left_tv2).text = "升级为实名认证会员"
                findViewById<TextView>(R.id.layout_certified_status_right_tv2).text = "申请VIP套餐"
                return
            }
        }
        // Reached for type 2 only when getRealName is 1. It shows the first status layout with
        // just the right button, offering the VIP package, and returns.
        if (SharePreferenceManager.getInstance().getCpMain()
                .getCpMain().getMemberType() == 2
        ) {
            if (SharePreferenceManager.getInstance().getCpMain()
                    .getCpMain().getRealName() == 1
            ) {
                findViewById<LinearLayout>(R.id.certified_status_ll1).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.certified_status_ll2).visibility =
                    View.GONE
                findViewById<TextView>(R.id.member_benefits_hy_name_tv).text = "实名认证会员"
                findViewById<TextView>(R.id.member_benefits_apply_shiming_tv).visibility = View.GONE
                findViewById<TextView>(R.id.member_benefits_info_tv).visibility = View.VISIBLE
                findViewById<View>(R.id.member_benefits_layout1).visibility = View.VISIBLE
                findViewById<View>(R.id.member_benefits_layout3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layout_certified_status_info_tv).text =
                    "您可以：\n1、免费发布10个职位，\n2、查看开放简历的联系方式（搜索简历每月24份）"
                findViewById<TextView>(R.id.layout_certified_status_right_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layout_certified_status_right_tv).text = "申请VIP套餐"
                return
            }
        }
        // Type 3 without real name shows the VIP quota panel, layout4, and the apply-for-real-name
        // link. requestOtherService fills the four extra-service counts once its response arrives.
        if (SharePreferenceManager.getInstance().getCpMain()
                .getCpMain().getMemberType() == 3
        ) {
            if (SharePreferenceManager.getInstance().getCpMain()
                    .getCpMain().getRealName() != 1
            ) {
                requestOtherService()
                findViewById<TextView>(R.id.member_benefits_hy_name_tv).text = "普通认证+VIP会员"
                findViewById<TextView>(R.id.member_benefits_apply_shiming_tv).visibility = View.VISIBLE
                findViewById<View>(R.id.member_benefits_layout4).visibility = View.VISIBLE
                // The expiry label is filled only when a VIP date string is present. Common.toDate
                // converts it and sdf formats it; otherwise the label keeps its layout text.
                if (!TextUtils.isEmpty(
                        SharePreferenceManager.getInstance().getCpMain()
                            .getUserInfo().getVipDate()
                    )
                ) {
                    findViewById<TextView>(R.id.layout_vip_certified_time_tv).setText(
                        "VIP会员有效期至：" + sdf.format(
                            Common.toDate(
                                SharePreferenceManager.getInstance().getCpMain()
                                    .getUserInfo().getVipDate()
                            )
                        )
                    )
                }
                // The remaining-quota getters are assigned as text directly and also parsed by
                // Common.toInt for the colour checks below.
                findViewById<TextView>(R.id.vip_certified_tv1).text =
                    SharePreferenceManager.getInstance().getCpMain().getUserInfo()
                        .getRemainJobRefreshQuota()
                // Low quotas turn red: refresh below 200, active below 100, SMS below 50. Example:
                // a refresh quota of "150" parses to 150 and is shown red, while "200" is not
                // below 200 and stays black. Likewise an SMS quota of "50" is black.
                if (Common.toInt(
                        SharePreferenceManager.getInstance().getCpMain()
                            .getUserInfo().getRemainJobRefreshQuota(), 0
                    ) < 200
                ) {
                    findViewById<TextView>(R.id.vip_certified_tv1).setTextColor(
                        ContextCompat.getColor(
                            this@CpMemberBenefitsActivity, R.color.text_order_red
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.vip_certified_tv1).setTextColor(
                        ContextCompat.getColor(
                            this@CpMemberBenefitsActivity, R.color.black
                        )
                    )
                }
                findViewById<TextView>(R.id.vip_certified_tv2).text =
                    SharePreferenceManager.getInstance().getCpMain().getUserInfo()
                        .getRemainActiveQuota()
                if (Common.toInt(
                        SharePreferenceManager.getInstance().getCpMain()
                            .getUserInfo().getRemainActiveQuota(), 0
                    ) < 100
                ) {
                    findViewById<TextView>(R.id.vip_certified_tv2).setTextColor(
                        ContextCompat.getColor(
                            this@CpMemberBenefitsActivity, R.color.text_order_red
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.vip_certified_tv2).setTextColor(
                        ContextCompat.getColor(
                            this@CpMemberBenefitsActivity, R.color.black
                        )
                    )
                }
                findViewById<TextView>(R.id.vip_certified_tv3).text =
                    SharePreferenceManager.getInstance().getCpMain().getUserInfo()
                        .getRemainSmsQuota()
                if (Common.toInt(
                        SharePreferenceManager.getInstance().getCpMain()
                            .getUserInfo().getRemainSmsQuota(), 0
                    ) < 50
                ) {
                    findViewById<TextView>(R.id.vip_certified_tv3).setTextColor(
                        ContextCompat.getColor(
                            this@CpMemberBenefitsActivity, R.color.text_order_red
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.vip_certified_tv3).setTextColor(
                        ContextCompat.getColor(
                            this@CpMemberBenefitsActivity, R.color.black
                        )
                    )
                }
                // getJobNumber and getMaxUserNumber pass through String.valueOf before display,
                // unlike the quota getters above.
                findViewById<TextView>(R.id.vip_certified_tv4).text = java.lang.String.valueOf(
                    SharePreferenceManager.getInstance().getCpMain().getUserInfo()
                        .getJobNumber()
                )
                findViewById<TextView>(R.id.vip_certified_tv5).text = java.lang.String.valueOf(
                    SharePreferenceManager.getInstance().getCpMain().getUserInfo()
                        .getMaxUserNumber()
                )
                // Returns so that the type-3 real-name block below is not evaluated.
                return
            }
        }
        // Type 3 with real name mirrors the previous block, except for the member name, the hidden
        // real-name link and the shown info line. It is the last case, so it needs no return.
        if (SharePreferenceManager.getInstance().getCpMain()
                .getCpMain().getMemberType() == 3
        ) {
            if (SharePreferenceManager.getInstance().getCpMain()
                    .getCpMain().getRealName() == 1
            ) {
                // Started before the quota fields are filled; the loading dialog stays up until
                // the extra-service response or failure arrives.
                requestOtherService()
                findViewById<TextView>(R.id.member_benefits_hy_name_tv).text = "实名认证+VIP会员"
                findViewById<TextView>(R.id.member_benefits_apply_shiming_tv).visibility = View.GONE
                findViewById<TextView>(R.id.member_benefits_info_tv).visibility = View.VISIBLE
                findViewById<View>(R.id.member_benefits_layout4).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(
                        SharePreferenceManager.getInstance().getCpMain()
                            .getUserInfo().getVipDate()
                    )
                ) {
                    findViewById<TextView>(R.id.layout_vip_certified_time_tv).setText(
                        "VIP会员有效期至：" + sdf.format(
                            Common.toDate(
                                SharePreferenceManager.getInstance().getCpMain()
                                    .getUserInfo().getVipDate()
                            )
                        )
                    )
                }
                findViewById<TextView>(R.id.vip_certified_tv1).setText(
                    SharePreferenceManager.getInstance().getCpMain().getUserInfo()
                        .getRemainJobRefreshQuota()
                )
                if (Common.toInt(
                        SharePreferenceManager.getInstance().getCpMain()
                            .getUserInfo().getRemainJobRefreshQuota(), 0
                    ) < 200
                ) {
                    findViewById<TextView>(R.id.vip_certified_tv1).setTextColor(
                        ContextCompat.getColor(
                            this@CpMemberBenefitsActivity, R.color.text_order_red
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.vip_certified_tv1).setTextColor(
                        ContextCompat.getColor(
                            this@CpMemberBenefitsActivity, R.color.black
                        )
                    )
                }
                findViewById<TextView>(R.id.vip_certified_tv2).setText(
                    SharePreferenceManager.getInstance().getCpMain().getUserInfo()
                        .getRemainActiveQuota()
                )
                if (Common.toInt(
                        SharePreferenceManager.getInstance().getCpMain()
                            .getUserInfo().getRemainActiveQuota(), 0
                    ) < 100
                ) {
                    findViewById<TextView>(R.id.vip_certified_tv2).setTextColor(
                        ContextCompat.getColor(
                            this@CpMemberBenefitsActivity, R.color.text_order_red
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.vip_certified_tv2).setTextColor(
                        ContextCompat.getColor(
                            this@CpMemberBenefitsActivity, R.color.black
                        )
                    )
                }
                findViewById<TextView>(R.id.vip_certified_tv3).setText(
                    SharePreferenceManager.getInstance().getCpMain().getUserInfo()
                        .getRemainSmsQuota()
                )
                if (Common.toInt(
                        SharePreferenceManager.getInstance().getCpMain()
                            .getUserInfo().getRemainSmsQuota(), 0
                    ) < 50
                ) {
                    findViewById<TextView>(R.id.vip_certified_tv3).setTextColor(
                        ContextCompat.getColor(
                            this@CpMemberBenefitsActivity, R.color.text_order_red
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.vip_certified_tv3).setTextColor(
                        ContextCompat.getColor(
                            this@CpMemberBenefitsActivity, R.color.black
                        )
                    )
                }
                findViewById<TextView>(R.id.vip_certified_tv4).setText(
                    java.lang.String.valueOf(
                        SharePreferenceManager.getInstance().getCpMain().getUserInfo()
                            .getJobNumber()
                    )
                )
                findViewById<TextView>(R.id.vip_certified_tv5).setText(
                    java.lang.String.valueOf(
                        SharePreferenceManager.getInstance().getCpMain().getUserInfo()
                            .getMaxUserNumber()
                    )
                )
            }
        }
    }

    /**
     * Every view listed here routes to onClick. A new clickable view needs both an entry here and
     * a matching case in onClick's when.
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.member_benefits_apply_shiming_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.layout_certified_status_left_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.layout_certified_status_left_tv2).setOnClickListener(this)
        findViewById<TextView>(R.id.layout_certified_status_right_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.layout_certified_status_right_tv2).setOnClickListener(this)
        findViewById<TextView>(R.id.layout_vip_certified_apply_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Three ids share the certification route and two right-button ids share the member-type
        // route.
        when (v!!.id) {
            R.id.cp_common_back_iv -> finish()
            // Certification status is fetched again at click time rather than reused from
            // initView, so the route follows the server's answer at that moment. A failed request
            // does nothing.
            R.id.member_benefits_apply_shiming_tv, R.id.layout_certified_status_left_tv, R.id.layout_certified_status_left_tv2 -> ApiRequest.requestCertStatus(
                "",
                object : OkHttpUtils.ResultCallback<CpCertBean>() {
                    override fun onSuccess(response: CpCertBean) {
                        if ("STATUS" == response.go) {
                            // A "STATUS" response without a real name opens
                            // CpCertificationActivity and returns. With a real name, or with any
                            // other go value, control falls through to the progress checks.
                            if (!response.isHasRealName) {
                                val intent: Intent =
                                    Intent(this@CpMemberBenefitsActivity, CpCertificationActivity::class.java)
                                intent.putExtra("mCurrentTag", 1)
                                intent.putExtra("mSource", 3)
                                startActivity(intent)
                                return
                            }
                        }
                        // progressing is searched for substrings. Either payment phrase leads to
                        // MoneyCertActivity, the legal-person real-name phrase leads to
                        // CorporateCertActivity, and text containing neither opens nothing. All
                        // three targets on this route receive mCurrentTag 1 and mSource 3.
                        if (response.progressing.contains("对公打款")
                            || response.progressing.contains("企业打款")
                        ) {
                            val intent: Intent = Intent(this@CpMemberBenefitsActivity, MoneyCertActivity::class.java)
                            intent.putExtra("mCurrentTag", 1)
                            intent.putExtra("mSource", 3)
                            startActivity(intent)
                        } else if (response.progressing.contains("法人实名")) {
                            val intent: Intent =
                                Intent(this@CpMemberBenefitsActivity, CorporateCertActivity::class.java)
                            intent.putExtra("mCurrentTag", 1)
                            intent.putExtra("mSource", 3)
                            startActivity(intent)
                        }
                    }

                    override
                    fun onFailure(msg: String) {}
                })
            // Type 1 starts certification through Common.goCert; type 2 only sends a notice that
            // VIP was requested. Type 3 or any other type does nothing, although the type-2
            // real-name layout also shows this button.
            R.id.layout_certified_status_right_tv, R.id.layout_certified_status_right_tv2 -> if (SharePreferenceManager.getInstance()
                    .getCpMain().getCpMain().getMemberType() == 1
            ) {
                Common.goCert(this, true, 1, 2, 2, false)
            } else if (SharePreferenceManager.getInstance()
                    .getCpMain().getCpMain().getMemberType() == 2
            ) {
                Common.sendNotify(this, "点击了“申请VIP会员”")
            }
            // Only sends a notice; no screen is opened.
            R.id.layout_vip_certified_apply_tv -> Common.sendNotify(this, "点击了“申请更多服务”")
        }
    }

    /**
     * Called only from the two type-3 branches of initView. It shows the loading dialog, then
     * fills tv6 to tv9 from OtherServiceBean.
     */
    private fun requestOtherService() {
        mMyLoadingDialog!!.show()
        ApiRequest.getOtherService("", object : OkHttpUtils.ResultCallback<OtherServiceBean>() {

            override fun onSuccess(response: OtherServiceBean) {
                mMyLoadingDialog!!.dismiss()
                // Each empty field shows "0". Job top and advert values get a week suffix, so "3"
                // becomes "3周", while high salary and famous are shown exactly as returned.
                if (TextUtils.isEmpty(response.getJobTop())) {
                    findViewById<TextView>(R.id.vip_certified_tv6).text = "0"
                } else {
                    findViewById<TextView>(R.id.vip_certified_tv6).text =
                        response.getJobTop() + "周"
                }
                if (TextUtils.isEmpty(response.getAdver())) {
                    findViewById<TextView>(R.id.vip_certified_tv7).text = "0"
                } else {
                    findViewById<TextView>(R.id.vip_certified_tv7).text =
                        response.getAdver() + "周"
                }
                if (TextUtils.isEmpty(response.getHighSalary())) {
                    findViewById<TextView>(R.id.vip_certified_tv8).text = "0"
                } else {
                    findViewById<TextView>(R.id.vip_certified_tv8).text =
                        response.getHighSalary()
                }
                if (TextUtils.isEmpty(response.getFamous())) {
                    findViewById<TextView>(R.id.vip_certified_tv9).text = "0"
                } else {
                    findViewById<TextView>(R.id.vip_certified_tv9).text =
                        response.getFamous()
                }
            }

            // On failure the dialog is dismissed and the message is toasted; tv6 to tv9 keep their
            // layout text.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }
}
