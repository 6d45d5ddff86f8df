/*
 * Shows a list of system messages in a RecyclerView, picking one of four row layouts from each
 * message's operate text, with an optional header view above the rows and an optional footer view
 * below them. getItemCount and getItemViewType both allow for the header and footer,
 * onCreateViewHolder inflates the layout for the chosen type, and onBindViewHolder fills the row,
 * formats its time through setShowTimesystem1AndPhoto and wires taps to activities, a browser page
 * or network requests. The constructor keeps the caller's list by reference, and a successful fair
 * sign-up writes back into it. Header and footer should be changed only through their setters so
 * that the RecyclerView is notified.
 */
package com.zendaza.androidproject51rc.company.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.ChatSystemMessageListBean;
import com.zendaza.androidproject51rc.company.bean.QrCodeBean;
import com.zendaza.androidproject51rc.company.bean.SuccessBean;
import com.zendaza.androidproject51rc.company.page.messages.SystemWebInfoActivity;
import com.zendaza.androidproject51rc.company.page.mine.CpFeedBackRecordActivity;
import com.zendaza.androidproject51rc.company.page.mine.CpInfoActivity;
import com.zendaza.androidproject51rc.company.page.mine.CpSystemMsgWebActivity;
import com.zendaza.androidproject51rc.company.page.mine.MyOrderInfoActivity;
import com.zendaza.androidproject51rc.http.company.ApiRequest;
import com.zendaza.androidproject51rc.http.company.OkHttpUtils;
import com.zendaza.androidproject51rc.utils.AppUtils;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil;
import com.zendaza.androidproject51rc.utils.CpQrCodeUtils;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CpMessageSystemDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Caller's list, shared by reference. Positions from the RecyclerView are turned into indexes
     * here by removing the header offset, and the sign-up callback sets a message's status in this
     * list.
     */
    private List<ChatSystemMessageListBean>  list;

    //底部View
    private View footerView;

    //头部view
    private View headerView;

    //常规布局
    private static final int TYPE_NORMAL = 100;

    private static final int TYPE_NORMAL99 = 99;

    private static final int TYPE_SYSTEM_MESSAHE1 = 101;

    private static final int TYPE_SYSTEM_MESSAHE2 = 102;

    private static final int TYPE_SYSTEM_MESSAHE3 = 103;

    private static final int TYPE_SYSTEM_MESSAGE4 = 104;

    //底部view
    private static final int TYPE_FOOTER = 200;

    //头部view
    private static final int TYPE_HEADER = 300;

    /**
     * Read once when the adapter is built. setShowTimesystem1AndPhoto compares it with a message's
     * year to decide whether the year is printed.
     */
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Formats only the year, so the message year can be compared with currentYear as a number.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
    /**
     * Full form with year, used for messages from other years.
     */
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    /**
     * Month and day form without the year, used for older messages from the current year.
     */
    private SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日 HH:mm");
    /**
     * Parses addDate values that contain no "T".
     */
    private SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf5 = new SimpleDateFormat("yyy-MM-dd");
    /**
     * Hour and minute only, used for messages from today and yesterday.
     */
    private SimpleDateFormat sdf6 = new SimpleDateFormat("HH:mm");
    public CpMessageSystemDetailAdapter(Context context, List<ChatSystemMessageListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 添加底部View
     * @param view
     */
    public void setFooterView(View view) {
        // footerView is assigned first, so getItemCount already counts the footer and its last
        // index is the footer's slot. For example, 5 messages and no header give a count of 6, so
        // the insert is reported at index 5.
        footerView = view;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * 添加顶部View
     * @param view
     */
    public void setHeaderView(View view) {
        // The header always takes index 0, and every list row moves down by one.
        headerView = view;
        notifyItemInserted(0);
    }

    public void setHeaderViewHide(){
        // Removing the header shifts every row up by one, so the whole data set is refreshed
        // rather than a single removal being reported.
        headerView = null;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setFooterViewHide(){
        // Dropping the footer lowers getItemCount by one, and the full refresh makes the
        // RecyclerView rebind against the new count.
        footerView = null;
        notifyDataSetChanged();
    }

    /**
     * 判断返回的view的类型
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The footer is tested before the header. With both set and an empty list the count is 2,
        // so position 0 is the header and position 1 is the footer. With only a footer and an
        // empty list, position 0 is the footer.
        if (footerView != null && position == getItemCount() - 1) {
            //最后一个，应该加载Footer
            return  TYPE_FOOTER;
        }
        if (headerView != null && position == 0) {
            //第一个，应该加载Header
            return  TYPE_HEADER;
        }
        // Every position after the header maps to one list index lower.
        if (headerView != null) {
            position = position - 1;
        }
        // Sorts by operate text: certification and job-fair messages go to type 101, payment,
        // invoice, complaint and interaction messages to 102, WeChat binding to 103, and site
        // message, notice and lottery to 104. Any other value, null included because equals is
        // called on the literal, falls to TYPE_NORMAL, and onBindViewHolder has no branch for it.
        if ("企业认证".equals(list.get(position).getOperate()) || "实名认证".equals(list.get(position).getOperate()) || "招聘会".equals(list.get(position).getOperate())) {
            return TYPE_SYSTEM_MESSAHE1;
        } else if ("付款提醒".equals(list.get(position).getOperate()) || "索取发票".equals(list.get(position).getOperate()) || "投诉反馈".equals(list.get(position).getOperate()) || "互动消息".equals(list.get(position).getOperate())) {
            return TYPE_SYSTEM_MESSAHE2;
        } else if ("绑定微信".equals(list.get(position).getOperate())) {
            return TYPE_SYSTEM_MESSAHE3;
        } else if ("网站消息".equals(list.get(position).getOperate()) || "网站通知".equals(list.get(position).getOperate()) || "网站抽奖".equals(list.get(position).getOperate())) {
            return TYPE_SYSTEM_MESSAGE4;
        } else {
            return TYPE_NORMAL;
        }

    }

    /**
     * 方法中判断了当前holder的viewType，来进行不同类型的holder的绑定
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Header and footer holders wrap the stored views instead of inflating anything, so those
        // views must be set before a position of that type is shown.
        if( viewType == TYPE_FOOTER ){
            return new FooterViewHolder(footerView);
        }else if( viewType == TYPE_HEADER ){

            return new HeaderViewHolder(headerView);
        }else if( viewType == TYPE_NORMAL99 ){
            View view = inflater.inflate(R.layout.item_message_list0_layout, parent, false);
            return new MyViewHolder(view);
        }else if( viewType == TYPE_SYSTEM_MESSAHE1 ){
            View view = inflater.inflate(R.layout.item_message_list_system1_layout, parent, false);
            return new MyViewHolder(view);
        }else if( viewType == TYPE_SYSTEM_MESSAHE2 ){
            View view = inflater.inflate(R.layout.item_message_list_system2_layout, parent, false);
            return new MyViewHolder(view);
        }else if( viewType == TYPE_SYSTEM_MESSAHE3 ){
            View view = inflater.inflate(R.layout.item_message_list_system3_layout, parent, false);
            return new MyViewHolder(view);
        }else if( viewType == TYPE_SYSTEM_MESSAGE4 ){
            View view = inflater.inflate(R.layout.item_message_list_system4_layout, parent, false);
            return new MyViewHolder(view);
        }else {
            // TYPE_NORMAL and any unrecognised type get the empty row layout. MyViewHolder's
            // lookups find none of their ids there.
            View view = inflater.inflate(R.layout.item_message_list_null_layout, parent, false);
            return new MyViewHolder(view);
        }


    }

    /**
     * onCreateViewHolder 中已经为不同布局的不同类型的holder进行绑定了
     * 在这里根据holder的类型去进行不同的操作
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header and footer rows carry no message data to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }


        // onCreateViewHolder creates every type except header and footer as a MyViewHolder, so
        // this cast matches every row that gets past the two checks above.
        final MyViewHolder mHolder = (MyViewHolder) holder;
        // Row index into the list comes from the holder's layout position, not the bind parameter.
        // With a header present it is shifted down by one, e.g. layout position 3 maps
        // to list index 2.
        final int mPosition =  getRealPosition(mHolder);

        // Branches on the holder's own type, which is the type getItemViewType gave this position
        // when the holder was created.
        if (mHolder.getItemViewType() == TYPE_SYSTEM_MESSAHE1) {

            setShowTimesystem1AndPhoto(mPosition, mHolder.message_list_system1_add_time_tv);

            mHolder.message_list_system1_title_tv.setText(list.get(mPosition).getOperate());
            mHolder.message_list_system1_info_tv.setText(list.get(mPosition).getContent());

            // Only the three type-101 operates reach this branch, and each one sets the button
            // label. A job fair shows "立即前往" once status is true and "去报名" before that.
            if ("企业认证".equals(list.get(mPosition).getOperate()) || "实名认证".equals(list.get(mPosition).getOperate())) {
                mHolder.message_list_system1_operation_tv.setText("去认证");
            } else if ("招聘会".equals(list.get(mPosition).getOperate())) {
                if (list.get(mPosition).isStatus()) {
                    mHolder.message_list_system1_operation_tv.setText("立即前往");
                } else {
                    mHolder.message_list_system1_operation_tv.setText("去报名");
                }
            }

            // The click handler chooses its action from the label now shown, not from the data.
            // After a successful sign-up the rebind changes the label, and with it the next tap's
            // action.
            mHolder.message_list_system1_operation_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("去认证".equals(mHolder.message_list_system1_operation_tv.getText().toString())) {
                        // Opens the certification flow. The meaning of its numeric and boolean
                        // arguments is defined in Common.
                        Common.goCert(context, true, 1, 2, 2, false);
                    } else if ("立即前往".equals(mHolder.message_list_system1_operation_tv.getText().toString())) {
                        // Opens the job-fair page in an external viewer, passing the message's
                        // operateId as the hidtype query value.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.recruit-site.example/topic/onlinerecruitmentmould" + "?hidtype=" + list.get(mPosition).getOperateId())));
                    } else if ("去报名".equals(mHolder.message_list_system1_operation_tv.getText().toString())) {
                        // Signs up for the fair. The body comes from requestParams, which pairs
                        // operateId with the stored account's contact name and mobile.
                        ApiRequest.requestBaoMing(requestParams(list.get(mPosition).getOperateId()), new OkHttpUtils.ResultCallback<SuccessBean>() {
                            @Override
                            public void onSuccess(SuccessBean response) {
                                // A failed response, or onFailure, leaves status and label
                                // unchanged, so the user can tap again.
                                if (response.isSuccess()) {
                                    // mPosition was captured at bind time, and this callback runs
                                    // later, so it writes to whatever message sits at that index
                                    // when the response arrives.
                                    list.get(mPosition).setStatus(true);
                                    notifyDataSetChanged();
                                    CpHintDialogUtil.showCommonDialog(context, "", "恭喜报名成功，立即去招聘专场看看吧。", "", R.mipmap.icon_cp_success,
                                            "立即前往", "", new CpHintDialogUtil.DialogOnclickListener() {
                                                @Override
                                                public void DialogOneConfirm() {
                                                    // The dialog's confirm button opens the same fair
                                                    // page as the "立即前往" label does.
                                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.recruit-site.example/topic/onlinerecruitmentmould" + "?hidtype=" + list.get(mPosition).getOperateId())));
                                                }

                                                @Override
                                                public void DialogClose() {

                                                }

                                                @Override
                                                public void DialogTwoLeft() { }

                                                @Override
                                                public void DialogTwoRight() {
                                                }
                                            });
                                }

                            }

                            @Override
                            public void onFailure(String msg) {
                            }
                        });

                    }
                }
            });

        } else if (mHolder.getItemViewType() == TYPE_SYSTEM_MESSAHE2) {

            setShowTimesystem1AndPhoto(mPosition, mHolder.message_list_system2_add_time_tv);

            mHolder.message_list_system2_title_tv.setText(list.get(mPosition).getOperate());
            mHolder.message_list_system2_info_tv.setText(list.get(mPosition).getContent());

            mHolder.message_list_system2_view_detail_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the four operates that map to type 102 get here, and each has a case.
                    switch (list.get(mPosition).getOperate()) {
                        case "付款提醒":
                        case "索取发票":
                            // An order message without an operateId does nothing when tapped,
                            // because the order screen needs orderId.
                            if (!TextUtils.isEmpty(list.get(mPosition).getOperateId())) {
                                Intent intent = new Intent(context, MyOrderInfoActivity.class);
                                intent.putExtra("orderId", list.get(mPosition).getOperateId());
                                context.startActivity(intent);
                            }
                            break;
                        case "投诉反馈":
                            context.startActivity(new Intent(context, CpFeedBackRecordActivity.class));
                            break;
                        case "互动消息":
                            Intent intent_huodong = new Intent(context, CpInfoActivity.class);
                            // Opens CpInfoActivity with extra mPosition set to 1. How that value
                            // is used is decided inside CpInfoActivity.
                            intent_huodong.putExtra("mPosition", 1);
                            context.startActivity(intent_huodong);
                            break;
                    }

                }
            });


        } else if (mHolder.getItemViewType() == TYPE_SYSTEM_MESSAHE3) {

            setShowTimesystem1AndPhoto(mPosition, mHolder.message_list_system3_add_time_tv);

            mHolder.message_list_system3_title_tv.setText(list.get(mPosition).getOperate());

            // Every bind of this row sends a QR request. The query carries the stored qrId when
            // one exists, otherwise it is empty. A returned qrId is saved for later requests, and
            // a non-empty ticket is loaded into the row's image with Glide. A failure leaves the
            // image as it was.
            ApiRequest.requestQrCodeUrl(!TextUtils.isEmpty(SharePreferenceManager.getInstance().getQRID()) ? "?qrId=" + SharePreferenceManager.getInstance().getQRID() : "", new OkHttpUtils.ResultCallback<QrCodeBean>()
            {
                @Override
                public void onSuccess(QrCodeBean response) {
                    if (!TextUtils.isEmpty(response.getQrId())) {
                        SharePreferenceManager.getInstance().setQRID(response.getQrId());
                    }

                    if (!TextUtils.isEmpty(response.getTicket())) {
                        Glide.with(context).load("https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=" + response.getTicket()).into(mHolder.message_list_system3_qrcode_iv);
                    }

                }

                @Override
                public void onFailure(String msg) {

                }
            });

            mHolder.message_list_system3_operation_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the context and the fixed hint text to CpQrCodeUtils.saveToPic.
                    CpQrCodeUtils.INSTANCE.saveToPic(context,"绑定微信，第一时间接收简历和反馈，还可以使用微信在电脑端快速登录。");
                }
            });

        } else if (mHolder.getItemViewType() == TYPE_SYSTEM_MESSAGE4) {

            setShowTimesystem1AndPhoto(mPosition, mHolder.message_list_system4_add_time_tv);
            mHolder.message_list_system4_title_tv.setText(list.get(mPosition).getOperate());
            mHolder.message_list_system4_info_tv.setText(list.get(mPosition).getContent());


            // Lottery messages hide the detail entry, so their tap handler below cannot be
            // reached. Visibility is set in both branches because holders are reused between rows.
            if( "网站抽奖".equals(list.get(mPosition).getOperate()) ){
                mHolder.message_list_system4_view_detail_ll.setVisibility(View.GONE);
            } else {
                mHolder.message_list_system4_view_detail_ll.setVisibility(View.VISIBLE);
            }

            mHolder.message_list_system4_view_detail_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( !TextUtils.isEmpty(list.get(mPosition).getUrl()) ){
                        Intent intent = new Intent(context, CpSystemMsgWebActivity.class);
                        if( !list.get(mPosition).getUrl().contains("http") && !list.get(mPosition).getUrl().contains("https")){
                            intent.putExtra("mType",1);
                            intent.putExtra("mUrl",list.get(mPosition).getUrl());
                        } else {
                            intent.putExtra("mType",2);
                            intent.putExtra("mTitle",list.get(mPosition).getOperate());
                            intent.putExtra("mUrl",list.get(mPosition).getUrl());
                        }
                        context.startActivity(intent);

                    } else {

                        // Without a url, a site message opens the info page by operateId, and a
                        // notice passes its content text directly. Lottery has no case, and its
                        // entry is hidden anyway.
                        switch (list.get(mPosition).getOperate()) {
                            case "网站消息":
                                Intent intent = new Intent(context, SystemWebInfoActivity.class);
                                intent.putExtra("title", list.get(mPosition).getOperate());
                                intent.putExtra("operateId", list.get(mPosition).getOperateId());
                                context.startActivity(intent);
                                break;
                            case "网站通知":
                                Intent intent_web = new Intent(context, SystemWebInfoActivity.class);
                                intent_web.putExtra("title", "网站通知");
                                intent_web.putExtra("content", list.get(mPosition).getContent());
                                context.startActivity(intent_web);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * 因为添加了headerview和footerview后 position对应数据集的position不一样了
     * 此方法判断添加了header和footer的position进行对应，返回真正数据集的position
     * @param holder
     * @return 返回真正数据集的position
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        // Layout position is the row's current place in the RecyclerView. Only a header shifts
        // list indexes, because the footer always sits after the last row. The four branches
        // therefore reduce to subtracting 1 when a header is present. For example, with a header
        // and a footer, layout position 1 is list index 0.
        int position = holder.getLayoutPosition();
        if (headerView == null && footerView == null) {
            return position;
        }else if (headerView != null && footerView == null) {
            return position - 1;
        }else if (headerView == null && footerView != null) {
            return position;
        }else {
            return position - 1;
        }
    }

    /**
     * 去返回有几个Item
     * @return
     */
    @Override
    public int getItemCount() {
        // Adds one slot for each of the header and footer that is set. Ten messages with both give
        // 12, and an empty list with both gives 2.
        if ((headerView == null) && (footerView == null)) {
            return list.size();
        }else if ((headerView == null) && (footerView != null)) {
            return list.size() + 1;
        }else if ((headerView != null) && (footerView == null)) {
            return list.size() + 1;
        }else {
            return list.size() + 2;
        }
    }

    /**
     * One holder class serves all four message layouts. The constructor looks up every id, and
     * findViewById returns null for ids missing from the inflated layout, so each bind branch
     * touches only the fields of its own type.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView message_list_system1_title_tv;
        TextView message_list_system1_add_time_tv;
        TextView message_list_system1_info_tv;
        TextView message_list_system1_operation_tv;


        TextView message_list_system2_title_tv;
        TextView message_list_system2_add_time_tv;
        TextView message_list_system2_info_tv;
        TextView message_list_system2_view_detail_tv;
        LinearLayout message_list_system2_view_detail_ll;


        TextView message_list_system3_title_tv;
        TextView message_list_system3_info_tv;
        TextView message_list_system3_add_time_tv;
        ImageView message_list_system3_qrcode_iv;
        TextView message_list_system3_operation_tv;


        TextView message_list_system4_title_tv;
        TextView message_list_system4_add_time_tv;
        TextView message_list_system4_info_tv;
        TextView message_list_system4_view_detail_tv;
        LinearLayout message_list_system4_view_detail_ll;



        /**
         * itemView is the single row inflated in onCreateViewHolder. Only the id group of that
         * row's type resolves to views.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            message_list_system1_title_tv = itemView.findViewById(R.id.message_list_system1_title_tv);
            message_list_system1_add_time_tv = itemView.findViewById(R.id.message_list_system1_add_time_tv);
            message_list_system1_info_tv = itemView.findViewById(R.id.message_list_system1_info_tv);
            message_list_system1_operation_tv = itemView.findViewById(R.id.message_list_system1_operation_tv);

            message_list_system2_title_tv = itemView.findViewById(R.id.message_list_system2_title_tv);
            message_list_system2_add_time_tv = itemView.findViewById(R.id.message_list_system2_add_time_tv);
            message_list_system2_info_tv = itemView.findViewById(R.id.message_list_system2_info_tv);
            message_list_system2_view_detail_tv = itemView.findViewById(R.id.message_list_system2_view_detail_tv);
            message_list_system2_view_detail_ll = itemView.findViewById(R.id.message_list_system2_view_detail_ll);

            message_list_system3_title_tv = itemView.findViewById(R.id.message_list_system3_title_tv);
            message_list_system3_info_tv = itemView.findViewById(R.id.message_list_system3_info_tv);
            message_list_system3_add_time_tv = itemView.findViewById(R.id.message_list_system3_add_time_tv);
            message_list_system3_qrcode_iv = itemView.findViewById(R.id.message_list_system3_qrcode_iv);
            message_list_system3_operation_tv = itemView.findViewById(R.id.message_list_system3_operation_tv);

            message_list_system4_title_tv = itemView.findViewById(R.id.message_list_system4_title_tv);
            message_list_system4_add_time_tv = itemView.findViewById(R.id.message_list_system4_add_time_tv);
            message_list_system4_info_tv = itemView.findViewById(R.id.message_list_system4_info_tv);
            message_list_system4_view_detail_tv = itemView.findViewById(R.id.message_list_system4_view_detail_tv);
            message_list_system4_view_detail_ll = itemView.findViewById(R.id.message_list_system4_view_detail_ll);

        }
    }

    /**
     * Shows the row time, or hides the view when addDate is empty. The view is made visible first
     * because a reused holder may still be hidden from an earlier row.
     */
    private void setShowTimesystem1AndPhoto(int position, TextView tv) {
        tv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(list.get(position).getAddDate())) {
            Date date_add_2 = new Date();
            if (!TextUtils.isEmpty(list.get(position).getAddDate())) {
                // A value containing "T" goes to AppUtils.toDate. Any other value is parsed with
                // sdf4.
                if (list.get(position).getAddDate().contains("T")) {
                    date_add_2 = new AppUtils().toDate(list.get(position).getAddDate());
                } else {
                    try {
                         date_add_2 = sdf4.parse(list.get(position).getAddDate());
                    } catch (ParseException e) {
                         // An unparseable date is replaced by the current time, so the row shows
                         // as today.
                         date_add_2 = new Date();
                    }
                }
            }
            long time =  date_add_2.getTime();

            // AppUtils.getDayWeek gives the day label for the timestamp. For example, a message
            // added today at 09:05 shows "09:05", and one from yesterday shows "昨天 09:05".
            String dayWeek = new AppUtils().getDayWeek(time);
            if (dayWeek.equals("今天")) {
                tv.setText(sdf6.format(date_add_2));
            } else if (dayWeek.equals("昨天")) {
                tv.setText("昨天 " + sdf6.format(date_add_2));
            } else {
                // For older messages the year is compared as a number, with 0 as the fallback. The
                // same year prints month, day and time, and other years add the year.
                int tv_year = new AppUtils().toInt(sdf1.format(date_add_2),0);
                if (currentYear == tv_year) {
                    tv.setText(sdf3.format(date_add_2));
                } else {
                    tv.setText(sdf2.format(date_add_2));
                }
            }

        } else {
            tv.setVisibility(View.GONE);
        }


    }

    /**
     * Builds the sign-up JSON with RecruitmentId, LinkMan and Mobile, the last two read from the
     * stored company account. If a JSONException occurs, an empty string is returned instead of a
     * partial object.
     */
    private String  requestParams(String RecruitmentId){
        JSONObject object = new JSONObject();
        try {
            object.put("RecruitmentId", RecruitmentId);
            object.put("LinkMan", SharePreferenceManager.getInstance().getCpMain().getCaMain().getName());
            object.put("Mobile", SharePreferenceManager.getInstance().getCpMain().getCaMain().getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return object.toString();
    }

}
