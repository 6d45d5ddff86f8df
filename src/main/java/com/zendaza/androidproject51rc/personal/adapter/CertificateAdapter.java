/*
 * Adapts a list of certificate entries into list rows showing each entry's access date, name and
 * description. getView inflates a row once, caches its views in a CertificateHolder stored as the
 * view tag, and rebinds recycled rows from the list on each call. The divider is hidden on the
 * final row, and the edit icon appears only when editing is allowed. Tapping that icon opens
 * UpdateCertificateActivity with flag 2 and the row's entry.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.CvViewAppendisBean;
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateCertificateActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 作用：证书
 */

public class CertificateAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so count, items and rows all read whatever it holds
     * at call time.
     */
    private List<CvViewAppendisBean> mList;
    private Context mContext;
    private boolean mIsCanEdit;

    /**
     * isCanEdit is fixed for the adapter's lifetime and applies to every row alike.
     */
    public CertificateAdapter(Context context, List<CvViewAppendisBean> list,boolean isCanEdit) {
        this.mContext = context;
        this.mList = list;
        this.mIsCanEdit=isCanEdit;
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
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        CertificateHolder holder;

        // A null view means no recycled row is available, so the layout is inflated and its views
        // are looked up once into a new holder.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_certificate, null);
            holder = new CertificateHolder();
            holder.layout_certificate_time_tv = (TextView) view.findViewById(R.id.layout_certificate_time_tv);
            holder.layout_certificate_update_iv = (ImageView) view.findViewById(R.id.layout_certificate_update_iv);
            holder.layout_certificate_name_tv = (TextView) view.findViewById(R.id.layout_certificate_name_tv);
            holder.layout_certificate_score_tv = (TextView) view.findViewById(R.id.layout_certificate_score_tv);
            holder.layout_certificate_line_tv = (TextView) view.findViewById(R.id.layout_certificate_line_tv);
            view.setTag(holder);
        } else {
            holder = (CertificateHolder) view.getTag();
        }

        holder.layout_certificate_time_tv.setText(mList.get(i).getAccessDate());
        holder.layout_certificate_name_tv.setText(mList.get(i).getName());
        holder.layout_certificate_score_tv.setText(mList.get(i).getDescription());

        // For a list of three entries, only position 2 hides its divider, leaving no line under
        // the final row.
        if (i == mList.size() - 1) {
            holder.layout_certificate_line_tv.setVisibility(View.GONE);
        } else {
            holder.layout_certificate_line_tv.setVisibility(View.VISIBLE);
        }

        if (mIsCanEdit) {
            holder.layout_certificate_update_iv.setVisibility(View.VISIBLE);
        } else {
            holder.layout_certificate_update_iv.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind because it captures position i, and a recycled
        // row must open the entry it now shows.
        holder.layout_certificate_update_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UpdateCertificateActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("certificate", (Serializable) mList.get(i));
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds the row's child views so rebinding skips repeated findViewById lookups.
     */
    class CertificateHolder {

        TextView layout_certificate_time_tv;
        TextView layout_certificate_name_tv;
        TextView layout_certificate_score_tv;
        TextView layout_certificate_line_tv;
        ImageView layout_certificate_update_iv;
    }
}
