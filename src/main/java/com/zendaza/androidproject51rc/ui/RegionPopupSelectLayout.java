/*
 * Offers a two-column region picker: provinces on the left, and the cities of the chosen province
 * on the right, both read from DictionaryManager. loadData must run first, since it builds the
 * province list and both adapters. The shared RegionID string drives the highlighting in both
 * columns, and tapping an expandable province changes it and reloads the city list. Final choices
 * go out through the OnRegionSelectItemsSelect callback, which setItemsSelect must have set before
 * any tap.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Region;
import com.zendaza.androidproject51rc.dao.DictionaryManager;

import java.util.ArrayList;

public class RegionPopupSelectLayout extends FrameLayout{

	private Context context;
	
	private CityAdapter cityAdapter;
	private	ProvinceAdapter provinceAdapter;
	private ArrayList<Region> provinces;
	/**
	 * Replaced, not edited in place, whenever a province is expanded. CityAdapter always reads the
	 * current list.
	 */
	private ArrayList<Region> cities=new ArrayList<Region>();
	
	/**
	 * The current selection. Province rows match on its first two characters, and city rows match
	 * it exactly.
	 */
	private String RegionID;

	/**
	 * Called directly by the click listeners, so it must be set before the user taps anything.
	 */
	private OnRegionSelectItemsSelect onRegionSelectItemsSelect;
	
	private ListView lv_regionselect_province;
	private ListView lv_regionselect_city;
	
	public RegionPopupSelectLayout(Context context) {
		super(context);
		this.context = context;
		drawViews();
		bindWidgets();	
	}

    public void setItemsSelect(OnRegionSelectItemsSelect onRegionSelectItemsSelect) {
	    this.onRegionSelectItemsSelect = onRegionSelectItemsSelect;
	}

	private void drawViews() {
		@SuppressWarnings("static-access")
		LinearLayout ll_viewmain = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_listselect, null);  
		addView(ll_viewmain);		
	}
	
	private void bindWidgets() {
		lv_regionselect_province=((ListView)findViewById(R.id.lv_listselect_first));
		lv_regionselect_city=((ListView)findViewById(R.id.lv_listselect_second));
	}
	
	/**
	 * Reads the recent region from settings and passes it to the province query. A four-character
	 * ID is cut to two, so "3201" becomes "32". When IsShowMore is set, an entry with ID "0" is
	 * put at the top. Fresh adapters are made on each call.
	 */
	public void loadData(String RegionID,Boolean IsShowMore) {
	    this.RegionID=RegionID;	    
        DictionaryManager dm=new DictionaryManager(context);
        SharedPreferences sp = context.getSharedPreferences("settings", context.MODE_PRIVATE);
		String RecentRegionID=sp.getString("RegionID", "10");
		if(RecentRegionID.length()==4){
			RecentRegionID=RecentRegionID.substring(0, 2);
		}		
        provinces=dm.GetRegionList(1, null,RecentRegionID);     
        dm.closeConnect();
        if (IsShowMore) {
        	provinces.add(0,new Region("0", "不限","不限"));
        }        
	    provinceAdapter = new ProvinceAdapter(context);		
		lv_regionselect_province.setAdapter(provinceAdapter);		
		cityAdapter = new CityAdapter();
		lv_regionselect_city.setAdapter(cityAdapter);
		// These nine IDs are leaf entries with no city list, the same set that ProvinceAdapter
		// treats as leaves, so for them the right column is not filled.
		if(RegionID.equals("0")||RegionID.equals("10")||RegionID.equals("30")||
				RegionID.equals("11")||RegionID.equals("60")||RegionID.equals("90")||
				RegionID.equals("91")||RegionID.equals("92")||RegionID.equals("93")){
		}else{			
			// Finds the province whose ID equals the first two characters of RegionID. For
			// example, "3205" matches "32", and if several match, the last one wins. The code
			// after the loop relies on a match having been found.
			Region region = null;
			for(int i=0;i<provinces.size();i++){
				if(RegionID.subSequence(0, 2).equals(provinces.get(i).getRegionID())){
					region=provinces.get(i);
				}
			}
			if (lv_regionselect_city.getVisibility() == View.GONE) {
				lv_regionselect_city.setVisibility(View.VISIBLE);
			} 
			provinceAdapter.notifyDataSetChanged();
			DictionaryManager cityDm=new DictionaryManager(context);
			cities=cityDm.GetRegionList(2, region,"");
			cityDm.closeConnect();
			// The top city entry carries the province's own ID, so picking it selects the whole
			// province.
			cities.add(0,new Region(region.getRegionID(), region.getRegionName()+"全部",region.getFullName()));	
			cityAdapter.notifyDataSetChanged();
		}		
	}
	
	private class ProvinceAdapter extends BaseAdapter{

		public ProvinceAdapter(Context context) {
			super();
		}

		@Override
		public int getCount() {
			return provinces.size();
		}

		@Override
		public Object getItem(int position) {
			return provinces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {	
			final Region province = provinces.get(position);
			ViewHolder holder; 
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.items_listselect_one, 
						null);  
				holder = new ViewHolder(); 
				holder.view_itemsregionselect_left = convertView.findViewById(R.id.view_itemsregionselect_left);
				holder.tv_itemsregionselect_name=(TextView)convertView.findViewById(R.id.tv_itemsregionselect_name);
				convertView.setTag(holder); 
			} else {  
				holder = (ViewHolder)convertView.getTag();   
			}	
			
			holder.tv_itemsregionselect_name.setText(province.getRegionName());
			// A leaf row has no arrow, reports the province straight to the callback, is orange
			// only on an exact RegionID match and never shows the left marker.
			if (province.getRegionID().equals("0") || province.getRegionID().equals("10") || province.getRegionID().equals("30") 
					|| province.getRegionID().equals("11") || province.getRegionID().equals("60") || province.getRegionID().equals("90") 
					|| province.getRegionID().equals("91") || province.getRegionID().equals("92") || province.getRegionID().equals("93")) {
				holder.tv_itemsregionselect_name.setCompoundDrawables(null, null, null, null); 
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onRegionSelectItemsSelect.onRegionSelectItemsSelect(province);
					}
				});
				if (RegionID.equals(province.getRegionID())) {
					holder.tv_itemsregionselect_name.setTextColor(context.getResources().getColor(R.color.Orange_Normal));
				} else {
					holder.tv_itemsregionselect_name.setTextColor(context.getResources().getColor(R.color.Gray_Font_Dark));
				}				
				convertView.setBackgroundColor(context.getResources().getColor(R.color.Gray_Bg_Dark));			
				holder.view_itemsregionselect_left.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_itemsregionselect_name.setTextColor(context.getResources().getColor(R.color.Gray_Font_Normal));
				// An expandable row is marked when the first two characters of RegionID equal its
				// ID. Math.min keeps a short ID such as "0" from throwing.
				if (RegionID.substring(0, Math.min(2, RegionID.length())).equals(province.getRegionID())) {
					convertView.setBackgroundColor(context.getResources().getColor(R.color.Gray_Bg_Light));
					holder.view_itemsregionselect_left.setVisibility(View.VISIBLE);
				} else {					
					convertView.setBackgroundColor(context.getResources().getColor(R.color.Gray_Bg_Dark));
					holder.view_itemsregionselect_left.setVisibility(View.INVISIBLE);
				}	
				Drawable drawable= getResources().getDrawable(R.drawable.ico_pointer_right);
		        // setCompoundDrawables needs explicit bounds, or the arrow is drawn with no size.
		        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
		        holder.tv_itemsregionselect_name.setCompoundDrawables(null, null, drawable, null); 				        
		        convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Shows the city column and sets RegionID to the province ID plus "00", so
						// "32" becomes "3200", before reloading that province's cities. All of
						// this runs in one main-thread callback, so the redraw uses the new
						// RegionID.
						if (lv_regionselect_city.getVisibility() == View.GONE) {
							lv_regionselect_city.setVisibility(View.VISIBLE);
						}	
						provinceAdapter.notifyDataSetChanged();
						RegionID = province.getRegionID() + "00";
						DictionaryManager dm = new DictionaryManager(context);
						cities = dm.GetRegionList(2, province, "");
						dm.closeConnect();
						cities.add(0,new Region(province.getRegionID(), province.getRegionName() + "全部",province.getFullName()));
						cityAdapter.notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
		private class ViewHolder {
			public View view_itemsregionselect_left;
			public TextView tv_itemsregionselect_name; 
			
		} 
	}
	
	/**
	 * Reads the cities field on every call, so replacing the list and then calling
	 * notifyDataSetChanged is enough to refresh it.
	 */
	private class CityAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Region city = cities.get(position);
			ViewHolder holder; 
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.items_listselect_two, 
						null);  
				holder = new ViewHolder(); 
				holder.tv_regionselectcity_name=(TextView)convertView.findViewById(R.id.tv_regionselectcity_name);
				convertView.setTag(holder); 
			} else {  
				holder = (ViewHolder)convertView.getTag();   
			}
			
			holder.tv_regionselectcity_name.setText(city.getRegionName());	
			// Only a city whose ID equals RegionID exactly is orange.
			if (RegionID.equals(city.getRegionID())) {
				holder.tv_regionselectcity_name.setTextColor(context.getResources().getColor(R.color.Orange_Normal));
			} else {
				holder.tv_regionselectcity_name.setTextColor(context.getResources().getColor(R.color.Gray_Font_Dark));
			}
			// The listener sits on the text view, not the whole row, so only taps on the name
			// report a city.
			holder.tv_regionselectcity_name.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onRegionSelectItemsSelect.onRegionSelectItemsSelect(city);
				}
			});
						
			return convertView;
		}
		private class ViewHolder {
			public TextView tv_regionselectcity_name ;
		} 
	}

	/**
	 * Receives the region the user picked: a leaf province, a city, or a province's whole-province
	 * entry.
	 */
	public interface OnRegionSelectItemsSelect {
		void onRegionSelectItemsSelect(Region region);
	}
}
