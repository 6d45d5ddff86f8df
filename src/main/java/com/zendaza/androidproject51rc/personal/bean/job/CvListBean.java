package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;
import java.util.ArrayList;

/**
 * The CVs the job seeker can apply with.
 */
public class CvListBean extends BaseBean {
    private ArrayList<SelectCVBeanList> myCvList;

    public ArrayList<SelectCVBeanList> getMyCvList() {
        return myCvList;
    }

    public void setMyCvList(ArrayList<SelectCVBeanList> myCvList) {
        this.myCvList = myCvList;
    }
}
