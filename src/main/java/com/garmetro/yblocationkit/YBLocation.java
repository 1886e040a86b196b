package com.garmetro.yblocationkit;

/**
 * A located address: the geocoder's first match for a position fix.
 */
public class YBLocation {

    private String fullAddress;
    private String province;
    private String city;
    private String district;
    private String street;
    private double lat;
    private double lng;

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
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

    public void setStreet(String street) {
        this.street = street;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
