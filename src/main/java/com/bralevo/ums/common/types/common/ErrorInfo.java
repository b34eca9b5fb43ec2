/*
 * Pairs a boxed numeric error code with a message. UMSGW_CommonErrorResponse and
 * UMSGW_CommonResponse both carry it as their data.
 */
package com.bralevo.ums.common.types.common;

import java.io.Serializable;

/**
 * Error the UMS answers a request with.
 */
public class ErrorInfo implements Serializable {
    public Integer errorCode;
    public String errorMessage;

    @Override
    public String toString() {
        return "ErrorInfo [" + "errorCode=" + errorCode + ", " + "errorMessage=" + errorMessage + "]";
    }
}
