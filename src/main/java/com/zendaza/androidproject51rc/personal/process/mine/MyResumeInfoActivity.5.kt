package com.zendaza.androidproject51rc.personal.process.mine

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.adapter.AnnexAdapter
import com.zendaza.androidproject51rc.personal.bean.CvViewCvMainBean
import com.zendaza.androidproject51rc.personal.bean.CvViewPaMainBean
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_my_resume_info.*

/**
 * 我的简历详细信息界面
 */
class MyResumeInfoActivity : BaseActivity(), View.OnClickListener, AnnexAdapter.AnnexListener {
    private var popupWindow: PopupWindow? = null

    /**
     * 显示基本信息
     */
    private fun setShowPamAin(paMain: CvViewPaMainBean, cvMain: CvViewCvMainBean) {
        resume_info_baseinfo_name_tv.text = paMain.name
        if(paMain.isGender){// true -> female
            resume_info_baseinfo_sex_iv.setImageResource(R.mipmap.icon_woman)
            // With no photo URL, nothing is loaded and the image view keeps the image from its
            // layout. Otherwise the gender-matched avatar is shown while loading and on failure.
            if(!TextUtils.isEmpty(paMain.photoUrl)){
                Glide.with(this).load(paMain.photoUrl.replace("https","http"))
                    .transform(GlideRoundTransform(this,3))
                    .placeholder(R.mipmap.icon_corner_woman)
                    .error(R.mipmap.icon_corner_woman)
                    .into(resume_info_baseinfo_photo_iv)
            }
        }else{
            resume_info_baseinfo_sex_iv.setImageResource(R.mipmap.icon_man)
            if(!TextUtils.isEmpty(paMain.photoUrl)){
                Glide.with(this).load(paMain.photoUrl.replace("https","http"))
                    .transform(GlideRoundTransform(this,3))
                    .placeholder(R.mipmap.icon_corner_man)
                    .error(R.mipmap.icon_corner_man)
                    .into(resume_info_baseinfo_photo_iv)
            }
        }

        resume_info_baseinfo_age_tv.text = paMain.age+"岁"

        // A non-empty map place takes priority over the live place value.
        if(TextUtils.isEmpty(paMain.mapPlace)) {
            resume_info_baseinfo_liveplace_tv.text = paMain.livePlaceValue
        }else{
            resume_info_baseinfo_liveplace_tv.text = paMain.mapPlace
        }
        resume_info_baseinfo_accountplace_tv.text = paMain.accountPlaceValue
        resume_info_baseinfo_growplace_tv.text = paMain.growPlaceValue

        // Without a mobile number the whole phone row is removed from the layout.
        if(TextUtils.isEmpty(paMain.mobile)) {
            resume_info_baseinfo_phone_tv.visibility = View.GONE
        }else{
            resume_info_baseinfo_phone_tv.visibility = View.VISIBLE
            resume_info_baseinfo_phone_tv.text = paMain.mobile
            // An empty verify date means the number is unverified.
            if(TextUtils.isEmpty(paMain.mobileVerifyDate)){
                var drawable = ContextCompat.getDrawable(this, R.mipmap.icon_unrenzheng)
                // setCompoundDrawables draws the icon at its current bounds, so they are set to
                // the intrinsic minimum size first; without them the icon has zero size and does
                // not show.
                drawable!!.setBounds(0, 0, drawable.minimumWidth,
                    drawable.minimumHeight
                );
                resume_info_baseinfo_phone_tv.setCompoundDrawables(drawable, null, null, null)
            }else{
                var drawable = ContextCompat.getDrawable(this, R.mipmap.icon_renzhenged)
                drawable!!.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()
                );
                resume_info_baseinfo_phone_tv.setCompoundDrawables(drawable, null, null, null)
            }
        }

        // placeholder addresses are hidden
        if(!TextUtils.isEmpty(paMain.email) && paMain.email.contains("your_email")) {
            resume_info_baseinfo_email_tv.visibility = View.GONE
        }else{
            // An empty email also reaches this branch, so the row stays visible with empty text
            // and the unverified icon.
            resume_info_baseinfo_email_tv.visibility = View.VISIBLE
            resume_info_baseinfo_email_tv.text = paMain.email
            if(TextUtils.isEmpty(paMain.emailVerifyDate)){
                var drawable = ContextCompat.getDrawable(this, R.mipmap.icon_unrenzheng)
                drawable!!.setBounds(0, 0, drawable.minimumWidth,
                    drawable.minimumHeight
                );
                resume_info_baseinfo_email_tv.setCompoundDrawables(drawable, null, null, null)
            }else{
                var drawable = ContextCompat.getDrawable(this, R.mipmap.icon_renzhenged)
                drawable!!.setBounds(0, 0,  drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()
                );
                resume_info_baseinfo_email_tv.setCompoundDrawables(drawable, null, null, null)
            }
        }


        resume_info_career_status_tv.text = paMain.careerStatusValue
        // The literal string "null" is treated as missing. When the value is skipped, the text
        // view keeps its existing text.
        if(!TextUtils.isEmpty(cvMain.relatedWorkYearsValue) && "null" != cvMain.relatedWorkYearsValue)
            resume_info_career_time_tv.text = cvMain.relatedWorkYearsValue

        // The employ type is an ID; the label shown is looked up in the local dictionary.
        if(cvMain.employType != null && !TextUtils.isEmpty(cvMain.employType)){
            var dic = DbManager(this).getWorkTypeByID(cvMain.employType)
            resume_info_career_xingzhi_tv.text = dic.value
        }

        resume_info_career_salary_tv.text = cvMain.salary
        resume_info_career_place_tv.text = cvMain.cvJobPlace
        resume_info_career_job_type_tv.text = cvMain.cvJobType
        resume_info_career_hangye_tv.text = cvMain.cvIndustry
    }



    /**
     * 初始化分享popupwindown
     */
    private fun initSharePopupWindown(){
        var view = LayoutInflater.from(this).inflate(R.layout.popup_share_layout, null)
        // The window fills the screen width and is as tall as its content. Passing true makes it
        // focusable.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true)
        setPopupWindowView(view)
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable =  true
        popupWindow!!.isFocusable = true
        // A background drawable is set so that outside touches and back can dismiss the popup.
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(this))
        popupWindow!!.animationStyle = R.style.popup_anim_style

    }

}
