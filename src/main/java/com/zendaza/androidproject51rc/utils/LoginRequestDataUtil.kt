/*
 * Requests the résumé list and parses the JSON array response into a list of CvListBean objects,
 * one per array element. Each field is copied only when its key is present. Text values are
 * converted through Common into ints, dates and booleans. Parsing and network failure stay inside
 * the callback and do not reach the caller.
 */
package com.zendaza.androidproject51rc.utils

import android.text.TextUtils
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvListBean
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList

//请求简历列表
class LoginRequestDataUtil {
    private fun requestCvList() {
        ApiRequest.requestCvList(object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                //简历列表Bean
                val cvListBeanList = ArrayList<CvListBean>()
                try {
                    // An empty response skips parsing and leaves the list empty.
                    if (!TextUtils.isEmpty(response)) {
                        val jsonArray = JSONArray(response)
                        val length = jsonArray.length()
                        // Keys absent from an element leave that bean field as CvListBean
                        // initialises it, except viewNumber, which is set to 0.
                        for (i in 0 until length) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val cvListBean = CvListBean()
                            if (jsonObject.has("id")) {
                                cvListBean.id = jsonObject.getString("id")
                            }
                            if (jsonObject.has("name")) {
                                cvListBean.name = jsonObject.getString("name")
                            }
                            if (jsonObject.has("jobName")) {
                                cvListBean.jobName = jsonObject.getString("jobName")
                            }
                            if (jsonObject.has("viewNumber")) {
                                // Here 0 is passed as the fallback for text that does not convert,
                                // and the else branch also gives 0 when the key is missing.
                                cvListBean.viewNumber = Common.toInt(jsonObject.getString("viewNumber"), 0)
                            } else {
                                cvListBean.viewNumber = 0
                            }
                            if (jsonObject.has("refreshDate")) {
                                cvListBean.refreshDate = Common.toDate(jsonObject.getString("refreshDate"))
                            }
                            if (jsonObject.has("cvStatus")) {
                                // cvStatus gets -1 as its conversion fallback but is left unset
                                // when the key is absent.
                                cvListBean.cvStatus =
                                    Common.toInt(jsonObject.getString("cvStatus"), -1)
                            }
                            if (jsonObject.has("cvLevel")) {
                                cvListBean.cvLevel = jsonObject.getString("cvLevel")
                            }
                            if (jsonObject.has("isNameHidden")) {
                                cvListBean.isNameHidden =
                                    Common.toBoolean(jsonObject.getString("isNameHidden"))
                            }
                            if (jsonObject.has("iscvHidden")) {
                                cvListBean.iscvHidden =
                                    Common.toBoolean(jsonObject.getString("iscvHidden"))
                            }
                            if (jsonObject.has("topBeginDate")) {
                                cvListBean.topBeginDate = Common.toDate(jsonObject.getString("topBeginDate"))
                            }
                            if (jsonObject.has("topEndDate")) {
                                cvListBean.topEndDate = Common.toDate(jsonObject.getString("topEndDate"))
                            }
                            cvListBeanList.add(cvListBean)
                        }
                    }
                } catch (e: JSONException) {
                    // A malformed element stops the loop there; beans added before it remain in
                    // the list.
                    e.printStackTrace()
                }

            }

            override fun onFailure(msg: String) {

            }
        })
    }


}
