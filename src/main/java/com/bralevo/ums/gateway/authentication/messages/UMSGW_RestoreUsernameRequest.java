/*
 * A request holding two strings, dateOfBirth and email. dateOfBirth is plain text, so its format
 * is whatever the caller puts in. This class validates neither field, and toString prints both
 * before the base text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Asks the UMS to send the username to the player.
 */
public class UMSGW_RestoreUsernameRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_RestoreUsernameRequest.getId();
    public String dateOfBirth;
    public String email;

    public UMSGW_RestoreUsernameRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_RestoreUsernameRequest [" + "dateOfBirth=" + dateOfBirth + ", " + "email=" + email + ", " + super.toString() + "]";
    }
}
