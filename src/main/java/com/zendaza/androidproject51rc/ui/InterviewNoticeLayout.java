/*
 * Shows the signed-in user's interview notices and lets them accept or decline each one. The
 * constructor inflates the layout and reads the user id, code and name from the "settings"
 * preferences. InitData then queues the notice fetch on a Handler and starts a CV-list fetch; the
 * notice results fill interviewNoticeList, which MyAdapter renders as an accordion with one
 * expanded row. Reply buttons update the InterviewNotice and the row at once, then call
 * sendMessage, which rolls the notice back to unanswered on error codes. The main layout being
 * INVISIBLE marks "not loaded yet", and both network tasks share the lpd progress dialog.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.zendaza.androidproject51rc.activity.MyCvActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.InterviewNotice;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A FrameLayout holding one inflated layout, so it can be dropped into any container; InitData can
 * be called again later to retry a load that failed.
 */
public class InterviewNoticeLayout extends FrameLayout {

	/**
	 * Used for inflation, preferences, toasts and starting activities; it may not be an Activity,
	 * which is why the dial intent adds FLAG_ACTIVITY_NEW_TASK.
	 */
	private Context context;
	/**
	 * Root of the inflated layout; its INVISIBLE state is what InitData checks before reloading.
	 */
	private LinearLayout ll_interviewnotice_main;
	private LinearLayout ll_interviewnoticelayout_head;
	private ListView lv_interviewnotice_main;
	/**
	 * Reads interviewNoticeList directly, so callers must call notifyDataSetChanged after changing
	 * that list or an item's IsHidden or IsReply value.
	 */
	private MyAdapter adapter;
	private RelativeLayout rl_interviewnotice_no;
	private RelativeLayout rl_inverviewnotice_main;
	/**
	 * Created lazily by whichever task runs first, then reused by notice loading and by every
	 * reply submission.
	 */
	private LoadingProgressDialog lpd;

	private TextView tv_interviewnotice_no;
	/**
	 * Filled once per successful load by getNoticesList; getView reads items by position, and
	 * reply handlers change items in place.
	 */
	private ArrayList<InterviewNotice> interviewNoticeList = new ArrayList<InterviewNotice>();
	/**
	 * Only its size is used, to pick the empty-state text and to decide whether tapping the empty
	 * panel opens MyCvActivity.
	 */
	private ArrayList<CvList> listCvList = new ArrayList<CvList>();
	private String strAlarmDate = "";

	private Handler handler;

	// answer text typed by the user, keyed by list position
	HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
	/**
	 * Holds the user id as a decimal string from String.valueOf(int), so the Integer.parseInt
	 * calls on it always succeed; it is "0" when no UserID is stored.
	 */
	private String paMainID;
	private String code;
	private String strName;

	/**
	 * Runs getNoticesList from the Handler queue rather than inline, which defers the fetch until
	 * the constructor has finished.
	 */
	private Runnable runnable = new Runnable() {

		public void run() {
			getNoticesList();
		}
	};

	@SuppressWarnings("deprecation")
	public InterviewNoticeLayout(Context context) {
		super(context);
		this.context = context;
		// drawViews triggers InitData before bindWidgets and setListView have run, so the notice
		// fetch must not touch the adapter or list yet; it is only posted here and runs once the
		// constructor returns.
		drawViews();
		SharedPreferences settings = this.context.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		paMainID = String.valueOf(settings.getInt("UserID", 0));
		code = String.valueOf(settings.getString("Code", "0"));
		strName = String.valueOf(settings.getString("name", ""));
		bindWidgets();
		setListView();
	}

	/**
	 * Starts two loads in parallel: notices through the posted runnable, and the CV list through
	 * an AsyncTask.
	 */
	private void loadCvList() {
		final int intpamainId = Integer.parseInt(this.paMainID);
		// The Handler binds to the calling thread's looper, so the posted runnable runs on that
		// thread after the current work, including the rest of the constructor.
		handler = new Handler();
		handler.post(runnable);
		AsyncTask<Void, Void, ArrayList<CvList>> task = new AsyncTask<Void, Void, ArrayList<CvList>>() {

			@Override
			protected ArrayList<CvList> doInBackground(Void... params) {
				ArrayList<CvList> Result = (ArrayList<CvList>) new WebService()
						.GetApplyCvList(intpamainId, code);
				return Result;
			}

			@Override
			protected void onPostExecute(ArrayList<CvList> Result) {
				// A null result means the request failed; listCvList keeps its previous contents,
				// empty on first load.
				if (Result == null) {
					Toast toast = Toast.makeText(context, "网络链接错误！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					listCvList = Result;
					super.onPostExecute(Result);
				}
			}

		};
		task.execute();
	}

	/**
	 * Re-reads the credentials each time, so a different login is picked up on the next load.
	 */
	public void InitData() {
		SharedPreferences settings = this.context.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		paMainID = String.valueOf(settings.getInt("UserID", 0));
		code = String.valueOf(settings.getString("Code", "0"));
		strName = String.valueOf(settings.getString("name", ""));
		// The main layout only turns VISIBLE after a successful notice load; after a network
		// failure it stays INVISIBLE, so the next call retries, while a completed load is never
		// repeated.
		if (ll_interviewnotice_main.getVisibility() == View.INVISIBLE) {
			loadCvList();
		}
		// Clears the "Interview" preference flag on every call, whether or not a reload happens.
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Interview", false);
		editor.commit();
	}

	/**
	 * On success, results are appended to interviewNoticeList without clearing it first, which
	 * relies on InitData loading only while the layout is still INVISIBLE.
	 */
	private void getNoticesList() {
		AsyncTask<Void, Void, ArrayList<InterviewNotice>> task = new AsyncTask<Void, Void, ArrayList<InterviewNotice>>() {

			@Override
			protected void onPreExecute() {
				// Marked non-cancelable so the dialog stays up until onPostExecute dismisses it.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected ArrayList<InterviewNotice> doInBackground(Void... params) {
				ArrayList<InterviewNotice> Result = new WebService().GetInterviewNotice(paMainID, code);
				return Result;
			}

			@Override
			protected void onPostExecute(ArrayList<InterviewNotice> Result) {
				// Dismissed before the null check, so a failed load does not leave the dialog
				// showing.
				lpd.dismiss();
				if (Result == null) {
					Toast toast = Toast.makeText(context, "网络链接错误！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// Example: with three notices, item 0 gets IsHidden false and items 1 and 2
					// get true, so only the newest (first) row opens expanded.
					if (Result.size() > 0) {
						for (int i = 0; i < Result.size(); i++) {
							if (i == 0) {
								Result.get(i).SetIsHidden(false);
							} else {
								Result.get(i).SetIsHidden(true);
							}
							interviewNoticeList.add(Result.get(i));
						}
					} else {
						String strText;
						// With no CV loaded, the text (HTML with an orange font span, rendered by
						// Html.fromHtml) prompts completing a CV, and tapping the panel opens
						// MyCvActivity; otherwise it only suggests applying for jobs.
						if (listCvList.size() < 1) {
							strText = "亲，您没有完整的简历，HR关注不到您，建议您<font color='#FF5A27'>立即完善简历</font>";
						} else {
							strText = "亲，您没有面试通知记录，申请的职位越多，收到的面试通知就会越多。现在就去申请职位吧";
						}
						tv_interviewnotice_no.setText(Html.fromHtml(strText));
						rl_interviewnotice_no.setVisibility(View.VISIBLE);
						rl_inverviewnotice_main.setVisibility(View.GONE);
						interviewNoticeList.clear();
					}
					// Runs for both the filled and the empty case, so the ListView reflects the
					// list, including the cleared one.
					adapter.notifyDataSetChanged();
					// Showing the main layout also stops later InitData calls from reloading.
					ll_interviewnotice_main.setVisibility(View.VISIBLE);
					super.onPostExecute(Result);
				}
			}

		};
		task.execute();
	}

	private void bindWidgets() {
		lv_interviewnotice_main = (ListView) ll_interviewnotice_main
				.findViewById(R.id.lv_interviewnotice);
		rl_interviewnotice_no = (RelativeLayout) ll_interviewnotice_main
				.findViewById(R.id.rl_interviewnotice_no);
		// The panel is clickable in both empty states, but it only navigates when listCvList is
		// empty, which matches the text chosen in getNoticesList.
		rl_interviewnotice_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listCvList.size() < 1) {
					Intent intentcv = new Intent(context, MyCvActivity.class);
					context.startActivity(intentcv);

				}
			}
		});
		rl_inverviewnotice_main = (RelativeLayout) ll_interviewnotice_main
				.findViewById(R.id.rl_inverviewnotice_main);
		tv_interviewnotice_no = (TextView) ll_interviewnotice_main
				.findViewById(R.id.tv_interviewnotice_no);

	}

	/**
	 * Must run after bindWidgets, since lv_interviewnotice_main is null until then.
	 */
	private void setListView() {
		ll_interviewnoticelayout_head = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.layout_interviewnoticelist_head, null);
		// The header is added before setAdapter; the adapter's positions are unaffected by the
		// header, because the ListView wraps the adapter to account for it.
		lv_interviewnotice_main.addHeaderView(ll_interviewnoticelayout_head);
		adapter = new MyAdapter();
		lv_interviewnotice_main.setAdapter(adapter);
	}

	private void drawViews() {
		ll_interviewnotice_main = (LinearLayout) LayoutInflater
				.from(this.context).inflate(R.layout.layout_interviewnotice_main, null);
		this.addView(ll_interviewnotice_main);
		
		// Starting INVISIBLE is what makes the InitData call below schedule the first load.
		ll_interviewnotice_main.setVisibility(View.INVISIBLE);
		InitData();
	}

	/**
	 * Renders one notice per row; expanded state, reply state and draft answer text are all held
	 * outside the row views, so rebuilding a row restores it.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return interviewNoticeList.size();
		}

		@Override
		public Object getItem(int position) {
			return interviewNoticeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Ignores convertView and inflates a new row on every call, so each row gets fresh
		 * listeners bound to its own position and notice.
		 */
		@Override
		public View getView(final int position, final View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater
					.from(InterviewNoticeLayout.this.getContext());
			LinearLayout ll_interviewlist_item = (LinearLayout) inflater
					.inflate(R.layout.items_interviewnotice, null);
			final View view_interviewnotice_left = ll_interviewlist_item
					.findViewById(R.id.view_interviewnotice_left);
			final TextView tv_interviewitem_jobname = (TextView) ll_interviewlist_item
					.findViewById(R.id.tv_interviewitem_jobname);
			final TextView tv_intervirewitem_cpname = (TextView) ll_interviewlist_item
					.findViewById(R.id.tv_intervirewitem_cpname);
			TextView tv_interview_noticetime = (TextView) ll_interviewlist_item
					.findViewById(R.id.tv_interview_noticetime);
			TextView tv_interviewitem_time = (TextView) ll_interviewlist_item
					.findViewById(R.id.tv_interviewitem_time);
			TextView tv_interviewitem_address = (TextView) ll_interviewlist_item
					.findViewById(R.id.tv_interviewitem_address);
			TextView tv_interviewitem_contactor = (TextView) ll_interviewlist_item
					.findViewById(R.id.tv_interviewitem_contactor);
			final TextView tv_interviewitem_tel = (TextView) ll_interviewlist_item
					.findViewById(R.id.tv_interviewitem_tel);
			TextView tv_interviewitem_remark = (TextView) ll_interviewlist_item
					.findViewById(R.id.tv_interviewitem_remark);
			TextView tv_interview_mianjing = (TextView)ll_interviewlist_item.findViewById(R.id.tv_interview_mianjing);
			final TextView tv_interviewitem_answer = (TextView) ll_interviewlist_item
					.findViewById(R.id.tv_interviewitem_answer);
			final TextView tv_interviewitem_reanson = (TextView) ll_interviewlist_item
					.findViewById(R.id.tv_interviewitem_reanson);
			final RelativeLayout rl_interviewitem_reason = (RelativeLayout) ll_interviewlist_item
					.findViewById(R.id.rl_interviewitem_reason);
			final RelativeLayout rl_interviewitem_state = (RelativeLayout) ll_interviewlist_item
					.findViewById(R.id.rl_interviewitem_state);
			final RelativeLayout rl_interview_item_line = (RelativeLayout) ll_interviewlist_item
					.findViewById(R.id.rl_interview_item_line);
			final LinearLayout ll_interviewitem_btns = (LinearLayout) ll_interviewlist_item
					.findViewById(R.id.ll_interviewitem_btns);
			final RelativeLayout rl_interviewitem_answerbox = (RelativeLayout) ll_interviewlist_item
					.findViewById(R.id.rl_interviewitem_answerbox);
			final EditText et_interview_answer = (EditText) ll_interviewlist_item
					.findViewById(R.id.et_interview_answer);
			final View view_interviewitem_1 = ll_interviewlist_item
					.findViewById(R.id.view_interviewitem_1);
			final View view_interviewitem_2 = ll_interviewlist_item
					.findViewById(R.id.view_interviewitem_2);
			final View view_interviewitem_3 = ll_interviewlist_item
					.findViewById(R.id.view_interviewitem_3);
			final View view_interviewitem_4 = ll_interviewlist_item
					.findViewById(R.id.view_interviewitem_4);
			Button btn_interviewitem_yes = (Button) ll_interviewlist_item
					.findViewById(R.id.btn_interviewitem_yes);
			Button btn_interviewitem_no = (Button) ll_interviewlist_item
					.findViewById(R.id.btn_interviewitem_no);
			LinearLayout ll_interviewitem_maininfo = (LinearLayout) ll_interviewlist_item
					.findViewById(R.id.ll_interviewitem_maininfo);
			RelativeLayout rl_interview_show = (RelativeLayout) ll_interviewlist_item
					.findViewById(R.id.rl_interview_show);
			RelativeLayout rl_interviewitem_tel = (RelativeLayout) ll_interviewlist_item
					.findViewById(R.id.rl_interviewitem_tel);
			ImageView iv_interview_cpstate = (ImageView)ll_interviewlist_item
					.findViewById(R.id.iv_interview_cpstate);
			final InterviewNotice interviewNotice = interviewNoticeList
					.get(position);
			// The company status icon is shown only when the notice reports the company online.
			if(interviewNotice.getIsOnline()){
				iv_interview_cpstate.setVisibility(View.VISIBLE);
			}else{
				iv_interview_cpstate.setVisibility(View.GONE);
			}
			
			// Collapsed rows hide their details and keep only the header part, including
			// rl_interview_show.
			if (interviewNotice.GetIsHidden() == false) {
				ll_interviewitem_maininfo.setVisibility(View.VISIBLE);
			} else {
				ll_interviewitem_maininfo.setVisibility(View.GONE);
			}
			// Tapping a collapsed row collapses every notice, expands this one and redraws the
			// list; tapping the row that is already expanded does nothing.
			rl_interview_show.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (interviewNotice.GetIsHidden() == true) {
						changeAllToClose();
						interviewNotice.SetIsHidden(false);
						adapter.notifyDataSetChanged();
					}
				}

				// Sets IsHidden on every notice, including the one just tapped, before the caller
				// expands it again.
				private void changeAllToClose() {
					for (int i = 0; i < interviewNoticeList.size(); i++) {
						InterviewNotice interviewNotice = interviewNoticeList
								.get(i);
						interviewNotice.SetIsHidden(true);
					}

				}
			});
			// IsReply "0" means unanswered: an orange side bar, the answer box and buttons
			// visible, and the state and reason areas hidden.
			if (interviewNotice.getIsReply().equals("0")) {
				view_interviewnotice_left.setBackgroundColor(0xFFFF5B27);
				rl_interview_item_line.setVisibility(View.GONE);
				rl_interviewitem_state.setVisibility(View.GONE);
				rl_interviewitem_reason.setVisibility(View.GONE);
				// The row and the InterviewNotice are updated before the request is sent. An error
				// code from sendMessage shows a toast and restores the unanswered state and row.
				btn_interviewitem_yes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The bar turns grey and IsReply becomes "1" before the request returns,
						// so a redraw in the meantime shows the notice as accepted.
						view_interviewnotice_left.setBackgroundColor(0xFF939393);
						interviewNotice.setIsReply("1");
						// Any text in the answer box is sent along with an acceptance, but the box
						// is not required to be filled.
						sendMessage(interviewNotice, et_interview_answer.getText().toString(), "1");
						ll_interviewitem_btns.setVisibility(View.GONE);
						rl_interviewitem_reason.setVisibility(View.GONE);
						rl_interviewitem_answerbox.setVisibility(View.GONE);
						tv_interviewitem_answer.setText("赴约");
						tv_interviewitem_answer
								.setBackgroundResource(R.drawable.ico_interviewitem_yes);
						rl_interviewitem_state.setVisibility(View.VISIBLE);
					}
				});
				btn_interviewitem_no.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// declining requires a reason; highlight the input box otherwise
						if (et_interview_answer.getText().length() == 0) {
							// The four views around the answer box turn orange to flag the empty
							// input; nothing is sent and the notice stays unanswered.
							view_interviewitem_1.setBackgroundColor(0xFFFF5A28);
							view_interviewitem_2.setBackgroundColor(0xFFFF5A28);
							view_interviewitem_3.setBackgroundColor(0xFFFF5A28);
							view_interviewitem_4.setBackgroundColor(0xFFFF5A28);
						} else {

							view_interviewnotice_left.setBackgroundColor(0xFF939393);
							// Type "2" is sent with the typed reason, and the reason is stored on
							// the notice so a later redraw through the "2" branch shows it.
							interviewNotice.setIsReply("2");
							sendMessage(interviewNotice, et_interview_answer
									.getText().toString(), "2");
							ll_interviewitem_btns.setVisibility(View.GONE);

							interviewNotice.SetReplyMessage(et_interview_answer
									.getText().toString());
							tv_interviewitem_reanson
									.setText(et_interview_answer.getText()
											.toString());
							rl_interviewitem_answerbox
									.setVisibility(View.GONE);
							rl_interview_item_line.setVisibility(View.VISIBLE);
							rl_interviewitem_reason.setVisibility(View.VISIBLE);
							tv_interviewitem_reanson
									.setVisibility(View.VISIBLE);
							tv_interviewitem_answer.setText("不赴约");
							tv_interviewitem_answer
									.setBackgroundResource(R.drawable.ico_interviewitem_no);

							rl_interviewitem_state.setVisibility(View.VISIBLE);
						}
					}
				});
			} else {

				// Any IsReply value other than "0" counts as answered: the bar turns grey and the
				// answer box and buttons are hidden.
				view_interviewnotice_left.setBackgroundColor(0xFF939393);
				rl_interviewitem_answerbox.setVisibility(View.GONE);
				ll_interviewitem_btns.setVisibility(View.GONE);
				if (interviewNotice.getIsReply().equals("1")) {
					rl_interview_item_line.setVisibility(View.GONE);
					rl_interviewitem_reason.setVisibility(View.GONE);
					tv_interviewitem_answer.setText("赴约");
					tv_interviewitem_answer
							.setBackgroundResource(R.drawable.ico_interviewitem_yes);
					tv_interviewitem_answer.setVisibility(View.VISIBLE);
					rl_interviewitem_state.setVisibility(View.VISIBLE);
					ll_interviewitem_btns.setVisibility(View.GONE);
				} else {
					// Every value other than "1" is drawn as declined, showing the reason from
					// GetReplyMessage.
					rl_interview_item_line.setVisibility(View.VISIBLE);
					rl_interviewitem_reason.setVisibility(View.VISIBLE);
					tv_interviewitem_answer.setText("不赴约");
					tv_interviewitem_answer
							.setBackgroundResource(R.drawable.ico_interviewitem_no);
					tv_interviewitem_reanson.setText(interviewNotice
							.GetReplyMessage());
				}
			}

			// GetIsJobDeleted is compared with the string "True" and GetIsJobOver with "1"; a
			// deleted job is prefixed and greyed first, even if it has also expired.
			if (interviewNotice.GetIsJobDeleted().equals("True")) {
				tv_interviewitem_jobname.setText("(已删除)"
						+ interviewNotice.getJobName());
				tv_interviewitem_jobname.setTextColor(0xFF818181);
			} else if (interviewNotice.GetIsJobOver().equals("1")) {
				tv_interviewitem_jobname.setText("(已过期)"
						+ interviewNotice.getJobName());
				tv_interviewitem_jobname.setTextColor(0xFF818181);
			} else {
				tv_interviewitem_jobname.setText(interviewNotice.getJobName());
				tv_interviewitem_jobname.setTextColor(0xFF232323);
			}
			tv_intervirewitem_cpname.setText(interviewNotice.getCompanyName());
			// The job and company links are attached only to the expanded row; expanding another
			// row calls notifyDataSetChanged, so rows are rebuilt with the right listeners.
			if(interviewNotice.GetIsHidden() == false){
					final Intent intent = new Intent(context,
							JobMainActivity.class);
					intent.putExtra("JobId", interviewNotice.getJobID());
					intent.putExtra("CompanyId", interviewNotice.GetCpId());
					tv_interviewitem_jobname.setOnClickListener(new OnClickListener() {
	
						@Override
						public void onClick(View v) {
							context.startActivity(intent);
						}
					});
					tv_intervirewitem_cpname.setOnClickListener(new OnClickListener() {
	
						@Override
						public void onClick(View v) {
							context.startActivity(intent);
						}
					});
			}
			// Only the send date is reformatted as "MM-dd HH:mm"; the interview date is shown as
			// the string received.
			tv_interview_noticetime.setText(Common.GetNormalDate(
					interviewNotice.getSendDate(), "MM-dd HH:mm"));
			tv_interviewitem_address.setText(interviewNotice
					.getInterviewAddress());
			tv_interviewitem_contactor.setText(interviewNotice.getLinkMan());
			tv_interviewitem_tel.setText(interviewNotice.getMobile());
			tv_interviewitem_remark.setText(interviewNotice.GetRemark());
			tv_interviewitem_time.setText(interviewNotice.getInterviewDate());
			rl_interviewitem_tel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the number from the TextView at tap time and replaces each 转 with a
					// hyphen before building the tel: URI; ACTION_DIAL opens the dialer without
					// placing the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:"
									+ tv_interviewitem_tel.getText().toString()
											.replace("转", "-")));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			// Records each edit in hashMap under this position, so draft text survives the row
			// being rebuilt.
			et_interview_answer.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Keyed by adapter position, not notice id, so a draft stays with its slot in
					// the list.
					hashMap.put(position, s.toString());
				}
			});

			// Restoring runs after the watcher is attached, so setText fires afterTextChanged and
			// writes the same value back to hashMap.
			if (hashMap.get(position) != null) {
				et_interview_answer.setText(hashMap.get(position));
			}
			if(interviewNotice.getHasMianjing()){
				tv_interview_mianjing.setVisibility(View.VISIBLE);
				tv_interview_mianjing.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the company page with the company id, company name and SelectItem
						// 3; the id comes from getCpId, while the job link above uses GetCpId.
						Intent intent =new Intent(context, CpMainActivity.class);
						intent.putExtra("CompanyId",interviewNotice.getCpId());	
						intent.putExtra("CompanyName",interviewNotice.getCompanyName());
						intent.putExtra("SelectItem",3);
						context.startActivity(intent);
					}
				});
			}else{
				tv_interview_mianjing.setVisibility(View.GONE);
			}
			return ll_interviewlist_item;
		}

	}

	/**
	 * Submits the reply in the background with the user's name, the notice's region, company and
	 * notice ids, the parsed user id, the reply type ("1" or "2") and the message.
	 */
	private void sendMessage(final InterviewNotice interviewNotice,
			final String msg, final String strType) {
		AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {

			@Override
			protected void onPreExecute() {
				// Reuses the dialog created by getNoticesList when it exists, so only one progress
				// dialog is ever shown.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Void... params) {
				// The int result drives the outcome: -1, -100 and 0 are treated as errors, and any
				// other value is taken as success.
				int Result = new WebService()
						.InterviewReply(strName, interviewNotice
								.GetDcRegionId(), interviewNotice.GetCpId(),
								interviewNotice.getID(), Integer
										.parseInt(paMainID), strType, msg, code);
				return Result;
			}

			@Override
			protected void onPostExecute(Integer Result) {
				lpd.dismiss();
				// Resetting IsReply to "0" and redrawing makes getView draw the unanswered row
				// again; the typed text reappears from hashMap, and any reply message set on
				// decline stays stored but hidden.
				if (Result == -1 || Result == -100 || Result == 0) {
					interviewNotice.setIsReply("0");
					adapter.notifyDataSetChanged();
				}
				if (Result == -1) {
					Toast toast = Toast.makeText(context, "网络链接错误！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (Result == -100) {
					Toast toast = Toast.makeText(context, "非法提交参数！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (Result == 0) {
					Toast toast = Toast.makeText(context, "提交信息失败！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// Only a success result reaches this branch, and it leaves the reply already
					// set on the notice unchanged.
					super.onPostExecute(Result);
				}

			}

		};
		asyncTask.execute();
	}

}
