// Stand-in for the GeoComply location-compliance SDK (com.geocomply.client, not served by any registry here).
package com.geocomply.client;

import java.util.Set;

public interface GeoComplyClientDeviceConfigListener {
    boolean onLocationServicesDisabled(Set<IGeoComplyClient.LocationServiceType> disabled);
}
