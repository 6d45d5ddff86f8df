package com.zendaza.androidproject51rc.pa.base

import com.zendaza.androidproject51rc.base.Common
import com.zendaza.androidproject51rc.pa.bean.CvAttachment
import com.zendaza.androidproject51rc.pa.bean.LaucherImage
import com.zendaza.androidproject51rc.pa.bean.OneMinuteCv
import org.ksoap2.serialization.SoapObject

class WebService {


    /**
     * This sends the image as a base64 string in one SOAP parameter, so the whole encoded image is
     * held in memory. It returns "" on any failure.
     */
    fun UploadChatFile(strStream: String, intPaMainID: Int, strCode: String, intSubsiteID: Int): String {
        // 推送聊天图片
        val htInput = HashMap<String, Any?>();
        htInput.put("stream", strStream);//原图BASE64编码流
        htInput.put("paMainID", intPaMainID);//身份ID
        htInput.put("code", strCode);//验证码
        htInput.put("subsiteID", intSubsiteID);//站点标示

        val soapObject = this.GetWebServiceResult("UploadChatFile", htInput);
        var strResult = "";

        try {
            // A missing response is thrown here on purpose, so that null and a malformed reply
            // both go through the same catch, get logged, and leave strResult as "". This pattern
            // repeats in every scalar call below.
            if (soapObject == null) {
                throw NullPointerException();
            }

            strResult = soapObject.getPropertyAsString(0);

        } catch (ex: Exception) {
            // Logging is wrapped separately so that a failure while writing the error log can
            // never escape; the caller always gets the default value instead of an exception.
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }

        return strResult;
    }

    fun saveOneMinute(oneMinuteCv: OneMinuteCv):String{
        var htInput=HashMap<String,Any?>();
        htInput.put("strVerifyCode", oneMinuteCv.strVerifyCode);//验证码
        htInput.put("provinceid",oneMinuteCv.intProvinceID);//省份ID
        htInput.put("Name", oneMinuteCv.name);//姓名
        htInput.put("Gender",oneMinuteCv.gender);//性别
        htInput.put("Birthday", oneMinuteCv.birthday);//出生日期
        htInput.put("JobPlace", oneMinuteCv.jobPlace);//工作地点
        htInput.put("Mobile", oneMinuteCv.mobile);//手机号码
        htInput.put("Salary", oneMinuteCv.salary);//期望月薪
        htInput.put("JobType", oneMinuteCv.jobType);//意向职位
        htInput.put("Negotiable", oneMinuteCv.negotiable);//薪资是否可面议
        htInput.put("Education",oneMinuteCv.education);//学历
        htInput.put("College",  oneMinuteCv.college);//毕业学校
        htInput.put("MajorID", oneMinuteCv.majorId);//专业ID
        htInput.put("MajorName", oneMinuteCv.majorName);//专业名称
        htInput.put("intCareerStatus",oneMinuteCv.careerStatus);//职业状态
        htInput.put("paMainID",oneMinuteCv.paMainID);//人才ID
        htInput.put("strCode", oneMinuteCv.strCode);//登录凭证

        htInput.put("intCvMainID", oneMinuteCv.cvMainID);//简历编号
        htInput.put("EducationID", oneMinuteCv.eduID);//学历标识
        htInput.put("RelatedWorkYears", oneMinuteCv.workexperience);//工作经验

        // The operation name and every key above are sent exactly as written. The service matches
        // them by name, so the mixed casing, such as "provinceid", "Name" and "intCvMainID", must
        // stay as it is.
        val soapObject= GetWebServiceResult("SaveOneMinute20180613New",htInput);
        var strResult="";
        try {
            if (soapObject == null) {
                throw NullPointerException();
            }
            strResult = soapObject.getPropertyAsString(0);

        }catch (ex:Exception){
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {}
        }
        return strResult;
    }

    /**
     * This returns null when the service gives no response, and an empty list when the response
     * has no rows.
     */
    fun GetLaucherImage(regionId: String): ArrayList<LaucherImage>? {

        var result = ArrayList<LaucherImage>()

        var htInput = HashMap<String, Any?>()
        htInput.put("regionID",regionId); // 区域ID
        val soapObject = this.GetWebServiceResult("GetLauncherPic", htInput)

        if (soapObject != null) {
            var strSoapObject = soapObject.toString()
            // This is a text search over the whole response. A reply with no ImageFile anywhere
            // means no rows and gives an empty list, while a null response gives null, so callers
            // can tell "no images" from "no reply".
            if (strSoapObject.indexOf("ImageFile") == -1)
                return ArrayList<LaucherImage>()

            // These fixed indexes assume a DataSet-shaped reply: the result's second child holds
            // the table, and its first child holds one SoapObject per row. A different shape
            // throws ClassCastException, which nothing in this method catches.
            val resultSoap = soapObject.getProperty(0) as SoapObject
            val diffgraph = resultSoap.getProperty(1) as SoapObject
            val semTableAdapter = diffgraph.getProperty(0) as SoapObject

            // Each property of the table is one row. With zero rows the loop does not run and the
            // list stays empty.
            val intRowNum = semTableAdapter.getPropertyCount()
            for (i in 0 until intRowNum) {
                val scSoapObject = semTableAdapter.getProperty(i) as SoapObject
                var bean = LaucherImage()

                bean.setPath(getResult(scSoapObject, "ImageFile"))
                bean.setType(getResult(scSoapObject, "Type"))
                bean.setUrl(getResult(scSoapObject, "Url"))
                bean.setBeginTime(Common.toDate(getResult(scSoapObject, "BeginTime")))

                result.add(bean)

            }

        } else {
            return null
        }
        return result
    }


    /**
     * This returns the server's integer, or -100 when the call fails.
     */
    fun DeletePaIOSBind(paMainID: Int, uniqueID: String, code: String): Int? {
        //清除App绑定的IOS
        val htInput = HashMap<String, Any?>()
        htInput.put("paMainID", paMainID) // 人才标示
        htInput.put("uniqueID", uniqueID) // 唯一设备号
        htInput.put("code", code) // 验证码

        val soapObject = this.GetWebServiceResult("DeletePaIOSBind", htInput)
        var intResult:Int?
        try
        {
            if (soapObject == null) {
                throw NullPointerException()
            }

            // A non-numeric reply throws NumberFormatException, which is caught below, so
            // intResult is always set before it is returned.
            intResult = soapObject.getPropertyAsString(0).toInt()
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
            // -100 is the local marker for a missing or unreadable reply. If the server also sends
            // -100, the two cases look the same.
            intResult = -100;
        }

        return intResult;
    }

    fun GetCvShield(pamainID: Int, code: String): String {
        val htInput = HashMap<String, Any?>()
        // The key here is "pamainID", spelled differently from "paMainID" elsewhere. Each
        // operation expects its own spelling.
        htInput.put("pamainID", pamainID) // 人才ID
        htInput.put("code", code) // 登录凭证

        val soapObject = this.GetWebServiceResult("SelectPaMainByHideConditions", htInput)

        var strJson = "";
        try
        {
            if (soapObject == null) {
                throw NullPointerException()
            }
            strJson = soapObject.getPropertyAsString(0)
            // ksoap2 renders an empty or null value as the text "anyType{}", so stripping it turns
            // an empty reply into "". A real value containing that text would also lose it.
            strJson = strJson.replace("anyType{}", "")
        }
        catch (ex:Exception)
        {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            }
            catch (e:Exception)
            {

            }
        }

        return strJson;
    }

    /**
     * This returns the raw reply text, or "" on failure. Unlike the read calls, "anyType{}" is not
     * stripped here.
     */
    fun DelCvShield(pamainID: Int, code: String, txtKeyWord: String): String {
        val htInput = HashMap<String, Any?>()
        htInput.put("pamainID", pamainID)
        htInput.put("code", code)
        htInput.put("txtKeyWord", txtKeyWord)


        val soapObject =    this.GetWebServiceResult("DeletePaMainByHideConditions", htInput);
        var strResult = "";
        try {
            if (soapObject == null) {
                throw NullPointerException();
            }

            strResult = soapObject.getPropertyAsString(0);

        } catch (ex: Exception) {
            // 插入错误日志
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }

        return strResult;
    }

    /**
     * This sends the same three parameters as DelCvShield, but to the update operation.
     */
    fun AddCvShield(pamainID: Int, code: String, txtKeyWord: String): String {
        val htInput = HashMap<String, Any?>()
        htInput.put("pamainID", pamainID) // 人才ID
        htInput.put("code", code) // 登录凭证
        htInput.put("txtKeyWord", txtKeyWord)


        val soapObject = this.GetWebServiceResult("UpdatePaMainByHideConditions", htInput);
        var strResult = "";
        try {
            if (soapObject == null) {
                throw NullPointerException();
            }

            strResult = soapObject.getPropertyAsString(0);
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }

        return strResult;

    }

    fun GetPaMobileVerifyCodeLogin(strMobile: String, strSubsiteName: String): Int {
        // 根据手机号码发送验证码
        val htInput = HashMap<String, Any?>();
        htInput.put("mobile", strMobile);
        htInput.put("subsitename", strSubsiteName);

        val soapObject : SoapObject?= this.GetWebServiceResult("GetPaMobileVerifyCodeLogin", htInput);

        // -11 is returned when there is no reply or the reply cannot be parsed as an integer.
        // Callers cannot tell this apart from the server returning -11 itself.
        var intResult = -11
        try {
            if (soapObject == null) {
                throw NullPointerException();
            }

            intResult = soapObject.getPropertyAsString(0).toString().toInt();

        } catch (ex: Exception) {
            // 插入错误日志
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }
        return intResult;
    }

    fun LoginMobile(userName: String, mobileCerCode: String, provinceId: String, strJPushID: String): String {
        // 人才登录并激活极光推送
        val htInput = HashMap<String, Any?>();
        htInput.put("userName", userName); // 用户名
        htInput.put("mobileCerCode", mobileCerCode);  // 验证码
        htInput.put("provinceID", provinceId);
        // Both values are fixed: this client always identifies itself as Android and never asks
        // for auto-login.
        htInput.put("browser", "ismobile:Android");
        htInput.put("autoLogin", "0");
        htInput.put("jpushId", strJPushID);

        val soapObject = this.GetWebServiceResult("LoginMobile", htInput);
        var strResult = ""

        try {
            if (soapObject == null) {
                throw NullPointerException();
            }
            strResult = soapObject.getPropertyAsString(0);
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }

        return strResult;
    }


    fun SaveComplaints(jobId: String, txtComplaintWhy: String, userName: String, mobile: String, email: String, caMainId: Int, intPaMainID: Int, code: String): Int {
        // 投诉岗位
        val htInput = HashMap<String, Any?>()
        htInput.put("jobId", jobId) // 岗位ID
        htInput.put("txtComplaintWhy", txtComplaintWhy) // 投诉原因
        htInput.put("userName", userName) // 用户名
        htInput.put("mobile", mobile) // 手机号
        htInput.put("email",email); // 电子信箱
        htInput.put("caMainId",caMainId); // 招聘单位ID
        htInput.put("paMainID",intPaMainID); // 人才ID
        htInput.put("code", code); // 登录凭证

        val soapObject = this.GetWebServiceResult("SaveComplaints", htInput);

        // This uses the same -11 fallback as GetPaMobileVerifyCodeLogin.
        var intResult = -11
        try{

            if(soapObject == null)
                throw   NullPointerException();

            intResult = soapObject.getPropertyAsString(0).toInt();

        } catch (ex:Exception){
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }

        return intResult;
    }



    fun UploadCvAnnex(paMainId: Int, fileStream: String, code: String, cvMainId: Int): Int {
        val  htInput = HashMap<String, Any?>();
        htInput.put("stream", fileStream) // 文件内容的 base64 编码流
        htInput.put("paMainID", paMainId) // 人才标识
        htInput.put("code", code) // 登录凭证
        htInput.put("cvMainID", cvMainId) // 简历ID

        var  soapObject : SoapObject? = this.GetWebServiceResult("UploadCvAnnex", htInput);
        // -1 is the fallback for a missing or non-numeric reply.
        var  intReturn = -1;
        try {

            if (soapObject == null) {
                throw NullPointerException();
            }

            intReturn = soapObject.getPropertyAsString(0).toString().toInt();

        } catch (ex: Exception) {
            try {
                // Unlike the other calls, this one logs against the caller's paMainId instead of
                // 0.
                InsertErrorLog("1", ex.toString(), paMainId);
            } catch (e: Exception) {
            }
        }

        return intReturn;
    }

    /**
     * This returns null when there is no response, an empty list when there are no attachments,
     * and otherwise one bean per row.
     */
    fun GetCvAttachmentList(cvMainID: Int): ArrayList<CvAttachment>? {
        // ************** 获取简历附件列表 **************
        var result1 = ArrayList<CvAttachment>();
        val  htInput = HashMap<String, Any?>();
        htInput.put("cvMainID", cvMainID);

        val soapObject = this.GetWebServiceResult("GetCvAttachmentList", htInput)

        if(soapObject != null ){
            var strSoapObject = soapObject.toString();
            // This works like GetLaucherImage: null when there is no response, and an empty list
            // when no FilePath appears anywhere in the reply.
            if(strSoapObject.indexOf("FilePath") == -1 )
                return ArrayList<CvAttachment>();

            // This uses the same nested layout as the launcher images. Any cast failure here
            // reaches the caller, because this method has no try.
            var ResultSoap = soapObject.getProperty(0) as SoapObject;
            var semTable = ResultSoap.getProperty(1) as SoapObject;
            var semTableAdapter = semTable.getProperty(0) as SoapObject;

            var intRowNum = semTableAdapter.getPropertyCount();
            for (i in 0 until intRowNum){
                var  scSoapObject = semTableAdapter.getProperty(i) as SoapObject;
                var  bean = CvAttachment();

                bean.setId( Common.toInt(getResult(scSoapObject, "id"), 0))
                bean.setCvMainID( Common.toInt(getResult(scSoapObject, "cvMainID"), 0))
                bean.setFilePath(getResult(scSoapObject, "FilePath"))
                bean.setFileName(getResult(scSoapObject, "FileName"))
                bean.setVerifyDate( Common.toDate(getResult(scSoapObject, "VerifyDate")))
                bean.setAddDate( Common.toDate(getResult(scSoapObject, "AddDate")))

                result1.add(bean);
            }
        }
        else {
            return null;
        }
        return result1;
    }



    /**
     * This returns "" both on failure and when the reply is empty.
     */
    fun GetIpMobilePlace(mobile: String): String {
        //根据手机号获得地区
        val htInput = HashMap<String, Any?>();
        htInput.put("mobile", mobile); // 用户手机号码

        val soapObject = this.GetWebServiceResult("GetIpMobilePlace", htInput);
        var strResult = "";
        try {
            if (soapObject == null) {
                throw NullPointerException();
            }

            strResult = soapObject.getPropertyAsString(0);
            strResult = strResult.replace("anyType{}", "");
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }
        return strResult;
    }

    fun genSalaryJobString(regionId: String, jobTypeId: String): String {
        // 根据地区和职位分类编号获取薪资信息
        val htInput = HashMap<String, Any?>();
        htInput.put("RegionID", regionId); // 地区编号
        htInput.put("JobTypeID", jobTypeId); // 职位网站分类编号

        val soapObject = this.GetWebServiceResult("genSalaryJobString", htInput);
        var strResult = "";
        try {
            if (soapObject == null) {
                throw NullPointerException();
            }

            strResult = soapObject.getPropertyAsString(0);
            strResult = strResult.replace("anyType{}", "");
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }
        return strResult;
    }

    fun deleteCvAttachment(attachmentID: String): String {
        // 删除附件
        val htInput = HashMap<String, Any?>();
        htInput.put("attachmentID", attachmentID);

        val soapObject = this.GetWebServiceResult("deleteCvAttachment", htInput);
        var strResult = "";
        try{
            if(soapObject == null)
                throw  NullPointerException();

            strResult = soapObject.getPropertyAsString(0);
            strResult = strResult.replace("anyType{}", "");
        }
        catch (ex : Exception){
            try {
                InsertErrorLog("1", ex.toString(), 0);
            }
            catch (ex: Exception){
            }
        }
        return strResult;

    }

    /**
     * The result is returned as text, not parsed to a number. An empty or failed lookup gives "".
     */
    fun GetJobIdBySecondId(secondId: String): String {
        // 根据SecondId获取岗位ID
        val htInput = HashMap<String, Any?>();
        htInput.put("SecondId", secondId);

        val soapObject = this.GetWebServiceResult("GetJobIdBySecondId", htInput);
        var strResult = "";

        try
        {
            if (soapObject == null) {
                throw NullPointerException();
            }

            strResult = soapObject.getPropertyAsString(0);
            strResult = strResult.replace("anyType{}", "");

        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }

        return strResult;
    }

    fun AjaxGetInfoByKeyWords(strKey:String):String{
        //根据关键词获取信息
        var htInput= HashMap<String,Any?>()
        htInput.put("strKey",strKey)

        var soapObject= GetWebServiceResult("AjaxGetInfoByKeyWords",htInput)
        var strResult:String=""

        try {
            if (soapObject == null) {
                throw NullPointerException()
            }
            strResult = soapObject.getPropertyAsString(0)
            strResult = strResult.replace("anyType{}", "")
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }

        }

        return strResult;
    }
}
