/*
 * Shows a list of industries in a popup so the user can pick one. loadData reads the industry list
 * from the local DictionaryManager, puts an "0" entry at the top, and builds the adapter; until it
 * is called the list is empty. The row whose ID matches the ID passed to loadData is drawn in
 * orange, the rest in dark gray. Tapping a row passes that Industry to the listener given to
 * setItemsSelect, so the listener must be set before rows are tapped.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Industry;
import com.zendaza.androidproject51rc.dao.DictionaryManager;

import java.util.ArrayList;

/**
 * @describe 行业类型选择
 */

public class IndustryPopupSelectLayout extends FrameLayout {

	private Context context;
	private ListView lv_listselect_first;
	private IndustryAdapter industryAdapter;
	private ArrayList<Industry> industries;
	/**
	 * ID of the currently chosen industry, compared with each row's ID to pick the highlight
	 * color.
	 */
	private String DcIndustryID;

	private OnIndustrySelectItemsSelect industrySelectItemsSelect;

	public IndustryPopupSelectLayout(Context context) {
		super(context);
		this.context = context;
		drawViews();
		bindWidgets();
	}

	/**
	 * 设置行业选择的监听
	 */
	public void setItemsSelect(
			OnIndustrySelectItemsSelect onIndustrySelectItemsSelect) {
		this.industrySelectItemsSelect = onIndustrySelectItemsSelect;
	}

	/**
	 * 绘制界面
	 */
	private void drawViews() {
		LinearLayout ll_viewmain = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.layout_listselect, null);
		addView(ll_viewmain);
	}

	/**
	 * 绑定控件
	 */
	private void bindWidgets() {
		this.lv_listselect_first = (ListView) findViewById(R.id.lv_listselect_first);
	}

	/**
	 * 加载行业数据
	 */
	public void loadData(String IndustryID) {
		this.DcIndustryID = IndustryID;
		DictionaryManager dm = new DictionaryManager(context);
		industries = dm.GetIndustryListWtg();
		dm.closeConnect();
		// Putting the extra entry at index 0 shifts every dictionary industry down by one
		// position; passing "0" to loadData highlights this entry.
		industries.add(0, new Industry("0", "不限"));
		industryAdapter = new IndustryAdapter();
		lv_listselect_first.setAdapter(industryAdapter);

	}

	/**
	 * 行业列表适配器
	 * 
	 */
	private class IndustryAdapter extends BaseAdapter {
		public IndustryAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return industries.size();
		}

		@Override
		public Object getItem(int position) {
			return industries.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row ID is just the list position, so it changes with the inserted first entry.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			final Industry industry = industries.get(position);
			// Rows are recycled, so every field below is reset on each call rather than only when
			// the row is first inflated; otherwise a reused row would keep the previous item's
			// state.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.items_listselect_one, null);
				viewHolder = new ViewHolder();
				viewHolder.view_itemslistselect_left = convertView
						.findViewById(R.id.view_itemsregionselect_left);
				viewHolder.tv_itemslistselect_name = (TextView) convertView
						.findViewById(R.id.tv_itemsregionselect_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.view_itemslistselect_left.setVisibility(View.INVISIBLE);
			viewHolder.tv_itemslistselect_name.setText(industry
					.getDescription());
			viewHolder.tv_itemslistselect_name.setCompoundDrawables(null, null,
					null, null);
			// 根据是否是之前的行业类别设置列表的选择样式
			if (DcIndustryID.equals(industry.getID())) {
				viewHolder.tv_itemslistselect_name.setTextColor(context
						.getResources().getColor(R.color.Orange_Normal));
			} else {
				viewHolder.tv_itemslistselect_name.setTextColor(context
						.getResources().getColor(R.color.Gray_Font_Dark));
			}

			// 点击的监听事件
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					industrySelectItemsSelect
							.onIndeustrySelectItemsSelect(industry);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			public View view_itemslistselect_left;
			public TextView tv_itemslistselect_name;
		}

	}

	/**
	 * 返回选中的行业
	 */
	public interface OnIndustrySelectItemsSelect {
		void onIndeustrySelectItemsSelect(Industry industry);
	}
}
