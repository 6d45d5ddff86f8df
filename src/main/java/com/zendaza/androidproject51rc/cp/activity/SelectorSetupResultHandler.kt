/*
 * Turns the result code string from a job save into a toast on CpJobEditActivity. Success "1" and
 * any unlisted code close the activity, while the other listed codes only toast, so the edit
 * screen stays open. The invoked parameter is ignored in favour of the activity captured at
 * construction.
 */
package com.zendaza.androidproject51rc.cp.activity

import com.zendaza.androidproject51rc.R
import org.jetbrains.anko.toast

internal class SelectorSetupResultHandler : (CpJobEditActivity) -> Unit {
    private val activity: CpJobEditActivity
    private val strResult: String

    constructor(activity: CpJobEditActivity, strResult: String):super(){
        this.activity=activity
        this.strResult=strResult
    }

    override fun invoke(it: CpJobEditActivity) {
        when(strResult){
            "1"->{
                activity.toast("保存成功！")
                activity.finish()
            }
            "-1"->{
                activity.toast("该职位不存在可能已被删除！")
            }
            "-2"->{
                activity.toast("您不能修改其他人的职位！")
            }
            "-3"->{
                activity.toast("数据异常请稍候重试。")
            }
            "-4"->{
                // For "-4" the limit message depends on CpMemberType: type 1 uses a fixed 3, while
                // types 2 and 3 read CpMaxJobNum. Any other type shows no toast.
                if(activity.getIntSetting("CpMemberType")==1){
                    activity.toast("您最多只能发布3个职位，要发布更多职位，请到电脑端完成企业认证")
                }else if(activity.getIntSetting("CpMemberType")==2){
                    activity.toast("您最多只能发布${activity.getIntSetting("CpMaxJobNum")}个职位，要发布更多职位，请申请VIP")
                }else if(activity.getIntSetting("CpMemberType")==3){
                    activity.toast("您最多只能发布${activity.getIntSetting("CpMaxJobNum")}个职位，要发布更多职位，请购买职位并发数")
                }
            }
            "-6"->{
                activity.toast("职位名称不符合要求。")
            }
            "-7"->{
                activity.toast("职位名称重复了。同一企业不能存在相同名称的职位，请修改一下职位名称！")
            }
            "-100"->{
                activity.toast(activity.getString(R.string.notice_accounterror))
            }
            "-101"->{
                activity.toast(activity.getString(R.string.notice_neterror))
            }
            else->{
                // Unlisted codes such as "-5" end here, showing a data error toast and finishing
                // the activity.
                activity.toast(activity.getString(R.string.notice_dataerror))
                activity.finish()
            }
        }
    }
}
