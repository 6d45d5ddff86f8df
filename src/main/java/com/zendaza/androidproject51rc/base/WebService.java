/*
 * Wraps the app's calls to a remote .NET SOAP service. The static GetWebServiceResult turns a
 * method name and a name-to-value map into a ksoap2 request, posts it, retries network failures
 * and hands back the response body as a SoapObject, or null on any failure. Most public methods
 * fill such a map and pass it in. Action-style methods then read property 0 of the reply as a
 * result code, or return a fixed failure value after logging through InsertErrorLog. List and
 * detail methods walk the returned .NET DataSet (result, diffgram, table, rows) into bean objects.
 * The only shared state is the namespace and endpoint fields: nothing is cached between calls, and
 * SendMessage builds its own envelope against a separate endpoint.
 */
package com.zendaza.androidproject51rc.base;

import android.content.Context;
import android.util.Log;
import com.zendaza.androidproject51rc.bean.JobApply;
import com.zendaza.androidproject51rc.bean.LoginContact;
import com.zendaza.androidproject51rc.bean.RecruitmentMain;
import com.zendaza.androidproject51rc.bean.RmCompany;
import com.zendaza.androidproject51rc.bean.RmPa;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.utils.Common;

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
import com.zendaza.androidproject51rc.bean.CampusCpInfo;
import com.zendaza.androidproject51rc.bean.CampusTalk;
import com.zendaza.androidproject51rc.bean.CompanyMain;
import com.zendaza.androidproject51rc.bean.CpAttention;
import com.zendaza.androidproject51rc.bean.CpImageMainWTG;
import com.zendaza.androidproject51rc.bean.CpMianjingSummary;
import com.zendaza.androidproject51rc.bean.CpRemark;
import com.zendaza.androidproject51rc.bean.CpRemarkSummary;
import com.zendaza.androidproject51rc.bean.CvData;
import com.zendaza.androidproject51rc.bean.CvEducation;
import com.zendaza.androidproject51rc.bean.CvExperience;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.CvVisited;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.bean.InterviewNotice;
import com.zendaza.androidproject51rc.bean.JobIntention;
import com.zendaza.androidproject51rc.bean.JobInvite;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.bean.JobMain;
import com.zendaza.androidproject51rc.bean.JobSearchCondition;
import com.zendaza.androidproject51rc.bean.KeyWords;
import com.zendaza.androidproject51rc.bean.LaucherImage;
import com.zendaza.androidproject51rc.bean.MapSearchCondition;
import com.zendaza.androidproject51rc.bean.Mianjing;
import com.zendaza.androidproject51rc.bean.MyInvitationRm;
import com.zendaza.androidproject51rc.bean.MyInviteCp;
import com.zendaza.androidproject51rc.bean.MyOrderRm;
import com.zendaza.androidproject51rc.bean.NewsList;
import com.zendaza.androidproject51rc.bean.NewsMain;
import com.zendaza.androidproject51rc.bean.NotificationAlert;
import com.zendaza.androidproject51rc.bean.OnlineChatList;
import com.zendaza.androidproject51rc.bean.OnlineChatMain;
import com.zendaza.androidproject51rc.bean.PaData;
import com.zendaza.androidproject51rc.bean.PamphletsDetail;
import com.zendaza.androidproject51rc.bean.PasswordCheck;
import com.zendaza.androidproject51rc.bean.RecruitmentList;
import com.zendaza.androidproject51rc.bean.RmPhoto;
import com.zendaza.androidproject51rc.bean.SalaryAnalysis;
import com.zendaza.androidproject51rc.bean.SchoolNews;
import com.zendaza.androidproject51rc.bean.VersionInfo;
import java.text.SimpleDateFormat;
import java.util.List;
import org.ksoap2.serialization.PropertyInfo;

public class WebService {
    /**
     * Every request element built by GetWebServiceResult is created in this namespace. The
     * SOAPAction header is this value with the method name appended, so both have to agree with
     * the service.
     */
    private static final String NAMESPACE = "http://www.jobfair.example/";// WebService命名空间
    /**
     * The endpoint that GetWebServiceResult posts every request to. It is static but not final,
     * and it is read on each call, so assigning it changes the target of every later request.
     */
    private static String URL = "https://webservice.jobfair.example/app2/appService.asmx";// WebService访问地址

    // 根据方法和参数访问WebService，返回SoapObject；IO错误时最多重试3次
    public static SoapObject GetWebServiceResult(String MethodName,
            HashMap<String, Object> htInput) {
        // Stays null on every failure path. Callers therefore read a null return as "no usable
        // reply" and cannot tell a network error from a parse or cast error.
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
        // With dotNet set, ksoap2 writes the parameter elements in the namespace. Every request
        // sent through this method, including the error-log call, is built this way.
        envelope.dotNet = true;// 若是.NET平台的WebService注意加上此句
        envelope.setOutputSoapObject(rpc);
        // A new transport is created on each call from the current URL value, so no connection
        // object is shared between calls or threads.
        HttpTransportSE ht = new HttpTransportSE(URL);
        // Debug mode keeps the raw request and response text on the transport object. That object
        // is dropped when the method returns, so the text is never read here.
        ht.debug = true;// 使用调试功能
        // Counts retries, not attempts. With the limit of 3, the service is called at most 4
        // times, with a one-second sleep before each retry.
        int intRetryTime = 0;
        // The loop is left only through the break after a successful call. Every failure inside it
        // returns null directly.
        while (true) {
            try {
                ht.call(soapAction, envelope); // 调用
                break;
            } catch (IOException e) {
                // Trace: the first failure sees 0 and retries, the second sees 1, the third sees
                // 2. The fourth failure sees 3 and returns null, after about three seconds of
                // sleeping in total.
                if (intRetryTime < 3) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        // Restores the interrupt flag so the calling thread can still observe the
                        // interruption, then abandons the request instead of retrying.
                        Thread.currentThread().interrupt();
                        return result;
                    }
                    // Logs the retry count before it is incremented, so the log shows 0, 1 and 2
                    // for the three retries.
                    Log.i("intRetryTime", "" + intRetryTime);
                    intRetryTime++;
                } else {
                    return result;
                }
            } catch (XmlPullParserException e) {
                // A reply that cannot be parsed as XML is not retried. It is logged and the method
                // returns null at once.
                Log.e("XmlPullParserException", e.toString());
                return result;
            }
        }
        try {
            // bodyIn holds the parsed reply. If it is not a SoapObject, the cast throws and the
            // catch turns the result into null, the same as a transport failure.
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
        // Looks up the account linked to an external openID. Returns null when the transport
        // fails, and an empty LoginContact when the reply has no UserName text. Otherwise it
        // returns a LoginContact filled from the first row.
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
        // The presence test is a substring search over the whole printed reply. Text anywhere in
        // it, in a column name or in a value, counts as data being present.
        if (soUserArray.toString().indexOf("UserName") == -1) {
            lc = new LoginContact();
        } else {
            // The .NET DataSet walk: property 0 is the returned DataSet, its property 1 the
            // diffgram (property 0 holds the schema), the diffgram's property 0 the table, and the
            // table's property 0 the first row.
            SoapObject sodata = (SoapObject) soUserArray.getProperty(0);
            SoapObject diffgram = (SoapObject) sodata.getProperty(1);
            SoapObject dataset = (SoapObject) diffgram.getProperty(0);
            SoapObject soapChilds = (SoapObject) dataset.getProperty(0);
            lc = new LoginContact();
            // A missing column falls back to an empty string, so a LoginContact with an empty ID
            // can still be returned when UserName appeared in the reply.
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
        // Binds an external login to a seeker account. Returns the service's integer code as
        // parsed; a null reply, an empty body or non-numeric text all become -100.
        int result = 0;
        String MethodName = "BindLoginContact";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", paMainID);
        hmInput.put("code", code);
        hmInput.put("openID", openID);
        hmInput.put("contactType", contactType);
        hmInput.put("loginType", loginType);
        // soBindResult is null after a transport failure. The NullPointerException from the next
        // call is caught like any parse error and mapped to -100.
        SoapObject soBindResult = GetWebServiceResult(MethodName, hmInput);
        try {
            // The first property of the reply is taken as the result code and must be plain
            // integer text, such as "1" or "-2".
            result = Integer.parseInt(soBindResult.getPropertyAsString(0));
        } catch (Exception ex) {
            // Error logging itself goes through the web service and can fail. That failure is
            // swallowed so the -100 is still returned to the caller.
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
        // Updates a speciality text through the service method UpdateSpeciality. It follows the
        // same contract as BindLoginContact: the parsed integer on success, -100 on any failure.
        int result = 0;
        String MethodName = "UpdateSpeciality";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("ID", ID);
        hmInput.put("speciality", speciality);
        // The Java parameter paMainId is sent under the key paMainID. Keys are XML element names
        // and must match the service's parameter names exactly, case included.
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
        // Changes the seeker's mobile number through UpdatePamainByMobile. It returns the parsed
        // code or -100.
        int result = 0;
        String MethodName = "UpdatePamainByMobile";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        // paMainId is an int here, so the map holds an Integer and ksoap2 writes it as an int
        // property. Many other methods send the same ID as a string.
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
        // Fetches one page of job seekers for a recruitment fair. Returns null on transport
        // failure, an empty list when the reply has no "Rows" text, and otherwise one RmPa per
        // table row.
        String MethodName = "GetRmPersonList";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        // The fair's ID goes under the generic key ID. pageSize and pageNum are passed on as the
        // strings the caller supplied.
        hmInput.put("ID", RmId);// 招聘会ID
        hmInput.put("pageSize", pageSize);
        hmInput.put("pageNum", pageNum);
        SoapObject soPaArray = GetWebServiceResult(MethodName, hmInput);
        ArrayList<RmPa> rp = null;
        // Only a null reply gives null. An empty result is an empty list, so callers can tell
        // "request failed" from "nothing found".
        if (soPaArray == null) {
            return null;
        }
        // Any occurrence of "Rows" in the printed reply counts as data. Otherwise the DataSet walk
        // below is skipped.
        if (soPaArray.toString().indexOf("Rows") == -1) {
            rp = new ArrayList<RmPa>();
        } else {
            // Same DataSet walk as GetLoginContact, stopping at the table so that every row is
            // visited.
            SoapObject sodata = (SoapObject) soPaArray.getProperty(0);
            SoapObject diffgram = (SoapObject) sodata.getProperty(1);
            SoapObject dataset = (SoapObject) diffgram.getProperty(0);
            rp = new ArrayList<RmPa>();
            // Each child of the table is one row. getPropertyCount gives the row count, so a table
            // with no children yields an empty list.
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject soapChilds = (SoapObject) dataset.getProperty(i);
                RmPa t = new RmPa();
                // Age is derived on the client by Common.GetAge from the BirthDay text. The raw
                // birthday is stored as well on the next line.
                t.setAge(new Common().GetAge(soapChilds.getPropertySafelyAsString("BirthDay", "")));
                t.setBirthday(soapChilds.getPropertySafelyAsString("BirthDay",""));
                t.setDegree(soapChilds.getPropertySafelyAsString("Degree", ""));
                // A missing Gender or the text "false" gives 男. Every other value, including
                // "true", gives 女.
                if (soapChilds.getPropertySafelyAsString("Gender", "false")
                        .equals("false")) {
                    t.setGender("男");
                } else {
                    t.setGender("女");
                }
                // A missing or "0" RelatedWorkYears is shown as 应届毕业生. Any other value gets the 年
                // suffix, so "3" becomes "3年".
                if (soapChilds.getPropertySafelyAsString("RelatedWorkYears", "0")
                        .equals("0")) {
                    t.setRealatedWorkYears("应届毕业生");
                } else {
                    t.setRealatedWorkYears(soapChilds.getPropertySafelyAsString("RelatedWorkYears","0") + "年");
                }
                t.setJobName(soapChilds.getPropertySafelyAsString("JobName", ""));
                t.setAddDate(soapChilds.getPropertySafelyAsString("AddDate","2000-07-07T22:36:00+08:00"));
                // Boolean.parseBoolean returns true only for the text "true" in any case. The "0"
                // default and any numeric flag therefore give false.
                t.setIsNameHidden(Boolean.parseBoolean(soapChilds
                        .getPropertySafelyAsString("IsNameHidden", "0")));
                t.setPlace(soapChilds.getPropertySafelyAsString("LivePlace", ""));
                t.setName(soapChilds.getPropertySafelyAsString("Name", ""));
                // cnt is stored unparsed as text. A non-numeric value does not fail here, unlike
                // in the methods that parse it.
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
        // Books the seeker into a fair and returns the parsed code, or -100 on failure.
        // ApplyToAttendRm calls the same service method but returns the raw text, with "-3" as its
        // failure value.
        int result = 0;
        // The Java method name differs from the service method AddPaRmAppointment. The action
        // header is built from the latter.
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
        // Lists the companies a seeker has booked or registered for at a fair, one page at a time.
        // Returns null on transport failure and an empty list when the reply has no "Rows" text.
        String MethodName = "GetRmcompanyList";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        // The list is created before the call, but a null reply still returns null rather than
        // this empty list.
        ArrayList<RmCompany> RmCompanyList = new ArrayList<RmCompany>();
        hmInput.put("ID", RmId);// 招聘会ID
        hmInput.put("pageSize", pageSize);
        hmInput.put("pageNum", pageNum);
        hmInput.put("paMainID", paMianId);
        hmInput.put("code", code);
        SoapObject soJobArray = GetWebServiceResult(MethodName, hmInput);
        // The transport-failure branch. Unlike a reply without rows, it does not produce an empty
        // list.
        if (soJobArray == null) {
            return null;
        } else {
            // A reply without "Rows" replaces the list with a fresh empty one. The effect is the
            // same as keeping the list created above.
            if (soJobArray.toString().indexOf("Rows") == -1) {
                RmCompanyList = new ArrayList<RmCompany>();
            } else {
                SoapObject sodata = (SoapObject) soJobArray.getProperty(0);
                SoapObject diffgram = (SoapObject) sodata.getProperty(1);
                SoapObject dataset = (SoapObject) diffgram.getProperty(0);
                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                    SoapObject soapChilds = (SoapObject) dataset.getProperty(i);
                    RmCompany rmcompany = new RmCompany();
                    // ksoap2 prints an element that is present but empty as anyType{}. The replace
                    // maps it to the value used for a missing column, here "0", so both cases read
                    // the same.
                    rmcompany.setCpID(soapChilds.getPropertySafelyAsString("cpMainID", "0").replace("anyType{}", "0"));
                    rmcompany.setAddress(soapChilds.getPropertySafelyAsString("Address", "").replace("anyType{}", ""));
                    // isBooked is false only for exactly "0" or a missing column. Any other text,
                    // such as "1" or "true", counts as booked.
                    if(soapChilds.getPropertySafelyAsString("isBooked", "0").equals("0")){
                        rmcompany.setIsBooked(false);
                    }
                    else{
                        rmcompany.setIsBooked(true);
                    }
                    rmcompany.setCpName(soapChilds.getPropertySafelyAsString("Name", ""));
                    rmcompany.setOrderdate(soapChilds.getPropertySafelyAsString("AddDate", "2010-01-01T08:30:00+08:00"));
                    // cnt is parsed to an int after the anyType{} clean-up. A non-numeric value
                    // throws NumberFormatException, which is not caught and leaves the method.
                    rmcompany.setCount(Integer.parseInt(soapChilds.getPropertySafelyAsString("cnt", "0").replace("anyType{}", "0")));
                    rmcompany.setCaMainId(soapChilds.getPropertySafelyAsString("caMainID", "0"));
                    rmcompany.setJobId(soapChilds.getPropertySafelyAsString("jobID", "0"));
                    // A missing or empty JobName becomes 无, so the row always carries non-empty
                    // job text.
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
        // Loads one fair's details, with paMainID sent alongside the fair ID. Returns null on
        // transport failure. It returns an empty RecruitmentMain both when RecruitmentDeptId does
        // not appear and when the table has no rows.
        String MethodName = "GetOneRectuitment";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("ID", RmID);
        hmInput.put("paMainID", paMainID);
        SoapObject soRmArray = GetWebServiceResult(MethodName, hmInput);
        RecruitmentMain r = null;
        if (soRmArray == null) {
            return null;
        }
        // RecruitmentDeptId is the marker text. A reply without it skips the walk and gives a bean
        // with no fields set.
        if (soRmArray.toString().indexOf("RecruitmentDeptId") == -1) {
            r = new RecruitmentMain();
        } else {
            SoapObject sodata = (SoapObject) soRmArray.getProperty(0);
            SoapObject diffgram = (SoapObject) sodata.getProperty(1);
            SoapObject dataset = (SoapObject) diffgram.getProperty(0);
            // Guards the table even after the text check, because the check can match text that is
            // not inside a row.
            if (dataset.getPropertyCount() > 0) {
                SoapObject soapChilds = (SoapObject) dataset.getProperty(0);
                r = new RecruitmentMain();
                r.setAddress(soapChilds.getPropertySafelyAsString("Address", "").replace("anyType{}",""));
                r.setBeginDate(soapChilds.getPropertySafelyAsString("BeginDate","2000-07-29T13:00:00+08:00"));
                r.setBrief(soapChilds.getPropertySafelyAsString("Brief", "").replace("anyType{}", ""));
                r.setBusLine(soapChilds.getPropertySafelyAsString("BusLine", "").replace("anyType{}", ""));
                // City and CityID default to "0" when the column is missing, but an empty element
                // becomes "". Callers may therefore see either value for "no city".
                r.setCity(soapChilds.getPropertySafelyAsString("City", "0").replace("anyType{}", ""));
                r.setCityId(soapChilds.getPropertySafelyAsString("CityID", "0").replace("anyType{}", ""));
                r.setEmail(soapChilds.getPropertySafelyAsString("Email", "").replace("anyType{}", ""));
                r.setEndDate(soapChilds.getPropertySafelyAsString("EndDate", "2000-07-29T13:00:00+08:00"));
                r.setFax(soapChilds.getPropertySafelyAsString("Fax", "").replace("anyType{}", ""));
                r.setLat(soapChilds.getPropertySafelyAsString("Lat", "").replace("anyType{}", ""));
                r.setLon(soapChilds.getPropertySafelyAsString("Lng", "").replace("anyType{}", ""));
                // LinkMan uses 无 both when it is missing and when it is empty, unlike the other
                // text fields, which fall back to "".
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
                // CanBook is cleaned of anyType{}, while CanBooking on the next line is not. An
                // empty CanBooking element reaches the bean as the printed text anyType{}.
                r.setCanBook(soapChilds.getPropertySafelyAsString("CanBook", "0").replace("anyType{}", "0"));
                r.setCanBooking(soapChilds.getPropertySafelyAsString("CanBooking", "0"));
                // RecruitmentDeptId is copied raw. It is the same column whose presence in the
                // reply selected this branch.
                r.setDeptID(soapChilds.getPropertySafelyAsString("RecruitmentDeptId", "0"));
                r.setLat(soapChilds.getPropertySafelyAsString("Lat", "").replace("anyType{}", ""));
                r.setLon(soapChilds.getPropertySafelyAsString("Lng", "").replace("anyType{}", ""));
                // hasPhoto defaults to "", not to "0", when the column is missing.
                r.setHasPhoto(soapChilds.getPropertySafelyAsString("hasPhoto", "").replace("anyType{}", ""));
                r.setPaAttendNum(soapChilds.getPropertySafelyAsString("paAttentNum", "0").replace("anyType{}", "0"));
                r.setCpAttendNum(soapChilds.getPropertySafelyAsString("cpAttentNum", "0").replace("anyType{}", "0"));
            } else {
                // Reached when the marker text appeared but the table held no row. An empty bean
                // is returned, not null.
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
        // Fetches the service's recommended jobs for one CV. The DictionaryManager built from the
        // context resolves region and salary IDs for each row. Returns null on transport failure
        // and an empty list when no AddDate text appears.
        DictionaryManager dm = new DictionaryManager(context);
        ArrayList<JobApply> JobViewList = new ArrayList<JobApply>();
        String MethodName = "GetRecommendJobListByCvID";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", paMainId);
        hmInput.put("code", code);
        hmInput.put("cvMainID", cvMainId);
        // The DictionaryManager is created before the call. It is never closed in this method,
        // unlike the per-row managers in the job search methods.
        SoapObject soUserArray = GetWebServiceResult(MethodName, hmInput);
        if (soUserArray == null) {
            return null;
        } else {
            // AddDate is the marker column. Without it, no row is read.
            if (soUserArray.toString().indexOf("AddDate") == -1) {
                JobViewList = new ArrayList<JobApply>();
            } else {
                SoapObject sodata = (SoapObject) soUserArray.getProperty(0);
                SoapObject diffgram = (SoapObject) sodata.getProperty(1);
                SoapObject dataset = (SoapObject) diffgram.getProperty(0);
                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                    SoapObject soapChilds = (SoapObject) dataset.getProperty(i);
                    JobApply jobapply = new JobApply();
                    // The region ID defaults to "0". The object returned by GetRegionByID is
                    // dereferenced at once, so the call's result has to be non-null for the row to
                    // be read.
                    jobapply.setCpRegion(dm.GetRegionByID(soapChilds.getPropertySafelyAsString("dcRegionID", "0")).getFullName());
                    jobapply.setCpId(soapChilds.getPropertySafelyAsString("cpMainID", "0"));
                    jobapply.setApplyDate(soapChilds.getPropertySafelyAsString("AddDate", ""));
                    jobapply.setCompanyName(soapChilds.getPropertySafelyAsString("cpName", ""));
                    // A missing dcSalaryID, or the value 100, is shown as 面议 without a lookup. Any
                    // other ID goes through GetSalaryByID.
                    if (soapChilds.getPropertySafelyAsString("dcSalaryID", "100").equals("100")) {
                        jobapply.setSalary("面议");
                    } else {
                        jobapply.setSalary(dm.GetSalaryByID(soapChilds.getPropertySafelyAsString("dcSalaryID")));
                    }
                    // getProperty by name throws when the column is absent, unlike the
                    // getPropertySafelyAsString calls around it. IsDelete therefore has to be
                    // present in every row, or the whole method fails.
                    jobapply.setIsDelete(Boolean.parseBoolean(soapChilds.getProperty("IsDelete").toString()));
                    jobapply.setJobID(soapChilds.getPropertySafelyAsString("ID", "0"));
                    jobapply.setJobName(soapChilds.getPropertySafelyAsString("JobName", ""));
                    // matchPercent is stored as text, "0" when missing.
                    jobapply.setPpd(soapChilds.getPropertySafelyAsString("matchPercent", "0"));
                    // A job is out of date once the current time is strictly past IssueEND. At
                    // exactly IssueEND the difference is 0 and the job is still current.
                    Boolean isOutDate = false;
                    Date now = new Date();
                    // The comparison is in milliseconds since the epoch. Common.StringToDate has
                    // to return a Date for getTime to be called.
                    if (now.getTime() - Common.StringToDate(soapChilds.getPropertySafelyAsString("IssueEND","2000-01-01T23:59:00+08:00T23:59:00+08:00")).getTime() > 0) {
                        isOutDate = true;
                    }
                    // Online only for the exact lowercase text "true". "True" or "1" read as
                    // offline.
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
        // Lists the jobs a seeker has viewed, one page at a time. The row handling matches
        // GetRecommendJobList with different column names, plus an isApply flag. Returns null on
        // transport failure and an empty list without AddDate text.
        DictionaryManager dm = new DictionaryManager(context);
        ArrayList<JobApply> JobViewList = new ArrayList<JobApply>();
        String MethodName = "GetPaJobViewList";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", paMainId);
        hmInput.put("code", code);
        hmInput.put("pageSize", pageSize);
        // pageNum is an int and is sent as an int property, while pageSize is sent as the caller's
        // string.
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
                    // Here only exactly "false" or a missing column gives offline. Every other
                    // value, such as "1", counts as online, which is the inverse test of
                    // GetRecommendJobList.
                    if (soapChilds.getPropertySafelyAsString("IsOnline", "false").equals("false")) {
                        jobapply.setIsOnline(false);
                    } else {
                        jobapply.setIsOnline(true);
                    }
                    jobapply.setApplyDate(soapChilds.getPropertySafelyAsString("AddDate", ""));
                    jobapply.setCompanyName(soapChilds.getPropertySafelyAsString("cpName", ""));
                    // The company ID comes from cpID, with no default beyond "".
                    jobapply.setCpId(soapChilds.getPropertySafelyAsString("cpID", ""));
                    // This service spells the column dcSalaryId, with a lower-case d. The
                    // 100-means-面议 rule is the same as in GetRecommendJobList.
                    if (soapChilds.getPropertySafelyAsString("dcSalaryId", "100").equals("100")) {
                        jobapply.setSalary("面议");
                    } else {
                        jobapply.setSalary(dm.GetSalaryByID(soapChilds.getPropertySafelyAsString("dcSalaryId")));
                    }
                    jobapply.setIsDelete(Boolean.parseBoolean(soapChilds.getProperty("IsDelete").toString()));
                    jobapply.setJobID(soapChilds.getPropertySafelyAsString("JobID", "0"));
                    jobapply.setJobName(soapChilds.getPropertySafelyAsString("JobName", ""));
                    // isApply goes through Common.toBoolean with a "0" default, so a missing
                    // column is passed as "0".
                    jobapply.setIsApply(Common.toBoolean(soapChilds.getPropertySafelyAsString("isApply", "0")));
                    Boolean isOutDate = false;
                    Date now = new Date();
                    // The same strict "now past IssueEND" rule as in GetRecommendJobList.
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
        // Renames a CV. The type parameter is fixed at 0 by this method. Returns the parsed code
        // or -100.
        int result = 0;
        String MethodName = "UpdateCvName";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("cvMainID", cvMainID);
        // The int 0 is sent as an int property. This method offers no way to send another type.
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

	/**
	 * 批量删除职位意向申请
	 */
	public Integer DeleteExJobApply(String paMainId, String code, String allIDs)
	{
		// Deletes several job applications in one call. allIDs is passed through as one string in
		// whatever format the caller built.
		String MethodName = "DeleteExJobApplyBatch";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainId);
		hmInput.put("code", code);
		// The whole ID list travels as a single string parameter. Its separator is decided by the
		// caller and the service, not here.
		hmInput.put("allIDs", allIDs);

		// Starts at -100, the same value the catch returns, so a failure yields -100 on either
		// path.
		int result = -100;
		SoapObject object = GetWebServiceResult(MethodName, hmInput);
		try
		{
			// A null reply throws inside the try and is handled as a failure.
			result = Integer.parseInt(object.getPropertyAsString(0));
		}
		catch (Exception e)
		{
			try
			{
				InsertErrorLog("1", e.toString(), 0);
			}
			catch (Exception e1)
			{

			}
			return -100;
		}

		return result;
	}

	 /**
	   * 按个人用户删除职位意向申请
	   */
	  public Integer DeleteExJobApplyByPaMainID(String paMainId, String code, String allIDs) {
	      // Deletes applications for one seeker, under keys spelled allID and pamainID. They
	      // differ from DeleteExJobApply's allIDs and paMainID and must match this service
	      // method's own parameter names.
	      String MethodName = "DeleteExJobApplyByPaMainID";
		  HashMap<String, Object> hmInput = new HashMap<String, Object>();
		  // allIDs is sent under the singular key allID.
		  hmInput.put("allID", allIDs);
		  hmInput.put("pamainID", paMainId);
		  hmInput.put("code", code);

	    // -100 is both the starting value and the failure value.
	    int result = -100;
	    SoapObject object = GetWebServiceResult(MethodName, hmInput);
	    try {
	      result = Integer.parseInt(object.getPropertyAsString(0));
	    } catch (Exception e) {
	      try {
	        InsertErrorLog("1", e.toString(), 0);
	      } catch (Exception e1) {
	      }
	      return -100;
	    }
	    return result;
	  }

	/**
	 * 根据地区ID获取学校信息
	 */
	public ArrayList<Dictionary> GetSchoolByRegionID(String RegionID) 
	{
		// Lists the schools of a region as Dictionary pairs of ID and SchoolName. Returns null on
		// transport failure and an empty list when no SchoolName text appears.
		ArrayList<Dictionary> SchoolList = new ArrayList<Dictionary>();
		String MethodName = "GetSchoolByRegionID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("regionID", RegionID);
		SoapObject object = GetWebServiceResult(MethodName,hmInput);
		// A null reply returns null at once. The prebuilt SchoolList is used only on the data
		// path.
		if (object == null) {
			return null;
		} else {
			// Without SchoolName text, a new empty list is returned directly.
			if (object.toString().indexOf("SchoolName")==-1) {
				return new ArrayList<Dictionary>();
			} else {
				// The same DataSet walk, reusing one variable: reply property 0, then diffgram,
				// then table.
				SoapObject childs = (SoapObject) object.getProperty(0);
				childs = (SoapObject) childs.getProperty(1);
				childs = (SoapObject) childs.getProperty(0);
				for (int i = 0; i < childs.getPropertyCount(); i++) {
					SoapObject pi = (SoapObject) childs.getProperty(i);
					// The Dictionary is built from the ID and SchoolName columns in that order. A
					// missing column gives "".
					Dictionary cp = new Dictionary(
							pi.getPropertySafelyAsString("ID", ""),
							pi.getPropertySafelyAsString("SchoolName", ""));
					SchoolList.add(cp);
				}
			}
		}

		return SchoolList;
	}
	
	
	/**
	 * 获取个人简历浏览日志
	 */
	public ArrayList<CvVisited> GetCvViewLog(String paMainID, String code,String cvMainID) {
		// Lists the companies that viewed a given CV. Returns null on transport failure and an
		// empty list when caName does not appear.
		ArrayList<CvVisited> CvVisitedList = new ArrayList<CvVisited>();
		String MethodName = "GetCvViewLog";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", code);
		hmInput.put("cvMainID", cvMainID);
		SoapObject object = GetWebServiceResult(MethodName, hmInput);
		if (object == null) {
			return null;
		} else {
			// caName is only the presence marker. It is not copied into the CvVisited bean below.
			if (object.toString().indexOf("caName") == -1) {
				return new ArrayList<CvVisited>();
			} else {
				SoapObject childs = (SoapObject) object.getProperty(0);
				childs = (SoapObject) childs.getProperty(1);
				childs = (SoapObject) childs.getProperty(0);
				for (int i = 0; i < childs.getPropertyCount(); i++) {
					SoapObject pi = (SoapObject) childs.getProperty(i);
					CvVisited cp = new CvVisited();
					cp.setAddress(pi.getPropertySafelyAsString("Address", ""));
					cp.setCompanyID(pi.getPropertySafelyAsString("cpID", ""));
					cp.setCompanyName(pi.getPropertySafelyAsString("cpName", ""));
					cp.setCvName(pi.getPropertySafelyAsString("cvName", ""));
					// When HasLicence is missing, the Boolean false default yields the text
					// "false", and parseBoolean turns that into false. Only a value "true" in any
					// case gives true.
					cp.setHasLicence(Boolean.parseBoolean((pi.getPropertySafelyAsString("HasLicence", Boolean.valueOf(false)))));
					cp.setVisitDate(pi.getPropertySafelyAsString("adddate", "2000-1-1"));
					// The cvmainid and dcRegionId columns are looked up in these exact spellings.
					// The defaults are "0".
					cp.setCvMainId(pi.getPropertySafelyAsString("cvmainid", "0"));
					cp.setRegionID(pi.getPropertySafelyAsString("dcRegionId", "0"));
					CvVisitedList.add(cp);
				}
			}
		}

		return CvVisitedList;
	}
	
	/**
	 * 删除职位邀请
	 */
	public int DeleteJobInvitation(String paMainid, String code, String jobid) {

		// Deletes a job invitation and returns the parsed code, or -100 on failure.
		String MethodName = "DeleteJobInvitation";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainid);
		hmInput.put("code", code);
		// The job ID goes under the key JobId, with a lower-case d.
		hmInput.put("JobId", jobid);
		// Left without an initial value because both the try and the catch assign it before the
		// return.
		int result;
		SoapObject object = GetWebServiceResult(MethodName, hmInput);
		try {
			result = Integer.parseInt(object.getPropertyAsString(0));
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e1) {

			}
			// The failure value matches the other integer-returning deletes: -100.
			result = -100;
		}

		return result;

	}
	
	/**
	 * 获取职位邀请列表
	 */
	public ArrayList<JobInvite> GetJobInviteList(String paMainId, String code,Context context) {
		// Lists the job invitations a seeker received. Each row is turned into a JobInvite, with a
		// salary lookup and an out-of-date flag. Returns null on transport failure and an empty
		// list when no AddDate text appears.
		DictionaryManager dm=new DictionaryManager(context);
		ArrayList<JobInvite> JobInviteList = new ArrayList<JobInvite>();
		String MethodName = "GetJobInvitationList";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainId);
		hmInput.put("code", code);
		SoapObject object = GetWebServiceResult(MethodName, hmInput);
		if (object == null) {
			return null;
		} else {
			// Without AddDate, a new empty list is returned directly rather than the list built
			// above.
			if (object.toString().indexOf("AddDate") == -1) {
				return new ArrayList<JobInvite>();
			} else {
				SoapObject childs = (SoapObject) object.getProperty(0);
				
				childs = (SoapObject) childs.getProperty(1);
				childs = (SoapObject) childs.getProperty(0);
				for (int i = 0; i < childs.getPropertyCount(); i++) {
					SoapObject pi = (SoapObject) childs.getProperty(i);
					JobInvite cp = new JobInvite();
					// The invitation's own ID goes into favID, and the job ID is read separately
					// from JobID.
					cp.setFavID(pi.getPropertySafelyAsString("ID", "0"));
					cp.setAddDate(pi.getPropertySafelyAsString("AddDate", ""));
					cp.setCompanyName(pi.getPropertySafelyAsString("cpName", ""));
					cp.setCpId(pi.getPropertySafelyAsString("cpID", ""));
					cp.setCvMainID(pi.getPropertySafelyAsString("cvMainID", ""));
					cp.setcvName(pi.getPropertySafelyAsString("cvName", ""));
					cp.setDcRegionID(pi.getPropertySafelyAsString("dcRegionID", ""));
					// dcSalaryId is passed to GetSalaryByID without the 100 check that the apply
					// lists use. A missing column passes "".
					cp.setSalary(dm.GetSalaryByID(pi.getPropertySafelyAsString("dcSalaryId")));
					// HasLicence, IsAgent, IsDelete, IssueDate and IssueEnd are read with
					// getProperty by name, which throws for an absent column. A row lacking any of
					// them aborts the whole list.
					cp.setHasLicence(Boolean.parseBoolean(pi.getProperty("HasLicence").toString()));
					cp.setIsaAgent(Boolean.parseBoolean(pi.getProperty("IsAgent").toString()));
					cp.setIsDelete(Boolean.parseBoolean(pi.getProperty("IsDelete").toString()));
					cp.setIssueDate(pi.getProperty("IssueDate").toString());
					cp.setIssueEnd(pi.getProperty("IssueEnd").toString());
					cp.setJobID(pi.getPropertySafelyAsString("JobID", "0"));
					cp.setJobName(pi.getPropertySafelyAsString("JobName", ""));
					// isApply is kept as text, "0" when missing, unlike the boolean isApply of
					// GetPaJobViewList.
					cp.setIsApply(pi.getPropertySafelyAsString("isApply", "0"));
					// Only exactly "false" or a missing column gives offline.
					if(pi.getPropertySafelyAsString("IsOnline", "false").equals("false"))
					{
						
						cp.setIsOnline(false);
					}
					else
					{
						cp.setIsOnline(true);
					}
					Boolean isOutDate=false;
					Date nowDate=new Date();
					// Out of date once the current time is strictly past IssueEnd, the same rule
					// as the apply lists.
					if((nowDate.getTime()-Common.StringToDate(pi.getPropertySafelyAsString("IssueEnd", "2000-01-01T23:59:00+08:00T23:59:00+08:00")).getTime())>0)
					{
						isOutDate=true;
					}
					cp.setIsOutDate(isOutDate);
					JobInviteList.add(cp);
				}
			}
		}

		return JobInviteList;
	}
	
	/**
	 * 获取新闻资讯列表
	 */
	public ArrayList<NewsList> GetJobNewsList(String strKeyWord,
			String strRegionId, int intPageNum) {
		// Searches news by keyword and region, 30 items per page. Returns null on transport
		// failure and an empty list when no Title text appears.
		ArrayList<NewsList> JobNewsList = new ArrayList<NewsList>();
		String MethodName = "GetNewsListByKeyWordSearch";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("strKeyword", strKeyWord);
		hmInput.put("dcRegionID", strRegionId);
		// The page size is fixed at 30 and sent as an int. Callers page through pageNum alone.
		hmInput.put("pageSize", 30);
		hmInput.put("pageNum", intPageNum);
		SoapObject object = GetWebServiceResult(MethodName, hmInput);
		if (object == null) {
			return null;
		} else {
			// Title is the marker column for news rows.
			if(object.toString().indexOf("Title") == -1) {
				return new ArrayList<NewsList>();
			} else {
				SoapObject childs = (SoapObject) object.getProperty(0);
				childs = (SoapObject) childs.getProperty(1);
				childs = (SoapObject) childs.getProperty(0);
				for (int i = 0; i < childs.getPropertyCount(); i++) {
					SoapObject pi = (SoapObject) childs.getProperty(i);
					NewsList cp = new NewsList();
					cp.setAuthor(pi.getPropertySafelyAsString("Author", ""));
					cp.setDate(pi.getPropertySafelyAsString("RefreshDate", ""));
					cp.setID(pi.getPropertySafelyAsString("Id", ""));
					cp.setTitle(pi.getPropertySafelyAsString("Title", ""));
					// Integer.valueOf of the "" default throws NumberFormatException when cnt is
					// missing. The exception is not caught here and ends the whole call.
					cp.setGovNewsCount(Integer.valueOf(pi.getPropertySafelyAsString("cnt", "")));
					JobNewsList.add(cp);
				}
			}
		}

		return JobNewsList;
	}
	
	/**
	 * 删除简历工作经验
	 */
	public String DeleteCvExp(String ID, int paMainID, String code) {
		// Deletes one work-experience entry and returns the service's reply as raw text, "-1" on
		// any failure.
		String MethodName = "DeleteExperience";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// The entry ID travels under the key iD, lower-case i, as the service names it.
		hmInput.put("iD", ID);
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", code);
		// Starts at the failure value "-1", so only a successful read replaces it.
		String result = "-1";
		SoapObject object = GetWebServiceResult(MethodName, hmInput);

		try {
			// The reply text is returned unparsed. The caller decides what counts as success.
			result = object.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e1) {

			}
			result = "-1";
		}
		return result;
	}
	
	/**
	 * 删除简历教育经历
	 */
	public String DeleteCvEdu(String ID, int paMainID, String code) {
		// Deletes one education entry. It follows the same contract as DeleteCvExp: raw reply
		// text, "-1" on failure. DeleteEducation calls the same service method but parses the
		// reply to an int.
		String MethodName = "DeleteEducation";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("iD", ID);
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", code);
		String result = "-1";
		SoapObject object = GetWebServiceResult(MethodName, hmInput);

		try {
			result = object.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e1) {

			}
			result = "-1";
		}
		return result;
	}
	
	/**
	 * 更改简历状态
	 */
	public String UpdateCvType(int paMainID, String cvMainID, String cvType,
			String code) {
		// Changes a CV's type or state to cvType. It returns the raw reply text, "-1" on failure.
		// UpdateCv calls the same service method with cvType fixed at "1".
		String MethodName = "UpdateCvType";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("cvMainID", cvMainID);
		hmInput.put("paMainID", paMainID);
		// cvType is sent as the caller's string without a check.
		hmInput.put("cvType", cvType);
		hmInput.put("code", code);
		String result = "-1";
		SoapObject object = GetWebServiceResult(MethodName, hmInput);

		try {
			result = object.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e1) {

			}
			result = "-1";
		}
		return result;
	}
	
	/**
	 * 修改个人密码
	 */
	public String UpdatePaPassword(int paMainID, String newPwd, String oldPwd,
			String code) {
		// Changes the account password, sending both the new and the previous password. Returns
		// the raw reply text, "-3" on any failure.
		String MethodName = "UpdatePassword";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		// The new password goes under password and the old one under PrePassword.
		hmInput.put("password", newPwd);
		hmInput.put("PrePassword", oldPwd);
		hmInput.put("code", code);
		// The failure value for this group of text-returning methods is "-3", not "-1".
		String result = "-3";
		SoapObject object = GetWebServiceResult(MethodName, hmInput);

		try {
			result = object.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e1) {

			}
			result = "-3";
		}
		return result;
	}
	
	/**
	 * 批量邀请企业参加招聘会
	 */
	public String InsertBatchInviteCpToRm(int intpaMainID, int recruitmentID, String caids,
			String jobids,String code,int isNeedBook) {
		// Invites several companies to one fair in one call. Returns the raw reply text, "-3" on
		// failure.
		String MethodName = "InsertBatchInviteCpToRm";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainId", intpaMainID);
		hmInput.put("recruitmentID", recruitmentID);
		// caids and jobids are single strings that carry several IDs. Their separator is set by
		// the caller.
		hmInput.put("caids", caids);
		hmInput.put("jobids", jobids);
		hmInput.put("code", code);
		// isNeedBook is an int flag, sent as an int property.
		hmInput.put("isNeedBook", isNeedBook);
		String result = "-3";
		SoapObject object = GetWebServiceResult(MethodName, hmInput);

		try {
			result = object.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e1) {

			}
			result = "-3";
		}
		return result;
	}
	
	/**
	 * 修改个人用户名
	 */
	public String UpdatePaUserName(int paMainID, String username,
			String password, String code) {
		// Changes the login name, sending the password with it. Returns the raw reply text, "-3"
		// on failure.
		String MethodName = "UpdateUserName";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("Username", username);
		hmInput.put("Password", password);
		hmInput.put("code", code);
		String result = "-3";
		SoapObject object = GetWebServiceResult(MethodName, hmInput);

		try {
			result = object.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e1) {

			}
			result = "-3";
		}
		return result;
	}
	
	/**
	 * 获取验证码
	 */
	public String GetPaVerifyCode(int paMainID, String mobile,
			String subSiteName, String code) {
		// Asks the service to send a verification code to a mobile number for a seeker. Returns
		// the raw reply text, "-3" on failure.
		String MethodName = "GetPaVerifyCode";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("mobile", mobile);
		hmInput.put("subSiteName", subSiteName);
		hmInput.put("code", code);
		String result = "-3";
		SoapObject object = GetWebServiceResult(MethodName, hmInput);

		try {
			result = object.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e1) {

			}
			result = "-3";
		}
		return result;
	}
	
	/**
	 * 验证验证码
	 */
	public String CheckPaVerifyCode(int paMainID, String mobile,
			String verifyCode, String code) {
		// Submits a received verification code through the service method UpdatePaVerifyDate.
		// Returns the raw reply text, "-3" on failure.
		String MethodName = "UpdatePaVerifyDate";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("mobile", mobile);
		hmInput.put("verifyCode", verifyCode);
		hmInput.put("code", code);
		String result = "-3";
		SoapObject object = GetWebServiceResult(MethodName, hmInput);

		try {
			result = object.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e1) {

			}
			result = "-3";
		}
		return result;
	}
	
	/**
	 * 申请到场招聘会
	 */
	public String ApplyToAttendRm(int paMainID, String code, int rmID) {
		// Books the seeker into a fair through AddPaRmAppointment, the same service method
		// AddPaRmAppoint uses. Here the raw reply text is returned, with "-3" instead of -100 on
		// failure.
		String MethodName = "AddPaRmAppointment";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		// rmID is an int here, while AddPaRmAppoint sends the same key as a string.
		hmInput.put("RmID", rmID);
		hmInput.put("code", code);
		String result = "-3";
		SoapObject object = GetWebServiceResult(MethodName, hmInput);

		try {
			result = object.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e1) {

			}
			result = "-3";
		}
		return result;
	}
	
	/**
	 * 获取宣讲会列表
	 */
	public ArrayList<CampusTalk> GetCampusTalkList(String dcRegionID,
			String strSchoolID, String strProvinceID, int intPageNum) {
		// Lists campus talks filtered by region, school and province, 30 per page. Returns null on
		// transport failure and an empty list when no SchoolName text appears.
		ArrayList<CampusTalk> CampusTalkList = new ArrayList<CampusTalk>();
		String MethodName = "GetCampusListByRegionAndSchool";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("dcRegionID", dcRegionID);
		hmInput.put("strSchoolID", strSchoolID);
		hmInput.put("strProvinceID", strProvinceID);
		// The page size is fixed at 30. Only intPageNum varies between calls.
		hmInput.put("pageSize", 30);
		hmInput.put("pageNum", intPageNum);
		SoapObject object = GetWebServiceResult(MethodName, hmInput);
		if (object == null) {
			return null;
		} else {
			// SchoolName marks talk rows. A reply with no talks lacks it.
			if (object.toString().indexOf("SchoolName") == -1) {
				return new ArrayList<CampusTalk>();
			} else {
				SoapObject childs = (SoapObject) object.getProperty(0);
				childs = (SoapObject) childs.getProperty(1);
				childs = (SoapObject) childs.getProperty(0);
				for (int i = 0; i < childs.getPropertyCount(); i++) {
					SoapObject pi = (SoapObject) childs.getProperty(i);
					CampusTalk cp = new CampusTalk();
					// Every field is cleaned of anyType{}, so both a missing and an empty column
					// become "".
					cp.setID(pi.getPropertySafelyAsString("id", "").replace(
							"anyType{}", ""));
					cp.setHomepage(pi.getPropertySafelyAsString("Homepage", "")
							.replace("anyType{}", ""));
					cp.setdcRegionID(pi.getPropertySafelyAsString("dcRegionID",
							"").replace("anyType{}", ""));
					cp.setcompanyID(pi
							.getPropertySafelyAsString("CompanyID", "")
							.replace("anyType{}", ""));
					cp.setregionName(pi.getPropertySafelyAsString("RegionName",
							"").replace("anyType{}", ""));
					cp.setschoolName(pi.getPropertySafelyAsString("SchoolName",
							"").replace("anyType{}", ""));
					cp.setschoolID(pi.getPropertySafelyAsString("schoolID", "")
							.replace("anyType{}", ""));
					cp.setposition(pi.getPropertySafelyAsString("Address", "")
							.replace("anyType{}", ""));
					cp.setcompanyName(pi.getPropertySafelyAsString("CompanyName", "")
							.replace("anyType{}", ""));
					cp.setbeginTime(pi.getPropertySafelyAsString("BeginTime", "")
							.replace("anyType{}", ""));
					cp.setendTime(pi
							.getPropertySafelyAsString("EndTime", "")
							.replace("anyType{}", ""));
					// cnt is stored as text, so a missing count does not throw here.
					cp.setcount(pi.getPropertySafelyAsString("cnt", "")
							.replace("anyType{}", ""));
					CampusTalkList.add(cp);
				}
			}
		}

		return CampusTalkList;
	}
	
	/**
	 * Lists the campus talks of one company within a province, unpaged. The rows are parsed like
	 * GetCampusTalkList but without the id and cnt fields. Returns null on transport failure and
	 * an empty list without SchoolName text.
	 */
	public ArrayList<CampusTalk> GetCampusDetailTalkList(String strProvinceID,
			String strCompanyID) {
		ArrayList<CampusTalk> CampusTalkList = new ArrayList<CampusTalk>();
		String MethodName = "GetCampusTalkByProvinceIDCompanyID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// Keys start with a capital letter here (ProvinceID, CompanyID), unlike the strProvinceID
		// key of GetCampusTalkList.
		hmInput.put("ProvinceID", strProvinceID);
		hmInput.put("CompanyID", strCompanyID);
		SoapObject object = GetWebServiceResult(MethodName, hmInput);
		if (object == null) {
			return null;
		} else {
			if (object.toString().indexOf("SchoolName") == -1) {
				return new ArrayList<CampusTalk>();
			} else {
				SoapObject childs = (SoapObject) object.getProperty(0);
				childs = (SoapObject) childs.getProperty(1);
				childs = (SoapObject) childs.getProperty(0);
				for (int i = 0; i < childs.getPropertyCount(); i++) {
					SoapObject pi = (SoapObject) childs.getProperty(i);
					CampusTalk cp = new CampusTalk();
					// The same anyType{} clean-up as the paged list, so every text field is ""
					// when absent or empty.
					cp.setHomepage(pi.getPropertySafelyAsString("Homepage", "")
							.replace("anyType{}", ""));
					cp.setdcRegionID(pi.getPropertySafelyAsString("dcRegionID",
							"").replace("anyType{}", ""));
					cp.setcompanyID(pi
							.getPropertySafelyAsString("CompanyID", "")
							.replace("anyType{}", ""));
					cp.setregionName(pi.getPropertySafelyAsString("RegionName",
							"").replace("anyType{}", ""));
					cp.setschoolName(pi.getPropertySafelyAsString("SchoolName",
							"").replace("anyType{}", ""));
					cp.setschoolID(pi.getPropertySafelyAsString("schoolID", "")
							.replace("anyType{}", ""));
					cp.setposition(pi.getPropertySafelyAsString("Address", "")
							.replace("anyType{}", ""));
					cp.setcompanyName(pi.getPropertySafelyAsString("CompanyName", "")
							.replace("anyType{}", ""));
					cp.setbeginTime(pi.getPropertySafelyAsString("BeginTime", "")
							.replace("anyType{}", ""));
					cp.setendTime(pi
							.getPropertySafelyAsString("EndTime", "")
							.replace("anyType{}", ""));
					CampusTalkList.add(cp);
				}
			}
		}

		return CampusTalkList;
	}

	/**
	 * 获取校园新闻列表
	 * @return ArrayList<SchoolNews> 校园新闻列表
	 */
	public ArrayList<SchoolNews> GetSchoolNews(String dcProvinceID,int intPageNum){
		// Lists school news for a province, 30 per page. It returns through one exit: null after a
		// transport failure, an empty list without Title text, and otherwise one SchoolNews per
		// row.
		ArrayList<SchoolNews> schoolNewsList= new ArrayList<SchoolNews>();
		// 定义调用方法名称
		String MethodName="GetSchoolNewsList";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		// The province ID is sent as the caller's string. The page size is fixed at 30.
		hmInput.put("dcProvinceID",dcProvinceID);
		hmInput.put("pageSize",30);
		hmInput.put("pageNum",intPageNum);
		// 通过WebService获取到数据并赋值给SoapObject
		SoapObject response = GetWebServiceResult(MethodName, hmInput);
		// 判断是否调用成功
		if(response==null)
			schoolNewsList=null;
		else{
			// 判断返回结果是否包含数据
			if(response.toString().indexOf("Title")==-1)
				schoolNewsList= new ArrayList<SchoolNews>();
			else{
				// dataSet here is the diffgram and items the table. The names differ from other
				// methods, but the path through the reply is the same.
				SoapObject dataSet = (SoapObject)((SoapObject)response.getProperty(0)).getProperty(1);
				SoapObject items = (SoapObject)dataSet.getProperty(0);
				// 遍历
				for(int i=0;i<items.getPropertyCount();i++){
					SoapObject soapChilds = (SoapObject)items.getProperty(i);
					SchoolNews snews = new SchoolNews();
					snews.setID(soapChilds.getPropertySafelyAsString("id", "").replace("anyType{}", ""));
					snews.setTitle(soapChilds.getPropertySafelyAsString("Title", "").replace("anyType{}", ""));
					snews.setIsHot(soapChilds.getPropertySafelyAsString("IsHot", "").replace("anyType{}", ""));
					// cnt is cleaned to "" when it is empty or missing.
					String strCount =soapChilds.getPropertySafelyAsString("cnt", "").replace("anyType{}", "");
					// parseInt of "" throws NumberFormatException. A row without a usable cnt ends
					// the call with that exception.
					snews.setCount(Integer.parseInt(strCount));
					schoolNewsList.add(snews);
				}
			}
		}
		return schoolNewsList;
	}
	
	
	/**
	 * 根据公司ID获取其他宣传册列表
	 * @return ArrayList<PamphletsDetail> 宣传册列表
	 */
	public ArrayList<PamphletsDetail> GetSchoolNewsExpire(String strCompanyID){
		// Lists a company's other brochures through GetOtherCpRmByID. Returns null on transport
		// failure and an empty list without Title text.
		ArrayList<PamphletsDetail> expireList= new ArrayList<PamphletsDetail>();
		// 定义调用方法名称
		String MethodName="GetOtherCpRmByID";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		// The company ID is the only parameter.
		hmInput.put("CompanyID",strCompanyID);
		// 通过WebService获取到数据并赋值给SoapObject
		SoapObject response = GetWebServiceResult(MethodName, hmInput);
		// 判断是否调用成功
		if(response==null)
			expireList=null;
		else{
			// 判断返回结果是否包含数据
			if(response.toString().indexOf("Title")==-1)
				expireList= new ArrayList<PamphletsDetail>();
			else{
				// The same walk as GetSchoolNews: diffgram first, then the table whose children
				// are the rows.
				SoapObject dataSet = (SoapObject)((SoapObject)response.getProperty(0)).getProperty(1);
				SoapObject items = (SoapObject)dataSet.getProperty(0);
				// 遍历
				for(int i=0;i<items.getPropertyCount();i++){
					SoapObject soapChilds = (SoapObject)items.getProperty(i);
					PamphletsDetail pamdetail = new PamphletsDetail();
					pamdetail.setID(soapChilds.getPropertySafelyAsString("ID", "").replace("anyType{}", ""));
					pamdetail.setTitle(soapChilds.getPropertySafelyAsString("Title", "").replace("anyType{}", ""));
					pamdetail.setCompanyID(soapChilds.getPropertySafelyAsString("CompanyID", "").replace("anyType{}", ""));
					expireList.add(pamdetail);
				}
			}
		}
		return expireList;
	}
	
	
	/**
	 * 我的预约
	 * @param paMainID 求职者ID
	 * @param code 验证码
	 * @return ArrayList<MyOrderRm> 我的预约招聘会
	 */
	public ArrayList<MyOrderRm> GetMyBespeakList(int paMainID, String code){
		// Lists the fairs the seeker has booked. Returns null on transport failure and an empty
		// list when RecruitmentName does not appear.
		ArrayList<MyOrderRm> myOrderRmList= new ArrayList<MyOrderRm>();
		// 定义调用方法名称
		String MethodName="GetMyBespeakList";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		// paMainID is sent as an int property here.
		hmInput.put("paMainID",paMainID);
		hmInput.put("code", code);
		// 通过WebService获取到数据并赋值给SoapObject
		SoapObject response = GetWebServiceResult(MethodName, hmInput);
		// 判断是否调用成功
		if(response==null)
			myOrderRmList=null;
		else{
			// 判断返回结果是否包含数据
			if(response.toString().indexOf("RecruitmentName")==-1)
				myOrderRmList= new ArrayList<MyOrderRm>();
			else{
				SoapObject dataSet = (SoapObject)((SoapObject)response.getProperty(0)).getProperty(1);
				SoapObject items = (SoapObject)dataSet.getProperty(0);
				// 遍历
				for(int i=0;i<items.getPropertyCount();i++){
					SoapObject soapChilds = (SoapObject)items.getProperty(i);
					MyOrderRm orderRM = new MyOrderRm();
					// All fields are kept as text and cleaned of anyType{}, so the counts such as
					// cpNum are "" rather than "0" when absent.
					orderRM.setID(soapChilds.getPropertySafelyAsString("id", "").replace("anyType{}", ""));
					orderRM.setRecruitmentName(soapChilds.getPropertySafelyAsString("RecruitmentName", "").replace("anyType{}", ""));
					orderRM.setBeginDate(soapChilds.getPropertySafelyAsString("BeginDate", "").replace("anyType{}", ""));
					orderRM.setCityName(soapChilds.getPropertySafelyAsString("cityName", "").replace("anyType{}", ""));
					orderRM.setPlaceName(soapChilds.getPropertySafelyAsString("PlaceName", "").replace("anyType{}", ""));
					orderRM.setLat(soapChilds.getPropertySafelyAsString("lat", "").replace("anyType{}", ""));
					orderRM.setLng(soapChilds.getPropertySafelyAsString("lng", "").replace("anyType{}", ""));
					orderRM.setAddress(soapChilds.getPropertySafelyAsString("Address", "").replace("anyType{}", ""));
					orderRM.setCpNum(soapChilds.getPropertySafelyAsString("cpNum", "").replace("anyType{}", ""));
					orderRM.setpaNum(soapChilds.getPropertySafelyAsString("paNum", "").replace("anyType{}", ""));
					orderRM.setMyInvitCpNum(soapChilds.getPropertySafelyAsString("myInvitCpNum", "").replace("anyType{}", ""));
					myOrderRmList.add(orderRM);
				}
			}
		}
		return myOrderRmList;
	}

	/**
	 * 求职者获取公司邀请招聘会列表
	 * @param paMainID 求职者ID
	 * @param code 验证码
	 * @return ArrayList<MyInvitationRm> 公司邀请招聘会列表
	 */
	public ArrayList<MyInvitationRm> GetMyReceivedInvitationList(int paMainID, String code){
		// Lists fair invitations the seeker received from companies. Returns null on transport
		// failure and an empty list when no RecruitmentID text appears.
		ArrayList<MyInvitationRm> myInviteRmList= new ArrayList<MyInvitationRm>();
		// 定义调用方法名称
		String MethodName="GetMyReceivedInvitationList";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		hmInput.put("paMainID",paMainID);
		hmInput.put("code", code);
		// 通过WebService获取到数据并赋值给SoapObject
		SoapObject response = GetWebServiceResult(MethodName, hmInput);
		// 判断是否调用成功
		if(response==null)
			myInviteRmList=null;
		else{
			// 判断返回结果是否包含数据
			if(response.toString().indexOf("RecruitmentID")==-1)
				myInviteRmList= new ArrayList<MyInvitationRm>();
			else{
				// The same two-step walk to the table. Each child becomes one MyInvitationRm with
				// every field kept as cleaned text.
				SoapObject dataSet = (SoapObject)((SoapObject)response.getProperty(0)).getProperty(1);
				SoapObject items = (SoapObject)dataSet.getProperty(0);
				// 遍历
				for(int i=0;i<items.getPropertyCount();i++){
					SoapObject soapChilds = (SoapObject)items.getProperty(i);
					MyInvitationRm inviteRM = new MyInvitationRm();
					inviteRM.setID(soapChilds.getPropertySafelyAsString("id", "").replace("anyType{}", ""));
					inviteRM.setRecruitmentID(soapChilds.getPropertySafelyAsString("RecruitmentID", "").replace("anyType{}", ""));
					inviteRM.setJobID(soapChilds.getPropertySafelyAsString("JobID", "").replace("anyType{}", ""));
					inviteRM.setEnjobid(soapChilds.getPropertySafelyAsString("enjobid", "").replace("anyType{}", ""));
					inviteRM.setJobName(soapChilds.getPropertySafelyAsString("JobName", "").replace("anyType{}", ""));
					inviteRM.setLinkman(soapChilds.getPropertySafelyAsString("linkman", "").replace("anyType{}", ""));
					inviteRM.setMobile(soapChilds.getPropertySafelyAsString("Mobile", "").replace("anyType{}", ""));
					inviteRM.setCompanyName(soapChilds.getPropertySafelyAsString("companyName", "").replace("anyType{}", ""));
					inviteRM.setCpMainID(soapChilds.getPropertySafelyAsString("cpMainID", "").replace("anyType{}", ""));
					inviteRM.setDeskNo(soapChilds.getPropertySafelyAsString("DeskNo", "").replace("anyType{}", ""));
					inviteRM.setRecruitmentName(soapChilds.getPropertySafelyAsString("RecruitmentName", "").replace("anyType{}", ""));
					inviteRM.setBeginDate(soapChilds.getPropertySafelyAsString("BeginDate", "").replace("anyType{}", ""));
					inviteRM.setEndDate(soapChilds.getPropertySafelyAsString("EndDate", "").replace("anyType{}", ""));
					inviteRM.setPlaceName(soapChilds.getPropertySafelyAsString("PlaceName", "").replace("anyType{}", ""));
					inviteRM.setAddress(soapChilds.getPropertySafelyAsString("Address", "").replace("anyType{}", ""));
					inviteRM.setXdcl(soapChilds.getPropertySafelyAsString("xdcl", "").replace("anyType{}", ""));
					inviteRM.setAddDate(soapChilds.getPropertySafelyAsString("AddDate", "").replace("anyType{}", ""));
					inviteRM.setStatus(soapChilds.getPropertySafelyAsString("Status", "").replace("anyType{}", ""));
					inviteRM.setSecondid(soapChilds.getPropertySafelyAsString("secondid", "").replace("anyType{}", ""));
					inviteRM.setJobEndDate(soapChilds.getPropertySafelyAsString("JobEndDate", "").replace("anyType{}", ""));
					myInviteRmList.add(inviteRM);
				}
			}
		}
		return myInviteRmList;
	}

	/**
	 * 公司邀请的招聘会
	 * @param paMainID 求职者ID
	 * @param code 验证码
	 * @param recruitmentID 招聘会ID
	 * @return ArrayList<MyInviteCp> 公司邀请招聘会列表
	 */
	public ArrayList<MyInviteCp> GetMyMyInviteCpList(int paMainID, String code, int recruitmentID){
		// Lists the companies the seeker invited to one fair, with their status. Returns null on
		// transport failure and an empty list without RecruitmentID text.
		ArrayList<MyInviteCp> myInviteCpList= new ArrayList<MyInviteCp>();
		// 定义调用方法名称
		String MethodName="GetMyInviteCpLogList";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		hmInput.put("paMainID",paMainID);
		hmInput.put("code", code);
		hmInput.put("recruitmentID", recruitmentID);
		// 通过WebService获取到数据并赋值给SoapObject
		SoapObject response = GetWebServiceResult(MethodName, hmInput);
		// 判断是否调用成功
		if(response==null)
			myInviteCpList=null;
		else{
			// 判断返回结果是否包含数据
			if(response.toString().indexOf("RecruitmentID")==-1)
				myInviteCpList= new ArrayList<MyInviteCp>();
			else{
				SoapObject dataSet = (SoapObject)((SoapObject)response.getProperty(0)).getProperty(1);
				SoapObject items = (SoapObject)dataSet.getProperty(0);
				// 遍历
				for(int i=0;i<items.getPropertyCount();i++){
					SoapObject soapChilds = (SoapObject)items.getProperty(i);
					MyInviteCp inviteCp = new MyInviteCp();
					// RecruitmentID is cleaned to "" when empty or missing.
					String strRmID = soapChilds.getPropertySafelyAsString("RecruitmentID", "").replace("anyType{}", "");
					// parseInt of that text throws for "", so a row with no usable RecruitmentID
					// ends the call with NumberFormatException.
					inviteCp.setRecruitmentID(Integer.parseInt(strRmID));
					inviteCp.setReplyDate(soapChilds.getPropertySafelyAsString("ReplyDate", "").replace("anyType{}", ""));
					inviteCp.setAddDate(soapChilds.getPropertySafelyAsString("AddDate", "").replace("anyType{}", ""));
					inviteCp.setStatus(soapChilds.getPropertySafelyAsString("Status", "").replace("anyType{}", ""));
					inviteCp.setJobID(soapChilds.getPropertySafelyAsString("JobID", "").replace("anyType{}", ""));
					inviteCp.setJobName(soapChilds.getPropertySafelyAsString("JobName", "").replace("anyType{}", ""));
					inviteCp.setCpMainID(soapChilds.getPropertySafelyAsString("cpMainID", "").replace("anyType{}", ""));
					inviteCp.setCompanyName(soapChilds.getPropertySafelyAsString("companyName", "").replace("anyType{}", ""));
					inviteCp.setSecondId(soapChilds.getPropertySafelyAsString("SecondId", "").replace("anyType{}", ""));
					inviteCp.setEnjobid(soapChilds.getPropertySafelyAsString("enjobid", "").replace("anyType{}", ""));
					inviteCp.setDeskNo(soapChilds.getPropertySafelyAsString("DeskNo", "").replace("anyType{}", ""));
					myInviteCpList.add(inviteCp);
				}
			}
		}
		return myInviteCpList;
	}

	/**
	 * 回复公司邀请
	 * @param paMainID 求职者ID
	 * @param code 验证码
	 * @param id 公司邀请ID
	 * @param flag 回复
	 * @return 服务端返回结果，出现异常时返回-3
	 */
	public String ReplyCpInvitation(int paMainID,String code,int id,int flag){
		// Sends the seeker's reply, given by flag, to one company invitation. Returns the raw
		// reply text, "-3" on failure.
		String MethodName="UpdatePaReplyForCpInvitation";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		hmInput.put("paMainID",paMainID);
		hmInput.put("code", code);
		hmInput.put("id", id);
		// flag is an int and is sent as an int property. Its meaning is defined by the service.
		hmInput.put("flag", flag);
		// Left unassigned here because both the try and the catch assign it.
		String result;
		// 通过WebService获取到数据并赋值给SoapObject
		SoapObject response = GetWebServiceResult(MethodName, hmInput);
		try{
			result=response.getPropertyAsString(0);
		}
		catch(Exception ex){
			try{
				InsertErrorLog("1",ex.toString(),0);
			}
			catch(Exception e){
			}
			// "-3" is the failure value, matching the Javadoc.
			result="-3";
		}
		return result;
	}


	/**
	 * 获取招聘会列表
	 * @param paMainID 求职者ID
	 * @param code 验证码
	 * @param beginDate 招聘会时间
	 * @param regionID 地区ID
	 * @param placeId 会场ID
	 * @param page 页数
	 * @return ArrayList<RecruitmentList> 招聘会列表
	 */
	public ArrayList<RecruitmentList> GetRecruitmengList(int paMainID,String code,String beginDate, final String regionID, final String placeId, final int page){
		// Lists fairs by date, region and venue, one page at a time. For each row it also records
		// whether the seeker has booked. Returns null on transport failure and an empty list
		// without RecruitmentName text.
		ArrayList<RecruitmentList> rmList=new ArrayList<RecruitmentList>();
		// 定义调用方法名称
		String MethodName="GetRecruitMentList";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		hmInput.put("paMainID",paMainID);
		hmInput.put("code", code);
		// The date is sent as the caller's string under strBeginDate. Its format is whatever the
		// service accepts.
		hmInput.put("strBeginDate", beginDate);
		hmInput.put("strPlaceID", placeId);
		hmInput.put("strRegionID", regionID);
		// The page number goes under page, not pageNum as in most list calls.
		hmInput.put("page", page);
		SoapObject response=GetWebServiceResult(MethodName,hmInput);

		if(response==null)
			rmList=null;
		else{
			// 判断返回结果是否包含数据
			if(response.toString().indexOf("RecruitmentName")==-1)
				rmList= new ArrayList<RecruitmentList>();
			else{
				// The whole DataSet walk in one expression: reply property 0, then its property 1,
				// then that one's property 0, which is the table.
				SoapObject items = (SoapObject)((SoapObject)((SoapObject)response.getProperty(0)).getProperty(1)).getProperty(0);
				// 遍历
				for(int i=0;i<items.getPropertyCount();i++){
					SoapObject soapChilds = (SoapObject)items.getProperty(i);
					RecruitmentList rm=new RecruitmentList();
					rm.setID(soapChilds.getPropertySafelyAsString("ID", "").replace("anyType{}", ""));
					
					rm.setRecruitmentNames(soapChilds.getPropertySafelyAsString("RecruitmentName", "").replace("anyType{}", ""));
					rm.setPlaceID(soapChilds.getPropertySafelyAsString("recruitmentplaceid", "").replace("anyType{}", ""));
					rm.setPlace(soapChilds.getPropertySafelyAsString("PlaceName", "").replace("anyType{}", ""));
					rm.setBeginTime(soapChilds.getPropertySafelyAsString("BeginDate", "").replace("anyType{}", ""));
					rm.setEndTime(soapChilds.getPropertySafelyAsString("EndDate", "").replace("anyType{}", ""));
					rm.setAddress(soapChilds.getPropertySafelyAsString("Address", "").replace("anyType{}", ""));
					rm.setCanBooking(soapChilds.getPropertySafelyAsString("CanBooking", "").replace("anyType{}", ""));
					// A missing attendance count gives "", but an empty element gives "0". These
					// two cases read differently.
					rm.setAccountPanum(soapChilds.getPropertySafelyAsString("personAttend", "").replace("anyType{}", "0"));
					rm.setAccoutnCpnum(soapChilds.getPropertySafelyAsString("companyAttend", "").replace("anyType{}", "0"));
					// Both a missing and an empty cnt give "0" before parsing. Other non-numeric
					// text still throws.
					int totalCount = Integer.parseInt(soapChilds.getPropertySafelyAsString("cnt", "0").replace("anyType{}", "0"));
					rm.setCount(totalCount);
					rm.setLat(soapChilds.getPropertySafelyAsString("lat", "").replace("anyType{}", ""));
					rm.setLng(soapChilds.getPropertySafelyAsString("lng", "").replace("anyType{}", ""));
					// orderTime is present and non-empty only for fairs the seeker has booked,
					// which is how the flag below is derived.
					String myOrderTime = soapChilds.getPropertySafelyAsString("orderTime", "").replace("anyType{}", "");
					// An empty orderTime after clean-up gives flag "0"; any text gives "1". For
					// example, "anyType{}" is cleaned to "" and so gives "0".
					if (myOrderTime.length() < 1) {
						rm.setMyAttendFlag("0");//0: 我未参加 1:我已经参加
					} else {
						rm.setMyAttendFlag("1");
					}
					rmList.add(rm);
				}
			}
		}
		return rmList;
	}
	
	
	/**
	 * 根据城市ID获取会场列表
	 * @return ArrayList<Dictionary> 会场列表
	 */
	public ArrayList<Dictionary> GetPalaceByRegionID(String RegionID,String RmDate,int isDistinct){
		// Lists the venues of a region for a date as Dictionary pairs of id and PlaceName. Returns
		// null on transport failure and an empty list without PlaceName text.
		ArrayList<Dictionary> PalaceList= new ArrayList<Dictionary>();
		// 定义调用方法名称
		String MethodName="GetPlaceListByBeginDate";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		hmInput.put("RegionID",RegionID);
		hmInput.put("strBeginDate",RmDate);
		// isDistinct is an int flag passed as given. Its effect is up to the service.
		hmInput.put("isDistinct", isDistinct);
		// 通过WebService获取到数据并赋值给SoapObject
		SoapObject response = GetWebServiceResult(MethodName, hmInput);
		// 判断是否调用成功
		if(response==null)
			PalaceList=null;
		else{
			// 判断返回结果是否包含数据
			if(response.toString().indexOf("PlaceName")==-1)
				PalaceList= new ArrayList<Dictionary>();
			else{
				SoapObject dataSet = (SoapObject)((SoapObject)response.getProperty(0)).getProperty(1);
				SoapObject items = (SoapObject)dataSet.getProperty(0);
				
				// 遍历
				for(int i=0;i<items.getPropertyCount();i++){
					SoapObject soapChilds = (SoapObject)items.getProperty(i);
					Dictionary dictionary;
					// Both the ID and the name are cleaned of anyType{}, so an empty column
					// becomes "".
					String strID=soapChilds.getPropertySafelyAsString("id", "").replace("anyType{}", "");
					String strName=soapChilds.getPropertySafelyAsString("PlaceName", "").replace("anyType{}", "");

					// The Dictionary is built with the ID first and the name second, the same
					// order as GetSchoolByRegionID.
					dictionary = new Dictionary(strID,strName);
					PalaceList.add(dictionary);
				}
			}
		}
		return PalaceList;
	}
	
	/**
	 * 根据关键字获取关键字列表（联想词查询）
	 * @return ArrayList<KeyWords> 关键字列表
	 */
	public ArrayList<KeyWords> GetKeyWordsList(String strKey){
		// Fetches keyword suggestions for a partial key. Each row becomes a KeyWords pair of
		// keyword and search result. Returns null on transport failure and an empty list without
		// KeyWord text.
		ArrayList<KeyWords> KeyWordsList= new ArrayList<KeyWords>();
		// 定义调用方法名称
		String MethodName="GetKeywordListByKey";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		// The partial text is sent unchanged. An empty key is still sent as a request.
		hmInput.put("strKey",strKey);
		// 通过WebService获取到数据并赋值给SoapObject
		SoapObject response = GetWebServiceResult(MethodName, hmInput);
		// 判断是否调用成功
		if(response==null)
			KeyWordsList=null;
		else{
			// 判断返回结果是否包含数据
			if(response.toString().indexOf("KeyWord")==-1)
				KeyWordsList= new ArrayList<KeyWords>();
			else{
				SoapObject dataSet = (SoapObject)((SoapObject)response.getProperty(0)).getProperty(1);
				SoapObject items = (SoapObject)dataSet.getProperty(0);
				// 遍历
				for(int i=0;i<items.getPropertyCount();i++){
					SoapObject soapChilds = (SoapObject)items.getProperty(i);
					// These values are not cleaned of anyType{}, so an empty element reaches
					// KeyWords as that printed text.
					KeyWords keyword = new KeyWords(soapChilds.getPropertySafelyAsString("KeyWord", ""),soapChilds.getPropertySafelyAsString("SearchResult", ""));
					KeyWordsList.add(keyword);
				}
			}
		}
		return KeyWordsList;
	}
	
	/**
	 * 校招获取公司详情
	 * @return CampusCpInfo 公司详情
	 */
	public CampusCpInfo GetCampusCpInfo(String strCompanyID){				
		// Loads a campus company profile from the first row of the reply. Returns null on
		// transport failure and an empty CampusCpInfo when no CompanyName text appears.
		CampusCpInfo campusCpInfo = new CampusCpInfo();
		// 定义调用方法名称
			String MethodName="GetCampusCpInfoByCpID";
			// 添加参数
			HashMap<String,Object> hmInput = new HashMap<String,Object>();
			// The company ID travels under the generic key ID.
			hmInput.put("ID",strCompanyID);
			
			// 通过WebService获取到数据并赋值给SoapObject
			SoapObject response = GetWebServiceResult(MethodName, hmInput);
			// 判断是否调用成功
			if(response==null)
				campusCpInfo=null;
			else{
				// 判断返回结果是否包含数据
				if(response.toString().indexOf("CompanyName")==-1)
					campusCpInfo = new CampusCpInfo();
				else{
					// The reply is expected to contain a row once CompanyName is present. The
					// first row is read and any further rows are ignored.
					SoapObject dataSet = (SoapObject)((SoapObject)response.getProperty(0)).getProperty(1);
					SoapObject items = (SoapObject)dataSet.getProperty(0);
					// 取第一条记录
					SoapObject soapChilds = (SoapObject)items.getProperty(0);
					// CompanyID1 is read in that spelling. Every field falls back to "".
					campusCpInfo.setCompanyID1(soapChilds.getPropertySafelyAsString("CompanyID1", "").replace("anyType{}", ""));
					campusCpInfo.setCompanyName(soapChilds.getPropertySafelyAsString("CompanyName", "").replace("anyType{}", ""));
					campusCpInfo.setCompanyDescription(soapChilds.getPropertySafelyAsString("CompanyDescription", "").replace("anyType{}", ""));
					campusCpInfo.setRegionName(soapChilds.getPropertySafelyAsString("RegionName", "").replace("anyType{}", ""));
					campusCpInfo.setIndustry(soapChilds.getPropertySafelyAsString("Industry", "").replace("anyType{}", ""));
					campusCpInfo.setHomepage(soapChilds.getPropertySafelyAsString("Homepage", "").replace("anyType{}", ""));
					

				}
			}
		return campusCpInfo;
	}
	
	/**
	 * 校招获取公司宣传册详情
	 * @return PamphletsDetail 宣传册详情
	 */
	public PamphletsDetail GetPamphletsDetail(String strCompanyID,String strCampusID){				
		// Loads one brochure, looked up by campus ID when one is given and by company ID
		// otherwise. Returns null on transport failure and an empty PamphletsDetail without Title
		// text.
		PamphletsDetail pamDetail = new PamphletsDetail();
		// 定义调用方法名称
		String MethodName;
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		// An empty strCampusID selects the company lookup. Both service methods take the key ID. A
		// null strCampusID throws before any request is sent.
		if(strCampusID.length()>0){//有校招ID时按校招ID查询，否则按公司ID查询
			MethodName="GetCampusCpInfoByCampusID";
			hmInput.put("ID",strCampusID);
		}else{
			MethodName="GetCampusCpInfoByCpID";
			hmInput.put("ID",strCompanyID);
		}
		
		// 通过WebService获取到数据并赋值给SoapObject
		SoapObject response = GetWebServiceResult(MethodName, hmInput);
		// 判断是否调用成功
		if(response==null)
			pamDetail=null;
		else{
			// 判断返回结果是否包含数据
			if(response.toString().indexOf("Title")==-1)
				pamDetail = new PamphletsDetail();
			else{
				// Only the first row of the table is read.
				SoapObject dataSet = (SoapObject)((SoapObject)response.getProperty(0)).getProperty(1);
				SoapObject items = (SoapObject)dataSet.getProperty(0);
				// 取第一条记录
				SoapObject soapChilds = (SoapObject)items.getProperty(0);
				pamDetail.setID(soapChilds.getPropertySafelyAsString("ID", "").replace("anyType{}", ""));
				pamDetail.setCompanyID(soapChilds.getPropertySafelyAsString("CompanyID", "").replace("anyType{}", ""));
				pamDetail.setCompanyName(soapChilds.getPropertySafelyAsString("CompanyName", "").replace("anyType{}", ""));
				pamDetail.setTitle(soapChilds.getPropertySafelyAsString("Title", "").replace("anyType{}", ""));
				pamDetail.setDescription(soapChilds.getPropertySafelyAsString("Description", "").replace("anyType{}", ""));
				pamDetail.setAttachmentName(soapChilds.getPropertySafelyAsString("AttachmentName", "").replace("anyType{}", ""));
			}
		}
		return pamDetail;
	}

	/**
	 * 调用接口执行登录
	 * @param UserName
	 *            用户名
	 * @param Password
	 *            密码
	 */
	public int CheckLogin(String UserName, String Password,String ProvinceID) {
		// Logs in with user name and password, tagging the request as coming from Android. Returns
		// the service's integer code, or -3 when the reply is missing or not a number.
		int flag = 0;
		// 获取调用方法名称
		String MethodName = "Login";
		// 获取存储参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("userName", UserName);
		hmInput.put("passWord", Password);
		// The client-IP parameter is filled with the text "Android", not an address.
		hmInput.put("iP", "Android");
		hmInput.put("provinceID", ProvinceID);
		// The browser parameter is the text "ismobile:Android".
		hmInput.put("browser", "ismobile:" + "Android");
		// autoLogin is fixed at "0" for this call.
		hmInput.put("autoLogin", "0");
		// 调用接口获取结果
		SoapObject result = WebService.GetWebServiceResult(MethodName,
				hmInput);
		try {
			// result can be null after a transport failure. The NullPointerException is caught
			// below like any parse error.
			flag = Integer.parseInt(result.getPropertyAsString(0));
		} catch (Exception e) {
			try {
				WebService.InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e2) {
			}
			// -3 is the failure value. A service that itself answers -3 gives the same number.
			flag = -3;
		}
		return flag;
	}

	/**
	 * 调用接口执行注册
	 * @param UserName
	 *            用户名
	 * @param Password
	 *            密码
	 */
	public int Register(String UserName, String Password,String ProvinceID) {
		// Registers a new account by user name and password. Returns the parsed integer code, or
		// -3 on failure.
		int flag = 0;
		// 获取调用方法名称
		String MethodName = "Register";
		// 获取存储参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// The user name goes under the key email.
		hmInput.put("email", UserName);
		hmInput.put("password", Password);
		hmInput.put("ip", "Android");
		hmInput.put("provinceid", ProvinceID);
		// registermod is fixed at "4" for every registration from this method, and again in
		// MobileRegister.
		hmInput.put("registermod", "4");
		// 调用接口获取结果
		SoapObject result = WebService.GetWebServiceResult(MethodName,
				hmInput);
		try {
			flag = Integer.parseInt(result.getPropertyAsString(0));
		} catch (Exception e) {
			try {
				WebService.InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e2) {
			}
			flag = -3;
		}
		return flag;
	}
	
	/**
	 * 调用接口执行获取手机验证码
	 * @param strMobile 手机号码
	 * @param strSubsiteName 分站名称
	 */
	public String GetMobileCheckCode(String strMobile,String strSubsiteName){
		// Requests an SMS check code for a mobile number. Returns the raw reply text, "-3" on
		// failure.
		String strFlag;
		// 获取调用方法名称
		String MethodName = "GetMobileCheckCode";
		// 获取存储参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("strMobile", strMobile);
		hmInput.put("strIP", "Android");
		hmInput.put("subSiteName", strSubsiteName);
		// 调用接口获取结果
		SoapObject result = WebService.GetWebServiceResult(MethodName,
				hmInput);
		try {
			// The reply is returned as text. Comparing it with a code is left to the caller.
			strFlag = result.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				WebService.InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e2) {
			}
			strFlag = "-3";
		}
		return strFlag;
	}
	
	
	/**
	 * 调用接口执行手机注册
	 * @param MobileNo 手机号码
	 * @param checkCode 手机验证码
	 * @param Password 密码
	 * @param ProvinceID 地区ID
	 */
	public int MobileRegister(String MobileNo,String checkCode,String Password,String ProvinceID){
		// Registers an account by mobile number, check code and password. Returns the parsed code,
		// or -3 on failure.
		int flag = 0;
		// 获取调用方法名称
		String MethodName = "MobileRegister";
		// 获取存储参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("mobile", MobileNo);
		// The check code sent here is the one the user received after GetMobileCheckCode.
		hmInput.put("mobileCheckCode", checkCode);
		hmInput.put("password", Password);
		hmInput.put("provinceid", ProvinceID);
		hmInput.put("ip", "Android");
		hmInput.put("registermod", "4");
		// 调用接口获取结果
		SoapObject result = WebService.GetWebServiceResult(MethodName,
				hmInput);
		try {
			flag = Integer.parseInt(result.getPropertyAsString(0));
		} catch (Exception e) {
			try {
				WebService.InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e2) {
			}
			flag = -3;
		}
		return flag;
	}
	
	
	/**
	 * 计算和某职位的匹配度
	 * @param jobID 职位ID
	 * @param cvMainId 简历ID
	 */
	public int GetPiPeiDu(int jobID,int cvMainId){
		// Asks the service for the match score between a job and a CV. Returns the parsed integer,
		// or -3 on failure.
		int iPiPeiDu = 0;
		// 获取调用方法名称
		String MethodName = "GetMatchByJobCv";
		// 获取存储参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// Both IDs are ints, sent as int properties.
		hmInput.put("CvMainID", cvMainId);
		hmInput.put("JobID", jobID);
		
		// 调用接口获取结果
		SoapObject result = WebService.GetWebServiceResult(MethodName,
				hmInput);
		try {
			iPiPeiDu = Integer.parseInt(result.getPropertyAsString(0));
		} catch (Exception e) {
			try {
				WebService.InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e2) {
			}
			// -3 marks failure. The caller has to tell it apart from a real score.
			iPiPeiDu = -3;
		}
		return iPiPeiDu;
	}
	
	/**
	 * 获取简历列表
	 * @param paMainID 求职会员ID
	 * @param code 验证码
	 */
	public ArrayList<CvList> GetPaCvList(String paMainID,String code){
		// Lists the seeker's CVs. Each row becomes a CvList with parsed IDs, counts and a trimmed
		// refresh time. Returns null on transport failure and an empty list without paMainID text.
		ArrayList<CvList> CvLists = new ArrayList<CvList>();
		String MethodName = "GetBasicCvListByPaMainID";
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", code);

		SoapObject result = WebService.GetWebServiceResult(MethodName, hmInput);
		// A null reply sets the list to null. The single return at the end hands back whichever of
		// the three outcomes applied.
		if (result == null) {
			CvLists = null;
		} else if (result.toString().indexOf("paMainID") == -1) {
			CvLists = new ArrayList<CvList>();
		} else {
			// 构造数据体
			result = (SoapObject) result.getProperty(0);
			// result has just been replaced by its property 0, so this is the diffgram. The next
			// step reaches the table.
			SoapObject result2 = (SoapObject) result.getProperty(1);
			result2 = (SoapObject) result2.getProperty(0);
			
			for (int i = 0; i < result2.getPropertyCount(); i++) {
				CvList cvlist = new CvList();
				SoapObject OjSon = (SoapObject) result2.getProperty(i);
				// ID, paMainID, ViewNumber and the other columns read through getProperty must all
				// be present. A missing one, or non-numeric text, throws out of the method.
				cvlist.setID(Integer.parseInt(OjSon.getProperty("ID").toString()));
				cvlist.setPaMainID(Integer.parseInt(OjSon.getProperty("paMainID").toString()));
				cvlist.setCvLevel(OjSon.getProperty("cvLevel").toString());
				cvlist.setName(OjSon.getProperty("Name").toString());
				// A value shaped yyyy-MM-ddTHH:mm:ss+08:00 becomes yyyy-MM-dd HH:mm:ss: the T
				// turns into a space and everything from the first + on is cut.
				String tempDate = OjSon.getProperty("RefreshDate").toString().replace("T", " ");
				// A RefreshDate without a + makes indexOf return -1, so substring throws
				// StringIndexOutOfBoundsException.
				tempDate = tempDate.substring(0,tempDate.indexOf("+"));
				cvlist.setRefreshDate(tempDate);
				cvlist.setVerifyResult(OjSon.getProperty("VerifyResult").toString());
				cvlist.setViewNum(Integer.parseInt(OjSon.getProperty("ViewNumber").toString()));
				cvlist.setValid(OjSon.getProperty("Valid").toString());
				cvlist.setIsCvHidden(OjSon.getProperty("IscvHidden").toString());
				cvlist.setIsNameHidden(OjSon.getProperty("IsNameHidden").toString());
				cvlist.setHasPhoto(OjSon.getPropertySafelyAsString("HasPhoto",""));
				cvlist.setPhotoProcess(OjSon.getPropertySafelyAsString("PhotoProcess",""));
				// CvScore defaults to "0". Other non-numeric text throws NumberFormatException.
				cvlist.setCvScore(Integer.parseInt(OjSon.getPropertySafelyAsString("CvScore","0")));
				cvlist.setMobile(OjSon.getPropertySafelyAsString("Mobile","0"));
				CvLists.add(cvlist);
			}
		}
		return CvLists;
	}
	
	/**
	 * 获取政策新闻列表(根据地区ID获取政策内容)
	 * @param pages 页码
	 * @param dcProvinceID 地区ID
	 */
	public List<NewsList> GetGovNewsList(int pages,int dcProvinceID){
		// Lists policy news for a province, 30 per page. Returns null on transport failure and an
		// empty list when the reply text has no "ID".
		List<NewsList> NewsLists = new ArrayList<NewsList>();
		// Sent as an int property, fixed at 30.
		int pageSize = 30;
		String MethodName = "GetGovNewsListByRegion";
		
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("dcProvinceID", dcProvinceID);
		hmInput.put("pageNum", pages);
		hmInput.put("pageSize", pageSize);

		SoapObject result = WebService.GetWebServiceResult(MethodName, hmInput);
		// The presence test searches for "ID", which also matches inside any longer name or value
		// containing those letters.
		if (result == null) {
			NewsLists = null;
		} else if (result.toString().indexOf("ID") == -1) {
			NewsLists = new ArrayList<NewsList>();
		} else {
			// 构造数据体
			result = (SoapObject) result.getProperty(0);
			SoapObject result2 = (SoapObject) result.getProperty(1);
			result2 = (SoapObject) result2.getProperty(0);
			
			for (int i = 0; i < result2.getPropertyCount(); i++) {
				NewsList govnewslist = new NewsList();
				SoapObject OjSon = (SoapObject) result2.getProperty(i);
				// cnt, ID, Title, RefreshDate and Author are read with getProperty by name, so
				// each must be present. cnt must also be numeric.
				govnewslist.setGovNewsCount(Integer.valueOf(OjSon.getProperty("cnt").toString()));
				govnewslist.setID(OjSon.getProperty("ID").toString());
				govnewslist.setTitle(OjSon.getProperty("Title").toString());
				govnewslist.setDate(OjSon.getProperty("RefreshDate").toString().replace("T", " "));
				govnewslist.setAuthor(OjSon.getProperty("Author").toString());
				NewsLists.add(govnewslist);
			}
		}
		return NewsLists;
	}
	
	/**
	 * 获取新闻内容
	 * @param govNewsID 新闻ID
	 */
	public NewsMain GetNewsMain(String govNewsID){
		// Loads one news article by ID. Returns null both on transport failure and when the
		// lower-case title column does not appear. Otherwise it returns a NewsMain filled from the
		// first row.
		NewsMain govNews = new NewsMain();
		String MethodName = "GetNewsContentByID";
		
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("strNewsID", govNewsID);

		SoapObject result = WebService.GetWebServiceResult(MethodName, hmInput);
		// Unlike most detail methods, a missing article gives null, not an empty bean.
		if (result == null) {
			govNews = null;
		} else if (result.toString().indexOf("title") == -1) {
			govNews = null;
		} else {
			// 构造数据体
			result = (SoapObject) result.getProperty(0);
			SoapObject result2 = (SoapObject) result.getProperty(1);
			result2 = (SoapObject) result2.getProperty(0);
			
			// The first row of the table. title, author, refreshdate, ViewNumber and Content must
			// be present, or getProperty throws.
			SoapObject OjSon = (SoapObject) result2.getProperty(0);
			govNews.setTitle(OjSon.getProperty("title").toString());
			govNews.setAuthor(OjSon.getProperty("author").toString());
			govNews.setDate(OjSon.getProperty("refreshdate").toString());
			govNews.setViewNum(OjSon.getProperty("ViewNumber").toString());
			govNews.setContent(OjSon.getProperty("Content").toString());
			// The tag and the attachment fields are optional and are cleaned of anyType{}, so they
			// end up "" when absent.
			govNews.setTag(OjSon.getPropertySafelyAsString("tag", "").replace("anyType{}", ""));
			
			govNews.setAppendName(OjSon.getPropertySafelyAsString("AppendixName", "").replace("anyType{}", ""));
			govNews.setAppendURL(OjSon.getPropertySafelyAsString("Appendix", "").replace("anyType{}", ""));
		}
		return govNews;
	}
	
	/**
	 * 获取就业资讯列表(根据地区ID和新闻类型获取政策内容)
	 * @param pages 页码
	 * @param dcProvinceID 地区ID
	 * @param newsType 新闻类型
	 */
	public List<NewsList> GetJobNewsListByType(int pages,int dcProvinceID,String newsType){
		// Lists news of one type for a region, 30 per page. Column names depend on the type, as
		// the inner comment notes. Returns null on transport failure and an empty list when the
		// reply has no "ID" text.
		List<NewsList> NewsLists = new ArrayList<NewsList>();
		String MethodName = "GetNewsListByNewsType";
		
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("dcRegionID", dcProvinceID);
		hmInput.put("pageNum", pages);
		hmInput.put("pageSize", 30);
		// newsType is a string and also drives the column choice below, so it must not be null.
		hmInput.put("newsType", newsType);

		SoapObject result = WebService.GetWebServiceResult(MethodName, hmInput);
		if (result == null) {
			NewsLists = null;
		} else if (result.toString().indexOf("ID") == -1) {
			NewsLists = new ArrayList<NewsList>();
		} else {
			// 构造数据体
			result = (SoapObject) result.getProperty(0);
			SoapObject result2 = (SoapObject) result.getProperty(1);
			result2 = (SoapObject) result2.getProperty(0);
			
			for (int i = 0; i < result2.getPropertyCount(); i++) {
				NewsList govnewslist = new NewsList();
				SoapObject OjSon = (SoapObject) result2.getProperty(i);
				// cnt defaults to "0" here, so a missing count parses to 0 instead of throwing.
				govnewslist.setGovNewsCount(Integer.valueOf(OjSon.getPropertySafelyAsString("cnt", "0")));
				govnewslist.setTitle(OjSon.getProperty("Title").toString());
				// 类型"0"返回的字段名大小写不同
				if(!newsType.equals("0"))
				{
					govnewslist.setID(OjSon.getProperty("ID").toString());
					govnewslist.setDate(OjSon.getProperty("RefreshDate").toString().replace("T", " "));
				}
				else
				{
					govnewslist.setDate(OjSon.getProperty("RefReshDate").toString().replace("T", " "));
					govnewslist.setID(OjSon.getProperty("Id").toString());
				}
				govnewslist.setAuthor(OjSon.getProperty("Author").toString());
				// SmallImg is optional and is "" when missing.
				govnewslist.setImgUrl(OjSon.getPropertySafelyAsString("SmallImg", ""));
				// "&nbsp;" is turned into two spaces before the text goes to Common.NOHtml, so the
				// entity does not survive as literal text.
				govnewslist.setContent(Common.NOHtml(OjSon.getPropertySafelyAsString("Content", "").replace("&nbsp;", "  ")));
				NewsLists.add(govnewslist);
			}
		}
		return NewsLists;
	}
	
	/**
	 * 获取搜索职位列表
	 * @param jsc 搜索条件
	 */
	public List<JobList> GetJobSearchList(JobSearchCondition jsc,Context context){
		// Runs the main job search from a JobSearchCondition. Each row is mapped to a JobList and
		// a per-row DictionaryManager resolves the region, education and salary IDs. Returns null
		// on transport failure and an empty list without cpName text.
		List<JobList> JobLists = new ArrayList<JobList>();
		String MethodName = "GetJobListBySearch";
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// All fourteen search fields are copied from the condition object under the service's
		// names. Their values are sent as the getters return them.
		hmInput.put("jobType", jsc.getJobType());
		hmInput.put("workPlace", jsc.getWorkPlace());
		hmInput.put("industry", jsc.getIndustry());
		hmInput.put("salary", jsc.getSalary());
		hmInput.put("experience", jsc.getExperience());
		hmInput.put("education", jsc.getEducation());
		hmInput.put("employType", jsc.getEmployType());
		hmInput.put("keyWord", jsc.getKeyWord());
		hmInput.put("rsType", jsc.getRsType());
		hmInput.put("pageNumber", jsc.getPageNumber());
		hmInput.put("companySize", jsc.getCompanySize());
		hmInput.put("searchFromID", jsc.getSearchFromID());
		hmInput.put("welfare", jsc.getWelfare());
		hmInput.put("isOnline", jsc.getIsOnline());

		// Called through the class name, which is the same static method as the unqualified calls
		// elsewhere.
		SoapObject result = WebService.GetWebServiceResult(MethodName, hmInput);
		if (result == null) {
			JobLists = null;
		} else if (result.toString().indexOf("cpName") == -1) {
			JobLists = new ArrayList<JobList>();
		} else {
			// 构造数据体
			result = (SoapObject) result.getProperty(0);
			SoapObject result2 = (SoapObject) result.getProperty(1);
			result2 = (SoapObject) result2.getProperty(0);
			
			for (int i = 0; i < result2.getPropertyCount(); i++) {
				JobList joblist = new JobList();
				SoapObject OjSon = (SoapObject) result2.getProperty(i);
				
				// A fresh DictionaryManager is created for every row and closed with closeConnect
				// at the end of that row.
				DictionaryManager dm = new DictionaryManager(context);				
				
				joblist.setCompanyName(OjSon.getPropertySafelyAsString("cpName"));
				// JobNumber has no default, so a missing column gives "" and Integer.valueOf
				// throws NumberFormatException.
				joblist.setJobCount(Integer.valueOf(OjSon.getPropertySafelyAsString("JobNumber")));
				joblist.setJobID(OjSon.getPropertySafelyAsString("ID"));
				joblist.setJobName(OjSon.getPropertySafelyAsString("JobName"));
				joblist.setRefreshDate(OjSon.getPropertySafelyAsString("RefreshDate"));
				// The region ID goes through GetRegionByID and its getRegionName. The short name
				// is used here, while GetRecommendJobList uses getFullName.
				joblist.setJobRegion(dm.GetRegionByID(OjSon.getPropertySafelyAsString("dcRegionID")).getRegionName());
				joblist.setCaMainID(OjSon.getPropertySafelyAsString("caMainID", "").replace("anyType{}", ""));
				joblist.setCompanyId(OjSon.getPropertySafelyAsString("cpMainID"));
				
				String strOnline = OjSon.getPropertySafelyAsString("IsOnline", "");
				// Only the exact text "true" marks the job online or the company certified.
				// Anything else, or a missing column, gives false.
				if(strOnline.length() > 0 && strOnline.equals("true")){
					joblist.setIsOnLine(true);
				}else{
					joblist.setIsOnLine(false);
				}
				String strLicence = OjSon.getPropertySafelyAsString("HasLicence", "");
				if(strLicence.length() > 0 && strLicence.equals("true")){
					joblist.setIsCertify(true);				
				}else{
					joblist.setIsCertify(false);
				}
				
				// 学历要求和工资
				joblist.setJobEducation(dm.GetEducationByID(OjSon.getPropertySafelyAsString("dcEducationID")));
				joblist.setJobSalary(dm.GetSalaryByID(OjSon.getPropertySafelyAsString("dcSalaryID")));
				// IsTop defaults to "0" and is converted by Common.toBoolean.
				joblist.setIsTop(Common.toBoolean(OjSon.getPropertySafelyAsString("IsTop","0")));
				
				// Closed after the last lookup of the row and before the next row opens a new
				// manager.
				dm.closeConnect();
				JobLists.add(joblist);
			}
		}
		return JobLists;
	}
	
	/**
	 * 获取订阅ID搜索到的职位列表
	 * @param strFinderId 用户basicCv里面的职位订阅ID
	 * @param PaMainID 求职者ID
	 * @param Code 安全码
	 * @param context 上下文
	 */
	public List<JobList> GetJobListByFinder(
			String strFinderId, int PaMainID,String Code,Context context){
		// Lists the jobs matched by a saved job-finder subscription. Rows are mapped as in
		// GetJobSearchList except that no job count is set. Returns null on transport failure and
		// an empty list without cpName text.
		List<JobList> JobLists = new ArrayList<JobList>();
		String MethodName = "GetJobListByJobFinderIDApp";
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// The finder ID is the only search input. paMainId and code go with it under the key
		// spellings this service expects.
		hmInput.put("JobFinderID", strFinderId);
		hmInput.put("paMainId", PaMainID);
		hmInput.put("code", Code);
		

		SoapObject result = WebService.GetWebServiceResult(MethodName, hmInput);
		if (result == null) {
			JobLists = null;
		} else if (result.toString().indexOf("cpName") == -1) {
			JobLists = new ArrayList<JobList>();
		} else {
			// 构造数据体
			result = (SoapObject) result.getProperty(0);
			SoapObject result2 = (SoapObject) result.getProperty(1);
			result2 = (SoapObject) result2.getProperty(0);
			
			for (int i = 0; i < result2.getPropertyCount(); i++) {
				JobList joblist = new JobList();
				SoapObject OjSon = (SoapObject) result2.getProperty(i);
				
				// As in GetJobSearchList, one DictionaryManager is opened and closed per row.
				DictionaryManager dm = new DictionaryManager(context);
				
				
				joblist.setCompanyName(OjSon.getPropertySafelyAsString("cpName"));
				joblist.setJobID(OjSon.getPropertySafelyAsString("ID"));
				joblist.setJobName(OjSon.getPropertySafelyAsString("JobName"));
				joblist.setRefreshDate(OjSon.getPropertySafelyAsString("RefreshDate"));
				joblist.setJobRegion(dm.GetRegionByID(OjSon.getPropertySafelyAsString("dcRegionID")).getRegionName());
				joblist.setCaMainID(OjSon.getPropertySafelyAsString("caMainID", "").replace("anyType{}", ""));
				joblist.setCompanyId(OjSon.getPropertySafelyAsString("cpMainID"));
				
				String strOnline = OjSon.getPropertySafelyAsString("IsOnline", "");
				if(strOnline.length() > 0 && strOnline.equals("true")){
					joblist.setIsOnLine(true);
				}else{
					joblist.setIsOnLine(false);
				}
				String strLicence = OjSon.getPropertySafelyAsString("HasLicence", "");
				if(strLicence.length() > 0 && strLicence.equals("true")){
					joblist.setIsCertify(true);				
				}else{
					joblist.setIsCertify(false);
				}
				
				// 学历要求和工资
				joblist.setJobEducation(dm.GetEducationByID(OjSon.getPropertySafelyAsString("dcEducationID")));
				joblist.setJobSalary(dm.GetSalaryByID(OjSon.getPropertySafelyAsString("dcSalaryID")));
				joblist.setIsTop(Common.toBoolean(OjSon.getPropertySafelyAsString("IsTop","0")));
				
				dm.closeConnect();
				JobLists.add(joblist);
			}
		}
		return JobLists;
	}
	
	/**
	 * 获取定位搜索职位
	 * @param msc 搜索条件
	 */
	public List<JobList> GetJobSearchListByMapSearch(MapSearchCondition msc){
		// Runs a job search around a map point within a distance. Unlike the other searches, no
		// dictionary lookup is done: region, education and salary stay as raw IDs for the caller.
		// Returns null on transport failure and an empty list without cpName text.
		List<JobList> JobLists = new ArrayList<JobList>();
		String MethodName = "GetJobListByMapSearch";
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// The distance and the coordinates come from the condition object together with the usual
		// filters and a status value.
		hmInput.put("distance", msc.getDistance());
		hmInput.put("lat", msc.getLat());
		hmInput.put("lng", msc.getLng());
		hmInput.put("jobType", msc.getJobType());
		hmInput.put("industry", msc.getIndustry());
		hmInput.put("salary", msc.getSalary());
		hmInput.put("experience", msc.getExperience());
		hmInput.put("education", msc.getEducation());
		hmInput.put("employType", msc.getEmployType());
		hmInput.put("pageNumber", msc.getPageNumber());
		hmInput.put("companySize", msc.getCompanySize());
		hmInput.put("rsType", msc.getRsType());
		hmInput.put("welfare", msc.getWelfare());
		hmInput.put("status", msc.getStatus());
		

		SoapObject result = WebService.GetWebServiceResult(MethodName, hmInput);
		if (result == null) {
			JobLists = null;
		} else if (result.toString().indexOf("cpName") == -1) {
			JobLists = new ArrayList<JobList>();
		} else {
			// 构造数据体
			result = (SoapObject) result.getProperty(0);
			SoapObject result2 = (SoapObject) result.getProperty(1);
			result2 = (SoapObject) result2.getProperty(0);
			
			for (int i = 0; i < result2.getPropertyCount(); i++) {
				JobList joblist = new JobList();
				SoapObject OjSon = (SoapObject) result2.getProperty(i);
				
				joblist.setCompanyName(OjSon.getPropertySafelyAsString("cpName"));
				joblist.setJobCount(Integer.valueOf(OjSon.getPropertySafelyAsString("JobNumber")));
				joblist.setJobID(OjSon.getPropertySafelyAsString("ID"));
				joblist.setJobName(OjSon.getPropertySafelyAsString("JobName"));
				joblist.setRefreshDate(OjSon.getPropertySafelyAsString("RefreshDate"));
				joblist.setCompanyId(OjSon.getPropertySafelyAsString("cpMainID"));
				// The region is stored as its ID here, not as a name.
				joblist.setJobRegion(OjSon.getPropertySafelyAsString("dcRegionID"));
				
				String strOnline = OjSon.getPropertySafelyAsString("IsOnline", "");
				if(strOnline.length() > 0 && strOnline.equals("true")){
					joblist.setIsOnLine(true);
				}else{
					joblist.setIsOnLine(false);
				}
				
				// 学历要求和工资
				joblist.setJobEducation(OjSon.getPropertySafelyAsString("dcEducationID","100"));
				joblist.setJobSalary(OjSon.getPropertySafelyAsString("dcSalaryID","100"));	
				
				joblist.setLat(OjSon.getPropertySafelyAsString("Lat"));
				joblist.setLng(OjSon.getPropertySafelyAsString("Lng"));
				joblist.setNeedNum(OjSon.getPropertySafelyAsString("NeedNumber","0"));
				// Both ages default to "99", the value GetJobMain treats as "no limit" on either
				// side.
				joblist.setMinAge(OjSon.getPropertySafelyAsString("MinAge","99"));
				joblist.setMaxAge(OjSon.getPropertySafelyAsString("MaxAge","99"));
				joblist.setExperience(OjSon.getPropertySafelyAsString("MinExperience","0"));
				
				JobLists.add(joblist);
			}
		}
		return JobLists;
	}

	/**
	 * 获取其他的推荐职位（最多5条）
	 * @param JobID 当前职位ID
	 * @param context 上下文
	 */
	public List<JobList> GetPaOtherJobList(String JobID,Context context){
		// Fetches up to five other recommended jobs for a given job. The salary is resolved
		// through a per-row DictionaryManager. Returns null on transport failure and an empty list
		// without cpName text.
		List<JobList> JobLists = new ArrayList<JobList>();
		String MethodName = "GetRecommendJobByJobID";
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("JobID", JobID);
		// SearchFromID is sent as the fixed text "8500" on every call from this method.
		hmInput.put("SearchFromID", "8500");
		SoapObject result = WebService.GetWebServiceResult(MethodName, hmInput);
		if (result == null) {
			JobLists = null;
		} else if (result.toString().indexOf("cpName") == -1) {
			JobLists = new ArrayList<JobList>();
		} else {
			// 构造数据体
			result = (SoapObject) result.getProperty(0);
			SoapObject result2 = (SoapObject) result.getProperty(1);
			result2 = (SoapObject) result2.getProperty(0);
			
			// Caps the number of rows read at 5. A table of 8 rows gives 5 entries; one of 3 rows
			// gives 3.
			int iCountI = result2.getPropertyCount();
			// The rows beyond the cap are left unread, not just dropped from the list.
			if(iCountI > 5) iCountI = 5;
			
			for (int i = 0; i < iCountI; i++) {
				JobList joblist = new JobList();
				SoapObject OjSon = (SoapObject) result2.getProperty(i);

				DictionaryManager dm = new DictionaryManager(context);
				
				joblist.setJobName(OjSon.getPropertySafelyAsString("JobName"));
				joblist.setJobID(OjSon.getPropertySafelyAsString("ID"));
				joblist.setCompanyId(OjSon.getPropertySafelyAsString("cpMainID"));
				joblist.setCompanyName(OjSon.getPropertySafelyAsString("cpName"));
				joblist.setJobSalary(dm.GetSalaryByID(OjSon.getPropertySafelyAsString("dcSalaryID")));
				dm.closeConnect();
				
				JobLists.add(joblist);
			}
		}
		return JobLists;
	}

	/**
	 * 获取公司简介
	 */
	public CompanyMain GetCompanyMain(String CompanyID, int PaMainID) {
		// Loads a company profile, including whether this seeker follows it. Returns null both on
		// transport failure and when the reply text has no "ID".
		CompanyMain companyMain = new CompanyMain();
		// 将WebService方法和参数填写到HashMap中

		String MethodName = "GetCpMainInfoAttention";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();

		// The key is CpMainID with a capital C. The seeker ID goes as an int.
		hmInput.put("CpMainID", CompanyID);
		hmInput.put("paMainID", PaMainID);

		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		if (result == null) {
			companyMain = null;
		} else {
			// A reply without "ID" text gives null, not an empty bean.
			if (result.toString().indexOf("ID") == -1) {
				companyMain = null;
			} else {
				// 逐层取出返回数据中的第一条记录
				SoapObject xmlElement = (SoapObject) result.getProperty(0);
				SoapObject table = (SoapObject) xmlElement.getProperty(1);
				SoapObject tableInfo = (SoapObject) table.getProperty(0);
				SoapObject item = (SoapObject) tableInfo.getProperty(0);
				// secondId, Address, Brief, CompanySize, ID, Name and RegionName are read with
				// getProperty by name and must be present. A missing one throws out of the method.
				companyMain.setSecondId(item.getProperty("secondId")
						.toString());
				companyMain.setLat(item.getPropertySafelyAsString("Lat", "")
						.replace("anyType{}", ""));
				companyMain.setLng(item.getPropertySafelyAsString("Lng", "")
						.replace("anyType{}", ""));
				// The address is the region name directly followed by the street address, with no
				// separator. An empty region name leaves just the address.
				companyMain.setAddress(item.getPropertySafelyAsString(
						"RegionName", "").replace("anyType{}", "")
						+ item.getProperty("Address").toString());
				companyMain.setBrief(item.getProperty("Brief").toString());
				companyMain.setCompanyKind(item.getPropertySafelyAsString(
						"CompanyKind", "0"));
				companyMain.setCompanySize(item.getProperty("CompanySize")
						.toString());
				companyMain.setID(item.getProperty("ID").toString());
				companyMain.setName(item.getProperty("Name").toString());
				companyMain.setRegionName(item.getProperty("RegionName")
						.toString());
				// The column is spelled hasLincence. Only exactly "0" or a missing column gives
				// false.
				if (item.getPropertySafelyAsString("hasLincence", "0").equals(
						"0")) {
					companyMain.setHasLicence(false);
				} else {
					companyMain.setHasLicence(true);
				}
				// Industry is optional. Its absence makes getProperty throw, which is caught here
				// and stored as "".
				try {
					companyMain.setIndustry(item.getProperty("Industry")
							.toString());
				} catch (Exception e) {
					companyMain.setIndustry("");
				}
				// IsAttention falls back to "" when missing and is converted by Common.toBoolean.
				companyMain.setIsAttention(Common.toBoolean(item
						.getPropertySafelyAsString("IsAttention", "")));
			}
		}
		return companyMain;
	}

	/**
	 * 根据公司ID获得公司职位列表
	 * 
	 * @param CompanyID
	 * @return List<JobList>
	 */
	public List<JobList> GetCompanyJobList(String CompanyID,
			String CompanyName, Context context) {
		// Lists a company's jobs. The company name comes from the caller, not from the reply.
		// Returns null on transport failure and an empty list when the reply text has no "ID".
		List<JobList> JobLists = new ArrayList<JobList>();
		// 将WebService方法和参数填写到HashMap中

		String MethodName = "GetJobList";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();

		hmInput.put("cpMainID", CompanyID);

		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		if (result == null) {
			JobLists = null;
		} else {
			if (result.toString().indexOf("ID") == -1) {
				JobLists = new ArrayList<JobList>();
			} else {
				// 逐层取出返回数据中的记录表
				SoapObject table = (SoapObject) ((SoapObject) result
						.getProperty(0)).getProperty(1);
				// table is the diffgram and tableInfo the table whose children are the job rows.
				SoapObject tableInfo = (SoapObject) (table.getProperty(0));

				for (int i = 0; i < tableInfo.getPropertyCount(); i++) {
					SoapObject item = (SoapObject) tableInfo.getProperty(i);
					JobList jobList = new JobList();
					// A DictionaryManager is opened per row for the salary and education lookups
					// and closed at the end of the row.
					DictionaryManager dm = new DictionaryManager(context);
					// Every row gets the same caller-supplied name, so the list is only as
					// accurate as the CompanyName argument.
					jobList.setCompanyName(CompanyName);
					jobList.setJobID(item.getProperty("ID").toString());
					jobList.setJobName(item.getProperty("Name").toString());
					jobList.setRefreshDate(item.getProperty("RefreshDate")
							.toString());
					jobList.setJobRegion(item.getProperty("dcRegionID")
							.toString());
					jobList.setCaMainID(item.getProperty("caMainID").toString()) ;
					jobList.setJobSalary(dm.GetSalaryByID(item
							.getPropertySafelyAsString("dcSalaryID")));
					jobList.setJobEducation(dm.GetEducationByID(item
							.getPropertySafelyAsString("dcEducationID")));
					dm.closeConnect();
					JobLists.add(jobList);
				}
			}
		}
		return JobLists;
	}

	/***
	 * 获取职位详细信息
	 * 
	 */
	public JobMain GetJobMain(String JobID, String paMainID) {
		// Loads full job details, including the age range text and 18 welfare flags. Returns null
		// on transport failure and when no JobRegion text appears.
		JobMain jobMain = new JobMain();
		// 将WebService方法和参数填写到HashMap中

		String MethodName = "GetJobInfoNoContect";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();

		// Both IDs are converted to Integer before the call. Non-numeric or null input throws
		// NumberFormatException before any request is made.
		hmInput.put("JobID", Integer.valueOf(JobID));
		hmInput.put("paMainID", Integer.valueOf(paMainID));

		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		if (result == null) {
			jobMain = null;
		} else {
			// JobRegion is the marker column. A reply without it gives null.
			if (result.toString().indexOf("JobRegion") == -1) {
				jobMain = null;
			} else {
				// 逐层取出返回数据中的第一条记录
				SoapObject xmlElement = (SoapObject) result.getProperty(0);
				SoapObject table = (SoapObject) xmlElement.getProperty(1);
				SoapObject tableInfo = (SoapObject) table.getProperty(0);
				SoapObject item = (SoapObject) tableInfo.getProperty(0);
				jobMain.setDemand(item.getProperty("Demand").toString());
				jobMain.setEducation(item.getProperty("Education").toString());
				jobMain.setEmployType(item.getProperty("EmployType").toString());
				jobMain.setJobRegion(item.getProperty("JobRegion").toString());
				jobMain.setJobType(item.getProperty("JobType").toString());
				jobMain.setName(item.getProperty("Name").toString());
				jobMain.setNeedNumber(item.getProperty("NeedNumber").toString());
				jobMain.setResponsibility(item.getProperty("Responsibility")
						.toString());
				jobMain.setSalary(item.getProperty("Salary").toString());
				jobMain.setCompanyID(item.getProperty("cpMainID").toString());
				jobMain.setCompanyName(item.getProperty("cpName").toString());
				jobMain.setRefreshDate(item.getProperty("RefreshDate")
						.toString());
				jobMain.setlinkMan(item.getProperty("caName").toString());
				// The end date comes from IssueEnd, "" when missing.
				jobMain.setEndDate(item.getPropertySafelyAsString("IssueEnd", ""));
				jobMain.setCaMainID(item.getPropertySafelyAsString("caMainID",
						"").replace("anyType{}", ""));
				jobMain.setCaMainName(item.getPropertySafelyAsString("caName", "")
						.replace("anyType{}", ""));
				jobMain.setlat(item.getPropertySafelyAsString("lat", "").replace("anyType{}", ""));
				jobMain.setlng(item.getPropertySafelyAsString("lng", "").replace("anyType{}", ""));
				jobMain.setlinkManJob(item.getPropertySafelyAsString("caTitle", "").replace("anyType{}", ""));
				jobMain.setlinkManDepart(item.getPropertySafelyAsString("caDept", "").replace("anyType{}", ""));

				jobMain.setIsOnline(item.getPropertySafelyAsString("IsOnline",
						"").replace("anyType{}", ""));
				jobMain.setHasLincence(item.getPropertySafelyAsString(
						"hasLincence", "").replace("anyType{}", ""));
				jobMain.setIsAttention(Common.toBoolean(item
						.getPropertySafelyAsString("IsAttention", "")));
				// Holds Welfare1 to Welfare18 at indexes 0 to 17. A missing column reads as ""
				// because this getter falls back to an empty string.
				String[] welfare = new String[18];
				// i runs from 1 to 18 to match the column suffixes, and i - 1 maps each suffix to
				// its array index.
				for (int i = 1; i < 19; i++) {
					welfare[i - 1] = item
							.getPropertySafelyAsString("Welfare" + i)
							.toString();
				}
				jobMain.setWelfare(welfare);
				// 99 stands for no limit on either side. For example, Min 99 and Max 99 give 不限,
				// Min 99 and Max 40 give 40岁以下, Min 22 and Max 99 give 22岁以上, and Min 18 and Max
				// 35 give 18-35岁.
				try {
					if (item.getProperty("MinAge").toString().equals("99")) {
						if (item.getProperty("MaxAge").toString().equals("99")) {
							jobMain.setAge("不限");
						} else {
							jobMain.setAge(item.getProperty("MaxAge").toString()
									+ "岁以下");
						}
					} else {
						if (item.getProperty("MaxAge").toString().equals("99")) {
							jobMain.setAge(item.getProperty("MinAge").toString()
									+ "岁以上");
						} else{
							jobMain.setAge(
									item.getProperty("MinAge").toString() + "-"
											+ item.getProperty("MaxAge")
													.toString() + "岁");
						}
					}
				} catch (Exception e) {
					jobMain.setAge("不限");
				}
				// A missing Experience column makes getProperty throw, and the value falls back to
				// 不限.
				try {
					jobMain.setExperience(item.getProperty("Experience")
							.toString());
				} catch (Exception e) {
					jobMain.setExperience("不限");
				}
			}

		}
		return jobMain;
	}

	/**
	 * 申请职位列表
	 * 
	 */
	public List<JobApply> GetJobApplyList(String paMainID, String cvMainID,
			 int pageNum, int pageSize, String code) {
		// Lists the seeker's job applications for one CV, one page at a time. The numeric Reply
		// code is turned into a status text, and reminder and out-of-date flags are added. Returns
		// null on transport failure and an empty list without AddDate text.
		List<JobApply> JobApplyLists = new ArrayList<JobApply>();
		// 将WebService方法和参数填写到HashMap中

		String MethodName = "GetExJobApply";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// pageNum and pageSize are ints here, sent as int properties.
		hmInput.put("paMainID", paMainID);
		hmInput.put("pageNum", pageNum);
		hmInput.put("pageSize", pageSize);
		hmInput.put("cvMainID", cvMainID);
		hmInput.put("code", code);

		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		if (result == null) {
			JobApplyLists = null;
		} else {
			// AddDate marks application rows.
			if (result.toString().indexOf("AddDate") == -1) {
				JobApplyLists = new ArrayList<JobApply>();
			} else {
				// 逐层取出返回数据中的记录表
				SoapObject table = (SoapObject) ((SoapObject) result
						.getProperty(0)).getProperty(1);
				SoapObject tableInfo = (SoapObject) (table.getProperty(0));

				for (int i = 0; i < tableInfo.getPropertyCount(); i++) {
					SoapObject item = (SoapObject) tableInfo.getProperty(i);
					JobApply jobApply = new JobApply();
					if (item.getPropertySafelyAsString("IsOnline", "false")
							.equals("false")) {
						jobApply.setIsOnline(false);
					} else {
						jobApply.setIsOnline(true);
					}
					// The application's own ID. The job ID is read separately from JobID below.
					jobApply.setId(item.getPropertySafelyAsString("ID","0"));
					jobApply.setApplyDate(item.getProperty("AddDate")
							.toString());
					jobApply.setCompanyName(item.getProperty("cpName")
							.toString());
					// IssueEND is stored as the job's add date. The same column also drives the
					// out-of-date check below.
					jobApply.setJobAddDate(item.getProperty("IssueEND")
							.toString());
					jobApply.setJobID(item.getProperty("JobID").toString());
					jobApply.setJobName(item.getProperty("JobName")
							.toString());
					jobApply.setCaMainID(item.getProperty("caMainID").toString()) ;
					// cnt has no default here. A missing column makes getProperty throw, and
					// non-numeric text makes valueOf throw.
					jobApply.setCount(Integer.valueOf(item.getProperty("cnt").toString()));
					// 处理ApplyInfo
					String ApplyInfo = "";
					// Reply is read with getProperty and must be present. Its code is translated
					// in place: "0" to one of two unread texts, "1" to "4" to fixed texts, and any
					// other value kept as is.
					ApplyInfo = item.getProperty("Reply").toString();
					// Code "0" splits on whether the company has viewed the application, signalled
					// by a ViewDate column.
					if (ApplyInfo.equals("0")) {
						// getPropertySafely returns the default "" only when ViewDate is absent. A
						// present value is not equal to "", so the row reads as 已查看未答复.
						if (item.getPropertySafely("ViewDate", "").equals("")) {
							ApplyInfo = "未查看";
						} else {
							ApplyInfo = "已查看未答复";
						}
					} else if (ApplyInfo.equals("1")) {
						ApplyInfo = "符合要求";
					} else if (ApplyInfo.equals("2")) {
						ApplyInfo = "不符合要求";
					} else if (ApplyInfo.equals("3")) {
						ApplyInfo = "以后联系";
					} else if (ApplyInfo.equals("4")) {
						ApplyInfo = "系统回复";
					}
					jobApply.setIssueEnd(item.getPropertySafelyAsString(
							"IssueEnd", "2000-01-01T23:59:00+08:00"));
					jobApply.setApplyInfo(ApplyInfo);
					jobApply.setCpId(item.getPropertySafelyAsString("cpID",
							"0"));
					jobApply.setPpd(item.getPropertySafelyAsString(
							"matchPercent", "0"));
					jobApply.setReply(item.getPropertySafelyAsString("Reply",
							"0"));
					// Any non-empty RemindDate marks the application as reminded.
					if (item.getPropertySafelyAsString("RemindDate", "").length() > 0) {
						jobApply.setIsRemind(true);
					} else {
						jobApply.setIsRemind(false);
					}
					Boolean IsOutDate = false;
					Date now = new Date();
					// A missing IssueEND falls back to a fixed past time, so such a row always
					// counts as out of date.
					if (now.getTime()
							- Common
									.StringToDate(
											item.getPropertySafelyAsString(
													"IssueEND",
													"2000-01-01T23:59:00+08:00"))
									.getTime() > 0) {
						IsOutDate = true;
					}
					jobApply.setIsOutDate(IsOutDate);

					JobApplyLists.add(jobApply);
				}
			}
		}
		return JobApplyLists;
	}
	/**
	 * 获取已删除的投递职位列表
	 */
	public List<JobApply> GetExJobApplyDeleted(String paMainID,String code) {
		// Lists applications the seeker deleted. Rows are mapped like GetJobApplyList, but more
		// columns are read leniently. Returns null on transport failure and an empty list without
		// AddDate text.
		List<JobApply> JobApplyLists = new ArrayList<JobApply>();
		String methodName = "GetExJobApplyDeleted";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// This service takes the seeker ID under the key pamainID, lower-case m.
		hmInput.put("pamainID", paMainID);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(methodName, hmInput);
		if (result==null) {
			JobApplyLists=null;
		} else {
			if (result.toString().indexOf("AddDate") == -1) {
				JobApplyLists = new ArrayList<JobApply>();
			} else {
				// 逐层取出返回数据中的记录表
				SoapObject table = (SoapObject) ((SoapObject) result
						.getProperty(0)).getProperty(1);
				SoapObject tableInfo = (SoapObject) (table.getProperty(0));

				for (int i = 0; i < tableInfo.getPropertyCount(); i++) {
					SoapObject item = (SoapObject) tableInfo.getProperty(i);
					JobApply jobApply = new JobApply();
					if (item.getPropertySafelyAsString("IsOnline", "false")
							.equals("false")) {
						jobApply.setIsOnline(false);
					} else {
						jobApply.setIsOnline(true);
					}
					jobApply.setId(item.getPropertySafelyAsString("ID","0"));
					jobApply.setApplyDate(item.getProperty("AddDate")
							.toString());
					jobApply.setCompanyName(item.getProperty("cpName")
							.toString());
					jobApply.setJobAddDate(item.getProperty("IssueEND")
							.toString());
					// JobID, JobName and caMainID use getPropertySafelyAsString here, so a missing
					// column gives "" instead of throwing as in GetJobApplyList.
					jobApply.setJobID(item.getPropertySafelyAsString("JobID"));
					jobApply.setJobName(item.getPropertySafelyAsString("JobName")
							);
					jobApply.setCaMainID(item.getPropertySafelyAsString("caMainID")) ;
					// Common.toInt with fallback 0 replaces Integer.valueOf, so a missing or bad
					// cnt gives 0 instead of an exception.
					jobApply.setCount(Common.toInt(item.getPropertySafelyAsString("cnt", ""), 0));
					// 处理ApplyInfo
					String ApplyInfo = "";
					ApplyInfo = item.getProperty("Reply").toString();
					if (ApplyInfo.equals("0")) {
						// Same Reply translation as GetJobApplyList, including the ViewDate test
						// that only the absence of the column passes.
						if (item.getPropertySafely("ViewDate", "").equals("")) {
							ApplyInfo = "未查看";
						} else {
							ApplyInfo = "已查看未答复";
						}
					} else if (ApplyInfo.equals("1")) {
						ApplyInfo = "符合要求";
					} else if (ApplyInfo.equals("2")) {
						ApplyInfo = "不符合要求";
					} else if (ApplyInfo.equals("3")) {
						ApplyInfo = "以后联系";
					} else if (ApplyInfo.equals("4")) {
						ApplyInfo = "系统回复";
					}
					jobApply.setIssueEnd(item.getPropertySafelyAsString("IssueEnd",
									"2000-01-01T23:59:00+08:00"));
					jobApply.setApplyInfo(ApplyInfo);
					jobApply.setCpId(item.getPropertySafelyAsString("cpID", "0"));
					jobApply.setPpd(item.getPropertySafelyAsString("matchPercent","0"));
					jobApply.setReply(item.getPropertySafelyAsString("Reply",
							"0"));
					if (item.getPropertySafelyAsString("RemindDate", "").length() > 0) {
						jobApply.setIsRemind(true);
					} else {
						jobApply.setIsRemind(false);
					}
					Boolean IsOutDate = false;
					Date now = new Date();
					if (now.getTime()
							- Common
									.StringToDate(
											item.getPropertySafelyAsString(
													"IssueEND",
													"2000-01-01T23:59:00+08:00"))
									.getTime() > 0) {
						IsOutDate = true;
					}
					jobApply.setIsOutDate(IsOutDate);
					JobApplyLists.add(jobApply);
				}
			}
		}
		return JobApplyLists;
	}

	/**
	 * 获取收藏夹职位列表
	 */
	public List<JobApply> GetFavouriteJobList(Context context,
			String PaMainID, String code, String pageSize, String pageNum) {
		// Lists the seeker's saved jobs, one page at a time, with salary text, apply and
		// out-of-date flags and the total count. Returns null on transport failure and an empty
		// list without paMainID text.
		DictionaryManager dm = new DictionaryManager(context);

		List<JobApply> JobLists = new ArrayList<JobApply>();
		// 将WebService方法和参数填写到HashMap中

		String MethodName = "GetPaFavorateListByPaMainID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", code);
		hmInput.put("pageSize", pageSize);
		hmInput.put("pageNum", pageNum);

		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		if (result == null) {
			JobLists = null;
		} else {
			// paMainID is the marker here. Each favourite row is expected to carry it.
			if (result.toString().indexOf("paMainID") == -1) {
				JobLists = new ArrayList<JobApply>();
			} else {
				// 逐层取出返回数据中的记录表
				SoapObject table = (SoapObject) ((SoapObject) result
						.getProperty(0)).getProperty(1);
				SoapObject tableInfo = (SoapObject) (table.getProperty(0));

				for (int i = 0; i < tableInfo.getPropertyCount(); i++) {
					SoapObject item = (SoapObject) tableInfo.getProperty(i);

					JobApply jobList = new JobApply();
					if (item.getPropertySafelyAsString("IsOnline", "false")
							.equals("false")) {
						jobList.setIsOnline(false);
					} else {
						jobList.setIsOnline(true);
					}
					jobList.setId(item.getPropertySafelyAsString("ID","0"));
					jobList.setCompanyName(item.getProperty("cpName")
							.toString());
					jobList.setCpId(item.getPropertySafelyAsString("cpID","0"));
					jobList.setCaMainID(item.getPropertySafelyAsString("caMainID","0")) ;
					jobList.setJobID(item.getProperty("JobID").toString());
					jobList.setJobName(item.getProperty("JobName")
							.toString());
					jobList.setApplyDate(item.getPropertySafelyAsString(
							"AddDate", "2000-01-01T23:59:00+08:00 00:00"));
					// A missing dcSalaryID or the value 100 gives 面议. Other IDs go through the
					// DictionaryManager created at the top.
					if (item.getPropertySafelyAsString("dcSalaryID", "100")
							.equals("100")) {
						jobList.setSalary("面议");
					} else {
						jobList.setSalary(dm.GetSalaryByID(item
								.getPropertySafelyAsString("dcSalaryID")));
					}
					// isApply defaults to "0" and is converted by Common.toBoolean.
					jobList.setIsApply(Common.toBoolean(item
							.getPropertySafelyAsString("isApply", "0")));
					Boolean IsOutDate = false;
					Date now = new Date();
					if (now.getTime()
							- Common
									.StringToDate(
											item.getPropertySafelyAsString(
													"IssueEND",
													"2000-01-01T23:59:00+08:00"))
									.getTime() > 0) {
						IsOutDate = true;
					}
					jobList.setIsOutDate(IsOutDate);
					// cnt defaults to "0". Other non-numeric text throws NumberFormatException out
					// of the method.
					jobList.setCount(Integer.parseInt(item.getPropertySafelyAsString("cnt", "0")));

					JobLists.add(jobList);
				}
			}
		}
		return JobLists;
	}

	/**
	 * 申请职位
	 * 
	 */
	public String InsertJobApply(String JobID, String cvMainID,
			String paMainID, String code) {
		// Applies to a job with a chosen CV. Returns the service's reply text; any failure gives
		// the fixed text 未知错误！.
		String MethodName = "InsertJobApply";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();

		hmInput.put("JobID", JobID);
		hmInput.put("cvMainID", cvMainID);
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		String r;
		try {
			r = result.getPropertyAsString(0).toString();
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			// The failure value is a message, not a code, so callers compare texts.
			r = "未知错误！";
		}
		return r;
	}

	/**
	 * 收藏职位
	 * 
	 */
	public void InsertJobFavourite(String JobID, String paMainID, String code) {
		// Saves a job to favourites. The reply is discarded, so the caller learns nothing about
		// success or failure.
		String MethodName = "InsertPaFavorate";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();

		hmInput.put("jobID", JobID);
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", code);

		// Even a null reply is ignored. There is no retry or error log beyond what
		// GetWebServiceResult does.
		GetWebServiceResult(MethodName, hmInput);
	}

	/**
	 * 保存人才资料
	 * 
	 */
	public String SavePaData(int PaMainID, String Name, String Gender,
			String Birthday, String livePlace, String AccountPlace,
			String GrowPlace, String Mobile, String code, String CvMainID) {
		// Saves the seeker's personal data for one CV. Returns the raw reply text, "-3" on
		// failure.
		String MethodName = "UpdatePaMain";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();

		hmInput.put("paMainID", PaMainID);
		hmInput.put("name", Name);
		hmInput.put("gender", Gender);
		hmInput.put("birthDay", Birthday);
		hmInput.put("livePlace", livePlace);
		hmInput.put("accountPlace", AccountPlace);
		hmInput.put("growPlace", GrowPlace);
		hmInput.put("mobile", Mobile);
		hmInput.put("code", code);
		hmInput.put("cvMainID", CvMainID);
		// dcCareerStatus is always sent as "1" from this method. The career status is not one of
		// its parameters.
		hmInput.put("dcCareerStatus", "1");

		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		String r;
		try {
			r = result.getPropertyAsString(0).toString();
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			r = "-3";
		}
		return r;
	}

	/**
	 * 修改求职意向
	 */
	public String SaveJobIntention(String RelatedWorkYears, String EmployType,
			String DcSalaryID, String JobType, String JobPlace, final int PaMainID,
			String CvMainID, String IsNegotiable, String code, int dcCareerStatusID) {
		// Saves the job intention of a CV. Returns the raw reply text on success and "-3" when the
		// reply is missing or unreadable.
		String MethodName = "UpdateJobIntentionNew";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("relatedWorkYears", RelatedWorkYears);
		hmInput.put("employType", EmployType);
		hmInput.put("dcSalaryID", DcSalaryID);
		try {
			hmInput.put("jobType", JobType);
		} catch (Exception ex) {}
		hmInput.put("isNegotiable", IsNegotiable);
		hmInput.put("jobPlace", JobPlace);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("cvMainID", CvMainID);
		hmInput.put("code", code);
		// industry is always sent empty from this method.
		hmInput.put("industry", "");
		// The career status goes as an int under dcCareerStatusID.
		hmInput.put("dcCareerStatusID", dcCareerStatusID);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			// Returns straight from the try. Only a failed read reaches the logging and the "-3"
			// below.
			return result.getPropertyAsString(0).toString();
		} catch (Exception ex1) {
			try {
				// The seeker ID is passed to the error log so the failure can be tied to the
				// account.
				InsertErrorLog("1", ex1.toString(), PaMainID);
			} catch (Exception ex2) {

			}

		}
		// Reached only after an exception.
		return "-3";
	}
	
	/**
	 * 修改专业特长
	 */
	public String SaveSpeciality(String CvMainID, String Speciality,
			final int PaMainID, String code) {
		// Saves the speciality text of a CV. Returns the raw reply, or 未知错误！ on failure.
		String MethodName = "SaveSpeciality";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// The CV ID is sent under the key iD.
		hmInput.put("iD", CvMainID);
		hmInput.put("speciality", Speciality);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			return result.getPropertyAsString(0).toString();

		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}

		}
		// Reached only after an exception. The caller gets a message text, not a code.
		return "未知错误！";
	}
	
	/**
	 * Cv刷新入口
	 */
	public Integer CvRefresh(String Mobile, int PaMainID, String ID,
			String code,int Status) {
		// Refreshes a CV and saves the mobile number and career status at the same time. Returns
		// the parsed integer, or -100 on failure. A String-typed overload below calls the service
		// method UpdateCvRefreshDate instead.
		String MethodName = "UpdateCvRefreshDateNew";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("ID", ID);
		hmInput.put("mobile", Mobile);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", code);
		// Status is sent as an int under dcCareerStatusID.
		hmInput.put("dcCareerStatusID", Status);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		// The initial 1 is always replaced, either by the parsed reply or by -100 in the catch.
		Integer Result = 1;
		try {
			Result = Integer.parseInt(result.getPropertyAsString(0).toString());
		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}
			Result = -100;
		}
		return Result;
	}
	
	
	/**
	 * 获得单条CV教育经历
	 */
	public CvEducation GetCvEducationByCvEducationID(String CvEducationID,
			int PaMainID, String code) {
		// Loads one education entry of a CV. Returns null both on transport failure and when the
		// reply text has no "ID", otherwise a CvEducation from the first row.
		CvEducation cvEducation = null;
		String MethodName = "GetOneCvEducation";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("iD", CvEducationID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		// The empty branch leaves cvEducation null for both failure cases.
		if (result == null || result.toString().indexOf("ID") == -1) {

		} else {
			SoapObject roots = (SoapObject) ((SoapObject) result.getProperty(0))
					.getProperty(1);
			SoapObject data = (SoapObject) roots.getProperty(0);
			SoapObject soapChilds = (SoapObject) data.getProperty(0);

			cvEducation = new CvEducation();
			// Every column is read with getProperty by name, so each must be present. A missing
			// one throws out of the method.
			cvEducation.setEducation(soapChilds.getProperty("Education")
					.toString());
			cvEducation.setEduTypeName(soapChilds.getProperty("EduTypeName")
					.toString());
			cvEducation.setGraduateCollage(soapChilds
					.getProperty("GraduateCollage").toString());
			cvEducation.setGraduation(soapChilds.getProperty("Graduation")
					.toString());
			cvEducation.setMajor(soapChilds.getProperty("Major").toString());
			cvEducation.setMajorName(soapChilds.getProperty("MajorName")
					.toString());
			cvEducation.setID(soapChilds.getProperty("ID").toString());
			// The education ID is taken from the Degree column. EduType and dcMajorID give the
			// other two IDs.
			cvEducation.setEducationID(soapChilds.getProperty("Degree")
					.toString());
			cvEducation.setEduTypeID(soapChilds.getProperty("EduType")
					.toString());
			cvEducation.setMajorID(soapChilds.getProperty("dcMajorID")
					.toString());

		}
		return cvEducation;
	}
	
	/**
	 * 获得CV工作经历
	 */
	public CvExperience GetCvExperienceByCvExperienceID(String CvExperienceID,
			int PaMainID, String code) {
		// Loads one work-experience entry. Returns null on transport failure or when CpmpanySize
		// does not appear, otherwise a CvExperience from the first row.
		CvExperience cvExperience = null;
		String MethodName = "GetOneCvExperience";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("iD", CvExperienceID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		// CpmpanySize is the column name as the service spells it. It is used both as the marker
		// and as the size field.
		if (result == null || result.toString().indexOf("CpmpanySize") == -1) {

		} else {
			SoapObject roots = (SoapObject) ((SoapObject) result.getProperty(0))
					.getProperty(1);
			SoapObject data = (SoapObject) roots.getProperty(0);
			SoapObject soapChilds = (SoapObject) data.getProperty(0);
			cvExperience = new CvExperience();
			cvExperience.setBeginDate(soapChilds.getProperty("BeginDate")
					.toString());
			cvExperience.setCompanyName(soapChilds.getProperty("CompanyName")
					.toString());
			// Although the marker check makes this column likely to be present, a missing one
			// still falls back to 少于50人.
			try {
				cvExperience.setCompanySize(soapChilds
						.getProperty("CpmpanySize").toString());
			} catch (Exception ex) {
				cvExperience.setCompanySize("少于50人");
			}
			cvExperience.setDescription(soapChilds.getProperty("Description")
					.toString());
			cvExperience
					.setEndDate(soapChilds.getProperty("EndDate").toString());
			cvExperience.setIndustry(soapChilds.getProperty("Industry")
					.toString());
			cvExperience
					.setJobType(soapChilds.getProperty("JobType").toString());
			cvExperience.setLowerNumber(soapChilds.getProperty("LowerNumber")
					.toString());
			cvExperience
					.setJobName(soapChilds.getProperty("JobName").toString());
			cvExperience.setID(soapChilds.getProperty("ID").toString());
			// A missing dcCompanySizeID falls back to "1".
			try {
				cvExperience.setCompanySizeID(soapChilds.getProperty(
						"dcCompanySizeID").toString());
			} catch (Exception E) {
				cvExperience.setCompanySizeID("1");
			}
			cvExperience.setIndustryID(soapChilds.getProperty("dcIndustryID")
					.toString());
			cvExperience.setJobTypeID(soapChilds.getProperty("dcJobtypeID")
					.toString());
			// The subordinate-count ID comes from SubNodeNum, while the display text above comes
			// from LowerNumber.
			cvExperience.setLowerNumID(soapChilds.getProperty("SubNodeNum")
					.toString());
		}
		return cvExperience;
	}
	
	/**
	 * 修改CV教育经历
	 */
	public String SaveCvEducation(String ID, String CvMainID,
			final int PaMainID, String GraduateCollage, String Graduation,
			String dcMajorID, String majorName, String Degree, String EduType,
			String Details, String code) {
		// Saves one education entry. An entry ID and a CV ID identify it. Returns the raw reply,
		// or "-3" on failure.
		String MethodName = "UpdateEducation";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("iD", ID);
		hmInput.put("cvMainID", CvMainID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("graduateCollage", GraduateCollage);
		hmInput.put("graduation", Graduation);
		hmInput.put("dcMajorID", dcMajorID);
		hmInput.put("majorName", majorName);
		hmInput.put("degree", Degree);
		hmInput.put("eduType", EduType);
		hmInput.put("details", Details);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		try {
			// Returns from the try on success. A failed read is logged with the seeker ID before
			// the "-3".
			return result.getPropertyAsString(0).toString();
		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}

		}
		return "-3";
	}
	
	/**
	 * 修改CV工作经历
	 */
	public String SaveCvExperience(String ID, String CvMainID, final int PaMainID,
			String CompanyName, String dcIndustryID, String dcCompanySizeID,
			String dcJobTypeID, String JobName, String BeginDate,
			String EndDate, String SubNodeNum, String Description, String code) {
		// Saves one work-experience entry. Returns the raw reply, or "-3" on failure.
		String MethodName = "UpdateExperience";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("iD", ID);
		hmInput.put("cvMainID", CvMainID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("companyName", CompanyName);
		hmInput.put("dcIndustryID", dcIndustryID);
		hmInput.put("dcCompanySizeID", dcCompanySizeID);
		hmInput.put("jobName", JobName);
		// The job type ID is sent under dcJobtypeID, lower-case t, matching the column name used
		// when reading it.
		hmInput.put("dcJobtypeID", dcJobTypeID);
		hmInput.put("beginDate", BeginDate);
		hmInput.put("endDate", EndDate);
		hmInput.put("subNodeNum", SubNodeNum);
		hmInput.put("description", Description);
		hmInput.put("code", code);

		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			return result.getPropertyAsString(0).toString();

		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}

		}
		return "-3";
	}
	
	/**
	 * 获得企业查看我的CV登录记录列表
	 */
	public java.util.List<CvVisited> GetCvVisited(String PaMainID, int pages,
			String code) {
		// Lists the companies that viewed the seeker's CVs, 15 per page. Returns null on transport
		// failure and an empty list without cpMainID text.
		java.util.List<CvVisited> CvVisitedLists = new ArrayList<CvVisited>();
		CvVisited cvVisited;
		String MethodName = "GetCaCvViewLog";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
		hmInput.put("pageNum", pages);
		// The page size is fixed and sent as the string "15".
		hmInput.put("pageSize", "15");
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		if (result == null) {
			CvVisitedLists = null;
		} else {
			// cpMainID is the marker. Each row must also carry CompanyName, AddDate and a numeric
			// cnt, or getProperty or valueOf throws.
			if (result.toString().indexOf("cpMainID") == -1) {
				CvVisitedLists = new ArrayList<CvVisited>();
			} else {
				SoapObject roots = (SoapObject) ((SoapObject) result
						.getProperty(0)).getProperty(1);
				SoapObject data = (SoapObject) roots.getProperty(0);
				int c = data.getPropertyCount();
				for (int i = 0; i < c; i++) {
					SoapObject soapChilds = (SoapObject) data.getProperty(i);
					cvVisited = new CvVisited();
					cvVisited.setCompanyID(soapChilds.getProperty("cpMainID")
							.toString());
					cvVisited.setCompanyName(soapChilds
							.getProperty("CompanyName").toString());
					cvVisited.setVisitDate(soapChilds.getProperty("AddDate")
							.toString());
					// cnt is parsed per row. Every row sets its own count on its own bean.
					cvVisited.setCount(Integer.valueOf(soapChilds
							.getProperty("cnt").toString()));
					CvVisitedLists.add(cvVisited);
				}
			}
		}

		return CvVisitedLists;
	}
	
	/**
	 * 删除收藏职位
	 */
	public Integer DeletePaFavourite(int PaMainID, String allIDs, String code) {
		// Deletes several favourites at once. Returns the parsed code, or -100 on failure.
		Integer Result = 0;
		String MethodName = "DeletePaFavorateBatch";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
		hmInput.put("allIDs", allIDs);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			// valueOf on the reply text. A null reply or non-numeric text goes to the catch.
			Result = Integer.valueOf(result.getPropertyAsString(0).toString());
		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}
			Result = -100;
		}
		return Result;
	}
	
	/**
	 * 获得用户注册日期
	 */
	public String GetAddDate(int PaMainID) {
		// Fetches the seeker's registration date as raw text. A failure gives the message 未知错误！
		// instead.
		String MethodName = "GetPaAddDate";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			return result.getPropertyAsString(0).toString();

		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}
		}
		// Reached only when the reply is missing or unreadable.
		return "未知错误！";
	}

	/**
	 * 意见反馈
	 */
	public String FeedBack(String PaMainID, String Content, String Version,
			String Name, String Mobile, String Email) {
		// Sends user feedback. It reports only whether any reply arrived: 网络错误 for a null reply,
		// Success otherwise. The reply's content is not read.
		String MethodName = "FeedBackInsert";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("Content", Content);
		hmInput.put("strVersion", Version);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("Name", Name);
		hmInput.put("strMobile", Mobile);
		hmInput.put("Email", Email);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		// A null reply means the transport failed after its retries.
		if (result == null)
			return "网络错误";
		// Any non-null reply counts as success, whatever the service put in it.
		return "Success";
	}
	
	/**
	 * 创建简历
	 */
	public int CreateCv(int PaMainID, String code, int type) {
		// Creates a CV of the given type. Returns the parsed reply, or -1 on failure.
		String MethodName = "CreateResume";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", code);
		hmInput.put("type", type);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			// The reply is parsed with Integer.valueOf. Its value is unboxed to the int return.
			return Integer.valueOf((result.getPropertyAsString(0).toString()));
		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}

		}
		return -1;
	}
	
	/**
	 * 删除简历
	 */
	public int CvDelete(String PaMainID, String code, int CvMainID) {
		// Deletes one CV. Returns the parsed code, or -1 on failure.
		String MethodName = "ResumeDelete";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", code);
		hmInput.put("cvMainID", CvMainID);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			return Integer.valueOf((result.getPropertyAsString(0).toString()));
		} catch (Exception ex) {
			try {
				// The seeker ID is parsed only for the log call. If it is not numeric, that throws
				// inside the inner try, the log is skipped and -1 is still returned.
				InsertErrorLog("1", ex.toString(), Integer.parseInt(PaMainID));
			} catch (Exception ex1) {

			}

		}
		return -1;
	}
	
	/**
	 * 删除收藏夹
	 */
	public int DeleteFavourite(int PaMainID, String JobID, String code) {
		// Deletes one favourite through paFavorateDelete. Returns the parsed code, or -1 on
		// failure.
		String MethodName = "paFavorateDelete";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
		// The job ID is sent under the generic key iD.
		hmInput.put("iD", JobID);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			return Integer.valueOf((result.getPropertyAsString(0).toString()));
		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}
		}
		return -1;
	}
	
	/**
	 * 上传头像
	 */
	public int UploadPhoto(int PaMainID, String FileStream, String code) {
		// Uploads a profile photo passed as one string. Returns the parsed code, or -1 on failure.
		String MethodName = "UploadPhoto";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
		// The image travels as a single string parameter. Its encoding is prepared by the caller.
		hmInput.put("stream", FileStream);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			return Integer.valueOf((result.getPropertyAsString(0).toString()));
		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {
			}
		}
		return -1;
	}

	/**
	 * 面试邀请
	 */
	public ArrayList<InterviewNotice> GetInterviewNotice(String paMainID,
			String Code) {
		// Lists the seeker's interview invitations with reply state, contact and job status.
		// Returns null on transport failure and an empty list without cpName text.
		ArrayList<InterviewNotice> InterviewNoticeLists = new ArrayList<InterviewNotice>();
		InterviewNotice interviewNotice;
		String MethodName = "GetPaInterviewListByID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", Code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		if (result == null) {
			InterviewNoticeLists = null;
		} else {
			// cpName marks interview rows.
			if (result.toString().indexOf("cpName") == -1) {
				InterviewNoticeLists = new ArrayList<InterviewNotice>();
			} else {
				SoapObject roots = (SoapObject) result.getProperty(0);
				SoapObject Interviews = (SoapObject) roots.getProperty(1);
				SoapObject InterviewDetails = (SoapObject) Interviews
						.getProperty(0);
				int c = InterviewDetails.getPropertyCount();
				for (int i = 0; i < c; i++) {
					SoapObject soapChilds = (SoapObject) InterviewDetails
							.getProperty(i);
					interviewNotice = new InterviewNotice();
					// ID, cpName, cvName, InterViewPlace, InterviewDate, Reply, JobID, JobName,
					// LinkMan, Telephone and AddDate are read with getProperty by name. A row
					// missing any of them aborts the list.
					interviewNotice.setID(soapChilds.getProperty("ID")
							.toString());
					interviewNotice.setCompanyName(soapChilds.getProperty(
							"cpName").toString());
					interviewNotice.setCvName(soapChilds.getProperty("cvName")
							.toString());
					interviewNotice.setInterviewAddress(soapChilds.getProperty(
							"InterViewPlace").toString());
					interviewNotice.setInterviewDate(soapChilds.getProperty(
							"InterviewDate").toString());
					String Reply;
					// The reply state is stored as the raw text from the service.
					Reply = soapChilds.getProperty("Reply").toString();
					interviewNotice.setIsReply(Reply);
					if (soapChilds.getPropertySafelyAsString("IsOnline", "false").equals("false")) {
						interviewNotice.setIsOnline(false);
					} else {
						interviewNotice.setIsOnline(true);
					}
					interviewNotice.setJobID(soapChilds.getProperty("JobID")
							.toString());
					interviewNotice.setJobName(soapChilds.getProperty("JobName")
							.toString());
					interviewNotice.setLinkMan(soapChilds.getProperty("LinkMan")
							.toString());
					interviewNotice.setMobile(soapChilds.getProperty("Telephone")
							.toString());
					interviewNotice.setSendDate(soapChilds.getProperty("AddDate")
							.toString());
					// The optional columns get text defaults: ReplyMessage "0", Remark 无, region
					// and company IDs "0".
					interviewNotice.SetReplyMessage(
							soapChilds.getPropertySafelyAsString("ReplyMessage", "0"));
					interviewNotice.SetRemark(
							soapChilds.getPropertySafelyAsString("Remark", "无"));
					interviewNotice.SetDcRegionId(
							soapChilds.getPropertySafelyAsString("dcRegionId", "0"));
					interviewNotice.SetCpId(
							soapChilds.getPropertySafelyAsString("cpID", "0"));
					interviewNotice.SetIsJobOver(soapChilds.getPropertySafelyAsString("isJobOver", "0"));
					// isJobDelete falls back to "False", capitalised. It is stored as text.
					interviewNotice.SetIsJobDeleted(soapChilds.getPropertySafelyAsString("isJobDelete", "False"));
					interviewNotice.setHasMianjing(
							Common.toBoolean(soapChilds.getPropertySafelyAsString("hasIntervierExp","0"))
							);
					InterviewNoticeLists.add(interviewNotice);
				}
			}
		}
		return InterviewNoticeLists;
	}
	
	/**
	 * 回复面试
	 */
	public int InterviewReply(String paName,String dcRegionId,
			String cpMaindID,String InterviewID, int PaMainID,
			String Reply, String ReplyMessage,String code) {
		// Sends the seeker's reply to an interview invitation, with an optional message. Returns
		// the parsed code, or -1 on failure.
		String MethodName = "ReplyInterview";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paName", paName);
		hmInput.put("dcRegionId", dcRegionId);
		// The company ID key is spelled cpMaindID, as this service names it.
		hmInput.put("cpMaindID", cpMaindID);
		hmInput.put("message", ReplyMessage);
		hmInput.put("id", InterviewID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("reply", Reply);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			return Integer.valueOf((result.getPropertyAsString(0).toString()));
		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}
		}
		return -1;
	}
	
	/**
	 * 推荐职位
	 */
	public String CvCommend(String Mobile, int PaMainID, String SubSiteUrl,
			String Code,int dcProvinceID) {
		// Requests job recommendations for the seeker on a sub-site and province. Returns the raw
		// reply text, or the network-error message below on failure.
		String MethodName = "CvCommend";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("mobile", Mobile);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("SubSiteUrl", SubSiteUrl);
		hmInput.put("code", Code);
		hmInput.put("dcProvinceID", dcProvinceID);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			return result.getPropertyAsString(0).toString();
		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}
		}
		// The failure value is a user-facing message text.
		return "网络链接错误，请检查！";
	}
	
	/**
	 * 删除教育经历
	 */
	public int DeleteEducation(String ID, int PaMainID,String Code) {
		// Deletes one education entry through the same service method as DeleteCvEdu, but parses
		// the reply to an int and returns -1 on failure.
		String MethodName = "DeleteEducation";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("iD", ID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", Code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			return Integer.valueOf((result.getPropertyAsString(0).toString()));
		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}
		}
		return -1;
	}
	
	/**
	 * 删除工作经历
	 */
	public int DeleteExperience(String ID, int PaMainID,String Code) {
		// Deletes one work-experience entry through the same service method as DeleteCvExp, with
		// an int result and -1 on failure.
		String MethodName = "DeleteExperience";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("iD", ID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", Code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			return Integer.valueOf((result.getPropertyAsString(0).toString()));
		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}
		}
		return -1;
	}

    // 获得求职者信息
    public PaData GetPaInfo(String PaMainID, String Code) {

        // Loads the seeker's account data and notification settings. Returns null on transport
        // failure, an empty PaData when no UserName text appears, and otherwise one filled from
        // the first row.
        PaData paData = new PaData();
        String MethodName = "GetPaMainInfoByID";// 获得求职者信息
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", PaMainID);
        hmInput.put("code", Code);

        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        if (response == null)
            paData = null;
        else {
            // UserName marks a row with account data.
            if (response.toString().indexOf("UserName") == -1)
                paData = new PaData();
            else {
                SoapObject section = (SoapObject) response.getProperty(0);
                SoapObject rows = (SoapObject) section.getProperty(1);
                SoapObject table = (SoapObject) rows.getProperty(0);
                SoapObject soapChilds = (SoapObject) table.getProperty(0);

                // Text fields are cleaned of anyType{} and default to "". The career status ID
                // defaults to "0".
                paData.setPhotoProcessed(soapChilds.getPropertySafelyAsString("PhotoProcess", "").replace("anyType{}", ""));
                paData.setName(soapChilds.getPropertySafelyAsString("Name", "").replace("anyType{}", ""));
                paData.setUserName(soapChilds.getPropertySafelyAsString("UserName", "").replace("anyType{}", ""));
                paData.setMobile(soapChilds.getPropertySafelyAsString("Mobile", "").replace("anyType{}", ""));
                paData.setMobileVerifyDate(soapChilds.getPropertySafelyAsString("MobileVerifyDate", "").replace("anyType{}", ""));
                paData.setDcCareerStatusID(soapChilds.getPropertySafelyAsString("dcCareerStatus", "0").replace("anyType{}", ""));
                // The four notice flags default to "0" and go through Common.toBoolean.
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
        // Loads a whole CV in one call and splits it into account data, CV data, job intention,
        // education and experience lists. Returns them in a map under fixed keys, or null when the
        // transport fails or no Table1 text appears. The characters of cvLevel decide which parts
        // are read.
        HashMap<String, Object> CvInfo = new HashMap<String, Object>();
        PaData paData = new PaData();
        CvData cvData = new CvData();
        JobIntention jobIntention = new JobIntention();
        ArrayList<CvEducation> cvEducationList = new ArrayList<CvEducation>();
        ArrayList<CvExperience> cvExperiencesList = new ArrayList<CvExperience>();

        // Both flags start true, meaning "skip". Each is cleared below when its cvLevel character
        // is "1".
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
            // Without Table1, the whole result is null rather than an empty map.
            if (response.toString().indexOf("Table1") == -1)
                CvInfo = null;
            else {
                SoapObject section = (SoapObject) response.getProperty(0); // 表
                SoapObject group = (SoapObject) section.getProperty(1); // 行组
                SoapObject table = (SoapObject) group.getProperty(0);
                // Rows are looked up by element name here. The CV row is Table1, the seeker row
                // paData and the intention row Table4.
                SoapObject soapChilds = (SoapObject) table
                        .getProperty("Table1"); // 行
                SoapObject soapChilds1;// 各行属性集

                cvData.setSpeciality(soapChilds.getPropertySafelyAsString(
                        "Speciality", "")); // 专长
                // cvLevel is read without a default, so a missing column gives "". Its characters
                // at indexes 1, 2, 3 and 5 are checked below, so it must be at least 6 characters
                // long or substring throws.
                cvData.setCvLevel(soapChilds.getPropertySafelyAsString("cvLevel")); // 简历完整度

                // A missing CV name shows as 未完成简历.
                cvData.setName(soapChilds.getPropertySafelyAsString("Name",
                        "未完成简历")); // 简历名称
                cvData.setCvType(soapChilds.getPropertySafelyAsString("cvType", "0"));

                // The paData row must exist. A missing one makes getProperty throw out of the
                // method.
                soapChilds1 = (SoapObject) table.getProperty("paData"); // 求职者信息
                // Verification is inferred from MobileVerifyDate appearing anywhere in the printed
                // paData row.
                if (soapChilds1.toString().indexOf("MobileVerifyDate") == -1)
                    paData.setIsVerified(false);
                else
                    paData.setIsVerified(true);

                paData.setMoblieRegion(soapChilds1.getPropertySafelyAsString(
                        "MobileRegion", "")); // 手机地区
                paData.setName(soapChilds1.getPropertySafelyAsString("Name", "")); // 名称
                // cvLevel index 1 controls whether gender is shown. A value other than "1" leaves
                // the gender empty.
                if (!cvData.getCvLevel().substring(1, 2).equals("1"))// 性别
                    paData.setGender("");
                else {
                    // A missing Gender defaults to "true", which gives 女. Only exactly "true"
                    // gives 女, and anything else gives 男.
                    if (soapChilds1.getPropertySafelyAsString("Gender", "true")
                            .equals("true"))
                        paData.setGender("女");
                    else
                        paData.setGender("男");
                }

                // The birthday is normalised by Common.GetNormalDate and the age derived from the
                // same text by Common.GetAge.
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
                // The processed-photo value is copied only when HasPhoto, trimmed, is exactly "1"
                // or "0". Otherwise it keeps its default.
                if (paData.getHasPhoto().trim().equals("1")
                        || paData.getHasPhoto().trim().equals("0")) {
                    paData.setPhotoProcessed(soapChilds1
                            .getPropertySafelyAsString("PhotoProcessed"));
                }
                // The career status ID comes from the column dcCareerStatus1, while the status
                // text came from CareerStatus above.
                paData.setDcCareerStatusID(soapChilds1.getPropertySafelyAsString(
                        "dcCareerStatus1", "0"));
                paData.setMobileVerifyDate(soapChilds1
                        .getPropertySafelyAsString(
                                "MobileVerifyDate", ""));
                // cvLevel index 5 being "1" means the Table4 row is read. Otherwise the
                // JobIntention stays empty in the map.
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
                    // EmployType has a "" default, so a missing column makes Integer.valueOf throw
                    // out of the method.
                    int EmployTypeID = Integer.valueOf(soapChilds2
                            .getPropertySafelyAsString("EmployType", ""));// 全/兼职
                    // Codes 1 to 4 map to 全职, 全职/兼职, 兼职 and 实习. Any other number gives an empty
                    // text.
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
                    // When IsNegotiable is "true", (可面议) is appended to the salary text already
                    // set, for example a salary text S becomes S(可面议).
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

                    // Defaults to "0", so a missing column shows as 无.
                    String RelatedWorkYears = soapChilds2
                            .getPropertySafelyAsString("RelatedWorkYears", "0");
                    if (RelatedWorkYears.equals("11")) { // 11 即10年以上
                        RelatedWorkYears = "10年以上";
                        jobIntention.setRelatedWorkYears(RelatedWorkYears);
                    } else if (RelatedWorkYears.equals("0")) {
                        RelatedWorkYears = "无";
                        jobIntention.setRelatedWorkYears(RelatedWorkYears);
                    } else {
                        // Any other value gets the 年 suffix, so "5" becomes "5年".
                        jobIntention.setRelatedWorkYears(RelatedWorkYears + "年");
                    }

                    jobIntention.setIndustry(soapChilds2
                            .getPropertySafelyAsString("Industry", ""));

                }

                // cvLevel index 2 enables the education rows and index 3 the experience rows.
                if (cvData.getCvLevel().substring(2, 3).equals("1")) // 教育
                    isBreakCvEducation = false;
                if (cvData.getCvLevel().substring(3, 4).equals("1")) // 工作经验
                    isBreakCvExperience = false;
                // Every child of the table is scanned, including Table1, paData and Table4.
                // Education and experience rows are picked out by the text they contain, not by
                // their element names.
                for (int i = 0; i < table.getPropertyCount(); i++) {
                    String strTemp = "";
                    soapChilds1 = (SoapObject) table.getProperty(i);
                    strTemp = soapChilds1.toString();

                    // A child counts as an education row when its printed text contains
                    // GraduateCollage.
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
                    // A child counts as an experience row when its printed text contains
                    // CompanyName.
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

                        // EndDate decides between an open-ended entry and a closed one.
                        String EndDate = soapChilds1
                                .getPropertySafelyAsString("EndDate", "");
                        // 999999 marks an entry that is still ongoing. It is shown as 今, and its
                        // duration runs up to the current month.
                        if (EndDate.equals("999999")) {
                            cvExperience.setEndDate("今");
                            // Today is formatted as yyyyMM so that both arguments of
                            // GetDurationTime have the same shape as the stored BeginDate.
                            SimpleDateFormat format = new SimpleDateFormat(
                                    "yyyyMM");
                            String strToday = format.format(new Date());
                            cvExperience.SetDuruationTime(Integer
                                    .toString(new Common().GetDurationTime(strToday,
                                            soapChilds1
                                                    .getPropertyAsString("BeginDate"))
                                            .intValue()) + "个月");
                        } else {
                            // A closed entry shows its normalised end date. Its duration is
                            // GetDurationTime of EndDate and BeginDate with 个月 appended.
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

                // Callers read the parts back under these five keys. The two lists may be empty
                // when their cvLevel flags were off or no rows matched.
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
        // Fetches the latest app version record. Returns null both on transport failure and when
        // no Version text appears, otherwise a VersionInfo from the first row.
        String MethodName = "GetVersionInfo";
        VersionInfo versionInfo = new VersionInfo();
        // No parameters are added. The request carries only the method element.
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        if (response == null)
            versionInfo = null;
        else {
            // A missing record gives null, so callers must handle null before reading the version.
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
        // Lists the CVs that can be used to apply for a job. Rows are mapped like GetPaCvList
        // without the photo, score and privacy fields. Returns null on transport failure and an
        // empty list when the reply has no "ID".
        List<CvList> CvLists = new ArrayList<CvList>();
        String MethodName = "GetCvListByApply";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("paMainID", paMainID);
        hmInput.put("code", code);
        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        if (response == null)
            CvLists = null;
        else {
            // The "ID" test also matches paMainID, so any reply naming that column counts as data.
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
                    // The same trimming as GetPaCvList: the T becomes a space and the text from
                    // the first + is cut. A time without a + throws.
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

    /**
     * Sets a CV's type to "1" through UpdateCvType. Returns the parsed code, or -1 on failure.
     */
    public int UpdateCv(String ID, int PaMainID, String Code) { // 刷新简历
        String MethodName = "UpdateCvType";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("cvMainID", ID);
        hmInput.put("paMainID", PaMainID);
        // cvType is fixed at "1" for this method. UpdateCvType lets the caller choose it.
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
        // Fetches a script text for a database version from the service. Returns "" on any
        // failure.
        String MethodName = "GetSQLByVersion";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("version", DataBaseVersion);

        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        // The empty text is the failure value. A caller that runs the result should treat "" as
        // nothing to do.
        String result = "";

        try {
            result = response.getPropertyAsString(0).toString();
        } catch (Exception ex) {
            // The failure is written to the Android log as well as sent to the remote error log.
            Log.e("GetSQLByVersion", ex.toString());
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (Exception ex1) {
            }
        }

        return result;
    }

    /**
     * Starts password recovery by user name and mobile. Returns the raw reply text, or "" on
     * failure.
     */
    public String GetPasswordCheckCode(String UserName, String Mobile, String SubSiteName, String ProvinceID) {
        String MethodName = "paGetPassword";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("username", UserName);
        hmInput.put("mobile", Mobile);
        // The client IP is sent empty.
        hmInput.put("ip", "");
        hmInput.put("strPageHost", SubSiteName);
        // The sub-site name is sent twice, under strPageHost and under subsiteName.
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

    /**
     * Reads the password-reset log entries for a unique ID. Unlike the other list methods, a null
     * reply returns an empty list, and no marker text is checked before walking the DataSet.
     */
    public List<PasswordCheck> GetPasswordCheck(String UniqueId, String code) {
        String MethodName = "GetPasswordLog";
        List<PasswordCheck> PasswordCheckLists = new ArrayList<PasswordCheck>();
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        hmInput.put("UniqueId", UniqueId);
        // The log type is fixed at "0".
        hmInput.put("type", "0");

        SoapObject response = GetWebServiceResult(MethodName, hmInput);
        // Returns the empty list, so a failed request looks the same as "no entries".
        if (response == null) {
            return PasswordCheckLists;
        }
        // Without a marker check, a reply that lacks the DataSet shape makes these casts or
        // getProperty calls throw out of the method.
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

    /**
     * Sets a new password for an account. Returns the raw reply text, or "" on failure.
     */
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
        // Sets one privacy flag: the CV's hidden state when isCv is true, the name's hidden state
        // otherwise. Returns the raw reply text, or "" on failure.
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
        // "" is the failure value. A null isCv would already have thrown when it was unboxed
        // above.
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

	/**
	 * Reports an app start with device identifiers. The reply is ignored and any exception is
	 * swallowed, so this never fails towards its caller.
	 */
	public void InsertAppRunLog(String DeviceID,String Imei,int AccountID)
	{
		String MethodName = "InsertAppRunLog";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();

        hmInput.put("DeviceID",DeviceID);
        hmInput.put("Imei",Imei);
        // appID is fixed at 1 for every run log from this method.
        hmInput.put("appID",1);
        hmInput.put("AccountID",AccountID); 
        
        // GetWebServiceResult already turns network and parse errors into null. This catch covers
        // anything else, such as a runtime exception.
        try
        {
        	GetWebServiceResult(MethodName,hmInput);
        }
        catch(Exception ex)
        {
        	
        }  		 
	}	
	
	/**
	 * Sends an error text to the service's error log. It is static so that both the instance and
	 * the static wrappers can call it. It goes through GetWebServiceResult, which never calls back
	 * here, so a failing log request cannot loop.
	 */
	public static void InsertErrorLog(String ErrorType,String ErrorLog,int AccountID)
	{
		String MethodName = "InsertErrorLog";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
        // ProjectType is fixed at "100" for all errors from this app.
        hmInput.put("ProjectType","100");
        hmInput.put("ErrorType",ErrorType);
        hmInput.put("ErrorLog",ErrorLog);
        hmInput.put("AccountID",AccountID); 
        
        // The log call's outcome is ignored, and exceptions are swallowed so that error handling
        // cannot itself throw.
        try
        {
        	GetWebServiceResult(MethodName,hmInput);
        }
        catch(Exception ex)
        {
        	
        } 		 
	}	
	
	/**
	 * Loads salary statistics for a region and job type from one row. Returns null on transport
	 * failure and also when no AvgSalary text appears.
	 */
	public SalaryAnalysis GetSalaryAnalysis(String regionID,String jobTypeID)
	{
		String MethodName = "GetSalaryAnalysis";
        SalaryAnalysis sa=new SalaryAnalysis();
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
        hmInput.put("regionID", regionID);
        hmInput.put("jobTypeID", jobTypeID);
        
        SoapObject result=GetWebServiceResult(MethodName, hmInput);
        
        // Both the failure and the no-data case give null. Callers cannot tell them apart.
        if (result==null)
        {
            sa=null;
        }
        else
            if (result.toString().indexOf("AvgSalary")==-1)
            {
                sa=null;
            }
            else
            {
                // The same DataSet walk down to the first row, soapChild3.
                SoapObject soapChild =(SoapObject)result.getProperty(0);
                SoapObject soapChild2 = (SoapObject)soapChild.getProperty(1);
                
                SoapObject rec=(SoapObject)soapChild2.getProperty(0);
                SoapObject soapChild3 = (SoapObject)rec.getProperty(0);
    	        
                // Each figure defaults to "0". Any other non-numeric text makes parseInt throw out
                // of the method.
                sa.setAvgSalary(Integer.parseInt(soapChild3.getPropertySafelyAsString("AvgSalary", "0")));
                sa.setExperienceSalary0(Integer.parseInt(soapChild3.getPropertySafelyAsString("ExperienceSalary0", "0")));
                sa.setExperienceSalary1(Integer.parseInt(soapChild3.getPropertySafelyAsString("ExperienceSalary1", "0")));
                sa.setExperienceSalary2(Integer.parseInt(soapChild3.getPropertySafelyAsString("ExperienceSalary2", "0")));
                sa.setExperienceSalary3(Integer.parseInt(soapChild3.getPropertySafelyAsString("ExperienceSalary3", "0")));
                sa.setExperienceSalary4(Integer.parseInt(soapChild3.getPropertySafelyAsString("ExperienceSalary4", "0")));
                sa.setEducationSalary1(Integer.parseInt(soapChild3.getPropertySafelyAsString("EducationSalary1", "0")));
                sa.setEducationSalary2(Integer.parseInt(soapChild3.getPropertySafelyAsString("EducationSalary2", "0")));
                sa.setEducationSalary3(Integer.parseInt(soapChild3.getPropertySafelyAsString("EducationSalary3", "0")));
                sa.setEducationSalary4(Integer.parseInt(soapChild3.getPropertySafelyAsString("EducationSalary4", "0")));
                sa.setEducationSalary5(Integer.parseInt(soapChild3.getPropertySafelyAsString("EducationSalary5", "0")));
                sa.setEducationSalary6(Integer.parseInt(soapChild3.getPropertySafelyAsString("EducationSalary6", "0")));
                sa.setEducationSalary7(Integer.parseInt(soapChild3.getPropertySafelyAsString("EducationSalary7", "0")));
                sa.setEducationSalary8(Integer.parseInt(soapChild3.getPropertySafelyAsString("EducationSalary8", "0")));
                sa.setParent1(Integer.parseInt(soapChild3.getPropertySafelyAsString("Parent1", "0")));
                sa.setParent2(Integer.parseInt(soapChild3.getPropertySafelyAsString("Parent2", "0")));
            }
            return sa;
	}
	
	/**
	 * Lists average salaries by city for a region as Dictionary pairs of region ID and AvgSalary
	 * text. Returns null on transport failure and an empty list without AvgSalary text.
	 */
	public ArrayList<Dictionary> GetSalaryRankByRegionID(String RegionID)
	{
		ArrayList<Dictionary> SalaryRank=new ArrayList<Dictionary>();

		String MethodName = "GetCitySalaryRankByReginID";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
        hmInput.put("regionID", RegionID);

        SoapObject result=GetWebServiceResult(MethodName, hmInput);
    
        if (result==null)
        {
        	SalaryRank=null;
        }
        else if (result.toString().indexOf("AvgSalary")==-1)
        {
        	SalaryRank=new ArrayList<Dictionary>();
        }
        else
        {
	        SoapObject soapChild =(SoapObject)result.getProperty(0);
	        SoapObject soapChild2 = (SoapObject)soapChild.getProperty(1);
	        SoapObject rec=(SoapObject)soapChild2.getProperty(0);
	   	     
	        for(int n=0;n<rec.getPropertyCount();n++)
	        {
	        	 SoapObject soapChild3 = (SoapObject)rec.getProperty(n);

	        	 // The salary stays text, "0" when missing. The region ID goes first, the same
	        	 // order as the other Dictionary lists.
	        	 Dictionary ct=new Dictionary(soapChild3.getPropertySafelyAsString("dcRegionID", ""),soapChild3.getPropertySafelyAsString("AvgSalary", "0"));
	        	 SalaryRank.add(ct);
	      	}
        }	      
        
        return SalaryRank;
    }	
	 
    /**
     * Fetches notification counts, sending which notice kinds are switched on as 1 or 0. Each row
     * becomes a NotificationAlert of id, tag and count. Returns null on transport failure and an
     * empty list without num text.
     */
    public  ArrayList<NotificationAlert> GetNotification(boolean isApplyAnswerNoticeOn,boolean isInterviewNoticeOn,boolean isJobinviteNoticeOn,boolean isConcernNoticeOn,boolean isChatOnlineNoticeOn,int paMainID,String code) { 

 	     ArrayList<NotificationAlert> CvLoginInfos=new ArrayList<NotificationAlert>();
 	    
 	     String MethodName = "GetNotificationByMobile";
         HashMap<String, Object> hmInput = new HashMap<String, Object>();
         
         // Each boolean becomes the int 1 for true and 0 for false, for example all switched on
         // sends five 1s.
         hmInput.put("isApplyAnswerNoticeOn", isApplyAnswerNoticeOn?1:0);
         hmInput.put("isInterviewNoticeOn", isInterviewNoticeOn?1:0);
         hmInput.put("isJobinviteNoticeOn", isJobinviteNoticeOn?1:0);
         hmInput.put("isConcernNoticeOn", isConcernNoticeOn?1:0);
         hmInput.put("isChatOnlineNoticeOn", isChatOnlineNoticeOn?1:0);
         hmInput.put("paMainID", paMainID);
         hmInput.put("code", code);

         SoapObject result=GetWebServiceResult(MethodName, hmInput);

         // A null reply gives null. Callers treat that apart from an empty list.
         if (result==null)
         {
        	 CvLoginInfos=null;
         }
         else if (result.toString().indexOf("num")==-1)
         {
        	 CvLoginInfos=new ArrayList<NotificationAlert>();
         }
         else
         {      
 	         SoapObject soapChild =(SoapObject)result.getProperty(0);
 	         SoapObject soapChild2 = (SoapObject)soapChild.getProperty(1);
 	         SoapObject rec=(SoapObject)soapChild2.getProperty(0);
 	        
		     for(int n=0;n<rec.getPropertyCount();n++)
		     {
			     SoapObject soapChild3 = (SoapObject)rec.getProperty(n);
			
			     NotificationAlert cil=new NotificationAlert();
			     
			     cil.setId(soapChild3.getPropertySafelyAsString("id", "0"));
			     cil.setTag(soapChild3.getPropertySafelyAsString("tag", ""));
			     // num defaults to "0". Other non-numeric text throws NumberFormatException out of
			     // the method.
			     cil.setNum(Integer.parseInt(soapChild3.getPropertySafelyAsString("num", "0"))); 
			     
			     CvLoginInfos.add(cil);
		     }
         }
 	     return CvLoginInfos;
 	}
    
    
    /**
     * Lists launch-screen images for a region with their type, link and start time. Returns null
     * on transport failure and an empty list without ImageFile text.
     */
    public ArrayList<LaucherImage> GetLaucherImage(String RegionID)
	{
		ArrayList<LaucherImage> laucherImages=new ArrayList<LaucherImage>();

		String MethodName = "GetLauncherPic";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
        hmInput.put("regionID", RegionID);

        SoapObject result=GetWebServiceResult(MethodName, hmInput);
    
        if (result==null)
        {
        	laucherImages=null;
        }
        else if (result.toString().indexOf("ImageFile")==-1)
        {
        	laucherImages=new ArrayList<LaucherImage>();
        }
        else
        {
	        SoapObject soapChild =(SoapObject)result.getProperty(0);
	        SoapObject soapChild2 = (SoapObject)soapChild.getProperty(1);
	        SoapObject rec=(SoapObject)soapChild2.getProperty(0);
	   	     
	        for(int n=0;n<rec.getPropertyCount();n++)
	        {
	        	 SoapObject soapChild3 = (SoapObject)rec.getProperty(n);

	        	 LaucherImage cvlData=new LaucherImage();
	        	 
	        	 cvlData.setPath(soapChild3.getPropertySafelyAsString("ImageFile", ""));
	        	 cvlData.setType(soapChild3.getPropertySafelyAsString("Type", ""));
	        	 cvlData.setUrl(soapChild3.getPropertySafelyAsString("Url", ""));
	        	 cvlData.setBeginTime(soapChild3.getPropertySafelyAsString("BeginTime", ""));

	        	 laucherImages.add(cvlData);
	      	}
        }	      
        
        return laucherImages;
    }
    
    /**
     * Lists the seeker's chat conversations. Returns null on transport failure and an empty list
     * when no Message text appears.
     */
    public ArrayList<OnlineChatList> GetOnlineChatList(int paMainID,String code)
	{
		ArrayList<OnlineChatList> onlineChatLists=new ArrayList<OnlineChatList>();

		String MethodName = "GetChatOnlineList";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
        hmInput.put("paMainID", paMainID);
        hmInput.put("code", code);

        SoapObject result=GetWebServiceResult(MethodName, hmInput);
    
        if (result==null)
        {
        	onlineChatLists=null;
        }
        else if (result.toString().indexOf("Message")==-1)
        {
        	onlineChatLists=new ArrayList<OnlineChatList>();
        }
        else
        {
	        SoapObject soapChild =(SoapObject)result.getProperty(0);
	        SoapObject soapChild2 = (SoapObject)soapChild.getProperty(1);
	        SoapObject rec=(SoapObject)soapChild2.getProperty(0);
	   	     
	        for(int n=0;n<rec.getPropertyCount();n++)
	        {
	        	 SoapObject soapChild3 = (SoapObject)rec.getProperty(n);

	        	 OnlineChatList ocl=new OnlineChatList();
	        	 
	        	 ocl.setCaMainID(soapChild3.getPropertySafelyAsString("CaMainID", ""));
	        	 ocl.setCaName(soapChild3.getPropertySafelyAsString("caName", ""));
	        	 ocl.setCpName(soapChild3.getPropertySafelyAsString("Name", ""));
	        	 ocl.setCvMainID(soapChild3.getPropertySafelyAsString("CvMainID", ""));
	        	 // &nbsp; entities become a single space here. News content elsewhere uses two.
	        	 ocl.setMessage(soapChild3.getPropertySafelyAsString("Message", "").replace("&nbsp;"," "));
	        	 ocl.setNoViewNum(soapChild3.getPropertySafelyAsString("NoViewedNum", "0"));
	        	 ocl.setOnlineStatus(soapChild3.getPropertySafelyAsString("OnlineStatus", "0"));
	        	 ocl.setSendDate(soapChild3.getPropertySafelyAsString("SendDate", ""));
	        	 ocl.setCpMainID(soapChild3.getPropertySafelyAsString("cpMainID", ""));

	        	 onlineChatLists.add(ocl);
	      	}
        }	      
        
        return onlineChatLists;
    }
    
    /**
     * Loads the messages of one conversation between a CV and a company contact. Returns null on
     * transport failure and an empty list without Message text.
     */
    public  ArrayList<OnlineChatMain> GetOnlineChatMain(int paMainID,String code,String cvMainID,String caMainID,int isViewed)
	{
		ArrayList<OnlineChatMain> OnlineChatMains=new ArrayList<OnlineChatMain>();

		String MethodName = "GetChatMainByCvCaID";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
        hmInput.put("paMainID", paMainID);
        hmInput.put("code", code);
        hmInput.put("cvMainID", cvMainID);
        hmInput.put("caMainID", caMainID);
        // The isViewed argument goes under the key isRead as an int.
        hmInput.put("isRead", isViewed);

        SoapObject result=GetWebServiceResult(MethodName, hmInput);
    
        if (result==null)
        {
        	OnlineChatMains=null;
        }
        else if (result.toString().indexOf("Message")==-1)
        {
        	OnlineChatMains=new ArrayList<OnlineChatMain>();
        }
        else
        {
	        SoapObject soapChild =(SoapObject)result.getProperty(0);
	        SoapObject soapChild2 = (SoapObject)soapChild.getProperty(1);
	        SoapObject rec=(SoapObject)soapChild2.getProperty(0);
	   	     
	        for(int n=0;n<rec.getPropertyCount();n++)
	        {
	        	 SoapObject soapChild3 = (SoapObject)rec.getProperty(n);

	        	 OnlineChatMain ocl=new OnlineChatMain();
	        
	        	 ocl.setAddDate(soapChild3.getPropertySafelyAsString("AddDate", ""));
	        	 ocl.setChatOnlineID(soapChild3.getPropertySafelyAsString("ChatOnlineID", ""));
	        	 ocl.setMessage(soapChild3.getPropertySafelyAsString("Message", "").replace("&nbsp;"," "));
	        	 ocl.setPhotoProcess(soapChild3.getPropertySafelyAsString("PhotoProcess", ""));
	        	 ocl.setSenderType(soapChild3.getPropertySafelyAsString("SenderType", "0"));

	        	 OnlineChatMains.add(ocl);
	      	}
        }	      
        
        return OnlineChatMains;
    }
    
    /**
     * Sends a chat message through a separate chat endpoint, with an envelope built here instead
     * of through GetWebServiceResult, so no retry happens. Returns -1 when the call fails, the
     * parsed reply on success, and 1 when the call succeeds but the reply cannot be parsed.
     */
    public int SendMessage(String cvMainID,String caMainID,String managerUserID,String chatOnlineID,String msg)
	{
		String MethodName="SendMessage";

		String ServiceURL_URL="https://chat.jobportal.example/ChatOnlineService.svc";
		String strNameSpace="http://www.jobportal.example/";
		String strURL=ServiceURL_URL;
		// The action includes the service contract path, namespace + "ChatOnlineService/" +
		// "SendMessage", unlike the plain namespace + method actions of GetWebServiceResult.
		String strAction=strNameSpace+"ChatOnlineService/"+MethodName;
		
		int result=-1;
		
		 SoapObject rpc=new SoapObject(strNameSpace,MethodName);
		 
		 // A null conversation ID is sent as "0". Other values pass through unchanged.
		 if(chatOnlineID == null){
			 chatOnlineID = "0";
		 }
		 			 
		 // clientType 2 and chatType 1 are fixed for every message sent from this method.
		 rpc.addProperty("clientType",2);
		 rpc.addProperty("chatType",1);
		 rpc.addProperty("cvMainID",cvMainID);
		 rpc.addProperty("caMainID",caMainID);
		 rpc.addProperty("managerUserID",managerUserID);
		 rpc.addProperty("chatOnlineID",chatOnlineID);
		 rpc.addProperty("msg",msg);
		 
		 // dotNet is set and bodyOut assigned directly, giving the same envelope setup as the
		 // shared method without its retry loop.
		 SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet=true;
		 envelope.bodyOut=rpc;

		 HttpTransportSE ht=new HttpTransportSE(strURL);
		 ht.debug=true;

		 // A single attempt. Any IOException or XML parse error returns -1 immediately.
		 try {
			 ht.call(strAction, envelope);
			 // Marks that the call went through. This 1 is what is returned if the reply cannot be
			 // parsed below.
			 result=1;
	     } 
		 catch (IOException  | XmlPullParserException e)
		 {
			 return result;
		 }
		 
		 // A reply that is not a SoapObject, or whose first property is not a number, leaves
		 // result at 1.
		 try
		 {
			 SoapObject sb = (SoapObject) envelope.bodyIn;
			 // Trace: a reply of "5" gives 5, a reply "ok" keeps 1, and a failed call had already
			 // returned -1.
			 result = Integer.parseInt(sb.getPropertyAsString(0));
		 }
		 catch(Exception ex)
		 {
			
		 }
		
		 return result;
	}
    
    /**
     * Lists photos for a venue and department as name and file pairs. Returns null on transport
     * failure and an empty list without FileName text.
     */
    public  ArrayList<RmPhoto> GetRmPhotos(String placeID,String deptID)
	{
		ArrayList<RmPhoto> rmPhotos=new ArrayList<RmPhoto>();

		String MethodName = "GetRmPlacePhoto";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
        hmInput.put("placeid", placeID);
        hmInput.put("deptid", deptID);

        SoapObject result=GetWebServiceResult(MethodName, hmInput);
    
        if (result==null)
        {
        	rmPhotos=null;
        }
        else if (result.toString().indexOf("FileName")==-1)
        {
        	rmPhotos=new ArrayList<RmPhoto>();
        }
        else
        {
	        SoapObject soapChild =(SoapObject)result.getProperty(0);
	        SoapObject soapChild2 = (SoapObject)soapChild.getProperty(1);
	        SoapObject rec=(SoapObject)soapChild2.getProperty(0);
	   	     
	        for(int n=0;n<rec.getPropertyCount();n++)
	        {
	        	 SoapObject soapChild3 = (SoapObject)rec.getProperty(n);

	        	 RmPhoto rmPhoto=new RmPhoto();
	  	        
	        	 rmPhoto.setName(soapChild3.getPropertySafelyAsString("Name", ""));
	        	 rmPhoto.setPhotoUrl(soapChild3.getPropertySafelyAsString("FileName", ""));

	        	 rmPhotos.add(rmPhoto);
	      	}
        }	      
        
        return rmPhotos;
    }
    
    /**
     * Loads a company's comments plus its score in one reply. Rows named Table become CpRemark
     * entries and the row named TableScore fills the summary score. Returns null on transport
     * failure and an empty summary without CommentType text.
     */
    public static CpRemarkSummary GetCpRemarkByCpMainID(String cpMainID,int paMaindID)
	{
    	CpRemarkSummary cpRemarkSummary=new CpRemarkSummary();

		String MethodName = "GetCommentsByCpmainID";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
        hmInput.put("cpMainID", cpMainID);
        hmInput.put("paMainID", paMaindID);

        SoapObject result=GetWebServiceResult(MethodName, hmInput);
    
        if (result==null)
        {
        	cpRemarkSummary=null;
        }
        else if (result.toString().indexOf("CommentType")==-1)
        {
        	cpRemarkSummary=new CpRemarkSummary();
        }
        else
        {
	        SoapObject soapChild =(SoapObject)result.getProperty(0);
	        SoapObject soapChild2 = (SoapObject)soapChild.getProperty(1);
	        SoapObject rec=(SoapObject)soapChild2.getProperty(0);
	        
	        ArrayList<CpRemark> ListCpRemark=new ArrayList<CpRemark>();
	   	     
	        for(int n=0;n<rec.getPropertyCount();n++)
	        {
	        	 // the row's element name tells remark rows from the score row
	        	 PropertyInfo info = new PropertyInfo();
	        	 // The element name of child n is copied into info. Its getName is what separates
	        	 // the comment rows from the score row.
	        	 rec.getPropertyInfo(n,info);
	        	 
	        	 SoapObject soapChild3 = (SoapObject)rec.getProperty(n);
	        	 
	        	 // Rows with any other name are skipped.
	        	 if(info.getName().equals("Table"))
	        	 {
	        		 CpRemark cpRemark=new CpRemark();
			        
	        		 cpRemark.setCommentType(Common.toInt(soapChild3.getPropertySafelyAsString("CommentType", "0"),0));
	        		 cpRemark.setTitle(soapChild3.getPropertySafelyAsString("Title", "0"));
	        		 // AddDate defaults to "0", which is passed to Common.StringToDate as is.
	        		 cpRemark.setAddDate(Common.StringToDate(soapChild3.getPropertySafelyAsString("AddDate", "0")));
	        		 cpRemark.setGradeStar(Common.toInt(soapChild3.getPropertySafelyAsString("GradeStar", "0"),0));
	        		 cpRemark.setID(Common.toInt(soapChild3.getPropertySafelyAsString("ID", "0"),0));
	        		 cpRemark.setIp(soapChild3.getPropertySafelyAsString("IP", "0"));
	        		 cpRemark.setPraiseCount(Common.toInt(soapChild3.getPropertySafelyAsString("PraiseCount", "0"),0));
	        		 cpRemark.setRelation(Common.toInt(soapChild3.getPropertySafelyAsString("Relation", "0"),0));
	        		 cpRemark.setRemark1(soapChild3.getPropertySafelyAsString("Remark1", "0"));
	        		 cpRemark.setRemark2(soapChild3.getPropertySafelyAsString("Remark2", "0"));
	        		 cpRemark.setRemark3(soapChild3.getPropertySafelyAsString("Remark3", "0"));
	        		 cpRemark.setPaMainID(Common.toInt(soapChild3.getPropertySafelyAsString("PaMainID", "0"),0));
			        			        
	        		 ListCpRemark.add(cpRemark);
	        	 }
	        	 else if(info.getName().equals("TableScore"))
	        	 {
	        		 // Score defaults to "0". Other non-numeric text makes parseFloat throw out of
	        		 // the method.
	        		 cpRemarkSummary.setScore(Float.parseFloat(soapChild3.getPropertySafelyAsString("Score", "0")));
	        		 cpRemarkSummary.setShowType(Common.toInt(soapChild3.getPropertySafelyAsString("ShowType", "0"),0));
	        	 }
	      	}
	        
	        // The list is set even when it is empty, so a reply holding only a score row still
	        // gives an empty list.
	        cpRemarkSummary.setCpRemarks(ListCpRemark);
        }	      

        return cpRemarkSummary;
    }
    
    /**
     * Posts a new company comment from a CpRemark. Returns the raw reply, or "-3" on failure.
     */
    public static String InsertComments(CpRemark cpRemark)
	{
		String MethodName = "InsertComments";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
		 hmInput.put("cpmainID",cpRemark.getCpMainID());
		 hmInput.put("paMainID",cpRemark.getPaMainID());
		 hmInput.put("relation",cpRemark.getRelation());
		 hmInput.put("gradeStar",cpRemark.getGradeStar());
		 hmInput.put("remark1",cpRemark.getRemark1());
		 hmInput.put("remark2",cpRemark.getRemark2());
		 // remark3, position, entryDate and quitDate are always sent empty. The bean's own remark3
		 // is not used here.
		 hmInput.put("remark3","");
		 hmInput.put("title",cpRemark.getTitle());
		 hmInput.put("position","");
		 // workRegionID is always 0 from this method.
		 hmInput.put("workRegionID",0);
		 hmInput.put("entryDate","");
		 hmInput.put("quitDate","");
        
        SoapObject result=GetWebServiceResult(MethodName, hmInput);
    
        String ds="";
        try
        {
        	ds=result.getPropertyAsString(0);
        }
        catch(Exception ex)
        {
        	ds="-3";
      	  	try
      	  	{
      	  		InsertErrorLog("1", ex.toString(), 0);
      	  	}
      	  	catch(Exception ex2)
      	  	{
      			  	
      	  	}
        }
        
        return ds;
	}
    
    /**
     * Records a praise for one comment. Returns the raw reply, or "-3" on failure.
     */
    public static String UpdateCommentPraiseByID(int Id,int paMainID,int commentType)
	{
		String MethodName = "UpdateCommentPraiseByID";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
		 hmInput.put("id",Id);
		 hmInput.put("pamainID",paMainID);
		 hmInput.put("commentType",commentType);

        
        SoapObject result=GetWebServiceResult(MethodName, hmInput);
    
        String ds="";
        try
        {
        	ds=result.getPropertyAsString(0);
        }
        catch(Exception ex)
        {
        	ds="-3";
      	  	try
      	  	{
      	  		InsertErrorLog("1", ex.toString(), 0);
      	  	}
      	  	catch(Exception ex2)
      	  	{
      			  	
      	  	}
        }
        
        return ds;
	}
    
    /**
     * Searches companies by keyword within a province and returns at most 20 as CompanyMain beans
     * with ID, name and second ID. Returns null on transport failure and an empty list without
     * Name text.
     */
    public static ArrayList<CompanyMain> GetCpmainByKeyWord(String strKeyWord,String RegionID)
	{
    	ArrayList<CompanyMain> companyMains=new ArrayList<CompanyMain>();

		String MethodName = "GetCpmainByKeyWord"; 
		
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
 
        hmInput.put("keyWord", strKeyWord);
        hmInput.put("provinceID", RegionID);
        
        // Writes both search inputs to the Android info log before the call.
        Log.i("keyWord", strKeyWord);
        Log.i("provinceID", RegionID);
 
        SoapObject result=GetWebServiceResult(MethodName, hmInput);
 
        if (result==null)
        {
        	companyMains=null;
        }
        else if (result.toString().indexOf("Name")==-1)
        {
        	companyMains=new ArrayList<CompanyMain>();
        }
        else
        { 
	        SoapObject soapChild = (SoapObject)result.getProperty(0);
	        SoapObject soapChild2 = (SoapObject)soapChild.getProperty(1);
	        SoapObject rec=(SoapObject)soapChild2.getProperty(0);
	        
	        // Cap on how many rows are turned into beans.
	        int maxNum=20;

	        // Stops at whichever comes first, the row count or 20. For example, 35 rows give 20
	        // beans and 7 rows give 7.
	        for(int n=0;n<rec.getPropertyCount() && n<maxNum;n++)
	        {
	        	 SoapObject soapChild3 = (SoapObject)rec.getProperty(n);

	        	 CompanyMain cm=new CompanyMain();
	        	
	        	 cm.setID(soapChild3.getPropertySafelyAsString("ID", ""));
	        	 cm.setName(soapChild3.getPropertySafelyAsString("Name", ""));
	        	 cm.setSecondId(soapChild3.getPropertySafelyAsString("SecondId", ""));

	     	     companyMains.add(cm);
	        }
        }
    	 
        return companyMains;
    }

	/**
	 * 根据企业编号获取面经
	 * 
	 * @param cpMainID
	 *            企业编号
	 * @param paMaindID
	 *            用户ID
	 * @return CpMianjingSummary对象
	 */
	public static CpMianjingSummary GetCpMianjingByCpMainID(String cpMainID,
			int paMaindID) {
		// Loads a company's interview reports plus a display setting from one reply. Rows named
		// dtCpInterview become Mianjing entries and the row named dtSummary sets ShowType. Returns
		// null on transport failure and an empty summary without InterViewExperience text.
		CpMianjingSummary cpMianjingSummary = new CpMianjingSummary();
		String MethodName = "GetInterViewByCpMainID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("cpMainID", cpMainID);
		hmInput.put("paMainID", paMaindID);
		SoapObject mySoapObject;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);
		if (mySoapObject == null) {
			cpMianjingSummary = null;
		} else if (mySoapObject.toString().indexOf("InterViewExperience") == -1) {
			cpMianjingSummary = new CpMianjingSummary();
		} else {
			SoapObject soapObject1 = (SoapObject) mySoapObject.getProperty(0);
			SoapObject soapObject2 = (SoapObject) soapObject1.getProperty(1);
			SoapObject soapObject3 = (SoapObject) soapObject2.getProperty(0);
			ArrayList<Mianjing> mianjings = new ArrayList<Mianjing>();
			for (int i = 0; i < soapObject3.getPropertyCount(); i++) {
				PropertyInfo propertyInfo = new PropertyInfo();
				// The element name is what tells the report rows from the summary row, as in
				// GetCpRemarkByCpMainID.
				soapObject3.getPropertyInfo(i, propertyInfo);
				SoapObject proPerty = (SoapObject) soapObject3.getProperty(i);
				// Numeric columns go through Common.toInt with fallback 0, so bad numbers give 0
				// instead of throwing.
				if (propertyInfo.getName().equals("dtCpInterview")) {
					Mianjing mianjing = new Mianjing();
					mianjing.setID(Common.toInt(
							proPerty.getPropertySafelyAsString("ID", "0"), 0));
					mianjing.setCpMainID(Common.toInt(
							proPerty.getPropertySafelyAsString("CpmainID", "0"),
							0));
					mianjing.setPaMainID(Common.toInt(
							proPerty.getPropertySafelyAsString("PaMainID", "0"),
							0));
					mianjing.setIp(proPerty
							.getPropertySafelyAsString("IP", ""));
					mianjing.setJobName(proPerty.getPropertySafelyAsString(
							"JobName", ""));
					mianjing.setInterviewDate(proPerty
							.getPropertySafelyAsString("InterviewDate", ""));
					mianjing.setInterViewResult(Common.toInt(
							proPerty.getPropertySafelyAsString(
									"InterViewResult", "0"), 0));
					mianjing.setSalaryMonth(Common.toInt(proPerty
							.getPropertySafelyAsString("SalaryMonth", "0"), 0));
					mianjing.setInterViewExperience(proPerty
							.getPropertySafelyAsString("InterViewExperience",
									""));
					mianjing.setInterviewFeeling(proPerty
							.getPropertySafelyAsString("InterviewFeeling", ""));
					mianjing.setTitle(proPerty.getPropertySafelyAsString(
							"Title", ""));
					mianjing.setAddDate(Common.StringToDate(proPerty
							.getPropertySafelyAsString("AddDate", "0")));
					mianjing.setInterviewType(Common.toInt(proPerty
							.getPropertySafelyAsString("InterviewType", "0"), 0));
					mianjing.setPraiseCount(Common.toInt(proPerty
							.getPropertySafelyAsString("PraiseCount", "0"), 0));
					mianjings.add(mianjing);
				} else if (propertyInfo.getName().equals("dtSummary")) {

					// Only ShowType is read from the summary row.
					cpMianjingSummary.setShowType(Common.toInt(proPerty
							.getPropertySafelyAsString("ShowType", "0"), 0));
				}

			}
			// Set even when no report row matched, so the summary then holds an empty list.
			cpMianjingSummary.setMianjings(mianjings);
		}

		return cpMianjingSummary;
	}

	/**
	 * 插入面经
	 * 
	 * @param mianjing
	 *            面经
	 * @return 结果代码，异常时为-3
	 */
	public static String InsertMianjing(Mianjing mianjing) {
		// Posts one interview report from a Mianjing bean. Returns the raw reply, or "-3" on
		// failure.
		String MethodName = "InsertInterView";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("cpmainID", mianjing.getCpMainID());
		hmInput.put("paMainID", mianjing.getPaMainID());
		hmInput.put("jobName", mianjing.getJobName());
		hmInput.put("interviewDate", mianjing.getInterviewDate());
		hmInput.put("interViewResult", mianjing.getInterViewResult());
		hmInput.put("salaryMonth", mianjing.getSalaryMonth());
		hmInput.put("interViewExperience", mianjing.getInterViewExperience());
		hmInput.put("interviewFeeling", mianjing.getInterviewFeeling());
		hmInput.put("title", mianjing.getTitle());
		SoapObject mySoapObject;
		String strReturn;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);

		try {
			strReturn = mySoapObject.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			strReturn = "-3";
		}

		return strReturn;

	}

	/**
	 * 获取企业环境
	 * 
	 * @param cpMainID
	 *            企业编号
	 * @return CpImageMainWTG对象
	 */
	public static ArrayList<CpImageMainWTG> GetCommentCpEnvironment(
			String cpMainID) {

		// Lists a company's environment images with their type, file, text and click count.
		// Returns null on transport failure and an empty list without cpMainID text.
		ArrayList<CpImageMainWTG> cpImageMainWTGs = new ArrayList<CpImageMainWTG>();
		String MethodName = "GetCommentCpEnvironment";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("cpMainID", cpMainID);
		SoapObject mySoapObject;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);
		if (mySoapObject == null) {
			cpImageMainWTGs = null;
		} else if (mySoapObject.toString().indexOf("cpMainID") == -1) {
			cpImageMainWTGs = new ArrayList<CpImageMainWTG>();
		} else {
			SoapObject myTempObject = (SoapObject) mySoapObject.getProperty(0);
			SoapObject myTempObject1 = (SoapObject) myTempObject.getProperty(1);
			SoapObject myTempObject2 = (SoapObject) myTempObject1.getProperty(0);
			for (int i = 0; i < myTempObject2.getPropertyCount(); i++) {
				SoapObject proPerty = (SoapObject) myTempObject2.getProperty(i);
				CpImageMainWTG cpImageMainWTG = new CpImageMainWTG();
				cpImageMainWTG.setID(proPerty.getPropertySafelyAsString("ID",
						""));
				cpImageMainWTG.setImageType(proPerty.getPropertySafelyAsString(
						"ImgType", ""));
				cpImageMainWTG.setUrl(proPerty.getPropertySafelyAsString(
						"ImgFile", ""));
				cpImageMainWTG
						.setContentText(proPerty

						.getPropertySafelyAsString("Description", ""));
				// ClickNumber goes through Common.toInt with fallback 0.
				cpImageMainWTG.setClickCount(Common.toInt(
						proPerty.getPropertySafelyAsString("ClickNumber", "0"),
						0));
				cpImageMainWTGs.add(cpImageMainWTG);
			}
		}
		return cpImageMainWTGs;
	}

	/**
	 * 企业图片点赞功能
	 * 
	 * @param Id
	 *            图片编号
	 * @return 结果代码，异常时为-3
	 */
	public static String UpdatecpImgPraiseByID(int Id) {
		// Records a praise for one company image. Returns the raw reply, or "-3" on failure.
		String MethodName = "UpdatecpImgPraiseByID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("id", Id);
		SoapObject mySoapObject;
		String strReturn;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);
		try {
			strReturn = mySoapObject.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			strReturn = "-3";
		}
		return strReturn;

	}

	/**
	 * 修改求职状态
	 * 
	 * @param careerStatus
	 *            用户状态
	 * @param paMainID
	 *            用户ID
	 * @param code
	 *            密钥
	 * @return 结果代码，异常时为-3
	 */
	public static String UpdateCareerStatus(int careerStatus, int paMainID,
			String code) {
		// Changes the seeker's job-hunting status. Returns the raw reply, or "-3" on failure.
		String MethodName = "UpdateCareerStatus";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainId", paMainID);
		hmInput.put("careerStatus", careerStatus);
		hmInput.put("code", code);
		SoapObject mySoapObject;
		String strReturn;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);

		try {
			strReturn = mySoapObject.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			strReturn = "-3";
		}

		return strReturn;

	}

	/**
	 * 按用户更新投递记录
	 * 
	 * @param paMainID
	 *            用户ID
	 * @param id
	 *            投递记录ID
	 * @param code
	 *            密钥
	 * @return 结果代码，异常时为-3
	 */
	public static String UpdateExJobApplyByPaMainID(int paMainID, String id,
			String code) {
		// Updates application records for one seeker. Returns the raw reply, or "-3" on failure.
		String MethodName = "UpdateExJobApplyByPaMainID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		// The id argument is sent under the plural key ids.
		hmInput.put("ids", id);
		hmInput.put("code", code);
		SoapObject mySoapObject;
		String strReturn;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);

		try {
			strReturn = mySoapObject.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			strReturn = "-3";
		}

		return strReturn;

	}

	/**
	 * 这个用户关注的职位
	 * 
	 * @param paMainID
	 *            用户ID
	 * @param code
	 *            密钥
	 * @return 记录集
	 */
	public static ArrayList<JobApply> GetPaAttentionJobByPaMainID(
			int paMainID, String code) {
		// Lists the jobs the seeker follows. It uses the same service method as
		// GetPaAttentionCpByPaMainID with attentionType 2, and reads only rows named dtJob.
		// Returns null on transport failure and an empty list without JobName text.
		ArrayList<JobApply> JobLists = new ArrayList<JobApply>();
		String MethodName = "GetPaAttentionByPaMainID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		// Type 2 selects followed jobs. GetPaAttentionCpByPaMainID sends 1 for followed companies.
		hmInput.put("attentionType", 2);
		hmInput.put("code", code);
		SoapObject mySoapObject;
		Log.i("paMainID", "" + paMainID);
		Log.i("attentionType", "" + 2);
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);
		if (mySoapObject == null) {
			JobLists = null;
		} else if (mySoapObject.toString().indexOf("JobName") == -1) {
			JobLists = new ArrayList<JobApply>();
		} else {
			SoapObject soapObject = (SoapObject) mySoapObject.getProperty(0);
			SoapObject soapObject2 = (SoapObject) soapObject.getProperty(1);
			SoapObject soapObject3 = (SoapObject) soapObject2.getProperty(0);
			for (int i = 0; i < soapObject3.getPropertyCount(); i++) {
				PropertyInfo propertyInfo = new PropertyInfo();
				soapObject3.getPropertyInfo(i, propertyInfo);
				// Children with any other element name are skipped.
				if (propertyInfo.getName().equals("dtJob")) {
					SoapObject proPerty = (SoapObject) soapObject3
							.getProperty(i);
					JobApply jobApply = new JobApply();
					jobApply.setId(proPerty.getPropertySafelyAsString("ID", ""));
					jobApply.setJobName(proPerty.getPropertySafelyAsString(
							"JobName", ""));
					// Both dates go through Common.GetNormalDate with the yyyy-MM-dd pattern.
					jobApply.setJobAddDate(Common.GetNormalDate(proPerty
							.getPropertySafelyAsString("AddDate", ""), "yyyy-MM-dd"));
					jobApply.setJobID(proPerty.getPropertySafelyAsString(
							"JobID", ""));
					jobApply.setCpRegion(proPerty.getPropertySafelyAsString(
							"FullName", ""));
					jobApply.setNeedNum(Common.toInt(proPerty
							.getPropertySafelyAsString("NeedNumber", ""), 0));
					jobApply.setCpId(proPerty.getPropertySafelyAsString(
							"CpMainiD", ""));
					jobApply.setCompanyName(proPerty.getPropertySafelyAsString(
							"CpName", ""));
					jobApply.setIsDelete(Common.toBoolean(proPerty
							.getPropertySafelyAsString("IsDelete", "0")));
					jobApply.setIsApply(Common.toBoolean(proPerty
							.getPropertySafelyAsString("ISApply", "0")));
					jobApply.setIssueEnd(proPerty.getPropertySafelyAsString(
							"IssueEnd", "0"));
					jobApply.setSalary(proPerty.getPropertySafelyAsString(
							"SalaryName", "0"));
					jobApply.setRefreshDate(Common.GetNormalDate(proPerty
							.getPropertySafelyAsString("RefreshDate", ""), "yyyy-MM-dd"));
					JobLists.add(jobApply);
				}
			}

		}
		return JobLists;

	}

	/**
	 * 这个用户关注的企业
	 * 
	 * @param paMainID
	 *            用户id
	 * @param code
	 *            密钥
	 * @return 记录集
	 */
	public static ArrayList<CpAttention> GetPaAttentionCpByPaMainID(
			int paMainID, String code) {
		// Lists followed companies. One reply holds three kinds of rows told apart by element
		// name: dtCpMain creates a CpAttention, while dtIndustrys and dtCpJob rows attach
		// industries and jobs to an already created company with the same ID. Returns null on
		// transport failure and an empty list without DcCompanyKindName text.
		ArrayList<CpAttention> cpAttentions = new ArrayList<CpAttention>();
		String MethodName = "GetPaAttentionByPaMainID";

		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		// Type 1 selects followed companies.
		hmInput.put("attentionType", 1);
		hmInput.put("code", code);
		SoapObject mySoapObject;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);
		if (mySoapObject == null) {
			cpAttentions = null;
		} else if (mySoapObject.toString().indexOf("DcCompanyKindName") == -1) {
			cpAttentions = new ArrayList<CpAttention>();
		} else {
			SoapObject soapObject = (SoapObject) mySoapObject.getProperty(0);
			SoapObject soapObject2 = (SoapObject) soapObject.getProperty(1);
			SoapObject soapObject3 = (SoapObject) soapObject2.getProperty(0);
			for (int i = 0; i < soapObject3.getPropertyCount(); i++) {
				PropertyInfo propertyInfo = new PropertyInfo();
				soapObject3.getPropertyInfo(i, propertyInfo);
				// Company rows must come before their industry and job rows in the reply, because
				// those rows only search the companies already added.
				if (propertyInfo.getName().equals("dtCpMain")) {
					SoapObject proPerty = (SoapObject) soapObject3.getProperty(i);
					CpAttention cpAttention = new CpAttention();
					cpAttention.setID(proPerty.getPropertySafelyAsString("ID",
							""));
					cpAttention.setCpMainId(proPerty.getPropertySafelyAsString(
							"CpMainID", ""));
					cpAttention.setCpName(proPerty.getPropertySafelyAsString(
							"Name", ""));
					cpAttention.setAttentionDate(Common.GetNormalDate(proPerty
							.getPropertySafelyAsString("AddDate", ""), "yyyy-MM-dd"));
					cpAttention.setCompnayType(proPerty
							.getPropertySafelyAsString("DcCompanyKindName", ""));
					cpAttention.setEnvirCount(Common.toInt(proPerty
							.getPropertySafelyAsString("environmentCount", ""),
							0));
					cpAttention.setRemarkCount(Common.toInt(proPerty
							.getPropertySafelyAsString("commentCount", ""), 0));
					cpAttention
							.setMianjingCount(Common.toInt(proPerty
									.getPropertySafelyAsString(
											"interviewCount", ""), 0));
					cpAttentions.add(cpAttention);
				} else if (propertyInfo.getName().equals("dtIndustrys")) {
					SoapObject proPerty = (SoapObject) soapObject3.getProperty(i);
					// Matches by company ID, which this row kind spells CpMainiD. Every company
					// with an equal ID gets the industry.
					for (int j = 0; j < cpAttentions.size(); j++) {
						if (cpAttentions
								.get(j)
								.getCpMainId()
								.equals(proPerty.getPropertySafelyAsString(
										"CpMainiD", ""))) {
							// The first industry is set as is, with spaces removed. Later ones are
							// appended after 、, so A then B gives A、B.
							if (cpAttentions.get(j).getCpIndustry() == null) {
								cpAttentions
										.get(j)
										.setCpIndustry(
												proPerty
														.getPropertySafelyAsString(
																"Description",
																"")
														.replace(" ", ""));
							} else {
								// Spaces are removed from each description before it is joined.
								cpAttentions
										.get(j)
										.setCpIndustry(
												cpAttentions
														.get(j)
														.getCpIndustry()
														+ "、"
														+ proPerty.getPropertySafelyAsString(
																"Description",
																"").replace(" ",
																""));
							}

						}

					}
				} else if (propertyInfo.getName().equals("dtCpJob")) {
					SoapObject proPerty = (SoapObject) soapObject3.getProperty(i);
					// Job rows match on the cpMainID spelling, which differs from the industry
					// rows.
					for (int j = 0; j < cpAttentions.size(); j++) {
						if (cpAttentions
								.get(j)
								.getCpMainId()
								.equals(proPerty.getPropertySafelyAsString(
										"cpMainID", ""))) {
							JobList jobList = new JobList();
							jobList.setJobID(proPerty.getPropertySafelyAsString(
									"ID", ""));
							jobList.setJobName(proPerty
									.getPropertySafelyAsString("Name", ""));
							jobList.setRefreshDate(proPerty
									.getPropertySafelyAsString("RefreshDate",
											""));
							jobList.setJobRegion(proPerty
									.getPropertySafelyAsString("FullName", ""));
							jobList.setJobSalary(proPerty
									.getPropertySafelyAsString("SalaryName", ""));
							jobList.setNeedNum(proPerty
									.getPropertySafelyAsString("NeedNumber", ""));
							jobList.setJobEducation(proPerty
									.getPropertySafelyAsString("Education", ""));
							// Relies on getJobLists returning a list that can be appended to. The
							// same list is set back afterwards.
							ArrayList<JobList> jobListsTemp = cpAttentions
									.get(j).getJobLists();
							jobListsTemp.add(jobList);
							cpAttentions.get(j).setJobLists(jobListsTemp);
						}

					}
				}

			}
		}

		return cpAttentions;
	}

	/**
	 * 修改用户是否接受推送
	 * 
	 * @param paMainID
	 *            用户ID
	 * @param type
	 *            推送类型
	 * @param isnotice
	 *            是否接受推送
	 * @param code
	 *            密钥
	 * @return 结果代码，异常时为-3
	 */
	public static String UpdatePaMainByNotice(int paMainID, int type,
			int isnotice, String code) {
		// Switches one notification type on or off for the seeker. Returns the raw reply, or "-3"
		// on failure.
		String MethodName = "UpdatePaMainByNotice";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("type", type);
		hmInput.put("isnotice", isnotice);
		hmInput.put("code", code);
		SoapObject mySoapObject;
		String strReturn;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);

		try {
			strReturn = mySoapObject.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			strReturn = "-3";
		}

		return strReturn;
	}

	/**
	 * 清除关注
	 * 
	 * @param paMainID
	 *            用户ID
	 * @param id
	 *            关注ID
	 * @param code
	 *            密钥
	 * @return 结果代码，异常时为-3
	 */
	public static String DeletePaAttentionByID(int paMainID, String id,
			String code) {
		// Removes one follow entry by its ID. Returns the raw reply, or "-3" on failure.
		String MethodName = "DeletePaAttentionByID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("id", id);
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", code);
		SoapObject mySoapObject;
		String strReturn;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);

		try {
			strReturn = mySoapObject.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			strReturn = "-3";
		}

		return strReturn;

	}

	/**
	 * 添加用户关注
	 * 
	 * @param paMainID
	 *            用户ID
	 * @param attentionID
	 *            关注的ID
	 * @param attentionType
	 *            关注类型
	 * @param code
	 *            密钥
	 * @return 结果代码，异常时为-3
	 */
	public static String InsertPaAttention(int paMainID, String attentionID,
			int attentionType, String code) {
		// Follows a job or company, chosen by attentionType. Returns the raw reply, or "-3" on
		// failure.
		String MethodName = "InsertPaAttention";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("attentionType", attentionType);
		hmInput.put("attentionID", attentionID);
		hmInput.put("code", code);
		SoapObject mySoapObject;
		String strReturn;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);

		try {
			strReturn = mySoapObject.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			strReturn = "-3";
		}

		return strReturn;

	}

	/**
	 * 按ID更新投递记录
	 * 
	 * @param paMainID
	 *            用户ID
	 * @param id
	 *            投递记录ID
	 * @param code
	 *            密钥
	 * @return 结果代码，异常时为-3
	 */
	public static String UpdateExJobApplyByID(int paMainID, String id,
			String code) {
		// Updates one application record by ID. Returns the raw reply, or "-3" on failure.
		String MethodName = "UpdateExJobApplyByID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("id", id);
		hmInput.put("pamainID", paMainID);
		hmInput.put("code", code);
		SoapObject mySoapObject;
		String strReturn;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);

		try {
			strReturn = mySoapObject.getPropertyAsString(0);
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			strReturn = "-3";
		}

		return strReturn;

	}

	/**
	 * iPhone推送绑定用户
	 * 
	 * @param paMainID
	 *            用户ID
	 * @param uniqueID
	 *            个人用户的唯一标识
	 * @param Code
	 *            密钥
	 * @return 结果代码，异常错误返回-100
	 */
	public static Integer InsertpaIOSBind(int paMainID, String uniqueID,
			String Code) {
		// Binds a push-notification device ID to the seeker. Returns the parsed code, or -100 on
		// failure.
		String MethodName = "InsertpaIOSBind";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("uniqueID", uniqueID);
		hmInput.put("code", Code);
		SoapObject mySoapObject;
		Integer strReturn = -100;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);

		try {
			strReturn = Integer.parseInt(mySoapObject.getPropertyAsString(0));
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			strReturn = -100;
		}
		return strReturn;

	}

	/**
	 * Android推送绑定用户
	 * 
	 * @param paMainID
	 *            用户ID
	 * @param uniqueID
	 *            个人用户的唯一标识
	 * @param Code
	 *            密钥
	 * @return 结果代码，异常错误返回-100
	 */
	public static Integer InsertpaIOSBindAndroid(int paMainID, String uniqueID,
			String Code) {
		// Same as InsertpaIOSBind but through the service method InsertpaIOSBindAndroid. Returns
		// the parsed code, or -100 on failure.
		String MethodName = "InsertpaIOSBindAndroid";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("uniqueID", uniqueID);
		hmInput.put("code", Code);
		SoapObject mySoapObject;
		Integer strReturn = -100;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);

		try {
			strReturn = Integer.parseInt(mySoapObject.getPropertyAsString(0));
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			strReturn = -100;
		}

		return strReturn;

	}

	/**
	 * 取消推送绑定用户
	 * 
	 * @param paMainID
	 *            用户ID
	 * @param uniqueID
	 *            个人用户的唯一标识
	 * @param Code
	 *            密钥
	 * @return 结果代码，异常错误返回-100
	 */
	public static Integer DeletePaIOSBind(int paMainID, String uniqueID,
			String Code) {
		// Removes a push-notification binding. Returns the parsed code, or -100 on failure.
		String MethodName = "DeletePaIOSBind";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("uniqueID", uniqueID);
		hmInput.put("code", Code);
		SoapObject mySoapObject;
		Integer strReturn = -100;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);

		try {
			strReturn = Integer.parseInt(mySoapObject.getPropertyAsString(0));
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			strReturn = -100;
		}
		return strReturn;

	}

	/**
	 * 根据JOBID获取JOB详细信息
	 * 
	 * @param JobID
	 *            职位ID
	 * @param PaMainID
	 *            用户ID
	 * @param DeviceID
	 *            设备ID
	 * @return 返回结果字串，异常时为-3
	 */
	public static String GetJobContectById(String JobID, int PaMainID,
			String DeviceID) {
		// Fetches a job's contact details as one raw text for a device and seeker. Returns "-3" on
		// failure.
		String MethodName = "GetJobContectById";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("JobID", JobID);
		hmInput.put("DeviceID", DeviceID);
		hmInput.put("paMainID", PaMainID);
		// Logs the job ID, device ID and seeker ID to the Android info log before the request.
		Log.i("JobID", JobID);
		Log.i("DeviceID", DeviceID);
		Log.i("paMainID", "" + PaMainID);
		SoapObject mySoapObject;
		String strReturn = "";
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);
		try {
			strReturn = mySoapObject.getPropertyAsString(0);
		} catch (Exception e) {
			try {

				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			strReturn = "-3";
		}

		return strReturn;

	}

	// ---- gen A (root package) forms ----

	/**
	 * 刷新简历（gen A 的 CvRefreshActivity）：刷新账户下的简历并保存手机号和求职状态。
	 * 返回服务器结果；"-1" 为账户下没有简历，出错返回空串。
	 */
	public String CvRefresh(String Mobile, String PaMainID, String CareerStatusID, String code) {
		// Refreshes all CVs of the account and saves the mobile number and career status through
		// UpdateCvRefreshDate. This String-typed overload returns the raw reply; the Javadoc's
		// "-1" means the account has no CV, and "" means failure.
		String MethodName = "UpdateCvRefreshDate";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("mobile", Mobile);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("dcCareerStatusID", CareerStatusID);
		hmInput.put("code", code);
		SoapObject response = GetWebServiceResult(MethodName, hmInput);
		// "" stays the result when the reply is missing or unreadable, as the Javadoc states.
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
}
