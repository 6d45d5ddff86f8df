/*
 * Parcelable data holder for one job entry, used both on its own and as an element of
 * AttentionCPBean's job list. writeToParcel emits eight strings and two one-byte booleans in a
 * fixed order, and the Parcel constructor consumes them in that same order. Because the two
 * booleans sit between strings, moving any field shifts every value read after it. Every String
 * starts as "", so getters return "" until a setter stores something else.
 */
package com.zendaza.androidproject51rc.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AttentionCPJobBean implements Parcelable{
    private String jobId = "";
    private String jobName = "";
    private String jobSecondId = "";//职位专业ID
    private String salary = "";
    private String city = "";
    private String education = "";
    private boolean isOnline = false;
    private String issueDate = "";
    /**
     * Public, so callers may set it directly or through setJobValid; both paths touch this same
     * field, which starts false.
     */
    public boolean jobValid = false;
    private String experience = "";

    public AttentionCPJobBean() {

    }

    /**
     * Reads must follow writeToParcel exactly. For example, if issueDate were read before the
     * isOnline byte, the byte would be taken as string data and every later field would come out
     * wrong.
     */
    public AttentionCPJobBean(Parcel in) {
        this.jobId = in.readString();
        this.jobName = in.readString();
        this.jobSecondId = in.readString();
        this.salary = in.readString();
        this.city = in.readString();
        this.education = in.readString();
        // A byte of 1 becomes true and 0 becomes false; any non-zero byte also reads as true.
        this.isOnline = in.readByte() != 0;
        this.issueDate = in.readString();
        this.jobValid = in.readByte() != 0;
        this.experience = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobId);
        dest.writeString(jobName);
        dest.writeString(jobSecondId);
        dest.writeString(salary);
        dest.writeString(city);
        dest.writeString(education);
        // Encodes the boolean as 1 or 0 so the constructor's != 0 test restores it.
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeString(issueDate);
        dest.writeByte((byte) (jobValid ? 1 : 0));
        dest.writeString(experience);
    }

    /**
     * Returns the static CREATOR that AttentionCPBean passes to createTypedArrayList when it
     * rebuilds its job list.
     */
    public static Creator<AttentionCPJobBean> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no file descriptors.
        return 0;
    }

    public static final Creator<AttentionCPJobBean> CREATOR = new Creator<AttentionCPJobBean>() {
        @Override
        public AttentionCPJobBean createFromParcel(Parcel in) {
            return new AttentionCPJobBean(in);
        }

        @Override
        public AttentionCPJobBean[] newArray(int size) {
            return new AttentionCPJobBean[size];
        }
    };

    public String getJobSecondId() {
        return jobSecondId;
    }

    public void setJobSecondId(String jobSecondId) {
        this.jobSecondId = jobSecondId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public boolean isJobValid() {
        return jobValid;
    }

    public void setJobValid(boolean jobValid) {
        this.jobValid = jobValid;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    @Override
    public String toString() {
        // Prints every field except jobSecondId, so two objects that differ only there produce the
        // same text.
        return "AttentionCPJobBean{" +
                "jobId='" + jobId + '\'' +
                ", jobName='" + jobName + '\'' +
                ", salary='" + salary + '\'' +
                ", city='" + city + '\'' +
                ", education='" + education + '\'' +
                ", isOnline=" + isOnline +
                ", issueDate='" + issueDate + '\'' +
                ", jobValid=" + jobValid +
                ", experience='" + experience + '\'' +
                '}';
    }
}
