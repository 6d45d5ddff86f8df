/*
 * Supplies the banner widget's page holders; each createHolder call returns a new
 * NetworkImageHolderView.
 */
package com.zendaza.androidproject51rc.personal.process

import com.zendaza.androidproject51rc.personal.adapter.NetworkImageHolderView
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator

internal object PaJobBannerHolderCreator: CBViewHolderCreator<NetworkImageHolderView> {
    override fun createHolder(): NetworkImageHolderView {
        return NetworkImageHolderView()
    }
}
