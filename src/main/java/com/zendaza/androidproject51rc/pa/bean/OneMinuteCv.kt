package com.zendaza.androidproject51rc.pa.bean

class OneMinuteCv : java.io.Serializable {
    var strCode:String=""  //用户标识
    var strVerifyCode:String="" //短信验证码
    var cvMainID:Int=0  //	当前简历ID
    var paMainID:Int=0	//  求职者ID
    var name:String="" //姓名
    /**
     * gender and negotiable start at -1 and careerStatus at 1; every other numeric field starts at
     * 0.
     */
    var gender:Int=-1 //性别
    var birthday:String="" //生日
    var jobPlace:String="" //工作地点
    var mobile:String="" //手机号码
    var jobType:String=""	//求聘职位
    var negotiable:Int=-1 //期望薪资
    var college:String="" //学校名
    var majorName:String="" //专业名称
    var majorId:Int=0 //专业ID
    var eduID:Int=0 //最高学历
    var education:Int=0 //学历
    var careerStatus:Int=1 //当前状态
    var intProvinceID:Int=0 //省份id
    var salary:Int=0 //薪资
    var workexperience:String="" //工作经验
}
