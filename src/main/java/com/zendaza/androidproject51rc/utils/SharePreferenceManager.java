/*
 * Keeps app settings and session data in one private SharedPreferences file, behind a process-wide
 * singleton that init must create before getInstance is used. Each setter writes one key through a
 * single shared Editor and then calls apply, and each getter reads that key back with a fixed
 * fallback value. Flags, strings and one int are stored directly. Four bean types are
 * Java-serialized and encoded as Base64 text, and two lists are kept as JSON text that the getters
 * parse with Gson.
 */
package com.zendaza.androidproject51rc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.bean.LocationBean;
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean;
import com.zendaza.androidproject51rc.company.bean.CpMainInfoBean;
import com.zendaza.androidproject51rc.company.bean.JobListBean;
import com.zendaza.androidproject51rc.personal.bean.PaMainBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Sharepreferences：用来保存用户的基本信息 注册信息等
 */
public class SharePreferenceManager {

    /**
     * Set once by init; getInstance throws until it is set.
     */
    private static SharePreferenceManager preferenceManager;
    /**
     * One Editor is shared by every setter and created in the constructor, so each apply commits
     * whatever has been put on it so far, including puts from other setters.
     */
    private static SharedPreferences.Editor editor = null;
    /**
     * File name passed to getSharedPreferences; changing it points the app at a different, empty
     * file, and values stored under the old name are no longer read.
     */
    public static final String PREFERENCE_NAME = "saveInfo";
    /**
     * Static reader for the same file; every getter goes through it.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Each key string names one entry in the file; renaming a key leaves values saved under the
     * old name unreachable.
     */
    private static String SHARED_KEY_FIRSTLAUNCHER = "SHARED_KEY_FIRSTLAUNCHER";
    private static String SHARE_KEY_LAUNCH_IMAGE = "SHARE_KEY_LAUNCH_IMAGE";
    private static String SHARE_KEY_COOKIES = "SHARE_KEY_COOKIES";
    private static String SHARE_KEY_LOCATION = "SHARE_KEY_LOCATION";
    private static String SHARE_KEY_LOGINTYPE = "SHARE_KEY_LOGINTYPE";
    private static String SHARE_KEY_TOKEN = "SHARE_KEY_TOKEN";
    private static String SHARE_KEY_PAMAIN = "SHARE_KEY_PAMAIN";
    private static String SHARE_KEY_JOB_HISTORY = "SHARE_KEY_JOB_HISTORY";
    private static String SHARE_KEY_CODE = "SHARE_KEY_CODE";
    private static String SHARE_KEY_PAYORDERID = "SHARE_KEY_PAYORDERID";
    private static String SHARE_KEY_PAYSERVICENAME = "SHARE_KEY_PAYSERVICENAME";
    private static String SHARE_KEY_LOGINACCOUNTTYPE = "SHARE_KEY_LOGINACCOUNTTYPE";
    private static String SHARE_KEY_DB = "SHARE_KEY_DB";
    private static String SHARE_KEY_PROTOCOL_IS_READED = "SHARE_KEY_PROTOCOL_IS_READED";
    private static String SHARE_KEY_CERTNOTES = "SHARE_KEY_CERTNOTES";
    private static String SHARE_KEY_CP_TOKEN = "SHARE_KEY_CP_TOKEN";
    private static String SHARE_KEY_CPLOGINACCOUNT = "SHARE_KEY_CPLOGINACCOUNT";
    private static String SHARE_KEY_CPSMSLOGINACCOUNT = "SHARE_KEY_CPSMSLOGINACCOUNT";
    private static String SHARE_KEY_CPMAIN = "SHARE_KEY_CPMAIN";
    private static String SHARE_KEY_CPINFO = "SHARE_KEY_CPINFO";
    private static String SHARE_KEY_CPWORKPLACE = "SHARE_KEY_CPWORKPLACE";
    private static String SHARE_KEY_CPNOTIFY = "SHARE_KEY_CPNOTIFY";
    private static String SHARE_KEY_CPAPPNOTIFY = "SHARE_KEY_CPAPPNOTIFY";
    private static String SHARE_KEY_CPYINDAO = "SHARE_KEY_CPYINDAO";
    private static String SHARE_KEY_CPCVMANAGER = "SHARE_KEY_CPCVMANAGER";
    private static String SHARE_KEY_CPCVDETAIL = "SHARE_KEY_CPCVDETAIL";
    private static String SHARE_KEY_CVSEARCH_HISTORY = "SHARE_KEY_CVSEARCH_HISTORY";
    private static String SHARE_KEY_MOB_RESULT = "SHARE_KEY_MOB_RESULT";
    private static String SHARE_KEY_SHARE_TO_EMAIL = "SHARE_KEY_SHARE_TO_EMAIL";
    private static String SHARE_KEY_SEARCH_JOB_LIST = "SHARE_KEY_SEARCH_JOB_LIST";
    private static String SHARE_KEY_JOB_FLDY = "SHARE_KEY_JOB_FLDY";
    private static String SHARE_KEY_INTERVIEW_HINT = "SHARE_KEY_INTERVIEW_HINT";
    private static String SHARE_KEY_TAG_VIEW = "SHARE_KEY_TAG_VIEW";
    private static String SHARE_KEY_QRID = "SHARE_KEY_QRID";
    private static String SHARE_KEY_CPINFO_FLAG1 = "SHARE_KEY_CPINFO_FLAG1";
    private static String SHARE_KEY_CPINFO_FLAG2 = "SHARE_KEY_CPINFO_FLAG2";
    private static String SHARE_KEY_VIEW_VIDEO_HINT = "SHARE_KEY_VIEW_VIDEO_HINT";
    private static String SHARE_KEY_PROVINCEINFO = "SHARE_KEY_PROVINCEINFO";  //省份信息
    private static String SHARE_KEY_PA_MORE_HINT = "SHARE_KEY_PA_MORE_HINT";
    private static String SHARE_KEY_CP_MORE_HINT = "SHARE_KEY_CP_MORE_HINT";

    /**
     * Runs only from init and fills the static fields, so instance methods work only after it has
     * run once.
     */
    private SharePreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Synchronized so two threads calling at once cannot both build an instance; later calls keep
     * the first Context and ignore their argument.
     */
    public synchronized static void init(Context context) {
        if (preferenceManager == null) {
            preferenceManager = new SharePreferenceManager(context);
        }
    }

    /**
     * Never creates the instance: calling it before init throws a RuntimeException asking for
     * initialization first.
     */
    public static synchronized SharePreferenceManager getInstance() {
        if (preferenceManager == null) {
            throw new RuntimeException("请先初始化preferenceManager");
        }
        return preferenceManager;
    }

    /***
     * 是否加载启动图
     */
    public void setLaunchImage(boolean flag) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following getLaunchImage already sees the new value.
        editor.putBoolean(SHARE_KEY_LAUNCH_IMAGE, flag);
        editor.apply();
    }

    public boolean getLaunchImage() {
        // Falls back to false when the key was never written.
        return sharedPreferences.getBoolean(SHARE_KEY_LAUNCH_IMAGE,false);
    }


    /***
     * 保存省份信息
     */
    public void setProvinceInfo(String provinceinfo) {
        editor.putString(SHARE_KEY_PROVINCEINFO, provinceinfo);
        editor.apply();
    }

    public String getProvinceInfo() {
        // Returns an empty string, not null, when nothing is stored; the other string getters here
        // use the same fallback.
        return sharedPreferences.getString(SHARE_KEY_PROVINCEINFO, "");
    }

    /*
    * 保存Cookies
    * */
    public void setCookies(String cookie) {
        // Stores the whole cookie text as one string; a later call replaces it rather than
        // merging.
        editor.putString(SHARE_KEY_COOKIES, cookie);
        editor.apply();
    }

    public String getCookies() {
        return sharedPreferences.getString(SHARE_KEY_COOKIES, "");
    }


    /*登录类型*/
    public void setLoginType(String loginType) {
        editor.putString(SHARE_KEY_LOGINTYPE, loginType);
        editor.apply();
    }

    public String getLoginType() {
        // An empty result means no login type has been saved yet.
        return sharedPreferences.getString(SHARE_KEY_LOGINTYPE, "");
    }

    /*用户Token*/
    public void setToken(String token) {
        // Overwrites any earlier token; storing an empty string makes getToken indistinguishable
        // from never set.
        editor.putString(SHARE_KEY_TOKEN, token);
        editor.apply();
    }

    public String getToken() {
        return sharedPreferences.getString(SHARE_KEY_TOKEN, "");
    }

    /*企业-简历编号*/
    public void setCode(String code) {
        // The value is kept as given; no format check is made here.
        editor.putString(SHARE_KEY_CODE, code);
        editor.apply();
    }

    public String getCode() {
        return sharedPreferences.getString(SHARE_KEY_CODE, "");
    }


    /*个人简历主表信息*/
    public void setPaMain(PaMainBean paMainBean) {
        // A null bean only schedules a removal, and the code below still runs. It writes the
        // serialization of null under the same key, so getPaMain later decodes that and returns
        // null.
        if (paMainBean == null) {
            editor.remove(SHARE_KEY_PAMAIN);
        }
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 创建对象输出流，并封装字节流
        ObjectOutputStream oos = null;
        try {
            // PaMainBean and everything it references must be Serializable; a failure here is only
            // printed, and whatever bytes were written so far are still encoded below.
            oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(paMainBean);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 将字节流编码成base64的字符串
        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Replaces the whole previous object; there is no field-level merge.
        editor.putString(SHARE_KEY_PAMAIN, oAuth_Base64);
        editor.apply();
    }

    public PaMainBean getPaMain() {
        // The fallback is null so that an absent key and an empty value both take the early null
        // return below.
        String oAuth_Base64 = sharedPreferences.getString(SHARE_KEY_PAMAIN, null);
        PaMainBean paMainBean = null;
        // The stored bytes are tied to the PaMainBean class; if that class changes incompatibly,
        // readObject throws an IOException subclass that is caught below, and null is returned.
        try {
            if (TextUtils.isEmpty(oAuth_Base64)) {
                return null;
            }
            //读取字节
            byte[] base64 = Base64.decode(oAuth_Base64.getBytes(), Base64.DEFAULT);
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            //再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            //读取对象
            paMainBean = (PaMainBean) bis.readObject();
            //关闭流
            bais.close();
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Null on any caught failure as well as when nothing is stored, so callers cannot tell
        // these cases apart.
        return paMainBean;
    }


    /**
     * 个人的经纬度信息
     *
     * @param locationBean
     */
    public void setLocMain(LocationBean locationBean) {
        // Same serialize-and-encode path as setPaMain, here for LocationBean under the location
        // key; a null argument again ends with an encoded null being stored.
        if (locationBean == null) {
            editor.remove(SHARE_KEY_LOCATION);
        }
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 创建对象输出流，并封装字节流
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(locationBean);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 将字节流编码成base64的字符串
        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The Base64 text of the serialized bean is the stored value; getLocMain reverses both
        // steps.
        editor.putString(SHARE_KEY_LOCATION, oAuth_Base64);
        editor.apply();
    }


    public LocationBean getLocMain() {
        // Missing or empty text returns null before any decoding is tried.
        String oAuth_Base64 = sharedPreferences.getString(SHARE_KEY_LOCATION, null);
        LocationBean locationBean = null;
        try {
            if (TextUtils.isEmpty(oAuth_Base64)) {
                return null;
            }
            //读取字节
            byte[] base64 = Base64.decode(oAuth_Base64.getBytes(), Base64.DEFAULT);
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            //再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            //读取对象
            locationBean = (LocationBean) bis.readObject();
            //关闭流
            bais.close();
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Null if decoding, deserializing or the class lookup failed, and also when nothing was
        // stored.
        return locationBean;
    }

    /*个人投递职位历史记录*/
    public void setJobHistory(String str) {
        // The history is one opaque string; callers build and parse its format themselves.
        editor.putString(SHARE_KEY_JOB_HISTORY, str);
        editor.apply();
    }

    public String getJobHistory() {
        return sharedPreferences.getString(SHARE_KEY_JOB_HISTORY, "");
    }

    /*支付订单ID*/
    public void setPayOrderID(String payorderId) {
        // Kept until overwritten; nothing here clears it after a payment.
        editor.putString(SHARE_KEY_PAYORDERID, payorderId);
        editor.apply();
    }

    public String getPayOrderID() {
        return sharedPreferences.getString(SHARE_KEY_PAYORDERID, "");
    }

    /*支付服务名称*/
    public void setPayServiceName(String serviceName) {
        // Stored beside the order ID but under its own key, so each must be set separately.
        editor.putString(SHARE_KEY_PAYSERVICENAME, serviceName);
        editor.apply();
    }

    public String getPayServiceName() {
        return sharedPreferences.getString(SHARE_KEY_PAYSERVICENAME, "");
    }

    /*登录账号类型*/
    public void setLoginAccountType(String loginAccountType) {
        // Kept separate from the login type saved by setLoginType.
        editor.putString(SHARE_KEY_LOGINACCOUNTTYPE, loginAccountType);
        editor.apply();
    }

    public String getLoginAccountType() {
        return sharedPreferences.getString(SHARE_KEY_LOGINACCOUNTTYPE, "");
    }

    /*DB*/
    public void setDB(String db) {
        // Stored as plain text under the DB key; an empty string comes back if it was never set.
        editor.putString(SHARE_KEY_DB, db);
        editor.apply();
    }

    public String getDB() {
        return sharedPreferences.getString(SHARE_KEY_DB, "");
    }

    /*个人首次进入应用，协议已读标识*/
    public void setPrivateRead(boolean read) {
        editor.putBoolean(SHARE_KEY_PROTOCOL_IS_READED, read);
        editor.apply();
    }

    public boolean getPrivateRead() {
        // False until setPrivateRead(true) has been called once.
        return sharedPreferences.getBoolean(SHARE_KEY_PROTOCOL_IS_READED, false);
    }

    /*提示认证通知*/
    public void setCertNotes(boolean notes) {
        editor.putBoolean(SHARE_KEY_CERTNOTES, notes);
        editor.apply();
    }

    public boolean getCertNotes() {
        // Defaults to true when never set, unlike most of the flags here.
        return sharedPreferences.getBoolean(SHARE_KEY_CERTNOTES, true);
    }

    /*企业授权*/
    public void setCPToken(String token) {
        // Separate from the personal token, so both tokens can be stored at the same time.
        editor.putString(SHARE_KEY_CP_TOKEN, token);
        editor.apply();
    }

    public String getCPToken() {
        return sharedPreferences.getString(SHARE_KEY_CP_TOKEN, "");
    }

    /*首次输入企业账号登录*/
    public void setCPPwdLoginAccount(String account) {
        // Password-login account, kept apart from the SMS-login account below.
        editor.putString(SHARE_KEY_CPLOGINACCOUNT, account);
        editor.apply();
    }

    public String getCPPwdLoginAccount() {
        return sharedPreferences.getString(SHARE_KEY_CPLOGINACCOUNT, "");
    }

    /*首次输入企业账号(短信)*/
    public void setCPSmsLoginAccount(String account) {
        // Written under its own key so the SMS screen can prefill a different account.
        editor.putString(SHARE_KEY_CPSMSLOGINACCOUNT, account);
        editor.apply();
    }

    public String getCPSmsLoginAccount() {
        return sharedPreferences.getString(SHARE_KEY_CPSMSLOGINACCOUNT, "");
    }

    //企业用户主表信息
    public void setCpMain(CaBaseInfoBean cpMainBean) {

        // Same serialize-and-encode path as setPaMain, for a CaBaseInfoBean under the CPMAIN key;
        // null again ends with an encoded null being stored.
        if (cpMainBean == null) {
            editor.remove(SHARE_KEY_CPMAIN);
        }
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 创建对象输出流，并封装字节流
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(cpMainBean);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 将字节流编码成base64的字符串
        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Replaces any earlier company bean in full.
        editor.putString(SHARE_KEY_CPMAIN, oAuth_Base64);
        editor.apply();
    }


    public CaBaseInfoBean getCpMain() {
        // Null fallback lets missing data take the early return below.
        String oAuth_Base64 = sharedPreferences.getString(SHARE_KEY_CPMAIN, null);
        CaBaseInfoBean CpMainBean = null;
        try {
            if (TextUtils.isEmpty(oAuth_Base64)) {
                return null;
            }
            //读取字节
            byte[] base64 = Base64.decode(oAuth_Base64.getBytes(), Base64.DEFAULT);
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            //再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            //读取对象
            CpMainBean = (CaBaseInfoBean) bis.readObject();
            //关闭流
            bais.close();
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Null on missing data or any caught failure.
        return CpMainBean;
    }


    //企业登录用户
    public void setCpInfo(CpMainInfoBean cpMainInfoBean) {

        // Same pattern for CpMainInfoBean under the CPINFO key; the getCpInfo getter reverses it.
        if (cpMainInfoBean == null) {
            editor.remove(SHARE_KEY_CPINFO);
        }
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 创建对象输出流，并封装字节流
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(cpMainInfoBean);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 将字节流编码成base64的字符串
        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stores the Base64 text of the whole bean.
        editor.putString(SHARE_KEY_CPINFO, oAuth_Base64);
        editor.apply();
    }


    public CpMainInfoBean getCpInfo() {
        String oAuth_Base64 = sharedPreferences.getString(SHARE_KEY_CPINFO, null);
        CpMainInfoBean cpMainInfoBean = null;
        try {
            if (TextUtils.isEmpty(oAuth_Base64)) {
                return null;
            }
            //读取字节
            byte[] base64 = Base64.decode(oAuth_Base64.getBytes(), Base64.DEFAULT);
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            //再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            //读取对象
            cpMainInfoBean = (CpMainInfoBean) bis.readObject();
            //关闭流
            bais.close();
            bis.close();
        } catch (IOException e) {
            // Only this getter also logs the IOException text through LogUtil before printing the
            // stack trace; the result is still null.
            LogUtil.logE("======", e.toString());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cpMainInfoBean;
    }

    //近期招聘地点数据
    public void setRecentPlaceHistory(String recentPlaceHistory) {
        // Takes ready-built JSON text; getRecentPlaceHistory expects a JSON array of Dictionary
        // objects, such as [] for an empty list.
        editor.putString(SHARE_KEY_CPWORKPLACE, recentPlaceHistory);
        editor.apply();
    }

    public ArrayList<Dictionary> getRecentPlaceHistory() {
        // Missing data reads as an empty string, which skips Gson below and returns a new empty
        // list.
        String recentPlaceHistory = sharedPreferences.getString(SHARE_KEY_CPWORKPLACE, "");
        ArrayList<Dictionary> dictionaries = new ArrayList<>();
        if (!recentPlaceHistory.isEmpty()) {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds Dictionary objects rather than generic maps; malformed JSON makes Gson throw,
            // and that is not caught here.
            Type type = new TypeToken<ArrayList<Dictionary>>() {
            }.getType();
            dictionaries = new Gson().fromJson(recentPlaceHistory, type);
        }
        return dictionaries;
    }

    /*
    * 接收简历消息
    * */
    public void setCPNotify(boolean notify) {
        editor.putBoolean(SHARE_KEY_CPNOTIFY, notify);
        editor.apply();
    }

    public boolean getCPNotify() {
        // Off by default when never set.
        return sharedPreferences.getBoolean(SHARE_KEY_CPNOTIFY, false);
    }


    /*
    * 应用内消息提醒
    * */
    public void setCPAppNotify(boolean appnotify) {
        editor.putBoolean(SHARE_KEY_CPAPPNOTIFY, appnotify);
        editor.apply();
    }

    public boolean getCPAppNotify() {
        // On by default when never set, like getCertNotes.
        return sharedPreferences.getBoolean(SHARE_KEY_CPAPPNOTIFY, true);
    }


    /*
    * 隐藏引导页面
    * */
    public void setCPYinDao(boolean yindao) {
        editor.putBoolean(SHARE_KEY_CPYINDAO, yindao);
        editor.apply();
    }

    public boolean getCPYinDao() {
        // False until setCPYinDao(true) has been stored.
        return sharedPreferences.getBoolean(SHARE_KEY_CPYINDAO, false);
    }


    /*
    * 简历管理false-简历查看默认值，true-简历管理
    * */
    public void setCPCvManager(boolean cvManager) {
        editor.putBoolean(SHARE_KEY_CPCVMANAGER, cvManager);
        editor.apply();
    }

    public boolean getCPCvManager() {
        // An unset key reads as false, the default case named in the comment above.
        return sharedPreferences.getBoolean(SHARE_KEY_CPCVMANAGER, false);
    }

    /*
    * 简历详情
    * */
    public void setCPCvDetail(int cvdetail) {
        // Stored as an int rather than a string; any int value is kept as given.
        editor.putInt(SHARE_KEY_CPCVDETAIL, cvdetail);
        editor.apply();
    }

    public int getCPCvDetail() {
        // Returns 0 when nothing was set.
        return sharedPreferences.getInt(SHARE_KEY_CPCVDETAIL, 0);
    }

    /*
    * 简历搜索历史数据
    * */
    public void setCvSearchHistory(String cvSearchHistory) {
        // The history is a single string; splitting and ordering are left to callers.
        editor.putString(SHARE_KEY_CVSEARCH_HISTORY, cvSearchHistory);
        editor.apply();
    }

    public String getCvSearchHistory() {
        return sharedPreferences.getString(SHARE_KEY_CVSEARCH_HISTORY, "");
    }

    /*
    * 个人中心Mob结果标识
    * */
    public void setMobResult(boolean setMobResult) {
        editor.putBoolean(SHARE_KEY_MOB_RESULT, setMobResult);
        editor.apply();
    }

    public boolean getMobResult() {
        // False until set.
        return sharedPreferences.getBoolean(SHARE_KEY_MOB_RESULT, false);
    }


    /**
     * 分享到邮箱
     *
     * @param setShareToEmail
     */
    public void setShareToEmail(String setShareToEmail) {
        // Stored as given; an empty string also means nothing stored.
        editor.putString(SHARE_KEY_SHARE_TO_EMAIL, setShareToEmail);
        editor.apply();
    }

    public String getShareToEmail() {
        return sharedPreferences.getString(SHARE_KEY_SHARE_TO_EMAIL, "");
    }


    /**
     * 求职关键词
     * @param jobList
     */
    public void setSearchJobList(String jobList) {
        // Expects JSON text for an array of JobListBean, which getSearchJobList parses back.
        editor.putString(SHARE_KEY_SEARCH_JOB_LIST, jobList);
        editor.apply();
    }

    public ArrayList<JobListBean> getSearchJobList() {
        // Empty text short-circuits to an empty list, so callers never get null for a missing key.
        String jobListBean = sharedPreferences.getString(SHARE_KEY_SEARCH_JOB_LIST, "");
        ArrayList<JobListBean> jobListBeans = new ArrayList<>();
        if (!jobListBean.isEmpty()) {
            Type type = new TypeToken<ArrayList<JobListBean>>() {
            }.getType();
            // Gson fills a list of JobListBean using the captured generic type; bad JSON throws
            // out of this method.
            jobListBeans = new Gson().fromJson(jobListBean, type);
        }
        return jobListBeans;
    }

    /**
     * 求职非老顾用户的页面标识
     *
     * @param jobFLDY
     */
    public void setJobFLDY(String jobFLDY) {
        // Opaque page marker string; an empty value reads the same as never set.
        editor.putString(SHARE_KEY_JOB_FLDY, jobFLDY);
        editor.apply();
    }

    public String getJobFLDY() {
        return sharedPreferences.getString(SHARE_KEY_JOB_FLDY, "");
    }


    /**
     * 是否提示职位面试模式
     *
     * @param interviewHint
     */
    public void setInterviewHint(boolean interviewHint) {
        editor.putBoolean(SHARE_KEY_INTERVIEW_HINT, interviewHint);
        editor.apply();
    }

    public boolean getInterviewHint() {
        // False when never set.
        return sharedPreferences.getBoolean(SHARE_KEY_INTERVIEW_HINT, false);
    }

    /**
     * 是否显示简历标签
     *
     * @param isView
     */
    public void setCvTag(boolean isView) {
        editor.putBoolean(SHARE_KEY_TAG_VIEW, isView);
        editor.apply();
    }

    public boolean getCvTag() {
        // Tags count as hidden (false) until setCvTag(true) is stored.
        return sharedPreferences.getBoolean(SHARE_KEY_TAG_VIEW, false);
    }


    /**
     * 二维码的QR_ID
     */
    public void setQRID(String qrid) {
        // The QR ID is kept as plain text and replaced on each call.
        editor.putString(SHARE_KEY_QRID, qrid);
        editor.apply();
    }

    public String getQRID() {
        return sharedPreferences.getString(SHARE_KEY_QRID, "");
    }


    /**
     * 企业用户判断专享顾问标识
     *
     * @param view1
     */
    public void setCpInfoView1(boolean view1) {
        // Writes its own flag key, independent of setCpInfoView2.
        editor.putBoolean(SHARE_KEY_CPINFO_FLAG1, view1);
        editor.apply();

    }

    public boolean getCpInfoView1() {
        // False when never set.
        return sharedPreferences.getBoolean(SHARE_KEY_CPINFO_FLAG1, false);
    }


    /**
     * 企业用户判断专享顾问标识
     *
     * @param view2
     */
    public void setCpInfoView2(boolean view2) {
        // Second flag under a separate key, so the two flags can differ.
        editor.putBoolean(SHARE_KEY_CPINFO_FLAG2, view2);
        editor.apply();

    }

    public boolean getCpInfoView2() {
        // False when never set.
        return sharedPreferences.getBoolean(SHARE_KEY_CPINFO_FLAG2, false);
    }


    /**
     * 是否提示视频面试
     *
     * @param video
     */
    public void setPaVideoIndex(boolean video) {
        // Stored under the video-hint key, which getPaVideoIndex reads back.
        editor.putBoolean(SHARE_KEY_VIEW_VIDEO_HINT, video);
        editor.apply();

    }

    public boolean getPaVideoIndex() {
        // Returns false until a value is stored.
        return sharedPreferences.getBoolean(SHARE_KEY_VIEW_VIDEO_HINT, false);
    }


    /**
     * 判断是否已经查看过更多
     *
     * @param isView
     */
    public void setPaMoreHint(boolean isView) {
        // Personal-side flag; the company side keeps its own copy through setCpMoreHint.
        editor.putBoolean(SHARE_KEY_PA_MORE_HINT, isView);
        editor.apply();

    }

    public boolean getPaMoreHint() {
        // False until setPaMoreHint(true) has been stored.
        return sharedPreferences.getBoolean(SHARE_KEY_PA_MORE_HINT, false);
    }

    /**
     * Company-side counterpart of setPaMoreHint, kept under a separate key so each side's flag is
     * independent.
     */
    public void setCpMoreHint(boolean isView) {
        editor.putBoolean(SHARE_KEY_CP_MORE_HINT, isView);
        editor.apply();

    }

    public boolean getCpMoreHint() {
        // False when never set, so the hint counts as not yet seen.
        return sharedPreferences.getBoolean(SHARE_KEY_CP_MORE_HINT, false);
    }

}
