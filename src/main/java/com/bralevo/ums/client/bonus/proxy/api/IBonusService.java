/*
 * Declares one gateway call that fills UMSGW_GetBonusDetailsRequest from its seven arguments, with
 * field names in parameter order. The three Boolean flags choose whether games, terms and status
 * are included.
 */
package com.bralevo.ums.client.bonus.proxy.api;

import com.bralevo.core.client.services.proxy.ServiceRequest;
import com.bralevo.ums.gateway.bonus.messages.UMSGW_GetBonusDetailsRequest;

/** UMS bonus service of the gateway. */
public interface IBonusService {
    @ServiceRequest(value = UMSGW_GetBonusDetailsRequest.class,
            fields = {"bonusTemplateCode", "includeGames", "includeTerms", "remoteBonusId", "includeStatus", "language", "currency"})
    void getBonusDetails(String bonusTemplateCode, Boolean includeGames, Boolean includeTerms, Long remoteBonusId,
                         Boolean includeStatus, String language, String currency);
}
