package com.zendaza.androidproject51rc.base;
import android.util.Log;
import com.zendaza.androidproject51rc.bean.CompanyMain;
import com.zendaza.androidproject51rc.bean.CpRemark;
import com.zendaza.androidproject51rc.bean.CpRemarkSummary;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.bean.LaucherImage;
import com.zendaza.androidproject51rc.bean.NotificationAlert;
import com.zendaza.androidproject51rc.bean.OnlineChatList;
import com.zendaza.androidproject51rc.bean.OnlineChatMain;
import com.zendaza.androidproject51rc.bean.RmPhoto;
import com.zendaza.androidproject51rc.bean.SalaryAnalysis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Client for the site's SOAP services. Most methods send named parameters through
 * GetWebServiceResult. List readers return null when no result came back, an empty list when the
 * result lacks the method's marker field, and otherwise one object per row.
 */
public class WebService
{
	
	/**
	 * Records an app start. The service reply is discarded, and any exception is swallowed so
	 * logging can never break the caller.
	 */
	public void InsertAppRunLog(String DeviceID,String Imei,int AccountID)
	{
		String MethodName = "InsertAppRunLog";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();

        hmInput.put("DeviceID",DeviceID);
        hmInput.put("Imei",Imei);
        // appID is always sent as 1, whatever the caller passes.
        hmInput.put("appID",1);
        hmInput.put("AccountID",AccountID); 
        
        try
        {
        	GetWebServiceResult(MethodName,hmInput);
        }
        catch(Exception ex)
        {
        	
        }  		 
	}	
	
	/**
	 * Static so that static callers such as InsertComments can report their own failures.
	 * Exceptions are swallowed here as well.
	 */
	public static void InsertErrorLog(String ErrorType,String ErrorLog,int AccountID)
	{
		String MethodName = "InsertErrorLog";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
        // ProjectType goes out as the string "100", not as a number.
        hmInput.put("ProjectType","100");
        hmInput.put("ErrorType",ErrorType);
        hmInput.put("ErrorLog",ErrorLog);
        hmInput.put("AccountID",AccountID); 
        
        try
        {
        	GetWebServiceResult(MethodName,hmInput);
        }
        catch(Exception ex)
        {
        	
        } 		 
	}	
	
	/**
	 * Returns null both when no result arrives and when the reply has no AvgSalary anywhere in its
	 * text. Only the first row is read.
	 */
	public SalaryAnalysis GetSalaryAnalysis(String regionID,String jobTypeID)
	{
		String MethodName = "GetSalaryAnalysis";
        SalaryAnalysis sa=new SalaryAnalysis();
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
        hmInput.put("regionID", regionID);
        hmInput.put("jobTypeID", jobTypeID);
        
        SoapObject result=GetWebServiceResult(MethodName, hmInput);
        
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
                // Rows sit at result[0][1][0]. A reply of any other shape throws
                // ClassCastException or an index error to the caller.
                SoapObject soapChild =(SoapObject)result.getProperty(0);
                SoapObject soapChild2 = (SoapObject)soapChild.getProperty(1);
                
                SoapObject rec=(SoapObject)soapChild2.getProperty(0);
                SoapObject soapChild3 = (SoapObject)rec.getProperty(0);
    	        
                // The "0" default applies only when a field is absent. A present value that is not
                // an integer, such as "4500.5", makes parseInt throw NumberFormatException, and
                // that is not caught here.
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
	
	public ArrayList<Dictionary> GetSalaryRankByRegionID(String RegionID)
	{
		ArrayList<Dictionary> SalaryRank=new ArrayList<Dictionary>();

		// The remote method name is spelled "ReginID" and must stay that way to match the service.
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

	        	 // Each row becomes a pair of region ID and average salary, both kept as strings.
	        	 // A missing salary becomes "0".
	        	 Dictionary ct=new Dictionary(soapChild3.getPropertySafelyAsString("dcRegionID", ""),soapChild3.getPropertySafelyAsString("AvgSalary", "0"));
	        	 SalaryRank.add(ct);
	      	}
        }	      
        
        return SalaryRank;
    }	
	 
    /**
     * Each boolean goes out as 1 or 0, for example true becomes 1. A reply without "num" in its
     * text gives an empty list.
     */
    public  ArrayList<NotificationAlert> GetNotification(boolean isApplyAnswerNoticeOn,boolean isInterviewNoticeOn,boolean isJobinviteNoticeOn,boolean isConcernNoticeOn,boolean isChatOnlineNoticeOn,int paMainID,String code) { 

 	     ArrayList<NotificationAlert> CvLoginInfos=new ArrayList<NotificationAlert>();
 	    
 	     String MethodName = "GetNotificationByMobile";
         HashMap<String, Object> hmInput = new HashMap<String, Object>();
         
         hmInput.put("isApplyAnswerNoticeOn", isApplyAnswerNoticeOn?1:0);
         hmInput.put("isInterviewNoticeOn", isInterviewNoticeOn?1:0);
         hmInput.put("isJobinviteNoticeOn", isJobinviteNoticeOn?1:0);
         hmInput.put("isConcernNoticeOn", isConcernNoticeOn?1:0);
         hmInput.put("isChatOnlineNoticeOn", isChatOnlineNoticeOn?1:0);
         hmInput.put("paMainID", paMainID);
         hmInput.put("code", code);

         SoapObject result=GetWebServiceResult(MethodName, hmInput);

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
			     // A missing num counts as 0. A non-integer num throws NumberFormatException to
			     // the caller.
			     cil.setNum(Integer.parseInt(soapChild3.getPropertySafelyAsString("num", "0"))); 
			     
			     CvLoginInfos.add(cil);
		     }
         }
 	     return CvLoginInfos;
 	}
    
    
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
	        	 // Non-breaking-space entities in the message are turned into plain spaces before
	        	 // display. Any other entities are left as they are.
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
    
    public  ArrayList<OnlineChatMain> GetOnlineChatMain(int paMainID,String code,String cvMainID,String caMainID,int isViewed)
	{
		ArrayList<OnlineChatMain> OnlineChatMains=new ArrayList<OnlineChatMain>();

		String MethodName = "GetChatMainByCvCaID";
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
        
        hmInput.put("paMainID", paMainID);
        hmInput.put("code", code);
        hmInput.put("cvMainID", cvMainID);
        hmInput.put("caMainID", caMainID);
        // The caller's isViewed value is sent under the service's parameter name isRead.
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
     * Sends directly to the chat service endpoint instead of going through GetWebServiceResult.
     * Returns -1 if the transport or XML parsing fails. Returns 1 if the call succeeded but the
     * reply's first property is missing or not an integer. Otherwise returns that integer as sent
     * by the server.
     */
    public int SendMessage(String cvMainID,String caMainID,String managerUserID,String chatOnlineID,String msg)
	{
		String MethodName="SendMessage";

		String ServiceURL_URL="http://chat.jobportal.example/ChatOnlineService.svc";
		String strNameSpace="http://www.jobportal.example/";
		String strURL=ServiceURL_URL;
		// The SOAPAction includes the service contract name. For example, it becomes the namespace
		// followed by "ChatOnlineService/SendMessage".
		String strAction=strNameSpace+"ChatOnlineService/"+MethodName;
		
		int result=-1;
		
		 SoapObject rpc=new SoapObject(strNameSpace,MethodName);
		 
		 // A null chatOnlineID is sent as "0" rather than as an empty or nil element.
		 if(chatOnlineID == null){
			 chatOnlineID = "0";
		 }
		 			 
		 rpc.addProperty("clientType",2);
		 rpc.addProperty("chatType",1);
		 rpc.addProperty("cvMainID",cvMainID);
		 rpc.addProperty("caMainID",caMainID);
		 rpc.addProperty("managerUserID",managerUserID);
		 rpc.addProperty("chatOnlineID",chatOnlineID);
		 rpc.addProperty("msg",msg);
		 
		 SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 // Uses the .NET-style encoding that ksoap2 offers. The body and parameters must keep the
		 // namespace above to be recognised.
		 envelope.dotNet=true;
		 envelope.bodyOut=rpc;

		 HttpTransportSE ht=new HttpTransportSE(strURL);
		 ht.debug=true;

		 try {
			 ht.call(strAction, envelope);
			 // This value is kept only when the reply body cannot be parsed below.
			 result=1;
	     } 
		 catch (IOException  | XmlPullParserException e)
		 {
			 return result;
		 }
		 
		 try
		 {
			 SoapObject sb = (SoapObject) envelope.bodyIn;
			 result = Integer.parseInt(sb.getPropertyAsString(0));
		 }
		 catch(Exception ex)
		 {
			
		 }
		
		 return result;
	}
    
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
     * The reply mixes two kinds of row. Rows named "Table" are individual remarks, and a row named
     * "TableScore" carries the overall score and display type. Rows with any other name are
     * skipped.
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
        	// With no CommentType in the reply, a fresh summary is returned without setCpRemarks
        	// ever being called.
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
	        	 rec.getPropertyInfo(n,info);
	        	 
	        	 SoapObject soapChild3 = (SoapObject)rec.getProperty(n);
	        	 
	        	 if(info.getName().equals("Table"))
	        	 {
	        		 CpRemark cpRemark=new CpRemark();
			        
	        		 cpRemark.setCommentType(Common.toInt(soapChild3.getPropertySafelyAsString("CommentType", "0"),0));
	        		 cpRemark.setTitle(soapChild3.getPropertySafelyAsString("Title", "0"));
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
	        		 // If more than one TableScore row arrives, the last one wins. A non-numeric
	        		 // Score throws NumberFormatException to the caller.
	        		 cpRemarkSummary.setScore(Float.parseFloat(soapChild3.getPropertySafelyAsString("Score", "0")));
	        		 cpRemarkSummary.setShowType(Common.toInt(soapChild3.getPropertySafelyAsString("ShowType", "0"),0));
	        	 }
	      	}
	        
	        // Set even when no Table rows were found, so callers get an empty list in that case.
	        cpRemarkSummary.setCpRemarks(ListCpRemark);
        }	      

        return cpRemarkSummary;
    }
    
    /**
     * Returns the reply's first property as a string. If no usable reply arrives, including a null
     * result, it returns "-3" and reports the exception through InsertErrorLog.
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
		 // remark3, position, workRegionID, entryDate and quitDate are always sent empty or zero,
		 // whatever cpRemark holds.
		 hmInput.put("remark3","");
		 hmInput.put("title",cpRemark.getTitle());
		 hmInput.put("position","");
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
        	// "-3" marks a local failure to read the reply, as opposed to any code the service
        	// returns.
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
     * Same reply handling as InsertComments: the first property comes back as a string, or "-3"
     * when it cannot be read.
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
     * Returns at most 20 companies even when the service sends more rows.
     */
    public static ArrayList<CompanyMain> GetCpmainByKeyWord(String strKeyWord,String RegionID)
	{
    	ArrayList<CompanyMain> companyMains=new ArrayList<CompanyMain>();

		String MethodName = "GetCpmainByKeyWord"; 
		
        HashMap<String, Object> hmInput = new HashMap<String, Object>();
 
        hmInput.put("keyWord", strKeyWord);
        hmInput.put("provinceID", RegionID);
        
        // Log.i rejects a null message with an exception, so both arguments need to be non-null
        // before they are logged here.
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
	        
	        int maxNum=20;

	        // The cap check sits in the loop condition. For example, 35 rows yield indices 0 to 19
	        // only.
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
 
}
