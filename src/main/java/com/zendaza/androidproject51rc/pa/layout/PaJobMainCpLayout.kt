/*
 * Shows a company's profile header above a two-page pager holding a company info page and a job
 * list page. loadCp starts an AsyncTask that fetches CpInfo off the main thread behind a loading
 * dialog. setResult then fills the name, kind/size/region, homepage, reply rate and address views,
 * updates the attention icon on the host activity and hands the data to the info page. The logo is
 * downloaded on its own thread and handed back through handler to setLoadPhoto. Tab taps move the
 * pager, and the page listener slides the cursor, recolours the tabs and triggers job loading.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.support.v4.view.ViewPager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.AdapterViewPager
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.IconSpan
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.activity.PaCpMainActivity
import com.zendaza.androidproject51rc.pa.activity.PaJobMainActivity
import com.zendaza.androidproject51rc.pa.activity.PaMapViewActivity
import com.zendaza.androidproject51rc.pa.bean.CpInfo
import com.zendaza.androidproject51rc.widget.LoadingDialog

import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class PaJobMainCpLayout:BaseFrameLayout{
    /**
     * Holds the last fetched result, including one whose id is 0; loadCp treats null or id 0 as
     * not loaded, so it fetches again in those cases.
     */
    @JvmField var cpInfo:CpInfo? = null
    private lateinit var logoView:ImageView
    private lateinit var companyNameView:TextView
    private lateinit var companyInfoView:TextView
    private lateinit var homePageView:TextView
    private lateinit var replyRateView:TextView
    private lateinit var addressView:TextView

    private lateinit var infoTab:TextView
    private lateinit var jobListTab:TextView
    private lateinit var tabLayout: LinearLayout
    private lateinit var cursorView:View
    private lateinit var viewPager:ViewPager

    private lateinit var rootView:View
    private lateinit var infoLayout:PaJobMainCpInfoLayout
    private lateinit var jobListLayout:PaJobMainCpJobListLayout

    /**
     * Company id from the loadCp call that started the fetch; it is reused whenever the job tab is
     * selected.
     */
    private var cpId:Int = 0

    /**
     * inflateLayout reads viewPager and cursorView, so bindWidgets must already have assigned them
     * before this body runs, or the lateinit access throws.
     */
    constructor(context:Context):super(context){
        this.inflateLayout()
    }

    /**
     * Posted by LogoLoader through handler; it scales the downloaded logo to the width and height
     * of the default no-logo drawable, so every logo ends up the size of that placeholder image.
     */
    internal var setLoadPhoto = Runnable {
        run {
            val defaultBitmap = CommonUtils.readBitmap(context,R.drawable.pic_joblist_nologo)
            logoView.setImageBitmap(CommonUtils.scaleBitmap(logoBitmap,defaultBitmap.width,defaultBitmap.height))
        }
    }

    private fun fetchCpInfo(){
        // The main id is read from preferences on the calling thread and sent with cpId to the
        // background request.
        val mainId = getIntPref("PaMainID")
        object :AsyncTask<Void,Void,CpInfo>(){
            override fun doInBackground(vararg params: Void?): CpInfo? {
                return PaApi.CpInfoApi.getCpInfo(mainId,cpId)
            }

            override fun onPostExecute(result: CpInfo?) {
                super.onPostExecute(result)

                // The dialog was created in onPreExecute, which runs before this method, so it is
                // non-null here. On a null result only a toast is shown and cpInfo keeps its old
                // value.
                progressDialog!!.dismiss()
                if (result == null){
                    showToast(context.getString(R.string.notice_neterror))
                    return
                }

                // Must be stored before setResult, because setResult's attention update and
                // infoLayout read the field rather than the parameter.
                cpInfo = result

                setResult(result)
            }

            override fun onPreExecute() {
                super.onPreExecute()
                // Created once on the first fetch and reused by later fetches.
                if (progressDialog==null) progressDialog = LoadingDialog(context)
                progressDialog!!.show()
            }
        }.execute()
    }

    private fun setCpInfo(info:CpInfo?){
        cpInfo = info
    }

    private fun setResult(info: CpInfo){
        // An id of 0 marks unusable data: the toast is shown and the root view stays hidden.
        if (info.id == 0) {
            showToast(context.getString(R.string.notice_dataerror))
            return
        }
        //公司LOGO
        if (info.logoUrl.length > 0) {
            // The logo thread starts only for a non-empty URL; otherwise the logo view keeps
            // whatever image the layout gives it.
            val loader = LogoLoader()
            loader.start()
        }

        //公司名称
        var spannable: SpannableStringBuilder = SpannableStringBuilder(info.name)
        // Real-name verification takes priority over member type, so at most one badge is added.
        // The placeholder follows a space and the IconSpan covers exactly it: for the name "ABC"
        // the text is "ABC [CerStatus]" and the span runs from 4 to 15.
        if (info.realName!!) {
            val spanText = "${info.name} [CerStatus]"
            spannable = SpannableStringBuilder(spanText)
            val bespr = IconSpan(context, R.drawable.ico_jobmain_cer, 1)
            spannable.setSpan(
                bespr,
                spanText.indexOf("[CerStatus]"),
                spanText.indexOf("[CerStatus]") + "[CerStatus]".length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } else if (info.memberType >= 2) {
            // Member type 2 or higher gets the licence icon in the same placeholder position.
            val spanText = "${info.name} [CerStatus]"
            spannable = SpannableStringBuilder(spanText)
            val bespr = IconSpan(context, R.drawable.ico_jobmain_lincence, 1)
            spannable.setSpan(
                bespr,
                spanText.indexOf("[CerStatus]"),
                spanText.indexOf("[CerStatus]") + "[CerStatus]".length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        companyNameView.text = spannable

        //公司信息
        companyInfoView.text = "${info.cpKind} | ${info.cpSize} | ${info.regionName}"

        //主页
        if (info.homePage.isNotEmpty()) {
            // With a homepage, the text is shown and a tap opens it with ACTION_VIEW; if no app
            // can handle the URI, the ActivityNotFoundException is caught and the tap does
            // nothing.
            homePageView.text = info.homePage
            homePageView.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    val content_url = Uri.parse(info.homePage)
                    intent.data = content_url

                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            })
        } else {
            // With no homepage, the view is removed from the layout.
            homePageView.visibility = View.GONE
            homePageView.isClickable = false
        }

        //回复率
        val replyRate = String.format("%.0f", info.replyRate!! * 100)
        // replyRate is a fraction: 0.75 formats as "75" and shows as 答复率75%. A rate of 0.6 or
        // lower hides the view, so exactly 60% is not shown.
        if (info.replyRate > 0.6) {
            replyRateView.text = "答复率${replyRate.replace(".0", "")}%"
        } else {
            replyRateView.visibility = View.GONE
        }

        var stringBuilder = SpannableStringBuilder(info.address)
        //地址
        if (info.lat>0){
            // A positive latitude marks a located address: the map icon placeholder is appended
            // and a tap opens the map activity with Lat and Lng extras. Otherwise the plain
            // address is shown and no click listener is set.
            val spanText = "${info.address} [ViewMapIco]"
            stringBuilder = SpannableStringBuilder(spanText)
            val bespr = IconSpan(context, R.drawable.pic_jobmain_viewmap, 1)
            stringBuilder.setSpan(
                bespr,
                spanText.indexOf("[ViewMapIco]"),
                spanText.indexOf("[ViewMapIco]") + "[ViewMapIco]".length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            addressView.setOnClickListener(object :OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent(context, PaMapViewActivity::class.java)
                    intent.putExtra("Lat",info.lat)
                    intent.putExtra("Lng",info.lng)
                    context.startActivity(intent)
                }
            })
        }
        addressView.text = stringBuilder

        //注册收藏更新收藏操作
        try {
            // This layout can sit in either host activity; the cast that does not match throws and
            // is swallowed, so only the real host updates its icon. cpInfo is non-null because
            // fetchCpInfo assigns it before calling setResult.
            var activity = context as PaJobMainActivity
            activity.updateAttentionIcon(cpInfo!!.attention)
        }catch (e:Exception){
        }

        try {
            var activity = context as PaCpMainActivity
            activity.updateAttentionIcon(cpInfo!!.attention)
        }catch (e:Exception){
        }

        // Passes the data to the first pager page.
        infoLayout.showCpInfo(cpInfo)

        // Shown only here, after every view is filled; bindWidgets hid it.
        rootView.visibility = View.VISIBLE
    }

    //加载图片线程
    private inner class LogoLoader:Thread(){
        override fun run() {
            // Runs off the main thread and reads whatever cpInfo is current when the thread
            // starts. It posts setLoadPhoto rather than touching the ImageView from this thread.
            val info = getCpInfo()

            photoPath = info!!.logoUrl

            logoBitmap = downloadBitmap(photoPath!!)

            handler.post(setLoadPhoto)
        }

        /**
         * Returns null when the URL is malformed, when the connection throws IOException, or when
         * BitmapFactory cannot decode the stream.
         */
        private fun downloadBitmap(photoPath:String): Bitmap? {
            var bitmap:Bitmap? = null

            var url:URL? = null
            try {
                url = URL(photoPath)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return bitmap
            }

            try {
                val connection = url!!.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()

                val inputStream = connection.inputStream
                bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return bitmap

        }
    }

    /**
     * Written by LogoLoader's thread and then read by setLoadPhoto once posted.
     */
    private var logoBitmap:Bitmap? = null
    private var photoPath:String? = null

    private lateinit var pages:ArrayList<View>
    private var startPage = 0
    private var currentPage = 0
    /**
     * Pixel width of one tab, which is the screen width divided by the page count; it is also the
     * cursor width and the cursor's step per page.
     */
    private var tabWidth = 0

    private var progressDialog:LoadingDialog? = null

    fun getCpInfo():CpInfo?{
        return this.cpInfo
    }

    /**
     * Fetches only while nothing valid is loaded. Once a result with a non-zero id is stored,
     * later calls do nothing, even with a different cpId.
     */
    fun loadCp(cpId:Int){
        if (this.cpInfo == null || this.cpInfo!!.id == 0){
            this.cpId = cpId
            fetchCpInfo()
        }
    }

    private inner class TabPageChangeListener:ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        override fun onPageSelected(position: Int) {
            // The cursor slides from the old page's offset to the new one: with tabWidth 540,
            // going from page 0 to 1 animates x from 0 to 540. fillAfter keeps the cursor at the
            // end, and currentPage records where the next animation starts.
            val animation = TranslateAnimation((currentPage * tabWidth).toFloat(), (tabWidth * position).toFloat(), 0f, 0f)
            currentPage = position
            animation.fillAfter = true
            animation.duration = 300
            cursorView.startAnimation(animation)

            // Both tabs reset to black, then only the selected one is tinted orange.
            infoTab.setTextColor(resources.getColor(R.color.Black))
            jobListTab.setTextColor(resources.getColor(R.color.Black))
            when(position){
                0->{
                    infoTab.setTextColor(resources.getColor(R.color.bgOrangeMain))
                }
                1->{
                    jobListTab.setTextColor(resources.getColor(R.color.bgOrangeMain))
                    // Called every time the job tab is selected, using the cpId saved by loadCp.
                    jobListLayout.loadJobs(cpId)
                }
            }
        }

    }


    override fun getLayoutResId(): Int {
        return R.layout.layout_pajobmain_cp
    }

    /**
     * Tab taps only change the pager page; the highlight and cursor movement then follow from
     * TabPageChangeListener.
     */
    override fun getClickListener(): OnClickListener? {
        return object:OnClickListener{
            override fun onClick(v: View?) {
                when(v!!.id){
                    R.id.tv_pajobmaincp_tabinfo->{
                        viewPager.setCurrentItem(0)
                    }
                    R.id.tv_pajobmaincp_tabjoblist->{
                        viewPager.setCurrentItem(1)
                    }
                }
            }

        }
    }

    override fun bindWidgets(onClickListener: OnClickListener) {
        logoView = findViewById(R.id.iv_pajobmaincp_cplogo) as ImageView
        companyNameView = findViewById(R.id.tv_pajobmaincp_cpname) as TextView
        companyInfoView = findViewById(R.id.tv_pajobmaincp_cpinfo) as TextView
        homePageView = findViewById(R.id.tv_pajobmaincp_homepage) as TextView
        replyRateView = findViewById(R.id.tv_pajobmaincp_replyrate) as TextView
        addressView = findViewById(R.id.tv_pajobmaincp_cpaddress) as TextView

        infoTab = findViewById(R.id.tv_pajobmaincp_tabinfo) as TextView
        infoTab.setOnClickListener(onClickListener)
        jobListTab = findViewById(R.id.tv_pajobmaincp_tabjoblist) as TextView
        jobListTab.setOnClickListener(onClickListener)
        tabLayout = findViewById(R.id.ll_pajobmaincp_tab) as LinearLayout
        cursorView = findViewById(R.id.view_pajobmaincp_cursor)
        viewPager = findViewById(R.id.vp_pajobmaincp_main) as ViewPager

        rootView = getRootView()
        // The view stays hidden until setResult receives data with a non-zero id.
        rootView.visibility = View.GONE
    }

    private fun inflateLayout(){
        pages = ArrayList()

        // Page order matters: index 0 is the info page and index 1 is the job list, matching the
        // tab ids in getClickListener and the branches in onPageSelected.
        infoLayout = PaJobMainCpInfoLayout(context)
        pages.add(infoLayout)
        jobListLayout = PaJobMainCpJobListLayout(context)
        pages.add(jobListLayout)

        val adapter = AdapterViewPager(pages)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(TabPageChangeListener())

        val displayMetrics = resources.displayMetrics
        val screenW = displayMetrics.widthPixels
        // On a 1080-pixel-wide screen with two pages, tabWidth is 540 and the cursor is sized to
        // 540.
        tabWidth = screenW / pages.size
        val lp = cursorView.layoutParams
        lp.width = tabWidth * 1
        cursorView.layoutParams = lp

        startPage = 0
    }
}
