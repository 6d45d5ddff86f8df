/*
 * Loads one news article by ID and shows it, with a share button and an optional attachment link.
 * onCreate reads the intent extras and binds the views, then an AsyncTask fetches a NewsMain
 * through WebService off the main thread, and onPostExecute hands it to setJobNewsInfo. A
 * 20-second Timer shows a timeout toast if the result has not arrived. StrTitle, used by the share
 * text, is set only when the data is bound.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.NewsMain;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GovExeamDetailActivity extends Activity {
	/**
	 * 页面控件
	 */
	private RelativeLayout rl_govjobnewsdetail_attach;
	/**
	 * These views are filled only by setJobNewsInfo, from the loaded NewsMain.
	 */
	private TextView tv_govjobnewsdetail_title,tv_govjobnewsdetail_tag,tv_govjobnewsdetail_date,tv_govjobnewsdetail_count,
					tv_govjobnewsdetail_content,tv_govjobnewsdetail_attachname,tv_govjobnewsdetail_from,
					tv_govjobnewsdetail_attachtitle;
	private ScrollView sv_govexeamdetail;
	/**
	 * 进度条
	 */
	private LoadingProgressDialog lpd;
	/**
	 * 文章ID
	 */
	private String strJobNewsID;
	/**
	 * 页面标题
	 */
	private String StrNormalTitle;
	/**
	 * 分享内容
	 */
	private String StrSubject,StrTitle,StrShareText;
	/**
	 * 成功获取的政事实体
	 */
	private NewsMain jobNewsDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_govexeamdetail);
		// bindWidgets must run first, because the loader's callbacks write into the views and ID
		// it assigns.
		bindWidgets();
		loadGovJobNewsDetail();
	}
	/**
	 * 绑定控件
	 */
	private void bindWidgets(){
		/**
		 * 接收文章ID，标题等信息
		 */
		Intent it = getIntent();
		strJobNewsID = it.getStringExtra("JobNewsID");
		StrNormalTitle = it.getStringExtra("NormalTitle");
		StrSubject = it.getStringExtra("Subject");
		StrShareText = it.getStringExtra("ShareText");
		/**
		 * 设置页面头
		 */
		TitleNormalLayout tnl_jobnews = (TitleNormalLayout)findViewById(R.id.titlenormal_govjobnews_title);
		tnl_jobnews.SetTitle(StrNormalTitle);
		/**
		 * 分享按钮事件
		 */
		tnl_jobnews.SetRightButton(R.drawable.btn_cpmain_share, btn_jobNews_share);
		/**
		 * 绑定控件
		 */
		tv_govjobnewsdetail_title = (TextView)findViewById(R.id.tv_govjobnewsdetail_title);
		tv_govjobnewsdetail_tag = (TextView)findViewById(R.id.tv_govjobnewsdetail_tag);
		tv_govjobnewsdetail_date = (TextView)findViewById(R.id.tv_govjobnewsdetail_date);
		tv_govjobnewsdetail_count = (TextView)findViewById(R.id.tv_govjobnewsdetail_count);
		tv_govjobnewsdetail_content = (TextView)findViewById(R.id.tv_govjobnewsdetail_content);
		tv_govjobnewsdetail_attachname = (TextView)findViewById(R.id.tv_govjobnewsdetail_attachname);
		tv_govjobnewsdetail_from =(TextView) findViewById(R.id.tv_govjobnewsdetail_from);
		tv_govjobnewsdetail_attachtitle = (TextView)findViewById(R.id.tv_govjobnewsdetail_attachtitle);
		sv_govexeamdetail = (ScrollView)findViewById(R.id.sv_govexeamdetail);
		// The scroll view stays INVISIBLE, keeping its layout space, until a successful load makes
		// it visible; after a failure it stays hidden.
		rl_govjobnewsdetail_attach = (RelativeLayout)findViewById(R.id.rl_govjobnewsdetail_attach);
		/**
		 * 数据加载前隐藏内容
		 */
		sv_govexeamdetail.setVisibility(View.INVISIBLE);
	}
	/**
	 * 分享事件
	 */
	private OnClickListener btn_jobNews_share = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(Intent.ACTION_SEND);  //启动分享发送的属性
			intent.setType("text/plain");  //分享发送的数据类型
			intent.putExtra(Intent.EXTRA_SUBJECT,StrSubject);
			// The share text is the title line, then the share text line, then the site URL with
			// the article ID; for ID 123 it ends in "/personal/news/govnews?id=123&type=2".
			String strShareContext = StrTitle + "\n";
			strShareContext += StrShareText + "\n" ;
			strShareContext += getString(R.string.website_murl)+ "/personal/news/govnews?id=" +strJobNewsID + "&type=2";
			intent.putExtra(Intent.EXTRA_TEXT, strShareContext); 
			startActivity(Intent.createChooser(intent,"分享到")); // 目标应用选择对话框的标题
		}
	};
	
	/**
	 * 加载政事详细数据
	 */
	private void loadGovJobNewsDetail(){
		new AsyncTask<Void, Void, NewsMain>() {
			// Set in onPostExecute and read by the timer thread to tell whether the result has
			// already arrived.
			boolean isDone = false;
			@Override
			protected void onPreExecute() {
				// One dialog is created and reused across loads.
				if(lpd == null){
					lpd = LoadingProgressDialog.createDialog(GovExeamDetailActivity.this);
				}
				// The user cannot dismiss the dialog; only onPostExecute or the timeout closes it.
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}
			@Override
			protected NewsMain doInBackground(Void... params) {
				// The 20-second countdown starts when the background work begins, not when
				// execute() is called.
				cancelSelfWhenTimeOut();
				
				WebService ws = new WebService();
				Log.e("strJobNewsID", strJobNewsID);
				// A null return reaches onPostExecute as a failure.
				return ws.GetNewsMain(strJobNewsID);
			}
			@Override
			protected void onPostExecute(NewsMain Result) {
				isDone = true;
				lpd.dismiss();
				// On failure only a toast appears and the content stays hidden.
				if(Result == null){
					Toast toast = Toast.makeText(GovExeamDetailActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				}
				else{
					jobNewsDetail = Result;
					setJobNewsInfo();
				}
			}
			/**
			 * 超时后关闭进度条并提示
			 */
			 private void cancelSelfWhenTimeOut() {
				 // The timer fires once, after 20000 ms, on its own thread.
				 new Timer().schedule(new TimerTask() {
					 @Override
					 public void run() {
						 if (!isDone) {
							 lpd.dismiss();
							 // Inside the TimerTask this cancels only the TimerTask; the AsyncTask
							 // keeps running, and a late result is still bound.
							 cancel();
							 // A Toast needs a Looper on the thread that shows it, so the timer
							 // thread prepares one.
							 Looper.prepare();
							 Toast toast = Toast.makeText(GovExeamDetailActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							 toast.show();
							 new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							 Looper.loop();
						 }
					 }
				 }, 20000L);
			 }
		}.execute();
	}
	/**
	 * 绑定数据
	 */
	private void setJobNewsInfo(){
		// The full-width marker "（图）" is removed from the displayed title, and the same cleaned
		// title is kept for sharing.
		tv_govjobnewsdetail_title.setText(jobNewsDetail.getTitle().replace("（图）", ""));
		
		StrTitle = jobNewsDetail.getTitle();
		StrTitle = StrTitle.replace("（图）", "");
		
		tv_govjobnewsdetail_tag.setText("[" +jobNewsDetail.getTag()+"]");
		tv_govjobnewsdetail_date.setText(Common.GetNormalDate(jobNewsDetail.getDate(), "yyyy-MM-dd HH:mm"));
		tv_govjobnewsdetail_count.setText(jobNewsDetail.getViewNum());
		tv_govjobnewsdetail_from.setText("来源：" + jobNewsDetail.getAuthor());
		
		String content = jobNewsDetail.getContent();
		 Pattern p_image;  
		 Matcher m_image;  
	     // The lazy .+? stops at the first '>', so "<img src=x>text" becomes "text"; only the
	     // three listed case spellings of img are matched.
	     String  regEx_img = "(<img|<IMG|<Img).+?>";  
	     p_image = Pattern.compile(regEx_img);  
	     m_image = p_image.matcher(content);  
	     content = m_image.replaceAll("");
	     // Opening anchor tags are removed here and closing tags on the next lines, so link text
	     // remains as plain text.
	     p_image = Pattern.compile("(<a|<A).+?>");
	     m_image = p_image.matcher(content);
	     content = m_image.replaceAll("");
	     content = content.replace("</a>", "").replace("</A>", "");
		// Html.fromHtml renders the remaining markup as styled text.
		tv_govjobnewsdetail_content.setText(Html.fromHtml(content));
		/**
		 * 如果没有附件，隐藏附件栏
		 */
		if (jobNewsDetail.getAppendName().length()>0 &&jobNewsDetail.getAppendURL().length()>0) {
			tv_govjobnewsdetail_attachname.setText(jobNewsDetail.getAppendName());
			/**
			 * 转入附件
			 */
			rl_govjobnewsdetail_attach.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The stored value is a relative path appended to the fixed attachment folder.
					String strURL = "http://down.jobsite.example/imagefolder/operational/newsattachment/" + jobNewsDetail.getAppendURL();
					Intent intent = new Intent();
					intent.setData(Uri.parse(strURL));
					intent.setAction(Intent.ACTION_VIEW);
					startActivity(intent); //启动浏览器
					
				}
			});
		}
		else {
			rl_govjobnewsdetail_attach.setVisibility(View.GONE);
		}
		// Reached only after a successful load, so the content is never shown half-filled.
		sv_govexeamdetail.setVisibility(View.VISIBLE);
	}
}
