/*
 * Binds one chat conversation's message list to a RecyclerView, with an optional header view at
 * the top and an optional footer view at the bottom wrapped around the message rows.
 * getItemViewType turns each message's type and userType into a view type, onCreateViewHolder
 * inflates the matching row layout, and onBindViewHolder fills that row. Text, emoji GIF, picture
 * and call-record rows share setShowTimeAndPhoto, which sets the time label and the avatar and its
 * click handler. getItemCount, getItemViewType and getRealPosition all shift positions by one when
 * a header is set, so header and footer changes must go through the setters that notify the
 * adapter.
 */
package com.zendaza.androidproject51rc.company.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.ChatOrderInfoBean;
import com.zendaza.androidproject51rc.company.bean.ChatMessageListBean;
import com.zendaza.androidproject51rc.company.page.cvmanager.CvDetailActivity;
import com.zendaza.androidproject51rc.company.page.messages.ImageBigActivity;
import com.zendaza.androidproject51rc.utils.AppUtils;
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils;
import com.zendaza.androidproject51rc.utils.Common;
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
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Rows are keyed by the view-type constants below; a row's layout and the holder fields bound for
 * it depend on that type alone, so a new message kind needs a constant, a branch in
 * getItemViewType, a layout in onCreateViewHolder and a bind branch.
 */
public class CpMessageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL0 = 99;//不属于以下任何一种消息类型
    private static final int TYPE_NORMAL11 = 1011;//求职者文字消息
    private static final int TYPE_NORMAL12 = 1012;//企业文字消息
    private static final int TYPE_NORMAL21 = 1021;//求职者表情消息
    private static final int TYPE_NORMAL22 = 1022;//企业表情消息
    private static final int TYPE_NORMAL31 = 1031;//求职者图片消息
    private static final int TYPE_NORMAL32 = 1032;//企业图片消息
    /**
     * Types 104 and 105 get no layout of their own: onCreateViewHolder falls through to
     * item_message_list_null_layout for them, and onBindViewHolder binds no data for them.
     */
    private static final int TYPE_NORMAL104 = 104;
    private static final int TYPE_NORMAL105 = 105;
    private static final int TYPE_NORMAL1061 = 1061;//求职者通话记录消息
    private static final int TYPE_NORMAL1062 = 1062;//企业通话记录消息
    /**
     * The footer and header values must differ from every message view type, because
     * getItemViewType returns them through the same int channel.
     */
    private static final int TYPE_FOOTER = 200;//底部脚布局
    private static final int TYPE_HEADER = 300;//头部头布局

    /**
     * Used to inflate rows, resolve colours and drawables, run Glide loads and start the detail
     * activities from click listeners.
     */
    private Context context;
    private View footerView;
    private View headerView;
    /**
     * Read once when the adapter is built; setShowTimeAndPhoto compares each message's year with
     * it to decide whether the year is printed.
     */
    private int currentYear=Calendar.getInstance().get(Calendar.YEAR);
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");//yyyy
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");//yyyy年MM月dd日 HH:mm
    private SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日 HH:mm");//MM月dd日 HH:mm
    /**
     * Parses AddDate values that contain no "T"; values containing "T" go through AppUtils.toDate
     * instead.
     */
    private SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//yyyy-MM-dd HH:mm:ss
    private SimpleDateFormat sdf5 = new SimpleDateFormat("yyy-MM-dd");//yyy-MM-dd
    /**
     * Gives the hour and minute part of every label, alone for today's messages and after a prefix
     * otherwise.
     */
    private SimpleDateFormat sdf6 = new SimpleDateFormat("HH:mm");//HH:mm
    private LayoutInflater inflater;
    /**
     * The caller's list is kept as is, not copied, so changes the caller makes to it show here
     * only after a notify call on this adapter.
     */
    private List<ChatMessageListBean> list; //数据
    /**
     * Chooses the mCvType extra sent to CvDetailActivity when a job seeker's avatar is clicked: 1
     * sends 0, any other value sends 6.
     */
    private int cvHasDownload = 0;

    /**
     * The inflater is built once from the given context and reused for every row that
     * onCreateViewHolder creates.
     */
    public CpMessageDetailAdapter(Context mContext, List<ChatMessageListBean> mList,int cvHasDownload) {
        this.context = mContext;
        this.list = mList;
        this.cvHasDownload=cvHasDownload;
        inflater = LayoutInflater.from(mContext);
    }

    //设置FooterView
    public void setFooterView(View mFooterView) {
        this.footerView = mFooterView;
        // Called after the field is set, so getItemCount already counts the footer and
        // getItemCount() - 1 is the footer's own index; with 5 messages and no header that is
        // index 5.
        notifyItemInserted(getItemCount() - 1);
    }
    //获取FooterView
    public View getFooterView() {
        return footerView;
    }
    //设置HeaderView
    public void setHeaderView(View mHeaderView){
        this.headerView = mHeaderView;
        // The header always takes index 0, shifting every message row down by one.
        notifyItemInserted(0);
    }
    //隐藏HeaderView
    public void setHeaderViewHide(){
        this.headerView = null;
        // A full refresh is used because every message row moves up by one when the header goes
        // away.
        notifyDataSetChanged();
    }
    //获取HeaderView
    public View getHeaderView() {
        return headerView;
    }
    //隐藏FooterView
    public void setFooterViewHide() {
        // Clearing the field first makes getItemCount drop the footer before the full refresh.
        this.footerView = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        //先判断是否有头布局和脚布局且必须是最后一个脚布局和第一个头布局
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        //有头布局时列表下标为位置减一
        if (headerView != null) {
            // Turns the adapter position into a list index: with a header, adapter position 3
            // reads list element 2.
            position--;
        }
        //处理正常布局数据
        if (list.get(position).getMessageType() == -1) {
            return TYPE_NORMAL0;
        } else if (list.get(position).getMessageType() == 1) {
            if (list.get(position).getuserType() == 2) {
                return TYPE_NORMAL12;
            } else {
                return TYPE_NORMAL11;
            }
        } else if (list.get(position).getMessageType() == 2) {
            if (list.get(position).getuserType() == 2) {
                return TYPE_NORMAL22;
            } else {
                return TYPE_NORMAL21;
            }
        } else if (list.get(position).getMessageType() == 3) {
            if (list.get(position).getuserType() == 2) {
                return TYPE_NORMAL32;
            } else {
                return TYPE_NORMAL31;
            }
        } else if (list.get(position).getMessageType() == 4) {
            return TYPE_NORMAL104;
        } else if (list.get(position).getMessageType() == 5) {
            return TYPE_NORMAL105;
        } else if (list.get(position).getMessageType() == 17) {
            if (list.get(position).getuserType() == 2) {
                return TYPE_NORMAL1062;
            } else {
                return TYPE_NORMAL1061;
            }
        } else {
            if (list.get(position).getuserType() == 2) {
                return TYPE_NORMAL12;
            } else {
                return TYPE_NORMAL11;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //正常布局型、加载更多型、头布局型
        if (viewType == TYPE_FOOTER) {
            // The footer and header holders wrap the one view instance held by this adapter rather
            // than inflating a new one.
            return new FooterViewHolder(footerView);
        }
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }

        // Each branch inflates with attachToRoot false, leaving the RecyclerView to add the row
        // itself, and wraps it in the same MyViewHolder class.
        if (viewType == TYPE_NORMAL0) {
            View view = inflater.inflate(R.layout.item_message_list0_layout, parent, false);
            CpMessageDetailAdapter.MyViewHolder holder = new CpMessageDetailAdapter.MyViewHolder(view);
            return holder;
        } else if (viewType == TYPE_NORMAL11) {
            View view = inflater.inflate(R.layout.item_message_list11_layout, parent, false);
            CpMessageDetailAdapter.MyViewHolder holder = new CpMessageDetailAdapter.MyViewHolder(view);
            return holder;
        } else if (viewType == TYPE_NORMAL12) {
            View view = inflater.inflate(R.layout.item_message_list12_layout, parent, false);
            CpMessageDetailAdapter.MyViewHolder holder = new CpMessageDetailAdapter.MyViewHolder(view);
            return holder;
        } else if (viewType == TYPE_NORMAL21) {
            View view = inflater.inflate(R.layout.item_message_list21_layout, parent, false);
            CpMessageDetailAdapter.MyViewHolder holder = new CpMessageDetailAdapter.MyViewHolder(view);
            return holder;
        } else if (viewType == TYPE_NORMAL22) {
            View view = inflater.inflate(R.layout.item_message_list22_layout, parent, false);
            CpMessageDetailAdapter.MyViewHolder holder = new CpMessageDetailAdapter.MyViewHolder(view);
            return holder;
        } else if (viewType == TYPE_NORMAL31) {
            View view = inflater.inflate(R.layout.item_message_list31_layout, parent, false);
            CpMessageDetailAdapter.MyViewHolder holder = new CpMessageDetailAdapter.MyViewHolder(view);
            return holder;
        } else if (viewType == TYPE_NORMAL32) {
            View view = inflater.inflate(R.layout.item_message_list32_layout, parent, false);
            CpMessageDetailAdapter.MyViewHolder holder = new CpMessageDetailAdapter.MyViewHolder(view);
            return holder;
        } else if (viewType == TYPE_NORMAL1061) {
            View view = inflater.inflate(R.layout.item_message_list1171_layout, parent, false);
            CpMessageDetailAdapter.MyViewHolder holder = new CpMessageDetailAdapter.MyViewHolder(view);
            return holder;
        } else if (viewType == TYPE_NORMAL1062) {
            View view = inflater.inflate(R.layout.item_message_list1172_layout, parent, false);
            CpMessageDetailAdapter.MyViewHolder holder = new CpMessageDetailAdapter.MyViewHolder(view);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.item_message_list_null_layout, parent, false);
            CpMessageDetailAdapter.MyViewHolder holder = new CpMessageDetailAdapter.MyViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows carry no message data, so binding stops before the cast to
        // MyViewHolder, which would fail for their holder classes.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Every type that reaches this point was created by onCreateViewHolder as a MyViewHolder,
        // so the cast holds.
        final CpMessageDetailAdapter.MyViewHolder mHolder = (CpMessageDetailAdapter.MyViewHolder) holder;
        // The list index comes from the holder's layout position through getRealPosition, not from
        // the position argument; the view-type checks below take the adapter position.
        int mPosition = getRealPosition(mHolder);
        if (getItemViewType(position) == TYPE_NORMAL11) {
            // Text rows need only the shared time and avatar setup plus the message text.
            setShowTimeAndPhoto(mPosition, mHolder.message_list11_time_tv, mHolder.message_list11_riv);
            mHolder.message_list11_title_tv.setText(list.get(mPosition).getMessage());
        } else if (getItemViewType(position) == TYPE_NORMAL12) {
            setShowTimeAndPhoto(mPosition, mHolder.message_list12_time_tv, mHolder.message_list12_riv);
            mHolder.message_list12_title_tv.setText(list.get(mPosition).getMessage());
            // Only the company-side variants have a read-state label; isViewed picks between 已读
            // and 未读.
            if (list.get(mPosition).isViewed()) {
                mHolder.item_message_list12_readed_tv.setText("已读");
            } else {
                mHolder.item_message_list12_readed_tv.setText("未读");
            }
        } else if (getItemViewType(position) == TYPE_NORMAL21) {
            setShowTimeAndPhoto(mPosition, mHolder.message_list21_time_tv, mHolder.message_list21_riv);
            // The emoji is named only when the message contains ".gif"; otherwise the GIF view
            // keeps whatever image it had.
            if (list.get(mPosition).getMessage().contains(".gif")) {
                showEmoij(list.get(mPosition).getMessage(), mHolder.message_list21_gif_iv);
            }
        } else if (getItemViewType(position) == TYPE_NORMAL22) {
            setShowTimeAndPhoto(mPosition, mHolder.message_list22_time_tv, mHolder.message_list22_riv);
            if (list.get(mPosition).getMessage().contains(".gif")) {
                showEmoij(list.get(mPosition).getMessage(), mHolder.message_list22_gif_iv);
            }
            if (list.get(mPosition).isViewed()) {
                mHolder.item_message_list22_readed_tv.setText("已读");
            } else {
                mHolder.item_message_list22_readed_tv.setText("未读");
            }
        } else if (getItemViewType(position) == TYPE_NORMAL31) {
            // The null check guards against a type-31 layout that lacks the image view, since
            // findViewById gives null for a missing id.
            if (mHolder.message_list31_img_iv != null) {
                //求职者图片
                Glide.with(context).load(list.get(mPosition).getMessage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) mHolder.message_list31_img_iv.getLayoutParams();
                        // The width is capped at 150 dp converted to pixels; smaller images keep
                        // their own width.
                        int mDefaultWidth = new AppUtils().dip2px(context, 150);
                        if (mDefaultWidth < resource.getWidth()) {
                            imgParams.width = mDefaultWidth;
                        } else {
                            imgParams.width = resource.getWidth();
                        }
                        // Height keeps the aspect ratio with integer arithmetic: if the cap comes
                        // to 450 px, a 1200x900 bitmap gets 450 x 450*900/1200 = 337; a 300x600
                        // bitmap stays 300 x 600.
                        imgParams.height = imgParams.width * resource.getHeight() / resource.getWidth();
                        mHolder.message_list31_img_iv.setLayoutParams(imgParams);
                        mHolder.message_list31_img_iv.setImageBitmap(resource);
                    }
                });
                setShowTimeAndPhoto(mPosition, mHolder.message_list31_time_tv, mHolder.message_list31_riv);
                // The click listener is attached only when there is a URL to open; a row with an
                // empty message gets no new listener.
                if (!TextUtils.isEmpty(list.get(mPosition).getMessage())){
                    mHolder.message_list31_img_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i_getvalue = new Intent(context, ImageBigActivity.class);
                            // The listener reads the list at the index captured at bind time, so
                            // it opens that message's image even if the row is clicked later.
                            i_getvalue.putExtra("mPhotoUrl", list.get(mPosition).getMessage());
                            context.startActivity(i_getvalue);
                        }
                    });
                }
            }
        } else if (getItemViewType(position) == TYPE_NORMAL32) {
            //企业图片
            if (list.get(mPosition).getMessage().contains("http")){
                Glide.with(context).load(list.get(mPosition).getMessage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) mHolder.message_list32_img_iv.getLayoutParams();
                        int mDefaultWidth = new AppUtils().dip2px(context, 150);
                        if (mDefaultWidth < resource.getWidth()) {
                            imgParams.width = mDefaultWidth;
                        } else {
                            imgParams.width = resource.getWidth();
                        }
                        imgParams.height = imgParams.width * resource.getHeight() / resource.getWidth();
                        mHolder.message_list32_img_iv.setLayoutParams(imgParams);
                        mHolder.message_list32_img_iv.setImageBitmap(resource);
                    }
                });
            }else {
                // Decoded on the calling thread, so the local image is sized and shown in the same
                // bind pass instead of through a callback.
                Bitmap bitmap = BitmapManagerUtils.getSmallBitmap(list.get(mPosition).getMessage());
                LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) mHolder.message_list32_img_iv.getLayoutParams();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int mDefaultWidth = new AppUtils().dip2px(context, 150);
                if (mDefaultWidth < bitmap.getWidth()) {
                    imgParams.width = mDefaultWidth;
                } else {
                    imgParams.width = bitmap.getWidth();
                }
                // Same sizing rule as the Glide branch: width capped at 150 dp, height scaled to
                // keep the bitmap's aspect ratio.
                imgParams.height = imgParams.width * bitmap.getHeight() / bitmap.getWidth();
                mHolder.message_list32_img_iv.setLayoutParams(imgParams);
                mHolder.message_list32_img_iv.setImageBitmap(bitmap);
            }
            // The time and avatar are set after the image branch for company pictures, but before
            // nothing else depends on them, so the order does not affect the result.
            setShowTimeAndPhoto(mPosition, mHolder.message_list32_time_tv, mHolder.message_list32_riv);
            if (list.get(mPosition).isViewed()) {
                mHolder.item_message_list32_readed_tv.setText("已读");
            } else {
                mHolder.item_message_list32_readed_tv.setText("未读");
            }
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())){
                mHolder.message_list32_img_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i_getvalue = new Intent(context, ImageBigActivity.class);
                        i_getvalue.putExtra("mPhotoUrl", list.get(mPosition).getMessage());
                        context.startActivity(i_getvalue);
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_NORMAL104||getItemViewType(position) == TYPE_NORMAL105) {
            //这两种类型无需绑定数据
        } else if (getItemViewType(position) == TYPE_NORMAL1061) {
            // The label is reset to no icon, empty text and the blue colour before parsing, so a
            // recycled row never keeps the previous call's icon or text.
            setShowTimeAndPhoto(mPosition, mHolder.message_list1171_time_tv, mHolder.message_list1171_riv);
            mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mHolder.message_list1171_title_tv.setText("");
            mHolder.message_list1171_title_tv.setTextColor(ContextCompat.getColor(context,
                                    R.color.text_blue));
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                ArrayList<ChatOrderInfoBean> chatOrderInfoBeanList = new ArrayList<>();
                // The message is parsed as a JSON array of ChatOrderInfoBean, and only the first
                // element is read below.
                chatOrderInfoBeanList.addAll((Collection<? extends ChatOrderInfoBean>) new Gson().fromJson(list.get(mPosition).getMessage(), new
                        TypeToken<List<ChatOrderInfoBean>>() {
                        }.getType()));
                // Status 1 shows the duration only when playSeconds is above 0, so a status-1
                // record with 0 seconds leaves the label empty with no icon; videoType 1 picks the
                // video icon, any other value the voice icon.
                if (chatOrderInfoBeanList.get(0).getStatus() == 1) {
                    if (chatOrderInfoBeanList.get(0).getPlaySeconds() > 0) {
                        mHolder.message_list1171_title_tv.setText("通话时长 " + Common.GetMinutes(chatOrderInfoBeanList.get(0).getPlaySeconds()));
                        if (chatOrderInfoBeanList.get(0).getVideoType() == 1) {
                            //视频通话
                            mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                    R.mipmap.icon_video_blue), null, null, null);
                        } else {
                            //语音通话
                            mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                    R.mipmap.icon_voice_blue), null, null, null);
                        }
                    }
                } else if (chatOrderInfoBeanList.get(0).getStatus() == 2) {
                    // In this job-seeker branch status 2 reads 对方已取消 and status 3 reads 已取消;
                    // status 4 reads 未接听, and any other status leaves the label empty.
                    mHolder.message_list1171_title_tv.setText("对方已取消");
                    if (chatOrderInfoBeanList.get(0).getVideoType() == 1) {
                        mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                R.mipmap.icon_video_blue), null, null, null);
                    } else {
                        mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                R.mipmap.icon_voice_blue), null, null, null);
                    }
                } else if (chatOrderInfoBeanList.get(0).getStatus() == 3) {
                    mHolder.message_list1171_title_tv.setText("已取消");
                    if (chatOrderInfoBeanList.get(0).getVideoType() == 1) {
                        mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                R.mipmap.icon_video_blue), null, null, null);
                    } else {
                        mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                R.mipmap.icon_voice_blue), null, null, null);
                    }
                } else if (chatOrderInfoBeanList.get(0).getStatus() == 4) {
                    mHolder.message_list1171_title_tv.setText("未接听");
                    if (chatOrderInfoBeanList.get(0).getVideoType() == 1) {
                        mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                R.mipmap.icon_video_blue), null, null, null);
                    } else {
                        mHolder.message_list1171_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                R.mipmap.icon_voice_blue), null, null, null);
                    }
                }
            }
        } else if (getItemViewType(position) == TYPE_NORMAL1062) {
            // Company call records use the white icons and white text in place of the blue ones,
            // with the same reset before parsing.
            setShowTimeAndPhoto(mPosition, mHolder.message_list1172_time_tv, mHolder.message_list1172_riv);
            mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mHolder.message_list1172_title_tv.setText("");
            mHolder.message_list1172_title_tv.setTextColor(ContextCompat.getColor(context,
                    R.color.white));
            if (!TextUtils.isEmpty(list.get(mPosition).getMessage())) {
                ArrayList<ChatOrderInfoBean> chatOrderInfoBeanList = new ArrayList<>();
                // Same parse as the job-seeker branch: a JSON array whose first element drives the
                // label.
                chatOrderInfoBeanList.addAll((Collection<? extends ChatOrderInfoBean>) new Gson().fromJson(list.get(mPosition).getMessage(), new
                        TypeToken<List<ChatOrderInfoBean>>() {
                        }.getType()));
                // Status 1 with playSeconds above 0 prints the duration with Common.GetMinutes;
                // with 0 seconds the label stays empty.
                if (chatOrderInfoBeanList.get(0).getStatus() == 1) {
                    if (chatOrderInfoBeanList.get(0).getPlaySeconds() > 0) {
                        mHolder.message_list1172_title_tv.setText("通话时长 " + Common.GetMinutes(chatOrderInfoBeanList.get(0).getPlaySeconds()));
                        if (chatOrderInfoBeanList.get(0).getVideoType() == 1) {
                            //视频通话
                            mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                    R.mipmap.icon_video_white), null, null, null);
                        } else {
                            //语音通话
                            mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                    R.mipmap.icon_voice_white), null, null, null);
                        }
                    }
                } else if (chatOrderInfoBeanList.get(0).getStatus() == 2) {
                    // In this company branch status 2 reads 已取消 and status 3 reads 对方已取消, the
                    // reverse of the job-seeker branch; status 4 reads 未接听.
                    mHolder.message_list1172_title_tv.setText("已取消");
                    if (chatOrderInfoBeanList.get(0).getVideoType() == 1) {
                        mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                R.mipmap.icon_video_white), null, null, null);
                    } else {
                        mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                R.mipmap.icon_voice_white), null, null, null);
                    }
                } else if (chatOrderInfoBeanList.get(0).getStatus() == 3) {
                    mHolder.message_list1172_title_tv.setText("对方已取消");
                    if (chatOrderInfoBeanList.get(0).getVideoType() == 1) {
                        mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                R.mipmap.icon_video_white), null, null, null);
                    } else {
                        mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                R.mipmap.icon_voice_white), null, null, null);
                    }
                } else if (chatOrderInfoBeanList.get(0).getStatus() == 4) {
                    mHolder.message_list1172_title_tv.setText("未接听");
                    if (chatOrderInfoBeanList.get(0).getVideoType() == 1) {
                        mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                R.mipmap.icon_video_white), null, null, null);
                    } else {
                        mHolder.message_list1172_title_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                                R.mipmap.icon_voice_white), null, null, null);
                    }
                }
            }
            // Only this company call-record variant shows read state among the two call-record
            // types.
            if (list.get(mPosition).isViewed()) {
                mHolder.item_message_list1172_readed_tv.setText("已读");
            } else {
                mHolder.item_message_list1172_readed_tv.setText("未读");
            }
        }
    }

    /**
     * Subtracts one from the layout position whenever a header is set. A footer sits after all
     * message rows, so with only a footer the layout position is returned unchanged.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        // The layout position reflects the last layout pass, which can differ from the adapter
        // position while updates are still pending.
        int position = holder.getLayoutPosition();
        //有头布局时位置减一，只有脚布局或两者都没有时不变
        if (headerView == null && footerView == null) {
            return position;
        } else if (headerView != null && footerView == null) {
            return position - 1;
        } else if (headerView == null && footerView != null) {
            return position;
        } else {
            return position - 1;
        }
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * One holder class serves every message layout; findViewById returns null for ids absent
         * from the inflated layout, so only the fields of the row's own type are non-null.
         */
        TextView message_list11_time_tv, message_list11_title_tv;
        ImageView message_list11_riv;

        TextView message_list12_time_tv, message_list12_title_tv;
        ImageView message_list12_riv, message_list12_loading_iv;
        TextView item_message_list12_readed_tv;

        TextView message_list21_time_tv;
        ImageView message_list21_riv;
        GifImageView message_list21_gif_iv;

        TextView message_list22_time_tv;
        ImageView message_list22_riv;
        GifImageView message_list22_gif_iv;
        ImageView message_list22_loading_iv;
        TextView item_message_list22_readed_tv;

        TextView message_list31_time_tv;
        ImageView message_list31_riv;
        RoundedImageView message_list31_img_iv;

        TextView message_list32_time_tv;
        ImageView message_list32_riv;
        RoundedImageView message_list32_img_iv;
        ImageView message_list32_loading_iv;
        TextView item_message_list32_readed_tv;

        TextView message_list1171_time_tv, message_list1171_title_tv;
        ImageView message_list1171_riv;
        TextView message_list1172_time_tv, message_list1172_title_tv;
        ImageView message_list1172_title_jiantou_iv, message_list1172_riv, message_list1172_loading_iv;
        TextView item_message_list1172_readed_tv;

        /**
         * All lookups run for every layout, so a row's holder carries nulls for the other types'
         * views and bind code must touch only its own type's fields.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            message_list11_time_tv = (TextView) itemView.findViewById(R.id.message_list11_time_tv);
            message_list11_title_tv = (TextView) itemView.findViewById(R.id.message_list11_title_tv);
            message_list11_riv = (ImageView) itemView.findViewById(R.id.message_list11_riv);

            message_list12_time_tv = (TextView) itemView.findViewById(R.id.message_list12_time_tv);
            message_list12_title_tv = (TextView) itemView.findViewById(R.id.message_list12_title_tv);
            message_list12_riv = (ImageView) itemView.findViewById(R.id.message_list12_riv);
            message_list12_loading_iv = (ImageView) itemView.findViewById(R.id.message_list12_loading_iv);
            item_message_list12_readed_tv = (TextView) itemView.findViewById(R.id.item_message_list12_readed_tv);

            message_list21_time_tv = (TextView) itemView.findViewById(R.id.message_list21_time_tv);
            message_list21_riv = (ImageView) itemView.findViewById(R.id.message_list21_riv);
            message_list21_gif_iv = (GifImageView) itemView.findViewById(R.id.message_list21_gif_iv);

            message_list22_time_tv = (TextView) itemView.findViewById(R.id.message_list22_time_tv);
            message_list22_riv = (ImageView) itemView.findViewById(R.id.message_list22_riv);
            message_list22_gif_iv = (GifImageView) itemView.findViewById(R.id.message_list22_gif_iv);
            message_list22_loading_iv = (ImageView) itemView.findViewById(R.id.message_list22_loading_iv);
            item_message_list22_readed_tv = (TextView) itemView.findViewById(R.id.item_message_list22_readed_tv);

            message_list31_time_tv = (TextView) itemView.findViewById(R.id.message_list31_time_tv);
            message_list31_riv = (ImageView) itemView.findViewById(R.id.message_list31_riv);
            message_list31_img_iv = (RoundedImageView) itemView.findViewById(R.id.message_list31_img_iv);

            message_list32_time_tv = (TextView) itemView.findViewById(R.id.message_list32_time_tv);
            message_list32_riv = (ImageView) itemView.findViewById(R.id.message_list32_riv);
            message_list32_img_iv = (RoundedImageView) itemView.findViewById(R.id.message_list32_img_iv);
            message_list32_loading_iv = (ImageView) itemView.findViewById(R.id.message_list32_loading_iv);
            item_message_list32_readed_tv = (TextView) itemView.findViewById(R.id.item_message_list32_readed_tv);

            message_list1171_time_tv = (TextView) itemView.findViewById(R.id.message_list1171_time_tv);
            message_list1171_title_tv = (TextView) itemView.findViewById(R.id.message_list1171_title_tv);
            message_list1171_riv = (ImageView) itemView.findViewById(R.id.message_list1171_riv);

            message_list1172_time_tv = (TextView) itemView.findViewById(R.id.message_list1172_time_tv);
            message_list1172_title_tv = (TextView) itemView.findViewById(R.id.message_list1172_title_tv);
            message_list1172_title_jiantou_iv = (ImageView) itemView.findViewById(R.id.message_list1172_title_jiantou_iv);
            message_list1172_riv = (ImageView) itemView.findViewById(R.id.message_list1172_riv);
            message_list1172_loading_iv = (ImageView) itemView.findViewById(R.id.message_list1172_loading_iv);
            item_message_list1172_readed_tv = (TextView) itemView.findViewById(R.id.item_message_list1172_readed_tv);
        }
    }

    /**
     * One extra row is counted for each of the header and footer that is set: 10 messages with
     * both gives 12.
     */
    @Override
    public int getItemCount() {
        if (headerView == null && footerView == null) {
            return list.size();
        } else if (headerView == null && footerView != null) {
            return list.size() + 1;
        }else if (headerView != null && footerView == null) {
            return list.size() + 1;
        }else {
            return list.size() + 2;
        }
    }

    /**
     * Sets the time label from the message's AddDate relative to the message before it, then picks
     * the avatar by userType and gender and sets the avatar click handler.
     */
    private void setShowTimeAndPhoto(final int mPosition, TextView message_time_tv, ImageView message_riv) {
        // With an empty AddDate the whole time block is skipped and the label's text and
        // visibility are not touched.
        if (!TextUtils.isEmpty(list.get(mPosition).getAddDate())) {
            Date lastDate = new Date();
            if (!TextUtils.isEmpty(list.get(mPosition).getAddDate())) {
                // A date containing "T" goes through AppUtils.toDate; any other text is parsed as
                // yyyy-MM-dd HH:mm:ss, and a parse failure falls back to the current time.
                if (list.get(mPosition).getAddDate().contains("T")) {
                    lastDate = new AppUtils().toDate(list.get(mPosition).getAddDate());
                } else {
                    try {
                        lastDate = sdf4.parse(list.get(mPosition).getAddDate());
                    } catch (ParseException e) {
                        lastDate = new Date();
                    }
                }
            }
            // The first message always shows its time, since there is no earlier message to
            // compare with.
            if (mPosition == 0) {
                message_time_tv.setVisibility(View.VISIBLE);
                long time = lastDate.getTime();
                // getDayWeek's result is compared with 今天 and 昨天; any other result falls through
                // to a year check without the weekday step used for later rows.
                String dayWeek = new AppUtils().getDayWeek(time);
                if (dayWeek.equals("今天")) {
                    message_time_tv.setText(sdf6.format(lastDate));
                } else if (dayWeek.equals("昨天")) {
                    message_time_tv.setText("昨天 " + sdf6.format(lastDate));
                } else {
                    // toInt falls back to 0 if the formatted year cannot be read, which never
                    // equals currentYear, so the full date with year is printed.
                    int lastYear = new AppUtils().toInt(sdf1.format(lastDate),
                            0);
                    if (currentYear == lastYear) {
                        message_time_tv.setText(sdf3.format(lastDate));
                    } else {
                        message_time_tv.setText(sdf2.format(lastDate));
                    }
                }
            } else {
                Date lastAfterDate = new Date();
                // If the previous message has no AddDate, lastAfterDate stays as the current time,
                // so diff is usually negative and this row's time is hidden.
                if (!TextUtils.isEmpty(list.get(mPosition - 1).getAddDate())) {
                    if (list.get(mPosition - 1).getAddDate().contains("T")) {
                        lastAfterDate = new AppUtils().toDate(list.get(mPosition - 1).getAddDate());
                    } else {
                        try {
                            lastAfterDate = sdf4.parse(list.get(mPosition - 1).getAddDate());
                        } catch (ParseException e) {
                            lastAfterDate = new Date();
                        }
                    }
                }
                // The gap is in milliseconds: a previous message at 10:00:00 and this one at
                // 10:04:59 give 299000, under the 300000 limit, so the label is hidden.
                long diff = lastDate.getTime() - lastAfterDate.getTime();
                //与上一条消息间隔不少于5分钟才显示时间
                if (diff >= 5 * 60 * 1000) {
                    // Shown labels use the same today and yesterday rules as the first row, then a
                    // weekday label for up to 7 whole days back.
                    message_time_tv.setVisibility(View.VISIBLE);
                    long time = lastDate.getTime();
                    String dayWeek = new AppUtils().getDayWeek(time);
                    if (dayWeek.equals("今天")) {
                        message_time_tv.setText(sdf6.format(lastDate));
                    } else if (dayWeek.equals("昨天")) {
                        message_time_tv.setText("昨天 " + sdf6.format(lastDate));
                    } else {
                        // Whole days are counted by integer division: a message 3.5 days old gives
                        // 3 and gets the weekday label; one 8 days old gives 8 and gets a date.
                        long days = (new Date().getTime() - lastDate.getTime()) / (1000 * 60 * 60 * 24);
                        if (days <= 7) {
                            //返回“星期一”
                            message_time_tv.setText("星期" + Common.getDayOfWeekCn(sdf5.format(lastDate)) + " " + sdf6.format(lastDate));
                        } else {
                            int lastYear = new AppUtils().toInt(sdf1.format(lastDate),
                                    0);
                            if (currentYear == lastYear) {
                                message_time_tv.setText(sdf3.format(lastDate));
                            } else {
                                message_time_tv.setText(sdf2.format(lastDate));
                            }
                        }
                    }
                } else {
                    // INVISIBLE keeps the label's space in the layout while hiding the text, so
                    // rows with and without a time keep the same height.
                    message_time_tv.setVisibility(View.INVISIBLE);
                }
            }
        }
        //设置头像和点击事件
        if (list.get(mPosition).getuserType() == 2) {
            if (list.get(mPosition).isGender()) {
                if (TextUtils.isEmpty(list.get(mPosition).getPhoto())) {
                    message_riv.setImageResource(R.mipmap.icon_cp_message_woman);
                } else {
                    // The same icon serves as placeholder while loading and as fallback on error,
                    // and the photo is cropped to a circle with a one-unit gray border.
                    Glide.with(context)
                            .load(list.get(mPosition).getPhoto()).placeholder(R.mipmap.icon_cp_message_woman).error(R.mipmap.icon_cp_message_woman)
                            .transform(new GlideColorCircleTransform(context, 1, ContextCompat.getColor(context,
                                    R.color.text_gray))).into(message_riv);
                }
            } else {
                if (TextUtils.isEmpty(list.get(mPosition).getPhoto())) {
                    message_riv.setImageResource(R.mipmap.icon_cp_message_man);
                } else {
                    Glide.with(context)
                            .load(list.get(mPosition).getPhoto()).placeholder(R.mipmap.icon_cp_message_man).error(R.mipmap.icon_cp_message_man)
                            .transform(new GlideColorCircleTransform(context, 1, ContextCompat.getColor(context,
                                    R.color.text_gray))).into(message_riv);
                }
            }
        } else {
            if (list.get(mPosition).isGender()) {
                if (TextUtils.isEmpty(list.get(mPosition).getPhoto())) {
                    message_riv.setImageResource(R.mipmap.icon_pa_woman);
                } else {
                    Glide.with(context)
                            .load(list.get(mPosition).getPhoto()).placeholder(R.mipmap.icon_pa_woman).error(R.mipmap.icon_pa_woman)
                            .transform(new GlideColorCircleTransform(context, 1, ContextCompat.getColor(context,
                                    R.color.text_gray))).into(message_riv);
                }
            } else {
                if (TextUtils.isEmpty(list.get(mPosition).getPhoto())) {
                    message_riv.setImageResource(R.mipmap.icon_pa_man);
                } else {
                    Glide.with(context)
                            .load(list.get(mPosition).getPhoto()).placeholder(R.mipmap.icon_pa_man).error(R.mipmap.icon_pa_man)
                            .transform(new GlideColorCircleTransform(context, 1, ContextCompat.getColor(context,
                                    R.color.text_gray))).into(message_riv);
                }
            }
        }
        // A fresh listener is set on every bind, replacing the one a recycled row had; it reads
        // the list at the captured index when clicked.
        message_riv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only userType 1 opens the CV screen; avatars of every other userType respond to
                // the click by doing nothing.
                if (list.get(mPosition).getuserType() == 1) {
                    if (cvHasDownload == 1) {
                        //已下载简历
                        Intent i = new Intent(context, CvDetailActivity.class);
                        i.putExtra("cvSecondId", list.get(mPosition).getEnCvMainId());
                        // The two branches differ only in the mCvType extra, 0 when cvHasDownload
                        // is 1 and 6 otherwise; both pass the message's EnCvMainId as cvSecondId.
                        i.putExtra("mCvType", 0);
                        context.startActivity(i);
                    } else {
                        //未下载简历
                        Intent i = new Intent(context, CvDetailActivity.class);
                        i.putExtra("cvSecondId", list.get(mPosition).getEnCvMainId());
                        i.putExtra("mCvType", 6);
                        context.startActivity(i);
                    }
                }
            }
        });
    }

    private String requestDownParams(String enCvMainId) {
        JSONObject object = new JSONObject();
        try {
            object.put("cvMainId", enCvMainId);
            object.put("IsPrev", true);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void showEmoij(String mFileName, GifImageView mGifImageView) {
        // Only the text before the first dot picks the picture: "12.gif" gives "12" and
        // emo_frog_12; 1 to 24 map to emo_frog_1 to emo_frog_24.
        switch (mFileName.split("\\.")[0]) {
            case "1":
                mGifImageView.setImageResource(R.drawable.emo_frog_1);
                break;
            case "2":
                mGifImageView.setImageResource(R.drawable.emo_frog_2);
                break;
            case "3":
                mGifImageView.setImageResource(R.drawable.emo_frog_3);
                break;
            case "4":
                mGifImageView.setImageResource(R.drawable.emo_frog_4);
                break;
            case "5":
                mGifImageView.setImageResource(R.drawable.emo_frog_5);
                break;
            case "6":
                mGifImageView.setImageResource(R.drawable.emo_frog_6);
                break;
            case "7":
                mGifImageView.setImageResource(R.drawable.emo_frog_7);
                break;
            case "8":
                mGifImageView.setImageResource(R.drawable.emo_frog_8);
                break;
            case "9":
                mGifImageView.setImageResource(R.drawable.emo_frog_9);
                break;
            case "10":
                mGifImageView.setImageResource(R.drawable.emo_frog_10);
                break;
            case "11":
                mGifImageView.setImageResource(R.drawable.emo_frog_11);
                break;
            case "12":
                mGifImageView.setImageResource(R.drawable.emo_frog_12);
                break;
            case "13":
                mGifImageView.setImageResource(R.drawable.emo_frog_13);
                break;
            case "14":
                mGifImageView.setImageResource(R.drawable.emo_frog_14);
                break;
            case "15":
                mGifImageView.setImageResource(R.drawable.emo_frog_15);
                break;
            case "16":
                mGifImageView.setImageResource(R.drawable.emo_frog_16);
                break;
            case "17":
                mGifImageView.setImageResource(R.drawable.emo_frog_17);
                break;
            case "18":
                mGifImageView.setImageResource(R.drawable.emo_frog_18);
                break;
            case "19":
                mGifImageView.setImageResource(R.drawable.emo_frog_19);
                break;
            case "20":
                mGifImageView.setImageResource(R.drawable.emo_frog_20);
                break;
            case "21":
                mGifImageView.setImageResource(R.drawable.emo_frog_21);
                break;
            case "22":
                mGifImageView.setImageResource(R.drawable.emo_frog_22);
                break;
            case "23":
                mGifImageView.setImageResource(R.drawable.emo_frog_23);
                break;
            case "24":
                mGifImageView.setImageResource(R.drawable.emo_frog_24);
                break;
            case "25":
                // From 25 the wtg set starts, so message number n maps to emo_wtg_(n - 24):
                // "30.gif" gives emo_wtg_6, and 48 gives emo_wtg_24.
                mGifImageView.setImageResource(R.drawable.emo_wtg_1);
                break;
            case "26":
                mGifImageView.setImageResource(R.drawable.emo_wtg_2);
                break;
            case "27":
                mGifImageView.setImageResource(R.drawable.emo_wtg_3);
                break;
            case "28":
                mGifImageView.setImageResource(R.drawable.emo_wtg_4);
                break;
            case "29":
                mGifImageView.setImageResource(R.drawable.emo_wtg_5);
                break;
            case "30":
                mGifImageView.setImageResource(R.drawable.emo_wtg_6);
                break;
            case "31":
                mGifImageView.setImageResource(R.drawable.emo_wtg_7);
                break;
            case "32":
                mGifImageView.setImageResource(R.drawable.emo_wtg_8);
                break;
            case "33":
                mGifImageView.setImageResource(R.drawable.emo_wtg_9);
                break;
            case "34":
                mGifImageView.setImageResource(R.drawable.emo_wtg_10);
                break;
            case "35":
                mGifImageView.setImageResource(R.drawable.emo_wtg_11);
                break;
            case "36":
                mGifImageView.setImageResource(R.drawable.emo_wtg_12);
                break;
            case "37":
                mGifImageView.setImageResource(R.drawable.emo_wtg_13);
                break;
            case "38":
                mGifImageView.setImageResource(R.drawable.emo_wtg_14);
                break;
            case "39":
                mGifImageView.setImageResource(R.drawable.emo_wtg_15);
                break;
            case "40":
                mGifImageView.setImageResource(R.drawable.emo_wtg_16);
                break;
            case "41":
                mGifImageView.setImageResource(R.drawable.emo_wtg_17);
                break;
            case "42":
                mGifImageView.setImageResource(R.drawable.emo_wtg_18);
                break;
            case "43":
                mGifImageView.setImageResource(R.drawable.emo_wtg_19);
                break;
            case "44":
                mGifImageView.setImageResource(R.drawable.emo_wtg_20);
                break;
            case "45":
                mGifImageView.setImageResource(R.drawable.emo_wtg_21);
                break;
            case "46":
                mGifImageView.setImageResource(R.drawable.emo_wtg_22);
                break;
            case "47":
                mGifImageView.setImageResource(R.drawable.emo_wtg_23);
                break;
            case "48":
                mGifImageView.setImageResource(R.drawable.emo_wtg_24);
                break;
            // Any other name leaves the GIF view's current image in place, so a recycled row keeps
            // its earlier emoji.
            default:
                break;
        }
    }

    private void toast(String mToastString) {
        Toast toast = Toast.makeText(context, mToastString, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
