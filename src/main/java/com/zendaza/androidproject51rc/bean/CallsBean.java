package com.zendaza.androidproject51rc.bean;

/**
 * One audio/video call: the other party and the RTC channel to join.
 */
public class CallsBean extends BaseBean {
    private UserInfo userInfo;
    private RtcParameter rtcParameter;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public RtcParameter getRtcParameter() {
        return rtcParameter;
    }

    public void setRtcParameter(RtcParameter rtcParameter) {
        this.rtcParameter = rtcParameter;
    }

    /**
     * The other party of the call.
     */
    public static class UserInfo extends BaseBean {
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

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getJobId() {
            return jobId;
        }

        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public String getCvMainId() {
            return cvMainId;
        }

        public void setCvMainId(String cvMainId) {
            this.cvMainId = cvMainId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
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
        private long timeStamp = 0;

        public String getAppID() {
            return appID;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public String getChannelID() {
            return channelID;
        }

        public void setChannelID(String channelID) {
            this.channelID = channelID;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getNonce() {
            return nonce;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getGslb() {
            return gslb;
        }

        public void setGslb(String gslb) {
            this.gslb = gslb;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
