/* Stand-in for the AMap location SDK (not served): the listener that receives each fix. */
package com.amap.api.location;

/**
 * Receives the fixes of an {@link AMapLocationClient}.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
