/*
 * Shows one conversation between the user and a company contact and sends the user's messages.
 * onCreate binds the views, reads the conversation IDs from the intent, loads the messages once
 * with a spinner, and starts a Timer that reloads them every 10 seconds without one. Each load
 * replaces onlineChatMains, the list the adapter reads, and takes the chat ID and photoProcess
 * from the first message, which sending then reuses. A successful send appends a local copy of the
 * message with the current time, without waiting for the next poll; onDestroy cancels the timer.
 */
package com.zendaza.androidproject51rc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.OnlineChatMain;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 在线沟通
 */
public class ChatMainActivity extends Activity {
	private String cpMainID;
	private String cvMainID;
	private String caMainID;
	/**
	 * Chat ID from the first message of the last non-empty load; it stays null until such a load
	 * and is passed unchanged to SendMessage.
	 */
	private String OnlineChatID;	
	private boolean isCpOnline;
	private TextView tv_chatmain_cpname;
	private ListView lv_chatmain_main;
	private Button btn_chatmain_sender;
	private EditText et_chatmain_sender;
	/**
	 * Null until loadUiByChatMain first runs; after that, polls and sends refresh it with
	 * notifyDataSetChanged.
	 */
	private MyAdapter adapter;
	private LoadingProgressDialog lpd;
	private ArrayList<OnlineChatMain> onlineChatMains = new ArrayList<OnlineChatMain>();	
	private Timer timer;
	private TimerTask timerTask;
	private String photoProcess="";
	/**
	 * A poll redraws only when its size differs from this count. The first load does not set it,
	 * so with 7 messages the first poll redraws once and later polls returning 7 do nothing. After
	 * a send the local list holds 8; a poll returning 8 then swaps in the server list.
	 */
	private int intCountRecent=0;//当前轮询返回的聊天内容条数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_main);
		bindWidgets();
        loadDefault();
        loadChatMain(1);
        startChatListener();
	}
	
	/**
	 * 启动聊天内容侦听器.
	 */
	private void startChatListener(){
		// Timer(true) runs its task on a daemon thread; both objects are created only when
		// missing.
		if(timer==null)
			timer=new Timer(true);
		if(timerTask==null)
			timerTask=new TimerTask() {				
				@Override
				public void run() {
					loadChatMain(0);
				}
			};
		// The first poll runs after 1 second and then every 10 seconds; passing 0 keeps the
		// spinner hidden.
		timer.schedule(timerTask,1000, 10000);
	}
	
	/**
	 * 停止聊天内容侦听器
	 */
	private void stopTimer(){
		// Both are nulled after cancel so startChatListener can build new ones, because a
		// cancelled Timer cannot schedule again.
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(timerTask!=null){
			timerTask.cancel();
			timerTask=null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		if(lpd!=null)
			lpd.dismiss();
	}
	
	/**
	 * 加载聊天内容
	 * @param isViewed 是否显示等待转圈控件 
	 */
	private void loadChatMain(final int isViewed){
		new AsyncTask<Void, Void, ArrayList<OnlineChatMain>>() {
			@Override
			protected ArrayList<OnlineChatMain> doInBackground(Void... params) {
				SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
				int paMainID = setting.getInt("UserID", 0);
				String code = setting.getString("Code", "0");
				return new WebService().
						GetOnlineChatMain(paMainID, code, cvMainID, caMainID, 1);
			}

			@Override
			protected void onPreExecute() {
				if(lpd==null)
					lpd = LoadingProgressDialog.createDialog(ChatMainActivity.this);
				// Polls also create the dialog but never show it; every completed load dismisses
				// it.
				if(isViewed==1){
					lpd.setCancelable(false);
					lpd.show();
				}
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(ArrayList<OnlineChatMain> result) {
				lpd.dismiss();
				super.onPostExecute(result);
				if(result==null){
					if(isViewed==1){
						Toast toast = Toast.makeText(
								ChatMainActivity.this,
								"网络连接失败，请重试！",
								Toast.LENGTH_SHORT);
						toast.show();
					}
					else{
						Toast toast = Toast.makeText(
								ChatMainActivity.this,
								"当前网络环境不佳，建议您选择网络条件良好的环境与企业联系！",
								Toast.LENGTH_SHORT);
						toast.show();
					}					
				}
				else if(result.size()==0){
					loadUiByChatMain();
				}				
				else{
					// The first message carries the chat ID and photoProcess used when building
					// local copies of sent messages.
					OnlineChatID=result.get(0).getChatOnlineID();	
					photoProcess=result.get(0).getPhotoProcess();
					if(isViewed==1){
						onlineChatMains=result;
						loadUiByChatMain();
					}					
					else{
						if(intCountRecent!=result.size()){
							intCountRecent=result.size();							
							onlineChatMains=result;
							if(adapter==null)
								loadUiByChatMain();
							else
								adapter.notifyDataSetChanged();
							// listView默认滚到顶部，此处设置默认滚到底部
							lv_chatmain_main.setSelection(onlineChatMains.size()-1);
						}						
					}
				}
			}
		}.execute();
	}
	
	private void loadUiByChatMain(){
		adapter = new MyAdapter();
		lv_chatmain_main.setAdapter(adapter);
		// listView默认滚到顶部，此处设置默认滚到底部
		lv_chatmain_main.setSelection(onlineChatMains.size()-1);

	}
	
	/**
	 * 填充默认数据
	 */
	private void loadDefault(){
		Intent intent_get = getIntent(); 
		cvMainID=intent_get.getStringExtra("CvMainID");
		caMainID=intent_get.getStringExtra("CaMainID");
		cpMainID=intent_get.getStringExtra("CpMainID");
		isCpOnline=intent_get.getBooleanExtra("isOnline", false);
        // The header reads CpName and CaName separated by two spaces.
        tv_chatmain_cpname.setText(intent_get.getStringExtra("CpName")+"  "+intent_get.getStringExtra("CaName"));        
        Resources res = getResources(); //resource handle  
        Drawable drawable; 
        if(!isCpOnline)
        	drawable= res.getDrawable(R.drawable.ico_onlinechat_offline);
        else
        	drawable= res.getDrawable(R.drawable.ico_onlinechat_online);
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
        // intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        tv_chatmain_cpname.setCompoundDrawables(drawable, null, null, null);
        tv_chatmain_cpname.setCompoundDrawablePadding(10);
        tv_chatmain_cpname.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				  Intent intent = new Intent(ChatMainActivity.this,CpInfoActivity.class); 
				  // Tapping the header opens that company's info page using cpMainID.
				  intent.putExtra("CompanyId", cpMainID);
				  startActivity(intent);
			}
		});
	}
	private void bindWidgets() {
		tv_chatmain_cpname=(TextView) findViewById(R.id.tv_chatmain_cpname);
		lv_chatmain_main=(ListView)findViewById(R.id.lv_chatmain_main);
		btn_chatmain_sender=(Button)findViewById(R.id.btn_chatmain_sender);
		et_chatmain_sender=(EditText)findViewById(R.id.et_chatmain_sender);
		btn_chatmain_sender.setOnClickListener(onClickListener);
		TitleNormalLayout title_normal = (TitleNormalLayout)findViewById(R.id.titlenormal_chatmain_title);
        title_normal.SetTitle("在线沟通");
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_chatmain_sender:
				sendMessage();
				break;

			default:
				break;
			}

		}
	};
	@SuppressLint("SimpleDateFormat")
	private void sendMessage() {
		final String str_message =et_chatmain_sender.getText().toString();
		// Only an empty string is rejected, so whitespace-only text is still sent.
		if(str_message.length()==0){
			Toast toast = Toast.makeText(
					ChatMainActivity.this,
					"发送内容不能为空！",
					Toast.LENGTH_SHORT);
			toast.show();
		}
		else{
			// The button stays disabled until the send finishes, which blocks duplicate sends of
			// the same text.
			btn_chatmain_sender.setEnabled(false);
			sendMessageThread(str_message);		
		}
		
	}
	private void sendMessageThread(final String str_message){
		new AsyncTask<Void,Void,Integer>(){
			@Override
			protected Integer doInBackground(Void... params) {
				return new WebService().SendMessage(cvMainID, caMainID, "0", OnlineChatID, str_message);
			}
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				btn_chatmain_sender.setEnabled(true);
				// -1 means the send failed, and any other value counts as success.
				if(result==-1){
					Toast toast = Toast.makeText(
							ChatMainActivity.this,
							"发送失败，网络链接错误，请稍后重试！",
							Toast.LENGTH_SHORT);
					toast.show();
				}
				else{
					// A successful send clears the input box and adds a local copy of the message,
					// so it shows before the next poll returns it.
					et_chatmain_sender.setText("");
					OnlineChatMain onlineChatMain=new OnlineChatMain();
					Calendar cal = Calendar.getInstance();
					// Calendar.MONTH counts from 0, so a value of 2 becomes 3 and is padded to
					// "03"; day, hour and minute are padded the same way. Seconds are always 00
					// and the offset is always +08:00, whatever the device's time zone.
					int month=cal.get(Calendar.MONTH)+1;
					String strMonth=month+"";
					if(month<10)	strMonth="0"+strMonth;
					int day=cal.get(Calendar.DAY_OF_MONTH);
					String strDay=day+"";
					if(day<10)	strDay="0"+strDay;
					int hour=cal.get(Calendar.HOUR_OF_DAY);
					String strHour=hour+"";
					if(hour<10)	strHour="0"+strHour;
					int minute=cal.get(Calendar.MINUTE);
					String strMinute=minute+"";
					if(minute<10)	strMinute="0"+strMinute;
					String dateFormat=cal.get(Calendar.YEAR)+"-"
					+strMonth+"-"+strDay
					+"T"+strHour+":"+strMinute+":00+08:00";
					onlineChatMain.setAddDate(dateFormat);
					onlineChatMain.setChatOnlineID(OnlineChatID);
					onlineChatMain.setMessage(str_message);
					onlineChatMain.setPhotoProcess(photoProcess);
					// SenderType "0" makes getView draw this message with the user's layout.
					onlineChatMain.setSenderType("0");
					onlineChatMains.add(onlineChatMain);
					if(adapter==null)
						loadUiByChatMain();
					else
						adapter.notifyDataSetChanged();
					// listView默认滚到顶部，此处设置默认滚到底部
					lv_chatmain_main.setSelection(onlineChatMains.size()-1);
				}	
			}
		}.execute();
	}
	private class MyAdapter extends BaseAdapter
	{
		public int getCount() {
			return onlineChatMains.size();
		}
		public Object getItem(int position) {
			return onlineChatMains.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			final OnlineChatMain onlineChatMain = onlineChatMains.get(position);
			LayoutInflater vi = (LayoutInflater) ChatMainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout ll_items_chatmain=null;
			// Only SenderType "1" uses the company layout, whose head icon follows isCpOnline;
			// every other value uses the user's layout.
			if(onlineChatMain.getSenderType().equals("1")){
				ll_items_chatmain = (LinearLayout)vi.inflate(R.layout.items_chatmain_cp, null);
				ImageView iv_items_chatmain_head_cp = (ImageView)ll_items_chatmain.findViewById(R.id.iv_items_chatmain_head_cp);
				TextView tv_items_chatmain_content_cp = (TextView)ll_items_chatmain.findViewById(R.id.tv_items_chatmain_content_cp);
				TextView tv_items_chatmain_date_cp = (TextView)ll_items_chatmain.findViewById(R.id.tv_items_chatmain_date_cp);
				if(isCpOnline)
					iv_items_chatmain_head_cp.setImageResource(R.drawable.ico_onlinechat_cphead_online);
				else
					iv_items_chatmain_head_cp.setImageResource(R.drawable.ico_onlinechat_cphead_offline);
				tv_items_chatmain_content_cp.setText(Common.NOHtml(onlineChatMain.getMessage()));
				tv_items_chatmain_date_cp.setText(Common.GetNormalDate(onlineChatMain.getAddDate(), "MM月dd日 HH:mm"));
			}
			else{
				ll_items_chatmain = (LinearLayout)vi.inflate(R.layout.items_chatmain_pa, null);
				ImageView iv_items_chatmain_head_pa = (ImageView)ll_items_chatmain.findViewById(R.id.iv_items_chatmain_head_pa);
				TextView tv_items_chatmain_content_pa = (TextView)ll_items_chatmain.findViewById(R.id.tv_items_chatmain_content_pa);
				TextView tv_items_chatmain_date_pa = (TextView)ll_items_chatmain.findViewById(R.id.tv_items_chatmain_date_pa);
				iv_items_chatmain_head_pa.setImageResource(R.drawable.ico_onlinechat_pahead);
				tv_items_chatmain_content_pa.setText(Common.NOHtml(onlineChatMain.getMessage()));
				tv_items_chatmain_date_pa.setText(Common.GetNormalDate(onlineChatMain.getAddDate(), "MM月dd日 HH:mm"));
			}			
			return ll_items_chatmain;
		}
	}
}
