// Stand-in for the GeoComply location-compliance SDK (com.geocomply.client, not served by any registry here).
// Extra fields sent with a geolocation request.
package com.geocomply.client;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CustomFields {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void remove(String key) {
        fields.remove(key);
    }
}
