/*
 * Drives a vertically paged list of videos in which each page shows one item's title, company
 * details, welfare tags and action counts, and one shared list player plays whichever page is
 * selected. onPageSelected records the page in mPosition and mCurrentHolder, stops the old video,
 * moves the single TextureView into the new page's frame and tells the player to move to the
 * matching item, then sets up that page's danmaku view and fetches its comments. Player callbacks
 * write back into the same holder: cover image, play icon, seekbar, time label and timed danmaku,
 * all steered by the shared state fields. Actions that need the host go out through
 * VideoVerListListener as a position plus an action index, and the host pushes changed beans back
 * through the setters.
 */
package com.zendaza.androidproject51rc.personal.process.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zendaza.androidproject51rc.application.MyApplication;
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
import com.zendaza.androidproject51rc.view.MyVideoLoadingDialog;
import com.zendaza.androidproject51rc.view.video.VideoPlayAdapter;
import com.bumptech.glide.Glide;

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

/**
 * 滑动播放 列表播放
 */
public class VideoListPlayAdapter extends VideoPlayAdapter<VideoListPlayAdapter.VideoViewHolder> {
    /**
     * The caller's own list object, not a copy. Positions here must line up with the order of
     * items added to the player in initAliPlayer and setSourceToPlayer, because moveTo looks an
     * item up by its id.
     */
    private List<VideoDetailBean> mList;
    private Context context;
    /**
     * One list player serves every page. It is created in the constructor, and each page change
     * only moves it between items. destoryAliPlayer releases it and sets it to null, and the null
     * checks in the play, pause and stop methods rely on that.
     */
    private AliListPlayer mAliPlayer;
    /**
     * A single view reused for every page. playVideo, playNext and playPreview detach it from the
     * previous page's frame and attach it to the current one, so only the selected page ever shows
     * video.
     */
    private TextureView mTextureView;
    private Surface mSurface;
    private SurfaceHolder.Callback mCallback;
    private VideoVerListListener mVideoVerListListener;
    /**
     * Always points at the danmaku view of the current page, because initDM releases the previous
     * one and replaces it. It is null until the first page is played and again after destoryDm.
     */
    private DanmakuView mDanmakuView = null;
    private DanmakuContext danmakuContext;
    private boolean mIsShowDm = true;//是否展示弹幕-true展示
    private int mCurrentTime = 0;//当前播放秒数
    private int mTotalTimeLength = 0;//总时长
    private int mPosition = 0;//当前第几个视频
    /**
     * Three values are checked: 3 hides everything but the video and title, 1 hides the follow
     * button and shows the bottom bar only in landscape, and any other value shows the follow
     * button and the bottom bar.
     */
    private int mSource = 1;//来源
    private int mSHType = 3;//场景类型
    private boolean isFirstExecute = true;//第一次加载调用播放接口
    private String mVideoFormatDuction = "";//格式化后的视频时长的展示信息
    private boolean mIsHorizontal = false;//是否横屏-默认竖屏
    /**
     * Built afresh from the selected page's view in onPageSelected. Every player callback writes
     * through this holder, so it must be set before the first player event arrives.
     */
    private VideoViewHolder mCurrentHolder;//当前View
    private float mCurrentSpeed = 1;//当前速度
    /**
     * Mirrors the last value from the player's state listener. The tap handlers read it to choose
     * between pause and start, and setScreenViewShow reads it to resume after a paused or stopped
     * state.
     */
    private int mCurrentState = 0;//当前播放器状态
    private int mSeekBarPosition = 0;//拖动进度条时的暂存的秒数
    private ArrayList<DMListBean> mDMList;//弹幕列表数据源
    private MyVideoLoadingDialog
            mLoadingDialog;//加载动图
    private boolean needRequestMore = false;//当前是否需要请求更多

    /**
     * @param source 来源，为3时只显示视频本身
     * @param needRequest 是否需要请求更多
     */
    public VideoListPlayAdapter(List<VideoDetailBean> list, Context context, VideoVerListListener listener, int source, int shType, boolean needRequest) {
        // mList must be set before initAliPlayer runs, because that method adds every item to the
        // player. The player must exist before setTextureView runs, because that method hands it a
        // surface.
        mList = list;
        this.context = context;
        mVideoVerListListener = listener;
        mSource = source;
        mSHType = shType;
        needRequestMore = needRequest;
        mLoadingDialog = new MyVideoLoadingDialog(context);
        mDMList = new ArrayList<>();
        initAliPlayer();
        mTextureView = new TextureView(context);
        setTextureView(mTextureView);
    }

    /**
     * Every page uses the same layout. The per-item state is applied in onBindViewHolder, and the
     * video surface is attached only when the page is selected.
     */
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_video_layout, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Sets static content and listeners only. Playback, the seekbar maximum and danmaku are wired
     * up for a page only when onPageSelected makes it current.
     */
    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int position) {
        //上下可滑动视频数据加载
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) holder.item_list_video_title_rl.getLayoutParams();
        // Pushes the title bar below the status bar, with 15 px of extra room when the bar is
        // tall. A status bar of 90 gives a top margin of 105, and one of 60 gives 60.
        if (MyApplication.getStateBar() >= 80) {
            mLayoutParams.setMargins(0, MyApplication.getStateBar() + 15, 0, 0);
        } else {
            mLayoutParams.setMargins(0, MyApplication.getStateBar(), 0, 0);
        }
        holder.item_list_video_title_rl.setLayoutParams(mLayoutParams);
        holder.item_list_video_title_tv.setText(mList.get(position).getTitle());
        holder.item_list_video_left_title_tv.setText(mList.get(position).getTitle());
        // The landscape flag is global, so pages bound after an orientation change come up with
        // the matching title position without waiting for setScreenViewShow.
        if (mIsHorizontal) {
            holder.item_list_video_title_tv.setVisibility(View.GONE);
            holder.item_list_video_left_title_tv.setVisibility(View.VISIBLE);
        } else {
            holder.item_list_video_title_tv.setVisibility(View.VISIBLE);
            holder.item_list_video_left_title_tv.setVisibility(View.GONE);
        }
        // Source 3 shows only the video and its title. None of the company, count or tag views are
        // filled, and no action listeners below are attached.
        if (mSource == 3) {//不显示其它信息
            holder.item_list_video_dmv.setVisibility(View.GONE);
            holder.item_list_video_right_parent_ll.setVisibility(View.GONE);
            holder.item_list_video_bottom_vertical_ll.setVisibility(View.GONE);
            holder.item_list_video_layout_top_ll1.setVisibility(View.GONE);
            holder.item_list_video_cp_tags_ll.setVisibility(View.GONE);
            holder.item_list_video_job_num_tv.setVisibility(View.GONE);
            holder.item_list_video_play_speed_ll.setVisibility(View.GONE);
        } else {
            //加载cp的logo
            Glide.with(context).load(mList.get(position).getLogoFile().replace("https", "http")).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.icon_video_logo).error(R.mipmap.icon_video_logo).into(holder.item_list_video_logo_iv);

            //赞动态显示
            if (mList.get(position).getLikeCount() > 0) {
                holder.item_list_video_zan_tv.setText(mList.get(position).getLikeCount() + "");
            } else {
                holder.item_list_video_zan_tv.setText("点赞");
            }
            if (mList.get(position).getIsLike() == 1) {
                holder.item_list_video_zan_tv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.mipmap.icon_video_dzed), null, null);
            } else {
                holder.item_list_video_zan_tv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.mipmap.icon_video_dz), null, null);
            }

            //评论数量
            if (mList.get(position).getCommentCount() > 0) {
                holder.item_list_video_dm_tv.setText(mList.get(position).getCommentCount() + "");
            } else {
                holder.item_list_video_dm_tv.setText("弹幕");
            }

            //转发数量
            if (mList.get(position).getRepostCount() > 0) {
                holder.item_list_video_share_tv.setText(mList.get(position).getRepostCount() + "");
            } else {
                holder.item_list_video_share_tv.setText("转发");
            }

            // In landscape the danmaku input row is made INVISIBLE rather than GONE, so it still
            // takes up its space in the bottom bar.
            if (mSource == 1) {
                //不显示加号
                holder.item_list_video_logo_add_iv.setVisibility(View.GONE);
                if (mIsHorizontal) {
                    holder.item_list_video_bottom_vertical_ll.setVisibility(View.VISIBLE);
                    holder.item_list_video_dm_ll.setVisibility(View.INVISIBLE);
                } else {
                    holder.item_list_video_bottom_vertical_ll.setVisibility(View.GONE);
                }
            } else {
                holder.item_list_video_logo_add_iv.setVisibility(View.VISIBLE);
                if (mList.get(position).getIsAttention() == 1) {
                    holder.item_list_video_logo_add_iv.setImageResource(R.mipmap.icon_video_attentioned);
                } else {
                    holder.item_list_video_logo_add_iv.setImageResource(R.mipmap.icon_video_add);
                }
                holder.item_list_video_bottom_vertical_ll.setVisibility(View.VISIBLE);
            }

            //地点
            holder.item_list_video_location_tv.setText(mList.get(position).getCity());
            //CPName
            holder.item_list_video_cpname_tv.setText(mList.get(position).getCompanyName());
            //标签
            if (!TextUtils.isEmpty(mList.get(position).getWelfare())) {
                holder.item_list_video_cp_tags_ll.setVisibility(View.VISIBLE);
                // Pattern.quote makes "|" a literal separator rather than regex alternation.
                // "A|B|C" gives three tags. A value made only of separators, such as "|", splits
                // to an empty array and falls into the branch that hides every tag.
                String[] result = mList.get(position).getWelfare().split(Pattern.quote("|"));
                // At most five tag views exist. With seven tags the first five are shown and the
                // rest are dropped. Unused views are set to GONE so a recycled page keeps no old
                // tags.
                if (result.length >= 5) {
                    holder.item_list_video_cp_tag1_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag2_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag3_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag4_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag5_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag1_tv.setText(result[0]);
                    holder.item_list_video_cp_tag2_tv.setText(result[1]);
                    holder.item_list_video_cp_tag3_tv.setText(result[2]);
                    holder.item_list_video_cp_tag4_tv.setText(result[3]);
                    holder.item_list_video_cp_tag5_tv.setText(result[4]);
                } else if (result.length == 4) {
                    holder.item_list_video_cp_tag1_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag2_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag3_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag4_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag5_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag1_tv.setText(result[0]);
                    holder.item_list_video_cp_tag2_tv.setText(result[1]);
                    holder.item_list_video_cp_tag3_tv.setText(result[2]);
                    holder.item_list_video_cp_tag4_tv.setText(result[3]);
                } else if (result.length == 3) {
                    holder.item_list_video_cp_tag1_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag2_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag3_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag4_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag5_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag1_tv.setText(result[0]);
                    holder.item_list_video_cp_tag2_tv.setText(result[1]);
                    holder.item_list_video_cp_tag3_tv.setText(result[2]);
                } else if (result.length == 2) {
                    holder.item_list_video_cp_tag1_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag2_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag3_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag4_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag5_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag1_tv.setText(result[0]);
                    holder.item_list_video_cp_tag2_tv.setText(result[1]);
                } else if (result.length == 1) {
                    holder.item_list_video_cp_tag1_tv.setVisibility(View.VISIBLE);
                    holder.item_list_video_cp_tag2_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag3_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag4_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag5_tv.setVisibility(View.GONE);
                    holder.item_list_video_cp_tag1_tv.setText(result[0]);
                } else {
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

            //招聘职位数量
            if (mList.get(position).getJobCount() > 0) {
                // Only a positive job count shows the label. Zero or a negative count hides it.
                holder.item_list_video_job_num_tv.setVisibility(View.VISIBLE);
                holder.item_list_video_job_num_tv.setText("在招职位：" + mList.get(position).getJobCount());
            } else {
                holder.item_list_video_job_num_tv.setVisibility(View.GONE);
            }

            //加号
            holder.item_list_video_logo_add_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 0 asks the host to follow or unfollow. The other listeners below send
                    // 1 for like, 2 for comments, 3 for share, 4 for the job button, 5 for company
                    // details, 6 for danmaku input and 8 for orientation. onPageSelected sends 9
                    // and 10. Each call passes the bound position so the host knows which bean to
                    // update.
                    mVideoVerListListener.videoClickListener(position, 0);
                }
            });
            //赞动态
            holder.item_list_video_zan_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 1);
                }
            });
            //弹幕评论
            holder.item_list_video_dm_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 2);
                }
            });

            //转发
            holder.item_list_video_share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 3);
                }
            });

            //招聘
            holder.item_list_video_job_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 4);
                }
            });

            //CP信息点击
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
            holder.item_list_video_job_num_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 5);
                }
            });
            holder.item_list_video_logo_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 5);
                }
            });
            //弹幕按钮
            holder.item_list_video_dm_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is shared across pages, so hiding danmaku here also keeps them
                    // hidden on the next page. initDM reads mIsShowDm to set the new page's view
                    // and icon.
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

            //跳转CPDetail
            holder.item_list_video_logo_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "mSource" extra passed to the detail screen is flipped relative to this
                    // adapter's source: 1 here sends 2, and anything else sends 1.
                    if (mSource == 1) {
                        Intent intent = new Intent(context, CpDetailActivity.class);
                        intent.putExtra("mSource", 2);
                        intent.putExtra("companyid", mList.get(position).getCpSecondId());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CpDetailActivity.class);
                        intent.putExtra("mSource", 1);
                        intent.putExtra("companyid", mList.get(position).getCpSecondId());
                        context.startActivity(intent);
                    }

                }
            });

            //弹幕输入
            holder.item_list_video_dm_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 6);
                }
            });

            //招聘
            holder.item_list_video_job_num_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoVerListListener.videoClickListener(position, 7);
                }
            });
        }

        //竖屏切横屏
        holder.item_list_video_screen_change_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //横竖屏切换
                mPosition = position;
                // mPosition is updated before the host is told, so a host that calls
                // videoPlayScreenOrientation can rely on it naming the tapped page.
                mVideoVerListListener.videoClickListener(position, 8);
            }
        });


        //视频暂停播放
        holder.item_list_video_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than started counts as not playing, so a tap in the prepared,
                // paused or stopped state calls start. The state listener then swaps the icons
                // when the new state arrives.
                if (mCurrentState == IPlayer.started) {
                    pauseVideoPlay();
                } else {
                    continueVideoPlay();
                }
            }
        });

        //横屏播放暂停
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
        //速度切换
        holder.item_list_video_speed_num_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle for the speed menu. Before showing it, the option matching
                // mCurrentSpeed is coloured pink. The comparisons are exact because 0.75, 1, 1.5
                // and 2 are all exactly representable, and any other speed leaves the colours
                // unchanged.
                if (holder.item_list_video_play_speed_ll.getVisibility() == View.VISIBLE) {
                    holder.item_list_video_play_speed_ll.setVisibility(View.GONE);
                } else {
                    if (mCurrentSpeed == 0.75) {
                        holder.item_list_video_play_speed_tv1.setTextColor(ContextCompat.getColor(context, R.color.pink1));
                        holder.item_list_video_play_speed_tv2.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv3.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv4.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else if (mCurrentSpeed == 1) {
                        holder.item_list_video_play_speed_tv1.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv2.setTextColor(ContextCompat.getColor(context, R.color.pink1));
                        holder.item_list_video_play_speed_tv3.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv4.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else if (mCurrentSpeed == 1.5) {
                        holder.item_list_video_play_speed_tv1.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv2.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv3.setTextColor(ContextCompat.getColor(context, R.color.pink1));
                        holder.item_list_video_play_speed_tv4.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else if (mCurrentSpeed == 2) {
                        holder.item_list_video_play_speed_tv1.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv2.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv3.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.item_list_video_play_speed_tv4.setTextColor(ContextCompat.getColor(context, R.color.pink1));
                    }
                    holder.item_list_video_play_speed_ll.setVisibility(View.VISIBLE);
                }
            }
        });

        holder.item_list_video_play_speed_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen speed lasts only until the next video, because playVideo, playNext,
                // playPreview and a switch to portrait all reset it to 1.
                mCurrentSpeed = 0.75f;
                mAliPlayer.setSpeed(mCurrentSpeed);
                holder.item_list_video_play_speed_ll.setVisibility(View.GONE);
            }
        });
        holder.item_list_video_play_speed_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentSpeed = 1f;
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
                mCurrentSpeed = 2f;
                mAliPlayer.setSpeed(mCurrentSpeed);
                holder.item_list_video_play_speed_ll.setVisibility(View.GONE);
            }
        });

        // The bar is measured in whole seconds. Its maximum is set from the first BufferedPosition
        // info, and its progress follows the CurrentPosition info while the video plays.
        holder.item_list_video_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags are handled. Playback is paused so that position updates stop
                // moving the bar under the finger, and the chosen second is kept for
                // onStopTrackingTouch.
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
                // A touch that ends without any drag leaves -1 here, so onStopTrackingTouch does
                // not seek.
                mSeekBarPosition = -1;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mAliPlayer != null) {
                    // Seeks only when this touch stored a second, 0 included. The bar works in seconds and
                    // seekTo takes milliseconds, so second 42 becomes 42,000. Danmaku on screen
                    // are cleared first because they belong to the old position; playback resumes
                    // in onSeekComplete.
                    if (mSeekBarPosition >= 0) {
                        mDanmakuView.clear();
                        mAliPlayer.seekTo(mSeekBarPosition * 1000, IPlayer.SeekMode.Accurate);
                    }
                }
            }
        });
        //加大进度条触摸区域
        holder.item_list_video_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getHitRect gives the bar's bounds in its parent's coordinates, while
                // event.getY() is relative to the bar itself. The 500 px band is measured against
                // those parent-based bounds.
                Rect rect = new Rect();
                holder.item_list_video_seekbar.getHitRect(rect);
                // Widens the seekbar's touch area to 500 px above and below its bounds. Touches in
                // that band are re-sent to the seekbar at its vertical centre, with x, already
                // relative to its left edge, clamped to its width. With width 600,
                // a touch at x -20 becomes 0 and one at 700 becomes 600.
                if (event.getY() >= (rect.top - 500) && event.getY() <= (rect.bottom + 500)) {
                    float y = rect.top + rect.height() / 2;
                    float x = event.getX();
                    if (x < 0) {
                        x = 0;
                    } else if (x > rect.width()) {
                        x = rect.width();
                    }
                    MotionEvent evt = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                    return holder.item_list_video_seekbar.onTouchEvent(evt);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // One page per bean. The count grows only when the host adds to the shared list and
        // notifies the adapter.
        return mList.size();
    }

    @Override
    public void onPageSelected(int position, View view) {
        // Index 9 tells the host which page is now shown, before any playback work starts.
        mVideoVerListListener.videoClickListener(position, 9);
        // More items are requested once the third-from-last page is reached, or on the first
        // selection when the constructor's needRequest flag was true. With 10 items, selecting
        // index 7 sends index 10. The flag is cleared, so it forces at most one request.
        if (position == mList.size() - 3 || needRequestMore) {
            needRequestMore = false;
            mVideoVerListListener.videoClickListener(position, 10);//请求更多
        }
        // The first selection uses moveTo with the item's id, because the player has no current
        // item yet. Every later selection steps relative to the player's current item.
        if (isFirstExecute) {
            mCurrentHolder = new VideoViewHolder(view);
            mPosition = position;
            isFirstExecute = false;
            playVideo();
        } else {
            // Hides the leaving page's cover image before stopping, so that page does not show a
            // stale cover when the user scrolls back to it.
            mCurrentHolder.item_list_video_bg_iv.setVisibility(View.GONE);
            stopVideoPlay();
            mCurrentHolder = new VideoViewHolder(view);
            // The direction is decided only by comparing the old and new indices. The player then
            // steps a single item with moveToNext or moveToPrev from its own current item.
            if (mPosition < position) {//说明是下一个视频
                mPosition = position;
                playNext();
            } else {//播放上一个视频
                mPosition = position;
                playPreview();
            }
        }
    }


    /**
     * Holds direct references to every view of one page. onPageSelected builds a second holder
     * over the same page view, so both holders reach the same views and the listeners set at bind
     * time stay in force.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView item_list_video_title_tv, item_list_video_zan_tv, item_list_video_dm_tv, item_list_video_share_tv, item_list_video_job_tv, item_list_video_location_tv, item_list_video_cpname_tv, item_list_video_cpdetail_tv, item_list_video_cp_tag1_tv, item_list_video_cp_tag2_tv, item_list_video_cp_tag3_tv, item_list_video_cp_tag4_tv, item_list_video_cp_tag5_tv, item_list_video_job_num_tv, item_list_video_dm_input_tv, item_list_video_speed_num_tv, item_list_video_speed_time_tv, item_list_video_play_speed_tv1, item_list_video_play_speed_tv2, item_list_video_play_speed_tv3, item_list_video_play_speed_tv4, item_list_video_left_title_tv;
        ImageView item_list_video_logo_iv, item_list_video_play_pause_iv, item_list_video_bg_iv, item_list_video_logo_add_iv, item_list_video_screen_change_iv, item_list_video_dm_iv, item_list_video_speed_play_pause_iv;
        LinearLayout item_list_video_layout_top_ll1, item_list_video_dm_ll, item_list_video_cp_tags_ll, item_list_video_layout_top_ll, item_list_video_bottom_vertical_ll, item_list_video_speed_ll, item_list_video_right_parent_ll, item_list_video_play_speed_ll;
        DanmakuView item_list_video_dmv;
        SeekBar item_list_video_seekbar;
        FrameLayout item_list_video_fl;
        RelativeLayout item_list_video_title_rl;

        public VideoViewHolder(View itemView) {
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
            item_list_video_fl = itemView.findViewById(R.id.item_list_video_fl);
            item_list_video_left_title_tv = itemView.findViewById(R.id.item_list_video_left_title_tv);
            item_list_video_title_rl = itemView.findViewById(R.id.item_list_video_title_rl);
        }
    }

    /**
     * Centred short toast, used only for the error shown while a video is still being transcoded.
     */
    private void toast(String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 获取当前播放到的秒数
     */
    public int getCurrentVideoPlaySecond() {
        // Whole seconds played, refreshed by each CurrentPosition info. It stays at the last value
        // while paused and is not reset when the page changes.
        return mCurrentTime;
    }

    /**
     * 横竖屏
     */

    public void videoPlayScreenOrientation(boolean boo) {
        // The flag is stored first because setScreenViewShow reads it, and later binds read it
        // too. Only the current page's views are changed immediately.
        mIsHorizontal = boo;
        setScreenViewShow();
    }

    /**
     * CP关注
     */
    public void setCpAttention(int position, VideoDetailBean bean) {
        // The bean is replaced in the list, but only mCurrentHolder's view is redrawn, so position
        // should be the page now shown. Otherwise the icon of the visible page changes.
        mList.set(position, bean);
        if (mList.get(position).getIsAttention() == 1) {
            mCurrentHolder.item_list_video_logo_add_iv.setImageResource(R.mipmap.icon_video_attentioned);
        } else {
            mCurrentHolder.item_list_video_logo_add_iv.setImageResource(R.mipmap.icon_video_add);
        }
    }

    /**
     * CP点赞
     */
    public void setCpLove(int position, VideoDetailBean bean) {
        // Same rule as setCpAttention: the list entry at position is replaced, but the counts and
        // icon are written to the current page's views.
        mList.set(position, bean);
        //赞动态显示
        if (mList.get(position).getLikeCount() > 0) {
            mCurrentHolder.item_list_video_zan_tv.setText(mList.get(position).getLikeCount() + "");
        } else {
            mCurrentHolder.item_list_video_zan_tv.setText("点赞");
        }
        if (mList.get(position).getIsLike() == 1) {
            mCurrentHolder.item_list_video_zan_tv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.mipmap.icon_video_dzed), null, null);
        } else {
            mCurrentHolder.item_list_video_zan_tv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.mipmap.icon_video_dz), null, null);
        }
    }

    /**
     * 设置评论数量
     */
    public void setCommentNum(int position, VideoDetailBean bean) {
        // Rewrites the current page's comment count. A count of zero or less falls back to the
        // "弹幕" label used at bind time.
        mList.set(position, bean);
        //弹幕评论
        if (mList.get(position).getCommentCount() > 0) {
            mCurrentHolder.item_list_video_dm_tv.setText(mList.get(position).getCommentCount() + "");
        } else {
            mCurrentHolder.item_list_video_dm_tv.setText("弹幕");
        }
    }

    /**
     * 转发
     */
    public void setShareNum(int position, VideoDetailBean bean) {
        // Rewrites the current page's repost count, with the same zero fallback label as in
        // onBindViewHolder.
        mList.set(position, bean);
        //转发数量
        if (mList.get(position).getRepostCount() > 0) {
            mCurrentHolder.item_list_video_share_tv.setText(mList.get(position).getRepostCount() + "");
        } else {
            mCurrentHolder.item_list_video_share_tv.setText("转发");
        }
    }

    /**
     * 设置横竖屏展示
     */
    private void setScreenViewShow() {
        // redraw asks the player to repaint into the surface, which has just been resized by the
        // orientation change or moved to another page.
        mAliPlayer.redraw();
        mCurrentHolder.item_list_video_play_speed_ll.setVisibility(View.GONE);
        // Playback resumes if it was paused or stopped. An orientation switch therefore restarts a
        // paused video, and so does a page change, which stops the old video just before this
        // runs.
        if (mCurrentState == IPlayer.paused || mCurrentState == IPlayer.stopped) {
            continueVideoPlay();
        }
        // Landscape moves the title to the left and shows the speed and time bar. For source 3 the
        // danmaku input and toggle become INVISIBLE so the bar keeps its layout. Other sources
        // hide the right-hand action column.
        if (mIsHorizontal) {
            mCurrentHolder.item_list_video_title_tv.setVisibility(View.GONE);
            mCurrentHolder.item_list_video_left_title_tv.setVisibility(View.VISIBLE);
            if (mSource == 3) {
                mCurrentHolder.item_list_video_bottom_vertical_ll.setVisibility(View.VISIBLE);
                mCurrentHolder.item_list_video_speed_ll.setVisibility(View.VISIBLE);
                mCurrentHolder.item_list_video_dm_ll.setVisibility(View.INVISIBLE);
                mCurrentHolder.item_list_video_speed_num_tv.setVisibility(View.VISIBLE);
                mCurrentHolder.item_list_video_dm_iv.setVisibility(View.INVISIBLE);
            } else {
                mCurrentHolder.item_list_video_speed_ll.setVisibility(View.VISIBLE);
                mCurrentHolder.item_list_video_speed_num_tv.setVisibility(View.VISIBLE);
                mCurrentHolder.item_list_video_right_parent_ll.setVisibility(View.GONE);
                if (mSource == 1) {
                    mCurrentHolder.item_list_video_bottom_vertical_ll.setVisibility(View.VISIBLE);
                    mCurrentHolder.item_list_video_dm_ll.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Returning to portrait always sets speed back to 1, since the speed menu is reachable
            // only from the landscape bar.
            mCurrentSpeed = 1;
            mAliPlayer.setSpeed(mCurrentSpeed);
            mCurrentHolder.item_list_video_title_tv.setVisibility(View.VISIBLE);
            mCurrentHolder.item_list_video_left_title_tv.setVisibility(View.GONE);
            if (mSource == 3) {
                mCurrentHolder.item_list_video_bottom_vertical_ll.setVisibility(View.GONE);
            } else {
                mCurrentHolder.item_list_video_speed_ll.setVisibility(View.GONE);
                mCurrentHolder.item_list_video_speed_num_tv.setVisibility(View.GONE);
                mCurrentHolder.item_list_video_right_parent_ll.setVisibility(View.VISIBLE);
                if (mSource == 1) {
                    mCurrentHolder.item_list_video_bottom_vertical_ll.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Called once from the constructor with a view that has no parent yet. Such a view has no
     * texture until it is attached, so the listener branch is the usual path, and the surface is
     * handed over when playVideo first adds the view to a page.
     */
    private void setTextureView(TextureView textureView) {
        //将TextureView的Surface设置给播放器
        if (textureView.isAvailable()) {
            // This branch does not store the Surface in mSurface, so onSurfaceTextureDestroyed
            // would release nothing for it.
            mAliPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
        } else {
            // The listener hands the player a new Surface each time the texture becomes available,
            // including after the view is moved to another page's frame. Returning true from
            // onSurfaceTextureDestroyed lets the TextureView release the SurfaceTexture, and the
            // Surface made from it is released there too.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    mSurface = new Surface(surface);
                    mAliPlayer.setSurface(mSurface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    if (mAliPlayer != null) {
                        mAliPlayer.setSurface(null);
                    }
                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }
    }

    /**
     * 初始化DM
     */
    private void initDM() {
        // Only one danmaku view is live at a time. The previous page's view is released before
        // this page's view is taken over.
        if (mDanmakuView != null) {
            mDanmakuView.release();
        }
        mDanmakuView = mCurrentHolder.item_list_video_dmv;
        // Source 3 hides the danmaku view at bind time, and that visibility is left alone here.
        // Other sources get the view and toggle icon restored from the shared mIsShowDm flag.
        if (mSource != 3) {
            mDanmakuView.setVisibility(mIsShowDm ? View.VISIBLE : View.GONE);
            mCurrentHolder.item_list_video_dm_iv.setImageResource(mIsShowDm ? R.mipmap.icon_video_start_dm : R.mipmap.icon_video_close_dm);
        }
        // Prepare runs asynchronously, and the callback below fires once the view is ready. The
        // comment list is requested only then, so the view exists when the list arrives.
        mDanmakuView.enableDanmakuDrawingCache(true);
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // mPosition is read when prepared fires, not when initDM ran. After a quick scroll
                // it can already name a later page, and requestDMList's stale check then filters
                // by that id.
                mDanmakuView.start();
                //请求DM列表数据
                requestDMList(mList.get(mPosition).getId());
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {

            }
        });
        // A new context is made for each page. addDanmaku uses this field's factory, so addDanmaku
        // works only after initDM has run at least once.
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDuplicateMergingEnabled(true);
        // Keys are danmaku type codes from the library, and values are limits for that type. The
        // first map caps the number of lines, and the second turns on overlap prevention for the
        // two listed types.
        HashMap maxLine = new HashMap();
        maxLine.put(1, 2);
        danmakuContext.setMaximumLines(maxLine);
        HashMap overPlaying = new HashMap();
        overPlaying.put(6, true);
        overPlaying.put(4, true);
        danmakuContext.preventOverlapping(overPlaying);
        // The parser yields an empty collection, so the view starts blank. Every danmaku is added
        // later through addDanmaku, either timed from mDMList or sent live by the host.
        BaseDanmakuParser parser = new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
        mDanmakuView.prepare(parser, danmakuContext);
    }


    /**
     * DM添加
     */

    public void addDanmaku(String content, boolean islive) {
        // Builds a right-to-left scrolling item, 12 sp converted to pixels, in white. Its time is
        // set to the view's current time, so it enters the screen immediately rather than at a
        // point in the video.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.textSize = Common.sp2px(context, 12);
        danmaku.textColor = Color.WHITE;
        danmaku.setTime(mDanmakuView.getCurrentTime());
        // A live item, such as one the host adds after the user posts, gets a green border to set
        // it apart from those loaded from the server.
        if (islive) {
            danmaku.borderColor = Color.GREEN;
        }
        mDanmakuView.addDanmaku(danmaku);
    }


    private void pauseDm() {
        // Called from the state listener on pause or stop. The null check covers a state change
        // that arrives before initDM or after destoryDm.
        if (mDanmakuView != null) {
            mDanmakuView.pause();
        }
    }

    private void continueDm() {
        if (mDanmakuView != null) {
            mDanmakuView.start();
        }
    }

    public void destoryDm() {
        // The loading dialog is dismissed and dropped only when a danmaku view exists. After that,
        // the null checks around mLoadingDialog turn every show and dismiss into a no-op.
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    /**
     * 请求弹幕列表数据
     */
    private void requestDMList(final String videoId) {
        // The old page's items are cleared before the request, so earlier comments cannot scroll
        // over the new video while the request is in flight.
        if (mDanmakuView != null) {
            mDanmakuView.clear();
        }
        mDMList.clear();
        // The video's own id is sent as the imageId query parameter. The callback only fills
        // mDMList, and onInfo then adds entries to the screen as their play second is reached.
        ApiRequest.requestDMList("?imageId=" + videoId, new OkHttpUtils.ResultCallback<ArrayList<DMListBean>>() {
            @Override
            public void onSuccess(ArrayList<DMListBean> response) {
                // A list that comes back after the user moved on belongs to the old video.
                if (!TextUtils.equals(videoId, mList.get(mPosition).getId())) {
                    // The entries are not added at all in that case, so a late reply cannot mix
                    // into the new page's list.
                    return;
                }
                // A null or empty reply leaves mDMList empty, which was already cleared before the
                // request.
                if (response != null && response.size() > 0) {
                    mDMList.addAll(response);
                }
            }

            @Override
            public void onFailure(String error) {
                // An error body of exactly "[]" is treated as an empty result, so the view and
                // list are cleared again. Any other failure leaves them as they are.
                if ("[]".equals(error)) {//当没有弹幕时-清空弹幕
                    if (mDanmakuView != null) {
                        mDanmakuView.clear();
                    }
                    mDMList.clear();
                }
            }
        });
    }


    /********************************视频播放*******************************/
    private void initAliPlayer() {
        // The list player keeps its own ordered list of sources, each added with addVid under the
        // bean id as its uid. moveTo, moveToNext and moveToPrev select within that list.
        mAliPlayer = AliPlayerFactory.createAliListPlayer(context);
        // The player is asked to preload 5 items of its list ahead of playback.
        mAliPlayer.setPreloadCount(5);
        // Every bean known at construction is added here in list order. Items loaded later reach
        // the player only through setSourceToPlayer.
        for (int i = 0; i < mList.size(); i++) {
            mAliPlayer.addVid(mList.get(i).getVideoId(), mList.get(i).getId());
        }
        aliPlayerListener();

        // 设置画面缩放模式
        mAliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // Looping means a video never ends on its own while its page is shown. The cache config
        // below lets files of up to 300 s be cached under an app-specific cacheVideo folder, with
        // oldest files removed past 1000 MB.
        mAliPlayer.setLoop(true);// 设置是否循环播放

        // 开启缓存功能
        CacheConfig cacheConfig = new CacheConfig();
        //开启缓存功能
        cacheConfig.mEnable = true;
        // 能够缓存的单个文件最大时长。超过此长度则不缓存
        cacheConfig.mMaxDurationS = 300;
        // 缓存目录的位置
        cacheConfig.mDir = FileHelper.checkDirPath(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/cacheVideo");
        // 缓存目录的最大大小。超过此大小，将会删除最旧的缓存文件
        cacheConfig.mMaxSizeMB = 1000;
        // 设置缓存config给到player
        mAliPlayer.setCacheConfig(cacheConfig);

        // SurfaceHolder回调
        mCallback = new SurfaceHolder.Callback() {
            // The callback forwards surface creation, size changes and destruction to the player.
            // The TextureView listener in setTextureView supplies the surface that playback uses.
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // surface创建成功，设置surface到播放器中
                mAliPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //surface大小变化调用redraw
                mAliPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                //surface销毁,清除播放器的显示
                mAliPlayer.setDisplay(null);
            }
        };
    }

    /**
     * Registers all player callbacks once. Each writes into mCurrentHolder, so they affect
     * whichever page is current when the event arrives.
     */
    private void aliPlayerListener() {
        // 播放完成事件
        mAliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Completion clears the danmaku shown on screen. mDMList is kept, so entries can
                // be added again as their seconds come round when the video loops.
                mDanmakuView.clear();
            }
        });
        // 设置错误监听
        mAliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtil.logE("======", "出错事件=" + errorInfo.getMsg() + "," + errorInfo.getCode());
                // Only this one error code gets handling beyond the log: a toast, then the
                // activity closes after 1500 ms. The cast requires that context be a
                // VideoListPlayActivity.
                if (errorInfo.getCode() == ErrorCode.ERROR_SERVER_VOD_FORBIDDEN_ILLEGALSTATUS) {
                    toast("转码中，请稍后重试");
                    //倒计时返回上一页
                    new Handler().postDelayed(new Runnable() {
                        // Handler() with no looper posts to the thread that ran onError, so this
                        // assumes the player delivers errors on a looper thread.
                        @Override
                        public void run() {
                            ((VideoListPlayActivity) context).finish();
                        }
                    }, 1500);
                }
            }
        });

        // 首帧显示
        mAliPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                LogUtil.logE("######", "2-首帧渲染显示事件");
                // The first rendered frame hides both the cover and the loading dialog started by
                // playVideo, playNext or playPreview.
                mCurrentHolder.item_list_video_bg_iv.setVisibility(View.GONE);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });

        // 准备成功
        mAliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                LogUtil.logE("######", "1-准备成功事件-影响封面图片");
                // Hides the cover as soon as the source is prepared. The state listener shows it
                // again on the prepared state, so the order in which the two callbacks fire
                // decides what stays visible.
                mCurrentHolder.item_list_video_bg_iv.setVisibility(View.GONE);
            }
        });

        //视频分辩率
        mAliPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int i, int i1) {
                LogUtil.logE("======", "分辨率：width=" + i + ",height=" + i1);
            }
        });

        //获取信息的回调
        mAliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                LogUtil.logE("======", "onInfo=" + infoBean.getExtraMsg() + "," + infoBean.getCode() + "," + infoBean.getExtraValue());
                // Duration is read from the first BufferedPosition info for each video. By then
                // the player reports a length, and mTotalTimeLength is reset to 0 on every page
                // change so the check here runs again.
                if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    if (mTotalTimeLength == 0) {
                        // Milliseconds are floored to whole seconds. A 95,400 ms video gives a
                        // maximum of 95, and the formatted total is cached for showTime.
                        mTotalTimeLength = (int) (mAliPlayer.getDuration() / 1000);
                        mVideoFormatDuction = Common.GetMinutes(mTotalTimeLength);
                        mCurrentHolder.item_list_video_seekbar.setMax(mTotalTimeLength);
                    }
                } else if (infoBean.getCode() == InfoCode.CurrentPosition) {//当前播放进度
                    // Position is reported in milliseconds and floored to seconds. 12,900 ms gives
                    // 12, so the block below runs once per new second rather than on every update.
                    int times = (int) (infoBean.getExtraValue() / 1000);
                    if (times != mCurrentTime) {
                        // When the second changes, each entry whose play second equals the value
                        // still held in mCurrentTime, the second just finished, is added once. A
                        // seek that jumps over seconds skips the entries in between.
                        for (int i = 0; i < mDMList.size(); i++) {
                            if (mCurrentTime == mDMList.get(i).getPlaySecond()) {
                                addDanmaku(mDMList.get(i).getComment(), false);
                            }
                        }
                        showTime(times);
                    }
                    // Stored after the loop, so the next change compares against this second.
                    // getCurrentVideoPlaySecond also reads this value.
                    mCurrentTime = times;
                    mCurrentHolder.item_list_video_seekbar.setProgress(mCurrentTime);
                } else if (infoBean.getCode() == InfoCode.AutoPlayStart) {//自动播放开始事件，隐藏封面图
                    mCurrentHolder.item_list_video_bg_iv.setVisibility(View.GONE);
                } else {
                    // Any other info code resets the bar to 0. The next CurrentPosition update
                    // sets it back to the real second.
                    mCurrentHolder.item_list_video_seekbar.setProgress(0);
                }
            }
        });

        //缓存
        mAliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                //缓冲开始
                LogUtil.logE("======", "缓冲开始");
                // Buffering shows the loading dialog and onLoadingEnd hides it. After destoryDm
                // has nulled the dialog, both are skipped.
                if (mLoadingDialog != null) {
                    mLoadingDialog.show();
                }
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                //缓冲进度,percent是百分比值，kbps是网速
                LogUtil.logE("======", "缓冲进度=" + "percent=" + percent + ",kbps=" + kbps);
            }

            @Override
            public void onLoadingEnd() {
                //缓冲结束
                LogUtil.logE("======", "缓冲结束");
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });

        //seek
        mAliPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                //seek完成
                LogUtil.logE("======", "seek完成");
                // A seek started from the seekbar leaves playback paused by onProgressChanged, and
                // it is resumed here once the player reaches the new position.
                continueVideoPlay();
            }
        });

        mAliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // Stored first so that taps and setScreenViewShow see the new state, even if the
                // view updates below have no matching branch.
                mCurrentState = newState;
                LogUtil.logE("======", "newState=" + newState);
                // The initalized and prepared states show the cover image. Off Wi-Fi the play icon
                // also stays visible.
                if (newState == IPlayer.initalized || newState == IPlayer.prepared) {
                    mCurrentHolder.item_list_video_bg_iv.setVisibility(View.VISIBLE);
                    if (Common.isWifiConnected(context)) {
                        mCurrentHolder.item_list_video_play_pause_iv.setVisibility(View.GONE);
                    } else {
                        mCurrentHolder.item_list_video_play_pause_iv.setVisibility(View.VISIBLE);
                    }
                } else if (newState == IPlayer.paused || newState == IPlayer.stopped) {
                    mCurrentHolder.item_list_video_play_pause_iv.setVisibility(View.VISIBLE);
                    mCurrentHolder.item_list_video_speed_play_pause_iv.setImageResource(R.mipmap.icon_video_horizon_play);
                    pauseDm();
                } else if (newState == IPlayer.started) {
                    // The started state counts as playing. The cover and play icon are hidden, the
                    // landscape button shows pause, and the danmaku resume.
                    mCurrentHolder.item_list_video_bg_iv.setVisibility(View.GONE);
                    mCurrentHolder.item_list_video_play_pause_iv.setVisibility(View.GONE);
                    mCurrentHolder.item_list_video_speed_play_pause_iv.setImageResource(R.mipmap.icon_video_horizon_pause);
                    continueDm();
                }
            }
        });
    }


    /**
     * The host implements all actions through videoClickListener, using the position and action
     * index sent from this adapter.
     */
    public interface VideoVerListListener {
        /**
         * The index is one of 0 to 10 as sent by onBindViewHolder and onPageSelected. The position
         * is the bound page index, or the newly selected one for 9 and 10.
         */
        void videoClickListener(int position, int index);

        /**
         * Called at the start of every play method, before the player moves to the new item.
         */
        void videoIndexHint();
    }


    /**********************************PlayVideo*************************************/


    /**
     * 播放视频-初始化
     */
    public void playVideo() {
        // The dialog is shown before moving to the item and is dismissed by onRenderingStart or
        // onLoadingEnd.
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        // Runs before the texture view is moved, so redraw and the orientation layout apply to the
        // page now current. It also restarts playback if the previous state was paused or stopped.
        setScreenViewShow();
        // Reset so that onInfo recomputes the seekbar maximum and formatted total for the new
        // video.
        mTotalTimeLength = 0;
        mVideoVerListListener.videoIndexHint();
        mCurrentSpeed = 1;
        mAliPlayer.setSpeed(mCurrentSpeed);
        // Auto-play makes the player start as soon as moveTo prepares the item, with no separate
        // start call.
        mAliPlayer.setAutoPlay(true);//自动播放
        // A view can have only one parent, so the shared TextureView is removed from the old
        // page's frame before it is added to the current one. If it is already in the right frame,
        // nothing is done.
        if (mTextureView.getParent() != mCurrentHolder.item_list_video_fl) {
            if (mTextureView.getParent() != null) {
                FrameLayout mFrameLayout = (FrameLayout) mTextureView.getParent();
                mFrameLayout.removeView(mTextureView);
            }
            mCurrentHolder.item_list_video_fl.addView(mTextureView);
        }
        // The access key pair from MyContant is wrapped in StsInfo, which the list player takes
        // together with the uid of the item to play.
        StsInfo stsInfo = new StsInfo();
        stsInfo.setAccessKeyId(MyContant.AliVideoContant.AliAccessKeyId);
        stsInfo.setAccessKeySecret(MyContant.AliVideoContant.AliAccessKeySecret);
        // The item is selected by the bean id, which initAliPlayer registered as the uid.
        // mPosition must therefore index the same bean that was added to the player.
        mAliPlayer.moveTo(mList.get(mPosition).getId(), stsInfo);
        // Danmaku are set up after playback is requested, because initDM takes this page's danmaku
        // view from mCurrentHolder.
        initDM();
    }

    /**
     * 播放视频-播放下一个视频
     */
    public void playNext() {
        // mPosition has already been set to the new page by onPageSelected, and this guard passes
        // for any index inside the list.
        if (mPosition < mList.size()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
            // Marks in preferences that the user has swiped to a following video. videoIndexHint
            // is then called so the host can react to that mark.
            SharePreferenceManager.getInstance().setPaVideoIndex(true);
            mVideoVerListListener.videoIndexHint();
            mTotalTimeLength = 0;
            setScreenViewShow();
            // reset clears the previous item's state before stepping. Unlike playVideo, this
            // method then moves relative to the player's current item instead of naming one.
            mAliPlayer.reset();
            mCurrentSpeed = 1;
            mAliPlayer.setSpeed(mCurrentSpeed);
            mAliPlayer.setAutoPlay(true);
            if (mTextureView.getParent() != mCurrentHolder.item_list_video_fl) {
                if (mTextureView.getParent() != null) {
                    FrameLayout mFrameLayout = (FrameLayout) mTextureView.getParent();
                    mFrameLayout.removeView(mTextureView);
                }
                mCurrentHolder.item_list_video_fl.addView(mTextureView);
            }
            StsInfo stsInfo = new StsInfo();
            stsInfo.setAccessKeyId(MyContant.AliVideoContant.AliAccessKeyId);
            stsInfo.setAccessKeySecret(MyContant.AliVideoContant.AliAccessKeySecret);
            // Steps one item forward in the player's own list, which stays in step with mPosition
            // only when the pager moved by one page.
            mAliPlayer.moveToNext(stsInfo);
            initDM();
        }
    }


    /**
     * 播放视频-播放上一个视频
     */
    public void playPreview() {
        // Same sequence as playNext, without setting the preference mark, and stepping backwards.
        if (mPosition >= 0) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
            mTotalTimeLength = 0;
            setScreenViewShow();
            mAliPlayer.reset();
            mCurrentSpeed = 1;
            mAliPlayer.setSpeed(mCurrentSpeed);
            mAliPlayer.setAutoPlay(true);
            if (mTextureView.getParent() != mCurrentHolder.item_list_video_fl) {
                if (mTextureView.getParent() != null) {
                    FrameLayout mFrameLayout = (FrameLayout) mTextureView.getParent();
                    mFrameLayout.removeView(mTextureView);
                }
                mCurrentHolder.item_list_video_fl.addView(mTextureView);
            }
            StsInfo stsInfo = new StsInfo();
            stsInfo.setAccessKeyId(MyContant.AliVideoContant.AliAccessKeyId);
            stsInfo.setAccessKeySecret(MyContant.AliVideoContant.AliAccessKeySecret);
            // Steps one item back in the player's list. As with moveToNext, this matches the
            // selected page only when the pager moved by one page.
            mAliPlayer.moveToPrev(stsInfo);
            initDM();
        }
    }

    /**
     * 格式化时间展示信息
     */
    private void showTime(int time) {
        // Shows the elapsed and total times, both formatted by Common.GetMinutes. The total is the
        // text cached when the duration was first read, and stays empty until then.
        mCurrentHolder.item_list_video_speed_time_tv.setText(Common.GetMinutes(time) + "/" + mVideoFormatDuction);
    }

    /**
     * 继续播放
     */
    public void continueVideoPlay() {
        // Used for taps, seek completion and orientation changes. After destoryAliPlayer it does
        // nothing.
        if (mAliPlayer != null) {
            mAliPlayer.start();
        }
    }

    /**
     * 暂停播放
     */
    public void pauseVideoPlay() {
        if (mAliPlayer != null) {
            mAliPlayer.pause();
        }
    }


    /**
     * 停止播放
     */
    public void stopVideoPlay() {
        // Stopping fires the stopped state, which shows the play icon and pauses danmaku on the
        // page that is being left.
        if (mAliPlayer != null) {
            mAliPlayer.stop();
        }
    }

    public void destoryAliPlayer() {
        if (mAliPlayer != null) {
            // The field is set to null so that later calls to play, pause or stop skip the player
            // instead of using a released one.
            mAliPlayer.release();
            mAliPlayer = null;
        }
    }

    public void setSourceToPlayer(ArrayList<VideoDetailBean> sources) {
        // Appends to the player's list in the given order, using the same id as uid as
        // initAliPlayer does. mList is not changed here, so the host must add the same items to
        // its list for positions to match.
        for (int i = 0; i < sources.size(); i++) {
            mAliPlayer.addVid(sources.get(i).getVideoId(), sources.get(i).getId());
        }
    }
}
