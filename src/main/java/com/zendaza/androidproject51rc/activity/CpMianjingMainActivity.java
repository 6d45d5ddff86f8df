/*
 * Shows one interview-experience entry of a company, filled entirely from the launching Intent's
 * extras, and lets the user mark it useful or open the add screen. onCreate binds the views first
 * and only then calls loadData, which reads the extras and wires the two click listeners. A tap on
 * the useful label runs UpdateCommentPraiseByID as a background task, whose result decides between
 * a toast and a local increment of PriseCount. A separate timer thread shows a timeout toast if no
 * result has arrived after ten seconds.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.ui.TitleActivityLayout;

import java.util.Timer;
import java.util.TimerTask;

/*
        公司详情 - 面惊主界面
     */
   
public class CpMianjingMainActivity extends BaseActivity {

    private TitleActivityLayout titlenormal_cpmianjingmain;
    private TextView tv_cpmianjing_topnotice,tv_cpmianjing_add,
    tv_item_cpmianjing_title,tv_item_cpmianjing_date,
    tv_item_cpmianjing_zan,tv_item_cpmianjing_ip;
    private LinearLayout ll_item_cpmianjing_content;
    /**
     * CpRemarkID identifies the entry sent to the server; PriseCount mirrors the number shown in
     * the useful label so a successful praise can bump it without reloading.
     */
    private int CpRemarkID,PriseCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_mianjing_main);
        // Must run before loadData, which dereferences every field that bindWidgets assigns.
        bindWidgets();
        loadData();
    }

    private void loadData() {
    	titlenormal_cpmianjingmain.setTitle("面经详情");
    	Intent intent=getIntent();
    	// Defaults to 0 when the extra is missing, and that 0 is then what a praise request sends.
    	CpRemarkID=intent.getIntExtra("CpRemarkID",0);
    	tv_item_cpmianjing_ip.setText(intent.getStringExtra("IpInfo"));
    	tv_cpmianjing_topnotice.setText("该公司共"+intent.getIntExtra("RemarkCount",0)+"条面试经历");
    	tv_item_cpmianjing_title.setText(intent.getStringExtra("Title"));
    	tv_item_cpmianjing_date.setText(intent.getStringExtra("AddDate"));
    	tv_item_cpmianjing_zan.setText("有用（"+intent.getIntExtra("ZanCount", 0)+"）");
    	tv_item_cpmianjing_zan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdateCommentPraiseByID(CpRemarkID);
			}
		});
    	// Seeded from the same extra as the label above, so label and counter start equal; e.g.
    	// ZanCount 4 shows 有用（4） and a successful praise turns it into 有用（5）.
    	PriseCount=intent.getIntExtra("ZanCount", 0);
    	
    	// Each section inflates its own copy of the row layout, because one view can be added to
    	// only one parent.
    	LayoutInflater inflater = LayoutInflater.from(this);
        View viewContent1 = inflater.inflate(R.layout.layout_item_remark_normal, null);     
        TextView tv_title_temp=(TextView)viewContent1.findViewById(R.id.tv_item_cpremark_title);
        TextView tv_content_temp=(TextView)viewContent1.findViewById(R.id.tv_item_cpremark_content);
        tv_title_temp.setText("面试结果："+intent.getStringExtra("InterviewResult"));
        // The result row shows only its title, so the content line is hidden and takes no space.
        tv_content_temp.setVisibility(View.GONE);
        ll_item_cpmianjing_content.addView(viewContent1);
   
        View viewContent2 = inflater.inflate(R.layout.layout_item_remark_normal, null);     
        TextView tv_title_temp1=(TextView)viewContent2.findViewById(R.id.tv_item_cpremark_title);
        TextView tv_content_temp1=(TextView)viewContent2.findViewById(R.id.tv_item_cpremark_content);
        tv_title_temp1.setText("面试经历：");
        tv_content_temp1.setText(intent.getStringExtra("InterviewExperience"));      
        ll_item_cpmianjing_content.addView(viewContent2);
        
        View viewContent3 = inflater.inflate(R.layout.layout_item_remark_normal, null);     
        TextView tv_title_temp2=(TextView)viewContent3.findViewById(R.id.tv_item_cpremark_title);
        TextView tv_content_temp2=(TextView)viewContent3.findViewById(R.id.tv_item_cpremark_content);
        tv_title_temp2.setText("面试整体感受：：");
        tv_content_temp2.setText(intent.getStringExtra("InterviewFeeling"));             
        ll_item_cpmianjing_content.addView(viewContent3);
        

        // Final locals so the anonymous listener can capture them; they are passed unchanged to
        // the add screen.
        final String CpName=intent.getStringExtra("CpName");
        final String CpMainID=intent.getStringExtra("CpMainID");
        tv_cpmianjing_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CpMianjingMainActivity.this, CpMianjingAddActivity.class);
				intent.putExtra("CpName", CpName);
				intent.putExtra("CpMainID", CpMainID);
				startActivity(intent);
			}
		});
    }

    private void bindWidgets() {
            titlenormal_cpmianjingmain=(TitleActivityLayout)findViewById(R.id.titlenormal_cpmianjingmain);
            tv_cpmianjing_topnotice=(TextView)findViewById(R.id.tv_cpmianjing_topnotice);
            tv_cpmianjing_add=(TextView)findViewById(R.id.tv_cpmianjing_add);

            tv_item_cpmianjing_title=(TextView)findViewById(R.id.tv_item_cpmianjing_title);
            tv_item_cpmianjing_date=(TextView)findViewById(R.id.tv_item_cpmianjing_date);
            tv_item_cpmianjing_zan=(TextView)findViewById(R.id.tv_item_cpmianjing_zan);
            tv_item_cpmianjing_ip=(TextView)findViewById(R.id.tv_item_cpmianjing_ip);
            ll_item_cpmianjing_content=(LinearLayout)findViewById(R.id.ll_item_cpmianjing_content);
    }
    
    public void UpdateCommentPraiseByID(final int id)
    {
    	new AsyncTask<Void, Void, String>() {
			// Set in onPostExecute and read by the timer thread to decide whether the timeout
			// toast is still due.
			boolean isDone=false;
			@Override
			protected String doInBackground(Void... params) {
				// Armed before the network call so the ten-second countdown covers the whole
				// request.
				cancelSelfWhenTimeOut();
            	SharedPreferences setting=getSharedPreferences("settings", Context.MODE_PRIVATE);
            	Boolean isLogin=setting.getBoolean("BeLogined",false);
            	int PaMainId=setting.getInt("UserID", 0);
            	// A user who is not logged in is sent as 0, whatever UserID is stored.
            	if(!isLogin)
            		PaMainId=0;
				String result=WebService.UpdateCommentPraiseByID(id,PaMainId,2);
				return result;
			}
			
			private void cancelSelfWhenTimeOut() {
				// The task runs on the Timer's own thread, which has no Looper, so one is prepared
				// there before a Toast can be made.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						if (!isDone) {
							this.cancel();
							Looper.prepare();//要查询toast，需要这个
							Toast toast=Toast.makeText(CpMianjingMainActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
					        toast.show();
					        new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
					        // Blocks this thread in its message loop until the quit posted above
					        // runs.
					        Looper.loop();
						}
					}
				}, 10000);
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Marked before the branches so a later timer check skips the timeout toast.
				isDone=true;
				if(result.equals("-3"))
		        {
					Toast.makeText(CpMianjingMainActivity.this, "网络连接错误，请稍后重试！",Toast.LENGTH_SHORT).show();
		        }
		        else if(result.equals("0"))
		        {
		        	Toast.makeText(CpMianjingMainActivity.this, "本条点评您已点过！",Toast.LENGTH_SHORT).show();
		        }
		        else
		        {
		        	// Any result other than "-3" or "0" counts as success; only the local counter
		        	// and label change, nothing is fetched again.
		        	PriseCount++;	        	
		        	tv_item_cpmianjing_zan.setText("有用（"+PriseCount+"）");
		        }
			}
		}.execute();
    }
}
