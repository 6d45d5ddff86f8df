/*
 * Holds a site's id, logo, launch image, name and URLs. It can be filled from WebSiteManager by id
 * or from explicit values. It does not extend BaseBean, so it is neither Serializable nor given a
 * JSON toString.
 */
package com.zendaza.androidproject51rc.bean

import com.zendaza.androidproject51rc.utils.WebSiteManager

class SiteInfoBean {
    var id: String? = ""
    var picLogo: Int? = 0
    var siteName: String? = ""
    var siteUrl: String? = ""
    var siteMurl: String? = ""
    var requestUrl: String? = ""
    var lanchureImg = 0

    constructor(id: String) {
        this.id = id
        // Copies every other field from the WebSiteManager entry for this id. A null result makes
        // the !! below throw a NullPointerException.
        var webSite = WebSiteManager().getWebSite(id)
        this.lanchureImg = webSite!!.lanchureImg
        this.siteMurl = webSite!!.siteMurl
        siteName = webSite.siteName
        siteUrl = webSite.siteUrl
        requestUrl = webSite.requestUrl
        picLogo = webSite.picLogo
    }

    constructor(
        id: String,
        picLogo: Int,
        lanchureImg: Int,
        siteMurl: String,
        siteName: String,
        siteUrl: String,
        requestUrl: String
    ) {
        this.id = id
        this.picLogo = picLogo
        this.lanchureImg = lanchureImg
        this.siteMurl = siteMurl
        this.siteName = siteName
        this.siteUrl = siteUrl
        this.requestUrl = requestUrl
    }
}
