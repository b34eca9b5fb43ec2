/*
 * A request carrying a list of types in a public field that the caller sets directly. The class
 * neither checks nor copies that list, and toString prints it, or null, ahead of the base
 * request's own text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import java.util.List;

/**
 * Asks for the actions waiting for the player.
 */
public class UMSGW_GetWaitingMessagesRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetWaitingMessagesRequest.getId();
    public List<String> types;

    public UMSGW_GetWaitingMessagesRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetWaitingMessagesRequest [" + "types=" + types + ", " + super.toString() + "]";
    }
}
