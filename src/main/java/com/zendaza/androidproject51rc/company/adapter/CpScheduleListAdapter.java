/*
 * Feeds a RecyclerView with interview schedule entries, optionally framed by one header view at
 * the top and one footer view at the bottom. getItemCount, getItemViewType and getRealPosition
 * share the headerView and footerView fields to map adapter positions onto indexes of the backing
 * list. The header shifts every entry down by one, while the footer only adds a trailing slot.
 * onBindViewHolder turns each entry's date into a short day label plus a morning or afternoon
 * time, and derives a reply or result status with its color and an unread marker. On tap it opens
 * InterviewDetailActivity, then reports the list index to the CpScheduClickListener.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.CpScheduleListBean;
import com.zendaza.androidproject51rc.company.page.messages.InterviewDetailActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CpScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and consumed by onCreateViewHolder; the footer
     * and header codes are returned only while the matching view field is non-null.
     */
    private final static int TYPE_NORMAL = 1;
    private final static int TYPE_FOOTER = 2;
    private final static int TYPE_HEADER = 3;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes show up only after a notify call
     * on this adapter.
     */
    private List<CpScheduleListBean.ScheduleList> list;
    private CpScheduClickListener mCpScheduClickListener;
    private View footerView;
    private View headerView;
    /**
     * Captured once in the constructor; onBindViewHolder compares an entry's year with this
     * calendar's year to decide whether the year can be dropped from the label.
     */
    private Calendar mCalendar = null;
    /**
     * Parses only the date part before the space of the formatted interview date, giving the
     * millis that Common.getDayType labels.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    //自定义点击事件实现具体的点击监听方法
    public interface CpScheduClickListener {
        /**
         * Receives the list index with the header offset already removed, called after the detail
         * screen has been started.
         */
        void scheduClick(int position);
    }

    public CpScheduleListAdapter(Context context, List<CpScheduleListBean.ScheduleList> list, CpScheduClickListener mCpScheduClickListener) {
        this.context = context;
        this.list = list;
        this.mCpScheduClickListener = mCpScheduClickListener;
        this.inflater = LayoutInflater.from(context);
        mCalendar = Calendar.getInstance();
    }

    //脚布局添加方法
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Runs after the assignment, so getItemCount already includes the footer and the notified
        // index is the new last slot; with 3 entries and no header this notifies position 3.
        notifyItemInserted(getItemCount() - 1);
    }

    //获取脚布局
    public View getFooterView() {
        return footerView;
    }

    //头布局添加方法
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header always occupies adapter position 0, pushing every entry down by one.
        notifyItemInserted(0);
    }

    //获取头布局
    public View getHeaderView() {
        return headerView;
    }

    //隐藏脚布局
    public void setFooterViewHide() {
        footerView = null;
        // Notifies a full data change rather than a single removal, so every visible row is
        // rebound.
        notifyDataSetChanged();
    }

    //获取item的类型
    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so with a header, a footer and an empty list (count 2),
        // position 1 is the footer and position 0 is the header.
        if (footerView != null && position == getItemCount() - 1)
            return TYPE_FOOTER;
        if (headerView != null && position == 0)
            return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //如果是脚布局，直接重新创建一个ViewHolder，下面onBindViewHolder中做处理
        if (viewType == TYPE_FOOTER)
            return new FooterViewHolder(footerView);
        //如果是头布局，同上底下最后做处理
        if (viewType == TYPE_HEADER)
            return new HeaderViewHolder(headerView);
        //否则是常规item布局，创建自定义布局的ViewHolder
        View view = inflater.inflate(R.layout.item_schedule_list_layout, null);
        return new MyViewHolder(view);
    }

    /**
     * Header and footer rows are left as they are; every other row is filled from the list entry
     * at the index given by getRealPosition.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //如果是脚布局，直接返回，这样脚布局什么都不显示，需要则自己添加xml布局
        if (getItemViewType(position) == TYPE_FOOTER)
            return;
        if (getItemViewType(position) == TYPE_HEADER)
            return;
        final MyViewHolder myHolder = (MyViewHolder) holder;
        // Derived from the holder's layout position rather than the position argument; with a
        // header, layout position 1 maps to list index 0.
        final int mPosition = getRealPosition(myHolder);
        // With no formatted date, the raw interview date is shown alone in the third time view and
        // the two split time views are hidden.
        if (TextUtils.isEmpty(list.get(mPosition).getFormatInterviewDate())) {
            myHolder.item_schedule_list_time1_tv.setVisibility(View.GONE);
            myHolder.item_schedule_list_time2_tv.setVisibility(View.GONE);
            myHolder.item_schedule_list_time3_tv.setVisibility(View.VISIBLE);
            myHolder.item_schedule_list_time3_tv.setText(list.get(mPosition).getInterviewDate());
        } else {
            myHolder.item_schedule_list_time1_tv.setVisibility(View.VISIBLE);
            myHolder.item_schedule_list_time2_tv.setVisibility(View.VISIBLE);
            myHolder.item_schedule_list_time3_tv.setVisibility(View.GONE);
            // Splits into a date part and an optional time part; only values that split into one
            // or two pieces set text in the split views.
            String[] times = list.get(mPosition).getFormatInterviewDate().split(" ");
            if (times.length == 1) {
                // A date in three dash-separated parts is parsed so Common.getDayType can label
                // it: the labels 今天 and 明天 (today and tomorrow) are shown as they are, other dates
                // in the current year drop the year and show month-day, and dates in other years
                // show the full date part.
                String[] timeArr = times[0].split("-");
                if (timeArr.length == 3) {
                    try {
                        long time = sdf.parse(times[0]).getTime();
                        String dayType = Common.getDayType(time);
                        if (dayType.equals("今天") || dayType.equals("明天")) {
                            myHolder.item_schedule_list_time1_tv.setText(dayType);
                        } else {
                            if (timeArr[0].equals(mCalendar.get(Calendar.YEAR) + "")) {
                                myHolder.item_schedule_list_time1_tv.setText(timeArr[1] + "-" + timeArr[2]);
                            } else {
                                myHolder.item_schedule_list_time1_tv.setText(times[0]);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        myHolder.item_schedule_list_time1_tv.setText(times[0]);
                    }
                } else {
                    // Dates that do not split into three dash-separated parts are shown untouched.
                    myHolder.item_schedule_list_time1_tv.setText(times[0]);
                }
                // A value with no time part gets a fixed morning 9:00 label.
                myHolder.item_schedule_list_time2_tv.setText("上午9:00");
            } else if (times.length == 2) {
                // Same day-label rules as the date-only branch above.
                String[] timeArr = times[0].split("-");
                if (timeArr.length == 3) {
                    try {
                        long time = sdf.parse(times[0]).getTime();
                        String dayType = Common.getDayType(time);
                        if (dayType.equals("今天") || dayType.equals("明天")) {
                            myHolder.item_schedule_list_time1_tv.setText(dayType);
                        } else {
                            if (timeArr[0].equals(mCalendar.get(Calendar.YEAR) + "")) {
                                myHolder.item_schedule_list_time1_tv.setText(timeArr[1] + "-" + timeArr[2]);
                            } else {
                                myHolder.item_schedule_list_time1_tv.setText(times[0]);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        myHolder.item_schedule_list_time1_tv.setText(times[0]);
                    }
                } else {
                    myHolder.item_schedule_list_time1_tv.setText(times[0]);
                }
                // Hours above 12 switch to the afternoon label with 12 subtracted, so 14:30
                // becomes 下午2:30; hours up to 12 keep the morning label followed by the original
                // time text.
                String[] times2 = times[1].split(":");
                if (times2.length == 2) {
                    if (Common.toInt(times2[0], 0) > 12) {
                        myHolder.item_schedule_list_time2_tv.setText("下午" + (Common.toInt(times2[0], 0) - 12) + ":" + times2[1]);
                    } else {
                        myHolder.item_schedule_list_time2_tv.setText("上午" + times[1]);
                    }
                }
            }
        }
        myHolder.item_schedule_list_name_tv.setText(list.get(mPosition).getPaName());
        myHolder.item_schedule_list_info_tv.setText("面试职位：" + list.get(mPosition).getJobName() + "(" + list.get(mPosition).getJobPlace() + ")");
        // With no result yet, the status follows the reply code: 0 shows 未回复 (not replied) in
        // green, 1 shows 可赴约 (can attend) in blue, and 2 shows 已拒绝 (declined) in gray. A recorded
        // result is always gray, reading 已面试 (interviewed) for the string "true" and 未到场 (absent)
        // for anything else.
        if (TextUtils.isEmpty(list.get(mPosition).getResult())) {
            if (list.get(mPosition).getReply() == 0) {
                myHolder.item_schedule_list_status_tv.setText("未回复");
                myHolder.item_schedule_list_status_tv.setTextColor(ContextCompat.getColor(context, R.color.text_green));
            } else if (list.get(mPosition).getReply() == 1) {
                myHolder.item_schedule_list_status_tv.setText("可赴约");
                myHolder.item_schedule_list_status_tv.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            } else if (list.get(mPosition).getReply() == 2) {
                myHolder.item_schedule_list_status_tv.setText("已拒绝");
                myHolder.item_schedule_list_status_tv.setTextColor(ContextCompat.getColor(context, R.color.text_cp_gray));
            }
        } else {
            myHolder.item_schedule_list_status_tv.setTextColor(ContextCompat.getColor(context, R.color.text_cp_gray));
            if ("true".equals(list.get(mPosition).getResult())) {
                myHolder.item_schedule_list_status_tv.setText("已面试");
            } else {
                myHolder.item_schedule_list_status_tv.setText("未到场");
            }
        }

        // The unread marker is visible only when both timestamps exist and the interview view
        // date, parsed by Common.toDate, is not later than the view date. Otherwise it is
        // INVISIBLE, which keeps its space in the row.
        if (!TextUtils.isEmpty(list.get(mPosition).getInterviewViewDate())) {
            if (TextUtils.isEmpty(list.get(mPosition).getViewDate())) {
                myHolder.item_schedule_list_unread_tv.setVisibility(View.INVISIBLE);
            } else {
                if (Common.toDate(list.get(mPosition).getInterviewViewDate()).getTime() > Common.toDate(list.get(mPosition).getViewDate()).getTime()) {
                    myHolder.item_schedule_list_unread_tv.setVisibility(View.INVISIBLE);
                } else {
                    myHolder.item_schedule_list_unread_tv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            myHolder.item_schedule_list_unread_tv.setVisibility(View.INVISIBLE);
        }

        // The separator is hidden only under the last entry of the list.
        if (mPosition < list.size() - 1) {
            myHolder.item_schedule_list_line_tv.setVisibility(View.VISIBLE);
        } else {
            myHolder.item_schedule_list_line_tv.setVisibility(View.GONE);
        }
        // mPosition is captured at bind time, so the click uses the index the row had when it was
        // last bound.
        myHolder.item_schedule_list_parent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InterviewDetailActivity.class);
                intent.putExtra("interviewId", list.get(mPosition).getId());
                context.startActivity(intent);
                // The listener runs after startActivity, with the same list index that was used to
                // read the id.
                mCpScheduClickListener.scheduClick(mPosition);
            }
        });
    }

    /**
     * Reduces to subtracting one whenever a header exists, whatever the footer; the footer sits
     * after every entry and never shifts indexes.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null && footerView == null ? position : headerView == null && footerView != null ? position :
                headerView != null && footerView == null ? --position : --position;
    }


    @Override
    public int getItemCount() {
        // Each non-null header or footer adds one slot: 5 entries with both give 7, and with only
        // one of them give 6.
        return headerView == null && footerView == null ? list.size() : headerView == null && footerView != null ?
                list.size() + 1 : headerView != null && footerView == null ? list.size() + 1 : list.size() + 2;
    }

    /**
     * Caches the row's views once at creation, so binding does no view lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_schedule_list_parent_ll;
        TextView item_schedule_list_time1_tv, item_schedule_list_time2_tv, item_schedule_list_time3_tv,
                item_schedule_list_name_tv, item_schedule_list_status_tv, item_schedule_list_info_tv,
                item_schedule_list_line_tv, item_schedule_list_unread_tv;

        public MyViewHolder(View view) {
            super(view);
            item_schedule_list_parent_ll = view.findViewById(R.id.item_schedule_list_parent_ll);
            item_schedule_list_time1_tv = view.findViewById(R.id.item_schedule_list_time1_tv);
            item_schedule_list_time2_tv = view.findViewById(R.id.item_schedule_list_time2_tv);
            item_schedule_list_time3_tv = view.findViewById(R.id.item_schedule_list_time3_tv);
            item_schedule_list_name_tv = view.findViewById(R.id.item_schedule_list_name_tv);
            item_schedule_list_status_tv = view.findViewById(R.id.item_schedule_list_status_tv);
            item_schedule_list_info_tv = view.findViewById(R.id.item_schedule_list_info_tv);
            item_schedule_list_line_tv = view.findViewById(R.id.item_schedule_list_line_tv);
            item_schedule_list_unread_tv = view.findViewById(R.id.item_schedule_list_unread_tv);
        }
    }
}
