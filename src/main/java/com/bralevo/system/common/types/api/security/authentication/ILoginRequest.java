/*
 * Getters a login request supplies: client, device, platform and user details, language, game mode
 * and version. Integer and Boolean results are boxed, so they can be null. getClientType and
 * getClienttype are both declared, differing only in case.
 */
package com.bralevo.system.common.types.api.security.authentication;

import com.bralevo.system.common.types.api.game.GameMode;

/** What a gateway login request tells about the client. */
public interface ILoginRequest {
    Integer getBrokenGameVersion();
    String getCasinoName();
    String getClientPlatform();
    String getClientType();

    String getClienttype();
    String getDeliveryPlatform();
    String getDeviceFamily();
    String getDeviceId();
    String getLang();
    GameMode getMode();
    String getMultiDialogSupport();
    Integer getNormalflash();
    String getOsName();
    String getUserAgent();
    String getUserName();
    String getVersion();
    Boolean getWebchatsupport();
}
