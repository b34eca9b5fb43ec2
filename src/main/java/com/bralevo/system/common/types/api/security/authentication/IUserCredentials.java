/*
 * Supplies the password as a plain String.
 */
package com.bralevo.system.common.types.api.security.authentication;

public interface IUserCredentials {
    String getPassword();
}
