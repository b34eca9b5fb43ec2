/*
 * Response message whose data is a PlayerLifetimeStatisticsInfo of string totals. toString prints
 * the data through that class, which shows only the wagered and deposited totals, and then the
 * ResponseMessage summary.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.PlayerLifetimeStatisticsInfo;

/**
 * The player's lifetime statistics.
 */
public class UMSGW_GetPlayerLifetimeStatisticsResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetPlayerLifetimeStatisticsResponse.getId();
    /**
     * Can be null; toString then prints data=null.
     */
    public PlayerLifetimeStatisticsInfo data;

    public UMSGW_GetPlayerLifetimeStatisticsResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetPlayerLifetimeStatisticsResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
