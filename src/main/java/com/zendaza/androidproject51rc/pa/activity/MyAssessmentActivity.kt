/*
 * Hosts two tabbed pages, SelfAssessmentFragment and BusinessAssessmentFragment, in a ViewPager
 * linked to a TabLayout. After super.onCreate, onCreate runs initViews, which fills parallel title
 * and fragment lists, builds the pager adapter, links the tabs and then queues adjustTabWidths.
 * That method uses reflection on TabLayout's private fields to size each tab to its text and
 * centre it within half the screen width. Two text views share the listener from getClickListener:
 * one opens a feedback web page and the other closes the screen.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.pager.utils.DisplayUtils
import com.zendaza.androidproject51rc.pager.utils.MyFrPagerAdapter
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import kotlinx.android.synthetic.main.activity_my_assessment.*
import java.lang.reflect.Field

class MyAssessmentActivity : MySwipeBackActivity() {
    /**
     * Parallel to fragments: the title at index i labels the page at index i, so both lists must
     * be filled in the same order.
     */
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    private lateinit var selfAssessmentFragment: SelfAssessmentFragment
    private lateinit var businessAssessmentFragment: BusinessAssessmentFragment
    private fun initViews() {
        titles.add("自我测评")
        titles.add("企业邀请")
        selfAssessmentFragment = SelfAssessmentFragment()
        businessAssessmentFragment = BusinessAssessmentFragment()
        fragments.add(selfAssessmentFragment)
        fragments.add(businessAssessmentFragment)
        // MODE_FIXED keeps both tabs on screen together, and the code below then sizes each tab to
        // half the screen width.
        my_assessment_tl.tabMode = TabLayout.MODE_FIXED
        my_assessment_callback_vp.adapter = MyFrPagerAdapter(supportFragmentManager, titles, fragments)
        my_assessment_tl.setupWithViewPager(my_assessment_callback_vp)
        // Called after setupWithViewPager, which creates the tab views that this method resizes.
        adjustTabWidths(my_assessment_tl)
    }

    //让每个标签宽度等于文字宽度，并在半个屏幕宽度内居中
    private fun adjustTabWidths(tabLayout: TabLayout) {
        // Posted so that it runs after the TabLayout has been laid out, when the text views may
        // already have a width.
        tabLayout.post(object : Runnable {
            override fun run() {
                val tabStripField: Field
                try {
                    // Private fields are looked up by name; if one is missing, the exception is
                    // caught below, the loop stops, and the remaining tabs keep their default
                    // sizing.
                    tabStripField = tabLayout.javaClass.getDeclaredField("mTabStrip")
                    tabStripField.setAccessible(true)
                    val tabStrip = tabStripField.get(tabLayout) as LinearLayout
                    DisplayUtils.dpToPx(tabLayout.context, 10f)
                    val count = tabStrip.childCount
                    for (i in 0 until count) {
                        val tabView = tabStrip.getChildAt(i)
                        val tabViewTextViewField = tabView.javaClass.getDeclaredField("mTextView")
                        tabViewTextViewField.setAccessible(true)
                        val mTextView = tabViewTextViewField.get(tabView) as TextView
                        tabView.setPadding(0, 0, 0, 0)
                        //求出标签文字宽度
                        var width = mTextView.width
                        // A width of 0 means the text has not been laid out yet; measure(0, 0)
                        // passes UNSPECIFIED specs, which gives the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0)
                            width = mTextView.measuredWidth
                        }
                        val params = tabView.layoutParams as LinearLayout.LayoutParams
                        params.width = width
                        val manager = this@MyAssessmentActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        val displayMetrics = DisplayMetrics()
                        manager.defaultDisplay.getMetrics(displayMetrics)
                        // Centres the tab within half the screen: with widthPixels 1080 and a
                        // width of 140, each margin is (540 - 140) / 2 = 200, so the tab and its
                        // margins span 540 pixels.
                        params.leftMargin = (displayMetrics.widthPixels / 2 - width) / 2
                        params.rightMargin = (displayMetrics.widthPixels / 2 - width) / 2
                        tabView.layoutParams = params
                        tabView.invalidate()
                    }
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_assessment
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        my_assessment_callback_tv.setOnClickListener(onClickListener)
        my_assessment_test_tv.setOnClickListener(onClickListener)

        // The toolbar's back arrow closes this screen.
        talent_assessmentr_callback_title!!.setNavigationOnClickListener { finish() }
    }

    override fun getClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.my_assessment_callback_tv
                    -> {
                        val intent = Intent(this@MyAssessmentActivity, PaWebViewActivity::class.java)
                        // The URL joins siteMurl from the site record for website_id with a fixed
                        // feedback path, then adds the stored PaMainID and Code values as query
                        // parameters.
                        intent.putExtra("Url", SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!.siteMurl +
                                "/personal/sys/feedback?PaMainID=" + getIntValue("PaMainID")
                                + "&Code=" + getStringValue("Code"))
                        intent.putExtra("Title", "意见反馈")
                        startActivity(intent)
                    }
                    // This view only closes the screen.
                    R.id.my_assessment_test_tv
                    -> finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews reaches views through synthetic ids, so it runs only after super.onCreate has
        // returned.
        initViews()
    }
}
