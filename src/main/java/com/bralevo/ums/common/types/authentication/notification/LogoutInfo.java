package com.bralevo.ums.common.types.authentication.notification;

import java.io.Serializable;

/**
 * Why the server logged the player out.
 */
public class LogoutInfo implements Serializable {
    public String reason;

    @Override
    public String toString() {
        return "LogoutInfo [" + "reason=" + reason + "]";
    }
}
