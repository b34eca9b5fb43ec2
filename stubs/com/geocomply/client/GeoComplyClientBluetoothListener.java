// Stand-in for the GeoComply location-compliance SDK (com.geocomply.client, not served by any registry here).
package com.geocomply.client;

public interface GeoComplyClientBluetoothListener {
    void onBluetoothDisable(String message);

    void onBluetoothPermissionNotGranted(String message);
}
