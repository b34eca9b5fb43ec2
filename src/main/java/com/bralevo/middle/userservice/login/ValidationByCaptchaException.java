/*
 * Throwable with no fields, message or cause, built by either constructor.
 */
package com.bralevo.middle.userservice.login;

final public class ValidationByCaptchaException extends Throwable {

    public ValidationByCaptchaException() {
    }

    public ValidationByCaptchaException(int marker) {
    }

}
