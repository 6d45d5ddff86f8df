/*
 * Builds a single-choice list screen whose content depends on the "strTitle" intent extra, and
 * returns the tapped option to the caller. bindWidgets sets the title and reads the extras. Only
 * for the title that leads to the dcSalary list, it shows a checkbox row whose state is mirrored
 * in isMianyi. loadDefaultValue then picks one builder, which inflates one items_singleselectlist
 * row per option into ll_singleselectlayout. Each row's click handler puts a "SelectResult" string
 * in a result Intent, sets RESULT_OK and finishes. bindWidgets must run first, since the builders
 * depend on strTitle, isMianyi and the bound container.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.ArrayList;

public class SingleSelectActivity extends BaseActivity {
	private LinearLayout ll_singleselectlayout;
	private CheckBox chk_singleselect_mianyi;
	private RelativeLayout rl_singleselect_mianyi;
	/**
	 * Comes from the "strTitle" extra and selects both the checkbox visibility and the list built;
	 * callers must supply it, because the equals checks dereference it.
	 */
	String strTitle="";
	/**
	 * Holds "1" or "0" to match the checkbox; only the salary list reads it, as the first field of
	 * its result.
	 */
	String isMianyi="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_select);
		bindWidgets();
		// Must follow bindWidgets, which fills strTitle and binds ll_singleselectlayout used by
		// every builder.
		loadDefaultValue();
	}
	
	private void bindWidgets(){
		Intent it=getIntent();
		strTitle=it.getStringExtra("strTitle");
		TitleNormalLayout titleNormalLayout=(TitleNormalLayout)findViewById(R.id.titlenormal_singleselectactivity_title);
		titleNormalLayout.SetTitle(strTitle);
		// Hides the title bar's operation area, leaving only the title.
		titleNormalLayout.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		chk_singleselect_mianyi=(CheckBox)findViewById(R.id.chk_singleselect_mianyi);
		rl_singleselect_mianyi=(RelativeLayout)findViewById(R.id.rl_singleselect_mianyi);
		ll_singleselectlayout=(LinearLayout)findViewById(R.id.ll_singleselectlayout);
		
		// The checkbox row appears only for the title that leads to ShowSalarySelect; for every
		// other title it is hidden and isMianyi stays "0".
		if(strTitle.equals("选择期望月薪")){
			chk_singleselect_mianyi.setVisibility(View.VISIBLE);
			rl_singleselect_mianyi.setVisibility(View.VISIBLE);
			// The "strNeg" extra seeds the checkbox: "1" checks it, any other value leaves it
			// unchecked; this extra must be present whenever this branch runs.
			if(it.getStringExtra("strNeg").equals("1")){
				chk_singleselect_mianyi.setChecked(true);	
				isMianyi="1";
			}else {
				chk_singleselect_mianyi.setChecked(false);
				isMianyi="0";
			}
			
			// A CheckBox toggles its own checked state before onClick runs, so this listener only
			// copies the new state into isMianyi.
			chk_singleselect_mianyi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(v.getId()==R.id.chk_singleselect_mianyi){
						if(chk_singleselect_mianyi.isChecked()){
							isMianyi="1";
						}else{
							isMianyi="0";
						}
					}
				}
			});
			// Tapping the surrounding row flips the box by hand and updates isMianyi in the same
			// step, so row and box always agree.
			rl_singleselect_mianyi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(chk_singleselect_mianyi.isChecked()){
						chk_singleselect_mianyi.setChecked(false);
						isMianyi="0";
					}else {
						chk_singleselect_mianyi.setChecked(true);
						isMianyi="1";
					}
					
				}
			});
		}else{
			chk_singleselect_mianyi.setVisibility(View.GONE);
			rl_singleselect_mianyi.setVisibility(View.GONE);
		}
	}
	
	/***
	 * 加载默认值
	 */
	private void loadDefaultValue(){
		// A title matching none of these branches leaves the list empty; the screen then sets no
		// result, so backing out returns Android's default RESULT_CANCELED.
		if(strTitle.equals("选择期望月薪")){
			ShowSalarySelect();
		}else if(strTitle.equals("选择期望工作性质")){
			ShowWorkEmployType();
		}else if(strTitle.equals("选择相关工作经验")){
			ShowExperienceSelect();
		}else if(strTitle.equals("选择学历")){
			ShowXueliSelect();
		}else if(strTitle.equals("选择学历类型")){
			ShowXuelileixingSelect();
		}else if(strTitle.equals("选择企业规模")){
			ShowCompanySizeSelect();
		}else if (strTitle.equals("选择下属人数")) {
			ShowLowerNumberSelect();
		}
	}
	
	/**
	 * 显示经验要求下拉框
	 */
	private void ShowExperienceSelect(){
		//调用LayoutInflater动态生成布局
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		// Uses a fixed 12 rows instead of a dictionary; the row index is the value returned: 0 is
		// the "none" label, 1 to 10 read as that many years, and 11 is the "over 10 years" label.
		for(int i=0;i<12;i++){
			// Final copy of the loop index so each click listener captures its own row number.
			final int indexSelect=i;
			LinearLayout ll_singleselect_list=(LinearLayout)mLayoutInflater.inflate(R.layout.items_singleselectlist, null);
			TextView tv_singleselect_text=(TextView) ll_singleselect_list.findViewById(R.id.tv_singleselect_text);
			View view_singleselect_text=ll_singleselect_list.findViewById(R.id.view_singleselect_text);
			if(i==0){
				tv_singleselect_text.setText("无");
			}else if(i==11){
				tv_singleselect_text.setText("10年以上");
				// The last row drops its separator view so no divider shows below the list.
				ll_singleselect_list.removeView(view_singleselect_text);
			}else{
				tv_singleselect_text.setText(i+"年");
			}
			ll_singleselect_list.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					// Returns only the index as text, e.g. tapping the fourth row returns "3".
					intent.putExtra("SelectResult", indexSelect+"");
					SingleSelectActivity.this.setResult(RESULT_OK, intent);
					SingleSelectActivity.this.finish();
				}
			});
			ll_singleselectlayout.addView(ll_singleselect_list);
		}
		
	}
	
	/**
	 * 显示工作性质选择
	 */
	private void ShowWorkEmployType(){
		DictionaryManager dm=new DictionaryManager(SingleSelectActivity.this);
		// Reads the entries from DictionaryManager and closes the connection straight away, before
		// any views are built, since the list is already in memory.
		final ArrayList<Dictionary> employTypeList=dm.GetOthersDescription("工作性质");
		dm.closeConnect();
		// A null list leaves the screen empty, with no rows and no result.
		if(employTypeList!=null){
			//调用LayoutInflater动态生成布局
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);
			for(int i=0;i<employTypeList.size();i++){
				final Dictionary dic=employTypeList.get(i);
				LinearLayout ll_singleselect_list=(LinearLayout)mLayoutInflater.inflate(R.layout.items_singleselectlist, null);
				TextView tv_singleselect_text=(TextView) ll_singleselect_list.findViewById(R.id.tv_singleselect_text);
				// Skips the entry whose description is the combined full/part-time option, so it
				// gets no row at all.
				if(!dic.getDescription().equals("全职/兼职")){
					tv_singleselect_text.setText(dic.getDescription());
					// Drops the separator on the second-to-last entry, which is the last row shown
					// only when the skipped entry sits last; e.g. with 4 entries and the skipped
					// one at index 3, index 2 ends the list.
					if(i==employTypeList.size()-2){
						View view_singleselect_text=ll_singleselect_list.findViewById(R.id.view_singleselect_text);
						ll_singleselect_list.removeView(view_singleselect_text);
					}
					ll_singleselect_list.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							// Result format is "ID$Description", e.g. "2$<description>"; callers
							// split on "$".
							intent.putExtra("SelectResult", dic.getID()+"$"+dic.getDescription());
							SingleSelectActivity.this.setResult(RESULT_OK, intent);
							SingleSelectActivity.this.finish();
						}
					});
					ll_singleselectlayout.addView(ll_singleselect_list);
				}
				
			}
		}
		
	}
	
	/**显示期望月薪
	 */
	private void ShowSalarySelect(){
		DictionaryManager dm=new DictionaryManager(SingleSelectActivity.this);
		// Options come from the dcSalary dictionary; the connection is closed before building
		// rows, as in the other builders.
		final ArrayList<Dictionary> salaryList=dm.GetDictionaryList("dcSalary");
		dm.closeConnect();
		if(salaryList!=null){
			//调用LayoutInflater动态生成布局
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);
			for(int i=0;i<salaryList.size();i++){
				final Dictionary dic=salaryList.get(i);
				LinearLayout ll_singleselect_list=(LinearLayout)mLayoutInflater.inflate(R.layout.items_singleselectlist, null);
				TextView tv_singleselect_text=(TextView) ll_singleselect_list.findViewById(R.id.tv_singleselect_text);
				tv_singleselect_text.setText(dic.getDescription());
				// Only the final row loses its separator; for an empty list the loop never runs.
				if(i==salaryList.size()-1){
					View view_singleselect_text=ll_singleselect_list.findViewById(R.id.view_singleselect_text);
					ll_singleselect_list.removeView(view_singleselect_text);
				}
				ll_singleselect_list.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						// isMianyi is read at click time, not at build time, so checkbox changes
						// made after the list was built still apply; e.g. checked box with ID 5
						// gives "1$5$<description>".
						intent.putExtra("SelectResult", isMianyi+"$"+dic.getID()+"$"+dic.getDescription());
						SingleSelectActivity.this.setResult(RESULT_OK, intent);
						SingleSelectActivity.this.finish();
					}
				});
				ll_singleselectlayout.addView(ll_singleselect_list);
			}
		}
		
	}
	
	/**显示学历选择
	 */
	private void ShowXueliSelect(){
		DictionaryManager dm=new DictionaryManager(SingleSelectActivity.this);
		// Same build pattern with the dcEducation dictionary; the result is "ID$Description".
		final ArrayList<Dictionary> resultList=dm.GetDictionaryList("dcEducation");
		dm.closeConnect();
		if(resultList!=null){
			//调用LayoutInflater动态生成布局
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);
			for(int i=0;i<resultList.size();i++){
				final Dictionary dic=resultList.get(i);
				LinearLayout ll_singleselect_list=(LinearLayout)mLayoutInflater.inflate(R.layout.items_singleselectlist, null);
				TextView tv_singleselect_text=(TextView) ll_singleselect_list.findViewById(R.id.tv_singleselect_text);
				tv_singleselect_text.setText(dic.getDescription());
				if(i==resultList.size()-1){
					View view_singleselect_text=ll_singleselect_list.findViewById(R.id.view_singleselect_text);
					ll_singleselect_list.removeView(view_singleselect_text);
				}
				ll_singleselect_list.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("SelectResult", dic.getID()+"$"+dic.getDescription());
						SingleSelectActivity.this.setResult(RESULT_OK, intent);
						SingleSelectActivity.this.finish();
					}
				});
				ll_singleselectlayout.addView(ll_singleselect_list);
			}
		}
		
	}
	
	/**显示学历类型选择
	 */
	private void ShowXuelileixingSelect(){
		DictionaryManager dm=new DictionaryManager(SingleSelectActivity.this);
		// Same build pattern with the dcEduType dictionary; the result is "ID$Description".
		final ArrayList<Dictionary> resultList=dm.GetDictionaryList("dcEduType");
		dm.closeConnect();
		if(resultList!=null){
			//调用LayoutInflater动态生成布局
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);
			for(int i=0;i<resultList.size();i++){
				final Dictionary dic=resultList.get(i);
				LinearLayout ll_singleselect_list=(LinearLayout)mLayoutInflater.inflate(R.layout.items_singleselectlist, null);
				TextView tv_singleselect_text=(TextView) ll_singleselect_list.findViewById(R.id.tv_singleselect_text);
				tv_singleselect_text.setText(dic.getDescription());
				if(i==resultList.size()-1){
					View view_singleselect_text=ll_singleselect_list.findViewById(R.id.view_singleselect_text);
					ll_singleselect_list.removeView(view_singleselect_text);
				}
				ll_singleselect_list.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("SelectResult", dic.getID()+"$"+dic.getDescription());
						SingleSelectActivity.this.setResult(RESULT_OK, intent);
						SingleSelectActivity.this.finish();
					}
				});
				ll_singleselectlayout.addView(ll_singleselect_list);
			}
		}
		
	}
	
	/**显示企业规模选择
	 */
	private void ShowCompanySizeSelect(){
		DictionaryManager dm=new DictionaryManager(SingleSelectActivity.this);
		// Same build pattern with the dcCompanySize dictionary; the result is "ID$Description".
		final ArrayList<Dictionary> resultSize=dm.GetDictionaryList("dcCompanySize");
		dm.closeConnect();
		if(resultSize!=null){
			//调用LayoutInflater动态生成布局
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);
			for(int i=0;i<resultSize.size();i++){
				final Dictionary dic=resultSize.get(i);
				LinearLayout ll_singleselect_list=(LinearLayout)mLayoutInflater.inflate(R.layout.items_singleselectlist, null);
				TextView tv_singleselect_text=(TextView) ll_singleselect_list.findViewById(R.id.tv_singleselect_text);
				tv_singleselect_text.setText(dic.getDescription());
				if(i==resultSize.size()-1){
					View view_singleselect_text=ll_singleselect_list.findViewById(R.id.view_singleselect_text);
					ll_singleselect_list.removeView(view_singleselect_text);
				}
				ll_singleselect_list.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("SelectResult", dic.getID()+"$"+dic.getDescription());
						SingleSelectActivity.this.setResult(RESULT_OK, intent);
						SingleSelectActivity.this.finish();
					}
				});
				ll_singleselectlayout.addView(ll_singleselect_list);
			}
		}
		
	}
	
	/**显示下属人数选择
	 */
	private void ShowLowerNumberSelect(){
		DictionaryManager dm=new DictionaryManager(SingleSelectActivity.this);
		// Same build pattern with the dcLowerNumber dictionary; the result is "ID$Description".
		final ArrayList<Dictionary> resultSize=dm.GetDictionaryList("dcLowerNumber");
		dm.closeConnect();
		if(resultSize!=null){
			//调用LayoutInflater动态生成布局
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);
			for(int i=0;i<resultSize.size();i++){
				final Dictionary dic=resultSize.get(i);
				LinearLayout ll_singleselect_list=(LinearLayout)mLayoutInflater.inflate(R.layout.items_singleselectlist, null);
				TextView tv_singleselect_text=(TextView) ll_singleselect_list.findViewById(R.id.tv_singleselect_text);
				tv_singleselect_text.setText(dic.getDescription());
				if(i==resultSize.size()-1){
					View view_singleselect_text=ll_singleselect_list.findViewById(R.id.view_singleselect_text);
					ll_singleselect_list.removeView(view_singleselect_text);
				}
				ll_singleselect_list.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("SelectResult", dic.getID()+"$"+dic.getDescription());
						SingleSelectActivity.this.setResult(RESULT_OK, intent);
						SingleSelectActivity.this.finish();
					}
				});
				ll_singleselectlayout.addView(ll_singleselect_list);
			}
		}
		
	}
}
