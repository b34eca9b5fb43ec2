package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.system.common.types.api.AbstractGalaxyInfo;

/**
 * Actions waiting for the player since the last session.
 */
public class GetWaitingMessagesInfo extends AbstractGalaxyInfo {

    public GetWaitingMessagesInfo() {
        super(0);
    }

    @Override
    public String toString() {
        return "GetWaitingMessagesInfo [" + "" + "]";
    }
}
