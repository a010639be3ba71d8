package com.peltebex.luckycat.common.base;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.peltebex.luckycat.common.location.GpsAddress;
import com.peltebex.luckycat.global.HostApplication;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Locating: a fix from Android's location service reaches the app through the AMap stand-in; a
 * fix whose address has no province is not kept, so the server's (net) location stays in use.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class LocationHelperTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager =
                shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
        locationManager.setLocationEnabled(true);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    @Test
    public void aFixReachesTheAppThroughTheStandIn() {
        final Location[] got = new Location[1];
        com.peltebex.luckycat.common.location.LocationHelper.getInstance().requestOnceLocation(app, 1000L,
                new com.peltebex.luckycat.common.location.LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationFailed() {
                    }

                    @Override
                    public void onLocationSuccess(Location location, GpsAddress gpsAddress) {
                        got[0] = location;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(got[0]);
        assertEquals(30.5, got[0].getLatitude(), 1e-9);
        assertEquals(114.3, got[0].getLongitude(), 1e-9);
    }

    @Test
    public void continuousLocatingAsksForUpdatesAtTheIntervalAndHandsThemOn() {
        ShadowLocationManager locationManager =
                shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
        final Location[] got = new Location[1];
        com.peltebex.luckycat.common.location.LocationHelper.getInstance().requestLocation(app, 5000L, 0f,
                new com.peltebex.luckycat.common.location.LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationFailed() {
                    }

                    @Override
                    public void onLocationSuccess(Location location, GpsAddress gpsAddress) {
                        got[0] = location;
                    }
                });
        assertEquals(1, locationManager.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        assertEquals(5000L, locationManager.getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0).getIntervalMillis());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        locationManager.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(got[0]);
        assertEquals(31.2, got[0].getLatitude(), 1e-9);
        com.peltebex.luckycat.common.location.LocationHelper.getInstance().destroy();
    }

    @Test
    public void aFixWithoutProvinceIsNotKeptAndTheNetLocationServes() {
        LocationHelper.refreshLocation(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LocationHelper.getLat(app).isEmpty());

        LocationHelper.saveLocation(app, LocationHelper.TYPE_NET, "Hubei", "Wuhan", "30.6", "114.2");
        assertEquals("30.6", LocationHelper.getLat(app));
        assertEquals("Hubei", LocationHelper.getProvinceWithFallback(app));
        assertEquals(LocationHelper.TYPE_NET, LocationHelper.getLocationType(app));
    }

    @Test
    public void aTimeoutWithoutAFixReachesTheCaller() {
        ShadowLocationManager locationManager =
                shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        final boolean[] heard = new boolean[1];
        com.peltebex.luckycat.common.location.LocationHelper.getInstance().requestOnceLocation(app, 1000L,
                new com.peltebex.luckycat.common.location.LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationFailed() {
                        heard[0] = true;
                    }

                    @Override
                    public void onLocationSuccess(Location location, GpsAddress gpsAddress) {
                        heard[0] = true;
                    }
                });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(heard[0]);
    }

    @Test
    public void locationServicesOffAreReportedAsAFailure() {
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLocationEnabled(false);
        final boolean[] failed = new boolean[1];
        com.peltebex.luckycat.common.location.LocationHelper.getInstance().requestOnceLocation(app, 1000L,
                new com.peltebex.luckycat.common.location.LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationFailed() {
                        failed[0] = true;
                    }

                    @Override
                    public void onLocationSuccess(Location location, GpsAddress gpsAddress) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed[0]);
    }
}
