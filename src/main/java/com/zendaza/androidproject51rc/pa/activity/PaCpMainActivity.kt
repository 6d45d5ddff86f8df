/*
 * Shows one company's detail screen: the company ID comes from the launching intent and is handed
 * to a PaJobMainCpLayout placed inside the screen's main layout. The toolbar menu offers follow
 * and share actions. Follow runs PaApi.addAttention on an AsyncTask with a CpTaskController shown
 * over the screen, then changes the menu icon and the attentioned flag. Share reads the data the
 * layout has loaded and builds either an OnekeyShare panel or a system chooser. initData uses
 * mainLayout, so bindWidgets must run before it.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.content.Intent
import android.os.AsyncTask
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.support.v7.widget.Toolbar
import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.wechat.favorite.WechatFavorite
import cn.sharesdk.wechat.moments.WechatMoments
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.widget.CpTaskController
import com.zendaza.androidproject51rc.pa.layout.PaJobMainCpLayout
import com.zendaza.androidproject51rc.view.MySwipeBackActivity

class PaCpMainActivity : MySwipeBackActivity() {
    //region ShareSdk分享

    /**
     * 分享到微信朋友圈和微信收藏时，使用自定义的标题和文本
     */
    internal class ShareTextCustomizer // 初始化类，让其持有我们即要分享的标题
    (
        // 我们的分享标题
        private val text: String
    ) : ShareContentCustomizeCallback {

        // Only WeChat Moments and WeChat Favorite get their title and text replaced by the held
        // string; every other platform keeps the content OnekeyShare was given.
        override fun onShare(platform: Platform, paramsToShare: Platform.ShareParams) {

            /*=======只改变微信分享的===========*/
            if (platform.name == WechatMoments.NAME || platform.name == WechatFavorite.NAME) {
                paramsToShare.setTitle(text)
                paramsToShare.setText(text)
            }

        }
    }
    //endregion

    private var cpMainId: Int = 0
    private lateinit var toolbar: Toolbar
    private lateinit var mainLayout: LinearLayout
    private lateinit var cpLayout: PaJobMainCpLayout
    /**
     * Holds the progress view of the running follow request, so it can be dismissed when a new
     * request starts, when the request ends, or in onStop.
     */
    private var cpController: CpTaskController? = null
    /**
     * Stays null until onCreateOptionsMenu runs; before then updateAttentionIcon only records the
     * flag.
     */
    private var menu: Menu? = null
    private var attentioned = false//是否已关注


    /**
     * 获取当前企业的CpMainID
     */
    private fun loadCpMainId() {
        // A missing extra gives 0, and that value is still passed to loadCp.
        cpMainId = intent.getIntExtra("CpMainID", 0)
        cpLayout.loadCp(cpMainId)
    }

    /**
     * 关注企业
     *
     * @param attValue 关注企业ID
     * @param attType  关注类别
     */
    private fun submitAttention(attValue: Int, attType: Int) {
        // Both values are read on the main thread before the task starts, then sent to the API
        // from the background thread.
        val jsCode = getStringPref("Code")
        val paMainId = getIntPref("PaMainID")
        object : AsyncTask<Void, Void, Int>() {
            override fun doInBackground(vararg voids: Void): Int? {
                return PaApi.addAttention(paMainId, jsCode, attValue, attType)
            }

            override fun onPreExecute() {
                // Any earlier controller is dismissed before it is replaced, so two progress views
                // never stack.
                cpController?.dismiss()
                cpController = CpTaskController(this@PaCpMainActivity)
                cpController!!.show(mainLayout)
                super.onPreExecute()
            }

            override fun onPostExecute(errorCode: Int?) {
                super.onPostExecute(errorCode)
                cpController?.dismiss()
                // Only -1 counts as failure. Null or any other code, such as 0, marks the company
                // as followed.
                if (errorCode == null || errorCode != -1) {
                    updateAttentionIcon(true)
                    attentioned = true
                } else {
                    showToast(getString(R.string.notice_neterror))
                }
            }
        }.execute()
    }

    /**
     * 更新关注图标
     *
     * @param isAttentioned 是否已关注
     */

    fun updateAttentionIcon(isAttentioned: Boolean) {
        if (menu != null) {
            if (isAttentioned)
                menu!!.findItem(R.id.item_pajobmaintoolbar_attention)
                    .setIcon(R.drawable.ico_pajobtitle_attentioned)
            else
                menu!!.findItem(R.id.item_pajobmaintoolbar_attention)
                    .setIcon(R.drawable.ico_pajobtitle_attention)
        }
        attentioned = isAttentioned
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pa_cp_main
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        // Sets mainLayout, which initData needs when it adds the company layout.
        toolbar = findViewById(R.id.tb_pacpmain_title) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        mainLayout = findViewById(R.id.ll_pacpmain_main) as LinearLayout
    }

    override fun initData() {
        // The layout must exist before loadCpMainId calls loadCp on it; shareCp later reads its
        // cpInfo.
        cpLayout = PaJobMainCpLayout(this)
        mainLayout.addView(cpLayout)
        loadCpMainId()
    }

    override fun getClickListener(): View.OnClickListener {
        return NoopClickListener
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_pajobmain_toolbar, menu)
        val dm = DisplayMetrics()
        val wm = this.windowManager
        wm.defaultDisplay.getMetrics(dm)
        val mScreenWidth = dm.widthPixels
        // The reference is kept so that updateAttentionIcon can swap the follow item's icon.
        this.menu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_pajobmaintoolbar_attention -> {

                val message: String
                // A positive PaMainID sends a follow request of type 1 for this company, unless it
                // is already followed. Otherwise a positive CaMainID means a company account and
                // only shows a notice. With neither ID set, the login screen opens.
                if (getIntPref("PaMainID") > 0) {
                    if (!attentioned) {
                        submitAttention(cpMainId, 1)
                    } else {
                        message = "您已经关注过此企业！"
                        showToast(message)
                    }
                } else if (getIntPref("CaMainID") > 0)
                    showToast("您当前的角色为企业，切换至求职者后方可操作。")
                else {
                    showToast(getString(R.string.notice_login))
                    startActivity(Intent(this, PaLoginActivity::class.java))
                }
            }
            R.id.item_pajobmaintoolbar_share -> shareCp()
        }
        // Returns true for every item, including ids that match no branch.
        return true
    }

    override fun onStop() {
        super.onStop()
        // Removes the progress view when the screen is no longer visible.
        cpController?.dismiss()
    }

    private fun shareCp() {
        val loader = SiteInfoLoader()
        //首先获取当前网站名称
        val siteName = loader.getSiteInfo(getString(R.string.website_id))!!.siteName
        //获取Cp主表数据进行分享。
        val cpContent = cpLayout.cpInfo
        // cpInfo stays null until the layout has finished loading, so sharing stops here with a
        // notice.
        if (cpContent == null) {
            showToast("请等待信息加载结束！")
            return
        }
        //分享的文本内容
        val text = cpContent.name + "正在招聘，一定有你的菜儿哦"
        // The site URL is joined with the company id; for example, id 123 gives siteUrl +
        // "/personal/cpjob123.html".
        val cpUrl = SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!.siteUrl + "/personal/cpjob" + cpContent.id + ".html"
        val cpLogoUrl = cpContent.logoUrl
        // Only the site whose website_id is "32" uses the OnekeyShare panel; all other sites use
        // the system share chooser.
        if (getString(R.string.website_id) == "32") {
            val oks = OnekeyShare()
            //关闭sso授权
            oks.disableSSOWhenAuthorize()
            oks.setTitle(siteName + " 真心推荐")
            oks.setTitleUrl(cpUrl)
            oks.setText(text)

            //分享的缩略图。
            if (cpLogoUrl.length > 0)
                // An empty logo URL falls back to the fixed image below.
                oks.setImageUrl(cpLogoUrl)
            else
                oks.setImageUrl("http://m.jobsite.example/content/CpHtml5/Images/work.gif")
            oks.setUrl(cpUrl)
            oks.setComment(text)
            oks.setSite(this.getString(R.string.app_name))
            oks.setSiteUrl(SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!.siteUrl)


            // This joined string becomes both the title and the text for the two WeChat targets
            // through ShareTextCustomizer.
            val title = text + "_" + this.getString(R.string.app_name)
            val titleUrl = text + " " + cpUrl

            // 启动分享GUI
            oks.setShareContentCustomizeCallback(ShareTextCustomizer(title))
            oks.show(this)
        } else {
            // Sends plain text: the subject line, then the share text and company URL joined by a
            // space.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, siteName + " 真心推荐")
            intent.putExtra(Intent.EXTRA_TEXT, text + " " + cpUrl)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(Intent.createChooser(intent, title))//会弹出窗体显示分享的APP列表，title 是弹出后的标题。
        }
    }

    /**
     * Handed to the base class as the click listener; clicks on any view do nothing.
     */
    private object NoopClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val id = v.id
        }
    }


}
