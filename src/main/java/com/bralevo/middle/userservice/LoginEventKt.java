/*
 * Shared string constants naming login cancellation outcomes and a logout notification, so every
 * caller compares against the same values.
 */
package com.bralevo.middle.userservice;

import org.jetbrains.annotations.NotNull;

public final class LoginEventKt {
    @NotNull
    public static final String DATA_LOGIN_CANCELED = "login_canceled";
    @NotNull
    public static final String DATA_LOGIN_CANCELED_CAPTCHA = "login_canceled_captcha";
    @NotNull
    public static final String DATA_LOGIN_CANCELED_2FA = "login_canceled_2fa";
    @NotNull
    public static final String DATA_LOGIN_CANCELED_FIT_TO_PLAY = "login_canceled_fit_to_play";
    @NotNull
    public static final String DATA_LOGIN_CANCELED_TC = "login_canceled_terms_and_conditions";
    /**
     * Unlike the other values, this one does not start with login_canceled.
     */
    @NotNull
    public static final String DATA_LOGOUT_NOTIFICATION = "login_umsgw_umslogoutnotification";
}
