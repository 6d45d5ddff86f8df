/*
 * Shows the employer's "mine" page: the company name, account name and logo, plus rows that open
 * the profile, logo upload, member benefits, feedback and settings screens. The company info
 * cached in SharePreferenceManager is both what gets drawn and what each fetch replaces.
 * showUserInfo draws whatever is cached, and requestUserInfo stores the CPBASEINFO response there
 * and redraws. Fetches run on resume, when the fragment is shown again and when a
 * RefreshCaInfoEvent arrives.
 */
package com.zendaza.androidproject51rc.company.page

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.page.mine.CpFeedBackActivity
import com.zendaza.androidproject51rc.company.page.mine.CpMemberBenefitsActivity
import com.zendaza.androidproject51rc.company.page.mine.CpSettingActivity
import com.zendaza.androidproject51rc.company.page.mine.CpUserInfoActivity
import com.zendaza.androidproject51rc.company.page.mine.UploadLogoActivity
import com.zendaza.androidproject51rc.event.RefreshCaInfoEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的：企业与用户信息，企业LOGO、会员权益、意见反馈、设置的入口
 */
class CpMineFragment : BaseFragment(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events can arrive while the view does
        // not exist. The view check in showUserInfo covers that gap.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cp_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        // Cached info is drawn first so the page fills at once; the fetch that follows redraws on
        // success.
        showUserInfo()
        requestUserInfo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Unlike onResume, being shown again only refetches and does not redraw the cache first.
        if (!hidden) {
            requestUserInfo()
        }
    }

    private fun viewListener() {
        requireView().findViewById<RelativeLayout>(R.id.cp_mine_user_rl).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.cp_mine_logo_iv).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cp_mine_member_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cp_mine_feedback_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cp_mine_setting_ll).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            //用户信息
            R.id.cp_mine_user_rl -> startActivity(Intent(activity, CpUserInfoActivity::class.java))
            //企业LOGO
            R.id.cp_mine_logo_iv -> startActivity(Intent(activity, UploadLogoActivity::class.java))
            //会员权益
            R.id.cp_mine_member_ll -> startActivity(Intent(activity, CpMemberBenefitsActivity::class.java))
            //意见反馈
            R.id.cp_mine_feedback_ll -> startActivity(Intent(activity, CpFeedBackActivity::class.java))
            //设置
            R.id.cp_mine_setting_ll -> startActivity(Intent(activity, CpSettingActivity::class.java))
        }
    }

    /**
     * 获取用户信息
     */
    private fun requestUserInfo() {
        // The response may arrive after the view is gone, which showUserInfo checks for. On
        // failure nothing changes, and the cache and screen keep their previous values.
        ApiRequest.CPBASEINFO("", object : OkHttpUtils.ResultCallback<CaBaseInfoBean>() {
            override fun onSuccess(response: CaBaseInfoBean) {
                // This overwrites the same cached cpMain that CpMessageFragment reads for its
                // unread badges.
                SharePreferenceManager.getInstance().cpMain = response
                showUserInfo()
            }

            override fun onFailure(msg: String) {}
        })
    }

    private fun showUserInfo() {
        val info = SharePreferenceManager.getInstance().cpMain
        // Drawing is skipped when the view does not exist or no info has been cached yet.
        if (view == null || info == null) {
            return
        }
        requireView().findViewById<TextView>(R.id.cp_mine_cp_name_tv).text = info.cpMain.name
        requireView().findViewById<TextView>(R.id.cp_mine_user_name_tv).text = info.caMain.name
        // An empty logo path shows the default icon directly. A non-empty path loads through Glide
        // with that same icon as the placeholder and as the error image, so the slot shows the
        // default while loading or after a failed load.
        if (!TextUtils.isEmpty(info.cpMain.logoFile)) {
            Glide.with(requireContext()).load(info.cpMain.logoFile).placeholder(R.mipmap.icon_cp_man).error(R.mipmap.icon_cp_man)
                .into(requireView().findViewById<ImageView>(R.id.cp_mine_logo_iv))
        } else {
            requireView().findViewById<ImageView>(R.id.cp_mine_logo_iv).setImageResource(R.mipmap.icon_cp_man)
        }
    }

    /**
     * 用户信息修改后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cpMineRefreshEvent(event: RefreshCaInfoEvent) {
        // ThreadMode.MAIN delivers this on the main thread. It only triggers a fetch, and a
        // successful fetch redraws the page.
        requestUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
