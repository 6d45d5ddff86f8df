/*
 * Lets the user pick a school in the region given by the RegionID intent extra and returns the
 * choice to the calling activity. onCreate binds the list with a load-more footer and exAdapter,
 * reads RegionID, and then calls WebService.GetSchoolByRegionID on an AsyncTask. A non-empty
 * result becomes list_school with an extra row of empty ID at index 0; an empty result becomes a
 * single message row. Tapping any row returns "ID$Description" under SelectResult with RESULT_OK
 * and closes the activity.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.ArrayList;

public class SchoolSelectActivity extends Activity {
	private ListView lv_schoolselect_main;
	private LinearLayout ll_loadmore;
	private ArrayList<Dictionary> list_school=new ArrayList<Dictionary>();
	private String RegionID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_select);
		bindWidgets();
		// loadDefault must run before loadSchoolList, since the background call reads RegionID.
		loadDefault();
		loadSchoolList();
	}
	private void bindWidgets(){
		TitleNormalLayout titleNormal=(TitleNormalLayout) findViewById(R.id.tnl_schoolselect);
		titleNormal.SetTitle("请选择学校");
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		lv_schoolselect_main=(ListView) findViewById(R.id.lv_schoolselect_main);
		ll_loadmore=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_loadmore, null);
		// The footer acts as a loading indicator and is removed only once a non-null result
		// arrives; after a network error it stays on screen.
		lv_schoolselect_main.addFooterView(ll_loadmore);
		// exAdapter is a field initializer, so it is already assigned when onCreate runs.
		lv_schoolselect_main.setAdapter(exAdapter);
	}
	private void loadDefault(){
		Intent intent=this.getIntent();
		RegionID=intent.getStringExtra("RegionID");
	}
	private void loadSchoolList(){
		new AsyncTask<Void, Void, ArrayList<Dictionary>>(){
			@Override
			protected ArrayList<Dictionary> doInBackground(Void... params) {
				WebService ws=new WebService();
				return ws.GetSchoolByRegionID(RegionID);
			}
			@Override
			protected void onPostExecute(ArrayList<Dictionary> result) {
				super.onPostExecute(result);
				// A null result means the request failed; the list stays as it was and only a
				// toast is shown.
				if (result==null) {
					Toast toast= Toast.makeText(SchoolSelectActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (result.size()>0) {
						// The service's list is adopted and a row with an empty ID is inserted at
						// index 0, so each school sits one position after its index in the result.
						list_school=result;
						list_school.add(0, new Dictionary("", "全部学校"));
					} else {
						// Clearing first leaves the message row as the only entry.
						list_school.clear();
						list_school.add(new Dictionary("", "该地区无学校有宣讲会记录"));
					}
					exAdapter.notifyDataSetChanged();
					lv_schoolselect_main.removeFooterView(ll_loadmore);
				}
			}
		}.execute();
	}
	BaseAdapter exAdapter=new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a new row view and ignores convertView.
			final Dictionary school=list_school.get(position);
			LayoutInflater inflater = (LayoutInflater)SchoolSelectActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
			RelativeLayout rl_groupview_first= (RelativeLayout) inflater.inflate(R.layout.items_regionselectlist_first, null);
			ImageView iv_groupviewfirst=(ImageView) rl_groupview_first.findViewById(R.id.iv_regionselectlist_first_pointer);
			iv_groupviewfirst.setVisibility(View.GONE);
			TextView tv_groupview_first=(TextView) rl_groupview_first.findViewById(R.id.tv_regionselectlist_first_name);
			tv_groupview_first.setText(school.getDescription());
			CheckBox chk_jobtypeselect_first=(CheckBox) rl_groupview_first.findViewById(R.id.chk_regionselectlist_first);
			chk_jobtypeselect_first.setVisibility(View.GONE);
			rl_groupview_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					// Rows with an empty ID, both the inserted first row and the message row,
					// return "$" followed by their description.
					intent.putExtra("SelectResult", school.getID()+"$"+school.getDescription());
					SchoolSelectActivity.this.setResult(RESULT_OK, intent);
					SchoolSelectActivity.this.finish();
				}
			});
			return rl_groupview_first;
		}
		
		@Override
		public long getItemId(int position) {
			// The position doubles as the row ID.
			return position;
		}
		@Override
		public Object getItem(int position) {
			return list_school.get(position);
		}
		@Override
		public int getCount() {
			return list_school.size();
		}
	};
}
