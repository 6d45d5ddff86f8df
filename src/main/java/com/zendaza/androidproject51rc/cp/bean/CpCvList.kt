package com.zendaza.androidproject51rc.cp.bean

import java.util.Date

/**
 * 已投递简历列表
 */
class CpCvList{
    var id = 0//投递简历id
    var cvMainID = 0
    var paMainID =0//求职者id
    var paName = ""//求职者姓名
    var gender=false//求职者性别
    var age=0//求职者年龄
    var birthDay=""//生日
    var college=""//学校
    var eduTypeName=""//学习方式
    var majorName=""//专业名称
    var graduation=""//毕业时间
    var livePlaceName=""//居住地
    var reply=0//回复状态
    var isMobileCer=false//是否手机认证
    var valid=0//是否有效
    var cvMatch=0//简历匹配度
    /**
     * Holds the number, while degreeName holds the display text for the same value.
     */
    var degree=0//最高学历
    var degreeName=""//最高学历
    var isOnline=false//是否在线求职
    var paPhoto=""//头像
    var relatedWorkYears=0//相关工作经验
    var dcSalaryName=""//目前年薪
    var isNameHidden=false//是否匿名
    var jobID=0//职位ID
    /**
     * Only these three dates are nullable and start as null; every other field defaults to 0,
     * empty or false.
     */
    var addDate: Date?=null//下载/投递时间
    var replyDate:Date?=null//回复时间
    var remindDate:Date?=null//预约提醒时间
    var rmPlaceName=""//期望工作地点名称
    var jobName=""
}
