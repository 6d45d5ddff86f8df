/*
 * Holds one call's data in two nested parts: the other party's profile and the parameters for
 * joining the RTC channel. The outer class and both nested classes extend BaseBean. The outer
 * class and RtcParameter have getters only, and UserInfo adds a single setter, for userId.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * One audio/video call: the other party and the RTC channel to join.
 */
public class CallsBean extends BaseBean {
    /**
     * No default object is created, so getUserInfo and getRtcParameter return null until these
     * fields hold values. The nested classes' string fields instead start empty.
     */
    private UserInfo userInfo;
    private RtcParameter rtcParameter;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public RtcParameter getRtcParameter() {
        return rtcParameter;
    }

    /**
     * The other party of the call.
     */
    public static class UserInfo extends BaseBean {
        /**
         * Every field starts as an empty string, so the getters return "" when no value was given.
         * The one exception is userId after setUserId is passed null.
         */
        private String userId = "";
        private String name = "";
        private String title = "";
        private String companyName = "";
        private String jobName = "";
        private String jobId = "";
        private String cvMainId = "";
        private String photoUrl = "";

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getJobName() {
            return jobName;
        }

        public String getJobId() {
            return jobId;
        }

        public String getCvMainId() {
            return cvMainId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }

    /**
     * Channel and credentials for joining the RTC channel.
     */
    public static class RtcParameter extends BaseBean {
        private String appID = "";
        private String channelID = "";
        private String userID = "";
        private String nonce = "";
        private String token = "";
        private String gslb = "";
        /**
         * Starts at zero, the long counterpart of the empty-string defaults beside it.
         */
        private long timeStamp = 0;

        public String getAppID() {
            return appID;
        }

        public String getChannelID() {
            return channelID;
        }

        public String getUserID() {
            return userID;
        }

        public String getNonce() {
            return nonce;
        }

        public String getToken() {
            return token;
        }

        public String getGslb() {
            return gslb;
        }

        public long getTimeStamp() {
            return timeStamp;
        }
    }
}
