/*
 * Compact preview of one education entry. bindWidgets caches three text views, and showInfo fills
 * them with the school name, the graduation date and one joined line of major, category, degree
 * and study type.
 */
package com.zendaza.androidproject51rc.pa.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseFrameLayout;
import com.zendaza.androidproject51rc.bean.CvEduInfo;

public class PaCvPreviewEduPartLayout extends BaseFrameLayout {

    private TextView graduateDateView;
    private TextView schoolNameView;
    private TextView otherInfoView;

    public PaCvPreviewEduPartLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    protected OnClickListener getClickListener() {
        return null;
    }

    public void showInfo(CvEduInfo eduInfo){
        schoolNameView.setText(eduInfo.getSchoolName());

        String graduateDateStr = eduInfo.getGraduateDate();
        // A non-empty date needs at least four characters; "202306" becomes "2023年06月毕业", and 毕业
        // is appended only when a date is present.
        if (graduateDateStr.length() > 0)
            graduateDateStr = graduateDateStr.substring(0, 4) + "年" + graduateDateStr.substring(4) + "月毕业";

        this.graduateDateView.setText(graduateDateStr);
        // Four values in fixed order, the last in full-width brackets, built by string
        // concatenation, so a null field prints as "null".
        this.otherInfoView.setText(eduInfo.getMajorName() + " | " + eduInfo.getDcMajorName() + " | " + eduInfo.getDegreeName() + "（" + eduInfo.getEduTypeName() + "）");
    }

    @Override
    protected void bindWidgets(OnClickListener listener) {
        this.graduateDateView = (TextView) this.findViewById(R.id.tv_pacvpreviewedupart_graduatedate);
        this.schoolNameView = (TextView) this.findViewById(R.id.tv_pacvpreviewedupart_schoolname);
        this.otherInfoView = (TextView) this.findViewById(R.id.tv_pacvpreviewedupart_otherinfo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_pacvpreview_edupart;
    }
}
