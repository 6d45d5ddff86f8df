/*
 * Feeds a RecyclerView with company cards built from a list of CpFamousBean, optionally framed by
 * one header view at position 0 and one footer view at the last position. getItemCount adds one
 * slot for each attached extra view, and getItemViewType picks header, footer or normal from the
 * position. onBindViewHolder maps adapter positions back to list indexes through getRealPosition,
 * then fills the logo, name, tags, job count and signature. The header and footer views come from
 * outside and are wrapped as they are; only normal rows are inflated here. Tapping a card opens
 * CpDetailActivity for that company.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.job.CpFamousBean;
import com.zendaza.androidproject51rc.personal.process.job.CpDetailActivity;
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform;
import com.zendaza.androidproject51rc.view.FooterViewHolder;
import com.zendaza.androidproject51rc.view.HeaderViewHolder;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Header and footer are held as single View instances, so each can appear at most once in the
 * list.
 */
public class FamousCompanyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The same list object the caller passed in; count and bind read it directly, so the caller
     * must notify the adapter after changing it.
     */
    private List<CpFamousBean> list;

    /**
     * The three type values only need to differ from each other; getItemViewType returns them and
     * the create and bind methods compare against them.
     */
    private static final int TYPE_HEADER = 3;//HEADER
    private static final int TYPE_FOOTER = 2;//FOOTER
    private static final int TYPE_NORMAL = 1;//普通布局
    private View mHeaderView;//HEADER布局
    private View mFooterView;//FOOTER布局

    public FamousCompanyListAdapter(Context context, List<CpFamousBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * getItemCount already includes the new footer when the insertion is reported, so
     * getItemCount() - 1 is the footer's slot; e.g. with 5 companies and no header the count
     * becomes 6 and slot 5 is reported.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * The header always takes slot 0, so the insertion is reported there and every company row
     * moves down by one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Drops the footer and redraws every row instead of reporting a single removal; getItemCount
     * shrinks by one afterwards.
     */
    public void setFooterViewHide() {
        mFooterView = null;
        notifyDataSetChanged();
    }

    /**
     * The footer is tested before the header; with both set and an empty list the count is 2, so
     * position 1 is the footer and position 0 the header.
     */
    @Override
    public int getItemViewType(int position) {
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_NORMAL;
    }

    /**
     * Header and footer holders wrap the views stored in the fields rather than inflating new
     * ones; only company rows inflate the item layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(mFooterView);
        }
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(mHeaderView);
        }

        View view = inflater.inflate(R.layout.item_famous_company_list_layout, null);
        return new MyViewHolder(view);
    }

    /**
     * Header and footer rows carry no bound data, so binding returns early for them.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        MyViewHolder myHolder = (MyViewHolder) holder;

        // Turns the adapter position into an index into list by removing the header slot.
        int mPosition = getRealPosition(holder);

        // Logo URLs containing ".gif" load as an animated GIF with no transform; others go through
        // GlideCircleTransform. Both replace "https" with "http" and use the launcher icon as
        // placeholder and error image.
        if (!TextUtils.isEmpty(list.get(mPosition).getLogoFile())) {
            if (list.get(mPosition).getLogoFile().contains(".gif")) {
                Glide.with(context)
                        .load(list.get(mPosition).getLogoFile().replace("https", "http"))
                        .asGif()
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher).into(myHolder.item_famous_cp_logio_iv);
            } else {
                Glide.with(context)
                        .load(list.get(mPosition).getLogoFile().replace("https", "http"))
                        .transform(new GlideCircleTransform(context))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher).into(myHolder.item_famous_cp_logio_iv);
            }
        } else {
            // With no logo, any Glide request still attached to this recycled ImageView is cleared
            // first, so a late load from an earlier row cannot replace the default icon.
            Glide.clear(myHolder.item_famous_cp_logio_iv);
            myHolder.item_famous_cp_logio_iv.setImageResource(R.mipmap.ic_launcher);
        }

        myHolder.item_famous_cp_name_tv.setText(list.get(mPosition).getName());

        // Each tag is hidden when its field is null or empty. Visibility is set in both branches
        // because a recycled row keeps the previous row's state.
        if (TextUtils.isEmpty(list.get(mPosition).getCompanySize())) {
            myHolder.item_famous_cp_tag1_tv.setVisibility(View.GONE);
        } else {
            myHolder.item_famous_cp_tag1_tv.setVisibility(View.VISIBLE);
            myHolder.item_famous_cp_tag1_tv.setText(list.get(mPosition).getCompanySize());
        }
        if (TextUtils.isEmpty(list.get(mPosition).getCpKind())) {
            myHolder.item_famous_cp_tag2_tv.setVisibility(View.GONE);
        } else {
            myHolder.item_famous_cp_tag2_tv.setVisibility(View.VISIBLE);
            myHolder.item_famous_cp_tag2_tv.setText(list.get(mPosition).getCpKind());
        }
        if (TextUtils.isEmpty(list.get(mPosition).getCpIndustry())) {
            myHolder.item_famous_cp_tag3_tv.setVisibility(View.GONE);
        } else {
            myHolder.item_famous_cp_tag3_tv.setVisibility(View.VISIBLE);
            myHolder.item_famous_cp_tag3_tv.setText(list.get(mPosition).getCpIndustry());
        }

        // The job count is wrapped in a font tag with a fixed colour plus a fixed text suffix,
        // then parsed as HTML. API 24 and later use the flags overload; older versions use the
        // one-argument form.
        String html = "<font color='#FF4A33'>" + list.get(mPosition).getJobCount() + "</font>个在招职位";
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            myHolder.item_famous_cp_num_tv.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            myHolder.item_famous_cp_num_tv.setText(Html.fromHtml(html));
        }

        // The signature text and its separator line are shown or hidden together.
        if (!TextUtils.isEmpty(list.get(mPosition).getCpSignature())) {
            myHolder.item_famous_cp_sign_line_tv.setVisibility(View.VISIBLE);
            myHolder.item_famous_cp_sign_tv.setVisibility(View.VISIBLE);
            myHolder.item_famous_cp_sign_tv.setText(list.get(mPosition).getCpSignature());
        } else {
            myHolder.item_famous_cp_sign_line_tv.setVisibility(View.GONE);
            myHolder.item_famous_cp_sign_tv.setVisibility(View.GONE);
        }

        // The listener captures the index computed at bind time. The company id sent as
        // "companyid" comes from getSecondId, and "mSource" is always 1.
        myHolder.item_famous_cp_parent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CpDetailActivity.class);
                intent.putExtra("mSource", 1);
                intent.putExtra("companyid", list.get(mPosition).getSecondId());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Subtracts one whenever a header is set. A footer never shifts indexes because it comes after
     * the last company; e.g. with a header, layout position 3 maps to list index 2.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();

        if (mHeaderView == null && mFooterView == null) {
            return position;
        } else if (mHeaderView == null && mFooterView != null) {
            return position;
        } else if (mHeaderView != null && mFooterView == null) {
            return position - 1;
        } else {
            return position - 1;
        }
    }

    /**
     * List size plus one for each attached header or footer; e.g. 10 companies with both views
     * gives 12.
     */
    @Override
    public int getItemCount() {
        if (mHeaderView == null && mFooterView == null) {
            return list.size();
        } else if (mHeaderView == null && mFooterView != null) {
            return list.size() + 1;
        } else if (mHeaderView != null && mFooterView == null) {
            return list.size() + 1;
        } else {
            return list.size() + 2;
        }
    }

    /**
     * Looks up each child view once when the row is created, so binding only sets content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout item_famous_cp_parent_ll;
        TextView item_famous_cp_line_tv;
        TextView item_famous_cp_name_tv;
        TextView item_famous_cp_tag1_tv;
        TextView item_famous_cp_tag2_tv;
        TextView item_famous_cp_tag3_tv;
        TextView item_famous_cp_num_tv;
        ImageView item_famous_cp_logio_iv;
        TextView item_famous_cp_sign_line_tv;
        TextView item_famous_cp_sign_tv;

        public MyViewHolder(@NonNull View view) {
            super(view);

            item_famous_cp_parent_ll = view.findViewById(R.id.item_famous_cp_parent_ll);
            item_famous_cp_line_tv = view.findViewById(R.id.item_famous_cp_line_tv);
            item_famous_cp_name_tv = view.findViewById(R.id.item_famous_cp_name_tv);
            item_famous_cp_tag1_tv = view.findViewById(R.id.item_famous_cp_tag1_tv);
            item_famous_cp_tag2_tv = view.findViewById(R.id.item_famous_cp_tag2_tv);
            item_famous_cp_tag3_tv = view.findViewById(R.id.item_famous_cp_tag3_tv);
            item_famous_cp_num_tv = view.findViewById(R.id.item_famous_cp_num_tv);
            item_famous_cp_logio_iv = view.findViewById(R.id.item_famous_cp_logio_iv);
            item_famous_cp_sign_line_tv = view.findViewById(R.id.item_famous_cp_sign_line_tv);
            item_famous_cp_sign_tv = view.findViewById(R.id.item_famous_cp_sign_tv);
        }
    }

}
