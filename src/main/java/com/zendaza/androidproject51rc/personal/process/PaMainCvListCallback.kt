/*
 * Turns the résumé list response, a JSON array of objects with optional id and cvStatus, into a
 * navigation choice. With no résumé it opens OneMinuteCVActivity. When every résumé has cvStatus 0
 * or less, it opens the first one in MyResumeInfoActivity. When at least one has cvStatus above 0,
 * it starts a Timer on the activity that drives CvListPollTask and PaMainHandler. The Timer lives
 * in activity.mTimer and is created only once.
 */
package com.zendaza.androidproject51rc.personal.process

import android.content.Intent
import android.text.TextUtils

import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvListBean
import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.OneMinuteCVActivity
import com.zendaza.androidproject51rc.utils.Common

import java.util.ArrayList
import java.util.Timer

import org.json.JSONArray
import org.json.JSONException

class PaMainCvListCallback(val activity: PaMainActivity) : OkHttpUtils.ResultCallback<String>() {
    override fun onSuccess(response: String) {
        val arr = ArrayList<CvListBean>()
        if (!TextUtils.isEmpty(response)) {
            try {
                // A blank or "[]" response skips parsing and falls through to the no-résumé
                // branch.
                if (!TextUtils.isEmpty(response) && "[]" != response) {
                    val jsonArr = JSONArray(response)
                    val length = jsonArr.length()
                    for (i in 0 until length) {
                        val jsonObject = jsonArr.getJSONObject(i)
                        val cvListBean = CvListBean()
                        if (jsonObject.has("id")) {
                            cvListBean.id = jsonObject.getString("id")
                        }
                        if (jsonObject.has("cvStatus")) {
                            cvListBean.cvStatus = Common.toInt(jsonObject.getString("cvStatus"),
                                    0)
                        }
                        arr.add(cvListBean)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (arr.size > 0) {
            //有简历
            var flag = false
            // For statuses [0, 2] the loop stops at 2 and flag becomes true.
            for (cvListBean in arr) {
                if (cvListBean.cvStatus > 0) { //如果有完善了的简历，不需要在去完善简历
                    flag = true
                    break
                }
            }
            if (!flag) {//简历都未完善
                activity.toast("请先完善简历再访问哦~")
                val intent = Intent(activity, MyResumeInfoActivity::class.java)
                intent.putExtra("flag", 1)
                // The first entry in server order is the one opened.
                intent.putExtra("cvId", arr[0].id)
                activity.startActivity(intent)
            } else {//有完善了的简历，执行轮询
                // The null check keeps repeated responses from scheduling a second timer.
                if (activity.mTimer == null) {//十秒后开始，每十秒轮询一次
                    activity.mTimer=Timer()
                    val task = CvListPollTask(this@PaMainCvListCallback)
                    activity.mTimer!!.schedule(task, (10 * 1000).toLong(),
                            (10 * 1000).toLong())
                }
            }
        } else {
            //没有简历
            val intent = Intent(activity, OneMinuteCVActivity::class.java)
            intent.putExtra("flag", 2)
            intent.putExtra("tag", false)
            activity.startActivity(intent)
        }
    }

    /**
     * The failure message is toasted and no screen is opened.
     */
    override fun onFailure(msg: String) {
        activity.toast(msg)
    }
}
