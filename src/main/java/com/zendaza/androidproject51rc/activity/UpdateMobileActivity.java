/*
 * Lets the user change their mobile number and sends it to the server. bindWidgets fills the field
 * from the "OldMobile" extra, and shows the notice when "IsCert" is "1". It also reads UserID and
 * Code from the "settings" shared preferences. The button handler checks that the number is
 * non-empty and passes Common.isMobileNO, then calls updateMobileNo. That runs
 * WebService.UpdatePaMobileNo in an AsyncTask behind a non-cancelable loading dialog, while a
 * 10-second Timer dismisses the dialog and warns if no result has arrived by then.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateMobileActivity extends BaseActivity {
	private EditText edtTxt_updatemobile_mobile;
	private Button btn_updatemobile_update;
	private TextView tv_updatemobile_notice;
	
	private String strNewMobile="";
	private String strOldMobile="";
	/**
	 * Read from shared preferences; 0 when no UserID is stored.
	 */
	private int intPaMainID;
	private String strCode;
	/**
	 * Created on the first update attempt and reused by later attempts; both the AsyncTask and the
	 * timeout Timer dismiss it.
	 */
	LoadingProgressDialog lpd=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_mobile);
		bindWidgets();
	}
	private void bindWidgets() {
		TitleNormalLayout titleNormalLayout=(TitleNormalLayout)findViewById(R.id.titlenormal_updatemobile_title);
		titleNormalLayout.SetTitle("修改手机号");
		titleNormalLayout.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		edtTxt_updatemobile_mobile=(EditText)findViewById(R.id.edtTxt_updatemobile_mobile);
		btn_updatemobile_update=(Button)findViewById(R.id.btn_updatemobile_update);
		btn_updatemobile_update.setOnClickListener(btnonClickListener);
		tv_updatemobile_notice=(TextView)findViewById(R.id.tv_updatemobile_notice);
		SharedPreferences setting=getSharedPreferences("settings", MODE_PRIVATE);
		intPaMainID=setting.getInt("UserID", 0);
		strCode=setting.getString("Code", "");
		
		Intent it=getIntent();
		// The "IsCert" extra must be present, since equals is called on it; only "1" reveals the
		// notice.
		if(it.getStringExtra("IsCert").equals("1")){
			tv_updatemobile_notice.setVisibility(View.VISIBLE);
		}
		strOldMobile=it.getStringExtra("OldMobile");
		edtTxt_updatemobile_mobile.setText(strOldMobile);
		
		edtTxt_updatemobile_mobile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edtTxt_updatemobile_mobile.requestFocus();
			}
		});
	}
	
	/**
	 * Builds an alert with a fixed title and the given message; its confirm button only dismisses
	 * it.
	 */
	private void DialogAlert(String strMsg){
		final NormalAlertDialog nad=new NormalAlertDialog(UpdateMobileActivity.this);
		nad.setTitle("提示");
		nad.setMessage(strMsg);
		nad.setPositiveButton("确认", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nad.dismiss();
			}
		});
	}
	
	/**
	 * 监听事件
	 */
	private OnClickListener btnonClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			strNewMobile=edtTxt_updatemobile_mobile.getText().toString();
			// The empty check runs before the format check, so a blank field gets its own message
			// instead of the format error.
			if(strNewMobile.length()<1){
				Toast toast=Toast.makeText(UpdateMobileActivity.this, "手机号不允许为空！", Toast.LENGTH_SHORT);
				toast.show();
			}else if(!Common.isMobileNO(strNewMobile)){
				Toast toast=Toast.makeText(UpdateMobileActivity.this, "手机号格式不正确！", Toast.LENGTH_SHORT);
				toast.show();
			}else{
				updateMobileNo();
			}
		}
	};
	
	private void updateMobileNo(){
		new AsyncTask<Void, Void, Integer>() {
			// Set only in onPostExecute; the timeout task reads it to tell whether a server reply
			// already came back.
			boolean isDone=false;
			@Override
			protected void onPreExecute() {
				if(lpd==null){
					lpd=LoadingProgressDialog.createDialog(UpdateMobileActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}
			@Override
			protected Integer doInBackground(Void... params) {
				// Starts the 10-second timer from the background thread just before the blocking
				// web call.
				cancelSelfWhenTimeOut();
				return new WebService().UpdatePaMobileNo(intPaMainID, strNewMobile, strCode);
			}
			@Override
			protected void onPostExecute(Integer Result) {
				isDone=true;
				lpd.dismiss();
				// A null result means the call produced no value and is shown as a connection
				// error.
				if(Result==null){
					Toast toast=Toast.makeText(UpdateMobileActivity.this, "网络连接错误！", Toast.LENGTH_SHORT);
					toast.show();
				}else{
					// Result codes: 0 shows a timeout toast, -100 a parameter-error dialog, 1
					// means success, and any other value is shown in a dialog with the code.
					if(Result==0){
						Toast toast=Toast.makeText(UpdateMobileActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
						toast.show();
					}else if(Result==-100){
						DialogAlert("参数错误。");
					}else if(Result==1){
						// Opens MobileCertifyActivity with the new number only when it differs
						// from the old one; resubmitting the same number just confirms the save.
						if(!strNewMobile.equals(strOldMobile)){
							Toast toast=Toast.makeText(UpdateMobileActivity.this, "修改成功，接下来建议认证您的手机号！", Toast.LENGTH_LONG);
							toast.show();
							
							Intent intent=new Intent(UpdateMobileActivity.this,MobileCertifyActivity.class);
							intent.putExtra("Mobile", strNewMobile);
							startActivity(intent);
						}else{
							Toast toast=Toast.makeText(UpdateMobileActivity.this, "修改成功！", Toast.LENGTH_SHORT);
							toast.show();
						}
						// Finishes on success in both cases, so the back stack returns past this
						// screen.
						UpdateMobileActivity.this.finish();
					}else{
						DialogAlert("其它错误，错误码："+Result);
					}
					super.onPostExecute(Result);
				}
			}
			
			private void cancelSelfWhenTimeOut(){
				Timer timer=new Timer();
				timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						// Runs on the Timer's thread; if the reply is still pending after 10
						// seconds, it dismisses the dialog and cancels this task.
						if(!isDone){
							lpd.dismiss();
							this.cancel();
							// Looper.prepare gives the timer thread a message queue so a Toast can
							// be created there, and Looper.loop then keeps that thread running to
							// process it.
							Looper.prepare();
							Toast toast=Toast.makeText(UpdateMobileActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();
						}
					}
				}, 10000);
			}
		}.execute();	
	}
}
