/*
 * Builds a company user's contact page from the consultant record cached through
 * SharePreferenceManager, and turns taps on its rows into dialing, clipboard copies and launching
 * other apps. onCreate inflates the layout, initView then fills each row and shows or hides it,
 * and viewListener sends the back, call and copy buttons to onClick. Every value is read from
 * getCpMain().getConsultant() at the moment it is used, so the screen and the click actions both
 * reflect whatever the cache holds at that time. The activity keeps no fields of its own.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Acts as its own click listener. onClick handles only the ids registered in viewListener, and any
 * other id matches no branch and does nothing.
 */
class CpContactMeActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_contact_me)
        // Both calls must follow setContentView, because each findViewById inside them needs the
        // inflated layout. initView runs first, so rows are already shown or hidden when listeners
        // attach.
        initView()
        viewListener()
    }

    /**
     * Picks one of two layouts depending on whether the consultant id is empty. Without an id, a
     * generic image replaces the avatar, and the name, state and introduction are hidden. The
     * customer-service hours text is used, and the mobile and email rows are always hidden. Phone
     * and QQ rows then appear only when their field is non-empty. With an id, the avatar, name and
     * introduction are filled, and each of the four contact rows is hidden when its field is
     * empty.
     */
    private fun initView() {
        findViewById<TextView>(R.id.cp_common_title_tv).setText("联系我们")
        // TextUtils.isEmpty treats both null and "" as empty, so a missing id and a blank id take
        // the same branch.
        if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getId())) {
            findViewById<ImageView>(R.id.cp_contact_iv).setVisibility(View.VISIBLE)
            findViewById<RoundedImageView>(R.id.cp_contact_riv).setVisibility(View.GONE)
            findViewById<TextView>(R.id.cp_contact_gw_state_tv).setVisibility(View.GONE)
            findViewById<TextView>(R.id.cp_contact_gw_name_tv).setVisibility(View.GONE)
            findViewById<TextView>(R.id.cp_contact_gw_info_tv).setVisibility(View.GONE)
            findViewById<TextView>(R.id.cp_contact_worktime_tv).setText("客服工作时间：\n周一至周五\n上午8:30-12:00，下午13:00-17:30")
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone())) {
                findViewById<LinearLayout>(R.id.cp_contact_gw_phone_parent_ll).setVisibility(View.GONE)
            } else {
                findViewById<LinearLayout>(R.id.cp_contact_gw_phone_parent_ll).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.cp_contact_gw_phone_tv).setText(SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone())
            }
            findViewById<LinearLayout>(R.id.cp_contact_gw_mobile_parent_ll).setVisibility(View.GONE)
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getCompanyQQ())) {
                findViewById<LinearLayout>(R.id.cp_contact_gw_qq_parent_ll).setVisibility(View.GONE)
            } else {
                findViewById<LinearLayout>(R.id.cp_contact_gw_qq_parent_ll).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.cp_contact_gw_qq_tv).setText(SharePreferenceManager.getInstance().getCpMain().getConsultant().getCompanyQQ())
            }
            findViewById<LinearLayout>(R.id.cp_contact_gw_email_parent_ll).setVisibility(View.GONE)
        } else {
            findViewById<ImageView>(R.id.cp_contact_iv).setVisibility(View.GONE)
            findViewById<RoundedImageView>(R.id.cp_contact_riv).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.cp_contact_worktime_tv).setText("工作时间：\n周一至周五\n上午8:30-12:00，下午13:00-17:30")
            // An empty URL skips Glide and sets the icon directly. Otherwise Glide applies a
            // GlideRoundTransform with radius 10, and the same icon serves as placeholder and
            // error image.
            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getPhotoUrl())) {
                Glide.with(this)
                        .load(SharePreferenceManager.getInstance().getCpMain().getConsultant().getPhotoUrl().replace("https","http"))
                        .transform(GlideRoundTransform(this, 10))
                        .placeholder(R.mipmap.icon_cp_guwen)
                        .error(R.mipmap.icon_cp_guwen)
                        .into(findViewById<RoundedImageView>(R.id.cp_contact_riv))
            } else {
                findViewById<RoundedImageView>(R.id.cp_contact_riv).setImageResource(R.mipmap.icon_cp_guwen)
            }
            // The Chinese name and English name are joined with full-width parentheses. For
            // example, "A" and "B" give "A（B）", and an empty English name gives "A（）".
            findViewById<TextView>(R.id.cp_contact_gw_name_tv).setText(SharePreferenceManager.getInstance().getCpMain().getConsultant().getName() + "（" + SharePreferenceManager.getInstance().getCpMain().getConsultant().getName_Eng() + "）")
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getIntroduce())) {
                findViewById<TextView>(R.id.cp_contact_gw_info_tv).setVisibility(View.GONE)
            } else {
                findViewById<TextView>(R.id.cp_contact_gw_info_tv).setVisibility(View.VISIBLE)
                // Only the label is wrapped in a black font tag. The introduction is appended
                // as-is, so any markup inside it is also parsed by Html.fromHtml.
                var info = "<font color='#000000'>我的个性签名：</font>" + SharePreferenceManager.getInstance().getCpMain().getConsultant().getIntroduce()
                // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N).
                // Older devices fall back to the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findViewById<TextView>(R.id.cp_contact_gw_info_tv).setText(Html.fromHtml(info, Html.FROM_HTML_MODE_LEGACY))
                } else {
                    findViewById<TextView>(R.id.cp_contact_gw_info_tv).setText(Html.fromHtml(info))
                }
            }
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone())) {
                findViewById<LinearLayout>(R.id.cp_contact_gw_phone_parent_ll).setVisibility(View.GONE)
            } else {
                findViewById<LinearLayout>(R.id.cp_contact_gw_phone_parent_ll).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.cp_contact_gw_phone_tv).setText(SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone())
            }
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getMobile())) {
                findViewById<LinearLayout>(R.id.cp_contact_gw_mobile_parent_ll).setVisibility(View.GONE)
            } else {
                findViewById<LinearLayout>(R.id.cp_contact_gw_mobile_parent_ll).setVisibility(View.VISIBLE)
                // The mobile number is shown with a suffix noting it is also the chat-app number.
                // The copy and dial actions read the raw getMobile() value, without the suffix.
                findViewById<TextView>(R.id.cp_contact_gw_mobile_tv).setText(SharePreferenceManager.getInstance().getCpMain().getConsultant().getMobile() + "(微信同号)")
            }
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getCompanyQQ())) {
                findViewById<LinearLayout>(R.id.cp_contact_gw_qq_parent_ll).setVisibility(View.GONE)
            } else {
                findViewById<LinearLayout>(R.id.cp_contact_gw_qq_parent_ll).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.cp_contact_gw_qq_tv).setText(SharePreferenceManager.getInstance().getCpMain().getConsultant().getCompanyQQ())
            }
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getEmail())) {
                findViewById<LinearLayout>(R.id.cp_contact_gw_email_parent_ll).setVisibility(View.GONE)
            } else {
                findViewById<LinearLayout>(R.id.cp_contact_gw_email_parent_ll).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.cp_contact_gw_email_tv).setText(SharePreferenceManager.getInstance().getCpMain().getConsultant().getEmail())
                // The hint embeds the member id and company name from getCpMain().getCpMain(), not
                // from the consultant record.
                findViewById<TextView>(R.id.cp_contact_gw_email_info_tv).setText("请在邮件正文中留下会员编号（${SharePreferenceManager.getInstance().getCpMain().getCpMain().getId()}）和公司名称（${SharePreferenceManager.getInstance().getCpMain().getCpMain().getName()}）、联系电话、联系人等信息，我会在工作日两个小时内通过邮箱给您回复。")
            }
        }
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_contact_gw_phone_call_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_contact_gw_mobile_copy_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_contact_gw_mobile_call_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_contact_gw_qq_copy_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_contact_gw_email_copy_tv).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // The view!! assertion throws if the framework ever passes a null view.
        when (view!!.getId()) {
            R.id.cp_common_back_iv -> {
                finish()
            }
            // The email is stored on the clipboard as a plain-text clip.
            R.id.cp_contact_gw_email_copy_tv -> {
                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Label", SharePreferenceManager.getInstance().getCpMain().getConsultant().getEmail()))
                toast("复制成功")
            }
            R.id.cp_contact_gw_phone_call_tv -> {
                var remind = ""
                // The extension after "转" has to be entered by hand once the call is connected
                if (SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone().contains("转")) {
                    // The stored telephone is split on "转", and only index 1 is kept. "A转123"
                    // gives "123", and "X转1转2" gives "1". A trailing "转" gives an empty extension,
                    // because Kotlin's split keeps empty trailing parts.
                    remind = "请记住分机号" + SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone().split("转").get(1) + "，需要您手动输入"
                }
                // The dialog shows a fixed number literal along with the reminder, and only the
                // DialogTwoRight callback acts. It dials that same literal, so the stored
                // telephone feeds only the extension reminder.
                CpHintDialogUtil.showCommonDialog(this, "", "400-000-0000", remind, 0, "取消", "呼叫", object : CpHintDialogUtil.DialogOnclickListener {
                    override fun DialogTwoRight() {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed.
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.setData(Uri.parse("tel:400-000-0000"))
                        startActivity(intent)
                    }

                    override fun DialogClose() {}

                    override fun DialogOneConfirm() {}

                    override fun DialogTwoLeft() {}
                })
            }
            R.id.cp_contact_gw_mobile_call_tv -> {
                val intent = Intent(Intent.ACTION_DIAL)
                // This button sits in the mobile row, which initView shows only in the consultant
                // branch and only when the mobile field is non-empty. That keeps the tel: URI from
                // being built with an empty number through a visible button.
                intent.setData(Uri.parse("tel:${SharePreferenceManager.getInstance().getCpMain().getConsultant().getMobile()}"))
                startActivity(intent)
            }
            R.id.cp_contact_gw_mobile_copy_tv -> {
                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Label", SharePreferenceManager.getInstance().getCpMain().getConsultant().getMobile()))
                CpHintDialogUtil.showCommonDialog(this,"","复制成功","",0,"去微信添加好友","",object:CpHintDialogUtil.DialogOnclickListener{
                    override fun DialogOneConfirm() {
                        // When the package is installed, the app is started through its explicit
                        // LauncherUI component as a launcher MAIN intent. FLAG_ACTIVITY_NEW_TASK
                        // opens it in its own task. Otherwise only a toast is shown.
                        if(AppUtils().appIsInstall("com.tencent.mm")){
                            val intent = Intent( Intent.ACTION_MAIN)
                            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                            intent.addCategory(Intent.CATEGORY_LAUNCHER)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.setComponent(cmp)
                            startActivity(intent)
                        }else{
                            toast("您当前尚未安装微信客户端")
                        }
                    }

                    override fun DialogClose() {}

                    override fun DialogTwoLeft() {}

                    override fun DialogTwoRight() {}
                })
            }
            R.id.cp_contact_gw_qq_copy_tv -> {
                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Label", SharePreferenceManager.getInstance().getCpMain().getConsultant().getCompanyQQ()))
                CpHintDialogUtil.showCommonDialog(this,"","复制成功","",0,"去QQ搜索好友","",object:CpHintDialogUtil.DialogOnclickListener{
                    override fun DialogOneConfirm() {
                        if(AppUtils().appIsInstall("com.tencent.mobileqq")){
                            // getLaunchIntentForPackage is called only after appIsInstall reports
                            // the package present. The !! assertion throws if the package manager
                            // still returns no launch intent.
                            startActivity(packageManager.getLaunchIntentForPackage("com.tencent.mobileqq")!!)
                        }else{
                            toast("您当前尚未安装QQ客户端")
                        }
                    }

                    override fun DialogClose() {}

                    override fun DialogTwoLeft() {}

                    override fun DialogTwoRight() {}
                })
            }
        }
    }
}
