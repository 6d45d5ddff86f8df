package com.zendaza.androidproject51rc.personal.process.mine

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.AnnexAdapter
import com.zendaza.androidproject51rc.personal.bean.CvViewBean
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.utils.FileDownloadUtil
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.FileUtils
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import java.io.File
import java.util.Base64
import org.json.JSONException
import org.json.JSONObject

class MyResumeInfoActivity : BaseActivity(), View.OnClickListener, AnnexAdapter.AnnexListener {
    var mMyLoadingDialog : MyLoadingDialog? = null

    private var cvId = ""
    private var isDownLoadIng = false
    private var mCvViewBean: CvViewBean? =null

    /*
    * 开始下载
    * */
    fun  goDownload(position: Int){
        isDownLoadIng = false
        val encodeFilePath = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val base64 = Base64.getEncoder()
            base64.encodeToString(cvId.toByteArray())
        }else{
            cvId.substring(0,4) + mCvViewBean!!.paMain.id + cvId
        }
        var path = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = FileHelper.checkDirPath("${getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath}/") + "qlrcFile" + File.separator + encodeFilePath
        } else {
            path = FileHelper.checkDirPath(Environment.getExternalStorageDirectory().absolutePath+"/") + "qlrcFile" + File.separator + encodeFilePath
        }
        val filePath = "$path${File.separator}${mCvViewBean!!.attachment[position].fileName}"
        if(!isInsideDir(path, mCvViewBean!!.attachment[position].fileName)){
            return
        }
        if(File(filePath).exists()){
            PaHintDialogUtil.showLRDialog(this,"确定要打开文件 ${mCvViewBean!!.attachment[position].fileName} 么？","取消","立即打开",object : PaHintDialogUtil.DialogOnclickListener{
                override fun DialogOneConfirm() {

                }

                override fun DialogTwoConfirm() {

                }

                override fun DialogTwoCancel() {
                    FileUtils.JumpFileSelect(this@MyResumeInfoActivity,filePath)
                }

            })
        }else{
            val file: File = File(path)
            if(!file.exists()){
                file.mkdirs()
            }
            PaHintDialogUtil.showDownloadDialog(this,filePath,"确定要下载文件：${mCvViewBean!!.attachment[position].fileName} 么？","立即下载","取消",object : PaHintDialogUtil.DialogDownLoadOnclickListener{
                override fun DialogConfirm(mDownLoad: Button) {
                    if(!isDownLoadIng){
                        isDownLoadIng = true
                        val download = FileDownloadUtil()
                        download.download(mCvViewBean!!.attachment[position].fileUrl.replace("https","http"),path,mCvViewBean!!.attachment[position].fileName,object : FileDownloadUtil.OnDownloadListener{
                            override fun onDownloadSuccess(file: File) {
                                isDownLoadIng = false
                            }

                            override fun onDownloading(progress: Int) {
                                runOnUiThread { mDownLoad.text = "$progress%" }
                            }

                            override fun onDownloadFailed(e: Exception) {
                                isDownLoadIng = false
                            }
                        })
                    }
                }

                override fun DialogCancel() {

                }

            })
        }
    }

    private fun isInsideDir(dir: String, name: String): Boolean {
        val base = File(dir).canonicalFile
        val target = File(base, name).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    private fun requestDeleteParams(Id : String) : String{
        val params = JSONObject()
        try {
            params.put("Id",Id)
            return params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun getImagePathFromURI(uri : Uri) : String?{
        val c1 = contentResolver.query(uri, null, null, null, null)
        if (c1 != null) {
            c1.moveToFirst()
            val document_id = c1.getString(0)
            val document = document_id.substring(document_id.lastIndexOf(":") + 1)
            c1.close()
            val c2 = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    , null
                    , "_id = ? "
                    , arrayOf(document)
                    , null)
            if(c2 != null){
                c2.moveToFirst()
                val path = c2.getString(c2.getColumnIndex(MediaStore.Images.Media.DATA))
                c2.close()
                return path
            }
        }
        return null
    }

    private fun goChat(){
        mMyLoadingDialog!!.show()
        ApiRequest.requestChatId(getChatIdParams(),object : OkHttpUtils.ResultCallback<SendSuccessBean>(){
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

            override fun onSuccess(response: SendSuccessBean) {
                mMyLoadingDialog!!.dismiss()
                Intent(this@MyResumeInfoActivity, PaMessageDetailActivity::class.java).apply {
                    putExtra("isService",true)
                    putExtra("chatId",response.chatId)
                    putExtra("name",SharePreferenceManager.getInstance().paMain.consultantName)
                    startActivity(this)
                }
            }

        })

    }

    private fun getChatIdParams() :String{
        val params = JSONObject()
        try {
            params.put("Message","8|${cvId}")
            params.put("MessageType",7)
            params.put("PersonConsultantId",SharePreferenceManager.getInstance().paMain.consultantId)
            return params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private class TimeUtils : CountDownTimer {

        private var activity: MyResumeInfoActivity

        private var mShowTv: TextView? = null

        constructor(activity: MyResumeInfoActivity, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
            this.activity = activity
        }

        constructor(activity: MyResumeInfoActivity, millisInFuture: Long, countDownInterval: Long, mShowTv: TextView) : super(millisInFuture, countDownInterval) {
            this.activity = activity
            this.mShowTv = mShowTv
        }

        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.isClickable = false
            mShowTv!!.text = (millisUntilFinished / 1000).toString() + "秒后重发"
        }

        override fun onFinish() {
            mShowTv!!.text = "重新获取"
            mShowTv!!.isClickable = true
        }
    }

    object MimeType {
        val DOC = "application/msword"
        val DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        val XLS = "application/vnd.ms-excel application/x-excel"
        val XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        val PPT = "application/vnd.ms-powerpoint"
        val PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        val PDF = "application/pdf"
    }
}
