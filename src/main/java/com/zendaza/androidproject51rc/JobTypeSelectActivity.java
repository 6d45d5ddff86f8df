/*
 * Shows a two-level job-category picker and hands the chosen category IDs back to the calling
 * screen. The intent extras choose single or multiple selection and whether a whole first-level
 * category can be picked. First-level rows come from a built-in table, and second-level rows come
 * from DictionaryManager by parent ID. In multi mode every tick, row tap or chip tap edits
 * selectJobTypeList, checks it against the five-item limit and ancestor/descendant overlap, then
 * calls refreshRecentSelect, which rebuilds the chip area and redraws the list from that shared
 * list.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.Common;
import com.zendaza.androidproject51rc.bean.JobType;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.FlowLayout;

import java.util.ArrayList;

/**
 * 职位选择界面
 */
public class JobTypeSelectActivity extends Activity {

	private TitleNormalLayout titleNormal; // 顶部layout
	private RelativeLayout rl_jobtypeselect_choosen; // 已选样式区
	private FlowLayout fl_jobtypeselect_choosen; // 已选区
	private TextView tv_jobtypeselect_choosenum; // 已选个数
	private TextView tv_jobtypeselect_clear; // 清除按钮
	private ImageView iv_jobtypeselect_hide; // 已选区显示/隐藏按钮
	private ExpandableListView elv_jobtypeselect_main; // 职位列表
	private ArrayList<JobType> listJobTypeFirst; // 一级职位列表
	/**
	 * Kept parallel to listJobTypeFirst: entry i holds the children of group i, and title rows get
	 * an empty list, so the adapter can index both lists with the same groupPosition.
	 */
	private ArrayList<ArrayList<JobType>> listJobTypeSecond = new ArrayList<ArrayList<JobType>>(); // 二级职位列表（二维）
	/**
	 * Shared selection state that every checkbox, row tap and chip reads or edits; the toggle
	 * paths keep it at five items or fewer, but defaults from the intent are added without that
	 * check.
	 */
	private ArrayList<JobType> selectJobTypeList = new ArrayList<JobType>(); // 已选职位列表
	private boolean isSingle = false; // 是否单选
	private boolean isSelectParent = false; // 是否可以选择一级

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_type_select);
		// Order matters: bindWidgets reads isSingle, loadJobTypeFirstList sets the adapter on the
		// list bound by bindWidgets, and loadDefaultSet ends in refreshRecentSelect, which needs
		// both the chip area and the adapter in place.
		requestSet();
		bindWidgets();
		loadJobTypeFirstList();
		loadDefaultSet();
	}

	/**
	 * 获取设置
	 */
	private void requestSet() {
		Intent intent = getIntent();
		String strSingle = intent.getStringExtra("IsSingle"); // 是否单选
		String strSelectParent = intent
				.getStringExtra("IsSelectParent"); // 是否可以选一级
		// Only the presence of each extra is tested, so any string value, even "false", turns the
		// option on.
		if (strSingle != null) {
			this.isSingle = true;
		}
		if (strSelectParent != null) {
			this.isSelectParent = true;
		}
	}

	/**
	 * 加载默认职位
	 */
	private void loadDefaultSet() {
		String[] str_default_temp = getIntent().getStringArrayExtra(
				"JobTypeDefault"); // 获取默认职位
		// With no defaults passed, the empty array makes the loop add nothing, and the refresh
		// just shows "0/5".
		if (str_default_temp == null) {
			str_default_temp = new String[0];
		}
		DictionaryManager dm = new DictionaryManager(this);
		for (int i = 0; i < str_default_temp.length; i++) { // 加入默认职位
			// Each default ID is looked up one by one and appended in order, without going through
			// isSelectedFull, so neither the limit nor the overlap check applies here.
			selectJobTypeList.add(dm.GetJobTypeByID(str_default_temp[i]));
		}
		dm.closeConnect();
		this.refreshRecentSelect(); // 刷新已选区
	}

	/**
	 * 绑定控件和事件
	 */
	private void bindWidgets() {
		titleNormal = (TitleNormalLayout) findViewById(R.id.tnl_jobtypeselect);
		titleNormal.SetTitle("选择职位");
		// In single mode a tap on a row ends the screen at once, so there is no confirm button
		// and, below, no chip area.
		if (!this.isSingle) { // 非单选显示应用按钮
			titleNormal.SetRightText("确定", this.onClickListener);
		}
		rl_jobtypeselect_choosen = (RelativeLayout) findViewById(R.id.rl_jobtypeselect_choosen);
		rl_jobtypeselect_choosen.setOnClickListener(this.onClickListener);
		fl_jobtypeselect_choosen = (FlowLayout) findViewById(R.id.fl_jobtypeselect_choosen);
		tv_jobtypeselect_choosenum = (TextView) findViewById(R.id.tv_jobtypeselect_chosenum);
		tv_jobtypeselect_clear = (TextView) findViewById(R.id.tv_jobtypeselect_clear);
		tv_jobtypeselect_clear.setOnClickListener(this.onClickListener);
		fl_jobtypeselect_choosen.setVisibility(View.GONE); // 默认隐藏
		tv_jobtypeselect_clear.setVisibility(View.GONE); // 默认隐藏
		iv_jobtypeselect_hide = (ImageView) findViewById(R.id.iv_jobtypeselect_hide);
		elv_jobtypeselect_main = (ExpandableListView) findViewById(R.id.elv_jobtypeselect_main);
		if (isSingle) {
			this.findViewById(R.id.ll_jobtypeselect_choosen).setVisibility(
					View.GONE);
		}
	}

	/**
	 * 加载一级职位
	 */
	private void loadJobTypeFirstList() {
		listJobTypeFirst = new ArrayList<JobType>();
		// The table mixes section titles, the entries with '|' separators, and selectable
		// categories; its index positions must stay in step with strGroupIdList below.
		String[] strGroupTitleList = {
				"销售|市场|客服|贸易",
				"销售管理",
				"销售人员",
				"销售行政及商务",
				"市场/策划/公关",
				"客服/技术支持",
				"贸易/采购",
				"经营管理|人力资源|行政",
				"经营管理",
				"人力资源",
				"行政/后勤",
				"财务|金融|保险", "财务/审计/税务", "证券/期货/投资/银行", "保险",
				"计算机|通信", "计算机应用", "互联网/网络", "计算机软硬件", "IT管理", "IT品质/技术支持",
				"通信",
				"建筑|房地产|物业管理", "建筑", "房地产", "物业管理",
				"生产|质管|技工", "生产制造/运营", "质量/安全管理", "汽车", "机械", "技术工人",
				"服装/纺织品",
				"电子|电气|能源|化工", "电子/半导体/电器/仪表", "电气", "电力/能源", "化工",
				"广告|媒体|艺术|出版", "广告", "影视/媒体", "艺术设计", "新闻/出版",
				"教育|法律|咨询|翻译", "教育/培训", "法律", "咨询", "翻译",
				"医疗|制药|环保", "医院/医疗", "制药/医疗器械", "环保",
				"服务业", "百货/零售", "保安/家政", "餐饮/旅游/娱乐", "美容/健身",
				"物流/交通/仓储",
				"学生|社工|科研|农业|其他", "学生/社工/科研", "农/林/牧/渔业", "其他",
		};
		// 一级标题项没有ID，保持为null
		String[] strGroupIdList = new String[strGroupTitleList.length];
		// Only category rows get an ID; index 0, 7, 11, 15, 22, 26, 33, 38, 43, 48, 52 and 58 stay
		// null and are drawn as section titles.
		strGroupIdList[1] = "10"; // 销售管理
		strGroupIdList[2] = "11"; // 销售人员
		strGroupIdList[3] = "12"; // 销售行政及商务
		strGroupIdList[4] = "13"; // 市场/策划/公关
		strGroupIdList[5] = "14"; // 客服/技术支持
		strGroupIdList[6] = "15"; // 贸易/采购
		strGroupIdList[8] = "19"; // 经营管理
		strGroupIdList[9] = "20"; // 人力资源
		strGroupIdList[10] = "21"; // 行政/后勤
		strGroupIdList[12] = "29"; // 财务/审计/税务
		strGroupIdList[13] = "30"; // 证券/期货/投资/银行
		strGroupIdList[14] = "31"; // 保险
		strGroupIdList[16] = "22"; // 计算机应用
		strGroupIdList[17] = "23"; // 互联网/网络
		strGroupIdList[18] = "24"; // 计算机软硬件
		strGroupIdList[19] = "25"; // IT管理
		strGroupIdList[20] = "26"; // IT品质/技术支持
		strGroupIdList[21] = "28"; // 通信
		strGroupIdList[23] = "32"; // 建筑
		strGroupIdList[24] = "33"; // 房地产
		strGroupIdList[25] = "34"; // 物业管理
		strGroupIdList[27] = "16"; // 生产制造/运营
		strGroupIdList[28] = "17"; // 质量/安全管理
		strGroupIdList[29] = "38"; // 汽车
		strGroupIdList[30] = "39"; // 机械
		strGroupIdList[31] = "18"; // 技术工人
		strGroupIdList[32] = "40"; // 服装/纺织品
		strGroupIdList[34] = "27"; // 电子/半导体/电器/仪表
		strGroupIdList[35] = "35"; // 电气
		strGroupIdList[36] = "36"; // 电力/能源
		strGroupIdList[37] = "37"; // 化工
		strGroupIdList[39] = "47"; // 广告
		strGroupIdList[40] = "48"; // 影视/媒体
		strGroupIdList[41] = "49"; // 艺术设计
		strGroupIdList[42] = "50"; // 新闻/出版
		strGroupIdList[44] = "41"; // 教育/培训
		strGroupIdList[45] = "42"; // 法律
		strGroupIdList[46] = "43"; // 咨询
		strGroupIdList[47] = "44"; // 翻译
		strGroupIdList[49] = "45"; // 医院/医疗
		strGroupIdList[50] = "46"; // 制药/医疗器械
		strGroupIdList[51] = "57"; // 环保
		strGroupIdList[53] = "51"; // 百货/零售
		strGroupIdList[54] = "52"; // 保安/家政
		strGroupIdList[55] = "53"; // 餐饮/旅游/娱乐
		strGroupIdList[56] = "54"; // 美容/健身
		strGroupIdList[57] = "55"; // 物流/交通/仓储
		strGroupIdList[59] = "58"; // 学生/社工/科研
		strGroupIdList[60] = "59"; // 农/林/牧/渔业
		strGroupIdList[61] = "56"; // 其他
		// Pairs ID and title by index, so title i=0 becomes a JobType with a null ID and i=1
		// becomes ("10", "销售管理").
		for (int i = 0; i < strGroupIdList.length; i++) {
			JobType jobtype = new JobType(strGroupIdList[i],
					strGroupTitleList[i]);
			listJobTypeFirst.add(jobtype);
		}
		// Children must be loaded before the adapter is set, because the adapter reads
		// listJobTypeSecond for every group it draws.
		this.loadJobTypeSecondList();
		elv_jobtypeselect_main.setAdapter(exAdapter);
	}

	/**
	 * 加载二级职位
	 */
	private void loadJobTypeSecondList() {
		DictionaryManager dm = new DictionaryManager(this);
		for (int i = 0; i < listJobTypeFirst.size(); i++) {
			// Title rows get an empty child list rather than a database lookup, which keeps the
			// two lists the same length.
			if (listJobTypeFirst.get(i).getID() == null) {
				listJobTypeSecond.add(new ArrayList<JobType>());
			} else {
				ArrayList<JobType> list_temp = dm.GetJobTypeList(listJobTypeFirst.get(i).getID());
				// The added "全部" child carries the parent's own ID, so ticking it selects the
				// whole category. Because of that, the group checkbox and this child show the same
				// checked state. It is only added when the category has children.
				if (isSelectParent && list_temp.size() > 0) {
					list_temp.add(0, new JobType(listJobTypeFirst.get(i).getID(), listJobTypeFirst.get(i).getDescription() + "全部"));
				}
				listJobTypeSecond.add(list_temp);
			}
		}
		dm.closeConnect();
	}

	// 点击事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_jobtypeselect_choosen:
				// The header tap toggles the chip area and the clear button together and swaps the
				// arrow icon to match.
				if (fl_jobtypeselect_choosen.getVisibility() == View.GONE) { // 显示已选区
					fl_jobtypeselect_choosen.setVisibility(View.VISIBLE);
					tv_jobtypeselect_clear.setVisibility(View.VISIBLE);
					iv_jobtypeselect_hide
							.setImageResource(R.drawable.btn_searchselect_hide);
				} else { // 隐藏已选区
					fl_jobtypeselect_choosen.setVisibility(View.GONE);
					tv_jobtypeselect_clear.setVisibility(View.GONE);
					iv_jobtypeselect_hide
							.setImageResource(R.drawable.btn_searchselect_show);
				}
				break;
			case R.id.tv_jobtypeselect_clear:
				selectJobTypeList.clear(); // 清空
				refreshRecentSelect(); // 刷新已选区
				break;
			case R.id.ll_titlenormal_back: // 顶部返回按钮
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;
			// The multi-select result is an ArrayList of ID strings under "SelectResult", in
			// selection order; single mode returns one plain String under the same key instead.
			case R.id.ll_titlenormal_operation: // 右上角应用按钮
				Intent intent = new Intent();
				ArrayList<String> list_string_temp = new ArrayList<String>();
				for (int i = 0; i < selectJobTypeList.size(); i++) {
					list_string_temp.add(selectJobTypeList.get(i).getID());
				}
				intent.putExtra("SelectResult", list_string_temp);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}
		}
	};

	// 职位选择适配器
	BaseExpandableListAdapter exAdapter = new BaseExpandableListAdapter() {

		@Override
		public int getGroupCount() {
			return listJobTypeFirst.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return listJobTypeSecond.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return listJobTypeFirst.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return listJobTypeSecond.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// IDs are just positions and hasStableIds is false, so the list view cannot track rows
			// across data changes.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		// 一级列表
		@Override
		public View getGroupView(final int groupPosition,
				final boolean isExpanded, View convertView, ViewGroup parent) {
			// Each call inflates a fresh view and ignores convertView, which is why every redraw
			// can read the current selection state from scratch.
			final JobType jobtype = listJobTypeFirst.get(groupPosition);
			final ArrayList<JobType> list_jobtype_list = listJobTypeSecond.get(groupPosition);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final RelativeLayout rl_groupview_first;
			// A null ID marks a section title: it gets the title layout, no checkbox and no click
			// handler.
			if (jobtype.getID() == null) { // 一级标题
				rl_groupview_first = (RelativeLayout) inflater.inflate(
						R.layout.items_jobtypeselectlist_title, null);
				TextView tv_jobtypeselect_chosetitle = (TextView) rl_groupview_first
						.findViewById(R.id.tv_regionselectlist_first_name);
				tv_jobtypeselect_chosetitle.setText(jobtype.getDescription());
			} else { // 一级项目
				rl_groupview_first = (RelativeLayout) inflater.inflate(
						R.layout.items_regionselectlist_first, null);
				ImageView iv_groupviewfirst = (ImageView) rl_groupview_first
						.findViewById(R.id.iv_regionselectlist_first_pointer);
				// The pointer icon points down only while the group is expanded, and it is hidden
				// when the category has no children to show.
				if (isExpanded) { // 展开时图标朝下
					iv_groupviewfirst.setImageResource(R.drawable.ico_select_down);
				}
				if (list_jobtype_list.size() == 0) { // 没有二级项目
					iv_groupviewfirst.setVisibility(View.GONE);
				}
				TextView tv_groupview_first = (TextView) rl_groupview_first
						.findViewById(R.id.tv_regionselectlist_first_name);
				tv_groupview_first.setText(jobtype.getDescription());
				CheckBox chk_jobtypeselect_first = (CheckBox) rl_groupview_first
						.findViewById(R.id.chk_regionselectlist_first);
				if (isSingle) {
					chk_jobtypeselect_first.setVisibility(View.GONE);
				} else {
					// 加入选择事件
					chk_jobtypeselect_first
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CheckBox chk_temp = (CheckBox) v;
									if (chk_temp.isChecked()) { // 选中状态
										// isSelectedFull removes any equal, ancestor or descendant
										// entry before it checks the count, so it may shrink the
										// list even when it reports the limit reached.
										if (!isSelectedFull(jobtype.getID())) { // 不能超过5项
											selectJobTypeList.add(jobtype);
											refreshRecentSelect(); // 刷新已选样式区
										}
									} else { // 未选中状态
										for (int i = 0; i < selectJobTypeList
												.size(); i++) {
											if (selectJobTypeList.get(i).getID()
													.equals(jobtype.getID())) { // 移除存在的item
												selectJobTypeList.remove(i);
											}
										}
										refreshRecentSelect(); // 刷新已选样式区
									}
								}
							});
					// The status values come from getSelectStatus: 1 ticks the checkbox, and 2
					// means one of this category's descendants is selected, shown by coloring the
					// name instead.
					int intStatusCheck = getSelectStatus(jobtype.getID()); // 获取选中状态
					if (intStatusCheck == 1) { // 选中
						chk_jobtypeselect_first.setChecked(true);
					} else if (intStatusCheck == 2) { // 半被选中
						tv_groupview_first.setTextColor(Color
								.parseColor("#FFFF5A27"));
					}
				}
				// 加入同一事件
				rl_groupview_first.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (jobtype.getID() != null) { // 非一级标题
							if (list_jobtype_list.size() == 0) { // 没有二级项目
								// A category with no children is a leaf: in single mode the tap
								// returns its ID right away, and in multi mode the tap flips its
								// selection using the checkbox's current state.
								if (isSingle) { // 单选，点击直接选中
									Intent intent = new Intent();
									intent.putExtra("SelectResult",
											jobtype.getID());
									setResult(Activity.RESULT_OK, intent);
									finish();
								} else {
									CheckBox chk_temp = (CheckBox) v
											.findViewById(R.id.chk_regionselectlist_first);
									if (chk_temp.isChecked()) {
										// 项目已选中状态，点击后移除此项
										for (int i = 0; i < selectJobTypeList.size(); i++) {
											if (selectJobTypeList.get(i).getID().equals(jobtype.getID())) {
												selectJobTypeList.remove(i);
											}
										}
										refreshRecentSelect();
									} else { // 未选中的项，点击后选中
										if (!isSelectedFull(jobtype.getID())) { // 不能超过5项
											selectJobTypeList.add(jobtype);
											refreshRecentSelect(); // 刷新已选样式区
										}
									}
								}
							}
							// Collapsing every group first makes the list work as an accordion,
							// with at most one group open after the tap.
							for (int i = 0; i < listJobTypeFirst.size(); i++) { // 折叠所有列表
								elv_jobtypeselect_main.collapseGroup(i);
							}
							// isExpanded is the value captured when this row view was built, so a
							// tap on an open group collapses it and a tap on a closed one opens
							// it.
							if (isExpanded) { // 折叠当前列表
								elv_jobtypeselect_main.collapseGroup(groupPosition);
							} else { // 展开当前列表
								elv_jobtypeselect_main.expandGroup(groupPosition);
							}
						}
					}
				});
			}
			return rl_groupview_first;
		}

		// 二级列表
		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Child rows reuse the region list layout with the arrow hidden, because a
			// second-level job type has nothing beneath it.
			final JobType jobtype = listJobTypeSecond.get(groupPosition).get(childPosition);
			LinearLayout ll_groupview_second;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ll_groupview_second = (LinearLayout) inflater.inflate(
					R.layout.items_regionselectlist_second, null);
			// 隐藏箭头图标
			ImageView iv_groupview_second = (ImageView) ll_groupview_second
					.findViewById(R.id.iv_regionselectlist_second_pointer);
			iv_groupview_second.setVisibility(View.GONE);
			TextView tv_groupview_second = (TextView) ll_groupview_second
					.findViewById(R.id.tv_regionselectlist_second_name);
			tv_groupview_second.setText(jobtype.getDescription());
			CheckBox chk_jobtype_second = (CheckBox) ll_groupview_second
					.findViewById(R.id.chk_regionselectlist_second);
			if (isSingle) { // 单选不显示选择按钮
				chk_jobtype_second.setVisibility(View.GONE);
			} else {
				// 加入选择事件
				chk_jobtype_second.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox chk_temp = (CheckBox) v;
						if (chk_temp.isChecked()) { // 选中状态
							// Same flow as the group checkbox: ticking runs the overlap and limit
							// check, and unticking removes entries whose ID matches.
							if (!isSelectedFull(jobtype.getID())) { // 不能超过5项
								selectJobTypeList.add(jobtype);
								refreshRecentSelect(); // 刷新
							}
						} else { // 未选中状态
							for (int i = 0; i < selectJobTypeList.size(); i++) {
								if (selectJobTypeList.get(i).getID().equals(jobtype.getID())) { // 移除项目
									selectJobTypeList.remove(i);
								}
							}
							refreshRecentSelect();
						}
					}
				});
				int intStatusCheck = getSelectStatus(jobtype.getID());
				if (intStatusCheck == 1) {
					chk_jobtype_second.setChecked(true);
				} else if (intStatusCheck == 2) { // 半被选中
					tv_groupview_second.setTextColor(Color.parseColor("#FFFF5A27"));
				}
			}
			// 加入统一事件
			ll_groupview_second.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In single mode a child tap ends the screen with that child's ID, including
					// the "全部" child, which returns the parent's ID.
					if (isSingle) { // 单选，点击直接选中
						Intent intent = new Intent();
						intent.putExtra("SelectResult", jobtype.getID());
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						CheckBox chk_temp = (CheckBox) v.findViewById(R.id.chk_regionselectlist_second);
						if (chk_temp.isChecked()) { // 已选中的项，点击后移除此项
							for (int i = 0; i < selectJobTypeList.size(); i++) {
								if (selectJobTypeList.get(i).getID().equals(jobtype.getID())) {
									selectJobTypeList.remove(i);
								}
							}
							refreshRecentSelect();
						} else { // 未选中的项，点击后选中
							if (!isSelectedFull(jobtype.getID())) { // 不能超过5项
								selectJobTypeList.add(jobtype);
								refreshRecentSelect(); // 刷新已选样式区
							}
						}
						exAdapter.notifyDataSetChanged();
					}
				}
			});
			return ll_groupview_second;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children report as not selectable; taps on them are handled by the row's own click
			// listener set above.
			return false;
		}

	};

	/**
	 * 判断是否超过限制，是就刷新已选样式区
	 * 
	 * @param selectValue
	 * @return
	 */
	private boolean isSelectedFull(String selectValue) {
		// 是否有所属，有就移除
		for (int i = 0; i < selectJobTypeList.size(); i++) {
			// Removing an equal ID first keeps the list free of duplicates, and i-- undoes the
			// index step so the element shifted into slot i is checked too.
			if (selectValue.equals(selectJobTypeList.get(i).getID())) { // 相同
				selectJobTypeList.remove(i);
				i--;
			} else if (selectValue.length() < selectJobTypeList.get(i).getID()
					.length()) { // 是子集
				// A selected ID longer than selectValue that starts with it is a descendant. For
				// example, choosing "10" while "1001" is selected removes "1001", so a parent and
				// its child never sit in the list together.
				if (selectJobTypeList
						.get(i)
						.getID()
						.substring(0, selectValue.length())
						.equals(selectValue)) {
					selectJobTypeList.remove(i);
					refreshRecentSelect();
					i--;
				}
			} else { // 是父集
				// Here the selected ID is no longer than selectValue. It is an ancestor when
				// selectValue starts with it: choosing "1001" while "10" is selected removes "10".
				// Equal-length IDs that differ fail this test and stay.
				if (selectValue.substring( // 取相同长度的选中值来对比
						0,
						selectJobTypeList.get(i).getID().length())
						.equals(selectJobTypeList.get(i).getID())) {
					selectJobTypeList.remove(i);
					refreshRecentSelect();
					i--;
				}
			}
		}
		// The count is taken after overlap removal, so replacing a parent with its child still
		// fits when four items are already held. At five or more, the caller skips the add.
		if (selectJobTypeList.size() >= 5) {
			// 高于5个
			Toast toast = Toast.makeText(this, "选择数量最大为5个！",
					Toast.LENGTH_SHORT);
			toast.show();
			// The refresh redraws the list from the selection, so a checkbox the user just ticked
			// past the limit shows as unchecked again.
			this.refreshRecentSelect(); // 刷新已选样式区
			return true;
		} else {
			// 小于5
			return false;
		}
	}

	/**
	 * 刷新已选样式区
	 */
	private void refreshRecentSelect() {
		// The chip area is rebuilt from nothing each time, so it always mirrors selectJobTypeList
		// exactly, in list order.
		fl_jobtypeselect_choosen.removeAllViews();
		// 开始从0添加已选样式
		for (int i = 0; i < selectJobTypeList.size(); i++) {
			final JobType jobtype = selectJobTypeList.get(i);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final RelativeLayout rl_searchselect = (RelativeLayout) inflater
					.inflate(R.layout.items_searchselect, null);
			// Each chip is given a fixed 30dp height, converted to pixels by Common.dip2px, and
			// wraps its width to the text.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					Common.dip2px(this, 30)); // 设置控件的宽和高
			rl_searchselect.setLayoutParams(param);
			TextView tv_searchselect_items = (TextView) rl_searchselect
					.findViewById(R.id.tv_searchselect_text);
			tv_searchselect_items.setText(jobtype.getDescription());
			// 加入点击事件
			rl_searchselect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chip's click listener captures its own JobType and removes that object
					// from the list, then calls refresh again to rebuild the chips and list rows.
					selectJobTypeList.remove(jobtype); // 移除项目
					refreshRecentSelect();
				}
			});
			fl_jobtypeselect_choosen.addView(rl_searchselect);
			// A blank view after each chip spaces the chips apart inside the FlowLayout.
			fl_jobtypeselect_choosen.addView((RelativeLayout) inflater.inflate(
					R.layout.items_blank, null)); // 加入空白位
		}
		// The counter shows the current size against the fixed limit, for example "3/5".
		tv_jobtypeselect_choosenum.setText(selectJobTypeList.size() + "/5");
		// Redrawing the list makes every checkbox and highlight match the new selection, since
		// each row reads its state again through getSelectStatus.
		exAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取指定项的选中状态
	 * 
	 * @param recentValue
	 * @return 0：未选中 1：选中 2：所属选中
	 */
	private int getSelectStatus(String recentValue) {
		// Entries with a null ID are skipped. The first exact match returns 1, and the first
		// longer ID starting with recentValue returns 2; for example, row "10" with "1001"
		// selected gives 2.
		for (int i = 0; i < selectJobTypeList.size(); i++) {
			if (selectJobTypeList.get(i).getID() != null) {
				if (selectJobTypeList.get(i).getID().equals(recentValue)) {
					return 1; // 选中
				} else if (recentValue.length() < selectJobTypeList.get(i)
						.getID().length()) { // 是子集
					if (selectJobTypeList.get(i).getID()
							.substring(0, recentValue.length())
							.equals(recentValue)) {
						return 2; // 所属被选中
					}
				}
			}
		}
		// Returned when nothing selected equals this ID or lies below it; an ancestor being
		// selected does not count.
		return 0;
	}
}
