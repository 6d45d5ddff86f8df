/*
 * Binds one page of a convenientbanner banner, where each page is a grid of logos filled from one
 * CpLoginBannerIndexBean.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.CpLoginBannerIndexBean;
import com.bigkoo.convenientbanner.holder.Holder;

public class LogoBannerHolderView implements Holder<CpLoginBannerIndexBean> {

    private GridView mGridView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_logos_banner_layout, null);
        // Kept for UpdateUI, so createView must run on this holder before UpdateUI.
        mGridView = view.findViewById(R.id.item_logos_banner_gv);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, CpLoginBannerIndexBean data) {

        // A new adapter on each update makes the grid show only this page's list.
        CpLogosLIstAdapter cpLogosLIstAdapter = new CpLogosLIstAdapter(context, data.getBannerList());
        mGridView.setAdapter(cpLogosLIstAdapter);
    }
}
