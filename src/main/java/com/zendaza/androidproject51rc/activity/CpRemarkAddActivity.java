/*
 * Screen for writing a company review: it reads the company id and name from the launching Intent,
 * fills one CpRemark with defaults and the user id, then updates that same object as the user
 * rates, picks a relation to the company and types text. Every rating change and every edit of the
 * three text fields runs CheckValid, the only place that turns the confirm button on. Confirm
 * copies the texts into the CpRemark, and InsertComment sends it on a background task behind a
 * progress dialog with a ten-second timeout toast. The screen closes unless the service returns
 * "-3".
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CpRemark;
import com.zendaza.androidproject51rc.ui.TitleActivityLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class CpRemarkAddActivity extends BaseActivity {
    private TitleActivityLayout titlenormal_cpremarkadd;
    private TextView tv_cpremarkadd_cpname;
    private TextView tv_cpremarkadd_other;
    private TextView tv_cpremarkadd_scorenotice;
    private TextView tv_cpremarkadd_title1;
    private TextView tv_cpremarkadd_title2;
    private RatingBar ratingbar_item_cpremark_score;
    private Button btn_cpremarkadd_onwork;
    private Button btn_cpremarkadd_offwork;
    private Button btn_cpremarkadd_notmember;
    private EditText et_cpremarkadd_content1;
    private EditText et_cpremarkadd_content2;
    private EditText et_cpremarkadd_summary;
    private Button btn_cpremarkadd_confirm;
    private LoadingProgressDialog lpd;
    /**
     * Single review object shared by every listener and by the background task; the views write
     * their choices into it rather than into separate fields.
     */
    private CpRemark cpRemark = new CpRemark();

    private String strCpMainID;
    private String strCpName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_remark_add);

        // Widgets must be bound first because loadData writes into the company-name view and the
        // title bar.
        bindWidgets();
        loadData();
    }
    private void loadData(){
        Intent intent=getIntent();
        strCpMainID=intent.getStringExtra("CpMainID");
        strCpName=intent.getStringExtra("CpName");

        tv_cpremarkadd_cpname.setText(strCpName);

        // The id string comes from the Intent and is passed to Common.toInt with 0 as the fallback
        // argument.
        cpRemark.setCpMainID(Common.toInt(strCpMainID,0));
        // A zero star grade keeps CheckValid from enabling confirm until the user taps a star.
        cpRemark.setGradeStar(0);
        cpRemark.setRelation(1);
        cpRemark.setCommentType(1);
        SharedPreferences setting=getSharedPreferences("settings",Context.MODE_PRIVATE);
        // A stored UserID is used only while BeLogined is true; otherwise the review is sent with
        // user id 0.
        Boolean isLogin=setting.getBoolean("BeLogined",false);
        int PaMainId=setting.getInt("UserID",0);
        if(!isLogin){
            PaMainId=0;
        }
        cpRemark.setPaMainID(PaMainId);

        titlenormal_cpremarkadd.setTitle("写一条点评");
        titlenormal_cpremarkadd.hideOptionButton();

    }

    private void bindWidgets(){
        titlenormal_cpremarkadd=(TitleActivityLayout)findViewById(R.id.titlenormal_cpremarkadd);

        tv_cpremarkadd_cpname=(TextView)findViewById(R.id.tv_cpremarkadd_cpname);
        tv_cpremarkadd_other=(TextView)findViewById(R.id.tv_cpremarkadd_other);
        tv_cpremarkadd_other.setOnClickListener(onClickListener);

        tv_cpremarkadd_scorenotice=(TextView)findViewById(R.id.tv_cpremarkadd_scorenotice);
        tv_cpremarkadd_title1=(TextView)findViewById(R.id.tv_cpremarkadd_title1);
        tv_cpremarkadd_title2=(TextView)findViewById(R.id.tv_cpremarkadd_title2);

        ratingbar_item_cpremark_score=(RatingBar)findViewById(R.id.ratingbar_item_cpremark_score);
        ratingbar_item_cpremark_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is cast to int, so a half-star value such as 3.5 is stored as
                // 3.
                cpRemark.setGradeStar((int)rating);

                // Only grades 0 to 5 have a case; any other value leaves the notice text and
                // colour as they were.
                switch (cpRemark.getGradeStar()){
                    case 0:
                        tv_cpremarkadd_scorenotice.setText("点击星星即可评分");
                        tv_cpremarkadd_scorenotice.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
                        break;
                    case 1:
                        tv_cpremarkadd_scorenotice.setText("非常不好");
                        tv_cpremarkadd_scorenotice.setTextColor(getResources().getColor(R.color.Orange_Normal));
                        break;
                    case 2:
                        tv_cpremarkadd_scorenotice.setText("不太好");
                        tv_cpremarkadd_scorenotice.setTextColor(getResources().getColor(R.color.Orange_Normal));
                        break;
                    case 3:
                        tv_cpremarkadd_scorenotice.setText("一般");
                        tv_cpremarkadd_scorenotice.setTextColor(getResources().getColor(R.color.Orange_Normal));
                        break;
                    case 4:
                        tv_cpremarkadd_scorenotice.setText("不错");
                        tv_cpremarkadd_scorenotice.setTextColor(getResources().getColor(R.color.Orange_Normal));
                        break;
                    case 5:
                        tv_cpremarkadd_scorenotice.setText("非常好");
                        tv_cpremarkadd_scorenotice.setTextColor(getResources().getColor(R.color.Orange_Normal));
                        break;
                }
                // Rating is one of the four conditions for submission, so the button state is
                // rechecked on each change.
                CheckValid();
            }
        });
        btn_cpremarkadd_onwork=(Button)findViewById(R.id.btn_cpremarkadd_onwork);
        btn_cpremarkadd_onwork.setOnClickListener(onClickListener);
        btn_cpremarkadd_offwork=(Button)findViewById(R.id.btn_cpremarkadd_offwork);
        btn_cpremarkadd_offwork.setOnClickListener(onClickListener);
        btn_cpremarkadd_notmember=(Button)findViewById(R.id.btn_cpremarkadd_notmember);
        btn_cpremarkadd_notmember.setOnClickListener(onClickListener);
        btn_cpremarkadd_confirm=(Button)findViewById(R.id.btn_cpremarkadd_confirm);
        btn_cpremarkadd_confirm.setOnClickListener(onClickListener);
        // Confirm starts disabled and only CheckValid turns it on.
        btn_cpremarkadd_confirm.setEnabled(false);
        et_cpremarkadd_content1=(EditText)findViewById(R.id.et_cpremarkadd_content1);
        // The same watcher is attached to all three text fields, so editing any of them reruns the
        // full check.
        et_cpremarkadd_content1.addTextChangedListener(textWatcher);
        et_cpremarkadd_content2=(EditText)findViewById(R.id.et_cpremarkadd_content2);
        et_cpremarkadd_content2.addTextChangedListener(textWatcher);
        et_cpremarkadd_summary=(EditText)findViewById(R.id.et_cpremarkadd_summary);
        et_cpremarkadd_summary.addTextChangedListener(textWatcher);
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are required by the interface and
     * left empty.
     */
    private  TextWatcher textWatcher=new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            CheckValid();
        }
    };

    /**
     * Enables confirm and gives it the orange background only when all conditions hold, else
     * disables it with the gray background.
     */
    private void CheckValid(){
        // Both content fields need at least 10 characters after trimming and the summary at least
        // one; for example, "  abcdefghij " trims to 10 and passes, while nine characters fail.
        if(cpRemark.getGradeStar()>0 && et_cpremarkadd_content1.getText().toString().trim().length()>9 && et_cpremarkadd_content2.getText().toString().trim().length()>9 && et_cpremarkadd_summary.getText().toString().trim().length()>0){
            btn_cpremarkadd_confirm.setEnabled(true);
            btn_cpremarkadd_confirm.setBackgroundResource(R.drawable.btn_radius_orange);
        }else{
            btn_cpremarkadd_confirm.setEnabled(false);
            btn_cpremarkadd_confirm.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
        }
    }

    /**
     * One listener serves the "other" link and all four buttons, telling them apart by view id.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_cpremarkadd_other:
                    // Opens the search screen; this screen stays on the back stack.
                    Intent intent=new Intent(CpRemarkAddActivity.this,CpRemarkSearchActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_cpremarkadd_onwork:
                    // The three relation buttons act as a radio group: the tapped one gets the
                    // orange style, the other two the gray one.
                    btn_cpremarkadd_onwork.setBackgroundResource(R.drawable.bg_radius_lightorange_3);
                    btn_cpremarkadd_onwork.setTextColor(getResources().getColor(R.color.Bg_Normal_white));
                    btn_cpremarkadd_offwork.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
                    btn_cpremarkadd_offwork.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
                    btn_cpremarkadd_notmember.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
                    btn_cpremarkadd_notmember.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
                    //在职
                    cpRemark.setRelation(1);
                    // Each relation also swaps the two prompt labels above the content fields; the
                    // typed text is kept.
                    tv_cpremarkadd_title1.setText("吸引你在这里工作的原因");
                    tv_cpremarkadd_title2.setText("对哪些方面感到失望");
                    break;
                case R.id.btn_cpremarkadd_offwork:
                    btn_cpremarkadd_onwork.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
                    btn_cpremarkadd_onwork.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
                    btn_cpremarkadd_offwork.setBackgroundResource(R.drawable.bg_radius_lightorange_3);
                    btn_cpremarkadd_offwork.setTextColor(getResources().getColor(R.color.Bg_Normal_white));
                    btn_cpremarkadd_notmember.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
                    btn_cpremarkadd_notmember.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
                    //离职
                    cpRemark.setRelation(2);
                    tv_cpremarkadd_title1.setText("哪些因素让你选择离开");
                    tv_cpremarkadd_title2.setText("哪些地方值得留恋");
                    break;
                case R.id.btn_cpremarkadd_notmember:
                    btn_cpremarkadd_onwork.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
                    btn_cpremarkadd_onwork.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
                    btn_cpremarkadd_offwork.setBackgroundResource(R.drawable.bg_radius_lightgray_3);
                    btn_cpremarkadd_offwork.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
                    btn_cpremarkadd_notmember.setBackgroundResource(R.drawable.bg_radius_lightorange_3);
                    btn_cpremarkadd_notmember.setTextColor(getResources().getColor(R.color.Bg_Normal_white));
                    //其它
                    cpRemark.setRelation(3);
                    tv_cpremarkadd_title1.setText("欣赏这家公司的哪些方面");
                    tv_cpremarkadd_title2.setText("这家公司还有哪些不足");
                    break;
                case R.id.btn_cpremarkadd_confirm:
                    // Text is copied untrimmed here, though CheckValid measured trimmed lengths.
                    cpRemark.setRemark1(et_cpremarkadd_content1.getText().toString());
                    cpRemark.setRemark2(et_cpremarkadd_content2.getText().toString());
                    cpRemark.setTitle(et_cpremarkadd_summary.getText().toString());
                    //插入点评
                    InsertComment();
                    break;
            }

        }
    };
    //插入点评
    public void InsertComment()
    {
        // Network call runs off the UI thread; onPreExecute and onPostExecute run on the UI
        // thread.
        new AsyncTask<Void,Void,String>(){
            // Set by onPostExecute and read by the timer thread to tell whether a reply came back
            // within the timeout.
            boolean isDone=false;
            @Override
            protected String doInBackground(Void... params) {
                // The timer is started before the blocking service call, so the ten-second count
                // covers the whole request.
                cancelSelfWhenTimeOut();
                String strReturn= WebService.InsertComments(cpRemark);
                return strReturn;
            }
            private void cancelSelfWhenTimeOut(){
                // 10000 ms means the timeout fires ten seconds after doInBackground starts.
                new Timer().schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // If the reply already arrived, the timer does nothing.
                        if(isDone==false){
                            if(lpd.isShowing()){
                                lpd.dismiss();
                            }
                            cancel();
                            // The Timer thread has no Looper, and Toast needs one on the calling
                            // thread, so one is prepared and run here.
                            Looper.prepare();
                            Toast toast=Toast.makeText(CpRemarkAddActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
                            toast.show();
                            Looper.loop();
                        }
                    }
                }, 10000);
            }
            @Override
            protected void onPreExecute() {
                // The dialog is created once and reused by later submissions from this screen.
                if(lpd==null){
                    lpd= LoadingProgressDialog.createDialog(CpRemarkAddActivity.this);
                }
                // Not cancellable, so back-press cannot hide the dialog while the request is
                // pending.
                lpd.setCancelable(false);
                lpd.show();
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Marked done before the UI work so a timer that fires later skips its timeout
                // toast.
                isDone=true;
                if(lpd.isShowing()){
                    lpd.dismiss();
                }
                // Only the exact string "-3" counts as a network failure and keeps the screen open
                // for a retry; any other result is shown as success and the screen finishes.
                if(result.equals("-3")){
                    Toast.makeText(CpRemarkAddActivity.this, "网络连接错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(CpRemarkAddActivity.this, "公司评价发布成功！感谢您提供的信息。", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

        }.execute();
    }
}
