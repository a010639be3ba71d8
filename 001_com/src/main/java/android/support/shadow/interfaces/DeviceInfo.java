/*
 * Source of the device, app and account values that ad reports send, each getter returning a
 * String ready to put in a request. getParams bundles the values as a map of form fields for a
 * request body; the field names come from the implementation.
 */
package android.support.shadow.interfaces;

import java.util.Map;

/**
 * The device, app and account fields that ad reports send. No getter returns null or empty: a
 * missing value is the text "null" (getIsCustomImei aside).
 */
public interface DeviceInfo {
    String getUserAgent();

    String getSoftType();

    String getSoftName();

    String getCity();

    String getImei();

    String getAppQid();

    String getAppTypeId();

    String getDeviceId();

    String getTtAccId();

    String getDeviceImei();

    String getOs();

    String getRefer();

    String getLat();

    String getLng();

    String getCoordTime();

    String getVendor();

    String getNetwork();

    String getOperatorType();

    String getPosition();

    String getVersion();

    String getAppVer();

    String getIsCustomImei();

    String getOaid();

    String getAaid();

    /**
     * The device parameters as form fields.
     */
    Map<String, String> getParams();
}
