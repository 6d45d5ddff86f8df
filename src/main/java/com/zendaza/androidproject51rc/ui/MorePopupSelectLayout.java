/*
 * A filter panel that edits a MoreSelectResult through an expandable list with four fixed groups:
 * order type, company type, degree and date type. The constructor inflates the layout and wires
 * the confirm button. loadData then builds one summary row per group, plus that group's option
 * list, and attaches the adapter. Tapping an option writes its id into the shared result, rebuilds
 * the summaries and collapses the group. Confirm hands the same result object to the listener set
 * through setItemsSelect. Group positions 0 to 3 link summaries, option lists, highlighting and
 * setters, so their order must stay the same everywhere.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.bean.MoreSelectResult;

import java.util.ArrayList;

/**
 * A FrameLayout whose only child is the inflated panel; all edit state lives in the fields below
 * and is changed in place.
 */
public class MorePopupSelectLayout extends FrameLayout{

    private Context context;
    private ExpandableListView elv_exlistselect_main ;
    private Button btn_exlistselect_confirm;
    /**
     * Option lists, indexed by the same group position as list_elv_group; filled in loadData and
     * read directly by the adapter.
     */
    private ArrayList<ArrayList<Dictionary>> list_elv_child = new ArrayList<ArrayList<Dictionary>>();
    /**
     * One summary row per group, holding the title and the description of the chosen id; rebuilt
     * by loadGroupUi after every option tap.
     */
    private ArrayList<PopupElvGroup> list_elv_group = new ArrayList<PopupElvGroup>();
    private ExlvAdapter exlvAdapter;

    /**
     * Replaced in loadData by the caller's object, so option taps change the caller's instance
     * itself, and confirm passes that same instance back.
     */
    private MoreSelectResult moreSelectResult=new MoreSelectResult();

    //定义筛选结果的回调接口
    public interface OnMoreSelectItemsSelect {
        void onMoreSelectItemsSelect(MoreSelectResult moreSelectResult);
    }

    /**
     * Invoked from the confirm button only, so it must be set before the user can tap confirm.
     */
    private OnMoreSelectItemsSelect onMoreSelectItemsSelect;
    public void setItemsSelect(final OnMoreSelectItemsSelect onMoreSelectItemsSelect){
        this.onMoreSelectItemsSelect=onMoreSelectItemsSelect;
    }

    /**
     * drawViews must run before bindWidgets, because findViewById searches this layout's children,
     * which exist only once drawViews has added them.
     */
    public MorePopupSelectLayout(Context context) {
        super(context);
        this.context = context;
        drawViews();
        bindWidgets();
    }

    private void drawViews() {
        // Inflated with no parent and then added by hand, so the root's own layout_ attributes
        // from the XML are not applied.
        RelativeLayout rl_viewmain = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_exlistselect, null);
        this.addView(rl_viewmain);
    }

    private void bindWidgets() {
        elv_exlistselect_main = (ExpandableListView) findViewById(R.id.elv_exlistselect_main);
        btn_exlistselect_confirm = (Button) findViewById(R.id.btn_exlistselect_confirm);

        btn_exlistselect_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the reference as it stands after any option taps; nothing is copied.
                onMoreSelectItemsSelect.onMoreSelectItemsSelect(moreSelectResult);
            }
        });
    }


    /**
     * Appends to both lists rather than replacing them and creates the adapter that loadGroupUi
     * later notifies, so it runs once before any option can be tapped. IsGov only narrows the
     * company-type options, not the label lookup.
     */
    public void loadData(MoreSelectResult moreSelectResult,Boolean IsGov){
        this.moreSelectResult=moreSelectResult;

        // The order of these four adds fixes the group positions 0 to 3 that getChildView uses for
        // highlighting and for choosing a setter.
        list_elv_group.add(new PopupElvGroup("显示顺序",getOrderTypeNameById(moreSelectResult.getOrderByType()),moreSelectResult.getOrderByType()));
        list_elv_group.add(new PopupElvGroup("企业性质",getCpKindNameById(moreSelectResult.getCompanyType()),moreSelectResult.getCompanyType()));
        list_elv_group.add(new PopupElvGroup("学历要求",getEducationById(moreSelectResult.getDegree()),moreSelectResult.getDegree()));
        list_elv_group.add(new PopupElvGroup("截止时间",getDateById(moreSelectResult.getDateType()),moreSelectResult.getDateType()));

        // Child lists are added in the same order as the groups above, so list_elv_child.get(i)
        // holds the options for group i.
        list_elv_child.add(getOrderType());
        list_elv_child.add(getCpKind(IsGov));
        list_elv_child.add(getEducation());
        list_elv_child.add(getDate());

        exlvAdapter = new ExlvAdapter();
        elv_exlistselect_main.setAdapter(exlvAdapter);

    }

    private ArrayList<Dictionary> getOrderType(){
        ArrayList<Dictionary> list_temp=new ArrayList<Dictionary>();
        list_temp.add(new Dictionary("1","最新发布时间倒序"));
        list_temp.add(new Dictionary("2","网申截止时间正序"));
        return list_temp;
    }
    /**
     * Linear scan that returns the matching description, or "" when no id matches. A null Id also
     * gives "", because equals(null) is false. Example: "2" yields the second entry, and "3"
     * yields "".
     */
    private String getOrderTypeNameById(String Id){
        ArrayList<Dictionary> list_temp=getOrderType();
        for (int i = 0; i < list_temp.size(); i++) {
            if(list_temp.get(i).getID().equals(Id)){
                return list_temp.get(i).getDescription();
            }
        }
        return "";
    }
    /**
     * IsGov true yields five entries with ids 0, 7, 8, 11 and 12; false yields all fourteen,
     * ending with id 100.
     */
    private ArrayList<Dictionary> getCpKind(Boolean IsGov){
        ArrayList<Dictionary> list_temp=new ArrayList<Dictionary>();
        if(IsGov){
            list_temp.add(new Dictionary("0","不限"));
            list_temp.add(new Dictionary("7","行政机关"));
            list_temp.add(new Dictionary("8", "事业单位"));
            list_temp.add(new Dictionary("11", "非盈利机构"));
            list_temp.add(new Dictionary("12", "社会团体"));
        }else{
            list_temp.add(new Dictionary("0","不限"));
            list_temp.add(new Dictionary("1", "中央直属国有企业"));
            list_temp.add(new Dictionary("2", "地方国有企业"));
            list_temp.add(new Dictionary("3", "外资企业"));
            list_temp.add(new Dictionary("4", "中外合资企业"));
            list_temp.add(new Dictionary("5", "上市企业"));
            list_temp.add(new Dictionary("6", "集体企业"));
            list_temp.add(new Dictionary("7", "行政机关"));
            list_temp.add(new Dictionary("8", "事业单位"));
            list_temp.add(new Dictionary("9", "民营企业"));
            list_temp.add(new Dictionary("10", "股份制企业"));
            list_temp.add(new Dictionary("11", "非盈利机构"));
            list_temp.add(new Dictionary("12", "社会团体"));
            list_temp.add(new Dictionary("100", "其它"));
        }


        return list_temp;
    }
    private String getCpKindNameById(String Id){
        // Always scans the full list, which contains every id of the shorter list too, so a label
        // resolves whichever option set is shown.
        ArrayList<Dictionary> list_temp=getCpKind(false);
        for (int i = 0; i < list_temp.size(); i++) {
            if(list_temp.get(i).getID().equals(Id)){
                return list_temp.get(i).getDescription();
            }
        }
        return "";
    }
    private ArrayList<Dictionary> getEducation(){
        ArrayList<Dictionary> list_temp=new ArrayList<Dictionary>();
        list_temp.add(new Dictionary("0","不限"));
        list_temp.add(new Dictionary("1","大专"));
        list_temp.add(new Dictionary("2","本科"));
        list_temp.add(new Dictionary("3","双学士"));
        list_temp.add(new Dictionary("4", "硕士研究生"));
        list_temp.add(new Dictionary("5", "博士研究生"));
        return list_temp;
    }
    /**
     * Same scan as the other lookups; an unknown or null degree shows as "".
     */
    private String getEducationById(String Id){
        ArrayList<Dictionary> list_temp=getEducation();
        for (int i = 0; i < list_temp.size(); i++) {
            if(list_temp.get(i).getID().equals(Id)){
                return list_temp.get(i).getDescription();
            }
        }
        return "";
    }
    private ArrayList<Dictionary> getDate(){
        ArrayList<Dictionary> list_temp=new ArrayList<Dictionary>();
        list_temp.add(new Dictionary("0","不限"));
        list_temp.add(new Dictionary("1","今天"));
        list_temp.add(new Dictionary("2","明天"));
        list_temp.add(new Dictionary("3","后天"));
        list_temp.add(new Dictionary("4","本周"));
        list_temp.add(new Dictionary("5","下周"));
        list_temp.add(new Dictionary("6","本月"));
        list_temp.add(new Dictionary("7","下个月"));
        return list_temp;
    }
    /**
     * Same scan; ids 0 to 7 resolve, and anything else gives "".
     */
    private String getDateById(String Id){
        ArrayList<Dictionary> list_temp=getDate();
        for (int i = 0; i < list_temp.size(); i++) {
            if(list_temp.get(i).getID().equals(Id)){
                return list_temp.get(i).getDescription();
            }
        }
        return "";
    }

    /**
     * Rebuilds the summaries from the current result and notifies the adapter. The notify also
     * repaints option rows, so their highlight follows the new choice.
     */
    private void loadGroupUi(){
        list_elv_group.clear();
        list_elv_group.add(new PopupElvGroup("显示顺序",getOrderTypeNameById(moreSelectResult.getOrderByType()),moreSelectResult.getOrderByType()));
        list_elv_group.add(new PopupElvGroup("企业性质",getCpKindNameById(moreSelectResult.getCompanyType()),moreSelectResult.getCompanyType()));
        list_elv_group.add(new PopupElvGroup("学历要求",getEducationById(moreSelectResult.getDegree()),moreSelectResult.getDegree()));
        list_elv_group.add(new PopupElvGroup("截止时间",getDateById(moreSelectResult.getDateType()),moreSelectResult.getDateType()));

        exlvAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the two outer lists directly; group count follows list_elv_group, and each child count
     * comes from the list at the same index in list_elv_child.
     */
    private class ExlvAdapter extends BaseExpandableListAdapter{

        @Override
        public int getGroupCount() {
            return list_elv_group.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return list_elv_child.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list_elv_group.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list_elv_child.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions serve as ids, which is why hasStableIds returns false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

            final PopupElvGroup elvGroup = (PopupElvGroup) getGroup(groupPosition);
            ViewHolderGroup viewholderGroup;

            // Row views are recycled: a new row is inflated and its widgets cached in a tag only
            // when no old view is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.items_popupelv_group, null);
                viewholderGroup = new ViewHolderGroup();
                viewholderGroup.iv_popupelv_status = (ImageView) convertView.findViewById(R.id.iv_popupelv_status);
                viewholderGroup.tv_popupelv_select = (TextView) convertView.findViewById(R.id.tv_popupelv_select);
                viewholderGroup.tv_popupelv_title = (TextView) convertView.findViewById(R.id.tv_popupelv_title);

                convertView.setTag(viewholderGroup);
            } else {
                viewholderGroup = (ViewHolderGroup) convertView.getTag();
            }

            viewholderGroup.tv_popupelv_title.setText(elvGroup.Title);
            viewholderGroup.tv_popupelv_select.setText(elvGroup.SelectItem);
            if (isExpanded) {
                viewholderGroup.iv_popupelv_status.setImageResource(R.drawable.ico_arrowcircle_up);
            } else {
                viewholderGroup.iv_popupelv_status.setImageResource(R.drawable.ico_arrowcircle_down);
            }

            // Set again on every bind, so a recycled row gets a listener holding this binding's
            // groupPosition and isExpanded.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Collapsing every group first keeps at most one group open. Example:
                        // group 1 open, tap group 2; the loop closes 1, isExpanded is false, so 2
                        // opens. Tapping 2 again only closes it.
                        for(int i=0;i<list_elv_group.size();i++){
                            elv_exlistselect_main.collapseGroup(i);
                        }
                    if(isExpanded){
                        elv_exlistselect_main.collapseGroup(groupPosition);
                    }else{
                        elv_exlistselect_main.expandGroup(groupPosition);
                    }

                }
            });

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            final Dictionary dictionary = (Dictionary) getChild(groupPosition, childPosition);
            ViewHolderChild viewholderChild;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.items_popupelv_child, null);
                viewholderChild = new ViewHolderChild();
                viewholderChild.tv_popupelv_childtitle = (TextView) convertView.findViewById(R.id.tv_popupelv_childtitle);
                convertView.setTag(viewholderChild);
            } else {
                viewholderChild = (ViewHolderChild) convertView.getTag();
            }

            viewholderChild.tv_popupelv_childtitle.setText(dictionary.getDescription());
            // && binds tighter than ||, so each line pairs an id match with its own group. Ids
            // repeat across groups, e.g. "2" exists in all four, so a degree of "2" colours only
            // the third row of group 2.
            if(dictionary.getID().equals(moreSelectResult.getOrderByType())&&groupPosition ==0||
                    dictionary.getID().equals(moreSelectResult.getCompanyType())&&groupPosition ==1||
                    dictionary.getID().equals(moreSelectResult.getDegree())&&groupPosition ==2||
                    dictionary.getID().equals(moreSelectResult.getDateType())&&groupPosition ==3){
                viewholderChild.tv_popupelv_childtitle.setTextColor(context.getResources().getColor(R.color.Orange_Normal));
            }else{
                viewholderChild.tv_popupelv_childtitle.setTextColor(context.getResources().getColor(R.color.Gray_Font_Dark));
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The setter is chosen by group position and must follow the add order in
                    // loadData; a position outside 0 to 3 changes nothing.
                    if(groupPosition ==0){
                        moreSelectResult.setOrderByType(dictionary.getID());
                    }else if(groupPosition ==1){
                        moreSelectResult.setCompanyType(dictionary.getID());
                    }else if(groupPosition ==2){
                        moreSelectResult.setDegree(dictionary.getID());
                    }else if(groupPosition ==3){
                        moreSelectResult.setDateType(dictionary.getID());
                    }
                    // Summaries are rebuilt before collapsing, so the closed group's row already
                    // shows the new choice.
                    loadGroupUi();
                    elv_exlistselect_main.collapseGroup(groupPosition);
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false leaves option taps to the row listener set in getChildView.
            return false;
        }

        private class ViewHolderGroup {
            public ImageView iv_popupelv_status;
            public TextView tv_popupelv_select, tv_popupelv_title;
        }

        private class ViewHolderChild {
            public TextView tv_popupelv_childtitle;
        }

    }

    /**
     * SelectItem is the shown description of the chosen option and SelectID its raw id; both are
     * set once per rebuild.
     */
    private class PopupElvGroup {
        public String Title,SelectItem,SelectID;
        public PopupElvGroup(String Title,String SelectItem,String SelectID){
            this.Title = Title;
            this.SelectItem = SelectItem;
            this.SelectID = SelectID;
        }
    }
}
