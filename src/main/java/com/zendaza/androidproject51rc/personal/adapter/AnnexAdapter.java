/*
 * Shows CV attachments as thumbnails built from a caller-owned list of CvViewAttachmentBean. Image
 * files are loaded through Glide with a rounded transform, and other files get a fixed document
 * icon. Tapping an image opens CaseImageSlideShowActivity over all attachment URLs. Tapping a
 * non-image attachment or the delete badge reports the position through AnnexListener. The flag
 * passed at construction decides whether delete badges appear.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.CvViewAttachmentBean;
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform;
import com.zendaza.androidproject51rc.view.viewBigPic.CaseImageSlideShowActivity;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnnexAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied. After AnnexDeleteListener fires, the
     * host has to change that list itself and call notifyDataSetChanged for the grid to update.
     */
    private List<CvViewAttachmentBean> mList;
    private AnnexListener mAnnexListener;
    /**
     * Only the value 1 shows the delete badge on rows; any other value hides it.
     */
    private int flag;

    public interface AnnexListener {
        void AnnexDeleteListener(int position);

        void annexClick(int position);
    }

    public AnnexAdapter(Context context, List<CvViewAttachmentBean> list, int flag, AnnexListener annexListener) {
        this.mContext = context;
        this.mList = list;
        this.flag = flag;
        this.mAnnexListener = annexListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EducationBgHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_annex, null);
            holder = new EducationBgHolder();
            holder.layout_annex_iv = convertView.findViewById(R.id.layout_annex_iv);
            holder.layout_annex_close_iv = convertView.findViewById(R.id.layout_annex_close_iv);
            convertView.setTag(holder);
        } else {
            holder = (EducationBgHolder) convertView.getTag();
        }
        // Visibility is set on every bind, so a recycled row never keeps the badge state of its
        // previous item.
        if (flag == 1) {
            holder.layout_annex_close_iv.setVisibility(View.VISIBLE);
        } else {
            holder.layout_annex_close_iv.setVisibility(View.GONE);
        }

        // The image test is a plain substring match on the URL. A URL ending in .jpg or .png takes
        // the Glide branch, while a .pdf or .doc URL, or an empty or null one, gets the document
        // icon. The placeholder covers loading and load errors.
        if (!TextUtils.isEmpty(mList.get(position).getFileUrl()) && (mList.get(position).getFileUrl().contains(".bmp") || mList.get(position).getFileUrl().contains(".jpg") || mList.get(position).getFileUrl().contains(".png"))) {
            Glide.with(mContext)
                    .load(mList.get(position).getFileUrl())
                    .transform(new GlideRoundTransform(mContext))
                    .placeholder(R.mipmap.icon_zhanwei)
                    .error(R.mipmap.icon_zhanwei)
                    .into(holder.layout_annex_iv);
        } else {
            holder.layout_annex_iv.setImageResource(R.mipmap.icon_word);
        }


        // Only the position is reported; removing the item is left to the listener.
        holder.layout_annex_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnnexListener.AnnexDeleteListener(position);
            }
        });

        holder.layout_annex_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imagePathList = new ArrayList<>();
                // This repeats the thumbnail's image test, so a tap behaves the way the row's icon
                // suggests.
                if (!TextUtils.isEmpty(mList.get(position).getFileUrl()) && (mList.get(position).getFileUrl().contains(".bmp") || mList.get(position).getFileUrl().contains(".jpg") || mList.get(position).getFileUrl().contains(".png"))) {
                    // Every attachment's URL is collected, images or not. Because of that, the
                    // passed position indexes the same list the tapped row came from. For example,
                    // row 2 opens the slideshow at entry 2 even when row 0 is a document.
                    for (int i = 0; i < mList.size(); i++) {
                        imagePathList.add(mList.get(i).getFileUrl());
                    }
                    Intent intent2 = new Intent(mContext, CaseImageSlideShowActivity.class);
                    intent2.putExtra("imagePathList", (Serializable) imagePathList);
                    intent2.putExtra("position", position);
                    mContext.startActivity(intent2);
                } else {
                    // Opening non-image attachments is handed to the host.
                    mAnnexListener.annexClick(position);
                }
            }
        });
        return convertView;
    }

    class EducationBgHolder {
        ImageView layout_annex_iv;
        ImageView layout_annex_close_iv;
    }
}
