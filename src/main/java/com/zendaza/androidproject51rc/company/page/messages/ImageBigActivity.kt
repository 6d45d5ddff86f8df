/*
 * Shows one image full screen in a PhotoView and closes when the photo is tapped. The image comes
 * from the "mPhotoUrl" extra. initData must run first because initView and viewListener both use
 * image_big_pv.
 */
package com.zendaza.androidproject51rc.company.page.messages

import android.os.Bundle
import android.widget.ImageView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.view.photoview.OnPhotoTapListener
import com.zendaza.androidproject51rc.view.photoview.PhotoView
import com.bumptech.glide.Glide

class ImageBigActivity : BaseActivity() {

    private var image_big_pv: PhotoView? = null
    private var mPhotoUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_big)
        initData()
        initView()
        viewListener()
    }

    fun initData() {
        image_big_pv = findViewById(R.id.image_big_pv) as PhotoView
    }

    fun initView() {
        mPhotoUrl = intent.getStringExtra("mPhotoUrl")
        // A value containing "http:" or "https:" is loaded by Glide after every "https" is
        // replaced by "http", with the same image as placeholder and error; anything else is
        // treated as a local path and decoded through BitmapManagerUtils.
        if (mPhotoUrl.contains("http:") || mPhotoUrl.contains("https:")) {
            Glide.with(this)
                    .load(mPhotoUrl.replace("https", "http"))
                    .placeholder(R.mipmap.icon_loading_failure)
                    .error(R.mipmap.icon_loading_failure)
                    .into(image_big_pv!!)
        } else {
            val bitMap = BitmapManagerUtils.getInstance().getImage(mPhotoUrl)
            image_big_pv!!.setImageBitmap(bitMap)
        }
    }

    fun viewListener() {
        image_big_pv!!.setOnPhotoTapListener(object : OnPhotoTapListener {
            override fun onPhotoTap(view: ImageView, x: Float, y: Float) {
                this@ImageBigActivity.finish()
            }
        })
    }
}
