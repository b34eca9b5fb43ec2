/*
 * Collects the int and String constants used across the dialog package: alert ids, button ids,
 * fragment tags and a scope id. Every field is a static final primitive or String initialised with
 * a literal, so Java inlines the values into the code that uses them, and changing a value means
 * recompiling every user. The class has no behaviour of its own. INSTANCE and the public
 * constructor only give Kotlin-style object access.
 */
package com.bralevo.unified.commons.dialogs;

import org.jetbrains.annotations.NotNull;

public final class AlertDialogConstants {

    /**
     * Alert ids are not in numeric order and leave gaps (for example 9, 15 and 17 to 20 are not
     * assigned here). Before picking a new value, check the whole list, since 14 already appears
     * twice.
     */
    public static final int ALERT_ID_NO_INET = 1;
    public static final int ALERT_ID_WINDOW_SESSION = 3;
    public static final int ALERT_ID_CANNOT_CONNECT = 2;
    public static final int ALERT_ID_HTML_GAME_ERROR = 4;
    public static final int ALERT_ID_WAITING_MESSAGE = 5;
    public static final int ALERT_ID_CLOSE_GAME = 6;
    public static final int ALERT_ID_LOGOUT = 7;
    public static final int ALERT_ID_CONNECTION_LOST = 8;
    public static final int ALERT_ID_INSUFFICIENT_BALANCE = 10;
    public static final int ALERT_ID_BONUS_MESSAGE = 11;
    public static final int ALERT_ID_BONUS_ACCEPTABLE_MESSAGE = 12;
    public static final int ALERT_ID_BONUS_MESSAGE_WITH_GAMES = 13;
    public static final int ALERT_ID_BIOMETRICS_SET_UP = 14;
    public static final int ALERT_ID_LOGIN_BIOMETRICS = 16;
    public static final int ALERT_ID_REALITY_CHECK = 21;
    public static final int ALERT_ID_MAIN_SCREEN_MESSAGE = 28;
    public static final int ALERT_ID_MULTIPLE_GAME_LAUNCH_GAME_CONFIRMATION = 29;
    public static final int ALERT_ID_BLOCKING_GAME_DIALOG = 27;
    public static final int ALERT_ID_OPEN_LOGIN = 22;
    public static final int ALERT_ID_LAST_LOGIN_DIALOG = 42;
    public static final int ALERT_ID_AGE_VERIFICATION = 47;
    public static final int ALERT_ID_EXTENDED_SESSION = 46;
    public static final int ALERT_ID_GDPR = 52;
    public static final int ALERT_ID_AFTER_LOGIN_POPUP = 54;
    public static final int ALERT_ID_KRISE_PENDING_POPUP = 55;
    public static final int ALERT_ID_TOASTER_MESSAGE_POPUP = 56;
    public static final int ALERT_ID_SPAIN_TIMEOUT_DIALOG = 32;
    public static final int ALERT_ID_SPAIN_LOSS_DIALOG = 34;
    public static final int ALERT_ID_LOGIN_SERVER_ERROR = 62;
    public static final int ALERT_ID_PAS_LOGIN_MESSAGE = 63;
    public static final int ALERT_ID_PHONE_VERIFICATION_ERROR = 64;
    public static final int ALERT_ID_PHONE_VERIFICATION = 65;
    public static final int ALERT_ID_LOGIN_ELSEWHERE_DIALOG = 60;
    public static final int ALERT_ID_SELF_EXCLUDED_FROM_PLAYING_DIALOG = 61;
    public static final int ALERT_ID_SLOVAKIAN_AFTER_LOGIN_DIALOG = 59;
    public static final int ALERT_ID_GEO_COMPLY = 67;
    public static final int ALERT_ID_CONFIRM_AGE = 68;
    public static final int ALERT_ID_USER_POLICY = 69;
    public static final int ALERT_ID_SHOW_SETTINGS = 70;
    public static final int ALERT_ID_AFTER_LOGIN_WEB_POPUP = 71;
    public static final int ALERT_ID_RATE_MY_APP = 57;
    public static final int ALERT_ID_DEPOSIT_ACKNOWLEDGEMENT = 72;
    public static final int ALERT_ID_QUALTRICS_POPUP = 73;
    public static final int ALERT_ID_AGE_VERIFICATION_LOGOUT_DIALOG = 112;
    public static final int ALERT_ID_LOAD_DIALOG = 109;
    public static final int ALERT_ID_CLOSE_GAME_LAUNCH = 115;
    public static final int ALERT_ID_WAS_LOG_OUT = 116;
    public static final int ALERT_ID_SESSION_INVALID = 117;
    public static final int ALERT_ID_BINGO_LOBBY_NEXT_GEN_CLOSE_DIALOG = 126;
    public static final int ALERT_ID_BINGO_LOBBY_NEXT_GEN_ERROR = 127;
    public static final int ALERT_ID_VALIDATION_BY_CAPTCHA = 120;
    public static final int ALERT_ID_VALIDATION_BY_2FA_TOKEN = 119;
    public static final int ALERT_ID_CANNOT_FIND_CLUB = 123;
    public static final int ALERT_ID_GET_CLUBS_ERROR = 121;
    public static final int ALERT_ID_AGE_VERIFICATION_STATUS_DIALOG = 111;
    public static final int ALERT_ID_GAME_BROWSER = 114;
    public static final int ALERT_ID_MARKETING_PREFERENCE_DIALOG = 122;
    public static final int ALERT_ID_LIMITS_ACCEPTABLE_MESSAGE = 124;
    public static final int ALERT_ID_GAME_DOWNLOAD_ERROR = 113;
    /**
     * Same value as ALERT_ID_BIOMETRICS_SET_UP, so a requestId of 14 matches both constants. A
     * Java switch cannot hold a separate case for each, because duplicate case labels do not
     * compile.
     */
    public static final int ALERT_ID_SETUP_BIOMETRICS = 14;


    /**
     * Tags are plain strings compared by their text, so two constants with equal text cannot be
     * told apart by any lookup by tag.
     */
    public static final String LAST_LOGIN_DIALOG_TAG = "lastLoginDialogTag";
    public static final String TOASTER_MESSAGE_DIALOG_TAG = "toasterMessageDialogTag";
    public static final String USER_POLICY_DIALOG_TAG = "userPolicyDialogTag";
    public static final String USER_VERIFICATION_DIALOG_TAG = "userVerificationDialogTag";
    public static final String XENIA_GAMES_DIALOG_TAG = "xeniaGamesDialogTag";
    public static final String AFTER_LOGIN_DIALOG_TAG = "AFTER_LOGIN_DIALOG_TAG";
    public static final String AFTER_LOGIN_WEB_DIALOG_TAG = "AFTER_LOGIN_WEB_DIALOG_TAG";
    public static final String MARKETING_PREFERENCE_DIALOG_TAG = "MARKETING_PREFERENCE_DIALOG_TAG";
    public static final String AFTER_KRISE_PENDING_TAG = "AFTER_KRISE_PENDING_TAG";

    public static final String PAS_MESSAGE_DIALOG_TAG = "pasMessageDialog";
    public static final String AGE_VERIFICATION_DIALOG_TAG = "ageVerificationDialogTag";
    /**
     * Same text as AGE_VERIFICATION_DIALOG_TAG, and AGE_VERIFICATION_STATUS_DIALOG_TAG below is
     * the same too. A lookup by any of the three tags cannot distinguish the three dialogs.
     */
    public static final String AGE_VERIFICATION_LOGOUT_DIALOG_TAG = "ageVerificationDialogTag";
    public static final String AGE_VERIFICATION_STATUS_DIALOG_TAG = "ageVerificationDialogTag";
    public static final String QUALTRICS_DIALOG_TAG = "QUALTRICS_DIALOG_TAG";
    public static final String BIOMETRICS_DIALOG_TAG = "biometrics_dialog_tag";
    public static final String ENABLE_PERMISSIONS_TAG = "enable_permissions_tag";
    public static final String VALIDATION_BY_2FA_TOKEN_DIALOG_TAG = "validationBy2faTokenDialog";
    public static final String VALIDATION_BY_CAPTCHA_DIALOG_TAG = "validationByCaptchaDialog";

    /**
     * Button ids run from 101 to 118 and take only values that the alert ids skip (alert ids 109,
     * 111 to 117 and 119 onward interleave with them), so no button id here equals an alert id.
     */
    public static final int BUTTON_CLOSE_ID = 102;
    public static final int BUTTON_RETRY_ID = 101;
    public static final int BUTTON_OK_ID = 103;
    public static final int BUTTON_RETRYING_ID = 104;
    public static final int BUTTON_ACCEPT_ID = 105;
    public static final int BUTTON_DECLINE_ID = 106;
    public static final int BUTTON_POSITIVE_ID = 107;
    public static final int BUTTON_NEGATIVE_ID = 108;
    public static final int BUTTON_CLOSE_WITH_LOG_OUT = 110;
    public static final int BUTTON_CLOSE_INVALID_SESSION_ID = 118;

    public static final String FRAGMENT_SCOPE_TAG = "fragment_scope_tag";
    public static final String FM_GAME_DOWNLOAD_ERROR_DIALOG = "FM_GAME_DOWNLOAD_ERROR_DIALOG";
    /**
     * 66 lies between 65 and 67, which are both alert ids, and matches no other int constant in
     * this class.
     */
    public static final int ALERT_FRAGMENT_SCOPE = 66;

    /**
     * Reference for code that expects an object. The class has no instance fields, so this
     * instance and any instance built through the public constructor behave the same.
     */
    @NotNull
    public static final AlertDialogConstants INSTANCE = new AlertDialogConstants();

    public AlertDialogConstants() {
    }

}
