/*
 * Gathers stateless helpers: installed-package and running-process checks through PackageManager
 * and ActivityManager, lenient string-to-number and string-to-boolean parsing that falls back to a
 * caller default, date parsing and day comparison, and dp/sp/px conversion from display density.
 * toDate relies on getNormalDate to rebuild a fixed-layout timestamp before SimpleDateFormat
 * parses it. getDayWeek uses getDAY as its one-day step. The only field is the one-day constant;
 * the other methods work from their arguments, the application context or system services.
 */
package com.zendaza.androidproject51rc.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zendaza.androidproject51rc.application.MyApplication
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class AppUtils {

    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000, computed as Int and then widened to
     * Long.
     */
    private val DAY = (24 * 60 * 60 * 1000).toLong()
    fun appIsInstall(packageName:String): Boolean {
        val mPackageManager= MyApplication.mBaseContext.packageManager
        // Scans every package returned with flag 0; the name comparison ignores case, and the
        // first match ends the loop with true.
        val mPackageInfoList=mPackageManager.getInstalledPackages(0)
        for (m in 0 until mPackageInfoList.size) {
            if (mPackageInfoList.get(m).packageName.equals(packageName,true)) {
                return true
            }
        }
        return  false
    }

    fun checkAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // True only when some activity resolves the alipays view intent; nothing is launched.
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    fun toBoolean(strBoolean: String): Boolean {
        // Only the exact strings "1", "true", "True" or "TRUE" give true; "tRUE", " true" or "yes"
        // give false.
        return strBoolean.equals("1") || strBoolean.equals("true") || strBoolean.equals("True") || strBoolean.equals("TRUE")
    }

    fun toInt(strInput: String, intDefault: Int): Int {
        // Any parse exception, such as for "12a" or the out-of-range "3000000000", returns the
        // caller's default instead of throwing.
        try {
            val intNum = Integer.parseInt(strInput)
            return intNum
        } catch (ex: Exception) {
            return intDefault
        }

    }

    fun toLong(strInput: String, longDefault: Long): Long {
        try {
            var longNum: Long = java.lang.Long.parseLong(strInput)
            return longNum
        } catch (ex: Exception) {
            return longDefault
        }

    }

    fun toDouble(strInput: String, doubleDefault: Double): Double {
        try {
            var doubleNum: Double = java.lang.Double.parseDouble(strInput)
            return doubleNum
        } catch (ex: Exception) {
            return doubleDefault
        }

    }

    fun toFloat(strInput: String, doubleDefault: Float): Float {
        try {
            var doubleNum = java.lang.Float.parseFloat(strInput)
            return doubleNum
        } catch (ex: Exception) {
            return doubleDefault
        }

    }
    
    fun toDate(strDate: String): Date? {
        // Empty input or the literal text null gives null rather than a date.
        if (strDate.length == 0 || "null" == strDate) {
            return null
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date0 = Date()
        // Parse failures leave date0 as the current time. These include inputs shorter than 19
        // characters, which make getNormalDate's substring calls throw.
        try {
            val dt = getNormalDate(strDate, "yyyy-MM-dd HH:mm:ss")
            date0 = sdf.parse(dt)
        } catch (ex: ParseException) {
            // 解析失败时使用当前时间
        } catch (ex: IndexOutOfBoundsException) {
            // 解析失败时使用当前时间
        }
        return date0
    }

    fun getNormalDate(DateNum: String, DateFormat: String): String {
        if (DateNum.length == 0) {
            return ""
        }

        // Reads fixed positions whatever the separators are: year 0–3, month 5–6, day 8–9, hour
        // 11–12, minute 14–15 and second 17–18; input that is non-empty but under 19 characters
        // throws IndexOutOfBoundsException.
        val yy = DateNum.substring(0, 4)
        val mm = DateNum.substring(5, 7)
        val dd = DateNum.substring(8, 10)
        val hh = DateNum.substring(11, 13)
        val mi = DateNum.substring(14, 16)
        val ss = DateNum.substring(17, 19)
        // MM is replaced before mm and the inserted values are digits, so the month and minute
        // tokens never overwrite each other.
        return DateFormat.replace("yyyy", yy).replace("MM", mm).replace("dd", dd).replace("HH", hh).replace("mm", mi).replace("ss", ss)
    }
    // 1天数据
    fun getDAY(): Long {
        return DAY
    }

    // 判断是今天、明天、昨天还是其他
    fun getDayWeek(time: Long?): String {
        var day = ""
        // A null time skips classification and returns an empty string.
        if (time != null) {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val curDate = sdf.format(Date(System.currentTimeMillis()))
            val paramDateStr = sdf.format(Date(time))
            // Both times are cut to day precision and parsed back, so diff is the gap between two
            // local midnights: a time tomorrow gives -86,400,000 and a time yesterday gives
            // +86,400,000.
            val diff: Long = sdf.parse(curDate).getTime() - sdf.parse(paramDateStr).getTime()

            if (diff == 0L) {
                day = "今天"
            } else if (diff == -getDAY()) {
                day = "明天"
            } else if (diff == getDAY()) {
                day = "昨天"
            } else {
                day = "其他"
            }
        }
        return day
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    fun dip2px(context: Context,dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest integer: 10dp at
        // density 1.5 gives 15.5, hence 15.
        return (dpValue * scale + 0.5f).toInt()
    }

    // 根据手机的分辨率从 px(像素) 的单位 转成为 dp
    fun px2dip(context: Context,pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Same rounding in reverse: 45px at density 3.0 gives 15 + 0.5 = 15.5, hence 15.
        return (pxValue / scale + 0.5f).toInt()
    }

    // 根据手机的屏幕密度从 sp 的单位 转成为 px
    fun sp2px(context: Context,spValue: Float): Int {
        // scaledDensity includes the user's font scale, so sp results follow the system text size
        // as well as screen density.
        val scale = context.resources.displayMetrics.scaledDensity

        return (spValue * scale + 0.5f).toInt()
    }

    fun strMatchPic(fileName:String):Boolean{
        val  fileStr= fileName.toLowerCase()
        // Each extension is matched anywhere in the lowercased name, not only at its end, so
        // "a.JPG" and "a.jpg.txt" both return true.
        return (fileStr.contains(".bmp") || fileStr.contains(".jpg") || fileStr.contains(".png") || fileStr.contains(".tif") || fileStr.contains(".gif") || fileStr.contains (".pcx")
                || fileStr.contains(".tga") || fileStr.contains(".exif") || fileStr.contains(".fpx") || fileStr.contains(".svg") || fileStr.contains(".psd")
                || fileStr.contains(".cdr") || fileStr.contains(".pcd") || fileStr.contains(".dxf") || fileStr.contains(".ufo") || fileStr.contains(".eps")
                || fileStr.contains(".ai") || fileStr.contains(".raw") || fileStr.contains(".wmf") || fileStr.contains(".webp"))
    }

    fun isAppAlive(context: Context): Boolean {
        val activityManager = context.getSystemService(
            Context.ACTIVITY_SERVICE) as ActivityManager
        //get the info from the ActivityManager
        val processInfos = activityManager.runningAppProcesses
        // inspect the running app info to see if there is corresponding app.
        for (i in processInfos.indices) {
            // True only when a running process has exactly this name; processes with other names
            // do not count.
            if (processInfos[i].processName == "com.zendaza.androidproject51rc") {
                return true
            }
        }
        return false
    }


    fun isRun(context: Context):Boolean{
        var isAppRunning=false
        val activityManager = context.getSystemService(
            Context.ACTIVITY_SERVICE) as ActivityManager
        // Checks at most 100 tasks and stops at the first whose top or base activity is in the
        // com.ad package. The !! operators throw if either activity is null.
        val list = activityManager.getRunningTasks(100)
        for (info in list) {
            if (info.topActivity!!.packageName == "com.ad" || info.baseActivity!!.packageName == "com.ad") {
                isAppRunning = true
                break
            }
        }
        return isAppRunning
    }


}
