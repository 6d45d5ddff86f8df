/*
 * Calls a SOAP web service for campus recruitment data and turns each reply into the app's bean
 * objects. Each data method builds a HashMap of named parameters and passes it, with the service
 * method name, to GetWebServiceResult. That helper sends one ksoap2 request, retries on network
 * errors and hands back the reply body. The data method then walks the rows, picking them by table
 * name and reading columns with defaults. A failed call becomes a null result in most methods,
 * while a reply missing an expected column name usually yields an empty list or object, so callers
 * can tell a failed call from no data. The class keeps no state beyond its two endpoint constants,
 * and every call blocks the calling thread.
 */
package com.zendaza.androidproject51rc.base;

import android.util.Log;

import com.zendaza.androidproject51rc.bean.Brochure;
import com.zendaza.androidproject51rc.bean.BrochureAttachment;
import com.zendaza.androidproject51rc.bean.BrochureMain;
import com.zendaza.androidproject51rc.bean.BrochureNewList;
import com.zendaza.androidproject51rc.bean.CpBrochureList;
import com.zendaza.androidproject51rc.bean.CpBrochureSearch;
import com.zendaza.androidproject51rc.bean.CpImageListWTG;
import com.zendaza.androidproject51rc.bean.CpImageMainWTG;
import com.zendaza.androidproject51rc.bean.CpMainWTG;
import com.zendaza.androidproject51rc.bean.CpOtherList;
import com.zendaza.androidproject51rc.bean.CpPreachList;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.bean.JobMainWTG;
import com.zendaza.androidproject51rc.bean.PreachRmList;
import com.zendaza.androidproject51rc.bean.RmMain;
import com.zendaza.androidproject51rc.bean.SchoolList;
import com.zendaza.androidproject51rc.bean.SchoolMain;
import com.zendaza.androidproject51rc.utils.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceWTG {
	/**
	 * Used both as the namespace of the request element and as the prefix of the SOAPAction
	 * header, so calling method X sends this namespace followed directly by X as the action.
	 */
	private static final String NAMESPACE="http://www.campus-jobs.example/";
	/**
	 * Endpoint for every request made by this class; it is static but not final, and nothing in
	 * this class reassigns it.
	 */
	private static String URL="https://webservice.campus-jobs.example/MobileService.asmx";

	/**
	 * Starts a call with a retry count of 0, so a failing network gives the first attempt plus up
	 * to three retries, four attempts in all, before null comes back.
	 */
	public static SoapObject GetWebServiceResult(String MethodName,HashMap<String,Object> htInput){
		return GetWebServiceResult(MethodName, htInput, 0);
	}

	/**
	 * Returns the reply body as a SoapObject, or null when the call still fails after retries, is
	 * interrupted, cannot be parsed, or its body is not a SoapObject. intRetryTime counts the
	 * retries already made and is only raised by the recursive call below.
	 */
	private static SoapObject GetWebServiceResult(String MethodName,HashMap<String,Object> htInput,int intRetryTime){
		String soapAction=NAMESPACE+MethodName;
		SoapObject result = null;
		SoapObject rpc = new SoapObject(NAMESPACE,MethodName);

		// Each map entry becomes one named request parameter. A HashMap keeps no order, so
		// parameters go out in its iteration order rather than the order the caller put them in;
		// an empty map sends a request with no parameters.
		for (Map.Entry<String,Object> input : htInput.entrySet()) {
			rpc.addProperty(input.getKey(),input.getValue());
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// dotNet makes ksoap2 format the request the way ASP.NET web services expect; bodyOut and
		// setOutputSoapObject both attach rpc as the outgoing body.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(URL);
		// debug makes the transport keep the raw request and response text; nothing in this class
		// reads it.
		ht.debug=true;
		try {
			// Blocks the calling thread until the reply arrives or the transport fails, so these
			// methods have to run off the Android main thread.
			ht.call(soapAction, envelope);
		} catch (IOException e) {
			// 网络异常时最多重试3次，每次间隔1秒
			if(intRetryTime<3){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					// Restores the interrupt flag that catching InterruptedException cleared, so
					// the caller can still see it, and gives up with null instead of retrying.
					Thread.currentThread().interrupt();
					return result;
				}
				Log.i("intRetryTime",""+intRetryTime);
				intRetryTime++;
				// Recursion depth is bounded by the retry limit, and the inner call's result, null
				// or not, is returned unchanged.
				result=GetWebServiceResult(MethodName, htInput, intRetryTime);
				return result;
			}else{
				return result;
			}
		} catch (XmlPullParserException e) {
			// A reply that cannot be parsed is not retried; it is logged and null is returned.
			Log.e("XmlPullParserException",e.toString());
			return result;
		}

		try {
			// bodyIn is whatever ksoap2 parsed as the reply body; when it is not a SoapObject the
			// cast throws, the error is logged and null is returned.
			result=(SoapObject)envelope.bodyIn;
		} catch (Exception e) {
			result=null;
			Log.e("Exception",e.toString());
		}
		return result;
	}

	/**
	 * 说明：根据地区、类型与关键字分页获取学校列表
	 */
	public static ArrayList<SchoolList> GetDcSchoolByRegionID(String RegionID,String MajorType,String KeyWord,int PageNo){
		// Result rules: null when the call failed, an empty list when the reply text has no
		// IsCampus anywhere, otherwise one SchoolList per dtSchool row.
		ArrayList<SchoolList> arrSchoolList=new ArrayList<SchoolList>();
		String MethodName="GetDcSchoolByRegionID";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("regionID",RegionID);
		hmInput.put("majorType", MajorType);
		hmInput.put("keyWord",KeyWord);
		hmInput.put("pageNo",PageNo);

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			arrSchoolList=null;
		}else if(response.toString().indexOf("IsCampus")==-1){
			arrSchoolList=new ArrayList<SchoolList>();
		}else
		{
			// Rows are reached at fixed positions: the first child of the reply, that element's
			// second child, then its first child. Each property of ResultSet is one row, and its
			// property name is the table it came from, which is what the later name tests compare
			// against.
			SoapObject SO= (SoapObject)response.getProperty(0);
			SO = (SoapObject)SO.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO.getProperty(0);

			int SchoolCount=0;
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				// The row at index 0 is taken as the total count whatever its table name, so the
				// reply has to list the count first. A missing Column1 gives 0, while a
				// non-numeric value makes Integer.parseInt throw.
				if(i==0)
				{
					SchoolCount=Integer.parseInt(SO2.getPropertySafelyAsString("Column1", "0"));
				}else if(p.getName().equals("dtSchool"))
				{
					SchoolList model=new SchoolList();
					model.setID(SO2.getPropertySafelyAsString("ID",""));
					model.setName(SO2.getPropertySafelyAsString("Name",""));
					model.setIsRm(Common.toBoolean(SO2.getPropertySafelyAsString("IsRm","")));
					model.setIsCampus(Common.toBoolean(SO2.getPropertySafelyAsString("IsCampus", "")));
					// Every school on the page carries the same total through setPageSize; a first
					// row with Column1 = 57 puts 57 on each model.
					model.setPageSize(SchoolCount);
					arrSchoolList.add(model);
				}
			}
		}
		return arrSchoolList;
	}

	/**
	 * 说明：根据学校获取宣讲会数据
	 */
	public static ArrayList<PreachRmList> GetCpPreachByDcSchoolID(int PaMainID,String SchoolID,String Code){
		// Returns null on a failed call and an empty list when no CpMainName appears in the reply;
		// otherwise every row becomes one PreachRmList.
		ArrayList<PreachRmList> arrPreachRmList=new ArrayList<PreachRmList>();
		String MethodName="GetCpPreachByDcSchoolID";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("paMainID",PaMainID);
		hmInput.put("SchoolID", SchoolID);
		hmInput.put("code",Code);

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			arrPreachRmList=null;
		}else if(response.toString().indexOf("CpMainName")==-1){
			arrPreachRmList=new ArrayList<PreachRmList>();
		}else{
			SoapObject SO= (SoapObject)response.getProperty(0);
			SO = (SoapObject)SO.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO.getProperty(0);

			// Every row is read as a preach row, whatever its table name.
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
				PreachRmList model=new PreachRmList();
				model.setID(SO2.getPropertySafelyAsString("ID",""));
				// Every occurrence of the short "to be determined" text in the address is replaced
				// by the "location to be determined" phrase before being stored as the place name.
				model.setPlaceName(SO2.getPropertySafelyAsString("AddRess","").replace("待定", "地点待定"));
				model.setCpName(SO2.getPropertySafelyAsString("CpMainName", ""));
				model.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
				model.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
				model.setStatus(Common.toInt(SO2.getPropertySafelyAsString("IsAttention", ""),0));
				model.setVideoUrl(SO2.getPropertySafelyAsString("Url", ""));
				model.setCpSecondID(SO2.getPropertySafelyAsString("CpSecondID",""));
				arrPreachRmList.add(model);
			}
		}
		return arrPreachRmList;
	}

	/**
	 * 说明：根据学校获取招聘会数据
	 */
	public static ArrayList<PreachRmList> GetRecruitmentByDcSchoolID(int PaMainID,String SchoolID,String Code){
		// Same flow as GetCpPreachByDcSchoolID, but the empty test looks for RecruitmentName, the
		// place and name come from PlaceName and RecruitmentName, and no video URL or CpSecondID
		// is read.
		ArrayList<PreachRmList> arrPreachRmList=new ArrayList<PreachRmList>();
		String MethodName="GetRecruitmentByDcSchoolID";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("paMainID",PaMainID);
		hmInput.put("SchoolID", SchoolID);
		hmInput.put("code",Code);

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			arrPreachRmList=null;
		}else if(response.toString().indexOf("RecruitmentName")==-1){
			arrPreachRmList=new ArrayList<PreachRmList>();
		}else{
			SoapObject SO= (SoapObject)response.getProperty(0);
			SO = (SoapObject)SO.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO.getProperty(0);

			// Every row is mapped, whatever its table name.
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
				PreachRmList model=new PreachRmList();
				model.setID(SO2.getPropertySafelyAsString("ID",""));
				model.setPlaceName(SO2.getPropertySafelyAsString("PlaceName",""));
				model.setCpName(SO2.getPropertySafelyAsString("RecruitmentName", ""));
				model.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
				model.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
				model.setStatus(Common.toInt(SO2.getPropertySafelyAsString("IsAttention", ""),0));
				arrPreachRmList.add(model);
			}
		}
		return arrPreachRmList;
	}

	/**
	 * 说明：根据学校ID获取学校信息
	 */
	public static SchoolMain GetDcSchoolByID(String DcSchoolID,int PaMainID,String Code){
		// Returns null both when the call fails and when the reply contains no Name text, so a
		// caller cannot tell these two cases apart here.
		SchoolMain model=new SchoolMain();
		String MethodName="GetDcSchoolByPaMainID";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("id",DcSchoolID);
		hmInput.put("paMainID",PaMainID);
		hmInput.put("code",Code);

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			model=null;
		}else if(response.toString().indexOf("Name")==-1){
			model=null;
		}else{
			SoapObject SO= (SoapObject)response.getProperty(0);
			SO = (SoapObject)SO.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO.getProperty(0);

			// Only the first row is read; any further rows are ignored.
			SoapObject SO2 = (SoapObject)ResultSet.getProperty(0);
			model.setAddress(SO2.getPropertySafelyAsString("Address", ""));
			model.setID(SO2.getPropertySafelyAsString("id", ""));
			model.setLogo(SO2.getPropertySafelyAsString("Logo", ""));
			model.setMajorType(Common.toInt(SO2.getPropertySafelyAsString("MajorType", ""),0));
			model.setName(SO2.getPropertySafelyAsString("Name", ""));
			model.setSchoolRank(Common.toInt(SO2.getPropertySafelyAsString("SchoolRank", ""),0));
			model.setSchoolType(Common.toInt(SO2.getPropertySafelyAsString("SchoolType", ""),0));
			model.setLat(SO2.getPropertySafelyAsString("Lat",""));
			model.setLng(SO2.getPropertySafelyAsString("Lng",""));
			model.setUrl(SO2.getPropertySafelyAsString("Url",""));
			model.setIsAttention(Common.toBoolean(SO2.getPropertySafelyAsString("IsAttention", "")));

		}
		return model;
	}

	/**
	 * 说明：获取招聘简章列表
	 */
	public static ArrayList<BrochureNewList> GetCpBrochure(CpBrochureSearch brochureSearch){
		// Copies every filter from brochureSearch into the request. Parameter names go out exactly
		// as written, including the spelling emplyeeType.
		ArrayList<BrochureNewList> arrBrochureList=new ArrayList<BrochureNewList>();
		String MethodName="GetCpBrochureQlrc";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("regionID",brochureSearch.getRegionID());
		hmInput.put("industryID", brochureSearch.getIndustryID());
		hmInput.put("companyKindID",brochureSearch.getCompanyKindID());
		hmInput.put("majorID", brochureSearch.getMajorID());
		hmInput.put("degreeID",brochureSearch.getDegreeID());
		hmInput.put("dateType",brochureSearch.getDateType());
		hmInput.put("keyWord",brochureSearch.getKeyWord());
		hmInput.put("orderByType",brochureSearch.getOrderByType());
		hmInput.put("pageNo",brochureSearch.getPageNo());
		hmInput.put("emplyeeType",brochureSearch.getEmployeeType());

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			arrBrochureList=null;
		}else if(response.toString().indexOf("CpBrochureName")==-1){
			arrBrochureList=new ArrayList<BrochureNewList>();
		}else{
			SoapObject SO= (SoapObject)response.getProperty(0);
			SO = (SoapObject)SO.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO.getProperty(0);

			// Three passes over the rows. The first reads the total, so every brochure built in
			// the second pass gets it whatever order the tables arrive in. The third reads the
			// jobs, which need the brochures already in the list.
			int JobCount=0;
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				// If several dtTotal rows appear, the last one read sets the total.
				if(p.getName().equals("dtTotal"))
				{
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					JobCount=Integer.parseInt(SO2.getPropertySafelyAsString("Column1", ""));
				}
			}
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				// Brochures are added in reply order; each carries the total job count read in the
				// first pass.
				if(p.getName().equals("dtCpBrochure"))
				{
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					BrochureNewList model=new BrochureNewList();
					model.setiD(SO2.getPropertySafelyAsString("CpBrochureID", ""));
					model.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
					model.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
					model.setJobCount(JobCount);
					model.setName(SO2.getPropertySafelyAsString("CpBrochureName",""));
					model.setSecondID(SO2.getPropertySafelyAsString("SecondID",""));
					model.setBrochureStatus(Integer.parseInt(SO2.getPropertySafelyAsString("BrochureStatus","0")));
					model.setCpName(SO2.getPropertySafelyAsString("CpName",""));
					model.setCpSecondID(SO2.getPropertySafelyAsString("CpSecondID", ""));
					arrBrochureList.add(model);
				}
			}
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("dtJob"))
				{
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					// Each job row is compared with every brochure by ID, so a job is appended to
					// every brochure with that ID and dropped when none matches; the cost grows as
					// job rows times brochures.
					for (int j=0;j<arrBrochureList.size();j++) {
						if(SO2.getPropertySafelyAsString("cpBrochureID","").equals(arrBrochureList.get(j).getiD())){
							// Job names are joined with " | ": rows A then B for one brochure give
							// "A | B", provided the brochure's jobs text starts as an empty
							// string.
							if(arrBrochureList.get(j).getJobs().length()==0){
								arrBrochureList.get(j).setJobs(SO2.getPropertySafelyAsString("Name",""));
							}else{
								arrBrochureList.get(j).setJobs(arrBrochureList.get(j).getJobs()+" | "+SO2.getPropertySafelyAsString("Name",""));
							}
						}
					}
				}
			}
		}
		return arrBrochureList;
	}

	/**
	 * 说明：获取招聘会信息与地区信息
	 */
	public static HashMap<String, Object> GetRecruitment(int PaMainID,String RmType,String RegionID,String PlaceID,String DateType,int PageNo,String Code){
		// Returns null on a failed call; otherwise a map whose PlaceList entry holds places as
		// Dictionary items and whose PreachRmList entry holds the fairs, read back by those exact
		// keys.
		HashMap<String, Object> maps=new HashMap<String, Object>();
		ArrayList<PreachRmList> arrPreachRmList=new ArrayList<PreachRmList>();
		ArrayList<Dictionary> arrRegion=new ArrayList<Dictionary>();
		String MethodName="GetRecruitment";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("paMainID",PaMainID);
		hmInput.put("type",RmType);
		hmInput.put("dcRegionID",RegionID);
		hmInput.put("placeID",PlaceID);
		hmInput.put("dateType",DateType);
		hmInput.put("pageNo",PageNo);
		hmInput.put("code",Code);
		// The ip parameter is always sent as an empty string.
		hmInput.put("ip","");

		SoapObject response=GetWebServiceResult(MethodName, hmInput);
		if(response==null){
			maps=null;
		}else{
			if(response.toString().indexOf("RecruitmentName")==-1){
				arrPreachRmList=new ArrayList<PreachRmList>();
			}
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);

			int RmCount=0;//总共招聘会
			// The first pass gathers the total from dtTotal and the places from dtPlace; the
			// second builds the fairs so each gets the total regardless of table order. A missing
			// Cnt gives 0.
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("dtTotal"))
				{
					SoapObject SO3 = (SoapObject)ResultSet.getProperty(i);
					RmCount=Integer.parseInt(SO3.getPropertySafelyAsString("Cnt", "0"));
				}
				if(p.getName().equals("dtPlace"))
				{
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					arrRegion.add(new Dictionary(SO2.getPropertySafelyAsString("ID", ""),SO2.getPropertySafelyAsString("PlaceName",""),3));
				}
			}
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("dtRm"))
				{
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					PreachRmList model=new PreachRmList();
					model.setCount(RmCount);
					model.setID(SO2.getPropertySafelyAsString("ID",""));
					// Place is the city in brackets before the venue: City "A" and PlaceName "Hall
					// 2" give "[A]Hall 2", and missing values leave "[]" in front.
					model.setPlaceName("["+SO2.getPropertySafelyAsString("City", "")+"]"+SO2.getPropertySafelyAsString("PlaceName", ""));
					// The address is cleared because the city and venue already sit in the place
					// name.
					model.setAddress("");
					model.setIsSchool(Common.toBoolean(SO2.getPropertySafelyAsString("IsSchool", "")));
					model.setCpName(SO2.getPropertySafelyAsString("RecruitmentName", ""));
					model.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
					model.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
					model.setStatus(Common.toInt(SO2.getPropertySafelyAsString("IsAttention", ""),0));
					arrPreachRmList.add(model);
				}
			}
			maps.put("PlaceList", arrRegion);
			maps.put("PreachRmList", arrPreachRmList);
		}
		return maps;
	}

	/**
	 * 说明：获取招聘会详细信息
	 */
	public static RmMain GetRectuitmentByPaMainID(String RecuritmentID,int PaMainID,String Code){
		// No empty-reply test: unless the call fails a RmMain is returned, even when no Table row
		// exists, with its fields as the bean set them and an empty photo list.
		RmMain rmMain=new RmMain();
		String MethodName="GetRectuitmentByPaMainID";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("RecruitmentID",RecuritmentID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code",Code);

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			rmMain=null;
		}else{
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);
			ArrayList<CpImageMainWTG> arrPhoto=new ArrayList<CpImageMainWTG>();
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				// If several Table rows arrive, each overwrites the fields, so the last one wins.
				if(p.getName().equals("Table")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					rmMain.setAddress(SO2.getPropertySafelyAsString("Address", ""));
					rmMain.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
					rmMain.setBrief(SO2.getPropertySafelyAsString("Brief", ""));
					rmMain.setBusLine(SO2.getPropertySafelyAsString("BusLine", ""));
					rmMain.setCityName(SO2.getPropertySafelyAsString("City", ""));
					rmMain.setEmail(SO2.getPropertySafelyAsString("Email", ""));
					rmMain.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
					rmMain.setFax(SO2.getPropertySafelyAsString("Fax", ""));
					rmMain.setFlow(SO2.getPropertySafelyAsString("flow", ""));
					rmMain.setID(SO2.getPropertySafelyAsString("Id", ""));
					rmMain.setIsAttention(Common.toBoolean(SO2.getPropertySafelyAsString("IsAttention", "")));
					rmMain.setLat(SO2.getPropertySafelyAsString("Lat", ""));
					rmMain.setLng(SO2.getPropertySafelyAsString("Lng", ""));
					rmMain.setLinkMan(SO2.getPropertySafelyAsString("LinkMan", ""));
					rmMain.setMobile(SO2.getPropertySafelyAsString("Mobile", ""));
					rmMain.setPlaceName(SO2.getPropertySafelyAsString("PlaceName", ""));
					rmMain.setQQ(SO2.getPropertySafelyAsString("qq", ""));
					rmMain.setRecruitmentName(SO2.getPropertySafelyAsString("RecruitmentName", ""));
					rmMain.setTelephone(SO2.getPropertySafelyAsString("Telephone", ""));
					rmMain.setIsSchool(Common.toBoolean(SO2.getPropertySafelyAsString("IsSchool", "")));
					rmMain.setUrl(SO2.getPropertySafelyAsString("SiteUrl", ""));
					rmMain.setViewNumber(SO2.getPropertySafelyAsString("ViewNumber", ""));
				}
				// Photo rows can come before or after the Table row; they are collected in reply
				// order in one pass and attached after the loop.
				if(p.getName().equals("dtPhoto"))
				{
					CpImageMainWTG model=new CpImageMainWTG();
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					model.setContentText(SO2.getPropertySafelyAsString("Name", ""));
					model.setID(SO2.getPropertySafelyAsString("ID", ""));
					model.setUrl(SO2.getPropertySafelyAsString("FileName", ""));
					arrPhoto.add(model);
				}
			}
			rmMain.setCpImageMains(arrPhoto);
		}
		return rmMain;
	}

	/**
	 * 说明：获取宣讲会信息
	 */
	public static HashMap<String, Object> GetCpPreach(int PaMainID,String RegionID,String IndustryID,String SchoolID,String DateType,String KeyWord,int PageNo,String Code){
		// Returns null on a failed call; otherwise a map with SchoolList, Dictionary items from
		// Table1, and PreachRmList, rows from Table2, each preach carrying the total from
		// tbPreach.
		HashMap<String, Object> maps=new HashMap<String, Object>();

		ArrayList<PreachRmList> arrPreachRmList=new ArrayList<PreachRmList>();
		ArrayList<Dictionary> arrSchool=new ArrayList<Dictionary>();
		String MethodName="GetCpPreach";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		// This method sends paMainId with a lower-case d, while the other methods here send
		// paMainID.
		hmInput.put("paMainId",PaMainID);
		hmInput.put("regionID",RegionID);
		hmInput.put("industryID",IndustryID);
		hmInput.put("schoolID",SchoolID);
		hmInput.put("dateType",DateType);
		hmInput.put("keyWord",KeyWord);
		hmInput.put("pageNo",PageNo);
		hmInput.put("code",Code);
		hmInput.put("ip","");

		SoapObject response=GetWebServiceResult(MethodName, hmInput);
		if(response==null){
			maps=null;
		}else{
			if(response.toString().indexOf("AddRess")==-1){
				arrPreachRmList=new ArrayList<PreachRmList>();
			}
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);

			int PreachCount=0;//总共宣讲会
			// The first pass reads the count and the schools so the second pass can stamp the
			// count on every preach; a missing Column1 gives 0.
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("tbPreach"))
				{
					SoapObject SO3 = (SoapObject)ResultSet.getProperty(i);
					PreachCount=Integer.parseInt(SO3.getPropertySafelyAsString("Column1", "0"));
				}
				if(p.getName().equals("Table1"))
				{
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					arrSchool.add(new Dictionary(SO2.getPropertySafelyAsString("ID", ""),SO2.getPropertySafelyAsString("Name",""),2));
				}
			}
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("Table2")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					PreachRmList model=new PreachRmList();
					model.setCount(PreachCount);
					model.setID(SO2.getPropertySafelyAsString("ID", ""));
					// Place is the region in brackets before the school name, e.g. region R and
					// school S give "[R]S".
					model.setPlaceName("["+SO2.getPropertySafelyAsString("RegionName", "")+"]"+SO2.getPropertySafelyAsString("SchoolName", ""));
					model.setAddress(SO2.getPropertySafelyAsString("AddRess","").replace("待定", "地点待定"));
					model.setCpName(SO2.getPropertySafelyAsString("CpMainName", ""));
					model.setCpSecondID(SO2.getPropertySafelyAsString("CpSecondID", ""));
					model.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
					model.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
					model.setStatus(Common.toInt(SO2.getPropertySafelyAsString("IsAttention", ""), 0));
					model.setVideoUrl(SO2.getPropertySafelyAsString("Url", ""));
					arrPreachRmList.add(model);
				}
			}
			maps.put("SchoolList", arrSchool);
			maps.put("PreachRmList", arrPreachRmList);
		}
		return maps;
	}

	/**
	 * 说明：获取首页的招聘简章与宣讲会数据
	 */
	public static ArrayList<ArrayList<PreachRmList>> GetCampusIndex(){
		// Returns null on a failed call; otherwise exactly two lists, index 0 the brochures from
		// dtCpBrochure and index 1 the preaches from dtCpPreach, either of which may be empty.
		ArrayList<ArrayList<PreachRmList>> arrLists=new ArrayList<ArrayList<PreachRmList>>();
		ArrayList<PreachRmList> arrApplyList=new ArrayList<PreachRmList>();
		ArrayList<PreachRmList> arrPreachList=new ArrayList<PreachRmList>();
		String MethodName="GetCampusIndex";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();

		// The service takes no parameters, so an empty map is sent.
		SoapObject response=GetWebServiceResult(MethodName, hmInput);
		if(response==null){
			arrLists=null;
		}else{
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);

			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("dtCpPreach"))
				{
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					PreachRmList model=new PreachRmList();
					model.setID(SO2.getPropertySafelyAsString("ID", ""));
					model.setCpSecondID(SO2.getPropertySafelyAsString("CpSecondID", ""));
					model.setCpName(SO2.getPropertySafelyAsString("CpMainName", ""));
					model.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
					model.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
					model.setPlaceName("["+SO2.getPropertySafelyAsString("RegionName", "")+"]"+SO2.getPropertySafelyAsString("SchoolName", ""));
					model.setAddress(SO2.getPropertySafelyAsString("AddRess",""));
					arrPreachList.add(model);
				}
				if(p.getName().equals("dtCpBrochure"))
				{
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					PreachRmList model=new PreachRmList();
					// Brochures reuse PreachRmList: ID holds the brochure's SecondID and CpName
					// holds its Title.
					model.setID(SO2.getPropertySafelyAsString("SecondID", ""));
					model.setCpName(SO2.getPropertySafelyAsString("Title", ""));
					model.setCpSecondID(SO2.getPropertySafelyAsString("CpSecondID", ""));
					model.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
					model.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
					arrApplyList.add(model);
				}
			}
			arrLists.add(arrApplyList);
			arrLists.add(arrPreachList);
		}
		return arrLists;
	}

	/**
	 * 说明：获取招聘信息的详细内容
	 */
	public static JobMainWTG GetJobByID(String JobID,int PaMainID,String Code){
		// Returns null when the call fails or the reply lacks Name text. Otherwise one JobMainWTG
		// is filled from four tables, each in its own pass: Table for apply and company data,
		// Table1 for the job itself, Table2 for regions and Table3 for majors.
		JobMainWTG model=new JobMainWTG();
		String MethodName="GetJobByID";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("jobID",JobID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code",Code);


		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			model=null;
		}else if(response.toString().indexOf("Name")==-1){
			model=null;
		}else{
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);

			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("Table")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					model.setApplyType(Integer.parseInt(SO2.getPropertySafelyAsString("ApplyType", "0")));
					model.setApplyWay(SO2.getPropertySafelyAsString("ApplyWay", ""));
					model.setApplyUrl(SO2.getPropertySafelyAsString("ApplyUrl", ""));
					model.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
					model.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
					// The company's CpSecondID is stored as the CpMainID, and CpName as the
					// department name.
					model.setCpMainID(SO2.getPropertySafelyAsString("CpSecondID", ""));
					model.setCpDeptName(SO2.getPropertySafelyAsString("CpName", ""));
				}
			}

			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				// Job fields come from Table1; if several rows arrive, the last one wins.
				if(p.getName().equals("Table1")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					model.setName(SO2.getPropertySafelyAsString("Name", ""));
					model.setNeedNum(Integer.parseInt(SO2.getPropertySafelyAsString("NeedNumber", "0")));
					model.setDegree(SO2.getPropertySafelyAsString("DegreeName", ""));
					model.setEmployType(Integer.parseInt(SO2.getPropertySafelyAsString("EmployType", "0")));
					model.setJobDetail(SO2.getPropertySafelyAsString("ContentText", ""));
					model.setID(SO2.getPropertySafelyAsString("id", ""));
					model.setSecondID(SO2.getPropertySafelyAsString("SecondID", ""));
					model.setBrochureID(SO2.getPropertySafelyAsString("CpBrochureID", ""));
					model.setJobStatus(Integer.parseInt(SO2.getPropertySafelyAsString("JobStatus", "0")));
					model.setIsAttention(Common.toBoolean(SO2.getPropertySafelyAsString("IsAttention", "")));
				}
			}

			String strJobRegion="";
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("Table2")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					// Each region is prefixed with a full-width comma and the leading one is cut
					// afterwards: FullName rows A and B give "，A，B", then "A，B". With no rows the
					// text stays empty, and substring(1) removes exactly the one-character
					// separator.
					strJobRegion=strJobRegion+"，"+SO2.getPropertySafelyAsString("FullName", "");
				}
			}
			if(strJobRegion.length()>0){
				strJobRegion=strJobRegion.substring(1);
			}
			model.setJobRegion(strJobRegion);

			ArrayList<String> arrMajor=new ArrayList<String>();
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("Table3")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					arrMajor.add(SO2.getPropertySafelyAsString("Name", ""));
				}
			}
			// Majors keep reply order; the list is empty, not null, when there are no Table3 rows.
			model.setArrMajors(arrMajor);
		}
		return model;
	}

	/**
	 * 说明：获取企业基本资料
	 */
	public static CpMainWTG GetCpMainDetailByID(String CpMainID,int PaMainID,String Code){
		// Returns null only when the call fails; there is no empty-reply test, so a reply without
		// these tables still yields a CpMainWTG with an empty industry text and an empty
		// other-list.
		CpMainWTG model=new CpMainWTG();
		String MethodName="GetCpMainDetailByCpMainID";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("cpMainID",CpMainID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code",Code);

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			model=null;
		}else{
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);
			String Industry="";
			ArrayList<CpOtherList> arrOther=new ArrayList<CpOtherList>();
			// One pass handles all six tables: for Table, Table1, Table3 and TableFirstBrochure
			// the last matching row wins, while Table2 and TableOther rows accumulate.
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("Table")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					model.setCpBrand(SO2.getPropertySafelyAsString("CpBrandSecondID", ""));
					model.setCompanyKind(SO2.getPropertySafelyAsString("CompanyKindName", ""));
					model.setCompanySize(SO2.getPropertySafelyAsString("CompanySizeName", ""));
					model.setCpBrandName(SO2.getPropertySafelyAsString("CpBrandName", ""));
					model.setCpName(SO2.getPropertySafelyAsString("Name", ""));
					model.setDetail(SO2.getPropertySafelyAsString("ContentText", ""));
					// ksoap2 renders an empty element as anyType{} when read as text, so that
					// marker is removed to leave an empty home page.
					model.setHomePage(SO2.getPropertySafelyAsString("HomePage", "").replace("anyType{}", ""));
					model.setID(SO2.getPropertySafelyAsString("ID", ""));
					model.setLat(SO2.getPropertySafelyAsString("Lat", ""));
					model.setLng(SO2.getPropertySafelyAsString("Lng", ""));
					model.setRegion(SO2.getPropertySafelyAsString("FullName", ""));
					model.setSecondID(SO2.getPropertySafelyAsString("SecondID", ""));
				}
				if(p.getName().equals("Table1")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					model.setLogo(SO2.getPropertySafelyAsString("Url", ""));
				}
				if(p.getName().equals("Table2")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					// Industries are joined with commas and the leading comma is removed after the
					// loop: rows X and Y give ",X,Y", then "X,Y".
					Industry=Industry+","+SO2.getPropertySafelyAsString("NAME", "");
				}
				if(p.getName().equals("Table3")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					model.setIsAttention(Common.toBoolean(SO2.getPropertySafelyAsString("IsAttention", "")));
					model.setIsChina500(Common.toBoolean(SO2.getPropertySafelyAsString("china", "")));
					model.setIsWorld500(Common.toBoolean(SO2.getPropertySafelyAsString("world", "")));
				}
				if(p.getName().equals("TableOther")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					CpOtherList oModel=new CpOtherList();
					oModel.setID(SO2.getPropertySafelyAsString("ID", ""));
					oModel.setSecondID(SO2.getPropertySafelyAsString("SecondID", ""));
					oModel.setName(SO2.getPropertySafelyAsString("Name", ""));
					// IsShen is parsed into the status, 0 when absent.
					oModel.setStatus(Integer.parseInt(SO2.getPropertySafelyAsString("IsShen", "0")));
					arrOther.add(oModel);
				}
				if(p.getName().equals("TableFirstBrochure")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					model.setCpBrochureID(SO2.getPropertySafelyAsString("SecondID",""));
				}
			}
			if(Industry.length()>0){
				Industry=Industry.substring(1);
			}
			model.setCpIndustry(Industry);
			model.setOtherLists(arrOther);
		}
		return model;
	}

	/**
	 * 获取企业第一个招聘简章的ID，没有则返回空字符串
	 */
	public static String GetCpFirstBrochureID(String CpMainID){
		// Returns an empty string both when the call fails and when the reply has no SecondID, so
		// callers cannot tell the two apart; otherwise the SecondID of the first row.
		String FirstBrochureID="";
		String MethodName="GetFirstCpBrochure";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("cpMainID",CpMainID);

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null || response.toString().indexOf("SecondID")==-1){
			FirstBrochureID="";
		}else{
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);

			SoapObject SO2 = (SoapObject)ResultSet.getProperty(0);
			FirstBrochureID=SO2.getPropertySafelyAsString("SecondID", "");
		}

		return FirstBrochureID;
	}

	/**
	 * 说明：通过BrochureID获取招聘信息
	 */
	public static BrochureMain GetCpBrochureByID(String BrochureID){
		// Returns null on failure or when no Title text appears; otherwise the brochure from Table
		// and its attachments from Table1, read in two passes.
		BrochureMain model=new BrochureMain();
		String MethodName="GetCpBrochureByID";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("cpBrochureID",BrochureID);

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			model=null;
		}else if(response.toString().indexOf("Title")==-1){
			model=null;
		}else{
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);

			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("Table")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					model.setApplyType(Integer.parseInt(SO2.getPropertySafelyAsString("ApplyType", "0")));
					model.setApplyUrl(SO2.getPropertySafelyAsString("ApplyUrl", ""));
					model.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
					model.setDetail(SO2.getPropertySafelyAsString("Detail", ""));
					model.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
					model.setID(SO2.getPropertySafelyAsString("ID", ""));
					model.setSecondID(SO2.getPropertySafelyAsString("SecondID", ""));
					model.setStatus(Integer.parseInt(SO2.getPropertySafelyAsString("BrochureStatus","")));
					model.setTitle(SO2.getPropertySafelyAsString("Title", ""));
					// The company's second ID, read from the lower-case column cpSecondID, is
					// stored as CpMainID.
					model.setCpMainID(SO2.getPropertySafelyAsString("cpSecondID", ""));
				}
			}

			// Attachments keep reply order; the list is empty, not null, when there are no Table1
			// rows.
			ArrayList<BrochureAttachment> arrAttach=new ArrayList<BrochureAttachment>();
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("Table1")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					BrochureAttachment bModel=new BrochureAttachment();
					bModel.setCpBrochureID(SO2.getPropertySafelyAsString("CpBrochureID", ""));
					bModel.setFileName(SO2.getPropertySafelyAsString("FileName", ""));
					bModel.setID(SO2.getPropertySafelyAsString("id", ""));
					bModel.setName(SO2.getPropertySafelyAsString("Name", ""));
					arrAttach.add(bModel);
				}
			}
			model.setBrochureAttachments(arrAttach);
		}
		return model;
	}

	/**
	 * 说明：通过招聘简章获取职位列表
	 */
	public static ArrayList<JobMainWTG> GetJobByCpBrochureIDApp(String cpBrochureID){
		// Null on a failed call and an empty list without Name text; otherwise jobs from
		// tblBrochure rows, then department names from tblOther rows, joined by CpDeptID.
		ArrayList<JobMainWTG> arrJobList=new ArrayList<JobMainWTG>();
		String MethodName="GetJobByCpBrochureIDApp";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("cpBrochureID", cpBrochureID);

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			arrJobList=null;
		}else if(response.toString().indexOf("Name")==-1){
			arrJobList=new ArrayList<JobMainWTG>();
		}else{
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);

			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("tblBrochure")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					JobMainWTG model=new JobMainWTG();
					model.setName(SO2.getPropertySafelyAsString("Name", ""));
					model.setJobRegion(SO2.getPropertySafelyAsString("JobRegion", ""));
					model.setDegree(SO2.getPropertySafelyAsString("DegreeName", ""));
					model.setJobMajor(SO2.getPropertySafelyAsString("JobMajor", ""));
					model.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
					model.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
					model.setCpDeptID(SO2.getPropertySafelyAsString("CpDeptID", ""));
					model.setID(SO2.getPropertySafelyAsString("id", ""));
					// EmployType defaults to 1 here when absent, unlike 0 in GetJobByID.
					model.setEmployType(Integer.parseInt(SO2.getPropertySafelyAsString("EmployType", "1")));
					model.setSecondID(SO2.getPropertySafelyAsString("SecondID", ""));
					arrJobList.add(model);
				}
			}

			// Runs after all jobs are built, so department rows may appear anywhere in the reply.
			// Each tblOther row updates every job with an equal CpDeptID, a later matching row
			// overwrites an earlier one, and jobs with no match keep the bean's own values.
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("tblOther")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					for(int j=0;j<arrJobList.size();j++){
						if(SO2.getPropertySafelyAsString("CpDeptID", "").equals(arrJobList.get(j).getCpDeptID())){
							arrJobList.get(j).setCpDeptName(SO2.getPropertySafelyAsString("CpDeptName", ""));
							arrJobList.get(j).setParentID(SO2.getPropertySafelyAsString("Parentid", ""));
						}
					}
				}
			}
		}
		return arrJobList;
	}

	/**
	 * 说明：通过企业获取企业招聘资料
	 */
	public static CpBrochureList GetCpBrochureByCpMainID(String CpMainID,int PaMainID,String Code){
		// Null on failure; a fresh CpBrochureList with nothing set when no Title appears;
		// otherwise brochures from dtBrochure, brand data from dtBrand and related items from
		// dtOther.
		CpBrochureList model=new CpBrochureList();
		String MethodName="GetCpBrochureByCpMainID";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("cpMainID", CpMainID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code",Code);

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			model=null;
		}else if(response.toString().indexOf("Title")==-1){
			model=new CpBrochureList();
		}else{
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);
			ArrayList<Brochure> arrList=new ArrayList<Brochure>();
			ArrayList<CpOtherList> arrOther=new ArrayList<CpOtherList>();
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("dtBrochure")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					Brochure bModel=new Brochure();
					bModel.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
					bModel.setTitle(SO2.getPropertySafelyAsString("Title", ""));
					bModel.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
					bModel.setID(SO2.getPropertySafelyAsString("ID", ""));
					bModel.setSecondID(SO2.getPropertySafelyAsString("SecondID", ""));
					arrList.add(bModel);
				}
				if(p.getName().equals("dtBrand")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					model.setBrandName(SO2.getPropertySafelyAsString("Name", ""));
					// Sets CpName only on brochures already in arrList, that is dtBrochure rows
					// seen earlier in this same pass; brochures whose rows come after the dtBrand
					// row get no CpName from it.
					for(int j=0;j<arrList.size();j++){
						arrList.get(j).setCpName(SO2.getPropertySafelyAsString("CpName", ""));
					}
				}
				if(p.getName().equals("dtOther")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					CpOtherList oModel=new CpOtherList();
					oModel.setID(SO2.getPropertySafelyAsString("ID", ""));
					// Related items take their SecondID from SecondID2 and their name from Title.
					oModel.setSecondID(SO2.getPropertySafelyAsString("SecondID2", ""));
					oModel.setName(SO2.getPropertySafelyAsString("Title", ""));
					arrOther.add(oModel);
				}
			}
			model.setBrochures(arrList);
			model.setCpOtherLists(arrOther);
		}
		return model;
	}

	/**
	 * 说明：通过企业获取企业宣讲资料
	 */
	public static CpPreachList GetCpPreachByCpMainID(String CpMainID,int PaMainID,String Code){
		// Null only on failure; with no empty-reply test, a reply without rows gives a
		// CpPreachList with two empty lists and no brand data.
		CpPreachList model=new CpPreachList();
		String MethodName="GetCpPreachByCpMainID";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("cpMainID", CpMainID);
		hmInput.put("paMainID", PaMainID);
		hmInput.put("code",Code);

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			model=null;
		}else{
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);

			ArrayList<PreachRmList> arrList=new ArrayList<PreachRmList>();
			ArrayList<CpOtherList> arrOther=new ArrayList<CpOtherList>();
			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("dtPreach")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					PreachRmList pModel=new PreachRmList();
					pModel.setID(SO2.getPropertySafelyAsString("ID", ""));
					pModel.setAddress(SO2.getPropertySafelyAsString("AddRess", "").replace("待定", "地点待定"));
					// Place is the region's full name in brackets before the school name, e.g.
					// "[F]S".
					pModel.setPlaceName("["+SO2.getPropertySafelyAsString("FullName", "")+"]"+SO2.getPropertySafelyAsString("SchoolName", ""));
					pModel.setBeginDate(Common.StringToDate(SO2.getPropertySafelyAsString("BeginDate", "")));
					pModel.setEndDate(Common.StringToDate(SO2.getPropertySafelyAsString("EndDate", "")));
					pModel.setStatus(Common.toInt(SO2.getPropertySafelyAsString("IsAttention",""),0));
					pModel.setVideoUrl(SO2.getPropertySafelyAsString("Url", ""));
					arrList.add(pModel);
				}
				if(p.getName().equals("dtBrand")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					model.setBrandName(SO2.getPropertySafelyAsString("CpBrandName", ""));
					model.setBrandID(SO2.getPropertySafelyAsString("CpBrandSecondID", ""));
				}
				if(p.getName().equals("dtOther")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					CpOtherList oModel=new CpOtherList();
					oModel.setSecondID(SO2.getPropertySafelyAsString("SecondID", ""));
					oModel.setID(SO2.getPropertySafelyAsString("ID", ""));
					oModel.setName(SO2.getPropertySafelyAsString("Name", ""));
					arrOther.add(oModel);
				}
			}
			model.setPreachRmLists(arrList);
			model.setCpOtherLists(arrOther);
		}
		return model;
	}

	/**
	 * 说明：通过企业获取图片信息
	 */
	public static CpImageListWTG GetCpImageByCpMainID(String CpMainID){
		// Null only on failure; otherwise rows are sorted by table name: Table into videos, Table1
		// into environment images and Table3 into other images, while Table2 gives brand data on
		// the list itself.
		CpImageListWTG model=new CpImageListWTG();
		String MethodName="GetCpImageByCpMainID";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();
		hmInput.put("cpMainID", CpMainID);

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			model=null;
		}else{
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);
			ArrayList<CpImageMainWTG> arrEnvironment=new ArrayList<CpImageMainWTG>();
			ArrayList<CpImageMainWTG> arrVideos=new ArrayList<CpImageMainWTG>();
			ArrayList<CpImageMainWTG> arrOther=new ArrayList<CpImageMainWTG>();

			for(int i=0;i<ResultSet.getPropertyCount();i++){
				PropertyInfo p = new PropertyInfo();
				ResultSet.getPropertyInfo(i, p);
				if(p.getName().equals("Table")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					CpImageMainWTG cModel=new CpImageMainWTG();
					cModel.setContentText(SO2.getPropertySafelyAsString("ContentText", ""));
					cModel.setID(SO2.getPropertySafelyAsString("ID", ""));
					cModel.setImageType(SO2.getPropertySafelyAsString("ImageType", ""));
					cModel.setThumbnail(SO2.getPropertySafelyAsString("Thumbnail", ""));
					cModel.setUrl(SO2.getPropertySafelyAsString("Url", ""));
					cModel.setVideoType(SO2.getPropertySafelyAsString("VideoType", ""));
					cModel.setCpMainID(SO2.getPropertySafelyAsString("CpMainID", ""));
					arrVideos.add(cModel);
				}
				if(p.getName().equals("Table1")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					CpImageMainWTG cModel=new CpImageMainWTG();
					cModel.setContentText(SO2.getPropertySafelyAsString("ContentText", ""));
					cModel.setID(SO2.getPropertySafelyAsString("ID", ""));
					cModel.setImageType(SO2.getPropertySafelyAsString("ImageType", ""));
					cModel.setThumbnail(SO2.getPropertySafelyAsString("Thumbnail", ""));
					cModel.setUrl(SO2.getPropertySafelyAsString("Url", ""));
					cModel.setVideoType(SO2.getPropertySafelyAsString("VideoType", ""));
					cModel.setCpMainID(SO2.getPropertySafelyAsString("CpMainID", ""));
					arrEnvironment.add(cModel);
				}
				if(p.getName().equals("Table2")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					// Brand ID and name come from the columns Column1 and Column2; a later Table2
					// row overwrites an earlier one.
					model.setBrandID(SO2.getPropertySafelyAsString("Column1", ""));
					model.setBrandName(SO2.getPropertySafelyAsString("Column2", ""));
					model.setCpBrandSecondID(SO2.getPropertySafelyAsString("CpBrandSecondID", ""));
					model.setCpName(SO2.getPropertySafelyAsString("CpName", ""));
				}
				if(p.getName().equals("Table3")){
					SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
					CpImageMainWTG cModel=new CpImageMainWTG();
					cModel.setContentText(SO2.getPropertySafelyAsString("ContentText", ""));
					cModel.setID(SO2.getPropertySafelyAsString("ID", ""));
					cModel.setImageType(SO2.getPropertySafelyAsString("ImageType", ""));
					cModel.setThumbnail(SO2.getPropertySafelyAsString("Thumbnail", ""));
					cModel.setUrl(SO2.getPropertySafelyAsString("Url", ""));
					cModel.setVideoType(SO2.getPropertySafelyAsString("VideoType", ""));
					cModel.setCpMainID(SO2.getPropertySafelyAsString("CpMainID", ""));
					// Only the other-image rows carry the company's second ID and name.
					cModel.setCpSecondID(SO2.getPropertySafelyAsString("CpSecondID", ""));
					cModel.setCpName(SO2.getPropertySafelyAsString("CpName", ""));
					arrOther.add(cModel);
				}
			}
			model.setArrEnvironment(arrEnvironment);
			model.setArrOtherImage(arrOther);
			model.setArrVideos(arrVideos);
		}
		return model;
	}

	/**
	 * 获取网站的热搜词
	 */
	public static ArrayList<String> GetSiteHotKeyword(){
		// Null on failure; otherwise one keyword per row in reply order. Every row is taken
		// whatever its table name, and a row without KeyWord adds an empty string.
		ArrayList<String> arrKeyWord=new ArrayList<String>();
		String MethodName="GetSiteHotKeyword";
		HashMap<String,Object> hmInput=new HashMap<String,Object>();

		SoapObject response=GetWebServiceResult(MethodName,hmInput);
		if(response==null){
			arrKeyWord=null;
		}else{
			SoapObject SO1= (SoapObject)response.getProperty(0);
			SO1 = (SoapObject)SO1.getProperty(1);
			SoapObject ResultSet = (SoapObject)SO1.getProperty(0);

			for(int i=0;i<ResultSet.getPropertyCount();i++){
				SoapObject SO2 = (SoapObject)ResultSet.getProperty(i);
				arrKeyWord.add(SO2.getPropertySafelyAsString("KeyWord",""));
			}
		}
		return arrKeyWord;
	}
}
