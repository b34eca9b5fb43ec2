/*
 * Carries a RegisterPushApplicationInfo payload in a ResponseMessage. The ID, shared by all
 * instances, is resolved from MessagesEnum when the class initialises, and every constructor call
 * passes it to the base constructor together with 0.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.RegisterPushApplicationInfo;

/**
 * Push registration done.
 */
public class UMSGW_RegisterPushApplicationResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_RegisterPushApplicationResponse.getId();
    public RegisterPushApplicationInfo data;

    public UMSGW_RegisterPushApplicationResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_RegisterPushApplicationResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
