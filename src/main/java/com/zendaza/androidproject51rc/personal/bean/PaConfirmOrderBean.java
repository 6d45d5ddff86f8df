/*
 * Pairs a list of CvMainInfo entries with a list of DiscountInfo entries; both start null, and
 * each setter keeps the caller's list reference, so later changes to it show through the getter.
 */
package com.zendaza.androidproject51rc.personal.bean;

import java.util.List;

public class PaConfirmOrderBean extends BaseBean{

    private List<CvMainInfo> mCvMainInfo;
    private List<DiscountInfo> mDiscountInfo;

    public List<CvMainInfo> getmCvMainInfo() {
        return mCvMainInfo;
    }

    public void setmCvMainInfo(List<CvMainInfo> mCvMainInfo) {
        this.mCvMainInfo = mCvMainInfo;
    }

    public List<DiscountInfo> getmDiscountInfo() {
        return mDiscountInfo;
    }

    public void setmDiscountInfo(List<DiscountInfo> mDiscountInfo) {
        this.mDiscountInfo = mDiscountInfo;
    }
}
