/* Stand-in for the AMap location SDK (not served): a fix from Android's LocationManager with the
 * address the platform Geocoder gives for it. */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

/**
 * A location fix with its address fields.
 */
public class AMapLocation extends Location {
    private String country;
    private String province;
    private String city;
    private String district;
    private String address;
    private String cityCode;
    private String adCode;

    public AMapLocation(Location location) {
        super(location);
    }

    /**
     * Fills the address fields from a geocoder address; the city and area codes are its postal
     * code, the only code the platform gives.
     */
    void setAddress(Address source) {
        if (source == null) {
            return;
        }
        country = source.getCountryName();
        province = source.getAdminArea();
        city = source.getLocality() != null ? source.getLocality() : source.getSubAdminArea();
        district = source.getSubLocality();
        address = source.getMaxAddressLineIndex() >= 0 ? source.getAddressLine(0) : source.getFeatureName();
        cityCode = source.getPostalCode();
        adCode = source.getPostalCode();
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
