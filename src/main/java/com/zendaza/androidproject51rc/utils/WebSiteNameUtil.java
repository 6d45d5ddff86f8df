/*
 * Maps the website_id string resource of the current build to the name of a Chinese province-level
 * region, in two forms. One is a short name and the other adds the 省 or 市 suffix. Both methods
 * switch over the same set of ids and return an empty string for any id they do not list. The
 * result depends only on the resource value, so it stays the same for every call within one build.
 */
package com.zendaza.androidproject51rc.utils;

import android.content.Context;

import com.zendaza.androidproject51rc.R;

/**
 * 获取网站的省份名称
 */
public class WebSiteNameUtil {

    /**
     * 获取当前网站对应省份名称
     *
     * @return eg "", 北京
     */
    public static String getProvinceName(Context context) {
        // For example, a website_id of "10" yields 北京 and "35" yields 浙江.
        String provinceName;
        // The resource is read on every call; nothing is cached.
        String websiteId = context.getString(R.string.website_id);
        // A String switch compares with equals, so the id must match exactly, with no padding or
        // spaces. A null id would throw NullPointerException. Adding a site means adding a case
        // here and in getJobProvinceName, or both methods fall through to "".
        switch (websiteId) {
            case "10":
                provinceName = "北京";
                break;
            case "11":
                provinceName = "天津";
                break;
            case "12":
                provinceName = "河北";
                break;
            case "13":
                provinceName = "内蒙古";
                break;
            case "14":
                provinceName = "山西";
                break;
            case "20":
                provinceName = "辽宁";
                break;
            case "21":
                provinceName = "吉林";
                break;
            case "22":
                provinceName = "黑龙江";
                break;
            case "30":
                provinceName = "上海";
                break;
            case "31":
                provinceName = "江苏";
                break;
            case "32":
                provinceName = "山东";
                break;
            case "33":
                provinceName = "安徽";
                break;
            case "34":
                provinceName = "福建";
                break;
            case "35":
                provinceName = "浙江";
                break;
            case "36":
                provinceName = "江西";
                break;
            case "40":
                provinceName = "广东";
                break;
            case "41":
                provinceName = "广西";
                break;
            case "42":
                provinceName = "海南";
                break;
            case "60":
                provinceName = "重庆";
                break;
            case "61":
                provinceName = "四川";
                break;
            case "62":
                provinceName = "云南";
                break;
            case "63":
                provinceName = "贵州";
                break;
            case "64":
                provinceName = "西藏";
                break;
            case "70":
                provinceName = "河南";
                break;
            case "71":
                provinceName = "湖北";
                break;
            case "72":
                provinceName = "湖南";
                break;
            case "80":
                provinceName = "陕西";
                break;
            case "81":
                provinceName = "青海";
                break;
            case "82":
                provinceName = "宁夏";
                break;
            case "83":
                provinceName = "新疆";
                break;
            case "84":
                provinceName = "甘肃";
                break;
            // Any unlisted id, an empty resource value included, gives "" rather than null, so
            // callers can concatenate or compare the result without a null check.
            default:
                provinceName = "";
                break;
        }
        return provinceName;
    }

    /**
     * 获取当前网站对应省份名称（带省/市后缀）
     *
     * @return eg "", 北京市
     */
    public static String getJobProvinceName(Context context) {
        // Keeps the same id set as getProvinceName but returns the suffixed form, so "10" gives
        // 北京市 and "12" gives 河北省. The two switches must be kept in step by hand.
        String provinceName;
        String websiteId = context.getString(R.string.website_id);
        // Municipalities take 市 and most provinces take 省. The cases are matched the same way as
        // in getProvinceName, by exact string equality.
        switch (websiteId) {
            case "10":
                provinceName = "北京市";
                break;
            case "11":
                provinceName = "天津市";
                break;
            case "12":
                provinceName = "河北省";
                break;
            case "13":
                // Ids 13, 64 and 83 return the bare name with no suffix, the same text
                // getProvinceName gives for them.
                provinceName = "内蒙古";
                break;
            case "14":
                provinceName = "山西省";
                break;
            case "20":
                provinceName = "辽宁省";
                break;
            case "21":
                provinceName = "吉林省";
                break;
            case "22":
                provinceName = "黑龙江省";
                break;
            case "30":
                provinceName = "上海市";
                break;
            case "31":
                provinceName = "江苏省";
                break;
            case "32":
                provinceName = "山东省";
                break;
            case "33":
                provinceName = "安徽省";
                break;
            case "34":
                provinceName = "福建省";
                break;
            case "35":
                provinceName = "浙江省";
                break;
            case "36":
                provinceName = "江西省";
                break;
            case "40":
                provinceName = "广东省";
                break;
            case "41":
                provinceName = "广西省";
                break;
            case "42":
                provinceName = "海南省";
                break;
            case "60":
                provinceName = "重庆市";
                break;
            case "61":
                provinceName = "四川省";
                break;
            case "62":
                provinceName = "云南省";
                break;
            case "63":
                provinceName = "贵州省";
                break;
            case "64":
                provinceName = "西藏";
                break;
            case "70":
                provinceName = "河南省";
                break;
            case "71":
                provinceName = "湖北省";
                break;
            case "72":
                provinceName = "湖南省";
                break;
            case "80":
                provinceName = "陕西省";
                break;
            case "81":
                provinceName = "青海省";
                break;
            case "82":
                provinceName = "宁夏省";
                break;
            case "83":
                provinceName = "新疆";
                break;
            case "84":
                provinceName = "甘肃省";
                break;
            // As in getProvinceName, unknown ids give "" and never null.
            default:
                provinceName = "";
                break;
        }
        return provinceName;
    }
}
