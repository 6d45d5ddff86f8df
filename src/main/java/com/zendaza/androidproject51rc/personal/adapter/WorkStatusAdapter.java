/*
 * Renders a list of Dictionary entries in one of two styles, chosen once by the constructor's
 * flag. With flag 1, each row shows an icon-and-text layout whose icon marks the selected entry.
 * With any other flag, each row shows a plain text line whose colour marks it. Selection is read
 * from each entry's getSelect on every bind, and a divider is drawn after every row except the
 * last.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Dictionary;

import java.util.List;

public class WorkStatusAdapter extends BaseAdapter {

    private Context context;
    private List<Dictionary> list;
    /**
     * Only the value 1 selects the icon layout; 0, 2 or any other number all fall through to the
     * plain-text style.
     */
    private int flag;

    public WorkStatusAdapter(Context context, List<Dictionary> list, int flag) {
        this.context = context;
        this.list = list;
        this.flag = flag;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created with the row and kept in its tag; recycled rows reuse it, so both
        // styles' visibility is reset on every bind.
        WorkStatusHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_status, null);
            holder = new WorkStatusHolder();
            holder.item_work_status_title_ll = (LinearLayout)convertView.findViewById(R.id.item_work_status_title_ll);
            holder.item_work_status_title_iv2 = (ImageView)convertView.findViewById(R.id.item_work_status_title_iv2);
            holder.item_work_status_title_tv = (TextView)convertView.findViewById(R.id.item_work_status_title_tv);
            holder.item_work_status_title_tv2 = (TextView)convertView.findViewById(R.id.item_work_status_title_tv2);
            holder.item_work_status_line_tv = (TextView)convertView.findViewById(R.id.item_work_status_line_tv);
            convertView.setTag(holder);
        }else {
            holder = (WorkStatusHolder)convertView.getTag();
        }

        // Each branch hides the other style's view, so a recycled row never shows the icon layout
        // and the plain text together.
        if(flag == 1) {
            holder.item_work_status_title_ll.setVisibility(View.VISIBLE);
            holder.item_work_status_title_tv.setVisibility(View.GONE);

            holder.item_work_status_title_tv2.setText(list.get(position).getValue());
            // Selected entries get icon_progress2 and the rest icon_progress4. The plain-text
            // view's colour is not touched in this style because it is hidden.
            if(list.get(position).getSelect()) {
                holder.item_work_status_title_iv2.setImageResource(R.mipmap.icon_progress2);
            }else {
                holder.item_work_status_title_iv2.setImageResource(R.mipmap.icon_progress4);
            }
        }else {
            holder.item_work_status_title_ll.setVisibility(View.GONE);
            holder.item_work_status_title_tv.setVisibility(View.VISIBLE);
            holder.item_work_status_title_tv.setText(list.get(position).getValue());
            // Selected entries are shown in pink2 and others in black; both cases are set so a
            // recycled row does not keep the previous colour.
            if(list.get(position).getSelect()) {
                holder.item_work_status_title_tv.setTextColor(ContextCompat.getColor(context, R.color.pink2));
            }else {
                holder.item_work_status_title_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }

        // The test holds for every row but the last. With three entries, rows 0 and 1 show the
        // line and row 2 hides it; with one entry, no line is shown.
        if(position<list.size()-1)
            holder.item_work_status_line_tv.setVisibility(View.VISIBLE);
        else
            holder.item_work_status_line_tv.setVisibility(View.GONE);

        return convertView;
    }

    class WorkStatusHolder {
        LinearLayout item_work_status_title_ll;
        ImageView item_work_status_title_iv2;
        TextView item_work_status_title_tv;
        TextView item_work_status_title_tv2;
        TextView item_work_status_line_tv;
    }
}
