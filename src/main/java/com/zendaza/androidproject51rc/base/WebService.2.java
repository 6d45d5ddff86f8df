package com.zendaza.androidproject51rc.base;

import android.content.Context;
import com.zendaza.androidproject51rc.bean.CampusTalk;
import com.zendaza.androidproject51rc.bean.CvVisited;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.bean.JobInvite;
import com.zendaza.androidproject51rc.bean.NewsList;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import org.ksoap2.serialization.SoapObject;

/**
 * Client for the site's SOAP service. Each method puts its arguments under the server's parameter
 * names, calls GetWebServiceResult and maps the reply. List methods return null when the call
 * fails and an empty list when no rows come back. Action methods return a fixed failure value
 * instead of throwing.
 */
public class WebService {

	/**
	 * 批量删除职位意向申请
	 */
	public Integer DeleteExJobApply(String paMainId, String code, String allIDs)
	{
		String MethodName = "DeleteExJobApplyBatch";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainId);
		hmInput.put("code", code);
		hmInput.put("allIDs", allIDs);

		int result = -100;
		SoapObject object = GetWebServiceResult(MethodName, hmInput);
		try
		{
			// A null reply makes getPropertyAsString throw NullPointerException, and a non-numeric
			// reply makes parseInt throw. Both end in the catch, which logs and returns -100, so
			// callers cannot tell the two apart.
			result = Integer.parseInt(object.getPropertyAsString(0));
		}
		catch (Exception e)
		{
			// A failure while logging is swallowed so the failure value is still returned.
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
	      String MethodName = "DeleteExJobApplyByPaMainID";
		  HashMap<String, Object> hmInput = new HashMap<String, Object>();
		  // These parameter names differ in spelling and case from DeleteExJobApply ("allID",
		  // "pamainID"). Parameters are sent by name, so keep them exactly as written.
		  hmInput.put("allID", allIDs);
		  hmInput.put("pamainID", paMainId);
		  hmInput.put("code", code);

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
		ArrayList<Dictionary> SchoolList = new ArrayList<Dictionary>();
		String MethodName = "GetSchoolByRegionID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("regionID", RegionID);
		SoapObject object = GetWebServiceResult(MethodName,hmInput);
		if (object == null) {
			return null;
		} else {
			// A null reply means the call failed and yields null. A reply whose text lacks
			// "SchoolName" is taken as no rows and yields an empty list. The test is a plain
			// substring search over the whole reply.
			if (object.toString().indexOf("SchoolName")==-1) {
				return new ArrayList<Dictionary>();
			} else {
				// Rows sit three levels down: property 0, then its property 1, then its property
				// 0, and each child there is one row. A reply of any other shape makes these casts
				// throw ClassCastException, which is not caught.
				SoapObject childs = (SoapObject) object.getProperty(0);
				childs = (SoapObject) childs.getProperty(1);
				childs = (SoapObject) childs.getProperty(0);
				for (int i = 0; i < childs.getPropertyCount(); i++) {
					SoapObject pi = (SoapObject) childs.getProperty(i);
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
			// The marker here is "caName", a field the loop below never reads; without it in the
			// reply no rows are produced.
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
					// parseBoolean is true only for "true" in any case; a missing HasLicence falls
					// back to false.
					cp.setHasLicence(Boolean.parseBoolean((pi.getPropertySafelyAsString("HasLicence", Boolean.valueOf(false)))));
					// Missing fields fall back to fixed defaults; the IDs default to "0".
					cp.setVisitDate(pi.getPropertySafelyAsString("adddate", "2000-1-1"));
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

		String MethodName = "DeleteJobInvitation";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainid);
		hmInput.put("code", code);
		hmInput.put("JobId", jobid);
		int result;
		SoapObject object = GetWebServiceResult(MethodName, hmInput);
		try {
			result = Integer.parseInt(object.getPropertyAsString(0));
		} catch (Exception e) {
			try {
				InsertErrorLog("1", e.toString(), 0);
			} catch (Exception e1) {

			}
			// Uses the same -100 failure value as the other delete calls.
			result = -100;
		}

		return result;

	}
	
	/**
	 * 获取职位邀请列表
	 */
	public ArrayList<JobInvite> GetJobInviteList(String paMainId, String code,Context context) {
		// The context is used only to build the DictionaryManager for the salary lookup.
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
			if (object.toString().indexOf("AddDate") == -1) {
				return new ArrayList<JobInvite>();
			} else {
				SoapObject childs = (SoapObject) object.getProperty(0);
				
				childs = (SoapObject) childs.getProperty(1);
				childs = (SoapObject) childs.getProperty(0);
				for (int i = 0; i < childs.getPropertyCount(); i++) {
					SoapObject pi = (SoapObject) childs.getProperty(i);
					JobInvite cp = new JobInvite();
					cp.setFavID(pi.getPropertySafelyAsString("ID", "0"));
					cp.setAddDate(pi.getPropertySafelyAsString("AddDate", ""));
					cp.setCompanyName(pi.getPropertySafelyAsString("cpName", ""));
					cp.setCpId(pi.getPropertySafelyAsString("cpID", ""));
					cp.setCvMainID(pi.getPropertySafelyAsString("cvMainID", ""));
					cp.setcvName(pi.getPropertySafelyAsString("cvName", ""));
					cp.setDcRegionID(pi.getPropertySafelyAsString("dcRegionID", ""));
					// dcSalaryId is read with no default and turned into display text through
					// DictionaryManager.
					cp.setSalary(dm.GetSalaryByID(pi.getPropertySafelyAsString("dcSalaryId")));
					// HasLicence, IsAgent, IsDelete, IssueDate and IssueEnd are read with
					// getProperty rather than the safe getter. A row missing any of them throws,
					// nothing in this method catches it, and the whole list is lost, not just that
					// row.
					cp.setHasLicence(Boolean.parseBoolean(pi.getProperty("HasLicence").toString()));
					cp.setIsaAgent(Boolean.parseBoolean(pi.getProperty("IsAgent").toString()));
					cp.setIsDelete(Boolean.parseBoolean(pi.getProperty("IsDelete").toString()));
					cp.setIssueDate(pi.getProperty("IssueDate").toString());
					cp.setIssueEnd(pi.getProperty("IssueEnd").toString());
					cp.setJobID(pi.getPropertySafelyAsString("JobID", "0"));
					cp.setJobName(pi.getPropertySafelyAsString("JobName", ""));
					cp.setIsApply(pi.getPropertySafelyAsString("isApply", "0"));
					// Only the exact text "false", or a missing IsOnline (which defaults to it),
					// counts as offline. Any other value, including "False", marks the invite
					// online.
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
					// An invite is out of date only when now is strictly later than IssueEnd. For
					// example, IssueEnd one minute ago gives a difference of 60000 ms, which is
					// above zero, so the invite is marked out of date; an exactly equal instant is
					// not. The fallback string is handed to Common.StringToDate unchanged.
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
		ArrayList<NewsList> JobNewsList = new ArrayList<NewsList>();
		String MethodName = "GetNewsListByKeyWordSearch";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("strKeyword", strKeyWord);
		hmInput.put("dcRegionID", strRegionId);
		// The page size is fixed at 30; pageNum goes to the server as given.
		hmInput.put("pageSize", 30);
		hmInput.put("pageNum", intPageNum);
		SoapObject object = GetWebServiceResult(MethodName, hmInput);
		if (object == null) {
			return null;
		} else {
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
					// Unlike the other fields, cnt is parsed as an integer. A missing or
					// non-numeric cnt throws NumberFormatException, and that is not caught here.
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
		String MethodName = "DeleteExperience";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// The key is spelled "iD"; parameters are sent by name, so keep it exactly as written.
		hmInput.put("iD", ID);
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", code);
		String result = "-1";
		SoapObject object = GetWebServiceResult(MethodName, hmInput);

		// Any failure, including a null reply, is logged and turns into "-1", the same value the
		// result starts with. A server reply is returned as text without parsing.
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
	 * 删除简历教育经历
	 */
	public String DeleteCvEdu(String ID, int paMainID, String code) {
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
		String MethodName = "UpdateCvType";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("cvMainID", cvMainID);
		hmInput.put("paMainID", paMainID);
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
		String MethodName = "UpdatePassword";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("password", newPwd);
		hmInput.put("PrePassword", oldPwd);
		hmInput.put("code", code);
		// "-3" is the local failure value for this and the following update calls, so a server
		// reply of "-3" looks the same to callers.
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
		String MethodName = "InsertBatchInviteCpToRm";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainId", intpaMainID);
		hmInput.put("recruitmentID", recruitmentID);
		hmInput.put("caids", caids);
		hmInput.put("jobids", jobids);
		hmInput.put("code", code);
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
		// The Java name says check, but the server operation called is "UpdatePaVerifyDate".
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
		String MethodName = "AddPaRmAppointment";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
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
		ArrayList<CampusTalk> CampusTalkList = new ArrayList<CampusTalk>();
		String MethodName = "GetCampusListByRegionAndSchool";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("dcRegionID", dcRegionID);
		hmInput.put("strSchoolID", strSchoolID);
		hmInput.put("strProvinceID", strProvinceID);
		hmInput.put("pageSize", 30);
		hmInput.put("pageNum", intPageNum);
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
					// ksoap2 renders an empty element as the text "anyType{}", so every field
					// strips it and an empty value ends up as an empty string.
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
					// cnt is kept as text here, unlike the integer parse in GetJobNewsList.
					cp.setcount(pi.getPropertySafelyAsString("cnt", "")
							.replace("anyType{}", ""));
					CampusTalkList.add(cp);
				}
			}
		}

		return CampusTalkList;
	}
	
	/**
	 * Fetches the campus talks of one company in one province, with no paging. Works like
	 * GetCampusTalkList but sets neither ID nor count on the rows.
	 */
	public ArrayList<CampusTalk> GetCampusDetailTalkList(String strProvinceID,
			String strCompanyID) {
		ArrayList<CampusTalk> CampusTalkList = new ArrayList<CampusTalk>();
		String MethodName = "GetCampusTalkByProvinceIDCompanyID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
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
}
