package com.bralevo.system.common.types.galaxy;

import java.util.Map;

/**
 * Player data fields that changed, by player info name.
 */
public class ActionPlayerInfoChangeInfo extends ActionDataInfo {
    public Map<String, String> playerData;

    public ActionPlayerInfoChangeInfo() {
        super(0);
    }

    @Override
    public String toString() {
        return "ActionPlayerInfoChangeInfo [" + "playerData=" + playerData + "]";
    }
}
