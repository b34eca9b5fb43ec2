package com.bralevo.ums.common.types.bonus.response;

import com.bralevo.system.common.types.galaxy.OGPMoneyInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Details of one bonus.
 */
public class GetBonusDetailsInfo implements Serializable {
    public Long remoteBonusId;
    public String name;
    public String description;
    public String status;
    public OGPMoneyInfo amount;
    /** The codes of the games the bonus can be played in. */
    public List<String> gameCodes;

    @Override
    public String toString() {
        return "GetBonusDetailsInfo [" + "remoteBonusId=" + remoteBonusId + ", " + "name=" + name + ", " + "description=" + description + ", " + "status=" + status + ", " + "amount=" + amount + "]";
    }
}
