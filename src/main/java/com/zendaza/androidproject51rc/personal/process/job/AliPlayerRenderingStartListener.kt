/*
 * A single shared instance for the player's rendering-start callback, which takes no action.
 */
package com.zendaza.androidproject51rc.personal.process.job

import com.aliyun.player.IPlayer

internal object AliPlayerRenderingStartListener : IPlayer.OnRenderingStartListener {

    override fun onRenderingStart() {

    }
}
