/*
 * Lets the user send invitations for a selected list of job and Cp rows to one recruitment fair,
 * chosen by city, date and venue. The intent supplies parallel comma-separated ID and name lists,
 * which are split into arrays that back the on-screen rows. Tapping a row opens a job picker whose
 * result replaces that row's entries. City and date feed a background venue query that preselects
 * a venue and sets recruitmentID. The invite button rejoins the arrays and sends them with the
 * stored user ID and login code, and a -1 reply offers to book the fair and retry.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.MyDatePickerDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.List;

public class InviteCpActivity extends Activity {
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each picker
	 * screen needs a distinct value.
	 */
	public static final int RESULT_INVITECP_REGION = 17;
	public static final int RESULT_INVITECP_PLACE =18;
	public static final int RESULT_INVITECP_CPJOB=31;
	
	/**
	 * Read from the "settings" preferences in bindWidgets and passed unchanged to every invite
	 * request; a missing entry gives 0 and "" respectively.
	 */
	private int intPaMainID;
	private String strCode;

	/**
	 * Overwritten by the intent extras in bindWidgets, then rebuilt from the arrays by
	 * inviteCpToRm before each send, so edits made in the job picker are included.
	 */
	private String strJobIDs = "";
	private String strJobNames = "";
	private String strCpIDs = "";
	private String strCpNames = "";
	private String strCaMainIDs = "";
	
	private String strProvinceID = "";
	private String strRmDate = "";
	/**
	 * When this is non-empty and the venue query returns at least one entry, it and strRmPlaceName
	 * take priority over the first venue returned.
	 */
	private String strRmId;
	private String strRmPlaceName;
	private String strDate;
	private String strPlaceId;
	/**
	 * Zero means no venue chosen; the invite button refuses any value below 1.
	 */
	private int recruitmentID = 0;
    //日期选择相关变量
    private TextView tv_invitecpactivity_date;
    /**
     * Built in loadRmDate and handed to the date picker opened from the date row.
     */
    private DatePickerDialog.OnDateSetListener DatePickerListener;
    private LinearLayout ll_invitecpactivity_job;
    /**
     * Created by the first venue query and dismissed again in onDestroy so the dialog does not
     * outlive the activity.
     */
    LoadingProgressDialog lpd = null;
    private LinearLayout ll_invitecpactivity_date;
    private LinearLayout ll_invitecpactivity_city;
    private TextView tv_invitecpactivity_city;
    private LinearLayout ll_invitecpactivity_place;
    private TextView tv_invitecpactivity_place;
    private Button btn_invitecpactivity_invite;
    /**
     * Parallel arrays: index i of each describes the same row, and updateListInfo edits them in
     * place.
     */
    String[] listJobID=null;
    String[] listJobName=null;
    String[] listCpID=null;
    String[] listCpName=null;
    String[] listCaID=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitecp);
		// bindWidgets must run first because it fills the arrays and fields that loadSelectJobList
		// and setDefaultvalue read.
		bindWidgets();
		loadSelectJobList();
		setDefaultvalue();
	}
	
	@Override
	protected void onDestroy() {
		if(lpd!=null){
			lpd.dismiss();
		}
		super.onDestroy();
	}
	
	private void bindWidgets(){
		TitleNormalLayout titleNormal=(TitleNormalLayout)findViewById(R.id.titlenormal_invitecpactivity);
		titleNormal.SetTitle("邀请企业参会");
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		
    	ll_invitecpactivity_job=(LinearLayout)findViewById(R.id.ll_invitecpactivity_job);
    	ll_invitecpactivity_date=(LinearLayout)findViewById(R.id.ll_invitecpactivity_date);
    	ll_invitecpactivity_city=(LinearLayout)findViewById(R.id.ll_invitecpactivity_city);
    	ll_invitecpactivity_place=(LinearLayout)findViewById(R.id.ll_invitecpactivity_place);
    	ll_invitecpactivity_date.setOnClickListener(btnOnclick);
    	ll_invitecpactivity_city.setOnClickListener(btnOnclick);
    	ll_invitecpactivity_place.setOnClickListener(btnOnclick);
    	tv_invitecpactivity_date=(TextView)findViewById(R.id.tv_invitecpactivity_date);
    	tv_invitecpactivity_city=(TextView)findViewById(R.id.tv_invitecpactivity_city);
    	tv_invitecpactivity_place=(TextView)findViewById(R.id.tv_invitecpactivity_place);
    	btn_invitecpactivity_invite=(Button)findViewById(R.id.btn_invitecpactivity_invite);
    	btn_invitecpactivity_invite.setOnClickListener(btnOnclick);
    		
  		Intent it=getIntent();
  		strJobIDs=it.getStringExtra("JobIDs");
  		strJobNames=it.getStringExtra("JobNames");
  		strCpIDs=it.getStringExtra("CpIDs");
  		strCpNames=it.getStringExtra("CpNames");
  		strCaMainIDs=it.getStringExtra("CaMainIDS");
  		strRmId=it.getStringExtra("RmID");
  		strRmPlaceName=it.getStringExtra("RmPlaceName");
  		strDate=it.getStringExtra("StartDate");
  		strPlaceId=it.getStringExtra("CityID");
  		
  		// split turns "12,34" into ["12","34"]; an empty extra still yields one element [""], so
  		// the list shows a single row.
  		listJobID=strJobIDs.split(",");
  		listJobName=strJobNames.split(",");
  		listCpID=strCpIDs.split(",");
  		listCpName=strCpNames.split(",");
  		listCaID=strCaMainIDs.split(",");
  		
  		//提取paMainID，用户登录代码code
        SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
        intPaMainID= setting.getInt("UserID", 0);
        strCode=setting.getString("Code", "");
        
        // Only builds the date listener; no request is made here.
        loadRmDate();
	}
	/**
	 * Holds the job ID of the last tapped row so updateListInfo can find which row to replace;
	 * stays "0" until a row is tapped.
	 */
	private String strJobIDClicked="0";
	private void loadSelectJobList(){
		int counts=listJobID.length;
		
		// Rows are built only when the name and Cp arrays match the job ID count; otherwise the
		// container is left as it is. listCaID is not part of this check.
		if(counts>=1&&listJobName.length==counts&&listCpID.length==counts&&listCpName.length==counts){
			// Cleared first so that the rebuild after updateListInfo replaces the rows instead of
			// appending duplicates.
			ll_invitecpactivity_job.removeAllViews();
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);		
			for(int i=0;i<counts;i++){
				RelativeLayout rl_invitecp_items=(RelativeLayout)mLayoutInflater.inflate(R.layout.items_invitecplist, null);
				TextView tv_itemsinvitecp_jobname=(TextView)rl_invitecp_items.findViewById(R.id.tv_itemsinvitecp_jobname);
				TextView tv_itemsinvitecp_cpname=(TextView)rl_invitecp_items.findViewById(R.id.tv_itemsinvitecp_cpname);
				tv_itemsinvitecp_jobname.setText(listJobName[i]);
				tv_itemsinvitecp_cpname.setText(listCpName[i]);
				
				// The last row drops its divider so no separator trails the list.
				if(i==counts-1){
					View view_itemsinvitecp_divider=rl_invitecp_items.findViewById(R.id.view_itemsinvitecp_divider);
					rl_invitecp_items.removeView(view_itemsinvitecp_divider);
				}
				
				// Copied into finals so that each row's listener captures that row's own IDs
				// rather than the loop index.
				final String JobId= listJobID[i];
				final String CompanyId=listCpID[i];
				
				rl_invitecp_items.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						strJobIDClicked=JobId;
						Intent it=new Intent();
						it.setClass(InviteCpActivity.this, CpJobSelectActivity.class);
						it.putExtra("CPID", CompanyId);
						startActivityForResult(it, RESULT_INVITECP_CPJOB);
					}
				});
				ll_invitecpactivity_job.addView(rl_invitecp_items);
					
			}
		}
		
	}
	
	private void setDefaultvalue(){
		// A city ID from the intent wins; otherwise the website_id string resource is used as the
		// default region.
		if(strPlaceId!=null&&!strPlaceId.equals("")){
			strProvinceID=strPlaceId;
		}else{
			strProvinceID=getResources().getString(R.string.website_id);
		}
		
		DictionaryManager dm=new DictionaryManager(this);
		tv_invitecpactivity_city.setText(dm.GetRegionByID(strProvinceID).getRegionName());
		
		String strDisplay="";
		// Both branches below set strRmDate for the place query.
		if(strDate!=null&&!strDate.equals("")){
			// With a start date from the intent, strRmDate is formatted as yyyy-MM-dd and the
			// label shows month, day and weekday.
			String strTimeString=Common.GetNormalDate(strDate,"yyyy-MM-dd");
			strRmDate=strTimeString;
			strDisplay=Common.GetNormalDate(strDate,"MM")+"月"+Common.GetNormalDate(strDate, "dd")+"日（"+Common.getDayOfWeek(strTimeString)+"）";
		}else{		
			Time time=new Time("GMT+8");
			time.setToNow();
			// Time.month is zero-based, hence the +1. Fields are not zero-padded here, so day 5 of
			// month 3 gives "-3-5", unlike the padded form the date picker produces.
			strRmDate=time.year+"-"+(time.month+1)+"-"+time.monthDay;
			strDisplay=(time.month+1)+"月"+time.monthDay+"日（"+Common.getDayOfWeek(strRmDate)+"）";
		}
		tv_invitecpactivity_date.setText(strDisplay);
		// Must come after strProvinceID and strRmDate are set, because the query reads both.
		loadRmPlace();
	}
	
    private void DialogAlert(String message,boolean isShowCancel){
        final NormalAlertDialog nad=new NormalAlertDialog(this);
        nad.setTitle("提示");
        nad.setMessage(message);
        // With isShowCancel true, the positive button resends the invite with isNeedBook set to 1,
        // which asks the server to book the fair as well.
        if(isShowCancel){
            nad.setNegativeButton("取消",new View.OnClickListener() {
                public void onClick(View v) {
                	 nad.dismiss();
                }
            });
            nad.setPositiveButton("预约并邀请", new View.OnClickListener() {
            		 public void onClick(View v) {
                    	 	inviteCpToRm(1);
                    	 	nad.dismiss();
            		 } 
            });
        }else {
            nad.setPositiveButton("确定",new View.OnClickListener() {
                 public void onClick(View v) {
                	 nad.dismiss();
                 }
            });
        }
        
    }
	
    private void loadRmDate(){
	    DatePickerListener=new DatePickerDialog.OnDateSetListener(){
	   		public void onDateSet(DatePicker view,int year, int monthOfYear,int dayOfMonth){  
	    		// Zero-padded date, e.g. year, month index 2 and day 5 give "year-03-05".
	    		strRmDate=String.valueOf(year)+"-"+String.format("%02d", (monthOfYear+1))+"-"+String.format("%02d", dayOfMonth);
	    		String strWeek=Common.getDayOfWeek(strRmDate);
	    		String strShow=(monthOfYear+1)+"月"+dayOfMonth+"日（"+strWeek+"）";
	    		tv_invitecpactivity_date.setText(strShow);
	    		// A new date invalidates the venue: the ID is reset and the text cleared, so the
	    		// user must pick a venue again before inviting.
	    		recruitmentID=0;
	    		tv_invitecpactivity_place.setText("");
	    	}
	    };
    }
	
    private void loadRmPlace() {	
		//获取场馆列表
		new AsyncTask<Void, Void, List<Dictionary>>() {
			
			protected void onPreExecute(){
				// The progress dialog is created and shown only if none exists yet.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(InviteCpActivity.this);
					lpd.setCancelable(false);
					lpd.show();
				}
				super.onPreExecute();
			}

		@Override
		protected List<Dictionary> doInBackground(Void... params) {
			WebService ws=new WebService();
			return ws.GetPalaceByRegionID(strProvinceID,strRmDate,0);
		}
		
		@Override
		protected void onPostExecute(List<Dictionary> Result) {	
			// Dismissed before the result is inspected, so the spinner closes on failure as well
			// as success.
			lpd.dismiss();
			if (Result==null){
				tv_invitecpactivity_place.setText("请选择场馆");
				recruitmentID=0;
				Toast toast = Toast.makeText(InviteCpActivity.this,"网络链接错误！", Toast.LENGTH_SHORT);
				toast.show();
			}else {			
				if(Result.size()>0){
					if(strRmId!=null&&!strRmId.equals("")){
						tv_invitecpactivity_place.setText(strRmPlaceName);
						// parseInt expects a numeric RmID extra; anything else throws here.
						recruitmentID=Integer.parseInt(strRmId);
					}else{
						// With no preferred venue, the first entry returned becomes the default
						// selection.
						tv_invitecpactivity_place.setText(Result.get(0).getDescription());
						recruitmentID=Integer.parseInt(Result.get(0).getID());
					}
				}else{
					recruitmentID=0;
					tv_invitecpactivity_place.setText("请选择场馆");
				}
			}
		}		
		}.execute();
    }
    
    private View.OnClickListener btnOnclick= new View.OnClickListener() {
          
		public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ll_invitecpactivity_date:      		
                // The picker always opens on today's date, not on the date currently shown.
                Time time=new Time("GMT+8");
                time.setToNow();
                MyDatePickerDialog dpd=new MyDatePickerDialog(InviteCpActivity.this,DatePickerListener,time.year,time.month,time.monthDay);
                dpd.setCancelable(true);
                dpd.show();
                break;

            case R.id.ll_invitecpactivity_city:
      		 	Intent intent_regionselect=new Intent(InviteCpActivity.this,RegionSelectActivity.class);
      		 	// These flags are passed as the strings "true"/"false", not as booleans.
      		 	intent_regionselect.putExtra("IsShowThird", "false");
      		 	intent_regionselect.putExtra("IsSingle", "true");
      		 	intent_regionselect.putExtra("IsSelectParent", "true");
      		 	startActivityForResult(intent_regionselect, RESULT_INVITECP_REGION);
      		 	break;
      		 				         	
            case R.id.ll_invitecpactivity_place:
      		 	Intent intent_placeselect=new Intent(InviteCpActivity.this,RmPalaceSelectActivity.class);
      		 	intent_placeselect.putExtra("RegionID", strProvinceID);
      		 	intent_placeselect.putExtra("RmDate", strRmDate);
      		 	intent_placeselect.putExtra("IsDistinct", 0);
      		 	startActivityForResult(intent_placeselect, RESULT_INVITECP_PLACE);
      		 	break;
      		 	
            case R.id.btn_invitecpactivity_invite:
            	// Both checks are needed: clearing the venue text blocks the invite even if
            	// recruitmentID still holds an earlier value.
            	if(recruitmentID<1||tv_invitecpactivity_place.getText().toString().trim().length()<1){
            		Toast toast = Toast.makeText(InviteCpActivity.this, "请选择招聘会！", Toast.LENGTH_SHORT);
            		toast.show();
            	}else{
            		inviteCpToRm(0);
            	}
                break;
			}
		}
	};
   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A null data Intent skips every branch; resultCode is not checked.
    	if (data != null) {
            switch (requestCode) {
            case RESULT_INVITECP_REGION:
            	 //加载选择后省份名称
            	String strRmProvinceResult= data.getStringExtra("SelectResult");
            	strProvinceID=strRmProvinceResult;
            	DictionaryManager dm=new DictionaryManager(this); 		  
            	tv_invitecpactivity_city.setText(dm.GetRegionByID(strProvinceID).getRegionName());
            	
            	// The venue text is cleared for the new city; the empty text alone is enough to
            	// block the invite button.
            	tv_invitecpactivity_place.setText("");
            	break;  
  
            case RESULT_INVITECP_PLACE:
              	//加载招聘会场馆结果
            	String strRmPalaceResult;
				strRmPalaceResult=data.getStringExtra("SelectResult");
				// An empty result means the selection was cleared. Otherwise the format is
				// "id$name", e.g. "105$Hall" gives ID 105 and the label "Hall".
				if(strRmPalaceResult.equals("")){
					recruitmentID=0;
					tv_invitecpactivity_place.setText("");
				}
				else{
					String palaceID=strRmPalaceResult.substring(0,strRmPalaceResult.indexOf("$"));
					recruitmentID=Integer.parseInt(palaceID);
					String palaceName=strRmPalaceResult.substring(strRmPalaceResult.indexOf("$")+1);
					tv_invitecpactivity_place.setText(palaceName);
				}
				break;
				
            case RESULT_INVITECP_CPJOB:
            	//加载企业岗位选择结果
            	String strJobSelected=data.getStringExtra("SelectResult");
            	updateListInfo(strJobSelected);
            	break;
            default:
                break;
            }
        }
    	
    };
	 
      
    private void inviteCpToRm(final int isNeedBook) {
		// Joins the arrays back into comma lists, e.g. ["12","34"] becomes "12,34"; listCaID is
		// indexed in step with listJobID.
		for(int i=0;i<listJobID.length;i++){
			if(i==0){
				strJobIDs=listJobID[0];
				strCaMainIDs=listCaID[0];
			}else{
				strJobIDs=strJobIDs+","+listJobID[i];
				strCaMainIDs=strCaMainIDs+","+listCaID[i];
			}
		}
 	   		new AsyncTask<Void, Void, String>() {								
				@Override
				protected String doInBackground(Void... params) {
					WebService ws=new WebService();				
					return ws.InsertBatchInviteCpToRm(intPaMainID, recruitmentID, strCaMainIDs, strJobIDs, strCode, isNeedBook);
				}
				
				@Override
				protected void onPostExecute(String Result) {			
					if (Result==null){
						Toast toast = Toast.makeText(InviteCpActivity.this,"网络链接错误！", Toast.LENGTH_SHORT);
						toast.show();
					}else{
						// Reply codes: 1 means success, -100 a parameter error, -1 that the fair
						// is not booked, -2 that booking failed and -3 a network error; any other
						// value is shown to the user.
						int intResult=Integer.parseInt(Result);
						if(intResult==-100){
							toastShow("参数错误");
						}else if(intResult==-1){
							// Opens the dialog whose confirm button resends with isNeedBook set to
							// 1.
							DialogAlert("抱歉，您没有预约此场招聘会，不能邀请企业参会。",true);
						}else if(intResult==1){
							Toast toast = Toast.makeText(InviteCpActivity.this,"邀请成功", Toast.LENGTH_SHORT);
							toast.show();
							// The screen closes only after a successful invite.
							finish();
						}else if(intResult==-2){
							toastShow("预约招聘会失败");
						}else if(intResult==-3){
							toastShow("网络连接错误");
						}else {
							toastShow("其它错误，错误代码："+intResult);
						}
					}
				}		
	    		}.execute();
	    	 		
	}
	
	private void toastShow(String msg){
		Toast toast = Toast.makeText(InviteCpActivity.this,msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	private void updateListInfo(String strJobSelected){
	  		// Splits on the first two "&", e.g. "7&Clerk&90" gives jobID "7", jobName "Clerk" and
	  		// caID "90".
	  		String jobID=strJobSelected.substring(0,strJobSelected.indexOf("&"));
	  		String s=strJobSelected.substring(strJobSelected.indexOf("&")+1);
	  		String jobName=s.substring(0,s.indexOf("&"));
        	String caID=s.substring(s.indexOf("&")+1);
  		for(int i=0;i<listJobID.length;i++){
  			// Only the first row whose job ID matches the tapped one is replaced, and listCpID and
  			// listCpName are left unchanged. If nothing matches, the arrays stay as they are, but
  			// the list is still rebuilt.
  			if(listJobID[i].equals(strJobIDClicked)){
  				listJobID[i]=jobID;
  				listJobName[i]=jobName;
  				listCaID[i]=caID;
  				break;
  			}
  		}
  		loadSelectJobList();
	}    
    
}
