/*
 * Pairs a list of résumé summaries with a list of discount records, holding both by reference with
 * no copying. Both lists are null until set, and toString prints them through each element's own
 * toString.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.List;

public class PaConfirmOrderBean {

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

    @Override
    public String toString() {
        return "PaConfirmOrderBean{" +
                "mCvMainInfo=" + mCvMainInfo +
                ", mDiscountInfo=" + mDiscountInfo +
                '}';
    }

    // pa1
    /** The same lists under the names the Kotlin screens read them by (mCvMainInfo, mDiscountInfo). */
    public List<CvMainInfo> getMCvMainInfo() {
        // Reads the same field as getmCvMainInfo, so both names return the same list, or the same
        // null before it is set.
        return mCvMainInfo;
    }

    public List<DiscountInfo> getMDiscountInfo() {
        return mDiscountInfo;
    }
}
