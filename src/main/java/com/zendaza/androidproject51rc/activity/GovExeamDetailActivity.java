/*
 * Shows one news item in detail: the launching Intent supplies the item ID, screen title and share
 * texts, a background task fetches the NewsMain record through WebService, and setJobNewsInfo
 * copies it into the views. onCreate calls bindWidgets before loadGovJobNewsDetail because the
 * task and the share listener read the fields bindWidgets sets. The scroll view stays hidden until
 * the record is shown. A 20-second timer shows a timeout message if no result has arrived, and
 * sharing uses StrTitle, which is filled only once the record loads.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.NewsMain;
import com.zendaza.androidproject51rc.bean.SiteInfo;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class GovExeamDetailActivity extends BaseActivity {

    private String StrNormalTitle;
    private String strJobNewsID;
    private String StrSubject;
    private String StrShareText;
    /**
     * Title used in the share text; set only in setJobNewsInfo, after a record has loaded.
     */
    private String StrTitle;
    private LoadingProgressDialog lpd;
    private NewsMain jobNewsDetail;
    private ScrollView sv_govexeamdetail;
    private TextView tv_govjobnewsdetail_title;
    private TextView tv_govjobnewsdetail_tag;
    private TextView tv_govjobnewsdetail_date;
    private TextView tv_govjobnewsdetail_count;
    private TextView tv_govjobnewsdetail_content;
    private RelativeLayout rl_govjobnewsdetail_attach;
    private TextView tv_govjobnewsdetail_attachname;
    private TextView tv_govjobnewsdetail_from;
    private TextView tv_govjobnewsdetail_attachtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_govexeamdetail);

        // ①绑定控件
        bindWidgets();
        // ②加载数据
        loadGovJobNewsDetail();
    }

    /**
     * 绑定控件
     */
    private void bindWidgets() {
        Intent it = getIntent();
        strJobNewsID = it.getStringExtra("JobNewsID");
        StrNormalTitle = it.getStringExtra("NormalTitle");
        StrSubject = it.getStringExtra("Subject");
        StrShareText = it.getStringExtra("ShareText");
        TitleNormalLayout tnl_jobnews = (TitleNormalLayout) findViewById(R.id.titlenormal_govjobnews_title);
        tnl_jobnews.SetTitle(StrNormalTitle);
        // The share listener is the field declared at the end of the class; field initializers run
        // before onCreate, so it already exists here.
        tnl_jobnews.SetRightButton(R.drawable.btn_cpmain_share, btn_jobNews_share);

        tv_govjobnewsdetail_title = (TextView) findViewById(R.id.tv_govjobnewsdetail_title);
        tv_govjobnewsdetail_tag = (TextView) findViewById(R.id.tv_govjobnewsdetail_tag);
        tv_govjobnewsdetail_date = (TextView) findViewById(R.id.tv_govjobnewsdetail_date);
        tv_govjobnewsdetail_count = (TextView) findViewById(R.id.tv_govjobnewsdetail_count);
        tv_govjobnewsdetail_content = (TextView) findViewById(R.id.tv_govjobnewsdetail_content);
        tv_govjobnewsdetail_attachname = (TextView) findViewById(R.id.tv_govjobnewsdetail_attachname);

        tv_govjobnewsdetail_from = (TextView) findViewById(R.id.tv_govjobnewsdetail_from);
        tv_govjobnewsdetail_attachtitle = (TextView) findViewById(R.id.tv_govjobnewsdetail_attachtitle);

        sv_govexeamdetail = (ScrollView) findViewById(R.id.sv_govexeamdetail);
        rl_govjobnewsdetail_attach = (RelativeLayout) findViewById(R.id.rl_govjobnewsdetail_attach);

        // Kept hidden until setJobNewsInfo shows it, so empty views are not visible while loading
        // or after a failed load.
        sv_govexeamdetail.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载招聘快讯详细信息
     */
    private void loadGovJobNewsDetail() {
        AsyncTask<Void, Void, NewsMain> task = new AsyncTask<Void, Void, NewsMain>() {

            // Set on the UI thread in onPostExecute and read by the timer thread to decide whether
            // the timeout message is still needed.
            boolean isDone = false;

            @Override
            protected void onPreExecute() {
                // The dialog is created once per activity and reused on later runs; since it
                // cannot be cancelled, it stays until onPostExecute or the timeout dismisses it.
                if (lpd == null) {
                    lpd = LoadingProgressDialog.createDialog(GovExeamDetailActivity.this);
                }
                lpd.setCancelable(false);
                lpd.show();
                super.onPreExecute();
            }

            @Override
            protected NewsMain doInBackground(Void... params) {
                // The timeout clock starts on the background thread just before the network call,
                // so the 20 seconds cover the request itself.
                cancelSelfWhenTimeOut();
                Log.e("strJobNewsID", strJobNewsID);
                return new WebService().GetNewsMain(strJobNewsID);
            }

            @Override
            protected void onPostExecute(NewsMain Result) {
                isDone = true;
                lpd.dismiss();
                // A null result is reported as a network error, and any record loaded earlier is
                // kept.
                if (Result == null) {
                    Toast toast = Toast.makeText(GovExeamDetailActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    jobNewsDetail = Result;
                    setJobNewsInfo();
                }
            }

            /**
             * 超时取消自己
             */
            private void cancelSelfWhenTimeOut() {

                // Each call creates its own Timer, whose single task fires once after 1000 * 20 =
                // 20000 ms.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isDone) {
                            lpd.dismiss();
                            cancel();
                            // The timer thread has no Looper, and a Toast needs one on the thread
                            // that shows it, so one is prepared here and run by Looper.loop until
                            // the delayed quit ends it.
                            Looper.prepare();
                            Toast toast = Toast.makeText(GovExeamDetailActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
                            toast.show();
                            new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
                            Looper.loop();
                        }
                    }
                }, 1000 * 20);
            }
        };
        task.execute();
    }

    /**
     * 加载新闻详细内容
     */
    private void setJobNewsInfo() {
        // The "（图）" marker is removed from the displayed title; StrTitle below repeats the same
        // replacement for sharing.
        tv_govjobnewsdetail_title.setText(jobNewsDetail.getTitle().
                replace("（图）", ""));
        //分享用
        StrTitle = jobNewsDetail.getTitle();
        StrTitle = StrTitle.replace("（图）", "");

        tv_govjobnewsdetail_tag.setText("[" + jobNewsDetail.getTag() + "]");
        // Common.GetNormalDate reformats the raw date to year-month-day hour:minute.
        tv_govjobnewsdetail_date.setText(Common.GetNormalDate(jobNewsDetail.getDate(), "yyyy-MM-dd HH:mm"));
        tv_govjobnewsdetail_count.setText(jobNewsDetail.getViewNum());
        tv_govjobnewsdetail_from.setText("来源：" + jobNewsDetail.getAuthor());
        //先去除图片
        String content = jobNewsDetail.getContent();
        // The match is non-greedy, so it runs from the tag opening only to the first following >;
        // for example, <img src=x> is removed and the text around it stays. Only the three listed
        // spellings are matched.
        Pattern p = Pattern.compile("(<img|<IMG|<Img).+?>");
        content = p.matcher(content).replaceAll("");
        // Opening anchor tags are removed here and closing ones in the next two lines, so link
        // text stays as plain, non-clickable text.
        p = Pattern.compile("(<a|<A).+?>");
        content = p.matcher(content).replaceAll("");
        content = content.replace("</a>", "");
        content = content.replace("</A>", "");
        tv_govjobnewsdetail_content.setText(Html.fromHtml(content));

        // The attachment row is shown only when both the name and the URL are non-empty.
        if (jobNewsDetail.getAppendName().length() > 0 && jobNewsDetail.getAppendURL().length() > 0) {
            tv_govjobnewsdetail_attachname.setText(jobNewsDetail.getAppendName());
            rl_govjobnewsdetail_attach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fixed download folder is followed by the stored file name, and
                    // ACTION_VIEW opens it in whatever app handles the URL.
                    String strURL = "http://down.recruit-portal.example/imagefolder/operational/newsattachment/" + jobNewsDetail.getAppendURL();
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(strURL));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
            });
        } else {
            // Without an attachment, the row is removed from the layout instead of leaving empty
            // space.
            rl_govjobnewsdetail_attach.setVisibility(View.GONE);
        }

        sv_govexeamdetail.setVisibility(View.VISIBLE);
    }

    /**
     * 分享
     */
    private View.OnClickListener btn_jobNews_share = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, StrSubject);
            // The shared text has three lines: the cleaned title, the share text from the Intent,
            // and a link to the item.
            String strShareContext = StrTitle + "\n";
            strShareContext += StrShareText + "\n";
            SiteInfo site = new SiteInfo(getString(R.string.website_id));
            // The site's mobile address comes from SiteInfo, built from the website_id string
            // resource; the link carries the item ID and type=2.
            strShareContext += site.getSiteMurl() + "/personal/news/govnews?id=" + "" + strJobNewsID + "&type=2";
            intent.putExtra(Intent.EXTRA_TEXT, strShareContext);

            startActivity(Intent.createChooser(intent, "分享到"));
        }
    };

}
