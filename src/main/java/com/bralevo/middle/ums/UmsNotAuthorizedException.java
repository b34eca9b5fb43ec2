/*
 * Exception for a user who is not authorized in UMS; it passes 0 to UmsException and returns a
 * fixed message.
 */
package com.bralevo.middle.ums;

import org.jetbrains.annotations.NotNull;

public final class UmsNotAuthorizedException extends UmsException {

    public UmsNotAuthorizedException() {
        super(0);
    }

    @NotNull
    @Override
    public String getMessage() {
        return "User isn't authorized in UMS";
    }

}
