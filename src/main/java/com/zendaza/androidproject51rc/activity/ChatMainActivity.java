/*
 * Shows one conversation's messages and lets the user send new ones. onCreate binds the widgets
 * and reads the conversation identifiers and the company's online status from the launching
 * Intent. It then loads the messages once behind a blocking progress dialog (isViewed 1) and
 * starts a daemon Timer that reloads silently every 10 seconds (isViewed 0). Each non-empty load
 * records the chat ID and photoProcess from the first row, and sendMessageThread reuses both. A
 * successful send appends a locally built message to the shared onlineChatMains list, so it
 * appears before the next poll brings the server's copy. The inner adapter picks a company or a
 * user row layout based on each message's sender type.
 */
package com.zendaza.androidproject51rc.activity;

import android.annotation.SuppressLint;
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

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.OnlineChatMain;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ChatMainActivity extends BaseActivity {

    /**
     * Starts as an empty list, so the adapter and a local append work even if no fetch has
     * returned rows yet.
     */
    private ArrayList<OnlineChatMain> onlineChatMains = new ArrayList<>();
    private ListView lv_chatmain_main;
    private Button btn_chatmain_sender;
    private EditText et_chatmain_sender;
    private LoadingProgressDialog lpd;
    private Timer timer;
    private TimerTask timerTask;
    private String cvMainID, caMainID, cpMainID;
    /**
     * Taken from the first row of the latest non-empty result. It stays null until then and is
     * sent with outgoing messages as it is.
     */
    private String OnlineChatID;
    private boolean isCpOnline;
    /**
     * Stays "" until a non-empty result arrives; it is copied into locally appended messages.
     */
    private String photoProcess = "";
    private TextView tv_chatmain_cpname;
    /**
     * Row count of the last poll result that was applied. For example, the first load returns 5
     * rows while this is still 0, so the first poll with 5 rows replaces the list and sets it to
     * 5. Later 5-row polls are skipped, and after a local send a poll returning 6 rows replaces
     * the list with the server copy.
     */
    private int intCountRecent = 0;
    /**
     * Stays null until loadUiByChatMain first runs; the poll and send paths check it to choose
     * between building the adapter and notifying it.
     */
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_main);
        bindWidgets();
        loadDefault();
        loadChatMain(1);
        startChatListener();
    }

    private void startChatListener() {
        // Timer(true) runs its task on a daemon thread. Reusing an existing timer and task lets
        // this method be called again after stopTimer has cleared them.
        if (timer == null) {
            timer = new Timer(true);
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    loadChatMain(0);
                }
            };
        }
        // The first poll runs about 1 second after onCreate and then every 10 seconds until
        // stopTimer cancels it.
        timer.schedule(timerTask, 1000, 10000);
    }

    private void stopTimer() {
        if (timer != null) {
            // Both objects are set to null after cancelling, so a later startChatListener creates
            // fresh ones; a cancelled Timer cannot be scheduled again.
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (lpd != null) {
            lpd.dismiss();
        }
    }

    /**
     * With isViewed 1, a dialog is shown and the result always replaces the list. With 0, the load
     * is silent and only applies when the row count has changed. The service call always passes 1
     * as its last argument, whichever mode is used.
     */
    private void loadChatMain(final int isViewed) {
        new AsyncTask<Void, Void, ArrayList<OnlineChatMain>>() {
            @Override
            protected ArrayList<OnlineChatMain> doInBackground(Void... params) {
                SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
                int paMainID = setting.getInt("UserID", 0);
                String code = setting.getString("Code", "0");
                WebService ws = new WebService();
                final ArrayList<OnlineChatMain> chatMains = ws.GetOnlineChatMain(paMainID, code, cvMainID, caMainID, 1);
                return chatMains;
            }

            @Override
            protected void onPreExecute() {
                if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(ChatMainActivity.this);
                }
                if (isViewed == 1) {
                    lpd.setCancelable(false);
                    lpd.show();
                }
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ArrayList<OnlineChatMain> result) {
                // Called in both modes; the dialog always exists here because onPreExecute creates
                // it.
                lpd.dismiss();
                super.onPostExecute(result);
                // A failure shows a different toast in each mode, and the current messages are
                // left unchanged.
                if (result == null) {
                    if (isViewed == 1) {
                        Toast toast = Toast.makeText(ChatMainActivity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(ChatMainActivity.this, "当前网络环境不佳，建议您选择网络条件良好的环境与企业联系！", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else if (result.size() == 0) {
                    // An empty result does not clear onlineChatMains. The adapter is rebuilt over
                    // whatever the list already holds.
                    loadUiByChatMain();
                } else {
                    // The first row supplies the chat ID and photoProcess for every later send.
                    OnlineChatID = result.get(0).getChatOnlineID();
                    photoProcess = result.get(0).getPhotoProcess();
                    if (isViewed == 1) {
                        onlineChatMains = result;
                        loadUiByChatMain();
                    } else {
                        if (intCountRecent != result.size()) {
                            intCountRecent = result.size();
                            onlineChatMains = result;
                            if (adapter == null) {
                                loadUiByChatMain();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Scrolls to the newest message only when the list actually changed.
                            lv_chatmain_main.setSelection(onlineChatMains.size() - 1);
                        }
                    }
                }
            }
        }.execute();
    }

    //加载界面
    private void loadUiByChatMain() {

        // A fresh adapter is created over the current list, and the last row is selected to show
        // the newest message.
        adapter = new MyAdapter();
        lv_chatmain_main.setAdapter(adapter);
        lv_chatmain_main.setSelection(onlineChatMains.size() - 1);
    }

    //初始界面数据
    private void loadDefault() {
        Intent intent_get = getIntent();
        // These keys match the extras ChatListActivity puts. isOnline defaults to false when it is
        // absent.
        cvMainID = intent_get.getStringExtra("CvMainID");
        caMainID = intent_get.getStringExtra("CaMainID");
        cpMainID = intent_get.getStringExtra("CpMainID");
        isCpOnline = intent_get.getBooleanExtra("isOnline", false);
        // The header shows the CpName and CaName extras joined by two spaces.
        tv_chatmain_cpname.setText(intent_get.getStringExtra("CpName") + "  " + intent_get.getStringExtra("CaName"));
        Resources res = getResources();
        Drawable drawable;
        if (!isCpOnline) {
            drawable = res.getDrawable(R.drawable.ico_onlinechat_offline);
        } else {
            drawable = res.getDrawable(R.drawable.ico_onlinechat_online);
        }
        // setCompoundDrawables draws at the drawable's own bounds, so the bounds are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_chatmain_cpname.setCompoundDrawables(drawable, null, null, null);
        tv_chatmain_cpname.setCompoundDrawablePadding(10);
        tv_chatmain_cpname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatMainActivity.this, CpInfoActivity.class);
                // Tapping the header opens the company page with cpMainID as "CompanyId".
                intent.putExtra("CompanyId", cpMainID);
                startActivity(intent);
            }
        });
    }

    //绑定界面控件
    private void bindWidgets() {
        // Must run before loadDefault, which writes to this TextView.
        tv_chatmain_cpname = (TextView) findViewById(R.id.tv_chatmain_cpname);
        lv_chatmain_main = (ListView) findViewById(R.id.lv_chatmain_main);
        btn_chatmain_sender = (Button) findViewById(R.id.btn_chatmain_sender);
        et_chatmain_sender = (EditText) findViewById(R.id.et_chatmain_sender);
        btn_chatmain_sender.setOnClickListener(onClickListener);
        TitleNormalLayout titleNormalLayout = (TitleNormalLayout) findViewById(R.id.titlenormal_chatmain_title);
        titleNormalLayout.SetTitle("在线沟通");
    }

    //发送消息
    @SuppressLint("SimpleDateFormat")
    private void sendMessage() {
        String str_message = et_chatmain_sender.getText().toString();
        // Only an empty string is rejected; text made only of spaces is still sent.
        if (str_message.length() == 0) {
            Toast toast = Toast.makeText(ChatMainActivity.this, "发送内容不能为空！", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // Disabled until the send task finishes, so the same message cannot be submitted twice
            // while one is in flight.
            btn_chatmain_sender.setEnabled(false);
            sendMessageThread(str_message);
        }
    }

    private void sendMessageThread(final String str_message) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Integer rtnValue;
                try {
                    WebService ws = new WebService();
                    rtnValue = ws.SendMessage(cvMainID, caMainID, "0", OnlineChatID, str_message);
                } catch (Exception e) {
                    // Any exception is mapped to -1. Every other return value is treated as
                    // success by onPostExecute.
                    rtnValue = -1;
                }
                return rtnValue;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Re-enabled on both success and failure.
                btn_chatmain_sender.setEnabled(true);
                if (result == -1) {
                    Toast toast = Toast.makeText(ChatMainActivity.this, "发送失败，网络链接错误，请稍后重试！", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    et_chatmain_sender.setText("");
                    OnlineChatMain onlineChatMain = new OnlineChatMain();
                    String dateFormat;
                    // Builds a timestamp from the device clock with seconds fixed at 00 and a
                    // hard-coded +08:00 offset. For example, month 3, day 5 at 9:07 gives
                    // "-03-05T09:07:00+08:00" after the year.
                    Calendar dt = Calendar.getInstance();
                    int month = dt.get(Calendar.MONTH) + 1;
                    String strMonth = month + "";
                    if (month < 10) {
                        strMonth = "0" + strMonth;
                    }
                    int day = dt.get(Calendar.DAY_OF_MONTH);
                    String strDay = day + "";
                    if (day < 10) {
                        strDay = "0" + strDay;
                    }
                    int hour = dt.get(Calendar.HOUR_OF_DAY);
                    String strHour = hour + "";
                    if (hour < 10) {
                        strHour = "0" + strHour;
                    }
                    int minute = dt.get(Calendar.MINUTE);
                    String strMinute = minute + "";
                    if (minute < 10) {
                        strMinute = "0" + strMinute;
                    }

                    dateFormat = dt.get(Calendar.YEAR) + "-" + strMonth + "-" + strDay + "T" + strHour + ":" + strMinute + ":00+08:00";

                    onlineChatMain.setAddDate(dateFormat);
                    onlineChatMain.setChatOnlineID(OnlineChatID);
                    onlineChatMain.setMessage(str_message);
                    onlineChatMain.setPhotoProcess(photoProcess);
                    // Sender type "0" makes the adapter use the user layout, because only "1"
                    // selects the company layout.
                    onlineChatMain.setSenderType("0");
                    // The message is shown locally right away; a later poll whose row count
                    // differs replaces it with the server's list.
                    onlineChatMains.add(onlineChatMain);
                    if (adapter == null) {
                        loadUiByChatMain();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    lv_chatmain_main.setSelection(onlineChatMains.size() - 1);
                }
            }
        }.execute();
    }

    //按钮监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the send button is wired to this listener, so any other id does nothing.
            switch (v.getId()) {
                case R.id.btn_chatmain_sender:
                    sendMessage();
                    break;
            }
        }
    };

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return onlineChatMains.size();
        }

        @Override
        public Object getItem(int position) {
            return onlineChatMains.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OnlineChatMain onlineChatMain = onlineChatMains.get(position);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout ll_items_chatmain;
            // A sender type of "1" uses the company layout, and every other value uses the user
            // layout.
            if (onlineChatMain.getSenderType().equals("1")) {
                ll_items_chatmain = (LinearLayout) inflater.inflate(R.layout.items_chatmain_cp, null);
                ImageView iv_items_chatmain_head_cp = (ImageView) ll_items_chatmain.findViewById(R.id.iv_items_chatmain_head_cp);
                TextView tv_items_chatmain_content_cp = (TextView) ll_items_chatmain.findViewById(R.id.tv_items_chatmain_content_cp);
                TextView tv_items_chatmain_date_cp = (TextView) ll_items_chatmain.findViewById(R.id.tv_items_chatmain_date_cp);
                // The company head icon follows the online status passed in the Intent, which
                // stays fixed for the screen's lifetime and is not updated by polling.
                if (isCpOnline) {
                    iv_items_chatmain_head_cp.setImageResource(R.drawable.ico_onlinechat_cphead_online);
                } else {
                    iv_items_chatmain_head_cp.setImageResource(R.drawable.ico_onlinechat_cphead_offline);
                }
                tv_items_chatmain_content_cp.setText(Common.NOHtml(onlineChatMain.getMessage()));
                tv_items_chatmain_date_cp.setText(Common.GetNormalDate(onlineChatMain.getAddDate(), "MM月dd日 HH:mm"));
            } else {
                ll_items_chatmain = (LinearLayout) inflater.inflate(R.layout.items_chatmain_pa, null);
                ImageView iv_items_chatmain_head_pa = (ImageView) ll_items_chatmain.findViewById(R.id.iv_items_chatmain_head_pa);
                TextView tv_items_chatmain_content_pa = (TextView) ll_items_chatmain.findViewById(R.id.tv_items_chatmain_content_pa);
                TextView tv_items_chatmain_date_pa = (TextView) ll_items_chatmain.findViewById(R.id.tv_items_chatmain_date_pa);
                iv_items_chatmain_head_pa.setImageResource(R.drawable.ico_onlinechat_pahead);
                tv_items_chatmain_content_pa.setText(Common.NOHtml(onlineChatMain.getMessage()));
                tv_items_chatmain_date_pa.setText(Common.GetNormalDate(onlineChatMain.getAddDate(), "MM月dd日 HH:mm"));
            }
            return ll_items_chatmain;
        }
    }
}
