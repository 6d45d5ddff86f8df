/*
 * Wraps one list of CvManagerListBean.CvList items; getList returns null until setList stores a
 * list, and then returns that same object.
 */
package com.zendaza.androidproject51rc.bean;

import com.zendaza.androidproject51rc.company.bean.CvManagerListBean;

import java.util.ArrayList;

public class CpInvitationBean extends BaseBean {
    private ArrayList<CvManagerListBean.CvList> list;

    public ArrayList<CvManagerListBean.CvList> getList() {
        return list;
    }

    public void setList(ArrayList<CvManagerListBean.CvList> list) {
        this.list = list;
    }
}
