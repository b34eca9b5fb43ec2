/*
 * Maps URL template tag names to the methods that supply their values: each method carries one
 * UrlTagAnnotation, or several grouped in UrlTags, so many names can share one value. Methods
 * returning String give their value directly; methods whose tags set isSuspended take a
 * Continuation and return Object, the Java form of a Kotlin suspend function that yields a String.
 * The isPathVariable flag lets the same name be declared separately for its path-variable form,
 * either on the same method or on a different one.
 */
package com.bralevo.middle.urltemplate;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UrlTagHandler {

    @NotNull
    @UrlTagAnnotation("hub")
    String handleHub();

    /**
     * Four tag names resolve to one game code string; only 'gameCode' carries isPathVariable, so
     * the other three, including 'gamecode', are non-path forms.
     */
    @NotNull
    @UrlTags({
            @UrlTagAnnotation(value = "gameCode", isPathVariable = true),
            @UrlTagAnnotation("gamecode"),
            @UrlTagAnnotation("gameId"),
            @UrlTagAnnotation("gametype")
    })
    String handleGameCode();

    @NotNull
    @UrlTags({
            @UrlTagAnnotation("mode"),
            @UrlTagAnnotation("realmode")
    })
    String handleRealMode();

    /**
     * Lists only 'mode', which handleRealMode also declares, so two methods carry the same
     * non-path tag.
     */
    @NotNull
    @UrlTags(@UrlTagAnnotation("mode"))
    String handleSGATypeRealMode();

    /**
     * Every tag here sets isSuspended, matching the Continuation parameter and Object return; the
     * String result comes back either directly or later through the continuation.
     */
    @Nullable
    @UrlTags({
            @UrlTagAnnotation(value = "temptoken", isSuspended = true),
            @UrlTagAnnotation(value = "umstoken", isSuspended = true),
            @UrlTagAnnotation(value = "secret", isSuspended = true),
    })
    Object handleTempToken(@NotNull Continuation<? super String> continuation);

    @Nullable
    @UrlTags(@UrlTagAnnotation(value = "token", isSuspended = true))
    Object handleToken(@NotNull Continuation<? super String> continuation);

    @Nullable
    @UrlTagAnnotation(value = "htmltoken", isSuspended = true)
    Object handleHtmlTempToken(@NotNull Continuation<? super String> continuation);

    @Nullable
    @UrlTagAnnotation(value = "livetoken", isSuspended = true)
    Object handleLiveToken(@NotNull Continuation<? super String> continuation);

    @Nullable
    @UrlTagAnnotation(value = "live2ttoken", isSuspended = true)
    Object handleLive2ttoken(@NotNull Continuation<? super String> continuation);

    @Nullable
    @UrlTagAnnotation(value = "popToken", isSuspended = true)
    Object handlePopToken(@NotNull Continuation<? super String> continuation);

    /**
     * 'username:popToken' is one literal tag string containing a colon, separate from the
     * 'username' and 'popToken' entries.
     */
    @Nullable
    @UrlTagAnnotation(value = "username:popToken", isSuspended = true)
    Object handleUsernamePopToken(@NotNull Continuation<? super String> continuation);

    @Nullable
    @UrlTagAnnotation(value = "pasToken", isSuspended = true)
    Object handleCashierPassToken(@NotNull Continuation<? super String> continuation);

    /**
     * Three tag names share one returned string.
     */
    @NotNull
    @UrlTags({
            @UrlTagAnnotation(value = "marketing"),
            @UrlTagAnnotation(value = "statistics"),
            @UrlTagAnnotation(value = "allowToTrack"),
    })
    String handleCookiesTracking();

    @NotNull
    @UrlTagAnnotation(value = "ukey")
    String handleUkey();

    @NotNull
    @UrlTagAnnotation(value = "currency")
    String handleCurrency();

    @NotNull
    @UrlTagAnnotation(value = "countryCode")
    String handleCountryCode();

    /**
     * Declares 'username' twice, once as a path variable and once without, so both forms map to
     * this method.
     */
    @NotNull
    @UrlTags({
            @UrlTagAnnotation(value = "username", isPathVariable = true),
            @UrlTagAnnotation(value = "username")
    })
    String handleUserName();

    @NotNull
    @UrlTagAnnotation(value = "password")
    String handlePassword();

    /**
     * Underscored and joined spellings of one name both map here; the same pairing repeats for the
     * table and physical table ids.
     */
    @NotNull
    @UrlTags({
            @UrlTagAnnotation(value = "network_id"),
            @UrlTagAnnotation(value = "networkid"),
    })
    String handleNetworkId();

    @NotNull
    @UrlTags({
            @UrlTagAnnotation(value = "table_id"),
            @UrlTagAnnotation(value = "tableid"),
    })
    String handleTableId();

    @NotNull
    @UrlTags({
            @UrlTagAnnotation(value = "physical_table_id"),
            @UrlTagAnnotation(value = "physicaltableid"),
    })
    String handlePhysicalTableId();

    @NotNull
    @UrlTagAnnotation(value = "usersessionid")
    String handleUserSessionId();

    @NotNull
    @UrlTagAnnotation(value = "platform")
    String handlePlatform();

    /**
     * 'lang' is declared in both forms, while 'language' is declared only without the
     * path-variable flag.
     */
    @NotNull
    @UrlTags({
            @UrlTagAnnotation(value = "language"),
            @UrlTagAnnotation(value = "lang", isPathVariable = true),
            @UrlTagAnnotation(value = "lang")
    })
    String handleLanguage();

    @NotNull
    @UrlTags({
            @UrlTagAnnotation(value = "deviceModel", isPathVariable = true),
            @UrlTagAnnotation(value = "deviceModel")
    })
    String handleDeviceModel();

    @NotNull
    @UrlTags({
            @UrlTagAnnotation(value = "ExternalToken2", isPathVariable = true),
            @UrlTagAnnotation(value = "ExternalToken2")
    })
    String handleExternalToken();

    @NotNull
    @UrlTags({
            @UrlTagAnnotation(value = "IsAuthenticated", isPathVariable = true),
            @UrlTagAnnotation(value = "IsAuthenticated")
    })
    String handleIsAuthenticated();

    @NotNull
    @UrlTagAnnotation(value = "htcmd")
    String handleHtcmd();

    @NotNull
    @UrlTagAnnotation(value = "appVersion")
    String handleAppVersion();

    @NotNull
    @UrlTagAnnotation(value = "clienttype")
    String handleClientType();

    @NotNull
    @UrlTagAnnotation(value = "remoteip")
    String handleRemoteIp();

    @NotNull
    @UrlTagAnnotation(value = "deviceType")
    String handleDeviceType();

    /**
     * Serves only the non-path 'regulation' tag; the path-variable form is declared on
     * regulationPath.
     */
    @NotNull
    @UrlTagAnnotation(value = "regulation")
    String regulationName();

    @NotNull
    @UrlTagAnnotation(value = "region")
    String handleBingoRegion();

    /**
     * The non-path 'envName' maps here and its path-variable form to environmentNamePath, so the
     * two forms of one name can be served by different methods.
     */
    @NotNull
    @UrlTagAnnotation(value = "envName")
    String environmentName();

    @NotNull
    @UrlTagAnnotation(value = "envName", isPathVariable = true)
    String environmentNamePath();

    @NotNull
    @UrlTagAnnotation(value = "regulation", isPathVariable = true)
    String regulationPath();

    @NotNull
    @UrlTagAnnotation(value = "appsflyer")
    String getAppsFlyerConversationData();

    @NotNull
    @UrlTagAnnotation(value = "appsflyer_device_id")
    String getAppsFlyerDeviceId();

    @NotNull
    @UrlTags({
        @UrlTagAnnotation(value = "runType")
    })
    String handleRunType();

    @NotNull
    @UrlTagAnnotation(value = "lobby_url")
    String getSGACallBackUrl();

    @NotNull
    @UrlTagAnnotation(value = "regSuccessURL")
    String registrationSuccessUrl();

    @NotNull
    @UrlTags({
        @UrlTagAnnotation(value = "backUrl"),
        @UrlTagAnnotation(value = "regBackURL")
    })
    String backUrl();

    /**
     * Another tag name with a colon, kept as one literal string.
     */
    @NotNull
    @UrlTagAnnotation(value = "appsflyer:af_sub1")
    String appsflyerAfSub1();

    @NotNull
    @UrlTagAnnotation(value = "game_version", isPathVariable = true)
    String handleGameVersion();

    /**
     * Case differs between the names: 'gamecodeBingo' is the path variable and 'gamecodebingo' the
     * non-path tag.
     */
    @NotNull
    @UrlTags({
        @UrlTagAnnotation(value = "gamecodeBingo", isPathVariable = true),
        @UrlTagAnnotation(value = "gamecodebingo")
    })
    String handleGameCodeBingo();

    @NotNull
    @UrlTagAnnotation(value = "closeurl")
    String closeUrl();

    @NotNull
    @UrlTagAnnotation(value = "clubname", isPathVariable = true)
    String handleClubName();

}
