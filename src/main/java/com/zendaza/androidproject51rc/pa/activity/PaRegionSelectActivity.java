/*
 * Multi-select picker for regions read through DbManager on three levels: top-level groups (parent
 * id 0), their children as expandable rows, and a third level shown as checkboxes inside a child
 * row when it is opened. The "RegionSelect" extra, a space-separated list of IDs, seeds the
 * selected list; every later change goes through addSelected or removeSelected and ends in
 * refreshChosen, which redraws the removable chips, the "n/5" counter and the list. Adding first
 * prunes selected entries related by ID prefix, then applies the cap of five. Saving returns the
 * space-joined IDs and values as "SelectResultID" and "SelectResultValue"; with "CpSelect" a
 * different layout is used and an empty selection may be returned.
 */
package com.zendaza.androidproject51rc.pa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.CommonUtils;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.dictionary.DbManager;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;
import com.zendaza.androidproject51rc.widget.FlowLayout;

import java.util.ArrayList;

public class PaRegionSelectActivity extends MySwipeBackActivity {
    private Toolbar toolbar;
    private TextView chosenCountText, saveText;
    private FlowLayout chosenLayout;
    private ExpandableListView listView;
    private FloatingActionButton saveFab;
    private RelativeLayout chosenContainer;
    private ImageView chosenCountIcon;
    /**
     * Top-level regions; replaced as a whole in loadGroups.
     */
    private ArrayList<Dictionary> groups = new ArrayList<Dictionary>();
    /**
     * children.get(i) holds the sub-regions of groups.get(i); the adapter indexes both by the same
     * position, so the two lists must stay aligned.
     */
    private ArrayList<ArrayList<Dictionary>> children = new ArrayList<ArrayList<Dictionary>>();
    /**
     * Current picks in the order they were added; that order is carried into the result strings.
     */
    private ArrayList<Dictionary> selected = new ArrayList<Dictionary>();
    /**
     * Created with the activity but reads the groups and children fields on every call, so the
     * list assigned later in loadGroups is what it shows.
     */
    private RegionExpandableAdapter adapter = new RegionExpandableAdapter();
    /**
     * Set in getLayoutId; bindWidgets branches on it, so it relies on getLayoutId having been
     * called first.
     */
    private boolean isCpSelect = false;

    @Override
    protected int getLayoutId() {
        // Read here rather than in initData because the layout choice depends on it.
        isCpSelect = getIntent().getBooleanExtra("CpSelect", false);
        if (isCpSelect) return R.layout.layout_cp_multi_select;
        else return R.layout.layout_pa_multi_select;
    }

    @Override
    protected void bindWidgets(View.OnClickListener listener) {
        toolbar = findViewById(R.id.tb_pamultiselect_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new OnBackClickListener());
        chosenCountText = findViewById(R.id.tv_pamultiselect_chosenum);
        chosenLayout = findViewById(R.id.fl_pamultiselect_choosen);
        listView = findViewById(R.id.elv_pamultiselect_main);
        saveFab = findViewById(R.id.fab_pamultiselect_save);
        saveFab.setOnClickListener(listener);
        // saveText is looked up and wired only in CP mode; otherwise it stays null.
        if (isCpSelect) {
            saveText = findViewById(R.id.tv_pamultiselect_save);
            saveText.setOnClickListener(listener);
        }
        chosenContainer = findViewById(R.id.rl_pamultiselect_choosen);
        chosenContainer.setOnClickListener(listener);
        chosenCountIcon = findViewById(R.id.iv_pamultiselect_chosenum);
    }

    @Override
    protected void initData() {
        // A null extra throws on length(), so callers must pass the extra, with an empty string
        // for no selection. For example "12 1201" gives two lookups, one per token; a token that
        // does not parse becomes ID 0.
        String region = getIntent().getStringExtra("RegionSelect");
        if (region.length() > 0) {
            String[] array = region.split(" ");
            for (int i = 0; i < array.length; i++) {
                selected.add(new DbManager(this).getRegionById(CommonUtils.toInt(array[i], 0)));
            }
        }
        // Chips and counter are drawn before the groups load; the adapter is not yet attached, so
        // its notify call changes nothing visible.
        refreshChosen();
        loadGroups();
    }

    private class OnBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_pamultiselect_choosen:
                        // Tapping the header shows or hides the chip panel.
                        if (chosenLayout.isShown()) chosenLayout.setVisibility(View.GONE);
                        else chosenLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.tv_pamultiselect_save:
                    case R.id.fab_pamultiselect_save:
                        // With nothing chosen, CP mode closes with RESULT_OK and two empty
                        // strings; otherwise a toast asks for at least one region and the screen
                        // stays open.
                        if (selected.size() < 1) {
                            if (isCpSelect) {
                                Intent intent0 = new Intent();
                                intent0.putExtra("SelectResultID", "");
                                intent0.putExtra("SelectResultValue", "");
                                setResult(Activity.RESULT_OK, intent0);
                                finish();
                                break;
                            }
                            showToast("请至少选择一个地区");
                            break;
                        }
                        // Each entry is prefixed with a space and substring(1) drops the first
                        // one: IDs 12 and 1301 give " 12 1301", then "12 1301". The values are
                        // joined the same way, in the same order.
                        String selectedIds = "", selectedValues = "";
                        for (int i = 0; i < selected.size(); i++) {
                            selectedIds += " " + selected.get(i).getID();
                            selectedValues += " " + selected.get(i).getValue();
                        }
                        selectedIds = selectedIds.substring(1);
                        selectedValues = selectedValues.substring(1);
                        Intent intent1 = new Intent();
                        intent1.putExtra("SelectResultID", selectedIds);
                        intent1.putExtra("SelectResultValue", selectedValues);
                        setResult(Activity.RESULT_OK, intent1);
                        finish();
                        break;
                }
            }
        };
    }

    /**
     * Matches by ID rather than by object, because the adapter builds fresh Dictionary objects
     * from DbManager on every bind.
     */
    private Boolean isSelected(Dictionary item) {
        for (int i = 0; i < selected.size(); i++) {
            if (item.getID() == selected.get(i).getID()) return true;
        }
        return false;
    }

    /**
     * Rebuilds every chip from scratch, so it can be called after any change to selected.
     */
    private void refreshChosen() {
        chosenLayout.removeAllViews();
        for (int i = 0; i < selected.size(); i++) {
            final Dictionary item = selected.get(i);
            TextView itemText = new TextView(this);
            itemText.setText(item.getValue());
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(CommonUtils.dip2px(this, 3), CommonUtils.dip2px(this, 5), CommonUtils.dip2px(this, 3), CommonUtils.dip2px(this, 5));
            itemText.setLayoutParams(layoutParams);
            itemText.setPadding(CommonUtils.dip2px(this, 7), CommonUtils.dip2px(this, 1), CommonUtils.dip2px(this, 7), CommonUtils.dip2px(this, 1));
            itemText.setMaxLines(1);
            itemText.setBackgroundResource(R.drawable.bg_radius_gray_white_5);
            itemText.setCompoundDrawablePadding(CommonUtils.dip2px(this, 4));
            itemText.setEllipsize(TextUtils.TruncateAt.END);
            Drawable del = getResources().getDrawable(R.drawable.ico_multiselct_delete);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without this the delete icon would have no size.
            del.setBounds(0, 0, del.getMinimumWidth(), del.getMinimumHeight());
            itemText.setCompoundDrawables(null, null, del, null);
            itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes this exact object, which is the one held in selected, then redraws.
                    selected.remove(item);
                    refreshChosen();
                }
            });
            chosenLayout.addView(itemText);
        }
        // The counter shows the size against the cap of five enforced in addSelected.
        chosenCountText.setText(selected.size() + "/5");
        // Rebinds the list so its checkboxes and colours follow the new selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first entry with a matching ID; if none matches, nothing is removed and
     * nothing is redrawn.
     */
    private void removeSelected(Dictionary item) {
        for (int i = 0; i < selected.size(); i++) {
            if (item.getID() == selected.get(i).getID()) {
                selected.remove(i);
                refreshChosen();
                return;
            }
        }
    }

    // Drops already selected ancestors or descendants (ID prefix match) before adding the item
    private void addSelected(Dictionary item) {
        // IDs are compared as decimal strings. Adding 12 while 1201 is selected:
        // "1201".substring(0, 2) is "12", so 1201 is removed; adding 1201 while 12 is selected
        // removes 12 the same way. Equal-length different IDs never match.
        String itemID = item.getID() + "";
        for (int i = 0; i < selected.size(); i++) {
            String selectID = selected.get(i).getID() + "";
            if (item.getID() == selected.get(i).getID() || (itemID.length() < selectID.length() ? selectID.substring(0, itemID.length()).equals(itemID) : (itemID.length() > selectID.length() ? itemID.substring(0, selectID.length()).equals(selectID) : false))) {
                selected.remove(i);
                // Steps back so the element that shifted into slot i after the removal is checked
                // too.
                i--;
            }
        }
        // The cap is checked after pruning, so with five selected including 12, adding 1201 first
        // drops 12 to leave four and is then accepted.
        if (selected.size() >= 5) showToast("最多选择5个");
        else selected.add(item);
        // Always redraws, including when the cap stopped the addition, so any pruned entries
        // disappear from view.
        refreshChosen();
    }

    /**
     * Serves the first two levels from groups and children; the third level is built inside each
     * child view.
     */
    private class RegionExpandableAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return children.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return children.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Region IDs serve as row ids, though hasStableIds reports false.
            return groups.get(groupPosition).getID();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return children.get(groupPosition).get(childPosition).getID();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(PaRegionSelectActivity.this).inflate(R.layout.item_pamultiselect_parent, null);
                holder.checkBox = convertView.findViewById(R.id.chk_itempamultiselectparent_main);
                holder.arrow = convertView.findViewById(R.id.iv_itempamultiselectparent_main);
                holder.container = convertView.findViewById(R.id.rl_itempamultiselectparent_main);
                holder.titleText = convertView.findViewById(R.id.tv_itempamultiselectparent_main);
                // The holder is stored on the view so a recycled row skips the findViewById calls.
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            final Dictionary groupItem = groups.get(groupPosition);
            holder.checkBox.setText(groupItem.getValue());
            if (isExpanded) holder.arrow.setImageResource(R.drawable.ico_multiselct_up);
            else holder.arrow.setImageResource(R.drawable.ico_multiselct_down);
            // The arrow appears only when the group has sub-regions.
            if (children.get(groupPosition).size() > 0) holder.arrow.setVisibility(View.VISIBLE);
            else holder.arrow.setVisibility(View.GONE);
            // Checked state and colour are recomputed on every bind, because a recycled view keeps
            // whatever the previous row set.
            if (isSelected(groupItem)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setTextColor(getResources().getColor(R.color.bgOrangeMain));
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setTextColor(getResources().getColor(R.color.Black));
            }
            // Listeners are set again on every bind so they capture this position's groupItem, not
            // that of the row the view last showed.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelected(groupItem)) {
                        removeSelected(groupItem);
                        return;
                    }
                    addSelected(groupItem);
                }
            });
            // A group without sub-regions toggles selection like its checkbox. Otherwise every
            // group is collapsed first, so at most one is open; isExpanded is the state captured
            // at the last bind, so an open group stays closed and a closed one opens.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (children.get(groupPosition).size() == 0) {
                        if (isSelected(groupItem)) {
                            removeSelected(groupItem);
                            return;
                        }
                        addSelected(groupItem);
                        return;
                    }
                    for (int i = 0; i < groups.size(); i++) {
                        listView.collapseGroup(i);
                    }
                    if (isExpanded) listView.collapseGroup(groupPosition);
                    else listView.expandGroup(groupPosition);
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(PaRegionSelectActivity.this).inflate(R.layout.item_pamultiselect_child, null);
                holder.checkBox = convertView.findViewById(R.id.chk_itempamultiselectchild_main);
                holder.arrow = convertView.findViewById(R.id.iv_itempamultiselectchild_main);
                holder.container = convertView.findViewById(R.id.rl_itempamultiselectchild_main);
                holder.childrenLayout = convertView.findViewById(R.id.fl_itempamultiselectchild_main);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            final Dictionary item = children.get(groupPosition).get(childPosition);
            holder.checkBox.setText(item.getValue());
            // A database query per bind fetches this child's third-level regions; it drives both
            // the arrow and the checkbox list.
            final ArrayList<Dictionary> secChildren = new DbManager(PaRegionSelectActivity.this).getRegionList(item.getID());
            // When item.getShrink() is true the row shows the up arrow and rebuilds its
            // third-level checkboxes; when false the panel is cleared.
            if (item.getShrink()) {
                holder.arrow.setImageResource(R.drawable.ico_multiselct_up);
                final FlowLayout childrenLayout = holder.childrenLayout;
                holder.childrenLayout.removeAllViews();
                for (int i = 0; i < secChildren.size(); i++) {
                    View thirdView = CommonUtils.inflateView(PaRegionSelectActivity.this, R.layout.item_pamultiselect_third);
                    final Dictionary child1 = secChildren.get(i);
                    CheckBox selector = thirdView.findViewById(R.id.chk_itempamultiselectthird_main);
                    // The selector's own LayoutParams object, set to wrap content, is assigned to
                    // thirdView, so the FlowLayout sizes each entry to its text.
                    ViewGroup.LayoutParams layoutParams = selector.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    thirdView.setLayoutParams(layoutParams);
                    selector.setText(child1.getValue());
                    // The checked state is set before the listener is attached, so binding does
                    // not fire addSelected or removeSelected.
                    if (isSelected(child1)) selector.setChecked(true);
                    else selector.setChecked(false);
                    selector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Each change goes through addSelected or removeSelected, whose
                            // refreshChosen call rebinds the list and resets this checkbox to the
                            // real selection, for example when the cap refused an addition.
                            if (isChecked) addSelected(child1);
                            else removeSelected(child1);
                        }
                    });
                    childrenLayout.addView(thirdView);
                }
            } else {
                holder.arrow.setImageResource(R.drawable.ico_multiselct_down);
                holder.childrenLayout.removeAllViews();
            }
            if (secChildren.size() > 0) holder.arrow.setVisibility(View.VISIBLE);
            else holder.arrow.setVisibility(View.GONE);
            if (isSelected(item)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setTextColor(getResources().getColor(R.color.bgOrangeMain));
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setTextColor(getResources().getColor(R.color.Black));
            }
            // Captured so the container listener can tell whether this row's panel currently holds
            // entries.
            final FlowLayout childrenLayout = holder.childrenLayout;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelected(item)) {
                        removeSelected(item);
                        return;
                    }
                    addSelected(item);
                }
            });
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A child with no third level toggles selection; the query is repeated at
                    // click time rather than reusing secChildren.
                    if (new DbManager(PaRegionSelectActivity.this).getRegionList(item.getID()).size() == 0) {
                        if (isSelected(item)) {
                            removeSelected(item);
                            return;
                        }
                        addSelected(item);
                        return;
                    }
                    // Opens the row when its panel is empty and closes it when the panel has
                    // entries, then rebinds so getChildView redraws it with the new state.
                    item.setShrink(childrenLayout.getChildCount() > 0 ? false : true);
                    children.get(groupPosition).set(childPosition, item);
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows report not selectable; their checkbox and container listeners handle taps
            // instead.
            return false;
        }

        class GroupViewHolder {
            CheckBox checkBox;
            ImageView arrow;
            RelativeLayout container;
            TextView titleText;
        }

        class ChildViewHolder {
            CheckBox checkBox;
            ImageView arrow;
            RelativeLayout container;
            FlowLayout childrenLayout;
        }

    }

    private void loadGroups() {
        // Parent id 0 returns the top level.
        groups = new DbManager(PaRegionSelectActivity.this).getRegionList(0);
        // children is filled right after in this same call; getGroupView indexes children by
        // position, so both lists must be complete before rows are bound.
        listView.setAdapter(adapter);
        loadChildren();
    }

    private void loadChildren() {
        for (int i = 0; i < groups.size(); i++) {
            // One query per group, appended in group order to keep children aligned with groups.
            ArrayList<Dictionary> child = new DbManager(PaRegionSelectActivity.this).getRegionList(groups.get(i).getID());
            children.add(child);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
}
