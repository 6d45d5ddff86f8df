/*
 * Shows two pages, CpVideoFragment and then TopEmployerFragment, in a ViewPager, with two tappable
 * headers kept in step with the current page. initView builds the fragment list and the pager
 * adapter. viewListener wires the back icon, both headers and a page-change listener. Tapping a
 * header calls setShowTag and moves the pager; swiping reaches setShowTag through onPageSelected.
 * Both paths therefore share one styling routine keyed by page index 0 or 1.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.MyViewPagerAdapter

class PaFamousCompanyActivity : BaseActivity(), View.OnClickListener {

    private lateinit var fragmentList: ArrayList<Fragment>
    private lateinit var mCpVideoFragment: CpVideoFragment
    private lateinit var mTopEmployerFragment: TopEmployerFragment
    private lateinit var mFragmentAdapter: MyViewPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pa_famous_company)

        initView()
        viewListener()
    }

    private fun initView() {
        //fragment初始化
        fragmentList = ArrayList()
        mCpVideoFragment = CpVideoFragment()
        mTopEmployerFragment = TopEmployerFragment()
        // The order of insertion fixes the page indices: CpVideoFragment is page 0 and
        // TopEmployerFragment is page 1. These match pa_famous_ll1 and pa_famous_ll2 and the
        // branches in setShowTag.
        fragmentList.add(mCpVideoFragment)
        fragmentList.add(mTopEmployerFragment)

        //viewpager
        mFragmentAdapter = MyViewPagerAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.pa_famous_vp).adapter = mFragmentAdapter
    }

    /**
     * 定义控件点击事件与滑动事件
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.pa_famosu_back_iv).setOnClickListener(this)    //返回按钮
        findViewById<LinearLayout>(R.id.pa_famous_ll1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.pa_famous_ll2).setOnClickListener(this)


        // Only onPageSelected acts. ViewPager also calls it when currentItem is set in code to a
        // different page, so a header tap that changes the page restyles the headers twice with
        // the same result.
        findViewById<ViewPager>(R.id.pa_famous_vp).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                setShowTag(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    /**
     * 点击事件的回调
     */
    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.pa_famosu_back_iv -> finish()  //点击返回按钮，关闭当前activity
            R.id.pa_famous_ll1 -> {
                //点击第一个标签
                setShowTag(0)
                findViewById<ViewPager>(R.id.pa_famous_vp).currentItem = 0
            }
            R.id.pa_famous_ll2 -> {
                //点击第二个标签
                setShowTag(1)
                findViewById<ViewPager>(R.id.pa_famous_vp).currentItem = 1
            }

            else ->{}
        }
    }

    /**
     * 设置标签
     * @param flag 标签
     */
    private fun setShowTag(flag : Int) {
        // Any flag other than 0 or 1 leaves the headers as they are; with two pages, only those
        // two values arrive here.
        when(flag) {
            0 -> {
                // The selected header gets black text, a bold face and a visible tag marker, while
                // the other header gets text_black, a normal face and a hidden marker. INVISIBLE
                // keeps the hidden marker's space, so the headers do not shift when switching.
                findViewById<TextView>(R.id.pa_famous_tv1).setTextColor(ContextCompat.getColor(this,R.color.black))
                findViewById<TextView>(R.id.pa_famous_tv2).setTextColor(ContextCompat.getColor(this,R.color.text_black))
                findViewById<TextView>(R.id.pa_famous_tag_tv1).visibility = View.VISIBLE    //pa_famous_tag_tv1显示
                findViewById<TextView>(R.id.pa_famous_tag_tv2).visibility = View.INVISIBLE  // pa_famous_tag_tv2 不显示
                findViewById<TextView>(R.id.pa_famous_tv1).typeface = Typeface.defaultFromStyle(Typeface.BOLD)    //pa_famous_tv1 使用粗体字体样式
                findViewById<TextView>(R.id.pa_famous_tv2).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)   //pa_famous_tv2 使用普通字体样式
            }
            1 -> {
                // This branch mirrors branch 0 with the two headers swapped, so that the second
                // header is shown as selected.
                findViewById<TextView>(R.id.pa_famous_tv1).setTextColor(ContextCompat.getColor(this,R.color.text_black))
                findViewById<TextView>(R.id.pa_famous_tv2).setTextColor(ContextCompat.getColor(this,R.color.black))
                findViewById<TextView>(R.id.pa_famous_tag_tv1).visibility = View.INVISIBLE  //pa_famous_tag_tv1 不显示
                findViewById<TextView>(R.id.pa_famous_tag_tv2).visibility = View.VISIBLE    //pa_famous_tag_tv2 显示
                findViewById<TextView>(R.id.pa_famous_tv1).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)  //pa_famous_tv1 使用普通字体样式
                findViewById<TextView>(R.id.pa_famous_tv2).typeface = Typeface.defaultFromStyle(Typeface.BOLD)    //pa_famous_tv2 使用粗体字体样式
            }

        }
    }
}
