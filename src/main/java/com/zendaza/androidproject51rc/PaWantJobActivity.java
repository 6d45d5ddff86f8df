/*
 * Edits the job intention of one résumé. The launching Intent's "Values" list fills five display
 * rows and the hidden ID fields. Tapping a row opens a picker activity for a result, and
 * onActivityResult writes the chosen IDs back into the string fields and refreshes the row text.
 * The save button validates those fields and sends them, with the user ID and code from the
 * "settings" preferences, to WebService.SaveJobIntention on an AsyncTask. Multi-value fields hold
 * space-separated IDs, and loadDefaultValue must run after bindWidgets because it writes into the
 * bound TextViews.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.JobType;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

// 修改求职意向
public class PaWantJobActivity extends Activity
{
	private LinearLayout ll_pawantjobactivity;// 视图
	private LinearLayout ll_pawantjobactivity_experience;// 相关工作经验
	private LinearLayout ll_pawantjobactivity_xingzhi;// 工作性质
	private LinearLayout ll_pawantjobactivity_salary;// 期望月薪
	private LinearLayout ll_pawantjobactivity_workplace;// 工作地点
	private LinearLayout ll_pawantjobactivity_industry;// 行业要求
	
	private TextView tv_pawantjobactivity_experience;// 相关工作经验
	private TextView tv_pawantjobactivity_xingzhi;// 工作性质
	private TextView tv_pawantjobactivity_salary;// 期望月薪
	private TextView tv_pawantjobactivity_workplace;// 工作地点
	private TextView tv_pawantjobactivity_industry;// 行业要求
	
	private Button btn_pawantjob_save;// 修改按钮
	
	/**
	 * Read from the "settings" SharedPreferences in bindWidgets; 0 when the key is absent.
	 */
	private int intPaMainID;// 用户ID
	private String strCode;
	private String strCvMainID = "";// 简历ID
	/**
	 * Kept in step with workTypeID and the industry row text; its IDs preselect entries in
	 * JobTypeSelectActivity.
	 */
	private ArrayList<JobType> jobtypeSelectList = new ArrayList<JobType>();//已选择的职位类别
	
	/**
	 * These ID strings are sent to the server as they are; checkSetValues rejects a save while any
	 * of them is empty.
	 */
	private String workExperienceID = "";//相关工作经验
	private String workEmployTypeID = "";//工作性质
	private String workSalaryID = "";//期望月薪
	/**
	 * Space-separated region IDs, e.g. "10 12" for two regions.
	 */
	private String workPlaceID = "";//省份
	private String workTypeID = "";//职位类别
	/**
	 * "1" when the salary is negotiable and "0" otherwise; passed to the salary picker as "strNeg"
	 * and sent on save.
	 */
	private String workIsNegotiable="0";
	
	/**
	 * Created lazily in onPreExecute; dismissed by onPostExecute or by the timeout timer.
	 */
	LoadingProgressDialog lpd = null;// 提示框
	
	/**
	 * These values are used as request codes for startActivityForResult and matched again in
	 * onActivityResult.
	 */
	public static final int RESULT_PAJOBINT_WORKPLACE = 23;// 返回期望工作地点事件状态值
	public static final int RESULT_PAJOBINT_WORKTYPE = 24;// 返回期望工作类型事件状态值
	public static final int RESULT_PAJOBINT_SALARY = 25;// 返回期望月薪事件状态值
	public static final int RESULT_PAJOBINT_EXPERIENCE = 26;// 返回相关工作经验事件状态值
	public static final int RESULT_PAJOBINT_EMPLOYTYPE = 27;// 返回期望工作性质事件状态值
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pawantjob);
		bindWidgets();
		loadDefaultValue();
	}
	
	// 绑定控件
	private void bindWidgets()
	{
		TitleNormalLayout titleNormalLayout = (TitleNormalLayout) findViewById(R.id.titlenormal_pawantjobactivity_title);
		titleNormalLayout.SetTitle("求职意向修改");
		
		// Hides the title bar's operation area, leaving only the title.
		titleNormalLayout.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		
		SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
		intPaMainID = setting.getInt("UserID", 0);// 获取用户ID
		strCode = setting.getString("Code", "");// 获取通行证
		
		ll_pawantjobactivity = (LinearLayout) findViewById(R.id.ll_pawantjobactivity);
		ll_pawantjobactivity_experience = (LinearLayout) findViewById(R.id.ll_pawantjobactivity_experience);
		ll_pawantjobactivity_xingzhi = (LinearLayout) findViewById(R.id.ll_pawantjobactivity_xingzhi);
		ll_pawantjobactivity_salary = (LinearLayout) findViewById(R.id.ll_pawantjobactivity_salary);
		ll_pawantjobactivity_workplace = (LinearLayout) findViewById(R.id.ll_pawantjobactivity_workplace);
		ll_pawantjobactivity_industry = (LinearLayout) findViewById(R.id.ll_pawantjobactivity_industry);
		ll_pawantjobactivity_experience.setOnClickListener(selectOnClickListener);
		ll_pawantjobactivity_xingzhi.setOnClickListener(selectOnClickListener);
		ll_pawantjobactivity_salary.setOnClickListener(selectOnClickListener);
		ll_pawantjobactivity_workplace.setOnClickListener(selectOnClickListener);
		ll_pawantjobactivity_industry.setOnClickListener(selectOnClickListener);
		
		tv_pawantjobactivity_experience = (TextView) findViewById(R.id.tv_pawantjobactivity_experience);
		tv_pawantjobactivity_xingzhi = (TextView) findViewById(R.id.tv_pawantjobactivity_xingzhi);
		tv_pawantjobactivity_salary = (TextView) findViewById(R.id.tv_pawantjobactivity_salary);
		tv_pawantjobactivity_workplace = (TextView) findViewById(R.id.tv_pawantjobactivity_workplace);
		tv_pawantjobactivity_industry = (TextView) findViewById(R.id.tv_pawantjobactivity_industry);
		
		btn_pawantjob_save = (Button) findViewById(R.id.btn_pawantjob_save);
		btn_pawantjob_save.setOnClickListener(selectOnClickListener);
		
		// Keeps the form hidden until loadDefaultValue has filled it and makes it visible again.
		ll_pawantjobactivity.setVisibility(View.INVISIBLE);
	}
	
	//点击事件逻辑
 	private OnClickListener selectOnClickListener = new OnClickListener(){

 		@Override
 		public void onClick(View v)
 		{
 			// The three single-select rows share SingleSelectActivity and differ only by title;
 			// salary also passes the current negotiable flag.
 			switch(v.getId())
 			{
 				case R.id.ll_pawantjobactivity_experience :// 相关工作经验
 					Intent itExperience = new Intent();
 					itExperience.setClass(PaWantJobActivity.this, SingleSelectActivity.class);
 					itExperience.putExtra("strTitle", "选择相关工作经验");
 					startActivityForResult(itExperience, RESULT_PAJOBINT_EXPERIENCE);
 					break;
 				case R.id.ll_pawantjobactivity_xingzhi :// 工作性质
 					Intent itEmployType = new Intent();
 					itEmployType.setClass(PaWantJobActivity.this, SingleSelectActivity.class);
 					itEmployType.putExtra("strTitle", "选择期望工作性质");
 					startActivityForResult(itEmployType, RESULT_PAJOBINT_EMPLOYTYPE);
 					break;
 				case R.id.ll_pawantjobactivity_salary :// 期望月薪
 					Intent itSalary = new Intent();
 					itSalary.setClass(PaWantJobActivity.this, SingleSelectActivity.class);
 					itSalary.putExtra("strTitle", "选择期望月薪");
 					itSalary.putExtra("strNeg", workIsNegotiable);
 					startActivityForResult(itSalary, RESULT_PAJOBINT_SALARY);
 					break;
 				case R.id.ll_pawantjobactivity_workplace :
					Intent intent_regionselect = new Intent(PaWantJobActivity.this,RegionSelectActivity.class);
					intent_regionselect.putExtra("IsShowThird","false");
					String[] str_region_temp = null;
					// With no stored places, "RegionDefault" is sent as null, so the picker gets
					// no preselection.
					if(!PaWantJobActivity.this.workPlaceID.equals(""))
						str_region_temp = PaWantJobActivity.this.workPlaceID.split(" ");
					intent_regionselect.putExtra("RegionDefault",str_region_temp);
					startActivityForResult(intent_regionselect, RESULT_PAJOBINT_WORKPLACE);					
 					break;
 				case R.id.ll_pawantjobactivity_industry :
					// Copies the selected job type IDs; the "JobTypeDefault" extra is added only
					// when at least one is selected.
					String[] str_jobtype_temp = new String[jobtypeSelectList.size()];
					for (int i = 0; i < jobtypeSelectList.size(); i++)
					{
						str_jobtype_temp[i] = jobtypeSelectList.get(i).getID();
					}
					
					Intent intent_jobtype = new Intent(PaWantJobActivity.this,JobTypeSelectActivity.class);
					if (str_jobtype_temp.length > 0)
						intent_jobtype.putExtra("JobTypeDefault", str_jobtype_temp);
					startActivityForResult(intent_jobtype, RESULT_PAJOBINT_WORKTYPE);
 					break;
 				case R.id.btn_pawantjob_save :// 保存
 					// saveInfo runs only after every field passes validation.
 					if (checkSetValues())
 					{
 						saveInfo();
 					}					
 					break;
 			}
 		}		
 	};

	// 初始化默认值显示
	private void loadDefaultValue()
	{	
		// Index layout: 0–4 display texts (experience, employ type, salary, place, job type
		// names), 5 employ type ID, 6 experience text, 7 place IDs, 8 salary ID, 9 job type IDs,
		// 10 CV ID. The list must be present and hold at least 11 entries, or get throws.
		ArrayList<String> array = getIntent().getStringArrayListExtra("Values");
		tv_pawantjobactivity_experience.setText(array.get(0));
		tv_pawantjobactivity_xingzhi.setText(array.get(1));
		tv_pawantjobactivity_salary.setText(array.get(2));
		// The negotiable flag is derived from the salary text: any text containing "可面议" sets it
		// to "1".
		if(array.get(2).indexOf("可面议")>-1)
			workIsNegotiable="1";
		tv_pawantjobactivity_workplace.setText(array.get(3));
		workPlaceID=array.get(7);
		tv_pawantjobactivity_industry.setText(array.get(4));
		workEmployTypeID=array.get(5);
		workSalaryID=array.get(8);
		workTypeID=array.get(9);
		strCvMainID=array.get(10);
		// Pairs IDs with names by position only when both split to the same count, skipping empty
		// pieces; e.g. IDs "12 15" and names "A B" give two JobType entries, while a count
		// mismatch leaves the list empty.
		String[] arrayIDs=workTypeID.split(" ");
		String[] arrayNames=array.get(4).split(" ");
		if(arrayIDs.length==arrayNames.length){
			for(int i=0;i<arrayIDs.length;i++){
				if(arrayIDs[i].length()>0&&arrayNames[i].length()>0)
					jobtypeSelectList.add(new JobType(arrayIDs[i],arrayNames[i]));
			}
		}
		
		// Maps the display text back to an ID: "无" gives "0", "10年以上" gives "11", and "3年" gives
		// "3". onActivityResult applies the inverse mapping.
		String strEx=array.get(6);
		if(strEx.equals("无"))
			workExperienceID="0";
		else if(strEx.equals("10年以上"))
			workExperienceID="11";
		else
			workExperienceID=strEx.replace("年", "");
		
		ll_pawantjobactivity.setVisibility(View.VISIBLE);
		
	}
	
	//返回值逻辑
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, final Intent data){  
        // A picker that returns no Intent leaves every field unchanged. The DictionaryManager
        // opened here is closed once the switch ends.
        if (data != null)
		{
			DictionaryManager dm = new DictionaryManager(PaWantJobActivity.this);
			
			switch(requestCode)
			{
				case PaWantJobActivity.RESULT_PAJOBINT_WORKPLACE:// 期望工作地点
					ArrayList<String> list_region_temp = data.getStringArrayListExtra("SelectResult");
					// Joins region IDs and region names with spaces in the same order; e.g.
					// results ["10","12"] set workPlaceID to "10 12". An empty or missing list
					// clears both.
					if(list_region_temp!=null&&list_region_temp.size()>0){
						String strWorkPlace="";
						for(int i=0;i<list_region_temp.size();i++){
							if(i==0){
								workPlaceID=list_region_temp.get(i);
								strWorkPlace=dm.GetRegionByID(list_region_temp.get(i)).getRegionName();
							}
							else{
								workPlaceID+=" "+list_region_temp.get(i);
								strWorkPlace+=" "+dm.GetRegionByID(list_region_temp.get(i)).getRegionName();
							}
						}
						tv_pawantjobactivity_workplace.setText(strWorkPlace);
					}
					else
					{
						workPlaceID="";
						tv_pawantjobactivity_workplace.setText("");
					}
					break;
				case PaWantJobActivity.RESULT_PAJOBINT_WORKTYPE:// 期望工作类型
					if(data != null)
					{
						ArrayList<String> list_string_temp = data.getStringArrayListExtra("SelectResult");
								
						// Replaces the whole selection and then rebuilds workTypeID and the row
						// text from it, so the three stay consistent.
						jobtypeSelectList.clear();
						for (int i = 0; i < list_string_temp.size(); i++)
						{
							jobtypeSelectList.add(dm.GetJobTypeByID(list_string_temp.get(i)));
						}
						
						String str_temp = "";
						String str_temp_id = "";
						for (int i = 0; i < jobtypeSelectList.size(); i++)
						{
							if (i == 0)
							{
								str_temp_id = jobtypeSelectList.get(i).getID();
								str_temp = jobtypeSelectList.get(i).getDescription();
							}
							else
							{
								str_temp_id += " " + jobtypeSelectList.get(i).getID();
								str_temp += " " + jobtypeSelectList.get(i).getDescription();
							}
						}
						
						tv_pawantjobactivity_industry.setText(str_temp);
						workTypeID = str_temp_id;
					}
					break;
				case PaWantJobActivity.RESULT_PAJOBINT_SALARY:// 期望月薪
					if(data != null)
					{
						String select_result = data.getStringExtra("SelectResult");
						// The result has the form "flag$salaryID$text"; e.g. "1$5$3000-4500" gives
						// flag "1", ID "5" and the shown text "3000-4500（可面议）".
						workIsNegotiable=select_result.substring(0, select_result.indexOf("$"));//获取可面议
						select_result=select_result.substring(select_result.indexOf("$")+1);
						workSalaryID=select_result.substring(0, select_result.indexOf("$"));//获取薪水ID
						String strSalaryShow=select_result.substring(select_result.indexOf("$")+1);//获取薪水
						if(workIsNegotiable.equals("1"))
							strSalaryShow+="（可面议）";
						tv_pawantjobactivity_salary.setText(strSalaryShow);						
					}
					break;
				case PaWantJobActivity.RESULT_PAJOBINT_EXPERIENCE:// 期望相关工作经验
					if (data != null)
					{
						// The picker returns the experience ID directly; "0" and "11" get their
						// special labels and any other ID is shown with "年" appended.
						workExperienceID = data.getStringExtra("SelectResult");
						if (workExperienceID.equals("0"))
						{
							tv_pawantjobactivity_experience.setText("无");
						}
						else if (workExperienceID.equals("11"))
						{
							tv_pawantjobactivity_experience.setText("10年以上");
						}
						else
						{
							tv_pawantjobactivity_experience.setText(workExperienceID + "年");
						}
					}
					break;
				case PaWantJobActivity.RESULT_PAJOBINT_EMPLOYTYPE:// 期望工作性质
					if (data != null)
					{
						String select_result = data.getStringExtra("SelectResult");
						
						// The result has the form "ID$text"; the part before the first "$" becomes
						// the ID and the rest becomes the row text.
						workEmployTypeID = select_result.substring(0, select_result.indexOf("$"));
						tv_pawantjobactivity_xingzhi.setText(select_result.substring(select_result.indexOf("$") + 1));
						
					}
					break;
			}
	        dm.closeConnect();
        }  
    }
	
	// 对话框
	private void DialogAlert(String message)
	{
		// Builds an alert with a "提示" title, the given message and a confirm button that dismisses
		// it.
		final NormalAlertDialog nad = new NormalAlertDialog(PaWantJobActivity.this);
		nad.setTitle("提示");// 添加标题
		nad.setMessage(message);// 添加内容
		nad.setPositiveButton("确认", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				nad.dismiss();
			}
		});
	}
	
	// 保存
	private void saveInfo()
	{
		// Runs the save off the UI thread. isDone is shared between onPostExecute and the timeout
		// timer, so a late timer does nothing once a result has arrived.
		new AsyncTask<Void, Void, String>()
		{
			boolean isDone = false;
			
			@Override
			protected void onPreExecute()
			{
				// The loading dialog is created and shown only while lpd is still null.
				if (lpd == null)
				{
					lpd = LoadingProgressDialog.createDialog(PaWantJobActivity.this);
					lpd.setCancelable(false);
					lpd.show();
				}
				
				super.onPreExecute();
			}
			
			@Override
			protected String doInBackground(Void... params)
			{
				// Starts the 10-second timeout before the blocking web call begins.
				cancelSelfWhenTimeOut();
				
				WebService ws = new WebService();
				return ws.SaveJobIntention(workExperienceID, workEmployTypeID, workSalaryID, workTypeID, workPlaceID, intPaMainID, strCvMainID,workIsNegotiable,strCode);
			}
			
			@Override
			protected void onPostExecute(String Result)
			{
				isDone = true;
				
				lpd.dismiss();
				
				// A null result is treated as a connection timeout. "-100" and "-3" have fixed
				// messages, "1" is success, and any other code is shown in the message.
				if (Result == null)
				{
					toastShow("连接超时！请检查网络");
				}
				else if (Result.equals("-100"))
				{
					toastShow("参数错误。");
				}
				else if (Result.equals("-3"))
				{
					toastShow("程序错误。");
				}
				else if (Result.equals("1"))
				{
					toastShow("修改成功");
					PaWantJobActivity.this.finish();// 修改成功后，关闭页面
				}
				else
				{
					toastShow("其它错误，错误码：" + Result);
				}
				super.onPostExecute(Result);
			}
			
			// 延时判断
			private void cancelSelfWhenTimeOut()
			{
				// Fires once, 10000 ms later, on the Timer's own thread. The Looper setup lets the
				// toast be shown from that non-UI thread.
				new Timer().schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						// isDone is set in onPostExecute; if it is still false here, no result has
						// arrived within 10 seconds.
						if (!isDone)
						{
							lpd.dismiss();// 关闭加载提示框
							cancel();// 取消该定时任务
							Looper.prepare();// 注：在Toast前需要添加
							Toast toast = Toast.makeText(PaWantJobActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // 5秒后Toast已消失（长的也只显示3.5秒），结束消息循环，该线程才能结束
							Looper.loop();// 注：在Toast后需要添加
						}
					}
				}, 10000);
			}
		}.execute();
	}
	
	// 提交信息验证
	private boolean checkSetValues()
	{
		// Checks the fields in a fixed order and toasts only the first failure. Employ type also
		// needs non-blank row text, and job type and CV ID are trimmed before their length is
		// checked.
		boolean isValues = false;
		
		if (workExperienceID.length() < 1)
		{
			Toast toast = Toast.makeText(this, "请选择相关工作经验！", Toast.LENGTH_SHORT);
			toast.show();
		}
		else if (workEmployTypeID.length() < 1 || tv_pawantjobactivity_xingzhi.getText().toString().trim().length() < 1)
		{
			Toast toast = Toast.makeText(this, "请选择期望工作性质！", Toast.LENGTH_SHORT);
			toast.show();
		}
		else if (workSalaryID.length() < 1)
		{
			Toast toast = Toast.makeText(this, "请选择期望月薪！", Toast.LENGTH_SHORT);
			toast.show();
		}
		else if (workPlaceID.length() < 1)
		{
			Toast toast = Toast.makeText(this, "请选择期望工作地点！", Toast.LENGTH_SHORT);
			toast.show();
		}
		else if (workTypeID.trim().length() < 1)
		{
			Toast toast = Toast.makeText(this, "请选择期望职位类别！", Toast.LENGTH_SHORT);
			toast.show();
		}
		else if (strCvMainID.trim().length() < 1)
		{
			Toast toast = Toast.makeText(this, "简历ID参数错误！", Toast.LENGTH_SHORT);
			toast.show();
		}
		else
		{
			isValues = true;
		}
		
		return isValues;
	}
	
	// 提示框
	private void toastShow(String msg)
	{
		// Short-duration toast helper used for the save results.
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
