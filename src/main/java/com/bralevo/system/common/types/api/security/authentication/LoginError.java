/*
 * Carries only the error code, which it passes unchanged to BaseError.
 */
package com.bralevo.system.common.types.api.security.authentication;

import com.bralevo.system.common.types.api.error.BaseError;

/** Error of a failed login. */
public class LoginError extends BaseError {
    public LoginError(int errorCode) {
        super(errorCode);
    }
}
