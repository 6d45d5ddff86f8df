package com.zendaza.androidproject51rc.base;

import android.content.Context;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.bean.JobSearchCondition;
import com.zendaza.androidproject51rc.bean.MapSearchCondition;
import com.zendaza.androidproject51rc.bean.NewsList;
import com.zendaza.androidproject51rc.bean.NewsMain;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Each method builds a map of remote parameter names, calls GetWebServiceResult and maps the
 * reply. List methods return null when there is no reply at all.
 */
public class WebService {

	/**
	 * 调用接口执行登录
	 * @param UserName
	 *            用户名
	 * @param Password
	 *            密码
	 */
	public int CheckLogin(String UserName, String Password,String ProvinceID) {
		int flag = 0;
		// 获取调用方法名称
		String MethodName = "Login";
		// 获取存储参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// Parameter keys must match the remote method's parameter names exactly, including case.
		// Login uses "userName" and "provinceID", while Register below uses "email" and
		// "provinceid".
		hmInput.put("userName", UserName);
		hmInput.put("passWord", Password);
		// The IP field carries the literal "Android", not an address; Register and MobileRegister
		// do the same.
		hmInput.put("iP", "Android");
		hmInput.put("provinceID", ProvinceID);
		hmInput.put("browser", "ismobile:" + "Android");
		hmInput.put("autoLogin", "0");
		// 调用接口获取结果
		SoapObject result = WebService.GetWebServiceResult(MethodName,
				hmInput);
		try {
			// The first reply property must be an integer. A null reply or non-numeric text both
			// end in the catch, so -3 stands for any failure. An error while logging is swallowed
			// so that -3 is still returned.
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
	 * 调用接口执行注册
	 * @param UserName
	 *            用户名
	 * @param Password
	 *            密码
	 */
	public int Register(String UserName, String Password,String ProvinceID) {
		int flag = 0;
		// 获取调用方法名称
		String MethodName = "Register";
		// 获取存储参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("email", UserName);
		hmInput.put("password", Password);
		hmInput.put("ip", "Android");
		hmInput.put("provinceid", ProvinceID);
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
			// The reply is returned as raw text. On failure the string "-3" mirrors the int code
			// used by the other methods.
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
		int flag = 0;
		// 获取调用方法名称
		String MethodName = "MobileRegister";
		// 获取存储参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("mobile", MobileNo);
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
		int iPiPeiDu = 0;
		// 获取调用方法名称
		String MethodName = "GetMatchByJobCv";
		// 获取存储参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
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
		ArrayList<CvList> CvLists = new ArrayList<CvList>();
		String MethodName = "GetBasicCvListByPaMainID";
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", code);

		SoapObject result = WebService.GetWebServiceResult(MethodName, hmInput);
		// There are three outcomes. null means no reply. An empty list means the reply text lacks
		// the marker field "paMainID". Otherwise the rows are parsed, so callers can tell a
		// failure from an empty result.
		if (result == null) {
			CvLists = null;
		} else if (result.toString().indexOf("paMainID") == -1) {
			CvLists = new ArrayList<CvList>();
		} else {
			// 构造数据体
			result = (SoapObject) result.getProperty(0);
			SoapObject result2 = (SoapObject) result.getProperty(1);
			result2 = (SoapObject) result2.getProperty(0);
			
			for (int i = 0; i < result2.getPropertyCount(); i++) {
				CvList cvlist = new CvList();
				SoapObject OjSon = (SoapObject) result2.getProperty(i);
				// These fields are read with getProperty and have no default, so each row must
				// contain them.
				cvlist.setID(Integer.parseInt(OjSon.getProperty("ID").toString()));
				cvlist.setPaMainID(Integer.parseInt(OjSon.getProperty("paMainID").toString()));
				cvlist.setCvLevel(OjSon.getProperty("cvLevel").toString());
				cvlist.setName(OjSon.getProperty("Name").toString());
				// RefreshDate is expected as date, 'T', time, then an offset starting with '+'.
				// Replacing 'T' and cutting at '+' turns "yyyy-MM-ddTHH:mm:ss+zz:zz" into
				// "yyyy-MM-dd HH:mm:ss". Without a '+', indexOf gives -1 and substring throws.
				String tempDate = OjSon.getProperty("RefreshDate").toString().replace("T", " ");
				tempDate = tempDate.substring(0,tempDate.indexOf("+"));
				cvlist.setRefreshDate(tempDate);
				cvlist.setVerifyResult(OjSon.getProperty("VerifyResult").toString());
				cvlist.setViewNum(Integer.parseInt(OjSon.getProperty("ViewNumber").toString()));
				cvlist.setValid(OjSon.getProperty("Valid").toString());
				cvlist.setIsCvHidden(OjSon.getProperty("IscvHidden").toString());
				cvlist.setIsNameHidden(OjSon.getProperty("IsNameHidden").toString());
				cvlist.setHasPhoto(OjSon.getPropertySafelyAsString("HasPhoto",""));
				cvlist.setPhotoProcess(OjSon.getPropertySafelyAsString("PhotoProcess",""));
				// With the "0" default, a missing CvScore parses cleanly. A present but
				// non-numeric value still makes parseInt throw.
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
		List<NewsList> NewsLists = new ArrayList<NewsList>();
		// Fixed page size. GetJobNewsListByType passes the same 30 inline, so change both
		// together.
		int pageSize = 30;
		String MethodName = "GetGovNewsListByRegion";
		
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("dcProvinceID", dcProvinceID);
		hmInput.put("pageNum", pages);
		hmInput.put("pageSize", pageSize);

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
				// The count is taken from every row, and each NewsList carries the same total.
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
		NewsMain govNews = new NewsMain();
		String MethodName = "GetNewsContentByID";
		
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("strNewsID", govNewsID);

		SoapObject result = WebService.GetWebServiceResult(MethodName, hmInput);
		if (result == null) {
			govNews = null;
		} else if (result.toString().indexOf("title") == -1) {
			govNews = null;
		} else {
			// 构造数据体
			result = (SoapObject) result.getProperty(0);
			SoapObject result2 = (SoapObject) result.getProperty(1);
			result2 = (SoapObject) result2.getProperty(0);
			
			// Only the first row is read; further rows are ignored.
			SoapObject OjSon = (SoapObject) result2.getProperty(0);
			govNews.setTitle(OjSon.getProperty("title").toString());
			govNews.setAuthor(OjSon.getProperty("author").toString());
			govNews.setDate(OjSon.getProperty("refreshdate").toString());
			govNews.setViewNum(OjSon.getProperty("ViewNumber").toString());
			govNews.setContent(OjSon.getProperty("Content").toString());
			// ksoap2 renders an empty element as the text "anyType{}". Removing it leaves an empty
			// string, as the default does for a missing field.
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
		List<NewsList> NewsLists = new ArrayList<NewsList>();
		String MethodName = "GetNewsListByNewsType";
		
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// The province ID is sent under the key "dcRegionID", the name the remote method expects.
		hmInput.put("dcRegionID", dcProvinceID);
		hmInput.put("pageNum", pages);
		hmInput.put("pageSize", 30);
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
				// A missing cnt defaults to "0", so valueOf gets a number. GetGovNewsList requires
				// the field instead.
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
		List<JobList> JobLists = new ArrayList<JobList>();
		String MethodName = "GetJobListBySearch";
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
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
				
				// Each row opens its own DictionaryManager and closes it at the end of the row.
				// Any new dm lookup has to stay before closeConnect.
				DictionaryManager dm = new DictionaryManager(context);				
				
				joblist.setCompanyName(OjSon.getPropertySafelyAsString("cpName"));
				joblist.setJobCount(Integer.valueOf(OjSon.getPropertySafelyAsString("JobNumber")));
				joblist.setJobID(OjSon.getPropertySafelyAsString("ID"));
				joblist.setJobName(OjSon.getPropertySafelyAsString("JobName"));
				joblist.setRefreshDate(OjSon.getPropertySafelyAsString("RefreshDate"));
				// The region, education and salary IDs are turned into display names here. The map
				// search below stores the raw IDs instead.
				joblist.setJobRegion(dm.GetRegionByID(OjSon.getPropertySafelyAsString("dcRegionID")).getRegionName());
				joblist.setCaMainID(OjSon.getPropertySafelyAsString("caMainID", "").replace("anyType{}", ""));
				joblist.setCompanyId(OjSon.getPropertySafelyAsString("cpMainID"));
				
				String strOnline = OjSon.getPropertySafelyAsString("IsOnline", "");
				// Only the exact lowercase "true" counts. A missing field, "True" or "1" all give
				// false.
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
				// A missing IsTop falls back to "0" before Common.toBoolean converts it.
				joblist.setIsTop(Common.toBoolean(OjSon.getPropertySafelyAsString("IsTop","0")));
				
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
		List<JobList> JobLists = new ArrayList<JobList>();
		// Unlike GetJobSearchList, this reply is not read for JobNumber, so JobCount stays unset.
		String MethodName = "GetJobListByJobFinderIDApp";
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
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
		List<JobList> JobLists = new ArrayList<JobList>();
		String MethodName = "GetJobListByMapSearch";
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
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
				// Here JobRegion, JobEducation and JobSalary hold raw IDs, not names. Education
				// and salary default to "100" when missing, and no Context is needed.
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
				
				// Lat and Lng are stored as text as received; NeedNumber, MinAge, MaxAge and
				// MinExperience take the defaults shown when absent.
				joblist.setLat(OjSon.getPropertySafelyAsString("Lat"));
				joblist.setLng(OjSon.getPropertySafelyAsString("Lng"));
				joblist.setNeedNum(OjSon.getPropertySafelyAsString("NeedNumber","0"));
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
		List<JobList> JobLists = new ArrayList<JobList>();
		String MethodName = "GetRecommendJobByJobID";
		//获取参数
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("JobID", JobID);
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
			
			// At most five recommended jobs are kept, even if the reply holds more.
			int iCountI = result2.getPropertyCount();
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
}
