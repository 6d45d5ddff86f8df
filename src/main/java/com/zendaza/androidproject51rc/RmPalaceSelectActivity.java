/*
 * Lets the user pick a venue for the region and date given in the intent and returns the choice to
 * the calling activity. bindWidgets sets up the title, the list and the adapter, and reads the
 * RegionID, RmDate and IsDistinct extras. loadRmPalaceList then calls
 * WebService.GetPalaceByRegionID on an AsyncTask. A non-empty result replaces palaceList; an empty
 * one leaves a single placeholder row with an empty ID. Tapping a row puts SelectResult in an
 * Intent, sets RESULT_OK and finishes.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.ArrayList;
import java.util.List;

/*
 * 场馆选择
 */
public class RmPalaceSelectActivity extends Activity {
	private ListView lv_rmpalaceselect;
	private String RegionID;
	private String RmDate;
	/**
	 * The initial 0 is overwritten in bindWidgets, where a missing IsDistinct extra yields 1.
	 */
	private int isDistinct = 0 ;
	private List<Dictionary> palaceList = new ArrayList<Dictionary>();
	private MyAdapter adapter;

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
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(
				View.GONE);
		lv_rmpalaceselect = (ListView) findViewById(R.id.lv_rmpalaceselect_main);
		adapter = new MyAdapter();
		lv_rmpalaceselect.setAdapter(adapter);

		// 获取默认值
		Intent intent = getIntent();
		// All three extras are read before loadRmPalaceList starts, so the background call sees
		// them.
		RegionID = intent.getStringExtra("RegionID");
		RmDate = intent.getStringExtra("RmDate");
		isDistinct = intent.getIntExtra("IsDistinct", 1);
	}

	/*
	 * 获取场馆列表
	 */
	private void loadRmPalaceList() {
		new AsyncTask<Void, Void, List<Dictionary>>() {

			@Override
			protected List<Dictionary> doInBackground(Void... params) {
				WebService ws = new WebService();
				return ws.GetPalaceByRegionID(RegionID, RmDate, isDistinct);
			}

			@Override
			protected void onPostExecute(List<Dictionary> Result) {
				// On a network failure only a toast is shown, and palaceList keeps whatever it
				// held.
				if (Result == null) {
					Toast toast = Toast.makeText(RmPalaceSelectActivity.this,
							"网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// 1.查询结果不为空,则记录进palaceList。
					palaceList.clear();
					if (Result.size() > 0) {
						// The field now points to the service's list; the adapter reads palaceList
						// on every call, so it picks up the new reference.
						palaceList = Result;
					} 
					// 2.查询结果为空，添加提示信息至palaceList
					else {
						palaceList.add(0, new Dictionary("", "亲，当前没有场馆举办招聘会"));
					}
					adapter.notifyDataSetChanged();
				}

			}

		}.execute();
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
			// Every call inflates a new row view and ignores convertView.
			final Dictionary palace = (Dictionary) palaceList.get(position);

			LayoutInflater inflater = (LayoutInflater) RmPalaceSelectActivity.this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			final RelativeLayout rl_groupview_first = (RelativeLayout) inflater
					.inflate(R.layout.items_regionselectlist_first, null);
			
			//隐藏默认的指针图标
			rl_groupview_first.findViewById(R.id.iv_regionselectlist_first_pointer).setVisibility(View.GONE);
			final TextView tv_groupview_first = (TextView) rl_groupview_first
					.findViewById(R.id.tv_regionselectlist_first_name);

			tv_groupview_first.setText(palace.getDescription());

			// 隐藏复选按钮
			rl_groupview_first.findViewById(R.id.chk_regionselectlist_first)
					.setVisibility(View.GONE);

			// Each row carries its own click listener, which ends the activity with that row's
			// value.
			rl_groupview_first.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The placeholder row has an empty ID, so its SelectResult is an empty string;
					// a real venue yields "ID$Description", such as "12$Hall A".
					if (palace.getID().equals("")) {
						//无场馆，清空Result
						intent.putExtra("SelectResult", "");
					} else {
						// 返回 ID$Description
						intent.putExtra("SelectResult", palace.getID() + "$"+ palace.getDescription());
					}

					setResult(RESULT_OK, intent);
					finish();

				}
			});

			return rl_groupview_first;
		}

	}

}
