/*
 * Shows one company's remarks inside a FrameLayout: it inflates a fixed layout, and loadData
 * fetches a remark summary from the web service on an AsyncTask while a loading dialog is shown. A
 * null summary produces an error toast. A summary with no remark list switches to an empty-state
 * view. Otherwise a rating header is filled and the remark list is bound through the inner
 * adapter. Each row can open a detail activity or send a praise vote, which on success bumps the
 * local count and redraws the list. The tasks and the adapter share the dialog, the summary, the
 * remark list and the adapter fields, so a vote only makes sense after a successful load.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CpRemarkAddActivity;
import com.zendaza.androidproject51rc.activity.CpRemarkMainActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CpRemark;
import com.zendaza.androidproject51rc.bean.CpRemarkSummary;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the company ID and name passed at construction and forwards both in each intent it starts,
 * so the target activity knows which company is meant.
 */
public class CpMainRemarkLayout extends FrameLayout {
	private Context context;
	private RatingBar ratingbar_item_cpremark;
	private TextView tv_cpmainremark_score;
	private TextView tv_cpmainremark_scorenotice;
	private TextView tv_cpmainremark_addremark;
	private ListView lv_cpmain_remark;
	private String CpMainID;
	private String CpName;
	/**
	 * The loading dialog is created lazily in loadData's onPreExecute and reused across calls. It
	 * is dismissed by onPostExecute, or by the timeout timer if it is still showing.
	 */
	private LoadingProgressDialog lpd;
	private CpRemarkSummary cpRemarkSummary;
	/**
	 * Set only by SetResultView and read directly by the adapter and the praise task, which
	 * changes an entry's praise count in place.
	 */
	private ArrayList<CpRemark> cpRemarks;
	private MyAdapter adapter;
	
	/**
	 * Builds and binds the views at once but fetches nothing; the owner must call loadData to fill
	 * the panel.
	 */
	public  CpMainRemarkLayout(Context context,String CpMainID,String CpName) {
		super(context);
		this.context=context;
		this.CpMainID=CpMainID;
		this.CpName=CpName;
		drawViews();
		bindWidgets();
	}

	private void drawViews() {
        // Inflated with a null parent, so the root's XML layout params are dropped and addView
        // attaches it with FrameLayout's default parameters.
        LinearLayout llViewMain = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_cpmain_remark, null);
        addView(llViewMain);
	}
	
	private void bindWidgets() {
		// findViewById searches this view's subtree, so binding only works after drawViews has
		// added the inflated content.
		ratingbar_item_cpremark=(RatingBar)findViewById(R.id.ratingbar_item_cpremark);
		tv_cpmainremark_score=(TextView)findViewById(R.id.tv_cpmainremark_score);
		tv_cpmainremark_scorenotice=(TextView)findViewById(R.id.tv_cpmainremark_scorenotice);
		tv_cpmainremark_addremark=(TextView)findViewById(R.id.tv_cpmainremark_addremark);
		lv_cpmain_remark=(ListView)findViewById(R.id.lv_cpmain_remark);
		
		// Opens the add-remark screen with the same name and ID extras as the empty-state button.
		tv_cpmainremark_addremark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CpRemarkAddActivity.class);
				intent.putExtra("CpName", CpName);
				intent.putExtra("CpMainID", CpMainID);
				context.startActivity(intent);
			}
		});		
	}
	
	public void loadData() {
		new AsyncTask<Void, Void, CpRemarkSummary>(){
			// Read by the timer thread to tell whether the request finished before the 10-second
			// deadline.
			boolean isDone=false;
			@Override
			protected CpRemarkSummary doInBackground(Void... params) {
				//超时处理
				cancelSelfWhenTimeOut();
				
				// A user counts as logged in only when BeLogined is true; otherwise ID 0 is sent,
				// so a stored UserID left over after logout is ignored.
				SharedPreferences setting=context.getSharedPreferences("settings", Context.MODE_PRIVATE);
				Boolean isLogin=setting.getBoolean("BeLogined", false);
				int PaMainId=setting.getInt("UserID", 0);
				//未登录状态
				if(!isLogin){
					PaMainId=0;
				}
				CpRemarkSummary cpRemark=WebService.GetCpRemarkByCpMainID(CpMainID, PaMainId);
				return cpRemark;
			}
			
			private void cancelSelfWhenTimeOut() {
				// Fires once after 10000 ms on the Timer's own thread; if the task has not
				// finished, it dismisses the dialog and shows a timeout toast, and Looper.prepare
				// is called because Toast needs a Looper on the calling thread.
				new Timer().schedule(new TimerTask() {
					
					@Override
					public void run() {
						if(!isDone){
							if(lpd.isShowing()){
								lpd.dismiss();
							}
							this.cancel();
							Looper.prepare();//调用 Looper.prepare()来给当前线程实例化一个Looper
							Toast toast=Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();//执行消息循环
						}
					}
				}, 10000L);
			}
			
			@Override
			protected void onPreExecute() {
				if(lpd==null){
					lpd=LoadingProgressDialog.createDialog(context);
				}
				// Not cancelable, so the user cannot close the dialog before the request returns
				// or times out.
				lpd.setCancelable(false);
				lpd.show();	

				super.onPreExecute();
			}
			
			@Override
			protected void onPostExecute(CpRemarkSummary result) {
				// Set first so a timer firing later sees the request as done and does nothing.
				isDone=true;
				cpRemarkSummary=result;
				if(lpd.isShowing()){
					lpd.dismiss();
				}
				//联网错误
				if(result==null){
					// A null summary is treated as a failed request; a summary whose remark list
					// is null means the company has no remarks yet.
					Toast.makeText(context, "网络连接错误，请稍后重试！",Toast.LENGTH_SHORT).show();
				}//还未被点评
				else if(result.getCpRemarks()==null){
					SetEmptyDataView();
				}
				else{				
					SetResultView(result);
					super.onPostExecute(result);
				}
			}
		}.execute();
	}

	//设置无数据时显示的View
	private void SetEmptyDataView() {
		// Hides the list and shows the placeholder block with its own add button.
		lv_cpmain_remark.setVisibility(View.GONE);
		findViewById(R.id.ll_cpmainremark_nodata).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tv_cpmainremark_scorebefore)).setText("暂无评分");
		TextView tv_cpmainremark_nodatanotice=(TextView)findViewById(R.id.tv_cpmainremark_nodatanotice);
		// The name is HTML-escaped before being placed inside the font tag, so a name containing <
		// or & shows literally instead of being parsed by Html.fromHtml.
		String strTemp="如果您在<font color='#D45802'>"+TextUtils.htmlEncode(CpName)+"</font>工作过或了解这家公司，那就快来点评吧！";
		tv_cpmainremark_nodatanotice.setText(Html.fromHtml(strTemp));
		
		findViewById(R.id.btn_cpmainremark_nodataadd).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CpRemarkAddActivity.class);
				intent.putExtra("CpName", CpName);
				intent.putExtra("CpMainID", CpMainID);
				context.startActivity(intent);
			}
		});
	}

	//设置有数据时显示的View
	private void SetResultView(CpRemarkSummary result) {
		// The count text uses the list size, so a summary holding 12 remarks reports 12
		// evaluations.
		ratingbar_item_cpremark.setRating(result.getScore());
		tv_cpmainremark_score.setText(result.getScore()+"分");
		tv_cpmainremark_scorenotice.setText("基于"+result.getCpRemarks().size()+"条评价");
		
		cpRemarks=result.getCpRemarks();
		SetCpRemarkList();
	}

	private void SetCpRemarkList() {
		// A new adapter is made on each successful load; the praise task calls
		// notifyDataSetChanged on whichever adapter is current.
		adapter=new MyAdapter();
		lv_cpmain_remark.setAdapter(adapter);
	}
	
	/**
	 * Reads the outer cpRemarks field on every call rather than keeping its own copy, so in-place
	 * edits show once it is notified.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return cpRemarks.size();
		}

		@Override
		public Object getItem(int position) {
			return cpRemarks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final so the click listeners below capture this row's remark.
			final CpRemark cpRemark=cpRemarks.get(position);
			LayoutInflater inflater=LayoutInflater.from(context);
			ViewHolder holder;
			// Inflates and caches child views only for a new row; recycled rows reuse the
			// ViewHolder stored in the tag.
			if(convertView==null)
			{			
				convertView=inflater.inflate(R.layout.item_cpremark_list, null);
				holder=new ViewHolder();
				holder.tv_item_cpremark_title=(TextView)convertView.findViewById(R.id.tv_item_cpremark_title);
				holder.tv_item_cpremark_ip=(TextView)convertView.findViewById(R.id.tv_item_cpremark_ip);
				holder.tv_item_cpremark_date=(TextView)convertView.findViewById(R.id.tv_item_cpremark_date);
				holder.tv_item_cpremark_zan=(TextView)convertView.findViewById(R.id.tv_item_cpremark_zan);
				holder.ratingbar_item_cpremark=(RatingBar)convertView.findViewById(R.id.ratingbar_item_cpremark);
				holder.ll_item_cpremark_content=(LinearLayout)convertView.findViewById(R.id.ll_item_cpremark_content);
				
				holder.ll_item_cpremark_main=(LinearLayout)convertView.findViewById(R.id.ll_item_cpremark_main);
				convertView.setTag(holder);
			}
			else
			{
				holder=(ViewHolder)convertView.getTag();
			}
			
			holder.tv_item_cpremark_title.setText(cpRemark.getTitle());
			
			DateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			holder.tv_item_cpremark_date.setText(format.format(cpRemark.getAddDate()));
			
			String strComefrom="来自正在该公司工作的员工";
			String strShowTitle="吸引在这里工作的原因";
			// Relation picks both the source label and the prompt heading: 2 and 3 get their own
			// wording, and any other value falls back to the current-employee text.
			if(cpRemark.getRelation()==2){
				strComefrom="来自从该公司离职的员工";
				strShowTitle="为什么离开这家公司";
			}
			else if(cpRemark.getRelation()==3){
				strComefrom="TA不是这家公司的员工";
				strShowTitle="欣赏这家公司的哪些方面";
			}
			
			String strIp=cpRemark.getIp();
			strIp=strIp.substring(0, strIp.lastIndexOf("."))+"*";
			if(cpRemark.getPaMainID()>0){
				strIp="匿名用户";
			}
			holder.tv_item_cpremark_ip.setText(strIp+" "+strComefrom);				
			
			holder.ratingbar_item_cpremark.setRating(cpRemark.getGradeStar());
			
			//如果是优点则在标题后加上图标并且不显示内容
			//否则显示标题内容和详细内容
			if(cpRemark.getCommentType()==2){
				Drawable dIcoYou=getResources().getDrawable(R.drawable.ico_you);
				// setCompoundDrawables uses the drawable's current bounds, so they must be set
				// before the icon is attached.
				dIcoYou.setBounds(0, 0, dIcoYou.getMinimumWidth(), dIcoYou.getMinimumHeight());
				holder.tv_item_cpremark_title.setCompoundDrawables(null, null,dIcoYou, null);
				holder.ll_item_cpremark_content.removeAllViews();
			}
			else{
				// Clears any icon a recycled row kept from a type-2 remark.
				holder.tv_item_cpremark_title.setCompoundDrawables(null, null,null, null);
				LinearLayout llTemp=(LinearLayout)inflater.inflate(R.layout.layout_item_remark_normal, null);
				
				TextView tv_title_temp=((TextView)llTemp.findViewById(R.id.tv_item_cpremark_title));
				TextView tv_content_temp=((TextView)llTemp.findViewById(R.id.tv_item_cpremark_content));
				
				tv_title_temp.setText(strShowTitle);
				tv_content_temp.setText(cpRemark.getRemark1());				
				tv_content_temp.setMaxLines(4);
				tv_content_temp.setEllipsize(TextUtils.TruncateAt.END);
				holder.ll_item_cpremark_content.removeAllViews();	
				holder.ll_item_cpremark_content.addView(llTemp);
			}
			holder.tv_item_cpremark_zan.setText("有用（"+cpRemark.getPraiseCount()+"）");
			// Listeners are reassigned on every bind, so a recycled row always acts on the remark
			// now shown in it.
			holder.tv_item_cpremark_zan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UpdateCommentPraiseByID(cpRemark.getID());
				}
			});
				
			holder.ll_item_cpremark_main.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,CpRemarkMainActivity.class);
					intent.putExtra("CpRemarkID", cpRemark.getID());
					// Overall score and remark count come from the whole summary, while the title,
					// date and stars come from this remark.
					intent.putExtra("CpScore", cpRemarkSummary.getScore());
					intent.putExtra("RecentScore", cpRemark.getGradeStar());
					intent.putExtra("RemarkCount", cpRemarks.size());
					intent.putExtra("Title", cpRemark.getTitle());
					
					DateFormat format=new SimpleDateFormat("yyyy-MM-dd");
					intent.putExtra("AddDate", format.format(cpRemark.getAddDate()));
					
					intent.putExtra("ZanCount", cpRemark.getPraiseCount());
					intent.putExtra("Relation", cpRemark.getRelation());
					intent.putExtra("Content1", cpRemark.getRemark1());
					intent.putExtra("Content2", cpRemark.getRemark2());
					intent.putExtra("Content3", cpRemark.getRemark3().replace("anyType{}",""));
					intent.putExtra("CpMainID", CpMainID);
					intent.putExtra("CpName", CpName);
					
					String strComefrom="来自正在该公司工作的员工";
					if(cpRemark.getRelation()==2){
						strComefrom="来自从该公司离职的员工";
					}
					else if(cpRemark.getRelation()==3){
						strComefrom="TA不是这家公司的员工";
					}
					
					// Builds the same masked source line as the row itself so the detail screen
					// shows matching text.
					String strIp=cpRemark.getIp();
					strIp=strIp.substring(0, strIp.lastIndexOf("."))+"*";
					if(cpRemark.getPaMainID()>0){
						strIp="匿名用户";
					}
					intent.putExtra("IpInfo", strIp+" "+strComefrom);
					
					context.startActivity(intent);
				}
			});
			
			return convertView;
		}
		
		private class ViewHolder
		{
			public TextView tv_item_cpremark_title;
			public TextView tv_item_cpremark_ip;
			public TextView tv_item_cpremark_date;
			public TextView tv_item_cpremark_zan;
			public RatingBar ratingbar_item_cpremark;
			public LinearLayout ll_item_cpremark_content;
			
			public LinearLayout ll_item_cpremark_main;
		}		
	}

	/**
	 * Sends one praise vote for the remark with this ID, using the same login rule as loadData.
	 * Unlike loadData, it opens no dialog of its own.
	 */
	public void UpdateCommentPraiseByID(final int id) {
		new AsyncTask<Void, Void, String>() {
			boolean isDone = false;

			@Override
			protected String doInBackground(Void... params) {
				// 超时处理
				cancelSelfWhenTimeOut();

				SharedPreferences setting = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);
				Boolean isLogin = setting.getBoolean("BeLogined", false);
				int PaMainId = setting.getInt("UserID", 0);
				// 未登录状态
				if (!isLogin) {
					PaMainId = 0;
				}
				String result = WebService.UpdateCommentPraiseByID(id,PaMainId,1);
				return result;
			}

			private void cancelSelfWhenTimeOut() {
				new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						if (!isDone) {
							if (lpd.isShowing()) {
								lpd.dismiss();
							}
							this.cancel();
							Looper.prepare();// 调用
												// Looper.prepare()来给当前线程实例化一个Looper
							Toast toast = Toast.makeText(context,
									"连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();// 执行消息循环
						}
					}
				}, 10000L);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				isDone = true;
				if (lpd.isShowing()) {
					lpd.dismiss();
				}
				// 联网错误
				if (result.equals("-3")) {
					// The service replies with a code string: -3 is treated as a network failure,
					// 0 as an earlier vote by this user, and any other value as success.
					Toast.makeText(context, "网络连接错误，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}				
				else if (result.equals("0")) {
					Toast.makeText(context, "本条点评您已点过！",
							Toast.LENGTH_SHORT).show();
				}
				else{
					//对应点评的赞数加一后刷新列表
					 for(int i=0;i<cpRemarks.size();i++)
					 {
						 // Only the local copy changes: the first remark with a matching ID goes
						 // up by one, for example from 5 to 6, and the list is redrawn without
						 // refetching. If no ID matches, nothing is incremented but the list still
						 // redraws.
						 if(cpRemarks.get(i).getID()==id){
							 cpRemarks.get(i).setPraiseCount(cpRemarks.get(i).getPraiseCount()+1);
							 break;
						 }
					}					 
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();		
	}
}
