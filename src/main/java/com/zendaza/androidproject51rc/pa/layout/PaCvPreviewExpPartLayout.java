/*
 * Compact preview of one work-experience entry. bindWidgets caches five text views, and showInfo
 * writes industry and company size directly, joins job, company and lower-name into one line, and
 * formats the begin and end dates into a single range.
 */
package com.zendaza.androidproject51rc.pa.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseFrameLayout;
import com.zendaza.androidproject51rc.bean.CvExpInfo;

public class PaCvPreviewExpPartLayout extends BaseFrameLayout {

    private TextView dateView;
    private TextView otherInfoView;
    private TextView industryView;
    private TextView cpSizeView;
    private TextView descView;

    public PaCvPreviewExpPartLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    protected OnClickListener getClickListener() {
        return null;
    }

    public void showInfo(CvExpInfo expInfo){

        this.industryView.setText(expInfo.getIndustryName());
        this.cpSizeView.setText(expInfo.getCpSizeName());

        // Joined with " | " in job, company, lower-name order; a null part prints as "null".
        this.otherInfoView.setText(expInfo.getJobName() + " | " + expInfo.getCpName() + " | " + expInfo.getLowerName());

        String beginDateStr = expInfo.getBeginDate();
        // The first four characters become the year and the remainder the month; a non-empty value
        // needs at least four characters.
        if (beginDateStr.length() > 0) {
            beginDateStr = beginDateStr.substring(0, 4) + "年" + beginDateStr.substring(4) + "月";
        }

        String endDateStr = expInfo.getEndDate();
        if (endDateStr.length() > 0) {
            // The "999999" marker becomes 至今 here, because the joiner below is "-" rather than 至
            // as in the main layout.
            if (endDateStr.equals("999999")) {
                endDateStr = "至今";
            } else {
                endDateStr = endDateStr.substring(0, 4) + "年" + endDateStr.substring(4) + "月";
            }
        }

        // For example, "201807" and "999999" give "2018年07月-至今".
        this.dateView.setText(beginDateStr + "-" + endDateStr);
        this.descView.setText(expInfo.getDesc());
    }

    @Override
    protected void bindWidgets(OnClickListener listener) {
        this.dateView = (TextView) findViewById(R.id.tv_pacvpreviewexppart_date);
        this.industryView = (TextView) findViewById(R.id.tv_pacvpreviewexppartcpindustry);
        this.cpSizeView = (TextView) findViewById(R.id.tv_pacvpreviewexppartcpsize);
        this.otherInfoView = (TextView) findViewById(R.id.tv_pacvpreviewexppart_otherinfo);
        this.descView = (TextView) findViewById(R.id.tv_pacvpreviewexppartdesc);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_pacvpreview_exppart;
    }
}
