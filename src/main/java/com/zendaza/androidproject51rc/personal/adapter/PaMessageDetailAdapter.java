/*
 * Renders a job seeker's chat history in a RecyclerView: plain text, GIF emoji, images, links, and
 * JSON-encoded cards for jobs, resumes, knowledge articles, orders, job competitiveness and
 * voice/video calls, with an optional header and footer view. getItemViewType maps each
 * ChatMessageListBean's message type and sender to a view-type code, where getuserType() == 1 is
 * the current user. onCreateViewHolder inflates the layout for that code into one shared
 * MyViewHolder, and onBindViewHolder fills only that layout's views. A header shifts every message
 * down one adapter slot, so getItemCount, getItemViewType and getRealPosition must agree on that
 * offset. Most bindings call setShowTimeAndPhoto, which decides whether a timestamp shows and
 * loads the avatar. The send buttons on pending cards report back through
 * PaMessageDetailListener.sendJob.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.ChatOrderInfoBean;
import com.zendaza.androidproject51rc.company.bean.ChatMessageListBean;
import com.zendaza.androidproject51rc.company.page.messages.ImageBigActivity;
import com.zendaza.androidproject51rc.personal.bean.ChatJobJZLBean;
import com.zendaza.androidproject51rc.personal.bean.ChatKnowleageBean;
import com.zendaza.androidproject51rc.personal.bean.ChatOrderBean;
import com.zendaza.androidproject51rc.personal.bean.ChatResumeBean;
import com.zendaza.androidproject51rc.personal.bean.job.ChatJobBean;
import com.zendaza.androidproject51rc.personal.process.chat.KnowleageDetailActivity;
import com.zendaza.androidproject51rc.personal.process.job.CpDetailActivity;
import com.zendaza.androidproject51rc.personal.process.job.JobAnalysisActivity;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.personal.process.mine.MyOrderActivity;
import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity;
import com.zendaza.androidproject51rc.personal.process.mine.resume.PaConfirmOrderActivity;
import com.zendaza.androidproject51rc.personal.process.mine.resume.ServerEvaActivity;
import com.zendaza.androidproject51rc.utils.AppUtils;
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.LogUtil;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.utils.glide.GlideColorCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 聊天记录适配器
 */
public class PaMessageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the send requests from the pending-card buttons. It is called directly from those
     * click handlers with the message type the sent card will carry (4 job, 5 resume, 15
     * competitiveness) and the id read from the card's JSON.
     */
    private PaMessageDetailListener mPaMessageDetailListener;

    private Context context;
    /**
     * The chat messages in display order, stored as passed in rather than copied. Each position
     * lookup, each comparison with the previous entry's time and each click handler reads this
     * list by index at the moment it runs.
     */
    private List<ChatMessageListBean> list;
    /**
     * Resolved once in the constructor from the same context, and used for every layout inflation
     * in onCreateViewHolder.
     */
    private LayoutInflater inflater;
    /**
     * Header and footer codes are kept apart from the message-derived codes, so onCreateViewHolder
     * can wrap the externally supplied views instead of inflating a layout for them.
     */
    private static final int TYPE_FOOTER = 200;
    private static final int TYPE_HEADER = 300;
    /**
     * Fallback code for unknown message types. onCreateViewHolder has no case of its own for it,
     * so it gets item_message_list_null_layout, and onBindViewHolder has no branch for it.
     */
    private static final int TYPE_NORMAL = 100;//其他类型
    /**
     * For the message kinds that depend on the sender, the last digit marks the side: the variant
     * ending in 2 is chosen when getuserType() == 1 (the current user) and the one ending in 1
     * otherwise. The pairs are 1011/1012, 1021/1022, 1031/1032, 1041/1042 and 100171/100172, and
     * each side has its own layout.
     */
    private static final int TYPE_NORMAL1011 = 1011;//HR-文字
    private static final int TYPE_NORMAL1012 = 1012;//本人-文字
    private static final int TYPE_NORMAL1021 = 1021;//HR-表情
    private static final int TYPE_NORMAL1022 = 1022;//本人-表情
    private static final int TYPE_NORMAL1031 = 1031;//HR-图片
    private static final int TYPE_NORMAL1032 = 1032;//本人-图片
    /**
     * Chosen for message type 3 when AppUtils.strMatchPic rejects the message text, so the text is
     * shown as a tappable link card rather than as an image; unlike images, it is not split by
     * sender.
     */
    private static final int TYPE_NORMAL1033 = 1033;//非图片链接
    private static final int TYPE_NORMAL1041 = 1041;//职位卡片-HR
    private static final int TYPE_NORMAL1042 = 1042;//职位卡片-本人
    private static final int TYPE_NORMAL1052 = 1052;//简历卡片
    private static final int TYPE_NORMAL1061 = 1061;//知识卡片
    private static final int TYPE_NORMAL1081 = 1081;//订单确认卡片
    /**
     * Shared by message types 9 and 11, so both render with the same service-evaluation layout and
     * binding.
     */
    private static final int TYPE_NORMAL1091 = 1091;//服务评价卡片
    private static final int TYPE_NORMAL10010 = 10010;//购买服务卡片
    private static final int TYPE_NORMAL10011 = 10011;
    /**
     * The 10012, 10013 and 10014 cards carry a send button and are bound with a null avatar view,
     * so only their timestamp is handled by setShowTimeAndPhoto.
     */
    private static final int TYPE_NORMAL10012 = 10012;//职位竞争力
    private static final int TYPE_NORMAL10013 = 10013;//待发送简历卡片
    private static final int TYPE_NORMAL10014 = 10014;//待发送职位卡片
    private static final int TYPE_NORMAL10015 = 10015;//职位竞争力卡片
    private static final int TYPE_NORMAL100171 = 100171;//视频/语音 聊天卡片 用户是HR
    private static final int TYPE_NORMAL100172 = 100172;//视频/语音 聊天卡片 用户是自己
    /**
     * Returned for message type 7. onCreateViewHolder has no case for it, so it is inflated with
     * the empty item layout, and onBindViewHolder leaves it as inflated.
     */
    private static final int TYPE_NORMAL107 = 107;

    /**
     * Returned for message type -1; it inflates item_message_list0_layout and has no binding
     * branch.
     */
    private static final int TYPE_NORMAL99 = 99;

    /**
     * When non-null it occupies the last adapter position, and when null no footer slot exists. It
     * should be changed through setFooterView or setFooterViewHide so the RecyclerView is
     * notified.
     */
    private View footerView;
    /**
     * When non-null it takes adapter position 0 and pushes every message one slot down;
     * getRealPosition and getItemViewType subtract that slot again.
     */
    private View headerView;

    /**
     * Captured once when the adapter is built. Timestamps whose formatted year equals it are shown
     * without the year part.
     */
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Formatters used by setShowTimeAndPhoto, all in the default locale and time zone. sdf1
     * extracts the year for the same-year test, sdf2 and sdf3 render dates with and without the
     * year, sdf4 parses AddDate strings without a 'T', sdf5 produces the date string for
     * Common.getDayOfWeekCn, and sdf6 renders hour and minute.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日 HH:mm");
    private SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf5 = new SimpleDateFormat("yyy-MM-dd");
    private SimpleDateFormat sdf6 = new SimpleDateFormat("HH:mm");

    /**
     * Stores the context used for inflation, Glide loads and starting activities, the message
     * list, and the listener. The inflater is taken from the same context so that layouts inherit
     * its theme.
     */
    public PaMessageDetailAdapter(Context context, List<ChatMessageListBean> list, PaMessageDetailListener mPaMessageDetailListener) {
        this.context = context;
        this.list = list;
        this.mPaMessageDetailListener = mPaMessageDetailListener;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Assigns first and notifies second: at that point getItemCount already counts the footer, so
     * getItemCount() - 1 is the new footer slot. Example: 10 messages and no header give count 11,
     * and the insert is reported at position 10.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * The header always takes position 0, so the insertion is reported there and RecyclerView
     * moves every existing item down one slot.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Clears the header and refreshes everything, because removing slot 0 shifts the adapter
     * position of every message back by one.
     */
    public void setHeaderViewHide() {
        this.headerView = null;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Clears the footer and refreshes the whole list; afterwards getItemCount no longer counts the
     * extra slot.
     */
    public void setFooterViewHide() {
        this.footerView = null;
        notifyDataSetChanged();
    }

    /**
     * Maps an adapter position to a view-type code. The footer is checked before the header, and
     * after both checks the position is shifted by one when a header exists, turning it into a
     * list index. Example: with a header, adapter position 3 reads list entry 2. The message type
     * then picks the code, and for types 1, 2, 3 (image), 4, 16 and 17 the sender picks the
     * variant.
     */
    @Override
    public int getItemViewType(int position) {
        // The footer is tested with the full count, so with an empty list and only a footer (count
        // 1), position 0 is the footer and list.get is never reached. With both views set and an
        // empty list, position 1 is the footer and 0 the header.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (headerView != null) {
            position = position - 1;
        }
        // Type -1 has its own code before any sender check, so its sender is never consulted.
        if (list.get(position).getMessageType() == -1) {
            return TYPE_NORMAL99;
        }
        // Plain text; type 16 further down maps to the same two text bubbles, so both types share
        // the text layouts and binding.
        if (list.get(position).getMessageType() == 1) {
            if (list.get(position).getuserType() == 1) {
                return TYPE_NORMAL1012;
            } else {
                return TYPE_NORMAL1011;
            }
        }
        if (list.get(position).getMessageType() == 2) {
            if (list.get(position).getuserType() == 1) {
                return TYPE_NORMAL1022;
            } else {
                return TYPE_NORMAL1021;
            }
        }
        // Type 3 is split by the message text. When strMatchPic accepts it, the text is drawn as
        // an image on the sender's side; otherwise it becomes a link card whatever the sender.
        if (list.get(position).getMessageType() == 3) {
            if (new AppUtils().strMatchPic(list.get(position).getMessage())) {
                if (list.get(position).getuserType() == 1) {
                    return TYPE_NORMAL1032;
                } else {
                    return TYPE_NORMAL1031;
                }
            } else {
                return TYPE_NORMAL1033;
            }
        }
        if (list.get(position).getMessageType() == 4) {
            if (list.get(position).getuserType() == 1) {
                return TYPE_NORMAL1042;
            } else {
                return TYPE_NORMAL1041;
            }
        }
        if (list.get(position).getMessageType() == 5) {
            return TYPE_NORMAL1052;
        }
        if (list.get(position).getMessageType() == 6) {
            return TYPE_NORMAL1061;
        }
        if (list.get(position).getMessageType() == 7) {
            return TYPE_NORMAL107;
        }
        if (list.get(position).getMessageType() == 8) {
            return TYPE_NORMAL1081;
        }
        if (list.get(position).getMessageType() == 9) {
            return TYPE_NORMAL1091;
        }
        if (list.get(position).getMessageType() == 10) {
            return TYPE_NORMAL10010;
        }
        // Type 11 reuses the evaluation card code of type 9, so both bind through the same branch.
        if (list.get(position).getMessageType() == 11) {
            return TYPE_NORMAL1091;
        }
        // Types 12 to 15 do not follow code order: 12 becomes the pending resume card (10013), 13
        // the pending job card (10014), 14 the my-competitiveness card (10012) and 15 the
        // competitiveness card (10015).
        if (list.get(position).getMessageType() == 12) {
            return TYPE_NORMAL10013;
        }
        if (list.get(position).getMessageType() == 13) {
            return TYPE_NORMAL10014;
        }
        if (list.get(position).getMessageType() == 14) {
            return TYPE_NORMAL10012;
        }
        if (list.get(position).getMessageType() == 15) {
            return TYPE_NORMAL10015;
        }
        if (list.get(position).getMessageType() == 16) {
            if (list.get(position).getuserType() == 1) {
                return TYPE_NORMAL1012;
            } else {
                return TYPE_NORMAL1011;
            }
        }
        // Voice and video call records: the user's own calls use the 100172 layout and all others
        // the 100171 layout.
        if (list.get(position).getMessageType() == 17) {
            if (list.get(position).getuserType() == 1) {
                return TYPE_NORMAL100172;
            } else {
                return TYPE_NORMAL100171;
            }
        }

        // Any other message type, including 0, lands here and is shown with the empty layout.
        return TYPE_NORMAL;
    }

    /**
     * Inflates one layout per view type but always wraps it in MyViewHolder, whose constructor
     * looks up every known id. Fields whose id is absent from the inflated layout stay null.
     * Inflating with the parent and attachToRoot false takes layout params from the RecyclerView
     * without adding the view to it twice.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the single stored views. This works because each of these
        // types occupies at most one slot at a time.
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }

        // Message type -1 gets its own plain layout, which onBindViewHolder leaves as inflated.
        if (viewType == TYPE_NORMAL99) {
            View view = inflater.inflate(R.layout.item_message_list0_layout, parent, false);
            return new MyViewHolder(view);
        }
        // Sender-split bubbles use a separate layout per side (list11 for HR, list12 for the
        // user). That is why the sender is folded into the view type instead of being decided at
        // bind time.
        if (viewType == TYPE_NORMAL1011) {//HR-文字
            View view = inflater.inflate(R.layout.item_message_list11_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL1012) {//本人-文字
            View view = inflater.inflate(R.layout.item_message_list12_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL1021) {//HR-表情
            View view = inflater.inflate(R.layout.item_message_list21_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL1022) {//本人-表情
            View view = inflater.inflate(R.layout.item_message_list22_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL1031) {//HR-图片
            View view = inflater.inflate(R.layout.item_message_list31_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL1032) {//本人-图片
            View view = inflater.inflate(R.layout.item_message_list32_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL1033) {//非图片链接
            View view = inflater.inflate(R.layout.item_message_list33_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL1041) {//职位卡片-HR
            View view = inflater.inflate(R.layout.item_message_list41_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL1042) {//职位卡片-本人
            View view = inflater.inflate(R.layout.item_message_list42_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL1052) {//简历卡片
            View view = inflater.inflate(R.layout.item_message_list52_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL1061) {//知识卡片
            View view = inflater.inflate(R.layout.item_message_list61_layout, parent, false);
            return new MyViewHolder(view);
        }

        if (viewType == TYPE_NORMAL1081) {//订单确认卡片
            View view = inflater.inflate(R.layout.item_message_list81_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL1091) {//服务评价卡片
            View view = inflater.inflate(R.layout.item_message_list91_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL10010) {//购买服务卡片
            View view = inflater.inflate(R.layout.item_message_list10_layout, parent, false);
            return new MyViewHolder(view);
        }

        if (viewType == TYPE_NORMAL10013) {//待发送简历卡片
            View view = inflater.inflate(R.layout.item_message_list113_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL10014) {//待发送职位卡片
            View view = inflater.inflate(R.layout.item_message_list114_layout, parent, false);
            return new MyViewHolder(view);
        }
        if (viewType == TYPE_NORMAL10012) {//我的职位竞争力
            View view = inflater.inflate(R.layout.item_message_list112_layout, parent, false);
            return new MyViewHolder(view);
        }

        if (viewType == TYPE_NORMAL10015) {//职位竞争力卡片
            View view = inflater.inflate(R.layout.item_message_list115_layout, parent, false);
            return new MyViewHolder(view);
        }

        if (viewType == TYPE_NORMAL100171) {//视频/语音 聊天卡片 用户是HR
            View view = inflater.inflate(R.layout.item_message_list1171_layout, parent, false);
            return new MyViewHolder(view);
        }

        if (viewType == TYPE_NORMAL100172) {//视频/语音 聊天卡片 用户是自己
            View view = inflater.inflate(R.layout.item_message_list1172_layout, parent, false);
            return new MyViewHolder(view);
        }

        // Fallback for TYPE_NORMAL, TYPE_NORMAL107 and any other code without its own layout.
        // onBindViewHolder has no branch for these, so the item stays as inflated.
        View view = inflater.inflate(R.layout.item_message_list_null_layout, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Header and footer holders return early, and every other holder is a MyViewHolder. The list
     * index comes from getRealPosition(holder) rather than from the position parameter, and the
     * click listeners capture it as mPosition, reading list.get(mPosition) when tapped. Each
     * branch fills only the views of its own layout. Several branches set text, visibility or
     * drawables in every case so that a recycled holder does not keep an earlier message's values.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        final MyViewHolder mHolder = (MyViewHolder) holder;
        // Header-adjusted list index taken from the holder's layout position. Example: with a
        // header, layout position 5 gives list index 4.
        final int mPosition = getRealPosition(mHolder);

        if (getItemViewType(position) == TYPE_NORMAL1011) { //HR-文字
            setShowTimeAndPhoto(mPosition, mHolder.message_list11_time_tv, mHolder.message_list11_riv);
            // The message text goes straight into the bubble; types 1 and 16 both arrive here for
            // the HR side.
            mHolder.message_list11_title_tv.setText(list.get(mPosition).getMessage());
        } else if (getItemViewType(position) == TYPE_NORMAL1012) {//本人-文字
            setShowTimeAndPhoto(mPosition, mHolder.message_list12_time_tv, mHolder.message_list12_riv);
            mHolder.message_list12_title_tv.setText(list.get(mPosition).getMessage());
            // The pink background and the right-side arrow of the user's own bubble are applied in
            // code on every bind rather than left to the layout.
            mHolder.message_list12_title_tv.setBackgroundResource(R.drawable.shape_pink_bg);
            mHolder.message_list12_title_jiantou_iv.setImageResource(R.mipmap.icon_pa_message_right_bg);
            // isViewed drives the read receipt, '已读' (read) or '未读' (unread). Only the bubbles of
            // the user's own messages carry this label.
            if (list.get(mPosition).isViewed()) {
                mHolder.item_message_list12_readed_tv.setText("已读");
            } else {
                mHolder.item_message_list12_readed_tv.setText("未读");
            }
        } else if (getItemViewType(position) == TYPE_NORMAL1021) {//HR-表情
            setShowTimeAndPhoto(mPosition, mHolder.message_list21_time_tv, mHolder.message_list21_riv);
            // Emoji messages are drawn only when the text contains '.gif'. showEmoij maps the file
            // name to a bundled GIF drawable.
            if (list.get(mPosition).getMessage().contains(".gif")) {
                showEmoij(list.get(mPosition).getMessage(), mHolder.message_list21_gif_iv);
            }
        } else if (getItemViewType(position) == TYPE_NORMAL1022) {//本人-表情
            setShowTimeAndPhoto(mPosition, mHolder.message_list22_time_tv, mHolder.message_list22_riv);
            if (list.get(mPosition).getMessage().contains(".gif")) {
                showEmoij(list.get(mPosition).getMessage(), mHolder.message_list22_gif_iv);
            }
            if (list.get(mPosition).isViewed()) {
                mHolder.item_message_list22_readed_tv.setText("已读");
            } else {
                mHolder.item_message_list22_readed_tv.setText("未读");
            }
        } else if (getItemViewType(position) == TYPE_NORMAL1031) { //HR-图片
            // The image is fetched as a Bitmap into a SimpleTarget, so its real pixel size is
            // known before the view is sized. The time and avatar are set right after the request
            // starts, without waiting for the image.
            if (mHolder.message_list31_img_iv != null) {
                Glide.with(context).load(list.get(mPosition).getMessage().replace("https", "http"))
                        .asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {

                        // The cast requires the image view's parent in item_message_list31_layout
                        // to be a LinearLayout, because LinearLayout.LayoutParams are read and
                        // written back.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHolder.message_list31_img_iv.getLayoutParams();

                        // The width cap for the bubble image: 150 dp run through dip2px.
                        int screenWidth = new AppUtils().dip2px(context, 150);

                        // Images narrower than the cap keep their own width, and wider ones are
                        // capped.
                        if (screenWidth < bitmap.getWidth()) {
                            layoutParams.width = screenWidth;
                        } else {
                            layoutParams.width = bitmap.getWidth();
                        }

                        // The height keeps the aspect ratio using integer division. Example: a cap
                        // of 450 px and a 900x600 bitmap give width 450 and height 450*600/900 =
                        // 300, while a 200x100 bitmap stays 200x100.
                        layoutParams.height = (layoutParams.width * bitmap.getHeight()) / bitmap.getWidth();

                        mHolder.message_list31_img_iv.setLayoutParams(layoutParams);

                        mHolder.message_list31_img_iv.setImageBitmap(bitmap);

                    }
                });
                setShowTimeAndPhoto(mPosition, mHolder.message_list31_time_tv, mHolder.message_list31_riv);
                // Tapping opens ImageBigActivity with the unmodified message text as 'mPhotoUrl'.
                // The listener is attached only when the message is non-empty.
                if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                    mHolder.message_list31_img_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, ImageBigActivity.class);
                            intent.putExtra("mPhotoUrl", list.get(mPosition).getMessage());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        } else if (getItemViewType(position) == TYPE_NORMAL1032) { //本人-图片
            // For the user's own images, text containing 'http' is loaded remotely with the same
            // cap and ratio rules as HR images. Other text is handed to
            // BitmapManagerUtils.getSmallBitmap, and the result is sized and shown at once on the
            // main thread.
            if (list.get(mPosition).getMessage().contains("http")) {
                Glide.with(context).load(list.get(mPosition).getMessage().replace("https", "http"))
                        .asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHolder.message_list32_img_iv.getLayoutParams();

                        int screenWidth = new AppUtils().dip2px(context, 150);

                        if (screenWidth < bitmap.getWidth()) {
                            layoutParams.width = screenWidth;
                        } else {
                            layoutParams.width = bitmap.getWidth();
                        }

                        layoutParams.height = (layoutParams.width * bitmap.getHeight()) / bitmap.getWidth();

                        mHolder.message_list32_img_iv.setLayoutParams(layoutParams);

                        mHolder.message_list32_img_iv.setImageBitmap(bitmap);

                    }
                });
            } else {
                // Synchronous branch for messages without 'http'. The width cap and height ratio
                // are computed exactly as in the remote branch, for example a 600x800 result under
                // a 450 px cap becomes 450x600.
                Bitmap bitmap = BitmapManagerUtils.getSmallBitmap(list.get(mPosition).getMessage());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHolder.message_list32_img_iv.getLayoutParams();

                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int screenWidth = new AppUtils().dip2px(context, 150);

                if (screenWidth < bitmap.getWidth()) {
                    layoutParams.width = screenWidth;
                } else {
                    layoutParams.width = bitmap.getWidth();
                }

                layoutParams.height = (layoutParams.width * bitmap.getHeight()) / bitmap.getWidth();

                mHolder.message_list32_img_iv.setLayoutParams(layoutParams);

                mHolder.message_list32_img_iv.setImageBitmap(bitmap);
            }
            setShowTimeAndPhoto(mPosition, mHolder.message_list32_time_tv, mHolder.message_list32_riv);

            // The read receipt is set after the image request starts, so it shows before a remote
            // image arrives.
            if (list.get(mPosition).isViewed()) {
                mHolder.item_message_list32_readed_tv.setText("已读");
            } else {
                mHolder.item_message_list32_readed_tv.setText("未读");
            }

            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                mHolder.message_list32_img_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ImageBigActivity.class);
                        intent.putExtra("mPhotoUrl", list.get(mPosition).getMessage());
                        context.startActivity(intent);
                    }
                });
            }

        } else if (getItemViewType(position) == TYPE_NORMAL1033) { //非图片链接
            // Link card: the raw message text is shown as the link's label.
            setShowTimeAndPhoto(mPosition, mHolder.message_list33_time_tv, mHolder.message_list33_riv);
            mHolder.message_list33_name_tv.setText(list.get(mPosition).getMessage());
            // The whole link row is the tap target. The URI is parsed at tap time from the current
            // list entry, not from the text shown at bind.
            mHolder.message_list33_parent_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse(list.get(mPosition).getMessage());
                    String scheme = uri.getScheme();
                    // Only http and https open a browser. For a message with any other scheme or
                    // no scheme, getScheme() returns null or another value and the tap does
                    // nothing. CATEGORY_BROWSABLE limits the target to activities that accept
                    // browsable links.
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_NORMAL1041) { //职位卡片-HR
            // HR job card. The avatar and time are set even when the card JSON is empty.
            setShowTimeAndPhoto(mPosition, mHolder.message_list41_time_tv, mHolder.message_list41_riv);
            // Card messages carry a JSON array, of which only the first element is rendered. An
            // empty message skips the card fill entirely.
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                final List<ChatJobBean> jobList = new ArrayList<>();
                Gson gson = new Gson();
                // The TypeToken captures the generic List<ChatJobBean> type, so Gson builds bean
                // objects rather than maps. The list is final so the click listener below reads
                // the same parsed job.
                jobList.addAll(gson.<List<ChatJobBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatJobBean>>() {
                }.getType()));

                mHolder.item_message_list41_jobname_tv.setText(jobList.get(0).getName());
                mHolder.item_message_list41_salary_tv.setText(jobList.get(0).getSalary());
                // Region, experience and degree are joined with ' | '. Through string
                // concatenation a null field appears as the text 'null'.
                mHolder.item_message_list41_info_tv.setText(jobList.get(0).getRegion() + " | " + jobList.get(0).getExperience() + " | " + jobList.get(0).getDegree());

                // isApply == 1 shows '已申请' (applied); any other value shows '未申请' (not applied).
                if (jobList.get(0).getIsApply() == 1) {
                    mHolder.item_message_list41_apply_tv.setText("已申请");
                } else {
                    mHolder.item_message_list41_apply_tv.setText("未申请");
                }

                // A null logo is passed to Glide as a null model instead of being dereferenced.
                // The launcher icon serves as both placeholder and error image, and
                // GlideCircleTransform draws the logo in a circle.
                String logoFile = jobList.get(0).getLogoFile();
                Glide.with(context).load(logoFile == null ? null : logoFile.replace("https", "http"))
                        .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).transform(new GlideCircleTransform(context))
                        .into(mHolder.item_message_list41_cplogo_iv);
                mHolder.item_message_list41_cpname_tv.setText(jobList.get(0).getCompanyName());

                // Tapping anywhere on the card opens JobDetailActivity with 'mSource' 1 and the
                // job's second id as 'JobId'.
                mHolder.item_message_list41_job_parent_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, JobDetailActivity.class);
                        intent.putExtra("mSource", 1);
                        intent.putExtra("JobId", jobList.get(0).getSecondId());
                        context.startActivity(intent);
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_NORMAL1042) { //职位卡片-本人
            // The user's own job card binds like the HR card, with the logo null check done inline
            // and a read receipt added.
            setShowTimeAndPhoto(mPosition, mHolder.message_list42_time_tv, mHolder.message_list42_riv);
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                final List<ChatJobBean> jobList = new ArrayList<>();
                Gson gson = new Gson();
                jobList.addAll(gson.<List<ChatJobBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatJobBean>>() {
                }.getType()));

                mHolder.item_message_list42_jobname_tv.setText(jobList.get(0).getName());
                mHolder.item_message_list42_salary_tv.setText(jobList.get(0).getSalary());
                mHolder.item_message_list42_info_tv.setText(jobList.get(0).getRegion() + " | " + jobList.get(0).getExperience() + " | " + jobList.get(0).getDegree());

                if (jobList.get(0).getIsApply() == 1) {
                    mHolder.item_message_list42_apply_tv.setText("已申请");
                } else {
                    mHolder.item_message_list42_apply_tv.setText("未申请");
                }

                Glide.with(context).load(jobList.get(0).getLogoFile() == null ? null : jobList.get(0).getLogoFile().replace("https", "http"))
                        .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).transform(new GlideCircleTransform(context))
                        .into(mHolder.item_message_list42_cplogo_iv);
                mHolder.item_message_list42_cpname_tv.setText(jobList.get(0).getCompanyName());
                if (list.get(mPosition).isViewed()) {
                    mHolder.item_message_list42_readed_tv.setText("已读");
                } else {
                    mHolder.item_message_list42_readed_tv.setText("未读");
                }

                mHolder.item_message_list42_job_parent_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, JobDetailActivity.class);
                        intent.putExtra("mSource", 1);
                        intent.putExtra("JobId", jobList.get(0).getSecondId());
                        context.startActivity(intent);
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_NORMAL1052) { //简历卡片
            // Resume card. The avatar, name icon, tags, info line and read receipt all come from
            // the first element of the JSON array.
            setShowTimeAndPhoto(mPosition, mHolder.message_list52_time_tv, mHolder.message_list52_riv);
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                final List<ChatResumeBean> cvList = new ArrayList<>();
                Gson gson = new Gson();
                cvList.addAll(gson.<List<ChatResumeBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatResumeBean>>() {
                }.getType()));
                // With a photo URL, Glide loads it in a circle, using the gender default as
                // placeholder and error image; without one, the default is set directly.
                // isGender() true selects the woman icon.
                if (!TextUtils.isEmpty(cvList.get(0).getPhotoUrl())) {
                    if (cvList.get(0).isGender()) {
                        Glide.with(context).load(cvList.get(0).getPhotoUrl().replace("https", "http"))
                                .placeholder(R.mipmap.icon_pa_woman).error(R.mipmap.icon_pa_woman).transform(new GlideCircleTransform(context))
                                .into(mHolder.message_list52_photo_iv);
                    } else {
                        Glide.with(context).load(cvList.get(0).getPhotoUrl().replace("https", "http"))
                                .placeholder(R.mipmap.icon_pa_man).error(R.mipmap.icon_pa_man).transform(new GlideCircleTransform(context))
                                .into(mHolder.message_list52_photo_iv);
                    }
                } else {
                    if (cvList.get(0).isGender()) {
                        mHolder.message_list52_photo_iv.setImageResource(R.mipmap.icon_pa_woman);
                    } else {
                        mHolder.message_list52_photo_iv.setImageResource(R.mipmap.icon_pa_man);
                    }
                }
                mHolder.message_list52_cvname_tv.setText(cvList.get(0).getPaName());

                // The name gets a trailing icon chosen from two flags: top and assessed gives
                // icon_pa_ji_assess, top only gives icon_pa_ji, assessed only gives
                // icon_pa_assess, and neither gives no icon. The no-icon case also clears an icon
                // left by a recycled holder.
                if (cvList.get(0).getIsTop() == 1) { //置顶简历
                    if (cvList.get(0).getHasAssess() == 1) { //已测评
                        mHolder.message_list52_cvname_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_pa_ji_assess), null);
                    } else {
                        mHolder.message_list52_cvname_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_pa_ji), null);
                    }
                } else {
                    if (cvList.get(0).getHasAssess() == 1) { //未置顶但已测评
                        mHolder.message_list52_cvname_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_pa_assess), null);
                    } else {
                        mHolder.message_list52_cvname_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }

                // Feature is a '|'-separated list, and the pipe is escaped because split takes a
                // regex. Trailing empty parts are dropped, so 'A|B|' yields two tags, while an
                // empty string yields one empty tag.
                String[] ss = cvList.get(0).getFeature().split("\\|");
                // The tag row is made visible first and hidden again only when the count is not 1
                // to 3. For example, 'A|B|C|D' hides every tag, and 'A|B' shows two and hides the
                // third.
                mHolder.message_list52_tag_ll.setVisibility(View.VISIBLE);
                if (ss.length == 1) {
                    mHolder.message_list52_tag_tv1.setVisibility(View.VISIBLE);
                    mHolder.message_list52_tag_tv2.setVisibility(View.GONE);
                    mHolder.message_list52_tag_tv3.setVisibility(View.GONE);
                    mHolder.message_list52_tag_tv1.setText(ss[0]);
                } else if (ss.length == 2) {
                    mHolder.message_list52_tag_tv1.setVisibility(View.VISIBLE);
                    mHolder.message_list52_tag_tv2.setVisibility(View.VISIBLE);
                    mHolder.message_list52_tag_tv3.setVisibility(View.GONE);
                    mHolder.message_list52_tag_tv1.setText(ss[0]);
                    mHolder.message_list52_tag_tv2.setText(ss[1]);
                } else if (ss.length == 3) {
                    mHolder.message_list52_tag_tv1.setVisibility(View.VISIBLE);
                    mHolder.message_list52_tag_tv2.setVisibility(View.VISIBLE);
                    mHolder.message_list52_tag_tv3.setVisibility(View.VISIBLE);
                    mHolder.message_list52_tag_tv1.setText(ss[0]);
                    mHolder.message_list52_tag_tv2.setText(ss[1]);
                    mHolder.message_list52_tag_tv3.setText(ss[2]);
                } else {
                    mHolder.message_list52_tag_ll.setVisibility(View.GONE);
                }

                // Age, degree, living place and experience are joined with ' | '.
                mHolder.message_list52_info_tv.setText(cvList.get(0).getAge() + " | " + cvList.get(0).getDegree() + " | " + cvList.get(0).getLivePlace() + " | " + cvList.get(0).getExperience());
                mHolder.message_list52_hopejob_tv.setText("期望职位：" + cvList.get(0).getJobType());

                if (list.get(mPosition).isViewed()) {
                    mHolder.item_message_list52_readed_tv.setText("已读");
                } else {
                    mHolder.item_message_list52_readed_tv.setText("未读");
                }

                // Tapping the card body opens MyResumeInfoActivity with 'flag' 2 and the resume's
                // main id as 'cvId'.
                mHolder.message_list52_content_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, MyResumeInfoActivity.class);
                        intent.putExtra("flag", 2);
                        intent.putExtra("cvId", cvList.get(0).getCvMainId());
                        context.startActivity(intent);
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_NORMAL1061) { //知识卡片
            // Knowledge card. The title and detail come from the first element of the JSON array.
            setShowTimeAndPhoto(mPosition, mHolder.message_list61_time_tv, mHolder.message_list61_riv);
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                final List<ChatKnowleageBean> knowleageList = new ArrayList<>();
                Gson gson = new Gson();
                knowleageList.addAll(gson.<List<ChatKnowleageBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatKnowleageBean>>() {
                }.getType()));
                mHolder.message_list61_title_tv.setText(knowleageList.get(0).getTitle());
                mHolder.message_list61_info_tv.setText(knowleageList.get(0).getDetail());
                // With a photo, the picture replaces the view-detail button and the whole card
                // opens the article. Without one, the button is shown and only the button opens
                // it. Both paths pass the article id as 'detailId'.
                if (!TextUtils.isEmpty(knowleageList.get(0).getPhotoUrl())) {
                    mHolder.message_list61_pic_iv.setVisibility(View.VISIBLE);
                    mHolder.message_list61_viewdetail_btn.setVisibility(View.GONE);
                    Glide.with(context).load(knowleageList.get(0).getPhotoUrl().replace("https", "http"))
                            .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                            .into(mHolder.message_list61_pic_iv);

                    mHolder.item_message_list61_parent_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, KnowleageDetailActivity.class);
                            intent.putExtra("detailId", knowleageList.get(0).getID());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    mHolder.message_list61_pic_iv.setVisibility(View.GONE);
                    mHolder.message_list61_viewdetail_btn.setVisibility(View.VISIBLE);
                    mHolder.message_list61_viewdetail_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, KnowleageDetailActivity.class);
                            intent.putExtra("detailId", knowleageList.get(0).getID());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        } else if (getItemViewType(position) == TYPE_NORMAL1081) { //订单确认卡片
            // Order confirmation card. The button's action depends on the order's end date at tap
            // time.
            setShowTimeAndPhoto(mPosition, mHolder.message_list81_time_tv, mHolder.message_list81_riv);

            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                final List<ChatOrderBean> orderList = new ArrayList<>();
                Gson gson = new Gson();
                orderList.addAll(gson.<List<ChatOrderBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatOrderBean>>() {
                }.getType()));

                // The title is the order name and service name joined by '-'. The same combination
                // is used by the evaluation and purchase cards.
                mHolder.message_list81_info_tv.setText(orderList.get(0).getOrderName() + "-" + orderList.get(0).getServiceName());

                mHolder.message_list81_infodetail_tv.setText(orderList.get(0).getRemark());

                // The button's label changes only when it is tapped, so before the first tap it
                // shows the layout's text. A non-empty end date relabels it as '服务已确认' (service
                // confirmed) and nothing opens. Otherwise it is relabelled and MyOrderActivity
                // opens.
                mHolder.message_list81_goorder_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(orderList.get(0).getEndDate())) {
                            mHolder.message_list81_goorder_btn.setText("服务已确认");
                        } else {
                            //前往确认页
                            mHolder.message_list81_goorder_btn.setText("前往订单页面确认");
                            context.startActivity(new Intent(context, MyOrderActivity.class));
                        }
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_NORMAL1091) { //服务评价卡片
            // Service evaluation card, used for message types 9 and 11.
            setShowTimeAndPhoto(mPosition, mHolder.message_list91_time_tv, mHolder.message_list91_riv);
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                final List<ChatOrderBean> orderList = new ArrayList<>();
                Gson gson = new Gson();
                orderList.addAll(gson.<List<ChatOrderBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatOrderBean>>() {
                }.getType()));

                mHolder.message_list91_info_tv.setText(orderList.get(0).getOrderName() + "-" + orderList.get(0).getServiceName());

                mHolder.message_list91_infodetail_tv.setText(orderList.get(0).getRemark());

                mHolder.message_list91_goorder_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty score means not yet evaluated. In that case ServerEvaActivity
                        // opens with the combined service name and this message's log id as
                        // 'ChatLogId'. A non-empty score only relabels the button.
                        if (!TextUtils.isEmpty(orderList.get(0).getScore())) { //评分为空表示未评价
                            mHolder.message_list91_goorder_btn.setText("服务已评价");
                        } else {
                            mHolder.message_list91_goorder_btn.setText("评价");
                            Intent intent = new Intent(context, ServerEvaActivity.class);
                            intent.putExtra("serviceName", orderList.get(0).getOrderName() + "-" + orderList.get(0).getServiceName());
                            intent.putExtra("ChatLogId", list.get(mPosition).getLogId());
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_NORMAL10010) { //购买服务卡片
            // Purchase card. The price text is shown as returned by getMoney, without formatting.
            setShowTimeAndPhoto(mPosition, mHolder.message_list10_time_tv, mHolder.message_list10_riv);

            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                final List<ChatOrderBean> orderList = new ArrayList<>();
                Gson gson = new Gson();
                orderList.addAll(gson.<List<ChatOrderBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatOrderBean>>() {
                }.getType()));

                mHolder.message_list10_info_tv.setText(orderList.get(0).getOrderName() + "-" + orderList.get(0).getServiceName());

                mHolder.message_list10_infodetail_tv.setText(orderList.get(0).getRemark());

                // The price is also passed unchanged as 'nowPrice' when the purchase page opens.
                mHolder.message_list10_salary_tv.setText(orderList.get(0).getMoney());

                mHolder.message_list10_goorder_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // hasPaid == 1 only relabels the button. Any other value opens
                        // PaConfirmOrderActivity with the order type as 'source', the order id as
                        // 'orderService', the combined name, the price and an empty 'cvMainId'.
                        if (orderList.get(0).getHasPaid() == 1) {
                            mHolder.message_list10_goorder_btn.setText("服务已购买");
                        } else {
                            mHolder.message_list10_goorder_btn.setText("购买服务");
                            Intent intent = new Intent(context, PaConfirmOrderActivity.class);
                            intent.putExtra("source", orderList.get(0).getOrderType());
                            intent.putExtra("orderService", orderList.get(0).getId());
                            intent.putExtra("orderName", orderList.get(0).getOrderName() + "-" + orderList.get(0).getServiceName());
                            intent.putExtra("nowPrice", orderList.get(0).getMoney());
                            intent.putExtra("cvMainId", "");
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_NORMAL10012) { //我的职位竞争力
            // Pending cards pass null as the avatar view, so setShowTimeAndPhoto handles only the
            // timestamp and attaches no avatar click.
            setShowTimeAndPhoto(mPosition, mHolder.message_list112_time_tv, null);
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                final List<ChatJobJZLBean> jzlList = new ArrayList<>();
                Gson gson = new Gson();
                jzlList.addAll(gson.<List<ChatJobJZLBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatJobJZLBean>>() {
                }.getType()));
                // The job name is wrapped in 【】 ahead of the fixed title text.
                mHolder.message_list112_title_tv.setText("【" + jzlList.get(0).getJobName() + "】我的职位竞争力");
                // Send posts message type 15 with the report id; getItemViewType turns that type
                // into the competitiveness card.
                mHolder.message_list112_send_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //发送聊天框
                        mPaMessageDetailListener.sendJob(15, jzlList.get(0).getId());
                    }
                });
                // Tapping the card body opens JobAnalysisActivity with the same id as 'mApplyId',
                // the extra that the competitiveness card also uses.
                mHolder.item_message_list112_parent_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, JobAnalysisActivity.class);
                        intent.putExtra("mApplyId", jzlList.get(0).getId());
                        context.startActivity(intent);
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_NORMAL10013) { //待发送简历卡片
            // Pending resume card. Its photo, name icon, tags and info line follow the resume
            // card's rules.
            setShowTimeAndPhoto(mPosition, mHolder.message_list113_time_tv, null);
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                final List<ChatResumeBean> cvList = new ArrayList<>();
                Gson gson = new Gson();
                cvList.addAll(gson.<List<ChatResumeBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatResumeBean>>() {
                }.getType()));
                if (!TextUtils.isEmpty(cvList.get(0).getPhotoUrl())) {
                    if (cvList.get(0).isGender()) {
                        Glide.with(context).load(cvList.get(0).getPhotoUrl().replace("https", "http"))
                                .placeholder(R.mipmap.icon_pa_woman).error(R.mipmap.icon_pa_woman).transform(new GlideCircleTransform(context))
                                .into(mHolder.message_list113_photo_iv);
                    } else {
                        Glide.with(context).load(cvList.get(0).getPhotoUrl().replace("https", "http"))
                                .placeholder(R.mipmap.icon_pa_man).error(R.mipmap.icon_pa_man).transform(new GlideCircleTransform(context))
                                .into(mHolder.message_list113_photo_iv);
                    }
                } else {
                    if (cvList.get(0).isGender()) {
                        mHolder.message_list113_photo_iv.setImageResource(R.mipmap.icon_pa_woman);
                    } else {
                        mHolder.message_list113_photo_iv.setImageResource(R.mipmap.icon_pa_man);
                    }
                }
                mHolder.message_list113_cvname_tv.setText(cvList.get(0).getPaName());
                // Same flag-to-icon rule as the resume card, but using the icon_cp_* set. The
                // neither-flag case again clears the drawable.
                if (cvList.get(0).getIsTop() == 1) { //置顶简历
                    if (cvList.get(0).getHasAssess() == 1) { //已测评
                        mHolder.message_list113_cvname_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_cp_ji_assess), null);
                    } else {
                        mHolder.message_list113_cvname_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_cp_ji), null);
                    }
                } else {
                    if (cvList.get(0).getHasAssess() == 1) { //未置顶但已测评
                        mHolder.message_list113_cvname_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_cp_assess), null);
                    } else {
                        mHolder.message_list113_cvname_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }
                // Same tag rule as the resume card: 1 to 3 non-trailing parts are shown, and any
                // other count hides the tag row.
                String[] ss = cvList.get(0).getFeature().split("\\|");
                mHolder.message_list113_tag_ll.setVisibility(View.VISIBLE);
                if (ss.length == 1) {
                    mHolder.message_list113_tag_tv1.setVisibility(View.VISIBLE);
                    mHolder.message_list113_tag_tv2.setVisibility(View.GONE);
                    mHolder.message_list113_tag_tv3.setVisibility(View.GONE);
                    mHolder.message_list113_tag_tv1.setText(ss[0]);
                } else if (ss.length == 2) {
                    mHolder.message_list113_tag_tv1.setVisibility(View.VISIBLE);
                    mHolder.message_list113_tag_tv2.setVisibility(View.VISIBLE);
                    mHolder.message_list113_tag_tv3.setVisibility(View.GONE);
                    mHolder.message_list113_tag_tv1.setText(ss[0]);
                    mHolder.message_list113_tag_tv2.setText(ss[1]);
                } else if (ss.length == 3) {
                    mHolder.message_list113_tag_tv1.setVisibility(View.VISIBLE);
                    mHolder.message_list113_tag_tv2.setVisibility(View.VISIBLE);
                    mHolder.message_list113_tag_tv3.setVisibility(View.VISIBLE);
                    mHolder.message_list113_tag_tv1.setText(ss[0]);
                    mHolder.message_list113_tag_tv2.setText(ss[1]);
                    mHolder.message_list113_tag_tv3.setText(ss[2]);
                } else {
                    mHolder.message_list113_tag_ll.setVisibility(View.GONE);
                }
                mHolder.message_list113_info_tv.setText(cvList.get(0).getAge() + " | " + cvList.get(0).getDegree() + " | " + cvList.get(0).getLivePlace() + " | " + cvList.get(0).getExperience());
                mHolder.message_list113_hopejob_tv.setText("期望职位：" + cvList.get(0).getJobType());

                // Send posts message type 5, the resume-card type, with the resume's main id.
                mHolder.message_list113_send_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送聊天框
                        mPaMessageDetailListener.sendJob(5, cvList.get(0).getCvMainId());
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_NORMAL10014) { //待发送职位卡片
            // Pending job card. It has no avatar, read receipt or card click, only the send
            // button.
            setShowTimeAndPhoto(mPosition, mHolder.message_list114_time_tv, null);
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                final List<ChatJobBean> jobList = new ArrayList<>();
                Gson gson = new Gson();
                jobList.addAll(gson.<List<ChatJobBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatJobBean>>() {
                }.getType()));

                mHolder.item_message_list114_jobname_tv.setText(jobList.get(0).getName());
                mHolder.item_message_list114_salary_tv.setText(jobList.get(0).getSalary());
                mHolder.item_message_list114_info_tv.setText(jobList.get(0).getRegion() + " | " + jobList.get(0).getExperience() + " | " + jobList.get(0).getDegree());

                if (jobList.get(0).getIsApply() == 1) {
                    mHolder.item_message_list114_apply_tv.setText("已申请");
                } else {
                    mHolder.item_message_list114_apply_tv.setText("未申请");
                }

                Glide.with(context).load(jobList.get(0).getLogoFile() == null ? null : jobList.get(0).getLogoFile().replace("https", "http"))
                        .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).transform(new GlideCircleTransform(context))
                        .into(mHolder.item_message_list114_cplogo_iv);
                mHolder.item_message_list114_cpname_tv.setText(jobList.get(0).getCompanyName());
                // Send posts message type 4, the job-card type, with the job's second id, the same
                // id the job cards open JobDetailActivity with.
                mHolder.message_list114_send_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送聊天框
                        mPaMessageDetailListener.sendJob(4, jobList.get(0).getSecondId());
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_NORMAL10015) { //职位竞争力卡片
            // Competitiveness card as received in the chat. It shows the title, a read receipt and
            // a card-wide click.
            setShowTimeAndPhoto(mPosition, mHolder.message_list115_time_tv, mHolder.message_list115_riv);
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                final List<ChatJobJZLBean> jzlList = new ArrayList<>();
                Gson gson = new Gson();
                jzlList.addAll(gson.<List<ChatJobJZLBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatJobJZLBean>>() {
                }.getType()));
                mHolder.message_list115_title_tv.setText("【" + jzlList.get(0).getJobName() + "】我的职位竞争力");

                if (list.get(mPosition).isViewed()) {
                    mHolder.item_message_list115_readed_tv.setText("已读");
                } else {
                    mHolder.item_message_list115_readed_tv.setText("未读");
                }

                // Tapping opens JobAnalysisActivity with the report id as 'mApplyId'.
                mHolder.item_message_list115_job_parent_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, JobAnalysisActivity.class);
                        intent.putExtra("mApplyId", jzlList.get(0).getId());
                        context.startActivity(intent);
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_NORMAL100171) { //视频/语音 聊天卡片 用户是HR
            // HR-side call record. Text, colour and icon are reset before parsing, so a recycled
            // holder never keeps an earlier call's label.
            setShowTimeAndPhoto(mPosition, mHolder.message_list1171_time_tv, mHolder.message_list1171_riv);

            mHolder.message_list1171_title_tv.setText("");
            mHolder.message_list1171_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                // Skipping '[]' keeps get(0) from running on an empty array. That case and an
                // empty message both leave the bubble blank after the reset above.
                if (!"[]".equals(list.get(mPosition).getMessage())) {

                    final List<ChatOrderInfoBean> orderList = new ArrayList<>();
                    Gson gson = new Gson();
                    orderList.addAll(gson.<List<ChatOrderInfoBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatOrderInfoBean>>() {
                    }.getType()));

                    // Status picks the label. Status 1 shows the duration from Common.GetMinutes
                    // only when playSeconds > 0, so 0 seconds stays blank. Status 2 shows '对方已取消'
                    // (cancelled by the other side), 3 shows '已取消' (cancelled), 4 shows '未接听' (not
                    // answered), and other values stay blank. videoType 1 draws the blue video
                    // icon on the left, and any other value draws the blue voice icon.
                    if (orderList.get(0).getStatus() == 1) {
                        if (orderList.get(0).getPlaySeconds() > 0) {
                            mHolder.message_list1171_title_tv.setText("通话时长 " + Common.GetMinutes(orderList.get(0).getPlaySeconds()));
                            //画图标
                            if (orderList.get(0).getVideoType() == 1) {
                                mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_video_blue), null, null, null);
                            } else {
                                mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_voice_blue), null, null, null);
                            }
                        }
                    } else if (orderList.get(0).getStatus() == 2) {
                        mHolder.message_list1171_title_tv.setText("对方已取消");
                        //画图标
                        if (orderList.get(0).getVideoType() == 1) {
                            mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_video_blue), null, null, null);
                        } else {
                            mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_voice_blue), null, null, null);
                        }
                    } else if (orderList.get(0).getStatus() == 3) {
                        mHolder.message_list1171_title_tv.setText("已取消");
                        //画图标
                        if (orderList.get(0).getVideoType() == 1) {
                            mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_video_blue), null, null, null);
                        } else {
                            mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_voice_blue), null, null, null);
                        }
                    } else if (orderList.get(0).getStatus() == 4) { //未接听
                        mHolder.message_list1171_title_tv.setText("未接听");
                        //画图标
                        if (orderList.get(0).getVideoType() == 1) {
                            mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_video_blue), null, null, null);
                        } else {
                            mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_voice_blue), null, null, null);
                        }
                    }
                }
            }
        } else if (getItemViewType(position) == TYPE_NORMAL100172) { //视频/语音 聊天卡片 用户是自己
            // The user's own call record: pink background, right arrow and white text are applied
            // on every bind, then text and icon are cleared.
            setShowTimeAndPhoto(mPosition, mHolder.message_list1172_time_tv, mHolder.message_list1172_riv);

            mHolder.message_list1172_title_tv.setBackgroundResource(R.drawable.shape_pink_bg);
            mHolder.message_list1172_title_jiantou_iv.setImageResource(R.mipmap.icon_pa_message_right_bg);
            mHolder.message_list1172_title_tv.setText("");
            mHolder.message_list1172_title_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                if (!"[]".equals(list.get(mPosition).getMessage())) {

                    final List<ChatOrderInfoBean> orderList = new ArrayList<>();
                    Gson gson = new Gson();
                    orderList.addAll(gson.<List<ChatOrderInfoBean>>fromJson(list.get(mPosition).getMessage(), new TypeToken<List<ChatOrderInfoBean>>() {
                    }.getType()));

                    LogUtil.logE("######", "orderList.get(0).getStatus()=" + orderList.get(0).getStatus());

                    // The status rules match the HR card with white icons, except that the labels
                    // for 2 and 3 are swapped: here 2 is '已取消' and 3 is '对方已取消'.
                    if (orderList.get(0).getStatus() == 1) {
                        if (orderList.get(0).getPlaySeconds() > 0) {
                            mHolder.message_list1172_title_tv.setText("通话时长 " + Common.GetMinutes(orderList.get(0).getPlaySeconds()));
                            //画图标
                            if (orderList.get(0).getVideoType() == 1) {
                                mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_video_white), null, null, null);
                            } else {
                                mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_voice_white), null, null, null);
                            }
                        }
                    } else if (orderList.get(0).getStatus() == 2) {
                        mHolder.message_list1172_title_tv.setText("已取消");
                        //画图标
                        if (orderList.get(0).getVideoType() == 1) {
                            mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_video_white), null, null, null);
                        } else {
                            mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_voice_white), null, null, null);
                        }
                    } else if (orderList.get(0).getStatus() == 3) {
                        mHolder.message_list1172_title_tv.setText("对方已取消");
                        //画图标
                        if (orderList.get(0).getVideoType() == 1) {
                            mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_video_white), null, null, null);
                        } else {
                            mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_voice_white), null, null, null);
                        }
                    } else if (orderList.get(0).getStatus() == 4) { //未接听
                        mHolder.message_list1172_title_tv.setText("未接听");
                        //画图标
                        if (orderList.get(0).getVideoType() == 1) {
                            mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_video_white), null, null, null);
                        } else {
                            mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.icon_voice_white), null, null, null);
                        }
                    }
                }
            }

            // The read receipt is set even when the message is empty or '[]', so it shows for
            // every user-side call record.
            if (list.get(mPosition).isViewed()) {
                mHolder.item_message_list1172_readed_tv.setText("已读");
            } else {
                mHolder.item_message_list1172_readed_tv.setText("未读");
            }
        }
    }

    /**
     * Converts the holder's layout position into a list index. The four branches reduce to
     * subtracting one exactly when a header is set; the footer never shifts indices because it
     * comes last. Example: with header and footer set, layout position 3 gives list index 2.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null && footerView == null ? position :
                headerView != null && footerView == null ? position - 1 :
                        headerView == null && footerView != null ? position : position - 1;
    }

    /**
     * List size plus one slot for each of header and footer that is set. For example, 10 messages
     * give 12 with both views, 11 with either one, and 10 with neither.
     */
    @Override
    public int getItemCount() {
        return headerView == null && footerView == null ? list.size() :
                headerView == null && footerView != null ? list.size() + 1 :
                        headerView != null && footerView == null ? list.size() + 1 : list.size() + 2;
    }

    /**
     * A single holder type for every message layout. It declares the views of all layouts and
     * looks each one up in the inflated view. findViewById returns null for ids the layout does
     * not contain, so only the fields of the current layout are usable, and each bind branch
     * touches only the fields of its own view type.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each group of fields belongs to one layout, and the number in the name matches that
         * layout. The *_riv fields are the avatar views passed to setShowTimeAndPhoto.
         */
        TextView message_list11_time_tv, message_list11_title_tv;//HR-文字
        ImageView message_list11_riv;

        TextView message_list12_time_tv, message_list12_title_tv;//本人-文字
        ImageView message_list12_title_jiantou_iv;
        ImageView message_list12_riv;

        ImageView message_list12_loading_iv;
        TextView item_message_list12_readed_tv;

        TextView message_list21_time_tv;//HR-表情
        ImageView message_list21_riv;
        GifImageView message_list21_gif_iv;

        TextView message_list22_time_tv;//本人-表情
        ImageView message_list22_riv;
        GifImageView message_list22_gif_iv;
        ImageView message_list22_loading_iv;
        TextView item_message_list22_readed_tv;

        TextView message_list31_time_tv;//HR-图片
        ImageView message_list31_riv;
        /**
         * Image bubbles are RoundedImageView instances, and their layout params are cast to
         * LinearLayout.LayoutParams when the image is sized.
         */
        RoundedImageView message_list31_img_iv;

        TextView message_list32_time_tv;//本人-图片
        ImageView message_list32_riv;
        RoundedImageView message_list32_img_iv;
        ImageView message_list32_loading_iv;
        TextView item_message_list32_readed_tv;

        TextView message_list33_time_tv, message_list33_name_tv;//非图片链接
        ImageView message_list33_riv;
        LinearLayout message_list33_parent_ll;

        //职位卡片-HR
        TextView message_list41_time_tv;
        TextView item_message_list41_jobname_tv;
        TextView item_message_list41_salary_tv;
        TextView item_message_list41_info_tv;
        ImageView message_list41_riv;
        RelativeLayout item_message_list41_job_parent_rl;
        ImageView item_message_list41_cplogo_iv;
        TextView item_message_list41_cpname_tv;
        TextView item_message_list41_apply_tv;

        //职位卡片-本人
        TextView message_list42_time_tv;
        TextView item_message_list42_jobname_tv;
        TextView item_message_list42_salary_tv;
        TextView item_message_list42_info_tv;
        ImageView message_list42_riv;
        RelativeLayout item_message_list42_job_parent_rl;
        ImageView item_message_list42_cplogo_iv;
        TextView item_message_list42_cpname_tv;
        TextView item_message_list42_readed_tv;
        TextView item_message_list42_apply_tv;

        //简历卡片
        TextView message_list52_time_tv;
        TextView item_message_list52_readed_tv;
        TextView message_list52_cvname_tv;
        TextView message_list52_tag_tv1;
        TextView message_list52_tag_tv2;
        TextView message_list52_tag_tv3;
        TextView message_list52_info_tv;
        TextView message_list52_hopejob_tv;
        ImageView message_list52_riv;
        ImageView message_list52_photo_iv;
        LinearLayout message_list52_content_ll;
        LinearLayout message_list52_tag_ll;

        //知识卡片
        TextView message_list61_time_tv;
        TextView message_list61_title_tv;
        TextView message_list61_info_tv;
        ImageView message_list61_riv;
        ImageView message_list61_pic_iv;
        Button message_list61_viewdetail_btn;
        LinearLayout item_message_list61_parent_rl;

        //订单确认卡片
        TextView message_list81_time_tv;
        TextView message_list81_title_tv;
        TextView message_list81_info_tv;
        TextView message_list81_infodetail_tv;
        ImageView message_list81_riv;
        Button message_list81_goorder_btn;

        //服务评价卡片
        TextView message_list91_time_tv;
        TextView message_list91_title_tv;
        TextView message_list91_info_tv;
        TextView message_list91_infodetail_tv;
        ImageView message_list91_riv;
        Button message_list91_goorder_btn;

        //购买服务卡片
        TextView message_list10_time_tv;
        TextView message_list10_title_tv;
        TextView message_list10_info_tv;
        TextView message_list10_infodetail_tv;
        ImageView message_list10_riv;
        Button message_list10_goorder_btn;
        TextView message_list10_salary_tv;

        //我的职位竞争力
        TextView message_list112_time_tv;
        TextView message_list112_title_tv;
        Button message_list112_send_btn;
        LinearLayout item_message_list112_parent_ll;

        //待发送简历卡片
        TextView message_list113_time_tv;
        TextView message_list113_cvname_tv;
        TextView message_list113_tag_tv1;
        TextView message_list113_tag_tv2;
        TextView message_list113_tag_tv3;
        TextView message_list113_info_tv;
        TextView message_list113_hopejob_tv;
        ImageView message_list113_photo_iv;
        LinearLayout message_list113_content_ll;
        LinearLayout message_list113_tag_ll;
        Button message_list113_send_btn;

        //待发送职位卡片
        TextView message_list114_time_tv;
        TextView item_message_list114_jobname_tv;
        TextView item_message_list114_salary_tv;
        TextView item_message_list114_info_tv;
        TextView item_message_list114_apply_tv;
        TextView item_message_list114_cpname_tv;
        LinearLayout item_message_list114_jobname_ll;
        LinearLayout item_message_list114_info_ll;
        ImageView item_message_list114_cplogo_iv;
        Button message_list114_send_btn;

        //职位竞争力卡片
        TextView message_list115_time_tv;
        TextView item_message_list115_readed_tv;
        TextView message_list115_title_tv;
        ImageView message_list115_riv;
        LinearLayout item_message_list115_job_parent_ll;

        //视频/语音 聊天卡片
        TextView message_list1171_time_tv;
        TextView message_list1171_title_tv;
        ImageView message_list1171_riv;

        TextView message_list1172_time_tv;
        TextView message_list1172_title_tv;
        ImageView message_list1172_title_jiantou_iv;
        ImageView message_list1172_riv;
        ImageView message_list1172_loading_iv;
        TextView item_message_list1172_readed_tv;

        /**
         * Runs every lookup whatever layout was inflated. The cost is paid once per holder,
         * because RecyclerView reuses holders of the same view type instead of constructing new
         * ones.
         */
        public MyViewHolder(View view) {
            super(view);

            // Each cast must match the widget class in any layout that contains the id. Ids
            // missing from the layout yield null, and the cast of null succeeds.
            message_list11_time_tv = (TextView) view.findViewById(R.id.message_list11_time_tv);
            message_list11_title_tv = (TextView) view.findViewById(R.id.message_list11_title_tv);
            message_list11_riv = (ImageView) view.findViewById(R.id.message_list11_riv);

            message_list12_time_tv = (TextView) view.findViewById(R.id.message_list12_time_tv);
            message_list12_title_tv = (TextView) view.findViewById(R.id.message_list12_title_tv);
            message_list12_title_jiantou_iv = (ImageView) view.findViewById(R.id.message_list12_title_jiantou_iv);
            message_list12_riv = (ImageView) view.findViewById(R.id.message_list12_riv);
            message_list12_loading_iv = (ImageView) view.findViewById(R.id.message_list12_loading_iv);
            item_message_list12_readed_tv = (TextView) view.findViewById(R.id.item_message_list12_readed_tv);


            message_list21_time_tv = (TextView) view.findViewById(R.id.message_list21_time_tv);
            message_list21_riv = (ImageView) view.findViewById(R.id.message_list21_riv);
            message_list21_gif_iv = (GifImageView) view.findViewById(R.id.message_list21_gif_iv);

            message_list22_time_tv = (TextView) view.findViewById(R.id.message_list22_time_tv);
            message_list22_riv = (ImageView) view.findViewById(R.id.message_list22_riv);
            message_list22_gif_iv = (GifImageView) view.findViewById(R.id.message_list22_gif_iv);
            message_list22_loading_iv = (ImageView) view.findViewById(R.id.message_list22_loading_iv);
            item_message_list22_readed_tv = (TextView) view.findViewById(R.id.item_message_list22_readed_tv);


            message_list31_time_tv = (TextView) view.findViewById(R.id.message_list31_time_tv);
            message_list31_riv = (ImageView) view.findViewById(R.id.message_list31_riv);
            message_list31_img_iv = (RoundedImageView) view.findViewById(R.id.message_list31_img_iv);

            message_list32_time_tv = (TextView) view.findViewById(R.id.message_list32_time_tv);
            message_list32_riv = (ImageView) view.findViewById(R.id.message_list32_riv);
            message_list32_img_iv = (RoundedImageView) view.findViewById(R.id.message_list32_img_iv);
            message_list32_loading_iv = (ImageView) view.findViewById(R.id.message_list32_loading_iv);
            item_message_list32_readed_tv = (TextView) view.findViewById(R.id.item_message_list32_readed_tv);


            message_list33_time_tv = (TextView) view.findViewById(R.id.message_list33_time_tv);
            message_list33_name_tv = (TextView) view.findViewById(R.id.message_list33_name_tv);
            message_list33_riv = (ImageView) view.findViewById(R.id.message_list33_riv);
            message_list33_parent_ll = (LinearLayout) view.findViewById(R.id.message_list33_parent_ll);


            //职位卡片-HR
            message_list41_time_tv = (TextView) view.findViewById(R.id.message_list41_time_tv);
            item_message_list41_jobname_tv = (TextView) view.findViewById(R.id.item_message_list41_jobname_tv);
            item_message_list41_salary_tv = (TextView) view.findViewById(R.id.item_message_list41_salary_tv);
            item_message_list41_info_tv = (TextView) view.findViewById(R.id.item_message_list41_info_tv);
            message_list41_riv = (ImageView) view.findViewById(R.id.message_list41_riv);
            item_message_list41_job_parent_rl = (RelativeLayout) view.findViewById(R.id.item_message_list41_job_parent_rl);
            item_message_list41_cplogo_iv = (ImageView) view.findViewById(R.id.item_message_list41_cplogo_iv);
            item_message_list41_cpname_tv = (TextView) view.findViewById(R.id.item_message_list41_cpname_tv);
            item_message_list41_apply_tv = (TextView) view.findViewById(R.id.item_message_list41_apply_tv);


            //职位卡片-本人
            message_list42_time_tv = (TextView) view.findViewById(R.id.message_list42_time_tv);
            item_message_list42_jobname_tv = (TextView) view.findViewById(R.id.item_message_list42_jobname_tv);
            item_message_list42_salary_tv = (TextView) view.findViewById(R.id.item_message_list42_salary_tv);
            item_message_list42_info_tv = (TextView) view.findViewById(R.id.item_message_list42_info_tv);
            message_list42_riv = (ImageView) view.findViewById(R.id.message_list42_riv);
            item_message_list42_job_parent_rl = (RelativeLayout) view.findViewById(R.id.item_message_list42_job_parent_rl);
            item_message_list42_cplogo_iv = (ImageView) view.findViewById(R.id.item_message_list42_cplogo_iv);
            item_message_list42_cpname_tv = (TextView) view.findViewById(R.id.item_message_list42_cpname_tv);
            item_message_list42_readed_tv = (TextView) view.findViewById(R.id.item_message_list42_readed_tv);
            item_message_list42_apply_tv = (TextView) view.findViewById(R.id.item_message_list42_apply_tv);

            //简历卡片
            message_list52_time_tv = (TextView) view.findViewById(R.id.message_list52_time_tv);
            item_message_list52_readed_tv = (TextView) view.findViewById(R.id.item_message_list52_readed_tv);
            message_list52_cvname_tv = (TextView) view.findViewById(R.id.message_list52_cvname_tv);
            message_list52_tag_tv1 = (TextView) view.findViewById(R.id.message_list52_tag_tv1);
            message_list52_tag_tv2 = (TextView) view.findViewById(R.id.message_list52_tag_tv2);
            message_list52_tag_tv3 = (TextView) view.findViewById(R.id.message_list52_tag_tv3);
            message_list52_info_tv = (TextView) view.findViewById(R.id.message_list52_info_tv);
            message_list52_hopejob_tv = (TextView) view.findViewById(R.id.message_list52_hopejob_tv);
            message_list52_riv = (ImageView) view.findViewById(R.id.message_list52_riv);
            message_list52_photo_iv = (ImageView) view.findViewById(R.id.message_list52_photo_iv);
            message_list52_content_ll = (LinearLayout) view.findViewById(R.id.message_list52_content_ll);
            message_list52_tag_ll = (LinearLayout) view.findViewById(R.id.message_list52_tag_ll);

            //知识卡片
            message_list61_time_tv = (TextView) view.findViewById(R.id.message_list61_time_tv);
            message_list61_title_tv = (TextView) view.findViewById(R.id.message_list61_title_tv);
            message_list61_info_tv = (TextView) view.findViewById(R.id.message_list61_info_tv);
            message_list61_riv = (ImageView) view.findViewById(R.id.message_list61_riv);
            message_list61_pic_iv = (ImageView) view.findViewById(R.id.message_list61_pic_iv);
            message_list61_viewdetail_btn = (Button) view.findViewById(R.id.message_list61_viewdetail_btn);
            item_message_list61_parent_rl = (LinearLayout) view.findViewById(R.id.item_message_list61_parent_rl);

            //订单确认卡片
            message_list81_time_tv = (TextView) view.findViewById(R.id.message_list81_time_tv);
            message_list81_title_tv = (TextView) view.findViewById(R.id.message_list81_title_tv);
            message_list81_info_tv = (TextView) view.findViewById(R.id.message_list81_info_tv);
            message_list81_infodetail_tv = (TextView) view.findViewById(R.id.message_list81_infodetail_tv);
            message_list81_riv = (ImageView) view.findViewById(R.id.message_list81_riv);
            message_list81_goorder_btn = (Button) view.findViewById(R.id.message_list81_goorder_btn);

            //服务评价卡片
            message_list91_time_tv = (TextView) view.findViewById(R.id.message_list91_time_tv);
            message_list91_title_tv = (TextView) view.findViewById(R.id.message_list91_title_tv);
            message_list91_info_tv = (TextView) view.findViewById(R.id.message_list91_info_tv);
            message_list91_infodetail_tv = (TextView) view.findViewById(R.id.message_list91_infodetail_tv);
            message_list91_riv = (ImageView) view.findViewById(R.id.message_list91_riv);
            message_list91_goorder_btn = (Button) view.findViewById(R.id.message_list91_goorder_btn);

            //购买服务卡片
            message_list10_time_tv = (TextView) view.findViewById(R.id.message_list10_time_tv);
            message_list10_title_tv = (TextView) view.findViewById(R.id.message_list10_title_tv);
            message_list10_info_tv = (TextView) view.findViewById(R.id.message_list10_info_tv);
            message_list10_infodetail_tv = (TextView) view.findViewById(R.id.message_list10_infodetail_tv);
            message_list10_riv = (ImageView) view.findViewById(R.id.message_list10_riv);
            message_list10_goorder_btn = (Button) view.findViewById(R.id.message_list10_goorder_btn);
            message_list10_salary_tv = (TextView) view.findViewById(R.id.message_list10_salary_tv);

            //我的职位竞争力
            message_list112_time_tv = (TextView) view.findViewById(R.id.message_list112_time_tv);
            message_list112_title_tv = (TextView) view.findViewById(R.id.message_list112_title_tv);
            message_list112_send_btn = (Button) view.findViewById(R.id.message_list112_send_btn);
            item_message_list112_parent_ll = (LinearLayout) view.findViewById(R.id.item_message_list112_parent_ll);

            //待发送简历卡片
            message_list113_time_tv = (TextView) view.findViewById(R.id.message_list113_time_tv);
            message_list113_cvname_tv = (TextView) view.findViewById(R.id.message_list113_cvname_tv);
            message_list113_tag_tv1 = (TextView) view.findViewById(R.id.message_list113_tag_tv1);
            message_list113_tag_tv2 = (TextView) view.findViewById(R.id.message_list113_tag_tv2);
            message_list113_tag_tv3 = (TextView) view.findViewById(R.id.message_list113_tag_tv3);
            message_list113_info_tv = (TextView) view.findViewById(R.id.message_list113_info_tv);
            message_list113_hopejob_tv = (TextView) view.findViewById(R.id.message_list113_hopejob_tv);
            message_list113_photo_iv = (ImageView) view.findViewById(R.id.message_list113_photo_iv);
            message_list113_content_ll = (LinearLayout) view.findViewById(R.id.message_list113_content_ll);
            message_list113_tag_ll = (LinearLayout) view.findViewById(R.id.message_list113_tag_ll);
            message_list113_send_btn = (Button) view.findViewById(R.id.message_list113_send_btn);

            //待发送职位卡片
            message_list114_time_tv = (TextView) view.findViewById(R.id.message_list114_time_tv);
            item_message_list114_jobname_tv = (TextView) view.findViewById(R.id.item_message_list114_jobname_tv);
            item_message_list114_salary_tv = (TextView) view.findViewById(R.id.item_message_list114_salary_tv);
            item_message_list114_info_tv = (TextView) view.findViewById(R.id.item_message_list114_info_tv);
            item_message_list114_apply_tv = (TextView) view.findViewById(R.id.item_message_list114_apply_tv);
            item_message_list114_cpname_tv = (TextView) view.findViewById(R.id.item_message_list114_cpname_tv);
            item_message_list114_jobname_ll = (LinearLayout) view.findViewById(R.id.item_message_list114_jobname_ll);
            item_message_list114_info_ll = (LinearLayout) view.findViewById(R.id.item_message_list114_info_ll);
            item_message_list114_cplogo_iv = (ImageView) view.findViewById(R.id.item_message_list114_cplogo_iv);
            message_list114_send_btn = (Button) view.findViewById(R.id.message_list114_send_btn);

            //职位竞争力卡片
            message_list115_time_tv = (TextView) view.findViewById(R.id.message_list115_time_tv);
            item_message_list115_readed_tv = (TextView) view.findViewById(R.id.item_message_list115_readed_tv);
            message_list115_title_tv = (TextView) view.findViewById(R.id.message_list115_title_tv);
            message_list115_riv = (ImageView) view.findViewById(R.id.message_list115_riv);
            item_message_list115_job_parent_ll = (LinearLayout) view.findViewById(R.id.item_message_list115_job_parent_ll);

            //视频/语音 聊天卡片
            message_list1171_time_tv = (TextView) view.findViewById(R.id.message_list1171_time_tv);
            message_list1171_title_tv = (TextView) view.findViewById(R.id.message_list1171_title_tv);
            message_list1171_riv = (ImageView) view.findViewById(R.id.message_list1171_riv);

            message_list1172_time_tv = (TextView) view.findViewById(R.id.message_list1172_time_tv);
            message_list1172_title_tv = (TextView) view.findViewById(R.id.message_list1172_title_tv);
            message_list1172_title_jiantou_iv = (ImageView) view.findViewById(R.id.message_list1172_title_jiantou_iv);
            message_list1172_riv = (ImageView) view.findViewById(R.id.message_list1172_riv);
            message_list1172_loading_iv = (ImageView) view.findViewById(R.id.message_list1172_loading_iv);
            item_message_list1172_readed_tv = (TextView) view.findViewById(R.id.item_message_list1172_readed_tv);
        }
    }

    /**
     * Shows or hides the timestamp of the message at mPosition and, when showPhoto is non-null,
     * loads the sender's avatar and attaches its click. The first message always shows its time.
     * Later ones show it only when at least 5 minutes passed since the previous entry, otherwise
     * the label is made INVISIBLE. Relative labels for today, yesterday and the last week come
     * from AppUtils.getDayWeek and Common.getDayOfWeekCn.
     */
    private void setShowTimeAndPhoto(final int mPosition, TextView showTime, ImageView showPhoto) {
        // With no AddDate the time label is not touched, and only the avatar is handled.
        if (!TextUtils.isEmpty(list.get(mPosition).getAddDate())) {
            Date showTimeDate = new Date();

            final long mShowTime;
            if (!TextUtils.isEmpty(list.get(mPosition).getAddDate())) {
                // Dates containing a 'T' go through AppUtils.toDate. All others must match sdf4,
                // 'yyyy-MM-dd HH:mm:ss', and a parse failure falls back to the current time.
                if (list.get(mPosition).getAddDate().contains("T")) {
                    showTimeDate = new AppUtils().toDate(list.get(mPosition).getAddDate());
                } else {
                    try {
                        showTimeDate = sdf4.parse(list.get(mPosition).getAddDate());
                    } catch (ParseException e) {
                        showTimeDate = new Date();
                    }
                }
            }

            // The first message always shows its time. This branch has no weekday case, so
            // anything older than yesterday shows month and day, with the year added when it
            // differs from currentYear.
            if (mPosition == 0) {//显示时间
                showTime.setVisibility(View.VISIBLE);
                mShowTime = showTimeDate.getTime();
                // getDayWeek's result is compared with '今天' (today) and '昨天' (yesterday) to choose
                // the relative labels.
                String showTime_day = new AppUtils().getDayWeek(mShowTime);
                if (showTime_day.equals("今天")) {
                    showTime.setText(sdf6.format(showTimeDate));
                } else if (showTime_day.equals("昨天")) {
                    showTime.setText("昨天 " + sdf6.format(showTimeDate));
                } else {
                    // The year is formatted with sdf1 and read back through toInt with 0 as the
                    // default. An unreadable year therefore never equals currentYear, and the full
                    // format with the year is used.
                    int year = new AppUtils().toInt(sdf1.format(showTimeDate), 0);
                    if (currentYear == year) {//今年
                        showTime.setText(sdf3.format(showTimeDate));
                    } else {
                        showTime.setText(sdf2.format(showTimeDate));
                    }
                }
            } else {
                // The previous entry's time is parsed by the same rules. With no AddDate it
                // defaults to now, so the difference is usually negative and the label stays
                // hidden.
                Date lastDate = new Date();
                if (!TextUtils.isEmpty(list.get(mPosition - 1).getAddDate())) {
                    if (list.get(mPosition - 1).getAddDate().contains("T")) {
                        lastDate = new AppUtils().toDate(list.get(mPosition - 1).getAddDate());
                    } else {
                        try {
                            lastDate = sdf4.parse(list.get(mPosition - 1).getAddDate());
                        } catch (ParseException e) {
                            lastDate = new Date();
                        }
                    }
                }
                long l1 = showTimeDate.getTime();
                long l2 = lastDate.getTime();
                long delay = l1 - l2;//时间差
                // A gap of 5 minutes (300000 ms) or more shows the label. Example: a previous
                // message at 10:00:00 and this one at 10:04:59 give 299000 ms and the label is
                // hidden; at 10:05:00 it shows.
                if (delay >= (5 * 60 * 1000)) {//超过5分钟显示时间
                    showTime.setVisibility(View.VISIBLE);
                    mShowTime = showTimeDate.getTime();
                    String showTime_day = new AppUtils().getDayWeek(mShowTime);
                    if (showTime_day.equals("今天")) {
                        showTime.setText(sdf6.format(showTimeDate));
                    } else if (showTime_day.equals("昨天")) {
                        showTime.setText("昨天 " + sdf6.format(showTimeDate));
                    } else {
                        // Whole days are counted by integer division, so an age of 7 days and 23
                        // hours becomes 7 and still counts as within a week. Such messages show
                        // '星期' with the weekday from Common.getDayOfWeekCn and the time.
                        if (((System.currentTimeMillis() - showTimeDate.getTime()) / (1000 * 60 * 60 * 24)) <= 7) {//一周内
                            showTime.setText("星期" + Common.getDayOfWeekCn(sdf5.format(showTimeDate)) + " " + sdf6.format(showTimeDate));
                        } else {
                            int year = new AppUtils().toInt(sdf1.format(showTimeDate), 0);
                            if (currentYear == year) {//今年
                                showTime.setText(sdf3.format(showTimeDate));
                            } else {
                                showTime.setText(sdf2.format(showTimeDate));
                            }
                        }
                    }
                } else {
                    // INVISIBLE keeps the label's space in the layout, unlike GONE.
                    showTime.setVisibility(View.INVISIBLE);
                }
            }
        }

        // userType 1 uses the user's own default icons (icon_pa_*), and any other value uses the
        // HR icons (icon_cp_message_*). isGender() true picks the woman variant. With a photo URL,
        // Glide loads it with the default as placeholder and error image, passing 1 and the
        // text_gray colour to GlideColorCircleTransform.
        if (showPhoto != null) {
            if (list.get(mPosition).getuserType() == 1) {//本人
                if (list.get(mPosition).isGender()) {
                    if (TextUtils.isEmpty(list.get(mPosition).getPhoto())) {
                        showPhoto.setImageResource(R.mipmap.icon_pa_woman);
                    } else {
                        Glide.with(context).load(list.get(mPosition).getPhoto().replace("https", "http"))
                                .placeholder(R.mipmap.icon_pa_woman).error(R.mipmap.icon_pa_woman)
                                .transform(new GlideColorCircleTransform(context, 1, ContextCompat.getColor(context, R.color.text_gray)))
                                .into(showPhoto);
                    }
                } else {
                    if (TextUtils.isEmpty(list.get(mPosition).getPhoto())) {
                        showPhoto.setImageResource(R.mipmap.icon_pa_man);
                    } else {
                        Glide.with(context).load(list.get(mPosition).getPhoto().replace("https", "http"))
                                .placeholder(R.mipmap.icon_pa_man).error(R.mipmap.icon_pa_man)
                                .transform(new GlideColorCircleTransform(context, 1, ContextCompat.getColor(context, R.color.text_gray)))
                                .into(showPhoto);
                    }
                }
            } else {//HR
                if (list.get(mPosition).isGender()) {
                    if (TextUtils.isEmpty(list.get(mPosition).getPhoto())) {
                        showPhoto.setImageResource(R.mipmap.icon_cp_message_woman);
                    } else {
                        Glide.with(context).load(list.get(mPosition).getPhoto().replace("https", "http"))
                                .placeholder(R.mipmap.icon_cp_message_woman).error(R.mipmap.icon_cp_message_woman)
                                .transform(new GlideColorCircleTransform(context, 1, ContextCompat.getColor(context, R.color.text_gray)))
                                .into(showPhoto);
                    }
                } else {
                    if (TextUtils.isEmpty(list.get(mPosition).getPhoto())) {
                        showPhoto.setImageResource(R.mipmap.icon_cp_message_man);
                    } else {
                        Glide.with(context).load(list.get(mPosition).getPhoto().replace("https", "http"))
                                .placeholder(R.mipmap.icon_cp_message_man).error(R.mipmap.icon_cp_message_man)
                                .transform(new GlideColorCircleTransform(context, 1, ContextCompat.getColor(context, R.color.text_gray)))
                                .into(showPhoto);
                    }
                }
            }
            // The listener is attached for every sender but acts only for userType 2. It opens the
            // job detail when EnJobId is present, otherwise the company detail when EnCpMainId is
            // present, and the literal text 'null' counts as absent. Example: EnJobId 'null' with
            // a company id set opens CpDetailActivity.
            showPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(mPosition).getuserType() == 2) {
                        //点击是hr的话 跳转至职位页面/公司页面
                        if (!TextUtils.isEmpty(list.get(mPosition).getEnJobId()) && !"null".equals(list.get(mPosition).getEnJobId())) {
                            Intent intent = new Intent(context, JobDetailActivity.class);
                            intent.putExtra("mSource", 1);
                            intent.putExtra("JobId", list.get(mPosition).getEnJobId());
                            context.startActivity(intent);
                        } else if (!TextUtils.isEmpty(list.get(mPosition).getEnCpMainId()) && !"null".equals(list.get(mPosition).getEnCpMainId())) {
                            Intent intent = new Intent(context, CpDetailActivity.class);
                            intent.putExtra("mSource", 1);
                            intent.putExtra("companyid", list.get(mPosition).getEnCpMainId());
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Callback for the send buttons on pending cards: it receives the message type to send (4, 5
     * or 15 from this adapter) and the id taken from the card's JSON.
     */
    public interface PaMessageDetailListener {
        void sendJob(int messageType, String id);
    }

    /**
     * Takes the part before the first dot, so '30.gif' becomes '30', and shows a bundled GIF.
     * Names '1' to '24' select emo_frog_1 to emo_frog_24, and '25' to '48' select emo_wtg_1 to
     * emo_wtg_24, that is, the number minus 24. Any other name matches no case and leaves the view
     * unchanged.
     */
    private void showEmoij(String icon, GifImageView gifImageView) {
        String[] filename = icon.split("\\.");
        switch (filename[0]) {//根据获取到的字符串，显示gif图片
            // 蛙
            case "1":
                gifImageView.setImageResource(R.drawable.emo_frog_1);
                break;
            case "2":
                gifImageView.setImageResource(R.drawable.emo_frog_2);
                break;
            case "3":
                gifImageView.setImageResource(R.drawable.emo_frog_3);
                break;
            case "4":
                gifImageView.setImageResource(R.drawable.emo_frog_4);
                break;
            case "5":
                gifImageView.setImageResource(R.drawable.emo_frog_5);
                break;
            case "6":
                gifImageView.setImageResource(R.drawable.emo_frog_6);
                break;
            case "7":
                gifImageView.setImageResource(R.drawable.emo_frog_7);
                break;
            case "8":
                gifImageView.setImageResource(R.drawable.emo_frog_8);
                break;
            case "9":
                gifImageView.setImageResource(R.drawable.emo_frog_9);
                break;
            case "10":
                gifImageView.setImageResource(R.drawable.emo_frog_10);
                break;
            case "11":
                gifImageView.setImageResource(R.drawable.emo_frog_11);
                break;
            case "12":
                gifImageView.setImageResource(R.drawable.emo_frog_12);
                break;
            case "13":
                gifImageView.setImageResource(R.drawable.emo_frog_13);
                break;
            case "14":
                gifImageView.setImageResource(R.drawable.emo_frog_14);
                break;
            case "15":
                gifImageView.setImageResource(R.drawable.emo_frog_15);
                break;
            case "16":
                gifImageView.setImageResource(R.drawable.emo_frog_16);
                break;
            case "17":
                gifImageView.setImageResource(R.drawable.emo_frog_17);
                break;
            case "18":
                gifImageView.setImageResource(R.drawable.emo_frog_18);
                break;
            case "19":
                gifImageView.setImageResource(R.drawable.emo_frog_19);
                break;
            case "20":
                gifImageView.setImageResource(R.drawable.emo_frog_20);
                break;
            case "21":
                gifImageView.setImageResource(R.drawable.emo_frog_21);
                break;
            case "22":
                gifImageView.setImageResource(R.drawable.emo_frog_22);
                break;
            case "23":
                gifImageView.setImageResource(R.drawable.emo_frog_23);
                break;
            case "24":
                gifImageView.setImageResource(R.drawable.emo_frog_24);
                break;

            // 弯头哥
            case "25":
                gifImageView.setImageResource(R.drawable.emo_wtg_1);
                break;
            case "26":
                gifImageView.setImageResource(R.drawable.emo_wtg_2);
                break;
            case "27":
                gifImageView.setImageResource(R.drawable.emo_wtg_3);
                break;
            case "28":
                gifImageView.setImageResource(R.drawable.emo_wtg_4);
                break;
            case "29":
                gifImageView.setImageResource(R.drawable.emo_wtg_5);
                break;
            case "30":
                gifImageView.setImageResource(R.drawable.emo_wtg_6);
                break;
            case "31":
                gifImageView.setImageResource(R.drawable.emo_wtg_7);
                break;
            case "32":
                gifImageView.setImageResource(R.drawable.emo_wtg_8);
                break;
            case "33":
                gifImageView.setImageResource(R.drawable.emo_wtg_9);
                break;
            case "34":
                gifImageView.setImageResource(R.drawable.emo_wtg_10);
                break;
            case "35":
                gifImageView.setImageResource(R.drawable.emo_wtg_11);
                break;
            case "36":
                gifImageView.setImageResource(R.drawable.emo_wtg_12);
                break;
            case "37":
                gifImageView.setImageResource(R.drawable.emo_wtg_13);
                break;
            case "38":
                gifImageView.setImageResource(R.drawable.emo_wtg_14);
                break;
            case "39":
                gifImageView.setImageResource(R.drawable.emo_wtg_15);
                break;
            case "40":
                gifImageView.setImageResource(R.drawable.emo_wtg_16);
                break;
            case "41":
                gifImageView.setImageResource(R.drawable.emo_wtg_17);
                break;
            case "42":
                gifImageView.setImageResource(R.drawable.emo_wtg_18);
                break;
            case "43":
                gifImageView.setImageResource(R.drawable.emo_wtg_19);
                break;
            case "44":
                gifImageView.setImageResource(R.drawable.emo_wtg_20);
                break;
            case "45":
                gifImageView.setImageResource(R.drawable.emo_wtg_21);
                break;
            case "46":
                gifImageView.setImageResource(R.drawable.emo_wtg_22);
                break;
            case "47":
                gifImageView.setImageResource(R.drawable.emo_wtg_23);
                break;
            case "48":
                gifImageView.setImageResource(R.drawable.emo_wtg_24);
                break;
        }
    }

    private void toast(String msg) {
        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

}
