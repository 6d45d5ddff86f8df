/*
 * Shows a swipeable full-screen gallery. onCreate sets the layout, and initData reads the address
 * list and the start index from the launching intent. ImagePagerAdapter then builds one tappable,
 * Glide-loaded ImageView per page.
 */
package com.zendaza.androidproject51rc.view.viewBigPic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import com.zendaza.androidproject51rc.R
import com.bumptech.glide.Glide

/**
 * 看大图：extra "imagePathList" 是图片地址列表（Serializable的List<String>），"position" 是先显示的那一张。
 * 左右滑动翻页，点图片关闭
 */
class CaseImageSlideShowActivity : AppCompatActivity() {
    var viewPager: MyPicViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_case_image_slide_show)
        initData()
    }

    private fun initData() {
        viewPager = findViewById(R.id.case_viewpager) as MyPicViewPager
        // The list is copied into a new one, so a missing extra just leaves it empty and gives a
        // pager with no pages.
        val imagePathList: MutableList<String> = ArrayList()
        @Suppress("UNCHECKED_CAST")
        val list = intent.getSerializableExtra("imagePathList") as List<String>?
        if (list != null) {
            imagePathList.addAll(list)
        }
        // With no position passed, the gallery opens on the first image.
        val index: Int = intent.getIntExtra("position", 0)
        // The adapter is set before currentItem, so the start index refers to pages the pager
        // already knows about.
        viewPager!!.adapter = ImagePagerAdapter(imagePathList)
        viewPager!!.currentItem = index
    }

    /**
     * One ImageView per address, loaded by Glide.
     */
    private inner class ImagePagerAdapter(private val mList: List<String>) : PagerAdapter() {
        override fun getCount(): Int {
            return mList.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(this@CaseImageSlideShowActivity)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // Tapping any picture closes the whole gallery.
            imageView.setOnClickListener { finish() }
            // Glide ties the load to this activity's lifecycle.
            Glide.with(this@CaseImageSlideShowActivity).load(mList[position]).into(imageView)
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the view that instantiateItem added, when the pager drops a page far from
            // the current one.
            container.removeView(`object` as View)
        }
    }
}
