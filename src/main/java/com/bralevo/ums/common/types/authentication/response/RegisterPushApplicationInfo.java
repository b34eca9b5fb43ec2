/*
 * Holds the application, device id and push id: three of the five values that
 * registerPushApplication sends. There are no fields for platform or sandbox.
 */
package com.bralevo.ums.common.types.authentication.response;

import java.io.Serializable;

/**
 * Result of a push registration.
 */
public class RegisterPushApplicationInfo implements Serializable {
    public String application;
    public String deviceId;
    public String pushId;

    @Override
    public String toString() {
        return "RegisterPushApplicationInfo [" + "application=" + application + ", " + "deviceId=" + deviceId + ", " + "pushId=" + pushId + "]";
    }
}
