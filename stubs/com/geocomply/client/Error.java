// Stand-in for the GeoComply location-compliance SDK (com.geocomply.client, not served by any registry here).
// The reason a geolocation request failed.
package com.geocomply.client;

public final class Error {
    /** The check could not be made: the GeoComply service is not available in this build. */
    public static final int SERVICE_UNAVAILABLE = -1;

    private final int code;

    public Error(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
