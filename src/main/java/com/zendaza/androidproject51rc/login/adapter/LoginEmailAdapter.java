/*
 * Builds a dropdown of email-address suggestions by appending each of seven fixed domain suffixes
 * to the text last passed to setTitle. The host calls setTitle as the user types, and that call
 * redraws every row. Tapping a row hands the same combined string to the LoginEmailCallBack given
 * at construction.
 */
package com.zendaza.androidproject51rc.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;

import java.util.ArrayList;
import java.util.List;

public class LoginEmailAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    private String mTitle;
    private LoginEmailCallBack mLoginEmailCallBack;

    public LoginEmailAdapter(Context context, LoginEmailCallBack mLoginEmailCallBack) {
        this.mContext = context;
        // The suffix list is filled once here and never changes afterwards, so getCount always
        // returns seven.
        this.mList = new ArrayList<>();
        this.mLoginEmailCallBack = mLoginEmailCallBack;
        mList.add("163.com");
        mList.add("126.com");
        mList.add("qq.com");
        mList.add("sina.com");
        mList.add("hotmail.com");
        mList.add("sohu.com");
        mList.add("gmail.com");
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
        LoginEmailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_login_email, null);
            holder = new LoginEmailHolder();
            holder.layout_login_email_title_tv = convertView.findViewById(R.id.layout_login_email_title_tv);
            holder.layout_login_email_line_tv = convertView.findViewById(R.id.layout_login_email_line_tv);
            convertView.setTag(holder);
        } else {
            holder = (LoginEmailHolder) convertView.getTag();
        }
        // mTitle is read at bind time, so rows show a new prefix only after the redraw that
        // setTitle triggers.
        holder.layout_login_email_title_tv.setText(mTitle + mList.get(position));
        holder.layout_login_email_title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTitle is read when the row is tapped, not when it was bound, so the callback
                // gets the current prefix plus the suffix at this row's position.
                mLoginEmailCallBack.EmailCallBack(mTitle + mList.get(position));
            }
        });

        // The separator view is shown only under the final suffix. It is explicitly hidden on
        // every other row, so a recycled view that had it visible is reset.
        if (position == mList.size() - 1) {
            holder.layout_login_email_line_tv.setVisibility(View.VISIBLE);
        } else {
            holder.layout_login_email_line_tv.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setTitle(String title) {
        this.mTitle = title;
        notifyDataSetChanged();
    }

    public interface LoginEmailCallBack {
        void EmailCallBack(String email);
    }

    class LoginEmailHolder {
        TextView layout_login_email_title_tv;
        TextView layout_login_email_line_tv;
    }
}
