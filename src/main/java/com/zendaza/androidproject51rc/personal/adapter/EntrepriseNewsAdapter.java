/*
 * Lists job entries. The first row also carries a header with the total count. Each row shows
 * name, salary, a city, experience and education line, the issue date and an online badge. Jobs
 * that are no longer valid are greyed out, show an extra marker, and ignore taps. Tapping a valid
 * job opens JobDetailActivity with "mSource" set to 1 and "JobId" set to the job's second id.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.AttentionCPJobBean;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;

import java.util.List;

public class EntrepriseNewsAdapter extends BaseAdapter {

    private Context context;
    private List<AttentionCPJobBean> list;

    public EntrepriseNewsAdapter(Context context,List<AttentionCPJobBean> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        EntrepriseNewsHolder holder;
        // Holder pattern: the ten views are looked up once per inflated row and reused through the
        // view tag.
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_entreprise_news,null);
            holder=new EntrepriseNewsHolder();
            holder.item_entriprise_parent_ll=(LinearLayout)view.findViewById(R.id.item_entriprise_parent_ll);
            holder.item_entreprise_num_ll=(LinearLayout)view.findViewById(R.id.item_entreprise_num_ll);
            holder.item_entreprise_num_tv=(TextView)view.findViewById(R.id.item_entreprise_num_tv);
            holder.item_entreprise_name_tv=(TextView)view.findViewById(R.id.item_entreprise_name_tv);
            holder.item_entreprise_guoqi_tv=(TextView)view.findViewById(R.id.item_entreprise_guoqi_tv);
            holder.item_entreprise_onLine_tv=(TextView)view.findViewById(R.id.item_entreprise_onLine_tv);
            holder.item_entreprise_price_tv=(TextView)view.findViewById(R.id.item_entreprise_price_tv);
            holder.item_entreprise_info_tv=(TextView)view.findViewById(R.id.item_entreprise_info_tv);
            holder.item_entreprise_time_tv=(TextView)view.findViewById(R.id.item_entreprise_time_tv);
            holder.item_entreprise_line_tv=(TextView)view.findViewById(R.id.item_entreprise_line_tv);

            view.setTag(holder);
        }else{
            holder=(EntrepriseNewsHolder)view.getTag();
        }

        // The count header belongs only to position 0; with 5 jobs it shows "5" above the first
        // row. It is set to GONE elsewhere so a recycled first-row view does not carry it into
        // other positions.
        if(i==0){
            holder.item_entreprise_num_ll.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the int into text. setText(int) would treat the number
            // as a string resource id.
            holder.item_entreprise_num_tv.setText(""+list.size());
        }else{
            holder.item_entreprise_num_ll.setVisibility(View.GONE);
        }

        holder.item_entreprise_name_tv.setText(list.get(i).getJobName());
        holder.item_entreprise_price_tv.setText(list.get(i).getSalary());
        // Valid jobs hide the marker and use black and pink2 text. Invalid jobs show the marker
        // and use black11 for both name and salary. Both branches set all three so recycled rows
        // do not mix styles.
        if(list.get(i).isJobValid()){
            holder.item_entreprise_guoqi_tv.setVisibility(View.GONE);
            holder.item_entreprise_name_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
            holder.item_entreprise_price_tv.setTextColor(ContextCompat.getColor(context,R.color.pink2));
        }else{
            holder.item_entreprise_guoqi_tv.setVisibility(View.VISIBLE);
            holder.item_entreprise_name_tv.setTextColor(ContextCompat.getColor(context,R.color.black11));
            holder.item_entreprise_price_tv.setTextColor(ContextCompat.getColor(context,R.color.black11));
        }
        // Joined with " | ", for example city "A", experience "B" and education "C" give "A | B |
        // C". A null getter value appears as the text "null" through string concatenation.
        holder.item_entreprise_info_tv.setText(list.get(i).getCity()+" | "+list.get(i).getExperience()+" | "+list.get(i).getEducation());
        holder.item_entreprise_time_tv.setText(list.get(i).getIssueDate());

        if(list.get(i).isOnline()){
            holder.item_entreprise_onLine_tv.setVisibility(View.VISIBLE);
        }else{
            holder.item_entreprise_onLine_tv.setVisibility(View.GONE);
        }

        // The divider is hidden only under the last row.
        if(i==list.size()-1){
            holder.item_entreprise_line_tv.setVisibility(View.GONE);
        }else{
            holder.item_entreprise_line_tv.setVisibility(View.VISIBLE);
        }

        // The whole row container takes the tap and is rebound each time so it uses the current
        // position.
        holder.item_entriprise_parent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on jobs that are not valid do nothing.
                if(list.get(i).isJobValid()){
                    Intent intent=new Intent(context, JobDetailActivity.class);
                    intent.putExtra("mSource",1);
                    intent.putExtra("JobId",list.get(i).getJobSecondId());
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    class EntrepriseNewsHolder{
        LinearLayout item_entriprise_parent_ll;
        LinearLayout item_entreprise_num_ll;
        TextView item_entreprise_num_tv;
        TextView item_entreprise_name_tv;
        TextView item_entreprise_guoqi_tv;
        TextView item_entreprise_onLine_tv;
        TextView item_entreprise_price_tv;
        TextView item_entreprise_info_tv;
        TextView item_entreprise_time_tv;
        TextView item_entreprise_line_tv;
    }
}
