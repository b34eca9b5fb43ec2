/*
 * Synchronous request for the server's time. Both the date format and the time zone id are null
 * until set through the setters.
 */
package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.SynchronousRequestMessage;

public class GatewayServerTimeRequestMessage extends SynchronousRequestMessage {
    public static Integer ID = MessagesEnum.GatewayServerTimeRequestMessage.getId();
    public static final long serialVersionUID = 1;
    public String dateFormat;
    public String timezoneId;

    public GatewayServerTimeRequestMessage() {
        super(ID, 0);
    }

    public String getDateFormat() {
        return this.dateFormat;
    }

    public String getTimezoneId() {
        return this.timezoneId;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GatewayServerTimeRequestMessage [dateFormat=");
        sb.append(this.dateFormat);
        sb.append(", timezoneId=");
        sb.append(this.timezoneId);
        // The superclass text is nested in its own brackets: with both fields unset this gives
        // "GatewayServerTimeRequestMessage [dateFormat=null, timezoneId=null, [" followed by the
        // superclass text and "]]".
        sb.append(", [");
        sb.append(super.toString());
        sb.append("]");
        sb.append("]");
        return sb.toString();
    }
}
