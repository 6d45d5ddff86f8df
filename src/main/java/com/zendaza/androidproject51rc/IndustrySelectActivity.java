/*
 * Shows a fixed list of industries grouped under header rows and lets the user pick one, or up to
 * five in multi mode, returning the choice as the activity result. Rows with a null ID are
 * headers, and the other rows carry an ID, a description and, in multi mode, a checkbox. The
 * selected industries are kept in a single shared list. Row clicks, checkbox clicks, chip clicks
 * and the clear button all edit that list and then call refreshRecentSelect, which rebuilds the
 * chips and the count and redraws the rows so their checkboxes match the list. onCreate must read
 * the mode before binding widgets and must fill the list before applying the default selections.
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
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.Common;
import com.zendaza.androidproject51rc.bean.Industry;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.FlowLayout;

import java.util.ArrayList;

public class IndustrySelectActivity extends Activity{

	/**
	 * Rows of the main list in display order; a null ID marks a group header row.
	 */
	private ArrayList<Industry> listindustry;
	private TitleNormalLayout titleNormal;
	private FlowLayout fl_industryselect_choosen;
	private ListView lv_industryselect_main;

	/**
	 * Set once in requestSet; single mode hides the checkboxes and ends the activity on the first
	 * row tap.
	 */
	private boolean isSingle = false;

	/**
	 * Builds a new row view on every getView call, so each notifyDataSetChanged redraws every
	 * checkbox from selectIndustryList rather than from any earlier view state.
	 */
	BaseAdapter exAdapter = new BaseAdapter() {
		@Override
		public long getItemId(int position) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Industry industry = listindustry.get(position);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout rl_groupview_first;

			// A null ID means a group header, which gets the title layout and no click handling.
			if (industry.getID() == null) {
				rl_groupview_first = (RelativeLayout) inflater.inflate(R.layout.items_jobtypeselectlist_title, null);
				TextView tv_jobtypeselect_chosetitle = (TextView) rl_groupview_first.findViewById(R.id.tv_regionselectlist_first_name);
				tv_jobtypeselect_chosetitle.setText(industry.getDescription());
			} else {
				rl_groupview_first= (RelativeLayout) inflater.inflate(R.layout.items_regionselectlist_first, null);
				final ImageView iv_groupview_first = (ImageView) rl_groupview_first.findViewById(R.id.iv_regionselectlist_first_pointer);
				iv_groupview_first.setVisibility(View.GONE);
				TextView tv_groupview_first = (TextView) rl_groupview_first.findViewById(R.id.tv_regionselectlist_first_name);
				tv_groupview_first.setText(industry.getDescription());
				final CheckBox chk_jobtypeselect_first = (CheckBox) rl_groupview_first.findViewById(R.id.chk_regionselectlist_first);
				if(isSingle){
					chk_jobtypeselect_first.setVisibility(View.GONE);
				}
				else{
					chk_jobtypeselect_first.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Android has already toggled the box before onClick runs, so
							// unchecked here means the user just cleared it.
							CheckBox chk_temp= (CheckBox)v;
							if(!chk_temp.isChecked()){
								for(int i=0;i<selectIndustryList.size();i++){
									if(selectIndustryList.get(i).getID().equals(industry.getID())){
										selectIndustryList.remove(i);
									}
								}
								refreshRecentSelect();
								return;
							}else{
								// isSelectedFull drops any existing copy of this ID first, so
								// adding it here never leaves a duplicate.
								if(!isSelectedFull(industry.getID())){
									selectIndustryList.add(industry);
									refreshRecentSelect();
								}
							}
						}
					});
					// Only an exact ID match (status 1) ticks the box; a prefix match (status 2)
					// leaves it unticked.
					if (getSelectStatus(industry.getID())==1) {
						chk_jobtypeselect_first.setChecked(true);
					}
				}
				rl_groupview_first.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (industry.getID() != null) {
							if(isSingle){
								Intent intent=new Intent();
								// Single mode returns one string in the form ID$Description, for
								// example "31$计算机软件".
								intent.putExtra("SelectResult",industry.getID()+"$"+industry.getDescription());
								setResult(RESULT_OK, intent);
								finish();
							}
							else{
								// A row tap does not toggle the box itself; it reads the current
								// state and edits the list, and the refresh redraws the box to
								// match.
								CheckBox chk_temp=(CheckBox)v.findViewById(R.id.chk_regionselectlist_first);
								if(chk_temp.isChecked()){
									for(int i=0;i<selectIndustryList.size();i++){
										if(selectIndustryList.get(i).getID().equals(industry.getID())){
											selectIndustryList.remove(i);
										}
									}
									refreshRecentSelect();
									return;
								}else{
									if(!isSelectedFull(industry.getID())){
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
	};

	/**
	 * Selected industries in the order they were picked; this is shared by the adapter, the chips,
	 * the limit check and the result.
	 */
	private ArrayList<Industry> selectIndustryList=new ArrayList<Industry>();
	private RelativeLayout rl_industryselect_choosen;
	private TextView tv_industryselect_choosenum;
	private TextView tv_industryselect_clear;
	private ImageView iv_industryselect_hide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industry_select);

		requestSet();
		bindWidgets();
		loadJobTypeFirstList();
		loadDefaultSet();

	}

	private void requestSet(){
		// Any non-null IsSingle extra turns on single mode, whatever its value.
		String strSingle=this.getIntent().getStringExtra("IsSingle");
		if(strSingle!=null){
			isSingle=true;
		}
	}

	private void loadDefaultSet(){
		// A missing IndustryDefault extra is treated as no preselected IDs.
		String[] str_default_temp=this.getIntent().getStringArrayExtra("IndustryDefault");
		if(str_default_temp==null){
			str_default_temp=new String[]{};
		}
		DictionaryManager dm = new DictionaryManager(this);
		for(int i=0;i<str_default_temp.length;i++){
			// Each default ID is looked up through DictionaryManager, and the connection is closed
			// once the loop ends.
			selectIndustryList.add(dm.GetIndustryByID(str_default_temp[i]));
		}
		dm.closeConnect();
		refreshRecentSelect();
	}

	private void bindWidgets(){
		titleNormal=(TitleNormalLayout)findViewById(R.id.tnl_industryselect);
		titleNormal. SetTitle("选择职位");
		// The right title button that confirms the choice exists only in multi mode.
		if(!isSingle){
			titleNormal. SetRightText("确定", onClickListener);
		}
		rl_industryselect_choosen=(RelativeLayout)findViewById(R.id.rl_industryselect_choosen);
		rl_industryselect_choosen.setOnClickListener(onClickListener);
		fl_industryselect_choosen=(FlowLayout)findViewById(R.id.fl_industryselect_choosen);
		tv_industryselect_choosenum=(TextView)findViewById(R.id.tv_industryselect_chosenum);
		tv_industryselect_clear=(TextView)findViewById(R.id.tv_industryselect_clear);
		tv_industryselect_clear.setOnClickListener(onClickListener);
		// The chip area and clear button start collapsed; tapping rl_industryselect_choosen
		// toggles them.
		fl_industryselect_choosen.setVisibility(View.GONE);
		tv_industryselect_clear.setVisibility(View.GONE);
		iv_industryselect_hide=(ImageView)findViewById(R.id.iv_industryselect_hide);
		lv_industryselect_main=(ListView)findViewById(R.id.lv_industryselect_main);
		if(isSingle){
			findViewById(R.id.ll_industryselect_chossentitle).setVisibility(View.GONE);
		}
	}

	private void loadJobTypeFirstList(){
		listindustry =new ArrayList<Industry>();
		//请注意，顺序不可以乱掉，经过此函数加载的列表次序即为列表显示次序
		String[] strGroupTitleList=new String[]{"IT|互联网|通信|电子","计算机软件","计算机硬件","计算机服务(系统/数据/维护)","互联网/电子商务","网络游戏","通信(设备/运营/增值服务)","电子技术/半导体/集成电路","金融业","银行/证券/基金/期货","投资","保险","信托/担保/拍卖/典当","房产|建筑建设|物业","房地产开发","建筑/建材/工程","家居/室内设计/装饰装潢","物业管理/商业中心","广告|传媒|印刷出版","广告/会展/公关","媒体/出版/影视/文化","印刷/包装/造纸","消费零售|贸易|交通物流|租赁","零售/批发","贸易/进出口","快速消费品(饮食/烟酒/日化)","服饰/纺织/皮革","家具/家电","礼品/玩具/工艺品/收藏品","交通/运输/物流","租赁服务","加工制造|设备仪表","机械/设备/重工","仪器仪表/工业自动化","汽车及零配件","办公用品及设备","原材料及加工","咨询中介|教育科研|专业服务","教育/培训","学术/科研","中介服务","专业服务(咨询/财会/法律)","检验/检测/认证","医药生物|医疗保健","制药/生物工程","医疗/卫生","医疗设备/器械","服务业","酒店/旅游","餐饮业","娱乐/休闲/体育","美容/保健","生活服务","能源|矿产|石油化工|新能源","电力/水利","矿产/采掘/冶炼","石油/石化/化工","新能源","政府|非赢利机构|其他","政府/公共事业/非营利机构","环保","农/林/牧/渔","跨行业多种经营","其他行业"};
		// Indexes left unassigned stay null and become header rows; for example, index 0 has no ID
		// and shows as a header, while index 1 gets ID "31".
		String[] strGroupIdList=new String[64];
		strGroupIdList[1]="31";
		strGroupIdList[2]="32";
		strGroupIdList[3]="1";
		strGroupIdList[4]="33";
		strGroupIdList[5]="34";
		strGroupIdList[6]="35";
		strGroupIdList[7]="2";
		strGroupIdList[9]="36";
		strGroupIdList[10]="7";
		strGroupIdList[11]="37";
		strGroupIdList[12]="52";
		strGroupIdList[14]="8";
		strGroupIdList[15]="38";
		strGroupIdList[16]="18";
		strGroupIdList[17]="39";
		strGroupIdList[19]="5";
		strGroupIdList[20]="25";
		strGroupIdList[21]="29";
		strGroupIdList[23]="41";
		strGroupIdList[24]="4";
		strGroupIdList[25]="40";
		strGroupIdList[26]="14";
		strGroupIdList[27]="15";
		strGroupIdList[28]="42";
		strGroupIdList[29]="43";
		strGroupIdList[30]="53";
		strGroupIdList[32]="16";
		strGroupIdList[33]="44";
		strGroupIdList[34]="19";
		strGroupIdList[35]="13";
		strGroupIdList[36]="45";
		strGroupIdList[38]="26";
		strGroupIdList[39]="46";
		strGroupIdList[40]="47";
		strGroupIdList[41]="48";
		strGroupIdList[42]="49";
		strGroupIdList[44]="21";
		strGroupIdList[45]="50";
		strGroupIdList[46]="17";
		strGroupIdList[48]="11";
		strGroupIdList[49]="10";
		strGroupIdList[50]="9";
		strGroupIdList[51]="51";
		strGroupIdList[52]="24";
		strGroupIdList[54]="3";
		strGroupIdList[55]="6";
		strGroupIdList[56]="20";
		strGroupIdList[57]="54";
		strGroupIdList[59]="27";
		strGroupIdList[60]="22";
		strGroupIdList[61]="23";
		strGroupIdList[62]="99";
		strGroupIdList[63]="100";
		for(int i=0;i<strGroupIdList.length;i++){
			Industry industry=new Industry(strGroupIdList[i],strGroupTitleList[i]);
			listindustry.add(industry);
		}
		lv_industryselect_main.setAdapter(exAdapter);

	}


	private void refreshRecentSelect() {
		// Rebuilds the chip row from scratch, so callers only need to edit selectIndustryList and
		// then call this method.
		fl_industryselect_choosen.removeAllViews();
		for (int i=0;i<selectIndustryList.size();i++) {
			final Industry industry=selectIndustryList.get(i);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout rl_searchselect = (RelativeLayout) inflater.inflate(R.layout.items_searchselect, null);
			// Each chip is fixed at 30dp high and wraps its width, converted to pixels for the
			// current screen density.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,Common.dip2px(IndustrySelectActivity.this, 30));
			rl_searchselect.setLayoutParams(param);
			TextView tv_searchselect_items = (TextView) rl_searchselect.findViewById(R.id.tv_searchselect_text);
			tv_searchselect_items.setText(industry.getDescription());
			rl_searchselect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a chip removes that exact object from the selection, and the refresh
					// then unticks its row.
					selectIndustryList.remove(industry);
					refreshRecentSelect();
				}
			});
			fl_industryselect_choosen.addView(rl_searchselect);
			// A blank item follows each chip to space them out inside the FlowLayout.
			fl_industryselect_choosen.addView((RelativeLayout) inflater.inflate(R.layout.items_blank, null));
		}
		// Shows the count against the limit of five, for example "3/5".
		tv_industryselect_choosenum.setText(selectIndustryList.size()+"/5");
		exAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns true, shows a toast and refreshes when five items remain after this ID's existing
	 * entries are removed; otherwise it returns false. Side effect: it always removes any existing
	 * entries for selectValue.
	 */
	private boolean isSelectedFull(String selectValue){
		boolean isFull=false;
		//防止重复
		for(int i=0;i<selectIndustryList.size();i++){
			if(selectValue.equals(selectIndustryList.get(i).getID())){
				selectIndustryList.remove(i);
				// Steps back so the entry that shifted into slot i is checked too.
				i--;
			}
		}
		if(selectIndustryList.size()>=5){
			Toast toast=Toast.makeText(this, "选择数量最大为5个！", Toast.LENGTH_SHORT);
			toast.show();
			// Refreshing redraws the row, so a box the user just ticked goes back to unticked when
			// the limit is hit.
			refreshRecentSelect();
			return true;
		}
		return isFull;
	}

	/**
	 * Returns 1 if the ID is selected, 2 if some selected ID is longer and starts with it (for
	 * example "3" against "31"), and 0 otherwise.
	 */
	private int getSelectStatus(String recentValue){
		int status=0;
		for(int i=0;i<selectIndustryList.size();i++){
			if(selectIndustryList.get(i).getID()!=null){
				if(selectIndustryList.get(i).getID().equals(recentValue)){
					return 1;
				}
				// A later exact match still returns 1 even when 2 was already set.
				if(recentValue.length()<selectIndustryList.get(i).getID().length()&&selectIndustryList.get(i).getID().substring(0,recentValue.length()).equals(recentValue)){
					status=2;
				}
			}

		}
		return status;
	}



	/**
	 * One listener serves the title buttons, the chip area toggle and the clear button, and it
	 * dispatches on the view ID.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.ll_titlenormal_back:
					// Cancelling sends no result data.
					setResult(RESULT_CANCELED);
					finish();
					break;
				case R.id.ll_titlenormal_operation:
					Intent intent=new Intent();
					ArrayList<String> list_string_temp=new ArrayList<String>();
					for(int i=0;i<selectIndustryList.size();i++){
						list_string_temp.add(selectIndustryList.get(i).getID());
					}
					// Multi mode returns an ArrayList<String> of IDs under the same key as single
					// mode, in the order they were selected.
					intent.putExtra("SelectResult", list_string_temp);
					setResult(RESULT_OK, intent);
					finish();
					break;
				case R.id.rl_industryselect_choosen:
					if (fl_industryselect_choosen.getVisibility() == View.GONE) {
						fl_industryselect_choosen.setVisibility(View.VISIBLE);
						tv_industryselect_clear.setVisibility(View.VISIBLE);
						// The hide or show icon is swapped so it matches the state the area has
						// just changed to.
						iv_industryselect_hide.setImageResource(R.drawable.btn_searchselect_hide);
					} else {
						fl_industryselect_choosen.setVisibility(View.GONE);
						tv_industryselect_clear.setVisibility(View.GONE);
						iv_industryselect_hide.setImageResource(R.drawable.btn_searchselect_show);
					}
					break;
				case R.id.tv_industryselect_clear:
					// Clears every selection; the refresh then empties the chips, sets the count
					// to "0/5" and unticks all rows.
					selectIndustryList.clear();
					refreshRecentSelect();
					break;
			}
		}
	};

}
