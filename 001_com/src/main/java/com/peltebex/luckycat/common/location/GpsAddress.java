/*
 * Turns a Location into an address record that runs from country down to street. fromLocation
 * picks the source: an AMapLocation is copied from its own address fields, and any other Location
 * is reverse-geocoded with the platform Geocoder. Both paths return null on null input or on any
 * exception, and the Geocoder path also returns null on an empty result.
 */
package com.peltebex.luckycat.common.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.melrivik.core.common.util.CommonUtil;

import java.util.List;
import java.util.Locale;

/**
 * Plain holder whose fields may each be null, depending on which source filled them.
 */
public class GpsAddress {

    private String country;
    private String province;
    private String city;
    private String district;
    private String address;
    private String cityCode;
    private String adCode;

    /**
     * Public entry point; callers must handle a null result.
     */
    public static GpsAddress fromLocation(Context context, Location location) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(location)) {
            return null;
        }
        // An AMapLocation already carries address fields, so no geocoding lookup is needed.
        if (location instanceof AMapLocation) {
            AMapLocation aMapLocation = (AMapLocation) location;
            return fromAmapLocation(context, aMapLocation);
        } else {
            return fromGeocoder(context, location);
        }
    }

    private static GpsAddress fromAmapLocation(Context context, AMapLocation aMapLocation) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(aMapLocation)) {
            return null;
        }
        // Only this path fills cityCode and adCode.
        try {
            GpsAddress gpsAddress = new GpsAddress();
            gpsAddress.setCountry(aMapLocation.getCountry());
            gpsAddress.setProvince(aMapLocation.getProvince());
            gpsAddress.setCity(aMapLocation.getCity());
            gpsAddress.setDistrict(aMapLocation.getDistrict());
            gpsAddress.setAddress(aMapLocation.getAddress());
            gpsAddress.setCityCode(aMapLocation.getCityCode());
            gpsAddress.setAdCode(aMapLocation.getAdCode());
            return gpsAddress;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Static synchronized, so concurrent lookups queue on the class lock; Geocoder.getFromLocation
     * blocks until it answers, so the caller waits as well.
     */
    private synchronized static GpsAddress fromGeocoder(Context context, Location location) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(location)) {
            return null;
        }
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one result, with the text in the default locale.
            List<Address> addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1);
            // An empty or missing list means no address for these coordinates, reported as null
            // rather than as a blank record.
            if (CommonUtil.isEmptyCollection(addresses)) {
                return null;
            }
            Address address = addresses.get(0);
            if (CommonUtil.isNull(address)) {
                return null;
            }
            GpsAddress gpsAddress = new GpsAddress();
            // Admin area becomes province, locality becomes city, sub-admin area becomes district
            // and feature name becomes address; cityCode and adCode stay null.
            gpsAddress.setCountry(address.getCountryName());
            gpsAddress.setProvince(address.getAdminArea());
            gpsAddress.setCity(address.getLocality());
            gpsAddress.setDistrict(address.getSubAdminArea());
            gpsAddress.setAddress(address.getFeatureName());
            return gpsAddress;
        } catch (Exception e) {
            return null;
        }
    }


    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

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

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    /**
     * adCode is not part of this text.
     */
    @Override
    public String toString() {
        return "GpsAddress{" +
                "country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", address='" + address + '\'' +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}
