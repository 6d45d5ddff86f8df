package com.zendaza.androidproject51rc.personal.adapter;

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
import com.zendaza.androidproject51rc.personal.bean.ChatBean;
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.zendaza.androidproject51rc.view.MyLoadingDialog;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Chat list where an optional header takes adapter position 0 and an optional footer takes the
 * last position.
 */
public class ChatIndexListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ChatBean> list;

    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd HH:mm");
    private SimpleDateFormat sdf4 = new SimpleDateFormat("HH:mm");
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    private ChatIndexListener ChatIndexListener;

    private MyLoadingDialog myLoadingDialog;

    public interface ChatIndexListener {

        void onDeleteBtnCilck(int postion);

        void onItemClick(int postion);

        void onSetBtnCilck(int postion);
    }


    public ChatIndexListAdapter(Context context, List<ChatBean> list, com.zendaza.androidproject51rc.personal.adapter.ChatIndexListAdapter.ChatIndexListener ChatIndexListener) {

        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.ChatIndexListener = ChatIndexListener;

        this.myLoadingDialog = new MyLoadingDialog(context);
    }

    private View footerView;

    /**
     * The footer is stored before notifying, so the count already includes it. With 5 chats and no
     * header, the count becomes 6 and index 5 is reported inserted.
     */
    public void setFooterView(View view) {

        this.footerView = view;

        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return this.footerView;
    }

    private View headerView;

    public void setHeaderView(View view) {

        this.headerView = view;

        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return this.headerView;
    }


    /**
     * Drops the footer and rebinds everything, since the removed index is not reported on its own.
     */
    public void setFooterViewHide() {

        footerView = null;

        notifyDataSetChanged();
    }


    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;

    @Override
    public int getItemViewType(int position) {

        // The footer is checked first. With both header and footer set and no chats, position 0 is
        // the header and position 1 the footer.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_NORMAL;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        if (type == TYPE_FOOTER) {

            return new FooterViewHolder(footerView);
        } else if (type == TYPE_HEADER) {

            return new HeaderViewHolder(headerView);
        }
        View view = inflater.inflate(R.layout.item_chat_list_layout, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Header and footer rows get no binding; their content stays as the supplied view holds
        // it.
        if (getItemViewType(position) == TYPE_FOOTER) {

            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {

            return;
        }

        final MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

        // getPhoto must be non-null because replace is called on it. Every "https" in the URL
        // becomes "http". The same icon serves as both placeholder and error image.
        Glide.with(context).load(list.get(position).getPhoto().replace("https", "http")).placeholder(R.mipmap.icon_pa_woman).error(R.mipmap.icon_pa_woman).transform(new GlideCircleTransform(context)).into(myViewHolder.item_chat_list_iv);

        myViewHolder.item_chat_list_name_tv.setText(list.get(position).getName());

        // Every visibility and text below is set in both branches, because a recycled holder still
        // shows whatever the previous chat left.
        if (list.get(position).isService()) {
            myViewHolder.pa_messages_list_tag_tv.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.pa_messages_list_tag_tv.setVisibility(View.GONE);
        }

        // An empty company name clears the text rather than leaving the earlier row's value.
        if (!TextUtils.isEmpty(list.get(position).getCompanyName())) {
            myViewHolder.item_chat_list_company_tv.setText(list.get(position).getCompanyName());
        } else {
            myViewHolder.item_chat_list_company_tv.setText("");
        }

        if (list.get(position).getOnlineStatus() == 1) {
            myViewHolder.item_chat_list_online_tv.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.item_chat_list_online_tv.setVisibility(View.GONE);
        }

        myViewHolder.item_chat_list_time_tv.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(list.get(position).getLastMessageFormatDate())) {

            myViewHolder.item_chat_list_time_tv.setVisibility(View.VISIBLE);
            myViewHolder.item_chat_list_time_tv.setText(list.get(position).getLastMessageFormatDate());

        } else {

            myViewHolder.item_chat_list_time_tv.setVisibility(View.GONE);
        }

        myViewHolder.item_chat_list_info_tv.setText(list.get(position).getLastMessage());

        if (list.get(position).getNoViewedNum() > 0) {

            myViewHolder.item_chat_list_unread_tv.setVisibility(View.VISIBLE);
            // Counts of 100 or more get a plus sign: 99 shows "99", 150 shows "150+". Zero or less
            // hides the badge.
            if (list.get(position).getNoViewedNum() >= 100) {
                myViewHolder.item_chat_list_unread_tv.setText(list.get(position).getNoViewedNum() + "+");
            } else {
                myViewHolder.item_chat_list_unread_tv.setText(list.get(position).getNoViewedNum() + "");
            }

        } else {
            myViewHolder.item_chat_list_unread_tv.setVisibility(View.GONE);

        }

        myViewHolder.layout_content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A chat id of "-1" is handed back to the listener instead of opening the detail
                // screen, so the listener must be non-null for such rows. Other chats open the
                // screen with their id, company main id, name and company name.
                if ("-1".equals(list.get(position).getChatId())) {

                    ChatIndexListener.onItemClick(position);
                } else {
                    Intent intent = new Intent(context, PaMessageDetailActivity.class);
                    intent.putExtra("isService", list.get(position).isService());
                    intent.putExtra("chatId", list.get(position).getChatId());
                    intent.putExtra("caMainId", list.get(position).getCaMainID());
                    intent.putExtra("name", list.get(position).getName());
                    intent.putExtra("cpName", list.get(position).getCompanyName());
                    context.startActivity(intent);
                }


            }
        });
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {

        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {

        // One extra slot each for header and footer: 10 chats with both set gives 12, and 10 chats
        // with only one of them gives 11.
        if (headerView == null && footerView == null) {

            return list.size();
        } else if (headerView == null && footerView != null) {

            return list.size() + 1;
        } else if (headerView != null && footerView == null) {

            return list.size() + 1;
        } else {

            return list.size() + 2;
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout_content_ll;
        ImageView item_chat_list_iv;
        TextView pa_messages_list_tag_tv;
        TextView item_chat_list_name_tv;
        TextView item_chat_list_company_tv;
        TextView item_chat_list_time_tv;
        TextView item_chat_list_info_tv;
        TextView item_chat_list_unread_tv;
        TextView item_chat_list_line_tv;
        TextView item_chat_list_online_tv;


        public MyViewHolder(View itemView) {
            super(itemView);

            layout_content_ll = (LinearLayout) itemView.findViewById(R.id.layout_content_ll);
            item_chat_list_iv = (ImageView) itemView.findViewById(R.id.item_chat_list_iv);
            pa_messages_list_tag_tv = (TextView) itemView.findViewById(R.id.pa_messages_list_tag_tv);
            item_chat_list_name_tv = (TextView) itemView.findViewById(R.id.item_chat_list_name_tv);
            item_chat_list_company_tv = (TextView) itemView.findViewById(R.id.item_chat_list_company_tv);
            item_chat_list_time_tv = (TextView) itemView.findViewById(R.id.item_chat_list_time_tv);
            item_chat_list_info_tv = (TextView) itemView.findViewById(R.id.item_chat_list_info_tv);
            item_chat_list_unread_tv = (TextView) itemView.findViewById(R.id.item_chat_list_unread_tv);
            item_chat_list_line_tv = (TextView) itemView.findViewById(R.id.item_chat_list_line_tv);
            item_chat_list_online_tv = (TextView) itemView.findViewById(R.id.item_chat_list_online_tv);
        }

    }

}
