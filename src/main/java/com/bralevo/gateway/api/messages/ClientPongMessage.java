/*
 * Synchronous response to a client ping, with an optional mode string that is null until set.
 */
package com.bralevo.gateway.api.messages;

import com.bralevo.core.common.types.api.TypesUtils;
import com.bralevo.core.messages.api.SynchronousResponseMessage;

public class ClientPongMessage extends SynchronousResponseMessage {
    public static Integer ID = MessagesEnum.ClientPong.getId();
    public static final long serialVersionUID = -3974280810401579674L;
    public String mode = null;

    public ClientPongMessage() {
        super(ID, 0);
    }

    public String getMode() {
        return this.mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The name comes from the runtime class, so a subclass prints its own name instead of
        // ClientPongMessage.
        sb.append(TypesUtils.getClassName(getClass()));
        sb.append(" [mode=");
        sb.append(this.mode);
        sb.append(", ");
        // Produces, for example, "ClientPongMessage [mode=null, " followed by the superclass text
        // and "]".
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }
}
