/*
 * Shows a single-choice list of academic majors grouped under headings and returns the chosen one
 * to the caller. bindDates builds the list from two parallel hard-coded arrays and sets the
 * anonymous adapter, which draws heading rows and selectable rows differently. Tapping a
 * selectable row finishes the activity with RESULT_OK and the pick encoded as "id$name".
 * bindWidgets must run first because bindDates sets the adapter on the ListView it finds.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.bean.Major;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.ArrayList;

public class MajorSelectActivity extends BaseActivity {
	private ListView lv_majorselect_main;

	private ArrayList<Major> majorList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_major_select);
		bindWidgets();
		bindDates();
	}

	private void bindDates() {
		// A null id marks a group title row
		majorList = new ArrayList<Major>();
		String[] strGroupTitleList = new String[] { "工科类", "计算机/网络类", "电气信息类", "地矿类", "材料类", "机械类",
				"仪器仪表类", "能源动力类", "土建类", "水利类", "测绘类", "环境与安全类", "化工与制药类", "交通运输类",
				"海洋工程类", "轻工纺织食品类", "航空航天类", "武器类", "工程力学类", "生物工程类", "农业工程类",
				"林业工程类", "公安技术类", "理科类", "数学类", "物理学类", "化学类", "生物科学类", "天文学类",
				"地质学类", "地理科学类", "地球物理学类", "大气科学类", "海洋科学类", "力学类", "电子信息科学类",
				"材料科学类", "环境科学类", "心理学类", "统计学类", "农学类", "植物生产类", "草业科学类", "森林资源类",
				"环境生态类", "动物生产类", "动物医学类", "水产类", "医学类", "基础医学类", "预防医学类",
				"临床医学与医学技术类", "口腔医学类", "中医学类", "法医学类", "护理学类", "药学类", "管理学",
				"管理科学与工程类", "工商管理类", "公共管理类", "农业经济管理类", "图书档案学类", "法学类", "法学类",
				"马克思主义理论类", "社会学类", "政治学类", "公安学类", "文学类", "中国语言文学类", "外国语言文学类",
				"新闻传播学类", "艺术类", "其他类", "哲学类", "经济学类", "教育学类", "体育学类", "历史学类",
				"未划分专业", "其他类" };
		// Index i of this array pairs with index i of strGroupTitleList. The loop is bounded by
		// this array, so the title array must be at least as long, and entries must be added or
		// removed in both arrays at once to keep names matched to ids.
		String[] strGroupIdList = new String[] { null, "1822", "1806", "1801",
				"1802", "1803", "1804", "1805", "1807", "1808", "1809",
				"1810", "1811", "1812", "1813", "1814", "1815", "1816",
				"1817", "1818", "1819", "1820", "1821", null, "1701", "1702",
				"1703", "1704", "1705", "1706", "1707", "1708", "1709",
				"1710", "1711", "1712", "1713", "1714", "1715", "1716", null,
				"1901", "1902", "1903", "1904", "1905", "1906", "1907", null,
				"2001", "2002", "2003", "2004", "2005", "2006", "2007",
				"2008", null, "2101", "2102", "2103", "2104", "2105", null,
				"1301", "1302", "1303", "1304", "1305", null, "1501", "1502",
				"1503", "1504", null, "1101", "1102", "1103", "1104", "1105",
				"1106", "1000" };

		for (int i = 0; i < strGroupIdList.length; i++) {
			// For example, i = 1 gives Major("1822", "计算机/网络类"), while i = 0 gives a heading with
			// a null id.
			Major major = new Major(strGroupIdList[i], strGroupTitleList[i]);
			majorList.add(major);
		}

		lv_majorselect_main.setAdapter(exAdapter);
	}

	BaseAdapter exAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Major major = majorList.get(position);
			// Every call inflates a fresh view and ignores convertView, so a heading view is never
			// reused for an item row or the reverse.
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// Heading rows get no click listener, so tapping them does nothing.
			if (major.getId() == null) {
				RelativeLayout rl_groupview_first = (RelativeLayout) inflater
						.inflate(R.layout.items_jobtypeselectlist_title, null);
				TextView tv_jobtypeselect_chosetitle = (TextView) rl_groupview_first
						.findViewById(R.id.tv_regionselectlist_first_name);
				tv_jobtypeselect_chosetitle.setText(major.getName());
				return rl_groupview_first;
			} else {
				RelativeLayout rl_groupview_first = (RelativeLayout) inflater
						.inflate(R.layout.items_regionselectlist_first, null);

				ImageView iv_groupview_first = (ImageView) rl_groupview_first
						.findViewById(R.id.iv_regionselectlist_first_pointer);
				// The region-list item layout is reused for majors, so its pointer icon is hidden
				// and its checkbox removed, leaving a plain single-select row.
				iv_groupview_first.setVisibility(View.GONE);

				TextView tv_groupview_first = (TextView) rl_groupview_first
						.findViewById(R.id.tv_regionselectlist_first_name);
				tv_groupview_first.setText(major.getName());

				CheckBox chk_jobtypeselect_first = (CheckBox) rl_groupview_first
						.findViewById(R.id.chk_regionselectlist_first);
				rl_groupview_first.removeView(chk_jobtypeselect_first);

				rl_groupview_first.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(major.getId()!=null){
							Intent intent = new Intent();
							// The caller receives the id and name joined by "$", as in
							// "1822$计算机/网络类", and must split on that character.
							intent.putExtra("SelectResult", major.getId() + "$"
									+ major.getName());
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				});
				return rl_groupview_first;
			}
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return majorList.get(position);
		}

		@Override
		public int getCount() {
			return majorList.size();
		}
	};

	private void bindWidgets() {
		TitleNormalLayout titleNormalLayout = (TitleNormalLayout) findViewById(R.id.tnl_majorselect);
		titleNormalLayout.SetTitle("选择专业");
		// Hides the title bar's operation area, so selection happens only through the list.
		titleNormalLayout.findViewById(R.id.ll_titlenormal_operation)
				.setVisibility(View.GONE);
		lv_majorselect_main = (ListView) findViewById(R.id.lv_majorselect_main);
	}
}
