/*
 * Holds a located position as plain fields. Every String starts as an empty string and both
 * coordinates start at 0, so an unfilled bean reads as empty values rather than null.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * The last located position: province, city, district, street address, the dcRegion id of the
 * district and the coordinates. Stored serialized in the preferences.
 */
public class LocationBean extends BaseBean {
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";
    /**
     * regionId stays text even though it holds an id, so a lookup keyed by a number needs a
     * conversion first.
     */
    private String regionId = "";
    /**
     * lat and lng are doubles, unlike the String coordinates of CompanyMain and JobMain, so no
     * parsing is needed. A value of 0 cannot be told apart from one that was never set.
     */
    private double lat = 0;
    private double lng = 0;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
