/*
 * Captures List<VideoDetailBean> as a runtime type so Gson can parse JSON arrays.
 */
package com.zendaza.androidproject51rc.personal.process.video

import com.zendaza.androidproject51rc.company.bean.VideoDetailBean
import com.google.gson.reflect.TypeToken

class VideoDetailListTypeToken : TypeToken<List<VideoDetailBean>>()
