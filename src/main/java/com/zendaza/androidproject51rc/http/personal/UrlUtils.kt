package com.zendaza.androidproject51rc.http.personal

import com.zendaza.androidproject51rc.utils.RequestUrlUtil

object UrlUtils{
    /**
     * 系统API
     */
    val REQUEST_URL = RequestUrlUtil.REQUEST_URL

    /**
     * Holds the same value as REQUEST_URL and is fixed at the same moment.
     */
    val HTML5_URL = REQUEST_URL

    /**
     * The paths below start with "/" and carry no host, unlike REQUEST_URL.
     */
    val GETPROVINCEINFO = "/Library/GetSubSite"  //获取省份信息

    /**
     * Same string as GETMOBILEBINDCODE; the two names share one path.
     */
    val GETPAPHONELOGIN = "/Personal/PaMain/GetMobileBindCode"  //手机号码能否登陆

    val GETPAVERIFYCODE = "/Personal/PaMain/BindAccount"  //验证手机号码是否能注册

    val GETMOBILEREGCODE = "/Personal/PaMain/GetMobileRegCode" //如果能注册给手机发送验证码

    val GETMOBILEBINDCODE = "/Personal/PaMain/GetMobileBindCode" //给电话号码发送绑定验证码

    val GETMOBILELOGINCODE = "/Personal/PaMain/GetMobileLoginCode" //给电话号码发送登陆验证码

    val PERSONLOGIN = "/Personal/PaMain/Login"   //登陆的URL
    val PAMAINDATA = "/Personal/Pamain"         //获取个人在这里投递过简历的信息 get请求
    /**
     * "/Personal/PaMain" and "/Personal/Pamain" are shared by many constants, so the path alone
     * does not tell which action is meant.
     */
    val PERSONREGISTER = "/Personal/PaMain" //注册
    val CHECKUSERNAME = "/Personal/PaMain/CheckUsername" //检测该用户名在库中是否存在

    val CHECKMOBILEHASNAME = "/Personal/GetPassword/CheckMobileHasName" //检测手机号是否注册过

    val REQUESTFINDPWDCODE = "/Personal/GetPassword/Send"  //忘记密码获取验证码 get请求
    val VERIFY = "/Personal/GetPassword/Verify"     //验证验证码
    val RESTEPWD = "/Personal/GetPassword/Reset"    //重置密码

    /**
     * 用户中心
     */
    val CHECKTHIRDLOGIN = "/Personal/Pamain/CheckThirdLogin"  //检验第三方登陆 GET请求
    val BINDPHONE = "/Personal/Pamain/BindAccount" //绑定手机号
    /**
     * UPDATEPWD, UPDATEUSERNAME, UPDATEPHONE, WECHATBIND and WECHATUNBIND share one path. Each is
     * its own val, so changing one leaves the others unchanged.
     */
    val UPDATEPWD = "/Personal/Pamain" //修改密码
    val UPDATEUSERNAME = "/Personal/Pamain" //修改用户名
    val CVMAIN = "/Personal/CvMain"
    val RZYZM = "/Personal/PaMain/GetMobileCerCode" //运营商认证验证码
    val UPDATEPHONE = "/Personal/Pamain" //换绑手机
    val WECHATBIND = "/Personal/Pamain" //绑定微信
    val WECHATUNBIND = "/Personal/Pamain" //解绑微信
    val COMPLAINTRECORD = "/Personal/Sys/PlaintLog"
    //我的投诉记录
    val CALLBACKINFO = "/Personal/Sys/Feedback"
    //意见反馈
    val PLAINT = "/Personal/Job/Plaint"
    //投诉
    val YOURFOODSTATUS = "/Personal/Pamain"
    val APPLICATIONPROGRESS = "/Personal/JobApply"
    //投递的简历
    val INTERVIEWDATA = "/Personal/Interview" //面试邀请
    val INVITATIONDATA = "/Personal/Invitation"//面试邀请—单位
    val ATTENTIONMEDATA = "/Personal/CvViewLog"//谁关注了我的简历
    val ILOVEDATA = "/Personal/Attention" //我关注的

    /**
     * 简历
     */
    //get 请求获取详情传一个简历的ID
    val CVDETAILDATA = "/Personal/CvMain/Single"
    val CVBASEINFO = "/Personal/Pamain" //保存基本信息 put
    val CVCAREER = "/Personal/CvMain" //保存求职意向 put
    val FACIOCN = "/Personal/Photo" //上传头像 post
    val SAVEEDUCATIONINFO = "/Personal/Education" //保存添加的教育经历 put
    /**
     * Same path as SAVEEDUCATIONINFO; the comments mark saving as put and deleting as post. The
     * same pairing holds for the Experience, Language, Training, Project and Appendix paths below.
     */
    val DELETEEDUCATION = "/Personal/Education" //删除教育经历 post
    val SAVEWORKEXP = "/Personal/Experience" //保存添加的工作项目经验 put
    val DELETEWORKEXP = "/Personal/Experience" //删除工作经验 post
    val SAVELANUAGEABILITY = "/Personal/Language" //保存添加的语言能力 put
    val DELETELANUAGEABILITY = "/Personal/Language" //删除语言能力 post
    val SAVETRAININGEXP = "/Personal/Training" //保存添加的培训经历 put
    val DELETETRAININGEXP = "/Personal/Training" //删除培训经历 post
    val SAVEPROJECTEXP = "/Personal/Project" //保存添加的项目经历 put
    val DELETEPROJECTEXP = "/Personal/Project" //删除项目经历 post
    val SAVECERTIFICATE = "/Personal/Appendix" //保存证书 put
    val DELETECERTIFICATE = "/Personal/Appendix" //删除证书 post
    val UPLOADATTACHMENT = "/Personal/Attachment" //上传附件简历 post
    /**
     * CVMAIN, CVCAREER, DELETECV, UPDATECVPRIVACY, SAVECVNAME and SAVESKILLTAGS also hold
     * "/Personal/CvMain".
     */
    val REQUESTCVMAINID = "/Personal/CvMain"   //获取cvMainId
    /**
     * 快投简历
     */
    val CREATECV = "/Personal/CvMain/QuickSave" //快投简历-新建简历 put

    val DELETECV = "/Personal/CvMain" //删除简历主表 post
    val DELETEATTACH = "/Personal/Attachment" //删除附件简历
    val UPDATEWORKSTATUS = "/Personal/Pamain" //修改工作状态 put
    val UPDATECVPRIVACY = "/Personal/CvMain" //更新简历下载
    val REQUESTPRIVACYCPLIST = "/Personal/Job/GetCpListWithKeyword" //获取屏蔽的公司列表 post

    val ADDORDELETEPRIVACYCP = "/Personal/Pamain" //添加或移除屏蔽公司 post

    /**
     * 订单
     */
    val REQUESTMYORDER = "/Personal/Order" //我的订单列表 和 我的优惠券 GET传一个typeId

    /**
     * 首页
     */

    val SAVECVNAME = "/Personal/CvMain" //保存职业头衔
    val PATAGS = "/Personal/CvMain/GetPaTags" //获取职业标签
    val SAVESKILLTAGS = "/Personal/CvMain" //保存职业技能和个性标签
    val REQUESTJOBRECOMMEND = "/Personal/PaMain/Index" //获取首页列表
    val REQUESTYOURFOODS = "/Personal/YourFood" //点击图标改变状态
    val REQUESTJOBDETAIL = "/Personal/Job" //获取职位详情
    val REQUESTCPINTRODUCE = "/Personal/Job/Company" //获取公司介绍
    val REQUESTJOBLIST = "/Personal/Job/AppList" //获取首页投递反馈列表
    val REQUESTATTENTION = "/Personal/Attention" //获取关注的单位列表
    /**
     * Same string as ChatOnLine.
     */
    val REQUESTCHATLIST = "/ChatOnline"  //获取聊天列表
    val REQUESTSEARCHLIST = "/Personal/Job/Search" //获取搜索人才列表
    val REQUESTPARTTIMELIST = "/Personal/Job/ParttimeSearch" //获取兼职列表
    val REQUESTDIBIAOLIST = "/Library/GetMapPlace" //只获取已经比较热门的工作地点和收藏的工作地址
    val REQUESTWORKPLACE = "/Library/GetSearchPlace"  //获取工作地点列表
    /**
     * Same string as RequestServiceList.
     */
    val REQUESTTAOCANLIST = "/Personal/Order/GetService" //获取套餐列表
    /**
     * REQUESTMYORDER, REQUESTTESTORDER and REQUESTDELETEORDER share this path.
     */
    val REQUESTRESUMETOPORDER = "/Personal/Order" //未生成订单 未拿到订单号快投简历生成订单
    val REQUESTDJQ = "/Personal/Order/Share" //点击分享领会员
    val REQUESTPAYSTATUS = "/Personal/Order/CheckPay" //获取当前订单状态
    val REQUESTTESTORDER = "/Personal/Order"           //get请求传一个orderId,如果orderId不存在是测试套餐卡，存在就是正常付费到账的
    val REQUESTREPAY = "/Personal/Order/Pay"  //购买和重新支付
    val REQUESTDELETEORDER = "/Personal/Order" // 删除订单
    val REQUESTAPPLYJOBS = "/Personal/JobApply" // 投简历
    val REQUESTCHECKAPPUPDATE = "/Library/getversion" // 检测app更新
    val REQUESTCOLLEAGE = "/Library/GetSchool" // 搜索学校
    val REQUESTPROFESSIONNAME = "/Library/GetMajor" // 获取专业名称
    val REQUESTSEARCHJOB = "/Library/GetSearchAutoComplete" // 获取搜索职位名称
    val REQUESTTUIJIANLIST = "/Personal/Job/Recommend" // 获取推荐职位列表
    val REQUESTADDZAN = "/Personal/Job/UpdateImageClick" // 点击点赞数加1
    val REQUESTJOBNAMETYPE = "/Library/GetKeywordJobType" // 获取关键词类型 处理联想查询
    val SEEKLINk = "/Personal/Job/SeekLink" // 获取招聘者联系方式
    val RequestLaunchImage = "/Library/Picture" //获取启动页的图片
    val JobTypeGuess = "/Personal/CvMain/JobTypeGuess"    //获取意向职位类型列表
    val FAMOUSCOMPANY = "/News/OnLineCpFamous"      //知名企业
    val GetCommonWordList = "/ChatOnline/QuickMsg"    //获取常用语列表
    val SaveMessageCYY = "/ChatOnline/QuickMsgSave"   //保存常用语
    val GetHistoryMessageList = "/ChatOnline/Log"     //获取对应职位的历史消息记录
    val ChatOnLine = "/ChatOnline"           //加入聊天，获取最新消息
    val ChatOrderHint = "/ChatOnline/UpdateChatVideo"       //聊天中进行视频预约
    val SENDDM = "/Personal/Job/BulletComment" //发送弹幕
    /**
     * Written in lower case, unlike most "/Personal/Job" paths; each string is kept exactly as
     * written.
     */
    val VideoZan = "/personal/job/LikeVideo" //视频点赞
    val EXCUTEDMZAN = "/Personal/Job/LikeVideoComment"      //点赞弹幕
    val NOTIFYCPVIDEO = "/Personal/Job/WantVideo"            //通知对方上传视频
    val CAREERTYPE = "/Personal/JobIntention"       //求职意向


    val CAREERRECOMMEND = "/Personal/PaMain/IntentionRecommend" //求职意向推荐的求职意向
    val REQUESTVIDEODETAILINFO = "/personal/job/VideoList" //视频详情
    val RequestServiceList = "/Personal/Order/GetService"           //马上开聊-套餐列表
    val VIDEOSHARENUM = "/personal/job/RepostVideo"     //分享视频累加数字
    /**
     * "/Chatonline" differs in case from the "/ChatOnline" paths above.
     */
    val SUBMITEVALUATION = "/Chatonline/PaServiceEval"    //提交评价
    val REQUESTKNOWDETAIL = "/Chatonline/PaKnowledge"   //获取知识库
    val REQUESTAUTHENTION = "/ChatOnline/ChatVideo"     //请求授权对方拍照摄像

    /**
     * 推送绑定
     */
    val REQUESTBINDPUSH = "/Library/PushBind"       //将设备绑定到当前登录用户
    val REQUESTUNBINDPUSH = "/Library/PushUnBind"   //解除设备与当前登录用户的绑定
    val EXITLOGIN = "/Personal/PaMain/Logout"       //退出登陆


}
