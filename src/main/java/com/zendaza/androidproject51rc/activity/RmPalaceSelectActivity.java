/*
 * Lets the user pick a venue holding job fairs for a region and date passed in by the caller, and
 * returns the choice as an activity result. The venue list is fetched from WebService once, on a
 * background task started in onCreate, and shown through MyAdapter. Each row's click handler sets
 * RESULT_OK with a "SelectResult" extra and finishes. An empty response is replaced by a single
 * placeholder row with an empty ID, whose click returns an empty "SelectResult".
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import java.util.List;

public class RmPalaceSelectActivity extends BaseActivity {
	private ListView lv_rmpalaceselect; //招聘现场listview

	/**
	 * The adapter reads this field on every call, so it can be pointed at a new list as long as
	 * notifyDataSetChanged follows.
	 */
	private List<Dictionary> palaceList = new ArrayList<Dictionary>(); // 存放场馆列表
	
	private String RegionID; // 地区编号
	private String RmDate; // 招聘日期
	
	private MyAdapter adapter; 
	
	/**
	 * bindWidgets overwrites this with the "IsDistinct" extra, defaulting to 1 when the caller
	 * sets none, before the request is made, so the initial 0 never reaches the service.
	 */
	private int   isDistinct=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rmpalace_select);
		bindWidgets();
		loadRmPalaceList();
	}
	
	private void bindWidgets() {
		TitleNormalLayout titleNormal = (TitleNormalLayout) findViewById(R.id.tnl_rmpalaceselect);
		titleNormal.SetTitle("请选择场馆");
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE); // 隐藏右侧按钮
		lv_rmpalaceselect=(ListView)findViewById(R.id.lv_rmpalaceselect_main);
		adapter=new MyAdapter();
		lv_rmpalaceselect.setAdapter(adapter);
		// The extras are read here, before onCreate starts loadRmPalaceList, so the background
		// request always sees them.
		Intent intent = this.getIntent();
		RegionID=intent.getStringExtra("RegionID");
		RmDate=intent.getStringExtra("RmDate");
		isDistinct=intent.getIntExtra("IsDistinct", 1);
	}

	private void loadRmPalaceList() {
		new AsyncTask<Void, Void, List<Dictionary>>() {

			@Override
			protected List<Dictionary> doInBackground(Void... params) {
				return new WebService().GetPalaceByRegionID(RegionID, RmDate,isDistinct);
			}

			@Override
			protected void onPostExecute(List<Dictionary> Result) {
				if (Result == null) {
					Toast toast = Toast.makeText(RmPalaceSelectActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// The list is cleared first, then either replaced by the returned list itself
					// or given the placeholder row.
					palaceList.clear();
					if (Result.size() > 0) {
						palaceList = Result;
					} else {
						// The click handler tests for this empty ID to return an empty selection.
						palaceList.add(0, new Dictionary("", "亲，当前没有场馆举办招聘会"));
					}
					adapter.notifyDataSetChanged();
				}

			}

		}.execute();
	}
	
	/**
	 * 定义listviewadapter
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// After a successful load this is at least 1, because an empty result adds the
			// placeholder; before the load or after a failed one it is 0.
			return palaceList.size();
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
			final Dictionary palace = palaceList.get(position);
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); // 获得布局加载器
			// Reuses the region-selection row layout, hiding its pointer icon and checkbox so only
			// the name shows.
			final RelativeLayout rl_groupview_first = (RelativeLayout) layoutInflater.inflate(R.layout.items_regionselectlist_first, null);			
			rl_groupview_first.findViewById(R.id.iv_regionselectlist_first_pointer).setVisibility(View.GONE);
			TextView tv_groupview_first = (TextView) rl_groupview_first.findViewById(R.id.tv_regionselectlist_first_name);
			tv_groupview_first.setText(palace.getDescription());
			rl_groupview_first.findViewById(R.id.chk_regionselectlist_first).setVisibility(View.GONE);
			rl_groupview_first.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					if(palace.getID().equals("")){
						intent.putExtra("SelectResult", "");
					}else{
						// The ID and description are joined by "$"; ID 12 with description X gives
						// "12$X".
						intent.putExtra("SelectResult", palace.getID()+"$"+palace.getDescription());
					}
					// The result is set before finish, so the launching activity receives it in
					// onActivityResult.
					setResult(RESULT_OK, intent);
					finish();
				}
				
			});
			
			return rl_groupview_first;
		}

	}

}
