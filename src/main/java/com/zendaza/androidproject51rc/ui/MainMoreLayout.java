/*
 * Shows the "More" page: it inflates a fixed layout, hooks the title bar's menu button to an
 * optional slide listener, and routes six rows through one click handler. That handler opens
 * notice settings, a share chooser, help, feedback or about, or starts logout. Login state comes
 * from the "BeLogined" flag in the "settings" SharedPreferences. Logout clears that flag and the
 * "AutoLogin" flag, refreshes the hosting MainActivity, and then calls a web service on a
 * background thread with the stored user ID, code and push registration ID.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.AboutusActivity;
import com.zendaza.androidproject51rc.activity.AccountMangerActivity;
import com.zendaza.androidproject51rc.activity.FeedBackActivity;
import com.zendaza.androidproject51rc.activity.HelpActivity;
import com.zendaza.androidproject51rc.activity.MainActivity;
import com.zendaza.androidproject51rc.activity.NoticeSettingActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.SiteInfo;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;

public class MainMoreLayout extends FrameLayout {
	private TitleMainLayout tml_titlemain;
	private LinearLayout ll_mainmore_layout;
	private RelativeLayout rl_mainmorelayout_setting,rl_mainmorelayout_appshare,rl_mainmorelayout_help,rl_mainmorelayout_opinion,rl_mainmorelayout_about,rl_mainmorelayout_logout;
	private ScrollerContainer.OnSlideListener mOnSlideListener;
	private Context context;
	private Activity activity;

	/**
	 * The context must be an Activity, or the cast throws ClassCastException. drawViews must run
	 * before bindWidgets, because bindWidgets looks up views inside the inflated layout.
	 */
	public MainMoreLayout(Context context) {
		super(context);
		this.context=context;
		activity=(Activity)context;
		drawViews();
		bindWidgets();
	}
	//绘制页面布局
	private void drawViews() {
		// With a null parent, the root layout params from the XML are not applied, so addView
		// gives the root default FrameLayout params.
		ll_mainmore_layout=(LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_main_more, null);
		addView(ll_mainmore_layout);
	}
	//绑定控件和事件
	private void bindWidgets()
	{
		tml_titlemain=(TitleMainLayout)ll_mainmore_layout.findViewById(R.id.tml_titlemain_title);
		tml_titlemain.SetTitle("更多");
		//初始化标题
		LinearLayout ll_titlemain_showmenu=(LinearLayout)tml_titlemain.findViewById(R.id.ll_titlemain_showmenu);
		//显示左侧菜单
		ll_titlemain_showmenu.setOnClickListener(onClickListener);
		rl_mainmorelayout_setting=(RelativeLayout)ll_mainmore_layout.findViewById(R.id.rl_mainmorelayout_setting);
		rl_mainmorelayout_setting.setOnClickListener(btnOnClick);
		rl_mainmorelayout_appshare=(RelativeLayout)ll_mainmore_layout.findViewById(R.id.rl_mainmorelayout_appshare);
		rl_mainmorelayout_appshare.setOnClickListener(btnOnClick);
		rl_mainmorelayout_help=(RelativeLayout)ll_mainmore_layout.findViewById(R.id.rl_mainmorelayout_help);
		rl_mainmorelayout_help.setOnClickListener(btnOnClick);
		rl_mainmorelayout_opinion=(RelativeLayout)ll_mainmore_layout.findViewById(R.id.rl_mainmorelayout_opinion);
		rl_mainmorelayout_opinion.setOnClickListener(btnOnClick);
		rl_mainmorelayout_about=(RelativeLayout)ll_mainmore_layout.findViewById(R.id.rl_mainmorelayout_about);
		rl_mainmorelayout_about.setOnClickListener(btnOnClick);
		rl_mainmorelayout_logout=(RelativeLayout)ll_mainmore_layout.findViewById(R.id.rl_mainmorelayout_logout);
		rl_mainmorelayout_logout.setOnClickListener(btnOnClick);
	}
	//显示左侧菜单的点击事件
	private OnClickListener onClickListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Until setOnSlideListener is called, tapping the menu button does nothing.
			if(mOnSlideListener != null){
				mOnSlideListener.toRight();
			}
		}
	};
	/**
	 * One listener serves all six rows and picks the action by the clicked view's id; any other id
	 * falls through to default and is ignored.
	 */
	private OnClickListener btnOnClick=new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
				case R.id.rl_mainmorelayout_setting:
					//消息通知设置
					boolean isLogon=activity.getSharedPreferences("settings",Context.MODE_PRIVATE).getBoolean("BeLogined", false);
					// If the user is not logged in, a toast is shown and the account screen opens
					// instead of notice settings.
					if(!isLogon)
					{	
						Toast toast=Toast.makeText(context, "您还没有登录！", Toast.LENGTH_SHORT);
						toast.show();
						Intent it=new Intent();
						it.setClass(context, AccountMangerActivity.class);
						activity.startActivity(it);
					}
					else
					{
						Intent it=new Intent(context,NoticeSettingActivity.class);
						activity.startActivity(it);
					}
					break;
				case R.id.rl_mainmorelayout_appshare:
					//应用推荐
					Intent intent=new Intent(android.content.Intent.ACTION_SEND);     
				    intent.setType("image/*");
				    // The second setType replaces the first, so the intent is sent as text/plain.
				    intent.setType("text/plain"); // 纯文本
				    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name)+"的App找工作真方便，你也下载一个试试");
				    // The share text joins the app name with the mobile site URL, which SiteInfo
				    // derives from the website_id string resource.
				    String strShareContext="我在使用"+context.getString(R.string.app_name)+"手机客户端找工作，随时随地，方便实用！你也来试试..."+new SiteInfo(context.getString(R.string.website_id)).getSiteMurl()+"\n";
				    strShareContext+="来自："+context.getString(R.string.app_name);
			        intent.putExtra(Intent.EXTRA_TEXT, strShareContext);
			        // The chooser lets the user pick the target app; its title reads "Share to".
			        context.startActivity(Intent.createChooser(intent, "分享到"));
					break;
				case R.id.rl_mainmorelayout_help:
					//帮助中心
					Intent intent_help=new Intent(context,HelpActivity.class);
					activity.startActivity(intent_help);
					break;
				case R.id.rl_mainmorelayout_opinion:
					//意见反馈
					Intent it_opinion=new Intent(context,FeedBackActivity.class);
					activity.startActivity(it_opinion);
					break;
				case R.id.rl_mainmorelayout_about:
					//关于我们
					Intent it_aboutus=new Intent(context,AboutusActivity.class);
					activity.startActivity(it_aboutus);
					break;
				case R.id.rl_mainmorelayout_logout:
					LogoutDialogAlert(" 确定退出当前登录用户？");
					break;
				default:
					break;
			}
		}
	};
	
	
	/**
	 * The owning container supplies this listener so the menu button can trigger its toRight call.
	 */
	public void setOnSlideListener(ScrollerContainer.OnSlideListener mOnSlideListener){
		this.mOnSlideListener = mOnSlideListener;
	}
	//退出提示信息
	private void LogoutDialogAlert(String message)
	{
		final SharedPreferences settings=context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		boolean isLogin=settings.getBoolean("BeLogined", false);
		// Logging out when not logged in only shows a toast and returns, so no dialog is built.
		if(!isLogin)
		{
			Toast toast=Toast.makeText(context, "您当前没有登录，无需退出", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		final NormalAlertDialog nad=new NormalAlertDialog(context);
		nad.setTitle("提示");
		nad.setMessage(message);
		nad.setNegativeButton("取消",new OnClickListener(){
			@Override
			public void onClick(View v) {
				nad.dismiss();
			}
		});
		nad.setPositiveButton("确认",new OnClickListener(){
			@Override
			public void onClick(View v) {
				// "UserID" and "Code" are not cleared here, so the background thread started below
				// can still read them.
				SharedPreferences.Editor editor=settings.edit();
	    		editor.putBoolean("AutoLogin", false);
	    		editor.putBoolean("BeLogined",false);
	    		// commit writes synchronously, so both flags are already stored as false before
	    		// the MainActivity calls that follow.
	    		editor.commit();
	    		nad.dismiss();
	    		Toast toast=Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT);
	    		toast.show();
	    		// This cast needs the context to be a MainActivity; any other Activity throws
	    		// ClassCastException here.
	    		MainActivity activity=(MainActivity)context;
	    		activity.setLeftMenuLoginInfo();
	    		activity.returnHome();
	    		// The unbind request runs on its own thread, so the network call does not block
	    		// the UI thread.
	    		DeletePushUniqueID deleteID=new DeletePushUniqueID(context);
	    		deleteID.start();
			}
		});
	}
	private class DeletePushUniqueID extends Thread
	{
		private Context context;
		public DeletePushUniqueID(Context context)
		{
			this.context=context;
		}
		@Override
		public void run() {
			SharedPreferences setting=context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			// Missing keys fall back to 0 and an empty string, which are then sent to the service
			// unchanged.
			int paMainID=setting.getInt("UserID", 0);
			String Code=setting.getString("Code","");
			// The device's current JPush registration ID names the binding that the service is
			// asked to delete.
			String UniqueID=JPushInterface.getRegistrationID(context);
			WebService.DeletePaIOSBind(paMainID, UniqueID,Code);
		}
	}
}
