/*
 * Response message that delivers a GameDynamicBalanceInfo in its data field. Its id comes from
 * MessagesEnum, and toString appends the ResponseMessage summary after the data.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.system.common.types.galaxy.GameDynamicBalanceInfo;

/**
 * A balance changed inside a game.
 */
public class GameDynamicBalanceChangeNotification extends ResponseMessage {
    /**
     * Looked up once when the class loads, so every instance shares this id.
     */
    public static final Integer ID = MessagesEnum.GameDynamicBalanceChangeNotification.getId();
    public GameDynamicBalanceInfo data;

    public GameDynamicBalanceChangeNotification() {
        // Passes the shared ID with a second argument of 0.
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "GameDynamicBalanceChangeNotification [" + "data=" + data + ", " + super.toString() + "]";
    }
}
