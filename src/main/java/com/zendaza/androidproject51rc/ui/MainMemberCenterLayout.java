/*
 * Member-center screen built as a FrameLayout: the constructor inflates the layout and binds its
 * widgets, and init() loads the member's profile on an AsyncTask and fills in the name, mobile,
 * verification badge and career status, then starts a thread to download the head photo.
 * setNotificationInfo shows or hides badge icons from boolean flags in the "settings" preferences.
 * One shared click listener routes taps by view id to other activities, to a career-status dialog
 * that saves through WebService, or to a logout dialog that clears the login flags and unbinds the
 * push ID. The host activity must forward gallery and camera results to execResult, which relies
 * on the dialog created by a tap on the head photo. Worker threads hand results back to the UI
 * thread through the handle Handler, sharing PhotoProcessed, HeadBitMap, intStatus and
 * isUploadPhoto.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.AccountModifyActivity;
import com.zendaza.androidproject51rc.activity.ChatListActivity;
import com.zendaza.androidproject51rc.activity.CpInviteActivity;
import com.zendaza.androidproject51rc.activity.JobApplyActivity;
import com.zendaza.androidproject51rc.activity.MainActivity;
import com.zendaza.androidproject51rc.activity.MobileCertifyActivity;
import com.zendaza.androidproject51rc.activity.MyCvActivity;
import com.zendaza.androidproject51rc.activity.RecommendJobActivity;
import com.zendaza.androidproject51rc.activity.UpdateMobileActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.PaData;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;
import com.zendaza.androidproject51rc.widget.RadioAlertDialog;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;
import com.zendaza.androidproject51rc.widget.UpPhotoAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class MainMemberCenterLayout extends FrameLayout{

	private PaData paData;
	private TextView tv_member_mobilecer;
	private TextView tv_member_mobilemodify;
	private Context context;
	private RelativeLayout rl_member_painfo;
	private RelativeLayout rl_member_mycv;
	private RelativeLayout rl_member_jobapplyactivity;
	private RelativeLayout rl_member_recommendjob;
	private RelativeLayout rl_member_cpinvite;
	private RelativeLayout rl_member_connect;
	private RelativeLayout rl_member_setting;
	private RelativeLayout rl_member_status;
	/**
	 * Request codes matched in execResult against the requestCode the host activity passes on from
	 * its activity result.
	 */
	public static final int PHOTO_PICKED_WITH_DATA = 3021;
	public static final int CAMERA_WITH_DATA = 3023;
	private UpPhotoAlertDialog upPhotoAlertDialog;
	private TextView tv_member_name,tv_member_username,tv_member_mobile,tv_member_status;
	private ImageView iv_member_head;
	/**
	 * Processed photo file name from the server; set in onPostExecute before LoadPhoto starts,
	 * then read on that worker thread to build the download path.
	 */
	private String PhotoProcessed = "";
	/**
	 * Created while the view is constructed, so it posts to the UI thread's looper; worker threads
	 * use it to touch views and show toasts.
	 */
	private Handler handle = new Handler();
	/**
	 * Written by the LoadPhoto thread and read by setLoadPhoto only after handle.post, so the UI
	 * thread sees the finished download.
	 */
	private Bitmap HeadBitMap;
	/**
	 * Set by execResult when a picked or shot photo arrives; the next profile load skips the
	 * server download once and resets it, so the local picture is not replaced.
	 */
	private boolean isUploadPhoto = false;
	private LinearLayout ll_main_membercenter;
	/**
	 * drawViews must run before bindWidgets, because bindWidgets searches inside
	 * ll_main_membercenter, which drawViews inflates and adds as a child.
	 */
	public MainMemberCenterLayout( Context context) {
		super(context);
		this.context = context;
		drawViews();
		bindWidgets();
	}

	/**
	 * 加载初始化数据
	 */
	public void init()
	{
		//加载简历信息数据
		new AsyncTask<Void, Void, PaData>(){

			@Override
			protected PaData doInBackground(Void... arg0) {
				// UserID defaults to 0 and Code to "0" when absent; both are sent to GetPaInfo as
				// strings.
				SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
				String paMainID = String.valueOf(settings.getInt("UserID", 0));
				String code = String.valueOf(settings.getString("Code", "0"));
				PaData paData=new WebService().GetPaInfo(paMainID, code);
				return paData;
			}

			@Override
			protected void onPreExecute() {
				// Shows the loading panel and hides the info panel until onPostExecute has a
				// result.
				ll_member_painfoload.setVisibility(View.VISIBLE);
				rl_member_painfo.setVisibility(View.GONE);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(PaData result) {
				paData = result;
				ll_member_painfoload.setVisibility(View.GONE);

				// A null result is treated as a network failure; the info panel stays hidden and
				// the loading panel is already gone.
				if(result == null){
					Toast toast = Toast.makeText(context, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();

				}else{
					tv_member_name.setText(result.getName());
					// An empty or missing name falls back to the greeting text instead of a blank
					// label.
					if(result.getName() == null || result.getName().length() == 0)
					{
						tv_member_name.setText("您好!");
					}
					else
					{
						tv_member_name.setText(result.getName());

					}
					// With no mobile number on file, both the certify and the modify links are
					// hidden.
					if(result.getMobile().length() == 0)
					{
						tv_member_mobilecer.setVisibility(View.GONE);
						tv_member_mobilemodify.setVisibility(View.GONE);
					}
					else
					{
						tv_member_mobilecer.setVisibility(View.VISIBLE);
						tv_member_mobilemodify.setVisibility(View.VISIBLE);
					}
					tv_member_mobile.setText(result.getMobile());
					Drawable ico_mobilecer ;
					// A non-empty verify date means verified; the label text set here is later
					// compared in the click listener, so the text itself carries the verified
					// state.
					if(result.getMobileVerifyDate().length() >0)
					{
						ico_mobilecer		= getResources().getDrawable(R.drawable.ico_member_moblecer);	
						tv_member_mobilecer.setText("已认证");
					}
					else
					{
						ico_mobilecer = getResources().getDrawable(R.drawable.ico_member_mobileuncer);
						tv_member_mobilecer.setText("未认证");
					}
					// setCompoundDrawables draws nothing without bounds, so they are set to the
					// drawable's minimum size.
					ico_mobilecer.setBounds(0, 0, ico_mobilecer.getMinimumWidth(), ico_mobilecer.getMinimumHeight());
					tv_member_mobilecer.setCompoundDrawables(ico_mobilecer, null, null, null);
					//加载头像,判断是否有上传头像
					if(result.getPhotoProcessed().length()>0)
					{
						//服务器上处理后的头像文件名
						PhotoProcessed = result.getPhotoProcessed();	
						//新上传图片直接显示本地的，不需要从服务器获取
						if(isUploadPhoto) 
						{
							// Consumes the one-time skip set by execResult, so later loads
							// download the photo again.
							isUploadPhoto = false;
						}
						else {
							new LoadPhoto().start();	
						}
					}
					rl_member_painfo.setVisibility(View.VISIBLE);

					tv_member_username.setText(result.getUserName());

					tv_member_status.setText(result.GetCareerStatus());
					// intStatus holds the 1-based status ID; the status dialog preselects index
					// intStatus-1.
					intStatus = PaData.GetCareerStatusIDByContent(result.GetCareerStatus());
				}
				super.onPostExecute(result);
			}
		}.execute();

		//加载推送通知数据
		setNotificationInfo();

	}
	
	/**
	 * Three flags share the invite badge: Jobinvite decides visible or gone first, then Interview
	 * or Concern can only switch it on. For example Jobinvite false and Interview true leaves it
	 * visible.
	 */
	public void setNotificationInfo()
	{
		//更新提示信息
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		if(settings.getBoolean("ApplyAnswer", false) == true)
		{
			findViewById(R.id.iv_member_jobapply_notice).setVisibility(View.VISIBLE);
		}else
		{
			findViewById(R.id.iv_member_jobapply_notice).setVisibility(View.GONE);
		}
		//职位邀请
		if(settings.getBoolean("Jobinvite", false) == true)
		{
			findViewById(R.id.iv_member_cpinvite_notice).setVisibility(View.VISIBLE);
		}else
		{
			findViewById(R.id.iv_member_cpinvite_notice).setVisibility(View.GONE);
		}
		//面试提醒 
		if(settings.getBoolean("Interview", false) == true)
		{
			findViewById(R.id.iv_member_cpinvite_notice).setVisibility(View.VISIBLE);
		}
		//收藏提醒
		if(settings.getBoolean("Concern", false) == true)
		{
			findViewById(R.id.iv_member_cpinvite_notice).setVisibility(View.VISIBLE);
		}
		//在线消息
		if(settings.getBoolean("ChatOnline", false) == true)
		{
			findViewById(R.id.iv_member_connect_notice).setVisibility(View.VISIBLE);
		}else
		{
			findViewById(R.id.iv_member_connect_notice).setVisibility(View.GONE);
		}
	}

	private LinearLayout ll_member_painfoload;
	private void bindWidgets()
	{
		// This view's findViewById also reaches into ll_main_membercenter once it has been added,
		// so lookups through either root find the same widgets.
		ll_member_painfoload = (LinearLayout)findViewById(R.id.ll_member_painfoload);
		rl_member_painfo = (RelativeLayout)findViewById(R.id.rl_member_painfo);
		rl_member_cpinvite = (RelativeLayout)ll_main_membercenter.findViewById(R.id.rl_member_cpinvite);

		rl_member_cpinvite.setOnClickListener(onClickListener);
		tv_member_mobilecer = (TextView)ll_main_membercenter.findViewById(R.id.tv_member_mobilecer);
		tv_member_mobilemodify= (TextView)ll_main_membercenter.findViewById(R.id.tv_member_mobilemodify);
		rl_member_jobapplyactivity = (RelativeLayout)ll_main_membercenter.findViewById(R.id.rl_member_jobapplyactivity);
		rl_member_jobapplyactivity.setOnClickListener(onClickListener);
		tv_member_mobilecer.setOnClickListener(onClickListener);
		//修改手机
		tv_member_mobilemodify.setOnClickListener(onClickListener);
		rl_member_recommendjob = (RelativeLayout)ll_main_membercenter.findViewById(R.id.rl_member_recommendjob);
		rl_member_recommendjob.setOnClickListener(onClickListener);
		rl_member_mycv = (RelativeLayout)findViewById(R.id.rl_member_mycv);
		rl_member_mycv.setOnClickListener(onClickListener);
		rl_member_connect = (RelativeLayout)findViewById(R.id.rl_member_connect);
		rl_member_connect.setOnClickListener(onClickListener);
		rl_member_setting = (RelativeLayout)findViewById(R.id.rl_member_setting);
		rl_member_setting.setOnClickListener(onClickListener);
		rl_member_status = (RelativeLayout)findViewById(R.id.rl_member_status);
		rl_member_status.setOnClickListener(onClickListener);
		iv_member_head = (ImageView)ll_main_membercenter.findViewById(R.id.iv_membercenter_head);
		iv_member_head.setOnClickListener(onClickListener);
		tv_member_name = (TextView)findViewById(R.id.tv_member_name);
		tv_member_username = (TextView)findViewById(R.id.tv_member_username);
		tv_member_mobile = (TextView)findViewById(R.id.tv_member_mobile);
		tv_member_status = (TextView)findViewById(R.id.tv_member_status);
	}

	private void drawViews()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated with no parent, so its layout params are not applied until it is added to this
		// FrameLayout below.
		ll_main_membercenter = (LinearLayout) inflater.inflate(R.layout.layout_main_member, null);
		TitleMainLayout titlemain_member =	(TitleMainLayout)ll_main_membercenter.findViewById(R.id.tml_main_member_titlemain);
		titlemain_member.SetTitle("会员中心"); 
		// The right-hand title option uses the shared listener, which handles the logout tap by
		// view id.
		titlemain_member.SetRightOptionText("退出", onClickListener);
		LinearLayout ll_titleindex_showmenu = (LinearLayout)titlemain_member.findViewById(R.id.ll_titlemain_showmenu);
		ll_titleindex_showmenu.setOnClickListener(onClickListener);
		addView(ll_main_membercenter);
	}  
	//判断个人的职业状态，是否选中
	private int intStatus=0;
	/**
	 * Initialized as a field, so it already exists when the constructor's drawViews and
	 * bindWidgets attach it to views.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_membercenter_head:
				// A new dialog on each tap; it is kept in the field so execResult can hand it the
				// picked or captured image.
				upPhotoAlertDialog = new UpPhotoAlertDialog(context);	
				upPhotoAlertDialog.setImagePhoto(iv_member_head);
				break;
			case R.id.tv_member_mobilecer:
				//已认证
				if(tv_member_mobilecer.getText().toString().equals("已认证"))
				{
					Toast toast = Toast.makeText(context, "您的手机已经通过认证！",Toast.LENGTH_SHORT);
					toast.show();
				}
				else {
					Intent itMobileCertify = new Intent();
					itMobileCertify.setClass(context, MobileCertifyActivity.class);
					itMobileCertify.putExtra("Mobile", tv_member_mobile.getText().toString());
					context.startActivity(itMobileCertify);
				}
				break;
			case R.id.tv_member_mobilemodify: 
				//修改手机
				Intent itMobileUpdate = new Intent(context,
						UpdateMobileActivity.class);
				itMobileUpdate.putExtra("OldMobile", tv_member_mobile
						.getText().toString());
				// Passed as the string "1" when the label shows verified and "0" otherwise.
				String strIsCert="0";
				if(tv_member_mobilecer.getText().equals("已认证"))
					strIsCert="1";
				itMobileUpdate.putExtra("IsCert", strIsCert);
				context.startActivity(itMobileUpdate);
				
				
				break;
			case R.id.rl_member_mycv:
				Intent intent_mycv= new Intent(context,MyCvActivity.class);
				context.startActivity(intent_mycv);
				break;
			case R.id.rl_member_recommendjob://默认推荐职位
				Intent itrecommendjob=new Intent();
				itrecommendjob.setClass(context, RecommendJobActivity.class);
				context.startActivity(itrecommendjob);
				break;

			case R.id.rl_member_jobapplyactivity:
				Intent itJobapply=new Intent();
				itJobapply.setClass(context, JobApplyActivity.class);
				context.startActivity(itJobapply);
				break;
			case R.id.rl_member_cpinvite:
				Intent intent =new Intent();
				intent.setClass(context, CpInviteActivity.class);
				context.startActivity(intent);
				break;	
				
	
			case R.id.rl_member_status: // 选择个人职业状态
				final RadioAlertDialog rad=new RadioAlertDialog(context);
				// Radio index i maps to status ID i+1; for example, choosing the third button
				// (index 2) saves status 3.
				String[] strCareerStatus=new String[4];
				for(int i=0;i<4;i++)
				{
					strCareerStatus[i]=PaData.GetCareerStatusByID(""+(i+1));
				}
				rad.addRadioButton(strCareerStatus);
				rad.setTitle("请选择当前求职状态");
				// Before the profile has loaded, intStatus is 0, so the preselected index is -1.
				rad.setRadioButtonSelect(intStatus-1);
				rad.setPositiveButton("确定", new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						rad.dismiss();
						int intSelect=rad.getRadioGroupSelect();
						// A negative selection means no button was chosen, so nothing is saved and
						// intStatus keeps its value.
						if(intSelect>=0)
						{
							intStatus=intSelect+1;
							savePaCareerStatus(intSelect+1);
						}
						}
				});
				break;
			case R.id.rl_member_connect:
				Intent intent_onlinechat= new Intent(context,ChatListActivity.class);
				context.startActivity(intent_onlinechat);
				break;
			case R.id.rl_member_setting:
				Intent itAccountModify = new Intent();
				itAccountModify.setClass(context,AccountModifyActivity.class);
				context.startActivity(itAccountModify);
				break;
			case R.id.ll_titlemain_showmenu:
				// Opening the side menu only works after setOnSlideListener has supplied a
				// listener.
				if(mOnSlideListener != null)
				{
					mOnSlideListener.toRight();
				}
				break;

			case R.id.ll_titlemain_operation:
				LogoutDialogAlert(" 确定退出当前登录用户？");
				break;

			default:
				break;
			}
		}
	};

	private void savePaCareerStatus(final int status)
	{
		//调用接口更新信息
		new AsyncTask<Void, Void, String>()
		{
			// isDone becomes true in onPostExecute; the timer checks it 10000 ms after the
			// background work starts.
			boolean isDone=false;
			Timer tExit;
			@Override
			protected String doInBackground(Void... params) {
				// The timer starts first, so the 10-second window covers reading the settings and
				// the web call.
				cancelSelfWhenTimeOut();
				SharedPreferences setting = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);
				Boolean isLogin = setting.getBoolean("BeLogined", false);
				int PaMainId = setting.getInt("UserID", 0);
				String Code = setting.getString("Code", "0");
				String result=WebService.UpdateCareerStatus(status, PaMainId, Code);
				return result;

			}
			private void  cancelSelfWhenTimeOut()
			{
				tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						tExit.cancel();
						if(!isDone)
						{
							// Runs on the Timer thread, which has no Looper of its own.
							cancel(); // 取消定时任务
							// This runs on the Timer thread, which has no Looper, so the toast is
							// posted to the UI thread.
							handle.post(new Runnable() {
								@Override
								public void run() {
									Toast toast = Toast.makeText(context, "连接超时！请检查网络",Toast.LENGTH_SHORT);
									toast.show();
								}
							});
						}
					}
				}, 10000); // 10000ms后仍未完成则提示超时
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				isDone=true;
				// Stops the timer once a result arrives, so no timeout toast follows a completed
				// call.
				tExit.cancel();
				// Only "-3" counts as failure; any other result is taken as success and the label
				// is rebuilt from the saved status ID.
				if(result.equals("-3")){
					Toast.makeText(context, "网络连接错误，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(context, "成功修改求职状态！", Toast.LENGTH_SHORT).show();
					tv_member_status.setText(PaData.GetCareerStatusByID(""+status));
				}
			}
		}.execute();
	}
	private ScrollerContainer.OnSlideListener mOnSlideListener;
	public void setOnSlideListener(ScrollerContainer.OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	private void LogoutDialogAlert(String Message) {
		SharedPreferences  settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// When nobody is logged in, only a toast is shown and no dialog is built.
		if(!settings.getBoolean("BeLogined", false))
		{
			Toast toast = Toast.makeText(context, "您当前没有登录，无需退出",
					Toast.LENGTH_SHORT);
			toast.show();

		}
		else {

			final NormalAlertDialog nad = new NormalAlertDialog(context);
			nad.setTitle("提示");
			nad.setMessage(Message);
			nad.setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					nad.dismiss();
				}
			});

			nad.setPositiveButton("确认", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears AutoLogin and BeLogined; commit writes synchronously before
					// MainActivity refreshes its menu from these values.
					SharedPreferences.Editor editor  = settings.edit();
					editor.putBoolean("AutoLogin", false);
					editor.putBoolean("BeLogined", false);
					editor.commit();
					nad.dismiss();
					Toast toast = Toast.makeText(context, "退出成功",
							Toast.LENGTH_SHORT);
					toast.show();
					// The cast requires the layout to have been created with a MainActivity
					// context.
					MainActivity activity = (MainActivity)context;
					activity.setLeftMenuLoginInfo();
					// After returning home, the push unbinding runs on its own thread because it
					// makes a network call.
					activity.returnHome();
					//解除推送绑定
					new DeletePushUniqueID(context).start();
				}
			});
		}
	}

	/**
	 * Reads UserID and Code (defaulting to "" here) plus the local push registration ID from
	 * JPushInterface, then asks WebService to delete that binding.
	 */
	private class DeletePushUniqueID extends Thread
	{
		private Context context;
		public DeletePushUniqueID(Context context)
		{
			this.context = context;
		}
		@Override
		public void run()
		{
			SharedPreferences setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			int paMainID = setting.getInt("UserID", 0);
			String Code = setting.getString("Code", "");
			//获取本地推送ID
			String UniqueID = JPushInterface.getRegistrationID(context);			
			WebService.DeletePaIOSBind(paMainID, UniqueID, Code);
		}
	}

	/**
	 * 处理调用系统相册与相机回调结果
	 */
	public void execResult(int requestCode ,int resultCode,Intent data)
	{
		// Results other than RESULT_OK are ignored; on success the flag is set before handling, so
		// the next init keeps the local image.
		if (resultCode == Activity.RESULT_OK) {
			isUploadPhoto = true;
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:
				if (data != null) {
					upPhotoAlertDialog.setPicToView(data);
				}
				break;
			case CAMERA_WITH_DATA:
				// The camera result is read from temp.jpg at the external storage root, and
				// cropping starts from that file.
				File picture = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");					
				upPhotoAlertDialog.doCropPhoto(picture);
				break;
			}
		}
	}
	/**
	 * 加载头像缩略图
	 *
	 */
	private class LoadPhoto extends Thread
	{		
		@Override
		public void run() {
			SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			int paMainID = settings.getInt("UserID", 0);
			// The folder number rounds the user ID up to the next multiple of 100000 and pads it
			// to nine digits. For example, 123456 gives 200000, three zeros are prepended to make
			// "000200000", and the folder becomes "L000200000".
			int photoPathTemp = ((paMainID/100000)+1)*100000;
			String photoPath = String.valueOf(photoPathTemp);
			// The bound reads the unpadded length each time, so the loop runs 9 minus the digit
			// count times; numbers of nine or more digits get no padding.
			for(int i = 1;i<=9-String.valueOf(photoPathTemp).length();i++)					
			{
				photoPath = "0"+photoPath;
			}
			photoPath = "L"+photoPath;
			// The processed file name from the profile is appended under the folder's Processed
			// directory.
			photoPath = "http://down.example/imagefolder/Photo/"+photoPath+"/Processed/"+PhotoProcessed;
			HeadBitMap = returnBitMap(photoPath);
			// The decoded bitmap, null if the download failed, is applied on the UI thread,
			// because views may only be changed there.
			handle.post(setLoadPhoto);
		}
		/**
		 * Opens an HttpURLConnection, decodes the response stream into a Bitmap and closes it; an
		 * IOException is printed and null is returned.
		 */
		private Bitmap returnBitMap(String url){
			URL myFileUrl = null;
			Bitmap bitmap = null;

			try {
				myFileUrl = new URL(url);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			try {

				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

	}
	/**
	 * Run through handle on the UI thread, after LoadPhoto has stored HeadBitMap.
	 */
	Runnable setLoadPhoto = new Runnable()
	{

		@Override
		public void run() {
			iv_member_head.setImageBitmap(HeadBitMap);
		}

	};
}
