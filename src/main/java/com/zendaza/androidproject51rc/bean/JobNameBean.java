/*
 * Holds a keyword with a job type id and job type text; the two type fields are set separately, so
 * this class does not keep them in step.
 */
package com.zendaza.androidproject51rc.bean;

//职位名称获取接口返回数据
public class JobNameBean extends BaseBean {
    private String keyWord = "";
    private String dcJobTypeId = "";
    private String jobType = "";

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getDcJobTypeId() {
        return dcJobTypeId;
    }

    public void setDcJobTypeId(String dcJobTypeId) {
        this.dcJobTypeId = dcJobTypeId;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }
}
