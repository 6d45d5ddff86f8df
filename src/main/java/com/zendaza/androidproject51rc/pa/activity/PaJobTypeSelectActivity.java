/*
 * Lets the user pick up to five job categories, either from a two-level category tree read from
 * the local dictionary database or from keyword search results. It then returns the picks as
 * space-separated IDs and values in the activity result. `getLayoutId` sets `cpSelect` from the
 * intent, and `bindWidgets`, `initData` and the click handlers all read it, so it must run before
 * them. `cpSelect` switches between the company layout and the personal layout, which adds a
 * search bar. All selection state lives in `chosenList`. `addChosen` and `removeChosen` change it
 * and then call `refreshChosenViews`, which rebuilds the tag strip and redraws the tree's
 * checkboxes.
 */
package com.zendaza.androidproject51rc.pa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.CommonUtils;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.dictionary.DbManager;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;
import com.zendaza.androidproject51rc.widget.FlowLayout;

import java.util.ArrayList;

//人才期望职位类别选择Activity
public class PaJobTypeSelectActivity extends MySwipeBackActivity {

    /**
     * Set only in `getLayoutId` from the "CpSelect" extra. It picks the layout, the tag style,
     * whether the search bar is shown, and whether saving with nothing chosen is allowed.
     */
    private boolean cpSelect = false;//是否为企业端选择
    private Toolbar toolbar;
    private TextView titleText;
    private TextView chosenCountText;
    private FlowLayout chosenFlow;
    private ExpandableListView categoryList;
    private FloatingActionButton saveFab;
    private TextView saveText;
    private RelativeLayout chosenContainer;
    private LinearLayout searchContainer;
    private EditText searchInput;
    private ImageView clearSearchButton;
    private TextView searchSaveText;
    private ImageView chosenArrow;
    private ImageView chosenArrowSearch;
    private ListView searchList;
    private LinearLayout chosenLayout;
    private TextView clearAllText;
    private TextView dividerLine;

    /**
     * Top-level categories, replaced wholesale in `loadParentCategories` by the query for parent
     * ID 0.
     */
    private ArrayList<Dictionary> parentList = new ArrayList<>();
    /**
     * The same list object is handed to `SearchResultAdapter`, so it must be changed in place
     * (clear/addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<Dictionary> searchResults = new ArrayList<>();
    /**
     * Parallel to `parentList`: entry i holds the children of `parentList.get(i)`. The expandable
     * adapter indexes both lists by the same group position.
     */
    private ArrayList<ArrayList<Dictionary>> childLists = new ArrayList<>();
    /**
     * The current selection, capped at five by `addChosen`; the save handler reads it to build the
     * result strings.
     */
    private ArrayList<Dictionary> chosenList = new ArrayList<>();
    /**
     * Created at field init because `initData` calls `refreshChosenViews`, which notifies this
     * adapter, before `loadParentCategories` attaches it to the list.
     */
    private CategoryAdapter categoryAdapter = new CategoryAdapter();
    /**
     * Created only in personal mode inside `bindWidgets`.
     */
    private SearchResultAdapter searchAdapter;
    private Animation collapseAnim;
    private Animation expandAnim;
    /**
     * Serves both as the database query text and as the substring the search adapter highlights in
     * each result.
     */
    private String searchKeyword = "";

    /**
     * 判断某项是否已选
     *
     * @param dic Dictionary实例
     * @return true/false
     */
    private Boolean isChosen(Dictionary dic) {
        // Matches by ID rather than by object, because each database lookup yields a separate
        // `Dictionary` instance for the same category.
        for (int i = 0; i < chosenList.size(); i++) {
            if (dic.getID() == chosenList.get(i).getID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重新加载已选项目
     */
    private void refreshChosenViews() {
        // Rebuilds every tag from scratch on each change instead of patching, so the strip always
        // mirrors `chosenList` order.
        chosenFlow.removeAllViews();
        for (int i = 0; i < chosenList.size(); i++) {
            final Dictionary dic = chosenList.get(i);
            TextView tv = new TextView(this);
            tv.setText(dic.getValue());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams tvLpm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvLpm.setMargins(CommonUtils.dp2px(this, 3), CommonUtils.dp2px(this, 5), CommonUtils.dp2px(this, 3), CommonUtils.dp2px(this, 5));
            tv.setLayoutParams(tvLpm);
            tv.setPadding(CommonUtils.dp2px(this, 7), CommonUtils.dp2px(this, 1), CommonUtils.dp2px(this, 7), CommonUtils.dp2px(this, 1));
            tv.setMaxLines(1);
            //企业端选择时设置不同样式
            if (cpSelect) {
                tv.setBackgroundResource(R.drawable.bg_radius_gray_white_5);
                Drawable right = getResources().getDrawable(R.drawable.ico_multiselct_delete);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                tv.setCompoundDrawables(null, null, right, null);
            } else {
                tv.setTextColor(ContextCompat.getColor(this, R.color.White));
                tv.setBackgroundResource(R.drawable.bg_radius_orange_white_5);
                Drawable right = getResources().getDrawable(R.drawable.ico_pajobtitle_close);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                tv.setCompoundDrawables(null, null, right, null);
            }
            tv.setCompoundDrawablePadding(CommonUtils.dp2px(this, 4));
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // Tapping a tag removes that exact instance, which is the object held in `chosenList`,
            // so `remove(Object)` finds it. The strip is then redrawn, which also unticks the tree
            // row.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenList.remove(dic);
                    refreshChosenViews();
                }
            });
            chosenFlow.addView(tv);
        }
        // Shows the count against the cap, e.g. three chosen reads "3/5".
        chosenCountText.setText(chosenList.size() + "/5");
        // Redraws tree rows so their checked state and text colour follow the new selection.
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * 移除已选项
     *
     * @param dic Dictionary实例
     */
    private void removeChosen(Dictionary dic) {
        // Removes only the first entry with the same ID, then redraws. If no entry matches,
        // nothing changes and no redraw happens.
        for (int i = 0; i < chosenList.size(); i++) {
            if (dic.getID() == chosenList.get(i).getID()) {
                chosenList.remove(i);
                refreshChosenViews();
                return;
            }
        }
    }

    /**
     * 添加已选项
     *
     * @param dic Dictionary实例
     */
    private void addChosen(Dictionary dic) {
        //移除相同项及其父项、子项
        for (int i = 0; i < chosenList.size(); i++) {
            // Drops any entry that is the same item, the new item's parent, or a child of the new
            // item, so a parent and its child are never chosen together. Example: with parent 10
            // and its child 11 chosen, adding child 12 (parent 10) removes 10 but keeps 11. Adding
            // parent 10 instead removes both 11 and 12. The `i--` re-checks the index after a
            // removal shifts the list.
            if (dic.getID() == chosenList.get(i).getID() || dic.getParentID() == chosenList.get(i).getID() || dic.getID() == chosenList.get(i).getParentID()) {
                chosenList.remove(i);
                i--;
            }
        }
        // The cap is checked after the removals, so at five picks, choosing a child of a chosen
        // parent still works (5 → 4 → 5). An unrelated sixth pick only shows the toast. The redraw
        // below runs either way.
        if (chosenList.size() >= 5) {
            showToast("最多选择5个");
        } else {
            chosenList.add(dic);
        }
        refreshChosenViews();

    }

    /**
     * 加载父菜单
     */
    private void loadParentCategories() {
        // Loads top-level categories (parent ID 0), attaches the adapter, then fills `childLists`
        // to match.
        DbManager dbManager = new DbManager(this);
        parentList = dbManager.getJobTypeList(0);
        categoryList.setAdapter(categoryAdapter);
        loadChildCategories();
    }

    /**
     * 加载子菜单
     */
    private void loadChildCategories() {
        // One query per parent, appended in order so that the index lines up with `parentList`.
        // This relies on `childLists` being empty beforehand, since it only appends.
        for (int i = 0; i < parentList.size(); i++) {
            ArrayList<Dictionary> list = new DbManager(this).getJobTypeList(parentList.get(i).getID());
            childLists.add(list);
        }
    }

    /**
     * 搜索联想字段结果
     */
    private void searchCategories() {
        // Refills `searchResults` in place with the database matches for `searchKeyword`, then
        // tells the list to redraw.
        ArrayList<Dictionary> list = new ArrayList<>();
        DbManager db = new DbManager(this);
        list = db.searchJobTypes(searchKeyword);
        searchResults.clear();
        searchResults.addAll(list);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        //是否为企业端选择
        cpSelect = getIntent().getBooleanExtra("CpSelect", false);
        // Also stores `cpSelect` as a side effect, which later setup depends on.
        if (cpSelect) {
            return R.layout.layout_cp_multi_select;
        } else {
            return R.layout.layout_pa_multi_select;
        }
    }

    @Override
    protected void bindWidgets(View.OnClickListener clickListener) {
        toolbar = (Toolbar) findViewById(R.id.tb_pamultiselect_title);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title so that `titleText` in the layout is the only title
        // shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.tv_pamultiselect_title);
        titleText.setText("期望职位类别");
        chosenCountText = (TextView) findViewById(R.id.tv_pamultiselect_chosenum);
        chosenFlow = (FlowLayout) findViewById(R.id.fl_pamultiselect_choosen);
        categoryList = (ExpandableListView) findViewById(R.id.elv_pamultiselect_main);
        saveFab = (FloatingActionButton) findViewById(R.id.fab_pamultiselect_save);
        saveFab.setOnClickListener(clickListener);
        // The text save button exists only in the company layout, so it is looked up only there.
        if (cpSelect) {
            saveText = (TextView) findViewById(R.id.tv_pamultiselect_save);
            saveText.setOnClickListener(clickListener);
        }
        chosenContainer = (RelativeLayout) findViewById(R.id.rl_pamultiselect_choosen);
        chosenContainer.setOnClickListener(clickListener);
        searchContainer = (LinearLayout) findViewById(R.id.ll_pamultiselect_search);
        searchInput = (EditText) findViewById(R.id.et_pamultiselect_search_keyword);
        clearSearchButton = (ImageView) findViewById(R.id.ib_pamultiselect_search_close);
        searchSaveText = (TextView) findViewById(R.id.tv_pamultiselect_search_save);
        chosenArrow = (ImageView) findViewById(R.id.iv_pamultiselect_chosenum);
        searchList = (ListView) findViewById(R.id.lv_pamultiselect_search);
        chosenLayout = (LinearLayout) findViewById(R.id.ll_pamultiselect_choosen);
        clearAllText = (TextView) findViewById(R.id.tv_pamultiselect_clear_all);
        dividerLine = (TextView) findViewById(R.id.view_pamultiselect_line);
        chosenArrowSearch = (ImageView) findViewById(R.id.iv_pamultiselect_chosenum_search);
        // These views, like the FAB and the chosen header, route clicks to the shared listener
        // from `getClickListener`, which switches on view ID.
        clearSearchButton.setOnClickListener(clickListener);
        searchSaveText.setOnClickListener(clickListener);
        clearAllText.setOnClickListener(clickListener);
        //输入时切换搜索列表并显示/隐藏搜索关闭按钮
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text hides the tree and the chosen area, shows the search list and
                // re-runs the search on every keystroke with the untrimmed text. Empty text
                // restores the tree view but leaves the old results in the hidden list.
                if (charSequence.length() > 0) {
                    chosenLayout.setVisibility(View.GONE);
                    categoryList.setVisibility(View.GONE);
                    searchList.setVisibility(View.VISIBLE);
                    clearSearchButton.setVisibility(View.VISIBLE);
                    searchKeyword = charSequence.toString();
                    searchCategories();
                } else {
                    chosenLayout.setVisibility(View.VISIBLE);
                    categoryList.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                    clearSearchButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //搜索关键词
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是“SEARCH”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard's search key trims the text first, so input of only spaces gets
                    // the toast instead of a query. Returning false lets the default editor-action
                    // handling continue.
                    searchKeyword = searchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(searchKeyword)) {
                        Toast.makeText(PaJobTypeSelectActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    } else
                        searchCategories();
                }
                return false;
            }
        });
        // Both rotations turn by 180° about the view centre over 100 ms. `fillAfter` keeps the
        // final angle, so the arrow stays flipped until the opposite animation runs.
        expandAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnim.setFillAfter(true);
        expandAnim.setDuration(100);
        expandAnim.setRepeatCount(0);
        expandAnim.setInterpolator(new LinearInterpolator());
        expandAnim.setDetachWallpaper(true);
        collapseAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        collapseAnim.setFillAfter(true);
        collapseAnim.setDuration(100);
        collapseAnim.setRepeatCount(0);
        collapseAnim.setInterpolator(new LinearInterpolator());
        collapseAnim.setDetachWallpaper(true);
        //个人端显示搜索栏
        if (!cpSelect) {
            // Personal mode shows the search bar and its own arrow, and hides the title, the
            // company arrow and the FAB. Saving then goes through `searchSaveText`. The arrow
            // starts in the collapsed rotation to match the initially visible tag strip.
            dividerLine.setBackgroundColor(ContextCompat.getColor(this, R.color.bgOrangePress));
            searchContainer.setVisibility(View.VISIBLE);
            chosenArrowSearch.setVisibility(View.VISIBLE);
            chosenArrow.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            saveFab.setVisibility(View.GONE);
            searchAdapter = new SearchResultAdapter(PaJobTypeSelectActivity.this, searchResults);
            searchList.setAdapter(searchAdapter);
            chosenArrowSearch.startAnimation(collapseAnim);
        } else
            chosenArrow.startAnimation(collapseAnim);
    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        //目前选择列表
        String chosenStr = i.getStringExtra("JobTypeSelect");
        // The extra holds space-separated IDs, e.g. "12 34" gives two database lookups. An empty
        // string leaves the selection empty, and an unparsable token is looked up as ID 0.
        if (chosenStr.length() > 0) {
            String[] idStr = chosenStr.split(" ");
            for (int j = 0; j < idStr.length; j++) {
                chosenList.add(new DbManager(this).getJobType(CommonUtils.parseInt(idStr[j], 0)));
            }
        }
        //页面title
        String title = i.getStringExtra("Title");
        // A missing title becomes empty, so the title set in `bindWidgets` is kept.
        if (title == null)
            title = "";
        if (title.length() > 0)
            titleText.setText(title);
        //清除所有选择按钮
        if (!cpSelect && chosenList != null && chosenList.size() > 0)
            clearAllText.setVisibility(View.VISIBLE);
        // Draws the preselected tags before the tree is loaded; the tree rows read `chosenList`
        // when they bind later.
        refreshChosenViews();
        loadParentCategories();
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.fab_pamultiselect_save:
                    case R.id.tv_pamultiselect_save:
                    case R.id.tv_pamultiselect_search_save: {
                        // With nothing chosen, company mode returns empty strings as a successful
                        // result, while personal mode shows the toast and stays open.
                        if (chosenList.size() < 1) {
                            if (cpSelect) {
                                Intent i = new Intent();
                                i.putExtra("SelectResultID", "");//传递回去的选择结果ID
                                i.putExtra("SelectResultValue", "");//传递回去的选择结果value
                                setResult(Activity.RESULT_OK, i);
                                finish();
                            } else
                                showToast("请至少选择一个职位类别");
                            return;
                        }
                        // Each item is prefixed with a space and the first character is then cut,
                        // e.g. IDs 12 and 34 give " 12 34" and then "12 34". The values string is
                        // joined the same way, in the same order.
                        String idList = "";
                        String valueList = "";
                        for (int j = 0; j < chosenList.size(); j++) {
                            idList += " " + chosenList.get(j).getID();
                            valueList += " " + chosenList.get(j).getValue();
                        }
                        idList = idList.substring(1);
                        valueList = valueList.substring(1);
                        Intent i = new Intent();
                        i.putExtra("SelectResultID", idList);//传递回去的选择结果ID
                        i.putExtra("SelectResultValue", valueList);//传递回去的选择结果value
                        setResult(Activity.RESULT_OK, i);
                        finish();
                        break;
                    }
                    //清除搜索页面
                    case R.id.ib_pamultiselect_search_close: {
                        // Clearing the text also fires `onTextChanged` with empty input, which
                        // restores the tree and hides this close button. The code here also hides
                        // the keyboard and empties the results.
                        searchInput.clearFocus();
                        searchInput.setText("");
                        searchInput.setHint("快速查找职位类别");
                        chosenLayout.setVisibility(View.VISIBLE);
                        categoryList.setVisibility(View.VISIBLE);
                        searchList.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        searchResults.clear();
                        searchAdapter.notifyDataSetChanged();
                        break;
                    }
                    //清空并隐藏所有已选项
                    case R.id.tv_pamultiselect_clear_all: {
                        // Clears the selection directly without `refreshChosenViews`, so the count
                        // text and the adapter refresh are set by hand and the tag strip is
                        // collapsed.
                        chosenFlow.removeAllViews();
                        chosenList.clear();
                        chosenFlow.setVisibility(View.GONE);
                        clearAllText.setVisibility(View.GONE);
                        chosenArrowSearch.startAnimation(expandAnim);
                        chosenCountText.setText("0/5");
                        categoryAdapter.notifyDataSetChanged();
                        break;
                    }
                    //点击已选项目
                    case R.id.rl_pamultiselect_choosen: {
                        // Toggles the tag strip and plays the matching arrow rotation. In personal
                        // mode "clear all" is hidden when collapsed and shown again only if there
                        // are picks.
                        if (chosenFlow.isShown()) {
                            chosenFlow.setVisibility(View.GONE);
                            if (cpSelect)
                                chosenArrow.startAnimation(expandAnim);
                            else {
                                clearAllText.setVisibility(View.GONE);
                                chosenArrowSearch.startAnimation(expandAnim);
                            }
                        } else {
                            chosenFlow.setVisibility(View.VISIBLE);
                            if (cpSelect)
                                chosenArrow.startAnimation(collapseAnim);
                            else {
                                if (chosenList != null && chosenList.size() > 0)
                                    clearAllText.setVisibility(View.VISIBLE);
                                chosenArrowSearch.startAnimation(collapseAnim);
                            }
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Only delegates to the base class; layout and setup come through the overridden hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //分类菜单适配器
    private class CategoryAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return parentList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Indexes `childLists` by group position, so it depends on `loadChildCategories`
            // having filled one entry per parent.
            return childLists.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parentList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childLists.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return parentList.get(groupPosition).getID();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childLists.get(groupPosition).get(childPosition).getID();
        }

        @Override
        public boolean hasStableIds() {
            // IDs come from the database rows, but the adapter reports them as unstable, so the
            // list does not rely on them across data changes.
            return false;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(PaJobTypeSelectActivity.this).inflate(R.layout.item_pamultiselect_child, null);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_itempamultiselectchild_main);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_itempamultiselectchild_main);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_itempamultiselectchild_main);
                holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.fl_itempamultiselectchild_main);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // Views are recycled, so the checked state, text colour and listeners are reset on
            // every bind from the current `dic` and `isChosen`.
            final Dictionary dic = childLists.get(groupPosition).get(childPosition);
            holder.checkBox.setText(dic.getValue());
            holder.iconView.setVisibility(View.GONE);
            if (isChosen(dic)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setTextColor(getResources().getColor(R.color.bgOrangeMain));
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setTextColor(getResources().getColor(R.color.Black));
            }
            // Toggles this child; both paths end in `refreshChosenViews`, which already notifies
            // the adapter.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isChosen(dic))
                        removeChosen(dic);
                    else
                        addChosen(dic);
                }
            });
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isChosen(dic))
                        removeChosen(dic);
                    else
                        addChosen(dic);
                    // Notifies again after the toggle, on top of the notify done in
                    // `refreshChosenViews`.
                    categoryAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report as not selectable; taps are instead handled by the click listeners
            // set on the row views in `getChildView`.
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(PaJobTypeSelectActivity.this).inflate(R.layout.item_pamultiselect_parent, null);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_itempamultiselectparent_main);
                holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_itempamultiselectparent_main);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_itempamultiselectparent_main);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_itempamultiselectparent_main);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            final Dictionary dic = parentList.get(groupPosition);
            holder.checkBox.setText(dic.getValue());
            if (isExpanded)
                holder.arrowIcon.setImageResource(R.drawable.ico_multiselct_up);
            else
                holder.arrowIcon.setImageResource(R.drawable.ico_multiselct_down);
            // The arrow appears only for groups with children. Groups without children act as
            // selectable leaves in the row click below.
            if (childLists.get(groupPosition).size() > 0)
                holder.arrowIcon.setVisibility(View.VISIBLE);
            else
                holder.arrowIcon.setVisibility(View.GONE);
            if (isChosen(dic)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setTextColor(getResources().getColor(R.color.bgOrangeMain));
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setTextColor(getResources().getColor(R.color.Black));
            }
            // Ticking a parent's checkbox selects the parent itself; through `addChosen` this
            // drops any of its chosen children.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isChosen(dic))
                        removeChosen(dic);
                    else
                        addChosen(dic);
                }
            });
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A parent with no children toggles like a leaf. Otherwise every group is
                    // collapsed first, then this one is toggled using `isExpanded` as it was at
                    // bind time. An open group therefore stays shut and a closed one opens, so at
                    // most one group is open at a time.
                    if (childLists.get(groupPosition).size() == 0) {
                        if (isChosen(dic))
                            removeChosen(dic);
                        else
                            addChosen(dic);
                    } else {
                        // Loops over `parentList.size()`, which equals the group count.
                        for (int i = 0; i < parentList.size(); i++) {
                            categoryList.collapseGroup(i);
                        }
                        if (isExpanded)
                            categoryList.collapseGroup(groupPosition);
                        else
                            categoryList.expandGroup(groupPosition);
                    }
                }
            });
            return convertView;
        }

        class GroupViewHolder {
            RelativeLayout container;
            CheckBox checkBox;
            TextView titleText;
            ImageView arrowIcon;
        }

        class ChildViewHolder {
            RelativeLayout container;
            CheckBox checkBox;
            FlowLayout flowLayout;
            ImageView iconView;
        }
    }

    //搜索列表适配器
    private class SearchResultAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Dictionary> results;

        public SearchResultAdapter(Context context, ArrayList<Dictionary> results) {
            this.context = context;
            this.results = results;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the ID, since the result list is refilled on every search.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SearchViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_job_select_item, null);
                holder = new SearchViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_search_job_parent_cb);
                holder.container = (LinearLayout) convertView.findViewById(R.id.item_search_job_parent_ll);
                convertView.setTag(holder);
            } else
                holder = (SearchViewHolder) convertView.getTag();
            String thisValue = results.get(position).getValue();
            // Wraps every occurrence of the keyword in a coloured font tag, then parses the HTML.
            // For example, keyword "java" and value "java dev" become "<font
            // color='#18BA95'>java</font> dev". A value that does not contain the exact keyword is
            // shown unchanged.
            String htmlLab = "<font color='#18BA95'>" + searchKeyword + "</font>";
            String finalValue = thisValue.replace(searchKeyword, htmlLab);
            Spanned htmlValue = Html.fromHtml(finalValue);
            holder.checkBox.setText(htmlValue);
            // A tap adds the result through `addChosen`, so the same replace and cap rules apply.
            // It then clears the search, returns to the tree view and shows the tag strip expanded
            // with "clear all" visible.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addChosen(results.get(position));
                    searchInput.setText("");
                    searchInput.setHint("快速查找职位类别");
                    searchInput.clearFocus();
                    chosenLayout.setVisibility(View.VISIBLE);
                    categoryList.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                    clearAllText.setVisibility(View.VISIBLE);
                    chosenFlow.setVisibility(View.VISIBLE);
                    chosenArrowSearch.startAnimation(collapseAnim);
                }
            });
            return convertView;
        }

        class SearchViewHolder {
            CheckBox checkBox;
            LinearLayout container;
        }
    }
}
