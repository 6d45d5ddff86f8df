/*
 * Lets the user pick industries from a list loaded through DbManager and returns the picks to the
 * caller. The cap is five, or three when the activity is opened with both the CpSelect and
 * CpBasicSelect extras. getLayoutId reads the launch flags and picks the layout, bindWidgets finds
 * the views, and initData rebuilds the starting selection from the IndustrySelect extra before
 * loading the groups. The list selected drives the whole screen: addSelected, removeSelected and
 * the chip taps change it, and refreshSelected redraws the chips, the counter and the list
 * checkboxes from it. Saving joins the selected IDs and values with spaces into the result Intent.
 */
package com.zendaza.androidproject51rc.pa.activity;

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

public class PaIndustrySelectActivity extends MySwipeBackActivity {
    private Toolbar toolbar;
    private TextView titleText;
    private TextView chosenNumText;
    private FlowLayout chosenFlow;
    private ExpandableListView expandableList;
    private FloatingActionButton saveButton;
    private TextView saveText;
    private RelativeLayout chosenContainer;
    private ImageView chosenNumIcon;

    /**
     * initData2 replaces groups with the list DbManager returns. children is indexed in parallel
     * with groups, one list per group position, and getChildrenCount and getChildView look a group
     * up in it by that position.
     */
    private ArrayList<Dictionary> groups = new ArrayList();
    private ArrayList<ArrayList<Dictionary>> children = new ArrayList();
    /**
     * Insertion order here is the order of the chips and of the saved result strings.
     */
    private ArrayList<Dictionary> selected = new ArrayList();


    private ExpandableAdapter adapter = new ExpandableAdapter();
    /**
     * getLayoutId sets cpSelect from the CpSelect extra, and sets basicSelect only when cpSelect
     * is also true. When both are true, addSelected and the counter use a cap of 3 instead of 5.
     */
    private Boolean cpSelect = false;
    private Boolean basicSelect = false;

    /**
     * Matches by ID, not by object identity, so entries built by getIndustryById in initData still
     * count as selected against rows built from getIndustryList.
     */
    private Boolean isSelected(Dictionary dictionary) {
        for (int i = 0; i < selected.size(); i++) {
            if (dictionary.getID() == selected.get(i).getID()) return true;
        }
        return false;
    }

    private void refreshSelected() {
        // Every chip is removed and rebuilt from selected on each call, so the chips always mirror
        // the list after any change.
        chosenFlow.removeAllViews();
        for (int i = 0; i < selected.size(); i++) {
            final Dictionary item = selected.get(i);
            TextView textView = new TextView(this);
            textView.setText(item.getValue());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewParam.setMargins(CommonUtils.dip2px(this, 3), CommonUtils.dip2px(this, 5), CommonUtils.dip2px(this, 3), CommonUtils.dip2px(this, 5));
            textView.setLayoutParams(textViewParam);
            textView.setPadding(CommonUtils.dip2px(this, 7), CommonUtils.dip2px(this, 1), CommonUtils.dip2px(this, 7), CommonUtils.dip2px(this, 1));
            textView.setMaxLines(1);
            textView.setBackgroundResource(R.drawable.bg_radius_gray_white_5);
            textView.setCompoundDrawablePadding(CommonUtils.dip2px(this, 4));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            Drawable img2 = getResources().getDrawable(R.drawable.ico_multiselct_delete);
            img2.setBounds(0, 0, img2.getMinimumWidth(), img2.getMinimumHeight());
            textView.setCompoundDrawables(null, null, img2, null);
            // A chip tap removes that exact captured object from selected and redraws. The final
            // local gives each chip its own item.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected.remove(item);
                    refreshSelected();
                }
            });
            chosenFlow.addView(textView);
        }

        // The denominator follows the same cap that addSelected applies: with both flags set, two
        // picks show "2/3", otherwise "2/5".
        if (cpSelect && basicSelect)
            chosenNumText.setText(selected.size() + "/3");
        else
            chosenNumText.setText(selected.size() + "/5");
        // Rebinds the visible rows so their checkbox state and text colour match the new
        // selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first entry whose ID matches, then redraws and stops. If no entry matches,
     * nothing changes and no redraw happens.
     */
    private void removeSelected(Dictionary dictionary) {
        for (int i = 0; i < selected.size(); i++) {
            if (dictionary.getID() == selected.get(i).getID()) {
                selected.remove(i);
                refreshSelected();
                return;
            }
        }
    }

    private void addSelected(Dictionary dictionary) {
        // The IDs are compared as decimal strings so that the prefix tests below work on their
        // digits.
        String dicID = dictionary.getID() + "";
        // drop the same entry and any entry whose ID is a prefix of, or prefixed by, the new one
        for (int i = 0; i < selected.size(); i++) {
            String newDicID = selected.get(i).getID() + "";
            if (dictionary.getID() == selected.get(i).getID()) {
                selected.remove(i);
                // Stepping i back after a removal keeps the loop from skipping the element that
                // shifts down into slot i.
                i--;
                continue;
            }
            // Worked example: with 12 and 305 selected, adding 1203 drops 12 because "12" starts
            // "1203". Adding 1 instead drops 12 and anything else starting with "1", leaving 305.
            if (dicID.length() < newDicID.length()) {
                newDicID = newDicID.substring(0, dicID.length());
                if (newDicID.equals(dicID)) {
                    selected.remove(i);
                    i--;
                    continue;
                }
            } else if (dicID.length() > newDicID.length()) {
                if (dicID.substring(0, newDicID.length()).equals(newDicID)) {
                    selected.remove(i);
                    i--;
                }
            }
        }
        // The cap is checked after pruning, so pruned entries stay removed even when the add is
        // refused. With both flags set and 3 entries left, the message shows. With fewer than 3
        // the second branch adds. Without both flags, 4 entries become 5, and at 5 the message
        // shows.
        if (cpSelect && basicSelect && selected.size() >= 3) {
            showMessage("最多选择3个", new int[]{});
        } else if (selected.size() < 5) {
            selected.add(dictionary);
        } else {
            showMessage("最多选择5个", new int[]{});
        }
        // The redraw runs on every path, so a refused add still shows the pruned chips.
        refreshSelected();
    }

    private void initData2() {
        // Loads the groups first, then attaches the adapter, then sizes children from the loaded
        // groups.
        DbManager dbManager = new DbManager(this);
        groups = dbManager.getIndustryList(0);
        // setting up our ExpandableListView
        expandableList.setAdapter(adapter);

        initChildLists();
    }

    // one empty child list per group
    private void initChildLists() {
        for (int i = 0; i < groups.size(); i++) {
            children.add(new ArrayList());
        }
    }

    @Override
    protected int getLayoutId() {
        // This also sets cpSelect and basicSelect, which bindWidgets and addSelected read later.
        // CpBasicSelect is only consulted when CpSelect is true.
        Intent intent = getIntent();
        if (intent.getBooleanExtra("CpSelect", false)) {
            cpSelect = true;
            if (intent.getBooleanExtra("CpBasicSelect", false))
                basicSelect = true;
            return R.layout.layout_cp_multi_select;
        } else {
            return R.layout.layout_pa_multi_select;
        }

    }

    @Override
    protected void bindWidgets(View.OnClickListener clickListener) {
        toolbar = findViewById(R.id.tb_pamultiselect_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.tv_pamultiselect_title);
        titleText.setText("期望从事行业");
        chosenNumText = (TextView) findViewById(R.id.tv_pamultiselect_chosenum);
        chosenFlow = (FlowLayout) findViewById(R.id.fl_pamultiselect_choosen);
        expandableList = (ExpandableListView) findViewById(R.id.elv_pamultiselect_main);
        saveButton = (FloatingActionButton) findViewById(R.id.fab_pamultiselect_save);
        saveButton.setOnClickListener(clickListener);
        // Only the CP layout's save text is looked up and wired. This depends on cpSelect already
        // having been set by getLayoutId.
        if (cpSelect) {
            saveText = (TextView) findViewById(R.id.tv_pamultiselect_save);
            saveText.setOnClickListener(clickListener);
        }
        // Tapping this container shows or hides the chip area, and the save views share the same
        // listener.
        chosenContainer = (RelativeLayout) findViewById(R.id.rl_pamultiselect_choosen);
        chosenContainer.setOnClickListener(clickListener);
        chosenNumIcon = (ImageView) findViewById(R.id.iv_pamultiselect_chosenum);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // IndustrySelect holds IDs separated by single spaces, for example "12 305". Each part is
        // parsed with a fallback of 0 and looked up directly. These entries skip the pruning and
        // the cap that addSelected applies.
        String selectResult = intent.getStringExtra("IndustrySelect");
        if (selectResult.length() > 0) {
            String[] arrResult = selectResult.split(" ");
            for (int i = 0; i < arrResult.length; i++) {
                DbManager dbManager = new DbManager(this);
                Dictionary d = dbManager.getIndustryById(CommonUtils.parseInt(arrResult[i], 0));
                selected.add(d);
            }
        }
        // An optional Title extra replaces the default heading set in bindWidgets. titleText must
        // therefore already be bound.
        if (intent.getStringExtra("Title") != null) {
            titleText.setText(intent.getStringExtra("Title"));
        }
        // The chips are drawn from the incoming selection before the list is loaded, so the
        // counter is correct from the start.
        refreshSelected();
        initData2();
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_pamultiselect_choosen:
                        // Toggles the chip area between shown and gone. isShown also reports false
                        // when an ancestor is hidden.
                        if (chosenFlow.isShown()) {
                            chosenFlow.setVisibility(View.GONE);
                        } else {
                            chosenFlow.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.fab_pamultiselect_save:
                    case R.id.tv_pamultiselect_save:
                        // Blocks saving with nothing chosen. This also guarantees both strings
                        // below begin with a space for substring(1) to strip.
                        if (selected.size() < 1) {
                            showMessage("请至少选择一个从事行业", new int[]{});
                            return;
                        }
                        String selectResultID = "";
                        String selectResultValue = "";
                        // Example: IDs 12 and 305 build " 12 305", which trims to "12 305". The
                        // values are joined the same way, in the same order.
                        for (int i = 0; i < selected.size(); i++) {
                            selectResultID += " " + selected.get(i).getID();
                            selectResultValue += " " + selected.get(i).getValue();
                        }
                        selectResultID = selectResultID.substring(1);
                        selectResultValue = selectResultValue.substring(1);

                        Intent intent = new Intent();
                        intent.putExtra("SelectResultID", selectResultID);
                        intent.putExtra("SelectResultValue", selectResultValue);
                        // The caller receives RESULT_OK together with both strings, and the
                        // activity then closes.
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The adapter reads groups, children and selected from the activity. Rows are recycled, so
     * each bind reapplies the checked state and colour from isSelected rather than trusting the
     * row's previous state.
     */
    private class ExpandableAdapter extends BaseExpandableListAdapter {

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            // A new row is inflated and its views cached in a holder on the tag. Recycled rows
            // reuse the cached holder and skip the findViewById calls.
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = LayoutInflater.from(PaIndustrySelectActivity.this).inflate(R.layout.item_pamultiselect_parent, null);
                groupViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_itempamultiselectparent_main);
                groupViewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_itempamultiselectparent_main);
                groupViewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_itempamultiselectparent_main);
                groupViewHolder.titleText = convertView.findViewById(R.id.tv_itempamultiselectparent_main);

                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            final Dictionary dictionary = groups.get(groupPosition);
            groupViewHolder.checkBox.setText(dictionary.getValue());
            if (isExpanded)
                groupViewHolder.arrowIcon.setImageResource(R.drawable.ico_multiselct_up);
            else
                groupViewHolder.arrowIcon.setImageResource(R.drawable.ico_multiselct_down);
            groupViewHolder.arrowIcon.setVisibility(View.GONE);
            if (isSelected(dictionary)) {
                groupViewHolder.checkBox.setChecked(true);
                groupViewHolder.checkBox.setTextColor(getResources().getColor(R.color.bgOrangeMain));
            } else {
                groupViewHolder.checkBox.setChecked(false);
                groupViewHolder.checkBox.setTextColor(getResources().getColor(R.color.Black));
            }
            // Listeners are reattached on every bind so a recycled row acts on the dictionary it
            // now shows, not the one it showed before.
            groupViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelected(dictionary)) {
                        removeSelected(dictionary);
                    } else {
                        addSelected(dictionary);
                    }
                }
            });
            groupViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A group with an empty child list toggles its own selection like the checkbox
                    // does. Otherwise the tap opens or closes the group.
                    if (children.get(groupPosition).size() == 0) {
                        if (isSelected(dictionary)) {
                            removeSelected(dictionary);
                        } else {
                            addSelected(dictionary);
                        }
                    } else {
                        // Collapsing every group first leaves at most one group expanded after the
                        // tap.
                        for (int i = 0; i < groups.size(); i++) {
                            expandableList.collapseGroup(i);
                        }
                        // isExpanded is the state captured when this row was last bound, so it
                        // decides between reopening and closing this group.
                        if (isExpanded) {
                            expandableList.collapseGroup(groupPosition);
                        } else {
                            expandableList.expandGroup(groupPosition);
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(PaIndustrySelectActivity.this).inflate(R.layout.item_pamultiselect_child, null);
                childViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_itempamultiselectchild_main);
                childViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_itempamultiselectchild_main);
                childViewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_itempamultiselectchild_main);
                childViewHolder.flowLayout = (FlowLayout) convertView.findViewById(R.id.fl_itempamultiselectchild_main);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }

            // The child's dictionary comes from the list for this group position, at this child
            // position.
            final Dictionary dictionary = children.get(groupPosition).get(childPosition);
            childViewHolder.checkBox.setText(dictionary.getValue());
            if (isSelected(dictionary)) {
                childViewHolder.checkBox.setChecked(true);
                childViewHolder.checkBox.setTextColor(getResources().getColor(R.color.bgOrangeMain));
            } else {
                childViewHolder.checkBox.setChecked(false);
                childViewHolder.checkBox.setTextColor(getResources().getColor(R.color.Black));
            }
            childViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelected(dictionary)) {
                        removeSelected(dictionary);
                    } else {
                        addSelected(dictionary);
                    }
                }
            });
            // A tap anywhere on the child row toggles the selection the same way the checkbox
            // does.
            childViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelected(dictionary)) {
                        removeSelected(dictionary);
                    } else {
                        addSelected(dictionary);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report as not selectable, so taps are handled only by the listeners
            // attached in getChildView.
            return false;
        }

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
            // Group and child IDs come from each dictionary's ID. hasStableIds reports false, so
            // the list does not rely on these IDs to keep rows across data changes.
            return groups.get(groupPosition).getID();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return children.get(groupPosition).get(childPosition).getID();
        }

        class GroupViewHolder {
            CheckBox checkBox;
            TextView titleText;
            ImageView arrowIcon;
            RelativeLayout container;
        }

        class ChildViewHolder {
            CheckBox checkBox;
            ImageView icon;
            RelativeLayout container;
            FlowLayout flowLayout;
        }
    }
}
