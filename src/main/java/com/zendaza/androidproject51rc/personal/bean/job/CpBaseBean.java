/*
 * Holds all the data of one company page. Scalar fields start as "", false or 0, while the five
 * lists and the nested registered-data object have no initial value and stay null until filled.
 * Getters hand back the stored objects themselves, so a caller that changes a returned list
 * changes this page's data. Only companyid, isAttention and wantSee have setters, so only those
 * can change after loading. JobCpMainBean and JobSearchCpBean extend this class, adding a famous
 * flag and a job count.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.company.bean.CpCourseBean;
import com.zendaza.androidproject51rc.company.bean.LeaderBean;
import com.zendaza.androidproject51rc.company.bean.ProductBean;
import com.zendaza.androidproject51rc.company.bean.VideoDetailBean;
import com.zendaza.androidproject51rc.personal.bean.BaseBean;
import java.util.ArrayList;

/**
 * A company page: base data, environment pictures, videos, products, leaders, history and the
 * registered data. isCpStatus: the page may be shown; wantSee 1: the user asked to see more.
 */
public class CpBaseBean extends BaseBean {
    /**
     * Three ids are kept side by side, and none is derived from another here. Only companyid can
     * be reassigned.
     */
    private String id = "";
    private String secondId = "";
    private String companyid = "";
    private String name = "";
    private String brief = "";
    private String logoFile = "";
    private String address = "";
    private String city = "";
    /**
     * Latitude and longitude are kept as strings, so a caller must parse them before using them as
     * numbers. A coordinate that was never set reads as "".
     */
    private String lat = "";
    private String lng = "";
    private String companyKind = "";
    private String companySize = "";
    private String industry = "";
    private String famousType = "";
    private String realName = "";
    private String replyRate = "";
    private String jobTags = "";
    private String signature = "";
    /**
     * The only boolean with a setter, so it can be flipped in place without rebuilding the page
     * data.
     */
    private boolean isAttention = false;
    private boolean isCpStatus = false;
    private int wantSee = 0;
    /**
     * These lists are null, not empty, when nothing filled them, so a caller must check for null
     * before reading their size or items.
     */
    private ArrayList<CpEnvirBean> environment;
    private ArrayList<VideoDetailBean> video;
    private ArrayList<ProductBean> product;
    private ArrayList<LeaderBean> leader;
    private ArrayList<CpCourseBean> course;
    /**
     * Like the lists, this stays null until it is filled.
     */
    private Tianyancha tianyancha;

    public String getId() {
        return id;
    }

    public String getSecondId() {
        return secondId;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getLogoFile() {
        return logoFile;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCompanyKind() {
        return companyKind;
    }

    public String getCompanySize() {
        return companySize;
    }

    public String getIndustry() {
        return industry;
    }

    public String getFamousType() {
        return famousType;
    }

    public String getRealName() {
        return realName;
    }

    public String getReplyRate() {
        return replyRate;
    }

    public String getJobTags() {
        return jobTags;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public boolean isCpStatus() {
        return isCpStatus;
    }

    public int getWantSee() {
        return wantSee;
    }

    public void setWantSee(int wantSee) {
        this.wantSee = wantSee;
    }

    public ArrayList<CpEnvirBean> getEnvironment() {
        return environment;
    }

    public ArrayList<VideoDetailBean> getVideo() {
        return video;
    }

    public ArrayList<ProductBean> getProduct() {
        return product;
    }

    public ArrayList<LeaderBean> getLeader() {
        return leader;
    }

    public ArrayList<CpCourseBean> getCourse() {
        return course;
    }

    public Tianyancha getTianyancha() {
        return tianyancha;
    }

    /**
     * The registered company data.
     */
    public static class Tianyancha extends BaseBean {
        /**
         * Four read-only strings; each reads as "" when it was not filled.
         */
        private String name = "";
        private String legalPersonName = "";
        private String regCapital = "";
        private String estiblishTime = "";

        public String getName() {
            return name;
        }

        public String getLegalPersonName() {
            return legalPersonName;
        }

        public String getRegCapital() {
            return regCapital;
        }

        public String getEstiblishTime() {
            return estiblishTime;
        }
    }
}
