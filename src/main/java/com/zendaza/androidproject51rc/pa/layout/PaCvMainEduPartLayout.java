/*
 * Fills a résumé education section from a CvEduInfo. bindWidgets looks up seven text views in the
 * layout named by getLayoutResId, and showInfo copies the record's fields into them, reformatting
 * the graduation date on the way.
 */
package com.zendaza.androidproject51rc.pa.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseFrameLayout;
import com.zendaza.androidproject51rc.bean.CvEduInfo;

public class PaCvMainEduPartLayout extends BaseFrameLayout {

    private TextView schoolNameView;
    private TextView graduateDateView;
    private TextView degreeView;
    private TextView eduTypeView;
    private TextView dcMajorView;
    private TextView majorView;
    private TextView eduExpView;

    public PaCvMainEduPartLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    protected OnClickListener getClickListener() {
        return null;
    }

    /**
     * Expects the views to be bound already and eduInfo and its graduation date to be non-null;
     * every other field goes to setText exactly as returned.
     */
    public void showInfo(CvEduInfo eduInfo){

        this.schoolNameView.setText(eduInfo.getSchoolName());

        String graduateDateStr = eduInfo.getGraduateDate();
        // An empty date is shown as is. Otherwise the first four characters become the year and
        // the rest the month, so "202306" becomes "2023年06月"; a non-empty value needs at least
        // four characters.
        if (graduateDateStr.length() > 0) {
            graduateDateStr = graduateDateStr.substring(0, 4) + "年" + graduateDateStr.substring(4) + "月";
        }
        this.graduateDateView.setText(graduateDateStr);

        this.degreeView.setText(eduInfo.getDegreeName());
        this.eduTypeView.setText(eduInfo.getEduTypeName());
        this.dcMajorView.setText(eduInfo.getDcMajorName());
        this.majorView.setText(eduInfo.getMajorName());
        this.eduExpView.setText(eduInfo.getEduExp());
    }

    /**
     * Each id must exist in layout_pacvmain_edupart; the listener is ignored because nothing in
     * this section is clickable.
     */
    @Override
    protected void bindWidgets(OnClickListener listener) {
        this.schoolNameView = (TextView) this.findViewById(R.id.tv_pacvmainedupart_schoolname);
        this.graduateDateView = (TextView)findViewById(R.id.tv_pacvmainedupart_graduatedate);
        this.degreeView = (TextView)findViewById(R.id.tv_pacvmainedupart_degree);
        this.eduTypeView = (TextView)this.findViewById(R.id.tv_pacvmainedupart_edutype);
        this.dcMajorView = (TextView)this.findViewById(R.id.tv_pacvmainedupart_major);
        this.majorView = (TextView)findViewById(R.id.tv_pacvmainedupart_majorname);
        this.eduExpView = (TextView)findViewById(R.id.tv_pacvmainedupart_eduexp);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_pacvmain_edupart;
    }
}
