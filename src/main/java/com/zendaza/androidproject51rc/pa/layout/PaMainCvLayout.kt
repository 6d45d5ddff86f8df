/*
 * Shows the user's resumes: it fetches the resume list in the background, then either builds a tab
 * strip plus ViewPager with one PaCvMainLayout page per resume, or embeds a PaOneMinuteLayout in a
 * scroll view when no resume qualifies. loadCvList picks the mode through hasCv, buildTabs and
 * setupViewPager build the tabs and pages, and PageChangeListener moves the cursor, recolours tabs
 * and loads each page's data when it is selected. Child pages call back through the name-change
 * and reload interfaces, and the host forwards results into the two dispatch methods, which route
 * them by request code. Tab children, pageViews and cvListItems share indices, so index i in each
 * describes the same resume.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.support.design.widget.FloatingActionButton
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.AdapterViewPager
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.activity.PaCvshieldActivity
import com.zendaza.androidproject51rc.pa.bean.CvListItem

/**
 * 我的简历
 */
class PaMainCvLayout(context: Context) : BaseFrameLayout(context), PaCvMainLayout.CvNameChangeListener, PaCvMainLayout.ReloadCvListener {
    /**
     * Index of the selected page, used as the start point of the next cursor animation.
     */
    private var currentPage: Int = 0
    /**
     * Width of one tab in pixels: screen width divided by the number of pages.
     */
    private var tabWidth: Int = 0
    private var cursorOffset = 0 //动画图片偏移量
    private var cvListItems: ArrayList<CvListItem>? = null
    private var viewPagerAdapter: AdapterViewPager? = null
    private val pageViews = ArrayList<View>()
    /**
     * True when the last loaded list held a qualifying resume; initContent reads it to choose
     * between the one-minute form and a status check.
     */
    private var hasCv: Boolean = false
    private var placeholderView: View? = null
    /**
     * Non-null only while the one-minute form is attached to the scroll view; showOneMinuteLayout
     * uses it as its guard.
     */
    var paOneMinuteLayout: PaOneMinuteLayout? = null
    private val REQUEST_CODE_CV_EDIT_ACTIVITY = 10013//新建、修改简历
    private val REQUEST_CODE_ONE_MINUTE_ACTIVITY = 10014//PaOneMinuteActivity


    private fun loadCvList() {
        object : AsyncTask<Void, Void, ArrayList<CvListItem>>() {
            /**
             * These initializers run on the calling thread when the task object is built, so the
             * preferences are read before execute starts the background work.
             */
            val pamainId = getIntPref("PaMainID")
            val code = getStringPref("Code")
            override fun doInBackground(vararg voids: Void?): ArrayList<CvListItem>? {
                return PaApi.getCvList(pamainId, code)
            }

            override fun onPostExecute(cvlist: ArrayList<CvListItem>?) {
                super.onPostExecute(cvlist)
                findViewById<ProgressBar>(R.id.pb_pamaincv_loadinfo).visibility = GONE
                // A null result is treated as a network failure; the current tabs or form stay as
                // they were.
                if (cvlist == null) {
                    showToast(getStringResource(R.string.notice_neterror))
                } else {
                    if (cvlist.size != 0) {
                        // Reset before scanning so a reload cannot keep a stale true from an
                        // earlier list; cvLevel must have at least six characters for substring(0,
                        // 6).
                        hasCv = false
                        for (i in 0 until cvlist.size) {
                            // Only these four six-character prefixes count, and only together with
                            // valid equal to "1".
                            if (cvlist.get(i).cvLevel.substring(0, 6) == "111111" || cvlist.get(i).cvLevel.substring(0, 6) == "111101" || cvlist.get(i).cvLevel.substring(0, 6) == "111011" || cvlist.get(i).cvLevel.substring(0, 6) == "111001") {
                                if (cvlist.get(i).valid.toString() == "1") {
                                    hasCv = true
                                }
                            }

                        }

                        // A second way to qualify: exactly three resumes, each of whose cvState
                        // converts to 0.
                        if (cvlist.size == 3 && CommonUtils.toInt(cvlist.get(0).cvState, 0) == 0 && CommonUtils.toInt(cvlist.get(1).cvState, 0) == 0 && CommonUtils.toInt(cvlist.get(2).cvState, 0) == 0) {
                            hasCv = true
                        }

                        if (hasCv) {
                            // Detach the one-minute form if it was shown earlier, so the scroll
                            // view and the ViewPager are not both populated.
                            if (paOneMinuteLayout != null) {
                                findViewById<ScrollView>(R.id.sv_paone_layout).removeView(paOneMinuteLayout)
                                paOneMinuteLayout = null
                            }
                            findViewById<TextView>(R.id.tv_pamaincv_title).text = "简历"
                            findViewById<TextView>(R.id.tv_shield_title).visibility = View.VISIBLE//锁定可显示
                            findViewById<LinearLayout>(R.id.ll_pamaincv_tab).visibility = View.VISIBLE
                            findViewById<ViewPager>(R.id.vp_pamaincv_main).visibility = View.VISIBLE


                            if (placeholderView != null) {
                                placeholderView!!.visibility = View.GONE
                            }
                            // With one resume there is nothing to switch between, so the tab row
                            // stays hidden while its single page is still shown.
                            if (cvlist.size == 1) {
                                findViewById<LinearLayout>(R.id.ll_pamaincv_tab).visibility = View.GONE
                            }
                            // Stored before buildTabs, which reads the list through !!.
                            cvListItems = cvlist
                            buildTabs()
                        } else {
                            showOneMinuteLayout()
                        }
                    } else {
                        showOneMinuteLayout()
                    }
                }
                // bindWidgets hides the main container, so it is revealed here after every load,
                // success or failure.
                findViewById<LinearLayout>(R.id.ll_pamaincv_main).visibility = View.VISIBLE
            }

            override fun onPreExecute() {
                super.onPreExecute()
                findViewById<ProgressBar>(R.id.pb_pamaincv_loadinfo).visibility = VISIBLE
            }
        }.execute()
    }

    /**
     * 构建简历选项卡界面
     */
    private fun buildTabs() {
        var ischeck: Boolean = false
        // Adding is offered only while fewer than three resumes exist; setFloatingButtonVisiable
        // also forces a hide at exactly three.
        if (cvListItems!!.size < 3) {
            ischeck = true
        } else {
            ischeck = false
        }
        setFloatingButtonVisiable(ischeck)

        // Clearing both the tab strip and pageViews keeps their indices aligned with cvListItems
        // when the list is rebuilt.
        findViewById<LinearLayout>(R.id.ll_pamaincv_tabmain).removeAllViews()
        pageViews.clear()
        for (i in 0 until cvListItems!!.size) {
            val cvListItem = cvListItems!!.get(i)

            //cv name
            val tvItem = TextView(context)


            tvItem.text = cvListItem.cvName//简历名

            //说明文字居中
            tvItem.gravity = Gravity.CENTER

            //获取touch时的背景，定位文件。
            var typedValue = TypedValue()

            var attribute = intArrayOf(android.R.attr.selectableItemBackground)

            // Resolves the theme's selectableItemBackground so each tab shows touch feedback.
            var typedArray = context.theme.obtainStyledAttributes(typedValue.resourceId, attribute)

            var backgroundResource = typedArray.getDrawable(0)
            tvItem.setBackgroundDrawable(backgroundResource)

            // The first tab starts highlighted because setupViewPager always selects page 0.
            if (i == 0) {
                tvItem.setTextColor(resources.getColor(R.color.bgOrangeMain))
            } else {
                tvItem.setTextColor(resources.getColor(R.color.Black))
            }

            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // Weight 1.0 on every tab splits the strip evenly, matching the cursor width computed
            // in setupViewPager.
            var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
            tvItem.layoutParams = layoutParams
            tvItem.setPadding(5, 0, 5, 0)//设置padding
            tvItem.maxLines = 1
            tvItem.ellipsize = TextUtils.TruncateAt.END

            findViewById<LinearLayout>(R.id.ll_pamaincv_tabmain).addView(tvItem)

            // Each page gets this layout as both listeners, so a rename updates its tab and a
            // reload rebuilds the whole list.
            var cvMainLayout = PaCvMainLayout(context)
            cvMainLayout.setReloadCvListInterface(this)
            cvMainLayout.setCvNameListener(this)
            pageViews.add(cvMainLayout)
        }

        for (i in 0 until findViewById<LinearLayout>(R.id.ll_pamaincv_tabmain).childCount) {
            // Copies the loop index into a val so each click listener captures its own page
            // number.
            val b = i
            findViewById<LinearLayout>(R.id.ll_pamaincv_tabmain).getChildAt(i).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<ViewPager>(R.id.vp_pamaincv_main).currentItem = b
                }
            })
        }

        setupViewPager()
    }

    /**
     * 显示一分钟填写简历*/
    private fun showOneMinuteLayout() {
        if (paOneMinuteLayout != null) {
            return
        }
        findViewById<TextView>(R.id.tv_shield_title).visibility = View.GONE
        paOneMinuteLayout = PaOneMinuteLayout(context)
        paOneMinuteLayout!!.fromCv = true
        paOneMinuteLayout!!.paMainCvLayout = this
        findViewById<LinearLayout>(R.id.ll_pamaincv_tab).visibility = View.GONE
        findViewById<ViewPager>(R.id.vp_pamaincv_main).visibility = View.GONE
        findViewById<ScrollView>(R.id.sv_paone_layout).visibility = View.VISIBLE
        findViewById<FloatingActionButton>(R.id.fab_pamaincv_addcv).hide()
        if (findViewById<TextView>(R.id.tv_pamaincv_title).text != "一分钟填写简历") {
            findViewById<ScrollView>(R.id.sv_paone_layout).removeView(paOneMinuteLayout)
            findViewById<ScrollView>(R.id.sv_paone_layout).addView(paOneMinuteLayout)
        }

        findViewById<TextView>(R.id.tv_pamaincv_title).text = "一分钟填写简历"
    }

    /**
     * Must run after buildTabs has filled pageViews; with an empty list the division below would
     * fail, but buildTabs is only reached with a non-empty list.
     */
    private fun setupViewPager() {
        //设置显示内容。
        viewPagerAdapter = AdapterViewPager(pageViews)
        findViewById<ViewPager>(R.id.vp_pamaincv_main).adapter = viewPagerAdapter
        //添加监听器
        findViewById<ViewPager>(R.id.vp_pamaincv_main).clearOnPageChangeListeners()
        findViewById<ViewPager>(R.id.vp_pamaincv_main).addOnPageChangeListener(PageChangeListener())
        // Example: a 1080-pixel screen with 3 resumes gives tabWidth 360.
        tabWidth = CommonUtils.getScreenWidth(context) / pageViews.size
        //设置滑动条宽度
        val lp = findViewById<View>(R.id.view_pamaincv_cursor).layoutParams
        lp.width = tabWidth * 1//一个tab的页数
        findViewById<View>(R.id.view_pamaincv_cursor).layoutParams = lp
        //设置偏移量。
        cursorOffset = 0
        // Built before currentPage is reset so the cursor slides back from the old tab: with
        // currentPage 2 and tabWidth 360 it animates from 720 to 0.
        val ta = TranslateAnimation(
                (currentPage * tabWidth).toFloat(), 0f, 0f, 0f
        )
        currentPage = 0
        // fillAfter keeps the cursor at its end position once the animation finishes.
        ta.fillAfter = true
        ta.duration = 300
        findViewById<View>(R.id.view_pamaincv_cursor).startAnimation(ta)
        findViewById<ViewPager>(R.id.vp_pamaincv_main).currentItem = 0
        (pageViews.get(0) as PaCvMainLayout).loadByCvMainId(cvListItems!!.get(0).id)
    }

    /**
     * Pages load their data only when selected; page 0 is loaded directly in setupViewPager.
     */
    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(p0: Int) {
        }

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Animates from the previous tab to the new one, e.g. from page 0 to 1 with tabWidth
            // 360 moves 0 to 360; currentPage is updated after the animation is built.
            val ta = TranslateAnimation(
                    (currentPage * tabWidth).toFloat(), (tabWidth * position).toFloat(), 0f, 0f
            )
            //记录当前 的页卡索引
            currentPage = position
            ta.fillAfter = true
            ta.duration = 300
            //开始记录动画
            findViewById<View>(R.id.view_pamaincv_cursor).startAnimation(ta)
            // Recolours every tab so only the selected one is orange, keeping the strip in step
            // with swipes as well as taps.
            for (i in 0 until findViewById<LinearLayout>(R.id.ll_pamaincv_tabmain).childCount) {
                if (i == position) {
                    (findViewById<LinearLayout>(R.id.ll_pamaincv_tabmain).getChildAt(i) as TextView).setTextColor(resources.getColor(R.color.bgOrangeMain))
                } else {
                    (findViewById<LinearLayout>(R.id.ll_pamaincv_tabmain).getChildAt(i) as TextView).setTextColor(resources.getColor(R.color.Black))
                }
            }
            (pageViews.get(position) as PaCvMainLayout).loadByCvMainId(cvListItems!!.get(position).id)
        }
    }

    /**
     * Reached from the add button: without a qualifying resume the one-minute form is shown;
     * otherwise the status check decides whether to reload.
     */
    private fun initContent() {
        if (!hasCv) {
            showOneMinuteLayout()
            return
        }
        checkCvStatus()
    }

    /**
     * check cv status
     */
    private fun checkCvStatus() {
        // Network call on a background thread; the result is handled on the main thread in
        // onPostExecute.
        object : AsyncTask<Void, Void, Int>() {
            val pamainId = getIntPref("PaMainID")
            val code = getStringPref("Code")
            override fun doInBackground(vararg voids: Void?): Int? {
                return PaApi.getCvStatus(pamainId, code)
            }

            override fun onPostExecute(resultStatus: Int?) {
                super.onPostExecute(resultStatus)
                // Only -1 is treated as an error; any other value, including null, triggers a full
                // list reload.
                if (resultStatus != null && resultStatus == -1) {
                    showToast(getStringResource(R.string.notice_neterror))
                } else {
                    loadCvList()
                }
            }
        }.execute()
    }


    /**
     * 点击事件
     */

    override fun getClickListener(): View.OnClickListener? {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent: Intent
                // Only the add button and the shield title are handled; other ids fall through
                // with no action.
                when (v!!.id) {
                    R.id.fab_pamaincv_addcv ->{//添加简历
                        initContent()

                    }

                    // Opens the shield screen as a new activity started from this view's context.
                    R.id.tv_shield_title ->{
                        intent = Intent(context, PaCvshieldActivity::class.java)
                        context.startActivity(intent)
                    }
                }
            }
        }

    }


    override fun bindWidgets(onClickListener: View.OnClickListener) {

        // Both clickable views share the listener from getClickListener.
        findViewById<FloatingActionButton>(R.id.fab_pamaincv_addcv).setOnClickListener(onClickListener)

        // Hidden until loadCvList finishes so the screen does not show empty tabs while loading.
        findViewById<LinearLayout>(R.id.ll_pamaincv_main).visibility = View.GONE
        findViewById<TextView>(R.id.tv_shield_title).setOnClickListener(onClickListener)

    }


    override fun getLayoutResId(): Int {
        return R.layout.layout_pamain_cv
    }

    /**
     * Requires cvListItems to be set; at exactly three resumes the button is hidden whatever the
     * argument says.
     */
    fun setFloatingButtonVisiable(visiable: Boolean?) {
        var ischeck = visiable
        if (cvListItems!!.size == 3) {
            ischeck = false
        }

        if (ischeck!!) {
            findViewById<FloatingActionButton>(R.id.fab_pamaincv_addcv).show()
        } else {
            findViewById<FloatingActionButton>(R.id.fab_pamaincv_addcv).hide()
        }
    }

    companion object {
        private val REQUEST_CODE_ONE_MINUTE_FILL = 10002
        private val REQUEST_CODE_CV_LIST_FIRST = 44005
        private val REQUEST_CODE_CV_LIST_SECOND = 44006
        private val REQUEST_CODE_CV_LIST_THIRD = 44007
    }


    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // getOrNull plus a safe cast gives null when no pages exist, so an edit result is dropped
        // instead of throwing.
        var paCvMainLayout = pageViews.getOrNull(findViewById<ViewPager>(R.id.vp_pamaincv_main).currentItem) as? PaCvMainLayout
        if (requestCode == REQUEST_CODE_CV_EDIT_ACTIVITY) {
            paCvMainLayout?.onSpecialtyResult(requestCode, resultCode, data)
        } else if (requestCode == REQUEST_CODE_ONE_MINUTE_ACTIVITY) {
            // Assumes the one-minute form is attached; with no form this throws.
            paOneMinuteLayout!!.handleActivityResult(requestCode, resultCode, data)
        }


    }

    /**
     * Renames the tab at the ViewPager's current index, relying on tabs and pages sharing indices.
     */
    override fun onCvNameChanged(strCvname: String) {


        (findViewById<LinearLayout>(R.id.ll_pamaincv_tabmain).getChildAt(findViewById<ViewPager>(R.id.vp_pamaincv_main).currentItem) as TextView).setText(strCvname)


    }

    /**
     * Called by a child page; rebuilds tabs and pages from a fresh server list.
     */
    override fun reloadCvList() {
        loadCvList()
    }

    /**
     * Results are matched by request code: the one-minute code goes to the form, the three list
     * codes to the current page's attachment handler, and every other code to its photo handler.
     */
    fun dispatchCvActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_ONE_MINUTE_FILL) {
            paOneMinuteLayout!!.handleActivityResult(requestCode, resultCode, data)
        } else if (requestCode == REQUEST_CODE_CV_LIST_FIRST || requestCode == REQUEST_CODE_CV_LIST_SECOND || requestCode == REQUEST_CODE_CV_LIST_THIRD) {
            (pageViews.get(findViewById<ViewPager>(R.id.vp_pamaincv_main).currentItem) as PaCvMainLayout).onAnnexPhotoResult(requestCode, resultCode, data)
        } else {
            (pageViews.get(findViewById<ViewPager>(R.id.vp_pamaincv_main).currentItem) as PaCvMainLayout).onPhotoResult(requestCode, resultCode, data)
        }


    }

    /**
     *当前简历状态
     */
    fun refreshCurrentCv() {
        val currentIndex = findViewById<ViewPager>(R.id.vp_pamaincv_main).currentItem
        // Guards against an empty pager, where the index would have no page.
        if (pageViews.size > 0) {
            val paCvMainLayout = pageViews.get(currentIndex) as PaCvMainLayout
            paCvMainLayout.reloadIfCvSelected()
        }
    }

    /**
     * refresh
     */
    fun refresh() {
        // Same path as the first load: may switch between tab mode and the one-minute form.
        loadCvList()
    }


    /**
     * clear cached cv list
     */

    fun clearCvListItems() {
        // A later loadCvList that finds a qualifying resume assigns the list again.
        cvListItems = null
    }

}
