/*
 * Synchronous response carrying one counter value as a string, which may be null if the
 * no-argument constructor is used.
 */
package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.SynchronousResponseMessage;

public class GatewayCounterResponseMessage extends SynchronousResponseMessage {
    public static Integer ID = MessagesEnum.GatewayCounterResponseMessage.getId();
    public static final long serialVersionUID = -6542198726191937532L;
    public String value;

    public GatewayCounterResponseMessage() {
        super(ID, 0);
    }

    public GatewayCounterResponseMessage(String value) {
        super(ID, 0);
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GatewayVersionResponseMessage [value=");
        sb.append(this.value);
        // The superclass text is nested right after the value. With value "7" the string ends
        // "value=7[" followed by the superclass text and "]]".
        sb.append("[");
        sb.append(super.toString());
        sb.append("]");
        sb.append("]");
        return sb.toString();
    }
}
