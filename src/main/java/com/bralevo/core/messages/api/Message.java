package com.bralevo.core.messages.api;

import java.io.Serializable;

/**
 * Base of every gateway message. On the wire a message is a JSON object whose "ID" names its type.
 */
public class Message implements IMessage, Serializable {
    public Integer ID;

    public Message() {
    }

    public Message(Integer id, int ignored) {
        this.ID = id;
    }

    public Integer getID() {
        return ID;
    }

    @Override
    public String toString() {
        return "ID=" + ID;
    }
}
