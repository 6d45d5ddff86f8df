/*
 * Parcelable data holder for a company entry and the list of jobs under it, so an instance can
 * travel through an Android Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. The nested job list is written and rebuilt through
 * AttentionCPJobBean's own CREATOR, so the field order of both classes has to stay in step. A
 * selection flag rides through the Parcel along with the data fields.
 */
package com.zendaza.androidproject51rc.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AttentionCPBean implements Parcelable{

    private String id = "";
    private String cpLogo = "";
    private String companyName = "";
    private String companySize = "";
    private String companyKind = "";
    private String industry = "";
    private String addDate = "";
    private boolean isSelected = false;
    /**
     * Starts null. The getter and setter hand over the same list reference without copying, so a
     * change made through one side shows up on the other.
     */
    private ArrayList<AttentionCPJobBean> job;

    public AttentionCPBean(){

    }

    /**
     * Must mirror writeToParcel field for field; adding or reordering a field on only one side
     * shifts every later read onto the wrong value.
     */
    public AttentionCPBean(Parcel in) {
        this.id = in.readString();
        this.cpLogo = in.readString();
        this.companyName = in.readString();
        this.companySize = in.readString();
        this.companyKind = in.readString();
        this.industry = in.readString();
        this.addDate = in.readString();
        // A boolean travels as one byte: true is written as 1, and 1 != 0 reads it back as true;
        // false is written as 0 and reads back as false.
        this.isSelected = in.readByte() != 0;
        // A null job list is written as a -1 length, and createTypedArrayList turns that back into
        // null, so a null list survives the round trip as null.
        this.job = in.createTypedArrayList(AttentionCPJobBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cpLogo);
        dest.writeString(companyName);
        dest.writeString(companySize);
        dest.writeString(companyKind);
        dest.writeString(industry);
        dest.writeString(addDate);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeTypedList(job);
    }

    /**
     * Returns the same static CREATOR instance that Android looks up by field name when it
     * rebuilds this type from a Parcel.
     */
    public static Creator<AttentionCPBean> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no file descriptors.
        return 0;
    }

    public static final Creator<AttentionCPBean> CREATOR = new Creator<AttentionCPBean>() {
        @Override
        public AttentionCPBean createFromParcel(Parcel in) {
            return new AttentionCPBean(in);
        }

        @Override
        public AttentionCPBean[] newArray(int size) {
            return new AttentionCPBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCpLogo() {
        return cpLogo;
    }

    public void setCpLogo(String cpLogo) {
        this.cpLogo = cpLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanySize() {
        return companySize;
    }

    public void setCompanySize(String companySize) {
        this.companySize = companySize;
    }

    public String getCompanyKind() {
        return companyKind;
    }

    public void setCompanyKind(String companyKind) {
        this.companyKind = companyKind;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public ArrayList<AttentionCPJobBean> getJob() {
        return job;
    }

    public void setJob(ArrayList<AttentionCPJobBean> job) {
        this.job = job;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // The job list is printed through the list's own toString, which in turn calls
        // AttentionCPJobBean.toString for each element.
        return "AttentionCPBean{" +
                "id='" + id + '\'' +
                ", cpLogo='" + cpLogo + '\'' +
                ", companyName='" + companyName + '\'' +
                ", companySize='" + companySize + '\'' +
                ", companyKind='" + companyKind + '\'' +
                ", industry='" + industry + '\'' +
                ", addDate='" + addDate + '\'' +
                ", isSelected=" + isSelected +
                ", job=" + job +
                '}';
    }
}
