/*
 * Lets the user pick a school in a region. It reads RegionID from the intent, fetches that
 * region's schools on an AsyncTask, and lists them with a load-more footer shown until a result
 * arrives. Tapping a row returns RESULT_OK with the row's ID and description joined by "$". A
 * non-empty list gets an "all schools" entry with an empty ID at the top. An empty list shows one
 * placeholder row, also with an empty ID, which can still be picked.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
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

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.ArrayList;

public class SchoolSelectActivity extends BaseActivity {

	private ListView lv_schoolselect_main;
	private LinearLayout ll_loadmore;

	private String RegionID;
	/**
	 * Starts empty, so the adapter shows no rows until the request finishes.
	 */
	private ArrayList<Dictionary> list_school = new ArrayList<Dictionary>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_select);

		bindWidgets();
		loadDefault();
		loadSchoolList();
	}

	private void bindWidgets() {
		TitleNormalLayout titleNormal = (TitleNormalLayout) findViewById(R.id.tnl_schoolselect);
		titleNormal.SetTitle("请选择学校");
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);

		lv_schoolselect_main = (ListView) findViewById(R.id.lv_schoolselect_main);
		ll_loadmore = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_loadmore, null);
		// The footer serves as a loading indicator and is removed only after a non-null result; on
		// a network error it stays.
		lv_schoolselect_main.addFooterView(ll_loadmore);

		lv_schoolselect_main.setAdapter(exAdapter);

	}

	private void loadDefault() {
		RegionID = getIntent().getStringExtra("RegionID");
	}

	// 加载学校列表
	private void loadSchoolList() {
		(new AsyncTask<Void, Void, ArrayList<Dictionary>>() {
			@Override
			protected ArrayList<Dictionary> doInBackground(Void... params) {
				ArrayList<Dictionary> result = new WebService().GetSchoolByRegionID(RegionID);
				return result;
			}

			@Override
			protected void onPostExecute(ArrayList<Dictionary> result) {

				super.onPostExecute(result);

				if (result == null) {// 网络连接错误
					Toast toast = Toast.makeText(SchoolSelectActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (result.size() > 0) {
						// The returned list is adopted and a row is inserted at index 0, so three
						// schools become four rows, with each school shifted down one position.
						list_school = result;
						list_school.add(0, new Dictionary("", "全部学校"));
					} else {
						// Leaves exactly one placeholder row.
						list_school.clear();
						list_school.add(new Dictionary("", "该地区无学校有宣讲会记录"));
					}
					exAdapter.notifyDataSetChanged();
					lv_schoolselect_main.removeFooterView(ll_loadmore);
				}
			}
		}).execute();
	}

	BaseAdapter exAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row, ignoring convertView, and hides the pointer image and
			// the checkbox so only the name shows.
			final Dictionary school = list_school.get(position);

			RelativeLayout rl_groupview_first = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.items_regionselectlist_first, null);

			ImageView iv_groupviewfirst = (ImageView) rl_groupview_first.findViewById(R.id.iv_regionselectlist_first_pointer);
			iv_groupviewfirst.setVisibility(View.GONE);

			TextView tv_groupview_first = (TextView) rl_groupview_first.findViewById(R.id.tv_regionselectlist_first_name);
			tv_groupview_first.setText(school.getDescription());

			CheckBox chk_jobtypeselect_first = (CheckBox) rl_groupview_first.findViewById(R.id.chk_regionselectlist_first);
			chk_jobtypeselect_first.setVisibility(View.GONE);

			rl_groupview_first.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// For example, ID "12" gives "12$" followed by the description; the first row
					// and the placeholder give "$" followed by their text.
					intent.putExtra("SelectResult", school.getID() + "$" + school.getDescription());
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			return rl_groupview_first;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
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
