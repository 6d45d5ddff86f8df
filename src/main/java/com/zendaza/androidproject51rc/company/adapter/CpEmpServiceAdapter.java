/*
 * Shows a list of employer service entries, each with a title and an info text that can be viewed
 * collapsed or expanded. The expanded state lives in each bean through isOPen and setOPen, not in
 * the views, so it survives scrolling and view recycling. getView chooses which views to show from
 * that flag. The two click handlers flip the flag on the clicked bean and call
 * notifyDataSetChanged, so the list rebinds every visible row from the updated beans.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CpEmployerServiceBean;

import java.util.List;

public class CpEmpServiceAdapter extends BaseAdapter {

    private Context context;
    private List<CpEmployerServiceBean> mList;


    public CpEmpServiceAdapter(Context context, List<CpEmployerServiceBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns one row bound from the bean at position. When the list supplies a recycled view,
     * that view and its tagged holder are reused.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        EmpServiceViewHolder mEmpServiceViewHolder ;
        if(view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.item_employer_service_layout,null);
            mEmpServiceViewHolder=new EmpServiceViewHolder();
            mEmpServiceViewHolder.item_employer_service_title_tv=view.findViewById(R.id.item_employer_service_title_tv);
            mEmpServiceViewHolder.item_employer_service_one_ll=view.findViewById(R.id.item_employer_service_one_ll);
            mEmpServiceViewHolder.item_employer_service_one_info_tv=view.findViewById(R.id.item_employer_service_one_info_tv);
            mEmpServiceViewHolder.item_employer_service_one_expand_tv=view.findViewById(R.id.item_employer_service_one_expand_tv);
            mEmpServiceViewHolder.item_employer_service_more_tv=view.findViewById(R.id.item_employer_service_more_tv);
            mEmpServiceViewHolder.item_employer_service_oshouqi_tv=view.findViewById(R.id.item_employer_service_oshouqi_tv);
            view.setTag(mEmpServiceViewHolder);
        }else{
            mEmpServiceViewHolder=(EmpServiceViewHolder)view.getTag();
        }

        mEmpServiceViewHolder.item_employer_service_title_tv.setText(mList.get(position).getTitle());

        // Title colors alternate by position: even rows such as 0, 2 and 4 use text_green, and odd
        // rows use text_chengse.
        if(position % 2 == 0){
            mEmpServiceViewHolder.item_employer_service_title_tv.setTextColor(ContextCompat.getColor(context,R.color.text_green));
        }else{
            mEmpServiceViewHolder.item_employer_service_title_tv.setTextColor(ContextCompat.getColor(context,R.color.text_chengse));
        }

        // Expanded rows hide the collapsed block and show the info in the larger text view
        // together with the oshouqi view; collapsed rows do the reverse. Both branches set every
        // visibility, because a recycled view may come from a row in the other state.
        if(mList.get(position).isOPen()){
            mEmpServiceViewHolder.item_employer_service_more_tv.setVisibility(View.VISIBLE);
            mEmpServiceViewHolder.item_employer_service_oshouqi_tv.setVisibility(View.VISIBLE);
            mEmpServiceViewHolder.item_employer_service_one_ll.setVisibility(View.GONE);
            mEmpServiceViewHolder.item_employer_service_more_tv.setText(mList.get(position).getInfo());
        }else{
            mEmpServiceViewHolder.item_employer_service_more_tv.setVisibility(View.GONE);
            mEmpServiceViewHolder.item_employer_service_oshouqi_tv.setVisibility(View.GONE);
            mEmpServiceViewHolder.item_employer_service_one_ll.setVisibility(View.VISIBLE);
            mEmpServiceViewHolder.item_employer_service_one_info_tv.setText(mList.get(position).getInfo());
        }

        // Handlers are reattached on each bind because they capture this call's position. A click
        // only changes the bean and asks for a rebind, and the rebind then runs the branch above.
        mEmpServiceViewHolder.item_employer_service_one_expand_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mList.get(position).setOPen(true);
                notifyDataSetChanged();
            }
        });
        mEmpServiceViewHolder.item_employer_service_oshouqi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.get(position).setOPen(false);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Holds the child views found once per inflated row, so rebinding does not search the view
     * hierarchy again.
     */
    class EmpServiceViewHolder{
        TextView item_employer_service_title_tv;
        LinearLayout item_employer_service_one_ll;
        TextView item_employer_service_one_info_tv;
        TextView item_employer_service_one_expand_tv;
        TextView item_employer_service_more_tv;
        TextView item_employer_service_oshouqi_tv;
    }
}
