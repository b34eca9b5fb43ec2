/*
 * A request naming a bonus by bonusTemplateCode and remoteBonusId, with three boxed Boolean
 * switches (includeGames, includeTerms, includeStatus) plus language and currency strings. Every
 * field starts null and nothing here fills in a default, so a switch that is never set is null,
 * not false. toString prints all seven fields.
 */
package com.bralevo.ums.gateway.bonus.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Asks for the details of a bonus.
 */
public class UMSGW_GetBonusDetailsRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetBonusDetailsRequest.getId();
    public String bonusTemplateCode;
    public Boolean includeGames;
    public Boolean includeTerms;
    public Long remoteBonusId;
    public Boolean includeStatus;
    public String language;
    public String currency;

    public UMSGW_GetBonusDetailsRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetBonusDetailsRequest [" + "bonusTemplateCode=" + bonusTemplateCode + ", " + "includeGames=" + includeGames + ", " + "includeTerms=" + includeTerms + ", " + "remoteBonusId=" + remoteBonusId + ", " + "includeStatus=" + includeStatus + ", " + "language=" + language + ", " + "currency=" + currency + ", " + super.toString() + "]";
    }
}
