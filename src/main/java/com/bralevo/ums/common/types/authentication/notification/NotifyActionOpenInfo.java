/*
 * Carries an opened action: the action id, the window session id, a GalaxyActionDataWrapper with
 * the payload, and a NotificationInfo with the notification part. toString prints all four and
 * nests the wrapper's and the notification's own strings.
 */
package com.bralevo.ums.common.types.authentication.notification;

import com.bralevo.system.common.types.galaxy.GalaxyActionDataWrapper;
import com.bralevo.ums.common.types.authentication.notification.pojo.NotificationInfo;
import java.io.Serializable;

/**
 * An action the server opened in the window session, with its ids.
 */
public class NotifyActionOpenInfo implements Serializable {
    public String actionId;
    public String windowSessionId;
    public GalaxyActionDataWrapper action;
    public NotificationInfo notification;

    @Override
    public String toString() {
        return "NotifyActionOpenInfo [" + "actionId=" + actionId + ", " + "windowSessionId=" + windowSessionId + ", " + "action=" + action + ", " + "notification=" + notification + "]";
    }
}
