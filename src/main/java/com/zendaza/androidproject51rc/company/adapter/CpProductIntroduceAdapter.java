/*
 * Fills a list widget with product introduction rows, each showing an image, title, description,
 * review reason and review-state tag. Rows are reused through a holder kept in each view's tag.
 * Edit and delete taps are not handled here but passed to the CpProductListener given at
 * construction, together with the row index and an action code.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.ProductBean;
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CpProductIntroduceAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<ProductBean> mList;

    private CpProductListener mCpProductListener;

    public CpProductIntroduceAdapter(Context mContext, ArrayList<ProductBean> list,CpProductListener cpProductListener) {
        this.mContext=mContext;
        this.mList=list;
        this.mCpProductListener=cpProductListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CpProductViewHolder holder=null;
        // A new row inflates the layout once and caches its child views in a holder set as the
        // tag; a recycled row just reads that holder back.
        if(view==null){
            view=LayoutInflater.from(mContext).inflate(R.layout.item_product_introduce_layout,null);
            holder=new CpProductViewHolder();
            holder.item_product_introduce_iv=view.findViewById(R.id.item_product_introduce_iv);
            holder.item_product_introduce_title_tv=view.findViewById(R.id.item_product_introduce_title_tv);
            holder.item_product_introduce_desc_tv=view.findViewById(R.id.item_product_introduce_desc_tv);
            holder.item_product_introduce_reason_tv=view.findViewById(R.id.item_product_introduce_reason_tv);
            holder.item_product_introduce_edit_iv=view.findViewById(R.id.item_product_introduce_edit_iv);
            holder.item_product_introduce_delete_iv=view.findViewById(R.id.item_product_introduce_delete_iv);
            holder.item_product_introduce_tag_iv=view.findViewById(R.id.item_product_introduce_tag_iv);
            holder.item_product_introduce_line_tv=view.findViewById(R.id.item_product_introduce_line_tv);
            view.setTag(holder);
        }else{
            holder=(CpProductViewHolder)view.getTag();
        }
        // Every "https" in the file URL is replaced with "http" before Glide loads it with a
        // rounded-corner transform; the launcher icon shows while loading and when loading fails.
        Glide.with(mContext).load(mList.get(position).getFileUrl().replace("https","http")).transform(new GlideRoundTransform(mContext,5)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.item_product_introduce_iv);
        holder.item_product_introduce_title_tv.setText(mList.get(position).getTitle());
        holder.item_product_introduce_desc_tv.setText(mList.get(position).getDescription());
        // The reason line appears only when the review message is non-empty, prefixed with "原因：".
        if(TextUtils.isEmpty(mList.get(position).getCheckMessage())){
            holder.item_product_introduce_reason_tv.setVisibility(View.GONE);
        }else{
            holder.item_product_introduce_reason_tv.setVisibility(View.VISIBLE);
            holder.item_product_introduce_reason_tv.setText("原因："+mList.get(position).getCheckMessage());
        }
        // An empty review result gets one tag icon, and "true" and "false" each get their own; any
        // other value leaves the tag image as it was.
        if(TextUtils.isEmpty(mList.get(position).getHasPassed())){
            holder.item_product_introduce_tag_iv.setImageResource(R.mipmap.icon_cp_inages_dsh);
        }else if("true".equals(mList.get(position).getHasPassed())){
            holder.item_product_introduce_tag_iv.setImageResource(R.mipmap.icon_cp_inages_ytg);
        }else if("false".equals(mList.get(position).getHasPassed())){
            holder.item_product_introduce_tag_iv.setImageResource(R.mipmap.icon_cp_inages_wtg);
        }

        // The edit icon sends action code 1 and the delete icon action code 2, each with this
        // row's position.
        holder.item_product_introduce_edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCpProductListener.CpProductClickListener(position,1);
            }
        });
        holder.item_product_introduce_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCpProductListener.CpProductClickListener(position,2);
            }
        });
        // The separator line is hidden under the final row only, and shown for every other row
        // since rows are reused.
        if(position==mList.size()-1){
            holder.item_product_introduce_line_tv.setVisibility(View.GONE);
        }else{
            holder.item_product_introduce_line_tv.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class CpProductViewHolder{
        ImageView item_product_introduce_iv;
        TextView item_product_introduce_title_tv;
        TextView item_product_introduce_desc_tv;
        TextView item_product_introduce_reason_tv;
        ImageView item_product_introduce_edit_iv;
        ImageView item_product_introduce_delete_iv;
        ImageView item_product_introduce_tag_iv;
        TextView item_product_introduce_line_tv;
    }

    /**
     * Callback receiving the row index and the action code (1 or 2) from the row's icons.
     */
    public interface CpProductListener{
        void CpProductClickListener(int pos,int action);
    }


}
