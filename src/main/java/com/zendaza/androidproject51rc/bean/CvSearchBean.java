/*
 * Adds nothing to BaseBean, and the nested CvJobBean is equally empty.
 */
package com.zendaza.androidproject51rc.bean;

//搜索简历对象
public class CvSearchBean extends BaseBean {
    public static class CvJobBean extends BaseBean{

    }
}
