/*
 * Shows a two-level expandable list of job types and returns the user's choice to the calling
 * screen, either one ID at once (single mode) or up to five IDs on confirm (multi mode). onCreate
 * reads the mode flags, binds the views, builds the group rows from two hard-coded parallel
 * arrays, loads each group's children from DictionaryManager, and then seeds the selection from
 * the intent. The shared state is selectJobTypeList. Click handlers in the adapter add to it or
 * remove from it, and isSelectedFull first prunes any entry whose ID is a prefix relative of the
 * new one. refreshRecentSelect then rebuilds the chip strip and counter and makes the adapter
 * redraw every row's state through getSelectStatus.
 */
package com.zendaza.androidproject51rc.activity;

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
import com.zendaza.androidproject51rc.bean.JobType;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.FlowLayout;

import java.util.ArrayList;

/**
 * Launch extras: "IsSingle" and "IsSelectParent" switch modes, and "JobTypeDefault" preselects
 * IDs. The result always comes back under "SelectResult", as a String in single mode and an
 * ArrayList<String> in multi mode.
 */
public class JobTypeSelectActivity extends BaseActivity {

    //控件
    private TitleNormalLayout titleNormal; //头部控件
    /**
     * Header row of the chosen area; tapping it shows or hides the chip strip and the clear link.
     */
    private RelativeLayout rl_jobtypeselect_choosen; //已经选择布局
    private FlowLayout fl_jobtypeselect_choosen; //流式布局控件
    private TextView tv_jobtypeselect_choosenum; //选中数量
    private TextView tv_jobtypeselect_clear; //清空所有选择
    private ImageView iv_jobtypeselect_hide; //显示隐藏按钮
    private ExpandableListView elv_jobtypeselect_main; //主选择列表

    //数据源
    private ArrayList<JobType> listJobTypeFirst; //父级列表
    /**
     * Kept index-aligned with listJobTypeFirst: entry i holds the children of group i, and title
     * rows hold an empty list.
     */
    private ArrayList<ArrayList<JobType>> listJobTypeSecond = new ArrayList<ArrayList<JobType>>(); //子级列表
    /**
     * Entries are matched by ID, and IDs are related by prefix, so an ID that starts with another
     * is treated as its descendant.
     */
    private ArrayList<JobType> selectJobTypeList = new ArrayList<JobType>(); //已选择列表

    //参数
    private boolean isSingle = false; //是不是单选
    /**
     * When set, every group that has children gets an extra first child carrying the group's own
     * ID, so the whole group can be picked from inside it.
     */
    private boolean isSelectParent = false; //是不是包含最后整个父项

    //适配器
    BaseExpandableListAdapter exAdapter = new BaseExpandableListAdapter() {

        //子选项
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return listJobTypeSecond.get(groupPosition).get(childPosition);
        }

        // Positions serve as IDs; since hasStableIds is false, they only identify rows within the
        // current data.
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        // Each call inflates a new row, so the listeners and check state are always rebuilt from
        // selectJobTypeList and never carried over from an earlier row.
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            //初始化变量
            final JobType jobtype = listJobTypeSecond.get(groupPosition).get(childPosition);

            //引入布局
            LinearLayout ll_groupview_second;
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
            ll_groupview_second = (LinearLayout) layoutInflater.inflate(R.layout.items_regionselectlist_second, null);

            //隐藏箭头图标
            ImageView iv_groupview_second = (ImageView) ll_groupview_second.findViewById(R.id.iv_regionselectlist_second_pointer);
            iv_groupview_second.setVisibility(View.GONE);

            //设置需要显示的名称
            final TextView tv_groupview_second = (TextView) ll_groupview_second.findViewById(R.id.tv_regionselectlist_second_name);
            tv_groupview_second.setText(jobtype.getDescription());

            //设置CheckBox的点击事件
            final CheckBox chk_jobtype_second = (CheckBox) ll_groupview_second.findViewById(R.id.chk_regionselectlist_second);
            // Single mode has no checkbox; tapping the row returns the ID directly.
            if (isSingle) {
                chk_jobtype_second.setVisibility(View.GONE);
            } else {
                chk_jobtype_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox chk_temp = (CheckBox) v;
                        // isChecked already holds the state after the tap. If isSelectedFull
                        // refuses the add, it refreshes, and the redraw puts the box back to match
                        // the list.
                        if (chk_temp.isChecked()) {
                            // isSelectedFull also drops this ID and any ancestor or descendant
                            // before counting, so checking a child replaces a selected parent and
                            // the reverse.
                            if (!isSelectedFull(jobtype.getID())) {//如果没有选满，则添加元素
                                selectJobTypeList.add(jobtype);
                                refreshRecentSelect();
                            }
                        } else {
                            for (int i = 0; i < selectJobTypeList.size(); i++) {//否则删除元素
                                if (selectJobTypeList.get(i).getID().equals(jobtype.getID())) {
                                    selectJobTypeList.remove(i);
                                }
                            }
                            refreshRecentSelect();
                        }
                    }
                });
                //设置初始状态选择情况
                int intStatusCheck = getSelectStatus(jobtype.getID());
                // Status 1 checks the box; status 2 means a descendant is selected, which is shown
                // by orange text instead of a check.
                if (intStatusCheck == 1) {
                    chk_jobtype_second.setChecked(true);
                } else if (intStatusCheck == 2) {
                    tv_groupview_second.setTextColor(Color.parseColor("#FFFF5A27"));
                }
            }

            //设置布局的点击事件
            ll_groupview_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The single result is a plain String ID, not a list.
                    if (isSingle) {//如果是单选方法，直接返回数据
                        Intent intent = new Intent();
                        intent.putExtra("SelectResult", jobtype.getID());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {//如果多选方法，找到复选框，然后执行选择或删除动作
                        // Tapping the row does not toggle the box, so its current state decides
                        // whether this tap removes or adds.
                        CheckBox chk_temp = (CheckBox) v.findViewById(R.id.chk_regionselectlist_second);
                        if (chk_temp.isChecked()) {//当前已选，删除
                            for (int i = 0; i < selectJobTypeList.size(); i++) {//否则删除元素
                                if (selectJobTypeList.get(i).getID().equals(jobtype.getID())) {
                                    selectJobTypeList.remove(i);
                                }
                            }
                            refreshRecentSelect();
                        } else {//当前未选，添加
                            if (!isSelectedFull(jobtype.getID())) {//如果没有选满，则添加元素
                                selectJobTypeList.add(jobtype);
                                refreshRecentSelect();
                            }
                        }
                        // Redraws the rows so the checkbox follows the change made to the list,
                        // including when the add was refused.
                        exAdapter.notifyDataSetChanged();
                    }
                }
            });

            //将元素作为视图传回
            return ll_groupview_second;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return listJobTypeSecond.get(groupPosition).size();
        }

        //分组选项
        @Override
        public Object getGroup(int groupPosition) {
            return listJobTypeFirst.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Counts title rows too; every group position, title or not, has a matching entry in
            // listJobTypeSecond.
            return listJobTypeFirst.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        //设置适配器父项的点击事件
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            //初始化变量
            final JobType jobtype = listJobTypeFirst.get(groupPosition);
            // Title rows get an empty list here, so this lookup never fails for a valid position.
            final ArrayList<JobType> list_jobtype_list = listJobTypeSecond.get(groupPosition);

            //引入布局
            RelativeLayout rl_groupview_first;
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
            // A null ID marks a section title: it gets a plain title layout with no checkbox,
            // arrow or click handler.
            if (jobtype.getID() == null) {//使用标题的布局
                rl_groupview_first = (RelativeLayout) layoutInflater.inflate(R.layout.items_jobtypeselectlist_title, null);
                TextView tv_jobtypeselect_chosetitle = (TextView) rl_groupview_first.findViewById(R.id.tv_regionselectlist_first_name);
                tv_jobtypeselect_chosetitle.setText(jobtype.getDescription());
            } else {//使用普通列表布局
                rl_groupview_first = (RelativeLayout) layoutInflater.inflate(R.layout.items_regionselectlist_first, null);
                //设置初始箭头的图标
                ImageView iv_groupviewfirst = (ImageView) rl_groupview_first.findViewById(R.id.iv_regionselectlist_first_pointer);
                // isExpanded is the state at the time the row was drawn; expanding or collapsing
                // redraws the row, so the arrow stays current.
                if (isExpanded) {
                    iv_groupviewfirst.setImageResource(R.drawable.ico_select_down);
                }
                // Groups with no children act as leaves: no arrow, and a row tap selects them
                // instead of opening them.
                if (list_jobtype_list.size() == 0) {//如果没有二级项，则隐藏箭头
                    iv_groupviewfirst.setVisibility(View.GONE);
                }
                //设置需要显示的名称
                final TextView tv_groupview_first = (TextView) rl_groupview_first.findViewById(R.id.tv_regionselectlist_first_name);
                tv_groupview_first.setText(jobtype.getDescription());
                //设置CheckBox的点击事件
                final CheckBox chk_jobtypeselect_first = (CheckBox) rl_groupview_first.findViewById(R.id.chk_regionselectlist_first);
                if (isSingle) {
                    chk_jobtypeselect_first.setVisibility(View.GONE);
                } else {
                    chk_jobtypeselect_first.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox chk_temp = (CheckBox) v;
                            if (chk_temp.isChecked()) {
                                if (!isSelectedFull(jobtype.getID())) {//如果没有选满，则添加元素
                                    selectJobTypeList.add(jobtype);
                                    refreshRecentSelect();
                                }
                            } else {
                                for (int i = 0; i < selectJobTypeList.size(); i++) {//否则删除元素
                                    if (selectJobTypeList.get(i).getID().equals(jobtype.getID())) {
                                        selectJobTypeList.remove(i);
                                    }
                                }
                                refreshRecentSelect();
                            }
                        }
                    });
                    //设置初始状态选择情况
                    int intStatusCheck = getSelectStatus(jobtype.getID());
                    if (intStatusCheck == 1) {
                        chk_jobtypeselect_first.setChecked(true);
                    } else if (intStatusCheck == 2) {
                        tv_groupview_first.setTextColor(Color.parseColor("#FFFF5A27"));
                    }
                }

                //设置布局的点击事件
                rl_groupview_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (jobtype.getID() != null) {
                            if (list_jobtype_list.size() == 0) {//如果没有下级，则选中或取消选中
                                if (isSingle) {//一级单选，则返回数值，并返回
                                    Intent intent = new Intent();
                                    intent.putExtra("SelectResult", jobtype.getID());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {//一级多选
                                    CheckBox chk_temp = (CheckBox) v.findViewById(R.id.chk_regionselectlist_first);
                                    // As with child rows, the current box state decides the
                                    // action, because tapping the row leaves the box unchanged.
                                    if (chk_temp.isChecked()) {//当前已选，删除
                                        for (int i = 0; i < selectJobTypeList.size(); i++) {//否则删除元素
                                            if (selectJobTypeList.get(i).getID().equals(jobtype.getID())) {
                                                selectJobTypeList.remove(i);
                                            }
                                        }
                                        refreshRecentSelect();
                                    } else {//当前未选，添加
                                        if (!isSelectedFull(jobtype.getID())) {//如果没有选满，则添加元素
                                            selectJobTypeList.add(jobtype);
                                            refreshRecentSelect();
                                        }
                                    }
                                }
                            }
                            //收起所有展开列表
                            for (int i = 0; i < listJobTypeFirst.size(); i++) {
                                elv_jobtypeselect_main.collapseGroup(i);
                            }
                            //如果当前位置展开，则关闭，否则展开
                            if (isExpanded) {
                                elv_jobtypeselect_main.collapseGroup(groupPosition);
                            } else {
                                elv_jobtypeselect_main.expandGroup(groupPosition);
                            }
                        }
                    }
                });
            }

            return rl_groupview_first;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false keeps the list from treating child taps as selections; taps are
            // handled by each row's own listener.
            return false;
        }
    };

    //事件处理相关
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_jobtypeselect_choosen: //点击隐藏按钮
                    // Visibility of the chip strip is the toggle state; the clear link and the
                    // hide/show icon follow it.
                    if (fl_jobtypeselect_choosen.getVisibility() == View.GONE) {//展开选择区域
                        fl_jobtypeselect_choosen.setVisibility(View.VISIBLE);
                        tv_jobtypeselect_clear.setVisibility(View.VISIBLE);
                        iv_jobtypeselect_hide.setImageResource(R.drawable.btn_searchselect_hide);
                    } else {//关闭选择区域
                        fl_jobtypeselect_choosen.setVisibility(View.GONE);
                        tv_jobtypeselect_clear.setVisibility(View.GONE);
                        iv_jobtypeselect_hide.setImageResource(R.drawable.btn_searchselect_show);
                    }
                    break;
                case R.id.tv_jobtypeselect_clear: //点击清空所有选框
                    // Clearing then refreshing also resets every checkbox and coloured name
                    // through the adapter redraw.
                    selectJobTypeList.clear();
                    refreshRecentSelect();
                    break;
                case R.id.ll_titlenormal_back: //点击返回按钮
                    // Back returns no data, so the caller keeps whatever it had before.
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                // The confirm button exists only in multi mode; bindWidgets adds it only when
                // isSingle is false.
                case R.id.ll_titlenormal_operation: //点击确认按钮

                    //向前页面返回数据

                    Intent intent = new Intent();
                    // IDs are returned in selection order, for example ["11","10"] when "11" was
                    // picked before "10".
                    ArrayList<String> list_string_temp = new ArrayList<String>();
                    for (int i = 0; i < selectJobTypeList.size(); i++) {
                        list_string_temp.add(selectJobTypeList.get(i).getID());
                    }
                    intent.putExtra("SelectResult", list_string_temp);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The call order matters: requestSet sets the flags that bindWidgets and the child loading
        // read, bindWidgets binds the list and the strip used by the loaders, and loadDefaultSet
        // needs the adapter already attached.
        setContentView(R.layout.activity_job_type_select);

        //获取父级请求的设置参数
        requestSet();

        //绑定控件
        bindWidgets();

        //加载数据源
        loadJobTypeFirstList();

        //加载页面默认已选数据
        loadDefaultSet();
    }

    //获取父级请求的设置参数
    private void requestSet() {
        Intent intent = getIntent();
        // Only whether each extra is present matters; any string value, whatever it says, turns
        // the flag on.
        String strSingle = intent.getStringExtra("IsSingle");
        String strSelectParent = intent.getStringExtra("IsSelectParent");
        if (strSingle != null) {
            isSingle = true;
        }
        if (strSelectParent != null) {
            isSelectParent = true;
        }
    }

    //加载默认已选数据
    private void loadDefaultSet() {
        Intent intent_request = getIntent();
        String[] str_default_temp = intent_request.getStringArrayExtra("JobTypeDefault");
        // A missing default array is treated as empty, which leaves nothing preselected.
        if (str_default_temp == null) {
            str_default_temp = new String[0];
        }
        DictionaryManager dm = new DictionaryManager(this);
        for (int i = 0; i < str_default_temp.length; i++) {
            // Defaults are added as given, one dictionary lookup per ID, without passing through
            // isSelectedFull's prefix pruning or the five-item limit.
            selectJobTypeList.add(dm.GetJobTypeByID(str_default_temp[i]));
        }
        // The dictionary connection is closed once the lookups are done, before the views are
        // refreshed.
        dm.closeConnect();
        refreshRecentSelect();
    }

    //绑定控件
    private void bindWidgets() {
        titleNormal = (TitleNormalLayout) findViewById(R.id.tnl_jobtypeselect);
        titleNormal.SetTitle("选择职位");
        // In single mode there is no confirm button, because a row tap already returns the result.
        if (!isSingle) {
           titleNormal.SetRightText("确定", onClickListener);
        }
        rl_jobtypeselect_choosen = (RelativeLayout) findViewById(R.id.rl_jobtypeselect_choosen);
        rl_jobtypeselect_choosen.setOnClickListener(onClickListener);
        fl_jobtypeselect_choosen = (FlowLayout) findViewById(R.id.fl_jobtypeselect_choosen);
        tv_jobtypeselect_choosenum = (TextView) findViewById(R.id.tv_jobtypeselect_chosenum);
        tv_jobtypeselect_clear = (TextView) findViewById(R.id.tv_jobtypeselect_clear);
        tv_jobtypeselect_clear.setOnClickListener(onClickListener);
        // The chip strip and the clear link start hidden; the header row reveals them.
        fl_jobtypeselect_choosen.setVisibility(View.GONE);
        tv_jobtypeselect_clear.setVisibility(View.GONE);
        iv_jobtypeselect_hide = (ImageView) findViewById(R.id.iv_jobtypeselect_hide);
        elv_jobtypeselect_main = (ExpandableListView) findViewById(R.id.elv_jobtypeselect_main);
        //如果是单选请求，则隐藏已选区域
        if (isSingle){
            // Single mode needs no selection summary, so the whole chosen area is hidden.
            findViewById(R.id.ll_jobtypeselect_choosen).setVisibility(View.GONE);
        }
    }

    //加载一级数据
    private void loadJobTypeFirstList() {
        // Both arrays below are read by the same index, so they must stay the same length and in
        // step; a null ID turns the matching text into a section title.
        listJobTypeFirst = new ArrayList<JobType>();
        //初始化一级行业数据
        String[] strGroupTitleList = {"销售|市场|客服|贸易",
                "销售管理", "销售人员", "销售行政及商务",
                "市场/策划/公关", "客服/技术支持",
                "贸易/采购",
                "经营管理|人力资源|行政",
                "经营管理", "人力资源", "行政/后勤",
                "财务|金融|保险",
                "财务/审计/税务", "证券/期货/投资/银行", "保险",
                "计算机|通信",
                "计算机应用", "互联网/网络", "计算机软硬件", "IT管理", "IT品质/技术支持", "通信",
                "建筑|房地产|物业管理",
                "建筑", "房地产", "物业管理",
                "生产|质管|技工",
                "生产制造/运营", "质量/安全管理", "汽车",
                "机械", "技术工人", "服装/纺织品", "电子|电气|能源|化工",
                "电子/半导体/电器/仪表", "电气", "电力/能源", "化工",
                "广告|媒体|艺术|出版",
                "广告", "影视/媒体", "艺术设计", "新闻/出版",
                "教育|法律|咨询|翻译",
                "教育/培训", "法律", "咨询", "翻译",
                "医疗|制药|环保",
                "医院/医疗", "制药/医疗器械", "环保",
                "服务业",
                "百货/零售", "保安/家政", "餐饮/旅游/娱乐", "美容/健身", "物流/交通/仓储",
                "学生|社工|科研|农业|其他",
                "学生/社工/科研", "农/林/牧/渔业", "其他"};
        String[] strGroupIdList = {null, "10", "11", "12", "13", "14", "15",
                null, "19", "20", "21",
                null, "29", "30", "31",
                null, "22", "23", "24", "25", "26", "28",
                null, "32", "33", "34",
                null, "16", "17", "38", "39",
                "18", "40",
                null, "27", "35", "36", "37",
                null, "47", "48", "49", "50",
                null, "41", "42", "43", "44",
                null, "45", "46", "57",
                null, "51", "52", "53", "54", "55",
                null, "58", "59", "56"};
        // Iterates over the ID array length, so an extra title without an ID would be ignored, and
        // a shorter title array would throw.
        for (int i = 0; i < strGroupIdList.length; i++) {
            JobType jobtype = new JobType(strGroupIdList[i], strGroupTitleList[i]);
            listJobTypeFirst.add(jobtype);
        }
        // Children are loaded before the adapter is attached, so the list's first count and child
        // queries find every group's list in place.
        loadJobTypeSecondList();
        elv_jobtypeselect_main.setAdapter(exAdapter);
    }

    //加载二级数据
    private void loadJobTypeSecondList() {
        DictionaryManager dm = new DictionaryManager(this);
        ArrayList<JobType> list_temp;
        for (int i = 0; i < listJobTypeFirst.size(); i++) {
            // The empty list for a title row keeps listJobTypeSecond aligned with listJobTypeFirst
            // by index.
            if (listJobTypeFirst.get(i).getID() == null) {//当前为空标题行
                listJobTypeSecond.add(new ArrayList<JobType>());
            } else {//取出对应一级行业List
                list_temp = dm.GetJobTypeList(listJobTypeFirst.get(i).getID());
                //如果设置包括最后一级，则增加一项
                if (isSelectParent) {
                    // The whole-group entry goes only to groups that have children; for example,
                    // group "10" gets a first child with ID "10" and its description followed by
                    // "全部".
                    if (list_temp.size() > 0) {
                        list_temp.add(0, new JobType(listJobTypeFirst.get(i).getID(), listJobTypeFirst.get(i).getDescription() + "全部"));
                    }
                }
                listJobTypeSecond.add(list_temp);
            }
        }
        dm.closeConnect();
    }

    //判断已选中是不是已满，并且删除所有父子级元素
    private boolean isSelectedFull(String selectValue) {
        for (int i = 0; i < selectJobTypeList.size(); i++) {
            // Removing an exact match here means that re-adding the same ID can never leave two
            // copies.
            if (selectValue.equals(selectJobTypeList.get(i).getID())) {//存在相同元素
                selectJobTypeList.remove(i);
                i--;
            } else if (selectValue.length() < selectJobTypeList.get(i).getID().length()) {//如果比原符号更长，则可以作为对比元素
                if (selectJobTypeList.get(i).getID().substring(0, selectValue.length()).equals(selectValue)) {//如果是父级元素
                    selectJobTypeList.remove(i);
                    refreshRecentSelect();//刷新已选项
                    i--;//回退一步，多次删除
                }
            } else {//否则将存入数据作为对比元素
                // The selected ID is no longer than selectValue, so it is an ancestor (or the same
                // ID) if selectValue starts with it. For example, selecting "1001" removes a
                // selected "10".
                if (selectValue.substring(0, selectJobTypeList.get(i).getID().length()).equals(selectJobTypeList.get(i).getID())) {//如果存入对象是子级元素
                    selectJobTypeList.remove(i);
                    refreshRecentSelect();
                    i--;//回退一步，多次删除
                }
            }
        }
        //判断已选数量是否超额，超额则弹出提示
        if (selectJobTypeList.size() >= 5) {
            Toast toast = Toast.makeText(this, "选择数量最大为5个！", Toast.LENGTH_SHORT);
            toast.show();
            refreshRecentSelect();
            return true;
        } else {
            return false;
        }
    }

    //刷新已选择的流式View
    private void refreshRecentSelect() {
        // The strip is rebuilt from scratch on every call, so it always mirrors selectJobTypeList
        // exactly.
        fl_jobtypeselect_choosen.removeAllViews();//删除所有子元素

        for (int i = 0; i < selectJobTypeList.size(); i++) {
            final JobType jobtype = selectJobTypeList.get(i);
            //引用布局
            RelativeLayout rl_searchselect;
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
            rl_searchselect = (RelativeLayout) layoutInflater.inflate(R.layout.items_searchselect, null);
            // Each chip fills the width of its text and is a fixed 30dp tall.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Common.dip2px(this, 30));
            rl_searchselect.setLayoutParams(param);
            final TextView tv_searchselect_items = (TextView) rl_searchselect.findViewById(R.id.tv_searchselect_text);
            tv_searchselect_items.setText(jobtype.getDescription());
            //绑定按钮点击事件
            rl_searchselect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a chip removes its entry and redraws, which also unchecks the
                    // matching row in the list.
                    selectJobTypeList.remove(jobtype);
                    refreshRecentSelect();
                }
            });
            fl_jobtypeselect_choosen.addView(rl_searchselect);
            // A blank view after each chip spaces the chips in the flow layout.
            fl_jobtypeselect_choosen.addView((RelativeLayout) layoutInflater.inflate(R.layout.items_blank, null));
        }
        // The counter shows the current count out of the fixed limit of five, for example "3/5".
        tv_jobtypeselect_choosenum.setText(selectJobTypeList.size() + "/5");

        // Makes the expandable list redraw so its checkboxes and coloured names follow the new
        // selection.
        exAdapter.notifyDataSetChanged();
    }

    //判断及获取选项状态
    private int getSelectStatus(String recentValue) {
        //0为未选，1为被选，2为子级被选
        for (int i = 0; i < selectJobTypeList.size(); i++) {
            // Entries with a null ID are skipped, so they never match.
            if (selectJobTypeList.get(i).getID() != null) {
                if (selectJobTypeList.get(i).getID().equals(recentValue)) {//存在相同元素
                    return 1;
                } else if (recentValue.length() < selectJobTypeList.get(i).getID().length()) {//如果比原符号更长，则可以作为对比元素
                    if (selectJobTypeList.get(i).getID().substring(0, recentValue.length()).equals(recentValue)) {//如果是父级元素
                        return 2;
                    }
                }
            }
        }
        return 0;
    }
}
