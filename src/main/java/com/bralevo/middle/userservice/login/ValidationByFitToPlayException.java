/*
 * Throwable with no fields, message or cause, created through either of its constructors.
 */
package com.bralevo.middle.userservice.login;

final public class ValidationByFitToPlayException extends Throwable {

    public ValidationByFitToPlayException() {
    }

    public ValidationByFitToPlayException(int marker) {
    }

}
