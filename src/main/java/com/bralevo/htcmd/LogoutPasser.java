/*
 * Contract for reading and setting the init-URL re-login flag.
 */
package com.bralevo.htcmd;

public interface LogoutPasser {

    boolean getInitUrlProcessingByReLogin();
    void setInitUrlProcessingByReLogin(boolean doLogin);
}
