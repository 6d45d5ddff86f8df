package com.zendaza.androidproject51rc.base;
import com.zendaza.androidproject51rc.bean.CvData;
import com.zendaza.androidproject51rc.bean.CvEducation;
import com.zendaza.androidproject51rc.bean.CvExperience;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.JobIntention;
import com.zendaza.androidproject51rc.bean.PaData;
import com.zendaza.androidproject51rc.bean.PasswordCheck;
import com.zendaza.androidproject51rc.bean.VersionInfo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

public class WebService {

    // 获得求职者信息
    public PaData GetPaInfo(String PaMainID, String Code) {

        PaData paData = new PaData();
        String MethodName = "GetPaMainInfoByID";// 获得求职者信息
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", PaMainID);
        hmInput.put("code", Code);

        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        if (response == null)
            paData = null;
        else {
            if (response.toString().indexOf("UserName") == -1)
                paData = new PaData();
            else {
                SoapObject section = (SoapObject) response.getProperty(0);
                SoapObject rows = (SoapObject) section.getProperty(1);
                SoapObject table = (SoapObject) rows.getProperty(0);
                SoapObject soapChilds = (SoapObject) table.getProperty(0);

                paData.setPhotoProcessed(soapChilds.getPropertySafelyAsString("PhotoProcess", "").replace("anyType{}", ""));
                paData.setName(soapChilds.getPropertySafelyAsString("Name", "").replace("anyType{}", ""));
                paData.setUserName(soapChilds.getPropertySafelyAsString("UserName", "").replace("anyType{}", ""));
                paData.setMobile(soapChilds.getPropertySafelyAsString("Mobile", "").replace("anyType{}", ""));
                paData.setMobileVerifyDate(soapChilds.getPropertySafelyAsString("MobileVerifyDate", "").replace("anyType{}", ""));
                paData.setDcCareerStatusID(soapChilds.getPropertySafelyAsString("dcCareerStatus", "0").replace("anyType{}", ""));
                paData.setIsAppNotice(Common.toBoolean(soapChilds.getPropertySafelyAsString("IsAppNotice", "0")));
                paData.setIsEmailNotice(Common.toBoolean(soapChilds.getPropertySafelyAsString("IsEmailNotice", "0")));
                paData.setIsWeixinNotice(Common.toBoolean(soapChilds.getPropertySafelyAsString("IsWeixinNotice", "0")));
                paData.setIsWeixinBind(Common.toBoolean(soapChilds.getPropertySafelyAsString("IsWeixinBind", "0")));
            }
        }

        return paData;
    }

    // 获取所有简历数据
    public HashMap<String, Object> GetCvInfo(String CvMainID, String PaMainID,
                                             String Code) {
        HashMap<String, Object> CvInfo = new HashMap<String, Object>();
        PaData paData = new PaData();
        CvData cvData = new CvData();
        JobIntention jobIntention = new JobIntention();
        ArrayList<CvEducation> cvEducationList = new ArrayList<CvEducation>();
        ArrayList<CvExperience> cvExperiencesList = new ArrayList<CvExperience>();

        Boolean isBreakCvEducation = true, isBreakCvExperience = true;

        String MethodName = "GetCvInfo";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", PaMainID);
        hmInput.put("cvMainID", CvMainID);
        hmInput.put("code", Code);

        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        if (response == null)
            CvInfo = null;
        else {
            if (response.toString().indexOf("Table1") == -1)
                CvInfo = null;
            else {
                SoapObject section = (SoapObject) response.getProperty(0); // 表
                SoapObject group = (SoapObject) section.getProperty(1); // 行组
                SoapObject table = (SoapObject) group.getProperty(0);
                SoapObject soapChilds = (SoapObject) table
                        .getProperty("Table1"); // 行
                SoapObject soapChilds1;// 各行属性集

                cvData.setSpeciality(soapChilds.getPropertySafelyAsString(
                        "Speciality", "")); // 专长
                cvData.setCvLevel(soapChilds.getPropertySafelyAsString("cvLevel")); // 简历完整度

                cvData.setName(soapChilds.getPropertySafelyAsString("Name",
                        "未完成简历")); // 简历名称
                cvData.setCvType(soapChilds.getPropertySafelyAsString("cvType", "0"));

                soapChilds1 = (SoapObject) table.getProperty("paData"); // 求职者信息
                if (soapChilds1.toString().indexOf("MobileVerifyDate") == -1)
                    paData.setIsVerified(false);
                else
                    paData.setIsVerified(true);

                paData.setMoblieRegion(soapChilds1.getPropertySafelyAsString(
                        "MobileRegion", "")); // 手机地区
                paData.setName(soapChilds1.getPropertySafelyAsString("Name", "")); // 名称
                if (!cvData.getCvLevel().substring(1, 2).equals("1"))// 性别
                    paData.setGender("");
                else {
                    if (soapChilds1.getPropertySafelyAsString("Gender", "true")
                            .equals("true"))
                        paData.setGender("女");
                    else
                        paData.setGender("男");
                }

                paData.setBirthDay(new Common().GetNormalDate(soapChilds1
                        .getPropertySafelyAsString("BirthDay", ""))); // 生日
                paData.setAge(new Common().GetAge(soapChilds1
                        .getPropertySafelyAsString("BirthDay", ""))); // 年龄
                paData.setLivePlace(soapChilds1.getPropertySafelyAsString(
                        "LiveRegion", "")); // 居住地
                paData.setAccountPlace(soapChilds1.getPropertySafelyAsString(
                        "AccountRegion", "")); // 户籍
                paData.setGrowPlace(soapChilds1.getPropertySafelyAsString(
                        "GrowRegion", "")); // 成长地
                paData.setMobile(soapChilds1.getPropertySafelyAsString("Mobile",
                        ""));
                paData.setEmail(soapChilds1.getPropertySafelyAsString("Email",
                        ""));
                paData.setDcCareerStatus(soapChilds1.getPropertySafelyAsString("CareerStatus", "0"));
                paData.setAccountPlaceID(soapChilds1.getPropertySafelyAsString("AccountPlace", ""));
                paData.setGrowPlaceID(soapChilds1.getPropertySafelyAsString(
                        "GrowPlace", ""));
                paData.setLivePlaceID(soapChilds1.getPropertySafelyAsString(
                        "LivePlace", ""));
                paData.setHasPhoto(soapChilds1.getPropertySafelyAsString(
                        "HasPhoto", ""));
                paData.setLastLoginTime(Common.GetNormalDate(soapChilds1
                        .getPropertySafelyAsString("LastLoginDate",
                                "2000-07-07T22:36:00+08:00"),
                        "yyyy-MM-dd HH:mm")); // 最后登录时间
                paData.setModifyTime(Common.GetNormalDate(soapChilds1
                        .getPropertySafelyAsString("LastModifyDate",
                                "2000-07-07T22:36:00+08:00"), "yyyy-MM-dd")); // 最后编辑时间
                if (paData.getHasPhoto().trim().equals("1")
                        || paData.getHasPhoto().trim().equals("0")) {
                    paData.setPhotoProcessed(soapChilds1
                            .getPropertySafelyAsString("PhotoProcessed"));
                }
                paData.setDcCareerStatusID(soapChilds1.getPropertySafelyAsString(
                        "dcCareerStatus1", "0"));
                paData.setMobileVerifyDate(soapChilds1
                        .getPropertySafelyAsString(
                                "MobileVerifyDate", ""));
                if (cvData.getCvLevel().substring(5, 6).equals("1")) {
                    SoapObject soapChilds2 = (SoapObject) table
                            .getProperty("Table4"); // 行Table4 求职意向
                    jobIntention.setSalary(soapChilds2.getPropertySafelyAsString(
                            "Salary", ""));
                    jobIntention
                            .setDcSalaryID(soapChilds2.getPropertySafelyAsString(
                                    "dcSalaryID", ""));
                    jobIntention.setEmployTypeID(soapChilds2
                            .getPropertySafelyAsString("EmployType", ""));
                    jobIntention.setIndustryName(soapChilds2
                            .getPropertySafelyAsString("IndustryName", ""));
                    int EmployTypeID = Integer.valueOf(soapChilds2
                            .getPropertySafelyAsString("EmployType", ""));// 全/兼职
                    switch (EmployTypeID) {
                        case 1:
                            jobIntention.setEmployType("全职");
                            break;
                        case 2:
                            jobIntention.setEmployType("全职/兼职");
                            break;
                        case 3:
                            jobIntention.setEmployType("兼职");
                            break;
                        case 4:
                            jobIntention.setEmployType("实习");
                            break;
                        default:
                            jobIntention.setEmployType("");
                            break;
                    }
                    jobIntention.setIsNegotiable(soapChilds2
                            .getPropertySafelyAsString("IsNegotiable", ""));
                    if (soapChilds2.getPropertySafelyAsString("IsNegotiable",
                            "false").equals("true"))
                        jobIntention
                                .setSalary(jobIntention.getSalary() + "(可面议)");
                    jobIntention.setJobTypeID(soapChilds2
                            .getPropertySafelyAsString("JobType", ""));
                    jobIntention.setJobRegionID(soapChilds2
                            .getPropertySafelyAsString("JobPlace", ""));
                    jobIntention.setJobPlace(soapChilds2
                            .getPropertySafelyAsString("JobPlaceName", ""));
                    jobIntention.setJobType(soapChilds2
                            .getPropertySafelyAsString("JobTypeName", ""));
                    jobIntention.setRelatedWorkYearsID(soapChilds2
                            .getPropertySafelyAsString("RelatedWorkYears", ""));

                    String RelatedWorkYears = soapChilds2
                            .getPropertySafelyAsString("RelatedWorkYears", "0");
                    if (RelatedWorkYears.equals("11")) { // 11 即10年以上
                        RelatedWorkYears = "10年以上";
                        jobIntention.setRelatedWorkYears(RelatedWorkYears);
                    } else if (RelatedWorkYears.equals("0")) {
                        RelatedWorkYears = "无";
                        jobIntention.setRelatedWorkYears(RelatedWorkYears);
                    } else {
                        jobIntention.setRelatedWorkYears(RelatedWorkYears + "年");
                    }

                    jobIntention.setIndustry(soapChilds2
                            .getPropertySafelyAsString("Industry", ""));

                }

                if (cvData.getCvLevel().substring(2, 3).equals("1")) // 教育
                    isBreakCvEducation = false;
                if (cvData.getCvLevel().substring(3, 4).equals("1")) // 工作经验
                    isBreakCvExperience = false;
                for (int i = 0; i < table.getPropertyCount(); i++) {
                    String strTemp = "";
                    soapChilds1 = (SoapObject) table.getProperty(i);
                    strTemp = soapChilds1.toString();

                    if (!isBreakCvEducation
                            && strTemp.indexOf("GraduateCollage") != -1) {
                        CvEducation cvEducation = new CvEducation();

                        cvEducation.setEduTypeName(soapChilds1
                                .getPropertySafelyAsString("EduTypeName", ""));
                        cvEducation.setDegree(soapChilds1
                                .getPropertySafelyAsString("Degree", "0"));
                        cvEducation.setEducation(soapChilds1
                                .getPropertySafelyAsString("Education", ""));
                        cvEducation.setEduTypeName(soapChilds1
                                .getPropertySafelyAsString("EduTypeName", ""));
                        cvEducation.setGraduateCollage(soapChilds1
                                .getPropertySafelyAsString("GraduateCollage", ""));
                        cvEducation.setGraduation(new Common()
                                .GetNormalDate(soapChilds1
                                        .getPropertySafelyAsString("Graduation",
                                                "")));
                        cvEducation.setMajor(soapChilds1
                                .getPropertySafelyAsString("Major", ""));
                        cvEducation.setMajorName(soapChilds1
                                .getPropertySafelyAsString("MajorName", ""));
                        cvEducation.setID(soapChilds1
                                .getPropertySafelyAsString("ID", ""));
                        cvEducation.setEducationID(soapChilds1
                                .getPropertySafelyAsString("Degree", ""));
                        cvEducation.setEduTypeID(soapChilds1
                                .getPropertySafelyAsString("EduType", ""));
                        cvEducation.setMajorID(soapChilds1
                                .getPropertySafelyAsString("dcMajorID", ""));
                        cvEducation.setDescription(soapChilds1
                                .getPropertySafelyAsString("Details", ""));
                        cvEducationList.add(cvEducation);

                    }
                    if (!isBreakCvExperience
                            && strTemp.indexOf("CompanyName") != -1) {
                        CvExperience cvExperience = new CvExperience();

                        cvExperience.setBeginDate(new Common()
                                .GetNormalDate(soapChilds1
                                        .getPropertySafelyAsString("BeginDate",
                                                "")));
                        cvExperience.setCompanyName(soapChilds1
                                .getPropertySafelyAsString("CompanyName",
                                        "某公司"));
                        cvExperience.setCompanySize(soapChilds1
                                .getPropertySafelyAsString("CpmpanySize",
                                        "少于50人"));
                        cvExperience.setCompanySizeID(soapChilds1
                                .getPropertySafelyAsString("dcCompanySizeID", "1"));
                        cvExperience.setDescription(soapChilds1
                                .getPropertySafelyAsString("Description", ""));

                        String EndDate = soapChilds1
                                .getPropertySafelyAsString("EndDate", "");
                        if (EndDate.equals("999999")) {
                            cvExperience.setEndDate("今");
                            SimpleDateFormat format = new SimpleDateFormat(
                                    "yyyyMM");
                            String strToday = format.format(new Date());
                            cvExperience.SetDuruationTime(Integer
                                    .toString(new Common().GetDurationTime(strToday,
                                            soapChilds1
                                                    .getPropertyAsString("BeginDate"))
                                            .intValue()) + "个月");
                        } else {
                            cvExperience.setEndDate(new Common()
                                    .GetNormalDate(EndDate));
                            cvExperience.SetDuruationTime(Integer
                                    .toString(new Common()
                                            .GetDurationTime(
                                                    soapChilds1
                                                            .getPropertySafelyAsString(
                                                                    "EndDate",
                                                                    ""),
                                                    soapChilds1
                                                            .getPropertySafelyAsString(
                                                                    "BeginDate",
                                                                    ""))
                                            .intValue()) + "个月");

                        }
                        cvExperience.setWorkPlace(soapChilds1
                                .getPropertySafelyAsString("WorkPlace", ""));
                        cvExperience.setLvReason(soapChilds1
                                .getPropertySafelyAsString("LeaveReson", ""));
                        cvExperience.setDept(soapChilds1
                                .getPropertySafelyAsString("Dept", ""));
                        cvExperience.setIndustry(soapChilds1
                                .getPropertySafelyAsString("Industry", ""));
                        cvExperience.setIndustryID(soapChilds1
                                .getPropertySafelyAsString("dcIndustryID", ""));
                        cvExperience.setJobType(soapChilds1
                                .getPropertySafelyAsString("JobType", ""));
                        cvExperience.setJobTypeID(soapChilds1
                                .getPropertySafelyAsString("dcJobtypeID", ""));
                        cvExperience.setCpType(soapChilds1
                                .getPropertySafelyAsString("CompanyKind", ""));
                        cvExperience.setLowerNumber(soapChilds1
                                .getPropertySafelyAsString("LowerNumber", ""));
                        cvExperience.setLowerNumID(soapChilds1
                                .getPropertySafelyAsString("SubNodeNum", ""));
                        cvExperience.setJobName(soapChilds1
                                .getPropertySafelyAsString("JobName", ""));
                        cvExperience.setID(soapChilds1
                                .getPropertySafelyAsString("ID", ""));
                        cvExperiencesList.add(cvExperience);

                    }
                }

                CvInfo.put("PaData", paData);
                CvInfo.put("CvData", cvData);
                CvInfo.put("JobIntention", jobIntention);
                CvInfo.put("CvEducation", cvEducationList);
                CvInfo.put("CvExperience", cvExperiencesList);

            }
        }
        return CvInfo;
    }

    // 获得最新版本信息
    public VersionInfo GetUpdateInfo() {
        String MethodName = "GetVersionInfo";
        VersionInfo versionInfo = new VersionInfo();
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        if (response == null)
            versionInfo = null;
        else {
            if (response.toString().indexOf("Version") == -1)
                versionInfo = null;
            else {
                SoapObject section = (SoapObject) response.getProperty(0);
                SoapObject rows = (SoapObject) section.getProperty(1);
                SoapObject table = (SoapObject) rows.getProperty(0);
                SoapObject soapChilds = (SoapObject) table.getProperty(0);
                versionInfo.setVersion(soapChilds.getProperty("Version")
                        .toString());
                versionInfo.setDownUrl(soapChilds.getProperty("DownloadURL")
                        .toString());
                versionInfo.setIsMust(soapChilds.getProperty("IsMust")
                        .toString());
                versionInfo.setVersionInfo(soapChilds.getProperty("Description")
                        .toString());
            }
        }
        return versionInfo;
    }

    // 获取用户简历列表
    public List<CvList> GetApplyCvList(int paMainID, String code) {
        List<CvList> CvLists = new ArrayList<CvList>();
        String MethodName = "GetCvListByApply";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", paMainID);
        hmInput.put("code", code);
        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        if (response == null)
            CvLists = null;
        else {
            if (response.toString().indexOf("ID") == -1)
                CvLists = new ArrayList<CvList>();
            else {
                SoapObject section = (SoapObject) response.getProperty(0);
                SoapObject rows = (SoapObject) section.getProperty(1);
                SoapObject table = (SoapObject) rows.getProperty(0);
                for (int i = 0; i < table.getPropertyCount(); i++) {
                    SoapObject soapChilds = (SoapObject) table.getProperty(i);
                    CvList cvList = new CvList();
                    cvList.setID(Integer.parseInt(soapChilds.getProperty("ID")
                            .toString()));
                    cvList.setPaMainID(Integer.parseInt(soapChilds.getProperty(
                            "paMainID").toString()));
                    cvList.setCvLevel(soapChilds.getProperty("cvLevel")
                            .toString());
                    cvList.setName(soapChilds.getProperty("Name").toString());
                    String dateTemp = soapChilds.getProperty("RefreshDate")
                            .toString().replace("T", " ");
                    dateTemp = dateTemp.substring(0, dateTemp.indexOf("+"));
                    cvList.setRefreshDate(dateTemp);
                    cvList.setVerifyResult(soapChilds.getProperty(
                            "VerifyResult").toString());
                    cvList.setViewNum(Integer.parseInt(soapChilds.getProperty(
                            "ViewNumber").toString()));
                    cvList.setValid(soapChilds.getProperty("Valid").toString());
                    CvLists.add(cvList);
                }
            }
        }
        return CvLists;
    }

    public int UpdateCv(String ID, int PaMainID, String Code) { // 刷新简历
        String MethodName = "UpdateCvType";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("cvMainID", ID);
        hmInput.put("paMainID", PaMainID);
        hmInput.put("cvType", "1");
        hmInput.put("code", Code);
        SoapObject response;
        response = GetWebServiceResult(MethodName, hmInput);
        int result;
        try {
            result = Integer.valueOf(response.getPropertyAsString(0).toString());
        } catch (Exception ex) {

            try {
                InsertErrorLog("1", ex.toString(), PaMainID);
            } catch (Exception ex1) {
            }
            result = -1;
        }
        return result;
    }

    // 根据版本号获取安装脚本
    public String GetSQLByVersion(String DataBaseVersion) {
        String MethodName = "GetSQLByVersion";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("version", DataBaseVersion);

        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        String result = "";

        try {
            result = response.getPropertyAsString(0).toString();
        } catch (Exception ex) {
        }

        return result;
    }

    public String GetPasswordCheckCode(String UserName, String Mobile, String SubSiteName, String ProvinceID) {
        String MethodName = "paGetPassword";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("username", UserName);
        hmInput.put("mobile", Mobile);
        hmInput.put("ip", "");
        hmInput.put("strPageHost", SubSiteName);
        hmInput.put("subsiteName", SubSiteName);
        hmInput.put("provinceID", ProvinceID);

        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        String result = "";

        try {
            result = response.getPropertyAsString(0).toString();
        } catch (Exception ex) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (Exception ex1) {
            }
        }

        return result;
    }

    public List<PasswordCheck> GetPasswordCheck(String UniqueId, String code) {
        String MethodName = "GetPasswordLog";
        List<PasswordCheck> PasswordCheckLists = new ArrayList<PasswordCheck>();
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("UniqueId", UniqueId);
        hmInput.put("type", "0");

        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        SoapObject section = (SoapObject) response.getProperty(0);
        SoapObject rows = (SoapObject) section.getProperty(1);
        SoapObject table = (SoapObject) rows.getProperty(0);
        for (int i = 0; i < table.getPropertyCount(); i++) {
            SoapObject soapChilds = (SoapObject) table.getProperty(i);
            PasswordCheck passwordCheck = new PasswordCheck();
            passwordCheck.setPaMainID(soapChilds.getProperty("paMainID").toString());
            passwordCheck.setUserName(soapChilds.getProperty("UserName").toString());
            passwordCheck.setActivateCode(soapChilds.getProperty("ActivateCode").toString());
            passwordCheck.setAddDate(soapChilds.getProperty("AddDate").toString());
            PasswordCheckLists.add(passwordCheck);
        }
        return PasswordCheckLists;
    }

    public String ResetPassword(String PaMainID, String password, String Code) {
        String MethodName = "ResetPassword";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", PaMainID);
        hmInput.put("password", password);
        hmInput.put("ip", "");
        hmInput.put("code", Code);

        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        String result = "";

        try {
            result = response.getPropertyAsString(0).toString();
        } catch (Exception ex) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (Exception ex1) {
            }
        }

        return result;
    }


    /**
     * 隐私设置
     */
    public String UpDateOpenSet(String cvMainID, String isHidden, int PaMainID, String code, Boolean isCv) {
        String MethodName;
        if (isCv)
            MethodName = "UpdateIsCvHidden";
        else
            MethodName = "UpdateIsNameHidden";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("cvMainID", cvMainID);
        hmInput.put("isHidden", isHidden);
        hmInput.put("paMainID", PaMainID);
        hmInput.put("code", code);

        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        String result = "";
        try {
            result = response.getPropertyAsString(0).toString();
        } catch (Exception ex) {
            try {
                InsertErrorLog("1", ex.toString(), PaMainID);
            } catch (Exception ex1) {
            }
        }
        return result;
    }
}
