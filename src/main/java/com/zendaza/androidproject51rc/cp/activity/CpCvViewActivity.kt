package com.zendaza.androidproject51rc.cp.activity

import android.content.DialogInterface
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.LinearLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.widget.PopupDialog
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.find
import org.jetbrains.anko.uiThread

class CpCvViewActivity {

    /**
     * A single shared listener that only closes the dialog it belongs to.
     */
    object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    inner class SendInviteAction(val cvMainID: Int,
                                 val id: Int)
        : (AnkoAsyncContext<CpCvViewActivity>) -> Unit {
        /**
         * Runs in the background. The company IDs and code are read from saved settings at call
         * time, not when the action is built.
         */
        override fun invoke(p1: AnkoAsyncContext<CpCvViewActivity>) {
            val result = CpApi.sendInvite(
                    getSettingInt("CaMainID"),
                    getSettingInt("CpMainID"),
                    getSettingStringValue("CpCode"),
                    cvMainID,
                    id
            )
            // The result string goes back to the UI thread, which turns it into a message.
            p1.uiThread(SendInviteResultHandler(result))
        }

        inner class SendInviteResultHandler(val result: String) : (CpCvViewActivity) -> Unit {
            override fun invoke(main: CpCvViewActivity) {
                // Codes not listed here, including empty ones, fall through to a generic error.
                var mainMessage = when (result) {
                    "1" -> "发送应聘邀请成功！"
                    "-100" -> getString(R.string.notice_dataerror)
                    "-2" -> "参数错误！请退出后重试！"
                    "-3" -> "发送失败，您可能30天之内对此用户发过应聘邀请！"
                    "-4" -> "每天做多只能发送200个应聘邀请！"
                    "-101" -> getString(R.string.notice_neterror)
                    else -> "未知错误，请稍后重试！"
                }
                showMessage(mainMessage)
            }
        }
    }

    inner class LoadCvDetailAction(val intCaMainID: Int,
                                   val strCode: String,
                                   val intCpMainID: Int)
        : (AnkoAsyncContext<CpCvViewActivity>) -> Unit {
        override fun invoke(main: AnkoAsyncContext<CpCvViewActivity>) {
            // The spinner is switched on through the UI thread, since this body runs off it before
            // the blocking load.
            main.uiThread(ShowRefreshingHandler())
            val details = CpApi.loadCvDetail(
                    intCaMainID,
                    strCode,
                    intCpMainID,
                    cvMainId,
                    jobId
            )
            // The spinner is turned off and the data bound in one UI step, whether or not the load
            // succeeded.
            main.uiThread(HideRefreshingAndBindHandler(details))
        }

        inner class ShowRefreshingHandler : (CpCvViewActivity) -> Unit {
            override fun invoke(main: CpCvViewActivity) {
                val view = find<SwipeRefreshLayout>(R.id.srl_cpcvview_main)
                view.isRefreshing = true
            }
        }

        inner class HideRefreshingAndBindHandler(val result: CvMain?)
            : (CpCvViewActivity) -> Unit {
            override fun invoke(main: CpCvViewActivity) {
                val view = find<SwipeRefreshLayout>(R.id.srl_cpcvview_main)
                view.isRefreshing = false
                // A null result counts as a network failure. cvMain keeps its earlier value and
                // nothing is re-rendered.
                if (this.result == null) {
                    showMessage(getString(R.string.notice_neterror))
                    return
                }
                // cvMain is stored before rendering so later actions such as the download step can
                // read it.
                cvMain = this.result
                renderCvFor(this.result)
            }
        }
    }

    inner class LoadCvListAction(val intCaMainID: Int,
                                 val strCode: String)
        : (AnkoAsyncContext<CpCvViewActivity>) -> Unit {
        override fun invoke(main: AnkoAsyncContext<CpCvViewActivity>) {
            val result = CpApi.loadCvList(
                    intCaMainID,
                    strCode
            )
            // The list may be null. It is passed on unchanged.
            main.uiThread(SetCvListHandler(result))
        }

        inner class SetCvListHandler(val result: ArrayList<*>?)
            : (CpCvViewActivity) -> Unit {
            override fun invoke(main: CpCvViewActivity) = cvListDictionaries(result)
        }
    }

    class CloseDialogOnClick(val dialog: PopupDialog) : View.OnClickListener {
        override fun onClick(args: View?) {
            dialog.dismiss()
        }

    }

    class CloseDialogOnClick2(val dialog: PopupDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    inner class DownloadCvAction(val isInterview: Boolean)
        : (AnkoAsyncContext<CpCvViewActivity>) -> Unit {
        override fun invoke(main: AnkoAsyncContext<CpCvViewActivity>) {
            // Uses the viewed résumé's cvMainId, the same one later passed to the interview
            // screen.
            val result = CpApi.downloadCv(
                    getSettingInt("CaMainID"),
                    getSettingInt("CpMainID"),
                    getSettingStringValue("CpCode"),
                    cvMainId
            )
            main.uiThread(DownloadCvResultHandler(result))
        }

        inner class DownloadCvResultHandler(val result: String)
            : (CpCvViewActivity) -> Unit {
            override fun invoke(main: CpCvViewActivity) {
                var mainMessage: String
                mainMessage = when {
                    (result == "1") -> {
                        val view = find<LinearLayout>(R.id.ll_cpcvview_applyvip)
                        view.visibility = View.GONE
                        // Reloads so the view shows the contact details that are now unlocked.
                        reloadCvMain()
                        if (isInterview) {
                            // cvMain must already be loaded here, because its paName is read with
                            // !!.
                            val details = Intent(this@CpCvViewActivity, CpInterviewSendActivity::class.java)
                            details.putExtra("CvMainID", cvMainId)
                            details.putExtra("PaName", cvMain!!.paName)
                            startActivity(details)
                        }
                        return
                    }
                    // status and code are separated by "#$"
                    (result.indexOf("#$") > -1) -> {
                        val status = result.split("#\$")[0]
                        val value_case = result.split("#\$")[1]
                        // An unrecognised status or code returns without showing any message.
                        when (status) {

                            "1" -> when (value_case) {
                                "-1" -> "您的企业信息或用户信息不正确，请修改后重试"
                                "-2" -> "简历联系方式不完整，不能下载该简历"
                                "-3" -> "本日赠送为0或空"
                                "-4" -> "本日赠送已经消耗完毕"
                                "False" -> "您剩余的每日系统赠送的简历下载数不足"
                                "-11" -> "验证码不正确"
                                "0" -> "未知错误"
                                "-10" -> "操作错误"
                                else -> return
                            }

                            "2" -> when (value_case) {
                                "-1" -> "您的企业信息或用户信息不正确，请修改后重试"
                                "-2" -> "简历联系方式不完整，不能下载该简历"
                                "-3" -> "本日赠送为0或空"
                                "-4" -> "剩余点数剩余简历下载数不足"
                                "False" -> "您剩余的简历下载数不足"
                                "-11" -> "验证码不正确"
                                "0" -> "未知错误"
                                "-10" -> "无有效订单"
                                else -> return
                            }

                            "3" -> when (value_case) {
                                "-1" -> "您的企业信息或用户信息不正确，请修改后重试"
                                "-2" -> "简历联系方式不完整，不能下载该简历"
                                "-3" -> "您没有积分，不能下载该简历"
                                "-4" -> "您的积分不足，不能下载该简历"
                                "-5" -> "您每天可使用网站积分查看简历的次数已全部用完"
                                "0" -> "未知错误"
                                else -> return
                            }
                            else -> return
                        }
                    }
                    else -> when (result) {
                        "-100" -> getString(R.string.notice_dataerror)
                        "-2" -> "参数错误！请退出后重试！"
                        "-101" -> getString(R.string.notice_neterror)
                        else -> "未知错误"
                    }
                }
                showMessage(mainMessage)
            }
        }
    }
}
