/*
 * Holds only the session id string, which toString prints.
 */
package com.bralevo.ums.common.types.authentication.response;

import java.io.Serializable;

/**
 * Window session the server started.
 */
public class WindowSessionInfo implements Serializable {
    public String sessionId;

    @Override
    public String toString() {
        return "WindowSessionInfo [" + "sessionId=" + sessionId + "]";
    }
}
