/*
 * Static helpers shared by the personal and company sides. They cover lenient conversion of
 * strings to numbers, booleans and dates, date arithmetic and formatting built on toDate, screen
 * metrics, input checks, MD5, image rotation and cropping, and access to the calendar and the
 * system. The login helpers call a server API, save the result through SharePreferenceManager with
 * login type "1" (personal) or "2" (company), start a screen chosen from the response and finish
 * the calling Activity. The exit helpers clear those saved values, close the WebSocket and return
 * to a login screen. goCert and cpAddNewJob route company users by certification progress and
 * remaining job quota.
 */
package com.zendaza.androidproject51rc.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.Ringtone;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean;
import com.zendaza.androidproject51rc.company.bean.CpCertBean;
import com.zendaza.androidproject51rc.company.bean.CpMainInfoBean;
import com.zendaza.androidproject51rc.company.bean.NotifyBean;
import com.zendaza.androidproject51rc.company.login.CpBaseInfoActivity;
import com.zendaza.androidproject51rc.company.login.CpPwdLoginActivity;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.cert.CorporateCertActivity;
import com.zendaza.androidproject51rc.company.page.cert.CpCertNotesActivity;
import com.zendaza.androidproject51rc.company.page.cert.CpCertificationActivity;
import com.zendaza.androidproject51rc.company.page.cert.EmailCertActivity;
import com.zendaza.androidproject51rc.company.page.cert.GeneralCertActivity;
import com.zendaza.androidproject51rc.company.page.cert.MoneyCertActivity;
import com.zendaza.androidproject51rc.company.page.jobs.CpJobAddOrEditActivity;
import com.zendaza.androidproject51rc.company.page.mine.CpUserInfoActivity;
import com.zendaza.androidproject51rc.event.CpSmsLoginSuccessEvent;
import com.zendaza.androidproject51rc.http.personal.ApiRequest;
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils;
import com.zendaza.androidproject51rc.login.personal.PaLoginActivity;
import com.zendaza.androidproject51rc.personal.bean.PaMainBean;
import com.zendaza.androidproject51rc.personal.event.LoginGoPageEvent;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity;
import com.zendaza.androidproject51rc.personal.process.mine.resume.OneMinuteCVActivity;

import org.greenrobot.eventbus.EventBus;
import org.ksoap2.serialization.SoapObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 公共方法：类型转换、日期、尺寸、校验、登录后的跳转、退出登录、企业认证和发布职位的入口
 */
public class Common {

    /**
     * One day in milliseconds, used to compare and bucket time differences.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 发布职位时职位并发数不足等情况下，弹窗中“去购买”(1) / “立即申请”(2) 的回调
     */
    public interface JobAddNewListener {
        /**
         * type is 1 for the buy button and 2 for the apply button, as sent by cpAddNewJob.
         */
        void applyService(int type);
    }

    //---------------------------------- 类型转换 ----------------------------------

    // Any failure (null, blank, decimals, overflow) gives the default.
    public static int toInt(String strInput, int intDefault) {
        try {
            return Integer.parseInt(strInput);
        } catch (Exception ex) {
            return intDefault;
        }
    }

    /** Compares two version names segment by segment ("2.10" is above "2.9.1"); a missing or
     *  non-numeric segment counts as 0. Negative, zero or positive, as compareTo. */
    public static int compareVersionNames(String a, String b) {
        // Null is treated as "", which splits into one empty segment and so counts as 0.
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // For "2.10" against "2.9.1": 2-2=0, then 10-9=1, which is returned before the third
            // segment is read.
            int d = toInt(i < x.length ? x[i] : "0", 0) - toInt(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    public static long toLong(String strInput, long longDefault) {
        try {
            return Long.parseLong(strInput);
        } catch (Exception ex) {
            return longDefault;
        }
    }

    public static double toDouble(String strInput, double doubleDefault) {
        try {
            return Double.parseDouble(strInput);
        } catch (Exception ex) {
            return doubleDefault;
        }
    }

    // Only "1" and "true" (any case) are true.
    public static boolean toBoolean(String strBoolean) {
        return "1".equals(strBoolean) || "true".equalsIgnoreCase(strBoolean);
    }

    /**
     * 服务端日期转 Date：接受 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-ddTHH:mm:ss"（可带毫秒或时区）、
     * "yyyy-MM-dd HH:mm" 和 "yyyy-MM-dd"。空串或 "null" 返回 null，无法解析时返回当前时间。
     */
    public static Date toDate(String strDate) {
        if (TextUtils.isEmpty(strDate) || "null".equals(strDate)) {
            return null;
        }
        // Turns "2024/01/02T10:20" into "2024-01-02 10:20" before the patterns are tried.
        String str = strDate.trim().replace('T', ' ').replace('/', '-');
        // drop fraction of seconds and time zone: "2024-01-02 10:20:30.123+08:00" -> "2024-01-02 10:20:30"
        if (str.length() > 19) {
            str = str.substring(0, 19);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            // Length picks the pattern: 19 characters try the full form, 16 the minute form and 10
            // the date only. Any other length, such as "2024-1-2", skips all three and falls
            // through to the current time.
            if (str.length() != pattern.length()) {
                continue;
            }
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                // Non-lenient, so a value such as month 13 fails instead of rolling into the next
                // year.
                sdf.setLenient(false);
                return sdf.parse(str);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return new Date();
    }

    //---------------------------------- 尺寸、屏幕 ----------------------------------

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dip2px(Context context, float dpValue) {
        return new AppUtils().dip2px(context, dpValue);
    }

    // 根据手机的字体缩放从 sp 的单位 转成为 px
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds positive values: 15sp at scale 1.5 is 22.5, and
        // adding 0.5 gives 23.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the window's display metrics when a WindowManager is available, otherwise the
        // resource metrics.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    //---------------------------------- 校验 ----------------------------------

    public static boolean isMobile(String mobile) {
        // Eleven digits, starting with 1 and with a second digit from 3 to 9, as in 13912345678.
        return !TextUtils.isEmpty(mobile) && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email)
                && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }

    // 全部为汉字
    public static boolean isChinese(String str) {
        // Covers only the basic CJK range U+4E00 to U+9FA5; any character outside it, including
        // spaces or punctuation, fails.
        return !TextUtils.isEmpty(str) && Pattern.matches("^[\\u4e00-\\u9fa5]+$", str);
    }

    // 全部为数字
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && Pattern.matches("^[0-9]+$", str);
    }

    // 语音识别结果是否为数字
    public static boolean isNumVoice(String str) {
        return !TextUtils.isEmpty(str) && Pattern.matches("^[0-9]+$", str);
    }

    // 字符串中数字的个数
    public static int isNumCount(String str) {
        int count = 0;
        if (str == null) {
            return 0;
        }
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    // 密码只能使用字母、数字、横线、下划线、点
    public static boolean pwdContainOther(String pwd) {
        // Returns true only when every character is in the allowed set; null or empty input
        // returns false.
        return !TextUtils.isEmpty(pwd) && Pattern.matches("^[A-Za-z0-9._-]+$", pwd);
    }

    // 密码8-20位字符，数字、字母、符号至少包含两类
    public static boolean isCpPassword(String pwd) {
        if (pwd == null || pwd.length() < 8 || pwd.length() > 20) {
            return false;
        }
        int kinds = 0;
        // Counts the kinds present: "abc12345" has digits and letters (2) and passes, while
        // "12345678" has one kind and fails.
        if (Pattern.compile("[0-9]").matcher(pwd).find()) kinds++;
        if (Pattern.compile("[A-Za-z]").matcher(pwd).find()) kinds++;
        if (Pattern.compile("[^A-Za-z0-9]").matcher(pwd).find()) kinds++;
        return kinds >= 2;
    }

    // 身份证号：15位数字，或17位数字加一位数字/X
    public static boolean isRightIdCard(String idCard) {
        // Tests only the shape, length and digits; no date or check-character test is made.
        return !TextUtils.isEmpty(idCard) && Pattern.matches("^(\\d{15}|\\d{17}[0-9Xx])$", idCard);
    }

    //---------------------------------- MD5 ----------------------------------

    // 32 位小写十六进制 MD5
    public static String md5(String string) {
        if (string == null) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes, and each byte becomes two hex digits.
            byte[] bytes = md5.digest(string.getBytes("UTF-8"));
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                // Pads single-digit values, so byte 0x0a gives "a" and becomes "0a", which keeps
                // the result at 32 characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String GetMd5Code(String strObj) {
        return md5(strObj);
    }

    //---------------------------------- 日期 ----------------------------------

    // 判断是今天、明天、昨天还是其他
    public static String getDayType(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Both times are cut to local midnight by formatting and re-parsing as yyyy-MM-dd, so
            // only calendar days are compared.
            long today = sdf.parse(sdf.format(new Date())).getTime();
            long day = sdf.parse(sdf.format(new Date(time))).getTime();
            long diff = today - day;
            if (diff == 0) {
                return "今天";
            } else if (diff == -DAY) {
                return "明天";
            } else if (diff == DAY) {
                return "昨天";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "其他";
    }

    // 几个月以后的日期 yyyy-MM-dd
    public static String getAfterMonth(int month) {
        Calendar c = Calendar.getInstance();
        // Calendar clamps the day, so adding 1 month to Jan 31 gives Feb 28 or 29.
        c.add(Calendar.MONTH, month);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    // 某年某月(1-12)的所有日期 "01".."31"
    public static List<String> getMonthFullDay(int year, int month) {
        List<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // clear() removes the current time fields so getActualMaximum sees only the given year and
        // month; February 2024 gives 29 entries.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= count; i++) {
            days.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return days;
    }

    // 某天是星期几：星期一为1 … 星期日为7
    public static int getDayOfWeek(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return isoDayOfWeek(c);
    }

    // 某个时间是星期几：星期一为"1" … 星期日为"7"
    public static String getWhatDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return String.valueOf(isoDayOfWeek(c));
    }

    private static int isoDayOfWeek(Calendar c) {
        // Calendar numbers Sunday as 1 through Saturday as 7; subtracting 1 makes Sunday 0, which
        // is then mapped to 7.
        int week = c.get(Calendar.DAY_OF_WEEK) - 1;
        return week == 0 ? 7 : week;
    }

    // "yyyy-MM-dd" 是星期几："一" … "日"
    public static String getDayOfWeekCn(String date) {
        String[] weeks = {"一", "二", "三", "四", "五", "六", "日"};
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            // Any parse failure, including null input, returns "".
            return weeks[isoDayOfWeek(c) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    // 秒数转 "mm:ss"，满一小时为 "HH:mm:ss"
    public static String GetMinutes(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // 3725 seconds gives hour 1, minute 2 and second 5, so "01:02:05"; 125 seconds gives
        // "02:05".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }

    // 计时器文字 "mm:ss" 或 "HH:mm:ss" 转秒数
    public static int chronometerFormatDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String[] split = time.trim().split(":");
        int seconds = 0;
        for (String s : split) {
            // Each part multiplies the running total by 60 before adding: "01:02:05" gives
            // (1*60+2)*60+5=3725. A non-numeric part counts as 0.
            seconds = seconds * 60 + toInt(s.trim(), 0);
        }
        return seconds;
    }

    // 距现在的时间：刚刚、x分钟前、x小时前、x天前，超过30天显示日期
    public static String GenNewRefreshDate(String strDate) {
        Date date = toDate(strDate);
        if (date == null) {
            return "";
        }
        // A future date gives a negative diff, which falls into the first branch.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            // Integer division rounds down, so 119 seconds shows 1 minute.
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < DAY) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    // 从 [min, max] 中随机取 n 个不重复的整数
    public static int[] randomArray(int min, int max, int n) {
        int len = max - min + 1;
        // With max below min, or more values asked for than the range holds, null is returned.
        if (max < min || n > len) {
            return null;
        }
        int[] source = new int[len];
        for (int i = min; i < min + len; i++) {
            source[i - min] = i;
        }
        int[] result = new int[n];
        Random rd = new Random();
        for (int i = 0; i < result.length; i++) {
            // Picks an index among the first len live slots, then moves the last live slot into
            // the picked one as len shrinks, so no value repeats. For 1..5 with n=2: picking index
            // 2 takes 3, source[2] becomes 5, and the next pick is made from {1,2,5,4}.
            int index = Math.abs(rd.nextInt() % len--);
            result[i] = source[index];
            source[index] = source[len];
        }
        return result;
    }

    //---------------------------------- 地区 ----------------------------------

    /**
     * 把 "省市区" 连写的地区名（如 AreaPopupWindown 选择后显示的 mProvince + mCity + mArea）
     * 按地区字典逐级拆开，最多 num 级。字典里找不到的剩余部分作为最后一段返回。
     */
    public static List<String> getSelectRegion(String region, int num) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(region)) {
            return result;
        }
        String rest = region.trim();
        int parentId = 0;
        while (result.size() < num && rest.length() > 0) {
            // Each level reads the list DbManager returns for the previous match's ID, starting
            // from 0.
            ArrayList<Dictionary> list = new DbManager(MyApplication.mBaseContext).getRegionListById(parentId);
            Dictionary match = null;
            for (Dictionary d : list) {
                String value = d.getValue();
                if (!TextUtils.isEmpty(value) && rest.startsWith(value)
                        && (match == null || value.length() > match.getValue().length())) {
                    match = d;
                }
            }
            if (match == null) {
                // The unmatched remainder becomes the last segment and the loop stops, even if num
                // levels have not been reached.
                result.add(rest);
                break;
            }
            result.add(match.getValue());
            rest = rest.substring(match.getValue().length());
            parentId = match.getID();
        }
        return result;
    }

    //---------------------------------- 图片 ----------------------------------

    // 读取图片的旋转角度
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // Only the three plain rotations map to degrees; mirrored orientations and read
            // failures give 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    // 将图片按照某个角度进行旋转
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        if (bm == null || degree == 0) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap returnBm = null;
        try {
            // Passing true filters the rotated pixels for a smoother result.
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (returnBm == null) {
            return bm;
        }
        // The source is recycled only when a new bitmap was made, so callers must use the returned
        // bitmap and not bm afterwards.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    //---------------------------------- 系统 ----------------------------------

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Counts only when an active network exists, is connected and is of the Wi-Fi type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // 当前版本名
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 读取系统属性，如 "ro.miui.ui.version.name"；没有时返回 ""
    public static String getProp(String name) {
        try {
            // Reads the hidden SystemProperties class by reflection; any failure, including the
            // class being absent, gives "".
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, name, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // 打开应用市场中本应用的页面
    public static void goAppShop(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    // 来电铃声循环播放
    public static void setRingtoneRepeat(Ringtone ringtone) {
        if (ringtone == null) {
            return;
        }
        // API 28 and above have a public setLooping. Older versions look up the hidden method by
        // reflection and only log if it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ringtone.setLooping(true);
        } else {
            try {
                Method setLooping = Ringtone.class.getDeclaredMethod("setLooping", boolean.class);
                setLooping.setAccessible(true);
                setLooping.invoke(ringtone, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 视频抽奖活动入口：没有别的开关，由 MyApplication.mIsShowVideoLotteryUpload 决定显示与关闭
    public static boolean isCanShowLottery() {
        return true;
    }

    //---------------------------------- 个人端登录、退出 ----------------------------------

    /**
     * 个人用户登录后：请求个人主表信息并保存，按服务端返回的 go 跳转
     * INDEX 首页，APPLY 首页的反馈，CREATE 创建简历，CV&lt;id&gt; 该简历；然后关闭登录页面。
     */
    public static void requestUserPersonalData(final Context context, final String go) {
        ApiRequest.requestPaMain(new OkHttpUtils.ResultCallback<PaMainBean>() {
            @Override
            public void onSuccess(PaMainBean response) {
                // Saved before navigating; login type "1" marks a personal login.
                SharePreferenceManager.getInstance().setPaMain(response);
                SharePreferenceManager.getInstance().setLoginType("1");
                if ("INDEX".equals(go)) {
                    Intent intent = new Intent(context, PaMainActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("cvMainId", "null");
                    context.startActivity(intent);
                } else if ("APPLY".equals(go)) {
                    Intent intent = new Intent(context, PaMainActivity.class);
                    intent.putExtra("flag", 2);
                    context.startActivity(intent);
                } else if ("CREATE".equals(go)) {
                    Intent intent = new Intent(context, OneMinuteCVActivity.class);
                    intent.putExtra("flag", 2);
                    intent.putExtra("tag", false);
                    context.startActivity(intent);
                } else if (go != null && go.contains("CV")) {
                    Intent intent = new Intent(context, MyResumeInfoActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("cvId", go.replace("CV", "").trim());
                    context.startActivity(intent);
                }
                EventBus.getDefault().post(new LoginGoPageEvent());
                // Only an Activity context is finished; any other context is left as it is.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure nothing is saved and the login page stays open.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 个人用户退出登录：清除保存的登录信息，关闭聊天连接，回到登录页
     */
    public static void PaSafeExitApp(Context context) {
        // Clears the token, the saved main data and the code before navigating, so reads after
        // exit find no login.
        SharePreferenceManager.getInstance().setToken("");
        SharePreferenceManager.getInstance().setPaMain(null);
        SharePreferenceManager.getInstance().setCode("");
        MyApplication.mInputPhone = "";
        WebSocketManagerUtil.getInstance().destoryWebSocket();
        Intent intent = new Intent(context, PaLoginActivity.class);
        intent.putExtra("flag", 1);
        context.startActivity(intent);
        CloseActivityUtil.INSTANCE.exitToLogin();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    //---------------------------------- 企业端登录、退出 ----------------------------------

    /**
     * 企业用户登录或注册后：请求企业基本信息并保存，按企业信息进入
     * 暂停使用的打款认证、完善信息（已填地址为用户信息，否则为基本信息）或企业首页；然后关闭登录页面。
     */
    public static void requestUserCompanyData(final Context context, String go) {
        com.zendaza.androidproject51rc.http.company.ApiRequest.CPBASEINFO("",
                new com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<CaBaseInfoBean>() {
                    @Override
                    public void onSuccess(CaBaseInfoBean response) {
                        SharePreferenceManager.getInstance().setCpMain(response);
                        // Login type "2" marks a company login.
                        SharePreferenceManager.getInstance().setLoginType("2");
                        // logged in again: the next expired login (HTTP 401) may prompt again
                        MyApplication.isLoginHint = false;
                        Intent intent;
                        // Order matters: a RealName above 1 is checked before MemberType, so such
                        // a user goes to the payment certification page whatever the member type.
                        if (response.getCpMain().getRealName() > 1) {
                            intent = new Intent(context, MoneyCertActivity.class);
                            intent.putExtra("mCurrentTag", 1);
                            intent.putExtra("mSource", 1);
                            intent.putExtra("companyName", response.getCpMain().getName());
                            intent.putExtra("mobile", response.getCaMain().getMobile());
                        } else if (response.getCpMain().getMemberType() == 0) {
                            if (!TextUtils.isEmpty(response.getCpMain().getAddress())) {
                                intent = new Intent(context, CpUserInfoActivity.class);
                            } else {
                                intent = new Intent(context, CpBaseInfoActivity.class);
                            }
                        } else {
                            intent = new Intent(context, CpMainActivity.class);
                            intent.putExtra("mFragmentPosition", 1);
                            intent.putExtra("mCTabFlag", 0);
                        }
                        context.startActivity(intent);
                        EventBus.getDefault().post(new LoginGoPageEvent());
                        // Both events are posted for every successful company login that goes
                        // through here.
                        EventBus.getDefault().post(new CpSmsLoginSuccessEvent());
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 刷新当前登录企业用户的基本信息（职位刷新后更新职位数、刷新数等）
     */
    public static void requestLoginUserPersonData() {
        com.zendaza.androidproject51rc.http.company.ApiRequest.CPBASEINFO("",
                new com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<CaBaseInfoBean>() {
                    @Override
                    public void onSuccess(CaBaseInfoBean response) {
                        SharePreferenceManager.getInstance().setCpMain(response);
                    }

                    // Failures are ignored, which leaves the previously saved info in place.
                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * 请求企业信息并保存
     */
    public static void requestCpInfo() {
        com.zendaza.androidproject51rc.http.company.ApiRequest.CPINFO("",
                new com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<CpMainInfoBean>() {
                    @Override
                    public void onSuccess(CpMainInfoBean response) {
                        SharePreferenceManager.getInstance().setCpInfo(response);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * 企业用户退出登录：清除保存的登录信息，关闭聊天连接，回到企业登录页
     */
    public static void CpSafeExitApp(Context context) {
        SharePreferenceManager.getInstance().setCPToken("");
        SharePreferenceManager.getInstance().setCpMain(null);
        SharePreferenceManager.getInstance().setCpInfo(null);
        WebSocketManagerUtil.getInstance().destoryWebSocket();
        context.startActivity(new Intent(context, CpPwdLoginActivity.class));
        CloseActivityUtil.INSTANCE.exitToLogin();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    //---------------------------------- 企业端：通知、认证、发布职位 ----------------------------------

    /**
     * 购买、申请VIP等按钮：通知招聘顾问（GET /Company/Sys/Intention?content=点击了“…”）
     */
    public static void sendNotify(final Context context, String content) {
        String p = "";
        try {
            // Encoded as UTF-8; if encoding fails, p stays empty and the request goes out with no
            // content parameter.
            p = "?content=" + URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        com.zendaza.androidproject51rc.http.company.ApiRequest.notifyCallBack(p,
                new com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<NotifyBean>() {
                    @Override
                    public void onSuccess(NotifyBean response) {
                        Toast.makeText(context, "您的请求已经提交，请耐心等待。", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 去认证
     *
     * @param isShowNotes   true 时，未读过认证须知先打开认证须知（读完后它再调用本方法）
     * @param currentTag    认证页面的 mCurrentTag（1 认证，2 更名）
     * @param beginSource   尚未开始认证时，认证选择页面的 mSource
     * @param processSource 认证进行中时，对应认证页面的 mSource（3 正常认证流程）
     * @param isFinish      跳转后关闭当前页面
     */
    public static void goCert(final Context context, boolean isShowNotes, final int currentTag,
                              final int beginSource, final int processSource, final boolean isFinish) {
        // When this holds, control passes to the notes page and no status request is sent.
        if (isShowNotes && SharePreferenceManager.getInstance().getCertNotes()) {
            context.startActivity(new Intent(context, CpCertNotesActivity.class));
            return;
        }
        com.zendaza.androidproject51rc.http.company.ApiRequest.requestCertStatus("",
                new com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<CpCertBean>() {
                    @Override
                    public void onSuccess(CpCertBean response) {
                        //按认证进度跳转到对应的认证页面
                        String progressing = response.getProgressing() == null ? "" : response.getProgressing();
                        Intent intent = null;
                        int source = processSource;
                        // BEGIN is checked first and switches mSource to beginSource; every other
                        // match keeps processSource.
                        if ("BEGIN".equals(response.getGo())) {
                            intent = new Intent(context, CpCertificationActivity.class);
                            source = beginSource;
                        } else if (progressing.contains("营业执照")) {
                            intent = new Intent(context, GeneralCertActivity.class);
                        } else if (progressing.contains("企业邮箱")) {
                            intent = new Intent(context, EmailCertActivity.class);
                        } else if (progressing.contains("对公打款") || progressing.contains("企业打款")) {
                            intent = new Intent(context, MoneyCertActivity.class);
                        } else if (progressing.contains("法人实名")) {
                            intent = new Intent(context, CorporateCertActivity.class);
                        }
                        // When nothing matches, no screen starts and the current page stays open.
                        if (intent != null) {
                            intent.putExtra("mCurrentTag", currentTag);
                            intent.putExtra("mSource", source);
                            context.startActivity(intent);
                            if (isFinish && context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 发布新职位：职位并发数有剩余时打开新增职位页面，否则按会员类型提示购买、申请VIP或认证
     */
    public static void cpAddNewJob(final Context context, final JobAddNewListener listener) {
        CaBaseInfoBean cpMain = SharePreferenceManager.getInstance().getCpMain();
        // Remaining quota is MaxJobNumber minus JobNumber; 5 and 5 leave 0, so the dialog path
        // runs.
        if (cpMain.getUserInfo().getMaxJobNumber() - cpMain.getUserInfo().getJobNumber() > 0) {
            Intent intent = new Intent(context, CpJobAddOrEditActivity.class);
            intent.putExtra("mSource", 1);
            intent.putExtra("mScrollToBottom", false);
            intent.putExtra("mJobId", "0");
            context.startActivity(intent);
            return;
        }
        String tipStr;
        String confirmTextStr = "";
        String cancelTextStr = "取消";
        // MemberType 3 splits by AccountType. Type 1 gets a buy button; the others get the cancel
        // label "我知道了" and an empty confirm label.
        if (cpMain.getCpMain().getMemberType() == 3) {
            if (cpMain.getCaMain().getAccountType() == 1) {
                confirmTextStr = "去购买";
                tipStr = "您的职位并发数不足，请先购买";
            } else {
                cancelTextStr = "我知道了";
                tipStr = "您的职位并发数不足，\n请联系管理员购买";
            }
        } else if (cpMain.getCpMain().getMemberType() == 2) {
            confirmTextStr = "立即申请";
            tipStr = "您的职位并发数不足，请先申请VIP会员，\n获得更多职位并发数";
        } else {
            confirmTextStr = "去认证";
            tipStr = "您还未认证，请先认证，获得更多职位并发数";
        }
        // The confirm label also serves as the action key in DialogTwoRight, so changing a label's
        // text here changes which branch runs.
        final String finalConfirmTextStr = confirmTextStr;
        CpHintDialogUtil.showCommonDialog(context, "", tipStr, "", R.mipmap.icon_cp_failure,
                cancelTextStr, confirmTextStr, new CpHintDialogUtil.DialogOnclickListener() {
                    @Override
                    public void DialogClose() {
                    }

                    @Override
                    public void DialogOneConfirm() {
                    }

                    @Override
                    public void DialogTwoLeft() {
                    }

                    @Override
                    public void DialogTwoRight() {
                        if ("去购买".equals(finalConfirmTextStr)) {
                            listener.applyService(1);
                        } else if ("立即申请".equals(finalConfirmTextStr)) {
                            listener.applyService(2);
                        } else if ("去认证".equals(finalConfirmTextStr)) {
                            // Starts certification with the notes page enabled, tag 1, begin
                            // source 1 and process source 3, without finishing the current page.
                            goCert(context, true, 1, 1, 3, false);
                        }
                    }
                });
    }

    //---------------------------------- 旧版本（activity/、ui/、根目录、base/WebService）调用的方法 ----------------------------------

    // 服务端日期按 strFormat 输出，如 ("2014-03-05T14:00:00+08:00", "MM-dd HH:mm") -> "03-05 14:00"；读不出时为 ""
    public static String GetNormalDate(String strDate, String strFormat) {
        Date date = toDate(strDate);
        // Formats with the default locale and time zone.
        return date == null ? "" : new SimpleDateFormat(strFormat).format(date);
    }

    // 简历里的年月 "201503" -> "2015年03月"；不是六位数字时原样返回
    public static String GetNormalDate(String strYearMonth) {
        // Only exactly six digits are converted; "2015-03" or null come back unchanged.
        if (strYearMonth == null || !strYearMonth.matches("\\d{6}")) {
            return strYearMonth;
        }
        return strYearMonth.substring(0, 4) + "年" + strYearMonth.substring(4) + "月";
    }

    public static Date StringToDate(String strDate) {
        return toDate(strDate);
    }

    // 生日 "199003"（或服务端日期）到今天的周岁；读不出时为 0
    public static Integer GetAge(String strBirthday) {
        Calendar birth = yearMonth(strBirthday);
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        // Compares only year and month, so the age rises at the start of the birth month: born
        // 199008 gives 33 in July 2024 and 34 in August.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)) {
            age--;
        }
        return age;
    }

    // 两个年月 "yyyyMM" 之间的月数（结束减开始）
    public static Integer GetDurationTime(String strEnd, String strBegin) {
        Calendar end = yearMonth(strEnd);
        Calendar begin = yearMonth(strBegin);
        if (end == null || begin == null) {
            return 0;
        }
        // For end 201803 and begin 201511: (2018-2015)*12 + 2 - 10 = 28.
        return (end.get(Calendar.YEAR) - begin.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - begin.get(Calendar.MONTH);
    }

    private static Calendar yearMonth(String str) {
        // Six digits become the first day of that month; anything else goes through toDate, so
        // unparseable text yields the current month rather than null.
        Date date = str != null && str.matches("\\d{6}") ? toDate(str.substring(0, 4) + "-" + str.substring(4) + "-01") : toDate(str);
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    // 去掉 HTML 标签和 &nbsp;
    public static String NOHtml(String strHtml) {
        if (strHtml == null) {
            return "";
        }
        // Tags are removed first; &nbsp; is the only entity replaced, and any other entity stays
        // as written.
        return strHtml.replaceAll("<[^>]*>", "").replace("&nbsp;", " ");
    }

    // "yyyy-MM-dd" 距今天的天数：以后为正，以前为负，今天为 0
    public static int compareDate(String strDate) {
        Date date = toDate(strDate);
        if (date == null) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        // Both sides are set to midnight, and rounding absorbs the hour a daylight-saving change
        // adds or removes between them.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Calendar d = Calendar.getInstance();
        d.setTime(date);
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return (int) Math.round((d.getTimeInMillis() - c.getTimeInMillis()) / (double) DAY);
    }

    // "yyyy-MM-dd"（或服务端日期）是星期几："周一" … "周日"
    public static String getDayOfWeek(String strDate) {
        Date date = toDate(strDate);
        return date == null ? "" : getDayOfWeek(date);
    }

    public static String getDayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Uses isoDayOfWeek as an index: Monday (1) picks "一" and Sunday (7) picks "日".
        return "周" + "一二三四五六日".charAt(isoDayOfWeek(c) - 1);
    }

    // 招聘会日期：今天、明天，今年的为 "MM-dd"，其余为 "yyyy-MM-dd"
    public static String GetPreachRmDate(Date date) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long diff = date.getTime() - today.getTimeInMillis();
        // Measured from local midnight: today covers 0 up to 1 day and tomorrow covers 1 up to 2
        // days; earlier times fall through to the date formats.
        if (diff >= 0 && diff < DAY) {
            return "今天";
        } else if (diff >= DAY && diff < DAY * 2) {
            return "明天";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new SimpleDateFormat(c.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd").format(date);
    }

    // 宣讲会 / 招聘会的日期：正在举办（今天在开始和结束之间）为"今天"，其余同 GetPreachRmDate
    public static String toPreachRmDate(Date beginDate, Date endDate) {
        Date now = new Date();
        // Inclusive at both ends, so a time equal to the begin or end still counts as today;
        // otherwise the begin date is formatted.
        if (!now.before(beginDate) && !now.after(endDate)) {
            return "今天";
        }
        return GetPreachRmDate(beginDate);
    }

    // 简历完整度：cvLevel 每位 "1" 表示一项已填，各项共 85 分，有照片再加 15 分
    public static int GetCvScoreByCvLevel(String strCvLevel, boolean hasPhoto) {
        int filled = 0;
        for (int i = 0; i < strCvLevel.length(); i++) {
            if (strCvLevel.charAt(i) == '1') {
                filled++;
            }
        }
        // "1101" without a photo has 3 of 4 items filled, so 3*85/4 = 63 after integer division,
        // or 78 with a photo. An empty level gives 0, or 15 with a photo.
        int score = strCvLevel.length() == 0 ? 0 : filled * 85 / strCvLevel.length();
        return hasPhoto ? score + 15 : score;
    }

    public static boolean isMobileNO(String mobile) {
        return isMobile(mobile);
    }

    // 密码：6-20 位字母、数字或下划线
    public static boolean isPassword(String password) {
        // \w here means ASCII letters, digits and underscore, from 6 to 20 characters.
        return password != null && Pattern.matches("^\\w{6,20}$", password);
    }

    // 读取本地图片资源（RGB_565，省内存）
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 下载网络图片
    public static Bitmap getImage(String strUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
        // Connect timeout of 5 seconds; network errors reach the caller as IOException.
        conn.setConnectTimeout(5000);
        InputStream is = conn.getInputStream();
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            is.close();
        }
    }

    // 把图片缩放到给定宽高
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        Matrix matrix = new Matrix();
        // X and Y are scaled separately, so the aspect ratio changes unless the new size keeps it.
        matrix.postScale((float) newWidth / bgimage.getWidth(), (float) newHeight / bgimage.getHeight());
        return Bitmap.createBitmap(bgimage, 0, 0, bgimage.getWidth(), bgimage.getHeight(), matrix, true);
    }

    // 让嵌在 ScrollView 里的 ListView 按全部子项的高度展开
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) means UNSPECIFIED in both directions, so each row is measured at its
            // natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows, count - 1 of them: 3 rows of 100 with a divider of 2 give
        // 304.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    // 把一场活动（宣讲会）加入手机日历；没有日历账户时提示
    public static void InsertCalander(Context context, String title, String description, String location,
                                      String strBeginTime, String strEndTime) {
        ContentResolver cr = context.getContentResolver();
        // Uses the first calendar the provider returns.
        Cursor cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null);
        long calendarId = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
            cursor.close();
        }
        if (calendarId == -1) {
            Toast.makeText(context, "没有可用的日历账户", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        // Times are parsed with toDate, stored as epoch milliseconds and tagged with the device's
        // default time zone.
        values.put(CalendarContract.Events.DTSTART, toDate(strBeginTime).getTime());
        values.put(CalendarContract.Events.DTEND, toDate(strEndTime).getTime());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
        cr.insert(CalendarContract.Events.CONTENT_URI, values);
        Toast.makeText(context, "已添加到日历", Toast.LENGTH_SHORT).show();
    }

    // 按分隔符（原样，不作正则）拆开字符串
    public static ArrayList<String> GetStrArray(String str, String separator) {
        // Pattern.quote makes "|" or "." split literally, and trailing empty pieces are dropped,
        // so "a,b,," gives [a, b].
        return new ArrayList<String>(Arrays.asList(str.split(Pattern.quote(separator))));
    }

    //---------------------------------- 旧版本（pa/、cp/）调用的方法 ----------------------------------

    public static int parseIntOrDefault(String strInput, int intDefault) {
        return toInt(strInput, intDefault);
    }

    public static long parseLongOrDefault(String strInput, long longDefault) {
        return toLong(strInput, longDefault);
    }

    public static String delHTMLTag(String strHtml) {
        return NOHtml(strHtml);
    }

    // 职位行的 Welfare1 … Welfare18 转成 "0,1,0,…"（选中为 1）
    // 职位行里 Welfare1…Welfare18 为真的福利名（名称与序号见 CommonUtils.defaultWelfareItems），按序
    public static ArrayList<String> getWelfare(SoapObject row) {
        ArrayList<String> names = new ArrayList<>();
        for (com.zendaza.androidproject51rc.bean.WelfareItem item : com.zendaza.androidproject51rc.base.CommonUtils.defaultWelfareItems()) {
            // A missing WelfareN property reads as "false"; names are added in the order of
            // defaultWelfareItems.
            if (toBoolean(row.getPropertySafelyAsString("Welfare" + item.getId(), "false"))) {
                names.add(item.getName());
            }
        }
        return names;
    }

    // 手机号发送前的编码（Base64），服务端还原
    public static String enMobile(String mobile) {
        // Encodes the platform default charset bytes with NO_WRAP, so no line breaks appear in the
        // value.
        return Base64.encodeToString(mobile.getBytes(), Base64.NO_WRAP);
    }

    public static String GetWelfareSelectStatus(SoapObject row) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 18; i++) {
            if (i > 1) {
                sb.append(',');
            }
            // Always 18 entries joined by 17 commas; only Welfare2 set gives "0,1,0,…".
            sb.append(toBoolean(row.getPropertySafelyAsString("Welfare" + i, "false")) ? "1" : "0");
        }
        return sb.toString();
    }

    // 把图片裁成圆形（取中间的正方形）
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The side is the shorter edge, so a 300x200 image gives a 200 square taken from x 50 to
        // 250.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was drawn, which leaves the
        // corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
