package com.bralevo.system.common.types.api.security.authentication;

import java.io.Serializable;

/** Why a game server closed the session. */
public class GameServerDisconnectInfo implements Serializable {
    public String reason;

    @Override
    public String toString() {
        return "GameServerDisconnectInfo [reason=" + reason + "]";
    }
}
