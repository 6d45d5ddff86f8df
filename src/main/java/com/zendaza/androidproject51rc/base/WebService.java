package com.zendaza.androidproject51rc.base;

import android.content.Context;
import android.util.Log;
import com.zendaza.androidproject51rc.bean.JobApply;
import com.zendaza.androidproject51rc.bean.LoginContact;
import com.zendaza.androidproject51rc.bean.RecruitmentMain;
import com.zendaza.androidproject51rc.bean.RmCompany;
import com.zendaza.androidproject51rc.bean.RmPa;
import com.zendaza.androidproject51rc.dao.DictionaryManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebService {
    private static final String NAMESPACE = "http://www.jobfair.example/";// WebService命名空间
    private static String URL = "http://webservice.jobfair.example/app2/appService.asmx";// WebService访问地址
    private static int intRetryTime = 0;

    // 根据方法和参数访问WebService，返回SoapObject；IO错误时最多重试3次
    public static SoapObject GetWebServiceResult(String MethodName,
            HashMap<String, Object> htInput) {
        SoapObject result = null;
        // 创建调用方法
        String soapAction = NAMESPACE + MethodName;// 方法
        SoapObject rpc = new SoapObject(NAMESPACE, MethodName);
        // 设定此方法参数名称及传入的值
        Iterator<Entry<String, Object>> itPara = htInput.entrySet().iterator();
        while (itPara.hasNext()) {
            Entry<String, Object> entry = itPara.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            rpc.addProperty(key, value);
        }
        // 创建Envelope并设置和网络相关的参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);// 创建SoapSerializationEnvelope，并指明SOAP版本
        envelope.bodyOut = rpc;
        envelope.dotNet = true;// 若是.NET平台的WebService注意加上此句
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht = new HttpTransportSE(URL);
        ht.debug = true;// 使用调试功能
        try {
            ht.call(soapAction, envelope); // 调用
            intRetryTime = 0;
        } catch (IOException e) {
            if (intRetryTime < 3) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                Log.i("intRetryTime", "" + intRetryTime);
                intRetryTime++;
                return GetWebServiceResult(MethodName, htInput);
            } else {
                intRetryTime = 0;
                return result;
            }
        } catch (XmlPullParserException e) {
            Log.e("XmlPullParserException", e.toString());
            return result;
        }
        try {
            result = (SoapObject) envelope.bodyIn;// 获取服务器响应的返回信息
        } catch (Exception e) {
            Log.e("Exception", e.toString());
            result = null;
        }
        return result;
    }

    /**
     * 获取LoginContact信息
     * 
     * @param lgnContact
     *            传入的LoginContact对象
     * @return LoginContact对象
     */
    public LoginContact GetLoginContact(LoginContact lgnContact) {
        String MethodName = "GetLoginContact";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("openID", lgnContact.getOpenID());
        hmInput.put("ContactType", lgnContact.getContactType());
        hmInput.put("regionID", lgnContact.getRegionID());
        hmInput.put("browser", lgnContact.getBrowser());
        SoapObject soUserArray = GetWebServiceResult(MethodName, hmInput);
        LoginContact lc = null;
        if (soUserArray == null) {
            return null;
        }
        if (soUserArray.toString().indexOf("UserName") == -1) {
            lc = new LoginContact();
        } else {
            SoapObject sodata = (SoapObject) soUserArray.getProperty(0);
            SoapObject diffgram = (SoapObject) sodata.getProperty(1);
            SoapObject dataset = (SoapObject) diffgram.getProperty(0);
            SoapObject soapChilds = (SoapObject) dataset.getProperty(0);
            lc = new LoginContact();
            lc.setID(soapChilds.getPropertySafelyAsString("ID", ""));
            lc.setUserName(soapChilds.getPropertySafelyAsString("UserName", ""));
            lc.setPassWord(soapChilds.getPropertySafelyAsString("PassWord", ""));
        }
        return lc;
    }

    /**
     * 绑定用户
     * 
     * @param paMainID
     *            求职者ID
     * @param code
     *            请求验证码
     * @param openID
     *            openID
     * @param contactType
     *            帐号类型
     * @param loginType
     *            登录类型
     * @return 服务器返回的结果代码，出错返回-100
     */
    public Integer BindLoginContact(String paMainID, String code,
            String openID, String contactType, String loginType) {
        int result = 0;
        String MethodName = "BindLoginContact";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", paMainID);
        hmInput.put("code", code);
        hmInput.put("openID", openID);
        hmInput.put("contactType", contactType);
        hmInput.put("loginType", loginType);
        SoapObject soBindResult = GetWebServiceResult(MethodName, hmInput);
        try {
            result = Integer.parseInt(soBindResult.getPropertyAsString(0));
        } catch (Exception ex) {
            try {
                InsertErrorLog("1", ex.toString(),0);
            } catch (Exception ee) {
            }
            return -100;
        }
        return result;
    }

    /**
     * 修改专业
     * 
     * @param ID
     *            ID
     * @param code
     *            请求验证码
     * @return 服务器返回的结果代码，出错返回-100
     */
    public Integer UpdateCvSpeciality(String ID, String speciality,
            String paMainId, String code) {
        int result = 0;
        String MethodName = "UpdateSpeciality";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("ID", ID);
        hmInput.put("speciality", speciality);
        hmInput.put("paMainID", paMainId);
        hmInput.put("code", code);
        SoapObject soUpdateResult = GetWebServiceResult(MethodName, hmInput);
        try {
            result = Integer.parseInt(soUpdateResult.getPropertyAsString(0));
        } catch (Exception ex) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (Exception ee) {
            }
            return -100;
        }
        return result;
    }

    /**
     * 修改手机号
     * 
     * @param paMainId
     *            求职者ID
     * @param mobile
     *            手机号
     * @param code
     *            请求验证码
     * @return 服务器返回的结果代码，出错返回-100
     */
    public Integer UpdatePaMobileNo(int paMainId, String mobile, String code) {
        int result = 0;
        String MethodName = "UpdatePamainByMobile";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", paMainId);
        hmInput.put("mobile", mobile);
        hmInput.put("code", code);
        SoapObject soUpdateResult = GetWebServiceResult(MethodName, hmInput);
        try {
            result = Integer.parseInt(soUpdateResult.getPropertyAsString(0));
        } catch (Exception ex) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (Exception ee) {
            }
            return -100;
        }
        return result;
    }

    /**
     * 根据RmId获取该招聘会求职者列表
     * 
     * @param RmId
     *            招聘会ID
     * @param pageSize
     *            每页数量
     * @param pageNum
     *            页码
     * @return 招聘会求职者对象集合
     */
    public ArrayList<RmPa> GetRmPaList(String RmId, String pageSize,
            String pageNum) {
        String MethodName = "GetRmPersonList";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("ID", RmId);// 招聘会ID
        hmInput.put("pageSize", pageSize);
        hmInput.put("pageNum", pageNum);
        SoapObject soPaArray = GetWebServiceResult(MethodName, hmInput);
        ArrayList<RmPa> rp = null;
        if (soPaArray == null) {
            return null;
        }
        if (soPaArray.toString().indexOf("Rows") == -1) {
            rp = new ArrayList<RmPa>();
        } else {
            SoapObject sodata = (SoapObject) soPaArray.getProperty(0);
            SoapObject diffgram = (SoapObject) sodata.getProperty(1);
            SoapObject dataset = (SoapObject) diffgram.getProperty(0);
            rp = new ArrayList<RmPa>();
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject soapChilds = (SoapObject) dataset.getProperty(i);
                RmPa t = new RmPa();
                t.setAge(new Common().GetAge(soapChilds.getPropertySafelyAsString("BirthDay", "")));
                t.setBirthday(soapChilds.getPropertySafelyAsString("BirthDay",""));
                t.setDegree(soapChilds.getPropertySafelyAsString("Degree", ""));
                if (soapChilds.getPropertySafelyAsString("Gender", "false")
                        .equals("false")) {
                    t.setGender("男");
                } else {
                    t.setGender("女");
                }
                if (soapChilds.getPropertySafelyAsString("RelatedWorkYears", "0")
                        .equals("0")) {
                    t.setRealatedWorkYears("应届毕业生");
                } else {
                    t.setRealatedWorkYears(soapChilds.getPropertySafelyAsString("RelatedWorkYears","0") + "年");
                }
                t.setJobName(soapChilds.getPropertySafelyAsString("JobName", ""));
                t.setAddDate(soapChilds.getPropertySafelyAsString("AddDate","2000-07-07T22:36:00+08:00"));
                t.setIsNameHidden(Boolean.parseBoolean(soapChilds
                        .getPropertySafelyAsString("IsNameHidden", "0")));
                t.setPlace(soapChilds.getPropertySafelyAsString("LivePlace", ""));
                t.setName(soapChilds.getPropertySafelyAsString("Name", ""));
                t.setCount(soapChilds.getPropertySafelyAsString("cnt", "0"));
                rp.add(t);
            }
        }
        return rp;
    }

    /**
     * 求职者添加预约招聘企业
     * 
     * @param RmID
     *            招聘会ID
     * @param paMainId
     *            求职者ID
     * @param code
     *            请求验证码
     * @return 服务器返回的结果代码，出错返回-100
     */
    public Integer AddPaRmAppoint(String RmID, String paMainId, String code) {
        int result = 0;
        String MethodName = "AddPaRmAppointment";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("RmID", RmID);
        hmInput.put("paMainID", paMainId);
        hmInput.put("code", code);
        SoapObject soAddResult = GetWebServiceResult(MethodName, hmInput);
        try {
            result = Integer.parseInt(soAddResult.getPropertyAsString(0));
        } catch (Exception ex) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (Exception ee) {
            }
            return -100;
        }
        return result;
    }

    /**
     * 求职者获取预约/登记企业列表
     * 
     * @param RmId
     *            招聘会ID
     * @param pageSize
     *            每页数量
     * @param pageNum
     *            页码
     * @param paMianId
     *            求职者ID
     * @param code
     *            请求验证码
     * @return 招聘会求职者预约/登记招聘企业列表
     */
    public ArrayList<RmCompany> GetRmCompanyList(String RmId, String pageSize,
            String pageNum, String paMianId, String code) {
        String MethodName = "GetRmcompanyList";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        ArrayList<RmCompany> RmCompanyList = new ArrayList<RmCompany>();
        hmInput.put("ID", RmId);// 招聘会ID
        hmInput.put("pageSize", pageSize);
        hmInput.put("pageNum", pageNum);
        hmInput.put("paMainID", paMianId);
        hmInput.put("code", code);
        SoapObject soJobArray = GetWebServiceResult(MethodName, hmInput);
        if (soJobArray == null) {
            return null;
        } else {
            if (soJobArray.toString().indexOf("Rows") == -1) {
                RmCompanyList = new ArrayList<RmCompany>();
            } else {
                SoapObject sodata = (SoapObject) soJobArray.getProperty(0);
                SoapObject diffgram = (SoapObject) sodata.getProperty(1);
                SoapObject dataset = (SoapObject) diffgram.getProperty(0);
                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                    SoapObject soapChilds = (SoapObject) dataset.getProperty(i);
                    RmCompany rmcompany = new RmCompany();
                    rmcompany.setCpID(soapChilds.getPropertySafelyAsString("cpMainID", "0").replace("anyType{}", "0"));
                    rmcompany.setAddress(soapChilds.getPropertySafelyAsString("Address", "").replace("anyType{}", ""));
                    if(soapChilds.getPropertySafelyAsString("isBooked", "0").equals("0")){
                        rmcompany.setIsBooked(false);
                    }
                    else{
                        rmcompany.setIsBooked(true);
                    }
                    rmcompany.setCpName(soapChilds.getPropertySafelyAsString("Name", ""));
                    rmcompany.setOrderdate(soapChilds.getPropertySafelyAsString("AddDate", "2010-01-01T08:30:00+08:00"));
                    rmcompany.setCount(Integer.parseInt(soapChilds.getPropertySafelyAsString("cnt", "0").replace("anyType{}", "0")));
                    rmcompany.setCaMainId(soapChilds.getPropertySafelyAsString("caMainID", "0"));
                    rmcompany.setJobId(soapChilds.getPropertySafelyAsString("jobID", "0"));
                    rmcompany.setJobName(soapChilds.getPropertySafelyAsString("JobName", "无").replace("anyType{}", "无"));
                    rmcompany.setLat(soapChilds.getPropertySafelyAsString("lat", "").replace("anyType{}", ""));
                    rmcompany.setLng(soapChilds.getPropertySafelyAsString("lng", "").replace("anyType{}", ""));
                    RmCompanyList.add(rmcompany);
                }
            }
        }
        return RmCompanyList;
    }

    /**
     * 根据招聘会ID获取招聘会信息
     * 
     * @param RmID
     *            招聘会ID
     * @return 招聘会对象
     */
    public RecruitmentMain GetRmDetail(String RmID, String paMainID) {
        String MethodName = "GetOneRectuitment";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("ID", RmID);
        hmInput.put("paMainID", paMainID);
        SoapObject soRmArray = GetWebServiceResult(MethodName, hmInput);
        RecruitmentMain r = null;
        if (soRmArray == null) {
            return null;
        }
        if (soRmArray.toString().indexOf("RecruitmentDeptId") == -1) {
            r = new RecruitmentMain();
        } else {
            SoapObject sodata = (SoapObject) soRmArray.getProperty(0);
            SoapObject diffgram = (SoapObject) sodata.getProperty(1);
            SoapObject dataset = (SoapObject) diffgram.getProperty(0);
            if (dataset.getPropertyCount() > 0) {
                SoapObject soapChilds = (SoapObject) dataset.getProperty(0);
                r = new RecruitmentMain();
                r.setAddress(soapChilds.getPropertySafelyAsString("Address", "").replace("anyType{}",""));
                r.setBeginDate(soapChilds.getPropertySafelyAsString("BeginDate","2000-07-29T13:00:00+08:00"));
                r.setBrief(soapChilds.getPropertySafelyAsString("Brief", "").replace("anyType{}", ""));
                r.setBusLine(soapChilds.getPropertySafelyAsString("BusLine", "").replace("anyType{}", ""));
                r.setCity(soapChilds.getPropertySafelyAsString("City", "0").replace("anyType{}", ""));
                r.setCityId(soapChilds.getPropertySafelyAsString("CityID", "0").replace("anyType{}", ""));
                r.setEmail(soapChilds.getPropertySafelyAsString("Email", "").replace("anyType{}", ""));
                r.setEndDate(soapChilds.getPropertySafelyAsString("EndDate", "2000-07-29T13:00:00+08:00"));
                r.setFax(soapChilds.getPropertySafelyAsString("Fax", "").replace("anyType{}", ""));
                r.setLat(soapChilds.getPropertySafelyAsString("Lat", "").replace("anyType{}", ""));
                r.setLon(soapChilds.getPropertySafelyAsString("Lng", "").replace("anyType{}", ""));
                r.setLinkMan(soapChilds.getPropertySafelyAsString("LinkMan", "无").replace("anyType{}", "无"));
                r.setMobile(soapChilds.getPropertySafelyAsString("Mobile", "").replace("anyType{}", ""));
                r.setPlaceName(soapChilds.getPropertySafelyAsString("PlaceName", "").replace("anyType{}", ""));
                r.setQQ(soapChilds.getPropertySafelyAsString("qq", "").replace("anyType{}", ""));
                r.setRecruitmentName(soapChilds.getPropertySafelyAsString("RecruitmentName", "").replace("anyType{}", ""));
                r.setRmPlaceId(soapChilds.getPropertySafelyAsString("RecruitmentPlaceId", "0").replace("anyType{}", "0"));
                r.setViewNum(soapChilds.getPropertySafelyAsString("ViewNumber", "0").replace("anyType{}", "0"));
                r.setTelephone(soapChilds.getPropertySafelyAsString("Telephone", "").replace("anyType{}", ""));
                r.setCompanyViewNum(soapChilds.getPropertySafelyAsString("CompanyViewNumber", "0").replace("anyType{}", "0"));
                r.setPaViewNum(soapChilds.getPropertySafelyAsString("PersonViewNumber", "0").replace("anyType{}", "0"));
                r.setCanBook(soapChilds.getPropertySafelyAsString("CanBook", "0").replace("anyType{}", "0"));
                r.setCanBooking(soapChilds.getPropertySafelyAsString("CanBooking", "0"));
                r.setDeptID(soapChilds.getPropertySafelyAsString("RecruitmentDeptId", "0"));
                r.setLat(soapChilds.getPropertySafelyAsString("Lat", "").replace("anyType{}", ""));
                r.setLon(soapChilds.getPropertySafelyAsString("Lng", "").replace("anyType{}", ""));
                r.setHasPhoto(soapChilds.getPropertySafelyAsString("hasPhoto", "").replace("anyType{}", ""));
                r.setPaAttendNum(soapChilds.getPropertySafelyAsString("paAttentNum", "0").replace("anyType{}", "0"));
                r.setCpAttendNum(soapChilds.getPropertySafelyAsString("cpAttentNum", "0").replace("anyType{}", "0"));
            } else {
                r = new RecruitmentMain();
            }
        }
        return r;
    }

    /**
     * 获取系统推荐职位列表
     * 
     * @param paMainId
     *            求职者ID
     * @param code
     *            请求验证码
     * @param cvMainId
     *            简历ID
     * @return 系统推荐职位对象集合
     */
    public ArrayList<JobApply> GetRecommendJobList(Context context,
            String paMainId, String code, String cvMainId) {
        DictionaryManager dm = new DictionaryManager(context);
        ArrayList<JobApply> JobViewList = new ArrayList<JobApply>();
        String MethodName = "GetRecommendJobListByCvID";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", paMainId);
        hmInput.put("code", code);
        hmInput.put("cvMainID", cvMainId);
        SoapObject soUserArray = GetWebServiceResult(MethodName, hmInput);
        if (soUserArray == null) {
            return null;
        } else {
            if (soUserArray.toString().indexOf("AddDate") == -1) {
                JobViewList = new ArrayList<JobApply>();
            } else {
                SoapObject sodata = (SoapObject) soUserArray.getProperty(0);
                SoapObject diffgram = (SoapObject) sodata.getProperty(1);
                SoapObject dataset = (SoapObject) diffgram.getProperty(0);
                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                    SoapObject soapChilds = (SoapObject) dataset.getProperty(i);
                    JobApply jobapply = new JobApply();
                    jobapply.setCpRegion(dm.GetRegionByID(soapChilds.getPropertySafelyAsString("dcRegionID", "0")).getFullName());
                    jobapply.setCpId(soapChilds.getPropertySafelyAsString("cpMainID", "0"));
                    jobapply.setApplyDate(soapChilds.getPropertySafelyAsString("AddDate", ""));
                    jobapply.setCompanyName(soapChilds.getPropertySafelyAsString("cpName", ""));
                    if (soapChilds.getPropertySafelyAsString("dcSalaryID", "100").equals("100")) {
                        jobapply.setSalary("面议");
                    } else {
                        jobapply.setSalary(dm.GetSalaryByID(soapChilds.getPropertySafelyAsString("dcSalaryID")));
                    }
                    jobapply.setIsDelete(Boolean.parseBoolean(soapChilds.getProperty("IsDelete").toString()));
                    jobapply.setJobID(soapChilds.getPropertySafelyAsString("ID", "0"));
                    jobapply.setJobName(soapChilds.getPropertySafelyAsString("JobName", ""));
                    jobapply.setPpd(soapChilds.getPropertySafelyAsString("matchPercent", "0"));
                    Boolean isOutDate = false;
                    Date now = new Date();
                    if (now.getTime() - Common.StringToDate(soapChilds.getPropertySafelyAsString("IssueEND","2000-01-01T23:59:00+08:00T23:59:00+08:00")).getTime() > 0) {
                        isOutDate = true;
                    }
                    if (soapChilds.getPropertySafelyAsString("IsOnline", "false").equals("true")) {
                        jobapply.setIsOnline(true);
                    } else {
                        jobapply.setIsOnline(false);
                    }
                    jobapply.setIsOutDate(isOutDate);
                    JobViewList.add(jobapply);
                }
            }
        }
        return JobViewList;
    }

    /**
     * 获取求职者职位列表
     * 
     * @param context
     *            上下文
     * @param paMainId
     *            求职者ID
     * @param code
     *            请求验证码
     * @param pageSize
     *            每页数量
     * @param pageNum
     *            页数
     * @return JobApply对象集合
     */
    public ArrayList<JobApply> GetPaJobViewList(Context context,
            String paMainId, String code, String pageSize, int pageNum) {
        DictionaryManager dm = new DictionaryManager(context);
        ArrayList<JobApply> JobViewList = new ArrayList<JobApply>();
        String MethodName = "GetPaJobViewList";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", paMainId);
        hmInput.put("code", code);
        hmInput.put("pageSize", pageSize);
        hmInput.put("pageNum", pageNum);
        SoapObject soUserArray = GetWebServiceResult(MethodName, hmInput);
        if (soUserArray == null) {
            return null;
        } else {
            if (soUserArray.toString().indexOf("AddDate") == -1) {
                JobViewList = new ArrayList<JobApply>();
            } else {
                SoapObject sodata = (SoapObject) soUserArray.getProperty(0);
                SoapObject diffgram = (SoapObject) sodata.getProperty(1);
                SoapObject dataset = (SoapObject) diffgram.getProperty(0);
                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                    SoapObject soapChilds = (SoapObject) dataset.getProperty(i);
                    JobApply jobapply = new JobApply();
                    if (soapChilds.getPropertySafelyAsString("IsOnline", "false").equals("false")) {
                        jobapply.setIsOnline(false);
                    } else {
                        jobapply.setIsOnline(true);
                    }
                    jobapply.setApplyDate(soapChilds.getPropertySafelyAsString("AddDate", ""));
                    jobapply.setCompanyName(soapChilds.getPropertySafelyAsString("cpName", ""));
                    jobapply.setCpId(soapChilds.getPropertySafelyAsString("cpID", ""));
                    if (soapChilds.getPropertySafelyAsString("dcSalaryId", "100").equals("100")) {
                        jobapply.setSalary("面议");
                    } else {
                        jobapply.setSalary(dm.GetSalaryByID(soapChilds.getPropertySafelyAsString("dcSalaryId")));
                    }
                    jobapply.setIsDelete(Boolean.parseBoolean(soapChilds.getProperty("IsDelete").toString()));
                    jobapply.setJobID(soapChilds.getPropertySafelyAsString("JobID", "0"));
                    jobapply.setJobName(soapChilds.getPropertySafelyAsString("JobName", ""));
                    jobapply.setIsApply(Common.toBoolean(soapChilds.getPropertySafelyAsString("isApply", "0")));
                    Boolean isOutDate = false;
                    Date now = new Date();
                    if (now.getTime() - Common.StringToDate(soapChilds.getPropertySafelyAsString("IssueEND","2000-01-01T23:59:00+08:00T23:59:00+08:00")).getTime() > 0) {
                        isOutDate = true;
                    }
                    jobapply.setIsOutDate(isOutDate);
                    JobViewList.add(jobapply);
                }
            }
        }
        return JobViewList;
    }

    /**
     * 修改简历名称
     * 
     * @param cvMainID
     *            简历ID
     * @param cvName
     *            简历名称
     * @param paMainId
     *            求职者ID
     * @param code
     *            请求验证码
     * @return 服务器返回的结果代码，出错返回-100
     */
    public Integer UpdateCvName(String cvMainID, String cvName,
            String paMainId, String code) {
        int result = 0;
        String MethodName = "UpdateCvName";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("cvMainID", cvMainID);
        hmInput.put("type", 0);
        hmInput.put("paMainID", paMainId);
        hmInput.put("cvName", cvName);
        hmInput.put("code", code);
        SoapObject soUpdateResult = GetWebServiceResult(MethodName, hmInput);
        try {
            result = Integer.parseInt(soUpdateResult.getPropertyAsString(0));
        } catch (Exception ex) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (Exception ee) {
            }
            return -100;
        }
        return result;
    }
}
