// Stand-in for the OtherLevels engagement SDK (com.otherlevels.android.sdk, not served by any registry here).
package com.otherlevels.android.sdk;

public final class Options {
    private String appKey;
    private Class<?> notificationActivity;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Class<?> getNotificationActivity() {
        return notificationActivity;
    }

    public void setNotificationActivity(Class<?> notificationActivity) {
        this.notificationActivity = notificationActivity;
    }
}
