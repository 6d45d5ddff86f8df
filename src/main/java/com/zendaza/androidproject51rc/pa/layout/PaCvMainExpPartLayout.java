/*
 * Fills a résumé work-experience section from a CvExpInfo. bindWidgets caches eight text views
 * from the layout named by getLayoutResId, and showInfo copies company, job and description fields
 * into them and joins the begin and end dates into one range string.
 */
package com.zendaza.androidproject51rc.pa.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseFrameLayout;
import com.zendaza.androidproject51rc.bean.CvExpInfo;

public class PaCvMainExpPartLayout extends BaseFrameLayout {

    private TextView cpNameView;
    private TextView industryView;
    private TextView jobNameView;
    private TextView lowerNumView;
    private TextView cpSizeView;
    private TextView jobTypeView;
    private TextView workDateView;
    private TextView descView;

    public PaCvMainExpPartLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    protected OnClickListener getClickListener() {
        return null;
    }

    /**
     * Needs bound views and non-null begin and end date strings; the other fields are shown as
     * returned.
     */
    public void showInfo(CvExpInfo expInfo){
        this.cpNameView.setText(expInfo.getCpName());
        this.industryView.setText(expInfo.getIndustryName());
        this.cpSizeView.setText(expInfo.getCpSizeName());
        this.jobNameView.setText(expInfo.getJobName());
        this.jobTypeView.setText(expInfo.getDcJobTypeName());

        String beginDateStr = expInfo.getBeginDate();
        // The first four characters become the year and the rest the month, so "201807" gives
        // "2018年07月"; an empty begin date stays empty.
        if (beginDateStr.length() > 0) {
            beginDateStr = beginDateStr.substring(0, 4) + "年" + beginDateStr.substring(4) + "月";
        }

        String endDateStr = expInfo.getEndDate();
        if (endDateStr.length() > 0) {
            // "999999" marks an open end and is shown as 今 instead of being split, so a current
            // job reads like "2018年07月至今".
            if (endDateStr.equals("999999")) {
                endDateStr = "今";
            } else {
                endDateStr = endDateStr.substring(0, 4) + "年" + endDateStr.substring(4) + "月";
            }
        }

        // Both halves are always joined with 至, so an empty end date leaves the text ending in 至.
        this.workDateView.setText(beginDateStr + "至" + endDateStr);
        // The lower-num view shows getLowerName unchanged.
        this.lowerNumView.setText(expInfo.getLowerName());
        this.descView.setText(expInfo.getDesc());
    }

    @Override
    protected void bindWidgets(OnClickListener listener) {
        this.cpNameView = (TextView) findViewById(R.id.tv_pacvmainexppart_cpname);
        this.industryView = (TextView) findViewById(R.id.tv_pacvmainexppart_cpindustry);
        this.cpSizeView = (TextView) findViewById(R.id.tv_pacvmainexppart_cpsize);
        this.jobNameView = (TextView) findViewById(R.id.tv_pacvmainexppart_jobname);
        this.jobTypeView = (TextView) findViewById(R.id.tv_pacvmainexppart_jobtype);
        this.workDateView = (TextView) findViewById(R.id.tv_pacvmainexppart_workdate);
        this.lowerNumView = (TextView) findViewById(R.id.tv_pacvmainexppart_lowernum);
        this.descView = (TextView) findViewById(R.id.tv_pacvmainexppart_desc);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_pacvmain_exppart;
    }
}
