/*
 * Connection failure event that carries a description and the underlying throwable to the handlers
 * registered for ErrorEvent; its ID stays null, since only Message's no-arg constructor runs.
 */
package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.ResponseMessage;

/** Dispatched when the connection fails to connect, send or read. */
public class ErrorEvent extends ResponseMessage {
    private final String message;
    private final Throwable cause;

    public ErrorEvent(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "ErrorEvent [message=" + message + ", cause=" + cause + "]";
    }
}
