/*
 * Shows a two-level major picker inside a popup: the left list holds parent majors read through
 * DictionaryManager, led by a "不限" entry, and the right list holds the children of whichever
 * parent is expanded. majorSelect is shared by both adapters and decides which rows are
 * highlighted. Expandable parent rows load their children on tap, while leaf rows report the
 * tapped Major through OnMajorSelectItemsSelect. Callers construct the view, call setItemsSelect
 * before the user can tap a leaf, and call loadData so the lists have rows.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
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
import com.zendaza.androidproject51rc.bean.Major;
import com.zendaza.androidproject51rc.dao.DictionaryManager;

import java.util.ArrayList;

public class MajorPopupSelectLayout extends FrameLayout{
    private Context context;
    /**
     * Current selection; id "0" matches the "不限" row that loadData puts first, so that row is
     * highlighted when nothing specific is chosen.
     */
    private Major majorSelect = new Major("0","不限","0");
    private ArrayList<Major> majorParents;
    /**
     * Starts empty so the right list shows zero rows until a parent is expanded.
     */
    private ArrayList<Major> majorChildren = new ArrayList<Major>();
    private OnMajorSelectItemsSelect onMajorSelectItemsSelect;

    private ListView lv_listselect_first;
    private ListView lv_listselect_second;

    private ParentAdapter parentAdapter;
    private ChildAdapter childAdapter;


    /**
     * drawViews must run before bindWidgets, because findViewById only finds the list views once
     * the inflated layout has been added as a child.
     */
    public MajorPopupSelectLayout(Context context) {
        super(context);
        this.context = context;
        drawViews();
        bindWidgets();
    }

    public void setItemsSelect(OnMajorSelectItemsSelect onMajorSelectItemsSelect) {
        this.onMajorSelectItemsSelect = onMajorSelectItemsSelect;
    }

    private void drawViews(){
        // Inflated with a null root, so layout attributes on the XML root are ignored and addView
        // gives it default FrameLayout parameters.
        LinearLayout ll_viewmain = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_listselect,null);
        addView(ll_viewmain);
    }

    private void bindWidgets(){
        lv_listselect_first = (ListView)findViewById(R.id.lv_listselect_first);
        lv_listselect_second = (ListView)findViewById(R.id.lv_listselect_second);
    }
    /***************************************************  各种逻辑  **********************************************************/
    public void loadData(String majorID){
        //初始化
        DictionaryManager dm = new DictionaryManager(context);
        // Called with null here for the top-level list, and with a parent Major elsewhere to fetch
        // that parent's children.
        majorParents = dm.GetMajorList_WTG(null);
        dm.closeConnect();

        // Prepended with id "0", the same id as the default majorSelect, so the parent adapter
        // treats it as a leaf that reports itself instead of expanding.
        majorParents.add(0,new Major("0","不限"));
        parentAdapter = new ParentAdapter();
        lv_listselect_first.setAdapter(parentAdapter);
        childAdapter = new ChildAdapter();
        lv_listselect_second.setAdapter(childAdapter);
        //已有选中专业时，展开其所属大类的子项
        if(!majorID.equals("0")){
            DictionaryManager dm2 = new DictionaryManager(context);
            majorSelect = dm2.GetMajorByID(majorID);
            dm2.closeConnect();
            // Placeholder with an empty id; it stays in use if no parent in the list has the
            // selection's parent id.
            Major major = new Major("","");
            if(majorSelect.getParentID()!=null){
                // The loop has no break, so if ids repeated the last match would be used.
                for(int i=0;i<majorParents.size();i++){
                    if(majorSelect.getParentID().equals(majorParents.get(i).getId())){
                        major = majorParents.get(i);
                    }
                }
            }else{
                major = majorSelect;
            }
            if(lv_listselect_second.getVisibility() == View.GONE){
                lv_listselect_second.setVisibility(View.VISIBLE);
            }
            DictionaryManager dm2_zy = new DictionaryManager(context);
            majorChildren = dm2_zy.GetMajorList_WTG(major);
            dm2_zy.closeConnect();
            // Adds an "all" row carrying the parent's own id, e.g. parent "3" named "工学" gives a
            // row "工学全部" with id "3", so tapping it reports the whole parent category.
            majorChildren.add(0,new Major(major.getId(),major.getName()+"全部"));
            childAdapter.notifyDataSetChanged();
        }
    }

    /*******************************************************  各种内部类  *****************************************************/
    public abstract interface OnMajorSelectItemsSelect{
        public abstract void onMajorSelectItemsSelect(Major major);
    }

    private class ParentAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return majorParents.size();
        }

        @Override
        public Object getItem(int position) {
            return majorParents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Major major = majorParents.get(position);
            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
            // gets the holder back from that tag.
            ViewHolder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.items_listselect_one,null);
                holder = new ViewHolder();
                holder.view_itemsregionselect_left = convertView.findViewById(R.id.view_itemsregionselect_left);
                holder.tv_itemsregionselect_name = (TextView)convertView.findViewById(R.id.tv_itemsregionselect_name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.tv_itemsregionselect_name.setText(major.getName());

            // Rows with id "0" or "999999" act as leaves. The arrow is cleared because a recycled
            // view may still show one from an earlier expandable row.
            if(major.getId().equals("0") || major.getId().equals("999999")){
                holder.tv_itemsregionselect_name.setCompoundDrawables(null, null, null, null);
                // The listener is set again on every bind because a recycled view may still hold
                // the listener of another row.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMajorSelectItemsSelect.onMajorSelectItemsSelect(major);
                    }
                });
                if(majorSelect.getId().equals(major.getId())){
                    holder.tv_itemsregionselect_name.setTextColor(context.getResources().getColor(R.color.Orange_Normal));
                }else{
                    holder.tv_itemsregionselect_name.setTextColor(context.getResources().getColor(R.color.Gray_Font_Dark));
                }
                convertView.setBackgroundColor(context.getResources().getColor(R.color.Gray_Bg_Dark));
                holder.view_itemsregionselect_left.setVisibility(View.INVISIBLE);
            }else{
                holder.tv_itemsregionselect_name.setTextColor(context.getResources().getColor(R.color.Gray_Font_Dark));
                // Expandable rows get the light background and the left marker when the
                // selection's parent id is this row, or, for a selection with no parent id, when
                // the selection itself is this row.
                if(majorSelect.getParentID()!=null){
                    if(majorSelect.getParentID().equals(major.getId())){
                        convertView.setBackgroundColor(context.getResources().getColor(R.color.Gray_Bg_Light));
                        holder.view_itemsregionselect_left.setVisibility(View.VISIBLE);
                    }else{
                        convertView.setBackgroundColor(context.getResources().getColor(R.color.Gray_Bg_Dark));
                        holder.view_itemsregionselect_left.setVisibility(View.INVISIBLE);
                    }
                }else{
                    if(majorSelect.getId().equals(major.getId())){
                        convertView.setBackgroundColor(context.getResources().getColor(R.color.Gray_Bg_Light));
                        holder.view_itemsregionselect_left.setVisibility(View.VISIBLE);
                    }else{
                        convertView.setBackgroundColor(context.getResources().getColor(R.color.Gray_Bg_Dark));
                        holder.view_itemsregionselect_left.setVisibility(View.INVISIBLE);
                    }
                }
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set
                // to the drawable's minimum size first.
                Drawable drawable = MajorPopupSelectLayout.this.getResources().getDrawable(R.drawable.ico_pointer_right);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_itemsregionselect_name.setCompoundDrawables(null, null, drawable, null);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(lv_listselect_second.getVisibility() == View.GONE){
                            lv_listselect_second.setVisibility(View.VISIBLE);
                        }
                        // Changes only the parent id of the shared selection, so the tapped row is
                        // highlighted and the selected child keeps its orange text. For example, a
                        // selection with id "12" and parent "3" gets parent "5" after tapping row
                        // "5", which moves the highlight from row "3" to row "5".
                        majorSelect.setParentID(major.getId());
                        parentAdapter.notifyDataSetChanged();
                        DictionaryManager dm2 = new DictionaryManager(context);
                        // Replaces the list reference; ChildAdapter reads the field on each call,
                        // so notifyDataSetChanged shows the new children.
                        majorChildren = dm2.GetMajorList_WTG(major);
                        dm2.closeConnect();
                        majorChildren.add(0,new Major(major.getId(),major.getName()+"全部"));
                        childAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        private class ViewHolder{
            public TextView tv_itemsregionselect_name;
            public View view_itemsregionselect_left;
        }
    }

    /**
     * Fills the right list from majorChildren, which loadData or a parent-row tap replaces before
     * notifying this adapter.
     */
    private class ChildAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return majorChildren.size();
        }

        @Override
        public Object getItem(int position) {
            return majorChildren.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Major major = majorChildren.get(position);
            ViewHolder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.items_listselect_two,null);
                holder = new ViewHolder();
                holder.tv_regionselectcity_name = (TextView)convertView.findViewById(R.id.tv_regionselectcity_name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.tv_regionselectcity_name.setText(major.getName());

            // The "全部" row turns orange when the selection is the parent itself, because it
            // carries the parent's id.
            if(majorSelect.getId().equals(major.getId())){
                holder.tv_regionselectcity_name.setTextColor(context.getResources().getColor(R.color.Orange_Normal));
            }else{
                holder.tv_regionselectcity_name.setTextColor(context.getResources().getColor(R.color.Gray_Font_Dark));
            }
            // The listener is on the text view, not the whole row, so only taps on the text report
            // a choice.
            holder.tv_regionselectcity_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMajorSelectItemsSelect.onMajorSelectItemsSelect(major);
                }
            });
            return convertView;
        }

        private class ViewHolder{
            public TextView tv_regionselectcity_name;
        }
    }
}
