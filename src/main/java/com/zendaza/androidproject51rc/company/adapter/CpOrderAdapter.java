/*
 * Shows a company's order records in a RecyclerView, with an optional header row at position 0 and
 * an optional footer row after the last order. getItemCount and getRealPosition both work out
 * their offsets from whether headerView and footerView are set, which keeps adapter positions and
 * list indices in step. Each order row gets a status label coloured by status and paid points,
 * plus formatted submit and run times. Unpaid orders without paid points also get a per-holder
 * countdown to seven days after submission. When that countdown ends, it rewrites the order's
 * status in the shared list and rebinds every row.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CpOrderBean;
import com.zendaza.androidproject51rc.company.page.mine.MyOrderInfoActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CpOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; header and footer rows reuse the views passed
     * to setHeaderView and setFooterView instead of inflating a layout.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;
    private View footerView;
    private View headerView;
    private LayoutInflater inflater;
    private Context context;
    private List<CpOrderBean> list;
    /**
     * Shared formatter giving minute-precision date-time text for the submit, begin and end times.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public CpOrderAdapter(Context context, List<CpOrderBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    //设置尾部脚布局
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Runs after the field is set, so getItemCount already counts the footer and the last
        // index is the new footer slot.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    //设置头部布局
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header always occupies index 0; order rows shift down by one through
        // getRealPosition.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    //隐藏脚布局
    public void setFooterViewHide() {
        footerView = null;
        // Dropping the footer shrinks the count by one, and the whole list is refreshed rather
        // than reporting a single removal.
        notifyDataSetChanged();
    }


    //决定使用哪个Type的布局
    @Override
    public int getItemViewType(int position) {
        // The footer test runs first, so with only a footer and an empty list, position 0 is the
        // footer; with both set and no orders, position 0 is the header and 1 the footer.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        View view = inflater.inflate(R.layout.item_cp_my_order_record, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows carry no order data, so binding stops here for them.
        if(getItemViewType(position)==TYPE_FOOTER){
            return;
        }
        if(getItemViewType(position)==TYPE_HEADER){
            return;
        }
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Holders are recycled, so a countdown left over from a previous order is cancelled first;
        // otherwise it would keep writing its remaining time into this row's text view.
        if (myHolder.timer != null) {
            myHolder.timer.cancel();
            myHolder.timer = null;
        }
        // The list index comes from the holder's layout position minus the header offset; the
        // click listeners capture this same index, and so does the timer's onFinish.
        final int mPosition = getRealPosition(myHolder);
        myHolder.cp_order_title_tv.setText(list.get(mPosition).getOrderName());
        // The three listed unpaid or pending statuses are coloured red and every other status
        // green; the branch below may still switch the colour to red.
        if("待付款".equals(list.get(mPosition).getOrderStatus())||"待开通".equals(list.get(mPosition).getOrderStatus())||"未付款".equals(list.get(mPosition).getOrderStatus())){
            myHolder.cp_order_status_tv.setTextColor(ContextCompat.getColor(context,R.color.text_order_red));
        }else{
            myHolder.cp_order_status_tv.setTextColor(ContextCompat.getColor(context,R.color.text_green));
        }
        // "已完成" is shown unchanged. With paid points, the order's own status is shown only for
        // "执行中" or "已开通未执行", and any other status is relabelled "待开通" in red. Without paid points,
        // the status is shown as given.
        if("已完成".equals(list.get(mPosition).getOrderStatus())){
            myHolder.cp_order_status_tv.setText(list.get(mPosition).getOrderStatus());
        }else{
            if(list.get(mPosition).getPaidPoint()>0){
                if("执行中".equals(list.get(mPosition).getOrderStatus())||"已开通未执行".equals(list.get(mPosition).getOrderStatus())){
                    myHolder.cp_order_status_tv.setText(list.get(mPosition).getOrderStatus());
                }else{
                    myHolder.cp_order_status_tv.setTextColor(ContextCompat.getColor(context,R.color.text_order_red));
                    myHolder.cp_order_status_tv.setText("待开通");
                }
            }else{
                myHolder.cp_order_status_tv.setText(list.get(mPosition).getOrderStatus());
            }
        }
        myHolder.cp_order_num_tv.setText("订单号："+list.get(mPosition).getId());
        // Common.toDate turns the stored string into a Date, which sdf then renders at minute
        // precision.
        myHolder.cp_order_time_tv.setText("提交时间："+sdf.format(Common.toDate(list.get(mPosition).getAddDate())));
        // The run-time line appears only when both begin and end dates are non-empty, and is
        // hidden otherwise so a recycled row does not keep an old range.
        if(!TextUtils.isEmpty(list.get(mPosition).getBeginDate())&&!TextUtils.isEmpty(list.get(mPosition).getEndDate())){
            myHolder.cp_order_zx_time_tv.setVisibility(View.VISIBLE);
            myHolder.cp_order_zx_time_tv.setText("执行时间："+sdf.format(Common.toDate(list.get(mPosition).getBeginDate()))+" 至 "+sdf.format(Common.toDate(list.get(mPosition).getEndDate())));
        }else{
            myHolder.cp_order_zx_time_tv.setVisibility(View.GONE);
        }
        // The pay strip and its countdown are shown only for orders with no paid points whose
        // status is "待付款".
        if(list.get(mPosition).getPaidPoint()>0){
            myHolder.cp_order_pay_ll.setVisibility(View.GONE);
        }else{
            if("待付款".equals(list.get(mPosition).getOrderStatus())){
                myHolder.cp_order_pay_ll.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(list.get(mPosition).getAddDate())) {
                    // Remaining time is submit time plus seven days (604,800,000 ms, within int
                    // range) minus now, ticking every 1000 ms; an order submitted six days and
                    // twenty-three hours ago gets 3,600,000 ms, shown as one hour.
                    TimeUtils sc = new TimeUtils((Common.toDate(list.get(mPosition).getAddDate())).getTime() + (7 * 24 * 60 * 60 * 1000) - (new java.util.Date()).getTime(), 1000, myHolder.cp_order_pay_time_tv, mPosition);
                    // The timer is started and stored on the holder only while time remains; once
                    // seven days have passed, no countdown runs and the pay-time text is not
                    // updated here.
                    if(((Common.toDate(list.get(mPosition).getAddDate())).getTime() + (7 * 24 * 60 * 60 * 1000) - (new java.util.Date()).getTime())>0){
                        sc.start();
                        myHolder.timer = sc;
                    }
                }
            }else{
                myHolder.cp_order_pay_ll.setVisibility(View.GONE);
            }
        }
        // Both the pay button and the whole row open the order detail screen, passing the id of
        // the order at the captured index, read when the tap happens.
        myHolder.cp_order_go_pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyOrderInfoActivity.class);
                intent.putExtra("orderId",list.get(mPosition).getId());
                context.startActivity(intent);
            }
        });
        myHolder.cp_order_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyOrderInfoActivity.class);
                intent.putExtra("orderId",list.get(mPosition).getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Only the header shifts order rows: with a header, layout position 1 maps to list index 0,
     * while a footer sits after the last order and changes nothing.
     */
    private int getRealPosition(RecyclerView.ViewHolder holider) {
        int position = holider.getLayoutPosition();
        return headerView == null && footerView == null ? position: headerView == null && footerView != null ? position : headerView != null && footerView == null ? position - 1: position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra row for each of header and footer, e.g. 5 orders with both set gives 7 rows.
        return headerView == null && footerView == null ? list.size(): headerView == null && footerView != null ? list.size() + 1: headerView != null && footerView == null ? list.size() + 1: list.size() + 2;
    }

    /**
     * Holds the order row's views plus the countdown currently driving its pay-time text, so the
     * next bind can cancel it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout cp_order_ll;
        LinearLayout cp_order_pay_ll;
        TextView cp_order_title_tv;
        TextView cp_order_status_tv;
        TextView cp_order_num_tv;
        TextView cp_order_time_tv;
        TextView cp_order_zx_time_tv;
        TextView cp_order_pay_time_tv;
        TextView cp_order_go_pay_tv;
        TimeUtils timer;
        public MyViewHolder(View view) {
            super(view);
            cp_order_ll=view.findViewById(R.id.cp_order_ll);
            cp_order_pay_ll=view.findViewById(R.id.cp_order_pay_ll);
            cp_order_title_tv=view.findViewById(R.id.cp_order_title_tv);
            cp_order_status_tv=view.findViewById(R.id.cp_order_status_tv);
            cp_order_num_tv=view.findViewById(R.id.cp_order_num_tv);
            cp_order_time_tv=view.findViewById(R.id.cp_order_time_tv);
            cp_order_zx_time_tv=view.findViewById(R.id.cp_order_zx_time_tv);
            cp_order_pay_time_tv=view.findViewById(R.id.cp_order_pay_time_tv);
            cp_order_go_pay_tv=view.findViewById(R.id.cp_order_go_pay_tv);
        }
    }

    /**
     * Countdown tied to one row's pay-time text view and to the list index of that row's order.
     */
    private class TimeUtils extends CountDownTimer {

        private TextView mShowTv = null;
        private int position = 0;

        public TimeUtils(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            //倒计时时间millisInFuture 单位是毫秒，可通过此变量控制倒计时总时长，表示整个计时的时间长度，取值范围在(0，Long.MAX_VALUE】

            //countDownInterval 单位是毫秒，用来控制计时的时间间隔，可用来设置每隔1s，每隔100ms等操作
        }

        public TimeUtils(long millisInFuture, long countDownInterval, TextView showTv, int position) {
            super(millisInFuture, countDownInterval);
            mShowTv = showTv;
            this.position = position;
        }

        @Override
        public void onTick(long l) {
            //这里展示时间变化的逻辑
            mShowTv.setClickable(false);
            // Remaining milliseconds are truncated to whole seconds before formatting, so 59,999
            // ms shows as 59 seconds.
            mShowTv.setText("支付剩余时间:" + secondToTime(l / 1000));//设置按钮显示读秒
        }

        /**
         * When time runs out, the order at the captured index is set to "未付款" in the shared list
         * and all rows rebind, which hides its pay strip and turns its status red.
         */
        @Override
        public void onFinish() {
            //这里处理剩余时间到点后的操作
            list.get(position).setOrderStatus("未付款");
            notifyDataSetChanged();
        }

        /**
         * 秒转时间，单位秒
         *
         * @param second
         * @return
         */
        private String secondToTime(long second) {
            // Splits seconds into days, hours, minutes and seconds by division and remainder, e.g.
            // 90,061 s gives 1天1小时1分1秒; the largest non-zero unit picks the format, inner zeros
            // stay (3,601 s gives 1小时0分1秒), and 0 s gives an empty string.
            long days = second / 86400;            //转换天数
            second = second % 86400;            //剩余秒数
            long hours = second / 3600;            //转换小时
            second = second % 3600;                //剩余秒数
            long minutes = second / 60;            //转换分钟
            second = second % 60;                //剩余秒数
            if (days > 0) {
                return days + "天" + hours + "小时" + minutes + "分" + second + "秒";
            } else if (hours > 0) {
                return hours + "小时" + minutes + "分" + second + "秒";
            } else if (minutes > 0) {
                return minutes + "分" + second + "秒";
            } else if (second > 0) {
                return second + "秒";
            } else {
                return "";
            }
        }

    }

}
