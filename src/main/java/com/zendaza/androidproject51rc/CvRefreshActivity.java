/*
 * Lets the signed-in user refresh their résumé by confirming a mobile number and choosing a career
 * status. onCreate starts GetPaData to fetch personal data in the background and loads the status
 * dictionary from the local database synchronously. When the fetch completes, loadSpinner fills
 * the spinner from that dictionary and pre-fills the form. Pressing confirm validates the number
 * and runs SaveCvRefresh, which sends the mobile number, user ID, selected status ID and code to
 * the server. Both tasks share the dialog field and arm a 20-second timer that cancels the task
 * and shows a timeout toast if it has not yet marked itself done.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.DBManager;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.activity.MyCvActivity;
import com.zendaza.androidproject51rc.bean.PaData;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CvRefreshActivity extends Activity {

	//定义控件
	private TextView Title; // 上方的Title
	private Button Return; // 返回按钮
	private Button Refresh; // 确定按钮
	private Spinner ChooseState; // 选择工作状态
	private EditText ETMobile; // 手机输入框
    private PaData paData;
    private ArrayAdapter<String> adapter;
    /**
     * Dictionary rows from the local database; spinner position i shows entry i's description and
     * maps back to entry i's ID.
     */
    private List<Dictionary> CareerStatusList = new ArrayList<Dictionary>(); //工作状态列表
    /**
     * ID of the chosen status, set by the spinner listener and read by SaveCvRefresh; it stays
     * null until the listener has reported a selection.
     */
    private String CareerStatus;
    /**
     * Both tasks reuse this field for their progress dialog, so it refers to whichever dialog was
     * created last.
     */
    private AlertDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 这句要写在setContentView之前，不然会报错
		setContentView(R.layout.activity_cv_refresh);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_normal);// 定义Title标题

		Title = (TextView) findViewById(R.id.Title);
		Return = (Button) findViewById(R.id.Return);
		ChooseState = (Spinner) findViewById(R.id.SPNCvRefreshCurrentState);
		ETMobile = (EditText) findViewById(R.id.ETCvRefreshMobile);
		Refresh = (Button) findViewById(R.id.BTNCvRefreshConfirm);

		//取出个人信息
		new GetPaData().execute();
        // Runs after execute() yet is always finished first, because GetPaData's onPostExecute is
        // delivered on the main thread only after onCreate returns, and loadSpinner needs this
        // list.
        LoadCareerStatus();
        
		Refresh.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
	    		// An empty field is rejected before the format check, and only a number that
	    		// passes isMobileNO starts the save.
	    		if(ETMobile.getText().toString().equals("")){
	    			Toast toast = Toast.makeText(CvRefreshActivity.this,"手机号码不能为空！", Toast.LENGTH_SHORT);
			        toast.show();
	    		}else{ 
	    			
	    			if(new Common().isMobileNO(ETMobile.getText().toString())){	
	        			new SaveCvRefresh().execute();  	        			


	    			}else{
	    			    Toast toast = Toast.makeText(CvRefreshActivity.this,"请正确填写您的手机号码！", Toast.LENGTH_SHORT);
				        toast.show();   				        				
	    			}
	    		}
			}
		});

		Title.setText("刷新简历");


		Return.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}

	private void LoadCareerStatus() {
		// Reads the "dcCareerStatus" entries on the main thread.
		DBManager db = new DBManager(this);
		CareerStatusList = db.GetDictionaryList("dcCareerStatus");
	}

	private void loadSpinner() {
		List<String> strCareerStatusList = new ArrayList<String>();
        for(int i=0;i<CareerStatusList.size();i++)
        {
        	 strCareerStatusList.add(CareerStatusList.get(i).getDescription());
        }
        adapter = new ArrayAdapter<String>(this,
               android.R.layout.simple_spinner_item, strCareerStatusList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ChooseState.setAdapter(adapter);
        ChooseState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
            	parent.setVisibility(View.VISIBLE);
            	CareerStatus=CareerStatusList.get(position).getID();             
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent){
            	parent.setVisibility(View.VISIBLE);
            }
        });
        // Without personal data the first status is preselected and the mobile field is left
        // empty.
        if(paData==null){
        	ChooseState.setSelection(0,true);
        }else{
        	// Turns the stored status ID into a position by subtracting one, so an ID of "3"
        	// selects position 2; this assumes the dictionary rows are ordered by consecutive IDs
        	// starting at 1.
        	ChooseState.setSelection((Integer.valueOf(paData.getDcCareerStatusID())-1),true);
        	ETMobile.setText(paData.getMobile());
        }

	}
	// 异步获取个人信息
	private class GetPaData extends AsyncTask<Void, Void, PaData> {
		/**
		 * Set in onPostExecute; the timeout timer checks it to decide whether the task is still
		 * running.
		 */
		private boolean done =false;
		@Override
		protected PaData doInBackground(Void... params) {
			// Armed when the background work starts, so the 20-second window covers the network
			// call rather than the time spent waiting to start.
			cancelSelfWhenTimeOut();
			SharedPreferences setting=getSharedPreferences("settings", 
				    Context.MODE_PRIVATE);
	        int paMainID =setting.getInt("UserID", 0);
	        String Code=setting.getString("Code", "0");
			PaData paData= new PaData();
			// The PaData created above is replaced by the service result.
			paData=new WebService().GetPaInfo(String.valueOf(paMainID),Code);
			return paData;
		}
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(CvRefreshActivity.this);
			dialog.setTitle("请稍候……");
			dialog.setMessage("处理中请稍候……");
			dialog.setCanceledOnTouchOutside(false);// 点击对话框外部时不关闭对话框
			dialog.show();

			super.onPreExecute();
		}
		//设置线程过期时间，并且清除该过期线程
		private void cancelSelfWhenTimeOut(){
			// The TimerTask runs on the timer's own thread, so it prepares a Looper there before
			// creating the Toast; cancel(true) may interrupt the running call, and a cancelled
			// AsyncTask skips onPostExecute.
			new Timer().schedule(new TimerTask() {
				
				@Override
				public void run() {
					if(done ==false){
						GetPaData.this.cancel(true);
						Looper.prepare();
						dialog.dismiss();
	        			Toast toast = Toast.makeText(CvRefreshActivity.this,"连接超时！请检查网络", Toast.LENGTH_SHORT);
	    		        toast.show();
						Looper.loop();
					}
				}
			}, 20*1000);
		}
		@Override
		protected void onPostExecute(PaData result) {
			dialog.dismiss();
			done=true;
			paData=result;
			// Building the spinner here, after paData is set, lets it preselect the stored status
			// and fill in the mobile number.
			loadSpinner();
			super.onPostExecute(result);
		}
	}
	// 刷新简历
	private class SaveCvRefresh extends AsyncTask<Void, Void, String> {
        private boolean done =false;
		@Override
		protected String doInBackground(Void... params) {
			cancelSelfWhenTimeOut();
			SharedPreferences setting=getSharedPreferences("settings", 
				    Context.MODE_PRIVATE);
	        String PaMainID = String.valueOf(setting.getInt("UserID", 0));
	        // Reads the EditText from the background thread; its content was checked in the click
	        // handler before the task started.
	        String Mobile=ETMobile.getText().toString();
	        String Code=setting.getString("Code", "0");
			String result = new WebService().CvRefresh(Mobile,PaMainID,CareerStatus,Code);
			return result;
		}
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(CvRefreshActivity.this);
			dialog.setTitle("请稍候……");
			dialog.setMessage("正在保存信息……");
			dialog.setCanceledOnTouchOutside(false);// 点击对话框外部时不关闭对话框
			dialog.show();
			super.onPreExecute();
		}
		//设置线程过期时间，并且清除该过期线程
		private void cancelSelfWhenTimeOut(){
			new Timer().schedule(new TimerTask() {
				
				@Override
				public void run() {
					if(done ==false){
						SaveCvRefresh.this.cancel(true);
						Looper.prepare();
						Toast toast = Toast.makeText(CvRefreshActivity.this,"连接超时！请检查网络", Toast.LENGTH_SHORT);
	    		        toast.show();
						Looper.loop();
					}
				}
			}, 20*1000);
		}
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			dialog.dismiss();
			// "-1" from CvRefresh means the account has no résumé: the user is sent to
			// MyCvActivity and this screen closes; any other result counts as success.
			if (result.equals("-1")){
			    Toast toast = Toast.makeText(CvRefreshActivity.this, "保存失败，您当前账户下没有简历，请先创建一份简历！", Toast.LENGTH_SHORT);
		        toast.show();
		        Intent intent=new Intent(CvRefreshActivity.this,MyCvActivity.class);
				CvRefreshActivity.this.startActivity(intent);
				CvRefreshActivity.this.finish();
		
			}else{
			    dialogSuccess();		 	
			}
			// Set only after the result is handled, so a timer firing before this point still
			// treats the task as running.
			done=true;
		}			
	} 
	protected void dialogSuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Uses the device clock at the moment the result arrives, not a server time, formatted as
		// year-month-day followed by 24-hour hours and minutes.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // java.sql.Date extends java.util.Date and keeps the full millisecond value, so
        // SimpleDateFormat prints the hours and minutes too.
        Date     curDate    =   new     Date(System.currentTimeMillis()); //获取当前时间        
        String     str     =     formatter.format(curDate);
		builder.setMessage("您的简历刷新成功，刷新时间改为"+str);
		builder.setTitle("刷新成功！");
		// Not cancelable, so the only way out is the confirm button, which also closes the
		// activity.
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				CvRefreshActivity.this.finish();

			}

		});
		builder.create().show();
		
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, 5, "首页").setIcon(R.drawable.home);
        return true;
    }
     @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
         case Menu.FIRST://首页
         {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
         }         
         }
        // Returns false even after starting MainActivity, which lets normal menu processing
        // continue.
        return false;
    }	
}
