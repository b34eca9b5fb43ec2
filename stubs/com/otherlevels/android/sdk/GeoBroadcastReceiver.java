// Stand-in for the OtherLevels engagement SDK (com.otherlevels.android.sdk, not served by any registry here).
// Receives geofence broadcasts for OtherLevels; without the service there are none to act on.
package com.otherlevels.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeoBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
