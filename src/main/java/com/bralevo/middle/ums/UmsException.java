/*
 * Checked exception for failed UMS requests; the int constructor drops its argument and sets no
 * message.
 */
package com.bralevo.middle.ums;

/** A UMS request failed. */
public class UmsException extends Exception {
    public UmsException(int ignored) {
        super();
    }

    public UmsException(String message) {
        super(message);
    }
}
