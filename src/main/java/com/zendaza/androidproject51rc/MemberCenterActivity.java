/*
 * Shows the member centre as two rounded lists of text-and-icon entries, one for job pages and one
 * for CV pages. setListData fills both lists. onCreate binds them through SimpleAdapter and passes
 * each list view to Common.setListViewHeightBasedOnChildren. LoadItemOnClicker opens an activity
 * based only on the clicked position, so the entry order in setListData and the case numbers there
 * must change together. A menu item returns to MainActivity.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.activity.CpInviteActivity;
import com.zendaza.androidproject51rc.activity.JobApplyActivity;
import com.zendaza.androidproject51rc.activity.MobileCertifyActivity;
import com.zendaza.androidproject51rc.activity.MyCvActivity;
import com.zendaza.androidproject51rc.base.CornerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberCenterActivity extends Activity {

	private TextView Title;
	private Button Return;
	private CornerListView cornerListViewJob = null;
	private CornerListView cornerListViewCv = null;
	private List<Map<String, Object>> listJob = null;
	private List<Map<String, Object>> listCv = null;
	/**
	 * Reassigned for the second list; the first instance stays attached to the job list view.
	 */
	private SimpleAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_member_center);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_normal);

		Title = (TextView) findViewById(R.id.Title);
		Return = (Button) findViewById(R.id.Return);

		cornerListViewJob = (CornerListView) findViewById(R.id.CLVMemberCenterJob);
		cornerListViewCv = (CornerListView) findViewById(R.id.CLVMemberCenterCv);

		// 加载数据
		setListData();

		// 设置适配器
		adapter = new SimpleAdapter(getApplicationContext(), listJob,
				R.layout.setting_list_item, new String[] { "text", "img" },
				new int[] { R.id.TVSettingItemTxt, R.id.IVSettingItemImg });
		// Each adapter binds "text" to TVSettingItemTxt and "img" to IVSettingItemImg in
		// setting_list_item.
		cornerListViewJob.setAdapter(adapter);

		adapter = new SimpleAdapter(getApplicationContext(), listCv,
				R.layout.setting_list_item, new String[] { "text", "img" },
				new int[] { R.id.TVSettingItemTxt, R.id.IVSettingItemImg });
		cornerListViewCv.setAdapter(adapter);

		// Called only after both adapters are set, on each list view separately.
		Common.setListViewHeightBasedOnChildren(cornerListViewJob);
		Common.setListViewHeightBasedOnChildren(cornerListViewCv);

		Title.setText("会员中心");

		LoadItemOnClicker();

		Return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A caller that started this screen for a result receives RESULT_CANCELED.
				MemberCenterActivity.this.setResult(RESULT_CANCELED);
				MemberCenterActivity.this.finish();
			}
		});
	}

	private void LoadItemOnClicker() {
		
		cornerListViewJob.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// 对象实例化
				Intent intent;
				// Positions 0–2 follow the three listJob entries. Positions 0 and 1 open the same
				// JobApplyActivity, but position 1 adds "tabIndex" 2.
				switch (arg2) {
				case 0: // 职位申请记录
					intent = new Intent(MemberCenterActivity.this,
							JobApplyActivity.class);
					startActivity(intent);
					break;

				case 1: // 职位收藏
					intent = new Intent(MemberCenterActivity.this,
							JobApplyActivity.class);
					intent.putExtra("tabIndex", 2);
					startActivity(intent);
					break;

				case 2: // 面试通知
					intent = new Intent(MemberCenterActivity.this,
							CpInviteActivity.class);
					startActivity(intent);
					break;

				}
			}

		});
		
		cornerListViewCv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// 对象实例化
				Intent intent;
				// Positions 0–4 follow the five listCv entries in the order they are added.
				switch (arg2) {
				case 0: // 我的简历
					intent = new Intent(MemberCenterActivity.this, MyCvActivity.class);
					startActivity(intent);
					break;

				case 1: // 刷新简历
					intent = new Intent(MemberCenterActivity.this, CvRefreshActivity.class);
					startActivity(intent);
					break;

				case 2: // 简历认证
					intent = new Intent(MemberCenterActivity.this, MobileCertifyActivity.class);
					startActivity(intent);
					break;

				case 3: // 简历开放设置
					intent = new Intent(MemberCenterActivity.this, CvOpenSetActivity.class);
					startActivity(intent);
					break;

				case 4: // 谁查看过我的简历
					// Reuses CpInviteActivity, as job position 2 does, but passes "tabIndex" 2.
					intent = new Intent(MemberCenterActivity.this, CpInviteActivity.class);
					intent.putExtra("tabIndex", 2);
					startActivity(intent);
					break;
				}
			}

		});

	}

	/**
	 * Builds both lists from scratch each call. Each entry is a map with a "text" label and an
	 * "img" drawable ID.
	 */
	private void setListData() {

		listJob = new ArrayList<Map<String, Object>>();
		listCv = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("text", "职位申请记录");
		map.put("img", R.drawable.ico_member_center_1);
		listJob.add(map);

		// A fresh map for each entry; adding the same map again would put one shared entry in
		// several rows.
		map = new HashMap<String, Object>();
		map.put("text", "职位收藏夹");
		map.put("img", R.drawable.ico_member_center_2);
		listJob.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text", "面试通知");
		map.put("img", R.drawable.ico_member_center_3);
		listJob.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text", "我的简历");
		map.put("img", R.drawable.ico_member_center_4);
		listCv.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text", "刷新简历");
		map.put("img", R.drawable.ico_member_center_5);
		listCv.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text", "简历认证");
		map.put("img", R.drawable.ico_member_center_6);
		listCv.add(map);
		
		// The ico_member_center_8 entry is added before ico_member_center_7. Click handling
		// follows list position, not icon number.
		map = new HashMap<String, Object>();
		map.put("text", "公开设置");
		map.put("img", R.drawable.ico_member_center_8);
		listCv.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text", "谁在关注我");
		map.put("img", R.drawable.ico_member_center_7);
		listCv.add(map);
	}

	/* 创造菜单 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Order value 5 with a single item; always returns true so the menu is shown.
		menu.add(Menu.NONE, Menu.FIRST, 5, "首页").setIcon(R.drawable.home);

		return true;
	}

	/* 菜单实现 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		/* 返回首页 */
		case Menu.FIRST:
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP returns to an existing MainActivity and removes the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}

		// Returns false even after the home item has been handled.
		return false;
	}
}
