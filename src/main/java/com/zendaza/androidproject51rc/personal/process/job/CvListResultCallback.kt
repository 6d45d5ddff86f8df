/*
 * Handles the reply to a résumé-list request made from JobDetailActivity. It parses the JSON array
 * into CvListBean objects, takes the first résumé with a positive cvStatus, requests a chat id and
 * opens PaMessageDetailActivity for the job's contact. The activity's loading dialog is dismissed
 * when the reply arrives, shown again while the chat-id request runs, and dismissed in both nested
 * outcomes, so mMyLoadingDialog must be non-null whenever any callback here fires.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.text.TextUtils

import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvListBean
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.utils.Common

import org.json.JSONArray
import org.json.JSONException

/**
 * 请求简历列表结果回调
 */
class CvListResultCallback(private val activity: JobDetailActivity) : OkHttpUtils.ResultCallback<String>(){
    override fun onSuccess(response: String) {
        activity.mMyLoadingDialog!!.dismiss()
        val list = arrayListOf<CvListBean>()
        try {
            // An empty response leaves the list empty, which falls through to the "no complete
            // résumé" toast rather than to an error.
            if (!TextUtils.isEmpty(response)) {

                val jsonArray = JSONArray(response)
                val count = jsonArray.length()

                for (index in 0 until count) {
                    val obj = jsonArray.getJSONObject(index)
                    val bean = CvListBean()

                    if (obj.has("id")) {
                        bean.id = obj.getString("id")
                    }

                    if (obj.has("name")) {
                        bean.name = obj.getString("name")
                    }

                    if (obj.has("jobName")) {
                        bean.jobName = obj.getString("jobName")
                    }

                    // Only viewNumber gets an explicit fallback when its key is absent; other
                    // missing keys keep whatever CvListBean starts with.
                    if (obj.has("viewNumber")) {
                        bean.viewNumber = Common.toInt(obj.getString("viewNumber"), 0)
                    } else {
                        bean.viewNumber = 0
                    }
                    if (obj.has("refreshDate")) {
                        bean.refreshDate = Common.toDate(obj.getString("refreshDate"))

                    }
                    if (obj.has("cvStatus")) {
                        // A non-numeric cvStatus becomes -1, which the loop below treats like any
                        // non-positive status: not usable for chat.
                        bean.cvStatus = Common.toInt(obj.getString("cvStatus"), -1)
                    }

                    if (obj.has("cvLevel")) {
                        bean.cvLevel = obj.getString("cvLevel")
                    }

                    if (obj.has("isNameHidden")) {
                        bean.isNameHidden = Common.toBoolean(obj.getString("isNameHidden"))
                    }
                    if (obj.has("iscvHidden")) {
                        bean.iscvHidden = Common.toBoolean(obj.getString("iscvHidden"))
                    }
                    if (obj.has("topBeginDate")) {
                        bean.topBeginDate = Common.toDate(obj.getString("topBeginDate"))

                    }
                    if (obj.has("topEndDate")) {
                        bean.topEndDate = Common.toDate(obj.getString("topEndDate"))

                    }
                    list.add(bean)
                }
            }
            var canChat = false
            // Only the first qualifying résumé triggers a request; e.g. statuses [0, 2, 1] send
            // one request for the second item, then the break stops the loop.
            loop@ for(item in list){
                if(item.cvStatus > 0){
                    canChat = true
                    activity.mMyLoadingDialog!!.show()
                    ApiRequest.requestChatId(activity.requestChatIdParams(),object : OkHttpUtils.ResultCallback<SendSuccessBean>(){
                        override fun onSuccess(response: SendSuccessBean) {
                            activity.mMyLoadingDialog!!.dismiss()
                            val intent = Intent(activity,PaMessageDetailActivity::class.java)
                            intent.putExtra("chatId",response.chatId)
                            // These extras are read from mJobIndexBean when the chat-id reply
                            // arrives, not when the request was sent.
                            intent.putExtra("caMainId",activity.mJobIndexBean!!.job.caMain.id)
                            intent.putExtra("name",activity.mJobIndexBean!!.job.caMain.name)
                            intent.putExtra("cpName",activity.mJobIndexBean!!.job.cpMain.name)
                            activity.startActivity(intent)
                        }

                        override fun onFailure(msg: String) {
                            activity.mMyLoadingDialog!!.dismiss()
                            activity.toast(msg)
                        }

                    }

                    )
                    break@loop
                }
            }
            if(!canChat){
                activity.toast("您当前没有完整简历，请先完善一份简历！")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            activity.toast("数据解析失败，请稍后重试")

        }

    }

    override fun onFailure(msg: String) {
        activity.mMyLoadingDialog!!.dismiss()
        activity.toast(msg)
    }

}
