// Stand-in for the OtherLevels engagement SDK (com.otherlevels.android.sdk, not served by any registry here).
// Without the OtherLevels service nothing is sent or shown: init only marks the SDK initialised, the tracking id is
// kept locally, and a device registration is answered at once.
package com.otherlevels.android.sdk;

import android.app.Application;
import android.content.Intent;
import com.google.firebase.messaging.RemoteMessage;
import com.otherlevels.android.sdk.tracking.tag.TagType;

public final class OtherLevels {
    private static OtherLevels instance;

    private String trackingId;

    private OtherLevels() {
    }

    public static synchronized boolean isInitialised() {
        return instance != null;
    }

    public static synchronized void init(Application application, Options options) {
        if (instance == null) instance = new OtherLevels();
    }

    public static synchronized OtherLevels getInstance() {
        if (instance == null) throw new IllegalStateException("OtherLevels.init must be called first");
        return instance;
    }

    public void setTag(String name, String value, TagType type) {
    }

    public void trackNotificationOpen(Intent intent) {
    }

    public void displayFirebaseNotification(RemoteMessage message) {
    }

    public void registerEvent(String name, String data) {
    }

    public synchronized String getTrackingId() {
        return trackingId;
    }

    public synchronized void setTrackingID(String trackingId) {
        this.trackingId = trackingId;
    }

    public void registerDeviceWithToken(String token, RegistrationCallback callback) {
        callback.onComplete();
    }

    public interface RegistrationCallback {
        void onComplete();
    }
}
