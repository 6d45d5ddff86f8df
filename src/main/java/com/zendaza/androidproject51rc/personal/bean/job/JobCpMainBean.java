package com.zendaza.androidproject51rc.personal.bean.job;

/**
 * The company of a job: the company's base data plus whether it is a famous company.
 */
public class JobCpMainBean extends CpBaseBean {
    private int isFamous = 0;

    public int getIsFamous() {
        return isFamous;
    }
}
