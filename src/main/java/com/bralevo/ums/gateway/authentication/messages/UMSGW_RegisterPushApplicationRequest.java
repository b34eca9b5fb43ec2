/*
 * A request with five public fields that the caller fills in before sending: application,
 * deviceId, pushId, platform and sandbox. None is checked or given a default here, and sandbox is
 * a nullable Integer. toString prints all five, then the base request's text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Registers the device for push messages.
 */
public class UMSGW_RegisterPushApplicationRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_RegisterPushApplicationRequest.getId();
    public String application;
    public String deviceId;
    public String pushId;
    public String platform;
    public Integer sandbox;

    public UMSGW_RegisterPushApplicationRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_RegisterPushApplicationRequest [" + "application=" + application + ", " + "deviceId=" + deviceId + ", " + "pushId=" + pushId + ", " + "platform=" + platform + ", " + "sandbox=" + sandbox + ", " + super.toString() + "]";
    }
}
