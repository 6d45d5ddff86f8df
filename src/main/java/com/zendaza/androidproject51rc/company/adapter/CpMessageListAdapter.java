package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.CpMessageListBean;
import com.zendaza.androidproject51rc.company.page.messages.CpMessageDetailActivity;
import com.zendaza.androidproject51rc.company.page.messages.CpMessageSystemActivity;
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * RecyclerView adapter for the chat list, with an optional header and footer. The header takes
 * adapter position 0 and the footer takes the last position. List indices therefore shift by one
 * whenever a header is set.
 */
public class CpMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<CpMessageListBean> list;
    private View headerView;
    private View footerView;
    private CpMessageListListener mCpMessageListListener;

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public CpMessageListAdapter(Context context, List<CpMessageListBean> list, CpMessageListListener mCpMessageListListener) {
        this.context = context;
        this.list = list;
        this.mCpMessageListListener = mCpMessageListListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The field is assigned before notifying, so getItemCount already counts the footer and the
     * inserted index is the new last position.
     */
    public void setFooterView(View footView) {
        footerView = footView;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    public void setHeaderView(View header) {
        headerView = header;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Dropping the footer triggers a full refresh rather than a single removal.
     */
    public void setFooterViewHide() {
        footerView = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first. With only a footer and an empty list, position 0 is the
        // footer.
        if (footerView != null && position == getItemCount() - 1)
            return TYPE_FOOTER;
        if (headerView != null && position == 0)
            return TYPE_HEADER;

        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER)
            return new FooterViewHolder(footerView);
        else if (viewType == TYPE_HEADER)
            return new HeaderViewHolder(headerView);

        View view = inflater.inflate(R.layout.item_cp_message_list_layout, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views come from outside and have no data to bind.
        if (getItemViewType(position) == TYPE_FOOTER)
            return;
        else if (getItemViewType(position) == TYPE_HEADER)
            return;
        MyViewHolder myHolder = (MyViewHolder) holder;
        // The index is taken from the holder's layout position, not from the position argument.
        int mPosition = getRealPosition(myHolder);
        //设置数据
        if ("0".equals(list.get(mPosition).getChatId())) {
            myHolder.item_message_list_iv.setImageResource(R.mipmap.icon_msg_system);
        } else {
            // isGender true picks the women placeholder, false picks the man placeholder. The
            // placeholder is also used directly when there is no photo.
            if (list.get(mPosition).isGender()) {
                if(!TextUtils.isEmpty(list.get(mPosition).getPhoto())){
                    Glide.with(context).load(list.get(mPosition).getPhoto().replace("https","http")).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.icon_cp_women).error(R.mipmap.icon_cp_women).into(myHolder.item_message_list_iv);
                }else{
                    myHolder.item_message_list_iv.setImageResource(R.mipmap.icon_cp_women);
                }
            } else {
                if(!TextUtils.isEmpty(list.get(mPosition).getPhoto())){
                    Glide.with(context).load(list.get(mPosition).getPhoto().replace("https","http")).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.icon_cp_man).error(R.mipmap.icon_cp_man).into(myHolder.item_message_list_iv);
                }else{
                    myHolder.item_message_list_iv.setImageResource(R.mipmap.icon_cp_man);
                }
            }
        }
        if (list.get(mPosition).getOnlineStatus() == 1) {
            myHolder.item_message_lis_online_tv.setVisibility(View.VISIBLE);
        } else {
            myHolder.item_message_lis_online_tv.setVisibility(View.GONE);
        }
        //未读提醒
        if (list.get(mPosition).getNoViewedNum() > 0) {
            myHolder.cp_messages_list_unread_tv.setVisibility(View.VISIBLE);
            myHolder.cp_messages_list_unread_tv.setText(list.get(mPosition).getNoViewedNum() + "");
        } else {
            // INVISIBLE keeps the badge's space, so the layout does not shift when the count drops
            // to 0.
            myHolder.cp_messages_list_unread_tv.setVisibility(View.INVISIBLE);
        }
        myHolder.cp_messages_list_name_tv.setText(list.get(mPosition).getName());
        if (!TextUtils.isEmpty(list.get(mPosition).getJobName())) {
            myHolder.cp_messages_list_jobname_tv.setVisibility(View.VISIBLE);
            myHolder.cp_messages_list_jobname_tv.setText(list.get(mPosition).getJobName());
        } else {
            myHolder.cp_messages_list_jobname_tv.setVisibility(View.GONE);
        }
        myHolder.cp_messages_list_time_tv.setText(list.get(mPosition).getLastMessageFormatDate());
        myHolder.cp_messages_list_info_tv.setText(list.get(mPosition).getLastMessage());
        // Only the last list item hides its divider.
        if(mPosition<list.size()-1){
            myHolder.cp_messages_list_line_tv.setVisibility(View.VISIBLE);
        }else{
            myHolder.cp_messages_list_line_tv.setVisibility(View.GONE);
        }
        //点击事件
        myHolder.item_cp_message_list_top_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reads the list at the index captured at bind time. If the list changes
                // before the next bind, it reads whatever item is now at that index.
                if ("0".equals(list.get(mPosition).getChatId())) {
                    context.startActivity(new Intent(context, CpMessageSystemActivity.class));
                } else {
                    // The listener is told about the click before the detail screen is started.
                    mCpMessageListListener.CpMessageClick(mPosition);
                    Intent mIntent = new Intent(context, CpMessageDetailActivity.class);
                    // Rows from this list always send message type 1.
                    mIntent.putExtra("mMessageType", 1);
                    mIntent.putExtra("paMainId", list.get(mPosition).getPaMainId());
                    mIntent.putExtra("cvMainSecondId", list.get(mPosition).getEncryptCvMainId());
                    mIntent.putExtra("chatId", list.get(mPosition).getChatId());
                    mIntent.putExtra("name", list.get(mPosition).getName());
                    mIntent.putExtra("isOnline", list.get(mPosition).getOnlineStatus());
                    mIntent.putExtra("jobId", list.get(mPosition).getJobId());
                    mIntent.putExtra("jobName", list.get(mPosition).getJobName());
                    context.startActivity(mIntent);
                }
            }
        });
        myHolder.item_cp_message_list_top_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!"0".equals(list.get(mPosition).getChatId())) {
                    CpHintDialogUtil.showCommonDialog(context, "", "聊天记录会一起删除，确定删除么？", "", R.mipmap.icon_cp_failure, "取消", "确定", new CpHintDialogUtil.DialogOnclickListener() {
                        @Override
                        public void DialogClose() {

                        }

                        @Override
                        public void DialogOneConfirm() {

                        }

                        @Override
                        public void DialogTwoLeft() {

                        }

                        // Only the right-hand "确定" button reports the delete. Closing the dialog
                        // or pressing "取消" does nothing.
                        @Override
                        public void DialogTwoRight() {
                            mCpMessageListListener.CpMessageDetele(mPosition);
                        }
                    });
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Subtracts 1 only when a header is present, since the footer never comes before data.
     * Example: with a header, layout position 3 maps to list index 2.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null && footerView == null ? position : (headerView == null && footerView != null) ? position : (headerView != null && footerView == null) ? position - 1 : position - 1;
    }

    @Override
    public int getItemCount() {
        // The list size plus one for each of header and footer. Example: 5 messages with both set
        // gives 7.
        return headerView == null && footerView == null ? list.size() : (headerView == null && footerView != null) ? list.size() + 1 : (headerView != null && footerView == null) ? list.size() + 1 : list.size() + 2;

    }

    /**
     * Both callbacks receive list indices, not adapter positions.
     */
    public interface CpMessageListListener {
        public void CpMessageClick(int postion);

        public void CpMessageDetele(int postion);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_cp_message_list_top_ll;
        ImageView item_message_list_iv;
        TextView item_message_lis_online_tv;
        TextView cp_messages_list_unread_tv;
        TextView cp_messages_list_name_tv;
        TextView cp_messages_list_jobname_tv;
        TextView cp_messages_list_time_tv;
        TextView cp_messages_list_info_tv;
        TextView cp_messages_list_line_tv;

        public MyViewHolder(View convertView) {
            super(convertView);
            item_cp_message_list_top_ll = convertView.findViewById(R.id.item_cp_message_list_top_ll);
            item_message_list_iv = convertView.findViewById(R.id.item_message_list_iv);
            item_message_lis_online_tv = convertView.findViewById(R.id.item_message_lis_online_tv);
            cp_messages_list_unread_tv = convertView.findViewById(R.id.cp_messages_list_unread_tv);
            cp_messages_list_name_tv = convertView.findViewById(R.id.cp_messages_list_name_tv);
            cp_messages_list_jobname_tv = convertView.findViewById(R.id.cp_messages_list_jobname_tv);
            cp_messages_list_time_tv = convertView.findViewById(R.id.cp_messages_list_time_tv);
            cp_messages_list_info_tv = convertView.findViewById(R.id.cp_messages_list_info_tv);
            cp_messages_list_line_tv = convertView.findViewById(R.id.cp_messages_list_line_tv);
        }
    }

}
