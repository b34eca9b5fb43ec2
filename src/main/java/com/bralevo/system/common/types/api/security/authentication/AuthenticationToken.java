/*
 * Holds the token as a public mutable string, which toString prints in full.
 */
package com.bralevo.system.common.types.api.security.authentication;

import java.io.Serializable;

/** Token the gateway issues on login. */
public class AuthenticationToken implements Serializable {
    public String token;

    @Override
    public String toString() {
        return "AuthenticationToken [token=" + token + "]";
    }
}
