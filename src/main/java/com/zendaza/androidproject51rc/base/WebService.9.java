package com.zendaza.androidproject51rc.base;
import android.util.Log;
import com.zendaza.androidproject51rc.bean.CpAttention;
import com.zendaza.androidproject51rc.bean.CpImageMainWTG;
import com.zendaza.androidproject51rc.bean.CpMianjingSummary;
import com.zendaza.androidproject51rc.bean.JobApply;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.bean.Mianjing;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * 调用WebService通用类
 */
public class WebService {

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
		// Returns null when the service call fails, an empty summary when the reply has no
		// interview text, and otherwise a summary built from the reply rows. Callers must tell
		// null (call failed) apart from empty (no data).
		CpMianjingSummary cpMianjingSummary = new CpMianjingSummary();
		String MethodName = "GetInterViewByCpMainID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("cpMainID", cpMainID);
		hmInput.put("paMainID", paMaindID);
		SoapObject mySoapObject;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);
		// A null reply means the call failed. A reply whose text lacks "InterViewExperience" is
		// treated as having no rows, so if the service renames that column, every reply will look
		// empty.
		if (mySoapObject == null) {
			cpMianjingSummary = null;
		} else if (mySoapObject.toString().indexOf("InterViewExperience") == -1) {
			cpMianjingSummary = new CpMianjingSummary();
		} else {
			// The rows sit three levels down: property 0, then 1, then 0. A reply with another
			// shape throws a ClassCastException or an index error here, and this method does not
			// catch it.
			SoapObject soapObject1 = (SoapObject) mySoapObject.getProperty(0);
			SoapObject soapObject2 = (SoapObject) soapObject1.getProperty(1);
			SoapObject soapObject3 = (SoapObject) soapObject2.getProperty(0);
			ArrayList<Mianjing> mianjings = new ArrayList<Mianjing>();
			for (int i = 0; i < soapObject3.getPropertyCount(); i++) {
				PropertyInfo propertyInfo = new PropertyInfo();
				soapObject3.getPropertyInfo(i, propertyInfo);
				// The cast runs before the name check, so every child must be a SoapObject,
				// dtSummary included.
				SoapObject proPerty = (SoapObject) soapObject3.getProperty(i);
				// Only dtCpInterview children become entries. dtSummary only sets ShowType, and
				// children with any other name are skipped.
				if (propertyInfo.getName().equals("dtCpInterview")) {
					Mianjing mianjing = new Mianjing();
					// A missing numeric field falls back to "0" and parses to 0. The second
					// argument of toInt covers text that does not parse.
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

					// If more than one dtSummary row arrives, the ShowType of the last one wins.
					cpMianjingSummary.setShowType(Common.toInt(proPerty
							.getPropertySafelyAsString("ShowType", "0"), 0));
				}

			}
			// This runs even when no dtCpInterview row was found, so on this path the list is
			// empty rather than unset.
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
		String MethodName = "InsertInterView";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// Keys are sent exactly as written and must match the service's parameter names, case
		// included ("cpmainID" here, "cpMainID" in other calls).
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

		// A null reply throws a NullPointerException on the next line and lands in the catch. Both
		// a failed call and a malformed reply therefore give "-3".
		try {
			strReturn = mySoapObject.getPropertyAsString(0);
		} catch (Exception e) {
			// A failure while logging is swallowed, so the method always returns a code instead of
			// throwing.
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

		// Same contract as GetCpMianjingByCpMainID: null on a failed call, empty list when the
		// reply text contains no "cpMainID", otherwise one entry per row.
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
			// There is no name filter here. Every child under the row node is read as an image row
			// and must be a SoapObject.
			for (int i = 0; i < myTempObject2.getPropertyCount(); i++) {
				SoapObject proPerty = (SoapObject) myTempObject2.getProperty(i);
				CpImageMainWTG cpImageMainWTG = new CpImageMainWTG();
				// ID stays a string, and an absent ID gives "".
				cpImageMainWTG.setID(proPerty.getPropertySafelyAsString("ID",
						""));
				cpImageMainWTG.setImageType(proPerty.getPropertySafelyAsString(
						"ImgType", ""));
				cpImageMainWTG.setUrl(proPerty.getPropertySafelyAsString(
						"ImgFile", ""));
				cpImageMainWTG
						.setContentText(proPerty

						.getPropertySafelyAsString("Description", ""));
				// A missing or unparsable ClickNumber becomes 0.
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
		// Returns the first reply property as text, or "-3" when the call or the read fails.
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
		// The key here is "paMainId", unlike the "paMainID" used in other calls. Keys must match
		// the service exactly.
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
		String MethodName = "UpdateExJobApplyByPaMainID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		// The id is sent under the plural key "ids".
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
		// attentionType 2 asks GetPaAttentionByPaMainID for followed jobs.
		// GetPaAttentionCpByPaMainID calls the same service method with 1 for followed companies.
		ArrayList<JobApply> JobLists = new ArrayList<JobApply>();
		String MethodName = "GetPaAttentionByPaMainID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("attentionType", 2);
		hmInput.put("code", code);
		SoapObject mySoapObject;
		// These lines write the user ID to the device log on every call.
		Log.i("paMainID", "" + paMainID);
		Log.i("attentionType", "" + 2);
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);
		// null means the call failed. A reply without "JobName" anywhere in its text counts as no
		// followed jobs.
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
				// Only dtJob children are read; other children are skipped without a cast.
				if (propertyInfo.getName().equals("dtJob")) {
					SoapObject proPerty = (SoapObject) soapObject3
							.getProperty(i);
					JobApply jobApply = new JobApply();
					jobApply.setId(proPerty.getPropertySafelyAsString("ID", ""));
					jobApply.setJobName(proPerty.getPropertySafelyAsString(
							"JobName", ""));
					jobApply.setJobAddDate(Common.GetNormalDate(proPerty
							.getPropertySafelyAsString("AddDate", ""), "yyyy-MM-dd"));
					jobApply.setJobID(proPerty.getPropertySafelyAsString(
							"JobID", ""));
					jobApply.setCpRegion(proPerty.getPropertySafelyAsString(
							"FullName", ""));
					// NeedNumber defaults to "", so a missing value falls through toInt to 0.
					jobApply.setNeedNum(Common.toInt(proPerty
							.getPropertySafelyAsString("NeedNumber", ""), 0));
					// The company key is spelled "CpMainiD" here and must match the reply's column
					// name exactly.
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
		// Companies come from dtCpMain rows. Industries and jobs from dtIndustrys and dtCpJob rows
		// are then attached to them by matching CpMainID.
		ArrayList<CpAttention> cpAttentions = new ArrayList<CpAttention>();
		String MethodName = "GetPaAttentionByPaMainID";

		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("attentionType", 1);
		hmInput.put("code", code);
		SoapObject mySoapObject;
		mySoapObject = WebService.GetWebServiceResult(MethodName, hmInput);
		// A reply without "DcCompanyKindName" in its text counts as no followed companies.
		if (mySoapObject == null) {
			cpAttentions = null;
		} else if (mySoapObject.toString().indexOf("DcCompanyKindName") == -1) {
			cpAttentions = new ArrayList<CpAttention>();
		} else {
			SoapObject soapObject = (SoapObject) mySoapObject.getProperty(0);
			SoapObject soapObject2 = (SoapObject) soapObject.getProperty(1);
			SoapObject soapObject3 = (SoapObject) soapObject2.getProperty(0);
			// Order matters here. dtIndustrys and dtCpJob rows are matched only against companies
			// already in the list, so a row that arrives before its dtCpMain row is dropped
			// without notice.
			for (int i = 0; i < soapObject3.getPropertyCount(); i++) {
				PropertyInfo propertyInfo = new PropertyInfo();
				soapObject3.getPropertyInfo(i, propertyInfo);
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
					// Every company with a matching CpMainID gets the value, not just the first
					// one. Each child row costs one pass over the whole list.
					for (int j = 0; j < cpAttentions.size(); j++) {
						if (cpAttentions
								.get(j)
								.getCpMainId()
								.equals(proPerty.getPropertySafelyAsString(
										"CpMainiD", ""))) {
							// The first industry is stored as is, and later ones are appended
							// after "、" with spaces removed. For example, "IT 服务" followed by "软件"
							// gives "IT服务、软件".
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
					for (int j = 0; j < cpAttentions.size(); j++) {
						// Job rows are matched on "cpMainID" but industry rows on "CpMainiD". Each
						// key must match its own table's column name.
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
							// This relies on getJobLists() returning a non-null list. A null here
							// throws, and nothing in this method catches it.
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
		// Returns the reply's result code as text, or "-3" on any failure.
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
		String MethodName = "DeletePaAttentionByID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// Keys are "id" and "paMainID" here; UpdateExJobApplyByID uses "pamainID".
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
		// attentionType uses the same values as the lookups above: 1 for a company, 2 for a job.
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
		// -100 covers a failed call, a missing property and a reply that is not an integer,
		// because the NumberFormatException from parseInt is caught as well.
		String MethodName = "InsertpaIOSBind";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("uniqueID", uniqueID);
		hmInput.put("code", Code);
		SoapObject mySoapObject;
		// The -100 set here is overwritten on both paths before return.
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
		// Same contract as InsertpaIOSBind, sent to the Android binding method.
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
		// Returns the service's integer code, or -100 when the call, the read or the parse fails.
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
		// Returns the job detail as the text of the reply's first property. Callers must read "-3"
		// as an error marker, not as content.
		String MethodName = "GetJobContectById";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("JobID", JobID);
		hmInput.put("DeviceID", DeviceID);
		hmInput.put("paMainID", PaMainID);
		// These lines log the job, device and user IDs on every call.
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

}
