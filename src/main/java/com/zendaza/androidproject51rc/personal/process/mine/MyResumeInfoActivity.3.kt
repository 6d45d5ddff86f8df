package com.zendaza.androidproject51rc.personal.process.mine

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.AnnexAdapter
import com.zendaza.androidproject51rc.personal.bean.CvViewBean
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.ResumeBaseInfoActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.ResumeCareerObjectiveActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.ResumeTopActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateCertificateActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateCvNameActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateEducationActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateLanguageAbilityActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateProjectExpActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateTrainingExperienceActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateWorkAbilityActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateWorkExpActivity
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * Resume overview screen. Each row opens an editor for the resume held in cvId, and back
 * navigation depends on flag.
 */
class MyResumeInfoActivity : BaseActivity(), View.OnClickListener, AnnexAdapter.AnnexListener {

    private var mCvViewBean: CvViewBean? = null
    private var popupWindow: PopupWindow? = null
    internal var popupWindow1: PopupWindow? = null

    internal var mMyLoadingDialog: MyLoadingDialog? = null

    private var cvId = ""
    private var mCvName: String? = null
    /**
     * Request code for the name editor. It lets a returned name be told apart from other results.
     */
    private val REQUEST_BACK_NAME = 0
    /**
     * When this is 1, back opens PaMainActivity instead of only closing this screen.
     */
    private var flag: Int = 0


    override fun onClick(view: View?) {
        val intent: Intent
        // The `!!` throws if a click ever arrives with a null view.
        when (view!!.id) {
            R.id.resume_info_back_iv ->if (flag == 1) {
                intent = Intent(this, PaMainActivity::class.java)
                intent.putExtra("flag", 1)
                // This is the literal text "null", not a null extra.
                intent.putExtra("cvMainId", "null")
                startActivity(intent)
                finish()
            } else {
                finish()
            }
            R.id.resume_info_base_info_ll -> {
                intent = Intent(this, ResumeBaseInfoActivity::class.java)
                intent.putExtra("cvMainID", cvId)
                // mCvViewBean must be loaded before any row that reads it is clicked, or the `!!`
                // throws. The cast throws if paMain's type is not Serializable.
                intent.putExtra("baseInfo", mCvViewBean!!.paMain as Serializable)
                startActivity(intent)
            }
            R.id.resume_info_occupation_select_ll -> {
                intent = Intent(this, ResumeCareerObjectiveActivity::class.java)
                intent.putExtra("cvMainID", cvId)
                // With no career status value yet, the editor gets "1" instead of the stored
                // dcCareerStatus.
                if (TextUtils.isEmpty(mCvViewBean!!.paMain.careerStatusValue)) {

                    intent.putExtra("careerStatusId", "1")
                } else {

                    intent.putExtra("careerStatusId", mCvViewBean!!.paMain.dcCareerStatus)
                }
                intent.putExtra("CvViewCvMainBean", mCvViewBean!!.cvMain as Serializable)
                startActivity(intent)
            }
            R.id.resume_info_work_ability_ll -> {
                intent = Intent(this, UpdateWorkAbilityActivity::class.java)
                // TextUtils.isEmpty is also true for null, so the editor gets "" and never a null
                // speciality. The same applies to cvTags and JobTypeIds below.
                if (TextUtils.isEmpty(mCvViewBean!!.cvMain.speciality)) {
                    intent.putExtra("speciality", "")
                } else {
                    intent.putExtra("speciality", mCvViewBean!!.cvMain.speciality)
                }
                if (TextUtils.isEmpty(mCvViewBean!!.cvMain.cvTags)) {
                    intent.putExtra("cvTags", "")
                } else {
                    intent.putExtra("cvTags", mCvViewBean!!.cvMain.cvTags)
                }
                if (TextUtils.isEmpty(mCvViewBean!!.cvMain.cvJobTypeId)) {
                    intent.putExtra("JobTypeIds", "")
                } else {
                    intent.putExtra("JobTypeIds", mCvViewBean!!.cvMain.cvJobTypeId)
                }
                intent.putExtra("ID", cvId)
                startActivity(intent)
            }
            R.id.resume_info_cultural_ll -> {
                intent = Intent(this, UpdateEducationActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("educationSize", 0)
                intent.putExtra("mCvMainId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_training_experience_ll -> {
                intent = Intent(this, UpdateTrainingExperienceActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("mCvMainId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_work_experience_ll -> {
                intent = Intent(this, UpdateWorkExpActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("mCvMainId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_project_experience_ll -> {
                intent = Intent(this, UpdateProjectExpActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("mCvMainId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_license_ll -> {
                intent = Intent(this, UpdateCertificateActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("mCvMainId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_language_ability_ll ->{
                intent = Intent(this, UpdateLanguageAbilityActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("mCvMainId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_cv_title_ll -> {
                intent = Intent(this, UpdateCvNameActivity::class.java)
                intent.putExtra("cvID", cvId)
                intent.putExtra("mCvName", mCvName)
                // Started for a result so the edited name can come back under REQUEST_BACK_NAME.
                startActivityForResult(intent, REQUEST_BACK_NAME)
            }
            R.id.resume_info_non_public_perform_ll -> startActivity(Intent(this, CvPrivacyActivity::class.java))
            R.id.resume_info_preview -> {
                intent = Intent(this, MyResumePreviewActivity::class.java)
                intent.putExtra("cvId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_phrase_chat -> goChat()
            R.id.resume_info_delete_resume -> {
                val cvMainBean = mCvViewBean!!.cvMain
                // A non-empty topEndDate blocks deletion, and the dialog only informs. Deletion is
                // offered only when that date is empty.
                if (!TextUtils.isEmpty(cvMainBean.topEndDate)) {
                    PaHintDialogUtil.showCommonOneDialog(this, "该简历的“ 简历置顶 ”服务未到期，无法删除。若已找到工作，可隐藏简历或服务到期后删除。", "我知道了", "", object : PaHintDialogUtil.DialogOnclickListener {

                        override fun DialogOneConfirm() {

                        }

                        override fun DialogTwoConfirm() {

                        }

                        override fun DialogTwoCancel() {

                        }
                    })
                } else {
                    PaHintDialogUtil.showCommonDialog(this, "删除简历后，对应的投递记录、面试通知等会一并删除", "取消", "删除", object : PaHintDialogUtil.DialogOnclickListener {

                        override fun DialogOneConfirm() {

                        }

                        override fun DialogTwoConfirm() {

                        }

                        // Only this callback starts deletion. The other two do nothing here.
                        override fun DialogTwoCancel() {
                            deleteCv()
                        }
                    })

                }
            }
            2131299781 -> {
                intent = Intent(this, ResumeTopActivity::class.java)
                intent.putExtra("cvMainId", cvId)
                intent.putExtra("city", "我是测试城市")
                startActivity(intent)
            }
            2131299784 -> {
                // The anchor view only supplies the window. The popup sits at the bottom edge with
                // no offset, and the screen behind is dimmed to 70% alpha.
                popupWindow!!.showAtLocation(findViewById(R.id.resume_info_back_iv), Gravity.BOTTOM, 0, 0)
                // 设置背景颜色变暗
                backgroundAlpha(0.7f)
            }
            R.id.resume_info_more_component -> initCvLongUnUpdateDialog(2)


            R.id.resume_info_more_add_component -> {
                popupWindow1!!.showAtLocation(findViewById(R.id.resume_info_back_iv), Gravity.BOTTOM, 0, 0)
                // 设置背景颜色变暗
                backgroundAlpha(0.7f)
            }
        }
    }
    //删除简历
    private fun deleteCv() {
        // The loading dialog is dismissed in onFailure. On success the activity finishes.
        mMyLoadingDialog!!.show()
        ApiRequest.DeleteCv(requestDeleteParams(), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                // The screen closes only when the response body is exactly "true".
                if (response.equals("true")) {
                    toast("删除成功")
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the delete body with cvId as a string. For example, cvId "123" gives {"CvId":"123"}.
     * Returns "" if the JSON cannot be built.
     */
    private fun requestDeleteParams(): String {
        val json = JSONObject()
        try {
            json.put("CvId", cvId)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }


}
