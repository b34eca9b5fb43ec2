/*
 * Synchronous response reporting a failed request, carrying a readable message and an optional
 * error identifier. Both fields are public and mutable, and any constructor can leave them null.
 */
package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.SynchronousResponseMessage;

public class BadRequestErrorMessage extends SynchronousResponseMessage {
    /**
     * Resolved from MessagesEnum when the class loads and passed to the superclass by every
     * constructor. Because it is a non-final static, it could be reassigned.
     */
    public static Integer ID = MessagesEnum.BadRequestErrorMessage.getId();
    public static final long serialVersionUID = -9014682114490474284L;
    /**
     * Generic user-facing text kept for callers. No constructor applies it by default.
     */
    public static final String SYSTEM_ERROR = "Something went wrong. Try again later";
    public String errorId;
    public String message;

    /**
     * Both message and errorId remain null.
     */
    public BadRequestErrorMessage() {
        super(ID, 0);
        this.message = null;
    }

    public BadRequestErrorMessage(String message) {
        super(ID, 0);
        this.message = message;
    }

    public BadRequestErrorMessage(String message, String errorId) {
        super(ID, 0);
        this.message = message;
        this.errorId = errorId;
    }

    public String getErrorId() {
        return this.errorId;
    }

    public String getMessage() {
        return this.message;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * With message "Bad input" and no errorId this gives "BadRequestErrorMessage [message=Bad
     * input, errorId=null, " followed by the superclass text and "]".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BadRequestErrorMessage [message=");
        sb.append(this.message);
        sb.append(", errorId=");
        sb.append(this.errorId);
        sb.append(", ");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }
}
