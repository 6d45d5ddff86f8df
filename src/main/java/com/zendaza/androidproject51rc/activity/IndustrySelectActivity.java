/*
 * Lets the user pick industries from a fixed local list, either one at a time or several. onCreate
 * reads the single-mode flag, binds the views, builds the list rows, then loads preselected IDs.
 * That order matters: bindWidgets reads isSingle, and loadDefaultSet ends in refreshRecentSelect,
 * which needs the bound views. Every checkbox, row, chip and button handler edits
 * selectIndustryList and then calls refreshRecentSelect to rebuild the chips, the count and the
 * list rows. Single mode returns "ID$description" on the first row tap; multi mode returns the ID
 * list when the confirm button is pressed.
 */
package com.zendaza.androidproject51rc.activity;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.bean.Industry;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.FlowLayout;

import java.util.ArrayList;

public class IndustrySelectActivity extends BaseActivity {

	private TitleNormalLayout titleNormal;
	private RelativeLayout rl_industryselect_choosen;
	private FlowLayout fl_industryselect_choosen;
	private TextView tv_industryselect_choosenum;
	private TextView tv_industryselect_clear;
	private ImageView iv_industryselect_hide;
	private ListView lv_industryselect_main;
	private ArrayList<Industry> selectIndustryList = new ArrayList<Industry>();// 已选的职位列表
	/**
	 * Set only by requestSet; the views and click handlers branch on it to hide the checkboxes and
	 * the chip header and to return on the first tap.
	 */
	private boolean isSingle = false;// 是否为单选

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industry_select);

		// 加载请求设置
		requestSet();
		// 绑定控件
		bindWidgets();
		// 加载一级行业列表
		loadJobTypeFirstList();
		// 加载默认设置
		loadDefaultSet();
	}

	private void requestSet() {
		// 获取请求参数（是否为单选）
		String strSingle = this.getIntent().getStringExtra("IsSingle");
		// Any non-null value turns on single mode, even "false" or an empty string; only a missing
		// extra leaves it off.
		if (strSingle != null) {
			isSingle = true;
		}
	}

	/**
	 * 加载默认选择
	 */
	private void loadDefaultSet() {
		// 获取请求值
		String[] str_default_temp = this.getIntent().getStringArrayExtra(
				"IndustryDefault");
		// A missing extra counts as no preselection, so the loop below simply does not run.
		if (str_default_temp == null) {
			str_default_temp = new String[0];
		}
		DictionaryManager dm = new DictionaryManager(this);
		// 加入数据
		for (int i = 0; i < str_default_temp.length; i++) {
			// Defaults are resolved through DictionaryManager and added directly, so they bypass
			// isSelectedFull's duplicate removal and five-item check.
			selectIndustryList.add(dm.GetIndustryByID(str_default_temp[i]));
		}
		dm.closeConnect();
		// Shows the default chips and count and redraws the list so matching checkboxes start
		// ticked.
		refreshRecentSelect();
	}

	private void bindWidgets() {
		// 绑定并设置标题头
		titleNormal = (TitleNormalLayout) this
				.findViewById(R.id.tnl_industryselect);
		titleNormal.SetTitle("选择职位");
		// 判断是否显示确定按钮
		if (!isSingle) {
			// Only multi mode gets a confirm button; single mode returns from the row click
			// instead.
			titleNormal.SetRightText("确定", onClickListener);
		}
		// 绑定已选职位快速筛选条件区域
		rl_industryselect_choosen = (RelativeLayout) this
				.findViewById(R.id.rl_industryselect_choosen);
		rl_industryselect_choosen.setOnClickListener(onClickListener);
		fl_industryselect_choosen = (FlowLayout) this
				.findViewById(R.id.fl_industryselect_choosen);
		tv_industryselect_choosenum = (TextView) this
				.findViewById(R.id.tv_industryselect_chosenum);
		tv_industryselect_clear = (TextView) this
				.findViewById(R.id.tv_industryselect_clear);
		tv_industryselect_clear.setOnClickListener(onClickListener);
		// The chip area and the clear link start collapsed; clicking rl_industryselect_choosen
		// toggles them.
		fl_industryselect_choosen.setVisibility(View.GONE);
		tv_industryselect_clear.setVisibility(View.GONE);
		// 绑定已选职位收起按钮
		iv_industryselect_hide = (ImageView) this
				.findViewById(R.id.iv_industryselect_hide);
		// 绑定主体职位列表控件
		lv_industryselect_main = (ListView) this
				.findViewById(R.id.lv_industryselect_main);
		// 单选隐藏快速选择区域
		if (isSingle) {
			// Single mode has no chip header because nothing accumulates.
			this.findViewById(R.id.ll_industryselect_chossentitle).setVisibility(
					View.GONE);
		}
	}

	/**
	 * 加载一级行业列表
	 */
	private void loadJobTypeFirstList() {
		// 生成默认本地加载一级职位分类(行业分类)
		listindustry = new ArrayList<Industry>();
		// Parallel to strGroupIdList by index; a title whose ID is null is a group header, not a
		// selectable industry.
		String[] strGroupTitleList = new String[] {
				"IT|互联网|通信|电子",
				"计算机软件",
				"计算机硬件",
				"计算机服务(系统/数据/维护)",
				"互联网/电子商务",
				"网络游戏",
				"通信(设备/运营/增值服务)",
				"电子技术/半导体/集成电路",
				"金融业",
				"银行/证券/基金/期货",
				"投资",
				"保险",
				"信托/担保/拍卖/典当",
				"房产|建筑建设|物业",
				"房地产开发",
				"建筑/建材/工程",
				"家居/室内设计/装饰装潢",
				"物业管理/商业中心",
				"广告|传媒|印刷出版",
				"广告/会展/公关",
				"媒体/出版/影视/文化",
				"印刷/包装/造纸",
				"消费零售|贸易|交通物流|租赁",
				"零售/批发",
				"贸易/进出口",
				"快速消费品(饮食/烟酒/日化)",
				"服饰/纺织/皮革",
				"家具/家电",
				"礼品/玩具/工艺品/收藏品",
				"交通/运输/物流",
				"租赁服务",
				"加工制造|设备仪表",
				"机械/设备/重工",
				"仪器仪表/工业自动化",
				"汽车及零配件",
				"办公用品及设备",
				"原材料及加工",
				"咨询中介|教育科研|专业服务",
				"教育/培训",
				"学术/科研",
				"中介服务",
				"专业服务(咨询/财会/法律)",
				"检验/检测/认证",
				"医药生物|医疗保健",
				"制药/生物工程",
				"医疗/卫生",
				"医疗设备/器械",
				"服务业",
				"酒店/旅游",
				"餐饮业",
				"娱乐/休闲/体育",
				"美容/保健",
				"生活服务",
				"能源|矿产|石油化工|新能源",
				"电力/水利",
				"矿产/采掘/冶炼",
				"石油/石化/化工",
				"新能源",
				"政府|非赢利机构|其他",
				"政府/公共事业/非营利机构",
				"环保",
				"农/林/牧/渔",
				"跨行业多种经营",
				"其他行业" };
		// The loop runs over this array's length and indexes the titles with the same i, so both
		// arrays must stay the same length and in the same order.
		String[] strGroupIdList = new String[] { null, "31", "32", "1", "33",
				"34", "35", "2", null, "36", "7", "37", "52", null, "8", "38",
				"18", "39", null, "5", "25", "29", null, "41", "4", "40", "14",
				"15", "42", "43", "53", null, "16", "44", "19", "13", "45",
				null, "26", "46", "47", "48", "49", null, "21", "50", "17", null,
				"11", "10", "9", "51", "24", null, "3", "6", "20", "54", null,
				"27", "22", "23", "99", "100" };
		for (int i = 0; i < strGroupIdList.length; i++) {
			Industry industry = new Industry(strGroupIdList[i],
					strGroupTitleList[i]);
			listindustry.add(industry);
		}
		// The adapter reads listindustry, so the list must be filled before this call.
		lv_industryselect_main.setAdapter(exAdapter);
	}

	private ArrayList<Industry> listindustry;
	BaseAdapter exAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so row state
			// always comes from selectIndustryList, never from a recycled view.
			final Industry industry = listindustry.get(position);

			LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			RelativeLayout rl_groupview_first = null;
			// Header rows get the title layout and no click handling.
			if (industry.getID() == null) {
				rl_groupview_first = (RelativeLayout) li.inflate(
						R.layout.items_jobtypeselectlist_title, null);
				TextView tv_jobtypeselect_chosetitle = (TextView) rl_groupview_first
						.findViewById(R.id.tv_regionselectlist_first_name);
				tv_jobtypeselect_chosetitle.setText(industry.getDescription());
			} else {
				rl_groupview_first = (RelativeLayout) li.inflate(
						R.layout.items_regionselectlist_first, null);
				ImageView iv_groupview_first_pointer = (ImageView) rl_groupview_first
						.findViewById(R.id.iv_regionselectlist_first_pointer);
				iv_groupview_first_pointer.setVisibility(View.GONE);
				final TextView tv_groupview_first = (TextView) rl_groupview_first
						.findViewById(R.id.tv_regionselectlist_first_name);
				tv_groupview_first.setText(industry.getDescription());
				CheckBox chk_jobtypeselect_first = (CheckBox) rl_groupview_first
						.findViewById(R.id.chk_regionselectlist_first);
				// In single mode the checkbox is hidden and selection happens only through the row
				// click below.
				if (isSingle) {
					chk_jobtypeselect_first.setVisibility(View.GONE);
				} else {
					chk_jobtypeselect_first
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CheckBox chk_temp = (CheckBox) v;
									// 添加一级职位标题到选择列表当中(已满的巧妙检测在isSelectedFull当中)
									if (chk_temp.isChecked()) {
										// isSelectedFull first drops any entry with this ID and
										// then checks the count. For example, with five entries of
										// which one has this ID, the removal leaves four, the
										// check passes and the re-add keeps the count at five with
										// no duplicate.
										if (!isSelectedFull(industry.getID())) {
											selectIndustryList.add(industry);
											refreshRecentSelect();
										}
									} else {
										// Removes the entries matching this ID; the refresh below
										// then redraws the chips and the count.
										for (int i = 0; i < selectIndustryList
												.size(); i++) {
											if (selectIndustryList.get(i)
													.getID()
													.equals(industry.getID())) {
												selectIndustryList.remove(i);
											}
										}
										refreshRecentSelect();
									}
								}
							});
					// 根据当前选择值选择对应状态
					if (getSelectStatus(industry.getID()) == 1) {
						chk_jobtypeselect_first.setChecked(true);
					}
				}

				rl_groupview_first.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (industry.getID() != null) {
							if (isSingle) {
								// 单选模式,直接选择并返回到其他页面
								Intent intent = new Intent();
								// 编辑返回参数(ID+"$"+文本名称)
								intent.putExtra("SelectResult",
										industry.getID() + "$"
												+ industry.getDescription());
								setResult(RESULT_OK, intent);
								// 关闭当前页面
								IndustrySelectActivity.this.finish();
							} else {
								// The row reads its own checkbox to decide between removing and
								// adding. The box itself is not flipped here; refreshRecentSelect
								// redraws the rows with the new state.
								CheckBox chk_temp = (CheckBox) v
										.findViewById(R.id.chk_regionselectlist_first);
								if (chk_temp.isChecked()) {
									// 将当前已选内容去掉（相当于取消勾选事件）
									for (int i = 0; i < selectIndustryList
											.size(); i++) {
										if (selectIndustryList.get(i).getID()
												.equals(industry.getID())) {
											selectIndustryList.remove(i);
										}
									}
									refreshRecentSelect();
								} else {
									// 选择一级职位作为选择条件(已满的巧妙检测在isSelectedFull当中)
									if (!isSelectedFull(industry.getID())) {
										selectIndustryList.add(industry);
										refreshRecentSelect();
									}
								}
							}
						}
					}
				});
			}
			return rl_groupview_first;
		}

		@Override
		public long getItemId(int position) {
			// Rows are identified by their position in listindustry.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return listindustry.get(position);
		}

		@Override
		public int getCount() {
			return listindustry.size();
		}
	};

	/**
	 * 页面按钮点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_industryselect_clear:
				// 清空已选职位
				selectIndustryList.clear();
				refreshRecentSelect();
				break;
			case R.id.rl_industryselect_choosen:
				// 已选快捷选择隐藏或显示
				if (fl_industryselect_choosen.getVisibility() == View.GONE) {
					fl_industryselect_choosen.setVisibility(View.VISIBLE);
					tv_industryselect_clear.setVisibility(View.VISIBLE);
					iv_industryselect_hide
							.setImageResource(R.drawable.btn_searchselect_hide);
				} else {
					fl_industryselect_choosen.setVisibility(View.GONE);
					tv_industryselect_clear.setVisibility(View.GONE);
					iv_industryselect_hide
							.setImageResource(R.drawable.btn_searchselect_show);
				}
				break;
			case R.id.ll_titlenormal_back:
				// 返回设置（取消选择）
				setResult(RESULT_CANCELED);
				// 关闭当前页面
				IndustrySelectActivity.this.finish();
				break;
			case R.id.ll_titlenormal_operation:
				// 返回设置（返回已选职位ID列表）
				Intent intent = new Intent();
				// 编辑返回参数
				ArrayList<String> list_string_temp = new ArrayList<String>();
				// IDs are returned in selection order; the list is empty if nothing is selected.
				for (int i = 0; i < selectIndustryList.size(); i++) {
					list_string_temp.add(selectIndustryList.get(i).getID());
				}
				intent.putExtra("SelectResult", list_string_temp);
				setResult(RESULT_OK, intent);
				// 关闭当前页面
				IndustrySelectActivity.this.finish();
				break;
			}
		}
	};

	/**
	 * 刷新已选时的区域
	 */
	@SuppressLint("InflateParams")
	private void refreshRecentSelect() {
		// 遍历各元素
		fl_industryselect_choosen.removeAllViews();
		for (int i = 0; i < selectIndustryList.size(); i++) {
			final Industry industry = selectIndustryList.get(i);
			// 获得快捷菜单
			LayoutInflater li = (LayoutInflater) IndustrySelectActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout rl_searchselect = (RelativeLayout) li.inflate(
					R.layout.items_searchselect, null);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, Common.dip2px(this, 30));
			rl_searchselect.setLayoutParams(param);
			TextView tv_searchselect_items = (TextView) rl_searchselect
					.findViewById(R.id.tv_searchselect_text);
			tv_searchselect_items.setText(industry.getDescription());
			rl_searchselect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 从已选列表中去除该职位并刷新显示
					selectIndustryList.remove(industry);
					refreshRecentSelect();
				}
			});
			fl_industryselect_choosen.addView(rl_searchselect);
			// A blank view follows each chip as a spacer inside the FlowLayout.
			RelativeLayout rl_blank = (RelativeLayout) li.inflate(
					R.layout.items_blank, null);
			fl_industryselect_choosen.addView((rl_blank));
		}
		// Shows the count against the limit of five, for example "3/5".
		tv_industryselect_choosenum.setText(selectIndustryList.size() + "/5");
		// Rebuilds the list rows so the checkboxes match the new selection.
		exAdapter.notifyDataSetChanged();
	}

	/**
	 * 去除已选列表中的重复职位并判断是否已满
	 * 
	 * @param selectValue
	 *            要加入的职位ID
	 * @return 返回是否已满
	 */
	private boolean isSelectedFull(String selectValue) {
		// selectValue must be non-null because equals is called on it.
		boolean isFull = false;
		// 去重处理
		for (int i = 0; i < selectIndustryList.size(); i++) {
			if (selectValue.equals(selectIndustryList.get(i).getID())) {
				selectIndustryList.remove(i);
				// Steps back after a removal so the element that shifted into slot i is still
				// checked.
				i--;
			}
		}
		// The limit counts entries after duplicate removal, so re-selecting an already chosen ID
		// never trips it on its own account.
		if (selectIndustryList.size() >= 5) {
			Toast toast = Toast.makeText(IndustrySelectActivity.this,
					"选择数量最大为5个！", Toast.LENGTH_SHORT);
			toast.show();
			// Refreshes because the duplicate removal may have changed the list, and the redraw
			// also returns a just-ticked checkbox to the stored state.
			refreshRecentSelect();
			isFull = true;
		}
		return isFull;
	}

	/**
	 * 获取选择状态【0-》未选中，1-》选中，2-》下级子类选中】
	 * 
	 * @param recentValue
	 *            查询的职位ID
	 * @return 选择状态
	 */
	private int getSelectStatus(String recentValue) {
		// recentValue must be non-null because its length is read below.
		int status = 0;
		for (int i = 0; i < selectIndustryList.size(); i++) {
			// Entries with a null ID are skipped.
			if (selectIndustryList.get(i).getID() != null) {
				if (selectIndustryList.get(i).getID().equals(recentValue)) {
					// 全匹配
					return 1;
				}
				// 判断子部分匹配
				if (recentValue.length() < selectIndustryList.get(i).getID()
						.length()
						&& selectIndustryList.get(i).getID()
								.substring(0, recentValue.length()).equals(recentValue)) {
					// Marks that recentValue is a proper prefix of a selected ID. For example, "3"
					// against a selected "31" gives 2, but the loop keeps going in case a later
					// entry matches exactly and returns 1.
					status = 2;
				}
			}
		}
		return status;
	}
}
