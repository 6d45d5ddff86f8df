package com.zendaza.androidproject51rc.base;

import com.zendaza.androidproject51rc.bean.CampusCpInfo;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.bean.KeyWords;
import com.zendaza.androidproject51rc.bean.MyInvitationRm;
import com.zendaza.androidproject51rc.bean.MyInviteCp;
import com.zendaza.androidproject51rc.bean.MyOrderRm;
import com.zendaza.androidproject51rc.bean.PamphletsDetail;
import com.zendaza.androidproject51rc.bean.RecruitmentList;
import com.zendaza.androidproject51rc.bean.SchoolNews;
import java.util.ArrayList;
import java.util.HashMap;
import org.ksoap2.serialization.SoapObject;

/**
 * WebService访问类
 */
public class WebService {
	
	/**
	 * 获取校园新闻列表
	 * @return ArrayList<SchoolNews> 校园新闻列表
	 */
	public ArrayList<SchoolNews> GetSchoolNews(String dcProvinceID,int intPageNum){
		// Returns null when no response comes back. Returns an empty list when the reply text does
		// not contain "Title". Otherwise returns one entry per row. The check is a substring
		// search over the whole reply, so "Title" anywhere in it counts.
		ArrayList<SchoolNews> schoolNewsList= new ArrayList<SchoolNews>();
		// 定义调用方法名称
		String MethodName="GetSchoolNewsList";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		hmInput.put("dcProvinceID",dcProvinceID);
		// Page size is fixed at 30 and intPageNum selects the page.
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
				// Rows are expected at response[0][1][0], and each child of that node is one row.
				// A reply shaped differently makes these casts throw ClassCastException.
				SoapObject dataSet = (SoapObject)((SoapObject)response.getProperty(0)).getProperty(1);
				SoapObject items = (SoapObject)dataSet.getProperty(0);
				// 遍历
				for(int i=0;i<items.getPropertyCount();i++){
					SoapObject soapChilds = (SoapObject)items.getProperty(i);
					SchoolNews snews = new SchoolNews();
					// ksoap2 renders an empty element as the text "anyType{}", so each value has
					// it replaced by an empty string. A field that is absent falls back to ""
					// through getPropertySafelyAsString.
					snews.setID(soapChilds.getPropertySafelyAsString("id", "").replace("anyType{}", ""));
					snews.setTitle(soapChilds.getPropertySafelyAsString("Title", "").replace("anyType{}", ""));
					snews.setIsHot(soapChilds.getPropertySafelyAsString("IsHot", "").replace("anyType{}", ""));
					String strCount =soapChilds.getPropertySafelyAsString("cnt", "").replace("anyType{}", "");
					// cnt must be present and numeric in every row. An empty value makes parseInt
					// throw NumberFormatException out of this method.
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
		// Returns null when no response comes back and an empty list when the reply text lacks
		// "Title". Otherwise returns one entry per row.
		ArrayList<PamphletsDetail> expireList= new ArrayList<PamphletsDetail>();
		// 定义调用方法名称
		String MethodName="GetOtherCpRmByID";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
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
		// Returns null when no response comes back and an empty list when the reply text lacks
		// "RecruitmentName". Otherwise returns one entry per row.
		ArrayList<MyOrderRm> myOrderRmList= new ArrayList<MyOrderRm>();
		// 定义调用方法名称
		String MethodName="GetMyBespeakList";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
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
		// Returns null when no response comes back and an empty list when the reply text lacks
		// "RecruitmentID". Otherwise returns one entry per row.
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
		// Returns null when no response comes back and an empty list when the reply text lacks
		// "RecruitmentID". Otherwise returns one entry per row.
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
					String strRmID = soapChilds.getPropertySafelyAsString("RecruitmentID", "").replace("anyType{}", "");
					// RecruitmentID must parse as an int. An empty or non-numeric value throws
					// NumberFormatException.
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
		// Returns the first property of the reply as text, or "-3" when the call or the read
		// fails.
		String MethodName="UpdatePaReplyForCpInvitation";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		hmInput.put("paMainID",paMainID);
		hmInput.put("code", code);
		hmInput.put("id", id);
		hmInput.put("flag", flag);
		String result;
		// 通过WebService获取到数据并赋值给SoapObject
		SoapObject response = GetWebServiceResult(MethodName, hmInput);
		// The try also covers a null response: calling getPropertyAsString on null throws, so a
		// failed call returns "-3" just as an unreadable reply does.
		try{
			result=response.getPropertyAsString(0);
		}
		catch(Exception ex){
			// Any failure while logging is swallowed, so "-3" is still returned to the caller.
			try{
				InsertErrorLog("1",ex.toString(),0);
			}
			catch(Exception e){
			}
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
		// Returns null when no response comes back and an empty list when the reply text lacks
		// "RecruitmentName". Otherwise returns one entry per row.
		ArrayList<RecruitmentList> rmList=new ArrayList<RecruitmentList>();
		// 定义调用方法名称
		String MethodName="GetRecruitMentList";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		hmInput.put("paMainID",paMainID);
		hmInput.put("code", code);
		hmInput.put("strBeginDate", beginDate);
		hmInput.put("strPlaceID", placeId);
		hmInput.put("strRegionID", regionID);
		hmInput.put("page", page);
		SoapObject response=GetWebServiceResult(MethodName,hmInput);

		if(response==null)
			rmList=null;
		else{
			// 判断返回结果是否包含数据
			if(response.toString().indexOf("RecruitmentName")==-1)
				rmList= new ArrayList<RecruitmentList>();
			else{
				// Uses the same response[0][1][0] row layout as the other list parsers, written as
				// one expression.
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
					// Here an empty value becomes "0" rather than "", unlike the other fields of
					// the row.
					rm.setAccountPanum(soapChilds.getPropertySafelyAsString("personAttend", "").replace("anyType{}", "0"));
					rm.setAccoutnCpnum(soapChilds.getPropertySafelyAsString("companyAttend", "").replace("anyType{}", "0"));
					// Both the default and the empty placeholder map to "0", so a missing or empty
					// cnt counts as 0. A non-numeric value still makes parseInt throw.
					int totalCount = Integer.parseInt(soapChilds.getPropertySafelyAsString("cnt", "0").replace("anyType{}", "0"));
					rm.setCount(totalCount);
					rm.setLat(soapChilds.getPropertySafelyAsString("lat", "").replace("anyType{}", ""));
					rm.setLng(soapChilds.getPropertySafelyAsString("lng", "").replace("anyType{}", ""));
					String myOrderTime = soapChilds.getPropertySafelyAsString("orderTime", "").replace("anyType{}", "");
					// An empty orderTime means this fair has no booking by the user and gives flag
					// "0". Any non-empty value gives "1".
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
		// Returns null when no response comes back and an empty list when the reply text lacks
		// "PlaceName". Otherwise returns one Dictionary per row.
		ArrayList<Dictionary> PalaceList= new ArrayList<Dictionary>();
		// 定义调用方法名称
		String MethodName="GetPlaceListByBeginDate";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		hmInput.put("RegionID",RegionID);
		hmInput.put("strBeginDate",RmDate);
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
					String strID=soapChilds.getPropertySafelyAsString("id", "").replace("anyType{}", "");
					String strName=soapChilds.getPropertySafelyAsString("PlaceName", "").replace("anyType{}", "");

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
		// Returns null when no response comes back and an empty list when the reply text lacks
		// "KeyWord". Otherwise returns one entry per row.
		ArrayList<KeyWords> KeyWordsList= new ArrayList<KeyWords>();
		// 定义调用方法名称
		String MethodName="GetKeywordListByKey";
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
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
					// These two values are passed on as read, without the anyType{} replacement
					// used elsewhere, so an empty element arrives as the text "anyType{}".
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
		// Returns null when no response comes back. When the reply text lacks "CompanyName",
		// returns a new CampusCpInfo with none of its setters called.
		CampusCpInfo campusCpInfo = new CampusCpInfo();
		// 定义调用方法名称
			String MethodName="GetCampusCpInfoByCpID";
			// 添加参数
			HashMap<String,Object> hmInput = new HashMap<String,Object>();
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
					// Only the first row is read. If "CompanyName" appears in the text but no row
					// is present, getProperty(0) throws.
					SoapObject dataSet = (SoapObject)((SoapObject)response.getProperty(0)).getProperty(1);
					SoapObject items = (SoapObject)dataSet.getProperty(0);
					// 取第一条记录
					SoapObject soapChilds = (SoapObject)items.getProperty(0);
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
		// Returns null when no response comes back. When the reply text lacks "Title", returns a
		// new PamphletsDetail with none of its setters called.
		PamphletsDetail pamDetail = new PamphletsDetail();
		// 定义调用方法名称
		String MethodName;
		// 添加参数
		HashMap<String,Object> hmInput = new HashMap<String,Object>();
		// A non-empty campus ID takes priority and is sent to GetCampusCpInfoByCampusID. Otherwise
		// the company ID is sent to GetCampusCpInfoByCpID. strCampusID must not be null, since
		// length() is called on it.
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
				// Only the first row is read and any further rows are ignored. If the reply text
				// contains "Title" but holds no row, getProperty(0) throws.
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
	
}
