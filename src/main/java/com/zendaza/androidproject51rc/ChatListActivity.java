/*
 * Lists the user's online chat conversations and opens one when it is tapped. Each onResume clears
 * the "ChatOnline" flag in the "settings" preferences and reloads the list in an AsyncTask, using
 * the UserID and Code stored in the same preferences. A null result shows a network-error toast,
 * and an empty list shows the empty-state view. Otherwise the result is stored in onlineChatLists,
 * which MyAdapter reads, and the adapter is attached. Tapping a row passes that conversation's
 * IDs, names and online state to ChatMainActivity.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.OnlineChatList;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;

public class ChatListActivity extends Activity {
	private ListView lv_chatlist_main;
	private LoadingProgressDialog lpd;
	/**
	 * Backing list for MyAdapter; it is assigned only when a non-empty result arrives, before
	 * loadUiByChatList creates the adapter.
	 */
	private ArrayList<OnlineChatList> onlineChatLists;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_list);
		bindWidgets();
	}
	@Override
	protected void onDestroy() {
		// lpd is created lazily by the first load, so it may still be null here.
		if(lpd!=null)
			lpd.dismiss();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// onResume runs on first display and on each return from a conversation, so the list and
		// its unread counts are refreshed every time.
		super.onResume();
		// 设置无聊天状态
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ChatOnline", false);
		editor.commit();
		// 加载列表
		loadOnlineChatList();
	}
	private void loadOnlineChatList(){
		new AsyncTask<Void, Void, ArrayList<OnlineChatList>>() {
			@Override
			protected ArrayList<OnlineChatList> doInBackground(Void... params) {
				SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
				// With no stored login, the defaults 0 and "0" are passed to the web service
				// unchanged.
				int paMainID = setting.getInt("UserID", 0);
				String code = setting.getString("Code", "0");
				return new WebService().GetOnlineChatList(paMainID, code);
			}

			@Override
			protected void onPreExecute() {
				// One dialog is reused across reloads; making it non-cancelable keeps the user
				// waiting until the result arrives.
				if(lpd==null)
					lpd = LoadingProgressDialog.createDialog(ChatListActivity.this);
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(ArrayList<OnlineChatList> result) {
				lpd.dismiss();
				super.onPostExecute(result);
				// A null result means the request failed, and the previous list and adapter are
				// left as they were.
				if(result==null){
					Toast toast = Toast.makeText(
							ChatListActivity.this,
							"网络连接失败，请重试！",
							Toast.LENGTH_SHORT);
					toast.show();
				}else if(result.size()==0){
					findViewById(R.id.rl_chatlist_none).setVisibility(View.VISIBLE);
					lv_chatlist_main.setVisibility(View.GONE);
				}else{
					onlineChatLists=result;
					findViewById(R.id.rl_chatlist_none).setVisibility(View.GONE);
					lv_chatlist_main.setVisibility(View.VISIBLE);
					loadUiByChatList();
				}
			}
		}.execute();
	}
	private void loadUiByChatList() {
		MyAdapter adapter = new MyAdapter();
		lv_chatlist_main.setAdapter(adapter);
		// listView默认滚到顶部，此处设置默认滚到底部
		lv_chatlist_main.setSelection(adapter.getCount() - 1);

	}
	private class MyAdapter extends BaseAdapter
	{
		public int getCount() {
			return onlineChatLists.size();
		}
		public Object getItem(int position) {
			return onlineChatLists.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Each call inflates a new row and fills it from the conversation at this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final OnlineChatList onlineChatList = onlineChatLists.get(position);
			LayoutInflater vi = (LayoutInflater) ChatListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout rl_items_chatlist = (RelativeLayout)vi.inflate(R.layout.items_chatlist, null);
			ImageView iv_items_chatlist_head = (ImageView)rl_items_chatlist.findViewById(R.id.iv_items_chatlist_head);
			TextView tv_items_chatlist_cpname = (TextView)rl_items_chatlist.findViewById(R.id.tv_items_chatlist_cpname);
			TextView tv_items_chatlist_lasttime = (TextView)rl_items_chatlist.findViewById(R.id.tv_items_chatlist_lasttime);
			TextView tv_items_chatlist_message= (TextView)rl_items_chatlist.findViewById(R.id.tv_items_chatlist_message);
			TextView tv_items_chatlist_count = (TextView)rl_items_chatlist.findViewById(R.id.tv_items_chatlist_count);
			
			// An online status of exactly "0" shows the offline head icon, and any other value
			// shows the online one.
			if("0".equals(onlineChatList.getOnlineStatus())) 
				iv_items_chatlist_head.setImageResource(R.drawable.ico_onlinechat_cphead_offline);
			else
				iv_items_chatlist_head.setImageResource(R.drawable.ico_onlinechat_cphead_online);
			
			tv_items_chatlist_cpname.setText(onlineChatList.getCpName());
			tv_items_chatlist_lasttime.setText(Common.GetNormalDate(onlineChatList.getSendDate(), "MM月dd日 HH:mm"));
			tv_items_chatlist_message.setText(Common.NOHtml(onlineChatList.getMessage()));
			
			// NoViewNum must be numeric text, or parseInt throws NumberFormatException. A value of
			// "3" shows a badge reading 3, while "0" or a negative value hides the badge.
			int intNoRead=Integer.parseInt(onlineChatList.getNoViewNum());
			if(intNoRead>0){
				tv_items_chatlist_count.setVisibility(View.VISIBLE);
				tv_items_chatlist_count.setText(intNoRead+"");
			}else{
				tv_items_chatlist_count.setVisibility(View.GONE);
			}
			
			rl_items_chatlist.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChatListActivity.this,ChatMainActivity.class);
					intent.putExtra("CaMainID", onlineChatList.getCaMainID());
					intent.putExtra("CvMainID", onlineChatList.getCvMainID());
					intent.putExtra("CaName", onlineChatList.getCaName());
					intent.putExtra("CpName", onlineChatList.getCpName());
					intent.putExtra("CpMainID", onlineChatList.getCpMainID());
					// isOnline is true only when the status is exactly "1";
					// ChatMainActivity.loadDefault reads these extras.
					intent.putExtra("isOnline", onlineChatList.getOnlineStatus().equals("1"));
					ChatListActivity.this.startActivity(intent);
				}
			});
			
			return rl_items_chatlist;
		}
	}
	private void bindWidgets() {
		lv_chatlist_main = (ListView)findViewById(R.id.lv_chatlist_main);
		TitleNormalLayout title_normal = (TitleNormalLayout)findViewById(R.id.titlenormal_chatlist_title);
        title_normal.SetTitle("在线沟通");
	}
}
