package com.zendaza.androidproject51rc.personal.process.chat

import androidx.recyclerview.widget.RecyclerView

/**
 * 聊天记录列表的滚动监听
 */
internal class ChatScrollListener : RecyclerView.OnScrollListener()
