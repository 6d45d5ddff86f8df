/*
 * Supplies one full-bleed, centre-cropped image page for an image banner and loads each item's
 * picture into it with Glide.
 */
package com.zendaza.androidproject51rc.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zendaza.androidproject51rc.personal.bean.job.CpEnvirBean
import com.zendaza.androidproject51rc.view.mzbanner.holder.MZViewHolder
import com.bumptech.glide.Glide

/**
 * 企业介绍页环境图轮播的页面：一张铺满的图片
 */
class BannerViewHolder : MZViewHolder<CpEnvirBean> {
    private var mImageView: ImageView? = null

    override fun createView(context: Context): View {
        mImageView = ImageView(context)
        mImageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        return mImageView!!
    }

    override fun onBind(context: Context, position: Int, data: CpEnvirBean) {
        // Draws into the view that createView stored, so createView must run on this holder before
        // onBind, or the !! throws a NullPointerException.
        Glide.with(context).load(data.fileUrl.replace("https", "http")).into(mImageView!!)
    }
}
