/*
 * A frame view that fetches a company's campus talks on a background thread and shows them as a
 * list, or shows an empty-state panel when there are none. The constructor inflates the layout and
 * finds its widgets. BindData starts a load only while the list is not yet visible, so once a
 * non-empty result is shown, later calls do nothing. The load task shares the progress dialog
 * field with the view and appends results to campustalklist, which the inner adapter reads for
 * every row. The context passed in must be an Activity, because the constructor casts it.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CampusTalk;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CampusCpTalkLayout extends FrameLayout {

	private LinearLayout ll_campusdetail_cptalk;
	private ListView lv_campusdetail_cptalk;
	private RelativeLayout rl_campusdetail_talklist_none;

	/**
	 * Only onPostExecute adds to this list, and nothing ever clears it; the visibility check in
	 * BindData is what keeps a second successful load from duplicating rows.
	 */
	private List<CampusTalk> campustalklist = new ArrayList<CampusTalk>();
	/**
	 * Created on the first load and reused by every later load of this view.
	 */
	LoadingProgressDialog lpd = null;
	private MyAdapter adapter;
	private Context context;
	private Activity activity;
	private String strCompanyID;
	/**
	 * Filled from a string resource in bindWidgets, not from the constructor, and sent as the
	 * first argument of the web service call.
	 */
	private String strProinceID;

	public CampusCpTalkLayout(Context context, String companyID) {
		super(context);
		this.context = context;
		// A context that is not an Activity makes this cast throw ClassCastException.
		activity = (Activity) context;
		strCompanyID = companyID;
		drawViews();
		bindWidgets();
	}

	/**
	 * The new id is used only by a later load, and BindData skips loading once the list is
	 * visible.
	 */
	public void setCompanyID(String strCompanyID) {
		this.strCompanyID = strCompanyID;
	}

	private void drawViews() {

		ll_campusdetail_cptalk = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.layout_campusdetail_cptalk, null);
		this.addView(ll_campusdetail_cptalk);
	}

	private void bindWidgets() {
		strProinceID = getResources().getString(R.string.website_id);
		lv_campusdetail_cptalk = (ListView) ll_campusdetail_cptalk
				.findViewById(R.id.lv_campusdetail_talklist);
		rl_campusdetail_talklist_none = (RelativeLayout) ll_campusdetail_cptalk
				.findViewById(R.id.rl_campusdetail_talklist_none);

		// Both views start hidden; the list is INVISIBLE rather than GONE until a non-empty load
		// succeeds, and BindData uses that state to decide whether to load.
		rl_campusdetail_talklist_none.setVisibility(View.GONE);

		lv_campusdetail_cptalk.setVisibility(View.INVISIBLE);
	}

	public void BindData() {
		// After an empty or failed result the list stays INVISIBLE or GONE, so calling this again
		// retries the request.
		if (lv_campusdetail_cptalk.getVisibility() != View.VISIBLE) {
			loadCampusDetailCpTalkList();
		}		
	}

	private void loadCampusDetailCpTalkList() {
		new AsyncTask<Void, Void, List<CampusTalk>>() {

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected List<CampusTalk> doInBackground(Void... params) {
				WebService ws = new WebService();
				// Runs off the UI thread; onPostExecute treats a null return as a network failure
				// and shows a toast.
				return ws.GetCampusDetailTalkList(strProinceID, strCompanyID);
			}

			@Override
			protected void onPostExecute(List<CampusTalk> Result) {
				// The dialog is dismissed before branching, so it closes on failure, empty and
				// non-empty results alike.
				lpd.dismiss();
				if (Result == null) {
					Toast toast = Toast.makeText(context, "网络链接错误！请检查！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// An empty result shows the none panel and removes the list from layout.
					if (Result.size() == 0) {
						rl_campusdetail_talklist_none.setVisibility(View.VISIBLE);
						lv_campusdetail_cptalk.setVisibility(View.GONE);
					} else if (Result.size() > 0) {
						rl_campusdetail_talklist_none.setVisibility(View.GONE);
						for (int i = 0; i < Result.size(); i++) {
							campustalklist.add(Result.get(i));
						}
						// A fresh adapter is built on each successful load, over the shared
						// campustalklist.
						adapter = new MyAdapter();
						lv_campusdetail_cptalk.setAdapter(adapter);
						lv_campusdetail_cptalk.setVisibility(View.VISIBLE);
					}
				}
			}
		}.execute();
	}

	/**
	 * Row data comes straight from campustalklist by position; getItem always returns null and
	 * getItemId always returns 0.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return campustalklist.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, so no row state carries
			// over between positions.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout ll_campustalk_item = (LinearLayout) inflater.inflate(
					R.layout.items_campustalklist, null);

			TextView tv_itemscampustalk_title = (TextView) ll_campustalk_item
					.findViewById(R.id.tv_itemscampustalk_title);
			TextView tv_itemscampustalk_date = (TextView) ll_campustalk_item
					.findViewById(R.id.tv_itemscampustalk_date);
			TextView tv_itemscampustalk_city = (TextView) ll_campustalk_item
					.findViewById(R.id.tv_itemscampustalk_city);
			TextView tv_itemscampustalk_campus = (TextView) ll_campustalk_item
					.findViewById(R.id.tv_itemscampustalk_campus);
			TextView tv_itemscampustalk_position = (TextView) ll_campustalk_item
					.findViewById(R.id.tv_itemscampustalk_position);
			TextView tv_itemscampustalk_days = (TextView) ll_campustalk_item
					.findViewById(R.id.tv_itemscampustalk_days);
			ImageView iv_itemscampustalk_expire = (ImageView) ll_campustalk_item
					.findViewById(R.id.iv_itemscampustalk_expire);
			RelativeLayout rl_itemscampustalk_clock = (RelativeLayout) ll_campustalk_item
					.findViewById(R.id.rl_itemscampustalk_clock);
			
			final CampusTalk talklist = campustalklist.get(position);
			tv_itemscampustalk_title.setText(talklist.getcompanyName());

			String strBeginDate = talklist.getbeginTime();
			String strEndDate = talklist.getendTime();

			// The begin time is formatted with month, day and time, the end time with time only,
			// and the two are joined by a hyphen.
			String strShowDate = Common.GetNormalDate(strBeginDate,
					"MM月dd日  HH:mm")
					+ "-" + Common.GetNormalDate(strEndDate, "HH:mm");

			tv_itemscampustalk_date.setText(strShowDate);
			tv_itemscampustalk_city.setText(talklist.getregionName());

			tv_itemscampustalk_campus.setText("[" + talklist.getschoolName()
					+ "]");
			tv_itemscampustalk_position.setText(talklist.getposition());

			// Only the sign of this value picks the row state: positive shows the count and makes
			// the clock clickable, negative shows the expired icon, and zero shows the today
			// label.
			int daysSub = Common.compareDate(strBeginDate);
			
			if (daysSub > 0) {
				iv_itemscampustalk_expire.setVisibility(View.GONE);
				tv_itemscampustalk_days.setVisibility(View.VISIBLE);
				tv_itemscampustalk_days.setText(daysSub + "天");
				
				// Tapping the clock passes a title, description and location built from this
				// talk's fields, together with its begin and end times, to Common.InsertCalander.
				rl_itemscampustalk_clock.setOnClickListener(new View.OnClickListener(){
		        	public void onClick(View v){		        		
		        		Common.InsertCalander(context, talklist.getcompanyName() +"校园宣讲会", 
		        				talklist.getregionName() +talklist.getschoolName()
		        				+talklist.getposition() +"校园宣讲会", 
		        				talklist.getschoolName() +talklist.getposition(),
		        				talklist.getbeginTime(), talklist.getendTime());
		        	}
		        });

			} else if (daysSub < 0) {
				iv_itemscampustalk_expire.setVisibility(View.VISIBLE);
				tv_itemscampustalk_days.setVisibility(View.GONE);
				// Past talks hide both the day count and the clock, so no calendar action is
				// offered.
				rl_itemscampustalk_clock.setVisibility(View.GONE);
			} else {
				iv_itemscampustalk_expire.setVisibility(View.GONE);
				tv_itemscampustalk_days.setVisibility(View.VISIBLE);
				tv_itemscampustalk_days.setText("今天");
				rl_itemscampustalk_clock.setVisibility(View.GONE);
			}

			return ll_campustalk_item;
		}

	} 

}
