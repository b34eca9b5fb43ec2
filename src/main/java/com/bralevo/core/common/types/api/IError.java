/*
 * Mutable error contract: a numeric code plus a readable message.
 */
package com.bralevo.core.common.types.api;

public interface IError {
    int getErrorCode();

    String getMessage();

    void setErrorCode(int errorCode);

    void setMessage(String message);
}
