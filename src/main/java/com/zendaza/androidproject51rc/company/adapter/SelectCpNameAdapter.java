/*
 * Lists company entries in a ListView and shows either each bean's name or its description,
 * depending on the constructor flag. The keyword is colored through HTML markup. The keyword is
 * read on every bind, so setKeyword changes the highlight of rows drawn after the call.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.SelectCpNameBean;

import java.util.List;

public class SelectCpNameAdapter extends BaseAdapter {

    private Context context;
    private List<SelectCpNameBean> mList;
    private int flag;

    public SelectCpNameAdapter(Context context, List<SelectCpNameBean> list, int flags) {
        this.context = context;
        this.mList = list;
        this.flag = flags;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        SelectCpNameViewHolder selectCpNameViewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_cp_name, null);
            selectCpNameViewHolder = new SelectCpNameViewHolder();

            selectCpNameViewHolder.select_cp_name_tv = convertView.findViewById(R.id.select_cp_name_tv);
            convertView.setTag(selectCpNameViewHolder);
        } else {

            selectCpNameViewHolder = (SelectCpNameViewHolder) convertView.getTag();
        }

        String mContents = "";
        // A flag of 1 shows the name; any other value shows the description.
        if (flag == 1) {

            mContents = mList.get(position).getName();
        }else {

            mContents = mList.get(position).getDescription();
        }
        // 高亮显示
        if (!TextUtils.isEmpty(mContents)) {
            // keyword goes straight into String.replace, which needs a non-null argument, so
            // setKeyword has to be called before any row with text is drawn. Every literal
            // occurrence gets wrapped; for example, "Tech Co" with the keyword "Tech" becomes
            // "<font color='#6931ED'>Tech</font> Co".
            String mContent = mContents.replace(keyword, "<font color='#6931ED'>" + keyword + "</font>");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                selectCpNameViewHolder.select_cp_name_tv.setText(Html.fromHtml(mContent, Html.FROM_HTML_MODE_LEGACY));
            } else {
                selectCpNameViewHolder.select_cp_name_tv.setText(Html.fromHtml(mContent));
            }
        } else {
            // Empty text is cleared explicitly so a recycled row does not show an old entry.
            selectCpNameViewHolder.select_cp_name_tv.setText("");
        }
        return convertView;
    }

    class SelectCpNameViewHolder {
        TextView select_cp_name_tv;
    }

    /**
     * Stays null until setKeyword is called.
     */
    private String keyword;

    public void setKeyword(String keyWord) {

        keyword = keyWord;
    }
}
