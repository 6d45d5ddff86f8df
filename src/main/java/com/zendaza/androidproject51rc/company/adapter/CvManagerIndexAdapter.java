/*
 * Binds a list of CvManagerListBean.CvList résumé entries into RecyclerView rows, with an optional
 * header view at position 0 and an optional footer view at the last position. getItemCount,
 * getItemViewType and getRealPosition all read the headerView and footerView fields. Each extra
 * view that is present adds one position, and a header shifts every data row down by one, so a
 * bound position must pass through getRealPosition before it indexes the list. The constructor's
 * flag picks one of six modes (0 to 5), which set the date suffix, the job lines and the status
 * tag. onBindViewHolder resets views that only some modes use before the mode branch shows its
 * own, because holders are reused between rows.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CvManagerListBean;
import com.zendaza.androidproject51rc.company.page.cvmanager.CvDetailActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 简历列表适配器
 */
public class CvManagerIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, loading drawables and colours, Glide requests and starting
     * CvDetailActivity, so it must be able to start an activity.
     */
    private Context context;//上下文
    private LayoutInflater inflater;
    /**
     * The adapter keeps the caller's list reference and reads it on every bind and count. Changes
     * the caller makes to it show up only after a notify call.
     */
    private List<CvManagerListBean.CvList> list;//数据
    //显示标志（为1时显示未查看红点）
    private int mShowTag = 1;
    /**
     * Chosen once in the constructor and never changed. A value outside 0 to 5 matches no mode
     * branch, so the time text and status tag are not set for it.
     */
    private int flag;//上个界面跳转的标志(应聘0，推荐1，下载2，收藏3，浏览4，邀请5)

    /**
     * Full date, used when the add date falls in a year other than mCurrentYear.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Year only. It is compared as a string against mCurrentYear to decide between the short and
     * the full date.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
    /**
     * Month and day only, used for add dates in the current year.
     */
    private SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");

    /**
     * The four drawables are loaded once in the constructor and shared by every row. mDrawable1 is
     * the icon beside the reply-request tag; mDrawable2, mDrawable3 and mDrawable4 are the name
     * icons for pinned, assessed, and pinned and assessed entries.
     */
    private Drawable mDrawable1 = null;
    private Drawable mDrawable2 = null;
    private Drawable mDrawable3 = null;
    private Drawable mDrawable4 = null;
    /**
     * Set once at construction, so the short date form keeps using the year in which the adapter
     * was built.
     */
    private String mCurrentYear = "";
    /**
     * The listener is called on every row tap without a null check, so callers must pass a
     * non-null listener.
     */
    private CvManagerClickListener mCvManagerClickListener = null;//点击事件
    /**
     * List index of the one row allowed to show the first-time feature hint. A value of -1 means
     * no row has claimed it yet. The first qualifying bind sets it, and it is never reset.
     */
    private int flagPosition = -1;

    /**
     * The mShowTag argument replaces the field default of 1. The header and footer start as null,
     * so until setHeaderView or setFooterView is called the count equals list.size().
     */
    public CvManagerIndexAdapter(Context context, List<CvManagerListBean.CvList> list, int mShowTag, int flag, CvManagerClickListener mCvManagerClickListener) {
        this.context = context;
        this.list = list;
        this.mShowTag = mShowTag;
        this.flag = flag;
        this.mCvManagerClickListener = mCvManagerClickListener;
        inflater = LayoutInflater.from(context);
        mDrawable1 = ContextCompat.getDrawable(context, R.mipmap.icon_cp_reply);
        mDrawable2 = ContextCompat.getDrawable(context, R.mipmap.icon_cp_ji);
        mDrawable3 = ContextCompat.getDrawable(context, R.mipmap.icon_cp_assess);
        mDrawable4 = ContextCompat.getDrawable(context, R.mipmap.icon_cp_ji_assess);
        // Example: built during a year in which "2019" is formatted here, an entry added in that
        // year shows "03-05应聘", while one from an earlier year shows "2018-03-05应聘".
        mCurrentYear = sdf1.format(new Date());
    }

    /**
     * View type ids returned by getItemViewType. onCreateViewHolder maps them back to
     * FooterViewHolder, HeaderViewHolder or MyViewHolder.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;
    private View footerView;
    private View headerView;

    /**
     * The field is assigned before the notify call, so getItemCount already includes the footer
     * and getItemCount() - 1 is the footer's own position. Example: 10 items and no header gives
     * count 11, and position 10 is inserted.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * The header always takes position 0, so its insertion is announced at 0 and every data row
     * moves down by one.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * 隐藏footer
     */
    public void setFooterViewHide() {
        // Clearing the field drops the footer from getItemCount. The full refresh that follows
        // makes RecyclerView re-query every type and position.
        this.footerView = null;
        notifyDataSetChanged();
    }

    /**
     * The footer test runs before the header test. When both views are present and the list is
     * empty, the count is 2, so position 1 is the footer and position 0 is the header. With only a
     * footer and an empty list, position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // With neither extra view present, every position is a data row.
        if (footerView == null && headerView == null) {
            return TYPE_NORMAL;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Header and footer holders wrap the single stored view, so each of those types is created
     * once per view instance.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        } else {
            // Inflated with no parent, so the XML root's layout_ parameters are not applied and
            // the layout manager supplies default parameters instead.
            View view = inflater.inflate(R.layout.item_cv_manager_layout, null);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }

    /**
     * Header and footer rows need no binding. For data rows, every view whose state depends on the
     * entry is set on each call, because a holder may still hold a different entry's state.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {
            return;
        } else {
            // The cast holds because getItemViewType returned TYPE_NORMAL, and onCreateViewHolder
            // builds only MyViewHolder for that type.
            final MyViewHolder mHolder = (MyViewHolder) holder;
            // The index comes from the holder's layout position rather than the position argument,
            // less one when a header is present. Example: with a header, adapter position 1 reads
            // list index 0.
            final int mPosition = getRealPosition(mHolder);
            //头像
            if (list.get(mPosition).isGender()) {
                // When isGender() is true the women placeholder icon is used, and otherwise the
                // men icon. The same icon is shown while loading, on load error and when there is
                // no URL. String.replace changes every occurrence of "https", not only the scheme.
                if (!TextUtils.isEmpty(list.get(mPosition).getPhotoUrl())) {
                    Glide.with(context).load(list.get(mPosition).getPhotoUrl().replace("https", "http")).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.icon_cp_women).error(R.mipmap.icon_cp_women).into(mHolder.item_cv_manager_photo_iv);
                } else {
                    mHolder.item_cv_manager_photo_iv.setImageResource(R.mipmap.icon_cp_women);
                }
            } else {
                // Same as the branch above, with the men icon as placeholder, error image and
                // fallback.
                if (!TextUtils.isEmpty(list.get(mPosition).getPhotoUrl())) {
                    Glide.with(context).load(list.get(mPosition).getPhotoUrl().replace("https", "http")).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.icon_cp_man).error(R.mipmap.icon_cp_man).into(mHolder.item_cv_manager_photo_iv);
                } else {
                    mHolder.item_cv_manager_photo_iv.setImageResource(R.mipmap.icon_cp_man);
                }
            }

            //是否在线
            if (list.get(mPosition).getIsOnline() == 1) {
                // Only the value 1 counts as online; any other number hides the label.
                mHolder.item_cv_manager_online_tv.setVisibility(View.VISIBLE);
            } else {
                mHolder.item_cv_manager_online_tv.setVisibility(View.GONE);
            }
            // In the mShowTag == 1 case the red dot follows whether a view date exists, and the
            // unread tag is hidden here. For flags 0, 1 and 4 that tag is set again later from the
            // view date, so the final state comes from the mode branch. Flag 5 leaves it as this
            // block set it.
            if (mShowTag == 1) {
                mHolder.item_cv_manager_unread_tag_tv.setVisibility(View.GONE);
                //是否已查看
                if (!TextUtils.isEmpty(list.get(mPosition).getViewDate())) {
                    // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not
                    // shift between read and unread entries.
                    mHolder.item_cv_manager_tag_unread_tv.setVisibility(View.INVISIBLE);//不显示红点
                } else {
                    mHolder.item_cv_manager_tag_unread_tv.setVisibility(View.VISIBLE);//显示红点
                }
            } else {
                mHolder.item_cv_manager_tag_unread_tv.setVisibility(View.INVISIBLE);//不显示红点
            }
            //名称
            mHolder.item_cv_manager_name_tv.setText(list.get(mPosition).getPaName());
            //是否置顶（1置顶）
            if (list.get(mPosition).getIsTop() == 1) {
                //是否已评价
                if (list.get(mPosition).getHasAssess() == 1) {
                    // Pinned and assessed entries get mDrawable4, pinned only mDrawable2, assessed
                    // only mDrawable3. The fourth branch clears the end drawable so a recycled
                    // holder does not keep an icon from another entry.
                    mHolder.item_cv_manager_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable4, null);
                } else {
                    mHolder.item_cv_manager_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable2, null);
                }
            } else {
                //是否已评价
                if (list.get(mPosition).getHasAssess() == 1) {
                    mHolder.item_cv_manager_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable3, null);
                } else {
                    mHolder.item_cv_manager_name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            //求职特点标签
            if (!TextUtils.isEmpty(list.get(mPosition).getFeature())) {
                // Up to three feature tags come from the '|'-separated feature string; any parts
                // after the third are not shown.
                mHolder.item_cv_manager_layoput_tag_ll.setVisibility(View.VISIBLE);
                String featrue = list.get(mPosition).getFeature();
                // split takes a regex, so the bar is escaped. A bare "|" would split between every
                // character. String.split drops trailing empty parts, so "A|" gives one tag and
                // "A|B|C" or more fills all three tag views.
                String[] strTag = featrue.split("\\|");
                // Each branch sets all three tag views, so tags left over from a previously bound
                // entry are hidden.
                if (strTag.length == 1) {
                    mHolder.item_cv_manager_layoput_tag_tv1.setVisibility(View.VISIBLE);
                    mHolder.item_cv_manager_layoput_tag_tv2.setVisibility(View.GONE);
                    mHolder.item_cv_manager_layoput_tag_tv3.setVisibility(View.GONE);
                    mHolder.item_cv_manager_layoput_tag_tv1.setText(strTag[0]);
                } else if (strTag.length == 2) {
                    mHolder.item_cv_manager_layoput_tag_tv1.setVisibility(View.VISIBLE);
                    mHolder.item_cv_manager_layoput_tag_tv2.setVisibility(View.VISIBLE);
                    mHolder.item_cv_manager_layoput_tag_tv3.setVisibility(View.GONE);
                    mHolder.item_cv_manager_layoput_tag_tv1.setText(strTag[0]);
                    mHolder.item_cv_manager_layoput_tag_tv2.setText(strTag[1]);
                } else if (strTag.length >= 3) {
                    mHolder.item_cv_manager_layoput_tag_tv1.setVisibility(View.VISIBLE);
                    mHolder.item_cv_manager_layoput_tag_tv2.setVisibility(View.VISIBLE);
                    mHolder.item_cv_manager_layoput_tag_tv3.setVisibility(View.VISIBLE);
                    mHolder.item_cv_manager_layoput_tag_tv1.setText(strTag[0]);
                    mHolder.item_cv_manager_layoput_tag_tv2.setText(strTag[1]);
                    mHolder.item_cv_manager_layoput_tag_tv3.setText(strTag[2]);
                }
                // The hint panel is hidden first, so only the one path below can make it visible.
                mHolder.item_cv_manager_layout_tag_ll.setVisibility(View.GONE);
                // The hint is offered only in mode 0 and only while the CvTag preference is false.
                // Once it has been dismissed, the preference keeps it hidden in later binds and
                // sessions.
                if (flag == 0) {
                    //是否显示
                    if (!SharePreferenceManager.getInstance().getCvTag()) {
                        //只显示第一次加载的那一个
                        if (flagPosition == -1 || flagPosition == mPosition) {
                            // The first entry bound on this path claims the hint. Rebinding the
                            // same index shows it again, while every other index hides it.
                            // Example: if index 2 binds first, flagPosition becomes 2 and index 5
                            // never shows the hint.
                            flagPosition = mPosition;
                            mHolder.item_cv_manager_layout_tag_ll.setVisibility(View.VISIBLE);
                            mHolder.item_cv_manager_name_tv1.setText(list.get(mPosition).getPaName());
                            mHolder.item_cv_manager_layoput_tag_hint_tv.setText(strTag[0]);
                            // A tap stores the preference and hides this panel. Other rows are not
                            // refreshed here; they read the preference on their next bind.
                            mHolder.item_cv_manager_layout_tag_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //第一次已显示，以后都不显示
                                    SharePreferenceManager.getInstance().setCvTag(true);
                                    mHolder.item_cv_manager_layout_tag_ll.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            mHolder.item_cv_manager_layout_tag_ll.setVisibility(View.GONE);
                        }
                    } else {
                        mHolder.item_cv_manager_layout_tag_ll.setVisibility(View.GONE);
                    }
                } else {
                    mHolder.item_cv_manager_layout_tag_ll.setVisibility(View.GONE);
                }
            } else {
                mHolder.item_cv_manager_layoput_tag_ll.setVisibility(View.GONE);
            }
            // Builds one summary line by joining age (with 岁 appended), degree, job place and
            // experience with " | ", skipping empty parts. Example: age "25", no degree, place
            // "P", experience "3年" gives "25岁 | P | 3年".
            String age = "";
            String degree = "";
            String place = "";
            String exper = "";
            //年龄
            if (!TextUtils.isEmpty(list.get(mPosition).getAge())) {
                // Only the age gets a unit suffix; the other parts are shown as returned by the
                // entry.
                age = list.get(mPosition).getAge() + "岁";
            }
            //学历
            if (!TextUtils.isEmpty(list.get(mPosition).getDegree())) {
                // Each step carries the text built so far, so an empty earlier part adds no
                // leading separator.
                if (TextUtils.isEmpty(age)) {
                    degree = list.get(mPosition).getDegree();
                } else {
                    degree = age + " | " + list.get(mPosition).getDegree();
                }
            } else {
                degree = age;
            }
            //地点
            if (!TextUtils.isEmpty(list.get(mPosition).getJobPlace())) {
                // If age and degree were both empty, degree is empty here and the place alone
                // starts the line.
                if (TextUtils.isEmpty(degree)) {
                    place = list.get(mPosition).getJobPlace();
                } else {
                    place = degree + " | " + list.get(mPosition).getJobPlace();
                }
            } else {
                place = degree;
            }
            //工作经历
            if (!TextUtils.isEmpty(list.get(mPosition).getExperience())) {
                if (TextUtils.isEmpty(place)) {
                    exper = list.get(mPosition).getExperience();
                } else {
                    exper = place + " | " + list.get(mPosition).getExperience();
                }
            } else {
                exper = place;
            }
            // If all four parts are empty the text is set to an empty string, which clears
            // whatever a recycled holder showed.
            mHolder.item_cv_manager_info_tv.setText(exper);
            //时间
            if (!TextUtils.isEmpty(list.get(mPosition).getAddDate())) {
                // The date string is turned into a Date by Common.toDate twice, once for the year
                // test and once for the display, and both formats use the device's default time
                // zone.
                mHolder.item_cv_manager_time_tv.setVisibility(View.VISIBLE);
                //如果是当前年
                if (mCurrentYear.equals(sdf1.format(Common.toDate(list.get(mPosition).getAddDate())))) {
                    //应聘
                    if (flag == 0) {
                        // The suffix word names the action for each mode: apply, recommend,
                        // download, favourite, browse or invite, for flags 0 to 5.
                        mHolder.item_cv_manager_time_tv.setText(sdf2.format(Common.toDate(list.get(mPosition).getAddDate())) + "应聘");
                    }
                    //推荐
                    else if (flag == 1) {
                        mHolder.item_cv_manager_time_tv.setText(sdf2.format(Common.toDate(list.get(mPosition).getAddDate())) + "推荐");
                    }
                    //下载
                    else if (flag == 2) {
                        mHolder.item_cv_manager_time_tv.setText(sdf2.format(Common.toDate(list.get(mPosition).getAddDate())) + "下载");
                    }
                    //收藏
                    else if (flag == 3) {
                        mHolder.item_cv_manager_time_tv.setText(sdf2.format(Common.toDate(list.get(mPosition).getAddDate())) + "收藏");
                    }
                    //浏览
                    else if (flag == 4) {
                        mHolder.item_cv_manager_time_tv.setText(sdf2.format(Common.toDate(list.get(mPosition).getAddDate())) + "浏览");
                    } else if (flag == 5) {
                        mHolder.item_cv_manager_time_tv.setText(sdf2.format(Common.toDate(list.get(mPosition).getAddDate())) + "邀请");
                    }
                } else {
                    //应聘
                    if (flag == 0) {
                        // Same suffixes as the current-year branch, but with the full
                        // year-month-day date.
                        mHolder.item_cv_manager_time_tv.setText(sdf.format(Common.toDate(list.get(mPosition).getAddDate())) + "应聘");
                    }
                    //推荐
                    else if (flag == 1) {
                        mHolder.item_cv_manager_time_tv.setText(sdf.format(Common.toDate(list.get(mPosition).getAddDate())) + "推荐");
                    }
                    //下载
                    else if (flag == 2) {
                        mHolder.item_cv_manager_time_tv.setText(sdf.format(Common.toDate(list.get(mPosition).getAddDate())) + "下载");
                    }
                    //收藏
                    else if (flag == 3) {
                        mHolder.item_cv_manager_time_tv.setText(sdf.format(Common.toDate(list.get(mPosition).getAddDate())) + "收藏");
                    }
                    //浏览
                    else if (flag == 4) {
                        mHolder.item_cv_manager_time_tv.setText(sdf.format(Common.toDate(list.get(mPosition).getAddDate())) + "浏览");
                    } else if (flag == 5) {
                        mHolder.item_cv_manager_time_tv.setText(sdf.format(Common.toDate(list.get(mPosition).getAddDate())) + "邀请");
                    }
                }
            } else {
                mHolder.item_cv_manager_time_tv.setVisibility(View.GONE);
            }
            // Views that only some modes use are hidden here first. Each mode branch then turns on
            // just the ones it fills, so no view keeps a state from an earlier entry bound in
            // another mode.
            mHolder.item_cv_manager_tag_tv2.setVisibility(View.GONE);
            mHolder.item_cv_manager_tag_parent_ll.setVisibility(View.GONE);
            //隐藏职位
            mHolder.item_cv_manager_hope_job_tv.setVisibility(View.GONE);
            mHolder.item_cv_manager_apply_job_tv.setVisibility(View.GONE);
            //应聘
            if (flag == 0) {
                //是否已查看
                if (!TextUtils.isEmpty(list.get(mPosition).getViewDate())) {
                    // In mode 0 the unread tag follows the view date, whatever mShowTag set it to
                    // above.
                    mHolder.item_cv_manager_unread_tag_tv.setVisibility(View.GONE);
                } else {
                    mHolder.item_cv_manager_unread_tag_tv.setVisibility(View.VISIBLE);
                }
                //应聘职位不为空
                if (!TextUtils.isEmpty(list.get(mPosition).getJobName())) {
                    // When a job name exists, the first line shows the latest job, or the expected
                    // job type if there is no latest job. The second line names the applied job.
                    mHolder.item_cv_manager_hope_job_tv.setVisibility(View.VISIBLE);
                    mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                    //判断最近工作是否为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getLatestJobName())) {
                        mHolder.item_cv_manager_hope_job_tv.setText("最近工作：" + list.get(mPosition).getLatestJobName());
                        mHolder.item_cv_manager_apply_job_tv.setText("应聘职位：" + list.get(mPosition).getJobName());
                        // Employ type "3" adds the icon_cp_jianzhi end icon to the applied-job
                        // line, and any other value clears it. getJobEmployType() must be non-null
                        // when a job name is present.
                        if (list.get(mPosition).getJobEmployType().equals("3")) {
                            mHolder.item_cv_manager_apply_job_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_cp_jianzhi), null);
                        } else {
                            mHolder.item_cv_manager_apply_job_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
                        }
                    } else {
                        mHolder.item_cv_manager_hope_job_tv.setText("期望职位：" + list.get(mPosition).getJobType());
                        mHolder.item_cv_manager_apply_job_tv.setText("应聘职位：" + list.get(mPosition).getJobName());
                        if (list.get(mPosition).getJobEmployType().equals("3")) {
                            mHolder.item_cv_manager_apply_job_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_cp_jianzhi), null);
                        } else {
                            mHolder.item_cv_manager_apply_job_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
                        }
                    }
                } else {
                    // No job name, so the applied-job line cannot keep the employ-type icon from a
                    // recycled row.
                    mHolder.item_cv_manager_apply_job_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    //判断最近工作是否为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getLatestJobName())) {
                        // With no job name the roles swap: the first line shows the expected type
                        // and the second shows the latest job.
                        mHolder.item_cv_manager_hope_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_hope_job_tv.setText("期望职位：" + list.get(mPosition).getJobType());
                        mHolder.item_cv_manager_apply_job_tv.setText("最近工作：" + list.get(mPosition).getLatestJobName());
                    } else {
                        // With neither a job name nor a latest job, only the second line is shown,
                        // and it carries the expected job type.
                        mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_hope_job_tv.setVisibility(View.GONE);
                        mHolder.item_cv_manager_apply_job_tv.setText("期望职位：" + list.get(mPosition).getJobType());
                    }
                }
                // Mode 0 always shows a status tag, picked from the view date, interview data and
                // reply code below.
                mHolder.item_cv_manager_tag_parent_ll.setVisibility(View.VISIBLE);
                //是否已查看
                if (!TextUtils.isEmpty(list.get(mPosition).getViewDate())) {
                    //面试结果不为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getInterviewResult())) {
                        // A non-empty interview result outranks every reply code and marks the
                        // entry as having an interview.
                        mHolder.item_cv_manager_tag_tv1.setText("已约面试");
                        mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.text_green));
                    } else {
                        //约面试答复为0、1、2时视为已约面试
                        if (list.get(mPosition).getInterviewReply() == 0 || list.get(mPosition).getInterviewReply() == 1 || list.get(mPosition).getInterviewReply() == 2) {
                            // Interview replies 0, 1 and 2 all count as an arranged interview. Any
                            // other value falls through to the plain reply status.
                            mHolder.item_cv_manager_tag_tv1.setText("已约面试");
                            mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.text_green));
                        } else {
                            //答复状态（0待答复，1符合要求，2储备）
                            if (list.get(mPosition).getReply() == 0) {
                                // Awaiting reply. If a remind date exists, the second tag shows
                                // the reply request with mDrawable1 at its start; otherwise that
                                // tag stays hidden from the earlier reset.
                                mHolder.item_cv_manager_tag_tv1.setText("待答复");
                                mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.black));
                                //求答复时间是否为空
                                if (!TextUtils.isEmpty(list.get(mPosition).getRemindDate())) {
                                    mHolder.item_cv_manager_tag_tv2.setVisibility(View.VISIBLE);
                                    mHolder.item_cv_manager_tag_tv2.setText("求答复");
                                    mHolder.item_cv_manager_tag_tv2.setCompoundDrawablesWithIntrinsicBounds(mDrawable1, null, null, null);
                                }
                            } else if (list.get(mPosition).getReply() == 1) {
                                // Reply 1 shows the green matching status, with no reminder tag.
                                mHolder.item_cv_manager_tag_tv1.setText("符合要求");
                                mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.text_green));
                            } else {
                                //2,3,其他都为储备
                                if (list.get(mPosition).getReply() == 2) {
                                    // Reply 2 is a manual reserve. Any other reply value, such as
                                    // 3 or a negative number, shows the reserve label with the
                                    // automatic note on a second line.
                                    mHolder.item_cv_manager_tag_tv1.setText("储备");
                                    mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.black));
                                } else {
                                    mHolder.item_cv_manager_tag_tv1.setText("储备\n（自动）");
                                    mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.black));
                                }
                            }
                        }
                    }
                } else {
                    // An unviewed entry shows the not-viewed label whatever its reply state, plus
                    // the reply request if a remind date is set.
                    mHolder.item_cv_manager_tag_tv1.setText("未查看");
                    mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.black));
                    //求答复时间是否为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getRemindDate())) {
                        mHolder.item_cv_manager_tag_tv2.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_tag_tv2.setText("求答复");
                        mHolder.item_cv_manager_tag_tv2.setCompoundDrawablesWithIntrinsicBounds(mDrawable1, null, null, null);
                    }
                }
            }
            //推荐
            else if (flag == 1) {
                //是否已查看
                if (!TextUtils.isEmpty(list.get(mPosition).getViewDate())) {
                    // In mode 1 the unread tag also follows the view date.
                    mHolder.item_cv_manager_unread_tag_tv.setVisibility(View.GONE);
                } else {
                    mHolder.item_cv_manager_unread_tag_tv.setVisibility(View.VISIBLE);
                }
                //应聘职位不为空
                if (!TextUtils.isEmpty(list.get(mPosition).getJobName())) {
                    // Recommend mode fills the two job lines only when a job name exists.
                    // Otherwise both lines stay hidden from the reset above.
                    mHolder.item_cv_manager_hope_job_tv.setVisibility(View.VISIBLE);
                    mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                    //判断最近工作是否为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getLatestJobName())) {
                        mHolder.item_cv_manager_hope_job_tv.setText("最近工作：" + list.get(mPosition).getLatestJobName());
                        mHolder.item_cv_manager_apply_job_tv.setText("相关职位：" + list.get(mPosition).getJobName());
                    } else {
                        mHolder.item_cv_manager_hope_job_tv.setText("期望工作：" + list.get(mPosition).getJobType());
                        mHolder.item_cv_manager_apply_job_tv.setText("相关职位：" + list.get(mPosition).getJobName());
                    }
                }
                // Recommend mode never shows a status tag.
                mHolder.item_cv_manager_tag_parent_ll.setVisibility(View.GONE);
            }
            //下载
            else if (flag == 2) {
                // Download mode never shows the unread tag.
                mHolder.item_cv_manager_unread_tag_tv.setVisibility(View.GONE);
                //应聘职位不为空
                if (!TextUtils.isEmpty(list.get(mPosition).getJobName())) {
                    // Modes 2, 3 and 4 share this job-line logic. The second line always names the
                    // related job or says none.
                    mHolder.item_cv_manager_hope_job_tv.setVisibility(View.VISIBLE);
                    mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                    //判断最近工作是否为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getLatestJobName())) {
                        mHolder.item_cv_manager_hope_job_tv.setText("最近工作：" + list.get(mPosition).getLatestJobName());
                    } else {
                        mHolder.item_cv_manager_hope_job_tv.setText("期望职位：" + list.get(mPosition).getJobType());
                    }
                    mHolder.item_cv_manager_apply_job_tv.setText("相关职位：" + list.get(mPosition).getJobName());
                } else {
                    //判断最近工作是否为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getLatestJobName())) {
                        mHolder.item_cv_manager_hope_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_hope_job_tv.setText("期望职位：" + list.get(mPosition).getJobType());
                        // Without a job name, the second line says there is no related job. The
                        // first line shows the expected type only when a latest job exists.
                        mHolder.item_cv_manager_apply_job_tv.setText("相关职位：无");
                    } else {
                        mHolder.item_cv_manager_hope_job_tv.setVisibility(View.GONE);
                        mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_apply_job_tv.setText("相关职位：无");
                    }
                }
                // Download mode always shows the processing-state tag.
                mHolder.item_cv_manager_tag_parent_ll.setVisibility(View.VISIBLE);
                //处理状态（空：待处理，false：不合适，true：已约面试）
                if (TextUtils.isEmpty(list.get(mPosition).getState())) {
                    // State is a string: empty means pending (red), "false" unsuitable and "true"
                    // interview arranged. Only these three values set the tag text.
                    mHolder.item_cv_manager_tag_tv1.setText("待处理");
                    mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.text_order_red));
                } else if ("false".equals(list.get(mPosition).getState())) {
                    mHolder.item_cv_manager_tag_tv1.setText("不合适");
                    mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.black));
                } else if ("true".equals(list.get(mPosition).getState())) {
                    mHolder.item_cv_manager_tag_tv1.setText("已约面试");
                    mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.text_green));
                }
            }
            //收藏
            else if (flag == 3) {
                // Favourite mode hides the unread tag and, at the end of its branch, the status
                // tag.
                mHolder.item_cv_manager_unread_tag_tv.setVisibility(View.GONE);
                //应聘职位不为空
                if (!TextUtils.isEmpty(list.get(mPosition).getJobName())) {
                    mHolder.item_cv_manager_hope_job_tv.setVisibility(View.VISIBLE);
                    mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                    //判断最近工作是否为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getLatestJobName())) {
                        mHolder.item_cv_manager_hope_job_tv.setText("最近工作：" + list.get(mPosition).getLatestJobName());
                    } else {
                        mHolder.item_cv_manager_hope_job_tv.setText("期望职位：" + list.get(mPosition).getJobType());
                    }
                    mHolder.item_cv_manager_apply_job_tv.setText("相关职位：" + list.get(mPosition).getJobName());
                } else {
                    //判断最近工作是否为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getLatestJobName())) {
                        mHolder.item_cv_manager_hope_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_hope_job_tv.setText("期望职位：" + list.get(mPosition).getJobType());
                        mHolder.item_cv_manager_apply_job_tv.setText("相关职位：无");
                    } else {
                        mHolder.item_cv_manager_hope_job_tv.setVisibility(View.GONE);
                        mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_apply_job_tv.setText("相关职位：无");
                    }
                }
                // Favourite mode never shows a status tag.
                mHolder.item_cv_manager_tag_parent_ll.setVisibility(View.GONE);
            }
            //浏览
            else if (flag == 4) {
                //是否已查看
                if (!TextUtils.isEmpty(list.get(mPosition).getViewDate())) {
                    // In browse mode the unread tag again follows the view date.
                    mHolder.item_cv_manager_unread_tag_tv.setVisibility(View.GONE);
                } else {
                    mHolder.item_cv_manager_unread_tag_tv.setVisibility(View.VISIBLE);
                }
                //应聘职位不为空
                if (!TextUtils.isEmpty(list.get(mPosition).getJobName())) {
                    mHolder.item_cv_manager_hope_job_tv.setVisibility(View.VISIBLE);
                    mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                    //判断最近工作是否为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getLatestJobName())) {
                        mHolder.item_cv_manager_hope_job_tv.setText("最近工作：" + list.get(mPosition).getLatestJobName());
                    } else {
                        mHolder.item_cv_manager_hope_job_tv.setText("期望职位：" + list.get(mPosition).getJobType());
                    }
                    mHolder.item_cv_manager_apply_job_tv.setText("相关职位：" + list.get(mPosition).getJobName());
                } else {
                    //判断最近工作是否为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getLatestJobName())) {
                        mHolder.item_cv_manager_hope_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_hope_job_tv.setText("期望职位：" + list.get(mPosition).getJobType());
                        mHolder.item_cv_manager_apply_job_tv.setText("相关职位：无");
                    } else {
                        mHolder.item_cv_manager_hope_job_tv.setVisibility(View.GONE);
                        mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_apply_job_tv.setText("相关职位：无");
                    }
                }
                // Browse mode never shows a status tag.
                mHolder.item_cv_manager_tag_parent_ll.setVisibility(View.GONE);
            }
            //简历邀请
            else if (flag == 5) {
                //应聘职位不为空
                if (!TextUtils.isEmpty(list.get(mPosition).getJobName())) {
                    // Invite mode labels the job line as an invitation to apply. It reuses the
                    // mode-0 role swap when the job name is empty.
                    mHolder.item_cv_manager_hope_job_tv.setVisibility(View.VISIBLE);
                    mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                    //判断最近工作是否为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getLatestJobName())) {
                        mHolder.item_cv_manager_hope_job_tv.setText("最近工作：" + list.get(mPosition).getLatestJobName());
                        mHolder.item_cv_manager_apply_job_tv.setText("邀请应聘：" + list.get(mPosition).getJobName());
                    } else {
                        mHolder.item_cv_manager_hope_job_tv.setText("期望职位：" + list.get(mPosition).getJobType());
                        mHolder.item_cv_manager_apply_job_tv.setText("邀请应聘：" + list.get(mPosition).getJobName());
                    }
                } else {
                    //判断最近工作是否为空
                    if (!TextUtils.isEmpty(list.get(mPosition).getLatestJobName())) {
                        mHolder.item_cv_manager_hope_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_hope_job_tv.setText("期望职位：" + list.get(mPosition).getJobType());
                        mHolder.item_cv_manager_apply_job_tv.setText("最近工作：" + list.get(mPosition).getLatestJobName());
                    } else {
                        mHolder.item_cv_manager_hope_job_tv.setVisibility(View.GONE);
                        mHolder.item_cv_manager_apply_job_tv.setVisibility(View.VISIBLE);
                        mHolder.item_cv_manager_apply_job_tv.setText("期望职位：" + list.get(mPosition).getJobType());
                    }
                }
                // Invite mode always shows the feedback tag.
                mHolder.item_cv_manager_tag_parent_ll.setVisibility(View.VISIBLE);
                //是否已反馈
                if (list.get(mPosition).getReply() >= 0) {
                    //0已拒绝，1已应聘
                    if (list.get(mPosition).getReply() == 0) {
                        // A reply of 0 means refused (gray) and 1 means applied (blue); any
                        // negative reply means not yet answered (green). Non-negative values other
                        // than 0 and 1 do not set the tag text.
                        mHolder.item_cv_manager_tag_tv1.setText("已拒绝");
                        mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.text_cp_gray));
                    } else if (list.get(mPosition).getReply() == 1) {
                        mHolder.item_cv_manager_tag_tv1.setText("已应聘");
                        mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
                    }
                } else {
                    // Negative reply codes show as awaiting application.
                    mHolder.item_cv_manager_tag_tv1.setText("待应聘");
                    mHolder.item_cv_manager_tag_tv1.setTextColor(ContextCompat.getColor(context, R.color.text_green));
                }
            }
            //点击事件
            mHolder.item_cv_manager_top_ll.setOnClickListener(new View.OnClickListener() {
                // The listener captures mPosition at bind time, so a tap reads the entry that was
                // bound to this holder.
                @Override
                public void onClick(View v) {
                    // The extras pass the entry's job id, its main id under the key cvSecondId,
                    // and the current mode flag as mCvType.
                    Intent intent = new Intent(context, CvDetailActivity.class);
                    intent.putExtra("jobId", list.get(mPosition).getJobId());
                    intent.putExtra("cvSecondId", list.get(mPosition).getCvMainId());
                    intent.putExtra("mCvType", flag);
                    context.startActivity(intent);
                    // The listener is called after startActivity returns, with the list index
                    // rather than the adapter position.
                    mCvManagerClickListener.cvClick(mPosition);
                }
            });
            //条目底部的横线
            if (mPosition < list.size() - 1) {
                // The divider shows under every data row except the last list entry; the footer is
                // not counted, since the test uses list.size().
                mHolder.item_cv_manager_line_tv.setVisibility(View.VISIBLE);
            } else {
                mHolder.item_cv_manager_line_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击事件
     */
    public interface CvManagerClickListener {
        /**
         * The position passed in is an index into the adapter's list, already adjusted for any
         * header.
         */
        void cvClick(int position);
    }

    /**
     * Turns a holder's layout position into a list index. Only the header moves data rows, so the
     * footer never changes the result.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        // Layout position reflects the current layout, which matters when the list changes between
        // binding and a later read.
        int position = holder.getLayoutPosition();
        // No header: the layout position already equals the list index.
        if (headerView == null && footerView == null) {
            return position;
        } else if (headerView == null && footerView != null) {
            return position;
        } else if (headerView != null && footerView == null) {
            // With a header, position 0 is the header, so data row p maps to index p - 1. Example:
            // position 3 reads list index 2.
            return position - 1;
        } else {
            return position - 1;
        }
    }

    /**
     * Each extra view adds one position to the list size. Example: 10 entries with both a header
     * and a footer gives 12 positions, where 0 is the header, 11 is the footer and 1 to 10 are
     * list indexes 0 to 9.
     */
    @Override
    public int getItemCount() {
        // An empty list with no header or footer gives a count of 0, so no binding happens.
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

    /**
     * Finds every child view once when the holder is created, so binds only set values and do not
     * search the view tree.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_cv_manager_top_ll;
        LinearLayout item_cv_manager_tag_parent_ll;
        LinearLayout item_cv_manager_layoput_tag_ll;
        LinearLayout item_cv_manager_layout_tag_ll;
        TextView item_cv_manager_unread_tag_ypyq_tv;
        TextView item_cv_manager_name_tv1;
        TextView item_cv_manager_layoput_tag_hint_tv;
        TextView item_cv_manager_layoput_tag_tv1;
        TextView item_cv_manager_layoput_tag_tv2;
        TextView item_cv_manager_layoput_tag_tv3;
        ImageView item_cv_manager_photo_iv;
        TextView item_cv_manager_unread_tag_tv;
        TextView item_cv_manager_name_tv;
        TextView item_cv_manager_online_tv;
        TextView item_cv_manager_info_tv;
        TextView item_cv_manager_hope_job_tv;
        TextView item_cv_manager_apply_job_tv;
        TextView item_cv_manager_time_tv;
        TextView item_cv_manager_line_tv;
        TextView item_cv_manager_tag_tv1;
        TextView item_cv_manager_tag_unread_tv;
        TextView item_cv_manager_tag_tv2;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in item_cv_manager_layout. A missing one leaves its field null,
            // and binding would then fail on first use of that field.
            item_cv_manager_top_ll = (LinearLayout) itemView.findViewById(R.id.item_cv_manager_top_ll);
            item_cv_manager_tag_parent_ll = (LinearLayout) itemView.findViewById(R.id.item_cv_manager_tag_parent_ll);
            item_cv_manager_layoput_tag_ll = (LinearLayout) itemView.findViewById(R.id.item_cv_manager_layoput_tag_ll);
            item_cv_manager_layout_tag_ll = (LinearLayout) itemView.findViewById(R.id.item_cv_manager_layout_tag_ll);
            item_cv_manager_unread_tag_ypyq_tv = (TextView) itemView.findViewById(R.id.item_cv_manager_unread_tag_ypyq_tv);
            item_cv_manager_name_tv1 = (TextView) itemView.findViewById(R.id.item_cv_manager_name_tv1);
            item_cv_manager_layoput_tag_hint_tv = (TextView) itemView.findViewById(R.id.item_cv_manager_layoput_tag_hint_tv);
            item_cv_manager_layoput_tag_tv1 = (TextView) itemView.findViewById(R.id.item_cv_manager_layoput_tag_tv1);
            item_cv_manager_layoput_tag_tv2 = (TextView) itemView.findViewById(R.id.item_cv_manager_layoput_tag_tv2);
            item_cv_manager_layoput_tag_tv3 = (TextView) itemView.findViewById(R.id.item_cv_manager_layoput_tag_tv3);
            item_cv_manager_photo_iv = (ImageView) itemView.findViewById(R.id.item_cv_manager_photo_iv);
            item_cv_manager_unread_tag_tv = (TextView) itemView.findViewById(R.id.item_cv_manager_unread_tag_tv);
            item_cv_manager_name_tv = (TextView) itemView.findViewById(R.id.item_cv_manager_name_tv);
            item_cv_manager_online_tv = (TextView) itemView.findViewById(R.id.item_cv_manager_online_tv);
            item_cv_manager_info_tv = (TextView) itemView.findViewById(R.id.item_cv_manager_info_tv);
            item_cv_manager_hope_job_tv = (TextView) itemView.findViewById(R.id.item_cv_manager_hope_job_tv);
            item_cv_manager_apply_job_tv = (TextView) itemView.findViewById(R.id.item_cv_manager_apply_job_tv);
            item_cv_manager_time_tv = (TextView) itemView.findViewById(R.id.item_cv_manager_time_tv);
            item_cv_manager_line_tv = (TextView) itemView.findViewById(R.id.item_cv_manager_line_tv);
            item_cv_manager_tag_tv1 = (TextView) itemView.findViewById(R.id.item_cv_manager_tag_tv1);
            item_cv_manager_tag_unread_tv = (TextView) itemView.findViewById(R.id.item_cv_manager_tag_unread_tv);
            item_cv_manager_tag_tv2 = (TextView) itemView.findViewById(R.id.item_cv_manager_tag_tv2);
        }
    }
}
