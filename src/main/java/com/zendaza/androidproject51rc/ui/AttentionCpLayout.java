/*
 * Shows the logged-in user's followed companies in a list, with three checkboxes for notice
 * channels above it, all inside one FrameLayout. InitData starts a task that fetches the followed
 * companies through WebService behind a loading dialog, then calls initPaData to fetch the user's
 * notice settings; both read UserID and Code from the "settings" SharedPreferences. The fetched
 * list is kept in cpAttentions, which MyAdapter renders and deleteAttention shrinks after an
 * unfollow succeeds. User changes to the checkboxes go through one shared listener to
 * saveNoticeStatus, and the IsSysChange flag stops the setChecked calls in bindOnClick from being
 * sent back. The list fetch, the save and the delete each start a ten-second Timer that shows a
 * timeout toast if onPostExecute has not run by then.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CpMainActivity;
import com.zendaza.androidproject51rc.activity.JobMainActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CpAttention;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.bean.PaData;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AttentionCpLayout extends FrameLayout {

	private Context context;
	private ListView lv_attention_job_main;
	private MyAdapter myAdapter;
	private CheckBox chk_attention_job_email, chk_attention_job_weixin,
			chk_attention_job_app;
	/**
	 * Starts empty, so the adapter reports zero rows until InitData returns. A successful fetch
	 * replaces the whole list, and deleteAttention removes items from it in place.
	 */
	private ArrayList<CpAttention> cpAttentions = new ArrayList<CpAttention>();
	/**
	 * True only while bindOnClick sets the box states. During that time the listener still updates
	 * the flags but does not save to the server.
	 */
	private boolean IsSysChange = false;
	/**
	 * Created on the first InitData run and reused after that. Both onPostExecute and the timeout
	 * timer dismiss it.
	 */
	private LoadingProgressDialog lpd;
	/**
	 * Local copy of the server's notice settings. initPaData fills it and the checkbox listener
	 * keeps it current.
	 */
	private boolean IsEmailNotice, IsWeixinNotice, IsAppNotice;
	private boolean IsWeixinBind;
	private LinearLayout ll_attention_job_weixin;
	/**
	 * Kept so setResultView can add it back after a no-data layout has replaced it.
	 */
	private View viewMain;

	public AttentionCpLayout(Context context) {
		super(context);
		this.context = context;
		// drawViews must run first, because findViewById only finds views in the inflated layout
		// once it has been added as a child.
		drawViews();
		bindWidgets();
	}

	private void bindWidgets() {
		chk_attention_job_email = (CheckBox) findViewById(R.id.chk_attention_job_email);
		chk_attention_job_weixin = (CheckBox) findViewById(R.id.chk_attention_job_weixin);
		chk_attention_job_app = (CheckBox) findViewById(R.id.chk_attention_job_app);
		lv_attention_job_main = (ListView) findViewById(R.id.lv_attention_job_main);
		ll_attention_job_weixin = (LinearLayout) findViewById(R.id.ll_attention_job_weixin);
		// The adapter reads the cpAttentions field on every call, so assigning a new list and then
		// calling notifyDataSetChanged is enough to redraw.
		myAdapter = new MyAdapter();
		lv_attention_job_main.setAdapter(myAdapter);
	}

	/**
	 * Fetches the user's PaData on a background thread and passes the four flags to bindOnClick.
	 * Unlike the other tasks here, it has no loading dialog and no timeout timer.
	 */
	public void initPaData() {
		new AsyncTask<Void, Void, PaData>() {

			@Override
			protected PaData doInBackground(Void... arg0) {
				SharedPreferences settings = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);
				// A missing UserID is sent as "0" and a missing Code as "0". InitData uses "" as
				// the Code default instead.
				String paMainID = String
						.valueOf(settings.getInt("UserID", 0));
				String code = String.valueOf(settings.getString("Code", "0"));
				return new WebService().GetPaInfo(paMainID, code);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(PaData result) {
				// Cached here so the checked-change listener can update them and bindOnClick can
				// apply them to the boxes. A null result (the call failed) leaves them unset.
				if (result == null) return;
				IsEmailNotice = result.getIsEmailNotice();
				IsWeixinNotice = result.getIsWeixinNotice();
				IsAppNotice = result.getIsAppNotice();
				IsWeixinBind = result.getIsWeixinBind();
				// Runs only for a non-null result, so the checkbox listeners are attached only
				// after settings load. Until then, toggling a box saves nothing.
				bindOnClick();
				super.onPostExecute(result);
			}
		}.execute();
	}

	private void bindOnClick() {
		// On the first call the listeners are attached after setChecked, but when InitData runs
		// again they are already attached and would fire. The flag makes those firings skip
		// saveNoticeStatus.
		IsSysChange = true;
		// 绑定APP消息通知复选框事件
		chk_attention_job_app.setChecked(IsAppNotice);
		chk_attention_job_app.setOnCheckedChangeListener(onCheckedChangeListener);
		// 绑定邮件消息通知复选框事件
		chk_attention_job_email.setChecked(IsEmailNotice);
		chk_attention_job_email
				.setOnCheckedChangeListener(onCheckedChangeListener);
		// 判断是否绑定微信公众号
		if (IsWeixinBind) {
			// 绑定微信消息通知复选框事件
			chk_attention_job_weixin.setChecked(IsWeixinNotice);
			chk_attention_job_weixin
					.setOnCheckedChangeListener(onCheckedChangeListener);
		} else {
			// An unbound account gets a disabled box with no listener. A tap on its row shows a
			// toast asking the user to follow the account and bind it.
			chk_attention_job_weixin.setEnabled(false);
			chk_attention_job_weixin.setButtonDrawable(R.drawable.chk_unable_red);
			ll_attention_job_weixin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "请先关注" + context.getString(R.string.app_name) + "公众号，并绑定账号。", Toast.LENGTH_SHORT).show();
				}
			});
		}
		IsSysChange = false;
	}

	private void drawViews() {
		// Inflated with no parent, then added as this FrameLayout's only child until setResultView
		// may replace it (and later put it back).
		viewMain = LayoutInflater.from(context).inflate(
				R.layout.layout_attention_job, null);
		addView(viewMain);
	}

	/**
	 * Starts the list task and then initPaData. With AsyncTask's default serial executor, the
	 * settings fetch runs after the list fetch's background work finishes.
	 */
	public void InitData() {
		new AsyncTask<Void, Void, ArrayList<CpAttention>>() {
			// Written in onPostExecute on the main thread and read by the Timer thread, which
			// decides from it whether to report a timeout.
			boolean isDone = false;

			@Override
			protected ArrayList<CpAttention> doInBackground(Void... params) {
				// The timer starts on the background thread before the network call, so the ten
				// seconds include the call itself. If onPostExecute has set isDone by then, run
				// does nothing.
				cancelSelfWhenTimeOut();
				SharedPreferences setting = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);
				int PaMainId = setting.getInt("UserID", 0);
				String Code = setting.getString("Code", "");
				return WebService.GetPaAttentionCpByPaMainID(PaMainId, Code);
			}

			/*
			 * 超时判断
			 */
			private void cancelSelfWhenTimeOut() {
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						// Example: if the call takes 12 s, at 10 s the dialog is dismissed and the
						// timeout toast shown. When the result arrives later, onPostExecute still
						// applies it.
						if (!isDone) {
							if (lpd.isShowing())
								lpd.dismiss();
							this.cancel();
							// Toast needs a Looper on the calling thread, and the Timer's thread
							// has none until prepare is called.
							Looper.prepare();
							Toast.makeText(context, "连接超时！请检查网络",
									Toast.LENGTH_SHORT).show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10 * 1000);

			}

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				// The dialog can't be dismissed with back, so only onPostExecute or the timer
				// closes it.
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<CpAttention> result) {
				isDone = true;
				if (lpd.isShowing())
					lpd.dismiss();
				// A null result means the request failed. cpAttentions then keeps its previous
				// contents and the view is not rebuilt.
				if (result != null) {
					cpAttentions = result;
					Log.i("cpAttentions", "" + cpAttentions.size());
					setResultView();
				} else {
					Toast.makeText(context, "网络连接错误！", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
		}.execute();
		initPaData();
	}

	/**
	 * An empty list replaces all of this layout's content, checkboxes included, with a no-data
	 * notice. Otherwise the content is put back where the notice replaced it, and the adapter
	 * redraws from the new list.
	 */
	private void setResultView() {
		if (cpAttentions.size() == 0) {
			NoDataLayout dataLayout = new NoDataLayout(context);
			dataLayout.setNoticeText(true, "您还没有关注任何企业");
			removeAllViews();
			addView(dataLayout);
		} else {
			// Identity check: on a normal reload viewMain is still the child, so nothing is
			// removed. It is added back only after an earlier empty result replaced it.
			if (getChildAt(0) != viewMain) {
				removeAllViews();
				addView(viewMain);
			}
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * One row per CpAttention, in list order. getItemId returns the position because rows have no
	 * stable id here.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cpAttentions.size();
		}

		@Override
		public Object getItem(int position) {
			return cpAttentions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/*
		 * 显示item视图
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Held final so the click listeners created below capture this row's item. They are
			// reassigned on every bind, so a recycled view never opens an earlier company.
			final CpAttention cpAttention = cpAttentions.get(position);
			ViewHolder holder;
			// Row views are looked up once per inflated row and cached in a ViewHolder stored as
			// the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_attention_cp, null);
				// 创建视图对象
				holder = new ViewHolder();
				holder.tv_item_attentioncp_cpname = (TextView) convertView
						.findViewById(R.id.tv_item_attentioncp_cpname);
				holder.tv_item_attentioncp_date = (TextView) convertView
						.findViewById(R.id.tv_item_attentioncp_date);
				holder.tv_item_attentioncp_desc = (TextView) convertView
						.findViewById(R.id.tv_item_attentioncp_desc);
				holder.tv_item_attentioncp_remarknum = (TextView) convertView
						.findViewById(R.id.tv_item_attentioncp_remarknum);
				holder.tv_item_attentioncp_remarkview = (TextView) convertView
						.findViewById(R.id.tv_item_attentioncp_remarkview);
				holder.tv_item_attentioncp_mianjingnum = (TextView) convertView
						.findViewById(R.id.tv_item_attentioncp_mianjingnum);
				holder.tv_item_attentioncp_mianjingview = (TextView) convertView
						.findViewById(R.id.tv_item_attentioncp_mianjingview);
				holder.tv_item_attentioncp_envirnum = (TextView) convertView
						.findViewById(R.id.tv_item_attentioncp_envirnum);
				holder.tv_item_attentioncp_envirview = (TextView) convertView
						.findViewById(R.id.tv_item_attentioncp_envirview);
				holder.tv_item_attentioncp_joblisttitle = (TextView) convertView
						.findViewById(R.id.tv_item_attentioncp_joblisttitle);
				holder.btn_item_attentioncp_cancel = (Button) convertView
						.findViewById(R.id.btn_item_attentioncp_cancel);
				holder.ll_item_attentioncp_joblist = (LinearLayout) convertView
						.findViewById(R.id.ll_item_attentioncp_joblist);
				holder.ll_item_attentioncp_envirnum = (LinearLayout) convertView
						.findViewById(R.id.ll_item_attentioncp_envirnum);
				holder.ll_item_attentioncp_mianjingnum = (LinearLayout) convertView
						.findViewById(R.id.ll_item_attentioncp_mianjingnum);
				holder.ll_item_attentioncp_remarknum = (LinearLayout) convertView
						.findViewById(R.id.ll_item_attentioncp_remarknum);
				holder.view_itemattentioncp_joblist = convertView
						.findViewById(R.id.view_itemattentioncp_joblist);
				convertView.setTag(holder);
			} else {
				// 重复利用
				holder = (ViewHolder) convertView.getTag();
			}
			// 赋值绑定
			holder.tv_item_attentioncp_cpname.setText(cpAttention.getCpName());
			holder.tv_item_attentioncp_date.setText("关注时间："
					+ cpAttention.getAttentionDate());
			holder.tv_item_attentioncp_desc.setText(cpAttention.getCpIndustry()
					+ " | " + cpAttention.getCompnayType());
			// 是否有最新点评、面经、环境、职位
			if (cpAttention.getRemarkCount() > 0) {
				holder.tv_item_attentioncp_remarknum.setText("近期收到"
						+ cpAttention.getRemarkCount() + "条点评");
				holder.ll_item_attentioncp_remarknum
						.setVisibility(View.VISIBLE);
				holder.ll_item_attentioncp_remarknum
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										CpMainActivity.class);
								intent.putExtra("CompanyId", cpAttention.getCpMainId());
								intent.putExtra("CompanyName",
										cpAttention.getCpName());
								intent.putExtra("SelectItem", 2);
								context.startActivity(intent);
							}
						});
			} else {
				// Needed because a recycled row may have shown this line for an earlier company.
				holder.ll_item_attentioncp_remarknum.setVisibility(View.GONE);
			}
			if (cpAttention.getMianjingCount() > 0) {
				holder.tv_item_attentioncp_mianjingnum.setText("近期收到"
						+ cpAttention.getMianjingCount() + "条面经");
				holder.ll_item_attentioncp_mianjingnum
						.setVisibility(View.VISIBLE);
				holder.ll_item_attentioncp_mianjingnum
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										CpMainActivity.class);
								intent.putExtra("CompanyId", cpAttention.getCpMainId());
								intent.putExtra("CompanyName",
										cpAttention.getCpName());
								intent.putExtra("SelectItem", 3);
								context.startActivity(intent);
							}
						});
			} else {
				holder.ll_item_attentioncp_mianjingnum.setVisibility(View.GONE);
			}
			if (cpAttention.getEnvirCount() > 0) {
				holder.tv_item_attentioncp_envirnum.setText("近期收到"
						+ cpAttention.getEnvirCount() + "条点评");
				holder.ll_item_attentioncp_envirnum.setVisibility(View.VISIBLE);
				holder.ll_item_attentioncp_envirnum
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										CpMainActivity.class);
								intent.putExtra("CompanyId", cpAttention.getCpMainId());
								intent.putExtra("CompanyName",
										cpAttention.getCpName());
								intent.putExtra("SelectItem", 4);
								context.startActivity(intent);
							}
						});
			} else {
				holder.ll_item_attentioncp_envirnum.setVisibility(View.GONE);
			}
			// 绑定取关注点击事件
			holder.btn_item_attentioncp_cancel
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Asks for confirmation first. Only the positive button unfollows,
							// passing the item's getID(), which deleteAttention later matches
							// against the list.
							final NormalAlertDialog nad = new NormalAlertDialog(
									context);
							nad.setTitle("取消关注");
							nad.setMessage("取消关注后，您就不能第一时间了解到该企业的最新招聘动态了。\n您真的要取消对该企业的关注吗？");
							nad.setNegativeButton("点错了", new OnClickListener() {

								@Override
								public void onClick(View v) {
									nad.dismiss();
								}
							});
							nad.setPositiveButton("确认", new OnClickListener() {

								@Override
								public void onClick(View v) {
									nad.dismiss();
									deleteAttention(cpAttention.getID());
								}
							});
						}
					});
			// 绑定关注企业职位列表
			holder.ll_item_attentioncp_joblist.removeAllViews();
			// The container is emptied first because recycled rows still hold the previous
			// company's job views. Each job then inflates a new search-list item with its checkbox
			// and online icon hidden.
			if (cpAttention.getJobLists().size() > 0) {
				for (int i = 0; i < cpAttention.getJobLists().size(); i++) {
					final JobList jobList = cpAttention
							.getJobLists().get(i);
					View ll_joblist_item = LayoutInflater.from(context).inflate(
							R.layout.items_jobsearchlist, null);
					CheckBox chk_joblistitem_select = (CheckBox) ll_joblist_item
							.findViewById(R.id.chk_itemjobschlist_select);
					TextView tv_joblistitem_jobname = (TextView) ll_joblist_item
							.findViewById(R.id.tv_itemsjobschlist_jobname);
					TextView tv_joblistitem_cpname = (TextView) ll_joblist_item
							.findViewById(R.id.tv_itemjobschlist_companyname);
					TextView tv_joblistitem_jobinfo = (TextView) ll_joblist_item
							.findViewById(R.id.tv_itemjobschlist_regionedu);
					TextView tv_joblistitem_jobsalary = (TextView) ll_joblist_item
							.findViewById(R.id.tv_itemjobschlist_salary);
					ImageView iv_joblistitem_online = (ImageView) ll_joblist_item
							.findViewById(R.id.iv_itemjobschlist_online);
					RelativeLayout layout = (RelativeLayout) ll_joblist_item
							.findViewById(R.id.rl_itemjobschlist_select);
					final String strJobId = jobList.getJobID();
					final String strCompanyId = jobList.getCompanyId();
					final String strJobName = jobList.getJobName();
					final String strJobCompany = jobList.getCompanyName();
					final String strJobDate = Common.GetNormalDate(jobList
							.getRefreshDate(), "MM-dd HH:mm");
					String strJobSalary = jobList.getJobSalary();
					// A salary that is blank or the text "null" after trimming shows as "面议".
					// Education is compared without trimming, so " null " becomes "面议" for salary
					// but stays as it is for education.
					if (strJobSalary.trim().equals("")
							|| strJobSalary.trim().equals("null"))
						strJobSalary = "面议";
					String strJobEducation = jobList.getJobEducation();
					if (strJobEducation.equals("")
							|| strJobEducation.equals("null"))
						strJobEducation = "学历不限";
					String strJobRegion = jobList.getJobRegion();

					tv_joblistitem_jobname.setText(strJobName);
					tv_joblistitem_cpname.setText(strJobCompany);
					// For example, region A with education "学历不限" shows as "A | 学历不限 | " followed
					// by the refresh date formatted by Common.GetNormalDate with "MM-dd HH:mm".
					tv_joblistitem_jobinfo.setText(strJobRegion + " | "
							+ strJobEducation + " | " + strJobDate);
					tv_joblistitem_jobsalary.setText(strJobSalary);
					iv_joblistitem_online.setVisibility(View.GONE);
					chk_joblistitem_select.setVisibility(View.GONE);
					// Opens JobMainActivity with the job and company ids and names captured in
					// finals for this job.
					ll_joblist_item.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intentCpmain = new Intent(context,
									JobMainActivity.class);
							intentCpmain.putExtra("JobId", strJobId);
							intentCpmain.putExtra("CompanyId", strCompanyId);
							intentCpmain.putExtra("JobName", strJobName);
							intentCpmain.putExtra("CompanyName", strJobCompany);
							context.startActivity(intentCpmain);
						}
					});
					holder.ll_item_attentioncp_joblist.addView(ll_joblist_item);
				}
				holder.tv_item_attentioncp_joblisttitle
						.setVisibility(View.VISIBLE);
				holder.view_itemattentioncp_joblist.setVisibility(View.VISIBLE);
				holder.ll_item_attentioncp_joblist.setVisibility(View.VISIBLE);
			} else {
				holder.tv_item_attentioncp_joblisttitle.setVisibility(View.GONE);
				holder.view_itemattentioncp_joblist.setVisibility(View.GONE);
				holder.ll_item_attentioncp_joblist.setVisibility(View.GONE);
			}
			// 绑定item条目事件
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CpMainActivity.class);
					// The whole item opens CpMainActivity with getCpMainId(), as the count rows
					// above do on their tabs.
					intent.putExtra("CompanyId", cpAttention.getCpMainId());
					intent.putExtra("CompanyName", cpAttention.getCpName());
					context.startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's views. Fields are filled once when the row is inflated and reused on
		 * each rebind.
		 */
		private class ViewHolder {
			public TextView tv_item_attentioncp_cpname;
			public TextView tv_item_attentioncp_date;
			public TextView tv_item_attentioncp_desc;
			public TextView tv_item_attentioncp_remarknum;
			public TextView tv_item_attentioncp_remarkview;
			public TextView tv_item_attentioncp_mianjingnum;
			public TextView tv_item_attentioncp_mianjingview;
			public TextView tv_item_attentioncp_envirnum;
			public TextView tv_item_attentioncp_envirview;
			public TextView tv_item_attentioncp_joblisttitle;
			public Button btn_item_attentioncp_cancel;
			public LinearLayout ll_item_attentioncp_joblist;
			public LinearLayout ll_item_attentioncp_envirnum;
			public LinearLayout ll_item_attentioncp_mianjingnum;
			public LinearLayout ll_item_attentioncp_remarknum;
			public View view_itemattentioncp_joblist;
		}
	}

	/**
	 * One listener shared by all three boxes. type starts at 1, which is kept for the app box, and
	 * switches to 2 for email or 3 for weixin.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Example: unchecking email sets IsEmailNotice to false and leads to
			// saveNoticeStatus(2, 0), unless IsSysChange is set.
			int result = isChecked ? 1 : 0;
			int type = 1;
			switch (buttonView.getId()) {
			case R.id.chk_attention_job_email:
				IsEmailNotice = isChecked;
				type = 2;
				break;
			case R.id.chk_attention_job_weixin:
				IsWeixinNotice = isChecked;
				type = 3;
				break;
			case R.id.chk_attention_job_app:
				IsAppNotice = isChecked;
				break;
			}
			if (!IsSysChange)
				saveNoticeStatus(type, result);
		}
	};

	/**
	 * 保存消息通知配置
	 *
	 * @param type
	 *            1.APP 2.邮箱 3.微信
	 */
	private void saveNoticeStatus(final int type, final int status) {
		// Sends one channel's new status to the server. The local flag has already been changed by
		// the listener whatever the reply is.
		new AsyncTask<Void, Void, String>() {
			boolean isDone = false;

			@Override
			protected String doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				SharedPreferences setting = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);
				int PaMainId = setting.getInt("UserID", 0);
				String Code = setting.getString("Code", "0");
				String result = WebService.UpdatePaMainByNotice(PaMainId, type,
						status, Code);
				return result;
			}

			/*
			 * 超时判断
			 */
			private void cancelSelfWhenTimeOut() {
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						if (!isDone) {
							this.cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(context, "连接超时！请检查网络",
									Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10 * 1000);

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				isDone = true;
				// Only the reply "-3" is reported as a network error. Any other string shows the
				// success toast.
				if (result.equals("-3")) {
					Toast.makeText(context, "网络连接错误，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "成功修改提醒状态！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.execute();
	}

	/**
	 * 取消关注
	 */
	private void deleteAttention(final String id) {
		// Unfollows by id on the server. On any reply other than "-3", it removes the matching
		// item from cpAttentions and refreshes the list.
		new AsyncTask<Void, Void, String>() {
			boolean isDone = false;

			@Override
			protected String doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				SharedPreferences setting = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);
				int PaMainId = setting.getInt("UserID", 0);
				String Code = setting.getString("Code", "0");
				String result = WebService.DeletePaAttentionByID(PaMainId, id,
						Code);
				return result;
			}

			/*
			 * 超时判断
			 */
			private void cancelSelfWhenTimeOut() {
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						if (!isDone) {
							this.cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(context, "连接超时！请检查网络",
									Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10 * 1000);

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				isDone = true;
				if (!result.equals("-3")) {
					// Linear scan that stops at the first matching ID. If no item matches, the
					// list is left as it is but the success toast still shows.
					for (int i = 0; i < cpAttentions.size(); i++) {
						if (cpAttentions.get(i).getID().equals(id)) {
							cpAttentions.remove(i);
							myAdapter.notifyDataSetChanged();
							break;
						}
					}
					Toast.makeText(context, "成功取消关注！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "网络连接错误，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
