package com.zendaza.androidproject51rc.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zendaza.androidproject51rc.bean.WelfareItem;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.GetPathFromUri;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The helpers of the job seeker's and the company's screens: number parsing with a default, dp to px,
 * input checks, bitmaps, paths, the login code and the welfare list. The screens call several of them under
 * more than one name; each name is listed here and the shared rules live in utils.Common.
 */
public class CommonUtils {

    //---------------------------------- numbers ----------------------------------

    public static int toInt(String s, int def) { return Common.toInt(s == null ? null : s.trim(), def); }
    public static int parseInt(String s, int def) { return toInt(s, def); }
    public static int parseIntOrDefault(String s, int def) { return toInt(s, def); }
    public static int toIntOrDefault(String s, int def) { return toInt(s, def); }
    public static int getInt(String s, int def) { return toInt(s, def); }
    public static int parseDate(String s, int def) { return toInt(s, def); }
    public static int parseYear(String s, int def) { return toInt(s, def); }
    /** The sub-site id: the site's number, or the default when it is not a number. */
    public static int toSiteID(String s, int def) { return toInt(s, def); }
    public static int buildQuery(String s, int def) { return toInt(s, def); }

    public static long toLong(String s, long def) { return Common.toLong(s == null ? null : s.trim(), def); }
    public static long getLong(String s, long def) { return toLong(s, def); }
    public static long toLongOrDefault(String s, long def) { return toLong(s, def); }
    public static long parseLongOrDefault(String s, long def) { return toLong(s, def); }

    public static double toDouble(String s, double def) { return Common.toDouble(s == null ? null : s.trim(), def); }
    public static double toDoubleOrDefault(String s, double def) { return toDouble(s, def); }

    public static boolean toBoolean(String s) { return Common.toBoolean(s); }

    //---------------------------------- sizes ----------------------------------

    public static int dpToPx(Context context, float dp) { return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f); }
    public static int dp(Context context, float dp) { return dpToPx(context, dp); }
    public static int dip2px(Context context, float dp) { return dpToPx(context, dp); }
    public static int dp2px(Context context, float dp) { return dpToPx(context, dp); }
    public static int toPx(Context context, float dp) { return dpToPx(context, dp); }

    public static int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }

    public static View inflateView(Context context, int layoutId) { return LayoutInflater.from(context).inflate(layoutId, null); }

    //---------------------------------- checks ----------------------------------

    public static boolean isNumeric(String s) { return Common.isNumeric(s); }

    public static boolean isMobile(String s) { return Common.isMobile(s); }
    public static boolean isValidPhone(String s) { return isMobile(s); }
    public static boolean isMobileValid(String s) { return isMobile(s); }
    public static boolean isValidMobile(String s) { return isMobile(s); }
    public static boolean isMobileNumber(String s) { return isMobile(s); }

    public static boolean isEmailValid(String s) { return Common.isEmail(s); }

    /** Chinese characters only. */
    public static boolean isChinese(String s) { return Common.isChinese(s); }
    public static boolean isChineseOnly(String s) { return isChinese(s); }
    public static boolean isChineseName(String s) { return isChinese(s); }
    /** A spoken name: two to ten Chinese characters. */
    public static boolean isValidName(String s) { return isChinese(s) && s.length() >= 2 && s.length() <= 10; }

    /** User names: letters, digits, '-', '_' and '.' only. */
    public static boolean isValidUserName(String s) { return !TextUtils.isEmpty(s) && Pattern.matches("^[A-Za-z0-9._-]+$", s); }
    public static boolean isUsernameValid(String s) { return isValidUserName(s); }

    /** A new password's characters: letters, digits, '-', '_' and '.' only (its length is checked by the caller). */
    public static boolean isValidPassword(String s) { return Common.pwdContainOther(s); }
    /** 8-20 characters with both digits and letters. */
    public static boolean isPasswordValid(String s) {
        return s != null && s.length() >= 8 && s.length() <= 20
                && Pattern.compile("[0-9]").matcher(s).find() && Pattern.compile("[A-Za-z]").matcher(s).find();
    }

    /** Characters the service does not store: emoji and other characters outside the basic plane. */
    public static boolean containsEmoji(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) return true;
        }
        return false;
    }

    /** Text with characters that are not allowed in names and messages: emoji, '<', '>', '\'' and '"'. */
    public static boolean hasUnsupportedChar(String s) { return containsEmoji(s) || (s != null && Pattern.compile("[<>'\"]").matcher(s).find()); }
    public static boolean hasUnsupportedChars(String s) { return hasUnsupportedChar(s); }
    public static boolean containsInvalidChar(String s) { return hasUnsupportedChar(s); }
    public static boolean containsIllegalChars(String s) { return hasUnsupportedChar(s); }

    /** The special characters a company name may not hold: * / _ - \ ! @ # $ % ^ = | ? ~ < > , */
    public static boolean containsSpecialChars(String s) { return s != null && Pattern.compile("[*/_\\-\\\\!@#$%^=|?~<>,]").matcher(s).find(); }

    /** Spaces typed into the field are dropped. */
    public static void setNoSpaceFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                return text.contains(" ") ? text.replace(" ", "") : null;
            }
        }});
    }
    public static void filterInput(EditText editText) { setNoSpaceFilter(editText); }

    //---------------------------------- the login code ----------------------------------

    public static String md5(String s) { return Common.md5(s); }
    public static String getMd5Code(String s) { return md5(s); }
    public static String encode(String s) { return md5(s); }
    public static String encodeCode(String s) { return md5(s); }

    //---------------------------------- dates and versions ----------------------------------

    /** "yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd"; other text stays as it is. */
    public static String formatDate(String s) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        } catch (Exception e) {
            return s;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isWifiConnected(Context context) { return Common.isWifiConnected(context); }

    //---------------------------------- paths ----------------------------------

    public static String getPathFromUri(Context context, Uri uri) { return uri == null ? null : GetPathFromUri.getPath(context, uri); }
    public static String getRealPath(Context context, Uri uri) { return getPathFromUri(context, uri); }
    public static String getPath(Context context, Uri uri) { return getPathFromUri(context, uri); }

    //---------------------------------- bitmaps ----------------------------------

    public static Bitmap decodeResource(Context context, int resId) { return BitmapFactory.decodeResource(context.getResources(), resId); }
    public static Bitmap readBitmap(Context context, int resId) { return readBitmap(context, resId, 1); }
    /** A drawable read at 1/sampleSize of its size. */
    public static Bitmap readBitmap(Context context, int resId, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /** An image from the web (the logo's address, CpLogoActivity); null when it cannot be loaded. */
    public static Bitmap loadBitmap(String url) { return getBitmapFromUrl(url); }

    /** An image from the web; null when it cannot be loaded. */
    public static Bitmap getBitmapFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
    public static Bitmap getBitmap(String url) { return getBitmapFromUrl(url); }
    public static Bitmap loadBitmapFromUrl(String url) { return getBitmapFromUrl(url); }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The centred square of a photo, cut round. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
    public static Bitmap roundBitmap(Bitmap bitmap) { return toRoundBitmap(bitmap); }
    public static Bitmap prepareBitmap(Bitmap bitmap) { return toRoundBitmap(bitmap); }

    //---------------------------------- welfare ----------------------------------

    private static final String[] WELFARE_NAMES = {"保险", "公积金", "双休", "带薪年假", "年终奖", "交通补贴", "餐补",
            "通讯补贴", "8小时工作制", "提供住宿", "定期体检", "节日福利", "奖金提成", "员工旅游", "包吃", "岗前培训",
            "加班补助", "住房补贴"};

    /** The welfare items of a job, ids 1..18 in order (Welfare1..Welfare18 of the service), none selected. */
    public static ArrayList<WelfareItem> defaultWelfareItems() {
        ArrayList<WelfareItem> items = new ArrayList<>();
        for (int i = 0; i < WELFARE_NAMES.length; i++) {
            items.add(new WelfareItem(i + 1, WELFARE_NAMES[i]));
        }
        return items;
    }

    /** Two selection codes ("0,1,0…") merged: an item is selected when either selects it. */
    public static String getWelfareSelectString(String first, String second) {
        String[] a = first == null ? new String[0] : first.split(",");
        String[] b = second == null ? new String[0] : second.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            boolean on = (i < a.length && "1".equals(a[i].trim())) || (i < b.length && "1".equals(b[i].trim()));
            if (i > 0) sb.append(',');
            sb.append(on ? "1" : "0");
        }
        return sb.toString();
    }

    /** Two welfare name lists ("A+B") merged, each name once, in order. */
    public static ArrayList<String> getWelfareNew(String first, String second) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String list : new String[]{first, second}) {
            if (list == null) continue;
            for (String name : list.split("\\+")) {
                if (name.trim().length() > 0) names.add(name.trim());
            }
        }
        return new ArrayList<>(names);
    }
}
