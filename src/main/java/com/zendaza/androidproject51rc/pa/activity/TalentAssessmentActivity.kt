/*
 * Shows a list of talent assessments for the current site. initData fetches the list through PaApi
 * on a background thread and hands it back on the UI thread into assessmentList. BaseAdapter reads
 * that same list, adding an optional banner header whose image loadIndexImage fills through a
 * bitmap LruCache. Row clicks send the user to web assessment pages, payment or confirm dialogs,
 * the one-minute activity or a share sheet. EventBus handlers registered in onCreate pick up
 * events from other screens, and one of them relies on selectPosition having been set by an
 * earlier row click.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.util.LruCache
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.favorite.WechatFavorite
import cn.sharesdk.wechat.moments.WechatMoments

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.helper.ActionHelper
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.bean.TalentAssessmentItem
import com.zendaza.androidproject51rc.pa.event.PaOneMinuteFinishEvent
import com.zendaza.androidproject51rc.pa.event.PaTalentConfirmEvent
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.AppConfig
import com.zendaza.androidproject51rc.widget.LoadingDialog
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_talent_assessment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class TalentAssessmentActivity : MySwipeBackActivity() {

    /**
     * Created in initRecyclerView during onCreate; initData dereferences it with !!, so the
     * adapter must exist before the first load, which onResume only starts after onCreate.
     */
    private var adapter: BaseAdapter? = null
    /**
     * Built in initRecyclerView; the pull-to-refresh handler resets it to page 1 so later
     * scroll-triggered loads count from the start again.
     */
    private var scrollListener: EndlessRecyclerOnScrollListener? = null
    private lateinit var loadingDialog: LoadingDialog
    private var wxApi: IWXAPI? = null

    /**
     * Index into assessmentList, saved when a row opens the one-minute activity;
     * talentAssessmentCV reads it later, so that row must still be in the list when the finish
     * event arrives.
     */
    private var selectPosition = 0
    /**
     * Holds the page last asked for, set to 1 by refresh and to the listener's page by onLoadMore.
     */
    private var currentPage = 1
    /**
     * Backing data shared by initData, which replaces its contents, and by BaseAdapter, which
     * indexes it by row position minus one when a header is shown.
     */
    private var assessmentList: java.util.ArrayList<TalentAssessmentItem>? = java.util.ArrayList<TalentAssessmentItem>()
    /**
     * Joined with the site name as "title-siteName" for both share paths.
     */
    private var shareTitle = "人才测评让你更懂自己"
    /**
     * Heap limit in kilobytes, e.g. a 256 MB limit gives 262144.
     */
    private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    /**
     * One fifth of the heap in KB; for the 262144 example the cache holds 52428 KB.
     */
    private val cacheSize = maxMemory / 5
    /**
     * Handed to ImageLoadTask in loadIndexImage so the banner bitmap can be reused across reloads
     * instead of being fetched again.
     */
    private val bitmapCache = object : LruCache<String, Bitmap>(cacheSize) {
        override fun sizeOf(s: String, bitmap: Bitmap): Int {
            // Returns KB so the unit matches cacheSize; a 1080x450 ARGB_8888 bitmap has rowBytes
            // 4320, giving 4320*450/1024 = 1898 KB.
            return bitmap.rowBytes * bitmap.height / 1024
        }
    }

    override fun getLayoutId() = R.layout.activity_talent_assessment

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        loadingDialog = LoadingDialog(this)
        talent_assessmentr_title!!.setNavigationOnClickListener {
            finish()
        }
        // Pull-to-refresh goes back to page 1, rewinds the endless listener too, then reloads the
        // list.
        talent_assessment_srf!!.setOnRefreshListener {
            currentPage = 1
            scrollListener!!.resetState(1)
            initData()
        }
    }

    override fun initData() {
        // The spinner stays on until the uiThread block below turns it off, whether or not rows
        // came back.
        talent_assessment_srf.isRefreshing = true
        doAsync {
            val mSiteId = getIntValue("PaMainID")
            val mCode = getStringValue("Code")
            // A blocking network call, kept inside doAsync so it stays off the main thread; the
            // result may be null.
            val result = PaApi.getTalentAssessments(mSiteId, mCode)
            uiThread {
                talent_assessment_srf.isRefreshing = false
                // A null or empty result leaves the current list and adapter untouched; only the
                // spinner is cleared.
                if (result?.size ?: 0 > 0) {
                    val item = result?.get(0)
                    // The banner is built only when the first returned item carries an
                    // indexImageUrl.
                    if (item != null && item.indexImageUrl.isNullOrEmpty().not()) {
                        val headerView = LayoutInflater.from(this@TalentAssessmentActivity).inflate(R.layout.layout_talnet_assessment_top, null)
                        val imageView = headerView.findViewById(R.id.layout_talent_assessment_top_iv) as ImageView
                        val layoutParams = imageView.layoutParams
                        val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        val display = manager.defaultDisplay
                        // 头图宽度占满屏幕，宽高比 12:5
                        layoutParams.width = display.width
                        // Keeps a 12:5 ratio with integer maths: a 1080 px wide screen gives
                        // 1080/12*5 = 450 px; 1081 px also gives 450 because the division
                        // truncates first.
                        layoutParams.height = layoutParams.width / 12 * 5
                        imageView.layoutParams = layoutParams
                        val imgUrl = result?.get(0)?.indexImageUrl
                        // The null checks just above guarantee the URL is non-empty here.
                        loadIndexImage(imgUrl!!, imageView)
                        // Assigned only once, because each assignment calls notifyItemInserted(0);
                        // assigning again on every reload would announce another inserted row
                        // while the count grows by at most one.
                        if (adapter!!.headerView == null) {
                            adapter!!.headerView = headerView
                        }
                    }
                    // Replaces the whole list with the latest result rather than appending a page.
                    assessmentList!!.clear()
                    assessmentList!!.addAll(result!!)
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        talent_assessment_rcv!!.layoutManager = layoutManager
        adapter = BaseAdapter()
        talent_assessment_rcv!!.adapter = adapter
        talent_assessment_rcv!!.setEmptyViewText("呀！啥都没有")
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            // Stores the listener's page number in the activity field, then runs the same full
            // reload as refresh.
            override fun onLoadMore(currentPage: Int) {
                this@TalentAssessmentActivity.currentPage = currentPage
                initData()
            }
        }
        talent_assessment_rcv!!.addOnScrollListener(scrollListener!!)
        talent_assessment_my_tv.setOnClickListener(getClickListener())
    }

    /**
     * A single listener shared by clickable views, dispatching on view id; only the "my
     * assessments" text is handled.
     */
    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener {
            when (it.id) {
                R.id.talent_assessment_my_tv -> {
                    startActivity(Intent(this@TalentAssessmentActivity, MyAssessmentActivity::class.java))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must come before any event is posted, or the two @Subscribe handlers below
        // never run; onDestroy undoes it.
        EventBus.getDefault().register(this)
        wxApi = WXAPIFactory.createWXAPI(this, null)
        wxApi!!.registerApp(AppConfig.WechatAppIds.APP_ID)
        // Builds the adapter and scroll listener here so they exist before onResume calls
        // initData.
        initRecyclerView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to this screen, including the first start right after onCreate.
        initData()
    }

    /**
     * Builds a share link from the site's mobile URL plus the assessment-type path, then shares it
     * through one of two paths chosen by the website_id string.
     */
    fun shareAssessment() {
        // getSiteInfo is asserted non-null, so a missing site entry throws here before anything is
        // shown.
        val url = SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!.siteMurl + "/personal/assess/AssessType"
        val siteName = SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!.siteName
        val sb = StringBuilder()
        sb.append(siteName).append("网您的职业测评专家。适合什么工作？应聘成功率有几何？...")
        val shareContent = sb.toString()

        // Only website_id "32" uses the OnekeyShare panel; every other site id falls through to
        // the system share chooser.
        if (("32" == getString(R.string.website_id))) {
            val oneKeyShare = OnekeyShare()
            oneKeyShare.disableSSOWhenAuthorize()
            oneKeyShare.setTitle("$shareTitle-$siteName")
            oneKeyShare.setTitleUrl(url)
            oneKeyShare.setText(shareContent)
            val siteLogo = "http://down.jobsite.example/imagefolder/Logo/L380000/371108_b20180809085827.gif"
            if (TextUtils.isEmpty(siteLogo)) {
                oneKeyShare.setImageUrl("http://m.careers.example/content/CpHtml5/Images/work.gif")
            } else {
                oneKeyShare.setImageUrl(siteLogo)
            }
            oneKeyShare.setUrl(url)
            oneKeyShare.setComment(shareContent)
            oneKeyShare.setSite(getString(R.string.app_name))
            val siteUrl = SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!.siteUrl
            oneKeyShare.setSiteUrl(siteUrl)
            // A variant of the text with the app name appended, used only for the two WeChat
            // targets below.
            val circleShareContent = shareContent + "_" + getString(R.string.app_name)
            // Swaps in circleShareContent when the chosen platform is WeChat Moments or WeChat
            // Favorites; other platforms keep shareContent.
            oneKeyShare.setShareContentCustomizeCallback { platform, paramsToShare ->
                if (platform.name === WechatMoments.NAME || platform.name === WechatFavorite.NAME) {
                    paramsToShare.text = circleShareContent
                }
            }
            oneKeyShare.show(this)
        } else {
            // Plain-text share: the subject is the title and site name, and the body is the
            // content followed by a space and the URL.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "$shareTitle-$siteName")
            shareIntent.putExtra(Intent.EXTRA_TEXT, "$shareContent $url")
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(Intent.createChooser(shareIntent, title))
        }
    }

    /**
     * type 1 opens the assessment straight away through the login check; any other type first asks
     * for confirmation, then opens TalentConfirmActivity with the event's name, price and id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paTalentConfirmEvent(event: PaTalentConfirmEvent) {
        if (event.type == 1) {
            val mId = event.assessTypeID
            openAssessment(mId)
        } else {
            ActionHelper.showConfirmDialog(this, object : ActionHelper.ActionCallback {
                override fun onAllowed() {
                    val intent = Intent(this@TalentAssessmentActivity, TalentConfirmActivity::class.java)
                    intent.putExtra("name", event.name)
                    intent.putExtra("price", event.price)
                    intent.putExtra("id", event.assessTypeID)
                    startActivity(intent)
                }

                override fun onDenied() {
                }

                override fun onOther() {
                }
            })
        }
    }

    /**
     * Runs after the one-minute activity reports it is done; it prices the row saved in
     * selectPosition, so that index must still be valid in assessmentList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun talentAssessmentCV(event: PaOneMinuteFinishEvent) {
        ActionHelper.showPaymentDialog(this, "", "该测评为付费测评，价格为￥" + assessmentList!![selectPosition].price + "", "", object : ActionHelper.ActionCallback {
            override fun onOther() {
            }

            override fun onAllowed() {
                val intent = Intent(this@TalentAssessmentActivity, TalentConfirmActivity::class.java)
                intent.putExtra("name", assessmentList!![selectPosition].name)
                intent.putExtra("price", assessmentList!![selectPosition].price)
                intent.putExtra("id", assessmentList!![selectPosition].id)
                startActivity(intent)
            }

            override fun onDenied() {

            }
        })
    }

    /**
     * Login gate: when allowed, opens the NoticeBegin page in the web activity with flag 1;
     * onOther goes to the order list; a denial does nothing.
     */
    private fun openAssessment(assessTypeId: String) {
        ActionHelper.checkLogin(this, object : ActionHelper.ActionCallback {
            override fun onAllowed() {
                val i = Intent(this@TalentAssessmentActivity, PaWebViewRCCPActivity::class.java)
                i.putExtra("title", "")
                i.putExtra("flag", 1)
                val sb = StringBuilder()
                // For id "7", PaMainID 1001 and Code "abc" this yields siteMurl +
                // "/personal/assess/NoticeBegin?AssessTypeID=7&PaMainID=1001&Code=abc".
                sb.append(SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!.siteMurl).append("/personal/assess/NoticeBegin?AssessTypeID=")
                        .append(assessTypeId).append("&PaMainID=").append(getIntValue("PaMainID")).append("&Code=").append(getStringValue("Code"))
                val siteMUrl = sb.toString()
                i.putExtra("Url", siteMUrl)
                startActivity(i)
            }

            override fun onDenied() {
            }

            override fun onOther() {
                startActivity(Intent(this@TalentAssessmentActivity, MyOrderActivity::class.java))
            }
        })
    }

    /**
     * Draws an optional header row followed by one row per assessment; all positions are offset by
     * one while headerView is set.
     */
    inner class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val typeItem = 1
        private val typeHeader = 2

        inner class MyViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            val titleView = viewRoot.findViewById(R.id.item_talent_assessment_title_tv) as TextView
            val payedLayout = viewRoot.findViewById(R.id.item_talent_assessment_payed_ll) as LinearLayout
            val infoView = viewRoot.findViewById(R.id.item_talent_assessment_info_tv) as TextView
            val startLayout = viewRoot.findViewById(R.id.item_talent_assessment_start_ll) as LinearLayout
            val startIcon = viewRoot.findViewById(R.id.item_talent_assessment_start_iv) as ImageView
            val startText = viewRoot.findViewById(R.id.item_talent_assessment_start_tv) as TextView
            val yaoqingLayout = viewRoot.findViewById(R.id.item_talent_assessment_yaoqing_ll) as LinearLayout
            val lineView = viewRoot.findViewById(R.id.item_talent_assessment_line_tv) as TextView
        }

        /**
         * Wraps the single shared header view; it binds no data.
         */
        inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * The setter announces an insert at position 0, so getItemCount must already count the
         * header when this runs, which it does because it checks headerView.
         */
        var headerView: View? = null
            set(v) {
                field = v
                notifyItemInserted(0)
            }

        /**
         * Converts a holder's layout position to an index in assessmentList, e.g. layout position
         * 3 with a header maps to index 2.
         */
        private fun getItemPosition(holder: RecyclerView.ViewHolder): Int {
            return if (headerView != null) {
                holder.layoutPosition - 1
            } else
                holder.layoutPosition
        }

        override fun getItemCount(): Int {
            return if (headerView != null) {
                assessmentList!!.size + 1
            } else assessmentList!!.size
        }

        override fun getItemViewType(position: Int): Int {
            if (headerView != null && position == 0) {
                return typeHeader
            }
            return typeItem
        }

        /**
         * Header rows carry no data, so binding stops there.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == typeHeader) return

            val mHolder = holder as MyViewHolder
            val realPosition = getItemPosition(mHolder)
            mHolder.titleView.text = assessmentList!![realPosition].name
            // status "1" shows the paid layout with green text and the start icon; any other value
            // hides it and uses orange text with the preparing icon. Both branches clear the text.
            val startIconRes = if ("1" == assessmentList!![realPosition].status) {
                mHolder.payedLayout.visibility = View.VISIBLE
                mHolder.startText.text = ""
                mHolder.startText.setTextColor(ContextCompat.getColor(this@TalentAssessmentActivity, R.color.fontGreenLink))
                R.drawable.ico_start_test
            } else {
                mHolder.payedLayout.visibility = View.GONE
                mHolder.startText.text = ""
                mHolder.startText.setTextColor(ContextCompat.getColor(this@TalentAssessmentActivity, R.color.bgOrangeMain))
                R.drawable.ico_preparing_test
            }
            mHolder.startIcon.setImageResource(startIconRes)
            mHolder.infoView.text = assessmentList!![realPosition].description

            // Hides the divider only under the last assessment.
            if (realPosition == assessmentList!!.size - 1) mHolder.lineView.visibility = View.GONE
            else mHolder.lineView.visibility = View.VISIBLE

            // realPosition is captured at bind time, so the click acts on whichever row was bound
            // here. Routing: status "1" with hasTest "1" opens the test page (flag 2); status "1"
            // otherwise opens NoticeBegin (flag 1); other statuses go either through price
            // handling or to the one-minute activity.
            mHolder.startLayout.setOnClickListener {
                if ("1" == assessmentList!![realPosition].status) {
                    if ("1" == assessmentList!![realPosition].hasTest) {
                        val i = Intent(this@TalentAssessmentActivity, PaWebViewRCCPActivity::class.java)
                        i.putExtra("title", "")
                        i.putExtra("flag", 2)
                        val sb = StringBuilder()
                        sb.append(SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!.siteMurl).append("/personal/assess/test?AssessTypeID=")
                        val siteMUrl = sb.toString()
                        // Same query layout as NoticeBegin but on the test path, with the item id
                        // placed right after AssessTypeID=.
                        i.putExtra("Url", "$siteMUrl${assessmentList!![realPosition].id}" + "&PaMainID=" + getIntValue("PaMainID") + "&Code=" + getStringValue("Code"))
                        startActivity(i)
                    } else {
                        val i = Intent(this@TalentAssessmentActivity, PaWebViewRCCPActivity::class.java)
                        i.putExtra("title", "")
                        i.putExtra("flag", 1)

                        val sb = StringBuilder()
                        sb.append(SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!.siteMurl).append("/personal/assess/NoticeBegin?AssessTypeID=")
                        val siteMUrl = sb.toString()
                        i.putExtra("Url", siteMUrl + assessmentList!![realPosition].id + "&PaMainID=" + getIntValue("PaMainID") + "&Code=" + getStringValue("Code"))
                        startActivity(i)
                    }
                } else {
                    if ("1" == assessmentList!![realPosition].oneMinuteFlag) {
                        //            付费
                        if (!TextUtils.isEmpty(assessmentList!![realPosition].price) && "0" != assessmentList!![realPosition].price) {
                            ActionHelper.showPaymentDialog(this@TalentAssessmentActivity, "", "该测评为付费测评，价格为￥" + assessmentList!![realPosition].price + "", "", object : ActionHelper.ActionCallback {
                                override fun onOther() {
                                }

                                override fun onAllowed() {
                                    val intent = Intent(this@TalentAssessmentActivity, TalentConfirmActivity::class.java)
                                    intent.putExtra("name", assessmentList!![realPosition].name)
                                    intent.putExtra("price", assessmentList!![realPosition].price)
                                    intent.putExtra("id", assessmentList!![realPosition].id)
                                    startActivity(intent)
                                }

                                override fun onDenied() {

                                }
                            })
                        } else {
                            val i = Intent(this@TalentAssessmentActivity, PaWebViewRCCPActivity::class.java)
                            i.putExtra("title", "")
                            i.putExtra("flag", 1)

                            val sb = StringBuilder()
                            sb.append(SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!.siteMurl).append("/personal/assess/NoticeBegin?AssessTypeID=")
                            val siteMUrl = sb.toString()
                            i.putExtra("Url", siteMUrl + assessmentList!![realPosition].id + "&PaMainID=" + getIntValue("PaMainID") + "&Code=" + getStringValue("Code"))
                            startActivity(i)
                        }
                    } else {
//                        跳转至一分钟测评
                        selectPosition = realPosition
                        var intent = Intent(this@TalentAssessmentActivity, PaOneMinuteActivity::class.java)
                        intent.putExtra("flag", 1)
                        startActivity(intent)
                    }
                }
            }

            // Every row's invite area runs the same site-wide share, not one tied to this row.
            mHolder.yaoqingLayout.setOnClickListener {
                shareAssessment()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // typeHeader is only reported while headerView is non-null, which keeps the !! from
            // failing.
            if (viewType == typeHeader) return HeaderViewHolder(headerView!!)
            val v = LayoutInflater.from(this@TalentAssessmentActivity).inflate(R.layout.item_talent_assessment, parent, false)
            return MyViewHolder(v)
        }
    }

    /**
     * Shows the banner from bitmapCache at once when ImageLoadTask has it; otherwise it shows the
     * bg_talent_top drawable and starts the async download for that URL. The placeholder bitmap is
     * decoded on every call, even when the cache hits.
     */
    private fun loadIndexImage(throughImgUrl: String, imageView: ImageView?) {
        val loader = ImageLoadTask(imageView!!, bitmapCache)
        val placeholderBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg_talent_top)
        loader.setPlaceholder(placeholderBitmap)
        val bitmap = loader.getCachedBitmap(throughImgUrl)
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        } else {
            imageView.setImageResource(R.drawable.bg_talent_top)
            loader.execute(throughImgUrl)
        }
    }
}
