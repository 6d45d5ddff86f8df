/*
 * Presents a keyword page for employment news, with a search box and seven fixed keyword labels
 * that all share one click listener opening JobNewsSearchActivity. Each launch carries a keyword
 * and a region ID, which is looked up through DictionaryManager from the website_id string
 * resource. A typed search starts only when the box is not empty, while each label sends its own
 * fixed keyword.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.bean.Region;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

public class JobNewsKeyActivity extends BaseActivity{
	//控件
	private Button btn_jobnews_search;
	private EditText et_jobnews_keywords;
	private TextView tv_jobnews_dsx,tv_jobnews_gwy,tv_jobnews_gz,tv_jobnews_jl,tv_jobnews_ms,tv_jobnews_qz,tv_jobnews_sydw ;
	private TitleNormalLayout titlenormal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jobnews_keywords);
		bindWidgtes();
	}

	/**
	 * 绑定控件、监听事件
	 */
	private void bindWidgtes(){
		//搜索
		btn_jobnews_search = (Button)findViewById(R.id.btn_jobnews_search);
		btn_jobnews_search.setOnClickListener(onClickListener);
		//顶部
		titlenormal = (TitleNormalLayout)findViewById(R.id.titlenormal_jobnews_keywordstitle);
		titlenormal.SetTitle("就业资讯");
		// The title bar's right-hand operation area is hidden on this screen.
		titlenormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		//搜索输入框
		et_jobnews_keywords = (EditText)findViewById(R.id.et_jobnews_keywords);
		//标签
		tv_jobnews_dsx = (TextView)findViewById(R.id.tv_jobnews_keywords_dxs);
		// The search button and all seven labels share onClickListener, which tells them apart by
		// view ID.
		tv_jobnews_dsx.setOnClickListener(onClickListener);
		tv_jobnews_gwy = (TextView)findViewById(R.id.tv_jobnews_keywords_gwy);
		tv_jobnews_gwy.setOnClickListener(onClickListener);
		tv_jobnews_gz = (TextView)findViewById(R.id.tv_jobnews_keywords_gz);
		tv_jobnews_gz.setOnClickListener(onClickListener);
		tv_jobnews_jl = (TextView)findViewById(R.id.tv_jobnews_keywords_jl);
		tv_jobnews_jl.setOnClickListener(onClickListener);
		tv_jobnews_ms = (TextView)findViewById(R.id.tv_jobnews_keywords_ms);
		tv_jobnews_ms.setOnClickListener(onClickListener);
		tv_jobnews_qz = (TextView)findViewById(R.id.tv_jobnews_keywords_qz);
		tv_jobnews_qz.setOnClickListener(onClickListener);
		tv_jobnews_sydw = (TextView)findViewById(R.id.tv_jobnews_keywords_sydw);
		tv_jobnews_sydw.setOnClickListener(onClickListener);
	}
	
	/**
	 * Assigned as a field initialiser, so it already exists when onCreate calls bindWidgtes to
	 * attach it.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(JobNewsKeyActivity.this,JobNewsSearchActivity.class);
			Region region = new Region();
			// The region lookup runs before the switch, so it happens on every click, including a
			// search tap with an empty box that then starts nothing.
			DictionaryManager dictionaryManager = new DictionaryManager(JobNewsKeyActivity.this);
			String RegionID=getString(R.string.website_id);
			region = dictionaryManager.GetRegionByID(RegionID);
			// Only the looked-up region's RegionID is passed on, under the extra name strRegionID.
			String strRegionID = region.getRegionID();
			switch (v.getId()) {
			/*关键字部分*/
			case R.id.btn_jobnews_search:
				// Only the length is checked, so a box holding just spaces still searches with
				// those spaces as the keyword.
				if(et_jobnews_keywords.getText().toString().length()>0){
					mIntent.putExtra("keyword", et_jobnews_keywords.getText().toString());
					mIntent.putExtra("strRegionID", strRegionID);
					startActivity(mIntent);
				}
				break;
			// Each label case sends its fixed keyword plus the same region ID and opens the search
			// screen at once, with no input check.
			case R.id.tv_jobnews_keywords_dxs:
				mIntent.putExtra("keyword", "大学生");
				mIntent.putExtra("strRegionID", strRegionID);
				startActivity(mIntent);
				break;
			case R.id.tv_jobnews_keywords_jl:
				mIntent.putExtra("keyword", "简历");
				mIntent.putExtra("strRegionID", strRegionID);
				startActivity(mIntent);
				break;
			case R.id.tv_jobnews_keywords_ms:
				mIntent.putExtra("strRegionID", strRegionID);
				mIntent.putExtra("keyword", "面试");
				startActivity(mIntent);
				break;
			case R.id.tv_jobnews_keywords_gwy:
				mIntent.putExtra("keyword", "公务员");
				mIntent.putExtra("strRegionID", strRegionID);
				startActivity(mIntent);
				break;
			case R.id.tv_jobnews_keywords_sydw:
				mIntent.putExtra("keyword", "事业单位");
				mIntent.putExtra("strRegionID", strRegionID);
				startActivity(mIntent);
				break;
			case R.id.tv_jobnews_keywords_qz:
				mIntent.putExtra("keyword", "求职");
				mIntent.putExtra("strRegionID", strRegionID);
				startActivity(mIntent);
				break;
			case R.id.tv_jobnews_keywords_gz:
				mIntent.putExtra("keyword", "工资");
				mIntent.putExtra("strRegionID", strRegionID);
				startActivity(mIntent);
				break;
			}
		}
	};
}
