/*
 * Fetches the signed-in user's online chat conversations from a web service and shows them as a
 * list; tapping one opens that conversation in ChatMainActivity. On every resume the activity
 * clears a stored flag and starts an AsyncTask that reads the user ID and code from preferences,
 * calls WebService.GetOnlineChatList off the main thread, and shows a blocking progress dialog
 * while it waits. Back on the main thread, a null result gives a network-failure toast and an
 * empty list shows the empty-state layout. Otherwise the result is stored in onlineChatLists and
 * an inner adapter is built over it. Each row passes its conversation identifiers and online
 * status to the chat screen as Intent extras.
 */
package com.zendaza.androidproject51rc.activity;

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

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.OnlineChatList;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;

public class ChatListActivity extends BaseActivity {

    private ListView lv_chatlist_main;
    private LoadingProgressDialog lpd;
    /**
     * Assigned only when a fetch returns at least one row; the adapter reads this field on every
     * call, so it must be set before loadUiByChatList builds the adapter.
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
        // The dialog is created lazily by the first fetch, so it can still be null here if the
        // activity is destroyed before any load starts.
        if (lpd != null) {
            lpd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume after onCreate and again on each return from ChatMainActivity,
        // so the stored "ChatOnline" flag is reset and the list is refetched every time; commit
        // writes the preference synchronously.
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ChatOnline", false);
        editor.commit();
        loadOnlineChatList();
    }

    private void loadOnlineChatList() {
        new AsyncTask<Void, Void, ArrayList<OnlineChatList>>() {
            @Override
            protected ArrayList<OnlineChatList> doInBackground(Void... params) {
                SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
                // A missing user ID falls back to 0 and a missing code to "0"; both are sent to
                // the service as they are.
                int paMainID = setting.getInt("UserID", 0);
                String code = setting.getString("Code", "0");
                WebService ws = new WebService();
                final ArrayList<OnlineChatList> chatLists = ws.GetOnlineChatList(paMainID, code);
                return chatLists;
            }

            @Override
            protected void onPreExecute() {
                // One dialog is created and reused by every later reload.
                if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(ChatListActivity.this);
                }
                lpd.setCancelable(false);
                lpd.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ArrayList<OnlineChatList> result) {
                lpd.dismiss();
                super.onPostExecute(result);
                // A null result means the call failed. On failure the list and the empty view keep
                // whatever visibility they already had.
                if (result == null) {
                    Toast toast = Toast.makeText(ChatListActivity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (result.size() == 0) {
                    findViewById(R.id.rl_chatlist_none).setVisibility(View.VISIBLE);
                    lv_chatlist_main.setVisibility(View.GONE);
                } else {
                    onlineChatLists = result;
                    findViewById(R.id.rl_chatlist_none).setVisibility(View.GONE);
                    lv_chatlist_main.setVisibility(View.VISIBLE);
                    loadUiByChatList();
                }
            }
        }.execute();
    }

    /**
     * A new adapter is set on each successful load, and the selection at getCount() - 1 scrolls to
     * the last row; for example, 4 conversations select index 3.
     */
    private void loadUiByChatList() {
        MyAdapter adapter = new MyAdapter();
        lv_chatlist_main.setAdapter(adapter);
        lv_chatlist_main.setSelection(adapter.getCount() - 1);
    }

    private void bindWidgets() {
        lv_chatlist_main = (ListView) findViewById(R.id.lv_chatlist_main);
        TitleNormalLayout titleNormalLayout = (TitleNormalLayout) findViewById(R.id.titlenormal_chatlist_title);
        titleNormalLayout.SetTitle("在线沟通");
    }

    /**
     * Reads the outer onlineChatLists at call time, so replacing that field and rebuilding the
     * adapter is how the list is refreshed.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return onlineChatLists.size();
        }

        @Override
        public Object getItem(int position) {
            return onlineChatLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Declared final so the click listener below captures this row's conversation.
            final OnlineChatList onlineChatList = onlineChatLists.get(position);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row layout is inflated on every call.
            RelativeLayout rl_items_chatlist = (RelativeLayout) inflater.inflate(R.layout.items_chatlist, null);
            ImageView iv_items_chatlist_head = (ImageView) rl_items_chatlist.findViewById(R.id.iv_items_chatlist_head);
            TextView tv_items_chatlist_cpname = (TextView) rl_items_chatlist.findViewById(R.id.tv_items_chatlist_cpname);
            TextView tv_items_chatlist_lasttime = (TextView) rl_items_chatlist.findViewById(R.id.tv_items_chatlist_lasttime);
            TextView tv_items_chatlist_message = (TextView) rl_items_chatlist.findViewById(R.id.tv_items_chatlist_message);
            TextView tv_items_chatlist_count = (TextView) rl_items_chatlist.findViewById(R.id.tv_items_chatlist_count);
            // An OnlineStatus of "0" shows the offline head icon and any other value shows the
            // online one. The isOnline extra below is true only for exactly "1".
            if ("0".equals(onlineChatList.getOnlineStatus())) {
                iv_items_chatlist_head.setImageResource(R.drawable.ico_onlinechat_cphead_offline);
            } else {
                iv_items_chatlist_head.setImageResource(R.drawable.ico_onlinechat_cphead_online);
            }
            tv_items_chatlist_cpname.setText(onlineChatList.getCpName());
            tv_items_chatlist_lasttime.setText(Common.GetNormalDate(onlineChatList.getSendDate(), "MM月dd日 HH:mm"));
            tv_items_chatlist_message.setText(Common.NOHtml(onlineChatList.getMessage()));
            // NoViewNum is parsed as an integer. A count above zero is shown in the badge; for
            // example, "3" shows "3", while "0" hides the badge and frees its space.
            int intNoRead = Integer.parseInt(onlineChatList.getNoViewNum());
            if (intNoRead > 0) {
                tv_items_chatlist_count.setVisibility(View.VISIBLE);
                tv_items_chatlist_count.setText(intNoRead + "");
            } else {
                tv_items_chatlist_count.setVisibility(View.GONE);
            }
            rl_items_chatlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatListActivity.this, ChatMainActivity.class);
                    // These extra keys are the ones ChatMainActivity.loadDefault reads back.
                    intent.putExtra("CaMainID", onlineChatList.getCaMainID());
                    intent.putExtra("CvMainID", onlineChatList.getCvMainID());
                    intent.putExtra("CaName", onlineChatList.getCaName());
                    intent.putExtra("CpName", onlineChatList.getCpName());
                    intent.putExtra("CpMainID", onlineChatList.getCpMainID());
                    intent.putExtra("isOnline", onlineChatList.getOnlineStatus().equals("1") ? true : false);
                    startActivity(intent);
                }
            });
            return rl_items_chatlist;
        }
    }
}
