/*
 * Lets the user pick regions from a three-level hierarchy shown as an expandable list: provinces
 * are groups, cities are children, and the third level appears as a grid of tiles inside the one
 * city row that is open. Intent extras set the mode before any view is built. In single mode the
 * first leaf row or tile tapped returns its ID as a String under "SelectResult" and closes. In
 * multi mode choices collect in selectRegionList, and the confirm button returns their IDs as an
 * ArrayList<String> under the same key. Every checkbox, highlight and chip is redrawn from
 * selectRegionList through refreshRecentSelect, which also notifies the adapter, and
 * isSelectedFull limits that list to five entries with no area beside its own ancestor or
 * descendant, judged by ID prefix.
 */
package com.zendaza.androidproject51rc.activity;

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

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.bean.Region;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.FlowLayout;

import java.util.ArrayList;

/**
 * 地点选择
 * 1.单选多级地点联动
 * 2.多选多级地点联动
 */
public class RegionSelectActivity extends BaseActivity {

    //region 参数

    //region 变量
    private TitleNormalLayout titleNormal;
    private RelativeLayout rl_regionselect_choosen;//最近选择容器
    private FlowLayout fl_regionselect_choosen;//最近选择区域
    /**
     * Shows the "n/5" counter written by refreshRecentSelect.
     */
    private TextView tv_regionselect_choosenum;
    private TextView tv_regionselect_clear;//清空选择
    /**
     * Arrow on the recent-selection header; its image switches between show and hide as the chip
     * area is toggled.
     */
    private ImageView iv_regionselect_hide;
    private ExpandableListView elv_regionselect_main;

    private ArrayList<Region> regionListFirst;//一级地区（省份）
    /**
     * Holds one list per entry of regionListFirst at the same index, because getChildrenCount,
     * getChild and getGroupView index it by group position, so it must be filled in province order
     * with no gaps.
     */
    private ArrayList<ArrayList<Region>> regionListSecond = new ArrayList<>();//二级地区（城市）
    /**
     * Only multi mode fills it; isSelectedFull keeps it at five entries or fewer and removes
     * relatives of a new pick before it is added.
     */
    private ArrayList<Region> selectRegionList = new ArrayList<>();//选择完的地区

    /**
     * Group and child position of the single city row whose third-level tiles are drawn; -1 in
     * both means no row is open. The child row's click handler sets and clears them, and
     * getChildView reads them.
     */
    private int ExpandedFirst = -1;
    private int ExpanderSecond = -1;
    //endregion

    //region 配置参数
    private boolean isShowThird = true;//是否显示三级地区
    private boolean isSingle = false;//是否单选
    /**
     * When true, each city list and third-level list that has entries gets a leading "全部" item
     * carrying the parent's own ID, so picking that item selects the parent.
     */
    private boolean isSelectParent = false;//是否线呢中有子地点时包含全部
    //endregion

    //endregion

    //region 窗体及控件事件

    /**
     * 初始化窗体事件
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_select);
        // requestSet must run first because bindWidgets and the adapter read isSingle and the
        // other flags.
        requestSet();
        bindWidgets();
        // Sets the adapter and fills regionListSecond before loadDefaultSet calls
        // refreshRecentSelect, which redraws the chips and notifies that adapter.
        loadAllProvince();
        loadDefaultSet();
    }

    /**
     * 设置呈现样式
     */
    private void requestSet() {
        Intent intent = getIntent();
        String strShowThird = intent.getStringExtra("IsShowThird");
        String strSingle = intent.getStringExtra("IsSingle");
        String strSelectParent = intent.getStringExtra("IsSelectParent");
        // Each flag changes on the mere presence of its extra, whatever its value; a present
        // "IsShowThird" turns the third level off.
        if (strShowThird != null) {
            isShowThird = false;
        }
        if (strSingle != null) {
            isSingle = true;
        }
        if (strSelectParent != null) {
            isSelectParent = true;
        }
    }

    /**
     * 加载默认选项
     */
    private void loadDefaultSet() {
        // Default IDs are looked up and added as given, without passing through isSelectedFull.
        String[] str_default_temp = getIntent().getStringArrayExtra("RegionDefault");
        if (str_default_temp == null) {
            str_default_temp = new String[0];
        }
        DictionaryManager dm = new DictionaryManager(this);
        for (int i = 0; i < str_default_temp.length; i++) {
            selectRegionList.add(dm.GetRegionByID(str_default_temp[i]));
        }
        // One connection serves every lookup in the loop and is closed only after it.
        dm.closeConnect();
        refreshRecentSelect();
    }


    /**
     * 实例化控件及绑定事件
     */
    private void bindWidgets() {
        this.titleNormal = (TitleNormalLayout) this.findViewById(R.id.tnl_regionselect);
        titleNormal.SetTitle("选择地点");
        // Only multi mode gets a confirm button, since single mode returns on the first tap.
        if (!isSingle) {
            titleNormal.SetRightText("确定", this.onClickListener);
        }

        this.rl_regionselect_choosen = (RelativeLayout) this.findViewById(R.id.rl_regionselect_choosen);
        rl_regionselect_choosen.setOnClickListener(this.onClickListener);

        this.fl_regionselect_choosen = (FlowLayout) this.findViewById(R.id.fl_regionselect_choosen);
        this.tv_regionselect_choosenum = (TextView) this.findViewById(R.id.tv_regionselect_chosenum);
        this.tv_regionselect_clear = (TextView) this.findViewById(R.id.tv_regionselect_clear);
        tv_regionselect_clear.setOnClickListener(this.onClickListener);
        // The chip area and clear button start hidden; tapping the header row shows them.
        fl_regionselect_choosen.setVisibility(View.GONE);
        tv_regionselect_clear.setVisibility(View.GONE);
        this.iv_regionselect_hide = (ImageView) this.findViewById(R.id.iv_regionselect_hide);

        this.elv_regionselect_main = (ExpandableListView) this.findViewById(R.id.elv_regionselect_main);

        if (isSingle) {
            this.findViewById(R.id.ll_regionseelct_choosen).setVisibility(View.GONE);//是单选时则隐藏最近选择区域
        }
    }

    /**
     * 页面点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_regionselect_choosen:
                    // Tapping the header toggles the chip area, the clear button and the arrow
                    // image together.
                    if (fl_regionselect_choosen.getVisibility() == View.GONE) {
                        fl_regionselect_choosen.setVisibility(View.VISIBLE);
                        tv_regionselect_clear.setVisibility(View.VISIBLE);
                        iv_regionselect_hide.setImageResource(R.drawable.btn_searchselect_hide);
                    } else {
                        fl_regionselect_choosen.setVisibility(View.GONE);
                        tv_regionselect_clear.setVisibility(View.GONE);
                        iv_regionselect_hide.setImageResource(R.drawable.btn_searchselect_show);
                    }
                    break;
                case R.id.tv_regionselect_clear:
                    selectRegionList.clear();
                    refreshRecentSelect();
                    break;
                // Back cancels with no result, discarding any choices.
                case R.id.ll_titlenormal_back:
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
                case R.id.ll_titlenormal_operation:
                    Intent intent = new Intent();
                    ArrayList<String> list_string_temp = new ArrayList<>();
                    // An empty confirm only shows a toast and keeps the screen open.
                    if (selectRegionList.size() < 1) {
                        Toast toast = Toast.makeText(RegionSelectActivity.this, "请至少选择一个地区！", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        for (int i = 0; i < selectRegionList.size(); i++) {
                            list_string_temp.add(selectRegionList.get(i).getRegionID());
                        }
                        // The IDs go back in the order they were selected.
                        intent.putExtra("SelectResult", list_string_temp);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * 加载所有省份
     */
    private void loadAllProvince() {
        DictionaryManager dm = new DictionaryManager(this);
        // Provinces are filtered by the site ID string resource; the same ID is passed for the
        // lower levels.
        regionListFirst = dm.GetProvinceList(this.getResources().getString(R.string.website_id));
        dm.closeConnect();
        elv_regionselect_main.setAdapter(exAdapter);
        loadAllCity();
    }

    /**
     * 加载所有城市
     */
    private void loadAllCity() {
        for (int i = 0; i < regionListFirst.size(); i++) {
            Region region = regionListFirst.get(i);
            // With the third level off, these four province IDs get an empty child list, so their
            // rows act as leaves: no pointer, and tapping selects or returns the province itself.
            if (!isShowThird && (region.getRegionID().equals("10") || region.getRegionID().equals("11") || region.getRegionID().equals("30") || region.getRegionID().equals("60"))) {
                // The empty placeholder keeps regionListSecond aligned by index with
                // regionListFirst.
                regionListSecond.add(new ArrayList<Region>());
                continue;
            }
            // A fresh connection per province, closed once its list is stored.
            DictionaryManager dm = new DictionaryManager(this);
            ArrayList<Region> list_temp = dm.GetRegionList(2, regionListFirst.get(i), getString(R.string.website_id));
            // A null result becomes an empty list, which makes the province a leaf.
            if (list_temp == null) {
                list_temp = new ArrayList<>();
            } else {
                // Example: a province with three cities ends with four entries, the first named
                // after the province plus "全部" and carrying the province's ID, so checking it
                // selects the whole province.
                if (isSelectParent) {
                    if (list_temp.size() > 0) {
                        Region region_temp = regionListFirst.get(i);
                        list_temp.add(0, new Region(region_temp.getRegionID(), region_temp.getRegionName() + "全部", region_temp.getFullName()));
                    }
                }
            }
            regionListSecond.add(list_temp);
            dm.closeConnect();
        }
    }

    /**
     * 根据二级地区加载下级地区
     *
     * @param region 地区
     */
    private ArrayList<Region> regionListThird(Region region) {
        ArrayList<Region> list;
        // Returns an empty list when the third level is off, so every city row is then a leaf;
        // otherwise it queries level 3 on each call, and getChildView calls it on every redraw.
        if (!isShowThird) {
            list = new ArrayList<>();
        } else {
            DictionaryManager dm = new DictionaryManager(this);
            list = dm.GetRegionList(3, region, getString(R.string.website_id));
            dm.closeConnect();
        }
        return list;
    }

    /**
     * 根据二级地区创建三级地区列表View
     *
     * @param arrRegionList ArrayList<Region>
     * @return ArrayList<View>
     */
    private ArrayList<View> getViewBySecondRegion(ArrayList<Region> arrRegionList) {
        final ArrayList<Region> regionList = arrRegionList;
        ArrayList<View> list_view_temp = new ArrayList<>();
        for (int i = 0; i < regionList.size(); i++) {
            final Region regionThird = regionList.get(i);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout rl_groupview_third = (RelativeLayout) inflater.inflate(R.layout.items_regionselectlist_third, null);
            // Width is a third of the screen minus a 31dp margin so three tiles fit per row; for
            // example, a 1080px screen with 31dp at 93px gives (1080 − 93) / 3 = 329px per tile.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((Common.getScreenWidth(this) - Common.dip2px(this, 31)) / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl_groupview_third.setLayoutParams(param);
            TextView tv_groupview_third = (TextView) rl_groupview_third.findViewById(R.id.tv_regionselectlist_third_name);
            tv_groupview_third.setText(regionList.get(i).getRegionName());
            CheckBox chk_regionselect_third = (CheckBox) rl_groupview_third.findViewById(R.id.chk_regionselectlist_third);
            // INVISIBLE rather than GONE keeps the tile's layout the same as in multi mode.
            if (isSingle) {
                chk_regionselect_third.setVisibility(View.INVISIBLE);
            } else {
                chk_regionselect_third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox chk_temp = (CheckBox) v;
                        // On a checkbox click isChecked already holds the new state: checked means
                        // add after isSelectedFull prunes relatives and checks the limit,
                        // unchecked means drop the entries with this ID.
                        if (chk_temp.isChecked()) {
                            if (!isSelectedFull(regionThird.getRegionID())) {
                                selectRegionList.add(regionThird);
                                // refreshRecentSelect rebuilds the list rows, so this checkbox is
                                // recreated from selectRegionList; if the add was refused it comes
                                // back unchecked.
                                refreshRecentSelect();
                            }
                        } else {
                            for (int i = 0; i < selectRegionList.size(); i++) {
                                if (selectRegionList.get(i).getRegionID().equals(regionThird.getRegionID())) {
                                    selectRegionList.remove(i);
                                }
                            }
                            refreshRecentSelect();
                        }
                    }
                });
            }
            // A tap on the tile does the same toggle but reads the checkbox before any change,
            // hence the reversed branches.
            rl_groupview_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single mode returns this tile's ID at once and closes.
                    if (isSingle) {
                        Intent intent = new Intent();
                        intent.putExtra("SelectResult", regionThird.getRegionID());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        CheckBox chk_temp = (CheckBox) v.findViewById(R.id.chk_regionselectlist_third);
                        if (chk_temp.isChecked()) {
                            for (int i = 0; i < selectRegionList.size(); i++) {
                                if (selectRegionList.get(i).getRegionID().equals(regionThird.getRegionID())) {
                                    selectRegionList.remove(i);
                                }
                            }
                            refreshRecentSelect();
                        } else {
                            if (!isSelectedFull(regionThird.getRegionID())) {
                                selectRegionList.add(regionThird);
                                refreshRecentSelect();
                            }
                        }
                    }
                }
            });
            // Only an exact match checks the tile; the descendant-selected state 2 is not marked
            // at this level.
            int intStatusCheck = getSelectStatus(regionThird.getRegionID());
            if (intStatusCheck == 1) {
                chk_regionselect_third.setChecked(true);
            }
            list_view_temp.add(rl_groupview_third);
        }
        return list_view_temp;
    }

    /**
     * 获取在已选中判断指定项是否被选中
     *
     * @param recentValue 判断值
     * @return status 0-未选中 1-指定项被选中 2-指定项有所属城市被选中
     */
    private int getSelectStatus(String recentValue) {
        // Compares IDs as strings: equality gives 1, and an entry whose longer ID begins with
        // recentValue gives 2. Example: recentValue "30" with "3012" selected: 2 < 4 and
        // "3012".substring(0, 2) is "30", so 2. The loop stops at the first entry in list order
        // that matches either way.
        int status = 0;
        for (int i = 0; i < selectRegionList.size(); i++) {
            if (selectRegionList.get(i).getRegionID().equals(recentValue)) {
                status = 1;
                break;
            }
            if (recentValue.length() < selectRegionList.get(i).getRegionID().length()) {
                if (selectRegionList.get(i).getRegionID().substring(0, recentValue.length()).equals(recentValue)) {
                    status = 2;
                    break;
                }
            }
        }
        return status;
    }

    /**
     * 最近选择刷新
     */
    private void refreshRecentSelect() {
        // Rebuilds every chip from scratch, so it can follow any change to selectRegionList.
        fl_regionselect_choosen.removeAllViews();
        for (int i = 0; i < selectRegionList.size(); i++) {
            final Region region = selectRegionList.get(i);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout rl_searchselect = (RelativeLayout) inflater.inflate(R.layout.items_searchselect, null);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Common.dip2px(this, 30));
            rl_searchselect.setLayoutParams(param);
            TextView tv_searchselect_items = (TextView) rl_searchselect.findViewById(R.id.tv_searchselect_text);
            tv_searchselect_items.setText(region.getRegionName());
            rl_searchselect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chip removes its own Region object and redraws, which also clears its
                    // checkbox in the list.
                    selectRegionList.remove(region);
                    refreshRecentSelect();
                }
            });
            fl_regionselect_choosen.addView(rl_searchselect);
            // A blank item after each chip spaces them out in the flow.
            RelativeLayout rl_blank = (RelativeLayout) inflater.inflate(R.layout.items_blank, null);
            fl_regionselect_choosen.addView(rl_blank);
        }
        // The 5 shown here matches the limit checked in isSelectedFull.
        tv_regionselect_choosenum.setText(selectRegionList.size() + "/5");

        // Forces the list rows to be rebuilt so checkboxes and orange highlights follow the new
        // selection.
        exAdapter.notifyDataSetChanged();
    }

    /**
     * 判断已选列表数少于或等于4个则返回false，否则弹出提示到页面并重新加载到最近选择中，
     *
     * @param selectValue String-选择值
     * @return 满了返回true，否则返回false
     */
    private boolean isSelectedFull(String selectValue) {
        // Before an add, removes the same ID, any descendant (a longer ID beginning with
        // selectValue) and any ancestor (an ID that selectValue begins with). Example: list ["30",
        // "1012"] and selectValue "3012": "30" has 2 chars, not more than 4, and
        // "3012".substring(0, 2) is "30", so it goes; "1012" stays.
        for (int i = 0; i < selectRegionList.size(); i++) {
            if (selectValue.equals(selectRegionList.get(i).getRegionID())) {
                selectRegionList.remove(i);
                // Stepping back re-examines the element that shifted into slot i after the
                // removal.
                i--;
                continue;
            }
            if (selectValue.length() < selectRegionList.get(i).getRegionID().length()) {
                String selectTemp = selectRegionList.get(i).getRegionID().substring(0, selectValue.length());
                if (selectTemp.equals(selectValue)) {
                    selectRegionList.remove(i);
                    refreshRecentSelect();
                    i--;
                    continue;
                }
            } else {
                // In this branch the entry's ID is no longer than selectValue, so the substring
                // stays in range.
                String selectTemp = selectValue.substring(0, selectRegionList.get(i).getRegionID().length());
                if (selectTemp.equals(selectRegionList.get(i).getRegionID())) {
                    selectRegionList.remove(i);
                    refreshRecentSelect();
                    i--;
                }
            }
        }
        // The limit is checked after pruning, so replacing a relative frees room: with five
        // entries including a province, picking one of its cities drops the province, leaves four,
        // returns false, and the caller adds the city. The pruning stays even when true is
        // returned.
        if (selectRegionList.size() >= 5) {
            Toast toast = Toast.makeText(this, "选择数量最大为5个！", Toast.LENGTH_SHORT);
            toast.show();
            refreshRecentSelect();
            return true;
        }
        return false;
    }

    /**
     * 一级地区（省份）--二级地区（城市）--三级地区容器
     */
    BaseExpandableListAdapter exAdapter = new BaseExpandableListAdapter() {

        // Groups are provinces from regionListFirst and children come from regionListSecond at the
        // same index; the third level is no adapter level but tiles drawn inside the open child's
        // row.
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return regionListSecond.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // IDs are plain positions, and hasStableIds reports them as not stable.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each
            // notifyDataSetChanged rebuilds rows and listeners from the current state.
            final Region region = regionListSecond.get(groupPosition).get(childPosition);
            final ArrayList<Region> regionList_third = regionListThird(region);
            // Prepends the city's own "全部" item to the list freshly fetched for this call.
            if (isSelectParent && regionList_third.size() > 0) {
                regionList_third.add(0, new Region(region.getRegionID(), region.getRegionName() + "全部", region.getFullName()));
            }

            LayoutInflater inflater = (LayoutInflater) RegionSelectActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout ll_groupview_second = (LinearLayout) inflater.inflate(R.layout.items_regionselectlist_second, null);
            final ImageView iv_groupview_second = (ImageView) ll_groupview_second.findViewById(R.id.iv_regionselectlist_second_pointer);
            // Only the recorded open child gets tiles, each followed by a blank spacer.
            if (groupPosition == ExpandedFirst && childPosition == ExpanderSecond) {
                iv_groupview_second.setImageResource(R.drawable.ico_select_down);

                FlowLayout fl_regionselect_third = (FlowLayout) ll_groupview_second.findViewById(R.id.fl_regionselectlist_third);
                ArrayList<View> list_thirdregion_temp = getViewBySecondRegion(regionList_third);
                for (int i = 0; i < list_thirdregion_temp.size(); i++) {
                    fl_regionselect_third.addView(list_thirdregion_temp.get(i));
                    RelativeLayout rl_blank = (RelativeLayout) inflater.inflate(R.layout.items_blank, null);
                    fl_regionselect_third.addView(rl_blank);
                }
            }
            // Cities with no third level hide the pointer; INVISIBLE keeps the name aligned with
            // other rows.
            if (regionList_third.size() == 0) {
                iv_groupview_second.setVisibility(View.INVISIBLE);
            }
            TextView tv_groupview_second = (TextView) ll_groupview_second.findViewById(R.id.tv_regionselectlist_second_name);
            tv_groupview_second.setText(region.getRegionName());
            CheckBox chk_regionselect_second = (CheckBox) ll_groupview_second.findViewById(R.id.chk_regionselectlist_second);
            if (isSingle) {
                chk_regionselect_second.setVisibility(View.GONE);
            } else {
                chk_regionselect_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox chk_temp = (CheckBox) v;
                        if (chk_temp.isChecked()) {
                            if (!isSelectedFull(region.getRegionID())) {
                                selectRegionList.add(region);
                                refreshRecentSelect();
                            }
                        } else {
                            for (int i = 0; i < selectRegionList.size(); i++) {
                                if (selectRegionList.get(i).getRegionID().equals(region.getRegionID())) {
                                    selectRegionList.remove(i);
                                }
                            }
                            refreshRecentSelect();
                        }
                    }
                });
                // Status 1 checks the box; status 2 colors the name orange to show that something
                // below it is chosen.
                int intStatusCheck = getSelectStatus(region.getRegionID());
                if (intStatusCheck == 1) {
                    chk_regionselect_second.setChecked(true);
                } else if (intStatusCheck == 2) {
                    tv_groupview_second.setTextColor(Color.parseColor("#FFFF5A27"));
                }
            }
            ll_groupview_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlowLayout fl_temp = (FlowLayout) v.findViewById(R.id.fl_regionselectlist_third);
                    // An open row has tiles; tapping it removes them and clears the record.
                    if (fl_temp.getChildCount() > 0) {
                        fl_temp.removeAllViews();
                        ExpandedFirst = -1;
                        ExpanderSecond = -1;
                        iv_groupview_second.setImageResource(R.drawable.ico_select_right);
                    } else {
                        // Otherwise this row is recorded as open; a row open before loses its
                        // tiles when notifyDataSetChanged rebuilds the rows.
                        ExpandedFirst = groupPosition;
                        ExpanderSecond = childPosition;
                        // A city with no third level is a leaf: a tap returns it in single mode or
                        // toggles it in multi mode, reading the checkbox before any change.
                        if (regionList_third.size() == 0) {
                            if (isSingle) {
                                Intent intent = new Intent();
                                intent.putExtra("SelectResult", region.getRegionID());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                CheckBox chk_temp = (CheckBox) v.findViewById(R.id.chk_regionselectlist_second);
                                if (chk_temp.isChecked()) {
                                    for (int i = 0; i < selectRegionList.size(); i++) {
                                        if (selectRegionList.get(i).getRegionID().equals(region.getRegionID())) {
                                            selectRegionList.remove(i);
                                        }
                                    }
                                    refreshRecentSelect();
                                } else {
                                    if (!isSelectedFull(region.getRegionID())) {
                                        selectRegionList.add(region);
                                        refreshRecentSelect();
                                    }
                                }
                            }
                        }
                        // Redraws so getChildView inflates tiles for the newly recorded row.
                        exAdapter.notifyDataSetChanged();
                    }
                }
            });
            return ll_groupview_second;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Zero for leaf provinces, so their groups have nothing to open.
            return regionListSecond.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return regionListFirst.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return regionListFirst.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            final Region region = regionListFirst.get(groupPosition);

            LayoutInflater inflater = (LayoutInflater) RegionSelectActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RelativeLayout rl_groupview_first = (RelativeLayout) inflater.inflate(R.layout.items_regionselectlist_first, null);
            ImageView iv_groupviewfirst = (ImageView) rl_groupview_first.findViewById(R.id.iv_regionselectlist_first_pointer);
            // The list's own expanded flag decides the pointer direction.
            if (isExpanded) {
                iv_groupviewfirst.setImageResource(R.drawable.ico_select_down);
            }
            // Leaf provinces hide the pointer entirely.
            if (regionListSecond.get(groupPosition).size() == 0) {
                iv_groupviewfirst.setVisibility(View.GONE);
            }
            TextView tv_groupview_first = (TextView) rl_groupview_first.findViewById(R.id.tv_regionselectlist_first_name);
            tv_groupview_first.setText(regionListFirst.get(groupPosition).getRegionName());
            CheckBox chk_regionselect_first = (CheckBox) rl_groupview_first.findViewById(R.id.chk_regionselectlist_first);
            if (isSingle) {
                chk_regionselect_first.setVisibility(View.GONE);
            } else {
                chk_regionselect_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox chk_temp = (CheckBox) v;
                        if (chk_temp.isChecked()) {
                            if (!isSelectedFull(region.getRegionID())) {
                                selectRegionList.add(region);
                                refreshRecentSelect();
                            }
                        } else {
                            // Unchecking a province removes only the first entry with its ID.
                            for (int i = 0; i < selectRegionList.size(); i++) {
                                if (selectRegionList.get(i).getRegionID().equals(region.getRegionID())) {
                                    selectRegionList.remove(i);
                                    break;
                                }
                            }
                            refreshRecentSelect();
                        }
                    }
                });
                // Same status rule as for cities: checked on an exact match, orange when a
                // descendant is chosen.
                int intStatusCheck = getSelectStatus(region.getRegionID());
                if (intStatusCheck == 1) {
                    chk_regionselect_first.setChecked(true);
                } else if (intStatusCheck == 2) {
                    tv_groupview_first.setTextColor(Color.parseColor("#FFFF5A27"));
                }
            }
            rl_groupview_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A leaf province behaves like a leaf city, but in multi mode it is removed as
                    // a Region object rather than by ID.
                    if (regionListSecond.get(groupPosition).size() == 0) {
                        if (isSingle) {
                            Intent intent = new Intent();
                            intent.putExtra("SelectResult", region.getRegionID());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            CheckBox chk_temp = (CheckBox) v.findViewById(R.id.chk_regionselectlist_first);
                            if (chk_temp.isChecked()) {
                                selectRegionList.remove(region);
                                refreshRecentSelect();
                            } else {
                                if (!isSelectedFull(region.getRegionID())) {
                                    selectRegionList.add(region);
                                    refreshRecentSelect();
                                }
                            }
                        }
                    }

                    // Collapses every group, then reopens this one only if it was closed when the
                    // row was bound, so at most one province is open and tapping the open one
                    // closes it.
                    for (int i = 0; i < regionListFirst.size(); i++) {
                        elv_regionselect_main.collapseGroup(i);
                    }
                    if (isExpanded) {
                        elv_regionselect_main.collapseGroup(groupPosition);
                    } else {
                        elv_regionselect_main.expandGroup(groupPosition);
                    }
                }
            });
            return rl_groupview_first;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable list items; taps on them go to each row's own click
            // listener.
            return false;
        }
    };
    //endregion

}
