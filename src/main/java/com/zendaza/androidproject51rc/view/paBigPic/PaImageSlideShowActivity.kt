/*
 * Shows a full-screen, swipeable gallery of CpEnvirBean items that another screen passes in as
 * JSON. onCreate sets the layout and status bar, then initData parses the "imagePathList" extra
 * into a list, gives it to MyPaPicShowAdapter on the pager, and jumps to the page named by the
 * "position" extra. The current page index is written to the saved state under STATE_POSITION.
 */
package com.zendaza.androidproject51rc.view.paBigPic

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.personal.bean.job.CpEnvirBean
import com.zendaza.androidproject51rc.utils.XStatusBarHelper
import com.zendaza.androidproject51rc.view.viewBigPic.MyPicViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PaImageSlideShowActivity : AppCompatActivity() {
     var viewPager: MyPicViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pa_image_slide_show)
        XStatusBarHelper.forceFitsSystemWindows(this)
        XStatusBarHelper.immersiveStatusBar(this, 0f)
        initData()
    }

    private fun initData() {
        viewPager = findViewById(R.id.pa_viewpager) as MyPicViewPager
        val imagePathList: MutableList<CpEnvirBean> = ArrayList<CpEnvirBean>()
        val uploadStr = intent.getStringExtra("imagePathList")
        val gson: Gson = Gson()
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds CpEnvirBean objects rather than untyped maps.
        val list:MutableList<CpEnvirBean> = gson.fromJson(uploadStr,object :TypeToken<List<CpEnvirBean>>(){}.type)
        imagePathList.addAll(list)
        // If the caller sends no position, the gallery opens on the first page (index 0).
        val index: Int = intent.getIntExtra("position", 0)
        val adapter: MyPaPicShowAdapter =
            MyPaPicShowAdapter(supportFragmentManager, imagePathList)
        viewPager!!.adapter = adapter
        viewPager!!.currentItem = index
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_POSITION, viewPager!!.currentItem)
    }

    companion object {
        private val STATE_POSITION: String = "STATE_POSITION"
    }
}
