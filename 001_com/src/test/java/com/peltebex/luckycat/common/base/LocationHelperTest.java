package com.peltebex.luckycat.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.Locale;

/**
 * Locating: a fix from Android's location service (through the AMap stand-in) and its address
 * are stored; a resume asks again only once the last request is old.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationHelperTest {
    private Application app;
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
        locationManager.setLocationEnabled(true);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("Hubei");
        address.setLocality("Wuhan");
        address.setSubLocality("Wuchang");
        address.setPostalCode("430000");
        shadowOf(new Geocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    private void giveFix(double lat, double lng) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    @Test
    public void refreshStoresTheFixAndItsAddressThenResumesWait() {
        giveFix(30.5, 114.3);
        LocationHelper.refreshLocation(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("30.5", LocationHelper.getLat(app));
        assertEquals("114.3", LocationHelper.getLng(app));
        assertEquals("Hubei", LocationHelper.getProvince(app));
        assertEquals("Wuchang", LocationHelper.getCurrentCity(app));
        assertEquals("430000", LocationHelper.getCurrentCityCode(app));
        assertEquals(LocationHelper.TYPE_APP, LocationHelper.getLocationType(app));

        // A resume right after asks for no new fix.
        giveFix(31.0, 115.0);
        LocationHelper.requestLocation(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.5", LocationHelper.getLat(app));
    }

    @Test
    public void aFixWithoutProvinceIsNotStored() {
        shadowOf(new Geocoder(app)).setFromLocation(Collections.<Address>emptyList());
        giveFix(30.5, 114.3);
        LocationHelper.refreshLocation(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LocationHelper.getLat(app).isEmpty());
    }
}
