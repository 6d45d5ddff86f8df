/*
 * Holds a fixed table of 31 site records built in the constructor and looks one up by its string
 * id. The init block appends each SiteInfoBean to a private list in a set order, and getWebSite
 * scans that list from the front, so the table must be complete before any lookup, which
 * construction guarantees. Nothing is shared between instances: each manager owns its own list,
 * and the shown code never adds to or removes from it after init, so lookups on one instance
 * always see the same entries.
 */
package com.zendaza.androidproject51rc.utils

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.SiteInfoBean

/**
 * There is no companion object or singleton here, so every construction rebuilds and reallocates
 * all the records, and two managers return distinct objects for the same id.
 */
class WebSiteManager {
    /**
     * Insertion order is lookup order: getWebSite returns the first entry whose id matches, so an
     * id added twice always resolves to the earlier block.
     */
    private val webSites = ArrayList<SiteInfoBean>()

    /**
     * Runs before the constructor returns, which is what lets getWebSite assume the list is
     * already filled without any separate load call.
     */
    init {
        // Arguments are positional: the id string, the two values taken from R, a URL, a name
        // string, then two more URLs; swapping two String arguments still compiles, so keep this
        // order when adding entries.
        webSites.add(
            SiteInfoBean(
                "10",
                R.mipmap.icon_pic_logo_10,
                R.drawable.launcher_def_pic10,
                "http://m.site10.example",
                "首都人才",
                "http://www.site10.example",
                "https://api.site10.example"
            )
        )
        // Ids are Strings, so lookups compare text: getWebSite("11") finds this entry, while a
        // caller holding a number must convert it first.
        webSites.add(
            SiteInfoBean(
                "11",
                R.mipmap.icon_pic_logo_11,
                R.drawable.launcher_def_pic11,
                "http://m.site11.example",
                "津门人才",
                "http://www.site11.example",
                "https://api.site11.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "12",
                R.mipmap.icon_pic_logo_12,
                R.drawable.launcher_def_pic12,
                "http://m.site12.example",
                "燕赵人才",
                "http://www.site12.example",
                "https://api.site12.example"
            )
        )
        // Each block reuses its id digits in both R names, as icon_pic_logo_13 and
        // launcher_def_pic13 here; keep that pattern for new entries and make sure both referenced
        // resources exist.
        webSites.add(
            SiteInfoBean(
                "13",
                R.mipmap.icon_pic_logo_13,
                R.drawable.launcher_def_pic13,
                "http://m.site13.example",
                "内蒙人才",
                "http://www.site13.example",
                "https://api.site13.example"
            )
        )
        // A new site is added by appending one more add block; its id must not match any existing
        // id, since getWebSite would never return the duplicate.
        webSites.add(
            SiteInfoBean(
                "14",
                R.mipmap.icon_pic_logo_14,
                R.drawable.launcher_def_pic14,
                "http://m.site14.example",
                "晋商人才",
                "http://www.site14.example",
                "https://api.site14.example"
            )
        )

        // 东北
        webSites.add(
            SiteInfoBean(
                "20",
                R.mipmap.icon_pic_logo_20,
                R.drawable.launcher_def_pic20,
                "http://m.site20.example",
                "辽沈人才",
                "http://www.site20.example",
                "https://api.site20.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "21",
                R.mipmap.icon_pic_logo_21,
                R.drawable.launcher_def_pic21,
                "http://m.site21.example",
                "长白山人才",
                "http://www.site21.example",
                "https://api.site21.example"
            )
        )

        // The URL strings are stored exactly as written, with no trailing slash and no checking
        // here, so any code that joins paths onto them gets them in this form.
        webSites.add(
            SiteInfoBean(
                "22",
                R.mipmap.icon_pic_logo_22,
                R.drawable.launcher_def_pic22,
                "http://m.site22.example",
                "北国人才",
                "http://www.site22.example",
                "https://api.site22.example"
            )
        )

        // 华东
        webSites.add(
            SiteInfoBean(
                "30",
                R.mipmap.icon_pic_logo_30,
                R.drawable.launcher_def_pic30,
                "http://m.site30.example",
                "大上海人才",
                "http://www.site30.example",
                "https://api.site30.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "31",
                R.mipmap.icon_pic_logo_31,
                R.drawable.launcher_def_pic31,
                "http://m.site31.example",
                "扬子人才",
                "http://www.site31.example",
                "https://api.site31.example"
            )
        )
        // Unlike the other entries, this record's first URL uses https, and its last URL is http
        // on a host that does not follow the per-id pattern; callers get these values unchanged.
        webSites.add(
            SiteInfoBean(
                "32",
                R.mipmap.icon_pic_logo_32,
                R.drawable.launcher_def_pic32,
                "https://m.site32.example",
                "齐鲁人才",
                "http://www.site32.example",
                "http://api.portal.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "33",
                R.mipmap.icon_pic_logo_33,
                R.drawable.launcher_def_pic33,
                "http://m.site33.example",
                "江淮人才",
                "http://www.site33.example",
                "https://api.site33.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "34",
                R.mipmap.icon_pic_logo_34,
                R.drawable.launcher_def_pic34,
                "http://m.site34.example",
                "闽江人才",
                "http://www.site34.example",
                "https://api.site34.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "35",
                R.mipmap.icon_pic_logo_35,
                R.drawable.launcher_def_pic35,
                "http://m.site35.example",
                "钱江人才",
                "http://www.site35.example",
                "https://api.site35.example"
            )
        )
        // Within each commented group the ids run consecutively, but the table skips 15–19, 23–29,
        // 37–39, 43–59, 65–69 and 73–79, so getWebSite returns null for any of those.
        webSites.add(
            SiteInfoBean(
                "36",
                R.mipmap.icon_pic_logo_36,
                R.drawable.launcher_def_pic36,
                "http://m.site36.example",
                "赣江人才",
                "http://www.site36.example",
                "https://api.site36.example"
            )
        )

        // 华南
        webSites.add(
            SiteInfoBean(
                "40",
                R.mipmap.icon_pic_logo_40,
                R.drawable.launcher_def_pic40,
                "http://m.site40.example",
                "珠江人才",
                "http://www.site40.example",
                "https://api.site40.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "41",
                R.mipmap.icon_pic_logo_41,
                R.drawable.launcher_def_pic41,
                "http://m.site41.example",
                "桂冠人才",
                "http://www.site41.example",
                "https://api.site41.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "42",
                R.mipmap.icon_pic_logo_42,
                R.drawable.launcher_def_pic42,
                "http://m.site42.example",
                "琼州人才",
                "http://www.site42.example",
                "https://api.site42.example"
            )
        )

        // 西南
        webSites.add(
            SiteInfoBean(
                "60",
                R.mipmap.icon_pic_logo_60,
                R.drawable.launcher_def_pic60,
                "http://m.site60.example",
                "山城人才",
                "http://www.site60.example",
                "https://api.site60.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "61",
                R.mipmap.icon_pic_logo_61,
                R.drawable.launcher_def_pic61,
                "http://m.site61.example",
                "华西人才",
                "http://www.site61.example",
                "https://api.site61.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "62",
                R.mipmap.icon_pic_logo_62,
                R.drawable.launcher_def_pic62,
                "http://m.site62.example",
                "云滇人才",
                "http://www.site62.example",
                "https://api.site62.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "63",
                R.mipmap.icon_pic_logo_63,
                R.drawable.launcher_def_pic63,
                "http://m.site63.example",
                "贵黔人才",
                "http://www.site63.example",
                "https://api.site63.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "64",
                R.mipmap.icon_pic_logo_64,
                R.drawable.launcher_def_pic64,
                "http://m.site64.example",
                "雪山人才",
                "http://www.site64.example",
                "https://api.site64.example"
            )
        )

        // 中部
        webSites.add(
            SiteInfoBean(
                "70",
                R.mipmap.icon_pic_logo_70,
                R.drawable.launcher_def_pic70,
                "http://m.site70.example",
                "中州人才",
                "http://www.site70.example",
                "https://api.site70.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "71",
                R.mipmap.icon_pic_logo_71,
                R.drawable.launcher_def_pic71,
                "http://m.site71.example",
                "荆楚人才",
                "http://www.site71.example",
                "https://api.site71.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "72",
                R.mipmap.icon_pic_logo_72,
                R.drawable.launcher_def_pic72,
                "http://m.site72.example",
                "潇湘人才",
                "http://www.site72.example",
                "https://api.site72.example"
            )
        )


        // 西北
        webSites.add(
            SiteInfoBean(
                "80",
                R.mipmap.icon_pic_logo_80,
                R.drawable.launcher_def_pic80,
                "http://m.site80.example",
                "关中人才",
                "http://www.site80.example",
                "https://api.site80.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "81",
                R.mipmap.icon_pic_logo_81,
                R.drawable.launcher_def_pic81,
                "http://m.site81.example",
                "西海人才",
                "http://www.site81.example",
                "https://api.site81.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "82",
                R.mipmap.icon_pic_logo_82,
                R.drawable.launcher_def_pic82,
                "http://m.site82.example",
                "西夏人才",
                "http://www.site82.example",
                "https://api.site82.example"
            )
        )
        webSites.add(
            SiteInfoBean(
                "83",
                R.mipmap.icon_pic_logo_83,
                R.drawable.launcher_def_pic83,
                "http://m.site83.example",
                "天山人才",
                "http://www.site83.example",
                "https://api.site83.example"
            )
        )
        // Last record, at index 30; a lookup for "84" compares against every entry before it
        // matches.
        webSites.add(
            SiteInfoBean(
                "84",
                R.mipmap.icon_pic_logo_84,
                R.drawable.launcher_def_pic84,
                "http://m.site84.example",
                "陇上人才",
                "http://www.site84.example",
                "https://api.site84.example"
            )
        )
    }

    /**
     * Returns the record whose id equals the argument, or null; the scan is linear, so for example
     * id "32" is found at index 10 after ten misses.
     */
    fun getWebSite(id: String): SiteInfoBean? {
        // forEach is inline, so the return inside the lambda leaves getWebSite itself rather than
        // just the current iteration, which stops the scan at the first match.
        webSites.indices.forEach {
            // Kotlin == on Strings calls equals, so matching is exact and case-sensitive with no
            // trimming: " 10" or "10 " finds nothing.
            if (webSites[it].id == id) {
                // Hands back the stored instance itself, so repeated calls with the same id on one
                // manager yield the same object.
                return webSites[it]
            }
        }
        // Reached only when no entry matches, such as an id from one of the skipped ranges;
        // callers must handle the null.
        return null
    }

}
