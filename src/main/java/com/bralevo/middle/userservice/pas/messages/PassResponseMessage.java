/*
 * errorText starts as an empty string rather than null, while the other fields keep the Java
 * defaults of null or 0 until they are set.
 */
package com.bralevo.middle.userservice.pas.messages;

/**
 * Fields every PAS answer carries; errorCode 0 means success.
 */
public class PassResponseMessage {
    public String messageId;
    public int errorCode;
    public String errorText = "";
    public Actions actions;
    public String playerMessage;
    public int realMode;

    @Override
    public String toString() {
        // Leaves out messageId, actions and realMode.
        return getClass().getSimpleName() + " [errorCode=" + errorCode + ", errorText=" + errorText
                + ", playerMessage=" + playerMessage + "]";
    }
}
