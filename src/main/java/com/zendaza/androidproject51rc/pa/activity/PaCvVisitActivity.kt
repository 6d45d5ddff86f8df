/*
 * Loads the user's CV list in the background and shows one tab and one page per CV, with a cursor
 * bar sliding under the tabs. initData reads saved preferences and shows a blocking loading
 * dialog. On the result it shows an error toast, a blank notice, or hands the list to buildTabs,
 * which fills the tab strip and page list and then calls initViewPager. Selecting a page, by swipe
 * or tab tap, moves the cursor, recolours the tabs and passes that CV's id to its page.
 * cvListItems and pageViews share indexes, so tab i, page i and item i describe the same CV.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.os.AsyncTask
import android.support.v4.view.ViewPager
import android.support.v4.view.ViewPager.OnPageChangeListener
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.AdapterViewPager
import com.zendaza.androidproject51rc.pa.bean.CvListItem
import com.zendaza.androidproject51rc.pa.layout.PaCvVisitLayout
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.LoadingDialog

class PaCvVisitActivity : MySwipeBackActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: LinearLayout
    private lateinit var tabMainLayout: LinearLayout
    private lateinit var mainLayout: LinearLayout
    private lateinit var viewPager: ViewPager

    /**
     * Assigned only after a successful, non-empty load; buildTabs and the page listener read it,
     * so using it before then throws.
     */
    private lateinit var cvListItems: ArrayList<CvListItem>

    private lateinit var cursorView: View
    private var scrollOffset: Int = 0
    /**
     * Starts at 0 because page 0 is shown first; onPageSelected uses it as the animation's start
     * point.
     */
    private var lastPosition = 0        //上一个页卡ID
    /**
     * Screen width split evenly per page, e.g. 1080 px with 3 CVs gives 360 px.
     */
    private var cursorWidth: Int = 0
    private val pageViews: ArrayList<View> = ArrayList()

    private var loadingDialog: LoadingDialog? =null

    override fun getLayoutId(): Int {
        return R.layout.activity_pa_cv_visit
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        toolbar=findViewById(R.id.tb_pacvvisit_title)
        toolbar.setNavigationOnClickListener{finish()}

        tabLayout=findViewById(R.id.ll_pacvvisit_tab)
        tabMainLayout=findViewById(R.id.ll_pacvvisit_tabmain)
        mainLayout=findViewById(R.id.ll_pacvvisit_main)
        viewPager=findViewById(R.id.vp_pacvvisit_main)

        cursorView=findViewById(R.id.view_pacvvisit_cursor)
    }

    override fun initData() {
        // Both values are captured here and passed unchanged to the background call.
        val mainId=getIntPref("PaMainID")
        val code=getStringPref("Code")

        object : AsyncTask<Void,Void,ArrayList<CvListItem>?>(){
            // Runs off the main thread; a null result is treated as a network error below.
            override fun doInBackground(vararg voids: Void): ArrayList<CvListItem>? {
                return PaApi.getCvVisits(mainId,code)
            }

            override fun onPostExecute(result: ArrayList<CvListItem>?) {
                super.onPostExecute(result)
                // Dismissed before any branch, so every outcome closes the dialog.
                loadingDialog?.dismiss()

                if(result==null){
                    showToast(getString(R.string.notice_neterror))
                    return
                }
                if(result.size==0){
                    createEmptyView()
                    return
                }

                // With one CV the tab strip is hidden, but its tab and page are still built.
                if(result.size==1){
                    tabLayout.visibility=View.GONE
                }

                cvListItems=result
                buildTabs()
            }

            // Runs on the main thread before doInBackground; the dialog is created once, reused,
            // and cannot be cancelled while loading.
            override fun onPreExecute() {
                super.onPreExecute()

                if(loadingDialog==null){
                    loadingDialog=LoadingDialog.create(this@PaCvVisitActivity)
                    loadingDialog!!.setCancelable(false)
                }
                loadingDialog!!.show()
            }
        }.execute()
    }

    override fun getClickListener(): View.OnClickListener {
        return NoOpClickListener
    }

    /**
     * Tab clicks are wired directly in buildTabs, not through this listener.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {

            }
        }
    }

    private fun createEmptyView(){
        // Inflated without a parent, so layout params are set explicitly; weight 1 lets it fill
        // the remaining space.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_blank, null) as LinearLayout
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f)
        val tvNotice = view.findViewById<TextView>(R.id.tv_layoutblank_notice)
        tvNotice.text = "\u5440\uff01\u5565\u4e5f\u6ca1\u6709\n\u8bf7\u5148\u521b\u5efa\u4e00\u4efd\u7b80\u5386~"

        tabLayout.visibility= View.GONE
        viewPager.visibility= View.GONE

        mainLayout.addView(view)
    }

    private fun buildTabs(){
        for (i in 0 until cvListItems.size) {
            val item=cvListItems[i]

            //创建Tab
            val tv = TextView(this)
            tv.text=item.cvName
            tv.gravity=Gravity.CENTER

            // A fresh TypedValue has resourceId 0, so the attribute is resolved from the current
            // theme, giving each tab the theme's selectable background.
            val value = TypedValue()
            val attrsArray = intArrayOf(android.R.attr.selectableItemBackground)
            val typedArray = theme.obtainStyledAttributes(value.resourceId, attrsArray)
            val drawable = typedArray.getDrawable(0)
            typedArray.recycle()
            tv.setBackgroundDrawable(drawable)

            // The first tab starts highlighted because page 0 is shown first.
            if (i==0){
                tv.setTextColor(resources.getColor(R.color.bgOrangeMain))
            }else{
                tv.setTextColor(resources.getColor(R.color.Black))
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // Equal weights make the tabs share the strip width evenly, matching cursorWidth.
            val params=LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1f)
            tv.layoutParams=params
            tv.setPadding(5,0,5,0)
            tv.maxLines=1
            tv.ellipsize= TextUtils.TruncateAt.END
            tabMainLayout.addView(tv)

            //创建View
            val pageView=PaCvVisitLayout(this)
            pageViews.add(pageView)
        }

        for (i in 0 until tabMainLayout.childCount) {
            // Each lambda captures its own i, so each tab jumps to its own page; a change of page
            // then triggers onPageSelected.
            tabMainLayout.getChildAt(i).setOnClickListener({viewPager.currentItem=i})
        }

        initViewPager()
    }

    private fun initViewPager(){
        viewPager.adapter= AdapterViewPager(pageViews)
        viewPager!!.addOnPageChangeListener(PageChangeListener())

        // onPageSelected does not fire for the initial page, so page 0 gets its id here.
        val pv0=pageViews[0] as PaCvVisitLayout
        pv0.setMainId(cvListItems[0].id)

        //获取屏幕宽度
        val displayMetrics= DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Integer division; pageViews is never empty here because an empty result returns earlier.
        cursorWidth = displayMetrics.widthPixels/pageViews.size
        //更新游标宽度
        val lp = cursorView.layoutParams
        lp.width = cursorWidth*1//游标宽度
        cursorView.layoutParams=lp
        scrollOffset=0
    }

    private inner class PageChangeListener : OnPageChangeListener {
        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
        }

        override fun onPageScrollStateChanged(arg0: Int) {
        }

        override fun onPageSelected(position: Int) {
            // E.g. moving from tab 0 to tab 2 with a 360 px cursor animates from 0 to 720.
            val lastOffset = cursorWidth*position
            val an = TranslateAnimation(
                    (lastPosition*cursorWidth).toFloat(), lastOffset.toFloat(), 0f, 0f)
            lastPosition = position
            // fillAfter keeps the cursor drawn at its end point; the view itself does not move, so
            // the next animation starts from lastPosition times cursorWidth.
            an.fillAfter=true
            an.duration=300
            cursorView.startAnimation(an)

            for (i in 0 until tabMainLayout.childCount) {
                val tv=tabMainLayout.getChildAt(i) as TextView
                if (i==position){
                    tv.setTextColor(resources.getColor(R.color.bgOrangeMain))
                }else{
                    tv.setTextColor(resources.getColor(R.color.Black))
                }
            }

            // The id is passed on every selection, including revisits of a page.
            val pv=pageViews[position] as PaCvVisitLayout
            pv.setMainId(cvListItems[position].id)

        }
    }
}
