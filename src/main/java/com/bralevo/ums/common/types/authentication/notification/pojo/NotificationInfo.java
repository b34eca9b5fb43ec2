/*
 * Wraps the notification part of an opened action. Its only field holds a
 * NotificationPlayerTagChangeInfo, which toString prints.
 */
package com.bralevo.ums.common.types.authentication.notification.pojo;

import java.io.Serializable;

/**
 * Notification part of an opened action.
 */
public class NotificationInfo implements Serializable {
    public NotificationPlayerTagChangeInfo notificationPlayerTagChangeInfo;

    @Override
    public String toString() {
        return "NotificationInfo [" + "notificationPlayerTagChangeInfo=" + notificationPlayerTagChangeInfo + "]";
    }
}
