/*
 * Holds a single token string, which toString prints in full.
 */
package com.bralevo.ums.common.types.sso.response;

import java.io.Serializable;

/**
 * A temporary token for another system.
 */
public class TemporaryAuthenticationTokenInfo implements Serializable {
    public String token;

    @Override
    public String toString() {
        return "TemporaryAuthenticationTokenInfo [" + "token=" + token + "]";
    }
}
