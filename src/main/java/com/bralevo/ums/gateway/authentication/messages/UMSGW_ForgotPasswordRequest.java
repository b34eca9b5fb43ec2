/*
 * Request message carrying a user name, a date of birth and an email, all as strings. toString
 * prints all three fields and then the RequestMessage summary.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Asks the UMS to start a password reset.
 */
public class UMSGW_ForgotPasswordRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_ForgotPasswordRequest.getId();
    public String userName;
    /**
     * A plain string; this class checks no format.
     */
    public String dateOfBirth;
    public String email;

    public UMSGW_ForgotPasswordRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_ForgotPasswordRequest [" + "userName=" + userName + ", " + "dateOfBirth=" + dateOfBirth + ", " + "email=" + email + ", " + super.toString() + "]";
    }
}
