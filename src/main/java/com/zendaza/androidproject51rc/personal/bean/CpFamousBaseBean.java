/*
 * Wraps one list of CpFamousBean items. The list starts null, and the setter keeps the caller's
 * reference without copying it.
 */
package com.zendaza.androidproject51rc.personal.bean;

import com.zendaza.androidproject51rc.personal.bean.job.CpFamousBean;

import java.util.List;

public class CpFamousBaseBean extends BaseBean {

    private List<CpFamousBean> list;

    public List<CpFamousBean> getList() {
        return list;
    }

    public void setList(List<CpFamousBean> list) {
        this.list = list;
    }
}
