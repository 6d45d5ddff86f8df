/*
 * Lists a résumé's language abilities in an AdapterView, one row per entry. Each row shows the
 * language, read/write, mastery, score and spoken values, and the last row hides its divider. The
 * edit flag given at construction decides whether each row's edit icon is shown. Tapping the icon
 * opens UpdateLanguageAbilityActivity with flag 2 and that row's bean passed as a Serializable
 * extra. Rows are recycled through a holder kept in the convertView tag.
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
import com.zendaza.androidproject51rc.personal.bean.CvViewLanguageBean;
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateLanguageAbilityActivity;

import java.io.Serializable;
import java.util.List;

public class LaguangeAdapter extends BaseAdapter {
    private Context mContext;
    private List<CvViewLanguageBean> mList;
    /**
     * Fixed at construction; it controls only whether the edit icon is visible.
     */
    private boolean mIsCanEdit;

    public LaguangeAdapter(Context context, List<CvViewLanguageBean> list, boolean isCanEdit) {
        this.mContext = context;
        this.mList = list;
        this.mIsCanEdit = isCanEdit;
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
        TrainingExpHolder holder = null;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder saved
        // in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_language_ability, null);
            holder = new TrainingExpHolder();
            holder.language_ability_yuzhong_tv = (TextView) convertView.findViewById(R.id.language_ability_yuzhong_tv);
            holder.language_ability_edit_iv = (ImageView) convertView.findViewById(R.id.language_ability_edit_iv);
            holder.language_ability_read_write_tv = (TextView) convertView.findViewById(R.id.language_ability_read_write_tv);
            holder.language_ability_zhangwo_tv = (TextView) convertView.findViewById(R.id.language_ability_zhangwo_tv);
            holder.language_ability_score_tv = (TextView) convertView.findViewById(R.id.language_ability_score_tv);
            holder.language_ability_listen_tv = (TextView) convertView.findViewById(R.id.language_ability_listen_tv);
            holder.language_ability_line_tv = (TextView) convertView.findViewById(R.id.language_ability_line_tv);

            convertView.setTag(holder);
        } else {
            holder = (TrainingExpHolder) convertView.getTag();
        }

        holder.language_ability_yuzhong_tv.setText(mList.get(position).getLanguageValue());
        holder.language_ability_read_write_tv.setText(mList.get(position).getReadWriteValue());
        holder.language_ability_zhangwo_tv.setText(mList.get(position).getMasteryValue());
        holder.language_ability_score_tv.setText(mList.get(position).getScore());
        holder.language_ability_listen_tv.setText(mList.get(position).getSpokenValue());
        // Only the last entry hides its divider. Every other row shows it again, so recycled views
        // are reset.
        if (position == mList.size() - 1) {
            holder.language_ability_line_tv.setVisibility(View.GONE);
        } else {
            holder.language_ability_line_tv.setVisibility(View.VISIBLE);
        }

        // Visibility is set in both cases, so a recycled row follows this adapter's edit flag.
        if (mIsCanEdit)
            holder.language_ability_edit_iv.setVisibility(View.VISIBLE);
        else
            holder.language_ability_edit_iv.setVisibility(View.GONE);

        // The listener is attached on every bind, even when the icon is gone, and it captures this
        // row's position. A view that is gone receives no taps.
        holder.language_ability_edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentLanguage = new Intent(mContext, UpdateLanguageAbilityActivity.class);
                intentLanguage.putExtra("flag", 2);
                // The cast requires CvViewLanguageBean to be Serializable. If it is not, a
                // ClassCastException is thrown when the icon is tapped.
                intentLanguage.putExtra("language", (Serializable) mList.get(position));
                mContext.startActivity(intentLanguage);
            }
        });


        return convertView;
    }

    /**
     * Looks up the row's child views once per inflation, so getView does not search the tree
     * again.
     */
    class TrainingExpHolder {
        TextView         language_ability_yuzhong_tv;
        ImageView        language_ability_edit_iv;
        TextView         language_ability_read_write_tv;
        TextView         language_ability_zhangwo_tv;
        TextView         language_ability_score_tv;
        TextView         language_ability_listen_tv;
        TextView         language_ability_line_tv;
    }
}
