package com.bralevo.gateway.api.messages.serialization;

/** Turns a received message text into its message object. */
public interface IMessageDeserializer {
    Object deserialize(Object source) throws Exception;
}
