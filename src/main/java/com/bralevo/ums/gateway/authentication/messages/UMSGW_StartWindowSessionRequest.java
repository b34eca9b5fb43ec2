/*
 * A request that names a window session through windowSessionId, name and gameType, and carries
 * five string lists of subscriptions. All fields are public and are not checked, and a list the
 * caller never sets stays null.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import java.util.List;

/**
 * Starts a window session: what the server is to notify the lobby about while it lasts.
 */
public class UMSGW_StartWindowSessionRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_StartWindowSessionRequest.getId();
    public String windowSessionId;
    public String name;
    public String gameType;
    public List<String> subBalanceTypes;
    public List<String> subActionTypes;
    public List<String> subRequestedPlayerData;
    public List<String> subBonusEvents;
    public List<String> subPlayerTagsData;

    public UMSGW_StartWindowSessionRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        // Only windowSessionId, name and subActionTypes are printed here; gameType and the other
        // four lists do not appear in this text.
        return "UMSGW_StartWindowSessionRequest [" + "windowSessionId=" + windowSessionId + ", " + "name=" + name
                + ", " + "subActionTypes=" + subActionTypes + ", " + super.toString() + "]";
    }
}
