/*
 * Feeds a list of banner logos to an AdapterView, one image per item, reusing row views through a
 * holder stored in the view's tag and loading each image with Glide.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CpLoginBannerBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * banner图片 Adapter。
 */
public class CpLogosLIstAdapter extends BaseAdapter {

    private List<CpLoginBannerBean> mList;
    private Context context;

    public CpLogosLIstAdapter(Context context, List<CpLoginBannerBean> mList) {
        this.context = context;
        this.mList = mList;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        CpLogoListHolder mHolder = null;
        // A new row is inflated and its ImageView cached in the tag only when there is no view to
        // recycle.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_logos_image_layout, null);
            mHolder = new CpLogoListHolder();
            mHolder.item_logos_banner_iv = (ImageView) view.findViewById(R.id.item_logos_banner_iv);
            view.setTag(mHolder);
        } else {
            mHolder = (CpLogoListHolder) view.getTag();
        }
        // Every "https" in the logo URL is replaced with "http" before loading, so getLogoFile
        // must not return null; the launcher icon is shown while the image loads and if loading
        // fails.
        Glide.with(context).load(mList.get(i).getLogoFile().replace("https","http")).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(mHolder.item_logos_banner_iv);
        return view;
    }

    class CpLogoListHolder {
        ImageView item_logos_banner_iv;
    }
}
