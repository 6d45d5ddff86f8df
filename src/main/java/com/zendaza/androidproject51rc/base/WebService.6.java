package com.zendaza.androidproject51rc.base;
import com.zendaza.androidproject51rc.bean.CvEducation;
import com.zendaza.androidproject51rc.bean.CvExperience;
import com.zendaza.androidproject51rc.bean.CvVisited;
import com.zendaza.androidproject51rc.bean.InterviewNotice;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Every call builds a parameter map and passes it with a service method name to
 * GetWebServiceResult. The first property of the reply is the answer. Map keys must match the
 * service's parameter names exactly, including case, so "iD", "ID" and "id" in different methods
 * are not interchangeable.
 */
public class WebService {
	/**
	 * 修改求职意向
	 */
	public String SaveJobIntention(String RelatedWorkYears, String EmployType,
			String DcSalaryID, String JobType, String JobPlace, final int PaMainID,
			String CvMainID, String IsNegotiable, String code, int dcCareerStatusID) {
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
		hmInput.put("industry", "");
		hmInput.put("dcCareerStatusID", dcCareerStatusID);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			// A null result throws here and is caught below, so a failed call returns "-3" rather
			// than throwing.
			return result.getPropertyAsString(0).toString();
		} catch (Exception ex1) {
			try {
				// The log call has its own catch so that a failure while logging still lets the
				// method return its fallback value.
				InsertErrorLog("1", ex1.toString(), PaMainID);
			} catch (Exception ex2) {

			}

		}
		return "-3";
	}
	
	/**
	 * 修改专业特长
	 */
	public String SaveSpeciality(String CvMainID, String Speciality,
			final int PaMainID, String code) {
		String MethodName = "SaveSpeciality";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// The CV main id is sent under the key "iD", not "cvMainID".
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
		// On any failure the fixed message text is returned in place of the service reply.
		return "未知错误！";
	}
	
	/**
	 * Cv刷新入口
	 */
	public Integer CvRefresh(String Mobile, int PaMainID, String ID,
			String code,int Status) {
		String MethodName = "UpdateCvRefreshDateNew";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		// This method uses the uppercase key "ID". Other methods use "iD".
		hmInput.put("ID", ID);
		hmInput.put("mobile", Mobile);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", code);
		hmInput.put("dcCareerStatusID", Status);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		// The initial 1 never reaches the caller. Either the parsed reply or -100 overwrites it.
		Integer Result = 1;
		try {
			Result = Integer.parseInt(result.getPropertyAsString(0).toString());
		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}
			// -100 covers every failure: a null result, an empty reply, or non-numeric text.
			Result = -100;
		}
		return Result;
	}
	
	
	/**
	 * 获得单条CV教育经历
	 */
	public CvEducation GetCvEducationByCvEducationID(String CvEducationID,
			int PaMainID, String code) {
		CvEducation cvEducation = null;
		String MethodName = "GetOneCvEducation";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("iD", CvEducationID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		// Both the null check and the "ID" text check run before the nested casts below. Without
		// them a reply of the wrong shape would throw. When either check fails, the method returns
		// null.
		if (result == null || result.toString().indexOf("ID") == -1) {

		} else {
			// Rows are reached through the first property, then its second child, then that
			// child's first entry. Only the first row is read.
			SoapObject roots = (SoapObject) ((SoapObject) result.getProperty(0))
					.getProperty(1);
			SoapObject data = (SoapObject) roots.getProperty(0);
			SoapObject soapChilds = (SoapObject) data.getProperty(0);

			cvEducation = new CvEducation();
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
		CvExperience cvExperience = null;
		String MethodName = "GetOneCvExperience";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("iD", CvExperienceID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		// This is gated on the raw reply text containing "CpmpanySize", spelled as the service
		// returns it. If the gate fails, the method returns null.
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
			// Company size and its id are the only fields given defaults ("少于50人" and "1") when
			// missing. Every other field read here must be present, or its exception leaves the
			// method.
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
		String MethodName = "UpdateExperience";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("iD", ID);
		hmInput.put("cvMainID", CvMainID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("companyName", CompanyName);
		hmInput.put("dcIndustryID", dcIndustryID);
		hmInput.put("dcCompanySizeID", dcCompanySizeID);
		hmInput.put("jobName", JobName);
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
		java.util.List<CvVisited> CvVisitedLists = new ArrayList<CvVisited>();
		CvVisited cvVisited;
		String MethodName = "GetCaCvViewLog";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
		hmInput.put("pageNum", pages);
		// The page size is fixed at 15 and sent as text, while pageNum is passed as the int given.
		// For example, pages = 2 asks for the second block of 15 entries.
		hmInput.put("pageSize", "15");
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		// A null result yields a null list, while a reply without "cpMainID" yields an empty list.
		// Callers can tell a failed call from a page with no visits only by this difference.
		if (result == null) {
			CvVisitedLists = null;
		} else {
			if (result.toString().indexOf("cpMainID") == -1) {
				CvVisitedLists = new ArrayList<CvVisited>();
			} else {
				SoapObject roots = (SoapObject) ((SoapObject) result
						.getProperty(0)).getProperty(1);
				SoapObject data = (SoapObject) roots.getProperty(0);
				// A data node with no children gives a count of 0, so the loop adds nothing and
				// the list stays empty.
				int c = data.getPropertyCount();
				for (int i = 0; i < c; i++) {
					// Each child of data is one visit row and is cast directly to SoapObject.
					SoapObject soapChilds = (SoapObject) data.getProperty(i);
					cvVisited = new CvVisited();
					cvVisited.setCompanyID(soapChilds.getProperty("cpMainID")
							.toString());
					cvVisited.setCompanyName(soapChilds
							.getProperty("CompanyName").toString());
					cvVisited.setVisitDate(soapChilds.getProperty("AddDate")
							.toString());
					// cnt must be numeric. Integer.valueOf throws on anything else, and nothing
					// here catches it, so one bad row fails the whole page.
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
		Integer Result = 0;
		String MethodName = "DeletePaFavorateBatch";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
		hmInput.put("allIDs", allIDs);
		hmInput.put("code", code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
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
		// On failure the fixed message text comes back instead of a date, so callers must not
		// parse the result unchecked.
		return "未知错误！";
	}

	/**
	 * 意见反馈
	 */
	public String FeedBack(String PaMainID, String Content, String Version,
			String Name, String Mobile, String Email) {
		String MethodName = "FeedBackInsert";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("Content", Content);
		hmInput.put("strVersion", Version);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("Name", Name);
		hmInput.put("strMobile", Mobile);
		hmInput.put("Email", Email);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		// Only a null result counts as failure. Any non-null reply, whatever its content, returns
		// "Success".
		if (result == null)
			return "网络错误";
		return "Success";
	}
	
	/**
	 * 创建简历
	 */
	public int CreateCv(int PaMainID, String code, int type) {
		String MethodName = "CreateResume";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code", code);
		hmInput.put("type", type);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		try {
			return Integer.valueOf((result.getPropertyAsString(0).toString()));
		} catch (Exception ex) {
			try {
				InsertErrorLog("1", ex.toString(), PaMainID);
			} catch (Exception ex1) {

			}

		}
		// -1 is the local failure value. A server reply of -1 parses to the same number, so
		// callers cannot tell the two apart.
		return -1;
	}
	
	/**
	 * 删除简历
	 */
	public int CvDelete(String PaMainID, String code, int CvMainID) {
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
				// PaMainID arrives as text here. If it is not numeric, parseInt throws inside the
				// inner try and the error is not logged.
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
		String MethodName = "paFavorateDelete";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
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
		String MethodName = "UploadPhoto";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", PaMainID);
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
		ArrayList<InterviewNotice> InterviewNoticeLists = new ArrayList<InterviewNotice>();
		InterviewNotice interviewNotice;
		String MethodName = "GetPaInterviewListByID";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paMainID", paMainID);
		hmInput.put("code", Code);
		SoapObject result = GetWebServiceResult(MethodName, hmInput);
		// As in GetCvVisited, null means the call returned nothing and an empty list means there
		// are no interviews. Replies are matched on the "cpName" text.
		if (result == null) {
			InterviewNoticeLists = null;
		} else {
			if (result.toString().indexOf("cpName") == -1) {
				InterviewNoticeLists = new ArrayList<InterviewNotice>();
			} else {
				// The path has the same shape as the other list readers: first property, its
				// second child, then its first entry, whose children are the interview rows.
				SoapObject roots = (SoapObject) result.getProperty(0);
				SoapObject Interviews = (SoapObject) roots.getProperty(1);
				SoapObject InterviewDetails = (SoapObject) Interviews
						.getProperty(0);
				int c = InterviewDetails.getPropertyCount();
				for (int i = 0; i < c; i++) {
					SoapObject soapChilds = (SoapObject) InterviewDetails
							.getProperty(i);
					interviewNotice = new InterviewNotice();
					// Fields read with getProperty are not guarded here. Their exceptions leave
					// the method, while the getPropertySafelyAsString reads below fall back to
					// their given defaults.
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
					Reply = soapChilds.getProperty("Reply").toString();
					interviewNotice.setIsReply(Reply);
					// Only the exact text "false", or a missing IsOnline field (which defaults to
					// "false"), gives false. Any other value, including "False", sets IsOnline to
					// true.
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
					// Reply message, remark, region id and company id default to "0", "无", "0" and
					// "0" when the field is absent.
					interviewNotice.SetReplyMessage(
							soapChilds.getPropertySafelyAsString("ReplyMessage", "0"));
					interviewNotice.SetRemark(
							soapChilds.getPropertySafelyAsString("Remark", "无"));
					interviewNotice.SetDcRegionId(
							soapChilds.getPropertySafelyAsString("dcRegionId", "0"));
					interviewNotice.SetCpId(
							soapChilds.getPropertySafelyAsString("cpID", "0"));
					interviewNotice.SetIsJobOver(soapChilds.getPropertySafelyAsString("isJobOver", "0"));
					// The default here is "False" with a capital F, unlike the "false" default
					// used for IsOnline.
					interviewNotice.SetIsJobDeleted(soapChilds.getPropertySafelyAsString("isJobDelete", "False"));
					// The raw text, or "0" when absent, is handed to Common.toBoolean.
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
		String MethodName = "ReplyInterview";
		HashMap<String, Object> hmInput = new HashMap<String, Object>();
		hmInput.put("paName", paName);
		hmInput.put("dcRegionId", dcRegionId);
		// The key "cpMaindID" is spelled as the service names the parameter.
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
		// On failure the fixed network error text is returned in place of the service reply.
		return "网络链接错误，请检查！";
	}
	
	/**
	 * 删除教育经历
	 */
	public int DeleteEducation(String ID, int PaMainID,String Code) {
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

}
