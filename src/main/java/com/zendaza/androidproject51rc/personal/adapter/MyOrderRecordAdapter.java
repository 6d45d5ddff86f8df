/*
 * Turns a list of order records into payment-history rows, with an optional header first and an
 * optional footer last placed by the same position arithmetic. onBindViewHolder converts the
 * adapter position to a list index and fills in the name, price, payment method, paid status, pin
 * period, resume name, order number and creation time. It then picks the action buttons from four
 * things: whether receiveDate is set, the order type, the confirmation flag and the score. A click
 * either opens PaConfirmOrderRePayActivity with the record as an extra or reports to the
 * OrderRecordListener passed to the constructor. The right button's action is chosen by comparing
 * its current text, so the labels set while binding must stay identical to the strings tested in
 * its click handler.
 */
package com.zendaza.androidproject51rc.personal.adapter;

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
import com.zendaza.androidproject51rc.personal.bean.MyOrderBean;
import com.zendaza.androidproject51rc.personal.process.mine.resume.PaConfirmOrderRePayActivity;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

public class MyOrderRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyOrderBean> list;          //数据源
    private LayoutInflater inflater;    //布局装载器对象
    private Context context;

    /**
     * Set once in the constructor and called from both button click handlers; it is not
     * null-checked before use.
     */
    private OrderRecordListener mOrderRecordListener;

    private View footerView;

    private static final int TYPE_FOOTER = 2;  //说明是带有Footer的

    private View headerView;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_HEADER = 3;  //说明是带有Header的

    /**
     * Stores the caller's list reference rather than a copy, so changes the caller makes to that
     * list appear once a notify call triggers a rebind.
     */
    public MyOrderRecordAdapter(Context context, List<MyOrderBean> datas, OrderRecordListener orderButtonListener) {
        this.context = context;
        list = datas;
        mOrderRecordListener = orderButtonListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Callback for row actions: flag 1 comes from the "服务已完成" button, 2 from "评价" and 3 from
     * either "联系导师" button. The position passed is the adapter position, which counts the header
     * row when a header is set.
     */
    public interface OrderRecordListener {
        void OrderRecordClick(int toPostion, int flag);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // The field is set before the count is read, so the reported index is the footer's new
        // last position; e.g. 3 orders plus a header give a count of 5 and index 4.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    //设置footerView为隐藏
    public void setFooterViewHide() {
        footerView = null;
        notifyDataSetChanged();
    }

    //通过判断显示类型，来创建不同的View
    @Override
    public int getItemViewType(int position) {

        // The footer is matched against the current count, so with no header and 2 orders it is
        // position 2.
        if (footerView != null && position == getItemCount() - 1) {
            //最后一个，应该加载Footer
            return TYPE_FOOTER;
        }

        if (headerView != null && position == 0) {
            //第一个，应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        View view = inflater.inflate(R.layout.item_my_order_record, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Header and footer rows show caller-supplied views as they are, so they need no binding.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        final MyViewHolder mHolder = (MyViewHolder) holder;
        // List index for this row: without a header, position 0 is index 0; with a header,
        // position 1 is index 0.
        final int realPosition = headerView == null ? position : position - 1;

        // Used for both the pin period and the creation time, at minute precision with no seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Types "1" and "9" show the service name alone; any other type puts the order name and a
        // dash in front, e.g. order "A" and service "B" give "A-B".
        if ("1".equals(list.get(realPosition).getOrderType()) || "9".equals(list.get(realPosition).getOrderType())) {
            mHolder.item_my_order_name_tv.setText(list.get(realPosition).getServiceName());
        }else {
            mHolder.item_my_order_name_tv.setText(list.get(realPosition).getOrderName() + "-" + list.get(realPosition).getServiceName());
        }
        mHolder.item_my_order_price_tv.setText(list.get(realPosition).getMoney() + "元");
        //1：微信支付 2：支付宝支付 3：授权码
        if ("1".equals(list.get(realPosition).getPayMethod())) {
            // Values of payMethod other than 1, 2 and 3 set no text, so a recycled row keeps the
            // label from its earlier binding.
            mHolder.item_my_order_pay_type_tv.setText("(微信支付)");
        } else if ("2".equals(list.get(realPosition).getPayMethod())) {
            mHolder.item_my_order_pay_type_tv.setText("(支付宝支付)");
        } else if ("3".equals(list.get(realPosition).getPayMethod())) {
            mHolder.item_my_order_pay_type_tv.setText("(授权码)");
        }
        // A missing receiveDate marks the order unpaid, both for this status label and for the
        // button logic further down.
        if (list.get(realPosition).getReceiveDate() == null) {
            mHolder.item_my_order_pay_status_tv.setText("待支付");
            mHolder.item_my_order_pay_status_tv.setTextColor(ContextCompat.getColor(context,R.color.pink2));
        } else {
            mHolder.item_my_order_pay_status_tv.setText("已支付");
            mHolder.item_my_order_pay_status_tv.setTextColor(ContextCompat.getColor(context,R.color.black1));
        }

        // The pin period appears only for type "1" when both the begin and end dates are present;
        // in every other case it is hidden, so a recycled row cannot show an old period.
        if("1".equals(list.get(realPosition).getOrderType())){
            if(list.get(realPosition).getBeginDate() != null && list.get(realPosition).getEndDate() != null){
                mHolder.item_my_order_zhiding_time_tv.setVisibility(View.VISIBLE);
                mHolder.item_my_order_zhiding_time_tv.setText("置顶时间：" + simpleDateFormat.format(list.get(realPosition).getBeginDate()) + "至" + simpleDateFormat.format(list.get(realPosition).getEndDate()));
            }else {
                mHolder.item_my_order_zhiding_time_tv.setVisibility(View.GONE);
            }
        }else {
            mHolder.item_my_order_zhiding_time_tv.setVisibility(View.GONE);
        }

        // The resume line appears only when cvName is non-empty; TextUtils.isEmpty treats null and
        // "" the same.
        if(!TextUtils.isEmpty(list.get(realPosition).getCvName())){
            mHolder.item_my_order_cv_name_tv.setVisibility(View.VISIBLE);
            mHolder.item_my_order_cv_name_tv.setText("简历：" + list.get(realPosition).getCvName());
        }else {
            mHolder.item_my_order_cv_name_tv.setVisibility(View.GONE);
        }

        mHolder.item_my_order_order_num_tv.setText("订单号：" + list.get(realPosition).getTradeNo());
        mHolder.item_my_order_order_create_time_tv.setText("创建时间：" + simpleDateFormat.format(list.get(realPosition).getAddDate()));
        // Unpaid rows offer to continue payment, and types 4 and 9 also get a contact button. Paid
        // rows of types 4 and 9 go from "服务已完成" to "评价" to "已评价" as confirmation and then a score
        // are recorded. Other paid types show only the contact action, on the right button. Each
        // branch makes the operation bar visible.
        if (list.get(realPosition).getReceiveDate() == null) {
            //待支付
            if ("4".equals(list.get(realPosition).getOrderType()) || "9".equals(list.get(realPosition).getOrderType())) {
                //类型4或9，左边有联系导师按钮
                mHolder.item_my_order_pay_operation_ll.setVisibility(View.VISIBLE);
                // The left button and its separator are shown together, and the branches that hide
                // the left button hide the separator too.
                mHolder.item_my_order_pay_operation_line_tv.setVisibility(View.VISIBLE);
                mHolder.item_my_order_pay_operation_left_tv.setVisibility(View.VISIBLE);
                mHolder.item_my_order_pay_operation_left_tv.setText("联系导师");
                mHolder.item_my_order_pay_operation_right_tv.setText("继续支付");
                mHolder.item_my_order_pay_operation_right_tv.setTextColor(ContextCompat.getColor(context,R.color.pink1));
            } else {
                //其他类型业务，只能继续支付
                mHolder.item_my_order_pay_operation_ll.setVisibility(View.VISIBLE);
                mHolder.item_my_order_pay_operation_line_tv.setVisibility(View.GONE);
                mHolder.item_my_order_pay_operation_left_tv.setVisibility(View.GONE);
                mHolder.item_my_order_pay_operation_right_tv.setText("继续支付");
                mHolder.item_my_order_pay_operation_right_tv.setTextColor(ContextCompat.getColor(context,R.color.pink1));
            }
        }else{
            if ("4".equals(list.get(realPosition).getOrderType()) || "9".equals(list.get(realPosition).getOrderType())) {
                // isHasConfirm decides whether rating is offered at all; a non-empty score then
                // marks the rating as done.
                if(list.get(realPosition).isHasConfirm()){
                    //如果已点确认服务完成，有评价功能
                    if(!TextUtils.isEmpty(list.get(realPosition).getScore())){
                        //已评分服务完成
                        mHolder.item_my_order_pay_operation_ll.setVisibility(View.VISIBLE);
                        mHolder.item_my_order_pay_operation_line_tv.setVisibility(View.VISIBLE);
                        mHolder.item_my_order_pay_operation_left_tv.setVisibility(View.VISIBLE);
                        mHolder.item_my_order_pay_operation_left_tv.setText("联系导师");
                        // "已评价" matches none of the strings tested in the right button's click
                        // handler, so tapping it does nothing.
                        mHolder.item_my_order_pay_operation_right_tv.setText("已评价");
                        mHolder.item_my_order_pay_operation_right_tv.setTextColor(ContextCompat.getColor(context,R.color.black1));
                    }else {
                        //去评分服务完成
                        mHolder.item_my_order_pay_operation_ll.setVisibility(View.VISIBLE);
                        mHolder.item_my_order_pay_operation_line_tv.setVisibility(View.VISIBLE);
                        mHolder.item_my_order_pay_operation_left_tv.setVisibility(View.VISIBLE);
                        mHolder.item_my_order_pay_operation_left_tv.setText("联系导师");
                        mHolder.item_my_order_pay_operation_right_tv.setText("评价");
                        mHolder.item_my_order_pay_operation_right_tv.setTextColor(ContextCompat.getColor(context,R.color.pink1));
                    }
                }else {
                    //未确认服务，可联系导师或确认服务已完成
                    mHolder.item_my_order_pay_operation_ll.setVisibility(View.VISIBLE);
                    mHolder.item_my_order_pay_operation_line_tv.setVisibility(View.VISIBLE);
                    mHolder.item_my_order_pay_operation_left_tv.setVisibility(View.VISIBLE);
                    mHolder.item_my_order_pay_operation_left_tv.setText("联系导师");
                    mHolder.item_my_order_pay_operation_right_tv.setText("服务已完成");
                    mHolder.item_my_order_pay_operation_right_tv.setTextColor(ContextCompat.getColor(context,R.color.pink1));
                }
            } else {
                //其他类型业务 支付后，只有联系导师
                mHolder.item_my_order_pay_operation_ll.setVisibility(View.VISIBLE);
                mHolder.item_my_order_pay_operation_line_tv.setVisibility(View.GONE);
                mHolder.item_my_order_pay_operation_left_tv.setVisibility(View.GONE);
                // For other paid types the contact action moves to the right button, which the
                // click handler maps to code 3, the same as the left button.
                mHolder.item_my_order_pay_operation_right_tv.setText("联系导师");
                mHolder.item_my_order_pay_operation_right_tv.setTextColor(ContextCompat.getColor(context,R.color.black));
            }
        }

        //左侧按钮点击事件
        mHolder.item_my_order_pay_operation_left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系导师
                mOrderRecordListener.OrderRecordClick(position, 3);
            }
        });

        //右侧按钮点击事件
        mHolder.item_my_order_pay_operation_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is dispatched on the trimmed label set during binding, so renaming a
                // label here or above without the other breaks that button.
                if ("继续支付".equals(mHolder.item_my_order_pay_operation_right_tv.getText().toString().trim())) {
                    Intent intent = new Intent(context, PaConfirmOrderRePayActivity.class);
                    // The record is passed under the key "orderBean" and cast to Serializable, so
                    // MyOrderBean has to implement Serializable or this cast throws.
                    intent.putExtra("orderBean", (Serializable) list.get(realPosition));
                    context.startActivity(intent);
                } else if ("服务已完成".equals(mHolder.item_my_order_pay_operation_right_tv.getText().toString().trim())) {
                    //服务已完成
                    mOrderRecordListener.OrderRecordClick(position, 1);
                } else if ("评价".equals(mHolder.item_my_order_pay_operation_right_tv.getText().toString().trim())) {
                    //评价
                    mOrderRecordListener.OrderRecordClick(position, 2);
                }else if ("联系导师".equals(mHolder.item_my_order_pay_operation_right_tv.getText().toString().trim())) {
                    //联系导师
                    mOrderRecordListener.OrderRecordClick(position, 3);
                }
            }
        });
    }

    /**
     * Maps a holder's layout position to a list index the same way realPosition does in
     * onBindViewHolder.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // One row per order plus one for each extra view that is set; e.g. 4 orders with a header
        // and a footer give 6 rows.
        if (headerView == null && footerView == null) {
            return list.size();
        } else if (headerView == null && footerView != null) {
            return list.size() + 1;
        } else if (headerView != null && footerView == null) {
            return list.size() + 1;
        }
        return list.size() + 2;
    }

    /**
     * Looks up the views of item_my_order_record once per inflated row, so binding only sets their
     * text, colour and visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_my_order_top_ll, item_my_order_pay_operation_ll;
        TextView item_my_order_line_tv, item_my_order_name_tv, item_my_order_price_tv, item_my_order_pay_type_tv,
                item_my_order_zhiding_time_tv, item_my_order_cv_name_tv,item_my_order_order_num_tv, item_my_order_order_create_time_tv,
                item_my_order_pay_status_tv, item_my_order_pay_operation_left_tv, item_my_order_pay_operation_right_tv,item_my_order_pay_operation_line_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_my_order_top_ll = (LinearLayout) itemView.findViewById(R.id.item_my_order_top_ll);
            item_my_order_pay_operation_ll = (LinearLayout) itemView.findViewById(R.id.item_my_order_pay_operation_ll);
            item_my_order_line_tv = (TextView) itemView.findViewById(R.id.item_my_order_line_tv);
            item_my_order_name_tv = (TextView) itemView.findViewById(R.id.item_my_order_name_tv);
            item_my_order_price_tv = (TextView) itemView.findViewById(R.id.item_my_order_price_tv);
            item_my_order_pay_type_tv = (TextView) itemView.findViewById(R.id.item_my_order_pay_type_tv);
            item_my_order_zhiding_time_tv = (TextView) itemView.findViewById(R.id.item_my_order_zhiding_time_tv);
            item_my_order_cv_name_tv = (TextView) itemView.findViewById(R.id.item_my_order_cv_name_tv);
            item_my_order_order_num_tv = (TextView) itemView.findViewById(R.id.item_my_order_order_num_tv);
            item_my_order_order_create_time_tv = (TextView) itemView.findViewById(R.id.item_my_order_order_create_time_tv);
            item_my_order_pay_status_tv = (TextView) itemView.findViewById(R.id.item_my_order_pay_status_tv);
            item_my_order_pay_operation_left_tv = (TextView) itemView.findViewById(R.id.item_my_order_pay_operation_left_tv);
            item_my_order_pay_operation_right_tv = (TextView) itemView.findViewById(R.id.item_my_order_pay_operation_right_tv);
            item_my_order_pay_operation_line_tv = (TextView) itemView.findViewById(R.id.item_my_order_pay_operation_line_tv);
        }

    }

}
