/*
 * Shows a list of Dictionary entries inside a frame and reports a tapped entry through a callback.
 * The constructor inflates the layout and finds the list view. loadData then stores the entries
 * and the selected ID and attaches a new adapter. The adapter's getView colours the row whose ID
 * equals the selected ID orange and every other row dark gray, and hands a tapped row's Dictionary
 * to the listener given to setItemsSelect.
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
import com.zendaza.androidproject51rc.dao.Dictionary;

import java.util.ArrayList;

public class CommonPopupSelectLayout extends FrameLayout {

	public interface onCommonSelectItemsSelect {
		public void onCommonSelectItemsSelect(Dictionary dic);
	}

	private ListView lv_listselect_first;
	private onCommonSelectItemsSelect itemsSelect;

	/**
	 * Must be set before any row is tapped, because each row's click handler calls it with no null
	 * check.
	 */
	public void setItemsSelect(onCommonSelectItemsSelect itemsSelect) {
		this.itemsSelect = itemsSelect;
	}

	private Context context;

	public CommonPopupSelectLayout(Context context) {
		super(context);
		this.context = context;
		// drawViews must run first, because bindWidgets looks up the list view among the children
		// that drawViews adds.
		drawViews();
		bindWidgets();
	}

	/**
	 * 绘制自身
	 */
	private void drawViews() {
		LinearLayout ll_viewmain;

		ll_viewmain = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.layout_listselect, null);

		addView(ll_viewmain);
	}

	private void bindWidgets() {
		lv_listselect_first = (ListView) findViewById(R.id.lv_listselect_first);
	}

	private ArrayList<Dictionary> dictionaries;
	private MyAdapter adapter;
	private String SelectID;

	/**
	 * 填充数据
	 * 
	 * @param dictionaryList
	 *            选项列表
	 * @param SelectID
	 *            已选择项的ID
	 */
	public void loadData(ArrayList<Dictionary> dictionaryList, String SelectID) {
		// The list is kept by reference, so rows show its contents at the time the list view next
		// draws.
		dictionaries = dictionaryList;
		adapter = new MyAdapter();
		lv_listselect_first.setAdapter(adapter);
		// getView calls equals on this value for every row, so it must not be null.
		this.SelectID = SelectID;
	}

	/**
	 * 选项适配器
	 * 
	 */
	private class MyAdapter extends BaseAdapter {
		public MyAdapter() {

		}

		@Override
		public int getCount() {
			return dictionaries.size();
		}

		@Override
		public Object getItem(int position) {
			return dictionaries.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position also serves as the item id.
			return position;
		}

		private class ViewHolder {
			public View view_itemslistselect_left;
			public TextView tv_itemslistselect_name;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			final Dictionary dictionary = dictionaries.get(position);
			// A recycled row already carries its ViewHolder as a tag, so the child lookups run
			// only for newly inflated rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.items_listselect_one, null);
				holder = new ViewHolder();
				holder.view_itemslistselect_left = convertView
						.findViewById(R.id.view_itemsregionselect_left);
				holder.tv_itemslistselect_name = (TextView) convertView
						.findViewById(R.id.tv_itemsregionselect_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every bound property is reset on each call, because a recycled row still shows the
			// state of the entry it held before.
			holder.view_itemslistselect_left.setVisibility(View.INVISIBLE);
			holder.tv_itemslistselect_name.setText(dictionary.getDescription());
			holder.tv_itemslistselect_name.setCompoundDrawables(null, null,
					null, null);

			if (SelectID.equals(dictionary.getID())) {
				holder.tv_itemslistselect_name.setTextColor(context
						.getResources().getColor(R.color.Orange_Normal));
			} else {
				holder.tv_itemslistselect_name.setTextColor(context
						.getResources().getColor(R.color.Gray_Font_Dark));
			}
			// A new listener is attached on each bind, so a tap reports the entry the row shows
			// now rather than the one it was created for.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					itemsSelect.onCommonSelectItemsSelect(dictionary);
				}
			});
			return convertView;
		}
	}

}
