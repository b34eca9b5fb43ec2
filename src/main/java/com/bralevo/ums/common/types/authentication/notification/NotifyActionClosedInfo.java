/*
 * Names a closed action by its action id and window session id. NotifyActionOpenInfo carries the
 * same pair, so a receiver can match the close to the open.
 */
package com.bralevo.ums.common.types.authentication.notification;

import java.io.Serializable;

/**
 * An action the server closed.
 */
public class NotifyActionClosedInfo implements Serializable {
    public String actionId;
    public String windowSessionId;

    @Override
    public String toString() {
        return "NotifyActionClosedInfo [" + "actionId=" + actionId + ", " + "windowSessionId=" + windowSessionId + "]";
    }
}
