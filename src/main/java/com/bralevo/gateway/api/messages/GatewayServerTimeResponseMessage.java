/*
 * Synchronous response to a server-time request, carrying a formatted time string, a zone offset
 * in seconds and a timestamp. The fields are boxed types, so each stays null until set, and
 * callers unboxing them must check for null.
 */
package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.SynchronousResponseMessage;

public class GatewayServerTimeResponseMessage extends SynchronousResponseMessage {
    public static Integer ID = MessagesEnum.GatewayServerTimeResponseMessage.getId();
    public static final long serialVersionUID = -6582198726191937532L;
    public String formattedString;
    /**
     * Offset in seconds, not milliseconds.
     */
    public Integer offsetInSeconds;
    public Long timestamp;

    public GatewayServerTimeResponseMessage() {
        super(ID, 0);
    }

    public String getFormattedString() {
        return this.formattedString;
    }

    public Integer getOffsetInSeconds() {
        return this.offsetInSeconds;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setFormattedString(String formattedString) {
        this.formattedString = formattedString;
    }

    public void setOffsetInSeconds(Integer offsetInSeconds) {
        this.offsetInSeconds = offsetInSeconds;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GatewayServerTimeResponseMessage [formattedString=");
        sb.append(this.formattedString);
        sb.append(", offsetInSeconds=");
        sb.append(this.offsetInSeconds);
        sb.append(", timestamp=");
        sb.append(this.timestamp);
        // The superclass text is nested in extra brackets. With only offsetInSeconds set to 3600,
        // the output reads "...formattedString=null, offsetInSeconds=3600, timestamp=null, ["
        // followed by the superclass text and "]]".
        sb.append(", [");
        sb.append(super.toString());
        sb.append("]");
        sb.append("]");
        return sb.toString();
    }
}
