/*
 * Contract for a host that keeps a stay-on-page-after-login flag and may return no current game.
 */
package com.bralevo.htcmd;

import com.bralevo.unified.commons.model.GameInfo;

import org.jetbrains.annotations.Nullable;

public interface CommandHost {
    void setStayOnPageAfterLogin(boolean stayOnPageAfterLogin);

    boolean getStayOnPageAfterLogin();

    @Nullable
    GameInfo getCurrentGame();
}
