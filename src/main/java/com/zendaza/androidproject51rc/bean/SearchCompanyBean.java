/*
 * Parcelable holder for nine string fields about one company entry in search results, so instances
 * can be put into a Bundle or Intent and rebuilt on the other side. writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. CREATOR
 * is the entry point the Android framework uses to rebuild single instances and arrays.
 */
package com.zendaza.androidproject51rc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchCompanyBean implements Parcelable {
    /**
     * createFromParcel hands the parcel to the protected constructor. newArray returns an array of
     * the requested size with every slot null.
     */
    public static final Creator<SearchCompanyBean> CREATOR = new Creator<SearchCompanyBean>() {
        @Override
        public SearchCompanyBean createFromParcel(Parcel source) {
            return new SearchCompanyBean(source);
        }
        
        @Override
        public SearchCompanyBean[] newArray(int size) {
            return new SearchCompanyBean[size];
        }
    };
    
    /**
     * Every field is a String, including HasLicence and JobNumber, so values keep whatever text
     * they were given and no number or flag is parsed.
     */
    private String Id;
    private String SecondId;
    private String Name;
    private String RealName;
    private String HasLicence;
    private String LogoFile;
    private String JobNumber;
    private String Region;
    private String Industry;
    public SearchCompanyBean() {
    }
    
    /**
     * Reads the fields by position, not by name. The order must match writeToParcel exactly.
     * Because every field is a string, a mismatch raises no error and just puts each value into
     * the wrong field, for example Name into SecondId.
     */
    protected SearchCompanyBean(Parcel in) {
        this.Id = in.readString();
        this.SecondId = in.readString();
        this.Name = in.readString();
        this.RealName = in.readString();
        this.HasLicence = in.readString();
        this.LogoFile = in.readString();
        this.JobNumber = in.readString();
        this.Region = in.readString();
        this.Industry = in.readString();
    }
    
    /**
     * 0 means the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    public String getHasLicence() {
        return HasLicence;
    }
    
    public String getId() {
        return Id;
    }
    
    public String getIndustry() {
        return Industry;
    }
    
    public String getJobNumber() {
        return JobNumber;
    }
    
    public String getLogoFile() {
        return LogoFile;
    }
    
    public String getName() {
        return Name;
    }
    
    public String getRealName() {
        return RealName;
    }
    
    public String getRegion() {
        return Region;
    }
    
    public String getSecondId() {
        return SecondId;
    }
    
    public void setHasLicence(String HasLicence) {
        this.HasLicence = HasLicence;
    }
    
    public void setId(String Id) {
        this.Id = Id;
    }
    
    public void setIndustry(String Industry) {
        this.Industry = Industry;
    }
    
    public void setJobNumber(String JobNumber) {
        this.JobNumber = JobNumber;
    }
    
    public void setLogoFile(String LogoFile) {
        this.LogoFile = LogoFile;
    }
    
    public void setName(String Name) {
        this.Name = Name;
    }
    
    public void setRealName(String RealName) {
        this.RealName = RealName;
    }
    
    public void setRegion(String Region) {
        this.Region = Region;
    }
    
    public void setSecondId(String SecondId) {
        this.SecondId = SecondId;
    }
    
    /**
     * Lists every field in declaration order with single quotes around each value; an unset field
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "SearchCompanyBean{" +
                "Id='" + Id + '\'' +
                ", SecondId='" + SecondId + '\'' +
                ", Name='" + Name + '\'' +
                ", RealName='" + RealName + '\'' +
                ", HasLicence='" + HasLicence + '\'' +
                ", LogoFile='" + LogoFile + '\'' +
                ", JobNumber='" + JobNumber + '\'' +
                ", Region='" + Region + '\'' +
                ", Industry='" + Industry + '\'' +
                '}';
    }
    
    /**
     * Writes Id, SecondId, Name, RealName, HasLicence, LogoFile, JobNumber, Region, Industry in
     * that order. A new field must be added at the same position here and in the Parcel
     * constructor. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.SecondId);
        dest.writeString(this.Name);
        dest.writeString(this.RealName);
        dest.writeString(this.HasLicence);
        dest.writeString(this.LogoFile);
        dest.writeString(this.JobNumber);
        dest.writeString(this.Region);
        dest.writeString(this.Industry);
    }
}
