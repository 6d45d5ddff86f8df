package com.zendaza.androidproject51rc.base;

import android.content.Context;
import com.zendaza.androidproject51rc.bean.CompanyMain;
import com.zendaza.androidproject51rc.bean.JobApply;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.bean.JobMain;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Each method fills a HashMap keyed by the server's parameter names and passes it, with a SOAP
 * method name, to GetWebServiceResult. The keys must match the server exactly, including case.
 * Readers return null when the call yields no result.
 */
public class WebService {

	/**
	 * 获取公司简介
	 */
	public CompanyMain GetCompanyMain(String CompanyID, int PaMainID) {
		// The object is replaced by null when the call fails or no record is found.
		CompanyMain companyMain = new CompanyMain();
		// 将WebService方法和参数填写到HashMap中

		String MethodName = "GetCpMainInfoAttention";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();

		hmInput.put("CpMainID", CompanyID);
		hmInput.put("paMainID", PaMainID);

		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		if (result == null) {
			companyMain = null;
		} else {
			// The reply counts as holding a record when its text contains "ID" anywhere. Otherwise
			// null is returned, the same value as for a failed call.
			if (result.toString().indexOf("ID") == -1) {
				companyMain = null;
			} else {
				// 逐层取出返回数据中的第一条记录
				SoapObject xmlElement = (SoapObject) result.getProperty(0);
				SoapObject table = (SoapObject) xmlElement.getProperty(1);
				SoapObject tableInfo = (SoapObject) table.getProperty(0);
				SoapObject item = (SoapObject) tableInfo.getProperty(0);
				companyMain.setSecondId(item.getProperty("secondId")
						.toString());
				// ksoap2 renders an empty element as the text "anyType{}". Removing it makes blank
				// coordinates read as "".
				companyMain.setLat(item.getPropertySafelyAsString("Lat", "")
						.replace("anyType{}", ""));
				companyMain.setLng(item.getPropertySafelyAsString("Lng", "")
						.replace("anyType{}", ""));
				// The region name and the address are joined with no separator. A missing Address
				// throws out of the method.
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
				// The licence flag is false only when the field is exactly "0" or absent; any
				// other value counts as true. "hasLincence" is the key as the server sends it.
				if (item.getPropertySafelyAsString("hasLincence", "0").equals(
						"0")) {
					companyMain.setHasLicence(false);
				} else {
					companyMain.setHasLicence(true);
				}
				// Industry may be absent. getProperty then throws and the field becomes "".
				try {
					companyMain.setIndustry(item.getProperty("Industry")
							.toString());
				} catch (Exception e) {
					companyMain.setIndustry("");
				}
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
		List<JobList> JobLists = new ArrayList<JobList>();
		// 将WebService方法和参数填写到HashMap中

		String MethodName = "GetJobList";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();

		hmInput.put("cpMainID", CompanyID);

		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		// A failed call gives null, while a reply without any "ID" text gives an empty list, so
		// callers can tell an error from no jobs.
		if (result == null) {
			JobLists = null;
		} else {
			if (result.toString().indexOf("ID") == -1) {
				JobLists = new ArrayList<JobList>();
			} else {
				// 逐层取出返回数据中的记录表
				SoapObject table = (SoapObject) ((SoapObject) result
						.getProperty(0)).getProperty(1);
				SoapObject tableInfo = (SoapObject) (table.getProperty(0));

				for (int i = 0; i < tableInfo.getPropertyCount(); i++) {
					SoapObject item = (SoapObject) tableInfo.getProperty(i);
					JobList jobList = new JobList();
					// A dictionary connection is opened and closed once per row. It is closed
					// before the row is added.
					DictionaryManager dm = new DictionaryManager(context);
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
		// The object is replaced by null when the call fails or no "JobRegion" text is present.
		JobMain jobMain = new JobMain();
		// 将WebService方法和参数填写到HashMap中

		String MethodName = "GetJobInfoNoContect";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();

		// Integer.valueOf throws NumberFormatException for non-numeric or null IDs before any
		// request is sent.
		hmInput.put("JobID", Integer.valueOf(JobID));
		hmInput.put("paMainID", Integer.valueOf(paMainID));

		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		if (result == null) {
			jobMain = null;
		} else {
			// This method uses "JobRegion" as its marker for a record. Without it, null is
			// returned.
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
				// Welfare1 lands at index 0 and Welfare18 at index 17. The array always has
				// exactly 18 slots.
				String[] welfare = new String[18];
				for (int i = 1; i < 19; i++) {
					welfare[i - 1] = item
							.getPropertySafelyAsString("Welfare" + i)
							.toString();
				}
				jobMain.setWelfare(welfare);
				// Age 99 means no limit on that side. Min 99 and max 99 gives "不限"; min 99, max 35
				// gives "35岁以下"; min 22, max 99 gives "22岁以上"; min 22, max 35 gives "22-35岁". Any
				// exception while reading either field also falls back to "不限".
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
				// A missing Experience field becomes "不限".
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
		List<JobApply> JobApplyLists = new ArrayList<JobApply>();
		// 将WebService方法和参数填写到HashMap中

		String MethodName = "GetExJobApply";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("pageNum", pageNum);
		hmInput.put("pageSize", pageSize);
		hmInput.put("cvMainID", cvMainID);
		hmInput.put("code", code);

		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		if (result == null) {
			JobApplyLists = null;
		} else {
			// Application lists use "AddDate" as their marker. A reply without it yields an empty
			// list, not null.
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
					// The online flag is false only for the exact text "false" or an absent field.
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
					jobApply.setJobID(item.getProperty("JobID").toString());
					jobApply.setJobName(item.getProperty("JobName")
							.toString());
					jobApply.setCaMainID(item.getProperty("caMainID").toString()) ;
					// A missing or non-numeric cnt makes Integer.valueOf throw out of the whole
					// method, so the rows already built are lost.
					jobApply.setCount(Integer.valueOf(item.getProperty("cnt").toString()));
					// 处理ApplyInfo
					String ApplyInfo = "";
					// Reply codes 1 to 4 map to fixed texts. Code 0 is split further by whether
					// ViewDate is empty. Any other code is kept as the raw text from the server.
					ApplyInfo = item.getProperty("Reply").toString();
					if (ApplyInfo.equals("0")) {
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
					// The job counts as expired once the current time is past IssueEND. A missing
					// IssueEND falls back to a date in 2000, so such rows always come out expired.
					// The expiry check reads "IssueEND", while the stored end date reads
					// "IssueEnd"; they are separate keys.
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
	 * 获取已删除的投递职位列表
	 */
	public List<JobApply> GetExJobApplyDeleted(String paMainID,String code) {
		List<JobApply> JobApplyLists = new ArrayList<JobApply>();
		String methodName = "GetExJobApplyDeleted";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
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
					// The deleted-list variant reads JobID, JobName, caMainID and cnt with the
					// safe getters. A missing field there does not abort the list.
					jobApply.setJobID(item.getPropertySafelyAsString("JobID"));
					jobApply.setJobName(item.getPropertySafelyAsString("JobName")
							);
					jobApply.setCaMainID(item.getPropertySafelyAsString("caMainID")) ;
					// Count uses 0 as the fallback instead of throwing.
					jobApply.setCount(Common.toInt(item.getPropertySafelyAsString("cnt", ""), 0));
					// 处理ApplyInfo
					String ApplyInfo = "";
					ApplyInfo = item.getProperty("Reply").toString();
					if (ApplyInfo.equals("0")) {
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
		// This single dictionary instance serves the salary lookups for every row.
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
			// Favourites use "paMainID" as their marker.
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
					// A salary ID of 100, or no salary ID at all, is shown as "面议" without a
					// dictionary lookup.
					if (item.getPropertySafelyAsString("dcSalaryID", "100")
							.equals("100")) {
						jobList.setSalary("面议");
					} else {
						jobList.setSalary(dm.GetSalaryByID(item
								.getPropertySafelyAsString("dcSalaryID")));
					}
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
					// An absent cnt parses as 0. A present non-numeric value throws
					// NumberFormatException.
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
		String MethodName = "InsertJobApply";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();

		hmInput.put("JobID", JobID);
		hmInput.put("cvMainID", cvMainID);
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		// The first property of the reply is returned as text. A null result or a missing property
		// lands in the catch, which returns "未知错误！".
		String r;
		try {
			r = result.getPropertyAsString(0).toString();
		} catch (Exception e) {
			// A failure while logging is swallowed so the error text is still returned.
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			r = "未知错误！";
		}
		return r;
	}

	/**
	 * 收藏职位
	 * 
	 */
	public void InsertJobFavourite(String JobID, String paMainID, String code) {
		String MethodName = "InsertPaFavorate";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();

		hmInput.put("jobID", JobID);
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", code);

		// The reply is not read, so the caller gets no sign of success or failure.
		GetWebServiceResult(MethodName, hmInput);
	}

	/**
	 * 保存人才资料
	 * 
	 */
	public String SavePaData(int PaMainID, String Name, String Gender,
			String Birthday, String livePlace, String AccountPlace,
			String GrowPlace, String Mobile, String code, String CvMainID) {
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
		// Career status is always sent as "1" whatever the caller passes.
		hmInput.put("dcCareerStatus", "1");

		SoapObject result = GetWebServiceResult(MethodName, hmInput);

		String r;
		try {
			r = result.getPropertyAsString(0).toString();
		} catch (Exception e) {
			// Same pattern: a logging failure is ignored and "-3" is returned.
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception ex) {
			}
			r = "-3";
		}
		return r;
	}
}
