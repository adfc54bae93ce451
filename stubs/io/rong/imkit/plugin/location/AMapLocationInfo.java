// Stand-in for RongCloud IMKit's AMapLocationInfo: a position with its address parts.
package io.rong.imkit.plugin.location;

public class AMapLocationInfo {
    private double mLng;
    private double mLat;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mDesc;

    public AMapLocationInfo(double lng, double lat, String province, String city, String district, String desc) {
        mLng = lng;
        mLat = lat;
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mDesc = desc;
    }

    public double getLng() {
        return mLng;
    }

    public double getLat() {
        return mLat;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getDesc() {
        return mDesc;
    }
}
