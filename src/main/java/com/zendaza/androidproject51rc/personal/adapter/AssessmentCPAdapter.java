/*
 * Lists company assessment beans with the self-assessment adapter's rows, changing only its show
 * flag to 2 right after the parent constructor runs.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;

import com.zendaza.androidproject51rc.personal.bean.AssessmentCPBean;

import java.util.List;

/**
 * 企业测评邀请列表：与自我测评同一行布局，显示第二部分（setShowFlag(2)）
 */
public class AssessmentCPAdapter extends AssessmentSelfAdapter {

    public AssessmentCPAdapter(Context context, List<AssessmentCPBean> datas) {
        super(context, datas);
        setShowFlag(2);
    }
}
