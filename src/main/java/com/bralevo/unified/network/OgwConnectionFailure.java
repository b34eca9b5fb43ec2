/*
 * An error event for a failed connection. It passes the message and cause to the ErrorEvent base
 * and adds an optional socket address string, which can be changed later through the public field
 * or its setter.
 */
package com.bralevo.unified.network;

import com.bralevo.core.client.api.ErrorEvent;

import org.jetbrains.annotations.Nullable;

public final class OgwConnectionFailure extends ErrorEvent {
    @Nullable
    public String socketAddressStr;

    public OgwConnectionFailure(@Nullable String socketAddressStr, @Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
        this.socketAddressStr = socketAddressStr;
    }

    @Nullable
    public final String getSocketAddressStr() {
        return this.socketAddressStr;
    }

    public final void setSocketAddressStr(@Nullable String socketAddressStr) {
        this.socketAddressStr = socketAddressStr;
    }

    /**
     * The no-argument form passes null message and cause, and leaves the address null.
     */
    public OgwConnectionFailure() {
        super(null, null);
    }
}
