/*
 * Gives the carousel a new NetworkImageHolderView each time it asks for a holder, from one shared
 * creator object.
 */
package com.zendaza.androidproject51rc.personal.process.job

import com.zendaza.androidproject51rc.personal.adapter.NetworkImageHolderView
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator

/**
 * 类名称：NetworkImageHolderCreator
 * 类的用途：轮播图
 */
object NetworkImageHolderCreator: CBViewHolderCreator<NetworkImageHolderView> {
    override fun createHolder(): NetworkImageHolderView {
        return NetworkImageHolderView()
    }
}
