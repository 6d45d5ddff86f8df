/*
 * Groups one CvCreateTuiJianColleageBean and a list of JobListRecomendBean items in a single
 * object. Both start null until their setters run. Each setter keeps the caller's reference, so
 * later changes to that object or list show through the getters.
 */
package com.zendaza.androidproject51rc.personal.bean;

import java.util.List;

public class CvCreateTuiJianBaseBean extends BaseBean {

    private CvCreateTuiJianColleageBean sameCollege;
    private List<JobListRecomendBean> list;

    public List<JobListRecomendBean> getList() {
        return list;
    }

    public void setList(List<JobListRecomendBean> list) {
        this.list = list;
    }

    public CvCreateTuiJianColleageBean getSameCollege() {
        return sameCollege;
    }

    public void setSameCollege(CvCreateTuiJianColleageBean sameCollege) {
        this.sameCollege = sameCollege;
    }

}
