/*
 * Holds a list of CpLoginBannerBean items; bannerList starts null, unlike CpJobDetailBean's lists,
 * until setBannerList is called.
 */
package com.zendaza.androidproject51rc.company.bean;

import java.util.List;

public class CpLoginBannerIndexBean extends BaseBean {
    private List<CpLoginBannerBean> bannerList;

    public List<CpLoginBannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<CpLoginBannerBean> bannerList) {
        this.bannerList = bannerList;
    }
}
