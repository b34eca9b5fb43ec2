// Stand-in for the GeoComply location-compliance SDK (com.geocomply.client, not served by any registry here).
package com.geocomply.client;

public interface GeoComplyClientIpChangeListener {
    void onMyIpFailure(int code, String message, long time);

    void onMyIpSuccess(String ip);
}
