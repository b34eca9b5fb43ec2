/*
 * Collects the strings used in htcmd messages: action names, parameter keys, path values and a few
 * fixed values. Each is a compile-time String constant, so other classes copy the text into their
 * own code at build time and keep the old text until rebuilt. Matching against these strings is
 * exact and case-sensitive, and casing varies here: run-together lowercase, camelCase, a leading
 * capital, hyphens and snake_case. Each value must therefore stay exactly as written.
 */
package com.bralevo.unified.commons.webkit;

import org.jetbrains.annotations.NotNull;

public final class HtcmdConstants {
	/**
	 * Shared instance of a class with no instance state; it only serves as a holder for the
	 * constants.
	 */
	@NotNull
	public static final HtcmdConstants INSTANCE = new HtcmdConstants();
	/**
	 * Name of htcmd's action for fetching the game
	 */
	@NotNull
	public static final String ACTION_SWITCH_TO_GAME = "switchtogame";
	/**
	 * All lowercase with no separator, so loginSuccess would not equal it.
	 */
	@NotNull
	public static final String ACTION_LOGIN_SUCCESS = "loginsuccess";
	/**
	 * The value says register, not registration, and is a different string from
	 * ACTION_REGISTRATION_COMPLETED.
	 */
	@NotNull
	public static final String ACTION_REGISTRATION_SUCCESS = "registersuccess";
	/**
	 * Name of htcmd's action for redirect URLs
	 */
	@NotNull
	public static final String ACTION_WEB_PAGE = "webpage";
	/**
	 * Name of htcmd command with webPage url parameter
	 */
	@NotNull
	public static final String ACTION_OPEN_WEB_PAGE = "openWebPage";
	/**
	 * Name of htcmd command with external browser url parameter
	 */
	@NotNull
	public static final String ACTION_OPEN_URL_IN_BROWSER = "OpenUrlInBrowser";
	/**
	 * Name of htcmd's action for redirect URLs to Custom Tab
	 */
	@NotNull
	public static final String ACTION_OPEN_CUSTOM_TAB = "openCustomTab";
	/**
	 * Different text from ACTION_LOGIN, whose value is the bare word login.
	 */
	@NotNull
	public static final String ACTION_OPEN_LOGIN = "openLogin";
	@NotNull
	public static final String ACTION_GO_TO_LOBBY = "goToLobby";
	/**
	 * The value ends in Page although the constant name does not.
	 */
	@NotNull
	public static final String ACTION_GO_TO_HOME = "goToHomePage";
	/**
	 * Name of htcmd's action called after page loaded
	 */
	@NotNull
	public static final String ACTION_PAGE_LOADED = "pageloaded";
	/**
	 * Separate from ACTION_DEPOSIT, so an exact match on madeDeposit does not catch
	 * madeFirstDeposit.
	 */
	@NotNull
	public static final String ACTION_FIRST_DEPOSIT = "madeFirstDeposit";
	@NotNull
	public static final String ACTION_DEPOSIT = "madeDeposit";
	@NotNull
	public static final String ACTION_LAUNCH_GAME = "launchgame";
	@NotNull
	public static final String ACTION_OPEN_CASINO_PAGE = "openCasinoPage";
	@NotNull
	public static final String ACTION_OPEN_PROMOTIONS = "openPromotionsPage";
	@NotNull
	public static final String ACTION_PLAY_FOR_REAL = "playForReal";
	@NotNull
	public static final String ACTION_LIVE_OPEN_URL = "liveOpenUrl";
	@NotNull
	public static final String ACTION_OPEN_SIMPLIFIED_CASINO_PAGE = "openSimplifiedCasinoPage";
	@NotNull
	public static final String ACTION_OPEN_SIMPLIFIED_GAME_PAGE = "openSimplifiedGamePage";
	@NotNull
	public static final String ACTION_BINGO = "bingo";
	@NotNull
	public static final String ACTION_GO_TO_CASHIER = "goToCashier";
	@NotNull
	public static final String ACTION_GO_TO_EXTERNAL_PAGE = "goToExternalPage";
	@NotNull
	public static final String ACTION_OPEN_SPORTS_PAGE = "openSportsPage";
	@NotNull
	public static final String ACTION_OPEN_SELECT_STATE = "openSelectStateScreen";
	@NotNull
	public static final String ACTION_LOGOUT = "logout";
	@NotNull
	public static final String ACTION_GO_TO_WELCOME = "goToWelcomePage";
	@NotNull
	public static final String ACTION_OPEN_DEPOSIT = "openDeposit";
	/**
	 * Same text as PARAM_CLOSE, so only the role in which the string is read tells the two apart.
	 */
	@NotNull
	public static final String ACTION_CLOSE = "close";
	@NotNull
	public static final String ACTION_CHANGE_TITLE = "changeTitle";
	@NotNull
	public static final String ACTION_LOGIN = "login";
	@NotNull
	public static final String ACTION_COMMAND = "command";
	@NotNull
	public static final String ACTION_DEEPLINK = "deeplink";
	@NotNull
	public static final String ACTION_ACCOUNT_CREATED = "accountCreated";
	@NotNull
	public static final String ACTION_LAUNCH_APP = "launchApp";
	@NotNull
	public static final String ACTION_REGISTRATION_COMPLETED = "registrationCompleted";
	@NotNull
	public static final String ACTION_SUCCESS_CAPTCHA = "successCaptcha";
	@NotNull
	public static final String ACTION_FAILED_CAPTCHA = "failedCaptcha";
	@NotNull
	public static final String ACTION_ENABLE_UI = "enableUI";
	@NotNull
	public static final String ACTION_DISABLE_UI = "disableUI";
	@NotNull
	public static final String ACTION_TRANSACTION = "transaction";
	@NotNull
	public static final String ACTION_WITHDRAWAL = "withdrawal";
	@NotNull
	public static final String ACTION_SPORTSBOOK_READY = "sportsbookReady";
	@NotNull
	public static final String ACTION_PORTAL_READY = "portalReady";
	@NotNull
	public static final String ACTION_LOADED = "loaded";
	/**
	 * The only action value here with hyphens; it is all lowercase.
	 */
	@NotNull
	public static final String ACTION_CLOSE_CP_IFRAME = "close-cp-iframe";
	@NotNull
	public static final String ACTION_USER_CONSENT = "userConsent";
	@NotNull
	public static final String ACTION_SEND_AUTH_DEVICE_ID = "sendAuthenticationDeviceID";
	@NotNull
	public static final String ACTION_DOWNLOAD = "downloadFile";
	@NotNull
	public static final String ACTION_MIT_ID_AUTH = "mitIdAuth";
	@NotNull
	public static final String ACTION_PORTAL_EVENT = "portalEvent";

	/**
	 * PATH_ constants, together with PATH_RESET below, hold path values rather than action names.
	 */
	@NotNull
	public static final String PATH_BIOMETRICS_ENABLED = "biometricsEnabled";

	@NotNull
	public static final String PATH_ENABLE_BIOMETRICS = "enableBiometrics";

	@NotNull
	public static final String PATH_PROCESS_BIOMETRIC_AUTHENTICATION = "processBiometricAuthentication";

	/**
	 * PARAM_ constants are parameter key names; several share words with action values but are
	 * separate strings.
	 */
	@NotNull
	public static final String PARAM_PIN = "pin";

	@NotNull
	public static final String PARAM_URL = "url";

	@NotNull
	public static final String PARAM_PAGE_URL = "pageUrl";

	@NotNull
	public static final String PARAM_BACK_URL = "backUrl";

	@NotNull
	public static final String PARAM_OPEN_GAME = "openGame";

	/**
	 * Name of htcmd variable holding title for toolbar
	 */
	@NotNull
	public static final String PARAM_TITLE = "title";

	/**
	 * Run together as bingoroom, a different string from the action value bingo.
	 */
	@NotNull
	public static final String PARAM_BINGO_ROOM = "bingoroom";

	@NotNull
	public static final String PARAM_GAME_CODE = "gamecode";

	@NotNull
	public static final String PARAM_MESSAGE = "message";

	@NotNull
	public static final String PARAM_ALLOW_TO_TRACK = "allowToTrack";

	@NotNull
	public static final String PARAM_CLOSE = "close";

	/**
	 * This key and PARAM_ERROR_DESCRIPTION use snake_case, unlike the camelCase keys around them.
	 */
	@NotNull
	public static final String PARAM_ERROR = "error";

	@NotNull
	public static final String PARAM_ERROR_DESCRIPTION = "error_description";

	@NotNull
	public static final String PARAM_EVENT = "event";

	@NotNull
	public static final String PARAM_STAY_ON_PAGE = "stayOnPage";

    /**
     * The value is the bare word name, not fileName.
     */
    @NotNull
    public static final String PARAM_FILE_NAME = "name";

    @NotNull
	public static final String PARAM_SKIP_LOGIN = "skipLogin";

	@NotNull
	public static final String PARAM_MIME = "mime";

	@NotNull
	public static final String PARAM_SUCCESS = "success";

	/**
	 * Three separate token keys: temptoken in lowercase, token, and sessionToken in camelCase.
	 */
	@NotNull
	public static final String PARAM_TEMPTOKEN = "temptoken";

	@NotNull
	public static final String PARAM_TOKEN = "token";

	@NotNull
	public static final String PARAM_SESSION_TOKEN = "sessionToken";

	@NotNull
	public static final String PARAM_CODE = "code";

	@NotNull
	public static final String PARAM_USERNAME = "username";

	@NotNull
	public static final String PARAM_PASSWORD = "password";

	/**
	 * Differs from PARAM_REDIRECT_URI only in its last letter, url against uri.
	 */
	@NotNull
	public static final String PARAM_REDIRECT_URL = "redirect_url";

	@NotNull
	public static final String PARAM_REDIRECT_URI = "redirect_uri";

	@NotNull
	public static final String PARAM_ACTION = "action";

	@NotNull
	public static final String PARAM_TYPE = "type";

	/**
	 * Has no PARAM_ prefix, and its value has a capital ID, while USER_ID below uses Id.
	 */
	@NotNull
	public static final String CUSTOMER_ID = "customerID";

	@NotNull
	public static final String USER_ID = "userId";

	@NotNull
	public static final String PARAM_PATH = "path";

	/**
	 * A fixed value, not a key name.
	 */
	@NotNull
	public static final String PARAM_VALUE_TERMINATED = "terminated";

	@NotNull
	public static final String PARAM_ALLOWED_METHOD = "allowedMethods";

	/**
	 * Touch and the Fingerprint value below start with a capital and must be matched in that case.
	 */
	@NotNull
	public static final String PARAM_ALLOWED_METHOD_TOUCH = "Touch";

	@NotNull
	public static final String PARAM_ALLOWED_METHOD_FINGERPRINT = "Fingerprint";

	@NotNull
	public static final String PATH_RESET = "reset";

	/**
	 * Both constructors do nothing; the int argument is ignored.
	 */
	public HtcmdConstants() {
	}

	public HtcmdConstants(int marker) {
	}
}
