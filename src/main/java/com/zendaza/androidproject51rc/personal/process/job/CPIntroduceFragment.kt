/*
 * Shows a company's introduction page inside a detail activity. Once the view exists, initView
 * reads the company id and source from the arguments, wires three list adapters, the environment
 * photo banner and a detail popup, then requestCpIntroduce fetches a CpBaseBean. The response is
 * kept in mCpBaseBean, handed to CpDetailActivity, and decides which sections appear: brief, photo
 * banner or video prompt, approved products and leaders, up to two history entries and
 * registration details. Liking a photo, asking for a video and opening the popup all read
 * mCpBaseBean or the lists that response fills, and banner auto-play follows the lifecycle only
 * when there are two or more photos.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.CpDeveloperAdapter
import com.zendaza.androidproject51rc.company.bean.CpCourseBean
import com.zendaza.androidproject51rc.company.bean.LeaderBean
import com.zendaza.androidproject51rc.company.bean.ProductBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.mine.CpEmployerListActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.PaLeaderAdapter
import com.zendaza.androidproject51rc.personal.adapter.PaProduceAdapter
import com.zendaza.androidproject51rc.personal.bean.job.CpBaseBean
import com.zendaza.androidproject51rc.personal.bean.job.CpEnvirBean
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform
import com.zendaza.androidproject51rc.view.BannerViewHolder
import com.zendaza.androidproject51rc.view.MyListView
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.mzbanner.MZBannerView
import com.zendaza.androidproject51rc.view.mzbanner.holder.MZHolderCreator
import com.zendaza.androidproject51rc.view.paBigPic.PaImageSlideShowActivity
import com.bumptech.glide.Glide

import org.json.JSONException
import org.json.JSONObject

/**
 * Listens for clicks on its own views and receives the product, leader and history adapters' item
 * callbacks; the history callback has an empty body.
 */
class CPIntroduceFragment : BaseFragment(),View.OnClickListener, PaProduceAdapter.PaProduceListener, PaLeaderAdapter.PaLeaderListener,
    CpDeveloperAdapter.CpDeveloperListener {

    /**
     * Filled from the arguments in initView, then sent as the query parameter of the introduction
     * request and passed on to CpEmployerListActivity.
     */
    private var companyid = ""

    /**
     * A value of 1 shows the like row and, when the company has no video, the "want to watch"
     * prompt; any other value hides both.
     */
    private var mSource = 1

    private var mBanner: MZBannerView<CpEnvirBean>? = null

    /**
     * Null until requestCpIntroduce succeeds. clickZan and notifyCpVideo then change it in place,
     * so the page state stays current without a second request.
     */
    private var mCpBaseBean: CpBaseBean? = null

    private var mAdapter1: PaProduceAdapter? = null
    /**
     * These lists are created in initView and later refilled in place with clear and addAll,
     * followed by notifyDataSetChanged on the matching adapter.
     */
    private var mList1: ArrayList<ProductBean>? = null

    private var mAdapter2: PaLeaderAdapter? = null
    private var mList2: ArrayList<LeaderBean>? = null

    private var mAdapter3: CpDeveloperAdapter? = null
    private var mList3: ArrayList<CpCourseBean>? = null

    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before the view exists, because initView starts the request that shows it.
        mMyLoadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cpintroduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before initView and viewListener run, since both use the banner through
        // !!.
        mBanner = view.findViewById(R.id.cp_introduce_banner)
        initView()
        viewListener()
    }

    override fun onPause() {
        super.onPause()
        // Same condition the response handler uses to start auto-play, so a banner with one photo
        // is never started or paused.
        if (mBanner != null) {
            if (mCpBaseBean != null) {
                if (mCpBaseBean!!.environment != null) {
                    if (mCpBaseBean!!.environment.size > 1) {
                        mBanner!!.pause()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts auto-play after onPause only when the banner was started, meaning more than one
        // environment photo.
        if (mBanner != null) {
            if (mCpBaseBean != null) {
                if (mCpBaseBean!!.environment != null) {
                    if (mCpBaseBean!!.environment.size > 1) {
                        mBanner!!.start()
                    }
                }
            }
        }
    }

    /**
     * Index of the banner page last reported by onPageScrolled. It starts at 0, the photo whose
     * like count is shown after loading, and clickZan uses it to choose which photo to like.
     */
    private var mPosition = 0
    private fun initView() {
        // Arguments must be set. A missing "companyid" yields null, and Kotlin's toString turns
        // that into the text "null"; a missing "mSource" reads as 0, which hides the like row.
        companyid = arguments!!.getString("companyid").toString()
        mSource = arguments!!.getInt("mSource")
        if (mSource == 1) {
            requireView().findViewById<LinearLayout>(R.id.cpintroduce_zan_click_ll).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.cpintroduce_zan_click_ll).visibility = View.GONE
        }

        mList1 = ArrayList()
        mAdapter1 = PaProduceAdapter(activity, mList1!!, this)
        setRecyclerView1()

        mList2 = ArrayList()
        mAdapter2 = PaLeaderAdapter(activity, mList2!!, this)
        setRecyclerView2()

        // History entries go into a MyListView instead of a RecyclerView, and only the first two
        // are ever put in this list.
        mList3 = ArrayList()
        mAdapter3 = CpDeveloperAdapter(activity, mList3!!, this,2)
        requireView().findViewById<MyListView>(R.id.cp_introduce_licheng_lv).adapter = mAdapter3

        // Auto-play waits 5000 ms on each page and takes 500 ms to slide; the page indicator stays
        // hidden.
        mBanner!!.setDelayedTime(5000)
        mBanner!!.setDuration(500)
        mBanner!!.setIndicatorVisible(false)

        // Hidden until the brief's layout listener finds more than three lines and truncates the
        // text.
        requireView().findViewById<ImageView>(R.id.cp_introduce_more_iv).visibility = View.GONE

        // The popup is built once here and reused for every product and leader tap.
        initPhotoPopupWindown()

        // The request runs last, so the adapters, banner and popup all exist when its callback
        // fills them.
        requestCpIntroduce()
    }


    private fun viewListener() {
        requireView().findViewById<ImageView>(R.id.cp_introduce_more_iv).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cpintroduce_zan_click_ll).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.cp_introduce_licheng_num_tv).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.fragment_tianyancha_parent_ll).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.cpintriduce_want_to_watch_tv).setOnClickListener(this)
        // Only onPageScrolled has a body. Each call rewrites the caption, like count and like icon
        // from environment[position] and records that position for clickZan.
        mBanner!!.addPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                requireView().findViewById<TextView>(R.id.cp_introduce_title_tv).text = mCpBaseBean!!.environment[position].description
                mPosition = position
                requireView().findViewById<TextView>(R.id.cpintroduce_zan_tv).text = mCpBaseBean!!.environment[position].clickNumber.toString()
                if (mCpBaseBean!!.environment[position].isLike == 1) {
                    requireView().findViewById<ImageView>(R.id.cpintroduce_zan_tag_iv).setImageResource(R.mipmap.icon_zaned)
                } else {
                    requireView().findViewById<ImageView>(R.id.cpintroduce_zan_tag_iv).setImageResource(R.mipmap.icon_zan)
                }
            }

            override fun onPageSelected(position: Int) {

            }
        })
        // A tapped page opens the slideshow with the environment list's toString under
        // "imagePathList" and the tapped index as the start position.
        mBanner!!.setBannerPageClickListener(object : MZBannerView.BannerPageClickListener {
            override fun onPageClick(view: View?, i: Int) {
                val intent = Intent(activity, PaImageSlideShowActivity::class.java)
                intent.putExtra("imagePathList", mCpBaseBean!!.environment.toString())
                intent.putExtra("position", i)
                startActivity(intent)
            }

        })
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.cp_introduce_more_iv->{
                // Puts back the full brief from mCpBaseBean. Because mIsAllLine is already true,
                // the layout listener that fires for the new text does not truncate it again.
                requireView().findViewById<TextView>(R.id.cp_introduce_tv).text = mCpBaseBean!!.brief
                requireView().findViewById<ImageView>(R.id.cp_introduce_more_iv).visibility = View.GONE
            }
            R.id.cpintroduce_zan_click_ll->{
                clickZan()
            }
            R.id.cp_introduce_licheng_num_tv->{
                // Opens the employer list for this company with mFlag 3 and source 2.
                val mIntent = Intent(activity, CpEmployerListActivity::class.java)
                mIntent.putExtra("mFlag", 3)
                mIntent.putExtra("source", 2)
                mIntent.putExtra("companyid", companyid)
                startActivity(mIntent)
            }
            R.id.fragment_tianyancha_parent_ll->{
                // Opens a browser search for the company's name on the Tianyancha site.
                val uri = Uri.parse("https://m.tianyancha.com/search?key=" + mCpBaseBean!!.name)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            R.id.cpintriduce_want_to_watch_tv->{
                // Sends the request only while wantSee isn't 1. A successful reply sets it to 1,
                // so later taps do nothing.
                if (mCpBaseBean!!.wantSee != 1){
                    notifyCpVideo()
                }
            }
        }
    }

    /**
     * Shows the loading dialog, posts the CpMainId body and closes the dialog on either outcome.
     * Only a reply whose isSuccess is true changes wantSee and the button; a failure shows its
     * message as a toast.
     */
    private fun notifyCpVideo() {
        mMyLoadingDialog!!.show()
        ApiRequest.notifyCpVideo(notifyCpVideoParams(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess) {
                    toast("已提醒企业发视频，敬请期待")
                    mCpBaseBean!!.wantSee = 1
                    requireView().findViewById<TextView>(R.id.cpintriduce_want_to_watch_tv).text = "已提醒企业"
                    requireView().findViewById<TextView>(R.id.cpintriduce_want_to_watch_tv).setBackgroundResource(R.drawable.shape_video_notify_layout)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds {"CpMainId": secondId} from the loaded company. If JSONObject throws, the error is
     * printed and an empty string is returned.
     */
    private fun notifyCpVideoParams(): String {
        val mJSONObject = JSONObject()
        try {
            mJSONObject.put("CpMainId", mCpBaseBean!!.secondId)
            return mJSONObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
    /**
     * Set once the brief has been cut to three lines. The global layout listener keeps firing on
     * later layouts, and this flag keeps it from cutting more than once.
     */
    private var mIsAllLine = false
    /**
     * Shows the loading dialog and asks for this company's introduction. On success it stores the
     * bean, then shows or hides each section in turn, each decision based only on that response
     * and mSource.
     */
    private fun requestCpIntroduce() {
        mMyLoadingDialog!!.show()
        ApiRequest.requestCpIntroduceData("?companyid="+companyid, object : OkHttpUtils.ResultCallback<CpBaseBean>() {
            override fun onSuccess(response: CpBaseBean) {
                mMyLoadingDialog!!.dismiss()
                // The reply can come after the fragment is detached or its view destroyed. The
                // dialog is closed first, then the method returns before any requireView call,
                // which would throw without a view.
                if (!this@CPIntroduceFragment.isAdded || this@CPIntroduceFragment.view == null) return
                mCpBaseBean = response
                // The company id from the arguments is stamped onto the bean before it goes to the
                // host, and the cast requires the host to be CpDetailActivity.
                response.companyid = companyid
                (activity as CpDetailActivity).setCpBaseInfo(response)
                // When isCpStatus is false, the brief is replaced by a fixed notice that the
                // information is awaiting review.
                if (response.isCpStatus){
                    if (!TextUtils.isEmpty(response.brief)){
                        requireView().findViewById<LinearLayout>(R.id.cp_introduce_parent_ll).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.cp_introduce_tv).text = response.brief
                        // The listener is never removed, so it runs on every layout pass of the
                        // text view; mIsAllLine limits it to one truncation.
                        requireView().findViewById<TextView>(R.id.cp_introduce_tv).viewTreeObserver.addOnGlobalLayoutListener (object:ViewTreeObserver.OnGlobalLayoutListener{
                            override fun onGlobalLayout() {
                                val lineCount: Int = requireView().findViewById<TextView>(R.id.cp_introduce_tv).lineCount
                                if (lineCount > 3) {
                                    if (!mIsAllLine){
                                        mIsAllLine = true
                                        // getLineEnd(2) is the end offset of the third line,
                                        // counting from zero. A brief that wraps to six lines
                                        // keeps its first three, and the more icon appears.
                                        val lineEnd: Int = requireView().findViewById<TextView>(R.id.cp_introduce_tv).layout.getLineEnd(2)
                                        // Only the displayed text is shortened. mCpBaseBean.brief
                                        // keeps the whole string, which the more icon restores.
                                        requireView().findViewById<TextView>(R.id.cp_introduce_tv).text = requireView().findViewById<TextView>(R.id.cp_introduce_tv).text.subSequence(0, lineEnd).toString()
                                        requireView().findViewById<ImageView>(R.id.cp_introduce_more_iv).visibility = View.VISIBLE
                                    }
                                }
                            }
                        })
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.cp_introduce_parent_ll).visibility = View.GONE
                    }
                }else{
                    requireView().findViewById<TextView>(R.id.cp_introduce_tv).text = "该企业、职位信息尚未审核，请耐心等待。我们会在工作日2小时内完成信息审核，对您造成的不便，敬请谅解。"
                }

                // When videos exist, the video prompt is hidden and the photo banner shows if
                // there are photos. When there are no videos, the banner stays hidden whether or
                // not photos exist. For example, no videos, five photos and mSource 1 give a
                // visible "want to watch" prompt and no banner.
                if (response.video != null && response.video.size > 0){
                    requireView().findViewById<LinearLayout>(R.id.cp_introduce_video_parent_ll).visibility = View.GONE
                    if (response.environment != null && response.environment.size > 0){
                        requireView().findViewById<LinearLayout>(R.id.cp_introduce_envir_parent_ll).visibility = View.VISIBLE
                        // The count label is the photo total in brackets, for example four photos
                        // give "(4张)".
                        requireView().findViewById<TextView>(R.id.cp_introduce_envir_num_tv).text = "("+response.environment.size+"张)"
                        // Shows the first photo's like count at once, matching mPosition's
                        // starting value of 0, before any scroll callback arrives.
                        requireView().findViewById<TextView>(R.id.cpintroduce_zan_tv).text = mCpBaseBean!!.environment[0].clickNumber.toString()
                        mBanner!!.setPages(response.environment, BannerHolderCreator())
                        // With a single page there is nothing to rotate, so auto-play starts only
                        // from two photos up.
                        if (response.environment.size > 1){
                            mBanner!!.start()
                        }
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.cp_introduce_envir_parent_ll).visibility = View.GONE
                    }
                }else{
                    // The two branches below do the same thing; in both, only mSource decides
                    // whether the video prompt appears.
                    if (response.environment != null && response.environment.size > 0){
                        if (mSource ==1){
                            requireView().findViewById<LinearLayout>(R.id.cp_introduce_envir_parent_ll).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.cp_introduce_video_parent_ll).visibility = View.VISIBLE
                            // A stored wantSee of 1 restores the already-notified label and
                            // background; any other value shows the request label with the button
                            // background.
                            if (response.wantSee ==1){
                                requireView().findViewById<TextView>(R.id.cpintriduce_want_to_watch_tv).text = "已提醒企业"
                                requireView().findViewById<TextView>(R.id.cpintriduce_want_to_watch_tv).setBackgroundResource(R.drawable.shape_video_notify_layout)
                            }else{
                                requireView().findViewById<TextView>(R.id.cpintriduce_want_to_watch_tv).text = "我想看"
                                requireView().findViewById<TextView>(R.id.cpintriduce_want_to_watch_tv).setBackgroundResource(R.drawable.shape_login_button_bg)
                            }
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.cp_introduce_envir_parent_ll).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.cp_introduce_video_parent_ll).visibility = View.GONE
                        }
                    }else{
                        if (mSource ==1){
                            requireView().findViewById<LinearLayout>(R.id.cp_introduce_envir_parent_ll).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.cp_introduce_video_parent_ll).visibility = View.VISIBLE
                            if (response.wantSee ==1){
                                requireView().findViewById<TextView>(R.id.cpintriduce_want_to_watch_tv).text = "已提醒企业"
                                requireView().findViewById<TextView>(R.id.cpintriduce_want_to_watch_tv).setBackgroundResource(R.drawable.shape_video_notify_layout)
                            }else{
                                requireView().findViewById<TextView>(R.id.cpintriduce_want_to_watch_tv).text = "我想看"
                                requireView().findViewById<TextView>(R.id.cpintriduce_want_to_watch_tv).setBackgroundResource(R.drawable.shape_login_button_bg)
                            }
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.cp_introduce_envir_parent_ll).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.cp_introduce_video_parent_ll).visibility = View.GONE
                        }
                    }
                }

                // Keeps only products whose hasPassed is exactly the string "true". For example,
                // values "true", "false" and null leave one item; if none remain, the section is
                // hidden.
                if (response.product != null && response.product.size >0){
                    val mList: ArrayList<ProductBean> = java.util.ArrayList<ProductBean>()
                    for (i in 0 until response.product.size) {
                        if (!TextUtils.isEmpty(response.product[i].hasPassed) && response.product[i].hasPassed == "true") {
                            mList.add(response.product[i])
                        }
                    }
                    if (mList.size > 0){
                        requireView().findViewById<LinearLayout>(R.id.cp_introduce_produce_ll).visibility = View.VISIBLE
                        mList1!!.clear()
                        mList1!!.addAll(mList)
                        mAdapter1!!.notifyDataSetChanged()
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.cp_introduce_produce_ll).visibility = View.GONE
                    }
                }else{
                    requireView().findViewById<LinearLayout>(R.id.cp_introduce_produce_ll).visibility = View.GONE
                }

                // Leaders are filtered the same way, by the string "true" in hasPassed, before the
                // section is shown.
                if (response.leader != null && response.leader.size > 0){
                    val mList: ArrayList<LeaderBean> = java.util.ArrayList<LeaderBean>()
                    for (i in 0 until response.leader.size) {
                        if (!TextUtils.isEmpty(response.leader[i].hasPassed) && response.leader[i].hasPassed == "true") {
                            mList.add(response.leader[i])
                        }
                    }
                    if (mList.size>0){
                        requireView().findViewById<LinearLayout>(R.id.cp_introduce_leader_ll).visibility = View.VISIBLE
                        mList2!!.clear()
                        mList2!!.addAll(mList)
                        mAdapter2!!.notifyDataSetChanged()
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.cp_introduce_leader_ll).visibility = View.GONE
                    }
                }else{
                    requireView().findViewById<LinearLayout>(R.id.cp_introduce_leader_ll).visibility = View.GONE
                }

                // The label counts every entry, but the list holds at most the first two. Five
                // entries show "查看全部（5)", two rows and the link; two entries show both rows and
                // hide the link.
                if (response.course != null && response.course.size >0){
                    requireView().findViewById<LinearLayout>(R.id.cp_introduce_licheng_ll).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.cp_introduce_licheng_num_tv).text = "查看全部（"+ response.course.size + ")"
                    if (response.course.size >= 2){
                        val mList: ArrayList<CpCourseBean> = java.util.ArrayList<CpCourseBean>()
                        mList.add(response.course[0])
                        mList.add(response.course[1])
                        mList3!!.clear()
                        mList3!!.addAll(mList)
                    }else{
                        mList3!!.clear()
                        mList3!!.addAll(response.course)
                    }
                    mAdapter3!!.notifyDataSetChanged()
                    if (response.course.size >2){
                        requireView().findViewById<TextView>(R.id.cp_introduce_licheng_num_tv).visibility = View.VISIBLE
                    }else{
                        requireView().findViewById<TextView>(R.id.cp_introduce_licheng_num_tv).visibility = View.GONE
                    }
                }else{
                    requireView().findViewById<LinearLayout>(R.id.cp_introduce_licheng_ll).visibility = View.GONE
                }

                // Registration details appear only when the name is non-empty. The founding time
                // keeps only the text before its first space, which drops any time part.
                if (response.tianyancha != null){
                    if (!TextUtils.isEmpty(response.tianyancha.name)){
                        requireView().findViewById<LinearLayout>(R.id.cp_introduce_gsxx_ll).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.fragment_tianyancha_name_tv).text = "公司全称：    " + response.tianyancha.name
                        requireView().findViewById<TextView>(R.id.fragment_tianyancha_leader_tv).text = "法人代表：    " + response.tianyancha.legalPersonName
                        requireView().findViewById<TextView>(R.id.fragment_tianyancha_money_tv).text = "注册资金：    " + response.tianyancha.regCapital
                        requireView().findViewById<TextView>(R.id.fragment_tianyancha_time_tv).text = "成立时间：    " + response.tianyancha.estiblishTime.split(" ")[0]
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.cp_introduce_gsxx_ll).visibility = View.GONE
                    }
                }else{
                    requireView().findViewById<LinearLayout>(R.id.cp_introduce_gsxx_ll).visibility = View.GONE
                }
            }

            // On failure the dialog closes and the message is shown as a toast; the sections keep
            // their layout defaults.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    //为企业点赞
    private fun clickZan() {
            // Runs without the loading dialog and likes the photo at mPosition. Only the exact
            // body "true" counts as success; the local count then goes up by one, for example 7 to
            // 8, and the photo is marked liked so scrolling back shows the filled icon.
            ApiRequest.clickAddZan(requestCheckedParams(), object : OkHttpUtils.ResultCallback<String>() {
                override fun onSuccess(response: String) {
                    if (response == "true") {
                        val mNumber = mCpBaseBean!!.environment[mPosition].clickNumber + 1
                        mCpBaseBean!!.environment[mPosition].clickNumber = mNumber
                        mCpBaseBean!!.environment[mPosition].isLike = 1
                        requireView().findViewById<TextView>(R.id.cpintroduce_zan_tv).text = mNumber.toString()
                        requireView().findViewById<ImageView>(R.id.cpintroduce_zan_tag_iv).setImageResource(R.mipmap.icon_zaned)
                    }
                }

                override fun onFailure(msg: String) {
                    toast(msg)
                }
            })
    }

    /**
     * Builds {"Id": id} for the environment photo at mPosition, or returns an empty string if
     * JSONObject throws.
     */
    private fun requestCheckedParams(): String {
        val mJSONObject = JSONObject()
        try {
            mJSONObject.put("Id", mCpBaseBean!!.environment[mPosition].id)
            return mJSONObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Gives the banner a new BannerViewHolder whenever it asks for one to draw a page.
     */
    private inner class BannerHolderCreator : MZHolderCreator<BannerViewHolder> {
        override fun createViewHolder(): BannerViewHolder {
            return BannerViewHolder()
        }
    }


    /**
     * Lays out the approved products in one horizontal row.
     */
    @SuppressLint("WrongConstant")
    private fun setRecyclerView1() {
        requireView().findViewById<RecyclerView>(R.id.cp_introduce_produce_rv).setHasFixedSize(true)
        val mLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.cp_introduce_produce_rv).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.cp_introduce_produce_rv).adapter = mAdapter1
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView2() {
        requireView().findViewById<RecyclerView>(R.id.cp_introduce_leader_rv).setHasFixedSize(true)
        val mLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.cp_introduce_leader_rv).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.cp_introduce_leader_rv).adapter = mAdapter2
    }

    //弹窗
    private var popupWindow: PopupWindow? = null
    /**
     * The popup's views are kept here so the product and leader handlers can refill the one shared
     * popup. The rounded image is used for products and the second, circular one for leaders.
     */
    private var take_view_detail_iv: ImageView? = null
    private var take_view_detail_iv2: ImageView? = null
    private var take_view_detail_title_tv: TextView? = null
    private var take_view_detail_detail_tv: TextView? = null
    /**
     * Full width and content height. The popup is focusable, and it has a ColorDrawable
     * background, which PopupWindow needs before a touch outside will dismiss it.
     */
    private fun initPhotoPopupWindown() {
        val mView = LayoutInflater.from(activity).inflate(R.layout.popup_take_view_detail, null)
        Common.getScreenHeight(activity)
        popupWindow =
            PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(mView)
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(ColorDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(activity))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    private fun setPopupWindowView(view: View) {
        // Closing dismisses the popup and sets the background alpha back to 1f, undoing the 0.7f
        // applied when it opened.
        val take_view_detail_close_iv = view.findViewById<View>(R.id.take_view_detail_close_iv) as ImageView
        take_view_detail_iv = view.findViewById<View>(R.id.take_view_detail_iv) as ImageView
        take_view_detail_iv2 = view.findViewById<View>(R.id.take_view_detail_iv2) as ImageView
        take_view_detail_title_tv = view.findViewById<View>(R.id.take_view_detail_title_tv) as TextView
        take_view_detail_detail_tv = view.findViewById<View>(R.id.take_view_detail_detail_tv) as TextView
        take_view_detail_close_iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow!!.dismiss()
                backgroundAlpha(activity!!, 1f)
            }
        })
    }

    /**
     * The position indexes mList1, the filtered product list. The image URL has "https" replaced
     * by "http" before Glide loads it with rounded corners, and the popup is anchored at the
     * bottom of the top layout while the background dims to 0.7f.
     */
    override fun paProduceClick(position: Int) {
        take_view_detail_iv!!.visibility = View.VISIBLE
        take_view_detail_iv2!!.visibility = View.GONE
        take_view_detail_iv!!.visibility = View.VISIBLE
        take_view_detail_iv2!!.visibility = View.GONE
        Glide.with(activity)
            .load(mList1!![position].fileUrl.replace("https","http"))
            .transform(GlideRoundTransform(activity,5))
            .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
            .into(take_view_detail_iv)
        take_view_detail_title_tv!!.text = mList1!![position].title
        take_view_detail_detail_tv!!.text = mList1!![position].description
        popupWindow!!.showAtLocation(
            requireView().findViewById<LinearLayout>(R.id.cp_introduce_top_ll),
            Gravity.BOTTOM,
            0,
            0
        )
        //背景虚化
        backgroundAlpha(activity!!, 0.7f)
    }

    /**
     * Uses the circular image, and the title line joins the leader's name and title with four
     * spaces between them.
     */
    override fun paLeaderClick(position: Int) {
        take_view_detail_iv!!.visibility = View.GONE
        take_view_detail_iv2!!.visibility = View.VISIBLE
        take_view_detail_iv!!.visibility = View.GONE
        take_view_detail_iv2!!.visibility = View.VISIBLE
        Glide.with(activity)
            .load(mList2!![position].fileUrl.replace("https","http"))
            .transform(GlideCircleTransform(activity))
            .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
            .into(take_view_detail_iv2)
        take_view_detail_title_tv!!.text = mList2!![position].name + "    " + mList2!![position].title
        take_view_detail_detail_tv!!.text = mList2!![position].description
        popupWindow!!.showAtLocation(
            requireView().findViewById<LinearLayout>(R.id.cp_introduce_top_ll),
            Gravity.BOTTOM,
            0,
            0
        )
        //背景虚化
        backgroundAlpha(activity!!, 0.7f)
    }

    /**
     * Stops the banner's auto-play when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //停止轮播
        mBanner!!.pause()
    }

    /**
     * Taps on history entries are received here but change nothing.
     */
    override fun CpDeveloperClickListener(position: Int, flag: Int) {
    }


}
