// Stand-in for the GeoComply location-compliance SDK (com.geocomply.client, not served by any registry here).
// No location check can be made without the GeoComply service, so requestGeolocation always answers
// onGeolocationFailed with Error.SERVICE_UNAVAILABLE and never hands out a geopacket; the MyIP service
// cannot run either and answers onMyIpFailure.
package com.geocomply.client;

import android.content.Context;

public final class GeoComplyClient implements IGeoComplyClient {
    private static GeoComplyClient instance;

    private final CustomFields customFields = new CustomFields();
    private GeoComplyClientListener eventListener;

    private GeoComplyClient() {
    }

    public static synchronized GeoComplyClient getInstance(Context context) {
        if (instance == null) instance = new GeoComplyClient();
        return instance;
    }

    public void setEventListener(GeoComplyClientListener listener) {
        eventListener = listener;
    }

    /** Location services are never inspected here, so this listener is never called. */
    public void setDeviceConfigEventListener(GeoComplyClientDeviceConfigListener listener) {
    }

    /** Bluetooth is never inspected here, so this listener is never called. */
    public void setBluetoothListener(GeoComplyClientBluetoothListener listener) {
    }

    /** User, licence and reason would go to the GeoComply service, which is not available here. */
    public void setUserId(String userId) {
    }

    public void setLicense(String license) {
    }

    public void setGeolocationReason(String reason) {
    }

    public CustomFields getCustomFields() {
        return customFields;
    }

    public void requestGeolocation() {
        GeoComplyClientListener listener = eventListener;
        if (listener != null) {
            listener.onGeolocationFailed(new Error(Error.SERVICE_UNAVAILABLE), "GeoComply service is not available");
        }
    }

    public boolean isMyIpServiceRunning() {
        return false;
    }

    public void startMyIpService(GeoComplyClientIpChangeListener listener) {
        listener.onMyIpFailure(Error.SERVICE_UNAVAILABLE, "GeoComply MyIP service is not available", System.currentTimeMillis());
    }

    public void stopMyIpService() {
    }

    public void ackMyIpSuccess() {
    }
}
