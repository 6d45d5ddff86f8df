/*
 * Shows a list of academic majors grouped under headings and returns the one the user taps.
 * bindDates builds the rows from two arrays, titles and IDs, matched by index, where a null ID
 * marks a heading. The adapter draws headings with a title layout and majors with a tappable row.
 * A tap puts "ID$description" under the "SelectResult" extra, sets RESULT_OK and finishes.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.bean.Major;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.ArrayList;

public class MajorSelectActivity extends Activity {

	/******************************************
	 * 控件
	 *****************************************/
	private ListView lv_majorselect_main;

	/******************************************
	 * 临时变量
	 *****************************************/
	private ArrayList<Major> majorList;

	/******************************************
	 * 常规操作方法
	 *****************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_major_select);
		// bindWidgets must run first because bindDates sets the adapter on the ListView it looks
		// up.
		bindWidgets();
		bindDates();
	}

	/***
	 * 绑定控件
	 */
	private void bindWidgets() {
		TitleNormalLayout normalTitle = (TitleNormalLayout) findViewById(R.id.tnl_majorselect);
		normalTitle.SetTitle("选择专业");
		// 隐藏操作区域
		normalTitle.findViewById(R.id.ll_titlenormal_operation).setVisibility(
				View.GONE);

		lv_majorselect_main = (ListView) findViewById(R.id.lv_majorselect_main);
	}

	/***
	 * 绑定数据
	 */
	private void bindDates() {
		majorList = new ArrayList<Major>();
		// Splitting yields 82 titles that line up by index with strGroupIdList. Adding or removing
		// a title means shifting every ID assignment below. The list must have at least 82 entries
		// or the loop throws ArrayIndexOutOfBoundsException.
		String[] strGroupTitleList = "工科类,计算机/网络类,电气信息类,地矿类,材料类,机械类,仪器仪表类,能源动力类,土建类,水利类,测绘类,环境与安全类,化工与制药类,交通运输类,海洋工程类,轻工纺织食品类,航空航天类,武器类,工程力学类,生物工程类,农业工程类,林业工程类,公安技术类,理科类,数学类,物理学类,化学类,生物科学类,天文学类,地质学类,地理科学类,地球物理学类,大气科学类,海洋科学类,力学类,电子信息科学类,材料科学类,环境科学类,心理学类,统计学类,农学类,植物生产类,草业科学类,森林资源类,环境生态类,动物生产类,动物医学类,水产类,医学类,基础医学类,预防医学类,临床医学与医学技术类,口腔医学类,中医学类,法医学类,护理学类,药学类,管理学,管理科学与工程类,工商管理类,公共管理类,农业经济管理类,图书档案学类,法学类,法学类,马克思主义理论类,社会学类,政治学类,公安学类,文学类,中国语言文学类,外国语言文学类,新闻传播学类,艺术类,其他类,哲学类,经济学类,教育学类,体育学类,历史学类,未划分专业,其他类"
				.split(",");
		// 分组标题行不设ID
		String[] strGroupIdList = new String[82];
		// Indices left unset (0, 23, 40, 48, 57, 63, 69 and 74) stay null and become the headings
		// 工科类, 理科类, 农学类, 医学类, 管理学, 法学类, 文学类 and 其他类. For example, index 24 gets "1701" and is 数学类
		// under 理科类.
		strGroupIdList[1] = "1822";
		strGroupIdList[2] = "1806";
		strGroupIdList[3] = "1801";
		strGroupIdList[4] = "1802";
		strGroupIdList[5] = "1803";
		strGroupIdList[6] = "1804";
		strGroupIdList[7] = "1805";
		strGroupIdList[8] = "1807";
		strGroupIdList[9] = "1808";
		strGroupIdList[10] = "1809";
		strGroupIdList[11] = "1810";
		strGroupIdList[12] = "1811";
		strGroupIdList[13] = "1812";
		strGroupIdList[14] = "1813";
		strGroupIdList[15] = "1814";
		strGroupIdList[16] = "1815";
		strGroupIdList[17] = "1816";
		strGroupIdList[18] = "1817";
		strGroupIdList[19] = "1818";
		strGroupIdList[20] = "1819";
		strGroupIdList[21] = "1820";
		strGroupIdList[22] = "1821";

		strGroupIdList[24] = "1701";
		strGroupIdList[25] = "1702";
		strGroupIdList[26] = "1703";
		strGroupIdList[27] = "1704";
		strGroupIdList[28] = "1705";
		strGroupIdList[29] = "1706";
		strGroupIdList[30] = "1707";
		strGroupIdList[31] = "1708";
		strGroupIdList[32] = "1709";
		strGroupIdList[33] = "1710";
		strGroupIdList[34] = "1711";
		strGroupIdList[35] = "1712";
		strGroupIdList[36] = "1713";
		strGroupIdList[37] = "1714";
		strGroupIdList[38] = "1715";
		strGroupIdList[39] = "1716";

		strGroupIdList[41] = "1901";
		strGroupIdList[42] = "1902";
		strGroupIdList[43] = "1903";
		strGroupIdList[44] = "1904";
		strGroupIdList[45] = "1905";
		strGroupIdList[46] = "1906";
		strGroupIdList[47] = "1907";

		strGroupIdList[49] = "2001";
		strGroupIdList[50] = "2002";
		strGroupIdList[51] = "2003";
		strGroupIdList[52] = "2004";
		strGroupIdList[53] = "2005";
		strGroupIdList[54] = "2006";
		strGroupIdList[55] = "2007";
		strGroupIdList[56] = "2008";

		strGroupIdList[58] = "2101";
		strGroupIdList[59] = "2102";
		strGroupIdList[60] = "2103";
		strGroupIdList[61] = "2104";
		strGroupIdList[62] = "2105";

		strGroupIdList[64] = "1301";
		strGroupIdList[65] = "1302";
		strGroupIdList[66] = "1303";
		strGroupIdList[67] = "1304";
		strGroupIdList[68] = "1305";

		strGroupIdList[70] = "1501";
		strGroupIdList[71] = "1502";
		strGroupIdList[72] = "1503";
		strGroupIdList[73] = "1504";

		strGroupIdList[75] = "1101";
		strGroupIdList[76] = "1102";
		strGroupIdList[77] = "1103";
		strGroupIdList[78] = "1104";
		strGroupIdList[79] = "1105";
		strGroupIdList[80] = "1106";
		// The final 其他类 at index 81 is a selectable item with ID "1000", unlike the 其他类 heading at
		// index 74; 法学类 likewise appears as heading 63 and item 64.
		strGroupIdList[81] = "1000";
		// The loop runs over all 82 ID slots, so each index yields exactly one row, heading or
		// major, in display order.
		for (int i = 0; i < strGroupIdList.length; i++) {
			Major major = new Major(strGroupIdList[i], strGroupTitleList[i]);
			majorList.add(major);
		}
		lv_majorselect_main.setAdapter(exAdapter);
	}

	/******************************************
	 * 常规对象
	 *****************************************/

	BaseAdapter exAdapter = new BaseAdapter() {
		@Override
		public long getItemId(int position) {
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
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView, so the two row layouts are not
			// mixed up when rows are recycled.
			final Major major = majorList.get(position);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Heading rows are recognized only by a null ID and get no click listener, so tapping
			// them does nothing.
			if (major.getID() == null) {// 标题栏
				RelativeLayout rl_groupview_first = (RelativeLayout) inflater
						.inflate(R.layout.items_jobtypeselectlist_title, null);
				TextView tv_jobtypeselect_chosetitle = (TextView) rl_groupview_first
						.findViewById(R.id.tv_regionselectlist_first_name);
				tv_jobtypeselect_chosetitle.setText(major.getDescription());
				return rl_groupview_first;
			}
			// 专业选项行
			RelativeLayout rl_groupview_first = (RelativeLayout) inflater
					.inflate(R.layout.items_regionselectlist_first, null);
			// 隐藏指针
			ImageView iv_groupview_first = (ImageView) rl_groupview_first
					.findViewById(R.id.iv_regionselectlist_first_pointer);
			// The region-list row layout is reused here, so its pointer icon is hidden and its
			// checkbox removed to leave a plain tap-to-choose row.
			iv_groupview_first.setVisibility(View.GONE);
			// 显示标题
			TextView tv_groupview_first = (TextView) rl_groupview_first
					.findViewById(R.id.tv_regionselectlist_first_name);
			tv_groupview_first.setText(major.getDescription());
			// 去除选择框
			CheckBox chk_jobtypeselect_first = (CheckBox) rl_groupview_first
					.findViewById(R.id.chk_regionselectlist_first);
			rl_groupview_first.removeView(chk_jobtypeselect_first);
			// 绑定操作事件
			rl_groupview_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (major.getID() != null) {
						Intent intent = new Intent();
						// For example, tapping 数学类 returns "1701$数学类", carrying both the ID and
						// the name in one string.
						intent.putExtra("SelectResult", major.getID() + "$"
								+ major.getDescription());
						MajorSelectActivity.this.setResult(Activity.RESULT_OK,
								intent);
						MajorSelectActivity.this.finish();
					}
				}
			});
			return rl_groupview_first;
		}
	};
}
