/*
 * A single shared instance for the player's playback-completion callback, which takes no action.
 */
package com.zendaza.androidproject51rc.personal.process.job

import com.aliyun.player.IPlayer

internal object AliPlayerCompletionListener : IPlayer.OnCompletionListener {
    override fun onCompletion() {

    }
}
