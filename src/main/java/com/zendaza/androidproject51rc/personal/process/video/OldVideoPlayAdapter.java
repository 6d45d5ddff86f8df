/*
 * Shows a vertically paged list of short company videos, one per row, with a single AliListPlayer
 * shared by every row and moved to whichever row is current. mPosition names that row, and every
 * player callback, the seek bar, the time label and the comment overlay look up views through
 * mHolderList at that index. The first bound row starts playback through playVideo, and the
 * hosting screen then calls playNext or playPreview to stop the player, move its surface callback
 * to the new row's SurfaceView and step to the neighbouring source. Each switch re-runs initDM,
 * which binds a fresh scrolling-comment view to the row and fetches that video's comments. The
 * player's once-per-second position report then fires each comment whose second has just passed.
 * Row buttons do no work themselves; they pass the position and an action code to
 * VideoVerListListener.
 */
package com.zendaza.androidproject51rc.personal.process.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.StsInfo;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.VideoDetailBean;
import com.zendaza.androidproject51rc.contant.MyContant;
import com.zendaza.androidproject51rc.http.personal.ApiRequest;
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils;
import com.zendaza.androidproject51rc.personal.bean.DMListBean;
import com.zendaza.androidproject51rc.personal.process.job.CpDetailActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.FileHelper;
import com.zendaza.androidproject51rc.utils.LogUtil;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

//视频列表适配器
public class OldVideoPlayAdapter extends RecyclerView.Adapter<OldVideoPlayAdapter.VideoViewHolder> {

    /**
     * Items in adapter order. Index i is both the adapter position and, through initAliPlayer, the
     * order in which sources were added to the player. The setCp* methods replace entries in
     * place.
     */
    private List<VideoDetailBean> mList;
    private Context context;
    /**
     * The single player for all rows, created in the constructor. destoryAliPlayer releases it and
     * sets it to null; continueVideoPlay, pauseVideoPlay and stopVideoPlay check for null before
     * using it.
     */
    private AliListPlayer mAliPlayer;

    /*
    弹幕相关
     */
    private DanmakuView mDanmakuView = null;
    /**
     * Rebuilt by every initDM call. addDanmaku takes its factory from here, so it can only run
     * after initDM has run at least once.
     */
    private DanmakuContext danmakuContext;

    /**
     * One flag for all rows. The toggle button changes it and updates only the row it belongs to,
     * and initDM applies it to each newly current row.
     */
    private boolean mIsShowDm = true;

    /**
     * Last whole playback second from a CurrentPosition report. It is compared with each new
     * report to detect a change of second, and getCurrentVideoPlaySecond returns it.
     */
    private int mCurrentTime = 0;
    /**
     * Video length in whole seconds, with 0 meaning not read yet. Each switch resets it, so the
     * next BufferedPosition report reads the duration again and resets the seek bar maximum.
     */
    private int mTotalTimeLength = 0;
    /**
     * Index of the row the player is attached to. Most player callbacks and layout helpers read
     * views through mHolderList.get(mPosition), so that entry must exist whenever the player
     * reports.
     */
    private int mPosition = 0;
    /**
     * Display mode passed in by the caller. Value 3 hides all overlays and the comment view; value
     * 1 hides the follow button; any other value shows it. It also decides which mSource value is
     * sent to the company detail screen.
     */
    private int mSource = 1;
    private int mSHType = 3;
    /**
     * Makes only the first onBindViewHolder call start playback. Later rows start through playNext
     * or playPreview.
     */
    private boolean isFirstExecute = true;
    /**
     * Receives every row action as (position, code). It is also called through videoIndexHint when
     * playVideo or playNext starts a video.
     */
    private VideoVerListListener mVideoVerListListener;

    /**
     * Filled when the duration is first read and shown after the slash by showTime. It stays as it
     * is until the next BufferedPosition read after a switch.
     */
    private String mVideoFormatDuction = "";//当前播放视频格式化-时长

    /**
     * Set only through videoPlayScreenOrientation, and read by onBindViewHolder and
     * setScreenViewShow.
     */
    private boolean mIsHorizontal = false;//视频是否横屏展示
    /**
     * Holders indexed by adapter position, padded with nulls so any bound position can be set
     * directly. A position that has never been bound stays null.
     */
    private List<VideoViewHolder> mHolderList;
    /**
     * One of 0.75, 1.0, 1.5 or 2.0. It returns to 1.0 on every video switch and in portrait, and
     * the speed menu highlights the entry equal to it.
     */
    private float mCurrentSpeed = 1.0f;

    /**
     * Raw player state from onStateChanged. The tap and seek handlers compare it with
     * IPlayer.started and IPlayer.paused.
     */
    private int mCurrentState = 0;

    /**
     * Built in initAliPlayer and rebuilt by playVideo, which attaches it. playNext and playPreview
     * move it between rows.
     */
    private SurfaceHolder.Callback mCallback;

    /**
     * Comments for the current video only. initDM clears it, a matching requestDMList response
     * fills it, and each new playback second scans it.
     */
    private ArrayList<DMListBean> mDMList;

    /**
     * Codes sent to videoClickListener by this adapter: 0 follow, 1 like, 2 comments count, 3
     * share, 4 jobs button, 5 company area or tags, 6 comment input area, 7 job count, 8 screen
     * rotation. videoIndexHint has no arguments.
     */
    public interface VideoVerListListener {
        void videoClickListener(int index, int index_1);
        void videoIndexHint();
    }

    /**
     * The fields must be assigned before initAliPlayer, because it registers every item of mList
     * with the player. mHolderList and mDMList are created here so that the first bind and initDM
     * find them ready.
     */
    public OldVideoPlayAdapter(List<VideoDetailBean> mList, Context context, VideoVerListListener mVideoVerListListener, int mSource, int mSHType) {
        this.mList = mList;
        this.context = context;
        this.mVideoVerListListener = mVideoVerListListener;
        this.mSource = mSource;
        this.mSHType = mSHType;
        mHolderList = new ArrayList<>();
        mDMList = new ArrayList<>();

        initAliPlayer();
    }


    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_video_layout, viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    /**
     * Binds one row and attaches its listeners. Every listener captures position as it was at bind
     * time, so a click always reports the index the row was bound with.
     */
    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {
        // Holders are stored by adapter position, so a rebound holder replaces the entry for the
        // item it now shows. All player callbacks look up holders through mPosition in this list.
        while (mHolderList.size() <= position) {
            mHolderList.add(null);
        }
        mHolderList.set(position, holder);

        if (!TextUtils.isEmpty(mList.get(position).getFileUrl())) {
            Glide.with(context)
                    .load(mList.get(position).getFileUrl().replace("https", "http"))
                    .placeholder(R.mipmap.icon_video_pic)
                    .error(R.mipmap.icon_video_pic)
                    .into(holder.item_list_video_bg_iv);
        } else {
            holder.item_list_video_bg_iv.setImageResource(R.mipmap.icon_video_pic);
        }

        //默认第一页播放
        if (isFirstExecute) {
            isFirstExecute = false;
            playVideo(position);
        }

        // Mode 3 shows only the video, seek bar and rotation button. The labels, tags and counts
        // below are skipped entirely, and the comment view is hidden here so that initDM does not
        // show it.
        if (mSource == 3) {
            holder.item_list_video_dmv.setVisibility(View.GONE);
            holder.item_list_video_right_parent_ll.setVisibility(View.GONE);
            holder.item_list_video_bottom_vertical_ll.setVisibility(View.GONE);
            holder.item_list_video_layout_top_ll1.setVisibility(View.GONE);
            holder.item_list_video_cp_tags_ll.setVisibility(View.GONE);
            holder.item_list_video_job_num_tv.setVisibility(View.GONE);
            holder.item_list_video_play_speed_ll.setVisibility(View.GONE);
        } else {
            holder.item_list_video_title_tv.setText(mList.get(position).getTitle());

            // The logo is cropped to a circle by GlideCircleTransform. The placeholder is used
            // while it loads and if it fails.
            Glide.with(context)
                    .load(mList.get(position).getLogoFile().replace("https", "http"))
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                    .placeholder(R.mipmap.icon_video_logo)
                    .error(R.mipmap.icon_video_logo)
                    .into(holder.item_list_video_logo_iv);


            // Each count shows its number when above zero, and otherwise a plain label, for
            // example 0 likes shows the like label while 12 shows "12".
            if (mList.get(position).getLikeCount() > 0) {
                holder.item_list_video_zan_tv.setText("" + mList.get(position).getLikeCount());
            } else {
                holder.item_list_video_zan_tv.setText("点赞");
            }
            if (mList.get(position).getIsLike() == 1) {//1-点赞，0-未赞
                holder.item_list_video_zan_tv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.mipmap.icon_video_dzed), null, null);
            } else {
                holder.item_list_video_zan_tv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.mipmap.icon_video_dz), null, null);
            }

            if (mList.get(position).getCommentCount() > 0) {
                holder.item_list_video_dm_tv.setText("" + mList.get(position).getCommentCount());
            } else {
                holder.item_list_video_dm_tv.setText("弹幕");
            }

            if (mList.get(position).getRepostCount() > 0) {
                holder.item_list_video_share_tv.setText("" + mList.get(position).getRepostCount());
            } else {
                holder.item_list_video_share_tv.setText("转发");
            }

            // Mode 1 never shows the follow button. Its bottom bar appears only in landscape, with
            // the comment input hidden but keeping its space. Other modes always show the bottom
            // bar and a follow icon that reflects getIsAttention.
            if (mSource == 1) {
                holder.item_list_video_logo_add_iv.setVisibility(View.GONE);
                if (mIsHorizontal) {
                    holder.item_list_video_bottom_vertical_ll.setVisibility(View.VISIBLE);
                    holder.item_list_video_dm_ll.setVisibility(View.INVISIBLE);
                } else {
                    holder.item_list_video_bottom_vertical_ll.setVisibility(View.GONE);
                }

            } else {
                holder.item_list_video_logo_add_iv.setVisibility(View.VISIBLE);

                if (mList.get(position).getIsAttention() == 1) {//1-关注，0-未关注
                    holder.item_list_video_logo_add_iv.setImageResource(R.mipmap.icon_video_attentioned);
                } else {
                    holder.item_list_video_logo_add_iv.setImageResource(R.mipmap.icon_video_add);
                }

                holder.item_list_video_bottom_vertical_ll.setVisibility(View.VISIBLE);
            }


            holder.item_list_video_location_tv.setText(mList.get(position).getCity());
            holder.item_list_video_cpname_tv.setText(mList.get(position).getCompanyName());

            // Welfare is a "|"-separated list. Pattern.quote is needed because a bare "|" in a
            // regex is an empty alternation that would split between every character. For example
            // "A|B|C" gives three tags, and tag1 to tag3 show while tag4 and tag5 hide.
            if (!TextUtils.isEmpty(mList.get(position).getWelfare())) {
                holder.item_list_video_cp_tags_ll.setVisibility(View.VISIBLE);
                String tagStr = mList.get(position).getWelfare();
                String[] tags = tagStr.split(Pattern.quote("|"));

                // Five or more tags show only the first five. A sixth and later are dropped.
                if (tags.length >= 5) {
                    holder.item_list_video_cp_tag1_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag2_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag3_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag4_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag5_tv.setVisibility(View.VISIBLE);


                    holder.item_list_video_cp_tag1_tv.setText(tags[0]);
                    holder.item_list_video_cp_tag2_tv.setText(tags[1]);
                    holder.item_list_video_cp_tag3_tv.setText(tags[2]);
                    holder.item_list_video_cp_tag4_tv.setText(tags[3]);
                    holder.item_list_video_cp_tag5_tv.setText(tags[4]);
                } else if (tags.length == 4) {
                    holder.item_list_video_cp_tag1_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag2_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag3_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag4_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag5_tv.setVisibility(View.GONE);

                    holder.item_list_video_cp_tag1_tv.setText(tags[0]);
                    holder.item_list_video_cp_tag2_tv.setText(tags[1]);
                    holder.item_list_video_cp_tag3_tv.setText(tags[2]);
                    holder.item_list_video_cp_tag4_tv.setText(tags[3]);
                } else if (tags.length == 3) {
                    holder.item_list_video_cp_tag1_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag2_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag3_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag4_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag5_tv.setVisibility(View.GONE);

                    holder.item_list_video_cp_tag1_tv.setText(tags[0]);
                    holder.item_list_video_cp_tag2_tv.setText(tags[1]);
                    holder.item_list_video_cp_tag3_tv.setText(tags[2]);
                } else if (tags.length == 2) {
                    holder.item_list_video_cp_tag1_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag2_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag3_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag4_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag5_tv.setVisibility(View.GONE);

                    holder.item_list_video_cp_tag1_tv.setText(tags[0]);
                    holder.item_list_video_cp_tag2_tv.setText(tags[1]);
                } else if (tags.length == 1) {
                    holder.item_list_video_cp_tag1_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag2_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag3_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag4_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag5_tv.setVisibility(View.GONE);

                    holder.item_list_video_cp_tag1_tv.setText(tags[0]);
                } else {
                    // Reached when the split yields no elements. String.split drops trailing empty
                    // strings, so a welfare value of "|" alone gives a zero-length array and the
                    // whole tag row hides.
                    holder.item_list_video_cp_tags_ll.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag1_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag2_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag3_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag4_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag5_tv.setVisibility(View.GONE);
                }
            } else {
                holder.item_list_video_cp_tags_ll.setVisibility(View.GONE);
                holder.item_list_video_cp_tag1_tv.setVisibility(View.GONE);
                holder.item_list_video_cp_tag2_tv.setVisibility(View.GONE);
                holder.item_list_video_cp_tag3_tv.setVisibility(View.GONE);
                holder.item_list_video_cp_tag4_tv.setVisibility(View.GONE);
                holder.item_list_video_cp_tag5_tv.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the space of the job count, so nearby views do not
            // shift when it is zero.
            if (mList.get(position).getJobCount() > 0) {
                holder.item_list_video_job_num_tv.setVisibility(View.VISIBLE);
                holder.item_list_video_job_num_tv.setText("在招职位：" + mList.get(position).getJobCount());
            } else {
                holder.item_list_video_job_num_tv.setVisibility(View.INVISIBLE);
            }

            // Follow tap, code 0. The listener decides what to do and reports back through
            // setCpAttention.
            holder.item_list_video_logo_add_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 0);

                }
            });

            // Like tap, code 1. The updated item is expected back through setCpLove.
            holder.item_list_video_zan_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 1);
                }
            });

            holder.item_list_video_dm_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 2);
                }
            });

            holder.item_list_video_share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 3);
                }
            });

            holder.item_list_video_job_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 4);
                }
            });

            //底部综合区域点击
            holder.item_list_video_layout_top_ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 5);
                }
            });

            holder.item_list_video_cp_tags_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 5);
                }
            });

            //在招职位点击
            holder.item_list_video_job_num_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 5);
                }
            });

            //点击Logo
            holder.item_list_video_logo_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 5);
                }
            });

            //开启-关闭弹幕
            holder.item_list_video_dm_iv.setOnClickListener(new View.OnClickListener() {
                // Only this row's comment view and icon are updated here. The shared flag carries
                // the choice to the next row through initDM.
                @Override
                public void onClick(View v) {
                    if (mIsShowDm) {
                        mIsShowDm = false;
                        holder.item_list_video_dmv.setVisibility(View.GONE);
                        holder.item_list_video_dm_iv.setImageResource(R.mipmap.icon_video_close_dm);
                    } else {
                        mIsShowDm = true;
                        holder.item_list_video_dmv.setVisibility(View.VISIBLE);
                        holder.item_list_video_dm_iv.setImageResource(R.mipmap.icon_video_start_dm);
                    }
                }
            });

            //点击Logo-跳转cp详情
            holder.item_list_video_logo_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSource == 1) {
                        Intent it = new Intent(context, CpDetailActivity.class);
                        it.putExtra("mSource", 2);
                        it.putExtra("companyid", mList.get(position).getCpSecondId());//企业二面id
                        context.startActivity(it);
                    } else {
                        Intent it = new Intent(context, CpDetailActivity.class);
                        it.putExtra("mSource", 1);
                        it.putExtra("companyid", mList.get(position).getCpSecondId());//企业二面id
                        context.startActivity(it);
                    }
                }
            });

            holder.item_list_video_dm_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 6);
                }
            });

            // Last listener on the job count view, so a tap there reports code 7.
            holder.item_list_video_job_num_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 7);
                }
            });
        }

        // Rotation tap, code 8. mPosition is set to this row first, so views looked up through
        // mPosition during the rotation belong to the tapped row.
        holder.item_list_video_screen_change_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = position;
                mVideoVerListListener.videoClickListener(position, 8);
            }
        });

        //点击，暂停-继续
        holder.item_list_video_sv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // started is the only state treated as playing. Any other state, including stopped
                // or error, makes a tap call start.
                if (mCurrentState == IPlayer.started) {
                    pauseVideoPlay();
                } else {
                    continueVideoPlay();
                }
            }
        });

        //点击，暂停-继续
        holder.item_list_video_speed_play_pause_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState == IPlayer.started) {
                    pauseVideoPlay();
                } else {
                    continueVideoPlay();
                }
            }
        });

        //播放速度
        holder.item_list_video_speed_num_tv.setOnClickListener(new View.OnClickListener() {
            // Tapping the speed label toggles the menu. On opening, the entry equal to
            // mCurrentSpeed is coloured pink1 and the rest white. Comparing a float with 0.75, 1.5
            // or 2.0 is exact because those values are exactly representable in binary. If no
            // entry matches, all keep their old colours.
            @Override
            public void onClick(View v) {
                if (holder.item_list_video_play_speed_ll.getVisibility() == View.VISIBLE) {
                    holder.item_list_video_play_speed_ll.setVisibility(View.GONE);
                } else {
                    if (mCurrentSpeed == 0.75) {
                        holder.item_list_video_play_speed_tv1.setTextColor(ContextCompat.getColor(context, R.color.pink1));
                        holder.item_list_video_play_speed_tv2.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv3.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv4.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else if (mCurrentSpeed == 1.0) {
                        holder.item_list_video_play_speed_tv1.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv2.setTextColor(ContextCompat.getColor(context, R.color.pink1));
                        holder.item_list_video_play_speed_tv3.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv4.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else if (mCurrentSpeed == 1.5) {
                        holder.item_list_video_play_speed_tv1.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv2.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv3.setTextColor(ContextCompat.getColor(context, R.color.pink1));
                        holder.item_list_video_play_speed_tv4.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else if (mCurrentSpeed == 2.0) {
                        holder.item_list_video_play_speed_tv1.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv2.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv3.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv4.setTextColor(ContextCompat.getColor(context, R.color.pink1));
                    }
                    holder.item_list_video_play_speed_ll.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each speed entry stores the value, applies it to the player at once and closes the menu.
        // The value lasts until the next switch or portrait layout sets 1.0.
        holder.item_list_video_play_speed_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentSpeed = 0.75f;
                mAliPlayer.setSpeed(mCurrentSpeed);
                holder.item_list_video_play_speed_ll.setVisibility(View.GONE);
            }
        });
        holder.item_list_video_play_speed_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentSpeed = 1.0f;
                mAliPlayer.setSpeed(mCurrentSpeed);
                holder.item_list_video_play_speed_ll.setVisibility(View.GONE);
            }
        });
        holder.item_list_video_play_speed_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentSpeed = 1.5f;
                mAliPlayer.setSpeed(mCurrentSpeed);
                holder.item_list_video_play_speed_ll.setVisibility(View.GONE);
            }
        });
        holder.item_list_video_play_speed_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentSpeed = 2.0f;
                mAliPlayer.setSpeed(mCurrentSpeed);
                holder.item_list_video_play_speed_ll.setVisibility(View.GONE);
            }
        });

        // Progress is in whole seconds, because the max is set from the duration in seconds.
        holder.item_list_video_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only a drag by the user (b true) pauses playback and records the target. Calls
                // to setProgress from the position listener pass false and are ignored here.
                if (b) {
                    LogUtil.logE("######", "i=" + i);
                    if (mCurrentState != IPlayer.paused) {
                        pauseVideoPlay();
                    }
                    mSeekBarPosition = i;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.logE("######", "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks in milliseconds, for example progress 42 seeks to 42000. The seek-complete
                // listener then calls continueVideoPlay, which resumes the video paused during the
                // drag.
                if (mAliPlayer != null && mSeekBarPosition >= 0) {
                    mAliPlayer.seekTo(mSeekBarPosition * 1000);
                }
            }
        });

        // Widens the bar's touch target to 500 px above and below it. An accepted touch is passed
        // to the bar with y set to the bar's middle, so the bar treats it as a touch on the track.
        // For example, with top 0 and bottom 40, a touch at y -300 is accepted and sent with y 20.
        holder.item_list_video_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = new Rect();
                holder.item_list_video_seekbar.getDrawingRect(rect);

                if (event.getY() < (rect.top - 500) || event.getY() > (rect.bottom + 500)) {
                    // outside
                    return false;
                }

                // height() / 2 is integer division before the float conversion, so a height of 41
                // gives 20.
                float y = rect.top + rect.height() / 2;
                float x = event.getX() - rect.left;
                // Clamps x to the bar's width. For example, with width 600, a touch at x 700 is
                // clamped to 600 (the end of the track).
                if (x < 0) {
                    x = 0;
                } else if (x > rect.width()) {
                    x = rect.width();
                }

                // Keeps the original timing, action and meta state so the bar still sees a proper
                // down, move and up sequence, with only the coordinates changed.
                MotionEvent ev = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(),
                        x, y, event.getMetaState());
                return holder.item_list_video_seekbar.onTouchEvent(ev);
            }
        });

    }

    /**
     * Target second of the last user drag, -1 until one happens. onStopTrackingTouch seeks only
     * when it is 0 or more.
     */
    private int mSeekBarPosition = -1;


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up each row view once, so binding and the player callbacks reach them as fields
     * without repeated findViewById calls.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView item_list_video_title_tv;
        ImageView item_list_video_logo_iv;
        ImageView item_list_video_play_pause_iv;
        ImageView item_list_video_bg_iv;
        ImageView item_list_video_logo_add_iv;
        ImageView item_list_video_screen_change_iv;
        TextView item_list_video_zan_tv;
        TextView item_list_video_dm_tv;
        TextView item_list_video_share_tv;
        TextView item_list_video_job_tv;
        TextView item_list_video_location_tv;
        TextView item_list_video_cpname_tv;
        TextView item_list_video_cpdetail_tv;
        TextView item_list_video_cp_tag1_tv;
        TextView item_list_video_cp_tag2_tv;
        TextView item_list_video_cp_tag3_tv;
        TextView item_list_video_cp_tag4_tv;
        TextView item_list_video_cp_tag5_tv;
        TextView item_list_video_job_num_tv;
        TextView item_list_video_dm_input_tv;
        ImageView item_list_video_dm_iv;

        LinearLayout item_list_video_layout_top_ll1;
        LinearLayout item_list_video_dm_ll;
        LinearLayout item_list_video_cp_tags_ll;
        LinearLayout item_list_video_layout_top_ll;
        LinearLayout item_list_video_bottom_vertical_ll;

        SurfaceView item_list_video_sv;

        DanmakuView item_list_video_dmv;

        TextView item_list_video_speed_num_tv;
        LinearLayout item_list_video_speed_ll;
        ImageView item_list_video_speed_play_pause_iv;
        TextView item_list_video_speed_time_tv;

        LinearLayout item_list_video_right_parent_ll;

        LinearLayout item_list_video_play_speed_ll;
        TextView item_list_video_play_speed_tv1;
        TextView item_list_video_play_speed_tv2;
        TextView item_list_video_play_speed_tv3;
        TextView item_list_video_play_speed_tv4;

        SeekBar item_list_video_seekbar;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            item_list_video_title_tv = itemView.findViewById(R.id.item_list_video_title_tv);
            item_list_video_logo_iv = itemView.findViewById(R.id.item_list_video_logo_iv);
            item_list_video_play_pause_iv = itemView.findViewById(R.id.item_list_video_play_pause_iv);
            item_list_video_bg_iv = itemView.findViewById(R.id.item_list_video_bg_iv);
            item_list_video_logo_add_iv = itemView.findViewById(R.id.item_list_video_logo_add_iv);
            item_list_video_screen_change_iv = itemView.findViewById(R.id.item_list_video_screen_change_iv);
            item_list_video_zan_tv = itemView.findViewById(R.id.item_list_video_zan_tv);
            item_list_video_dm_tv = itemView.findViewById(R.id.item_list_video_dm_tv);
            item_list_video_share_tv = itemView.findViewById(R.id.item_list_video_share_tv);
            item_list_video_job_tv = itemView.findViewById(R.id.item_list_video_job_tv);
            item_list_video_location_tv = itemView.findViewById(R.id.item_list_video_location_tv);
            item_list_video_cpname_tv = itemView.findViewById(R.id.item_list_video_cpname_tv);
            item_list_video_cpdetail_tv = itemView.findViewById(R.id.item_list_video_cpdetail_tv);
            item_list_video_cp_tag1_tv = itemView.findViewById(R.id.item_list_video_cp_tag1_tv);
            item_list_video_cp_tag2_tv = itemView.findViewById(R.id.item_list_video_cp_tag2_tv);
            item_list_video_cp_tag3_tv = itemView.findViewById(R.id.item_list_video_cp_tag3_tv);
            item_list_video_cp_tag4_tv = itemView.findViewById(R.id.item_list_video_cp_tag4_tv);
            item_list_video_cp_tag5_tv = itemView.findViewById(R.id.item_list_video_cp_tag5_tv);
            item_list_video_job_num_tv = itemView.findViewById(R.id.item_list_video_job_num_tv);
            item_list_video_dm_input_tv = itemView.findViewById(R.id.item_list_video_dm_input_tv);
            item_list_video_dm_iv = itemView.findViewById(R.id.item_list_video_dm_iv);
            item_list_video_layout_top_ll1 = itemView.findViewById(R.id.item_list_video_layout_top_ll1);
            item_list_video_dm_ll = itemView.findViewById(R.id.item_list_video_dm_ll);
            item_list_video_cp_tags_ll = itemView.findViewById(R.id.item_list_video_cp_tags_ll);
            item_list_video_layout_top_ll = itemView.findViewById(R.id.item_list_video_layout_top_ll);
            item_list_video_bottom_vertical_ll = itemView.findViewById(R.id.item_list_video_bottom_vertical_ll);

            item_list_video_dmv = itemView.findViewById(R.id.item_list_video_dmv);

            item_list_video_speed_num_tv = itemView.findViewById(R.id.item_list_video_speed_num_tv);
            item_list_video_speed_ll = itemView.findViewById(R.id.item_list_video_speed_ll);
            item_list_video_speed_play_pause_iv = itemView.findViewById(R.id.item_list_video_speed_play_pause_iv);
            item_list_video_speed_time_tv = itemView.findViewById(R.id.item_list_video_speed_time_tv);

            item_list_video_right_parent_ll = itemView.findViewById(R.id.item_list_video_right_parent_ll);

            item_list_video_play_speed_ll = itemView.findViewById(R.id.item_list_video_play_speed_ll);
            item_list_video_play_speed_tv1 = itemView.findViewById(R.id.item_list_video_play_speed_tv1);
            item_list_video_play_speed_tv2 = itemView.findViewById(R.id.item_list_video_play_speed_tv2);
            item_list_video_play_speed_tv3 = itemView.findViewById(R.id.item_list_video_play_speed_tv3);
            item_list_video_play_speed_tv4 = itemView.findViewById(R.id.item_list_video_play_speed_tv4);

            item_list_video_seekbar = itemView.findViewById(R.id.item_list_video_seekbar);
        }
    }

    /**
     * Short message centred on screen. The player's error listener uses it.
     */
    private void toast(String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //初始化阿里播放器
    private void initAliPlayer() {
        // Builds the shared player once. Each source is then registered, listeners attached,
        // looping turned on and a disk cache configured, before any row exists.
        mAliPlayer = AliPlayerFactory.createAliListPlayer(context);

        //设置预加载
        mAliPlayer.setPreloadCount(3);

        //设置点播数据
        for (int i = 0; i < mList.size(); i++) {
            // Each source is added with the item's video id and tagged with getId. moveTo in
            // playVideo later selects a source by that same getId value, and moveToNext and
            // moveToPrev step through sources in the order they were added here.
            mAliPlayer.addVid(mList.get(i).getVideoId(), mList.get(i).getId());
        }

        //设置监听
        aliPlayerListener();

        //设置画面缩放模式
        mAliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        //设置循环播放
        mAliPlayer.setLoop(true);

        //设置缓存
        CacheConfig cacheConfig = new CacheConfig();
        //开启缓存功能
        cacheConfig.mEnable = true;
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        cacheConfig.mMaxDurationS = 300;

        // The cache lives in a folder under the app's external pictures directory, and the path
        // that FileHelper.checkDirPath returns is the one used. Videos longer than 300 s are not
        // cached, and the whole cache is capped at 1000 MB.
        String imgDir = FileHelper.checkDirPath(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/qlrcVideo");
        /** 缓存目录的位置 **/
        cacheConfig.mDir = imgDir;
        //缓存大小，单位MB
        cacheConfig.mMaxSizeMB = 1000;
        mAliPlayer.setCacheConfig(cacheConfig);

        /*
        SurfaceView视频播放回调
         */
        mCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                //设置surface
                mAliPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //通知播放器surface大小变化
                mAliPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching the display when the surface goes away keeps the player from drawing
                // into a surface that no longer exists. surfaceCreated attaches it again when the
                // row is shown.
                mAliPlayer.setDisplay(null);
            }
        };

    }

    //阿里播放器状态回调
    private void aliPlayerListener() {
        //播放完成
        mAliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            // Playback loops, so this runs at the end of each pass and clears the comments shown
            // during it.
            @Override
            public void onCompletion() {
                mDanmakuView.clear();
            }
        });

        //设置错误监听
        mAliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtil.logE("======", "出错事件=" + errorInfo.getMsg() + "," + errorInfo.getCode());
                // Only this error code gets a response: a toast, then, 1500 ms later, the host
                // screen closes. The context must be a VideoListPlayActivity for that cast to
                // succeed; other error codes are only logged.
                if (errorInfo.getCode() == ErrorCode.ERROR_SERVER_VOD_FORBIDDEN_ILLEGALSTATUS) {
                    toast("转码中，请稍后重试");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((VideoListPlayActivity) context).finish();
                        }
                    }, 1500);

                }
            }
        });

        /*
        prepare,start成功后调用
         */
        mAliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Hides the current row's cover once the source is prepared.
                mHolderList.get(mPosition).item_list_video_bg_iv.setVisibility(View.GONE);

            }

        });

        /*
        video大小变化时回调
         */
        mAliPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                LogUtil.logE("======", "分辨率：width=" + width + ",height=" + height);
            }
        });

        /*
        第一帧显示
         */
        mAliPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
            }
        });

        /*
        onInfo 返回信息
         */
        mAliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                LogUtil.logE("======", "onInfo=" + infoBean.getExtraMsg() + "," + infoBean.getCode() + "," + infoBean.getExtraValue());
                // Reads the duration only once per video, while mTotalTimeLength is still 0. For
                // example, 95400 ms becomes 95 seconds, which formats the duration text and sets
                // the seek bar max to 95.
                if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    if (mTotalTimeLength == 0) {
                        mTotalTimeLength = (int) (mAliPlayer.getDuration() / 1000);//秒
                        mVideoFormatDuction = Common.GetMinutes(mTotalTimeLength);
                        mHolderList.get(mPosition).item_list_video_seekbar.setMax(mTotalTimeLength);
                    }


                } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    //目前infoBean.getExtraValue()单位为毫秒
                    int current_position = (int) (infoBean.getExtraValue() / 1000);//秒
                    // Comments fire when the whole second changes, and they match against the
                    // previous second, since mCurrentTime is updated afterwards. For example,
                    // moving from second 4 to 5 fires every entry with playSecond 4. showTime gets
                    // the new second.
                    if (current_position != mCurrentTime) {//播放时间每秒回调一次

                        //处理弹幕
                        for (int i = 0; i < mDMList.size(); i++) {
                            if (mCurrentTime == mDMList.get(i).getPlaySecond()) {
                                addDanmaku(mDMList.get(i).getComment(), false);
                            }
                        }

                        //视频播放-显示时间
                        showTime(current_position);
                    }

                    // Updated on every report, even within the same second, so the seek bar always
                    // shows the latest whole second.
                    mCurrentTime = current_position;
                    mHolderList.get(mPosition).item_list_video_seekbar.setProgress(mCurrentTime);
                } else if (infoBean.getCode() == InfoCode.AutoPlayStart) {
                    // Autoplay start also hides the cover, in case prepared did not hide it.
                    mHolderList.get(mPosition).item_list_video_bg_iv.setVisibility(View.GONE);
                } else {
                    // Any info code other than the three above sets the current row's seek bar
                    // back to 0.
                    mHolderList.get(mPosition).item_list_video_seekbar.setProgress(0);
                }

            }
        });

        mAliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                //缓冲开始。
                LogUtil.logE("======", "缓冲开始");
                // The seek bar is hidden while the player buffers and shown again in onLoadingEnd.
                mHolderList.get(mPosition).item_list_video_seekbar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                LogUtil.logE("======", "缓冲进度=percent=" + percent + ",kbps=" + kbps);
            }

            @Override
            public void onLoadingEnd() {
                LogUtil.logE("======", "缓冲结束");
                mHolderList.get(mPosition).item_list_video_seekbar.setVisibility(View.VISIBLE);
            }
        });

        mAliPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                LogUtil.logE("======", "seek完成");
                // Resumes after any seek. This is how a seek bar drag, which paused playback,
                // plays again.
                continueVideoPlay();
            }
        });

        mAliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                // mCurrentState holds the last raw state value. The tap handlers treat started as
                // playing and every other value as paused.
                mCurrentState = i;
                LogUtil.logE("======", "newState=" + i);
                // The initalized and prepared states show the cover. The play icon stays hidden on Wi-Fi, matching
                // playNext and playPreview, which only auto-play on Wi-Fi.
                if (i == IPlayer.initalized || i == IPlayer.prepared) {
                    mHolderList.get(mPosition).item_list_video_bg_iv.setVisibility(View.VISIBLE);
                    if (Common.isWifiConnected(context)) {
                        mHolderList.get(mPosition).item_list_video_play_pause_iv.setVisibility(View.GONE);//播放按钮播放
                    } else {
                        mHolderList.get(mPosition).item_list_video_play_pause_iv.setVisibility(View.VISIBLE);//播放按钮播放
                    }

                } else if (i == IPlayer.paused || i == IPlayer.stopped) {
                    // paused and stopped are handled as not playing: the play icon shows, the
                    // horizontal button switches to play, and comments pause.
                    mHolderList.get(mPosition).item_list_video_play_pause_iv.setVisibility(View.VISIBLE);//播放按钮暂停
                    mHolderList.get(mPosition).item_list_video_speed_play_pause_iv.setImageResource(R.mipmap.icon_video_horizon_play);
                    pauseDm();
                } else if (i == IPlayer.started) {
                    // started is handled as playing: the cover and icon hide and comments resume.
                    mHolderList.get(mPosition).item_list_video_bg_iv.setVisibility(View.GONE);
                    mHolderList.get(mPosition).item_list_video_play_pause_iv.setVisibility(View.GONE);//播放按钮播放
                    mHolderList.get(mPosition).item_list_video_speed_play_pause_iv.setImageResource(R.mipmap.icon_video_horizon_pause);
                    continueDm();
                }
            }
        });
    }

    //显示时间
    private void showTime(int time) {
        // Shows the elapsed time and the duration, each formatted by Common.GetMinutes and joined
        // by "/". Before the duration is read, the part after the slash is whatever
        // mVideoFormatDuction last held.
        mHolderList.get(mPosition).item_list_video_speed_time_tv.setText(Common.GetMinutes(time) + "/" + mVideoFormatDuction);
    }

    //视频播放
    public void playVideo(final int position) {
        // mPosition must be set first, because setScreenViewShow and initDM both read the current
        // row through it. Clearing mTotalTimeLength makes the next BufferedPosition report read
        // this video's duration.
        mPosition = position;
        setScreenViewShow();
        mTotalTimeLength = 0;
        mVideoVerListListener.videoIndexHint();
        mCurrentSpeed = 1.0f;
        mAliPlayer.setSpeed(mCurrentSpeed);


        //开启自动播放
        mAliPlayer.setAutoPlay(true);

        //holder添加回调
        mHolderList.get(position).item_list_video_sv.getHolder().addCallback(mCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                //设置surface
                mAliPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //通知播放器surface大小变化
                mAliPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mAliPlayer.setDisplay(null);
            }
        });

        // STS credentials are built from constants, and moveTo selects the source whose tag equals
        // this item's getId, as added in initAliPlayer.
        StsInfo stsInfo = new StsInfo();
        stsInfo.setAccessKeyId(MyContant.AliVideoContant.AliAccessKeyId);
        stsInfo.setAccessKeySecret(MyContant.AliVideoContant.AliAccessKeySecret);
        mAliPlayer.moveTo(mList.get(position).getId(), stsInfo);

        // Re-binds the comment view to the current row and starts fetching this video's comments.
        initDM();

    }

    //播放下一个视频
    public void playNext(int position) {

        // Only the upper bound is checked, and the holder for position must already be stored. The
        // old row's cover and surface callback are handled before mPosition changes, because those
        // lookups still need the previous index.
        if (position < mList.size()) {
            mHolderList.get(mPosition).item_list_video_bg_iv.setVisibility(View.VISIBLE);
            mHolderList.get(mPosition).item_list_video_sv.getHolder().removeCallback(mCallback);

            stopVideoPlay();
            mPosition = position;
            // Records in shared preferences that the user has moved to another video, and notifies
            // the listener.
            SharePreferenceManager.getInstance().setPaVideoIndex(true);
            mVideoVerListListener.videoIndexHint();
            mTotalTimeLength = 0;
            setScreenViewShow();

            // reset clears the previous source's state before the next one loads. The speed
            // returns to 1.0 here because reset does not go through setScreenViewShow's portrait
            // branch.
            mAliPlayer.reset();
            mCurrentSpeed = 1.0f;
            mAliPlayer.setSpeed(mCurrentSpeed);

            // Autoplay only on Wi-Fi. On other networks the new video loads and waits for a tap,
            // and the state listener shows the play icon in that case.
            if (Common.isWifiConnected(context)) {
                //开启自动播放
                mAliPlayer.setAutoPlay(true);
            } else {
                //关闭自动播放
                mAliPlayer.setAutoPlay(false);
            }

            // The display is detached, and the new row's holder gets the callback. It is then
            // attached directly, because addCallback does not replay surfaceCreated for a surface
            // that already exists.
            mAliPlayer.setDisplay(null);
            mHolderList.get(mPosition).item_list_video_sv.getHolder().addCallback(mCallback);
            mAliPlayer.setDisplay(mHolderList.get(position).item_list_video_sv.getHolder());


            StsInfo stsInfo = new StsInfo();
            stsInfo.setAccessKeyId(MyContant.AliVideoContant.AliAccessKeyId);
            stsInfo.setAccessKeySecret(MyContant.AliVideoContant.AliAccessKeySecret);
            // moveToNext picks the next source from the player's own list, while position only
            // picks which row's views are used. The two line up when position is the previous
            // mPosition plus one.
            mAliPlayer.moveToNext(stsInfo);

            // Comments for the new video are loaded only after the move, so that the response
            // check in requestDMList compares against the new item's id.
            initDM();
        }
    }

    //播放之前的视频
    public void playPreview(int position) {
        // Mirrors playNext, but moves back one source with moveToPrev and checks only the lower
        // bound. Unlike playNext, it neither calls videoIndexHint nor sets the preference flag.
        if (position >= 0) {
            mHolderList.get(mPosition).item_list_video_bg_iv.setVisibility(View.VISIBLE);
            mHolderList.get(mPosition).item_list_video_sv.getHolder().removeCallback(mCallback);
            stopVideoPlay();
            mPosition = position;
            mTotalTimeLength = 0;
            setScreenViewShow();

            mAliPlayer.reset();
            mCurrentSpeed = 1.0f;
            mAliPlayer.setSpeed(mCurrentSpeed);

            if (Common.isWifiConnected(context)) {
                //开启自动播放
                mAliPlayer.setAutoPlay(true);
            } else {
                //关闭自动播放
                mAliPlayer.setAutoPlay(false);
            }

            mAliPlayer.setDisplay(null);
            mHolderList.get(mPosition).item_list_video_sv.getHolder().addCallback(mCallback);
            mAliPlayer.setDisplay(mHolderList.get(position).item_list_video_sv.getHolder());

            StsInfo stsInfo = new StsInfo();
            stsInfo.setAccessKeyId(MyContant.AliVideoContant.AliAccessKeyId);
            stsInfo.setAccessKeySecret(MyContant.AliVideoContant.AliAccessKeySecret);

            mAliPlayer.moveToPrev(stsInfo);

            initDM();
        }

    }

    //继续播放视频
    public void continueVideoPlay() {
        // start resumes from a paused or prepared state. With autoplay off, it is also what starts
        // a freshly loaded video.
        if (mAliPlayer != null) {
            mAliPlayer.start();
        }
    }

    //暂停视频播放
    public void pauseVideoPlay() {
        // Besides pausing, this reloads the current item's cover into the row's background view.
        // Whether that view is visible depends on the state listener, which does not show it on
        // pause.
        if (mAliPlayer != null) {
            mAliPlayer.pause();
        }
        if (!TextUtils.isEmpty(mList.get(mPosition).getFileUrl())) {
            Glide.with(context)
                    .load(mList.get(mPosition).getFileUrl().replace("https", "http"))
                    .placeholder(R.mipmap.icon_video_pic)
                    .error(R.mipmap.icon_video_pic)
                    .into(mHolderList.get(mPosition).item_list_video_bg_iv);
        } else {
            mHolderList.get(mPosition).item_list_video_bg_iv.setImageResource(R.mipmap.icon_video_pic);
        }

    }

    //停止播放视频
    public void stopVideoPlay() {
        // Used by playNext and playPreview before they reset the player and move it to another
        // row.
        if (mAliPlayer != null) {
            mAliPlayer.stop();
        }

    }

    /*
    释放播放器资源
     */
    public void destoryAliPlayer() {

        // After release the field is null, so later calls guarded by a null check do nothing. The
        // speed handlers and setScreenViewShow use the player without a check.
        if (mAliPlayer != null) {
            mAliPlayer.release();
            mAliPlayer = null;
        }
    }

    /*
    弹幕相关
     */

    // 初始化弹幕
    private void initDM() {
        // The previous comment view is released and the comment list is emptied before the current
        // row's view is taken. Comments from the last video therefore neither show nor fire on the
        // new one.
        destoryDm();
        mDMList.clear();

        mDanmakuView = mHolderList.get(mPosition).item_list_video_dmv;
        if (mSource != 3) {
            // Applies the shared on/off choice to the new row. Mode 3 is skipped because its
            // comment view is already hidden at bind time.
            mDanmakuView.setVisibility(mIsShowDm ? View.VISIBLE : View.GONE);
            mHolderList.get(mPosition).item_list_video_dm_iv.setImageResource(mIsShowDm ? R.mipmap.icon_video_start_dm : R.mipmap.icon_video_close_dm);
        }

        mDanmakuView.enableDanmakuDrawingCache(true);

        // When the view finishes preparing, it starts drawing and then requests the comment list.
        // The list therefore arrives after the view is ready, and only then can seconds match
        // entries.
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void prepared() {
                mDanmakuView.start();

                requestDMList(mList.get(mPosition).getId());
            }
        });

        // A fresh context per video merges identical comments and allows at most two lines of
        // right-to-left scrolling comments.
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDuplicateMergingEnabled(true);


        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // 滚动弹幕最大显示2行
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 2);
        danmakuContext.setMaximumLines(maxLinesPair);
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(4, true);
        danmakuContext.preventOverlapping(overlappingEnablePair);


        // 定义解析器
        BaseDanmakuParser parser = new BaseDanmakuParser() {

            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
        mDanmakuView.prepare(parser, danmakuContext);

    }


    /**
     * Creates a right-to-left scrolling comment in white 12 sp text with 5 px padding. Its time is
     * set to the view's current time, so it enters immediately instead of waiting for a scheduled
     * time. A live comment also gets a green border. initDM must have set the context and view
     * first.
     */
    public void addDanmaku(String text, boolean islive) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = text;
        danmaku.padding = 5;
        danmaku.textSize = Common.sp2px(context, 12.0f);
        danmaku.textColor = Color.WHITE;
        danmaku.setTime(mDanmakuView.getCurrentTime());
        if (islive) {
            danmaku.borderColor = Color.GREEN;
        }
        mDanmakuView.addDanmaku(danmaku);
    }


    //弹幕暂停
    private void pauseDm() {
        // The state listener calls this on pause or stop, and continueDm on start. Both do nothing
        // while no comment view is bound.
        if (mDanmakuView != null) {
            mDanmakuView.pause();
        }
    }

    //弹幕播放
    private void continueDm() {
        if (mDanmakuView != null) {
            mDanmakuView.start();
        }
    }


    //销毁弹幕
    public void destoryDm() {
        // Releases the view and clears the field, so pauseDm, continueDm and a late requestDMList
        // response see null and do nothing.
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    private void requestDMList(final String imageId) {
        // The item's getId is sent as the imageId query parameter. The same id is captured for the
        // staleness check in onSuccess.
        String params = "?imageId=" + imageId;
        ApiRequest.requestDMList(params, new OkHttpUtils.ResultCallback<ArrayList<DMListBean>>() {
            @Override
            public void onSuccess(ArrayList<DMListBean> dmListBeans) {
                // A new list replaces the old one while it still belongs to the current video. On
                // failure mDMList stays empty, since initDM cleared it.
                if (mDanmakuView == null || !TextUtils.equals(imageId, mList.get(mPosition).getId())) {
                    return;
                }
                // Clears comments already on screen so only the fetched list drives what appears
                // from this point.
                mDanmakuView.clear();
                mDMList.clear();
                mDMList.addAll(dmListBeans);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    //获取当前视频播放时间
    public int getCurrentVideoPlaySecond() {
        // Whole seconds from the last position report. It is 0 before any report for the first
        // video, and after a switch it keeps the old value until the next report.
        return mCurrentTime;
    }

    //横竖屏视频展示规则
    public void videoPlayScreenOrientation(boolean isHorizontal) {
        // Stores the orientation and re-lays out only the current row. Other rows pick it up when
        // they are bound.
        mIsHorizontal = isHorizontal;
        setScreenViewShow();
    }

    //更改Cp数据
    public void setCpAttention(final int position, VideoDetailBean videoDetailBean) {
        // Replaces the item and updates the stored holder for that position directly, without
        // notifyItemChanged. The holder must exist in mHolderList for that position.
        mList.set(position, videoDetailBean);
        if (mList.get(position).getIsAttention() == 1) {//1-关注，0-未关注
            mHolderList.get(position).item_list_video_logo_add_iv.setImageResource(R.mipmap.icon_video_attentioned);
        } else {
            mHolderList.get(position).item_list_video_logo_add_iv.setImageResource(R.mipmap.icon_video_add);
        }
    }

    /**
     * Same pattern as setCpAttention for the like count and icon. A count of 0 shows the like
     * label instead of the number.
     */
    public void setCpLove(final int position, VideoDetailBean videoDetailBean) {
        mList.set(position, videoDetailBean);

        if (mList.get(position).getLikeCount() > 0) {
            mHolderList.get(position).item_list_video_zan_tv.setText("" + mList.get(position).getLikeCount());
        } else {
            mHolderList.get(position).item_list_video_zan_tv.setText("点赞");
        }

        if (mList.get(position).getIsLike() == 1) {//1-点赞，0-未赞
            mHolderList.get(position).item_list_video_zan_tv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.mipmap.icon_video_dzed), null, null);
        } else {
            mHolderList.get(position).item_list_video_zan_tv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.mipmap.icon_video_dz), null, null);
        }
    }

    /**
     * Updates only the comment count text of the stored holder. A count of 0 shows the comment
     * label.
     */
    public void setCommentNum(final int position, VideoDetailBean videoDetailBean) {
        mList.set(position, videoDetailBean);
        if (mList.get(position).getCommentCount() > 0) {
            mHolderList.get(position).item_list_video_dm_tv.setText("" + mList.get(position).getCommentCount());
        } else {
            mHolderList.get(position).item_list_video_dm_tv.setText("弹幕");
        }
    }

    /**
     * Updates only the share count text. A count of 0 shows the share label.
     */
    public void setShareNum(final int position, VideoDetailBean videoDetailBean) {
        mList.set(position, videoDetailBean);
        if (mList.get(position).getRepostCount() > 0) {
            mHolderList.get(position).item_list_video_share_tv.setText("" + mList.get(position).getRepostCount());
        } else {
            mHolderList.get(position).item_list_video_share_tv.setText("转发");
        }
    }

    //设置视频横竖屏时展示
    private void setScreenViewShow() {
        // In landscape, the speed controls appear and, outside mode 3, the side column of counts
        // hides. Mode 1 also shows the bottom bar with the comment input kept invisible, and mode
        // 3 shows the bottom bar but hides the comment toggle.
        if (mIsHorizontal) {//横屏
            if (mSource == 3) {
                mHolderList.get(mPosition).item_list_video_bottom_vertical_ll.setVisibility(View.VISIBLE);
                mHolderList.get(mPosition).item_list_video_speed_ll.setVisibility(View.VISIBLE);
                mHolderList.get(mPosition).item_list_video_dm_ll.setVisibility(View.INVISIBLE);

                mHolderList.get(mPosition).item_list_video_speed_num_tv.setVisibility(View.VISIBLE);
                mHolderList.get(mPosition).item_list_video_dm_iv.setVisibility(View.GONE);
            } else {
                mHolderList.get(mPosition).item_list_video_speed_ll.setVisibility(View.VISIBLE);
                mHolderList.get(mPosition).item_list_video_speed_num_tv.setVisibility(View.VISIBLE);
                mHolderList.get(mPosition).item_list_video_right_parent_ll.setVisibility(View.GONE);

                if (mSource == 1) {
                    mHolderList.get(mPosition).item_list_video_bottom_vertical_ll.setVisibility(View.VISIBLE);
                    mHolderList.get(mPosition).item_list_video_dm_ll.setVisibility(View.INVISIBLE);
                }
            }
        } else {//竖屏
            // Portrait always returns playback to normal speed. For example, a video at 2.0 goes
            // back to 1.0 on rotating to portrait, and the speed controls hide outside mode 3.
            mCurrentSpeed = 1.0f;
            mAliPlayer.setSpeed(mCurrentSpeed);
            if (mSource == 3) {
                mHolderList.get(mPosition).item_list_video_bottom_vertical_ll.setVisibility(View.GONE);
            } else {
                mHolderList.get(mPosition).item_list_video_speed_ll.setVisibility(View.GONE);
                mHolderList.get(mPosition).item_list_video_speed_num_tv.setVisibility(View.GONE);
                mHolderList.get(mPosition).item_list_video_right_parent_ll.setVisibility(View.VISIBLE);

                if (mSource == 1) {
                    mHolderList.get(mPosition).item_list_video_bottom_vertical_ll.setVisibility(View.GONE);
                }
            }
        }
    }
}
