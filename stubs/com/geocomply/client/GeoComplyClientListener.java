// Stand-in for the GeoComply location-compliance SDK (com.geocomply.client, not served by any registry here).
package com.geocomply.client;

public interface GeoComplyClientListener {
    void onGeolocationAvailable(String geopacket);

    void onGeolocationFailed(Error error, String message);
}
