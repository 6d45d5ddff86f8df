/*
 * Builds a résumé name label with status icons for the company-side résumé list. Each condition
 * appends a bracketed placeholder token to the name, and a second pass places an IconSpan on that
 * token's range in a SpannableStringBuilder.
 */
package com.zendaza.androidproject51rc.cp.base

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.IconSpan
import com.zendaza.androidproject51rc.cp.bean.CpCvList

import java.util.Date

class CvInfoManager {
    fun getCvNameInfo(context:Context, cpCvList: CpCvList): SpannableStringBuilder {
        var strName = cpCvList.paName // 简历名称
        // This condition must stay identical to the one guarding the span below, because otherwise
        // indexOf returns -1 and setSpan gets a negative range.
        if (cpCvList.reply == 0 && cpCvList.remindDate != null)
            strName +=" [IcoAskReply]" // 待回复提醒
        if (cpCvList.isMobileCer)
            strName += " [IcoMobileCer]" // 手机认证
        if (cpCvList.isOnline)
            strName += " [IcoChatOnline]" // 在线聊天

        // The placeholder text stays in the string; IconSpan draws the icon over its range.
        val spBuilder = SpannableStringBuilder(strName)
        // The threshold is 259,200,000 ms (three days), so a reminder set four days ago
        // (345,600,000 ms) gets the gray icon and one set yesterday gets the red one.
        if (cpCvList.reply == 0 && cpCvList.remindDate != null){
            // 根据提醒时间是否超过3天来设置待回复图标颜色
            spBuilder.setSpan(if(Date().time - cpCvList.remindDate!!.time > 1000 * 60 * 60 * 24 * 3) IconSpan(context,R.drawable.ico_cvstatus_askreply_gray,1) else IconSpan(context,R.drawable.ico_cvstatus_askreply_red,1),strName.indexOf("[IcoAskReply]"),strName.indexOf("[IcoAskReply]") + "[IcoAskReply]".length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // 设置手机认证图标
        if (cpCvList.isMobileCer)
            // indexOf takes the first match, so the span lands on the first occurrence of the
            // token text.
            spBuilder.setSpan(IconSpan(context,R.drawable.ico_cvstatus_mobilecer,1),strName.indexOf("[IcoMobileCer]"),strName.indexOf("[IcoMobileCer]") + "[IcoMobileCer]".length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // 设置在线聊天图标
        if (cpCvList.isOnline)
            spBuilder.setSpan(IconSpan(context,R.drawable.ico_cvstatus_online,1),strName.indexOf("[IcoChatOnline]"),strName.indexOf("[IcoChatOnline]") + "[IcoChatOnline]".length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        return spBuilder
    }
}
